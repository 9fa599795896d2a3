/*
 * Lets the user edit and submit a reason for joining a family. The text box is pre-filled with a
 * sentence containing the current user's nickname. Submitting passes the edited text with code 0
 * to the listener inherited from BaseDialog and then closes the dialog. The close icon dismisses
 * the dialog without any callback.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.yalantis.ucrop.R;

public class ApplyFamilyDialog extends BaseDialog {

    public ApplyFamilyDialog(@NonNull Context context) {
        super(context, R.style.ZegoApplyCoHostAudienceListDialog);
        // contentView is a BaseDialog field that initViews reads from, so it must be assigned
        // before initViews is called.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_family_apply_reason, null, false);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews() {
        TextView titleTv = contentView.findViewById(R.id.tv_title);
        EditText applyEt = contentView.findViewById(R.id.et_apply);
        Button applyTv = contentView.findViewById(R.id.tv_apply);
        ImageView deleteIv = contentView.findViewById(R.id.iv_delete);
        titleTv.setText("申请理由");
        String applyContent = "我是%s，希望能够加入你们的家族。";
        // %s is replaced by the nickname after it passes through CommonUtils.safeText, so the
        // prefilled text reads as the user introducing themselves.
        applyEt.setText(String.format(applyContent, CommonUtils.safeText(ApplicationBase.getCurrentUserInfo().getNickname())));
        applyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = applyEt.getText().toString();
                if (listener != null) {
                    // The text is sent exactly as it is in the box, even if the user cleared it to
                    // an empty string.
                    listener.onResultWithData(0, msg);
                }
                dismiss();
            }
        });
        // Focus goes to the text box so the user can edit the reason straight away.
        applyEt.requestFocus();
        applyTv.setText("提交申请");
        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
