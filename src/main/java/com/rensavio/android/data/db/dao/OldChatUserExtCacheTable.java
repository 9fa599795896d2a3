/*
 * Creates the tab_msg_ext_cache table, with an autoincrement _id, a required animation index and
 * two text columns, then logs that it is done.
 */
package com.rensavio.android.data.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.sdk.utils.log.Logger;

public class OldChatUserExtCacheTable extends PlaceholderDao{

    public static void createTable(SQLiteDatabase database, boolean ifNotExists) {
        // When ifNotExists is false, the statement has no IF NOT EXISTS clause, so SQLite raises
        // an error if the table already exists.
        String sql = "CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"tab_msg_ext_cache\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"ANIMATION_INDEX\" INTEGER NOT NULL ," + // 1: animationIndex
                "\"USER_ID\" TEXT," +
                "\"FROM_ID\" TEXT);";
        database.execSQL(sql);
        Logger.debugTagged("OldChatUserExtCacehDao","创建表完成");
    }

}
