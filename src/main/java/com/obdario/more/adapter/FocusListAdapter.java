/*
 * Binds a list of UserBaseInfo users to recycled list rows, each showing avatar, nickname, age,
 * gender, signature text, last login and distance, badge icons, follow state and a voice-signature
 * button. The constructor builds two image-loading option sets and reads the VIP and privilege
 * image maps once through ParseServerInfo. getView then reuses each row through its ViewHolder tag
 * and overwrites every view it touches, so that a recycled row does not keep an earlier user's
 * content. Playback state is shared through the public selectIndex and isplay fields, which are
 * read on every bind. A tap on the sound area is reported to the FastCallBack as code 100 or 101.
 */
package com.obdario.more.adapter;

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
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtil;
import com.obdario.more.entity.VipImage;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.parseJson.ParseServerInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 *  关注列表
 */
public class FocusListAdapter extends BaseAdapter{
	/**
	 * Corner-rounded (7dp) options for avatars; the second set below has no displayer and is used
	 * for the VIP icon.
	 */
	private DisplayImageOptions userRoundOptions = null;
	private DisplayImageOptions userRoundOptions2 = null;
	private ImageSize targetImageSize = null;
	/**
	 * Starts as an empty list but is replaced by the constructor argument, so the caller's list is
	 * the one shown.
	 */
	private LinkedList<UserBaseInfo> data = new LinkedList<UserBaseInfo>();
	private Context context;
	/**
	 * Row index whose voice signature is selected, or -1 for none; getView compares it with
	 * position on every bind.
	 */
	public int selectIndex = -1;
	public Boolean isplay = false;
	/**
	 * Keyed by the user's vip_level string; the value's image URL is loaded into the VIP icon.
	 */
	private Map<String,VipImage> vipImgMap=null;
	/**
	 * Handed unchanged to CommonUtils.loadPrivilegeImage together with a colour key such as
	 * "gold".
	 */
	private Map<String,Map<String,VipImage>> privilegeImgMap=null;
	FastCallBack fastCallBack;
	
	public FocusListAdapter(Context ct, LinkedList<UserBaseInfo> list, FastCallBack fastCallBack) {
		context = ct;
		data = list;
		userRoundOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ms_common_def_header_square)
		.showImageOnFail(R.drawable.ms_common_def_header_square)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(ApplicationBase.ctx, 7))).build();

		userRoundOptions2 = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ms_common_def_header_square)
		.showImageOnFail(R.drawable.ms_common_def_header_square)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();
		// Converts 76dp into pixels for the current screen density, giving a square target size.
		int width = DensityUtil.dip2px(ct, 76);
		int height = DensityUtil.dip2px(ct, 76);
		targetImageSize = new ImageSize(width, height);
		
		isplay = false;
		this.fastCallBack = fastCallBack;
		
		// Both maps are parsed once here and kept for the adapter's lifetime instead of being
		// parsed on each row bind.
		ParseServerInfo parseServerInfo = new ParseServerInfo();
		vipImgMap=parseServerInfo.parseVipImageMap();
		privilegeImgMap=parseServerInfo.parsePrivilegeImageMap();
	}
	
	/**
	 * Returns the live list rather than a copy, so any edits the caller makes show up in the rows
	 * directly.
	 */
	public List<UserBaseInfo> getData() {
		return this.data;
	}
	
	/**
	 * Only swaps the list reference; the list view redraws from it after notifyDataSetChanged.
	 */
	public void resetData(LinkedList<UserBaseInfo> list) {
		data = list;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public UserBaseInfo getItem(int position) {
		return data.get(position);
	}

	/**
	 * Uses the position as the id, so ids are not stable when rows are inserted or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the row's child views after the first inflation so that recycled rows skip
	 * findViewById.
	 */
	public class ViewHolder {
		public ImageView fansList_userheadpic;
		public TextView fansList_usernickname;
		public RelativeLayout fansList_ll_user_sex;
		public TextView fansList_userage;
		public FrameLayout fansList_fl_signsound;
		public ImageView fansList_usersignsound;
		public ImageView fansList_usersignsoundanim;
		public TextView fansList_userlastlogintime;
		public LinearLayout fansList_item_layout;
		public TextView fansList_usersigntext;
		public ImageView user_vip_ico,user_gold_ico,user_purple_ico,user_red_ico;
		public RelativeLayout fansList_user_level;
		public ImageView fansList_iv_user_level1;
		public ImageView fansList_iv_user_level2;
		public TextView fansList_bottom_line;
		public LinearLayout fansList_ll_is_follow;
		public ImageView fansList_iv_is_follow;
		public TextView tv_user_goldcoin;
		public ImageView fansList_usergoldcoin;
		public ImageView yourself_photo_point;
		public TextView tv_signsound;
		public RelativeLayout rl_user_signsound;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.item_fanslist_userinfo, null);

			holder.fansList_userheadpic=(ImageView) convertView.findViewById(R.id.iv_icon_image);
			holder.fansList_usernickname=(TextView) convertView.findViewById(R.id.user_name);
			holder.fansList_ll_user_sex=(RelativeLayout)convertView.findViewById(R.id.ll_user_sex);
			holder.fansList_userage=(TextView) convertView.findViewById(R.id.tv_user_age);
			holder.fansList_fl_signsound=(FrameLayout) convertView.findViewById(R.id.fl_signsound);
			holder.fansList_usersignsound=(ImageView) convertView.findViewById(R.id.iv_user_signsound);
			holder.fansList_usersignsoundanim=(ImageView) convertView.findViewById(R.id.iv_user_signsound_anim);
			holder.fansList_userlastlogintime=(TextView) convertView.findViewById(R.id.tv_last_logintime);
			holder.fansList_item_layout=(LinearLayout)convertView.findViewById(R.id.item_layout);
			holder.fansList_usersigntext=(TextView)convertView.findViewById(R.id.tv_signtext);
			holder.user_vip_ico=(ImageView) convertView.findViewById(R.id.user_vip_ico);
			holder.user_gold_ico=(ImageView) convertView.findViewById(R.id.user_gold_ico);
			holder.user_purple_ico=(ImageView) convertView.findViewById(R.id.user_purple_ico);
			holder.user_red_ico=(ImageView) convertView.findViewById(R.id.user_red_ico);
			holder.fansList_user_level=(RelativeLayout) convertView.findViewById(R.id.user_level);
			holder.fansList_iv_user_level1=(ImageView) convertView.findViewById(R.id.iv_user_level1);
			holder.fansList_iv_user_level2=(ImageView) convertView.findViewById(R.id.iv_user_level2);
			holder.fansList_bottom_line=(TextView) convertView.findViewById(R.id.bottom_line);
			holder.fansList_ll_is_follow=(LinearLayout) convertView.findViewById(R.id.ll_is_follow);
			holder.fansList_iv_is_follow=(ImageView) convertView.findViewById(R.id.iv_is_follow);
			holder.tv_user_goldcoin=(TextView) convertView.findViewById(R.id.tv_user_goldcoin);
			holder.fansList_usergoldcoin=(ImageView) convertView.findViewById(R.id.iv_user_goldcoin);
			holder.yourself_photo_point=(ImageView) convertView.findViewById(R.id.yourself_photo_point);
			holder.tv_signsound=(TextView) convertView.findViewById(R.id.tv_signsound);
			holder.rl_user_signsound=(RelativeLayout) convertView.findViewById(R.id.rl_user_signsound);



			// The row background is built once per inflation from a white drawable and a #fff444
			// drawable through the shared selector helper, since it does not depend on row data.
			ColorDrawable cd1 = new ColorDrawable(0xFFffffff);
			ColorDrawable cd2 = new ColorDrawable(Color.parseColor("#fff444"));
			holder.fansList_item_layout.setBackgroundDrawable(DialogsMenuListListAdapter.createImageSelectorExt(cd1, cd2));


			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Clears the head picture that a recycled row still holds before the new avatar is loaded.
		holder.fansList_userheadpic.setImageBitmap(null);

		final UserBaseInfo info = getItem(position);
		// Counts the badges shown next to the nickname (verified avatar, VIP, gold, purple, red),
		// from 0 to 5; it sets the nickname's width further down.
		int vipcount=0;
		if (info!=null) {

			// "1" shows the verified-photo mark and counts as a badge; "0" and any other value
			// hide it.
			if(info.getAvatar_verify().equals("0")) {
				holder.yourself_photo_point.setVisibility(View.GONE);
			}
			else if(info.getAvatar_verify().equals("1")){
				holder.yourself_photo_point.setVisibility(View.VISIBLE);	
				holder.yourself_photo_point.setBackgroundResource(R.drawable.ms_yourself_certificate_ok);
				vipcount+=1;
			}
			else{
				holder.yourself_photo_point.setVisibility(View.GONE);
			}

			// Made visible again first, because a recycled row may have had it hidden for the user
			// with id "8000".
			holder.fansList_userlastlogintime.setVisibility(View.VISIBLE);
			if(!StringUtil.stringEmpty(info.getUserid())){//小秘书不显示登录时间
				if("8000".equals(info.getUserid())){
					holder.fansList_userlastlogintime.setVisibility(View.GONE);
				}
			}
			// With an avatar URL, the default background is removed and the image loads with
			// rounded corners; without one, the default header square is shown as background
			// instead.
			if(!StringUtil.stringEmpty(info.getAvatar()))
			{
				holder.fansList_userheadpic.setBackgroundDrawable(null);
				ImageLoader.getInstance().displayImage(info.getAvatar(), holder.fansList_userheadpic, userRoundOptions);
			}
			else
			{
				holder.fansList_userheadpic.setBackgroundResource(R.drawable.ms_common_def_header_square);
			}

			if(!StringUtil.stringEmpty(info.getSigntext()))
			{
				holder.fansList_usersigntext.setText(info.getSigntext());
			}
			else
			{
				holder.fansList_usersigntext.setText("");
			}

			if(!StringUtil.stringEmpty(info.getAge()))
			{
				holder.fansList_userage.setText(info.getAge());
			}
			else
			{
				holder.fansList_userage.setText("");
			}

			if(StringUtil.stringEmpty(info.getGoldcoin())) {
				holder.fansList_usergoldcoin.setVisibility(View.GONE);
			} else {
				holder.fansList_usergoldcoin.setVisibility(View.VISIBLE);
			}
			// Joins the two values with "|" when both are present, e.g. "a" and "b" give "a|b";
			// otherwise whichever one is present is shown, or an empty string.
			if(!StringUtil.stringEmpty(info.getLastlogin())&&!StringUtil.stringEmpty(info.getDistance())){
				holder.fansList_userlastlogintime.setText(info.getLastlogin()+"|"+info.getDistance());
			}else{
				if(!StringUtil.stringEmpty(info.getLastlogin())){
					holder.fansList_userlastlogintime.setText(info.getLastlogin());
				}else if(!StringUtil.stringEmpty(info.getDistance())){
					holder.fansList_userlastlogintime.setText(info.getDistance());
				}else{
					holder.fansList_userlastlogintime.setText("");
				}
			}

			if(!StringUtil.stringEmpty(info.getGender())) {
				/** 1男，2女，3保密 */
				if(info.getGender().equals("3")) {
					holder.fansList_ll_user_sex.setBackgroundDrawable(null);
				}
				else if(info.getGender().equals("1")) {
					holder.fansList_ll_user_sex.setBackgroundResource(R.drawable.ms_male_icon_small);
				}
				else if(info.getGender().equals("2")) {
					holder.fansList_ll_user_sex.setBackgroundResource(R.drawable.ms_female_icon_small);
				}
			}
			else {
				holder.fansList_ll_user_sex.setBackgroundDrawable(null);
			}
		}		

		// The VIP icon shows only for a non-empty, non-"0" level whose map entry exists and has a
		// non-empty image URL; in every other case the icon is hidden.
		if(!StringUtil.stringEmpty(info.getVip_level())&&!info.getVip_level().equals("0")&&vipImgMap!=null&&vipImgMap.get(info.getVip_level())!=null&&!StringUtil.stringEmpty(vipImgMap.get(info.getVip_level()).getImg_list())){
			holder.user_vip_ico.setVisibility(View.VISIBLE);
			holder.fansList_usernickname.setTextColor(Color.RED);
			ImageLoader.getInstance().displayImage(vipImgMap.get(info.getVip_level()).getImg_list(), holder.user_vip_ico, userRoundOptions2);
			vipcount+=1;
		}else{
			holder.fansList_usernickname.setTextColor(Color.BLACK);
			holder.user_vip_ico.setVisibility(View.GONE);
		}

		// Each privilege colour follows the same pattern: a non-empty, non-"0" value shows its
		// icon and adds one to the badge count.
		if(!StringUtil.stringEmpty(info.getPrivilege_gold())&&!"0".equals(info.getPrivilege_gold()))
		{
			holder.user_gold_ico.setVisibility(View.VISIBLE);	
			CommonUtils.loadPrivilegeImage(context, holder.user_gold_ico, info.getPrivilege_gold(), "gold", privilegeImgMap,"0");
			holder.fansList_usernickname.setTextColor(Color.RED);
			vipcount+=1;

		}
		else
		{
			//清除图片，防止在资源复用时，出现复用之前的图片的情况
			holder.user_gold_ico.setImageBitmap(null);
			holder.user_gold_ico.setVisibility(View.GONE);	
			holder.fansList_usernickname.setTextColor(Color.BLACK);
		}

		if(!StringUtil.stringEmpty(info.getPrivilege_purple())&&!"0".equals(info.getPrivilege_purple()))
		{
			holder.user_purple_ico.setVisibility(View.VISIBLE);	
			CommonUtils.loadPrivilegeImage(context, holder.user_purple_ico, info.getPrivilege_purple(), "purple", privilegeImgMap,"0");
			holder.fansList_usernickname.setTextColor(Color.RED);
			vipcount+=1;
		}else
		{
			//清除图片，防止在资源复用时，出现复用之前的图片的情况
			holder.user_purple_ico.setImageBitmap(null);
			holder.user_purple_ico.setVisibility(View.GONE);	
			holder.fansList_usernickname.setTextColor(Color.BLACK);
		}


		if(!StringUtil.stringEmpty(info.getPrivilege_red())&&!"0".equals(info.getPrivilege_red()))
		{
			holder.user_red_ico.setVisibility(View.VISIBLE);	
			CommonUtils.loadPrivilegeImage(context, holder.user_red_ico, info.getPrivilege_red(), "red", privilegeImgMap,"0");
			holder.fansList_usernickname.setTextColor(Color.RED);
			vipcount+=1;
		}else
		{
			//清除图片，防止在资源复用时，出现复用之前的图片的情况
			holder.user_red_ico.setImageBitmap(null);
			holder.user_red_ico.setVisibility(View.GONE);	
			holder.fansList_usernickname.setTextColor(Color.BLACK);
		}

		// More badges leave less room, so the nickname width shrinks: 4 badges give 8 ems, 5 give
		// 7, and 0 to 3 give 10.
		if(vipcount==4){
			holder.fansList_usernickname.setMaxEms(8);
		}else if(vipcount>4){
			holder.fansList_usernickname.setMaxEms(7);
		}else{
			holder.fansList_usernickname.setMaxEms(10);
		}

		if(!StringUtil.stringEmpty(info.getNickname())){
			holder.fansList_usernickname.setText(info.getNickname());
		}else{
			holder.fansList_usernickname.setText("");
		}

		// The sound area's width depends on the length of the duration string: "15" (2 characters)
		// keeps the normal width, while "120" (3 or more) uses the expanded width. When a duration
		// is present, it is shown with "''" appended, e.g. "15''".
		if (!StringUtil.stringEmpty(info.getSignsound())) {
			holder.rl_user_signsound.setVisibility(View.VISIBLE);
			String sst = info.getSignsoundtime();
			ViewGroup.LayoutParams param = holder.rl_user_signsound.getLayoutParams();
			param.width = context.getResources().getDimensionPixelSize(sst.length()<3 ? R.dimen.list_view_sound_sign_layout_width : R.dimen.list_view_sound_sign_layout_expand_width);
			holder.rl_user_signsound.setLayoutParams(param);

			if (!StringUtil.stringEmpty(info.getSignsoundtime())) {
				holder.tv_signsound.setVisibility(View.VISIBLE);
				holder.tv_signsound.setText(info.getSignsoundtime()+"''");
			}else{
				holder.tv_signsound.setVisibility(View.GONE);
			}
		}else {
			holder.rl_user_signsound.setVisibility(View.GONE);
		}


		// The mutual-follow mark appears only when isfollowed is exactly "1".
		if (!StringUtil.stringEmpty(info.getIsfollowed())) {
			if (info.getIsfollowed().equals("1")) {
				holder.fansList_ll_is_follow.setVisibility(View.VISIBLE);
				holder.fansList_iv_is_follow.setBackgroundResource(R.drawable.ms_focus_on_each_other);
			}else {
				holder.fansList_ll_is_follow.setVisibility(View.GONE);
			}
		}else {
			holder.fansList_ll_is_follow.setVisibility(View.GONE);
		}

		// Only the selected row shows the looping frame animation, and only while isplay is true;
		// every other row shows the static sound icon.
		if(selectIndex!=-1){//语音播放
			if(selectIndex==position){//选中的ITEM
				if(isplay){//按下开始播放
					holder.fansList_usersignsound.setVisibility(View.GONE);
					holder.fansList_usersignsoundanim.setVisibility(View.VISIBLE);
					// A drawable is fetched from the application context on each bind, and
					// setOneShot(false) makes it loop until the row is rebound.
					AnimationDrawable frameAnim = (AnimationDrawable) ApplicationBase.ctx.getResources().getDrawable(R.drawable.list_signsound_play);
					frameAnim.setOneShot(false);
					holder.fansList_usersignsoundanim.setBackgroundDrawable(frameAnim);
					frameAnim.start();	
				}else{//重置选中的ITEM
					holder.fansList_usersignsound.setVisibility(View.VISIBLE);
					holder.fansList_usersignsoundanim.setVisibility(View.GONE);
				}
			}else{//是当前列表其它ITEM
				holder.fansList_usersignsound.setVisibility(View.VISIBLE);
				holder.fansList_usersignsoundanim.setVisibility(View.GONE);
			}
		}

		// A new listener is attached on every bind so that it captures this row's info and
		// position.
		holder.rl_user_signsound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getId()==R.id.rl_user_signsound){
					// The visible animation marks this row as playing, so the tap reports 101;
					// otherwise it reports 100. Both calls pass 0 as the last argument.
					if(holder.fansList_usersignsoundanim.getVisibility() == View.VISIBLE){
						fastCallBack.callback(101, info,position,0);
					}else{
						fastCallBack.callback(100, info,position,0);
					}
				}
			}
		});

		return convertView;
	}

}
