/*
 * Shows a filter screen for sex, city scope and avatar, plus a search for a user by ID. onCreate
 * restores each tab's selected state from SharePreferenceHelp, choosing between plain keys and
 * "_near" keys by the isNear extra, and routes every tab to clickListener. A filter tap marks its
 * tab, sets a result intent carrying "sex" or "avatarstatus" and finishes; city taps also store
 * "onecity" in preferences. A search shows a loading dialog and runs UserIdCheckTask, whose answer
 * arrives in onResult and either opens a user detail screen or shows a message dialog.
 */
package com.obdario.dynamic.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.CommonConfig;
import com.obdario.common.dialog.CustomzieHelp;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.dialog.MessageDialog;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.nearby.asynctask.UserIdCheckTask;
import com.obdario.nearby.entity.NearTitleEntity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.network.util.NetworkUtil;
import com.obdario.task.callback.ResultCallback;
import com.dorrerel.tools.SharePreferenceHelp;
import com.rensavio.android.sdk.utils.AppConfigHelper;

import java.util.ArrayList;
import java.util.Map;

public class DynamicFilterActivity extends BaseActivity implements ResultCallback {
	
	private Button cancelButton;
	private LinearLayout nearTitleLayout;
	private RelativeLayout nearTitleContainer;
	private TextView nearTitleText;
	private TextView maleTab;
	private TextView femaleTab;
	private TextView allSexTab;
	private TextView oneCityTab;
	private TextView allCityTab;
	private TextView withAvatarTab;
	private TextView anyAvatarTab;
	private CustomizecLoadingProgress loadingDialog;

	private EditText searchEditText;
	private TextView searchButton;

	/**
	 * 0 selects the any-avatar tab; any other stored value selects the with-avatar tab.
	 */
	private int avatarStatus;
	/**
	 * Loaded in onCreate: 1 is male, 2 is female, anything else is all. City taps read it to fill
	 * the "sex" extra.
	 */
	private int sexType;
	/**
	 * The "0" default is replaced in onCreate by the intent extra, which is null when the caller
	 * sent none; null then selects the "_near" preference keys.
	 */
	private String isNear = "0";
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			// Each sex tab only updates tab state and returns its code (here 2); it writes no
			// preference.
			if (v.getId() == 2131299457) {
				selectTab(femaleTab);
				deselectTab(maleTab);
				deselectTab(allSexTab);
				Intent intent = new Intent();
				intent.putExtra("sex", 2);
				setResult(RESULT_OK, intent);
				finish();
			} else if (v.getId() == 2131299456) {
				selectTab(maleTab);
				deselectTab(femaleTab);
				deselectTab(allSexTab);
				Intent intent = new Intent();
				intent.putExtra("sex", 1);
				setResult(RESULT_OK, intent);
				finish();
			} else if (v.getId() == 2131299458) {
				selectTab(allSexTab);
				deselectTab(maleTab);
				deselectTab(femaleTab);
				Intent intent = new Intent();
				intent.putExtra("sex", 3);
				setResult(RESULT_OK, intent);
				finish();
			} else if (v.getId() == 2131298138) {
				finish();
			} else if (v.getId() == com.yalantis.ucrop.R.id.search_button) {
				// A new loading dialog is built for every search and is dismissed later in
				// onResult. Without a network no task starts and only a message dialog is shown.
				if(NetworkUtil.isNetworkAvailable()) {
					loadingDialog = new CustomizecLoadingProgress(DynamicFilterActivity.this);
					loadingDialog.initView();
					loadingDialog.showLoading();
					UserIdCheckTask task = new UserIdCheckTask(DynamicFilterActivity.this);
					// The text is passed as the task's single argument; the TextWatcher below
					// keeps the button disabled unless the text is 1 to 9 characters long.
					task.runTask(new String[]{searchEditText.getText().toString()});
				}else{
					MessageDialog dialog = new MessageDialog(DynamicFilterActivity.this);
					dialog.setTitle("温馨提示");
					dialog.setContent("网络异常，请检查网络");
					dialog.setDialogType(CustomzieHelp.DialogType.ok);
					dialog.setButtons("知道了", "", "");
					dialog.show();
				}
			} else if (v.getId() == 2131296646) {
					// The city choice is kept in preferences under "onecity" rather than in the
					// result. The intent instead carries the stored sex from sexType: 1 sends 1, 2
					// sends 2, anything else sends 3.
					AnalyticsEvents.trackEventById(73);
					SharePreferenceHelp.getInstance(DynamicFilterActivity.this).setIntValue("onecity", 1);
					selectTab(oneCityTab);
					deselectTab(allCityTab);
					Intent intent = new Intent();
					if (sexType == 1) {
						intent.putExtra("sex", 1);
					} else if (sexType == 2) {
						intent.putExtra("sex", 2);
					}else{
						intent.putExtra("sex", 3);
					}
					DynamicFilterActivity.this.setResult(RESULT_OK, intent);
					finish();
			} else if (v.getId() == 2131296648) {
				// Stores 0 so that the next onCreate selects the all-city tab. The returned "sex"
				// follows the same mapping as the one-city branch, e.g. a stored 5 sends 3.
				SharePreferenceHelp.getInstance(DynamicFilterActivity.this).setIntValue("onecity", 0);
				selectTab(allCityTab);
				deselectTab(oneCityTab);
				Intent intent = new Intent();
				if (sexType == 1) {
					intent.putExtra("sex", 1);
				} else if (sexType == 2) {
					intent.putExtra("sex", 2);
				}else{
					intent.putExtra("sex", 3);
				}
				DynamicFilterActivity.this.setResult(RESULT_OK, intent);
				finish();
			} else if (v.getId() == 2131298792) {
				// The any-avatar tab returns 0, and the with-avatar tab below returns 1, matching
				// the values onCreate reads from preferences.
				selectTab(anyAvatarTab);
				deselectTab(withAvatarTab);
				Intent intent = new Intent();
				intent.putExtra("avatarstatus", 0);
				setResult(RESULT_OK, intent);
				finish();
			} else if (v.getId() == 2131298791) {
				selectTab(withAvatarTab);
				deselectTab(anyAvatarTab);
				Intent intent = new Intent();
				intent.putExtra("avatarstatus", 1);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	};


	/**
	 * Finishes only for view id 2131299322 and ignores every other id.
	 */
	public void onClick(View v) {
		if (v.getId() == 2131299322) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131492998);
		// getStringExtra returns null when the extra is absent, which overrides the "0"
		// initializer.
		isNear = getIntent().getStringExtra("isNear");
		nearTitleLayout = (LinearLayout) findViewById(2131296649);
		nearTitleContainer = (RelativeLayout) findViewById(2131296647);
		nearTitleText = (TextView) findViewById(2131296650);
		anyAvatarTab = (TextView) findViewById(2131298792);
		withAvatarTab = (TextView) findViewById(2131298791);
		anyAvatarTab.setOnClickListener(clickListener);
		withAvatarTab.setOnClickListener(clickListener);
		
		femaleTab = (TextView) findViewById(2131299457);
		femaleTab.setOnClickListener(clickListener);
		maleTab = (TextView) findViewById(2131299456);
		maleTab.setOnClickListener(clickListener);
		allSexTab = (TextView) findViewById(2131299458);
		allSexTab.setOnClickListener(clickListener);
		TextView titleTextView = (TextView) findViewById(2131299663);
		titleTextView.setText("筛选");
		cancelButton = (Button) findViewById(2131298138);
		cancelButton.setText("取消");
		// Clears any compound drawables so the cancel button shows text only.
		cancelButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		cancelButton.setOnClickListener(clickListener);
		searchButton = (TextView) findViewById(com.yalantis.ucrop.R.id.search_button);
		searchButton.setOnClickListener(clickListener);

		oneCityTab = (TextView) findViewById(2131296646);
		oneCityTab.setOnClickListener(clickListener);
		allCityTab = (TextView) findViewById(2131296648);
		allCityTab.setOnClickListener(clickListener);

		searchEditText = (EditText) findViewById(2131299400);
		searchEditText.setHint(CommonConfig.getInstance().getSearchHint());
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// the search button is only enabled for 1 to 9 characters
				if (searchEditText.getText().toString().length() >= 1 && searchEditText.getText().toString().length() <= 9) {
					searchButton.setBackgroundResource(2131233845);
					searchButton.setEnabled(true);
				} else {
					searchButton.setBackgroundResource(2131233846);
					searchButton.setEnabled(false);
				}
			}

		});

		// isNear "0" reads "selectSex"; any other value, including null, reads "selectSex_near". A
		// missing key gives 0, which selects the all-sex tab.
		if (StringUtil2.isNotEmpty(isNear) && isNear.equals("0")) {
			sexType = SharePreferenceHelp.getInstance(this).getIntValue("selectSex", 0);
		} else {
			sexType = SharePreferenceHelp.getInstance(this).getIntValue("selectSex_near", 0);
		}
		if (sexType == 1) {
			maleTab.setSelected(true);
		} else if(sexType == 2) {
			femaleTab.setSelected(true);
		}else{
			allSexTab.setSelected(true);
		}

		// Without an explicit default, only a stored 1 selects the one-city tab; any other value
		// falls to the all-city tab.
		int isMaleTab = SharePreferenceHelp.getInstance(DynamicFilterActivity.this).getIntValue("onecity");
		if (isMaleTab == 1) {
			oneCityTab.setSelected(true);
		} else {
			allCityTab.setSelected(true);
		}

		// Same key choice as for sex: "avatarstatus" when isNear is "0", otherwise
		// "avatarstatus_near".
		if (isNear != null && isNear.equals("0")) {
			avatarStatus = SharePreferenceHelp.getInstance(this).getIntValue("avatarstatus", 0);
		} else {
			avatarStatus = SharePreferenceHelp.getInstance(this).getIntValue("avatarstatus_near", 0);
		}

		if (avatarStatus == 0) {
			anyAvatarTab.setSelected(true);
		} else {
			withAvatarTab.setSelected(true);
		}


		// Reads a JSON list from app config. With more than one entry the three near-title views
		// are hidden; with an empty string, zero entries or one entry they keep their layout
		// visibility.
		String centerGsonList = AppConfigHelper.getString("nearlist_1114", "");
		if (!StringUtil2.isEmpty(centerGsonList)) {
			Gson gson = new Gson();
			ArrayList<NearTitleEntity> entities = gson.fromJson(centerGsonList, new TypeToken<ArrayList<NearTitleEntity>>() {
			}.getType());

			if (entities != null && entities.size() > 1) {
				nearTitleLayout.setVisibility(View.GONE);
				nearTitleText.setVisibility(View.GONE);
				nearTitleContainer.setVisibility(View.GONE);
			}
		}

	}

	private void deselectTab(TextView tab) {
		tab.setSelected(false);
	}

	private void selectTab(TextView tab) {
		tab.setSelected(true);
	}

	@Override
	public void onResult(int what, Map<String, Object> result) {
		if (what == 1) {
			String[] parsedObjects = (String[]) result.get("result");
			if (parsedObjects[0] != null && !parsedObjects[0].equals("0")) {
				// Assigning to a Dialog variable works because the loading progress view is a
				// Dialog, so isShowing and dismiss come from that type.
				Dialog dialog = loadingDialog;
				if (dialog != null && dialog.isShowing()) {
					loadingDialog.dismiss();
				}
				Intent intent = new Intent(this, UserInfoDetailActivity.class);
				intent.putExtra("userid", parsedObjects[0]);
				startActivity(intent);
			} else if (parsedObjects[1] != null && parsedObjects[1].equals("404")) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				MessageDialog dialog = new MessageDialog(DynamicFilterActivity.this);
				dialog.setTitle("温馨提示");
				dialog.setContent(parsedObjects[2]);
				dialog.setDialogType(CustomzieHelp.DialogType.ok);
				dialog.setButtons("知道了", "", "");
				dialog.show();
			} else {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				MessageDialog dialog = new MessageDialog(DynamicFilterActivity.this);
				dialog.setTitle("温馨提示");
				dialog.setContent("ID不存在");
				dialog.setDialogType(CustomzieHelp.DialogType.ok);
				dialog.setButtons("知道了", "", "");
				dialog.show();
			}

		}

	}
	
}
