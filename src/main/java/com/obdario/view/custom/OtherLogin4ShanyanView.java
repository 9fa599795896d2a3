/*
 * Row of three alternative-login options; a tap on any of them posts one EventBus2 message with
 * code "EVENT_CODE_0035" that carries the tapped view. Attributes are read before the layout is
 * inflated, then the three option layouts are looked up and given this class as their click
 * listener.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.R;

public class OtherLogin4ShanyanView extends FrameLayout implements View.OnClickListener{
    private LinearLayout option1Layout,option2Layout,option3Layout;

    public OtherLogin4ShanyanView(Context context) {
        this(context, null);
    }

    public OtherLogin4ShanyanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OtherLogin4ShanyanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 获取自定义属性
        readAttributes(context, attrs);

        // 加载View布局
        LayoutInflater.from(context).inflate(R.layout.view_other_login_4_shanyan, this);

        // 初始化View
        initViews();

        afterInit();

    }

    /**
     * 获取自定义属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Views built in code without attributes skip the styled-attribute lookup.
        if(attrs == null) {
            return;
        }
        // 获取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.otherloginview);
        ta.getInt(0, 0);
        ta.recycle();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        option1Layout = findViewById(R.id.ll_other_login_option_1);
        option1Layout.setOnClickListener(this);
        option2Layout = findViewById(R.id.ll_other_login_option_2);
        option2Layout.setOnClickListener(this);
        option3Layout = findViewById(R.id.ll_other_login_option_3);
        option3Layout.setOnClickListener(this);
    }

    private void afterInit() {
    }

    @Override
    public void onClick(View v) {
        // All three options send the same event code, so subscribers must inspect the carried
        // view, for example its id, to tell which option was tapped.
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0035", v));
        v.getId();
    }
}
