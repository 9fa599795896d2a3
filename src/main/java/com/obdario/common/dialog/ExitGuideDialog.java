package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.obdario.R;
import com.obdario.common.entity.AfterBean;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

/**
 * The exit guide for the match popups (types match_video, match_voice and the rest that
 * AppUtils.showQuitPopup does not handle itself): the popup's picture, title and text, a leave
 * button (tv_cancel, left_button) and a go button (tv_reply, right_button). Clicks on either
 * button or the picture go to the item-click listener with the popup; the listener dismisses.
 */
public class ExitGuideDialog extends BaseDialog {
    public static final String DEFAULT_LEFT_BUTTON = "忍痛离开";
    public static final String DEFAULT_RIGHT_BUTTON = "去看看";

    protected ImageView imageView;
    protected TextView titleView;
    protected TextView descView;
    protected TextView cancelButton;
    protected TextView replyButton;
    protected AfterBean.QuitPopup quitPopup;
    protected BaseItemBinder.ItemClickListener<AfterBean.QuitPopup> itemClickListener;

    public ExitGuideDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (this.window != null) {
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.exit_guide_dialog, null);
    }

    protected void bindViews() {
        imageView = contentView.findViewById(R.id.iv_avatar);
        titleView = contentView.findViewById(R.id.tv_title);
        descView = contentView.findViewById(R.id.tv_desc);
        cancelButton = contentView.findViewById(R.id.tv_cancel);
        replyButton = contentView.findViewById(R.id.tv_reply);
        for (View v : new View[]{imageView, cancelButton, replyButton}) {
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
    }

    protected void bindData() {
        if (quitPopup == null) {
            return;
        }
        setText(titleView, quitPopup.getTitle(), null);
        setText(descView, quitPopup.getDesc(), null);
        setText(cancelButton, quitPopup.getLeft_button(), DEFAULT_LEFT_BUTTON);
        setText(replyButton, quitPopup.getRight_button(), DEFAULT_RIGHT_BUTTON);
        loadImage(quitPopup.getImg_url());
    }

    protected static void setText(TextView view, String text, String fallback) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            if (fallback == null) {
                view.setVisibility(View.GONE);
                return;
            }
            text = fallback;
        }
        view.setText(text);
    }

    protected void loadImage(String url) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
            return;
        }
        try {
            Glide.with(imageView.getContext()).load(url).into(imageView);
        } catch (RuntimeException ignored) {
            // no picture: the view stays empty
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (itemClickListener != null) {
            itemClickListener.OnItemClick(v, quitPopup);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        bindViews();
        bindData();
    }

    public void setItemClickListener(BaseItemBinder.ItemClickListener<AfterBean.QuitPopup> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setQuitPopup(AfterBean.QuitPopup quitPopup) {
        this.quitPopup = quitPopup;
    }
}
