/*
 * Shows one seat as a frame, a stroked name and an avatar. setData shows the occupying user's
 * avatar, blurred with an icon when the user is anonymous, or the seat icon when no user id is
 * present. It records the user's avatar URL so that setAnonymous can later switch between the
 * blurred and plain avatar. Passing null hides the whole view.
 */
package com.obdario.audioroom.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdario.control.util.StringUtil;
import com.rensavio.android.sdk.image.ImageLoaderUtil;
import com.rensavio.obdario.commonlibrary.utils.DensityUtil;
import com.obdario.audioroom.model.AudioRoomEmperorBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.R;

/**
 * Function: 皇帝视图
 */
public class AudioRoomEmperorView extends RelativeLayout {

	private ImageView frameView;
	private ImageView avatarView;
	private StrokeTextView seatNameView;
	private ImageView anonymousIconView;
	/**
	 * Holds the occupant's avatar URL. It is empty when no user with an id occupies the seat, and
	 * setAnonymous relies on that.
	 */
	private String avatarUrl;

	public AudioRoomEmperorView(Context context) {
		super(context);
		initView(context);
	}

	public AudioRoomEmperorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AudioRoomEmperorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}


	private void initView(Context context) {
		LayoutInflater.from(context).inflate(2131495226, this);
		frameView = findViewById(2131298875);
		avatarView = findViewById(2131299297);
		seatNameView = findViewById(R.id.nickname_text);
		anonymousIconView = findViewById(2131303741);
	}

	/**
	 * 设置匿名状态
	 */
	public void setAnonymous(boolean isAnonymous){
		// With no occupant, the seat icon stays and anonymity changes are ignored.
		if(StringUtil.isEmpty(avatarUrl)){
			return;
		}
		if(isAnonymous){
			anonymousIconView.setVisibility(VISIBLE);
			ImageLoaderUtil.getInstance().loadBlurImage(getContext(), avatarUrl, avatarView, 25, 0);
		} else{
			anonymousIconView.setVisibility(GONE);
			ImageLoaderUtil.getInstance().loadAvatarImage(getContext(), avatarUrl, avatarView, 0);
		}
	}

	public void setData(AudioRoomEmperorBean audioRoomEmperorBean) {
		// Cleared first so that a URL from an earlier occupant cannot let setAnonymous cover a
		// now-empty seat's icon.
		avatarUrl = "";
		if(audioRoomEmperorBean != null){
			this.setVisibility(VISIBLE);
			ImageLoaderUtil.getInstance().loadImage(getContext(), audioRoomEmperorBean.getFrame_icon(), frameView, 0);
			// The name gets a #C51213 stroke 0.67 dp wide, converted to pixels.
			seatNameView.setStroke(Color.parseColor("#C51213"), DensityUtil.dpToPxFloat(ApplicationBase.instance, 0.67F));
			seatNameView.setText(audioRoomEmperorBean.getSeat_name());
			if(audioRoomEmperorBean.getUserinfo() != null && StringUtil.isNotEmpty(audioRoomEmperorBean.getUserinfo().getUserid())){
				// Anonymity arrives as the string "1"; any other value, including null, shows the
				// plain avatar.
				if("1".equals(audioRoomEmperorBean.getUserinfo().getAnonymous())){
					anonymousIconView.setVisibility(VISIBLE);
					ImageLoaderUtil.getInstance().loadBlurImage(getContext(), audioRoomEmperorBean.getUserinfo().getAvatar(), avatarView, 25, 0);
				} else{
					anonymousIconView.setVisibility(GONE);
					ImageLoaderUtil.getInstance().loadAvatarImage(getContext(), audioRoomEmperorBean.getUserinfo().getAvatar(), avatarView, 0);
				}
				avatarUrl = audioRoomEmperorBean.getUserinfo().getAvatar();
			} else{
				// An empty seat shows the seat icon and never the anonymous marker.
				ImageLoaderUtil.getInstance().loadImage(getContext(), audioRoomEmperorBean.getSeat_icon(), avatarView, 0);
				anonymousIconView.setVisibility(GONE);
			}
		} else{
			this.setVisibility(GONE);
		}
	}
}
