package com.obdario.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdario.common.dao.BaseDao;

/**
 * 视频下载记录（用户库 downloads 表：fileUrl 唯一，filePath 本地文件，downloadId 系统下载任务 id）。
 */
public class DownloadsDao extends BaseDao {
    private static final String TABLE_NAME = "downloads";

    public DownloadsDao(SQLiteDatabase db, Context context) {
        super(db, context);
    }

    /**
     * 按下载地址查记录，没有时返回 null。
     */
    public DownloadInfo getDownloadInfoByUrl(String fileUrl) {
        Cursor cursor = queryRecords(TABLE_NAME, new String[]{"fileUrl", "filePath", "downloadId"},
                "fileUrl=?", new String[]{fileUrl}, null, null, null, "1");
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            DownloadInfo info = new DownloadInfo();
            info.setFileUrl(cursor.getString(0));
            info.setFilePath(cursor.getString(1));
            info.setDownloadId(cursor.getLong(2));
            return info;
        } finally {
            cursor.close();
        }
    }

    /**
     * 按 fileUrl 新增或替换一条下载记录。
     */
    public void saveDownloadInfo(DownloadInfo info) {
        if (info == null || info.getFileUrl() == null || database == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("fileUrl", info.getFileUrl());
        values.put("filePath", info.getFilePath());
        values.put("downloadId", info.getDownloadId());
        database.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static class DownloadInfo {
        private String fileUrl;
        private String filePath;
        private long downloadId = -1;

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public long getDownloadId() {
            return downloadId;
        }

        public void setDownloadId(long downloadId) {
            this.downloadId = downloadId;
        }
    }
}
