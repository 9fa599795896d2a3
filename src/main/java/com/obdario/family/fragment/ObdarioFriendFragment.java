/*
 * Shows a pull-to-refresh list of one of two relationship lists, picked by the "type" argument:
 * the exact value "fans" loads through FansListTask, and any other value loads through
 * FollowListTask. Pull-down, pull-up and reaching the last row all go through requestPage. That
 * method stores the wanted index in the shared page field and starts a task with page and
 * pageSize. While the loading flag is set, it only closes the refresh indicator after a short
 * delay. A broadcast receiver is registered in onCreate and unregistered in onDestroy, and tapping
 * a row opens that member's profile.
 */
package com.obdario.family.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.common.dialog.CustomizeDialogMenu;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.tools.MediaManager;
import com.obdario.family.entity.FamilyMember;
import com.obdario.view.pager.BasePagerFragment;

import com.obdario.common.dialog.MenuItem;
import lib.base.common.profile.UserProfileOpener;
import lib.base.event.action.ActionConstants;
import lib.base.friend.adapter.BaseListAdapter;
import lib.base.friend.task.FansListTask;
import lib.base.friend.task.FollowListTask;
import lib.base.task.callback.ItemActionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ObdarioFriendFragment extends BasePagerFragment implements AdapterView.OnItemClickListener,
        ItemActionListener {

    /**
     * Assigned in onCreateView. The refresh callbacks and finishRefreshDelayed use it, so they
     * rely on the view having been created first.
     */
    public PullToRefreshListView listView;

    /**
     * Zero-based page index, sent as the first value to the list tasks. requestPage overwrites it
     * before each load, so a pull-up from page 0 requests page 1.
     */
    public int page = 0;
    /**
     * Number of rows per page, sent as the second value to the tasks.
     */
    public int pageSize = 20;
    /**
     * Read from the "type" argument in onCreate. Only the exact string "fans" selects the fans
     * task; anything else, including null, selects the follow task.
     */
    public String type;
    /**
     * Checked by requestPage and set to true there. While it is true, requestPage starts no task
     * and only closes the refresh indicator.
     */
    public boolean loading = false;
    public BaseListAdapter adapter;
    public String emptyHint = "";
    public CustomizeDialogMenu dialogMenu;

    public ObdarioFriendFragment() {
    }

    /**
     * Listens for ActionConstants.ACTION_FRIEND_LIST on the host activity, so it needs
     * getActivity() to be non-null. It pairs with the unregister call in onDestroy.
     */
    public void registerReceiver2() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ActionConstants.ACTION_FRIEND_LIST);
        this.getActivity().registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments Bundle. A missing "type" key leaves type null, which selects the follow list.
        type = getArguments().getString("type");
        registerReceiver2();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ptr_list, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        // Pull-down restarts from page 0. Pull-up asks for the page after the current one.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestPage(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestPage(page + 1);
            }
        });
        // Starts with pull-down only. finishRefreshDelayed switches the mode to BOTH, so pull-up
        // becomes available only after that runs.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // Reaching the bottom row asks for the next page the same way as a pull-up. Both paths
        // pass through the loading check in requestPage.
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                requestPage(page + 1);
            }
        });
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onTaskStart(int position, Map<String, Object> params) {

    }

    @Override
    public void onTaskCancel(int position, Map<String, Object> params) {

    }

    @Override
    public void onTaskError(int position, Map<String, Object> params) {

    }

    /**
     * Loads only when refresh is true, and then reloads the current value of page directly. It
     * bypasses requestPage, so it neither checks nor sets loading, and the cancel flag is not
     * read.
     */
    @Override
    public void onLoadRequested(boolean cancel, boolean refresh) {
        if (refresh) {
            if ("fans".equals(type)) { // 粉丝
                loadFans();
            } else // 关注
            {
                loadFll();
            }
        }
    }

    /**
     * Example: page is 2 and loading is false. A pull-up calls requestPage(3), which sets loading,
     * stores 3 in page and starts the task; the task reads page at that moment.
     */
    private void requestPage(int pageKey) {
        if (!loading) {
            loading = true;
            page = pageKey;
            if ("fans".equals(type)) { // 粉丝
                loadFans();
            } else // 关注
            {
                loadFll();
            }
        } else
            finishRefreshDelayed();
    }

    private void loadFans() {
        FansListTask fansListTask = new FansListTask(this);
        // The task gets page and pageSize as an Integer array, in that order, and is given this
        // fragment, which implements ItemActionListener.
        fansListTask.execute(new Integer[]{page, pageSize});
    }

    private void loadFll() {
        FollowListTask followListTask = new FollowListTask(this);
        followListTask.execute(new Integer[]{page, pageSize});
    }

    /**
     * The Handler is built without an explicit Looper, so it posts to the calling thread's Looper.
     * The callback runs 200 ms later, ends the refresh animation and enables both pull directions.
     */
    private void finishRefreshDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PullToRefreshListView.m0 = 2;
                listView.onRefreshComplete();
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }, 200);
    }

    @Override
    public void onTaskResult(int taskId, Map<String, Object> params) {
        if (getActivity() == null)
            return;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is nulled after unregistering, so a later pass here skips the unregister.
        // getActivity() is expected to be non-null at this point.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts that arrive after the fragment has lost its activity.
            if (intent == null || getActivity() == null)
                return;
            if (ActionConstants.ACTION_FRIEND_LIST
                    .equals(intent.getAction())) {
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every list item must be a FamilyMember; any other type throws ClassCastException on the
        // cast below.
        Object object = parent.getItemAtPosition(position);
        FamilyMember data = (FamilyMember) object;
        UserProfileOpener.open(this.getActivity(), data.getUserid());
    }

    /**
     * Builds a dialog with one action (id 2) plus a cancel entry; the action's label depends on
     * whether type is "fans". Header and body take the same MediaManager style, and the callback
     * does nothing with the chosen item.
     */
    private void showMemberMenu(FamilyMember data) {
        dialogMenu = new CustomizeDialogMenu(getActivity());
        dialogMenu.headerStyle = MediaManager.getDialogStyle();
        dialogMenu.bodyStyle = MediaManager.getDialogStyle();
        List<MenuItem> configurations = new ArrayList<>();
        if ("fans".equals(type)) { // 粉丝
            configurations.add(new MenuItem(2, "忽略"));
        } else {
            configurations.add(new MenuItem(2, "拒绝"));
        }
        dialogMenu.setItemsWithCancel(configurations, false);
        dialogMenu.setTitle("操作");
        dialogMenu.setCallback(new CustomizeDialogMenu.MenuCallback() {
            @Override
            public void onMenuItemClick(int menuItemIndex, CustomizeDialogMenu dialogMenu, Object entity, Object extra) {
            }
        });
        dialogMenu.show();
    }
}
