/*
 * Security settings screen with rows for password, password-free payment, blacklist, phone change
 * and account deletion. Each row's visibility and text come from per-user PreferenceManager2
 * values (key prefix plus user id), read by the refresh methods. They run in onCreate, through
 * initView then initData; in onResume, for safe pay only; and on EventBus codes 0047, 0113 and
 * 0128. onClick routes taps to other activities, to a URL from the phone config, or to a
 * BaseBeanAsyncTask that withdraws a pending deletion. The deletion, password and safe-pay rows
 * first check the audio-room busy state and drop the tap when busy.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.kwad.sdk.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.login.prefs.LoginPrefs;
import com.obdario.more.asynctask.BaseBeanAsyncTask;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.activity.SetChangePWDActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.dorrerel.http.MyCrpty;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的-设置-安全设置
 */
@EventBusEnabled
public class SafeSettingActivity extends BaseObdaRioActivity implements View.OnClickListener {

    private View contentView;
    private TextView logoutText;

    private TextView logoutTimeText;
    private View pwdRow;
    private View pwdRedDot;
    private TextView pwdStatusText;

    private RelativeLayout safePayRow;
    private ImageView safePayArrow;

    private RelativeLayout modifyPhoneRow;
    private ImageView modifyPhoneArrow;
    private TextView phoneText;
    private TextView buttonText;

    private RelativeLayout blackListRow;
    private ImageView blackListArrow;

    /**
     * Reads "me_SETTING_SAFE_PAY_", a different key from the one SafePayActivity watches. Both are
     * set to "0" when payment is turned off there. Only "1" shows the row; a missing value
     * defaults to "0" and hides it.
     */
    private void refreshSafePay() {
        String globalOnSafePay = PreferenceManager2.getInstance().getString("me_SETTING_SAFE_PAY_" + AppSession.getInstance().getUserId(), "0");
        if (StringUtils2.isNotEmpty(globalOnSafePay) && "1".equals(globalOnSafePay)) {
            if (safePayRow != null) {
                safePayRow.setVisibility(View.VISIBLE);
            }
            if (safePayArrow != null) {
                safePayArrow.setVisibility(View.VISIBLE);
            }
        } else {
            if (safePayRow != null) {
                safePayRow.setVisibility(View.GONE);
            }
            if (safePayArrow != null) {
                safePayArrow.setVisibility(View.GONE);
            }
        }
    }

    private void refreshBlackList() {
        // Defaults to "1", so the blacklist row is shown until a "0" or other value is stored.
        // There are no null checks, so this must run after initView has assigned the views.
        String isOpen = PreferenceManager2.getInstance().getString("me_SETTING_BLACK_IN_SAFE" + AppSession.getInstance().getUserId(), "1");
        if ("1".equals(isOpen)) {
            blackListRow.setVisibility(View.VISIBLE);
            blackListArrow.setVisibility(View.VISIBLE);
        } else {
            blackListRow.setVisibility(View.GONE);
            blackListArrow.setVisibility(View.GONE);
        }
    }

    private void refreshLogoutStatus() {
        // A status of "1" means a deletion is pending: the label becomes the cancel text in red
        // and the stored time is shown. Any other value, including none, restores the normal black
        // label and hides the time.
        if ("1".equals(PreferenceManager2.getInstance().getString("me_MORE_USER_LOGOUT_STATUS_" + AppSession.getInstance().getUserId()))) {
            logoutText.setText("取消注销账号");
            logoutText.setTextColor(this.getResources().getColor(R.color.common_c_ff0000));
            logoutTimeText.setVisibility(View.VISIBLE);
            String time = PreferenceManager2.getInstance().getString("me_MORE_USER_LOGOUT_TIME_" + AppSession.getInstance().getUserId());
            logoutTimeText.setText(time);
        } else {
            logoutTimeText.setVisibility(View.GONE);
            logoutText.setText("注销账号");
            logoutText.setTextColor(this.getResources().getColor(R.color.black));
        }
    }

    /**
     * Runs after initView because both refresh methods use views assigned there.
     */
    private void initData() {
        refreshPwdStatus();
        refreshLogoutStatus();
    }

    private void initView() {
        findViewById(R.id.logout_layout).setOnClickListener(this);

        contentView = findViewById(R.id.content_layout);

        pwdRow = findViewById(R.id.pwd_layout);
        pwdRow.setOnClickListener(this);

        safePayRow = (RelativeLayout) findViewById(R.id.safe_pay_layout);
        safePayArrow = (ImageView) findViewById(R.id.safe_pay_arrow);
        safePayRow.setOnClickListener(this);

        pwdRedDot = findViewById(R.id.pwd_point);
        pwdStatusText = (TextView) findViewById(R.id.pwd_status);

        logoutText = (TextView) findViewById(R.id.logout_text);
        logoutTimeText = (TextView) findViewById(R.id.logout_time_text);

        modifyPhoneRow = (RelativeLayout) findViewById(R.id.modify_phone_layout);
        modifyPhoneRow.setOnClickListener(this);
        modifyPhoneArrow = (ImageView) findViewById(R.id.modify_phone_arrow);
        buttonText = (TextView) findViewById(R.id.button_text);
        phoneText = (TextView) findViewById(R.id.phone_text);

        blackListRow = (RelativeLayout) findViewById(R.id.black_list_layout);
        blackListRow.setOnClickListener(this);
        blackListArrow = (ImageView) findViewById(R.id.black_list_arrow);

        //安全支付
        refreshSafePay();
        // 黑名单
        refreshBlackList();
        // 更换手机号
        refreshModifyPhone();
    }

    private void refreshModifyPhone() {
        // The preference holds a JSON object with button_text, button_tag and mobile. Any
        // non-empty value shows the row, even if parsing later fails, because visibility is set
        // before the try. Example: {"button_text":"Change","button_tag":"t","mobile":""} shows the
        // button as "Change", leaves the phone text as laid out and tags the row with "t".
        String ruleConfig = PreferenceManager2.getInstance().getString("me_SETTING_MODIFY_PHONE_" + AppSession.getInstance().getUserId());
        if (StringUtils2.isNotEmpty(ruleConfig)) {
            modifyPhoneRow.setVisibility(View.VISIBLE);
            modifyPhoneArrow.setVisibility(View.VISIBLE);
            try {
                JSONObject jsonObject = new JSONObject(ruleConfig);
                String buttonTextStr = jsonObject.optString("button_text");
                String buttonTag = jsonObject.optString("button_tag");
                String mobile = jsonObject.optString("mobile");
                if (StringUtils2.isNotEmpty(mobile)) {
                    // The mobile number is stored encrypted and is decrypted before display; an
                    // empty value skips this and keeps the layout's text.
                    mobile = MyCrpty.serverCrptyDecryp(mobile, "YOUR_DECRYPT_KEY");
                    phoneText.setText(mobile);
                }
                if (StringUtils2.isNotEmpty(buttonTextStr)) {
                    buttonText.setText(buttonTextStr);
                }
                // optString yields "" for a missing key, so the tag is always a String here and
                // onClick always passes it to openUrl.
                modifyPhoneRow.setTag(buttonTag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            modifyPhoneRow.setVisibility(View.GONE);
            modifyPhoneArrow.setVisibility(View.GONE);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.modify_phone_layout:
                // Uses the tag set by refreshModifyPhone; the check fails and the tap does nothing
                // if the row was never tagged.
                if (modifyPhoneRow.getTag() instanceof String) {
                    ConfigResponseParser.openUrl((String) modifyPhoneRow.getTag(), this);
                }
                break;
            //删除账号
            case R.id.logout_layout:
                // Each check returns true when it has taken over the tap, and the click then ends
                // without any action.
                if (CommonUtils.checkAudioInterceptBusy()) {
                    return;
                }
                if (LiveAudioRoomController.getInstance().handleAction(this, "normal_toast")) {
                    return;
                }
                //如果是已经注销的
                if ("1".equals(PreferenceManager2.getInstance().getString("me_MORE_USER_LOGOUT_STATUS_" + AppSession.getInstance().getUserId()))) {
                    //取消注销
                    new BaseBeanAsyncTask(new AsyncTaskCallback<BaseBean>() {
                        @Override
                        public void doAfterAscTaskSuccess(BaseBean result) {
                            // The task can finish after the screen is closed, so the dialog is
                            // only built while the activity is alive. The server's content is
                            // shown when present, otherwise a fixed success text.
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            CustomObdarioDialogs customDialog = new CustomObdarioDialogs(SafeSettingActivity.this);
                            if (StringUtils2.isNotEmpty(result.getContent())) {
                                customDialog.setPlainMessage(result.getContent());
                            } else {
                                customDialog.setPlainMessage("申请撤销成功");
                            }
                            customDialog.setButtons(DialogEnum.DialogType.ok, (dialogPick, customObdarioDialogs, inputone, inputtwo) -> customDialog.dismiss());
                            customDialog.setButtonTexts("我知道了", null, null);
                            customDialog.show();
                        }

                        @Override
                        public void doAfterAscTaskError(NetResult error) {
                            // Errors without a message are silently ignored.
                            if (error != null && StringUtils2.isNotEmpty(error.getMessage())) {
                                handleErrorAction(error);
                            }
                        }
                    }).execute();
                } else {
                    // Unlike the other keys, this URL key is not per user. An empty URL makes the
                    // deletion tap do nothing.
                    String logoutH5Url = PreferenceManager2.getInstance().getString("me_SAFE_SET_H5_LOGOUT_URL", "");

                    //跳转注销
                    if (StringUtils2.isNotEmpty(logoutH5Url)) {
                        Intent intent = new Intent(this, SetHelpActivity.class);
                        intent.putExtra("url", logoutH5Url);
                        startActivity(intent);
                    }

                }
                break;
            case R.id.pwd_layout:
                if (CommonUtils.checkAudioInterceptBusy()) {
                    return;
                }
                if (LiveAudioRoomController.getInstance().handleAction(this, "normal_toast")) {
                    return;
                }
                // Hides the dot and stores 1 so refreshPwdStatus will not show it again for this
                // user.
                pwdRedDot.setVisibility(View.GONE);
                PreferenceManager2.getInstance().putInt("common_key_set_pwd_show_red_point_" + AppSession.getInstance().getUserId(), 1);
                Intent intent = new Intent(this, SetChangePWDActivity.class);
                intent.putExtra("KEY_NEEDGOLOGIN", 1);
                startActivity(intent);
                break;
            // The blacklist tap skips the audio-room checks used by the other rows.
            case R.id.black_list_layout:
                startActivity(new Intent(this, BlackListActivity.class));
                break;
            case R.id.safe_pay_layout:
                if (CommonUtils.checkAudioInterceptBusy()) {
                    return;
                }
                startActivity(new Intent(this, SafePayActivity.class));
                break;
            default:
                break;
        }
    }

    private void refreshPwdStatus() {
        // A true "last_login_type" hides the password row entirely. Otherwise the label depends on
        // isPasswordRequiredAfterLogout, and the red dot appears only when the per-user flag reads
        // 0. Nothing here hides the dot again; only the row click does.
        boolean isShanyanLogin = PreferenceUtils.getBoolean("last_login_type", false);
        if (isShanyanLogin) {
            pwdRow.setVisibility(View.GONE);
        } else {
            pwdRow.setVisibility(View.VISIBLE);
            if (LoginPrefs.getInstance().isPasswordRequiredAfterLogout()) {
                pwdStatusText.setText("设置密码");
                if (PreferenceManager2.getInstance().getInt("common_key_set_pwd_show_red_point_" + AppSession.getInstance().getUserId()) == 0) {
                    // 如果0显示小红点，1不显示小红点
                    pwdRedDot.setVisibility(View.VISIBLE);
                }
            } else {
                pwdStatusText.setText("修改密码");
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_safe_setting);

        initView();
        initData();
        ViewHelper.getInstance().registerViews(contentView);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        // 0047 updates only the password label, not its red dot. 0113 refreshes the deletion row.
        // 0128 refreshes safe pay and the blacklist.
        switch (event.getEventCode()) {
            case "EVENT_CODE_0047":
                if (LoginPrefs.getInstance().isPasswordRequiredAfterLogout()) {
                    pwdStatusText.setText("设置密码");
                } else {
                    pwdStatusText.setText("修改密码");
                }
                break;
            case "EVENT_CODE_0113":
                refreshLogoutStatus();
                break;
            case "EVENT_CODE_0128":
                refreshSafePay();
                refreshBlackList();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only safe pay is re-read here, so returning from SafePayActivity after turning it off
        // hides the row. The other rows wait for their events.
        refreshSafePay();
    }

}
