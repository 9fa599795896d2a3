/*
 * Shows chat-room members in groups. Each row has a header with the group name, its member count,
 * a group check icon and an expand toggle, above a nested list run by that group's own
 * ChatRoomUserAdapetr. The constructor builds one child adapter and one ChedUnChedBean per group
 * and keeps them in maps keyed by group index, so getView only rebinds them. In gift mode, clicks
 * on a group icon or on a member change the bean's checkCount and isCheckedMap, then call
 * userCount and CheckAllStateChange, which send totals and the all-checked state to the registered
 * listener. Outside gift mode, a member click opens a profile screen.
 */
package com.obdario.chatroom.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.ChatRoomMembers;
import com.obdario.common.view.customView.AdapterListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.more.view.MyInfoActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChatRoomUsersAdapetr extends BaseAdapter {

	private List<ChatRoomMembers> mChatRoomMembersList;
	/**
	 * Maps a group index to 1 (expanded) or 0 (collapsed). getView fills in 1 for a missing entry,
	 * so groups start expanded.
	 */
	private Map<Integer,Integer> isExpandedMap = new HashMap<Integer, Integer>();
	/**
	 * Maps a group index to 1 when the whole group is checked, else 0. The comparisons that unbox
	 * these values need an entry for every group.
	 */
	private Map<Integer,Integer> isCheckedMap = new HashMap<Integer, Integer>();
	/**
	 * Holds counters per group; userCount sums each checkCount to get the total of checked
	 * members.
	 */
	private Map<Integer,ChedUnChedBean> isCheckBeanMap = new HashMap<Integer, ChedUnChedBean>();
	/**
	 * Maps each bound position to itself; it is written in getView and never read in this class.
	 */
	private Map<Integer,Integer> savePosition = new HashMap<Integer,Integer>();
	/**
	 * In gift mode the group check icons show, the child adapters switch to check mode, and member
	 * clicks toggle selection instead of opening profiles.
	 */
	private boolean isToSendGift = false;
	private Map<Integer, ChatRoomUserAdapetr> adapterMap = new HashMap<Integer, ChatRoomUserAdapetr>();
	/**
	 * Codes passed to onCheckedAllStateChange.
	 */
	private static final int STATE_UN_CHECKED_ALL = 2000;
	private static final int STATE_CHECKED_ALL = 2001;
	private static final String TAG = "ChatRoomUsersAdapetr";
	public void setToSendGift(boolean b){
		isToSendGift = b;
	}
	/**
	 * Sets only the group flags. The beans' checkCount and the child adapters' own check states
	 * stay as they are, so userCount does not reflect this call.
	 */
	public void setCheckAll(boolean b){
		Integer isChecked = b ?1:0;
		for (int i = 0; i < mChatRoomMembersList.size(); i++) {
			isCheckedMap.put(i, isChecked);
		}
	}
	/**
	 * Keeps the given list without copying it, and its size fixes the keys of every map. A group
	 * added later has no child adapter or bean. context is assigned before the loop because each
	 * child adapter is built from it.
	 */
	public ChatRoomUsersAdapetr(Context mContext,List<ChatRoomMembers> chatRoomMembersList) {
		super();
		this.context = mContext;
		this.mChatRoomMembersList = chatRoomMembersList;
			
		for (int i = 0; i < mChatRoomMembersList.size(); i++) {
			ChedUnChedBean bean = new ChedUnChedBean();
			bean.memberCount = mChatRoomMembersList.get(i).boyGirl.size();
			isCheckBeanMap.put(i, bean);
			// The map is new, so this puts 0 for every group.
			if(isCheckedMap.get(i) == null)
				isCheckedMap.put(i, 0);
			ChatRoomUserAdapetr adapter = new ChatRoomUserAdapetr(context);
			adapterMap.put(i, adapter);
			adapter.setMembers(mChatRoomMembersList.get(i).boyGirl);
		}
	}
	private Context context;

	@Override
	public int getCount() {
		return mChatRoomMembersList == null ? 0 : mChatRoomMembersList.size();
	}

	@Override
	public Object getItem(int position) {
		return mChatRoomMembersList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
		
	}

    /**
     * 适配数据
     */
    public Map<Integer, ChatRoomUserAdapetr> getAdapterMap() {
        return adapterMap;
    }

    public Map<Integer, ChedUnChedBean> getIsCheckBeanMap() {
        return isCheckBeanMap;
    }

	/**
	 * Shared by every row's group icon and expand toggle. Both carry the group index as a plain
	 * tag, which getView resets on each bind, so a recycled row reports its current group.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			switch (v.getId()) {
			case R.id.iv_chatroom_user_list_check:
				ImageView ivc = (ImageView) v;
				// Gets the group's child adapter, stored on the icon under its own id.
				ChatRoomUserAdapetr  chatRoomUserAdapetr = (ChatRoomUserAdapetr) ivc.getTag(R.id.iv_chatroom_user_list_check);
				ChedUnChedBean bean = isCheckBeanMap.get(position);
				// A checked group becomes unchecked with checkCount 0. Otherwise checkCount jumps
				// to memberCount, so a group of 5 goes from any count to 5, and judgeCheckedAll
				// may then report that everything is checked.
				if (1 == isCheckedMap.get(position)) {
					isCheckedMap.put(position, 0);
					bean.checkCount = 0;
					chatRoomUserAdapetr.setAllChecked(false);
					ivc.setImageResource(R.drawable.ms_round_wx);
					CheckAllStateChange(STATE_UN_CHECKED_ALL);
					userCount();
				} else {
					isCheckedMap.put(position, 1);
					bean.checkCount = bean.memberCount;
					chatRoomUserAdapetr.setAllChecked(true);
					ivc.setImageResource(R.drawable.ms_round_xz);
					judgeCheckedAll();
					userCount();
				}
				notifyDataSetChanged();
				break;
			case R.id.iv_chatroom_user_list_down_up:
				if (1 == isExpandedMap.get(position)) {
					isExpandedMap.put(position, 0);
				} else {
					isExpandedMap.put(position, 1);
				}
				notifyDataSetChanged();
				break;
			}
		}
	};
	class ViewHolder {
		 TextView tvSex;
		 TextView tvCount;
		 ImageView ivCheck,ivDownUp;
		 AdapterListView lvChatRoomUser;
	}
	@Override
	public View getView(final int position,  View con, final ViewGroup parent) {
		AppLogs.PrintLog(TAG, "TIME0:" + System.currentTimeMillis());
		if(isExpandedMap.get(position) ==null)
				isExpandedMap.put(position, 1);
		final ViewHolder holder;
		if (con == null) {
			con = View.inflate(context, R.layout.item_chatroom_users_list, null);
			holder = new ViewHolder();
			holder.tvSex = (TextView) con.findViewById(R.id.tv_chatroom_user_list_sex);
			holder.tvCount = (TextView) con.findViewById(R.id.tv_chatroom_user_list_count);
			holder.ivCheck = (ImageView) con.findViewById(R.id.iv_chatroom_user_list_check);
			holder.ivCheck.setOnClickListener(mOnClickListener);
			holder.lvChatRoomUser = (AdapterListView) con.findViewById(R.id.lv_chatroom_user_list_list);
			holder.lvChatRoomUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position0, long id) {
					// Reads the adapter now set on this row's nested list, because a recycled row
					// may hold another group's adapter than the one it had when the listener was
					// made.
					ChatRoomUserAdapetr adapter = (ChatRoomUserAdapetr) holder.lvChatRoomUser.getAdapter();
					if(isToSendGift){
						// Edits the child adapter's check map directly. The callback runs first
						// and updates the group counters, then the child's flag is written.
						Map<Integer, Integer> isChecks = adapter.getCheckStates();
						isChecks.get(position0);
						if (1 ==isChecks.get(position0)) {
							if (adapter.getCallback() != null) {
								adapter.getCallback().onCheckChanged(
										ChatRoomUserAdapetr.ACTION_DESELECT);
							}
							isChecks.put(position0, 0);
							adapter.notifyDataSetChanged();
						}else{
							if (adapter.getCallback() != null) {
								adapter.getCallback().onCheckChanged(
										ChatRoomUserAdapetr.ACTION_SELECT);
							}
							isChecks.put(position0, 1);
							adapter.notifyDataSetChanged();
						}
					}else{
						ChatRoomMember rooMember =  (ChatRoomMember) adapter.getItem(position0);
						// The user's own id opens MyInfoActivity and any other id opens
						// UserInfoDetailActivity. Both get the id under "userid".
						if (ApplicationBase.userInfo.getUserid().equals(rooMember.userid)) {
							Intent intent = new Intent(context, MyInfoActivity.class);
							intent.putExtra("userid", rooMember.userid);
							context.startActivity(intent);
						} else {
							Intent intent = new Intent(context, UserInfoDetailActivity.class);
							intent.putExtra("userid", rooMember.userid);
							context.startActivity(intent);
						}
					}
				}
			});
			holder.ivDownUp = (ImageView) con.findViewById(R.id.iv_chatroom_user_list_down_up);
			holder.ivDownUp.setOnClickListener(mOnClickListener);
			con.setTag(holder);
		}else {
			holder = (ViewHolder) con.getTag();
		}
		AppLogs.PrintLog(TAG, "TIME1:" + System.currentTimeMillis());
		ChatRoomUserAdapetr adapter = null;
		adapter = adapterMap.get(position);
		// The adapter and callback are swapped only when the row shows a different group, so the
		// nested list is not reset on every bind.
		if(holder.lvChatRoomUser.getAdapter() != adapter){
			AppLogs.PrintLog(TAG, "execute:" + System.currentTimeMillis());
			AdapterOnCheckStateChangeListener onChStateChange = new AdapterOnCheckStateChangeListener(holder.ivCheck);
			adapter.setCallback(onChStateChange);
			holder.lvChatRoomUser.setAdapter(adapter);
		}
		// Set on every bind, since the click handlers and callbacks read the group from these tags
		// when they fire.
		holder.ivCheck.setTag(position);
		holder.ivCheck.setTag(R.id.iv_chatroom_user_list_check,adapter);
		holder.ivDownUp.setTag(position);
		ChatRoomMembers chatRoomMembers = mChatRoomMembersList.get(position);
		// Copies the group's type key onto its child adapter.
		adapter.key = chatRoomMembers.type.key;
		holder.tvCount.setText("(" + chatRoomMembers.boyGirl.size() + ")");
		holder.tvSex.setText(chatRoomMembers.type.name);
		AppLogs.PrintLog(TAG, "TIME2:" + System.currentTimeMillis());
		if(isToSendGift){
			holder.ivCheck.setVisibility(View.VISIBLE);
			if(1 == isCheckedMap.get(position)){
				holder.ivCheck.setImageResource(R.drawable.ms_round_xz);
			}else {
				holder.ivCheck.setImageResource(R.drawable.ms_round_wx);
			}
		}else {
			holder.ivCheck.setVisibility(View.GONE);
		}
		// Only an expanded group passes the gift mode to its child and refreshes it. A collapsed
		// group just hides its list.
		if(1 == isExpandedMap.get(position)){
			holder.lvChatRoomUser.setVisibility(View.VISIBLE);
			holder.ivDownUp.setImageResource(R.drawable.chat_room_down_icon);
			adapter.setCheckMode(isToSendGift);
			adapter.notifyDataSetChanged();
		}else {
			holder.lvChatRoomUser.setVisibility(View.GONE);
			holder.ivDownUp.setImageResource(R.drawable.chat_room_up_icon);
		}
		savePosition.put(position, position);
		AppLogs.PrintLog(TAG, "TIME3:" + System.currentTimeMillis());
		return con;
	}

	/**
	 * 判断是否都全选上
	 */
	private void judgeCheckedAll(){
		// Scans the group flags and stops at the first 0. STATE_CHECKED_ALL goes out only if no
		// flag is 0; otherwise nothing is sent.
		Iterator iter = isCheckedMap.entrySet().iterator();
		 boolean isChecked = true;
		 while (iter.hasNext()) {
		        Map.Entry entry = (Map.Entry) iter.next();
		        int  tag = isCheckedMap.get((Integer) entry.getKey());
		        if(tag == 0){
		        	isChecked = false;
		        	break;
		        }
		 }
		 if(isChecked)
		 CheckAllStateChange(STATE_CHECKED_ALL);
	}
	
	/**
	 * Tied to one row's group icon. It reads the group index from the icon's tag when called, so
	 * it follows whatever group the row shows.
	 */
	class AdapterOnCheckStateChangeListener implements ChatRoomUserAdapetr.OnCheckChangeListener {
		private ImageView mIvCheck;

		public AdapterOnCheckStateChangeListener(ImageView ivCheck) {
			mIvCheck = ivCheck;
		}

		@Override
		public void onCheckChanged(int StateType) {
			int position = (Integer) mIvCheck.getTag();
			ChedUnChedBean bean = isCheckBeanMap.get(position);
			// When a member is deselected, a group at 5 of 5 drops to 4, is marked unchecked, and
			// the listener is told that not everything is checked.
			if(ChatRoomUserAdapetr.ACTION_DESELECT == StateType){
				bean.checkCount--;
				isCheckedMap.put(position, 0);
				mIvCheck.setImageResource(R.drawable.ms_round_wx);
				CheckAllStateChange(STATE_UN_CHECKED_ALL);
			}else if(ChatRoomUserAdapetr.ACTION_SELECT == StateType){
				bean.checkCount++;
				// On select, the group becomes checked only when the count reaches memberCount.
				// For example 3 of 4 stays unchecked, and 4 of 4 marks it checked and runs the
				// full scan.
				if(bean.checkCount < bean.memberCount){
					isCheckedMap.put(position, 0);
					mIvCheck.setImageResource(R.drawable.ms_round_wx);
				}else{
					isCheckedMap.put(position, 1);
					mIvCheck.setImageResource(R.drawable.ms_round_xz);
					judgeCheckedAll();
				}
			}
			userCount();
		}
	}

	/**
	 * memberCount is fixed at construction from the group's size; checkCount counts the group's
	 * members that are checked.
	 */
	public class ChedUnChedBean{
		public int checkCount;
		public int memberCount;
	}
	
	/**
	 * Optional; while it is null, state and count changes are not reported.
	 */
	private  OnCheckAllStateChangeListener mOnCheckAllStateChangeListener;
	public interface OnCheckAllStateChangeListener {
		void onCheckedAllStateChange(int StateType);
		void onCheckedMemberCountChange(int userCount);
	}
	
	public void setOnCheckAllStateChangeListener(OnCheckAllStateChangeListener onCheckAllStateChangeListener) {
		this.mOnCheckAllStateChangeListener = onCheckAllStateChangeListener;
	}
	
	private void CheckAllStateChange(int stateType){
		if (mOnCheckAllStateChangeListener != null) {
			mOnCheckAllStateChangeListener.onCheckedAllStateChange(stateType);
		}
	}
	private int userCheckedCount;
	private void userCount(){
		// Rebuilds the total from zero by summing every group's checkCount, so group 0 at 2 and
		// group 1 at 3 report 5.
		userCheckedCount = 0;
		 Iterator iter = isCheckBeanMap.entrySet().iterator();
		 while (iter.hasNext()) {
		        Map.Entry entry = (Map.Entry) iter.next();
		        ChedUnChedBean bean = (ChedUnChedBean) entry.getValue();
		        userCheckedCount = userCheckedCount + bean.checkCount;
		 }
		 if (mOnCheckAllStateChangeListener != null) {
			 mOnCheckAllStateChangeListener.onCheckedMemberCountChange(userCheckedCount);
		}
	}
}
