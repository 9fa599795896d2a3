package com.obdario.dating.view.dialog;

import android.annotation.SuppressLint;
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
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.dating.model.VideoDatingHangupModel;

/**
 * Dialog shown when a video dating call is hung up.
 *
 */
public class VideoDatingHangupDialog extends BaseDialog {

    private TextView titleView, messageView, primaryButton, secondaryButton;
    private ImageView iconView;

    @SuppressLint("InflateParams")
    public VideoDatingHangupDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        // Inflated without a parent; width and height come from the params set in onCreate.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_video_dating_hangup,null);
        initViews();
    }

    private void initViews() {
        View clDialogContent = contentView.findViewById(R.id.cl_dialog_content);
        ImageView ivClose = contentView.findViewById(R.id.iv_close);
        iconView = contentView.findViewById(R.id.iv_common_new_dialog_img);
        View frameContent = contentView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.fl_content);
        titleView = contentView.findViewById(R.id.tv_common_new_dialog_title);
        messageView = contentView.findViewById(R.id.tv_common_new_dialog_content);
        primaryButton = contentView.findViewById(R.id.primary_button);
        secondaryButton = contentView.findViewById(R.id.secondary_button);

        // A button whose tag is not a String ignores the tap and the dialog stays open.
        primaryButton.setOnClickListener(v -> {
            if (v.getTag() instanceof String) {
                String tag = (String) v.getTag();
                if (tag.startsWith("obdario://close")) {
                    if (listener != null) {
                        // A close route is reported as result code 0 with null data, and nothing
                        // is opened.
                        listener.onResultWithData(0, null);
                    }
                } else {
                    ConfigResponseParser.openUrl(tag, context);
                }
                // Runs after either branch, so every String-tagged tap closes the dialog.
                dismiss();
            }
        });

        ivClose.setOnClickListener(v -> dismiss());

        secondaryButton.setOnClickListener(v -> {
            if (v.getTag() instanceof String) {
                String tag = (String) v.getTag();
                ConfigResponseParser.openUrl(tag, context);
                dismiss();
            }
        });

        // Taps on the outer frame close the dialog; the empty listener below keeps taps inside the
        // content from falling through to the frame.
        frameContent.setOnClickListener(v -> dismiss());
        clDialogContent.setOnClickListener(v -> {
        });
    }

    /**
     * The model is dereferenced at once, so it must not be null.
     */
    public void bindModel(VideoDatingHangupModel videoDatingHangupModel) {
        titleView.setText(videoDatingHangupModel.getTitle());
        messageView.setText(videoDatingHangupModel.getContent());
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, videoDatingHangupModel.getIcon(), iconView, 0);

        // With no usable button list, both buttons are hidden and their tags stay unset.
        if (videoDatingHangupModel.getButton() == null || !ListUtils.isValid(videoDatingHangupModel.getButton())) {
            primaryButton.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.GONE);
            return;
        }

        // The secondary button is filled only when there are at least two entries. With one entry
        // it keeps the layout's text and no tag, so its taps do nothing.
        if (videoDatingHangupModel.getButton().size() > 1) {
            secondaryButton.setText(videoDatingHangupModel.getButton().get(1).getText());
            secondaryButton.setTag(videoDatingHangupModel.getButton().get(1).getTag());
        }

        primaryButton.setText(videoDatingHangupModel.getButton().get(0).getText());
        primaryButton.setTag(videoDatingHangupModel.getButton().get(0).getTag());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen width, with height wrapping the content.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Alias for bindModel.
     */
    public void setData(VideoDatingHangupModel videoDatingHangupModel) {
        bindModel(videoDatingHangupModel);
    }

    /**
     * Stores the listener in BaseDialog; the primary button's close route is what calls it.
     */
    public void setOnResultListener(OnDialogResultListener listener) {
        setDialogListener(listener);
    }
}
