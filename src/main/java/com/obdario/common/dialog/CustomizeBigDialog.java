/*
 * A dialog that inflates a fixed layout holding a title, decorative top and bottom views and up to
 * three buttons: ok, cancel and retry. applyDialogType picks which buttons show, attaches one
 * shared click listener to them and sizes them through layoutButtons. A click reports a DialogPick
 * to the PickListener and then closes the dialog unless dismissOnButton is off. Body content goes
 * into contentLayout, either as a generated message TextView or as a caller's view through the
 * overridden setContentView, while onCreate places the root layout in the window through the
 * superclass. Cancels from back or outside go through one internal cancel listener that reads
 * keepCallback and buttonPressed, which the click path also sets, to either report a cancel pick
 * or forward to the caller's cancel listener.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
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

import com.obdario.common.util.DrawableUtils;

public class CustomizeBigDialog extends CustomizeDialogBase {
   public RelativeLayout rootView = null;
   public LinearLayout buttonContainer = null;
   public LinearLayout contentLayout = null;
   public TextView okButton = null;
   public TextView replyButton = null;
   public TextView cancelButton = null;
   public LinearLayout okLayout = null;
   public LinearLayout replyLayout = null;
   public LinearLayout cancelLayout = null;
   /**
    * Receives button picks; applyDialogType replaces it, and resetState clears it unless
    * keepCallback is set.
    */
   public CustomizeBigDialog.PickListener listener = null;
   public TextView titleView = null;
   /**
    * When true, show and showDialog make the button bar invisible if none of the three button
    * layouts is visible.
    */
   public boolean autoHideButtons = true;
   /**
    * When false, ok and retry clicks only report their pick and leave the dialog open.
    */
   public boolean dismissOnButton = true;
   public TextView messageView = null;
   /**
    * Keeps the listener through resetState and lets the internal cancel listener report back or
    * outside cancels as a cancel pick.
    */
   public boolean keepCallback = false;
   public DialogInterface.OnCancelListener cancelListener = null;
   /**
    * Created once by installCancelListener and registered as the dialog's only real cancel
    * listener.
    */
   public DialogInterface.OnCancelListener internalCancelListener = null;
   public ImageView imageView = null;
   /**
    * Marks that the current close came from a button, so the internal cancel listener does not
    * report a second cancel pick.
    */
   public boolean buttonPressed = false;
   public RelativeLayout topView = null;
   public LinearLayout dialogLayout;
   public LinearLayout bottomLayout;
   public ImageView bottomImage;
   public TextView extraText;
   public boolean autoDismiss = true;
   public Context context;
   /**
    * Shared by the ok and cancel buttons, their layouts, and the retry button; retry's layout gets
    * no listener.
    */
   public View.OnClickListener clickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
         // With no listener no pick is reported, but the close rule below still applies.
         if (CustomizeBigDialog.this.listener != null) {
            switch (v.getId()) {
               case R.id.control_customize_dialog_button_cancel:
               case R.id.control_customize_dialog_button_cancel_layout:
                  // Set before any close starts, so the internal cancel listener can tell a button
                  // close from a back or outside cancel.
                  CustomizeBigDialog.this.buttonPressed = true;
                  CustomizeBigDialog.this.listener.onPick(CustomzieHelp.DialogPick.cancel, CustomizeBigDialog.this, (Object)null, (Object)null);
                  break;
               case R.id.control_customize_dialog_button_ok:
               case R.id.control_customize_dialog_button_ok_layout:
                  CustomizeBigDialog.this.buttonPressed = true;
                  CustomizeBigDialog.this.listener.onPick(CustomzieHelp.DialogPick.ok, CustomizeBigDialog.this, (Object)null, (Object)null);
                  break;
               case R.id.control_customize_dialog_button_reply:
                  CustomizeBigDialog.this.buttonPressed = true;
                  CustomizeBigDialog.this.listener.onPick(CustomzieHelp.DialogPick.retry, CustomizeBigDialog.this, (Object)null, (Object)null);
               default:
            }
         }

         // the cancel button always closes the dialog
         if (CustomizeBigDialog.this.dismissOnButton || v.getId() == R.id.control_customize_dialog_button_cancel) {
            // Passes false so the state is not reset before super.cancel; resetState runs right
            // after instead.
            CustomizeBigDialog.this.cancelDialog(false);
            CustomizeBigDialog.this.resetState();
         }

      }
   };

   public CustomizeBigDialog(Context context) {
      super(context, R.style.mydialog);
      this.context = context;
      this.window = this.getWindow();
      // rootView is always null here, so this only skips inflating when context is null, and every
      // view field then stays null.
      if (this.rootView == null && this.context != null) {
         this.rootView = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.control__big_customize_dialogs, (ViewGroup)null);
         this.topView = (RelativeLayout)this.rootView.findViewById(R.id.control_customize_dialog_view_top);
         this.bottomImage = (ImageView)this.rootView.findViewById(R.id.control_customize_dialog_view_buttom_image);
         this.dialogLayout = (LinearLayout)this.rootView.findViewById(R.id.control_customize_dialog_layout);
         this.okButton = (TextView)this.rootView.findViewById(R.id.control_customize_dialog_button_ok);
         this.replyButton = (TextView)this.rootView.findViewById(R.id.control_customize_dialog_button_reply);
         this.cancelButton = (TextView)this.rootView.findViewById(R.id.control_customize_dialog_button_cancel);
         this.okLayout = (LinearLayout)this.rootView.findViewById(R.id.control_customize_dialog_button_ok_layout);
         this.replyLayout = (LinearLayout)this.rootView.findViewById(R.id.control_customize_dialog_button_reply_layout);
         this.cancelLayout = (LinearLayout)this.rootView.findViewById(R.id.control_customize_dialog_button_cancel_layout);
         this.buttonContainer = (LinearLayout)this.rootView.findViewById(R.id.control_customize_dialog_view_button);
         this.titleView = (TextView)this.rootView.findViewById(R.id.control_customize_dialog_title);
      }

      // Makes the window opaque and centred before the dialog is first shown.
      this.applyWindowParams();
   }

   /**
    * Does nothing while imageView is null.
    */
   public void setImageVisible(boolean visible) {
      if (this.imageView != null) {
         if (visible) {
            this.imageView.setVisibility(View.VISIBLE);
         } else {
            this.imageView.setVisibility(View.GONE);
         }
      }

   }

   /**
    * Replaces only the stored reference; click listeners go to whichever button is stored when
    * applyDialogType runs.
    */
   public void setCancelButton(TextView cancelButton) {
      this.cancelButton = cancelButton;
   }

   public void setOkButton(TextView okButton) {
      this.okButton = okButton;
   }

   public void setOkLayoutBackground(int resId) {
      this.okLayout.setBackgroundResource(resId);
   }

   public TextView getCancelButton() {
      return this.cancelButton;
   }

   /**
    * Passing false shows the top and bottom views again but does not restore the bottom layout's
    * background.
    */
   public void hideDecorations(boolean hide) {
      this.bottomImage.setVisibility(hide ? View.GONE : View.VISIBLE);
      this.topView.setVisibility(hide ? View.GONE : View.VISIBLE);
      if (hide) {
         this.bottomLayout.setBackgroundDrawable(null);
      }
   }

   public TextView getOkButton() {
      return this.okButton;
   }

   public String getTitleText() {
      return this.titleView.getText().toString();
   }

   /**
    * Only the cancel layout and button are made unclickable; the ok and retry buttons stay
    * clickable.
    */
   public void disableButtons(Boolean bool) {
      this.cancelLayout.setClickable(false);
      this.cancelButton.setClickable(false);
   }

   public void disableCancelLayout() {
      this.cancelLayout.setClickable(false);
   }

   public void highlightOkButton() {
      this.okButton.setTextColor(Color.parseColor("#3877ff"));
   }

   /**
    * Visibility is read from the buttons themselves, and for a single button also from their layouts. Counts other than 1,
    * 2 and 3 change nothing.
    */
   public void layoutButtons(int count) {
      LinearLayout.LayoutParams par = null;
      if (count != 1) {
         // With two buttons each visible one gets zero margins and weight 0, so it sizes to its
         // own width rather than sharing the row.
         if (count == 2) {
            int ok_visible;
            if (this.okButton.getVisibility() == View.VISIBLE) {
               ok_visible = 1;
               par = (LinearLayout.LayoutParams)this.okButton.getLayoutParams();
               this.resetButtonParams(par);
               par.weight = 0.0F;
            } else {
               ok_visible = 0;
               par = null;
            }

            if (this.replyButton.getVisibility() == View.VISIBLE) {
               par = (LinearLayout.LayoutParams)this.replyButton.getLayoutParams();
               this.resetButtonParams(par);
               par.weight = 0.0F;
               // Retry without ok, which applyDialogType never produces, gets a 5 dp gap on its
               // right before the next button.
               if (ok_visible == 0) {
                  par.rightMargin = this.dpToPx(5);
               } else {
                  par.rightMargin = 0;
                  par.leftMargin = 0;
               }
            }

            if (this.cancelButton.getVisibility() == View.VISIBLE) {
               par = (LinearLayout.LayoutParams)this.cancelButton.getLayoutParams();
               this.resetButtonParams(par);
               par.weight = 0.0F;
               if (ok_visible != 0) {
                  par.rightMargin = 0;
                  par.leftMargin = 0;
               }
            }
         } else if (count == 3) {
            // With three buttons each gets weight 1 and width MATCH_PARENT (-1).
            LinearLayout.LayoutParams ok_par = (LinearLayout.LayoutParams)this.okButton.getLayoutParams();
            this.resetButtonParams(ok_par);
            ok_par.width = -1;
            LinearLayout.LayoutParams cancel_par = (LinearLayout.LayoutParams)this.cancelButton.getLayoutParams();
            this.resetButtonParams(cancel_par);
            cancel_par.width = -1;
            LinearLayout.LayoutParams reply_par = (LinearLayout.LayoutParams)this.replyButton.getLayoutParams();
            this.resetButtonParams(reply_par);
            reply_par.width = -1;
         }
      } else {
         // Checked in ok, retry, cancel order, so the last visible one wins; type cancel leaves
         // only the cancel layout visible, so cancel is picked.
         LinearLayout.LayoutParams ok_par = null;
         if (this.okButton.getVisibility() == View.VISIBLE && this.okLayout.getVisibility() == View.VISIBLE) {
            ok_par = (LinearLayout.LayoutParams)this.okButton.getLayoutParams();
         }

         if (this.replyButton.getVisibility() == View.VISIBLE && this.replyLayout.getVisibility() == View.VISIBLE) {
            ok_par = (LinearLayout.LayoutParams)this.replyButton.getLayoutParams();
         }

         if (this.cancelButton.getVisibility() == View.VISIBLE && this.cancelLayout.getVisibility() == View.VISIBLE) {
            ok_par = (LinearLayout.LayoutParams)this.cancelButton.getLayoutParams();
         }

         if (ok_par != null) {
            this.resetButtonParams(ok_par);
            ok_par.weight = 0.0F;
            // The single button gets a fixed 186 dp width with weight 0.
            ok_par.width = this.dpToPx(186);
         }
      }

   }

   /**
    * Callers that want a fixed width set weight back to 0 afterwards.
    */
   public void resetButtonParams(LinearLayout.LayoutParams par) {
      par.leftMargin = 0;
      par.rightMargin = 0;
      par.weight = 1.0F;
   }

   public void setDialogType(CustomzieHelp.DialogType type) {
      this.applyDialogType(type, (CustomizeBigDialog.PickListener) null);
   }

   public void setDismissOnButton(boolean dismiss) {
      this.dismissOnButton = dismiss;
   }

   /**
    * Every call hides all three layouts, clears buttonPressed and installs the given listener
    * (null from setDialogType), then shows the buttons the type asks for.
    */
   public void applyDialogType(CustomzieHelp.DialogType type, CustomizeBigDialog.PickListener l) {
      if (this.rootView != null) {
         this.buttonPressed = false;
         this.listener = l;
         int buttons_count = 0;
         this.okLayout.setVisibility(View.GONE);
         this.cancelLayout.setVisibility(View.GONE);
         this.replyLayout.setVisibility(View.GONE);
         // Counts add up per case: ok_cancel_retry gives 3, ok_cancel gives 2, ok or cancel alone
         // gives 1, and None leaves every button hidden.
         if (type != CustomzieHelp.DialogType.None) {
            switch (type) {
               case ok_cancel_retry:
               case ok_cancel:
               case ok:
                  this.okLayout.setVisibility(View.VISIBLE);
                  this.okLayout.setOnClickListener(this.clickListener);
                  this.okButton.setOnClickListener(this.clickListener);
                  ++buttons_count;
            }

            switch (type) {
               case ok_cancel_retry:
               case ok_cancel:
               case cancel:
                  this.cancelLayout.setVisibility(View.VISIBLE);
                  ++buttons_count;
                  this.cancelLayout.setOnClickListener(this.clickListener);
                  this.cancelButton.setOnClickListener(this.clickListener);
            }

            if (type == CustomzieHelp.DialogType.ok_cancel_retry) {
               this.replyLayout.setVisibility(View.VISIBLE);
               this.replyButton.setOnClickListener(this.clickListener);
               ++buttons_count;
            }

            // layoutButtons is skipped when no button was shown, so earlier button sizes stay as
            // they were.
            if (buttons_count > 0) {
               this.layoutButtons(buttons_count);
            }

         }
      }
   }

   /**
    * An id of 0 or less leaves that button's text unchanged, because the null text is skipped in
    * setButtonTexts.
    */
   public void setButtonTextRes(int okButtonTextResID, int cancelButtonTextResID, int replyButtonTextResID) {
      String okText = null;
      if (okButtonTextResID > 0) {
         okText = this.context.getResources().getString(okButtonTextResID);
      }

      String cancelText = null;
      if (cancelButtonTextResID > 0) {
         cancelText = this.context.getResources().getString(cancelButtonTextResID);
      }

      String replyText = null;
      if (replyButtonTextResID > 0) {
         replyText = this.context.getResources().getString(replyButtonTextResID);
      }

      this.setButtonTexts(okText, cancelText, replyText);
   }

   public void setButtonTexts(String okText, String cancelText, String replyText) {
      if (okText != null) {
         this.okButton.setText(okText);
      }

      if (cancelText != null) {
         this.cancelButton.setText(cancelText);
      }

      if (replyText != null) {
         this.replyButton.setText(replyText);
      }

   }

   /**
    * Returns false and does nothing while contentLayout is null; otherwise guarantees a plain
    * TextView child of contentLayout is ready to take text.
    */
   private boolean ensureMessageView() {
      if (this.contentLayout == null) {
         return false;
      } else {
         // Rebuilds when there is no view, the view is a TextView subclass, or it has been
         // detached, for example after setContentView replaced it; any caller view is removed
         // first.
         if (this.messageView == null || this.messageView.getClass() != TextView.class || this.messageView.getParent() != this.contentLayout) {
            if (this.contentLayout.getChildCount() > 0) {
               this.contentLayout.removeAllViews();
            }

            this.messageView = new TextView(this.context);
            // scrollbars drawn outside the padding, overlaying the content
            this.messageView.setScrollBarStyle(33554432);
            this.messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
            this.messageView.setTextSize(17.0F);
            this.messageView.setMaxEms(10);
            // Extra line spacing grows with screen width: 1080 gives 2.5, 720 gives 1.5 and 320
            // gives 1.2, each with a 1.2 multiplier.
            if (this.getScreenWidth() >= 800) {
               this.messageView.setLineSpacing(2.5F, 1.2F);
            } else if (this.getScreenWidth() >= 480) {
               this.messageView.setLineSpacing(1.5F, 1.2F);
            } else {
               this.messageView.setLineSpacing(1.2F, 1.2F);
            }

            this.messageView.setPadding(1, 0, 1, 0);
            this.contentLayout.addView(this.messageView, new android.view.ViewGroup.LayoutParams(-2, -2));
         }

         // Colour and visibility are reset on every call, even when the existing view is reused.
         this.messageView.setTextColor(this.context.getResources().getColor(R.color.dial_message_default_color));
         this.messageView.setVisibility(View.VISIBLE);
         return true;
      }
   }

   /**
    * The cast expects contentLayout's parent to be a LinearLayout.
    */
   public void clearContentPadding() {
      this.contentLayout.setPadding(0, 0, 0, 0);
      LinearLayout.LayoutParams par = (LinearLayout.LayoutParams)this.contentLayout.getLayoutParams();
      par.setMargins(0, 0, 0, 0);
   }

   public void setMessage(SpannableString message) {
      if (this.ensureMessageView()) {
         this.messageView.setText(message);
      }

   }

   public void setMessageText(String message) {
      if (this.ensureMessageView()) {
         this.messageView.setText(message);
         // Gravity 17 is CENTER; setMessage does not set gravity, so a reused view keeps whatever
         // an earlier call set.
         this.messageView.setGravity(17);
      }

   }

   /**
    * Turning keep on installs the internal cancel listener if setOnCancelListener has not already
    * done so.
    */
   public void setKeepCallback(boolean keep) {
      this.keepCallback = keep;
      if (keep && this.internalCancelListener == null) {
         this.installCancelListener();
      }

   }

   public void applyWindowParams() {
      WindowManager.LayoutParams lp = this.window.getAttributes();
      lp.alpha = 1.0F;
      lp.gravity = 17;
      this.setWindowAttributes(lp);
   }

   public void setAutoHideButtons(boolean hide) {
      this.autoHideButtons = hide;
   }

   public void setAutoDismiss(Boolean autoDismiss) {
      this.autoDismiss = autoDismiss;
   }

   /**
    * Uses the same button bar rule and error handling as show.
    */
   public void showDialog(Context context, int type) {
      if (this.autoHideButtons) {
         if (this.okLayout != null && this.replyLayout != null && this.cancelLayout != null && this.buttonContainer != null) {
            if (this.okLayout.getVisibility() != View.VISIBLE && this.replyLayout.getVisibility() != View.VISIBLE && this.cancelLayout.getVisibility() != View.VISIBLE) {
               this.buttonContainer.setVisibility(View.INVISIBLE);
            } else {
               this.buttonContainer.setVisibility(View.VISIBLE);
            }
         } else {
            this.buttonContainer.setVisibility(View.INVISIBLE);
         }
      }

      // Any exception from showing is printed and swallowed, so callers cannot tell whether the
      // dialog appeared.
      try {
         CustomizeBigDialog.super.show();
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }

   /**
    * External cancels reset the state before closing, unlike the button path, which resets after.
    */
   @Override
   public void cancel() {
      this.cancelDialog(true);
   }

   public void cancelDialog(boolean reset) {
      if (reset) {
         this.resetState();
      }

      super.cancel();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      CustomizeBigDialog.super.onCreate(savedInstanceState);
      // Goes through the superclass because this class's own setContentView fills contentLayout
      // instead of the window; the root takes getDialogWidth and wraps its height.
      CustomizeBigDialog.super.setContentView(this.rootView, new android.view.ViewGroup.LayoutParams(this.getDialogWidth(), -2));
   }

   /**
    * Called after each close; it also makes the dialog cancelable again and clears the title to an
    * empty string.
    */
   public void resetState() {
      if (!this.keepCallback) {
         this.listener = null;
      }

      this.setCancelable(true);
      this.setTitle((CharSequence) null);
   }

   /**
    * Returns only the first child, which is the message view once ensureMessageView has run.
    */
   public View getContentView() {
      if (this.contentLayout == null) {
         return null;
      } else {
         return this.contentLayout.getChildCount() > 0 ? this.contentLayout.getChildAt(0) : null;
      }
   }

   /**
    * Screen width less 60 dp; also used as the width for views passed to the one-argument
    * setContentView.
    */
   public int getDialogWidth() {
      return this.getScreenWidth() - this.dpToPx(60);
   }

   /**
    * Replaces whatever contentLayout holds; a null view just empties it, and nothing happens while
    * contentLayout is null.
    */
   @Override
   public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
      if (this.contentLayout == null) {
         return;
      }

      if (this.contentLayout.getChildCount() > 0) {
         this.contentLayout.removeAllViews();
      }

      if (view != null) {
         if (params == null) {
            this.contentLayout.addView(view);
         } else {
            this.contentLayout.addView(view, params);
         }
      }

   }

   @Override
   public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
      this.cancelListener = listener;
      this.installCancelListener();
   }

   @Override
   public void setTitle(CharSequence title) {
      // The title view exists only when the layout was inflated, hence the rootView check.
      if (this.rootView != null) {
         if (title != null) {
            this.titleView.setText(title.toString());
         } else {
            this.titleView.setText("");
         }
      }

   }

   @Override
   public void setTitle(int titleId) {
      if (this.rootView != null) {
         this.titleView.setText(DrawableUtils.getString(titleId));
      }

   }

   @Override
   public void show() {
      if (this.autoHideButtons) {
         if (this.okLayout != null && this.replyLayout != null && this.cancelLayout != null && this.buttonContainer != null) {
            if (this.okLayout.getVisibility() != View.VISIBLE && this.replyLayout.getVisibility() != View.VISIBLE && this.cancelLayout.getVisibility() != View.VISIBLE) {
               this.buttonContainer.setVisibility(View.INVISIBLE);
            } else {
               this.buttonContainer.setVisibility(View.VISIBLE);
            }
         } else {
            this.buttonContainer.setVisibility(View.INVISIBLE);
         }
      }

      try {
         CustomizeBigDialog.super.show();
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }

   @Override
   public void setContentView(View view) {
      this.setContentView(view, new android.view.ViewGroup.LayoutParams(this.getDialogWidth(), -2));
   }

   /**
    * Installed at most once; later calls only change the stored fields it reads.
    */
   public void installCancelListener() {
      if (this.internalCancelListener == null) {
         this.internalCancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
               // report a back/outside cancel to the pick listener unless a button already handled it
               if (CustomizeBigDialog.this.keepCallback && CustomizeBigDialog.this.listener != null && !CustomizeBigDialog.this.buttonPressed) {
                  CustomizeBigDialog.this.listener.onPick(CustomzieHelp.DialogPick.cancel, CustomizeBigDialog.this, (Object) null, (Object) null);
               } else if (CustomizeBigDialog.this.cancelListener != null) {
                  CustomizeBigDialog.this.cancelListener.onCancel(dialog);
               }
               // Cleared after every cancel so the next close is judged on its own.
               CustomizeBigDialog.this.buttonPressed = false;

            }
         };
         // The superclass setter is used because the overridden one would store this wrapper as
         // the caller's listener.
         CustomizeBigDialog.super.setOnCancelListener(this.internalCancelListener);
      }

   }

   /**
    * Ok stays disabled until the timer finishes, which restores the plain ok text.
    */
   public void startCountdown(long time) {
      (new CustomizeBigDialog.OkCountdownTimer(time, 1000L)).start();
      this.okButton.setEnabled(false);
   }

   public class OkCountdownTimer extends CountDownTimer {
      public OkCountdownTimer(long millisInFuture, long countDownInterval) {
         super(millisInFuture, countDownInterval);
      }

      @Override
      public void onFinish() {
         CustomizeBigDialog.this.okButton.setEnabled(true);
         CustomizeBigDialog.this.okButton.setText(CustomizeBigDialog.this.context.getResources().getString(R.string.dialog_ok));
      }

      @Override
      public void onTick(long millisUntilFinished) {
         // Integer division truncates, so 4999 ms left shows "(4)".
         CustomizeBigDialog.this.okButton.setText(CustomizeBigDialog.this.context.getResources().getString(R.string.dialog_ok) + "(" + millisUntilFinished / 1000L + ")");
      }
   }

   /**
    * All picks sent from this class pass null for both data and extra.
    */
   public interface PickListener {
      void onPick(CustomzieHelp.DialogPick pick, CustomizeBigDialog dialog, Object data, Object extra);
   }
}
