/*
 * Lets the user edit a personal signature, then either submits it to the server or hands it back
 * to the calling screen, depending on the KEY_FROM extra. onCreate reads the starting text and the
 * source type and takes the length cap from app config. initView then builds the title bar, input,
 * counter and length filter, and initData decides whether the sync-to-blog option shows and sets
 * the hint. Length is measured in GB18030 bytes, so ASCII counts one and Chinese characters two,
 * and the counter shows half the byte count against maxLength. With source type 1, a save runs as
 * an async task and doAfterAscTask closes the screen.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.luck.picture.lib.R;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.view.BaseActivity;
import com.obdario.view.asynctask.UserInfoUpdateTask;

import java.io.UnsupportedEncodingException;

public class setInternalActivity extends BaseActivity implements
		View.OnClickListener, AscTaskCallback {
	private CommonTitleView titleView;
	private String originalInterest;
	private EditText signatureInput;
	/**
	 * onCreate overwrites this with the configured signature limit, passing 50 as the fallback.
	 * The filter lets the text reach maxLength * 2 GB18030 bytes.
	 */
	private int maxLength = 36;
	private TextView countView;

	private LinearLayout syncBlogLayout;
	private CheckBox syncBlogCheckBox;
	/**来源类型：1 时直接提交保存签名，否则把结果返回给上一个界面*/
	private int sourceType;

	/*限制签名长度的输入过滤器*/
	InputFilter lengthFilter = new InputFilter() {
		// Computes the byte length after the edit as the current text's bytes, minus the bytes of
		// the replaced range dstart..dend, plus the bytes of source. For example, with maxLength
		// 50, 98 bytes present and one typed Chinese character (2 bytes) give 100, which is
		// accepted. A further character gives 102 > 100, so the toast shows and "" blocks the
		// insertion.
		public CharSequence filter(CharSequence source, int start,
								   int end, Spanned dest, int dstart, int dend) {
			try {
				/*计算的英文或符号按1计算，否则按2计算*/
				int destCount = dest.toString().getBytes("GB18030").length - dest.subSequence(dstart, dend).toString().getBytes("GB18030").length;
				int sourceCount = source.toString().getBytes("GB18030").length;
				int sumLength = destCount + sourceCount;
				if (sumLength > maxLength * 2) {
					ToastUtils.showTip("不能再输入了哦");
					return "";
				} else {
					// Shows raw bytes against maxLength. afterTextChanged runs once the edit is
					// applied and rewrites the counter as bytes / 2.
					countView.setText(sumLength +"" + "/" + maxLength);
				}
				// An empty source over a non-empty range is a deletion, and returning "" lets it
				// remove that range.
				if (source.length() < 1) {
					if (dend - dstart >= 1) {
						return "";
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// If the charset is unavailable, every edit is rejected.
				return "";
			}
			return source;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_interest);

		// getStringExtra gives null when the caller sent no "interest" extra.
		originalInterest = getIntent().getStringExtra("interest");
		// Defaults to 0 when no KEY_FROM is sent, which takes the return-a-result path on save and
		// back.
		sourceType = getIntent().getIntExtra("KEY_FROM", 0);
		maxLength = StringUtil2.parseIntOrDefault(ApplicationBase.getAfterBean().getSignature_max_lenght(), 50);
		// initView must run before initData, because initData reads signatureInput and
		// syncBlogLayout, which initView assigns.
		initView();
		initData();
	}

	private void initData() {
		// The sync row appears only when config enables it and the starting text is longer than
		// the configured limit in two-byte units. With a limit of 10, 12 Chinese characters (24
		// bytes / 2 = 12) show the row, and 10 characters do not.
		if ("1".equals(ApplicationBase.getAfterBean().getShow_sync_to_blog())) {
			int count = 0;
			try {
				count = signatureInput.getText().toString().getBytes("GB18030").length / 2;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (count > StringUtil2.parseIntOrZero(ApplicationBase.getAfterBean().getShow_sync_to_blog_limit())) {
				syncBlogLayout.setVisibility(View.VISIBLE);
			} else {
				syncBlogLayout.setVisibility(View.GONE);
			}

			syncBlogLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping anywhere on the row toggles the checkbox, not just on the box
					// itself.
					syncBlogCheckBox.setChecked(!syncBlogCheckBox.isChecked());
				}
			});
		} else {
			syncBlogLayout.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(ApplicationBase.getAfterBean().getSigntext_hint_text())) {
			signatureInput.setHint(ApplicationBase.getAfterBean().getSigntext_hint_text());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	private void initTitle() {
		titleView = (CommonTitleView) findViewById(R.id.titlelayout);
		titleView.getTv_title().setVisibility(View.VISIBLE);
		titleView.getTv_title().setText("个性签名");
		titleView.getIv_left().setVisibility(View.VISIBLE);
		titleView.getIv_left().setImageResource(R.drawable.rensavio_return);
		titleView.getIv_left().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The left arrow follows the same path as the hardware back key.
				handleBack();
			}
		});
		titleView.getTv_right().setText("保存");
		titleView.getTv_right().setTextColor(getResources().getColor(R.color.color_1f));
		titleView.getTv_right().setVisibility(View.VISIBLE);
		titleView.getTv_right().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveSignature();

			}
		});
	}

	private void initView() {
		initTitle();

		signatureInput = (EditText) findViewById(R.id.interest_input);

		// Filled before setFilters is called below, so a starting text longer than the cap is kept
		// rather than cut.
		if (!StringUtil2.isBlank(originalInterest)) {
			signatureInput.setText(originalInterest);
			signatureInput.setSelection(originalInterest.length());
		}

		// Half the byte count, rounded down. For example, "abc" is 3 bytes and shows 1.
		int count = 0;
		try {
			count = signatureInput.getText().toString().getBytes("GB18030").length / 2;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		countView = (TextView) findViewById(R.id.text_count);
		countView.setText(count + "/" + maxLength);
		/*设置监听字符输入长度*/
		signatureInput.setFilters(new InputFilter[]{lengthFilter});
		signatureInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				signatureInput.setTextColor(Color.BLACK);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Checks the sync row's visibility on every edit with the same rule as initData. A
				// ticked box stays ticked when the row hides, but handleBack and saveSignature
				// ignore it while the row is hidden.
				if ("1".equals(ApplicationBase.getAfterBean().getShow_sync_to_blog())) {
					int count = 0;
					try {
						count = s.toString().getBytes("GB18030").length / 2;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					if (count > StringUtil2.parseIntOrZero(ApplicationBase.getAfterBean().getShow_sync_to_blog_limit())) {
						syncBlogLayout.setVisibility(View.VISIBLE);
					} else {
						syncBlogLayout.setVisibility(View.GONE);
					}
				}
				// Empty text shows 0 directly instead of encoding an empty string.
				if (s.length() <= 0) {
					countView.setText("0/" + maxLength);
				} else {
					try {
						int sumLength = s.toString().getBytes("GB18030").length / 2;
						countView.setText(sumLength +"" + "/" + maxLength);
					} catch (UnsupportedEncodingException e) {
					}
				}
			}
		});

		// Posted, so the keyboard request runs 300 ms later, after onCreate has returned.
		signatureInput.postDelayed(new Runnable() {
			@Override
			public void run() {
				KeyboardUtils.showKeyboard(setInternalActivity.this, signatureInput);
			}
		}, 300);

		// Assigned last. The watcher only touches syncBlogLayout on later edits, and initData runs
		// after initView returns.
		syncBlogLayout = (LinearLayout) findViewById(R.id.ll_sync_blog);
		syncBlogCheckBox = (CheckBox) findViewById(R.id.check_box);
	}

	/**
	 * With source type 1, submits only if the current user has both age and gender set and the
	 * text is not blank, and otherwise just closes. For other sources, unchanged text closes
	 * without a result, and changed text is returned with the sync flag under result code 5.
	 */
	private void handleBack() {
		// Sync is requested only when config enables it, the row is visible right now and the box
		// is ticked.
		boolean isSyncBlog = "1".equals(ApplicationBase.getAfterBean().getShow_sync_to_blog()) && syncBlogLayout.getVisibility() == View.VISIBLE && syncBlogCheckBox.isChecked();

		String interest = signatureInput.getText().toString();

		if (sourceType == 1) {
			if (!StringParseUtil.isBlankOrNullText(ApplicationBase.getCurrentUserInfo().getAge()) && !StringParseUtil.isBlankOrNullText(ApplicationBase.getCurrentUserInfo().getGender())) {
				if (!StringUtil2.isBlank(interest)) {
					showLoading();
					// Updates the in-memory user info before the request. doAfterAscTask writes it
					// to the cache only when errno is 0.
					ApplicationBase.getCurrentUserInfo().setSigntext(StringUtil2.nullToEmpty(interest));
					// The task receives the text and "1" or "0" for sync. The screen stays open
					// behind the loading view until doAfterAscTask.
					new UserInfoUpdateTask(this).executeTask(new String[]{interest,isSyncBlog ? "1" : "0"});
				}else {
					finish();
				}
			} else {
				finish();
			}
		} else {
			if (null != interest && interest.equals(originalInterest)) {
				this.finish();
			} else {
				Intent intent = new Intent();
				intent.putExtra("interest", interest);
				intent.putExtra("interest_sync_to_blog", isSyncBlog);
				setResult(5, intent);
				this.finish();
			}
		}
	}


	/**
	 * Behaves like handleBack for source type 1. For other sources it always returns a result
	 * under code 5, even when the text is unchanged.
	 */
	private void saveSignature() {

		boolean isSyncBlog = "1".equals(ApplicationBase.getAfterBean().getShow_sync_to_blog()) && syncBlogLayout.getVisibility() == View.VISIBLE && syncBlogCheckBox.isChecked();

		String interest = signatureInput.getText().toString();

		if (sourceType == 1) {
			if (!StringParseUtil.isBlankOrNullText(ApplicationBase.getCurrentUserInfo().getAge()) && !StringParseUtil.isBlankOrNullText(ApplicationBase.getCurrentUserInfo().getGender())) {
				if (!StringUtil2.isBlank(interest)) {
					showLoading();
					ApplicationBase.getCurrentUserInfo().setSigntext(StringUtil2.nullToEmpty(interest));
					new UserInfoUpdateTask(this).executeTask(new String[]{interest,isSyncBlog ? "1" : "0"});
				}else {
					finish();
				}
			}else {
				finish();
			}
		} else {
			Intent intent = new Intent();
			if (null != interest && interest.equals(originalInterest)) {
				// An unchanged signature never requests a blog sync.
				isSyncBlog = false;
			}

			intent.putExtra("interest", interest);
			intent.putExtra("interest_sync_to_blog", isSyncBlog);
			setResult(5, intent);
			this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key, so default handling cannot close the screen before handleBack
		// decides whether to submit, return a result or just finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 异步任务完成回调
	 */
	@Override
	public void doAfterAscTask(BaseBean result) {
		// Only a SetUserInfoBean result closes the screen. Any other result type just hides the
		// loading view and leaves the editor open.
		hideLoading();
		if(result instanceof SetUserInfoBean){
			SetUserInfoBean baseBean = (SetUserInfoBean)result;
			if(baseBean.getErrno() == 0){
				UserCacheManager userCacheManager = new UserCacheManager();
				// Persists the user info already updated in handleBack or saveSignature, and only
				// on success.
				userCacheManager.saveUserInfoResult(ApplicationBase.getCurrentUserInfo());
			}
			if(!TextUtils.isEmpty(baseBean.getContent())){
				ToastUtils.showMessage(baseBean.getContent());
			}
			// The event is sent and the screen closed whatever errno was, so a failed save still
			// leaves the screen.
			EventBus2.getInstance().sendEvent(new EventMessage<String>("nearby_EVENT_CODE_002", "obdario://text_signature"));
			finish();
		}
	}
}
