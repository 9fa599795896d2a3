/*
 * Shows a full-width popup at the bottom of the screen that holds an expression grid set to the
 * BigFace2 flow type, and passes the picked item to a listener the caller sets. The constructor
 * inflates the layout and builds the PopupWindow, so show, dismiss and setOnDismissListener work
 * as soon as the object exists. The close button and any other click routed to onClick dismiss the
 * popup. A selected face is cast to ExpressionImageInfo before it is passed on, so the grid must
 * deliver that type.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.R;
import com.obdario.chat.view.viewflow.MyViewFlowsType;

public class BigExpressPopWindow implements View.OnClickListener, FaceListControl.FaceSelectListener {

    public interface ExpressionSelectListener {
        void onExpressionSelected(ExpressionImageInfo brief);
    }

    public PopupWindow popupWindow;

    public Context context;

    public ExpressionSelectListener listener;

    public BigExpressPopWindow(Context context) {
        this.context = context;

        View rootView = LayoutInflater.from(context).inflate(R.layout.big_express_view, null);

        ImageView closeButton = rootView.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(this);

        ChatingDownViewControl expressView = rootView.findViewById(R.id.expressView);
        expressView.setFlowType(MyViewFlowsType.BigFace2);
        expressView.setFaceSelectListener(this);

        // Passing true makes the popup focusable, so it takes key and touch input while open; the
        // empty ColorDrawable gives it a background, which PopupWindow needs on older platform
        // versions before outside touches and the back key dismiss it.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.BigExpressPopupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
    }



    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onFaceSelected(MyViewFlowsType myViewFlowsType, Object face) {
        // With no listener set, a selection is dropped without effect; the cast throws
        // ClassCastException if the grid hands over any other type.
        if (listener != null) {
            listener.onExpressionSelected((ExpressionImageInfo) face);
        }
    }

    public void show(View v) {
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        // The field is public and could be cleared from outside, so this returns false instead of
        // throwing; show, dismiss and setOnDismissListener do not make this check.
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    public void setListener(ExpressionSelectListener listener) {
        this.listener = listener;
    }

}
