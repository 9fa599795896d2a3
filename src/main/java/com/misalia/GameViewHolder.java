package com.misalia;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.misalia.gamelibrary.R;

/**
 * 游戏列表的一行
 */
public final class GameViewHolder {
    public final ImageView icon;
    public final TextView name;

    public GameViewHolder(View view) {
        this.icon = view.findViewById(R.id.cfIvGameThumb);
        this.name = view.findViewById(R.id.cfTvGameName);
    }
}
