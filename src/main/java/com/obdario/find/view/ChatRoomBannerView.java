/*
 * Banner of ActivityBean entries with a red-dot marker for task entries. setData stores the list,
 * applies scroll and delay timings from the app's MsgListCfg (defaults 800 and 2000), passes the
 * image URLs to the Banner and then calls J(). A page-change listener records the entry on screen
 * in currentActivity. updateTaskRedVisibility shows the dot only when that entry's type is "task"
 * and setShowTaskRed(true) is in effect. Clicks are ignored while the view is disabled. Otherwise,
 * URLs with an in-app scheme go to ConfigResponseParser.handleUrl, and any other URL opens in a
 * LiveAdFragmentDialog.
 */
package com.obdario.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.luck.picture.lib.R;
import com.obdario.ad.entity.ActivityBean;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.UniversalImageLoaderNew;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.youth.banner.Banner;
import com.youth.banner.c.b;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomBannerView extends CommonStateListenerView implements b {
    private Context context;
    private List<ActivityBean> adInfos;
    Banner banner;
    private View taskRedView;
    /**
     * Set only through setShowTaskRed; false until then.
     */
    private boolean showTaskRed = false;

    public ChatRoomBannerView(@NonNull Context context) {
        this(context, null);
    }

    public ChatRoomBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatRoomBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Entry for the currently selected page. It stays null until the first onPageSelected call, so
     * the dot stays hidden until a page is selected.
     */
    private ActivityBean currentActivity = null;

    private void initView() {
        View.inflate(context, R.layout.layout_msg_banner, this);
        taskRedView = findViewById(R.id.view_task_red);
        banner = (Banner) findViewById(R.id.banner);

        //设置图片加载器
        banner.E(new UniversalImageLoaderNew());
        banner.G(this);
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // A position outside adInfos, or no data at all, clears currentActivity, and the
                // dot is then hidden.
                if (CollectionUtils.isNotEmpty(adInfos) && adInfos.size() > position) {
                    currentActivity = adInfos.get(position);
                } else {
                    currentActivity = null;
                }
                updateTaskRedVisibility();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    private void updateTaskRedVisibility () {
        // Worked case: a selected entry of type "task" with showTaskRed true gives VISIBLE. The
        // same entry with showTaskRed false, any other type, or no selection gives GONE.
        if (currentActivity == null) {
            taskRedView.setVisibility(GONE);
        } else if ("task".equals(currentActivity.getType())) {
            if (showTaskRed) {
                taskRedView.setVisibility(VISIBLE);
            } else {
                taskRedView.setVisibility(GONE);
            }
        } else {
            taskRedView.setVisibility(GONE);
        }
    }

    private void showLiveAdDialog(String url) {
        // Only a FragmentActivity host can show the dialog; in any other context the click does
        // nothing.
        if (getContext() instanceof FragmentActivity) {
            FragmentActivity context = (FragmentActivity) getContext();
            LiveAdFragmentDialog fragmentDialog = new LiveAdFragmentDialog();
            fragmentDialog.setUrl(url);
            fragmentDialog.show(context.getSupportFragmentManager().beginTransaction(), "LiveAdFragmentDialog");
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // A disabled view drops banner clicks entirely.
        if (isEnabled()) {
            if (null != context) {
                if (null != adInfos && adInfos.size() > position) {
                    ActivityBean activity = adInfos.get(position);
                    // The prefix checks below use this nullToEmpty result, while handleUrl is
                    // given the raw getAct_url() value.
                    String url = StringUtils.nullToEmpty(activity.getAct_url());
                    //应用内协议直接跳转，否则以对话框打开
                    if (url.startsWith("webview://") || url.startsWith("obdario://") || url.startsWith("dialog_webview://") || url.startsWith("goto://")) {
                        ConfigResponseParser.handleUrl(activity.getAct_url(), context);
                    } else {
                        showLiveAdDialog(url);
                    }
                }
            }
        }
    }

    public void stopBannerAutoPlay() {
        if (banner != null) {
            banner.N();
        }
    }

    public List<ActivityBean> getAdInfos() {
        return adInfos;
    }

    private int getBannerDelayTime() {
        // Timing comes from the shared MsgListCfg held by ApplicationBase. A missing config, or a
        // value toIntOrDefault cannot convert, gives 2000.
        MsgListCfg msgListCfg = ApplicationBase.getMsgListCfg();
        if (msgListCfg != null) {
            return ParseUtils.toIntOrDefault(msgListCfg.getChat_banner_delay_time(), 2000);
        }
        return 2000;
    }

    private int getBannerScrollTime() {
        // Same lookup as the delay, with 800 as the fallback.
        MsgListCfg msgListCfg = ApplicationBase.getMsgListCfg();
        if (msgListCfg != null) {
            return ParseUtils.toIntOrDefault(msgListCfg.getChat_banner_scroll_time(), 800);
        }
        return 800;
    }

    public void setData(List<ActivityBean> adInfoList) {
        // Null or empty input returns early, leaving the earlier entries and images in place.
        if (adInfoList == null || adInfoList.size() <= 0) {
            return;
        }
        this.adInfos = adInfoList;

        List<String> imgUrlList = new ArrayList<String>();
        for (int i = 0; i < adInfoList.size(); i++) {
            imgUrlList.add(adInfoList.get(i).getAct_img());
        }
        // Both timings are read again on every setData and applied before the image list is passed
        // in and J() is called, so config changes take effect on the next update.
        banner.H(getBannerScrollTime());
        banner.C(getBannerDelayTime());
        banner.F(imgUrlList);
        banner.J();
    }

    @Override
    public void o8(View view, PagerAdapter adapter, int position) {

    }

    public void setShowTaskRed(boolean showTaskRed) {
        // Re-evaluate the dot right away for the page currently shown instead of waiting for the
        // next page change.
        this.showTaskRed = showTaskRed;
        updateTaskRedVisibility();
    }
}
