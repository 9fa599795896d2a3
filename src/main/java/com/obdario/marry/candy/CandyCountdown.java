/*
 * Runs a once-per-second countdown for the first candy in a list and reports it through a
 * CandyCallback. The list is sorted once when the thread starts, and a stored server-minus-local
 * time offset in seconds is read once. Each tick either shows a mm:ss countdown or shows the grab
 * label, and fires onCandySelected or onCandyRemoved once per candy. Calling cancel ends the loop
 * and drops the listener.
 */
package com.obdario.marry.candy;

import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.marry.bean.MarryCandyEntity;
import com.obdario.marry.callback.CandyCallback;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 抢喜糖倒计时
 */
public class CandyCountdown extends Thread {
    /** 循环控制 */
    private volatile boolean running = true;

    /** 糖果数据列表 */
    private ArrayList<MarryCandyEntity> candies = new ArrayList<>();

    /** 外部自定义处理 */
    private CandyCallback listener;

    /**
     * 格式化时间为 mm:ss
     *
     * @param millisUntilFinished 剩余秒数
     */
    private String formatTime(long millisUntilFinished) {
        // The argument is a count of seconds. For example, 125 gives minute 2 and second 5, so the
        // result is "02:05".
        final long minuteValue = millisUntilFinished / 60;
        final long secondValue = millisUntilFinished % 60;
        // Values under 10 get a leading zero, and minutes of 100 or more print in full.
        String minute = minuteValue < 10 ? "0" + minuteValue : minuteValue + "";
        String second = secondValue < 10 ? "0" + secondValue : secondValue + "";
        return minute + ":" + second;
    }

    /**
     * 停止
     */
    public void cancel() {
        // The loop exits after its current sleep ends, and clearing the listener stops callbacks
        // from the next read onward.
        this.running = false;
        this.listener = null;
    }

    /**
     * 设置监听
     */
    public void setListener(CandyCallback listener) {
        this.listener = listener;
    }

    /**
     * 设置糖果数据
     */
    public void setCandies(ArrayList<MarryCandyEntity> candies) {
        // A list set after the thread starts is never sorted. An empty list calls onRefresh only
        // if a listener is already set.
        this.candies = candies;
        if (candies.size() == 0 && listener != null) {
            listener.onRefresh();
        }
    }

    @Override
    public void run() {
        super.run();
        try {
            // Sorts by the entity's natural order; if sorting fails, the error is reported and the
            // loop runs on the unsorted list.
            Collections.sort(candies);
        } catch (Exception exp) {
            BuglyHelper.reportTagged("空投", "空投异常");
        }

        // 服务器与本地时间的差值（秒）
        long timeValue = PreferenceUtils.getLong("time_d_value", 0L);

        while (running) {
            // Reads the field once per tick, so each check and call in this tick uses the same
            // reference.
            final CandyCallback listener = this.listener;
            if (candies.size() > 0) {
                MarryCandyEntity candy = null;
                try {
                    candy = candies.get(0);
                } catch (Exception ignored) {
                }

                if (candy != null) {

                    // For example, open_time 1000, local 990 and offset 0 give 10 seconds. An
                    // unparsable open_time counts as 0, which sends the candy to the else branch.
                    long openTime = StringUtil2.parseLongOrZero(candy.getOpen_time()) - (System.currentTimeMillis() / 1000 + timeValue);
                    long dropTime = StringUtil2.parseLongOrZero(candy.getDelay_time());

                    if (openTime > 0 && "1".equals(candy.getStatus())) {
                        candy.setClickable(false);
                        // The played flag keeps onCandySelected to one call inside the last 5
                        // seconds. The flag is reset while 5 or more seconds remain.
                        if (openTime < 5) {
                            if (listener != null && !candy.isPlayed() && ("1".equals(candy.getStatus()) || "2".equals(candy.getStatus()))) {
                                listener.onCandySelected(candy);
                                candy.setPlayed(true);
                            }
                        } else {
                            candy.setPlayed(false);
                        }

                        if (listener != null) {

                            // The shown time is capped at delay_time. For example, 300 seconds
                            // left with a delay of 60 shows "01:00".
                            if (openTime > dropTime) {
                                openTime = dropTime;
                            }

                            listener.onError(formatTime(openTime));
                        }

                    } else {
                        if (listener != null) {
                            listener.onError("抢喜糖");
                            // Only a candy left unclickable by the countdown reaches this branch.
                            // Setting it clickable with status "2" stops the removal from firing
                            // again.
                            if (!candy.isClickable() && ("1".equals(candy.getStatus()) || "2".equals(candy.getStatus()))) {
                                listener.onCandyRemoved(candy);
                                candy.setPlayed(true);
                                candy.setClickable(true);
                                candy.setStatus("2");
                            }
                        }
                    }

                }
            }
            try {
                // An interrupt is only logged, so the loop ends only when running becomes false.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
