/*
 * Renders chat room members as list rows showing an avatar with its frame, nickname, nobility
 * pendant, age and gender badge, a rank icon and an optional checkbox. Selection state lives in
 * two maps keyed by row position: checkedStates holds 1 or 0, and selectedUserIds holds the user
 * id or an empty string. setMembers seeds both maps. The checkbox click handler and getView then
 * read and update them, and selectListener is told 1001 on each check and 1000 on each uncheck.
 * setMembers must be called before rows are drawn or clicked, because those paths unbox map
 * entries that only it creates. rankType picks which rank icon is drawn, and setSendBean supplies
 * the room id used for avatar taps.
 */
package com.obdario.chatroom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageManager;
import com.rensavio.obdario.history.contract.Callback2;
import com.obdario.R;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.chat.manager.PatManager;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.display.RoundedBitmapDisplayer2;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ScreenUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.UserExt;
import com.obdario.live.entity.WealthGrade;
import com.obdario.me.view.state.SuperNumberIconHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChatRoomMemberAdapter extends BaseAdapter {

	public Callback2 getItemClick() {
		return itemClickListener;
	}

	private DisplayImageOptions displayOptions = null;
	private ArrayList<ChatRoomMember> members;
	private Callback2 itemClickListener;
	private Context context;
	private boolean selectMode = false;

	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}

	/**
	 * 选中为1，未选中为0
	 */
	private Map<Integer, Integer> checkedStates = new HashMap<>();

	/**
	 * Mirrors checkedStates: the user id where the state is 1 and an empty string where it is 0,
	 * so callers filter out blanks to get the chosen ids.
	 */
	private Map<Integer, String> selectedUserIds = new HashMap<>();

	/**
	 * Toggles one row's selection. The position comes from the tag that getView sets on the
	 * checkbox each time a row is bound. Only the tapped ImageView is redrawn; the adapter is not
	 * notified.
	 */
	private View.OnClickListener checkClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.iv_check) {
				int position = (int) v.getTag();
				ImageView imageView = (ImageView) v;
				// Unboxing throws if this position was never seeded by setMembers.
				if(1 == checkedStates.get(position)){
					if (selectListener != null) {
						selectListener.onSelect(1000);
					}
					checkedStates.put(position, 0);
					selectedUserIds.put(position, "");
					imageView.setImageResource(R.drawable.memeber_selected_no);
				} else {
					if (selectListener != null) {
						selectListener.onSelect(1001);
					}
					checkedStates.put(position, 1);
					selectedUserIds.put(position, members.get(position).userid);
					imageView.setImageResource(R.drawable.memeber_selected_sel);
				}
			}
		}
	};

	private SelectListener selectListener;

	public ChatRoomMemberAdapter(Context context) {
		this.context = context;
		// Builder.displayer stores a single displayer, so the later RoundedBitmapDisplayer with a
		// 7dp corner radius is the one used.
		displayOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.bg_imageloading)
				.showImageOnFail(R.drawable.bg_imageloading)
				.cacheInMemory(true).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer2())
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new RoundedBitmapDisplayer(ScreenUtils.dp2px(ApplicationBase.instance, 7.0F))).build();
	}

	/**
	 * Returns the live map rather than a copy, so callers see, and can alter, the adapter's own
	 * state.
	 */
	public Map<Integer, String> getSelectedUserIds() {
		return selectedUserIds;
	}

	public Map<Integer, Integer> getCheckedStates() {
		return checkedStates;
	}

	@Override
	public int getCount() {
		// Reports zero rows until setMembers has been called.
		return null == members ? 0 : members.size();
	}

	@Override
	public ChatRoomMember getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ChatRoomMemberViewHolder holder = null;
		// Uses the view-holder pattern: child views are looked up only when a row is inflated, and
		// recycled rows reuse the holder stored in the tag.
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.chat_room_member_item, null);
			holder = new ChatRoomMemberViewHolder();
			holder.avatarView = convertView.findViewById(R.id.iv_chat_room_member_avatar_view);
			holder.nicknameView = convertView.findViewById(R.id.tv_chat_room_member_nick_name_view);
			holder.nobilityView = convertView.findViewById(R.id.avatar_pendant);
			holder.honorView = convertView.findViewById(R.id.iv_chat_room_member_honor);
			holder.checkView = convertView.findViewById(R.id.iv_check);
			holder.ageView = convertView.findViewById(R.id.user_info_live_gender_age_tv);
			holder.checkView.setOnClickListener(checkClickListener);
			holder.divider = convertView.findViewById(R.id.tv_devider);
			holder.genderContainer = convertView.findViewById(R.id.ly_ganger);
			holder.genderView = convertView.findViewById(R.id.user_info_foot_gender);
			holder.superNumView = convertView.findViewById(R.id.iv_super_number_level);
			convertView.setTag(holder);
		} else {
			holder = (ChatRoomMemberViewHolder) convertView.getTag();
		}
		// Set on every bind because recycled checkboxes would otherwise report the position of the
		// row they were created for.
		holder.checkView.setTag(position);
		ChatRoomMember member = members.get(position);

		ImageLoader.getInstance().displayImage(member.avatar,
				holder.avatarView.getAvatarView(),
				displayOptions);
		AvatarFrameManager.getInstance().setAvatarFrame(member.getAvatar_frame_image(), member.getAvatar_frame_image_anim(),
				holder.avatarView, "member_user");
		// Outside select mode, an avatar tap goes through PatManager with the member id and
		// roomId, and its callback reports this row's position to itemClickListener. In select
		// mode, the avatar is made non-clickable.
		if (!selectMode) {
			holder.avatarView.setClickable(true);
			PatManager.getInstance().setLayoutTwoClick(holder.avatarView, true, member.userid, roomId, new ResultCallback() {
				@Override
				public void callback(int type, Object parm1) {
					if (itemClickListener != null) {
						itemClickListener.onResult(position);
					}
				}

				@Override
				public void callback(int type, Object parm1, Object parm2, Object parm3) {
				}
			});
		} else {
			holder.avatarView.setClickable(false);
		}
		// Hidden first so a recycled row does not keep the previous member's icon; the helper then
		// decides whether to show it.
		holder.superNumView.setVisibility(View.GONE);
		SuperNumberIconHelper.getInstance().showSuperNumberIcon(member.getSuper_num_level(), holder.superNumView);
		holder.nicknameView.setText(member.nickname);
		//判断爵位
		if (StringUtil2.isBlank(member.getNobility_level()) || member.getNobility_level().equals("0")) {
			holder.nobilityView.setVisibility(View.GONE);
			holder.nicknameView.setTextColor(Color.parseColor("#000000"));
		} else {
			CommonUtils.loadAvatarImage(context,holder.nobilityView, member.getNobility_level());
			CommonUtils.setTextColorForValue("#000000", holder.nicknameView, member.getNobility_level());
		}
		holder.ageView.setText(TextUtils.isEmpty(member.age) ? "" : member.age);
		// An empty gender or "3" hides the badge; "1" and "2" pick the male or female background
		// and icon.
		if (!StringUtils2.isNotEmpty(member.gender) || member.gender.equals("3")) {
			holder.genderContainer.setVisibility(View.GONE);
		} else {
			holder.genderContainer.setVisibility(View.VISIBLE);
			if (member.gender.equals("1")) {
				holder.genderContainer.setBackgroundResource(R.drawable.userinfo_man_bg);
				holder.genderView.setImageResource(R.drawable.userinfo_man_icon);
			} else if (member.gender.equals("2")) {
				holder.genderContainer.setBackgroundResource(R.drawable.userinfo_woman_bg);
				holder.genderView.setImageResource(R.drawable.userinfo_woman_icon);
			}
		}
		UserExt usersEntity = member.userExt;

		ArrayList propertys = null;
		if(usersEntity!=null){
			propertys =  usersEntity.propertys;
		}

		//设置等级图标
        holder.honorView.setVisibility(View.GONE);
        if ("1".equals(rankType)) {
			if (member.getHonor() != null && member.getHonor().getLevel() != null && StringUtil2.parseIntOrZero(member.getHonor().getLevel()) > 0) {
				holder.honorView.setVisibility(View.VISIBLE);
				ImageManager.getInstance().displayDefault(context, new WealthGrade().getWealthUrl(member.getHonor().getLevel()), holder.honorView);
			}
		} else if ("2".equals(rankType)) {//星光榜
			AppLogs.e("testuser", "星光等级:" + member.getXingguang_level());
			AppLogs.e("testuser", "星光图表地址:" + member.getXingguang_url());
			if (member.getXingguang_level() != null && StringUtil2.parseIntOrZero(member.getXingguang_level()) > 2) {
				holder.honorView.setVisibility(View.VISIBLE);
				ImageManager.getInstance().displayDefault(context, member.getXingguang_url(), holder.honorView);
			} else if (member.getHonor() != null && member.getHonor().getLevel() != null && StringUtil2.parseIntOrZero(member.getHonor().getLevel()) > 0) {
				holder.honorView.setVisibility(View.VISIBLE);
				ImageManager.getInstance().displayDefault(context, new CharmGrade().getCharmUrl(member.getHonor().getLevel(), "2"), holder.honorView);
			}
		}
		// 设置选择状态
		if (selectMode) {
			holder.checkView.setVisibility(View.VISIBLE);
			// Drawing also rewrites selectedUserIds from checkedStates, so the two maps agree for
			// every row that has been shown in select mode.
			if (1 == checkedStates.get(position)) {
				holder.checkView.setImageResource(R.drawable.memeber_selected_sel);
				selectedUserIds.put(position, member.userid);
			} else {
				selectedUserIds.put(position, "");
				holder.checkView.setImageResource(R.drawable.memeber_selected_no);
			}
		} else {
			holder.checkView.setVisibility(View.GONE);
		}

		// The last row hides its divider.
		if (position == members.size() - 1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class ChatRoomMemberViewHolder {

		public ImageView honorView;

		private AvatarFrameLoadView avatarView;

		public TextView nicknameView;
		public ImageView nobilityView;

		public ImageView checkView;
		/**年龄*/
		public TextView ageView;
		public View divider; // 分割线
		public LinearLayout genderContainer; // 性别、年龄
		public ImageView genderView; // 性别图标

		public ImageView superNumView;//靓号图标
	}

	public SelectListener getSelectListener() {
		return selectListener;
	}

	/**
	 * Changes only keys that already exist and are below members.size(). Replacing values of
	 * existing keys is not a structural change to a HashMap, so the loop does not trigger a
	 * ConcurrentModificationException. The views are not redrawn, so the caller must refresh the
	 * list.
	 */
	public void checkAll(boolean checkAll) {
		for (Map.Entry<Integer, Integer> checkState : checkedStates.entrySet()) {
			if (members.size() > checkState.getKey()) {
				checkedStates.put(checkState.getKey(), checkAll ? 1 : 0);
				selectedUserIds.put(checkState.getKey(), checkAll ? members.get(checkState.getKey()).userid : "");
			}
		}
	}

	public void setSelectListener(SelectListener selectListener) {
		this.selectListener = selectListener;
	}

	/**
	 * Receives 1001 when a row is checked and 1000 when it is unchecked, so a caller can keep a
	 * running count.
	 */
	public interface SelectListener {
		void onSelect(int num);
	}

	/**
	 * Chooses the rank icon in getView; "1" and "2" are the only values handled.
	 */
	public String rankType ;

	/**
	 * Stores the caller's list itself and adds state only for indices that have none. Earlier
	 * selections therefore survive a new list. Example: with 5 old rows and row 2 checked, a new
	 * list of 8 keeps row 2 checked and seeds rows 5 to 7 as unchecked.
	 */
	public void setMembers(ArrayList<ChatRoomMember> members) {
		this.members = members;

		for (int i = 0; i < this.members.size(); i++) {
			if (null == checkedStates.get(i)) {
				checkedStates.put(i, 0);
				selectedUserIds.put(i, "");
			}
		}
	}


	private String roomId;

	public SendBean sendBean;

    /**
     * roomId changes only when both sendBean and its init are non-null; otherwise the previous
     * value stays.
     */
    public void setSendBean(SendBean sendBean) {
        this.sendBean = sendBean;
        if(sendBean != null){
            if(sendBean.init != null){
                roomId = sendBean.init.room_id;
            }
        }
    }


	public void setItemClick(Callback2 callback) {
		this.itemClickListener = callback;
	}
}
