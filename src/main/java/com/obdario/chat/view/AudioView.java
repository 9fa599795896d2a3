/*
 * Drives a full-screen overlay used while a voice message is recorded, and the later
 * speech-to-text step. The host forwards touch moves to handleTouchMove, which sets sendMode (read
 * through getType) and highlights the left cancel button or the right convert-to-text button.
 * Handing the recording to setDataObj uploads it; on success the upload id is kept in mid and
 * TranslateHandler polls SoundTranslateManager ten seconds later, and the returned text is shown
 * in an editable field. The send, original-voice and cancel buttons report through fastCallBack
 * and can hide the view, and becoming GONE runs reset. show() must run before each recording so
 * the per-user switch and old state are reloaded.
 */
package com.obdario.chat.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.chat.asynctask.UploadFileTask;
import com.obdario.chat.data.UploadFileBean;
import com.obdario.chat.floating.SoundTranslateManager;
import com.obdario.chat.model.bean.SoundTranslateCmdBean;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.common.util.AppTool;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class AudioView extends LinearLayout implements View.OnClickListener {

    private        LinearLayout                     leftContainer;
    private        TextView                         leftText;
    private        ImageView                        leftIcon;
    private        LinearLayout                     leftBubble;
    private        LinearLayout                     rightBubble;
    private        LinearLayout                     rightContainer;
    private        TextView                         rightText;
    private        TextView                         timeText;
    private        LinearLayout                     cancelButton;
    private        LinearLayout                     originalButton;
    private        RelativeLayout                   sendButton;
    private        ImageView                        bottomIcon;
    private        RelativeLayout                   progressBar;
    private        ImageView                        triangle;
    private        RelativeLayout                   tipLayout;
    private        TextView                         tipText;
    private        RensaVioSVGAImageView              leftSvga;
    private        RensaVioSVGAImageView              recordSvga;
    private        TextView                         translateTip;
    private        ImageView                        micIcon;
    private        ImageView                        editIcon;
    private        EditText                         inputText;
    private        RelativeLayout                   bottomBar;
    private        RensaVioSVGAImageView              waveSvga;
    private        VoiceButton                      voiceButton;
    private        VoiceLineView                    voiceLine;
    private        TextView                         hintText;
    private        TextView                         translateHint;
    private        LinearLayout                     textContainer;
    /**
     * Height of the bottom record bar in pixels (60dp). It sets the touch zones in handleTouchMove
     * and the keyboard padding in setBottomPadding.
     */
    private        int                              bottomHeight    = AppTool.dip2px(ApplicationBase.instance, 60);
    private TranslateHandler messageHandler = new TranslateHandler();

    private ImageView downArrow;
    private ImageView upArrow;
    private View contentView;
    private FrameLayout recordPanel;
    /**
     * Margin in pixels (20dp). It is counted twice when keyboard padding is worked out and once
     * for the central return zone in handleTouchMove.
     */
    private int         paddingPx            = AppTool.dip2px(ApplicationBase.instance, 20);
    //进度条占比值
    private int         progressFullWidth    = AppTool.dip2px(ApplicationBase.instance, 169.67f);
    /**
     * Resting edge length of the square left and right buttons. animateButton grows a button only
     * from exactly this size, and initButtonView restores it.
     */
    private int         smallSize            = AppTool.dip2px(ApplicationBase.instance, 65.33f);
    /**
     * Edge length of a pressed button. A shrink starts only when a button is exactly this size.
     */
    private int         largeSize            = AppTool.dip2px(ApplicationBase.instance, 78.33f);
    private int         screenHeight         = 0;
    private int         screenWidth          = 0;
    //0：默认；1：左侧按下；2：右侧按下
    private String      sendMode             = "0";
    //翻译
    private String      translateType        = "chat_translate";
    private Vibrator vibrator;
    private View     rootView;
    /**
     * Left-button animators are shrinkAnimator and growAnimator; the Alt pair serves the right
     * button. Each side has its own animator, so both sides can animate at the same time without
     * cancelling each other.
     */
    private ValueAnimator  shrinkAnimator = new ValueAnimator();
    private ValueAnimator  growAnimator = new ValueAnimator();
    private ValueAnimator  shrinkAltAnimator = new ValueAnimator();
    private ValueAnimator  growAltAnimator = new ValueAnimator();
    private UploadFileTask uploadTask;
    //语音转文字来源：单聊；房间
    private String fromType = "chat_translate";
    private String roomId   = "";
    private ResultCallback fastCallBack;
    private String friendId;
    /**
     * Upload id returned by the server. An empty value means no translation is pending, and the
     * poll, sendTranslateRequest and onResult all stop on it. show, reset and showTranslatedText
     * clear it.
     */
    private String mid   = "";
    /**
     * 缓存数据，object[0] 为录音文件
     */
    private Object[] dataObj;
    /**
     * Loaded in show from a per-user preference. When false the right button stays hidden and both
     * halves of the screen select cancel.
     */
    private boolean translateEnabled = true;
    /**
     * Height of the navigation bar when the host Activity has one, otherwise 0. It widens and
     * shifts the central return zone in handleTouchMove.
     */
    private int touchSlop = 0;

    public AudioView(Context context) {
        this(context, null);
    }

    public AudioView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 翻译
     */
    private void startTranslate() {
        // The recording path and the second value must both be present. Otherwise the overlay is
        // hidden, which also resets it through onVisibilityChanged.
        if (dataObj == null || dataObj.length < 2) {
            setVisibility(View.GONE);
            return;
        }
        trackEvent("_转文字");
        showTranslating();
        // When the upload succeeds, every queued message is dropped before the ten-second poll is
        // queued, so only one poll can be pending at a time.
        uploadTask = new UploadFileTask(new AsyncTaskCallback<UploadFileBean>() {
            @Override
            public void doAfterAscTaskSuccess(UploadFileBean result) {
                if(result!=null){
                    mid = result.getMid();
                    if (messageHandler != null) {
                        messageHandler.removeMessages(1);
                        messageHandler.removeCallbacksAndMessages(null);
                        messageHandler.sendEmptyMessageDelayed(1, 10 * 1000);
                    }
                    // If the overlay was closed while the upload ran, mid is cleared so the queued
                    // poll finds it empty and sends nothing.
                    if (getVisibility() == View.GONE) {
                        mid = "";
                    }
                }else {
                    onTranslateError();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (netResult != null) {
                    ToastUtils.showToast(netResult.getMessage());
                }
                onTranslateError();
            }

        }, fromType, (String)dataObj[0], "sound", roomId);
        uploadTask.executeTask();
    }

    /**
     * Reads a preference keyed by the user id; a missing entry defaults to "1", meaning enabled.
     * fromType "chat_translate" uses the chat key and any other value uses the room key.
     */
    private void loadTranslateSwitch() {
        if ("chat_translate".equals(fromType)) {
             if ("1".equals(PreferenceManager2
                     .getInstance()
                     .getString("chat_KEY_CHAT_USE_SEND_TRANSLATE" + AppSession.getInstance().getUserId(), "1"))) {
                translateEnabled = true;
            } else {
                translateEnabled = false;
            }
        } else {
            if ("1".equals(PreferenceManager2
                    .getInstance().getString("chat_KEY_ROOM_USE_SEND_TRANSLATE" + AppSession.getInstance().getUserId(),
                    "1"))) {
                translateEnabled = true;
            } else {
                translateEnabled = false;
            }
        }
    }

    /**
     * Views are bound before reset because reset touches almost every one of them. The screen size
     * cached here is the frame for every threshold in handleTouchMove.
     */
    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_record_window, this);
        screenHeight = CommonUtils.getScreenHeight();
        screenWidth = CommonUtils.getScreenWidth();
        bindViews();
        reset();
    }

    private void bindViews() {
        recordPanel = findViewById(R.id.fl_record_panel);
        contentView = findViewById(R.id.rl_content_view);
        upArrow = findViewById(R.id.im_arrow_up);
        downArrow = findViewById(R.id.im_arrow_down);
        leftText = findViewById(R.id.tv_left);
        leftContainer = findViewById(R.id.ll_left);
        leftBubble = findViewById(R.id.ll_iv);
        leftIcon = findViewById(R.id.iv_left);
        rightBubble = findViewById(R.id.ll_iv_type);
        rightContainer = findViewById(R.id.ll_right);
        rightText = findViewById(R.id.tv_right);
        translateTip = findViewById(R.id.tv_left_tip);
        translateHint = findViewById(R.id.tv_middle_text);
        timeText = findViewById(R.id.tv_time);
        textContainer = findViewById(R.id.ll_text_view);
        cancelButton = findViewById(R.id.fl_cancel);
        originalButton = findViewById(R.id.fl_original_text);
        sendButton = findViewById(R.id.fl_send_text);
        bottomIcon = findViewById(R.id.iv_voice_bg);
        progressBar = findViewById(R.id.rl_progress);
        triangle = findViewById(R.id.iv_triangle);
        tipLayout = findViewById(R.id.rl_tip);
        tipText = findViewById(R.id.tv_tip);
        leftSvga = findViewById(R.id.iv_left_svga);
        recordSvga = findViewById(R.id.iv_center_svga);
        micIcon = findViewById(R.id.iv_mic_icon);
        editIcon = findViewById(R.id.iv_edit_icon);
        inputText = findViewById(R.id.et_text);
        bottomBar = findViewById(R.id.rl_voice_bg);
        waveSvga = findViewById(R.id.iv_bottom_svga);
        voiceButton = findViewById(R.id.iv_voice);
        voiceLine = findViewById(R.id.iv_line);
        hintText = findViewById(R.id.tv_hint_text);
        cancelButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        originalButton.setOnClickListener(this);
        recordSvga.setInterceptDetachedFromWindow(true);
        setupInputText();
        ViewHelper.getInstance().applyTextStyle(translateTip);
    }

    /**
     * Returning false from onCreateActionMode stops the selection and insertion menus from
     * opening. With long press consumed as well, the field accepts typing but gives no copy or
     * paste menus.
     */
    private void setupInputText() {
        inputText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });

        inputText.setLongClickable(false);
        inputText.setTextIsSelectable(false);
        inputText.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // The insertion action mode callback exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            inputText.setCustomInsertionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }
            });
        }
        // From API 29 the handle drawables are set directly. Older releases reach the private
        // Editor of the TextView by reflection and set its cached handle fields to null. Any
        // failure there is caught and ignored, so the field still works.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            inputText.setTextSelectHandle(R.drawable.bg_edittext_cursor);
            inputText.setTextSelectHandleLeft(R.drawable.bg_edittext_cursor);
            inputText.setTextSelectHandleRight(R.drawable.bg_edittext_cursor);
        } else {
            try {
                @SuppressLint("PrivateApi") Field editor = TextView.class.getDeclaredField("mEditor");
                editor.setAccessible(true);
                Object obj = editor.get(inputText);
                @SuppressLint("PrivateApi") Class cls = Class.forName("android.widget.Editor");
                Field handleLeftField = cls.getDeclaredField("mSelectHandleLeft");
                Field handleRightField = cls.getDeclaredField("mSelectHandleRight");
                Field handleCenterField = cls.getDeclaredField("mSelectHandleCenter");
                handleLeftField.setAccessible(true);
                handleRightField.setAccessible(true);
                handleCenterField.setAccessible(true);
                handleLeftField.set(obj, null);
                handleRightField.set(obj, null);
                handleCenterField.set(obj, null);
            } catch (Exception e) {
            }
        }

    }

    /**
     * 设置大小
     */
    private void initButtonView(View view) {
        // Puts the button back to a smallSize square, which is the state animateButton needs
        // before it will grow it.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = params.width = smallSize;
        view.setLayoutParams(params);
    }

    /**
     * 取消震动
     */
    private void cancelVibrator() {
        // The first call only obtains the system vibrator. Only later calls cancel a running
        // vibration.
        if (getContext() != null) {
            if (vibrator == null) {
                vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            } else {
                vibrator.cancel();
            }
        }
    }

    /**
     * Does nothing unless visible. Growing starts only from exactly smallSize and shrinking only
     * from exactly largeSize, and a call is skipped while the same animator runs. Repeated move
     * events therefore start at most one 100 ms animation, for example smallSize to largeSize,
     * instead of restarting it.
     */
    private void animateButton(boolean growUp, View view, boolean isLeft) {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        if (growUp) {
            if (view.getLayoutParams().width != smallSize)
                return;
            ValueAnimator animator = isLeft ? growAnimator : growAltAnimator;
            if (animator.isRunning())
                return;
            animator.setIntValues(smallSize, largeSize);
            animator.setDuration(100);
            animator.addUpdateListener(animation -> {
                int val = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = params.height = val;
                view.setLayoutParams(params);
            });
            animator.start();
        } else {
            if (view.getLayoutParams().width != largeSize)
                return;
            ValueAnimator animator = isLeft ? shrinkAnimator : shrinkAltAnimator;
            if (animator.isRunning())
                return;
            animator.setIntValues(largeSize, smallSize);
            animator.setDuration(100);
            animator.addUpdateListener(animation -> {
                int val = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = params.height = val;
                view.setLayoutParams(params);
            });
            animator.setTarget(view);
            animator.start();
        }
    }

    /**
     * State "1" shows the idle cancel button, "2" shows it pressed with the tip bubble, and any
     * other value hides it.
     */
    private void updateLeftState(String state) {
        if ("1".equals(state)) {
            translateTip.setVisibility(View.GONE);
            leftContainer.setVisibility(View.VISIBLE);
            leftIcon.setImageResource(R.mipmap.voice_button_cancel_left_default);
            leftBubble.setBackgroundResource(R.drawable.translate_window_button_background_primary);
            animateButton(false, leftBubble, true);
        } else if ("2".equals(state)) {
            translateTip.setVisibility(View.VISIBLE);
            leftContainer.setVisibility(View.VISIBLE);
            animateButton(true, leftBubble, true);
            leftIcon.setImageResource(R.mipmap.voice_button_cancel_left_down);
            leftBubble.setBackgroundResource(R.drawable.translate_window_button_background_highlight);
            // The tip pointer is placed under the left button; the tip text means "release to
            // cancel sending".
            setIvTypeTrianglePosition(leftBubble);
            tipLayout.setBackgroundResource(R.mipmap.manage_top);
            triangle.setBackgroundResource(R.mipmap.manage_bottom);
            triangle.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.VISIBLE);
            tipText.setText("松手取消发送");
        } else {
            translateTip.setVisibility(View.GONE);
            leftContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 设置指针的位置
     */
    private void setIvTypeTrianglePosition(View container) {
        // Posted so that position and width are read after layout. The pointer is centred on the
        // container: a container at screen x 100 with width 200 and a pointer 20 wide gives
        // leftMargin 100 + 100 − 10 = 190.
        container.post(() -> {
            int[] location = new int[2];
            container.getLocationOnScreen(location);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) triangle.getLayoutParams();
            params.leftMargin = location[0] + container.getWidth() / 2 - params.width / 2;
            triangle.setLayoutParams(params);
        });
    }

    /**
     * Uses the same state codes as updateLeftState. State "2" shows the tip meaning "release to
     * convert to text" under the right button.
     */
    private void updateRightState(String state) {
        //1-默认；2-按下
        if ("1".equals(state)) {
            translateHint.setVisibility(View.GONE);
            rightContainer.setVisibility(View.VISIBLE);
            rightText.setTextColor(Color.parseColor("#ffffff"));
            rightBubble.setBackgroundResource(R.drawable.translate_window_button_background_primary);
            animateButton(false, rightBubble, false);
        } else if ("2".equals(state)) {
            translateHint.setVisibility(View.VISIBLE);
            rightContainer.setVisibility(View.VISIBLE);
            animateButton(true, rightBubble, false);
            rightText.setTextColor(Color.parseColor("#333333"));
            setIvTypeTrianglePosition(rightBubble);
            rightBubble.setBackgroundResource(R.drawable.translate_window_button_background_highlight);
            tipLayout.setBackgroundResource(R.mipmap.translate_tip_up_background);
            triangle.setBackgroundResource(R.mipmap.translate_tip_down_background);
            triangle.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.VISIBLE);
            tipText.setText("松手转文字");
        } else {
            translateHint.setVisibility(View.GONE);
            rightContainer.setVisibility(View.GONE);
        }
    }

    public void show() {
        // Read first, because showRecordingState uses translateEnabled to decide whether to show
        // the right button.
        loadTranslateSwitch();
        showRecordingState();//设置左右图标默认状态
        mid = "";
        dataObj = null;
        SvgaCacheManager.getInstance().playSvgaFromNet(recordSvga.getContext(), recordSvga, "chat_text_read.svga");
        voiceLine.reset();
        textContainer.setVisibility(View.GONE);
        initButtonView(leftBubble);
        initButtonView(rightBubble);
        recordPanel.setVisibility(VISIBLE);
        // touchSlop is set again on each show, since the navigation bar check needs the host
        // Activity.
        if (getContext() instanceof Activity) {
            if(BarHeightUtils.hasNavigationBar(((Activity) getContext()))){
                touchSlop = BarHeightUtils.getNavigationBarHeight(this);
            } else {
                touchSlop = 0;
            }
        } else {
            touchSlop = 0;
        }
    }

    /**
     * INVISIBLE, not GONE, keeps the bar's space, so the layout does not jump while the finger is
     * in the upper area.
     */
    private void setBottomVisible(boolean visible) {
        if (visible) {
            bottomBar.setVisibility(VISIBLE);
            bottomIcon.setVisibility(VISIBLE);
        } else {
            bottomBar.setVisibility(INVISIBLE);
            bottomIcon.setVisibility(INVISIBLE);
        }
    }

    /**
     * Returns to the neutral mode "0" with the up arrow and both buttons idle. With translation
     * off, the right button is hidden by state "3".
     */
    private void showRecordingState() {
        sendMode = "0";
        upArrow.setVisibility(View.VISIBLE);
        downArrow.setVisibility(View.GONE);
        leftText.setVisibility(View.VISIBLE);
        tipLayout.setVisibility(View.GONE);
        triangle.setVisibility(View.GONE);
        updateLeftState("1");
        if (translateEnabled) {
            updateRightState("1");
        } else {
            updateRightState("3");
        }
        timeText.setVisibility(View.VISIBLE);
        voiceLine.setVisibility(View.GONE);
        setBottomVisible(true);
    }

    /**
     * Clears mid and any queued poll first, so a later poll or a late onResult makes no second
     * update. It then swaps the spinner for the edit icon and puts the text in the input field.
     */
    private void showTranslatedText(String text) {
        mid = "";
        if (messageHandler != null) {
            messageHandler.removeMessages(1);
            messageHandler.removeCallbacksAndMessages(null);
        }
        recordPanel.setVisibility(INVISIBLE);
        textContainer.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.INVISIBLE);
        recordSvga.setVisibility(View.GONE);
        voiceLine.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
        micIcon.setVisibility(INVISIBLE);
        editIcon.setVisibility(View.VISIBLE);
        micIcon.clearAnimation();
        inputText.setVisibility(VISIBLE);
        inputText.setText(text);
    }


    /**
     * 状态为转文字中
     */
    private void showTranslating() {
        // Hides both buttons and the timer, then shows the waiting text area with a looping mic
        // animation until text arrives.
        timeText.setVisibility(View.INVISIBLE);
        updateLeftState("3");
        updateRightState("3");
        textContainer.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.VISIBLE);
        recordPanel.setVisibility(INVISIBLE);
        recordSvga.setVisibility(View.VISIBLE);
        micIcon.setVisibility(View.VISIBLE);
        voiceLine.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
        editIcon.setVisibility(View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(micIcon.getContext(), R.anim.translating);
        micIcon.startAnimation(animation);
        inputText.setVisibility(View.GONE);
    }

    /**
     * 处理翻译结果
     */
    public void handleTranslateResult(SoundTranslateCmdBean result) {
        // Status "1" means success and shows getMsg_content. A null result is ignored.
        if (result != null) {
            if ("1".equals(result.getStatus())) {
                showTranslatedText(result.getMsg_content());
            } else {
                onTranslateError();
            }
        }
    }

    private void onTranslateError() {

    }


    /**
     * Pushes the content above the keyboard, less the bar and its two margins. At density 3 a
     * keyboard of 800px gives 800 − (180 + 2 × 60) = 500px. A keyboard of 300px or less gives 0.
     */
    public void setBottomPadding(boolean isKeyboardVisible, int keyboardHeight) {
        int bottom = 0;
        if (isKeyboardVisible) {
            bottom = keyboardHeight - (bottomHeight + paddingPx * 2);
            if (bottom <= 0) {
                bottom = 0;
            }
        }
        contentView.setPadding(0, 0, 0, bottom);
    }

    /**
     * Thresholds use the screen size cached at construction. With width 1080 and touchSlop 0, the
     * central band is x 361 to 719, and it returns to recording only below screenHeight −
     * bottomHeight − paddingPx + touchSlop. Below screenHeight − bottomHeight it also returns, at
     * any x.
     */
    public void handleTouchMove(MotionEvent event) {
        if (getVisibility() == GONE) {
            return;
        }
        if (event.getX() > screenWidth / 3 - touchSlop && event.getX() < screenWidth * 2 / 3 + touchSlop) {
            if (event.getY() > screenHeight - bottomHeight - paddingPx + touchSlop) {
                showRecordingState();
                return;
            }
        }

        if (event.getY() > screenHeight - bottomHeight) {
            showRecordingState();
        } else {
            upArrow.setVisibility(View.GONE);
            downArrow.setVisibility(View.VISIBLE);
            leftText.setVisibility(View.GONE);
            timeText.setVisibility(View.VISIBLE);
            // Above the bar, the right half selects translation (mode "2") when it is enabled.
            // Every other case selects cancel (mode "1").
            if (event.getX() > screenWidth / 2f) {
                if (translateEnabled) {
                    sendMode = "2";
                    updateLeftState("1");
                    updateRightState("2");
                } else {
                    sendMode = "1";
                    updateLeftState("2");
                    updateRightState("3");
                }
            } else {
                if (translateEnabled) {
                    sendMode = "1";
                    updateLeftState("2");
                    updateRightState("1");
                } else {
                    sendMode = "1";
                    updateLeftState("2");
                    updateRightState("3");
                }
            }
            voiceLine.setVisibility(View.VISIBLE);
            setBottomVisible(false);
        }
    }

    /**
     * Stops when there is no upload id or fewer than two data elements. Because mid can be cleared
     * while the request is running, onResult checks it again before showing text.
     */
    public void sendTranslateRequest() {
        if (StringUtils2.isEmpty(mid)) {
            return;
        }
        if (dataObj == null) {
            return;
        }
        if (dataObj.length < 2) {
            return;
        }
        SoundTranslateManager.getInstance().translateText(mid, friendId, roomId, fromType, dataObj[1]+"", new SoundTranslateManager.SoundTranslateCallback() {
            @Override
            public void start() {
            }

            @Override
            public void onWait(String tipText, long permissionId) {
            }

            @Override
            public void onResult(String content, boolean tip) {
                if (StringUtils2.isEmpty(mid)) {
                    return;
                }
                showTranslatedText(content);
            }

            @Override
            public void error() {
                onTranslateError();
            }
        });
    }


    /**
     * Event value is "私聊" (private chat) for fromType "chat_translate" and "群聊" (group chat)
     * otherwise, followed by clickType. An empty clickType records nothing.
     */
    public void trackEvent(String clickType) {
        if (StringUtils2.isEmpty(clickType)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("chat_audio_type", ("chat_translate".equals(fromType) ? "私聊" : "群聊") + clickType);
        AnalyticsEvents.trackEventWithMap(AnalyticsEvents.audioSelectType, map);
    }

    public void updateRecordProgress(long time, int ratio) {
        // Stops the recording button when the overlay is already gone, so volume updates arriving
        // after close do not go on.
        if (getVisibility() == View.GONE) {
            voiceButton.stopRecording();
            return;
        }
        timeText.setText(formatTime(time));
        voiceButton.updateVolume(ratio);
        voiceLine.updateVolume(ratio);
    }

    /**
     * Formats as mm:ss with a one-minute cap: 5 gives "00:05", 42 gives "00:42", and 60 or more
     * gives "01:00".
     */
    public String formatTime(long time) {
        if (time < 10)
            return "00:0" + time;
        if (time < 60)
            return "00:" + time;
        return "01:00";
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch while visible so that nothing under the overlay receives it.
        if (getVisibility() == View.VISIBLE)
            return true;
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        // Sending text works only in the edited state, where showTranslatedText has made the edit
        // icon visible, and only with a callback set. Blank or whitespace-only text is not
        // delivered, but the overlay still closes. Callback code 1 carries the text.
        if (v.getId() == R.id.fl_send_text) {
            if (editIcon.getVisibility() == View.VISIBLE) {
                if (fastCallBack != null) {
                    if (StringUtils2.isNotEmpty(inputText.getText().toString()) && StringUtils2.isNotEmpty(inputText.getText().toString().trim())) {
                        fastCallBack.callback(1, inputText.getText().toString());
                        trackEvent("_发送文字");
                    }
                    setVisibility(GONE);
                    reset();
                    KeyboardUtils.hideKeyboard(getContext(), inputText);
                }
            }
        } else if (v.getId() == R.id.fl_original_text) {
            if (fastCallBack != null) {
                // Code 2 passes the whole cached data array back, so the caller can send the
                // original voice.
                fastCallBack.callback(2, dataObj);
                trackEvent("_发送原语音");
                setVisibility(GONE);
                reset();
                KeyboardUtils.hideKeyboard(getContext(), inputText);
            }
        } else if (v.getId() == R.id.fl_cancel) {
            // Cancel needs no callback and always closes and resets.
            trackEvent("_点击取消");
            setVisibility(GONE);
            reset();
            KeyboardUtils.hideKeyboard(getContext(), inputText);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Becoming GONE resets all state. Exceptions are printed rather than thrown out of the
        // visibility change.
        if (visibility == GONE) {
            try {
                reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void vibrate() {
        // Makes sure the vibrator has been obtained first, so the very first call can also vibrate
        // for 50 ms.
        cancelVibrator();
        if (vibrator != null)
            vibrator.vibrate(50);
    }

    public void reset() {
        // The queued poll and mid are cleared first, so no translation request can arrive after
        // the reset.
        if (messageHandler != null) {
            messageHandler.removeMessages(1);
            messageHandler.removeCallbacksAndMessages(null);
        }
        mid = "";
        voiceButton.stopRecording();
        timeText.setText(formatTime(0));
        updateLeftState("1");
        updateRightState("1");
        recordPanel.setVisibility(VISIBLE);
        upArrow.setVisibility(View.VISIBLE);
        downArrow.setVisibility(View.GONE);
        initButtonView(leftBubble);
        initButtonView(rightBubble);
        tipLayout.setVisibility(View.GONE);
        triangle.setVisibility(View.GONE);
        inputText.setVisibility(View.GONE);
        textContainer.setVisibility(View.GONE);
        recordSvga.setVisibility(View.GONE);
        setBottomVisible(true);
        leftSvga.stopPlaying();
        waveSvga.stopPlaying();
        recordSvga.stopPlaying();
        setProcess(0);
        setBottomPadding(false, 0);
        dataObj = null;
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * Negative input counts as 0. The width is (rate / 2 + 1) × progressFullWidth, so 0 gives the
     * full width and 1 gives 1.5 times it.
     */
    public void setProcess(float time) {
        float rate = time;
        if (time <= 0) {
            rate = 0;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        params.width = (int) ((rate / 2 + 1) * progressFullWidth);
        progressBar.setLayoutParams(params);
    }

    /**
     * Starts the upload right away, so fromType and roomId must be set before this call. An array
     * shorter than two elements closes the overlay instead.
     */
    public void setDataObj(Object[] dataObj) {
        this.dataObj = dataObj;
        startTranslate();
    }

    public Object[] getDataObj() {
        return dataObj;
    }

    public ResultCallback getFastCallBack() {
        return fastCallBack;
    }

    public void setFastCallBack(ResultCallback fastCallBack) {
        this.fastCallBack = fastCallBack;
    }

    public String getTranslateType() {
        return translateType;
    }

    public void setTranslateType(String translateType) {
        this.translateType = translateType;
    }

    /**
     * Returns sendMode: "0" neutral, "1" cancel, "2" convert to text, as last set by touch moves
     * or setType.
     */
    public String getType() {
        return sendMode;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public void setType(String type) {
        this.sendMode = type;
    }

    public String getMid() {
        return mid;
    }

    /**
     * 转文字Handler
     */
    public   class TranslateHandler extends Handler {
        /**
         * Created with the no-argument Handler constructor, so messages run on the looper of the
         * thread that built the view.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Message 1 is the poll queued ten seconds after a successful upload. It is skipped if
            // mid has been cleared, and exceptions from the request are printed.
            if (msg.what == 1) {
                //请求转文字结果
                if (!StringUtils2.isNotEmpty(mid)) {
                    return;
                }
                try {
                    sendTranslateRequest();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
