/*
 * Shows chat room members in groups, one list row per group, each row holding a nested list backed
 * by its own ChatRoomMemberAdapter built in initStates. Maps keyed by group position track whether
 * a row is expanded, whether its select-all icon is checked, and how many of its members are
 * selected. Clicking the group check icon or a member updates these maps and reports the running
 * total and select-all events to the SelectionListener. Outside select mode, a member tap either
 * returns that member to ChatRoomUsersActivity or opens the member's profile.
 */
package com.obdario.chatroom.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.obdario.history.contract.Callback2;
import com.obdario.R;
import com.obdario.chatroom.activity.ChatRoomUsersActivity;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.ChatRoomMembers;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.view.customView.AdapterListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按分组展示聊天室成员的适配器
 */
public class ChatRoomMemberAdapter2 extends BaseAdapter {

    /**
     * Caches the views of one group row, so a recycled convertView skips findViewById.
     */
    class ViewHolder {
        ImageView     checkIcon;
        AdapterListView listView;
        ImageView     expandIcon;
        TextView      countView;
        TextView      titleView;
    }

    /**
     * totalCount is set from the group's boyGirl size in initStates. selectedCount changes on
     * check icon clicks and member toggles: in a group of 5, select-all sets it to 5, and then
     * unchecking one member makes it 4.
     */
    public class SelectionCount {
        public int selectedCount;
        public int totalCount;
    }

    /**
     * onSelectedTotalChanged gets the sum of selectedCount over all groups. onActionRequested gets
     * 2000 when a group loses full selection and 2001 when every group is fully selected.
     */
    public interface SelectionListener {
        void onSelectedTotalChanged(int selectedTotal);

        void onActionRequested(int actionCode);
    }

    private Context              context;
    private List<ChatRoomMembers> groups;
    /**
     * Maps a group position to 1 (expanded) or 0 (collapsed); getView sets 1 for any position it
     * has not seen yet.
     */
    private Map<Integer, Integer> expandStates   = new HashMap<>();
    /**
     * Maps a group position to 1 when its select-all icon is checked. initStates writes 0 only
     * where no entry exists, so running it again keeps the current values.
     */
    private Map<Integer, Integer> selectStates   = new HashMap<>();
    private Map<Integer, SelectionCount> countMap = new HashMap<>();
    private int selectedTotal;
    /**
     * getView records each position it binds, using the position as both key and value.
     */
    private Map<Integer, Integer> visiblePositions = new HashMap<>();
    private boolean selectMode = false;
    private SelectionListener listener;
    /**
     * Holds one child adapter per group position, reused by getView, so member checked states
     * survive row recycling.
     */
    private Map<Integer, ChatRoomMemberAdapter> adapterMap = new HashMap<>();
    public SendBean sendBean;
    /**
     * Shared by the expand and check icons of every row; getView puts the group position in each
     * icon's plain tag.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag();
            switch (v.getId()) {
                case R.id.expand_btn:
                    // Unboxing is safe here because getView has stored a state for the position
                    // before its icon is shown.
                    if (1 == expandStates.get(pos)) {
                        expandStates.put(pos, 0);
                    } else {
                        expandStates.put(pos, 1);
                    }
                    notifyDataSetChanged();
                    break;
                case R.id.check_btn:
                    ImageView imgView = (ImageView) v;
                    // The group's child adapter is stored under the R.id.check_btn key, next to
                    // the position in the plain tag.
                    ChatRoomMemberAdapter adapter = (ChatRoomMemberAdapter) imgView.getTag(R.id.check_btn);
                    SelectionCount sc = countMap.get(pos);
                    // Unchecking a fully selected group sets its count to 0, and 2000 tells the
                    // listener that full selection is lost.
                    if (1 == selectStates.get(pos)) {
                        selectStates.put(pos, 0);
                        sc.selectedCount = 0;
                        if (adapter != null) {
                            adapter.checkAll(false);
                        }
                        imgView.setImageResource(R.drawable.check_all_false);
                        notifyListener(2000);
                        updateSelectedTotal();
                    } else {
                        selectStates.put(pos, 1);
                        // Select-all sets the count to the group total whatever was checked
                        // before, e.g. 1 of 3 checked becomes 3.
                        sc.selectedCount = sc.totalCount;
                        if (adapter != null) {
                            adapter.checkAll(true);
                        }
                        imgView.setImageResource(R.drawable.check_all_true);
                        // Runs after the put above, so this group already counts as selected in
                        // the scan.
                        notifyIfAllSelected();
                        updateSelectedTotal();
                    }
                    // Redraws the rows so child lists and icons show the new checkAll result.
                    notifyDataSetChanged();
                    break;
            }
        }
    };

    private void notifyListener(int actionCode) {
        if (listener != null) {
            listener.onActionRequested(actionCode);
        }
    }

    /**
     * Receives member toggles from one child adapter. The group index is read from the check
     * icon's tag when the callback fires, so it follows whatever position that icon holds at that
     * moment.
     */
    class CheckIconCallback implements ChatRoomMemberAdapter.SelectListener {

        private ImageView checkIcon;

        public CheckIconCallback(ImageView checkIcon) {
            this.checkIcon = checkIcon;
        }

        @Override
        public void onItemResult(int action) {
            int mainIndex = (int) checkIcon.getTag();
            SelectionCount sc = countMap.get(mainIndex);
            // 1000 means a member was unchecked: the group can no longer be full, so its state
            // drops to 0 and 2000 is sent. For 1001 the group becomes selected only when the count
            // reaches the total, e.g. 2 of 3 stays 0, and the third member makes it 3 of 3 and
            // state 1.
            if (1000 == action) {
                sc.selectedCount--;
                selectStates.put(mainIndex, 0);
                checkIcon.setImageResource(R.drawable.check_all_false);
                notifyListener(2000);
            } else if (1001 == action) {
                sc.selectedCount++;
                if (sc.selectedCount < sc.totalCount) {
                    selectStates.put(mainIndex, 0);
                    checkIcon.setImageResource(R.drawable.check_all_false);
                } else {
                    selectStates.put(mainIndex, 1);
                    checkIcon.setImageResource(R.drawable.check_all_true);
                    notifyIfAllSelected();
                }
            }
            updateSelectedTotal();
        }

    }

    /**
     * Sends 2001 only when no group state is 0; with no entries at all the loop never runs, so
     * 2001 is sent.
     */
    private void notifyIfAllSelected() {
        boolean isSelectAll = true;
        for (Map.Entry entry : selectStates.entrySet()) {
            if (0 == selectStates.get(entry.getKey())) {
                isSelectAll = false;
                break;
            }
        }
        if (isSelectAll) {
            notifyListener(2001);
        }
    }

    /**
     * Rebuilds the total from scratch instead of adjusting it, e.g. groups with 2 and 3 selected
     * give 5.
     */
    private void updateSelectedTotal() {
        selectedTotal = 0;
        for(Map.Entry entry : countMap.entrySet()) {
            SelectionCount sc = (SelectionCount) entry.getValue();
            selectedTotal += sc.selectedCount;
        }
        if (listener != null) {
            listener.onSelectedTotalChanged(selectedTotal);
        }
    }

    public ChatRoomMemberAdapter2(Context context, List<ChatRoomMembers> groups, SendBean tempsend) {
        this.context = context;
        this.sendBean = tempsend;
        this.groups  = groups;
        // initStates reads groups.size(), so groups must be non-null here, even though getCount
        // allows null.
        initStates();
    }

    @Override
    public int getCount() {
        if (groups == null) {
            return 0;
        }
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Groups start expanded the first time they are bound.
        if (expandStates.get(position) == null) {
            expandStates.put(position, 1);
        }
        final ViewHolder viewHolder;
        if (convertView == null) {
            // Inflates a new row and attaches its listeners once; a recycled row gets its holder
            // back from the tag.
            convertView = View.inflate(context, R.layout.item_room_members, null);
            viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title_text);
            viewHolder.countView = (TextView) convertView.findViewById(R.id.count_text);
            viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.check_btn);
            viewHolder.checkIcon.setOnClickListener(itemClickListener);
            viewHolder.listView = (AdapterListView) convertView.findViewById(R.id.member_list);
            // In select mode, tapping a member reports 1000 or 1001 to the select listener before
            // its checked state is flipped. Otherwise the tap either picks the member or opens the
            // profile.
            viewHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> p, View v, int position, long id) {
                    ChatRoomMemberAdapter adapter = (ChatRoomMemberAdapter) viewHolder.listView.getAdapter();
                    if (selectMode) {
                        Map<Integer, Integer> checkedStates = adapter.getCheckedStates();
                        // 当前项的选中状态
                        Integer currSelectState = checkedStates.get(position);
                        // Assumes the child adapter holds a checked entry for every position it
                        // shows.
                        if (1 == checkedStates.get(position)) {
                            if (adapter.getSelectListener() != null) {
                                adapter.getSelectListener().onItemResult(1000);
                            }
                            checkedStates.put(position, 0);
                            adapter.notifyDataSetChanged();
                        } else {
                            if (adapter.getSelectListener() != null) {
                                adapter.getSelectListener().onItemResult(1001);
                            }
                            checkedStates.put(position, 1);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        ChatRoomMember member = adapter.getItem(position);
                        // When the activity was opened with indexFrom 1, the tap returns nickname
                        // and userid with result code 100 and closes the activity. A member
                        // missing either value is ignored.
                        if (context instanceof ChatRoomUsersActivity && 1 == ((ChatRoomUsersActivity) context).indexFrom) {
                            if (member == null || TextUtils.isEmpty(member.nickname) || TextUtils.isEmpty(member.userid))
                                return;
                            //@成员
                            Intent intent01 = new Intent();
                            intent01.putExtra("KEY_NICKNAME", member.nickname);
                            intent01.putExtra("KEY_USERID", member.userid);
                            ((ChatRoomUsersActivity) context).setResult(100, intent01);
                            ((ChatRoomUsersActivity) context).finish();
                        } else {
                            openMemberProfile(member);
                        }
                    }
                }
            });
            viewHolder.expandIcon = (ImageView) convertView.findViewById(R.id.expand_btn);
            viewHolder.expandIcon.setOnClickListener(itemClickListener);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Installed on every bind, this callback does the same toggling or picking as the item
        // click, taking the member index as an Integer result. It looks up the adapter from the
        // list view at click time.
        ChatRoomMemberAdapter adapter = adapterMap.get(position);
        adapter.setItemClick(new Callback2() {
            @Override
            public void onResult(Object result) {
                int i = (Integer) result;
                ChatRoomMemberAdapter adapter = (ChatRoomMemberAdapter) viewHolder.listView.getAdapter();
                if (selectMode) {
                    Map<Integer, Integer> checkedStates = adapter.getCheckedStates();
                    // 当前项的选中状态
                    Integer currSelectState = checkedStates.get(i);
                    if (1 == checkedStates.get(i)) {
                        if (adapter.getSelectListener() != null) {
                            adapter.getSelectListener().onItemResult(1000);
                        }
                        checkedStates.put(i, 0);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (adapter.getSelectListener() != null) {
                            adapter.getSelectListener().onItemResult(1001);
                        }
                        checkedStates.put(i, 1);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ChatRoomMember member = adapter.getItem(i);
                    if (context instanceof ChatRoomUsersActivity && 1 == ((ChatRoomUsersActivity) context).indexFrom) {
                        if (member == null || TextUtils.isEmpty(member.nickname) || TextUtils.isEmpty(member.userid))
                            return;
                        //@成员
                        Intent intent01 = new Intent();
                        intent01.putExtra("KEY_NICKNAME", member.nickname);
                        intent01.putExtra("KEY_USERID", member.userid);
                        ((ChatRoomUsersActivity) context).setResult(100, intent01);
                        ((ChatRoomUsersActivity) context).finish();
                    } else {
                        openMemberProfile(member);
                    }
                }
            }
        });

        // A new CheckIconCallback is attached only when the list view shows a different adapter,
        // so the same group's adapter is not reset on every bind.
        if (viewHolder.listView.getAdapter() != adapter) {
            ChatRoomMemberAdapter.SelectListener selectListener = new CheckIconCallback(viewHolder.checkIcon);
            if (adapter != null) {
                adapter.setSelectListener(selectListener);
                viewHolder.listView.setAdapter(adapter);
            }
        }

        // Tags are reset on every bind because a recycled row may have held another group.
        viewHolder.checkIcon.setTag(position);
        viewHolder.checkIcon.setTag(R.id.check_btn, adapter);
        viewHolder.expandIcon.setTag(position);
        ChatRoomMembers group = groups.get(position);
        if (adapter != null) {
            adapter.rankType = group.type.key;
        }
        // Shows the group's member count, e.g. "(12)" for twelve members.
        viewHolder.countView.setText(new StringBuilder().append("(").append(group.boyGirl.size()).append(")").toString());
        viewHolder.titleView.setText(group.type.name);
        if (selectMode) {
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
            // initStates gives every group index an entry, so this unboxing holds for positions
            // within the groups list.
            if (1 == selectStates.get(position)) {
                viewHolder.checkIcon.setImageResource(R.drawable.check_all_true);
            } else {
                viewHolder.checkIcon.setImageResource(R.drawable.check_all_false);
            }
        } else {
            viewHolder.checkIcon.setVisibility(View.GONE);
        }
        // Only expanded groups pass select mode to their child adapter and refresh it; a collapsed
        // group keeps its old mode until it is expanded.
        if (1 == expandStates.get(Integer.valueOf(position))) {
            viewHolder.listView.setVisibility(View.VISIBLE);
            viewHolder.expandIcon.setImageResource(R.drawable.room_members_expand);
            if (adapter != null) {
                adapter.setSelectMode(selectMode);
                adapter.notifyDataSetChanged();
            }
        } else {
            viewHolder.listView.setVisibility(View.GONE);
            viewHolder.expandIcon.setImageResource(R.drawable.room_members_collapse);
        }
        visiblePositions.put(position, position);
        return convertView;
    }
    private void openMemberProfile(ChatRoomMember mem) {
        // Passes "room" as the source along with the member's userid and avatar.
        UserInfoDetailLauncher.startUserInfoDetail(context, mem.userid,"room",mem.avatar);
    }
    /**
     * Returns the map itself, so changes made by the caller affect this adapter.
     */
    public Map<Integer, ChatRoomMemberAdapter> getAdapterMap() {
        return adapterMap;
    }

    public Map<Integer, SelectionCount> getCountMap() {
        return countMap;
    }

    /**
     * Sets only the group flags; counts, member checks and the display stay as they are until the
     * caller updates them and redraws.
     */
    public void setAllSelected(boolean isSelected) {
        int check = isSelected ? 1 : 0;
        for (int i=0; i<groups.size(); i++) {
            selectStates.put(i, check);
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect on the next getView, so a redraw must follow.
     */
    public void setSelectMode(boolean append) {
        selectMode = append;
    }

    /**
     * Each call replaces the count and child adapter at every index with new ones, which drops
     * member checked states, while existing selectStates entries stay.
     */
    public void initStates() {
        for (int i = 0; i < groups.size(); i++) {
            SelectionCount sc = new SelectionCount();
            sc.totalCount = groups.get(i).boyGirl.size();
            countMap.put(i, sc);
            if (selectStates.get(i) == null) {
                selectStates.put(i, 0);
            }
            ChatRoomMemberAdapter adapter = new ChatRoomMemberAdapter(context);
            adapter.setSendBean(sendBean);
            adapterMap.put(i, adapter);
            adapter.setMembers(groups.get(i).boyGirl);
        }
    }

}
