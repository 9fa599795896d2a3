/*
 * Panel with two description lines and a button, filled from a ButtonInfo. setButtonInfo stores
 * the info and copies its texts into the views. A button click hands the stored info's tag to
 * UrlOpener with this view's context. The layout and the tv_desc2 id come from com.obdario.R,
 * while the other ids come from com.rensavio.im.R.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.im.R;
import com.obdario.view.model.bean.VisitorMeResult;

import com.obdario.common.router.UrlOpener;
import com.obdario.common.util.StringUtil2;

public class VisitMeNoUser extends FrameLayout implements View.OnClickListener {
    public TextView                    descText1;
    public TextView                    descText2;
    public TextView                    buttonText;

    /**
     * Set only by setButtonInfo and read on every click.
     */
    public VisitorMeResult.ButtonInfo    buttonInfo;

    public VisitMeNoUser(@NonNull Context context) {
        this(context, null);
    }

    public VisitMeNoUser(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisitMeNoUser(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(com.obdario.R.layout.view_no_user, this);
        initViews();
    }

    private void initViews() {
        buttonText = (TextView) findViewById(R.id.commonButton);
        buttonText.setOnClickListener(this);
        descText1 = (TextView) findViewById(R.id.tv_desc);
        descText2 = (TextView) findViewById(com.obdario.R.id.tv_desc2);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.commonButton) {
            // The click does nothing until setButtonInfo has stored non-null info with a non-empty
            // tag.
            if (buttonInfo != null && !StringUtil2.isEmpty(buttonInfo.getTag())) {
                UrlOpener.open(buttonInfo.getTag(),getContext());
            }
        }
    }

    /**
     * 设置数据源
     *
     * @param buttonInfo 按钮显示内容
     */
    public void setButtonInfo(VisitorMeResult.ButtonInfo buttonInfo) {
        // A null argument is stored too, which turns off the click, but the texts from the
        // previous call stay shown.
        this.buttonInfo = buttonInfo;
        if (buttonInfo != null) {
            // nullToEmpty keeps a missing field from reaching setText as null.
            descText1.setText(StringUtil2.nullToEmpty(buttonInfo.getDesc_1()));
            descText2.setText(StringUtil2.nullToEmpty(buttonInfo.getDesc_2()));
            buttonText.setText(StringUtil2.nullToEmpty(buttonInfo.getButton_desc()));
        }
    }
}
