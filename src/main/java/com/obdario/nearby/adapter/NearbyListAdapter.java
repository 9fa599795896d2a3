/*
 * Binds a list of nearby users to rows that show an avatar, badges, text details and a playable
 * voice-signature control, reusing recycled row views through a ViewHolder. The constructor builds
 * two image-loading option sets and parses lookup maps for VIP, privilege and medal images once,
 * and getView reads them for every row. Which row shows the playing animation is driven by the
 * public selectIndex and isplay fields, set from outside and read on each bind. A tap on a row's
 * sound area is reported through the FastCallBack with code 101 when that row's animation is
 * showing and 100 otherwise, together with the item and position.
 */
package com.obdario.nearby.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

public class NearbyListAdapter extends BaseAdapter{
	private DisplayImageOptions userRoundOptions = null;
	private DisplayImageOptions userRoundOptions2 = null;
	private Context context = null;
	/**
	 * Backing list for the rows; the constructor and resetData replace the reference rather than
	 * copying entries, so getData returns the caller's own list.
	 */
	private LinkedList<UserBaseInfo> data = new LinkedList<UserBaseInfo>();
	/**
	 * Position of the row whose voice signature is selected; -1 matches no row because positions
	 * start at 0.
	 */
	public int selectIndex = -1;
	/**
	 * Read together with selectIndex: only when both point at a row does that row show the looping
	 * animation instead of the static icon.
	 */
	public Boolean isplay = false;
	FastCallBack fastCallBack;
	/**
	 * VIP level string to image entry; getView shows a VIP badge only when the level has an entry
	 * with a non-empty image URL.
	 */
	private Map<String, VipImage> vipImgMap = null;
	/**
	 * Passed unchanged to CommonUtils.loadPrivilegeImage along with a color key ("gold", "purple"
	 * or "red") for each privilege badge.
	 */
	private Map<String, Map<String, VipImage>> privilegeImgMap = null;
	/**
	 * Medal id to image URL; getView looks up only the first id in a user's medal list.
	 */
	private Map<String, String> medal = null;

	public NearbyListAdapter(Context ctx, LinkedList<UserBaseInfo> data, FastCallBack fastCallBack) {
		super();
		this.context = ctx;
		this.data = data;
		// Options for avatars: RGB_565 halves memory per pixel compared with ARGB_8888, and
		// results are cached in memory and on disk. The builder keeps a single displayer, so the
		// RoundedBitmapDisplayer set after the circle one is what draws the image, with a 7dp
		// corner radius.
		userRoundOptions = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnLoading(R.drawable.ms_common_def_header_square)
		.showImageOnFail(R.drawable.ms_common_def_header_square)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.displayer(new CircleBitmapDisplayer())
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(ApplicationBase.ctx, 7)))
		.build();
		
		// Options without a custom displayer, used for the VIP and medal badges so they are drawn
		// unshaped.
		userRoundOptions2 = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnLoading(R.drawable.ms_common_def_header_square)
		.showImageOnFail(R.drawable.ms_common_def_header_square)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();

		int nw = DensityUtil.dip2px(ctx, 76 );
		int nh = DensityUtil.dip2px(ctx, 76 );

		ImageSize imageSize_normal = new ImageSize(nw, nh);

		isplay = false;
		// The three lookup maps are parsed once here, so badges stay as they were at construction
		// even if later rows need other levels.
		ParseServerInfo parseServerInfo =  new ParseServerInfo();
		vipImgMap = parseServerInfo.parseVipImageMap();
		privilegeImgMap = parseServerInfo.parsePrivilegeImageMap();
		this.fastCallBack  = fastCallBack;
		medal = parseServerInfo.parseMedialMap();

	}

	public List<UserBaseInfo> getData(){
		return data;
	}
	
	/**
	 * Swaps in a new list; the ListView only redraws once the adapter is told its data changed.
	 */
	public void resetData(LinkedList<UserBaseInfo> data){
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public UserBaseInfo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids are not stable when the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		

		final ViewHolder holder ;
		// Inflate and look up child views only for a brand-new row; recycled rows take their
		// holder from the tag, which avoids repeated findViewById calls.
		if(convertView==null){
			holder = new ViewHolder();
			convertView=LayoutInflater.from(this.context).inflate(R.layout.item_nearby_userinfo, null);
			holder.nearby_userheadpic=(ImageView) convertView.findViewById(R.id.iv_icon_image);
			holder.nearby_usernickname=(TextView) convertView.findViewById(R.id.user_name);
			holder.nearby_ll_user_sex = (RelativeLayout) convertView.findViewById(R.id.ll_user_sex);
			holder.nearby_userage=(TextView) convertView.findViewById(R.id.tv_user_age);
			holder.nearby_fl_signsound=(FrameLayout) convertView.findViewById(R.id.fl_signsound);
			holder.nearby_usersignsound=(ImageView) convertView.findViewById(R.id.iv_user_signsound);
			holder.nearby_usergoldcoin = (ImageView) convertView.findViewById(R.id.iv_user_goldcoin);
			holder.nearby_usersignsoundanim=(ImageView) convertView.findViewById(R.id.iv_user_signsound_anim);
			holder.nearby_userlastlogintime=(TextView) convertView.findViewById(R.id.tv_last_logintime);
			holder.nearby_item_layout=(LinearLayout) convertView.findViewById(R.id.item_layout);
			holder.nearby_usersigntext=(TextView) convertView.findViewById(R.id.tv_signtext);
			holder.nearby_user_level=(RelativeLayout) convertView.findViewById(R.id.user_level);
			holder.nearby_iv_user_level1=(ImageView) convertView.findViewById(R.id.iv_user_level1);
			holder.nearby_iv_user_level2=(ImageView) convertView.findViewById(R.id.iv_user_level2);
			holder.nearby_bottom_line=(TextView) convertView.findViewById(R.id.bottom_line);
			holder.tv_user_goldcoin = (TextView) convertView.findViewById(R.id.tv_user_goldcoin);
			holder.tv_signsound = (TextView) convertView.findViewById(R.id.tv_signsound);
			holder.yourself_photo_point = (ImageView) convertView.findViewById(R.id.yourself_photo_point);
			holder.user_medal = (ImageView) convertView.findViewById(R.id.user_medal);
			holder.user_gold = (ImageView) convertView.findViewById(R.id.user_gold);
			holder.user_purple = (ImageView) convertView.findViewById(R.id.user_purple);
			holder.user_red = (ImageView) convertView.findViewById(R.id.user_red);
			holder.user_vip = (ImageView) convertView.findViewById(R.id.user_vip);
			holder.rl_user_signsound = (RelativeLayout) convertView.findViewById(R.id.rl_user_signsound);

			ColorDrawable colorDrawable = new ColorDrawable(0xFFFFFFFF);
			
			ColorDrawable colorDrawable2 = new ColorDrawable(Color.parseColor("#fff444"));
			// The selector background is set once per inflated row and travels with the recycled
			// view.
			holder.nearby_item_layout.setBackgroundDrawable(DialogsMenuListListAdapter.createImageSelectorExt(colorDrawable, colorDrawable2));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Clears the previous user's avatar from a recycled row before the asynchronous load
		// starts, so a stale face is not shown while loading.
		holder.nearby_userheadpic.setImageBitmap(null);
		//为ListView的激当填充数据
		final UserBaseInfo item = getItem(position);
		if(item!=null){
			// Counts the badges shown on this row (verification, VIP, gold, purple, red, medal; at
			// most 6) and later narrows the nickname to make room for them.
			int flag = 0;

			// Only "1" shows the verified mark; "0" and every other value hide it, and every
			// branch sets visibility because the view may be recycled.
			if(item.getAvatar_verify().equals("0")){
				holder.yourself_photo_point.setVisibility(View.GONE);
			}else if(item.getAvatar_verify().equals("1")){
				
				holder.yourself_photo_point.setVisibility(View.VISIBLE);
				holder.yourself_photo_point.setBackgroundResource(R.drawable.ms_yourself_certificate_ok);
				flag++;
			}else{
				holder.yourself_photo_point.setVisibility(View.GONE);
			}

			if(!StringUtil.stringEmpty(item.getAvatar())){
				ImageLoader.getInstance().displayImage(item.getAvatar(), holder.nearby_userheadpic, userRoundOptions);
			}else{
				holder.nearby_userheadpic.setBackgroundResource(R.drawable.ms_common_def_header_square);
			}
		
			if(!StringUtil.stringEmpty(item.getSigntext())){
				holder.nearby_usersigntext.setText(item.getSigntext());
			}else{
				holder.nearby_usersigntext.setText("");
			}
			AppLogs.PrintLog("nearbylog", item.getNickname() + "--" +item.getVip_level());
			//设置先隐藏vip , 判断条件有vip就显示
			if(!StringUtil.stringEmpty(item.getVip_level())&&!item.getVip_level().equals("0") && vipImgMap != null && vipImgMap.get(item.getVip_level()) != null && !StringUtil.stringEmpty(vipImgMap.get(item.getVip_level()).getImg_list())){
				flag++;
				holder.user_vip.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(vipImgMap.get(item.getVip_level()).getImg_list(), holder.user_vip, userRoundOptions2);	
				holder.nearby_usernickname.setTextColor(Color.RED);
			}else{
				holder.user_vip.setImageBitmap(null);
				holder.user_vip.setVisibility(View.GONE);
				holder.nearby_usernickname.setTextColor(Color.BLACK);
			}

			//金色  红色  紫色
			if(!StringUtil.stringEmpty(item.getPrivilege_gold()) && ! "0".equals(item.getPrivilege_gold())){
				holder.user_gold.setVisibility(View.VISIBLE);
				CommonUtils.loadPrivilegeImage(context, holder.user_gold, item.getPrivilege_gold(),"gold",privilegeImgMap,"0");
				holder.nearby_usernickname.setTextColor(Color.RED);
				flag ++;
			}else{
				holder.user_gold.setImageBitmap(null);
				holder.user_gold.setVisibility(View.GONE);
			}
			if(!StringUtil.stringEmpty(item.getPrivilege_purple()) && ! "0".equals(item.getPrivilege_purple())){
				holder.user_purple.setVisibility(View.VISIBLE);
				CommonUtils.loadPrivilegeImage(context, holder.user_purple, item.getPrivilege_purple(),"purple",privilegeImgMap,"0");
				holder.nearby_usernickname.setTextColor(Color.RED);
				flag ++;
			}else{
				holder.user_purple.setImageBitmap(null);
				holder.user_purple.setVisibility(View.GONE);
			}
			if(!StringUtil.stringEmpty(item.getPrivilege_red()) && ! "0".equals(item.getPrivilege_red())){
				holder.user_red.setVisibility(View.VISIBLE);
				CommonUtils.loadPrivilegeImage(context, holder.user_red, item.getPrivilege_red(),"red",privilegeImgMap,"0");
				holder.nearby_usernickname.setTextColor(Color.RED);
				flag ++;
			}else{
				holder.user_red.setImageBitmap(null);
				holder.user_red.setVisibility(View.GONE);
			}
			
			// Both the medal map and the user's medal id list must be non-empty before the first
			// id is looked up.
			if(medal != null && medal.size() > 0 && item.getMedal_id() != null && item.getMedal_id().size()>0 ){

				String medal_url = medal.get(item.getMedal_id().get(0));
				holder.user_medal.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(medal_url, holder.user_medal, userRoundOptions2);
				
				flag++;
			}else{
				holder.user_medal.setVisibility(View.GONE);
				holder.user_medal.setImageBitmap(null);
			}
			// Fewer badges leave more width for the name: e.g. verified, VIP, gold and a medal
			// give flag 4, so at most 8 ems; 5 gives 7, 6 gives 6, and 0 to 3 keep 10.
			if(flag == 4){
				holder.nearby_usernickname.setMaxEms(8);
			}else if (flag  == 5) {
				holder.nearby_usernickname.setMaxEms(7);
			}else if(flag > 5){
				holder.nearby_usernickname.setMaxEms(6);
			}else{
				holder.nearby_usernickname.setMaxEms(10);
			}
			if(!StringUtil.stringEmpty(item.getNickname())){
				holder.nearby_usernickname.setText(item.getNickname());
			}else{
				holder.nearby_usernickname.setText("");
			}

			if(!StringUtil.stringEmpty(item.getAge())){
				holder.nearby_userage.setText(item.getAge());
			}else{
				holder.nearby_userage.setText("");
			}

			// Joins last login and distance with "|" when both exist, for example "5 min|1.2km",
			// and otherwise shows whichever one is present, or clears the text.
			if(!StringUtil.stringEmpty(item.getLastlogin()) && !StringUtil.stringEmpty(item.getDistance())){
				holder.nearby_userlastlogintime.setText(item.getLastlogin()+"|"+item.getDistance());
			}else{
				if(!StringUtil.stringEmpty(item.getLastlogin())){
					holder.nearby_userlastlogintime.setText(item.getLastlogin());
				}else if(!StringUtil.stringEmpty(item.getDistance())){
					holder.nearby_userlastlogintime.setText(item.getDistance());
				}else{
					holder.nearby_userlastlogintime.setText("");
				}
			}

			// "1" and "2" pick the male and female icons, while "3" and an empty gender clear the
			// background.
			if(!StringUtil.stringEmpty(item.getGender())){
				if(item.getGender().equals("3")){
					holder.nearby_ll_user_sex.setBackgroundDrawable(null);
				}else if(item.getGender().equals("1")){
					holder.nearby_ll_user_sex.setBackgroundResource(R.drawable.ms_male_icon_small);
				}else if(item.getGender().equals("2")){
					holder.nearby_ll_user_sex.setBackgroundResource(R.drawable.ms_female_icon_small);
				}
			}else{
				holder.nearby_ll_user_sex.setBackgroundDrawable(null);
			}
		}
		

		// The voice-signature area appears only when the user has a sound URL, and its width
		// depends on the duration text.
		if(!StringUtil.stringEmpty(item.getSignsound())){
			holder.rl_user_signsound.setVisibility(View.VISIBLE);
			String sst = item.getSignsoundtime();
			ViewGroup.LayoutParams llparams = holder.rl_user_signsound.getLayoutParams();

			
			// A duration text shorter than three characters (e.g. "12") uses the normal width, and
			// a longer one (e.g. "120") uses the expanded width; a null duration also gets the
			// normal width.
			if (sst == null || sst.length()<3) {
				llparams.width = context.getResources().getDimensionPixelSize(R.dimen.list_view_sound_sign_layout_width);
			} else {
				llparams.width = context.getResources().getDimensionPixelSize(R.dimen.list_view_sound_sign_layout_expand_width);
			}
			holder.rl_user_signsound.setLayoutParams(llparams);
			if(!StringUtil.stringEmpty(item.getSignsoundtime())){
				holder.tv_signsound.setVisibility(View.VISIBLE);
				holder.tv_signsound.setText(context.getString(R.string.format_audio_sign_text, sst));
			}else{
				holder.tv_signsound.setVisibility(View.GONE);
			}
		}else{
			holder.rl_user_signsound.setVisibility(View.GONE);
		}
		
		// With no selection (-1), every row shows the sound icon and hides its animation.
			if(selectIndex==position){
				if (isplay) {
					holder.nearby_usersignsound.setVisibility(View.GONE);
					holder.nearby_usersignsoundanim.setVisibility(View.VISIBLE);
					// A fresh drawable is taken for each bind and set to loop, so the playing row
					// keeps animating until a rebind hides it.
					AnimationDrawable frameAnim = (AnimationDrawable)ApplicationBase.ctx
							.getResources().getDrawable(R.drawable.list_signsound_play);
					frameAnim.setOneShot(false);
					holder.nearby_usersignsoundanim.setBackgroundDrawable(frameAnim);
					frameAnim.start();
				} else {
					holder.nearby_usersignsound.setVisibility(View.VISIBLE);
					holder.nearby_usersignsoundanim.setVisibility(View.GONE);
				}
			}else{
				holder.nearby_usersignsound.setVisibility(View.VISIBLE);
				holder.nearby_usersignsoundanim.setVisibility(View.GONE);
			}

		// Set on every bind rather than only at inflation, so the listener captures the current
		// item and position instead of those of the row the view first showed.
		holder.rl_user_signsound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.rl_user_signsound) {
					// Picks the code from what the row shows right now: 101 while the animation is
					// visible, 100 while the static icon is visible.
					if (holder.nearby_usersignsoundanim.getVisibility() == View.VISIBLE) {
						fastCallBack.callback(101, item, position, 0);
					} else {
						fastCallBack.callback(100, item, position, 0);
					}
				}
			}
		});
		return convertView;
	}
	/**
	 * Caches a row's child views; one instance is created per inflated row and stored as the row
	 * view's tag.
	 */
	public class ViewHolder{
		public  ImageView nearby_userheadpic;
		public  TextView nearby_usernickname;
		public RelativeLayout nearby_ll_user_sex;
		public  TextView nearby_userage;
		public  FrameLayout nearby_fl_signsound;
		public  ImageView nearby_usersignsound;
		public  ImageView nearby_usergoldcoin;
		public  ImageView nearby_usersignsoundanim;
		public  TextView nearby_userlastlogintime;
		public  LinearLayout nearby_item_layout;
		public  TextView nearby_usersigntext;
		public  RelativeLayout nearby_user_level;
		public  ImageView nearby_iv_user_level1;
		public  ImageView nearby_iv_user_level2;
		public  ImageView nearby_userlevel1;
		public  ImageView nearby_userlevel2;
		public  TextView nearby_bottom_line;
		public	TextView tv_user_goldcoin;
		public  TextView tv_signsound;
		public ImageView yourself_photo_point;
		public ImageView  user_medal;
		public ImageView user_gold;
		public ImageView  user_purple ;
		public ImageView  user_red ;
		public ImageView user_vip;
		public RelativeLayout rl_user_signsound;
	}
	
}
