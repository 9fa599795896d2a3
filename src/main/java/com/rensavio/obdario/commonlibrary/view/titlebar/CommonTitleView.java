/*
 * Provides a title bar with left and right text and icons, a centered title and an optional bottom
 * line, configured from XML attributes. Every constructor chains to the three-argument one, which
 * reads the title, left-arrow, bottom-line and theme attributes, then inflates
 * common_titlebar_title_view into this view and calls initViews to apply them. Theme 2 gives white
 * text, a white return icon and a transparent background; setTheme switches between that look and
 * the default one at runtime. The left icon finishes the hosting Activity when clicked.
 */
package com.rensavio.obdario.commonlibrary.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;

public class CommonTitleView extends FrameLayout {

    private Context context;

    public ImageView getIv_left() {
        return iv_left;
    }

    public ImageView getIv_right() {
        return iv_right;
    }

    public ImageView getIv_title() {
        return iv_title;
    }

    /**
     * Replaces only the reference that getIv_title returns; the view in the inflated layout is
     * left as it was.
     */
    public void setIv_title(ImageView iv_title) {
        this.iv_title = iv_title;
    }

    public LinearLayout getLl_title() {
        return ll_title;
    }

    public void setLl_title(LinearLayout ll_title) {
        this.ll_title = ll_title;
    }

    public RelativeLayout getRel_commontitleView() {
        return rel_commontitleView;
    }

    public TextView getTv_left() {
        return tv_left;
    }

    public TextView getTv_right() {
        return tv_right;
    }

    public TextView getTv_title() {
        return tv_title;
    }

    private TextView tv_left;
    private TextView tv_title;
    private ImageView iv_left;
    private ImageView iv_title;
    private LinearLayout ll_title;
    private RelativeLayout rel_commontitleView;
    private TextView tv_right;
    private ImageView iv_right;
    private String title;
    private boolean hiddenLeftArrow;
    private View bottomLine;
    private boolean bottomLineVisible;
    /**
     * Only the value 2 changes the look in initViews; any other value keeps the colors from the
     * layout.
     */
    private int titleBarTheme = 1;//titlebar 风格

    public CommonTitleView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        rel_commontitleView = (RelativeLayout) findViewById(R.id.rel_commontitleView);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        tv_left = (TextView) findViewById(R.id.tv_left);
        iv_title = (ImageView) findViewById(R.id.iv_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        tv_right = (TextView) findViewById(R.id.tv_right);
        bottomLine = findViewById(R.id.bottomLine);

        // An empty or missing title leaves tv_title with the text and visibility set in the
        // layout.
        if (StringUtils2.isNotEmpty(title)) {
            tv_title.setText(title);
            tv_title.setVisibility(VISIBLE);
        }
        if (hiddenLeftArrow) {
            iv_left.setVisibility(GONE);
        } else {
            iv_left.setVisibility(VISIBLE);
        }
        // Unlike setTheme, there is no else branch here, so other themes keep the layout's default
        // styling.
        if (2 == titleBarTheme) {
            tv_title.setTextColor(Color.WHITE);
            tv_left.setTextColor(Color.WHITE);
            tv_right.setTextColor(Color.WHITE);
            iv_left.setImageResource(R.drawable.common_selector_return_icon_white);
            rel_commontitleView.setBackgroundColor(getResources().getColor(R.color.common_transparent));
        }
        if (bottomLineVisible) {
            bottomLine.setVisibility(VISIBLE);
        } else {
            bottomLine.setVisibility(GONE);
        }
        getIv_left().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the view's context is not an Activity itself, for example a wrapping
                // context, the click does nothing.
                if (getIv_left().getContext() instanceof Activity) {
                    ((Activity) getIv_left().getContext()).finish();
                }
            }
        });
        // Runs after all child views are found and styled.
        ViewHelper.getInstance().setupTitleBar(rel_commontitleView);
    }

    public CommonTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The fields must be read before initViews runs, since it applies them; the TypedArray is
        // recycled as soon as they are copied.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleView, defStyleAttr, 0);
        title = a.getString(R.styleable.CommonTitleView_title);
        hiddenLeftArrow = a.getBoolean(R.styleable.CommonTitleView_hiddenLeftArrow, false);
        bottomLineVisible = a.getBoolean(R.styleable.CommonTitleView_bottomLine, false);
        titleBarTheme = a.getInteger(R.styleable.CommonTitleView_titleBarTheme, 1);
        a.recycle();

        this.context = context;
        // Inflating with this as parent attaches the layout's views, which initViews then finds by
        // id.
        LayoutInflater.from(context).inflate(R.layout.common_titlebar_title_view, this);
        initViews();
    }

    /**
     * 设置主题
     *
     * @param i
     */

    public void setTheme(int i) {
        // Any value other than 2 restores the default dark text, dark return icon and white
        // background, so the change can be undone.
        if (2 == i) {
            tv_title.setTextColor(Color.WHITE);
            tv_left.setTextColor(Color.WHITE);
            tv_right.setTextColor(Color.WHITE);
            iv_left.setImageResource(R.drawable.common_selector_return_icon_white);
            rel_commontitleView.setBackgroundColor(getResources().getColor(R.color.common_transparent));
        } else {
            tv_title.setTextColor(ContextCompat.getColor(tv_title.getContext(), R.color.common_c_333333));
            tv_left.setTextColor(Color.parseColor("#3e3d40"));
            tv_right.setTextColor(ContextCompat.getColor(tv_right.getContext(), R.color.common_skin_Default_title_leftright_color));
            iv_left.setImageResource(R.drawable.common_selector_return_icon);
            rel_commontitleView.setBackgroundColor(getResources().getColor(R.color.common_white));
        }
    }
}
