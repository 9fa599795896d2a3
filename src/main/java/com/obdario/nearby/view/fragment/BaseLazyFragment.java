/*
 * Defers a fragment's loading work until two things hold: the activity-created callback has run
 * and the fragment is marked visible to the user. Both callbacks funnel into lazyLoad, which then
 * calls onLazyLoadVisible or onLazyLoadInvisible. Alongside this, it offers audio routing helpers
 * that share one lazily fetched AudioManager, and a tip toast shown only on first play, gated by a
 * stored preference flag. It also provides a receiver that switches speaker state and the
 * proximity wake lock when a headset is plugged or unplugged.
 */
package com.obdario.nearby.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.obdario.common.manager.ProximityWakeLockManager;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.AlertSoundManager;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;
import com.weilingkeji.dorrerel.sua.MyAudioMng;

/**
 * Fragment懒加载基类
 */
public abstract class BaseLazyFragment extends BaseCommonFragment {
    /**
     * 是否执行过懒加载
     */
    protected boolean lazyLoaded;

    /**
     * onActivityCreated()是否执行过
     */
    private boolean viewCreated;

    public View contentView;

    /**
     * Fetched from the application context on first use by any of the three routing methods, then
     * reused, so those methods never need a Context of their own.
     */
    private android.media.AudioManager audioManager = null;

    /**
     * Fragment的View加载完毕的时候调用
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewCreated = true;

        // The visibility hint may already have been set before the view existed; that earlier
        // setUserVisibleHint call did nothing, and this call performs the deferred dispatch.
        lazyLoad();
    }

    /**
     * perform lazy loading when fragment is visible to user
     * and view is initialized.
     */
    private void lazyLoad() {
        // Before onActivityCreated, calls return without effect. Afterwards every call dispatches
        // again, because lazyLoaded is only written here, never consulted. For example, a hint
        // going from false to true to false calls onLazyLoadVisible once and onLazyLoadInvisible
        // twice, counting the call from onActivityCreated.
        if (viewCreated) {
            if (getUserVisibleHint()) {
                onLazyLoadVisible();
                lazyLoaded = true;
            } else {
                onLazyLoadInvisible();
            }
        }
    }

    /**
     * Set whether to show this fragment to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The superclass stores the hint first, so lazyLoad reads the new value through
        // getUserVisibleHint.
        lazyLoad();
    }

    /**
     * called when fragment is visible to user and actually do the loading work.
     */
    @UiThread
    public abstract void onLazyLoadVisible();

    @UiThread
    public abstract void onLazyLoadInvisible();

    /**
     * 使用扬声器播放
     */
    public void useSpeakerMode() {
        if (audioManager == null) {
            audioManager = (AudioManager) ApplicationBase.instance.getSystemService(Context.AUDIO_SERVICE);
        }
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }

    public void stopSpeakerphone() {
        if (audioManager == null) {
            audioManager = (AudioManager) ApplicationBase.instance.getSystemService(Context.AUDIO_SERVICE);
        }
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * 第一次播放时的提示语
     */
    protected boolean showFirstPlayTipIfNeeded() {
        // An unset or false "FirstPlay" flag shows the tip and then stores true. The method
        // returns true only on that first call and false on every later one.
        if (!SharePreferenceHelp.getInstance(getActivity().getApplicationContext()).getBooleanValue("FirstPlay")) {

            Toast toast = DialogUtil.makeToast(getActivity().getApplicationContext(), "\u624b\u673a\u8d34\u8fd1\u8033\u6735\uff0c\u58f0\u97f3\u4f1a\u81ea\u52a8\u5185\u653e", 1);

            toast.setGravity(Gravity.CENTER, 0, 0);

            // Shows the toast five times, one second apart, on a separate thread, then cancels it
            // after about five seconds.
            showToastRepeatedly(toast, 5);

            SharePreferenceHelp.getInstance(getActivity().getApplicationContext()).setBooleanValue("FirstPlay", true);
            return true;
        } else {
            return false;
        }
    }

    private void showToastRepeatedly(final Toast toast, final int repeatCount) {
        new Thread(new Runnable() {
            int count = 0;

            @Override
            public void run() {
                while (count < repeatCount) {
                    toast.show();

                    try {
                        // An interrupt is swallowed and the loop still counts that round, so
                        // interruption shortens only the current pause.
                        Thread.sleep(1000);
                    } catch (InterruptedException ignored) {
                    }

                    count++;
                }
                toast.cancel();
            }
        }).start();
    }

    /**
     * 使用听筒播放
     */
    public void useCommunicationMode() {
        if (audioManager == null) {
            audioManager = (AudioManager) ApplicationBase.instance.getSystemService(Context.AUDIO_SERVICE);
        }
        audioManager.setSpeakerphoneOn(false);
        // MODE_IN_COMMUNICATION exists from API 11; older devices fall back to MODE_IN_CALL for
        // earpiece playback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }


    /**
     * 耳机插拔广播监听
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without a "state" extra are ignored, as is any state other than 0 or 1.
            // State 0 turns the speaker on and acquires the proximity wake lock; state 1 turns the
            // speaker off and releases it.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    DorrerelInterface.setSpeakerOn(true);
                    ProximityWakeLockManager.getInstance().acquire();
                } else if (intent.getIntExtra("state", 0) == 1) {
                    DorrerelInterface.setSpeakerOn(false);
                    ProximityWakeLockManager.getInstance().release();
                }
            }

        }

    }

    /**
     * Empty hooks that subclasses may override; nothing in this class calls them.
     */
    public void onAudioPause() {
    }

    public void onAudioResume() {
    }

    /**
     * A connected headset overrides isSpeakerOn. In the earpiece branch DorrerelInterface and
     * MyAudioMng are set to speaker off along with the system routing.
     */
    public void applyAudioRoute(boolean isSpeakerOn) {
        if (AlertSoundManager.getInstance().isHeadsetConnected()) {
            DorrerelInterface.setSpeakerOn(false);
            MyAudioMng.setSpeakerOn(false);
            // Only the speakerphone flag is cleared here; the audio mode left by an earlier
            // routing call is unchanged.
            stopSpeakerphone();
        } else {
            if (isSpeakerOn) {
                DorrerelInterface.setSpeakerOn(true);
                MyAudioMng.setSpeakerOn(true);
                useSpeakerMode();
            } else {
                DorrerelInterface.setSpeakerOn(false);
                MyAudioMng.setSpeakerOn(false);
                useCommunicationMode();
            }
        }
    }
}
