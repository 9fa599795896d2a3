/*
 * Inflates a fixed footer layout into this RelativeLayout from every constructor; it holds no data
 * and has no other behaviour.
 */
package com.obdario.ranking.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.luck.picture.lib.R;

public class RankEmptyFooterView extends RelativeLayout {

    private View contentView;

    public RankEmptyFooterView(Context context) {
        this(context,null);
    }

    public RankEmptyFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankEmptyFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        // Because the layout attaches to this view, inflate returns this view itself, not the
        // layout's root.
        contentView = inflate(context, R.layout.layout_rank_empty_footer,this);

    }
}
