package com.obdario.marry.task;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.me.model.bean.CommonTagBean;

/**
 * Keeps the last marriage check answer (its tag and popup) in the app cache, the way the marriage
 * screens keep their last page, so a screen can show the popup again without asking the server.
 */
public class TagPopupCache {

    /** The app cache key the answer is stored under; each save replaces the previous one. */
    public static final String KEY_COMMON_TAG_POPUP = "KEY_MARRY_COMMON_TAG_POPUP";

    private TagPopupCache() {
    }

    /**
     * Stores the bean as JSON under KEY_COMMON_TAG_POPUP. A null bean is not stored.
     */
    public static void save(CommonTagBean commonTagBean) {
        if (commonTagBean == null) {
            return;
        }
        AppCacheDao.getInstance().saveJson(KEY_COMMON_TAG_POPUP, new GsonParser().toJsonString(commonTagBean));
    }
}
