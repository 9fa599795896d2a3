/*
 * Builds the chat bottom function menu and reports taps on its entries to the hosting activity.
 * onCreateView reads the menu index, the cp flag and an optional JSON-encoded bean from the
 * arguments, loads the entity list through BottomMenuUtils and sets up both a grid and a pager.
 * Because layoutStyle is "1", the grid is hidden and entries are split into pages of eight
 * FunctionListFragments with dot indicators. updateMenu refills the shared functionEntities list,
 * rebuilds the pages and caches the raw menus. Taps from the pages, the grid or clickFunctionByKey
 * all reach the activity through FunctionItemClickListener.
 */
package com.obdario.chat.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.rensavio.obdario.commonlibrary.view.viewpager.AutoHeightViewPager;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.adapter.MoveFunctionListPagerAdapter;
import com.obdario.chat.adapter.FunctionAdapter;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.chat.fragment.FunctionListFragment;
import com.obdario.chat.utils.BottomMenuUtils;
import com.obdario.common.entity.MenuData;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.marry.model.BottomMarryBean;
import com.obdario.view.BaseFragment;
import com.obdario.R;
import com.weilingkeji.sip.SipManager;

import java.util.ArrayList;
import java.util.List;

public class FunctionPanelFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    private LinearLayout indicatorLayout;
    private GridView gridView;
    private FunctionAdapter functionAdapter;
    private List<FunctionEntity> functionEntities;
    private View bottomView;
    private AutoHeightViewPager viewPager;
    private MoveFunctionListPagerAdapter pagerAdapter;
    private List<FunctionListFragment> pageFragments;
    /**
     * The "0" default is overwritten in onCreateView by the KEY_INDEX argument; the value picks
     * the menu and forms the cache key.
     */
    private String menuIndex = "0";
    private boolean isCpMode = false;
    private BottomMarryBean bottomMarryBean = null;
    /**
     * One dot per page in page order; onPageSelected highlights the dot at the selected index.
     */
    private List<ImageView> indicatorImages = new ArrayList<ImageView>();
    private int pageCount;
    /**
     * Only "1" selects the paged layout; any other value selects the grid branches.
     */
    private String layoutStyle = "1";


    /**
     * 功能展示面板点击事件
     */
    public interface FunctionItemClickListener {
        void onFunctionItemClick(int k, FunctionEntity entity);
    }

    public FunctionPanelFragment() {

    }
    /**
     * 更新缓存中的菜单
     */
    public void updateMenu(List<MenuData> menus){
        // Old and new lists are compared by their JSON form, so identical entries in the same
        // order return early, which also skips the cache write below.
        List<FunctionEntity> menuList = BottomMenuUtils.buildFunctionEntities(menuIndex,menus);
        if ("1".equals(layoutStyle)) {
            GsonParser gsonParser = new GsonParser();
            String oldJson = gsonParser.toJsonString(functionEntities);
            String newJson = gsonParser.toJsonString(menuList);
            if (oldJson != null && oldJson.equals(newJson)) {
                return;
            }
            // Cleared and refilled in place because the grid adapter and the page click handlers
            // hold this same list object.
            if (functionEntities != null) {
                functionEntities.clear();
                functionEntities.addAll(menuList);
                paginateFunctions(functionEntities);
            }
        } else {
            if (functionAdapter != null && menuList != null && functionEntities != null) {
                functionEntities.clear();
                functionEntities.addAll(menuList);
                functionAdapter.notifyDataSetChanged();
            }
        }
        //将情侣首页情侣底部菜单缓存到本地
        if (isCpMode && "0".equals(menuIndex)) {
            // In cp mode with index "0" the key becomes "KEY_BOTTOM_MENU_0cp", so it stays apart
            // from the plain "KEY_BOTTOM_MENU_0".
            AppCacheDao.getInstance().saveJson("KEY_BOTTOM_MENU_" + menuIndex + "cp", new GsonParser().toJsonString(menus));
        } else {
            AppCacheDao.getInstance().saveJson("KEY_BOTTOM_MENU_" + menuIndex, new GsonParser().toJsonString(menus));
        }
    }
    /**
     * 分页功能列表
     */
    public void paginateFunctions(List<FunctionEntity> entityList) {
        // pagerAdapter is created in onCreateView, so calls made before then do nothing.
        if (pagerAdapter == null) {
            return;
        }
        // Eight entries per page, rounded up: 17 entries give ceil(2.125) = 3 pages holding 8, 8
        // and 1, and an empty list gives 0 pages.
        pageCount = (int)Math.ceil(entityList.size() / 8D);
        pageFragments.clear();
        for (int i = 0; i < pageCount; i++) {
            FunctionListFragment listFragment = new FunctionListFragment();
            listFragment.setListener(new ItemClickListener() {
                @Override
                public void OnItemClick(View v, Object o) {
                    // indexOf finds the tapped entity in the full functionEntities list, so the
                    // reported position is its overall index, not its index within the page, or -1
                    // if it is not found.
                    FragmentActivity activity = getActivity();
                    if (activity != null && activity instanceof FunctionPanelFragment.FunctionItemClickListener) {
                        if (o instanceof FunctionEntity) {
                            ((FunctionPanelFragment.FunctionItemClickListener) activity).onFunctionItemClick(functionEntities.indexOf(o), (FunctionEntity) o);
                        }
                    }
                }
            });
            // Every page but the last takes a full eight; the last takes the remainder, so the
            // range end never passes the list size.
            if (i < pageCount - 1) {
                listFragment.setEntities(entityList.subList(i*8, (i+1) * 8));
            } else {
                listFragment.setEntities(entityList.subList(i*8, entityList.size()));
            }
            pageFragments.add(listFragment);
        }
        // Reassigning the adapter makes the pager request its pages afresh after the rebuild.
        viewPager.setAdapter(pagerAdapter);
        updateIndicator();
    }

    public void updateIndicator() {
        if (getActivity() == null || functionEntities == null || indicatorLayout == null) {
            return;
        }
        indicatorImages.clear();
        indicatorLayout.removeAllViews();
        indicatorLayout.setVisibility(View.VISIBLE);

        // Dots are counted only when there are more than eight entries: 20 entries give 2 + 1 = 3
        // dots and 16 give exactly 2. With eight or fewer, pageNum stays 0 or 1 and the layout is
        // hidden.
        int pageNum = functionEntities.size() / 8;
        if (pageNum > 0 && functionEntities.size() > 8) {
            if (functionEntities.size() % 8 != 0) {
                pageNum = pageNum + 1;
            }
        } else {
            //隐藏导航点
            indicatorImages.clear();
            indicatorLayout.removeAllViews();
            indicatorLayout.setVisibility(View.INVISIBLE);
        }
        // With exactly one page the dots stay hidden and the method returns before adding any.
        if (pageNum == 1) {
            //隐藏导航点
            indicatorImages.clear();
            indicatorLayout.removeAllViews();
            indicatorLayout.setVisibility(View.INVISIBLE);
            return;
        }
        for (int i = 0; i < pageNum; i++) {
            ImageView imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The first dot starts highlighted to match the pager's initial page; each later dot
            // gets a 5 dp left margin.
            if (i == 0) {
                imageView.setImageResource(2131232498);
            } else {
                layoutParams.leftMargin = DeviceUiUtils.dipToPx(getActivity(), 5.0F);
                imageView.setImageResource(2131232497);
            }

            imageView.setLayoutParams(layoutParams);
            imageView.setScaleX(ViewHelper.getInstance().getScale());
            imageView.setScaleY(ViewHelper.getInstance().getScale());

            indicatorImages.add(imageView);
            indicatorLayout.addView(imageView);
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131493924, container,
                false);
        if (getArguments() != null) {
            // Bundle.getString returns null when KEY_INDEX is absent, replacing the "0" default.
            menuIndex = getArguments().getString("KEY_INDEX");
            isCpMode = getArguments().getBoolean("KEY_IS_CP");
            String bottomMarryBeanJson =  getArguments().getString("KEY_BOTTOM_MARRY_INFO");
            if (StringUtils2.isNotEmpty(bottomMarryBeanJson)){
                bottomMarryBean = new GsonParser().parse(bottomMarryBeanJson, BottomMarryBean.class);
            }
        }
        bottomView = view.findViewById(R.id.bottom_view);
        gridView = view.findViewById(R.id.grid_view);
        viewPager = view.findViewById(2131305829);
        indicatorLayout = view.findViewById(2131297452);

        // When the chat activity has no voice type set, voice changing is called with 0 on the SIP
        // helper.
        if (StringUtil2.isBlank(NewChatActivity.currentVoiceType)) {
            SipManager.getInstance().getPjSipHelper().changeVoice(0);
        }

        functionEntities = null;
        // The cp flag selects a second menu variant; a null result is replaced by an empty list so
        // the size checks and adapters never see null.
        functionEntities = BottomMenuUtils.getFunctionEntities(menuIndex, (isCpMode ? "cp" : ""),bottomMarryBean);
        if (functionEntities == null) {
            functionEntities = new ArrayList<>();
        }
        if ("1".equals(layoutStyle)) {
            gridView.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.VISIBLE);
        }
        // The pager adapter must exist before paginateFunctions runs, since that method returns
        // early while pagerAdapter is null.
        pageFragments = new ArrayList<>();
        pagerAdapter = new MoveFunctionListPagerAdapter(getActivity());
        pagerAdapter.setPages(pageFragments);
        viewPager.setAdapter(pagerAdapter);


        //---------- ViewPage切换监听 ----------
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //滚完了
            @Override
            public void onPageSelected(int position) {
                // With no dots (one page or at most eight entries) nothing changes; otherwise only
                // the dot at the selected position is highlighted.
                if (indicatorImages == null || indicatorImages.size() == 0) {
                } else {
                    for (int i = 0; i < indicatorImages.size(); i++) {
                        if (position == i) {
                            indicatorImages.get(i).setImageResource(2131232498);
                        } else {
                            indicatorImages.get(i).setImageResource(2131232497);
                        }
                    }
                }
            }

            //当viewpage滑动时
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        paginateFunctions(functionEntities);

        // The grid adapter gets the same list object that updateMenu refills before calling
        // notifyDataSetChanged.
        functionAdapter = new FunctionAdapter(getActivity(), functionEntities);
        gridView.setAdapter(functionAdapter);
        gridView.setOnItemClickListener(this);
        ViewHelper.getInstance().adaptView(bottomView);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // do item click event
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof FunctionItemClickListener) {
            // A grid position maps straight to the adapter item at that index.
            FunctionEntity entity = functionAdapter.getItem(position);
            ((FunctionItemClickListener) activity).onFunctionItemClick(position, entity);
        }
    }

    /**
     * Simulates a tap on the first entry whose key matches, marking the request as automatic
     * through the tag.
     */
    public void clickFunctionByKey(String key) {
        if (ListUtils.isNotEmpty(functionEntities)) {
            for (int i = 0; i < functionEntities.size(); i++) {
                FunctionEntity functionEntity = functionEntities.get(i);
                if (StringUtils2.nullToEmpty(key).equals(functionEntity.key)) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof FunctionItemClickListener) {
                        // A JSON round trip copies the entity, so rewriting the tag leaves the
                        // shared list entry unchanged.
                        GsonParser gsonParser = new GsonParser();
                        FunctionEntity functionTmp = gsonParser
                                .parse(gsonParser.toJsonString(functionEntity),
                                        FunctionEntity.class);
                        String tag = functionTmp.tag;
                        if (StringUtils2.isNotEmpty(tag)) {
                            // The flag is joined with & if the tag already has a query, else with
                            // ?: "page?id=3" becomes "page?id=3&is_auto=1" and "page" becomes
                            // "page?is_auto=1".
                            tag = tag.contains("?") ? (tag + "&is_auto=1") :
                                    (tag + "?is_auto=1");
                        }
                        functionTmp.tag = tag;
                        ((FunctionItemClickListener) activity).onFunctionItemClick(i, functionTmp);
                        // Only the first match is delivered. If the activity does not implement
                        // the listener, the loop keeps scanning but fires nothing.
                        return;
                    }
                }
            }
        }
    }

    public void refreshFunctionItem(int position, FunctionEntity entity) {
        // In the paged layout every page is asked to mark the entity, since the position is not
        // mapped to a page here.
        if ("1".equals(layoutStyle)) {
            for (FunctionListFragment f : pageFragments) {
                f.markEntityRead(entity);
            }
        } else {
            // Clears both new flags, then rebinds only the cell at that child index through
            // getView instead of notifying the whole adapter.
            entity.isNew = false;
            entity.isNewStyle = false;
            View view = gridView.getChildAt(position);
            functionAdapter.getView(position, view, gridView);
        }
    }

    public void refreshAdapters() {
        if ("1".equals(layoutStyle)) {
            // Each page gets markEntityRead(null); the grid branch redraws every cell instead.
            for (FunctionListFragment f : pageFragments) {
                f.markEntityRead(null);
            }
        } else {
            if (functionAdapter != null) {
                functionAdapter.notifyDataSetChanged();
            }
        }
    }
}
