/*
 * Binds video call controls into icon-and-text rows chosen by each item's key. The camera and
 * microphone rows read the adapter's cameraOn and micOn flags and offer the opposite action, so a
 * camera that is on shows the text for closing it. The lens switch and beauty rows are fixed, and
 * unknown or empty keys leave the row untouched.
 */
package com.obdario.chat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.chat.model.bean.VideoConfigBean;

import java.util.List;

public class VideoConfigAdapter extends BaseQuickAdapter<VideoConfigBean,BaseViewHolder> {

    /**
     * Both flags start true and change only through the setters, which don't refresh the list; the
     * caller must notify the adapter before the rows show the new state.
     */
    private boolean micOn = true;
    private boolean cameraOn = true;

    public VideoConfigAdapter(@Nullable List<VideoConfigBean> data) {
        super(R.layout.item_video_config, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, VideoConfigBean item) {
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        TextView tvContent = helper.getView(R.id.tv_content);
        if (StringUtils2.isNotEmpty(item.getKey())) {
            switch (item.getKey()) {
                case "switch_video":
                    if (cameraOn) {
                        tvContent.setText("关闭摄像头");
                        ivIcon.setImageResource(R.drawable.icon_video_camera);
                    } else {
                        tvContent.setText("打开摄像头");
                        ivIcon.setImageResource(R.drawable.icon_video_camera_disable);
                    }
                    break;
                case "switch_audio":
                    if (micOn) {
                        tvContent.setText("关闭麦克风");
                        ivIcon.setImageResource(R.drawable.icon_video_mic);
                    } else {
                        tvContent.setText("打开麦克风");
                        ivIcon.setImageResource(R.drawable.icon_video_mic_disable);
                    }
                    break;
                // These two keys don't depend on any flag, so their rows look the same in every
                // state.
                case "changelens":
                    ivIcon.setImageResource(R.drawable.icon_video_switch_camera);
                    tvContent.setText("切换摄像头");
                    break;
                case "beauty":
                    ivIcon.setImageResource(R.drawable.icon_video_beauty);
                    tvContent.setText("美颜");
                    break;
            }
        }
    }

    public void setMicOn(boolean micOn) {
        this.micOn = micOn;
    }

    public void setCameraOn(boolean cameraOn) {
        this.cameraOn = cameraOn;
    }
}
