/*
 * Shows the terms and privacy consent prompt. It holds a fixed Chinese notice in which the
 * bracketed agreement titles become tappable links, plus agree and reject buttons. The constructor
 * inflates the layout, sizes the window and stores the mode, and only then builds the text and
 * button labels. Each link span opens SetHelpActivity with either the user-protocol URL or the
 * privacy URL. Agreeing records consent in preferences and in ApplicationBase.agreementAccepted
 * before the listener hears the choice, while rejecting only notifies the listener.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rensavio.obdario.commonlibrary.utils.GrayscaleModeManager;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.common.CommonUrls;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.view.activity.SetHelpActivity;

import tech.sud.gip.SudGIPWrapper.R;

/**
 * Function  : 协议弹窗
 */

public class AgreementDialog extends Dialog implements View.OnClickListener {

    private Window window = null;
    private TextView contentView;
    private TextView titleView;
    private TextView agreeButton;
    private TextView rejectButton;
    private OnAgreementDialogClickListener listener;
    /**
     * The notice names 《用户协议》 and 《隐私政策》 twice each, once near the start and once at the end.
     * setupAgreementText links the first and the last occurrence of each title, so both copies
     * become tappable. Any edit must keep each title wrapped in the book-title brackets, because
     * the span ranges assume exactly one bracket on each side.
     */
    private String agreementText = "星语重视并致力保障您的个人隐私，我们根据监管要求更新了《用户协议》和《隐私政策》，特说明如下：\n\n" +
            "1.为更好的帮您找到心仪的朋友，会根据您设置的择偶条件来向您做推荐；\n" +
            "2.为了查看附近的用户，我们需要使用您的位置信息，您可以随时开启或关闭此项授权；\n" +
            "3.您可以随时访问、更正、删除您的个人信息，我们也提供了注销和反馈的渠道；\n" +
            "4.未经您同意，我们不会从第三方获取、共享或向其提供您的信息；\n" +
            "5.点击同意即表示您已阅读并同意全部条款。\n\n" +
            "我们非常重视您的个人信息保护。关于个人信息收集和使用的详细信息，您可以点击《用户协议》和《隐私政策》进行了解。";
    /**
     * Chooses the title, the button wording and whether the dialog can be cancelled. Modes 0 and 1
     * make it non-cancelable, mode 2 leaves it cancelable, and any other value keeps the layout's
     * own labels.
     */
    private int mode;

    public AgreementDialog(Context context, int mode) {
        super(context, R.style.MyDialogStyleBottom);
        View view = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_user_agreement, null);
        // Cancelable here by default, but modes 0 and 1 switch this off again in
        // setupAgreementText. So the back key closes the dialog only in mode 2 or in a mode the
        // switch does not handle.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        window = this.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Must be assigned before setupAgreementText runs, because its switch reads this field. If
        // the two lines were swapped, the field would still be 0 and every dialog would take the
        // mode 0 branch.
        this.mode = mode;

        // 初始化协议文本
        setupAgreementText(context);
        // Runs after the content has been built and acts on the whole decor view, but only while
        // grayscale color mode is enabled.
        if (null != window && GrayscaleModeManager.getInstance().isColorModeEnabled()) {
            GrayscaleModeManager.getInstance().allApplication(window.getDecorView());
        }
    }

    /**
     * 为协议文本中的《用户协议》《隐私政策》添加点击跳转，并按模式设置标题和按钮
     */
    private void setupAgreementText(Context context) {
        contentView = (TextView) findViewById(R.id.tv_content);
        titleView = findViewById(R.id.tv_title);
        SpannableStringBuilder builder = new SpannableStringBuilder(agreementText);
        // Each index points at the first character of the title, not at its opening bracket, and
        // is -1 when the title is absent.
        int firstUserIndex = agreementText.indexOf("用户协议");
        int lastUserIndex = agreementText.lastIndexOf("用户协议");
        int firstPrivacyIndex = agreementText.indexOf("隐私政策");
        int lastPrivacyIndex = agreementText.lastIndexOf("隐私政策");
        // The span runs from index-1 to index+5, which covers the opening bracket, the four title
        // characters and the closing bracket. For example, if 《 sits at position 10, then 用 is at
        // 11 and the span covers 10 up to 16 exclusive. The test index > 0 rejects a missing title
        // (-1) and keeps the start at or above 0, and index < length-5 keeps the end inside the
        // text.
        if (firstUserIndex > 0 && firstUserIndex < agreementText.length() - 5) {
            // Each occurrence gets its own span object, because setting the same object again on a
            // SpannableStringBuilder moves it instead of adding a second range.
            UserAgreementSpan userAgreementSpan = new UserAgreementSpan();
            builder.setSpan(userAgreementSpan, firstUserIndex - 1, firstUserIndex + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // If a title appeared only once, the first and last index would be equal, and two spans
        // opening the same page would share one range.
        if (lastUserIndex > 0 && lastUserIndex < agreementText.length() - 5) {
            LastUserAgreementSpan lastUserAgreementSpan = new LastUserAgreementSpan();
            builder.setSpan(lastUserAgreementSpan, lastUserIndex - 1, lastUserIndex + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (firstPrivacyIndex > 0 && firstPrivacyIndex < agreementText.length() - 5) {
            PrivacyPolicySpan privacyPolicySpan = new PrivacyPolicySpan();
            builder.setSpan(privacyPolicySpan, firstPrivacyIndex - 1, firstPrivacyIndex + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (lastPrivacyIndex > 0 && lastPrivacyIndex < agreementText.length() - 5) {
            LastPrivacyPolicySpan lastPrivacyPolicySpan = new LastPrivacyPolicySpan();
            builder.setSpan(lastPrivacyPolicySpan, lastPrivacyIndex - 1, lastPrivacyIndex + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        contentView.setText(builder);
        // LinkMovementMethod routes taps to the ClickableSpans. Without it the links would show
        // their color but do nothing when tapped.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the background that would otherwise flash behind a tapped
        // link.
        contentView.setHighlightColor(getContext().getResources().getColor(R.color.transparent));

        rejectButton = (TextView) findViewById(R.id.tv_reject);
        rejectButton.setOnClickListener(this);
        agreeButton = (TextView) findViewById(R.id.tv_agree);
        agreeButton.setOnClickListener(this);
        switch (mode){
            case 0:
                titleView.setText("欢迎使用星语！");
                agreeButton.setText("同意");
                rejectButton.setText("不同意并退出APP");
                // Mode 0 turns off back-key dismissal, so the user must choose one of the two
                // buttons.
                setCancelable(false);
                break;
            case 1:
                titleView.setText("星语用户协议和隐私权政策提示");
                agreeButton.setText("同意并继续");
                rejectButton.setText("不同意");
                rejectButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                rejectButton.setTextColor(ContextCompat.getColor(context, com.luck.picture.lib.R.color.common_c_888888));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                setCancelable(false);
                break;
            case 2:
                titleView.setText("欢迎使用星语！");
                agreeButton.setText("同意");
                rejectButton.setText("不同意");
                break;
        }
        // Applied to the agree button in every mode, after its label has been set.
        ViewHelper.getInstance().applyTextStyle(true, agreeButton);
    }

    public void setDialogListener(OnAgreementDialogClickListener listener) {
        this.listener = listener;
    }

    /**
     * Neither branch dismisses the dialog itself. Agree writes the agreement_dialog_show
     * preference and the static agreementAccepted flag before calling the listener, so both are
     * already set when the listener runs. Reject leaves both values untouched.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reject:
                if (null != listener) {
                    listener.onAgreementDialogClick(false);
                }
                break;
            case R.id.tv_agree:
                // 记录下用户已同意
                PreferenceUtils.putBoolean("agreement_dialog_show", true);
                ApplicationBase.agreementAccepted = true;
                if (null != listener) {
                    listener.onAgreementDialogClick(true);
                }
                break;
        }
    }

    public interface OnAgreementDialogClickListener {
        void onAgreementDialogClick(boolean value);
    }

    /**
     * 可点击文字基类
     */
    class LinkSpan extends ClickableSpan {

        /**
         * Removes the default underline and gives every link in the notice the same fixed color
         * resource.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false); // 不加下划线
            ds.setColor(getContext().getResources().getColor(R.color.common_c_3587ff)); // 文字点击颜色
        }

        /**
         * Left empty, so the super.onClick calls in the subclasses add no behavior.
         */
        @Override
        public void onClick(View view) {
        }
    }

    /**
     * 用户协议
     */
    class UserAgreementSpan extends LinkSpan {
        /**
         * Starts SetHelpActivity from the dialog's context, passing the user-protocol URL and web
         * type 0.
         */
        @Override
        public void onClick(View view) {
            super.onClick(view);
            Intent intent = new Intent(getContext(), SetHelpActivity.class);
            intent.putExtra("url", CommonUrls.userProtocolUrl);
            intent.putExtra("common_key_web_type", 0);
            getContext().startActivity(intent);
        }
    }

    /**
     * 隐私政策
     */
    class PrivacyPolicySpan extends LinkSpan {
        /**
         * Works like the user-agreement span but passes the privacy URL.
         */
        @Override
        public void onClick(View view) {
            super.onClick(view);
            Intent intent = new Intent(getContext(), SetHelpActivity.class);
            intent.putExtra("url", CommonUrls.privacyUrl);
            intent.putExtra("common_key_web_type", 0);
            getContext().startActivity(intent);
        }
    }

    /**
     * 最后一个用户协议
     */
    class LastUserAgreementSpan extends LinkSpan {
        /**
         * Handles the second 《用户协议》 and behaves exactly like UserAgreementSpan.
         */
        @Override
        public void onClick(View view) {
            super.onClick(view);
            Intent intent = new Intent(getContext(), SetHelpActivity.class);
            intent.putExtra("url", CommonUrls.userProtocolUrl);
            intent.putExtra("common_key_web_type", 0);
            getContext().startActivity(intent);
        }
    }

    /**
     * 最后一个隐私政策
     */
    class LastPrivacyPolicySpan extends LinkSpan {
        /**
         * Handles the second 《隐私政策》 and behaves exactly like PrivacyPolicySpan.
         */
        @Override
        public void onClick(View view) {
            super.onClick(view);
            Intent intent = new Intent(getContext(), SetHelpActivity.class);
            intent.putExtra("url", CommonUrls.privacyUrl);
            intent.putExtra("common_key_web_type", 0);
            getContext().startActivity(intent);
        }
    }
}
