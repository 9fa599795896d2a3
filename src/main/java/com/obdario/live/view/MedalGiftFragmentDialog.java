package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.obdario.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.find.entity.MedalAnimEntity;

/**
 * 徽章弹窗
 */
public class MedalGiftFragmentDialog extends DialogFragment {
    /**
     * Assigned in onCreateView; onDestroy checks it for null because the view may never have been
     * created.
     */
    private MedalGiftFrameLayout frameLayout;

    /**
     * Must be set through setEntity before the dialog is shown, because it is read when the
     * animation is bound in onCreateView.
     */
    private MedalAnimEntity entity;

    /**
     * Only the two-argument callback dismisses the dialog; the four-argument variant does nothing.
     */
    private ResultCallback closeCallback = new ResultCallback() {
        @Override
        public void callback(int i1, Object o) {
            dismiss();
        }

        @Override
        public void callback(int i, Object o, Object o2, Object o3) {

        }


    };

    private void startAnimation() {
        bindAnimation(frameLayout, entity);
    }

    /**
     * The model is set before playShowAnimation so the animation plays with this entity's data;
     * the added listener only forwards to the adapter's default methods.
     */
    private void bindAnimation(MedalGiftFrameLayout frameLayout, final MedalAnimEntity entity) {
        frameLayout.setModel(entity);
        frameLayout.playShowAnimation().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }


    public void setEntity(MedalAnimEntity entity) {
        this.entity = entity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.HalfDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gift_medal_dialog_frame, container, false);
        frameLayout = view.findViewById(R.id.medalGiftFrameLayout);
        // The close callback is attached before the animation starts, so the layout can dismiss
        // the dialog at any point during the animation.
        frameLayout.setCallback(closeCallback);
        startAnimation();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Unlike the tip dialogs, this window is stretched to fill the screen in both width
            // and height.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (frameLayout != null) {
            // Clears the layout's rotate tag when the fragment is destroyed.
            frameLayout.clearRotateTag();
        }
    }
}
