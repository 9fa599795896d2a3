/*
 * Multitype binder that shows ad pictures in a banner and opens the tapped ad's URL through
 * ConfigResponseParser. Binding stores the context, bean and holder in binder fields. pauseBanner,
 * resumeBanner and OnBannerClick therefore act only on the most recently bound item. The binder
 * registers itself with the banner through B(this) to receive clicks.
 */
package com.obdario.discover.model.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import com.obdario.R;

import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.UniversalImageDefaultLoader;
import com.obdario.discover.model.bean.AdInfoBean;
import com.youth.banner.BannerRight;
import com.youth.banner.c.b;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;

public class AdInfoBinder extends ItemViewBinder<AdInfoBean, AdInfoBinder.ViewHolder> implements b {
    private AdInfoBean adInfo;
    private Context context;
    private ViewHolder viewHolder;

    @Override
    public void OnBannerClick(int paramInt) {
        // Ignores clicks that arrive before any bind, or whose index is past the end of the
        // current list.
        if (this.context == null || this.adInfo == null || this.adInfo.getData() == null || this.adInfo.getData().size() <= paramInt)
            return;
        ConfigResponseParser.openScheme(this.adInfo.getData().get(paramInt).getUrl(), this.context);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AdInfoBean paramB) {
            this.context = holder.itemView.getContext();
            this.adInfo = paramB;
            this.viewHolder = holder;
            // Zero width and height hide the indicator.
            holder.banner.setIndicatorWidth(0);
            holder.banner.setIndicatorHeight(0);
            holder.banner.A(7);
            // The settings above are applied even for an empty list, which then returns before
            // images or the click listener are set.
            if (paramB.getData() == null || paramB.getData().size() <= 0) {
                return;
            }

            ArrayList<String> imagePaths = new ArrayList<>();
            // Image paths keep data order, so banner index i is the data index OnBannerClick looks
            // up.
            for (int i = 0; i < paramB.getData().size(); i++) {
                imagePaths.add(paramB.getData().get(i).getAdpic());
            }
            holder.banner.z(imagePaths);
            holder.banner.y(new UniversalImageDefaultLoader());
            holder.banner.B(this);
            // Called last, after images, loader and listener are in place.
            holder.banner.D();
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131494053, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void o8(View paramView, PagerAdapter paramPagerAdapter, int paramInt) {

    }

    /**
     * Does nothing until a holder has been bound.
     */
    public void pauseBanner() {
        if (this.viewHolder != null) {
            BannerRight localBannerRight = this.viewHolder.banner;
            if (localBannerRight != null) {
                localBannerRight.F();
                return;
            }
        }
    }

    public void resumeBanner() {
        if (this.viewHolder != null) {
            BannerRight localBannerRight = this.viewHolder.banner;
            if (localBannerRight != null) {
                localBannerRight.E();
                return;
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        BannerRight banner;

        ViewHolder(@NonNull View view) {
            super(view);
            banner = view.findViewById(R.id.banner);
        }
    }
}
