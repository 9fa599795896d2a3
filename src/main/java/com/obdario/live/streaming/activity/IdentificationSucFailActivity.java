/*
 * Shows the outcome of an identity check and sends the user to the next screen. onCreate reads
 * three extras: KEY_AUTH_FROM, errno and content. errno falls back to -1 when absent. onCreate
 * then sets the status icon, the tip text and the main button label. Only errno 0 counts as
 * success; any other value, including that default, gets the failure layout. onClick reads the
 * stored errno and from again to choose where to go.
 */
package com.obdario.live.streaming.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.OrientationUtil;
import com.luck.picture.lib.R;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.common.StateHolder;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.manager.BeautyModelManager;
import com.obdario.common.util.StringUtil2;
import com.obdario.live.cache.LiveTypeManager;
import com.obdario.view.activity.SetYourRealAuthActivity;

public class IdentificationSucFailActivity extends Activity implements View.OnClickListener {

    private ImageView ivStatus;
    private TextView tvTips;
    private Button btnRecog;
    private Button btnCancel;

    private String from;
    /**
     * Set once in onCreate and read again in onClick, so both the layout and the navigation follow
     * the same success test.
     */
    private int errno;
    private TextView tvFriendUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        OrientationUtil.fixOrientation(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_identification_suc_fail);
        from = getIntent().getStringExtra("KEY_AUTH_FROM");
        errno = getIntent().getIntExtra("errno", -1);
        String content = getIntent().getStringExtra("content");
        ivStatus = (ImageView) findViewById(R.id.iv_status);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        btnRecog = (Button) findViewById(R.id.btn_recog);
        btnRecog.setOnClickListener(this);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        tvFriendUserName = (TextView)findViewById(R.id.tv_friend_user_name);
        // The same StateHolder label is sent as friendShowName when this view is tapped, so the
        // chat screen shows the text the user tapped.
        tvFriendUserName.setText(StateHolder.getStrings().getSecretBookLabel());
        tvFriendUserName.setOnClickListener(this);

        if (errno == 0) {
            ivStatus.setImageResource(R.drawable.icon_property_verify_ok);
            tvTips.setText("恭喜你认证成功，立即开播享受欢呼和礼物吧");
            btnRecog.setText("立即开播");
        } else {
            ivStatus.setImageResource(R.drawable.icon_property_verify_fail);
            // A server-supplied message wins; when StringUtil2.isEmpty reports content empty, the
            // generic failure text is shown instead.
            if (!StringUtil2.isEmpty(content)) {
                tvTips.setText(content);
            } else {
                tvTips.setText("认证失败");
            }
            btnRecog.setText("重新认证");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recog:
                if (errno == 0) {
                    // On success the stream screen opens directly only when BeautyModelManager
                    // needs no download; otherwise UpLoadingActivity is started in its place.
                    if (!BeautyModelManager.getInstance().needsDownload()) {
                        // The stream screen class is chosen at runtime by LiveTypeManager, while
                        // role, roomName and orientation are the same fixed values on every launch
                        // from here.
                        Intent intent = new Intent(IdentificationSucFailActivity.this, LiveTypeManager.getInstance().getLiveStreamClass());
                        intent.putExtra("role", 1);
                        intent.putExtra("roomName", "1");
                        intent.putExtra("orientation", false);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(IdentificationSucFailActivity.this, UpLoadingActivity.class);
                        startActivity(intent);
                    }
                } else {
                    // Failure path: the user goes through verification again, and the original
                    // from value is passed on unchanged.
                    Intent intent = new Intent(IdentificationSucFailActivity.this, SetYourRealAuthActivity.class);
                    intent.putExtra("KEY_AUTH_FROM", from);
                    startActivity(intent);
                }
                // finish runs after whichever screen was started, so this result screen is not
                // left on the back stack in either outcome.
                finish();
                break;
            case R.id.btn_cancel:
                // On success, cancel takes the same route as the main button; after a failure it
                // starts nothing and only closes this screen.
                if (errno == 0) {
                    if (!BeautyModelManager.getInstance().needsDownload()) {
                        Intent intent = new Intent(IdentificationSucFailActivity.this, LiveTypeManager.getInstance().getLiveStreamClass());
                        intent.putExtra("role", 1);
                        intent.putExtra("roomName", "1");
                        intent.putExtra("orientation", false);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(IdentificationSucFailActivity.this, UpLoadingActivity.class);
                        startActivity(intent);
                    }
                }
                finish();
                break;
            // Opens a chat with the fixed user id; unlike the two buttons, this does not call
            // finish, so leaving the chat returns here.
            case R.id.tv_friend_user_name:
                Intent intent = new Intent(this, ChatActivity.class);

                intent.putExtra("userid", "8000");
                intent.putExtra("friendShowName", StateHolder.getStrings().getSecretBookLabel());
                intent.putExtra("distance", "0.0");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // When OrientationUtil says to ignore orientation for this activity, the request is
        // dropped without reaching the base Activity.
        if (OrientationUtil.shouldIgnoreOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }
}
