/*
 * Shows a bottom tips sheet whose icon, title, body and button text come from the bean given to
 * bindData. A "do not remind" row appears only when show_unpopup is "1". Its state lives in
 * noRemindChecked, which is seeded from select_unpopup and flipped by taps on the row, and
 * updateCheckState keeps the check image's selected state in step with it. Confirm stores "1"
 * under a preference key when the box is checked, then dismisses. Views are inflated and looked up
 * in the constructor, so bindData can run before show.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadManager;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.AudioRoomSaleAddPriceBean;

/**
 * 语音房拍卖 - 加价提示弹窗
 */
public class LiveAudioRoomSaleAddPriceTipsDialog extends BaseDialog {

    private View noRemindLayout;
    private ImageView noRemindCheckBox;
    private ImageView iconImage;
    private TextView titleText;
    private TextView contentText;
    private TextView noRemindText;
    private TextView confirmButton;

    /**
     * Written to preferences only by the confirm button; closing with the close icon drops it.
     */
    private boolean noRemindChecked = false;

    public LiveAudioRoomSaleAddPriceTipsDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(2131952296);
            window.setGravity(Gravity.BOTTOM);
        }

        // Inflated without a parent; onCreate sets the actual width and height when it attaches
        // the view.
        contentView = LayoutInflater.from(context).inflate(2131493751, null);
        initViews();
    }

    private void initViews() {
        noRemindLayout = contentView.findViewById(R.id.ll_no_remind);
        noRemindCheckBox = contentView.findViewById(R.id.cb_no_remind);
        iconImage = contentView.findViewById(R.id.iv_icon);
        noRemindText = contentView.findViewById(R.id.tv_no_remind);
        confirmButton = contentView.findViewById(R.id.tv_confirm);
        contentText = contentView.findViewById(R.id.tv_content);
        titleText = contentView.findViewById(R.id.tv_title);

        noRemindLayout.setOnClickListener(v -> {
            noRemindChecked = !noRemindChecked;
            updateCheckState();
        });

        contentView.findViewById(R.id.iv_close_dialog).setOnClickListener(v -> dismiss());
        // An empty listener makes the panel consume its own taps.
        contentView.findViewById(R.id.ll_bottom_content_layout).setOnClickListener(v -> {
        });
        iconImage.setOnClickListener(v -> {
        });
        confirmButton.setOnClickListener(v -> {
            if (noRemindChecked) {
                PreferenceManager2.getInstance().putString("audio_KEY_SHOW_SALE_ADD_PRICE_TIPS_DIALOG", "1");
            }
            dismiss();
        });
    }

    private void updateCheckState() {
        noRemindCheckBox.setSelected(noRemindChecked);
    }

    /**
     * bean must be non-null, because every field is read without a check.
     */
    public void bindData(AudioRoomSaleAddPriceBean bean) {
        ImageLoadManager.getInstance().displayWithPlaceholder(context, bean.getIcon(), iconImage, 0);
        titleText.setText(bean.getTitle());
        contentText.setText(bean.getContent());
        confirmButton.setText(bean.getButton());

        if ("1".equals(bean.getShow_unpopup())) {
            noRemindLayout.setVisibility(View.VISIBLE);
            noRemindText.setText(bean.getSelect_unpopup_text());
            // Each bind resets the flag from the server value and replaces any earlier toggle; for
            // example, select_unpopup "1" shows the box already checked.
            noRemindChecked = "1".equals(bean.getSelect_unpopup());
            updateCheckState();
        } else {
            noRemindLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
