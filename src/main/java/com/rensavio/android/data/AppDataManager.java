/*
 * Process-wide singleton over the app's database layer: it switches DbHelper logging and makes
 * every listed DAO drop or reset its cached instance. initDatabases is the single place that list
 * lives, and clear runs it.
 */
package com.rensavio.android.data;

import android.content.Context;

import com.rensavio.android.data.db.DbHelper;
import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.db.dao.AppLogDao;
import com.rensavio.android.data.db.dao.AvatarAlbumDao;
import com.rensavio.android.data.db.dao.CpDailyDraftDBDao;
import com.rensavio.android.data.db.dao.DynamicDraftDao;
import com.rensavio.android.data.db.dao.DynamicNoticeDao;
import com.rensavio.android.data.db.dao.ExpressionDao;
import com.rensavio.android.data.db.dao.LocalMessageIdDao;
import com.rensavio.android.data.db.dao.MessageIdDao;
import com.rensavio.android.data.db.dao.RoomMessageDao;
import com.rensavio.android.data.db.dao.SoundTranslateDao;
import com.rensavio.android.data.db.dao.UserLocalDBDao;
import com.rensavio.android.data.db.dao.UserServerDataDao;
import com.rensavio.android.sdk.app.config.SdkConfig;

public class AppDataManager {
    private volatile static AppDataManager instance;

    /**
     * Copied from SdkConfig.AppContext once, in the constructor; it is not re-read if that value
     * changes later.
     */
    private Context appContext;

    public AppDataManager() {
        appContext = SdkConfig.AppContext;
    }

    public static AppDataManager getInstance() {
        if (instance == null) {
            synchronized (AppDataManager.class) {
                if (instance == null)
                    instance = new AppDataManager();
            }
        }
        return instance;
    }

    public void setLogEnabled(boolean enabled) {
        // Writes a static field, so it applies to DbHelper as a whole rather than to this manager.
        DbHelper.logEnabled = enabled;
    }

    public void initDatabases() {
        // DynamicNoticeDao is released through a static call; the other DAOs are reached through
        // getInstance() and then told to release, reset or clear.
        DynamicNoticeDao.releaseInstance();

        AppCacheDao.reset();
        ExpressionDao.getInstance().releaseInstance();
        RoomMessageDao.getInstance().clearInstance();
        DynamicDraftDao.getInstance().releaseInstance();
        AvatarAlbumDao.getInstance().reset();
        UserLocalDBDao.getInstance().clearInstance();
        UserServerDataDao.getInstance().releaseInstance();
        AppLogDao.getInstance().reset();
        LocalMessageIdDao.getInstance().releaseInstance();
        MessageIdDao.getInstance().releaseInstance();
        SoundTranslateDao.getInstance().reset();
        CpDailyDraftDBDao.getInstance().clearInstance();
    }

    /**
     * 用户退出时清掉各个按用户数据库缓存的 DAO，下次按新用户重新打开
     */
    public void clear() {
        initDatabases();
    }
}
