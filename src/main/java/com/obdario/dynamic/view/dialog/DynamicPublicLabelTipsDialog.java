/*
 * Bottom-sheet notice shown before publishing, with a title, body text and up to two action
 * buttons taken from a PrePopupBean. Both buttons start hidden, and bindPopupData shows one for
 * each of the first two entries in the button list, using their text. The first button reports
 * code 1 with the button stored at bind time and closes the dialog. The second reports code 0 with
 * null and does not close the dialog itself.
 */
package com.obdario.dynamic.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.dynamic.bean.DynamicPublishInitResult;

public class DynamicPublicLabelTipsDialog extends BaseDialog {
    private TextView firstButton;
    private DynamicPublishInitResult.ButtonBean selectedButton;
    private TextView titleText;
    private TextView contentText;
    private TextView secondButton;

    public DynamicPublicLabelTipsDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        Window window = this.window;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            this.window.setWindowAnimations(2131952296);
            this.window.setGravity(80);
        }
        this.contentView = LayoutInflater.from(context).inflate(2131493697, (ViewGroup) null);
        initViews();
    }

    private void initViews() {
        titleText = (TextView) this.contentView.findViewById(R.id.tv_title);
        contentText = (TextView) this.contentView.findViewById(R.id.tv_content);
        firstButton = (TextView) this.contentView.findViewById(R.id.tv_tags);
        // 8 is View.GONE, so the buttons stay hidden unless bindPopupData has an entry for them.
        firstButton.setVisibility(8);
        secondButton = (TextView) this.contentView.findViewById(R.id.tv_cancel_confirm);
        secondButton.setVisibility(8);
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DynamicPublicLabelTipsDialog.this.listener != null) {
                    DynamicPublicLabelTipsDialog.this.listener.onDialogClick(1, DynamicPublicLabelTipsDialog.this.selectedButton);
                }
                DynamicPublicLabelTipsDialog.this.dismiss();
            }
        });
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DynamicPublicLabelTipsDialog.this.listener != null) {
                    // Unlike the first button, this one leaves the dialog open after notifying the
                    // listener.
                    DynamicPublicLabelTipsDialog.this.listener.onDialogClick(0, null);
                }
            }
        });
    }

    public void bindPopupData(DynamicPublishInitResult.PrePopupBean popupData, DynamicPublishInitResult.ButtonBean selectedButton) {
        // The button is stored even when popupData is null, for the first button's callback.
        this.selectedButton = selectedButton;
        if (popupData != null) {
            titleText.setText(popupData.getTitle());
            contentText.setText(popupData.getContent());
            // Visibility is only ever switched on here. Binding again with fewer entries leaves a
            // button shown earlier still visible, with its old text.
            if (ListUtils.isNotEmpty(popupData.getButton())) {
                if (popupData.getButton().size() >= 1) {
                    firstButton.setVisibility(View.VISIBLE);
                    firstButton.setText(popupData.getButton().get(0).getText());
                }
                if (popupData.getButton().size() >= 2) {
                    secondButton.setVisibility(View.VISIBLE);
                    secondButton.setText(popupData.getButton().get(1).getText());
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The content is as wide as the screen and wraps its height.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), -2));
    }

}
