/*
 * Builds the family screen: a horizontal row of recommended chat rooms, an ad banner, a header for
 * the user's own family, and a tabbed pager of family lists. onCreate sets up the views, then
 * initData paints cached copies of the family list, the ad and the chat square before requesting
 * fresh data. The async task and the presenter call back into doAfterAscTask, onAdFamily and
 * onChatSquare, which store the new data and render it again. Section renders end by calling
 * adjustLayout, which derives spacer visibility and margins from which of the three upper sections
 * are showing. frameLayouts backs the ViewPager, is released and rebuilt on each family list
 * render, and is indexed by the page listener and the event handler.
 */
package com.obdario.family.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.utils.DataListUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.luck.picture.lib.R;
import com.obdario.accost.cache.AfterConfigStore;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.adapter.ChatSquareOfficialAdapter;
import com.obdario.chat.data.bean.ChatSquareListBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.view.ChatSquareFullDialog;
import com.obdario.chatroom.entity.CheckJoinRoomBean;
import com.obdario.chatroom.entity.binder.FamilyListFrameLayout;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.discover.airdrop.AirdropManager;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.family.View.FamilyListHeadView;
import com.obdario.family.common.AdInfoImageLoader;
import com.obdario.family.asynctask.FamilyListAsyncTask;
import com.obdario.family.data.bean.AdFamilyBean;
import com.obdario.family.data.bean.FamilyCheckbean;
import com.obdario.family.data.bean.FamilyListBean;
import com.obdario.family.dialog.CustomFamilyRecommendDialog;
import com.obdario.family.entity.FamilyInfoMembers;
import com.obdario.family.contract.FamilyListView;
import com.obdario.family.contract.FamilyPresenter;
import com.obdario.family.contract.FamilyView;
import com.obdario.me.view.state.TaskPermissionManager;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.remote.CheckJoinRoomTask;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.youth.banner.BannerRight;
import com.youth.banner.c.b;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class FamilyActivity extends BaseFamilyActiivty implements AscTaskCallback, FamilyListView, b {

    /**
     * Receives the requests for the family check, the ad and the chat square data; it is assigned
     * through setPresenter.
     */
    FamilyView presenter;
    private RecyclerView recyclerView;
    private ChatSquareOfficialAdapter officialAdapter;
    /**
     * Last chat square data applied; enterRoom reads its popup when the tapped room is full.
     */
    private ChatSquareListBean squareBean;
    private CardView adCard;
    public FamilyListHeadView familyHeadView;
    private BannerRight banner;
    private View spaceView, dividerView;
    private CommonTitleView titleView;
    private ViewPager viewPager;
    private RensaVioTabLayout tabLayout;
    private TextView createFamilyView;
    private LinearLayout titleActions;

    /**
     * Pixel margins computed once from the application context and used by adjustLayout: 20dp
     * above the family header, 11dp below the ad card, and 5dp below the ad when it is the only
     * section before the rooms.
     */
    int topMarginPx = DensityUtils.dp2px(ApplicationBase.instance, 20);
    int bottomMarginPx = DensityUtils.dp2px(ApplicationBase.instance, 11);
    int smallMarginPx = DensityUtils.dp2px(ApplicationBase.instance, 5);

    /**
     * One page per named tab title. Positions line up with the pager and with the tab items
     * because both skip the same null or unnamed titles.
     */
    private ArrayList<FamilyListFrameLayout> frameLayouts = new ArrayList<>();
    /**
     * Backing list handed to officialAdapter. It is cleared and refilled in place, so the adapter
     * keeps seeing the same list object.
     */
    private List<ChatSquareListBean.RoomListBean> roomList = new ArrayList<>();
    private GsonParser jsonParser = new GsonParser();

    /**
     * Ad last passed to showAd, even when it is null or empty; OnBannerClick looks up the tapped
     * item's URL here by position.
     */
    private AdFamilyBean adFamilyBean;

    /**
     * -1 until a cached render records 1 (header visible) or 0 (header gone). A fresh render
     * compares against it, so a fresh render with no cached render before it always posts the
     * change event, since -1 matches neither value.
     */
    private int lastVisibleState = -1;
    /**
     * Set by an event and consumed in onResume, so several events before the screen resumes cause
     * only one refresh.
     */
    private boolean needRefresh = false;

    public FamilyActivity() {
        DensityUtils.dp2px(ApplicationBase.instance, 4);
    }

    /**
     * Starts from defaults (both separators visible, 20dp header top margin, 11dp ad bottom
     * margin) and removes pieces for each hidden section. Example: rooms hidden, header and ad
     * visible gives divider gone, header top margin 0, space visible and ad bottom margin 11dp.
     */
    private void adjustLayout() {
        spaceView.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams head = (LinearLayout.LayoutParams) familyHeadView.getLayoutParams();
        head.topMargin = topMarginPx;
        LinearLayout.LayoutParams ad = (LinearLayout.LayoutParams) adCard.getLayoutParams();
        ad.bottomMargin = bottomMarginPx;
        // Nothing above the tabs is visible, so both separators go and the ad needs no bottom
        // margin.
        if (recyclerView.getVisibility() != View.VISIBLE && familyHeadView.getVisibility() != View.VISIBLE && adCard.getVisibility() != View.VISIBLE) {
            dividerView.setVisibility(View.GONE);
            spaceView.setVisibility(View.GONE);
            ad.bottomMargin = 0;
        } else {
            // Only the ad is left above the tabs, so it gets the smaller 5dp margin.
            if (recyclerView.getVisibility() != View.VISIBLE && familyHeadView.getVisibility() != View.VISIBLE) {
                ad.bottomMargin = smallMarginPx;
            }
            if (recyclerView.getVisibility() != View.VISIBLE) {
                dividerView.setVisibility(View.GONE);
                head.topMargin = 0;
            }
            // The space separator belongs with the header and is hidden with it.
            if (familyHeadView.getVisibility() != View.VISIBLE) {
                spaceView.setVisibility(View.GONE);
            }
            if (familyHeadView.getVisibility() != View.VISIBLE && adCard.getVisibility() != View.VISIBLE) {
                dividerView.setVisibility(View.GONE);
            }
        }
        // The layout params were changed in place; setting them again applies the new margins to
        // the views.
        familyHeadView.setLayoutParams(head);
        adCard.setLayoutParams(ad);
    }

    /**
     * A room counts as full when count parsed as an int is at least max_users, unless its nobility
     * or admin flag is "1". A full room shows the square's popup if one exists; otherwise the join
     * is checked on the server first. Example: count "50", max "50", both flags "0" shows the
     * popup and does not join.
     */
    private void enterRoom(final ChatSquareListBean.RoomListBean room) {
        if (StringUtil2.parseInt(room.getCount()) >= StringUtil2.parseInt(room.getMax_users()) && !"1".equals(room.getIs_nobility())
                && !"1".equals(room.getIs_admin())) {
            if (squareBean != null && squareBean.getPopup() != null) {
                showButtonDialog(squareBean.getPopup());
            }
        } else {
            new CheckJoinRoomTask(new AsyncTaskCallback<CheckJoinRoomBean>() {
                @Override
                public void doAfterAscTaskSuccess(CheckJoinRoomBean result) {
                    // The room is joined only when the check returns errno 0.
                    if (result != null && result.getErrno() == 0) {
                        ChatRoomManager.getInstance().joinRoom(FamilyActivity.this, room.getRoom_id(), "", room.getName(), room.getBackgroud(), 1);
                    }
                }

                @Override
                public void doAfterAscTaskError(NetResult netResult) {
                    // An error carrying a CheckJoinRoomBean with nested dialog data shows that
                    // dialog; other errors go to handleErrorAction, and a null result is ignored.
                    if (netResult != null && netResult.getData() instanceof CheckJoinRoomBean) {
                        CheckJoinRoomBean checkJoinRoomBean = (CheckJoinRoomBean) netResult.getData();
                        if (checkJoinRoomBean.getData() != null) {
                            showButtonDialog(checkJoinRoomBean.getData());
                        } else {
                            handleErrorAction(netResult);
                        }
                    } else if (netResult != null) {
                        handleErrorAction(netResult);
                    }
                }
            }, room.getRoom_id()).executeTask();
        }
    }

    /**
     * An empty string means nothing is cached. onAdFamily stores a missing ad as "".
     */
    private void loadAdCache() {
        String adJson = PreferenceManager2.getInstance().getString("KEY_AD_FAMILY_CACHE");
        if (!TextUtils.isEmpty(adJson)) {
            AdFamilyBean cachedAd = jsonParser.parse(adJson, AdFamilyBean.class);
            if (cachedAd != null) {
                showAd(cachedAd);
            }
        }
    }

    /**
     * The cache is per user, keyed by the current user id. A JSON syntax error leaves the screen
     * unchanged. The list renders with fromCache set, so no page is fetched and no tab is
     * preselected from it.
     */
    private void loadFamilyListCache() {
        String familyJson = AfterConfigStore.forUser(ApplicationBase.getUserInfo().getUserid()).getString("KEY_FAMILYLIST_TAB_CACHE_family");
        if (!TextUtils.isEmpty(familyJson)) {
            try {
                FamilyListBean cachedList = new Gson().fromJson(familyJson, FamilyListBean.class);
                showFamilyList(cachedList, true);
            } catch (JsonSyntaxException e) {
                // ignore corrupted cache
            }
        }
    }

    /**
     * Shows the card only when the ad list is non-empty; otherwise the card is hidden. Either way
     * the layout is recomputed.
     */
    private void showAd(AdFamilyBean bean) {
        this.adFamilyBean = bean;
        if (bean != null && bean.getData() != null
                && CollectionUtils.isNotEmpty(bean.getData().getAd_info())) {
            adCard.setVisibility(View.VISIBLE);
            banner.z(bean.getData().getAd_info());
            banner.D();
        } else {
            adCard.setVisibility(View.GONE);
        }
        adjustLayout();
    }

    /**
     * A cached render only records the header state. A fresh render posts event 5 to
     * DiscoverFragment's channel when the header visibility differs from the recorded state.
     * Example: cache had no family (0), fresh data shows the header (1), so the event is sent.
     */
    private void notifyFamilyVisibilityChanged(boolean fromCache) {
        if (fromCache) {
            lastVisibleState = familyHeadView.getVisibility() == View.VISIBLE ? 1 : 0;
        } else {
            int currentVisibleState = familyHeadView.getVisibility() == View.VISIBLE ? 1 : 0;
            if (lastVisibleState != currentVisibleState) {
                RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg<>(5, null));
            }
        }
    }

    /**
     * Rooms scroll horizontally. The flags are broadcast right after the adapter is created, so
     * receivers get them before any data arrives.
     */
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        officialAdapter = new ChatSquareOfficialAdapter(R.layout.recommend_room_item_, roomList);
        recyclerView.setAdapter(officialAdapter);
        sendShowFlagsBroadcast();
        officialAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Null items are skipped, so only a real room reaches enterRoom.
                if (adapter.getData().get(position) != null) {
                    ChatSquareListBean.RoomListBean room = (ChatSquareListBean.RoomListBean) adapter.getData().get(position);
                    enterRoom(room);
                }
            }
        });
    }

    /**
     * Releases every page but leaves the list intact; showFamilyList clears it afterwards.
     */
    private void destroyFrameLayouts() {
        if (CollectionUtils.isNotEmpty(frameLayouts)) {
            for (FamilyListFrameLayout frameLayout : frameLayouts) {
                if (frameLayout != null) {
                    frameLayout.release();
                }
            }
        }
    }

    /**
     * The dialog is built on the activity currently at the top of ActivityStack, which may not be
     * this one. A String result is treated as a URL and routed through ConfigResponseParser with
     * this activity.
     */
    private void showButtonDialog(DialogButton dialogButton) {
        ChatSquareFullDialog dialog = new ChatSquareFullDialog((Context) ActivityStack.getInstance().getCurrentActivityRef().get());
        dialog.setButtonInfo(dialogButton);
        dialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
            @Override
            public void onResult(int type) {
            }

            @Override
            public void onResultWithData(int type, Object data) {
                if (data != null && data instanceof String) {
                    ConfigResponseParser.handleUrl((String) data, FamilyActivity.this);
                }
            }
        });
        dialog.show();
    }

    /**
     * The airdrop source tag is set on every call. With a non-empty list the rooms are copied into
     * roomList and shown. Only fresh data is synced to AirdropManager, so a cached copy never
     * overwrites its list. An empty list hides the row but leaves roomList with its old entries.
     */
    private void applySquareData(ChatSquareListBean bean, boolean fromCache) {
        squareBean = bean;
        AirdropManager.getInstance().setSourceTag(bean.getHongbao_icon());
        if (ListUtils.isNotEmpty(bean.getList())) {
            roomList.clear();
            roomList.addAll(bean.getList());
            if (!fromCache) {
                AirdropManager.getInstance().syncRoomList(bean.getList());
            }
            recyclerView.setVisibility(View.VISIBLE);
            // Spacing is 11dp for exactly three rooms and 5dp for any other count. For example, 3
            // rooms gives 11dp and 4 rooms gives 5dp.
            int px = roomList.size() == 3 ? 11 : 5;
            // The old decoration is removed before a new one is added, so repeated renders do not
            // stack spacing. Only one decoration is ever added, so removing index 0 is enough.
            if (recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0);
            }
            recyclerView.addItemDecoration(CommItemDecoration.create(this, ContextCompat.getColor(this, R.color.common_transparent), DensityUtils.dp2px(this, px)));
            officialAdapter.notifyDataSetChanged();
            sendShowFlagsBroadcast();
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        adjustLayout();
    }

    /**
     * Fallback when no per-user chat square JSON is stored: uses AirdropManager's room list. If
     * that list is empty, nothing changes and the layout is not recomputed.
     */
    private void applyCachedSquareData() {
        List<ChatSquareListBean.RoomListBean> cachedList = AirdropManager.getInstance().getRoomList();
        if (CollectionUtils.isNotEmpty(cachedList)) {
            roomList.clear();
            roomList.addAll(cachedList);
            recyclerView.setVisibility(View.VISIBLE);
            int px = roomList.size() == 3 ? 11 : 5;
            if (recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0);
            }
            recyclerView.addItemDecoration(CommItemDecoration.create(this, ContextCompat.getColor(this, R.color.common_transparent), DensityUtils.dp2px(this, px)));
            officialAdapter.notifyDataSetChanged();
            sendShowFlagsBroadcast();
            adjustLayout();
        }
    }

    /**
     * Reads the adapter's airdrop and red packet flags and sends them in an application-wide
     * broadcast. It runs after each room data change so receivers see the current flags; it does
     * nothing before the adapter exists.
     */
    private void sendShowFlagsBroadcast() {
        if (officialAdapter != null) {
            boolean showAirdrop = officialAdapter.showAirdrop;
            boolean showRedpacket = officialAdapter.showRedpacket;
            Intent intent = new Intent(BroadcastActions.discoverFamilyRoom);
            intent.putExtra("show_air_drop", showAirdrop);
            intent.putExtra("show_red_pack", showRedpacket);
            ApplicationBase.instance.sendBroadcast(intent);
        }
    }

    /**
     * Cached data is painted first so the screen fills before the network replies. Then the family
     * list task, the ad request and the chat square request all go out.
     */
    private void initData() {
        loadFamilyListCache();
        loadAdCache();
        new FamilyListAsyncTask("0", "20", "title", "family", this).executeTask();
        if (presenter != null) {
            presenter.loadAdFamily();
        }
        // Stored chat square JSON for this user takes priority; AirdropManager's list is used only
        // when none is stored.
        String adJson = AfterConfigStore.forUser(ApplicationBase.getUserInfo().getUserid()).getString("KEY_chat_square");
        if (!TextUtils.isEmpty(adJson)) {
            ChatSquareListBean bean = new GsonParser().parse(adJson, ChatSquareListBean.class);
            if (bean != null) {
                applySquareData(bean, true);
            }
        } else {
            applyCachedSquareData();
        }
        // The chat square is requested from the network whether or not a cached copy was shown.
        presenter.loadChatSquare("init", "family");
    }

    /**
     * The title starts from the after-config bean and is replaced by the family list title when
     * that is non-empty. The back icon finishes the activity. The search icon and the create
     * button go into a horizontal container aligned to the right of the title bar.
     */
    private void initTitle() {
        titleView = findViewById(R.id.layout_commontitle);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText(ApplicationBase.getAfterBean().getFamily_list_title());
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.mipmap.icon_chat_back);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleActions = new LinearLayout(this);
        titleActions.setOrientation(LinearLayout.HORIZONTAL);
        titleActions.setGravity(Gravity.CENTER_VERTICAL);
        ImageView sea = new ImageView(this);
        sea.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dp2px(this, 32), DensityUtils.dp2px(this, 32)));
        sea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchIntent = new Intent(FamilyActivity.this, FamilySearchActivity.class);
                startActivity(searchIntent);
            }
        });
        sea.setImageResource(R.mipmap.icon_search_normal);
        // Only the search icon is added here; showFamilyList adds the create button when the user
        // has no family and removes it otherwise.
        titleActions.addView(sea);
        createFamilyView = new TextView(this);
        createFamilyView.setIncludeFontPadding(false);
        // Starts the family check; the answer arrives in onFamilyCheck.
        createFamilyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.loadFamilyCheck();
                }
            }
        });
        createFamilyView.setGravity(Gravity.CENTER);
        createFamilyView.setTextColor(ApplicationBase.instance.getResources().getColor(com.kwad.sdk.R.color.white));
        createFamilyView.setText("创建家族");
        createFamilyView.setBackgroundResource(R.drawable.shape_universal);
        LinearLayout.LayoutParams createFamilyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The create button is fixed at 85 by 25dp, with 16dp to the left of it.
        createFamilyParams.leftMargin = DeviceUiUtils.dip2px(ApplicationBase.instance, 16.0f);
        createFamilyParams.height = DeviceUiUtils.dip2px(ApplicationBase.instance, 25.0f);
        createFamilyParams.width = DeviceUiUtils.dip2px(ApplicationBase.instance, 85.0f);
        createFamilyView.setLayoutParams(createFamilyParams);
        ViewHelper.getInstance().applyTextStyle(createFamilyView);
        RelativeLayout.LayoutParams actionsP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionsP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionsP.addRule(RelativeLayout.CENTER_VERTICAL);
        actionsP.rightMargin = DeviceUiUtils.dip2px(ApplicationBase.instance, 10.0f);
        titleActions.setLayoutParams(actionsP);
        titleView.getRel_commontitleView().addView(titleActions);
    }

    /**
     * initTitle must run first, because showFamilyList later writes to titleView and titleActions.
     * setupRecyclerView runs last because it needs recyclerView found.
     */
    private void initView() {
        initTitle();
        recyclerView = findViewById(R.id.rv_official);
        adCard = findViewById(R.id.cv_ad);
        familyHeadView = findViewById(R.id.layout_familyheader);
        banner = findViewById(R.id.ad_banner);
        spaceView = findViewById(R.id.view_space);
        dividerView = findViewById(R.id.viewLine12);
        banner.y(new AdInfoImageLoader());
        banner.B(this);
        banner.setIndicatorWidth(0);
        banner.setIndicatorHeight(0);
        banner.A(7);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // A page loads its list the first time it is selected, which is detected by an offset of
        // 0. The size check skips positions with no page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position < frameLayouts.size() && frameLayouts.get(position).getOffset() == 0) {
                    frameLayouts.get(position).getFamilyList();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setupRecyclerView();
    }

    /**
     * When the response has recommend info, a recommend dialog opens on the top activity;
     * otherwise the create family screen opens.
     */
    @Override
    public void onFamilyCheck(FamilyCheckbean bean) {
        if (bean.getPopo_info() != null) {
            CustomFamilyRecommendDialog familyRecommendDialog = new CustomFamilyRecommendDialog((Context) ActivityStack.getInstance().getCurrentActivityRef().get());
            familyRecommendDialog.setShowLayoutByDefault(true);
            familyRecommendDialog.setRecommendBean(bean.getPopo_info());
            familyRecommendDialog.show();
        } else {
            startActivity(new Intent(this, FamilyCreateActivity.class));
        }
    }

    /**
     * Reloads only the chat square rooms, not the family list tabs.
     */
    public void refreshFamilyList() {
        if (presenter != null) {
            presenter.loadChatSquare("refresh", "family");
        }
    }

    @Override
    public void setPresenter(FamilyView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void OnBannerClick(int position) {
        // The position is bounds-checked against the stored ad list, and an item with an empty URL
        // does nothing.
        if (adFamilyBean != null && adFamilyBean.getData() != null
                && CollectionUtils.isNotEmpty(adFamilyBean.getData().getAd_info())
                && position >= 0 && adFamilyBean.getData().getAd_info().size() > position) {
            AdInfo adInfo = adFamilyBean.getData().getAd_info().get(position);
            if (adInfo != null && !StringUtils2.isEmpty(adInfo.getUrl())) {
                ConfigResponseParser.handleUrl(adInfo.getUrl(), this);
            }
        }
    }

    /**
     * Rebuilds the pager from scratch. Old pages are released and dropped first. Because the old
     * adapter's getCount reads the same frameLayouts field, notifying it reports zero pages before
     * the new adapter replaces it.
     */
    public void showFamilyList(FamilyListBean familyListBean, boolean fromCache) {
        destroyFrameLayouts();
        frameLayouts.clear();
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
        if (familyListBean != null) {
            if (StringUtils2.isNotEmpty(familyListBean.getFamily_list_title())) {
                titleView.getTv_title().setText(StringUtils2.nullToEmpty(familyListBean.getFamily_list_title()));
            }
            // Each title with a non-empty name becomes a page. Its name becomes the page type,
            // which the tab switch event matches later. Every page loads its own cache.
            if (DataListUtils.isNotEmpty(familyListBean.getTitle())) {
                for (int i = 0; i < familyListBean.getTitle().size(); i++) {
                    FamilyListBean.TitleBean titleBean = familyListBean.getTitle().get(i);
                    if (titleBean != null && !TextUtils.isEmpty(titleBean.getName())) {
                        FamilyListFrameLayout frameLayout = new FamilyListFrameLayout(FamilyActivity.this);
                        frameLayout.setPosition("family");
                        frameLayout.setType(titleBean.getName());
                        frameLayout.setShowLoc(StringUtils2.nullToEmpty(titleBean.getShow_loc()));
                        frameLayout.setShowName(StringUtils2.nullToEmpty(titleBean.getTitle()));
                        frameLayout.getFamilyListCache();
                        // Only the first page created fetches here, and only for fresh data.
                        if (frameLayouts.isEmpty() && !fromCache) {
                            frameLayout.getFamilyList();
                        }
                        frameLayouts.add(frameLayout);
                    }
                }
                // The pages are the views themselves, so instantiateItem adds the stored page and
                // isViewFromObject is a simple identity test.
                PagerAdapter adapter = new PagerAdapter() {
                    @Override
                    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                        container.removeView((View) object);
                    }

                    @Override
                    public int getCount() {
                        return frameLayouts.size();
                    }

                    @NonNull
                    @Override
                    public Object instantiateItem(@NonNull ViewGroup container, int position) {
                        container.addView(frameLayouts.get(position));
                        return frameLayouts.get(position);
                    }

                    @Override
                    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                        return view == object;
                    }

                };
                viewPager.setAdapter(adapter);
                tabLayout.setupWithViewPager(viewPager);
                List<CustomTabItem> tabItems = new ArrayList<>();
                // selectIndex counts only kept titles, so it matches the page position. If several
                // titles are marked "1", the last one wins. Example: titles [null, A, B(select
                // "1")] give pages [A, B] and selectIndex 1.
                int selectIndex = -1;
                for (FamilyListBean.TitleBean titleBean : familyListBean.getTitle()) {
                    if (titleBean == null || TextUtils.isEmpty(titleBean.getName())) {
                        continue;
                    }
                    if ("1".equals(titleBean.getSelect())) {
                        selectIndex = tabItems.size();
                    }
                    tabItems.add(new CustomTabItem(titleBean.getTitle()));
                }
                tabLayout.setTabsWithMargin(tabItems, 1);
                // Cached renders never move the pager, so a tab the user has already chosen stays
                // put until fresh data arrives.
                if (!fromCache && selectIndex >= 0) {
                    viewPager.setCurrentItem(selectIndex);
                }
            }
            FamilyInfoMembers familyInfoMembers = new FamilyInfoMembers();
            familyInfoMembers.setMember_list(familyListBean.getMember_list());
            familyInfoMembers.setMyfamily(familyListBean.getMyfamily());
            // A user with no family object or an empty member list gets no header and sees the
            // create button.
            if (familyInfoMembers.getMyfamily() == null
                    || familyInfoMembers.getMember_list() == null
                    || familyInfoMembers.getMember_list().size() <= 0) {
                familyHeadView.setVisibility(View.GONE);
                if (titleActions != null && createFamilyView != null) {
                    // Removing the button before adding it keeps it from being added twice.
                    // addView throws an IllegalStateException when the view already has a parent.
                    titleActions.removeView(createFamilyView);
                    titleActions.addView(createFamilyView);
                }
            } else {
                // A member of a family sees the header only when show_my_family is "1". The create
                // button is removed either way.
                if ("1".equals(familyListBean.getShow_my_family())) {
                    familyHeadView.setVisibility(View.VISIBLE);
                    familyHeadView.setFamilyInfo(familyInfoMembers);
                } else {
                    familyHeadView.setVisibility(View.GONE);
                }
                if (titleActions != null && createFamilyView != null) {
                    titleActions.removeView(createFamilyView);
                }
            }
            adjustLayout();
        }
        // Runs even for a null bean, so the visibility state is still recorded or compared.
        notifyFamilyVisibilityChanged(fromCache);
    }

    @Override
    public void onFamilyList(FamilyListBean familyListBean) {

    }

    /**
     * Only errors whose data is an Integer are handled. Any value other than 1 goes to
     * handleErrorAction. A value of 1 with a message shows a toast for code 404 and opens an alert
     * screen for any other code.
     */
    @Override
    public void onRequestError(NetResult netResult) {
        if (netResult.getData() != null && netResult.getData() instanceof Integer) {
            if (((Integer) netResult.getData()) != 1) {
                handleErrorAction(netResult);
            } else if (!StringUtils2.isEmpty(netResult.getMessage())) {
                if (netResult.getCode() == 404) {
                    ToastUtils.showToast(netResult.getMessage());
                } else {
                    Intent intent = new Intent(FamilyActivity.this, AlertDialogActivity.class);
                    intent.putExtra("title", "温馨提示");
                    intent.putExtra("content", netResult.getMessage());
                    intent.putExtra("ok_text", "我知道了");
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Callback of the family list task started in initData; only a FamilyListBean with errno 0 is
     * rendered, as fresh data.
     */
    @Override
    public void doAfterAscTask(BaseBean result) {
        if (result instanceof FamilyListBean) {
            if (result.getErrno() == 0) {
                showFamilyList((FamilyListBean) result, false);
            }
        }
    }

    /**
     * Stores the square JSON per user so the next initData can paint it straight away, renders it
     * as fresh data, and saves the total count in global preferences.
     */
    @Override
    public void onChatSquare(ChatSquareListBean bean, String key_chat_square) {
        if (bean != null) {
            String adJson = new Gson().toJson(bean);
            AfterConfigStore.forUser(ApplicationBase.getUserInfo().getUserid()).putString("KEY_chat_square", adJson);
            applySquareData(bean, false);
            PreferenceManager2.getInstance().putString("chat_KEY_CHAT_SQUARE_TOTAL_COUNT", bean.getTotal_count());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are acted on. For request 9923 the current location permission
        // state is posted as an event and the permissions are reported.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 9923:
                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0112", PermissionUtils.hasPermissions(this, "android.permission.ACCESS_COARSE_LOCATION")));
                    TaskPermissionManager.getInstance().reportPermissions(this, "");
                    break;
            }
        }
    }

    /**
     * The content view must be set before initView looks up views. initView must come before
     * initData, because the data renders into those views and applySquareData uses
     * officialAdapter, which setupRecyclerView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family);
        new FamilyPresenter(this);
        initView();
        initData();
    }

    /**
     * Detaches the presenter, stops the banner and releases every pager page.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
        banner.F();
        destroyFrameLayouts();
    }

    /**
     * Runs on the main thread. Known codes switch tabs, start the family check, mark a refresh for
     * the next resume, or redraw the room row; other codes are ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        switch (eventMessage.getEventCode()) {
            case "EVENT_CODE_0123":
                // For this code the event data must be a String holding a page type. The first
                // page whose type matches it is selected, and no match does nothing.
                String json = (String) eventMessage.getData();
                if (StringUtils2.isBlank(json)) {
                    return;
                }
                if (CollectionUtils.isEmpty(frameLayouts)) {
                    return;
                }
                if (viewPager == null) {
                    return;
                }
                for (int i = 0; i < frameLayouts.size(); i++) {
                    if (json.equals(frameLayouts.get(i).getType())) {
                        if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
                            viewPager.setCurrentItem(i);
                        }
                        return;
                    }
                }
                break;
            case "EVENT_CODE_0138":
                if (presenter != null) {
                    presenter.loadFamilyCheck();
                }
                break;
            case "EVENT_CODE_0224":
                // The refresh is deferred to onResume instead of running while the screen may be
                // in the background.
                needRefresh = true;
                break;
            case "EVENT_CODE_0158":
                if (officialAdapter != null) {
                    officialAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 9922 with at least one result is handled, using the first result. A denial
        // routes to the permissions screen through ARouter with request code 9911. A grant posts
        // the same permission event and report as onActivityResult.
        if (requestCode == 9922 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Postcard postcard = ARouter.getInstance().build("/app/PermissionsActivity");
                postcard.withString("KEY_PERMISSION", "android.permission.ACCESS_COARSE_LOCATION");
                postcard.withInt("KEY_PERMISSION_KEY", 1);
                postcard.navigation(this, 9911);
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0112", PermissionUtils.hasPermissions(this, "android.permission.ACCESS_COARSE_LOCATION")));
                TaskPermissionManager.getInstance().reportPermissions(this, "");
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after refreshing, so the next resume refreshes only if another event
        // sets it again.
        if (needRefresh) {
            refreshFamilyList();
            needRefresh = false;
        }
    }

    @Override
    public void onPagerItemClick(View view, PagerAdapter pagerAdapter, int index) {
    }

    /**
     * Serializes the ad and stores an empty string when serialization returns null, then shows it.
     * A cached ad therefore survives until the next response replaces it.
     */
    @Override
    public void onAdFamily(AdFamilyBean adInfo) {
        String json = jsonParser.toJsonString(adInfo);
        PreferenceManager2.getInstance().putString("KEY_AD_FAMILY_CACHE", StringUtils2.nullToEmpty(json));
        showAd(adInfo);
    }
}
