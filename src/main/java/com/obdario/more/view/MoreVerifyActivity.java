/*
 * Shows the user's verification state for real name and avatar, and routes taps to the matching
 * verification screens. onCreate inflates the layout and calls initView, which reads
 * ApplicationBase.getUserInfo() to pick each status icon. onClick reads the same user info again
 * on every tap to decide where to go. With no user info, initView hides both icons and a photo tap
 * does nothing.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.SetYourPhotoActivity;
import com.obdario.view.activity.SetYourRealAuthActivity;
import com.obdario.view.activity.ShowAuthPhotoActivity;

import app.core.ui.media.MediaUtils;
import lib.common.util.general.AdConfig;

public class MoreVerifyActivity extends BaseActivity implements View.OnClickListener{

    public RelativeLayout idLayout;
    public TextView photoPointText;
    public ImageView avatarVerifyIcon;
    public ImageView idVerifyIcon;

    private void initView(){
        idLayout = (RelativeLayout) findViewById(R.id.layout_your_id);
        photoPointText = (TextView) findViewById(R.id.yourself_photo_point);
        avatarVerifyIcon = (ImageView) findViewById(R.id.yourself_photo_state);
        idVerifyIcon = (ImageView) findViewById(R.id.yourself_id_state);

        // The ID row is shown only when user info exists; with none it keeps the layout's
        // visibility.
        if (ApplicationBase.getUserInfo() != null) {
            idLayout.setVisibility(View.VISIBLE);

            // An empty or missing truenameverify, or exactly "0", shows the not-verified icon; any
            // other non-empty value, such as "2", shows the verified one.
            if (!MediaUtils.isNotEmpty(ApplicationBase.getUserInfo().getTruenameverify())||"0".equals(ApplicationBase.getUserInfo().getTruenameverify())) {
                idVerifyIcon.setBackgroundResource(R.drawable.ms_yourself_certificate_no);
            } else {
                idVerifyIcon.setBackgroundResource(R.drawable.index_yourself_certificate_ok);
            }

            // An empty avatar_verify leaves the icon as the layout sets it. "1" shows verified,
            // "3" swaps the icon for a pending text label, and any other value shows not verified.
            if (MediaUtils.isNotEmpty(ApplicationBase.getUserInfo().getAvatar_verify())) {
                if ("1".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                    avatarVerifyIcon.setBackgroundResource(R.drawable.index_yourself_certificate_ok);
                } else if ("3".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                    avatarVerifyIcon.setVisibility(View.GONE);
                    photoPointText.setVisibility(View.VISIBLE);
                    photoPointText.setText("审核中");
                } else {
                    avatarVerifyIcon.setBackgroundResource(R.drawable.ms_yourself_certificate_no);
                }
            }
        } else {
            avatarVerifyIcon.setVisibility(View.GONE);
            idVerifyIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_verify_activity);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back finishes directly and returns true, so the key is consumed and super never sees it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftButton:
                finish();
                break;
            // Opens the real-name screen without checking user info or verify state.
            case R.id.layout_your_id:

                {
                    Intent trueName = new Intent(MoreVerifyActivity.this,
                            SetYourRealAuthActivity.class);
                    launchActivity(trueName);
                    break;
                }

            case R.id.layout_your_photo:
                // Without user info the tap is ignored; return leaves onClick at once.
                if (ApplicationBase.getUserInfo() == null) {
                    return ;
                }
                // equals is called on the literal, so a null avatar_verify falls to the last branch.
                if ("1".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                    Intent authPhoto = new Intent(MoreVerifyActivity.this, ShowAuthPhotoActivity.class);
                    launchActivity(authPhoto);
                    break;
                } else if ("0".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                    // When AdConfig.isRestricted() is true, the upload screen is not opened and
                    // the tap does nothing.
                    if (AdConfig.isRestricted()) {
                        return;
                    }
                    Intent uploadPhoto = new Intent(MoreVerifyActivity.this, SetYourPhotoActivity.class);
                    launchActivity(uploadPhoto);
                    break;
                } else if ("3".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                    // Status "3" only shows a wait message and opens nothing.
                    showToast("你已经提交认证，请等待系统审核");
                    break;
                } else {
                    // Any other status, for example "2", takes the same path as "0".
                    if (AdConfig.isRestricted()) {
                        return;
                    }
                    Intent uploadPhoto = new Intent(MoreVerifyActivity.this, SetYourPhotoActivity.class);
                    launchActivity(uploadPhoto);
                    break;
                }
            default:
                break;
        }
    }
}
