/*
 * Shows a family's liver list in a pull-to-refresh list that pages through results from
 * FamilyActionTask type 8. onCreate reads the "familyId" extra, wires the views and calls
 * loadMore. Pull-down resets offset to 0, while pull-up and reaching the last row reuse the
 * current offset. Each response arrives in onDataLoaded, which parses it on the UI thread, hands
 * the rows to the adapter, advances offset and clears the loading flag. stopRefreshDelayed then
 * ends the refresh indicator a second later and allows pulling in both directions again.
 */
package com.obdario.family.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.view.BaseActivity;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastHelper;
import com.obdario.family.adapter.FamilyMemberListAdapter;
import com.obdario.family.asynctask.FamilyActionTask;
import com.obdario.family.entity.FamilyMember;
import com.obdario.common.callback.DataCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主播成员 页面
 */
public class FamilyLiverListActivity extends BaseActivity implements View.OnClickListener, DataCallback {

    private Button backButton; //返回按钮
    private TextView titleView; //标题
    private PullToRefreshListView refreshListView; //刷新列表
    private ListView listView;
    private FamilyMemberListAdapter adapter;
    /**
     * Read once in onCreate from the "familyId" intent extra and sent as the first request
     * parameter.
     */
    private String familyId; //家族Id
    private List<FamilyMember> members = new ArrayList<>(); //列表数据
    /**
     * Start index of the next page. Pull-down resets it to 0, and each response that has a "data"
     * object raises it by 20, so requests go 0, 20, 40.
     */
    private int offset = 0; //分页 list
    private int pageSize = 20; //分页 pageSize
    /**
     * True while a request is outstanding; set in loadMore and cleared on the UI thread in
     * onDataLoaded.
     */
    private boolean loading = false;
    /**
     * Sent unchanged as the fourth request parameter.
     */
    private String period = "day";

    /**
     * Formats a millisecond timestamp as month-day hour:minute for the last-updated label, and
     * returns an empty string for 0. A new SimpleDateFormat is built on each call.
     */
    private String formatTime(long time) {
        if (0L == time) return "";
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        return sdf.format(new Date(time));
    }

    private void setupViews() {
        backButton = (Button) findViewById(2131300494);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(2131304099);
        titleView.setText("主播成员");

        refreshListView = (PullToRefreshListView) findViewById(2131302005);
        listView = refreshListView.getRefreshableView();

        refreshListView.setShowIndicator(false);
        refreshListView.setOnRefreshListener(this.refreshListener);
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter is built on the members list that onDataLoaded also clears. Its callback
        // only logs the member when the id is 100, and the four-argument form does nothing.
        adapter = new FamilyMemberListAdapter(this, members, new ResultCallback(){

            @Override
            public void callback(int id, Object member) {
                if(id==100){
                    AppLogs.debug("====member======"+(FamilyMember)member);
                }
            }

            @Override
            public void callback(int id, Object obj, Object obj1, Object obj2) {
            }
        });
        refreshListView.setAdapter(adapter);
        // Reaching the last row loads at the current offset, like pull-up, but leaves the mode
        // unchanged.
        refreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                loadMore();
            }

        });
    }

    PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> ra) {
            // Starting again from 0 makes onDataLoaded clear the old rows before replacing them.
            offset = 0;
            if (refreshListView != null) {
                // Limits the list to the direction just pulled until stopRefreshDelayed sets
                // Mode.BOTH again after the response is handled.
                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            loadMore();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> ra) {
            if (refreshListView != null) {
                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
            loadMore();
        }
    };

    /**
     * Runs after 1000 ms on a Handler for the calling thread, which here is the UI thread. It
     * stamps the current time as the last-updated label, completes the refresh and restores
     * Mode.BOTH.
     */
    private void stopRefreshDelayed() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                PullToRefreshListView.P = 2;
                String lastUpdatedLabel = formatTime(System.currentTimeMillis());
                refreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(lastUpdatedLabel);
                refreshListView.onRefreshComplete();
                refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }, 1000);
    }

    /**
     * 获取主播列表
     */
    private void requestMembers() {
        FamilyActionTask task = new FamilyActionTask(this, 8);
        // Parameters go in the order family id, offset, page size, period. A first load, for
        // example, sends familyId, "0", "20", "day". Type 8 is the value onDataLoaded checks for.
        task.executeTask(new String[]{familyId, offset + "",
                pageSize + "",period});//成员
    }

    /**
     * A call made while loading is already true sends no request; it clears the flag and schedules
     * the indicator stop instead.
     */
    private void loadMore() {
        if (!loading) {
            loading = true;
            requestMembers();
        } else {
            loading = false;
            stopRefreshDelayed();
        }
    }

    @Override
    public void onDataLoaded(final int type, Map<String, Object> data) {
        // The raw response string is read from the "resultStr" key.
        final String result = (String) data.get("resultStr");
        // A blank result skips parsing; it only clears the loading flag and stops the indicator.
        if(StringUtil2.isNotBlank(result)) {
            // Parsing and adapter updates are posted with runOnUiThread because they touch views
            // and the adapter.
            FamilyLiverListActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    if (8 == type) {
                        try {
                            JSONObject json = JsonUtils.parseJsonObject(result, false);
                            if (null != json && json.has("data")) {
                                JSONObject dataObject = JsonUtils.getJsonObject(json, "data");
                                List<FamilyMember> list = null;
                                if (dataObject != null) {
                                    JSONArray memberAry = dataObject.optJSONArray("liver_list");
                                    Gson gson = new Gson();
                                    if (memberAry != null && !StringUtil2.isBlank(memberAry.toString())) {
                                        // Gson turns the "liver_list" array into a LinkedList of
                                        // FamilyMember. A missing "data" object or array leaves
                                        // list null.
                                        list = gson.fromJson(memberAry.toString(), new TypeToken<LinkedList<FamilyMember>>() {
                                        }.getType());
                                    }
                                }
                                if (list != null && list.size() > 0) {
                                    // On the first page the shared members list is cleared before
                                    // replaceMembers gets the new rows. Later pages go straight to
                                    // replaceMembers.
                                    if (offset == 0) {
                                        members.clear();
                                        adapter.replaceMembers(list);
                                    } else adapter.replaceMembers(list);
                                } else {
                                    // An empty first page is still handed to replaceMembers,
                                    // possibly as null. Empty later pages leave the adapter
                                    // untouched.
                                    if (offset == 0) {
                                        adapter.replaceMembers(list);
                                    }
                                }
                                // Raised by 20 whenever a "data" object was present, whether or
                                // not any rows came back.
                                offset += 20;
                                adapter.notifyDataSetChanged();
                            } else {
                                // A response without "data" shows a short toast that includes the
                                // request type.
                                ToastHelper.getInstance().showShortToast(FamilyLiverListActivity.this, "获取失败(" + type + ")");
                            }
                        } catch (Exception e) {
                            AppLogs.debug("====主播列表==e==" + e.getMessage());
                        }
                    }
                    // Runs for every non-blank response, including other types, missing data and
                    // caught exceptions. The indicator always stops and the flag is cleared, so
                    // the next loadMore sends a request.
                    stopRefreshDelayed();
                    loading = false;
                }
            });
        } else {
            FamilyLiverListActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    stopRefreshDelayed();
                    loading = false;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This is the same id the back button was looked up with in setupViews, so only that
        // button closes the page.
        if(id == 2131300494) {
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493003);
        familyId = getIntent().getStringExtra("familyId");
        setupViews();
        // Initial load: offset is 0 and loading is false, so a request goes out at once.
        loadMore();
    }
}
