package com.rensavio.obdario.module.match.data;

import android.content.Context;

import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;

/**
 * 匹配模块的状态：模块初始化时得到 Context（MatchModuleImpl），退出登录时清掉当前用户的匹配设置，
 * 下一个账号登录后由服务端重新下发
 */
public class MatchManager {

    private static volatile MatchManager instance;
    private Context context;

    public static MatchManager getInstance() {
        if (instance == null) {
            synchronized (MatchManager.class) {
                if (instance == null) {
                    instance = new MatchManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The user's "enter match" popup setting goes back to its default ("1", shown). */
    public void clear() {
        PreferenceManager2.getInstance().putString("common_KEY_ENTER_MATCH_POPUP", "1");
    }
}
