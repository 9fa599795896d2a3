/*
 * Centered two-button dialog built on BaseDialog. Callers set the title, button labels and cover
 * URL, and show() copies them into the views through refreshContent. The two buttons report
 * through BaseDialog's listener using different callback methods. The cover opens a user detail
 * page, and the close icon only dismisses.
 */
package com.obdario.privatelive.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.util.UserInfoDetailLauncher;

/**
 * 离开提示弹窗
 */
public class PrivateLiveExitTipsDialog extends BaseDialog {

    private ImageView iconImage;
    private ImageView coverImage;
    private TextView  titleText;
    private TextView  leftButton;
    private TextView  rightButton;

    /**
     * Every text field defaults to an empty string, so a setter not called before show() leaves
     * its view blank rather than null.
     */
    private String shareTitle = "";
    private String titleValue = "";
    private String rightButtonText = "";
    private String leftButtonText = "";
    private String coverUrl = "";

    /**
     * window, context, contentView and listener come from BaseDialog. The layout is inflated here
     * so that bindViews can find views before onCreate runs.
     */
    public PrivateLiveExitTipsDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_private_exit_tips,null);
        bindViews();
    }

    private void bindViews() {
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        titleText = contentView.findViewById(R.id.tv_title);
        leftButton = contentView.findViewById(R.id.hangup_video);
        rightButton = contentView.findViewById(R.id.cancel_video);
        coverImage = contentView.findViewById(R.id.iv_pic);
        coverImage.setOnClickListener(this);
        iconImage = contentView.findViewById(R.id.image_bg);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        ViewHelper.getInstance().setDialogButtonStyle(leftButton,rightButton);
    }

    /**
     * Called from show() after super.show(), so values given to the setters appear only on the
     * next show().
     */
    private void refreshContent(){
        RensaVioImageLoader.getInstance().displayWithPlaceholder(coverImage.getContext(),coverUrl,coverImage,-1);
        leftButton.setText(leftButtonText);
        rightButton.setText(rightButtonText);
        titleText.setText(titleValue);
    }

    /**
     * Stored only for the cover click, where it is passed to the user detail launcher together
     * with coverUrl.
     */
    public void setShareTitle(String title){
        this.shareTitle = title;
    }

    public void setLeftButtonText(String leftButtonText) {
        this.leftButtonText = leftButtonText;
    }

    public void setRightButtonText(String rightButtonText) {
        this.rightButtonText = rightButtonText;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setTitleText(String titleText) {
        this.titleValue = titleText;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pic:
                // Opens user info detail with shareTitle, the fixed source "live", the cover URL
                // and the constant 11; the dialog stays open.
                UserInfoDetailLauncher.startUserInfoDetail(v.getContext(),shareTitle,"live",coverUrl,11);
                break;
            case R.id.iv_close:
                dismiss();
                break;
            // The left button calls onResult(0) while the right calls onResultWithData(0, null).
            // Both pass code 0, so a listener tells them apart only by which method fires; both
            // then dismiss.
            case R.id.hangup_video:
                if (listener != null) {
                    listener.onResult(0);
                }
                dismiss();
                break;
            case R.id.cancel_video:
                if (listener != null) {
                    listener.onResultWithData(0, null);
                }
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content takes the full screen width with wrapped height, inside the transparent centered
        // window set up in the constructor.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void show() {
        super.show();
        refreshContent();
    }

    /**
     * Unlike the text setters, this applies at once, so it works before or after show(); the
     * constructor has already bound iconImage.
     */
    public void setIconResource(int iconResource) {
        iconImage.setImageResource(iconResource);
    }
}
