/*
 * Shows audio-room level data passed in the Intent as a Serializable under "KEY_DATA". onCreate
 * must call initView before showLevelData, because showLevelData uses the title text and right
 * icon that initView takes from the CommonTitleView. If the extra is missing, the activity shows
 * only its layout.
 */
package com.obdario.audioroom.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoaderManager;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.AudioRoomLevelDataBean;
import com.obdario.audioroom.view.LiveAudioRoomLevelView;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.view.BaseObdaRioActivity;

public class LiveAudioRoomLevelActivity extends BaseObdaRioActivity {

    private CommonTitleView titleView;
    private LiveAudioRoomLevelView levelView;

    private TextView titleText;
    private ImageView rightIcon;

    private void initView() {
        titleView = findViewById(R.id.tb_level);
        levelView = findViewById(R.id.levelView);

        titleText = titleView.getTv_title();
        rightIcon = titleView.getIv_right();
    }

    public void showLevelData(AudioRoomLevelDataBean levelData) {

        titleText.setText(levelData.getTitle());
        // With a right_button the icon is shown, loaded from its URL, and a click forwards the
        // button's tag to ConfigResponseParser; without one the icon is removed from layout.
        if (levelData.getRight_button() != null) {
            rightIcon.setVisibility(View.VISIBLE);
            ImageLoaderManager.getInstance().displayWithPlaceholder(rightIcon.getContext(), levelData.getRight_button().getIcon(), rightIcon, 0);
            rightIcon.setOnClickListener(v -> {
                ConfigResponseParser.handleRightButtonTag(levelData.getRight_button().getTag(), rightIcon.getContext());
            });
        } else {
            rightIcon.setVisibility(View.GONE);
        }

        levelView.bindData(levelData, false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_audio_room_level);
        // A missing or null extra skips showLevelData entirely.
        AudioRoomLevelDataBean levelData = (AudioRoomLevelDataBean) getIntent().getSerializableExtra("KEY_DATA");
        initView();
        if (levelData != null) {
            showLevelData(levelData);
        }

    }
}
