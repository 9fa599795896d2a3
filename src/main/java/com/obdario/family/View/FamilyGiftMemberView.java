/*
 * Shows a family's members in a pull-to-refresh expandable list with a "recent_gift" group and an
 * "all_member" group, and reports the member the user taps. loadMembers starts a paged
 * FamilyRoomTask, and its result comes back through onDataLoaded. A successful response is saved
 * under a per-room key and passed to applyMemberList, which rebuilds both groups and resizes the
 * list. Making the view visible reapplies the saved list at page 0 before any new request. The
 * loading flag is shared by the pull, scroll and result handlers, and keeps at most one request in
 * flight through them.
 */
package com.obdario.family.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.accost.cache.AfterConfigStore;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshExpandableListView;
import com.obdario.control.task.TaskCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.family.adapter.FamilyGroupAdapter;
import com.obdario.family.asynctask.FamilyRoomTask;
import com.obdario.family.cache.FamilyMemberCache;
import com.obdario.family.entity.FamilyMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyGiftMemberView extends FrameLayout implements DataCallback {
    private Context context;
    private LayoutInflater inflater;
    /**
     * 列表
     */
    private PullToRefreshExpandableListView listView;
    private FamilyGroupAdapter adapter;
    /**
     * The order of these keys is the order in which groups are laid out and expanded;
     * "recent_gift" is removed and re-inserted at index 0 on each apply.
     */
    private List<String> groupKeys;
    private Map<String, String> groupTitles;
    /**
     * Holds one member list per group key; the "all_member" list starts with the synthetic "所有人"
     * row.
     */
    private Map<String, List<FamilyMember>> membersByGroup = new HashMap<>();
    /**
     * Zero-based page sent with each request. Page 0 replaces the "all_member" rows, and any
     * higher page appends to them.
     */
    private int page = 0;
    private int pageSize = 20;
    private String targetId;//查询的目标ID
    private String roomId;
    private Gson gson = new Gson();
    private FamilyMemberCache memberCache;
    private boolean loading = false; //正在请求

    public FamilyGiftMemberView(Context context) {
        this(context, null);
    }

    public FamilyGiftMemberView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FamilyGiftMemberView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context);
        initView();
    }

    private void initData(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        groupKeys = new ArrayList<>();
        groupKeys.add("recent_gift");
        groupKeys.add("all_member");
        groupTitles = new HashMap<>();
        groupTitles.put("recent_gift", "最近送礼");
        groupTitles.put("all_member", "所有成员");
        // The member cache is keyed by the logged-in user's id, so each account reads its own
        // recent-gift history.
        memberCache = FamilyMemberCache.getInstance(ApplicationBase.getCurrentLoginInfo().getUserid());
    }

    private void initView() {
        // Inflated without a parent and then added as the only child of this frame.
        View contentView = inflater.inflate(R.layout.layout_family_gift_member, null);
        this.addView(contentView);
        //初始化列表
        listView = contentView.findViewById(R.id.list_view);
        listView.getRefreshableView().setChildDivider(getResources().getDrawable(R.color.family_gift_member_item_divider));
        //设置模式
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        listView.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The group position is mapped back to its key through groupKeys, so this depends
                // on groupKeys matching the adapter's group order.
                List<FamilyMember> list = adapter.getMembersByGroup().get(groupKeys.get(groupPosition));
                FamilyMember member = list.get(childPosition);
                if(member != null && callback != null){
                    // The view hides itself before the callback, so the picker closes on every
                    // accepted tap.
                    setVisibility(View.GONE);
                    // "-1000" marks the synthetic "所有人" row. Its user id is replaced with a
                    // comma-joined list of every other "all_member" id, for example rows [所有人, a,
                    // b] give "a,b".
                    if("-1000".equals(member.getUserid())){
                        List<FamilyMember> recentList=adapter.getMembersByGroup().get("all_member");
                        if(recentList != null && recentList.size() > 0){
                            String userid = "";
                            for(int i=1; i<recentList.size(); i++){ //第一个是所有成员，忽略
                                userid += recentList.get(i).getUserid() + ",";
                            }
                            if(StringUtils2.isNotEmpty(userid)){
                                // Drops the trailing comma left by the loop.
                                userid = userid.substring(0, userid.length() - 1);
                            }
                            AppLogs.e("Jordan", "userid--"+userid);
                            member.setUserid(userid);
                        }else{
                            member.setUserid(ApplicationBase.userInfo.getUserid());
                        }
                    }
                    // The chosen member is passed with code 100, carrying the joined id list when
                    // "所有人" was tapped.
                    callback.callback(100, member);
                }
                return true;
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // A pull-down restarts from page 0. While a request is running, the pull indicator
                // is only closed after a delay.
                if (!loading) {
                    page = 0;
                    loading = true;
                    loadMembers(targetId);
                } else {
                    finishRefreshDelayed(); // 正在加载时延迟结束刷新
                }
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {

            }
        });

        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Loads the next page; the loading flag keeps requests from
                // overlapping.
                if (!loading) {
                    // Reaching the last row asks for the next page, which applyMemberList appends
                    // to "all_member".
                    page++;
                    loading = true;
                    loadMembers(targetId);
                } else {
                    finishRefreshDelayed(); // 延迟结束刷新
                }
            }
        });
        // 去除group默认图标。
        listView.getRefreshableView().setGroupIndicator(null);
    }

    /**
     * Closes the refresh indicator after 300 ms and puts the mode back to pull-down only.
     */
    private void finishRefreshDelayed() {
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }, 300L);
    }

    // 使用回调处理数据
    @Override
    public void onDataLoaded(int flag, Map<String, Object> result) {
        String resultStr = (String) result.get("resultStr");
        // Flags other than 101 are ignored.
        if (101 == flag) {
            // Only flag 101 is handled; a blank result string skips parsing.
            if(!StringUtil2.isBlank(resultStr)) {
                try {
                    JSONObject jsonObject=new JSONObject(resultStr);
                    if (jsonObject.has("errno") && 0 == jsonObject.getInt("errno")) {
                        if(jsonObject.has("data")){
                            //缓存最后一次拉到的成员列表
                            String memberList = jsonObject.getString("data");
                            //保存本地
                            AfterConfigStore.getInstance(ApplicationBase.getCurrentUserInfo().getUserid())
                                    .putString("KEY_ROOM_MEMBER_LIST_" + StringUtil2.nullToEmpty(roomId), memberList);

                            applyMemberList(memberList);
                        }
                    }
                } catch (JSONException e) {
                    AppLogs.e("FamilyGiftMemberView", "member list parse failed: " + e.getMessage());
                }
            }
            // Cleared even on a blank result, a non-zero errno or a JSON error, so the next pull
            // can start a new request.
            loading = false;
            listView.onRefreshComplete(); // 统一结束刷新
            // The mode ends as PULL_FROM_START, so pull-up never loads; more pages come only from
            // onLastItemVisible.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    /**
     * 应用成员列表数据到界面
     */
    private void applyMemberList(String memberList) {
        // The JSON array is turned into a mutable ArrayList, so rows can be inserted at its head
        // later.
        List<FamilyMember> newMembers = gson.fromJson(memberList, new TypeToken<ArrayList<FamilyMember>>(){}.getType());
        //处理最近礼物成员
        membersByGroup.remove("recent_gift");
        groupKeys.remove("recent_gift");
        groupTitles.remove("recent_gift");
        //处理礼物历史记录
        List<FamilyMember> members = memberCache.getMembers(StringUtil2.nullToEmpty(roomId));
        // The cached recent-gift list is filtered only when the cache has entries and the response
        // parsed to a list.
        if(members != null && memberCache.getMembers(StringUtil2.nullToEmpty(roomId)).size() > 0 && newMembers != null){
            Set<String> uidSet = new HashSet<>();
            for(FamilyMember m : newMembers){
                uidSet.add(m.getUserid());
            }
            List<FamilyMember> recentGiftSend = memberCache.getMembers(StringUtil2.nullToEmpty(roomId));
            Iterator<FamilyMember> iter = recentGiftSend.iterator();
            while (iter.hasNext()){
                // Any recent member whose user id is not in this response is dropped. On a later
                // page, this keeps only those recent members who appear on that page.
                if(!uidSet.contains(iter.next().getUserid())){
                    iter.remove();
                }
            }
            if(recentGiftSend.size() > 0){
                membersByGroup.put("recent_gift", recentGiftSend);
                // Inserted at index 0 so that the recent group is shown above all members.
                groupKeys.add(0, "recent_gift");
                groupTitles.put("recent_gift", "最近送礼");
            }
        }
        // 配置分组数据
        if (adapter == null) {
            // On the first apply the adapter is built here, with the "所有人" row at the head of the
            // parsed list.
            FamilyMember familyMember = new FamilyMember();
            familyMember.setNickname("所有人");
            familyMember.setUserid("-1000");
            familyMember.setRole("0");
            newMembers.add(0, familyMember);
            membersByGroup.put("all_member", newMembers);
            adapter = new FamilyGroupAdapter(context, membersByGroup, groupKeys, groupTitles);
            listView.getRefreshableView().setAdapter(adapter);
        } else {
            // Page 0 empties the existing "all_member" list, so a refresh or a replay of the cache
            // replaces the rows instead of doubling them.
            if(page == 0&&adapter.getMembersByGroup()!=null&&adapter.getMembersByGroup().get("all_member")!=null){
                adapter.getMembersByGroup().get("all_member").clear();
            }
            // The new rows are appended; on page 0 "所有人" is inserted at the head again.
            if(newMembers != null && newMembers.size() > 0 && adapter.getMembersByGroup() != null && adapter.getMembersByGroup().get("all_member") != null){
                adapter.getMembersByGroup().get("all_member").addAll(newMembers);
                if (page == 0) {
                    FamilyMember familyMember = new FamilyMember();
                    familyMember.setNickname("所有人");
                    familyMember.setUserid("-1000");
                    familyMember.setRole("0");
                    adapter.getMembersByGroup().get("all_member").add(0, familyMember);
                }
            }
            adapter.notifyDataSetChanged();
        }
        // Every group is expanded after each apply, which also covers a recent group that was just
        // inserted.
        for (int i = 0; i < groupKeys.size(); i++) {
            listView.getRefreshableView().expandGroup(i);
        }
        //重新调整自定义view的高度
        int memberCount = 0;
        int recentCount = 0;
        int groupCount = 0;
        int recentGroupCount = 0;
        if(adapter.getMembersByGroup().get("all_member") != null){
            memberCount = adapter.getMembersByGroup().get("all_member").size();
            if(memberCount > 0){
                groupCount = 1;
            }
        }
        if(adapter.getMembersByGroup().get("recent_gift") != null){
            recentCount = adapter.getMembersByGroup().get("recent_gift").size();
            if(recentCount > 0){
                recentGroupCount = 1;
            }
        }
        LayoutParams params = (LayoutParams) listView.getLayoutParams();
        int totalCount = memberCount + recentCount;
        int viewHeight;
        // Rows are 44 dp and group headers are 24 dp, and the height is capped at 7 rows (308 dp).
        // For example, 5 members plus 2 recent give 7*44 + 2*24 = 356 dp, and 10 rows give 308 +
        // 48 = 356 dp.
        if(totalCount > 7){
            // 最多显示7行的高度
            viewHeight = 308 + 24 * (groupCount + recentGroupCount);
        }else{
            viewHeight = (totalCount * 44) + 24 * (groupCount + recentGroupCount);
        }
        // The height is computed in dp and converted to pixels for the layout params.
        params.height = DeviceUiUtils.dipToPx(context, viewHeight);
        params.width = LayoutParams.MATCH_PARENT;
        listView.setLayoutParams(params);
    }

    public void loadMembers(String targetId) {
        // A blank target id sends no request.
        if (StringUtil2.isBlank(targetId)) {
            return;
        }
        this.targetId = targetId;
        loading = true;
        // This view is passed as the DataCallback, so the response arrives in onDataLoaded with
        // the page and page size captured here.
        new FamilyRoomTask(this.targetId, page, pageSize, this).executeTask(new Integer[0]);
    }

    public void setRoomId(String roomId) {
        Logger.debugTagged("FamilyGiftMemberView", "roomId===" + roomId);
        this.roomId = roomId;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only showing the view reloads anything; hiding it changes the visibility and nothing
        // else.
        if (visibility == View.VISIBLE) {
            // Back to page 0, so the cached list replaces the rows rather than extending them.
            page = 0;
            //加载本地数据
            String memberList = AfterConfigStore.getInstance(ApplicationBase.getCurrentUserInfo().getUserid())
                    .getString("KEY_ROOM_MEMBER_LIST_" + StringUtil2.nullToEmpty(roomId));
            // Nothing is applied when no list has been saved for this room.
            if (!StringUtil2.isBlank(memberList)) {
                applyMemberList(memberList);
            }
        }
    }

    private TaskCallback callback;

    public void setmCallback(TaskCallback mCallback) {
        this.callback = mCallback;
    }
}
