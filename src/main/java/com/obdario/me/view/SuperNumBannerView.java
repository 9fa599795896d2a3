/*
 * Shows a row of banner images and passes the tapped item's tag to ConfigResponseParser.handleTag.
 * setData stores the bean list and hands the banner their URLs in the same order, so a tapped
 * position indexes straight back into the stored list. The view registers itself as the banner's b
 * listener, and its attach and detach hooks make the banner's E and F calls.
 */
package com.obdario.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.obdario.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.UniversalImageLoader;
import com.obdario.me.model.bean.SuperNumBannerBean;
import com.youth.banner.BannerRight;
import com.youth.banner.c.b;

import java.util.ArrayList;
import java.util.List;

public class SuperNumBannerView extends FrameLayout implements b {

    private Context               context;
    private View                  bottomView;
    private List<SuperNumBannerBean> data;
    BannerRight banner;

    public SuperNumBannerView(@NonNull Context context) {
        this(context, null);
    }

    public SuperNumBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; context must be stored before initView, which uses it to inflate
     * the layout.
     */
    public SuperNumBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflates into this view, so the findViewById calls below find their children only after
        // this line.
        View.inflate(context, R.layout.super_number_banner_layout, this);
        banner = findViewById(R.id.banner);
        banner.setAutoCurrent(true);
        banner.y(new UniversalImageLoader());
        banner.B(this);
        banner.setIndicatorWidth(0);
        banner.setIndicatorHeight(0);
        banner.A(7);
        bottomView = this.findViewById(R.id.bottomView);
    }

    @Override
    public void OnBannerClick(int position) {
        // Skips taps that arrive before any data is set or past the list's end; with three items,
        // position 3 is ignored.
        if(context != null && data != null && data.size() > position){
            ConfigResponseParser.handleTag(data.get(position).getTag(), context);
        }
    }

    public void startAutoPlay() {
        if (banner != null) {
            banner.E();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (banner != null) {
            banner.E();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (banner != null) {
            banner.F();
        }
    }

    @Override
    public void o8(View view, PagerAdapter adapter, int position) {

    }

    public void setData(List<SuperNumBannerBean> data) {
        // Null or empty input is ignored, leaving earlier data and images in place; the list is
        // kept by reference, so later edits to it change what clicks resolve to.
        if(data != null && data.size() > 0) {
            this.data = data;
            List list = new ArrayList();
            for (int i = 0; i < data.size(); i++) {
                list.add(data.get(i).getUrl());
            }
            banner.z(list);
            banner.D();
        }
    }

    public void setMarginBottom(int bottom){
        // The cast requires bottomView's parent to give it margin layout params, otherwise it
        // throws; setLayoutParams is needed so the changed margin is applied.
        ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) bottomView.getLayoutParams();
        lp.bottomMargin = bottom;
        bottomView.setLayoutParams(lp);
    }
}
