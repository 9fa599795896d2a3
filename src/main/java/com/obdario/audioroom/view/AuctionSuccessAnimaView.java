/*
 * Plays a timed "auction success" scene built from an inflated layout. setData fills the avatars,
 * names and HTML caption, and stores the caption and randomKey in fields. It also stores, as a
 * Boolean tag on relationIconView, whether a relation icon URL was given. startAnimation then
 * schedules the stamp, caption, avatars, names and relation reveal on fixed delays, and finally
 * fires fastCallBack. The relation step and the final delay read state that setData leaves behind,
 * so setData is expected to run before startAnimation.
 */
package com.obdario.audioroom.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.control.util.StringUtil;
import com.rensavio.android.sdk.image.ImageLoaderUtil;
import com.rensavio.obdario.commonlibrary.utils.ContextUtil;
import com.rensavio.obdario.commonlibrary.utils.DensityUtil;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.AudioRoomSaleEndCmdBean;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.ViewReplacementSpan;
import com.opensource.svgaplayer.SVGACallback;

/**
 * Function: 拍卖成功动画
 */
public class AuctionSuccessAnimaView extends FrameLayout {
	/**
	 * Both caption views get the same text and relation highlight, but only contentTextView is
	 * faded and moved by the entrance sequence.
	 */
	private TextView contentTextView;
	private TextView contentTextAltView;
	private ImageView bidderAvatarView;
	private ImageView guestAvatarView;
	private TextView bidderNameView;
	private TextView guestNameView;
	private ImageView stampView;
	private RensaVioSVGAImageView witnessSvgView;
	private ImageView relationIconView;
	private RensaVioSVGAImageView relationSvgView;
	private FastCallBack fastCallBack;
    /**
     * Raw HTML caption kept so showContent can render it again after the relation animation; while
     * empty, showContent leaves the caption text alone.
     */
    private String content = "";
    /**
     * A non-empty value selects the SVGA relation animation at the 760 ms step and stretches the
     * final callback delay from 3000 to 4000 ms.
     */
    private String randomKey = "";



	/**
	 * All three constructors chain into the three-argument one, so every instance is inflated and
	 * initialized the same way.
	 */
	public AuctionSuccessAnimaView(@NonNull Context context) {
		this(context,null);
	}

	public AuctionSuccessAnimaView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs,0);
	}

	public AuctionSuccessAnimaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(2131495224, this);
		initViews();
		// The whole view starts hidden, and nothing in this class makes it visible again, so
		// whoever shows it must also set it VISIBLE.
		setVisibility(GONE);
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		// Children start GONE or transparent so the entrance animators can reveal each one from
		// its onAnimationStart. The names use alpha 0 instead of GONE, so they keep their layout
		// space while fading in.
		stampView = findViewById(2131304120);
		contentTextView = findViewById(R.id.tv_title_desc);
		bidderAvatarView = findViewById(2131300519);
		guestAvatarView = findViewById(2131302587);
		witnessSvgView = findViewById(2131301614);
		relationSvgView = findViewById(2131302455);
		bidderNameView = findViewById(2131300613);
		guestNameView = findViewById(2131302681);
		contentTextAltView = findViewById(2131297384);
		relationIconView = findViewById(2131302454);
		stampView.setVisibility(GONE);
		contentTextView.setVisibility(GONE);
		bidderAvatarView.setVisibility(GONE);
		guestAvatarView.setVisibility(GONE);
		relationIconView.setVisibility(GONE);
		relationSvgView.setVisibility(GONE);
		bidderNameView.setAlpha(0);
		guestNameView.setAlpha(0);

		// Both SVGA views play a single loop and keep their last frame after stopping or
		// detaching, since the clear flags are false.
		witnessSvgView.setInterceptDetachedFromWindow(true);
		witnessSvgView.setLoops(1);
		witnessSvgView.setClearsAfterDetached(false);
		witnessSvgView.setClearsAfterStop(false);
		witnessSvgView.h();
		relationSvgView.setInterceptDetachedFromWindow(true);
		relationSvgView.setLoops(1);
		relationSvgView.setClearsAfterDetached(false);
		relationSvgView.setClearsAfterStop(false);
		relationSvgView.h();
	}

	/**
	 * 高亮关系
	 */
	private void highlightRelation(TextView content, String relationName){
		// An empty relation name leaves the caption exactly as setData rendered it.
		if(StringUtil.isEmpty(relationName)){
			return;
		}
		// Only the plain characters are kept, so styling from Html.fromHtml is not carried into
		// the rebuilt text.
		String contentStr = content.getText().toString();
		if(contentStr.contains(relationName)){
			View relationLabelView = View.inflate(content.getContext(), 2131494075, null);
			TextView tvTips = relationLabelView.findViewById(R.id.tv_tips);
			tvTips.setText("???");
			ViewReplacementSpan relationSpan = new ViewReplacementSpan(relationLabelView);

			SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
			spanBuilder.append(contentStr);
			// Only the first occurrence is spanned. For example, in "A and B are friends" with
			// relation "friends", the start is 12 and the end is 12 + 7 = 19.
			int spanStartIdx = contentStr.indexOf(relationName);
			int spanEndIdx = contentStr.indexOf(relationName) + relationName.length();
			// The relation word is drawn as the inflated label view. EXCLUSIVE_EXCLUSIVE keeps
			// text inserted at either edge out of the span.
			spanBuilder.setSpan(relationSpan, spanStartIdx, spanEndIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			content.setText(spanBuilder);
		}
	}

	/**
	 * Runs when the relation SVGA finishes or fails to load. It swaps back to the static icon and
	 * re-renders the stored HTML, which replaces the highlighted span that setData built.
	 */
	private void showContent(){
		relationIconView.setVisibility(VISIBLE);
		relationSvgView.setVisibility(GONE);
		if(StringUtil.isNotEmpty(content)){
			contentTextView.setText(Html.fromHtml(content));
			contentTextAltView.setText(Html.fromHtml(content));
		}
	}

	/**
	 * Timeline from the call: at 0 ms the stamp and witness light start, at 320 ms the caption, at
	 * 480 ms the avatars, at 760 ms the names and relation, and at 3000 or 4000 ms the callback
	 * fires. Each posted step first rechecks the context. Nothing keeps or removes these
	 * runnables, so each call queues its own full set.
	 */
	private void playEntranceAnimation() {
		SvgaCacheManager.getInstance().loadSvgaWithFallback(getContext(), "jpcg_light_2", witnessSvgView,null);
		// 印章入场动画
		ObjectAnimator stampScaleXAnimator = ObjectAnimator.ofFloat(stampView, "scaleX", 0.6f, 1.25f, 1f);
		stampScaleXAnimator.setDuration(520);
		ObjectAnimator stampScaleYAnimator = ObjectAnimator.ofFloat(stampView, "scaleY", 0.6f, 1.25f, 1f);
		stampScaleYAnimator.setDuration(520);
		ObjectAnimator stampAlphaAnimator = ObjectAnimator.ofFloat(stampView, "alpha", 0f, 1f);
		stampAlphaAnimator.setDuration(360);
		stampScaleXAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		stampScaleYAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		stampAlphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		AnimatorSet stampEntranceAnimatorSet = new AnimatorSet();
		stampEntranceAnimatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				// The stamp becomes visible only when its animation actually starts, and only
				// while the context is still valid.
				if(ContextUtil.isContextInvalid(getContext())){
					return;
				}
				if(stampView!=null){
					stampView.setVisibility(VISIBLE);
				}
			}
			@Override
			public void onAnimationEnd(Animator animation) {}
			@Override
			public void onAnimationCancel(Animator animation) {}
			@Override
			public void onAnimationRepeat(Animator animation) {}
		});
		stampEntranceAnimatorSet.playTogether(stampScaleXAnimator, stampScaleYAnimator, stampAlphaAnimator);
		stampEntranceAnimatorSet.start();

		// 延迟出词
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(ContextUtil.isContextInvalid(getContext())){
					return;
				}
				// The caption rises from 12 dp below its resting place to 0 while fading in, both
				// over 160 ms.
				int toTop = DensityUtil.dpToPx(getContext(), 12);
				ObjectAnimator contentTranslateAnimator = ObjectAnimator.ofFloat(contentTextView, "translationY", toTop, 0f);
				contentTranslateAnimator.setDuration(160);
				ObjectAnimator contentAlphaAnimator = ObjectAnimator.ofFloat(contentTextView, "alpha", 0, 1f);
				contentAlphaAnimator.setDuration(160);
				AnimatorSet contentAnimator = new AnimatorSet();
				contentAnimator.playTogether(contentTranslateAnimator, contentAlphaAnimator);
				contentAnimator.addListener(new Animator.AnimatorListener() {
							@Override
							public void onAnimationStart(Animator animation) {
								contentTextView.setVisibility(VISIBLE);
							}
							@Override
							public void onAnimationEnd(Animator animation) {
							}
							@Override
							public void onAnimationCancel(Animator animation) {}
							@Override
							public void onAnimationRepeat(Animator animation) {}
						});
				contentAnimator.start();
			}
		}, 320);

		// 头像入场动画
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(ContextUtil.isContextInvalid(getContext())){
					return;
				}
				// The avatars slide in from opposite sides: the bidder from -40 dp and the guest
				// from +40 dp. Each moves over 480 ms but is fully opaque after 320 ms.
				int horizontalDistance = DensityUtil.dpToPx(getContext(), 40);
				// 竞拍者头像
				ObjectAnimator bidderTranslateXAnimator = ObjectAnimator.ofFloat(bidderAvatarView, "translationX", horizontalDistance*-1, 0f);
				bidderTranslateXAnimator.setDuration(480);
				ObjectAnimator bidderAlphaAnimator = ObjectAnimator.ofFloat(bidderAvatarView, "alpha", 0f, 1f);
				bidderAlphaAnimator.setDuration(320);
				AnimatorSet hammerLeftDownAnimator = new AnimatorSet();
				hammerLeftDownAnimator.playTogether(bidderTranslateXAnimator, bidderAlphaAnimator);
				hammerLeftDownAnimator.addListener(new Animator.AnimatorListener() {
							@Override
							public void onAnimationStart(Animator animation) {
								bidderAvatarView.setVisibility(VISIBLE);
							}
							@Override
							public void onAnimationEnd(Animator animation) {}
							@Override
							public void onAnimationCancel(Animator animation) {}
							@Override
							public void onAnimationRepeat(Animator animation) {}
						});
				hammerLeftDownAnimator.start();
				// 送拍者头像
				ObjectAnimator guestTranslateXAnimator = ObjectAnimator.ofFloat(guestAvatarView, "translationX", horizontalDistance*1, 0f);
				guestTranslateXAnimator.setDuration(480);
				ObjectAnimator guestAlphaAnimator = ObjectAnimator.ofFloat(guestAvatarView, "alpha", 0f, 1f);
				guestAlphaAnimator.setDuration(320);
				AnimatorSet hammerRightDownAnimator = new AnimatorSet();
				hammerRightDownAnimator.playTogether(guestTranslateXAnimator, guestAlphaAnimator);
				hammerRightDownAnimator.addListener(new Animator.AnimatorListener() {
							@Override
							public void onAnimationStart(Animator animation) {
								guestAvatarView.setVisibility(VISIBLE);
							}
							@Override
							public void onAnimationEnd(Animator animation) {}
							@Override
							public void onAnimationCancel(Animator animation) {}
							@Override
							public void onAnimationRepeat(Animator animation) {}
						});
				hammerRightDownAnimator.start();

			}
		}, 480);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(ContextUtil.isContextInvalid(getContext())){
					return;
				}
				// 左右名字
				ObjectAnimator nameLAlphaAnimator = ObjectAnimator.ofFloat(bidderNameView, "alpha", 0f, 1f);
				nameLAlphaAnimator.setDuration(200);
				nameLAlphaAnimator.start();
				ObjectAnimator nameRAlphaAnimator = ObjectAnimator.ofFloat(guestNameView, "alpha", 0f, 1f);
				nameRAlphaAnimator.setDuration(200);
				nameRAlphaAnimator.start();

				// 关系词
				if(relationIconView.getTag() instanceof Boolean && (boolean)relationIconView.getTag()){
					// With a randomKey, the relation SVGA plays in place of the icon. Both its
					// onFinished and the loader's onError lead to showContent, which brings the
					// icon back.
					if(StringUtil.isNotEmpty(randomKey)) {
						relationSvgView.setVisibility(VISIBLE);
						relationIconView.setVisibility(GONE);
						relationSvgView.setCallback(new SVGACallback() {
							@Override
							public void onStep(int frame, double percentage) {}
							@Override
							public void onRepeat() {}
							@Override
							public void onPause() {}
							@Override
							public void onFinished() {
								showContent();
							}
						});
						SvgaCacheManager.getInstance().loadSvgaWithCallback(getContext(), randomKey, relationSvgView, new SvgaCacheManager.SvgaLoadCallback() {
							@Override
							public void onError() {
								showContent();
							}
							@Override
							public void onSuccess() {}
						});
					} else{
						// Without a randomKey, the static relation icon simply fades in over 200
						// ms.
						ObjectAnimator bgAlphaAnimator = ObjectAnimator.ofFloat(relationIconView, "alpha", 0f, 1f);
						bgAlphaAnimator.setDuration(200);
						bgAlphaAnimator.addListener(new Animator.AnimatorListener() {
							@Override
							public void onAnimationStart(Animator animation) {
								relationIconView.setVisibility(VISIBLE);
							}
							@Override
							public void onAnimationEnd(Animator animation) {
							}
							@Override
							public void onAnimationCancel(Animator animation) {}
							@Override
							public void onAnimationRepeat(Animator animation) {}
						});
						bgAlphaAnimator.start();
					}
				}
			}
		}, 760);

		// 动画结束回调
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Reports code 0 with no data. The longer 4000 ms delay applies only when
				// randomKey is non-empty.
				if(ContextUtil.isContextInvalid(getContext())){
					return;
				}
				if(fastCallBack != null){
					fastCallBack.callback(0, null);
				}
			}
		}, StringUtil.isNotEmpty(randomKey) ? 4000 : 3000);
	}

	/**
	 * Only starts the timeline; it uses whatever setData stored last.
	 */
	public void startAnimation(){
		playEntranceAnimation();
	}

	public void setData(AudioRoomSaleEndCmdBean.WitnessAnimationBean witnessAnimationBean1) {

		// A null bean is ignored, and the previous data stays on screen.
		if(witnessAnimationBean1 == null){
			return;
		}

			// Each user block updates only when its userinfo is present, so a missing user keeps
			// the earlier avatar and name.
			if (witnessAnimationBean1.getBidder_userinfo() != null){
				CommonAudioRoomUserBean bidder_userinfo = witnessAnimationBean1.getBidder_userinfo();
				ImageLoaderUtil.getInstance().loadImage(getContext(), bidder_userinfo.getAvatar(), bidderAvatarView, 0);
				bidderNameView.setText(bidder_userinfo.getNickname());
			}
			if (witnessAnimationBean1.getGuest_userinfo() != null){
				CommonAudioRoomUserBean guest_userinfo = witnessAnimationBean1.getGuest_userinfo();
				ImageLoaderUtil.getInstance().loadImage(getContext(), guest_userinfo.getAvatar(), guestAvatarView, 0);
				guestNameView.setText(guest_userinfo.getNickname());
			}
			// Stored for showContent and for the relation step and the final delay in
			// playEntranceAnimation.
			content = witnessAnimationBean1.getContent();
			randomKey = witnessAnimationBean1.getRandom_key();
			contentTextView.setText(Html.fromHtml(StringUtil.nullToEmpty(witnessAnimationBean1.getContent())));
			contentTextAltView.setText(Html.fromHtml(StringUtil.nullToEmpty(witnessAnimationBean1.getContent())));
			// Highlighting must follow setText, because it reads the text just rendered.
			highlightRelation(contentTextView, witnessAnimationBean1.getRelation_name());
			highlightRelation(contentTextAltView, witnessAnimationBean1.getRelation_name());

		if (StringUtil.isNotEmpty(witnessAnimationBean1.getRelation_icon())) {
			// A Boolean tag is used as the flag that the 760 ms step reads.
			relationIconView.setTag(true);
			ImageLoaderUtil.getInstance().loadImage(getContext(), witnessAnimationBean1.getRelation_icon(), relationIconView, 0);
		} else {
			relationIconView.setTag(false);
		}
	}


	/**
	 * The callback is fired once per startAnimation, at the end of the timeline, unless the
	 * context has become invalid.
	 */
	public void setFastCallBack(FastCallBack fastCallBack) {
		this.fastCallBack = fastCallBack;
	}
}
