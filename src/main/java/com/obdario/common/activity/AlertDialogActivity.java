/*
 * Shows a full-screen, title-less dialog whose title, message, button labels and behaviour all
 * come from Intent extras, so one screen serves many callers. onCreate copies the extras into the
 * views and stores the "from" extra in fromSource. The shared click listener then branches on
 * fromSource to decide what each button does, usually opening a recharge, VIP, privilege, gift
 * shop, share or settings screen and then closing. Callers must pass "from" for a button to do
 * more than close the dialog, and must pass "cancel_text" for the cancel button to appear.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rensavio.obdario.commonlibrary.utils.OrientationUtil;
import com.luck.picture.lib.R;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.NotificationUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastHelper;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.more.view.ShareUsActivity;
import com.obdario.more.view.VipActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.SetYourPhotoActivity;
import com.obdario.view.activity.ShowAuthPhotoActivity;
import com.obdario.control.util.StringUtil;

/**
 * The ARouter path lets other modules open this dialog by a path string instead of a class
 * reference.
 */
@Route(path = "/app/AlertDialogActivity")
public class AlertDialogActivity extends Activity {
    private LinearLayout cancelLayout;
    private TextView titleView;
    private TextView viewSwitch;
    private TextView cancelButton;
    private TextView okButton;
    /**
     * Starts empty but is replaced in onCreate by the "from" extra, which is null when absent.
     * Every branch below therefore either null-checks it or calls equals on a constant.
     */
    private String fromSource = "";
    /**
     * Filled from the lowercase "userid" extra and forwarded under the key "userId", and only the
     * newChat_buyvip branch uses it.
     */
    String userId = "";

    /**
     * One listener serves both buttons: it tells them apart by view id, then by fromSource, and a
     * source that matches no branch simply closes the dialog.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.control_customize_dialog_button_cancel) {
                // For the newChat source, cancelling still posts the low-balance message ("余额不足",
                // insufficient balance) to the chat screen referenced by
                // NewChatBaseActivity.current, but only when that reference is non-null.
                if (fromSource != null && fromSource.equals("newChat")) {
                    NewChatActivity newChatActivity = NewChatBaseActivity.current;
                    if (newChatActivity != null) {
                        newChatActivity.submitMatchMessage("余额不足");
                    }
                    finish();
                } else if (fromSource != null && fromSource.equals("userinfodetial")) {
                    CommonUtils.openRecharge(AlertDialogActivity.this);
                    finish();
                } else {
                    finish();
                }
            } else if (v.getId() == R.id.control_customize_dialog_button_ok) {
                if (fromSource != null && fromSource.equals("giftDetail")) {
                    CommonUtils.openRecharge(AlertDialogActivity.this);
                    finish();
                } else if (fromSource != null && fromSource.equals("newChat_private_live")) {
                    finish();
                } else if (fromSource != null && fromSource.equals("newChat")) {
                    CommonUtils.openRecharge(AlertDialogActivity.this);
                    NewChatActivity newChatActivity = NewChatBaseActivity.current;
                    if (newChatActivity != null) {
                        newChatActivity.submitMatchMessage("余额不足");
                    }
                    finish();
                } else if (fromSource != null && fromSource.equals("newChat_buyvip")) {
                    // Opens the gift shop at index 1, passing along the user id received in the
                    // extras.
                    Intent intent = new Intent(AlertDialogActivity.this, GiftShopActivity.class);
                    intent.putExtra("userId", userId);
                    intent.putExtra("index", 1);
                    startActivity(intent);
                    finish();
                } else if (fromSource != null && fromSource.equals("newChat_vip")) {
                    startActivity(new Intent(AlertDialogActivity.this, VipActivity.class));
                    finish();
                } else if (fromSource != null && fromSource.equals("newChat_privilege")) {
                    startActivity(new Intent(AlertDialogActivity.this, PrivilegeActivity.class));
                    finish();
                } else if (fromSource != null && fromSource.equals("guardDialog")) {
                    CommonUtils.openRecharge(AlertDialogActivity.this);
                    finish();
                } else if (fromSource != null && fromSource.equals("UserInfoDetailActivity")) {
                    startActivity(new Intent(AlertDialogActivity.this, VipActivity.class));
                    finish();
                } else if (fromSource != null && fromSource.equals("newChat_question")) {
                    // Only records the firstQuestion preference as true and closes; no other
                    // screen is opened.
                    PreferenceUtils.putBoolean("firstQuestion", true);
                    finish();
                } else if (fromSource != null && fromSource.equals("userinfodetial")) {
                    startActivity(new Intent(AlertDialogActivity.this, ShareUsActivity.class));
                    AppLogs.e("Morgan", "userinfodetial");
                    finish();
                } else if (fromSource != null && fromSource.equals("ChatRoomList")) {
                    finish();
                } else if (fromSource != null && fromSource.equals("ChatRoomChat")) {
                    startActivity(new Intent(AlertDialogActivity.this, VipActivity.class));
                    finish();
                } else if (fromSource != null && fromSource.equals("recharge")) {
                    CommonUtils.openRecharge(AlertDialogActivity.this);
                    finish();
                } else if (NotificationUtils.class.getCanonicalName().equals(fromSource)) {
                    NotificationUtils.openNotificationPermission(AlertDialogActivity.this);
                    finish();
                } else if (fromSource != null && fromSource.equals("MainTabActivity")) {
                    AppLogs.e("AlertDialogActivity", "...进入 通知设置页面");
                    DeviceUiUtils.openPermissionPage(AlertDialogActivity.this);
                    finish();
                } else if (fromSource != null && fromSource.equals("newChat_enter_private_live_alert_502")) {
                    ConfigResponseParser.handleUrl(getIntent().getStringExtra("ok_url"), AlertDialogActivity.this);
                    finish();
                } else if (fromSource != null && fromSource.equals("newChat_private_live_needcoin_alert_502")){
                    ConfigResponseParser.handleUrl(getIntent().getStringExtra("ok_url"), AlertDialogActivity.this);
                    finish();
                }else if ("uploadVideoDynamic".equals(fromSource)){
                    UserInfo userInfo = ApplicationBase.getCurrentUserInfo();
                    if (userInfo == null) return;
                    // The avatar_verify value picks the result. "1" opens the auth photo screen,
                    // and "3" only shows a toast saying verification was already submitted and
                    // awaits review. "0" and any other value open the set-photo screen, guarded by
                    // isFastClick against repeated taps.
                    if (userInfo.getAvatar_verify().equals("1")) {
                        startActivity(new Intent(AlertDialogActivity.this, ShowAuthPhotoActivity.class));
                    } else if (userInfo.getAvatar_verify().equals("0")) {
                        if (CommonUtils.isFastClick()) {
                            return;
                        }
                        startActivity(new Intent(AlertDialogActivity.this, SetYourPhotoActivity.class));
                    } else if (userInfo.getAvatar_verify().equals("3")) {
                        ToastHelper.getInstance().showShortToast(AlertDialogActivity.this, "你已经提交认证，请等待系统审核");
                    } else {
                        if (CommonUtils.isFastClick()) {
                            return;
                        }
                        startActivity(new Intent(AlertDialogActivity.this, SetYourPhotoActivity.class));
                    }
                }else {
                    finish();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is fixed and the title feature is requested before super.onCreate and
        // setContentView, because Android accepts window features only before content is set.
        OrientationUtil.fixOrientation(this);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.control_customize_dialog);
        cancelLayout = (LinearLayout) this.findViewById(R.id.control_customize_dialog_button_cancel_layout);
        titleView = (TextView) this.findViewById(R.id.control_customize_dialog_title);
        viewSwitch = (TextView) this.findViewById(R.id.control_customize_dialog_view_switch);
        cancelButton = (TextView) this.findViewById(R.id.control_customize_dialog_button_cancel);
        okButton = (TextView) this.findViewById(R.id.control_customize_dialog_button_ok);
        cancelButton.setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);

        // Each text extra replaces the layout's default text only when it is non-empty, so callers
        // may omit title, content or ok_text.
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        String ok_text = getIntent().getStringExtra("ok_text");
        userId = getIntent().getStringExtra("userid");
        String cancel_text = getIntent().getStringExtra("cancel_text");
        fromSource = getIntent().getStringExtra("from");
        if (!StringUtil.stringEmpty(title)) {
            titleView.setText(title);
        }
        if (!StringUtil.stringEmpty(content)) {
            viewSwitch.setText(content);
        }
        if (!StringUtil.stringEmpty(ok_text)) {
            okButton.setText(ok_text);
        }
        // An empty or missing cancel_text hides the whole cancel layout, leaving a single OK
        // button.
        if (!StringUtil.stringEmpty(cancel_text)) {
            cancelButton.setText(cancel_text);
        } else {
            cancelLayout.setVisibility(View.GONE);
        }
    }
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if(OrientationUtil.shouldSkipOrientation(this))
            return;
        super.setRequestedOrientation(requestedOrientation);
    }
}
