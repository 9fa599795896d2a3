/*
 * Recovers an account by checking the typed real name and ID number with ZIMFacade face
 * verification. A click validates both fields, makes sure the camera permission is granted
 * (through PermissionsActivity with request 101010 if needed), and then startFaceVerify asks the
 * presenter for an "init" check. onIdentification runs the ZIM verification with the returned
 * certify id and then asks for a "select" check. Results arriving in onIdentification or
 * onNetResult lead to RetrieveAccountNewPhoneActivity with a user id. The next button is disabled
 * while a check runs and re-enabled by every result handler, and an EVENT_CODE_0208 message
 * finishes the screen.
 */
package com.obdario.login.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.face.api.ZIMCallback;
import com.alipay.face.api.ZIMFacade;
import com.alipay.face.api.ZIMFacadeBuilder;
import com.alipay.face.api.ZIMResponse;
import com.luck.picture.lib.R;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.login.data.bean.IdentificationResult;
import com.obdario.login.view.RetrieveAccountDialog;
import com.obdario.view.custom.LoginRegisterTitleView;
import com.obdario.login.contract.IdentificationView;
import com.obdario.login.contract.LoginContract;
import com.obdario.login.contract.LoginPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 找回账号
 */
@EventBusEnabled
public class RetrieveAccountActivity extends BaseLoginActivity implements IdentificationView, View.OnClickListener {

    private LoginRegisterTitleView titleView;
    private TextView nextButton;
    private EditText nameInput;

    /**
     * 真实姓名
     */
    private String realName;

    /**
     * 身份证号码
     */
    private String idCardNumber;
    /**
     * Read only on click; the formatted value is stored in idCardNumber.
     */
    private EditText idNumberInput;
    /**
     * From the intent and sent with both presenter calls; the next screen instead receives
     * realName under the "username" key.
     */
    private String username;

    /**
     * Assigned only in setPresenter and detached in onDestroy.
     */
    private LoginContract presenter;

    /**
     * Runs after initView because titleView must already be bound. ZIMFacade.install comes before
     * any getMetaInfos or verify call, and the constructed LoginPresenter is not kept here.
     */
    private void initData() {
        new LoginPresenter(this);
        // 初始化人脸识别SDK
        ZIMFacade.install(this);
        username = getIntent().getStringExtra("username");
        titleView.setTitle("请输入证件信息");
        titleView.setLogo("通过身份证号验证实名关联的账号");
        titleView.getTop_title_tv().setVisibility(View.VISIBLE);
        titleView.getTop_title_tv().setText("找回账号");
    }

    private void initView() {
        titleView = (LoginRegisterTitleView) findViewById(R.id.title_view);
        nextButton = (TextView) findViewById(R.id.tv_next);
        nameInput = (EditText) findViewById(2131297567);
        idNumberInput = (EditText) findViewById(2131297549);

        nextButton.setOnClickListener(this);
        // Shows the keyboard on the name field after 200 ms on the main looper, doing nothing if
        // the activity has been destroyed by then.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DeviceHelper.isDestroyed(RetrieveAccountActivity.this)) {
                    return;
                }
                showInputMethod(RetrieveAccountActivity.this, nameInput);
            }
        }, 200);
    }

    @Override
    public void onIdentification(IdentificationResult identificationResult) {
        // A null result only re-enables the button.
        if (identificationResult == null) {
            setNextButtonState(0);
            return;
        }
        if ("init".equals(identificationResult.getAction())) {// 人脸识别初始化
            if (StringUtils2.isNotEmpty(identificationResult.getCertifyid())) {// 初始化成功
                // 开始进行人脸识别
                ZIMFacade zimFacade = ZIMFacadeBuilder.create(this);
                // 使用自定义界面配置
                zimFacade.setCustomUIConfig(2, "auth_page.json");
                // The callback ignores the ZIMResponse and always queries "select", taking the
                // name and ID number from the init result rather than the input fields; returning
                // true is passed back to the SDK.
                zimFacade.verify(identificationResult.getCertifyid(), true, null, new ZIMCallback() {
                    @Override
                    public boolean response(ZIMResponse zimResponse) {
                        // 进行 验证结果查询
                        presenter.checkIdentification("select", "", identificationResult.getCertifyid(), identificationResult.getTruename(), identificationResult.getIdnumber(), username);
                        return true;
                    }
                });

            } else {
                setNextButtonState(0);
            }

        } else {
            // Any other action re-enables the button, shows the content and opens the next screen,
            // which openNewPhoneActivity skips when userid is empty.
            setNextButtonState(0);
            ToastUtils.showText(identificationResult.getContent());
            openNewPhoneActivity(identificationResult.getUserid());
        }
    }

    @Override
    public void setPresenter(LoginContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNetResult(NetResult netResult) {
        // The button is re-enabled first for every outcome.
        setNextButtonState(0);
        if (netResult.getData() instanceof IdentificationResult) {
            IdentificationResult result = (IdentificationResult) netResult.getData();
            // Codes 104 and 105 with content show a notice, but only "继续" under 105 continues;
            // under 104 both buttons just close it.
            if ((netResult.getCode() == 104 || netResult.getCode() == 105) && StringUtils2.isNotEmpty(result.getContent())) {
                CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
                dialog.setTitle("温馨提示");
                dialog.setPlainMessage(result.getContent());
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.setButtonTexts("继续", "取消", null);
                dialog.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                    @Override
                    public void EventActivated(DialogEnum.DialogPick which, CustomObdarioDialogs source,
                                               Object eventArgs, Object tag) {
                        if (DialogEnum.DialogPick.ok.equals(which) && netResult.getCode() == 105) {
                            openNewPhoneActivity(result.getUserid());
                        }
                    }
                });
                dialog.show();
            } else if (netResult.getCode() == 106 && CollectionUtils.isNotEmpty(result.getList())) {
                RetrieveAccountDialog dialog = new RetrieveAccountDialog(this);
                dialog.setAccounts(result.getList());
                dialog.setPhone(result.getContent());
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
                    @Override
                    public void onResult(int i) {

                    }

                    @Override
                    public void onResultWithData(int i, Object o) {
                        if (o instanceof String) {
                            String userId = (String) o;
                            openNewPhoneActivity(userId);
                        }
                    }
                });
                dialog.show();
            } else {
                handleErrorAction(netResult);
            }
        } else {
            handleErrorAction(netResult);
        }
    }

    /**
     * An empty id opens nothing; the extras carry the id, realName under "username" and the
     * formatted ID number.
     */
    private void openNewPhoneActivity(String userId) {
        if (StringUtils2.isEmpty(userId)) {
            return;
        }
        Intent intent = new Intent(this, RetrieveAccountNewPhoneActivity.class);
        intent.putExtra("KEY_USER_ID", userId);
        intent.putExtra("username", realName);
        intent.putExtra("KEY_USER_CARD_NUM", idCardNumber);
        startActivity(intent);
    }

    /**
     * Only RESULT_OK for request 101010 with the camera now granted starts verification; otherwise
     * the button stays enabled because setNextButtonState(1) has not run.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 支付宝实名认证权限获取
            if (requestCode == 101010) {
                if (PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {// 自定义权限允许
                    startFaceVerify();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // realName is stored before validation, but idCardNumber is set only after both
                // fields pass.
                realName = nameInput.getText().toString();
                String idNumber = idNumberInput.getText().toString();
                if (StringUtils2.isEmpty(realName)) {
                    ToastUtils.showText("请输入名字");
                    return;
                }
                if (StringUtils2.isEmpty(idNumber)) {
                    ToastUtils.showText("请输入身份证号码");
                    return;
                }
                idCardNumber = DeviceUiUtils.formatIdCard(idNumber);
                if (!PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {// 自定义权限
                    ARouter.getInstance().build("/app/PermissionsActivity")
                            .withString("KEY_PERMISSION", Manifest.permission.CAMERA)
                            .navigation(this, 101010);

                } else {
                    startFaceVerify();
                }
                break;
        }
    }

    /**
     * Sends an empty certify id for "init"; the button stays disabled until onIdentification or
     * onNetResult resets it.
     */
    private void startFaceVerify() {
        // 禁用按钮
        setNextButtonState(1);
        // 初始化，获取metainfo信息
        String metaInfo = ZIMFacade.getMetaInfos(this);
        // 初始化调用检查人脸识别结果
        presenter.checkIdentification("init", metaInfo, "", realName, idCardNumber, username);
    }

    /**
     * 设置下一步按钮状态
     *
     * @param patternI 0：下一步  1：正在认证
     */
    private void setNextButtonState(int patternI) {
        if (nextButton != null) {
            // Any value other than 0 is treated as the verifying state.
            if (patternI == 0) {
                nextButton.setEnabled(true);
                nextButton.setText("下一步");
            } else {
                nextButton.setEnabled(false);
                nextButton.setText("正在认证...");
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493137);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        // Base handling runs first, and EVENT_CODE_0208 then closes this screen.
        super.onMessageEvent(eventMessage);
        if ("EVENT_CODE_0208".equals(eventMessage.getCode())) {
            finish();
        }
    }
}
