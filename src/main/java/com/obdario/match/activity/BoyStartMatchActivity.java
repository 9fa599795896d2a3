/*
 * Shows the male user's start-match screen, where a button opens BoySearchingActivity and a row of
 * user avatars sits above an optional tip. Each onResume starts a RefreshUserTask with this
 * activity as its ResultCallback, but only if more than a minute has passed since the last one.
 * When that task reports back through onTaskResult, the avatar row is rebuilt. The timestamp that
 * limits the refreshes is static, so every instance of the screen shares it. The back key sends
 * the user to the launcher home screen instead of closing the screen.
 */
package com.obdario.match.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.match.asynctask.RefreshUserTask;
import com.obdario.task.callback.ResultCallback;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;
import java.util.Map;

import common.helper.util.outline.ImageOptionUtils;

/**
 *
 * 男性开始匹配的页面
 */
public class BoyStartMatchActivity extends BaseActivity implements ResultCallback {
    private TextView startMatchButton;
    private TextView tipView;
    private LinearLayout avatarContainer;
    /**
     * Static, so the one-minute limit holds even when the activity is recreated; its starting
     * value of 0 means the first resume in a process always queries.
     */
    public static long lastQueryTime;
    private DisplayImageOptions avatarOptions = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initCreate(savedInstanceState, false);
        disableTranslucentStatusBarEffects();
        setContentView(R.layout.boy_start_match_layout);
        startMatchButton = findViewById(R.id.startMatchButton);
        tipView = findViewById(R.id.tipView);
        startMatchButton.setOnClickListener(onStartClickListener);
        avatarContainer =  findViewById(R.id.avatarContainer);
        // Avatars are scaled EXACTLY and drawn with corners rounded by 7dp, converted to pixels
        // with the application context.
        avatarOptions = ImageOptionUtils.createBuilder(R.drawable.rc_default_portrait, R.drawable.rc_default_portrait, true, true).imageScaleType(ImageScaleType.EXACTLY).displayer(
                new RoundedBitmapDisplayer(DensityUtils.dip2px(ApplicationBase.appContext, 7.0F))).build();
    }

    /**
     * A field initializer runs when the activity object is constructed, before onCreate, so the
     * listener already exists when onCreate attaches it; only the start button's id is handled.
     */
    private View.OnClickListener onStartClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.startMatchButton:
                    Intent searchingIntent = new Intent(BoyStartMatchActivity.this , BoySearchingActivity.class);
                    startActivity(searchingIntent);
                    break;
            }
        }
    };

    @Override
    public void onTaskResult(int code, Map<String, Object> data) {
        // Only result code 1 changes the UI; any other code leaves the current avatars and tip as
        // they are, and the "users" entry is cast without a check.
        if (code == 1) {
            List<UserInfo> users = (List<UserInfo>) data.get("users");
            // The row is cleared first so that repeated refreshes replace the avatars instead of
            // adding more.
            avatarContainer.removeAllViews();
            // An empty list hides the tip and leaves the row empty.
            if (users.size() > 0) {
                tipView.setVisibility(View.VISIBLE);
                for (UserInfo user : users) {
                    ImageView imageView = new ImageView(BoyStartMatchActivity.this);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The view is added before its params are read, because addView gives the
                    // child LinearLayout params from the container; before that, getLayoutParams
                    // would return null and the cast and edits would fail.
                    avatarContainer.addView(imageView);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                    // Each avatar is a 68dp square with a 3dp gap on its left; the params are
                    // edited in place and take effect at the next layout pass.
                    params.width = DensityUtils.dip2px(BoyStartMatchActivity.this , 68f);
                    params.height = DensityUtils.dip2px(BoyStartMatchActivity.this , 68f);
                    params.leftMargin = DensityUtils.dip2px(BoyStartMatchActivity.this , 3f);
                    ImageLoader.getInstance().displayImage(user.getAvatar(), imageView, avatarOptions);
                }
            } else {
                tipView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the home screen in a new task, so this activity stays alive in its stack, and
        // coming back to it runs onResume, which may refresh the list.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // The check compares elapsed time with 60,000 ms: with the last query at t, a resume at
        // t+45s skips the task and one at t+61s runs it. The stamp is taken when the task is
        // started, not when it returns.
        if(System.currentTimeMillis() - lastQueryTime > 60 * 1000) {
            new RefreshUserTask(BoyStartMatchActivity.this).execute();
            lastQueryTime = System.currentTimeMillis();
        }
        super.onResume();
    }
}
