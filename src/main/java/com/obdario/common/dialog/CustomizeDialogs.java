/*
 * Builds and drives a modal dialog from one inflated layout that holds a title row with an icon, a
 * content area and up to three buttons: ok, cancel and retry. Callers choose a button set with
 * setDialogType or setDialogTypeWithListener, fill the content through the message setters or
 * setContentView, then call show, which decides whether the button bar stays visible. Button
 * clicks are reported to one DialogPickListener, and so are back-press cancels when interception
 * is enabled. pickMade records that a button already answered, so the cancel wrapper does not
 * report a second pick. Cancelling and dismissing reset the title and icon and release the face
 * GIF helper started in the constructor.
 */
package com.obdario.common.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.dialog.CustomzieHelp.DialogPick;
import com.obdario.common.dialog.CustomzieHelp.DialogType;
import com.obdario.common.dialog.CustomzieHelp.DialogsIco;

import com.obdario.common.util.DrawableUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.android.sdk.utils.log.Logger;

@SuppressLint({"NewApi"})
public class CustomizeDialogs extends CustomizeDialogBase implements DialogInterface.OnDismissListener {

    public static final String TAG = "CustomizeDialogs";

    // Used for resource lookups, view creation and dp conversion in the setters. With a null
    // context the constructor skips inflation and every view field stays null.
    public Context context;

    // Inflated once in the constructor. setTitle and setDialogTypeWithListener do nothing while it
    // is null, and onCreate installs it as the real window content.
    public RelativeLayout rootView = null;

    public LinearLayout buttonLayout = null;

    public LinearLayout contentLayout = null;

    public TextView okButton = null;

    public TextView replyButton = null;

    public TextView cancelButton = null;

    public LinearLayout okLayout = null;

    public LinearLayout replyLayout = null;

    public LinearLayout cancelLayout = null;

    // Receives ok, cancel and retry picks. It is replaced on each setDialogTypeWithListener call
    // and cleared by resetState unless cancel interception is on.
    public DialogPickListener pickListener = null;

    public TextView titleView = null;

    public ImageView iconView = null;

    // When true, show makes the whole button bar INVISIBLE if none of the three button rows is
    // visible, so the bar still keeps its space.
    public boolean hideButtonsWhenEmpty = true;

    // When false, only the cancel button closes the dialog after a click; ok and retry leave it
    // open.
    public boolean dismissOnClick = true;

    public TextView messageTextView = null;

    public TextView detailTextView = null;

    // When true, a cancel that follows no button pick is reported to pickListener as a cancel pick
    // instead of going to userCancelListener.
    public boolean cancelInterceptEnabled = false;

    // Holds the listener passed to setOnCancelListener. The Dialog itself holds
    // internalCancelListener, which forwards here whenever no cancel pick is reported.
    public DialogInterface.OnCancelListener userCancelListener = null;

    public DialogInterface.OnCancelListener internalCancelListener = null;

    public ImageView buttonDivider = null;

    // Set by a button click just before onPick and cleared by setDialogTypeWithListener. The
    // cancel wrapper checks it so that a cancel following a click is not reported as a second
    // pick.
    public boolean pickMade = false;

    public RelativeLayout titleRowLayout = null;

    // contentBox and layoutBox are looked up by the same id, so both fields refer to one view;
    // hideHeader clears its background.
    public LinearLayout contentBox = null;

    public ImageView bottomImage = null;

    // Its worker is started in the constructor and stopped in releaseFaceHelper, which both
    // dismiss and onDismiss call.
    public FaceGifHelper faceGifHelper;

    public LinearLayout layoutBox;

    // Created lazily by getDefaultFaceHelper and getGifFaceHelper, then reused for each face
    // message.
    public FaceUtil.FaceOptions defaultFaceHelper;

    public FaceUtil.FaceOptions gifFaceHelper;

    public TextView extraTextView = null;

    public boolean enabledFlag = true;

    // Counts down on the ok button label. Each tick shows the remaining whole seconds in
    // parentheses after the ok text, and finishing restores the plain text and re-enables the
    // button.
    public class OkCountdownTimer extends CountDownTimer {
        public OkCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override // android.os.CountDownTimer
        public void onFinish() {
            CustomizeDialogs.this.okButton.setEnabled(true);
            CustomizeDialogs.this.okButton.setText(CustomizeDialogs.this.context.getResources().getString(R.string.dialog_ok));
        }

        /**
         * Integer division truncates, so 4,600 ms left shows (4).
         */
        @Override // android.os.CountDownTimer
        public void onTick(long millisUntilFinished) {
            CustomizeDialogs.this.okButton.setText(CustomizeDialogs.this.context.getResources().getString(R.string.dialog_ok) + "(" + (millisUntilFinished / 1000) + ")");
        }
    }

    // Called with the chosen button (or cancel) and this dialog. Both Object arguments are null in
    // every call made in this class.
    public interface DialogPickListener {
        void onPick(DialogPick dialogPick, CustomizeDialogs customizeDialogs, Object obj, Object obj2);
    }

    // Uses the mydialog style and fills the base class's window field before anything reads it.
    // The face helper's worker starts at once and is stopped only through releaseFaceHelper.
    public CustomizeDialogs(Context context) {
        super(context, R.style.mydialog);
        this.context = context;
        window = getWindow();
        FaceGifHelper helper = new FaceGifHelper(context);
        faceGifHelper = helper;
        helper.startWorker();
        // The null check on rootView always passes at this point; a null context is what skips
        // inflation.
        if (this.rootView == null && context != null) {
            RelativeLayout root = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.control_customize_dialogs2, (ViewGroup) null);
            this.rootView = root;
            this.titleRowLayout = (RelativeLayout) root.findViewById(R.id.control_customize_dialog_view_top);
            this.contentBox = (LinearLayout) this.rootView.findViewById(R.id.control_customize_dialog_layout);
            this.bottomImage = (ImageView) this.rootView.findViewById(R.id.control_customize_dialog_view_buttom_image);
            this.layoutBox = (LinearLayout) this.rootView.findViewById(R.id.control_customize_dialog_layout);
            this.okButton = (TextView) this.rootView.findViewById(R.id.control_customize_dialog_button_ok);
            this.replyButton = (TextView) this.rootView.findViewById(R.id.control_customize_dialog_button_reply);
            this.cancelButton = (TextView) this.rootView.findViewById(R.id.control_customize_dialog_button_cancel);
            this.okLayout = (LinearLayout) this.rootView.findViewById(R.id.control_customize_dialog_button_ok_layout);
            this.replyLayout = (LinearLayout) this.rootView.findViewById(R.id.control_customize_dialog_button_reply_layout);
            this.cancelLayout = (LinearLayout) this.rootView.findViewById(R.id.control_customize_dialog_button_cancel_layout);
            this.buttonLayout = (LinearLayout) this.rootView.findViewById(R.id.control_customize_dialog_view_button);
            this.contentLayout = (LinearLayout) this.rootView.findViewById(R.id.control_customize_dialog_view_switch);
            this.titleView = (TextView) this.rootView.findViewById(R.id.control_customize_dialog_title);
            this.iconView = (ImageView) this.rootView.findViewById(R.id.control_customize_dialog_imgage);
            this.buttonDivider = (ImageView) this.rootView.findViewById(R.id.control_customize_dialog_view_button_line);
            // Sets the default title and loads the logo icon but hides it; show hides the icon
            // again anyway.
            setTitle(R.string.diao_title_string);
            setIcon(DialogsIco.Logo);
            setIconShown(false);
        }
        // Runs even without inflation, because it only touches the window attributes.
        applyWindowLayout();
    }

    // Recreates the message and detail text views when missing or replaced by a subclass view.
    private boolean ensureMessageViews() {
        // This is the only path that returns false, and every message setter then does nothing.
        if (this.contentLayout == null) {
            return false;
        }
        TextView currentMessage = this.messageTextView;
        // The view is rebuilt when it is missing, is a subclass, or is detached from
        // contentLayout, for example after setContentView replaced the children. removeView first
        // drops any stale copy still attached.
        if (currentMessage == null || currentMessage.getClass() != TextView.class || currentMessage.getParent() != this.contentLayout) {
            this.contentLayout.removeView(this.messageTextView);
            this.messageTextView = new TextView(this.context);
            this.messageTextView.setScrollBarStyle(33554432);
            this.messageTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
            this.messageTextView.setTextSize(15.0f);
            // Extra line spacing grows with screen width: 1080 gets 3.5, 720 gets 1.5 and 400 gets
            // 1.2, each with a 1.2 multiplier.
            if (getScreenWidth() >= 800) {
                this.messageTextView.setLineSpacing(3.5f, 1.2f);
            } else if (getScreenWidth() >= 480) {
                this.messageTextView.setLineSpacing(1.5f, 1.2f);
            } else {
                this.messageTextView.setLineSpacing(1.2f, 1.2f);
            }
            this.contentLayout.addView(this.messageTextView, new ViewGroup.LayoutParams(-1, -1));
        }
        TextView currentDetail = this.detailTextView;
        if (currentDetail == null || currentDetail.getClass() != TextView.class || currentDetail.getParent() != this.contentLayout) {
            this.contentLayout.removeView(this.detailTextView);
            TextView createdDetail = new TextView(this.context);
            this.detailTextView = createdDetail;
            createdDetail.setScrollBarStyle(33554432);
            this.detailTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
            this.detailTextView.setTextSize(15.0f);
            if (getScreenWidth() >= 800) {
                this.detailTextView.setLineSpacing(3.5f, 1.2f);
            } else if (getScreenWidth() >= 480) {
                this.detailTextView.setLineSpacing(1.5f, 1.2f);
            } else {
                this.detailTextView.setLineSpacing(1.2f, 1.2f);
            }
            // Added with MATCH_PARENT in both directions, after the existing children.
            this.contentLayout.addView(this.detailTextView, new ViewGroup.LayoutParams(-1, -1));
        }
        // Color and visibility are applied on every call, not only when a view is created, so each
        // setter starts from these defaults before applying its own color.
        this.messageTextView.setTextColor(this.context.getResources().getColor(R.color.dial_message_default_color));
        this.messageTextView.setVisibility(0);
        this.detailTextView.setTextColor(this.context.getResources().getColor(R.color.default_textcolor));
        this.detailTextView.setVisibility(0);
        return true;
    }

    // Sizes visible buttons by count. With one, the last visible of ok, reply, cancel (in that
    // order) gets a fixed 186 dp and weight 0. With two, each visible one gets margins cleared and
    // weight 0, keeping its own width. With three, all get MATCH_PARENT and weight 1. Any other
    // count changes nothing. Visibility is read from the buttons, and with one also from their row
    // layouts.
    public void adjustButtonWidths(int buttonCount) {
        // This flag ends false only when both ok and reply are hidden.
        boolean clearCancelMargins = true;
        if (buttonCount != 1) {
            if (buttonCount != 2) {
                if (buttonCount == 3) {
                    // All three keep weight 1 from resetButtonParams and get MATCH_PARENT, so they
                    // share the row equally.
                    LinearLayout.LayoutParams okParams = (LinearLayout.LayoutParams) this.okButton.getLayoutParams();
                    resetButtonParams(okParams);
                    okParams.width = -1;
                    LinearLayout.LayoutParams cancelParams = (LinearLayout.LayoutParams) this.cancelButton.getLayoutParams();
                    resetButtonParams(cancelParams);
                    cancelParams.width = -1;
                    LinearLayout.LayoutParams replyParams = (LinearLayout.LayoutParams) this.replyButton.getLayoutParams();
                    resetButtonParams(replyParams);
                    replyParams.width = -1;
                    return;
                }
                return;
            }
            boolean okShown;
            // Only the button views are checked here, not the row layouts that
            // setDialogTypeWithListener toggles.
            if (this.okButton.getVisibility() == 0) {
                LinearLayout.LayoutParams okParams = (LinearLayout.LayoutParams) this.okButton.getLayoutParams();
                resetButtonParams(okParams);
                okParams.weight = 0.0f;
                okShown = true;
            } else {
                okShown = false;
            }
            if (this.replyButton.getVisibility() == 0) {
                LinearLayout.LayoutParams replyParams = (LinearLayout.LayoutParams) this.replyButton.getLayoutParams();
                resetButtonParams(replyParams);
                replyParams.weight = 0.0f;
                if (!okShown) {
                    // When ok is hidden, reply keeps a 5 dp right margin, unlike the other buttons
                    // in the two-button case.
                    replyParams.rightMargin = dpToPx(5);
                } else {
                    replyParams.rightMargin = 0;
                    replyParams.leftMargin = 0;
                    clearCancelMargins = okShown;
                }
            } else {
                clearCancelMargins = okShown;
            }
            if (this.cancelButton.getVisibility() == 0) {
                LinearLayout.LayoutParams cancelParams = (LinearLayout.LayoutParams) this.cancelButton.getLayoutParams();
                resetButtonParams(cancelParams);
                cancelParams.weight = 0.0f;
                if (clearCancelMargins) {
                    cancelParams.rightMargin = 0;
                    cancelParams.leftMargin = 0;
                    return;
                }
                return;
            }
            return;
        }
        // Later checks overwrite earlier ones, so when ok and cancel are both visible, cancel is
        // the one sized to 186 dp.
        LinearLayout.LayoutParams visibleParams = null;
        if (this.okButton.getVisibility() == 0 && this.okLayout.getVisibility() == 0) {
            visibleParams = (LinearLayout.LayoutParams) this.okButton.getLayoutParams();
        }
        if (this.replyButton.getVisibility() == 0 && this.replyLayout.getVisibility() == 0) {
            visibleParams = (LinearLayout.LayoutParams) this.replyButton.getLayoutParams();
        }
        if (this.cancelButton.getVisibility() == 0 && this.cancelLayout.getVisibility() == 0) {
            visibleParams = (LinearLayout.LayoutParams) this.cancelButton.getLayoutParams();
        }
        if (visibleParams != null) {
            resetButtonParams(visibleParams);
            visibleParams.weight = 0.0f;
            visibleParams.width = dpToPx(186);
        }
    }

    // Baseline shared by every branch of adjustButtonWidths: margins cleared and weight 1, which
    // the callers then override.
    public void resetButtonParams(LinearLayout.LayoutParams layoutParams) {
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        layoutParams.weight = 1.0f;
    }

    // Sizes the ok row in dp. If both values are positive, its params are replaced outright, which
    // drops other fields such as margins. If only one is positive, just that dimension changes on
    // the existing params. If neither is, nothing changes. Example: (120, 0) sets the width to
    // dip2px(120) and the weight to 0, leaving the height untouched.
    public void setOkButtonSize(int width, int height) {
        LinearLayout linearLayout = this.okLayout;
        if (linearLayout != null) {
            LinearLayout.LayoutParams layoutParams = null;
            if (height <= 0 || width <= 0) {
                if (width > 0) {
                    LinearLayout.LayoutParams widthParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                    widthParams.width = DensityUtils.dip2px(this.context, width);
                    widthParams.weight = 0.0f;
                    layoutParams = widthParams;
                } else if (height > 0) {
                    LinearLayout.LayoutParams heightParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                    heightParams.height = DensityUtils.dip2px(this.context, height);
                    heightParams.weight = 0.0f;
                    layoutParams = heightParams;
                }
            } else {
                layoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(this.context, width), DensityUtils.dip2px(this.context, height));
                layoutParams.weight = 0.0f;
            }
            // Setting the params again is what makes the in-place edits take effect.
            if (layoutParams != null) {
                this.okLayout.setLayoutParams(layoutParams);
            }
        }
    }

    // Also clears any previous pickListener, because it passes null.
    public void setDialogType(DialogType dialogType) {
        setDialogTypeWithListener(dialogType, null);
    }

    // Rebuilds the button set from scratch: all three rows are hidden, then shown by type, and the
    // count goes to adjustButtonWidths. ok_cancel_retry gives 3, ok_cancel gives 2, and ok or
    // cancel alone gives 1. None or any other type leaves all rows hidden and the widths
    // untouched. dialogType must not be null, because switching on a null enum throws.
    public void setDialogTypeWithListener(DialogType dialogType, DialogPickListener dialogPickListener) {
        if (this.rootView != null) {
            // A new button set starts unanswered, so the cancel wrapper can report a cancel again.
            this.pickMade = false;
            this.pickListener = dialogPickListener;
            this.okLayout.setVisibility(8);
            this.cancelLayout.setVisibility(8);
            this.replyLayout.setVisibility(8);
            if (dialogType != DialogType.None) {
                int i = 0;
                switch (dialogType) {
                    case ok_cancel_retry:
                    case ok_cancel:
                    case ok:
                        this.okLayout.setVisibility(0);
                        // Both the ok row and the ok button are clickable, and the click handler
                        // maps both ids to an ok pick.
                        this.okLayout.setOnClickListener(this.buttonClickListener);
                        this.okButton.setOnClickListener(this.buttonClickListener);
                        i = 0 + 1;
                        break;
                }
                switch (dialogType) {
                    case ok_cancel_retry:
                    case ok_cancel:
                    case cancel:
                        this.cancelLayout.setVisibility(0);
                        this.cancelButton.setOnClickListener(this.buttonClickListener);
                        i++;
                        break;
                }
                if (dialogType == DialogType.ok_cancel_retry) {
                    this.replyLayout.setVisibility(0);
                    this.replyButton.setOnClickListener(this.buttonClickListener);
                    i++;
                }
                if (i > 0) {
                    adjustButtonWidths(i);
                }
            }
        }
    }

    // A resource id of 0 or less becomes null, which leaves that button's text unchanged.
    public void setButtonTextResIds(int okResId, int cancelResId, int retryResId) {
        setButtonTexts(okResId > 0 ? this.context.getResources().getString(okResId) : null, cancelResId > 0 ? this.context.getResources().getString(cancelResId) : null, retryResId > 0 ? this.context.getResources().getString(retryResId) : null);
    }

    // Ok text is skipped when null or empty, while cancel and retry text is skipped only when
    // null, so an empty string clears those two. One specific ok label makes the ok button bold,
    // and no other label resets that typeface.
    public void setButtonTexts(String okText, String cancelText, String retryText) {
        if (!TextUtils.isEmpty(okText)) {
            if ("去充值".equals(okText.trim())) {
                this.okButton.setTypeface(Typeface.defaultFromStyle(1));
            }
            this.okButton.setText(okText);
        }
        if (cancelText != null) {
            this.cancelButton.setText(cancelText);
        }
        if (retryText != null) {
            this.replyButton.setText(retryText);
        }
    }

    public void setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
    }

    // Installs the forwarding wrapper once. It reads the fields at cancel time, so later changes
    // to userCancelListener or cancelInterceptEnabled still take effect.
    public void installCancelListener() {
        if (this.internalCancelListener == null) {
            this.internalCancelListener = new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialogInterface) {
                    // Cancel goes to pickListener only when interception is on, a listener exists
                    // and no button was picked. Otherwise the user's listener runs, if there is
                    // one.
                    if (CustomizeDialogs.this.cancelInterceptEnabled && CustomizeDialogs.this.pickListener != null && !CustomizeDialogs.this.pickMade) {
                        CustomizeDialogs.this.pickListener.onPick(DialogPick.cancel, CustomizeDialogs.this, null, null);
                    } else if (CustomizeDialogs.this.userCancelListener != null) {
                        CustomizeDialogs.this.userCancelListener.onCancel(dialogInterface);
                    }
                }
            };
            // super is called because this class's own setOnCancelListener would store the wrapper
            // as the user listener.
            super.setOnCancelListener(this.internalCancelListener);
        }
    }

    // Enabling also installs the wrapper, so the flag can act even if setOnCancelListener was
    // never called. Disabling leaves the wrapper in place, and it then only forwards.
    public void setCancelInterceptEnabled(boolean enabled) {
        this.cancelInterceptEnabled = enabled;
        if (enabled && this.internalCancelListener == null) {
            installCancelListener();
        }
    }

    // The margins are changed on the existing params object, so they apply at the next layout
    // pass.
    public void resetContentPadding() {
        this.contentLayout.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.contentLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
    }

    // A resource id of 0 hides the icon view instead of loading a drawable.
    public void setIconResource(int resId) {
        ImageView imageView = this.iconView;
        if (imageView != null) {
            if (resId != 0) {
                imageView.setImageResource(resId);
                this.iconView.setVisibility(0);
                return;
            }
            imageView.setVisibility(8);
        }
    }

    // Logo, Warning, Error and General all load the same drawable and show the view. Any other
    // value, such as None, clears the image and hides the view.
    public void setIcon(DialogsIco dialogsIco) {
        if (this.iconView != null) {
            switch (dialogsIco) {
                case Logo:
                    setIconResource(R.drawable.icon);
                    return;
                case Warning:
                case Error:
                case General:
                    setIconResource(R.drawable.icon);
                    return;
                default:
                    this.iconView.setImageBitmap(null);
                    this.iconView.setVisibility(8);
                    return;
            }
        }
    }

    // Disables ok now; the timer ticks every 1,000 ms and re-enables ok when it finishes. Example:
    // with 5,000 ms the label counts whole seconds down, and the plain label returns after about
    // five seconds.
    public void startOkCountdown(long millis) {
        new OkCountdownTimer(millis, 1000).start();
        this.okButton.setEnabled(false);
    }

    public void setDividerVisible(boolean visible) {
        ImageView imageView = this.buttonDivider;
        if (imageView != null) {
            if (visible) {
                imageView.setVisibility(0);
            } else {
                imageView.setVisibility(8);
            }
        }
    }

    // Only swaps the field, and this method does not add the new view to the layout. Later calls
    // such as setDialogTypeWithListener, adjustButtonWidths and setButtonTexts act on the new
    // view, and adjustButtonWidths needs its params to be LinearLayout params.
    public void setCancelButton(TextView cancelButton) {
        this.cancelButton = cancelButton;
    }

    public void setOkButton(TextView okButton) {
        this.okButton = okButton;
    }

    public void setSpannableMessage(SpannableString spannableString) {
        if (ensureMessageViews()) {
            this.messageTextView.setText(spannableString);
        }
    }

    // Renders the message with inline faces and GIF faces into the message view, passing a string
    // of the current time in milliseconds as the first argument. Gravity 7, grey text and 15 sp
    // are applied afterwards.
    public void setMessageWithFaces(String message) {
        if (ensureMessageViews()) {
            this.faceGifHelper.setTagType(R.color.common_c_888888);
            this.faceGifHelper.displayFaceInternal(System.currentTimeMillis() + "", this.messageTextView, message, getDefaultFaceHelper(FaceUtil.FaceType.DefaultFace), getGifFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
            this.messageTextView.setGravity(7);
            this.messageTextView.setTextColor(Color.parseColor("#888888"));
            this.messageTextView.setTextSize(15.0f);
        }
    }

    // Lazily creates one options object and reconfigures it on every call. DefaultFace gets 10 by
    // 10 dp, converted to pixels.
    private FaceUtil.FaceOptions getDefaultFaceHelper(FaceUtil.FaceType faceType) {
        if (this.defaultFaceHelper == null) {
            this.defaultFaceHelper = new FaceUtil.FaceOptions(false, true);
        }
        this.defaultFaceHelper.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultFace) {
            this.defaultFaceHelper.setFaceSize(DensityUtils.dpToPx(this.context, 10.0f), DensityUtils.dpToPx(this.context, 10.0f));
        }
        return this.defaultFaceHelper;
    }

    // Reuses one object lazily, like the default options, but passes the DefaultGifFace size of 27
    // by 27 without dp conversion.
    private FaceUtil.FaceOptions getGifFaceHelper(FaceUtil.FaceType faceType) {
        if (this.gifFaceHelper == null) {
            this.gifFaceHelper = new FaceUtil.FaceOptions(false);
        }
        this.gifFaceHelper.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            this.gifFaceHelper.setFaceSize(27, 27);
        }
        return this.gifFaceHelper;
    }

    // Plain-text counterpart of setMessageWithFaces, with the same grey color and 15 sp size but
    // centered through gravity 17.
    public void setMessageText(String message) {
        if (ensureMessageViews()) {
            this.messageTextView.setText(message);
            this.messageTextView.setGravity(17);
            this.messageTextView.setTextColor(Color.parseColor("#888888"));
            this.messageTextView.setTextSize(15.0f);
        }
    }

    // Keeps the window fully opaque and centered; applyAttributes comes from the base class.
    public void applyWindowLayout() {
        WindowManager.LayoutParams attributes = this.window.getAttributes();
        attributes.alpha = 1.0f;
        attributes.gravity = 17;
        applyAttributes(attributes);
    }

    public void setIconShown(boolean shown) {
        this.iconShown = shown;
        // When shown, the title is placed to the right of the icon. Passing 0 when hidden removes
        // that anchor, so the title moves back.
        if (shown) {
            ((RelativeLayout.LayoutParams) this.titleView.getLayoutParams()).addRule(1, R.id.control_customize_dialog_imgage);
            this.iconView.setVisibility(0);
            return;
        }
        ((RelativeLayout.LayoutParams) this.titleView.getLayoutParams()).addRule(1, 0);
        this.iconView.setVisibility(8);
    }

    public void setButtonsHidable(boolean hidable) {
        this.hideButtonsWhenEmpty = hidable;
    }

    // Unboxes the argument, so passing null throws.
    public void setEnabledFlag(Boolean enabled) {
        this.enabledFlag = enabled.booleanValue();
    }

    // Performs the same steps as show; neither the context nor the int argument is read.
    public void showDialog(Context context, int i) {
        setIconShown(false);
        // INVISIBLE rather than GONE keeps the bar's space, so the dialog height does not change
        // with the buttons.
        if (this.hideButtonsWhenEmpty) {
            LinearLayout linearLayout = this.okLayout;
            if (linearLayout == null || this.replyLayout == null || this.cancelLayout == null || this.buttonLayout == null) {
                this.buttonLayout.setVisibility(4);
            } else if (linearLayout.getVisibility() == 0 || this.replyLayout.getVisibility() == 0 || this.cancelLayout.getVisibility() == 0) {
                this.buttonLayout.setVisibility(0);
            } else {
                this.buttonLayout.setVisibility(4);
            }
        }
        // An exception from super.show is printed and swallowed, so the caller gets no sign that
        // the dialog did not appear.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Every cancel that reaches this method resets the dialog first, including back-press and
    // outside touch, which Dialog routes through cancel().
    @Override // android.app.Dialog
    public void cancel() {
        cancelDialog(true);
    }

    // Releases the face helper on every dismiss; onDismiss releases it again through the dismiss
    // listener set in onCreate.
    @Override // android.app.Dialog
    public void dismiss() {
        super.dismiss();
        releaseFaceHelper();
    }

    // With reset set to false, the button handler can cancel first and reset afterwards.
    public void cancelDialog(boolean reset) {
        if (reset) {
            resetState();
        }
        super.cancel();
    }

    // super.setContentView is needed because this class's overrides place views in contentLayout
    // instead of the window. The root is as wide as getContentWidth and wraps its content in
    // height. A Dialog keeps one dismiss listener, so a caller's setOnDismissListener would
    // replace this one.
    @Override // android.app.Dialog
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(this.rootView, new ViewGroup.LayoutParams(getContentWidth(), -2));
        setOnDismissListener(this);
    }

    public void onDismiss(DialogInterface dialogInterface) {
        Logger.d(TAG, "onDismiss");
        releaseFaceHelper();
    }

    // pickListener survives when interception is on, because the cancel wrapper still needs it
    // after cancel() has already reset the dialog. The dialog also becomes cancelable again, with
    // an empty title and a hidden icon.
    public void resetState() {
        if (!this.cancelInterceptEnabled) {
            this.pickListener = null;
        }
        setCancelable(true);
        setTitle((CharSequence) null);
        setIcon(DialogsIco.None);
    }

    // The id is resolved through DrawableUtils rather than through the dialog's context.
    @Override // android.app.Dialog
    public void setTitle(int resId) {
        if (this.rootView != null) {
            this.titleView.setText(DrawableUtils.getStringValue(resId));
        }
    }

    @Override // android.app.Dialog
    public void setContentView(View view) {
        // Views set this way get the same width as the dialog root.
        setContentView(view, new ViewGroup.LayoutParams(getContentWidth(), -2));
    }

    // Returns the first content child, or null when contentLayout is missing or empty.
    public View getContentChild() {
        if (this.contentLayout == null) {
            return null;
        }
        if (this.contentLayout.getChildCount() > 0) {
            return this.contentLayout.getChildAt(0);
        }
        return null;
    }

    // Example: if getScreenWidth returns 1080 and dpToPx(60) returns 180, the width is 900.
    public int getContentWidth() {
        return getScreenWidth() - dpToPx(60);
    }

    // Replaces everything in contentLayout, including the message and detail views.
    // ensureMessageViews recreates those on the next message call, because their parent no longer
    // matches. A null view just empties the area, and without a contentLayout nothing happens.
    @Override // android.app.Dialog
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        if (this.contentLayout != null) {
            if (this.contentLayout.getChildCount() > 0) {
                this.contentLayout.removeAllViews();
            }
            if (view != null) {
                if (layoutParams == null) {
                    this.contentLayout.addView(view);
                } else {
                    this.contentLayout.addView(view, layoutParams);
                }
            }
        }
    }

    // Stores the caller's listener and routes the Dialog's cancel callback through the shared
    // wrapper.
    @Override // android.app.Dialog, android.content.DialogInterface
    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.userCancelListener = onCancelListener;
        installCancelListener();
    }

    // null shows an empty title, which resetState relies on.
    @Override // android.app.Dialog
    public void setTitle(CharSequence charSequence) {
        if (this.rootView != null) {
            if (charSequence != null) {
                this.titleView.setText(charSequence.toString());
            } else {
                this.titleView.setText("");
            }
        }
    }

    // Hides the icon on every show, so setIconShown(true) only takes effect if it is called after
    // show. Then it decides whether the button bar is visible, as showDialog does.
    @Override // android.app.Dialog
    public void show() {
        setIconShown(false);
        if (this.hideButtonsWhenEmpty) {
            LinearLayout linearLayout = this.okLayout;
            if (linearLayout == null || this.replyLayout == null || this.cancelLayout == null || this.buttonLayout == null) {
                this.buttonLayout.setVisibility(4);
            } else if (linearLayout.getVisibility() == 0 || this.replyLayout.getVisibility() == 0 || this.cancelLayout.getVisibility() == 0) {
                this.buttonLayout.setVisibility(0);
            } else {
                this.buttonLayout.setVisibility(4);
            }
        }
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TextView getCancelButton() {
        return this.cancelButton;
    }

    public TextView getOkButton() {
        return this.okButton;
    }

    public String getTitleText() {
        return this.titleView.getText().toString();
    }

    // The argument is not read: the bottom image and the title row are always hidden and the
    // content background removed.
    public void hideHeader(boolean hide) {
        this.bottomImage.setVisibility(8);
        this.titleRowLayout.setVisibility(8);
        this.contentBox.setBackgroundDrawable(null);
    }

    // Uses gravity 7 and a color parsed from the string that DrawableUtils returns for
    // default_textcolor, replacing the color ensureMessageViews set.
    public void setDetailText(String text) {
        if (ensureMessageViews()) {
            this.detailTextView.setText(text);
            this.detailTextView.setGravity(7);
            this.detailTextView.setTextColor(Color.parseColor(DrawableUtils.getStringValue(R.color.default_textcolor)));
            this.detailTextView.setTextSize(15.0f);
        }
    }

    // The field is not cleared, so calling this twice, as dismiss followed by onDismiss does,
    // reaches the same helper again.
    public void releaseFaceHelper() {
        FaceGifHelper helper = this.faceGifHelper;
        if (helper != null) {
            helper.releaseAll();
            this.faceGifHelper.stopWorker();
        }
    }

    // Field initializers run before the constructor body, so this listener exists before
    // setDialogTypeWithListener can attach it. Clicks also close the dialog when no pickListener
    // is set.
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (CustomizeDialogs.this.pickListener != null) {
                // pickMade is set before onPick, so a cancel that the listener triggers is not
                // reported again as a pick.
                switch (view.getId()) {
                    case R.id.control_customize_dialog_button_cancel:
                        CustomizeDialogs.this.pickMade = true;
                        CustomizeDialogs.this.pickListener.onPick(DialogPick.cancel, CustomizeDialogs.this, null, null);
                        break;
                    case R.id.control_customize_dialog_button_ok_layout:
                    case R.id.control_customize_dialog_button_ok:
                        CustomizeDialogs.this.pickMade = true;
                        CustomizeDialogs.this.pickListener.onPick(DialogPick.ok, CustomizeDialogs.this, null, null);
                        break;
                    case R.id.control_customize_dialog_button_reply:
                        CustomizeDialogs.this.pickMade = true;
                        CustomizeDialogs.this.pickListener.onPick(DialogPick.retry, CustomizeDialogs.this, null, null);
                        break;
                }
            }
            // Cancel always closes the dialog, while other buttons close it only when
            // dismissOnClick is true. cancelDialog(false) cancels first, and resetState then
            // clears the title and icon, plus the listener unless interception is on.
            if (CustomizeDialogs.this.dismissOnClick || view.getId() == R.id.control_customize_dialog_button_cancel) {
                CustomizeDialogs.this.cancelDialog(false);
                CustomizeDialogs.this.resetState();
            }
        }
    };
}
