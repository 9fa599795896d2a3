/*
 * Shows the members of a family, or of a chat room when memberType is 2, as patriarch,
 * vice_patriarch, elder and member groups in a pull-to-refresh expandable list, and lets a
 * higher-ranked user manage whoever they tap. loadMembers requests a page, and the code 101 branch
 * of onDataLoaded fills groupedMembers and groupKeys and then builds or refreshes the adapter.
 * Role changes (code 9) and mute toggles (code 81) are sent from the tap menus and answered in the
 * same callback. offset, isLoadingMore and isReloading carry paging state between request and
 * reply, and selectedMember links a tap to its action and its reply.
 */
package com.obdario.family.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.event.EasyBus;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chatroom.activity.ChatRoomManagerActivity;
import com.obdario.chatroom.entity.ChatRoomManagerBean;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshExpandableListView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastHelper;
import com.obdario.family.adapter.FamilyMemberExpandableAdapter;
import com.obdario.family.asynctask.FamilyActionTask;
import com.obdario.family.asynctask.FamilyParamsAsyncTask;
import com.obdario.family.entity.FamilyMember;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.remote.StringRequestTask;
import com.obdario.view.BaseActivity;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 家族成员列表
 */
@EventBusEnabled
@Deprecated
public class FamilyMemberActivity extends BaseActivity implements View.OnClickListener, DataCallback {
    private CommonTitleView titleView;
    private PullToRefreshExpandableListView pullRefreshList;
    private ExpandableListView expandableList;
    /**
     * Group titles, parsed as a raw map from the response's "title" field and handed to the
     * adapter; they are read only when a new adapter is about to be built.
     */
    private HashMap titleMap;               //分组标题
    private FamilyMemberExpandableAdapter memberAdapter;
    /**
     * Member last tapped in the list. The menu handlers, openProfile, openChat and the code 9 and
     * 81 replies all act on it, so it must be set before any of them runs.
     */
    private FamilyMember selectedMember;
    private CustomizecLoadingProgress loadingProgress;

    private List<FamilyMember> selectedMemberGroup; //选中成员所属分组
    /**
     * Member lists keyed by group name: "patriarch", "vice_patriarch", "elder" or "member". The
     * patriarch group always holds a single member.
     */
    private Map<String, List<FamilyMember>> groupedMembers = new HashMap<>();
    /**
     * Group keys in display order. The adapter's group position indexes into this list, so
     * position 0 is whichever group the first applied response listed first.
     */
    private List<String> groupKeys = new ArrayList<>();
    private String[] groupNames = new String[]{"first", "second", "third"};
    private List<String> firstGroupLabels = new ArrayList<>();
    private List<String> secondGroupLabels = new ArrayList<>();
    private List<String> thirdGroupLabels = new ArrayList<>();
    /**
     * 用来做分页
     */
    private int offset = 0;
    /**
     * Page size sent with each request. offset starts at 0 and grows by this amount after each
     * applied page, so the second page is requested at offset 20, the third at 40.
     */
    private int pageSize = 20;
    /**
     * 刷新标志
     */
    private boolean isLoadingMore = false;
    /**
     * 重新加载标志（刷新时使用）
     */
    private boolean isReloading = false;
    /**
     * 当前族成员的权限
     */
    private String role;

    /**
     * Family or room id, sent as the first parameter of every list and role request.
     */
    private String familyId;
    /**
     * Launch mode from the intent. A value of 1 makes a tap return the member to the caller. A
     * value of 2 makes a tap offer a patriarch transfer. Any other value leads to the management
     * menu.
     */
    private int fromIndex = 0;
    private View menuMask;
    private LinearLayout menuPanel;
    private LinearLayout dayTab;
    private LinearLayout sumTab;
    /**
     * Group key of the last tapped member. It keeps its previous value if the lookup for a new tap
     * fails.
     */
    private String selectedGroupKey;
    /**
     * Server-supplied mute warning containing a "{nickname}" placeholder. When it is blank,
     * confirmForbid uses a built-in text instead.
     */
    private String forbiddenWordsTips;

    /**
     * Room id taken from the list response's "roomid" field. Mute requests need it, and the role
     * broadcast filter compares against it. It stays null until the first page arrives.
     */
    private String roomId;      //禁言的时候用
    /**
     * Role requested by the last role operation. It is read when the code 9 result arrives, to
     * tell a patriarch transfer ("15") apart from other actions. A kick leaves it unchanged.
     */
    private String targetRole = "0"; //角色操作工作变量
    private MemberRefreshReceiver memberRefreshReceiver;
    /**
     * Ranking period, either "day" or "sum". It is sent as the fourth request parameter and passed
     * to the adapter as its sort type.
     */
    private String timeRange = "day"; //day/sum

    private int memberType; //0 = 家族成员 2 = 房间成员

    /**
     * Only read in room mode. While it is null, the room manager button ignores taps.
     */
    private ChatRoomManagerBean chatRoomSettings;//房间设置数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_member_view);
        // Extras must be read first, because initTitle calls updateRightButton, which reads
        // memberType, fromIndex and role. Missing extras leave memberType and fromIndex at 0,
        // which means family mode with the management menu.
        readIntentExtras();
        initTitle();
        initView();
        // Views must exist before this call, since it starts the first load and the response then
        // updates the list and the refresh control.
        initGroupLabels();

        // Listens for role-change broadcasts so the list reloads when a role is changed elsewhere.
        // The receiver is unregistered in onDestroy.
        memberRefreshReceiver = new MemberRefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.familyRoleSet);
        registerReceiver(memberRefreshReceiver, intentFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is nulled after unregistering, so a second pass through here cannot unregister
        // the receiver twice.
        if (memberRefreshReceiver != null) {
            unregisterReceiver(memberRefreshReceiver);
            memberRefreshReceiver = null;
        }
        // Closes the loading dialog so it does not outlive the activity.
        dismissLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
        //角色变更通知
        if ("chat_EVENT_CODE_029".equals(message.getEventCode())) {
            if (memberType == 2) {
                //房间成员角色被重置
                role = "0";
                updateRightButton();
            }
        }
    }

    private void readIntentExtras() {
        familyId = getIntent().getStringExtra("familyId");
        role = getIntent().getStringExtra("role");
        fromIndex = getIntent().getIntExtra("KEY_INDEXFROM", 0);
        memberType = getIntent().getIntExtra("memberType", 0);
        //房间
        if (memberType == 2) {
            // Room settings are passed on unchanged to the room manager screen when the title's
            // right button is tapped.
            chatRoomSettings = (ChatRoomManagerBean) getIntent().getSerializableExtra("KEY_FAMILYSETTINGBEAN");
        }
    }

    private void initTitle() {
        titleView = findViewById(R.id.titleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        if (memberType == 2) {
            titleView.getTv_title().setText("成员列表");
        } else {
            titleView.getTv_title().setText("家族成员");
        }
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Decided here at start-up, and again whenever a role-change event arrives.
        updateRightButton();

    }

    private void initView() {
        pullRefreshList = findViewById(R.id.pullRefreshList);
        expandableList = pullRefreshList.getRefreshableView();
        expandableList.setChildDivider(getResources().getDrawable(R.drawable.list_divider_parent));
        menuMask = findViewById(R.id.menuMask);
        // The mask and the panel both start hidden. The settings button shows both, and a tap on
        // the mask hides both.
        menuMask.setVisibility(View.GONE);
        menuMask.setOnClickListener(this);
        menuPanel = (LinearLayout) findViewById(R.id.menuPanel);

        menuPanel.setVisibility(View.GONE);

        dayTab = findViewById(R.id.dayTab);
        dayTab.setOnClickListener(this);
        sumTab = findViewById(R.id.sumTab);
        sumTab.setOnClickListener(this);
        // With no indicator and a group click listener that consumes clicks, the user cannot
        // collapse groups; every group is expanded again after each load.
        pullRefreshList.getRefreshableView().setGroupIndicator(null);
        pullRefreshList.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so the list's default expand and collapse
                // never happens.
                return true;
            }
        });

        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // isLoadingMore blocks overlapping requests: a pull made during a load only closes
                // the indicator after a short delay. Pull-down restarts at offset 0 but keeps the
                // current adapter, so the response replaces the groups in place.
                if (!isLoadingMore) {
                    offset = 0;
                    isLoadingMore = true;
                    loadMembers();
                } else {
                    finishRefreshDelayed();
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Pull-up keeps the current offset, so it fetches the next page.
                if (!isLoadingMore) {
                    isLoadingMore = true;
                    loadMembers();
                } else {
                    finishRefreshDelayed();
                }

            }
        });

        pullRefreshList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Reaching the last item also loads the next page. Once a load has set the mode to
                // pull-from-start, pull-up is off, and this listener is what fetches later pages.
                if (!isLoadingMore) {
                    isLoadingMore = true;
                    loadMembers();
                } else {
                    finishRefreshDelayed();
                }

            }
        });
    }

    private void updateRightButton(){
        // In room mode outside pick mode, only roles "10" and "15" get the room manager button;
        // everyone else has it hidden.
        if (memberType == 2 && fromIndex != 1) {
            if(TextUtils.equals(role,"10") || TextUtils.equals(role,"15")){
                titleView.getIv_right().setVisibility(View.VISIBLE);
                titleView.getIv_right().setImageResource(R.drawable.chatroom_manage);
                titleView.getIv_right().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without settings from the intent, the tap is ignored.
                        if (null == chatRoomSettings) {
                            return;
                        }
                        startActivity(new Intent(FamilyMemberActivity.this, ChatRoomManagerActivity.class).
                                putExtra("KEY_FAMILYSETTINGBEAN", chatRoomSettings));
                    }
                });
            }else {
                titleView.getIv_right().setVisibility(View.GONE);
            }

        } else if (memberType == 2 || (ApplicationBase.getCurrentUserInfo().getFamily() != null && StringUtil2.nullToEmpty(familyId).equals(ApplicationBase.getCurrentUserInfo().getFamily().getId()))) {
            titleView.getIv_right().setVisibility(View.VISIBLE);
            titleView.getIv_right().setImageResource(R.drawable.family_settings);
            titleView.getIv_right().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuMask.setVisibility(View.VISIBLE);
                    menuPanel.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * 延时关闭刷新
     */
    private void finishRefreshDelayed() {
        // Runs 300 ms later on the thread that created the Handler. It closes an indicator the
        // user pulled without starting a request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PullToRefreshListView.listType = 2;
                // The last-updated label shows the current time in MM-dd HH:mm form.
                String lable = formatTime(System.currentTimeMillis());
                pullRefreshList.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(lable);
                pullRefreshList.onRefreshComplete();
                // Leaves the list in pull-from-start mode, as a finished load does.
                pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }, 300);
    }

    private String formatTime(long ms) {
        // A zero timestamp yields an empty label rather than a formatted epoch.
        if (0 == ms) {
            return "";
        }
        // A new formatter is built on each call, using the default locale and time zone.
        SimpleDateFormat sSimpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        return sSimpleDateFormat.format(new Date(ms));
    }

    /**
     * Fills the three label lists, then starts the first page load.
     */
    private void initGroupLabels() {
        firstGroupLabels.add(groupNames[0] + "-" + "first");
        firstGroupLabels.add(groupNames[0] + "-" + "second");
        firstGroupLabels.add(groupNames[0] + "-" + "third");

        secondGroupLabels.add(groupNames[1] + "-" + "first");
        secondGroupLabels.add(groupNames[1] + "-" + "second");
        secondGroupLabels.add(groupNames[1] + "-" + "third");

        thirdGroupLabels.add(groupNames[2] + "-" + "first");
        thirdGroupLabels.add(groupNames[2] + "-" + "second");
        thirdGroupLabels.add(groupNames[2] + "-" + "third");


        // The flag is set before the first load, so refresh gestures made before its response do
        // not start a second request.
        isLoadingMore = true;
        loadMembers();
    }


    private void initAdapter() {
        // The adapter is built only once data exists. It receives the shared groupedMembers,
        // groupKeys and titleMap. It reports taps through this callback: type 101 with a member,
        // or type 100 with a member plus its group and child positions.
        memberAdapter = new FamilyMemberExpandableAdapter(FamilyMemberActivity.this, groupedMembers, groupKeys, titleMap, new ResultCallback() {

            @Override
            public void callback(int type, Object params) {// params = FamilyMember
                // Type 101 always opens the tapped member's profile, regardless of mode or role.
                if (type == 101) {
                    selectedMember = (FamilyMember) params;
                    if (selectedMember != null) {
                        openProfile();
                    }
                }
            }

            @Override
            public void callback(int type, Object params, Object index, Object index2) {// params = FamilyMember
                if (type == 100) {
                    selectedMember = (FamilyMember) params;
                    if (null == selectedMember) {
                        return;
                    }

                    // Pick mode: the member's nickname and user id are returned to the caller with
                    // result code 100, and the screen closes. Null fields are sent as empty
                    // strings.
                    if (fromIndex == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("KEY_NICKNAME", StringUtil2.nullToEmpty(selectedMember.getNickname()));
                        intent.putExtra("KEY_USERID", StringUtil2.nullToEmpty(selectedMember.getUserid()));
                        setResult(100, intent);
                        finish();
                    } else {
                        if (fromIndex == 2) {// 转让族长
                            // Transfer mode ignores taps on the current user. For anyone else, a
                            // confirm dialog sends a "transfer" with role "15" and records
                            // targetRole, so the code 9 reply can recognise the transfer.
                            if (!StringUtil2.nullToEmpty(AppSession.getInstance().getUserId()).equals(selectedMember.getUserid())) {
                                CustomObdarioDialogs dialogs = new CustomObdarioDialogs(FamilyMemberActivity.this);
                                dialogs.setTitle("确定转让族长？");
                                dialogs.setPlainMessage(selectedMember.getNickname() + "将成为新族长，确认后你将失去族长身份");
                                dialogs.setCancelable(true);//设置用户点击返回键dialog消失
                                dialogs.setButtonTexts("确定", "取消", null);
                                dialogs.setButtons(DialogEnum.DialogType.ok_cancel,
                                        new CustomObdarioDialogs.DialogEventListener() {
                                            public void EventActivated(DialogEnum.DialogPick item, CustomObdarioDialogs dlg,
                                                                       Object varParam, Object source) {
                                                if (DialogEnum.DialogPick.ok.equals(item)) {
                                                    sendRoleOperation("transfer", selectedMember.getUserid(), "15");
                                                    targetRole = "15";
                                                }
                                            }
                                        });
                                dialogs.show();
                            }

                        } else {
                            // Group and child positions come from the adapter. The group position
                            // is mapped to its key through groupKeys.
                            int selectedGroupID = (Integer) index;
                            int selectedChildID = (Integer) index2;

                            int targetRoleLv = 0;//目标成员权限
                            // A failed lookup is caught here and leaves selectedGroupKey at its
                            // previous value.
                            try {
                                selectedGroupKey = groupKeys.get(selectedGroupID).toString();
                                selectedMemberGroup = groupedMembers.get(selectedGroupKey);
                            } catch (Exception e) {
                            }

                            // Maps the group key to a role level: patriarch is 15, vice_patriarch
                            // is 10, elder is 5, and member or anything else is 0.
                            if (StringUtil2.isNotBlank(selectedGroupKey)) {
                                if ("patriarch".equals(selectedGroupKey)) {
                                    targetRoleLv = 15;
                                } else if ("vice_patriarch".equals(selectedGroupKey)) {
                                    targetRoleLv = 10;
                                } else if ("elder".equals(selectedGroupKey)) {
                                    targetRoleLv = 5;
                                }
                            }

                            // The current user's level is derived from role. A menu is offered
                            // only if that level is above zero and strictly above the target's.
                            // For example, a vice patriarch (10) tapping an elder (5) gets a menu,
                            // but tapping another vice patriarch (10 > 10 is false) only opens the
                            // profile.
                            int currentRoleLv = StringUtil2.parseIntOrZero(role);
                            // Tapping oneself always opens the profile, whatever the role.
                            if (ApplicationBase.getCurrentUserInfo().getUserid().equals(selectedMember.getUserid())) {//查看自己

                                openProfile();

                            } else if (currentRoleLv > 0 && currentRoleLv > targetRoleLv) {
                                if (2 == memberType) {//房间
                                    showChatRoomMemberMenu(currentRoleLv, targetRoleLv, selectedMember.getNickname());
                                } else {//家族
                                    showMemberMenu(currentRoleLv, targetRoleLv, selectedMember.getNickname());
                                }
                            } else {
                                openProfile();
                            }

                        }

                    }

                }
            }

        });

        // The sort type, role and family id are given to the adapter before it is attached to the
        // list.
        memberAdapter.setSortType(timeRange);
        memberAdapter.setExtraKey(role);
        memberAdapter.setFamilyId(familyId);
        expandableList.setAdapter(memberAdapter);
    }

    /**
     * 从头刷新
     */
    private void reloadFromStart() {
        // isReloading makes the next list response discard the current groups and adapter. The
        // list is then rebuilt with fresh titles, room id and tips.
        isReloading = true;
        offset = 0;
        isLoadingMore = true;
        loadMembers();
    }

    private void loadMembers() {
        if (memberType == 2) {//房间
            // The parameters are familyId, offset, page size and timeRange, all as strings. Room
            // mode uses the "room" variant of the task. The code 101 branch of onDataLoaded is the
            // list handler.
            new FamilyParamsAsyncTask(FamilyMemberActivity.this, "room").executeTask(new String[]{familyId, "" + offset, "" + pageSize, timeRange});
        } else {//家族成员
            new FamilyParamsAsyncTask(FamilyMemberActivity.this).executeTask(new String[]{familyId, "" + offset, "" + pageSize, timeRange});
        }
    }

    private void showMemberMenu(int myRoleLv, int targetRoleLv, String nickName) {
        // Nothing is shown when role is blank. Item ids drive the click switch below: 1 and 2
        // revoke or set vice patriarch, 3 and 4 revoke or set elder, 5 kicks, 7 opens the profile,
        // 8 toggles mute, and 0 cancels.
        if (StringUtil2.isNotBlank(role)) {
            CustomObdarioListDialogs dialogs = new CustomObdarioListDialogs(FamilyMemberActivity.this);
            List<ListDialogBinder.ListDialogBean> items = new ArrayList<>();

            //菜单列表
            switch (myRoleLv) {
                // Patriarch menu. For a plain member (level 0) the items are set vice, set elder,
                // kick, profile, mute and cancel. For a vice patriarch the first item becomes
                // revoke instead; for an elder the second one does.
                case 15: //族长
                    // 副族长撤销、设为副族长、长老撤销、长老、踢出该成员，禁言、查看资料
                    ListDialogBinder.ListDialogBean item0 = null;
                    if (targetRoleLv == 10) {//副族长
                        item0 = new ListDialogBinder.ListDialogBean(1, "撤销副族长");//revoked
                    } else {
                        item0 = new ListDialogBinder.ListDialogBean(2, "设为副族长");//set
                    }

                    ListDialogBinder.ListDialogBean item1 = null;
                    if (targetRoleLv == 5) {//长老
                        item1 = new ListDialogBinder.ListDialogBean(3, "撤销长老");//revoked
                    } else {
                        item1 = new ListDialogBinder.ListDialogBean(4, "设为长老");//set
                    }

                    ListDialogBinder.ListDialogBean item2 = new ListDialogBinder.ListDialogBean(5, "踢出该成员");
                    ListDialogBinder.ListDialogBean item6 = new ListDialogBinder.ListDialogBean(0, "取消");

                    items.add(item0);
                    items.add(item1);
                    items.add(item2);
                    items.add(new ListDialogBinder.ListDialogBean(7, "查看资料"));
                    // Added after the profile item, so the mute entry sits just above cancel.
                    addForbidMenuItem(myRoleLv, targetRoleLv, items);
                    items.add(item6);

                    break;
                // Vice patriarch menu: set or revoke elder, kick, profile, mute and cancel, with
                // no vice-patriarch entries.
                case 10: //副族长
                    // 长老撤销、长老、踢出该成员，禁言、查看资料
                    ListDialogBinder.ListDialogBean item3 = null;
                    if (targetRoleLv == 5) {//长老
                        item3 = new ListDialogBinder.ListDialogBean(3, "撤销长老");//revoked
                    } else {
                        item3 = new ListDialogBinder.ListDialogBean(4, "设为长老");//set
                    }
                    ListDialogBinder.ListDialogBean item4 = new ListDialogBinder.ListDialogBean(5, "踢出该成员");
                    ListDialogBinder.ListDialogBean item5 = new ListDialogBinder.ListDialogBean(0, "取消");

                    items.add(item3);
                    items.add(item4);

                    items.add(new ListDialogBinder.ListDialogBean(7, "查看资料"));

                    addForbidMenuItem(myRoleLv, targetRoleLv, items);

                    items.add(item5);

                    break;
                // Elder menu: kick, profile and cancel only, with no mute entry.
                case 5: //长老
                    //踢出该成员，查看资料
                    ListDialogBinder.ListDialogBean item7 = new ListDialogBinder.ListDialogBean(5, "踢出该成员");
                    ListDialogBinder.ListDialogBean item8 = new ListDialogBinder.ListDialogBean(0, "取消");
                    items.add(item7);
                    items.add(new ListDialogBinder.ListDialogBean(7, "查看资料"));
                    items.add(item8);
                    break;
            }

            dialogs.setItems(items);
            // The title is the manage text followed by the nickname, or the manage text alone when
            // the nickname is blank.
            dialogs.setDialogTitle("管理" + (StringUtil2.isNotBlank(nickName) ? nickName : ""));
            dialogs.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {

                @Override
                public void OnItemClick(View v, ListDialogBinder.ListDialogBean item) {

                    switch (item.getMenuId()) {
                        case 1:// 副族长撤销
                            // Both revoke actions send an empty role value. targetRole is assigned
                            // after the request is started, and it is read only when the code 9
                            // result is handled.
                            sendRoleOperation("revoked", selectedMember.getUserid(), "");
                            targetRole = "0";
                            break;
                        case 2://设为副族长
                            sendRoleOperation("set", selectedMember.getUserid(), "10");
                            targetRole = "10";
                            break;
                        case 3://长老撤销
                            sendRoleOperation("revoked", selectedMember.getUserid(), "");
                            targetRole = "";
                            break;
                        case 4://设为长老
                            sendRoleOperation("set", selectedMember.getUserid(), "5");
                            targetRole = "5";
                            break;
                        case 5://踢出该成员
                            // A kick sends the action "tick" with an empty role and leaves
                            // targetRole as it was.
                            sendRoleOperation("tick", selectedMember.getUserid(), "");
                            break;
                        case 7://查看资料
                            openProfile();
                            break;
                        case 8://禁言/解禁
                            // Muting needs a room id from the list response; without one, this
                            // item does nothing. A muted member ("1") is unmuted at once with type
                            // "2". Anyone else goes through the confirm dialog first.
                            if (null != selectedMember && !StringUtil2.isBlank(roomId)) {
                                if ("1".equals(selectedMember.getIs_forbidden_words())) {//解除禁言
                                    sendForbidOperation(selectedMember.getUserid(), roomId, "2");
                                } else {//禁言
                                    confirmForbid(selectedMember.getUserid(), roomId, selectedMember.getNickname());
                                }
                            }
                            break;
                        default:
                            break;

                    }

                }
            });
            dialogs.show();

        }
    }

    private void showChatRoomMemberMenu(int myRoleLv, int targetRoleLv, String nickName) {
        // Room counterpart of showMemberMenu. It offers manager actions instead of family ranks
        // and adds a direct-message item (9).
        if (StringUtil2.isNotBlank(role)) {
            CustomObdarioListDialogs dialogs = new CustomObdarioListDialogs(FamilyMemberActivity.this);
            List<ListDialogBinder.ListDialogBean> items = new ArrayList<>();

            switch (myRoleLv) {
                // The owner's case has no break: after the set-or-revoke-manager item it falls
                // through and adds the manager items as well. Any level other than 15 or 10 leaves
                // the item list empty.
                case 15: //房主
                    //管理设置、禁言、资料
                    items.add(targetRoleLv == 10 ? new ListDialogBinder.ListDialogBean(1, "撤销管理") :
                            new ListDialogBinder.ListDialogBean(2, "设为管理"));
                    // 继续添加与管理相同的菜单项
                case 10: //管理
                    //禁言、资料
                    addForbidMenuItem(myRoleLv, targetRoleLv, items);
                    // For example, an owner tapping a plain member sees set manager, mute, kick,
                    // profile, message and cancel.
                    items.add(new ListDialogBinder.ListDialogBean(5, "踢出聊天室"));
                    items.add(new ListDialogBinder.ListDialogBean(7, "查看资料"));
                    items.add(new ListDialogBinder.ListDialogBean(9, "私信"));
                    items.add(new ListDialogBinder.ListDialogBean(0, "取消"));
                    break;
                default:
                    break;
            }

            dialogs.setItems(items);
            dialogs.setDialogTitle("管理" + (StringUtil2.isNotBlank(nickName) ? nickName : ""));
            dialogs.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {

                @Override
                public void OnItemClick(View v, ListDialogBinder.ListDialogBean item) {

                    switch (item.getMenuId()) {
                        case 1:// 撤销管理
                            sendRoleOperation("revoked", selectedMember.getUserid(), "");
                            targetRole = "0";
                            break;
                        case 2://设为管理
                            sendRoleOperation("set", selectedMember.getUserid(), "10");
                            targetRole = "10";
                            break;
                        case 5://踢出聊天室
                            sendRoleOperation("tick", selectedMember.getUserid(), "");
                            break;
                        case 7://查看资料
                            openProfile();
                            break;
                        case 8://禁言/解禁
                            if (null != selectedMember && !StringUtil2.isBlank(roomId)) {
                                if ("1".equals(selectedMember.getIs_forbidden_words())) {//解除禁言
                                    sendForbidOperation(selectedMember.getUserid(), roomId, "2");
                                } else {//禁言
                                    confirmForbid(selectedMember.getUserid(), roomId, selectedMember.getNickname());
                                }
                            }
                            break;

                        case 9://私信
                            openChat();
                            break;

                        default:
                            break;
                    }

                }
            });
            dialogs.show();
        }
    }

    private void openChat() {

        // Opens a one-to-one chat with the selected member, identified by user id.
        Intent intent = new Intent(FamilyMemberActivity.this, NewChatActivity.class);
        intent.putExtra("userid", selectedMember.getUserid());
        intent.putExtra("KEY_USERINFO_BASE", 1);
        startActivity(intent);

    }

    private void openProfile() {

        // The transition animation is applied only when the launcher reports that it started the
        // detail screen.
        if (UserInfoDetailLauncher.startUserInfoDetail(FamilyMemberActivity.this, selectedMember.getUserid(), "", selectedMember.getAvatar())) {
            overridePendingTransition(R.anim.scale_rotate, R.anim.fade_out);
        }
    }

    private void addForbidMenuItem(int myRoleLv, int targetRoleLv, List<ListDialogBinder.ListDialogBean> items) {
        // The item is added only for a target ranked strictly below the viewer, and only when a
        // member is selected. The label follows the member's current flag, where "1" means muted.
        if (myRoleLv > targetRoleLv) {
            if (null != selectedMember) {
                if ("1".equals(selectedMember.getIs_forbidden_words())) {//解除禁言
                    items.add(new ListDialogBinder.ListDialogBean(8, "解禁"));
                } else {//禁言
                    items.add(new ListDialogBinder.ListDialogBean(8, "禁言"));
                }
            }
        }
    }


    /**
     * 家族操作请求
     *
     * @param action 操作类型：revoked = 撤销，set = 设为，tick = 踢出，transfer = 转让
     * @param item   被设置的用户id
     * @param role   角色值
     */
    private void sendRoleOperation(String action, String item, String role) {
        // The reply is handled by the code 9 branch of onDataLoaded, and the last flag selects
        // room mode. The parameters are familyId, action, target user id and role value.
        new FamilyActionTask(FamilyMemberActivity.this, 9, memberType == 2).executeTask(new String[]{familyId, action, item, role});
    }

    /**
     * 禁言
     * 1 禁止 2 解禁
     *
     * @param userId     用户ID
     * @param roomId     群ID
     * @param forbidType 禁言类型
     */
    private void sendForbidOperation(String userId, String roomId, String forbidType) {
        // The reply is handled by the code 81 branch. The array puts the room id before the user
        // id, the reverse of this method's argument order.
        new StringRequestTask(FamilyMemberActivity.this, 81, memberType == 2).executeTask(new String[]{roomId, userId, forbidType});
    }

    private void confirmForbid(String userId, String roomId, String nickName) {
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(FamilyMemberActivity.this);
        dialogs.setTitle("温馨提醒");
        // A server tip has "{nickname}" replaced with the name. Without a tip, a fixed 24-hour
        // mute warning is shown.
        if (StringUtil2.isBlank(forbiddenWordsTips)) {
            dialogs.setPlainMessage("你将对用户[" + nickName + "]进行24小时的广场禁言操作。你确定要这么做吗？ ");
        } else {
            dialogs.setPlainMessage(forbiddenWordsTips.replace("{nickname}", nickName));

        }
        dialogs.setCancelable(true);//设置用户点击返回键dialog消失
        dialogs.setButtonTexts("确认", "取消", null);
        dialogs.setButtons(DialogEnum.DialogType.ok_cancel,
                new CustomObdarioDialogs.DialogEventListener() {
                    public void EventActivated(DialogEnum.DialogPick item, CustomObdarioDialogs dlg,
                                               Object varParam, Object source) {
                        // Only the OK button sends the mute, as type "1". Cancel or back does
                        // nothing.
                        if (DialogEnum.DialogPick.ok.equals(item)) {
                            sendForbidOperation(userId, roomId, "1");
                        }
                    }
                });
        dialogs.show();
    }


    public void showLoading() {
        // The dialog is created once and reused. It is shown with a refresh message, cannot be
        // cancelled, and is closed at the start of the next onDataLoaded call.
        if (null == loadingProgress) {
            loadingProgress = new CustomizecLoadingProgress(this);
        }
        loadingProgress.showIconOnly();
        loadingProgress.showWithMessageAndCancelable("正在刷新...", false);
    }

    public void dismissLoading() {
        // Does nothing if the dialog was never created.
        if (null != loadingProgress) {
            loadingProgress.dismiss();
        }
    }

    @Override
    public void onDataLoaded(int reqCode, Map<String, Object> resultMap) {
        // Every result closes the loading dialog first, whatever its code.
        dismissLoading();
        String resultStr = (String) resultMap.get("resultStr");

        // An empty result must still release the list. For code 101 the indicator is closed and
        // both loading flags are cleared; otherwise every later pull would be treated as busy.
        if (StringUtil2.isBlank(resultStr)) {
            if (reqCode == 101) {
                pullRefreshList.onRefreshComplete();
                isLoadingMore = false;
                isReloading = false;
            }
            return;
        }

        switch (reqCode) {
            case 101://成员列表
                try {
                    JSONObject jo = new JSONObject(resultStr);
                    // Only errno 0 is applied. "data" is a nested JSON string that is parsed a
                    // second time.
                    if (jo.has("errno") && jo.getInt("errno") == 0) {
                        Gson gson = new Gson();
                        String dataStr = jo.getString("data");

                        JSONObject data = new JSONObject(dataStr);

                        // On a reload the groups and the adapter are dropped, so the steps below
                        // rebuild them just as on the first load.
                        if (isReloading) {//清空界面
                            groupedMembers.clear();
                            groupKeys.clear();
                            memberAdapter = null;
                        }

                        // Tips, room id and titles are read only when a new adapter will be built,
                        // that is, on the first page or after a reload.
                        if (memberAdapter == null) {
                            if (data.has("forbidden_words_tips")) {
                                forbiddenWordsTips = data.optString("forbidden_words_tips");
                            }
                            if (data.has("roomid")) {
                                roomId = data.optString("roomid");
                            }
                            if (data.has("title")) {
                                titleMap = gson.fromJson(data.getString("title"), HashMap.class);
                            }
                        }


                        //族长数据
                        if (data.has("patriarch")) {
                            // The patriarch arrives as a single object and is wrapped in a
                            // one-item list.
                            FamilyMember patriarchItem = gson.fromJson(data.getString("patriarch"), FamilyMember.class);

                            List<FamilyMember> groupChildItems = new ArrayList<FamilyMember>();
                            groupChildItems.add(patriarchItem);

                            // With no adapter yet, the group is stored and its key moved to the
                            // end of groupKeys. Each key then appears only once, and groups keep
                            // the order in which this response lists them.
                            if (memberAdapter == null) {
                                groupedMembers.put("patriarch", groupChildItems);
                                if (groupKeys.contains("patriarch")) {
                                    groupKeys.remove("patriarch");
                                }
                                groupKeys.add("patriarch");

                            } else {
                                // With an adapter present, leader groups are replaced only on a
                                // page at offset 0, such as after a pull-down or tab switch. Later
                                // pages ignore them.
                                if (offset == 0) { //是否重新加载数据
                                    if (memberAdapter.getMemberMap() != null && memberAdapter.getMemberMap().get("patriarch") != null) {
                                        memberAdapter.getMemberMap().get("patriarch").clear();
                                        memberAdapter.getMemberMap().get("patriarch").addAll(groupChildItems);
                                    }
                                }

                            }

                        }

                        //副族长数据
                        if (data.has("vice_patriarch")) {
                            // Vice patriarchs and elders arrive as arrays and follow the same
                            // store-or-replace rule as the patriarch.
                            Type type = new TypeToken<ArrayList<FamilyMember>>() {
                            }.getType();
                            List<FamilyMember> groupChildItems = gson.fromJson(data.getString("vice_patriarch"), type);

                            if (memberAdapter == null) {
                                groupedMembers.put("vice_patriarch", groupChildItems);
                                if (groupKeys.contains("vice_patriarch")) {
                                    groupKeys.remove("vice_patriarch");
                                }
                                groupKeys.add("vice_patriarch");
                            } else {
                                if (offset == 0) { //是否重新加载数据
                                    if (memberAdapter.getMemberMap() != null && memberAdapter.getMemberMap().get("vice_patriarch") != null) {
                                        memberAdapter.getMemberMap().get("vice_patriarch").clear();
                                        memberAdapter.getMemberMap().get("vice_patriarch").addAll(groupChildItems);
                                    }
                                }

                            }

                        }

                        //长老数据
                        if (data.has("elder")) {
                            Type type = new TypeToken<ArrayList<FamilyMember>>() {
                            }.getType();
                            List<FamilyMember> groupChildItems = gson.fromJson(data.getString("elder"), type);

                            if (memberAdapter == null) {
                                groupedMembers.put("elder", groupChildItems);
                                if (groupKeys.contains("elder")) {
                                    groupKeys.remove("elder");
                                }
                                groupKeys.add("elder");
                            } else {
                                if (offset == 0) { //是否重新加载数据
                                    if (memberAdapter.getMemberMap() != null && memberAdapter.getMemberMap().get("elder") != null) {
                                        memberAdapter.getMemberMap().get("elder").clear();
                                        memberAdapter.getMemberMap().get("elder").addAll(groupChildItems);
                                    }
                                }

                            }

                        }

                        //族员数据
                        if (data.has("member")) {
                            Type type = new TypeToken<ArrayList<FamilyMember>>() {
                            }.getType();
                            List<FamilyMember> groupChildItems = gson.fromJson(data.getString("member"), type);

                            if (memberAdapter == null) {
                                groupedMembers.put("member", groupChildItems);
                                if (groupKeys.contains("member")) {
                                    groupKeys.remove("member");
                                }
                                groupKeys.add("member");
                            } else {
                                // Members are the only paged group. At offset 0 the existing list
                                // is cleared, then every non-empty page is appended. For example,
                                // the page at offset 20 adds members 21 to 40 after the first 20.
                                if (offset == 0) { //是否重新加载数据
                                    if (memberAdapter.getMemberMap() != null && memberAdapter.getMemberMap().get("member") != null) {
                                        memberAdapter.getMemberMap().get("member").clear();
                                    }
                                }

                                if (groupChildItems != null && groupChildItems.size() > 0 && memberAdapter.getMemberMap() != null &&
                                        memberAdapter.getMemberMap().get("member") != null) {
                                    memberAdapter.getMemberMap().get("member").addAll(groupChildItems);
                                }

                            }

                        }
                        // The offset advances after every applied page, including a restart at 0.
                        offset += pageSize;
                        // On the first page or after a reload, the adapter is built and attached;
                        // otherwise it is refreshed with the current sort type.
                        if (memberAdapter == null) {
                            initAdapter();
                        } else {
                            memberAdapter.setSortType(timeRange);
                            memberAdapter.notifyDataSetChanged();
                        }

                        // Expands every group after each load, since the group click listener
                        // blocks manual expansion.
                        for (int i = 0; i < groupKeys.size(); i++) {
                            pullRefreshList.getRefreshableView().expandGroup(i);
                        }

                    }

                } catch (JSONException e) {

                }
                // Also reached when parsing throws a JSONException, so the loading flags are
                // cleared and the list is left in pull-from-start mode.
                pullRefreshList.onRefreshComplete();
                pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
                pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                isLoadingMore = false;
                isReloading = false;
                break;

            case 9://设置成员角色
                // Role action reply. On failure, a transfer attempt shows the server's message in
                // a dialog, while other actions show it as a toast. The fallback is a failure text
                // that includes the request code, giving "操作失败(9)".
                try {
                    JSONObject jsonObject = JsonUtils.parseJsonObject(resultStr, false);

                    if (jsonObject != null && jsonObject.has("errno")) {
                        int errno = jsonObject.getInt("errno");

                        if (errno != 0) {
                            if (jsonObject.has("content")) {
                                String content = jsonObject.optString("content");
                                if ("15".equals(targetRole)) {//转让族长
                                    CustomObdarioDialogs dialogs = new CustomObdarioDialogs(FamilyMemberActivity.this);
                                    dialogs.setTitle("温馨提示");
                                    dialogs.setPlainMessage(StringUtil2.nullToEmpty(content));
                                    dialogs.setCancelable(true);//设置用户点击返回键dialog消失
                                    dialogs.setButtonTexts("确定", null, null);
                                    dialogs.setButtons(DialogEnum.DialogType.ok,
                                            new CustomObdarioDialogs.DialogEventListener() {
                                                public void EventActivated(DialogEnum.DialogPick item, CustomObdarioDialogs dlg,
                                                                           Object varParam, Object source) {
                                                    DialogEnum.DialogPick.ok.equals(item);
                                                }
                                            });
                                    dialogs.show();
                                } else {//自动消失提示
                                    if (StringUtil2.isNotBlank(content)) {
                                        ToastHelper.getInstance().showToast(FamilyMemberActivity.this, content);
                                    } else {
                                        ToastHelper.getInstance().showToast(FamilyMemberActivity.this, "操作失败(" + reqCode + ")");
                                    }
                                }
                            } else {
                                ToastHelper.getInstance().showToast(FamilyMemberActivity.this, "操作失败(" + reqCode + ")");
                            }
                        } else {

                            // After a successful transfer, other screens are notified by an event
                            // and the current user's local family role drops to "0". The family
                            // detail screen then opens and this screen closes.
                            if ("15".equals(targetRole)) {//转让族长

                                EasyBus.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_003", null));

                                if (jsonObject.has("content")) {
                                    ToastUtils.showToast(jsonObject.optString("content"));
                                }

                                if (ApplicationBase.getCurrentUserInfo().getFamily() != null) {
                                    ApplicationBase.getCurrentUserInfo().getFamily().setRole("0");
                                }

                                Intent intent = new Intent(FamilyMemberActivity.this, FamilyInfoDetailActivity.class);
                                intent.putExtra("familyId", familyId);
                                startActivity(intent);
                                finish();

                            }
                        }

                        // Any successful role action with a selected member shows the loading
                        // dialog and reloads from offset 0 one second later. The reload also
                        // refreshes titles, room id and tips.
                        if (errno == 0 && selectedMember != null) {
                            showLoading();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reloadFromStart();
                                }
                            }, 1000);
                        }


                    }
                } catch (Exception e) {
                }


                break;

            // Mute reply. On errno 0 the selected member's flag is flipped locally ("1" becomes
            // "0", anything else becomes "1") and the list is redrawn without a reload. Any
            // content message is shown as a toast, whether or not the request succeeded.
            case 81://设置或解除禁言
                String result = (String) resultMap.get("resultStr");
                if (StringUtil2.isNotBlank(result)) {
                    if (ResponseParser.parseErrno(result) == 0) {// 操作成功
                        if (selectedMember != null) {
                            if ("1".equals(selectedMember.getIs_forbidden_words())) {
                                selectedMember.setIs_forbidden_words("0");
                            } else {
                                selectedMember.setIs_forbidden_words("1");
                            }
                            memberAdapter.notifyDataSetChanged();
                        }
                    }

                    String content = ResponseParser.parseContent(result);
                    if (StringUtil2.isNotBlank(content)) {
                        ToastUtils.showToast(content);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the mask and the day and sum tabs registered in initView.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                menuMask.setVisibility(View.VISIBLE);
                menuPanel.setVisibility(View.VISIBLE);
                break;

            case R.id.menuMask:
                // Tapping outside the panel closes it.
                menuPanel.setVisibility(View.GONE);
                menuMask.setVisibility(View.GONE);
                break;
            case R.id.dayTab:
                menuMask.setVisibility(View.GONE);
                menuPanel.setVisibility(View.GONE);

                // A tab switch takes effect only when no load is running; otherwise the panel
                // closes and the old range stays. The switch restarts at offset 0 without a
                // reload, so the existing groups are replaced in place.
                if (!isLoadingMore) {
                    isLoadingMore = true;
                    timeRange = "day";
                    offset = 0;
                    loadMembers();
                }
                break;
            case R.id.sumTab:
                menuMask.setVisibility(View.GONE);
                menuPanel.setVisibility(View.GONE);

                if (!isLoadingMore) {
                    isLoadingMore = true;
                    timeRange = "sum";
                    offset = 0;
                    loadMembers();
                }

                break;

            default:
                break;
        }

    }


    /**
     * Reloads the list from the start when a role-set broadcast arrives.
     */
    private class MemberRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastActions.familyRoleSet.equals(intent.getAction())) {
                String role = intent.getStringExtra("role");
                String rid = intent.getStringExtra("room_id");

                // Broadcasts for another room are ignored. A broadcast carrying a room id is also
                // ignored if it arrives before the first page sets roomId, because
                // rid.equals(null) is false. A broadcast with no room id always passes this check.
                if (StringUtils2.isNotEmpty(rid) && !rid.equals(roomId)) {
                    return;
                }
                // Only a broadcast with a non-blank role triggers the reload.
                if (StringUtil2.isNotBlank(role)) {
                    reloadFromStart();
                }

            }

        }

    }

}
