/*
 * Dialog with two checkboxes and a close label for toggling two call settings during a game. Each
 * check change is forwarded at once to the GameToggleCallback: the voice box goes to
 * setVideoEnabled and the audio box to setAudioEnabled. The layout is inflated in the constructor
 * so the setters work before show, and it becomes the content in onCreate at the width BaseDialog
 * reports.
 */
package com.obdario.game.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.game.callback.GameToggleCallback;

public class GameAudioDialog extends BaseDialog {
    private CheckBox voiceCheck;
    private CheckBox audioCheck;
    private TextView closeText;
    private View rootView;
    /**
     * Optional callback; while it is null, check changes update only the boxes.
     */
    private GameToggleCallback listener9;

    public GameAudioDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        // The window field comes from BaseDialog and is checked for null before its background is
        // made transparent.
        if (window != null) {
            //清除dialog默认边距
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated eagerly with no parent, so setAudioChecked and setVoiceChecked can run before
        // show and before onCreate attaches the view.
        rootView = LayoutInflater.from(context).inflate(2131493703, null);
        initViews();
    }

    private void initViews() {
        voiceCheck = rootView.findViewById(R.id.cb_voice);
        audioCheck = rootView.findViewById(R.id.cb_audio);
        closeText = rootView.findViewById(R.id.tv_close);
        voiceCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener9 != null) {
                    listener9.setVideoEnabled(isChecked);
                }
            }
        });
        audioCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener9 != null) {
                    listener9.setAudioEnabled(isChecked);
                }
            }
        });
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ViewHelper.getInstance().applyCheckBoxStyle(voiceCheck, audioCheck);
    }

    public void setListener(GameToggleCallback listener) {
        this.listener9 = listener;
    }

    /**
     * CompoundButton.setChecked fires the change listener when the state actually changes, so
     * calling this after setListener can reach setAudioEnabled; the callback has to tolerate that.
     */
    public void setAudioChecked(boolean isChecked) {
        audioCheck.setChecked(isChecked);
    }

    public void setVoiceChecked(boolean isChecked) {
        voiceCheck.setChecked(isChecked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rootView becomes the content only here, at the width from getDialogWidth and full
        // height.
        super.setContentView(rootView, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
