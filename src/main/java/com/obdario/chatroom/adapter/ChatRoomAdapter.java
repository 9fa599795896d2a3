/*
 * Binds a list of chat rooms to rows showing avatar, tag icon, name, occupancy and a scrolling
 * notice line, reusing row views through a ViewHolder kept in each view's tag. The entered room id
 * and the dataFrom mode decide where a row's notice comes from. When dataFrom is 1 and a row is
 * the entered room, a notice cached in AppData as JSON replaces the server notice and is written
 * back onto the entity. setTextSwitcher then shows the notice either instantly or with the
 * up-scroll animation.
 */
package com.obdario.chatroom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.AppData;
import com.obdario.control.tools.AppLogs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomAdapter extends BaseAdapter {
	private DisplayImageOptions userRoundOptions = null;	//用户缩略图显示配置
	private Context context;
	/**
	 * The caller's list is held by reference, both here and in resetData.
	 */
	private List<ChatRoomEntity> data = new ArrayList<ChatRoomEntity>();
	FastCallBack fastCallBack;
	private Gson gson =new Gson();
	/**
	 * Compared with each row's room id, so the cached notice lookup and the animated notice change
	 * apply only to the matching row.
	 */
	private String room_id="";
	
	/**
	 * Only the value 1 turns on the local cached notice lookup; -1 or any other value uses the
	 * server notice alone.
	 */
	private int dataFrom = -1;
	
	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 * @param data 数据
	 * @param callback 回调
	 */
	public ChatRoomAdapter(Context context, List<ChatRoomEntity> data, FastCallBack callback) {
		this.context = context;
		this.data = data;
		userRoundOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.ms_common_def_header_square)
				.showImageOnFail(R.drawable.ms_common_def_header_square)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		fastCallBack = callback;
	}
	
	public List<ChatRoomEntity> getData() {
		return data;
	}
	
	/**
	 * 更新数据
	 * @param data 数据
	 */
	public void resetData(List<ChatRoomEntity> data) {
		// Only the reference is swapped; the list view redraws only after the caller calls
		// notifyDataSetChanged.
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public ChatRoomEntity getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder viewHolder;
		AppLogs.PrintLog("dev_b", "position:"+position);
		// A new row builds its holder, text factory and animations once; recycled rows skip
		// straight to binding.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_chatroom_list, null);
			viewHolder.iv_room_img = (ImageView) convertView
					.findViewById(R.id.iv_room_img);
			viewHolder.iv_room_type = (ImageView) convertView
					.findViewById(R.id.iv_room_type);
			viewHolder.tv_room_name = (TextView) convertView
					.findViewById(R.id.tv_room_name);
			viewHolder.tv_room_num = (TextView) convertView
					.findViewById(R.id.tv_room_num);
			viewHolder.ts_room_gift = (TextSwitcher) convertView
                    .findViewById(R.id.ts_room_gift);
			// The factory has to be in place before any text is set, because the switcher creates
			// its two child TextViews through it.
			viewHolder.ts_room_gift.setFactory(new textFactory());
			viewHolder.bottom_line = (TextView) convertView
					.findViewById(R.id.bottom_line);
			viewHolder.bottom_line2 = (TextView) convertView
					.findViewById(R.id.bottom_line2);
			
			//向上滚动动画
            Animation in = AnimationUtils.loadAnimation(context, R.anim.up_in);
            Animation out = AnimationUtils.loadAnimation(context, R.anim.up_out);
            // These animations play only for setText; setCurrentText changes the shown child with
            // no animation.
            viewHolder.ts_room_gift.setInAnimation(in);
            viewHolder.ts_room_gift.setOutAnimation(out);
            
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final ChatRoomEntity chatRoomEntity = getItem(position);
		if (chatRoomEntity != null) {
			ImageLoader.getInstance().displayImage(chatRoomEntity.getAvatar(),
					viewHolder.iv_room_img, userRoundOptions);
			ImageLoader.getInstance().displayImage(chatRoomEntity.getAppend_ico(),
					viewHolder.iv_room_type, userRoundOptions);
			
			viewHolder.tv_room_name.setText(chatRoomEntity.getName());
			if (chatRoomEntity.getUsers() != null) {
				// Count and max arrive as strings and are parsed as ints, so non-numeric values
				// throw; for example count "50" with max "50" shows "爆满" in the server colour,
				// while count "12" with max "50" shows "12人" in grey.
				if (Integer
						.parseInt(chatRoomEntity.getUsers().getCount()) >= Integer
						.parseInt(chatRoomEntity.getUsers().getMax())) {
					viewHolder.tv_room_num.setText("爆满");
					viewHolder.tv_room_num.setTextColor(Color.parseColor(chatRoomEntity
                            .getUsers().getColor()));
				} else {
					viewHolder.tv_room_num.setText(chatRoomEntity.getUsers().getCount() + "人");
					viewHolder.tv_room_num.setTextColor(Color.parseColor("#888888"));
				}
			}
			if (dataFrom == 1) {
				String roomNotices = "";
				if(room_id.equals(chatRoomEntity.getRoom_id())){
					// The cache key is the room id appended to "roomlist_notice_roomid_"; any
					// other row keeps an empty string and takes the server branch.
					roomNotices = AppData.getStringData("roomlist_notice_roomid_" + chatRoomEntity.getRoom_id(), "");
				}
				if (!"".equals(roomNotices)) {// 当本地有数据且当前房间就是进入的房间时
					// The cached notice's id is checked against the server notice's id, so a
					// changed id scrolls in. Saving it onto the entity makes the next bind of that
					// row see equal ids and show it without animation.
					ChatRoomEntity.RoomNotices gift = gson.fromJson(roomNotices, new TypeToken<ChatRoomEntity.RoomNotices>() {
					}.getType());
					setTextSwitcher(viewHolder, gift, chatRoomEntity.getRoom_id(), chatRoomEntity.getNotice() == null ? null : chatRoomEntity.getNotice().getId());
					chatRoomEntity.setNotice(gift);
				} else {// 本地没有数据时使用服务端数据
					if (chatRoomEntity.getNotice() != null && !StringUtil.stringEmpty(chatRoomEntity.getNotice().getText())) {
						setTextSwitcher(viewHolder, chatRoomEntity.getNotice(), chatRoomEntity.getRoom_id(), chatRoomEntity.getNotice().getId());
					} else {
						// Hidden when there is no notice text; setTextSwitcher makes it visible
						// again for recycled rows that do have one.
						viewHolder.ts_room_gift.setVisibility(View.GONE);
					}
					
				}
			} else {
				if (chatRoomEntity.getNotice() != null && !StringUtil.stringEmpty(chatRoomEntity.getNotice().getText())) {
					setTextSwitcher(viewHolder, chatRoomEntity.getNotice(), chatRoomEntity.getRoom_id(), chatRoomEntity.getNotice().getId());
				} else {
					viewHolder.ts_room_gift.setVisibility(View.GONE);
				}
			}
		}
		
		// Both lines are set every time because a recycled view may come from the last row or from
		// any other row.
		if (position == getCount()-1){
			viewHolder.bottom_line.setVisibility(View.GONE);
			viewHolder.bottom_line2.setVisibility(View.VISIBLE);
		}
		else{
			viewHolder.bottom_line.setVisibility(View.VISIBLE);
			viewHolder.bottom_line2.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	
	/**
	 * Both switcher children get a 14sp grey TextView; the notice colour is applied over it later
	 * in setTextSwitcher.
	 */
	class textFactory implements ViewSwitcher.ViewFactory {
        @Override
        public View makeView() {
            TextView tv = new TextView(context);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(Color.parseColor("#888888"));
            return tv;
        }
    }
	
	public class ViewHolder {
		private ImageView iv_room_img;	// 头像
		private ImageView iv_room_type;	// 标签
		private TextView tv_room_name;	// 名字
		private TextView tv_room_num;	// 人数
		private TextSwitcher ts_room_gift;	// 房间公告
		private TextView bottom_line;
        private TextView bottom_line2;
	}
	
	/**
	 * Within the current room, the same notice id writes straight into the shown child with no
	 * animation, and a new id scrolls it in through setText. Other rooms always write directly.
	 */
	private void setTextSwitcher(ViewHolder viewHolder, ChatRoomEntity.RoomNotices gift, String room_id, String giftId) {
		// Visibility is restored here because a recycled row may have been hidden by an earlier
		// bind.
		viewHolder.ts_room_gift.setVisibility(View.VISIBLE);
		if(this.room_id.equals(room_id)){//收到的数据和本房间的id匹配 才设置
			// When giftId is null, for example when the entity had no notice, equals returns false
			// and the text scrolls in.
			if (gift.getId().equals(giftId)) {
				viewHolder.ts_room_gift.setCurrentText(gift.getText());
            } else {
	            viewHolder.ts_room_gift.setText(gift.getText());
            }
			
		}else{
			viewHolder.ts_room_gift.setCurrentText(gift.getText());
		}
		// The colour is applied to every child, so the view that scrolls in later also has the
		// notice colour, which is parsed from a string such as "#888888".
		for (int i = 0; i < viewHolder.ts_room_gift.getChildCount(); i++) {
            TextView child = (TextView)viewHolder.ts_room_gift.getChildAt(i);
            child.setTextColor(Color.parseColor(gift.getColor()));
        }
	}

	public void setRoomId(String room_id) {
		this.room_id = room_id;
	}

	public int getDataFrom() {
		return dataFrom;
	}

	public void setDataFrom(int dataFrom) {
		this.dataFrom = dataFrom;
	}
	
	
	
}
