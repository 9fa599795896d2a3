/*
 * Lets the user type a message for one marriage_id and submit it. Its title, hint, button text,
 * length limits and tips popup come from a MarriageCheckDataBean passed in the intent. Tapping the
 * submit button or the submit view runs validateInput, which checks length bounds and may show a
 * tips dialog first. submit then hands the text to presenter.followUser. showSubmitResult sends
 * chat and system messages, broadcasts EVENT_CODE_0151 and closes the page, and a keyboard
 * listener lifts the bottom layout above the soft keyboard.
 */
package com.obdario.marriage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyBoardChangeWatcher;
import com.luck.picture.lib.R;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.marriage.bean.MarriageCheckDataBean;
import com.obdario.marriage.bean.MarriageRecordSubmitBean;
import com.obdario.marriage.bean.MarriageSubmitBean;
import com.obdario.marriage.dialog.MarriageRecordDialog;
import com.obdario.marriage.view.DartMarriagePresenter;
import com.obdario.marriage.view.MarriageRecordSubmitView;
import com.obdario.marriage.view.MarriageView;
import com.obdario.view.BaseObdaRioActivity;

/**
 * 留言提交页面
 */
public class MarriageRecordSubmitActivity extends BaseObdaRioActivity implements MarriageRecordSubmitView, View.OnClickListener, KeyBoardChangeWatcher.OnKeyboardChangeListener {
    private TextView titleView;
    private EditText editText;
    private TextView submitButton;
    private TextView goldDesc;
    private View submitView;
    private View contentView;
    private View bottomLayout;
    private View bottomSpacer;
    private NestedScrollView scrollView;

    private String title = "";
    private String scene = "";
    private String marriage_id = "";
    /**
     * Null when the "bean" extra is missing; then initData does nothing and validateInput skips
     * every check and returns true.
     */
    private MarriageCheckDataBean data;
    /**
     * Zero means the offset has not been measured yet; once set, it is reused for every later
     * keyboard change.
     */
    private int keyboardOffset;
    /**
     * Keyboard height after the offset is subtracted, used as both the bottom margin and the
     * spacer height.
     */
    private int keyboardHeight;
    private KeyBoardChangeWatcher keyBoardChangeWatcher;

    private MarriageView presenter;

    @Override
    public void onKeyboardChanged(boolean isShow, int keyboardHeight) {
        Logger.debugTagged(TAG, "keyboardHeight:" + keyboardHeight + ",isShow:" + isShow);
        // For example, with a keyboard height of 800 and an offset of 120, the bottom layout and
        // spacer get 680; when no offset is needed, the raw height is used.
        if (keyboardHeight > 0 && BarHeightUtils.needsKeyboardOffset(this)) {
            if (keyboardOffset == 0) {
                // 只计算一次需要扣除的高度
                keyboardOffset = BarHeightUtils.getKeyboardOffset(contentView);
            }
            this.keyboardHeight = keyboardHeight - keyboardOffset;
            Logger.debugTagged(TAG, "onKeyboardChange 显示");
        } else {
            Logger.debugTagged(TAG, "onKeyboardChange 隐藏");
            this.keyboardHeight = keyboardHeight;
        }

        // Both casts assume the views sit directly in FrameLayout parents; any other parent would
        // throw ClassCastException.
        FrameLayout.LayoutParams bottomMarginParams = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
        FrameLayout.LayoutParams bottomSpaceMarginParams = (FrameLayout.LayoutParams) bottomSpacer.getLayoutParams();
        if (isShow) {
            bottomSpaceMarginParams.height = bottomMarginParams.bottomMargin = this.keyboardHeight;
        } else {
            // On hide, both values go back to 0 whatever height was reported.
            bottomMarginParams.bottomMargin = 0;
            bottomSpaceMarginParams.height = 0;
        }

        bottomSpacer.setLayoutParams(bottomSpaceMarginParams);
        bottomLayout.setLayoutParams(bottomMarginParams);
    }

    @Override
    public void onClick(View v) {
        // The button and the larger submit view share one path, so either tap validates before
        // sending.
        if (v.getId() == R.id.submit_button || v.getId() == R.id.submit_view) {
            if (validateInput()) {
                submit();
            }
        }
    }

    /**
     * 校验输入长度，需要时弹出提示框
     */
    private boolean validateInput() {
        if (data != null) {
            // Limits come from server strings with 0 and Integer.MAX_VALUE as the second argument.
            // For example, with min 5 and max 200, a 3-character input shows the min toast and
            // stops.
            int min = StringUtil2.parseInt(data.getMin_text_num(), 0);
            int max = StringUtil2.parseInt(data.getMax_text_num(), Integer.MAX_VALUE);
            int inputNum = editText.getText().length();
            if (inputNum < min) {
                ToastUtils.showToast(data.getMin_text_num_toast());
                return false;
            } else if (inputNum > max) {
                ToastUtils.showToast(data.getMax_text_num_toast());
                return false;
            }
        }

        if (data != null && data.getTips_popup() != null) {
            // The stored popup flag defaults to "0" when the preference was never written.
            String record_popup = PreferenceManager2.getInstance().getString("marriage_KEY_RECORD_POPUP_", "0");
            // The dialog is skipped only when the server says it need not show every time and the
            // stored flag is "1".
            if ("0".equals(data.getTips_popup().getEvery_time_show_popup()) && "1".equals(record_popup)) {
                return true;
            } else {
                // In every other case the dialog is shown and false is returned, so any submission
                // has to come from the dialog callback.
                MarriageRecordDialog dialog = new MarriageRecordDialog(this);
                dialog.setTipsBean(data.getTips_popup());
                dialog.setCallback((currentPosition, object) -> {
                    // Position 1 with a String opens that tag; a non-String object is ignored.
                    if (currentPosition == 1) {
                        if (object instanceof String) {
                            String tag = (String) object;
                            ConfigResponseParser.handleTag(tag, MarriageRecordSubmitActivity.this);
                        }
                    } else if (currentPosition == 2 && object instanceof String) {
                        String buttonTag = (String) object;
                        // An empty tag on position 2 submits straight away without running the
                        // length checks again.
                        if (StringUtils2.isEmpty(buttonTag)) {
                            submit();
                        } else {
                            ConfigResponseParser.handleTag(buttonTag, MarriageRecordSubmitActivity.this);
                        }
                    }
                });
                dialog.show();
                return false;
            }
        }
        return true;

    }

    /**
     * 提交留言
     */
    private void submit() {
        String content = editText.getText().toString();
        // Sends the raw text, untrimmed, together with marriage_id and scene from the intent.
        presenter.followUser(content, marriage_id, scene);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Without data the title, hint, texts and button listener stay as the layout defines them.
        if (data == null) {
            return;
        }
        titleView.setText(data.getTitle());
        editText.setHint(data.getEmpty_text());
        submitButton.setText(data.getButton_text());
        goldDesc.setText(data.getGold_desc());
        // Gold description is hidden when empty so it takes no space.
        if (StringUtils2.isEmpty(data.getGold_desc())) {
            goldDesc.setVisibility(View.GONE);
        } else {
            goldDesc.setVisibility(View.VISIBLE);
        }
        // This listener is attached only when data exists, while submitView gets its listener in
        // initView regardless.
        submitButton.setOnClickListener(this);
    }

    private void initView() {
        titleView = findViewById(R.id.title_view);
        editText = findViewById(R.id.edit_text);
        submitButton = findViewById(R.id.submit_button);
        goldDesc = findViewById(R.id.gold_desc);
        submitView = findViewById(R.id.submit_view);
        contentView = findViewById(R.id.content_view);
        bottomLayout = findViewById(R.id.bottom_layout);
        scrollView = findViewById(R.id.scroll_view);
        bottomSpacer = findViewById(R.id.bottom_space);

        findViewById(R.id.back).setOnClickListener(v -> finish());
        submitView.setOnClickListener(this);
    }

    @Override
    public void setPresenter(MarriageView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSubmitError(NetResult result) {
        if (result != null) {
            // Code 619 opens the shared limit dialog; other failures show the server message only
            // if it is non-empty, and a null result does nothing.
            if (result.getCode() == 619) {
                CommonUtils.showLimitDialog(this);
            } else if (StringUtils2.isNotEmpty(result.getMessage())) {
                ToastUtils.showToast(result.getMessage());
            }
        }
    }

    @Override
    public void showSubmitResult(MarriageRecordSubmitBean marriageRecordSubmitBean) {
        if (marriageRecordSubmitBean != null && marriageRecordSubmitBean.getData() != null) {
            if (marriageRecordSubmitBean.getData() != null) {
                MarriageSubmitBean marriageSubmitBean = marriageRecordSubmitBean.getData();

                //发送留言消息
                if (StringUtils2.isNotEmpty(marriageSubmitBean.getContent())) {
                    ChatModuleManager.getInstance().sendMarriageMessage(marriageSubmitBean.getUserid(), scene,
                            marriageSubmitBean.getContent(), marriageSubmitBean.getReply_text(), marriageSubmitBean.getButton_text(), marriageSubmitBean.getTitle(), marriageSubmitBean.getMessage_tips());
                }

                // This check runs independently of the chat message above, so one, both or neither
                // may be sent.
                if (StringUtils2.isNotEmpty(marriageSubmitBean.getTips_text())) {
                    //发送系统消息
                    ChatModuleManager.getInstance().sendSystemTips(marriageSubmitBean.getUserid(), marriageSubmitBean.getTips_text());
                }

                //通知列表
                marriageSubmitBean.setM_id(marriage_id);
                // m_id is set first so listeners of EVENT_CODE_0151 can tell which record the
                // submission belongs to.
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0151", marriageSubmitBean));

            }

            // This toast uses the top-level content, not the nested submit bean's content.
            if (StringUtils2.isNotEmpty(marriageRecordSubmitBean.getContent())) {
                ToastUtils.showToast(marriageRecordSubmitBean.getContent());
            }

            // The page closes only when both the response and its data are present; otherwise it
            // stays open.
            finish();
        }
    }


    @Override
    public void onRequestFinish(NetResult result) {

    }

    /**
     * The empty override makes the system back key do nothing; only the back view calls finish.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFullStatusBar = false;
        defaultStatusBar = false;
        setContentView(2131493072);
        setRootViewFitsSystemWindows(false);
        new DartMarriagePresenter(this);
        StatusBarUtils.setStatusBarColor(this, 2131100210, false);
        title = getIntent().getStringExtra("title");
        scene = getIntent().getStringExtra("scene");
        marriage_id = getIntent().getStringExtra("marriage_id");
        // The cast yields null when the extra is absent, which the null checks on data rely on.
        data = (MarriageCheckDataBean) getIntent().getSerializableExtra("bean");

        // The watcher reports keyboard show and hide to onKeyboardChanged.
        keyBoardChangeWatcher = new KeyBoardChangeWatcher(this);
        keyBoardChangeWatcher.setListener(this);

        initView();
        initData();
        // The content starts invisible and is shown 100 ms later by a Runnable posted on the view
        // itself.
        contentView.setVisibility(View.INVISIBLE);
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentView.setVisibility(View.VISIBLE);
            }
        }, 100);
        // Focus goes to the input immediately, before the content becomes visible.
        editText.requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter only if setPresenter assigned one.
        if (this.presenter != null) {
            this.presenter.release();
        }
    }

}
