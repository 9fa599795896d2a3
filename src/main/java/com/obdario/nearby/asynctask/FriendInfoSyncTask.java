/*
 * Fetches a user's base profile, merges it into any cached copy, persists it and returns it to the
 * callback. doInBackground sends the requestType set at construction, plus the page source and
 * gift id from params. It then writes side data: the bubble gift cache always, and chat-screen
 * preferences when the type is "chat". Fresh fields are copied onto a cached UserInfo if one
 * exists, and that object is saved and returned. Remark and follow relation are then synced
 * through saveUserInfo and the user cache. A blank response yields a placeholder for "recent" and
 * "chat" requests and null otherwise.
 */
package com.obdario.nearby.asynctask;

import android.text.TextUtils;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.accost.cache.FriendDao2;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.FriendAvatarFrameBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.model.UserInfo;

/**
 * 好友信息处理
 * 网络请求好友信息，并将好友信息存储到数据库
 */
public class FriendInfoSyncTask extends CallbackAsyncTask<String, Integer, UserInfo> {

    /**
     * Cache facade used to read an existing UserInfo for merging, to write the result back and to
     * record the follow relation.
     */
    private UserCacheManager userCache = new UserCacheManager();
    /**
     * Steers extra behaviour: "recent" and "chat" change the blank-response result, and "chat"
     * also writes chat-screen preferences and posts the avatar-frame event. It stays empty with
     * the one-argument constructor, so none of these branches run.
     */
    private String requestType = "";


    /**
     * True only when a current user exists, the id is non-empty and it equals the current user's
     * id; a null id gives false without calling equals on it.
     */
    private boolean isSelfUser(String thatUserId) {
        return (ApplicationBase.getCurrentUser() != null && 
            StringUtils2.isNotEmpty(thatUserId) && 
            thatUserId.equals(ApplicationBase.getCurrentUser().getUserid()));
    }

    public FriendInfoSyncTask(AscTaskCallback callback) {
        super(callback);
    }

    /**
     * pageFrom here becomes requestType, which is sent to the API and steers the branches in
     * doInBackground. It is a separate value from the page source passed in params[1].
     */
    public FriendInfoSyncTask(AscTaskCallback callback, String pageFrom) {
        super(callback);
        this.requestType = pageFrom;
    }

    /**
     * 备注同步
     */
    private void updateRemarkIfChanged(UserInfo data){
        // Same rule as the remark sync in UserInfoFetchTask: the friend is re-added under the
        // stored remark, or the new nickname, only when the server nickname is non-empty and
        // has changed.
        UserBaseInfo userBaseInfo = FriendDao2.getInstance(ApplicationBase.getCurrentUser().getUserid()).getFriendInfo(data.getUserid());
        if(userBaseInfo!=null && !TextUtils.isEmpty(data.getNickname())){
            if(!data.getNickname().equals(userBaseInfo.getNickname())){
                // For example, with stored nickname "A", empty remark and server nickname "B", the
                // friend is re-added as "B"; with remark "R" it is re-added as "R".
                String name = TextUtils.isEmpty(userBaseInfo.getRemark())?data.getNickname():userBaseInfo.getRemark();
                com.obdario.common.util.CommonUtils.addFriend(userBaseInfo.getUserid(), name);
            }
        }
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Nulls the inherited callback field, so the base task holds no reference to the listener
     * after this call.
     */
    public void clearCallback() {
        this.callback = null;
    }

    @Override
    protected UserInfo doInBackground(String... params) {
        // params must hold at least three entries in this order: user id, page source and gift id.
        // Fewer entries throw ArrayIndexOutOfBoundsException.
        String userId = params[0];
        String pageFrom = params[1];
        String giftId = params[2];
        UserInfo userInfo = null;
        String data = null;

        ApiResponse response = ApiRequests.getUserInfoBase(
            userId,
            requestType,
            giftId,
            pageFrom
        );

        if (response.success && response.code == 200) {
            data = response.data;
        }

        // Blank data covers failed requests, non-200 codes and empty bodies alike. "recent"
        // returns a stub holding only the user id and a retry count of 1, "chat" returns a stub
        // with errno -1 and no id, and other types return null.
        if (StringUtil2.isBlank(data)) {
            if ("recent".equals(requestType)) {
                userInfo = new UserInfo();
                userInfo.setUserid(userId);
                userInfo.setApiRetryCount(1);
                return userInfo;
            }
            if ("chat".equals(requestType)) {
                userInfo = new UserInfo();
                userInfo.setErrno(-1);
                return userInfo;
            }
            return null;
        }

        GsonParser parser = new GsonParser();
        userInfo = parser.parse(data, UserInfo.class);

        // The merge path runs only when the parsed object has a user id. A parsed object without
        // an id but with errno 104 gets the requested id filled in instead; any other result is
        // returned as parsed.
        if (userInfo != null && !android.text.TextUtils.isEmpty(userInfo.getUserid())) {
            // Save bubble gift to AppCacheDao
            if (userInfo.getBubble_gift() != null) {
                // The bubble gift is cached under one fixed key, so each successful fetch
                // overwrites it. An absent gift stores an empty string, which clears the value
                // left by the previous user fetched.
                AppCacheDao.getInstance().saveJson("KEY_BUBBLE_GIFT", new GsonParser().toJsonString(userInfo.getBubble_gift()));
            } else {
                AppCacheDao.getInstance().saveJson("KEY_BUBBLE_GIFT", "");
            }

            if ("chat".equals(requestType)) {
                // The gift, call, truth-word and translate keys carry only the session user's id.
                // The intimacy keys below also append the viewed user's id, so each conversation
                // partner keeps its own intimacy flags.
                PreferenceManager2.getInstance().putStringValue("chat_KEY_CHAT_BOTTOM_GIFT_ICON" + AppSession.getInstance().getUserId(), userInfo.getGift_subicon());
                PreferenceManager2.getInstance().putString("chat_KEY_CHAT_BOTTOM_GIFT_ICON_TOUC_H" + AppSession.getInstance().getUserId(), userInfo.getGift_icon_h());
                PreferenceManager2.getInstance().putString("chat_KEY_CHAT_BOTTOM_GIFT_ICON_TOUC_N" + AppSession.getInstance().getUserId(), userInfo.getGift_icon_n());
                PreferenceManager2.getInstance().putString("chat_KEY_CHAT_BOTTOM_CALL_ICON_TOUCH_H" + AppSession.getInstance().getUserId(), userInfo.getCall_icon_h());
                PreferenceManager2.getInstance().putString("chat_KEY_CHAT_BOTTOM_CALL_ICON_TOUCH_N" + AppSession.getInstance().getUserId(), userInfo.getCall_icon_n());
                PreferenceManager2.getInstance().putStringValue("chat_KEY_CHAT_TRUTH_ICON_SHOW" + AppSession.getInstance().getUserId(), userInfo.getShow_true_words_icon());
                PreferenceManager2.getInstance().putString("chat_KEY_CHAT_USE_SEND_TRANSLATE" + AppSession.getInstance().getUserId(), userInfo.getUse_translate());
                if (userInfo.getFriendly_detail() != null) {
                    PreferenceManager2.getInstance().putStringValue("chat_KEY_CHAT_INTIMACY_SHOE" + AppSession.getInstance().getUserId() + userId, userInfo.getFriendly_detail().getIs_show());
                    PreferenceManager2.getInstance().putStringValue("chat_KEY_CHAT_INTIMACY_SHOE_TIME" + AppSession.getInstance().getUserId() + userId, userInfo.getFriendly_detail().getShow_time());
                    PreferenceManager2.getInstance().putStringValue("chat_KEY_CHAT_INTIMACY_SHOE_TAG" + AppSession.getInstance().getUserId() + userId, userInfo.getFriendly_detail().getTag());
                } else {
                    // Without friendly_detail, the three intimacy keys are reset to empty rather
                    // than left holding values from an earlier fetch.
                    PreferenceManager2.getInstance().putStringValue("chat_KEY_CHAT_INTIMACY_SHOE" + AppSession.getInstance().getUserId() + userId, "");
                    PreferenceManager2.getInstance().putStringValue("chat_KEY_CHAT_INTIMACY_SHOE_TIME" + AppSession.getInstance().getUserId() + userId, "");
                    PreferenceManager2.getInstance().putStringValue("chat_KEY_CHAT_INTIMACY_SHOE_TAG" + AppSession.getInstance().getUserId() + userId, "");
                }
            }

            // When a cached record exists, the fresh fields are copied onto it and that cached
            // object replaces userInfo. Fields not listed here keep their cached values, and the
            // cached object is what gets saved and returned.
            UserInfo userInfoItem = userCache.getUserInfo(userInfo.getUserid());
            if (userInfoItem != null) {
                userInfoItem.setTop_desc(userInfo.getTop_desc());
                userInfoItem.setRegistertime(userInfo.getRegistertime());
                // Username, and isfollowed further down, are overwritten only when the server sent
                // a non-empty value; every other listed field is copied even when null or empty.
                if (StringUtils2.isNotEmpty(userInfo.getUsername())) {
                    userInfoItem.setUsername(userInfo.getUsername());
                }
                userInfoItem.setAge(userInfo.getAge());
                userInfoItem.setAvatar(userInfo.getAvatar());
                userInfoItem.setAvatar_large(userInfo.getAvatar_large());
                userInfoItem.setDistance(userInfo.getDistance());
                userInfoItem.setFriendly(userInfo.getFriendly());
                userInfoItem.setFriendly_ext(userInfo.getFriendly_ext());
                userInfoItem.setFriendly_icon_show(userInfo.getFriendly_icon_show());
                userInfoItem.setFriendly_url(userInfo.getFriendly_url());
                userInfoItem.setGender(userInfo.getGender());
                userInfoItem.setMessage_tips(userInfo.getMessage_tips());
                userInfoItem.setMingold(userInfo.getMingold());
                userInfoItem.setMsglist_redheart_show(userInfo.getMsglist_redheart_show());
                userInfoItem.setMsglist_friendly(StringUtil2.nullToEmpty(userInfo.getMsglist_friendly()));
                userInfoItem.setNickname(userInfo.getNickname());
                userInfoItem.setRemark(userInfo.getRemark());
                userInfoItem.setRetract(userInfo.getRetract());
                userInfoItem.setAvatar_verify(userInfo.getAvatar_verify());
                userInfoItem.setActivity_list(userInfo.getActivity_list());
                userInfoItem.setLove_tree(userInfo.getLove_tree());
                userInfoItem.setUserid(userInfo.getUserid());
                userInfoItem.setIntimacy_conf(userInfo.getIntimacy_conf());
                userInfoItem.setLocation(userInfo.getLocation());
                userInfoItem.setIs_red_name_list(userInfo.getIs_red_name_list());
                userInfoItem.setIs_red_name(userInfo.getIs_red_name());
                userInfoItem.setCar_icon(userInfo.getCar_icon());
                userInfoItem.setCar_new_icon(userInfo.getCar_new_icon());
                userInfoItem.setNobility_level(userInfo.getNobility_level());
                userInfoItem.setTruenameverify(userInfo.getTruenameverify());
                userInfoItem.setShow_tree(userInfo.getShow_tree());
                userInfoItem.setVideo_redpoint(userInfo.getVideo_redpoint());
                userInfoItem.setGift_expire(userInfo.getGift_expire());
                userInfoItem.setMsglist_hollow_show(userInfo.getMsglist_hollow_show());
                if (StringUtils2.isNotEmpty(userInfo.getIsfollowed())) {
                    userInfoItem.setIsfollowed(userInfo.getIsfollowed());
                }
                userInfoItem.setLove_crystal_icon(userInfo.getLove_crystal_icon());
                userInfoItem.setMarriage_icon(userInfo.getMarriage_icon());
                userInfoItem.setStone_icon(userInfo.getStone_icon());
                userInfoItem.setSame_day_icon(userInfo.getSame_day_icon());
                userInfoItem.setRing_icon(userInfo.getRing_icon());
                userInfoItem.setLove_looks_icon(userInfo.getLove_looks_icon());
                userInfoItem.setNewslist_heart_icon(userInfo.getNewslist_heart_icon());
                userInfoItem.setLight_icon(userInfo.getLight_icon());
                userInfoItem.setWings_level(userInfo.getWings_level());
                userInfoItem.setVoice_price_tips(userInfo.getVoice_price_tips());
                userInfoItem.setVideo_price_tips(userInfo.getVideo_price_tips());
                userInfoItem.setLast_online_time(userInfo.getLast_online_time());
                userInfoItem.setLast_online_time_title(userInfo.getLast_online_time_title());
                userInfoItem.setLast_online_time_setting(userInfo.getLast_online_time_setting());
                userInfoItem.setHehun_info(userInfo.getHehun_info());
                userInfoItem.setFriendly_icon_show_degrees(userInfo.getFriendly_icon_show_degrees());
                userInfoItem.setFriendly_text_show_degrees(userInfo.getFriendly_text_show_degrees());
                userInfoItem.setLight_info(userInfo.getLight_info());
                userInfoItem.setUnreceived_config(userInfo.getUnreceived_config());
                userInfoItem.setFace_num(userInfo.getFace_num());
                userInfoItem.setLove_tree_icon(userInfo.getLove_tree_icon());
                userInfoItem.setGuard_each_other_icon(userInfo.getGuard_each_other_icon());
                userInfoItem.setReset_chat_bg(userInfo.getReset_chat_bg());
                userInfoItem.setSuper_num_level(userInfo.getSuper_num_level());
                userInfoItem.setTime_video(userInfo.getTime_video());
                userInfoItem.setSupport_video(userInfo.getSupport_video());
                userInfoItem.setCp_info(userInfo.getCp_info());
                userInfoItem.setCp_list_icon(userInfo.getCp_list_icon());
                userInfoItem.setNo_heart_box(userInfo.getNo_heart_box());
                userInfoItem.setAvatar_frame_image(userInfo.getAvatar_frame_image());
                userInfoItem.setAvatar_frame_image_anim(userInfo.getAvatar_frame_image_anim());
                userInfoItem.setList_ring_icon(userInfo.getList_ring_icon());
                userInfoItem.setCall_icon(userInfo.getCall_icon());
                userInfoItem.setPpf_relation_icon(userInfo.getPpf_relation_icon());
                userInfoItem.setDynamic_emoji(userInfo.getDynamic_emoji());
                userInfoItem.setFlash_chat(userInfo.getFlash_chat());
                userInfoItem.setRefresh_delay(userInfo.getRefresh_delay());
                userInfoItem.setChat_red_packet(userInfo.getChat_red_packet());
                userInfoItem.setUser_flag_top(userInfo.getUser_flag_top());
                userInfoItem.setBottom_marry(userInfo.getBottom_marry());
                userInfoItem.setAllow_download(userInfo.getAllow_download());
                userInfoItem.setChat_video_invite(userInfo.getChat_video_invite());
                userInfoItem.setCall_subicon(userInfo.getCall_subicon());
                userInfoItem.setInvite_video_talk(userInfo.getInvite_video_talk());
                // The chat background is copied only for other users, with a missing value
                // normalized to an empty string; the current user's cached background is left as
                // it was.
                if (!isSelfUser(userInfo.getUserid())) {
                    userInfoItem.setChat_message_bg(StringUtils2.toStringOrEmpty(userInfo.getChat_message_bg()));
                }

                userInfo = userInfoItem;
            }
            if (!isSelfUser(userInfo.getUserid())) {
                // Pushes other users' chat backgrounds to ChatMessageManager; userInfo here is
                // either the merged cached object or the freshly parsed one.
                ChatMessageManager.updateChatBg(userInfo.getUserid(), StringUtils2.toStringOrEmpty(userInfo.getChat_message_bg()));
            }
            // The save runs before the relation insert and the global user swap, so both work on
            // the same object that was written to the cache.
            saveUserInfo(userInfo);

            // The follow relation is recorded with the current date-time only when isfollowed is
            // non-empty.
            if (StringUtils2.isNotEmpty(userInfo.getIsfollowed())) {
                userCache.tryInsertRelation(userInfo.getUserid(), StringUtils2.toStringOrEmpty(userInfo.getIsfollowed()), CommonUtils.getCurrentDateTime());
            }

            // When the fetched profile is the logged-in user's own, it replaces the global
            // ApplicationBase.userInfo.
            if (ApplicationBase.getCurrentUser() != null && userInfo.getUserid().equals(ApplicationBase.getCurrentUser().getUserid())) {
                ApplicationBase.userInfo = userInfo;
            }

            // For chat requests, the user's static and animated avatar frame images are broadcast
            // on the event bus under EVENT_CODE_0162.
            if ("chat".equals(requestType)) {
                FriendAvatarFrameBean bean = new FriendAvatarFrameBean();
                bean.setUserId(userInfo.getUserid());
                bean.setAvatar_frame_image(userInfo.getAvatar_frame_image());
                bean.setAvatar_frame_image_anim(userInfo.getAvatar_frame_image_anim());
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0162", bean));
            }
        } else if (userInfo != null && userInfo.getErrno() == 104) {
            // With errno 104 and no user id, the requested id is attached so the returned object
            // still names the user it was fetched for.
            userInfo.setUserid(userId);
        }
        return userInfo;
    }

    /**
     * 保存用户信息，内部自动处理好友表和用户表
     */
    public void saveUserInfo(UserInfo userInfo) {
        // Null input is ignored.
        if (userInfo != null) {
            try {
                // 备注同步
                updateRemarkIfChanged(userInfo);
                // replaceUserInfo runs only after the remark sync returns normally. An exception
                // in either call is caught, and the save is dropped without notice.
                userCache.replaceUserInfo(userInfo);
            } catch (Exception e) {
            }
        }
    }
}
