/*
 * Lets the user edit a signature text, pre-filled from the "signature" intent extra, and returns
 * the edited text to the caller. An InputFilter caps the text at 72 bytes in the GB18030 encoding
 * and updates the "n/72" counter as each edit is accepted. The left button refuses empty text,
 * finishes silently when nothing changed, or sets result code 3 with the new text. As the
 * async-task callback, task ID 8 fills three topic buttons. A Handler handles messages posted
 * through sendMessage, updating the global user info and broadcasting a refresh when a result
 * reports success.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdario.R;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.MyToastUtil;
import com.obdario.model.manager.BoardCastManager;
import com.obdario.more.asynctask.GetTopicAsynctask;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.view.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 设置签名界面
 */
public class SetSignatureActivity extends BaseActivity implements
		View.OnClickListener, IAscTaskCallBack {

	/**
	 * Original text from the intent; onClick compares against it to decide whether a result is
	 * returned.
	 */
	String             signature;
	Button             button_left;
	Button             button_right;
	EditText           editText;
	Button             hot_topic1;
	Button             hot_topic2;
	Button             hot_topic3;
	TextView           tv_title;
	/**
	 * Replaced wholesale by the "result" list of task 8 in doAfterAscTask.
	 */
	private List<String> list         = new ArrayList<String>();
	TextView           tv_maxLength;
	private Boolean    isUpdate       = false;
	private CustomizecLoadingProgress customizecLoadingProgress;

	/**
	 * Message code handled by mHandler; only this code and 3 have cases.
	 */
	private static final int REQ_RESULT = 20;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置content
		setContentView(R.layout.set_signature_layout);
		signature = getIntent().getStringExtra("signature");

		// Opens the keyboard with the screen and resizes the layout so the input stays visible
		// above it.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Must follow setContentView, because init looks up views from that layout.
		init();
	}

	private void getServerTopic() {
		// Task ID 8 is the same ID that doAfterAscTask checks before reading the topic list.
		GetTopicAsynctask getTopicAsynctask = new GetTopicAsynctask(SetSignatureActivity.this, 8);
		getTopicAsynctask.execute();
	}

	/**
	 * Posting through mHandler makes the toast and view updates run on the looper the handler was
	 * created on, the one that built this activity.
	 */
	public void sendMessage(int what, Object obj) {
		Message message = new Message();
		message.what = what;
		message.obj = obj;
		mHandler.sendMessage(message);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Hides the progress dialog and toasts the result text in every case. Only an exact
			// match of the success string copies the edit text into the global user info and
			// broadcasts a refresh.
			case REQ_RESULT:
				hideLoadingProgress();
				String res = (String) msg.obj;
				if ("话题发布成功".equals(res)) {
					ApplicationBase.userInfo.setSigntext(editText.getText()
							.toString());
					BoardCastManager.sendUserInfoRefreshAction
					               (SetSignatureActivity.this,ApplicationBase.userInfo);
				}
				MyToastUtil.getInstance().showToastOnButtom(res);
				break;
			// Code 3 only hides the progress dialog and toasts the text.
			case 3:
				hideLoadingProgress();
				String content = (String) msg.obj;
				MyToastUtil.getInstance().showToastOnButtom(content);
				break;
			default:
				break;
			}
		};
	};

	public void init() {
		hot_topic1 = (Button) findViewById(R.id.hot_topic1);
		hot_topic2 = (Button) findViewById(R.id.hot_topic2);
		hot_topic3 = (Button) findViewById(R.id.hot_topic3);
		editText = (EditText) findViewById(R.id.et_input);

		/* 设置监听器 */
		button_left = (Button) findViewById(R.id.button_left);
		button_right = (Button) findViewById(R.id.button_right);
		tv_title     = (TextView) findViewById(R.id.tv_title_center);
		button_right.setOnClickListener(this);
		button_left.setOnClickListener(this);
		// Putting the selection at the end places the cursor after the pre-filled text.
		if (!StringUtil.stringEmpty(signature)) {
			editText.setText(signature);
			editText.setSelection(signature.length());
		} else {
			editText.setText("");
			editText.setSelection(0);
		}

        // The counter starts at the encoded byte length, not the character count; for example,
        // "hello" gives 5/72.
        int maxLength = 0;
		try {
			maxLength = editText.getText().toString().getBytes("GB18030").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		tv_maxLength = (TextView)findViewById(R.id.tv_maxLength);
		tv_maxLength.setText(new StringBuilder(String.valueOf(maxLength))
		.append("/")
		.append(72)
		.toString());

		// setFilters replaces any filters set in the layout, so this byte filter is the only
		// length limit.
		editText.setFilters(new InputFilter[]{signalInputFilter});
		editText.addTextChangedListener(new TextWatcher() {
            //开始输入时，文本颜色变成黑色
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any change resets the text to black.
				editText.setTextColor(Color.BLACK);
			}
            
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
            
			/**
			 * 编辑框为空时，提示字符数为0
			 */
			public void afterTextChanged(Editable s) {
				// Resets the count to 0 whenever the field is empty.
				if (StringUtil.stringEmpty(editText.getText().toString())) {
					tv_maxLength.setText("0/72");
				}
			}
		});

	}

	/**
	 * 输入字符限制
	 */
	InputFilter signalInputFilter = new InputFilter() {
		// Runs before each edit is applied: source is the incoming text and dest[dstart, dend) is
		// the range it replaces.
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			int destLen = 0;
			int sourceLen = 0;
			try {
				// destLen is the byte size of the text that will remain, meaning all of dest minus
				// the replaced range.
				destLen = dest.toString().getBytes("GB18030").length - dest.subSequence(dstart, dend).toString().getBytes("GB18030").length;
				sourceLen = source.toString().getBytes("GB18030").length;
				// Example: 70 bytes remain; inserting "ab" gives 72 and is accepted, while "abc"
				// gives 73 and is refused.
				if ((destLen + sourceLen) <= 72) {
					// The counter shows the length after the edit, because it is set before the
					// text actually changes.
					tv_maxLength.setText(new StringBuilder(String.valueOf(destLen + sourceLen))
					.append("/")
					.append(72)
					.toString());
					// For a deletion (empty source) the whole deleted range is removed.
					if (source.length() < 1 && (dend - dstart) >= 1) {
						return "";
					}
				} else {
					// An over-limit insert or paste is dropped entirely rather than truncated, and
					// the counter is left unchanged.
					source = "";
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// If encoding fails, all input is blocked.
				source = "";
			}
			return source;
			
		}
	};

	public void finish() {
		super.finish();
	}

	private void showLoadingProgress() {
		// A new dialog is built on each call; hideLoadingProgress nulls the field, so extra hide
		// calls do nothing.
		customizecLoadingProgress = new CustomizecLoadingProgress(this);
		customizecLoadingProgress.showIconOnly();
		customizecLoadingProgress.showLoading();
	}

	private void hideLoadingProgress() {
		if (customizecLoadingProgress != null) {
			customizecLoadingProgress.dismiss();
			customizecLoadingProgress = null;
		}
	}

	/**
	 * Only button_left has a case; clicks on other views pass through without any action.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_left:
			String signText = editText.getText().toString();
			// Empty text keeps the user on this screen with a toast.
			if(StringUtil.stringEmpty(signText)){
				Toast.makeText(SetSignatureActivity.this, "签名不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			// Unchanged text finishes without setResult, so the caller gets the default result.
			if (signText.equals(signature)) {
				finish();
			} else {
				// Hands the edited text back under "signature" with result code 3.
				Intent intent = new Intent(this, UserBaseInfoActivity.class);
				intent.putExtra("signature", signText);
				setResult(3, intent);
				finish();
			}
			break;
		}
	}
	

	@Override
	public void dobeforeAscTask(int taskID, Map<String, Object> data) {

	}

	@Override
	public void doInAscTask(int taskID, Map<String, Object> data) {

	}

	@Override
	public void doAfterAscTask(int taskID, Map<String, Object> data) {
		// Only task 8 is handled; a null "result" leaves list null and the buttons untouched.
		if (taskID == 8) {
			list = (List<String>) data.get("result");
			if (list != null) {
				fillContent();
			}
		}
	}

	@Override
	public void doWhenCancelAscTask(int taskID, Map<String, Object> data) {

	}

	private void fillContent() {
		// Fills the three buttons from the first three list entries.
		if (list != null && list.size() > 0) {
			hot_topic1.setText((String) list.get(0));
			hot_topic2.setText((String) list.get(1));
			hot_topic3.setText((String) list.get(2));
			return;
		}
	}

}
