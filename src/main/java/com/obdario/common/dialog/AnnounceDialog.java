/*
 * Shows a notice dialog with a title, a body line, a header image and a single confirm button. One
 * of three show methods fills it and displays it: fixed usage-guide text chosen by a type code,
 * plain text with a default image, or text with an image loaded from a URL or a drawable. Back
 * presses are swallowed and outside touches are ignored, so the user leaves through the confirm
 * button. That button dismisses the dialog and then notifies the listener.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.GrayscaleModeManager;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.control.init.ApplicationBase;

/**
 * Function  : 公告弹窗
 */

public class AnnounceDialog extends Dialog implements View.OnClickListener {

    private Window window;
    private TextView titleView;
    private TextView subtitleView;
    private TextView confirmButton;
    private ImageView imageView;
    private AnnounceDialog.OnConfirmListener listener;

    public AnnounceDialog(Context context) {
        super(context, R.style.MyDialogStyleBottom);

        View view = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_common_guide_view, null);
        // initView searches the inflated view directly, which is why it can run before
        // setContentView.
        initView(view);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        window = this.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (null != window && GrayscaleModeManager.getInstance().isColorModeEnabled()) {
            GrayscaleModeManager.getInstance().allApplication(window.getDecorView());
        }
        ViewHelper.getInstance().applyTextStyles(subtitleView, confirmButton, titleView);
    }

    /**
     * 有默认图片时，按固定尺寸展示图片
     */
    private void applyImageSize(int resId) {
        // Does nothing when resId is 0 or when the image view has no layout params yet. Otherwise
        // it forces a 300 by 173.5 dp box with center crop, so a loaded image and its placeholder
        // use the same frame.
        if (null == imageView || resId == 0) {
            return;
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (null == params) {
            return;
        }
        params.width = DensityUtils.dp2px(ApplicationBase.appContext, 300);
        params.height = DensityUtils.dip2px(ApplicationBase.appContext, 173.5f);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private void initView(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_title);
        confirmButton = (TextView) view.findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
        subtitleView = (TextView) view.findViewById(R.id.tv_subtitle);
        imageView = (ImageView) view.findViewById(R.id.top_bg_iv);
        ViewHelper.getInstance().applyTextStyles(subtitleView, titleView, confirmButton);
    }

    public void setListener(AnnounceDialog.OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Type 1 shows the video guide, 0 the voice guide and 3 the live-stream guide. Any other type,
     * such as 2, leaves the subtitle and image as earlier calls or the layout left them. The
     * confirm button's text is never changed here.
     */
    public void showUsageGuide(String title, int type) {
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);

        if (type == 1) {
            subtitleView.setText("视频速配使用规范");
            imageView.setImageResource(R.drawable.icon_direct_video_guide);
        } else if (type == 0) {
            subtitleView.setText("语音速配使用规范");
            imageView.setImageResource(R.drawable.icon_direct_voice_guide);
        } else if (type == 3) {
            subtitleView.setText("直播使用规范");
            imageView.setImageResource(R.drawable.icon_direct_cast_guide);
        }
        show();
    }

    /**
     * 设置文字内容并使用默认图片
     */
    public void showSimpleContent(String content, String title, String buttonText) {
        titleView.setText(StringUtils2.nullToEmpty(title));
        subtitleView.setText(StringUtils2.nullToEmpty(content));
        confirmButton.setText(StringUtils2.nullToEmpty(buttonText));
        // The default image is the live-stream guide drawable, whatever the content is.
        imageView.setImageResource(R.drawable.icon_direct_cast_guide);
        show();
    }

    /**
     * The button text is replaced only when a non-empty value is given; otherwise the previous
     * label stays. With a URL, resId is both the placeholder and the trigger for fixed sizing.
     * With no URL, resId alone is shown, and with neither the image keeps its previous content.
     */
    public void showWithImage(String content, String title, String buttonText, String imageContent, int resId) {
        titleView.setText(StringUtils2.nullToEmpty(title));
        subtitleView.setText(StringUtils2.nullToEmpty(content));
        if (StringUtils2.isNotEmpty(buttonText)) {
            confirmButton.setText(buttonText);
        }
        // 支持异步加载
        if (StringUtils2.isNotEmpty(imageContent)) {
            applyImageSize(resId);
            ImageLoader.getInstance().displayWithPlaceholder(getContext(), imageContent, imageView, resId);
        } else if (resId != 0) {
            imageView.setImageResource(resId);
        }
        show();
    }

    /**
     * Empty override, so the back key never closes this dialog even though it is marked
     * cancelable.
     */
    @Override
    public void onBackPressed() {
        // 禁用返回键
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // The dialog is dismissed before the callback, so the listener runs after this
                // dialog has already closed.
                dismiss();
                if (null != listener) {
                    listener.onConfirm();
                }
                break;
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
