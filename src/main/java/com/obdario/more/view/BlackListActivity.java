/*
 * Shows the blacklist as a paged list and lets a long-press take a user off it. onCreate fills the
 * shared blackList from UserCacheManager and starts LoadBlacklistTask. Task results come back
 * through onDataLoaded, which appends pages, advances offset, writes each fetched user into the
 * cache and switches between the list and the empty view. A long-press records selectedUser and
 * opens a one-item dialog whose choice starts UserBlacklistMoveTask. On success that user is
 * removed and the list reloads from offset 0. An EventBus message can also drop a user by id and
 * trigger the same reload.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rensavio.obdario.commonlibrary.bus.event.BindEventBus;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.CollectionUtil;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.obdario.R;
import com.obdario.common.callback.DataCallback;
import com.obdario.broadcast.BroadcastActions;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.more.adapter.BlacklistAdapter;
import com.obdario.more.asynctask.LoadBlacklistTask;
import com.obdario.more.asynctask.DeleteBlacklistTask;
import com.obdario.more.asynctask.UserBlacklistMoveTask;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.view.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obdario.model.net.NetState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * <b>黑名单Activity</b><br><br>
 * </p>
 */
@BindEventBus
public class BlackListActivity extends BaseActivity implements DataCallback, View.OnClickListener {

    private CommonTitleView titleView;
    private ListView listView;
    /**
     * Created fresh for each delete or unblock request, then dismissed and set to null in
     * onDataLoaded for result type 2 or 3.
     */
    private CustomizecLoadingProgress loadingDialog;
    private BlacklistAdapter adapter;
    /**
     * After initView the adapter shows this same list object. loadCachedBlackList replaces the
     * reference, so it must run before the adapter is built.
     */
    private ArrayList<UserBaseInfo>     blackList = new ArrayList<>(); //黑名单列表
    /**
     * Grows by pageSize after each non-empty page, for example 0, then 20, then 40.
     * reloadBlackList resets it to 0 so the next result replaces the list.
     */
    private int     offset    = 0; //分页偏移量，为0时刷新页面
    private int     pageSize  = 20; //分页参数，每页20个
    UserCacheManager cache = new UserCacheManager();
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout     emptyView;
    private Button confirmButton;
    /**
     * Set on long-press and read again when the async result arrives, so the removal applies to
     * the user recorded at that press.
     */
    private UserBaseInfo selectedUser = null; //长按选中的用户


    /** 初始化标题栏 */
    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.titleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("黑名单");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.topbar_back_bt_selector);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow in the title bar closes the screen.
                BlackListActivity.this.finish();
            }
        });
    }


    private void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        listView = findViewById(R.id.listView);
        // The adapter wraps the current blackList reference, which at this point holds the cached
        // list.
        adapter = new BlacklistAdapter(BlackListActivity.this, blackList);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Kept in a field because both the dialog callback and the later onDataLoaded
                // result need the same user.
                selectedUser = (UserBaseInfo) parent.getItemAtPosition(position);
                //弹窗选择取消拉黑
                CustomObdarioListDialogs chooseDialog = new CustomObdarioListDialogs(BlackListActivity.this);
                List<ListDialogBinder.ListDialogBean> items = new ArrayList<ListDialogBinder.ListDialogBean>();
                // Menu id 2 selects the unblock branch of the switch below; it is the only item
                // offered.
                items.add(new ListDialogBinder.ListDialogBean(2, "取消拉黑"));
                chooseDialog.setItems(items);
                chooseDialog.setDialogTitle(selectedUser.getNickname());
                chooseDialog.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
                    @Override
                    public void OnItemClick(View widget, ListDialogBinder.ListDialogBean bean) {
                        switch (bean.getMenuId()) {
                            case 1: //点击删除功能
                                if (NetState.CheckNetConnection()) {//删除黑名单
                                    loadingDialog = new CustomizecLoadingProgress(BlackListActivity.this);
                                    loadingDialog.showMessage("正在删除...");
                                    new DeleteBlacklistTask(BlackListActivity.this).executeTask(new String[]{selectedUser.getUserid()});
                                } else {
                                    DialogUtil.showToast(BlackListActivity.this, "网络异常，请检查网络", 1);
                                }
                                break;
                            case 2: //点击取消拉黑功能
                                // When offline, only a toast is shown: no task starts and no
                                // progress dialog opens.
                                if (NetState.CheckNetConnection()) { //当前网络正常
                                    loadingDialog = new CustomizecLoadingProgress(BlackListActivity.this);
                                    loadingDialog.showMessage("正在取消...");
                                    // The activity passes itself, a DataCallback, to the task.
                                    // Removal and reload happen in onDataLoaded once a result with
                                    // "suc" arrives.
                                    new UserBlacklistMoveTask(BlackListActivity.this).executeTask(new String[]{selectedUser.getUserid()});
                                } else {
                                    DialogUtil.showToast(BlackListActivity.this, "网络异常，请检查网络", 1);
                                }
                                break;
                        }
                    }
                });
                chooseDialog.show();
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserBaseInfo userBaseInfo = (UserBaseInfo) parent.getItemAtPosition(position);
                // Opens the profile of the tapped user. The empty strings and 12 are passed
                // through unchanged.
                UserInfoDetailLauncher.startUserInfoDetail(BlackListActivity.this, userBaseInfo.getUserid(), "", "", 12);
            }
        });
        refreshLayout.g(false);
        refreshLayout.G(true);
        // This callback calls requestBlackList with the current offset, so it asks for the page
        // after those already shown instead of starting over.
        refreshLayout.J(layout -> requestBlackList());
    }


    /** 获取本地缓存的黑名单 */
    private void loadCachedBlackList() {
        blackList.clear();
        // The cached list replaces the field outright, so the clear above only empties the old
        // object.
        blackList = cache.getLocalUserList();
    }

    /** 请求黑名单列表数据 */
    private void requestBlackList() {
        // Sends offset and page size as strings. The second page, for example, is {"20", "20"}.
        new LoadBlacklistTask(BlackListActivity.this)
                .executeTask(new String[]{String.valueOf(offset), String.valueOf(pageSize)});
    }

    /** 重新加载数据 */
    private void reloadBlackList() {
        offset = 0;
        requestBlackList();
    }


    /** 更新空白窗口 */
    private void updateEmptyState() {
        // An empty list hides the refresh layout and shows the empty view; any entry reverses
        // this.
        if (blackList.size() == 0) { //列表无数据时，显示空窗口
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * @Description 异步任务结果回调
     */
    @Override
    public void onDataLoaded(int type, Map<String, Object> map) {
        //1,获取列表数据，2,删除黑名单，3,取消拉黑
        if (type == 1) { //获取列表数据
            // The new list is replaced at once by the "list" value from the map, which may be
            // null.
            ArrayList<UserBaseInfo> requestList = new ArrayList<UserBaseInfo>();
            requestList = (ArrayList<UserBaseInfo>) map.get("list");//获取拉取到的黑名单列表
            refreshLayout.s();
            if (requestList != null && requestList.size() > 0) {//本次是否有返回数据
                // Read before offset is advanced. With offset 0, the page replaces blackList; with
                // offset 20, it is appended.
                boolean ifRefreshing = (offset == 0); //当前是否刷新的状态
                if (ifRefreshing) {
                    blackList.clear();
                }
                blackList.addAll(requestList);
                // After a first page of up to 20 users, offset becomes 20, so the next request
                // starts there.
                offset = offset + pageSize;
                adapter.notifyDataSetChanged();
                if (ifRefreshing) {
                    // Scrolls back to the top only on a refresh, not when appending.
                    listView.setSelection(0);
                }
                //请求到列表后，修改缓存的关系映射
                for (int i = 0; i < requestList.size(); i++) {
                    // Each fetched user is added to the cache's blacklist with its dateline and
                    // its base info is saved, so cached state follows what the server returned.
                    UserBaseInfo userBaseInfo = requestList.get(i);
                    cache.addToBlacklist(userBaseInfo.getUserid(), userBaseInfo.getDateline());
                    cache.saveUserBaseInfo(userBaseInfo);
                }
                refreshLayout.G(true);
                refreshLayout.I(false);
            } else {
                // A null or empty page leaves both blackList and offset unchanged.
                refreshLayout.G(false);
                refreshLayout.I(true);
            }
            // Runs for both empty and non-empty results, so the empty view reflects the list after
            // every load.
            updateEmptyState();
        } else if (type == 2) { //删除黑名单
            // Dismissed before the success check, so the progress dialog closes even on failure.
            if (null != loadingDialog) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            // Only on success is selectedUser removed. A failed result leaves the list as it is
            // and shows nothing.
            if ((boolean) map.get("suc")) {
                blackList.remove(selectedUser);
                adapter.setItems(blackList);
                adapter.notifyDataSetChanged();
                // Sends msgRefreshChatMessageCount application-wide after the list changes.
                ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions
                        .msgRefreshChatMessageCount));
                DialogUtil.showToast(BlackListActivity.this, "删除成功", 0);
            }
        } else if (type == 3) { //取消拉黑
            if (null != loadingDialog) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            if ((boolean) map.get("suc")) {
                blackList.remove(selectedUser);
                cache.isBlacklisted(selectedUser.getUserid());
                if (blackList.size() > 0) {
                    adapter.setItems(blackList);
                }
                updateEmptyState();//空窗口逻辑处理
                adapter.notifyDataSetChanged();
                // Resets offset to 0, so the next non-empty result replaces the whole list instead
                // of appending to it.
                reloadBlackList();  //重新拉取黑名单列表
                ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions
                        .msgRefreshChatMessageCount));
            }
        }
    }


    /**
     * @Description 页面点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131301628:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist);
        initTitle();
        // Must come before initView, which builds the adapter on the list object this step sets.
        loadCachedBlackList();
        reloadBlackList();
        initView();
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        boolean isFind = false;
        UserBaseInfo target = null;
        switch (event.getCode()) {
            case "EVENT_CODE_0025": //从黑名单列表移除该用户，并重新拉取列表
                // Only a String payload, taken as a user id, is acted on; any other payload is
                // ignored.
                if (!(event.getData() instanceof String)) {
                    break;
                }
                String uid = (String) event.getData();
                // With an empty list, nothing is searched and no reload is requested.
                if (CollectionUtil.isNotEmpty(blackList)) {
                    Iterator<UserBaseInfo> iterator = blackList.iterator();
                    while (iterator.hasNext()) {
                        UserBaseInfo next = iterator.next();
                        if (uid.equals(next.getUserid())) {
                            isFind = true;
                            target = next;
                            // Stops at the first user whose id matches, so only one entry is
                            // removed.
                            break;
                        }
                    }
                    if (isFind && null != target) {
                        blackList.remove(target);
                        if (blackList.size() > 0) {
                            adapter.setItems(blackList);
                        }
                        updateEmptyState();//空窗口逻辑处理
                        adapter.notifyDataSetChanged();
                    }
                    // Reloads whether or not the id was found, as long as the list was not empty.
                    reloadBlackList();  //重新拉取黑名单列表
                }
                break;
            default:
                break;

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the empty-view state each time the screen returns to the foreground.
        updateEmptyState(); //刷新空白页面状态
    }

}
