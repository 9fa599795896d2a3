/*
 * Live-room activity banner that accepts either a JSON string or a list of ActivityBean, and skips
 * updates whose data matches lastDataKey. Both setData paths end in showBanner. showBanner stores
 * the list, applies timings from MsgListCfg (defaults 800 and 2000), passes the image URLs to the
 * Banner, calls J() and makes the view visible. hideBanner calls N() only if the view is visible,
 * then hides it and clears lastDataKey. Clicks on in-app schemes go to
 * ConfigResponseParser.handleUrl, and other URLs open in a LiveAdFragmentDialog.
 */
package com.obdario.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.R;
import com.obdario.ad.entity.ActivityBean;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.UniversalImageLoaderNew;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.youth.banner.Banner;
import com.youth.banner.c.b;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LiveRoomBannerView extends CommonStateListenerView implements b {
    private Context context;
    private List<ActivityBean> adInfos;
    Banner banner;
    /**
     * Holds either the raw JSON string or the list serialized by jsonParser. Both setData forms
     * compare against it, so a list whose JSON equals an earlier string counts as a repeat.
     */
    private String lastDataKey;

    private GsonParser jsonParser = new GsonParser();

    public LiveRoomBannerView(@NonNull Context context) {
        this(context, null);
    }

    public LiveRoomBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRoomBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    private void initView() {
        View.inflate(context, R.layout.layout_msg_banner_1, this);
        banner = (Banner) findViewById(R.id.banner);
        //设置图片加载器
        banner.E(new UniversalImageLoaderNew());
        banner.G(this);
    }

    @Override
    public void OnBannerClick(int position) {
        if (isEnabled()) {
            if (null != context) {
                if (null != adInfos && adInfos.size() > position) {
                    ActivityBean activity = adInfos.get(position);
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

    private void showLiveAdDialog(String url) {
        if (getContext() instanceof FragmentActivity) {
            FragmentActivity context = (FragmentActivity) getContext();
            LiveAdFragmentDialog fragmentDialog = new LiveAdFragmentDialog();
            fragmentDialog.setUrl(url);
            fragmentDialog.show(context.getSupportFragmentManager().beginTransaction(), "LiveAdFragmentDialog");
        }
    }

    public void hideBanner() {
        // N() is called only while the view is visible and a banner exists; the view is hidden in
        // either case.
        if (getVisibility() == VISIBLE && banner != null) {
            banner.N();
        }
        setVisibility(GONE);
        // Clearing the key lets the same data show the banner again on the next setData.
        lastDataKey = null;
    }

    public List<ActivityBean> getAdInfos() {
        return adInfos;
    }

    private int getBannerDelayTime() {
        MsgListCfg msgListCfg = ApplicationBase.getMsgListCfg();
        if (msgListCfg != null) {
            return ParseUtils.toIntOrDefault(msgListCfg.getChat_banner_delay_time(), 2000);
        }
        return 2000;
    }

    private int getBannerScrollTime() {
        MsgListCfg msgListCfg = ApplicationBase.getMsgListCfg();
        if (msgListCfg != null) {
            return ParseUtils.toIntOrDefault(msgListCfg.getChat_banner_scroll_time(), 800);
        }
        return 800;
    }


    public void setData(String data) {
        // A null or empty string returns without hiding the banner or changing any state.
        if (StringUtils.isNotEmpty(data)) {
            if (data.equals(lastDataKey)) {
                return;
            }
            // The key is stored before parsing, so if parseType returns null, sending the same
            // string again is still skipped.
            lastDataKey = data;
            // The anonymous TypeToken subclass captures the generic List<ActivityBean> type that
            // Gson needs to parse the array.
            Type type = new TypeToken<List<ActivityBean>>() {
            }.getType();
            List<ActivityBean> parseType = new GsonParser().parseType(data, type);
            if (parseType != null) {
                showBanner(parseType);
            }
        }
    }

    public void setData(List<ActivityBean> adInfoList) {
        if (adInfoList != null && adInfoList.size() > 0) {
            String data = jsonParser.toJsonString(adInfoList);
            // If serialization gives an empty string, the repeat check is skipped, the list is
            // always shown, and that value is stored as the key.
            if (StringUtils.isNotEmpty(data)) {
                if (data.equals(lastDataKey)) {
                    return;
                }
            }
            lastDataKey = data;
            showBanner(adInfoList);
        } else {
            // Null or empty input hides the banner and clears the key, unlike the string form.
            hideBanner();
        }
    }

    private void showBanner(List<ActivityBean> adInfoList) {
        // An empty parsed list from the JSON path also ends up in hideBanner here.
        if (adInfoList != null && adInfoList.size() > 0) {
            this.adInfos = adInfoList;
            List<String> imgUrlList = new ArrayList<String>();
            for (int i = 0; i < adInfoList.size(); i++) {
                imgUrlList.add(adInfoList.get(i).getAct_img());
            }
            banner.H(getBannerScrollTime());
            banner.C(getBannerDelayTime());
            banner.F(imgUrlList);
            banner.J();
            // The view is made visible only after the banner has been given its images and J() has
            // been called.
            setVisibility(VISIBLE);
        } else {
            hideBanner();
        }
    }

    @Override
    public void o8(View view, PagerAdapter adapter, int position) {

    }
}
