// Stand-in for Banner 1.4 (com.youth.banner) as the app's customised copy of it, which no registry
// serves; the app calls it partly by the shrunk names of its release build, which this keeps.
// A pager of images that turns by itself: the app gives the images and a loader, then starts it.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.c.b;
import com.youth.banner.loader.ImageLoaderInterface;
import com.youth.banner.view.BannerViewPager2;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private final BannerViewPager2 viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> imageUrls = new ArrayList<>();
    private ImageLoaderInterface imageLoader;
    private b bannerListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int delayTime = 3000;
    private boolean autoPlay = true;
    private boolean lazyLoad;
    private boolean secondPagerComplete;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            int count = imageUrls.size();
            if (count > 1 && autoPlay) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                handler.postDelayed(task, delayTime);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new BannerViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /** setImageLoader */
    public Banner E(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** setImages */
    public Banner F(List<?> images) {
        imageUrls.clear();
        if (images != null) {
            imageUrls.addAll(images);
        }
        return this;
    }

    public List<Object> getImageUrls() {
        return imageUrls;
    }

    /** setOnBannerListener */
    public Banner G(b listener) {
        this.bannerListener = listener;
        return this;
    }

    /** setDelayTime */
    public Banner H(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /** setBannerStyle */
    public Banner z(int bannerStyle) {
        return this;
    }

    /** The page of the avatar among the images. */
    public Banner D(int avatarIndex) {
        return this;
    }

    /** The page where the album starts among the images. */
    public Banner C(int albumIndex) {
        return this;
    }

    /** isAutoPlay */
    public Banner w(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /** Whether the banner turns by itself. */
    public boolean x() {
        return autoPlay;
    }

    /** With lazy loading, turning waits until the second page has loaded. */
    public void setLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
    }

    public void setSecondPagerComplete(boolean complete) {
        this.secondPagerComplete = complete;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /** start: builds the pages from the images. */
    public Banner J() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                View view = imageLoader != null ? imageLoader.createImageView(getContext()) : new View(getContext());
                if (imageLoader != null) {
                    imageLoader.displayImage(getContext(), imageUrls.get(position), view);
                }
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bannerListener != null) {
                            bannerListener.OnBannerClick(position);
                        }
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        return this;
    }

    /** The pager of the pages (the detail screen turns it to a page by hand). */
    public BannerViewPager2 getViewPager() {
        return viewPager;
    }

    /** start, then turn when allowed. */
    public Banner K() {
        J();
        M();
        return this;
    }

    /** Starts turning unless lazy loading still waits for the second page. */
    public void M() {
        if (!lazyLoad || secondPagerComplete) {
            y();
        }
    }

    /** Starts turning once the second page has loaded. */
    public void L() {
        y();
    }

    /** startAutoPlay */
    public void y() {
        handler.removeCallbacks(task);
        if (autoPlay) {
            handler.postDelayed(task, delayTime);
        }
    }

    /** stopAutoPlay */
    public void N() {
        handler.removeCallbacks(task);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(task);
    }
}
