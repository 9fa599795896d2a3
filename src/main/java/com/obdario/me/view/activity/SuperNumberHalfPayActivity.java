/*
 * Drives a half-screen purchase sheet with three modes: tab 1 buys a number for the user, tab 2
 * gives it to another user, and tab 3 shows two new numbers that can be swapped. onCreate reads
 * order parameters from the intent and binds the views. The sheet is then filled from a bean
 * passed in the intent, or by a presenter request whose callbacks showPayData, showPayResult and
 * showError come back here. bindPayResult copies server fields into views and picks the starting
 * tab, and updateTabs redraws visibility from selectedTab, showTab, showExchange and the swappable
 * number fields. The pay button runs canPay, an optional confirm popup and then doPay; a
 * successful result notifies listeners, may send a chat message to the recipient, and closes the
 * sheet with a slide-out animation.
 */
package com.obdario.me.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.CategoryUtils;
import com.obdario.R;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.entity.SuperNumberMessage;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.me.model.bean.SuperNumberDoPayBean;
import com.obdario.me.model.bean.SuperNumberPayDataBean;
import com.obdario.me.model.result.SuperNumberPayMessageResult;
import com.obdario.me.model.result.SuperNumberPayResult;
import com.obdario.me.presenter.SuperNumberPayView;
import com.obdario.me.presenter.SuperNumberPresenter;
import com.obdario.me.presenter.SuperNumberView;
import com.obdario.threestone.model.SuperNumberPublishBean;

/**
 * 超级号半屏购买页面
 */
public class SuperNumberHalfPayActivity extends SuperNumberBaseActivity implements SuperNumberPayView {

	/**
	 * Request code for the friend picker; onActivityResult ignores results carrying any other
	 * code.
	 */
	private static final int REQUEST_PICK_FRIEND = 1000;
	/**
	 * Scene value handed to DialogButtonHandler.showDialog when the confirm popup is shown.
	 */
	private static final int WARNING_DIALOG_SCENE = 5;

	/**
	 * Assigned only through setPresenter; doPay, loadPayData and onDestroy each null-check it, so
	 * an unset presenter turns those calls into no-ops.
	 */
	private SuperNumberView presenter;
	/**
	 * Last server result bound by bindPayResult; it stays null until then, and the pay and
	 * rights-tips clicks ignore taps while it is null.
	 */
	private SuperNumberPayResult payResult;

	/**
	 * Root of the sheet; its tag also serves as the exit-animation flag read in finish.
	 */
	private View contentView;
	private TextView pageTitleText;

	/**
	 * Its background drawable is switched by updateTabs to match the current tab and showTab.
	 */
	private View tabBackgroundView;
	private TextView leftTabTitleText;
	private TextView rightTabTitleText;
	private View tabOneLayout;
	private View tabTwoLayout;
	private View tabTwoUsernameLayout;
	private View tabTwoAltLayout;
	private View tabThreeLayout;
	private View tabThreeHintLayout;
	private View tabOneExtraLayout;
	private View tabOneHintLayout;
	private View exchangeButtonView;
	private View dividerView;

	private LinearLayout expirationLayout;
	private TextView expirationTitleText;
	private TextView expirationDescText;

	private TextView usernameTitleText;
	private TextView usernameText;
	private TextView newUsernameTitleText;
	private TextView newUsernameText;
	private ImageView usernameIconView;
	private ImageView newUsernameIconView;

	private TextView giveUserNameText;
	private TextView giveUserHintText;
	private ImageView giveAvatarView;
	private ImageView giveHintIcon;
	private TextView giveUsernameTitleText;

	private TextView cpNewUsernameTitleText;
	private TextView newUsernameValueText;
	private TextView exchangeText;

	private ViewGroup payButtonLayout;
	private TextView payButtonText;
	private RensaVioEmojiTextView rightsTipsText;
	private RensaVioEmojiTextView bottomTipsText;
	private FaceGifHelper tipsHelper;

	private ImageView cornerMarkView;
	private RensaVioEmojiTextView buttonDescText;

	/**
	 * The four fields below are filled only when number_info carries a cp_new_username, and the
	 * exchange button swaps them pairwise.
	 */
	private String newUsername;
	private String cpNewUsername;
	private String newUsernameIconUrl;
	private String cpNewUsernameIconUrl;

	/**
	 * 1, 2 or 3 for the three modes; updateTabs does nothing for any other value.
	 */
	private int selectedTab = 1;
	/**
	 * Recipient id; an empty string means none is chosen, and canPay blocks tabs 2 and 3 in that
	 * state.
	 */
	private String targetUserId = "";
	/**
	 * Set false only when the server sends exactly "0"; any other value, including null, keeps the
	 * tab titles shown.
	 */
	private boolean showTab = true;
	private boolean showExchange = true;
	/**
	 * Set by showGiftUser; once true, openFriendPicker refuses to open, so a recipient supplied by
	 * the server or intent cannot be replaced.
	 */
	private boolean giftUserSelected = false;

	/**
	 * Supplies the day count for doPay; while it is null, both doPay and the pay click do nothing.
	 */
	private SuperNumberPayResult.PayButtonExtBean payButtonExt;
	/**
	 * Popup template that may hold {gold} and {month} placeholders, filled on each pay tap.
	 */
	private String popupContent;

	/**
	 * Read from the intent in onCreate; orderData may be extended there with give_userid and scene
	 * parameters.
	 */
	private String orderId;
	private String giveUserId3;
	private String orderData;
	private String intentScene;

	/**
	 * Tabs 2 and 3 require a chosen recipient; without one, the server's give_tips text is toasted
	 * (once a result is loaded) and false is returned. Tab 1 always passes.
	 */
	private boolean canPay() {
		if ((selectedTab == 2 || selectedTab == 3) && StringUtils2.isEmpty(targetUserId)) {
			if (payResult != null) {
				ToastUtils.showToast(payResult.getGive_tips());
			}
			return false;
		}
		return true;
	}

	/**
	 * The picked friend comes back through onActivityResult under REQUEST_PICK_FRIEND.
	 */
	private void openFriendPicker() {
		if (giftUserSelected) {
			return;
		}
		Intent intent = new Intent(this, FriendsActivity.class);
		intent.putExtra("FRIEND_MODE", 2);
		startActivityForResult(intent, REQUEST_PICK_FRIEND);
	}

	/**
	 * Starting tab: 1 by default, 2 when default_select_tab is "1", and 3 whenever number_info has
	 * a cp_new_username, which overrides both. For example, "1" plus a cp name gives tab 3.
	 * updateTabs runs only when number_info is present, so without it selectedTab changes with no
	 * redraw.
	 */
	private void bindPayResult(SuperNumberPayResult data) {
		payResult = data;
		pageTitleText.setText(data.getPage_title());
		leftTabTitleText.setText(data.getLeft_title());
		rightTabTitleText.setText(data.getRight_title());

		SuperNumberPayResult.NumberInfo numberInfo = data.getNumber_info();

		// Example: show_tab "0" gives showTab false; "1" or null gives true.
		showTab = !"0".equals(data.getShow_tab());
		showExchange = !"0".equals(data.getShow_exchange_cp());
		selectedTab = 1;
		if ("1".equals(data.getDefault_select_tab())) {
			selectedTab = 2;
		}
		// A recipient is pre-filled only when the server sends a nickname. The id comes from the
		// server's give_userid, or else from the intent's giveUserId3; if both are empty, nothing
		// is filled.
		if (StringUtils2.isNotEmpty(data.getGive_user_nickname())) {
			if (StringUtils2.isNotEmpty(data.getGive_userid())) {
				showGiftUser(data.getGive_userid(), data.getGive_user_nickname(), data.getGive_user_avatar());
			} else if (StringUtils2.isNotEmpty(giveUserId3)) {
				showGiftUser(giveUserId3, data.getGive_user_nickname(), data.getGive_user_avatar());
			}
		}

		if (numberInfo != null) {
			usernameTitleText.setText(numberInfo.getUsername_title());
			usernameText.setText(numberInfo.getUsername());
			newUsernameTitleText.setText(numberInfo.getNew_username_title());
			newUsernameText.setText(numberInfo.getNew_username());
			RensaVioImageLoader.getInstance().displayWithPlaceholder(this, numberInfo.getNew_username_icon(), usernameIconView, 0);
			giveUsernameTitleText.setText(numberInfo.getGive_username_title());

			// The expiration block must be shown or hidden before updateTabs, because tab 3 reads
			// its visibility to decide whether to show its own hint.
			if (StringUtils2.isNotEmpty(numberInfo.getUsername_expiration_title())) {
				expirationLayout.setVisibility(View.VISIBLE);
				expirationTitleText.setText(numberInfo.getUsername_expiration_title());
				expirationDescText.setText(numberInfo.getUsername_expiration_desc());
			} else {
				expirationLayout.setVisibility(View.GONE);
			}

			// Saves both numbers and their icons so the exchange button can swap them and tab 3
			// can display them.
			if (StringUtils2.isNotEmpty(numberInfo.getCp_new_username())) {
				cpNewUsernameTitleText.setText(numberInfo.getCp_new_username_title());
				exchangeText.setText(numberInfo.getExchange_text());
				newUsername = numberInfo.getNew_username();
				cpNewUsername = numberInfo.getCp_new_username();
				newUsernameIconUrl = numberInfo.getNew_username_icon();
				cpNewUsernameIconUrl = numberInfo.getCp_new_username_icon();
				selectedTab = 3;
			}
			updateTabs();
		}

		payButtonText.setText(data.getPay_button());
		tipsHelper.showFace(bottomTipsText, data.getPay_bottom_tips());

		if (StringUtils2.isNotEmpty(data.getPay_rights_tips())) {
			rightsTipsText.setVisibility(View.VISIBLE);
			rightsTipsText.setText(data.getPay_rights_tips());
		} else {
			rightsTipsText.setVisibility(View.GONE);
		}
		// With no popup in this result, popupContent keeps whatever it held before.
		if (data.getPay_popup() != null) {
			popupContent = data.getPay_popup().getContent();
		}
		// Without extension data, both the description and the corner mark are hidden.
		payButtonExt = data.getPay_button_ext();
		if (payButtonExt != null) {
			if (StringUtils2.isNotEmpty(payButtonExt.getButton_desc())) {
				buttonDescText.setVisibility(View.VISIBLE);
				// The description passes through emoji expansion before the helper renders it into
				// the text view.
				tipsHelper.showFaceSpansNoTags(payButtonExt.getButton_desc(), buttonDescText, CategoryUtils.expandEmojiText(payButtonExt.getButton_desc()), null, null, true);
			} else {
				buttonDescText.setVisibility(View.GONE);
			}
			if (StringUtils2.isNotEmpty(payButtonExt.getCorner_mark())) {
				cornerMarkView.setVisibility(View.VISIBLE);
				RensaVioImageLoader.getInstance().displayWithPlaceholder(this, payButtonExt.getCorner_mark(), cornerMarkView, 0);
			} else {
				cornerMarkView.setVisibility(View.GONE);
			}
		} else {
			buttonDescText.setVisibility(View.GONE);
			cornerMarkView.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends only the fields the tab needs. Tab 1 passes empty recipient and number strings; tab 2
	 * passes the recipient only; tab 3 passes the recipient plus both numbers in their current,
	 * possibly swapped, order. The day count comes from payButtonExt.
	 */
	final void doPay() {
		if (presenter == null || payButtonExt == null) {
			return;
		}
		String giveUserId = (selectedTab == 2 || selectedTab == 3) ? targetUserId : "";
		String targetUsername = selectedTab == 3 ? newUsername : "";
		String targetCpNewUsername = selectedTab == 3 ? cpNewUsername : "";
		presenter.onSaveInfo(orderId, payButtonExt.getDay(), giveUserId, targetUsername, targetCpNewUsername, "0", intentScene, orderData);
	}

	/**
	 * Used when no bean arrived in the intent; it hands orderData to the presenter.
	 */
	private void loadPayData() {
		if (presenter != null) {
			presenter.showToast(orderData);
		}
	}

	/**
	 * The helper's thread is started here and stopped in onDestroy. onCreate calls this before
	 * initData because bindPayResult uses tipsHelper.
	 */
	private void initPayDialog() {
		tipsHelper = new FaceGifHelper(this);
		tipsHelper.setAnimated(false);
		tipsHelper.setEnabled(true);
		tipsHelper.startThread();
	}

	/**
	 * Also looks up the pay-area views; onCreate's scaleViews call needs them to be set, so it
	 * must run after this.
	 */
	private void bindPayListeners() {
		payButtonLayout = findViewById(R.id.rlPayLayout);
		payButtonText = findViewById(R.id.btn_pay);
		rightsTipsText = findViewById(R.id.tv_pay_rights_tips);
		bottomTipsText = findViewById(R.id.tv_pay_bottom_tips);
		payButtonLayout.setOnClickListener(v -> {
			if (payResult == null || payButtonExt == null) {
				return;
			}
			if (!canPay()) {
				return;
			}
			// With no popup or empty popup text, payment starts at once without confirmation.
			if (payResult.getPay_popup() == null || !StringUtils2.isNotEmpty(popupContent)) {
				doPay();
				return;
			}
			String dialogContent = popupContent;
			if (StringUtils2.isNotEmpty(payButtonExt.getGold())) {
				// Placeholders are matched as regex with the braces escaped. For example, "Pay
				// {gold} for {month}" with gold "100" and day "30" becomes "Pay 100 for 30".
				dialogContent = dialogContent.replaceAll("\\{gold\\}", payButtonExt.getGold());
			}
			if (StringUtils2.isNotEmpty(payButtonExt.getDay())) {
				dialogContent = dialogContent.replaceAll("\\{month\\}", payButtonExt.getDay());
			}
			// The filled text is written into the popup object while popupContent keeps the
			// template, so every tap fills the placeholders again from the original template.
			payResult.getPay_popup().setContent(dialogContent);
			DialogButtonHandler handler = new DialogButtonHandler();
			handler.setListener(new HalfPayConfirmListener(this));
			handler.showDialog(this, WARNING_DIALOG_SCENE, "", payResult.getPay_popup());
		});
		// Routes the rights-tips tag through the shared tag handler; taps do nothing while there
		// is no result or no tag.
		rightsTipsText.setOnClickListener(v -> {
			if (payResult == null || payResult.getPay_rights_tips_tag() == null) {
				return;
			}
			ConfigResponseParser.handleTag(payResult.getPay_rights_tips_tag(), this);
		});
	}

	private void bindViews() {
		contentView = findViewById(R.id.content_layout);
		tabOneLayout = findViewById(R.id.fl_tab_one);
		tabBackgroundView = findViewById(R.id.fl_tabs);
		tabThreeLayout = findViewById(R.id.fl_tab_three);
		tabTwoUsernameLayout = findViewById(R.id.fl_tab_two_username_layout);
		tabTwoAltLayout = findViewById(R.id.fl_tab_two_new_layout);
		tabThreeHintLayout = findViewById(R.id.ll_hint3);
		tabOneExtraLayout = findViewById(R.id.fl_tab_one_extra);
		tabTwoLayout = findViewById(R.id.fl_tab_two_give_layout);
		tabOneHintLayout = findViewById(R.id.ll_hint1);
		leftTabTitleText = findViewById(R.id.tv_tab_one_title);
		rightTabTitleText = findViewById(R.id.tv_tab_two_title);

		usernameTitleText = findViewById(R.id.tv_future_username_title);
		usernameText = findViewById(R.id.tv_future_username);
		newUsernameTitleText = findViewById(R.id.tv_future_new_username_title);
		newUsernameText = findViewById(R.id.tv_new_username);
		usernameIconView = findViewById(R.id.iv_username_flag);
		newUsernameIconView = findViewById(R.id.iv_new_username_flag);

		giveUserNameText = findViewById(R.id.tv_username);
		giveUsernameTitleText = findViewById(R.id.tv_future_username_title2);
		giveUserHintText = findViewById(R.id.tv_hint);
		giveAvatarView = findViewById(R.id.iv_give_avatar);
		giveHintIcon = findViewById(R.id.iv_hint);

		cpNewUsernameTitleText = findViewById(R.id.tv_future_username_title3);
		newUsernameValueText = findViewById(R.id.tv_future_new_username);
		exchangeButtonView = findViewById(R.id.ll_wrapper_exchange);
		exchangeText = findViewById(R.id.tv_exchange_text);
		dividerView = findViewById(R.id.spit_line);
		buttonDescText = findViewById(R.id.tv_button_desc);

		// 拦截点击，避免穿透到背景
		contentView.setOnClickListener(v -> {
		});
		// Switching tabs only changes selectedTab and redraws; a recipient already picked in
		// targetUserId is kept.
		leftTabTitleText.setOnClickListener(v -> {
			selectedTab = 1;
			updateTabs();
		});
		rightTabTitleText.setOnClickListener(v -> {
			selectedTab = 2;
			updateTabs();
		});
		// Opens the picker unless a recipient is locked by showGiftUser.
		tabTwoLayout.setOnClickListener(v -> openFriendPicker());
		// 交换两个新号码及其图标
		exchangeButtonView.setOnClickListener(v -> {
			// Swaps both names and both icon URLs so each name keeps its icon, then redraws; the
			// button is visible only in tab 3.
			String tempNewUsername = newUsername;
			newUsername = cpNewUsername;
			cpNewUsername = tempNewUsername;
			String tempIconUrl = newUsernameIconUrl;
			newUsernameIconUrl = cpNewUsernameIconUrl;
			cpNewUsernameIconUrl = tempIconUrl;
			updateTabs();
		});
	}

	/**
	 * Unlike a pick from onActivityResult, this also hides the hint icon and locks the choice
	 * through giftUserSelected.
	 */
	private void showGiftUser(String userId, String nickname, String avatarUrl) {
		targetUserId = userId;
		giftUserSelected = true;
		giveUserNameText.setVisibility(View.VISIBLE);
		giveUserHintText.setVisibility(View.GONE);
		giveHintIcon.setVisibility(View.GONE);
		giveAvatarView.setVisibility(View.VISIBLE);
		giveUserNameText.setText(nickname);
		RensaVioImageLoader.getInstance().displayWithPlaceholder(this, avatarUrl, giveAvatarView, 0);
	}

	/**
	 * Cases 1 and 2 fall back to the bg_expiration4 background and hide the tab rows when showTab
	 * is false. Case 3 always hides them through setTabVisibility(false, true), whatever showTab
	 * is.
	 */
	private void updateTabs() {
		switch (selectedTab) {
			case 1:
				tabOneLayout.setVisibility(View.VISIBLE);
				tabTwoLayout.setVisibility(View.GONE);
				tabOneExtraLayout.setVisibility(View.VISIBLE);
				tabOneHintLayout.setVisibility(View.GONE);
				exchangeButtonView.setVisibility(View.GONE);

				styleTabTitles(leftTabTitleText, rightTabTitleText);
				tabTwoAltLayout.setVisibility(View.GONE);
				tabThreeHintLayout.setVisibility(View.GONE);
				if (!showTab) {
					setTabVisibility(false, false);
					tabBackgroundView.setBackgroundResource(R.drawable.bg_expiration4);
					break;
				}
				setTabVisibility(true, false);
				tabBackgroundView.setBackgroundResource(R.drawable.bg_expiration3);
				break;
			case 2:
				tabTwoLayout.setVisibility(View.VISIBLE);
				tabOneExtraLayout.setVisibility(View.GONE);
				tabOneHintLayout.setVisibility(View.GONE);
				exchangeButtonView.setVisibility(View.GONE);

				styleTabTitles(rightTabTitleText, leftTabTitleText);
				tabThreeLayout.setVisibility(View.VISIBLE);
				tabTwoUsernameLayout.setVisibility(View.GONE);
				tabTwoAltLayout.setVisibility(View.GONE);
				tabThreeHintLayout.setVisibility(View.GONE);
				if (!showTab) {
					setTabVisibility(false, false);
					tabBackgroundView.setBackgroundResource(R.drawable.bg_expiration4);
					break;
				}
				setTabVisibility(true, false);
				tabBackgroundView.setBackgroundResource(R.drawable.bg_expiration6);
				break;
			case 3:
				tabTwoLayout.setVisibility(View.VISIBLE);
				tabOneExtraLayout.setVisibility(View.VISIBLE);
				tabOneHintLayout.setVisibility(View.VISIBLE);
				if (showExchange) {
					exchangeButtonView.setVisibility(View.VISIBLE);
				} else {
					exchangeButtonView.setVisibility(View.GONE);
				}
				tabBackgroundView.setBackgroundResource(R.drawable.bg_expiration8);
				setTabVisibility(false, true);
				tabTwoAltLayout.setVisibility(View.VISIBLE);
				// The tab-3 hint follows the expiration block set in bindPayResult; it is never
				// hidden here, only made visible.
				if (expirationLayout.getVisibility() == View.VISIBLE) {
					tabThreeHintLayout.setVisibility(View.VISIBLE);
				}
				// The two rows show the stored pair in opposite slots: newUsername in the value
				// row and cpNewUsername in the new-username row. After an exchange tap, the rows
				// trade values.
				newUsernameValueText.setText(newUsername);
				RensaVioImageLoader.getInstance().displayWithPlaceholder(this, newUsernameIconUrl, newUsernameIconView, 0);
				newUsernameText.setText(cpNewUsername);
				RensaVioImageLoader.getInstance().displayWithPlaceholder(this, cpNewUsernameIconUrl, usernameIconView, 0);
				break;
		}
	}

	/**
	 * Tab one and tab three layouts always match each other, and the username layout is their
	 * opposite. The divider shows only for (false, false); (true, any) and (false, true) hide it.
	 */
	private void setTabVisibility(boolean oneVisible, boolean dividerHidden) {
		tabOneLayout.setVisibility(oneVisible ? View.VISIBLE : View.GONE);
		tabThreeLayout.setVisibility(oneVisible ? View.VISIBLE : View.GONE);
		tabTwoUsernameLayout.setVisibility(oneVisible ? View.GONE : View.VISIBLE);
		if (dividerHidden) {
			dividerView.setVisibility(View.GONE);
		} else if (oneVisible) {
			dividerView.setVisibility(View.GONE);
		} else {
			dividerView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The selected title gets 16 dp in bold and the other 14 dp in normal weight, both scaled. For
	 * example, a scale of 1.25 gives 20 dp and 17.5 dp.
	 */
	private void styleTabTitles(TextView selectedTitle, TextView otherTitle) {
		selectedTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ViewHelper.getInstance().getTextScale() * 16.0F);
		selectedTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		otherTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ViewHelper.getInstance().getTextScale() * 14.0F);
		otherTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
	}

	/**
	 * A bean passed under KEY_BEAN is bound at once; if it or its data is missing, the presenter
	 * is asked instead.
	 */
	private void initData() {
		SuperNumberPayDataBean dataBean = (SuperNumberPayDataBean) getIntent().getSerializableExtra("KEY_BEAN");
		if (dataBean == null || dataBean.getData() == null) {
			loadPayData();
			return;
		}
		bindPayResult(dataBean.getData());
	}

	/**
	 * Assigns cornerMarkView and the expiration views before bindPayResult can run, because
	 * initData comes after this in onCreate.
	 */
	private void initView() {
		findViewById(R.id.btn_back).setOnClickListener(v -> finish());
		pageTitleText = findViewById(R.id.tv_page_title);
		ImageView closeButton = findViewById(R.id.iv_close);
		closeButton.setOnClickListener(v -> finish());
		cornerMarkView = findViewById(R.id.iv_corner_mark);
		expirationLayout = findViewById(R.id.ll_expiration);
		expirationTitleText = findViewById(R.id.tv_expiration_title);
		expirationDescText = findViewById(R.id.tv_expiration_desc);

		bindViews();
		bindPayListeners();
		View bottomHint = findViewById(R.id.ll_hint0);
		ViewHelper.getInstance().scaleViews(pageTitleText, tabOneExtraLayout, tabOneHintLayout, tabTwoLayout, bottomHint, exchangeButtonView);
	}

	@Override
	public void showError(NetResult result) {
		if (result.getCode() == 619) {
			return;
		}
		if (result.getCode() == 400) {
			EventBus2.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_018"));
		}
		handleErrorAction(result);
	}

	@Override
	public void setPresenter(SuperNumberView presenter) {
		this.presenter = presenter;
	}

	@Override
	public void finish() {
		try {
			// 退出动画进行中时忽略重复调用
			if (contentView.getTag() != null && contentView.getTag() instanceof String) {
				return;
			}
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Clearing the tag lets a later call pass the guard again;
					// overridePendingTransition(0, 0) then drops the window transition, because
					// the sheet has already slid out.
					contentView.setVisibility(View.GONE);
					contentView.setTag(null);
					SuperNumberHalfPayActivity.super.finish();
					overridePendingTransition(0, 0);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			// The tag is set before the animation starts, so repeated back or close taps during
			// the exit return early.
			contentView.setTag("1");
			contentView.startAnimation(animation);
		} catch (Exception e) {
			super.finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PICK_FRIEND || resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		String userId = data.getStringExtra("KEY_USERID");
		if (StringUtils2.isEmpty(userId)) {
			return;
		}
		String nickname = data.getStringExtra("KEY_NICKNAME");
		String avatarUrl = data.getStringExtra("KEY_AVATAR");
		targetUserId = userId;
		giveUserNameText.setVisibility(View.VISIBLE);
		giveUserHintText.setVisibility(View.GONE);
		giveAvatarView.setVisibility(View.VISIBLE);
		giveUserNameText.setText(nickname);
		RensaVioImageLoader.getInstance().displayWithPlaceholder(this, avatarUrl, giveAvatarView, 0);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These base-class flags are set after super.onCreate but before setContentView.
		initFullStatusBar = false;
		fitStatusBar = false;
		setContentView(R.layout.me_activity_super_number_pay_half);
		setRootViewFitsSystemWindows(false);
		StatusBarUtils.setStatusBarColor(this, R.color.transparent, false);
		new SuperNumberPresenter(this);
		orderId = getIntent().getStringExtra("KEY_ID");
		orderData = getIntent().getStringExtra("KEY_DATA");
		intentScene = getIntent().getStringExtra("KEY_INTENT_SCENE");
		// The recipient id is read from one key, with a second key as fallback. Only the fallback
		// path extends orderData, and each parameter is added only if absent. For example, "id=5"
		// with recipient "42" becomes "id=5&give_userid=42&scene=chat".
		giveUserId3 = getIntent().getStringExtra("KEY_TAG_SUPER_NUMBER_GIVE_USERID");
		if (StringUtils2.isEmpty(giveUserId3)) {
			giveUserId3 = getIntent().getStringExtra("KEY_INTENT_SUPER_NUMBER_GIVE_USERID");
			// 仅在带有赠送对象时补全请求参数
			if (StringUtils2.isNotEmpty(giveUserId3) && StringUtils2.isNotEmpty(orderData)) {
				if (!orderData.contains("give_userid=")) {
					orderData = orderData + "&give_userid=" + giveUserId3;
				}
				if (!orderData.contains("scene=")) {
					orderData = orderData + "&scene=chat";
				}
			}
		}
		// Order matters: views first, then the emoji helper, then data, because bindPayResult
		// touches both.
		initView();
		initPayDialog();
		initData();
		// Deferred to a later message-loop turn so the sheet slides in after onCreate returns. The
		// tag is cleared here so finish is not blocked.
		contentView.post(new Runnable() {
			@Override
			public void run() {
				contentView.setVisibility(View.VISIBLE);
				contentView.setTag(null);
				Animation animation = AnimationUtils.loadAnimation(SuperNumberHalfPayActivity.this, R.anim.push_bottom_in);
				contentView.startAnimation(animation);
			}
		});
		ViewHelper.getInstance().scaleIcon(findViewById(R.id.iv_close));
		ViewHelper.getInstance().scaleViews(pageTitleText, rightsTipsText, payButtonLayout, bottomTipsText);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			presenter.detachView();
		}
		if (tipsHelper != null) {
			tipsHelper.stopThread();
		}
	}

	@Override
	public void showPayResult(SuperNumberDoPayBean dataBean) {
		if (dataBean == null || dataBean.getData() == null) {
			return;
		}
		ConfigResponseParser.handleTag(dataBean.getData().getTag(), this);
		ToastUtils.showToast(dataBean.getContent());
		EventBus2.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_018"));
		if (dataBean.getData().getMessage() != null && dataBean.getData().getMessage().getSuper_number() != null && StringUtils2.isNotEmpty(targetUserId)) {
			SuperNumberPayMessageResult message = dataBean.getData().getMessage();
			SuperNumberMessage superNumberMessage = message.getSuper_number();
			SuperNumberPublishBean publishBean = new SuperNumberPublishBean();
			// Both content and show_text are filled from the message's show_text.
			publishBean.setContent(superNumberMessage.getShow_text());
			publishBean.setButton_text(superNumberMessage.getButton_text());
			publishBean.setShow_text(superNumberMessage.getShow_text());
			publishBean.setTag(superNumberMessage.getTag());
			publishBean.setText_conf(superNumberMessage.getText_conf());
			ChatModuleManager.getInstance().sendSuperNumberMessage(targetUserId, publishBean, message.getMsgid());
		}
		if (selectedTab == 1 || selectedTab == 3) {
			EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_028"));
		}
		finish();
	}

	@Override
	public void showPayData(SuperNumberPayDataBean dataBean) {
		if (dataBean == null || dataBean.getData() == null) {
			return;
		}
		bindPayResult(dataBean.getData());
	}
}
