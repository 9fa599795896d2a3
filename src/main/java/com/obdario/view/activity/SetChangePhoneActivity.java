/*
 * Drives the phone-verification step that comes before changing the phone number. onCreate builds
 * the views, then initData fills text from the intent's ChangePhoneCheckBean and sends the first
 * code at once. The presenter reports back through onCodeSent, onVerifySucceeded and
 * onRequestError. Each sent code starts a 30-second timer that locks the next button. When the
 * timer ends, the button offers another text code while sends remain, or a voice call once the
 * limit is used up. A complete code is checked through the presenter; on success a packed JSON
 * string is passed to the new-phone page.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyBoardChangeWatcher;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.luck.picture.lib.R;
import com.obdario.login.view.CodeLayout;
import com.obdario.login.view.VerificationView;
import com.obdario.more.entity.ChangePhoneCheckBean;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.presenter.MobileBindPresenter;
import com.obdario.view.presenter.MobileBindPresenterImpl;
import com.obdario.view.presenter.MobileVerifyView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置验证页
 */
@EventBusEnabled
public class SetChangePhoneActivity extends BaseObdaRioActivity implements MobileVerifyView, View.OnClickListener, KeyBoardChangeWatcher.OnKeyboardChangeListener {

    /**
     * Assigned only through setPresenter and detached in onDestroy; every send and verify call
     * goes through it.
     */
    private MobileBindPresenter presenter;
    private KeyBoardChangeWatcher codeHelper;
    private TextView titleText;
    // 其他验证方式
    private TextView identityButton;
    private TextView nextButton;
    private TextView tipsText;
    private VerificationView verificationView;
    private TextView mobileTitle;
    private TextView mobileDesc;
    private String dataJson;
    @Nullable
    private CodeCountDownTimer countDownTimer;
    private String mobile;

    /**
     * Incremented before every request, including the first one sent automatically, so it counts
     * sends attempted rather than codes confirmed.
     */
    private int sendCount = 0;
    private int maxCodeCount;


    /**
     * With maxCodeCount of 3: after the first send sendCount is 1 and this returns true; after the
     * third it is 3 and returns false.
     */
    private boolean hasRemainingCodes() {
        return sendCount < maxCodeCount;
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The channel is "2" when the button currently shows the voice label and "1" otherwise, so
     * once the limit is reached the next press asks for a voice code. Any entered digits are
     * cleared for the new code.
     */
    private void requestCode() {
        sendCount++;
        presenter.sendVerifyCode("", "7", "语音收听".equals(nextButton.getText().toString()) ? "2" : "1");
        if (verificationView != null) {
            verificationView.clearAll();
        }
    }

    private void initData() {
        // The created instance is not kept here; requestCode at the end of this method depends on
        // presenter having been set through setPresenter by then.
        new MobileBindPresenterImpl(this);
        ChangePhoneCheckBean bean = (ChangePhoneCheckBean) getIntent().getSerializableExtra("KEY_DATA");
        if (bean!= null && bean.getData() != null){
            titleText.setText(bean.getData().getChange_mobile_page_title());
            if (StringUtils2.isNotEmpty(bean.getData().getChange_mobile_page_button())){
                identityButton.setVisibility( View.VISIBLE );
                identityButton.setText(bean.getData().getChange_mobile_page_button());
            }
            mobileTitle.setText(bean.getData().getChange_mobile_page_mobile_title());
            mobileDesc.setText(bean.getData().getChange_mobile_page_mobile_desc());
            // A code_num of zero or below falls back to 3 sends. Without a bean this value stays
            // 0, so the first timer to finish already offers the voice option.
            maxCodeCount = ParseUtils.toInt(bean.getData().getCode_num());
            if (maxCodeCount <= 0){
                maxCodeCount = 3;
            }
            mobile = bean.getData().getMobile();

            // Packs page text and the send limit into one JSON string, forwarded to whichever page
            // opens next; it stays null if the bean is missing or packing fails.
            JSONObject object = new JSONObject();
            try {
                object.put("phone",bean.getData().getChange_mobile_page_desc());
                object.put("submit",bean.getData().getSubmit_text());
                object.put("maxCount",maxCodeCount);
                object.put("code_placeholder",bean.getData().getCode_placeholder());
                object.put("mobile_placeholder",bean.getData().getMobile_placeholder());
                dataJson = object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        codeHelper = new KeyBoardChangeWatcher(this);
        codeHelper.setListener(this);

        // Sends the first code as soon as the page opens.
        requestCode();
    }

    /**
     * When the keyboard hides, focus moves to the title so the code input no longer holds it.
     */
    @Override public void onKeyboardChanged( boolean visible, int visibleHeight ) {
        if ( !visible ) {
            titleText.setFocusable(true);
            titleText.setFocusableInTouchMode(true);
            titleText.requestFocus();
        }
    }

    private void initView() {
        titleText = findViewById( R.id.txt_title_text );
        identityButton = findViewById( R.id.other_identity_button );
        nextButton = findViewById( com.luck.picture.lib.R.id.tv_next );
        tipsText = findViewById( com.luck.picture.lib.R.id.tv_tips );
        verificationView = findViewById( R.id.codeBack );
        mobileTitle = findViewById( R.id.mobile_title );
        mobileDesc = findViewById( R.id.mobile_desc );

        identityButton.setOnClickListener( this );
        nextButton.setOnClickListener( this );

        verificationView.setCodeBack(new CodeLayout.CodeInputListener() {
            @Override
            public void onCodeIncomplete() {

            }

            @Override
            public void onCodeComplete(String code) {
                // Verification starts only when every code box is filled; partial input does
                // nothing.
                presenter.verifyCode( "", "7", code );
            }
        });
    }


    @Override
    public void setPresenter( MobileBindPresenter presenter ) {
        this.presenter = presenter;
    }

    @Override public void onRequestError( NetResult result ) {
        handleErrorAction( result );
    }

    @Override
    public void onVerifySucceeded() {
        // dataJson carries the page text and send limit to the new-phone page, and this page
        // closes.
        Intent intent = new Intent(SetChangePhoneActivity.this,
                SetNewPhoneActivity.class);
        intent.putExtra("KEY_DATA", dataJson);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick( View v ) {
        if ( v.getId() == com.luck.picture.lib.R.id.tv_next ) {
            // Rapid taps are ignored, so one tap cannot start two sends.
            if (ClickUtils.isFastClick()) {
                return;
            }
            requestCode();
        } else if ( v.getId() == R.id.other_identity_button ) {
            if ( ClickUtils.isFastClick()) return;

            Intent intent = new Intent(SetChangePhoneActivity.this, ChangePhoneIdentityActivity.class);
            intent.putExtra("KEY_DATA", dataJson);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_set_change_phone );
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        // Stops the timer so it cannot update views after the page is destroyed.
        cancelCountDown();
        if (verificationView != null) {
            verificationView.clearAll();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
        // This event closes the page from elsewhere, for example once the phone change is done.
        if ("me_EVENT_CODE_022".equals(message.getEventCode())) {
            finish();
        }
    }

    @Override
    public void onCodeSent(BaseBean bean) {
        // Any running countdown is replaced, so only one timer ever drives the button.
        cancelCountDown();
        countDownTimer = new CodeCountDownTimer(30 * 1000, 1000);
        countDownTimer.start();
        nextButton.setAlpha(0.5f);
        // The voice-call hint appears only when the mobile number is known and the send came
        // through the voice button; the button below is moved up to 13 dp while the hint shows.
        if ( StringUtils2.isNotEmpty(mobile) && "语音收听".equals(nextButton.getText().toString())) {
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText("已向" + mobile + "呼出语音验证码电话");
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) identityButton.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(this, 13);
            identityButton.setLayoutParams(layoutParams);
        }

        if (bean != null) {
            ToastUtils.showText(bean.getContent());
        }
    }

    private class CodeCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture 倒计时时间
         * @param countDownInterval 时间间隔
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            cancelCountDown();
            // The label chosen here decides the channel of the next requestCode.
            nextButton.setText(hasRemainingCodes() ? "重新获取" : "语音收听");
            nextButton.setAlpha(1f);
            nextButton.setEnabled(true);
            // Hides the voice-call hint and puts the button's top margin back to 26 dp.
            if (tipsText.getVisibility() == View.VISIBLE) {
                tipsText.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) identityButton.getLayoutParams();
                layoutParams.topMargin = DensityUtils.dp2px(SetChangePhoneActivity.this, 26);
                identityButton.setLayoutParams(layoutParams);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left; e.g. 29 400 ms left shows "(29秒)". The button stays
            // disabled until onFinish enables it again.
            nextButton.setText("重新获取(" + millisUntilFinished / 1000 + "秒)");
            nextButton.setEnabled(false);
        }
    }
}
