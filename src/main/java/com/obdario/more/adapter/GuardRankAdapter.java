/*
 * Binds a ranked list of guard entries to rows, one UserGuardInfo per position. getView inflates a
 * row once, keeps its views in a GuardViewHolder stored as the row's tag, and then fills the
 * keyword, friendliness, nickname, avatar and rank badge. The avatar goes through
 * bindAnonymousAvatar. It compares the guard's userid with the signed-in userid read from
 * SharePreferenceHelp, so an anonymous guard sees their own avatar normally while everyone else
 * sees it blurred and masked. Asynchronous loads check the avatar view's tag and drop results that
 * arrive after the row has been reused for another guard.
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.common.view.RoundImageView;
import com.obdario.common.display.RoundedBitmapDisplayer2;
import com.obdario.common.util.BitmapUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

public class GuardRankAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Replaced by the constructor's list. The adapter keeps the caller's reference, so changes to
	 * that list show up through getCount and getItem.
	 */
	private List<UserGuardInfo> guards = new ArrayList<UserGuardInfo>();
	/**
	 * Options for avatars shown directly in a view. They are rounded by RoundedBitmapDisplayer2,
	 * cached in memory and on disk, and use the same placeholder drawable while loading and on
	 * failure.
	 */
	private DisplayImageOptions anonymousOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(2131234659) // 伪图片
			.showImageOnFail(2131234659)
			.cacheInMemory(true).cacheOnDisc(true)
			.displayer(new RoundedBitmapDisplayer2())
			.imageScaleType(ImageScaleType.EXACTLY).build();
	/**
	 * Options with no displayer. They are used only with loadImage, so the listener receives the
	 * plain bitmap to blur and gray before it is shown.
	 */
	private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(2131234659) // 伪图片
			.showImageOnFail(2131234659)
			.cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY).build();

	public GuardRankAdapter(Context context, List<UserGuardInfo> guards) {
		this.context = context;
		this.guards = guards;
	}

	@Override
	public UserGuardInfo getItem(int position) {
		return guards.get(position);
	}

	/**
	 * Sets the avatar, frame, angel mark and anonymity mark for one guard. getAnonymity must not
	 * be null, since equals is called on it. The guard is stored as the avatar's tag first so the
	 * load callback below can tell whether the view still belongs to this guard.
	 */
	public void bindAnonymousAvatar(final UserGuardInfo guard, final ImageView avatar, final ImageView roundAvatar, final ImageView angelIcon, final ImageView anonymousIcon) {
		avatar.setTag(guard);
		if (guard.getAnonymity().equals("1")) {//隐身人
			angelIcon.setVisibility(View.VISIBLE);//天使标识
			roundAvatar.setVisibility(View.VISIBLE);
			anonymousIcon.setVisibility(View.VISIBLE);
			// The anonymous guard is the signed-in user. The real avatar is shown and only the
			// anonymity mark stays visible; the angel mark and frame are hidden again.
			if (guard.getUserid().equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))) {//如果是自己
				ImageLoader.getInstance().displayImage(guard.getAvatar(), avatar, anonymousOptions);//正常显示自己头像
				angelIcon.setVisibility(View.GONE);//隐藏天使标识
				roundAvatar.setVisibility(View.GONE);//隐藏边框
				anonymousIcon.setBackgroundResource(2131236970);//显示隐身人标识
			} else {//别人
				angelIcon.setImageResource(2131235392);//天使隐身人标识
				// Cancels any display task pending on this view, including the one getView starts
				// just before calling here. A late unblurred image then cannot replace the blurred
				// one.
				ImageLoader.getInstance().cancelDisplayTask(avatar);
				ImageLoader.getInstance().loadImage(guard.getAvatar(), avatarOptions, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String s, View view) {

					}

					@Override
					public void onLoadingFailed(String s, View view, FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String s, View view, Bitmap bitmap) {
						// Compares by reference with the captured guard. If the row was rebound to
						// another guard, or getView cleared the tag for a blank avatar, the bitmap
						// is dropped.
						if (avatar.getTag() == guard) {
							// Blurs with radius 35 and then converts to grayscale, so other users
							// see only a blurred gray image of an anonymous guard.
							avatar.setImageBitmap(BitmapUtils.toGrayscale(BitmapUtils.blurBitmap(ApplicationBase.instance, bitmap, 35)));
						}
					}

					@Override
					public void onLoadingCancelled(String s, View view) {

					}
				});
			}
		} else {//不是隐身人
			// Non-anonymous guards reset all three overlays, which a recycled row may still show
			// from an anonymous guard.
			anonymousIcon.setVisibility(View.GONE);
			roundAvatar.setVisibility(View.GONE);
			angelIcon.setVisibility(View.GONE);//隐藏天使标识
			//正常显示头像
			ImageLoader.getInstance().displayImage(guard.getAvatar(), avatar, anonymousOptions);
		}
	}

	@Override
	public int getCount() {
		return guards.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final GuardViewHolder holder;
		View row = convertView;
		if (row == null) {
			holder = new GuardViewHolder();
			LayoutInflater inflater= LayoutInflater.from(context);
			row = inflater.inflate(2131494706, null);
			holder.rankLayout= (LinearLayout) row.findViewById(R.id.rank_layout);
			holder.itemLayout = (RelativeLayout) row
					.findViewById(2131298070);
			holder.avatarImage = (ImageView) row
					.findViewById(R.id.img_user_guard_head);
			holder.roundAvatar=(RoundImageView)row.findViewById(R.id.img_user_guard_head_shadow);
			holder.rankText = (TextView) row.findViewById(R.id.img_user_guard_icon);
			holder.keywordText = (TextView) row.findViewById(2131305369);
			holder.friendlyText = (TextView) row.findViewById(R.id.friendly_text);
			holder.angelIcon = (ImageView) row.findViewById(R.id.img_user_guard_head_mask);
			holder.nicknameText = (TextView) row
					.findViewById(2131305368);
			holder.anonymousIcon = (ImageView) row
					.findViewById(R.id.img_user_guard_head_mask2);
			row.setTag(holder);
		} else {
			holder= (GuardViewHolder) row.getTag();
		}

		UserGuardInfo guard=getItem(position);
		if (guard != null) {

			// Alternates row backgrounds by position parity. Positions 0, 2 and 4 take the first
			// resource; positions 1, 3 and 5 take the second.
			if (position % 2 == 0) {
				holder.rankLayout.setBackgroundResource(2131234552);
			} else {
				holder.rankLayout.setBackgroundResource(2131232622);
			}

			//关键词
			holder.keywordText.setText(guard.getK_word());

			//好感度
			holder.friendlyText.setText(guard.getFriendly());

			//昵称
			if(guard.getAnonymity().equals("1")&&!SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(guard.getUserid())){
				// Anonymous guards seen by anyone but themselves get a fixed placeholder name in
				// purple. Every other case shows the real nickname in black, which also resets the
				// colour of a recycled row.
				holder.nicknameText.setText("神秘人");
				holder.nicknameText.setTextColor(Color.parseColor("#b785ea"));
			}else{
				holder.nicknameText.setText(guard.getNickname());
				holder.nicknameText.setTextColor(Color.parseColor("#000000"));
			}

			//头像
			if (!StringParseUtil.isBlankOrNullText(guard.getAvatar())) {
				// Starts a plain load first. bindAnonymousAvatar then either repeats it with the
				// same options or cancels it in favour of the blurred load.
				ImageLoader.getInstance().displayImage(guard.getAvatar(), holder.avatarImage, anonymousOptions);
				bindAnonymousAvatar(guard, holder.avatarImage,holder.roundAvatar, holder.angelIcon, holder.anonymousIcon);
			} else {
				// Blank avatar. Pending loads are cancelled and the tag is cleared, so any
				// callback from an earlier load fails its tag check. The placeholder is then shown
				// as the background with all overlays hidden.
				ImageLoader.getInstance().cancelDisplayTask(holder.avatarImage);
				holder.avatarImage.setTag(null);
				holder.avatarImage.setImageDrawable(null);
				holder.avatarImage.setBackgroundResource(2131234659);
				holder.angelIcon.setVisibility(View.GONE);
				holder.roundAvatar.setVisibility(View.GONE);
				holder.anonymousIcon.setVisibility(View.GONE);
			}

			//排名
			if (position == 0) {
				// Rank badges work as follows. Position 0 picks one of two icons by is_angel, and
				// positions 1 and 2 each have their own icon. Positions 3 to 9 show a numbered
				// background, and from 10 on there is no badge. getIs_angel must not be null.
				if (guard.getIs_angel().equals("1")) {
					holder.rankText.setBackgroundResource(2131234729);
				} else {
					holder.rankText.setBackgroundResource(2131234730);
				}
				holder.rankText.setText("");
			} else if (position == 1) {
				holder.rankText.setBackgroundResource(2131234736);
				holder.rankText.setText("");
			} else if (position == 2) {
				holder.rankText.setBackgroundResource(2131234734);
				holder.rankText.setText("");
			} else if (position < 10) {
				holder.rankText.setBackgroundResource(2131234688);
				// Shows the 1-based rank; for example, position 3 displays "4".
				holder.rankText.setText(position+1 + "");
			} else {
				// Resource 0 removes the background, so a recycled top-ten row loses its badge.
				holder.rankText.setBackgroundResource(0);
				holder.rankText.setText("");
			}
		}
		return row;
	}

	/**
	 * Caches a row's views so that findViewById runs only when the row is first inflated.
	 */
	public class GuardViewHolder {
		LinearLayout rankLayout;
		RelativeLayout itemLayout;
		ImageView avatarImage;
		TextView rankText;
		TextView keywordText;
		TextView friendlyText;
		ImageView angelIcon;
		TextView nicknameText;
		ImageView anonymousIcon;
		public RoundImageView roundAvatar;
	}

}
