/*
 * Shows a header of credit figures: a total with its icon, an optional detail link, and rows for
 * today and yesterday. The constructor inflates the layout into this view and then caches its
 * children, which sets up the layout before bindData can run. bindData reads the top info of a
 * MallBean.DataBean and fills each section on its own. A section that is null in the data keeps
 * whatever it showed before, except the detail link, which is hidden.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.me.model.bean.MallBean;

/**
 * 商城头部布局
 */
public class MallTopView extends RelativeLayout {
    private View rl_top;
    private TextView credit_total_title, credit_total_value, credit_detail_title, credit_today_title, credit_today_value, credit_yesterday_title, credit_yesterday_value;
    private ImageView credit_total_icon, credit_detail_icon, credit_today_icon, credit_today_rightIcon, credit_yesterday_icon;
    private ImageView credit_yesterday_rightIcon;
    private View bottom_left_view;
    private View bottom_right_view;

    public View getRl_top() {
        return rl_top;
    }

    public MallTopView(Context context) {
        this(context, null);
    }

    public MallTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MallTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before initViews, because the findViewById lookups only find
        // children once they are attached to this view.
        LayoutInflater.from(context).inflate(2131494723, this);
        initViews();
    }

    private void initViews() {
        rl_top = findViewById(R.id.rl_top);
        credit_total_title = (TextView) findViewById(R.id.credit_total_title);
        // Pushes the total title below the status bar. With dp2px(54) = 162 px at density 3, a
        // scale of 1.0 and a 72 px status bar, the top margin is (int)(162 * 1.0 + 72) = 234 px.
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) credit_total_title.getLayoutParams();
        marginLayoutParams.setMargins(0, (int) ((DensityUtils.dp2px(getContext(), 54) * ViewHelper.getInstance().getScale() + BarHeightUtils.getStatusBarHeight())), 0, 0);
        credit_total_title.setLayoutParams(marginLayoutParams);
        credit_total_value = (TextView) findViewById(R.id.credit_total_value);
        credit_detail_title = (TextView) findViewById(R.id.credit_detail_title);
        credit_total_icon = (ImageView) findViewById(R.id.credit_total_icon);
        credit_detail_icon = (ImageView) findViewById(R.id.credit_detail_icon);
        credit_today_title = (TextView) findViewById(R.id.credit_today_title);
        credit_today_value = (TextView) findViewById(R.id.credit_today_value);
        credit_yesterday_title = (TextView) findViewById(R.id.credit_yesterday_title);
        credit_yesterday_value = (TextView) findViewById(R.id.credit_yesterday_value);
        credit_today_icon = (ImageView) findViewById(R.id.credit_today_icon);
        credit_today_rightIcon = (ImageView) findViewById(R.id.credit_today_rightIcon);
        credit_yesterday_icon = (ImageView) findViewById(R.id.credit_yesterday_icon);
        bottom_left_view = findViewById(R.id.bottom_left_view);
        bottom_right_view = findViewById(R.id.bottom_right_view);
        credit_yesterday_rightIcon = (ImageView) findViewById(R.id.credit_yesterday_rightIcon);

        ViewHelper.getInstance().adaptViews(credit_total_title, credit_detail_title, bottom_left_view, bottom_right_view);
    }

    /**
     * Does nothing if data or its top info is null. Each of the four sections is checked and
     * filled separately, so partial data updates only the sections it contains.
     */
    public void bindData(final MallBean.DataBean data) {
        if (null != data && null != data.getTop_info()) {
            if (data.getTop_info().getCredit_total() != null) {
                credit_total_title.setText(data.getTop_info().getCredit_total().getTitle());
                credit_total_value.setText(data.getTop_info().getCredit_total().getValue());
                // Shows the numbered placeholder until the image from the total entry's URL loads.
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this.getContext(), data.getTop_info().getCredit_total().getImg(), credit_total_icon, 2131233112);
            }
            if (null != data.getTop_info().getCredit_detail()) {
                credit_detail_title.setText(data.getTop_info().getCredit_detail().getTitle());
                // The lambda captures data and reads the detail tag when the click happens, so the
                // tag comes from the bean held at that moment.
                credit_detail_title.setOnClickListener(v -> ConfigResponseParser.handleTag(data.getTop_info().getCredit_detail().getTag(), MallTopView.this.getContext()));
                credit_detail_icon.setImageResource(2131233812);
                credit_detail_icon.setVisibility(VISIBLE);
                credit_detail_title.setVisibility(VISIBLE);
            } else {
                // With no detail entry, both the icon and the title are removed from layout
                // instead of keeping stale text.
                credit_detail_icon.setVisibility(GONE);
                credit_detail_title.setVisibility(GONE);
            }
            if (null != data.getTop_info().getCredit_today()) {
                credit_today_title.setText(data.getTop_info().getCredit_today().getTitle());
                credit_today_value.setText(data.getTop_info().getCredit_today().getValue());
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this.getContext(), data.getTop_info().getCredit_today().getImg(), credit_today_icon, 2131233114);
                // An empty right-image URL clears the right icon with resource 0, so an icon from
                // an earlier bind does not linger. A non-empty URL loads with placeholder 0.
                if (StringUtils2.isNotEmpty(data.getTop_info().getCredit_today().getImg_right())) {
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(this.getContext(), data.getTop_info().getCredit_today().getImg_right(), credit_today_rightIcon, 0);
                } else {
                    credit_today_rightIcon.setImageResource(0);
                }
            }
            if (null != data.getTop_info().getCredit_yesterday()) {
                credit_yesterday_title.setText(data.getTop_info().getCredit_yesterday().getTitle());
                credit_yesterday_value.setText(data.getTop_info().getCredit_yesterday().getValue());
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this.getContext(), data.getTop_info().getCredit_yesterday().getImg(), credit_yesterday_icon, 2131233114);
                // Same rule as today's right icon: clear on an empty URL, load otherwise.
                if (StringUtils2.isNotEmpty(data.getTop_info().getCredit_yesterday().getImg_right())) {
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(this.getContext(), data.getTop_info().getCredit_yesterday().getImg_right(), credit_yesterday_rightIcon, 0);
                } else {
                    credit_yesterday_rightIcon.setImageResource(0);
                }
            }
        }
    }
}
