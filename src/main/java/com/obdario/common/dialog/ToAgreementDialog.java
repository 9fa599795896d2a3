/*
 * Shows a centred prompt with a message and an agree button; back closes it but a tap outside does
 * not. Views are found in the constructor after setContentView, and tapping agree only calls the
 * listener with true without closing the dialog, so the listener decides what happens next.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.GrayscaleModeManager;

import tech.sud.gip.SudGIPWrapper.R;

/**
 * 跳转至同意协议页提示
 **/
public class ToAgreementDialog extends Dialog implements View.OnClickListener {
    private TextView contentView;
    private TextView agreeButton;
    private AgreementListener listener;
    private Window window;

    public ToAgreementDialog(Context context) {
        super(context, R.style.AppBaseTheme);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.common_to_agree_agreement_dialog, null);

        setCancelable(true);
        setCanceledOnTouchOutside(false);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view, layoutParams);
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Must follow setContentView, since findViewById on a Dialog searches only the content
        // already installed.
        initViews();
        // Grayscale mode is applied once here; later changes to it do not affect this dialog.
        if (window != null && GrayscaleModeManager.getInstance().isColorModeEnabled()) {
            GrayscaleModeManager.getInstance().allApplication(window.getDecorView());
        }
    }

    private void initViews() {
        contentView = findViewById(R.id.tv_content);
        agreeButton = findViewById(R.id.btn_agree);
        agreeButton.setOnClickListener(this);
    }

    public void setAgreementListener(AgreementListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_agree) {
            // Only the agree button is wired, and it always passes true; with no listener set the
            // tap does nothing.
            if (listener != null) listener.onAgreementDialogClick(true);
        }
    }

    public interface AgreementListener {
        public void onAgreementDialogClick(boolean hasChosen);
    }
}
