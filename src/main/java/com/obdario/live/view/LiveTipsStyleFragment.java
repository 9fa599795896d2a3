/*
 * Shows a half-screen tip dialog with an image loaded from imageUrl, a message, and left and right
 * buttons. Clicks are routed the same way as in the pay tips dialog: one onClick notifies an
 * optional StyleTipsListener and then dismisses. All setters must run before the view is created,
 * because onCreateView is the only place their values are read. After the texts are set, the
 * buttons are styled through ViewHelper, and onStart sizes the window to the screen width minus
 * 60dp.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.R;
import com.obdario.common.util.UserInfoDetailLauncher;

public class LiveTipsStyleFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Optional: each button case checks it for null before calling it.
     */
    private StyleTipsListener listener;

    private TextView rightButton;
    private TextView leftButton;
    private TextView descriptionText;
    private ImageView iconView;
    private String  userId = "";
    private String  message = "";

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Used twice: it is loaded into the icon, and it is passed as the fourth argument to the user
     * detail launcher when the icon is tapped.
     */
    private String  imageUrl = "";
    private String  rightText = "";
    private String  leftText = "";

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setListener(StyleTipsListener listener) {
        this.listener = listener;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void onClick(View view) {
        // Each button case notifies the listener and then dismisses the dialog; the icon case
        // opens the user detail screen and keeps the dialog open.
        switch (view.getId()){
            case R.id.btnConfirm:
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                break;
            case R.id.btnSubmit:
                if (listener != null) {
                    listener.onSubmit("");
                }

                dismiss();
                break;
            case R.id.cancle:
                if (listener != null) {
                    listener.cancel();
                }
                dismiss();
                break;
            case R.id.iconView:
                if(getActivity() != null) {
                    // Passes userId together with imageUrl, and does so only when the fragment is
                    // attached to an activity.
                    UserInfoDetailLauncher.startUserInfoDetail(getActivity(), userId, "live",imageUrl,11);
                }
                break;
            default:
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.HalfDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_live_tips_style, container,false);
        view.findViewById(R.id.btnConfirm).setOnClickListener(this);
        descriptionText = view.findViewById(R.id.title);
        leftButton = view.findViewById(R.id.cancle);
        rightButton = view.findViewById(R.id.btnSubmit);
        iconView = view.findViewById(R.id.iconView);
        // Registering the icon's listener here is what makes the iconView case in onClick
        // reachable.
        iconView.setOnClickListener(this);
        ImageLoader.getInstance().displayWithPlaceholder(iconView.getContext(), imageUrl, iconView, -1);

        // The left button is the cancle view, so it triggers cancel(); the right button is
        // btnSubmit, so it triggers onSubmit("").
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        descriptionText.setText(message);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        view.findViewById(R.id.btnConfirm).setOnClickListener(this);

        // Styling is applied after the texts are set and the listeners are attached.
        ViewHelper.getInstance().styleDialogButtons(leftButton,rightButton);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if(getDialog() != null){
            Window window = getDialog().getWindow();
            if(window != null){
                android.util.DisplayMetrics dm = new android.util.DisplayMetrics();
                if (getContext() != null) {
                    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                    if(wm != null){
                        wm.getDefaultDisplay().getMetrics(dm);
                        // Same sizing as the pay tips dialog: for example 1080px wide at density 3
                        // gives a 900px-wide window.
                        int width = (int) (dm.widthPixels - (dm.density * 60));
                        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
                    }
                }
            }
        }
    }

    public interface StyleTipsListener {
        void onConfirm();

        void onSubmit(String text);

        void cancel();
    }

    /**
     * Like the other setters, this must be called before the view is created to have any effect.
     */
    public void setRightText(String rightText) {
        this.rightText = rightText;
    }
}
