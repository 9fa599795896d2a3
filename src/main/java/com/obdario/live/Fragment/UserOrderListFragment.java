/*
 * Shows a paged list of users for a live user id and order type. The first user of each fresh page
 * is broadcast separately as "user_order_first" and the rest fill the adapter. onCreateView first
 * shows the JSON cached in preferences. Becoming visible and pull-down reset pageOffset to 0 and
 * request again, while pull-up requests the next page at the current offset. onDataLoaded parses
 * the "data" array, replaces or appends rows, caches the first page and moves the offset forward
 * by 20. Row taps broadcast "Show_live_userinfo" unless the user's ranking_invisible is "1".
 */
package com.obdario.live.Fragment;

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
import com.obdario.live.task.FourArgStringTask;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.common.callback.DataCallback;
import com.obdario.live.adapter.LiveUserAdapter;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.live.entity.LiveUsersEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserOrderListFragment extends BaseUserOrderListFragment implements DataCallback {

    /**
     * Read from the arguments in onCreate, then used both in the request and in the cache key.
     */
    private String liveUserId = "";

    private LinkedList<LiveUsersEntity> userList = new LinkedList<>();

    private LiveUserAdapter adapter;
    /**
     * Offset of the next page sent to the task: 0 means the first page, and it grows by 20 after
     * each non-empty response, so after two pages it is 40.
     */
    private int pageOffset;

    /**
     * Applied to the list each time the fragment becomes visible; onDataLoaded always sets it back
     * to BOTH.
     */
    private PullToRefreshBase.Mode refreshMode = PullToRefreshBase.Mode.BOTH;

    /**
     * Handles adapter callbacks. Code 100 with a visible user broadcasts that user's id and
     * nickname. Code 4 opens the car store, but only while the fragment is attached to an
     * activity.
     */
    private ResultCallback itemCallback = new ResultCallback() {
        @Override
        public void callback(int what, Object object1, Object object2, Object object3) {
            if (what == 100) {
                LiveUsersEntity entity = (LiveUsersEntity) object1;
                if (entity == null) {
                    return;
                }
                // Hidden users are ignored, so no profile broadcast is sent for them.
                if ("1".equals(entity.getRanking_invisible())) {// 1 用户隐身
                    return;
                } else {
                    Intent intent = new Intent("Show_live_userinfo");
                    intent.putExtra("liveLookUserid", entity.getUserid());
                    intent.putExtra("liveNickname", entity.getNickname());
                    ApplicationBase.instance.sendBroadcast(intent);
                }
            }
        }

        @Override
        public void callback(int what, Object object) {
            if (what == 4) {
                LiveUsersEntity entity = (LiveUsersEntity) object;
                if (entity == null) {
                    return;
                }
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), CarStoreActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new LiveUserAdapter(this.getActivity(), userList, itemCallback, 1, "");
        Bundle bundle = getArguments();
        // Arguments must be set before onCreate; getString gives null if "liveUserId" is absent.
        liveUserId = bundle.getString("liveUserId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The adapter is attached before the cache is read, so cached rows show at once, before
        // any network result.
        getListView().setAdapter(adapter);
        loadCachedOrders();
        return view;
    }

    @Override
    public void onLazyLoad(boolean isVisibleToUser) {
        if (isVisibleToUser) {

            final PullToRefreshBase<ListView> pullToRefreshListView = getListView();
            if (pullToRefreshListView != null) {
                // Ends any pending refresh indicator before the mode is reapplied.
                if (refreshMode == PullToRefreshBase.Mode.BOTH) {
                    pullToRefreshListView.onRefreshComplete();
                }
                pullToRefreshListView.setMode(refreshMode);
            }

            if (pullToRefreshListView != null) {
                // Each time the fragment becomes visible it reloads from the first page, dropping
                // earlier paging.
                pageOffset = 0;
                requestOrderList();
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageOffset = 0;
        requestOrderList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageOffset is not reset here, so the next page is fetched after the rows already shown.
        requestOrderList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Shows the array cached by the last first-page response. An empty string or an empty list
     * leaves the adapter as it is. Otherwise the first entry is skipped, as in live results, so a
     * cache of 5 users shows 4 rows.
     */
    private void loadCachedOrders() {
        List<LiveUsersEntity> liveUsers = null;
        boolean flag = true;
        String usersDataResult = PreferenceUtils.getString("UserOrderList1118" + liveUserId + orderTypeName, "");
        if (!"".equals(usersDataResult)) {
            liveUsers = ImageLoaderConfig.gson.fromJson(usersDataResult, new TypeToken<List<LiveUsersEntity>>() {
            }.getType());
            if (liveUsers == null || liveUsers.isEmpty()) {
                flag = false;
            }
        } else {
            flag = false;
        }

        // flag is only still true when liveUsers is non-null and non-empty.
        if (flag && liveUsers.size() > 0) {
            adapter.replaceItems(liveUsers.subList(1, liveUsers.size()));
            adapter.notifyDataSetChanged();
        }
    }

    private void requestOrderList() {
        // Task 101 gets the id, the order type, the offset and a page size of 20; the second page
        // sends "20", "20".
        new FourArgStringTask(this, 101).execute(new String[]{liveUserId, orderTypeName, pageOffset + "", 20 + ""});
    }

    @Override
    public void onDataLoaded(int task, Map<String, Object> resultMap) {
        // Task 101 matches the id given in requestOrderList.
        if (task == 101) {// 订单列表
            String resultStr = (String) resultMap.get("resultStr");

            if (StringUtil2.isNotBlank(resultStr)) {
                JSONObject jsonObject = JsonUtils.parseJsonObject(resultStr, false);
                if (jsonObject != null) {
                    JSONArray usersEntityData = jsonObject.optJSONArray("data");
                    // An absent or empty array changes no rows and leaves the offset as it is, so
                    // pull-up asks for the same page again.
                    if (usersEntityData != null && usersEntityData.length() > 0) {
                        List<LiveUsersEntity> liveUsers = new Gson().fromJson(usersEntityData.toString(),
                                new TypeToken<ArrayList<LiveUsersEntity>>() {
                                }.getType());
                        if (liveUsers != null) {
                            // First page: the top user goes out by broadcast and the rest replace
                            // the rows, so 20 users give 1 broadcast and 19 rows.
                            if (pageOffset == 0) {

                                Intent intent = new Intent("user_order_first");//显示首位
                                intent.putExtra("UsersEntity", (Serializable) liveUsers.get(0));
                                ApplicationBase.instance.sendBroadcast(intent);
                                adapter.replaceItems(liveUsers.subList(1, liveUsers.size()));
                                // The raw array, first entry included, is cached under the same
                                // key that loadCachedOrders reads.
                                PreferenceUtils.putString("UserOrderList1118" + liveUserId + orderTypeName, usersEntityData.toString());
                            } else {
                                if (liveUsers.size() > 0) {
                                    adapter.appendItems(liveUsers);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // Advances even on the first page, so with offset 0 the next pull-up asks
                        // for offset 20.
                        pageOffset += 20;
                    } else {
                        if (pageOffset == 0) {
                            // An empty first page still broadcasts, but with no UsersEntity extra.
                            Intent intent = new Intent("user_order_first");//显示首位
                            ApplicationBase.instance.sendBroadcast(intent);
                        }
                    }
                } else {
                    // An unparseable response is treated like an empty first page.
                    if (pageOffset == 0) {
                        Intent intent = new Intent("user_order_first");//显示首位
                        ApplicationBase.instance.sendBroadcast(intent);
                    }
                }
            }

            // Runs for blank results too, so the pull indicator always stops, one second later.
            final PullToRefreshListView pullToRefreshListView = getListView();
            if (pullToRefreshListView != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshListView.onRefreshComplete();
                    }
                }, 1000);
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
            refreshMode = PullToRefreshBase.Mode.BOTH;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the parent's adapter and type-checked. Unlike itemCallback, this
        // broadcast carries no nickname.
        Object object = parent.getAdapter().getItem(position);
        if (object != null && object instanceof LiveUsersEntity) {
            LiveUsersEntity user = (LiveUsersEntity) object;
            if (user != null && !"1".equals(user.getRanking_invisible())) {// 1 用户隐身
                Intent intent = new Intent("Show_live_userinfo");
                intent.putExtra("liveLookUserid", user.getUserid());
                ApplicationBase.instance.sendBroadcast(intent);

            }

        }
    }
}
