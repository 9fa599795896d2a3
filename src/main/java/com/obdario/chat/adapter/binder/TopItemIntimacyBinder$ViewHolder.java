/*
 * Holds the left icon, right icon and title views of one intimacy header row for a RecyclerView.
 */
package com.obdario.chat.adapter.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;

public class TopItemIntimacyBinder$ViewHolder extends RecyclerView.ViewHolder {

    ImageView leftIcon;
    ImageView rightIcon;
    TextView titleView;

    /**
     * Looks the views up once when the holder is created so binding can reuse them; any of them is
     * null if the layout lacks that ID.
     */
    TopItemIntimacyBinder$ViewHolder(View itemView) {
        super(itemView);
        leftIcon = itemView.findViewById(R.id.left_icon_iv);
        rightIcon = itemView.findViewById(R.id.right_icon);
        titleView = itemView.findViewById(R.id.intimacy_title_tv);
    }
}
