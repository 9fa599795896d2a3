/*
 * Builds the shared header bar inside this FrameLayout, caches its child views, exposes them
 * through getters, and then passes the root container to ViewHelper's adaptTitleView. Tabs live in
 * a tab layout that is inflated and added, vertically centred, to the title container the first
 * time getTab_layout() is called. All the public tab setters lead into layoutTabs. That method
 * positions the tab layout, optionally beside a title image it adds to the root container, turns a
 * mixed list of ranking, live-ranking, friend and tab-item objects into title-only tab items, and
 * hands them with the selected index to initTabs.
 */
package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.obdario.find.entity.LiveRankingListType;
import com.obdario.me.model.bean.FriendTabBean;
import com.obdario.ranking.entity.RankingListType;

import java.util.ArrayList;
import java.util.List;

import tech.sud.gip.SudGIPWrapper.R;

/**
 * Title bar that uses the same header layout as CommonArrowTitleView but hosts an RensaVioTabLayout,
 * which is created the first time getTab_layout() is called.
 */
public class CommonTitleView extends FrameLayout {
    private ImageView         ivLeft;//左侧图标
    private ImageView         ivLeft2;//左侧图标
    private ImageView         ivRight;//右侧图标
    private ImageView         ivRightSub; //右侧副图标
    private ImageView         ivTitle;
    private TextView          tvTitle;
    private TextView          tvLeft;
    private TextView          tvRight;
    private TextView          badgeRightIvSub;
    private RelativeLayout    relCommontitleView; //所有控件容器
    private LinearLayout      llTitle;
    private ImageView         ivRedPoint;
    /**
     * Null until getTab_layout() first runs; layoutTabs reaches it only through that getter.
     */
    private RensaVioTabLayout tabLayout;
    /**
     * Constructor context, used for dp conversion and for inflating the tab layout.
     */
    private Context           context;
    /**
     * titleContainer hosts the tab layout and is shown once the tab layout is added.
     */
    private RelativeLayout    titleContainer, layoutRight;

    public CommonTitleView(@NonNull Context context) {
        this(context, null);
    }

    public CommonTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this as the root attaches the header directly here, so findViews() can
        // run right after.
        LayoutInflater.from(context).inflate(2131493593, this);
        findViews();
    }

    private void initTabLayout() {
        tabLayout = (RensaVioTabLayout) View.inflate(context, 2131493590, null);
        tabLayout.setMinimumWidth(DensityUtils.dp2px(context,54));
        // Explicit RelativeLayout params keep the tab layout vertically centred and give
        // layoutTabs a RelativeLayout.LayoutParams to cast and extend.
        RelativeLayout.LayoutParams tabParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tabParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleContainer.addView(tabLayout, tabParams);
        titleContainer.setVisibility(VISIBLE);
    }

    private void findViews() {
        relCommontitleView = (RelativeLayout) findViewById(R.id.rel_commontitleView);
        titleContainer = (RelativeLayout) findViewById(R.id.titleContainer);
        llTitle = (LinearLayout) findViewById(com.luck.picture.lib.R.id.ll_title);
        tvLeft = (TextView) findViewById(com.luck.picture.lib.R.id.tv_left);
        ivTitle = (ImageView) findViewById(com.luck.picture.lib.R.id.iv_title);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        badgeRightIvSub = (TextView) findViewById(R.id.badge_right_iv_sub);
        ivRedPoint = (ImageView) findViewById(com.luck.picture.lib.R.id.iv_red_point);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivLeft2 = (ImageView) findViewById(R.id.iv_left2);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        ivRightSub = (ImageView) findViewById(com.luck.picture.lib.R.id.iv_right2);
        tvRight = (TextView) findViewById(R.id.tv_right);
        layoutRight = (RelativeLayout) findViewById(R.id.layout_right);
        // Runs after all the lookups, so the root container it receives is already set.
        ViewHelper.getInstance().adaptTitleView(relCommontitleView);
    }


    /**
     * 设置tablayout的样式为左侧样式，并自动适配位置，即顶部没有图片默认左侧对齐，有图片则距图片1dp对齐
     */

    public void setTabs(List tabs) {
        // Left-aligned, with no title image and the first tab selected; the tabs go to the left
        // edge with a 1 dp margin.
        setTabsWithView(tabs,null,false);
    }

    /**
     * 设置tablayout的position
     * 用于设置tabLayout默认选中项,0为第默认选中
     */

    public void setTabsAtPosition(List tabs,int position) {
        // Same left-aligned, image-free layout as setTabs, but passes position through to initTabs
        // as the selected index.
        layoutTabs(tabs,null,false,position);
    }

    /**
     * 设置tablayout的图片，并根据isCenter显示不同的对齐方式
     * @param ivTitle
     * @param isCenter
     */

    public void setTabsWithView(List tabList, ImageView ivTitle, boolean isCenter) {
        // Always selects index 0; setTabsAtPosition takes another index but allows no image.
        layoutTabs(tabList,ivTitle,isCenter,0);
    }

    /**
     * Edits the tab layout's existing params, so rules from an earlier call stay and new ones are
     * added to them.
     */
    private void layoutTabs(List tabList, ImageView ivTitle, boolean isCenter,int position){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getTab_layout().getLayoutParams();
        // With an image, the image is anchored left and vertically centred, placed 5 dp in with 5
        // dp left and 10 dp right padding, and added to the root container. It must not already
        // have a parent, or addView throws.
        if (ivTitle != null) {
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, ivTitle.getId());
            params1.addRule(RelativeLayout.CENTER_VERTICAL, ivTitle.getId());
            params1.leftMargin = DensityUtils.dp2px(context, 5);
            ivTitle.setLayoutParams(params1);
            ivTitle.setPadding(DensityUtils.dp2px(context, 5), 0, DensityUtils.dp2px(context, 10), 0);
            getRel_commontitleView().addView(ivTitle);
            // Centred tabs ignore the image. Otherwise they sit to the right of the image's id,
            // with a 1 dp left margin and a 2 dp top margin.
            if (isCenter) {
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            } else {
                params.addRule(RelativeLayout.RIGHT_OF, ivTitle.getId());
                params.leftMargin = DensityUtils.dp2px(context, 1);
                params.topMargin = DensityUtils.dp2px(context, 2);
            }
        } else {
            if (isCenter) {
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            } else {
                // -1 is RelativeLayout.TRUE, so these are plain align-left and vertical-centre
                // rules with a 1 dp left margin.
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                params.leftMargin = DensityUtils.dp2px(context, 1);
            }
        }
        getTab_layout().setLayoutParams(params);

        // CustomTabItem resolves to the imported tab-layout type, because a single-type import
        // takes precedence over the same-package view of that name.
        List<CustomTabItem> list = new ArrayList<>();
        // Elements are matched by runtime type in this order, and nulls and other types are
        // skipped. For example, a ranking entry, a null and a friend entry give two tabs.
        for (int i = 0; i < tabList.size(); i++) {
            CustomTabItem item = null;
            if (tabList.get(i) instanceof RankingListType) {
                Logger.debugTagged("CommonTitleView","添加一个自定义item RankingListType");
                item = new CustomTabItem(((RankingListType) tabList.get(i)).getTitle());
            } else if (tabList.get(i) instanceof LiveRankingListType) {
                Logger.debugTagged("CommonTitleView","添加一个自定义item LiveRankingListType");
                item = new CustomTabItem(((LiveRankingListType) tabList.get(i)).getTitle());
            } else if (tabList.get(i) instanceof FriendTabBean) {
                Logger.debugTagged("CommonTitleView","添加一个自定义item FriendTabBean");
                // No arrow flag is carried over here, so every item built in this loop has a title
                // only.
                item = new CustomTabItem(((FriendTabBean) tabList.get(i)).getTitle());
            } else if (tabList.get(i) instanceof CustomTabItem) {
                item = new CustomTabItem(((CustomTabItem) tabList.get(i)).getTitle());
            }
            if (null != item) {
                list.add(item);
            }
        }
        // Hands the built items, the centring flag and the selected index to the tab layout.
        getTab_layout().initTabs(list,isCenter,position);
    }

    /**
     * Always centres the tabs with no title image, by calling setTabsWithView with a null image
     * and isCenter true.
     */
    public void setTabsCentered(List<CustomTabItem> tabList, ImageView ivTitle) {
        setTabsWithView(tabList,null,true);
    }


    public TextView getBadgeRightIvSub() {
        return badgeRightIvSub;
    }

    public ImageView getIvRightSub() {
        return ivRightSub;
    }

    public ImageView getIv_left() {
        return ivLeft;
    }

    public ImageView getIv_left2() {
        return ivLeft2;
    }

    public View getIv_red_point() {
        return ivRedPoint;
    }

    public ImageView getIv_right() {
        return ivRight;
    }

    public ImageView getIv_title() {
        return ivTitle;
    }

    public RelativeLayout getLayoutRight() {
        return layoutRight;
    }

    public LinearLayout getLl_title() {
        return llTitle;
    }

    public RelativeLayout getRel_commontitleView() {
        return relCommontitleView;
    }

    /**
     * Creates and attaches the tab layout on the first call; later calls return the same instance.
     */
    public RensaVioTabLayout getTab_layout() {
        if (tabLayout == null) {
            initTabLayout();
        }
        return tabLayout;
    }

    public TextView getTv_left() {
        return tvLeft;
    }

    public TextView getTv_right() {
        return tvRight;
    }

    public TextView getTv_title() {
        return tvTitle;
    }

    /**
     * Changes only the cached reference; the header's own view stays in place.
     */
    public void setIv_title(ImageView iv_title) {
        this.ivTitle = iv_title;
    }

    /**
     * Left-aligned tabs (setTabsWithView with isCenter false); ivTitle, when not null, is the
     * title image the tabs follow.
     */
    public void setTabItems(List<CustomTabItem> tabList, ImageView ivTitle) {
        setTabsWithView(tabList, ivTitle, false);
    }
}
