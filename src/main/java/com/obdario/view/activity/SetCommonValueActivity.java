/*
 * Edits one short text value in one of three modes chosen by the "index" extra: 0 a nickname, 1 a
 * job, 2 a friend's remark name. onCreate reads the extras, then initTitle wires the title buttons
 * and init wires the field and runs applyModeSettings, so mode and originalText must be set before
 * both. A GB18030 byte filter caps the input, and a watcher shows the count as bytes divided by
 * two. The back arrow and back key run submitEdit, and the right title button runs saveNickname or
 * submitEdit. Modes 0 and 1 hand the trimmed value back with setResult; mode 2 starts
 * SetRemarkTask, and its outcome is handled in doAfterAscTask.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.obdario.R;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringParseUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.me.asynctask.SetRemarkTask;
import com.obdario.me.model.bean.SetRemarkBean;
import com.obdario.me.view.fragment.FocusFansListFragment;
import com.obdario.me.view.fragment.FriendListFragment;
import com.obdario.view.BaseActivity;
import com.obdario.view.model.bean.StringPair;

import java.io.UnsupportedEncodingException;

public class SetCommonValueActivity extends BaseActivity implements View.OnClickListener, AscTaskCallback {
    EditText editText;
    String userId;
    String nickname;
    /**
     * Value passed in as "edit_text"; onCreate overwrites this default with getStringExtra, which
     * gives null when the extra is absent, so the checks on it go through TextUtils.isEmpty or
     * pass it as the argument to equals.
     */
    String originalText = "";
    TextView countText;
    /**
     * Byte budget for lengthFilter under GB18030; the counter shows half of it, so 20 appears as
     * "/10". applyModeSettings resets it per mode.
     */
    private int maxLength = 20;
    private CommonTitleView titleView;
    private ImageView clearButton;
    /**
     * Passed to SetRemarkTask; stays empty unless the intent carries "comefrom".
     */
    private String comeFrom = "";
    /**
     * Mode from the "index" extra, default 0; initTitle, applyModeSettings, submitEdit and
     * saveNickname each switch on it, and any other value matches none of their cases.
     */
    private int mode;

    private void initTitle() {
        titleView = (CommonTitleView) this.findViewById(R.id.titleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.icon_back_left);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitEdit();
            }
        });
        // Only modes 0 and 2 get a right-hand button; mode 1 leaves it as the layout has it and
        // relies on the back arrow or back key.
        switch (mode) {
            case 0:
                titleView.getTv_right().setText("保存");
                titleView.getTv_right().setTextColor(getResources().getColor(R.color.red_text));
                titleView.getTv_right().setVisibility(View.VISIBLE);
                titleView.getTv_right().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mode 0's right button goes to saveNickname, which skips the unchanged
                        // check that submitEdit makes, so it returns a result even when the text
                        // equals originalText.
                        saveNickname();
                    }
                });
                break;
            case 2:
                titleView.getTv_right().setText("确认");
                titleView.getTv_right().setTextColor(getResources().getColor(R.color.red_text));
                titleView.getTv_right().setVisibility(View.VISIBLE);
                titleView.getTv_right().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitEdit();
                    }
                });
                break;
        }
    }


    /**
     * Shared exit path for the back arrow, the back key and mode 2's right button; each branch
     * either returns early after its check method has acted or ends by finishing the activity.
     */
    private void submitEdit() {
        AppLogs.e("DevUser", "editText.getText().toString()==" + editText.getText().toString());
        switch (mode) {
            case 1:
                if (handleEmptyOrUnchanged("内容不能为空")) {
                    return;
                }
                // Job results go back under key "job" with result code 18004; nickname results use
                // "nickName" with code 1.
                returnResult("job", 18004);
                break;
            case 0:

                if (validateNotEmpty("请输入昵称")) {
                    return;
                }

                returnResult("nickName", 1);
                break;
            case 2:

                // Unchanged non-empty text closes without a network call. An emptied field falls
                // through, so a blank remark is sent, which clears the remark.
                if (!TextUtils.isEmpty(editText.getText().toString()) && editText.getText().toString().equals(originalText)) {
                    finish();
                    return;
                }
                // Without a userId the task is skipped, but the screen still closes.
                if (!TextUtils.isEmpty(userId)) {
                    // This activity is passed as the AscTaskCallback, so the outcome is handled in
                    // doAfterAscTask; finish() below is called without waiting for it.
                    new SetRemarkTask(this, comeFrom).execute(new String[]{userId, StringUtil2.nullToEmpty(editText.getText().toString()).trim()});
                }
                finish();
                break;
        }
    }

    /**
     * Returns true when the caller must stop: on blank text (after a toast, with the screen left
     * open) or on text identical to originalText (screen closes with no result set).
     * Whitespace-only input counts as blank because of the trim.
     */
    private boolean validateNotEmpty(String errorMsg) {
        if (TextUtils.isEmpty(StringUtil2.nullToEmpty(editText.getText().toString()).trim())) {
            ToastUtil.showToast(errorMsg);
            return true;
        }
        if (editText.getText().toString().equals(originalText)) {
            finish();
            return true;
        }
        return false;
    }

    /**
     * Sets maxLength and the counter for the mode, then replaces the zero count with
     * originalText's character count, e.g. a 4-character original in mode 0 shows "4/10". The
     * watcher later recomputes the count from GB18030 bytes.
     */
    private void applyModeSettings() {
        switch (mode) {
            case 1:
                //职业
                maxLength = 12;
                countText.setVisibility(View.VISIBLE);
                // 12 bytes gives "0/6": six double-byte characters or twelve single-byte ones.
                int maxJobLength = maxLength / 2;
                countText.setText("0/" + maxJobLength);
                titleView.getTv_title().setText("职业");
                break;
            case 0:
                //昵称
                maxLength = 20;
                countText.setVisibility(View.VISIBLE);
                int maxNicknameLength = maxLength / 2;
                countText.setText("0/" + maxNicknameLength);
                titleView.getTv_title().setText("昵称");
                break;
            case 2:
                //备注名
                maxLength = 20;
                countText.setVisibility(View.VISIBLE);
                int maxRemarkLength = maxLength / 2;
                countText.setText("0/" + maxRemarkLength);
                titleView.getTv_title().setText("备注名");
                break;
        }

        if (!TextUtils.isEmpty(originalText)) {
            countText.setText(originalText.length() + "/" + (maxLength / 2));
        }
    }

    /**
     * Job-mode check. Blank text shows a toast and returns false, so submitEdit carries on to
     * returnResult; unchanged text returns code 18004 with an empty "job" extra, closes the
     * screen, and returns true to stop the caller.
     */
    private boolean handleEmptyOrUnchanged(String errorMsg) {
        if (TextUtils.isEmpty(StringUtil2.nullToEmpty(editText.getText().toString()).trim())) {
            ToastUtil.showToast(errorMsg);
        } else if (editText.getText().toString().equals(originalText)) {
            Intent i = new Intent();
            i.putExtra("job", "");
            setResult(18004, i);
            finish();
            return true;
        }
        return false;
    }

    /**
     * Sends the trimmed value back under key with resultCode and closes. The UserBaseInfoActivity
     * component on the intent only rides along as result data; nothing is started. Line breaks are
     * stripped after trimming, e.g. " ab\ncd " becomes "abcd".
     */
    private void returnResult(String key, int resultCode) {
        Intent intent = new Intent(this, UserBaseInfoActivity.class);
        String value = StringUtil2.nullToEmpty(editText.getText().toString()).trim();
        intent.putExtra(key, !TextUtils.isEmpty(value) ? value.replace("\n", "") : value);
        setResult(resultCode, intent);
        finish();
    }

    private void saveNickname() {
        switch (mode) {
            case 0:
                if (TextUtils.isEmpty(StringUtils2.nullToEmpty(editText.getText().toString()).trim())) {
                    ToastUtil.showToast("请输入昵称");
                    return;
                }
                returnResult("nickName", 1);
                break;
        }
    }

    /**
     * Acts only on SetRemarkBean results. On errno 0 it stores the friend under the remark, or
     * under nickname when the remark was cleared, and notifies both list fragments and EventBus2
     * listeners (with a userId/remark StringPair). The toast appears whenever the text differs
     * from originalText, whatever the errno, and the non-empty message comes from
     * bean.getContent().
     */
    @Override
    public void doAfterAscTask(BaseBean bean) {
        if (bean instanceof SetRemarkBean) {
            // Read again from the field rather than returned by the task, so it reflects whatever
            // the field holds when the callback runs.
            String remark = StringUtil2.nullToEmpty(editText.getText().toString()).trim();
            if (bean.getErrno() == 0 && !TextUtils.isEmpty(userId)) {
                CommonUtils.addFriend(userId, TextUtils.isEmpty(remark) ? nickname : remark);
                RxEventBus.getInstance().post(FriendListFragment.class.getName(), new EventMsg<>(1, null));
                RxEventBus.getInstance().post(FocusFansListFragment.class.getName(), new EventMsg<>(1, null));
                StringPair strJson = new StringPair(userId, remark);
                EventBus2.getInstance().sendEvent(new com.rensavio.obdario.commonlibrary.helper.event.EventMessage<>("EVENT_CODE_0028", strJson));
            }
            if (!remark.equals(originalText)) {
                if (!TextUtils.isEmpty(remark)) {
                    ToastUtil.showIconToast(this, bean.getContent(), R.drawable.icon_success);
                } else {
                    ToastUtil.showIconToast(this, "已删除备注", R.drawable.icon_success);
                }
            }
        }
    }


    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Must run after initTitle, since applyModeSettings sets the title text, and after countText
     * is bound. lengthFilter is a field initialiser, so it already exists here.
     */
    public void init() {
        editText = (EditText) findViewById(R.id.et_content);
        clearButton = (ImageView) findViewById(R.id.btnClearEdit);
        clearButton.setVisibility(View.VISIBLE);
        clearButton.setOnClickListener(this);
        editText.setFilters(new InputFilter[]{lengthFilter});
        editText.requestFocus();

        applyModeSettings();

        // Added after applyModeSettings, so the later setText of originalText triggers it and
        // replaces the character-based count with a byte-based one.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(editText.getText())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                // Any edit resets the text colour to black, whatever colour the layout started
                // with.
                editText.setTextColor(Color.BLACK);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counter is the GB18030 byte count of the trimmed text, halved and capped at the
                // limit: "ab" gives 1/10, two CJK characters give 4/2 = 2/10, and an odd byte
                // count rounds down.
                int length_nickname = maxLength / 2;
                if (!TextUtils.isEmpty(editText.getText())) {
                    try {
                        int inputChars = editText.getText().toString().trim().getBytes("GB18030").length / 2;
                        int nicknameChars = Math.min(inputChars, length_nickname);
                        countText.setText(nicknameChars + "/" + length_nickname);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    countText.setText("0/" + length_nickname);
                }
            }
        });
        // setText passes through lengthFilter; an original longer than maxLength bytes is rejected
        // whole, leaving the field empty, and setSelection at its length would then be out of
        // range, which the catch absorbs.
        if (StringParseUtil.isValidText(originalText)) {
            editText.setText(originalText);
            try {
                editText.setSelection(originalText.length());
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnClearEdit) {
            // Clearing fires the watcher, which hides this button and resets the counter to zero.
            editText.setText("");
        }
    }

    /**
     * Extras are read before initTitle and init because both switch on mode and use originalText;
     * countText is bound first because applyModeSettings writes to it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_input_layout);
        countText = (TextView) findViewById(R.id.count_txt);
        mode = getIntent().getIntExtra("index", 0);
        originalText = getIntent().getStringExtra("edit_text");
        nickname = getIntent().getStringExtra("nickname");
        if (getIntent().hasExtra("comefrom")) {
            comeFrom = getIntent().getStringExtra("comefrom");
        }
        userId = getIntent().getStringExtra("userid");
        // Opens the soft keyboard on entry and resizes the window so the field stays above it.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initTitle();
        init();
    }

    /**
     * Consumes the back key so the default close does not happen; submitEdit decides whether and
     * how the screen finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            submitEdit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rejects the whole insertion when the bytes already in the field plus the inserted bytes
     * exceed maxLength; it never truncates the input. The replaced range is subtracted, so
     * replacing a selection is judged against the text it leaves.
     */
    InputFilter lengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // Example with maxLength 20: a field holding 18 bytes with nothing selected
                // accepts one CJK character (2 bytes, total 20) but rejects the next one (22). The
                // whole source is measured, not only start to end.
                int destCount = dest.toString().getBytes("GB18030").length - dest.subSequence(dstart, dend).toString().getBytes("GB18030").length
                        + source.toString().getBytes("GB18030").length;
                if (destCount > maxLength) {
                    return "";
                } else {
                    // A deletion returns an empty result, so the whole range goes.
                    return source.length() < 1 && (dend - dstart) >= 1 ? "" : source;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // An encoding failure also rejects the insertion.
            return "";
        }
    };

}
