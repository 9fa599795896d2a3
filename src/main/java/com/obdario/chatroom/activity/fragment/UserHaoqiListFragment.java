/*
 * Shows a pull-to-refresh list of users for one room, loaded by an asynchronous task with code 101
 * that reports back through onDataLoaded. On the first page (offset 0), the first returned user is
 * split off and broadcast as "user_order_first" together with the "expired" and "title" fields,
 * and the rest replace the adapter contents. Later pages are appended, and offset grows by 20
 * after each non-empty page. onCreate must run before onCreateView because it builds the adapter
 * and reads the room id. The static currentInstance points at this fragment from onCreate or
 * onResume until onDestroyView.
 */
package com.obdario.chatroom.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.callback.DataCallback;
import com.obdario.chatroom.adapter.UserListAdapter;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.Fragment.BaseUserOrderListFragment;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.task.OneArgStringTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserHaoqiListFragment extends BaseUserOrderListFragment implements DataCallback {

    /**
     * Set in onCreate and onResume, cleared in onDestroyView, so it is null whenever no view of
     * this fragment exists.
     */
    public static UserHaoqiListFragment currentInstance = null;

    private String roomId = "";

    /**
     * Backing list handed to the adapter at construction; later pages reach the adapter through
     * setUsers and addUsers, not through this field.
     */
    private LinkedList<LiveUsersEntity> userList = new LinkedList<LiveUsersEntity>();
    private UserListAdapter adapter;

    private PullToRefreshBase.Mode refreshMode = PullToRefreshBase.Mode.PULL_FROM_START;//刷新模式
    /**
     * Acts as a page marker. Zero means the next response replaces the list and emits the
     * broadcast, and any other value means it is appended. Pull-down resets it to 0, and each
     * non-empty response adds 20.
     */
    private int offset ;

    @Override
    public void onLazyLoad(boolean fristLoadLazy) {
        // Only the first lazy load configures the list and fetches, so returning to the fragment
        // does not reload on its own.
        if (fristLoadLazy){
            PullToRefreshListView mPullListView = getListView();
            if (mPullListView != null) {
                // In BOTH mode a refresh may still be showing, so it is finished before the mode
                // is applied again.
                if (refreshMode == PullToRefreshBase.Mode.BOTH) {
                    mPullListView.onRefreshComplete();
                }
                mPullListView.setMode(refreshMode);
            }
            if (mPullListView != null)
                loadUsers();
        }
    }

    public void loadUsers() {
        // The task receives only roomId; the offset here decides just how the answer is merged
        // into the list.
        new OneArgStringTask(this, 101).startTask(new String[]{roomId});
    }

    @Override
    public void onDataLoaded(int taskCode, Map<String, Object> params) {
        switch (taskCode) {
            case 101:
                // The task hands back the raw response text under "resultStr"; a blank value skips
                // parsing but still ends the refresh and may send the bare broadcast below.
                String result = (String)params.get("resultStr");
                if (StringUtil2.isNotBlank(result)){
                    JSONObject jsonObj = JsonUtils.parseJsonObject(result, false);
                    if(jsonObj != null){
                        JSONArray jsonArray = jsonObj.optJSONArray("data");
                        if(jsonArray != null && jsonArray.length() > 0){
                            Gson gson = new Gson();
                            java.lang.reflect.Type type = new TypeToken<ArrayList<LiveUsersEntity>>() {
                            }.getType();
                            List<LiveUsersEntity> list = gson
                                    .fromJson(jsonArray.toString(), type);
                            if (list != null) {
                                // Example: a first-page array of 21 users broadcasts user 0, shows
                                // users 1 to 20, and offset becomes 20. A pull-up with 20 more
                                // appends them, and offset becomes 40.
                                if(offset == 0){
                                    Intent intent = new Intent("user_order_first");
                                    // The broadcast carries the entity as Serializable, so
                                    // LiveUsersEntity must implement it or this cast throws.
                                    intent.putExtra("UsersEntity", (Serializable) list.get(0));
                                    intent.putExtra("expired", jsonObj.optString("expired"));
                                    intent.putExtra("title", jsonObj.optString("title"));
                                    ApplicationBase.instance.sendBroadcast(intent);
                                    adapter.setUsers(list.subList(1,list.size()));
                                }else{
                                    if(list.size()>0){
                                        adapter.addUsers(list);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                            // Advances by a fixed 20 whatever the page size, as long as the array
                            // had at least one entry.
                            offset += 20;
                        }else{
                            // An empty or missing "data" array on the first page still sends the
                            // broadcast, but without extras.
                            if(offset == 0){
                                Intent intent = new Intent("user_order_first");
                                ApplicationBase.instance.sendBroadcast(intent);
                            }
                        }
                    }else{
                        // Unparsable JSON on the first page is reported the same way: one
                        // broadcast with no extras.
                        if(offset == 0){
                            Intent intent = new Intent("user_order_first");
                            ApplicationBase.instance.sendBroadcast(intent);
                        }
                    }
                }
                // Runs for every case-101 response, including blank and unparsable ones, so the
                // pull indicator never stays stuck.
                final PullToRefreshListView listView = getListView();
                if (listView != null) {
                    // The refresh indicator is closed one second later rather than at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 1000);
                }
                // Covers a blank response on the first page, which the parsing branches above
                // never reach, so it too sends the broadcast without extras.
                if(offset == 0 && !StringUtil2.isNotBlank(result)){
                    Intent intent = new Intent("user_order_first");
                    ApplicationBase.instance.sendBroadcast(intent);
                }
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 0 makes the response replace the list and send the broadcast again.
        offset = 0;
        loadUsers();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Keeps the current offset, so the response is appended.
        loadUsers();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The constant 1 and the empty string are passed through to UserListAdapter unchanged;
        // clickListener receives the adapter's row callbacks.
        adapter = new UserListAdapter(getActivity(), userList, clickListener, 1, "");
        // Throws if the fragment was created without arguments; a missing "roomid" key leaves
        // roomId null.
        roomId = getArguments().getString("roomid");
        currentInstance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mview = super.onCreateView(inflater, container, savedInstanceState);
        getListView().setAdapter(adapter);
        initEmptyView();
        getListView().setMode(refreshMode);
        getListView().setOnItemClickListener(this);
        return mview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLogs.e("testuser", "UserHaoqiListFragment onDestroyView()");
        currentInstance = null;
    }

    private void initEmptyView() {

    }

    /**
     * Routes adapter callbacks. Type 4 with one argument opens CarStoreActivity when the entity is
     * present and the fragment is attached. Type 100 with three arguments opens the user's detail
     * page.
     */
    private ResultCallback clickListener = new ResultCallback() {

        @Override
        public void callback(int type, Object parm1) {

            switch (type) {
                case 4:
                    LiveUsersEntity usersEntity3 = (LiveUsersEntity) parm1;
                    if (usersEntity3 != null && getActivity() != null) {

                        Intent intent = new Intent(getActivity(),
                                CarStoreActivity.class);
                        getActivity().startActivity(intent);
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        public void callback(int type, Object parm1, Object parm2, Object parm3) {

            switch (type) {
                case 100:
                    LiveUsersEntity user = (LiveUsersEntity) parm1;
                    if (user != null) {
                        // The launch goes through the application context rather than an Activity,
                        // which is why FLAG_ACTIVITY_NEW_TASK is passed.
                        UserInfoDetailLauncher.startUserInfoDetail(ApplicationBase.instance, user.getUserid(), "", "", -1, Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = parent.getAdapter().getItem(position);
        if (obj != null && obj instanceof LiveUsersEntity) {
            LiveUsersEntity usersEntity = (LiveUsersEntity) obj;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        currentInstance = this;
    }

    @Override
    public void onStop() {
        super.onStop();
    }


}
