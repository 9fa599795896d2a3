/*
 * Stores ad records for this app's ad module by turning AdInfo beans into the SDK's AdInfoEntity
 * and back. Every query and write goes through the inner SDK DAO held in db, not through the
 * BaseDao database passed to the constructor. AdLoadTask uses findAdInfoById with saveAdInfo or
 * updateAdInfo to insert or refresh records. A failure counter is increased by markAdInfoFailed,
 * and resetAdInfo deletes rows whose counter has reached exactly 3.
 */
package com.obdario.ad.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.dao.BaseDao;
import com.obdario.ad.entity.AdInfo;
import com.obdario.control.tools.AppLogs;

import java.util.ArrayList;
import java.util.List;

public class AdInfoDao extends BaseDao {

    /**
     * Bound to a fixed database file name, separate from the SQLiteDatabase given to the
     * constructor.
     */
    private com.rensavio.android.data.db.dao.AdInfoDao db = new com.rensavio.android.data.db.dao.AdInfoDao("1000000000_users.db");

    public AdInfoDao(SQLiteDatabase database, Context context) {
        super(database, context);
    }

    public void saveAdInfo(AdInfo adInfo) {
        // Writes only when the SDK DAO finds no matching record; refreshing an existing ad goes
        // through updateAdInfo.
        db.saveIfAbsent(toEntity(adInfo));
    }

    public void markAdInfoFailed(String adInfoId){
        // 转义后作为 SQL 字面量拼接
        String idValue = adInfoId == null ? "null" : "'" + adInfoId.replace("'", "''") + "'";
        db.execSql("update adinfo set failtime=failtime+1 where id=" + idValue);
    }


    /**
     * Returns null for a null bean. The other fields are copied one for one.
     */
    public com.rensavio.android.data.db.table.entity.AdInfoEntity toEntity(AdInfo ad){
        if(ad==null){
            return null;
        }
        com.rensavio.android.data.db.table.entity.AdInfoEntity entity =new com.rensavio.android.data.db.table.entity.AdInfoEntity();
        // The local row key is copied only when present. It must then be numeric, or
        // Long.parseLong throws NumberFormatException.
        if(StringUtils2.isNotEmpty(ad.get_id())){
            entity.set_id(Long.parseLong(ad.get_id()));
        }
        entity.setId(ad.getId());
        entity.setUrl(ad.getUrl());
        entity.setType(ad.getType());
        entity.setDuration(ad.getDuration());
        entity.setFailtime(ad.getFailtime());
        entity.setContent(ad.getContent());
        entity.setStyle(ad.getStyle());
        entity.setSrc(ad.getSrc());
        entity.setShow_front(ad.getShow_front());
        entity.setHref(ad.getHref());
        entity.setEnd_time(ad.getEnd_time());
        entity.setStart_time(ad.getStart_time());
        entity.setAd_tag(ad.getAd_tag());
        entity.setTimestamp(ad.getTimestamp());
        return entity;
    }


    public AdInfo toAdInfo(com.rensavio.android.data.db.table.entity.AdInfoEntity entity){
        AdInfo info =new AdInfo();
        // The numeric row key becomes text here; toEntity parses it back with Long.parseLong.
        info.set_id(String.valueOf(entity.get_id()));
        info.setId(entity.getId());
        info.setUrl(entity.getUrl());
        info.setType(entity.getType());
        info.setDuration(entity.getDuration());
        info.setFailtime(entity.getFailtime());
        info.setContent(entity.getContent());
        info.setStyle(entity.getStyle());
        info.setSrc(entity.getSrc());
        info.setShow_front(entity.getShow_front());
        info.setHref(entity.getHref());
        info.setEnd_time(entity.getEnd_time());
        info.setStart_time(entity.getStart_time());
        info.setAd_tag(entity.getAd_tag());
        info.setTimestamp(entity.getTimestamp());
        return info;
    }


    public List<AdInfo> toAdInfoList(List<com.rensavio.android.data.db.table.entity.AdInfoEntity> entities){
        // A null or empty input gives an empty, non-null list.
        List<AdInfo> adInfos =new ArrayList<>();
        if(ListUtils.isNotEmpty(entities)){
            for (com.rensavio.android.data.db.table.entity.AdInfoEntity adInfoEntity : entities) {
                adInfos.add(toAdInfo(adInfoEntity));
            }
        }
        return adInfos;
    }

    public void deleteAdInfoById(String id) {
        AppLogs.e("Dev_","delAdinfoById");
        db.deleteById(id);
    }

    public void deleteById(String id) {
        deleteAdInfoById(id);
    }

    /** 按 show_front 取广告，同 queryAdInfoList */
    public List<AdInfo> queryByType(String showFront) {
        return queryAdInfoList(showFront);
    }

    /**
     * 删除所有广告信息
     */
    public void deleteAll() {
        AppLogs.e("Dev_","delAll()");
        db.deleteAll();
    }

    /** 删除失败3次的广告信息（同 com.obdario.ad.dao.AdInfoDao.delFailed3TimeAdinfo） */
    public void resetAdInfo() {
        // Only rows whose count equals exactly 3 are removed; each markAdInfoFailed call adds 1 to
        // that count.
        db.execSql("delete from adinfo where failtime = 3");
    }

    public void clearAdInfo() {
        // Which rows count as expired is decided by the SDK DAO's deleteExpired.
        db.deleteExpired();
    }

    /**
     * 根据id从数据库获取广告信息
     */
    public AdInfo findAdInfoById(String id) {
        com.rensavio.android.data.db.table.entity.AdInfoEntity entity = db.findFirstById(id);
        // Returns null when no row has this id. AdLoadTask relies on that to choose between saving
        // and updating.
        if (entity != null) {
            return toAdInfo(entity);
        }
        return null;
    }

    /**
     * 按配置获取广告信息列表
     */
    public synchronized List<AdInfo> queryAdInfoList(String show_front) {
        return toAdInfoList(db.findByShowFront(show_front));
    }

    public void updateAdInfo(AdInfo adInfo) {
        // Matches on the entity's key through the SDK DAO's updateById.
        db.updateById(toEntity(adInfo));
    }
}
