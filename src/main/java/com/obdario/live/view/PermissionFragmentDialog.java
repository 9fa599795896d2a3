/*
 * Shows a confirmation dialog whose title, optional switch text and button labels come from
 * setters called before it is shown. onCreateDialog applies the tap-outside and back-key settings,
 * and onCreateView binds the texts. Either button dismisses the dialog and then reports to the
 * ResultCallback.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.control.util.StringUtil;

public class PermissionFragmentDialog extends DialogFragment implements View.OnClickListener {

    private String title;
    private String hint = "";
    private String note = "";
    private String okText;
    private String switchText;
    private String cancelText;

    /**
     * Both flags are read only in onCreateDialog, so changing them after the dialog is created has
     * no effect.
     */
    private boolean canceledOnTouchOutside=true;
    private boolean backCancelable = true;

    private TextView titleText;
    private TextView cancelButton;
    private TextView okButton;
    private TextView switchView;
    private LinearLayout cancelLayout;

    public void setSwitchText(String switchText) {
        this.switchText = switchText;
    }

    public void setBackCancelable(boolean backCancelable) {
        this.backCancelable = backCancelable;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Receives the outcome: onConfirm for the OK button, cancel for the cancel button.
     */
    public interface ResultCallback {
        void onConfirm(int code);
        void cancel();
    }

    private ResultCallback listener;

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * Passed to onConfirm; nothing in this class assigns it, so it stays at the int default of 0.
     */
    private int resultCode;

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, and any exception from either step is
        // swallowed.
        try {
            int id = v.getId();
            if (id == R.id.control_customize_dialog_button_cancel) {//取消
                dismiss();
                if (listener != null) {
                    listener.cancel();
                }
            } else if (id == R.id.control_customize_dialog_button_ok) {//确定
                dismiss();
                if (listener != null) {
                    listener.onConfirm(resultCode);
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.OssamScanQRCodeDialog);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, so the dialog stays open when
                // backCancelable is false; returning false lets the default cancel behaviour run.
                if (keyCode == KeyEvent.KEYCODE_BACK && !backCancelable) {
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.obdario_customize_dialo_base, container, false);
        cancelLayout = (LinearLayout) view.findViewById(R.id.control_customize_dialog_button_cancel_layout);
        titleText = (TextView) view.findViewById(R.id.control_customize_dialog_title);
        switchView = view.findViewById(R.id.control_customize_dialog_view_switch);
        cancelButton = (TextView) view.findViewById(R.id.control_customize_dialog_button_cancel);
        okButton = (TextView) view.findViewById(R.id.control_customize_dialog_button_ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // An empty title keeps the layout's default text; the same holds for the OK label below.
        if (!StringUtil.stringEmpty(title)) {
            titleText.setText(title);
        }

        // The switch view is shown only when it has text.
        if (!StringUtil.stringEmpty(switchText)) {
            switchView.setVisibility(View.VISIBLE);
            switchView.setText(switchText);
        } else {
            switchView.setVisibility(View.GONE);
        }

        if (!StringUtil.stringEmpty(okText)) {
            okButton.setText(okText);
        }
        // Without cancel text the whole cancel layout is hidden, leaving only the OK button.
        if (!StringUtil.stringEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        } else {
            cancelLayout.setVisibility(View.GONE);
        }

        ViewHelper.getInstance().setTextBold(true, okButton);

        return view;
    }


    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }
}
