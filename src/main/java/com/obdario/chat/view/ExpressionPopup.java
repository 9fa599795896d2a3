package com.obdario.chat.view;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.chat.view.viewflow.MyViewFlowsType;

/**
 * Forwards face-list actions as picked expressions. Any click dismisses the popup.
 */
public class ExpressionPopup implements View.OnClickListener, FaceListControl.OnFlowsActionListener{

    private PopupWindow popup;
    private OnExpressionSelectedListener listener;

    public interface OnExpressionSelectedListener {
        void onExpressionPicked(ExpressionImageInfo info);
    }

    @Override
    public void onFlowsAction(MyViewFlowsType action, Object data) {
        if(listener != null)
            listener.onExpressionPicked((ExpressionImageInfo) data);
    }

    public void dismissPopup() {
        popup.dismiss();
    }

    @Override
    public void onClick(View v) {
        dismissPopup();
    }

    public void show(View anchor) {
        // Anchored to the bottom of the window that holds anchor.
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

}
