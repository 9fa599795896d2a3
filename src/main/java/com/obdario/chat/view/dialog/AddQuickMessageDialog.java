/*
 * Lets the user type a custom quick message and submit it through a QuickMessagePresenter. A
 * successful submit comes back through refreshQuickEdit and closes the dialog, a failure shows the
 * server message, and the static isShowing flag tracks whether one is open.
 */
package com.obdario.chat.view.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.obdario.chat.mvp.QuickMessageEditView;
import com.obdario.chat.mvp.QuickMessagePresenter;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.StringUtil2;

/**
 * 添加常用语页面
 */
public class AddQuickMessageDialog extends BaseDialog implements QuickMessageEditView {
    private EditText inputEdit;

    private QuickMessagePresenter presenter;

    /**
     * Shared by all instances: set in show and cleared in dismiss.
     */
    public static boolean isShowing = false;

    protected AddQuickMessageDialog(Context context) {
        super(context);
    }

    @Override
    public void refreshQuickEdit() {
        dismiss();
    }

    @Override
    public void setPresenter(QuickMessagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(NetResult netResult) {
        if (StringUtil2.isNotBlank(netResult.getMessage())) {
            ToastUtils.show(netResult.getMessage());
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onSubmitClick(View view) {
        // The text is trimmed and its emoji parsed before the empty check, so whitespace-only
        // input is rejected with a toast.
        String message = inputEdit.getText().toString().trim();
        message = EmojiManager.getInstance().parseEmoji(message);
        if (StringUtils2.isEmpty(message)) {
            ToastUtils.show("自定义内容不能为空");
            return;
        }
        presenter.submitQuickMessage("1", "", message);
    }

    @Override
    public void dismiss() {
        if (inputEdit != null) {
            KeyboardUtils.hideKeyboard(context, inputEdit);
        }
        super.dismiss();
        // The presenter is torn down on every dismiss, so a reopened dialog needs setPresenter
        // again.
        if (presenter != null) {
            presenter.onDestroy();
        }
        AddQuickMessageDialog.isShowing = false;
    }

    @Override
    public void show() {
        super.show();
        // The 300 ms delay lets the dialog's window appear before the keyboard is requested for
        // the input.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (inputEdit != null) {
                    KeyboardUtils.showKeyboard(context, inputEdit);
                }
            }
        }, 300);
        AddQuickMessageDialog.isShowing = true;
    }

}
