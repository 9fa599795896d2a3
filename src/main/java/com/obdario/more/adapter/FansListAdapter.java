/*
 * Binds a list of fan users to reusable list rows. getView inflates a row layout once, caches its
 * child views in a ViewHolder kept as the view's tag, and then fills the avatar, badges, nickname,
 * coin rate, signature, age, login and distance text, gender, voice signature and mutual-follow
 * mark from the UserBaseInfo at that position. The VIP and privilege icon maps are parsed once in
 * the constructor and read on every bind. The public selectIndex and isplay fields choose which
 * row shows the playing animation. A tap on a row's voice area goes to the FastCallBack with code
 * 100 or 101.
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
 * 粉丝列表适配器
 */
public class FansListAdapter extends BaseAdapter {
	private Context context;

	/**
	 * Avatar options with corners rounded to a 7dp radius; loading and failure both show the
	 * default square header.
	 */
	private DisplayImageOptions userRoundOptions = null;
	/**
	 * The same loading and caching settings without rounding, used for the VIP level icon.
	 */
	private DisplayImageOptions userRoundOptions2 = null;
	private ImageSize targetImageSize = null;// 目标大小;

	private LinkedList<UserBaseInfo> data = new LinkedList<UserBaseInfo>();
	/**
	 * -1 means no row is selected; getView compares it with each position only when that row is
	 * bound.
	 */
	public int selectIndex = -1;// 当前播放语音签名的位置
	/**
	 * Counts only for the row at selectIndex: true shows the looping animation there, false shows
	 * the static voice icon.
	 */
	public Boolean isplay = false;
	/**
	 * Keyed by the VIP level string; an entry's getImg_list is the URL of the icon shown beside
	 * the nickname.
	 */
	private Map<String, VipImage> vipImgMap = null;//Vip图片
	/**
	 * Handed whole to CommonUtils.loadPrivilegeImage together with a colour key such as "gold",
	 * "purple" or "red".
	 */
	private Map<String, Map<String, VipImage>> privilegeImgMap = null;
	/**
	 * Receives code 100 or 101 from the voice-area tap, with the row's item and position.
	 */
	FastCallBack fastCallBack;

	/**
	 * Returns the adapter's own list, so getCount and getItem see any edits a caller makes to it.
	 */
	public List<UserBaseInfo> getData(){
		return data;
	}

	/**
	 * Keeps the given list itself, without copying it; rows rebound afterwards read from the new
	 * list.
	 */
	public void resetData(LinkedList<UserBaseInfo> data){
		this.data = data;
	}

	public FansListAdapter(Context context, LinkedList<UserBaseInfo> data, FastCallBack fastCallBack) {
		super();
		this.context = context;
		this.data = data;

		userRoundOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_common_def_header_square)// 设置图片加载中显示的图片
				.showImageOnFail(R.drawable.ms_common_def_header_square)// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY)// 设置图片以如何的编码方式显示
				.displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(ApplicationBase.ctx, 7)))
				.build();// 构建完成
		
		userRoundOptions2 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_common_def_header_square)// 设置图片加载中显示的图片
				.showImageOnFail(R.drawable.ms_common_def_header_square)// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY)// 设置图片以如何的编码方式显示
				.build();// 构建完成

		int w = DensityUtil.dip2px(context, 76);
		int h = DensityUtil.dip2px(context, 76);
		targetImageSize = new ImageSize(w, h);
		
		isplay = false;
		this.fastCallBack = fastCallBack;
		// Both icon maps are parsed here once, so server icon data that arrives later is not seen
		// by this adapter.
		ParseServerInfo parseServerInfo = new ParseServerInfo();
		vipImgMap = parseServerInfo.parseVipImageMap();
		privilegeImgMap = parseServerInfo.parsePrivilegeImageMap();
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
		// The id is the position, so an item's id changes when items are inserted or removed ahead
		// of it.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a fresh row pays for inflation and findViewById; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fanslist_userinfo, null);
			// 头像
			viewHolder.fansList_userheadpic = (ImageView) convertView.findViewById(R.id.iv_icon_image);
			// 昵称----
			viewHolder.fansList_usernickname = (TextView) convertView.findViewById(R.id.user_name);
			// 性别----
			viewHolder.fansList_ll_user_sex = (RelativeLayout) convertView.findViewById(R.id.ll_user_sex);
			// 年龄----
			viewHolder.fansList_userage = (TextView) convertView.findViewById(R.id.tv_user_age);
			// 个签语音----
			viewHolder.fansList_fl_signsound = (FrameLayout) convertView.findViewById(R.id.fl_signsound);
			// 设置个签语音图片背景
			viewHolder.fansList_usersignsound = (ImageView) convertView.findViewById(R.id.iv_user_signsound);
			// 设置个签语音动画
			viewHolder.fansList_usersignsoundanim = (ImageView) convertView.findViewById(R.id.iv_user_signsound_anim);
			// 个签距离----
			viewHolder.fansList_userdistance = (TextView) convertView.findViewById(R.id.tv_distance);
			// 个签登录时间和距离----
			viewHolder.fansList_userlastlogintime = (TextView) convertView.findViewById(R.id.tv_last_logintime);
			// 条项
			viewHolder.fansList_item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			// 个性签名文本
			viewHolder.fansList_usersigntext = (TextView) convertView.findViewById(R.id.tv_signtext);
			// Vip等级
			viewHolder.user_vip_ico = (ImageView) convertView.findViewById(R.id.user_vip_ico);
			viewHolder.user_gold_ico = (ImageView) convertView.findViewById(R.id.user_gold_ico);
			viewHolder.user_purple_ico = (ImageView) convertView.findViewById(R.id.user_purple_ico);
			viewHolder.user_red_ico = (ImageView) convertView.findViewById(R.id.user_red_ico);
			// 第一级用户等级
			viewHolder.fansList_iv_user_level1 = (ImageView) convertView.findViewById(R.id.iv_user_level1);
			// 第二级用户等级
			viewHolder.fansList_iv_user_level2 = (ImageView) convertView.findViewById(R.id.iv_user_level2);

			// 底线
			viewHolder.fansList_bottom_line = (TextView) convertView.findViewById(R.id.bottom_line);
			viewHolder.fansList_ll_is_follow = (LinearLayout) convertView.findViewById(R.id.ll_is_follow);

			viewHolder.yourself_photo_point = (ImageView) convertView.findViewById(R.id.yourself_photo_point);

			viewHolder.fansList_iv_is_follow = (ImageView) convertView.findViewById(R.id.iv_is_follow);

			viewHolder.fansList_usergoldcoin = (ImageView) convertView.findViewById(R.id.iv_user_goldcoin);
			viewHolder.tv_user_goldcoin = (TextView) convertView.findViewById(R.id.tv_user_goldcoin);

			viewHolder.tv_signsound = (TextView) convertView.findViewById(R.id.tv_signsound);
			viewHolder.rl_user_signsound = (RelativeLayout) convertView.findViewById(R.id.rl_user_signsound);


			// The white and #fff444 drawables are combined by createImageSelectorExt into the row
			// background, set once per inflated row.
			ColorDrawable localColorDrawable1 = new ColorDrawable(Color.WHITE);
			ColorDrawable localColorDrawable2 = new ColorDrawable(Color.parseColor("#fff444"));
			viewHolder.fansList_item_layout.setBackgroundDrawable(DialogsMenuListListAdapter.createImageSelectorExt(localColorDrawable1, localColorDrawable2));

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// A recycled row still holds the previous user's avatar, so it is cleared before the new
		// load starts.
		viewHolder.fansList_userheadpic.setImageBitmap(null);
		
		UserBaseInfo item = getItem(position);
		if (item != null) {

			//UserID为8000的用户 不显示  登录信息
			if(!StringUtil.stringEmpty(item.getUserid()) && "8000".equals(item.getUserid())){
				// Rows whose userid is "8000" hide the login time and distance line. Other rows
				// show it.
				viewHolder.fansList_userlastlogintime.setVisibility(View.GONE);
			} else {
				// Needed because a recycled row may have come from a hidden "8000" row.
				viewHolder.fansList_userlastlogintime.setVisibility(View.VISIBLE);
			}
			//昵称旁显示的标识数量
			int count = 0;

			//头像认证标识
			if (item.getAvatar_verify().equals("0")) {
				viewHolder.yourself_photo_point.setVisibility(View.GONE);
			}else if(item.getAvatar_verify().equals("1")){
				// count tallies the marks beside the nickname: this verified mark plus the VIP,
				// gold, purple and red icons below, so it ranges from 0 to 5 and later sets the
				// nickname width.
				count++;
				viewHolder.yourself_photo_point.setVisibility(View.VISIBLE);
				viewHolder.yourself_photo_point.setBackgroundResource(R.drawable.ms_yourself_certificate_ok);
			}else {
				viewHolder.yourself_photo_point.setVisibility(View.GONE);
			}

			// 头像
			if (!StringUtil.stringEmpty(item.getAvatar())) {
				// Clears any default header background left by a recycled row, so only the loaded
				// avatar shows.
				viewHolder.fansList_userheadpic.setBackgroundDrawable(null);
				ImageLoader.getInstance().displayImage(
						item.getAvatar(), viewHolder.fansList_userheadpic, userRoundOptions);
			}else {
				viewHolder.fansList_userheadpic.setBackgroundResource(R.drawable.ms_common_def_header_square);
			}
			// 显示vip信息
			if (!StringUtil.stringEmpty(item.getVip_level()) && !item.getVip_level().equals("0") && vipImgMap!=null && vipImgMap.get(item.getVip_level())!=null &&  !StringUtil.stringEmpty(vipImgMap.get(item.getVip_level()).getImg_list())) {
				// The VIP icon shows only if the level is non-empty and not "0" and the map has an
				// entry for it with a non-empty URL; for example, level "3" with no map entry
				// hides the icon and leaves count unchanged.
				count++;
				viewHolder.user_vip_ico.setVisibility(View.VISIBLE);
				viewHolder.fansList_usernickname.setTextColor(Color.RED);

				ImageLoader.getInstance().displayImage(vipImgMap.get(item.getVip_level()).getImg_list(),
						viewHolder.user_vip_ico, userRoundOptions2);
			} else {
				viewHolder.fansList_usernickname.setTextColor(Color.BLACK);
				viewHolder.user_vip_ico.setVisibility(View.GONE);
			}
			// 显示gold信息
			if (!StringUtil.stringEmpty(item.getPrivilege_gold()) && !"0".equals(item.getPrivilege_gold())) {
				count++;
				viewHolder.user_gold_ico.setVisibility(View.VISIBLE);
				// The privilege level, colour key and map choose the icon; the trailing "0" is
				// passed as given.
				CommonUtils.loadPrivilegeImage(context, viewHolder.user_gold_ico, item.getPrivilege_gold(), "gold", privilegeImgMap, "0");
				viewHolder.fansList_usernickname.setTextColor(Color.RED);
			} else {
				// The image is cleared as well as hidden, so a recycled row cannot show it again
				// later before its own load finishes.
				viewHolder.user_gold_ico.setImageBitmap(null);
				viewHolder.user_gold_ico.setVisibility(View.GONE);
				viewHolder.fansList_usernickname.setTextColor(Color.BLACK);
			}

			// 显示purple信息
			if (!StringUtil.stringEmpty(item.getPrivilege_purple()) && !"0".equals(item.getPrivilege_purple())) {
				count++;
				viewHolder.user_purple_ico.setVisibility(View.VISIBLE);
				CommonUtils.loadPrivilegeImage(context, viewHolder.user_purple_ico, item.getPrivilege_purple(),  "purple",privilegeImgMap, "0");
				viewHolder.fansList_usernickname.setTextColor(Color.RED);
			} else {
				viewHolder.user_purple_ico.setImageBitmap(null);
				viewHolder.user_purple_ico.setVisibility(View.GONE);
				viewHolder.fansList_usernickname.setTextColor(Color.BLACK);
			}

			// 显示red信息
			if (!StringUtil.stringEmpty(item.getPrivilege_red()) && !"0".equals(item.getPrivilege_red())) {
				count++;
				viewHolder.user_red_ico.setVisibility(View.VISIBLE);
				CommonUtils.loadPrivilegeImage(context, viewHolder.user_red_ico, item.getPrivilege_red(),  "red",privilegeImgMap, "0");
				viewHolder.fansList_usernickname.setTextColor(Color.RED);
			} else {
				viewHolder.user_red_ico.setImageBitmap(null);
				viewHolder.user_red_ico.setVisibility(View.GONE);
				viewHolder.fansList_usernickname.setTextColor(Color.BLACK);
			}

			// Each badge branch above sets the nickname colour in turn, so a later absent badge
			// turns it black again. For example, VIP shown and the other three absent gives red,
			// then black three times, and this check restores red.
			if (viewHolder.user_vip_ico.getVisibility() == View.VISIBLE || viewHolder.user_gold_ico.getVisibility() == View.VISIBLE
					|| viewHolder.user_purple_ico.getVisibility() == View.VISIBLE || viewHolder.user_red_ico.getVisibility() == View.VISIBLE) {
				viewHolder.fansList_usernickname.setTextColor(Color.RED);
			}

			// 根据标识数量限制昵称长度
			if (count == 4) {
				// The nickname is narrowed as marks are added: a count of 0 to 3 gives 10 ems, 4
				// gives 8 and 5 gives 7.
				viewHolder.fansList_usernickname.setMaxEms(8);
			} else if (count > 4) {
				viewHolder.fansList_usernickname.setMaxEms(7);
			} else {
				viewHolder.fansList_usernickname.setMaxEms(10);
			}

			// 昵称
			if (!StringUtil.stringEmpty(item.getNickname())) {
				viewHolder.fansList_usernickname.setText(item.getNickname());
			} else {
				viewHolder.fansList_usernickname.setText("");
			}
			// 金币
			if (!StringUtil.stringEmpty(item.getGoldcoin())) {
				// The coin value must be an integer string; "0" hides both coin views, and "12"
				// shows "12金币/分钟".
				if(Integer.parseInt(item.getGoldcoin())==0){
					viewHolder.fansList_usergoldcoin.setVisibility(View.GONE);
                    viewHolder.tv_user_goldcoin.setVisibility(View.GONE);
				}else {
					viewHolder.fansList_usergoldcoin.setVisibility(View.VISIBLE);
                    viewHolder.tv_user_goldcoin.setVisibility(View.VISIBLE);
					viewHolder.tv_user_goldcoin.setText(item.getGoldcoin()+"金币/分钟");
				}
			}else {
				viewHolder.fansList_usergoldcoin.setVisibility(View.GONE);
				viewHolder.tv_user_goldcoin.setVisibility(View.GONE);
			}

			// 个性签名
			if (!StringUtil.stringEmpty(item.getSigntext())) {
				viewHolder.fansList_usersigntext.setText(item.getSigntext());
			} else {
				viewHolder.fansList_usersigntext.setText("");
			}
			// 年龄
			if (!StringUtil.stringEmpty(item.getAge())) {
				viewHolder.fansList_userage.setText(item.getAge());
			} else {
				viewHolder.fansList_userage.setText("");
			}

			// 设置登陆时间和距离
			if (!StringUtil.stringEmpty(item.getLastlogin()) && !StringUtil.stringEmpty(item.getDistance())) {
				// If both parts are present they are joined with "|", as in "A|B"; otherwise
				// whichever one is present is shown alone, or the text is emptied.
				viewHolder.fansList_userlastlogintime.setText(item.getLastlogin() + "|" + item.getDistance());
			} else if (!StringUtil.stringEmpty(item.getLastlogin())) {
				viewHolder.fansList_userlastlogintime.setText(item.getLastlogin());
			}else if (!StringUtil.stringEmpty(item.getDistance())) {
				viewHolder.fansList_userlastlogintime.setText(item.getDistance());
			} else {
				viewHolder.fansList_userlastlogintime.setText("");
			}

			// 设置性别
			if (!StringUtil.stringEmpty(item.getGender())) {
				if (item.getGender().equals("3")) {
					// Gender "3" and an empty gender both clear the icon; "1" shows the male icon
					// and "2" the female icon.
					viewHolder.fansList_ll_user_sex.setBackgroundDrawable(null);
				} else if (item.getGender().equals("1")) {
					viewHolder.fansList_ll_user_sex.setBackgroundResource(R.drawable.ms_male_icon_small);
				} else if (item.getGender().equals("2")) {
					viewHolder.fansList_ll_user_sex.setBackgroundResource(R.drawable.ms_female_icon_small);
				}
			} else {
				viewHolder.fansList_ll_user_sex.setBackgroundDrawable(null);
			}

		}

		if (!StringUtil.stringEmpty(item.getSignsound())) {
			// The voice area appears only when the user has a voice signature.
			viewHolder.rl_user_signsound.setVisibility(View.VISIBLE);
			String sst = item.getSignsoundtime();

			ViewGroup.LayoutParams layout_param=viewHolder.rl_user_signsound.getLayoutParams();
			// The duration string's length picks the width: null or fewer than 3 characters, e.g.
			// "15", keeps the normal width; "120" uses the expanded width.
			layout_param.width = context.getResources().getDimensionPixelSize(sst == null || sst.length() < 3 ? R.dimen.list_view_sound_sign_layout_width : R.dimen.list_view_sound_sign_layout_expand_width);
			viewHolder.rl_user_signsound.setLayoutParams(layout_param);

			if (!StringUtil.stringEmpty(item.getSignsoundtime())) {
				viewHolder.tv_signsound.setVisibility(View.VISIBLE);
				// Two apostrophes mark seconds, so "15" is shown as 15''.
				viewHolder.tv_signsound.setText(item.getSignsoundtime()+"''");

			}else {
				viewHolder.tv_signsound.setVisibility(View.GONE);
			}

		}else {
			viewHolder.rl_user_signsound.setVisibility(View.GONE);
		}

		// 设置互相关注
		if (!StringUtil.stringEmpty(item.getIsfollowed())) {
			// An empty isfollowed hides the follow badge.
			if (item.getIsfollowed().equals("1")) {
				viewHolder.fansList_ll_is_follow.setVisibility(View.VISIBLE);
				viewHolder.fansList_iv_is_follow.setBackgroundResource(R.drawable.ms_focus_on_each_other);
			} else {
				viewHolder.fansList_ll_is_follow.setVisibility(View.GONE);
			}
		} else {
			viewHolder.fansList_ll_is_follow.setVisibility(View.GONE);
		}

		// 设置个签语音图片背景
		if(selectIndex!=-1){
			// Only the selected row with isplay true gets the animation; every other row, and
			// every row when selectIndex is -1, shows the static icon.
			if(selectIndex==position){
				if(isplay){
					viewHolder.fansList_usersignsound.setVisibility(View.GONE);
					viewHolder.fansList_usersignsoundanim.setVisibility(View.VISIBLE);
					AnimationDrawable frameAnim = (AnimationDrawable)ApplicationBase.ctx.getResources().getDrawable(R.drawable.list_signsound_play);
					// A looping animation keeps running until a rebind hides it.
					frameAnim.setOneShot(false);
					viewHolder.fansList_usersignsoundanim.setBackgroundDrawable(frameAnim);
					frameAnim.start();
				}else {
					viewHolder.fansList_usersignsound.setVisibility(View.VISIBLE);
					viewHolder.fansList_usersignsoundanim.setVisibility(View.GONE);
				}
			}else {
				viewHolder.fansList_usersignsound.setVisibility(View.VISIBLE);
				viewHolder.fansList_usersignsoundanim.setVisibility(View.GONE);
			}
		} else {
			viewHolder.fansList_usersignsound.setVisibility(View.VISIBLE);
			viewHolder.fansList_usersignsoundanim.setVisibility(View.GONE);
		}

		// A final copy lets the click listener read this row's animation view.
		final ViewHolder holder = viewHolder;

		// A new listener is set on every bind, so it holds this bind's item and position and not
		// those of the item the recycled row showed before.
		viewHolder.rl_user_signsound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.rl_user_signsound:
						// A visible animation means this row is playing, so 101 is sent; otherwise
						// 100. Both carry the item, the position and 0.
						if(holder.fansList_usersignsoundanim.getVisibility() == View.VISIBLE){
							fastCallBack.callback(101,item,Integer.valueOf(position),Integer.valueOf(0));
						}else {
							fastCallBack.callback(100,item,Integer.valueOf(position),Integer.valueOf(0));
						}
						break;
					default:
						break;
				}
			}
		});


		return convertView;
	}

	/**
	 * Holds one row's child views so that rebinding a recycled row needs no further lookups.
	 */
	public class ViewHolder {
		public ImageView fansList_userheadpic;
		public TextView fansList_usernickname;
		public RelativeLayout fansList_user_level;
		public RelativeLayout fansList_ll_user_sex;
		public TextView fansList_userage;

		public FrameLayout fansList_fl_signsound;
		public ImageView fansList_usersignsound;
		public ImageView fansList_usersignsoundanim;

		public TextView fansList_usersigntext;
		public TextView fansList_userdistance;
		public TextView fansList_userlastlogintime;
		public LinearLayout fansList_item_layout;

		public ImageView user_vip_ico;
		public ImageView user_gold_ico;
		public ImageView user_red_ico;
		public ImageView user_purple_ico;

		public ImageView fansList_iv_user_level1;
		public ImageView fansList_iv_user_level2;

		public TextView fansList_bottom_line;

		public LinearLayout fansList_ll_is_follow;
		public ImageView fansList_iv_is_follow;

		public ImageView yourself_photo_point;

		public ImageView fansList_usergoldcoin;//金币单位
		public TextView tv_user_goldcoin;//第二行金币

		public TextView tv_signsound;//语音签名时长
		public RelativeLayout rl_user_signsound;//语音签名布局
	}
}
