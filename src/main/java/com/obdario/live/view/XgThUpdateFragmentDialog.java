/*
 * Shows an update prompt in a full-screen dialog built from one of two layouts, picked by the
 * entity passed through setEntity. When the view is created, updateLayout shows one layout and
 * starts its animation. Both layouts share a single callback, which fades the second layout out
 * and dismisses the dialog. When the fragment is destroyed, both layouts have their animation
 * state reset.
 */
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
import com.obdario.find.entity.XGTHMLAnimEntity;

import com.obdario.common.interfaces.ResultCallback;

public class XgThUpdateFragmentDialog extends DialogFragment {

    public static final String TAG = "XgThUpdateDialog";

    public XGTHMLAnimEntity entity;
    public XgThMlUpdateFrameLayout xgthmlLayout;
    public ThMlUpdateFrameLayout thmlLayout;

    /**
     * Shared by both layouts: any three-argument result, whatever its type or data, fades out
     * thmlLayout if present and closes the dialog.
     */
    public ResultCallback callback = new ResultCallback() {
        @Override
        public void callback(int type, Object data) {
            if (thmlLayout != null) {
                thmlLayout.hideWithFade();
            }
            dismiss();
        }

        @Override
        public void callback(int type, Object data, Object extra1, Object extra2) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setEntity must run before this method, because updateLayout reads entity only once,
        // here; a later setEntity does not refresh the view.
        View view = inflater.inflate(R.layout.xgthml_layout, container, false);
        xgthmlLayout = (XgThMlUpdateFrameLayout) view.findViewById(R.id.xgthml_framelayout);
        xgthmlLayout.setCallback(callback);
        thmlLayout = (ThMlUpdateFrameLayout) view.findViewById(R.id.thml_framelayout);
        thmlLayout.setCallback(callback);
        updateLayout();
        return view;
    }

    public void setEntity(XGTHMLAnimEntity entity) {
        this.entity = entity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Supplies a plain Dialog themed with the adDialog style, which DialogFragment then hosts
        // the inflated view in.
        return new Dialog(getActivity(), R.style.adDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so it is stretched to fill the screen here, in both
        // width and height.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void updateLayout() {
        // With no entity, neither layout is given a model or animated, so both keep the visibility
        // set in the layout file.
        if (entity == null) {
            return;
        }
        // Both a non-zero type and upgrade info are needed for the thml layout. For example, type
        // 0 with upgrade info, or type 2 without it, both fall back to the xgthml layout.
        if (entity.getType() != 0 && entity.getUpgradeInfoBean() != null) {
            thmlLayout.setVisibility(View.VISIBLE);
            xgthmlLayout.setVisibility(View.GONE);
            showThmlLayout(thmlLayout, entity);
        } else {
            thmlLayout.setVisibility(View.GONE);
            xgthmlLayout.setVisibility(View.VISIBLE);
            showXgThmlLayout(xgthmlLayout, entity);
        }
    }


    private void showThmlLayout(final ThMlUpdateFrameLayout layout, final XGTHMLAnimEntity xgthmlModel) {
        layout.setModel(xgthmlModel);
        // The entry animation is posted to run 200 ms later on the view's own message queue, not
        // started immediately.
        layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                layout.playEntryAnimation().addListener(new AnimatorListenerAdapter() {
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
        }, 200);
    }

    private void showXgThmlLayout(final XgThMlUpdateFrameLayout layout, final XGTHMLAnimEntity model){
        layout.setModel(model);
        // Unlike the other layout, the progress animation starts at once, right after the model is
        // set.
        layout.startProgress().addListener(new AnimatorListenerAdapter() {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null checks cover the case where the fragment is destroyed without onCreateView ever
        // having assigned the layouts.
        if (xgthmlLayout != null) {
            xgthmlLayout.resetProgress();
        }
        if (thmlLayout != null) {
            thmlLayout.resetLight();
        }
    }
}
