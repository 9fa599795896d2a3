package com.obdario.album.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obdario.control.init.AppContextHolder;
import com.obdario.model.entity.UserAlbumInfo;

import java.util.ArrayList;

/**
 * The album photos kept on the phone, per user: a photo is stored when uploaded or shown
 * (save), read back in album order for a profile (queryList), kept in step with the ids the
 * album answer lists (syncAlbumIds, clearAlbum), and dropped with its user (deleteByUserId).
 * Each row keeps the photo as JSON beside the columns it is looked up by.
 */
public class AlbumDao {

    private static final String DB_NAME = "user_album.db";
    private static final String TABLE = "tab_user_album";
    private static final Gson gson = new Gson();
    private static Helper helper;

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (photo_id INTEGER PRIMARY KEY, userid TEXT, "
                    + "rensavio_name TEXT, ord INTEGER, share TEXT, json TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new Helper(AppContextHolder.appContext);
        }
        return helper.getWritableDatabase();
    }

    /**
     * Whether a photo of the album answer is shown: it has an id and an image. A shown photo is
     * kept, in its place in the album, where the album pages read it.
     */
    public static boolean shouldShow(UserAlbumInfo info) {
        boolean shown = info != null && info.m_id > 0
                && !(TextUtils.isEmpty(info.m_imageNetWorkUrl) && TextUtils.isEmpty(info.m_icoNetWorkUrl));
        if (shown) {
            save(info);
        }
        return shown;
    }

    public static synchronized void save(UserAlbumInfo info) {
        if (info == null || info.m_id <= 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("photo_id", info.m_id);
        values.put("userid", info.userid);
        values.put("rensavio_name", info.m_rensavioName);
        values.put("ord", info.m_ord);
        values.put("share", info.share);
        values.put("json", gson.toJson(info));
        db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The user's photos in album order, as the given class (UserAlbumInfo or a subclass).
     */
    public static synchronized <T extends UserAlbumInfo> ArrayList<T> queryList(Class<T> cls, String userId) {
        ArrayList<T> list = new ArrayList<>();
        Cursor cursor = db().query(TABLE, new String[]{"json", "share"}, "rensavio_name = ?",
                new String[]{userId == null ? "" : userId}, null, null, "ord ASC");
        try {
            while (cursor.moveToNext()) {
                T info = gson.fromJson(cursor.getString(0), cls);
                if (info != null) {
                    info.share = cursor.getString(1);
                    list.add(info);
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public static <T extends UserAlbumInfo> ArrayList<T> queryByUserId(Class<T> cls, String userId) {
        return queryList(cls, userId);
    }

    public static <T extends UserAlbumInfo> ArrayList<T> queryByUserid(Class<T> cls, String userId) {
        return queryList(cls, userId);
    }

    public static synchronized void deleteByUserId(String userId) {
        db().delete(TABLE, "rensavio_name = ?", new String[]{userId == null ? "" : userId});
    }

    public static void clearUser(String userId) {
        deleteByUserId(userId);
    }

    public static synchronized void clearAlbum(String rensavioName) {
        db().delete(TABLE, "rensavio_name = ?", new String[]{rensavioName == null ? "" : rensavioName});
    }

    /**
     * Keeps only the photos of this album whose ids are listed ("5,7"); the others were removed
     * on the server.
     */
    public static synchronized void syncAlbumIds(String rensavioName, String ids) {
        ArrayList<String> args = new ArrayList<>();
        args.add(rensavioName == null ? "" : rensavioName);
        StringBuilder marks = new StringBuilder();
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (id.trim().length() > 0) {
                    marks.append(marks.length() > 0 ? ",?" : "?");
                    args.add(id.trim());
                }
            }
        }
        if (marks.length() == 0) {
            clearAlbum(rensavioName);
            return;
        }
        db().delete(TABLE, "rensavio_name = ? AND photo_id NOT IN (" + marks + ")", args.toArray(new String[0]));
    }

    /** The photo's place in its album (0 first). */
    public static synchronized void updateSort(long photoId, int ord) {
        ContentValues values = new ContentValues();
        values.put("ord", ord);
        db().update(TABLE, values, "photo_id = ?", new String[]{String.valueOf(photoId)});
    }

    /** Moves every photo one place down, so that place 0 is free for the one set first. */
    public static synchronized void shiftSort() {
        db().execSQL("UPDATE " + TABLE + " SET ord = ord + 1");
    }

    /** The stored photo with this id, or null when it is not kept. */
    private static UserAlbumInfo find(long photoId) {
        Cursor cursor = db().query(TABLE, new String[]{"json", "share"}, "photo_id = ?",
                new String[]{String.valueOf(photoId)}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                UserAlbumInfo info = gson.fromJson(cursor.getString(0), UserAlbumInfo.class);
                if (info != null) {
                    info.share = cursor.getString(1);
                }
                return info;
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * The photo's price and status after it was priced or bought ("1" with an empty price once it
     * is unlocked). A photo that is not kept is left alone.
     */
    public static synchronized void savePurchase(long photoId, String price, String status) {
        UserAlbumInfo info = find(photoId);
        if (info == null) {
            return;
        }
        info.price = price;
        info.status = status;
        save(info);
    }

    /** The photo was unlocked: no price any more, status "1". */
    public static void markPhotoUnlocked(long photoId) {
        savePurchase(photoId, "", "1");
    }

    /** After a "flower": the photo's praise count and my own praise count, as the caller counted them. */
    public static synchronized void addPraise(long photoId, long praiseCount, long myPraiseCount) {
        UserAlbumInfo info = find(photoId);
        if (info == null) {
            return;
        }
        info.m_praiseCount = praiseCount;
        info.m_myPraiseCount = myPraiseCount;
        save(info);
    }

    /** After an "egg" (the praise taken the other way): the photo's egg count and my own egg count. */
    public static synchronized void removePraise(long photoId, long treadCount, long myTreadCount) {
        UserAlbumInfo info = find(photoId);
        if (info == null) {
            return;
        }
        info.m_treadCount = treadCount;
        info.m_myTreadCount = myTreadCount;
        save(info);
    }

    /** The photo's share count after it was shared. */
    public static synchronized void updateShareCount(long photoId, String share) {
        ContentValues values = new ContentValues();
        values.put("share", share);
        db().update(TABLE, values, "photo_id = ?", new String[]{String.valueOf(photoId)});
    }
}
