/*
 * Plain holder, outside the MessageViewHolder hierarchy, that keeps two text views found once in
 * the passed item view.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.kwad.sdk.R;

/**
 * simple text holder.
 */
public class SimpleTextHolder {

    public TextView subtitleText;
    public TextView titleText;


    public SimpleTextHolder(View itemView) {
        // These are the same two lookups ChatBubbleHolder makes for its title and subtitle.
        titleText = itemView.findViewById(R.id.text);
        subtitleText = itemView.findViewById(2131303846);
    }
}
