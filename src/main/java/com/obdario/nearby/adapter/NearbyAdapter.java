/*
 * Binds a list of UserBaseInfo records to reusable list rows, filling in the avatar, badges, name,
 * age, distance, gender and voice-signature views for each user. getView inflates a row only when
 * no recycled view is given, caches its child views in a ViewHolder stored as the row's tag, and
 * then rewrites every view from the item at that position. A tap on a row's greet button plays a
 * frame animation and reports that row's user through the ResultCallback with code 1. A tap on the
 * voice-signature area reports code 100 or 101 with the item and position. The public
 * selectedPosition and playAnimation fields, together with listType and showIcon, decide what each
 * row shows the next time it is bound.
 */
package com.obdario.nearby.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.R;
import com.obdario.accost.cache.UserDao;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.dialog.DrawableSelectors;
import com.obdario.common.display.RoundedBitmapDisplayer2;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.util.StringParseUtil;
import com.obdario.parser.ResponseParser;
import com.obdario.live.utils.FrameAnimationLoader;
import com.obdario.nearby.entity.UserBaseInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.LinkedList;

/**
 * 用户列表适配器
 */
@Deprecated
public class NearbyAdapter extends BaseAdapter {

	private Context context;
	private ShowIcon showIcon;
	/**
	 * Built once in the constructor and shared by every avatar load: RGB_565 bitmaps, the default
	 * head icon while loading and on failure, memory and disk caching, exact scaling and 10 dp
	 * rounded corners.
	 */
	private DisplayImageOptions displayOptions = null;
	/**
	 * The constructor replaces this empty list with the caller's own list reference, so getCount
	 * and getItem read the caller's list directly.
	 */
	private LinkedList<UserBaseInfo> userList = new LinkedList<UserBaseInfo>();
	
	/**
	 * Compared with the row position in getView. At -1 no row shows the playing animation,
	 * whatever playAnimation holds.
	 */
	public int selectedPosition = -1;// 选中的位置   
	public Boolean playAnimation = false;
	/**
	 * Any value other than 1, including the default 0, uses the live flag instead and also
	 * recolours the sign text.
	 */
	private int listType = 0;// 列表类型，1 时显示新用户标记，否则显示直播标记
	/**
	 * One listener is shared by every row's greet button. It reads the user from the button's tag,
	 * which getView rewrites on each bind, so a recycled row reports the user it currently shows.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
				case R.id.acssot_btn:
					// Plays the anim_hi frames on the tapped button and passes a Runnable that
					// clears the button's view animation.
					FrameAnimationLoader.loadFrameAnimation(R.drawable.anim_hi, (ImageView) v, null, new Runnable() {
						@Override
						public void run() {
							((ImageView)v).clearAnimation();
						}
					});
					
					UserBaseInfo userBaseInfo = (UserBaseInfo) v.getTag(R.id.acssot_btn);
					// Code 1 carries only the user. A null callback just skips the report.
					if(callback != null){
						callback.callback(1,userBaseInfo);

					}
					break;



				default:
					break;
			}
		}
	};

	/**
	 * Keeps the given list by reference rather than copying it, and stores the callback used by
	 * both click paths.
	 */
	public NearbyAdapter(Context context, LinkedList<UserBaseInfo> userList, ResultCallback callback) {
		this.context = context;
		this.userList = userList;

		this.displayOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.icon_default_man_headicon)
				.showImageOnFail(R.drawable.icon_default_man_headicon)
				.cacheInMemory(true).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer2())
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new RoundedBitmapDisplayer(DensityUtils.dipToPx(ApplicationBase.instance, 10.0f)))// 设置圆角
				.build();
		
		new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.icon_default_man_headicon)
				.showImageOnFail(R.drawable.icon_default_man_headicon)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
		playAnimation = false;
		ResponseParser parser = new ResponseParser();
		parser.parseVipImgMap();
		parser.parsePrivImgMap();
		this.callback = callback;
		parser.loadMedalIconMap();
	}

	/**
	 * LinkedList.get walks the list to the index. An index outside 0 to size-1 throws
	 * IndexOutOfBoundsException.
	 */
	public UserBaseInfo getItem(int position) {
		return userList.get(position);
	}

	/**
	 * The id is the position itself, so it changes for a user whenever earlier entries are added
	 * or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public void setListType(int listType) {
		this.listType = listType;
	}

	public int getCount() {
		return userList.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A fresh row is inflated and its views looked up only once. A recycled row gets its
		// cached holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the root's layout parameters are not resolved
			// against the list.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.layout_live_listitem, null);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.image_headicon);
			holder.newBadge = (TextView) convertView.findViewById(R.id.text_new);
			holder.nicknameText = (TextView) convertView.findViewById(R.id.text_name);
			holder.genderLayout = (RelativeLayout) convertView.findViewById(R.id.layout_gender);
			holder.ageText = (TextView) convertView.findViewById(R.id.text_age);
			holder.frameContainer = (FrameLayout) convertView.findViewById(R.id.layout_gift_item);
			holder.idleIcon = (ImageView) convertView.findViewById(R.id.iv_signsound_idle);
			holder.staticIcon = (ImageView) convertView.findViewById(R.id.iv_signsound_static);
			holder.playingIcon = (ImageView) convertView.findViewById(R.id.iv_signsound_playing);
			holder.distanceText = (TextView) convertView.findViewById(R.id.text_distance);
			holder.distanceTextSmall = (TextView) convertView.findViewById(R.id.text_distance_small);
			holder.backgroundLayout = (LinearLayout) convertView.findViewById(R.id.layout_background);
			holder.signText = (TextView) convertView.findViewById(R.id.text_sign);
			holder.tagContainer = (RelativeLayout) convertView.findViewById(R.id.container);
			holder.statusIconLeft = (ImageView) convertView.findViewById(R.id.marriage_icon_left);
			holder.statusIconRight = (ImageView) convertView.findViewById(R.id.marriage_icon_right);
			holder.bottomLine = (TextView) convertView.findViewById(R.id.bottom_line);
			holder.extraText = (TextView) convertView.findViewById(R.id.roomconfig);
			holder.signsoundText = (TextView) convertView.findViewById(R.id.signsound);
			holder.verifyIcon = (ImageView) convertView.findViewById(R.id.iv_verifyicon);
			holder.mingrenIcon = (ImageView) convertView.findViewById(R.id.iv_mingren_icon);
			holder.nobilityIcon = (ImageView) convertView.findViewById(R.id.noble_icon);
			holder.remarkText = convertView.findViewById(R.id.text_remark);
			holder.levelIcon = convertView.findViewById(R.id.level_icon);
			holder.decorIcon = convertView.findViewById(R.id.decor_icon);
			holder.frameIcon = convertView.findViewById(R.id.iv_gift);
			holder.accostButton = (ImageView) convertView.findViewById(R.id.acssot_btn);
			// The click listener is attached once per inflated row. The user it reports comes from
			// the tag set on every bind.
			holder.accostButton.setOnClickListener(itemClickListener);
			holder.vipIcon = (ImageView) convertView.findViewById(R.id.vip_icon);
			holder.signsoundLayout = (RelativeLayout) convertView.findViewById(R.id.layout_signsound);

			// 背景框
			ColorDrawable normalDrawable = new ColorDrawable(Color.WHITE);
			// Each new row gets a selector that draws white normally and this colour while
			// pressed.
			ColorDrawable pressedDrawable = new ColorDrawable(Color.parseColor("#fff444"));
			holder.backgroundLayout.setBackgroundDrawable(DrawableSelectors
					.createSelector(normalDrawable, pressedDrawable));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Clears the previous user's picture from a recycled row before the new avatar loads.
		holder.avatarImage.setImageBitmap(null);

		// The final copies let the voice-signature listener below reach this row's views, item and
		// position.
		final ViewHolder capturedHolder = holder;
		final UserBaseInfo item = getItem(position);
		
		holder.accostButton.setTag(R.id.acssot_btn, item);
		if(item != null){
			// The DAO is opened for the signed-in user id read from shared preferences, and is
			// asked when that user last greeted this row's user.
			UserDao userDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
			long lastsend = userDao.getUserLong(item.getUserid());
			// The stored time is treated as epoch milliseconds. With the default window of
			// 43200000, a gap of 50000000 shows the blue icon and a gap of 10000000 shows the gray
			// one.
			if(System.currentTimeMillis() - lastsend > PreferenceUtils.getLong("accost_expired", 43200000L)){
				holder.accostButton.setImageResource(R.drawable.hi_blue);
			}else{
				holder.accostButton.setImageResource(R.drawable.hi_gray);
			}
			holder.remarkText.setText(item.getRemark());
			// Only "1" shows the verification icon. "0" and every other value hide it.
			if(item.getAvatar_verify().equals("0")){
				holder.verifyIcon.setVisibility(View.GONE);
			}else if(item.getAvatar_verify().equals("1")){
				holder.verifyIcon.setVisibility(View.VISIBLE);
				holder.verifyIcon.setBackgroundResource(R.drawable.icon_verify);
			}else{
				holder.verifyIcon.setVisibility(View.GONE);
			}
			// A blank avatar URL falls back to the default head icon as the view background
			// instead of loading an image.
			if(!StringParseUtil.isBlankOrNullText(item.getAvatar()))
				ImageLoader.getInstance().displayImage(item.getAvatar(), holder.avatarImage, this.displayOptions);
			else
				holder.avatarImage.setBackgroundResource(R.drawable.icon_default_man_headicon);
			
			if(listType == 1){
				// The badge shows only when isnew is exactly "1". The online icon is turned into a
				// bitmap, and its width and height size the background bitmap. Both go to
				// mergeBitmaps, and the background bitmap then becomes the badge.
				if(StringParseUtil.isBlankOrNullText(item.getIsnew()) || !"1".equals(item.getIsnew())){
					holder.newBadge.setVisibility(View.GONE);
				}else if("1".equals(item.getIsnew())){
					holder.newBadge.setVisibility(View.VISIBLE);
					final Drawable levelDrawble = context.getResources().getDrawable(R.drawable.icon_online);
					Bitmap levelIconBitmap = BitmapUtils.drawableToBitmap(levelDrawble, 0, 0);
					final Drawable newDrawable = context.getResources().getDrawable(R.drawable.icon_new_bg);
					Bitmap newIconBitmap = BitmapUtils.drawableToBitmap(newDrawable, levelIconBitmap.getWidth(), levelIconBitmap.getHeight());
					BitmapUtils.mergeBitmaps(levelIconBitmap, newIconBitmap);
					holder.newBadge.setBackgroundDrawable(new BitmapDrawable(context.getResources(), newIconBitmap));
				}
			}else{
				// Same badge build with the live icon, keyed on isliveing being "1". Live users
				// also get the highlighted sign text colour, and others get the normal content
				// colour.
				if(StringParseUtil.isBlankOrNullText(item.getIsliveing()) || !"1".equals(item.getIsliveing())){
					holder.newBadge.setVisibility(View.GONE);
					holder.signText.setTextColor(ResourceUtil.getAppColor(R.color.text_content_color));
				}else if("1".equals(item.getIsliveing())){
					holder.newBadge.setVisibility(View.VISIBLE);
					final Drawable levelDrawble = context.getResources().getDrawable(R.drawable.icon_liveing);
					Bitmap levelIconBitmap = BitmapUtils.drawableToBitmap(levelDrawble, 0, 0);
					final Drawable newDrawable = context.getResources().getDrawable(R.drawable.icon_new_bg);
					Bitmap newIconBitmap = BitmapUtils.drawableToBitmap(newDrawable, levelIconBitmap.getWidth(), levelIconBitmap.getHeight());
					BitmapUtils.mergeBitmaps(levelIconBitmap, newIconBitmap);
					holder.newBadge.setBackgroundDrawable(new BitmapDrawable(context.getResources(), newIconBitmap));
					holder.signText.setTextColor(ResourceUtil.getAppColor(R.color.text_hi_color));
				}
			}
			
			
			if(!StringParseUtil.isBlankOrNullText(item.getSigntext()))
				holder.signText.setText(item.getSigntext());
			else
				holder.signText.setText("");

			// The celebrity icon is hidden and cleared on every bind, so a recycled row never
			// carries it over.
			holder.mingrenIcon.setVisibility(View.GONE);
			holder.mingrenIcon.setImageBitmap(null);
			
			// 显示贵族头像框
			int nobility_level = 0;
			// A present, non-"0" nobility level shows the nobility frame and marks the row as
			// nobility level 1. Missing or "0" hides the frame and uses a black nickname.
			if(StringParseUtil.isValidText(item.getNobility_level()) && !"0".equals(item.getNobility_level())) {
				holder.nobilityIcon.setVisibility(View.VISIBLE);
				CommonUtils.loadAvatarImage(context, holder.nobilityIcon, item.getNobility_level());
				// The level-based nickname colour applies only when showIcon exists and its
				// red-nickname flag is non-zero.
				if (showIcon != null && showIcon.getNickname_red() != 0) {
					CommonUtils.setTextColorByLevel("#000000", holder.nicknameText, item.getNobility_level(), showIcon.getRed_nobility_level());
				} else {
					holder.nicknameText.setTextColor(Color.parseColor("#000000"));
				}
				nobility_level = 1;
			} else {
				holder.nicknameText.setTextColor(Color.parseColor("#000000"));
				holder.nobilityIcon.setVisibility(View.GONE);
			}

			// Sets the nickname width budget: 9 ems for a nobility row such as level "3", and 10
			// ems otherwise. The large distance text is shown and the small one hidden either way.
			if(nobility_level == 1){
				holder.distanceTextSmall.setVisibility(View.GONE);
				holder.distanceText.setVisibility(View.VISIBLE);
				holder.nicknameText.setMaxEms(9);
			}else if(nobility_level == 2){
				holder.distanceTextSmall.setVisibility(View.GONE);
				holder.distanceText.setVisibility(View.VISIBLE);
				holder.nicknameText.setMaxEms(7);
			}else{
				holder.distanceTextSmall.setVisibility(View.GONE);
				holder.distanceText.setVisibility(View.VISIBLE);
				holder.nicknameText.setMaxEms(10);
			}
			
			// Blank fields are set to empty text so a recycled row never shows the previous user's
			// nickname, age or distance.
			if(!StringParseUtil.isBlankOrNullText(item.getNickname()))
				holder.nicknameText.setText(item.getNickname());
			else
				holder.nicknameText.setText("");
			
			if(!StringParseUtil.isBlankOrNullText(item.getAge())){
				holder.ageText.setText(item.getAge());
			}else{
				holder.ageText.setText("");
			}
			
			if(!StringParseUtil.isBlankOrNullText(item.getDistance())){
				holder.distanceText.setText(item.getDistance());
				holder.distanceTextSmall.setText(item.getDistance());
			}else{
				holder.distanceText.setText("");
				holder.distanceTextSmall.setText("");
			}
			
			// "1" selects the male icon, "2" the female icon, and "3" or a blank value clears the
			// background. Any other value leaves the background from the row's previous bind.
			if(!StringParseUtil.isBlankOrNullText(item.getGender())){
				if(item.getGender().equals("3"))
					holder.genderLayout.setBackgroundDrawable(null);
				else if(item.getGender().equals("1"))
					holder.genderLayout.setBackgroundResource(R.drawable.icon_male);
				else if(item.getGender().equals("2"))
					holder.genderLayout.setBackgroundResource(R.drawable.icon_female);
			}else{
				holder.genderLayout.setBackgroundDrawable(null);
			}
		}

		/* 语音签名 */
		if(!StringParseUtil.isBlankOrNullText(item.getSignsound())){
			// The duration line appears only when a signature time exists, formatted through the
			// str_voice_time string resource.
			holder.signsoundLayout.setVisibility(View.VISIBLE);
			String signsoundtime = item.getSignsoundtime();
			if(!StringParseUtil.isBlankOrNullText(item.getSignsoundtime())){
				holder.signsoundText.setVisibility(View.VISIBLE);
				holder.signsoundText.setText(context.getString(R.string.str_voice_time, signsoundtime));
			}else{
				holder.signsoundText.setVisibility(View.GONE);
			}

		}else{
			holder.signsoundLayout.setVisibility(View.GONE);
		}
		// With selectedPosition at -1, every row shows the idle icon and hides the playing icon.
		if (selectedPosition != -1) {

			// 判断是否是已选的item
			if (selectedPosition == position && playAnimation) {
				// The matching row takes a fresh animation drawable from the application
				// resources, set to loop and started right away.
				holder.idleIcon.setVisibility(View.GONE);
				holder.playingIcon.setVisibility(View.VISIBLE);
				AnimationDrawable ad = (AnimationDrawable) (ApplicationBase.instance
						.getResources().getDrawable(
								R.drawable.signsound_play_animation));
				ad.setOneShot(false);
				holder.playingIcon.setBackgroundDrawable(ad);
				ad.start();
			} else {
				holder.idleIcon.setVisibility(View.VISIBLE);
				holder.playingIcon.setVisibility(View.GONE);
			}
		} else {
			holder.idleIcon.setVisibility(View.VISIBLE);
			holder.playingIcon.setVisibility(View.GONE);
		}

		// A new listener is attached on every bind so it holds this bind's item and position.
		holder.signsoundLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.layout_signsound) {
					// Reports 101 when this row is currently showing the playing icon and 100
					// otherwise. Unlike the greet path, this call needs a non-null callback.
					if(capturedHolder.playingIcon.getVisibility() == View.VISIBLE)
						callback.callback(101, item, position, 0);
					else
						callback.callback(100, item, position, 0);


				}
			}
		});
		
		// Zero flags hide the celebrity icon, the nobility frame and the greet button, and a
		// non-zero accost flag shows the button again. With no showIcon, these views keep what the
		// earlier steps set.
		if (showIcon != null) {
			if (showIcon.getMingren() == 0) {
				holder.mingrenIcon.setVisibility(View.GONE);//名人头像隐藏
			}
			if (showIcon.getNobility() == 0) {
				holder.nobilityIcon.setVisibility(View.GONE);
			}
			if(showIcon.getAccost() == 0){
				holder.accostButton.setVisibility(View.GONE);
			}else{
				holder.accostButton.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	/**
	 * Set by the constructor. It receives the greet report (code 1) and the voice-signature
	 * reports (codes 100 and 101).
	 */
	ResultCallback callback;

    /**
     * Caches one row's child views, so a recycled row is rebound without repeating findViewById.
     */
    public class ViewHolder {
        public ImageView avatarImage;//头像
		public TextView newBadge;
		public TextView nicknameText;//昵称
		public TextView ageText;//年龄
		public RelativeLayout genderLayout;//性别
        public TextView distanceText;//距离
        public TextView distanceTextSmall;//距离
        public LinearLayout backgroundLayout;//背景框(item)
        public FrameLayout frameContainer;
        public TextView signText;//签名
        public RelativeLayout tagContainer;
        public ImageView statusIconLeft;
        public ImageView statusIconRight;
		public ImageView idleIcon;
		public ImageView staticIcon;
		public ImageView playingIcon;
        public TextView bottomLine;
        public TextView extraText;
        public TextView signsoundText;
        public ImageView verifyIcon;  // 显示的是真人认证icon
        public ImageView levelIcon;
        public ImageView decorIcon;
        public ImageView frameIcon;
        public ImageView vipIcon;
		public ImageView mingrenIcon; //名人头像
        public ImageView nobilityIcon; //贵族标识
        public TextView remarkText;//备注
		/**
		 * Carries the bound user as a tag keyed by its own view id. The shared click listener
		 * reads the user from it.
		 */
		public ImageView accostButton;
        public RelativeLayout signsoundLayout;
    }
}
