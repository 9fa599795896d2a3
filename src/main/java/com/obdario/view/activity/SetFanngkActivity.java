/*
 * Feedback form with a contact field and a feedback field. init binds the views, caps the feedback
 * field at 400 GB18030 bytes and opens the keyboard on the contact field. The submit button runs
 * submitFeedback, which checks the input and network, shows a loading dialog and starts
 * FanngkSettingTask with both texts. As the DataCallback, onDataLoaded dismisses the dialog and
 * reads the JSON reply for task id 1.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obdario.R;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.util.StringParseUtil;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.network.api.NetworkUtils;
import com.obdario.common.callback.DataCallback;
import com.obdario.more.asynctask.FanngkSettingTask;
import com.obdario.view.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：投诉、建议
 */
public class SetFanngkActivity extends BaseActivity implements DataCallback, View.OnClickListener {
    Object findLocation = false;
    private CommonTitleView titleView;
    private Button submitButton;
    private EditText contactEdit;
    private EditText feedbackEdit;
    private CustomizecLoadingProgress loadingDialog;
    /**
     * Byte limit for feedbackFilter: 400 single-byte or 200 double-byte GB18030 characters.
     */
    private int maxLength = 400;

    private void init() {
        initTitle();
        submitButton = (Button) findViewById(R.id.submitButton);
        submitButton.setOnClickListener(this);
        contactEdit = (EditText) findViewById(R.id.contactEdit);
        feedbackEdit = (EditText) findViewById(R.id.feedbackEdit);
        feedbackEdit.setFilters(new InputFilter[]{feedbackFilter});
        // Deferred 200 ms through the view's queue instead of being called directly during
        // onCreate.
        contactEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(SetFanngkActivity.this, contactEdit);
            }
        }, 200);
    }

    private void initTitle() {
        titleView = (CommonTitleView) this.findViewById(R.id.titleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("投诉与建议");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.icon_back_left);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The help icon is configured but hidden, so its listener fires only if something makes it
        // visible.
        titleView.getIv_right().setVisibility(View.GONE);
        titleView.getIv_right().setImageResource(R.drawable.icon_set_help);
        titleView.getIv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityWithAnim(new Intent(SetFanngkActivity.this, SetHelpActivity.class));
            }
        });
    }

    /**
     * Nulls the field after dismissing, so a second call does nothing.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showLoading() {
        loadingDialog = new CustomizecLoadingProgress(SetFanngkActivity.this);
        loadingDialog.showIconOnly();
        loadingDialog.showLoading();
    }

    private void submitFeedback() {
        /**
         * 提交反馈
         */
        if (StringParseUtil.isEmpty(feedbackEdit.getText().toString())) {
            ToastHelper.getInstance().showToast(SetFanngkActivity.this, "请输入反馈内容");
            return;
        }
        // Both checks come before showLoading, so these early returns leave no dialog to dismiss.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastHelper.getInstance().showToast(SetFanngkActivity.this, "网络异常，请检查网络");
            return;
        }
        AnalyticsEvents
                .trackEventById(50);
        showLoading();
        // Contact first, feedback second; the contact text is sent untrimmed and may be empty.
        new FanngkSettingTask(SetFanngkActivity.this).execute(new String[]{contactEdit.getText().toString(), feedbackEdit.getText().toString()});
    }

    /**
     * Dismisses the loading dialog first. For task 1 the raw reply is a string under "result".
     * Errno 0 with a "content" message shows that message and closes the screen, and any other
     * errno shows a fixed error. A reply with errno 0 but no content, one without errno, or one
     * that fails to parse leaves the screen open with no message.
     */
    @Override
    public void onDataLoaded(int taskId, Map<String, Object> result) {
        dismissLoading();
        switch (taskId) {
            case 1:
                String jsonStr = (String) result.get("result");
                if (!StringParseUtil.isBlankOrNullText(jsonStr)) {
                    try {
                        JSONObject json = new JSONObject(jsonStr);
                        if (json.has("errno")) {
                            if (json.getInt("errno") == 0) {
                                if (json.has("content")) {
                                    DialogUtil.showMessage(SetFanngkActivity.this, json.getString("content"), 0);
                                    finish();
                                }
                            } else {
                                DialogUtil.showMessage(SetFanngkActivity.this, "参数错误", 0);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A blank or null reply is reported as a network failure.
                    ToastHelper.getInstance().showToast(SetFanngkActivity.this, "网络异常，请检查网络");
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_fanngk_activity);

        init();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submitButton) {
            submitFeedback();
        }
    }

    /**
     * The field's bytes, minus the replaced range, plus the inserted text must not exceed
     * maxLength; otherwise the whole insertion is dropped, never truncated. With 399 bytes
     * present, an ASCII letter fits but a CJK character (2 bytes) does not.
     */
    InputFilter feedbackFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                int destCount = dest.toString().getBytes("GB18030").length - dest.subSequence(dstart, dend).toString().getBytes("GB18030").length
                        + source.toString().getBytes("GB18030").length;
                if (destCount > maxLength) {
                    return "";
                } else {
                    return source.length() < 1 && dend - dstart >= 1 ? "" : source;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return "";
        }
    };
}
