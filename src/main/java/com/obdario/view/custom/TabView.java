package com.obdario.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.model.entity.MainMenuInfo2;
import com.obdario.view.activity.MainTabActivity;

import java.util.List;

/**
 * One tab of the main tab bar: the menu entry's title, a red point, and a count of new items at
 * the top right.
 */
public class TabView extends FrameLayout {

    private TextView tv_name;
    private ImageView iv_red_point;
    private TextView tv_new_count;
    private MainMenuInfo2 mInfo;
    private List<MainMenuInfo2> list;

    public TabView(@NonNull Context context) {
        this(context, null);
    }

    public TabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        tv_name = new TextView(context);
        tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_name.setGravity(Gravity.CENTER);
        addView(tv_name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        int dot = dp(8);
        GradientDrawable red = new GradientDrawable();
        red.setShape(GradientDrawable.OVAL);
        red.setColor(Color.RED);
        iv_red_point = new ImageView(context);
        iv_red_point.setImageDrawable(red);
        iv_red_point.setVisibility(View.GONE);
        addView(iv_red_point, new LayoutParams(dot, dot, Gravity.TOP | Gravity.END));

        GradientDrawable badge = new GradientDrawable();
        badge.setCornerRadius(dp(8));
        badge.setColor(Color.RED);
        tv_new_count = new TextView(context);
        tv_new_count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tv_new_count.setTextColor(Color.WHITE);
        tv_new_count.setGravity(Gravity.CENTER);
        tv_new_count.setMinWidth(dp(16));
        tv_new_count.setPadding(dp(4), 0, dp(4), 0);
        tv_new_count.setBackground(badge);
        tv_new_count.setVisibility(View.GONE);
        addView(tv_new_count, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.END));
        setSelected(false);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The whole menu, of which this tab shows one entry. */
    public void setList(List<MainMenuInfo2> list) {
        this.list = list;
    }

    public void setData(MainMenuInfo2 info) {
        this.mInfo = info;
        tv_name.setText(info == null ? "" : titleOf(info.getName()));
    }

    public MainMenuInfo2 getmInfo() {
        return mInfo;
    }

    private static String titleOf(String name) {
        if (name == null) {
            return "";
        }
        switch (name) {
            case "live":
            case "live_merge":
                return "直播";
            case "yinyuan":
                return "缘分";
            case "svideo":
            case "blog":
                return "动态";
            case "discover":
                return "发现";
            case "message":
                return "消息";
            case "task":
                return "任务";
            case "my":
                return "我的";
            case "ranks":
                return "排行";
            default:
                return name;
        }
    }

    public ImageView getIv_red_point() {
        return iv_red_point;
    }

    public TextView getTv_new_count() {
        return tv_new_count;
    }

    public void showRedPoint(boolean show) {
        iv_red_point.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Shows the count, 99+ above 99, or hides it. */
    public void showNewCount(boolean show, int count) {
        if (show && count > 0) {
            tv_new_count.setText(count > 99 ? "99+" : String.valueOf(count));
            tv_new_count.setVisibility(View.VISIBLE);
        } else {
            tv_new_count.setVisibility(View.GONE);
        }
    }

    /** Clears the red point and the count. */
    public void refresh() {
        showRedPoint(false);
        showNewCount(false, 0);
    }

    /** The bar marks the chosen tab (TabLayout selects and unselects its tabs' views). */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        tv_name.setTextColor(selected ? Color.parseColor("#FF4A7E") : Color.parseColor("#999999"));
        tv_name.getPaint().setFakeBoldText(selected);
    }

    /**
     * The tab was chosen (or, unselected, its nearby list/card mode changed): while it is the
     * chosen tab, the main screen's TabHost shows its entry's page, for "yinyuan" the list or
     * card page of the current mode.
     */
    public void onSelected(boolean selected, boolean byUser) {
        if (selected) {
            setSelected(true);
        }
        if (mInfo != null && isSelected() && getContext() instanceof MainTabActivity) {
            MainTabActivity main = (MainTabActivity) getContext();
            main.tabHost.setCurrentTabByTag("yinyuan".equals(mInfo.getName()) ? main.resolveYinyuanTag() : mInfo.getName());
        }
    }
}
