/*
 * Displays the payment instructions layout and closes itself when its return button is tapped.
 */
package com.obdario.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obdario.R;
import com.obdario.view.BaseActivity;

/**
 * 支付说明
 */
public class PayInfoActivity extends  BaseActivity {

	private Button view_pay_liaodou_button_return_info; //返回按钮
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_info_layout);
		init();
	}
	
	private void init(){
		view_pay_liaodou_button_return_info = (Button) findViewById(R.id.view_pay_liaodou_button_return_info);
		// Finishing returns the user to whichever screen opened this one.
		view_pay_liaodou_button_return_info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PayInfoActivity.this.finish();
			}
		});
		
	}
	
}
