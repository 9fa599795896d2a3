package com.obdario.marriage.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.R;
import com.obdario.control.task.TaskCallback;
import com.obdario.marriage.bean.MarriageTipsBean;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

/**
 * 留言提示弹窗: a tap on the text reports 1 with the popup's tag, the button reports 2 with the
 * button's tag (empty: submit). Where the popup may be turned off (every_time_show_popup "0"),
 * the "不再提示" box stores marriage_KEY_RECORD_POPUP_ "1", which the submit screen reads.
 */
public class MarriageRecordDialog extends BaseDialog {

    private MarriageTipsBean tipsBean;
    private TaskCallback callback;

    public MarriageRecordDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_marriage_record_tips);
        TextView titleText = findViewById(R.id.tv_title);
        TextView contentText = findViewById(R.id.tv_content);
        TextView button = findViewById(R.id.tv_button);
        CheckBox noMoreBox = findViewById(R.id.cb_no_more);

        if (tipsBean != null) {
            titleText.setText(tipsBean.getTitle());
            contentText.setText(tipsBean.getText());
            if (tipsBean.getButton() != null) {
                button.setText(tipsBean.getButton().getText());
            }
        }
        boolean canTurnOff = tipsBean != null && "0".equals(tipsBean.getEvery_time_show_popup());
        noMoreBox.setVisibility(canTurnOff ? View.VISIBLE : View.GONE);

        contentText.setOnClickListener(v -> {
            if (callback != null && tipsBean != null && tipsBean.getTag() != null && tipsBean.getTag().length() > 0) {
                dismiss();
                callback.callback(1, tipsBean.getTag());
            }
        });
        button.setOnClickListener(v -> {
            if (canTurnOff && noMoreBox.isChecked()) {
                PreferenceManager2.getInstance().putString("marriage_KEY_RECORD_POPUP_", "1");
            }
            dismiss();
            if (callback != null) {
                String tag = tipsBean == null || tipsBean.getButton() == null ? null : tipsBean.getButton().getTag();
                callback.callback(2, tag == null ? "" : tag);
            }
        });
    }

    public void setTipsBean(MarriageTipsBean tipsBean) {
        this.tipsBean = tipsBean;
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }
}
