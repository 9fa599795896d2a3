/*
 * Binds a list of VisitorEntity records to visitor rows, filling the avatar, the verified-photo
 * mark, the VIP and gold, purple and red badges, the nickname, age, gender icon, visit time and a
 * voice-signature chip. Badge image maps are parsed once in the constructor and read on every
 * bind. The public fields selectIndex and isplay are set by the caller, and getView reads them to
 * decide which row shows the looping play animation. Tapping a row's voice chip reports back
 * through FastCallBack with a code, the item, the position and the pageType given at construction.
 */
package com.obdario.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.dialog.DialogsMenuListListAdapter;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtil;
import com.obdario.model.entity.VisitorEntity;
import com.obdario.more.entity.VipImage;
import com.obdario.nearby.parseJson.ParseServerInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 访客记录适配器
 */
public class VisitorRecordAdapter extends BaseAdapter {
	/**
	 * Used for avatars. The builder keeps only the last displayer set, so the rounded-corner
	 * displayer with a 7dp radius replaces the circle displayer set before it.
	 */
	private DisplayImageOptions userRoundOptions = null;
	/**
	 * Has no displayer, so VIP badge images are shown unrounded.
	 */
	private DisplayImageOptions userRoundOptions2 = null;
	/** 数据源 **/
	private List<VisitorEntity> data = new ArrayList<VisitorEntity>();
	private Context context;
	/**
	 * Position of the row whose voice signature is selected. While it stays -1, getView leaves
	 * both sound icons as the recycled row had them.
	 */
	public int selectIndex = -1;
	/**
	 * Read only for the row at selectIndex: true shows the animation, false shows the static sound
	 * icon.
	 */
	public Boolean isplay = false;

	/**
	 * Keyed by VIP level string. A level with no entry, or an entry with an empty img_list, shows
	 * no VIP badge.
	 */
	private Map<String, VipImage> vipImgMap = null;
	private Map<String, Map<String, VipImage>> privilegeImgMap = null;
	FastCallBack fastCallBack;
	
	/**
	 * Not read by the adapter itself; it is only passed back in every click callback.
	 */
	int pageType = 0;

	public VisitorRecordAdapter(Context context, List<VisitorEntity> data, FastCallBack fastCallBack,int type) {
		super();
		this.context = context;
		this.data = data;
		this.pageType = type;
		userRoundOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(
						R.drawable.ms_common_def_header_square)
				.showImageOnFail(
						R.drawable.ms_common_def_header_square)
				.cacheInMemory(true).cacheOnDisc(true)
				.displayer(new CircleBitmapDisplayer())
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(
						new RoundedBitmapDisplayer(DensityUtil.dip2px(
								ApplicationBase.ctx, 7)))
				.build();
		userRoundOptions2 = new DisplayImageOptions.Builder()
				.showImageOnLoading(
						R.drawable.ms_common_def_header_square)
				.showImageOnFail(
						R.drawable.ms_common_def_header_square)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
		int size = DensityUtil.dip2px(context, 76);
		ImageSize targetSize = new ImageSize(size, DensityUtil.dip2px(context, 76));
		isplay = false;
		// Both lookup maps are built here once per adapter. Binding a row only reads them.
		ParseServerInfo parseServerInfo = new ParseServerInfo();
		vipImgMap = parseServerInfo.parseVipImageMap();
		privilegeImgMap = parseServerInfo.parsePrivilegeImageMap();

		this.fastCallBack = fastCallBack;
	}
	
	/**
	 * 数据替换
	 * @param data
	 */
	public void resetData(List<VisitorEntity> data) {
		// Only swaps the list reference. The ListView shows the new rows after
		// notifyDataSetChanged is called.
		VisitorRecordAdapter.this.data = data;
	}

	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public VisitorEntity getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so ids change whenever the list is reordered or
		// replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated and its views are looked up once, then cached in the tag. Recycled
		// rows reuse that holder and skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_visitor_userinfo, null);
			viewHolder.visitor_userheadpic = (ImageView)convertView.findViewById(R.id.iv_icon_image);
			viewHolder.visitor_usernickname = (TextView)convertView.findViewById(R.id.user_name);
			viewHolder.visitor_ll_user_sex = (RelativeLayout)convertView.findViewById(R.id.ll_user_sex);
			viewHolder.visitor_userage = (TextView)convertView.findViewById(R.id.tv_user_age);
			viewHolder.visitor_fl_signsound = (FrameLayout)convertView.findViewById(R.id.fl_signsound);
			viewHolder.visitor_usersignsound = (ImageView)convertView.findViewById(R.id.iv_user_signsound);
			viewHolder.visitor_usergoldcoin = (ImageView)convertView.findViewById(R.id.iv_user_goldcoin);
			viewHolder.visitor_usersignsoundanim = (ImageView)convertView.findViewById(R.id.iv_user_signsound_anim);
			viewHolder.visitor_userlastlogintime = (TextView)convertView.findViewById(R.id.tv_last_logintime);
			viewHolder.visitor_item_layout = (LinearLayout)convertView.findViewById(R.id.item_layout);
			viewHolder.layout_middle_item = (LinearLayout)convertView.findViewById(R.id.layout_middle_item);
			viewHolder.visitor_usersigntext = (TextView)convertView.findViewById(R.id.tv_signtext);
			viewHolder.visitor_user_level = (RelativeLayout)convertView.findViewById(R.id.user_level);
			viewHolder.visitor_iv_user_level1 = (ImageView)convertView.findViewById(R.id.iv_user_level1);
			viewHolder.visitor_iv_user_level2 = (ImageView)convertView.findViewById(R.id.iv_user_level2);
			viewHolder.visitor_bottom_line = (TextView)convertView.findViewById(R.id.bottom_line);
			viewHolder.tv_user_goldcoin = (TextView)convertView.findViewById(R.id.tv_user_goldcoin);
			viewHolder.tv_signsound = (TextView)convertView.findViewById(R.id.tv_signsound);
			
			viewHolder.yourself_photo_point = (ImageView)convertView.findViewById(R.id.yourself_photo_point);
			viewHolder.user_vip = (ImageView)convertView.findViewById(R.id.user_vip);
			viewHolder.user_gold = (ImageView)convertView.findViewById(R.id.user_gold);
			viewHolder.user_purple = (ImageView)convertView.findViewById(R.id.user_purple);
			viewHolder.user_red = (ImageView)convertView.findViewById(R.id.user_red);
			viewHolder.rl_user_signsound =  convertView.findViewById(R.id.rl_user_signsound);
			// The selector built from these two colours gives the row a white background and a
			// yellow one while pressed. It is set once at inflation, so recycled rows keep it.
			ColorDrawable normal = new ColorDrawable(Color.WHITE);
			ColorDrawable pressed = new ColorDrawable(Color.parseColor("#fff444"));
			viewHolder.visitor_item_layout.setBackgroundDrawable(DialogsMenuListListAdapter.createImageSelectorExt(normal, pressed));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}

		// Clears the bitmap a recycled row may still show before the new avatar loads.
		viewHolder.visitor_userheadpic.setImageBitmap(null);
		VisitorEntity item = getItem(position);
		// Counts the marks shown on this row: the verified photo, VIP, gold, purple and red, so it
		// ranges from 0 to 5. Later it sets how wide the nickname may be.
		int privilegeCount = 0;
		if (item != null) {
			viewHolder.visitor_userlastlogintime.setVisibility(View.GONE);
			// Only "1" shows the verified mark and counts toward privilegeCount. "0" and any other
			// value hide it.
			if (item.getAvatar_verify().equals("0")) {
				viewHolder.yourself_photo_point.setVisibility(View.GONE);
			} else if (item.getAvatar_verify().equals("1")) {
				viewHolder.yourself_photo_point.setVisibility(View.VISIBLE);
				viewHolder.yourself_photo_point.setBackgroundResource(R.drawable.ms_yourself_certificate_ok);
				privilegeCount += 1;
			} else {
				viewHolder.yourself_photo_point.setVisibility(View.GONE);
			}
			if (!StringUtil.stringEmpty(item.getAvatar())) {
				ImageLoader .getInstance().displayImage(item.getAvatar(), viewHolder.visitor_userheadpic, userRoundOptions);
			} else {
				// Cancels any load still pending on this recycled ImageView, so another row's
				// avatar cannot land here after the default image is set.
				ImageLoader.getInstance().cancelDisplayTask(viewHolder.visitor_userheadpic);
				viewHolder.visitor_userheadpic.setBackgroundResource(R.drawable.ms_common_def_header_square);
			}

			// The visit time is written into the view held as the sign text.
			if (!StringUtil.stringEmpty(item.getVisit_time())) {
				viewHolder.visitor_usersigntext.setText(item.getVisit_time());
			} else {
				viewHolder.visitor_usersigntext.setText("");
			}
			AppLogs.PrintLog("visitor_log",item.getNickname()+"--"+item.getVip_level());
			// All five checks must pass for the VIP badge to show: a non-empty level, a level
			// other than "0", a loaded map, an entry for that level, and a non-empty img_list.
			// Otherwise the nickname colour is reset to black.
			if(!StringUtil.stringEmpty(item.getVip_level()) && !item.getVip_level().equals("0") && vipImgMap!=null && vipImgMap.get(item.getVip_level())!=null && !StringUtil.stringEmpty(vipImgMap.get(item.getVip_level()).getImg_list())){
				viewHolder.user_vip.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(vipImgMap.get(item.getVip_level()).getImg_list(), viewHolder.user_vip,userRoundOptions2);
				viewHolder.visitor_usernickname.setTextColor(Color.RED);
				privilegeCount += 1;
			} else {
				viewHolder.user_vip.setImageBitmap(null);
				viewHolder.user_vip.setVisibility(View.GONE);
				viewHolder.visitor_usernickname.setTextColor(Color.BLACK);
			}
			// Runs after the VIP check, so any privilege badge turns the name red even when the
			// VIP branch has just set it black. The gold, purple and red checks all treat an empty
			// value or "0" as no badge.
			if(!StringUtil.stringEmpty(item.getPrivilege_gold()) && !"0".equals(item.getPrivilege_gold())){
				viewHolder.user_gold.setVisibility(View.VISIBLE);
				CommonUtils.loadPrivilegeImage(context, viewHolder.user_gold, item.getPrivilege_gold(), "gold", privilegeImgMap, "0");
				viewHolder.visitor_usernickname.setTextColor(Color.RED);
				privilegeCount += 1;
			} else {
				viewHolder.user_gold.setImageBitmap(null);
				viewHolder.user_gold.setVisibility(View.GONE);
			}
			if(!StringUtil.stringEmpty(item.getPrivilege_purple()) && !"0".equals(item.getPrivilege_purple())){
				viewHolder.user_purple.setVisibility(View.VISIBLE);
				CommonUtils.loadPrivilegeImage(context, viewHolder.user_purple, item.getPrivilege_purple(), "purple", privilegeImgMap, "0");
				viewHolder.visitor_usernickname.setTextColor(Color.RED);
				privilegeCount += 1;
			} else {
				viewHolder.user_purple.setImageBitmap(null);
				viewHolder.user_purple.setVisibility(View.GONE);
			}
			if(!StringUtil.stringEmpty(item.getPrivilege_red()) && !"0".equals(item.getPrivilege_red())){
				viewHolder.user_red.setVisibility(View.VISIBLE);
				CommonUtils.loadPrivilegeImage(context, viewHolder.user_red, item.getPrivilege_red(), "red", privilegeImgMap, "0");
				viewHolder.visitor_usernickname.setTextColor(Color.RED);
				privilegeCount += 1;
			} else {
				viewHolder.user_red.setImageBitmap(null);
				viewHolder.user_red.setVisibility(View.GONE);
			}
			// Shrinks the nickname to leave room for the badges. For example, four marks give 8
			// ems, all five give 7, and 0 to 3 give 10.
			if(privilegeCount == 4){
				viewHolder.visitor_usernickname.setMaxEms(8);
			} else if(privilegeCount > 4){
				viewHolder.visitor_usernickname.setMaxEms(7);
			} else {
				viewHolder.visitor_usernickname.setMaxEms(10);
			}
			if (!StringUtil.stringEmpty(item.getNickname())) {
				viewHolder.visitor_usernickname.setText(item.getNickname());
			} else {
				viewHolder.visitor_usernickname.setText("");
			}
			if (!StringUtil.stringEmpty(item.getAge())) {
				viewHolder.visitor_userage.setText(item.getAge());
			} else {
				viewHolder.visitor_userage.setText("");
			}
			if (!StringUtil.stringEmpty(item.getGender())) {
				// "3" and an empty value clear the icon, "1" shows male and "2" shows female. Any
				// other value leaves the icon the recycled row already had.
				if (item.getGender().equals("3")) {
					viewHolder.visitor_ll_user_sex.setBackgroundDrawable(null);
				} else if (item.getGender().equals("1")) {
					viewHolder.visitor_ll_user_sex.setBackgroundResource(R.drawable.ms_male_icon_small);
				} else if (item.getGender().equals("2")) {
					viewHolder.visitor_ll_user_sex.setBackgroundResource(R.drawable.ms_female_icon_small);
				}
			} else {
				viewHolder.visitor_ll_user_sex.setBackgroundDrawable(null);
			}
		}
		
		// Runs outside the null check above, so it still dereferences item when item is null.
		if (!StringUtil.stringEmpty(item.getSignsound())) {
			viewHolder.rl_user_signsound.setVisibility(View.VISIBLE);
			String sst = item.getDuration();
			ViewGroup.LayoutParams params = viewHolder.rl_user_signsound.getLayoutParams();
			// Chooses the chip width from the length of the duration text. For example, "12" has
			// fewer than 3 characters and gets the normal width, while "120" gets the expanded
			// width.
			int width_dimension = (sst == null || sst.length() < 3) ? R.dimen.list_view_sound_sign_layout_width
					: R.dimen.list_view_sound_sign_layout_expand_width;
			params.width = context.getResources().getDimensionPixelSize(width_dimension);
			viewHolder.rl_user_signsound.setLayoutParams(params);
			if (!StringUtil.stringEmpty(item.getDuration())) {
				viewHolder.tv_signsound.setVisibility(View.VISIBLE);
				// The duration text is passed unchanged into the format string. An empty duration
				// hides the label but keeps the chip showing.
				viewHolder.tv_signsound.setText(context.getString(R.string.format_audio_sign_text, sst));
			} else {
				viewHolder.tv_signsound.setVisibility(View.GONE);
			}
		} else {
			viewHolder.rl_user_signsound.setVisibility(View.GONE);
		}
		// Only the selected row can show the animation. Every other row is forced back to the
		// static icon so a recycled row does not keep animating.
		if (selectIndex!=-1) {
			if (selectIndex==position) {
				if (isplay) {
					viewHolder.visitor_usersignsound.setVisibility(View.GONE);
					viewHolder.visitor_usersignsoundanim.setVisibility(View.VISIBLE);
					// A fresh drawable is started each time the selected row is bound.
					// setOneShot(false) makes it loop until the row is rebound with isplay false.
					final AnimationDrawable frameAnim = (AnimationDrawable) ApplicationBase.ctx.getResources().getDrawable(R.drawable.list_signsound_play);
					frameAnim.setOneShot(false);
					viewHolder.visitor_usersignsoundanim.setBackgroundDrawable(frameAnim);
					/*
					 * 播放动画*/
					frameAnim.start();
				} else {
					viewHolder.visitor_usersignsound.setVisibility(View.VISIBLE);
					viewHolder.visitor_usersignsoundanim.setVisibility(View.GONE);
				}
			} else {
				viewHolder.visitor_usersignsound.setVisibility(View.VISIBLE);
				viewHolder.visitor_usersignsoundanim.setVisibility(View.GONE);
			}
		}
		// The anonymous listener needs a final reference. It reads the holder's animation
		// visibility when the tap happens, not when the row was bound.
		final ViewHolder holder = viewHolder;
		//播放录音
		viewHolder.rl_user_signsound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view.getId() == R.id.rl_user_signsound) {
					// Code 101 is sent when the animation is visible on this row, and 100 when it
					// is not. The caller is expected to update selectIndex and isplay and refresh
					// the list.
					if (holder.visitor_usersignsoundanim.getVisibility() == View.VISIBLE) {
						fastCallBack.callback(101, item,position,pageType);
					} else {
						fastCallBack.callback(100, item,position,pageType);
					}
				}
				
			}

		});
		return convertView;
	}

	/**
	 * Holds the views found in one inflated row, so a recycled row can be rebound without
	 * searching the layout again.
	 */
	public class ViewHolder{
		public TextView visitor_usernickname;
		public ImageView visitor_userheadpic;
		public RelativeLayout visitor_user_level;
		public ImageView visitor_userlevel1;
		public TextView visitor_userage;
		public FrameLayout visitor_fl_signsound;
		public ImageView visitor_usersignsound;
		public ImageView visitor_usersignsoundanim;
		public TextView visitor_usersigntext;
		public ImageView visitor_userlevel2;
		public TextView visitor_userlastlogintime;
		public ImageView visitor_usergoldcoin;
		public LinearLayout visitor_item_layout;
		public LinearLayout layout_middle_item;
		public RelativeLayout visitor_ll_user_sex;
		public ImageView visitor_iv_user_level1;
		public ImageView visitor_iv_user_level2;
		public TextView  visitor_bottom_line;
		public TextView tv_user_goldcoin;
		public TextView tv_signsound;
		public ImageView yourself_photo_point;
		public ImageView user_vip;//会员
		public ImageView user_gold;//黄金会员
		public ImageView user_purple;//紫色会员
		public ImageView user_red;//红色会员
		public View rl_user_signsound;
	}
	
	/**
	 * 获取数据源
	 */
	public List<VisitorEntity> getData() {
		// Returns the adapter's own list reference. Changes made to it show in the list after the
		// next notifyDataSetChanged.
		return data;
	}
}
