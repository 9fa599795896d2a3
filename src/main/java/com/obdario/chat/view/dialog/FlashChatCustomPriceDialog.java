/*
 * Shows a bottom-anchored sheet where the user types a gold-coin price, checks it against the
 * popup bean's minimum and maximum, and hands the accepted value to a ConfirmListener. bindPopup
 * fills the views from a CustomPopupBean and has to run before confirm does anything, since
 * onConfirmClick returns early without a bean. The soft keyboard drives closing: onCreate opens it
 * after a short delay and installs a watcher that dismisses the dialog when the keyboard goes
 * down. The watcher skips that dismissal when the confirmTouched, dismissedByUser or dismissing
 * flags say the change came from the dialog's own flow. show and dismiss switch
 * ChatModuleManager's active state on and off in pairs.
 */
package com.obdario.chat.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.InputMethodUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyBoardChangeWatcher;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.model.bean.FlashChatPopupBean;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;

import tech.sud.gip.SudGIPWrapper.R;

public class FlashChatCustomPriceDialog extends BaseDialog {
    private String confirmText;
    private TextView confirmButton;
    private DismissListener dismissListener;
    /**
     * Set only by dismissAsCancel; it makes dismiss skip the DismissListener and stops the
     * keyboard watcher from closing the dialog.
     */
    private boolean dismissedByUser;
    /**
     * Set at the start of dismiss and not cleared anywhere in this class, so every later dismiss
     * call, including the watcher's, returns at once.
     */
    private boolean dismissing;
    private TextView titleView;
    private EditText priceInput;
    private TextView placeholderView;
    private TextView bottomDescView;
    private ViewGroup confirmContainer;
    private ViewGroup rootContainer;
    private ImageView titleIcon;
    private ImageView bottomIcon;
    private FlashChatPopupBean.CustomPopupBean popupBean;
    private KeyBoardChangeWatcher keyboardWatcher;
    /**
     * Becomes true once the watcher has seen the keyboard open since setup, and a keyboard-hidden
     * event only closes the dialog after that, so the hidden state before the delayed open does
     * not dismiss it.
     */
    private boolean keyboardVisible;
    /**
     * True while a keyboard change is expected from the dialog's own actions (touching confirm,
     * hideInput, showInput, a passed validation); each rejected confirm resets it to false so
     * closing the keyboard afterwards dismisses again.
     */
    private boolean confirmTouched;
    private ConfirmListener confirmListener;

    public interface DismissListener {
        void onDismiss();
    }

    public interface ConfirmListener {
        void onConfirm(String priceText);
    }

    /**
     * Views are built here, before show, so bindPopup and the setters can run first; a touch
     * outside cancels the dialog, and a cancel on an Android dialog goes through the overridden
     * dismiss.
     */
    public FlashChatCustomPriceDialog(@NonNull Context context) {
        super(context, 2131952267);
        this.context = context;
        if (window != null) {
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
            this.window.setWindowAnimations(2131952296);
            this.window.setGravity(Gravity.BOTTOM);
        }
        setCanceledOnTouchOutside(true);
        contentView = LayoutInflater.from(context).inflate(2131493702, null);
        initViews();
    }

    private void initViews() {
        titleIcon = contentView.findViewById(R.id.titleIcon);
        titleView = contentView.findViewById(R.id.tv_title);
        priceInput = contentView.findViewById(R.id.priceInput);
        placeholderView = contentView.findViewById(R.id.placeholderView);
        bottomIcon = contentView.findViewById(R.id.bottomIcon);
        bottomDescView = contentView.findViewById(R.id.bottomDescView);
        confirmButton = contentView.findViewById(R.id.confirmButton);
        confirmContainer = contentView.findViewById(R.id.confirmContainer);
        rootContainer = contentView.findViewById(R.id.rootContainer);

        // The field holds at most eight characters, so a digit-only entry stays at or below
        // 99999999, well inside long range, before the max check.
        InputFilter lengthFilter = new InputFilter.LengthFilter(8);
        priceInput.setFilters(new InputFilter[]{lengthFilter});
        priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-run on every edit so the size follows the empty or filled state.
                updateInputTextSize();
            }
        });
        // Applied once here because the watcher only fires on later edits.
        updateInputTextSize();

        // Marks a press on the confirm area so the keyboard closing does not dismiss the dialog
        confirmContainer.setOnTouchListener((v, event) -> {
            // Only ACTION_DOWN sets the flag, before the keyboard can react to the tap; returning
            // false leaves the click listener to fire on release.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                confirmTouched = true;
            }
            return false;
        });
        confirmContainer.setOnClickListener(v -> onConfirmClick());
    }

    private void updateInputTextSize() {
        if (priceInput == null) {
            return;
        }
        boolean hasInput = priceInput.getText() != null && priceInput.getText().length() > 0;
        // An empty field shows the hint at 14dp, and any typed character switches the size to
        // 20dp.
        priceInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, hasInput ? 20f : 14f);
    }

    private void setupKeyboardWatcher() {
        // Reset on each setup so a keyboard-open from an earlier showing does not count.
        keyboardVisible = false;
        // An Activity context gives the watcher the activity, otherwise it falls back to the
        // dialog window; with neither, no watcher is installed and the keyboard never closes the
        // dialog.
        if (context instanceof Activity) {
            keyboardWatcher = new KeyBoardChangeWatcher((Activity) context);
        } else if (window != null) {
            keyboardWatcher = new KeyBoardChangeWatcher(window);
        } else {
            return;
        }
        keyboardWatcher.setListener((visible, keyboardHeight) -> {
            if (visible) {
                keyboardVisible = true;
                return;
            }
            // The keyboard was closed by the user after being shown: close the dialog too
            if (!confirmTouched && !dismissedByUser && !dismissing && keyboardVisible && isShowing()) {
                dismiss();
            }
        });
    }

    private void removeKeyboardWatcher() {
        if (keyboardWatcher != null) {
            // Removed before dismiss hides the keyboard, so that hide cannot feed back into the
            // listener.
            keyboardWatcher.removeListener();
            keyboardWatcher = null;
        }
    }

    private void onConfirmClick() {
        // Without a bound popup there are no limits or messages, so the tap is ignored.
        if (popupBean == null) {
            return;
        }
        // The trimmed text is what gets checked; a blank-only entry counts as empty and shows the
        // bean's empty toast or a built-in fallback.
        String gold = priceInput.getText() == null ? "" : priceInput.getText().toString().trim();
        if (StringUtils2.isEmpty(gold)) {
            // Clearing the flag lets the user close the keyboard afterwards to dismiss, since no
            // price was accepted.
            confirmTouched = false;
            String toast = popupBean.getEmpty_toast();
            ToastUtils.show(StringUtils2.isNotEmpty(toast) ? toast : "请输入金币数量");
            return;
        }
        // Example: with min_price "10", an empty max_price and input "0050", value 50 is not below
        // 10 and not above the 9999 default, so the listener receives "50"; input "5" empties the
        // field and shows the minimum toast.
        long value = StringUtil2.parseLongOrZero(gold);
        long min = StringUtil2.parseLongOrZero(popupBean.getMin_price());
        // A minimum of zero or less turns the lower bound off; a value below a set minimum also
        // empties the field.
        if (min > 0L && value < min) {
            confirmTouched = false;
            priceInput.setText("");
            String toast = popupBean.getMin_toast();
            ToastUtils.show(StringUtils2.isNotEmpty(toast) ? toast : "金币数不可低于" + min + "哟~");
            return;
        }
        // Without a configured maximum, 9999 is the upper limit
        long max = StringUtil2.parseLongOrZero(popupBean.getMax_price());
        // The maximum case leaves the typed text in place, unlike the minimum case.
        if (value > (max > 0L ? max : 9999L)) {
            confirmTouched = false;
            String toast = popupBean.getMax_toast();
            ToastUtils.show(StringUtils2.isNotEmpty(toast) ? toast : "当前输入数字过大，请重试");
            return;
        }
        // Kept true after success so the caller's follow-up keyboard changes do not close the
        // dialog on their own.
        confirmTouched = true;
        // The listener gets the parsed number, not the raw text, so leading zeros are dropped.
        String price = String.valueOf(value);
        if (confirmListener != null) {
            confirmListener.onConfirm(price);
        }
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Closes without firing the DismissListener, because dismiss reads notifyDismiss from
     * dismissedByUser.
     */
    public void dismissAsCancel() {
        dismissedByUser = true;
        dismiss();
    }

    public void hideInput() {
        // Set first so the watcher ignores the keyboard going down.
        confirmTouched = true;
        try {
            // Failures while hiding the keyboard are only logged.
            InputMethodUtils.hideSoftInput(context, priceInput);
        } catch (Exception e) {
            Logger.error(e.getLocalizedMessage());
        }
    }

    public void showInput() {
        // Does nothing once the dialog is hidden, so a late restore cannot reopen the keyboard.
        if (!isShowing() || priceInput == null) {
            return;
        }
        confirmTouched = true;
        priceInput.requestFocus();
        // Posted so the focus request settles before the keyboard is asked for.
        priceInput.post(() -> InputMethodUtils.showSoftInput2(context, priceInput));
    }

    @Override
    public void dismiss() {
        // Guards re-entry: hiding the keyboard or a cancel can route back here while the first
        // call is still running.
        if (dismissing) {
            return;
        }
        dismissing = true;
        boolean notifyDismiss = !dismissedByUser;
        try {
            removeKeyboardWatcher();
            if (rootContainer != null) {
                rootContainer.setVisibility(View.GONE);
            }
            InputMethodUtils.hideSoftInput(context, priceInput);
        } catch (Exception e) {
            Logger.error(e.getLocalizedMessage());
        }
        // Runs even if the cleanup above threw, which keeps it paired with setActive(true) in
        // show.
        ChatModuleManager.getInstance().setActive(false);
        super.dismiss();
        // The listener runs after the window is gone, and only for dismissals not started by
        // dismissAsCancel.
        if (notifyDismiss && dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void show() {
        ChatModuleManager.getInstance().setActive(true);
        super.show();
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void bindPopup(FlashChatPopupBean.CustomPopupBean customPopupBean) {
        // A null popup closes the dialog instead of leaving stale content.
        if (customPopupBean == null) {
            dismiss();
            return;
        }
        this.popupBean = customPopupBean;
        if (StringUtils2.isNotEmpty(customPopupBean.getTitle())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(customPopupBean.getTitle());
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(customPopupBean.getTitle_icon())) {
            titleIcon.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayImage(context, customPopupBean.getTitle_icon(), titleIcon);
        } else {
            titleIcon.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(customPopupBean.getDefault_text())) {
            // The hint and placeholder keep their previous text when the bean leaves them empty,
            // unlike the price, which is cleared.
            priceInput.setHint(customPopupBean.getDefault_text());
        }
        if (StringUtils2.isNotEmpty(customPopupBean.getPlaceholder())) {
            placeholderView.setText(customPopupBean.getPlaceholder());
        }
        if (StringUtils2.isNotEmpty(customPopupBean.getDefault_price())) {
            priceInput.setText(customPopupBean.getDefault_price());
            // The cursor goes to the end so typing appends to the default price.
            priceInput.setSelection(priceInput.getText().length());
        } else {
            priceInput.setText("");
        }
        updateInputTextSize();
        if (StringUtils2.isNotEmpty(customPopupBean.getBottom_desc())) {
            bottomDescView.setVisibility(View.VISIBLE);
            bottomDescView.setText(customPopupBean.getBottom_desc());
        } else {
            bottomDescView.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(customPopupBean.getBottom_desc_icon())) {
            bottomIcon.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayImage(context, customPopupBean.getBottom_desc_icon(), bottomIcon);
        } else {
            bottomIcon.setVisibility(View.GONE);
        }
        // Text from setConfirmText wins over the bean's confirm_button_text; with neither, the
        // button keeps its current text.
        if (StringUtils2.isNotEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        } else if (StringUtils2.isNotEmpty(customPopupBean.getConfirm_button_text())) {
            confirmButton.setText(customPopupBean.getConfirm_button_text());
        }
    }

    public void setConfirmText(String str) {
        this.confirmText = str;
        // Applied now if the button exists; bindPopup also reapplies the stored text, so a later
        // bind does not overwrite it with the bean's text.
        if (confirmButton != null && StringUtils2.isNotEmpty(str)) {
            confirmButton.setText(str);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), -2));
        // The keyboard watcher is installed when the dialog is created, so it only listens once
        // the dialog window exists.
        setupKeyboardWatcher();
        // The delay lets the window attach before the keyboard is requested; the keyboard-open
        // event that follows is what sets keyboardVisible.
        this.priceInput.postDelayed(() -> InputMethodUtils.showSoftInput2(context, this.priceInput), 200L);
    }

    /** The close listener (FlashChatIndexActivity); null clears it. */
    public void setOnCloseListener(DismissListener listener) {
        setDismissListener(listener);
    }

    /** The custom price popup to show. */
    public void setPopupData(FlashChatPopupBean.CustomPopupBean customPopupBean) {
        bindPopup(customPopupBean);
    }

    /** The confirm button's text. */
    public void setButtonText(String text) {
        setConfirmText(text);
    }

    /** Hears the confirmed price (the parsed value as a string). */
    public void setOnPriceConfirmListener(ConfirmListener listener) {
        setConfirmListener(listener);
    }

    /** The price was handed to the purchase: the keyboard goes down while the purchase is confirmed. */
    public void onPriceSubmitted() {
        hideInput();
    }

    /** The purchase was confirmed: the dialog closes without telling the close listener. */
    public void onPurchaseConfirmed() {
        dismissAsCancel();
    }

    /** The purchase was cancelled: the input is opened again for another price. */
    public void restoreAfterCancel() {
        showInput();
    }
}
