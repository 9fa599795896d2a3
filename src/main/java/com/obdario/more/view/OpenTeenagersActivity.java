/*
 * Shows the teenager-mode entry screen, whose button leads to TeenagersPasswordActivity unless
 * CommonUtils reports audio as busy. The "open_teenages_type" extra, read in onCreate and
 * onNewIntent with a default of 0, decides the back behaviour. Type 1 sends both the back key and
 * the back icon to the launcher's home screen instead of finishing. Any non-zero type hides the
 * back icon in onResume. onResume also reads the stored teenager-mode flag to label the button and
 * title.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.view.BaseObdaRioActivity;

/**
 * 青少年模式界面
 */
public class OpenTeenagersActivity extends BaseObdaRioActivity implements View.OnClickListener {
    private TextView openButton;
    private TextView titleText;
    private ImageView backImage;
    /**
     * 0 is the default and allows normal back navigation; 1 routes back to the home screen.
     */
    private int openTeenagersType = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_teenagers);
        openTeenagersType = getIntent().getIntExtra("open_teenages_type", 0);
        setStatusBar(ContextCompat.getColor(this, R.color.white));
        initView();
        // Must run after initView, since openButton is only found there.
        ViewHelper.getInstance().setupTitleBar(findViewById(R.id.title_layout), openButton);
    }

    /**
     * 返回桌面
     */
    private void returnToHome() {
        // The analytics event is logged before the home intent is started.
        AnalyticsEvents.onEvent(AnalyticsEvents.exitNewsLeave);
        try {
            // An ACTION_MAIN intent with CATEGORY_HOME and FLAG_ACTIVITY_NEW_TASK brings up the
            // launcher without finishing this activity. A failure to start it is only reported
            // through BuglyHelper.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        } catch (Exception e) {
            BuglyHelper.logError("返回桌面", "返回桌面异常" + e.getLocalizedMessage());
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        openButton = findViewById(R.id.open_teenages_bt);
        backImage = findViewById(R.id.iv_left);
        titleText = findViewById(R.id.tv_title);
        openButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        if (openTeenagersType == 1) {
            returnToHome();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.open_teenages_bt) {
            // While the check reports busy, the click is dropped and no screen opens.
            if (CommonUtils.checkAudioInterceptBusy()) {
                return;
            }
            startActivity(new Intent(OpenTeenagersActivity.this, TeenagersPasswordActivity.class));
        } else if (view.getId() == R.id.iv_left) {
            if (openTeenagersType == 1) {
                returnToHome();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates the type for a reused instance; onResume, which follows onNewIntent, then
        // refreshes the back icon.
        openTeenagersType = intent.getIntExtra("open_teenages_type", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so the labels follow the current stored flag when returning from
        // other screens, and default to "not enabled" if the flag is unset.
        boolean isTeenagesModel = PreferenceManager2.getInstance().getBoolean("login_KEY_IS_TEENAGES_MODEL", false);
        if (isTeenagesModel) {
            openButton.setText("关闭青少年模式");
            titleText.setText("青少年模式");
        } else {
            openButton.setText("开启青少年模式");
            titleText.setText("青少年模式未开启");
        }
        // Only type 0 shows the back icon; type 1 and any other value hide it.
        if (openTeenagersType == 0) {
            backImage.setVisibility(View.VISIBLE);
        } else {
            backImage.setVisibility(View.GONE);
        }
    }
}
