/*
 * Plain-view version of the looping ad pager. For n ads it builds n + 2 ImageViews, each tagged
 * with its AdInfo, with the last ad copied in front and the first ad copied at the end.
 * instantiateItem adds the prebuilt view for a position to the container, and destroyItem removes
 * it. Within this class the views carry only their AdInfo tag.
 */
package com.obdario.find.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.obdario.nearby.entity.AdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片适配器2
 */
public class AdInfoAdapter2 extends PagerAdapter {

    public Context context;
    //数据
    public List<AdInfo> ads;
    //页面
    public List<ImageView> views;

    /**
     * ads must be non-empty, because the first and last loop passes read ads.get(ads.size() - 1)
     * and ads.get(0) without a size check.
     */
    public AdInfoAdapter2(Context context, FragmentManager fragmentManager, List<AdInfo> ads) {
        super();
        this.context = context;
        this.ads = ads;
        this.views = new ArrayList<ImageView>();
        // Example: ads A, B give tags B, A, B, A on views 0 to 3.
        for (int i = 0; i < this.ads.size() + 2; i++) {
            if (i == 0) {
                ImageView imageView = new ImageView(context) ;
                imageView.setTag(ads.get(ads.size() - 1));
                views.add(imageView);

            } else if (i == this.ads.size() + 1) {
                ImageView imageView = new ImageView(context);
                imageView.setTag(ads.get(0));
                views.add(imageView);
            } else {
                ImageView imageView = new ImageView(context);
                imageView.setTag(ads.get(i - 1));
                views.add(imageView);
            }
        }
    }


    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = views.get(position);
        // The same ImageView instance is handed out every time its position is instantiated. It
        // must have been removed by destroyItem first, because addView throws
        // IllegalStateException for a view that already has a parent.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return false;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // object is the ImageView that instantiateItem returned for this position.
            container.removeView((View) object);
        } catch (java.lang.IllegalStateException ignored) {
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
