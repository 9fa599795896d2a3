/*
 * A RelativeLayout that fills itself with the room ranking header layout when built. The two
 * shorter constructors both chain to the three-argument one, so inflation runs once whichever
 * constructor is used.
 */
package com.obdario.ranking.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdario.R;

/**
 * 房间排行header
 */
public class RankRoomHeaderView extends RelativeLayout {

    public RankRoomHeaderView(Context context) {
        this(context, null);
    }

    public RankRoomHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankRoomHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The layout is inflated with this view as its root, so the header's children sit directly
        // inside this RelativeLayout.
        super(context, attrs, defStyleAttr);

        // 填充header数据
        inflate(context, R.layout.room_ranking_headerview, this);
    }
}
