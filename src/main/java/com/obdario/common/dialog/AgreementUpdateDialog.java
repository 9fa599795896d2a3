/*
 * Shows an updated agreement taken from an AgreementBean.Agreement, rendering its HTML content
 * with clickable links, and records which policy version the user accepted. Callers construct it,
 * may call setSource, then call setAgreement to fill the views, and finally show it. The public
 * static sShowing flag follows visibility through the show and dismiss overrides. On agree, the
 * version string goes into one of two preference stores depending on the source, and then the
 * listener is told. Reject only notifies the listener.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.GrayscaleModeManager;
import com.luck.picture.lib.R;
import com.obdario.chat.utils.ClickableMovement;
import com.obdario.common.entity.AgreementBean;
import com.obdario.common.util.TextViewContextListener;
import com.obdario.control.init.PreferenceUtils;

/**
 * Function  : 协议更新
 */
public class AgreementUpdateDialog extends Dialog implements View.OnClickListener {

    private Window window = null;
    private TextView titleView;
    private TextView contentView;
    private TextView confirmButton;
    private TextView cancelButton;
    private AgreementUpdateDialog.OnAgreementUpdateClickListener listener;
    private AgreementBean.Agreement agreement;
    private String source;
    /**
     * Shared by every instance. If two of these dialogs are open, dismissing either one sets the
     * flag to false.
     */
    public static boolean sShowing;


    public AgreementUpdateDialog(Context context) {
        super(context, R.style.MyDialogStyleBottom);
        View view = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_update_user_agreement, null);
        // The back key and outside touches cannot close this dialog, and onClick does not dismiss
        // it either, so closing is left to the caller.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        window = this.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The views are looked up here, before any setAgreement call, so that bindAgreement can
        // write into them.
        initViews();
        if (null != window && GrayscaleModeManager.getInstance().isColorModeEnabled()) {
            GrayscaleModeManager.getInstance().allApplication(window.getDecorView());
        }
    }

    /**
     * Builds the tag handler passed to Html.fromHtml, setting a color resource on it and turning
     * underline off. A new handler is created on each bind.
     */
    private TextViewContextListener.SizeTagHandler createHtmlConfig() {
        TextViewContextListener.SizeTagHandler tagHandler = new TextViewContextListener.SizeTagHandler(getContext());
        tagHandler.setColorRes(R.color.common_c_2bb2ff);
        tagHandler.setUnderline(false);
        return tagHandler;
    }

    private void bindAgreement() {
        // A null agreement leaves the layout's default title and content in place.
        if (null == agreement) {
            return;
        }
        if (StringUtils2.isNotEmpty(agreement.getTitle())) {
            titleView.setText(agreement.getTitle());
        }
        if (StringUtils2.isNotEmpty(agreement.getContent())) {
            // Any exception during conversion or parsing is swallowed, and the content view keeps
            // whatever text it showed before.
            try {
                String content = agreement.getContent();
                // HTML parsing treats raw line breaks as whitespace, so CRLF pairs are turned into
                // <br> tags to keep the line breaks. Text that uses only a bare \n is not
                // converted.
                if (content.contains("\r\n")) {
                    content = content.replaceAll("\r\n", "<br>");
                }
                contentView.setText(Html.fromHtml(content, null, createHtmlConfig()));
                contentView.setMovementMethod(ClickableMovement.getInstance());
            } catch (Exception ignored) {
            }
        }
    }

    private void initViews() {
        titleView = findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
        contentView = findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_content);
        cancelButton = (TextView) findViewById(R.id.tv_reject);
        cancelButton.setOnClickListener(this);
        confirmButton = (TextView) findViewById(R.id.tv_agree);
        confirmButton.setOnClickListener(this);
    }

    public void setListener(AgreementUpdateDialog.OnAgreementUpdateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        sShowing = false;
    }

    /**
     * Must be set before the agree button is tapped. Only the exact string "user" selects the
     * PreferenceManager2 key; null or any other value falls through to PreferenceUtils.
     */
    public void setSource(String source) {
        this.source = source;
    }

    public void setAgreement(AgreementBean.Agreement agreement) {
        this.agreement = agreement;
        bindAgreement();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reject:
                if (null != listener) {
                    listener.onAgreementDialogClick(false);
                }
                break;
            case R.id.tv_agree:
                // equals is called on the string literal, so a null source does not throw and
                // simply takes the else branch.
                if ("user".equals(source)) {
                    // The version is stored only when it is non-empty. Even without a version, the
                    // listener still receives true.
                    if (agreement != null && StringUtils2.isNotEmpty(agreement.getUser_privacy_version())) {
                        PreferenceManager2.getInstance().putString("common_KEY_READ_USER_POLICY", agreement.getUser_privacy_version());
                    }
                } else {
                    if (agreement != null && StringUtils2.isNotEmpty(agreement.getUser_privacy_version())) {
                        PreferenceUtils.putString("read_user_privacy_version", agreement.getUser_privacy_version());
                    }
                }
                if (null != listener) {
                    listener.onAgreementDialogClick(true);
                }
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        sShowing = true;
    }

    public interface OnAgreementUpdateClickListener {
        void onAgreementDialogClick(boolean value);
    }

}
