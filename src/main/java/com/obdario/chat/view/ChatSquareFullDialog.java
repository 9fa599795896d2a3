/*
 * Shows a modal prompt whose text, optional title and up to two buttons come from a DialogButton.
 * setButtonInfo stores the data and rebuilds the content. A button tap passes that button's tag to
 * the BaseDialog listener with code 0 and then dismisses. Outside taps and back presses do not
 * close it, so the close icon or a button is the way out.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.chat.entity.DialogButton;

public class ChatSquareFullDialog extends BaseDialog {

    private TextView tipsText;
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleText;
    private View buttonDivider;
    private DialogButton buttonInfo;
   private ImageView closeIcon;

    public ChatSquareFullDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog);
        initView(context);
    }

    private void initView(Context context) {
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCanceledOnTouchOutside(false);
        // Together with the line above, neither back presses nor outside taps close the dialog.
        setCancelable(false);
        contentView = LayoutInflater.from(context).inflate(2131493669, null);
        // Width is the limited screen width minus 74 dp; height wraps the content.
        setContentView(contentView,new ViewGroup.LayoutParams(getLimitedScreenWidth()-dpToPx(74),ViewGroup.LayoutParams.WRAP_CONTENT));
        tipsText = contentView.findViewById(R.id.tv_tips);
        rightButton = contentView.findViewById(2131304977);
        titleText = contentView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
        closeIcon = (ImageView) contentView.findViewById(R.id.iv_close);
        buttonDivider = contentView.findViewById(R.id.button_divider);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        leftButton = contentView.findViewById(R.id.left_button);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing at all, not even dismissing.
                if (listener != null) {
                    listener.onResultWithData(0, (v.getTag()));
                    dismiss();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResultWithData(0, (v.getTag()));
                    dismiss();
                }
            }
        });
    }

    private void refreshContent() {
        // Nothing changes until setButtonInfo supplies data.
        if (buttonInfo == null) {
            return;
        }
        if (null != tipsText) {
            tipsText.setText(buttonInfo.getContent());
        }
        // Both buttons are hidden and the divider shown first, so a rebind with fewer buttons does
        // not keep earlier ones.
        if (null != leftButton)
            leftButton.setVisibility(View.GONE);
        if (null != rightButton)
            rightButton.setVisibility(View.GONE);
        if (null != buttonDivider) {
            buttonDivider.setVisibility(View.VISIBLE);
        }
        // An empty title leaves whatever text the title view already has.
        if (null != titleText && StringUtils2.isNotEmpty(buttonInfo.getText())) {
            titleText.setText(buttonInfo.getText());
        }
        if (ListUtils.isNotEmpty(buttonInfo.getButton())) {
            // Only the first two entries are used: index 0 fills the left button and index 1 the
            // right; more are ignored. With one entry, only the left button shows and the divider
            // stays. With two entries, both show and the divider is hidden.
            for (int i = 0; i < buttonInfo.getButton().size(); i++) {
                DialogButton dialogButton = buttonInfo.getButton().get(i);
                if (i == 0 && null != leftButton) {
                    leftButton.setText(dialogButton.getText());
                    leftButton.setTag(dialogButton.getTag());
                    leftButton.setVisibility(View.VISIBLE);
                } else if (i == 1 && null != rightButton) {
                    rightButton.setText(dialogButton.getText());
                    rightButton.setTag(dialogButton.getTag());
                    rightButton.setVisibility(View.VISIBLE);
                    if (null != buttonDivider) {
                        buttonDivider.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public void setCloseIconVisible(boolean visible) {
        // With the icon hidden and cancelling disabled, a button tap is the remaining way to close
        // the dialog.
        if (closeIcon != null) {
            closeIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setButtonInfo(DialogButton buttonInfo) {
        // Each call rebuilds the views from the new data at once.
        this.buttonInfo = buttonInfo;
        refreshContent();
    }
}
