/*
 * Shows the result after the introduction form is submitted: a header and a text taken from the
 * certificate's introduce data, plus an OK button that closes the dialog. The certificate can be
 * set before or after the views exist, because both initViews and setCertificate fill the texts
 * when they can.
 */
package com.obdario.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.history.api.data.DivorceCertificateBean;
import com.luck.picture.lib.R;
import com.obdario.control.init.ApplicationBase;

public class IntradutionCertificateResultDialog extends BaseDialog {

    private View contentView;
    private DivorceCertificateBean certificate;
    private TextView introduceText;
    private TextView headerText;

    @SuppressLint("InflateParams")
    public IntradutionCertificateResultDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_introduce_certificate_result, null);
    }

    /**
     * Runs from onCreate and fills the texts for a certificate that was set earlier, when
     * setCertificate still found the views null.
     */
    private void initViews() {
        introduceText = contentView.findViewById(R.id.gr_result_text);
        headerText = contentView.findViewById(R.id.gr_result_header);

        TextView btnOk = contentView.findViewById(R.id.btn_dialog_ok);
        btnOk.setOnClickListener(v -> {
            dismiss();
        });

        if (((certificate != null) && (certificate.getIntroduce() != null))) {
            if (introduceText != null) {
                introduceText.setText(certificate.getIntroduce().getPopup_text());
            }
            if (headerText != null) {
                headerText.setText(certificate.getIntroduce().getPopup_header());
            }
        }
    }

    /**
     * Updates the texts at once only if onCreate has already found the views; otherwise initViews
     * applies them later. Nothing changes when the certificate or its introduce data is null.
     */
    public void setCertificate(DivorceCertificateBean certificate) {
        this.certificate = certificate;

        if (((this.certificate != null) && (this.certificate.getIntroduce() != null))) {
            if (introduceText != null) {
                introduceText.setText(this.certificate.getIntroduce().getPopup_text());
            }
            if (headerText != null) {
                headerText.setText(this.certificate.getIntroduce().getPopup_header());
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The width follows the resolved screen width and the height wraps the content, unlike the
     * form dialog, whose height is fixed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView,
                new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth),
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
    }

    @Override
    public void show() {
        super.show();
    }
}
