/*
 * Binds a list of UserGuardInfo entries to ranked rows that show a circular avatar, nickname,
 * friendliness value and a rank badge. getView reuses rows through ViewHolder tags and alternates
 * row backgrounds by position. The badge is chosen by position alone, so the list is expected to
 * arrive already in rank order.
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.control.util.StringUtil;
import com.obdario.user.model.UserGuardInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class GuardListAdapter extends BaseAdapter {
	private DisplayImageOptions userRoundOptions;
	/**
	 * Replaced by the constructor argument, so the caller's list is the one displayed.
	 */
	private List<UserGuardInfo> data = new ArrayList<UserGuardInfo>();
	private Context context;
	FastCallBack fastCallBack;

	public GuardListAdapter(Context ct, List<UserGuardInfo> list) {
		// Circle-cropped avatars, with the default header shown while loading and on failure.
		userRoundOptions=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ms_common_def_header)
		.showImageOnFail(R.drawable.ms_common_def_header)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.displayer(new CircleBitmapDisplayer())
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();
		context = ct;
		data = list;
	}



	public List<UserGuardInfo> getData() {
		return this.data;
	}

	/**
	 * Only swaps the list reference; the list view redraws from it after notifyDataSetChanged.
	 */
	public void resetData(List<UserGuardInfo> list) {
		data = list;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public UserGuardInfo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the row's child views after inflation; the rank badge is a TextView so that it can
	 * carry a number over its background.
	 */
	public class ViewHolder {
		ImageView img_user_guard_head;
		TextView img_user_guard_icon;
		TextView tv_user_guard_du;
		TextView tv_user_guard_name;
		RelativeLayout guard_layout;
		LinearLayout guard_item_id;
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.layout_item_user_guard, null);
			viewHolder.guard_item_id=(LinearLayout) view.findViewById(R.id.guard_item_id);
			viewHolder.guard_layout=(RelativeLayout) view.findViewById(R.id.guard_layout);
			viewHolder.img_user_guard_head = (ImageView) view.findViewById(R.id.img_user_guard_head);
			viewHolder.img_user_guard_icon = (TextView) view.findViewById(R.id.img_user_guard_icon);
			viewHolder.tv_user_guard_du = (TextView) view.findViewById(R.id.tv_user_guard_du);
			viewHolder.tv_user_guard_name = (TextView) view.findViewById(R.id.tv_user_guard_name);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();	
		}

		final UserGuardInfo info = getItem(position);
		if (info!=null){

			// Even positions use the more_item_selector background and odd positions use
			// guard_item_selector, giving alternating row styles.
			if (position%2==0) {
				viewHolder.guard_item_id.setBackgroundResource(R.drawable.more_item_selector);//更多选择器
			} else {
				viewHolder.guard_item_id.setBackgroundResource(R.drawable.guard_item_selector);
			}
			viewHolder.tv_user_guard_du.setText(info.getFriendly());
			viewHolder.tv_user_guard_name.setText(info.getNickname());
			if(!StringUtil.stringEmpty(info.getAvatar()))
			{
				ImageLoader.getInstance().displayImage(info.getAvatar(), viewHolder.img_user_guard_head, userRoundOptions);
			}
			else
			{
				viewHolder.img_user_guard_head.setBackgroundResource(R.drawable.ms_common_def_header);
			}
			// Positions 0 to 2 get dedicated badges; the first one also depends on is_angel being
			// "1". Positions 3 to 9 get a grey badge numbered position + 1 (position 4 shows "5").
			// From position 10 on, the background is cleared and the text is empty.
			if(position==0){
				if(info.getIs_angel().equals("1")){
					viewHolder.img_user_guard_icon.setBackgroundResource(R.drawable.ms_details_angel_one);
				}else {
					viewHolder.img_user_guard_icon.setBackgroundResource(R.drawable.ms_details_angel_one_no);
				}

				viewHolder.img_user_guard_icon.setText("");
			}else if(position==1){
				viewHolder.img_user_guard_icon.setBackgroundResource(R.drawable.ms_details_angel_two);
				viewHolder.img_user_guard_icon.setText("");
			}else if(position==2){
				viewHolder.img_user_guard_icon.setBackgroundResource(R.drawable.ms_details_angel_three);
				viewHolder.img_user_guard_icon.setText("");
			}else if(position<10){
				viewHolder.img_user_guard_icon.setBackgroundResource(R.drawable.ms_details_angel_grey);
				viewHolder.img_user_guard_icon.setText((position+1)+"");
			}else{
				viewHolder.img_user_guard_icon.setBackgroundResource(0);
				viewHolder.img_user_guard_icon.setText("");
			}
		}
		return view;
	}

}
