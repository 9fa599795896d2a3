/*
 * Fetches the message list configuration and, when it parses with errno zero, applies it to
 * several local stores. These are the per-user store holding the raw JSON, the application-wide
 * config, a chat background preloader, preference flags for hiding the next message and for list
 * icons, and the keyword animation store. An event is posted after the icon flags are written and
 * before the keyword config is saved. The task returns null on every path, so its callback gets no
 * data and must rely on these side effects or the event.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.accost.cache.AfterConfigStore;
import com.obdario.chat.floating.KeywordMessageManager;
import com.obdario.chat.utils.ChatMessageBgPreloader;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.net.HttpURLConnection;

import org.json.JSONException;

public class MsgListConfigTask extends BaseAsyncTask<Void, Integer, BaseBean> {

    public MsgListConfigTask(AsyncTaskCallback<BaseBean> callback) {
        super(callback);
    }

    @Override
    protected BaseBean doInBackground(Void... params) throws JSONException {
        String result = "";
        HttpClient.ApiResponse response = ApiRequests.getMessageListConfig();
        if (response.success && response.code == HttpURLConnection.HTTP_OK) {
            // Any exception inside is logged, and every step after the throwing one is skipped.
            try {
                result = response.body;
                if (!StringUtil2.isBlank(result)) {
                    MsgListCfg parse = new GsonParser().parse(result, MsgListCfg.class);
                    if (null != parse && parse.getErrno() == 0) {
                        // The raw JSON is saved, not the parsed object, keyed by the current
                        // user's id.
                        AfterConfigStore.forUser(ApplicationBase.getCurrentUserInfo().getUserid()).saveMsgListConfig(result);
                        ApplicationBase.setMsgListCfg(parse);// 设置消息记录配置
                        ChatMessageBgPreloader.getInstance().preloadChatBackgrounds(parse);

                        // The key ends with the session user id, so each account keeps its own
                        // setting.
                        PreferenceManager2.getInstance().put("chat_KEY_HIDE_NEXT_MESSAGE_"+AppSession.getInstance().getUserId(),parse.getHide_next_messgae());//是否隐藏下一句消息

                        // Icon flags are written only when show_icon is present; otherwise the
                        // values stored earlier remain.
                        if(parse.getShow_icon() != null){
                            // Each flag is true unless the server value is exactly "0"; for
                            // example, "1", "" or null all turn the icon on.
                            PreferenceUtils.putBoolean("recentmsgico_config_mingren",!"0".equals(parse.getShow_icon().getMingren()));
                            PreferenceUtils.putBoolean("recentmsgico_config_nobility",!"0".equals(parse.getShow_icon().getNobility()));
                            PreferenceUtils.putBoolean("recentmsgico_config_accost",!"0".equals(parse.getShow_icon().getAccost()));
                            PreferenceUtils.putBoolean("recentmsgico_config_nickname_red",!"0".equals(parse.getShow_icon().getNickname_red()));
                        }

                        // Sent before the keyword config is saved, so listeners reacting to this
                        // event may not yet see the new keyword settings.
                        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0157"));

                        /**
                         * 更新关键词动画本地配置
                         */
                        KeywordMessageManager.getInstance().saveKeywordConfig(parse.getMsg_anim_config());


                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Success and failure both end here with null.
        return null;
    }

}
