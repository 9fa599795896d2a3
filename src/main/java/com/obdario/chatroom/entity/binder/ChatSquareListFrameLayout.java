/*
 * Shows one tab of the chat square as a pull-to-refresh list of rooms. It loads pages through the
 * presenter and hides the list behind a location-permission panel when needed. The tab, showLoc
 * and showName setters must run before any load, because loadData, the cache key and the
 * permission check all read them. offset is state shared across the class: refresh and events
 * reset it to zero, bindList advances it after a network page, loadData sends it, and
 * showSquareList overwrites it with the presenter's value and saves page one to a per-user cache.
 * The view registers with EventBus when it is built, so onDestroy or release must run to
 * unregister it.
 */
package com.obdario.chatroom.entity.binder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingBgTransparentProgress;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.luck.picture.lib.R;
import com.obdario.accost.cache.AfterConfigStore;
import com.obdario.chat.activity.ChatSquareActivity;
import com.obdario.chat.data.bean.ChatSquareListBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.chat.mvp.ChatSquarePresenter;
import com.obdario.chat.mvp.ChatSquarePresenterImpl;
import com.obdario.chat.mvp.ChatSquareView;
import com.obdario.chat.view.ChatSquareFullDialog;
import com.obdario.chatroom.entity.CheckJoinRoomBean;
import com.obdario.chatroom.entity.bean.ChatSquareVisitEmptyBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.family.dialog.CustomFamilyRecommendDialog;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.remote.CheckJoinRoomTask;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j_2;
import com.scwang.smartrefresh.layout.b.b;
import com.scwang.smartrefresh.layout.b.d_2;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The constructor and onDestroy both check for this annotation before registering and
 * unregistering with EventBus, so removing it also stops onMessageEvent from being called.
 */
@EventBusEnabled
public class ChatSquareListFrameLayout extends FrameLayout implements ChatSquareView {
    SmartRefreshLayout              refreshLayout;
    RecyclerView                    recyclerView;
    View                            emptyView;
    public MultiTypeAdapter         adapter;

    private Context context;
    /**
     * Sent to the presenter and used in the cache key. Only "visit" and "follow" get an
     * empty-state header row, and a null or empty tab turns the permission check off.
     */
    private String tab;
    private String showLoc;//权限控制
    private String showName;
    private ChatSquarePresenter presenter;
    //加载中....
    private CustomizecLoadingBgTransparentProgress loadingDialog;

    /**
     * Taken from the latest bound response and shown when a full room is tapped. It is replaced on
     * every non-null bind, so it can become null.
     */
    private DialogButton popupButton;

    /**
     * Backing list owned by this view and handed to the adapter, so every change here must be
     * followed by a notify call.
     */
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * Start index of the next page to request; when it is zero, the next bound response replaces
     * the list instead of appending to it.
     */
    private int offset = 0;
    private int pageSize = 20;
    private String  position = "";

    /**
     * 是否上一次显示的是有权限
     */
    private boolean locationGranted = true;

    public ChatSquareListFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public ChatSquareListFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated before initView, because initView looks up its child views.
     */
    public ChatSquareListFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (ChatSquareListFrameLayout.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().register(this);
        }
        this.context = context;
        // The presenter instance is not kept here; the presenter field is assigned only through
        // setPresenter.
        new ChatSquarePresenterImpl(this);
        LayoutInflater.from(context).inflate(R.layout.itemlayout_chat_square, this);
        initView();
    }

    /**
     * Nulls the dialog after dismissing it, so a second call does nothing.
     */
    private void disMissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * A room counts as full when its member count reaches max_users and the user is neither in it
     * already nor nobility. For example, membercount "50" with max_users 50 and is_inroom "0"
     * shows the stored popup, while an unparseable count reads as 0 and takes the join path.
     * Otherwise CheckJoinRoomTask checks the room id asynchronously, and only errno 0 enters the
     * room.
     */
    private void checkAndJoinRoom(FamilyInfo familyInfo) {
        if (familyInfo == null) {
            return;
        }
        if (StringUtil2.parseIntOrZero(familyInfo.getMembercount()) >= familyInfo.getMax_users()
                && !"1".equals(familyInfo.getIs_inroom())
                && !"1".equals(familyInfo.getIs_nobility())) {
            if (popupButton != null) {
                showPopup(popupButton);
            }
        } else {
            // Computed before the task starts, so the callback passes 1 for official rooms and 0
            // otherwise to enterRoom.
            boolean isOfficial = "1".equals(familyInfo.getIs_offical());
            new CheckJoinRoomTask(new AsyncTaskCallback<CheckJoinRoomBean>() {
                @Override
                public void doAfterAscTaskSuccess(CheckJoinRoomBean result) {
                    if (result != null && result.getErrno() == 0) {
                        ChatRoomManager.getInstance().enterRoom(context, familyInfo.getRoom_id(),
                                familyInfo.getId(), familyInfo.getName(), familyInfo.getBackgroud(),
                                isOfficial ? 1 : 0);
                    }
                }

                @Override
                public void doAfterAscTaskError(NetResult result) {
                    // An error that carries a CheckJoinRoomBean shows that bean's button as a
                    // popup. If there is no button, or the data is of another type, the message is
                    // toasted instead; a null result is ignored.
                    if (result != null && result.getData() instanceof CheckJoinRoomBean) {
                        CheckJoinRoomBean checkJoinRoomBean = (CheckJoinRoomBean) result.getData();
                        if (checkJoinRoomBean.getData() != null) {
                            showPopup(checkJoinRoomBean.getData());
                        } else {
                            ToastUtils.showToast(result.getMessage());
                        }
                    } else if (result != null) {
                        ToastUtils.showToast(result.getMessage());
                    }
                }
            }, familyInfo.getRoom_id()).execute(new String[0]);
        }
    }

    /**
     * The dialog is built on the top activity from ActivityStack, not on this view's context. Only
     * a String result is acted on, and it is opened as a link through ConfigResponseParser;
     * onResult does nothing.
     */
    private void showPopup(DialogButton button) {
        ChatSquareFullDialog popUpDialog = new ChatSquareFullDialog(
                (Context) ActivityStack.getInstance().getTopActivityRef().get());
        popUpDialog.setButtonInfo(button);
        popUpDialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
            @Override
            public void onResult(int resultCode) {

            }

            @Override
            public void onResultWithData(int resultCode, Object result) {
                if (result != null && result instanceof String) {
                    ConfigResponseParser.openUrl((String) result, context);
                }
            }
        });
        popUpDialog.show();
    }

    /**
     * Sends the current offset, so a caller that wants the first page must set offset to zero
     * first, as the first refresh listener and onMessageEvent do.
     */
    private void loadData() {
        presenter.loadSquareList(tab, offset, String.valueOf(pageSize));
    }

    private void initView() {
        emptyView = findViewById(R.id.emptyLayout);
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        // The first listener registered here starts over from offset zero and also asks a
        // ChatSquareActivity host to refresh. The second one below reloads from the current
        // offset, which bindList has already moved past the last page.
        refreshLayout.L(new d_2() {
            @Override
            public void l7(@NonNull j_2 refreshlayout) {
                offset = 0;
                if (context != null && context instanceof ChatSquareActivity) {
                    ((ChatSquareActivity)context).refreshSquare();
                }
                loadData();
            }
        });
        refreshLayout.J(new b() {
            @Override
            public void Z1(@NonNull j_2 refreshLayout) {
                loadData();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new MultiTypeAdapter(items);
        FamilyListForRoomListBinder familyListBinder = new FamilyListForRoomListBinder("type_chat_square_binder");
        familyListBinder.setLocationCode(showLoc);
        // Clicks are ignored while the permission panel is shown. Official rooms and rooms open to
        // strangers go through checkAndJoinRoom, the user's own family is entered directly with
        // official flag 0, and any other family opens FamilyInfoDetailActivity with indexFrom 1.
        // The order of these checks decides which branch wins when a room carries several flags.
        familyListBinder.setOnItemClickListener(new BaseItemBinder.ItemClickListener<FamilyInfo>() {
            @Override
            public void OnItemClick(View view, FamilyInfo familyInfo) {
                if (checkLocationPermission())  return;
                int id = view.getId();
                if ((id == R.id.itemLayout || id == R.id.layout) && familyInfo != null) {
                    if ("1".equals(familyInfo.getIs_offical())) {//官方族
                        checkAndJoinRoom(familyInfo);
                    } else if ("1".equals(familyInfo.getIs_myself())) {//是自己的族，进入自己的族房间
                        ChatRoomManager.getInstance().enterRoom(context, familyInfo.getRoom_id(),
                                familyInfo.getId(), familyInfo.getName(), familyInfo.getBackgroud(), 0);
                    } else if ("1".equals(familyInfo.getIs_stranger())) {//陌生人可以进入的族房间
                        checkAndJoinRoom(familyInfo);
                    } else {
                        Intent intent = new Intent(context, FamilyInfoDetailActivity.class);
                        intent.putExtra("familyId", familyInfo.getId());
                        intent.putExtra("indexFrom", 1);
                        context.startActivity(intent);
                    }
                }
            }
        });
        // Both item types that bindList puts into items need a binder registered here, or the
        // adapter cannot show them.
        adapter.register(FamilyInfo.class, familyListBinder);

        ChatSquareVisitEmptyBinder visitAllBinder = new ChatSquareVisitEmptyBinder();
        adapter.register(ChatSquareVisitEmptyBean.class, visitAllBinder);

        recyclerView.setAdapter(adapter);
    }

    /**
     * Called after each list delivery from showSquareList; onJoinFamilyResult makes the same two
     * calls.
     */
    private void finishRefresh() {
        refreshLayout.s();
        refreshLayout.x();
    }

    /**
     * Only the first family whose id matches is updated, with a null id compared as empty. The
     * "LOADING" payload is passed to notifyItemChanged so the binder's payload-aware bind runs
     * instead of a full rebind.
     */
    private void updateApplyState(String familyId, int applyState) {
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof FamilyInfo) {
                FamilyInfo familyInfo = (FamilyInfo) item;
                if (StringUtil2.nullToEmpty(familyInfo.getId()).equals(familyId)) {
                    familyInfo.setApplyState(applyState);
                    if (adapter != null) {
                        adapter.notifyItemChanged(i, "LOADING");
                    }
                    break;
                }
            }
        }
    }

    /**
     * Swaps the permission panel and the list: one is made visible and the other gone.
     */
    private void showEmptyView(boolean show) {
        if (show) {
            if (emptyView != null) {
                emptyView.setVisibility(VISIBLE);
            }
            if (refreshLayout != null) {
                refreshLayout.setVisibility(GONE);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(GONE);
            }
            if (refreshLayout != null) {
                refreshLayout.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 更新房间的空投图标状态
     */
    private void updateAirdropIcon(FamilyInfo familyInfo) {
        // Matches on room id, reading a null id in the list as empty, so an event whose room id is
        // null matches nothing. Only the first match is changed, and it is rebound in full.
        if (familyInfo != null) {
            for (int i = 0; i < items.size(); i++) {
                Object item = items.get(i);
                if (item instanceof FamilyInfo) {
                    FamilyInfo info = (FamilyInfo) item;
                    if (StringUtil2.nullToEmpty(info.getRoom_id()).equals(familyInfo.getRoom_id())) {
                        info.setShow_airdrop_icon(familyInfo.getShow_airdrop_icon());
                        if (adapter != null) {
                            adapter.notifyItemChanged(i);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * A null response clears the list whatever the offset. Otherwise page one (offset 0) replaces
     * the items and later pages append to them. When isCache is true, offset is left unchanged, so
     * a cached page never moves paging.
     */
    private void bindList(ChatSquareListBean chatSquareListBean, boolean isCache) {
        if (chatSquareListBean == null) {
            items.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        List<FamilyInfo> familyInfos = chatSquareListBean.getRoom_list();
        // Replaced on every call, so a response without a popup clears the previous button.
        popupButton = chatSquareListBean.getPopup();
        if (offset == 0) {
            items.clear();
        }
        if (CollectionUtils.isEmpty(familyInfos)) {
            // Only the visit and follow tabs, and only on page one, turn an empty result into a
            // header row followed by the recommend list. Other tabs are left with whatever the
            // clear above left.
            if ("visit".equals(tab) && offset == 0) {//没有看过
                items.add(new ChatSquareVisitEmptyBean("你还未访问聊天室，看看推荐吧"));
                if (CollectionUtils.isNotEmpty(chatSquareListBean.getRecommend_list())) {
                    items.addAll(chatSquareListBean.getRecommend_list());
                }
            } else if ("follow".equals(tab) && offset == 0) {//没有关注
                items.add(new ChatSquareVisitEmptyBean("你还未关注聊天室，看看推荐吧"));
                if (CollectionUtils.isNotEmpty(chatSquareListBean.getRecommend_list())) {
                    items.addAll(chatSquareListBean.getRecommend_list());
                }
            }
            adapter.notifyDataSetChanged();
            if (!isCache) {
                refreshLayout.G(false);
            }
        } else {
            items.addAll(familyInfos);
            adapter.notifyDataSetChanged();
            if (!isCache) {
                //更新数据偏移量
                offset += 20;
                refreshLayout.G(true);
            }
        }
        // Runs after every bind so that the panel or the list is shown according to the current
        // permission.
        this.checkLocationPermission();
    }

    /**
     * @return 是否需要显示权限控制界面，true：需要，false：不需要；
     */
    public boolean checkLocationPermission() {
        // A null or empty tab always shows the list and returns false.
        if (StringUtils2.isEmpty(tab)) {
            showEmptyView(false);
            return false;
        }
        // The panel is used only when showLoc needs location and the device runs API 23 or newer,
        // where runtime permissions apply; otherwise the list is shown.
        if (CommonUtils.needLocation(showLoc) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getContext() != null &&
                    !PermissionUtils.hasPermissions(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                //没获取定位权限，显示当前界面
                locationGranted = false;
                // On Huawei devices the current time is saved under a preference key and the
                // permissions screen is opened with request code 9911. This path casts context to
                // Activity.
                if (context != null && CommonUtils.isHuawei()) {
                    PreferenceManager2.getInstance().putLong("common_key_huawei_location_permisson_time", System.currentTimeMillis());
                    ARouter.getInstance().build("/app/PermissionsActivity")
                            .withString("KEY_PERMISSION",
                                    Manifest.permission.ACCESS_COARSE_LOCATION)
                            .withInt("KEY_PERMISSION_KEY", 1)
                            .navigation((Activity) context, 9911);
                }
                showEmptyView(true);
                findViewById(R.id.topLayout).setVisibility(VISIBLE);
                //tv_go_settings 的点击事件
                findViewById(R.id.tv_go_settings).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each call installs a new listener that replaces the old one. A tap does
                        // nothing unless the host is a ChatSquareActivity and coarse location is
                        // still missing. In that case, unless the config's permission_dialog has
                        // show_loc "1", it asks for coarse and fine location with code 9922;
                        // otherwise it opens the permissions screen with code 9923.
                        if (context == null
                                || !(context instanceof ChatSquareActivity)
                                || (PermissionUtils.checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))
                            return;

                        if (context == null  || ApplicationBase.getAfterBean().getPermission_dialog() == null || !"1".equals(ApplicationBase.getAfterBean().getPermission_dialog().getShow_loc())) {
                            PermissionHelper.requestPermissions(
                                    (ChatSquareActivity) context,
                                    new String[]{
                                            Manifest.permission.ACCESS_COARSE_LOCATION,
                                            Manifest.permission.ACCESS_FINE_LOCATION
                                    }, 9922
                            );
                        } else {
                            ARouter.getInstance().build("/app/PermissionsActivity")
                                    .withString("KEY_PERMISSION", Manifest.permission.ACCESS_COARSE_LOCATION)
                                    .navigation((ChatSquareActivity) context, 9923);
                        }

                    }
                });
                //tv_msg是文案描述
                TextView tv_msg = findViewById(R.id.empty_tv);
                tv_msg.setText("需要到手机系统设置中，启用位置权限，才可以看到" + showName + "的广场");

                TextView tv_title = findViewById(R.id.tv_location_title);
                tv_title.setText("开启" + showName + "的功能");

                //修改topLayout的Margin
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)findViewById(R.id.topLayout).getLayoutParams();
                // The margins are set from dp values each time, so repeated calls set the same
                // 28dp and 42dp rather than adding up.
                layoutParams.topMargin = DeviceUiUtils.dp2px(context, 28.0F);
                findViewById(R.id.topLayout).setLayoutParams(layoutParams);

                //修改tv_go_settings的Margin
                LinearLayout.LayoutParams desc_p = (LinearLayout.LayoutParams) findViewById(R.id.tv_go_settings).getLayoutParams();
                desc_p.topMargin = DeviceUiUtils.dp2px(context, 42.0F);
                findViewById(R.id.tv_go_settings).setLayoutParams(desc_p);

                return true;

            } else {
                showEmptyView(false);

                // Stored so that EVENT_CODE_0112 can tell whether the permission state has changed
                // since the last check.
                locationGranted = true;

                return false;
            }
        } else {
            showEmptyView(false);
            return false;
        }
    }

    /**
     * Expects a non-null result. A JoinFamilyEntity resets that family's apply state to 0. It then
     * shows the recommend dialog when popo_info is present, handles the tag when one is set, and
     * otherwise shows the message as an error; any other data is also shown as an error.
     */
    @Override
    public void onJoinFamilyResult(NetResult result) {
        disMissLoading();
        if (result.getData() instanceof JoinFamilyEntity) {// 加入族
            JoinFamilyEntity joinFamilyEntity = (JoinFamilyEntity) result.getData();
            updateApplyState(joinFamilyEntity.getFamilyId(), 0);
            if (joinFamilyEntity.getPopo_info() != null) {
                if (getContext() != null) {
                    CustomFamilyRecommendDialog recommendDialog = new CustomFamilyRecommendDialog(getContext());
                    recommendDialog.setRecommendBean(joinFamilyEntity.getPopo_info());
                    recommendDialog.show();
                }
            } else if (!StringUtils2.isBlank(joinFamilyEntity.getTag())) {
                CommonUtils.handleTag(getContext(), joinFamilyEntity.getTag());
            } else {
                ToastUtils.showError(result.getMessage());
            }
        } else {
            ToastUtils.showError(result.getMessage());
        }

        if (refreshLayout != null) {
            refreshLayout.s();
            refreshLayout.x();
        }
    }

    public boolean isVisitTab() {
        return "visit".equals(tab);
    }

    /** The visits tab reloads from its first page whenever it is shown again. */
    public boolean needsRefresh() {
        return isVisitTab();
    }

    public void getFamilyList() {
        loadData();
    }

    /**
     * Draws this tab's cached first page for the current user, stored by showSquareList under
     * "KEY_chat_square" plus the tab. It binds as a cache page, so offset does not advance. With
     * no tab or no saved entry, it only runs the permission check.
     */
    public void getFamilyListCache() {
        if (!TextUtils.isEmpty(tab)) {
            String result = AfterConfigStore.forUser(ApplicationBase.getCurrentUserInfo().getUserid())
                    .getString("KEY_chat_square" + tab);
            if (!TextUtils.isEmpty(result)) {
                GsonParser gsonParser = new GsonParser();
                ChatSquareListBean chatSquareListBean = gsonParser.parse(result, ChatSquareListBean.class);
                bindList(chatSquareListBean, true);
            }
        }
        this.checkLocationPermission();
    }

    public int getOffset() {
        return offset;
    }

    public boolean isFollowTab() {
        return "follow".equals(tab);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        // Runs on the main thread. EVENT_CODE_0097 with a Boolean reloads page one, but only on
        // the follow tab. EVENT_CODE_0112 reloads page one when showLoc needs location and the
        // Boolean differs from locationGranted; with the shared Boolean instances that autoboxing
        // and Boolean.valueOf give, that reference test acts as a value test. Other codes are
        // ignored.
        switch (message.getEventCode()) {
            case "EVENT_CODE_0094"://更新房间的空投图标状态
                if (message.getData() != null && message.getData() instanceof FamilyInfo) {
                    updateAirdropIcon((FamilyInfo) message.getData());
                }
                break;
            case "EVENT_CODE_0097":
                if (message.getData() instanceof Boolean && isFollowTab()) {
                    setOffset(0);
                    getFamilyList();
                }
                break;
            case "EVENT_CODE_0112":
                // 比较的是Boolean对象引用
                if (message.getData() != null && message.getData() instanceof Boolean && CommonUtils.needLocation(this.showLoc) && Boolean.valueOf(locationGranted) != message.getData()) {
                    offset = 0;
                    loadData();
                }
                break;
        }
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setShowLoc(String showLoc) {
        this.showLoc = showLoc;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    /**
     * Undoes the constructor's EventBus registration and detaches the presenter when one is set;
     * until this runs, the bus keeps a reference to this view.
     */
    public void onDestroy() {
        if (ChatSquareListFrameLayout.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /** onDestroy, as the square screen calls it when it closes. */
    public void release() {
        onDestroy();
    }

    /**
     * The presenter's offset replaces the local one before binding. Only page one is serialised
     * with Gson and saved per user and tab, which is what getFamilyListCache restores. For
     * example, squareOffset 0 with 20 rooms writes the cache, replaces the items and leaves offset
     * at 20.
     */
    @Override
    public void showSquareList(ChatSquareListBean chatSquareListBean, int squareOffset) {
        offset = squareOffset;
        if (offset == 0) {
            String result = new Gson().toJson(chatSquareListBean);
            AfterConfigStore.forUser(ApplicationBase.getCurrentUserInfo().getUserid()).putString("KEY_chat_square" + tab,
                    result);
        }

        bindList(chatSquareListBean, false);
        finishRefresh();
    }

    /**
     * The only place the presenter field is assigned; loadData relies on it, and onDestroy
     * detaches it when present.
     */
    @Override
    public void setPresenter(ChatSquarePresenter presenter) {
        this.presenter = presenter;
    }
}
