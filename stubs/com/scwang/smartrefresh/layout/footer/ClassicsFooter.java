// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), which no registry serves; the app
// calls it partly by the shrunk names of its release build, which this stand-in keeps.
// The plain footer: a line of text under the list while more loads.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.a.f_2;

public class ClassicsFooter extends LinearLayout implements f_2 {

    private final TextView title;

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        title = new TextView(context);
        title.setText("...");
        addView(title);
    }

    @Override
    public View getView() {
        return this;
    }

    /** setTextSizeTitle in dp */
    public ClassicsFooter p(float size) {
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return this;
    }

    /** setAccentColor */
    public ClassicsFooter k(int color) {
        title.setTextColor(color);
        return this;
    }

    /** setFinishDuration: the footer hides at once here */
    public ClassicsFooter n(int delay) {
        return this;
    }

    /** setDrawableMarginRight in dp */
    public ClassicsFooter l(float dp) {
        title.setCompoundDrawablePadding((int) (dp * getResources().getDisplayMetrics().density));
        return this;
    }
}
