/*
 * Builds and drives a single reusable alert dialog whose layout is inflated once in the
 * constructor and held in fields, so every setter works by changing those views. Callers pick the
 * buttons and an event listener with setButtons (or one of its many alias methods) and fill the
 * body with a message or custom view. Then they call show(). Button taps report a
 * DialogEnum.DialogPick to the listener and, depending on the dismiss flags, close the dialog and
 * reset it. The shared flags persistent, buttonClicked and listener2 decide whether a cancel
 * without a button tap still reaches the listener.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Standalone dialog that keeps its own inflated root; onCreate sets that root as the window
 * content, and the overridden setContentView only swaps views inside the inner content area.
 */
@SuppressLint("NewApi")
public class CustomObdarioDialogs extends BaseDialog {

    /**
     * Context the dialog was built with; it is used for inflating and for creating message views,
     * while a few calls use the inherited context field instead.
     */
    protected Context context4;
    private RelativeLayout rootLayout = null;

    private RelativeLayout topLayout;

    private LinearLayout bodyLayout;

    private LinearLayout buttonLayout = null;
    /**
     * Container for the body views; setContentView clears it, and the message setters add
     * TextViews to it on demand.
     */
    public LinearLayout contentLayout = null;
    private RensaVioEmojiTextView okButton = null;
    private TextView replyButton = null;
    private TextView cancelButton = null;
    private LinearLayout okLayout = null;
    private LinearLayout replyLayout = null;
    private LinearLayout cancelLayout = null;

    /**
     * Receives the button events; it is set by setButtons and cleared by resetState unless the
     * dialog is persistent.
     */
    private DialogEventListener listener2 = null;
    public TextView titleView = null;
    private ImageView iconView = null;
    private boolean autoAdjustButtons = true;
    /**
     * Together with dismissOnClick, this decides whether a button tap closes the dialog; the
     * cancel button closes it whenever dismissOnClick is true.
     */
    private boolean dismissOnButtonClick = true;
    private boolean dismissOnClick = true;
    public TextView messageView = null;
    private TextView subMessageView = null;
    /**
     * When true, resetState keeps listener2, so a later cancel without a button tap can still be
     * reported to it as DialogPick.cancel.
     */
    private boolean persistent = false;

    private DialogInterface.OnCancelListener userCancelListener = null;
    private DialogInterface.OnCancelListener internalCancelListener = null;
    public LinearLayout dialogLayout;
    /**
     * Set by a button tap and cleared by setButtons; the cancel listener uses it to tell a
     * button-driven cancel from a back press or outside touch.
     */
    boolean buttonClicked = false;
    public boolean clearTitleOnDismiss = true;
    private IObdarioModuleSeivice moduleService;

    public CustomObdarioDialogs(Context context3) {
        super(context3, R.style.commonMyDialog);
        context4 = context3;
        // Stores the window in the inherited field before setupWindow reads its attributes.
        window = getWindow();
        if (rootLayout == null) {
            if (context4 != null) {
                // The inflate passes no parent, so the root gets its size only in onCreate, where
                // it is added with the computed dialog width.
                rootLayout = (RelativeLayout) LayoutInflater.from(context4).inflate(R.layout.common_control_customize_dialogs2, null);
                topLayout = rootLayout.findViewById(R.id.control_customize_dialog_view_top);
                bodyLayout = rootLayout.findViewById(R.id.control_customize_dialog_layout);
                // bodyLayout and dialogLayout are looked up with the same id, so both fields refer
                // to one view.
                dialogLayout = rootLayout.findViewById(R.id.control_customize_dialog_layout);
                okButton = rootLayout.findViewById(R.id.control_customize_dialog_button_ok);
                replyButton = rootLayout.findViewById(R.id.control_customize_dialog_button_reply);
                cancelButton = rootLayout.findViewById(R.id.control_customize_dialog_button_cancel);
                okLayout = rootLayout.findViewById(R.id.control_customize_dialog_button_ok_layout);
                replyLayout = rootLayout.findViewById(R.id.control_customize_dialog_button_reply_layout);
                cancelLayout = rootLayout.findViewById(R.id.control_customize_dialog_button_cancel_layout);
                buttonLayout = rootLayout.findViewById(R.id.control_customize_dialog_view_button);
                contentLayout = rootLayout.findViewById(R.id.control_customize_dialog_view_switch);
                titleView = rootLayout.findViewById(R.id.control_customize_dialog_title);
                iconView = rootLayout.findViewById(R.id.control_customize_dialog_imgage);
                setTitle(R.string.common_diao_title_string);
                setIcon(DialogEnum.DialogsIco.Logo);
                // Besides hiding the icon, this clears the title's RIGHT_OF rule so the title is
                // not placed beside the hidden icon.
                setIconVisible(false);
            }
        }

        setupWindow();
        // Looks up the module service by its route path; when the lookup gives null, the message
        // setters fall back to a plain setText.
        moduleService = (IObdarioModuleSeivice) ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();
    }

    /**
     * Creates the message views when missing and resets their colours and visibility.
     *
     * @return {@code false} if there is no content layout, {@code true} otherwise
     */
    private boolean ensureMessageViews() {
        // Without a content area there is nowhere to place messages, so every message setter
        // checks this false result and does nothing.
        if (contentLayout == null) {
            return false;
        } else if (messageView == null || messageView.getClass() != TextView.class || messageView.getParent() != contentLayout) {
            contentLayout.removeView(messageView);
            messageView = new TextView(context4);
            messageView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
            messageView.setTextSize(15);
            messageView.setLineSpacing(DensityUtils.dip2px(context, 5), 1.0f);
            messageView.setIncludeFontPadding(false);
            contentLayout.addView(messageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The sub message view is checked by the same three tests, so it is rebuilt on its own and
        // appended after the message view.
        if (subMessageView == null || subMessageView.getClass() != TextView.class || subMessageView.getParent() != contentLayout) {
            contentLayout.removeView(subMessageView);
            subMessageView = new TextView(context4);
            subMessageView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            subMessageView.setMovementMethod(ScrollingMovementMethod.getInstance());
            subMessageView.setTextSize(15);
            subMessageView.setLineSpacing(DensityUtils.dip2px(context, 5), 1.0f);
            subMessageView.setIncludeFontPadding(false);
            contentLayout.addView(subMessageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Colours are reset on every call, so each message setter must apply its own colour after
        // calling this.
        messageView.setTextColor(context4.getResources().getColor(R.color.common_dialog_dial_message_default_color));
        messageView.setVisibility(View.VISIBLE);
        subMessageView.setTextColor(context4.getResources().getColor(R.color.common_dialog_default_textcolor));
        // Visibility follows the sub text already present when this runs; text set later by
        // setSubMessage shows only once this is called again.
        if (subMessageView.getText() == null || subMessageView.getText().length() == 0) {
            subMessageView.setVisibility(View.GONE);
        } else {
            subMessageView.setVisibility(View.VISIBLE);
        }
        return true;
    }

    // A persistent dialog reports a cancel without a button click to its listener; otherwise the user's listener runs.
    void ensureCancelListener() {
        // The internal listener is created and registered once; later setOnCancelListener calls
        // only replace userCancelListener, which it reads when a cancel happens.
        if (internalCancelListener == null) {
            internalCancelListener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // The persistent branch fires only when listener2 survived resetState. With
                    // cancel(), resetState runs before super.cancel(), so a non-persistent dialog
                    // has already dropped its listener and falls through to the user's listener.
                    if (persistent && listener2 != null && !buttonClicked) {
                        listener2.EventActivated(DialogEnum.DialogPick.cancel, CustomObdarioDialogs.this, null, null);
                    } else if (userCancelListener != null) {
                        userCancelListener.onCancel(dialog);
                    }
                }
            };
            super.setOnCancelListener(internalCancelListener);
        }
    }

    public void setButtons(DialogEnum.DialogType value, DialogEventListener listener) {

        if (rootLayout == null) {
            return;
        }
        // Cleared so that a cancel after reconfiguring is not mistaken for a button tap made under
        // the earlier setup.
        buttonClicked = false;
        listener2 = listener;

        // All three button containers are hidden first, and then the switches below show only the
        // ones the type asks for; None returns with all of them hidden and no layout pass.
        okLayout.setVisibility(View.GONE);
        cancelLayout.setVisibility(View.GONE);
        replyLayout.setVisibility(View.GONE);
        // Counts the visible buttons for layoutButtons; for example, ok_cancel_retry passes all
        // three blocks and gives 3.
        int i = 0;
        // OK is shown for ok, ok_cancel and ok_cancel_retry; both its container and the button
        // itself get the click listener, and onClick accepts either id.
        switch (value) {
            case None:
                return;
            case ok_cancel_retry:
            case ok_cancel:
            case ok:
                i++;
                okLayout.setVisibility(View.VISIBLE);
                okLayout.setOnClickListener(buttonClickListener);
                okButton.setOnClickListener(buttonClickListener);
        }

        // Cancel is shown for cancel, ok_cancel and ok_cancel_retry; only the button view gets the
        // listener, not its container.
        switch (value) {
            case ok_cancel_retry:
            case ok_cancel:
            case cancel:
                i++;
                cancelLayout.setVisibility(View.VISIBLE);
                cancelButton.setOnClickListener(buttonClickListener);
                break;
        }

        if (value == DialogEnum.DialogType.ok_cancel_retry) {
            i++;
            replyLayout.setVisibility(View.VISIBLE);
            replyButton.setOnClickListener(buttonClickListener);
        }

        // A count of zero, which the listed types never produce, skips the layout pass.
        if (i <= 0) {
            return;
        }
        layoutButtons(i);
    }

    /**
     * Shared by every button. It matches the clicked view's id, sets buttonClicked, notifies
     * listener2 before any dismissal, and passes null for both extra parameters.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener2 != null) {
                int id = v.getId();
                if (id == R.id.control_customize_dialog_button_ok || id == R.id.control_customize_dialog_button_ok_layout) {
                    buttonClicked = true;
                    // OK is recognised from both the button and its container because setButtons
                    // attaches this listener to both.
                    listener2.EventActivated(DialogEnum.DialogPick.ok, CustomObdarioDialogs.this, null, null);
                } else if (id == R.id.control_customize_dialog_button_reply) {
                    buttonClicked = true;
                    listener2.EventActivated(DialogEnum.DialogPick.retry, CustomObdarioDialogs.this, null, null);
                } else if (id == R.id.control_customize_dialog_button_cancel) {
                    buttonClicked = true;
                    listener2.EventActivated(DialogEnum.DialogPick.cancel, CustomObdarioDialogs.this, null, null);
                }
            }
            // With dismissOnClick true, the dialog closes after any tap while dismissOnButtonClick
            // is true, and always after a cancel tap; with dismissOnClick false, it stays open.
            if ((dismissOnClick) && (dismissOnButtonClick || v.getId() == R.id.control_customize_dialog_button_cancel)) {
                // dismissDialog(false) calls super.cancel() without resetting first, so the cancel
                // listener still sees the current state. resetState then runs afterwards.
                dismissDialog(false);
                resetState();
            }
        }
    };

    public void setClearTitleOnDismiss(boolean clearTitleOnDismiss) {
        this.clearTitleOnDismiss = clearTitleOnDismiss;
    }

    int getDialogWidth2() {
        // Dialog width is the limited screen width minus a 60 dp margin; for example, 1080 px
        // minus 180 px at 3x density gives 900 px.
        return getLimitedScreenWidth() - dpToPx(60);
    }

    /**
     * Text goes through the module service with the current time in milliseconds as its key
     * string; size is applied in sp, and colour comes from a colour resource id resolved through
     * the message view's context.
     */
    public void setMessage(String text, int textSize, @ColorRes int colorId) {

        if (ensureMessageViews()) {
            if (moduleService != null) {
                moduleService.bindText(System.currentTimeMillis() + "", messageView, text);
            } else {
                messageView.setText(text);
            }
            messageView.setGravity(Gravity.CENTER_HORIZONTAL);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            messageView.setTextColor(messageView.getContext().getResources().getColor(colorId));
        }
    }

    public void setSubMessage(String subMessage) {
        if (ensureMessageViews()) {
            // Gravity, colour and size are set after ensureMessageViews, because that call resets
            // the sub message colour each time.
            subMessageView.setText(subMessage);
            subMessageView.setGravity(Gravity.FILL_HORIZONTAL);
            subMessageView.setTextColor(Color.parseColor("#ff6418"));
            subMessageView.setTextSize(15);
        }
    }

    /**
     * Adjusts the existing layout params of the button views in place instead of replacing them;
     * count is the number setButtons made visible.
     */
    void layoutButtons(int count) {
        switch (count) {
            case 1:
                LinearLayout.LayoutParams p = null;
                // With one button, the last visible one in the order OK, retry, cancel gets a
                // fixed 186 dp width and no weight, so it is not stretched across the row.
                if (okButton.getVisibility() == View.VISIBLE && okLayout.getVisibility() == View.VISIBLE) {
                    p = (LinearLayout.LayoutParams) okButton.getLayoutParams();
                }
                if (replyButton.getVisibility() == View.VISIBLE && replyLayout.getVisibility() == View.VISIBLE) {
                    p = (LinearLayout.LayoutParams) replyButton.getLayoutParams();
                }
                if (cancelButton.getVisibility() == View.VISIBLE && cancelLayout.getVisibility() == View.VISIBLE) {
                    p = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
                }
                if (p != null) {
                    resetButtonParams(p);
                    p.weight = 0;
                    p.width = dpToPx(186);
                }
                break;
            case 2:
                boolean first = true;
                // The two-button case checks only each button view's own visibility, not its
                // container. Every matched button gets weight 1 and zero margins before its extra
                // margin is decided.
                if (okButton.getVisibility() == View.VISIBLE) {
                    resetButtonParams((LinearLayout.LayoutParams) okButton.getLayoutParams());
                    first = false;
                }

                if (replyButton.getVisibility() == View.VISIBLE) {
                    p = (LinearLayout.LayoutParams) replyButton.getLayoutParams();
                    resetButtonParams(p);
                    // Retry keeps a 5 dp right margin only when it is the first of the pair, i.e.
                    // OK is not visible.
                    if (first) {
                        p.rightMargin = dpToPx(5);
                        first = false;
                    } else {
                        p.leftMargin = 0;
                        p.rightMargin = 0;
                    }
                }

                if (cancelButton.getVisibility() == View.VISIBLE) {
                    p = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
                    resetButtonParams(p);
                    // Cancel has its margins reset again only when an earlier button is visible;
                    // as the first button, it keeps the zeroed values from resetButtonParams.
                    if (!first) {
                        p.leftMargin = 0;
                        p.rightMargin = 0;
                    }
                }

                break;

            case 3:
                // With three buttons, each is set to full width and weight 1.
                p = (LinearLayout.LayoutParams) okButton.getLayoutParams();
                resetButtonParams(p);
                p.width = LinearLayout.LayoutParams.MATCH_PARENT;

                p = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
                resetButtonParams(p);
                p.width = LinearLayout.LayoutParams.MATCH_PARENT;

                p = (LinearLayout.LayoutParams) replyButton.getLayoutParams();
                resetButtonParams(p);
                p.width = LinearLayout.LayoutParams.MATCH_PARENT;
                break;
        }
    }

    /**
     * With fullState true, listener and title are reset before the cancel callbacks run; with
     * false, as in the button handler, the caller resets afterwards.
     */
    public void dismissDialog(boolean fullState) {
        if (fullState) {
            resetState();
        }
        // Calls the base cancel directly, because this class's own cancel() override would loop
        // back into dismissDialog(true).
        super.cancel();
    }

    void resetButtonParams(LinearLayout.LayoutParams p) {
        p.leftMargin = 0;
        p.rightMargin = 0;
        // Weight 1 shares the row evenly among the visible buttons; callers that need a fixed
        // width set weight back to 0 afterwards.
        p.weight = 1;
    }

    /**
     * Each call appends a new smaller grey TextView with a 15 dp top gap below the current
     * content, so repeated calls stack lines. It needs contentLayout to exist.
     */
    public void addGrayMessage(String message) {

        TextView messageView = new TextView(context4);
        messageView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        messageView.setTextSize(13);
        messageView.setLineSpacing(DensityUtils.dip2px(context, 5), 1.0f);
        messageView.setIncludeFontPadding(false);
        messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        messageView.setTextColor(Color.parseColor("#999999"));
        messageView.setText(message);
        android.view.ViewGroup.MarginLayoutParams layoutParams = new android.view.ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dip2px(context, 15);
        contentLayout.addView(messageView, layoutParams);

    }

    @Override
    public void cancel() {
        // Routes every external cancel through a full reset, so a plain cancel() leaves a
        // non-persistent dialog without its listener before the cancel callbacks run.
        dismissDialog(true);
    }

    public void resetState() {
        if (!persistent) {
            listener2 = null;
        }
        dismissOnClick = true;
        // Restores the defaults for the next use of this instance: cancelable again, title cleared
        // unless clearTitleOnDismiss is false, and the icon hidden through the None branch of
        // setIcon.
        setCancelable(true);
        if (this.clearTitleOnDismiss) {
            setTitle(null);
        }
        setIcon(DialogEnum.DialogsIco.None);
    }

    /**
     * Sizes the OK container only, with w and h in dp. Both positive gives fresh params of exactly
     * that size, one positive changes just that side of the current params, and neither positive
     * leaves it unchanged; every changed case drops the weight to 0.
     */
    public void setButtonSize(int w, int h) {
        if (okLayout == null) {
            return;
        }

        LinearLayout.LayoutParams lp = null;
        if (h > 0 && w > 0) {
            // For example, w=120 and h=44 at 2x density make a 240x88 px container that no longer
            // shares the row by weight.
            lp = new LinearLayout.LayoutParams(DensityUtils.dip2px(context4, w), DensityUtils.dip2px(context4, h));
            lp.weight = 0f;
        } else if (w > 0) {

            lp = (LinearLayout.LayoutParams) okLayout.getLayoutParams();
            lp.width = DensityUtils.dip2px(context4, w);
            lp.weight = 0f;
        } else if (h > 0) {// 设定按钮的高度
            lp = (LinearLayout.LayoutParams) okLayout.getLayoutParams();
            lp.height = DensityUtils.dip2px(context4, h);
            lp.weight = 0f;
        }
        if (lp != null) {
            okLayout.setLayoutParams(lp);
        }
    }

    public void setButtonTexts(String ok, String cancel, String reply) {

        // A null or empty OK text keeps the current label; for cancel and retry, only null is
        // skipped, so an empty string blanks them.
        if (!TextUtils.isEmpty(ok)) {
            // When the trimmed OK text equals this exact literal, the OK label is also made bold;
            // this style is not undone on later calls.
            if ("去充值".equals(ok.trim())) {
                okButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            okButton.setRensaVioText(ok);
        }
        if (cancel != null) {
            cancelButton.setText(cancel);
        }

        if (reply != null) {
            replyButton.setText(reply);
        }
    }

    public void setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
    }

    @Override
    public void setTitle(CharSequence title) {

        if (rootLayout != null) {
            if (title != null) {
                // A null title becomes an empty string, which is how resetState clears the title.
                titleView.setText(title.toString());
            } else {
                titleView.setText("");
            }
        }
    }

    public void setIcon(DialogEnum.DialogsIco icon) {
        if (iconView != null) {
            // The four named icon kinds leave the icon view untouched; any other value, such as
            // None from resetState, clears its bitmap and hides it.
            switch (icon) {
                case Error:
                case Warning:
                case General:
                case Logo:
                    break;
                default:
                    iconView.setImageBitmap(null);
                    iconView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    public interface DialogEventListener {
        /**
         * Called with the chosen button, the dialog itself, and two extra objects that this class
         * always passes as null.
         */
        public void EventActivated(DialogEnum.DialogPick dialogChoice, CustomObdarioDialogs sender, Object param, Object param2);
    }

    public void setCancelButtonColor(String color) {
        if (cancelButton != null && !StringUtils2.isEmpty(color)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse; only
            // null or empty strings are skipped here.
            cancelButton.setTextColor(Color.parseColor(color));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the base setContentView because this class's override would place the root inside
        // its own contentLayout. The root gets the computed dialog width.
        super.setContentView(rootLayout, new ViewGroup.LayoutParams(getDialogWidth2(), ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewHelper.getInstance().applyButtonStyle(buttonLayout);
    }

    public void setButtonType(DialogEnum.DialogType value) {
        // Same as setButtons with a null listener, so taps can still dismiss the dialog but report
        // to no one.
        setButtons(value, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {

        if (contentLayout == null) {
            return;
        }
        // Replacing the content removes the message views too; ensureMessageViews notices they are
        // no longer attached and rebuilds them on the next message call.
        if (contentLayout.getChildCount() > 0) {
            contentLayout.removeAllViews();
        }
        // A null view leaves the content area empty, which makes this a way to clear the body.
        if (view == null) {
            return;
        }
        if (params == null) {
            contentLayout.addView(view);
        } else {
            contentLayout.addView(view, params);
        }
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        // Stores the caller's listener for the internal one to delegate to, instead of registering
        // it directly with the base dialog.
        userCancelListener = listener;
        ensureCancelListener();
    }

    @Override
    public void show() {
        // Hides the icon on every show, whatever setIconVisible was given earlier.
        setIconVisible(false);
        if (autoAdjustButtons) {
            if (okLayout != null && replyLayout != null && cancelLayout != null && buttonLayout != null) {
                // The button row stays INVISIBLE rather than GONE when no button is shown, so its
                // space is kept in the layout.
                if (okLayout.getVisibility() == View.VISIBLE || replyLayout.getVisibility() == View.VISIBLE || cancelLayout.getVisibility() == View.VISIBLE) {
                    buttonLayout.setVisibility(View.VISIBLE);
                } else {
                    buttonLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                buttonLayout.setVisibility(View.INVISIBLE);
            }
        }
        // Any exception from the base show is printed and not rethrown, so the caller continues as
        // if the dialog were shown.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike setPlainMessage, this sets the text directly without the module service, and centres
     * it both ways in a lighter grey.
     */
    public void setCenteredMessage(String message) {
        if (ensureMessageViews()) {
            messageView.setText(message);
            messageView.setGravity(Gravity.CENTER);
            messageView.setTextColor(Color.parseColor("#888888"));
            messageView.setTextSize(15);
        }
    }

    public void setHtmlMessage(String message) {
        if (ensureMessageViews()) {
            // The string is parsed as HTML with Html.fromHtml, so markup in the message becomes
            // styled text.
            messageView.setText(Html.fromHtml(message));
            messageView.setGravity(Gravity.CENTER_HORIZONTAL);
            messageView.setTextColor(Color.parseColor("#555555"));
            messageView.setTextSize(15);
        }
    }

    public void hideTitle() {
        // Hiding the title moves the content 40 dp down from the top and centres it vertically, so
        // the body does not sit against the top edge.
        if (titleView != null && contentLayout != null && titleView.getContext() != null) {
            titleView.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            contentLayout.setGravity(Gravity.CENTER_VERTICAL);
            params.topMargin = DensityUtils.dip2px(titleView.getContext(), 40);
            params.topMargin = DensityUtils.dip2px(titleView.getContext(), 40);
            contentLayout.setLayoutParams(params);
        }
    }

    public void setupWindow() {
        // Reads the current window attributes, sets full opacity and centre gravity, then writes
        // them back through the base class; the transparent background lets the inflated root's
        // own shape show.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 1f;
        layoutParams.gravity = Gravity.CENTER;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setWindowAttributes(layoutParams);
    }

    /**
     * Text goes through the module service when it exists, as in the three-argument setMessage,
     * but with a fixed grey colour and 15 size.
     */
    public void setPlainMessage(String message) {

        if (ensureMessageViews()) {
            if (moduleService != null) {
                moduleService.bindText(System.currentTimeMillis() + "", messageView, message);
            } else {
                messageView.setText(message);
            }
            messageView.setGravity(Gravity.CENTER_HORIZONTAL);
            messageView.setTextColor(Color.parseColor("#555555"));
            messageView.setTextSize(15);
        }
    }

    public void setOkButtonColor(String color) {
        if (okButton != null && !StringUtils2.isEmpty(color)) {
            okButton.setTextColor(Color.parseColor(color));
        }
    }

    public void setIconVisible(boolean visible) {
        // Also copies the flag into the inherited canceledOnTouchOutside field.
        canceledOnTouchOutside = visible;
        if (visible) {
            ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, R.id.control_customize_dialog_imgage);
            iconView.setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, 0);
            iconView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle(int resId) {
        if (rootLayout != null) {
            // Uses the inherited context to resolve the string, and like the CharSequence
            // overload, it does nothing when the layout was not inflated.
            titleView.setText(context.getResources().getString(resId));
        }
    }

    @Override
    public void setContentView(View view) {
        // Gives custom content the same width as the dialog root unless the caller passes its own
        // params.
        setContentView(view, new ViewGroup.LayoutParams(getDialogWidth2(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * This and the following overloads with a type and listener all delegate unchanged to
     * setButtons.
     */
    public void setDialogType(DialogEnum.DialogType value, DialogEventListener listener) {
        setButtons(value, listener);
    }

    public void setDialogEvent(DialogEnum.DialogType value, DialogEventListener listener) {
        setButtons(value, listener);
    }

    public void setEventListener(DialogEnum.DialogType value, DialogEventListener listener) {
        setButtons(value, listener);
    }

    public void setDialogEventListener(DialogEnum.DialogType value, DialogEventListener listener) {
        setButtons(value, listener);
    }

    public void setDialogTypeAndListener(DialogEnum.DialogType value, DialogEventListener listener) {
        setButtons(value, listener);
    }

    public void setDialogListener(DialogEnum.DialogType value, DialogEventListener listener) {
        setButtons(value, listener);
    }

    public void setupDialog(DialogEnum.DialogType value, DialogEventListener listener) {
        setButtons(value, listener);
    }

    public void setDialogType(DialogEnum.DialogType value) {
        setButtonType(value);
    }

    public void setButtonText(String ok, String cancel, String reply) {
        setButtonTexts(ok, cancel, reply);
    }

    /**
     * These one-argument message methods, including setMessage(String), all end in
     * setPlainMessage.
     */
    public void setContentText(String message) {
        setPlainMessage(message);
    }

    public void setDialogContent(String message) {
        setPlainMessage(message);
    }

    public void setDialogMessage(String message) {
        setPlainMessage(message);
    }

    public void setContentMessage(String message) {
        setPlainMessage(message);
    }

    public void setContent(String message) {
        setPlainMessage(message);
    }

    public void setMessage(String message) {
        setPlainMessage(message);
    }

    public void setTitleSub(String subMessage) {
        setSubMessage(subMessage);
    }

    public void setSubTitle(String subMessage) {
        setSubMessage(subMessage);
    }

    public void setCanceledOnOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    /** setMessage under its shrunk name. */
    public void y8(String message) {
        setMessage(message);
    }

    /** setButtonTexts under its shrunk name. */
    public void i7(String ok, String cancel, String reply) {
        setButtonTexts(ok, cancel, reply);
    }

    /** setButtons under its shrunk name. */
    public void P6(DialogEnum.DialogType value, DialogEventListener listener) {
        setButtons(value, listener);
    }

    /** The text colour of the first button (OK). */
    public void setFirstButtonColor(String color) {
        setOkButtonColor(color);
    }

    /** The text colour of the second button (cancel). */
    public void setSecondButtonColor(String color) {
        setCancelButtonColor(color);
    }
}
