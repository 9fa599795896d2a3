/*
 * Shows one page-by-page list of family applications, either join or quit as chosen by the "type"
 * argument, and lets the user act on them. Async tasks fetch pages by offset and limit. Their JSON
 * comes back through onDataLoaded into parseApplyList, which fills the adapter, counts pending
 * entries (status 0) and mirrors that count into per-user preferences. Actions from the long-press
 * dialog, adapter callbacks, event-bus batch messages and the ignore-all broadcast all go through
 * handleJoinApply or handleQuitApply. Their replies, request types 102 and 103, reach
 * handleOperateResult, which can reload from offset zero. The isLoading flag keeps a
 * pull-to-refresh and a load-more from running at once.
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

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.util.ToastUtil;
import com.obdario.family.activity.ApplyListActivity;
import com.obdario.family.adapter.FamilyMemberAdapter;
import com.obdario.family.asynctask.FamilyBatchTask;
import com.obdario.family.asynctask.FamilyOpTask;
import com.obdario.family.asynctask.GetFamilyIntPairAltAsyncTask;
import com.obdario.family.asynctask.GetFamilyIntPairAsyncTask;
import com.obdario.family.entity.FamilyMember;
import com.obdario.common.callback.DataCallback;
import com.obdario.view.pager.BasePagerFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@EventBusEnabled
public class ApplyFragment extends BasePagerFragment implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DataCallback, PullToRefreshBase.OnLastItemVisibleListener, ResultCallback {

    /**
     * Either "join" or "quit", read from the fragment arguments in onCreate; every load and action
     * branch compares against these two strings and skips its work for any other value.
     */
    private String type;

    /**
     * Created on the first non-empty page in parseApplyList, so it stays null while nothing has
     * loaded; each reader checks it for null first.
     */
    private FamilyMemberAdapter adapter;

    private PullToRefreshListView listView;

    /**
     * Rebuilt on each long press or 103 callback; only the latest dialog is kept.
     */
    CustomObdarioListDialogs actionDialog;
    /**
     * Index of the next page to request; refresh resets it to 0 and each non-empty page advances
     * it by 20, and a reply that arrives at 0 replaces the list instead of appending.
     */
    private int offset = 0;
    private int limit = 20;
    /**
     * Set when a page request starts and cleared in onDataLoaded for request types 100 and 101;
     * while set, refresh and onLastItemVisible only close the pull indicator.
     */
    private boolean isLoading = false;
    /**
     * Pending entries counted across every page since the last refresh; feeds the stored handle
     * counter for join lists.
     */
    private int joinPendingCount = 0;
    /**
     * Same count as joinPendingCount, kept for quit lists.
     */
    private int quitPendingCount = 0;
    /**
     * Passed unchanged as the reason for quit operations; nothing in this class assigns it.
     */
    private String reason = "";
    // Ignores all join applies when at least one pending apply is still shown
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            FamilyMemberAdapter familyMemberAdapter;
            // Ignored unless the fragment is attached, the action is the ignore-all one, this is
            // the join list and the adapter already holds members; the assignment inside the
            // condition captures the adapter for the emptiness check.
            if (intent == null || ApplyFragment.this.getActivity() == null || !BroadcastActions.applyIgnoreAll.equals(intent.getAction()) || !"join".equals(ApplyFragment.this.type) || (familyMemberAdapter = ApplyFragment.this.adapter) == null || !ListUtils.isNotEmpty(familyMemberAdapter.getMembers())) {
                return;
            }
            // Scans for the first member with status 0; if none is pending, no request goes out.
            boolean noPending = true;
            Iterator<FamilyMember> it = ApplyFragment.this.adapter.getMembers().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                FamilyMember next = it.next();
                if (next != null && next.getStatus() == 0) {
                    noPending = false;
                    break;
                }
            }
            if (noPending) {
                return;
            }
            // Sends the literal "all" as the id list with operation "2", the same code the
            // dialog's single item sends for one member.
            ApplyFragment.this.handleJoinApply("all", "2");
        }
    };

    /**
     * Requests the page at the current offset; the reply comes back to this fragment as the
     * DataCallback.
     */
    private void loadJoinApplies() {
        new GetFamilyIntPairAsyncTask(this).executeTask(Integer.valueOf(this.offset), Integer.valueOf(this.limit));
    }

    private void loadQuitApplies() {
        new GetFamilyIntPairAltAsyncTask(this).executeTask(Integer.valueOf(this.offset), Integer.valueOf(this.limit));
    }

    /**
     * Replies without errno 0 are dropped. On success, a page at offset 0 first clears the current
     * members so a refresh replaces rather than appends. It then counts pending entries, stores
     * the handle counter, and appends to or creates the adapter. Finally, for join lists only,
     * whether any member in the whole list is still pending decides if the host activity's
     * check-all icon is enabled.
     */
    private void parseApplyList(String json) throws JSONException {
        JSONObject response = new JSONObject(json);
        if (!response.has("errno") || response.getInt("errno") != 0) {
            return;
        }
        Gson gson = new Gson();
        boolean hasPending = false;
        if (response.has("data")) {
            // A null or empty result skips to the else branch, which only redraws the existing
            // adapter.
            List<FamilyMember> list = (List) gson.fromJson(response.getString("data"), new TypeToken<ArrayList<FamilyMember>>() {
            }.getType());
            // Clearing here means an empty first page leaves the list empty on screen through the
            // notify in the else branch.
            if (this.offset == 0) {
                FamilyMemberAdapter familyMemberAdapter = this.adapter;
                if (familyMemberAdapter != null && ListUtils.isNotEmpty(familyMemberAdapter.getMembers())) {
                    this.adapter.getMembers().clear();
                }
            }
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    FamilyMember familyMember = list.get(i);
                    // New rows take the host activity's current check-all state, so a page loaded
                    // after checking all arrives already selected.
                    if (getActivity() instanceof ApplyListActivity) {
                        familyMember.setSelected(((ApplyListActivity) getActivity()).checked);
                    }
                    if (familyMember.getStatus() == 0) {
                        if ("join".equals(this.type)) {
                            this.joinPendingCount++;
                        } else if ("quit".equals(this.type)) {
                            this.quitPendingCount++;
                        }
                    }
                }
                if ("join".equals(this.type)) {
                    // The stored counter is overwritten only when it is already positive: a stored
                    // 5 with 3 pending becomes 3, while a stored 0 stays 0. Because the pending
                    // count grows over later pages, a second page with 2 more pending raises a
                    // stored 3 to 5.
                    int handleCount = PreferenceUtils.getInt(ApplicationBase.getCurrentLoginInfo().getUserid() + "_joinHandleFamilyNum", 0);
                    if (handleCount > 0) {
                        handleCount = this.joinPendingCount;
                    }
                    PreferenceUtils.putInt(ApplicationBase.getCurrentLoginInfo().getUserid() + "_joinHandleFamilyNum", handleCount);
                } else if ("quit".equals(this.type)) {
                    // Same rule as above, applied to the quit counter.
                    int handleCount = PreferenceUtils.getInt(ApplicationBase.getCurrentLoginInfo().getUserid() + "_quitHandleFamilyNum", 0);
                    if (handleCount > 0) {
                        handleCount = this.quitPendingCount;
                    }
                    PreferenceUtils.putInt(ApplicationBase.getCurrentLoginInfo().getUserid() + "_quitHandleFamilyNum", handleCount);
                }
                // The first non-empty page builds the adapter from this page, with mode 1 for quit
                // lists and 0 otherwise; later pages are added to getMembers() and redrawn.
                if (this.adapter == null) {
                    this.adapter = new FamilyMemberAdapter(getActivity(), list, this, "quit".equals(this.type) ? 1 : 0);
                    this.adapter.setFilterText(this.type);
                    this.listView.setAdapter(this.adapter);
                } else {
                    this.adapter.getMembers().addAll(list);
                    this.adapter.notifyDataSetChanged();
                }
                // Advances only when the page had items, so after an empty reply the next
                // load-more asks for the same offset again.
                this.offset += 20;
            } else {
                FamilyMemberAdapter familyMemberAdapter2 = this.adapter;
                if (familyMemberAdapter2 != null) {
                    familyMemberAdapter2.notifyDataSetChanged();
                }
            }
        }
        // Runs for every reply with errno 0, including ones without data, so the icon follows the
        // whole list and not just the new page.
        FamilyMemberAdapter familyMemberAdapter3 = this.adapter;
        if (familyMemberAdapter3 != null && ListUtils.isNotEmpty(familyMemberAdapter3.getMembers())) {
            Iterator<FamilyMember> it = this.adapter.getMembers().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (it.next().getStatus() == 0) {
                    hasPending = true;
                    break;
                }
            }
        }
        if (!(getActivity() instanceof ApplyListActivity) || !"join".equals(this.type)) {
            return;
        }
        ((ApplyListActivity) getActivity()).setCheckIconEnabled(hasPending);
    }

    /**
     * Closes the pull indicator after 200 ms and resets the mode; used when a request is already
     * running, so the user's gesture still ends.
     */
    private void finishRefreshDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ApplyFragment.this.listView.onRefreshComplete();
                ApplyFragment.this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }, 200L);
    }

    /**
     * userIds is a single user id, a comma-joined list of ids, or "all". This method expects the
     * current user to have a family.
     */
    private void handleJoinApply(String userIds, String type) {
        new FamilyOpTask(this).executeTask(userIds, ApplicationBase.getCurrentUserInfo().getFamily().getId(), type);
    }

    /**
     * errno 0 shows the server's message, reloads and lowers the stored counter. errno 109 also
     * reloads and lowers it, but shows the message in an alert activity instead of a toast. Any
     * other errno only shows the message. Malformed JSON and replies without errno are dropped.
     */
    private void handleOperateResult(Map<String, Object> map) {
        if (getActivity() == null) {
            return;
        }
        String result = (String) map.get("resultStr");
        if (StringUtil2.isBlank(result)) {
            return;
        }
        try {
            JSONObject response = new JSONObject(result);
            if (response.has("errno")) {
                int errno = response.getInt("errno");
                if (errno == 0) {
                    ToastUtil.showToast(response.getString("content"));
                    refresh();
                    decreaseHandleCount();
                } else if (errno != 109) {
                    ToastUtil.showToast(response.getString("content"));
                } else {
                    refresh();
                    Intent intent = new Intent(getActivity(), AlertDialogActivity.class);
                    intent.putExtra("title", "申请失效");
                    intent.putExtra("content", response.getString("content"));
                    intent.putExtra("ok_text", "我知道了");
                    startActivity(intent);
                    decreaseHandleCount();
                }
            }
        } catch (JSONException unused) {
        }
    }

    private void handleQuitApply(String userIds, String type, String reason) {
        // Takes the same kind of id list as handleJoinApply, plus the reason string sent with the
        // quit operation.
        new FamilyBatchTask(this).executeTask(userIds, ApplicationBase.getCurrentUserInfo().getFamily().getId(), type, reason);
    }

    /**
     * Restarts from the first page and zeroes both pending counters so parseApplyList counts
     * afresh. If a load is already running, it only closes the indicator and the reload is not
     * queued.
     */
    private void refresh() {
        if (!this.isLoading) {
            this.isLoading = true;
            this.offset = 0;
            this.joinPendingCount = 0;
            this.quitPendingCount = 0;
            if ("join".equals(this.type)) {
                loadJoinApplies();
                return;
            } else if (!"quit".equals(this.type)) {
                return;
            } else {
                loadQuitApplies();
                return;
            }
        }
        finishRefreshDelayed();
    }

    /**
     * Paired with the unregister in onDestroy; it is called from onCreate.
     */
    public void registerReceiver2() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.applyIgnoreAll);
        getActivity().registerReceiver(this.receiver, intentFilter);
    }

    /**
     * For join and quit lists the dialog holds one item with menu id 2, labelled ignore or reject.
     * Menu id 2 sends operation "2" and id 1 sends "1", both for this member only.
     */
    private void showActionDialog(final FamilyMember familyMember) {
        this.actionDialog = new CustomObdarioListDialogs(getActivity());
        ArrayList items = new ArrayList();
        items.add("join".equals(this.type) ? new ListDialogBinder.ListDialogBean(2, "忽略") : "quit".equals(this.type) ? new ListDialogBinder.ListDialogBean(2, "拒绝") : null);
        this.actionDialog.setItems(items);
        this.actionDialog.setDialogTitle("操作");
        this.actionDialog.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean listDialogBean) {
                int menuId = listDialogBean.getMenuId();
                if (menuId != 1) {
                    if (menuId != 2) {
                        return;
                    }
                    if ("join".equals(ApplyFragment.this.type)) {
                        ApplyFragment.this.handleJoinApply(familyMember.getUserid(), "2");
                        return;
                    } else if (!"quit".equals(ApplyFragment.this.type)) {
                        return;
                    } else {
                        ApplyFragment.this.handleQuitApply(familyMember.getUserid(), "2", ApplyFragment.this.reason);
                        return;
                    }
                }
                if ("join".equals(ApplyFragment.this.type)) {
                    ApplyFragment.this.handleJoinApply(familyMember.getUserid(), "1");
                } else if (!"quit".equals(ApplyFragment.this.type)) {
                } else {
                    ApplyFragment.this.handleQuitApply(familyMember.getUserid(), "1", ApplyFragment.this.reason);
                }
            }
        });
        this.actionDialog.show();
    }

    /**
     * Lowers the stored counter for this list's type by one, never below 0: 3 becomes 2, and 0
     * stays 0.
     */
    private void decreaseHandleCount() {
        if ("join".equals(this.type)) {
            int handleCount = PreferenceUtils.getInt(ApplicationBase.getCurrentLoginInfo().getUserid() + "_joinHandleFamilyNum", 0);
            if (handleCount > 0) {
                handleCount--;
            }
            PreferenceUtils.putInt(ApplicationBase.getCurrentLoginInfo().getUserid() + "_joinHandleFamilyNum", handleCount);
        } else if ("quit".equals(this.type)) {
            int handleCount = PreferenceUtils.getInt(ApplicationBase.getCurrentLoginInfo().getUserid() + "_quitHandleFamilyNum", 0);
            if (handleCount > 0) {
                handleCount--;
            }
            PreferenceUtils.putInt(ApplicationBase.getCurrentLoginInfo().getUserid() + "_quitHandleFamilyNum", handleCount);
        }
    }

    @Override
    public void onLastItemVisible() {
        if (!this.isLoading) {
            this.isLoading = true;
            if ("join".equals(this.type)) {
                loadJoinApplies();
            } else if (!"quit".equals(this.type)) {
            } else {
                loadQuitApplies();
            }
        } else {
            finishRefreshDelayed();
        }
    }

    @Override
    public void callback(int code, Object data) {
        FamilyMember familyMember;
        if (code == 101) {
            FamilyMember member = (FamilyMember) data;
            if ("join".equals(this.type)) {
                handleJoinApply(member.getUserid(), "1");
            } else if (!"quit".equals(this.type)) {
            } else {
                handleQuitApply(member.getUserid(), "1", this.reason);
            }
        } else if (code != 103 || (familyMember = (FamilyMember) data) == null) {
        } else {
            showActionDialog(familyMember);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        refresh();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // type must be set before any loading, since every branch depends on it.
        this.type = getArguments().getString("type");
        registerReceiver2();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Only pull-from-start is enabled; further pages come from onLastItemVisible, and
        // onPullUpToRefresh is empty.
        View rootView = layoutInflater.inflate(R.layout.fragment_apply, viewGroup, false);
        this.listView = (PullToRefreshListView) rootView.findViewById(R.id.pullToRefreshListView);
        this.listView.setOnRefreshListener(this);
        this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        this.listView.setOnLastItemVisibleListener(this);
        // Long clicks are set on the inner ListView, while plain clicks go through the
        // pull-to-refresh wrapper.
        this.listView.getRefreshableView().setOnItemLongClickListener(this);
        this.listView.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration done by registerReceiver2 in onCreate.
        getActivity().unregisterReceiver(this.receiver);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
        UserInfoDetailLauncher.startUserInfoDetail(getActivity(), ((FamilyMember) adapterView.getItemAtPosition(position)).getUserid());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long j) {
        // Rows with status 1 or 2 get no dialog; the long click is always consumed, so no plain
        // click follows it.
        FamilyMember familyMember = (FamilyMember) adapterView.getItemAtPosition(position);
        if (familyMember != null && 1 != familyMember.getStatus()) {
            if (2 != familyMember.getStatus()) {
                showActionDialog(familyMember);
            }
            return true;
        }
        return true;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        super.onMessageEvent(eventMessage);
        int eventIndex;
        // Maps the two codes to 0 and 1. Code 0001 carries a Boolean and sets the selection of
        // every pending member. Code 0002 carries "1" or "2" and applies that operation to the
        // selected pending members. Both act only on join lists.
        switch (eventMessage.getCode()) {
            case "family_EVENT_CODE_0001":
                eventIndex = 0;
                break;
            case "family_EVENT_CODE_0002":
                eventIndex = 1;
                break;
            default:
                eventIndex = -1;
                break;
        }
        if (eventIndex != 0) {
            if (eventIndex == 1 && "join".equals(this.type) && (eventMessage.getData() instanceof String)) {
                String op = (String) eventMessage.getData();
                FamilyMemberAdapter familyMemberAdapter2 = this.adapter;
                if (familyMemberAdapter2 != null && ListUtils.isNotEmpty(familyMemberAdapter2.getMembers())) {
                    // Selected pending members with ids a and b give "a,b,", and the trim below
                    // makes it "a,b"; if none are selected, it stays empty and a toast asks the
                    // user to pick someone.
                    String userIds = "";
                    for (FamilyMember member : this.adapter.getMembers()) {
                        if (member.isSelected() && member.getStatus() == 0) {
                            userIds = userIds + member.getUserid() + ",";
                        }
                    }
                    if (StringUtils2.nonNull(userIds).lastIndexOf(",") >= 0) {
                        userIds = userIds.substring(0, userIds.length() - 1);
                    }
                    if (StringUtils2.isEmpty(userIds)) {
                        ToastUtils.showToast("您还没有选择用户哦");
                    } else if ("1".equals(op)) {
                        handleJoinApply(userIds, "1");
                    } else if ("2".equals(op)) {
                        handleJoinApply(userIds, "2");
                    }
                }
            }
        } else if ("join".equals(this.type) && (eventMessage.getData() instanceof Boolean)) {
            boolean booleanValue = ((Boolean) eventMessage.getData()).booleanValue();
            FamilyMemberAdapter familyMemberAdapter3 = this.adapter;
            if (familyMemberAdapter3 == null || !ListUtils.isNotEmpty(familyMemberAdapter3.getMembers())) {
                return;
            }
            Iterator<FamilyMember> it = this.adapter.getMembers().iterator();
            while (it.hasNext()) {
                FamilyMember next = it.next();
                // Only pending rows change, so handled rows keep their selection state.
                if (next.getStatus() == 0) {
                    next.setSelected(booleanValue);
                }
            }
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
    }

    @Override
    public void onDataLoaded(int requestType, Map<String, Object> map) {
        if (getActivity() == null) {
            return;
        }
        // Types 100 and 101 are page replies and 102 and 103 are operation replies; a first-page
        // reply of type 100 also clears the host's check-all state before parsing.
        if (100 == requestType) {
            String result = (String) map.get("resultStr");
            if (!StringUtil2.isBlank(result)) {
                try {
                    if (this.offset == 0 && (getActivity() instanceof ApplyListActivity)) {
                        ((ApplyListActivity) getActivity()).setChecked(false);
                    }
                    parseApplyList(result);
                } catch (JSONException unused) {
                }
            }
            // The indicator is closed and isLoading cleared even when the reply was blank or
            // failed to parse, so a failed page does not block later loads.
            this.listView.onRefreshComplete();
            this.listView.setMode(PullToRefreshBase.Mode.BOTH);
            this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            this.isLoading = false;
        } else if (101 == requestType) {
            String result = (String) map.get("resultStr");
            if (!StringUtil2.isBlank(result)) {
                try {
                    parseApplyList(result);
                } catch (JSONException unused2) {
                }
            }
            this.listView.onRefreshComplete();
            this.listView.setMode(PullToRefreshBase.Mode.BOTH);
            this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            this.isLoading = false;
        } else if (102 == requestType) {
            handleOperateResult(map);
        } else if (103 == requestType) {
            handleOperateResult(map);
        }
    }

    @Override
    public void callback(int i, Object obj, Object obj2, Object obj3) {
    }

    @Override
    public void loadData(boolean firstLoad, boolean visible) {
        if (visible) {
            if ("join".equals(this.type)) {
                loadJoinApplies();
            } else if ("quit".equals(this.type)) {
                loadQuitApplies();
            }
        }
    }
}
