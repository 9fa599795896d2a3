/*
 * Shows a chat room's members grouped by type and lets the user pick members to send a gift to.
 * Members are first deep-copied from the open chat room screen through a Gson round trip so the
 * list appears at once, then replaced when GetRoomMembersTask reports back through onDataLoaded.
 * The activity is both the click listener and the adapter's selection listener. Selection state
 * lives in ChatRoomMemberAdapter2's per-group child adapters and count map, while allGiftSelected
 * mirrors the select-all toggle. onCreate must run initArguments, initView and initData in that
 * order, since initData uses the views and creates the adapter that setSelectMode and the
 * callbacks rely on.
 */
package com.obdario.chatroom.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.common.callback.DataCallback;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chatroom.adapter.ChatRoomMemberAdapter;
import com.obdario.chatroom.adapter.ChatRoomMemberAdapter2;
import com.obdario.chatroom.entity.BaseEntity;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.ChatRoomMembers;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.tools.AppLogs;
import com.obdario.room.task.GetRoomMembersTask;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.model.net.NetState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomUsersActivity extends BaseObdaRioActivity implements View.OnClickListener, ChatRoomMemberAdapter2.SelectionListener, DataCallback {
    /**
     * True while the gift-picking layout is shown. The right button, the cancel button and
     * onBackPressed flip it, and setSelectMode applies it to the views.
     */
    private boolean selectMode = false;
    private Button leftButton;
    private Button rightButton;
    private View bottomBar;
    private LinearLayout giftBar;
    private ImageView giftToggleIcon;
    private TextView titleText;
    private TextView giftCountText;
    private ListView listView;
    /**
     * One entry per member type. The same list object is handed to the adapter's constructor, so
     * onDataLoaded clears and refills it in place instead of assigning a new list.
     */
    private List<ChatRoomMembers> members = new ArrayList<ChatRoomMembers>();
    private ChatRoomMemberAdapter2 adapter;
    /**
     * Mirrors the select-all toggle icon. updateCheckStates pushes it into every group's child
     * adapter and selected count.
     */
    private boolean allGiftSelected = false;
    private String roomId;
    /**
     * Sum of all groups' member counts, shown in the gift label when select-all is turned on.
     */
    private int totalMemberCount;

    /**
     * From the SHOW_WHAT extra. With 1 the screen opens straight into select mode with a back icon
     * instead of a cancel button, so back and the left button close the screen; any other value
     * starts in the plain list.
     */
    private int showWhat;

    /**
     * 从哪里跳入的标识
     */
    public int indexFrom;
    public SendBean sendBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_room_users);
        sendBean = (SendBean) getIntent().getSerializableExtra("sendBean");
        initArguments();
        initView();
        initData();
        // Runs after initData so the adapter already exists when onDataLoaded uses it.
        requestMembers();

        //缩放
        ViewHelper.getInstance().applyScale(titleText,rightButton,giftBar);
    }

    private void initArguments() {
        //从聊天室页面复制一份成员数据
        if (ChatRoomChatActivity.currentInstance != null && ChatRoomChatActivity.currentInstance.chatRoomMembers != null && ChatRoomChatActivity.currentInstance.chatRoomMembers.members != null) {
            Gson gson = new Gson();
            String jsonstr = gson.toJson(ChatRoomChatActivity.currentInstance.chatRoomMembers.members);
            if (!TextUtils.isEmpty(jsonstr)) {
                members = gson.fromJson(jsonstr, new TypeToken<ArrayList<ChatRoomMembers>>() {
                }.getType());
                // Keeps members non-null for initData's loop and the adapter.
                if (members == null) {
                    members = new ArrayList<ChatRoomMembers>();
                }
            }
        }

        indexFrom = getIntent().getIntExtra("indexFrom", 0);
        roomId = getIntent().getStringExtra("ROOM_ID");
        showWhat = getIntent().getIntExtra("SHOW_WHAT", 0);
    }

    private void requestMembers() {
        // The room id is the task's single argument, and this activity is its callback;
        // onDataLoaded handles the result under what 1000.
        new GetRoomMembersTask(this).execute(new String[]{roomId});
    }

    /**
     * Forces every group to match allGiftSelected: each child adapter checks or unchecks all its
     * rows, and each count entry is set to match. Groups missing from either map are skipped.
     */
    private void updateCheckStates(Map<Integer, ChatRoomMemberAdapter> adapterMap, Map<Integer, ChatRoomMemberAdapter2.SelectionCount> countMap) {
        for (int i = 0; i < members.size(); i++) {
            ChatRoomMemberAdapter ja = adapterMap.get(i);
            if (ja != null) {
                ja.checkAll(allGiftSelected);
            }
            ChatRoomMemberAdapter2.SelectionCount sc = countMap.get(i);
            if (sc != null) {
                // With select-all on, a group of 5 gets a selected count of 5; with it off the
                // count goes back to 0.
                int count = allGiftSelected ? sc.totalCount : 0;
                sc.selectedCount = count;
            }
        }
    }

    /**
     * Switches the title bar and gift bar between the plain list and the picking layout, then
     * tells the adapter the mode and refreshes it.
     */
    private void setSelectMode(boolean select) {
        ViewGroup.LayoutParams lp = leftButton.getLayoutParams();
        //创建缩放
        float scaleFactor = ViewHelper.getInstance().getScaleFactor();
        if (select) {
            titleText.setText("选人");
            rightButton.setVisibility(View.GONE);
            // In the plain-list flow the left button becomes a transparent text button labelled
            // cancel; onClick recognises that label to cancel picking instead of closing the
            // screen.
            if (showWhat == 0) {
                leftButton.setBackgroundColor(Color.parseColor("#00000000"));
                leftButton.setText("取消");
                // Width and height are changed only for a positive scale factor; otherwise the
                // current layout params are set back unchanged.
                if(scaleFactor>0){
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

            } else {
                leftButton.setText("");
                leftButton.setBackgroundResource(R.drawable.chat_room_title_back_selector);
                if(scaleFactor>0){
                    // Sizes the back icon to 15.33dp by 32dp times the scale factor, the same size
                    // the non-select branch uses.
                    lp.width = (int) (DensityUtils.dpToPx(this,15.33f)*scaleFactor);
                    lp.height = (int) (DensityUtils.dipToPx(this,32)*scaleFactor);
                }

            }
            giftBar.setVisibility(View.VISIBLE);

        } else {
            titleText.setText("成员列表");
            leftButton.setText("");
            leftButton.setBackgroundResource(R.drawable.chat_room_title_back_selector);
            rightButton.setVisibility(View.VISIBLE);

            giftBar.setVisibility(View.GONE);

            if(scaleFactor>0){
                lp.width = (int) (DensityUtils.dpToPx(this,15.33f)*scaleFactor);
                lp.height = (int) (DensityUtils.dipToPx(this,32)*scaleFactor);
            }

        }

        //按钮宽高缩放
        leftButton.setLayoutParams(lp);

        adapter.setSelectMode(select);
        adapter.notifyDataSetChanged();
    }

    /**
     * Counts members of the copied groups, builds the adapter over the shared members list and
     * enters the starting mode.
     */
    private void initData() {
        for (int i = 0; i < members.size(); i++) {
            // Computed from the copied groups, and again when server data arrives. The toggle
            // label uses it for the "select all" count.
            totalMemberCount += (members.get(i).boyGirl.size());
        }

        adapter = new ChatRoomMemberAdapter2(this, members, sendBean);
        adapter.setListener(this);
        listView.setAdapter(adapter);

        if (showWhat == 1) {
            selectMode = true;
        } else {
            selectMode = false;
        }
        setSelectMode(selectMode);
        // Applied after setSelectMode because that call sets the title and right-button visibility
        // and would overwrite these.
        if (indexFrom == 1) {
            titleText.setText("选择要提醒的人");
            rightButton.setVisibility(View.GONE);
        }
    }

    private void initView() {
        titleText = (TextView) findViewById(R.id.title);
        bottomBar = findViewById(R.id.bottom);
        listView = (ListView) findViewById(R.id.listView);
        leftButton = (Button) findViewById(R.id.leftButton);
        rightButton = (Button) findViewById(R.id.rightButton);
        giftToggleIcon = (ImageView) findViewById(R.id.giftToggleIcon);
        giftBar = (LinearLayout) findViewById(R.id.giftBar);
        // Stays hidden until setSelectMode turns picking on.
        giftBar.setVisibility(View.GONE);
        giftCountText = (TextView) findViewById(R.id.editTextUser);

        // Left button text size is 15dip multiplied by the global scale factor.
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15 * ViewHelper.getInstance().getScaleFactor());
    }

    @Override
    public void onDataLoaded(int what, Map<String, Object> map) {
        Gson gson = new Gson();
        switch (what) {
            case 1000:
                String result = (String) map.get("resultStr");
                // A blank result leaves the copied list and current selections as they are.
                if (!StringUtil2.isBlank(result)) {
                    // Cleared before errno is checked, so a non-zero errno or a JSON error leaves
                    // an empty list and a zero count, which the finally block then shows.
                    members.clear();
                    totalMemberCount = 0;
                    try {
                        BaseEntity base = gson.fromJson(result, BaseEntity.class);
                        if (base.errno == 0) {
                            // data is turned back into JSON so org.json can look up each group by
                            // the key that the type list supplies.
                            String dataJson = gson.toJson(base.data);
                            JSONObject data = new JSONObject(dataJson);
                            ArrayList<ChatRoomMembers.Type> types = gson.fromJson(gson.toJson(base.type), new TypeToken<ArrayList<ChatRoomMembers.Type>>() {
                            }.getType());
                            // Example: types A and B with data holding three entries under A only
                            // gives two groups, A with three members and B with whatever boyGirl a
                            // new object starts with, and totalMemberCount becomes 3 if B's list
                            // is null.
                            for (int i = 0; i < types.size(); i++) {
                                ChatRoomMembers member = new ChatRoomMembers();
                                ChatRoomMembers.Type type = types.get(i);
                                member.type = type;

                                if (data.has(type.key)) {
                                    String boyGirlData = data.getJSONArray(type.key).toString();
                                    ArrayList boyGirl = gson.fromJson(boyGirlData, new TypeToken<ArrayList<ChatRoomMember>>() {
                                    }.getType());
                                    // 字段名含点号，需手动读取
                                    JSONArray jsonArray = new JSONArray(boyGirlData);
                                    // Gson's list and the JSONArray come from the same string, so
                                    // index j names the same entry in both.
                                    for (int j = 0; j < boyGirl.size(); j++) {
                                        JSONObject other = (JSONObject) jsonArray.get(j);
                                        if (other.has("xingguang.level")) {
                                            ((ChatRoomMember) boyGirl.get(j)).setXingguang_level(other.getString("xingguang.level"));
                                        }
                                    }

                                    member.boyGirl = boyGirl;
                                    // A group that already has a child adapter at index i is
                                    // handed the new members directly.
                                    if (adapter.getAdapterMap() != null) {
                                        if (adapter.getAdapterMap().get(i) != null) {
                                            if (member.boyGirl != null) {
                                                adapter.getAdapterMap().get(i).setMembers(member.boyGirl);
                                            }
                                        }

                                    }
                                }
                                // Every type is added, even one whose key is missing from data, so
                                // group indices keep following the type list order used as the
                                // adapter map keys.
                                members.add(member);
                                if (member.boyGirl != null) {
                                    totalMemberCount += member.boyGirl.size();
                                }
                            }

                            // Clears select-all, resets the adapter's states and zeroes each group
                            // before refreshing.
                            allGiftSelected = false;
                            adapter.initStates();
                            updateCheckStates(adapter.getAdapterMap(), adapter.getCountMap());
                            adapter.setAllSelected(false);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        AppLogs.e("Morgan",e.getLocalizedMessage());
                    } finally {
                        // Refreshes the list even after a JSON error so the cleared state is
                        // shown.
                        adapter.notifyDataSetChanged();
                    }

                }
                break;
        }
    }

    @Override
    public void onSelectedTotalChanged(int totalSelected) {
        // Called by the adapter whenever the number of ticked members changes.
        giftCountText.setText("送礼（" + totalSelected + "）");
    }

    @Override
    public void onActionRequested(int action) {
        // Action 2000 turns the select-all icon off; any other action turns it on. Only the icon
        // and flag change here, not the rows.
        if (2000 == action) {
            allGiftSelected = false;
            giftToggleIcon.setImageResource(R.drawable.unique_red);
        } else {
            allGiftSelected = true;
            giftToggleIcon.setImageResource(R.drawable.unique_red_press);
        }
    }


    @Override
    public void onBackPressed() {
        // A screen opened in select mode has nothing to go back to, so it closes; otherwise back
        // first leaves picking mode and only closes on a second press.
        if (showWhat == 1) {
            super.onBackPressed();
        } else {
            if (selectMode) {
                selectMode = false;
                setSelectMode(selectMode);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.giftToggleIcon:
                Map<Integer, ChatRoomMemberAdapter> adapterMap = adapter.getAdapterMap();
                Map<Integer, ChatRoomMemberAdapter2.SelectionCount> countMap = adapter.getCountMap();

                // Flipping select-all sets the label to 0 or to the full member count, then pushes
                // the new state into every group.
                if (allGiftSelected) {
                    allGiftSelected = false;
                    giftToggleIcon.setImageResource(R.drawable.unique_red);
                    giftCountText.setText("送礼（0）");
                } else {
                    allGiftSelected = true;
                    giftToggleIcon.setImageResource(R.drawable.unique_red_press);
                    giftCountText.setText("送礼（" + totalMemberCount + "）");
                }
                updateCheckStates(adapterMap, countMap);
                adapter.setAllSelected(allGiftSelected);
                adapter.notifyDataSetChanged();
                break;
            case R.id.rightButton:
                selectMode = true;
                setSelectMode(selectMode);
                break;
            case R.id.btn_sendgift:
                // Collects the ticked user ids into a bracketed, comma-separated string and works
                // out which whole groups were chosen before opening the gift shop.
                List<String> isCheckedAllList = new ArrayList<String>();
                Map<Integer, ChatRoomMemberAdapter> adapterMap2 = adapter.getAdapterMap();
                StringBuilder sb = new StringBuilder("[");
                for (Map.Entry<Integer, ChatRoomMemberAdapter> entry : adapterMap2.entrySet()) {
                    // Inside this loop the name adapter is a group's child adapter, not the
                    // activity's list adapter.
                    ChatRoomMemberAdapter adapter = entry.getValue();
                    Map<Integer, String> map = adapter.getSelectedUserIds();
                    // A group counts as fully chosen only if its id map is non-empty and every
                    // value in it is a non-empty id; an empty value marks an unticked row.
                    boolean isAllChecked = true;
                    if (map.size() > 0) {
                        for (Map.Entry<Integer, String> entry2 : map.entrySet()) {
                            String value = entry2.getValue();
                            if (!"".equals(value)) {
                                sb.append(value).append(",");
                            } else {
                                isAllChecked = false;
                            }
                        }
                    } else {
                        isAllChecked = false;
                    }
                    if (isAllChecked) {
                        for (int i = 0; i < members.size(); i++) {
                            ChatRoomMembers.Type mType = members.get(i).type;
                            // The group label comes from the type whose key equals this child
                            // adapter's rankType.
                            if (mType.key.equals(adapter.rankType)) {
                                isCheckedAllList.add("所有" + mType.name);
                            }
                        }
                    }
                }
                // With ids a and b, sb is "[a,b," and dropping the last character gives "[a,b]".
                // With none, sb is "[" and the result is just "]", which the empty-selection check
                // below looks for.
                String data = sb.substring(0, sb.length() - 1) + "]";
                AppLogs.e("ChatRoomUsersActivity", "data " + data);
                // The network check comes first, so an offline user sees that message even with
                // nothing selected.
                if (!NetState.CheckNetConnection()) {
                    DialogUtil.showMessage(this, "网络异常，请检查网络", 1);
                } else if ("]".equals(data)) {
                    DialogUtil.showMessage(this, "至少选择一位成员", 1);
                } else {
                    Intent intent2 = new Intent(this, GiftShopActivity.class);
                    intent2.putExtra("userId", data);
                    intent2.putExtra("room_id", roomId);
                    // isCheckedAllType is empty when no group is fully chosen, one group's label
                    // when exactly that group has ticks, and the everyone label when every group
                    // is fully chosen.
                    if (isCheckedAllList.size() <= 0) {
                        intent2.putExtra("isCheckedAllType", "");
                    } else if (isCheckedAllList.size() > 0 && isCheckedAllList.size() < members.size()) {
                        // Counts groups with at least one ticked row. Example: three groups, all
                        // of A ticked plus one member of B gives num 2 and an empty label; only A
                        // ticked gives num 1 and A's label.
                        int num = 0;
                        for (Map.Entry<Integer, ChatRoomMemberAdapter> entry : adapterMap2.entrySet()) {
                            ChatRoomMemberAdapter adapter = entry.getValue();
                            if (adapter.getCheckedStates().containsValue(1)) {
                                num++;
                            }
                        }
                        AppLogs.e("ChatRoomUsersActivity", "ChatRoomUsersActivitynum:" + num);
                        if (num > 1) {
                            intent2.putExtra("isCheckedAllType", "");
                            AppLogs.e("ChatRoomUsersActivity", "ChatRoomUsersActivity isCheckedAllType：————");
                        } else {
                            intent2.putExtra("isCheckedAllType", isCheckedAllList.get(0));
                            AppLogs.e("ChatRoomUsersActivity", "ChatRoomUsersActivity isCheckedAllType isCheckedAllList.get(0)：" + isCheckedAllList.get(0));
                        }
                    } else {
                        intent2.putExtra("isCheckedAllType", "所有人");
                        AppLogs.e("ChatRoomUsersActivity", "ChatRoomUsersActivity isCheckedAllType：所有人：");
                    }
                    AppLogs.e("ChatRoomUsersActivity", "ChatRoomUsersActivityisCheckedAllList.size():" + isCheckedAllList.size() + "  userIdStr:" + data + " room_id:" + roomId);
                    startActivity(intent2);
                }


                break;
            case R.id.leftButton:
                // The cancel label means picking is active in the plain-list flow: selections are
                // cleared and the plain list returns. The back-icon state has empty text and
                // closes the screen.
                if ("取消".equals(leftButton.getText().toString())) {
                    Map<Integer, ChatRoomMemberAdapter> adapterMap3 = adapter.getAdapterMap();
                    Map<Integer, ChatRoomMemberAdapter2.SelectionCount> countMap3 = adapter.getCountMap();
                    allGiftSelected = false;
                    giftToggleIcon.setImageResource(R.drawable.unique_red);
                    giftCountText.setText("送礼（0）");
                    updateCheckStates(adapterMap3, countMap3);
                    adapter.setAllSelected(allGiftSelected);
                    //取消选人
                    selectMode = false;
                    setSelectMode(selectMode);
                } else {
                    this.finish();
                }
                break;
        }
    }
}
