/*
 * A loading bar that inflates its layout into itself and keeps references to a loading block
 * (title text and progress bar), a hint block and a sub-text line. Setters change the title, show
 * the sub-text in place of the hint block, or show or hide the loading block alone.
 */
package com.obdario.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.util.ResourceUtil;

public class RefreshLoadProcessBar extends LinearLayout {

    private TextView titleText;
    private RelativeLayout loadingLayout;
    private ProgressBar progressBar;
    public Context context;
    private TextView subText;
    private RelativeLayout hintLayout;

    public RefreshLoadProcessBar(Context context) {
        super(context);
        this.context = context;
        // Both constructors store the context before initViews, because initViews uses it to get
        // the inflater.
        initViews();
    }

    public RefreshLoadProcessBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    void initViews() {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches directly to this layout, so the lookups below find the inflated children.
        inflater.inflate(R.layout.common_refresh_loadprross, this, true);
        loadingLayout = findViewById(R.id.load_progress_layout);
        hintLayout = findViewById(R.id.hint_reset_layout);
        // Title and progress bar are looked up inside the loading block, so setMainVisibility also
        // shows or hides them.
        titleText = loadingLayout.findViewById(R.id.loading_text);
        progressBar = loadingLayout.findViewById(R.id.loading_progress);
        subText = findViewById(R.id.sub_text);
    }

    void verifyText() {
        if (titleText.getText().length() == 0)
        {
        }
    }

    //设置主体的显示与隐藏
    public void setMainVisibility(int GoneOrVisibly){
        // Takes a View visibility constant. Only the loading block changes; the sub-text and hint
        // block keep their state.
        this.loadingLayout.setVisibility(GoneOrVisibly);
    }

    //设置显示的小字样
    public void setShowText(String str){
        if (null != subText){
            subText.setText(str);
            subText.setVisibility(VISIBLE);
        }
        if(hintLayout != null){
            hintLayout.setVisibility(GONE);
        }
    }

    public void setText(int resId) {
        titleText.setText(ResourceUtil.getString3(resId));
        verifyText();
    }

    public void setText(CharSequence text) {
        titleText.setText(text);
        verifyText();
    }

    public void setTimeVisible(Boolean isShow){
        isShow.booleanValue();
    }

    public void setTime(String time){
    }
}
