package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;

import com.obdario.chat.VideoRoundProgressBar;

/**
 * 聊天列表中语音播放、视频上传的圆形进度条；绘制与属性（R.styleable.RoundProgressBar）同 VideoRoundProgressBar。
 */
public class RoundProgressBar extends VideoRoundProgressBar {

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
