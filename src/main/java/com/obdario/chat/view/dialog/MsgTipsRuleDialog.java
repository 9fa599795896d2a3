/*
 * Shows the rule text for message tips. The constructor inflates the layout and finds the views;
 * bindData fills the title, the rate-adjusted content and the confirm button; onCreate attaches
 * the layout. The confirm button has no click handler until bindData runs with a non-null bean.
 */
package com.obdario.chat.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.chat.floating.MsgTipsManager;
import com.obdario.chat.model.bean.MsgTipsRuleBean;
import com.obdario.common.router.ConfigResponseParser;

/**
 * <b>类描述：</b>消息提示规则弹层<br>
 */
public class MsgTipsRuleDialog extends BaseDialog {

    private TextView titleView, tipsView, buttonView;
    private View rootView;

    @SuppressLint("InflateParams")
    public MsgTipsRuleDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_msg_tips_rule_desc, null);
        initViews();
    }

    private void initViews() {
        titleView = rootView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
        tipsView = rootView.findViewById(R.id.tv_tips);
        buttonView = rootView.findViewById(R.id.tv_confirm);
        rootView.findViewById(R.id.iv_close).setOnClickListener(view -> dismiss());
    }

    public void bindData(MsgTipsRuleBean.DataBean bean, String rate) {
        if (bean == null) {
            return;
        }
        titleView.setText(bean.getTitle());
        // The raw content is passed through MsgTipsManager.scaleRateMarkers together with the
        // caller's rate, so the shown text depends on both values and not on the bean alone.
        tipsView.setText(MsgTipsManager.getInstance().scaleRateMarkers(bean.getContent(), rate));
        buttonView.setText(bean.getButton_text());
        // Confirm opens the bean's tag as a link only when the tag is non-empty, and it closes the
        // dialog in both cases. A later bindData call replaces this listener.
        buttonView.setOnClickListener(v -> {
            if (StringUtils2.isNotEmpty(bean.getTag())) {
                ConfigResponseParser.openLink(bean.getTag(), getContext());
            }
            dismiss();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width comes from getDialogWidth() and height wraps the content.
        super.setContentView(rootView, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
