/*
 * Shows a full-screen level-up dialog that draws the new level as up to two digit images and
 * offers share and close buttons. onCreate reads the "level" intent extra, lets initView look up
 * the views and call setUserLevel, then stops current audio and plays sound 36. setUserLevel
 * splits the number into its tens and units digits and picks a ms_clss_digital drawable for each.
 * onClick reports an event through YouMengTools and closes the dialog. When the share button is
 * pressed, it first opens ShareUsActivity.
 */
package com.obdario.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdario.R;
import com.obdario.common.util.StringUtil;
import com.obdario.control.tools.YouMengTools;
import com.obdario.control.util.MyRingAudio;
import com.obdario.more.view.ShareUsActivity;
import com.obdario.view.BaseActivity;

public class UserUpgradeActivity extends BaseActivity implements View.OnClickListener{
    
    private LinearLayout control_customize_dialog_button_ok_layout;
    private LinearLayout control_customize_dialog_button_cancel_layout;
    private ImageView iv_user_level1;
    private ImageView iv_user_level2;
    private LinearLayout user_level; // 升级的等级
    /**
     * Raw level text from the intent; it is null when the extra is absent, and setUserLevel hands
     * it to StringUtil.stringEmpty as it is.
     */
    private String level = "";
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.customize_upgrade_dialog);
        level = getIntent().getStringExtra("level");
        initView();
        
        // Stops any playing message audio so that sound 36 starts alone.
        MyRingAudio.instance().imMessagePlayStop();
        MyRingAudio.instance().imMessagePlay(36);
    }
    private void initView()
    {
        user_level = (LinearLayout) findViewById(R.id.user_level);
        iv_user_level1 = (ImageView) findViewById(R.id.iv_user_level1);
        iv_user_level2 = (ImageView) findViewById(R.id.iv_user_level2);
        // setUserLevel uses user_level and both digit views, so it must run after those three
        // lookups.
        setUserLevel(level);
        control_customize_dialog_button_ok_layout = (LinearLayout) findViewById(R.id.control_customize_dialog_button_ok_layout);
        control_customize_dialog_button_cancel_layout = (LinearLayout) findViewById(R.id.control_customize_dialog_button_cancel_layout);
    }
    
    
    /**
     * 设置用户等级
     * 
     * @param next_level
     */
    public void setUserLevel(String next_level) {

        // A non-empty value must parse as a long; otherwise Long.parseLong throws
        // NumberFormatException.
        if (!StringUtil.stringEmpty(next_level)) {
            Long iLevel=Long.parseLong(next_level);
            // Only the last two decimal digits count. "23" gives level1 2 and level2 3, "7" gives
            // 0 and 7, and "123" also shows 23.
            int level2 = (int) (iLevel%10);// 个位
            int level1 = (int) (iLevel/10%10);// 十位

            // A zero in both digits, as for "0" or "100", hides the whole level row.
            if (level1 == 0 && level2 == 0) {
                user_level.setVisibility(View.GONE);
            } else {
                user_level.setVisibility(View.VISIBLE);
                // Both digit views are made visible again before the switch, because case 0 below
                // may hide the tens view.
                iv_user_level1.setVisibility(View.VISIBLE);
                iv_user_level2.setVisibility(View.VISIBLE);
                // 判断第一位是多少
                int resid = 0;
                // A zero tens digit hides its view, so "7" shows a single 7 image.
                switch (level1) {
                case 0:
                    resid = R.drawable.ms_clss_digital_0;
                    iv_user_level1.setVisibility(View.GONE);
                    break;
                case 1:
                    resid = R.drawable.ms_clss_digital_1;
                    break;
                case 2:
                    resid = R.drawable.ms_clss_digital_2;
                    break;
                case 3:
                    resid = R.drawable.ms_clss_digital_3;
                    break;
                case 4:
                    resid = R.drawable.ms_clss_digital_4;
                    break;
                case 5:
                    resid = R.drawable.ms_clss_digital_5;
                    break;
                case 6:
                    resid = R.drawable.ms_clss_digital_6;
                    break;
                case 7:
                    resid = R.drawable.ms_clss_digital_7;
                    break;
                case 8:
                    resid = R.drawable.ms_clss_digital_8;
                    break;
                case 9:
                    resid = R.drawable.ms_clss_digital_9;
                    break;

                default:
                    break;
                }
                
                iv_user_level1.setBackgroundResource(resid);
                // resid still holds the tens drawable here, so a units digit outside 0 to 9 hits
                // default and reuses it. For example, "-5" gives tens 0 and units -5, and the
                // units view shows the 0 image.
                switch (level2) {
                case 0:
                    resid = R.drawable.ms_clss_digital_0;
                    break;
                case 1:
                    resid = R.drawable.ms_clss_digital_1;
                    break;
                case 2:
                    resid = R.drawable.ms_clss_digital_2;
                    break;
                case 3:
                    resid = R.drawable.ms_clss_digital_3;
                    break;
                case 4:
                    resid = R.drawable.ms_clss_digital_4;
                    break;
                case 5:
                    resid = R.drawable.ms_clss_digital_5;
                    break;
                case 6:
                    resid = R.drawable.ms_clss_digital_6;
                    break;
                case 7:
                    resid = R.drawable.ms_clss_digital_7;
                    break;
                case 8:
                    resid = R.drawable.ms_clss_digital_8;
                    break;
                case 9:
                    resid = R.drawable.ms_clss_digital_9;
                    break;

                default:
                    break;
                }
                iv_user_level2.setBackgroundResource(resid);
            }

        } else { // 没有等级就隐藏此view
            user_level.setVisibility(View.GONE);
        }

    }
    
    
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
        case R.id.control_customize_dialog_button_cancel_layout:
            // Cancel reports event 68 and just closes; the share button reports 67.
            YouMengTools.setUMeng(68);
            finish();
            break;
            
        case R.id.control_customize_dialog_button_ok_layout://分享
            YouMengTools.setUMeng(67);
            intent = new Intent(UserUpgradeActivity.this,ShareUsActivity.class);
            startActivity(intent);
            // Closing after starting ShareUsActivity means going back from the share screen does
            // not return to this dialog.
            finish();
            break;

        default:
            break;
        }
    }
    
    
}
