/*
 * Shows a paged, pull-to-refresh list of the users in a live room, loaded by asynchronous tasks
 * that report back to onDataLoaded with action 11 for list pages and 12 for removing a user.
 * onCreate reads the room id, player id and source type from the arguments, seeds the list from
 * ContentFragment.liveUsers when sourceType is 0, and builds the adapter. onCreateView wires up
 * the list and fires the first request. Pulling down restarts from offset 0, while pulling up or
 * reaching the last row fetches the next page. The requesting flag keeps one request in flight at
 * a time, and adapter callbacks broadcast user info, open the car store or start a removal.
 */
package com.obdario.live.Fragment;

import com.obdario.view.BaseFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.luck.picture.lib.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.adapter.LiveUserAdapter;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.task.OptionalArgsStringTask;
import com.obdario.live.task.TypedStringTask;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 移动直播
 * 直播间用户列表的fragment
 */
public class LiveUserFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, DataCallback {

    private View rootView;
    private ListView listView;
    private LinearLayout headerLayout;
    private LinearLayout titleLayout;
    private TextView titleText;
    private PullToRefreshListView pullListView;
    private LiveUserAdapter userAdapter;

    /**
     * Set when a request starts and cleared at the end of onDataLoaded; while it is true,
     * requestList starts nothing and only ends the refresh animation.
     */
    private boolean requesting;
    /**
     * Backing list passed to the adapter in onCreate; for sourceType 0 it starts out holding the
     * cached room users that have a non-blank user id.
     */
    private LinkedList<LiveUsersEntity> userList = new LinkedList();
    /**
     * Start index of the next page: pull-down resets it to 0 when idle, and each successful page
     * adds pageSize, giving 0, 20, 40.
     */
    private int offset = 0;
    private int pageSize = 20;
    private String roomId = "";
    private String playerId = "";
    private String targetUserId = "";
    /**
     * Row index of the user chosen for removal, -1 when none; it is read when the action 12 reply
     * arrives.
     */
    private int selectedPosition = -1;

    /**
     * 来源页面
     * 0：直播间
     * 2：直播间场控
     * 4：不显示标题的列表页面
     */
    private int sourceType = 0;
    /**
     * Month-day hour:minute pattern used for the pull header's last-updated label.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Mode reapplied when the view is created or becomes visible; every list reply resets it to
     * BOTH.
     */
    private PullToRefreshBase.Mode refreshMode = PullToRefreshBase.Mode.BOTH;

    /**
     * Receives row actions from LiveUserAdapter: type 4 opens the car store, and the four-argument
     * types 100 and 101 show user info or remove a user.
     */
    private ResultCallback adapterCallback = new ResultCallback() {
        @Override
        public void callback(int type, Object data) {
            // The entity is only checked for null; the intent carries no user data and is started
            // only while the fragment has an activity.
            if (type == 4) {//跳转车库
                LiveUsersEntity usersEntity = (LiveUsersEntity) data;
                if (usersEntity != null) {
                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), CarStoreActivity.class);
                        getActivity().startActivity(intent);
                    }
                }
            }
        }

        @Override
        public void callback(int type, Object data1, Object data2, Object data3) {
            if (type == 100) {//跳转用户信息界面
                LiveUsersEntity usersEntity = (LiveUsersEntity) data1;
                if (usersEntity != null) {
                    // User info is shown through an app-wide broadcast carrying the user id and
                    // nickname, so whatever receiver is registered for that action handles it.
                    Intent intent = new Intent("Show_live_userinfo");
                    intent.putExtra("liveLookUserid", usersEntity.getUserid());
                    intent.putExtra("liveNickname", usersEntity.getNickname());
                    ApplicationBase.instance.sendBroadcast(intent);
                }
            } else if (type == 101) {//剔除出房间
                LiveUsersEntity usersEntity = (LiveUsersEntity) data1;
                if (usersEntity != null) {
                    // The user id and row are kept in fields so the action 12 reply can find the
                    // row; data2 must be an Integer row index or the cast fails.
                    targetUserId = usersEntity.getUserid();
                    selectedPosition = (int) data2;
                    if (StringUtil2.isNotBlank(targetUserId))
                        deleteUser(targetUserId);
                }
            }
        }
    };

    /**
     * Runs a TypedStringTask with action 12 and the arguments "delete" and the user id; its reply
     * comes back through onDataLoaded under action 12.
     */
    private void deleteUser(String targetuid) {
        new TypedStringTask(LiveUserFragment.this, 12).execute(
                new String[]{
                        "delete",
                        targetuid
                });
    }

    /**
     * Has no message cases; it only posts the delayed end of the refresh animation in
     * onDataLoaded.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }

    };

    /**
     * Returns an empty string for 0, otherwise the formatted time, for example a label like "03-05
     * 14:30".
     */
    private String formatTime(long time) {
        if (0 == time) {
            return "";
        }
        return timeFormat.format(new Date(time));
    }

    /**
     * For sourceType 2, shows the last stored list reply right away, before the network reply; an
     * empty cache, an unparsable cache or an empty list leaves the adapter unchanged.
     */
    private void loadCachedList() {
        if (sourceType == 2) {
            String resultStr = PreferenceUtils.getString("LIVE_USER_LIST_resultStr", "");
            LinkedList<LiveUsersEntity> list;
            if (StringUtil2.isNotBlank(resultStr)) {
                ResponseParser parser = new ResponseParser();
                list = parser.parseLiveUserList(resultStr);
                if (list != null && list.size() > 0) {
                    userAdapter.replaceItems(list);
                    userAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDataLoaded(int action, Map<String, Object> dataMap) {
        if (getActivity() == null)
            return;
        if (action == 11) {
            String resultStr = (String) dataMap.get("resultStr");
            // errno stays -1 when the reply has no errno field or fails to parse, which sends it
            // to the error branch.
            int errno = -1;
            if (!StringUtil2.isBlank(resultStr)) {
                // For sourceType 2, any non-blank reply is stored for loadCachedList before its
                // errno is checked.
                if (sourceType == 2) {
                    PreferenceUtils.putString("LIVE_USER_LIST_resultStr", resultStr);
                }
                try {
                    if (!StringUtil2.isBlank(resultStr)) {
                        JSONObject json = JsonUtils.parseJsonObject(resultStr, false);
                        if (json != null && json.has("errno")) {
                            errno = json.optInt("errno");
                        }
                    }
                } catch (Exception e) {
                    AppLogs.e("Ryan", "jsonError--" + e.getLocalizedMessage());
                }
                if (errno == 0) {
                    //刷新列表
                    ResponseParser parser = new ResponseParser();
                    LinkedList<LiveUsersEntity> list = parser.parseLiveUserList(resultStr);
                    if (list != null && list.size() > 0) {
                        // The first page replaces the adapter items and later pages append to
                        // them; for sourceType 0 the shared ContentFragment.liveUsers list is
                        // updated the same way.
                        if (offset == 0) {
                            if (sourceType == 0) {
                                ContentFragment.liveUsers = list;
                            }
                            userAdapter.replaceItems(list);
                        } else {
                            if (sourceType == 0) {
                                if (ContentFragment.liveUsers == null)
                                    ContentFragment.liveUsers = new LinkedList<>();
                                ContentFragment.liveUsers.addAll(list);
                            }
                            userAdapter.appendItems(list);
                        }
                        if (sourceType == 0) {
                            //用户列表更新后通知其他界面更新用户列表
                            Intent intent = new Intent("Update_Live_UserList");
                            ApplicationBase.instance.sendBroadcast(intent);
                        }
                    } else {
                        // An empty page at offset 0 empties userList, while an empty later page
                        // leaves the rows alone.
                        try {
                            if (offset == 0) {
                                userList.clear();
                            }
                        } catch (Exception e) {
                        }
                    }
                    if (userAdapter != null)
                        userAdapter.notifyDataSetChanged();
                    // The offset advances after every errno 0 reply, even an empty one, so a reply
                    // at offset 20 moves it to 40 whatever the row count.
                    offset += pageSize;
                } else {
                    try {
                        // errno 502 carries a dialog: data.content is the message and data.button
                        // entries 0 and 1 are the cancel and ok buttons, parsed with Gson and
                        // broadcast. The hosting playback or live-play activity is then finished,
                        // and any parse error is only logged.
                        if (502 == errno && !StringUtil2.isBlank(resultStr)) {
                            JSONObject json = JsonUtils.parseJsonObject(resultStr, false);
                            if (json != null && json.has("data")) {
                                JSONObject obj = json.getJSONObject("data");
                                String msg = obj.getString("content");
                                JSONArray buttons = obj.getJSONArray("button");
                                DialogButton cancelBtn = new Gson().fromJson(((JSONObject) buttons.get(0)).toString(),
                                        DialogButton.class);
                                DialogButton okBtn = new Gson().fromJson(((JSONObject) buttons.get(1)).toString(),
                                        DialogButton.class);
                                Intent intent = new Intent();
                                intent.setAction("private_live_needcoin_alert_502");
                                intent.putExtra("content", msg);
                                intent.putExtra("button_cancel", cancelBtn);
                                intent.putExtra("button_ok", okBtn);
                                ApplicationBase.instance.sendBroadcast(intent);
                                if (getActivity() instanceof PlaybackActivity) {
                                    ((PlaybackActivity) getActivity()).finish();
                                }
                                if (getActivity() instanceof LivePlayActivity)
                                    getActivity().finish();
                            }

                        }
                    } catch (Exception e) {
                        AppLogs.e("Ryan", "jsonError--" + e.getLocalizedMessage());
                    }
                }
            }

            // Set after every list reply, whether or not it succeeded.
            PullToRefreshListView.refreshResult = 2;

            updateRefreshTime();
            if (pullListView != null) {
                // The refresh animation ends one second later through handler, but the mode
                // returns to BOTH at once, undoing the PULL_FROM_END set by the last-item
                // listener.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullListView.onRefreshComplete();
                    }
                }, 1000);
                pullListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
            refreshMode = PullToRefreshBase.Mode.BOTH;
        } else if (12 == action) {
            String resultStr = (String) dataMap.get("resultStr");
            if (!StringUtil2.isBlank(resultStr)) {
                JSONObject jsonObject = com.obdario.common.util.JsonUtils.parseJson(resultStr, false);
                if (jsonObject != null) {
                    // The removal reply's errno is compared as the string "0", so a missing field
                    // counts as failure.
                    String errnoStr = jsonObject.optString("errno");
                    String content = jsonObject.optString("content");
                    if ("0".equals(errnoStr)) {
                        // 从 userList 中删除选中的用户
                        if (selectedPosition > -1) {
                            try {
                                userList.remove(selectedPosition);
                                userAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                            }
                        }
                    }
                    // The server's content message is shown whether or not the removal succeeded.
                    if (StringUtil2.isNotBlank(content)) {
                        DialogUtil.showDialog(getActivity(), content, 3);
                    }
                }
            }
        }
        // Cleared for both actions, so a removal reply also frees the lock for list requests.
        requesting = false;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            if (pullListView != null) {
                if (refreshMode == PullToRefreshBase.Mode.BOTH) {
                    pullListView.onRefreshComplete();
                }
                pullListView.setMode(refreshMode);
            }
        }
    }


    /**
     * Starts OptionalArgsStringTask action 11 with the room id, offset, page size and a flag that
     * is "1" for sourceType 2 and "0" otherwise. If a request is already running, it only ends the
     * refresh animation 200 ms later.
     */
    private void requestList() {
        if (!requesting) {
            requesting = true;
            if (sourceType == 2) {
                new OptionalArgsStringTask(LiveUserFragment.this, 11).execute(
                        new String[]{
                                roomId,
                                offset + "",
                                pageSize + "",
                                "1"
                        });
            } else {
                new OptionalArgsStringTask(LiveUserFragment.this, 11).execute(
                        new String[]{
                                roomId,
                                offset + "",
                                pageSize + "",
                                "0"
                        });
            }
        } else {
            // 已有请求在进行中，稍后结束刷新状态
            pullListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullListView.onRefreshComplete();
                }
            }, 200);
        }
    }

    /**
     * Writes the current time into the pull header's last-updated label; pullListView must already
     * be set.
     */
    private void updateRefreshTime() { // 更新刷新时间
        String timeDesc = formatTime(System.currentTimeMillis());
        pullListView.getLoadingLayoutProxy().setLastUpdatedLabel(timeDesc);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The offset is reset only when idle, so pulling during a running request leaves that
        // request's page and the offset it advances untouched.
        if (!requesting) {
            offset = 0;
        }
        requestList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Loads the page at the current offset, which the previous reply already advanced.
        requestList();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be present; blank liveRoomId or livePlayerid values become "" so the
        // request arguments are never null.
        Bundle bundle = getArguments();
        roomId = bundle.getString("liveRoomId");
        playerId = bundle.getString("livePlayerid");
        sourceType = bundle.getInt("from");
        if (StringUtil2.isEmpty2(roomId)) {
            roomId = "";
        }
        if (StringUtil2.isEmpty2(playerId)) {
            playerId = "";
        }
        // Only sourceType 0 seeds from ContentFragment.liveUsers, skipping null entries and blank
        // user ids, so rows show before the first reply.
        if (sourceType == 0) {
            if (ContentFragment.liveUsers != null && ContentFragment.liveUsers.size() > 0) {
                for (LiveUsersEntity entity : ContentFragment.liveUsers) {
                    if (entity != null && StringUtil2.isNotBlank(entity.getUserid())) {
                        userList.add(entity);
                    }
                }
            }
        }
        userAdapter = new LiveUserAdapter(getActivity(), userList, adapterCallback, sourceType, "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // sourceType 2 gets its own layout and every other source shares one, while the same view
        // ids are looked up in both.
        if (sourceType == 2) {
            rootView = inflater.inflate(2131493951, container, false);
        } else {
            rootView = inflater.inflate(2131493979, container, false);
        }
        titleLayout = (LinearLayout) rootView.findViewById(R.id.ll_title);
        headerLayout = (LinearLayout) rootView.findViewById(R.id.ll_header);
        // The empty handler takes taps on the header so they don't reach the views beneath it.
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止事件穿透
            }
        });
        titleText = (TextView) rootView.findViewById(R.id.tv_data_show5);
        if (sourceType == 2) {
            titleText.setText("直播间场控");
            //显示本地缓存并异步更新
            loadCachedList();
            requestList();
        } else if (sourceType == 4) {
            // sourceType 4 hides the title row.
            titleLayout.setVisibility(View.GONE);
        }

        pullListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_list_send_fruit);
        // Image loading is paused only while the list flings, not during normal scrolling.
        pullListView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderConfig.imageLoader, false, true));
        pullListView.setOnRefreshListener(this);
        pullListView.setOnItemClickListener(this);
        // 初始化刷新界面
        if (pullListView != null) {
            if (refreshMode == PullToRefreshBase.Mode.BOTH) {
                pullListView.onRefreshComplete();
            }
            pullListView.setMode(refreshMode);
        }
        // Reaching the last row switches to PULL_FROM_END and loads the next page; the list reply
        // restores BOTH.
        pullListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                requestList();
            }
        });
        listView = pullListView.getRefreshableView();
        listView.setAdapter(userAdapter);
        // First page request for every source type; it is skipped while the sourceType 2 request
        // above is still running.
        requestList();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void lazyLoad() {
    }
}
