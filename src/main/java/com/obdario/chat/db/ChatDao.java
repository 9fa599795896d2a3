package com.obdario.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DatabaseManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveAnimBean;

import java.util.ArrayList;

/**
 * 礼物/座驾动画资源的下载记录（用户库 tab_live_anim 表）：id 唯一，type 为 gift 或 car，
 * anim_zip 为资源包地址，time_stamp 为动画列表的版本时间，state 为 1 已下载、0 未下载。
 */
public class ChatDao extends BaseDao {
    private static final String TABLE_NAME = "tab_live_anim";
    private static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,id text UNIQUE,type text,anim_zip text,time_stamp text,state INTEGER DEFAULT 0);";

    private static ChatDao instance;
    private static String currentUserId;

    private ChatDao(SQLiteDatabase db, Context context) {
        super(db, context);
        if (db != null) {
            db.execSQL(CREATE_SQL);
        }
    }

    /**
     * 用户变化时换成该用户数据库上的实例。
     */
    public static synchronized ChatDao getInstance(String userId) {
        if (instance == null || currentUserId == null || !currentUserId.equals(userId)) {
            currentUserId = userId;
            instance = new ChatDao(DatabaseManager.getInstance().getDatabase(userId), ApplicationBase.instance);
        }
        return instance;
    }

    public ArrayList<LiveAnimBean> getAllAnims() {
        ArrayList<LiveAnimBean> list = new ArrayList<>();
        Cursor cursor = queryRecords(TABLE_NAME, null, null, null, null, null, "_id", null);
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                list.add(toBean(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public LiveAnimBean getAnimById(String id) {
        Cursor cursor = queryRecords(TABLE_NAME, null, "id=?", new String[]{id}, null, null, null, "1");
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? toBean(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public void insertAnim(String id, String type, String animZip, String timeStamp, int state) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("type", type);
        values.put("anim_zip", animZip);
        values.put("time_stamp", timeStamp);
        values.put("state", state);
        if (database != null) {
            database.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public void updateAnimState(String id, String timeStamp, int state) {
        ContentValues values = new ContentValues();
        values.put("time_stamp", timeStamp);
        values.put("state", state);
        if (database != null) {
            database.update(TABLE_NAME, values, "id=?", new String[]{id});
        }
    }

    public void deleteAnim(String id) {
        deleteRecords(TABLE_NAME, "id=?", new String[]{id});
    }

    private static LiveAnimBean toBean(Cursor cursor) {
        LiveAnimBean bean = new LiveAnimBean();
        bean.id = cursor.getString(cursor.getColumnIndex("id"));
        bean.type = cursor.getString(cursor.getColumnIndex("type"));
        bean.anim_zip = cursor.getString(cursor.getColumnIndex("anim_zip"));
        bean.time_stamp = cursor.getString(cursor.getColumnIndex("time_stamp"));
        bean.state = cursor.getInt(cursor.getColumnIndex("state"));
        return bean;
    }
}
