package com.obdario.view;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.AlertSoundManager;
import com.obdario.control.util.ToastHelper;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;
import com.weilingkeji.dorrerel.sua.MyAudioMng;

/**
 * Fragment counterpart of BaseActivity's audio and toast helpers. AudioManager comes from the
 * application context, so those helpers work while detached.
 */
public class BaseFragment extends BaseCommonFragment {
    private AudioManager audioManager = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onStart() {
        super.onStart();
        onPageStart();
    }

    /** Told at each start, and when the page is shown (true) or hidden (false), under the names its pages use. */
    public void onPageStart() {
    }

    public void onPageVisibilityChanged(boolean isVisibleToUser) {
    }


    @Override
    public void onPause() {

        super.onPause();
    }


    @Override
    public void onResume() {

        super.onResume();
        // The first resume while shown runs the pages' lazy-load hooks once.
        if (!lazyLoaded && !isHidden()) {
            lazyLoaded = true;
            lazyLoad();
            onLazyLoad();
            onFirstShow();
        }
        onViewResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        onCancelled();
    }

    /** Told when the page closes, so the work it started (a request, a countdown) ends with it. */
    public void onCancelled() {
    }

    /** Called when the fragment is shown (isVisibleToUser true) through show/hide. */
    public void onVisible(boolean isVisibleToUser) {
    }

    /** Called when the fragment is hidden through show/hide. */
    public void onHidden() {
    }

    /** Hooks of the live room's PK pages, which override them. */
    public void onVisibilityChanged(boolean visible) {
    }

    public void onPkStateChanged() {
    }

    private boolean lazyLoaded = false;

    /** Lazy-load hooks of its pages, under the names they use: run once, at the first resume while shown. */
    public void lazyLoad() {
    }

    public void onLazyLoad() {
    }

    /** Told when the page is shown (true) or hidden (false) through show/hide, under the names its pages use. */
    public void onVisibleChanged(boolean visible) {
    }

    public void onVisibleChange(boolean visible) {
    }

    /** Told when a page's data load or refresh ends: onLoadComplete with its outcome, onLoadFinish, onRefreshDone. */
    public void onLoadComplete(boolean isLoadSuccess) {
    }

    public void onLoadFinish() {
    }

    /** Told when the page is asked to reload its data. */
    public void onRefresh() {
    }

    public void onRefreshDone() {
    }

    /** Told at each resume. */
    public void onViewResume() {
    }

    /** Told when the page's view goes, so a page can drop the data it showed. */
    public void onDataReset() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onDataReset();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onHidden();
        } else {
            onVisible(true);
        }
        onVisibilityChanged(!hidden);
        onVisibleChanged(!hidden);
        onVisibleChange(!hidden);
        onPageVisibilityChanged(!hidden);
    }

    public void setSpeakerOff() {
        if (audioManager == null)
            audioManager = (AudioManager) ApplicationBase.instance.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(false);
    }

    /***
     * 设置通话模式
     */
    public void setCommunicationMode() {
        if (audioManager == null)
            audioManager = (AudioManager) ApplicationBase.instance.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(false);
        // MODE_IN_COMMUNICATION needs API 11; earlier devices use MODE_IN_CALL.
        if (Build.VERSION.SDK_INT >= 11) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    /**
     * 设置媒体模式
     */
    public void setMediaMode() {
        if (audioManager == null)
            audioManager = (AudioManager) ApplicationBase.instance.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }

    /**
     * 首次触发距近耳朵提示
     *
     * @return 如果是首次，返回true，否则返回false
     */
    public boolean showFirstPlayTip() {
        // Requires an attached fragment, since getActivity() is dereferenced. It uses the same
        // "FirstPlay" key as BaseActivity, so the tip is shared between them.
        if (!SharePreferenceHelp.getInstance(getActivity().getApplicationContext()).getBooleanValue("FirstPlay")) {
            Toast toast = DialogUtil.makeToast(getActivity().getApplicationContext(), "手机贴近耳朵，声音会自动内放", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            showToastRepeatedly(toast, 5);
            SharePreferenceHelp.getInstance(getActivity().getApplicationContext()).setBooleanValue("FirstPlay", true);
            return true;
        }
        return false;
    }

    /**
     * Shows the toast once a second, num times, then cancels it; for example, 5 gives about 5
     * seconds.
     */
    private void showToastRepeatedly(Toast toast, int num) {
        new Thread(new Runnable() {
            int i = 0;

            public void run() {
                while (i < num) {
                    toast.show();
                    try {
                        Thread.sleep(1 * 1000);
                    } catch (InterruptedException e) {
                    }
                    i++;
                }
                toast.cancel();
            }
        }).start();
    }

    /**
     * 设置通话或自动内放模式
     *
     * @param state
     */
    public void setAudioRoute(boolean state) {
        // A connected headset always forces the speaker off, whatever state is.
        if (AlertSoundManager.getInstance().isHeadsetConnected()) {
            DorrerelInterface.setSpeakerOn(false);
            MyAudioMng.setSpeakerOn(false);
            setSpeakerOff();
        } else if (state) {
            DorrerelInterface.setSpeakerOn(true);
            MyAudioMng.setSpeakerOn(true);
            setMediaMode();
        } else {
            setCommunicationMode();
        }
    }

    public void showToast(String s) {
        FragmentActivity activity = getActivity();
        // Detached fragments show nothing.
        if(activity == null){
            return;
        }
        // The global flag chooses between the custom toast helper and the platform Toast.
        if (ApplicationBase.useCustomToast) {
            ToastHelper.getInstance().showToast(activity, s);
        } else {
            Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
        }

    }

    public void showToast(int resId) {
        FragmentActivity activity = getActivity();
        if(activity == null){
            return;
        }

        if (ApplicationBase.useCustomToast) {
            ToastHelper.getInstance().showToastRes(activity, resId );
        } else {
            Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
        }
    }



    /** Shows the text as a toast (as showToast). */
    public void showToastText(String text) {
        showToast(text);
    }

    /** Told once, at the first resume while shown (with the lazy-load hooks), under the name the marriage pages use. */
    public void onFirstShow() {
    }
}
