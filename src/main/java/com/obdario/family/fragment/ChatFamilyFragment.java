/*
 * Builds the family chat screen: a horizontal strip of chat-square rooms, an ad banner card, a
 * head view for the user's own family, and a tabbed ViewPager of family lists. On its first view
 * creation it attaches a presenter, renders cached ad, family-list and room data, and then
 * requests fresh data, so cached content shows before the network answers. Presenter callbacks and
 * one FamilyListAsyncTask result update the views and write the caches that the next launch reads.
 * Lazy visibility, audio pause and resume, and three activity broadcasts start, stop or trigger
 * refreshes. Each render that changes section visibility ends in refreshLayoutMargins.
 */
package com.obdario.family.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.utils.DataListUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.luck.picture.lib.R;
import com.obdario.accost.cache.AfterConfigStore;
import com.obdario.discover.airdrop.AirdropManager;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.chat.adapter.ChatSquareOfficialAdapter;
import com.obdario.chat.data.bean.ChatSquareListBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.view.ChatSquareFullDialog;
import com.obdario.chatroom.entity.CheckJoinRoomBean;
import com.obdario.chatroom.entity.binder.FamilyListFrameLayout;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.family.View.FamilyListHeadView;
import com.obdario.family.activity.FamilyCreateActivity;
import com.obdario.family.asynctask.FamilyListAsyncTask;
import com.obdario.family.common.AdInfoImageLoader;
import com.obdario.family.data.bean.AdFamilyBean;
import com.obdario.family.data.bean.FamilyCheckbean;
import com.obdario.family.data.bean.FamilyListBean;
import com.obdario.family.dialog.CustomFamilyRecommendDialog;
import com.obdario.family.entity.FamilyInfoMembers;
import com.obdario.family.contract.FamilyListView;
import com.obdario.family.contract.FamilyPresenter;
import com.obdario.family.contract.FamilyView;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.remote.CheckJoinRoomTask;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.youth.banner.BannerRight;
import com.youth.banner.c.b;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class ChatFamilyFragment extends BaseLazyFragment implements AscTaskCallback, FamilyListView, b {
    /**
     * Assigned only through setPresenter; every use below checks it for null first.
     */
    FamilyView                    presenter;
    private RecyclerView          recyclerView;
    private CardView              adCard;
    private RensaVioTabLayout       tabLayout;
    private ViewPager             viewPager;
    private BannerRight           banner;
    public  FamilyListHeadView    familyHeadView;
    private View                  spaceView;
    private View                  dividerView;
    private ChatSquareOfficialAdapter officialAdapter;
    /**
     * Converted to pixels once, when the field is set; at a density of 2.0, 20dp becomes 40px,
     * 11dp becomes 22px and 5dp becomes 10px.
     */
    int topMarginPx         = DensityUtils.dp2px(ApplicationBase.instance, 20);
    int bottomMarginPx      = DensityUtils.dp2px(ApplicationBase.instance, 11);
    int smallBottomMarginPx = DensityUtils.dp2px(ApplicationBase.instance, 5);
    private AdFamilyBean                adFamilyBean;
    /**
     * One page per kept tab title, with the list index equal to the pager and tab position.
     * bindFamilyList rebuilds it, and the room timer reads it from its own thread.
     */
    private ArrayList<FamilyListFrameLayout> layouts             = new ArrayList();
    /**
     * officialAdapter holds this same list instance, so renders clear and refill it in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<ChatSquareListBean.RoomListBean> roomList       = new ArrayList();
    /**
     * The last rendered square response; onRoomClick takes the full-room popup from it.
     */
    private ChatSquareListBean               squareBean;
    /**
     * Type of the selected page. bindFamilyList sets it to page 0, page selection updates it, and
     * the backgroundOn broadcast sends it in an event.
     */
    private       String     currentType;
    private       GsonParser jsonParser       = new GsonParser();
    /**
     * Starts at -1 and is set only by cache binds, so the first network bind without an earlier
     * cache bind always posts the change event.
     */
    private       int        headVisibleState = -1; //1可见 0不可见
    /**
     * True when the last bind found no own family or no members; read by the host activity through
     * isNoMyFamily.
     */
    private       boolean                  noMyFamily          = false;
    /**
     * Becomes true once the first lazy visibility has started the family-list task; until then
     * refreshFamily reloads only the room strip.
     */
    private boolean listRequested = false;
    /**
     * Set by the lazy visibility callbacks; the timer task and the backgroundOn branch do nothing
     * while it is false.
     */
    private boolean pageVisible   = false;
    private Timer     roomTimer;
    private TimerTask roomTimerTask;
    /**
     * Registered on the host activity in onCreateView and unregistered in onDestroy.
     */
    private BroadcastReceiver headerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastActions.familyTickOut.equals(intent.getAction())) {
                String messageroomid = intent.getStringExtra("messageroomid");
                // A tick-out for some other room id, or one with an empty id, is ignored.
                if (StringUtils2.isNotEmpty(messageroomid) && messageroomid.equals(ApplicationBase.getFamilyMessageRoomId())) {
                    refreshFamily();
                }
            } else if (BroadcastActions.familyQuit.equals(intent.getAction())) {
                refreshFamily();
            } else if (BroadcastActions.backgroundOn.equals(intent.getAction())) {
                // backgroundOn is acted on only while this page is visible and, when the host is
                // RecentChatActivityNew, only while that activity is in the foreground.
                if (!pageVisible) {
                    return;
                }

                // 通用Activity子类需要判断当前是否处于前台可见状态
                if (getActivity() instanceof RecentChatActivityNew && !((RecentChatActivityNew) getActivity()).isForeground) {
                    return;
                }

                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0220", currentType));
            }
        }
    };

    /**
     * Pager item clicks have no effect here; banner clicks go to OnBannerClick.
     */
    @Override
    public void onPagerItemClick(View pagerView, PagerAdapter pagerAdapter, int position) {

    }

    /**
     * Sets spacing among the room strip (recyclerView), the family head, the ad card, the divider
     * and the space view. It starts from the all-visible defaults and removes spacing for hidden
     * sections. Example: strip hidden, head and ad shown gives no divider, head top margin 0, ad
     * bottom margin bottomMarginPx, and the space view stays. Strip and head hidden with the ad
     * shown gives the small ad margin and hides both the divider and the space view.
     */
    private void refreshLayoutMargins() {
        spaceView.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) familyHeadView.getLayoutParams();
        layoutParams.topMargin = topMarginPx;

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) adCard.getLayoutParams();
        layoutParams2.bottomMargin = bottomMarginPx;
        // With all three sections hidden, the separators collapse and the ad card keeps no bottom
        // margin.
        if (recyclerView.getVisibility() != View.VISIBLE && familyHeadView.getVisibility() != View.VISIBLE && adCard.getVisibility() != View.VISIBLE) {
            dividerView.setVisibility(View.GONE);
            spaceView.setVisibility(View.GONE);

            layoutParams2.bottomMargin = 0;
        } else {
            if (recyclerView.getVisibility() != View.VISIBLE && familyHeadView.getVisibility() != View.VISIBLE) {
                layoutParams2.bottomMargin = smallBottomMarginPx;
            }

            if (recyclerView.getVisibility() != View.VISIBLE) {
                dividerView.setVisibility(View.GONE);
                layoutParams.topMargin = 0;
            }
            if (familyHeadView.getVisibility() != View.VISIBLE) {
                spaceView.setVisibility(View.GONE);
            }
            // The divider stays only when the strip is shown and at least one of the head or ad is
            // shown beneath it.
            if (familyHeadView.getVisibility() != View.VISIBLE && adCard.getVisibility() != View.VISIBLE) {
                dividerView.setVisibility(View.GONE);
            }
        }

        // Setting the params back is what makes the changed margins take effect in layout.
        familyHeadView.setLayoutParams(layoutParams);
        adCard.setLayoutParams(layoutParams2);
    }

    /**
     * Full-room check before asking the server: unparsable counts become 0, so a count of "50"
     * with a max of "50", or two unparsable values (0 >= 0), count as full. Full rooms open the
     * square popup unless the room's nobility or admin flag is "1", and then return without
     * entering.
     */
    private void onRoomClick(final ChatSquareListBean.RoomListBean room) {
        if (StringUtil2.parseIntOrZero(room.getCount()) >= StringUtil2.parseIntOrZero(room.getMax_users())
                && !"1".equals(room.getIs_nobility())
                && !"1".equals(room.getIs_admin())) {
            if (squareBean != null && squareBean.getPopup() != null) {
                showPopupDialog(squareBean.getPopup());
            }
            return;
        }

        // The server decides entry: errno 0 enters the room. An error that carries a
        // CheckJoinRoomBean with data shows that popup. Any other non-null error goes to
        // handleErrorAction.
        CheckJoinRoomTask checkJoinRoomTask = new CheckJoinRoomTask(new AsyncTaskCallback<CheckJoinRoomBean>() {
            @Override
            public void doAfterAscTaskSuccess(CheckJoinRoomBean result) {
                if (result != null && result.getErrno() == 0) {
                    ChatRoomManager.getInstance().enterRoom(ChatFamilyFragment.this.getContext(), room.getRoom_id(), "", room.getName(), room.getBackgroud(), 1);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (result != null && result.getData() instanceof CheckJoinRoomBean) {
                    CheckJoinRoomBean checkJoinRoomBean = (CheckJoinRoomBean) result.getData();
                    if (checkJoinRoomBean.getData() != null) {
                        showPopupDialog(checkJoinRoomBean.getData());
                    } else {
                        handleErrorAction(result);
                    }
                } else if (result != null) {
                    handleErrorAction(result);
                }
            }
        }, room.getRoom_id());
        checkJoinRoomTask.start(new String[0]);
    }
    /**
     * Reads the JSON that onAdFamily stores; an empty value or a failed parse leaves the ad card
     * as it is.
     */
    private void loadAdCache() {
        String adFamilyStr = PreferenceManager2.getInstance().getString("KEY_AD_FAMILY_CACHE");
        if (!TextUtils.isEmpty(adFamilyStr)) {
            AdFamilyBean adInfo = jsonParser.parse(adFamilyStr, AdFamilyBean.class);
            if (adInfo != null) {
                showAdBanner(adInfo);
            }
        }
    }
    /**
     * Per-user cache of the family tab list. Malformed JSON is dropped silently, so a bad cache
     * only skips the cached render.
     */
    private void loadFamilyListCache() {
        String familyCacheJson =
                AfterConfigStore.forUser(ApplicationBase.getCurrentUserInfo().getUserid())
                        .getString("KEY_FAMILYLIST_TAB_CACHE_family");
        if (!TextUtils.isEmpty(familyCacheJson)) {
            try {
                // Parsed with Gson and bound with fromCache true, so no page fetches from the
                // network and the head visibility baseline is recorded.
                FamilyListBean cacheBean = new Gson().fromJson(familyCacheJson, FamilyListBean.class);
                bindFamilyList(cacheBean, true);
            } catch (JsonSyntaxException ignored) {}
        }
    }
    /**
     * Keeps the bean so that OnBannerClick indexes the same ad list the banner shows. A null bean,
     * missing data or an empty ad list hides the card.
     */
    private void showAdBanner(AdFamilyBean adFamilyBean) {
        this.adFamilyBean = adFamilyBean;
        if (adFamilyBean == null || adFamilyBean.getData() == null
                || !CollectionUtils.isNotEmpty(adFamilyBean.getData().getAd_info())) {
            adCard.setVisibility(View.GONE);
        } else {
            adCard.setVisibility(View.VISIBLE);
            banner.z(adFamilyBean.getData().getAd_info());
            banner.D();
        }

        refreshLayoutMargins();
    }
    /**
     * Cache binds record the head's visibility as the baseline. Network binds compare against it
     * and post an event to DiscoverFragment when it differs; the baseline itself is not updated by
     * network binds.
     */
    private void updateHeadVisibility(boolean fromCache) {
        if (fromCache) {
            headVisibleState = familyHeadView.getVisibility() == View.VISIBLE ? 1 : 0;
        } else {
            int currentHead = familyHeadView.getVisibility() == View.VISIBLE ? 1 : 0;
            if (headVisibleState != currentHead) {
                RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(5, null));
            }
        }
    }
    /**
     * Cached renders run first so the screen fills at once; the two presenter requests then
     * replace them when they answer.
     */
    private void loadInitialData() {
        loadFamilyListCache();
        loadAdCache();
        if (presenter != null) {
            presenter.loadAdFamily();
        }
        // When the per-user square JSON is absent, the room list AirdropManager holds is shown
        // instead; a stored JSON that fails to parse shows nothing.
        String chatSquareJson = AfterConfigStore.forUser(ApplicationBase.getCurrentUserInfo().getUserid()).getString("KEY_chat_square");
        if (!TextUtils.isEmpty(chatSquareJson)) {
            ChatSquareListBean chatSquareBean = new GsonParser().parse(chatSquareJson, ChatSquareListBean.class);
            if (chatSquareBean != null) {
                renderSquareList(chatSquareBean, true);
            }
        } else {
            renderCachedSquareList();
        }
        if (presenter != null) {
            // The "init" tag separates this first square request from the "refresh" one in
            // refreshFamily.
            presenter.loadChatSquare("init", "family");
        }
    }
    /**
     * Must run before loadInitialData, because every render below touches these views.
     */
    private void initViews() {
        initEmptyViews();
        recyclerView = mRootView.findViewById(R.id.recycler_view);
        adCard = (CardView) mRootView.findViewById(R.id.card_ad);
        familyHeadView = mRootView.findViewById(R.id.familyheadview);
        banner = mRootView.findViewById(R.id.banner);
        spaceView = mRootView.findViewById(R.id.view_space);
        dividerView = mRootView.findViewById(R.id.view_divider);

        banner.y(new AdInfoImageLoader());
        banner.B(this);
        // 隐藏指示点
        banner.setIndicatorWidth(0);
        banner.setIndicatorHeight(0);
        // 指示器位置
        banner.A(7);

        tabLayout = mRootView.findViewById(R.id.tabLayout);
        viewPager = mRootView.findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Guards against a selection event arriving while layouts is shorter than the
                // pager, for example during a rebind.
                if (position >= layouts.size()) {
                    return;
                }
                // With RecentChatActivityNew as host, the selected page runs checkRefresh and the
                // timer restarts, so its period counts from the selection. Other hosts load a page
                // only when its offset is still 0.
                if (getContext() instanceof RecentChatActivityNew) {
                    for (int i = 0; i < layouts.size(); i++) {
                        if (i == position) {
                            layouts.get(position).checkRefresh();
                        }
                    }
                    startRoomTimer();
                } else if (layouts.get(position).getOffset() == 0) {
                    layouts.get(position).getFamilyList();
                }
                currentType = layouts.get(position).getType();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initRecyclerView();
    }
    /**
     * Horizontal strip of room cards backed by roomList.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        officialAdapter = new ChatSquareOfficialAdapter(R.layout.item_chat_square_room_card, roomList);
        recyclerView.setAdapter(officialAdapter);
        officialAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Null entries in the adapter data are ignored on click.
                if (adapter.getData().get(position) != null) {
                    ChatSquareListBean.RoomListBean roomListBean = (ChatSquareListBean.RoomListBean) adapter.getData().get(position);
                    onRoomClick(roomListBean);
                }
            }
        });
    }
    private void initEmptyViews() {
    }

    /**
     * Releases each non-null page; the caller clears the list afterwards.
     */
    private void recycleLayouts() {
        if (CollectionUtils.isNotEmpty(layouts)) {
            for (FamilyListFrameLayout layout : layouts) {
                if (layout != null) {
                    layout.release();
                }
            }
        }
    }

    /**
     * Built on the top activity from ActivityStack rather than on this fragment's context. A
     * String result from the dialog is opened as a URL; results of other types are ignored.
     */
    private void showPopupDialog(DialogButton dialogButton) {
        ChatSquareFullDialog chatSquareFullDialog = new ChatSquareFullDialog(ActivityStack.getInstance().getCurrentActivityRef().get());
        chatSquareFullDialog.setButtonInfo(dialogButton);
        chatSquareFullDialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
            @Override
            public void onResultWithData(int result, Object data) {
                if (data != null && data instanceof String) {
                    ConfigResponseParser.handleUrl((String) data, getContext());
                }
            }

            @Override
            public void onResult(int result) {

            }
        });
        chatSquareFullDialog.show();
    }
    /**
     * Runs only when hosted by RecentChatActivityNew. The old timer is cancelled first, so at most
     * one timer is alive. The task runs on the Timer's thread and reloads the current page only
     * while the page is visible and the current index lies inside layouts.
     */
    private void startRoomTimer() {
        if (getContext() instanceof RecentChatActivityNew) {
            cancelRoomTimer();
            roomTimer = new Timer();
            roomTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (!pageVisible) {
                        return;
                    }
                    if (!CollectionUtils.isNotEmpty(layouts) || viewPager == null) {
                        return;
                    }
                    if (layouts.size() <= viewPager.getCurrentItem()) {
                        return;
                    }

                    layouts.get(viewPager.getCurrentItem()).reloadList();
                }
            };

            // The configured refresh time is in seconds; a value of 30 gives 30000 ms, and the
            // first reload comes after one full period, not at once.
            int time = CommonUtils.getFamilyRefreshTime(4) * 1000;
            roomTimer.schedule(roomTimerTask, time, time);
        }

    }

    /**
     * Exceptions from cancel are swallowed, and both fields are cleared so startRoomTimer can
     * build new ones.
     */
    private void cancelRoomTimer() {
        if (roomTimer != null) {
            try {
                roomTimer.cancel();
            } catch (Exception e) {
            }
            roomTimer = null;
        }
        if (roomTimerTask != null) {
            try {
                roomTimerTask.cancel();
            } catch (Exception e) {
            }
            roomTimerTask = null;
        }
    }
    /**
     * A non-empty list refills roomList and shows the strip; an empty list hides it. Only network
     * lists are synced to AirdropManager, and renderCachedSquareList reads that copy later.
     */
    private void renderSquareList(ChatSquareListBean squareBean, boolean isCacheBean) {
        this.squareBean = squareBean;
        AirdropManager.getInstance().setSourceTag(this.squareBean.getHongbao_icon());
        if (ListUtils.isNotEmpty(squareBean.getList())) {
            roomList.clear();
            roomList.addAll(squareBean.getList());
            if (!isCacheBean) {
                AirdropManager.getInstance().syncRoomList(squareBean.getList());
            }
            recyclerView.setVisibility(View.VISIBLE);

            // Exactly three rooms get 11dp spacing, any other count gets 5dp. The old decoration
            // is removed first so the spacing does not add up over repeated renders.
            int padding = 5;
            if (roomList.size() == 3) {
                padding = 11;
            }
            if (recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0);
            }
            recyclerView.addItemDecoration(CommItemDecoration.create(getContext(), ContextCompat.getColor(getContext(), R.color.common_transparent), DensityUtils.dp2px(getContext(), padding)));

            officialAdapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        refreshLayoutMargins();
    }

    /**
     * Fallback when no square JSON is cached. An empty list changes nothing, and unlike
     * renderSquareList it sets neither squareBean nor the airdrop tag.
     */
    private void renderCachedSquareList() {
        List<ChatSquareListBean.RoomListBean> roomListBeans = AirdropManager.getInstance().getRoomList();
        if (CollectionUtils.isNotEmpty(roomListBeans)) {
            roomList.clear();
            roomList.addAll(roomListBeans);
            recyclerView.setVisibility(View.VISIBLE);

            int padding = 5;
            if (roomList.size() == 3) {
                padding = 11;
            }
            if (recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0);
            }
            recyclerView.addItemDecoration(CommItemDecoration.create(getContext(), ContextCompat.getColor(getContext(), R.color.common_transparent), DensityUtils.dp2px(getContext(), padding)));

            officialAdapter.notifyDataSetChanged();

            refreshLayoutMargins();
        }
    }

    /**
     * Starts the family check, whose answer arrives in onFamilyCheck.
     */
    public void requestSquareRefresh() {
        if (presenter != null) {
            presenter.loadFamilyCheck();
        }
    }

    public String getCurrentType() {
        return currentType;
    }

    // <editor-fold defaultstate="collapsed" desc="回调事件区域">
    
    @Override
    public void onFamilyCheck(FamilyCheckbean familyCheckbean) {
        // With recommendation info present, a recommendation dialog opens on the top activity;
        // without it, the family creation screen opens.
        if (familyCheckbean.getPopo_info() != null) {
            CustomFamilyRecommendDialog recommendDialog =
                    new CustomFamilyRecommendDialog(ActivityStack.getInstance().getCurrentActivityRef().get());
            recommendDialog.setShowLayoutByDefault(true);
            recommendDialog.setRecommendBean(familyCheckbean.getPopo_info());
            recommendDialog.show();
        } else {
            Intent intent = new Intent(getContext(), FamilyCreateActivity.class);
            startActivity(intent);
        }
    }
    
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="点击区域">
    @Override
    public void OnBannerClick(int position) {
        // Checks the position against the stored ad list, so a click index outside that list does
        // nothing.
        if (adFamilyBean == null || adFamilyBean.getData() == null
                || !CollectionUtils.isNotEmpty(adFamilyBean.getData().getAd_info())
                || position < 0
                || adFamilyBean.getData().getAd_info().size() <= position) {
            return;
        }
        AdInfo adInfo = adFamilyBean.getData().getAd_info().get(position);
        // Blank URLs are ignored.
        if (adInfo != null && !StringUtils2.isBlank(adInfo.getUrl())) {
            ConfigResponseParser.handleUrl(adInfo.getUrl(), getContext());
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="业务逻辑区域">
    public boolean isNoMyFamily() {
        return noMyFamily;
    }
    /**
     * Always reloads the room strip, and reloads the family list only after the first lazy request
     * has been made.
     */
    public void refreshFamily() {
        if (presenter != null) {
            presenter.loadChatSquare("refresh", "family");
            if (listRequested) {
                presenter.loadFamilyList();
            }
        }
    }
    /**
     * Audio pause starts the room timer; the task still does nothing while the page is hidden.
     */
    @Override
    public void onAudioPause() {
        startRoomTimer();
    }
    @Override
    public void setPresenter(FamilyView presenter) {
        this.presenter = presenter;
    }
    /**
     * Audio resume stops the room timer.
     */
    @Override
    public void onAudioResume() {
        cancelRoomTimer();
    }
    @Override
    public void onLoadError(NetResult result) { // 错误
        // Only errors whose data is an Integer category are handled; all others are dropped.
        if (result.getData() == null || !(result.getData() instanceof Integer)) {
            return;
        }
        int category = (Integer) result.getData();
        switch (category) {
            case 1:
                // 1：展示服务端返回的提示文案
                if (!StringUtils2.isBlank(result.getMessage())) {
                    // Category 1 with a non-blank message shows a toast for code 404 and a dialog
                    // activity for any other code; a blank message shows nothing.
                    if (result.getCode() == 404) {
                        ToastUtils.show(result.getMessage());
                    } else {
                        Intent intent = new Intent(getContext(), AlertDialogActivity.class);
                        intent.putExtra("title", "\u6e29\u99a8\u63d0\u793a");
                        intent.putExtra("content", result.getMessage());
                        intent.putExtra("ok_text", "\u6211\u77e5\u9053\u4e86");
                        startActivity(intent);
                    }
                }
                break;
            default:
                handleErrorAction(result);
                break;
        }
    }
    /**
     * Replaces every page: old pages are released, the list is cleared, and the old adapter is
     * notified before the new adapter is set. Titles that are null or have an empty name are
     * skipped for both pages and tabs, so their indices stay aligned. Example: titles [A, null, B]
     * give 2 pages and 2 tabs, and only page A fetches from the network, and only on a non-cache
     * bind.
     */
    public void bindFamilyList(FamilyListBean bean, boolean fromCache) {
        recycleLayouts();
        layouts.clear();
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
        if (bean != null) {
            if (DataListUtils.isNotEmpty(bean.getTitle())) {
                for (int i = 0; i < bean.getTitle().size(); i++) {
                    FamilyListBean.TitleBean titleBean = bean.getTitle().get(i);
                    if (titleBean == null || TextUtils.isEmpty(titleBean.getName())) {
                        continue;
                    }
                    FamilyListFrameLayout familyListFrameLayout =
                            new FamilyListFrameLayout(getContext());
                    familyListFrameLayout.setPosition("family");
                    familyListFrameLayout.setType(titleBean.getName());
                    familyListFrameLayout.setShowLoc(StringUtils2.nullToEmpty(titleBean.getShow_loc()));
                    familyListFrameLayout.setShowName(StringUtils2.nullToEmpty(titleBean.getTitle()));
                    // Every page first shows its own cached list.
                    familyListFrameLayout.getFamilyListCache();
                    if (layouts.isEmpty() && !fromCache) {
                        familyListFrameLayout.getFamilyList();
                    }
                    layouts.add(familyListFrameLayout);
                }
                // Each page view is its own key, so isViewFromObject compares by identity.
                PagerAdapter adapter = new PagerAdapter() {
                    @Override
                    public int getCount() {
                        return layouts.size();
                    }
                    @NonNull
                    @Override
                    public Object instantiateItem(@NonNull ViewGroup container, int position) {
                        container.addView(layouts.get(position));
                        return layouts.get(position);
                    }
                    @Override
                    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                        container.removeView((View) object);
                    }
                    @Override
                    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                        return view == o;
                    }
                };
                viewPager.setAdapter(adapter);
                tabLayout.setupWithViewPager(viewPager);
                List<CustomTabItem> tabItemList = new ArrayList<>();
                for (FamilyListBean.TitleBean titleBean : bean.getTitle()) {
                    if (titleBean == null || TextUtils.isEmpty(titleBean.getName())) {
                        continue;
                    }
                    tabItemList.add(new CustomTabItem(titleBean.getTitle()));
                }
                tabLayout.setTabsWithMargin(tabItemList, 1);
            }
            // Head view and noMyFamily follow the same rules as onFamilyList; the host activity is
            // told so it can update its family entry.
            FamilyInfoMembers familyInfoMembers = new FamilyInfoMembers();
            familyInfoMembers.setMember_list(bean.getMember_list());
            familyInfoMembers.setMyfamily(bean.getMyfamily());
            if (familyInfoMembers.getMyfamily() == null
                    || familyInfoMembers.getMember_list() == null || familyInfoMembers.getMember_list().size() <= 0) {
                familyHeadView.setVisibility(View.GONE);
                noMyFamily = true;
                if (getActivity() instanceof RecentChatActivityNew) {
                    ((RecentChatActivityNew) getActivity()).updateFamilyEntry();
                }
            } else {
                // A family with members is shown only when show_my_family is "1"; noMyFamily is
                // false either way.
                if ("1".equals(bean.getShow_my_family())) {
                    familyHeadView.setVisibility(View.VISIBLE);
                    familyHeadView.setFamilyInfo(familyInfoMembers);
                } else {
                    familyHeadView.setVisibility(View.GONE);
                }
                noMyFamily = false;
                if (getActivity() instanceof RecentChatActivityNew) {
                    ((RecentChatActivityNew) getActivity()).updateFamilyEntry();
                }
            }
            // Runs only for a non-null bean; a null bean leaves the pages empty and the margins
            // unchanged.
            refreshLayoutMargins();
        }
        if (CollectionUtils.isNotEmpty(layouts)) {
            currentType = layouts.get(0).getType();
        }
        // Runs even for a null bean, comparing or recording the head state as it stands.
        updateHeadVisibility(fromCache);
    }
    @Override
    public void doAfterAscTask(BaseBean result) {
        // Result of the FamilyListAsyncTask started in onLazyLoadVisible; only errno 0 rebuilds
        // the pages.
        if (result instanceof FamilyListBean && result.getErrno() == 0) {
            bindFamilyList((FamilyListBean) result, false);
        }
    }
    /**
     * Updates only the head view and noMyFamily. It rebuilds no pages and leaves the margins and
     * the head baseline unchanged.
     */
    @Override
    public void onFamilyList(FamilyListBean familyListBean) {
        if (familyListBean == null) {
            return;
        }
        FamilyInfoMembers familyInfoMembers = new FamilyInfoMembers();
        familyInfoMembers.setMember_list(familyListBean.getMember_list());
        familyInfoMembers.setMyfamily(familyListBean.getMyfamily());
        if (familyListBean.getMyfamily() == null || familyListBean.getMember_list() == null || familyListBean.getMember_list().size() <= 0) {
            familyHeadView.setVisibility(View.GONE);
            noMyFamily = true;
            if (getActivity() instanceof RecentChatActivityNew) {
                ((RecentChatActivityNew) getActivity()).updateFamilyEntry();
            }
        } else {
            if ("1".equals(familyListBean.getShow_my_family())) {
                familyHeadView.setVisibility(View.VISIBLE);
                familyHeadView.setFamilyInfo(familyInfoMembers);
            } else {
                familyHeadView.setVisibility(View.GONE);
            }

            noMyFamily = false;
            if (getActivity() instanceof RecentChatActivityNew) {
                ((RecentChatActivityNew) getActivity()).updateFamilyEntry();
            }
        }
    }

    @Override
    public void onChatSquare(ChatSquareListBean chatSquareListBean, String from) {
        // Stores the response as the per-user JSON that loadInitialData reads on the next launch,
        // then renders it as network data.
        if (chatSquareListBean != null) {
            Gson gson = new Gson();
            String chatSquareJson = gson.toJson(chatSquareListBean);
            AfterConfigStore.forUser(ApplicationBase.getCurrentUserInfo().getUserid()).putString("KEY_chat_square", chatSquareJson);
            renderSquareList(chatSquareListBean, false);
            PreferenceManager2.getInstance().put("chat_KEY_CHAT_SQUARE_TOTAL_COUNT", chatSquareListBean.getTotal_count());
        }
    }


    /**
     * 获取数据
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation. On reuse it is detached from its old
        // parent so the new container can add it, and no setup runs again.
        if (mRootView != null) {
            ViewGroup viewGroup = (ViewGroup) mRootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(mRootView);
            }
        } else {
            mRootView = inflater.inflate(R.layout.view_family_frme_layout, container, false);
            // Created before loadInitialData, whose presenter calls are skipped while presenter is
            // still null.
            new FamilyPresenter(this);
            initViews();
            loadInitialData();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BroadcastActions.familyTickOut);
            intentFilter.addAction(BroadcastActions.familyQuit);
            intentFilter.addAction(BroadcastActions.backgroundOn);
            // With no activity attached the receiver is not registered.
            if (getActivity() != null) {
                getActivity().registerReceiver(headerReceiver, intentFilter);
            }
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The root view outlives a view recreation, so what its first inflate set up is released
        // when the fragment goes. Detaching the presenter keeps late callbacks off this view. The
        // pages are released afterwards.
        if (presenter != null) {
            presenter.detachView();
        }
        if (getActivity() != null) {
            getActivity().unregisterReceiver(headerReceiver);
        }
        banner.F();
        recycleLayouts();
    }

    @Override
    public void onLazyLoadInvisible() {
        pageVisible = false;
        cancelRoomTimer();
    }

    @Override
    public void onLazyLoadVisible() {
        // The family tab list is fetched from the network once, on first visibility; its result
        // arrives in doAfterAscTask.
        if (!listRequested) {
            FamilyListAsyncTask familyListTask = new FamilyListAsyncTask("0", "20", "title", "family", this);
            familyListTask.start(new String[0]);
            listRequested = true;
        }

        // Set before startRoomTimer so the first scheduled run is not skipped.
        pageVisible = true;
        startRoomTimer();
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="事件区域">
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        // Delivered on the main thread. EVENT_CODE_0123 selects a tab by type, EVENT_CODE_0138
        // starts the family check, and any other code is ignored.
        switch (eventMessage.getCode()) {
            case "EVENT_CODE_0123":
                fillFamilyDefaultTab(eventMessage);
                break;

            case "EVENT_CODE_0138":
                if (presenter != null) {
                    presenter.loadFamilyCheck();
                }
                break;
            default:
                break;
        }
    }

    private void fillFamilyDefaultTab(EventMessage<Object> eventMessage) {
        // The event data is cast to String; an empty type, no pages or no pager does nothing.
        String type = (String) eventMessage.getData();
        if (StringUtils2.isEmpty(type)) {
            return;
        }

        if (CollectionUtils.isEmpty(layouts)) {
            return;
        }
        if (viewPager == null) {
            return;
        }
        // The first page whose type matches is selected, and only when the adapter has pages; with
        // no match the selection stays.
        for (int i = 0; i < layouts.size(); i++) {
            if (type.equals(layouts.get(i).getType())) {
                if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
                    viewPager.setCurrentItem(i);
                }
                break;
            }
        }
    }

    @Override
    public void onAdFamily(AdFamilyBean adFamilyBean) {
        // A null JSON result is stored as empty, which loadAdCache skips on the next launch.
        String jsonStr = jsonParser.toJsonString(adFamilyBean);
        PreferenceManager2.getInstance().putString("KEY_AD_FAMILY_CACHE", StringUtils2.nullToEmpty(jsonStr));
        showAdBanner(adFamilyBean);
    }
    // </editor-fold>
}
