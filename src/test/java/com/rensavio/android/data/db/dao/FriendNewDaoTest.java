package com.rensavio.android.data.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.rensavio.android.data.db.DaoManager;
import com.rensavio.android.data.db.table.entity.FriendNewEntity;
import com.rensavio.android.sdk.app.config.SdkConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** New friends are kept per user in SQLite through greenDAO: stored, found, re-lettered, removed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FriendNewDaoTest {

    private FriendNewDao dao;
    private String dbName;

    @Before
    public void setUp() {
        SdkConfig.AppContext = RuntimeEnvironment.getApplication();
        // DaoManager keeps one session per database name for the whole process
        dbName = "friends_" + System.nanoTime() + ".db";
        dao = new FriendNewDao(dbName);
    }

    @Test
    public void storesFindsAndDeletesNewFriendsByUserId() {
        dao.insertOrReplace(new FriendNewEntity(null, "1001", "A"));
        dao.insertOrReplace(new FriendNewEntity(null, "1002", "B"));

        assertEquals(2, dao.countAll());
        assertEquals("B", dao.findNewFriendByUserId("1002").getFirstLetter());
        assertTrue(dao.existsByUserId("1001"));

        assertTrue(dao.deleteByUserId("1001"));
        assertFalse(dao.existsByUserId("1001"));
        assertEquals(1, dao.countAll());

        dao.clearAll();
        assertEquals(0, dao.countAll());
    }

    @Test
    public void emptyUserIdFindsAndDeletesNothing() {
        dao.insertOrReplace(new FriendNewEntity(null, "1001", "A"));
        assertNull(dao.findNewFriendByUserId(""));
        assertFalse(dao.deleteByUserId(null));
        assertEquals(1, dao.countAll());
    }

    @Test
    public void firstLetterChangesOnlyForAStoredFriendAndANonEmptyLetter() {
        dao.insertOrReplace(new FriendNewEntity(null, "1001", "A"));

        assertTrue(dao.updateFirstLetter(new FriendNewEntity(null, "1001", "Z")));
        assertFalse(dao.updateFirstLetter(new FriendNewEntity(null, "1001", "")));
        assertFalse(dao.updateFirstLetter(new FriendNewEntity(null, "9999", "Q")));

        // read back from the table, not from the session's cache
        DaoManager.getInstance(SdkConfig.AppContext, dbName).getSession().clear();
        assertEquals("Z", dao.findNewFriendByUserId("1001").getFirstLetter());
        assertFalse(dao.existsByUserId("9999"));
    }
}
