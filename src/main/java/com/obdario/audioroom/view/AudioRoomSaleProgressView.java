/*
 * Inflates a layout with start and end labels, an optional tip and a seek bar, and maps a string
 * fraction onto the bar; setLabels sets the two labels and setProgressInfo sets the tip and
 * progress.
 */
package com.obdario.audioroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.obdario.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.NoSlipSeekBar;

/**
 * 声音房 销售进度View
 */
public class AudioRoomSaleProgressView extends FrameLayout {
    private TextView topText;
    private NoSlipSeekBar progressBar;
    private TextView tipText;
    private TextView bottomText;

    public AudioRoomSaleProgressView(@NonNull Context context) {
        this(context, null);
    }

    public AudioRoomSaleProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioRoomSaleProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.audio_room_sale_progress_view, this);
        bindViews();
    }

    private void bindViews() {
        topText = findViewById(R.id.tvStartText);
        progressBar = findViewById(R.id.progressBar);
        tipText = findViewById(R.id.tvTipText);
        bottomText = findViewById(R.id.tvEndText);
    }

    /**
     * 设置最左最右
     *
     * @param topText    起始文字
     * @param bottomText 结束文字
     */
    public void setLabels(String topText, String bottomText) {
        this.topText.setText(topText);
        this.bottomText.setText(bottomText);
    }

    /**
     * 设置 进度
     *
     * @param tipText  提示文字，为空时隐藏
     * @param progress 进度值
     */
    public void setProgressInfo(String tipText, String progress) {
        // A null or empty tip hides the tip view instead of showing blank text.
        if (StringUtils2.isNotEmpty(tipText)) {
            this.tipText.setText(tipText);
            this.tipText.setVisibility(VISIBLE);
        } else {
            this.tipText.setVisibility(GONE);
        }
        // The fraction is scaled by 1000 and truncated by the int cast, so "0.25" gives 250 and
        // "0.3333" gives 333.
        float value = StringUtil2.toFloat(progress);
        progressBar.setProgress((int) (1000 * value));
    }

}
