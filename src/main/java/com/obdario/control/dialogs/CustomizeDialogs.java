/*
 * Builds a message dialog from one inflated layout holding a title, an icon, a content area and up
 * to three buttons. Button presses reach a PickListener as ok, retry or cancel picks. setupButtons
 * chooses which buttons show, and show hides the button row when none do. A cancel through
 * cancel() or a button goes through cancelDialog, and a reset clears the title and icon, makes the
 * dialog cancelable again and drops the pick listener so the dialog can be reused. The picked
 * flag, the pickOnCancel switch and a wrapped cancel listener decide whether closing also reports
 * a cancel pick or only forwards to the caller's cancel listener.
 */
package com.obdario.control.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.R;
import com.obdario.common.util.ResourceUtil;
import com.obdario.control.util.SystemEnum.DialogPick;
import com.obdario.control.util.SystemEnum.DialogType;
import com.obdario.control.util.SystemEnum.DialogsIco;
import com.obdario.view.ScreenUtil;

/**
 * 自定义 消息提示框
 *
 */
public class CustomizeDialogs extends DialogBase {
    // region 变量
    protected int layoutType;
    private LinearLayout rootView = null;
    /**
     * The visible button row: the bottom row for layout type 1, the top row otherwise.
     */
    private LinearLayout buttonContainer = null;
    /**
     * Holds either the message view or whatever setContentView supplied, one at a time.
     */
    private LinearLayout contentContainer = null;
    // region 按钮
    protected Button okButton = null;
    protected Button replyButton = null;
    protected Button cancelButton = null;
    private LinearLayout okLayout = null;
    private LinearLayout replyLayout = null;
    private LinearLayout cancelLayout = null;


    private PickListener pickListener = null;
    private TextView titleView = null;
    private ImageView iconView = null;

    /**
     * When true, show sets the button row's visibility from the three wrapper layouts.
     */
    private boolean autoHideButtons = true;
    /**
     * When true any button closes the dialog; otherwise only cancel does.
     */
    private boolean closeOnClick = true;

    private TextView subTitleView = null;

    private TextView messageView = null;
    /**
     * When true, a cancel without a button press is reported as a cancel pick, and resetDialog
     * keeps the pick listener for that report.
     */
    private boolean pickOnCancel = false;
    private OnCancelListener cancelListener = null;
    /**
     * Created once and registered with Dialog; it reads cancelListener at cancel time, so swapping
     * that listener needs no re-registration.
     */
    private OnCancelListener internalCancelListener = null;
    /**
     * Set by any button press and cleared by setupButtons; it stops a button press that closes the
     * dialog from also sending a cancel pick.
     */
    boolean picked = false;
    // endregion

    // region 构造函数
    public CustomizeDialogs(Context context) {
        super(context, R.style.del_list_dialog);
        // The only constructor passes layout type 0, which selects the top button row and leaves
        // the subtitle hidden.
        initViews(context, 0);
    }


    private void initViews(Context context, int layoutType) {
        this.context = context;
        this.layoutType = layoutType;
        window = getWindow();
        if (this.rootView == null && this.context != null) {
            rootView = (LinearLayout) LayoutInflater.from(this.context)
                    .inflate(R.layout.control_customize_dialog_layout, null);
            // Type 2 reveals the subtitle, which ensureMessageView adds back after the message.
            if (this.layoutType == 2) {
                this.subTitleView = (TextView) rootView.findViewById(R.id.control_customize_dialog_subtitle);
                this.subTitleView.setVisibility(View.VISIBLE);
            }
            // Type 1 hides the top row and binds every button field to the bottom row's views.
            if (this.layoutType == 1) {
                ((LinearLayout) this.rootView.findViewById(R.id.control_customize_dialog_view_button)).setVisibility(View.GONE);
                buttonContainer = (LinearLayout) rootView.findViewById(R.id.control_customize_dialog_view_button_bottom);
                okLayout = (LinearLayout) rootView.findViewById(R.id.control_customize_dialog_button_ok_layout_bottom);
                replyLayout = (LinearLayout) rootView.findViewById(R.id.control_customize_dialog_button_reply_layout_bottom);
                cancelLayout = (LinearLayout) rootView.findViewById(R.id.control_customize_dialog_button_cancel_layout_bottom);
                okButton = (Button) rootView.findViewById(R.id.control_customize_dialog_button_ok_bottom);
                replyButton = (Button) rootView.findViewById(R.id.control_customize_dialog_button_reply_bottom);
                cancelButton = (Button) rootView.findViewById(R.id.control_customize_dialog_button_cancel_bottom);
            } else {
                ((LinearLayout) rootView.findViewById(R.id.control_customize_dialog_view_button_bottom)).setVisibility(View.GONE);
                buttonContainer = (LinearLayout) rootView.findViewById(R.id.control_customize_dialog_view_button);
                okLayout = (LinearLayout) rootView.findViewById(R.id.control_customize_dialog_button_ok_layout);
                replyLayout = (LinearLayout) rootView.findViewById(R.id.control_customize_dialog_button_reply_layout);
                cancelLayout = (LinearLayout) rootView.findViewById(R.id.control_customize_dialog_button_cancel_layout);
                okButton = (Button) rootView.findViewById(R.id.control_customize_dialog_button_ok);
                replyButton = (Button) rootView.findViewById(R.id.control_customize_dialog_button_reply);
                cancelButton = (Button) rootView.findViewById(R.id.control_customize_dialog_button_cancel);
            }

            contentContainer = (LinearLayout) rootView.findViewById(R.id.control_customize_dialog_view_switch);
            titleView = (TextView) rootView.findViewById(R.id.control_customize_dialog_title);
            iconView = (ImageView) rootView.findViewById(R.id.control_customize_dialog_imgage);
            // Default title, which resetDialog later clears to empty.
            setTitle(R.string.tip);
        }

        applyWindowParams();
    }
    // endregion

    private boolean ensureMessageView() {
        // Without a content area setMessage does nothing.
        if (this.contentContainer == null) {
            return false;
        }
        // Creates the message view when missing or cleared away. Creating it clears the content
        // area, so a view set with setContentView is removed.
        if (messageView == null || messageView.getClass() != TextView.class || messageView.getParent() != contentContainer) {
            if (this.contentContainer.getChildCount() > 0) {
                this.contentContainer.removeAllViews();
            }
            messageView = new TextView(this.context);
            messageView.setTextSize(17);
            messageView.setMaxEms(10);
            // Extra line spacing grows with screen width: 800 or more adds 2.5, 480 to 799 adds
            // 1.5 and narrower adds 1.2, all with a 1.2 multiplier. A 720-wide screen gets 1.5.
            if (ScreenUtil.screenWidth >= 800) {
                messageView.setLineSpacing(2.5f, 1.2f);
            } else if (ScreenUtil.screenWidth >= 480) {
                messageView.setLineSpacing(1.5f, 1.2f);
            } else {
                messageView.setLineSpacing(1.2f, 1.2f);
            }
            messageView.setPadding(1, 0, 1, 0);
            this.contentContainer.addView(messageView, ScreenUtil.wrapContentParams);
            if (this.layoutType == 2 && this.subTitleView != null) {
                this.contentContainer.addView(this.subTitleView, ScreenUtil.wrapContentParams);
            }
        }
        // Colour and visibility are reapplied on every call, including when the view is reused.
        messageView.setTextColor(ResourceUtil.getAppColor(R.color.control_dialog_text_color));
        messageView.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void cancel() {
        // Any outside call to cancel resets the dialog before closing.
        cancelDialog(true);
    }

    public void cancelDialog(boolean resetDialog) {
        if (resetDialog) {
            resetDialog();
        }
        super.cancel();
    }

    public void resetDialog() {
        // With pickOnCancel the listener is kept, because the wrapped cancel listener runs after
        // this reset and needs it to report the cancel pick.
        if (!pickOnCancel) {
            this.pickListener = null;
        }
        setCancelable(true);
        setTitle(null);
        setIcon(DialogsIco.None);
    }

    public void setupButtons(DialogType type, PickListener listener) {
        if (rootView == null)
            return;
        // A fresh button set starts unpicked, which re-arms the cancel pick.
        picked = false;
        this.pickListener = listener;
        // All three are hidden first, so a call after an earlier setup never leaves stale buttons
        // showing; DialogType.None stops here with none shown.
        this.okLayout.setVisibility(View.GONE);
        this.cancelLayout.setVisibility(View.GONE);
        this.replyLayout.setVisibility(View.GONE);

        if (type == DialogType.None) {
            return;
        }

        // The two switches combine: ok_cancel shows ok and cancel, ok_cancel_retry adds retry, and
        // cancel shows only cancel.
        switch (type) {
            case ok_cancel_retry:
            case ok_cancel:
            case ok:
                this.okLayout.setVisibility(View.VISIBLE);
                okButton.setOnClickListener(buttonClickListener);
                break;
            default:
                break;
        }
        switch (type) {
            case ok_cancel_retry:
            case ok_cancel:
            case cancel:
                this.cancelLayout.setVisibility(View.VISIBLE);
                cancelButton.setOnClickListener(buttonClickListener);
                break;
            default:
                break;
        }
        if (type == DialogType.ok_cancel_retry) {
            this.replyLayout.setVisibility(View.VISIBLE);
            replyButton.setOnClickListener(buttonClickListener);
        }
    }

    // region 事件
    void bindCancelListener() {
        // Registered through super so this class's setOnCancelListener override, which calls here,
        // is not re-entered.
        if (internalCancelListener == null) {
            internalCancelListener = new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Trace of a button press: onClick sets picked and then closes the dialog, so
                    // this handler takes the else branch and only the caller's cancel listener
                    // runs.
                    if (pickOnCancel && pickListener != null && !picked) {
                        pickListener.onPick(DialogPick.cancel, CustomizeDialogs.this, null, null);
                    } else {
                        if (cancelListener != null) {
                            cancelListener.onCancel(dialog);
                        }
                    }
                }
            };
            super.setOnCancelListener(internalCancelListener);
        }
    }

    /** Button words; a null or empty word keeps the layout's own. */
    public void setButtonText(String okText, String cancelText, String replyText) {
        if (okButton != null && okText != null && okText.length() > 0) okButton.setText(okText);
        if (cancelButton != null && cancelText != null && cancelText.length() > 0) cancelButton.setText(cancelText);
        if (replyButton != null && replyText != null && replyText.length() > 0) replyButton.setText(replyText);
    }

    public void setContentLayout(int layoutResID, ViewGroup.LayoutParams params) {
        // Inflated without a parent, so the layout root's own layout params are dropped; null
        // params add the view with the container's defaults.
        setContentView(LayoutInflater.from(this.context).inflate(layoutResID, null), params);
    }

    public void setIcon(DialogsIco icon) {
        if (iconView == null)
            return;
        // The four named icons leave the view's visibility as it is; any other value, including
        // None, hides it.
        switch (icon) {
            case Error:
            case Warning:
            case General:
            case Logo:
                break;
            default:
                iconView.setVisibility(View.GONE);
                break;
        }
    }

    public void setMessage(String message) {
        if (ensureMessageView()) {
            messageView.setText(message);
        }
    }

    public void applyWindowParams() {
        WindowManager.LayoutParams lp = this.window.getAttributes();
        lp.alpha = 1.0f;
        lp.gravity = Gravity.CENTER;
        // A fixed width of 280 passed through ScreenUtil.scalePx; the dialog is opaque and
        // centred.
        lp.width = ScreenUtil.scalePx(280);
        applyLayoutParams(lp);
    }

    // endregion

    // region Override方法
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (pickListener != null) {
                // Top-row and bottom-row ids both match, so either layout type dispatches the same
                // picks.
                switch (v.getId()) {
                    case R.id.control_customize_dialog_button_ok:
                    case R.id.control_customize_dialog_button_ok_bottom:
                        picked = true;
                        pickListener.onPick(DialogPick.ok, CustomizeDialogs.this, null, null);
                        break;
                    case R.id.control_customize_dialog_button_reply:
                    case R.id.control_customize_dialog_button_reply_bottom:
                        picked = true;
                        pickListener.onPick(DialogPick.retry, CustomizeDialogs.this, null, null);
                        break;
                    case R.id.control_customize_dialog_button_cancel:
                    case R.id.control_customize_dialog_button_cancel_bottom:
                        picked = true;
                        pickListener.onPick(DialogPick.cancel, CustomizeDialogs.this, null, null);
                        break;
                }
            }
            // The cancel buttons always close, whatever closeOnClick says; this close skips the
            // reset, and the reset runs right after.
            if (closeOnClick || v.getId() == R.id.control_customize_dialog_button_cancel || v.getId() == R.id.control_customize_dialog_button_cancel_bottom) {
                CustomizeDialogs.this.cancelDialog(false);
                resetDialog();
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.setContentView puts the root layout in the window; the overridden versions here
        // would place a view inside the content area instead.
        super.setContentView(rootView);
    }

    public void setContentView(int layoutResID) {
        setContentLayout(layoutResID, null);
    }

    public void setOnCancelListener(OnCancelListener listener) {
        cancelListener = listener;
        bindCancelListener();
    }

    public void setTitle(CharSequence title) {
        if (rootView == null) {
            return;
        }
        // Null clears the title to an empty string.
        if (title != null) {
            titleView.setText(title.toString());
        } else {
            titleView.setText("");
        }

    }

    @Override
    public void show() {
        // The row becomes INVISIBLE, not GONE, so it keeps its space when no button shows.
        if (autoHideButtons) {
            if (okLayout == null || replyLayout == null || cancelLayout == null || buttonContainer == null) {
                buttonContainer.setVisibility(View.INVISIBLE);
            } else {
                if (this.okLayout.getVisibility() == View.VISIBLE
                        || this.replyLayout.getVisibility() == View.VISIBLE
                        || this.cancelLayout.getVisibility() == View.VISIBLE) {
                    buttonContainer.setVisibility(View.VISIBLE);
                } else {
                    buttonContainer.setVisibility(View.INVISIBLE);
                }
            }
        }
        // An exception from showing is printed and swallowed, so callers are not told the dialog
        // failed to appear.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (contentContainer == null)
            return;
        // The area is cleared before the null check, so a null view empties it. The message view
        // goes too, and setMessage later makes a new one.
        if (contentContainer.getChildCount() > 0) {
            contentContainer.removeAllViews();
        }
        if (view == null)
            return;
        if (params == null) {
            contentContainer.addView(view);
        } else {
            contentContainer.addView(view, params);
        }
    }

    public void setTitle(int titleId) {
        if (rootView == null) {
            return;
        }
        titleView.setText(ResourceUtil.getAppString(titleId));
    }


    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    // endregion

    // region 命令枚举
    public interface PickListener {
        /**
         * Every call in this class passes null for both extra parameters.
         */
        void onPick(DialogPick pick, CustomizeDialogs dialog, Object param1, Object param2);
    }
    // endregion
}
