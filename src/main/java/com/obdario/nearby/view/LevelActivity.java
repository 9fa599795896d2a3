/*
 * Shows a user's level screen from three string extras in the launching intent: the level number,
 * the current experience and the experience needed for the next level. onCreate reads the extras
 * and binds the experience and version views. initView then binds the rest and calls renderLevel,
 * which relies on all those fields already being set. renderLevel draws the level's two lowest
 * decimal digits as image backgrounds, picks a frame background by level range and fills the
 * progress bar with the rounded-up percentage of experience. onClick closes the screen or opens a
 * share or help screen, logging an analytics event first.
 */
package com.obdario.nearby.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.tools.AppLogs;
import com.obdario.more.view.ShareUsActivity;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.SetHelpActivity;

import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.AppTool;
import com.rensavio.android.sdk.utils.StringUtils;

public class LevelActivity extends BaseActivity implements View.OnClickListener {
    public ProgressBar levelProgressBar;
    public Button backButton;
    public RelativeLayout upgradeLayout;
    public RelativeLayout shareLayout;
    public RelativeLayout userLevelLayout;
    public ImageView levelTensImage;
    public ImageView levelOnesImage;
    public TextView levelDescText;
    public TextView versionText;
    public TextView experienceText;
    public TextView nextExperienceText;
    /**
     * Each of these three strings starts empty and is replaced in onCreate by the matching intent
     * extra, which renderLevel then reads.
     */
    public String userLevel = "";
    public String experience = "";
    public String nextExperience = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before any findViewById below, or those lookups would find no
        // views.
        setContentView(R.layout.activity_personal_level);
        Intent intent = getIntent();
        this.userLevel = intent.getStringExtra("userLevel");
        this.experience = intent.getStringExtra("experience");
        this.nextExperience = intent.getStringExtra("nextexperience");
        // These two text views are bound here rather than in initView, yet renderLevel writes to
        // them first, so they must be found before initView runs.
        this.experienceText = (TextView) findViewById(R.id.tv_num1);
        this.nextExperienceText = (TextView) findViewById(R.id.tv_num2);
        this.versionText = (TextView) findViewById(R.id.version_update);
        this.versionText.setText(AppTool.getVersionName());
        initView();
    }

    private void initView() {
        this.levelProgressBar = (ProgressBar) findViewById(R.id.level_pro_bar);
        this.backButton = (Button) findViewById(R.id.leftButton);
        this.upgradeLayout = (RelativeLayout) findViewById(R.id.upgrade_layout);
        this.shareLayout = (RelativeLayout) findViewById(R.id.share_layout);
        this.userLevelLayout = (RelativeLayout) findViewById(R.id.user_level);
        this.levelTensImage = (ImageView) findViewById(R.id.iv_user_level1);
        this.levelOnesImage = (ImageView) findViewById(R.id.iv_user_level2);
        this.levelDescText = (TextView) findViewById(R.id.txt);
        // renderLevel runs last because it uses every view bound above.
        renderLevel();
    }

    private void renderLevel() {
        this.experienceText.setText(this.experience);
        this.nextExperienceText.setText(this.nextExperience);
        int progress = 0;
        // An empty level skips the digit drawing, and the else branch only clears both digit
        // backgrounds, leaving the layout's visibility and description text unchanged.
        if (!StringUtils.isEmpty(this.userLevel)) {
            long level = StringUtils.toLong(this.userLevel);
            // Level 1 and levels of 2 or above get different description strings; any other value
            // keeps the text from the layout.
            if (level == 1) {
                this.levelDescText.setText("每日可向5人打招呼");
            } else if (level >= 2) {
                this.levelDescText.setText("每日可向20人打招呼");
            }
            // Only the last two decimal digits are drawn: for level 23, unit is 3 and decade is 2.
            int unit = (int) (level % 10);
            int decade = (int) ((level / 10) % 10);
            // Visibility 8 is View.GONE and 0 is View.VISIBLE; a level whose last two digits are
            // both zero, such as 100, hides the whole digit layout.
            if (decade == 0 && unit == 0) {
                this.userLevelLayout.setVisibility(8);
            } else {
                this.userLevelLayout.setVisibility(0);
                this.levelTensImage.setVisibility(0);
                this.levelOnesImage.setVisibility(0);
                int drawableId = 0;
                switch (decade) {
                    // A single-digit level hides the tens image again after it was made visible,
                    // so level 7 shows only the ones image with ms_level_big_7.
                    case 0:
                        this.levelTensImage.setVisibility(8);
                        drawableId = R.drawable.ms_level_big_0;
                        break;
                    case 1:
                        drawableId = R.drawable.ms_level_big_1;
                        break;
                    case 2:
                        drawableId = R.drawable.ms_level_big_2;
                        break;
                    case 3:
                        drawableId = R.drawable.ms_level_big_3;
                        break;
                    case 4:
                        drawableId = R.drawable.ms_level_big_4;
                        break;
                    case 5:
                        drawableId = R.drawable.ms_level_big_5;
                        break;
                    case 6:
                        drawableId = R.drawable.ms_level_big_6;
                        break;
                    case 7:
                        drawableId = R.drawable.ms_level_big_7;
                        break;
                    case 8:
                        drawableId = R.drawable.ms_level_big_8;
                        break;
                    case 9:
                        drawableId = R.drawable.ms_level_big_9;
                        break;
                }
                this.levelTensImage.setBackgroundResource(drawableId);
                // Falls back to the tens digit drawable when the ones digit is out of range
                int onesDrawableId = drawableId;
                switch (unit) {
                    case 0:
                        onesDrawableId = R.drawable.ms_level_big_0;
                        break;
                    case 1:
                        onesDrawableId = R.drawable.ms_level_big_1;
                        break;
                    case 2:
                        onesDrawableId = R.drawable.ms_level_big_2;
                        break;
                    case 3:
                        onesDrawableId = R.drawable.ms_level_big_3;
                        break;
                    case 4:
                        onesDrawableId = R.drawable.ms_level_big_4;
                        break;
                    case 5:
                        onesDrawableId = R.drawable.ms_level_big_5;
                        break;
                    case 6:
                        onesDrawableId = R.drawable.ms_level_big_6;
                        break;
                    case 7:
                        onesDrawableId = R.drawable.ms_level_big_7;
                        break;
                    case 8:
                        onesDrawableId = R.drawable.ms_level_big_8;
                        break;
                    case 9:
                        onesDrawableId = R.drawable.ms_level_big_9;
                        break;
                }
                this.levelOnesImage.setBackgroundResource(onesDrawableId);
            }
            if (level >= 1 && level <= 9) {
                this.levelTensImage.setVisibility(8);
            }
            // The frame behind the digits depends on the range: 1 to 3 gets icon1, 4 to 9 gets
            // icon2 and 10 to 99 gets icon3, so level 23 uses ms_level_big_icon3; levels of 100 or
            // more keep whatever background the layout had.
            if (level >= 1 && level < 4) {
                this.userLevelLayout.setBackgroundResource(R.drawable.ms_level_big_icon1);
            } else if (level >= 4 && level < 10) {
                this.userLevelLayout.setBackgroundResource(R.drawable.ms_level_big_icon2);
            } else if (level >= 10 && level < 100) {
                this.userLevelLayout.setBackgroundResource(R.drawable.ms_level_big_icon3);
            }
        } else {
            this.levelOnesImage.setBackgroundResource(0);
            this.levelTensImage.setBackgroundResource(0);
        }
        // Both experience strings are parsed here, outside the level check, so this runs whether
        // or not a level was given.
        int nowexperience = Integer.parseInt(this.experience);
        int nextNowexperience = Integer.parseInt(this.nextExperience);
        // Percentage toward the next level, rounded up and capped at 100
        if (nextNowexperience != 0) {
            // For example, experience 37 toward 120 gives 3700 / 120 = 30 with remainder 100, so
            // progress becomes 31.
            progress = (nowexperience * 100) / nextNowexperience;
            if ((nowexperience * 100) % nextNowexperience > 0) {
                progress++;
            }
            // For example, 150 toward 120 gives exactly 125, which is clamped to 100.
            if (progress > 100) {
                progress = 100;
            }
        }
        this.levelProgressBar.setProgress(progress);
        this.levelProgressBar.setBackgroundResource(R.drawable.ms_persona_rating_progress_bar2);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are matched one by one, so a click on a view with any other id does nothing.
        if (id == R.id.leftButton) {
            finish();
        } else if (id == R.id.share_layout) {
            // Each of the two navigation actions records a numeric analytics event before
            // launching its screen.
            AnalyticsEvents.trackEventById(60);
            Intent shareUs = new Intent(this, ShareUsActivity.class);
            AppLogs.log("Dev", "LevelActivity");
            startActivity(shareUs);
        } else if (id == R.id.upgrade_layout) {
            AnalyticsEvents.trackEventById(59);
            Intent intent = new Intent(this, SetHelpActivity.class);
            // The help screen gets helpName set to "express" and is started through BaseActivity's
            // launchActivity rather than startActivity.
            intent.putExtra("helpName", "express");
            launchActivity(intent);
        }
    }
}
