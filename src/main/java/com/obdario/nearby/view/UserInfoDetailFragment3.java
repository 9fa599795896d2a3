package com.obdario.nearby.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AvatarAlbumDao;
import com.rensavio.android.data.db.dao.UserServerDataDao;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.common.NetworkStateUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.share2.BlackListManager;
import com.obdario.chat.asynctask.MyGiftTask2;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.activity.SystemRedPacketShowFragment;
import com.obdario.common.activity.SystemRedPacketShowFragmentNew;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.manager.VideoPlayManager;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.album.dao.AlbumDao;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.network.api.NetworkUtils;
import com.obdario.dynamic.entity.BlogBaseEntity;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.me.asynctask.UserAboutMeInfoAsyncTask;
import com.obdario.me.model.bean.ClazzTagBean;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.me.view.state.SuperNumberIconHelper;
import com.obdario.me.view.view.HonorDialog;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.EventData;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.more.asynctask.AvatarListAsyncTask;
import com.obdario.more.asynctask.BlogListTask;
import com.obdario.more.asynctask.GetMedalListUserAsyncTask;
import com.obdario.more.asynctask.UserGuardTask;
import com.obdario.nearby.asynctask.UserActionTask;
import com.obdario.nearby.asynctask.UserInfoFetchTask;
import com.obdario.nearby.entity.MyGift;
import com.obdario.nearby.entity.UserExtBean;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.nearby.entity.UserinfoMessageBean;
import com.obdario.nearby.model.bean.AudioRoomBean;
import com.obdario.nearby.model.bean.PrivateLiveBean;
import com.obdario.nearby.model.bean.UserAuctionRelationBean;
import com.obdario.nearby.model.bean.UserAuctionRelationEmptyBean;
import com.obdario.nearby.model.bean.UserFollowRoomBean;
import com.obdario.nearby.model.bean.userinfo.LikeMeMessage;
import com.obdario.nearby.model.bean.userinfo.UserInfoAvatarFrame;
import com.obdario.nearby.model.bean.userinfo.UserInfoSuperNameBean;
import com.obdario.nearby.model.bean.userinfo.UserinfoHeaderBean;
import com.obdario.nearby.model.bean.userinfo.UserinfoHonorBean;
import com.obdario.nearby.model.bean.userinfo.UserinfoMedalTopBean;
import com.obdario.nearby.model.binder.userinfo.BottomSloganBinder;
import com.obdario.nearby.model.binder.userinfo.UserInfoSuperNameBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoAlbumBlogBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoAlbumBlogBinder3;
import com.obdario.nearby.model.binder.userinfo.UserinfoAuctionRelationBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoAudioRoomBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoAuthBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoBase;
import com.obdario.nearby.model.binder.userinfo.UserinfoFitDegreeBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoFollowRoomBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoGiftBinder3;
import com.obdario.nearby.model.binder.userinfo.UserinfoGuardBinder3;
import com.obdario.nearby.model.binder.userinfo.UserinfoHeaderBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoHonorBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoIntroduceBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoLabelBinder3;
import com.obdario.nearby.model.binder.userinfo.UserinfoMedalBinder3;
import com.obdario.nearby.model.binder.userinfo.UserinfoMedalTopBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoMessageBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoMiddleBinder3;
import com.obdario.nearby.model.binder.userinfo.UserinfoPrivateLiveBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoSignTextBinder3;
import com.obdario.nearby.model.binder.userinfo.UserinfoTagBinder;
import com.obdario.nearby.view.userinfoview.UserInfoIconListView;
import com.obdario.nearby.view.userinfoview.UserinfoBottomView;
import com.obdario.nearby.view.userinfoview.UserinfoBottomView2;
import com.obdario.nearby.view.userinfoview.UserinfoBottomView3;
import com.obdario.nearby.view.userinfoview.UserinfoTitleView3;
import com.obdario.accost.cache.FriendDao;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.user.model.GuardBean;
import com.obdario.user.model.UserAuthDetailsInfoBean;
import com.obdario.user.model.UserAvatarFrameBean;
import com.obdario.user.model.UserFitDegreeBean;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserInfoItemData;
import com.obdario.user.model.UserSuperNumber;
import com.obdario.view.BaseFragment;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.asynctask.SetUserInfoTask;
import com.obdario.view.asynctask.UserInfoUpdateTask;
import com.obdario.view.model.bean.StringPair;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Serves as the DataCallback for the id-tagged tasks (user info 2, relation 10, gifts 12, blogs
 * 13), as the AscTaskCallback that handles GuardBean, MedalListBean and SetUserInfoBean results,
 * and as the click listener of the floating red packet icon. The public methods
 * handleActivityResult, dispatchTouchEvent, onFragmentMessageEvent, setUserParams and onPageLeave
 * are never called from inside this class, so whoever hosts it has to drive them.
 */
public class UserInfoDetailFragment3 extends BaseFragment implements DataCallback, AscTaskCallback, View.OnClickListener {

    /**
     * Starts as an empty UserInfo, but loadCachedUser overwrites it with the cache lookup, which
     * may return null, and bindUserInfo overwrites it with every non-null response. Code that
     * reads it therefore null-checks first. Several bind methods read this field rather than their
     * argument, so it must already hold the new data when they run.
     */
    public UserInfo userInfo = new UserInfo();
    /**
     * AppBarLayout 和 Recycleview的包裹
     */
    private CoordinatorLayout coordinatorLayout;
    /**
     * Used only to parse the blog list cached in FriendDao; every other JSON read and write in the
     * class goes through a GsonParser.
     */
    private Gson gson = new Gson();
    private GsonParser jsonParser = new GsonParser();
    /**
     * Id of the profile being shown. It keys every UserServerDataDao entry, every request and the
     * album query, and comparing it with the logged-in id selects own-profile behaviour (edit
     * entry points, ring and car rows, no bottom bar) versus other-profile behaviour (fit-degree
     * row, bottom call bar, spacer row).
     */
    private String targetUserId = "";
    public String sourceTag = "";
    /**
     * Backing list of the adapter. refreshItems clears and refills this same instance and then
     * notifies the adapter, so the reference handed to MultiTypeAdapter in initViews stays valid
     * for the life of the fragment.
     */
    private Items items = new Items();
    /**
     * Candidate rows in display order, built once in initPageData and never rebuilt. refreshItems
     * copies only the beans whose dataFilled flag is set, so a row can appear or disappear without
     * touching this order.
     */
    private List<UserinfoBase> sectionList = new ArrayList<>();
    /**
     * 标题栏
     */
    private UserinfoTitleView3 titleView;
    /**
     * 头部view
     */
    private UserinfoHeaderView3 headerView;
    /**
     * 底部View
     */
    UserinfoBottomView bottomView;
    private UserinfoBottomView2 bottomView2;
    private UserinfoBottomView3 bottomView3;
    private ImageView redPacketIcon;
    private ImageView carIcon;
    private UserInfoIconListView iconListView;
    /**
     * 列表
     */
    private RecyclerView recyclerView;
    private AppBarLayout appBarLayout;
    private MultiTypeAdapter adapter;
    private UserCacheManager userInfoCache = new UserCacheManager();
    /**
     * The section beans below are single instances kept for the whole fragment. Bind methods
     * mutate them in place, and refreshItems and layoutSections find them in items by identity
     * (indexOf and ==), so they must never be replaced by new objects.
     */
    UserinfoMessageBean messageBean = new UserinfoMessageBean();
    UserinfoHonorBean honorBean = new UserinfoHonorBean();
    UserinfoMedalTopBean medalTopBean = new UserinfoMedalTopBean();
    UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean albumBlogBean = new UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean();
    UserinfoAuthBinder.UserinfoAuthBean authBean = new UserinfoAuthBinder.UserinfoAuthBean();
    UserinfoTagBinder.UserinfoTagBean tagBean = new UserinfoTagBinder.UserinfoTagBean();
    UserinfoIntroduceBinder.UserinfoIntroduceBean introduceBean = new UserinfoIntroduceBinder.UserinfoIntroduceBean();
    UserinfoSignTextBinder3.SignTextBean signTextBean = new UserinfoSignTextBinder3.SignTextBean();
    UserinfoLabelBinder3.UserinfoLabelBean labelBean = new UserinfoLabelBinder3.UserinfoLabelBean();
    UserinfoLabelBinder3.UserinfoLabelBean hobbyLabelBean = new UserinfoLabelBinder3.UserinfoLabelBean();
    UserinfoMiddleBinder3.LiveBean liveBean = new UserinfoMiddleBinder3.LiveBean();
    UserinfoMiddleBinder3.NobleBean nobleBean = new UserinfoMiddleBinder3.NobleBean();
    UserinfoMiddleBinder3.FamilyBean familyBean = new UserinfoMiddleBinder3.FamilyBean();
    UserinfoGuardBinder3.UserinfoGuardBean guardInfoBean = new UserinfoGuardBinder3.UserinfoGuardBean();
    UserinfoMedalBinder3.UserinfoMedalBean medalBean = new UserinfoMedalBinder3.UserinfoMedalBean();
    UserinfoGiftBinder3.UserinfoGiftBean giftBean = new UserinfoGiftBinder3.UserinfoGiftBean();
    /**
     * A 60dp white spacer that refreshItems appends after every section when another user's
     * profile is shown, which is the case where updateBottomView makes a bottom bar visible.
     */
    SpaceBean spaceBean = new SpaceBean(DeviceUiUtils.dipToPx(ApplicationBase.instance, 60.0F), com.kwad.sdk.R.color.white);
    BottomSloganBinder.SloganBean sloganBean = new BottomSloganBinder.SloganBean();
    UserinfoFitDegreeBinder.UserinfoFitDegreeBean fitDegreeBean = new UserinfoFitDegreeBinder.UserinfoFitDegreeBean();
    UserinfoMiddleBinder3.RingBean ringBean = new UserinfoMiddleBinder3.RingBean();
    UserinfoMiddleBinder3.CarBean carBean = new UserinfoMiddleBinder3.CarBean();
    UserInfoSuperNameBean superNumberBean = new UserInfoSuperNameBean();
    /**
     * A second instance of the same class as superNumberBean. bindSuperNumber fills at most one of
     * the two, and the info_sort keys "super_number_with" and "super_number_without" decide where
     * each can appear.
     */
    UserInfoSuperNameBean superNumberNoBean = new UserInfoSuperNameBean();
    UserInfoAvatarFrame avatarFrameBean = new UserInfoAvatarFrame();
    UserinfoAudioRoomBinder.UserAudioRoomBean audioRoomBean = new UserinfoAudioRoomBinder.UserAudioRoomBean();
    UserinfoPrivateLiveBinder.UserPrivateBean privateLiveBean = new UserinfoPrivateLiveBinder.UserPrivateBean();
    UserinfoFollowRoomBinder.UserFollowRoomBean followRoomBean = new UserinfoFollowRoomBinder.UserFollowRoomBean();
    UserinfoAuctionRelationBinder.UserAuctionRelationBean auctionRelationBean = new UserinfoAuctionRelationBinder.UserAuctionRelationBean();

    private View rootView;
    /**
     * Static and public, so it is shared by every instance of this fragment; initPageData resets
     * it to "0" each time a page is built.
     */
    public static String sortMode = "0";
    /**
     * Latest guard, medal and gift results. The asynchronous replies can arrive before or after
     * the user info, so bindUserInfo re-binds these stored values each time profile data is bound.
     */
    private GuardBean guardBean;
    private GetMedalListUserAsyncTask.MedalListBean medalListBean;
    private List<MyGift> giftList;
    /**
     * Set on the first ACTION_DOWN passed to dispatchTouchEvent and never cleared. Until then the
     * app bar listener only forwards the raw offset to the title bar and applies no height clamp.
     */
    private boolean touchDown = false;

    /**
     * The two edit codes are compared with pendingEditCode when a SetUserInfoBean arrives, so only
     * the field that was actually edited (tags for 1, sign text for 2) is copied from
     * pendingUserInfo; -1 means no edit is pending.
     */
    private boolean firstLoad = true;
    private int labelEditCode = 1;
    private int signEditCode = 2;
    private int pendingEditCode = -1;
    private String avatarUrl;
    private String pageStyle;
    /**
     * Holds only the edited field, not a full profile; doAfterAscTask copies that one field onto
     * userInfo after a successful save.
     */
    private UserInfo pendingUserInfo;

    private CommonRoundFrameLayout roundLayout;
    /**
     * Pixel offset chosen by layoutSections for the rounded list container (dp2px of -21, -18, -4
     * or 1). The app bar listener adds it to the header and list heights when deciding how far the
     * bar may collapse, so both must use the same value.
     */
    private int topOffset = 0;
    UserinfoAuthBinder authBinder;
    /**
     * Adapter position of the auth row, used by scrollToAuth. It starts at 0 and refreshItems
     * updates it only when authBean is present in items.
     */
    private int authIndex;
    /**
     * Set by refreshUser. doAfterAscTask checks it so a medal reply that follows a manual refresh
     * does not jump the list back to the top.
     */
    private boolean pendingRefresh;
    /**
     * These style strings default here, are loaded from preferences in initPageData, and are
     * written back by saveUserSettings from each server reply. Because sections are ordered before
     * any request is made, a changed style only takes effect the next time the page is built.
     */
    private String introduceStyle = "1";
    private String introduceInfoStyle = "1";
    private String textColorStyle = "1";
    private String bottomCallStyle = "";
    private String expandAuthStyle = "";
    private VideoPlayManager videoController = new VideoPlayManager();
    /**
     * firstBottomLoad and firstResponse make the sorted blog request and the auth expand setting
     * from the server happen only on the first user info reply.
     */
    private boolean firstBottomLoad = true;
    private boolean firstResponse = true;
    /**
     * Drives whether the app bar listener swaps the floating red packet icon for the title bar's
     * right icon while scrolling; only updateRedPacketIcon and the "all" event change it.
     */
    private boolean redPacketShowing;
    /**
     * Set by onPageLeave; when true, onDestroy leaves the sign-sound player running instead of
     * stopping it.
     */
    private boolean leavingPage = false;
    /**
     * Set by an event while the page may be in the background, and consumed in onResume, which
     * then refreshes the user once and clears it.
     */
    private boolean needRefresh;

    /**
     * The view is created once and cached in rootView. On a later call the cached view is detached
     * from its old parent first, because Android throws if a view that still has a parent is added
     * to another container. pageStyle is re-read every call, but the layout depends on the value
     * read the first time.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        pageStyle = ApplicationBase.getAfterBean().getUserinfo_page_style();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_userinfo_detail3, container, false);
            // Order matters here: initViews creates authBinder, the bottom views and the adapter
            // that initPageData uses, and initPageData binds data the app bar listener later
            // reacts to.
            initViews();
            initPageData();
            initAppBarListener();
        }else {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (null != viewGroup) {
                viewGroup.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Finds the views, applies the page style to the header and title bar, and registers one
     * binder per bean class on an adapter backed by items. Style values "4" and "5" pass through;
     * any other value, including null, is treated as "3".
     */
    private void initViews() {
        coordinatorLayout = rootView.findViewById(R.id.coordinatorLayout);
        appBarLayout = rootView.findViewById(R.id.appBarLayout);
        headerView = rootView.findViewById(R.id.headerView);
        // Honour grid width: viewing your own profile with show_like_sum "1" gives 4 columns,
        // except style "5" which stays at 3; every other case uses 3. For example, own profile
        // with style "3" and show_like_sum "1" gives 4 columns.
        if (CommonUtils.isCurrentUser(targetUserId)
                && "1".equals(StringUtils2.emptyIfNull(ApplicationBase.getAfterBean().getShow_like_sum()))) {
            if ("5".equals(pageStyle)) {
                headerView.setHonorsSpanCount(3);
            }else {
                headerView.setHonorsSpanCount(4);
            }
        }else {
            headerView.setHonorsSpanCount(3);
        }
        if (isStyleFour()) {
            headerView.setPageStyle("4");
        } else if (isStyleFive()) {
            headerView.setPageStyle("5");
        } else {
            headerView.setPageStyle("3");
        }
        // Shows the avatar URL passed to setUserParams before any profile data has been bound.
        headerView.getUserinfoHeaderBean().setAvatar(avatarUrl);

        titleView = rootView.findViewById(R.id.titleView);
        if (isStyleFour()) {
            titleView.setPageStyle("4");
        } else if (isStyleFive()) {
            titleView.setPageStyle("5");
        } else {
            titleView.setPageStyle("3");
        }

        bottomView = rootView.findViewById(R.id.bottomView);
        bottomView.setButtonBackground(R.drawable.selector_call_button);
        // Call buttons on the basic bottom bar appear only when the server setting
        // userpage_video_type equals "2"; a null setting is turned into "" and hides them.
        bottomView.setCallButtonsVisible("2".equals(StringUtils2.emptyIfNull(ApplicationBase.getAfterBean().getUserpage_video_type())));
        bottomView2 = rootView.findViewById(R.id.bottomView2);
        bottomView3 = rootView.findViewById(R.id.bottomView3);
        redPacketIcon = rootView.findViewById(R.id.red_packet_btn);
        redPacketIcon.setOnClickListener(this);
        carIcon = rootView.findViewById(R.id.iv_carIcon);
        iconListView = rootView.findViewById(R.id.icon_list_view);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        roundLayout = rootView.findViewById(R.id.roundLayout);
        adapter = new MultiTypeAdapter(items);
        adapter.register(UserinfoHeaderBean.class, new UserinfoHeaderBinder());
        UserinfoMessageBinder binder = new UserinfoMessageBinder();
        // Honour taps in the message row are ignored on fast double clicks. On your own profile
        // they open SetHelpActivity with the tapped helpName after a connectivity check that shows
        // an error toast when offline; on someone else's profile they open HonorDialog with the
        // current userInfo.
        binder.setHonorListener(helpName -> {
            if (userInfo != null) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (CommonUtils.isCurrentUser(targetUserId)) {
                    if(!NetworkUtils.isConnected()){
                        ToastUtils.showErrorToast("网络异常，请检查网络");
                        return;
                    }
                    Intent intent = new Intent(getContext(), SetHelpActivity.class);
                    intent.putExtra("helpName", helpName);
                    startActivity(intent);
                } else {
                    new HonorDialog(mContext, helpName, userInfo).show();
                }
            }
        });
        adapter.register(UserinfoMessageBean.class, binder);
        UserinfoHonorBinder binder2 = new UserinfoHonorBinder();
        // Same own-profile behaviour as the message row listener, but a tap on another user's
        // honour row does nothing.
        binder2.setHonorClickListener(helpName -> {
            if (userInfo != null) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (CommonUtils.isCurrentUser(targetUserId)) {
                    if(!NetworkUtils.isConnected()){
                        ToastUtils.showErrorToast("网络异常，请检查网络");
                        return;
                    }
                    Intent intent = new Intent(getContext(), SetHelpActivity.class);
                    intent.putExtra("helpName", helpName);
                    startActivity(intent);
                }
            }
        });
        adapter.register(UserinfoHonorBean.class, binder2);
        adapter.register(UserinfoMedalTopBean.class, new UserinfoMedalTopBinder());
        adapter.register(UserInfoSuperNameBean.class, new UserInfoSuperNameBinder());
        adapter.register(UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean.class, new UserinfoAlbumBlogBinder3());
        adapter.register(UserinfoAudioRoomBinder.UserAudioRoomBean.class, new UserinfoAudioRoomBinder());
        adapter.register(UserinfoPrivateLiveBinder.UserPrivateBean.class, new UserinfoPrivateLiveBinder());
        adapter.register(UserinfoFollowRoomBinder.UserFollowRoomBean.class, new UserinfoFollowRoomBinder());
        adapter.register(UserinfoAuctionRelationBinder.UserAuctionRelationBean.class, new UserinfoAuctionRelationBinder());
        authBinder = new UserinfoAuthBinder();
        // At this point expandAuthStyle still holds its "" default because initPageData has not
        // loaded preferences yet, so this always sets collapsed; initPageData applies the stored
        // value right after, and the first user info reply may override it again.
        authBinder.setExpanded("1".equals(expandAuthStyle));
        authBinder.setCallback(new ResultCallback() {
            @Override
            public void callback(int flag, Object object) {
                // Flag 0 asks for a relayout of the coordinator on the next frame so the app bar
                // and list can adapt to the auth row's new height. The posted task is skipped if
                // the context has been destroyed meanwhile.
                if (flag == 0) { //展开
                    coordinatorLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            if (DeviceHelper.isContextDestroyed(getContext())) {
                                return;
                            }
                            coordinatorLayout.requestLayout();
                        }
                    });
                } else if (flag == 1) {
                    // Flag 1 waits 200 ms, then collapses the app bar with animation and scrolls
                    // the auth row into view, so scrollToAuth measures the row after the bar has
                    // begun collapsing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            appBarLayout.setExpanded(false, true);
                            scrollToAuth();
                        }
                    }, 200L);
                }
            }

            @Override
            public void callback(int flag, Object object1, Object object2, Object object3) {

            }
        });
        adapter.register(UserinfoAuthBinder.UserinfoAuthBean.class, authBinder);
        // The Object registration gives the UserinfoMiddleBinder3 beans (live, noble, family,
        // ring, car), which have no class of their own registered, a binder to fall back on.
        adapter.register(Object.class, new UserinfoMiddleBinder3());
        adapter.register(UserinfoSignTextBinder3.SignTextBean.class, new UserinfoSignTextBinder3());
        adapter.register(UserinfoLabelBinder3.UserinfoLabelBean.class, new UserinfoLabelBinder3());
        adapter.register(UserinfoGuardBinder3.UserinfoGuardBean.class, new UserinfoGuardBinder3());
        adapter.register(UserinfoMedalBinder3.UserinfoMedalBean.class, new UserinfoMedalBinder3());
        adapter.register(UserinfoGiftBinder3.UserinfoGiftBean.class, new UserinfoGiftBinder3());
        adapter.register(UserinfoTagBinder.UserinfoTagBean.class, new UserinfoTagBinder());
        adapter.register(UserinfoIntroduceBinder.UserinfoIntroduceBean.class, new UserinfoIntroduceBinder());
        adapter.register(SpaceBean.class, new CommonSpaceBinder());
        adapter.register(BottomSloganBinder.SloganBean.class, new BottomSloganBinder());
        adapter.register(UserinfoFitDegreeBinder.UserinfoFitDegreeBean.class, new UserinfoFitDegreeBinder());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reads the layout preferences, fixes the section order, binds the cached profile so the page
     * shows content immediately, then starts the network requests whose replies re-bind the same
     * beans. The section order must exist before loadCachedUser, because its refreshItems walks
     * sectionList.
     */
    private void initPageData() {
        sortMode = "0";
        // Bottom bar visibility depends only on targetUserId and pageStyle, so it can be set
        // before any data arrives.
        updateBottomView();

        // 获取个人资料展示样式
        introduceStyle = PreferenceManager2.getInstance().getString("common_KEY_USERINFO_INTRODUCE_STYLE", "1");
        introduceInfoStyle = PreferenceManager2.getInstance().getString("common_KEY_USERINFO_INTRODUCE_INFO", "1");
        textColorStyle = PreferenceManager2.getInstance().getString("common_KEY_USERINFO_TEXT_COLOR", "1");
        bottomCallStyle = PreferenceManager2.getInstance().getString("common_KEY_USERINFO_BOTTOM_SHOW_CALL", "");
        expandAuthStyle = PreferenceManager2.getInstance().getString("common_KEY_USERINFO_EXPAND_AUTH", "");
        // Re-applies the expand flag now that expandAuthStyle holds the stored preference instead
        // of the default used in initViews.
        authBinder.setExpanded("1".equals(expandAuthStyle));
        // Only style "5" uses the server's info_sort list, and falls back to a fixed order when
        // the list is empty; every other style uses the default order.
        if (isStyleFive()) {
            if (ListUtils.isNotEmpty(ApplicationBase.getAfterBean().getInfo_sort())) {
                buildSectionsBySort();
            } else {
                buildOtherSections();
            }
        } else {
            buildDefaultSections();
        }
        loadCachedUser();
        requestNearbyInfo();
        requestRelation();
        requestSortedData(true);
        requestUserList();
        requestAvatarList();
    }

    /**
     * Adds one section per key of the server's info_sort list, in list order, through
     * addBinderByKey; keys it does not recognise add nothing. It does nothing unless the host is
     * UserInfoDetailActivity, because the album bean lives on that activity.
     */
    private void buildSectionsBySort() {
        UserInfoDetailActivity activity;
        if (getActivity() instanceof UserInfoDetailActivity) {
            activity = (UserInfoDetailActivity) getActivity();
            for (String str:ApplicationBase.getAfterBean().getInfo_sort()) {
                addBinderByKey(activity, str);
            }
        }
    }

    /**
     * Fixed style-5 order used when info_sort is empty: medal top, live, audio room, private live
     * and blog come first, then your own album, then auth, tag, sign text, fit degree and
     * introduce in an order set by the cert style and the two introduce settings, followed by
     * family, noble, ring and car for your own profile, label, gift and slogan.
     */
    private void buildOtherSections() {
        UserInfoDetailActivity activity;
        if (getActivity() instanceof UserInfoDetailActivity) {
            activity = (UserInfoDetailActivity) getActivity();
            sectionList.add(medalTopBean);
            sectionList.add(liveBean);
            sectionList.add(audioRoomBean);
            sectionList.add(privateLiveBean);
            sectionList.add(albumBlogBean);
            // The album row is added only on your own profile; other users' albums are shown
            // through the header view instead.
            if (AppSession.getInstance().getUserId().equals(targetUserId)) {
                sectionList.add(activity.albumBean);
            }
            // With cert style "1" and introduceInfoStyle "1", introduceStyle "0" gives auth, tag,
            // sign, fit, introduce, and any other introduceStyle swaps auth and tag. With
            // introduceInfoStyle not "1", introduce takes the tag's place at the front and the tag
            // moves to the end.
            if ("1".equals(ApplicationBase.getAfterBean().getUserpage_cert_style())) {
                if ("1".equals(introduceInfoStyle)) {
                    if ("0".equals(introduceStyle)) {
                        sectionList.add(authBean);
                        sectionList.add(tagBean);
                    } else {
                        sectionList.add(tagBean);
                        sectionList.add(authBean);
                    }
                    sectionList.add(signTextBean);
                    // The fit-degree row is left out on your own profile; the own-profile check
                    // here compares directly with the session user id.
                    if (!AppSession.getInstance().getUserId().equals(targetUserId)){
                        sectionList.add(fitDegreeBean);
                    }
                    sectionList.add(introduceBean);
                } else {
                    if ("0".equals(introduceStyle)) {//在前
                        sectionList.add(authBean);
                        sectionList.add(introduceBean);
                    } else {
                        sectionList.add(introduceBean);
                        sectionList.add(authBean);
                    }
                    sectionList.add(signTextBean);
                    if (!AppSession.getInstance().getUserId().equals(targetUserId)){
                        sectionList.add(fitDegreeBean);
                    }
                    sectionList.add(tagBean);
                }
            } else {
                sectionList.add(signTextBean);
                if (!AppSession.getInstance().getUserId().equals(targetUserId)){
                    sectionList.add(fitDegreeBean);
                }
                if ("1".equals(introduceInfoStyle)){
                    sectionList.add(introduceBean);
                    if ("0".equals(introduceStyle)){//在前
                        sectionList.add(authBean);
                        sectionList.add(tagBean);
                    }else {
                        sectionList.add(tagBean);
                        sectionList.add(authBean);
                    }
                }else {
                    sectionList.add(tagBean);
                    if ("0".equals(introduceStyle)){//在前
                        sectionList.add(authBean);
                        sectionList.add(introduceBean);
                    }else {
                        sectionList.add(introduceBean);
                        sectionList.add(authBean);
                    }
                }
            }
            sectionList.add(familyBean);
            sectionList.add(nobleBean);
            if (CommonUtils.isCurrentUser(targetUserId)) {
                sectionList.add(ringBean);
                sectionList.add(carBean);
            }
            sectionList.add(labelBean);
            sectionList.add(giftBean);
            sectionList.add(sloganBean);
        }
    }

    /**
     * Maps one info_sort key to its section bean. The keys "album", "ring" and "car" add their row
     * only on your own profile, and "hehun" only on someone else's; every other recognised key
     * always adds its bean.
     */
    private void addBinderByKey(UserInfoDetailActivity activity, @Nullable String key) {
        switch (key) {
            case "blog":
                sectionList.add(albumBlogBean);//动态
                break;
            case "album":
                if (AppSession.getInstance().getUserId().equals(targetUserId)) {
                    sectionList.add(activity.albumBean);
                }
                break;
            case "live":
                sectionList.add(liveBean);
                break;
            case "medal":
                sectionList.add(medalTopBean);
                break;
            case "auth":
                sectionList.add(authBean);
                break;
            case "signtext":
                sectionList.add(signTextBean);
                break;
            case "hehun":
                if (!AppSession.getInstance().getUserId().equals(targetUserId)){
                    sectionList.add(fitDegreeBean);
                }
                break;
            case "introduce":
                sectionList.add(introduceBean);
                break;
            case "basic_info":
                sectionList.add(tagBean);
                break;
            case "family":
                sectionList.add(familyBean);
                break;
            case "noble":
                sectionList.add(nobleBean);
                break;
            case "ext_tags":
                sectionList.add(labelBean);
                break;
            case "gift":
                sectionList.add(giftBean);
                break;
            case "ring":
                if (CommonUtils.isCurrentUser(targetUserId)) {
                    sectionList.add(ringBean);
                }
                break;
            case "car":
                if (CommonUtils.isCurrentUser(targetUserId)) {
                    sectionList.add(carBean);
                }
                break;
            case "slogan":
                sectionList.add(sloganBean);
                break;
            case "super_number_with":
                sectionList.add(superNumberBean);
                break;
            case "super_number_without":
                sectionList.add(superNumberNoBean);
                break;
            case "avatar_frame":
                sectionList.add(avatarFrameBean);
                break;
            case "audio_room":
                sectionList.add(audioRoomBean);
                break;
            case "private_live":
                sectionList.add(privateLiveBean);
                break;
            case "follow_room":
                sectionList.add(followRoomBean);
                break;
            case "auction_relation":
                sectionList.add(auctionRelationBean);
                break;
            default:
                break;
        }
    }

    /**
     * Default order for styles other than "5": message row (style "4" only), blog, own album,
     * live, audio room, private live, the auth/tag/introduce group, then style-dependent sign text
     * and noble/family, own ring and car, labels, medals, gifts and slogan.
     */
    private void buildDefaultSections() {
        UserInfoDetailActivity activity;
        if (getActivity() instanceof UserInfoDetailActivity) {
            activity = (UserInfoDetailActivity) getActivity();
            if (isStyleFour()) {
                sectionList.add(messageBean);
            }
            sectionList.add(albumBlogBean);
            if (AppSession.getInstance().getUserId().equals(targetUserId)) {
                sectionList.add(activity.albumBean);
            }
            sectionList.add(liveBean);
            sectionList.add(audioRoomBean);
            sectionList.add(privateLiveBean);
            if ("1".equals(ApplicationBase.getAfterBean().getUserpage_cert_style())) {
                if ("1".equals(introduceInfoStyle)) {
                    if ("0".equals(introduceStyle)){//在前
                        sectionList.add(authBean);
                        sectionList.add(tagBean);
                    } else {
                        sectionList.add(tagBean);
                        sectionList.add(authBean);
                    }
                    sectionList.add(introduceBean);
                } else {
                    if ("0".equals(introduceStyle)) {//在前
                        sectionList.add(authBean);
                        sectionList.add(introduceBean);
                    } else {
                        sectionList.add(introduceBean);
                        sectionList.add(authBean);
                    }
                    sectionList.add(tagBean);
                }
            } else {
                // Without cert style "1", introduceInfoStyle "1" puts tag first and follows it
                // with auth and introduce in introduceStyle order, while any other value puts
                // introduce first, followed by auth and tag.
                if ("1".equals(introduceInfoStyle)) {
                    sectionList.add(tagBean);
                    if ("0".equals(introduceStyle)) {//在前
                        sectionList.add(authBean);
                        sectionList.add(introduceBean);
                    } else {
                        sectionList.add(introduceBean);
                        sectionList.add(authBean);
                    }
                } else {
                    sectionList.add(introduceBean);
                    if ("0".equals(introduceStyle)) {//在前
                        sectionList.add(authBean);
                        sectionList.add(tagBean);
                    }else {
                        sectionList.add(tagBean);
                        sectionList.add(authBean);
                    }
                }
            }
            // These checks use the raw pageStyle, so style "3" places sign text before ring and
            // car and noble/family after labels, style "4" does the reverse, and any other value
            // adds neither sign text nor the noble and family rows.
            if ("3".equals(pageStyle)) {
                sectionList.add(signTextBean);
            }
            if ("4".equals(pageStyle)) {
                sectionList.add(nobleBean);
                sectionList.add(familyBean);
            }
            if (CommonUtils.isCurrentUser(targetUserId)) {
                sectionList.add(ringBean);
                sectionList.add(carBean);
            }
            sectionList.add(labelBean);
            if ("3".equals(pageStyle)) {
                sectionList.add(nobleBean);
                sectionList.add(familyBean);
            }
            if ("4".equals(pageStyle)) {
                sectionList.add(signTextBean);
            }
            sectionList.add(medalBean);
            sectionList.add(giftBean);
            sectionList.add(sloganBean);
        }
    }

    /**
     * 请求用户基础信息
     */
    private void requestNearbyInfo() {
        // Element 1 of the location array is sent before element 0. Task id 2 routes the reply to
        // the first case of onDataLoaded.
        Double[] locations = ApplicationBase.getLocation();
        new UserInfoFetchTask(this, 2).executeTask(new String[]{String.valueOf(targetUserId),
                String.valueOf(locations[1]),
                String.valueOf(locations[0]),
                StringUtil2.nullToEmpty(sourceTag)});
    }

    /**
     * 请求的先后顺序根据用户配置的资料顺序进行
     */
    private void requestSortedData(boolean isFristBottom) {
        if (isFristBottom){
            if (ListUtils.isNotEmpty(ApplicationBase.getAfterBean().getInfo_sort())) {
                if (isBlogSortedFirst()) {
                    requestBlogList();
                }
            } else {
                requestBlogList();
            }
        } else {
            if (ListUtils.isNotEmpty(ApplicationBase.getAfterBean().getInfo_sort())){
                if (!isBlogSortedFirst()) {
                    requestBlogList();
                }
            }
        }
    }

    /**
     * Returns true when "blog" is not listed after "basic_info". The last occurrence of each key
     * wins. For example, ["basic_info","blog"] gives blogIndex 1 and basicIndex 0, so false;
     * ["blog","auth"] has no basic_info (-1), so true; a list with neither key gives -1 <= -1, so
     * true.
     */
    private boolean isBlogSortedFirst() {
        int blogIndex = -1;
        int basicIndex = -1;
        for (int i = 0; i < ApplicationBase.getAfterBean().getInfo_sort().size(); i++) {
            if ("blog".equals(ApplicationBase.getAfterBean().getInfo_sort().get(i))) {
                blogIndex = i;
            } else if ("basic_info".equals(ApplicationBase.getAfterBean().getInfo_sort().get(i))) {
                basicIndex = i;
            }
        }
        return blogIndex <= basicIndex || basicIndex <= -1;
    }

    /**
     * Skips the request when detached or offline. The arguments are user id, "0" and "5", and task
     * id 13 routes the reply to bindBlogList with a refresh.
     */
    private void requestBlogList() {
        if(getActivity()!=null&&NetworkStateUtils.isAvailable(ApplicationBase.instance)){
            new BlogListTask(this, 13).execute(new String[]{String.valueOf(targetUserId), "0", "5"});
        }
    }

    private void requestUserList() {
        // Uses the same user id, "0" and "5" argument shape as the blog request; the guard reply
        // comes back through doAfterAscTask as a GuardBean.
        new UserGuardTask(this).executeTask(new String[]{targetUserId, "0", "5"});
    }

    /**
     * Replaces the header photos and rebinds the header only when the reply's errno is 0; failures
     * keep whatever loadLocalAlbum put there.
     */
    private void requestAvatarList() {
        new AvatarListAsyncTask(targetUserId, new AsyncTaskCallback<AvatarListAsyncTask.AvatarListBean>() {
            @Override
            public void doAfterAscTaskSuccess(AvatarListAsyncTask.AvatarListBean result) {
                if (result.getErrno() == 0) {
                    headerView.getUserinfoHeaderBean().setPhotos(result.getAlbums());
                    headerView.bindUserInfo();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {

            }
        }).executeTask(new String[0]);
    }

    /**
     * Keeps the title bar in step with the app bar offset and, after the user has touched the
     * screen, limits how far the app bar may collapse when the list content is shorter than the
     * screen.
     */
    private void initAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The clamp applies only while the rounded list container is shorter than the
                // activity's full height; taller content scrolls freely.
                if (touchDown && roundLayout.getHeight() < ApplicationBase.activityFullHeight) {
                    // Example: header 900 px, list 1200 px, topOffset -50 gives a total of 2050;
                    // with a full height of 1800 the overflow is 250. An offset of -300 is pinned
                    // back to -250 and the title gets 250, while an offset of -100 passes through
                    // and the title gets 100.
                    int totalHeight = headerView.getHeight() + roundLayout.getHeight() + topOffset;
                    int resultHeight = ApplicationBase.activityFullHeight;
                    if (totalHeight > resultHeight) {
                        int overflow = totalHeight - resultHeight;
                        if (Math.abs(verticalOffset) - overflow > 0) {
                            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
                            if (behavior != null) {
                                behavior.setTopAndBottomOffset(-overflow);
                            }
                            titleView.onScrollChanged(overflow);
                        } else {
                            titleView.onScrollChanged(Math.abs(verticalOffset));
                        }
                    } else {
                        // When header and list together fit on screen there is nothing to reveal,
                        // so the app bar is held fully expanded and the title bar is told offset
                        // 0.
                        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
                        if (behavior != null) {
                            behavior.setTopAndBottomOffset(0);
                        }
                        titleView.onScrollChanged(0);
                    }
                } else {
                    titleView.onScrollChanged(Math.abs(verticalOffset));
                }
                // Once the bar has moved more than 10 px, the floating red packet icon is hidden
                // and the title bar's right icon takes its place; near the top the two swap back.
                // Visibility is changed only when it actually differs, to avoid needless layout
                // passes.
                if (redPacketShowing) {
                    if (verticalOffset < -10) {
                        if (redPacketIcon.getVisibility() != View.GONE) {
                            redPacketIcon.setVisibility(View.GONE);
                        }
                        titleView.setRightIconVisible(true);
                    } else {
                        if (redPacketIcon.getVisibility() != View.VISIBLE) {
                            redPacketIcon.setVisibility(View.VISIBLE);
                        }
                        titleView.setRightIconVisible(false);
                    }
                } else {
                    if (redPacketIcon.getVisibility() != View.GONE) {
                        redPacketIcon.setVisibility(View.GONE);
                    }
                    titleView.setRightIconVisible(false);
                }
            }
        });
    }

    /**
     * Central bind step for both the cached and fresh profile. With data it assigns userInfo
     * first, because bindHonor, bindSuperNumber, bindMedal and bindGift read that field, then
     * fills every section bean and the header. With null it clears the header banner, ring and
     * light tag and only updates the call button style. It always ends in refreshItems.
     */
    private void bindUserInfo(UserInfo data) {
        headerView.getUserinfoHeaderBean().setShowBottomLine(true);
        headerView.getUserinfoHeaderBean().setDataFilled(true);
        if (data != null) {
            headerView.setRingInfo(data.getRing_info());
            headerView.setBoomLight(data.getLight_tag());
            userInfo = data;
            bottomView3.setGender(data.getGender());
            syncUserToActivity();
            bindHeader(data);
            bindHonor(data);
            bindAuth(data);
            bindBasicInfo(data);
            bindLive(data);
            bindNoble(data);
            bindFamily(data);
            bindSignText(data);
            bindLabel(data);
            bindHobby(data);
            bindSlogan(data);
            bindAudioRoom(data);
            bindPrivateLive(data);
            // Guard, medal and gift use the last stored async results, since those replies can
            // arrive before the user info; medals fall back to the "medal" cache entry when no
            // reply has arrived yet.
            bindGuard(guardBean);
            if (medalListBean != null) {
                bindMedal(medalListBean);
            } else {
                loadCachedMedal();
            }
            bindGift(giftList);
            updateRedPacketIcon();
            bindCarIcon();
            bindFitDegree(data);
            bindNicknameTop(data);
            // A cached profile lacks the extra fields that were saved separately, so
            // bindCachedUser reloads them from the "userinfo" ext entry. A fresh profile carries
            // them directly and is bound from data.
            if (data.isFromCache()) {//缓存读取用户信息
                bindCachedUser(data);
            } else {
                bindBaseMessage(data, null);
                // Runs after bindCarIcon, so a non-empty icon list hides the car icon that
                // bindCarIcon may have just shown.
                bindIconList(data);
                bindSuperNumber(data);
                bindAvatarFrame(data);
                bindFollowRoom(data);
                bindAuctionRelation(data);
            }
            bindRingAndCar(data);
            headerView.bindUserInfo();
            // Guard-angel visibility is read only after headerView.bindUserInfo, because the
            // header decides it while binding.
            messageBean.setShowGuardAngel(headerView.isGuardAngelVisible());
            titleView.setShowGuardAngel(headerView.isGuardAngelVisible());
        } else {
            headerView.clearBannerData();
            headerView.setRingInfo(null);
            headerView.setBoomLight("");
            bottomView3.updateCallButton(bottomCallStyle);
        }
        refreshItems();
    }

    /**
     * Ring and car data come from the own-profile item data saved in preferences, so on another
     * user's profile itemData stays null and both rows are unfilled.
     */
    private void bindRingAndCar(UserInfo data) {
        UserInfoItemData itemData = null;
        if (CommonUtils.isCurrentUser(targetUserId)) {
            itemData = loadItemData();
        }
        bindRing(itemData);
        bindCar(data, itemData);
    }

    private void onGiftsLoaded(List<MyGift> giftList) {
        bindGift(giftList);
        refreshItems();
    }

    private void onMedalLoaded(GetMedalListUserAsyncTask.MedalListBean data) {
        bindMedal(data);
        refreshItems();
    }

    /**
     * Hides every bottom bar on your own profile. For other users, styles "4" and "5" show
     * bottomView3 and the rest show bottomView, and getAccost is called on whichever bar is
     * visible.
     */
    private void updateBottomView() {
        if (CommonUtils.isCurrentUser(targetUserId)) {
            bottomView.setVisibility(View.GONE);
            bottomView2.setVisibility(View.GONE);
            bottomView3.setVisibility(View.GONE);
        } else {
            if (isStyleFour() || isStyleFive()) {
                bottomView.setVisibility(View.GONE);
                bottomView2.setVisibility(View.GONE);
                bottomView3.setVisibility(View.VISIBLE);
                bottomView3.getAccost();
            } else {
                bottomView.setVisibility(View.VISIBLE);
                bottomView.getAccost();
                bottomView2.setVisibility(View.GONE);
                bottomView3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hands the same UserInfo instance to the host activity, so later changes made to the field
     * are visible there without another sync until the field itself is reassigned.
     */
    private void syncUserToActivity() {
        if (getActivity() instanceof UserInfoDetailActivity) {
            ((UserInfoDetailActivity) getActivity()).userInfo = userInfo;
        }
    }

    /**
     * Style checks compare the raw pageStyle read in onCreateView; null or unknown values are
     * neither four nor five.
     */
    private boolean isStyleFour() {
        return "4".equals(pageStyle);

    }

    private boolean isStyleFive() {
        return "5".equals(pageStyle);
    }

    /**
     * Rebuilds items from the filled beans in sectionList order. Every kept row gets a bottom
     * divider, except that the last content row loses it, or the row before the slogan when the
     * slogan is last. The follow-room row gets its own top margin and removes the divider of the
     * row above it. The spacer is added afterwards so it never counts as the last content row.
     */
    private void refreshItems() {
        items.clear();
        for (UserinfoBase item : sectionList) {
            if (item.isDataFilled()) {
                item.setShowBottomLine(true);
                items.add(item);
            }
        }
        if (items.size() > 0){
            UserinfoBase lastItem = (UserinfoBase) items.get(items.size() - 1);
            if (lastItem instanceof BottomSloganBinder.SloganBean) {
                if (items.size() > 1){
                    ((UserinfoBase) items.get(items.size() - 2)).setShowBottomLine(false);
                }
            } else {
                lastItem.setShowBottomLine(false);
            }
            // Example: items [album, followRoom, tag] gives indexFollow 1 and indexAlbum 0, so
            // followRoom gets margin -2, album loses its divider, and tag loses its divider as the
            // last row. If something else sits before followRoom, its margin is 4 instead.
            int indexFollow = items.indexOf(followRoomBean);
            int indexAlbum = items.indexOf(albumBlogBean);
            if (indexFollow > -1) {
                if (indexAlbum > -1 && indexFollow == indexAlbum + 1) {
                    followRoomBean.setMarginTop(-2);
                } else {
                    followRoomBean.setMarginTop(4);
                }
            }
            if (indexFollow > 0) {
                ((UserinfoBase) items.get(indexFollow - 1)).setShowBottomLine(false);
            }
        }
        if (!CommonUtils.isCurrentUser(targetUserId)) {
            items.add(spaceBean);
        }
        // In style "5" the first row and the header decide top spacing, so layoutSections must run
        // after the final content of items is known, including the spacer; with no filled sections
        // the spacer is the first row and no margin case matches.
        if (isStyleFive()) {
            layoutSections();
        }
        // Records the auth position for scrollToAuth; when auth is missing the previous value is
        // kept.
        if (items.contains(authBean)) {
            authIndex = items.indexOf(authBean);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 根据头部状态调整首个模块的间距及列表容器的偏移与圆角
     */
    private void layoutSections() {
        if (getContext() == null) {
            return;
        }
        if (items.size() > 0) {
            topOffset = 0;
            albumBlogBean.setMarginTop(0);
            tagBean.setMarginTop(0);
            signTextBean.setMarginTop(0);
            medalTopBean.setMarginTop(0);
            fitDegreeBean.setMarginTop(0);
            introduceBean.setMarginTop(0);
            superNumberBean.setMarginTop(0);
            avatarFrameBean.setMarginTop(0);
            boolean hasGuardAngel = headerView.isGuardAngelVisible();
            boolean countVisible = !CommonUtils.isInvisible(userInfo, "user_count_invisible");
            Object first = items.get(0);
            // An honour row followed directly by medal top drops its divider instead of getting a
            // margin, so the two read as one block.
            if (first == honorBean && items.size() > 1) {
                if (items.get(1) == medalTopBean) {
                    honorBean.setShowBottomLine(false);
                }
            } else if (first == albumBlogBean) {
                albumBlogBean.setMarginTop(DensityUtils.dp2px(getContext(), 3));
            } else if (first == tagBean) {
                tagBean.setMarginTop(DensityUtils.dp2px(getContext(), 3));
            } else if (first == signTextBean) {
                signTextBean.setMarginTop(DensityUtils.dp2px(getContext(), 8));
            } else if (first == medalTopBean) {
                medalTopBean.setMarginTop(DensityUtils.dp2px(getContext(), 8));
            } else if (first == fitDegreeBean) {
                fitDegreeBean.setMarginTop(DensityUtils.dp2px(getContext(), 8));
            } else if (first == introduceBean) {
                introduceBean.setMarginTop(DensityUtils.dp2px(getContext(), 3));
            } else if (first == superNumberBean) {
                superNumberBean.setMarginTop(DensityUtils.dp2px(getContext(), 8));
            } else if (first == avatarFrameBean) {
                avatarFrameBean.setMarginTop(DensityUtils.dp2px(getContext(), 8));
            } else if (first == followRoomBean) {
                // The follow-room margin of 19 is passed without dp conversion, unlike the other
                // rows in this chain.
                followRoomBean.setMarginTop(19);
            }
            // Neither guard angel nor counts: the list overlaps the header by 21dp with 18dp
            // rounded top corners and the header placeholder hidden. Counts without guard angel:
            // -18dp, square corners. Both shown: -4dp. Guard angel without counts: +1dp with the
            // first-row margins reworked below.
            if (!hasGuardAngel && !countVisible) {
                topOffset = DensityUtils.dp2px(mContext, -21);
                setRoundLayoutMargin(-21);
                roundLayout.setTopLeftRadius(DensityUtils.dp2px(mContext, 18));
                roundLayout.setTopRightRadius(DensityUtils.dp2px(mContext, 18));
                headerView.setPlaceholderVisibility(View.GONE);
            } else if (!hasGuardAngel) {
                topOffset = DensityUtils.dp2px(mContext, -18);
                setRoundLayoutMargin(-18);
                roundLayout.setTopLeftRadius(0.0F);
                roundLayout.setTopRightRadius(0.0F);
                headerView.setPlaceholderVisibility(View.VISIBLE);
            } else if (countVisible) {
                topOffset = DensityUtils.dp2px(mContext, -4);
                setRoundLayoutMargin(-4);
                roundLayout.setTopLeftRadius(0.0F);
                roundLayout.setTopRightRadius(0.0F);
                headerView.setPlaceholderVisibility(View.VISIBLE);
            } else {
                // With only the guard angel showing, leading album, tag and introduce rows pull up
                // by 9dp, sign text by 4dp, and the remaining types sit at 0.
                topOffset = DensityUtils.dp2px(mContext, 1);
                setRoundLayoutMargin(1);
                if (first == honorBean && items.size() > 1) {
                    if (items.get(1) == medalTopBean) {
                        honorBean.setShowBottomLine(false);
                    }
                } else if (first == albumBlogBean) {
                    albumBlogBean.setMarginTop(DensityUtils.dp2px(getContext(), -9));
                } else if (first == tagBean) {
                    tagBean.setMarginTop(DensityUtils.dp2px(getContext(), -9));
                } else if (first == signTextBean) {
                    signTextBean.setMarginTop(DensityUtils.dp2px(getContext(), -4));
                } else if (first == medalTopBean) {
                    medalTopBean.setMarginTop(DensityUtils.dp2px(getContext(), 0));
                } else if (first == superNumberBean) {
                    superNumberBean.setMarginTop(DensityUtils.dp2px(getContext(), 0));
                } else if (first == avatarFrameBean) {
                    avatarFrameBean.setMarginTop(DensityUtils.dp2px(getContext(), 0));
                } else if (first == fitDegreeBean) {
                    fitDegreeBean.setMarginTop(DensityUtils.dp2px(getContext(), 0));
                } else if (first == introduceBean) {
                    introduceBean.setMarginTop(DensityUtils.dp2px(getContext(), -9));
                } else if (first == followRoomBean) {
                    followRoomBean.setMarginTop(19);
                }
                roundLayout.setTopLeftRadius(0.0F);
                roundLayout.setTopRightRadius(0.0F);
                headerView.setPlaceholderVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Style-5 only and skipped when detached; converts the dp value to pixels and sets it as the
     * list container's top margin, keeping the other margins at 0.
     */
    private void setRoundLayoutMargin(int topMarginDp) {
        if (!isStyleFive()) {
            return;
        }
        if (getContext() != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) roundLayout.getLayoutParams();
            layoutParams.setMargins(0, DensityUtils.dp2px(getContext(), topMarginDp), 0, 0);
            roundLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Scrolls the list just far enough to show the bottom of the auth row 10dp above the visible
     * bottom, adding the bottom bar height for other users whose bar covers the list. Example: row
     * top 800, row height 600, list height 1200 gives 600 - 400 + 10dp. It scrolls nothing when
     * the row is not laid out or the distance is 10 px or less.
     */
    private void scrollToAuth() {
        if (authIndex < 0) {
            return;
        }
        if (recyclerView.getLayoutManager() == null) {
            return;
        }
        View view = recyclerView.getLayoutManager().findViewByPosition(authIndex);
        int height = recyclerView.getHeight();
        if (view != null && height > 0) {
            int scrollY = view.getHeight() - (height - view.getTop()) + DensityUtils.dp2px(recyclerView.getContext(), 10);
            if (!CommonUtils.isCurrentUser(targetUserId)) {
                scrollY += bottomView3.getHeight();
            }
            if (scrollY > 10) {
                recyclerView.smoothScrollBy(0, scrollY);
            }
        }
    }

    /**
     * Style "5" only. It copies the tuhao and charm name, value, icon and colour into honorBean.
     * The row counts as having data when either level parses above 0, and it is shown then or
     * always on your own profile. The values read here were set by bindHeader, which runs first.
     */
    private void bindHonor(UserInfo data) {
        if (!isStyleFive()) {
            return;
        }
        boolean hasHonor = false;
        if (data.getTuhao_honor() != null) {
            honorBean.setTuhaoName(data.getTuhao_honor().getName());
            honorBean.setTuhaoLevel(data.getTuhao_honor().getValue());
            honorBean.setTuhaoImage(data.getTuhao_honor().getLevel_icon());
            honorBean.setTuhaoBgColor(data.getTuhao_honor().getBgcolor());
            if (StringUtil2.parseIntOrZero(data.getTuhao_honor().getLevel()) > 0) {
                hasHonor = true;
            }
        }
        if (data.getCharm_honor() != null) {
            honorBean.setMeiliName(data.getCharm_honor().getName());
            honorBean.setMeiliLevel(data.getCharm_honor().getValue());
            honorBean.setMeiliImage(data.getCharm_honor().getLevel_icon());
            honorBean.setMeiliBgColor(data.getCharm_honor().getBgcolor());
            if (StringUtil2.parseIntOrZero(data.getCharm_honor().getLevel()) > 0) {
                hasHonor = true;
            }
        }
        if (!hasHonor && !CommonUtils.isCurrentUser(targetUserId)) {
            honorBean.setDataFilled(false);
        } else {
            honorBean.setDataFilled(true);
        }
    }

    /**
     * Restores the fields that saveUserExtCache stored under the "userinfo" key and binds the
     * sections that depend on them. The ext bean is copied back onto the cached UserInfo so later
     * code reads one object. Missing or unparsable JSON leaves those sections as they were, while
     * the message row still binds with a null ext bean.
     */
    private void bindCachedUser(UserInfo data) {
        String jsonData = UserServerDataDao.getInstance().getJsonData(StringUtils2.emptyIfNull(targetUserId), "userinfo");
        UserExtBean extBean = null;
        if (StringUtils2.isNotEmpty(jsonData)) {
            extBean =  jsonParser.parse(jsonData, UserExtBean.class);
        }
        bindBaseMessage(data, extBean);
        if (extBean != null) {
            data.setIcon_list(extBean.getUserIconLists());
            bindIconList(data);
            data.setSuper_number(extBean.getUserSuperNumber());
            data.setAvatar_frame(extBean.getAvatarFrameBean());
            bindSuperNumber(data);
            bindAvatarFrame(data);
            data.setShow_user_more_follow(extBean.getShow_user_more_follow());
            data.setShow_userinfo_more_page(extBean.getShow_userinfo_more_page());
            data.setFollow_room(extBean.getFollow_room());
            bindFollowRoom(data);
            data.setAuction_relation(extBean.getAuction_relation());
            data.setAuction_relation_default(extBean.getAuction_relation_default());
            bindAuctionRelation(data);
            data.setLive_text(extBean.getLive_text());
            // The cached label title and live text only override rows that bindLabel and bindLive
            // already marked as filled, which holds because bindUserInfo runs those first.
            if (labelBean != null && labelBean.isDataFilled()
                    && StringUtils2.isNotEmpty(extBean.getLabel_title())) {
                data.setLabel_title(extBean.getLabel_title());
                labelBean.setTitle(extBean.getLabel_title());
            }
            if (liveBean != null && liveBean.isDataFilled()
                    && StringUtils2.isNotEmpty(data.getLive_text())) {
                liveBean.setLive_text(data.getLive_text());
            }
        }
    }

    /**
     * Cached profiles read the slogan image and animation URLs saved by saveSloganCache. An empty
     * stored image hides the row, since an empty string is written whenever the server sends none.
     */
    private void bindSlogan(UserInfo data) {
        if (data.isFromCache()) {
            String cachedImage = UserServerDataDao.getInstance().getJsonData(targetUserId, "slogan_image");
            String cachedSvga = UserServerDataDao.getInstance().getJsonData(targetUserId, "slogan_svga_image");
            if (TextUtils.isEmpty(cachedImage)) {
                sloganBean.setDataFilled(false);
            } else {
                sloganBean.setDataFilled(true);
                sloganBean.setSloganUrl(cachedImage);
                sloganBean.setSloganSvgaUrl(cachedSvga);
            }
        } else {
            if (TextUtils.isEmpty(data.getUser_slogan_imageurl())) {
                sloganBean.setDataFilled(false);
            } else {
                sloganBean.setDataFilled(true);
                sloganBean.setSloganUrl(data.getUser_slogan_imageurl());
                sloganBean.setSloganSvgaUrl(data.getSlogan_svga());
            }
        }
    }

    /**
     * Falls back to the medal list cached by saveMedalCache, which stores JSON only for errno 0
     * replies and "" otherwise, so a blank entry means there is nothing to show.
     */
    private void loadCachedMedal() {
        String content = UserServerDataDao.getInstance().getJsonData(StringUtils2.emptyIfNull(targetUserId), "medal");
        if (!StringUtils2.isBlank(content)) {
            GetMedalListUserAsyncTask.MedalListBean listBean = jsonParser.parse(content, GetMedalListUserAsyncTask.MedalListBean.class);
            if (listBean != null) {
                bindMedal(listBean);
            }
        }
    }

    /**
     * A non-empty icon list replaces the single car icon in the same header spot; an empty list
     * hides only the list and leaves the car icon as bindCarIcon set it.
     */
    private void bindIconList(UserInfo data) {
        if (data != null && ListUtils.isNotEmpty(data.getIcon_list())) {
            carIcon.setVisibility(View.GONE);
            iconListView.setVisibility(View.VISIBLE);
            iconListView.setData(data.getIcon_list());
        } else {
            iconListView.setVisibility(View.GONE);
        }
    }

    /**
     * Cached profiles parse the "audio_room" entry written by saveAudioRoomCache; a parse that
     * gives null hides the row. Fresh profiles read the nested object directly.
     */
    private void bindAudioRoom(UserInfo data) {
        if (data.isFromCache()) {
            String jsonData = UserServerDataDao.getInstance().getJsonData(targetUserId, "audio_room");
            AudioRoomBean audioRoom = jsonParser.parse(jsonData, AudioRoomBean.class);
            if (audioRoom == null) {
                audioRoomBean.setDataFilled(false);
            } else {
                audioRoomBean.setDataFilled(true);
                audioRoomBean.setTitle(audioRoom.getTitle());
                audioRoomBean.setLevel_icon(audioRoom.getLevel_icon());
                audioRoomBean.setTag(audioRoom.getTag());
                audioRoomBean.setText(audioRoom.getText());
            }
        }else {
            if (data.getAudio_room() == null) {
                audioRoomBean.setDataFilled(false);
            } else {
                audioRoomBean.setDataFilled(true);
                audioRoomBean.setTitle(data.getAudio_room().getTitle());
                audioRoomBean.setLevel_icon(data.getAudio_room().getLevel_icon());
                audioRoomBean.setTag(data.getAudio_room().getTag());
                audioRoomBean.setText(data.getAudio_room().getText());
            }
        }
    }

    /**
     * Same cached/fresh split as the audio room, using the "private_live" entry written by
     * savePrivateLiveCache.
     */
    private void bindPrivateLive(UserInfo data) {
        if (data.isFromCache()) {
            String jsonData = UserServerDataDao.getInstance().getJsonData(targetUserId, "private_live");
            PrivateLiveBean privateLive = jsonParser.parse(jsonData, PrivateLiveBean.class);
            if (privateLive == null) {
                privateLiveBean.setDataFilled(false);
            } else {
                privateLiveBean.setDataFilled(true);
                privateLiveBean.setTitle(privateLive.getTitle());
                privateLiveBean.setTag(privateLive.getTag());
                privateLiveBean.setText(privateLive.getText());
            }
        }else {
            if (data.getPrivate_live() == null) {
                privateLiveBean.setDataFilled(false);
            } else {
                privateLiveBean.setDataFilled(true);
                privateLiveBean.setTitle(data.getPrivate_live().getTitle());
                privateLiveBean.setTag(data.getPrivate_live().getTag());
                privateLiveBean.setText(data.getPrivate_live().getText());
            }
        }
    }

    /**
     * Shown only when the profile carries a follow_room object; for cached profiles that object
     * was copied from the ext entry by bindCachedUser.
     */
    private void bindFollowRoom(UserInfo data) {
        if (data.getFollow_room() == null) {
            followRoomBean.setDataFilled(false);
        } else {
            UserFollowRoomBean followRoom = data.getFollow_room();
            followRoomBean.setDataFilled(true);
            followRoomBean.setTitle(followRoom.getTitle());
            followRoomBean.setTag(followRoom.getTag());
            followRoomBean.setDesc(followRoom.getDesc());
            followRoomBean.setFrom_avatar(followRoom.getFrom_avatar());
            followRoomBean.setTo_avatar(followRoom.getTo_avatar());
            followRoomBean.setRelation_icon(followRoom.getRelation_icon());
        }
    }

    /**
     * A real auction relation fills every field. Without one, a default object still shows the row
     * with title, tag and subtitle but an empty concealed list and an empty count text; with
     * neither the row is hidden.
     */
    private void bindAuctionRelation(UserInfo data) {
        if (data.getAuction_relation() == null) {
            if (data.getAuction_relation_default() != null){
                auctionRelationBean.setDataFilled(true);
                UserAuctionRelationEmptyBean relation = data.getAuction_relation_default();
                auctionRelationBean.setTitle(relation.getTitle());
                auctionRelationBean.setTag(relation.getTag());
                auctionRelationBean.setConceal_list(new ArrayList<>());
                auctionRelationBean.setSub_title(relation.getSub_title());
                auctionRelationBean.setCount_text("");
            } else {
                auctionRelationBean.setDataFilled(false);
            }
        } else {
            UserAuctionRelationBean relation = data.getAuction_relation();
            auctionRelationBean.setDataFilled(true);
            auctionRelationBean.setTitle(relation.getTitle());
            auctionRelationBean.setTag(relation.getTag());
            auctionRelationBean.setCount_text(relation.getCount_text());
            auctionRelationBean.setSub_title(relation.getSub_title());
            auctionRelationBean.setConceal_list(relation.getConceal_list());
        }
    }

    /**
     * Shown only when an avatar frame object exists; the row title is a fixed string and the rest
     * comes from the frame.
     */
    private void bindAvatarFrame(UserInfo data) {
        if (data == null || data.getAvatar_frame() == null) {
            avatarFrameBean.setDataFilled(false);
        } else {
            UserAvatarFrameBean avatarFrame = data.getAvatar_frame();
            avatarFrameBean.setDataFilled(true);
            avatarFrameBean.setTitle("头像框");
            avatarFrameBean.setName(avatarFrame.getName());
            avatarFrameBean.setTag(avatarFrame.getTag());
            avatarFrameBean.setImage(avatarFrame.getImage());
            avatarFrameBean.setText(avatarFrame.getText());
        }
    }

    /**
     * With show_list "1", status "1" or "2" fills the with-number row and status "1" also hides
     * the ID in the basic info row; any other status fills the without-number row. A show_list
     * other than "1" or a missing object hides both. The level comes from the userInfo field,
     * which bindUserInfo set beforehand.
     */
    private void bindSuperNumber(UserInfo data) {
        if (data == null || data.getSuper_number() == null) {
            superNumberBean.setDataFilled(false);
            superNumberNoBean.setDataFilled(false);
        } else {
            UserSuperNumber superNumber = data.getSuper_number();
            if ("1".equals(superNumber.getShow_list())) {
                if ("1".equals(superNumber.getStatus()) || "2".equals(superNumber.getStatus())) {
                    superNumberBean.setDataFilled(true);
                    superNumberNoBean.setDataFilled(false);
                    superNumberBean.setTitle("靓号");
                    superNumberBean.setStatus(superNumber.getStatus());
                    superNumberBean.setClickTag(superNumber.getTag());
                    superNumberBean.setImage(SuperNumberIconHelper.getInstance().getLevelIcon(userInfo.getSuper_num_level()));
                    superNumberBean.setLevel(userInfo.getSuper_num_level());
                    superNumberBean.setUsername(data.getUsername());
                    if ("1".equals(superNumber.getStatus())) {
                        // This runs after bindBasicInfo in bindUserInfo, so it overrides the
                        // showID value set there.
                        tagBean.setShowID(false);
                    }
                } else {
                    superNumberBean.setDataFilled(false);
                    superNumberNoBean.setDataFilled(true);
                    superNumberNoBean.setTitle("靓号");
                    superNumberNoBean.setStatus(superNumber.getStatus());
                    superNumberNoBean.setText(superNumber.getText());
                    superNumberNoBean.setClickTag(superNumber.getTag());
                }
            } else {
                superNumberBean.setDataFilled(false);
                superNumberNoBean.setDataFilled(false);
            }
        }
    }

    /**
     * Needs the own-profile item data with a non-empty car tag. A car object fills id, image and
     * text; without one the row still shows, with empty id and image and a fixed prompt text.
     */
    private void bindCar(UserInfo data, UserInfoItemData itemData) {
        if (itemData == null || !StringUtils2.isNotEmpty(itemData.getCarTag())) {
            carBean.setDataFilled(false);
        } else {
            carBean.setDataFilled(true);
            carBean.setTitle("座驾");
            if (data.getCar() != null) {
                carBean.setCar(data.getCar().getId());
                carBean.setCarImage(data.getCar().getMy_icon_image());
                carBean.setText(data.getCar().getText());
            }else {
                carBean.setCar("");
                carBean.setCarImage("");
                carBean.setText("去挑选");
            }
            carBean.setCarTag(itemData.getCarTag());
        }
    }

    /**
     * The name prefers the remark over the nickname, and "1" or "2" in isfollowed both count as
     * followed. Cached profiles take distance, like count, ID and praise count from the ext bean
     * and leave them unchanged when it is null; fresh profiles read them from data.
     */
    private void bindBaseMessage(UserInfo data, UserExtBean extBean) {
        messageBean.setUserId(targetUserId);
        messageBean.setName(StringUtils2.isNotEmpty(data.getRemark()) ? data.getRemark() : StringUtil2.nullToEmpty(data.getNickname()));
        messageBean.setRedName("1".equals(data.getIs_red_name()));
        messageBean.setGender(data.getGender());
        messageBean.setAge(data.getAge());
        messageBean.setFollowed(("2".equals(data.getIsfollowed()) || "1".equals(data.getIsfollowed())));
        messageBean.setTuhaoHonor(data.getTuhao_honor());
        messageBean.setMeiliHonor(data.getCharm_honor());
        messageBean.setGuizuInfo(data.getNobility_info());
        // The same server flag decides in bindNoble whether another user's noble row is
        // suppressed, so nobility shows either in this header row or as its own section.
        messageBean.setShowGuizu("1".equals(StringUtils2.emptyIfNull(ApplicationBase.getAfterBean().getUserpage_show_header_nobility())));
        if (data.isFromCache()) {
            if (extBean != null) {
                messageBean.setDistance(StringUtils2.emptyIfNull(extBean.getDistance()));
                messageBean.setBeLove(StringUtils2.emptyIfNull(extBean.getLike_sum()));
                messageBean.setId(StringUtils2.emptyIfNull(extBean.getUsername()));
                messageBean.setBeZan(StringUtils2.emptyIfNull(extBean.getZan_sum()));
            }
        } else {
            messageBean.setDistance(data.getDistance());
            messageBean.setBeLove(data.getLike_sum());
            messageBean.setBeZan(data.getPraise_sum());
            UserInfo.BasicInfo basicInfo = data.getBasic_info();
            if (basicInfo != null) {
                messageBean.setId(basicInfo.getId());
            }
        }
        messageBean.setDataFilled(true);
    }

    /**
     * Rebuilds the blog row from a list and a count string. It is filled only when both are
     * non-empty, but on your own profile an empty BlogBaseEntity is put at index 0 and the row
     * always shows. With refreshItems set, an already-visible row is rebound in place with a
     * payload, while a row not yet in items triggers a full rebuild so it can appear.
     */
    private void bindBlogList(final ArrayList<BlogBaseEntity> list, final String result, boolean refreshItems) {
        albumBlogBean.getUserinfoImageBeans().clear();
        albumBlogBean.setValue(result);
        if (!ListUtils.isNotEmpty(list) || TextUtils.isEmpty(result)) {
            albumBlogBean.setDataFilled(false);
        } else {
            albumBlogBean.setTitle("最新动态");
            albumBlogBean.setUserinfoImageBeans(list);
            albumBlogBean.setDataFilled(true);
        }
        if (CommonUtils.isCurrentUser(targetUserId)) {
            albumBlogBean.setTitle("最新动态");
            BlogBaseEntity emptyBean = new BlogBaseEntity();
            albumBlogBean.getUserinfoImageBeans().add(0, emptyBean);
            albumBlogBean.setDataFilled(true);
        }
        if (refreshItems) {
            if (items.contains(albumBlogBean)) {
                int index = items.indexOf(albumBlogBean);
                adapter.notifyItemChanged(index, true);
                Logger.info("UserInfoDetailFragment3", "INDEX==" + index);
            } else {
                refreshItems();
            }
        }
    }

    /**
     * The title falls back to a fixed default when the server sends none. Show lines default to 2
     * when the value is missing, non-numeric or not positive; for example "abc" parses to 0 and
     * becomes 2. Only String entries become clickable tags with type "ext_tag", and your own
     * profile shows an empty row so tags can be added.
     */
    private void bindLabel(UserInfo data) {
        String tag = data.getLabel_title();
        if (StringUtils2.isEmpty(tag)) {
            tag = "我的标签";
        }
        labelBean.setTitle(tag);
        labelBean.setType(0);
        labelBean.getClazzTagBeans().clear();
        if (ListUtils.isNotEmpty(data.getExt_tags())) {
            labelBean.setLabels(data.getExt_tags());
            int lines = StringUtil2.parseIntOrZero(data.getTag_line_num());
            if (lines <= 0) {
                lines = 2;
            }
            labelBean.setShowLines(lines);
            ArrayList<ClazzTagBean> tagBeans = new ArrayList<>();
            for (int i = 0; i < data.getExt_tags().size(); i++) {
                Object obj = data.getExt_tags().get(i);
                if (obj instanceof String) {
                    ClazzTagBean clazzTagBean = new ClazzTagBean();
                    clazzTagBean.setName((String) obj);
                    clazzTagBean.setType("ext_tag");
                    tagBeans.add(clazzTagBean);
                }
            }
            labelBean.setClazzTagBeans(tagBeans);
            labelBean.setSelf(CommonUtils.isCurrentUser(targetUserId));
            labelBean.setDataFilled(true);
        } else {
            if (CommonUtils.isCurrentUser(targetUserId)) {
                labelBean.setLabels(new ArrayList<>());
                labelBean.setClazzTagBeans(new ArrayList<>());
                labelBean.setDataFilled(true);
                labelBean.setSelf(CommonUtils.isCurrentUser(targetUserId));
            } else {
                labelBean.setDataFilled(false);
            }
        }
    }

    /**
     * Mirrors bindLabel with a fixed title, type 8 and 2 lines, using the hobby entries directly
     * as tag beans; your own profile shows the row even when empty.
     */
    private void bindHobby(UserInfo data) {
        hobbyLabelBean.setTitle("兴趣爱好");
        hobbyLabelBean.setType(8);
        hobbyLabelBean.getClazzTagBeans().clear();
        if (ListUtils.isNotEmpty(data.getExt_hobbys())) {
            hobbyLabelBean.setLabels(data.getExt_hobbys());
            hobbyLabelBean.setShowLines(2);
            hobbyLabelBean.setClazzTagBeans(data.getExt_hobbys());
            hobbyLabelBean.setSelf(CommonUtils.isCurrentUser(targetUserId));
            hobbyLabelBean.setDataFilled(true);
        } else {
            if (CommonUtils.isCurrentUser(targetUserId)) {
                hobbyLabelBean.setSelf(CommonUtils.isCurrentUser(targetUserId));
                hobbyLabelBean.setDataFilled(true);
            } else {
                hobbyLabelBean.setDataFilled(false);
            }
        }
    }

    /**
     * The live row needs both a xingguang object and isliver equal to "1"; either one missing
     * hides it.
     */
    private void bindLive(UserInfo data) {
        if (data.getXingguang() == null || !"1".equals(data.getIsliver())) {
            liveBean.setDataFilled(false);
        } else {
            liveBean.setTitle("直播");
            liveBean.setXingguang(data.getXingguang());
            liveBean.setIsliveing(data.getIsliveing());
            liveBean.setIsliver(data.getIsliver());
            liveBean.setLive_text(data.getLive_text());
            liveBean.setDataFilled(true);
        }
    }


    /**
     * With no nobility (null object, empty level or level "0"), the row shows only on your own
     * profile with show_nobility_port "1", with no nobility info. With nobility, your own profile
     * and style "5" need show_nobility_port "1". Other styles viewing another user show it unless
     * the header message row already displays nobility.
     */
    private void bindNoble(UserInfo data) {
        if (data.getNobility_info() == null || TextUtils.isEmpty(data.getNobility_info().getNobility_level())
                || "0".equals(StringUtil2.nullToEmpty(data.getNobility_info().getNobility_level()))) {
            if (CommonUtils.isCurrentUser(targetUserId) && "1".equals(data.getShow_nobility_port())) {
                nobleBean.setTitle("贵族");
                nobleBean.setUserid(data.getUserid());
                nobleBean.setDataFilled(true);
            } else {
                nobleBean.setDataFilled(false);
            }
        } else {
            if (CommonUtils.isCurrentUser(targetUserId)) {
                if ("1".equals(data.getShow_nobility_port())) {
                    nobleBean.setTitle("贵族");
                    nobleBean.setUserid(data.getUserid());
                    nobleBean.setNobility_info(data.getNobility_info());
                    nobleBean.setDataFilled(true);
                } else {
                    nobleBean.setDataFilled(false);
                }
            } else {
                if (isStyleFive()) {
                    if ("1".equals(data.getShow_nobility_port())) {
                        nobleBean.setTitle("贵族");
                        nobleBean.setUserid(data.getUserid());
                        nobleBean.setNobility_info(data.getNobility_info());
                        nobleBean.setDataFilled(true);
                    } else {
                        nobleBean.setDataFilled(false);
                    }
                } else {
                    if ("1".equals(StringUtils2.emptyIfNull(ApplicationBase.getAfterBean().getUserpage_show_header_nobility()))) {
                        nobleBean.setDataFilled(false);
                    } else {
                        nobleBean.setTitle("贵族");
                        nobleBean.setUserid(data.getUserid());
                        nobleBean.setNobility_info(data.getNobility_info());
                        nobleBean.setDataFilled(true);
                    }
                }
            }
        }
    }

    /**
     * Without a family id, your own profile still shows an empty family row with id ""; other
     * users' rows are hidden. A family with an id fills every field.
     */
    private void bindFamily(UserInfo data) {
        if (data.getFamily() == null || TextUtils.isEmpty(data.getFamily().getId())) {
            if (CommonUtils.isCurrentUser(targetUserId)) {
                familyBean.setId("");
                familyBean.setTitle("家族");
                familyBean.setDataFilled(true);
            } else {
                familyBean.setDataFilled(false);
            }
        } else {
            familyBean.setTitle("家族");
            familyBean.setId(data.getFamily().getId());
            familyBean.setLogo(data.getFamily().getLogo());
            familyBean.setLevel(data.getFamily().getLevel());
            familyBean.setName(data.getFamily().getName());
            familyBean.setLevel_icon(data.getFamily().getLevel_icon());
            familyBean.setLevel_bg(data.getFamily().getLevel_bg());
            familyBean.setDataFilled(true);
        }
    }

    /**
     * Shown only when the guard reply has at least one entry; a null bean, which is what
     * bindUserInfo passes before the guard reply arrives, hides it.
     */
    private void bindGuard(GuardBean guardInfo) {
        if (guardInfo != null && CollectionUtils.isNotEmpty(guardInfo.getData())) {
            guardInfoBean.setTitle("守护者");
            guardInfoBean.setGuardBean(guardInfo);
            guardInfoBean.setDataFilled(true);
        } else {
            guardInfoBean.setDataFilled(false);
        }
    }

    /**
     * Style "5" uses the medal top row: your own profile shows it when lit or unlit medals exist,
     * others only when lit medals exist. Other styles use medal_position: "2" puts lit medals into
     * the message row and anything else into the medal section. The user's medal-invisible setting
     * hides all of them, since every flag is reset to hidden first.
     */
    private void bindMedal(GetMedalListUserAsyncTask.MedalListBean data) {
        if (isStyleFive()) {
            medalTopBean.setDataFilled(false);
            if (CommonUtils.isInvisible(userInfo, "user_medal_invisible")){ //隐藏勋章墙
            } else if (data == null) {
            } else {
                if (CommonUtils.isCurrentUser(targetUserId)) {
                    if (ListUtils.isNotEmpty(data.getData()) || ListUtils.isNotEmpty(data.getNolightup_list())) {
                        medalTopBean.setTitle("勋章");
                        medalTopBean.setDataFilled(true);
                        medalTopBean.setMedalEntityList(data.getData());
                        medalTopBean.setNolightupList(data.getNolightup_list());
                        medalTopBean.setShow_lines(data.getShow_lines());
                        medalTopBean.setLightup_num(data.getLightup_num());
                    }
                } else {
                    if (ListUtils.isNotEmpty(data.getData())) {
                        medalTopBean.setTitle("勋章");
                        medalTopBean.setDataFilled(true);
                        medalTopBean.setMedalEntityList(data.getData());
                        medalTopBean.setNolightupList(data.getNolightup_list());
                        medalTopBean.setShow_lines(data.getShow_lines());
                        medalTopBean.setLightup_num(data.getLightup_num());
                    }
                }
            }
        } else {
            // medalPosition defaults to "1" only when userInfo is null; a profile without the
            // field yields null, which also selects the medal section.
            String medalPosition = "1";
            if (userInfo != null) {
                medalPosition = userInfo.getMedal_position();
            }
            messageBean.setShow_medal(false);
            medalBean.setDataFilled(false);
            if (CommonUtils.isInvisible(userInfo, "user_medal_invisible")){ //隐藏勋章墙
            } else if ("2".equals(medalPosition)) {
                if (data == null) {
                } else {
                    if (ListUtils.isNotEmpty(data.getData())) {
                        messageBean.setShow_medal(true);
                        messageBean.setMedalEntityList(data.getData());
                        messageBean.setShow_lines(data.getShow_lines());
                        messageBean.setLightup_num(data.getLightup_num());
                    }
                }
            } else {
                if (data == null) {
                } else {
                    if (CollectionUtils.isNotEmpty(data.getData())) {
                        medalBean.setTitle("勋章");
                        medalBean.setCount(data.getCount());
                        medalBean.setMedalEntities(data.getData());
                        medalBean.setDataFilled(true);
                    }
                }
            }
        }
    }

    /**
     * Cached profiles read the "fit_degree" entry written by saveFitDegreeCache; fresh profiles
     * use hehun_info. Either way the row also shows the user's avatar, and a missing source hides
     * it.
     */
    private void bindFitDegree(UserInfo data) {
        fitDegreeBean.setUserId(targetUserId);
        if (data.isFromCache()) {
            String cachedJson = UserServerDataDao.getInstance().getJsonData(targetUserId, "fit_degree");
            UserFitDegreeBean fitInfo = null;
            if (!TextUtils.isEmpty(cachedJson)) {
                fitInfo = jsonParser.parse(cachedJson, UserFitDegreeBean.class);
            }
            if (fitInfo == null) {
                fitDegreeBean.setDataFilled(false);
            } else {
                fitDegreeBean.setTitle(fitInfo.getTitle());
                fitDegreeBean.setStatus(fitInfo.getStatus());
                fitDegreeBean.setSub_title(fitInfo.getSub_title());
                fitDegreeBean.setTag(fitInfo.getTag());
                fitDegreeBean.setInfoBean(fitInfo.getInfo());
                fitDegreeBean.setMatching_button_img(fitInfo.getMatching_button_img());
                fitDegreeBean.setUserAvatar(data.getAvatar());
                fitDegreeBean.setDataFilled(true);
            }
        } else {
            if (data.getHehun_info() == null) {
                fitDegreeBean.setDataFilled(false);
            } else {
                fitDegreeBean.setTitle(data.getHehun_info().getTitle());
                fitDegreeBean.setStatus(data.getHehun_info().getStatus());
                fitDegreeBean.setSub_title(data.getHehun_info().getSub_title());
                fitDegreeBean.setTag(data.getHehun_info().getTag());
                fitDegreeBean.setInfoBean(data.getHehun_info().getInfo());
                fitDegreeBean.setMatching_button_img(data.getHehun_info().getMatching_button_img());
                fitDegreeBean.setUserAvatar(data.getAvatar());
                fitDegreeBean.setDataFilled(true);
            }
        }
    }

    /**
     * The gift-invisible setting hides the row even when gifts were loaded; an empty or null list
     * hides it as well.
     */
    private void bindGift(List<MyGift> giftList) {
        if (CommonUtils.isInvisible(userInfo, "user_gift_invisible")){ //隐藏礼物墙
            giftBean.setDataFilled(false);
        } else if (CollectionUtils.isNotEmpty(giftList)) {
            giftBean.setTitle("收到礼物");
            giftBean.setMyGifts(giftList);
            giftBean.setDataFilled(true);
        } else {
            giftBean.setDataFilled(false);
        }
    }

    /**
     * Copies identity, avatar, voice signature and watch fields into the header bean and rebuilds
     * its honour list in order: tuhao, charm, the be-liked count (not in style "5"), then the
     * be-lit entry. The honour objects from data are modified in place, so bindHonor, which runs
     * next, sees the titles and values set here.
     */
    private void bindHeader(UserInfo data) {
        headerView.getUserinfoHeaderBean().setUserid(targetUserId);
        headerView.getUserinfoHeaderBean().setGender(data.getGender());
        headerView.getUserinfoHeaderBean().setRemark(data.getRemark());
        headerView.getUserinfoHeaderBean().setDistance(StringUtil2.nullToEmpty(data.getDistance()));
        headerView.getUserinfoHeaderBean().setNickname(StringUtil2.nullToEmpty(data.getNickname()));
        headerView.getUserinfoHeaderBean().setAvatar(StringUtil2.nullToEmpty(data.getAvatar()));
        headerView.getUserinfoHeaderBean().setAvatar_large(StringUtil2.nullToEmpty(data.getAvatar_large()));
        headerView.getUserinfoHeaderBean().setZhouxing(data.getZhouxing());

        UserinfoHeaderBean.SignSoundBean signSoundBean = new UserinfoHeaderBean.SignSoundBean();
        signSoundBean.setUserid(data.getUserid());
        signSoundBean.setSignsound(data.getSignsound());
        signSoundBean.setSignsoundtime(data.getSignsoundtime());
        signSoundBean.setSoundsign_praised(data.getSoundsign_praised());
        signSoundBean.setSoundsignpraise(data.getSoundsignpraise());
        headerView.getUserinfoHeaderBean().setSignSoundBean(signSoundBean);

        headerView.getUserinfoHeaderBean().setFromCache(data.isFromCache());
        headerView.getUserinfoHeaderBean().setWatch_angle(data.getWatch_angle());
        headerView.getUserinfoHeaderBean().setWatch_none_tag(data.getWatch_none_tag());

        headerView.getUserinfoHeaderBean().getUserHonors().clear();
        if (data.getTuhao_honor() != null) {
            if (isStyleFive()) {
                data.getTuhao_honor().setTitle("土豪级");
            } else {
                data.getTuhao_honor().setTitle("土豪值");
            }
            data.getTuhao_honor().setValue(StringUtil2.nullToEmpty(data.getTuhao_value()));
            headerView.getUserinfoHeaderBean().getUserHonors().add(data.getTuhao_honor());
        }
        if (data.getCharm_honor() != null) {
            if (isStyleFive()) {
                data.getCharm_honor().setTitle("魅力级");
            } else {
                data.getCharm_honor().setTitle("魅力值");
            }
            data.getCharm_honor().setValue(StringUtil2.nullToEmpty(data.getCharm()));
            headerView.getUserinfoHeaderBean().getUserHonors().add(data.getCharm_honor());
        }
        // Every style except "5" adds the be-liked count as an honour tile when the server sends
        // one.
        if (!"5".equals(pageStyle) && !TextUtils.isEmpty(data.getLike_sum())) {
            UserHonor userHonor = new UserHonor();
            userHonor.setTitle("被搭讪");
            userHonor.setValue(StringUtil2.nullToEmpty(data.getLike_sum()));
            headerView.getUserinfoHeaderBean().getUserHonors().add(userHonor);
        }
        //被点亮
        if (!TextUtils.isEmpty(data.getBe_light_desc())) {
            UserHonor userHonor = new UserHonor();
            userHonor.setTitle(data.getBe_light_desc());
            userHonor.setValue(StringUtil2.nullToEmpty(data.getBe_light_num()));
            userHonor.setClick_tag(data.getBe_light_tag());
            headerView.getUserinfoHeaderBean().getUserHonors().add(userHonor);
        } else if (data.isFromCache()) {
            String jsonData = UserServerDataDao.getInstance().getJsonData(targetUserId, "be_light_data");
            if (StringUtils2.isNotEmpty(jsonData)) {
                UserHonor userHonor = jsonParser.parse(jsonData, UserHonor.class);
                if (userHonor != null && !TextUtils.isEmpty(userHonor.getTitle())) {
                    headerView.getUserinfoHeaderBean().getUserHonors().add(userHonor);
                }
            }
        }

        titleView.setData(data);
        bottomView.setData(data);

        bottomView2.setData(data);
        bottomView3.setData(data);

        // The title bar may have changed size after setData, so the red packet icon is
        // repositioned under the title bar's edit control.
        applyTitleLayout();
    }

    private void applyTitleLayout() {
        if (redPacketIcon != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) redPacketIcon.getLayoutParams();
            titleView.layoutPopupBelowEdit(layoutParams);
            redPacketIcon.setLayoutParams(layoutParams);
            ViewHelper.getInstance().adjustLayout(redPacketIcon);
        }
    }

    /**
     * Cached profiles parse both certification entries saved by saveCertificationCache and show
     * the row when the info list is non-empty; when the stored info JSON is blank, authBean is
     * left as it was. Fresh profiles use the nested lists. The display style comes from a
     * preference that saveUserSettings writes, defaulting to "1".
     */
    private void bindAuth(UserInfo data) {
        if (data.isFromCache()) {
            String certificationJson = UserServerDataDao.getInstance().getJsonData(StringUtils2.emptyIfNull(targetUserId), "certification_info");
            String detailsJson = UserServerDataDao.getInstance().getJsonData(StringUtils2.emptyIfNull(targetUserId), "certification_details_info");
            if (!StringUtils2.isBlank(certificationJson)) {
                List certificationList = (List) jsonParser.parseType(certificationJson, new TypeToken<List<UserInfo.CertificationInfo>>() {
                }.getType());
                List detailsList = (List) jsonParser.parseType(detailsJson, new TypeToken<List<UserAuthDetailsInfoBean>>() {
                }.getType());
                if (ListUtils.isNotEmpty(certificationList)) {
                    String authStyle = PreferenceManager2.getInstance().getString("common_KEY_USERINFO_AUTH_STYLE", "1");
                    authBean.setTitle("认证信息");
                    authBean.setUserId(targetUserId);
                    authBean.setSelf(CommonUtils.isCurrentUser(targetUserId));
                    authBean.setCertificationInfoList(certificationList);
                    authBean.setAuthDetailsInfoBeans(detailsList);
                    authBean.setDataFilled(true);
                    authBean.setStyle(authStyle);
                } else {
                    authBean.setDataFilled(false);
                }
            }
        } else if (ListUtils.isNotEmpty(data.getCertification_info())) {
            String authStyle = PreferenceManager2.getInstance().getString("common_KEY_USERINFO_AUTH_STYLE", "1");
            authBean.setTitle("认证信息");
            authBean.setUserId(targetUserId);
            authBean.setSelf(CommonUtils.isCurrentUser(targetUserId));
            authBean.setCertificationInfoList(data.getCertification_info());
            authBean.setAuthDetailsInfoBeans(data.getCertification_list());
            authBean.setDataFilled(true);
            authBean.setStyle(authStyle);
        } else {
            authBean.setDataFilled(false);
        }
    }

    /**
     * Cached and fresh paths fill the basic info row the same way. The cached path reads the
     * show-name switch from its own key and the name from the userInfo field, the fresh path from
     * data. The ID is hidden in style "4", and the red name needs both the isLongDuration check
     * and is_red_name "1".
     */
    private void bindBasicInfo(UserInfo data) {
        boolean isHaveBasicInfo = false;
        if (data.isFromCache()) {
            String contentBasicJson = UserServerDataDao.getInstance().getJsonData(targetUserId, "basic_info");
            String showNameJson = UserServerDataDao.getInstance().getJsonData(targetUserId, "show_nikcname_in_basic_info");
            if (StringUtils2.isNotEmpty(contentBasicJson)) {
                UserInfo.BasicInfo basicInfo = jsonParser.parse(contentBasicJson, UserInfo.BasicInfo.class);
                if (basicInfo != null) {
                    isHaveBasicInfo = true;
                    tagBean.setTitle("基本资料");
                    tagBean.setId(basicInfo.getId());
                    tagBean.setSelf(CommonUtils.isCurrentUser(targetUserId));
                    tagBean.setShowLines(StringUtil2.parseIntOrZero(basicInfo.getRow_limit()));
                    tagBean.setShowID(!isStyleFour());
                    tagBean.setTags(basicInfo.getInfo_list());
                    tagBean.setNewTags(basicInfo.getBasic_list());
                    tagBean.setInvite_text(basicInfo.getInvite_text());
                    tagBean.setInvite_tag(basicInfo.getInvite_tag());
                    tagBean.setShowName("1".equals(showNameJson));
                    if (userInfo != null) {
                        String name = !TextUtils.isEmpty(userInfo.getRemark()) ? userInfo.getRemark() : StringUtil2.nullToEmpty(userInfo.getNickname());
                        tagBean.setNickName(name);
                        boolean isRedName = CommonUtils.isLongDuration(userInfo.getUserid()) && "1".equals(userInfo.getIs_red_name());
                        tagBean.setRed(isRedName);
                    }
                }
            }
        } else {
            if (ListUtils.isNotEmpty(data.getBasic_info())) {
                isHaveBasicInfo = true;
                UserInfo.BasicInfo basicInfo = data.getBasic_info();
                tagBean.setTitle("基本资料");
                tagBean.setId(basicInfo.getId());
                tagBean.setSelf(CommonUtils.isCurrentUser(targetUserId));
                tagBean.setShowLines(StringUtil2.parseIntOrZero(basicInfo.getRow_limit()));
                tagBean.setShowID(!isStyleFour());
                tagBean.setTags(basicInfo.getInfo_list());
                tagBean.setNewTags(basicInfo.getBasic_list());
                tagBean.setInvite_text(basicInfo.getInvite_text());
                tagBean.setInvite_tag(basicInfo.getInvite_tag());
                tagBean.setShowName("1".equals(data.getShow_nikcname_in_basic_info()));
                String name = !TextUtils.isEmpty(data.getRemark()) ? data.getRemark() : StringUtil2.nullToEmpty(data.getNickname());
                tagBean.setNickName(name);
                boolean isRedName = CommonUtils.isLongDuration(data.getUserid()) && "1".equals(data.getIs_red_name());
                tagBean.setRed(isRedName);
            }
        }
        if (isHaveBasicInfo) {
            tagBean.setDataFilled(true);
        } else {
            tagBean.setDataFilled(false);
        }
    }

    /**
     * The title bar's extra nickname bar is shown only when the flag is "1"; cached profiles read
     * the flag stored by saveShowSwitches.
     */
    private void bindNicknameTop(UserInfo data) {
        if (data.isFromCache()) {
            String bool = UserServerDataDao.getInstance().getJsonData(targetUserId, "show_nickname_top");
            if (titleView != null) {
                titleView.setExtraBarHidden(!"1".equals(bool));
            }
        } else {
            if (titleView != null) {
                titleView.setExtraBarHidden(!"1".equals(data.getShow_nickname_top()));
            }
        }
    }

    /**
     * Shows the floating red packet icon and sets redPacketShowing only when show_redbag_icon is
     * "1"; a null profile hides it.
     */
    private void updateRedPacketIcon() {
        if (userInfo != null) {
            if ("1".equals(StringUtils2.emptyIfNull(userInfo.getShow_redbag_icon()))) {
                redPacketShowing = true;
                redPacketIcon.setVisibility(View.VISIBLE);
            } else {
                redPacketShowing = false;
                redPacketIcon.setVisibility(View.GONE);
            }
        } else {
            redPacketIcon.setVisibility(View.GONE);
            redPacketShowing = false;
        }
    }

    /**
     * Shows the header car icon when the profile has a car with a non-empty id. The click handler
     * reads userInfo when tapped, not when bound. An id of "0" with a configured my_car_tag opens
     * the car store, and anything else opens the user's car page.
     */
    private void bindCarIcon() {
        if (userInfo != null && userInfo.getCar() != null) {
            if (StringUtils2.isNotEmpty(userInfo.getCar().getId())) {
                carIcon.setVisibility(View.VISIBLE);
                carIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getActivity() != null) {
                            if ("0".equals(userInfo.getCar().getId())
                                    && StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getMy_car_tag())) {
                                Intent intent = new Intent(getActivity(), CarStoreActivity.class);
                                startActivity(intent);
                            } else {
                                CommonUtils.openUserCar(getActivity(), userInfo.getUserid(), userInfo.getNickname());
                            }
                        }
                    }
                });
                if (StringUtil2.isNotBlank(userInfo.getCar().getPic())) {
                    ImageLoader.getInstance().displayImage(userInfo.getCar().getPic(), carIcon, ImageOptions2.commonOptions);
                }
            } else {
                carIcon.setVisibility(View.GONE);
            }
        } else {
            carIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the own-profile ring and car data saved by saveUserSettings, under a key suffixed with
     * the logged-in user id. It never returns null: empty or unparsable JSON gives a fresh
     * UserInfoItemData.
     */
    private UserInfoItemData loadItemData() {
        String itemDataJson = PreferenceManager2.getInstance().getString("common_KEY_USERINFO_ITEM_DATA"
                + AppSession.getInstance().getUserId(), "");
        if (StringUtils2.isNotEmpty(itemDataJson)) {
            UserInfoItemData itemData = jsonParser.parse(itemDataJson, UserInfoItemData.class);
            if (itemData == null) {
                itemData = new UserInfoItemData();
            }
            return itemData;
        } else {
            return new UserInfoItemData();
        }
    }

    /**
     * Needs a non-empty ring tag from the item data; the image may be the empty string that
     * saveUserSettings stores when no ring icon exists.
     */
    private void bindRing(UserInfoItemData itemData) {
        if (itemData != null && StringUtils2.isNotEmpty(itemData.getRingTag())) {
            ringBean.setDataFilled(true);
            ringBean.setTitle("戒指");
            ringBean.setRing(itemData.getRingImage());
            ringBean.setRingTag(itemData.getRingTag());
            ringBean.setText(itemData.getRingText());
        } else {
            ringBean.setDataFilled(false);
        }
    }

    /**
     * The parameter shadows the userInfo field. Another user's empty signature hides the row,
     * while your own shows it with empty text so it can be edited.
     */
    private void bindSignText(UserInfo userInfo) {
        if (!TextUtils.isEmpty(userInfo.getSigntext())) {
            signTextBean.setUserid(userInfo.getUserid());
            signTextBean.setTitle("个性签名");
            signTextBean.setSigntext(userInfo.getSigntext());
            signTextBean.setDataFilled(true);
        } else {
            if (CommonUtils.isCurrentUser(targetUserId)) {
                signTextBean.setUserid(userInfo.getUserid());
                signTextBean.setTitle("个性签名");
                signTextBean.setSigntext("");
                signTextBean.setDataFilled(true);
            } else {
                signTextBean.setDataFilled(false);
            }
        }
    }

    /**
     * Binds whatever is stored locally before the network replies arrive. A cached profile is
     * marked fromCache so the bind methods read their extra data from UserServerDataDao, its
     * distance is cleared, and a missing call button setting defaults to the stored preference.
     * Album, blog and introduce are loaded first, without refresh, so the final bindUserInfo
     * refresh shows everything in one pass.
     */
    public void loadCachedUser() {
        userInfo = userInfoCache.getUserInfo("" + targetUserId);
        if (userInfo != null) {
            userInfo.setFromCache(true);
            userInfo.setDistance("");
            if (userInfo.getShow_call_btn() == null) {
                userInfo.setShow_call_btn(bottomCallStyle);
            }
        }
        syncUserToActivity();
        loadLocalAlbum();
        loadLocalBlog();
        bindAlbum(false);
        loadLocalIntroduce();

        bindUserInfo(userInfo);
    }


    /**
     * Rebuilds the introduce row from the last stored reply; requestIntroduce writes "" when there
     * is no description, which hides the row here.
     */
    private void loadLocalIntroduce() {
        String json = UserServerDataDao.getInstance().getJsonData(targetUserId, "introduce_data");
        if (StringUtils2.isNotEmpty(json)) {
            UserAboutMeInfoAsyncTask.UserAboutMeInfo aboutMeInfo = jsonParser.parse(json, UserAboutMeInfoAsyncTask.UserAboutMeInfo.class);
            bindIntroduce(aboutMeInfo);
        } else {
            introduceBean.setDataFilled(false);
        }
    }

    /**
     * Fills the header photos from the avatar album stored for this user; an empty or unparsable
     * entry leaves the photos unchanged.
     */
    private void loadLocalAlbum() {
        if (!StringUtil2.isBlank(targetUserId)) {
            String json = AvatarAlbumDao.getInstance().getAvatarAlbum(targetUserId);
            if (!StringUtil2.isBlank(json)) {
                ArrayList list = (ArrayList) new GsonParser().parseType(json, new TypeToken<ArrayList<UserAlbumInfo>>() {
                }.getType());
                if (ListUtils.isNotEmpty(list)) {
                    headerView.getUserinfoHeaderBean().setPhotos(list);
                }
            }
        }
    }

    /**
     * The blog cache is read through a FriendDao scoped to the logged-in user id from
     * SharedPreferences, keyed by the target user. The count passed on is the list size, for
     * example "3" for three entries.
     */
    private void loadLocalBlog() {
        String json = FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).getUserValue(targetUserId);
        if (!TextUtils.isEmpty(json)) {
            ArrayList<BlogBaseEntity> list = gson.fromJson(json, new TypeToken<ArrayList<BlogBaseEntity>>() {
            }.getType());
            if (CollectionUtils.isNotEmpty(list)) {
                bindBlogList(list, String.valueOf(list.size()), false);
            } else {
                bindBlogList(null, "", false);
            }
        } else {
            bindBlogList(null, "", false);
        }
    }

    /**
     * Marks a manual refresh so the next medal reply keeps the scroll position, then asks for the
     * user info again, which re-runs the whole bind chain through onDataLoaded.
     */
    private void refreshUser() {
        pendingRefresh = true;
        requestNearbyInfo();
    }

    /**
     * Task id 10 routes the reply to bindAlbum(true), which re-reads the album rows from AlbumDao.
     */
    private void requestRelation() {
        new UserActionTask(this, 10).executeTask(new String[]{targetUserId});
    }

    /**
     * Binds the reply, then caches its JSON only when the description is non-empty; otherwise it
     * stores "", so the next cached load hides the row even on your own profile. It refreshes the
     * list only once the adapter exists. Errors are ignored and keep the cached row.
     */
    private void requestIntroduce() {
        new UserAboutMeInfoAsyncTask(new AsyncTaskCallback<UserAboutMeInfoAsyncTask.UserAboutMeInfo>() {
            @Override
            public void doAfterAscTaskSuccess(UserAboutMeInfoAsyncTask.UserAboutMeInfo result) {
                bindIntroduce(result);
                boolean hasData = false;
                if (result != null && result.getData() != null && StringUtils2.isNotEmpty(result.getData().getDescription())) {
                    String json = jsonParser.toJsonString(result);
                    UserServerDataDao.getInstance().addOrUpdate(targetUserId, "introduce_data", json);
                    hasData = true;
                }
                if (!hasData) {
                    UserServerDataDao.getInstance().addOrUpdate(targetUserId, "introduce_data", "");
                }
                if (adapter != null) {
                    refreshItems();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {

            }
        }, targetUserId, "userinfo").executeTask(new String[0]);
    }

    /**
     * The row shows on your own profile or when the description is non-empty. A video URL with
     * auto_play "1" also attaches the video controller to the list and enables playback; pause,
     * resume and release follow the fragment lifecycle.
     */
    private void bindIntroduce(UserAboutMeInfoAsyncTask.UserAboutMeInfo result) {
        boolean isHaveIntroduce = false;
        if (result != null && result.getData() != null) {
            if (CommonUtils.isCurrentUser(targetUserId) || !StringUtils2.isEmpty(result.getData().getDescription())) {
                isHaveIntroduce = true;
                introduceBean.setTitle("自我介绍");
                introduceBean.setSelf(CommonUtils.isCurrentUser(targetUserId));
                introduceBean.setUserId(targetUserId);
                introduceBean.setUserAboutMeInfo(result);
                introduceBean.setShowBottomLine(true);
                introduceBean.setDataFilled(true);
            }
            if (StringUtils2.isNotEmpty(result.getData().getVideo_url())) {
                if ("1".equals(result.getData().getAuto_play())) {
                    if (recyclerView != null) {
                        videoController.attach(recyclerView);
                        videoController.setPlayEnabled(true);
                    }
                }
            }

        }
        if (!isHaveIntroduce) {
            introduceBean.setDataFilled(false);
        }
    }

    /**
     * Task id 12 routes the reply to the gift case of onDataLoaded; start and offset are passed as
     * given, "0" and "20" in every call here.
     */
    private void requestGifts(String start, String offset) {
        new MyGiftTask2(this, 12, "userinfo").execute(new String[]{targetUserId, start, offset});
    }

    private void requestMedalList() {
        new GetMedalListUserAsyncTask(this).executeTask(new String[]{String.valueOf(StringUtil2.nullToEmpty(targetUserId))});
    }

    /**
     * Request code 1000 refreshes the user when the result says the profile changed. 1001 saves a
     * new signature through UserInfoUpdateTask and remembers it in pendingUserInfo. 1002
     * re-requests the relation. A result code of 1000 with request code 0 carries the tag
     * selection, and 9911 or 9912 with RESULT_OK resume the bottom bar's audio call flow.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1000:
                if (data != null && data.getBooleanExtra("isUpdateUserInfo", false)) {
                    refreshUser();
                }
                break;
            case 1001:
                if (data != null && userInfo != null && signTextBean != null) {
                    String signtext = data.getStringExtra("interest");
                    pendingUserInfo = new UserInfo();
                    pendingUserInfo.setSigntext(signtext);
                    pendingEditCode = signEditCode;
                    boolean sync = data.getBooleanExtra("interest_sync_to_blog", false);
                    new UserInfoUpdateTask(this).executeTask(new String[]{signtext, sync ? "1" : "0"});
                }
                break;
            case 1002:
                requestRelation();
                break;
            default:
                break;
        }
        if (resultCode == 1000) {
            if (data == null) {
                return;
            }
            if (requestCode == 0) {
                ArrayList selectItems = (ArrayList) data.getSerializableExtra("selectItems");
                if (selectItems == null) {
                    return;
                }
                // The tag list is saved only when it actually differs from the current tags.
                if (isTagListChanged(userInfo.getExt_tags(), selectItems)) {
                    saveExtTags(selectItems);
                }
                return;
            }
        }
        if (requestCode == 9911
                && resultCode == Activity.RESULT_OK){
            if (bottomView3 != null) bottomView3.startAudioCall();
        } else if (requestCode == 9912
                && resultCode == Activity.RESULT_OK){
            if (bottomView3 != null) bottomView3.checkCallPermissions();
        }
    }

    /**
     * Returns false (unchanged) only when both lists are non-null, have the same size, and every
     * String in the current list occurs somewhere in the selection; two empty lists also count as
     * unchanged, and non-String entries are skipped. It checks membership, not order: ["a","b"]
     * against ["b","a"] is unchanged, while different sizes or a null list count as changed.
     */
    private boolean isTagListChanged(List items, ArrayList<String> selectItems) {
        boolean result = true;
        if (items != null && selectItems != null) {
            if (items.size() == 0 && selectItems.size() == 0) {
                return false;
            }
            if (items.size() == selectItems.size()) {
                for (int i = 0; i < items.size(); i++) {
                    Object obj = items.get(i);
                    if (obj instanceof String) {
                        String str = (String) obj;
                        result = true;
                        for (int j = 0; j < selectItems.size(); j++) {
                            String selItem = StringUtil2.nullToEmpty(selectItems.get(j));
                            if (selItem.equals(str)) {
                                result = false;
                                break;
                            }
                        }
                        if (result) {
                            return result;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Records the edit as a tag change so a successful save copies only the tags onto userInfo.
     */
    private void saveExtTags(ArrayList selectItems) {
        pendingUserInfo = new UserInfo();
        pendingUserInfo.setExt_tags(selectItems);
        pendingEditCode = labelEditCode;
        saveUserInfo(pendingUserInfo);
    }

    /**
     * Sends the partial profile only when online and shows a toast otherwise; the SetUserInfoBean
     * branch of doAfterAscTask applies pendingUserInfo once the save reports errno 0.
     */
    private void saveUserInfo(UserInfo userInfo) {
        if (NetworkUtils.isConnected()) {
            if (userInfo != null) {
                new SetUserInfoTask(this).executeTask(new UserInfo[]{userInfo});
            }
        } else {
            showToast2("网络异常，请稍后再试");
        }
    }

    private void showToast2(String msg) {
        if (!StringUtil2.isBlank(msg)) ToastUtils.showToast(StringUtil2.nullToEmpty(msg));
    }

    /**
     * Task id 2 is the user info reply. Errno 104 and 106 show the server text and close the page,
     * and 106 also adds the user to the local blacklist; if the activity is already gone they fall
     * through and bind anyway. A non-null profile is then cached key by key before binding, and
     * follow-up requests are chained from here.
     */
    @Override
    public void onDataLoaded(int taskId, Map<String, Object> result) {
        switch (taskId) {
            case 2://基本资料返回
                UserInfo uInfo = (UserInfo) result.get("userInfo");
                if (result.containsKey("errno")) {
                    Object errNoObj = result.get("errno");
                    if (errNoObj != null && errNoObj instanceof Integer) {
                        Integer errno = (Integer) errNoObj;
                        switch (errno) {
                            case 104:
                                if (result.containsKey("content")) {
                                    Object obj = result.get("content");
                                    if (obj instanceof String) {
                                        String content = (String) obj;
                                        if (StringUtils2.isNotEmpty(content)) {
                                            ToastUtils.showToast(content);
                                        }
                                    }
                                }
                                //关闭页面
                                if (getActivity() != null) {
                                    getActivity().finish();
                                    return;
                                }
                                break;
                            case 106://黑名单
                                if (result.containsKey("content")) {
                                    Object obj = result.get("content");
                                    if (obj instanceof String) {
                                        String content = (String) obj;
                                        if (StringUtils2.isNotEmpty(content)) {
                                            ToastUtils.showToast(content);
                                        }
                                    }
                                }
                                BlackListManager.getInstance().addUser(targetUserId);
                                //关闭页面
                                if (getActivity() != null) {
                                    getActivity().finish();
                                    return;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                // Only the first reply decides whether the auth row starts expanded; later replies
                // keep the user's own expand state.
                if (uInfo != null) {
                    if (firstResponse) {
                        if (authBinder != null) {
                            authBinder.setExpanded("1".equals(uInfo.getCertification_expand()));
                        }
                    }
                    // The cache writes must run before the next page open reads them in
                    // loadCachedUser; the preference writes in saveUserSettings affect section
                    // order only on that next open.
                    uInfo.setFromCache(false);
                    saveUserExtCache(uInfo);
                    saveBeLightCache(uInfo);
                    saveCertificationCache(uInfo);
                    saveBasicCache(uInfo);
                    saveSloganCache(uInfo);
                    saveFitDegreeCache(uInfo);
                    saveAudioRoomCache(uInfo);
                    savePrivateLiveCache(uInfo);
                    saveShowSwitches(uInfo);
                    saveUserSettings(uInfo);
                }
                // A null profile still reaches bindUserInfo, which then clears the header state.
                bindUserInfo(uInfo);
                // The introduce request and the deferred blog request happen once per fragment;
                // gifts and medals are re-requested on every user info reply unless the user has
                // hidden them.
                if (firstLoad) {
                    requestIntroduce();
                    firstLoad = false;
                }
                if (firstBottomLoad) {//首次加载后根据后台的顺序加载 动态
                    requestSortedData(false);
                    firstBottomLoad = false;
                }
                if (!CommonUtils.isInvisible(userInfo, "user_gift_invisible")){
                    requestGifts("0", "20");
                }
                if (!CommonUtils.isInvisible(userInfo, "user_medal_invisible")){
                    requestMedalList();
                }
                firstResponse = false;
                break;
            case 10:
                bindAlbum(true);
                break;
            // Gift replies carry optional gift wall settings. Each is type-checked before use, so
            // missing or unexpected values leave the earlier setting on giftBean.
            case 12:
                giftList = (List<MyGift>) result.get("result");
                Object showGiftwallObj = result.get("show_giftwall");
                if(showGiftwallObj instanceof String) {
                    String showGiftwall = (String) showGiftwallObj;
                    giftBean.setShow_giftwall(showGiftwall);
                }
                if (result.get("send_gift_tag") instanceof String) {
                    String sendGiftTag = (String) result.get("send_gift_tag");
                    giftBean.setSend_gift_tag(sendGiftTag);
                }
                if (result.get("send_gift_dialog") instanceof DialogButton) {
                    DialogButton sendGiftDialog = (DialogButton) result.get("send_gift_dialog");
                    giftBean.setSend_gift_dialog(sendGiftDialog);
                }
                if (result.get("current_browse_text") instanceof String) {
                    String currentBrowseText = (String) result.get("current_browse_text");
                    giftBean.setCurrent_browse_text(currentBrowseText);
                }
                if (result.get("show_current_browse") instanceof String) {
                    String showCurrentBrowse = (String) result.get("show_current_browse");
                    giftBean.setShow_current_browse(showCurrentBrowse);
                }
                onGiftsLoaded(giftList);
                break;
            // Blog replies rebind the row and refresh it in place when it is already visible.
            case 13:
                ArrayList<BlogBaseEntity> list = (ArrayList<BlogBaseEntity>) result.get("list");
                String count = (String) result.get("count");
                bindBlogList(list, count, true);
                break;
            default:
                break;
        }
    }

    /**
     * The album bean is owned by the host activity, so this does nothing under any other host. The
     * row lists this user's AlbumDao entries with their count, and the header gets the same list.
     * Your own profile always shows the row with an empty UserAlbumInfo at index 0.
     */
    private void bindAlbum(boolean refresh) {
        UserInfoDetailActivity activity;
        if (getActivity() instanceof UserInfoDetailActivity) {
            activity = (UserInfoDetailActivity) getActivity();
            activity.albumBean.getUserinfoImageBeans().clear();
            ArrayList albumInfos = AlbumDao.queryList(UserAlbumInfo.class, targetUserId);
            headerView.getUserinfoHeaderBean().setUserAlbumInfos(albumInfos);
            if (albumInfos != null && albumInfos.size() > 0) {
                activity.albumBean.setTitle("个人相册");
                activity.albumBean.setValue(String.valueOf(albumInfos.size()));
                activity.albumBean.setUserinfoImageBeans(albumInfos);
                activity.albumBean.setDataFilled(true);
            } else {
                activity.albumBean.setDataFilled(false);
            }

            if (CommonUtils.isCurrentUser(targetUserId)) {
                activity.albumBean.setTitle("个人相册");
                UserAlbumInfo emptyAlbum = new UserAlbumInfo();
                activity.albumBean.getUserinfoImageBeans().add(0, emptyAlbum);
                activity.albumBean.setDataFilled(true);
            }
            if (refresh) {
                refreshItems();
            }
        }
    }

    /**
     * Routes typed results. Guard results are stored and bound. Medal results are stored, bound,
     * cached, and scroll the list to the top unless refreshUser has run for this fragment.
     * Profile-save results apply the pending edit and rebind only the edited row.
     */
    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof GuardBean) {
            guardBean = (GuardBean) baseBean;
            onGuardChanged(guardBean);
        } else if (baseBean instanceof GetMedalListUserAsyncTask.MedalListBean) {
            medalListBean = (GetMedalListUserAsyncTask.MedalListBean) baseBean;
            onMedalLoaded(medalListBean);
            if(!pendingRefresh) {
                recyclerView.scrollToPosition(0);
                pendingRefresh = false;
            }
            saveMedalCache();
        } else if (baseBean instanceof SetUserInfoBean) {
            // On success the edited field is copied onto userInfo, which is then saved to the user
            // cache and published as ApplicationBase.userInfo, so other screens see the change
            // without a reload. The server's message is shown whatever the errno.
            if (baseBean.getErrno() == 0) {
                if (userInfo != null && pendingUserInfo != null) {
                    if (pendingEditCode == labelEditCode) {
                        userInfo.setExt_tags(pendingUserInfo.getExt_tags());
                    }
                    if (pendingEditCode == signEditCode) {
                        userInfo.setSigntext(pendingUserInfo.getSigntext());
                    }
                }
                new UserCacheManager().saveUserInfo(userInfo);
                ApplicationBase.userInfo = userInfo;
                syncUserToActivity();
                if (adapter != null && pendingEditCode != -1) {
                    if (pendingEditCode == labelEditCode) {
                        bindLabel(userInfo);
                    }
                    if (pendingEditCode == signEditCode) {
                        bindSignText(userInfo);
                    }
                    refreshItems();
                }
            }
            if (!TextUtils.isEmpty(baseBean.getContent())) {
                ToastUtils.showResultToast(baseBean.getContent());
            }
        }
    }

    /**
     * Stores the layout settings that initPageData and bindAuth read on the next open. On your own
     * profile it also stores the ring and car data read by loadItemData, with an empty ring image
     * when no icon is sent.
     */
    private void saveUserSettings(UserInfo data) {
        PreferenceManager2.getInstance().putString("common_KEY_USERINFO_INTRODUCE_STYLE", data.getUserpage_introduce_style());
        PreferenceManager2.getInstance().putString("common_KEY_USERINFO_INTRODUCE_INFO", data.getUserpage_introduce_material_style());
        PreferenceManager2.getInstance().putString("common_KEY_USERINFO_TEXT_COLOR", data.getUserpage_text_color());
        PreferenceManager2.getInstance().putString("common_KEY_USERINFO_AUTH_STYLE", data.getUserpage_auth_style());
        PreferenceManager2.getInstance().putString("common_KEY_USERINFO_BOTTOM_SHOW_CALL", StringUtils2.emptyIfNull(data.getShow_call_btn()));
        PreferenceManager2.getInstance().putString("common_KEY_USERINFO_EXPAND_AUTH", StringUtils2.emptyIfNull(data.getCertification_expand()));

        if (CommonUtils.isCurrentUser(targetUserId)) {
            UserInfoItemData itemData = new UserInfoItemData();
            itemData.setRingTag(data.getTag_ring());
            itemData.setCarTag(data.getTag_car());
            if (data.getRing_info() != null && StringUtils2.isNotEmpty(data.getRing_info().getMy_icon_image())) {
                itemData.setRingImage(data.getRing_info().getMy_icon_image());
            }else {
                itemData.setRingImage("");
            }

            if (data.getRing_info() != null) {
                itemData.setRingText(data.getRing_info().getText());
            }

            PreferenceManager2.getInstance().putString("common_KEY_USERINFO_ITEM_DATA" + AppSession.getInstance().getUserId(),
                    jsonParser.toJsonString(itemData));
        }
    }

    /**
     * Stores the two nickname switches read back by bindNicknameTop and bindBasicInfo for cached
     * profiles.
     */
    private void saveShowSwitches(UserInfo data) {
        String shwoNameTop = data.getShow_nickname_top();
        UserServerDataDao.getInstance().addOrUpdate(StringUtils2.emptyIfNull(targetUserId), "show_nickname_top", StringUtils2.emptyIfNull(shwoNameTop));
        String showNameBasic = data.getShow_nikcname_in_basic_info();
        UserServerDataDao.getInstance().addOrUpdate(StringUtils2.emptyIfNull(targetUserId), "show_nikcname_in_basic_info", StringUtils2.emptyIfNull(showNameBasic));
    }

    /**
     * This and the cache writers that follow always write their key, using "" when the server
     * sends nothing, so a value removed on the server does not survive in the cache.
     */
    private void savePrivateLiveCache(UserInfo data) {
        String json = "";
        if (data != null && data.getPrivate_live() != null) {
            json = jsonParser.toJsonString(data.getPrivate_live());
        }
        UserServerDataDao.getInstance().addOrUpdate(StringUtils2.emptyIfNull(targetUserId), "private_live", StringUtils2.emptyIfNull(json));
    }

    private void saveAudioRoomCache(UserInfo data) {
        String json = "";
        if (data != null && data.getAudio_room() != null) {
            json = jsonParser.toJsonString(data.getAudio_room());
        }
        UserServerDataDao.getInstance().addOrUpdate(StringUtils2.emptyIfNull(targetUserId), "audio_room", StringUtils2.emptyIfNull(json));
    }

    private void saveFitDegreeCache(UserInfo data) {
        String json = "";
        if (data.getHehun_info() != null) {
            json = jsonParser.toJsonString(data.getHehun_info());
        }
        UserServerDataDao.getInstance().addOrUpdate(StringUtils2.emptyIfNull(targetUserId), "fit_degree", StringUtils2.emptyIfNull(json));
    }

    /**
     * Always stores a JSON object, even when every be-lit field is empty; bindHeader uses it only
     * when the stored title is non-empty.
     */
    private void saveBeLightCache(UserInfo data) {
        UserHonor userHonor = new UserHonor();
        userHonor.setClick_tag(data.getBe_light_tag());
        userHonor.setTitle(data.getBe_light_desc());
        userHonor.setValue(data.getBe_light_num());
        String json = new GsonParser().toJsonString(userHonor);
        UserServerDataDao.getInstance().addOrUpdate(StringUtils2.emptyIfNull(targetUserId), "be_light_data", StringUtils2.emptyIfNull(json));
    }

    /**
     * Stores the plain slogan URLs, not JSON, under two keys that bindSlogan reads back.
     */
    private void saveSloganCache(UserInfo data) {
        String json = "";
        if (!TextUtils.isEmpty(data.getUser_slogan_imageurl())) {
            json = data.getUser_slogan_imageurl();
        }
        UserServerDataDao.getInstance().addOrUpdate(StringUtils2.emptyIfNull(targetUserId), "slogan_image", StringUtils2.emptyIfNull(json));

        String json2 = "";
        if (!TextUtils.isEmpty(data.getSlogan_svga())) {
            json2 = data.getSlogan_svga();
        }
        UserServerDataDao.getInstance().addOrUpdate(StringUtils2.emptyIfNull(targetUserId), "slogan_svga_image", StringUtils2.emptyIfNull(json2));
    }

    private void saveBasicCache(UserInfo data) {
        String json = "";
        if (data.getBasic_info() != null) {
            json = jsonParser.toJsonString(data.getBasic_info());
        }
        UserServerDataDao.getInstance().addOrUpdate(StringUtils2.emptyIfNull(targetUserId), "basic_info", StringUtils2.emptyIfNull(json));
    }

    private void saveCertificationCache(UserInfo data) {
        String jsonInfo = "";
        if (ListUtils.isNotEmpty(data.getCertification_info())) {
            jsonInfo = jsonParser.toJsonString(data.getCertification_info());
        }
        UserServerDataDao.getInstance().addOrUpdate(StringUtils2.emptyIfNull(targetUserId), "certification_info", StringUtils2.emptyIfNull(jsonInfo));
        String jsonList = "";
        if (ListUtils.isNotEmpty(data.getCertification_list())) {
            jsonList = jsonParser.toJsonString(data.getCertification_list());
        }
        UserServerDataDao.getInstance().addOrUpdate(StringUtils2.emptyIfNull(targetUserId), "certification_details_info", StringUtils2.emptyIfNull(jsonList));
    }

    /**
     * Collects the fields that bindCachedUser restores into one ext bean under the "userinfo" key.
     * The ID saved here is the basic info id that bindBaseMessage shows for cached profiles.
     */
    private void saveUserExtCache(UserInfo data) {
        UserExtBean extBean = new UserExtBean();
        extBean.setDistance(StringUtils2.emptyIfNull(data.getDistance()));
        extBean.setZan_sum(StringUtils2.emptyIfNull(data.getPraise_sum()));
        UserInfo.BasicInfo basicInfo = data.getBasic_info();
        if (basicInfo != null) {
            extBean.setUsername(StringUtils2.emptyIfNull(basicInfo.getId()));
        }
        extBean.setLike_sum(StringUtils2.emptyIfNull(data.getLike_sum()));
        extBean.setUserSuperNumber(data.getSuper_number());
        extBean.setUserIconLists(data.getIcon_list());
        extBean.setAvatarFrameBean(data.getAvatar_frame());
        extBean.setShow_user_more_follow(data.getShow_user_more_follow());
        extBean.setShow_userinfo_more_page(data.getShow_userinfo_more_page());
        extBean.setLive_text(data.getLive_text());
        extBean.setLabel_title(data.getLabel_title());
        extBean.setFollow_room(data.getFollow_room());
        extBean.setAuction_relation(data.getAuction_relation());
        extBean.setAuction_relation_default(data.getAuction_relation_default());
        String json = jsonParser.toJsonString(extBean);
        UserServerDataDao.getInstance().addOrUpdate(StringUtils2.emptyIfNull(targetUserId), "userinfo", StringUtils2.emptyIfNull(json));
    }

    /**
     * Stores only replies with errno 0, so loadCachedMedal never sees a failed reply.
     */
    private void saveMedalCache() {
        String json = "";
        BaseBean baseBean = medalListBean;
        if (baseBean != null && baseBean.errno == 0) {
            json = jsonParser.toJsonString(baseBean);
        }
        UserServerDataDao.getInstance().addOrUpdate(StringUtils2.emptyIfNull(targetUserId), "medal", StringUtils2.emptyIfNull(json));
    }

    /**
     * The floating red packet icon triggers the same action as the title bar's edit control.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.red_packet_btn:
                titleView.clickEdit();
                break;
            default:
                break;
        }
    }

    /**
     * After a one-second delay, shows the red packet inside the host's red_wrapper container.
     * Packets with red_packet_new "1" use the newer fragment class; both are tagged and
     * back-stacked by class name, so the close callback (flag 1) can find and remove them.
     * commitAllowingStateLoss is used because the delayed task may run after the host has saved
     * its state. Any exception is reported through BuglyHelper.
     */
    private void showRedPacket(final LiveRedPacket redPacket) {
        if (redPacket == null) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getActivity() instanceof UserInfoDetailActivity) {
                        UserInfoDetailActivity activity = (UserInfoDetailActivity) getActivity();
                        final FrameLayout fl = activity.findViewById(R.id.red_wrapper);
                        fl.setVisibility(View.VISIBLE);
                        if (redPacket != null && "1".equals(redPacket.getRed_packet_new())) {
                            SystemRedPacketShowFragmentNew fragment = new SystemRedPacketShowFragmentNew();
                            fragment.setCallback(new ResultCallback() {
                                @Override
                                public void callback(int flag, Object object) {
                                    if (flag == 1) {
                                        Fragment systemRedPacket = activity.getSupportFragmentManager().findFragmentByTag(SystemRedPacketShowFragmentNew.class.getName());
                                        if (systemRedPacket != null) {
                                            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                                            fragmentTransaction.remove(systemRedPacket);
                                            fragmentTransaction.commitAllowingStateLoss();
                                        }
                                        fl.setVisibility(View.GONE);
                                        redPacketShowing2 = false;
                                    }
                                }

                                @Override
                                public void callback(int flag, Object object1, Object object2, Object object3) {

                                }
                            });
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("redPacket", redPacket);
                            fragment.setArguments(bundle);
                            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.add(R.id.red_wrapper, fragment, SystemRedPacketShowFragmentNew.class.getName()).addToBackStack(SystemRedPacketShowFragmentNew.class.getName());
                            fragmentTransaction.commitAllowingStateLoss();
                        } else {
                            SystemRedPacketShowFragment fragment = new SystemRedPacketShowFragment();
                            fragment.setCallback(new ResultCallback() {
                                @Override
                                public void callback(int flag, Object object) {
                                    if (flag == 1) {
                                        Fragment systemRedPacket = activity.getSupportFragmentManager().findFragmentByTag(SystemRedPacketShowFragment.class.getName());
                                        if (systemRedPacket != null) {
                                            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                                            fragmentTransaction.remove(systemRedPacket);
                                            fragmentTransaction.commitAllowingStateLoss();
                                        }
                                        fl.setVisibility(View.GONE);
                                        redPacketShowing2 = false;
                                    }
                                }

                                @Override
                                public void callback(int flag, Object object1, Object object2, Object object3) {

                                }
                            });
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("redPacket", redPacket);
                            fragment.setArguments(bundle);
                            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.add(R.id.red_wrapper, fragment, SystemRedPacketShowFragment.class.getName()).addToBackStack(SystemRedPacketShowFragment.class.getName());
                            fragmentTransaction.commitAllowingStateLoss();
                        }
                        // The wrapper is moved out of its parent and re-added over the whole
                        // content view (-1 is MATCH_PARENT), so the red packet overlays the entire
                        // screen.
                        ViewGroup p = (ViewGroup) fl.getParent();
                        if (p != null){
                            p.removeView(fl);
                        }
                        activity.addContentView(fl, new FrameLayout.LayoutParams(-1, -1));
                        redPacketShowing2 = true;
                    }
                }catch (Exception e){
                    BuglyHelper.reportError("红包显示异常=="+e.getLocalizedMessage());
                }
            }
        }, 1000L);
    }

    /**
     * Releases the bottom bars, title bar events, header animation and banner, and the video
     * controller. The voice signature player is stopped only when the page is not being left
     * through onPageLeave.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        bottomView.release();
        bottomView2.onDetach();
        bottomView3.release();
        titleView.unregisterEvents();
        if (headerView != null) {
            if (headerView.getUserinfoHeaderBean().getWatch_angle() != null) {
                headerView.getUserinfoHeaderBean().getWatch_angle().setAnimPlay(-1);
            }
            headerView.getUserinfoHeaderBean().setDestroy(true);
            headerView.releaseBanner();
        }
        if (!leavingPage) {
            if (headerView != null
                    && headerView.getUserinfoSignSoundView() != null) {
                headerView.getUserinfoSignSoundView().stopPlayer();
            }
        }
        videoController.release();
        Logger.info("UserInfoDetailFragment3", "onDestroy");
    }

    /**
     * Handled only when hosted in UserInfoDetailActivity. Most codes re-request one part of the
     * page; several only refresh when the page shows your own profile. Others adjust counters or
     * fields on the beans in place and then refresh the list.
     */
    public void onFragmentMessageEvent(EventMessage<Object> eventMessage) {
        UserInfoDetailActivity activity;
        if (getActivity() instanceof UserInfoDetailActivity) {
            activity = (UserInfoDetailActivity) getActivity();
            String evId = eventMessage.getEventCode();
            switch (evId) {
                case "EVENT_CODE_0009": //更新礼物
                    requestGifts("0", "20");
                    break;
                case "EVENT_CODE_0010": //更新动态
                    requestBlogList();
                    break;
                case "EVENT_CODE_0011":
                    refreshUser();
                    break;
                // Both codes refresh only your own profile; the session id is compared without a
                // null guard here, unlike the 0069 case below.
                case "EVENT_CODE_0130":
                case "nearby_EVENT_CODE_028":
                    if (AppSession.getInstance().getUserId().equals(targetUserId)){
                        refreshUser();
                    }
                    break;
                case "EVENT_CODE_0069":
                    if (StringUtil2.nullToEmpty(AppSession.getInstance().getUserId()).equals(targetUserId)){
                        refreshUser();
                    }
                    break;
                case "EVENT_CODE_0067":
                    if (eventMessage.getData() instanceof String) {
                        String type = (String) eventMessage.getData();
                        // "all" hides the floating red packet icon for good, and
                        // "introduce_myself" re-requests the introduce row; after either, your own
                        // profile is refreshed.
                        switch (type) {
                            case "all":
                                redPacketIcon.setVisibility(View.GONE);
                                redPacketShowing = false;
                                break;
                            case "introduce_myself":
                                requestIntroduce();
                                break;
                            default:
                                break;
                        }
                        if (StringUtil2.nullToEmpty(AppSession.getInstance().getUserId()).equals(targetUserId)) {
                            refreshUser();
                        }
                    }
                    break;
                case "EVENT_CODE_0021":
                    if (eventMessage.getData() instanceof EventData) {
                        EventData eventData = (EventData) eventMessage.getData();
                        // Index 0 bumps the profile's picture count, treating an empty count as
                        // "0", so "" becomes "1". Any other index is shifted down by one and
                        // written back into the event, then used as a position in the activity's
                        // album list, where type 1 increments the share count and type 2 the
                        // praise count.
                        if (eventData.getIndex() == 0) {
                            if (userInfo != null) {
                                String countStr = !TextUtils.isEmpty(userInfo.getPictrues()) ? userInfo.getPictrues() : "0";
                                long count = Long.parseLong(countStr) + 1;
                                userInfo.setPictrues(String.valueOf(count));
                            }
                        } else {
                            int position = eventData.getIndex() - 1;
                            eventData.setIndex(position);
                            if (CollectionUtils.isNotEmpty(activity.albumBean.getUserinfoImageBeans()) && activity.albumBean.getUserinfoImageBeans().size() > position
                                    && activity.albumBean.getUserinfoImageBeans().get(position) instanceof DragUserAlbumInfo) {
                                DragUserAlbumInfo userAlbumInfo = (DragUserAlbumInfo) activity.albumBean.getUserinfoImageBeans().get(position);
                                switch (eventData.getType()) {
                                    case 1://分享
                                        String count = !TextUtils.isEmpty(userAlbumInfo.share) ? userAlbumInfo.share : "0";
                                        int value = Integer.parseInt(count) + 1;
                                        userAlbumInfo.share = String.valueOf(value);
                                        break;
                                    case 2://赞
                                        userAlbumInfo.m_praiseCount += 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                    break;
                case "EVENT_CODE_0135":
                    if (eventMessage.getData() instanceof String) {
                        String userid = (String) eventMessage.getData();
                        if (userid.equals(targetUserId)) {
                            refreshUser();
                        }
                    }
                    break;
                case "EVENT_CODE_0190":
                    if (eventMessage.getData() instanceof String) {
                        String userid = (String) eventMessage.getData();
                        if (userid.equals(targetUserId)) {
                            if (CommonUtils.isInvisible(userInfo, "user_medal_invisible")){ //隐藏勋章墙
                            } else {
                                requestMedalList();
                            }
                        }
                    }
                    break;
                case "EVENT_CODE_0016": //关注状态更新
                    if (eventMessage.getData() instanceof FocusStatusData) {
                        FocusStatusData focusStatusData = (FocusStatusData) eventMessage.getData();
                        // Follow updates for other users end the whole handler early; a matching
                        // one updates the title bar and the message row.
                        if (targetUserId != null && !targetUserId.equals(focusStatusData.getUserId()))
                            return;
                        boolean isFollowed = focusStatusData.isFollowed();
                        if (titleView != null) {
                            titleView.setFollowed(isFollowed);
                        }
                        messageBean.setFollowed(isFollowed);
                        if (adapter != null) {
                            refreshItems();
                        }
                    }
                    break;
                case "EVENT_CODE_0041":
                    if (eventMessage.getData() instanceof UserInfo) {
                        // The local variable shadows the field, so the field is reached through
                        // the outer class name. The first header photo is treated as the avatar
                        // and gets the new URLs as well. The follow-up event is sent even when
                        // nothing local was updated.
                        UserInfo userInfo = (UserInfo) eventMessage.getData();
                        if (headerView.getUserinfoHeaderBean() != null && adapter != null) {
                            if (UserInfoDetailFragment3.this.userInfo != null) {
                                UserInfoDetailFragment3.this.userInfo.setAvatar_large(StringUtil2.nullToEmpty(userInfo.getAvatar_large()));
                                UserInfoDetailFragment3.this.userInfo.setAvatar(StringUtil2.nullToEmpty(userInfo.getAvatar()));
                                headerView.getUserinfoHeaderBean().setAvatar_large(StringUtil2.nullToEmpty(userInfo.getAvatar_large()));
                                headerView.getUserinfoHeaderBean().setAvatar(StringUtil2.nullToEmpty(userInfo.getAvatar()));
                                if (ListUtils.isNotEmpty(headerView.getUserinfoHeaderBean().getPhotos())) {
                                    UserAlbumInfo album = headerView.getUserinfoHeaderBean().getPhotos().get(0);
                                    album.m_icoNetWorkUrl = StringUtil2.nullToEmpty(userInfo.getAvatar());
                                    album.m_imageNetWorkUrl = StringUtil2.nullToEmpty(userInfo.getAvatar_large());
                                }
                                headerView.bindAvatarOrPhotos();
                                headerView.bindUserInfo();
                            }
                        }

                        EventBus2.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_002"));
                    }
                    break;
                case "nearby_EVENT_CODE_009": //被喜欢数增加
                    if (eventMessage.getData() instanceof LikeMeMessage) {
                        LikeMeMessage likeMeMessage = (LikeMeMessage) eventMessage.getData();
                        if (StringUtils2.emptyIfNull(targetUserId).equals(likeMeMessage.getToUserId())) {
                            if (headerView != null) {
                                headerView.increaseHonorValue(likeMeMessage.getNum());
                            }
                            // Adds the event's count to the stored like count, treating empty or
                            // non-numeric values as 0, for example "12" plus "3" gives "15".
                            if (StringUtils2.isNotEmpty(likeMeMessage.getNum())) {
                                String beLove = messageBean.getBeLove();
                                int loveNum = 0;
                                if (StringUtils2.isNotEmpty(beLove)) {
                                    loveNum = StringUtil2.parseIntOrZero(beLove);
                                }
                                loveNum += StringUtil2.parseIntOrZero(likeMeMessage.getNum());
                                messageBean.setBeLove(String.valueOf(loveNum));
                                if (adapter != null) {
                                    refreshItems();
                                }

                            }
                        }
                    }
                    break;
                case "nearby_EVENT_CODE_010":
                    needRefresh = true;
                    break;
                case "EVENT_CODE_0090":
                    //语音签名停止播放
                    if (headerView != null && headerView.getUserinfoSignSoundView() != null) {
                        headerView.getUserinfoSignSoundView().stopPlayer();
                    }
                    break;
                case "EVENT_CODE_0125":
                    // Applies a new fit-degree result only when it is for this user and the
                    // profile already has hehun info; it is cached so a later cached load shows
                    // the same state.
                    if (eventMessage.getData() instanceof UserFitDegreeBean) {
                        UserFitDegreeBean fitInfo = (UserFitDegreeBean) eventMessage.getData();
                        if (StringUtils2.isNotEmpty(fitInfo.getUserId())) {
                            if (fitInfo.getUserId().equals(targetUserId) && userInfo.getHehun_info() != null) {
                                userInfo.setHehun_info(fitInfo);
                                saveFitDegreeCache(userInfo);
                                bindFitDegree(userInfo);
                                refreshItems();
                            }
                        }
                    }
                    break;
                case "EVENT_CODE_0028":
                    // The pair's second value is the user id and its first the new remark. The
                    // title bar is rebound and the red packet icon repositioned, and the basic
                    // info row updates its name only when it shows one.
                    if(eventMessage.getData() instanceof StringPair) {
                        StringPair sp = (StringPair) eventMessage.getData();
                        if(userInfo != null && StringUtil2.nullToEmpty(sp.getSecond()).equals(userInfo.getUserid())) {
                            userInfo.setRemark(StringUtil2.nullToEmpty(sp.getFirst()));
                            titleView.setData(userInfo);
                            applyTitleLayout();
                            if(tagBean != null && tagBean.isShowName()) {
                                String name = !TextUtils.isEmpty(userInfo.getRemark()) ? userInfo.getRemark() : StringUtil2.nullToEmpty(userInfo.getNickname());
                                tagBean.setNickName(name);
                                refreshItems();
                            }
                        }
                    }
                    break;
                case "EVENT_CODE_0049":
                    showRedPacket((LiveRedPacket) eventMessage.getData());
                    break;
                case "EVENT_CODE_0068":
                    requestIntroduce();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Binds the guard reply and rebuilds the list so the guard row can appear or disappear.
     */
    private void onGuardChanged(GuardBean guardBean) {
        bindGuard(guardBean);
        refreshItems();
    }

    /**
     * 分发触摸事件
     */
    public void dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDown = true;
        }
    }

    /**
     * Pauses video and stops the icon list carousel only when it is showing; onResume mirrors
     * this.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (videoController != null) {
            videoController.pause();
        }
        if (iconListView != null && iconListView.getVisibility() == View.VISIBLE) {
            iconListView.stopAutoPlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A refresh requested while paused is carried out once here.
        if(needRefresh) {
            refreshUser();
            needRefresh = false;
        }
        if (videoController != null) {
            videoController.resume();
        }
        if (iconListView != null && iconListView.getVisibility() == View.VISIBLE) {
            iconListView.startAutoPlay();
        }
    }

    /**
     * Must be called before onCreateView, because targetUserId and avatarUrl are read while the
     * views and sections are built; pageType is not stored.
     */
    public void setUserParams(String avatar, String userid, String source, int pageType) {
        this.avatarUrl = StringUtil2.nullToEmpty(avatar);
        this.targetUserId = userid;
        this.sourceTag = source;
    }

    /**
     * Marks the page as being left so onDestroy keeps the voice signature player, broadcasts
     * EVENT_CODE_0008, resets all three bottom bars, and hands the current profile on with
     * EVENT_CODE_0040.
     */
    public void onPageLeave() {
        leavingPage = true;
        EventMessage message = new EventMessage<>();
        message.setEventCode("EVENT_CODE_0008");
        EventBus2.getInstance().sendEvent(message);
        bottomView.reset();
        bottomView2.reset();
        bottomView3.reset();
        if (userInfo != null) {
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0040", userInfo));
        }
    }
    /**
     * Public flag set true once the red packet wrapper has been added and false when its fragment
     * reports flag 1.
     */
    public boolean redPacketShowing2 = false;
}
