/*
 * Lets the user edit an interest text, starting from the "interest" extra it was opened with. An
 * InputFilter caps the text at 36 bytes as encoded in GB18030 and keeps a byte counter label up to
 * date, while a TextWatcher resets that counter when the field is emptied. The left button returns
 * the edited text to the caller only if it differs from the starting value.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.util.StringUtil;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.UserBaseInfoActivity;

import java.io.UnsupportedEncodingException;

public class SetInterestActivity extends BaseActivity implements View.OnClickListener{
	
	private String interest;
	private Button button_left;
	private Button button_right;
	private EditText et_input;
	private TextView tv_maxLength;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_interest_layout);
		interest = getIntent().getStringExtra("interest");
		initView();
	}
	
	private void initView() {
		button_left = (Button) findViewById(R.id.button_left);
		button_right = (Button) findViewById(R.id.button_right);
		et_input = (EditText) findViewById(R.id.et_input);
		// A null extra leaves the field empty. The cursor is put at the end only when there is
		// text, since setSelection on a null string would fail.
		et_input.setText(interest);
		if (!StringUtil.stringEmpty(interest)) {
			et_input.setSelection(interest.length());
		}
		int maxlength = 0;
		try {
			// The counter starts from the byte length of the prefilled text. If GB18030 is
			// unavailable it stays at 0.
			maxlength = et_input.getText().toString().getBytes("GB18030").length;
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		tv_maxLength = (TextView) findViewById(R.id.tv_maxLength);
		tv_maxLength.setText(new StringBuilder(String.valueOf(maxlength)).append("/36").toString());
		// The filter is installed after setText, so the prefilled text is not checked against the
		// limit.
		et_input.setFilters(new InputFilter[]{ signalInputFilter});
		et_input.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every edit turns the text black again, overriding any colour set elsewhere.
				et_input.setTextColor(Color.BLACK);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtil.stringEmpty(et_input.getText().toString())) {
					// Resets the counter to 0 whenever the field is empty.
					tv_maxLength.setText("0/36");
				}
			}
		});
	}
	
	// Limits the input to 36 bytes in GB18030 and updates the byte counter
	InputFilter signalInputFilter=new InputFilter(){   
        @Override  
        public CharSequence filter(CharSequence  source, int start, int end, Spanned dest, int dstart, int dend){  
        	int destLen = 0;
			try {
				// This is the byte length of the field once the span being replaced is removed.
				// For example, with "abc" and a plain insertion (dstart equals dend), destLen is
				// 3.
				destLen = dest.toString().getBytes("GB18030").length - dest.subSequence(dstart, dend).toString().getBytes("GB18030").length;
	    		int sourceLen = source.toString().getBytes("GB18030").length;
	    		// With destLen 3 and source "xy" (2 bytes), the total is 5 and the counter shows
	    		// "5/36". With destLen 35 the total would be 37, so the whole insertion is dropped
	    		// rather than cut down to fit.
	    		if (destLen + sourceLen> 36) {
	    			source = "";
	    		} else {
	    			tv_maxLength.setText(new StringBuilder(String.valueOf(destLen + sourceLen)).append("/36").toString());
	    			// A pure deletion (empty source, non-empty range) returns "" so that the
	    			// removal goes ahead.
	    			if (source.length() < 1 && (dend - dstart) >= 1) {
						return "";
	    			}
	    		}
	    		
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
	    		source = "";
			}
            return  source;  
        }  
	};
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_left:
			String rightStr = et_input.getText().toString();
			if (rightStr.equals(interest)) {
				finish();
			}
			else{
				Intent intent = new Intent(SetInterestActivity.this, UserBaseInfoActivity.class);
				intent.putExtra("interest", rightStr);
				// Result code 5 carries the new text. When the text is unchanged, the activity
				// finishes without setting any result.
				setResult(5,intent);
				finish();
			}
			break;

		default:
			break;
		}
	}
}
