/*
 * A one-button tip dialog on BaseDialog. The constructor inflates its layout, and onCreate
 * installs it at the base dialog width, binds the title, description and OK view, and fills them
 * from the OneBtnTipsBean set through setTipsBean. An OK click goes to BaseDialog.onClick and then
 * to the ItemClickListener along with that bean. The bean is read only in onCreate, so it must be
 * set before the first show.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.entity.OneBtnTipsBean;

import com.obdario.common.util.StringUtil2;

public class OneBtnTipsDialog extends BaseDialog {
    public static final String TAG = "OneBtnTipsDialog";
    public View contentView;
    public TextView titleView;
    public TextView descView;
    public TextView okButton;
    public ItemClickListener itemClickListener;
    public OneBtnTipsBean tipsBean;

    public OneBtnTipsDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (this.window != null) {
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated in the constructor so contentView is ready when onCreate adds it.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_one_btn_tips, null);
    }

    /**
     * 绑定界面显示的Views
     */
    private void bindViews() {
        titleView = contentView.findViewById(R.id.tv_title);
        // Uses the same description id from the com.rensavio.im R class as the exit dialog.
        descView = contentView.findViewById(com.rensavio.im.R.id.tv_desc);
        okButton = contentView.findViewById(R.id.tv_ok);
        okButton.setOnClickListener(this);
    }

    /**
     * 绑定界面数据
     */
    private void bindData() {
        // Each bean field passes through StringUtil2.nullToEmpty. Without a bean, the layout's own
        // texts remain.
        if (tipsBean != null){
            titleView.setText(StringUtil2.nullToEmpty(tipsBean.getTitle()));
            descView.setText(StringUtil2.nullToEmpty(tipsBean.getContent()));
            okButton.setText(StringUtil2.nullToEmpty(tipsBean.getBtnContent()));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (itemClickListener != null){
            // tipsBean is null if setTipsBean was never called.
            itemClickListener.OnItemClick(v,tipsBean);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width comes from BaseDialog's getDialogWidth, since this class declares none.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        bindViews();
        bindData();
    }

    public interface ItemClickListener<T> {
        void OnItemClick(View view, T t);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setTipsBean(OneBtnTipsBean tipsBean) {
        this.tipsBean = tipsBean;
    }
}
