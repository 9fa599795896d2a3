/*
 * Shows an expression picker in a focusable, full-width popup docked at the bottom of the anchor's
 * window. The constructor inflates the layout and wires two listeners: the close button's clicks
 * go to onClick, which dismisses, and the picker control reports item picks to this object before
 * it builds its content for the given type. Picks pass through onFlowsAction to the caller's
 * listener, and picking does not close the popup.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.R;
import com.obdario.chat.view.viewflow.MyViewFlowsType;

public class ExpressionPopup implements View.OnClickListener, FaceListControl.OnFlowsActionListener{

    private PopupWindow popup;
    private OnExpressionSelectedListener listener;

    public interface OnExpressionSelectedListener {
        void onExpressionPicked(ExpressionImageInfo info);
    }

    public ExpressionPopup(Context context, MyViewFlowsType type, OnExpressionSelectedListener listener) {
        this.listener = listener;
        View rootView = LayoutInflater.from(context).inflate(R.layout.big_express_view, null);
        rootView.findViewById(R.id.closeButton).setOnClickListener(this);
        ChatingDownViewControl expressView = rootView.findViewById(R.id.expressView);
        expressView.setItemClickListener(this);
        expressView.inflateView(type);
        popup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    @Override
    public void onFlowsAction(MyViewFlowsType action, Object data) {
        // data is cast without a check, so the picker must send an ExpressionImageInfo; the action
        // type is ignored, and a null listener drops the pick.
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
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

}
