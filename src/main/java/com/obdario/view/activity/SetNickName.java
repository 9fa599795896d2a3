/*
 * Lets the user edit a nickname prefilled from the nickname extra, with input capped at 20 bytes
 * in GB18030 by an input filter. Confirming with the left button returns the new text to the
 * caller as a nickName extra, or just closes when the text is unchanged. defriend is a separate
 * path: it sends the text as a note name for userid on a logic thread. The result comes back
 * through mHandler, which shows the message and closes the screen.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdario.R;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.control.CallBack.CallBackListener;
import com.obdario.control.CallBack.DelegateAgent;
import com.obdario.control.CallBack.EventArges;
import com.obdario.control.util.MyToastUtil;
import com.obdario.control.util.StringUtil;
import com.obdario.model.net.entry.FriendHelper;
import com.obdario.view.BaseActivity;

import java.io.UnsupportedEncodingException;

/*
 * 设置昵称
 */
public class SetNickName extends BaseActivity implements View.OnClickListener {

	/**
	 * Passed to setResult as the result code, not used as a request code.
	 */
	private static final int REQ_ONE = 1;
	@SuppressWarnings("unused")
	private final String Tag = "SetNickName";
	
	EditText editText;//输入框
	Button button_left;
	Button button_right;
	String nickname = "";
	int userid = 0;
	TextView tv_title;
	/**
	 * 清除编辑图片键
	 */
	private ImageView clearNumberImageView;
	CustomizecLoadingProgress toast1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_nickname_layout);
		nickname = getIntent().getStringExtra("nickname");
		userid = getIntent().getIntExtra("userid", 0);
		// Resizes the window for the keyboard and asks for the keyboard to be shown as the screen
		// opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		init();

	}

	public void init() {
		editText = (EditText) findViewById(R.id.et_input);
		button_left = (Button) findViewById(R.id.button_left);
		button_right = (Button) findViewById(R.id.button_right);
		tv_title = (TextView) findViewById(R.id.tv_title_center);
		clearNumberImageView = (ImageView) findViewById(R.id.clearNumberImageView);
		
		clearNumberImageView.setVisibility(View.VISIBLE);
		editText.setText(nickname);
		// Puts the cursor after the prefilled text.
		editText.setSelection(nickname.length());
		button_right.setOnClickListener(this);
		button_left.setOnClickListener(this);
		clearNumberImageView.setOnClickListener(this);
		
		// Replaces any filters set in the layout, so this byte limit is the only filter on the
		// field.
		editText.setFilters(new InputFilter[] {inputFilter});
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Reads the field rather than s; the clear icon hides whenever the text becomes
				// empty.
				if(TextUtils.isEmpty(editText.getText())) {
					clearNumberImageView.setVisibility(View.GONE);
				} else {
					clearNumberImageView.setVisibility(View.VISIBLE);
				}
				
				// Resets the colour to black on every change.
				editText.setTextColor(Color.BLACK);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});


	}

	@Override
	public void finish() {
		super.finish();
	}
	
	/*
	 * 控制昵称的长度不超过20个字节（按 GB18030 编码计算）
	 */
	InputFilter inputFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			try {
				// dest is measured without the span being replaced. An insertion that
				// would exceed 20 bytes is rejected entirely, not truncated. With nine 2-byte
				// characters (18 bytes), one more 2-byte character fits (20 bytes); the next is
				// dropped.
				int destLen = dest.toString().getBytes("GB18030").length - dest.subSequence(dstart, dend).toString().getBytes("GB18030").length;
				int sourceLen = source.toString().getBytes("GB18030").length;
				if (destLen + sourceLen > 20) {
					source = "";
				} else {
					// A deletion over a range returns an empty result, so the whole range goes.
					if (source.length() < 1 && dend - dstart >= 1) {
						source = "";
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// If the charset is unavailable, every insertion is blocked, while deletions still
				// apply.
				source = "";
			}
			return source;
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_left:
			// Blank text only shows a prompt and keeps the screen open.
			if (StringUtil.StringEmpty(editText.getText().toString())) {
				Toast.makeText(this, "请输入昵称", Toast.LENGTH_LONG).show();
			} else {
				// Unchanged text closes without setResult, so the caller gets the default
				// cancelled result.
				if(editText.getText().toString().equals(nickname)) {
					finish();
				} else {
					Intent intent = new Intent(this, UserBaseInfoActivity.class);
					intent.putExtra("nickName",editText.getText().toString());
					setResult(REQ_ONE, intent);
					finish();
				}
			}
			break;
		case R.id.clearNumberImageView:
			// Clearing the editable fires the TextWatcher, which then hides this icon.
			editText.getText().clear();
			break;
		default:
			break;
		}

	}

	/**
	 * 在逻辑线程中提交备注名修改
	 */
	public void defriend() {
		DelegateAgent Agent = new DelegateAgent();
		// The event arguments are empty because the listener reads userid and the field text
		// itself.
		Agent.SetLogic_EventArges(new EventArges());
		// 添加事件
		Agent.SetListener_Logic_Thread(backListener);
		Agent.executeEvent_Logic_Thread();
	}

	CallBackListener backListener = new CallBackListener() {

		@Override
		public void EventActivated(EventArges eventObject) {
			// Runs on the logic thread; the sender carries the success flag and the event argument
			// carries the message to show.
			EventArges result = FriendHelper.editNoteName(userid,editText.getText().toString());

			String msg = (String) result.getEventAges();
			Boolean success = (Boolean) result.getSender();
			if (success) {
				// Both outcomes post what 1, so the screen shows the message and closes either
				// way.
				sendMessage(1, msg);
			} else {
				sendMessage(1, msg);
			}
		}
	};

	public void sendMessage(int what, Object msg) {
		Message message = new Message();
		message.what = what;
		message.obj = msg;
		// Posting through the handler moves the UI work back to the main thread, which constructed
		// this activity and so created mHandler.
		mHandler.sendMessage(message);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case 1: {
				// toast1 may still be null, so it is dismissed only when set.
				if(toast1 != null){
					toast1.dismiss();
				}
				String msg = (String) message.obj;
				MyToastUtil.getInstance().showToastOnButtom(msg);
				finish();
			}
				break;

			default:
				break;
			}
		}
	};
}
