/*
 * Shows a dialog with a title and an optional image taken from an InvitionCodeConfigModel. Clicks
 * on its exchange, negative and positive views are forwarded to a listener together with that
 * config. setConfig must be called before the dialog is created, because onCreate binds the data
 * only once.
 */
package com.obdario.view.custom.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.login.data.model.InvitionCodeConfigModel;

@SuppressLint("NewApi")
public class InvitationCodeDialog extends BaseDialog {

    private View contentView;
    private LinearLayout leftButton;
    private LinearLayout rightButton;
    private TextView confirmView;
    private TextView titleView;
    private ImageView imageView;

    private InvitionCodeConfigModel config;
    private DialogClickListener listener;


    public InvitationCodeDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.mx_home_activity_exchange_title2_dialog, null);
    }

    /**
     * Looks the views up on contentView directly. Each of the three clickable views routes to this
     * dialog's onClick.
     */
    private void initViews(){
        titleView = contentView.findViewById(R.id.tv_title);
        imageView = contentView.findViewById(R.id.iv_code_icon);
        confirmView = contentView.findViewById(R.id.tv_exchange);
        confirmView.setOnClickListener(this);
        leftButton = contentView.findViewById(R.id.btn_negative);
        leftButton.setOnClickListener(this);
        rightButton = contentView.findViewById(R.id.btn_positive);
        rightButton.setOnClickListener(this);
    }

    /**
     * With no config, the layout's defaults stay. A null title shows as empty text, and a blank
     * image URL skips loading, so imageView keeps whatever the layout gives it.
     */
    private void bindData(){
        if (config != null){
            titleView.setText(StringUtil2.nullToEmpty(config.getTitle()));
            if (!StringUtil2.isBlank(config.getImg_url())){
                RensaVioImageLoader.getInstance().displayDefault(context, config.getImg_url(), imageView);
            }
        }
    }

    /**
     * Limited screen width minus dpToPx(60). If that helper returns 180, a width of 1080 gives
     * 900.
     */
    protected int getDialogWidth(){
        return getLimitedScreenWidth() - dpToPx(60);
    }

    public void setConfig(InvitionCodeConfigModel config) {
        this.config = config;
    }

    public void setOnDialogClickListener(DialogClickListener listener){
        this.listener = listener;
    }

    /**
     * Runs BaseDialog's handling first, then reports the clicked view and the current config. With
     * no listener set, only the base handling happens.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
       if (listener != null){
           listener.onDialogClick(v, config);
       }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        bindData();
    }

    /**
     * Generic callback. This dialog passes its config as the data argument, which is null if
     * setConfig was never called.
     */
    public interface DialogClickListener<T>{
        void onDialogClick(View v, T data);
    }
}
