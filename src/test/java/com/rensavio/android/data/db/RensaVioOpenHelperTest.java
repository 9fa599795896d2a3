package com.rensavio.android.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An installed database is upgraded step by step on open: columns are added once, rows kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RensaVioOpenHelperTest {

    private static String oldDatabase(String extraColumn) {
        Application app = RuntimeEnvironment.getApplication();
        String name = "upgrade_" + System.nanoTime() + ".db";
        SQLiteDatabase old = app.openOrCreateDatabase(name, 0, null);
        old.execSQL("CREATE TABLE tab_user_detial (_id INTEGER PRIMARY KEY, userid TEXT" + extraColumn + ")");
        old.execSQL("INSERT INTO tab_user_detial (userid) VALUES ('1001')");
        old.setVersion(141);
        old.close();
        return name;
    }

    private static Database open(String name) {
        return RensaVioOpenHelper.getInstance(RuntimeEnvironment.getApplication(), name).getWritableDb();
    }

    @Test
    public void upgradeAddsTheNewColumnAndKeepsRows() {
        Database db = open(oldDatabase(""));
        assertTrue(RensaVioOpenHelper.hasTableSqlText(db, "tab_user_detial", "chat_message_bg"));
        db.execSQL("UPDATE tab_user_detial SET chat_message_bg = 'bg1'");
        Cursor c = db.rawQuery("SELECT userid, chat_message_bg FROM tab_user_detial", null);
        assertTrue(c.moveToFirst());
        assertEquals("1001", c.getString(0));
        assertEquals("bg1", c.getString(1));
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void columnAlreadyThereIsNotAddedTwice() {
        Database db = open(oldDatabase(", chat_message_bg text"));
        Cursor c = db.rawQuery("SELECT count(*) FROM pragma_table_info('tab_user_detial') WHERE name = 'chat_message_bg'", null);
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        c.close();
        assertFalse(RensaVioOpenHelper.hasTableSqlText(db, "no_such_table", "userid"));
    }
}
