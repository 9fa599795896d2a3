/*
 * Caches the child views of one message item so a binder can fill them without searching the tree
 * again. The superclass constructor runs first with the item view, side flag and layout id. Each
 * child is then looked up once by id, and any id missing from the inflated layout leaves its field
 * null.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import com.obdario.R;

public class ActionHolder extends MessageViewHolder {

    public View divider;
    public TextView priceText;
    public View actionArea;
    public TextView subtitleText;
    public ImageView iconView;
    public TextView titleText;
    // The content area, which takes the message's long press.
    public View guestView;


    public ActionHolder(View itemView, boolean isSelf, @LayoutRes int resId) {
        super(itemView,isSelf,resId);
        // Copies the contentFrame reference as it stands after super returns, so guestView and
        // contentFrame name the same view; reassigning contentFrame later would not update this
        // field.
        guestView = contentFrame;
        divider = itemView.findViewById(R.id.item_cl);
        actionArea = itemView.findViewById(2131300863);
        titleText = itemView.findViewById(2131304107);
        subtitleText = itemView.findViewById(R.id.description_text);
        priceText = itemView.findViewById(R.id.button_text);
        iconView = itemView.findViewById(R.id.image_icon);
    }
}
