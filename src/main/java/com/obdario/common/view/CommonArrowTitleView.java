/*
 * Builds a header bar by inflating a shared layout into this FrameLayout, looking up its child
 * views once and handing them out through getters, so callers set text, icons and clicks
 * themselves. Tabs go into the title container through an arrow tab layout that is inflated the
 * first time getTab_layout() is called. setTabsWithPosition first positions that tab layout,
 * optionally beside a caller-supplied title image that it adds to the root container. It then
 * turns a mixed list of ranking, live-ranking, friend and tab-item objects into tab items and
 * passes them, with the selected index, to setupTabs.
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
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioArrowTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.obdario.find.entity.LiveRankingListType;
import com.obdario.me.model.bean.FriendTabBean;
import com.obdario.ranking.entity.RankingListType;

import java.util.ArrayList;
import java.util.List;

import tech.sud.gip.SudGIPWrapper.R;

/**
 * Title bar that uses the same header layout as CommonTitleView but hosts an RensaVioArrowTabLayout,
 * whose tabs can show an arrow. The tab layout is not created until getTab_layout() is first
 * called.
 */
public class CommonArrowTitleView extends FrameLayout {
    private ImageView         ivRightSub;
    private ImageView         ivLeft;
    private ImageView         ivLeft2;
    private ImageView         ivRight;
    private ImageView         ivTitle;
    private TextView          tvTitle;
    private TextView          tvLeft;
    private TextView          tvRight;
    private TextView          badgeRightIvSub;
    private RelativeLayout    relCommontitleView; //所有控件容器
    private LinearLayout      llTitle;
    private ImageView         ivRedPoint;
    /**
     * Null until getTab_layout() first runs; read it only through that getter so it is created and
     * attached before use.
     */
    private RensaVioArrowTabLayout tabLayout;
    /**
     * Kept from the constructor for dp-to-pixel conversion and for inflating the tab layout.
     */
    private Context           context;
    /**
     * titleContainer receives the tab layout and is made visible when it is added; layoutRight is
     * only exposed through getLayoutRight().
     */
    private RelativeLayout    titleContainer, layoutRight; //标题容器

    public CommonArrowTitleView(@NonNull Context context) {
        this(context, null);
    }

    public CommonArrowTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonArrowTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this as the root attaches the header children directly to this
        // FrameLayout, so findViews() can find them right away.
        LayoutInflater.from(context).inflate(2131493593, this);
        findViews();
    }

    private void initTabLayout() {
        // Inflated with a null parent, so it has no layout params until the addView call below.
        tabLayout = (RensaVioArrowTabLayout) View.inflate(context, 2131493589, null);
        tabLayout.setMinimumWidth(DensityUtils.dp2px(context, 54));
        tabLayout.setBackgroundColor(getResources().getColor(2131100614));
        // addView without params gives the child the RelativeLayout's default wrap-content
        // RelativeLayout.LayoutParams, which setTabsWithPosition casts and edits.
        titleContainer.addView(tabLayout);
        titleContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Caches each header child once; findViewById returns null for an id the inflated layout
     * lacks, and the matching getter then returns null.
     */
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
    }


    /**
     * 设置tablayout的图片，并根据isCenter显示不同的对齐方式
     *
     * @param ivTitle
     * @param isCenter
     */

    public void setTabs(List tabList, ImageView ivTitle, boolean isCenter) {
        // Same as setTabsWithPosition with the tab at index 0 selected.
        setTabsWithPosition(tabList, ivTitle, isCenter, 0);
    }

    /**
     * 设置tablayout的图片，并根据isCenter显示不同的对齐方式
     *  @param ivTitle
     * @param isCenter
     * @param position
     */
    public void setTabsWithPosition(List tabList, ImageView ivTitle, boolean isCenter, int position) {
        // Calling getTab_layout() here creates and attaches the tab layout on first use, so its
        // params exist to be edited. Rules are added to those existing params, so repeated calls
        // pile up rules on the same object.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getTab_layout().getLayoutParams();
        // With a title image, the image is anchored with ALIGN_PARENT_LEFT and CENTER_VERTICAL
        // rules, placed 10 dp in with 10 dp of horizontal padding, and added to the root
        // container. It must not already have a parent, because addView throws for a child that
        // has one.
        if (ivTitle != null) {
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, ivTitle.getId());
            params1.addRule(RelativeLayout.CENTER_VERTICAL, ivTitle.getId());
            params1.leftMargin = DensityUtils.dp2px(context, 10);
            ivTitle.setLayoutParams(params1);
            ivTitle.setPadding(DensityUtils.dp2px(context, 10), 0, DensityUtils.dp2px(context, 10), 0);
            getRel_commontitleView().addView(ivTitle);
            // Centred tabs ignore the image position. Otherwise the tabs sit to the right of the
            // image's id, with a 1 dp left margin and a 2 dp top margin.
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
                // -1 equals RelativeLayout.TRUE, so these are plain align-left and vertical-centre
                // rules.
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                params.leftMargin = DensityUtils.dp2px(context, 1);
            }
        }
        // Re-applying the params makes the tab layout lay itself out again with the changed rules.
        getTab_layout().setLayoutParams(params);

        // CustomTabItem here is the imported tab-layout type, not the same-package view of that
        // name, because a single-type import takes precedence over same-package classes.
        List<CustomTabItem> list = new ArrayList<>();
        // Elements are matched by runtime type in this order. Null elements and other types are
        // skipped, so the tab count can be lower than tabList.size(), and an empty list yields no
        // tabs.
        for (int i = 0; i < tabList.size(); i++) {
            CustomTabItem item = null;
            if (tabList.get(i) instanceof RankingListType) {
                Logger.debugTagged("CommonTitleView", "添加一个自定义item RankingListType");
                item = new CustomTabItem(((RankingListType) tabList.get(i)).getTitle());
            } else if (tabList.get(i) instanceof LiveRankingListType) {
                Logger.debugTagged("CommonTitleView", "添加一个自定义item LiveRankingListType");
                item = new CustomTabItem(((LiveRankingListType) tabList.get(i)).getTitle());
            } else if (tabList.get(i) instanceof FriendTabBean) {
                Logger.debugTagged("CommonTitleView", "添加一个自定义item FriendTabBean");
                // Only friend tabs carry their arrow flag over; every other source becomes a
                // title-only item.
                FriendTabBean friendTabBean= ((FriendTabBean) tabList.get(i));
                item = new CustomTabItem(friendTabBean.getTitle());
                item.setShowArrow(friendTabBean.isShowArrow());
            } else if (tabList.get(i) instanceof CustomTabItem) {
                // An incoming tab item is rebuilt from its title alone, so other settings on it,
                // such as the arrow flag, are not copied.
                item = new CustomTabItem(((CustomTabItem) tabList.get(i)).getTitle());
            }
            if (item != null) {
                list.add(item);
            }
        }
        // position is passed through as the index of the selected tab; setTabs passes 0.
        getTab_layout().setupTabs(list, isCenter,position);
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
     * Creates the tab layout and adds it to the title container on the first call; later calls
     * return the same instance.
     */
    public RensaVioArrowTabLayout getTab_layout() {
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
     * Replaces only the cached reference; the view in the header and any image already added by
     * setTabsWithPosition stay where they are.
     */
    public void setIv_title(ImageView iv_title) {
        this.ivTitle = iv_title;
    }
}
