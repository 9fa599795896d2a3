package com.obdario.marriage.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.control.task.TaskCallback;
import com.obdario.marriage.adapter.binder.MarriageDialogTimeBinder;
import com.obdario.marriage.bean.DialogBean;
import com.obdario.marriage.bean.DialogDayBean;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 征婚操作弹窗: title, text, the delay days to choose from (delay_config, the row with
 * is_default "1" is the chosen one) and two buttons. The left button reports 199 and the right
 * one 200 to the callback, with the button's tag; either closes the dialog. The track id (the
 * marriage id) and source (its status) travel with the dialog for the caller.
 */
public class MarriageDialog extends BaseDialog {

    private DialogBean dialogBean;
    private TaskCallback callback;
    private String trackId;
    private String source;
    private final List<DialogDayBean> dayList = new ArrayList<>();
    private final MultiTypeAdapter dayAdapter = new MultiTypeAdapter();

    public MarriageDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_marriage_action);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        TextView titleText = findViewById(R.id.tv_title);
        TextView contentText = findViewById(R.id.tv_content);
        TextView leftButton = findViewById(R.id.tv_left);
        TextView rightButton = findViewById(R.id.tv_right);
        RecyclerView dayListView = findViewById(R.id.rv_days);

        if (dialogBean != null) {
            setText(titleText, dialogBean.getTitle());
            setText(contentText, dialogBean.getText());
            setText(leftButton, dialogBean.getButton_left() == null ? null : dialogBean.getButton_left().getText());
            setText(rightButton, dialogBean.getButton_right() == null ? null : dialogBean.getButton_right().getText());
        }

        MarriageDialogTimeBinder binder = new MarriageDialogTimeBinder();
        binder.setOnItemClickListener((view, day) -> {
            for (DialogDayBean bean : dayList) {
                bean.is_default = bean == day ? "1" : "0";
            }
            dayAdapter.notifyDataSetChanged();
        });
        dayAdapter.register(DialogDayBean.class, binder);
        dayAdapter.setItems(dayList);
        dayListView.setLayoutManager(new LinearLayoutManager(getContext()));
        dayListView.setAdapter(dayAdapter);
        dayListView.setVisibility(dayList.isEmpty() ? View.GONE : View.VISIBLE);

        leftButton.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.callback(199, dialogBean == null || dialogBean.getButton_left() == null ? null : dialogBean.getButton_left().getTag());
            }
        });
        rightButton.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.callback(200, dialogBean == null || dialogBean.getButton_right() == null ? null : dialogBean.getButton_right().getTag());
            }
        });
    }

    private static void setText(TextView view, String text) {
        if (text == null || text.length() == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    public void setDialogBean(DialogBean dialogBean) {
        this.dialogBean = dialogBean;
        dayList.clear();
        if (dialogBean != null && dialogBean.getDelay_config() != null) {
            dayList.addAll(dialogBean.getDelay_config());
        }
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public List<DialogDayBean> getDayList() {
        return dayList;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
