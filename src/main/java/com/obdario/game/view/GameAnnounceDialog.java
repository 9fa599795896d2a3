/*
 * Shows a modal announcement built from a SudPlayPopupBean: a title, content text, two buttons and
 * an optional checkbox row backed by an unpopup section. The constructor inflates the layout,
 * binds the views through initView, sizes the window and applies grayscale and text styling.
 * showAnnounce then fills every view from the bean and shows the dialog. In onClick, confirm saves
 * a per-user preference when the box is checked, or stays open with a toast when it is unchecked.
 * Otherwise both buttons dismiss the dialog and then notify the optional Listener.
 */
package com.obdario.game.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.GrayscaleModeManager;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.game.model.SudPlayPopupBean;

public class GameAnnounceDialog extends Dialog implements View.OnClickListener {
    private TextView rightButton;
    private TextView leftButton;
    private TextView contentText;
    private TextView titleText;
    private ImageView topBgImage;
    private Listener listener;
    private Window window;
    private View unpopupLayout;
    private ImageView unpopupCheckImage;
    private TextView unpopupText;
    /**
     * Bean from the latest showAnnounce call; onClick dereferences it, so a button click assumes
     * showAnnounce has already run.
     */
    private SudPlayPopupBean playPopupBean;
    private String uncheckedToast;
    private String cancelToast;
    private FaceGifHelper popupHelper;
    /**
     * Checkbox state; it is forced to true when the bean has no unpopup section, but onClick only
     * consults it when that section exists.
     */
    private boolean unpopupSelected;


    public GameAnnounceDialog(Context context) {
        super(context, 2131952269);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(2131494018, null);

        initView(popView);
        // Outside touches do not cancel, and onBackPressed ignores the back key, so the dialog
        // closes only through the two buttons or a direct dismiss call.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(popView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        window = getWindow();

        window.setGravity(Gravity.CENTER_VERTICAL);
        // The content view asks for MATCH_PARENT, but the window itself wraps its content, so the
        // dialog is only as large as the inflated layout needs.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // When grayscale mode is on, it is applied to the whole decor view, covering every child
        // of the dialog.
        if (window != null && GrayscaleModeManager.getInstance().isColorModeEnabled()) {
            GrayscaleModeManager.getInstance().allApplication(window.getDecorView());
        }

        ViewHelper.getInstance().applyDialogTextStyle(titleText, rightButton, contentText, leftButton);

    }

    private void initView(View popView) {
        contentText = (TextView) popView.findViewById(R.id.tv_guide_content);
        rightButton = (TextView) popView.findViewById(R.id.tv_ok);
        leftButton = (TextView) popView.findViewById(R.id.tv_cancel);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        titleText = (TextView) popView.findViewById(R.id.tv_title);
        topBgImage = (ImageView) popView.findViewById(R.id.top_bg_iv);
        unpopupLayout = popView.findViewById(R.id.ll_unpopup);
        unpopupCheckImage = (ImageView) popView.findViewById(R.id.iv_select_playModal);
        unpopupText = (TextView) popView.findViewById(R.id.tv_playModal);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key leaves the dialog open.
        return;
    }

    /**
     * 展示公告
     **/
    /** 同 showAnnounce */
    public void showPopup(SudPlayPopupBean playPopupBean) {
        showAnnounce(playPopupBean);
    }

    /**
     * Each call rebinds every view from the given bean and creates a new helper, so one dialog
     * instance can be reused for several announcements; null title and button texts show as empty,
     * while the toasts are kept raw and checked with isNotEmpty at click time.
     */
    public void showAnnounce(SudPlayPopupBean playPopupBean) {
        this.playPopupBean = playPopupBean;
        titleText.setText(StringUtils2.nullToEmpty(playPopupBean.getTitle()));
        rightButton.setText(StringUtils2.nullToEmpty(playPopupBean.getRight_button_text()));
        leftButton.setText(StringUtils2.nullToEmpty(playPopupBean.getLeft_button_text()));
        topBgImage.setImageResource(2131235409);
        uncheckedToast = playPopupBean.getUnchecked_toast();
        cancelToast = playPopupBean.getCancel_toast();
        popupHelper = new FaceGifHelper(unpopupCheckImage.getContext());
        // The helper renders statically at a face size taken from a dimension resource and is used
        // for both the checkbox label and the content.
        popupHelper.setAnimated(false);
        popupHelper.setFaceSize(2131099792);
        if (playPopupBean.getUnpopup() != null) {
            unpopupLayout.setVisibility(View.VISIBLE);
            // Clicking anywhere on the row flips unpopupSelected and swaps the check image to
            // match; nothing is saved until confirm is pressed.
            unpopupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unpopupSelected = !unpopupSelected;
                    unpopupCheckImage.setImageResource(unpopupSelected ? 2131235912 : 2131232769);
                }
            });
            // The box starts checked only when select_unpopup is exactly "1"; "0", null or any
            // other value starts it unchecked.
            unpopupSelected = "1".equals(playPopupBean.getUnpopup().getSelect_unpopup());
            unpopupCheckImage.setImageResource(unpopupSelected ? 2131235912 : 2131232769);
            popupHelper.showFace(unpopupText,
                    playPopupBean.getUnpopup().getSelect_unpopup_text());
        } else {
            unpopupLayout.setVisibility(View.GONE);
            // With no unpopup section the row is hidden, and confirm just dismisses without
            // writing a preference.
            unpopupSelected = true;
        }
        popupHelper.showFace(contentText, StringUtils2.nullToEmpty(playPopupBean.getContent()));
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // The key joins the fixed prefix, key_unpopup and the user id, so the choice is
                // stored per user and per popup key; for example, key "abc" and user "42" give
                // "common_KEY_SUMMON_ME_TIME_abc42" with value "1".
                if (playPopupBean.getUnpopup() != null && unpopupSelected) {
                    String spKey = "common_KEY_SUMMON_ME_TIME_" + playPopupBean.getUnpopup().getKey_unpopup()
                            + AppSession.getInstance().getUserId();
                    PreferenceManager2.getInstance().putString(spKey, "1");
                } else if (playPopupBean.getUnpopup() != null && !unpopupSelected) {
                    if (StringUtils2.isNotEmpty(uncheckedToast)) {
                        ToastUtils.show(uncheckedToast);
                    }
                    return;
                }
                // The dialog is dismissed before the listener runs, so onConfirm sees it already
                // closed.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            // Cancel ignores the checkbox, stores nothing, and always dismisses after the optional
            // toast.
            case R.id.tv_cancel:
                if (StringUtils2.isNotEmpty(cancelToast)) {
                    ToastUtils.show(cancelToast);
                }
                dismiss();
                if (listener != null) {
                    listener.cancel();
                }
                break;
        }
    }

    /**
     * Callbacks for the two buttons, each fired after the dialog is dismissed.
     */
    public interface Listener {
        void onConfirm();

        void cancel();
    }

}
