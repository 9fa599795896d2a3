/*
 * Binds a linked list of nearby users to rows showing avatar, nickname, signature, age, distance,
 * gender, verification and follow marks, and a voice-signature bar. getView resets or rewrites
 * each row from its UserBaseInfo on every bind. It routes taps back through the ResultCallback
 * with an action code, the user and the row position. The public fields selectedPosition and
 * animating are read on each bind to decide which row shows the animated play icon, so changing
 * them alters the voice display once rows are rebound. The list is the caller's own, handed out
 * again by getUsers.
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

import com.luck.picture.lib.R;
import com.obdario.common.dialog.DrawableSelectors;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;
import com.obdario.parser.ResponseParser;
import com.obdario.nearby.entity.UserBaseInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.LinkedList;
import java.util.List;

/**
 * 
 * 显示附近用户列表Adapter<br>
 * 
 */
public class NearbyUserAdapter extends BaseAdapter {


	private Context                   context;
	private DisplayImageOptions       options             = null;
	/**
	 * Kept by reference, so additions or removals made through getUsers or the caller's own
	 * reference change what getCount and getView see.
	 */
	private LinkedList<UserBaseInfo>   users               = new LinkedList<UserBaseInfo>();

	/**
	 * -1 means no row is selected, and getView then skips the play-icon update entirely; any other
	 * value lets only the row at that position show the animation.
	 */
	public int                        selectedPosition    = -1;
	/**
	 * Only matters for the row at selectedPosition: true shows the looping play animation there,
	 * false shows the pause icon.
	 */
	public Boolean                    animating           = false;

	ResultCallback listener;
	public NearbyUserAdapter(Context context, LinkedList<UserBaseInfo> users, ResultCallback listener) {
		this.context = context;
		this.users = users;
		// Options for every avatar: one placeholder for loading and failure, memory and disc
		// caching, exact scaling, and corners rounded by 7dp converted to pixels, e.g. 14px at
		// density 2.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(2131234661)
				.showImageOnFail(2131234661).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new RoundedBitmapDisplayer(DensityUtils.dpToPx(ApplicationBase.instance, 7))).build();
		new DisplayImageOptions.Builder()
				.showImageOnLoading(2131234661)
				.showImageOnFail(2131234661).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.build();

		animating = false;
		this.listener = listener;
		ResponseParser p = new ResponseParser();
		p.parseVipImgMap();
		p.parsePrivImgMap();
	}

	public List<UserBaseInfo> getUsers() {
		return users;
	}

	@Override
	public UserBaseInfo getItem(int arg0) {
		// LinkedList.get walks the list from an end, so each lookup takes time that grows with the
		// distance from that end.
		return users.get(arg0);
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow list order rather than identifying a user.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final NearbyViewHolder holder;
		// The first bind inflates the layout and looks up all views once; later binds take the
		// holder back from the tag.
		if(convertView == null){
			holder = new NearbyViewHolder();
			convertView = LayoutInflater.from(context).inflate(2131494218, null);
			holder.avatar = (ImageView)convertView.findViewById(R.id.item_avatar_iv);
			holder.nameText = (TextView)convertView.findViewById(R.id.item_name_tv);
			holder.genderLayout = (RelativeLayout)convertView.findViewById(R.id.item_gender_layout);
			holder.ageText = (TextView)convertView.findViewById(R.id.item_age_tv);
			holder.avatarFrame = (FrameLayout)convertView.findViewById(R.id.fl_avatar_bkg);
			holder.pauseIcon = (ImageView)convertView.findViewById(R.id.item_voice_play_iv);
			holder.playIcon = (ImageView)convertView.findViewById(R.id.item_voice_play_gif_iv);
			holder.tagText = (TextView)convertView.findViewById(2131304544);
			holder.distanceText = (TextView)convertView.findViewById(R.id.distance_text);
			holder.contentLayout = (LinearLayout)convertView.findViewById(R.id.rl_content);
			holder.signText = (TextView)convertView.findViewById(R.id.item_sign_tv);
			holder.vipIcon = (ImageView)convertView.findViewById(R.id.iv_vip);
			holder.nobilityIcon = (ImageView) convertView.findViewById(R.id.iv_nobility);
			holder.decorIcon1 = (ImageView)convertView.findViewById(R.id.iv_head_icon1);
			holder.decorIcon2 = (ImageView)convertView.findViewById(R.id.iv_head_icon2);
			holder.decorIcon3 = (ImageView)convertView.findViewById(R.id.iv_head_icon3);
			holder.rightIcon = (ImageView)convertView.findViewById(R.id.right_icon);
			holder.leftIcon = (ImageView)convertView.findViewById(R.id.left_icon);
			holder.bottomLine = (TextView) convertView.findViewById(R.id.bottom_line);
			holder.followLayout = (LinearLayout)convertView.findViewById(R.id.item_follow_layout);
			holder.verifyIcon = (ImageView)convertView.findViewById(R.id.iv_user_is_attest);
			holder.followIcon = (ImageView)convertView.findViewById(R.id.item_follow_iv);
			holder.badgeIcon = (ImageView)convertView.findViewById(R.id.item_badge_iv);
			holder.badgeText = (TextView)convertView.findViewById(R.id.item_badge_tv);
			holder.voiceTimeText = (TextView)convertView.findViewById(R.id.item_voice_time_tv);
			holder.voiceLayout = (RelativeLayout)convertView.findViewById(R.id.item_voice_layout);

			ColorDrawable myGrid = new ColorDrawable(Color.parseColor("#ffffff"));
			ColorDrawable shapeHoloBlueLight = new ColorDrawable(Color.parseColor("#fff444"));
			// Each newly inflated row gets its own selector, built from a white drawable and a
			// #fff444 drawable.
			holder.contentLayout.setBackgroundDrawable(DrawableSelectors.createSelector(myGrid, shapeHoloBlueLight));
			convertView.setTag(holder);
		}else{
			holder = (NearbyViewHolder)convertView.getTag();
		}
		// Clears the recycled row's old picture before the new avatar loads or the placeholder is
		// set.
		holder.avatar.setImageBitmap(null);
		final UserBaseInfo user = getItem(position);
		if(null != user){
			// A new listener is set on every bind, so a click reports this row's user and position
			// rather than those of an earlier row that used the same view; the id check limits it
			// to the content layout, and code 102 is sent with a trailing 0.
			holder.contentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.getId() == R.id.rl_content && null != listener) {
						listener.callback(102,user,position,0);
					}
				}
			});
			// nLevel comes only from the avatar_verify flag: "0" gives 0 with the mark hidden, "1"
			// gives 1 with the mark shown, and any other value hides the mark and keeps 0. equals
			// is called directly on the flag, so it must not be null.
			int nLevel = 0;
			if(user.getAvatar_verify().equals("0")){nLevel = 0;holder.verifyIcon.setVisibility(View.GONE);}
			else if(user.getAvatar_verify().equals("1")){nLevel = 1;
				holder.verifyIcon.setVisibility(View.VISIBLE);
				holder.verifyIcon.setBackgroundResource(2131233105);}
			else 	holder.verifyIcon.setVisibility(View.GONE);

			// The user whose id is "8000" gets no distance text; every other user, including one
			// with an empty id, shows it.
			if (!StringParseUtil.isEmpty(user.getUserid()) && "8000".equals(user.getUserid()))
				holder.distanceText.setVisibility(View.GONE);
			else
				holder.distanceText.setVisibility(View.VISIBLE);

			//加载头像
			if (!StringParseUtil.isEmpty(user.getAvatar())) {
				holder.avatar.setBackgroundDrawable(null);
				ImageLoader.getInstance().displayImage(user.getAvatar(),
						holder.avatar, options);
			} else {
				// Without an avatar URL, the placeholder is set as the background instead of
				// starting a load.
				holder.avatar.setBackgroundResource(2131234661);
			}
			
			// The VIP mark and the three decoration icons are cleared and hidden on every bind,
			// and the name starts black, so a recycled row never keeps another user's icons before
			// the nobility-level calls below run.
			holder.nameText.setTextColor(Color.BLACK);
			holder.vipIcon.setVisibility(View.GONE);
			holder.decorIcon1.setImageBitmap(null);
			holder.decorIcon1.setVisibility(View.GONE);
			holder.nameText.setTextColor(Color.BLACK);
			holder.decorIcon2.setImageBitmap(null);
			holder.decorIcon2.setVisibility(View.GONE);
			holder.nameText.setTextColor(Color.BLACK);
			holder.decorIcon3.setImageBitmap(null);
			holder.decorIcon3.setVisibility(View.GONE);
			holder.nameText.setTextColor(Color.BLACK);
			// The max ems shrink as nLevel rises: 4 gives 8, above 4 gives 7, and anything lower
			// gives 10. A verified avatar with nLevel 1 therefore lets the name span 10 ems.
			if(nLevel == 4) holder.nameText.setMaxEms(8);
			else if(nLevel > 4) holder.nameText.setMaxEms(7);
			else holder.nameText.setMaxEms(10);
			CommonUtils.loadAvatarImage(context,holder.nobilityIcon, user.getNobility_level());
			CommonUtils.setTextColorForValue("#000000",holder.nameText, user.getNobility_level());

			//加载名称
			if(!StringParseUtil.isEmpty(user.getNickname())){
				holder.nameText.setText(user.getNickname());
			}else{
				holder.nameText.setText("");
			}
			// The badge icon is hidden for every user; for user "8000" the badge text is hidden as
			// well.
			holder.badgeIcon.setVisibility(View.GONE);
			if(!StringParseUtil.isEmpty(user.getUserid()) && "8000".equals(user.getUserid())){
				holder.badgeIcon.setVisibility(View.GONE);
				holder.badgeText.setVisibility(View.GONE);
			}

			//加载签名
			if(!StringParseUtil.isEmpty(user.getSigntext())){
				holder.signText.setText(user.getSigntext());
			}else{
				holder.signText.setText("");
			}
			//加载年龄
			if(!StringParseUtil.isEmpty(user.getAge())){
				holder.ageText.setText(user.getAge());
			}else{
				holder.ageText.setText("");
			}
			//加载距离
			if(!StringParseUtil.isEmpty(user.getDistance())){
				holder.distanceText.setText(user.getDistance());
	    	}else{
	    		holder.distanceText.setText("");
	    	}
			//加载性别
			if(!StringParseUtil.isEmpty(user.getGender())){
				// "1" and "2" each pick their own background, while "3" and an empty gender clear
				// it.
				if(user.getGender().equals("3")){
					holder.genderLayout.setBackgroundDrawable(null);
				}else if(user.getGender().equals("1")){
					holder.genderLayout.setBackgroundResource(2131235012);
				}else if(user.getGender().equals("2")){
					holder.genderLayout.setBackgroundResource(2131234845);
				}
			}else{
				holder.genderLayout.setBackgroundDrawable(null);
			}
		}
		
		//声音条长度
		if(!StringParseUtil.isEmpty(user.getSignsound())){
			holder.voiceLayout.setVisibility(View.VISIBLE);
			String length = user.getSignsoundtime();
			ViewGroup.LayoutParams layoutParams = holder.voiceLayout.getLayoutParams();
			// The width depends on the character count of the duration text. Null or fewer than 3
			// characters, such as "15", picks the first dimension; 3 or more, such as "120", picks
			// the second.
			layoutParams.width = context.getResources().getDimensionPixelSize( (length == null || length.length() < 3)? 2131165916 : 2131165911);
			holder.voiceLayout.setLayoutParams(layoutParams);
			if (!StringParseUtil.isEmpty(user.getSignsoundtime())) {
				holder.voiceTimeText.setVisibility(View.VISIBLE);
				// Appends two apostrophes to the duration, so "15" shows as 15''.
				holder.voiceTimeText.setText(user.getSignsoundtime() + "\'\'");
			}else{
				holder.voiceTimeText.setVisibility(View.GONE);
			}
		}else{
			holder.voiceLayout.setVisibility(View.GONE);
		}

		//我的关注标签
		if(!StringParseUtil.isEmpty(user.getIsfollowed())){
			// Only the exact value "1" shows the follow mark; an empty value or any other value
			// hides it.
			if (user.getIsfollowed().equals("1")) {
				holder.followLayout.setVisibility(View.VISIBLE);
				holder.followIcon.setBackgroundResource(2131234846);
			}else {
				holder.followLayout.setVisibility(View.GONE);
			}
		}else{
			holder.followLayout.setVisibility(View.GONE);
		}
		//声音条播放状态
		if (selectedPosition != -1) {
			if (selectedPosition == position) {
				if (animating) {
					holder.pauseIcon.setVisibility(View.GONE);
					holder.playIcon.setVisibility(View.VISIBLE);

					// A fresh drawable is fetched and started on each bind of the selected row
					// while animating; setOneShot(false) makes it loop instead of playing once.
					AnimationDrawable anim = (AnimationDrawable) ApplicationBase.instance.getResources().getDrawable(2131233559);
					anim.setOneShot(false);
					holder.playIcon.setBackgroundDrawable(anim);
					anim.start();
				} else {
					holder.pauseIcon.setVisibility(View.VISIBLE);
					holder.playIcon.setVisibility(View.GONE);
				}
			} else {
				holder.pauseIcon.setVisibility(View.VISIBLE);
				holder.playIcon.setVisibility(View.GONE);
			}
		}
		// The voice tap sends 101 when the animated play icon is visible on this row and 100
		// otherwise, so the code follows what the row shows at tap time rather than the adapter
		// fields; nothing is sent without a listener.
		holder.voiceLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.item_voice_layout) {
					if(null == listener){return;}
					if(holder.playIcon.getVisibility() == View.VISIBLE){
						listener.callback(101,user,position,0);
					}else{
						listener.callback(100,user,position,0);
					}
				}
			}
		});
		return convertView;
	}


	
	
	public class NearbyViewHolder {
		public ImageView       avatar;
		public TextView        nameText;
		public RelativeLayout  genderLayout;
		public TextView        ageText;
		public ImageView       pauseIcon;
		public ImageView       playIcon;
		public FrameLayout     avatarFrame;
		public TextView        distanceText;
		public TextView        tagText;
		public LinearLayout    contentLayout;
		public TextView        signText;
		public ImageView		  vipIcon;
		public ImageView		  nobilityIcon;
		public ImageView		  decorIcon1;
		public ImageView		  decorIcon2;
		public ImageView		  decorIcon3;
		public ImageView		  rightIcon;
		public ImageView		  leftIcon;
		public TextView       bottomLine;
		public LinearLayout   followLayout;
		public ImageView      verifyIcon;
		public ImageView      followIcon;
		public ImageView      badgeIcon;
		public TextView       badgeText;
		public TextView       voiceTimeText;
		public RelativeLayout voiceLayout;
	}
	

}
