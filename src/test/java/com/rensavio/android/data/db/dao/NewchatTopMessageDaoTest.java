package com.rensavio.android.data.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.rensavio.android.data.db.table.entity.NewchatTopMessageEntity;
import com.rensavio.android.sdk.app.config.SdkConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A chat's pinned notices: the highest level shows on top, the newest among equals; pins are removed by sender and title. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewchatTopMessageDaoTest {

    private NewchatTopMessageDao dao;

    @Before
    public void setUp() {
        SdkConfig.AppContext = RuntimeEnvironment.getApplication();
        dao = new NewchatTopMessageDao("top_" + System.nanoTime() + ".db");
    }

    private void pin(String from, String title, String level) {
        NewchatTopMessageEntity entity = new NewchatTopMessageEntity();
        entity.setFromUserid(from);
        entity.setTitle(title);
        entity.setDialog_level(level);
        assertTrue(dao.saveEntity(entity));
    }

    @Test
    public void highestLevelThenNewestIsOnTop() {
        pin("a", "old five", "5");
        pin("a", "new five", "5");
        pin("a", "nine", "9");
        pin("a", "one", "1");
        pin("b", "other chat", "99");

        assertEquals("nine", dao.getTopByFromUserId("a").getTitle());
        dao.deleteByFromUserIdAndTitle("a", "nine");
        assertEquals("new five", dao.getTopByFromUserId("a").getTitle());
        assertEquals(3, dao.findAllByFromUserId("a").size());
        assertEquals("other chat", dao.getTopByFromUserId("b").getTitle());
    }

    @Test
    public void noPinsOrNoSenderGivesNothing() {
        pin("a", "one", "1");
        assertNull(dao.getTopByFromUserId(""));
        assertNull(dao.getTopByFromUserId("nobody"));
        assertEquals(0, dao.findAllByFromUserId("nobody").size());
    }
}
