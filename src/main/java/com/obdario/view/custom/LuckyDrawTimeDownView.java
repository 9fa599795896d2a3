/*
 * Shows a countdown as three separate hour, minute and second text views and hides the whole view
 * once the formatted time reaches zero.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.R;
import com.obdario.f0.util.CountdownTimer;

public class LuckyDrawTimeDownView extends LinearLayout {
    private TextView hourView, minuteView, secondView;

    public LuckyDrawTimeDownView(Context context) {
        this(context, null);
    }

    public LuckyDrawTimeDownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyDrawTimeDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_lucky_draw_timedown, this);
        initViews();
    }

    private void initViews(){
        hourView = findViewById(R.id.tv_countdown_hour);
        minuteView = findViewById(R.id.tv_countdown_minute);
        secondView = findViewById(R.id.tv_countdown_second);
    }

    /**
     * countdownValue is in milliseconds; integer division drops the remainder, e.g. 3,661,999 ms
     * becomes 3661 s before formatting.
     */
    public void updateCountdown(long countdownValue) {
        String timeText = CountdownTimer.formatHms(countdownValue / 1000);
        String[] timeArr = timeText.split(":");
        // The fields update only when the text splits into exactly three parts; any other shape
        // leaves the previous digits on screen.
        if (ListUtils.isNotEmpty(timeArr) && timeArr.length == 3) {
            hourView.setText(timeArr[0]);
            minuteView.setText(timeArr[1]);
            secondView.setText(timeArr[2]);
        }
        // Hides only on the exact string "00:00:00"; nothing here makes the view visible again.
        if ("00:00:00".equals(timeText)) {
            setVisibility(GONE);
        }
    }

}
