/*
 * A compound button view: the three-argument constructor reads the text and clickEffect
 * attributes, then inflates common_common_button into itself, sets the label, background and bold
 * text, and applies the theme. clickEffect picks which of two background drawables itemLayout
 * gets, at inflation and again whenever setClickEffect is called. The label can be replaced later
 * through setText or the exposed TextView.
 */
package com.rensavio.obdario.commonlibrary.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;

public class CommonButton extends RelativeLayout{

    private View rootView;
    private TextView textView;
    private RelativeLayout itemLayout;

    private String text;
    private boolean clickEffect;

    public CommonButton(Context context) {
        this(context, null);
    }

    public CommonButton(Context context,  @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //获取从xml页面传来的参数
        TypedArray tArray = context.obtainStyledAttributes(attrs,
                R.styleable.CommonButton, defStyleAttr, 0);
        text = tArray.getString(R.styleable.CommonButton_text);//获取
        // clickEffect defaults to true when the attribute is absent, so a plain XML button gets
        // shape_login_bt_bg.
        clickEffect = tArray.getBoolean(R.styleable.CommonButton_clickEffect,true);
        tArray.recycle();//注意回收
        // initView runs only after the attributes are read because it uses both text and
        // clickEffect.
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated layout to this view, so rootView is the
        // button itself and the lookups below search its children.
        rootView = View.inflate(context, R.layout.common_common_button, this);
        textView = rootView.findViewById(R.id.tv_next);
        itemLayout = rootView.findViewById(R.id.itemLayout);
        // A null or empty attribute leaves whatever text the layout itself defines.
        if (StringUtils2.isNotEmpty(text)) {
            textView.setText(text);
        }
        updateBackground();
        ViewHelper.getInstance().setTextBold(true, textView);
        ViewHelper.getInstance().applyTheme(this);
    }

    private void updateBackground() {
        if (clickEffect) {
            itemLayout.setBackgroundResource(R.drawable.shape_login_bt_bg);
        } else {
            itemLayout.setBackgroundResource(R.drawable.login_button_genrent);
        }
    }

    public TextView getTextView() {
        return textView;
    }

    public void setClickEffect(boolean clickEffect) {
        this.clickEffect = clickEffect;
        // Re-runs the same drawable choice as inflation, so the background follows the new flag at
        // once.
        updateBackground();
    }

    /**
     * Unlike the attribute path, this sets the text even when it is null or empty.
     */
    public void setText(String text) {
        textView.setText(text);
    }
}
