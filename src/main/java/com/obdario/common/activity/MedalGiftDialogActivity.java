/*
 * Shows a medal-award animation in a title-less, full-window activity and refreshes whichever
 * medal list screen is alive. onCreate reads the "medalAnim" extra, binds the frame layout and
 * gives it a callback that finishes the activity. openMedalList then starts the show animation and
 * picks the old or new list screen from the server's medal page style. onDestroy clears the
 * layout's rotate tag and drops the reference.
 */
package com.obdario.common.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.rensavio.obdario.commonlibrary.utils.OrientationUtil;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.live.view.MedalGiftFrameLayout;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GetMedalListNewActivity;

public class MedalGiftDialogActivity extends Activity {
    private MedalGiftFrameLayout medalFrameLayout;
    private MedalAnimEntity medalEntity;

    /**
     * Any call to the two-argument form finishes the activity, whatever tag or object the frame
     * layout passes. The four-argument form does nothing.
     */
    private final ResultCallback closeCallback = new ResultCallback() {
        @Override
        public void callback(int tag, Object obj) {
            finish();
        }

        @Override
        public void callback(int tag, Object obj, Object obj2, Object obj3) {
        }
    };

    private void openMedalList() {
        playMedalAnimation(medalFrameLayout, medalEntity);

        // The new list screen is chosen only when the after-bean exists and its medal page style
        // is exactly "2". A null bean or any other style, including null, falls back to the old
        // screen.
        if (ApplicationBase.getAfterBean() == null || !"2".equals(ApplicationBase.getAfterBean().getMedal_page_style())) {
            GetMedalListActivity medalListActivity = GetMedalListActivity.instance;
            // Both list screens are reached through their static instance fields. When no instance
            // is alive, the refresh is skipped and only the animation plays.
            if (medalListActivity != null) {
                medalListActivity.loadMedals();
                GetMedalListActivity.instance.fetchGoldCoin();
            }
        } else {
            GetMedalListNewActivity medalListNewActivity = GetMedalListNewActivity.instance;
            if (medalListNewActivity != null) {
                medalListNewActivity.requestMedalList(true, "");
                GetMedalListNewActivity.instance.requestGoldCoin();
            }
        }
    }

    private void playMedalAnimation(MedalGiftFrameLayout medalGiftFrameLayout, MedalAnimEntity medalAnimEntity) {

        medalGiftFrameLayout.setModel(medalAnimEntity);
        Animator animator = medalGiftFrameLayout.playShowAnimation();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The orientation fix and the no-title feature come before super.onCreate and
        // setContentView, because requestWindowFeature must run before any content is set.
        OrientationUtil.fixOrientation(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        setContentView(2131494844);

        medalEntity = (MedalAnimEntity) getIntent().getSerializableExtra("medalAnim");
        medalFrameLayout = findViewById(2131301473);
        // The close callback is attached before openMedalList starts the animation, so the layout
        // can already finish the activity while it plays.
        medalFrameLayout.setCallback(closeCallback);

        openMedalList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (medalFrameLayout != null) {
            medalFrameLayout.clearRotateTag();
            medalFrameLayout = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // -1 is MATCH_PARENT for both width and height. Setting it in onStart stretches the window
        // to the full screen each time the activity becomes visible.
        getWindow().setLayout(-1, -1);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Orientation requests are swallowed whenever OrientationUtil says to ignore them for this
        // activity. Otherwise they pass to the framework.
        if (OrientationUtil.shouldIgnoreOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }
}
