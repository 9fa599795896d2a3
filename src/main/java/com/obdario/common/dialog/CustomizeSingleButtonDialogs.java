/*
 * A single-button dialog on CustomizeDialogBase. The constructor inflates one layout, caches its
 * views, sets a default title with the icon hidden and centres the window, and onCreate installs
 * that layout. After that, the overridden setContentView and the setMessage methods only refill
 * the inner content area, replacing whatever it held. Pressing OK runs the ButtonCallback, sets
 * callbackFired and dismisses the dialog. Cancelling goes through one internal cancel listener,
 * which on a persistent dialog whose callback has not fired runs the callback instead of the
 * caller's listener. resetState drops the callback after each close unless the dialog is
 * persistent.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;

import com.obdario.common.util.DrawableUtils;

public class CustomizeSingleButtonDialogs extends CustomizeDialogBase {
    public RelativeLayout rootLayout = null;
    public LinearLayout buttonLayout = null;
    public LinearLayout contentLayout = null;
    public Button okButton = null;
    public LinearLayout okButtonLayout = null;
    /**
     * When true, resetState keeps the callback, and a cancel before OK is pressed runs the
     * callback instead of the caller's cancel listener.
     */
    public boolean persistent = false;//持久的
    public ButtonCallback callback = null;
    public DialogInterface.OnCancelListener cancelListener = null;
    /**
     * The listener actually registered with the dialog. ensureCancelListener creates it once, and
     * it wraps cancelListener.
     */
    public DialogInterface.OnCancelListener internalCancelListener = null;
    /**
     * Set when OK runs the callback and cleared by setCallback, so the persistent cancel path does
     * not run the same callback a second time.
     */
    public boolean callbackFired = false;
    public TextView titleView = null;
    public ImageView iconView = null;
    /**
     * Read by show and showDialog; when false, they leave the button row's visibility untouched.
     */
    public boolean showButtonArea = true;
    /**
     * When false, an OK click runs the callback but does not close the dialog.
     */
    public boolean cancelButtonEnabled = true;
    public TextView messageView = null;
    public RelativeLayout topView = null;
    public LinearLayout titleContainer = null;
    public ImageView bottomImage = null;
    public LinearLayout bodyLayout;
    public boolean visibleFlag = true;

    public CustomizeSingleButtonDialogs(Context con) {
        super(con, R.style.mydialog);

        context = con;
        window = this.getWindow();

        if (rootLayout == null) {
            if (context != null) {
                rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
                        R.layout.control_customize_single_button_dialogs, null);
                topView = (RelativeLayout) rootLayout.findViewById(R.id.control_customize_dialog_view_top);
                // Uses the same view id as bodyLayout below, so both fields point at one view, and
                // hideTopBar's background reset also removes the public_bg set at the end of the
                // constructor.
                titleContainer = (LinearLayout) rootLayout.findViewById(R.id.control_customize_dialog_layout);
                bottomImage = (ImageView) rootLayout.findViewById(R.id.control_customize_dialog_view_buttom_image);
                bodyLayout = (LinearLayout) rootLayout.findViewById(R.id.control_customize_dialog_layout);
                okButton = (Button) rootLayout.findViewById(R.id.control_customize_dialog_button_ok);
                okButtonLayout = (LinearLayout) rootLayout.findViewById(R.id.control_customize_dialog_button_ok_layout);
                buttonLayout = (LinearLayout) rootLayout.findViewById(R.id.control_customize_dialog_view_button);
                contentLayout = (LinearLayout) rootLayout.findViewById(R.id.control_customize_dialog_view_switch);
                titleView = (TextView) rootLayout.findViewById(R.id.control_customize_dialog_title);
                iconView = (ImageView) rootLayout.findViewById(R.id.control_customize_dialog_imgage);

                // setIcon(Logo) makes the icon visible through setIconResource, and the next call
                // hides it again and clears the title's right-of rule.
                setTitle(R.string.diao_title_string);
                setIcon(CustomzieHelp.DialogsIco.Logo);
                setTitleIconVisible(false);
            }
        }

        // Needs window, which is assigned above from getWindow.
        centerWindow();
        //bg
        bottomImage.setBackgroundResource(R.drawable.control_customize_dialog_view_content_bg);
        titleView.setTextColor(context.getResources().getColor(R.color.white));
        bodyLayout.setBackgroundResource(R.drawable.public_bg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the base setContentView directly because this class overrides setContentView to
        // fill only the content area. The width comes from getDialogWidth; if dip2px(34) returns
        // 102 on a 3x-density screen, a 1080-px screen gives 978.
        super.setContentView(rootLayout, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns false only when there is no content area. Otherwise it makes sure a plain TextView
     * is the content area's child, building a fresh one when none exists, when the current one is
     * a TextView subclass, or when setContentView has moved it out, and it restyles the view on
     * every call.
     */
    private boolean ensureMessageView() {
        if (contentLayout == null)
            return false;

        // getClass() is compared exactly, so a TextView subclass held in messageView counts as
        // unusable and is replaced.
        if (messageView == null || messageView.getClass() != TextView.class || messageView.getParent() != contentLayout) {
            // Any custom content view is discarded so the message view ends up as the only child.
            if (contentLayout.getChildCount() > 0)
                contentLayout.removeAllViews();

            messageView = new TextView(context);

            messageView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
            messageView.setTextSize(17);
            messageView.setMaxEms(10);
            // Line spacing grows with screen width in pixels: 800 or more adds 2.5 px, 480 or more
            // adds 1.5 px, and anything narrower adds 1.2 px, always with a 1.2 multiplier. A
            // 720-px screen takes the middle branch.
            if (getScreenWidth() >= 800) {
                messageView.setLineSpacing(2.5f, 1.2f);
            } else if (getScreenWidth() >= 480) {
                messageView.setLineSpacing(1.5f, 1.2f);
            } else {
                messageView.setLineSpacing(1.2f, 1.2f);
            }
            messageView.setPadding(1, 0, 1, 0);
            contentLayout.addView(messageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Colour and visibility are reapplied even to a reused view, so changes made directly on
        // the view are reset by the next setMessage.
        messageView.setTextColor(context.getResources().getColor(
                R.color.dial_message_default_color));
        messageView.setVisibility(View.VISIBLE);

        return true;
    }

    /**
     * Does nothing when there is no content area; a SpannableString keeps its spans once set on
     * the view.
     */
    public void setMessage(SpannableString message) {
        if (ensureMessageView())
            messageView.setText(message);
    }

    public void setMessage(String message) {
        if (ensureMessageView())
            messageView.setText(message);
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void setContentView(View view) {
        // Defaults to the dialog width and wrapped height. Like the two-argument override, it
        // targets the content area, not the window.
        setContentView(view, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {

        // Without a content area, which happens when the dialog was built without a context,
        // nothing is set.
        if (contentLayout == null)
            return;

        // 初始化body区下的view对象置空判断
        if (contentLayout.getChildCount() > 0)
            contentLayout.removeAllViews();

        // Existing children are cleared before this check, so passing null simply empties the
        // content area.
        if (view == null)
            return;

        // With null params, the LinearLayout's default params are used.
        if (params == null)
            contentLayout.addView(view);
        else
            contentLayout.addView(view, params);
    }

    /**
     * The int parameter is a layout resource id. It shadows the contentLayout field, which
     * setContentView still uses.
     */
    public void setContentLayout(int contentLayout, ViewGroup.LayoutParams params) {
        setContentView(LayoutInflater.from(context).inflate(contentLayout, null), params);
    }

    public View getContentView() {
        final LinearLayout content = this.contentLayout;

        if (content == null)
            return null;
        // Returns only the first child, whether that is a message view or a custom view, and null
        // when the area is empty.
        if (content.getChildCount() > 0)
            return this.contentLayout.getChildAt(0);

        return null;
    }

    public void resetContentPadding() {
        // Assumes the content area sits in a LinearLayout, since its layout params are cast to
        // LinearLayout.LayoutParams.
        contentLayout.setPadding(0, 0, 0, 0);
        ((LinearLayout.LayoutParams) contentLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
    }

    //////////////////////////////////////////////////////////////
    public void setIconResource(final int resourceId) {

        if (iconView != null) {
            // Resource id 0 means no icon and hides the view.
            if (resourceId != 0) {
                iconView.setImageResource(resourceId);
                iconView.setVisibility(View.VISIBLE);
            } else
                iconView.setVisibility(View.GONE);
        }
    }

    public void setIcon(final CustomzieHelp.DialogsIco icon) {
        if (iconView != null) {
            // Error, Warning, General and Logo all show the same drawable. None, LoadIng,
            // BigLoadIng and any other value clear the image and hide the view.
            switch (icon) {
                case Error:
                case Warning:
                case General:
                case Logo:
                    setIconResource(R.drawable.icon);
                    break;
                case None:
                case BigLoadIng:
                case LoadIng:
                default:
                    iconView.setImageBitmap(null);
                    iconView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * 居中
     */
    public void centerWindow() {
        WindowManager.LayoutParams params = window.getAttributes();
        // Sets full opacity and centred gravity; the base class's setWindowAttributes applies the
        // params.
        params.alpha = 1.0f;
        params.gravity = Gravity.CENTER;
        setWindowAttributes(params);
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
        // Installs the internal cancel listener even if setOnCancelListener was never called, so
        // cancelling a persistent dialog can still run the callback. Turning persistent off leaves
        // the listener in place, where it only forwards to cancelListener.
        if (persistent && internalCancelListener == null)
            ensureCancelListener();
    }

    /**
     * Static accessors that the inner cancel listener and the countdown timer use to read this
     * dialog's fields.
     */
    public static boolean isPersistent(CustomizeSingleButtonDialogs d) {
        return d.persistent;
    }

    public static ButtonCallback getCallback(CustomizeSingleButtonDialogs d) {
        return d.callback;
    }

    public static DialogInterface.OnCancelListener getCancelListener(CustomizeSingleButtonDialogs d) {
        return d.cancelListener;
    }

    public static boolean isCancelButtonEnabled(CustomizeSingleButtonDialogs d) {
        return d.cancelButtonEnabled;
    }

    // ////////////////////////////////////////////////////////////////////////
    // title
    public void setTitleIconVisible(boolean visible) {
        // titleIconVisible is declared in the base class.
        this.titleIconVisible = visible;
        // Hiding sets the RIGHT_OF anchor to 0, which clears that rule so the title is no longer
        // placed after the icon.
        if (visible) {
            ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).addRule(
                    RelativeLayout.RIGHT_OF, R.id.control_customize_dialog_imgage);
            iconView.setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).addRule(
                    RelativeLayout.RIGHT_OF, 0);
            iconView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Returns early when the layout was never inflated, since titleView would then be null.
        if (rootLayout == null)
            return;

        // null becomes empty text. resetState relies on this through setTitle(null), which
        // resolves to this overload.
        if (title != null) {
            titleView.setText(title.toString());
        } else {
            titleView.setText("");
        }
    }

    @Override
    public void setTitle(int title) {
        if (rootLayout == null) {
            return;
        }
        // The string id is resolved through DrawableUtils.getString rather than the dialog's
        // context.
        titleView.setText(DrawableUtils.getString(title));
    }

    public String getTitleText() {
        return titleView.getText().toString();
    }

    public void setShowButtonArea(boolean show) {
        this.showButtonArea = show;
    }
    public void setVisibleFlag(Boolean show){
        this.visibleFlag = show;
    }

    public void showDialog(Context context, int loc) {

        setTitleIconVisible(false);
        // The button row becomes visible only when the OK button's container is visible; otherwise
        // it becomes INVISIBLE, which still keeps its space.
        if (showButtonArea) {
            if (this.okButtonLayout != null && this.buttonLayout != null) {
                if (this.okButtonLayout.getVisibility() == View.VISIBLE) {
                    buttonLayout.setVisibility(View.VISIBLE);
                } else {
                    buttonLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                buttonLayout.setVisibility(View.INVISIBLE);
            }
        }

        // Any exception from showing is printed and swallowed, so the caller gets no error back.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {

        // Unlike showDialog, this only ever makes the button row visible and never hides it.
        setTitleIconVisible(false);
        if (showButtonArea && (this.okButtonLayout != null && this.buttonLayout != null
        )) {
            if (this.okButtonLayout.getVisibility() == View.VISIBLE) {
                buttonLayout.setVisibility(View.VISIBLE);
            }

        }

        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideTopBar(boolean flag) {
        // Hides the top view and bottom image and clears the background of the one view shared by
        // titleContainer and bodyLayout.
        bottomImage.setVisibility(View.GONE);
        topView.setVisibility(View.GONE);
        titleContainer.setBackgroundDrawable(null);
    }

    @Override
    public void cancel() {
        // Every cancel, including a back press while cancelable, resets state before the base
        // cancel runs.
        dismissDialog(true);
    }

    public void dismissDialog(boolean flag) {
        // With flag false, the caller resets state itself, as the OK click listener does right
        // after dismissing.
        if (flag)
            resetState();

        // The base cancel closes the window and notifies the listener registered through
        // super.setOnCancelListener, which is the internal wrapper.
        super.cancel();
    }

    public void resetState() {
        // A persistent dialog keeps its callback across closes, so it can be shown again with the
        // same handler.
        if (!persistent)
            callback = null;

        // Cancelable goes back to true, the title to empty text and the icon to hidden, so a
        // reused dialog starts from these defaults.
        setCancelable(true/* auto */);
        setTitle(null);
        setIcon(CustomzieHelp.DialogsIco.None);
    }


    //////////////////////////////////////////////////////////////////
    //button

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the OK button id runs the callback. callbackFired is set first so the cancel
            // listener triggered by the dismissal below does not run it again.
            if (callback != null) {
                if (v.getId() == R.id.control_customize_dialog_button_ok) {
                    callbackFired = true;
                    callback.onClick(CustomizeSingleButtonDialogs.this, null, null);
                }
            }

            // OK closes the dialog only while cancelButtonEnabled is true; a view with the cancel
            // id always closes it. dismissDialog(false) skips resetState, which is called here
            // after the close instead.
            if (cancelButtonEnabled || v.getId() == R.id.control_customize_dialog_button_cancel) {
                dismissDialog(false);
                resetState();
            }
        }
    };

    /**
     * Zero side margins and weight 1 let buttons in a horizontal row share the leftover width
     * equally.
     */
    public void configureButtonParams(LinearLayout.LayoutParams param) {
        // margins
        param.leftMargin = 0;
        param.rightMargin = 0;
        // size
        param.weight = 1.0f;
    }

    public static Button getOkButton(CustomizeSingleButtonDialogs d) {
        return d.okButton;
    }

    /**
     * Counts down on the OK button. Each tick shows the OK label with the whole seconds left, and
     * the finish restores the plain label and re-enables the button.
     */
    public class ButtonCountdownTimer extends CountDownTimer {
        public ButtonCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            CustomizeSingleButtonDialogs.getOkButton(CustomizeSingleButtonDialogs.this).setEnabled(true);
            getOkButton(CustomizeSingleButtonDialogs.this).setText(context.getResources().getString(R.string.dialog_ok));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 4999 ms remaining shows as (4).
            getOkButton(CustomizeSingleButtonDialogs.this).setText(context.getResources().getString(R.string.dialog_ok) +
                    "(" + millisUntilFinished / 1000 + ")");
        }
    }

    /**
     * Ticks every 1000 ms, and the button stays disabled until onFinish. A second call starts
     * another timer, and both update the same button.
     */
    public void startCountdown(long millisInFuture) {
        new ButtonCountdownTimer(millisInFuture, 1000).start();
        okButton.setEnabled(false);
    }

    public void setCallback(ButtonCallback callback) {

        if (rootLayout == null)
            return;

        // A new callback clears callbackFired so the persistent cancel path can run it.
        callbackFired = false;
        this.callback = callback;

        // The net effect is that the OK button's container ends up visible, which show and
        // showDialog then use to reveal the button row.
        this.okButtonLayout.setVisibility(View.GONE);
        this.okButtonLayout.setVisibility(View.VISIBLE);
        // clickListener is attached to the OK button only here.
        okButton.setOnClickListener(clickListener);

    }

    public void setButtonText(int resourceId) {
        setButtonText(context.getResources().getString(resourceId));
    }

    public void setButtonText(String buttonText) {

        // null leaves the current label unchanged.
        if(buttonText != null) {
            okButton.setText(buttonText);
        }
    }

    public void setCancelButtonEnabled(boolean enabled) {
        // false keeps the dialog open after an OK click; the callback still runs.
        cancelButtonEnabled = enabled;
    }

    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        // The caller's listener is stored, not registered. The internal wrapper is registered once
        // and forwards to it.
        cancelListener = listener;

        ensureCancelListener();
    }

    public void ensureCancelListener() {
        if (internalCancelListener == null) {
            internalCancelListener = new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {

                    // When the dialog is persistent and the callback has not fired, the callback
                    // stands in for the cancel and the caller's listener is skipped. Otherwise the
                    // cancel is passed on to cancelListener when one is set.
                    if (isPersistent(CustomizeSingleButtonDialogs.this) ) {
                        if (callback != null && !callbackFired) {
                            callback.onClick(CustomizeSingleButtonDialogs.this, null, null);
                            return;
                        }
                    }

                    if (cancelListener != null)
                        cancelListener.onCancel(arg0);
                }
            };
            // Registered on the base Dialog directly, bypassing this class's override so
            // cancelListener is not overwritten with the wrapper.
            super.setOnCancelListener(internalCancelListener);
        }
    }

    /*
     * callback
     * */
    public interface ButtonCallback {
        /**
         * Every call in this class passes body and cookie as null.
         */
        public abstract void onClick(CustomizeSingleButtonDialogs target, Object body, Object cookie);
    }

    /*
     * dialog  宽度
     * */
    public int getDialogWidth() {
        // Screen width minus a 34 dp margin, as converted by dip2px.
        return getScreenWidth() - dip2px(34);
    }


}
