/*
 * Shows the chat square screen: a title bar with a create-room button, a horizontal strip of
 * official rooms, and a tab pager whose pages each hold their own room list. onCreate builds the
 * views. initData then draws whatever JSON was last cached for the current user and asks the
 * presenter for fresh data, which comes back through showHallList, showMyRoomCheck and
 * handleSquareError. squareListBean, roomList and tabFrameLayouts hold the latest square data and
 * are rebuilt by loadSquareData and updateRoomList. Event-bus messages hide the create button,
 * patch airdrop icons, rerun the room check or redraw the strip, and tapping a room passes a join
 * check before entering.
 */
package com.obdario.chat.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.luck.picture.lib.R;
import com.obdario.accost.cache.AfterConfigStore;
import com.obdario.discover.airdrop.AirdropManager;
import com.obdario.chat.adapter.ChatSquareOfficialAdapter;
import com.obdario.chat.data.bean.ChatSquareListBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.mvp.ChatRoomListView;
import com.obdario.chat.mvp.ChatSquarePresenter;
import com.obdario.chat.mvp.ChatSquarePresenterImpl;
import com.obdario.chat.view.ChatSquareFullDialog;
import com.obdario.chatroom.entity.CheckJoinRoomBean;
import com.obdario.chatroom.entity.binder.ChatSquareListFrameLayout;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.family.activity.FamilyCreateActivity;
import com.obdario.family.data.bean.FamilyCheckbean;
import com.obdario.family.dialog.CustomFamilyRecommendDialog;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.me.view.state.TaskPermissionManager;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.remote.CheckJoinRoomTask;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天广场
 */
@EventBusEnabled
public class ChatSquareActivity extends BaseObdaRioActivity implements ChatRoomListView {

    private CommonTitleView              titleView;
    private RensaVioTabLayout              tabLayout;
    private ViewPager                    viewPager;
    /**
     * Built in code by initTitle and attached to the right side of the title bar's relative
     * layout.
     */
    private LinearLayout                 createRoomContainer;
    /**
     * 创建聊天室
     */
    private TextView                     createRoomButton;
    /**
     * 官方聊天室列表
     */
    private RecyclerView                 roomRecyclerView;
    private ChatSquareOfficialAdapter    squareAdapter;
    /**
     * Assigned only in setPresenter, so it stays null until the presenter implementation reports
     * itself; click and event handlers check for null before use.
     */
    private ChatSquarePresenter          presenter;
    /**
     * Latest square data from cache or network; checkAndJoinRoom reads its popup when a room is
     * full.
     */
    private ChatSquareListBean           squareListBean;
    /**
     * One page view per named tab, in tab-list order; its indexes match the ViewPager pages and
     * the tab titles.
     */
    private ArrayList<ChatSquareListFrameLayout> tabFrameLayouts = new ArrayList<>();
    /**
     * The list handed to the official-room adapter; updateRoomList clears and refills this same
     * object rather than assigning a new one.
     */
    private List<ChatSquareListBean.RoomListBean> roomList       = new ArrayList<>();
    /**
     * Tab key taken from the launching intent's "type" extra; loadSquareData jumps to the page
     * whose tab key matches, and any pager scroll clears it.
     */
    private java.lang.String initialTab = "";
    private View spaceView;

    /**
     * 初始化数据
     */
    private void initData() {
        // The constructed presenter is not kept here, and presenter is set only through
        // setPresenter, which must have run by the loadHallList call at the end of this method.
        new ChatSquarePresenterImpl(this);
        squareAdapter = new ChatSquareOfficialAdapter(2131493244, roomList);
        roomRecyclerView.setAdapter(squareAdapter);
        // Only non-null entries react, and a tap goes through checkAndJoinRoom rather than
        // entering the room directly.
        squareAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (adapter.getData().get(position) != null) {
                ChatSquareListBean.RoomListBean roomBean = (ChatSquareListBean.RoomListBean) adapter.getData().get(position);
                // 校验是否可以加入房间
                checkAndJoinRoom(roomBean);
            }
        });

        // 读取缓存
        String kpiDatas = AfterConfigStore.forUser(ApplicationBase.getCurrentUserInfo().getUserid()).getString("KEY_chat_square");
        // The cache is keyed by user id and written by showHallList. When present, it is drawn
        // first with pkIsEnable true, which skips fetching the first tab and syncing airdrops,
        // until the network reply arrives.
        if (!TextUtils.isEmpty(kpiDatas)) {
            ChatSquareListBean squareBean = new GsonParser().parse(kpiDatas, ChatSquareListBean.class);
            loadSquareData(squareBean,true);
        }
        // Type "init" makes showHallList rebuild the tabs as well as the room strip; refreshSquare
        // passes "refresh", which updates only the strip.
        presenter.loadHallList("init");
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        titleView = findViewById(R.id.title_view);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText(ApplicationBase.getAfterBean().getChat_list_title());
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(2131236227);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The create-room button sits in a horizontal container pinned to the right and vertically
        // centred in the title bar.
        createRoomContainer = new LinearLayout(this);
        createRoomContainer.setOrientation(LinearLayout.HORIZONTAL);
        createRoomContainer.setGravity(Gravity.CENTER_VERTICAL);

        createRoomButton = new TextView(this);
        createRoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    // The button does not open creation itself: the presenter's check result
                    // arrives in showMyRoomCheck, which shows either a recommendation dialog or
                    // FamilyCreateActivity.
                    presenter.loadMyRoomCheck();
                }
            }
        });
        createRoomButton.setGravity(Gravity.CENTER);
        createRoomButton.setTextColor(ApplicationBase.instance.getResources().getColor(com.kwad.sdk.R.color.white));
        createRoomButton.setText("创建聊天室");
        createRoomButton.setBackgroundResource(2131236476);
        LinearLayout.LayoutParams createRoomParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 20 dp left margin and a 25 by 85 dp button, converted to pixels for the current screen
        // density.
        createRoomParams.leftMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 20);
        createRoomParams.height = DeviceUiUtils.dipToPx(ApplicationBase.instance, 25);
        createRoomParams.width = DeviceUiUtils.dipToPx(ApplicationBase.instance, 85);
        createRoomButton.setLayoutParams(createRoomParams);
        createRoomContainer.addView(createRoomButton);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        containerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        containerParams.rightMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 10);
        createRoomContainer.setLayoutParams(containerParams);
        titleView.getRel_commontitleView().addView(createRoomContainer);
        // Users who already have a family with a non-empty id get no create button, and
        // EVENT_CODE_0082 can also hide it later.
        if (ApplicationBase.getCurrentUserInfo().getFamily() != null && !TextUtils.isEmpty(ApplicationBase.getCurrentUserInfo().getFamily().getId())) {
            createRoomButton.setVisibility(View.GONE);
        } else {
            createRoomButton.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        initTitle();
        spaceView = findViewById(R.id.view_space);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(2131305829);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Guards against a page index beyond the frame list, which loadSquareData rebuilds
                // each time it runs.
                if (tabFrameLayouts != null && tabFrameLayouts.size() > i) {
                    if (tabFrameLayouts.get(i) != null) {
                        // A page loads when it has never paged (offset 0) or reports that it needs
                        // a refresh; the offset is reset to 0 first so the load starts from the
                        // beginning.
                        if (tabFrameLayouts.get(i).getOffset() == 0 || tabFrameLayouts.get(i).needsRefresh()) {
                            tabFrameLayouts.get(i).setOffset(0);
                            tabFrameLayouts.get(i).getFamilyList();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Any scroll state change clears the requested tab, so a later rebuild from the
                // network reply does not jump back to it.
                initialTab = "";
            }
        });
        roomRecyclerView = findViewById(R.id.chat_official_room);
        // The official rooms scroll as a single horizontal row.
        roomRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492948);
        // Read before initView and initData because loadSquareData, possibly called from the cache
        // inside initData, uses it to pick the starting page. It is null when the extra is
        // missing.
        initialTab = getIntent().getStringExtra("type");
        initView();
        initData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 9922 is handled, and the first grant result is taken as the answer.
        if (requestCode == 9922) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // On denial, ARouter opens the permissions screen for coarse location and
                    // expects a result under request code 9911.
                    ARouter.getInstance().build("/app/PermissionsActivity")
                            .withString("KEY_PERMISSION", Manifest.permission.ACCESS_COARSE_LOCATION)
                            .withInt("KEY_PERMISSION_KEY", 1).navigation(this, 9911);
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // On grant, EVENT_CODE_0112 is broadcast with the current coarse-location
                    // check and permissions are reported.
                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0112", PermissionUtils.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)));
                    TaskPermissionManager.getInstance().reportPermissions(this, "");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only an OK result for request code 9923 does the same broadcast and report as a
            // grant in onRequestPermissionsResult.
            if (requestCode == 9923) {
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0112", PermissionUtils.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)));
                TaskPermissionManager.getInstance().reportPermissions(this,"");
            }
        }
    }

    public void refreshSquare(){
        // A refresh leaves the tab pages alone; showHallList updates only squareListBean and the
        // official strip.
        presenter.loadHallList("refresh");
    }


    /**
     * 显示创建聊天室校验信息
     */
    @Override
    public void showMyRoomCheck(FamilyCheckbean familyCheckbean) {
        // When the check carries recommendation info, a forced recommendation dialog is shown;
        // otherwise creation starts directly in FamilyCreateActivity with create type 2.
        if (familyCheckbean != null && familyCheckbean.getPopo_info() != null) {
            // The dialog is built on whatever activity ActivityStack reports as current, which
            // need not be this one.
            CustomFamilyRecommendDialog createDialog = new CustomFamilyRecommendDialog((Context) ActivityStack.getInstance().getCurrentActivityRef().get());
            createDialog.setShowLayoutByDefault(false);
            createDialog.setForced(true);
            createDialog.setRecommendBean(familyCheckbean.getPopo_info());
            createDialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
                @Override
                public void onResult(int requestCode) {
                }

                @Override
                public void onResultWithData(int requestCode, Object data) {
                    // String results from the dialog go to ConfigResponseParser.handleAction with
                    // this activity; other results are ignored.
                    if (data != null && data instanceof String) {
                        ConfigResponseParser.handleAction((String)data, ChatSquareActivity.this);
                    }
                }
            });
            createDialog.show();
        }else {
            Intent startIntent = new Intent(this, FamilyCreateActivity.class);
            startIntent.putExtra("key_create_type", 2);
            startActivity(startIntent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter, then every tab page.
        if (presenter != null) {
            presenter.destroy();
        }
        releaseTabLayouts();
    }

    /**
     * 释放所有标签布局资源
     */
    private void releaseTabLayouts() {
        // Null entries are skipped and the list is not cleared here, so loadSquareData clears it
        // after calling this.
        if (ListUtils.isNotEmpty(tabFrameLayouts)) {
            for (ChatSquareListFrameLayout frameLayout :
                    tabFrameLayouts) {
                if (frameLayout != null) {
                    frameLayout.release();
                }
            }
        }
    }

    /**
     * 校验是否可以加入房间
     */
    private void checkAndJoinRoom(ChatSquareListBean.RoomListBean roomBean) {
        // 不满员、贵族或管理员时校验后进入
        if (StringUtil2.parseIntOrZero(roomBean.getCount()) < StringUtil2.parseIntOrZero(roomBean.getMax_users()) ||
                "1".equals(roomBean.getIs_nobility()) ||
                "1".equals(roomBean.getIs_admin())){
            // 校验是否可以加入房间
            new CheckJoinRoomTask(new AsyncTaskCallback<CheckJoinRoomBean>() {
                @Override
                public void doAfterAscTaskSuccess(CheckJoinRoomBean result) {
                    if (result != null) {
                        // Only errno 0 enters the room; a success reply with a non-zero errno does
                        // nothing.
                        if (result.getErrno() == 0) {
                            ChatRoomManager.getInstance().enterRoom(ChatSquareActivity.this, roomBean.getRoom_id(), "", roomBean.getName(), roomBean.getBackgroud(), 1);
                        }
                    }
                }

                @Override
                public void doAfterAscTaskError(NetResult result) {
                    // Error data of the join-check type with a nested popup shows that popup. Any
                    // other non-null error goes to handleErrorAction, and a null result is
                    // dropped.
                    if (result != null && result.getData() instanceof CheckJoinRoomBean) {
                        CheckJoinRoomBean bean = (CheckJoinRoomBean) result.getData();
                        if (bean.getData() != null) { //校验失败的弹框显示
                            showPopupDialog(bean.getData());
                        } else {
                            handleErrorAction(result);
                        }
                    } else if (result != null) {
                        handleErrorAction(result);
                    }
                }
            }, roomBean.getRoom_id()).executeTask(new String[0]);
        }else { //满员
            // Reached when count is not below max and the user is neither noble nor admin, for
            // example count "50" with max "50". Only the square's popup then appears, if the last
            // data had one.
            if (squareListBean != null && squareListBean.getPopup() != null) {
                showPopupDialog(squareListBean.getPopup());
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        String eventName = eventMessage.getCode();
        // The event code is first mapped to a case number and then acted on; unknown codes map to
        // -1 and do nothing.
        int which = -1;
        switch (eventName) {
            case "EVENT_CODE_0082":
                which = 0;
                break;
            case "EVENT_CODE_0094":
                which = 1;
                break;
            case "EVENT_CODE_0138":
                which = 2;
                break;
            case "EVENT_CODE_0158":
                which = 3;
                break;
            default:
                break;
        }
        switch (which) {
            case 0:
                // EVENT_CODE_0082 hides the create button, the same state as a user who already
                // has a family.
                if (createRoomButton != null) {
                    createRoomButton.setVisibility(View.GONE);
                }
                break;
            case 1: // 更新空投图标
                // Null data ends the handler, and data of any type other than FamilyInfo is
                // ignored.
                if (eventMessage.getData() == null) {
                    return;
                }
                if (eventMessage.getData() instanceof FamilyInfo) {
                    updateRoomAirdropIcon((FamilyInfo) eventMessage.getData());
                }
                break;
            case 2:
                // EVENT_CODE_0138 runs the same create-room check as tapping the button.
                if (presenter != null) {
                    presenter.loadMyRoomCheck();
                }
                break;
            case 3:
                // EVENT_CODE_0158 only redraws the strip from the data it already holds.
                if (squareAdapter != null) {
                    squareAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 根据空投通知更新房间列表的空投图标
     */
    private void updateRoomAirdropIcon(FamilyInfo eventBean) {
        if (eventBean == null) {
            return;
        }
        // Each room whose non-blank id equals the event's room id takes the event's icon flag. The
        // adapter is redrawn once per match, so an id listed twice redraws twice.
        for (ChatSquareListBean.RoomListBean bean : squareAdapter.getData()) {
            if (StringUtil2.isNotBlank(bean.getRoom_id()) && bean.getRoom_id().equals(eventBean.getRoom_id())) {
                bean.setShow_airdrop_icon(eventBean.getShow_airdrop_icon());
                squareAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void setPresenter(ChatSquarePresenter chatSquarePresenter) {
        this.presenter = chatSquarePresenter;
    }

    /**
     * Tabs are rebuilt only when the tab list is non-empty; otherwise the existing pages stay and
     * only the room strip updates. pkIsEnable true marks cached data: the first tab is not fetched
     * and airdrop sync is skipped.
     */
    public void loadSquareData(ChatSquareListBean squareListBean,boolean pkIsEnable) {
        this.squareListBean = squareListBean;
        if (com.rensavio.android.sdk.common.CollectionUtils.isNotEmpty(this.squareListBean.getTab_list())) {
            // Old pages are released before the list is cleared and refilled, so each rebuild
            // starts with new page views.
            releaseTabLayouts();
            tabFrameLayouts.clear();
            for (int position = 0; position < squareListBean.getTab_list().size(); position++) {
                ChatSquareListBean.TabListBean tab = squareListBean.getTab_list().get(position);
                // Tabs that are null or have an empty name get no page, so page indexes count only
                // named tabs.
                if (tab != null && !TextUtils.isEmpty(tab.getName())) {
                    ChatSquareListFrameLayout frameLayout = new ChatSquareListFrameLayout(this);
                    frameLayout.setTab(tab.getTab());
                    frameLayout.setShowLoc(tab.getShow_loc());
                    frameLayout.setShowName(tab.getName());
                    // Each page first fills from its own cache. Only the first page of network
                    // data fetches at once; the others load in onPageSelected.
                    frameLayout.getFamilyListCache();
                    if (position == 0 && !pkIsEnable) {
                        frameLayout.getFamilyList();
                    }
                    tabFrameLayouts.add(frameLayout);
                }
            }
            // The pages are the prebuilt frames themselves: instantiateItem adds the frame and
            // returns it as the key, and isViewFromObject compares by identity.
            PagerAdapter pagerAdapter = new PagerAdapter() {
                @Override
                public int getCount() {
                    return tabFrameLayouts.size();
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                    return view == o;
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    container.removeView((View) object);
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    container.addView(tabFrameLayouts.get(position));
                    return tabFrameLayouts.get(position);
                }
            };
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            // Titles use the same named-tab filter, so they line up with the pages.
            List<CustomTabItem> tabItems = new ArrayList<>();
            for (ChatSquareListBean.TabListBean tab : squareListBean.getTab_list()) {
                if (tab != null && !TextUtils.isEmpty(tab.getName())) {
                    tabItems.add(new CustomTabItem(tab.getName()));
                }
            }
            tabLayout.setTabItems(tabItems, 1);
            if (StringUtils2.isNotEmpty(initialTab)) {
                // pageIndex counts only named tabs, matching tabFrameLayouts. For example, with
                // tab keys "a", an unnamed tab and "b", an initialTab of "b" selects page 1.
                int pageIndex = 0;
                for (ChatSquareListBean.TabListBean tab : squareListBean.getTab_list()) {
                    if (tab == null || TextUtils.isEmpty(tab.getName())) {
                        continue;
                    }
                    if (initialTab.equals(tab.getTab())) {
                        viewPager.setCurrentItem(pageIndex);
                        break;
                    }
                    pageIndex++;
                }
            }
        }
        // 更新聊天室列表
        updateRoomList(squareListBean,pkIsEnable);
    }

    @Override
    public void handleSquareError(NetResult netResult) {
        // Only Integer data is handled. Data 1 with a message shows it as a toast for code 404, or
        // else as a dialog activity. Data 1 with an empty message shows nothing, and other
        // integers go to handleErrorAction.
        if (netResult.getData() != null && netResult.getData() instanceof Integer) {
            if ((Integer) netResult.getData() == 1) {
                // 文案不为空时，自定义
                if (!StringUtils2.isEmpty(netResult.getMessage())) {
                    if (netResult.getCode() == 404){
                        ToastUtils.show(netResult.getMessage());
                    }else {
                        Intent intent = new Intent(this, AlertDialogActivity.class);
                        intent.putExtra("title", "温馨提示");
                        intent.putExtra("content", netResult.getMessage());
                        intent.putExtra("ok_text", "我知道了");
                        startActivity(intent);
                    }
                }
            } else {
                handleErrorAction(netResult);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the title bar's back arrow, posts EventMsg 7 to the listener
        // keyed by DiscoverFragment's class name.
        RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg<>(7, null));
    }

    /**
     * 更新房间列表
     */
    private void updateRoomList(ChatSquareListBean squareListBean,boolean pkIsEnable) {
        // The source tag is set from the icon field even when the room list is empty.
        AirdropManager.getInstance().setSourceTag(squareListBean.getHongbao_icon());
        if (ListUtils.isNotEmpty(squareListBean.getList())) {
            roomList.clear();
            // roomList is refilled only for a non-empty list; an empty reply hides the strip but
            // leaves the old entries in roomList.
            roomList.addAll(squareListBean.getList());
            // 同步房间列表
            if (!pkIsEnable) {
                // Cached data (pkIsEnable true) does not sync rooms to AirdropManager; network
                // data always does.
                AirdropManager.getInstance().syncRoomList(squareListBean.getList());
            }
            roomRecyclerView.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.VISIBLE);
            // Spacing is 11 dp when exactly three rooms show and 5 dp otherwise, so two or four
            // rooms get 5 dp.
            int space = roomList.size() == 3 ? 11 : 5;
            // Removing the decoration at index 0 first keeps repeated updates from stacking
            // spacings, on the premise that the strip carries no other decoration.
            if (roomRecyclerView.getItemDecorationCount() > 0) {
                roomRecyclerView.removeItemDecorationAt(0);
            }
            roomRecyclerView.addItemDecoration(CommItemDecoration.create(this,
                    ContextCompat.getColor(this, R.color.common_transparent), DensityUtils.dp2px(this, space)));
            squareAdapter.notifyDataSetChanged();
        } else {
            roomRecyclerView.setVisibility(View.GONE);
            spaceView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示弹框
     */
    private void showPopupDialog(DialogButton popup) {
        // Like the create dialog, this one is built on the activity ActivityStack reports as
        // current, and its string results go to ConfigResponseParser.handleAction.
        ChatSquareFullDialog dialog = new ChatSquareFullDialog((Context) ActivityStack.getInstance().getCurrentActivityRef().get());
        dialog.setButtonInfo(popup);
        dialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
            @Override
            public void onResult(int requestCode) {
            }

            @Override
            public void onResultWithData(int requestCode, Object data) {
                if (data != null && data instanceof String) {
                    ConfigResponseParser.handleAction((String)data, ChatSquareActivity.this);
                }
            }
        });
        dialog.show();
    }

    /**
     * 联网加载聊天广场数据
     */
    @Override
    public void showHallList(ChatSquareListBean squareListBean, String type) {
        // A null reply changes nothing. A non-null one is cached as JSON under the current user's
        // id before drawing, so the next initData can show it at once.
        if (squareListBean != null) {
            Gson gson = new Gson();
            AfterConfigStore.forUser(ApplicationBase.getCurrentUserInfo().getUserid()).putString("KEY_chat_square", gson.toJson(squareListBean));
            // Only "init" rebuilds the tabs; any other type keeps the pages and refreshes
            // squareListBean and the strip.
            if ("init".equals(type)) {
                loadSquareData(squareListBean,false);
            }else {
                this.squareListBean = squareListBean;
                updateRoomList(squareListBean,false);
            }
            // The total count is saved to preferences after every non-null reply.
            PreferenceManager2.getInstance().save("chat_KEY_CHAT_SQUARE_TOTAL_COUNT", squareListBean.getTotal_count());
        }
    }
}
