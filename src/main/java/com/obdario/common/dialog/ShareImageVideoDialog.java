/*
 * Shows a centred card, 300 by 330 dp, with a title, subtitle, description, image and background,
 * all supplied through ShareParams. The layout is inflated and its views found in the constructor,
 * so showWithData can fill them and show at once. Tapping the content area calls onConfirm and
 * closes; tapping the close icon closes and then calls cancel. If grayscale mode is on at
 * construction, it is applied to the window's decor view.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.GrayscaleModeManager;
import com.luck.picture.lib.R;
import com.obdario.common.util.DeviceUiUtils;

public class ShareImageVideoDialog extends Dialog implements View.OnClickListener {

    private Window window = null;

    private TextView tvTitle;
    private TextView tvSubTitle;
    private TextView tvDesc;
    private LinearLayout llContent;
    private ImageView ivAction;
    private ImageView ivClose;

    public ShareImageVideoDialog(Context context) {
        super(context, R.style.AppBaseTheme);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.common_share_image_video_layout, null);
        initView(view);

        setCancelable(true);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view, layoutParams);
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        // Content is laid out as MATCH_PARENT, so it fills this fixed box of dp sizes converted to
        // pixels for the current device.
        window.setLayout(DeviceUiUtils.dipToPx(context, 300), DeviceUiUtils.dipToPx(context, 330));
        // Grayscale mode is checked only here, so switching it later does not change a dialog that
        // already exists.
        if (window != null && GrayscaleModeManager.getInstance().isColorModeEnabled()) {
            GrayscaleModeManager.getInstance().allApplication(window.getDecorView());
        }
    }

    private void initView(View view) {
        tvTitle = view.findViewById(2131305134);
        tvSubTitle = view.findViewById(R.id.tv_subtitle);
        tvDesc = view.findViewById(2131305182);

        llContent = view.findViewById(R.id.ll_content);
        llContent.setOnClickListener(this);

        ivAction = view.findViewById(R.id.iv_action);
        ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
    }

    public void setShareListener(ShareActionListener shareListener) {
        this.listener = shareListener;
    }

    public void showWithData(ShareParams params) {
        if (params != null) {
            // Null or empty strings become "", so text left from an earlier call is cleared rather
            // than kept.
            tvTitle.setText(TextUtils.isEmpty(params.getTitle()) ? "" : params.getTitle());
            tvSubTitle.setText(TextUtils.isEmpty(params.getSubtitle()) ? "" : params.getSubtitle());
            tvDesc.setText(TextUtils.isEmpty(params.getDesc()) ? "" : params.getDesc());
            // An image or background id that was never set reaches these calls as 0.
            ivAction.setImageResource(params.getImageRes());
            llContent.setBackgroundResource(params.getBackgroundRes());
        }
        // With null params the views keep earlier content and the dialog is still shown; showing
        // is skipped when DeviceHelper reports the context destroyed.
        if (DeviceHelper.isContextDestroyed(getContext())) {
            return;
        }
        // Any exception from show is swallowed, so the caller gets no sign that the dialog did not
        // appear.
        try {
            show();
        } catch (Exception e) {
            // 显示失败时忽略
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_content:
                // Confirm notifies before dismissing, while close dismisses first and then
                // notifies.
                if (listener != null) listener.onConfirm();
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                if (listener != null) listener.cancel();
                break;
        }
    }

    /**
     * Set through setShareListener; while null, both clicks only close the dialog.
     */
    public ShareActionListener listener;

    /**
     * Plain holder for showWithData; strings default to null and resource ids to 0 when not set.
     */
    public static class ShareParams {
        private String title;
        private String subtitle;
        private String desc;
        private int imageRes;
        private int backgroundRes;

        public int getBackgroundRes() {
            return backgroundRes;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public int getImageRes() {
            return imageRes;
        }

        public String getDesc() {
            return desc;
        }

        public String getTitle() {
            return title;
        }

        public void setBackgroundRes(int backgroundRes) {
            this.backgroundRes = backgroundRes;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setImageRes(int imageRes) {
            this.imageRes = imageRes;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public interface ShareActionListener{
        void onConfirm();
        void cancel();
    }
}
