/*
 * Shows a profile card for one user inside a live, marriage or audio room and hands the card's
 * actions to the host. onCreate copies the fragment arguments into fields and prepares image
 * options. onCreateView binds the views and picks which action buttons show from the role string
 * and room flags. It then renders any profile JSON cached in preferences under "LIVE_USERINFO"
 * plus the user id, and starts a fresh profile request. Task results return through onDataLoaded
 * by task id, where profiles are cached and rendered and follow results update followStatus, the
 * follow buttons, a broadcast and the host callback. Most actions go to the host as eventCallback
 * codes or pageListener calls; EventBus messages refresh follow state, re-enable gifts, reload the
 * profile or close the card.
 */
package com.obdario.live.Fragment;

import com.obdario.view.BaseFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.SdkImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.obdario.audioroom.adapter.AudioRoomUserInfoCardAdapter;
import com.obdario.audioroom.model.AudioRoomInfoCardButtonBean;
import com.obdario.audioroom.model.AudioRoomPkRoomInfo;
import com.obdario.audioroom.model.AudioRoomUserInfoRelationshipBean;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.audioroom.model.LiveAudioRoomSaleRelationshipBean;
import com.obdario.audioroom.model.StatusNameBean;
import com.obdario.audioroom.model.result.AudioRoomJoinResultBean;
import com.obdario.audioroom.model.result.AudioRoomRelationDetailsResult;
import com.obdario.audioroom.view.dialog.LiveAudioRoomRelationshipDetailsDialog;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.floating.OfficialServiceChat;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.StateHolder;
import com.obdario.common.display.RoundedBitmapDisplayer2;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.router.SchemeRouter;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.live.adapter.UserInfoCardRelationshipAdapter;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.UserForbiddenBean;
import com.obdario.live.entity.WealthGrade;
import com.obdario.live.cache.LivePkManager;
import com.obdario.live.task.CommonTagRaTask;
import com.obdario.live.task.FollowStateTask;
import com.obdario.live.task.ParamStringTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.more.entity.VipImage;
import com.obdario.nearby.asynctask.FocusUserTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.ring.entity.RingBuilderBean;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.callback.ConnectionStateListener;
import com.obdario.audioroom.task.AudioRoomRelationDetailsFetchTask;
import com.obdario.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 个人资料卡(主播和用户公用)
 */
@EventBusEnabled
public class LiveUserInfoNewFragment extends BaseFragment implements AdapterView.OnItemClickListener, DataCallback {
    private AvatarFrameLoadView avatarView;
    private CircleBorderImageView watchAvatarView;
    private ImageView carIcon,nobilityBadge;
    private RecyclerView relationRecycler;
    private UserInfoCardRelationshipAdapter relationAdapter;
    private RecyclerView buttonRecycler;
    private AudioRoomUserInfoCardAdapter buttonAdapter;
    private ViewGroup auctionLayout;
    private TextView auctionTitleText;
    private TextView auctionCountText;
    private TextView usernameText;
    private TextView signText;
    private TextView nicknameText;
    private TextView ageText;
    private ImageView goldBadge,vipBadge, wealthBadge, starIcon, taskIcon, tagIcon, genderIcon, locationIcon, ringIcon, reportIcon, tuhaoIcon,charmIcon,nobilityIcon, follow_icon, vipIcon;
    private TextView reportText, followText, manageText, kickText, followTextAlt, sendMsgText, giftText, banText, muteText, chatText, atText, warningText, locationText;
    private ImageView kickIcon,roomIcon, manageIcon, muteIcon, atIcon,messageIcon,followActionIcon;
    private ImageView closeButton;
    private LinearLayout operationLayout, ageLayout, followLayoutAlt,followLayout;
    private FrameLayout blockContainer, followContainer;
    private TextView roleNameText;
    /**
     * Profile parsed in handleUserInfoResult. It stays null until a cached or fetched response
     * with errno "0" and a data object is parsed, so click handlers and callbacks check it before
     * reading any field.
     */
    private LiveUsersEntity userInfo = null;
    /**
     * User whose card is shown. It is compared with the current user to hide self-directed
     * actions, forms the preferences cache key suffix, and is passed to every follow task, report
     * and host callback.
     */
    private String liveUserId = "";
    /**
     * Compared with liveUserId in many visibility rules and in broadcastFollowState; when the two
     * match, follow changes are also broadcast to the rest of the app.
     */
    private String livePlayerId = "";
    private String liveRoomId = "";
    /**
     * Compared with liveUserId under the new PK logic and in the isLiveOtherPlay case to change
     * which actions the card offers.
     */
    private String otherUserId = "";
    /**
     * Role string from the "Role" argument. onCreateView branches on "10", "0", "1" and "20", and
     * updateActionVisibility reads it again after the profile has loaded.
     */
    private String role = "";
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions badgeOptions = null;
    public static boolean isShowingInfoCard = false;
    private UserCacheManager followCache = null;
    private SimpleDateFormat dateFormat = null;
    /**
     * Follow state kept as a string. The follow click handlers treat empty, null or "0" as not
     * followed, while updateFollowState treats only "1" as followed. It is set from the profile,
     * from follow task results and from EventBus follow events.
     */
    private String followStatus = "";
    /**
     * Image maps parsed once in onCreate; the badge rendering only checks them for presence.
     */
    private Map<String, VipImage> vipImages = null;
    private Map<String , Map<String , VipImage>> goldVipImages = null;
    /**
     * Host receiver for card actions, set through setEventCallback. Each action passes an int code
     * and up to three parameters, and every call site checks for null, so without a callback those
     * actions do nothing.
     */
    private ResultCallback eventCallback;
    private View rootView;
    /**
     * Told onConnectionChanged(true) after the at-mention and gift actions and false when the card
     * closes. It is null-checked at each use.
     */
    private ConnectionStateListener pageListener;
    private TextView friendNumText,tuhaoValueText,charmValueText,starValueText;
    private LinearLayout tuhaoLayout,charmLayout,friendLayout,infoLayout;
    private WealthGrade wealthGrade;
    private View audioButtonsArea,manageLayerView,rimView;
    private LinearLayout liveTagLayout;

    /**
     * Backing list shared with buttonAdapter. loadButtons and handleUserInfoResult clear and
     * refill it in place, so the adapter keeps the same list reference, and item click positions
     * index straight into it.
     */
    private List<AudioRoomInfoCardButtonBean> cardButtons = new ArrayList<>();

    /**
     * From the "liveOtherPlay" argument. It hides the manage button for role "10" and changes the
     * at-mention, follow and kick buttons for role "20".
     */
    private boolean isLiveOtherPlay = false;

    /**
     * Room mode flags from the arguments. isMarryPlay together with isMarryInvisible hides the
     * profile and blocks avatar clicks. isAudioRoom creates the button grid, runs loadButtons, and
     * lets several detail actions open even for the player.
     */
    private boolean isMarryPreview = false , isMarryPlay = false , isAudioRoom = false , isMarryInvisible = false;
    /**
     * Marriage role codes that onCreateView compares to decide when the manage button shows.
     * Whatever the arguments hold replaces these defaults, including null when the key is absent.
     */
    private String marryRole = "0" , toMarryRole = "0";
    /**
     * Gates the host callback of the "gift" grid button. It comes from the arguments and is set
     * back to true by the event that onMessageEvent maps to result 1.
     */
    private boolean enableSendGift = true;
    /**
     * Starts from the "isSelfRoom" argument. loadUserInfo sets it false when the user sits in the
     * PK data's right room, and that switches the profile request to that room's id.
     */
    private boolean isSelfRoom = true;
    /**
     * When true, avatar and detail clicks do nothing, the operation area is cut down to the follow
     * button, the star icon is hidden, and the control broadcast is skipped.
     */
    private boolean isPrivateLive = false;
    private ImageView followIconAlt;
    /**
     * Reset to false before the role logic and set true only on branches that show the kick
     * button. handleUserInfoResult shows the mute button only when this is true and the forbidden
     * data has open_forbidden "1".
     */
    private boolean isForbiddenShown = false;
    /**
     * Parsed from the same profile data object as userInfo. It carries the mute state, popup and
     * nickname that onMuteClick uses, and it is sent along with the manageText click.
     */
    private UserForbiddenBean forbiddenBean;

    /**
     * One listener for all card views that dispatches on view id. Each raw id case matches a view
     * bound to that id in onCreateView, so a changed layout id must change in both places.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Id bound to watchAvatarView. The watch user's detail opens only when the viewer
                // is not the player and the watch user id is non-empty; in an audio room the else
                // branch opens it anyway.
                case 2131300802:
                    if (isPrivateLive) {
                        return;
                    }
                    if (!isSelfUser(livePlayerId) && userInfo != null && StringUtil2.isNotEmpty(userInfo.getWatchuserid())) {
                        UserInfoDetailLauncher.startUserInfoDetail(getActivity(), userInfo.getWatchuserid(), "live", userInfo!=null?userInfo.getAvatar():"");
                    } else if (isAudioRoom) {
                        UserInfoDetailLauncher.startUserInfoDetail(getActivity(), userInfo.getWatchuserid(), "live", userInfo!=null?userInfo.getAvatar():"");
                    }
                    break;
                // Id bound to avatarView. Clicks are blocked in an invisible marriage room and in
                // private live. Otherwise liveUserId's detail opens if the viewer is not the
                // player and OfficialServiceChat allows the jump; audio rooms open it in every
                // remaining case.
                case 2131300798:
                    if (isMarryPlay && isMarryInvisible) {
                        return;
                    }
                    if (isPrivateLive) {
                        return;
                    }
                    if(!isSelfUser(livePlayerId) && OfficialServiceChat.isJumpAllowed(liveUserId)){//如果是自己则不弹出详情页面小窗口
                        UserInfoDetailLauncher.startUserInfoDetail(getActivity(), liveUserId, "live", userInfo!=null?userInfo.getAvatar():"",11);
                    } else if (isAudioRoom){
                        UserInfoDetailLauncher.startUserInfoDetail(getActivity(), liveUserId, "live", userInfo!=null?userInfo.getAvatar():"",11);
                    }
                    break;
                // Needs a loaded profile. CarStoreActivity opens when the viewer is not the
                // player, or in any audio room.
                case R.id.car_icon:
                    if (userInfo == null) {
                        return;
                    }
                    if (!isSelfUser(livePlayerId)) {
                        //如果是自己则不弹出详情页面小窗口
                        Intent intent = new Intent(getActivity() , CarStoreActivity.class);
                        startActivity(intent);
                    } else if (isAudioRoom) {
                        Intent intent = new Intent(getActivity() , CarStoreActivity.class);
                        startActivity(intent);
                    }
                    break;
                // Id bound to ringIcon. Without ring data nothing happens, and the player outside
                // an audio room hits the empty branch. Otherwise RingInfoActivity opens. When the
                // logged-in user owns the card, the builder gets an empty nickname and gender "0";
                // otherwise it gets the card user's nickname and gender.
                case 2131300801: // 戒指详情
                    if (userInfo == null || userInfo.getRing_info( )== null) {
                        return;
                    }else if (isSelfUser(livePlayerId) && !isAudioRoom ) {

                    }else {
                        String userId = StringUtils2.nullToEmpty(userInfo.getUserid());
                        String nickName = StringUtils2.nullToEmpty(userInfo.getNickname());
                        String gender = StringUtils2.nullToEmpty(userInfo.getGender());
                        if (ApplicationBase.userInfo != null && !StringUtils2.isEmpty(ApplicationBase.userInfo.getUserid())) {
                            if (ApplicationBase.userInfo.getUserid().equals(userId)){
                                RingBuilderBean builderBean = new RingBuilderBean("1", userInfo.getRing_info().getRid(),
                                        userInfo.getRing_info().getOid(), "", "", true, "12", "", userId,"0");
                                RingInfoActivity.startFromBuilder(view.getContext(), builderBean);
                            }else {
                                RingBuilderBean builderBean = new RingBuilderBean("1", userInfo.getRing_info().getRid(),
                                        userInfo.getRing_info().getOid(), "", "", true, "12", nickName, userId, gender);
                                RingInfoActivity.startFromBuilder(view.getContext(), builderBean);
                            }
                        }else {
                            RingBuilderBean builderBean = new RingBuilderBean("1", userInfo.getRing_info().getRid(),
                                    userInfo.getRing_info().getOid(), "", "", true, "12", nickName, userId, gender);
                            RingInfoActivity.startFromBuilder(view.getContext(), builderBean);
                        }
                    }
                    break;
                // Id bound to manageText. Code 116 carries the user id, the profile's iscontrol
                // string (empty when absent or unloaded) and forbiddenBean, which is still null
                // before a profile loads.
                case 2131304715:
                    if (eventCallback != null) {
                        eventCallback.callback(116, liveUserId, userInfo != null && StringUtil2.isNotEmpty(userInfo.getIscontrol()) ? userInfo.getIscontrol() : "", forbiddenBean);
                    }
                    break;
                // Id bound to chatText. Opens liveUserId's detail unless the live is private or
                // the player views outside an audio room.
                case 2131304714:
                    if (isPrivateLive) {
                        return;
                    }
                    if (isSelfUser(livePlayerId) && !isAudioRoom) {
                        break;
                    }
                    UserInfoDetailLauncher.startUserInfoDetail(getActivity(), liveUserId, "live", userInfo!=null?userInfo.getAvatar():"",11);
                    break;
                // Id bound to atText. The listener is told true first. Code 113 sends the whole
                // profile object and is skipped while userInfo is null.
                case 2131304708:
                    if (pageListener != null) {
                        pageListener.onConnectionChanged(true);
                    }
                    if (eventCallback != null) {
                        if (userInfo != null) {
                            eventCallback.callback(113, userInfo, 0, 0);
                        }
                    }
                    break;
                // Id bound to warningText; it sends code 110 with the user id.
                case 2131304723:
                    if (eventCallback != null) {
                        eventCallback.callback(110, liveUserId, 0, 0);
                    }
                    break;
                // followText and both follow layouts share this branch. On one's own card, tapping
                // only sends closeNotice. Otherwise a non-empty followStatus other than "0" starts
                // an unfollow, and empty, null or "0" starts a follow. Results arrive later in
                // onDataLoaded.
                case 2131304711:
                case 2131297866:
                case 2131297867:
                    if (StringUtil2.isNotEmpty(liveUserId) && ApplicationBase.getCurrentUser() != null && StringUtil2.isNotEmpty(ApplicationBase.getCurrentUser().getUserid()) && liveUserId.equals(ApplicationBase.getCurrentUser().getUserid())) {
                        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.closeNotice));
                    }else {
                        if (StringUtil2.isNotEmpty(followStatus) && !"0".equals(followStatus)) {
                            //已关注
                            cancelFollow();
                        }else {
                            //未关注
                            requestFollow();
                        }
                    }
                    break;
                // Id bound to kickText; code 111 carries the user id and the nickname, or an empty
                // string before the profile loads.
                case 2131304717:
                    if (eventCallback != null) {
                        eventCallback.callback(111,liveUserId,userInfo!=null?userInfo.getNickname():"",0);
                    }
                    break;
                // Id bound to banText; it sends code 112 with the user id.
                case 2131304712:
                    if (eventCallback != null) {
                        eventCallback.callback(112,liveUserId,0,0);
                    }
                    break;
                // Id bound to sendMsgText. It needs a loaded profile because code 212 sends the
                // profile's own userid rather than liveUserId.
                case 2131304713:
                    if (userInfo == null) {
                        return;
                    }
                    if (eventCallback != null) {
                        eventCallback.callback(212, userInfo.getUserid(), null, 0);
                    }
                    break;
                // Id bound to reportText.
                case 2131304718:
                    openReport();
                    break;
                // Id bound to muteText; onMuteClick decides between mute and unmute.
                case 2131304721:
                    onMuteClick();
                    break;
                // The close icon and blockContainer both close the card. The listener is told
                // false, then closeNotice is broadcast with index 12; this fragment does not
                // remove itself.
                case R.id.close_icon:	// 关闭资料卡
                case 2131300389: {
                    if (pageListener != null) {
                        pageListener.onConnectionChanged(false);
                    }
                    Intent intent = new Intent(BroadcastActions.closeNotice);
                    intent.putExtra("index", 12);
                    ApplicationBase.instance.sendBroadcast(intent);
                    break;
                }
                // Id bound to giftText. Code 211 goes to the host, then the listener is told true.
                case 2131304719:
                    if (eventCallback != null) {
                        eventCallback.callback(211, liveUserId, null, 0);
                    }
                    if (pageListener != null) {
                        pageListener.onConnectionChanged(true);
                    }
                    break;
                // Id bound to liveTagLayout; it routes the profile's live_tag scheme through
                // SchemeRouter.
                case 2131304152:
                    if (userInfo == null) {
                        return;
                    }
                    SchemeRouter.open(userInfo.getLive_tag(), getActivity());
                    break;
                // Id bound to auctionLayout, whose tag handleUserInfoResult sets to the auction
                // relation's scheme. A tag starting with the audio room relationship index scheme
                // is ignored while checkInLiveRoom is true; any other string tag is opened.
                case 2131302446:
                    if (view.getTag() instanceof String) {
                        String tag = (String) view.getTag();
                        if (tag.startsWith("obdario://audio_room_relationship_index") && LiveAudioRoomController.getInstance().checkInLiveRoom()) {
                            return;
                        }
                        SchemeRouter.open(tag , view.getContext());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reads every argument before any view exists, because onCreateView branches on these fields.
     * The bundle is dereferenced directly, so arguments must be set. String keys absent from the
     * bundle give null; with role null, for example, every role branch is skipped.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        role = bundle.getString("Role");
        liveUserId = bundle.getString("liveUserId");
        livePlayerId = bundle.getString("livePlayerid");
        liveRoomId = bundle.getString("liveRoomid");
        otherUserId = bundle.getString("otherUserid");
        isLiveOtherPlay = bundle.getBoolean("liveOtherPlay", false);
        isMarryPreview = bundle.getBoolean("isMarryPreview" , false);
        isMarryPlay = bundle.getBoolean("isMarryPlay" , false);
        isAudioRoom = bundle.getBoolean("isAudioRoom" , false);
        isMarryInvisible = bundle.getBoolean("isMarryInvisible" , false);
        marryRole = bundle.getString("marryRole");
        toMarryRole = bundle.getString("toMarryRole");
        enableSendGift = bundle.getBoolean("enableSendGift", true);
        // 是个人房间
        isSelfRoom = bundle.getBoolean("isSelfRoom", true);

        isPrivateLive = bundle.getBoolean("isPrivateLive", false);

        // The vip and privilege image maps and the wealth grade helper are built once for each
        // fragment instance.
        ResponseParser parser = new ResponseParser();
        vipImages = parser.parseVipImgMap();
        wealthGrade = new WealthGrade();
        goldVipImages = parser.parsePrivImgMap();

        // avatarOptions decodes RGB_565, caches in memory and on disk, scales exactly and rounds
        // through RoundedBitmapDisplayer2. badgeOptions caches and scales the same way without
        // rounding. The null checks keep existing objects if onCreate runs again on this instance.
        if (avatarOptions == null) {
            avatarOptions = new DisplayImageOptions.Builder().cacheInMemory(true).bitmapConfig(
                    Bitmap.Config.RGB_565).cacheOnDisk(true).imageScaleType(
                    ImageScaleType.EXACTLY).displayer(
                    new RoundedBitmapDisplayer2()).build();
        }
        if (badgeOptions == null) {
            badgeOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .cacheOnDisk(true)
                    .build();
        }
        // followCache stores follow relations with a timestamp that dateFormat renders as
        // yyyy-MM-dd HH:mm:ss.
        if (followCache == null) {
            followCache = new UserCacheManager();
        }
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    }
    /**
     * 请求关注
     */
    private void requestFollow() {
        // FollowStateTask reports back to onDataLoaded on this fragment, where a successful follow
        // sets followStatus and the followed look.
        FollowStateTask followStateTask = new FollowStateTask(LiveUserInfoNewFragment.this);
        followStateTask.executeTask(liveUserId, liveRoomId);
    }
    /**
     * 请求取消关注
     */
    private void cancelFollow() {
        // Task id 102 matches the unfollow branch in onDataLoaded, which reads "suc" and "result"
        // from the result map.
        FocusUserTask focusUserTask = new FocusUserTask(LiveUserInfoNewFragment.this, 102);
        String[] params = new String[1];
        params[0] = String.valueOf(liveUserId);
        focusUserTask.executeTask(params);

    }
    /**
     * Builds the card in a fixed order: bind views, apply role visibility, render the cached
     * profile, apply marriage rules, start loadUserInfo, build the audio grid, then apply private
     * live overrides. Later steps overwrite earlier ones, so private live rules win over role and
     * marriage rules.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(2131493953, container, false);
        blockContainer = rootView.findViewById(2131300389);
        buttonRecycler = rootView.findViewById(2131303047);
        // The grid adapter exists only in audio rooms. Elsewhere buttonAdapter stays null, which
        // is why follow updates check it together with isAudioRoom.
        if (isAudioRoom) {
            buttonAdapter = new AudioRoomUserInfoCardAdapter(cardButtons);
            buttonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    handleButtonClick(cardButtons.get(position).getKey(), cardButtons.get(position).getTag());
                }
            });
            buttonRecycler.setAdapter(buttonAdapter);
        }

        followContainer = rootView.findViewById(2131300388);
        reportText = rootView.findViewById(2131304718);
        closeButton = rootView.findViewById(R.id.close_icon);

        auctionLayout = rootView.findViewById(2131302446);
        auctionTitleText = rootView.findViewById(2131302453);
        auctionCountText = rootView.findViewById(2131302448);
        relationRecycler = rootView.findViewById(2131302439);
        // The relation list scrolls horizontally. The decoration gives every item after the first
        // a 10dp left gap, so positions 0, 1 and 2 get 0, 10dp and 10dp.
        relationRecycler.setLayoutManager(new LinearLayoutManager(relationRecycler.getContext() , RecyclerView.HORIZONTAL , false));
        relationRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (position > 0) {
                    outRect.left = DensityUtils.dp2px(mContext, 10);
                }else {
                    outRect.left = 0;
                }
            }
        });
        relationAdapter = new UserInfoCardRelationshipAdapter(new ArrayList<>());
        relationAdapter.bindToRecyclerView(relationRecycler);
        // A click casts the item to LiveAudioRoomSaleRelationshipBean and asks showRelationDetail
        // for its details.
        relationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LiveAudioRoomSaleRelationshipBean item = (LiveAudioRoomSaleRelationshipBean) adapter.getData().get(position);
                showRelationDetail(item);
            }
        });

        operationLayout = (LinearLayout) rootView.findViewById(2131300322);
        ageLayout = (LinearLayout) rootView.findViewById(2131301240);
        genderIcon = (ImageView) rootView.findViewById(R.id.iv_sex);
        nicknameText = (TextView) rootView.findViewById(com.luck.picture.lib.R.id.tv_name);
        // Nickname and account text start INVISIBLE, keeping their space, until a profile with
        // those values is rendered.
        nicknameText.setVisibility(View.INVISIBLE);
        ageText = (TextView) rootView.findViewById(2131305363);
        usernameText = (TextView) rootView.findViewById(R.id.username_text);
        usernameText.setVisibility(View.INVISIBLE);
        signText = rootView.findViewById(R.id.sign_text);
        manageText = rootView.findViewById(2131304715);
        chatText = rootView.findViewById(2131304714);
        atText = rootView.findViewById(2131304708);
        warningText = rootView.findViewById(2131304723);
        followText = rootView.findViewById(2131304711);
        follow_icon = rootView.findViewById(2131298957);
        followLayout = rootView.findViewById(2131297866);
        followLayoutAlt = rootView.findViewById(2131297867);
        followIconAlt = rootView.findViewById(2131298958);
        vipIcon = rootView.findViewById(R.id.img_follow_normal);
        nobilityIcon = rootView.findViewById(2131301664);
        tuhaoIcon = rootView.findViewById(R.id.tuhao_icon);
        charmIcon = rootView.findViewById(R.id.charm_icon);
        locationIcon = rootView.findViewById(2131296397);
        ringIcon = rootView.findViewById(2131300801);
        locationText = (TextView) rootView.findViewById(R.id.location_text);
        followTextAlt = rootView.findViewById(2131304716);

        kickText = rootView.findViewById(2131304717);
        sendMsgText = rootView.findViewById(2131304713);
        giftText = rootView.findViewById(2131304719);
        roomIcon = rootView.findViewById(R.id.img_info_sendgift);
        banText = rootView.findViewById(2131304712);
        muteText = rootView.findViewById(2131304721);
        manageIcon = rootView.findViewById(R.id.img_info_manager);
        atIcon = rootView.findViewById(R.id.img_info_info);
        messageIcon = rootView.findViewById(R.id.img_info_at);

        avatarView = rootView.findViewById(2131300798);
        watchAvatarView = (CircleBorderImageView) rootView.findViewById(2131300802);
        carIcon = (ImageView) rootView.findViewById(R.id.car_icon);
        vipBadge = rootView.findViewById(R.id.img_level);
        wealthBadge = rootView.findViewById(R.id.img_tuhao);
        goldBadge = rootView.findViewById(R.id.img_glod);
        rimView = rootView.findViewById(2131302867);
        starIcon = rootView.findViewById(R.id.img_xinguang_level);
        taskIcon = rootView.findViewById(R.id.img_task_icon);
        tagIcon = rootView.findViewById(R.id.img_info_warn);
        followActionIcon = rootView.findViewById(R.id.img_info_forbidden);
        kickIcon = rootView.findViewById(R.id.img_info_out);
        muteIcon = rootView.findViewById(R.id.img_info_silence);
        reportIcon = rootView.findViewById(R.id.img_info_gift);
        nobilityBadge = rootView.findViewById(R.id.nobility_icon);
        friendNumText = rootView.findViewById(2131304587);

        tuhaoValueText = rootView.findViewById(2131305337);
        charmValueText = rootView.findViewById(2131304875);
        starValueText = rootView.findViewById(2131305435);
        roleNameText = rootView.findViewById(2131304384);
        tuhaoLayout = rootView.findViewById(2131304303);
        charmLayout = rootView.findViewById(2131301487);
        friendLayout = rootView.findViewById(2131297613);
        infoLayout = rootView.findViewById(R.id.content_ll);
        manageLayerView = rootView.findViewById(2131304153);
        liveTagLayout = rootView.findViewById(2131304152);
        audioButtonsArea=rootView.findViewById(2131300323);

        // Every clickable card view shares clickListener. taskIcon is not registered here;
        // handleUserInfoResult gives it its own listener.
        avatarView.setOnClickListener(clickListener);
        avatarView.setOnClickListener(clickListener);
        watchAvatarView.setOnClickListener(clickListener);
        carIcon.setOnClickListener(clickListener);
        followContainer.setOnClickListener(clickListener);
        blockContainer.setOnClickListener(clickListener);

        atText.setOnClickListener(clickListener);
        reportText.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);

        chatText.setOnClickListener(clickListener);
        warningText.setOnClickListener(clickListener);
        followText.setOnClickListener(clickListener);
        followLayout.setOnClickListener(clickListener);
        followLayoutAlt.setOnClickListener(clickListener);
        kickText.setOnClickListener(clickListener);
        banText.setOnClickListener(clickListener);
        muteText.setOnClickListener(clickListener);
        manageText.setOnClickListener(clickListener);
        sendMsgText.setOnClickListener(clickListener);
        giftText.setOnClickListener(clickListener);
        ringIcon.setOnClickListener(clickListener);
        liveTagLayout.setOnClickListener(clickListener);

        auctionLayout.setOnClickListener(clickListener);

        // A user looking at their own card gets no report entry.
        if (StringUtil2.isNotEmpty(liveUserId) && liveUserId.equals(ApplicationBase.getCurrentUser().getUserid())) {
            reportText.setVisibility(View.INVISIBLE);
        }
        // In audio rooms the follow icon is hidden and following goes through the grid's
        // "attention" button.
        if (isAudioRoom) {
            follow_icon.setVisibility(View.GONE);
        }
        // Cleared before the role rules so that only the branches that end up showing kick can
        // enable the mute button.
        isForbiddenShown = false;
        // 根据不同的角色显示不同的按钮
        if (StringUtil2.isNotEmpty(role)) {
            // Each role branch first compares liveUserId with the current user. On one's own card,
            // roles "10", "1" and "20" hide the whole operation layout, while role "0" keeps only
            // the chat entry.
            if("10".equals(role)){
                if(StringUtil2.isNotEmpty(liveUserId) && liveUserId.equals(ApplicationBase.getCurrentUser().getUserid())){
                    operationLayout.setVisibility(View.GONE);
                }else {
                    chatText.setVisibility(View.GONE);
                    warningText.setVisibility(View.GONE);
                    followText.setVisibility(View.VISIBLE);
                    followLayout.setVisibility(View.VISIBLE);
                    followLayoutAlt.setVisibility(View.GONE);
                    vipIcon.setVisibility(View.GONE);
                    kickText.setVisibility(View.GONE);
                    kickIcon.setVisibility(View.GONE);
                    manageText.setVisibility(View.VISIBLE);
                    manageIcon.setVisibility(View.VISIBLE);
                    banText.setVisibility(View.GONE);
                    atText.setVisibility(View.VISIBLE);
                    messageIcon.setVisibility(View.VISIBLE);
                }

                // Under the new PK logic, a card for otherUserId loses at-mention and manage.
                if(LivePkManager.getInstance().isNewPkLogic() && StringUtil2.isNotEmpty(liveUserId) && liveUserId.equals(otherUserId)){
                    atText.setVisibility(View.GONE);
                    messageIcon.setVisibility(View.GONE);
                    manageText.setVisibility(View.GONE);
                    manageIcon.setVisibility(View.GONE);
                }
                // With isLiveOtherPlay the manage entry is hidden regardless of which user the
                // card shows.
                if (isLiveOtherPlay) {
                    manageText.setVisibility(View.GONE);
                    manageIcon.setVisibility(View.GONE);
                }
            }else if("0".equals(role)){
                // Role "0" on one's own card: chat shows and the warning, follow, kick, ban and
                // at-mention views are hidden.
                if(StringUtil2.isNotEmpty(liveUserId) && liveUserId.equals(ApplicationBase.getCurrentUser().getUserid())){
                    chatText.setVisibility(View.VISIBLE);
                    warningText.setVisibility(View.GONE);
                    followLayout.setVisibility(View.GONE);
                    followLayoutAlt.setVisibility(View.GONE);
                    vipIcon.setVisibility(View.GONE);
                    kickText.setVisibility(View.GONE);
                    kickIcon.setVisibility(View.GONE);
                    banText.setVisibility(View.GONE);
                    atText.setVisibility(View.GONE);
                    messageIcon.setVisibility(View.GONE);
                }else {
                    chatText.setVisibility(View.GONE);
                    warningText.setVisibility(View.GONE);
                    kickText.setVisibility(View.GONE);
                    kickIcon.setVisibility(View.GONE);
                    banText.setVisibility(View.GONE);
                    atText.setVisibility(View.VISIBLE);
                    messageIcon.setVisibility(View.VISIBLE);
                    if (StringUtil2.isNotEmpty(liveUserId) && StringUtil2.isNotEmpty(livePlayerId)&& livePlayerId.equals(liveUserId)) {
                        reportIcon.setVisibility(View.VISIBLE);
                        sendMsgText.setVisibility(View.VISIBLE);
                        followLayout.setVisibility(View.VISIBLE);
                        followLayoutAlt.setVisibility(View.GONE);
                        vipIcon.setVisibility(View.GONE);
                    }else {
                        reportIcon.setVisibility(View.VISIBLE);
                        sendMsgText.setVisibility(View.VISIBLE);
                        followLayout.setVisibility(View.VISIBLE);
                        followLayoutAlt.setVisibility(View.GONE);
                        vipIcon.setVisibility(View.GONE);
                    }

                    // Under the new PK logic, role "0" cannot at-mention otherUserId.
                    if(LivePkManager.getInstance().isNewPkLogic() && StringUtil2.isNotEmpty(liveUserId) && liveUserId.equals(otherUserId)){
                        atText.setVisibility(View.GONE);
                        messageIcon.setVisibility(View.GONE);
                    }
                }
            }else if("1".equals(role)){
                if(StringUtil2.isNotEmpty(liveUserId) && liveUserId.equals(ApplicationBase.getCurrentUser().getUserid())){
                    operationLayout.setVisibility(View.GONE);
                }else {
                    chatText.setVisibility(View.GONE);
                    atIcon.setVisibility(View.GONE);
                    warningText.setVisibility(View.VISIBLE);
                    tagIcon.setVisibility(View.VISIBLE);
                    followText.setVisibility(View.VISIBLE);
                    // For role "1", the player's card shows ban and hides kick. Any other user
                    // gets kick, and isForbiddenShown becomes true so mute can appear after the
                    // profile loads.
                    if (StringUtil2.isNotEmpty(liveUserId) && StringUtil2.isNotEmpty(livePlayerId) && livePlayerId.equals(liveUserId)) {
                        banText.setVisibility(View.VISIBLE);
                        followActionIcon.setVisibility(View.VISIBLE);
                        kickText.setVisibility(View.GONE);
                        kickIcon.setVisibility(View.GONE);
                        followLayout.setVisibility(View.VISIBLE);
                        followLayoutAlt.setVisibility(View.GONE);
                        vipIcon.setVisibility(View.GONE);
                    }else {
                        banText.setVisibility(View.GONE);
                        followActionIcon.setVisibility(View.GONE);
                        kickText.setVisibility(View.VISIBLE);
                        kickIcon.setVisibility(View.VISIBLE);
                        isForbiddenShown = true;
                        followLayout.setVisibility(View.VISIBLE);
                        followLayoutAlt.setVisibility(View.GONE);
                        vipIcon.setVisibility(View.GONE);
                    }

                    // Under the new PK logic, otherUserId gets the player treatment (ban instead
                    // of kick), and isForbiddenShown goes back to false, so no mute button
                    // appears.
                    if (LivePkManager.getInstance().isNewPkLogic() && StringUtil2.isNotEmpty(liveUserId) && StringUtil2.isNotEmpty(otherUserId) && otherUserId.equals(liveUserId)) {
                        banText.setVisibility(View.VISIBLE);
                        followActionIcon.setVisibility(View.VISIBLE);
                        kickText.setVisibility(View.GONE);
                        kickIcon.setVisibility(View.GONE);
                        followLayout.setVisibility(View.VISIBLE);
                        followLayoutAlt.setVisibility(View.GONE);
                        vipIcon.setVisibility(View.GONE);
                        isForbiddenShown = false;
                    }
                }
            }else if("20".equals(role)){
                // For role "20" on someone else's card, chat, kick and at-mention show, follow is
                // hidden, and isForbiddenShown is set.
                if(StringUtil2.isNotEmpty(liveUserId) && liveUserId.equals(ApplicationBase.getCurrentUser().getUserid())){
                    operationLayout.setVisibility(View.GONE);
                }else {
                    chatText.setVisibility(View.VISIBLE);
                    atIcon.setVisibility(View.VISIBLE);
                    warningText.setVisibility(View.GONE);
                    tagIcon.setVisibility(View.GONE);
                    followText.setVisibility(View.GONE);
                    followLayout.setVisibility(View.GONE);
                    followLayoutAlt.setVisibility(View.GONE);
                    vipIcon.setVisibility(View.GONE);
                    kickText.setVisibility(View.VISIBLE);
                    banText.setVisibility(View.GONE);
                    followActionIcon.setVisibility(View.GONE);
                    atText.setVisibility(View.VISIBLE);
                    messageIcon.setVisibility(View.VISIBLE);
                    isForbiddenShown = true;
                }
                // Under the new PK logic, otherUserId loses kick, report, send and at-mention but
                // keeps follow. The player loses kick and keeps follow. Both cases clear
                // isForbiddenShown.
                if(LivePkManager.getInstance().isNewPkLogic()){
                    if(StringUtil2.isNotEmpty(liveUserId) && liveUserId.equals(otherUserId)){
                        atText.setVisibility(View.GONE);
                        messageIcon.setVisibility(View.GONE);
                        kickText.setVisibility(View.GONE);
                        reportIcon.setVisibility(View.GONE);
                        sendMsgText.setVisibility(View.GONE);
                        followLayout.setVisibility(View.VISIBLE);
                        followText.setVisibility(View.VISIBLE);
                        followLayoutAlt.setVisibility(View.GONE);
                        vipIcon.setVisibility(View.GONE);
                        isForbiddenShown = false;
                    }else if(StringUtil2.isNotEmpty(liveUserId) && liveUserId.equals(livePlayerId)){
                        kickText.setVisibility(View.GONE);
                        followLayout.setVisibility(View.VISIBLE);
                        followText.setVisibility(View.VISIBLE);
                        isForbiddenShown = false;
                    }
                }
                // With isLiveOtherPlay, follow always shows, at-mention shows only for users other
                // than otherUserId, and kick and mute are turned off.
                if(isLiveOtherPlay){
                    if (StringUtil2.isNotEmpty(liveUserId) && liveUserId.equals(otherUserId)) {
                        atText.setVisibility(View.GONE);
                        messageIcon.setVisibility(View.GONE);
                        followText.setVisibility(View.VISIBLE);
                        followLayout.setVisibility(View.VISIBLE);
                    }else {
                        atText.setVisibility(View.VISIBLE);
                        messageIcon.setVisibility(View.VISIBLE);
                        followText.setVisibility(View.VISIBLE);
                        followLayout.setVisibility(View.VISIBLE);
                    }
                    kickText.setVisibility(View.GONE);
                    isForbiddenShown = false;
                }
            }
        }else if(isMarryPlay){
            kickText.setVisibility(View.GONE);
        }
        // Renders the last cached response at once, so the card is filled before loadUserInfo's
        // request returns. onDataLoaded overwrites this cache with each non-empty response.
        if (StringUtil2.isNotEmpty(liveUserId)) {
            String userInfoJson = PreferenceUtils.getString("LIVE_USERINFO" + liveUserId, "");
            if(StringUtil2.isNotEmpty(userInfoJson)){
                handleUserInfoResult(userInfoJson);
            }
        }

        // In a marriage preview, another user's card shows manage and hides send message.
        if (isMarryPreview && !AppSession.getInstance().getUserId().equals(liveUserId)) {
            manageText.setVisibility(View.VISIBLE);
            sendMsgText.setVisibility(View.GONE);
        }

        // On another user's card in a marriage room, manage shows by marriage role pair. For
        // example, marryRole "2" with toMarryRole "3" shows it, and marryRole "3" with toMarryRole
        // "2" leaves it unchanged. marryRole "1" shows it for any target. Any marryRole other than
        // "0" hides send message.
        if (isMarryPlay) {
            if (!"0".equals(marryRole) && !AppSession.getInstance().getUserId().equals(liveUserId)) {
                if ("1".equals(marryRole)) {
                    manageText.setVisibility(View.VISIBLE);
                }else if ("2".equals(marryRole)) {
                    if ("4".equals(toMarryRole) || "3".equals(toMarryRole) || "5".equals(toMarryRole) || "0".equals(toMarryRole)) {
                        manageText.setVisibility(View.VISIBLE);
                    }
                }else if ("3".equals(marryRole)) {
                    if ("4".equals(toMarryRole) || "5".equals(toMarryRole) || "0".equals(toMarryRole)) {
                        manageText.setVisibility(View.VISIBLE);
                    }
                }else if ("4".equals(marryRole) || "5".equals(marryRole)) {
                    if ("0".equals(toMarryRole)) {
                        manageText.setVisibility(View.VISIBLE);
                    }
                }
                sendMsgText.setVisibility(View.GONE);
            }

            // An invisible marriage room hides every action and the report entry, and turns off
            // the mute button.
            if (isMarryInvisible) {
                chatText.setVisibility(View.GONE);
                warningText.setVisibility(View.GONE);
                followText.setVisibility(View.GONE);
                followLayout.setVisibility(View.GONE);
                followLayoutAlt.setVisibility(View.GONE);
                vipIcon.setVisibility(View.GONE);
                kickText.setVisibility(View.GONE);
                kickIcon.setVisibility(View.GONE);
                banText.setVisibility(View.GONE);
                atText.setVisibility(View.GONE);
                messageIcon.setVisibility(View.GONE);
                reportText.setVisibility(View.INVISIBLE);
                isForbiddenShown = false;
            }
        }

        // Starts the fresh profile request; its response reaches onDataLoaded with task id 100.
        loadUserInfo();

        // Must come after the views are bound because loadButtons toggles operationLayout and
        // audioButtonsArea and refreshes the grid.
        if (isAudioRoom) {
            loadButtons();
        }

        // Private live rules run last. One's own card hides all operations; any other card keeps
        // only the follow layout, so every other action view and the mute button are turned off.
        if (isPrivateLive) {
            if (isSelfUser(liveUserId)) {
                operationLayout.setVisibility(View.GONE);
            } else {
                operationLayout.setVisibility(View.VISIBLE);
                followLayout.setVisibility(View.VISIBLE);

                // 私密直播只保留关注按钮
                manageLayerView.setVisibility(View.GONE);
                liveTagLayout.setVisibility(View.GONE);
                sendMsgText.setVisibility(View.GONE);
                reportIcon.setVisibility(View.GONE);
                manageIcon.setVisibility(View.GONE);
                manageText.setVisibility(View.GONE);
                followActionIcon.setVisibility(View.GONE);
                banText.setVisibility(View.GONE);
                kickIcon.setVisibility(View.GONE);
                kickText.setVisibility(View.GONE);
                messageIcon.setVisibility(View.GONE);
                atText.setVisibility(View.GONE);
                vipIcon.setVisibility(View.GONE);
                tagIcon.setVisibility(View.GONE);
                warningText.setVisibility(View.GONE);
                atIcon.setVisibility(View.GONE);
                chatText.setVisibility(View.GONE);
                roomIcon.setVisibility(View.GONE);
                giftText.setVisibility(View.GONE);
                isForbiddenShown = false;
            }
        }

        // The style helpers run last over container2 and the whole root view, after all visibility
        // changes.
        ViewGroup container2 = rootView.findViewById(R.id.container2);
        ViewHelper.getInstance().applyGroupStyle(container2);
        ViewHelper.getInstance().applyViewStyle(rootView);
        return rootView;
    }

    /**
     * 语音房资料卡按钮点击
     */
    private void handleButtonClick (String type, String value) {
        // Handles grid button keys from AudioRoomInfoCardButtonBean entries. An empty key is
        // ignored and an unknown key falls to default. Most keys send the same host code as the
        // matching clickListener branch.
        if (!StringUtils2.isNotEmpty(type)) {
            return;
        }
        switch (type) {
            case "warning":
                if (eventCallback != null) {
                    eventCallback.callback(110, liveUserId, 0, 0);
                }
                break;
            case "gift":
                // The host callback runs only while gifts are enabled, but the listener is told
                // true either way.
                if (enableSendGift) {
                    if (eventCallback != null) {
                        eventCallback.callback(211, liveUserId, null, 0);
                    }
                }
                if (pageListener != null) {
                    pageListener.onConnectionChanged(true);
                }
                break;
            case "attention":
                // Same rule as the follow views: on one's own card only closeNotice is sent;
                // otherwise followStatus picks unfollow or follow.
                if (StringUtil2.isNotEmpty(liveUserId) && ApplicationBase.getCurrentUser() != null && StringUtil2.isNotEmpty(ApplicationBase.getCurrentUser().getUserid()) && liveUserId.equals(ApplicationBase.getCurrentUser().getUserid())) {
                    ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.closeNotice));
                }else {
                    if (StringUtil2.isNotEmpty(followStatus) && !"0".equals(followStatus)) {
                        //已关注
                        cancelFollow();
                    }else {
                        //未关注
                        requestFollow();
                    }
                }
                break;
            case "send_msg":
            // Both keys send code 212 with the profile's userid and need a loaded profile.
            case "send":
                if (userInfo == null) {
                    return;
                }
                if (eventCallback != null) {
                    eventCallback.callback(212, userInfo.getUserid(), null, 0);
                }
                break;
            case "info":
                // Opens liveUserId's detail unless the player views outside an audio room.
                if (isSelfUser(livePlayerId) && !isAudioRoom) {//如果是自己则不弹出详情页面小窗口
                } else {
                    UserInfoDetailLauncher.startUserInfoDetail(getActivity(), liveUserId, "live", userInfo!=null?userInfo.getAvatar():"",11);
                }
                break;
            case "at_ta":
                if (eventCallback != null) {
                    if (userInfo != null) {
                        eventCallback.callback(113, userInfo, 0, 0);
                    }
                }
                if (pageListener != null) {
                    pageListener.onConnectionChanged(true);
                }
                break;
            case "manage":
                if (eventCallback != null) {
                    // Same code 116 as manageText, but the fourth argument is 0 instead of
                    // forbiddenBean.
                    eventCallback.callback(116, liveUserId, userInfo != null && StringUtil2.isNotEmpty(userInfo.getIscontrol()) ? userInfo.getIscontrol() : "", 0);
                }
                break;
            case "out":
                if (eventCallback != null) {
                    eventCallback.callback(111,liveUserId,userInfo!=null?userInfo.getNickname():"",0);
                }
                break;
            case "ban":
                if (eventCallback != null) {
                    eventCallback.callback(112, liveUserId, 0, 0);
                }
                break;
            case "go_room":
                // The button's tag value is a scheme opened through SchemeRouter; an empty value
                // does nothing.
                if (StringUtils2.isNotEmpty(value)) {
                    SchemeRouter.open(value, getContext());
                }
                break;
            default:
                break;
        }
    }


    /**
     * Starts a report. A marriage preview reports scene "user" with only the user id; every other
     * case reports scene "live" with the user and room ids. Null ids are sent as empty strings,
     * and nothing happens once the fragment has no activity.
     */
    public void openReport() {

        if (getActivity() != null) {
            if (isMarryPreview) {
                ReportParamsBean reportParamsBean = new ReportParamsBean(getActivity());
                reportParamsBean.setReportScene("user");
                reportParamsBean.setUserid(StringUtil2.nullToEmpty(liveUserId));
                CommonUtils.startReport(reportParamsBean);
            } else {

                ReportParamsBean reportParamsBean = new ReportParamsBean(getActivity());
                reportParamsBean.setReportScene("live");
                reportParamsBean.setUserid(StringUtil2.nullToEmpty(liveUserId));
                reportParamsBean.setRoomId(StringUtil2.nullToEmpty(liveRoomId));
                CommonUtils.startReport(reportParamsBean);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Receives results of tasks created with this fragment as callback and dispatches on taskId.
     * Branches cast map values such as resultStr, errno, isfollowed, suc and result directly, so
     * each task must put those types under those keys.
     */
    @Override
    public void onDataLoaded(int taskId, Map<String, Object> result) {
        String resultStr;
        // Task 100. An empty response is ignored and the cache is left alone. A non-empty one is
        // stored under LIVE_USERINFO plus the user id before parsing, even if its errno later
        // turns out non-zero.
        if (taskId == 100) {//个人资料
            resultStr = (String) result.get("resultStr");
            if (!StringUtil2.isNotEmpty(resultStr)){
                return;
            }

            if (StringUtil2.isNotEmpty(liveUserId)) {
                PreferenceUtils.putString("LIVE_USERINFO" + liveUserId, resultStr);
            }
            handleUserInfoResult(resultStr);
        } else if (taskId == 101) {//请求关注
            // Needs errno exactly "0" and a non-empty isfollowed. That value is stored and cached
            // with the current time, then the card switches to the followed look, broadcasts, and
            // sends code 222 with "1".
            String errno = (String) result.get("errno");
            if (StringUtil2.isNotEmpty(errno) && "0".equals(errno)) {
                String isfollowed = (String) result.get("isfollowed");
                if (StringUtil2.isNotEmpty(isfollowed)) {
                    followStatus = isfollowed;
                    if (followCache != null) {
                        followCache.updateOrInsertRelation(liveUserId, isfollowed, dateFormat.format(new Date()));
                    }
                    if (followText != null) {
                        followText.setText("已关注");
                        followText.setTextColor(Color.parseColor("#ff000000"));
                    }
                    if (isAudioRoom && buttonAdapter != null) {
                        buttonAdapter.setAttentionFlag(true);
                    }
                    if (followTextAlt != null) {
                        followTextAlt.setText("已关注");
                        followTextAlt.setTextColor(Color.parseColor("#ff000000"));
                    }
                    if (follow_icon != null) {
                        follow_icon.setImageResource(2131236179);
                    }
                    if (followIconAlt != null) {
                        followIconAlt.setImageResource(2131236179);
                    }

                    // 广播通知其他地方 修改状态
                    broadcastFollowState(true);
                    if (eventCallback != null) {
                        eventCallback.callback(222, liveUserId, "1", 0);
                    }
                }
            }
        } else if (taskId == 102) {//请求取消关注
            // Task 102, started by cancelFollow. suc is unboxed directly, so the task must supply
            // a Boolean. On success the relation "0" is written, the unfollowed look returns,
            // followStatus becomes "0", and code 222 goes out with "0". The result text is toasted
            // on success and failure alike.
            boolean suc = (boolean) result.get("suc");
            String value = (String) result.get("result");
            if (suc) {
                if (followCache != null) {
                    followCache.tryInsertRelation(liveUserId, "0", dateFormat.format(new Date()));
                }
                if (followText != null) {
                    followText.setText("关注");
                    followText.setTextColor(ResourceUtil.getColor(2131100549));
                }
                if (isAudioRoom && buttonAdapter != null) {
                    buttonAdapter.setAttentionFlag(false);
                }
                if (followTextAlt != null) {
                    followTextAlt.setText("关注");
                    followTextAlt.setTextColor(ResourceUtil.getColor(2131100549));
                }
                if (follow_icon != null) {
                    follow_icon.setImageResource(2131236178);
                }
                if (followIconAlt != null) {
                    followIconAlt.setImageResource(2131236178);
                }
                followStatus = "0";

                broadcastFollowState(false);
                if (eventCallback != null) {
                    eventCallback.callback(222,liveUserId,"0",0);
                }
            }
            CommonUtils.showResultToast(value);
        } else if (taskId == 103) {//获取是否关注
            // Task 103 parses resultStr as JSON. errno defaults to -1 when absent, so a missing
            // errno counts as failure. Success follows the same steps as task 101. The raw
            // response is toasted afterwards, and a parse error is only printed.
            try {
                resultStr = (String) result.get("resultStr");
                JSONObject jsonObject = new JSONObject(resultStr);
                int errno = -1;
                if (jsonObject.has("errno")) {
                    errno = jsonObject.getInt("errno");
                }
                if (errno == 0) {
                    String isfollowed = jsonObject.getString("isfollowed");
                    if (StringUtil2.isNotEmpty(isfollowed)) {
                        followStatus = isfollowed;
                        if (followCache != null) {
                            followCache.updateOrInsertRelation(liveUserId, isfollowed, dateFormat.format(new Date()));
                        }
                        if (followText != null) {
                            followText.setText("已关注");
                            followText.setTextColor(Color.parseColor("#ff000000"));
                        }
                        if (isAudioRoom && buttonAdapter != null) {
                            buttonAdapter.setAttentionFlag(true);
                        }
                        if (followTextAlt != null) {
                            followTextAlt.setText("已关注");
                            followTextAlt.setTextColor(Color.parseColor("#ff000000"));
                        }
                        if (follow_icon != null) {
                            follow_icon.setImageResource(2131236179);
                        }
                        if (followIconAlt != null) {
                            followIconAlt.setImageResource(2131236179);
                        }

                        // 广播通知其他地方 修改状态
                        broadcastFollowState(true);
                        if (eventCallback != null) {
                            eventCallback.callback(222, liveUserId, "1", 0);
                        }
                    }
                }
                CommonUtils.showResultToast(resultStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The host must set this for manage, kick, ban, gift, message and follow notifications to have
     * any effect.
     */
    public void setEventCallback(ResultCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    /**
     * The host must set this for at-mention, gift and close to report onConnectionChanged.
     */
    public void setPageListener(ConnectionStateListener listener) {
        this.pageListener = listener;
    }

    /**
     * Broadcasts only when the card user is the player. Both ids are compared after null becomes
     * "", so two null ids also count as a match.
     */
    private void broadcastFollowState(boolean isFollow) {
        if (StringUtils2.nullToEmpty(livePlayerId).equals(StringUtils2.nullToEmpty(liveUserId))) {
            Intent intent = new Intent(BroadcastActions.liveFocusCancelFocus);
            intent.putExtra("focus", isFollow);
            ApplicationBase.instance.sendBroadcast(intent);
        }
    }

    /**
     * 解析并展示用户资料
     */
    private void handleUserInfoResult(String resultStr) {
        // Parses a full profile response. It runs for the cached JSON and again for the fresh one,
        // so most views are set to both visible and gone states instead of relying on their
        // defaults.
        if (!StringUtil2.isNotEmpty(resultStr)) {
            return;
        }

        // Unparseable text gives null and the method returns silently with no tip.
        JSONObject jsonObject = JsonUtils.parseJsonObject(resultStr,false);
        if (jsonObject == null) {
            return;
        }
        String errno = jsonObject.optString("errno");
        final String content = jsonObject.optString("content");

        // Any errno other than "0" shows a tip and stops. For example, errno "1" with empty
        // content shows "网络错误", and errno "1" with content text shows that text.
        if (StringUtil2.isEmpty(errno) || !"0".equals(errno)) {
            DialogUtil.showTip(getActivity(), StringUtil2.isEmpty(content) ? "网络错误" : content, 3);
            return;
        }
        // The data object drives the profile views. Without it, only the auction section further
        // down is processed.
        JSONObject dataobj = jsonObject.optJSONObject("data");
        if (dataobj != null) {
            GsonParser gsonParser  = new GsonParser();
            Type LiveUsersEntityType = new TypeToken<LiveUsersEntity>() {
            }.getType();
            userInfo = (LiveUsersEntity) gsonParser.parseType(dataobj.toString(),LiveUsersEntityType);
            if (userInfo != null) {
                // 保密房隐藏用户信息
                if (isMarryPlay && isMarryInvisible) {
                    if (StringUtil2.isNotEmpty(userInfo.getAvatar())) {
                        SdkImageLoader.getInstance()
                                .loadBlurImage(
                                        getContext(),
                                        userInfo.getAvatar(),
                                        avatarView.getAvatarView(),
                                        25,
                                        0);
                    }
                    AvatarFrameManager.getInstance().setAvatarFrame("", "", avatarView, "user_info_card");
                    nicknameText.setText("神秘人");
                    nicknameText.setVisibility(View.VISIBLE);
                    ageLayout.setVisibility(View.GONE);
                    signText.setVisibility(View.GONE);

                    infoLayout.setVisibility(View.GONE);

                    usernameText.setText(StateHolder.getStrings().getAccountLabel() + ": " + "保密");
                    usernameText.setVisibility(View.VISIBLE);

                    locationText.setText("保密");
                    locationText.setVisibility(View.VISIBLE);
                    locationIcon.setVisibility(View.VISIBLE);
                    rootView.findViewById(2131304699).setVisibility(View.VISIBLE);

                    rimView.setVisibility(View.VISIBLE);

                    return;
                }
                // The normal path hides rimView, which only the invisible case shows.
                rimView.setVisibility(View.GONE);
                if(StringUtil2.isNotEmpty(userInfo.getAvatar())){
                    ImageLoader.getInstance().displayImage(userInfo.getAvatar(), avatarView.getAvatarView(), avatarOptions);
                }
                AvatarFrameManager.getInstance().setAvatarFrame(userInfo.getAvatar_frame_image(), userInfo.getAvatar_frame_image_anim(), avatarView, "user_info_card");

                // The watch avatar gets a 2dp white border only while an activity is attached;
                // without a watch avatar the view is hidden.
                if (StringUtil2.isNotEmpty(userInfo.getWatchavatar())){
                    SdkImageLoader.getInstance().displayImage(watchAvatarView.getContext() , userInfo.getWatchavatar() , watchAvatarView);
                    watchAvatarView.setVisibility(View.VISIBLE);
                    if (getActivity() != null) {
                        watchAvatarView.setBorderWidth(DeviceUiUtils.dip2px(getActivity() , 2f));
                        watchAvatarView.setBorderColor(0xffffffff);
                    }
                }else {
                    watchAvatarView.setVisibility(View.GONE);
                }

                if (userInfo.getCar() != null && StringUtil2.isNotEmpty(userInfo.getCar().getPic())){
                    ImageLoader.getInstance().displayImage(userInfo.getCar().getPic(), carIcon, badgeOptions);
                    carIcon.setVisibility(View.VISIBLE);
                }else {
                    carIcon.setVisibility(View.GONE);
                }

                if(StringUtil2.isNotEmpty(userInfo.getNickname())){
                    nicknameText.setTextColor(ResourceUtil.getColor(com.kwad.sdk.R.color.black));
                    nicknameText.setText(userInfo.getNickname());
                    nicknameText.setVisibility(View.VISIBLE);
                }
                // Age drives the gender styling. Gender "1" and "2" each pick a background pair,
                // and any other value clears both. With no age the whole age row is hidden.
                if(StringUtil2.isNotEmpty(userInfo.getAge())){
                    ageText.setText(userInfo.getAge());
                    ageText.setVisibility(View.VISIBLE);
                    String age = userInfo.getAge();
                    if (StringUtil2.isNotEmpty(age)) {
                        if ("1".equals(userInfo.getGender())) {
                            ageLayout.setBackgroundResource(2131237161);
                            genderIcon.setBackgroundResource(2131232532);
                        } else if ("2".equals(userInfo.getGender())) {
                            ageLayout.setBackgroundResource(2131237166);
                            genderIcon.setBackgroundResource(2131232531);
                        } else {
                            ageLayout.setBackgroundDrawable(null);
                            genderIcon.setBackgroundDrawable(null);
                        }
                    }
                    ageLayout.setVisibility(View.VISIBLE);
                }else {
                    ageLayout.setVisibility(View.GONE);
                }
                // The star icon shows only when its level is non-empty and not "0"; the image
                // loads only when an icon URL is present.
                if(userInfo.getXingguang() != null && StringUtil2.isNotEmpty(userInfo.getXingguang().getLevel()) && !"0".equals(userInfo.getXingguang().getLevel())){
                    if (StringUtil2.isNotEmpty(userInfo.getXingguang().getIcon())) {
                        ImageLoader.getInstance().displayImage(userInfo.getXingguang().getIcon(), starIcon, badgeOptions);
                    }
                    starIcon.setVisibility(View.VISIBLE);
                }
                // The task icon opens title_tag when one exists. Otherwise its listener is
                // cleared, so a second render does not keep a link from the cached profile.
                if (StringUtils2.isNotEmpty(userInfo.getTitle_task_icon())){
                    taskIcon.setVisibility(View.VISIBLE);
                    SdkImageLoader.getInstance()
                            .displayImageWithDefault(taskIcon.getContext(),
                                    CommonUtils.formatImageUrl(userInfo.getTitle_task_icon()),
                                    taskIcon,
                                    0);
                    if (StringUtils2.isNotEmpty(userInfo.getTitle_tag())) {
                        taskIcon.setOnClickListener(v -> {
                            SchemeRouter.open(userInfo.getTitle_tag(), v.getContext());
                        });
                    }else {
                        taskIcon.setOnClickListener(null);
                    }
                }else {
                    taskIcon.setVisibility(View.GONE);
                }

                // Private live hides the star icon even when the level rules above showed it.
                if (isPrivateLive) {
                    starIcon.setVisibility(View.GONE);
                }
                if(!StringUtil2.isEmpty(userInfo.getViplevel()) && !userInfo.getViplevel().equals("0")
                        && vipImages != null && vipImages.get(userInfo.getViplevel()) != null
                        && !StringUtil2.isEmpty(vipImages.get(userInfo.getViplevel()).getImg_list())){
                    vipBadge.setVisibility(View.GONE);
                }else {
                    vipBadge.setImageBitmap(null);
                    vipBadge.setVisibility(View.GONE);
                }
                if(!StringUtil2.isEmpty(userInfo.getTuhao_honor()) && !userInfo.getTuhao_honor().equals("0")){
                    wealthGrade.getWealthUrl(userInfo.getTuhao_honor());
                    if(StringUtil2.isNotEmpty(wealthGrade.getWealthUrl(userInfo.getTuhao_honor()))){
                        wealthBadge.setVisibility(View.GONE);
                        ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(userInfo.getTuhao_honor()), wealthBadge, ImageOptions2.iconOptions);
                    }else {
                        wealthBadge.setVisibility(View.GONE);
                    }

                }else {
                    wealthBadge.setImageBitmap(null);
                    wealthBadge.setVisibility(View.GONE);
                }
                if(!StringUtil2.isEmpty(userInfo.getGoldlevel()) && !userInfo.getGoldlevel().equals("0") && goldVipImages != null){
                    goldBadge.setVisibility(View.GONE);
                }else {
                    goldBadge.setImageBitmap(null);
                    goldBadge.setVisibility(View.GONE);
                }

                // The nobility badge is filled by CommonUtils, and nobilityIcon gets a background
                // from getNobilityIconRes.
                CommonUtils.showNobilityIcon(getActivity(), nobilityBadge, userInfo.getNobility_level());
                nobilityIcon.setBackgroundResource(getNobilityIconRes(userInfo.getNobility_level()));
                // The account label comes from StateHolder's strings followed by the username. The
                // row holding it is shown here as well as in the location and invisible branches.
                if(StringUtil2.isNotEmpty(userInfo.getUsername())){
                    usernameText.setText(StateHolder.getStrings().getAccountLabel() + ": " + userInfo.getUsername());
                    usernameText.setVisibility(View.VISIBLE);
                    rootView.findViewById(2131304699).setVisibility(View.VISIBLE);
                }

                // 土豪相关
                if(userInfo.getTuhao() != null){
                    if(!StringUtils2.isEmpty(userInfo.getTuhao().getIcon())){
                        tuhaoLayout.setVisibility(View.VISIBLE);
                        SdkImageLoader.getInstance().displayImageWithDefault(tuhaoIcon.getContext(), userInfo.getTuhao().getIcon(),tuhaoIcon,-1);
                    }else {
                        tuhaoLayout.setVisibility(View.GONE);
                    }
                }else {
                    tuhaoLayout.setVisibility(View.GONE);
                }
                if(userInfo.getCharm() != null){
                    if(!StringUtils2.isEmpty(userInfo.getCharm().getIcon())){
                        charmLayout.setVisibility(View.VISIBLE);
                        SdkImageLoader.getInstance().displayImageWithDefault(charmIcon.getContext(), userInfo.getCharm().getIcon(),charmIcon,-1);
                    }else {
                        charmLayout.setVisibility(View.GONE);
                    }
                }else {
                    charmLayout.setVisibility(View.GONE);
                }

                // Location shows its text and icon and the same row used by the username; an empty
                // location leaves these views unchanged.
                if (!StringUtils2.isEmpty(userInfo.getLocation())) {
                    locationText.setText(userInfo.getLocation());
                    locationText.setVisibility(View.VISIBLE);
                    locationIcon.setVisibility(View.VISIBLE);
                    rootView.findViewById(2131304699).setVisibility(View.VISIBLE);
                }

                // The ring icon shows only when ring data has an image. No branch here hides it.
                if (userInfo.getRing_info() != null) {
                    if(!StringUtils2.isEmpty(userInfo.getRing_info().getImage())){
                        ringIcon.setVisibility(View.VISIBLE);
                        SdkImageLoader.getInstance().displayImageWithDefault(ringIcon.getContext(), userInfo.getRing_info().getImage(),ringIcon,-1);
                    }
                }

                if (StringUtil2.isNotEmpty(userInfo.getSigntext())) {
                    signText.setText(userInfo.getSigntext());
                    signText.setVisibility(View.VISIBLE);
                }else {
                    signText.setVisibility(View.GONE);
                }

                // The profile's follow flag becomes followStatus. Passing true writes it to the
                // follow cache before the buttons are restyled.
                if (StringUtil2.isNotEmpty(userInfo.getIsfollow())) {
                    followStatus = userInfo.getIsfollow();
                    updateFollowState(true);
                }

                // Outside private live, a non-empty iscontrol is broadcast to the app. In an audio
                // room, iscontrol "1" shows the role "3" name, but only if no role name is visible
                // yet.
                if (!isPrivateLive && StringUtil2.isNotEmpty(userInfo.getIscontrol())) {
                    Intent intent = new Intent(BroadcastActions.liveSetControlStr);
                    intent.putExtra("control", userInfo.getIscontrol());
                    ApplicationBase.instance.sendBroadcast(intent);
                    if (isAudioRoom && "1".equals(userInfo.getIscontrol())) {
                        if (roleNameText.getVisibility() == View.GONE) {
                            updateRoleName("3");
                        }
                    }
                }

                // Missing tuhao, friend and charm values show as "0". The friend row is hidden
                // when friend_num is empty. The star value is set only when the xingguang object
                // exists.
                tuhaoValueText.setText(StringUtil2.isEmpty(userInfo.getTuhao_value())?"0":userInfo.getTuhao_value());

                if (StringUtils2.isEmpty(userInfo.getFriend_num())){
                    friendLayout.setVisibility(View.GONE);
                }else {
                    friendLayout.setVisibility(View.VISIBLE);
                    friendNumText.setText(StringUtil2.isEmpty(userInfo.getFriend_num())?"0":userInfo.getFriend_num());
                }

                charmValueText.setText(StringUtil2.isEmpty(userInfo.getCharm_value())?"0":userInfo.getCharm_value());
                if (userInfo.getXingguang() != null){
                    starValueText.setText(!StringUtil2.isEmpty(userInfo.getXingguang().getValue()) ? userInfo.getXingguang().getValue() : "0");
                }
                // infoLayout ends up visible only if at least one of the friend, tuhao or charm
                // layouts is visible.
                infoLayout.setVisibility(View.VISIBLE);
                if (friendLayout.getVisibility() == View.VISIBLE || tuhaoLayout.getVisibility() == View.VISIBLE || charmLayout.getVisibility() == View.VISIBLE) {
                    infoLayout.setVisibility(View.VISIBLE);
                }else {
                    infoLayout.setVisibility(View.GONE);
                }

                // Runs after userInfo is set, because updateActionVisibility reads its live_tag.
                updateActionVisibility();

                // In audio rooms a top-level info_card_button_list string replaces the grid. The
                // span count equals the list size, so three buttons give one row of three columns.
                // A missing list falls back to loadButtons; a list that parses empty leaves the
                // grid as it was.
                if (isAudioRoom) {
                    String infoCardButtonListStr = jsonObject.optString("info_card_button_list");
                    if (StringUtils2.isNotEmpty(infoCardButtonListStr)) {
                        Type infoCardButtonListType = new TypeToken<List<AudioRoomInfoCardButtonBean>>() {
                        }.getType();
                        List<AudioRoomInfoCardButtonBean> infoCardButtonList = (List<AudioRoomInfoCardButtonBean>) gsonParser.parseType(infoCardButtonListStr, infoCardButtonListType);
                        if (ListUtils.isNotEmpty(infoCardButtonList)) {
                            cardButtons.clear();
                            cardButtons.addAll(infoCardButtonList);
                            if (buttonAdapter != null && cardButtons.size() > 0) {
                                buttonRecycler.setLayoutManager(new GridLayoutManager(getContext(), cardButtons.size()));
                                buttonAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        loadButtons();
                    }
                }
            }
            // forbiddenBean is parsed from the same data object, even when userInfo could not be
            // built from it.
            forbiddenBean = gsonParser.parse(dataobj.toString() , UserForbiddenBean.class);

            // The mute button needs open_forbidden "1" and isForbiddenShown. Its label reads "解禁"
            // when is_muted is "1" and "禁言" otherwise, matching the action onMuteClick will take.
            if (forbiddenBean != null && "1".equals(forbiddenBean.getOpen_forbidden()) && isForbiddenShown) {
                muteText.setVisibility(View.VISIBLE);
                muteIcon.setVisibility(View.VISIBLE);
                if ("1".equals(forbiddenBean.getIs_muted())) {
                    muteText.setText("解禁");
                } else {
                    muteText.setText("禁言");
                }
            }
        }

        // The auction relation block is read from the top-level JSON. Its layout gets a
        // left-to-right gradient with 7dp corners, and #f9eeff is the fallback for both gradient
        // colors.
        JSONObject auctionRelationObj = jsonObject.optJSONObject("auction_relation");

        if (auctionRelationObj != null) {
            GsonParser gsonParser = new GsonParser();
            AudioRoomUserInfoRelationshipBean auctionRelation = gsonParser.parse(auctionRelationObj.toString(), AudioRoomUserInfoRelationshipBean.class);
            if (auctionRelation != null) {
                auctionLayout.setVisibility(View.VISIBLE);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setCornerRadius(DensityUtils.dp2px(mContext, 7));
                int startColor = ColorUtils2.parseColor(auctionRelation.getBg_start_color(), "#f9eeff");
                int endColor = ColorUtils2.parseColor(auctionRelation.getBg_end_color(), "#f9eeff");
                int[] colors = {startColor, endColor};
                gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                gradientDrawable.setColors(colors);
                auctionLayout.setBackground(gradientDrawable);
                // clickListener reads this tag to route the click.
                auctionLayout.setTag(auctionRelation.getTag());

                auctionTitleText.setTextColor(ColorUtils2.parseColor(auctionRelation.getTitle_color()));
                auctionTitleText.setText(auctionRelation.getTitle());
                auctionCountText.setText(auctionRelation.getCount_text());
                // The horizontal relation list is replaced with conceal_list.
                relationAdapter.setNewData(auctionRelation.getConceal_list());
            } else {
                auctionLayout.setVisibility(View.GONE);
            }
        } else {
            auctionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the mute change for this room and user. onMuteClick passes "1" to mute and "2" to
     * unmute. Success and error both toast a message and send code 224 with no data. Nothing is
     * sent while forbiddenBean is null.
     */
    private void submitMuteAction (String isOpenRe) {
        if (forbiddenBean == null) {
            return;
        }
        CommonTagRaTask commonTagRaTask = new CommonTagRaTask(liveRoomId, liveUserId, isOpenRe, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean taskResult) {
                if (taskResult != null) {
                    ToastUtils.show(taskResult.getContent());
                }

                if (eventCallback != null) {
                    eventCallback.callback(224, null , 0, 0);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (netResult != null) {
                    ToastUtils.show(netResult.getMessage());
                }

                if (eventCallback != null) {
                    eventCallback.callback(224, null , 0, 0);
                }

            }
        });
        commonTagRaTask.executeTask();
    }
    /**
     * Toggles mute from forbiddenBean's state. is_muted "1" unmutes at once. Otherwise a
     * muted_popup asks for confirmation first, and without a popup the mute is sent directly.
     */
    private void onMuteClick () {

        if (forbiddenBean == null) {
            return;
        }
        if ("1".equals(forbiddenBean.getIs_muted())) {
            // 发请求 解禁
            submitMuteAction("2");
        } else {
            if (forbiddenBean.getMuted_popup() != null) {
                GsonParser gsonParser = new GsonParser();
                // The popup object goes through a JSON round trip to become a DialogButton.
                // "{nickname}" in its content is then replaced, so "mute {nickname}?" with
                // nickname "abc" reads "mute abc?".
                DialogButton button = gsonParser.parse(gsonParser.toJsonString(forbiddenBean.getMuted_popup()), DialogButton.class);
                button.setContent(button.getContent().replace("{nickname}", forbiddenBean.getNickname()));
                CommonUtils.showButtonDialog(getContext(), button, true, new ResultCallback() {
                    @Override
                    public void callback(int type, Object param) {
                        if (param instanceof String) {
                            String action = (String) param;
                            // Only a callback param starting with the tag_confirm scheme sends the
                            // mute; any other result leaves the state unchanged.
                            if (action.startsWith("obdario://tag_confirm")) {
                                submitMuteAction("1");
                            }
                        }
                    }

                    @Override
                    public void callback(int type, Object param1, Object param2, Object param3) {

                    }
                });
            } else {
                // 发请求 禁言
                submitMuteAction("1");
            }
        }
    }

    /**
     * Maps a nobility level string to a drawable id. Levels "1" to "6" each have their own id, and
     * null, empty or any other value gets the default. For example "3" returns 2131230915 and null
     * returns 2131230920.
     */
    public static int getNobilityIconRes(String nobility) {
        switch (StringUtils2.isEmpty(nobility) ? "" : nobility) {
            case "1":
                return 2131230918;
            case "2":
                return 2131230921;
            case "3":
                return 2131230915;
            case "4":
                return 2131230917;
            case "5":
                return 2131230916;
            case "6":
                return 2131230919;
            default:
                return 2131230920;
        }
    }
    /**
     * 加载资料
     */
    private void loadUserInfo() {
        // Builds the profile request. rid stays empty unless the audio room is in an unfinished PK
        // whose right room has an id and the user is not in this room.
        String rid = "";
        if (isAudioRoom && LiveAudioRoomController.getInstance().isPkMode()) {
            AudioRoomPkRoomInfo pkRoom = LiveAudioRoomController.getInstance().getRoomData().getPk_data().getRight_room();
            if (!LiveAudioRoomController.getInstance().isPkEnded() && pkRoom != null && StringUtils2.isNotEmpty(pkRoom.getRoomid())) {
                if (StringUtils2.isNotEmpty(liveUserId)) {
                    // While isSelfRoom is still true, it turns false if the card user is the right
                    // room's compere, its intimate mike user, or anyone in its mike list. Once
                    // false it stays false for later reloads.
                    if (isSelfRoom) {
                        if(pkRoom.getCompere_userinfo() != null && liveUserId.equals(pkRoom.getCompere_userinfo().getUserid())) {
                            isSelfRoom = false;
                        }
                        if (pkRoom.getIntimate_mike() != null && liveUserId.equals(pkRoom.getIntimate_mike().getUserid())) {
                            isSelfRoom = false;
                        }
                        if (pkRoom.getMike_userlist() != null) {
                            for (CommonAudioRoomUserBean micUser : pkRoom.getMike_userlist()) {
                                if (micUser != null && liveUserId.equals(micUser.getUserid())) {
                                    isSelfRoom = false;
                                }
                            }
                        }
                    }
                }

                // A user in the right room is fetched with that room's id, so their profile comes
                // from that room.
                if (!isSelfRoom) {
                    rid = pkRoom.getRoomid();
                }
            }
        }
        // Task id 100 routes the response to onDataLoaded. The "audio_room" marker is passed only
        // in audio rooms.
        ParamStringTask paramStringTask = new ParamStringTask(LiveUserInfoNewFragment.this, 100, isAudioRoom ? "audio_room":"", rid);
        paramStringTask.executeTask(liveUserId, liveRoomId);
    }

    /**
     * True only when both the current user id and uid are non-empty and equal; null or empty on
     * either side gives false.
     */
    private boolean isSelfUser(String uid) {
        if (ApplicationBase.getCurrentUser() != null && StringUtil2.isNotEmpty(ApplicationBase.getCurrentUser().getUserid()) && StringUtil2.isNotEmpty(uid) && uid.equals(ApplicationBase.getCurrentUser().getUserid())) {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds cardButtons from the audio room join data. The first role check that matches
     * decides the buttons, and the grid is refreshed only if at least one button results.
     */
    private void loadButtons () {
        boolean manageAuth = LiveAudioRoomController.getInstance().hasManagePermission();
        cardButtons.clear();
        // On one's own card, with show_hown_room_manage "1", a role containing "2" gets manage, a
        // role without "2" or "3" gets info, and a role with "3" gets nothing. Without that flag,
        // info is always added.
        if (StringUtils2.isNotEmpty(liveUserId) && AppSession.getInstance().getUserId().equals(liveUserId)) {
            operationLayout.setVisibility(View.GONE);
            audioButtonsArea.setVisibility(View.VISIBLE);
            AudioRoomJoinResultBean.DataBean joinResult = LiveAudioRoomController.getInstance().getJoinData();
            if (joinResult != null && "1".equals(joinResult.getShow_hown_room_manage())) {
                if (joinResult.getRole().contains("2")) {
                    AudioRoomInfoCardButtonBean button = new AudioRoomInfoCardButtonBean();
                    button.setKey("manage");
                    button.setValue("管理");
                    cardButtons.add(button);
                } else if (!joinResult.getRole().contains("3")) {
                    AudioRoomInfoCardButtonBean button = new AudioRoomInfoCardButtonBean();
                    button.setKey("info");
                    button.setValue("资料");
                    cardButtons.add(button);
                }
            } else {
                AudioRoomInfoCardButtonBean button = new AudioRoomInfoCardButtonBean();
                button.setKey("info");
                button.setValue("资料");
                cardButtons.add(button);
            }

            // One's own role name shows for role "2", or for "3" when "2" is absent.
            if (joinResult != null) {
                if (joinResult.getRole().contains("2")){
                    updateRoleName("2");

                } else if (joinResult.getRole().contains("3")){
                    updateRoleName("3");
                }
            }


        } else {
            // On another user's card the classic operation layout is hidden. The grid area shows
            // only when the join data has a non-empty button list and a role.
            operationLayout.setVisibility(View.GONE);
            audioButtonsArea.setVisibility(View.VISIBLE);
            AudioRoomJoinResultBean.DataBean joinResult = LiveAudioRoomController.getInstance().getJoinData();
            if(joinResult != null && !ListUtils.isEmpty(joinResult.getInfo_card_button_list()) && joinResult.getRole() != null){
                // 是否展示下发的按钮列表，以及其中的管理按钮
                boolean showDefaultButtons;
                boolean canManage;
                // A role containing "1" takes the server list including manage, subject to
                // manageAuth.
                if (joinResult.getRole().contains("1")) {
                    showDefaultButtons = true;
                    canManage = true;
                } else if (joinResult.getRole().contains("10")) {
                    if(StringUtils2.isNotEmpty(liveUserId) && liveUserId.equals(joinResult.getAudio_room_owner())){
                        cardButtons.add(new AudioRoomInfoCardButtonBean("warning", "警告"));
                        cardButtons.add(new AudioRoomInfoCardButtonBean("ban", "禁播"));
                        cardButtons.add(new AudioRoomInfoCardButtonBean("attention", "关注"));
                        cardButtons.add(new AudioRoomInfoCardButtonBean("gift", "送礼"));
                    }else{
                        cardButtons.add(new AudioRoomInfoCardButtonBean("warning", "警告"));
                        CommonAudioRoomUserBean user = LiveAudioRoomController.getInstance().findRoomUser(liveUserId);
                        if (user != null) {
                            cardButtons.add(new AudioRoomInfoCardButtonBean("ban", "禁播"));
                        }
                        cardButtons.add(new AudioRoomInfoCardButtonBean("out", "踢人"));
                        cardButtons.add(new AudioRoomInfoCardButtonBean("attention", "关注"));
                        if (user != null) {
                            cardButtons.add(new AudioRoomInfoCardButtonBean("gift", "送礼"));
                        }
                    }
                    showDefaultButtons = false;
                    canManage = false;
                } else if (joinResult.getRole().contains("2")) {
                    showDefaultButtons = true;
                    canManage = !(StringUtils2.isNotEmpty(liveUserId) && liveUserId.equals(joinResult.getAudio_room_owner()));
                } else if (joinResult.getRole().contains("3") && !(StringUtils2.isNotEmpty(liveUserId) && liveUserId.equals(joinResult.getAudio_room_owner()))) {
                    CommonAudioRoomUserBean user = LiveAudioRoomController.getInstance().findRoomUser(liveUserId);
                    showDefaultButtons = true;
                    if (user == null || !"0".equals(user.getPosition())) {
                        canManage = userInfo == null || !StringUtils2.isNotEmpty(userInfo.getIscontrol()) || !"1".equals(userInfo.getIscontrol());
                    } else {
                        canManage = false;
                    }
                } else {
                    showDefaultButtons = true;
                    canManage = false;
                }
                // The server list is filtered. manage needs both manageAuth and canManage, gift
                // needs the user to be in the room, and every other key passes.
                if (showDefaultButtons) {
                    for (AudioRoomInfoCardButtonBean button : joinResult.getInfo_card_button_list()) {
                        if ("manage".equals(button.getKey())) {
                            if (manageAuth && canManage) {
                                cardButtons.add(button);
                            }
                        } else if ("gift".equals(button.getKey())) {
                            if (LiveAudioRoomController.getInstance().findRoomUser(liveUserId) != null) {
                                cardButtons.add(button);
                            }
                        } else {
                            cardButtons.add(button);
                        }
                    }
                }
            }else{
                audioButtonsArea.setVisibility(View.GONE);
            }
            // A card user at position "0" gets the role "2" name.
            CommonAudioRoomUserBean user = LiveAudioRoomController.getInstance().findRoomUser(liveUserId);
            if (user != null) {
                if ("0".equals(user.getPosition())) {
                    updateRoleName("2");
                }
            }

        }

        // The span count equals the button count, so all buttons share one row; four buttons give
        // four columns.
        if (cardButtons.size() > 0) {
            buttonRecycler.setLayoutManager(new GridLayoutManager(getContext(), cardButtons.size()));
            buttonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Decides the live tag area after the profile loads. Outside the new PK logic it is always
     * hidden. Inside it, it shows only when the card is for otherUserId, the user has a live_tag
     * and the role is "0", "20" or "1".
     */
    private void updateActionVisibility() {
        if (LivePkManager.getInstance().isNewPkLogic()) {
            if (StringUtil2.isNotEmpty(liveUserId) && liveUserId.equals(livePlayerId)) {//如果是主播
                manageLayerView.setVisibility(View.GONE);
                liveTagLayout.setVisibility(View.GONE);
            }else if (StringUtils2.isNotEmpty(userInfo.getLive_tag())) {
                if ("0".equals(role) || "20".equals(role)) {
                    if (StringUtil2.isNotEmpty(liveUserId) && liveUserId.equals(otherUserId)) {
                        manageLayerView.setVisibility(View.VISIBLE);
                        liveTagLayout.setVisibility(View.VISIBLE);
                    }else {
                        manageLayerView.setVisibility(View.GONE);
                        liveTagLayout.setVisibility(View.GONE);
                    }
                }else if ("1".equals(role)) {
                    if (StringUtil2.isNotEmpty(liveUserId) && liveUserId.equals(otherUserId)) {
                        manageLayerView.setVisibility(View.VISIBLE);
                        liveTagLayout.setVisibility(View.VISIBLE);
                        followLayout.setVisibility(View.GONE);
                    }else {
                        manageLayerView.setVisibility(View.GONE);
                        liveTagLayout.setVisibility(View.GONE);
                        followLayout.setVisibility(View.VISIBLE);
                    }
                }else {
                    manageLayerView.setVisibility(View.GONE);
                    liveTagLayout.setVisibility(View.GONE);
                }

            } else {
                manageLayerView.setVisibility(View.GONE);
                liveTagLayout.setVisibility(View.GONE);
            }
        } else {
            manageLayerView.setVisibility(View.GONE);
            liveTagLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 按关注状态刷新按钮，is_follow 为 true 时同时写入关注缓存
     */
    private void updateFollowState(boolean is_follow) {
        // Only "1" counts as followed. In that case the cache is written when is_follow is true,
        // and the text, grid flag and both icons switch to the followed look.
        if ("1".equals(followStatus)) {
            if (followCache != null && is_follow) {
                followCache.updateOrInsertRelation(liveUserId, followStatus, dateFormat.format(new Date()));
            }
            if (followText != null) {
                followText.setText("已关注");
                followText.setTextColor(Color.parseColor("#ff000000"));
            }
            if (isAudioRoom && buttonAdapter != null) {
                buttonAdapter.setAttentionFlag(true);
            }
            if (followTextAlt != null) {
                followTextAlt.setText("已关注");
                followTextAlt.setTextColor(Color.parseColor("#ff000000"));
            }

            if (follow_icon != null) {
                follow_icon.setImageResource(2131236179);
            }
            if (followIconAlt != null) {
                followIconAlt.setImageResource(2131236179);
            }

        } else {
            // The reset to the unfollowed look, including the grid flag and icons, runs only when
            // followText exists.
            if (followText != null) {
                followText.setText("关注");
                followText.setTextColor(ResourceUtil.getColor(2131100549));
                if (isAudioRoom && buttonAdapter != null) {
                    buttonAdapter.setAttentionFlag(false);
                }
                if (followTextAlt != null) {
                    followTextAlt.setText("关注");
                    followTextAlt.setTextColor(ResourceUtil.getColor(2131100549));
                }
                if (follow_icon != null) {
                    follow_icon.setImageResource(2131236178);
                }
                if (followIconAlt != null) {
                    followIconAlt.setImageResource(2131236178);
                }

            }
        }
    }
    /** 根据房间角色显示角色名称 **/
    private void updateRoleName(String role) {
        // Clears the label, then takes the first role_name entry whose role equals the argument.
        // The label shows with a role-specific background only for "2" or "3" with a non-empty
        // name; role "3" with no matching entry is hidden.
        roleNameText.setText("");
        AudioRoomJoinResultBean.DataBean joinResult = LiveAudioRoomController.getInstance().getJoinData();
        if (joinResult != null && ListUtils.isNotEmpty(joinResult.getRole_name())) {
            for (StatusNameBean nameBean : joinResult.getRole_name()) {
                if (StringUtils2.nullToEmpty(role).equals(nameBean.getRole())) {
                    roleNameText.setText(nameBean.getName());
                    break;
                }
            }
        }

        if ("2".equals(role) && StringUtils2.isNotEmpty(roleNameText.getText().toString())) {
            roleNameText.setVisibility(View.VISIBLE);
            roleNameText.setBackgroundResource(2131231152);
        }else if ("3".equals(role) && StringUtils2.isNotEmpty(roleNameText.getText().toString())) {
            roleNameText.setVisibility(View.VISIBLE);
            roleNameText.setBackgroundResource(2131231004);
        } else {
            roleNameText.setVisibility(View.GONE);
        }
    }

    /**
     * Required by AdapterView.OnItemClickListener; the card does nothing on these item clicks.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
    /**
     * Fetches and shows one relationship's details. The static loading flag on the task class is
     * set before the request, and taps are ignored while it is true.
     */
    private void showRelationDetail(LiveAudioRoomSaleRelationshipBean item) {
        if(AudioRoomRelationDetailsFetchTask.loading){
            return;
        }
        AudioRoomRelationDetailsFetchTask.loading = true;
        // A missing user on either side is sent as an empty id.
        String uid = item.getUserinfo() == null ? "" : item.getUserinfo().getUserid();
        String auid = item.getUserinfo_to() == null ? "" : item.getUserinfo_to().getUserid();
        AudioRoomRelationDetailsFetchTask fetchTask = new AudioRoomRelationDetailsFetchTask(uid, auid, item.getRelation_type_id(), "relation_detail", new AsyncTaskCallback<AudioRoomRelationDetailsResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomRelationDetailsResult taskResult) {
                // The dialog opens only if the context is still alive and the result has relation
                // info; any other outcome shows nothing.
                if (DeviceHelper.isContextDestroyed(getContext())) {
                    return;
                }
                if (taskResult == null) {
                    return;
                }
                if (taskResult.getRelation_info() == null) {
                    return;
                }
                LiveAudioRoomRelationshipDetailsDialog detailsDialog = new LiveAudioRoomRelationshipDetailsDialog(getContext());
                detailsDialog.bindRelationship(taskResult.getRelation_info());
                detailsDialog.show();
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                // The error message is toasted directly from netResult.
                ToastUtils.show(netResult.getMessage());
            }
        });
        fetchTask.executeTask();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Page hooks from BaseFragment that the card leaves empty.
     */
    @Override
    public void onPageStart() {
    }

    @Override
    public void onPageVisibilityChanged(boolean isVisibleToUser) {
    }

    /**
     * Maps EventBus codes to small cases on the main thread: follow change 0, gift enable 1,
     * reload 2, close 3. Unknown codes leave result at -1 and do nothing.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        int result = -1;
        switch (event.getCode()) {
            case "audio_EVENT_CODE_016":
                result = 2;
                break;
            case "EVENT_CODE_0016":
                result = 0;
                break;
            case "EVENT_CODE_0219":
                result = 1;
                break;
            case "EVENT_CODE_0243":
                result = 3;
                break;
        }

        switch (result) {
            case 0:
                if (event.getData() instanceof FocusStatusData) {
                    FocusStatusData focusStatusData = (FocusStatusData) event.getData();
                    // When liveUserId is set, follow events for a different user are ignored.
                    // Events that arrive before the profile loads are also dropped.
                    if (liveUserId != null && !liveUserId.equals(focusStatusData.getUserId())) {
                        return;
                    }
                    if (userInfo == null)   return;
                    boolean isFollow = focusStatusData.isFollowed();
                    userInfo.setIsfollow(isFollow ? "1" : "0");
                    followStatus = userInfo.getIsfollow();
                    // Passes false so the follow cache is not written here. It then broadcasts and
                    // sends code 222 with the new state.
                    updateFollowState(false);
                    broadcastFollowState(isFollow);
                    if (eventCallback != null) {
                        eventCallback.callback(222, liveUserId, followStatus, 0);
                    }
                }
                break;
            // Any message with this code turns gift sending back on for the grid's gift button.
            case 1:
                enableSendGift = true;
                break;
            // Reloads the profile only when the event's user id equals this card's user; a null
            // liveUserId is compared as "".
            case 2:
                if (event.getData() instanceof String) {
                    String uid = (String)event.getData();
                    if (StringUtils2.nullToEmpty(liveUserId).equals(uid)) {
                        loadUserInfo();
                    }
                }
                break;
            // Closes the card the same way as the close icon: the listener is told false, then
            // closeNotice is broadcast with index 12.
            case 3:
                if (pageListener != null) {
                    pageListener.onConnectionChanged(false);
                }
                Intent closeIntent = new Intent(BroadcastActions.closeNotice);
                closeIntent.putExtra("index", 12);
                ApplicationBase.instance.sendBroadcast(closeIntent);
                break;
        }
    }
}
