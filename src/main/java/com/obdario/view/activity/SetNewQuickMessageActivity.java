/*
 * Edits one custom quick-chat phrase of at most 50 characters, prefilled from the intent's
 * signature extra, with a live character counter and emoji conversion on every edit. The title's
 * right action trims the text, runs it through EmojiManager.parseEmoji and, when something
 * remains, submits it through the presenter. The presenter's refreshQuickEdit callback, the back
 * key and the left icon all leave through closeEditor, which hides the keyboard before finishing.
 * A message handler can also dismiss the loading dialog and toast results, saving the user's
 * signature on one specific reply.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.luck.picture.lib.R;
import com.obdario.chat.mvp.QuickMessageEditView;
import com.obdario.chat.mvp.QuickMessagePresenter;
import com.obdario.chat.mvp.QuickMessagePresenterImpl;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastHelper;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.view.BaseActivity;

/**
 * 修改自定义爱聊专用语界面
 */
public class SetNewQuickMessageActivity extends BaseActivity implements View.OnClickListener, QuickMessageEditView {
	String				signature;

	CommonTitleView titleView;
	Button				buttonFirst, buttonSecond,
			buttonThird;
	EditText			contentEdit;
	TextView			countText;
	private Boolean		isSending				= false;
	private CustomizecLoadingProgress loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_set_new_quick_message);
		Intent intent = getIntent();
		signature = intent.getStringExtra("signature");
		// Opens with the keyboard shown and resizes the window so the field and counter stay
		// visible above it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		String title = getIntent().getStringExtra("KEY_ADD_QUICK_MESSAGE_TITLE");
		String holder = getIntent().getStringExtra("KEY_ADD_QUICK_MESSAGE_TIPS");

		// init sets the default title and the prefilled text, so the optional title and hint
		// extras are applied after it to override those defaults.
		init();
		new QuickMessagePresenterImpl(this);
		if (StringUtils2.isNotEmpty(title)) {
			titleView.getTv_title().setText(title);
		}
		if (StringUtils2.isNotEmpty(holder)) {
			contentEdit.setHint(holder);
		}
	}

	private void initTitle() {
		titleView = (CommonTitleView)findViewById(R.id.titleView);
		titleView.getTv_title().setVisibility(View.VISIBLE);
		titleView.getTv_title().setText("自定义爱聊专用语");
		titleView.getIv_left().setVisibility(View.VISIBLE);
		titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeEditor();
			}
		});
		titleView.getTv_right().setVisibility(View.VISIBLE);
		titleView.getTv_right().setText("确定");
		titleView.getTv_right().setTextColor(getResources().getColor(R.color.color_b368ff));
		titleView.getTv_right().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The emptiness check runs after trimming and emoji parsing, so whitespace-only
				// input is refused with a tip instead of being submitted.
				String mContent = contentEdit.getText().toString().trim();
				mContent = EmojiManager.getInstance().parseEmoji(mContent);
				if( StringUtils2.isEmpty(mContent) ){
					ToastUtils.showTip("自定义内容不能为空");
					return;
				}
				presenter.submitQuickMessage("1","",mContent);
			}
		});

	}

	/**
	 * Hides the keyboard from contentEdit before finishing so it does not stay open over the
	 * previous screen.
	 */
	private void closeEditor() {
		if (null != contentEdit) {
			KeyboardUtils.hideKeyboard(this, contentEdit);
		}
		SetNewQuickMessageActivity.this.finish();
	}

	public void dismissLoading() {
		// Nulling the dialog after dismissing it makes repeated calls harmless.
		if( null!=loadingDialog ){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public void refreshQuickEdit() {
		closeEditor();
	}

	@Override
	public void onRequestError(NetResult result) {
		handleErrorAction(result);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onClick(View v) {
	}

	Handler	handler	= new Handler() {

						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							// Only what values 3 and 20 are handled, both expecting a String in
							// obj; any other message is ignored.
							switch (msg.what) {
								case 3:
									dismissLoading();
									String getMsg = (String) msg.obj;
									ToastHelper.getInstance().showToast(SetNewQuickMessageActivity.this, getMsg);
									break;

								case 20:
									dismissLoading();
									getMsg = (String) msg.obj;
									// Only this exact reply copies the field's current text into
									// the user's signature and saves the user info through
									// AlbumRepository; every other reply is only toasted.
									if ("话题发布成功".equals(getMsg)) {
										ApplicationBase.getCurrentUserInfo().setSigntext(contentEdit.getText().toString());
										AlbumRepository.updateUserInfo(SetNewQuickMessageActivity.this, ApplicationBase.getCurrentUserInfo());
									}
									ToastHelper.getInstance().showToast(SetNewQuickMessageActivity.this, getMsg);
									break;
							}
						}
					};

	public void init() {
		initTitle();
		buttonFirst = (Button)findViewById(R.id.button_first);
		buttonSecond = (Button)findViewById(R.id.button_second);
		buttonThird = (Button)findViewById(R.id.button_third);
		contentEdit = (EditText)findViewById(R.id.eltv_content);
		// A blank signature leaves the field empty with the cursor at 0; otherwise the cursor goes
		// after the prefilled text.
		if (!StringUtil2.isBlank(signature)) {
			contentEdit.setText(signature);
			contentEdit.setSelection(signature.length());
		} else {
			contentEdit.setText("");
			contentEdit.setSelection(0);
		}
		int length = contentEdit.getText().toString().length();
		countText = (TextView)findViewById(R.id.count);
		// The counter shows characters out of the 50 that lengthFilter allows.
		countText.setText(length + "/50");
		contentEdit.setFilters(new InputFilter[] { lengthFilter });
		contentEdit.requestFocus();
		contentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				contentEdit.setTextColor(Color.BLACK);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The blank case is overwritten on the next lines by the plain length, so the
				// counter always ends as the character count of s, e.g. 7/50 for seven characters.
				if (StringUtil2.isBlank(contentEdit.getText().toString())) {
					countText.setText("0/50");
				}
				String str = s.toString();
				countText.setText(str.length() + "/50");
				// When the text is an image emoji code, it is replaced with the converted string
				// and the cursor moves to its end; that setText runs this watcher again. Otherwise
				// emoji are rendered in place at the general little-title size.
				if (EmojiManager.getInstance().isImageEmoji(str)) {
					String txt = EmojiManager.getInstance().convertToEmoji(str);
					contentEdit.setText(txt);
					contentEdit.setSelection(txt.length());
				} else {
					DeviceHelper.applyEmoji(contentEdit, getResources().getDimension(R.dimen.general_title_little_size));
				}
			}
		});
	}

	/**
	 * Refuses a whole insertion when the full source length plus the current text length would
	 * exceed 50. The replaced range is not subtracted, so at 48 characters a 3-character paste is
	 * dropped entirely rather than cut to 2.
	 */
	InputFilter	lengthFilter	= new InputFilter() {

									@Override
									public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
											int dend) {
										if (source.length() + dest.length() > 50) {
											return "";
										} else {
											return source;
										}
									}
								};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the presenter only when setPresenter supplied one.
		if (presenter != null) {
			presenter.detach();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so closing always goes through closeEditor and hides the keyboard.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeEditor();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Set only by setPresenter; the submit action uses it without a null check.
	 */
	private QuickMessagePresenter presenter;

	@Override
	public void setPresenter(QuickMessagePresenter presenter) {
		this.presenter = presenter;
	}
}
