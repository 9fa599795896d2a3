/*
 * Bottom dialog that asks whether to end the current PK, filling its title, text and two buttons
 * from the restart popup of the current room's PK data. A click on either button dismisses the
 * dialog. The PK is stopped only when the clicked button's tag starts with the confirm scheme, so
 * the action depends on the tag, not on which button was pressed.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.chat.entity.DialogButton;

public class LiveAudioRoomInsideClosePkDialog extends BaseDialog {

    private TextView confirmButton,cancelButton;
    private TextView subtitleView;
    private TextView contentView10;

    public LiveAudioRoomInsideClosePkDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog3);

        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.Dialog_Bottom);
            window.setGravity(Gravity.BOTTOM);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.live_audio_room_inside_close_pk_alert_layout, null);

        initViews();
    }

    private void initViews() {
        confirmButton = (TextView)contentView.findViewById(R.id.tv_confirm);
        cancelButton = (TextView)contentView.findViewById(R.id.tv_cancel);
        subtitleView = contentView.findViewById(R.id.tv_title);
        contentView10 = contentView.findViewById(R.id.tv_content_10);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Each link in the room info, PK data and restart popup chain is checked; if any is null,
        // the layout's default texts stay and neither button gets a tag.
        if (LiveAudioRoomController.getInstance().getRoomInfo() != null && LiveAudioRoomController.getInstance().getRoomInfo().getPk_data() != null
                && LiveAudioRoomController.getInstance().getRoomInfo().getPk_data().getRestart_popup() != null){
            DialogButton dialogButton = LiveAudioRoomController.getInstance().getRoomInfo().getPk_data().getRestart_popup();
            contentView10.setText(dialogButton.getContent());
            subtitleView.setText(dialogButton.getText());
            // The first entry sets up the confirm button and the second, if present, the cancel
            // button. Further entries are ignored, and an empty list leaves both buttons at their
            // layout defaults.
            if (ListUtils.isNotEmpty(dialogButton.getButton())){
                confirmButton.setText(dialogButton.getButton().get(0).getText());
                confirmButton.setTag(dialogButton.getButton().get(0).getTag());
                if (dialogButton.getButton().size()>1){
                    cancelButton.setText(dialogButton.getButton().get(1).getText());
                    cancelButton.setTag(dialogButton.getButton().get(1).getTag());
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Untagged buttons, and tags with any other prefix, only dismiss.
        if (v.getTag() instanceof String && ((String) v.getTag()).startsWith("obdario://tag_confirm")){
            LiveAudioRoomController.getInstance().stopPk();
        }
        dismiss();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached here at full screen width with wrapped height; the view was inflated in the
        // constructor.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

}
