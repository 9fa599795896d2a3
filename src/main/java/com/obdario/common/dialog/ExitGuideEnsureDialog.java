/*
 * An exit confirmation dialog on BaseDialog. The constructor inflates its layout, and onCreate
 * installs it, binds the description and two buttons, fills them from the QuitPopup set via
 * setQuitPopup, logs an analytics event and passes both buttons to ViewHelper. Each click goes to
 * BaseDialog.onClick and then to the ItemClickListener along with the popup data. Binding happens
 * only in onCreate, so setQuitPopup must come before the first show for its text to appear.
 */
package com.obdario.common.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.entity.AfterBean;

import com.rensavio.android.sdk.utils.StringUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.common.util.StringUtil2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;

@SuppressLint("NewApi")
public class ExitGuideEnsureDialog extends BaseDialog{
    public View contentView;

    public TextView descView;
    public TextView okButton;
    public TextView cancelButton;

    public ItemClickListener itemClickListener;

    /**
     * Fallback labels used when the popup's button texts are empty.
     */
    public static final String DEFAULT_LEFT_BUTTON = "忍痛离开";
    public static final String DEFAULT_RIGHT_BUTTON = "我再看看";
    public AfterBean.QuitPopup quitPopup;
    public ExitGuideEnsureDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (this.window != null) {
            // A transparent window background means only the inflated layout's own drawing shows.
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated here so contentView exists before onCreate adds it to the window.
        contentView = LayoutInflater.from(context).inflate(R.layout.exit_guide_ensure_dialog, null);
    }

    /**
     * 绑定界面显示的Views
     */
    private void bindViews() {
        // The description id comes from the com.rensavio.im R class, not this module's.
        descView = contentView.findViewById(com.rensavio.im.R.id.tv_desc);
        cancelButton = contentView.findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);
        okButton = contentView.findViewById(R.id.tv_ok);
        okButton.setOnClickListener(this);
    }

    /**
     * 绑定界面数据
     */
    private void bindData() {
        if (quitPopup != null){
            descView.setText(StringUtils.formatText(quitPopup.getDesc()));
            // Despite the variable names, the OK view takes the popup's right_button text (falling
            // back to DEFAULT_RIGHT_BUTTON), and the cancel view takes left_button (falling back
            // to DEFAULT_LEFT_BUTTON). Without a popup, the layout's own texts stay.
            String leftStr = StringUtil2.isEmpty(quitPopup.getRight_button())?DEFAULT_RIGHT_BUTTON:quitPopup.getRight_button();
            okButton.setText(StringUtil2.nullToEmpty(leftStr));
            String rightStr = StringUtil2.isEmpty(quitPopup.getLeft_button())?DEFAULT_LEFT_BUTTON:quitPopup.getLeft_button();
            cancelButton.setText(StringUtil2.nullToEmpty(rightStr));
        }
    }

    public int getDialogWidth() {
        // Screen width minus 60 dp, as converted by dpToPx.
        return getScreenWidth() - dpToPx(60);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (itemClickListener != null){
            // The listener receives quitPopup, which is null if setQuitPopup was never called.
            itemClickListener.OnItemClick(v,quitPopup);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        bindViews();
        bindData();
        // Logged from onCreate, not from every show call.
        AnalyticsEvents.onEvent(AnalyticsEvents.EXIT_GUIDE_DIALOG_SHOW);
        ViewHelper.getInstance().setupButtons(cancelButton,okButton);
    }

    public interface ItemClickListener<T> {
        void OnItemClick(View view, T t);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setQuitPopup(AfterBean.QuitPopup quitPopup) {
        this.quitPopup = quitPopup;
    }
}
