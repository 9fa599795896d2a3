/*
 * Shows the room notice in a centered dialog, either as read-only text with an action button or as
 * an edit box with a counter. setNoticeData picks the mode and the length limit. The action button
 * either switches to edit mode or calls submitNotice. submitNotice sends the trimmed text through
 * AudioRoomSettingDataTask, guarded by that task's static isFetching flag. show and dismiss keep
 * the static isNoticeShowing flag in step. Call setRoomId before any submit so the request carries
 * a room id.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.event.EventDispatcher;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.AudioRoomInfoBean;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.StringUtil2;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.audioroom.task.AudioRoomSettingDataTask;

public class LiveAudioRoomNoticeDialog extends BaseDialog {

    /**
     * True from show until dismiss, so other code can check it without a reference to the dialog.
     */
    public static boolean isNoticeShowing;

    private AudioRoomInfoBean.NoticeBean noticeBean;
    private TextView     tvTitle;
    private TextView     tvInfo;
    private TextView     tvAction;
    private TextView     tvEmptyCount;
    private ImageView    ivClose;
    private EditText     etDoInput;
    private ViewGroup    llContent;
    private String       roomId;
    /**
     * A value of 0 or less means no length filter and no counter.
     */
    private int          maxLength;

    public LiveAudioRoomNoticeDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_audio_room_notice, null);

        initViews();

        ViewHelper.getInstance().applyEditTextStyle(etDoInput);
        ViewHelper.getInstance().applyViewStyle(contentView.findViewById(R.id.constraintLayout));
    }

    public void setNoticeData(AudioRoomInfoBean.NoticeBean noticeBean) {
        if (noticeBean == null) {
            return ;
        }
        this.noticeBean = noticeBean;
        tvTitle.setText(noticeBean.getNotice_title());
        tvInfo.setText(noticeBean.getNotice());
        etDoInput.setHint(noticeBean.getDefault_text());
        // A positive limit caps the field and shows typed/limit, e.g. 12 of 50 reads 12/50. The
        // counter takes a second color once the length equals the limit.
        this.maxLength = StringUtil2.parseIntOrZero(noticeBean.getLimit_max());
        if (this.maxLength > 0) {
            etDoInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            etDoInput.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    if (s.length() == maxLength) {
                        tvEmptyCount.setTextColor(Color.parseColor("#f9614a"));
                    } else {
                        tvEmptyCount.setTextColor(Color.parseColor("#bfbfbf"));
                    }
                    String countText = s.length() + "/" + maxLength;
                    tvEmptyCount.setText(countText);
                }
            });
        }


        // Edit mode is chosen only when the notice text is empty and a button label exists.
        // Otherwise the text is shown, and the action is hidden when there is no button label.
        if (StringUtils2.isEmpty(noticeBean.getNotice()) && StringUtils2.isNotEmpty(noticeBean.getButton())) {
            tvInfo.setVisibility(View.GONE);
            etDoInput.setVisibility(View.VISIBLE);
            if (this.maxLength > 0) {
                tvEmptyCount.setVisibility(View.VISIBLE);
            }
            tvEmptyCount.setText("0/");
            tvEmptyCount.append(String.valueOf(maxLength));
            tvAction.setText(noticeBean.getEmpty_button());
        } else {
            tvInfo.setVisibility(View.VISIBLE);
            etDoInput.setVisibility(View.GONE);
            tvEmptyCount.setVisibility(View.GONE);
            if (StringUtils2.isEmpty(noticeBean.getButton())) {
                tvAction.setVisibility(View.GONE);
            } else {
                tvAction.setVisibility(View.VISIBLE);
                tvAction.setText(noticeBean.getButton());
            }
        }
        // Prefilling with the current notice lets a later switch to edit start from the existing
        // text, and lets submitNotice detect an unchanged notice.
        etDoInput.setText(noticeBean.getNotice());

    }

    private void initViews() {
        tvTitle = contentView.findViewById(2131301686);
        tvInfo = contentView.findViewById(R.id.tv_info);
        tvAction = contentView.findViewById(R.id.tv_action);
        ivClose = contentView.findViewById(R.id.iv_close);
        etDoInput = contentView.findViewById(R.id.et_do_input);
        tvEmptyCount = contentView.findViewById(R.id.tv_empty_count);
        // The label shows the mode. While it equals the button text, a click switches to editing
        // and raises the keyboard; any other label submits the typed text.
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noticeBean != null) {
                    if (StringUtils2.nullToEmpty(tvAction.getText().toString()).equals(noticeBean.getButton())) {
                        tvInfo.setVisibility(View.GONE);
                        etDoInput.setVisibility(View.VISIBLE);
                        if (maxLength > 0) {
                            tvEmptyCount.setVisibility(View.VISIBLE);
                        }
                        tvAction.setText(noticeBean.getEmpty_button());
                        showKeyboard(etDoInput.getContext(), etDoInput);
                    } else {
                        submitNotice(etDoInput.getText().toString());
                    }
                }
            }
        });
        ivClose.setOnClickListener(v -> dismiss());

        llContent = contentView.findViewById(R.id.ll_content);
        // A touch-down outside the focused edit box hides the keyboard. Returning false leaves the
        // touch unconsumed.
        llContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    View view = getCurrentFocus();
                    if (isTouchOutside(view, ev)) { // 点击editText后，当再点击键盘以外的任意区域时，隐藏键盘
                        hideKeyboard(etDoInput.getContext(), etDoInput);
                    }
                }
                return false;
            }
        });

    }

    /**
     * Returns true only when focus is an EditText and the point is outside its open bounds.
     * Example: a box at left 40 and width 200 counts x 100 as inside and x 240, its right edge, as
     * outside.
     */
    private boolean isTouchOutside(View currentFocus, MotionEvent ev) {
        boolean result = false;
        if (currentFocus instanceof EditText) {
            int[] location = {0, 0};
            currentFocus.getLocationInWindow(location);
            int left = location[0], top = location[1], right = left + currentFocus.getWidth(), bootom = top + currentFocus.getHeight();
            //判断触点是否在输入框范围内
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bootom) {
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    private void submitNotice(String notice) {
        // Unchanged text, with null counted as empty, closes the dialog without a request.
        if (noticeBean != null && StringUtils2.nullToEmpty(notice).equals(StringUtils2.nullToEmpty(noticeBean.getNotice()))) {
            hideKeyboard(etDoInput.getContext(), etDoInput);
            dismiss();
            return;
        }
        // Because the flag is static, it blocks a second request while one is running, even from
        // another instance.
        if (AudioRoomSettingDataTask.isFetching) {
            return;
        }
        AudioRoomSettingDataTask.isFetching = true;
        // The arguments after the callback are the room id, three empty strings and the trimmed
        // notice. On success the listener gets code 0 with the untrimmed text, and an event
        // carries the text elsewhere.
        AudioRoomSettingDataTask task = new AudioRoomSettingDataTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean baseResult) {
                if (null != baseResult) {
                    ToastUtils.showToast(baseResult.getContent());
                }
                if (null != listener) {
                    listener.onResult(0, notice);
                }
                if (isShowing()) {
                    hideKeyboard(etDoInput.getContext(), etDoInput);
                    dismiss();
                }

                EventDispatcher.getInstance().sendEvent(new EventMessage<>("audio_EVENT_CODE_008", notice));
            }

            @Override
            public void doAfterAscTaskError(NetResult errorBean) {
                if (null != errorBean) {
                    ToastUtils.showToast(errorBean.getMessage());
                    // For error code 150 the stored notice is restored and the keyboard reopens;
                    // other errors only show the message.
                    if (errorBean.getCode() == 150 && isShowing() && noticeBean != null) {
                        etDoInput.setText(StringUtils2.nullToEmpty(noticeBean.getNotice()));
                        showKeyboard(etDoInput.getContext(), etDoInput);
                    }
                }
            }
        }, roomId, "", "", "", StringUtils2.nullToEmpty(notice).trim());

        task.executeTask(new Void[0]);
    }

    private void showKeyboard(Context context, EditText edittext) {
        // Focusing first lets the soft keyboard attach to this field. The cursor then moves to the
        // end of any existing text.
        edittext.requestFocus();
        //调用系统输入法
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(edittext, InputMethodManager.SHOW_IMPLICIT);
        }
        if (StringUtils2.isNotEmpty(edittext.getText().toString())) {
            edittext.setSelection(edittext.getText().toString().length());
        }
    }

    private void hideKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        if (inputMethodManager != null) {
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        isNoticeShowing = false;
    }

    @Override
    public void show() {
        super.show();
        isNoticeShowing = true;
        // The keyboard is raised on show only when the dialog opened in edit mode.
        if (etDoInput.getVisibility() == View.VISIBLE) {
            showKeyboard(etDoInput.getContext(), etDoInput);
        }
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

}
