/*
 * Renders one profile info row from a single inflated layout: a title, an optional value, a
 * right-side text, an "unset" text and an emoji tips area. The constructors chain to the
 * three-argument one, which inflates the layout into this FrameLayout and then looks up every
 * child, so each setter relies on initViews having run. The right-side text and the tips area
 * share the row: setRightText and setRightGreyText hide the tips and their container, while
 * setTips hides the right text, so the last of these calls decides what shows. setExpandState only
 * swaps the label and arrow of the expand control; showing or hiding content is left to the
 * caller.
 */
package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.common.manager.FaceViewManager;
import com.obdario.common.util.StringUtil2;
import com.obdario.me.view.view.InfoTextViewEmoji;

import java.util.List;

import tech.sud.gip.SudGIPWrapper.R;

public class UserinfoItemTitleView3 extends FrameLayout{

    private RelativeLayout rl_title_parent;
    private RelativeLayout rlShowEnter;
    private TextView tv_title;
    private TextView tv_title_value;
    private TextView tv_right;
    private TextView tv_unset;
    private InfoTextViewEmoji info_text;
    private View ll_layout;
    private View expand_layout;
    private TextView tv_expand;
    private ImageView iv_expand_icon;

    public UserinfoItemTitleView3(Context context) {
        this(context, null);
    }

    public UserinfoItemTitleView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserinfoItemTitleView3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Passing this as the root attaches the layout's views as children, which is what lets
        // findViewById in initViews find them; swapping these two calls would leave every field
        // null.
        LayoutInflater.from(context).inflate(R.layout.item_person_info_title3, this);
        initViews();
    }

    private void initViews() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title_value = (TextView) findViewById(R.id.tv_title_value);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_unset = (TextView) findViewById(R.id.tv_unset);
        rlShowEnter = (RelativeLayout) findViewById(R.id.ll_show_enter);
        rl_title_parent = (RelativeLayout) findViewById(R.id.rl_title_parent);
        info_text = (InfoTextViewEmoji) findViewById(R.id.info_text);
        ll_layout = findViewById(R.id.ll_layout);
        expand_layout = findViewById(R.id.expand_layout);
        tv_expand = (TextView) findViewById(R.id.tv_expand);
        iv_expand_icon = (ImageView) findViewById(R.id.iv_expand_icon);

        // Done once, after both views have been looked up, since the binding needs real view
        // instances rather than null fields.
        ViewHelper.getInstance().bindViews(expand_layout, tv_right);
    }

    public void setTitleAndValue(String title, String titleValue) {
        tv_title.setText(StringUtil2.nullToEmpty(title));
        // A null or empty value hides the value view; its text is then reset to "0", so
        // getTv_title_value().getText() returns "0" rather than the previous value.
        if (!TextUtils.isEmpty(titleValue)) {
            tv_title_value.setText(StringUtil2.nullToEmpty(titleValue));
            tv_title_value.setVisibility(VISIBLE);
        } else {
            tv_title_value.setText("0");
            tv_title_value.setVisibility(GONE);
        }
    }

    /**
     * The tag lets the listener read object back from the view it receives in onLongClick via
     * getTag().
     */
    public void setTitleValueLongClick(OnLongClickListener l, Object object) {
        tv_title_value.setTag(object);
        tv_title_value.setOnLongClickListener(l);
    }

    /**
     * Only the label text and arrow drawable change here; the caller decides which content to show
     * or hide, for example through getExpand_layout().
     */
    public void setExpandState(boolean isExpand) {
        if (isExpand) {
            tv_expand.setText("收起");
            iv_expand_icon.setImageResource(R.drawable.icon_box_arrow_close);
        } else {
            tv_expand.setText("详情");
            iv_expand_icon.setImageResource(R.drawable.icon_box_arrow_expand);
        }
    }

    /**
     * 设置 title 的高度
     *
     */
    public void setTitleParentHeight(int height) {
        // 仅当指定 title 高度不为自适应或填充父布局时，按比例计算 height
        if(height != ViewGroup.LayoutParams.WRAP_CONTENT && height != ViewGroup.LayoutParams.MATCH_PARENT){
            // Example: with a scale ratio of 1.5, a height of 40 becomes 60 px; the int cast
            // truncates, so 41 becomes 61 rather than 61.5. The two sentinels are skipped because
            // scaling their negative values would produce meaningless sizes.
            height = (int) (height * ViewHelper.getInstance().getScaleRatio());
        }
        // Reuses the params the inflated layout gave rl_title_parent; setLayoutParams is called
        // again so the new height triggers a relayout.
        ViewGroup.LayoutParams layoutParams = rl_title_parent.getLayoutParams();
        layoutParams.height = height;
        rl_title_parent.setLayoutParams(layoutParams);
    }

    public View getExpand_layout() {
        return expand_layout;
    }

    public InfoTextViewEmoji getInfo_text() {
        return info_text;
    }

    public View getLl_layout() {
        return ll_layout;
    }

    public RelativeLayout getRl_title_parent() {
        return rl_title_parent;
    }

    public TextView getTv_title() {
        return tv_title;
    }
    public TextView getTv_title_value() {
        return tv_title_value;
    }

    /**
     * Unlike setTitleAndValue, the value is always cleared and hidden, whatever was shown before.
     */
    public void setData(String title) {
        this.tv_title.setText(StringUtil2.nullToEmpty(title));
        this.tv_title_value.setText("");
        tv_title_value.setVisibility(GONE);
    }

    /**
     * Only the reference changes: later calls to setTips and the right-text setters act on the
     * given view, which is not added to this row's hierarchy.
     */
    public void setInfo_text(InfoTextViewEmoji info_text) {
        this.info_text = info_text;
    }

    /**
     * The grey color is applied each time text is shown, because tv_right is shared with
     * setRightText, which uses red.
     */
    public void setRightGreyText(String text) {
        info_text.setVisibility(View.GONE);
        ll_layout.setVisibility(View.GONE);
        if (StringUtils2.isEmpty(text)) {
            tv_right.setText("");
            tv_right.setVisibility(GONE);
        } else {
            tv_right.setText(text);
            tv_right.setVisibility(VISIBLE);
            tv_right.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * Same show/hide rules as setRightGreyText; only the text color differs, and it must be set
     * every time for the same reason.
     */
    public void setRightText(String text) {
        info_text.setVisibility(View.GONE);
        ll_layout.setVisibility(View.GONE);
        if (StringUtils2.isEmpty(text)) {
            tv_right.setText("");
            tv_right.setVisibility(GONE);
        } else {
            tv_right.setText(text);
            tv_right.setVisibility(VISIBLE);
            tv_right.setTextColor(Color.parseColor("#ff4553"));
        }
    }


    /**
     * Only reassigns the field; setTitleParentHeight will then resize the given layout instead of
     * the inflated one.
     */
    public void setRl_title_parent(RelativeLayout rl_title_parent) {
        this.rl_title_parent = rl_title_parent;
    }

    public void setShowEnter(boolean showEnter) {
        rlShowEnter.setVisibility(showEnter ? View.VISIBLE : View.GONE);
    }

    /**
     * The right text is always hidden first. A null or empty list clears the tips' value and hides
     * both the tips and their container; a non-empty list shows both.
     */
    public void setTips(List<String> tips) {
        tv_right.setVisibility(GONE);
        if (ListUtils.isEmpty(tips)) {
            info_text.setValue(null);
            info_text.setVisibility(GONE);
            ll_layout.setVisibility(GONE);
        } else {
            // The face helper is attached before setValue, so it is in place when the tips are
            // set.
            info_text.setFaceGifHelper(FaceViewManager.getInstance().getFaceView(info_text.getContext()));
            info_text.setValue(tips);
            info_text.setVisibility(VISIBLE);
            ll_layout.setVisibility(VISIBLE);
        }
    }

    /**
     * Independent of the right-side slot: null or empty text clears and hides only tv_unset.
     */
    public void setUnset(String text) {
        if (StringUtils2.isEmpty(text)) {
            tv_unset.setText("");
            tv_unset.setVisibility(GONE);
        } else {
            tv_unset.setText(text);
            tv_unset.setVisibility(VISIBLE);
        }
    }
}
