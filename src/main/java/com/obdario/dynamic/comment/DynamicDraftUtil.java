/*
 * Keeps a single post draft in the local database, with fields for text, photo-list JSON, video
 * path, and voice path with duration. Every save reads the first stored draft or builds a new one,
 * writes its own field, inserts it, and then deletes it again if no field still holds content. A
 * draft emptied by successive saves therefore disappears instead of lingering. The readers also
 * start from the first draft and fall back to an empty entity.
 */
package com.obdario.dynamic.comment;

import com.rensavio.android.data.db.dao.DynamicDraftDao;
import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.user.model.UserPhotos;

public class DynamicDraftUtil {

    /**
     * 保存动态草稿到数据库
     */
    public static void saveDraftDesc(String content){
        DynamicDraftEntity entity = DynamicDraftDao.getInstance().getFirstDraft();
        if(entity == null){
            entity = new DynamicDraftEntity();
        }
        // Null becomes empty, so hasDraftContent sees cleared text as no content.
        entity.setDynamicDesc(StringUtil2.nullToEmpty(content));
        // The insert has to come before the check, because hasDraftContent reads the stored draft
        // back from the database rather than looking at this entity.
        DynamicDraftDao.getInstance().insertDraft(entity);
        if(!hasDraftContent()){
            DynamicDraftDao.getInstance().deleteDraft(entity);
        }
    }

    /**
     * 保存动态图片草稿到数据库
     */
    public static void saveDraftPhotos(UserPhotos object){
        DynamicDraftEntity entity = DynamicDraftDao.getInstance().getFirstDraft();
        if(entity == null){
            entity = new DynamicDraftEntity();
        }
        // Photos are stored only when there is at least one album entry. A null object or an empty
        // list clears the JSON field so the draft can be judged empty.
        if(object != null && ListUtils.isNotEmpty(object.getAlbumInfos())){
            GsonParser parser = new GsonParser();
            String value = parser.toJsonString(object);
            entity.setPicPathJson(value);
            DynamicDraftDao.getInstance().insertDraft(entity);
        }else {
            entity.setPicPathJson("");
            DynamicDraftDao.getInstance().insertDraft(entity);
        }
        if(!hasDraftContent()){
            DynamicDraftDao.getInstance().deleteDraft(entity);
        }
    }

    /**
     * 保存动态视频草稿到数据库
     */
    public static void saveDraftVideo(String path){
        DynamicDraftEntity entity = DynamicDraftDao.getInstance().getFirstDraft();
        if(entity == null){
            entity = new DynamicDraftEntity();
        }
        if(StringUtil2.isNotBlank(path)){
            entity.setVideoPath(path);
        }else {
            entity.setVideoPath("");
        }
        DynamicDraftDao.getInstance().insertDraft(entity);
        if(!hasDraftContent()){
            DynamicDraftDao.getInstance().deleteDraft(entity);
        }
    }

    /**
     * 保存动态语音草稿到数据库
     */
    public static void saveDraftVoice(String path, long time){
        DynamicDraftEntity entity = DynamicDraftDao.getInstance().getFirstDraft();
        if(entity == null){
            entity = new DynamicDraftEntity();
        }
        // Both a non-blank path and a positive duration are required. A path with time 0, for
        // example, clears both fields.
        if(StringUtil2.isNotBlank(path) && time > 0){
            entity.setVoicePath(path);
            entity.setVoiceTime(time);
        }else {
            entity.setVoicePath("");
            entity.setVoiceTime(0);
        }
        DynamicDraftDao.getInstance().insertDraft(entity);
        if(!hasDraftContent()){
            DynamicDraftDao.getInstance().deleteDraft(entity);
        }
    }

    /**
     * 获取保存的动态图片草稿
     */
    public static UserPhotos getDraftPhotos(){
        // With no stored draft, or a blank JSON field, the result is null. Otherwise the stored
        // JSON is parsed back into UserPhotos.
        DynamicDraftEntity entity = DynamicDraftDao.getInstance().getFirstDraft();
        if(entity == null){
            entity = new DynamicDraftEntity();
        }
        UserPhotos object = null;
        if(StringUtil2.isNotBlank(entity.getPicPathJson())){
            GsonParser parser = new GsonParser();
            object = parser.parse(entity.getPicPathJson(),UserPhotos.class);
        }
        return object;
    }

    /**
     * 获取保存的动态视频草稿
     */
    public static String getDraftVideoPath(){
        DynamicDraftEntity entity = DynamicDraftDao.getInstance().getFirstDraft();
        if(entity == null){
            entity = new DynamicDraftEntity();
        }
        // A blank path comes back as an empty string, never null.
        if(StringUtil2.isNotBlank(entity.getVideoPath())){
            return entity.getVideoPath();
        }
        return "";
    }

    /**
     * 判断是否有草稿内容
     */
    public static boolean hasDraftContent(){
        // True when any of the four text fields is non-blank; a voice duration alone does not
        // count.
        DynamicDraftEntity entity = DynamicDraftDao.getInstance().getFirstDraft();
        if(entity == null){
            return false;
        }
       return StringUtil2.isNotBlank(entity.getDynamicDesc()) ||
                StringUtil2.isNotBlank(entity.getVoicePath()) ||
                StringUtil2.isNotBlank(entity.getVideoPath()) ||
                StringUtil2.isNotBlank(entity.getPicPathJson());
    }
}
