package com.obdario.chat.dao;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The call right kept per chat partner: counted up, set, and the flicked flag beside it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallRightDaoTest {

    private SQLiteDatabase db;
    private CallRightDao dao;

    @Before
    public void setUp() {
        db = SQLiteDatabase.create(null);
        db.execSQL(CallRightDao.CREATE_CALL_RIGHT_SQL);
        dao = new CallRightDao(db, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void rightStartsAtOneAndCountsUpPerUser() {
        assertEquals(-1, dao.getCallRight("100"));
        dao.increaseCallRight("100");
        assertEquals(1, dao.getCallRight("100"));
        dao.increaseCallRight("100");
        dao.increaseCallRight("100");
        assertEquals(3, dao.getCallRight("100"));
        assertEquals(-1, dao.getCallRight("200"));
    }

    @Test
    public void updatesTouchOnlyExistingRows() {
        dao.updateCallRight("100", 5);
        dao.updateIfFlicked("100", 1);
        assertEquals(-1, dao.getCallRight("100"));
        assertEquals(0, dao.getIfFlicked("100"));

        dao.addCallRight("100", 2);
        dao.updateCallRight("100", 5);
        dao.updateIfFlicked("100", 1);
        assertEquals(5, dao.getCallRight("100"));
        assertEquals(1, dao.getIfFlicked("100"));
    }
}
