/*
 * Turns app links into screens or actions, and reads server JSON answers. openTag is the hub.
 * Live-list links may switch the main tab, audio room links and a set of hosts run handlers
 * (runLinkHandler), and every other link is mapped to an Activity by prefix (resolveActivityClass)
 * and started with its query as string extras; dozens of public aliases call openTag directly. The
 * instance methods take response strings: applyBeautyConfig stores beauty settings and schedules
 * model downloads, and handleTips turns a list of typed push items into broadcasts, events and
 * preference updates. Shared state lives in static fields of other classes (pending scenes,
 * running flags, singletons), which these helpers set, check and clear.
 */
package com.obdario.common.router;

import android.content.Context;
import android.content.Intent;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.discover.task.RecommendRoomTask;
import com.obdario.live.cache.LiveTypeManager;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.entity.CheckLiveStatusBean;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.stream.CurrentStreamHolder;
import com.obdario.marry.bean.MarrySetLiveBean;
import com.obdario.marry.candy.MarryLiveActionManager;
import com.obdario.marry.task.FetchMarryLiveSetTask;
import android.app.Activity;
import android.text.TextUtils;
import androidx.annotation.NonNull;
import com.rensavio.im.common.RensaVioIMManager;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.google.gson.reflect.TypeToken;
import com.obdario.audioroom.activity.LiveAudioRoomInitActivity;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.result.AudioRoomInitResultBean;
import com.obdario.audioroom.task.AudioRoomInitTask;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.ChatSquareActivity;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.floating.OfficialServiceChat;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.activity.ChatRoomListActivity;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.common.dialog.AnnounceDialog;
import com.obdario.common.entity.AtMeBean;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.discover.model.bean.DiscoverRecommendRoomBean;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.find.activity.FindActivityNew;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.match.util.MatchActivityRouter;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.me.view.activity.UserSignatureAudioActivity;
import com.obdario.more.view.FansListActivity;
import com.obdario.more.view.FocusListActivity;
import com.obdario.more.view.FreeEarnCoinActivity;
import com.obdario.more.view.MoreSettingActivity;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.more.view.RechargeCoinsActivity;
import com.obdario.more.view.RechargeCoinsActivityNew;
import com.obdario.more.view.ShareUsActivity;
import com.obdario.more.view.VipActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GetMedalListNewActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.SetAboutActivity;
import com.obdario.view.activity.SetFanngkActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.activity.SetNotDisturbActivity;
import com.obdario.view.activity.SetYourPhotoActivity;
import com.obdario.view.activity.UserBaseInfoActivity;
import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.api.v2.h5.ZJH5Ad;
import com.zj.zjsdk.api.v2.h5.ZJH5AdLoadListener;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import com.rensavio.android.data.db.table.entity.DynamicNoticeEntity;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.obdario.common.util.PermissionUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.action.task.AudioActionTaskHolder;
import com.obdario.match.task.VideoMatchQuitTask;
import com.obdario.match.task.AudioMatchQuitTask;
import com.obdario.chat.asynctask.GuardianInfoTask;
import com.obdario.chat.data.bean.GuardianInfoResult;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.common.activity.GuardDialogActivity;
import com.obdario.common.activity.ShowGuardDialogActivity;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.control.util.ToastUtil;
import com.obdario.dating.activity.VideoDatingListActivity;
import com.obdario.dating.activity.VideoDatingRecordingActivity;
import com.obdario.dating.async.VideoDatingListTask;
import com.obdario.dating.async.VideoDatingRecordingTask;
import com.obdario.dating.model.VideoDatingListResult;
import com.obdario.dating.model.VideoDatingRecordingBean;
import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.obdario.family.dialog.CustomFamilyRecommendDialog;
import com.obdario.family.asynctask.JoinFamilyAsyncTask;
import com.obdario.marriage.bean.ActionBean;
import com.obdario.privatelive.activity.PrivateLiveAnchorActivity;
import com.obdario.privatelive.model.result.PrivateLiveEnterResult;
import com.obdario.privatelive.model.result.PrivateLiveInitResultBean;
import com.obdario.privatelive.task.PrivateLiveEnterTask;
import com.obdario.privatelive.task.PrivateLiveInitTask;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.GuardDetailActivity;
import org.json.JSONException;
import org.json.JSONObject;
import android.view.View;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.chat.asynctask.PatCheckTask;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.PatCheckTeaBean;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.manager.PatManager;
import com.obdario.model.net.entry.JsonParser;
import com.obdario.common.util.MeTabRedPointHelper;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.discover.view.activity.DiscoverActivity;
import com.obdario.find.entity.LiveRankingListType;
import com.obdario.mainlive.activity.MainLiveActivity;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.me.view.activity.MixActivity;
import com.obdario.me.view.fragment.MeFragment;
import com.obdario.nearby.view.NearByActivityNew;
import com.obdario.ranking.activity.LoveHomeActivity;
import com.obdario.ranking.entity.RankingUser;
import com.obdario.task.activity.TaskWebViewActivity;
import com.obdario.view.activity.SetCommonValueActivity;
import com.obdario.view.asynctask.RemakeIntimacyTask;
import com.obdario.view.model.bean.RemakeIntimacyBean;
import com.rensavio.android.sdk.storage.SharePreferenceHelper;
import com.google.gson.Gson;
import com.obdario.beauty.config.BeautyFilePaths;
import com.obdario.chat.entity.ActivityEntity;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.manager.BeautyConfigManager;
import com.obdario.common.manager.BeautyModelManager;
import com.obdario.common.util.BeautyUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.entity.LiveNotifyInfo;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.BeautyLevel;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.more.entity.Upgrade;
import com.obdario.share2.NewFlagPrefs;
import org.json.JSONArray;
import com.obdario.control.util.StringUtil;
import com.obdario.accost.AccostManager;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.db.GiftDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.model.bean.VideoWarningData;
import com.obdario.chat.utils.RecentMessageEvents;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.common.activity.MedalGiftActivity;
import com.obdario.common.activity.MedalGiftDialogActivity;
import com.obdario.common.activity.WaringDialogActivity;
import com.obdario.family.activity.FamilyUpEntity;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.accost.cache.UserDao;
import java.util.Date;
import com.obdario.common.activity.AppFontSettingActivity;
import com.obdario.common.activity.CheckNetworkActivity;
import com.obdario.common.asynctask.UpgradeAsyncTask;
import com.obdario.audioroom.activity.LiveAudioRoomListActivity;
import com.obdario.avatarframe.activity.AvatarFrameMallActivity;
import com.obdario.more.view.ChargeSettingActivity;
import com.obdario.more.view.CommonSettingActivity;
import com.obdario.more.asynctask.ChangePhoneCheckAsyncTask;
import com.obdario.more.entity.ChangePhoneCheckBean;
import com.obdario.view.activity.SetChangePhoneActivity;
import com.obdario.cp.activity.CPInviteActivity;
import com.obdario.cp.activity.CpBeInviteActivity;
import com.obdario.cp.activity.CpInviteSucceedActivity;
import com.obdario.cp.activity.CpHistoryListActivity;
import com.obdario.cp.activity.CpHomePageActivity;
import com.obdario.cp.activity.CpLevelActivity;
import com.obdario.cp.activity.CpSettingActivity;
import com.obdario.cp.activity.CpDissolveRelationshipActivity;
import com.obdario.cp.activity.CpQuestionAnswersActivity;
import com.obdario.cp.activity.CpAnswersActivity;
import com.obdario.cp.activity.CpDailyActivity;
import com.obdario.cp.activity.CpAddMemorialDayActivity;
import com.obdario.cp.bean.TagToastBean;
import com.obdario.cp.task.CpTagToastTask;
import com.obdario.cp.task.CpActionTask;
import com.obdario.cp.task.ActionTask;
import com.obdario.cp.task.CpRefuseTask;
import com.obdario.cp.bean.result.CpRefuseResult;
import com.obdario.cp.bean.result.CpActionResult;
import com.obdario.marry.activity.MarryInviteVipActivity;
import com.obdario.marriage.activity.MarriageRecordSubmitActivity;
import com.obdario.marriage.bean.MarriageCheckBean;
import com.obdario.marriage.task.MarriageCheckTask;
import com.obdario.dating.activity.VideoDatingPreviewActivity;

public class ConfigResponseParser {
   /**
    * Handles the live-status answer for a room link. A room with a marry id first fetches its
    * wedding settings (MarryLiveCallback); any other room opens the configured live player
    * directly. Its fields are copied from the link when the callback is built.
    */
   static final class LiveJoinCallback implements AsyncTaskCallback<CheckLiveStatusBean>{
        final Context context;
        /**
         * When true, an error or a blocked wedding room clears the stored live scene, if it equals
         * scene.
         */
        final boolean resetPending;
        final String scene;
        final String roomId;
        final String anchorId;
        final   String redAirTag;
        /**
         * "1" sends EVENT_CODE_0188 instead of finishing a screen, but only when the caller is not
         * a LivePlayActivity.
         */
        final  String eventFlag;
        /**
         * "1" finishes the live screen that ContentFragment.current belongs to. It is checked only
         * after eventFlag, and only on the plain (non-wedding) path.
         */
        final String closeLiveFlag;

        LiveJoinCallback(Context context, boolean resetPending, String scene, String roomId, String anchorId, String redAirTag, String eventFlag, String closeLiveFlag) {
            this.context = context;
            this.resetPending = resetPending;
            this.scene = scene;
            this.roomId = roomId;
            this.anchorId = anchorId;
            this.redAirTag = redAirTag;
            this.eventFlag = eventFlag;
            this.closeLiveFlag = closeLiveFlag;
        }

        @Override
        public void doAfterAscTaskSuccess(CheckLiveStatusBean data) {
            // A null status does nothing: no room opens and no scene is cleared.
            if(data!=null){
                if(StringUtils2.isNotEmpty(data.getMarry_id())){
                    // The wedding fetch takes over. This callback is passed along so that the
                    // inner callback can read eventFlag.
                    FetchMarryLiveSetTask task = new FetchMarryLiveSetTask(new LiveJoinCallback.MarryLiveCallback(this, data), data.getMarry_id());
                    task.executeTask();
                }else {
                    // The stream held by CurrentStreamHolder is released before the new player
                    // activity starts.
                    if(CurrentStreamHolder.getCurrent()!=null){
                        CurrentStreamHolder.getCurrent().release();
                    }
                    Intent intent = new Intent(context, LiveTypeManager.getInstance().getLivePlayClass());
                    intent.putExtra("liveRoomId", roomId);
                    intent.putExtra("liveAnchorId", anchorId);
                    intent.putExtra("nickname", data.getNickname());
                    intent.putExtra("extCapture", false);
                    intent.putExtra("orientation", false);
                    if (StringUtils2.isNotEmpty(data.getFettle())) {
                        intent.putExtra("fettle", data.getFettle());
                    }
                    if (StringUtils2.isNotEmpty(data.getBgpic())) {
                        intent.putExtra("liveBgPic", data.getBgpic());
                    }
                    // The link's own red tag wins. Only when it is empty and the caller is a
                    // LivePlayActivity is that screen's tag carried over.
                    String redTag = redAirTag;
                    if (StringUtils2.isEmpty(redTag) && context instanceof LivePlayActivity) {
                        if (StringUtils2.isNotEmpty(((LivePlayActivity) context).redAirTag)) {
                            redTag = ((LivePlayActivity) context).redAirTag;
                        }
                    }
                    if (StringUtils2.isNotEmpty(redTag)) {
                        intent.putExtra("red_air_tag", redTag);
                    }
                    // A playback screen is always finished. A live screen is finished in place of
                    // the flag branches, so eventFlag and closeLiveFlag matter only when the
                    // caller is not a LivePlayActivity.
                    if (context instanceof PlaybackActivity){
                        ((PlaybackActivity) context).finish();
                        ((PlaybackActivity) context).releaseLiveManager();
                    }

                    if(context instanceof LivePlayActivity){
                        ((LivePlayActivity) context).finish();
                        ((LivePlayActivity) context).releaseLiveManager();
                    }else if("1".equals(eventFlag)){
                        EventBus2.getInstance().sendEvent(new EventMessage("EVENT_CODE_0188"));
                    }else if("1".equals(closeLiveFlag)){
                        // Finishes the fragment's live screen only if it is not already finishing
                        // or destroyed, and releases its live manager.
                        if(ContentFragment.current != null && ContentFragment.current.getContext()  instanceof  LivePlayActivity){
                            LivePlayActivity lpa = (LivePlayActivity) ContentFragment.current.getContext();
                            if(!lpa.isFinishing() && !lpa.isDestroyed()){
                                lpa.finish();
                                lpa.releaseLiveManager();
                            }
                        }
                    }

                    // The new room starts after the old screen is told to finish.
                    // RecommendRoomTask.resume then lets recommendations run again.
                    context.startActivity(intent);
                    RecommendRoomTask.resume();
                }
            }
        }

        @Override
        public void doAfterAscTaskError(NetResult data) {
            // With resetPending false, as runLinkHandler passes it, only the toast below has an
            // effect.
            resetPendingScene(resetPending, false, scene);
            // A null result shows the network error text in place of the server message.
            ToastUtils.show(data != null ? data.getMessage() : "网络异常，请检查网络");
        }
        /**
         * The wedding variant of the join. It reads context, ids and flags from the enclosing
         * LiveJoinCallback, and outer refers to that same instance.
         */
        class MarryLiveCallback implements AsyncTaskCallback<MarrySetLiveBean> {
            final CheckLiveStatusBean statusBean;
            final LiveJoinCallback outer;
            MarryLiveCallback(LiveJoinCallback outer,CheckLiveStatusBean liveStatusBean){
                this.statusBean = liveStatusBean;
                this.outer = outer;
            }
            @Override
            public void doAfterAscTaskSuccess(MarrySetLiveBean data) {
                // A true result from checkLivePermission stops the join here, after clearing the
                // pending scene when resetPending is set.
                if(MarryLiveActionManager.getInstance().checkLivePermission(context,data)){
                    resetPendingScene(resetPending, false, scene);
                    return;
                }

                if(CurrentStreamHolder.getCurrent()!=null){
                    CurrentStreamHolder.getCurrent().release();
                }
                Intent intent = new Intent(context, LiveTypeManager.getInstance().getLivePlayClass());
                intent.putExtra("liveRoomId", roomId);
                intent.putExtra("liveAnchorId", anchorId);
                intent.putExtra("extCapture", false);
                intent.putExtra("orientation", false);
                // Marks the player as a wedding play. It passes the wedding id and the full
                // settings as JSON, plus the room token, state and background when each is
                // present.
                intent.putExtra("isMarryPlay", true);
                intent.putExtra("marryId", statusBean.getMarry_id());
                intent.putExtra("marrySetLiveBean",new GsonParser().toJsonString(data));
                if (StringUtils2.isNotEmpty(statusBean.getRoomtoken())) {
                    intent.putExtra("roomtoken", statusBean.getRoomtoken());
                }
                if (StringUtils2.isNotEmpty(statusBean.getFettle())) {
                    intent.putExtra("fettle", statusBean.getFettle());
                }
                if(data != null && data.getData() != null){
                    if (StringUtils2.isNotEmpty(data.getData().getBg_url())) {
                        intent.putExtra("liveBgPic",data.getData().getBg_url());
                    }
                }
                // Unlike the plain path, there is no fallback to the current screen's red tag.
                if (StringUtils2.isNotEmpty(redAirTag)) {
                    intent.putExtra("red_air_tag", redAirTag);
                }
                if (context instanceof PlaybackActivity){
                    ((PlaybackActivity) context).finish();
                    ((PlaybackActivity) context).releaseLiveManager();
                }

                // This path has no closeLiveFlag branch.
                if(context instanceof LivePlayActivity){
                    ((LivePlayActivity) context).finish();
                    ((LivePlayActivity) context).releaseLiveManager();
                }else if("1".equals(outer.eventFlag)){
                    EventBus2.getInstance().sendEvent(new EventMessage("EVENT_CODE_0188"));
                }
                context.startActivity(intent);
                RecommendRoomTask.resume();
            }

            @Override
            public void doAfterAscTaskError(NetResult data) {
                resetPendingScene(resetPending, false, scene);
                ToastUtils.show(data.getMessage());
            }
        }
    }

    // Clears the stored scene once the room it points to has been entered, then resumes recommendations.
    static void resetPendingScene(boolean inRoom, boolean forLogin, String roomId) {
        // Example: with lastLiveTag "r1", resetPendingScene(true, false, "r1") empties it; with
        // "r2" the tag stays. Recommendations resume either way, but a false first argument
        // returns before both steps.
        if (!inRoom) {
            return;
        }
        if (equalsNullSafe(roomId, getPendingScene(forLogin))) {
            storeScene(forLogin, "");
        }
        RecommendRoomTask.resume();
    }

    /**
     * Chat room scenes keep their target on ChatRoomChatActivity.pendingTargetId. "audio_room"
     * goes to the audio room controller's roomName, and any other scene goes to
     * FindActivityNew.lastLiveTag; these are the same two slots that getPendingScene reads.
     */
    private static void storePendingRoom(String type, String roomId) {
        if (DiscoverRecommendRoomBean.isChatRoomScene(type)) {
            ChatRoomChatActivity.pendingTargetId = roomId;
        } else {
            storeScene("audio_room".equals(type), roomId);
        }
    }

    /**
     * Keeps, in order, the &-separated items that do not start with removed. The match is by
     * prefix, so removing "a" from "a=1&b=2&ab=3" gives "b=2". An empty content or an empty
     * removed returns "".
     */
    public static String removeQueryParam(String content, String removed) {
        StringBuilder result = new StringBuilder();
        if (StringUtils2.isNotEmpty(content) && StringUtils2.isNotEmpty(removed)) {
            for (String item : content.split("&")) {
                if (!item.startsWith(removed)) {
                    // Adds & only once an item has been kept, so the result never starts with a
                    // separator.
                    if (StringUtils2.isNotEmpty(result.toString())) {
                        result.append("&");
                    }
                    result.append(item);
                }
            }
        }
        return result.toString();
    }

    /**
     * true writes the audio room controller's roomName, false writes FindActivityNew.lastLiveTag.
     * getPendingScene reads the same pair, chosen by the same flag.
     */
    private static void storeScene(boolean inRoom, String scene) {

        if (inRoom) {
            LiveAudioRoomController.getInstance().roomName = scene;
        } else {
            FindActivityNew.lastLiveTag = scene;
        }
    }

    /**
     * A given list tag wins; otherwise the scene's default list tag is used, the same rule as
     * buildListUrl.
     */
    private static String resolveListTag(String scene, String listTag) {
        if (StringUtils2.isNotEmpty(listTag)) {
            return listTag;
        }
        return DiscoverRecommendRoomBean.listTagOf(scene);
    }

    /**
     * true reads the audio room slot and false the live slot, matching storeScene.
     */
    private static String getPendingScene(boolean withRoom) {
        if (withRoom) {
            return LiveAudioRoomController.getInstance().roomName;
        }
        return FindActivityNew.lastLiveTag;
    }

    private static void showFirstVideoMatchAnnounce(final Context context) {
        // first_video_match holds the announcement text. first_video_match_show becomes "1" once
        // the user confirms.
        String first_video_match = PreferenceUtils.getString("first_video_match", "");
        String first_video_match_show = PreferenceUtils.getString("first_video_match_show", "");
        // The announcement shows while the text is non-empty and has not been confirmed.
        // Confirming opens the searching screen and records the flag, so later calls skip straight
        // to openBoySearching.
        if (!TextUtils.isEmpty(first_video_match) && !"1".equals(first_video_match_show)) {
            AnnounceDialog announceDialog = new AnnounceDialog(context);
            announceDialog.setListener(new AnnounceDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    openBoySearching(context);
                    PreferenceUtils.putString("first_video_match_show", "1");
                }
            });
            announceDialog.showUsageGuide(first_video_match, 1);
        } else {
            openBoySearching(context);
        }
    }

    public static String getQueryString(String url) {
        String[] arr;
        if (url.contains("?")) {
            arr = url.split("\\?");
            if (arr.length >= 2) {
                return arr[1];
            }
        }
        return "";
    }

    /**
     * Returns the rest of the first item that starts with prefix, so ("title=hi&x=1", "title=")
     * gives "hi". The prefix is matched literally: "t" would also match and give "itle=hi".
     */
    public static String getParamPrefixValue(String query, String prefix) {
        if (StringUtils2.isNotEmpty(query) && StringUtils2.isNotEmpty(prefix)) {
            String[] params = query.split("&");
            for (String component : params) {
                if (component.startsWith(prefix)) {
                    return component.substring(prefix.length());
                }
            }
        }
        return "";
    }

    // Asks before switching while the other kind of match is still searching.
    private static void confirmMatchSwitch(final Context context, final int mode) {
        // Only an Activity can host the dialog; any other context does nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        // Mode 0 asks while the audio search flag is up, and mode 1 asks while the video talk flag
        // is up. In any other case the switch goes straight to handleMatchPopup.
        if ((BoySearchingActivity.sPendingMatchRequest && mode == 0) || (BoyVideoTalkSearchingActivity.isMatching && mode==1)) {
            CustomObdarioDialogs dialog = new CustomObdarioDialogs(context);
            dialog.setTitle("温馨提示");
            dialog.setPlainMessage(mode == 0 ? "确定停止语音速配，并进入视频速配吗？" : (mode == 1 ? "确定停止视频速配，并进入语音速配吗？" : ""));
            dialog.setCancelable(true);
            dialog.setButtonTexts("确定", "取消", null);
            dialog.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                @Override
                public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object param1, Object param2) {
                    if (DialogEnum.DialogPick.ok.equals(pick)) {
                        // The other kind of search is quit first; the new one starts only when that succeeds.
                        AscTaskCallback quitDone = new AscTaskCallback() {
                            @Override
                            public void doAfterAscTask(BaseBean baseBean) {
                                // Only errno 0 clears the flag and continues to the new search.
                                // Any other answer shows its content, and nothing opens.
                                if (baseBean.getErrno() == 0) {
                                    if (mode == 0) {
                                        BoySearchingActivity.sPendingMatchRequest = false;
                                    } else {
                                        BoyVideoTalkSearchingActivity.isMatching = false;
                                    }
                                    handleMatchPopup(context, mode);
                                } else {
                                    ToastUtil.showToast(baseBean.getContent());
                                }
                            }
                        };
                        // Mode 0 quits the audio search and mode 1 the video one, that is, the
                        // kind still running.
                        if (mode == 0) {
                            new AudioMatchQuitTask(quitDone).execute(new String[0]);
                        } else {
                            new VideoMatchQuitTask(quitDone).execute(new String[0]);
                        }
                    }
                }
            });
            dialog.show();

        } else {
            handleMatchPopup(context, mode);
        }
    }

    /**
     * A CommonTagBean payload gets the full tag handling under the caller's tag name. Any other
     * payload shows only its message, and a null result does nothing.
     */
    private static void handleTagResult(Context context, NetResult netResult, String tag) {
        if (netResult != null) {
            if (netResult.getData() instanceof CommonTagBean) {
                CommonTagBean data = (CommonTagBean) netResult.getData();
                handleTagBean(data, context, tag);
            } else {
                ToastUtils.show(netResult.getMessage());
            }
        }
    }

    public static void loadH5Ad(final Context context, String ad_id) {
        // show needs a live Activity, so destroyed or non-Activity contexts stop here. The ad user
        // carries the encrypted user id, the nickname and the avatar.
        if(DeviceHelper.isContextDestroyed(context)) return;
        if (!(context instanceof Activity)) return;
        try {
            ZJH5Ad.loadAd(ad_id, new ZjUser(DeviceUiUtils.encryptServerString(AppSession.getInstance().getUserId()), ApplicationBase.getUserInfo().getNickname(), ApplicationBase.getUserInfo().getAvatar()), new ZJH5AdLoadListener() {
                @Override
                public void onAdLoaded(@NonNull ZJH5Ad ad) {
                    // Checked again because loading is asynchronous and the screen may have closed
                    // in the meantime.
                    if(DeviceHelper.isContextDestroyed(context)) return;
                    ad.show((Activity) context);
                }

                @Override
                public void onError(int code, @NonNull String message) {
                    // 广告加载失败回调，此处可添加媒体的相关逻辑，比如加载本地默认广告 or 其他
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The first of these that applies wins: popup, then tag, then the errno 619 dialog, then the
     * content toast. A null context or bean does nothing.
     */
    public static void handleTagBean(CommonTagBean bean, Context context, String tag) {
        if (context == null) return;
        if (bean == null) return;
        if (bean.getPopup() != null) {
            // These three wedding tags use the plain popup. Every other tag uses the typed popup
            // with type 5.
            if ("my_wedding_invite_status".equals(tag) || "marry_reserve_gift".equals(tag)|| "check_marry_wedding_success".equals(tag)) {
                new DialogButtonHandler().showPopup(context,  bean.getPopup());
            } else {
                new DialogButtonHandler().showTypedPopup(context, 5, "", bean.getPopup());
            }
        } else if (StringUtils2.isNotEmpty(bean.getTag())) {
            openTag(bean.getTag(), context);
        } else {
            if (bean.getErrno() == 619) {
                CommonUtils.showCommonDialog(context);
            } else if (StringUtils2.isNotEmpty(bean.getContent())) {
                ToastUtils.show(bean.getContent());
            }
        }
    }

    /**
     * Returns false only for an empty tag. Userinfo links return true even when nothing opens.
     */
    public static boolean handleDeepLink(String tag, String label, Context context) {
        if (StringUtil2.isEmpty(tag)) {
            return false;
        }
        if (tag.startsWith("obdario://userinfo")) {
            String userid = findUrlParam(tag, "userid");
            String open_dialog = findUrlParam(tag, "open_dialog");
            // A link to another user's info with open_dialog=1, while the chat room screen is
            // resumed, is handed to openTag, and its result is returned.
            if (StringUtils2.isNotEmpty(userid) && "1".equals(open_dialog) && !userid.equals(AppSession.getInstance().getUserId())) {
                ChatRoomChatActivity currentInstance = ChatRoomChatActivity.currentInstance;
                if (currentInstance != null && currentInstance.isResumed) {
                    return openTag(tag, context);
                }
            }
            if (StringUtil2.isNotEmpty(userid)) {
                if (OfficialServiceChat.isJumpAllowed(userid)) {
                    // xms_8000 is the source passed when the caller is a ChatActivity; other
                    // callers pass "".
                    UserInfoDetailLauncher.startUserInfoDetail(context, userid, context instanceof ChatActivity ? "xms_8000" : "");
                }
            }
            return true;
        } else {
            return openTag(tag, context);
        }
    }

    /**
     * Maps a link to a screen by prefix. Empty or unmatched links fall back to MainTabActivity. It
     * can also return null after a toast or for a popup's answers (close, tag_confirm: their popup's
     * listener acts on them), so callers must handle null.
     */
    public static Class resolveActivityClass(String url) {
        // Prefixes are tested top to bottom with startsWith, so a longer prefix must come before a
        // shorter one it begins with. Examples are live_list before live,
        // cp_commemoration_day_edit before cp_commemoration_day, and karma_stone_submit before
        // karma_stone.
        if (StringUtil2.isNotEmpty(url)) {
            // Every non-empty link is logged before matching.
            AppLogs.e("parse", "parse:" + url);
            if (url.startsWith("obdario://giftshop")) {
                return GiftShopActivity.class;
            }
            if (url.startsWith("obdario://live_list")) {
                return MainTabActivity.class;
            }
            // Through openTag, this is reached only for links whose host runLinkHandler does not
            // claim, such as other names that begin with live.
            if (url.startsWith("obdario://live")) {
                return LiveTypeManager.getInstance().getLivePlayClass();
            }
            if (url.startsWith("obdario://room_list")) {
                // The chat square when it is enabled, otherwise the room list.
                return ChatRoomManager.getInstance().isChatSquareEnabled(false) ? ChatSquareActivity.class : ChatRoomListActivity.class;
            } else if (url.startsWith("obdario://share")) {
                AppLogs.e("Ryan", "obdario://share");
                return ShareUsActivity.class;
            } else if (url.startsWith("obdario://userinfo")) {
                return UserInfoDetailActivity.class;
            } else if (url.startsWith("obdario://family_detail")) {
                return FamilyInfoDetailActivity.class;
            } else if (url.startsWith("obdario://car_list")) {
                return CarStoreActivity.class;
            } else if (url.startsWith("obdario://truename_verify")) {   // the verification centre's real-name row
                return com.obdario.live.streaming.activity.IdentificationActivity.class;
            } else if (url.startsWith("obdario://xiaomishu_offline")) {
                return SetHelpActivity.class;
            } else if (url.startsWith("obdario://blog")) {
                return DynamicListActivity.class;
            } else if (url.startsWith("obdario://follow")) {
                return FocusListActivity.class;
            } else if (url.startsWith("obdario://funs")) {
                return FansListActivity.class;
            } else if (url.startsWith("obdario://settings")) {
                return MoreSettingActivity.class;
            } else if (url.startsWith("obdario://feedback")) {
                return SetFanngkActivity.class;
            } else if (url.startsWith("obdario://noalarm")) {
                return SetNotDisturbActivity.class;
            } else if (url.startsWith("obdario://mycredit")) {
                // Payment style "1" picks the new recharge screen. The payment prefix further down
                // uses the same rule.
                return "1".equals(ApplicationBase.getAfterBean().getPayment_style()) ? RechargeCoinsActivityNew.class : RechargeCoinsActivity.class;
            } else if (url.startsWith("obdario://setinfo")) {
                return UserBaseInfoActivity.class;
            } else if (url.startsWith("obdario://signsound")) {
                return UserSignatureAudioActivity.class;
            } else if (url.startsWith("obdario://tasklist")) {
                return FreeEarnCoinActivity.class;
            } else if (url.startsWith("obdario://shopping")) {
                return SetHelpActivity.class;
            } else if (url.startsWith("obdario://randomchat")) {
                return MatchActivityRouter.getAudioSearchActivity();
            } else if (url.startsWith("obdario://randomVideoChat")) {
                return MatchActivityRouter.getVideoSearchActivity();
            } else if (url.startsWith("obdario://check_upgrade")) {
                return SetAboutActivity.class;
            } else if (url.startsWith("obdario://viplist")) {
                return VipActivity.class;
            } else if (url.startsWith("obdario://buy_privilege")) {
                return PrivilegeActivity.class;
            } else if (url.startsWith("obdario://noble_buy")) {
                return PrivilegeActivity.class;
            } else if (url.equals("obdario://family") || url.startsWith("obdario://family?")) {
                return com.obdario.family.activity.FamilyActivity.class;
            } else if (url.startsWith("obdario://prop_shop")) {
                return com.obdario.view.activity.PropsStoreActivity.class;
            } else if (url.startsWith("obdario://super_number_pay")) {
                return com.obdario.me.view.activity.SuperNumberPayActivity.class;
            } else if (url.startsWith("obdario://super_name")) {
                return com.obdario.me.view.activity.SuperNumberMallActivity.class;
            } else if (url.startsWith("obdario://avatar_frame_info")) {
                return com.obdario.avatarframe.activity.AvatarFrameInfoActivity.class;
            } else if (url.startsWith("obdario://avatar_verify")) {
                // avatar_verify "1" (already passed) and "3" (awaiting review) show a toast and
                // return null. "0" and any other value open the photo screen.
                if ("1".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                    ToastUtils.showText("你已通过真人认证");
                    return null;
                }
                if ("0".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                    return SetYourPhotoActivity.class;
                } else if ("3".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                    ToastUtils.showText("你已提交认证，请等待系统审核");
                    return null;
                }
                return SetYourPhotoActivity.class;
            } else if (url.startsWith("obdario://modellist")) {
                // Medal page style "2" picks the new list. A missing config, or any other style,
                // uses the old one.
                if (ApplicationBase.getAfterBean() != null && "2".equals(ApplicationBase.getAfterBean().getMedal_page_style())) {
                    return GetMedalListNewActivity.class;
                } else {
                    return GetMedalListActivity.class;
                }
            } else if (url.startsWith("obdario://payment")) {
                return "1".equals(ApplicationBase.getAfterBean().getPayment_style()) ? RechargeCoinsActivityNew.class : RechargeCoinsActivity.class;
            } else if (url.startsWith("obdario://app_font_setting")) {
                return AppFontSettingActivity.class;
            } else if (url.startsWith("obdario://audio_room_list")) {
                return LiveAudioRoomListActivity.class;
            } else if (url.startsWith("obdario://avatar_frame_mall")) {
                return AvatarFrameMallActivity.class;
            } else if (url.startsWith("obdario://call_msg_setting")) {
                return ChargeSettingActivity.class;
            } else if (url.startsWith("obdario://check_network")) {
                return CheckNetworkActivity.class;
            } else if (url.startsWith("obdario://common_setting")) {
                return CommonSettingActivity.class;
            } else if (url.startsWith("obdario://cp_from_invite")) {
                return CPInviteActivity.class;
            } else if (url.startsWith("obdario://cp_love_confession")) {
                return com.obdario.cp.activity.CpLoveConfessionActivity.class;
            } else if (url.startsWith("obdario://cp_to_invite")) {
                return CpBeInviteActivity.class;
            } else if (url.startsWith("obdario://cp_inviting")) {
                return CpInviteSucceedActivity.class;
            } else if (url.startsWith("obdario://cp_history_list")) {
                return CpHistoryListActivity.class;
            } else if (url.startsWith("obdario://cp_home")) {
                return CpHomePageActivity.class;
            } else if (url.startsWith("obdario://cp_level_home")) {
                return CpLevelActivity.class;
            } else if (url.startsWith("obdario://cp_setting_page")) {
                return CpSettingActivity.class;
            } else if (url.startsWith("obdario://cp_relieve_page")) {
                return CpDissolveRelationshipActivity.class;
            } else if (url.startsWith("obdario://cp_diary")) {
                return CpDailyActivity.class;
            } else if (url.startsWith("obdario://cp_commemoration_day_edit")) {
                return CpAddMemorialDayActivity.class;
            } else if (url.startsWith("obdario://cp_commemoration_day")) {
                return com.obdario.cp.activity.CpMemorialDayActivity.class;
            } else if (url.startsWith("obdario://cp_ring_box")) {
                return com.obdario.cp.activity.CpRingBoxActivity.class;
            } else if (url.startsWith("obdario://cp_gift_list")) {
                return com.obdario.cp.activity.CpGiftListActivity.class;
            } else if (url.startsWith("obdario://cp_unfold_screen_introduce")) {
                return com.obdario.cp.activity.CpUnfoldScreenIntroduceActivity.class;
            } else if (url.startsWith("obdario://cp_unfold_screen_edit")) {
                return com.obdario.cp.activity.CpUnfoldScreenEditActivity.class;
            } else if (url.startsWith("obdario://cp_album")) {
                return com.obdario.cp.activity.CpAlbumActivity.class;
            } else if (url.startsWith("obdario://cp_love_lock")) {
                return com.obdario.cp.activity.CpLockActivity.class;
            } else if (url.startsWith("obdario://cp_achieve")) {
                return com.obdario.cp.activity.CpAchieveActivity.class;
            } else if (url.startsWith("obdario://cp_setting_name")) {
                return com.obdario.cp.activity.CpSettingTitleActivity.class;
            } else if (url.startsWith("obdario://cp_setting_rank?")) {
                return com.obdario.cp.activity.CpSettingRankActivity.class;
            } else if (url.startsWith("obdario://cp_rank")) {
                return com.obdario.cp.activity.CpRankActivity.class;
            } else if (url.startsWith("obdario://cp_value_detail")) {
                return com.obdario.cp.activity.CpValueDetailActivity.class;
            } else if (url.startsWith("obdario://karma_stone_submit")) {
                return com.obdario.threestone.view.ThreeStoneSubmitActivity.class;
            } else if (url.startsWith("obdario://karma_stone")) {
                return com.obdario.threestone.view.ThreeStoneHomeActivity.class;
            } else if (url.startsWith("obdario://cp_sweet_qa")) {
                return CpQuestionAnswersActivity.class;
            } else if (url.startsWith("obdario://cp_sweet_answer")) {
                return CpAnswersActivity.class;
            } else if (url.startsWith("obdario://star_wish_home?go_notification=1")) {
                return com.obdario.starwish.view.StarWishNoticeActivity.class;
            } else if (url.startsWith("obdario://star_wish_my")) {
                return com.obdario.starwish.view.StarWishMyListActivity.class;
            } else if (url.startsWith("obdario://fit_degree")) {
                return com.obdario.me.view.activity.FitDegreeActivity.class;
            } else if (url.startsWith("obdario://marriage_square")) {
                return com.obdario.marriage.activity.MarriageProposalActivity.class;
            } else if (url.startsWith("obdario://marry_introduction")) {
                return com.obdario.marry.activity.MarryIntroduceActivity.class;
            } else if (url.startsWith("obdario://marry_reserve")) {
                return com.obdario.marry.activity.MarryMakeAppointmentActivity.class;
            } else if (url.startsWith("obdario://marry_my_wedding")) {
                return com.obdario.marry.activity.MarryWeddingActivity.class;
            } else if (url.startsWith("obdario://marry_wedding_result")) {
                return com.obdario.marry.activity.MarryWeddingResultActivity.class;
            } else if (url.startsWith("obdario://marry_current")) {
                return com.obdario.marry.activity.MarryAtPresentActivity.class;
            } else if (url.startsWith("obdario://marry_history")) {
                return com.obdario.marry.activity.MarryHistoryActivity.class;
            } else if (url.startsWith("obdario://ring_info")) {
                return com.obdario.ring.activity.RingInfoActivity.class;
            } else if (url.startsWith("obdario://marry_invite_compere")) {
                return MarryInviteVipActivity.class;
            } else if (url.startsWith("obdario://video_dating_preview")) {
                return VideoDatingPreviewActivity.class;
            } else if (url.startsWith("obdario://video_dating_home")) {   // the discover tab's video_dating row (the stand-in's link)
                return com.obdario.dating.activity.VideoDatingHomeActivity.class;
            } else if (url.startsWith("obdario://ranks")) {   // the discover hub's ranking row (curShowName: the ranking shown)
                return com.obdario.view.activity.RankingActivity.class;
            } else if (url.startsWith("webview://")) {
                return SetHelpActivity.class;
            } else if (url.startsWith("obdario://close") || url.startsWith("obdario://tag_confirm")) {
                return null;
            }
        }
        // An empty url and every link that matched nothing land here.
        return MainTabActivity.class;
    }

    private static void handleMatchPopup(Context context, int mode) {
        // The preference defaults to "1". In that case mode 0 opens the video talk search and mode
        // 1 the searching screen straight away. Any other stored value goes through handleOnClick,
        // whose targets may show a first-time announcement first.
        if ("1".equals(PreferenceManager2.getInstance().getString("common_KEY_ENTER_MATCH_POPUP", "1"))) {
            switch (mode) {
                case 0:
                    openVideoTalkSearching(context);
                    break;
                case 1:
                    openBoySearching(context);
                    break;
            }
        } else {
            handleOnClick(context, mode);
        }
    }

    public static String getUrlParam(String url, String key) {
        String result = "";
        if (StringUtil2.isNotEmpty(url) && url.contains("?")) {
            try {
                String params_str = url.substring(url.indexOf("?") + 1, url.length());
                String[] params_array = params_str.split("&");
                for (int i = 0; i < params_array.length; i++) {
                    String item_str = params_array[i];
                    if (item_str.startsWith(key + "=")) {
                        result = item_str.replace(key + "=", "");
                        break;
                    }
                }
            } catch (Exception e) {
                result = "";
            }
            try {
                result = URLDecoder.decode(result, "UTF-8");
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Unlike getUrlParam, an item matches when key= appears anywhere in it, not only at its start.
     * Only key "title" is URL-decoded; any other value is returned raw, so "a%20b" stays as it is.
     */
    public static String findUrlParam(String url, String key) {
        String result = "";
        if (StringUtil2.isNotEmpty(url) && url.contains("?")) {
            try {
                String params_str = url.substring(url.indexOf("?") + 1, url.length());
                String[] params_array = params_str.split("&");
                if (params_array != null) {
                    for (int i = 0; i < params_array.length; i++) {
                        String item_str = params_array[i];
                        if (item_str.contains(key + "=")) {
                            result = item_str.replace(key + "=", "");
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                result = "";
            }
            try {
                if ("title".equals(key)) {
                    result = URLDecoder.decode(result, "UTF-8");
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * The link string is passed on as a user id. The detail page opens only when
     * OfficialServiceChat allows that id.
     */
    private static void openLinkInChat(Context context, String link) {
        if (StringUtil2.isNotEmpty(link)) {
            if (OfficialServiceChat.isJumpAllowed(link)) {
                UserInfoDetailLauncher.startUserInfoDetail(context, link, context instanceof ChatActivity ? "xms_8000" : "");
            }
        }
    }

    // Stores an @-mention per room for the current user and notifies the UI.
    public static void recordAtMe(String userId, String messageTxt, String roomType, String messageId) {
        GsonParser gsonParser = new GsonParser();
        // The key is "atme" plus the logged-in user's id, so each account keeps its own list.
        String atMeString = PreferenceUtils.getString("atme" + ApplicationBase.getUserBean().getUserid(), "");
        List<AtMeBean> atMeBeans = TextUtils.isEmpty(atMeString) ? new ArrayList<>() : (ArrayList<AtMeBean>) gsonParser.parseType(atMeString, new TypeToken<ArrayList<AtMeBean>>() {
        }.getType());

        if (atMeBeans == null) {
            atMeBeans = new ArrayList<>();
        }
        AtMeBean targetAtMe = null;
        // userId is compared with each entry's messageroomid. An empty userId never matches, so it
        // always adds a new entry.
        for (int i = 0; i < atMeBeans.size(); i++) {
            AtMeBean atMeBean = atMeBeans.get(i);
            if (!TextUtils.isEmpty(userId)) {
                if (userId.equals(atMeBean.getMessageroomid())) {
                    targetAtMe = atMeBean;
                    break;
                }
            }
        }
        // A new room starts at count 1 with one message id. An existing room adds one to its count
        // and takes the latest text and room type. For example, count 2 with [m1, m2] plus m3
        // becomes count 3 with [m1, m2, m3].
        if (targetAtMe == null) {
            AtMeBean atMe = new AtMeBean();
            atMe.setMessageroomid(userId);
            atMe.setMsg_nums(1);
            atMe.setText(messageTxt);
            atMe.setRoomtype(roomType);
            List<String> list = new ArrayList<>();
            list.add(messageId);
            atMe.setAtMsgIdList(list);
            atMeBeans.add(atMe);
        } else {
            targetAtMe.setMessageroomid(userId);
            targetAtMe.setMsg_nums(targetAtMe.getMsg_nums() + 1);
            targetAtMe.setText(messageTxt);
            targetAtMe.setRoomtype(roomType);
            List<String> atMsgIdList = targetAtMe.getAtMsgIdList();
            if (atMsgIdList == null) atMsgIdList = new ArrayList<>();
            // A message id that is already recorded returns before anything is saved. The count
            // change on the entry in memory is dropped, and no notification goes out.
            if (atMsgIdList.contains(messageId)) {
                return;
            } else {
                atMsgIdList.add(messageId);
            }
            targetAtMe.setAtMsgIdList(atMsgIdList);
        }
        String atmeSaveJson = gsonParser.toJsonString(atMeBeans);
        PreferenceUtils.putString("atme" + ApplicationBase.getUserBean().getUserid(), atmeSaveJson);
        // Family mentions also post chat_EVENT_CODE_004 when the IM check passes.
        if ("myfamily".equals(roomType) && RensaVioIMManager.getInstance().checkYunxinEnabled()) {
            EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_004", true));
        }
        // The broadcast and the discover page's code 2 need both a room id and some text.
        if (StringUtil2.isNotEmpty(userId) && StringUtil2.isNotEmpty(messageTxt)) {
            Intent intent = new Intent(BroadcastActions.chatRoomAtMeTips);
            ApplicationBase.instance.sendBroadcast(intent);
            RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg<>(2, null));
        }
    }


    private static void openVideoTalkSearching(final Context context) {
        // A running video talk search is quit first. Only errno 0 clears its flag and opens a
        // fresh search; any other answer shows its content and opens nothing.
        if (BoyVideoTalkSearchingActivity.isMatching) {
            new VideoMatchQuitTask(new AscTaskCallback() {
                @Override
                public void doAfterAscTask(BaseBean baseBean) {
                    if (baseBean.getErrno() == 0) {
                        BoyVideoTalkSearchingActivity.isMatching = false;
                        Intent intent = new Intent(context, MatchActivityRouter.getVideoTalkSearchingActivity());
                        context.startActivity(intent);
                    } else {
                        ToastUtil.showToast(baseBean.getContent());
                    }
                }
            }).execute(new String[0]);
        } else {
            Intent intent = new Intent(context, MatchActivityRouter.getVideoTalkSearchingActivity());
            context.startActivity(intent);
        }
    }


    private static void startPrivateLiveAnchor(final Context context) {
        // 权限检测
        if (!PermissionUtils.hasPermissions(context, "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO").navigation();
            return;
        }

        // While the static running flag is set, further calls return at once. It is set here,
        // before the init task starts.
        if (PrivateLiveInitTask.running) {
            return;
        }
        PrivateLiveInitTask.running = true;

        new PrivateLiveInitTask(new AsyncTaskCallback<PrivateLiveInitResultBean>() {

            @Override
            public void doAfterAscTaskSuccess(PrivateLiveInitResultBean result) {
                // The init result travels to the anchor screen whole, under "data".
                Intent intent = new Intent(context, PrivateLiveAnchorActivity.class);
                intent.putExtra("data", result);
                context.startActivity(intent);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.show(netResult.getMessage());
            }
        }).execute();

    }

    private static void enterPrivateLive(final Context context, String tag) {
        // 权限检测
        if (!PermissionUtils.hasPermissions(context, "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO").navigation();
            return;
        }

        // 这里可能进入太快，会出现两个正在进行的请求
        if (PrivateLiveEnterTask.running) {
            return;
        }
        PrivateLiveEnterTask.running = true;

        // The confirm-popup status is stored per user and sent with the link's query.
        String status = PreferenceManager2.getInstance().getString("privatelive_SP_PRIVATE_LIVE_CONFIRM_POPUP" + AppSession.getInstance().getUserId());
        String params = parseParams(tag);
        final String roomId = getParameter(tag, "roomid");
        PrivateLiveEnterTask task = new PrivateLiveEnterTask(
                params,
                status,
                new AsyncTaskCallback<PrivateLiveEnterResult>() {
                    @Override
                    public void doAfterAscTaskSuccess(PrivateLiveEnterResult privateLiveEnterResult) {
                        // A null result or null data opens nothing.
                        if (privateLiveEnterResult == null || privateLiveEnterResult.getData() == null) {
                            return;
                        }
                        // A confirm popup from the server takes the place of entering the room.
                        // Otherwise the anchor screen opens with the link's room id and the
                        // background, which is empty when null.
                        if (privateLiveEnterResult.getData().getConfirm_popup() != null) {
                            DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
                            dialogButtonHandler.showConfirmPopup(context, privateLiveEnterResult.getData().getConfirm_popup(), 0, true);
                        } else {
                            Intent intent = new Intent(context, PrivateLiveAnchorActivity.class);
                            intent.putExtra("liveRoomId", roomId);
                            intent.putExtra("bgpic", StringUtils2.emptyIfNull(privateLiveEnterResult.getData().getBgpic()));
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public void doAfterAscTaskError(NetResult netResult) {
                        // Codes 4002 and 4003 also post privatelive_EVENT_CODE_004 with the room
                        // id; every error shows its message.
                        if (netResult.getCode() == 4003 || netResult.getCode() == 4002) {
                            EventBus2.getInstance().sendEvent(new EventMessage<>("privatelive_EVENT_CODE_004", roomId));
                        }
                        ToastUtils.show(netResult.getMessage());
                    }
                });
        task.execute();
    }


    private static void openBoySearching(final Context context) {
        if (BoySearchingActivity.sPendingMatchRequest) {
            new AudioMatchQuitTask(new AscTaskCallback() {
                @Override
                public void doAfterAscTask(BaseBean baseBean) {
                    if (baseBean.getErrno() == 0) {
                        BoySearchingActivity.sPendingMatchRequest = false;
                        Intent intent = new Intent(context, MatchActivityRouter.getSearchingActivity());
                        context.startActivity(intent);
                    } else {
                        ToastUtil.showToast(baseBean.getContent());
                    }
                }
            }).execute(new String[0]);
        } else {
            Intent intent = new Intent(context, MatchActivityRouter.getSearchingActivity());
            context.startActivity(intent);
        }
    }


    /**
     * 互动玩法
     */
    private static void openVideoDatingList(final Context context) {
        // A debounce: calls within 500 ms of the last accepted call return, and a rejected call
        // does not move the timestamp. With calls at 1000, 1300 and 1600 ms, the second is dropped
        // and the third passes, 600 ms after the first.
        if (System.currentTimeMillis() - VideoDatingListTask.lastLoadTime < 500L) {
            return;
        }
        VideoDatingListTask.lastLoadTime = System.currentTimeMillis();
        VideoDatingListTask task = new VideoDatingListTask(
                "0",
                "0",
                "",
                "",
                new AsyncTaskCallback<VideoDatingListResult>() {

                    @Override
                    public void doAfterAscTaskSuccess(VideoDatingListResult videoDatingListResult) {
                        if (context == null) {
                            return;
                        }
                        // EVENT_CODE_0237 goes out before the list opens. The list data travels as
                        // JSON under KEY_DATA.
                        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0237"));
                        Intent intent = new Intent(context, VideoDatingListActivity.class);
                        intent.putExtra("KEY_DATA", new GsonParser().toJsonString(videoDatingListResult.getData()));
                        context.startActivity(intent);

                    }

                    @Override
                    public void doAfterAscTaskError(NetResult netResult) {
                        ToastUtils.show(netResult.getMessage());
                    }
                });
        task.execute();
    }


    /**
     * 互动玩法
     */
    private static void openVideoDatingRecording(final Context context) {
        VideoDatingRecordingTask task = new VideoDatingRecordingTask(
                new AsyncTaskCallback<VideoDatingRecordingBean>() {

                    @Override
                    public void doAfterAscTaskSuccess(VideoDatingRecordingBean bean) {
                        if (context == null) {
                            return;
                        }
                        // 权限检测
                        if (!PermissionUtils.hasPermissions(context, "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
                            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO").navigation(context);
                            return;
                        }
                        EventBus2.getInstance().sendEvent(new EventMessage<String>("EVENT_CODE_0234"));
                        String str_buddy_list = new GsonParser().toJsonString(bean.getData());
                        Intent intent = new Intent(context, VideoDatingRecordingActivity.class);
                        intent.putExtra("KEY_DATA", str_buddy_list);
                        context.startActivity(intent);

                    }

                    @Override
                    public void doAfterAscTaskError(NetResult netResult) {
                        // A null payload shows the message. A recording bean with errno 303 and a
                        // popup shows that popup, with status "1" and not cancellable. Any other
                        // error payload shows nothing.
                        if (netResult.getData() == null) {
                            ToastUtils.show(netResult.getMessage());
                        } else if (netResult.getData() instanceof VideoDatingRecordingBean) {
                            VideoDatingRecordingBean bean = (VideoDatingRecordingBean) netResult.getData();
                            if (context != null && bean.getPopup_dialog() != null) {
                                if (bean.errno == 303) {
                                    bean.getPopup_dialog().setStatus("1");
                                    DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
                                    dialogButtonHandler.showPopupDialog(context, 5, "", bean
                                            .getPopup_dialog());
                                    if (dialogButtonHandler.customDialog != null) {
                                        dialogButtonHandler.customDialog.setCancelable(false);
                                    }
                                }

                            }
                        }
                    }
                });
        task.execute();
    }

    /**
     * An exact room link, or a room link with a query. room_list links do not count.
     */
    private static boolean isRoomLink(String url) {
        return url.startsWith("obdario://room?") || "obdario://room".equals(url);
    }

    private static void joinFamily(final Context context, String blurbId, String cohostId) {
        // A null blurb id becomes empty. Success, and an error that carries a JoinFamilyEntity,
        // share the same result handling.
        JoinFamilyAsyncTask joinFamilyAsyncTask = new JoinFamilyAsyncTask(cohostId, StringUtil2.nullToEmpty(blurbId), new AsyncTaskCallback<JoinFamilyEntity>() {
            @Override
            public void doAfterAscTaskSuccess(JoinFamilyEntity joinFamilyEntity) {
                handleJoinFamilyResult(joinFamilyEntity, context);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (netResult.getData() instanceof JoinFamilyEntity) {
                    JoinFamilyEntity joinFamilyEntity = (JoinFamilyEntity) netResult.getData();
                    handleJoinFamilyResult(joinFamilyEntity, context);
                }
            }
        });
        joinFamilyAsyncTask.execute(new String[0]);
    }

    private static void handleJoinFamilyResult(JoinFamilyEntity joinFamilyEntity, Context context) {
        // Nothing shows once the context is no longer usable.
        if (DeviceHelper.isContextInvalid(context)) {
            return;
        }
        if (joinFamilyEntity != null) {
            // A recommendation popup takes precedence over the content toast. The entity's tag is
            // handled afterwards in either case.
            if (joinFamilyEntity.getPopo_info() != null) {
                CommonFamilyRecommendBean popo_info = joinFamilyEntity.getPopo_info();
                if (popo_info != null) {
                    CustomFamilyRecommendDialog dialog = new CustomFamilyRecommendDialog(context);
                    dialog.setRecommendBean(popo_info);
                    dialog.show();
                }
            } else if (StringUtil2.isNotEmpty(joinFamilyEntity.getContent())) {
                ToastUtils.showText(joinFamilyEntity.getContent());
            }
            if (StringUtil2.isNotEmpty(joinFamilyEntity.getTag())) {
                CommonUtils.handleTag(context, joinFamilyEntity.getTag());
            }
        }
    }


    private static void openGuardDetail(Context activity, String uid, UserInfo userInfo) {

        // The detail screen gets the user id and avatar, the whole user object, and common_key_tag
        // "1".
        Intent intent = new Intent(activity, GuardDetailActivity.class);
        intent.putExtra("userid", uid);
        intent.putExtra("avatar", userInfo.getAvatar());
        intent.putExtra("userinfo", userInfo);
        intent.putExtra("common_key_tag", "1");
        activity.startActivity(intent);
    }

    /**
     * 跳转到守护
     *
     * @param activity
     * @param uid
     */
    private static void showGuardDialog(final Context activity, final String uid, final String type, final UserInfo userInfo) {
        // Without a user, nothing opens.
        if (userInfo == null) {
            return;
        }
        // Style "1" fetches guardian info first and opens ShowGuardDialogActivity with the result.
        // Any other style, or no config, opens GuardDialogActivity straight away. Both add
        // NEW_TASK, so the context need not be an Activity.
        if (ApplicationBase.getAppConfig() != null && "1".equals(ApplicationBase.getAppConfig().getShow_guard_dialog_style())) {
            new GuardianInfoTask(new AsyncTaskCallback<GuardianInfoResult>() {
                @Override
                public void doAfterAscTaskSuccess(GuardianInfoResult result) {
                    if (result != null) {
                        result.getData();
                    }
                    // Checked after the request, since the screen may have closed in the meantime.
                    if (DeviceHelper.isContextInvalid(activity)) {
                        return;
                    }
                    Intent intent = new Intent(activity, ShowGuardDialogActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("getInfo", "1");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("userinfo", userInfo);
                    intent.putExtra("guardianInfoResult", result);
                    // isCp is true only for the type "cp".
                    intent.putExtra("isCp", "cp".equals(type));
                    // Activity callers also pass their simple class name twice, as activity_name
                    // and as agoPageName.
                    if (activity instanceof Activity) {
                        Activity hostActivity = (Activity) activity;
                        intent.putExtra("activity_name", hostActivity.getClass().getSimpleName());
                        intent.putExtra("agoPageName", hostActivity.getClass().getSimpleName());
                    }
                    activity.startActivity(intent);
                }

                @Override
                public void doAfterAscTaskError(NetResult netResult) {
                    if (netResult != null) {
                        ToastUtils.show(netResult.getMessage());
                    }
                }
            }, uid, type).execute(new String[0]);
        } else {
            Intent intent = new Intent(activity, GuardDialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("userinfo", userInfo);
            activity.startActivity(intent);
        }
    }

    private static void doAction(String targetId, String actionCode, String actionId, String actionVal, String channel) {
        // Success posts EVENT_CODE_0144. Error 619 goes to handleActionRejected on the top
        // activity while its reference is alive; other errors show their message when there is
        // one.
        AudioActionTaskHolder audioActionTask = new AudioActionTaskHolder(new AsyncTaskCallback<ActionBean>() {
            @Override
            public void doAfterAscTaskSuccess(ActionBean actionBean) {
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0144", null));
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (netResult != null) {
                    if (netResult.getCode() == 619) {
                        if (ActivityStack.getInstance().getTopActivity() != null && ActivityStack.getInstance().getTopActivityRef().get() != null) {
                            CommonUtils.handleActionRejected((Context) ActivityStack.getInstance().getTopActivityRef().get());
                        }
                    } else if (StringUtils2.isNotEmpty(netResult.getMessage())) {
                        ToastUtils.showMessage(netResult.getMessage());
                    }
                }
            }
        }, targetId, actionCode, actionId, actionVal, channel);
        audioActionTask.execute(new String[0]);
    }

    private static void openRoomList(final Context context, final String category, String tag) {
        // Uses the scene's default list link when no tag is given. It does nothing for an unusable
        // context or when neither link exists.
        if (DeviceHelper.isContextInvalid(context)) {
            return;
        }
        String url = buildListUrl(category, tag);
        if (StringUtils2.isEmpty(url)) {
            return;
        }
        openLink(url, context);
    }

    private static void openRecommendRoom(String link, final Context context) {
        // Only live, audio_room and chat room scenes go on. tryAcquire allows one recommendation
        // request at a time, and reset releases that hold if execute throws.
        final String category = getParameter(link, "scene");
        if (!"live".equals(category) && !"audio_room".equals(category) && !DiscoverRecommendRoomBean.isChatRoomScene(category)) {
            return;
        }
        if (DeviceHelper.isContextInvalid(context)) {
            return;
        }
        if (!RecommendRoomTask.tryAcquire()) return;
        final RecommendRoomTask task = new RecommendRoomTask(category);
        task.setCallback(new AsyncTaskCallback<DiscoverRecommendRoomBean>() {

            @Override
            public void doAfterAscTaskSuccess(DiscoverRecommendRoomBean result) {
                // Checked again because the answer arrives after the request, when the screen may
                // have gone.
                if (DeviceHelper.isContextInvalid(context)) {
                    return;
                }
                if (result == null) {
                    return;
                }
                String tag = result.resolveListTag();
                String url = result.resolveRoomTag();
                String toast = result.resolveToast();
                // The server's toast shows first, even when a room then opens.
                if (StringUtils2.isNotEmpty(toast)) {
                    ToastUtils.show(toast);
                }
                // With no room link, the scene's list opens instead.
                if (StringUtils2.isEmpty(url)) {
                    openRoomList(context, category, tag);
                    return;
                }
                // The scene's list link is saved before the room opens, under
                // common_key_scene_list_url_ plus the scene.
                saveSceneUrl(category, buildListUrl(category, tag));

                url = url.contains("?") ? (url + "&red_air_tag=1") : (url + "?&red_air_tag=1");

                // Recommendations pause for audio room links, live links that are not live_list,
                // and room links. Other links leave them running.
                if (url.startsWith("obdario://audio_room_live")) {
                    RecommendRoomTask.pause();
                } else if (url.startsWith("obdario://live") && !url.startsWith("obdario://live_list")) {
                    RecommendRoomTask.pause();
                } else if (isRoomLink(url)) {
                    RecommendRoomTask.pause();
                }
                // Chat room scenes that open a room add show_loading=0. The url already has a
                // query at this point, so the & joins correctly.
                if (DiscoverRecommendRoomBean.isChatRoomScene(category) && isRoomLink(url)) {
                    url += "&show_loading=0";
                }
                openLink(url, context);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (DeviceHelper.isContextInvalid(context)) {
                    return;
                }
                // An error falls back to the list, using the list tag the task holds.
                openRoomList(context, category, task.getListTag());
            }
        });
        try {
            task.execute();
        } catch (Exception e) {
            RecommendRoomTask.reset();
        }
    }

    /**
     * 0 runs the first match option and 1 the second. Other values do nothing.
     */
    public static void handleOnClick(Context activity, int type) {
        switch (type) {
            case 0:
                onPrimaryClick(activity);
                break;
            case 1:
                onSecondaryClick(activity);
                break;
        }
    }

    /**
     * Builds a notice from a tips item. The item's userid fills both from_user_id and userid,
     * dateline defaults to 0, and the author's nickname, avatar, avatar_verify (default "0") and
     * userid are packed into a JSON string.
     */
    private DynamicNoticeEntity parseDynamicNotice(JSONObject itemObject) {
        DynamicNoticeEntity baseNotice = new DynamicNoticeEntity();
        baseNotice.setFrom_user_id(itemObject.optString("userid", ""));
        baseNotice.setUserid(itemObject.optString("userid", ""));
        baseNotice.setDynamic_id(itemObject.optString("blog_id", ""));
        baseNotice.setNotice_id(itemObject.optString("id", ""));
        baseNotice.setTime(itemObject.optLong("dateline", 0));
        baseNotice.setType(BlogNoticeEntity.TypeString2Int(itemObject.optString("type", "")));
        baseNotice.setDynamic_cover(itemObject.optString("picture", ""));
        baseNotice.setContent(itemObject.optString("content", ""));
        baseNotice.setReplyto_nickname(itemObject.optString("replyto_nickname", ""));
        baseNotice.setReplyto_userid(itemObject.optString("replyto_userid", ""));

        JSONObject json = new JSONObject();
        try {
            json.put("nickname", itemObject.optString("nickname", ""));
            json.put("avatar", itemObject.optString("avatar", ""));
            json.put("avatar_verify", itemObject.optString("avatar_verify", "0"));
            json.put("userid", itemObject.optString("userid", ""));
            baseNotice.setJson(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return baseNotice;
    }

    public static String getQuery(String source) {
        if (StringUtils2.isEmpty(source)) return "";
        if (!source.contains("?")) return "";
        return source.substring(source.indexOf("?"));
    }

    /**
     * A chain of overloads that ends in openChatLinkAt. Each step fills in the next default: an
     * empty extra, no view, then no right alignment.
     */
    public static void openChatLink(Context context, String userId, String targetId, String roomId) {
        openChatLinkWithExtra(context, userId, targetId, roomId, "");
    }

    public static void openChatLinkWithExtra(Context context, String userId, String targetId, String roomId, String extra) {
        openChatLinkInView(context, userId, targetId, roomId, extra, null);
    }

    public static void openChatLinkInView(Context context, String userId, String targetId, String roomId, String extra, View view) {
        openChatLinkAt(context, userId, targetId, roomId, extra, view, false);
    }

    /**
     * The view's screen position is read now, before the request, and handed to the bubble later.
     */
    public static void openChatLinkAt(Context context, String userId, String targetId, String roomId, String extra, View view, boolean alignRight) {
        int[] location = new int[2];
        if (null != view)
            view.getLocationOnScreen(location);

        // A room pat goes ahead only when that room's chat screen is the current one. Otherwise
        // nothing is sent.
        if (StringUtils2.isNotEmpty(roomId)) {// 群聊
            ChatRoomChatActivity chatActivity = ChatRoomChatActivity.currentInstance;
            if (null == chatActivity || !roomId.equals(chatActivity.roomId))
                return;// 如果跟当前群聊roomid对不上,直接取消
        }

        // The check sends the target id only for private pats; in a room it is "".
        new PatCheckTask(new AsyncTaskCallback<PatCheckTeaBean>() {
            @Override
            public void doAfterAscTaskSuccess(PatCheckTeaBean object) {
                if (DeviceHelper.isContextDestroyed(context)) return;
                // Room pats go through PatManager with the room id, and private pats through
                // ChatModuleManager. Either call returns the message id that the bubble uses.
                if ((null != object) && (null != object.getRealData())) {
                    String id;
                    if (StringUtils2.isNotEmpty(roomId)) {
                        id = PatManager.getInstance().sendPat(targetId, userId, object.getRealData(), extra, roomId);
                    } else {
                        id = ChatModuleManager.getInstance().sendPatMessage(targetId, userId, object.getRealData(), extra);
                    }
                    // The bubble needs a live context, a view still on screen and a non-empty
                    // description. Private pats look up the target's cached user info to build
                    // that description.
                    if (null != view) {
                        if (DeviceHelper.isContextDestroyed(context)) return;
                        if (!view.isShown())
                            return;

                        UserInfo userInfo = null;
                        if (StringUtils2.isEmpty(roomId)) {
                            userInfo = new UserCacheManager().getUserInfo(targetId);
                        }
                        String content = PatManager.getInstance().describeCheckBean(object.getRealData(), userInfo, targetId);
                        if (StringUtils2.isEmpty(content)) return;

                        PatManager.getInstance().showPatBubble(view, content, alignRight, id, location);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                if (null != error && StringUtils2.isNotEmpty(error.getMessage())) {
                    ToastUtils.show(error.getMessage());
                }
            }
        }, userId, roomId, StringUtils2.isNotEmpty(roomId) ? "" : targetId).executeTask(new Void[0]);
    }

    /**
     * 刷新发现页与首页Tab
     */
    private void refreshDiscoverTabs() {
        // Bumps the followed-content count, refreshes the Me tab or its red point, and posts code
        // 1 to the discover page and code 1009 to the main tab.
        new ConcernedDPInfoBean().addNewCount();
        refreshMeFragment();
        RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg<>(1, null));
        RxEventBus.getInstance().post(MainTabActivity.class.getName(), new EventMsg<>(1009, null));
    }

    /**
     * 刷新动态列表红点
     */
    private void refreshDynamicList() {
        // When the dynamic list is not a home tab, only the Me red point refreshes. Otherwise the
        // list itself gets code 1000.
        if(!DynamicListActivity.homeTab){
            MeTabRedPointHelper.refreshRedPoint();
        }else{
            RxEventBus.getInstance().post(DynamicListActivity.class.getName(), new EventMsg<>(1000, null));
        }
    }

    /**
     * 首次匹配时先弹公告，确认后再进入匹配
     **/
    private static void showFirstMatchAnnounce(Context context) {
        // first_match holds the announcement text, and first_match_show becomes "1" once the user
        // confirms. After that, or whenever the text is empty, the video talk search opens
        // directly.
        String text = PreferenceUtils.getString("first_match", "");
        String isFirst = PreferenceUtils.getString("first_match_show", "");

        if (!TextUtils.isEmpty(text) && !"1".equals(isFirst)) {
            AnnounceDialog announceDialog = new AnnounceDialog(context);
            announceDialog.setListener(new AnnounceDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    openVideoTalkSearching(context);
                    PreferenceUtils.putString("first_match_show", "1");
                }
            });
            announceDialog.showUsageGuide(text,0);
        } else {
            openVideoTalkSearching(context);
        }
    }

    /**
     * 更新MeFragment页面
     */
    public static void refreshMeFragment() {
        // With no Me screen, only the red point updates. With one, its fragment gets code 1000.
        if (MeActivity.instance == null) {
            MeTabRedPointHelper.refreshRedPoint();
        } else {
            RxEventBus.getInstance().post(MeFragment.class.getName(), new EventMsg<>(1000, null));
        }
    }

    /**
     * 关闭链接（进入当前链接的activity）
     *
     * @return true - 关闭当前activity，false - 没有关闭当前activity
     */
    private static boolean closeLinkActivity(Context context, String link) {
        // These two events are sent on every call, even when nothing is then closed.
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0108"));
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0109"));
        if (context instanceof Activity) {
            // Screens that are home tabs return false and stay open.
            if (context instanceof MainTabActivity) return false;
            if (context instanceof NearByActivityNew) return false;
            if (context instanceof TaskWebViewActivity) return false;
            if (context instanceof MeActivity) return false;
            if (context instanceof DiscoverActivity) return false;
            if (context instanceof MainLiveActivity) return false;
            // The message list never closes. A messagelist link opened there, with message tab
            // type "2", posts im_EVENT_CODE_CHAT_003 instead.
            if (context instanceof RecentChatActivityNew) {
                if ("obdario://messagelist".equals(link) && ("2".equals(PreferenceManager2.getInstance().getString("login_KEY_BUTTON_TAB_MESSAGE_TYPE")))) {
                    EventBus2.getInstance().sendEvent(new EventMessage<>("im_EVENT_CODE_CHAT_003", null));
                }
                return false;// 消息列表不能关闭
            }
            ArrayList<String> activityStack = ActivityStack.getInstance().getActivityNames();
            // Example: the stack [MainTabActivity, Web] finishes Web. The stack [Detail, Web]
            // starts MainTabActivity and leaves Web open, still returning true.
            if (activityStack.size() > 1) {// 如果栈数大于1，需要优先判断上一个栈是否为首页
                String key = activityStack.get(activityStack.size() - 2);
                if (StringUtils2.isNotEmpty(key) && !key.equals(MainTabActivity.class.getSimpleName())) {
                    Intent homeIntent = new Intent(context, MainTabActivity.class);
                    context.startActivity(homeIntent);// 上一个界面不是首页,先跳转首页
                    return true;
                }
            }
            ((Activity) context).finish();
            return true;
        }
        return false;
    }

    /**
     * 告白页链接直接打开告白界面，其他链接交给 handleLink
     */
    public static boolean handleLoveHomeLink(String link, Context context, RankingUser rankingUser) {
        // Blank links return false. Only to_love_home links are read here, and each of
        // receiver_userid, love_userid, type and title is URL-decoded by getUrlParam.
        if (StringUtil2.isBlank(link)) return false;
        if (link.startsWith("obdario://to_love_home")) {
            String receiverUserId = getUrlParam(link, "receiver_userid");
            String loveUserId = getUrlParam(link, "love_userid");
            String type = getUrlParam(link, "type");
            String title = getUrlParam(link, "title");
            Intent loveHomeIntent = new Intent(context, LoveHomeActivity.class);
            loveHomeIntent.putExtra("receiverUserId", receiverUserId);
            loveHomeIntent.putExtra("loveUserId", loveUserId);
            loveHomeIntent.putExtra("type", type);
            loveHomeIntent.putExtra("title", title);
            if (rankingUser != null) {
                loveHomeIntent.putExtra("rankingUser", rankingUser);
            }
            context.startActivity(loveHomeIntent);
            return true;
        } else {
            return handleLink(link, context);
        }
    }

    /**
     * 根据已配置的直播列表，判断要跳转到哪个直播列表
     *
     * @param context 当前环境
     * @param link    link
     * @return 返回boolean类型，判断是否跳转到了其他直播列表，是则返回false，否则返回true
     */
    public static boolean handleLiveListLink(Context context, String link) {
        // Three steps. If the main tab menu has no live_merge entry, or there is no main tab, the
        // method returns true and the link goes on normally. A blank or empty tab list also
        // returns true. Otherwise a list link whose tab is configured switches the main tab and
        // returns false.
        boolean hasLiveModel = false;//判断是否有直播模块
        if (null == MainTabActivity.instance || null == MainTabActivity.instance.menuList) {
            hasLiveModel = false;
        } else {
            for (int i = 0; i < MainTabActivity.instance.menuList.size(); i++) {
                if ("live_merge".equals(MainTabActivity.instance.menuList.get(i).getName())) {
                    hasLiveModel = true;
                    break;
                }
            }
        }
        if (!hasLiveModel) {
            return true;
        }
        boolean hasLiveList = false;
        boolean hasAudioRoomList = false;
        boolean hasPrivateLiveList = false;
        String text = PreferenceUtils.getString("live_merge_tabs", "");
        // A blank preference leaves all three flags false, so every link falls through to true.
        if (!StringUtil2.isBlank(text)) {
            try {
                List<LiveRankingListType> liveRankingListTypes = (List<LiveRankingListType>) JsonParser.fromJson(text, new TypeToken<List<LiveRankingListType>>() {}.getType());
                if (ListUtils.isEmpty(liveRankingListTypes)) {//列表为空时放行
                    return true;
                }
                for (LiveRankingListType liveRankingListType : liveRankingListTypes) {
                    if ("live".equals(liveRankingListType.getName())) {
                        hasLiveList = true;
                    } else if ("audio_room".equals(liveRankingListType.getName())) {
                        hasAudioRoomList = true;
                    } else if ("private_live".equals(liveRankingListType.getName())) {
                        hasPrivateLiveList = true;
                    }
                }
            } catch (Exception e) {
                // 解析失败时保留已识别出的列表
            }
        }
        // Each branch sets the tab name, posts code 1013 to the main tab, sends EVENT_CODE_0218
        // and closes the link's screen. The close always passes the live_list link, even for audio
        // and private lists.
        if (link.startsWith("obdario://live_list") && hasLiveList) {
            MainLiveActivity.pendingTabName = "live";
            RxEventBus.getInstance().post(MainTabActivity.class.getName(), new EventMsg<>(1013, null));
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0218"));
            closeLinkActivity(context, "obdario://live_list");
            return false;
        } else if (link.startsWith("obdario://audio_room_list") && hasAudioRoomList) {
            MainLiveActivity.pendingTabName = "audio_room";
            RxEventBus.getInstance().post(MainTabActivity.class.getName(), new EventMsg<>(1013, null));
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0218"));
            closeLinkActivity(context, "obdario://live_list");
            return false;
        } else if (link.startsWith("obdario://private_live_list") && hasPrivateLiveList) {
            MainLiveActivity.pendingTabName = "private_live";
            RxEventBus.getInstance().post(MainTabActivity.class.getName(), new EventMsg<>(1013, null));
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0218"));
            closeLinkActivity(context, "obdario://live_list");
            return false;
        }
        return true;
    }

    /**
     * 打开更改心意界面
     */
    public static void openIntimacyEdit(String userid, String intimacy_value, String nickname, Context context, String comefrom) {
        // A server check runs first. Success opens SetCommonValueActivity at index 2, with the
        // current value as edit_text and the user, nickname and source alongside.
        new RemakeIntimacyTask(new AsyncTaskCallback<RemakeIntimacyBean>() {
            @Override
            public void doAfterAscTaskSuccess(RemakeIntimacyBean object) {
                if (DeviceHelper.isContextDestroyed(context)) return;
                Intent intent = new Intent(context, SetCommonValueActivity.class);
                intent.putExtra("index", 2);
                intent.putExtra("userid", userid);
                intent.putExtra("edit_text", intimacy_value);
                intent.putExtra("nickname", nickname);
                intent.putExtra("comefrom", comefrom);
                context.startActivity(intent);
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                // Only an error that carries a RemakeIntimacyBean shows a dialog. A missing bean,
                // missing data or an empty button list shows nothing.
                Object object = error.getData();
                if (object instanceof RemakeIntimacyBean) {
                    RemakeIntimacyBean bean = (RemakeIntimacyBean) object;
                    if (DeviceHelper.isContextDestroyed(context)) return;
                    if (null == bean || null == bean.getData())
                        return;
                    DialogButton dialogButton = bean.getData();
                    if (null == dialogButton || dialogButton.getButton().size() == 0)
                        return;
                    CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(context);
                    customObdarioDialogs.setTitle(dialogButton.getText());
                    customObdarioDialogs.setPlainMessage(dialogButton.getContent());
                    customObdarioDialogs.setCancelable(true);
                    // With one button, its text goes in the ok slot with DialogType.ok, and the
                    // listener follows that button's tag only for a cancel pick.
                    if (dialogButton.getButton().size() == 1) {
                        customObdarioDialogs.setButtonTexts(dialogButton.getButton().get(0).getText(), null, null);
                        customObdarioDialogs.setButtons(DialogType.ok, (dialogPick, data, errno, tips) -> {
                            if (DialogPick.cancel.equals(dialogPick)) {
                                handleLink(dialogButton.getButton().get(0).getTag(), context);
                            }
                        });
                        customObdarioDialogs.show();
                    } else {
                        // With two buttons, button 1 is the ok choice and button 0 the cancel
                        // choice. Each follows its own tag through handleLink.
                        customObdarioDialogs.setButtonTexts(dialogButton.getButton().get(1).getText(), dialogButton.getButton().get(0).getText(), null);
                        customObdarioDialogs.setButtons(DialogType.ok_cancel, (dialogPick, data, errno, tips) -> {
                            if (DialogPick.ok.equals(dialogPick)) {
                                handleLink(dialogButton.getButton().get(1).getTag(), context);
                            } else if (DialogPick.cancel.equals(dialogPick)) {
                                handleLink(dialogButton.getButton().get(0).getTag(), context);
                            }
                        });
                        customObdarioDialogs.show();
                    }
                }
            }
        }, userid).executeTask(new Void[0]);
    }

    /**
     * 打开混服界面
     */
    private static boolean handleMixLink(Context context, String link, String closeType) {
        // The first configured prefix that the link starts with opens MixActivity, with the link
        // and the close type. No match, or an empty list, returns false.
        List<String> list = ApplicationBase.getAfterBean().getMix_tag_list();
        if (ListUtils.isNotEmpty(list)) {
            for (String prefix : list) {
                if (link.startsWith(prefix)) {
                    Intent intent = new Intent(context, MixActivity.class);
                    intent.putExtra("KEY_DATA", link);
                    intent.putExtra("KEY_TYPE", closeType);
                    context.startActivity(intent);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 待处理场景为空或与当前房间一致时，记录当前房间
     */
    private static void showPendingPrompt(boolean fastOpen, boolean isConfigResponse, String inRoom) {
        // Example: pending "" and room "r1" stores "r1", and pending "r1" stores "r1" again.
        // Pending "r2" with room "r1" keeps "r2". A false fastOpen changes nothing.
        if (!fastOpen) return;
        String pending = getPendingScene(isConfigResponse);
        if (!StringUtils2.isEmpty(pending)) {
            if (!equalsNullSafe(inRoom, pending)) return;
        }
        storeScene(isConfigResponse, inRoom);
    }

    /**
     * 清除与当前房间一致的待处理群聊目标
     */
    public static void resetChatRoomState(boolean fastOpen, String inRoom) {
        if (!fastOpen) return;
        // Clears the pending chat room target only when it names this room. Recommendations resume
        // either way, once fastOpen is true.
        if (equalsNullSafe(inRoom, ChatRoomChatActivity.pendingTargetId)) {
            ChatRoomChatActivity.pendingTargetId = "";
        }
        RecommendRoomTask.resume();
    }

    /**
     * null-safe 相等比较（inRoom 可能为 null）
     */
    private static boolean equalsNullSafe(String a, String b) {
        if (a == null) return b == null;
        return a.equals(b);
    }

    /**
     * 分发链接到对应处理器
     */
    public void dispatchLink(String link, boolean fastOpen) {
        // Hands the string to applyBeautyConfig as config JSON, with model downloads on and
        // fastOpen as isHaveKey. A string that does not parse to an object with errno is dropped
        // there.
        applyBeautyConfig(link, fastOpen, 0, true, "");
    }
    /** The config answer (see applyBeautyConfig), without scheduling the model downloads. */
    public void parseConfig(String jsonStr, boolean isHaveKey) {
        applyBeautyConfig(jsonStr, isHaveKey, 0, false, "");
    }

    /**
     * 美颜配置响应解析
     */
    public void applyBeautyConfig(String jsonStr, boolean isHaveKey, int liveOrVideo, boolean up1WhenErrno0, String logCurUserId) {
        // Only a JSON object with an errno field gets through. Blank input, a null parse result,
        // or a missing errno returns at once.
        if (StringUtil2.isBlank(jsonStr)) {
            return;
        }
        JSONObject json = JsonUtils.parseJsonObject(jsonStr, false);
        if (json == null || !json.has("errno")) {
            return;
        }
        int errno = json.optInt("errno");
        // beauty_model is stored whatever the errno is.
        if (json.has("beauty_model")) {
            String beautyModel = json.optString("beauty_model", "1");
            SharePreferenceHelper.getInstance().putString("chat_KEY_FOR_SETTING_BEAUTY_MODEL", beautyModel);
        }
        // Bundle downloads are scheduled only when up1WhenErrno0 is set, as in dispatchLink and
        // applyBeautyConfigDefault. Each call carries the bundle's md5 and liveOrVideo, which
        // every caller here passes as 0.
        if (up1WhenErrno0) {
            if (json.has("model_bundle")) {
                String model_bundle_url = json.optString("model_bundle");
                String model_bundle_url_md5 = json.optString("model_bundle_md5");
                BeautyModelManager.getInstance().scheduleModelUpdate("model", model_bundle_url, model_bundle_url_md5, liveOrVideo);
            }

            if (json.has("graphics_bundle")) {
                String graphics_bundle_url = json.optString("graphics_bundle");
                String graphics_bundle_url_md5 = json.optString("graphics_bundle_md5");
                BeautyModelManager.getInstance().scheduleModelUpdate("graphics", graphics_bundle_url, graphics_bundle_url_md5, liveOrVideo);
            }

            if (json.has("model_bundle_new")) {
                String model_bundle_url = json.optString("model_bundle_new");
                String model_bundle_url_md5 = json.optString("model_bundle_new_md5");
                BeautyModelManager.getInstance().scheduleModelUpdate("model_new", model_bundle_url, model_bundle_url_md5, liveOrVideo);
            } else if (errno == 0) {
                BeautyModelManager.getInstance().scheduleModelUpdate("model_new", "", "", liveOrVideo);
            }
        }

        // Everything below needs errno 0 and a plms key. When plms is not an object, beautyConfig
        // is still made non-null and the beauty array is still applied.
        if (errno == 0 && json.has("plms")) {
            JSONObject plms = json.optJSONObject("plms");
            GsonParser gsonParser = new GsonParser();
            if (plms != null) {
                // plms replaces the shared LiveListFragment.beautyConfig. A null result is
                // replaced by a fresh BeautyConfig further down.
                LiveListFragment.beautyConfig = gsonParser.parse(plms.toString(), BeautyConfig.class);
                if (LiveListFragment.beautyConfig != null) {
                    // 更新美颜属性与本地美颜配置
                    BeautyUtils.setAvChatType(BeautyUtils.getBeautifyMode());

                    // The filter and beauty lists come from the answer when present. Otherwise
                    // fixed defaults are stored, each entry with name, key, default_value and
                    // show. These strings are what BeautyConfigManager parses later.
                    if (json.has("filter_list_config")) {
                        String json_filter = json.optString("filter_list_config");
                        BeautyConfigManager.getInstance().saveFilterConfig(json_filter);
                    } else {
                        // The default filter list has ten entries, all with show "1" and default
                        // values between 20 and 40.
                        BeautyConfigManager.getInstance().saveFilterConfig("[\n    {\n        \"name\": \"\u81ea\u7136\",\n        \"key\": \"ziran1\",\n        \"default_value\": \"30\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u8d28\u611f1\",\n        \"key\": \"zhiganhui2\",\n        \"default_value\": \"30\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u8d28\u611f2\",\n        \"key\": \"zhiganhui6\",\n        \"default_value\": \"30\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u767d\u4eae1\",\n        \"key\": \"bailiang1\",\n        \"default_value\": \"30\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u767d\u4eae2\",\n        \"key\": \"bailiang6\",\n        \"default_value\": \"40\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u871c\u6843\",\n        \"key\": \"mitao1\",\n        \"default_value\": \"30\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u7c89\u5ae9\",\n        \"key\": \"fennen1\",\n        \"default_value\": \"40\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u51b7\u8272\u8c03\",\n        \"key\": \"lengsediao1\",\n        \"default_value\": \"25\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u6696\u8272\u8c03\",\n        \"key\": \"nuansediao2\",\n        \"default_value\": \"30\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u5c0f\u6e05\u65b0\",\n        \"key\": \"xiaoqingxin3\",\n        \"default_value\": \"20\",\n        \"show\": \"1\"\n    }\n]");
                    }

                    if (json.has("default_filter")) {
                        String default_filter = json.optString("default_filter");
                        // default_filter is stored only when the answer has it; otherwise the
                        // earlier value stays.
                        BeautyConfigManager.getInstance().saveFilterDefaultInfo(default_filter);
                    }

                    if (json.has("beauty_list_config")) {
                        String json_beauty = json.optString("beauty_list_config");
                        BeautyConfigManager.getInstance().saveBeautyConfig(json_beauty);
                    } else {
                        // The default beauty list has fourteen entries. The last four
                        // (narrow_face, thin_mandibular, eye_bright, tooth) have show "0".
                        BeautyConfigManager.getInstance().saveBeautyConfig("[\n    {\n        \"name\": \"\u78e8\u76ae\",\n        \"key\": \"beautify\",\n        \"default_value\": \"50\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u7f8e\u767d\",\n        \"key\": \"whiten\",\n        \"default_value\": \"60\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u5927\u773c\",\n        \"key\": \"bigeye\",\n        \"default_value\": \"15\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u7626\u8138\",\n        \"key\": \"face_size\",\n        \"default_value\": \"30\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"V\u8138\",\n        \"key\": \"v_face\",\n        \"default_value\": \"10\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u4e0b\u5df4\",\n        \"key\": \"chin\",\n        \"default_value\": \"10\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u7ea2\u6da6\",\n        \"key\": \"redden\",\n        \"default_value\": \"30\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u7626\u9f3b\",\n        \"key\": \"thin_nose\",\n        \"default_value\": \"20\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u53bb\u9ed1\u773c\u5708\",\n        \"key\": \"remove_pouch\",\n        \"default_value\": \"50\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u53bb\u6cd5\u4ee4\u7eb9\",\n        \"key\": \"remove_law_pattern\",\n        \"default_value\": \"40\",\n        \"show\": \"1\"\n    },\n    {\n        \"name\": \"\u7a84\u8138\",\n        \"key\": \"narrow_face\",\n        \"default_value\": \"15\",\n        \"show\": \"0\"\n    },\n    {\n        \"name\": \"\u7626\u4e0b\u988c\u9aa8\",\n        \"key\": \"thin_mandibular\",\n        \"default_value\": \"10\",\n        \"show\": \"0\"\n    },\n    {\n        \"name\": \"\u4eae\u773c\",\n        \"key\": \"eye_bright\",\n        \"default_value\": \"20\",\n        \"show\": \"0\"\n    },\n    {\n        \"name\": \"\u7f8e\u7259\",\n        \"key\": \"tooth\",\n        \"default_value\": \"20\",\n        \"show\": \"0\"\n    }\n]");
                    }
                }
                // Runs only when the config has a non-blank SDK key, which is stored first. Then
                // the file expiry is compared: with an old value "" the new one is saved, and with
                // old "A" and new "B" it is saved too; in both cases the stored file path is
                // cleared. With old "A" and new "" nothing changes.
                if (LiveListFragment.beautyConfig != null && StringUtil2.isNotBlank(LiveListFragment.beautyConfig.getCamera360_key())) {
                    PreferenceUtils.setString("C360_SDK_KEY", LiveListFragment.beautyConfig.getCamera360_key());
                    String new_filetime = LiveListFragment.beautyConfig.getFile_expired();
                    String old_filetime = PreferenceUtils.getString("c360_facepp_filetime", "");
                    if (StringUtil2.isBlank(old_filetime) || (StringUtil2.isNotBlank(new_filetime) && !new_filetime.equals(old_filetime))) {
                        PreferenceUtils.setString("c360_facepp_filetime", new_filetime);  //保存时间
                        PreferenceUtils.setString(BeautyFilePaths.filePath, "");   //清空文件路径
                    }

                    // isHaveKey, which is fastOpen when coming from dispatchLink, broadcasts the
                    // key update with oprate "down".
                    if (isHaveKey) {
                        Intent intent = new Intent(BroadcastActions.liveBeautyKeyUpdate);
                        intent.putExtra("oprate", "down");
                        ApplicationBase.appContext.sendBroadcast(intent);
                    }
                }
            }
            if (LiveListFragment.beautyConfig == null) {
                LiveListFragment.beautyConfig = new BeautyConfig();
            }

            JSONArray jsonArray = json.optJSONArray("beauty");

            // A beauty array replaces the level list on the shared config. Without it, the levels
            // stay as parsed from plms.
            if (jsonArray != null) {
                ArrayList<BeautyLevel> beauty = ImageLoaderConfig.gson.fromJson(jsonArray.toString(),
                        new TypeToken<ArrayList<BeautyLevel>>() {
                        }.getType());
                LiveListFragment.beautyConfig.setBeauty(beauty);
            }

            // Only callers that pass a user id, such as applyBeautyConfigDefault, update the red
            // packet switch. It is saved under the session user's id as true exactly when the
            // value is "1".
            if (StringUtils2.isNotEmpty(logCurUserId)) {
                // 小红包悬浮窗默认显示开关
                String show_floating_red_packet = json.optString("show_floating_red_packet");
                if (StringUtils2.isNotEmpty(show_floating_red_packet)) {
                    SharePreferenceHelper.getInstance().putBoolean("me_CALL_SETTING_SHOW_REDPACKET_" + AppSession.getInstance().getUserId(), "1".equals(show_floating_red_packet));
                }
            }
        }
    }

    /**
     * The full path, with model downloads on and the red packet switch read for logCurUserId.
     */
    public void applyBeautyConfigDefault(String jsonStr, boolean isHaveKey, String logCurUserId) {
        applyBeautyConfig(jsonStr, isHaveKey, 0, true, logCurUserId);
    }

    public void handleTaskReward(String jsonStr) {
        // Acts only on errno 0 with data. Type "daily" or "newbie" sets its new-task flag and
        // notifies task listeners; other types do nothing. A JSON error is printed and the answer
        // dropped.
        if (StringUtil2.isBlank(jsonStr)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.has("errno") && json.getInt("errno") == 0) {
                if (json.has("data")) {
                    JSONObject jsonData = json.getJSONObject("data");
                    String type = "";
                    if (jsonData.has("type")) {
                        type = jsonData.getString("type");
                    }
                    if (jsonData.has("taskid")) {
                        jsonData.getString("taskid");
                    }
                    if (jsonData.has("description")) {
                        jsonData.getString("description");
                    }

                    if ("daily".equals(type)) {
                        new NewFlagPrefs().setDailyTaskNew(true);
                        AlbumRepository.notifyTaskUpdate();
                    }
                    if ("newbie".equals(type)) {
                        new NewFlagPrefs().setNewbieTaskNew(true);
                        AlbumRepository.notifyTaskUpdate();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a notice only for errno 0, filled with content, userid and roomid (stored as rid)
     * when present. Anything else, including a JSON error, gives null.
     */
    public LiveNotifyInfo parseLiveNotifyInfo(String jsonStr) {
        if (StringUtil2.isBlank(jsonStr)) {
            return null;
        }
        JSONObject jsonObject = JsonUtils.parseJsonObject(jsonStr, false);
        if (jsonObject != null && jsonObject.has("errno")) {
            try {
                if (jsonObject.getInt("errno") == 0) {
                    LiveNotifyInfo liveNotifyInfo = new LiveNotifyInfo();
                    if (jsonObject.has("content")) {
                        liveNotifyInfo.setContent(jsonObject.getString("content"));
                    }
                    if (jsonObject.has("data")) {
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        if (jsonData.has("userid")) {
                            liveNotifyInfo.setUserid(jsonData.getString("userid"));
                        }
                        if (jsonData.has("roomid")) {
                            liveNotifyInfo.setRid(jsonData.getString("roomid"));
                        }
                    }
                    return liveNotifyInfo;
                }
            } catch (JSONException e) {

            }
        }
        return null;
    }

    /**
     * 版本升级响应解析
     */
    public void parseUpgradeInfo(String jsonStr) {
        if (StringUtil2.isBlank(jsonStr)) {
            return;
        }
        // Example: upgrade 1 with dialog "1" and a live main tab sets the new flag and shows the
        // dialog. Upgrade 2 shows the dialog but leaves the flag as it was. Upgrade 0 clears the
        // flag and shows nothing.
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.has("errno") && json.getInt("errno") == 0) {
                if (json.has("data")) {
                    JSONObject data = json.getJSONObject("data");
                    if (data.has("upgrade")) {
                        // Each Upgrade field is written only when present, so absent fields keep
                        // the values from an earlier answer.
                        Upgrade.update = data.getInt("upgrade");
                    }
                    if (data.has("description")) {
                        Upgrade.update_desc = data.getString("description");
                    }
                    if (data.has("download")) {
                        Upgrade.downurl = data.getString("download");
                    }
                    if (data.has("title")) {
                        Upgrade.title = data.getString("title");
                    }
                    if (data.has("version")) {
                        Upgrade.version = data.getString("version");
                    }
                    if (data.has("file_md5")) {
                        Upgrade.file_md5 = data.optString("file_md5");
                    }

                    boolean dialog = false;
                    if (data.has("dialog")) {
                        dialog = "1".equals(data.optString("dialog"));
                    }
                    if (Upgrade.update == 1) {
                        new NewFlagPrefs().setUpgradeNew(true);
                    } else if (Upgrade.update == 0) {
                        new NewFlagPrefs().setUpgradeNew(false);
                    }

                    if (dialog && (Upgrade.update == 1 || Upgrade.update == 2) && MainTabActivity.instance != null) {
                        AlbumRepository.showUpgradeDialog();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 活动响应解析
     */
    public ActivityEntity parseActivityEntity(String jsonStr) {
        // Gson throws JsonSyntaxException on malformed input, and nothing here catches it.
        if (StringUtil2.isBlank(jsonStr)) {
            return null;
        }
        return new Gson().fromJson(jsonStr, ActivityEntity.class);
    }

    public void handleFromIdIncrement(String jsonStr) {
        // For errno 0 with data, passes fromid and increment (each "" when absent) to
        // AlbumRepository.
        if (StringUtil2.isBlank(jsonStr)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.has("errno") && json.getInt("errno") == 0) {
                if (json.has("data")) {
                    JSONObject data = json.getJSONObject("data");
                    String fromid = data.has("fromid") ? data.getString("fromid") : "";
                    String increment = data.has("increment") ? data.getString("increment") : "";
                    AlbumRepository.notifyIncrement(fromid, increment);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * handle a tips response
     *
     * @param res the response JSON
     */
    public void handleTips(String res) {
        // Every response is logged, even an empty one.
        AppLogs.e("newTips", "newTips:" + res);
        if (StringUtil2.isEmpty(res))
            return;

        try {
            JSONObject jObjs = new JSONObject(res);
            if (jObjs != null) {
                // Only errno 0 with a data array is read. Items are handled in order, and a
                // JSONException from any getString leaves the remaining items unprocessed without
                // notice.
                if (jObjs.has("errno") && jObjs.getInt("errno") == 0) {
                    if (jObjs.has("data")) {
                        JSONArray jaos = jObjs.optJSONArray("data");
                        if (jaos != null) {
                            // desc is kept from earlier items when an item has none
                            String desc = "";
                            for (int indx = 0; indx < jaos.length(); indx++) {
                                JSONObject item = jaos.getJSONObject(indx);
                                // Items without a type are skipped, but their desc would still
                                // have been picked up had they had one; here, only typed items
                                // reach the desc read.
                                if (item != null && item.has("type")) {
                                    String type = item.getString("type");
                                    if (item.has("desc"))
                                        desc = item.getString("desc");
                                    if (!StringUtil2.isEmpty(type)) {
                                        // The server status is mapped before storage: "1" becomes
                                        // "0" and "2" becomes "1"; other values pass through
                                        // unchanged.
                                        if (type.equals("accost_gift")) {
                                            final String msgId = item.getString("msgid");
                                            String status = item.getString("status");
                                            ChatMessageDao dbManager = ChatMessageDao.getInstance(ApplicationBase.getCurrentUserInfo().getUserid());
                                            if (status.equals("1")) {
                                                status = "0";
                                            } else if (status.equals("2")) {
                                                status = "1";
                                            }

                                            dbManager.updateGiftCancled(msgId, status);

                                            // The open chat screen's copy of the message is
                                            // updated too. The follow-up below needs that message
                                            // on screen.
                                            if (NewChatBaseActivity.current != null) {
                                                ChatMessage chatMsg = NewChatBaseActivity.current.chatAdapter.getMessageByMsgId(msgId);
                                                if (chatMsg != null) {
                                                    chatMsg.setGiftCancled(status);
                                                    NewChatBaseActivity.current.chatAdapter.notifyDataSetChanged();

                                                    // A received type-6 message with accost text that
                                                    // now reads "0" is copied into a new local message.
                                                    // The original is then marked "2" in memory and in
                                                    // storage.
                                                    if (chatMsg.getCommType() == 6
                                                            && !StringUtil2.isEmpty(chatMsg.getAccostText())
                                                            && chatMsg.getGiftCancled().equals("0")
                                                            && chatMsg.getMsgSendType().equals("receiver")) { // copy the accost gift into a new local message
                                                        ChatMessage newMsg = new ChatMessage();
                                                        newMsg.setBody(chatMsg.getBody());
                                                        newMsg.setCreateTime(new Date().getTime());
                                                        // The new id is the current user's id followed by
                                                        // the current milliseconds.
                                                        newMsg.setMsgID(ApplicationBase.getCurrentUserInfo().getUserid() + System.currentTimeMillis());
                                                        newMsg.setCommType(6);
                                                        newMsg.setFromUserid(chatMsg.getFromUserid());   // 发送者ID
                                                        newMsg.setToUserid(chatMsg.getToUserid());  // 接收者ID
                                                        newMsg.setMsgSendType(chatMsg.getMsgSendType());
                                                        newMsg.setShowName(chatMsg.getShowName());
                                                        newMsg.setLocalFileName("played");
                                                        newMsg.setState(6);
                                                        newMsg.setFileLength(1L);
                                                        newMsg.setUserExt(chatMsg.getUserExt());

                                                        ChatMessageDao chatDao = ChatMessageDao.getInstance(ApplicationBase.getCurrentUserInfo().getUserid());
                                                        RecentMessageDao recentDao = RecentMessageDao.getInstance(ApplicationBase.getCurrentUserInfo().getUserid());
                                                        chatDao.insert(newMsg);

                                                        chatMsg.setGiftCancled("2");
                                                        dbManager.updateGiftCancled(msgId, "2");

                                                        if (NewChatBaseActivity.current != null) {
                                                            NewChatBaseActivity.current.addMessage(newMsg);
                                                        }

                                                        // The copy also becomes the recent message, flagged
                                                        // can_tag_saccost_boy_replay "1". Its gift animation
                                                        // plays unless AccostManager treats it as an accost
                                                        // message.
                                                        RecentMessage newRm = CommonUtils.convertToRecentMessage(newMsg, false);
                                                        newRm.setCan_tag_saccost_boy_replay("1");
                                                        recentDao.saveRecentMessage(newRm);
                                                        RecentMessageEvents.postRecentMessage(newRm);

                                                        Gift gift = GiftDao.parseGift(newMsg.getBody());
                                                        if (!AccostManager.getInstance().isAccostMessage(newMsg)) {
                                                            AlbumRepository.showGiftAnim(gift.getImage(), "1", 2);
                                                        }
                                                    }
                                                }
                                            }

                                        } else if (type.equals("mall")) {
                                            NewFlagPrefs flagPrefs = new NewFlagPrefs();
                                            flagPrefs.setNewPointsMall(true);
                                            AlbumRepository.refreshNewFlags();
                                        } else if (type.equals("is_chatters")) {
                                            if (ApplicationBase.getCurrentUserInfo() == null) {
                                                return;
                                            }
                                            String userid = item.getString("userid");
                                            item.getString("is_chatters");
                                            String myUserID = ApplicationBase.getCurrentUserInfo().getUserid();
                                            UserDao userDao = UserDao.getInstance(myUserID);
                                            UserInfo user = userDao.getUserById(userid);
                                            if (user == null) {
                                                user = new UserInfo();
                                                user.setUserid(userid);
                                                userDao.addUser(user);
                                            }
                                        } else if (type.equals("pay")) {
                                            // pay stores desc, which may come from an earlier
                                            // item.
                                            NewFlagPrefs flagPrefs = new NewFlagPrefs();
                                            flagPrefs.setNewPayInfo(desc);
                                            AlbumRepository.refreshNewFlags();
                                        } else if (type.equals("blog")) {
                                            // blog reads desc again with getString, so a blog item
                                            // without desc throws and stops the loop.
                                            desc = item.getString("desc");
                                            ConcernedDPInfoBean bean = new ConcernedDPInfoBean(desc, true);
                                            bean.addNewDynamicCount();
                                            Intent intent = new Intent(BroadcastActions.dynamicMainTabNewRed);
                                            ApplicationBase.instance.sendBroadcast(intent);
                                            refreshMeFragment();
                                            refreshDynamicList();
                                            RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg<>(1, null));
                                            RxEventBus.getInstance().post(MainTabActivity.class.getName(), new EventMsg<>(1009, null));
                                        } else if ("blog_praise".equals(type)) {
                                            // blog_praise, blog_comment and blog_my run the same
                                            // steps: refresh the discover tabs and send
                                            // EVENT_CODE_0015 with an empty notice entity.
                                            refreshDiscoverTabs();
                                            BlogNoticeEntity entity = new BlogNoticeEntity();
                                            EventMessage eventMessage = new EventMessage<>("EVENT_CODE_0015", entity);
                                            EventBus2.getInstance().sendEvent(eventMessage);
                                            if (parseDynamicNotice(item) == null) return;
                                        } else if ("blog_comment".equals(type)) {
                                            refreshDiscoverTabs();
                                            BlogNoticeEntity entity = new BlogNoticeEntity();
                                            EventMessage eventMessage = new EventMessage<>("EVENT_CODE_0015", entity);
                                            EventBus2.getInstance().sendEvent(eventMessage);
                                            if (parseDynamicNotice(item) == null) return;
                                        } else if ("blog_my".equals(type)) {
                                            refreshDiscoverTabs();
                                            BlogNoticeEntity entity = new BlogNoticeEntity();
                                            EventMessage eventMessage = new EventMessage<>("EVENT_CODE_0015", entity);
                                            EventBus2.getInstance().sendEvent(eventMessage);
                                            if (parseDynamicNotice(item) == null) return;
                                        } else if (type.equals("warning")) {
                                            // Live warning
                                            Intent intent = new Intent(BroadcastActions.liveWarning);
                                            // The warning broadcast goes out only with a non-empty
                                            // desc, carrying whichever window, marquee and title
                                            // fields the item has. The camera warning event is
                                            // separate and needs close_camera.
                                            String warning_desc = item.optString("desc");
                                            if (!StringUtil2.isEmpty(warning_desc)) {
                                                if (item.has("warning_window")) {
                                                    String warning_window = item.optString("warning_window");
                                                    intent.putExtra("key_live_warning_window", warning_window);
                                                }
                                                intent.putExtra("desc", warning_desc);
                                                if (item.has("warning_marquee")) {
                                                    String warning_marquee = item.optString("warning_marquee");
                                                    intent.putExtra("warning_marquee", warning_marquee);
                                                }
                                                if (item.has("warning_marquee_time")) {
                                                    String timeTemp = item.optString("warning_marquee_time");
                                                    intent.putExtra("warning_marquee_time", timeTemp);
                                                }
                                                if (item.has("window_title")) {
                                                    String warning_marquee = item.optString("window_title");
                                                    intent.putExtra("window_title", warning_marquee);
                                                }
                                                if (item.has("window_button")) {
                                                    String warning_marquee = item.optString("window_button");
                                                    intent.putExtra("window_button", warning_marquee);
                                                }
                                                ApplicationBase.instance.sendBroadcast(intent);
                                            }
                                            VideoWarningData videoWarningData = new VideoWarningData();
                                            if (item.has("close_camera")) {
                                                videoWarningData.setClose_camera(item.optString("close_camera"));
                                                videoWarningData.setClose_time(item.optString("close_time"));
                                                videoWarningData.setSelf_tips(item.optString("self_tips"));
                                                videoWarningData.setTo_tips(item.optString("to_tips"));
                                                videoWarningData.setSmall_window_tips(item.optString("small_window_tips"));
                                                EventMessage message = new EventMessage<VideoWarningData>("EVENT_CODE_0222", videoWarningData);
                                                EventBus2.getInstance().sendEvent(message);
                                            }
                                        } else if (type.equals("stop")) {
                                            // Stop live broadcast
                                            if (StringUtil.isNotEmpty(LiveAudioRoomController.getInstance().getRoomId())) {
                                                LiveAudioRoomController.getInstance()
                                                        .closeRoom(null, LiveAudioRoomController.getInstance().getRoomId(), "playend", "");
                                            }
                                            Intent intent = new Intent(BroadcastActions.liveAnchorStop);
                                            ApplicationBase.instance.sendBroadcast(intent);
                                        } else if (type.equals("agreemic")) {// Host consent
                                            // agreemic needs roomtoken and roomid, because
                                            // getString throws without them. stream_id is optional
                                            // and decrypted when present.
                                            String its_token = item.getString("roomtoken");// its token
                                            String its_roomid = item.getString("roomid");// its room ID
                                            String channel_id = "";// channel ID
                                            if (item.has("stream_id")) {
                                                channel_id = item.getString("stream_id");
                                            }
                                            if (StringUtil.isNotEmpty(channel_id)) {
                                                channel_id = DeviceUiUtils.decryptServerString(channel_id);
                                            }

                                            Intent intent = new Intent(BroadcastActions.liveConference);
                                            intent.putExtra("roomtoken", its_token);
                                            intent.putExtra("roomid", its_roomid);
                                            intent.putExtra("stream_id", channel_id);
                                            ApplicationBase.instance.sendBroadcast(intent);
                                        } else if (type.equals("createpk")) {// Create a PK
                                            // createpk reads with optString, so absent fields
                                            // become "". stream_id and roomid are decrypted when
                                            // non-empty.
                                            String its_token = item.optString("roomtoken");// Its token
                                            String itsUserId = item.optString("userid");// its userID
                                            String its_roomid = item.optString("roomid");// Its room ID
                                            String channel_id = "";// channel ID
                                            if (item.has("stream_id")) {
                                                channel_id = item.optString("stream_id");
                                            }
                                            if (StringUtil.isNotEmpty(channel_id)) {
                                                channel_id = DeviceUiUtils.decryptServerString(channel_id);
                                            }
                                            if (StringUtil.isNotEmpty(its_roomid)) {
                                                its_roomid = DeviceUiUtils.decryptServerString(its_roomid);
                                            }

                                            Intent intent = new Intent(BroadcastActions.livePk);
                                            intent.putExtra("roomtoken", its_token);
                                            intent.putExtra("userid", itsUserId);
                                            intent.putExtra("stream_id", channel_id);
                                            intent.putExtra("roomid", its_roomid);
                                            ApplicationBase.instance.sendBroadcast(intent);
                                        } else if (type.equals("packets_msg")) {// Number of selected invitations
                                            // A missing packets_num stores 0. The count is kept
                                            // per logged-in user before the broadcast.
                                            int num = 0;
                                            if (item.has("packets_num")) {
                                                num = item.optInt("packets_num");// number of selected invitations
                                            }

                                            Intent intent = new Intent(BroadcastActions.inviteRedPaperNum);
                                            PreferenceUtils.putInt(ApplicationBase.getCurrentLoginInfo().getUserid() + "_packets_num", num);
                                            ApplicationBase.instance.sendBroadcast(intent);
                                        } else if (type.equals("visitant")) {// visitant
                                            String desc2 = "";
                                            if (item.has("desc")) {
                                                desc2 = item.getString("desc");
                                            }

                                            if (StringUtil2.isNotEmpty(desc2)) {
                                                Intent intent = new Intent(BroadcastActions.liveMishuMsgShower);
                                                ChatMessage chatMessage = new ChatMessage();
                                                chatMessage.setCommType(8);
                                                chatMessage.setTipContent("visitant");
                                                // JSONObject.quote escapes desc, so desc a "b"
                                                // produces the body {"type":"notice","content":"a
                                                // \"b\""}.
                                                chatMessage.setBody("{\"type\":\"notice\",\"content\":" + JSONObject.quote(desc2) + "}");
                                                chatMessage.setToUserid(ApplicationBase.getCurrentLoginInfo().getUserid());
                                                intent.putExtra("chat_message", chatMessage);
                                                ApplicationBase.instance.sendBroadcast(intent);
                                            }
                                        } else if (type.equals("reward_reminders")) {// Prompt for reward
                                            // reward_reminders, reward and openspray return after
                                            // their broadcast, so any items after them in the same
                                            // answer are not processed.
                                            if (StringUtil2.isNotEmpty(desc)) {
                                                Intent intent = new Intent(BroadcastActions.liveMishuRewardShower);
                                                intent.putExtra("reward", desc);
                                                intent.putExtra("index", 1);
                                                ApplicationBase.instance.sendBroadcast(intent);
                                            }
                                            return;
                                        } else if (type.equals("reward")) {// rewarded
                                            if (StringUtil2.isNotEmpty(desc)) {
                                                String money = "";
                                                if (item.has("money")) {
                                                    money = item.optString("money");// Price
                                                }

                                                Intent intent = new Intent(BroadcastActions.liveMishuRewardShower);
                                                intent.putExtra("reward", desc);
                                                intent.putExtra("money", money);
                                                intent.putExtra("index", 2);
                                                ApplicationBase.instance.sendBroadcast(intent);
                                            }
                                            return;
                                        } else if (type.equals("readyspray")) {// Rain ready
                                            Intent intent = new Intent(BroadcastActions.liveMishuRewardShower);
                                            intent.putExtra("index", 4);
                                            // The current milliseconds serve as the sprayid.
                                            intent.putExtra("sprayid", String.valueOf(System.currentTimeMillis()));
                                            if (item.has("indexvalue")) {
                                                intent.putExtra("indexvalue", item.optString("indexvalue"));
                                            }
                                            if (item.has("gifttype")) {
                                                intent.putExtra("gifttype", item.optString("gifttype"));
                                            }
                                            ApplicationBase.instance.sendBroadcast(intent);
                                        } else if (type.equals("openspray")) {// Rain has started
                                            String list = "";
                                            String maxvalue = "";
                                            String remark = "";
                                            String unittxt = "";
                                            String spraynum = "";
                                            if (item.has("list")) {
                                                list = item.optString("list");
                                            }
                                            if (item.has("maxvalue")) {
                                                maxvalue = item.optString("maxvalue");
                                            }
                                            if (item.has("remark")) {
                                                remark = item.optString("remark");
                                            }
                                            if (item.has("unittxt")) {
                                                unittxt = item.optString("unittxt");
                                            }
                                            if (item.has("spraynum")) {
                                                spraynum = item.optString("spraynum");
                                            }

                                            Intent intent = new Intent(BroadcastActions.liveMishuRewardShower);
                                            intent.putExtra("list", list);
                                            intent.putExtra("remark", remark);
                                            intent.putExtra("maxvalue", maxvalue);
                                            intent.putExtra("unittxt", unittxt);
                                            intent.putExtra("spraynum", spraynum);
                                            intent.putExtra("index", 3);
                                            ApplicationBase.instance.sendBroadcast(intent);
                                            return;
                                        } else if (type.equals("endmic") || type.equals("officialpk_end")) {// Turn off the microphone
                                            Intent intent = new Intent(BroadcastActions.closeMic);
                                            ApplicationBase.instance.sendBroadcast(intent);
                                        } else if (type.equals("addmedal") || type.equals("addfamilymedal")) {// Wear new medal

                                            final MedalAnimEntity medalAnimBean = new MedalAnimEntity();
                                            if (item.has("desc")) {
                                                medalAnimBean.setDesc(item.optString("desc"));
                                            }
                                            if (item.has("pic_gray")) {
                                                medalAnimBean.setPic_gray(item.optString("pic_gray"));
                                            }
                                            if (item.has("pic_color")) {
                                                medalAnimBean.setPic_color(item.optString("pic_color"));
                                            }
                                            if (item.has("new_style")) {
                                                medalAnimBean.setNewstyle(item.optString("new_style"));
                                            }

                                            // addfamilymedal broadcasts while a chat room screen
                                            // exists. Otherwise it saves the animation as JSON
                                            // under addfamilymedal_Anim.
                                            if (type.equals("addfamilymedal")) {
                                                if (ChatRoomChatActivity.instance != null) {
                                                    Intent intent = new Intent(BroadcastActions.familyMedal);
                                                    intent.putExtra("medalAnim", medalAnimBean);
                                                    ApplicationBase.instance.sendBroadcast(intent);
                                                } else {
                                                    PreferenceUtils.putString("addfamilymedal_Anim", new Gson().toJson(medalAnimBean));
                                                }
                                            } else if (type.equals("addmedal")) {
                                                // addmedal broadcasts while inside a live room.
                                                // Elsewhere it starts MedalGiftActivity when
                                                // new_style is "1", and MedalGiftDialogActivity
                                                // otherwise. EVENT_CODE_0190 with the user id
                                                // follows in both cases.
                                                if (ApplicationBase.isInLiveRoom || ApplicationBase.isInLiveAnchorRoom) {
                                                    Intent intent = new Intent(BroadcastActions.showMedalAnimation);
                                                    intent.putExtra("medalAnim", medalAnimBean);
                                                    ApplicationBase.instance.sendBroadcast(intent);
                                                } else {
                                                    Intent intentM = new Intent(ApplicationBase.instance, MedalGiftDialogActivity.class);
                                                    if ("1".equals(medalAnimBean.getNewstyle())) {
                                                        intentM = new Intent(ApplicationBase.instance, MedalGiftActivity.class);
                                                    }
                                                    intentM.putExtra("medalAnim", medalAnimBean);
                                                    intentM.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    ApplicationBase.instance.startActivity(intentM);
                                                }
                                                //更新勋章操作
                                                EventMessage message = new EventMessage<String>("EVENT_CODE_0190", AppSession.getInstance().getUserId());
                                                EventBus2.getInstance().sendEvent(message);
                                            }
                                        } else if (type.equals("officialpk")) {
                                            // officialpk needs both roomid and roomtoken.
                                            // other_live_mode goes along when present.
                                            if (item.has("roomid") && item.has("roomtoken")) {
                                                String its_roomid = item.getString("roomid");
                                                String its_token = item.getString("roomtoken");
                                                String channel_id = "";
                                                if (item.has("stream_id")) {
                                                    channel_id = item.getString("stream_id");
                                                }
                                                if (StringUtil.isNotEmpty(channel_id)) {
                                                    channel_id = DeviceUiUtils.decryptServerString(channel_id);
                                                }

                                                Intent intent = new Intent(BroadcastActions.liveOfficialPk);
                                                intent.putExtra("roomid", its_roomid);
                                                intent.putExtra("roomtoken", its_token);
                                                intent.putExtra("stream_id", channel_id);
                                                if (item.has("other_live_mode")) {
                                                    intent.putExtra("other_live_mode", item.optString("other_live_mode", ""));
                                                }
                                                ApplicationBase.instance.sendBroadcast(intent);
                                            }
                                        } else if (type.equals("joinfamily")) {
                                            // num is stored as the pending count, and
                                            // _joinFamilyNum goes up by one. A non-numeric num
                                            // skips this item's updates and broadcasts.
                                            if (item.has("num")) {
                                                try {
                                                    int num = Integer.parseInt(item.getString("num"));
                                                    PreferenceUtils.putInt(ApplicationBase.getCurrentLoginInfo().getUserid() + "_joinHandleFamilyNum", num);
                                                    int joinFamilyNum = PreferenceUtils.getInt(ApplicationBase.getCurrentLoginInfo().getUserid() + "_joinFamilyNum", 0);
                                                    joinFamilyNum += 1;
                                                    PreferenceUtils.putInt(ApplicationBase.getCurrentLoginInfo().getUserid() + "_joinFamilyNum", joinFamilyNum);
                                                    Intent intent = new Intent(BroadcastActions.joinFamily);
                                                    intent.putExtra("index", 1);
                                                    ApplicationBase.instance.sendBroadcast(intent);
                                                    Intent refreshIntent = new Intent(BroadcastActions.msgRefreshChatMessageCount);
                                                    ApplicationBase.instance.sendBroadcast(refreshIntent);
                                                    EventMessage eventMessage = new EventMessage<String>("EVENT_CODE_0046");
                                                    EventBus2.getInstance().sendEvent(eventMessage);
                                                } catch (JSONException e) {
                                                } catch (NumberFormatException e) {
                                                }
                                            }
                                        } else if (type.equals("quitfamily")) {
                                            // Each quitfamily item adds one to both
                                            // _quitHandleFamilyNum and _quitFamilyNum.
                                            int num = PreferenceUtils.getInt(ApplicationBase.getCurrentLoginInfo().getUserid() + "_quitHandleFamilyNum", 0);
                                            num += 1;
                                            PreferenceUtils.putInt(ApplicationBase.getCurrentLoginInfo().getUserid() + "_quitHandleFamilyNum", num);
                                            int quitFamilyNum = PreferenceUtils.getInt(ApplicationBase.getCurrentLoginInfo().getUserid() + "_quitFamilyNum", 0);
                                            quitFamilyNum += 1;
                                            PreferenceUtils.putInt(ApplicationBase.getCurrentLoginInfo().getUserid() + "_quitFamilyNum", quitFamilyNum);
                                            Intent intent = new Intent(BroadcastActions.quitFamily);
                                            intent.putExtra("index", 2);
                                            ApplicationBase.instance.sendBroadcast(intent);
                                            Intent refreshIntent = new Intent(BroadcastActions.msgRefreshChatMessageCount);
                                            ApplicationBase.instance.sendBroadcast(refreshIntent);
                                        } else if ("familyup".equals(type)) {
                                            // The whole item is parsed into FamilyUpEntity with
                                            // Gson.
                                            FamilyUpEntity familyUpEntity = new Gson().fromJson(item.toString(), FamilyUpEntity.class);
                                            Intent intent = new Intent(BroadcastActions.familyUp);
                                            intent.putExtra("familyup", familyUpEntity);
                                            ApplicationBase.instance.sendBroadcast(intent);
                                        } else if ("assignme".equals(type)) {
                                            // Absent fields reach recordAtMe as "".
                                            recordAtMe(item.optString("messageroomid"), item.optString("text"), item.optString("roomtype"), item.optString("msgid"));
                                        } else if ("forbidden_msg".equals(type)) {
                                            // forbidden_msg and unforbidden_msg act only for the
                                            // current user. The state is broadcast, and stored per
                                            // user and room.
                                            String messageroomid = item.getString("messageroomid");
                                            String userid = item.getString("userid");
                                            if (StringUtil2.isNotEmpty(messageroomid) && StringUtil2.isNotEmpty(userid) && ApplicationBase.getCurrentUserInfo() != null && userid.equals(ApplicationBase.getCurrentUserInfo().getUserid())) {
                                                Intent intent = new Intent(BroadcastActions.chatForbidden);
                                                intent.putExtra("forbidden_state",true);
                                                intent.putExtra("room_id", messageroomid);
                                                ApplicationBase.instance.sendBroadcast(intent);
                                                PreferenceUtils.putBoolean("forbidden_state_" + userid + "_room_" + messageroomid, true);
                                            }
                                        } else if ("unforbidden_msg".equals(type)) {
                                            String messageroomid = item.getString("messageroomid");
                                            String userid = item.getString("userid");
                                            if (StringUtil2.isNotEmpty(messageroomid) && StringUtil2.isNotEmpty(userid) && ApplicationBase.getCurrentUserInfo() != null && userid.equals(ApplicationBase.getCurrentUserInfo().getUserid())) {
                                                Intent intent = new Intent(BroadcastActions.chatForbidden);
                                                intent.putExtra("forbidden_state",false);
                                                intent.putExtra("room_id", messageroomid);
                                                ApplicationBase.instance.sendBroadcast(intent);
                                                PreferenceUtils.putBoolean("forbidden_state_" + userid + "_room_" + messageroomid, false);
                                            }
                                        } else if ("tickout_family".equals(type)) {
                                            // The broadcast needs the current user, but the
                                            // not-disturb reset below runs for any user. The
                                            // family room's flag goes to "0", or, for source
                                            // myroom, that room's not-disturb is turned off.
                                            String messageroomid = item.optString("messageroomid");
                                            String userid = item.optString("userid");
                                            String source = item.optString("source");
                                            if (StringUtil2.isNotEmpty(messageroomid) && StringUtil2.isNotEmpty(userid) && ApplicationBase.getCurrentUserInfo() != null && userid.equals(ApplicationBase.getCurrentUserInfo().getUserid())) {
                                                Intent intent = new Intent(BroadcastActions.familyTickOut);
                                                intent.putExtra("messageroomid", messageroomid);
                                                intent.putExtra("source", source);
                                                ApplicationBase.instance.sendBroadcast(intent);
                                            }

                                            if (StringUtil.isNotEmpty(messageroomid) && messageroomid.equals(ApplicationBase.getFamilyMessageRoomId())) {
                                                ApplicationBase.getUserSet().setLocalFamilyNotDisturb("0");
                                            } else if ("myroom".equals(source)) {
                                                ChatRoomManager.getInstance().setNotDisturb(false, messageroomid);
                                            }
                                        } else if ("set_role".equals(type)) {
                                            String source = item.optString("source");
                                            String room_id = item.optString("room_id");
                                            String role = StringUtil2.nullToEmpty(item.optString("role"));
                                            // myroom updates the cached chat room when the ids
                                            // match, and broadcasts with room_id. Otherwise the
                                            // current user's family role changes, and
                                            // IICallService gets code 2 when a family exists.
                                            if (StringUtil.isNotEmpty(source) && "myroom".equals(source)) {
                                                ChatRoomEntity entity = ChatRoomManager.getInstance().getChatRoom();
                                                if (entity != null && entity.getRoom_id().equals(room_id)) {
                                                    entity.setRole(role);
                                                    ChatRoomManager.getInstance().setChatRoom(entity);
                                                }
                                                Intent intent = new Intent(BroadcastActions.familyRoleSet);
                                                intent.putExtra("role", role);
                                                intent.putExtra("room_id", room_id);
                                                ApplicationBase.instance.sendBroadcast(intent);
                                            } else {
                                                if (ApplicationBase.getCurrentUserInfo().getFamily() != null) {
                                                    ApplicationBase.getCurrentUserInfo().getFamily().setRole(role);
                                                    RxEventBus.getInstance().post("IICallService", new EventMsg<>(2, null));
                                                }
                                                Intent intent = new Intent(BroadcastActions.familyRoleSet);
                                                intent.putExtra("role", role);
                                                ApplicationBase.instance.sendBroadcast(intent);
                                            }
                                        } else if ("announce".equals(type)) {
                                            String source = item.optString("source");
                                            String room_id = item.optString("room_id");

                                            Intent intent = new Intent(BroadcastActions.familyAnnounce);
                                            intent.putExtra("text", item.optString("text"));
                                            // room_id is added only when the source is myroom and
                                            // the id is non-empty.
                                            if (StringUtil.isNotEmpty(source) && "myroom".equals(source)) {
                                                if (StringUtil.isNotEmpty(room_id)) {
                                                    intent.putExtra("room_id", room_id);
                                                }
                                            }
                                            ApplicationBase.instance.sendBroadcast(intent);

                                        } else if ("live_notice".equals(type)) { // 开播提醒
                                            // live_notice keeps up to 100 anchor ids under
                                            // common_key_live_notice_new_ plus the user id. A
                                            // known anchor returns, which ends the loop. The
                                            // events fire only when this item creates the list;
                                            // appending to an existing list stays silent.
                                            String anchor_userid = item.optString("anchor_userid");
                                            if (StringUtil.isNotEmpty(anchor_userid)) {
                                                GsonParser gsonParser = new GsonParser();
                                                boolean isInsert = true;
                                                String tempStr = PreferenceManager2.getInstance().getString("common_key_live_notice_new_" + AppSession.getInstance().getUserId(), "");
                                                List<String> saveNoticeList;
                                                if (StringUtil.isNotEmpty(tempStr)) {
                                                    saveNoticeList = (List<String>) gsonParser.fromJson(tempStr, new TypeToken<List<String>>() {
                                                    }.getType());
                                                    if (saveNoticeList != null) {
                                                        if (saveNoticeList.contains(anchor_userid)) {
                                                            return;
                                                        }
                                                        // Example: a stored list of 100 ids plus a new
                                                        // anchor drops the oldest id and appends the new
                                                        // one, leaving 100.
                                                        if (saveNoticeList.size() >= 100) {
                                                            saveNoticeList.remove(0); // 保留100条消息
                                                        }
                                                        isInsert = false;
                                                    } else {
                                                        saveNoticeList = new ArrayList<>();
                                                    }
                                                } else {
                                                    saveNoticeList = new ArrayList<>();
                                                }

                                                saveNoticeList.add(anchor_userid);
                                                PreferenceManager2.getInstance().putString("common_key_live_notice_new_" + AppSession.getInstance().getUserId(), gsonParser.toJson(saveNoticeList));
                                                if (isInsert) {
                                                    EventMessage eventMessage = new EventMessage<String>("EVENT_CODE_0048");
                                                    EventBus2.getInstance().sendEvent(eventMessage);
                                                    RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg<>(8, null));
                                                }
                                            }
                                        } else if ("live_notice_close".equals(type)) { // 关播提醒
                                            // live_notice_close moves on to the next item when the
                                            // list or the id is absent. Otherwise it removes the
                                            // id and stores "" for an emptied list. The events
                                            // fire whenever an id was removed.
                                            String anchor_userid = item.optString("anchor_userid");
                                            if (StringUtil.isNotEmpty(anchor_userid)) {
                                                GsonParser gsonParser = new GsonParser();
                                                boolean isUpdate = false;
                                                String tempStr = PreferenceManager2.getInstance().getString("common_key_live_notice_new_" + AppSession.getInstance().getUserId(), "");
                                                List<String> saveNoticeList;
                                                if (StringUtil.isNotEmpty(tempStr)) {
                                                    saveNoticeList = (List<String>) gsonParser.fromJson(tempStr, new TypeToken<List<String>>() {
                                                    }.getType());
                                                    if (saveNoticeList != null) {
                                                        if (saveNoticeList.contains(anchor_userid)) {
                                                            isUpdate = true;
                                                        } else {
                                                            continue;
                                                        }
                                                    } else {
                                                        continue;
                                                    }
                                                } else {
                                                    continue;
                                                }

                                                saveNoticeList.remove(anchor_userid);
                                                tempStr = "";
                                                if (ListUtils.isNotEmpty(saveNoticeList)) {
                                                    tempStr = gsonParser.toJson(saveNoticeList);
                                                }
                                                PreferenceManager2.getInstance().putString("common_key_live_notice_new_" + AppSession.getInstance().getUserId(), tempStr);
                                                if (isUpdate) {
                                                    EventMessage eventMessage = new EventMessage<String>("EVENT_CODE_0048");
                                                    EventBus2.getInstance().sendEvent(eventMessage);
                                                    RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg<>(8, null));
                                                }
                                            }
                                        } else if ("warning_audio".equals(type)) {
                                            // warning_audio also reaches AudioCallManager's
                                            // receiver, which mutes the microphone. The broadcast
                                            // needs a non-empty desc, but the warning screen opens
                                            // whenever a desc key is present, empty or not.
                                            Intent intent = new Intent(BroadcastActions.liveAudioWarning);
                                            if (item.has("desc")) {
                                                String addressDesc = item.getString("desc");
                                                if (!StringUtil2.isEmpty(addressDesc)) {
                                                    intent.putExtra("desc", addressDesc);
                                                    ApplicationBase.instance.sendBroadcast(intent);
                                                }
                                                Intent warningIntent = new Intent(ApplicationBase.instance, WaringDialogActivity.class);
                                                warningIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                warningIntent.putExtra("desc", addressDesc);
                                                warningIntent.putExtra("from", "audio");
                                                ApplicationBase.instance.startActivity(warningIntent);
                                            }
                                        } else if ("stop_audio".equals(type)) {
                                            // AudioCallManager's receiver hangs up on this
                                            // broadcast.
                                            Intent intent = new Intent(BroadcastActions.liveAudioStop);
                                            ApplicationBase.instance.sendBroadcast(intent);
                                        } else if ("story_comment_notice".equals(type)) {
                                            // The same steps as the blog notice types, without
                                            // building a notice.
                                            refreshDiscoverTabs();
                                            BlogNoticeEntity entity = new BlogNoticeEntity();
                                            EventMessage eventMessage = new EventMessage<>("EVENT_CODE_0015", entity);
                                            EventBus2.getInstance().sendEvent(eventMessage);
                                        //刷新发现页面动态小红点数据
                                        } else if ("discover_dynamic_info".equals(type)) {
                                            // The bean gets the text and icon before the discover
                                            // page receives code 1. Code 5 below is the plain
                                            // refresh.
                                            String text_discover = item.optString("text_discover");
                                            String icon_discover = item.optString("icon_discover");
                                            ConcernedDPInfoBean bean = new ConcernedDPInfoBean();
                                            bean.setDiscoverDynamicText(text_discover);
                                            bean.setDiscoverDynamicIcon(icon_discover);
                                            RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg<>(1, null));
                                        } else if ("discover_refresh_info".equals(type)) {
                                            RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg<>(5, null));
                                        } else if ("audio_live_notice".equals(type)) {
                                            // audio_live_notice and its close variant follow
                                            // live_notice under audio_SP_AUDIO_LIVE_NOTICE and
                                            // audio_EVENT_CODE_007, including the return on a
                                            // known anchor.
                                            String anchor_userid = item.optString("anchor_userid");
                                            if (StringUtil.isNotEmpty(anchor_userid)) {
                                                boolean isInsert = true;
                                                GsonParser gsonParser = new GsonParser();
                                                String tempStr = PreferenceManager2.getInstance().getString("audio_SP_AUDIO_LIVE_NOTICE" + AppSession.getInstance().getUserId(), "");
                                                List<String> saveNoticeList;
                                                if (StringUtil.isNotEmpty(tempStr)) {
                                                    saveNoticeList = (List<String>) gsonParser.fromJson(tempStr, new TypeToken<List<String>>() {
                                                    }.getType());
                                                    if (saveNoticeList != null) {
                                                        if (saveNoticeList.contains(anchor_userid)) {
                                                            return;
                                                        }
                                                        if (saveNoticeList.size() >= 100) {
                                                            saveNoticeList.remove(0); // 保留100条消息
                                                        }
                                                        isInsert = false;
                                                    } else {
                                                        saveNoticeList = new ArrayList<>();
                                                    }
                                                } else {
                                                    saveNoticeList = new ArrayList<>();
                                                }

                                                saveNoticeList.add(anchor_userid);
                                                tempStr = gsonParser.toJson(saveNoticeList);
                                                PreferenceManager2.getInstance().putString("audio_SP_AUDIO_LIVE_NOTICE" + AppSession.getInstance().getUserId(), tempStr);
                                                if (isInsert) {
                                                    EventMessage eventMessage = new EventMessage<String>("audio_EVENT_CODE_007");
                                                    EventBus2.getInstance().sendEvent(eventMessage);
                                                    RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg<>(8, null));
                                                }
                                            }
                                        } else if ("audio_live_notice_close".equals(type)) {
                                            String anchor_userid = item.optString("anchor_userid");
                                            if (StringUtil.isNotEmpty(anchor_userid)) {
                                                GsonParser gsonParser = new GsonParser();
                                                boolean isUpdate = false;
                                                String tempStr = PreferenceManager2.getInstance().getString("audio_SP_AUDIO_LIVE_NOTICE" + AppSession.getInstance().getUserId(), "");
                                                List<String> saveNoticeList;
                                                if (StringUtil.isNotEmpty(tempStr)) {
                                                    saveNoticeList = (List<String>) gsonParser.fromJson(tempStr, new TypeToken<List<String>>() {
                                                    }.getType());
                                                    if (saveNoticeList != null) {
                                                        if (saveNoticeList.contains(anchor_userid)) {
                                                            isUpdate = true;
                                                        } else {
                                                            continue;
                                                        }
                                                    } else {
                                                        continue;
                                                    }
                                                } else {
                                                    continue;
                                                }

                                                saveNoticeList.remove(anchor_userid);
                                                tempStr = "";
                                                if (ListUtils.isNotEmpty(saveNoticeList)) {
                                                    tempStr = gsonParser.toJson(saveNoticeList);
                                                }
                                                PreferenceManager2.getInstance().putString("audio_SP_AUDIO_LIVE_NOTICE" + AppSession.getInstance().getUserId(), tempStr);
                                                if (isUpdate) {
                                                    EventMessage eventMessage = new EventMessage<String>("audio_EVENT_CODE_007");
                                                    EventBus2.getInstance().sendEvent(eventMessage);
                                                    RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg<>(8, null));
                                                }
                                            }
                                        }
                                        // 私密直播Start
                                        else if ("private_live_notice".equals(type)) { // 开播提醒
                                            // private_live_notice and its close variant follow the
                                            // same pattern under
                                            // privatelive_SP_PRIVATE_LIVE_NOTICE and
                                            // privatelive_EVENT_CODE_007.
                                            String anchor_userid = item.optString("anchor_userid");
                                            if (StringUtil.isNotEmpty(anchor_userid)) {
                                                GsonParser gsonParser = new GsonParser();
                                                boolean isInsert = true;
                                                String tempStr = PreferenceManager2.getInstance().getString("privatelive_SP_PRIVATE_LIVE_NOTICE" + AppSession.getInstance().getUserId(), "");
                                                List<String> saveNoticeList;
                                                if (StringUtil.isNotEmpty(tempStr)) {
                                                    saveNoticeList = (List<String>) gsonParser.fromJson(tempStr, new TypeToken<List<String>>() {
                                                    }.getType());
                                                    if (saveNoticeList != null) {
                                                        if (saveNoticeList.contains(anchor_userid)) {
                                                            return;
                                                        }
                                                        if (saveNoticeList.size() >= 100) {
                                                            saveNoticeList.remove(0); // 保留100条消息
                                                        }
                                                        isInsert = false;
                                                    } else {
                                                        saveNoticeList = new ArrayList<>();
                                                    }
                                                } else {
                                                    saveNoticeList = new ArrayList<>();
                                                }

                                                saveNoticeList.add(anchor_userid);
                                                tempStr = gsonParser.toJson(saveNoticeList);
                                                PreferenceManager2.getInstance().putString("privatelive_SP_PRIVATE_LIVE_NOTICE" + AppSession.getInstance().getUserId(), tempStr);
                                                if (isInsert) {
                                                    EventMessage eventMessage = new EventMessage<String>("privatelive_EVENT_CODE_007");
                                                    EventBus2.getInstance().sendEvent(eventMessage);
                                                    RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg<>(8, null));
                                                }
                                            }
                                        } else if ("private_live_notice_close".equals(type)) { // 关播提醒
                                            String anchor_userid = item.optString("anchor_userid");
                                            if (StringUtil.isNotEmpty(anchor_userid)) {
                                                GsonParser gsonParser = new GsonParser();
                                                boolean isUpdate = false;
                                                String tempStr = PreferenceManager2.getInstance().getString("privatelive_SP_PRIVATE_LIVE_NOTICE" + AppSession.getInstance().getUserId(), "");
                                                List<String> saveNoticeList;
                                                if (StringUtil.isNotEmpty(tempStr)) {
                                                    saveNoticeList = (List<String>) gsonParser.fromJson(tempStr, new TypeToken<List<String>>() {
                                                    }.getType());
                                                    if (saveNoticeList != null) {
                                                        if (saveNoticeList.contains(anchor_userid)) {
                                                            isUpdate = true;
                                                        } else {
                                                            continue;
                                                        }
                                                    } else {
                                                        continue;
                                                    }
                                                } else {
                                                    continue;
                                                }

                                                saveNoticeList.remove(anchor_userid);
                                                tempStr = "";
                                                if (ListUtils.isNotEmpty(saveNoticeList)) {
                                                    tempStr = gsonParser.toJson(saveNoticeList);
                                                }
                                                PreferenceManager2.getInstance().putString("privatelive_SP_PRIVATE_LIVE_NOTICE" + AppSession.getInstance().getUserId(), tempStr);
                                                if (isUpdate) {
                                                    EventMessage eventMessage = new EventMessage<String>("privatelive_EVENT_CODE_007");
                                                    EventBus2.getInstance().sendEvent(eventMessage);
                                                    RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg<>(8, null));
                                                }
                                            }
                                        }
                                        // 私密直播End
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * 打开服务端下发的链接（tag）。直播列表链接先交给 handleLiveListLink，其余按 resolveActivityClass
     * 打开对应的界面，链接中的参数作为字符串 extra 带给界面。空链接不处理，返回 false。
     */
    public static boolean openTag(String tag, Context context) {
        // Order of checks: live-list links, audio room, audio room create, runLinkHandler hosts,
        // then the class table. Earlier steps win, so a marry_reserve_accept link runs its handler
        // even though the marry_reserve prefix would map to a screen.
        if (StringUtil2.isEmpty(tag) || context == null) {
            return false;
        }
        // handleLiveListLink returns false once it has switched the main tab, and that counts as
        // handled. Its true lets the link continue below.
        if ((tag.startsWith("obdario://live_list") || tag.startsWith("obdario://audio_room_list")) && !handleLiveListLink(context, tag)) {
            return true;
        }
        if (tag.startsWith("obdario://audio_room_live")) {
            return openAudioRoom(tag, context);
        }
        if (tag.startsWith("obdario://audio_room_create")) {
            return openAudioRoomInit(tag, context);
        }
        if (runLinkHandler(tag, context)) {
            return true;
        }
        Class target = resolveActivityClass(tag);
        // A null from the table counts as handled and returns true. A class that is not an
        // Activity returns false.
        if (target == null || !Activity.class.isAssignableFrom(target)) {
            return target == null;
        }
        Intent intent = new Intent(context, target);
        android.net.Uri uri = android.net.Uri.parse(tag);
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                intent.putExtra(name, uri.getQueryParameter(name));
            }
        }
        // 整段参数：CP 页读 KEY_INTENT_CFG，婚礼、戒指与头像框页读 key_params，视频相亲页读 all_params
        String query = getQueryString(tag);
        intent.putExtra("KEY_INTENT_CFG", query);
        intent.putExtra("key_params", query);
        intent.putExtra("all_params", query);
        // Edit mode applies only when the link carries an id. The four fields are read from the
        // link's query.
        if (target == CpAddMemorialDayActivity.class && StringUtils2.isNotEmpty(uri.getQueryParameter("id"))) {
            // 编辑纪念日：列表行的链接带着这一天的 id、title、day 与 notice_status
            com.obdario.cp.bean.CpMemorialDayBean day = new com.obdario.cp.bean.CpMemorialDayBean();
            day.id = uri.getQueryParameter("id");
            day.title = uri.getQueryParameter("title");
            day.day = uri.getQueryParameter("day");
            day.notice_status = uri.getQueryParameter("notice_status");
            intent.putExtra("KEY_CP_MEMORIAL_BEAN", day);
        }
        if (target == SetHelpActivity.class) {
            intent.putExtra("url", tag.substring("webview://".length()));
        }
        if (tag.startsWith("obdario://noble_buy")) {
            // noble_buy hands its level on as toLevel. buy_privilege opens the same screen without
            // it.
            intent.putExtra("toLevel", uri.getQueryParameter("level"));
        }
        if (target == com.obdario.me.view.activity.FitDegreeActivity.class) {
            // 合婚: the link's user, page type and count of the day (fit_degree?type=best_index&do_count=1)
            intent.putExtra("KEY_CHAT_USER_ID", uri.getQueryParameter("userid"));
            intent.putExtra("key_fit_degree_type", uri.getQueryParameter("type"));
            intent.putExtra("key_fit_degree_do_count", uri.getQueryParameter("do_count"));
        }
        if (target == CpHistoryListActivity.class) {
            // The history list gets its mode, source and user from the link.
            intent.putExtra("KEY_CP_HISTORY_TYPE", uri.getQueryParameter("mode"));
            intent.putExtra("KEY_CP_HISTORY_COME_FROM", uri.getQueryParameter("comefrom"));
            intent.putExtra("KEY_CP_HISTORY_USERID", uri.getQueryParameter("userid"));
        }
        // Starting an activity from a non-Activity context needs NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Links that run a handler instead of opening a screen: the home tabs (messagelist, nearlist),
     * the CP entrance (cp_entrance.php answers a tag, toast or popup), the answers to a CP invitation
     * and its cancelling (the buttons of the invitation pages), the reply to a marriage proposal,
     * a wedding invitee's answers (marry_reserve_accept / _refuse), the phone change check, the
     * upgrade check, a mic application, a seat's mute and the apply-for-sale form in the audio room, entering a private live room
     * and the video dating list and recording.
     */
    private static boolean runLinkHandler(final String tag, final Context context) {
        // The query is read once and handed to the tasks. The switch keys on the link's host; a
        // link without a host becomes the string "null", which matches no case.
        final String query = getQueryString(tag);
        switch (String.valueOf(android.net.Uri.parse(tag).getHost())) {
            case "messagelist":
            case "nearlist":
                // messagelist posts tab code 1004 and nearlist code 1000, then the link's screen
                // may close.
                RxEventBus.getInstance().post(MainTabActivity.class.getName(), new EventMsg<>(tag.startsWith("obdario://messagelist") ? 1004 : 1000, null));
                closeLinkActivity(context, tag);
                return true;
            case "cp_entrance":
                // Each guarded case sets its task's static flag before the request. While the flag
                // is set, a repeat returns true without a new request.
                if (!CpTagToastTask.isRunning) {
                    CpTagToastTask.isRunning = true;
                    new CpTagToastTask(new AsyncTaskCallback<TagToastBean>() {
                        @Override
                        public void doAfterAscTaskSuccess(TagToastBean bean) {
                            // The first present of popup, tag and toast is used.
                            if (bean == null || bean.getData() == null) return;
                            if (bean.getData().getPopup() != null) {
                                new DialogButtonHandler().showPopup(context, bean.getData().getPopup());
                            } else if (StringUtils2.isNotEmpty(bean.getData().getTag())) {
                                openTag(bean.getData().getTag(), context);
                            } else if (StringUtils2.isNotEmpty(bean.getData().getToast())) {
                                ToastUtils.show(bean.getData().getToast());
                            }
                        }

                        @Override
                        public void doAfterAscTaskError(NetResult netResult) {
                            handleTagResult(context, netResult, "cp_entrance");
                        }
                    }, query).execute();
                }
                return true;
            case "cp_accept":
                // the answers to a CP invitation: the invitation page waits for them; the chat card (cp_msg_id) shows the answer
                if (!CpActionTask.requesting) {
                    CpActionTask.requesting = true;
                    new CpActionTask(new AsyncTaskCallback<CpActionResult>() {
                        @Override
                        public void doAfterAscTaskSuccess(CpActionResult result) {
                            ToastUtils.show(result.getContent());
                            // The chat card named by cp_msg_id is marked "1" with the new CP id,
                            // then cp_EVENT_CODE_002 carries the result.
                            com.obdario.cp.utils.CpDialogManager.getInstance().updateCpMessageStatus(result.getData().getCp_msg_id(), "1", result.getData().getCp_id());
                            EventBus2.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_002", result));
                        }

                        @Override
                        public void doAfterAscTaskError(NetResult netResult) {
                            handleTagResult(context, netResult, "cp_accept");
                        }
                    }, query).execute();
                }
                return true;
            case "cp_refuse":
                if (!CpRefuseTask.running) {
                    CpRefuseTask.running = true;
                    new CpRefuseTask(new AsyncTaskCallback<CpRefuseResult>() {
                        @Override
                        public void doAfterAscTaskSuccess(CpRefuseResult result) {
                            ToastUtils.show(result.getContent());
                            // A refusal marks the card "2", using the link's cp_msg_id, and the
                            // event carries the result's params.
                            com.obdario.cp.utils.CpDialogManager.getInstance().updateCpMessageStatus(getUrlParam(tag, "cp_msg_id"), "2", "");
                            EventBus2.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_002", result.getParams()));
                        }

                        @Override
                        public void doAfterAscTaskError(NetResult netResult) {
                            handleTagResult(context, netResult, "cp_refuse");
                        }
                    }, query).execute();
                }
                return true;
            case "cp_cancel":
                // Cancelling has no in-flight guard. Its event carries the raw query.
                new ActionTask(new AsyncTaskCallback<CpActionResult>() {
                    @Override
                    public void doAfterAscTaskSuccess(CpActionResult result) {
                        ToastUtils.show(result.getContent());
                        EventBus2.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_002", query));
                    }

                    @Override
                    public void doAfterAscTaskError(NetResult netResult) {
                        handleTagResult(context, netResult, "cp_cancel");
                    }
                }, getUrlParam(tag, "invite_id")).execute();
                return true;
            case "marry_reserve_accept":   // a wedding's invitee answers its chat card (the card's buttons)
            case "marry_reserve_refuse":
                // Both answers share one callback. Errors use the my_wedding_invite_status tag, so
                // handleTagBean shows their popup in the plain style.
                AsyncTaskCallback<com.obdario.marry.bean.result.MarryReserveActionResult> answered = new AsyncTaskCallback<com.obdario.marry.bean.result.MarryReserveActionResult>() {
                    @Override
                    public void doAfterAscTaskSuccess(com.obdario.marry.bean.result.MarryReserveActionResult result) {
                        ToastUtils.show(result.getContent());
                        MarryLiveActionManager.getInstance().updateReserveMessage(result.getData());
                    }

                    @Override
                    public void doAfterAscTaskError(NetResult netResult) {
                        handleTagResult(context, netResult, "my_wedding_invite_status");
                    }
                };
                // accept runs MarryReserveActionTask, and refuse runs MarryReserveRetryTask.
                if (tag.startsWith("obdario://marry_reserve_accept")) {
                    new com.obdario.marry.task.MarryReserveActionTask(query, answered).execute();
                } else {
                    new com.obdario.marry.task.MarryReserveRetryTask(query, answered).execute();
                }
                return true;
            case "marriage_reply":
                // a reply to a marriage proposal: the reply check gives the reply screen its texts and limits
                new MarriageCheckTask(new AsyncTaskCallback<MarriageCheckBean>() {
                    @Override
                    public void doAfterAscTaskSuccess(MarriageCheckBean bean) {
                        // The reply screen gets marriage_id and scene from the link, and the
                        // check's data as bean.
                        context.startActivity(new Intent(context, MarriageRecordSubmitActivity.class).putExtra("marriage_id", getUrlParam(tag, "marriage_id"))
                                .putExtra("scene", getUrlParam(tag, "scene")).putExtra("bean", bean.getData()));
                    }

                    @Override
                    public void doAfterAscTaskError(NetResult netResult) {
                        handleTagResult(context, netResult, "marriage_reply");
                    }
                }, getUrlParam(tag, "marriage_id"), getUrlParam(tag, "scene")).execute();
                return true;
            case "change_mobile":
                if (!ChangePhoneCheckAsyncTask.checkingPhone) {
                    ChangePhoneCheckAsyncTask.checkingPhone = true;
                    new ChangePhoneCheckAsyncTask(new AsyncTaskCallback<ChangePhoneCheckBean>() {
                        @Override
                        public void doAfterAscTaskSuccess(ChangePhoneCheckBean bean) {
                            // A check with data opens the change-phone screen. Without data, the
                            // bean's popup, tag or content is handled as a tag answer.
                            if (bean != null && bean.getData() != null) {
                                context.startActivity(new Intent(context, SetChangePhoneActivity.class).putExtra("KEY_DATA", bean));
                            } else {
                                handleTagBean(bean, context, "change_mobile");
                            }
                        }

                        @Override
                        public void doAfterAscTaskError(NetResult netResult) {
                            handleTagResult(context, netResult, "change_mobile");
                        }
                    }).execute();
                }
                return true;
            case "upgrade":
                // Starts the upgrade check with the link's scene.
                new UpgradeAsyncTask(getUrlParam(tag, "scene")).execute();
                return true;
            case "audio_room_mic_apply":
                // The audio room controller takes the raw query for the mic application.
                LiveAudioRoomController.getInstance().requestCommonTagDetail(query);
                return true;
            case "audio_room_close_mike":   // the seat card's mute: the seat's mic closed (close_audio_room_mike.php)
                LiveAudioRoomController.getInstance().requestCommonTagSingle(query);
                return true;
            case "audio_room_apply_sale":   // the sale view's 申请上拍: the apply page (audio_room_guest_apply_page.php) fills the apply-for-sale form
                // One form request at a time. The form gets roomid and invite_id from the link,
                // then the fetched data.
                if (!com.obdario.audioroom.task.AudioRoomApplySaleDataFetchTask.loading) {
                    com.obdario.audioroom.task.AudioRoomApplySaleDataFetchTask.loading = true;
                    new com.obdario.audioroom.task.AudioRoomApplySaleDataFetchTask(query, new AsyncTaskCallback<com.obdario.audioroom.model.result.AudioRoomApplySaleDataResult>() {
                        @Override
                        public void doAfterAscTaskSuccess(com.obdario.audioroom.model.result.AudioRoomApplySaleDataResult result) {
                            com.obdario.audioroom.view.dialog.LiveAudioRoomApplySaleNewDialog form = new com.obdario.audioroom.view.dialog.LiveAudioRoomApplySaleNewDialog(context);
                            form.setRoomId(getUrlParam(tag, "roomid"));
                            form.setInviteId(getUrlParam(tag, "invite_id"));
                            form.bindData(result);
                            form.show();
                        }

                        @Override
                        public void doAfterAscTaskError(NetResult netResult) {
                            handleTagResult(context, netResult, "audio_room_apply_sale");
                        }
                    }).execute();
                }
                return true;
            case "private_live":
                enterPrivateLive(context, tag);
                return true;
            case "private_live_create":   // the private live list's create link: the host's start
                startPrivateLiveAnchor(context);
                return true;
            case "live":   // a room link goes the list's way: the room's state checked, then the room with its ids
                // resetPending false, with an empty scene and empty flags, so a failure only shows
                // a toast. Success opens the room, or its wedding variant, as LiveJoinCallback
                // does.
                new com.obdario.live.task.CheckLiveStatusTask(new LiveJoinCallback(context, false, "", getUrlParam(tag, "roomid"), getUrlParam(tag, "userid"), getUrlParam(tag, "red_air_tag"), "", ""), getUrlParam(tag, "roomid")).executeTask();
                return true;
            case "video_dating_list":
                openVideoDatingList(context);
                return true;
            case "video_dating_recording":
                openVideoDatingRecording(context);
                return true;
            case "invite_join_family":
                inviteJoinFamily(context);
                return true;
            case "verify":   // the verification centre's education, house and car rows (type 4, 6, 5)
                // The link's type picks the verification row.
                com.obdario.search.picker.VerifyNavigator.navigateToVerify(context, getUrlParam(tag, "type"));
                return true;
        }
        return false;
    }

    /**
     * The private chat's 家族邀请: invites the chat's partner into the caller's family
     * (invite_join_family.php with the caller's family, when known, and the partner) and shows the
     * server's answer.
     */
    private static void inviteJoinFamily(final Context context) {
        // Only a NewChatActivity caller has a chat partner. Any other context returns.
        if (!(context instanceof com.obdario.chat.activity.NewChatActivity)) {
            return;
        }
        final String partner = ((com.obdario.chat.activity.NewChatActivity) context).friendId;
        // The current user's family id, or "" when the user or the family is unknown.
        final String family = ApplicationBase.getUserInfo() != null && ApplicationBase.getUserInfo().getFamily() != null
                ? StringUtils2.nullToEmpty(ApplicationBase.getUserInfo().getFamily().getId()) : "";
        // The request runs on a new thread. The toast is posted back to the main looper, showing
        // the parsed content on success or the network error text otherwise.
        new Thread(() -> {
            final com.obdario.network.api.HttpClient.ApiResponse answer = com.obdario.network.api.ApiRequests.inviteJoinFamily(family, partner, "");
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() ->
                    ToastUtils.show(answer.success ? com.obdario.parser.ResponseParser.parseContent(answer.body) : "网络异常，请稍后再试"));
        }).start();
    }

    /**
     * An audio room link ("obdario://audio_room_live?roomid=..."): the room screen in its audio room
     * mode, as LiveBaseActivity opens the next audio room (the room id under "liveRoomId", sale mode
     * for room type "1"); the link's other parameters (red_air_tag, jump_tag, compere_auto ...) go
     * along as string extras. A link without a room id opens nothing.
     */
    private static boolean openAudioRoom(String tag, Context context) {
        android.net.Uri uri = android.net.Uri.parse(tag);
        // Opaque links have no query and give null here.
        String roomId = uri.isHierarchical() ? uri.getQueryParameter("roomid") : null;
        if (StringUtil2.isEmpty(roomId)) {
            return false;
        }
        Intent intent = new Intent(context, LivePlayActivity.class);
        // Every query value goes in first, so the three extras set after the loop override any
        // parameters of the same name.
        for (String name : uri.getQueryParameterNames()) {
            intent.putExtra(name, uri.getQueryParameter(name));
        }
        intent.putExtra("isAudioRoomMode", true);
        // room_type "1" turns on sale mode.
        intent.putExtra("isSaleMode", "1".equals(uri.getQueryParameter("room_type")));
        intent.putExtra("liveRoomId", roomId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * The create-room link of the audio room list and the live hall ("obdario://audio_room_create",
     * their create button adds live_model): the room setup (audio_room_init.php) opens
     * LiveAudioRoomInitActivity with it ("data") and the link's live_model, one request at a time.
     */
    private static boolean openAudioRoomInit(String tag, final Context context) {
        // While a setup request is pending, further taps return true without a new request.
        if (AudioRoomInitTask.isFetching) {
            return true;
        }
        AudioRoomInitTask.isFetching = true;
        // null when the link has no live_model.
        final String liveModel = android.net.Uri.parse(tag).getQueryParameter("live_model");
        new AudioRoomInitTask(new AsyncTaskCallback<AudioRoomInitResultBean>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomInitResultBean result) {
                context.startActivity(new Intent(context, LiveAudioRoomInitActivity.class).putExtra("data", result).putExtra("live_model", liveModel));
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
            }
        }).execute();
        return true;
    }

    /* 各页面打开链接时使用的其他名称，与 openTag 相同 */
    public static boolean handleTag(String tag, Context context) {
        // Returns false for an empty tag or a null context, and true once something was opened or
        // claimed.
        return openTag(tag, context);
    }

    /** A tap on a boom light (the lit-up photo effect): opens its tag. */
    public static boolean handleBoomLightClick(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean openUrl(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean openLink(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean handleUrl(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean openScheme(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean openSchema(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean handleScheme(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean jumpByTag(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean handleLink(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean handleJump(String tag, Context context) {
        return openTag(tag, context);
    }

    /** True when the tag was handled or there is none to handle (a popup then shows, DialogButtonHandler). */
    public static boolean dispatchTag(String tag, Context context) {
        // An empty tag counts as handled and returns true without calling openTag, unlike the
        // other aliases, which return false for it.
        return StringUtil2.isEmpty(tag) || openTag(tag, context);
    }

    public static boolean handleClickTag(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean navigate(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean routeUrl(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean handleUri(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean openLoveHomeTag(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean openTagLink(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean openRouteUrl(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean parse(String tag, Context context) {
        return openTag(tag, context);
    }

    /** A ranking user's love link (love home or any other link), as handleLoveHomeLink. */
    public static boolean startByTagWithData(String tag, Context context, RankingUser user) {
        // These three go through handleLoveHomeLink, so only to_love_home links carry the ranking
        // user.
        return handleLoveHomeLink(tag, context, user);
    }

    public static boolean handleLoveTag(String tag, Context context, RankingUser user) {
        return handleLoveHomeLink(tag, context, user);
    }

    public static boolean handleUserTag(String tag, Context context, RankingUser user) {
        return handleLoveHomeLink(tag, context, user);
    }

    /** A user's live room link or any other tag. */
    public static boolean handleLiveTag(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean startByTag(String tag, Context context) {
        return openTag(tag, context);
    }

    /** A user's link with the avatar the caller showed, as handleUserTag. */
    public static boolean openClickTag(String tag, String avatar, Context context) {
        // Ends in openTag through the three-argument handleUserTag.
        return handleUserTag(tag, avatar, context);
    }

    /** The query of a link (what follows "?"), as getQueryString. */
    public static String getUrlParams(String url) {
        // getUrlParams, parseTagParam and parseUrlParam all return getQueryString's text between
        // the first and second "?".
        return getQueryString(url);
    }

    public static String removeParam(String content, String removed) {
        return removeQueryParam(content, removed);
    }

    /** The query of a tag_confirm link (what follows "?"), as getQueryString. */
    public static String parseTagParam(String url) {
        return getQueryString(url);
    }

    /** The query of an action link (what follows "?"), as getQueryString. */
    public static String parseUrlParam(String url) {
        return getQueryString(url);
    }

    public static boolean parseTag(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean handleRightButtonTag(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean openRoute(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean openScene(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean handleTransmit(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean openPage(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean handleInviteTag(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean handleSchemeUrl(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean openTagRoute(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean openSceneByTag(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean openTagUrl(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean handleTagClick(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean openTagPage(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean openButtonLink(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean openClickTag(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean parseAndJump(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean handleRoute(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean handleLinkTag(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean openPopupTarget(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean openSchemeUrl(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean openLinkFromTag(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean openByTag(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean handleWebTag(String tag, Context context) {
        return openTag(tag, context);
    }

    /** An app link (not a web page) is opened here and claimed; web pages are left to the web view. */
    public static boolean interceptUrl(String tag, Context context) {
        // null and http or https links return false without opening anything. Every other string
        // goes to openTag.
        if (tag == null || tag.startsWith("http://") || tag.startsWith("https://")) {
            return false;
        }
        return openTag(tag, context);
    }

    /** A user's link; the avatar is what the caller showed for that user. */
    public static boolean handleUserTag(String tag, String avatar, Context context) {
        return openTag(tag, context);
    }

    public static boolean handleAction(String tag, Context context) {
        return openTag(tag, context);
    }

    public static String getParam(String url, String key) {
        // getParam, getQueryParameter and getParameter use findUrlParam, where only title is
        // decoded. getUrlParam decodes every value.
        return findUrlParam(url, key);
    }

    /** The value of the item of a query (no "?") that starts with prefix ("title="), as getParamPrefixValue. */
    public static String getParamValue(String query, String prefix) {
        return getParamPrefixValue(query, prefix);
    }

    public static String getQueryParameter(String url, String key) {
        return findUrlParam(url, key);
    }

    /** 匹配入口的第一个选项：视频速配（首次进入先弹公告） */
    private static void onPrimaryClick(Context context) {
        // Both options reach handleMatchPopup's targets, but through the first-time announcements.
        showFirstMatchAnnounce(context);
    }

    /** 匹配入口的第二个选项：语音速配（首次进入先弹公告） */
    private static void onSecondaryClick(Context context) {
        showFirstVideoMatchAnnounce(context);
    }

    /** 链接中参数 key 的值（findUrlParam 的别名） */
    public static String getParameter(String url, String key) {
        return findUrlParam(url, key);
    }

    /* The names the pages call (api helper). */
    public static boolean openInvite(String tag, Context context) {
        return openTag(tag, context);
    }

    public static boolean startVerify(String tag, Context context) {
        return openTag(tag, context);
    }

    /** Opens what the dialog's tag names; true when it was handled (the page then mutes itself). */
    public static boolean shouldShowDialog(String tag, Context context) {
        return openTag(tag, context);
    }

    public void parseResult(String jsonStr, boolean isHaveKey, String eventTag) {
        // Same as parseConfig: the answer is applied with no model downloads.
        parseConfig(jsonStr, isHaveKey);
    }

    /** Opens the private chat with the user. */
    public static void startChat(String userId, String remark, String nickname, Context context, String fromUserId) {
        // A null context or an empty user id opens nothing. NEW_TASK is added for non-Activity
        // contexts.
        if (context == null || StringUtils2.isEmpty(userId)) {
            return;
        }
        Intent intent = new Intent(context, com.obdario.chat.activity.NewChatActivity.class);
        intent.putExtra("userid", userId);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The query of a link (what follows "?"), as getQueryString. */
    private static String parseParams(String url) {
        // The same text getQueryString returns; enterPrivateLive sends it as the task's params.
        return getQueryString(url);
    }

    /** The room list of the scene: the tag given, else the scene's default list tag. */
    private static String buildListUrl(String category, String tag) {
        // Example: an empty tag with scene "live" gives
        // DiscoverRecommendRoomBean.listTagOf("live"); a non-empty tag is returned as it is.
        return StringUtils2.isNotEmpty(tag) ? tag : DiscoverRecommendRoomBean.listTagOf(category);
    }

    /** Remembers the room list of the scene that a recommended room was opened from. */
    private static void saveSceneUrl(String category, String url) {
        // A null url is stored as "", one key per scene.
        PreferenceManager2.getInstance().putString("common_key_scene_list_url_" + category, StringUtils2.nullToEmpty(url));
    }

    /** The light tag of a moment (light_tag_blog with the user's id appended): opens it as openTag does. */
    public static boolean fetchByUrl(String tag, Context context) {
        return openTag(tag, context);
    }

    /** 设置备注: opens the remark editor for the user (as openIntimacyEdit, with the remark as the text to edit). */
    public static void showRemarkDialog(String userid, String remark, String nickname, Context context, String comefrom) {
        // The remark goes where openIntimacyEdit takes the current value, so the editor opens with
        // it as edit_text.
        openIntimacyEdit(userid, remark, nickname, context, comefrom);
    }

    /** The config answer of a page's request (the same as parseResult). */
    public void parseResponse(String jsonStr, boolean isHaveKey, String eventTag) {
        // parseResponse leads through parseResult and parseConfig to applyBeautyConfig, with model
        // downloads off.
        parseResult(jsonStr, isHaveKey, eventTag);
    }
}
