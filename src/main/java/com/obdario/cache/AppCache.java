/*
 * Reads and writes app cache rows through the dao field inherited from AppCacheDao, which the
 * constructor scopes to the given uid. A lookup returns the first row whose Key equals the
 * argument, or null when nothing matches or the query throws. A write goes through
 * insertOrReplace. Failures are reported through BuglyHelper and are not thrown to the caller.
 */
package com.obdario.cache;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.db.greendao.AppCacheEntityDao;
import com.rensavio.android.data.db.table.entity.AppCacheEntity;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;

import java.util.List;

/**
 * APP 缓存操作
 */
public class AppCache extends AppCacheDao {

    public AppCache(String uid) {
        super(uid);
    }

    // 根据key查找缓存
    public AppCacheEntity findByKey2(String key) {
        try {
            List<AppCacheEntity> dts = dao.queryBuilder().where(AppCacheEntityDao.Properties.Key.eq(key)).list();
            if (ListUtils.isNotEmpty(dts)) {
                // Only the first match is returned, and any further rows with the same key are
                // ignored.
                return dts.get(0);
            }
        } catch (Exception e) {
            BuglyHelper.reportHint("NearbyFactory getJsonData key:" + key + "," + e.toString());
        }
        return null;
    }

    // 缓存json字符串
    public void insertJsonData(AppCacheEntity cacheEntity) {

        // A null entity is skipped with no logging, no report and no write.
        if (cacheEntity == null) {
            return;
        }
        Logger.debugTagged("NearbyFactory", "json:" + cacheEntity.getJson());
        Logger.debugTagged("NearbyFactory", "jsonKey:" + cacheEntity.getKey());

        try {
            dao.insertOrReplace(cacheEntity);
        } catch (Exception e) {
            BuglyHelper.reportHint("NearbyFactory insertJsonData" + e.toString());
        }
        Logger.debugTagged("NearbyFactory", "保存成功");
    }
}
