/*
 * Lets the user write a custom quick reply of at most 50 characters, counted after
 * EmojiManager.parseEmoji, with an optional emoji panel that takes the soft keyboard's place.
 * onCreate reads the title, hint and emoji-checkbox extras, builds the views in initView and opens
 * the keyboard 100 ms later. The emoji checkbox is the single switch between the two inputs:
 * checking it shows the panel at the last measured keyboard height and hides the keyboard.
 * Unchecking it hides the panel and reopens the keyboard, unless keyboardPending says the keyboard
 * or the back key caused the close. AddQuickMessageDialog.isShowing is set true in onResume and
 * false in onDestroy.
 */
package com.obdario.chat.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.InputMethodUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyBoardChangeWatcher;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.luck.picture.lib.R;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.mvp.QuickMessageEditView;
import com.obdario.chat.mvp.QuickMessagePresenter;
import com.obdario.chat.mvp.QuickMessagePresenterImpl;
import com.obdario.chat.view.dialog.AddQuickMessageDialog;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.face.FaceSpanBuilder;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.view.BaseObdaRioActivity;

import java.util.Arrays;

/**
 * 自定义快捷回复页
 */
public class AddQuickMessageActivity extends BaseObdaRioActivity implements QuickMessageEditView, KeyBoardChangeWatcher.OnKeyboardChangeListener, ExpressPanelFragment.ExpressionSelectListener, EmojiFragment.PanelActionListener, View.OnClickListener{

    private TextView wordCountView;
    private EditText inputEditText;
    private CheckBox expressCheckBox;
    private FrameLayout expressPanelContainer;
    private TextView titleView;

    /**
     * Null until setPresenter runs, which is why onDestroy checks it before detach.
     */
    private QuickMessagePresenter presenter;

    private KeyBoardChangeWatcher keyboardHelper;
    /**
     * Navigation bar height, read once on the first positive keyboard report while a bar exists,
     * then subtracted from every later keyboard height.
     */
    private int rootHeight;
    /**
     * Height given to the emoji panel; starts from KeyboardHeightUtils' stored keyboard height and
     * is replaced by each positive keyboard height report.
     */
    private int panelHeight;
    /**
     * True when the panel is being closed by the keyboard appearing or by the back key;
     * setExpressPanelVisible(false) then skips requesting the keyboard and resets the flag.
     */
    private boolean keyboardPending;
    /**
     * Fragment currently attached in the panel container; detached on the next switchFragment
     * call.
     */
    private Fragment currentFragment;
    private RelativeLayout saveArea;

    /**
     * 设置表情面板是否可见
     *
     * @param visible 是否可见
     */
    private void setExpressPanelVisible(boolean visible) {
        // The open branch sizes the panel to panelHeight so it fills the space the keyboard
        // leaves.
        if (visible) {

            expressPanelContainer.setVisibility(View.VISIBLE);
            expressPanelContainer.getLayoutParams().height = panelHeight;
            switchFragment(EmojiFragment.class);
            // An event is sent on every panel open, not only the first.
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0078"));
        } else {
            // Going INVISIBLE first keeps the panel's space reserved while the keyboard rises; 200
            // ms later it becomes GONE and resize mode returns, so the layout does not jump twice.
            expressPanelContainer.getLayoutParams().height = panelHeight;
            expressPanelContainer.setVisibility(View.INVISIBLE);
            // Requesting the keyboard here only when nothing else already brings it up.
            if (!keyboardPending) {
                showInputMethod2(true);
            } else {
                keyboardPending = false;
            }
            expressPanelContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    expressPanelContainer.setVisibility(View.GONE);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
            }, 200);
        }
    }

    /**
     * Reuses a fragment found by its class-name tag, otherwise instantiates and adds one; the old
     * current fragment is detached rather than removed so it can be attached again later.
     */
    private void switchFragment(Class<? extends Fragment> clazz) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (currentFragment != null) {
            transaction.detach(currentFragment);
        }
        Fragment fragment = fm.findFragmentByTag(clazz.getName());
        if (fragment == null) {
            fragment = Fragment.instantiate(this, clazz.getName());
            transaction.add(R.id.fl_fragment_container, fragment, clazz.getName());
        } else {
            transaction.attach(fragment);
        }

        // EmojiFragment gets KEY_OPEN_EXPRESS false on every switch, whether newly created or
        // reattached.
        if (EmojiFragment.class == clazz) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("KEY_OPEN_EXPRESS", false);
            fragment.setArguments(bundle);
        }
        // commitAllowingStateLoss lets the switch go through even after state is saved;
        // executePendingTransactions applies it at once so currentFragment matches what is on
        // screen.
        transaction.commitAllowingStateLoss();
        fm.executePendingTransactions();
        currentFragment = fragment;
    }

    private void initView() {
        TextView close_btn = findViewById(R.id.tv_close);
        close_btn.setOnClickListener(view -> finish());
        TextView complete_btn = findViewById(R.id.tv_complete);
        // Text is trimmed and run through parseEmoji before the empty check, so input that parses
        // to nothing is rejected with a toast instead of submitted.
        complete_btn.setOnClickListener(view -> {
            String content = inputEditText.getText().toString().trim();
            content = EmojiManager.getInstance().parseEmoji(content);
            if (StringUtils2.isEmpty(content)) {
                ToastUtils.showToast("自定义内容不能为空");
                return;
            }
            presenter.submitQuickMessage("1", "", content);
        });
        wordCountView = findViewById(R.id.wordCountView);
        // The counter starts at zero of the 50 limit that emojiFilter enforces.
        wordCountView.setText("0/50");
        inputEditText = findViewById(R.id.et_quick_message);
        titleView = (TextView) findViewById(R.id.tv_title);
        // emojiFilter is the only filter, so the 50-character limit and emoji conversion on insert
        // both come from it.
        inputEditText.setFilters(new InputFilter[]{emojiFilter});

        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

            }
        });
        // Tapping the field unchecks the emoji box, which closes the panel and, through the
        // checkbox listener, brings the keyboard back.
        inputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expressCheckBox.setChecked(false);
            }
        });
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(StringUtil2.isEmpty(inputEditText.getText().toString().trim())){
                    wordCountView.setText("0/50");
                }
                String content = s.toString().trim();
                String parseContent = EmojiManager.getInstance().parseEmoji(content);
                // The count shows the parsed length, the same measure emojiFilter uses for the
                // limit.
                wordCountView.setText(parseContent.length() + "/50");
                // When the text is an image emoji, the whole field is replaced by its converted
                // form and the cursor moved to the end; that setText runs this watcher again.
                // Otherwise applyEmoji renders emoji at the 18 font-size dimension.
                if (EmojiManager.getInstance().isImageEmoji(content)) {
                    String wxContent = EmojiManager.getInstance().convertToEmoji(content);
                    inputEditText.setText(wxContent);
                    inputEditText.setSelection(wxContent.length());
                } else {
                    DeviceHelper.applyEmoji(inputEditText, getResources().getDimension(R.dimen.font_size_18));
                }
            }
        });
        expressCheckBox = (CheckBox) findViewById(R.id.expressCheckBox);
        expressCheckBox.setChecked(false);

        expressCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The panel is shown before the keyboard is hidden, and hideKeyboard switches to
                // ADJUST_NOTHING, so the window does not shrink back while the keyboard leaves.
                if (b) {
                    keyboardPending= false;
                    setExpressPanelVisible(true);
                    hideKeyboard();
                } else {
                    setExpressPanelVisible(false);
                }
            }
        });
        expressPanelContainer = (FrameLayout) findViewById(R.id.fl_fragment_container);
        saveArea = findViewById(R.id.rl_save_area);
        saveArea.setOnClickListener(this);

        // bottom_layout also routes clicks to onClick, but only the save area's id is acted on
        // there.
        View rootView = findViewById(R.id.root_view);
        View bottom_layout = findViewById(R.id.bottom_layout);
        bottom_layout.setOnClickListener(this);
        // the presenter registers itself through setPresenter
        new QuickMessagePresenterImpl(this);

        // ViewHelper adjusts the root view and the bottom bar with its close and complete buttons.
        ViewHelper.getInstance().adaptRootView(rootView);
        ViewHelper.getInstance().adaptBottomLayout(bottom_layout, close_btn, complete_btn);
    }

    /**
     * Lengths are measured after parseEmoji on both sides. Dest is counted without the range
     * being replaced. Input that would pass 50 is dropped whole, not cut down: with 48 in
     * dest and 3 in source, 51 > 50 and nothing is inserted.
     */
    InputFilter emojiFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning an empty string means nothing from this edit is inserted.
            if (source == null) {
                return "";
            }
            String sourceText = EmojiManager.getInstance().parseEmoji(source.toString());
            String destText = EmojiManager.getInstance().parseEmoji(dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()));
            if (sourceText.length() + destText.length() > 50) {
                return "";
            }
            // Image emoji are converted on insert; other input is kept as given, spans included.
            return EmojiManager.getInstance().isImageEmoji(source.toString()) ? EmojiManager.getInstance().convertToEmoji(source.toString()) : source;
        }
    };

    /**
     * A refresh from the presenter closes the page.
     */
    @Override
    public void refreshQuickEdit() {
        finish();
    }

    public void hideKeyboard() {
        // ADJUST_NOTHING is set before hiding so the layout keeps its height while the emoji panel
        // takes the keyboard's space.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        hideInputMethod(this, inputEditText);
    }

    @Override
    public void setPresenter(QuickMessagePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * With false, as onCreate calls it, the panel is hidden and resize mode restored first; with
     * true, as the panel close calls it, the panel's own delayed hide handles that.
     */
    public void showInputMethod2(boolean isNeedRequest) {
        if (!isNeedRequest) {
            expressPanelContainer.setVisibility(View.GONE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        showInputMethod(this, inputEditText);
    }

    @Override
    public void onKeyboardChanged(boolean visible, int height) {
        // With a navigation bar, panelHeight is the keyboard height minus the cached bar height,
        // kept only when positive: a 900 px keyboard and 120 px bar give 780. Without a bar it is
        // the raw height. A zero height leaves panelHeight unchanged.
        if (height > 0 && BarHeightUtils.hasNavigationBar(this)) {
            if (rootHeight == 0) {
                rootHeight = BarHeightUtils.getNavigationBarHeight(getRootView());
            }
            if (height - rootHeight > 0) {
                panelHeight = height - rootHeight;
            }
        } else if (height > 0) {
            panelHeight = height;
        }

        // When the keyboard appears while the emoji box is checked, keyboardPending is set before
        // unchecking, so closing the panel does not request the keyboard a second time.
        if (visible) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (expressCheckBox != null && expressCheckBox.isChecked()) {
                keyboardPending = true;
                expressCheckBox.setChecked(false);
            }
            if (panelHeight > 0) {
                expressPanelContainer.getLayoutParams().height = panelHeight;
            }

            expressPanelContainer.setVisibility(View.GONE);
        } else {
            // When the keyboard hides with keyboardPending still set, the input is cleared.
            if (keyboardPending) {
                inputEditText.setText("");
            }
        }
    }

    @Override
    public void onPanelAction(boolean isDelete, RensaVioEmojiData emojiData) {
        // Delete sends a delete key to the field; an insert puts the formatted emoji at the
        // cursor, where emojiFilter still applies; a null emoji does nothing.
        if (isDelete) {//删除按钮
            InputMethodUtils.sendDeleteKey(inputEditText);
        } else {//插入表情
            if (emojiData == null) {
                return;
            }
            Editable editable = inputEditText.getText();
            editable.insert(inputEditText.getSelectionStart(), StringUtil2.formatEmoji(emojiData.getFormatContent()));
        }
    }

    @Override
    public void showErrorToast(NetResult result) {
        // No toast is shown when the result carries no message.
        if (StringUtil2.isNotEmpty(result.getMessage())) {
            ToastUtils.showToast(result.getMessage());
        }
    }

    @Override
    public void onExpressionSelected(int position, ExpressionImageInfo expressionImageInfo) {
        if (expressionImageInfo == null) {
            return;
        }
        // A faceId starting with DE is treated as a delete key instead of a face to insert.
        if (expressionImageInfo.faceId.startsWith("DE")) {
            FaceUtil.deleteFace(inputEditText, true, null);
            return;
        }
        String content = FaceUtil.getFaceText(expressionImageInfo.faceId);
        // Only on position 1 with a faceId listed in emotion_index is the face inserted as an
        // image span built from its WXFace resource; otherwise its plain face text is inserted at
        // the cursor.
        if (position == 1 &&
                Arrays.asList(getResources().getStringArray(R.array.emotion_index)).contains(expressionImageInfo.faceId)) {
            SpannableString expression = FaceSpanBuilder.build(AddQuickMessageActivity.this, FaceUtil.getFaceRes(expressionImageInfo.faceId, FaceUtil.FaceType.WXFace), content);
            Editable editable = inputEditText.getText();
            editable.insert(inputEditText.getSelectionStart(), expression);
        } else {
            Editable editable = inputEditText.getText();
            editable.insert(inputEditText.getSelectionStart(), content);
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tapping the save area hides the keyboard and closes the page without submitting.
        if (id == R.id.rl_save_area) {
            hideKeyboard();
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rensavio_activity_add_quick_message);
        StatusBarUtils.initStatusBar(this);
        keyboardHelper = new KeyBoardChangeWatcher(this);
        keyboardHelper.setListener(this);
        panelHeight = KeyboardHeightUtils.getKeyboardHeight();
        // All three extras are optional: a missing title or hint leaves the layout's own text, and
        // a missing emoji flag hides the checkbox.
        boolean express = getIntent().getBooleanExtra("KEY_ADD_QUICK_MESSAGE_EMJIO", false);
        String title = getIntent().getStringExtra("KEY_ADD_QUICK_MESSAGE_TITLE");
        String tip = getIntent().getStringExtra("KEY_ADD_QUICK_MESSAGE_TIPS");
        initView();
        if(StringUtils2.isNotEmpty(title)){
            titleView.setText(title);
        }
        if(StringUtils2.isNotEmpty(tip)){
            inputEditText.setHint(tip);
        }
        if (express){
            expressCheckBox.setVisibility(View.VISIBLE);
        }else {
            expressCheckBox.setVisibility(View.GONE);
        }

        // The keyboard is opened 100 ms after creation with the panel forced hidden.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputMethod2(false);
            }
        }, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
        AddQuickMessageDialog.isShowing = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on a first press with the panel visible closes only the panel; keyboardPending
        // keeps the keyboard from reopening, and super is skipped so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && expressPanelContainer.getVisibility() == View.VISIBLE) {
            keyboardPending = true;
            expressCheckBox.setChecked(false);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AddQuickMessageDialog.isShowing = true;
    }
}
