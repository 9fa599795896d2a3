package com.obdario.sign.data;

import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.accost.cache.AfterConfigStore;
import com.obdario.common.util.StringUtil2;
import com.obdario.daily.data.SignInfoResultBean;

/**
 * The daily sign-in info the sign screen shows: the one the Me page last loaded and cached for
 * the current user (KEY_GET_SIGNIN_INFO).
 */
public class SignDataManager {

    private static SignDataManager instance;

    private SignDataManager() {
    }

    public static synchronized SignDataManager getInstance() {
        if (instance == null) {
            instance = new SignDataManager();
        }
        return instance;
    }

    /**
     * Null when nothing is cached for the current user (or the cache was written empty).
     */
    public SignInfoResultBean getSignInfo() {
        String json = AfterConfigStore.getInstance(AppSession.getInstance().getUserId()).getString("KEY_GET_SIGNIN_INFO");
        if (StringUtil2.isBlank(json)) {
            return null;
        }
        return new GsonParser().fromJson(json, SignInfoResultBean.class);
    }
}
