/*
 * Shows an icon next to a text line, both inflated from a layout. setData fills both from a
 * RecordItemBean, and setImageResource and setText set each one separately.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.me.model.bean.RecordItemBean;

public class RecordItemView extends FrameLayout {
    public Context                             context;
    public ImageView                           icon;
    public TextView                            text;


    public RecordItemView(@NonNull Context context) {
        this(context, null);
    }

    public RecordItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The inflate has to come before initViews, because findViewById only finds children once
        // they are inflated.
        LayoutInflater.from(context).inflate(R.layout.record_item_view, this);
        initViews();
    }

    private void initViews() {
        icon = (ImageView) findViewById(R.id.iv_item);
        text = (TextView) findViewById(R.id.tv_item);
    }

    /**
     * 设置数据源
     */
    public void setData(RecordItemBean recordItemBean) {
        // A null bean is ignored, so the previous icon and text stay on screen.
        if (recordItemBean != null) {
            icon.setImageResource(recordItemBean.getResId());
            text.setText(recordItemBean.getText());
        }
    }

    /**
     * 设置图片
     */
    public void setImageResource(int resID) {
        icon.setImageResource(resID);
    }

    /**
     * 设置文本
     *
     * @param text 文本
     */
    public void setText(String text) {
        // TextUtils.isEmpty is true for null and "", so a null argument shows empty text.
        this.text.setText(TextUtils.isEmpty(text) ? "" : text);
    }
}
