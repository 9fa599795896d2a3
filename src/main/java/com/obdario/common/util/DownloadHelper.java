/*
 * Reads the state of a single DownloadManager entry by its id. Each query filters on that id,
 * reads only the first matching row, and closes the cursor in a finally block so it is released
 * even when reading a column throws. queryStatus goes through queryColumn, which returns -1 when
 * no row is found. queryProgress fills a three-element array whose defaults stand when the id is
 * unknown.
 */
package com.obdario.common.util;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * 下载相关的一些功能的封装
 */
public class DownloadHelper {
    public static final Uri DOWNLOADS_URI = Uri.parse("content://downloads/my_downloads");

    private DownloadManager downloadManager;

    public DownloadHelper(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    /**
     * 根据下载ID获取指定列的整数值, 查询不到时返回-1
     */
    private int queryColumn(long downloadId, String key) {
        // 过滤ID, 返回游标
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex(key));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * 获取下载进度
     *
     * @param dmID 下载ID
     * @return int[]: 返回三个值。int[0]当前已下载大小 int[1]下载总大小 int[2]下载状态码
     */
    public int[] queryProgress(long dmID) {
        // Defaults are -1 for both sizes and 0 for status, so an id with no row returns {-1, -1,
        // 0}.
        int[] pz = {-1, -1, 0};
        // 过滤ID, 返回游标
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(dmID);
        Cursor cur = null;
        try {
            cur = downloadManager.query(query);
            if (cur != null && cur.moveToFirst()) {
                // The two size columns use getColumnIndexOrThrow, so a missing column throws
                // IllegalArgumentException instead of reading index -1.
                int idx = cur.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                pz[0] = cur.getInt(idx);
                idx = cur.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                pz[1] = cur.getInt(idx);
                idx = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
                pz[2] = cur.getInt(idx);
            }
        } finally {
            if (cur != null)
                cur.close();
        }
        return pz;
    }

    /**
     * 获取下载的状态值
     *
     * @param id 下载ID
     * @return see {@link DownloadManager#COLUMN_STATUS}
     */
    public int queryStatus(long id) {
        return queryColumn(id, DownloadManager.COLUMN_STATUS);
    }

}
