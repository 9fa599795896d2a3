/*
 * Shows a recharge-success screen with the amount passed in the "goldcoin" extra and plays an
 * alert sound on opening. The confirm button stops the sound, opens RechargeCoinsActivity and
 * closes this screen. The sound is also stopped in onDestroy.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdario.control.util.AlertSoundManager;
import com.obdario.view.BaseActivity;

/**
 * 充值成功
 */
public class ChargeSuccessActivity extends BaseActivity {

    /**
     * 乐币
     */
    private TextView successText;
    /**
     * 确定
     */
    private Button confirmButton;

    private String goldCoin;

    /**
     * A shared singleton, so stop() also cuts any sound started elsewhere.
     */
    AlertSoundManager controlUtil = AlertSoundManager.getInstance();

    /**
     * 初始化view
     */
    private void initView() {
        successText = (TextView) findViewById(2131304462);
        confirmButton = (Button) findViewById(2131300494);
        // Without the extra, Java string concatenation shows the text "null" before the suffix.
        successText.setText(goldCoin+"充值成功");

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                controlUtil.stop();
                Intent intent = new Intent(ChargeSuccessActivity.this,RechargeCoinsActivity.class);
                startActivity(intent);
                // finish keeps this screen out of the back stack once the user moves on.
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493511);
        goldCoin = getIntent().getStringExtra("goldcoin");
        initView();
        // Stopping first keeps two alert sounds from overlapping.
        controlUtil.stop();
        controlUtil.play(35);
    }

    @Override
    protected void onDestroy() {
        // Stops the sound when the screen closes by any path, including back.
        controlUtil.stop();
        super.onDestroy();
    }

}
