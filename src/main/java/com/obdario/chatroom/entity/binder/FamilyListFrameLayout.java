/*
 * Shows a paged list of families for one list type, with pull-to-refresh and load-more, a cached
 * first page, a join button on each row and a location-permission panel that can replace the list.
 * Pages are fetched through FamilyLoadAsyncTask, arrive in onDataLoaded and are parsed by
 * handleResponse. handleResponse rebuilds or extends the shared items list behind the adapter,
 * saves first pages to a per-user store and pushes member data to the hosting activity's head
 * view. Join results come back through onJoinResult or onRequestError, which set the row's apply
 * state. Call setType before loading, because it sets both the query type and the key that stores
 * the last request time.
 */
package com.obdario.chatroom.entity.binder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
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
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingBgTransparentProgress;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.luck.picture.lib.R;
import com.obdario.accost.cache.AfterConfigStore;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.family.activity.FamilyActivity;
import com.obdario.family.asynctask.FamilyLoadAsyncTask;
import com.obdario.family.contract.FamilyPresenter;
import com.obdario.family.contract.FamilyView;
import com.obdario.family.contract.JoinFamilyView;
import com.obdario.family.dialog.CustomFamilyRecommendDialog;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.family.entity.FamilyInfoMembers;
import com.obdario.family.entity.FamilyListTitlebean;
import com.obdario.family.fragment.ChatFamilyFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j_2;
import com.scwang.smartrefresh.layout.b.b;

import java.util.ArrayList;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@EventBusEnabled
public class FamilyListFrameLayout extends FrameLayout implements DataCallback, JoinFamilyView{
    /**
     * Type values compared against the type field; SORT_FOLLOW turns on the empty-row placeholder
     * and the reload on EVENT_CODE_0097.
     */
    public static String SORT_SUM = "sum";
    public static String SORT_FOLLOW = "follow";
    RecyclerView recyclerView;
    SmartRefreshLayout smartRefreshLayout;
    View emptyView;

    public MultiTypeAdapter adapter;

    /**
     * Backing list shared with the adapter. It holds FamilyInfo rows, or a single EmptyItem
     * placeholder. Every change to it is followed by a notify call.
     */
    ArrayList<Object> items = new ArrayList<>();
    private String type;
    /**
     * offset is the start index sent with the next page request. It goes back to 0 for a reload
     * and grows by 20 only after a network page that contained families.
     */
    private int offset = 0, pageSize = 20;
    private String position = "";
    private boolean loading = false;
    /**
     * Set to false when coarse location is missing and true when it is present. The
     * EVENT_CODE_0112 handler compares incoming events against this flag.
     */
    private boolean locationDenied = true;


    private String showLoc;
    private String showName;

    /**
     * Preference key holding the time of the last list request, derived from type in setType;
     * isRefreshExpired reads it.
     */
    private String listTimeKey;

    private CustomizecLoadingBgTransparentProgress loadingDialog;

    private FamilyListForRoomListBinder listBinder;

    private Context context;
    /**
     * context is assigned only here, after the chained constructors have run. A view built through
     * the two- or three-argument constructor keeps it null, so every activity-specific branch that
     * checks context is skipped.
     */
    public FamilyListFrameLayout(@NonNull Context context) {
        this(context, null);
        this.context = context;
    }

    public FamilyListFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FamilyListFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registration depends on the class annotation, and release unregisters again. The view
        // must be released before it is dropped, or it keeps receiving events.
        if (FamilyListFrameLayout.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().register(this);
        }
        // The presenter is not kept from this expression. The presenter field is filled only
        // through setPresenter, which joinFamily in the click handler depends on.
        new FamilyPresenter(this);
        LayoutInflater.from(context).inflate(R.layout.layout_familylist_foemroomlist, this);
        initViews();
    }

    private void initViews(){
        emptyView = findViewById(R.id.linearLayout2);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        // The first callback resets offset to 0 before loading, so that page replaces the list in
        // handleResponse; in FamilyActivity or RecentChatActivityNew it also asks the host to
        // refresh its own data.
        smartRefreshLayout.L(new com.scwang.smartrefresh.layout.b.d_2() {
            @Override
            public void l7(@NonNull j_2 refreshlayout) {
                offset = 0;
                if (context != null && context instanceof FamilyActivity) {
                    ((FamilyActivity) context).refreshFamilyList();
                } else if (context != null && context instanceof RecentChatActivityNew) {
                    ((RecentChatActivityNew) context).refreshFamily();
                }
                loadFamilyList();
            }
        });
        // The second callback keeps the current offset, so the page it loads is appended to items
        // instead of replacing them.
        smartRefreshLayout.J(new b() {
            @Override
            public void Z1(@NonNull j_2 refreshlayout) {
                loadFamilyList();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MultiTypeAdapter(items);
        listBinder = new FamilyListForRoomListBinder();
        // type and showLoc are still null while the constructor runs. setType and setShowLoc
        // update the binder later, but only when hosted in one of the two known activities.
        listBinder.setRoomId(type);
        listBinder.setLocationCode(showLoc);
        listBinder.setOnItemClickListener(new ItemClickListener<FamilyInfo>() {
            @Override
            public void OnItemClick(View view, FamilyInfo data) {
                // A true result means the permission panel has been shown, so the click is dropped
                // and no join request is sent.
                if(checkLocationPermission()){
                    return;
                }
                switch (view.getId()){
                    case R.id.bt_join:
                        if(data != null){
                            // Apply state 1 marks the request as pending. onJoinResult later sets
                            // it to 2 and onRequestError resets it to 0.
                            data.setApplyState(1);
                            int pos = items.indexOf(data);
                            if (pos >= 0 && adapter != null) {
                                // The "LOADING" payload asks for a partial rebind of just this
                                // row, not a full rebind.
                                adapter.notifyItemChanged(pos, "LOADING");
                            }
                            showLoading();
                            presenter.joinFamily(data.getId(),"");
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        adapter.register(FamilyInfo.class, listBinder);
        adapter.register(FamilyListForRoomListEmptyBinder.EmptyItem.class, new FamilyListForRoomListEmptyBinder());
        recyclerView.setAdapter(adapter);
    }

    public void checkRefresh(){
        // Uses refresh-interval key 2; see isRefreshExpired for the arithmetic.
        if(isRefreshExpired(2)){
            reloadList();
        }
    }

    /**
     * return
     *  true 缺少位置权限，已显示权限提示
     * */
    public boolean checkLocationPermission() {
        // With no type set, the panel is hidden and the list stays visible. This also skips the
        // permission check entirely.
        if (StringUtils2.isEmpty(type)) {
            setEmptyVisible(false);
            return false;
        }
        // 检查位置权限
        //检查androidM以上的手机的定位权限
        if (CommonUtils.isPraiseType(showLoc) && Build.VERSION.SDK_INT >= 23) {
            // The check applies only when showLoc passes isPraiseType and the device runs API 23
            // or higher. Otherwise the list is shown and false is returned without touching
            // locationDenied.
            if (getContext() != null && (!PermissionUtils.hasPermissions(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION))) {
                locationDenied = false;
                // On Huawei devices the time of the prompt is stored, and a permissions screen is
                // opened with request code 9911. This happens on every check while the permission
                // is missing, and it needs context to be an Activity.
                if (context != null && CommonUtils.isHuawei()) {
                    //记录权限弹窗显示时间
                    PreferenceManager2.getInstance().putLong("common_key_huawei_location_permisson_time", System.currentTimeMillis());
                    ARouter.getInstance().build("/app/PermissionsActivity")
                            .withString("KEY_PERMISSION", Manifest.permission.ACCESS_COARSE_LOCATION)
                            .withInt("KEY_PERMISSION_KEY", 1).navigation((Activity) context, 9911);
                }
                setEmptyVisible(true);
                findViewById(R.id.ll_permission).setVisibility(View.VISIBLE);
                findViewById(R.id.bt_goto_permission).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context != null && context instanceof FamilyActivity) {
                            // The button does anything only when hosted in FamilyActivity and the
                            // permission is still not granted at click time. Any other host leaves
                            // the click without effect.
                            if (PermissionUtils.checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != 0) {//未授予
                                // When the permission_dialog config has show_loc "1", the in-app
                                // permissions screen opens with request code 9923. Otherwise the
                                // system dialog asks for both coarse and fine location with code
                                // 9922.
                                if (ApplicationBase.getConfig().getPermission_dialog() != null && "1".equals(ApplicationBase.getConfig().getPermission_dialog().getShow_loc())) {
                                    ARouter.getInstance().build("/app/PermissionsActivity")
                                            .withString("KEY_PERMISSION", Manifest.permission.ACCESS_COARSE_LOCATION)
                                            .navigation((FamilyActivity) context, 9923);
                                } else {
                                    PermissionHelper.requestSystemPermissions((FamilyActivity) context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 9922);
                                }
                            }
                        }
                    }
                });
                TextView textView = findViewById(R.id.empty_tv);
                textView.setText("需要到手机系统设置中，启用位置权限，才可以看到" + showName + "的家族");
                ((TextView) findViewById(2131297529)).setText("开启" + showName + "的功能");

                // The margins are set in dp through dipToPx, so the panel sits 28dp and the button
                // 42dp below their neighbours on any screen density.
                RelativeLayout.LayoutParams permissionParams = (RelativeLayout.LayoutParams) findViewById(R.id.ll_permission).getLayoutParams();
                permissionParams.topMargin = DeviceUiUtils.dipToPx(context,28);
                findViewById(R.id.ll_permission).setLayoutParams(permissionParams);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.bt_goto_permission).getLayoutParams();
                params.topMargin = DeviceUiUtils.dipToPx(context,42);
                findViewById(R.id.bt_goto_permission).setLayoutParams(params);
                return true;
            }
            // Permission present: the list is restored and locationDenied becomes true, the
            // opposite of the missing case above.
            setEmptyVisible(false);
            locationDenied = true;
            return false;
        }
        setEmptyVisible(false);
        return false;
    }

    /**
     * 获取家族列表
     */
    public void getFamilyList() {
        // Loads from the current offset. Callers wanting the first page must reset offset or use
        // reloadList.
        loadFamilyList();
    }

    /**
     * loading stays true until onDataLoaded handles code 101, and reloadList refuses to start
     * while it is set.
     */
    private void loadFamilyList() {
        loading = true;
        //记录列表请求时间
        PreferenceUtils.putLong(listTimeKey,System.currentTimeMillis());
        FamilyLoadAsyncTask task = new FamilyLoadAsyncTask(this);
        // Parameters are passed as strings in the order offset, page size, type, position. A null
        // type or position is sent as an empty string.
        String[] params = {offset + "", pageSize + "", StringUtil2.nullToEmpty(type), StringUtil2.nullToEmpty(position)};
        task.start(params);
    }

    /**
     * Shows the stored first page for this type from the current user's store, without waiting for
     * the network. The permission check runs even when nothing is cached.
     */
    public void getFamilyListCache() {
        if (!TextUtils.isEmpty(type)) {
            // The cache key is built from type, e.g. type "sum" gives "KEY_FAMILYLIST_TYPE_sum",
            // the same key handleResponse writes to.
            String json = AfterConfigStore.getInstance(ApplicationBase.getUserInfo().getUserid()).getString("KEY_FAMILYLIST_TYPE_" + type);
            if (!TextUtils.isEmpty(json)) {
                handleResponse(json, true);
            }
        }
        checkLocationPermission();
    }


    /**
     * 获取家族列表返回
     */
    @Override
    public void onDataLoaded(int requestCode, Map<String, Object> result) {
        // Only request code 101 is handled. It clears loading, parses a non-blank reply and shows
        // a network-error toast for a blank one, then ends both refresh indicators in either case.
        switch (requestCode) {
            case 101:
                loading = false;
                String resultStr = (String) result.get("resultStr");
                if (!StringUtil2.isBlank(resultStr)) {
                    handleResponse(resultStr, false);
                } else {
                  ToastUtils.show("网络异常，请检查网络");
                }
                finishRefresh();
            default:
                break;
        }
    }

    /**
     * Pushes the reply's member list and own family into the host's head view. It also stores the
     * family on the current user, or clears it to null when the reply's family is missing or has a
     * blank name. Hosts other than the two known activities are ignored.
     */
    private void updateMembers(FamilyListTitlebean resultBean) {
        if (getContext() != null && getContext() instanceof FamilyActivity) {
            FamilyInfoMembers tmpMem = new FamilyInfoMembers();
            if (CollectionUtils.isNotEmpty(resultBean.getMember_list())) {
                tmpMem.setMember_list(resultBean.getMember_list());
            }
            FamilyInfo tempFamily = resultBean.getMyfamily();
            if (tempFamily != null && !StringUtil2.isBlank(tempFamily.getName())) {
                tmpMem.setMyfamily(tempFamily);
                if (ApplicationBase.getUserInfo() != null) {
                    ApplicationBase.getUserInfo().setFamily(tempFamily);
                }
            } else {
                if (ApplicationBase.getUserInfo() != null) {
                    ApplicationBase.getUserInfo().setFamily(null);
                }
            }
            ((FamilyActivity)getContext()).familyHeadView.setFamilyInfo(tmpMem);
        }else if(getContext() != null && getContext() instanceof RecentChatActivityNew){
            FamilyInfoMembers tmpMem = new FamilyInfoMembers();
            if (CollectionUtils.isNotEmpty(resultBean.getMember_list())) {
                tmpMem.setMember_list(resultBean.getMember_list());
            }
            FamilyInfo tempFamily = resultBean.getMyfamily();
            if (tempFamily != null && !StringUtil2.isBlank(tempFamily.getName())) {
                tmpMem.setMyfamily(tempFamily);
                if (ApplicationBase.getUserInfo() != null) {
                    ApplicationBase.getUserInfo().setFamily(tempFamily);
                }
            } else {
                if (ApplicationBase.getUserInfo() != null) {
                    ApplicationBase.getUserInfo().setFamily(null);
                }
            }
            // The fragment may not exist yet, in which case the user's family is still updated but
            // no head view is.
            ChatFamilyFragment familyFragment = ((RecentChatActivityNew)getContext()).getFamilyFragment();
            if(familyFragment != null){
                familyFragment.familyHeadView.setFamilyInfo(tmpMem);
            }
        }
    }

    /**
     * Finds the first FamilyInfo whose id equals familyId, treating a null id as empty. It sets
     * the state, rebinds that single row and stops, so a missing id changes nothing.
     */
    private void updateApplyState(String familyId,int state){
        for (int i = 0; i < items.size(); i++) {
            if(items.get(i) instanceof FamilyInfo){
                FamilyInfo info = (FamilyInfo) items.get(i);
                if(StringUtil2.nullToEmpty(info.getId()).equals(familyId)){
                    info.setApplyState(state);
                    if (adapter != null) {
                        adapter.notifyItemChanged(i, "LOADING");
                    }
                    return;
                }
            }
        }
    }

    /**
     * Called after every handled network reply, whether or not it succeeded, so both the refresh
     * and load-more indicators end.
     */
    private void finishRefresh() {
        smartRefreshLayout.s();
        smartRefreshLayout.x();
    }

    private void handleResponse(String response, boolean isCache) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only errno 0 is handled. Any other errno leaves the list and the permission view
            // untouched. A parse failure below also leaves them untouched and shows a toast for a
            // network response.
            if (jsonObject.has("errno") && 0 == jsonObject.getInt("errno")) {
                // The Gson parse runs only after the errno check, and the raw string is what gets
                // cached, not the parsed bean.
                FamilyListTitlebean resultBean = new Gson().fromJson(response, FamilyListTitlebean.class);
                if (resultBean != null) {
                    // offset 0 means a first page. A network first page overwrites the stored
                    // cache, and either kind of first page clears items before adding rows.
                    if (offset == 0) {
                        if(!isCache && ApplicationBase.getUserInfo() != null){
                            AfterConfigStore.getInstance(ApplicationBase.getUserInfo().getUserid()).putString("KEY_FAMILYLIST_TYPE_" + type, response);
                        }
                        items.clear();
                    }
                    if (CollectionUtils.isNotEmpty(resultBean.getFamily_list())) {
                        items.addAll(resultBean.getFamily_list());
                        //如果是缓存的话不需要增加offset
                        if(!isCache){
                            // Example: the first network page moves offset from 0 to 20, so the
                            // next load-more asks for offset 20. A cached page leaves offset at 0,
                            // so the next network page still replaces the list.
                            offset += 20;
                        }
                    }
                    // The placeholder row is added only for the follow type and only when nothing
                    // was loaded. Other types show an empty list.
                    if(items.size() == 0 && SORT_FOLLOW.equals(type)){
                        items.add(new FamilyListForRoomListEmptyBinder.EmptyItem());
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // Head-view updates and the recommendation dialog happen only for network
                    // replies, so showing the cache never opens the dialog.
                    if(!isCache){
                        updateMembers(resultBean);
                        if(resultBean.getPopo_info() != null && getContext() != null){
                            CustomFamilyRecommendDialog recommendDialog = new CustomFamilyRecommendDialog(getContext());
                            recommendDialog.setShowLayoutByDefault(false);
                            recommendDialog.setRecommendBean(resultBean.getPopo_info());
                            recommendDialog.show();
                        }
                    }
                }
                // The permission check runs after the list is built, so a missing permission still
                // hides it behind the panel.
                checkLocationPermission();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!isCache) {
                ToastUtils.show("网络异常，请检查网络");
            }
        }
    }

    private void showLoading() {
        loadingDialog = new CustomizecLoadingBgTransparentProgress(getContext());
        loadingDialog.showIconOnly();
        loadingDialog.showWithAnimation();
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Only JoinFamilyEntity errors touch a row. That row goes back to state 0, so its join button
     * can be pressed again.
     */
    @Override
    public void onRequestError(NetResult netResult) {
        dismissLoading();
        if(netResult.getData() instanceof JoinFamilyEntity){
            JoinFamilyEntity entity = (JoinFamilyEntity) netResult.getData();
            updateApplyState(entity.getFamilyId(),0);
            // A recommendation dialog takes priority, then a non-blank tag opened as a link, then
            // the error message as a toast.
            if(entity.getPopo_info() != null){
                if(getContext() != null){
                    CustomFamilyRecommendDialog recommendDialog = new CustomFamilyRecommendDialog(getContext());
                    recommendDialog.setRecommendBean(entity.getPopo_info());
                    recommendDialog.show();
                }
            }else{
                if(!StringUtils2.isBlank(entity.getTag())){
                    CommonUtils.openLinkIfValid(getContext(),entity.getTag());
                }else{
                    ToastUtils.show(netResult.getMessage());
                }
            }
        }else{
            ToastUtils.show(netResult.getMessage());
        }
    }

    public int getOffset() {
        return offset;
    }

    public String getType() {
        return type;
    }

    /**
     * Each refresh event carries a type string and reloads only the list whose type matches. Codes
     * 0221 and 0220 use interval keys 1 and 3, so each has its own minimum delay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        switch (event.getCode()) {
            case "EVENT_CODE_0221"://刷新列表
                if(event.getData() instanceof String && StringUtils2.nullToEmpty((String)event.getData()).equals(type)){
                    if(isRefreshExpired(1)){
                        reloadList();
                    }
                }
                break;
            case "EVENT_CODE_0220":
                if(event.getData() instanceof String && StringUtils2.nullToEmpty((String)event.getData()).equals(type)){
                    if(isRefreshExpired(3)){
                        reloadList();
                    }
                }
                break;
            case "EVENT_CODE_0112"://位置权限改变
                if(event.getData() != null){
                    if(event.getData() instanceof Boolean){
                        if(CommonUtils.isPraiseType(showLoc)){
                            // Compares the event's Boolean object with the boxed locationDenied
                            // flag by reference. When they differ, the list reloads from offset 0,
                            // but only for a showLoc that passes isPraiseType.
                            if(Boolean.valueOf(locationDenied) != event.getData()){
                                offset = 0;
                                loadFamilyList();
                            }
                        }
                    }
                }
                break;
            // Any Boolean payload reloads the follow list from the start; the Boolean's value is
            // not read.
            case "EVENT_CODE_0097":
                if(event.getData() instanceof Boolean){
                    if(SORT_FOLLOW.equals(type)){
                        offset = 0;
                        loadFamilyList();
                    }
                }
                break;
        }
    }

    /**
     * Ignored while a request is in flight, which prevents overlapping first-page loads. In
     * RecentChatActivityNew the host also refreshes its family data.
     */
    public void reloadList() {
        if(!loading){
            if(context != null && context instanceof RecentChatActivityNew){
                ((RecentChatActivityNew)context).refreshFamily();
            }
            offset = 0;
            loadFamilyList();
        }
    }

    /**
     * The parameter type selects an interval and shadows the field of the same name.
     * getFamilyRefreshTime is scaled by 1000 and compared with a millisecond gap. Example: 60
     * gives 60000, so a request made 45 s ago (45000) is not expired. A value of 0 means the list
     * never expires, and a key that was never written counts from time 0, so it is expired.
     */
    private boolean isRefreshExpired(int type){
        long lastTime = PreferenceUtils.getLong(listTimeKey,0L);
        long currentTime = System.currentTimeMillis();
        long subTime = currentTime - lastTime;
        long refreshTime = CommonUtils.getFamilyRefreshTime(type)*1000;
        if(refreshTime != 0 && subTime >= refreshTime){
            return true;
        }
        return false;
    }

    /**
     * The empty view and the refresh layout are toggled as opposites, and either may be null.
     */
    private void setEmptyVisible(boolean visible) {
        if (visible) {
            if(emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            if(smartRefreshLayout != null){
                smartRefreshLayout.setVisibility(View.GONE);
            }
        } else {
            if(emptyView != null){
                emptyView.setVisibility(View.GONE);
            }
            if(smartRefreshLayout != null) {
                smartRefreshLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Apply state 2 records a successful join. The server's content is shown as a toast and its
     * tag is offered as a link.
     */
    @Override
    public void onJoinResult(JoinFamilyEntity entity) {
        dismissLoading();
        updateApplyState(entity.getFamilyId(),2);
        ToastUtils.show(entity.getContent());
        CommonUtils.openLinkIfValid(getContext(),entity.getTag());
    }

    private FamilyView presenter;
    @Override
    public void setPresenter(FamilyView presenter) {
        this.presenter = presenter;
    }

    /**
     * Releases the presenter, drops context and unregisters from EventBus. After this, handlers
     * that check context skip their activity-specific work.
     */
    public void release(){
        presenter.release();
        if(context != null){
            context = null;
        }
        EventBus.getDefault().unregister(this);
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * The binder only sees the new code when hosted in FamilyActivity or RecentChatActivityNew.
     * This also governs whether checkLocationPermission applies.
     */
    public void setShowLoc(String showLoc) {
        this.showLoc = showLoc;
        if(listBinder != null && context != null && (context instanceof FamilyActivity || context instanceof RecentChatActivityNew)){
            listBinder.setLocationCode(showLoc);
        }
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    /**
     * Also sets listTimeKey, e.g. "follow" gives "family_getlist_time_follow", so every list type
     * tracks its own refresh time.
     */
    public void setType(String type) {
        this.type = type;
        listTimeKey = "family_getlist_time_"+type;
        if(listBinder != null && context != null && (context instanceof FamilyActivity || context instanceof RecentChatActivityNew)){
            listBinder.setRoomId(type);
        }
    }
}
