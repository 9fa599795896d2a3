/*
 * Edits one piece of family or chat-room text chosen by the "index" extra, whose value sets the
 * title, the button label and the length limit. The limit is counted as half the GB18030 bytes: an
 * input filter blocks edits past twice maxLength in bytes, and a text watcher shows the halved
 * count in tvCount. Tapping the right title button sends the text through FamilyActionTask or
 * FamilyCheckTask while a loading dialog shows. The task reports back through onDataLoaded, which
 * toasts the server message and, when errno is "0" for request types 5 to 8, broadcasts the new
 * text, sets a result and finishes. init must run after setContentView and after maxLength is set,
 * because setting the initial text there already runs the watcher, which reads maxLength.
 */
package com.obdario.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.luck.picture.lib.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.callback.DataCallback;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.util.ToastHelper;
import com.obdario.family.asynctask.FamilyActionTask;
import com.obdario.family.asynctask.FamilyCheckTask;
import com.obdario.view.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the title button and as the DataCallback that the tasks
 * report to.
 */
public class SetFamilyInfoActivity extends BaseActivity implements View.OnClickListener, DataCallback {
    private EditText etContent;

    private String familyId;

    private TextView tvTitle;
    private TextView tvRight;
    private RelativeLayout rootLayout;
    private ImageView ivBack;
    private String initialText;
    /**
     * Half the number of GB18030 bytes allowed; 72 stays only when index is outside 0 to 4.
     */
    private int maxLength = 72;
    private int editType;//0:编辑家族宣言，1:更改家族名称，2:申请解散家族,3:编辑家族公告,4:编辑聊天室公告

    private TextView tvCount;
    /**
     * Captured on each submit click and read again in onDataLoaded for the broadcast and the
     * returned extra, so it holds the text that was sent.
     */
    private String inputText;//提交的文字
    private CustomizecLoadingProgress loadingDialog;//加载对话框

    private String role;//用户角色
    private boolean isNormalChatRoom;//是否是普通聊天室
    private CommonTitleView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        familyId = getIntent().getStringExtra("familyId");
        initialText = getIntent().getStringExtra("str_input");
        role = getIntent().getStringExtra("role");
        isNormalChatRoom = getIntent().getBooleanExtra("isNormalChatRoom", false);
        // Defaults to 0 when the extra is missing.
        editType = getIntent().getIntExtra("index", 0);
        // Only announcement editors whose role is 15, 10 or 1 get the keyboard shown and the
        // window resized on open; other roles see the announcement read-only.
        if (editType == 3 && StringUtil2.isNotBlank(role) && ("15".equals(role) || "10".equals(role) || "1".equals(role))) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        setContentView(R.layout.set_user_name);

        // With the filter's factor of two, editType 1 in a normal chat room allows 10 units, that
        // is 20 bytes: ten common Chinese characters or twenty ASCII letters.
        if (editType == 0) {
            maxLength = 200;
        } else if (editType == 1) {
            maxLength = isNormalChatRoom ? 10 : 20;
        } else if (editType == 2) {
            maxLength = 30;
        } else if (editType == 3) {
            maxLength = isNormalChatRoom ? 100 : 200;
        } else if (editType == 4) {
            maxLength = 100;
        }

        init();
    }

    /**
     * Creates a fresh dialog on each call and keeps only the newest in loadingDialog, which
     * dismissLoading closes and clears.
     */
    public void showLoading() {
        loadingDialog = new CustomizecLoadingProgress(this);
        loadingDialog.showIconOnly();
        loadingDialog.showLoading();
    }

    private void applyDisband(String value) {
        showLoading();
        // Action code 7 is the request type that onDataLoaded treats as a disband application.
        new FamilyActionTask(SetFamilyInfoActivity.this, 7, isNormalChatRoom).executeTask(new String[]{familyId, value});
    }

    private void updatePublicInfo(String value) {
        // Action 5 carries the text in the third slot with "2" before it; updateFamilyName uses
        // action 6, "1" and the fourth slot, leaving the other text slot empty.
        showLoading();
        new FamilyActionTask(SetFamilyInfoActivity.this, 5, isNormalChatRoom).executeTask(new String[]{familyId, "2", value, ""});
    }

    private void updateFamilyName(String value) {
        showLoading();
        new FamilyActionTask(SetFamilyInfoActivity.this, 6, isNormalChatRoom).executeTask(new String[]{familyId, "1", "", value});
    }

    public void dismissLoading() {
        // The null check makes a second call, or a call without showLoading, do nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void updateAnnouncement(String value) {
        // Announcement and chat-room notice send the same familyId and text to FamilyCheckTask;
        // they differ only in which editType chose them.
        showLoading();
        new FamilyCheckTask(SetFamilyInfoActivity.this, isNormalChatRoom).executeTask(new String[]{familyId, value});
    }

    private void updateChatRoomNotice(String value) {
        showLoading();
        new FamilyCheckTask(SetFamilyInfoActivity.this, isNormalChatRoom).executeTask(new String[]{familyId, value});
    }

    @Override
    public void onDataLoaded(final int requestType, Map<String, Object> dataMap) {// 数据加载完毕

        // The dialog is closed on the calling thread before any parsing, whether the result is
        // empty or not.
        dismissLoading();
        final String resultStr = (String) dataMap.get("resultStr");
        // A blank result skips the UI work and only toasts a failure naming the request type, for
        // example 操作失败(6).
        if (StringUtil2.isNotBlank(resultStr)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only request types 5 to 8 are handled; any other type with a non-blank
                    // result is ignored.
                    if (requestType == 5 || requestType == 6 || requestType == 7 || requestType == 8) {
                        try {
                            JSONObject jb = JsonUtils.parseJsonObject(resultStr, false);
                            // The server's content message is shown when present and non-blank,
                            // otherwise a failure toast names the request type; this toast appears
                            // whatever the errno.
                            if (jb != null && jb.has("content")) {
                                String str = jb.optString("content");
                                if (StringUtil2.isNotBlank(str)) {
                                    ToastUtils.showToast(str);
                                } else {
                                    ToastHelper.getInstance().showShortToast(SetFamilyInfoActivity.this, "操作失败(" + requestType + ")");
                                }
                            } else {
                                ToastHelper.getInstance().showShortToast(SetFamilyInfoActivity.this, "操作失败(" + requestType + ")");
                            }

                            if (jb != null && jb.has("errno")) {
                                String errno = jb.optString("errno");
                                // Success needs errno exactly "0"; with any other errno, or none,
                                // the page stays open with the text intact.
                                if (StringUtil2.isNotBlank(errno) && "0".equals(errno)) {
                                    if (requestType == 7) {//申请解散家族
                                        // After a disband application the stored family counters
                                        // for this user are zeroed, the local do-not-disturb flag
                                        // is reset and a familyQuit broadcast goes out, all before
                                        // the common update broadcast below.
                                        PreferenceUtils.putInt(ApplicationBase.getCurrentUserInfo().getUserid() + "_joinHandleFamilyNum", 0);
                                        PreferenceUtils.putInt(ApplicationBase.getCurrentUserInfo().getUserid() + "_joinFamilyNum", 0);
                                        ApplicationBase.getUserSet().setLocalFamilyNotDisturb("0");
                                        Intent intent = new Intent(BroadcastActions.familyQuit);
                                        ApplicationBase.instance.sendBroadcast(intent);
                                    }
                                    // The broadcast carries editType, not the request type, so
                                    // receivers see the 0 to 4 index from the launching intent.
                                    Intent updateObserver = new Intent(BroadcastActions.updateLastData);
                                    updateObserver.putExtra("index", editType);
                                    updateObserver.putExtra("str", inputText);
                                    ApplicationBase.instance.sendBroadcast(updateObserver);
                                    Intent intent = new Intent();
                                    // Result codes 1001, 1002 and 1003 tell the caller which field
                                    // changed; type 7 sets no result.
                                    switch (requestType) {
                                        case 5://编辑家族宣言
                                            intent.putExtra("KEY_PUBLIC", inputText);
                                            setResult(1001, intent);
                                            break;
                                        case 6://更改家族名称
                                            intent.putExtra("KEY_NAME", inputText);
                                            setResult(1002, intent);
                                            break;
                                        case 7://申请解散家族
                                            break;
                                        case 8://编辑公告
                                            intent.putExtra("KEY_ANNOUNCE", inputText);
                                            setResult(1003, intent);
                                            break;
                                    }
                                    SetFamilyInfoActivity.this.finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }
            });

        } else {
            ToastHelper.getInstance().showShortToast(this, "操作失败(" + requestType + ")");
        }
    }

    @Override
    public void finish() {
        super.finish();

    }

    public void init() {

        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        titleView = (CommonTitleView) findViewById(R.id.addblacklit_title);
        tvTitle = titleView.getTv_title();
        tvRight = titleView.getTv_right();

        titleView.getTv_right().setTextColor(getResources().getColor(R.color.common_c_333333));

        tvRight.setVisibility(View.VISIBLE);
        etContent = (EditText) findViewById(R.id.edt_username);

        ivBack = titleView.getIv_left();
        tvRight.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        // This listener replaces the activity set on the line above, so the back icon closes the
        // page here rather than through onClick.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetFamilyInfoActivity.this.finish();
            }
        });

        if (editType == 0) {
            tvRight.setText("保存");
            tvTitle.setText("编辑家族宣言");
        } else if (editType == 1) {
            tvRight.setText("保存");
            tvTitle.setText(isNormalChatRoom ? "更改聊天室名称" : "更改家族名称");
        } else if (editType == 2) {
            tvRight.setText("提交");
            tvTitle.setText("申请解散家族");
        } else if (editType == 3) {//家族公告
            tvTitle.setText(isNormalChatRoom ? "编辑聊天室公告" : "家族公告");

            // Only roles 15, 10 and 1 may publish; the same role test appears in onCreate and
            // before the filter below, so a change to it must be made in all three places.
            if (StringUtil2.isNotBlank(role) && ("15".equals(role) || "10".equals(role) || "1".equals(role))) {
                tvRight.setText(isNormalChatRoom ? "保存" : "发布");
                tvRight.setVisibility(View.VISIBLE);
                etContent.setHint("请输入公告内容");
            } else {
                tvRight.setVisibility(View.GONE);
                // A viewer with no announcement text sees a centred placeholder and no background.
                if (StringUtil2.isBlank(initialText)) {
                    etContent.setHint("暂无公告内容");
                    rootLayout.setBackgroundResource(0);
                    etContent.setGravity(Gravity.CENTER);
                }
                // Making the field non-focusable and non-clickable keeps it read-only for viewers.
                etContent.setFocusable(false);
                etContent.setClickable(false);
            }
        } else if (editType == 4) {//普通聊天室公告
            tvTitle.setText("编辑聊天室公告");
            tvRight.setText("保存");
            etContent.setHint("写点什么...");
        }

        tvCount = (TextView) findViewById(R.id.verifytext_count);

        etContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // maxLength is read on each change, so the counter follows the limit set in
                // onCreate.
                int limit = (maxLength);
                String writeString;
                if (!TextUtils.isEmpty(etContent.getText())) {

                    try {
                        // Counts the trimmed text as half its GB18030 bytes with integer division:
                        // "ab中" is 1+1+2 = 4 bytes, shown as 2; a lone "a" is 1 byte, shown as 0.
                        int len = etContent.getText().toString().trim().getBytes("GB18030").length / 2;
                        // The filter measures untrimmed text against twice the limit, so the shown
                        // count is capped at the limit.
                        if (len >= limit) {
                            writeString = limit + "/" + limit;
                        } else {
                            writeString = len + "/" + limit;
                        }
                        tvCount.setText(writeString);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    tvCount.setText("0" + "/" + limit);
                }

            }
        });
        // The watcher is already attached, so setting the initial text also fills in the counter;
        // the filter is set only after this, so the initial text is not cut to the limit.
        if (!StringUtil2.isBlank(initialText)) {
            etContent.setText(initialText);
            etContent.setSelection(etContent.getText().toString().length());
        } else {
            etContent.setText("");
            etContent.setSelection(0);
        }

        // Read-only announcement viewers get neither the filter nor the counter.
        if (editType == 3) {
            if (StringUtil2.isNotBlank(role) && ("15".equals(role) || "10".equals(role) || "1".equals(role))) {
                tvCount.setVisibility(View.VISIBLE);
                etContent.setFilters(new InputFilter[]{lengthFilter});
            } else {
                tvCount.setVisibility(View.GONE);
            }
        } else {
            etContent.setFilters(new InputFilter[]{lengthFilter});
        }
        etContent.requestFocus();

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            //关闭窗口
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                // The text is sent untrimmed; only the blank test below ignores whitespace.
                inputText = etContent.getText().toString();
                if (StringUtil2.isBlank(inputText)) {
                    ToastHelper.getInstance().showShortToast(SetFamilyInfoActivity.this, "内容不能为空");
                } else if (inputText.equals(initialText)) {
                    ToastHelper.getInstance().showShortToast(SetFamilyInfoActivity.this, "保存成功");
                    finish();
                } else {
                    // editType 0, 1 and 2 map to action codes 5, 6 and 7, the request types
                    // onDataLoaded checks.
                    if (editType == 0) {
                        updatePublicInfo(inputText);
                    } else if (editType == 1) {
                        updateFamilyName(inputText);
                    } else if (editType == 2) {
                        applyDisband(inputText);
                    } else if (editType == 3) {
                        updateAnnouncement(inputText);
                    } else if (editType == 4) {
                        updateChatRoomNotice(inputText);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rejects an insertion as a whole when the GB18030 bytes of the existing text, less the
     * replaced range, plus the full inserted text exceed maxLength*2. With maxLength 10 (20
     * bytes), 18 bytes plus "中" gives 20 and is accepted. 18 bytes plus "中a" gives 21 and is
     * dropped entirely.
     */
    InputFilter lengthFilter = new InputFilter() {

        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            try {

                // Byte total after the edit: current bytes, minus the bytes of the replaced range
                // dstart to dend, plus the bytes of the whole source, not only start to end.
                int len = dest.toString().getBytes("GB18030").length - dest.subSequence(dstart, dend).toString().getBytes("GB18030").length + source.toString().getBytes("GB18030").length;
                if (len > (maxLength * 2)) {// 如果输入长度大于最大限制

                    return "";
                } else {// 否则返回输入

                    CharSequence tempCharSequence = source;
                    // For a deletion (empty source over a non-empty range), the whole range is
                    // removed.
                    if (tempCharSequence.length() < 1 && dend - dstart >= 1) {
                        return "";
                    }
                    return source;

                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Reached only if GB18030 is unavailable, in which case every insertion is dropped.
            return "";
        }
    };

}
