/*
 * DialogFragment that hosts LiveManagerChooseFragment in a bottom-anchored, full-width window and
 * closes itself when the child reports a result. Arguments given to the bundle constructor are
 * stored with setArguments, read again in onCreate and passed to the child when the view is
 * created.
 */
package com.obdario.audioroom.view.dialog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.luck.picture.lib.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.live.Fragment.LiveManagerChooseFragment;

public class LiveAudioRoomManagerChooseDialog extends DialogFragment {
    private View rootView;
    private Bundle fragmentArgs;//参数
    public LiveAudioRoomManagerChooseDialog(){
    }
    public LiveAudioRoomManagerChooseDialog(Bundle bundle){
        // setArguments lets the bundle survive recreation, which goes through the no-argument
        // constructor.
        this.fragmentArgs = bundle;
        setArguments(bundle);
    }
    private void addChildFragment() {
        LiveManagerChooseFragment managerChooseFragment = new LiveManagerChooseFragment();
        managerChooseFragment.setResultCallback(new ResultCallback() {
            @Override
            public void callback(int type, Object object) {
                dismiss();//关闭当前弹窗
            }

            @Override
            public void callback(int type, Object object1, Object object2, Object object3) {

            }
        });
        managerChooseFragment.setArguments(fragmentArgs);
        // Each onCreateView call adds a fresh child to fl_content, and replace removes any child
        // already there.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_content,managerChooseFragment).commit();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentArgs = getArguments();
        // Theme 0 keeps the default dialog theme; only the title bar is removed.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.live_audio_room_mangager_choose_layout, container,false);
        addChildFragment();//添加必要的fragment
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            // Window settings are applied in onStart, once the dialog and activity exist. Width is
            // forced to MATCH_PARENT and gravity to the bottom.
            if (window != null && getActivity() != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setWindowAnimations(R.style.Dialog_Bottom);
                window.setGravity(Gravity.BOTTOM);
                WindowManager wm = getActivity().getWindowManager();
                if (wm != null) {
                    DisplayMetrics dm = new DisplayMetrics();
                    wm.getDefaultDisplay().getMetrics(dm);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.gravity = Gravity.BOTTOM;
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(lp);
                }
            }
        }
    }

}
