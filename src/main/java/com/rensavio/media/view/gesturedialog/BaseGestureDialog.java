/*
 * A square popup holding a text and an image, built from a layout and sized from a dimension
 * resource. show places it centred over the given view.
 */
package com.rensavio.media.view.gesturedialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensavio.media.R;

public class BaseGestureDialog extends PopupWindow {
    public TextView gestureText;
    public ImageView gestureImage;

    public int dialogSize;

    public BaseGestureDialog(Context context) {
        View v = ((LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.alivc_dialog_gesture, null);
        v.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        setContentView(v);

        gestureText = (TextView) v.findViewById(R.id.gesture_text);
        gestureImage = (ImageView) v.findViewById(R.id.gesture_image);

        // The same size drives both the width and height and the centring arithmetic in show.
        dialogSize = context.getResources().getDimensionPixelSize(
                R.dimen.alivc_player_gesture_dialog_size);

        this.setWidth(dialogSize);
        this.setHeight(dialogSize);
    }

    /**
     * Example: a parent at screen (100, 200) that is 600 wide and 400 tall, with dialogSize 200,
     * gives x = 100 + (600 - 200) / 2 = 300 and y = 200 + (400 - 200) / 2 = 300. A parent smaller
     * than the dialog yields a negative half-offset, so the popup extends up and left past the
     * parent.
     */
    public void show(View parent) {
        int[] location = new int[2];
        parent.getLocationOnScreen(location);

        showAtLocation(parent, Gravity.TOP | Gravity.LEFT,
                location[0] +  ((parent.getRight() - parent.getLeft()) - dialogSize) / 2,
                location[1] + ((parent.getBottom() - parent.getTop()) - dialogSize) / 2);
    }
}
