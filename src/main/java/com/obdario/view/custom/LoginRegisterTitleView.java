/*
 * The title bar for login and registration screens, holding a logo text, main title, right-side
 * text, top title and a left back icon. Its back icon handles navigation by checking which
 * activity hosts the view. Setters pass text through nullToEmpty so a null shows as empty. The top
 * title and right text views are exposed for callers to change.
 */
package com.obdario.view.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.common.util.StringUtil2;
import com.obdario.login.activity.LoginActivity;
import com.obdario.login.activity.UserDetailActivity;
import com.obdario.login.activity.UserDetailActivity2;
import com.obdario.login.activity.UserDetailActivity5;

import tech.sud.gip.SudGIPWrapper.R;

/**
 * 登录注册页面标题
 */
public class LoginRegisterTitleView extends FrameLayout implements View.OnClickListener{

	private TextView top_title_tv;
	private TextView logoView;
	/** 主标题 */
	private TextView titleView;
	/** 主题右侧文字 */
	private TextView rightView;
	private ImageView leftIcon;

	public LoginRegisterTitleView(Context context) {
		this(context, null);
	}

	public LoginRegisterTitleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoginRegisterTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(2131494801, this);
		initViews();
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		logoView = (TextView) findViewById(2131304842);
		titleView = (TextView) findViewById(R.id.tv_title);
		rightView = (TextView) findViewById(R.id.tv_right);
		leftIcon =  (ImageView) findViewById(R.id.iv_left);
		// Only the left icon gets a click listener, so onClick handles just this one id.
		leftIcon.setOnClickListener(this);
		top_title_tv = (TextView) findViewById(2131304243);
	}


	public TextView getTop_title_tv() {
		return top_title_tv;
	}

	public TextView getTv_right() {
		return rightView;
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_left) {
			// Nothing happens if the view's context is not an Activity, for example if it is
			// wrapped in a ContextWrapper.
			if(getContext() instanceof  Activity) {
				Activity activity = (Activity) getContext();
				// The first matching activity type decides. UserDetailActivity returns to
				// LoginActivity, the two other detail screens show their exit dialog instead of
				// closing, and LoginActivity or any other activity simply finishes.
				if (getContext() instanceof  UserDetailActivity){
					activity.startActivity(new Intent(activity, LoginActivity.class));
					activity.finish();
				}else if (getContext() instanceof LoginActivity){
					activity.finish();
				} else if (getContext() instanceof  UserDetailActivity2){
					((UserDetailActivity2) getContext()).showExitDialog();
				}else if (getContext() instanceof UserDetailActivity5){
					((UserDetailActivity5) getContext()).showExitDialog();
				}else {
					activity.finish();
				}
			}
		}
	}

	public void setLogo(String logo) {
		// A null logo is shown as empty text.
		logoView.setText(StringUtil2.nullToEmpty(logo));
	}

	public void setTitle(String title) {
		titleView.setText(StringUtil2.nullToEmpty(title));
	}

	public void setLoginType(int type) {

	}

	/**
	 * Takes a View visibility constant such as VISIBLE or GONE.
	 */
	public void setIv_leftVisible(int visibility){
		leftIcon.setVisibility(visibility);
	}
}
