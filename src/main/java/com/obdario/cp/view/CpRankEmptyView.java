/*
 * Empty-result panel that inflates its own layout and lets callers replace the message text.
 */
package com.obdario.cp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.obdario.R;

public class CpRankEmptyView extends RelativeLayout {

    private TextView emptyTextView;

    public CpRankEmptyView(Context context) {
        this(context, null);
    }

    public CpRankEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CpRankEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With this view as the root, the layout is attached and the root is returned, so the
        // lookup searches this view's own children.
        View contianer = inflate(context, R.layout.view_cp_rank_noresult, this);
        emptyTextView = contianer.findViewById(R.id.tv_cp_rank_noresult_text);
    }

    public void setEmptyText(String text) {
        // Null or empty text leaves the text already showing, which at first is the layout's
        // default.
        if (StringUtils2.isNotEmpty(text)) {
            emptyTextView.setText(text);
        }
    }
}
