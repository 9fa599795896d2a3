/*
 * Background thread that, once a second, examines the first airdrop of a list and reports its
 * state to an AirDropEventListener: an mm:ss countdown while it is pending, a notice when under
 * five seconds remain, and a grab prompt once time is up. The list is sorted once when run starts.
 * setListener also loads a time offset used in every calculation, and stopCountdown ends the loop
 * and drops the listener.
 */
package com.obdario.airdrop.task;

import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.obdario.airdrop.listener.AirDropEventListener;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.PreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;

public class AirDropCountdownThread extends Thread {
    /**
     * Volatile so that stopCountdown, called from another thread, ends the loop on its next pass.
     */
    private volatile boolean running = true;
    private AirDropEventListener listener;
    private ArrayList<AirDropEntity> airDropList = new ArrayList<>();

    /**
     * Seconds added to the device clock before comparing with open_time; it stays 0 until
     * setListener reads it from preferences.
     */
    private long timeOffset = 0L;

    @Override
    public void run() {
        super.run();
        try {
            Collections.sort(airDropList);
        } catch (Exception e) {

            BuglyHelper.reportTagged("空投","空投异常");
        }

        // Each pass checks and then sleeps one second; an interrupt is only printed and the loop
        // continues, so the loop ends only after running becomes false.
        while (running) {
            checkCountdown();
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized so the tick loop and setAirDropList never run a check at the same time; any
     * exception is swallowed so a bad entry cannot end the thread.
     */
    private synchronized void checkCountdown(){
        try{
            // 获取第一个即将结束的空投
            if (airDropList.size() > 0) {
                AirDropEntity airDrop = null;
                try {
                    airDrop = airDropList.get(0);
                } catch (Exception e) {
                    airDrop = null;
                }
                if (airDrop != null) {
                    // Seconds until open_time on the corrected clock, e.g. open_time 1000, device
                    // time 990 and offset 5 give 5.
                    long leftTime = StringUtil2.parseLong(airDrop.getOpen_time()) - (timeOffset + System.currentTimeMillis() / 1000);
                    long delayTime = StringUtil2.parseLong(airDrop.getDelay_time());
                    // Resetting clickable to false while counting down lets the ready branch fire
                    // once the time runs out.
                    if (leftTime > 0 && "1".equals(airDrop.getStatus())) {// 空投还未结束
                        airDrop.setClickable(false);
                        // The played flag makes the ending notice fire once per entry; it is
                        // cleared again while five or more seconds remain.
                        if (leftTime < 5) {// 空投即将结束
                            if (listener != null && !airDrop.isPlayed() && ("1".equals(airDrop.getStatus()) || "2".equals(airDrop.getStatus()))) {// 通知空投即将结束
                                listener.onAirDropFinished(airDrop);
                                airDrop.setPlayed(true);
                            }
                        } else {
                            airDrop.setPlayed(false);
                        }
                        if (listener != null) {// 通知空投还未结束
                            // The shown time is capped at delay_time, e.g. leftTime 700 with
                            // delay_time 600 shows 10:00.
                            if (leftTime > delayTime) {
                                leftTime = delayTime;
                            }
                            // onError carries the countdown text here, not an error.
                            listener.onError(formatTime(leftTime));
                        }
                    } else {// 空投已结束显示抢空投
                        if (listener != null) {
                            listener.onError("抢空投");
                            // Ready fires once: afterwards clickable is true and status is 2, so
                            // later passes only repeat the prompt text.
                            if (!airDrop.isClickable() && ("1".equals(airDrop.getStatus()) || "2".equals(airDrop.getStatus()))) {
                                listener.onAirDropReady(airDrop);
                                airDrop.setPlayed(true);
                                airDrop.setClickable(true);
                                airDrop.setStatus("2");
                            }
                        }
                    }
                }
            }
        }catch (Exception e){

        }

    }

    /**
     * Splits seconds into zero-padded minutes and seconds, e.g. 125 becomes 02:05; minutes are not
     * capped, so 3700 gives 61:40.
     */
    private String formatTime(long time) {
        long m = time / 60;
        long s = time % 60;
        String mString = m < 10 ? "0" + m : m + "";
        String sString = s < 10 ? "0" + s : s + "";
        return mString + ":" + sString;
    }

    public void stopCountdown() {
        running = false;
        listener = null;
    }

    public void setListener(AirDropEventListener listener) {
        this.listener = listener;
        this.timeOffset = PreferenceUtils.getLong("time_d_value", 0L);// 同步时间误差
    }

    /**
     * Replaces the list without sorting, reports onNoAirDrop at once for an empty list when a
     * listener is set, and runs one check immediately rather than waiting for the next tick.
     */
    public void setAirDropList(ArrayList<AirDropEntity> list) {
        this.airDropList = list;
        if (airDropList.size() == 0 && listener != null) {
            listener.onNoAirDrop();
        }
        checkCountdown();
    }
}
