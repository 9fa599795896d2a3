/*
 * Hosts the ranking screen: each ranking category becomes a tab over a ViewPager of
 * BaseRankIndexFragment pages, and the tab chosen restyles the header. In onCreate the views are
 * bound and a presenter is created, which hands itself back through setPresenter. Types already
 * loaded are shown at once unless a global refresh flag is set, and onResume asks the presenter
 * for the config when needed. Loaded types flow through onRankConfigLoaded, showRankingList,
 * bindRankTypes and setupTabs, and selection styling goes through updateTabStyle. Event-bus
 * messages for the current tab trigger avatar downloads that become a blurred header background.
 */
package com.obdario.ranking.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.audio.sound.SoundManager;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadCallback;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.obdario.R;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.ranking.mvp.RankingPresenter;
import com.obdario.ranking.mvp.RankConfigView;
import com.obdario.ranking.mvp.RankingPresenterImpl;
import com.obdario.ranking.bean.RankTypeMessageBean;
import com.obdario.ranking.config.RuleUrls;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.ranking.entity.RankingUser;
import com.obdario.ranking.fragment.BaseRankIndexFragment;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
@Route(path = "/app/RankIndexActivity")
public class RankIndexActivity extends BaseRankActivity implements RankConfigView {

    /**
     * topFrame gets a per-tab drawable; leftFrame and rightFrame get the matching per-tab solid
     * color, all set in updateTabStyle.
     */
    private FrameLayout topFrame;
    private FrameLayout leftFrame;
    private FrameLayout rightFrame;
    private RensaVioTabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView backgroundImage;
    /**
     * Replaced by a new adapter on every bind, so fragments are always built from the latest type
     * list.
     */
    private RankTypePagerAdapter pagerAdapter;
    /**
     * Created once and reused; bindRankTypes removes it before setupTabs adds it again, so
     * rebinding does not attach it twice.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    /**
     * Read from the launching intent and copied into every page fragment's arguments.
     */
    private String tabNameOfChild;
    private RankingPresenter presenter;
    private ImageView audioRoomImage;
    private ImageView relationImage;
    private LinearLayout backLayout;
    private LinearLayout helpLayout;
    private LoadingDataView loadingView;
    /**
     * Selected titles are opaque white; unselected titles are white with 0x99 alpha, about 60%
     * opacity.
     */
    private int selectedColor = Color.parseColor("#ffffff");
    private int unselectedColor = Color.parseColor("#99FFFFFF");
    /** key 为榜单 name，value 为其子榜单 **/
    public Map<String, List<RankingListType>> subRankMap = new HashMap<>();
    /**
     * Created with the activity and shared with callers through getTypeHolder.
     */
    private SoundManager typeHolder = new SoundManager();
    /**
     * Starts from the KEY_TAB_NAME extra, falls back to the first tab's name, and is overwritten
     * whenever a tab is styled as selected. It picks the tab to select on rebind, filters event
     * messages, and chooses between one and two avatars.
     */
    private String currentTabName;
    /**
     * Hold the two downloaded avatars for pair tabs; both are reset to null at the start of each
     * pair request.
     */
    private Bitmap rightBitmap;
    private Bitmap leftBitmap;
    private View statusBarView;


    /**
     * 设置Tab样式
     */
    private void setupTabs(List<CustomTabItem> customTabItems) {

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(SdkConfig.AppContext, 68), DensityUtils.dp2px(SdkConfig.AppContext, 40));
        // With a single tab the selection indicator is hidden, since there is nothing to switch
        // between.
        if(CollectionUtils.isNotEmpty(customTabItems)){
            if(customTabItems.size() == 1){
                tabLayout.setSelectedTabIndicatorHeight(0);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
        getResources().getDimension(R.dimen.px16);
        List<String> mNameList = new ArrayList<>();
        // Tabs beyond the item list keep the view they already had. Names are added in tab order,
        // so an index in mNameList matches the tab index.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (customTabItems.size() > i) {
                CustomTabItemView customTabItemView = new CustomTabItemView(this);
                customTabItemView.getTv_title().setText(customTabItems.get(i).getTitle());
                customTabItemView.setCustomTabItem(customTabItems.get(i));
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) customTabItemView.getTv_title().getLayoutParams();
                layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                customTabItemView.getTv_title().setLayoutParams(layoutParams1);
                customTabItemView.getTv_title_invisble().setLayoutParams(layoutParams1);
                // 去掉内边距
                customTabItemView.getTv_title().setPadding(0,0,0,0);
                tab.setCustomView(customTabItemView);
                mNameList.add(customTabItems.get(i).getName());
            }
            // Every tab with a custom view first gets the unselected style; only the tab selected
            // below is then restyled as selected.
            if (tab.getCustomView() instanceof CustomTabItemView) {
                updateTabStyle((CustomTabItemView) tab.getCustomView(),unselectedColor,false);
            }
        }

        // bindRankTypes is reached only from showRankingList with a non-empty list, so get(0) has
        // an element here.
        if(StringUtils2.isEmpty(currentTabName)){
            currentTabName = customTabItems.get(0).getName();
        }
        // Reselect also applies the selected style, so tapping the current tab re-applies its
        // header colors and images.
        if(tabSelectedListener == null){
            tabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItemView) {
                        updateTabStyle((CustomTabItemView) tab.getCustomView(),selectedColor,true);
                    }
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItemView) {
                        updateTabStyle((CustomTabItemView) tab.getCustomView(),selectedColor,true);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItemView) {
                        updateTabStyle((CustomTabItemView) tab.getCustomView(),unselectedColor,false);
                    }
                }
            };
        }

        // Attached before the selection below so that the selection callback, when it fires,
        // routes through updateTabStyle. Example: names [charm, gift, relation] with
        // currentTabName "gift" give index 1; "tuhao" gives -1 and falls back to 0.
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        // If currentTabName is not among the names, indexOf yields -1 and the first tab is used.
        int index = mNameList.indexOf(currentTabName);
        if (index < 0) {
            index = 0;
        }
        tabLayout.selectTabAt(index);
    }

    /**
     * Maps a ranking name to its header drawable; equals is called on the literal, so a null or
     * unknown name falls through to the newstar drawable.
     */
    private int tabIconResource(String name) {
        return"love_new".equals(name)?R.drawable.bg_tab_mask_love_new:
            ("charm".equals(name)?R.drawable.bg_tab_mask_meili:
            ("gift".equals(name)?R.drawable.bg_tab_mask_bangli:
            ("giftmale".equals(name)?R.drawable.bg_tab_mask_caifu:
            ("soundsign".equals(name)?R.drawable.bg_tab_mask_shengde:
            ("family_list".equals(name)?R.drawable.bg_tab_mask_family_list:
            ("tuhao".equals(name)?R.drawable.bg_tab_mask_tuhao:
            ("audio_room".equals(name)?R.drawable.bg_tab_mask_audio_room:
            ("relation".equals(name)?R.drawable.bg_tab_mask_relation:R.drawable.bg_tab_mask_newstar))))))));
    }
    /**
     * Same name order as tabIconResource, returning the side-panel color; unknown or null names
     * get the newstar color.
     */
    private int tabColorResource(String name) {
        return "love_new".equals(name)?R.color.rank_love_new_bg:
                ("charm".equals(name)?R.color.rank_meili_bg:
                        ("gift".equals(name)?R.color.rank_bangli_bg:
                                ("giftmale".equals(name)?R.color.rank_caifu_bg:
                                        ("soundsign".equals(name)?R.color.rank_shengde_bg:
                                                ("family_list".equals(name)?R.color.rank_family_list_bg:
                                                    ("tuhao".equals(name)?R.color.rank_tuhao_bg:
                                                    ("audio_room".equals(name)?R.color.rank_audio_room_bg:
                                                    ("relation".equals(name)?R.color.rank_relation_bg:R.color.rank_newstar_bg))))))));
    }
    /**
     * 绑定Tab数据
     */
    private void bindRankTypes(List<RankingListType> rankingListTypeList) {
        // Builds tab items and the sub-rank map in the order of the server list, which is the
        // order the adapter relies on for positions.
        List<CustomTabItem> customTabItems = new ArrayList<>();
        subRankMap.clear();
        for (RankingListType rankingType : rankingListTypeList) {
            CustomTabItem customTabItem = new CustomTabItem(rankingType.getTitle());
            customTabItem.setName(rankingType.getName());
            customTabItems.add(customTabItem);
            subRankMap.put(rankingType.getName(),rankingType.getSubrank());
        }
        // The first bind only creates the adapter. Later binds first drop the old tabs and the
        // selection listener, so the new tabs come only from the new adapter and setupTabs re-adds
        // a single listener.
        if (pagerAdapter == null){
            pagerAdapter = new RankTypePagerAdapter(this,rankingListTypeList,tabNameOfChild);
            pagerAdapter.setTypeList(customTabItems);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager,false);
        } else {
            tabLayout.removeAllTabs();
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
            pagerAdapter = new RankTypePagerAdapter(this,rankingListTypeList,tabNameOfChild);
            pagerAdapter.setTypeList(customTabItems);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager,false);
        }

        setupTabs(customTabItems);
    }

    /**
     * Makes the tab bar transparent with a white custom indicator and no visible ripple.
     */
    private void initTabLayout(){
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.common_transparent));
        tabLayout.setSelectedTabIndicator(getResources().getDrawable(R.drawable.common_tablayout_indicator_rank_new));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.common_white));
        DeviceHelper.setTabRippleTransparent(tabLayout);
    }

    /**
     * Builds one BaseRankIndexFragment per ranking type. The position indexes both the
     * CustomTabItem list and rankTypes, which bindRankTypes fills in the same order, so the two
     * lists must stay aligned.
     */
    private static class RankTypePagerAdapter extends BaseFragmentPagerAdapter<CustomTabItem> {

        private List<RankingListType> rankTypes;

        private String tabChildName;

        public RankTypePagerAdapter(FragmentActivity fragmentActivity, List<RankingListType> rankingTypeList,String tabChildName) {
            super(fragmentActivity);
            this.rankTypes = rankingTypeList;
            this.tabChildName = tabChildName;
        }

        @Override
        public Fragment createFragment(int position, CustomTabItem item) {
            Bundle bundle = new Bundle();
            // Every page gets the same child tab name, its own type name, and the full serialized
            // type object.
            bundle.putString("KEY_TAB_NAME_OF_CHILD", tabChildName);
            bundle.putString("KEY_TYPE", item.getName());
            RankingListType rankingType = rankTypes.get(position);
            bundle.putSerializable("KEY_DATA", rankingType);
            Logger.debugTagged("RankIndexActivity","ranking:" + rankingType.getParentName() + ",TYPE:" + rankingType.getName());
            // The final flag is true only for position 0, marking the first page differently from
            // the rest.
            return BasePagerFragment.newInstance(this.activity, BaseRankIndexFragment.class, bundle, position == 0);
        }

        @Override
        public CharSequence getPageTitle(int position, CustomTabItem item) {
            return item.getTitle();
        }
    }

    /**
     * 合并两张Bitmap（左右拼接）
     * @param isHorizontal true 时高度取两者最大值，否则取最小值
     */
    private Bitmap mergeBitmaps(Bitmap left, Bitmap right, boolean isHorizontal) {
        // Returns null when either bitmap is missing or recycled, which leaves the current
        // background unchanged.
        if(left == null || left.isRecycled() || right == null || right.isRecycled()){
            Logger.debugTagged("RankIndexActivity", "leftBitmap=" + left + ";rightBitmap=" + right);
            return null;
        }
        int maxOrMinHeight;

        // Horizontal mode scales the shorter image up to the taller height; otherwise the taller
        // is scaled down to the shorter. Width keeps the aspect ratio.
        if (isHorizontal) {
            maxOrMinHeight = Math.max(left.getHeight(), right.getHeight());
        } else {
            maxOrMinHeight = Math.min(left.getHeight(), right.getHeight());
        }

        // Only one branch can apply: if heights differ, exactly one bitmap differs from the max or
        // min. Example: left 100x200 and right 150x100 in horizontal mode give target 200; right
        // becomes 300x200 and the result is 400x200.
        if (left.getHeight() != maxOrMinHeight) {
            left = Bitmap.createScaledBitmap(left, (int) ((left.getWidth() * 1.0F / left.getHeight()) * maxOrMinHeight), maxOrMinHeight, false);
        } else if(right.getHeight() != maxOrMinHeight) {
            right = Bitmap.createScaledBitmap(right, (int) ((right.getWidth() * 1.0F / right.getHeight()) * maxOrMinHeight), maxOrMinHeight, false);
        }

        int totalWidth = left.getWidth() + right.getWidth();

        Bitmap mergedBitmap = Bitmap.createBitmap(totalWidth, maxOrMinHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(mergedBitmap);

        Rect src1 = new Rect(0, 0, left.getWidth(), left.getHeight());
        Rect dst1 = new Rect(0, 0, left.getWidth(), left.getHeight());

        Rect src2 = new Rect(0, 0, right.getWidth(), right.getHeight());
        // The right image is drawn starting at the left image's width, so the two sit side by side
        // with no overlap.
        Rect dst2 = new Rect(left.getWidth(), 0, totalWidth, maxOrMinHeight);

        canvas.drawBitmap(left, src1, dst1, null);
        canvas.drawBitmap(right, src2, dst2, null);
        return mergedBitmap;
    }

    /**
     * Runs only when both halves are present; the merged image is blurred with radius 20 before
     * being set as the background.
     */
    private void updateAvatarBackground(){
        if(leftBitmap != null && rightBitmap != null){
            Bitmap bitmap = mergeBitmaps(leftBitmap, rightBitmap, true);
            if(bitmap != null){
                Bitmap blurred = BitmapUtils.blur(RankIndexActivity.this, bitmap, 20);
                backgroundImage.setImageBitmap(blurred);
            }
        }
    }

    /**
     * Counts finished downloads for the current pair request; it is reset per request and must
     * reach exactly 2 to merge. A failure subtracts one, so one success and one failure give 0 and
     * the old background stays.
     */
    int loadedAvatarCount = 0;

    /**
     * Each pair request captures the next id; callbacks from an older request see a different id
     * and are ignored, so avatars from two users are never mixed.
     */
    private int avatarRequestId = 0;

    private void loadAvatarBackground(RankingUser rankingUser) {
        Logger.log("RankIndexActivity","刷新图片","rankingUser：" + rankingUser.getAvatar());
        // The love_new and relation tabs show a pair: from_avatar on the left and avatar on the
        // right, merged once both arrive.
        if ("love_new".equals(currentTabName) || "relation".equals(currentTabName)) {
            // 两张头像都加载完成后拼接并模糊作为背景
            loadedAvatarCount = 0;
            final int requestId = ++avatarRequestId;
            leftBitmap = null;
            rightBitmap = null;
            String leftAvatar = rankingUser.getFrom_avatar();
            String rightAvatar = rankingUser.getAvatar();
            RensaVioImageLoader.getInstance().downloadBitmap(leftAvatar, new ImageLoadCallback<Bitmap>() {
                @Override
                public void onLoadingComplete(String url, @NonNull Bitmap bitmap, View view) {
                    if (requestId != avatarRequestId) {
                        return;
                    }
                    leftBitmap = bitmap;
                    loadedAvatarCount++;
                    if(loadedAvatarCount == 2) {
                        updateAvatarBackground();
                    }
                }

                @Override
                public void onLoadingFailed(String s, View view) {
                    if (requestId != avatarRequestId) {
                        return;
                    }
                    loadedAvatarCount--;
                }
            });
            RensaVioImageLoader.getInstance().downloadBitmap(rightAvatar, new ImageLoadCallback<Bitmap>() {
                @Override
                public void onLoadingComplete(String url, @NonNull Bitmap bitmap, View view) {
                    if (requestId != avatarRequestId) {
                        return;
                    }
                    rightBitmap = bitmap;
                    loadedAvatarCount++;
                    if(loadedAvatarCount == 2) {
                        updateAvatarBackground();
                    }
                }

                @Override
                public void onLoadingFailed(String s, View view) {
                    if (requestId != avatarRequestId) {
                        return;
                    }
                    loadedAvatarCount--;
                }
            });
        } else {
            // Other tabs use the single avatar, blurred with radius 10. A failed download leaves
            // the previous background in place.
            String defaultAvatar = rankingUser.getAvatar();
            RensaVioImageLoader.getInstance().downloadBitmap(defaultAvatar, new ImageLoadCallback<Bitmap>() {
                @Override
                public void onLoadingComplete(String url, @NonNull Bitmap bitmap, View view) {
                    Bitmap blurred = BitmapUtils.blur(RankIndexActivity.this, bitmap, 10);
                    backgroundImage.setImageBitmap(blurred);
                }

                @Override
                public void onLoadingFailed(String s, View view) {

                }
            });
        }
    }

    /**
     * The selected style uses 20-size bold text and also drives the header: background drawable,
     * side colors, currentTabName and the two overlay images. The unselected style only resets
     * text to 15-size normal and leaves the header alone.
     */
    private void updateTabStyle(CustomTabItemView customTabItemView,int color,boolean isSeleted) {
        customTabItemView.getTv_title().setTextColor(color);
        customTabItemView.setSelect(isSeleted);
        if(isSeleted){
            ViewHelper.getInstance().setTextSize(customTabItemView.getTv_title(),20);
            customTabItemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//粗体
            customTabItemView.getTv_title().setIncludeFontPadding(false);
            String tabName = customTabItemView.getCustomTabItem().getName();
            topFrame.setBackgroundResource(tabIconResource(tabName));
            leftFrame.setBackgroundColor(RankIndexActivity.this.getResources().getColor(tabColorResource(tabName)));
            rightFrame.setBackgroundColor(RankIndexActivity.this.getResources().getColor(tabColorResource(tabName)));
            currentTabName =tabName;
            // The audio room overlay appears only when the configured top image URL is non-empty;
            // the relation overlay is shown only on the relation tab; all other tabs hide both.
            if("audio_room".equals(tabName)){
                String url = ApplicationBase.getAfterBean().getRank_audio_room_top_bg();
                if (StringUtils2.isNotEmpty(url)) {
                    audioRoomImage.setVisibility(View.VISIBLE);
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(this, url, audioRoomImage, 0);
                } else {
                    audioRoomImage.setVisibility(View.GONE);
                }
                relationImage.setVisibility(View.GONE);
            } else if("relation".equals(tabName)) {
                relationImage.setVisibility(View.VISIBLE);
                audioRoomImage.setVisibility(View.GONE);
            } else {
                audioRoomImage.setVisibility(View.GONE);
                relationImage.setVisibility(View.GONE);
            }
        }else{
            ViewHelper.getInstance().setTextSize(customTabItemView.getTv_title(),15);
            customTabItemView.getTv_title().setIncludeFontPadding(false);
            customTabItemView.getTv_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Presenter callback after the config request completes; it re-reads the presenter's cached
     * types and rebinds the tabs.
     */
    @Override
    public void onRankConfigLoaded() {
        if(presenter != null){
            showRankingList(presenter.getRankingListTypes());
        }
    }

    @Override
    public void onNetError(NetResult netResult) {

    }

    @Override
    protected void initDatas() {
        super.initDatas();

    }

    /**
     * Binds views and click handlers. Back finishes the activity, and help opens SetHelpActivity
     * with the rule URL.
     */
    protected void initView() {
        loadingView = findViewById(R.id.loadingView);
        backgroundImage = findViewById(R.id.imageView);
        topFrame = findViewById(R.id.fl_topBack);
        leftFrame = findViewById(R.id.fl_left);
        rightFrame = findViewById(R.id.fl_right);
        backLayout = findViewById(R.id.ll_back);
        helpLayout = findViewById(R.id.ll_help);
        viewPager = findViewById(R.id.viewPager);
        audioRoomImage = findViewById(R.id.iv_gif_rank_audio_room);
        relationImage = findViewById(R.id.iv_gif_rank_relation);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RankIndexActivity.this.finish();
            }
        });

        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RankIndexActivity.this, SetHelpActivity.class);
                intent.putExtra("url", RuleUrls.RULE_URL);
                startActivity(intent);
            }
        });
        // Reload resets the loading view to status 0 and asks the presenter for the config again;
        // the result returns through onRankConfigLoaded.
        loadingView.getReloadAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setStatus(0);
                presenter.requestRankConfig();
            }
        });

        initTabLayout();
    }

    public SoundManager getTypeHolder() {
        return typeHolder;
    }

    /**
     * An empty list leaves the tabs unbound and sets the loading view to status 3; otherwise the
     * loading view is hidden and the tabs are rebuilt.
     */
    public void showRankingList(List<RankingListType> rankingListTypes) {
        if (CollectionUtils.isEmpty(rankingListTypes)) {
            loadingView.setStatus(3);
        } else {
            loadingView.hideLoading();
            bindRankTypes(rankingListTypes);
        }
    }

    @Override
    public void setPresenter(RankingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        String tag = event.getTag();
        // Only the "rank_001" tag is handled here; any other tag is left to the base class call
        // above.
        switch (tag) {
            case "rank_001":
                if(event.getData() == null){
                    return;
                }
                if(event.getData() instanceof RankTypeMessageBean) {
                    RankTypeMessageBean typeMessageBean = (RankTypeMessageBean) event.getData();
                    if (typeMessageBean != null) {
                        Logger.log("RankIndexActivity","刷新图片","currentType" + currentTabName + "," + typeMessageBean.parentType);
                        // Messages for a parent type other than the current tab are dropped, so
                        // only the visible category's top user changes the background.
                        if (!typeMessageBean.parentType.equals(currentTabName)) {
                            Logger.log("RankIndexActivity","刷新图片","过滤一次:" + typeMessageBean.parentType);
                            return;
                        }
                        loadAvatarBackground(typeMessageBean.rankingUser);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useDefaultStatusBar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_rank_index);
        initView();
        StatusBarUtils.setImmersive(this);

        // The status bar placeholder is made taller by the status bar height so that content below
        // clears the immersive status bar set just before.
        statusBarView = findViewById(R.id.status_bar_view);
        ViewGroup.LayoutParams params1 = statusBarView.getLayoutParams();
        params1.height += DeviceUiUtils.getStatusBarHeight();
        statusBarView.setLayoutParams(params1);

        // KEY_TAB_NAME preselects a tab by name; KEY_TAB_NAME_OF_CHILD is forwarded to every page
        // fragment.
        currentTabName = getIntent().getStringExtra("KEY_TAB_NAME");
        tabNameOfChild = getIntent().getStringExtra("KEY_TAB_NAME_OF_CHILD");
        // 构造时通过 setPresenter 回传给当前页面
        new RankingPresenterImpl(this);
        // Depends on the constructor above having already filled presenter through setPresenter.
        presenter.start();
        loadingView.showLoading();
        // When no global refresh is pending, the types the presenter already holds are shown at
        // once; otherwise the screen waits for the request made in onResume.
        if(!ApplicationBase.isRefreshRankList){
            showRankingList(presenter.getRankingListTypes());
        }
        ViewHelper.getInstance().adjustTitleBarButtons(backLayout,helpLayout);
        ViewHelper.getInstance().adjustTabLayout(tabLayout);
    }

    @Override
    protected void onDestroy() {
        // Releases the SVGA cache and detaches the presenter before the base teardown. Image
        // memory is cleared afterwards when the preference is "1", and a missing preference
        // defaults to "1".
        SvgaCacheManager.getInstance().release(this);
        presenter.detach();
        super.onDestroy();
        if ("1".equals(PreferenceManager2.getInstance().getString("common_KEY_ENABLE_RANK_MEMINFO_RELEASE", "1"))) {
            RensaVioImageLoader.getInstance().clearMemory2();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The config is requested again when a refresh is flagged, the list was never loaded, or
        // the presenter holds no types. Example: on a first open with null types, the request
        // runs, and its result is delivered through onRankConfigLoaded.
        List<RankingListType> rankingListTypes = presenter.getRankingListTypes();
        Logger.debugTagged("RankIndexActivity","onResume ApplicationBase.isRefaulRankList:" + ApplicationBase.isRefreshRankList);
        if(ApplicationBase.isRefreshRankList || !ApplicationBase.isRankListLoaded || rankingListTypes == null || rankingListTypes.size() <= 0){
            presenter.requestRankConfig();
        }
    }
}
