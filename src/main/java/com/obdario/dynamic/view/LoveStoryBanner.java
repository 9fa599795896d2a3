/*
 * A looping image banner on a ViewPager whose page list holds two extra copies at each end.
 * setData stores the entities and count, and then start builds the loop list and attaches the
 * adapter. At rest or when a drag begins, the scroll-state callback jumps between copies and real
 * pages without animation, so paging seems endless. autoPlayTask advances one page every interval,
 * is paused while touched, and pages are reported to listeners through toRealPosition as indexes
 * from 0. The ViewPager's private scroller is swapped by reflection so the page-change duration
 * can be configured.
 */
package com.obdario.dynamic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.image.ImageLoaderManager;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.obdario.R;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogTopEntity;
import com.youth.banner.loader.ImageLoaderInterface;
import com.youth.banner.view.BannerViewPager2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 循环轮播的 banner
 */
public class LoveStoryBanner extends FrameLayout implements ViewPager.OnPageChangeListener {

    public String logTag = "banner2";

    private BannerViewPager2 viewPager;
    private Context context;
    /**
     * Holds the replacement scroller installed in setupScroller.
     */
    private com.youth.banner.a scroller;

    private int bannerWidth;
    private int selectedIndicatorRes = R.drawable.banner_selected;
    private int indicatorRes = R.drawable.banner_normal;
    private int layoutRes = R.layout.common_banner;
    private int currentPosition;
    private int itemCount = 0;
    /**
     * Pager position whose indicator is currently shown as selected.
     */
    private int lastPosition = 1;
    private int scrollMode = 1;
    private BannerAdapter adapter;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private com.youth.banner.c.a legacyClickListener;
    private com.youth.banner.c.b clickListener;

    /**
     * Entities given to setData. The loop list is built from them only when start runs.
     */
    private List sourceEntities = new ArrayList();
    /**
     * Loop list used by the adapter: the real entities with two copies added before them and two
     * after.
     */
    private List<BlogTopEntity> loopEntities = new ArrayList<>();
    private List<ImageView> indicators = new ArrayList<>();
    private com.youth.banner.b handler = new com.youth.banner.b();

    /**
     * 以下是设置属性
     */
    private int bannerStyle = 1;

    private int interval = 2000;
    private int scrollDuration = 800;
    private boolean autoPlay = true;

    private boolean scrollable = true;


    public LoveStoryBanner(Context context) {
        this(context, null);
    }

    public LoveStoryBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Unlike the field initializers, the constructor creates new empty lists; initView then reads
     * the attributes and inflates the layout.
     */
    public LoveStoryBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.sourceEntities = new ArrayList<>();
        this.indicators = new ArrayList<>();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        initView(context, attrs);
    }

    /**
     * 读取banner配置中属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.youth.banner.R.styleable.Banner);
        selectedIndicatorRes = typedArray.getResourceId(4, R.drawable.banner_selected);
        indicatorRes = typedArray.getResourceId(5, R.drawable.banner_normal);
        scrollMode = typedArray.getInt(3, scrollMode);
        interval = typedArray.getInt(2, 2000);
        scrollDuration = typedArray.getInt(10, 800);
        autoPlay = typedArray.getBoolean(9, true);
        layoutRes = typedArray.getResourceId(1, layoutRes);
        // The TypedArray must be recycled once every value has been read.
        typedArray.recycle();
    }

    /**
     * 初始化
     * @param context
     * @param attrs
     */
    private void initView(Context context, AttributeSet attrs) {
        // 读取banner配置中属性
        readAttributes(context, attrs);
        // 填充资源布局
        View view = LayoutInflater.from(context).inflate(layoutRes, this, false);
        viewPager = view.findViewById(R.id.bannerViewPager);
        // Keeps up to 10 pages alive on each side of the current one, so near pages are not
        // rebuilt while the banner loops.
        viewPager.setOffscreenPageLimit(10);
        // 设置控制 viewPager 回弹滑动的 scroller
        setupScroller();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        // Example: a 1080 px wide screen gives 1188.0, then 1188+400 = 1588 for bannerWidth.
        double scrollWidth = (double) outMetrics.widthPixels*1.1;
        bannerWidth = Float.valueOf((float) scrollWidth).intValue()+400;

        Log.d(logTag, "根据比例 动态计算宽度:" + outMetrics.widthPixels);
        Log.d(logTag, "根据比例 动态计算高度:" + bannerWidth);
        // Inflated with attachToRoot false and added here, so the layout's own root view becomes
        // the only child.
        addView(view);
    }

    public LoveStoryBanner setImageLoader(ImageLoaderInterface imageLoader) {
        return this;
    }


    public LoveStoryBanner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    /**
     * Set customized ViewPager scroller.
     */
    private void setupScroller() {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            this.scroller = new com.youth.banner.a(viewPager.getContext());
            this.scroller.a(scrollDuration);
            scroller.set(viewPager, this.scroller);
        } catch (Exception e) {
            Log.e(logTag, e.getMessage());
        }
    }

    /**
     * Create ViewPager.
     */
    private void setupViewPager() {
        currentPosition = 2;
        if (this.adapter == null) {
            this.adapter = new BannerAdapter();
            viewPager.addOnPageChangeListener(this);
        }
        viewPager.setAdapter(adapter);
        viewPager.setFocusable(true);
        viewPager.setCurrentItem(2);
        if (scrollable && itemCount > 1) {
            viewPager.setScrollable(true);
        } else {
            viewPager.setScrollable(false);
        }
        if (autoPlay) startAutoPlay();
    }

    /**
     * Set current item.
     */
    private void setCurrentItem(int position) {
        // Jumps with no smooth scroll, so moving from a copy to its real page cannot be seen.
        viewPager.setCurrentItem(position, false);
    }

    /**
     * Set the list of images.
     */
    private void setImageList(List<BlogTopEntity> imagesUrl) {
        if (imagesUrl == null || imagesUrl.size() <= 0) {
            Log.e(logTag, "The image data set is empty.");
            return;
        }
        loopEntities.clear();
        BlogTopEntity topEntity;
        for (int i = 0; i <= itemCount + 1; i++) {
            if (i == 0) {
                if (imagesUrl.size() > 0) {
                    topEntity = imagesUrl.get(itemCount - 1);
                } else {
                    topEntity = null;
                }
            } else if (i == itemCount + 1) {
                topEntity = imagesUrl.get(0);
            } else {
                topEntity = imagesUrl.get(i - 1);
            }
            loopEntities.add(topEntity);
        }

        if (itemCount >= 2) {
            topEntity = imagesUrl.get(itemCount-2);
        } else {
            topEntity = imagesUrl.get(itemCount-1);
        }
        loopEntities.add(0,topEntity);

        if (imagesUrl.size()>1){
            topEntity = imagesUrl.get(1);
            loopEntities.add(topEntity);
        }
    }

    /**
     * Get ViewPager.
     */
    public BannerViewPager2 getViewPager() {
        return viewPager;
    }

    /**
     * Start auto play.
     */
    public void startAutoPlay() {
        // The task is first passed to handler.c and then to handler.b with interval, so repeated
        // calls do not stack extra runs.
        handler.c(autoPlayTask);
        handler.b(autoPlayTask, interval);
    }

    /**
     * Stop auto play.
     */
    public void stopAutoPlay() {
        handler.c(autoPlayTask);
    }

    /**
     * Pause auto play while touched, resume it on release.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoPlay) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_CANCEL
                    || action == MotionEvent.ACTION_OUTSIDE) {
                startAutoPlay();
            } else if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Convert position to be compatible with ViewPager.
     *  notice：此方法最终调用得判断下标溢出情况
     */
    public int toRealPosition(int position) {
        int realPosition = (position - 2) % itemCount;
        if (realPosition < 0)
            realPosition += itemCount;
        return realPosition;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Kept so the scroll-state handler and autoPlayTask know which copy or real page is
        // showing.
        currentPosition = position;
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(toRealPosition(position));
        }
        // Indicators change only for styles 1, 4 and 5 and only when some exist. The old one is
        // reset, the new one is marked, and lastPosition is updated.
        if ((bannerStyle == 1 || bannerStyle == 4 || bannerStyle == 5) && !indicators.isEmpty()) {
            indicators.get((lastPosition - 1 + itemCount) % itemCount).setImageResource(indicatorRes);
            indicators.get((position - 1 + itemCount) % itemCount).setImageResource(selectedIndicatorRes);
            lastPosition = position;
        }
        if (position == 0) position = itemCount;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
        // State 0 is idle and 1 is dragging. With 3 items, resting on 1 (a copy of C) jumps to 4
        // (the real C), and resting on 5 (a copy of A) jumps to 2 (the real A). A drag that starts
        // on either copy makes the same jump first, so the swipe leaves from a real page.
        switch (state) {
            case 0://No operation
                if (currentPosition == 1) {
                    setCurrentItem(itemCount + 1);
                } else if (currentPosition == itemCount + 2) {
                    setCurrentItem(2);
                }
                break;
            case 1://start Sliding
                if (currentPosition == itemCount + 2) {
                    setCurrentItem(2);
                } else if (currentPosition == 1) {
                    setCurrentItem(itemCount + 1);
                }
                break;
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * Set the banner click listener, its position starts from 0.
     */
    public LoveStoryBanner setBannerClickListener(com.youth.banner.c.b clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * Call setData before this. It builds the loop list and attaches the adapter at position 2,
     * and it starts auto play when that is enabled.
     */
    public LoveStoryBanner start() {
        setImageList(this.sourceEntities);
        setupViewPager();
        return this;
    }

    /**
     * class of Adapter
     */
    class BannerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            // Counts the loop list, copies included, so its length is itemCount plus 4 when there
            // are several items.
            return loopEntities.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so pages are matched by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Copies use the same entity object as their real page, so they show the same picture
            // and corner text.
            final BlogTopEntity entity = loopEntities.get(position);
            View view = View.inflate(context, R.layout.view_loop_block_item, null);
            CommonRoundFrameLayout cl_live_root = view.findViewById(R.id.cl_live_root);
            cl_live_root.setRadius(DensityUtils.dp2px(context,5));
            ImageView iv_main_pic = (ImageView) view.findViewById(R.id.iv_main_pic);
            ImageLoaderManager.getInstance().displayAnimatedSized(context, StringUtil2.nullToEmpty(entity.getAdpic()), iv_main_pic, DeviceUiUtils.dipToPx(ApplicationBase.appContext,5), -1);
            TextView rl_corner_text = (TextView) view.findViewById(R.id.rl_corner_text);
            // The corner label is hidden when its text is empty and shown otherwise, so a recycled
            // layout never keeps the old state.
            if (StringUtils2.isEmpty(entity.getCorner_text())){
                rl_corner_text.setVisibility(GONE);
            }else{
                rl_corner_text.setVisibility(VISIBLE);
                rl_corner_text.setText(entity.getCorner_text());
            }
            if (legacyClickListener != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e(logTag,"你正在使用旧版点击事件接口，下标是从1开始，为了体验请更换为setOnBannerListener，下标从0开始计算");
                        // The legacy listener gets the raw loop position, extra copies included.
                        legacyClickListener.OnBannerClick(position);
                    }
                });
            }
            if (clickListener != null) {
                // Set after the legacy one, so when both exist this listener replaces it on the
                // view. It gets the real index from 0.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.OnBannerClick(toRealPosition(position));
                    }
                });
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


    }

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (itemCount > 1 && autoPlay) {
                    // Steps to the next pager position, wrapping at itemCount+2. With 3 items the
                    // positions go 2→3→4→5. Idle at 5 snaps to 2 through onPageScrollStateChanged
                    // and onPageSelected, so the next tick computes 2%5+1 = 3.
                    currentPosition = currentPosition % (itemCount + 2) + 1;
                    Log.i("Jonas","curr:"+currentPosition+" count:"+itemCount);

                    // Reaching 2 (coming from 1) is a silent jump to the first real page, and the
                    // task is handed to handler.a. Other steps scroll smoothly and reschedule
                    // after interval.
                    if (currentPosition == 2) {
                        setCurrentItem(currentPosition);
                        handler.a(autoPlayTask);
                    } else {
                        viewPager.setCurrentItem(currentPosition, true);
                        handler.b(autoPlayTask, interval);
                    }
                }
            }catch (Exception e){
                // Any failure during a tick is reported through BuglyHelper. When that happens the
                // task is not rescheduled in this run.
                BuglyHelper.reportHint(logTag+" 异常："+e.getLocalizedMessage());
            }
        }
    };

    public LoveStoryBanner setData(List<BlogTopEntity> data) {
        this.sourceEntities = data;
        // data must be non-null. Its size becomes itemCount, which the loop list, position mapping
        // and auto play all depend on.
        this.itemCount = data.size();
        return this;
    }
}
