/*
 * Shows the user's props in a tab strip over a ViewPager, with each tab's page supplied by
 * PropsPagerAdapter. onCreate reads the intent extras into a query string, sets up the views and
 * first renders any tab JSON cached under KEY_PROPS_MY. It then asks the presenter to download
 * fresh data, and showPropsTab writes that response back to the same cache key before rendering
 * again. initData is the single render path for both sources. It skips rebuilding when the
 * serialized bean equals the last one rendered, so an unchanged network result does not recreate
 * the tabs shown from the cache.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.R;
import com.obdario.chat.data.bean.ChatSquareListBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.adapter.PropsPagerAdapter;
import com.obdario.view.presenter.PropsPresenterImpl;
import com.obdario.view.presenter.PropsTabView;
import com.obdario.view.presenter.RingPresenter;
import com.obdario.view.model.bean.PropsTabBean;

import java.util.ArrayList;
import java.util.List;

public class MyPropsActivity extends BaseObdaRioActivity implements PropsTabView {

    private RensaVioTabLayout tabLayout;
    private RingPresenter          presenter;
    private ViewPager              viewPager;
    /**
     * Read from the ring_id extra in onCreate; public, so code outside this class can read it.
     */
    public  String                 ringId;
    /**
     * May end up null when the key_give_user_id extra is absent and no super-number extra replaces
     * it.
     */
    public  String                 giveUserId    = "";
    private String                 tabName;
    private String                 title;
    private CommonTitleView titleView;
    private boolean         comeFromUserInfo;
    /**
     * Serialized form of the last bean that initData rendered. Starting empty means the first
     * render is never skipped.
     */
    private String                                        lastData = "";
    private              String                           data;
    private              PropsPagerAdapter                pagerAdapter;
    /**
     * Owned by this activity and handed to each new adapter. It is cleared and refilled on every
     * rebuild, so page callbacks index into the current tabs.
     */
    private              List<ChatSquareListBean.TabListBean> tabList = new ArrayList<>();
    @ColorInt
    private              int                              selectedColor = Color.parseColor("#333333");
    @ColorInt
    private              int                              unselectedColor = Color.parseColor("#333333");
    private              PropsTabBean                     tabBean;

    private GsonParser jsonUtil = new GsonParser();
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mysdk_integral_activity);

        // presenter is assigned only through setPresenter, and downloadRing below relies on that
        // assignment having happened by then.
        new PropsPresenterImpl(this);

        if (getIntent().hasExtra("KEY_TAB_NAME")) {
            tabName = getIntent().getStringExtra("KEY_TAB_NAME");
        }
        if (getIntent().hasExtra("KEY_DATA")) {
            data = getIntent().getStringExtra("KEY_DATA");
        }
        if (getIntent().hasExtra("KEY_TITLE_COMMON")) {
            title = getIntent().getStringExtra("KEY_TITLE_COMMON");
        }
        ringId = getIntent().getStringExtra("ring_id");
        giveUserId = getIntent().getStringExtra("key_give_user_id");

        String superNumber = getIntent().getStringExtra("KEY_INTENT_SUPER_NUMBER_GIVE_USERID");
        // The super-number extra is used only when no give-user id was passed, so key_give_user_id
        // wins when both are present.
        if (StringUtils2.isEmpty(giveUserId) && StringUtils2.isNotEmpty(superNumber)) {
            giveUserId = superNumber;
        }
        comeFromUserInfo = getIntent().getBooleanExtra("KEY_MY_PROPS_COME_FROM",false);
        // Appends a query parameter to data. For example, "a=1" becomes "a=1&comefrom=userinfo",
        // and a null or empty data becomes just "comefrom=userinfo".
        if(comeFromUserInfo) {
            if(StringUtils2.isEmpty(data)) {
                data = "comefrom=userinfo";
            }else{
                data = data+"&comefrom=userinfo";
            }
        }

        // Must run before restoreCachedProps, because initData uses titleView, tabLayout and
        // viewPager.
        initView();

        restoreCachedProps();
        presenter.downloadRing(data);
    }

    /**
     * Renders cached tab data at once so the screen is not empty while the download runs. A
     * missing cache entry or a failed parse leaves the screen untouched.
     */
    private void restoreCachedProps() {
        String savedResult = AppCacheDao.getInstance().getJsonByKey("KEY_PROPS_MY");
        if (StringUtils2.isNotEmpty(savedResult)) {
            tabBean = jsonUtil.parse(savedResult,
                    PropsTabBean.class);
            if (tabBean != null) {
                initData();
            }
        }
    }

    private void initTitle(){
        titleView = (CommonTitleView) findViewById(R.id.titleView);
        titleView.getRel_commontitleView().setBackgroundResource(R.drawable.base_title_bgcolor1);
        LinearLayout ll_title = titleView.getLl_title();
        // Swaps the title block's RIGHT_OF rule for CENTER_IN_PARENT so the title is centered in
        // the bar whatever width the left icon has.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) ll_title.getLayoutParams();
        rlp.removeRule(RelativeLayout.RIGHT_OF);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        ll_title.setLayoutParams(rlp);

        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setTextColor(getResources().getColor(tech.sud.gip.SudGIPWrapper.R.color.common_c_333333));
        // An empty or absent KEY_TITLE_COMMON extra falls back to the fixed default text.
        if (StringUtils2.isNotEmpty(title)) {
            titleView.getTv_title().setText(title);
        } else {
            titleView.getTv_title().setText("我的背包");
        }
        titleView.getTv_title().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);

        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.common_selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set from the right_button data in initData. Clicks before that, or
                // with a tag that is not a String, do nothing.
                if(v.getTag() instanceof String){
                    ConfigResponseParser.handleTag((String)v.getTag(),MyPropsActivity.this);
                }
            }
        });
        // Hidden until initData finds a right_button while the screen was opened with the
        // come-from-user-info flag.
        titleView.getTv_right().setVisibility(View.GONE);
    }

    private void initView() {
        initTitle();
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        DeviceHelper.setTabRippleTransparent(tabLayout);
        // Keeps up to ten pages on each side of the current one alive instead of recreating them
        // on swipe.
        viewPager.setOffscreenPageLimit(10);
    }

    private void initData() {
        if (tabBean == null) {
            return;
        }

        // Runs before the duplicate check, so the right button is refreshed even when the tab
        // content is unchanged.
        if(comeFromUserInfo){
            if(tabBean.getRight_button() == null) {
                titleView.getTv_right().setVisibility(View.GONE);
            }else{
                titleView.getTv_right().setVisibility(View.VISIBLE);
                titleView.getTv_right().setText(tabBean.getRight_button().getText());
                titleView.getTv_right().setTag(tabBean.getRight_button().getTag());
            }
        }

        // A bean with no data list returns before lastData is updated, so the next bean is
        // compared against the previous real render.
        if (tabBean.getData() == null) {
            return;
        }
        // Skip rebuilding when the content has not changed
        String data = jsonUtil.toJsonString(tabBean);
        if(StringUtils2.isNotEmpty(lastData) && lastData.equals(data)){
            return;
        }else{
            lastData = data;
        }

        // An empty list is recorded in lastData but keeps the tabs and pages already shown.
        if (ListUtils.isEmpty(tabBean.getData())) {
            return;
        }
        // Removes the old adapter's fragments before a new adapter is created for the new tab
        // list.
        clearFragments();
        tabList.clear();
        tabList.addAll(tabBean.getData());

        pagerAdapter = new PropsPagerAdapter(this);// 设置适配数据
        pagerAdapter.setTypeList(tabList);

        tabLayout.setupWithViewPager(viewPager, false);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Chooses the indicator drawable by tab-name length, the same rule as
                // updateTabIndicator: a two-character name gets the _19 drawable and any other
                // length gets the default one.
                if(tabList.get(position).getName().length() == 2) {
                    tabLayout.setSelectedTabIndicator(getResources().getDrawable(R.drawable.common_tablayout_indicator_purple_19_props));
                }else{
                    tabLayout.setSelectedTabIndicator(getResources().getDrawable(R.drawable.common_tablayout_indicator_purple_props));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Clears the requested tab once the user drags or settles a page, so a later
                // rebuild from showPropsTab stays on the current page instead of jumping back to
                // the tab requested in the intent.
                tabName = "";
            }
        });

        // Minimum width per scrollable tab is two thirds of a thirteenth of the screen: 1080 px
        // gives 2160 / 13 = 166 px with integer division.
        int tabWidth = DensityUtils.getScreenWidth(this) * 2 / 13;

        // Five or more tabs scroll, and each gets a custom view that wraps its label but is at
        // least tabWidth wide. Fewer tabs are laid out fixed through bindTabItems.
        if (tabList.size() >= 5) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tabAt = tabLayout.getTabAt(i);
                if(tabAt != null) {
                    tabAt.setCustomView(R.layout.props_tablayout_item);
                    if (tabAt.getCustomView() != null) {
                        RelativeLayout itemLayout = (RelativeLayout) tabAt.getCustomView().findViewById(R.id.itemLayout);
                        ViewGroup.LayoutParams llp = itemLayout.getLayoutParams();
                        llp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        itemLayout.setMinimumWidth(tabWidth);
                        itemLayout.setLayoutParams(llp);

                        TextView tv_tab = tabAt.getCustomView().findViewById(R.id.tv_tab);
                        tv_tab.setText(tabList.get(i).getName());

                        // Only the first tab starts styled as selected. If a requested tabName
                        // later moves the pager, the tab listener restyles both tabs.
                        if (i == 0) {
                            updateTabStyle(tabAt.getCustomView(), selectedColor, true);
                        } else {
                            updateTabStyle(tabAt.getCustomView(), unselectedColor, false);
                        }
                    }
                }
            }

            // The listener is created once and reused across rebuilds, and it only restyles tabs
            // that have a custom view.
            if(tabSelectedListener == null) {
                tabSelectedListener = new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        if (tab.getCustomView() != null) {
                            updateTabStyle(tab.getCustomView(), selectedColor, true);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        if (tab.getCustomView() != null) {
                            updateTabStyle(tab.getCustomView(), unselectedColor, false);
                        }
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                };
            }

            tabLayout.addOnTabSelectedListener(tabSelectedListener);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            List<CustomTabItem> tabItems = new ArrayList<>();
            for (ChatSquareListBean.TabListBean tabListBean : tabBean.getData()) {
                tabItems.add(new CustomTabItem(tabListBean.getName()));
            }
            tabLayout.bindTabItems(tabItems);
        }
        tabLayout.setBackgroundColor(getResources().getColor(R.color.white));

        pagerAdapter.notifyDataSetChanged();

        // Matches the requested name against each tab's getTab value, not its display name, and
        // selects the first match without animation.
        if (StringUtils2.isNotEmpty(tabName)) {
            for (ChatSquareListBean.TabListBean tab : tabList) {
                if (tabName.equals(tab.getTab())) {
                    viewPager.setCurrentItem(tabList.indexOf(tab), false);
                    break;
                }
            }
        }

        // Sets the indicator for whichever page is current after the possible jump above, because
        // onPageSelected does not fire for the initial page.
        if (ListUtils.isNotEmpty(tabList)) {
            updateTabIndicator(tabList.get(viewPager.getCurrentItem()).getName().length());
        }
    }

    private void updateTabIndicator(int length) {
        if (length == 2) {
            tabLayout.setSelectedTabIndicator(getResources().getDrawable(R.drawable.common_tablayout_indicator_purple_19_props));
        } else {
            tabLayout.setSelectedTabIndicator(getResources().getDrawable(R.drawable.common_tablayout_indicator_purple_props));
        }
    }

    @Override
    public void onRequestDone(NetResult response) {

    }

    /**
     * Removes every fragment the current adapter returns for its positions in one transaction.
     * commitNowAllowingStateLoss applies it immediately, even after state was saved. Any exception
     * is printed and the rebuild continues.
     */
    public void clearFragments() {
        if (pagerAdapter != null) {
            if (pagerAdapter.getCount() <= 0) {
                return;
            }
            try {
                if (pagerAdapter.getCount() > 0) {
                    FragmentManager        manager     = getSupportFragmentManager();
                    FragmentTransaction ft          = manager.beginTransaction();
                    for (int i = 0; i < pagerAdapter.getCount(); i++) {
                        Fragment fragment = pagerAdapter.getItem(i);
                        ft.remove(fragment);
                    }
                    ft.commitNowAllowingStateLoss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setPresenter(RingPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * A null view or a view with no tv_tab child is ignored. Sizes come from dimension resources,
     * which are already in pixels, hence COMPLEX_UNIT_PX. The selected style is bold and the
     * unselected style normal.
     */
    public void updateTabStyle(View view, @ColorInt int color, boolean selected) {
        if (view == null) {
            return;
        }
        final TextView tvTab = view.findViewById(R.id.tv_tab);
        if (tvTab == null) {
            return;
        }
        tvTab.setTextColor(color);
        if (selected) {
            tvTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_tablayout_select_font_size));
            tvTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvTab.setIncludeFontPadding(false);
        } else {
            tvTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_tablayout_unselect_font_size));
            tvTab.setIncludeFontPadding(false);
            tvTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Receives downloaded data: it caches it for the next launch and then renders it. initData may
     * still skip the rebuild if the content equals what the cache already showed.
     */
    @Override
    public void showPropsTab(PropsTabBean response) {
        tabBean = response;
        AppCacheDao.getInstance().saveJson("KEY_PROPS_MY", jsonUtil.toJsonString(tabBean));
        initData();
    }

    @Override
    protected void onDestroy() {
        // SVGA resources held for this activity are released before the base class tears down. The
        // presenter is released afterwards and only if it was ever set.
        SvgaCacheManager.getInstance().releaseSvga(this);
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }

    /**
     * Updates only the come-from flag and does not reload data. A false flag hides the right
     * button, while a true flag leaves it as it is until the next initData. titleView is expected
     * to exist because onCreate has already run.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            comeFromUserInfo = intent.getBooleanExtra("KEY_MY_PROPS_COME_FROM",false);
            if(!comeFromUserInfo) {
                titleView.getTv_right().setVisibility(View.GONE);
            }
        }
    }
}
