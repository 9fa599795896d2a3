/*
 * A FrameLayout widget that shows an accost bubble and sends an accost when its button is tapped.
 * A tap passes a network check, an empty-userId check and a self check, then either calls the
 * listener at once or starts an AccostAsyncTask with this view as the TaskCallback. The result
 * comes back in onTaskResult, which compares the locally stored coin balance with the price and
 * either opens the recharge dialog or plays the flag animation and notifies the listener. The flag
 * animation moves flyIcon into the parent RelativeLayout. hideWithAnimation shrinks the bubble and
 * then calls showWithAnimation, which restores its look and grows it back.
 */
package com.obdario.dynamic.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.obdario.control.init.PreferenceUtil;
import com.obdario.control.util.ToastUtil;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.luck.picture.lib.R;
import com.obdario.common.asynctask.AccostAsyncTask;
import com.obdario.common.util.ConvertUtil;
import com.obdario.common.util.DisplayUtil;
import com.obdario.common.util.RechargeDialogHelper;
import com.obdario.config.ConfigManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.utils.FrameAnimUtil;
import com.obdario.network.util.NetworkUtil;
import com.obdario.control.task.TaskCallback;

import java.util.Map;

/**
 * CustomView（自定义View）
 */
public class AccostAnimViewDynamic extends FrameLayout implements View.OnClickListener, TaskCallback {
	/**
	 * The constructor replaces this default with the configured text, which showWithAnimation puts
	 * back on the label when userId is the current user's own id.
	 */
	private String accostText = "搭讪";//搭讪文字
	private TextView accostLabel;//搭讪文字视图

	/**
	 * Position of accostIcon in the parent's coordinates: the icon's offset inside this view plus
	 * this view's offset in its parent. For example, icon left 10 and view left 100 give 110,
	 * which becomes the flying icon's left margin.
	 */
	private int iconStartX;
	private int iconStartY;

	private ViewGroup accostButton;
	private OnAccostClickListener accostListener;
	private String userId;
	/**
	 * Sent as the fourth request argument to AccostAsyncTask; it stays "nearlist" unless
	 * setAccostComeFrom changes it.
	 */
	private String accostComeFrom = "nearlist";

	private boolean directCallback;//是否直接回调监听器 true-是 false-否
	boolean animating;

	private ImageView backgroundIcon;
	ImageView accostIcon;
	ImageView flyIcon;

	/**
	 * 直接new搭讪气泡时调用
	 * @param context
	 */
	public AccostAnimViewDynamic(@NonNull Context context) {
		this(context, null);
	}

	/**
	 * 在布局文件中添加搭讪气泡时调用
	 * @param context
	 * @param attrs
	 */
	public AccostAnimViewDynamic(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AccostAnimViewDynamic(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The layout is inflated with this view as its root, and this must happen before the
		// findViewById calls below, because every child view comes from it.
		LayoutInflater.from(context).inflate(2131492895, this);
		accostText = ConfigManager.getInstance().getAccostText();//设置搭讪文字
		accostLabel = findViewById(2131301016);//搭讪文字
		accostIcon = findViewById(2131297912);//气泡视图
		accostButton = findViewById(2131300399);//搭讪按钮
		flyIcon = findViewById(2131297913);//点击之后的小旗子
		backgroundIcon = findViewById(2131297970);//气泡外层背景视图
		// Only the button gets this listener, which is why onClick checks for the button's id.
		accostButton.setOnClickListener(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void onClick(View v) {
		if (2131300399 == v.getId()) {//如果是搭讪按钮按下
			// The network is checked first, so when offline no self check, request or callback
			// happens; the user only sees a toast.
			if (!NetworkUtil.isNetworkAvailable()) {//判断网络连接是否正常
				ToastUtil.show("网络异常，请检查网络");
				return;
			}
			// A null or empty userId makes the tap do nothing.
			if (!TextUtils.isEmpty(userId)) {//如果用户id不为空
				boolean filterSelf = false;
				// Tapping on one's own id still plays the flag animation and shows a toast, with
				// the wording chosen by greeting mode, but returns before any request or callback.
				if (AppSession.getInstance().getUserId().equals(this.userId)) {//判断该用户id是否为自己的id，如果是就过滤掉
					filterSelf = true;
					startFlyAnimation();
					if (ConfigManager.getInstance().isGreetingMode()) {//根据配置显示不同的提示文案
						ToastUtil.show("亲，不能给自己打招呼喔");
					} else {
						ToastUtil.show("亲，不能搭讪自己喔");
					}
				}
				if (filterSelf) {//如果是自己的id则过滤掉
					return;
				}
				// When directCallback is set, the listener gets a null AccostInfo and no request
				// is sent. Otherwise the task's reply arrives in onTaskResult; its arguments are
				// userId, two empty strings and accostComeFrom, in that order.
				if (directCallback) {
					if (this.accostListener != null) {
						this.accostListener.onAccostClick(this, null);
					}
				} else {//发送搭讪请求
					new AccostAsyncTask(this).executeTask(new String[]{userId, "", "", accostComeFrom});
				}
			}
		}
	}

	public void setAccostComeFrom(String accostComeFrom) {
		this.accostComeFrom = accostComeFrom;
	}

	int curPosition = -1;
	public void setCurPosition(int position) {
		curPosition = position;
	}

	/**
	 * 设置搭讪点击监听器
	 * @param accostListener 监听器
	 */
	public void setOnAccostClickListener(OnAccostClickListener accostListener) {
		this.accostListener = accostListener;
	}

	/**
	 * 设置搭讪气泡用户ID
	 * @param userId 用户id
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * 启动小旗子飞行的动画
	 */
	private void startFlyAnimation() {
		// Runs only when the parent is a RelativeLayout and directCallback is false, because the
		// flag is placed with RelativeLayout margins. In any other case nothing changes.
		if (getParent() instanceof RelativeLayout && !directCallback) {
			accostLabel.setTextColor(getResources().getColor(R.color.white));
			backgroundIcon.setBackgroundResource(2131235649);
			int left = accostIcon.getLeft();
			iconStartX = left + getLeft();
			int top = accostIcon.getTop();
			iconStartY = top + getTop();
			// A view can have only one parent, and addView throws IllegalStateException for a
			// child that is still attached, so the flag is detached first.
			if (flyIcon.getParent() != null) {
				((ViewGroup) flyIcon.getParent()).removeView(flyIcon);
			}
			// The flag is 23 by 47 dp, converted to pixels, and its margins put it exactly over
			// accostIcon's spot.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(ApplicationBase.appContext, 23), DisplayUtil.dip2px(ApplicationBase.appContext, 47));
			layoutParams.leftMargin = iconStartX;
			layoutParams.topMargin = iconStartY;
			flyIcon.setLayoutParams(layoutParams);
			((ViewGroup) getParent()).addView(flyIcon);
			// The bubble icon is hidden so only the flying copy shows; showWithAnimation makes it
			// visible again.
			accostIcon.setVisibility(View.INVISIBLE);
			FrameAnimUtil.play(2131230916, flyIcon, null, new FlyAnimListener(this));
			flyIcon.setImageResource(2131230916);
		}
	}

	/**
	 * 搭讪请求的回调
	 *
	 * @param operation
	 * @param params
	 */
	@Override
	public void onTaskResult(int operation, Map<String, Object> params) {
		// The result is read from the "accostInfo" key; when it is missing or null, nothing
		// happens.
		AccostInfo accostInfo = (AccostInfo) params.get("accostInfo");
		if (accostInfo != null) {
			// The recharge dialog needs a FragmentActivity, so with any other context the result
			// is dropped.
			if (getContext() instanceof FragmentActivity) {
				long availCoin = ConvertUtil.toLong(PreferenceUtil.getString("goldcoin", "0"));//本地记录的可用云豆数量
				long price = ConvertUtil.toLong(accostInfo.getGift_info().getPrice());//搭讪价格
				// The check is strictly less-than: a balance of 5 against a price of 10 opens the
				// dialog, while a balance of 10 against 10 goes ahead.
				if (availCoin < price) {//记录的可用数量小于单次搭讪价格
					RechargeDialogHelper.showRechargeDialog((FragmentActivity) getContext(), "");//显示弹窗提示充值
				} else {//立即搭讪
					// The animation starts before the listener runs.
					startFlyAnimation();
					//执行搭讪点击回调方法
					if (this.accostListener != null) {
						this.accostListener.onAccostClick(this, accostInfo);
					}
				}
			}
		}
	}

	public void setOnWindowListener(OnWindowListener listener) {

	}

	/**
	 * 搭讪点击监听
	 */
	public interface OnAccostClickListener {
		/**
		 * accostInfo is null on the direct-callback path and non-null when the call comes from
		 * onTaskResult.
		 */
		public void onAccostClick(AccostAnimViewDynamic accostAnimViewDynamic, AccostInfo accostInfo);
	}

	public interface OnWindowListener {
	}

	/**
	 * 隐藏气泡视图动画
	 */
	final void hideWithAnimation() {
		// Shrinks both axes from 1 to 0 together over 200 ms; its end listener always calls
		// showWithAnimation, so a hide is always followed by a show.
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 0.0f).setDuration(200);
		ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 0.0f).setDuration(200);
		set.play(objectAnimator1).with(objectAnimator2);
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animator) {
				super.onAnimationEnd(animator);
				showWithAnimation();
			}
		});
		set.start();
	}

	/**
	 * 恢复气泡状态并播放显示动画
	 */
	void showWithAnimation() {
		backgroundIcon.setBackgroundResource(2131231036);
		accostLabel.setTextColor(getResources().getColor(2131099677));
		// When userId is another user's id, the label reads "私信" with its icon; when it is the
		// current user's own id, the configured accost text and icon come back.
		if (!AppSession.getInstance().getUserId().equals(userId)) {
			accostLabel.setText("私信");
			accostIcon.setImageResource(2131232867);
		} else {
			accostLabel.setText(accostText);
			accostIcon.setImageResource(2131231907);
		}
		backgroundIcon.setBackgroundResource(2131231036);
		accostLabel.setTextColor(getResources().getColor(2131099677));
		accostIcon.setVisibility(View.VISIBLE);
		// Grows both axes from 0 to 1 over 200 ms, undoing the scale left by hideWithAnimation.
		ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(this, "scaleX", 0.0f, 1.0f).setDuration(200);
		ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(this, "scaleY", 0.0f, 1.0f).setDuration(200);
		AnimatorSet set = new AnimatorSet();
		set.play(objectAnimator1).with(objectAnimator2);
		set.addListener(new ShowAnimListener(this));
		set.start();
	}

	/**
	 * 移除飞行的小旗子
	 */
	void removeFlyIcon() {
		// The image is cleared before the view is detached. The parent check skips removal when
		// flyIcon is already detached, so calling this twice does nothing more.
		flyIcon.setImageResource(0);
		if (flyIcon.getParent() != null) {
			((ViewGroup) flyIcon.getParent()).removeView(flyIcon);
		}
	}

}
