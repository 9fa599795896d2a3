package com.obdario.common.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.misalia.StringUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.R;
import com.obdario.common.model.bean.FirstChargePopupBean;
import com.obdario.common.router.ConfigResponseParser;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

import java.util.List;

/**
 * The first-charge popup (the after-config's first_charge_popup): its top image, the lines of its
 * content and one button per entry, whose tag is the link it opens. The gift description (desc)
 * shows only when the caller asks for the gift tips. However it closes, the result listener is
 * told onResult(0), as the other recharge popups do.
 */
public class RechargeNewFragmentDialog extends DialogFragment implements View.OnClickListener {

    private boolean outsideCancelable = true;
    private boolean backCancelable = true;
    private boolean showGiftTips;
    private FirstChargePopupBean firstChargePopupBean;
    private BaseDialog.OnDialogResultListener onDialogResultListener;

    public RechargeNewFragmentDialog() {
    }

    /** Read when the dialog is created, so it must be set before the dialog is shown. */
    public void setOutsideCancelable(boolean cancelable) {
        outsideCancelable = cancelable;
    }

    /** False keeps the dialog open on the back key. */
    public void setBackCancelable(boolean cancelable) {
        backCancelable = cancelable;
    }

    /** Must be set before the view is created; with none the popup shows no content. */
    public void setFirstChargePopupBean(FirstChargePopupBean bean) {
        firstChargePopupBean = bean;
    }

    public void setShowGiftTips(boolean showGiftTips) {
        this.showGiftTips = showGiftTips;
    }

    public void setOnDialogResultListener(BaseDialog.OnDialogResultListener listener) {
        onDialogResultListener = listener;
    }

    /**
     * Exceptions from show, such as showing after the state is saved, are swallowed. Always
     * returns 0.
     */
    public int showDialog(FragmentTransaction transaction, String tag) {
        try {
            show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.commonMyDialog2);
        dialog.setCanceledOnTouchOutside(outsideCancelable);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, so the dialog stays open.
                return keyCode == KeyEvent.KEYCODE_BACK && !backCancelable;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recharge_new_fragment_dialog, container, false);
        ImageView topImage = (ImageView) view.findViewById(R.id.iv_top);
        TextView descText = (TextView) view.findViewById(R.id.tv_desc);
        LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
        LinearLayout buttonLayout = (LinearLayout) view.findViewById(R.id.ll_buttons);
        view.findViewById(R.id.iv_close).setOnClickListener(this);

        FirstChargePopupBean bean = firstChargePopupBean;
        if (bean == null) {
            return view;
        }
        if (StringUtils2.isNotEmpty(bean.getTop_img())) {
            ImageLoader.getInstance().displayImage(bean.getTop_img(), topImage);
        }
        if (showGiftTips && StringUtils2.isNotEmpty(bean.getDesc())) {
            descText.setText(bean.getDesc());
            descText.setVisibility(View.VISIBLE);
        } else {
            descText.setVisibility(View.GONE);
        }
        List<String> lines = bean.getContentX();
        if (lines != null) {
            for (String line : lines) {
                TextView lineText = new TextView(inflater.getContext());
                lineText.setText(StringUtils2.nullToEmpty(line));
                contentLayout.addView(lineText);
            }
        }
        List<FirstChargePopupBean.ButtonEntity> buttons = bean.getButton();
        if (buttons != null) {
            for (FirstChargePopupBean.ButtonEntity button : buttons) {
                if (button == null) {
                    continue;
                }
                TextView buttonText = new TextView(inflater.getContext());
                buttonText.setGravity(Gravity.CENTER);
                buttonText.setText(StringUtils2.nullToEmpty(button.getText()));
                buttonText.setTag(button.getTag());
                buttonText.setOnClickListener(this);
                buttonLayout.addView(buttonText);
            }
        }
        return view;
    }

    /**
     * The close icon only dismisses. A button opens its link (when it has one) and dismisses.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.iv_close && v.getTag() instanceof String) {
            String tag = (String) v.getTag();
            if (StringUtils2.isNotEmpty(tag) && getActivity() != null) {
                ConfigResponseParser.openLink(tag, getActivity());
            }
        }
        dismiss();
    }

    /**
     * Dismissing with state loss allowed avoids an exception after onSaveInstanceState.
     */
    @Override
    public void dismiss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Every way the popup closes (a button, the close icon, back or a touch outside) ends here. */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDialogResultListener != null) {
            onDialogResultListener.onResult(0);
        }
    }
}
