/*
 * A FrameLayout wrapping a Banner that shows one picture per UserIconList entry and, when a
 * picture is tapped, passes that entry's tag to ConfigResponseParser.handleTag together with the
 * stored Context. Every constructor chains into the three-argument one, which inflates the layout
 * and wires the image loader and this view as the banner's listener. setData hands the picture
 * URLs to the banner, while startAutoPlay and stopAutoPlay forward to it only when it exists.
 */
package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.misalia.StringUtils2;
import com.obdario.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.UniversalImageLoader;
import com.obdario.user.model.UserIconList;
import com.youth.banner.Banner;
import com.youth.banner.c.b;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with the banner in initView, so OnBannerClick and o8 are called back by the banner.
 */
public class UserInfoIconListView extends FrameLayout implements b {

    private Context context;

    Banner banner;

    private List<UserIconList> iconList;

    public UserInfoIconListView(@NonNull Context context) {
        // Both shorter constructors end in the three-argument one, so initView runs exactly once
        // for any construction path.
        this(context, null);
    }

    public UserInfoIconListView(@NonNull Context context,
            @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoIconListView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View.inflate(context, R.layout.layout_userinfo_iconlist, this);
        banner = findViewById(R.id.banner);
        banner.E(new UniversalImageLoader());
        banner.G(this);
    }

    @Override
    public void OnBannerClick(int position) {
        // Taps are ignored while the view is disabled.
        if (isEnabled() && context != null){
            // The position is bounds-checked against iconList; a null tag is turned into an empty
            // string before handleTag.
            if (iconList != null && iconList.size() > position) {
                ConfigResponseParser.handleTag(StringUtils2.emptyIfNull(iconList.get(position).getTag()), context);
            }
        }
    }

    /**
     * Page changes are ignored by this view.
     */
    @Override public void o8(View view, PagerAdapter pagerAdapter, int i) {

    }

    public void startAutoPlay() {
        if (banner != null) {
            banner.K();
        }
    }

    public void stopAutoPlay() {
        if (banner != null) {
            banner.N();
        }
    }

    public void setData(List<UserIconList> list) {
        // A null or empty list keeps the previous iconList and banner content.
        if (list != null && list.size() > 0) {

            iconList = list;

            // URLs are added in list order, so a banner position maps back to the iconList entry
            // at the same index in OnBannerClick.
            List<String> dataList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                dataList.add(list.get(i).getPic());
            }

            banner.F(dataList);
            banner.J();
        }
    }
}
