/*
 * Keeps a single daily draft record of description text, video path and photo list in the database
 * through CpDailyDraftDBDao. Each setter reads the stored record, or starts a new empty one,
 * writes one field, saves it, and then calls hasDraftContent. That call queries the database again
 * and deletes the record once all three fields are empty. The getters read one field and fall back
 * to null for photos or "" for the video path when nothing is stored.
 */
package com.obdario.cp.utils;

import com.rensavio.android.data.db.dao.CpDailyDraftDBDao;
import com.rensavio.android.data.db.table.entity.CpDailyDraftEntity;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.util.StringUtil2;
import com.obdario.cp.bean.CpAlbumEditPhotos;

import java.util.ArrayList;
import java.util.List;

/**
 * 同时只能存一个草稿
 */
public class CpDraftHelper {


    /**
     * 设置内容
     */
    public static void setDraftDesc(String content) {
        CpDailyDraftEntity cpDailyDraftEntity = CpDailyDraftDBDao.getInstance().queryDraft();
        if (cpDailyDraftEntity == null) {
            cpDailyDraftEntity = new CpDailyDraftEntity();
        }
        cpDailyDraftEntity.setCpDailyDesc(StringUtil2.safeString(content));
        CpDailyDraftDBDao.getInstance().saveDraft(cpDailyDraftEntity);

        //数据要都为空了 删除
        if (!hasDraftContent()) {
            CpDailyDraftDBDao.getInstance().deleteDraft(cpDailyDraftEntity);
        }
    }

    /**
     * 获取图片
     */
    public static List<CpAlbumEditPhotos> getDraftPhotos() {
        CpDailyDraftEntity cpDailyDraftEntity = CpDailyDraftDBDao.getInstance().queryDraft();
        if (cpDailyDraftEntity == null) {
            // The fresh entity only supplies empty fields for the check below and is never saved.
            cpDailyDraftEntity = new CpDailyDraftEntity();
        }
        if (StringUtil2.isNotEmpty(cpDailyDraftEntity.getPicPathJson())) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // CpAlbumEditPhotos objects rather than plain maps.
            List<CpAlbumEditPhotos> cpAlbumEditPhotosList = new GsonParser().fromJson(cpDailyDraftEntity.getPicPathJson(), new TypeToken<ArrayList<CpAlbumEditPhotos>>() {
            }.getType());
            return cpAlbumEditPhotosList;
        }
        // No stored photos gives null, not an empty list, so callers must check for null.
        return null;
    }

    /**
     * 获取视频
     */
    public static String getDraftVideoPath() {
        CpDailyDraftEntity cpDailyDraftEntity = CpDailyDraftDBDao.getInstance().queryDraft();
        if (cpDailyDraftEntity == null) {
            cpDailyDraftEntity = new CpDailyDraftEntity();
        }
        if (StringUtil2.isNotEmpty(cpDailyDraftEntity.getVideoPath())) {
            return cpDailyDraftEntity.getVideoPath();
        }
        return "";
    }

    /**
     * 是否有内容
     */
    public static boolean hasDraftContent() {
        CpDailyDraftEntity cpDailyDraftEntity = CpDailyDraftDBDao.getInstance().queryDraft();
        if (cpDailyDraftEntity == null) {
            return false;
        }

        // Any single non-empty field is enough to keep the draft.
        if (StringUtil2.isNotEmpty(cpDailyDraftEntity.getCpDailyDesc())
                || StringUtil2.isNotEmpty(cpDailyDraftEntity.getVideoPath())
                || StringUtil2.isNotEmpty(cpDailyDraftEntity.getPicPathJson())) {
            return true;
        }
        return false;
    }

    /**
     * 设置图片
     */
    public static void setDraftPhotos(List<CpAlbumEditPhotos> editPhotosList) {
        CpDailyDraftEntity cpDailyDraftEntity = CpDailyDraftDBDao.getInstance().queryDraft();
        if (cpDailyDraftEntity == null) {
            cpDailyDraftEntity = new CpDailyDraftEntity();
        }

        // A null list and an empty list are treated alike: both store "", so removing the last
        // photo can lead to deletion below.
        if (editPhotosList != null && ListUtils.isNotEmpty(editPhotosList)) {
            cpDailyDraftEntity.setPicPathJson(new GsonParser().toJson(editPhotosList));
            CpDailyDraftDBDao.getInstance().saveDraft(cpDailyDraftEntity);

        } else {
            cpDailyDraftEntity.setPicPathJson("");
            CpDailyDraftDBDao.getInstance().saveDraft(cpDailyDraftEntity);
        }
        //数据要都为空了 删除
        if (!hasDraftContent()) {
            CpDailyDraftDBDao.getInstance().deleteDraft(cpDailyDraftEntity);
        }

    }

    /**
     * 设置视频
     */
    public static void setDraftVideoPath(String videoPath) {
        CpDailyDraftEntity cpDailyDraftEntity = CpDailyDraftDBDao.getInstance().queryDraft();
        if (cpDailyDraftEntity == null) {
            cpDailyDraftEntity = new CpDailyDraftEntity();
        }
        // A null or empty path is stored as "", which hasDraftContent treats as no video.
        if (StringUtil2.isNotEmpty(videoPath)) {
            cpDailyDraftEntity.setVideoPath(videoPath);
        } else {
            cpDailyDraftEntity.setVideoPath("");
        }
        CpDailyDraftDBDao.getInstance().saveDraft(cpDailyDraftEntity);
        //数据要都为空了 删除
        if (!hasDraftContent()) {
            CpDailyDraftDBDao.getInstance().deleteDraft(cpDailyDraftEntity);
        }

    }

}
