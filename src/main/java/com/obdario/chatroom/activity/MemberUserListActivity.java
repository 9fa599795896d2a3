/*
 * Shows the members of a family or chat room in tabs, with a nickname search and a per-member
 * management menu, and in selection modes hands a tapped member back to the caller. onCreate reads
 * the launch extras, builds the views, then shows any cached member JSON before asking the
 * presenter for fresh data. Both sources pass through parseMemberList, which builds the tabs and
 * fills every fragment. Menu actions go to the presenter, whose replies return through
 * showFamilyOperation and showChatResult and can trigger a delayed reload. A broadcast receiver
 * and event-bus messages also force reloads or reset the title button.
 */
package com.obdario.chatroom.activity;

import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dtf.face.verify.R;
import com.google.gson.reflect.TypeToken;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.presenter.ChatPresenter;
import com.obdario.chat.presenter.ChatPresenterImpl;
import com.obdario.chat.presenter.FamilyView;
import com.obdario.chatroom.activity.fragment.MemberUserListFragment;
import com.obdario.chatroom.entity.ChatRoomManagerBean;
import com.obdario.chatroom.entity.MemberUserListTabBean;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastHelper;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.family.adapter.MemberUserListAdapter;
import com.obdario.family.entity.FamilyMember;
import com.obdario.parser.ResponseParser;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements FamilyView so the presenter can deliver list, operation and chat-operation results to
 * this screen; event-bus messages arrive in onMessageEvent.
 */
@EventBusEnabled
public class MemberUserListActivity extends BaseObdaRioActivity implements FamilyView, View.OnClickListener {
    /**
     * Assigned only in setPresenter; loadMembers reads it right after creating a
     * ChatPresenterImpl, so that setter must have run by then or the first request fails.
     */
    private ChatPresenter presenter;
    private RoleChangeReceiver roleChangeReceiver;
    /**
     * Room id from the latest response. It is null until a response carries roomid, and while null
     * the forbid-words menu actions do nothing and RoleChangeReceiver ignores any broadcast that
     * names a room.
     */
    private String roomId;
    /**
     * Server-supplied mute confirmation text; a {nickname} placeholder in it is replaced before
     * display.
     */
    private String forbiddenWordsTips;
    private RecyclerView searchRecyclerView;
    private EditText searchEditText;
    private ImageView clearImageView;
    /**
     * Built over searchMembers itself, so the text watcher edits that list in place and then only
     * needs to notify.
     */
    private MemberUserListAdapter searchAdapter;
    private ViewGroup tabContentView;
    private RensaVioTabLayout tabLayout;
    private ViewPager viewPager;
    private CommonTitleView titleView;
    /**
     * Current user's role as a numeric string; initRightButton checks it for "10" or "15", and the
     * item click handler compares it with the tapped member's role.
     */
    private String role;
    private String familyId;
    /**
     * Launch mode. 1 returns the tapped member or the at-all row to the caller, 2 offers a role-15
     * transfer to the tapped member, and any other value opens profiles or management menus.
     */
    private int indexFrom;
    /**
     * 2 selects chat-room behaviour: the chat-room menu, the chat-room manager button and the role
     * reset on chat_EVENT_CODE_029.
     */
    private int memberType;
    /**
     * Read from the intent only when memberType is 2; otherwise it stays null and the manager
     * button does nothing.
     */
    private ChatRoomManagerBean chatRoomManagerBean;
    private View maskView;
    private LinearLayout sortLayout;
    private LinearLayout dayLayout;
    private LinearLayout sumLayout;
    /**
     * Member last tapped in a tab or in the search list; every menu action and every operation
     * result refers to it.
     */
    private FamilyMember selectedMember;
    /**
     * Sort order sent with each list request and passed to the adapters; only "day" responses are
     * written to the cache.
     */
    private String sortType = "day";
    /**
     * Role requested by the last role operation; showFamilyOperation treats "15" as a patriarch
     * transfer for both its error and success handling.
     */
    private String targetRole = "0";
    /**
     * Shared by reference with MemberPagerAdapter; initTabs clears and refills this same list
     * before setting a new adapter.
     */
    private List<MemberUserListFragment> fragments = new ArrayList<>();
    /**
     * True from reloadMembers until showFamilyList runs; sort choices made meanwhile only close
     * the panel.
     */
    private boolean isLoading = false;
    /**
     * Taken from show_at_all; together with indexFrom 1 it puts an at-all row at the top of the
     * member list.
     */
    private boolean showAtAll = false;
    private List<MemberUserListTabBean> tabBeans = new ArrayList<>();
    /**
     * Members, section header rows and visitors from the last successful response; the search
     * filters this list.
     */
    private List<FamilyMember> allMembers = new ArrayList<>();
    private List<FamilyMember> searchMembers = new ArrayList<>();
    private final String visitorListType = "visitor_list";
    /**
     * Gate for the title's right button; initTabs and the page listener reveal the button only
     * when this is true and the tab is not a visitor tab.
     */
    private boolean canManage = false;
    // Set when the tabs were built from the cached list, so the network result rebuilds them
    private boolean tabsFromCache = false;

    /**
     * Adds menu id 8 only when the user outranks the member and a member is selected. Its label
     * depends on whether is_forbidden_words is "1". Both menu builders are reached only when
     * myRole > memberRole, so in practice only the selection check can leave the item out.
     */
    private void addForbidWordsItem(int myRole, int memberRole, List<ListDialogBinder.ListDialogBean> items) {
        if (myRole > memberRole) {
            FamilyMember familyMember = this.selectedMember;
            if (familyMember != null) {
                if ("1".equals(familyMember.getIs_forbidden_words())) {
                    items.add(new ListDialogBinder.ListDialogBean(8, "解禁"));
                } else {
                    items.add(new ListDialogBinder.ListDialogBean(8, "禁言"));
                }
            }
        }
    }

    /**
     * Loads this family's last cached "day" response with fromCache set, so tabs built from it are
     * rebuilt when the network reply arrives. With no cache entry nothing is shown until that
     * reply.
     */
    private void loadCachedMembers() {
        String jsonByKey = AppCacheDao.getInstance().getJsonByKey("key_family_member_list" + this.familyId);
        if (!TextUtils.isEmpty(jsonByKey)) {
            parseMemberList(jsonByKey, true);
        }
    }

    /**
     * Must run before initView, because initRightButton and the search adapter read familyId,
     * role, memberType and indexFrom.
     */
    private void initIntentData() {
        this.familyId = getIntent().getStringExtra("familyId");
        this.role = getIntent().getStringExtra("role");
        this.indexFrom = getIntent().getIntExtra("KEY_INDEXFROM", 0);
        int intExtra = getIntent().getIntExtra("memberType", 0);
        this.memberType = intExtra;
        if (intExtra == 2) {
            this.chatRoomManagerBean = (ChatRoomManagerBean) getIntent().getSerializableExtra("KEY_FAMILYSETTINGBEAN");
        }
    }

    /**
     * Type "1" is sent after the mute confirmation and "2" when the member is already muted; the
     * reply comes back through showChatResult.
     */
    private void requestForbidWords(String userId, String roomId, String type) {
        this.presenter.requestChatOperation(userId, roomId, type);
    }

    /**
     * Requires selectedMember; it is reached only from menu id 9 after a member was tapped.
     */
    private void openChat() {
        Intent intent = new Intent(this, NewChatActivity.class);
        intent.putExtra("userid", this.selectedMember.getUserid());
        intent.putExtra("KEY_USERINFO_BASE", 1);
        startActivity(intent);
    }

    private void openUserInfo() {
        // The transition override applies only when the launcher reports that it started the
        // profile screen.
        if (UserInfoDetailLauncher.launch(this, this.selectedMember.getUserid(), "", this.selectedMember.getAvatar())) {
            overridePendingTransition(2130771988, R.anim.fade_out);
        }
    }

    /**
     * Creates one fragment per tab bean and flags visitor tabs, so parseMemberList later gives
     * those tabs the visitor list and all others the member list. It runs whenever parseMemberList
     * rebuilds tabs, typically once for the cache and once for the first network reply.
     */
    private void initTabs() {
        this.fragments.clear();
        List<CustomTabItem> tabItems = new ArrayList<>();
        for (MemberUserListTabBean tabBean : this.tabBeans) {
            MemberUserListFragment fragment = MemberUserListFragment.newInstance(this.familyId);
            fragment.setOnItemClickListener(new MemberItemClickListener());
            if ("visitor_list".equals(tabBean.getTabtype())) {
                fragment.setVisitorList(true);
            }
            this.fragments.add(fragment);
            tabItems.add(new CustomTabItem(tabBean.getTabname()));
        }
        // The manage button is hidden on the visitor tab
        if (this.tabBeans.size() > 0) {
            // Sets the button for the first tab, because onPageSelected is not called for the page
            // shown initially.
            if ("visitor_list".equals(this.tabBeans.get(0).getTabtype())) {
                this.titleView.getIv_right().setVisibility(8);
            } else if (this.canManage) {
                this.titleView.getIv_right().setVisibility(0);
            }
        }
        // The adapter keeps a reference to this.fragments, so the list must not be cleared again
        // without installing a new adapter.
        MemberPagerAdapter pagerAdapter = new MemberPagerAdapter(getSupportFragmentManager(), this.fragments);
        this.viewPager.setAdapter(pagerAdapter);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The size check guards against positions beyond the tab beans. A non-visitor tab
                // shows the button only when canManage is true; otherwise its visibility is left
                // as it was.
                if (MemberUserListActivity.this.tabBeans.size() > position) {
                    if ("visitor_list".equals(MemberUserListActivity.this.tabBeans.get(position).getTabtype())) {
                        MemberUserListActivity.this.titleView.getIv_right().setVisibility(8);
                    } else if (MemberUserListActivity.this.canManage) {
                        MemberUserListActivity.this.titleView.getIv_right().setVisibility(0);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        this.tabLayout.setupWithViewPager(this.viewPager);
        this.tabLayout.setTabItems(tabItems, 1);
    }

    /**
     * Must follow initIntentData, since initRightButton at its end depends on memberType,
     * indexFrom, role and familyId.
     */
    private void initTitle() {
        this.titleView = (CommonTitleView) findViewById(R.id.title_view);
        this.titleView.getTv_title().setVisibility(0);
        this.titleView.getTv_title().setText("成员列表");
        this.titleView.getIv_left().setVisibility(0);
        this.titleView.getIv_left().setImageResource(2131236227);
        this.titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MemberUserListActivity.this.finish();
            }
        });
        initRightButton();
    }

    private void initView() {
        initTitle();
        this.tabLayout = (RensaVioTabLayout) findViewById(com.luck.picture.lib.R.id.tabLayout);
        this.viewPager = (ViewPager) findViewById(2131305829);
        View findViewById = findViewById(2131305732);
        this.maskView = findViewById;
        // Mask and sort panel start hidden; the sort button in the title shows them, and tapping
        // the mask or picking an order hides them again.
        findViewById.setVisibility(8);
        this.maskView.setOnClickListener(this);
        LinearLayout linearLayout = (LinearLayout) findViewById(2131300935);
        this.sortLayout = linearLayout;
        linearLayout.setVisibility(8);
        LinearLayout dayLayout = (LinearLayout) findViewById(2131300937);
        this.dayLayout = dayLayout;
        dayLayout.setOnClickListener(this);
        LinearLayout sumLayout = (LinearLayout) findViewById(2131300936);
        this.sumLayout = sumLayout;
        sumLayout.setOnClickListener(this);
        this.searchRecyclerView = (RecyclerView) findViewById(2131303457);
        this.searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // familyId is passed in here, so the intent data has to be read before this view setup.
        this.searchAdapter = new MemberUserListAdapter(this.searchMembers, this.familyId);
        this.searchAdapter.bindToRecyclerView(this.searchRecyclerView);
        this.searchAdapter.setEmptyView(2131494730);
        this.searchAdapter.setOnItemClickListener(new MemberItemClickListener());
        this.searchEditText = (EditText) findViewById(com.luck.picture.lib.R.id.et_search);
        ImageView imageView = (ImageView) findViewById(com.luck.picture.lib.R.id.iv_clear);
        this.clearImageView = imageView;
        imageView.setOnClickListener(this);
        // An empty query restores the tab view and re-enables the title button. Any other text
        // shows the search list over the tabs and disables the button. For example, typing "an"
        // keeps every entry in allMembers, visitors included, whose non-empty nickname contains
        // "an" exactly as typed, with case counted.
        this.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    MemberUserListActivity.this.searchMembers.clear();
                    MemberUserListActivity.this.searchAdapter.notifyDataSetChanged();
                    MemberUserListActivity.this.clearImageView.setVisibility(8);
                    MemberUserListActivity.this.searchRecyclerView.setVisibility(8);
                    MemberUserListActivity.this.titleView.getIv_right().setEnabled(true);
                    return;
                }
                MemberUserListActivity.this.clearImageView.setVisibility(0);
                MemberUserListActivity.this.searchRecyclerView.setVisibility(0);
                MemberUserListActivity.this.titleView.getIv_right().setEnabled(false);
                MemberUserListActivity.this.searchMembers.clear();
                for (FamilyMember familyMember : MemberUserListActivity.this.allMembers) {
                    if (!TextUtils.isEmpty(familyMember.getNickname()) && familyMember.getNickname().contains(editable)) {
                        MemberUserListActivity.this.searchMembers.add(familyMember);
                    }
                }
                // The search list uses the current sort type so its rows match the tabs.
                MemberUserListActivity.this.searchAdapter.setSortType(MemberUserListActivity.this.sortType);
                MemberUserListActivity.this.searchAdapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        ViewGroup viewGroup = (ViewGroup) findViewById(2131297481);
        this.tabContentView = viewGroup;
        ViewHelper.getInstance().bindMaskView(viewGroup, this.maskView);
    }

    /**
     * Cached data is drawn first and the network request follows; the reply reaches
     * showFamilyList, which parses it again with fromCache false.
     */
    private void loadMembers() {
        new ChatPresenterImpl(this);
        loadCachedMembers();
        this.presenter.loadFamilyList(this.familyId, this.sortType);
    }

    /**
     * Turns one list response into the tab lists. The member list is a flat sequence: an optional
     * at-all row (adapter type 3), then for each section (patriarch, vice_patriarch, elder,
     * member) a header row (adapter type 1) followed by that section's members. Visitors are kept
     * separately. A response without errno 0 changes nothing.
     */
    private void parseMemberList(String json, boolean fromCache) {
        try {
            // The progress indicator is hidden before parsing, so it closes even when the response
            // carries an error.
            hideProgress();
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("errno") && jsonObject.getInt("errno") == 0) {
                List memberList = new ArrayList<>();
                List visitorList = new ArrayList<>();
                // allMembers is cleared only after errno 0 is confirmed, so a failed response
                // keeps the previous search data.
                this.allMembers.clear();
                GsonParser gsonParser = new GsonParser();
                String data = jsonObject.getString("data");
                JSONObject dataObject = new JSONObject(data);
                if (dataObject.has("roomid")) {
                    this.roomId = dataObject.optString("roomid");
                }
                if (dataObject.has("forbidden_words_tips")) {
                    this.forbiddenWordsTips = dataObject.optString("forbidden_words_tips");
                }
                if (dataObject.has("show_at_all")) {
                    this.showAtAll = "1".equals(dataObject.optString("show_at_all"));
                }
                // Tabs are rebuilt only when none exist or the current ones came from the cache.
                // Trace: the cache pass builds tabs and sets the flag; the first network pass
                // rebuilds them and clears it; later reloads keep the existing fragments and only
                // refill them.
                if ((CollectionUtils.isEmpty(this.tabBeans) || this.tabsFromCache) && dataObject.has("tab")) {
                    this.tabsFromCache = fromCache;
                    String tabJson = dataObject.optString("tab");
                    if (!TextUtils.isEmpty(tabJson)) {
                        List tabList = (List) gsonParser.fromJsonByType(tabJson,
                                new TypeToken<ArrayList<MemberUserListTabBean>>() {}.getType());
                        if (tabList != null) {
                            this.tabBeans.clear();
                            this.tabBeans.addAll(tabList);
                            initTabs();
                        }
                    }
                }
                if (dataObject.has("visitor")) {
                    List visitors = (List) gsonParser.fromJsonByType(dataObject.getString("visitor"),
                            new TypeToken<ArrayList<FamilyMember>>() {}.getType());
                    if (visitors != null) {
                        visitorList.addAll(visitors);
                    }
                }
                // Section titles keyed by section name; without a title entry a section is skipped
                // entirely, members included.
                HashMap titleMap;
                if (dataObject.has("title")) {
                    titleMap = gsonParser.fromJsonByClass(dataObject.getString("title"), HashMap.class);
                } else {
                    titleMap = new HashMap<>();
                }
                // The at-all row appears only in member-picking mode (indexFrom 1) and only when
                // the server allows it.
                if (this.indexFrom == 1 && this.showAtAll) {
                    FamilyMember atAllItem = new FamilyMember();
                    atAllItem.setAdapterType(3);
                    memberList.add(atAllItem);
                }
                // The patriarch section holds a single object, while the later sections are
                // arrays.
                if (dataObject.has("patriarch") && !TextUtils.isEmpty((CharSequence) titleMap.get("patriarch"))) {
                    FamilyMember titleItem = new FamilyMember();
                    titleItem.setAdapterType(1);
                    titleItem.setAdapterTitleName((String) titleMap.get("patriarch"));
                    memberList.add(titleItem);
                    FamilyMember patriarch = gsonParser.fromJsonByClass(dataObject.getString("patriarch"), FamilyMember.class);
                    if (patriarch != null) {
                        memberList.add(patriarch);
                    }
                }
                if (dataObject.has("vice_patriarch") && !TextUtils.isEmpty((CharSequence) titleMap.get("vice_patriarch"))) {
                    FamilyMember titleItem = new FamilyMember();
                    titleItem.setAdapterType(1);
                    titleItem.setAdapterTitleName((String) titleMap.get("vice_patriarch"));
                    memberList.add(titleItem);
                    List vicePatriarchs = (List) gsonParser.fromJsonByType(dataObject.getString("vice_patriarch"),
                            new TypeToken<ArrayList<FamilyMember>>() {}.getType());
                    if (vicePatriarchs != null) {
                        memberList.addAll(vicePatriarchs);
                    }
                }
                if (dataObject.has("elder") && !TextUtils.isEmpty((CharSequence) titleMap.get("elder"))) {
                    FamilyMember titleItem = new FamilyMember();
                    titleItem.setAdapterType(1);
                    titleItem.setAdapterTitleName((String) titleMap.get("elder"));
                    memberList.add(titleItem);
                    List elders = (List) gsonParser.fromJsonByType(dataObject.getString("elder"),
                            new TypeToken<ArrayList<FamilyMember>>() {}.getType());
                    if (elders != null) {
                        memberList.addAll(elders);
                    }
                }
                if (dataObject.has("member") && !TextUtils.isEmpty((CharSequence) titleMap.get("member"))) {
                    FamilyMember titleItem = new FamilyMember();
                    titleItem.setAdapterType(1);
                    titleItem.setAdapterTitleName((String) titleMap.get("member"));
                    memberList.add(titleItem);
                    List members = (List) gsonParser.fromJsonByType(dataObject.getString("member"),
                            new TypeToken<ArrayList<FamilyMember>>() {}.getType());
                    if (members != null) {
                        memberList.addAll(members);
                    }
                }
                // Each fragment receives the full list meant for its tab type, plus the room id it
                // may need for its own rows.
                for (MemberUserListFragment fragment : this.fragments) {
                    if (fragment != null) {
                        if (fragment.isVisitorList()) {
                            fragment.setData(visitorList, this.sortType);
                        } else {
                            fragment.setData(memberList, this.sortType);
                        }
                        fragment.setRoomId(this.roomId);
                    }
                }
                // Member rows come before visitors, so search results keep the same order as the
                // tabs.
                this.allMembers.addAll(memberList);
                this.allMembers.addAll(visitorList);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Marks a load as running so sort taps are ignored until showFamilyList clears the flag; does
     * nothing if no presenter is set.
     */
    private void reloadMembers() {
        this.isLoading = true;
        ChatPresenter chatPresenter = this.presenter;
        if (chatPresenter != null) {
            chatPresenter.loadFamilyList(this.familyId, this.sortType);
        }
    }

    /**
     * Muting goes through a confirmation; only the OK choice sends type "1". Without server tips,
     * a built-in message naming the member is used.
     */
    private void showForbidWordsDialog(final String userId, final String roomId, String nickname) {
        CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(this);
        customObdarioDialogs.setTitle("温馨提醒");
        if (!StringUtil2.isEmpty(this.forbiddenWordsTips)) {
            customObdarioDialogs.setPlainMessage(this.forbiddenWordsTips.replace("{nickname}", nickname));
        } else {
            customObdarioDialogs.setPlainMessage("你将对用户[" + nickname + "]进行24小时的广场禁言操作。你确定要这么做吗？ ");
        }
        customObdarioDialogs.setCancelable(true);
        customObdarioDialogs.setButtonTexts("确认", "取消", null);
        customObdarioDialogs.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dialogEnum$DialogPick, CustomObdarioDialogs customObdarioDialogs, Object obj, Object obj2) {
                if (DialogEnum.DialogPick.ok.equals(dialogEnum$DialogPick)) {
                    MemberUserListActivity.this.requestForbidWords(userId, roomId, "1");
                }
            }
        });
        customObdarioDialogs.show();
    }

    /**
     * Builds the family menu from the user's role: 5 gives kick, profile and cancel; 10 adds an
     * elder set/revoke item and the mute toggle; 15 adds a vice-patriarch set/revoke item as well.
     * Any other role yields an empty menu that is still shown.
     */
    private void showFamilyManageDialog(int myRole, int memberRole, String nickname) {
        if (StringUtil2.isNotEmpty(this.role)) {
            CustomObdarioListDialogs customObdarioListDialogs = new CustomObdarioListDialogs(this);
            ArrayList menuItems = new ArrayList();
            if (myRole != 5) {
                if (myRole != 10) {
                    if (myRole == 15) {
                        // The set/revoke label follows the member's current role: role 10 offers
                        // revoke (id 1), any other role offers set (id 2).
                        ListDialogBinder.ListDialogBean listDialogBean = memberRole == 10 ? new ListDialogBinder.ListDialogBean(1, "撤销副族长") : new ListDialogBinder.ListDialogBean(2, "设为副族长");
                        ListDialogBinder.ListDialogBean listDialogBean2 = memberRole == 5 ? new ListDialogBinder.ListDialogBean(3, "撤销长老") : new ListDialogBinder.ListDialogBean(4, "设为长老");
                        ListDialogBinder.ListDialogBean listDialogBean3 = new ListDialogBinder.ListDialogBean(5, "踢出该成员");
                        ListDialogBinder.ListDialogBean listDialogBean4 = new ListDialogBinder.ListDialogBean(0, "取消");
                        menuItems.add(listDialogBean);
                        menuItems.add(listDialogBean2);
                        menuItems.add(listDialogBean3);
                        menuItems.add(new ListDialogBinder.ListDialogBean(7, "查看资料"));
                        addForbidWordsItem(myRole, memberRole, menuItems);
                        menuItems.add(listDialogBean4);
                    }
                } else {
                    ListDialogBinder.ListDialogBean listDialogBean5 = memberRole == 5 ? new ListDialogBinder.ListDialogBean(3, "撤销长老") : new ListDialogBinder.ListDialogBean(4, "设为长老");
                    ListDialogBinder.ListDialogBean listDialogBean6 = new ListDialogBinder.ListDialogBean(5, "踢出该成员");
                    ListDialogBinder.ListDialogBean listDialogBean7 = new ListDialogBinder.ListDialogBean(0, "取消");
                    menuItems.add(listDialogBean5);
                    menuItems.add(listDialogBean6);
                    menuItems.add(new ListDialogBinder.ListDialogBean(7, "查看资料"));
                    addForbidWordsItem(myRole, memberRole, menuItems);
                    menuItems.add(listDialogBean7);
                }
            } else {
                ListDialogBinder.ListDialogBean listDialogBean8 = new ListDialogBinder.ListDialogBean(5, "踢出该成员");
                ListDialogBinder.ListDialogBean listDialogBean9 = new ListDialogBinder.ListDialogBean(0, "取消");
                menuItems.add(listDialogBean8);
                menuItems.add(new ListDialogBinder.ListDialogBean(7, "查看资料"));
                menuItems.add(listDialogBean9);
            }
            customObdarioListDialogs.setItems(menuItems);
            StringBuilder sb = new StringBuilder();
            sb.append("管理");
            sb.append(StringUtil2.isNotEmpty(nickname) ? nickname : "");
            customObdarioListDialogs.setDialogTitle(sb.toString());
            customObdarioListDialogs.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
                @Override
                public void OnItemClick(View view, ListDialogBinder.ListDialogBean listDialogBean) {
                    // Menu id 0 cancels. Ids 1–4 send "revoked" or "set" for the selected member
                    // and record the requested role in targetRole. Id 5 kicks, 7 opens the
                    // profile, and 8 toggles muting; any other id does nothing.
                    int menuId = listDialogBean.getMenuId();
                    if (menuId != 0) {
                        if (menuId == 1) {
                            MemberUserListActivity.this.presenter.requestFamilyOperation(MemberUserListActivity.this.familyId, "revoked", MemberUserListActivity.this.selectedMember.getUserid(), "");
                            MemberUserListActivity.this.targetRole = "0";
                        } else if (menuId == 2) {
                            MemberUserListActivity.this.presenter.requestFamilyOperation(MemberUserListActivity.this.familyId, "set", MemberUserListActivity.this.selectedMember.getUserid(), "10");
                            MemberUserListActivity.this.targetRole = "10";
                        } else if (menuId == 3) {
                            MemberUserListActivity.this.presenter.requestFamilyOperation(MemberUserListActivity.this.familyId, "revoked", MemberUserListActivity.this.selectedMember.getUserid(), "");
                            MemberUserListActivity.this.targetRole = "";
                        } else if (menuId == 4) {
                            MemberUserListActivity.this.presenter.requestFamilyOperation(MemberUserListActivity.this.familyId, "set", MemberUserListActivity.this.selectedMember.getUserid(), "5");
                            MemberUserListActivity.this.targetRole = "5";
                        } else if (menuId == 5) {
                            MemberUserListActivity.this.presenter.requestFamilyOperation(MemberUserListActivity.this.familyId, "tick", MemberUserListActivity.this.selectedMember.getUserid(), "");
                        } else if (menuId != 7) {
                            if (menuId != 8) {
                                return;
                            }
                            // Muting needs a room id from a response; until one arrives the item
                            // is silently ignored.
                            if (MemberUserListActivity.this.selectedMember != null && !StringUtil2.isEmpty(MemberUserListActivity.this.roomId)) {
                                if ("1".equals(MemberUserListActivity.this.selectedMember.getIs_forbidden_words())) {
                                    MemberUserListActivity.this.requestForbidWords(MemberUserListActivity.this.selectedMember.getUserid(), MemberUserListActivity.this.roomId, "2");
                                } else {
                                    MemberUserListActivity.this.showForbidWordsDialog(MemberUserListActivity.this.selectedMember.getUserid(), MemberUserListActivity.this.roomId, MemberUserListActivity.this.selectedMember.getNickname());
                                }
                            }
                        } else {
                            MemberUserListActivity.this.openUserInfo();
                        }
                    }
                }
            });
            customObdarioListDialogs.show();
        }
    }

    /**
     * Chat-room variant: role 10 gets the mute toggle, kick, profile, private chat and cancel;
     * role 15 gets the same after a set/revoke admin item. Other roles get an empty menu.
     */
    private void showChatRoomManageDialog(int myRole, int memberRole, String nickname) {
        if (StringUtil2.isNotEmpty(this.role)) {
            CustomObdarioListDialogs customObdarioListDialogs = new CustomObdarioListDialogs(this);
            ArrayList menuItems = new ArrayList();
            if (myRole != 10) {
                if (myRole == 15) {
                    menuItems.add(memberRole == 10 ? new ListDialogBinder.ListDialogBean(1, "撤销管理") : new ListDialogBinder.ListDialogBean(2, "设为管理"));
                    addForbidWordsItem(myRole, memberRole, menuItems);
                    menuItems.add(new ListDialogBinder.ListDialogBean(5, "踢出聊天室"));
                    menuItems.add(new ListDialogBinder.ListDialogBean(7, "查看资料"));
                    menuItems.add(new ListDialogBinder.ListDialogBean(9, "私信"));
                    menuItems.add(new ListDialogBinder.ListDialogBean(0, "取消"));
                }
            } else {
                addForbidWordsItem(myRole, memberRole, menuItems);
                menuItems.add(new ListDialogBinder.ListDialogBean(5, "踢出聊天室"));
                menuItems.add(new ListDialogBinder.ListDialogBean(7, "查看资料"));
                menuItems.add(new ListDialogBinder.ListDialogBean(9, "私信"));
                menuItems.add(new ListDialogBinder.ListDialogBean(0, "取消"));
            }
            customObdarioListDialogs.setItems(menuItems);
            StringBuilder sb = new StringBuilder();
            sb.append("管理");
            sb.append(StringUtil2.isNotEmpty(nickname) ? nickname : "");
            customObdarioListDialogs.setDialogTitle(sb.toString());
            customObdarioListDialogs.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
                @Override
                public void OnItemClick(View view, ListDialogBinder.ListDialogBean listDialogBean) {
                    // Same ids as the family menu, with 9 opening a private chat with the selected
                    // member.
                    int menuId = listDialogBean.getMenuId();
                    if (menuId == 1) {
                        MemberUserListActivity.this.presenter.requestFamilyOperation(MemberUserListActivity.this.familyId, "revoked", MemberUserListActivity.this.selectedMember.getUserid(), "");
                        MemberUserListActivity.this.targetRole = "0";
                    } else if (menuId == 2) {
                        MemberUserListActivity.this.presenter.requestFamilyOperation(MemberUserListActivity.this.familyId, "set", MemberUserListActivity.this.selectedMember.getUserid(), "10");
                        MemberUserListActivity.this.targetRole = "10";
                    } else if (menuId == 5) {
                        MemberUserListActivity.this.presenter.requestFamilyOperation(MemberUserListActivity.this.familyId, "tick", MemberUserListActivity.this.selectedMember.getUserid(), "");
                    } else if (menuId == 7) {
                        MemberUserListActivity.this.openUserInfo();
                    } else if (menuId != 8) {
                        if (menuId == 9) {
                            MemberUserListActivity.this.openChat();
                        }
                    } else if (MemberUserListActivity.this.selectedMember != null && !StringUtil2.isEmpty(MemberUserListActivity.this.roomId)) {
                        if ("1".equals(MemberUserListActivity.this.selectedMember.getIs_forbidden_words())) {
                            MemberUserListActivity.this.requestForbidWords(MemberUserListActivity.this.selectedMember.getUserid(), MemberUserListActivity.this.roomId, "2");
                        } else {
                            MemberUserListActivity.this.showForbidWordsDialog(MemberUserListActivity.this.selectedMember.getUserid(), MemberUserListActivity.this.roomId, MemberUserListActivity.this.selectedMember.getNickname());
                        }
                    }
                }
            });
            customObdarioListDialogs.show();
        }
    }

    /**
     * Chat-room screens not opened for picking show a manager button only to roles "10" and "15".
     * Picking screens, and family screens whose family id equals the user's own family, get a sort
     * button that opens the sort panel. In every other case the button is left untouched.
     */
    private void initRightButton() {
        if (this.memberType == 2 && this.indexFrom != 1) {
            if (!TextUtils.equals(this.role, "10") && !TextUtils.equals(this.role, "15")) {
                this.titleView.getIv_right().setVisibility(8);
            } else {
                this.canManage = true;
                this.titleView.getIv_right().setVisibility(0);
                this.titleView.getIv_right().setImageResource(2131237052);
                this.titleView.getIv_right().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no manager bean in the intent, the tap is ignored.
                        if (MemberUserListActivity.this.chatRoomManagerBean == null) {
                            return;
                        }
                        MemberUserListActivity.this.startActivity(new Intent(MemberUserListActivity.this, ChatRoomManagerActivity.class).putExtra("KEY_FAMILYSETTINGBEAN", MemberUserListActivity.this.chatRoomManagerBean));
                    }
                });
            }
        } else if (this.memberType == 2
                || ApplicationBase.getUserInfo().getFamily() != null && StringUtil2.nullToEmpty(this.familyId).equals(ApplicationBase.getUserInfo().getFamily().getId())) {
            this.canManage = true;
            this.titleView.getIv_right().setVisibility(0);
            this.titleView.getIv_right().setImageResource(2131235264);
            this.titleView.getIv_right().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MemberUserListActivity.this.maskView.setVisibility(0);
                    MemberUserListActivity.this.sortLayout.setVisibility(0);
                }
            });
        }
    }

    @Override
    public void showFamilyList(String resultStr) {
        this.isLoading = false;
        parseMemberList(resultStr, false);
        try {
            JSONObject json = new JSONObject(resultStr);
            // Only successful "day" replies are cached, matching the default sort that
            // loadCachedMembers shows at start-up.
            if (json.has("errno") && json.optInt("errno") == 0 && "day".equals(this.sortType)) {
                AppCacheDao.getInstance().saveJson("key_family_member_list" + this.familyId, resultStr);
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void showChatResult(String resultStr) {
        if (StringUtil2.isNotEmpty(resultStr)) {
            hideProgress();
            if (ResponseParser.parseErrno(resultStr) == 0 && this.selectedMember != null) {
                if ("1".equals(this.selectedMember.getIs_forbidden_words())) {
                    this.selectedMember.setIs_forbidden_words("0");
                } else {
                    this.selectedMember.setIs_forbidden_words("1");
                }
                for (MemberUserListFragment memberUserListFragment : this.fragments) {
                    memberUserListFragment.notifyDataChanged();
                }
                MemberUserListAdapter memberUserListAdapter = this.searchAdapter;
                if (memberUserListAdapter != null) {
                    memberUserListAdapter.notifyDataSetChanged();
                }
            }
            String parseContent = ResponseParser.parseContent(resultStr);
            if (StringUtil2.isNotEmpty(parseContent)) {
                ToastUtils.show(parseContent);
            }
        }
    }

    @Override
    public void showFamilyOperation(String resultStr) {
        try {
            hideProgress();
            JSONObject jsonObject = JsonUtils.parseObject(resultStr, false);
            if (jsonObject != null && jsonObject.has("errno")) {
                int errno = jsonObject.getInt("errno");
                if (errno != 0) {
                    if (jsonObject.has("content")) {
                        String content = jsonObject.optString("content");
                        if ("15".equals(this.targetRole)) {
                            CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(this);
                            customObdarioDialogs.setTitle("温馨提示");
                            customObdarioDialogs.setPlainMessage(StringUtil2.nullToEmpty(content));
                            customObdarioDialogs.setCancelable(true);
                            customObdarioDialogs.setButtonTexts("确定", null, null);
                            customObdarioDialogs.setButtons(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
                                @Override
                                public void EventActivated(DialogEnum.DialogPick dialogEnum$DialogPick, CustomObdarioDialogs customObdarioDialogs, Object obj, Object obj2) {
                                    DialogEnum.DialogPick.ok.equals(dialogEnum$DialogPick);
                                }
                            });
                            customObdarioDialogs.show();
                        } else if (StringUtil2.isNotEmpty(content)) {
                            ToastHelper.getInstance().show(this, content);
                        } else {
                            ToastHelper.getInstance().show(this, "操作失败");
                        }
                    } else {
                        ToastHelper.getInstance().show(this, "操作失败");
                    }
                } else if ("15".equals(this.targetRole)) {
                    // Patriarch transferred: the current user is no longer the patriarch
                    EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_003", null));
                    if (jsonObject.has("content")) {
                        ToastUtils.show(jsonObject.optString("content"));
                    }
                    // Mirrors the transfer locally so later role checks treat the user as an
                    // ordinary member.
                    if (ApplicationBase.getUserInfo().getFamily() != null) {
                        ApplicationBase.getUserInfo().getFamily().setRole("0");
                    }
                    Intent intent = new Intent(this, FamilyInfoDetailActivity.class);
                    intent.putExtra("familyId", this.familyId);
                    startActivity(intent);
                    finish();
                    return;
                }
                // Clearing the search text runs the watcher's empty branch, closing the search
                // list before the reload. The reload then follows one second later through a
                // Handler on this thread.
                if (errno == 0 && this.selectedMember != null) {
                    showProgress();
                    if (this.searchEditText != null) {
                        this.searchEditText.setText("");
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MemberUserListActivity.this.reloadMembers();
                        }
                    }, 1000L);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void setPresenter(ChatPresenter chatPresenter) {
        this.presenter = chatPresenter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131298666:
                finish();
                break;
            case com.luck.picture.lib.R.id.iv_clear:
                this.searchEditText.setText("");
                break;
            case tech.sud.gip.SudGIPWrapper.R.id.iv_right:
                this.maskView.setVisibility(0);
                this.sortLayout.setVisibility(0);
                break;
            case 2131300936:
                this.maskView.setVisibility(8);
                this.sortLayout.setVisibility(8);
                // A sort choice made during a running load is dropped, so sortType keeps matching
                // the request in flight.
                if (!this.isLoading) {
                    this.sortType = "sum";
                    reloadMembers();
                }
                break;
            case 2131300937:
                this.maskView.setVisibility(8);
                this.sortLayout.setVisibility(8);
                if (!this.isLoading) {
                    this.sortType = "day";
                    reloadMembers();
                }
                break;
            case 2131305732:
                this.sortLayout.setVisibility(8);
                this.maskView.setVisibility(8);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131492943);
        initIntentData();
        initView();
        loadMembers();
        // Listens for role changes so the list can be reloaded when another screen changes a role.
        this.roleChangeReceiver = new RoleChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.familyRoleSet);
        registerReceiver(this.roleChangeReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RoleChangeReceiver receiver = this.roleChangeReceiver;
        if (receiver != null) {
            unregisterReceiver(receiver);
            this.roleChangeReceiver = null;
        }
        hideCommonLoadingProgress();
        this.presenter.destroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        super.onMessageEvent(eventMessage);
        if ("chat_EVENT_CODE_029".equals(eventMessage.getCode())) {
            if (this.memberType == 2) {
                this.role = "0";
                this.canManage = false;
                initRightButton();
            }
        } else if ("chat_EVENT_CODE_030".equals(eventMessage.getCode())) {
            this.presenter.loadFamilyList(this.familyId, this.sortType);
        }
    }

    @Override
    public void onRequestFailed(NetResult netResult) {
    }

    private class RoleChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with an empty room_id applies to any room; one naming another room is
            // ignored. Reloading also needs a non-empty role extra.
            if (BroadcastActions.familyRoleSet.equals(intent.getAction())) {
                String role = intent.getStringExtra("role");
                String roomId = intent.getStringExtra("room_id");
                // Ignore role changes of other rooms
                if (StringUtils2.isNotEmpty(roomId) && !roomId.equals(MemberUserListActivity.this.roomId)) {
                    return;
                }
                if (StringUtil2.isNotEmpty(role)) {
                    MemberUserListActivity.this.reloadMembers();
                }
            }
        }
    }

    /**
     * Shared by every tab fragment and the search list, so a tap behaves the same wherever the
     * member is shown.
     */
    class MemberItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            // The tapped row is read from the adapter that raised the event, which may be a tab's
            // list or the search results.
            MemberUserListActivity.this.selectedMember = (FamilyMember) baseQuickAdapter.getData().get(position);
            if (MemberUserListActivity.this.selectedMember == null) {
                return;
            }
            // The at-all row returns KEY_AT_ALL with result code 100 and closes the screen; header
            // rows (adapter type 1) ignore taps.
            if (MemberUserListActivity.this.selectedMember.getAdapterType() == 3) {
                Intent intent = new Intent();
                intent.putExtra("KEY_AT_ALL", true);
                MemberUserListActivity.this.setResult(100, intent);
                MemberUserListActivity.this.finish();
            } else if (MemberUserListActivity.this.selectedMember.getAdapterType() != 1 && MemberUserListActivity.this.selectedMember != null) {
                if (MemberUserListActivity.this.indexFrom == 1) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("KEY_NICKNAME", StringUtil2.nullToEmpty(MemberUserListActivity.this.selectedMember.getNickname()));
                    resultIntent.putExtra("KEY_USERID", StringUtil2.nullToEmpty(MemberUserListActivity.this.selectedMember.getUserid()));
                    MemberUserListActivity.this.setResult(100, resultIntent);
                    MemberUserListActivity.this.finish();
                } else if (MemberUserListActivity.this.indexFrom == 2) {
                    // Tapping oneself in transfer mode does nothing; for anyone else a
                    // confirmation sends "transfer" with role "15".
                    if (!StringUtil2.nullToEmpty(AppSession.getInstance().getUserId()).equals(MemberUserListActivity.this.selectedMember.getUserid())) {
                        CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(MemberUserListActivity.this);
                        customObdarioDialogs.setTitle("确定转让族长？");
                        customObdarioDialogs.setPlainMessage(MemberUserListActivity.this.selectedMember.getNickname() + "将成为新族长，确认后你将失去族长身份");
                        customObdarioDialogs.setCancelable(true);
                        customObdarioDialogs.setButtonTexts("确定", "取消", null);
                        customObdarioDialogs.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                            @Override
                            public void EventActivated(DialogEnum.DialogPick dialogEnum$DialogPick, CustomObdarioDialogs customObdarioDialogs, Object obj, Object obj2) {
                                if (DialogEnum.DialogPick.ok.equals(dialogEnum$DialogPick)) {
                                    MemberUserListActivity.this.presenter.requestFamilyOperation(MemberUserListActivity.this.familyId, "transfer", MemberUserListActivity.this.selectedMember.getUserid(), "15");
                                    MemberUserListActivity.this.targetRole = "15";
                                }
                            }
                        });
                        customObdarioDialogs.show();
                    }
                } else {
                    // Roles that are missing or not numeric are handled by StringUtil2.toInt.
                    // Example: myRole 10 and memberRole 5 opens a management menu, while
                    // memberRole 10 or 15, or the user's own row, opens the profile instead.
                    int memberRole = StringUtil2.toInt(MemberUserListActivity.this.selectedMember.getRole());
                    int myRole = StringUtil2.toInt(MemberUserListActivity.this.role);
                    if (ApplicationBase.getUserInfo().getUserid().equals(MemberUserListActivity.this.selectedMember.getUserid())) {
                        MemberUserListActivity.this.openUserInfo();
                    } else if (myRole <= 0 || myRole <= memberRole) {
                        MemberUserListActivity.this.openUserInfo();
                    } else if (2 == MemberUserListActivity.this.memberType) {
                        MemberUserListActivity.this.showChatRoomManageDialog(myRole, memberRole, MemberUserListActivity.this.selectedMember.getNickname());
                    } else {
                        MemberUserListActivity.this.showFamilyManageDialog(myRole, memberRole, MemberUserListActivity.this.selectedMember.getNickname());
                    }
                }
            }
        }
    }

    /**
     * Serves fragments straight from the shared list, so its count always equals the number of tab
     * beans used to build them.
     */
    class MemberPagerAdapter extends FragmentStatePagerAdapter {
        private List<MemberUserListFragment> fragmentList;

        public MemberPagerAdapter(@NonNull FragmentManager manager, List<MemberUserListFragment> fragmentList) {
            super(manager);
            this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            return this.fragmentList.size();
        }

        @Override
        @NonNull
        public Fragment getItem(int position) {
            return this.fragmentList.get(position);
        }
    }
}
