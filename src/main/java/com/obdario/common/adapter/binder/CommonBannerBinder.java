/*
 * Binds a carousel row that shows one image per entry in the item's banner list. A click on an
 * image passes that entry's tag to ConfigResponseParser.handleTag. The binder keeps the last bound
 * holder, item and context in fields. pauseBanner, resumeBanner and OnBannerClick therefore act on
 * whichever banner was bound most recently.
 */
package com.obdario.common.adapter.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.obdario.R;
import com.obdario.common.entity.CommonBannerBinderData;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.UniversalImageDefaultLoader;
import com.obdario.control.init.ApplicationBase;
import com.youth.banner.BannerRight;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用banner
 */
public class CommonBannerBinder extends BaseItemBinder<CommonBannerBinderData, CommonBannerBinder.ViewHolder> implements com.youth.banner.c.b {

    private Context context;
    private CommonBannerBinderData data;
    private ViewHolder holder;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CommonBannerBinderData item) {
        ViewGroup.LayoutParams bannerContainerParams = holder.container.getLayoutParams();
        // The container is the screen width less 30dp. Example: a 1080px screen at density 3 gives
        // 1080 - 90 = 990px.
        bannerContainerParams.width = CommonUtils.getScreenWidth() - DensityUtils.dp2px(ApplicationBase.instance, 30);
        holder.container.setLayoutParams(bannerContainerParams);
        context = holder.itemView.getContext();
        // These fields are overwritten on every bind, so the click handling and pause and resume
        // calls follow the latest bound item.
        data = item;
        this.holder = holder;
        holder.banner.setIndicatorWidth(0);
        holder.banner.setIndicatorHeight(0);
        holder.banner.A(7);
        // With a null or empty banner list, no images or click handler are given to the banner.
        if (item.getBanner_list() != null && item.getBanner_list().size() > 0) {
            List<String> pics = new ArrayList<>();
            for (int i = 0; i < item.getBanner_list().size(); i++) {
                // URLs are added in list order, so a click position indexes the same entry in
                // banner_list.
                pics.add(item.getBanner_list().get(i).getUrl());
            }
            holder.banner.z(pics);
            holder.banner.y(new UniversalImageDefaultLoader());
            holder.banner.B(this);
            holder.banner.D();
        }
    }


    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        View itemView = layoutInflater.inflate(2131494089, parent, false);
        return new ViewHolder(itemView);
    }


    /**
     * Does nothing until a row has been bound, because holder is still null.
     */
    public void pauseBanner() {
        if (holder != null && holder.banner != null) {
            holder.banner.F();
        }
    }

    public void resumeBanner() {
        if (holder != null && holder.banner != null) {
            holder.banner.E();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        BannerRight banner;
        View container;

        ViewHolder(View view) {
            super(view);
            banner = view.findViewById(R.id.view_banner);
            container = view.findViewById(R.id.rl_sw_banner_container);
        }

    }

    @Override
    public void o8(View view, PagerAdapter adapter, int position) {
    }


    @Override
    public void OnBannerClick(int position) {
        // The size check drops any position at or past the end of the current list, which guards
        // the get call below.
        if (context != null && data != null && data.getBanner_list() != null
                && data.getBanner_list().size() > position) {
            String bannerTag = data.getBanner_list().get(position).getTag();
            ConfigResponseParser.handleTag(bannerTag, context);
        }
    }
}
