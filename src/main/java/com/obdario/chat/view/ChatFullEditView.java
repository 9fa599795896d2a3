/*
 * Full-screen chat input overlay with an edit box, two send actions, an emoji/keyboard switch
 * above a panel, and an optional checkbox with a hint line. Every user action is reported through
 * one ResultCallback with an int code: 0 with the new text on each watched edit, 1 with emoji
 * state, cursor and tool panel height when the editor closes, 2 after the send text is tapped, and
 * 3 with the checkbox state. The host sets panel heights, length limits and the callback, calls
 * setInputText (the only place the text watcher is attached) and show; setVisibility(GONE)
 * detaches the watcher again. Input is limited twice: a GB18030 byte filter rejects over-long
 * insertions, and inside the chat room activity with top messages enabled the watcher trims
 * characters before the cursor after the fact.
 */
package com.obdario.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.InputMethodUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.obdario.R;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;

import com.rensavio.android.sdk.common.toast.ToastUtils;

import java.io.UnsupportedEncodingException;

public class ChatFullEditView extends FrameLayout {

    /**
     * 编辑框
     */
    private EditText         editText;
    /**
     * 发送图标
     */
    private ImageView        sendButton;
    /**
     * 表情回调
     */
    private ResultCallback   fastCallback;
    /**
     * 工具面板
     */
    private ViewGroup        panelContainer;
    /**
     * 表情面板加宽高度
     */
    private int              emojiPanelHeight;
    /**
     * 工具面板高度
     */
    private int              toolPanelHeight;

    /**
     * Its Boolean tag holds the switch state that decides what the next click does and that
     * resetPanel reads; setEmojiType writes the tag together with the matching icon.
     */
    private ImageView        emojiSwitch;
    private CheckBox         checkBox;
    private TextView         hintView;
    /**
     * The switch branch that hides the panel sets this to true and the branch that shows the emoji
     * fragment sets it to false; closeEditor passes it on in callback code 1.
     */
    private boolean          emojiOpen          = false;
    /**
     * Read from the first styleable attribute before initViews, which only uses it to reveal the
     * checkbox.
     */
    private boolean          showCheckBox;
    /**
     * Byte budget in GB18030 for lengthFilter; it stays 0 until setMaxLength is called.
     */
    private int              maxLength;
    /**
     * Compared with the chat room activity's getTextLength; the toast shows half of it, so 40
     * gives "20".
     */
    private int              topMaxLength;
    /**
     * The fragment attached by the last showEmojiFragment, detached at the start of the next one.
     */
    private Fragment         emojiFragment;
    /** 键盘是否自适应 true 自适应 false 不自适应  */
    private boolean          softInputAdjust    = true;
    /**
     * Shown only while the trimmed text is non-empty.
     */
    private TextView         sendTextView;

    public ChatFullEditView(@NonNull Context context) {
        this(context, null);
    }

    public ChatFullEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attached only by setInputText and removed when the view goes GONE, so edits made before
     * setInputText or while hidden send no callbacks.
     */
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable edt) {
            super.afterTextChanged(edt);
            if (fastCallback != null){
                // Code 0 fires before any rewrite below, and each setText further down re-enters
                // this watcher, so the host also receives the rewritten text.
                fastCallback.callback(0, edt.toString());
            }
            String content = edt.toString();
            // When the whole content is one image emoji code it is replaced by its emoji form with
            // the cursor at the end; the return skips the rest because the setText already re-ran
            // this method with the new text.
            if (EmojiManager.getInstance().isImageEmoji(content)) {
                String data = EmojiManager.getInstance().convertToEmoji(content);
                editText.setText(data);
                editText.setSelection(data.length());
                return;
            }
            DeviceHelper.applyEmoji(editText, getResources().getDimension(R.dimen.text_size_l));
            // Whitespace-only text counts as empty, so "  " hides the send text.
            boolean empty = content.length() == 0;
            if (StringUtils2.isEmpty(content.trim()))
                empty = true;
            sendTextView.setVisibility(empty ? View.GONE : View.VISIBLE);
            // 聊天室中限制输入长度
            if (getContext() instanceof ChatRoomChatActivity) {
                ChatRoomChatActivity activity = ((ChatRoomChatActivity) getContext());
                // The trimming applies only while the chat manager's static topEnabled flag is
                // set.
                if (ChatMessageManager.topEnabled) {
                    int selectionStart = editText.getSelectionStart();
                    int selectionEnd = editText.getSelectionEnd();

                    int length = edt.length();
                    // Skipped when the text is empty or the cursor sits at the start. Each pass
                    // deletes from one before selectionStart to selectionEnd, so a selection is
                    // removed together with the character before it, and a toast shows on every
                    // pass; e.g. with topMaxLength 10 and a measured length of 12, passes repeat
                    // until the length is at most 10. Any exception ends the trimming and keeps
                    // what was already removed.
                    if (!TextUtils.isEmpty(editText.getText()) && selectionStart != 0 && selectionEnd != 0) {
                        try {
                            while (activity.getTextLength(edt.toString()) > topMaxLength) {
                                edt.delete(selectionStart - 1, selectionEnd);
                                selectionStart--;
                                selectionEnd--;
                                ToastUtil.showToast("最多只能输入" + topMaxLength / 2 + "个字");
                            }
                        } catch (Exception ignored) {}

                        // length was taken before trimming, so this only rewrites the text when
                        // something was deleted.
                        if (length != edt.length()) {
                            editText.setText(edt);
                            //setSelection用于知道光标放在什么位置，如果不设置光标会在最前面
                            editText.setSelection(edt.length());
                        }
                    }
                }
            }
        }
    };

    /** 编辑框最大长度 */
    InputFilter lengthFilter = new InputFilter() {
        // Adds the GB18030 byte length of the current text, less the part being replaced, to that
        // of the whole insertion.
        // If the total exceeds maxLength, the insertion is dropped entirely rather than cut. ASCII
        // takes 1 byte and common Chinese characters 2, so maxLength 20 allows 10 Chinese
        // characters. maxLength starts at 0, so every non-empty insertion is rejected until
        // setMaxLength is called.
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // Example: dest "abc" with "b" being replaced (dstart 1, dend 2) keeps 3 - 1 = 2
                // bytes; inserting one 2-byte Chinese character makes 4, which a maxLength of 3
                // rejects.
                int kept = dest.toString().getBytes("GB18030").length - dest.subSequence(dstart, dend).toString().getBytes("GB18030").length;
                if (kept + source.toString().getBytes("GB18030").length > maxLength) {
                    return "";
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // An encoding failure also rejects the insertion.
                return "";
            }
            return source;
        }
    };

    /**
     * showCheckBox must be read from the attributes before initViews, which reveals the checkbox
     * from it.
     */
    public ChatFullEditView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_full_emoji_view, this);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChatFullEditView);
            showCheckBox = typedArray.getBoolean(0, false);

            typedArray.recycle();
        }
        if (ApplicationBase.getAfterBean().getClient_conf_ids() != null) {
            // Only the value "0" turns soft input adjustment off; any other value keeps it on, as
            // does a missing config object.
            softInputAdjust = !"0".equals(ApplicationBase.getAfterBean().getClient_conf_ids().getFull_edit_key_bord());
        }
        initViews();
    }

    private void initViews() {
        editText = (EditText) findViewById(R.id.full_edit_view);
        sendButton = (ImageView) findViewById(R.id.full_emoji_send);
        panelContainer = (ViewGroup) findViewById(R.id.full_emoji_panel_container);
        hintView = (TextView) findViewById(R.id.tv_hint);
        checkBox = (CheckBox) findViewById(R.id.full_emoji_checkbox);

        if (showCheckBox) {
            checkBox.setVisibility(View.VISIBLE);
        }

        // Giving the container a listener makes it clickable, so taps on it are consumed instead
        // of reaching views behind it.
        findViewById(R.id.ll_edit_container).setOnClickListener(v -> {
            //拦截输入框点击事件
        });
        // Tapping the empty area outside the edit box closes the editor.
        findViewById(R.id.full_empty_view).setOnClickListener(v -> {
                closeEditor();
        });
        // The send icon only closes the editor and reports code 1, unlike the send text below.
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                closeEditor();
            }
        });
        sendTextView = (TextView) findViewById(R.id.tv_send);
        sendTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // closeEditor runs first, so the host receives code 1 and then code 2.
                closeEditor();
                if (fastCallback != null) {
                    fastCallback.callback(2, null);
                }
            }
        });
        emojiSwitch = (ImageView) findViewById(R.id.full_emoji_switch);
        emojiSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (emojiSwitch.getTag() instanceof Boolean && (Boolean) emojiSwitch.getTag()) {
                    setEmojiType(false);
                    panelContainer.setVisibility(INVISIBLE);
                    KeyboardUtils.hideKeyboard(getContext(), editText);
                    setPanelHeight(toolPanelHeight);
                    emojiOpen = true;
                } else {
                    setEmojiType(true);
                    KeyboardUtils.showKeyboard(getContext(), editText);
                    setPanelHeight(emojiPanelHeight);

                    // The panel is made visible only after its height is set, then the emoji
                    // fragment is attached into it.
                    panelContainer.setVisibility(VISIBLE);
                    showEmojiFragment();
                    // Posted each time the emoji panel is opened, for other listeners on the
                    // shared event bus.
                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0078"));
                    emojiOpen = false;
                }

            }
        });
        // When show_switch is "1", the checked-change listener is cleared so no code 3 is sent,
        // and every tap unchecks the box again and shows a maintenance toast.
        if ("1".equals(ApplicationBase.getAfterBean().getShow_switch())) {
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkBox.setChecked(false);

                    ToastUtils.show("系统维护中，暂停使用该功能");
                }
            });
        } else {
            checkBox.setOnClickListener(null);
            // Otherwise the hint line follows the checked state and the host gets code 3 with it.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

                if (isChecked) {
                    hintView.setVisibility(View.VISIBLE);
                } else {
                    hintView.setVisibility(View.GONE);

                }
                if (fastCallback != null) {
                    fastCallback.callback(3, isChecked);
                }

            });
        }

        // setFilters replaces any filters set earlier, so lengthFilter is the only one on the edit
        // box.
        editText.setFilters(new InputFilter[]{lengthFilter});
    }

    /**
     * 显示表情面板Fragment
     */
    private void showEmojiFragment() {
        // Without a FragmentActivity context no emoji fragment is shown.
        if (getContext() instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The previous fragment is detached; the tagged one is then either reattached or, on
            // first use, created and added into the panel container.
            if (emojiFragment != null)
                fragmentTransaction.detach(emojiFragment);

            Fragment fragment = fragmentManager.findFragmentByTag("full_emoji_fragment");
            if (fragment == null) {
                fragment = Fragment.instantiate(getContext(), EmojiFragment.class.getName());
                fragmentTransaction.add(R.id.full_emoji_panel_container, fragment, "full_emoji_fragment");
            } else {
                fragmentTransaction.attach(fragment);
            }
            //设置非初始化表情面板，预加载显示的表情
            Bundle bundle = new Bundle();
            // Passed so the emoji panel opens in its preloaded, non-initial state.
            bundle.putBoolean("KEY_OPEN_EXPRESS", false);

            fragment.setArguments(bundle);

            fragmentTransaction.commitAllowingStateLoss();
            // Runs the transaction at once so the fragment is in place before this method returns.
            fragmentManager.executePendingTransactions();

            emojiFragment = fragment;
        }
    }

    /**
     * 重置表情面板状态
     */
    private void resetPanel() {
        // While the tag is true the panel keeps its height; otherwise height 0 collapses it.
        if (emojiSwitch.getTag() instanceof Boolean && (Boolean) emojiSwitch.getTag()) {
            return;
        } else {
            setPanelHeight(0);
        }
    }

    private void setEmojiType(boolean isEmoji) {
        if (isEmoji) {
            emojiSwitch.setTag(true);
            emojiSwitch.setImageResource(R.drawable.full_emoji_keyboard_selector);
        } else {
            emojiSwitch.setTag(false);
            emojiSwitch.setImageResource(R.drawable.full_emoji_switch_selector);
        }
    }

    private void closePanel() {
        // Drops focus, switches the icon back, and restores the tool height while keeping the
        // panel INVISIBLE, so it still takes its space.
        editText.clearFocus();
        setEmojiType(false);
        setPanelHeight(toolPanelHeight);
        panelContainer.setVisibility(INVISIBLE);
    }

    private void openKeyboardPanel() {
        // Same layout as closePanel, but focus goes to the edit box.
        setPanelHeight(toolPanelHeight);
        panelContainer.setVisibility(View.INVISIBLE);
        setEmojiType(false);
        editText.requestFocus();
    }

    public EditText getFull_edit_view() {
        return editText;
    }

    public void closeEditor() {
        // Focus is requested before the cursor is read; hiding and closePanel follow, so the
        // reported cursor is the one from before closing.
        editText.requestFocus();
        int selectionStart = editText.getSelectionStart();
        // GONE also removes the text watcher and, when adjustment is on, sets the window's soft
        // input to always hidden.
        setVisibility(View.GONE);
        closePanel();
        if (fastCallback != null) {
            // Code 1 carries emojiOpen, the cursor position captured above and the tool panel
            // height.
            fastCallback.callback(1, emojiOpen, selectionStart, toolPanelHeight);
        }
    }

    public void setEmojiViewHeight(int emojiViewHeight) {
        this.emojiPanelHeight = emojiViewHeight;
    }

    public void setFastCallBack(ResultCallback fastCallback) {
        this.fastCallback = fastCallback;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * 设置表情面板的高度
     */
    public void setPanelHeight(int panelViewHeight) {
        // Rewrites the existing layout params of the panel, so it must already have params from
        // its layout.
        ViewGroup.LayoutParams params = panelContainer.getLayoutParams();
        params.height = panelViewHeight;
        panelContainer.setLayoutParams(params);
    }

    public void setToolPanelHeight(int toolPanelHeight) {
        this.toolPanelHeight = toolPanelHeight;
    }

    public void setTopMaxLength(int topMaxLength) {
        this.topMaxLength = topMaxLength;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only GONE detaches the watcher; becoming VISIBLE does not re-add it, which is left to
        // setInputText.
        if (visibility == GONE) {
            editText.removeTextChangedListener(textWatcher);
        }

        // Visible uses resize only; any other visibility, including INVISIBLE, also forces the
        // keyboard hidden.
        if (softInputAdjust && getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (visibility == VISIBLE) {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            } else {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
    }

    /**
     * 插入某个表情
     *
     * @param isDelete 是否是删除
     * @param emoji    表情数据
     */
    public void insertEmoji(boolean isDelete, RensaVioEmojiData emoji) {
        // The cursor is moved to the end before the delete key is sent, so the last character is
        // removed wherever the cursor was.
        if (isDelete) {
            if (editText != null && editText.getText() != null && editText.getText().length() > 0) {
                editText.setSelection(editText.getText().length());
                InputMethodUtils.sendDeleteKey(editText);
            }
        } else {
            if (emoji == null)
                return;
            // Inserted at the cursor; a null format content inserts an empty string.
            editText.getText().insert(editText.getSelectionStart(), StringUtil2.nullToEmpty(emoji.getFormatContent()));
        }
    }

    public void setEmojiOpen(boolean emojiOpen, int toolPanelHeight) {
        this.emojiOpen = emojiOpen;
        // true switches to the keyboard layout; false collapses the panel unless the switch tag is
        // true.
        if (emojiOpen) {
            openKeyboardPanel();
        } else {
            resetPanel();
        }
    }

    public void setInputText(String text, int selectionStart) {
        // Removing the watcher first keeps setText from sending code 0 and, because it is added
        // back at the end, stops it from being registered twice.
        editText.removeTextChangedListener(textWatcher);
        editText.setText(text);
        DeviceHelper.applyEmoji(editText, getResources().getDimension(R.dimen.text_size_l));
        try {
            // A position past the new text throws and is ignored, leaving the cursor where setText
            // put it.
            editText.setSelection(selectionStart);
        } catch (Exception e) {
        }
        editText.addTextChangedListener(textWatcher);
    }
    public void setHintAndCheck(String hint, boolean isChecked) {
        hintView.setText(hint);
        checkBox.setChecked(isChecked);
    }

    public void show(boolean isEmojiOpen) {
        setVisibility(VISIBLE);
        editText.requestFocus();
        // The tag is set to the opposite state because performClick flips it: show(true) leaves
        // the tag false, so the click shows the keyboard and emoji panel; show(false) leaves it
        // true, so the click hides both.
        if (isEmojiOpen) {
            emojiSwitch.setTag(false);
        } else {
            emojiSwitch.setTag(true);
        }
        emojiSwitch.performClick();
        // The watcher does not run on show, so the send text visibility is set here from the
        // current trimmed text.
        boolean empty = true;
        if (!StringUtils2.isEmpty(editText.getText().toString().trim()))
            empty = false;
        sendTextView.setVisibility(empty ? GONE : VISIBLE);
    }

}
