/*
 * Binder for the ranking entry of the discover menu. Each bind refills the holder's view flipper
 * with one inflated panel per entry in rankList, which is set from outside, and then loads the row
 * icon. Each panel's click area carries the rank bean and the menu bean as tags. The shared click
 * listener reads them back, records analytics, marks the menu type's red point as seen, and opens
 * the menu's scheme. The same preference key decides whether panels show the red point.
 */
package com.obdario.discover.model.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.common.manager.EventTracker;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.view.CustomViewFlipper;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.discover.model.bean.RanklistTop3Bean;
import com.obdario.discover.view.view.DiscoverSubView;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class DiscoverRanklistDataBeanBinder extends ItemViewBinder<DiscoverBean.DiscoverDataBean, DiscoverRanklistDataBeanBinder.ViewHolder> {

    /**
     * Captured on bind and used to inflate panels and open schemes, so it refers to the most
     * recently bound holder's context.
     */
    private Context context;
    /**
     * setRankList stores the list reference, so changes to that list show up on the next bind.
     */
    private List<RanklistTop3Bean.RankDataBean> rankList;
    // 决定子项使用哪种背景
    private boolean lightBackground = true;


    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == 2131300947) {
                DiscoverBean.DiscoverDataBean discoverDataBean = (DiscoverBean.DiscoverDataBean) v.getTag(2131300947);
                RanklistTop3Bean.RankDataBean rankBean = (RanklistTop3Bean.RankDataBean) v.getTag();
                // The click does nothing unless both tags are present.
                if (rankBean == null || discoverDataBean == null) {
                    return;
                }
                AnalyticsEvents.trackEventWithCommonKey(AnalyticsEvents.discoverItemClick, "排行榜");
                EventTracker.getInstance().trackEvent("discover_item_click","排行榜");
                // Storing 1 hides the red point for this type on later binds, because panels show
                // it only while the stored value is 0 or less.
                PreferenceUtils.setInt("red_point_" + discoverDataBean.getType(), 1);
                String tag = discoverDataBean.getTag();
                if ("obdario://ranks".equals(tag)) {
                    //跳转排行榜
                    tag += "?curShowName=" + rankBean.getName();
                }

                ConfigResponseParser.openScheme(tag, context);
            }
        }
    };

    private View createRankItemView(RanklistTop3Bean.RankDataBean rankBean, @NonNull DiscoverBean.DiscoverDataBean discoverDataBean) {
        // Inflated without a parent, so the panel's root layout params take effect only once the
        // flipper adds it.
        View view = View.inflate(context, 2131494204, null);
        View root = view.findViewById(R.id.root);
        ImageView btn = view.findViewById(R.id.iv_red_point);
        ImageView icon = view.findViewById(2131298942);
        TextView text1 = view.findViewById(2131305258);
        DiscoverSubView rankView = view.findViewById(2131297431);
        View bottomLine = view.findViewById(2131305712);
        LinearLayout clickDetail = view.findViewById(2131300947);
        TextView vipView = view.findViewById(2131304923);

        String title = rankBean.getTitle();
        text1.setText(TextUtils.isEmpty(title) ? "" : title);

        // The red point shows only for "new" menus whose type has not been clicked yet, meaning
        // the stored value is missing or 0.
        if ("new".equals(discoverDataBean.getFlag())) {
            if (PreferenceUtils.getInt("red_point_" + discoverDataBean.getType(), 0) <= 0) {
                btn.setVisibility(View.VISIBLE);
            } else {
                btn.setVisibility(View.GONE);
            }
        } else {
            btn.setVisibility(View.GONE);
        }

        // The VIP label and rank view are cleared first; only the "ranks" type fills the rank
        // view. A null type is treated as empty, since a switch on a null String throws
        // NullPointerException.
        vipView.setVisibility(View.GONE);
        rankView.hideAll();
        String type = discoverDataBean.getType();
        switch (type == null ? "" : type) {
            case "ranks":
                rankView.setRankList(rankBean.getData());
                break;
        }

        // The last menu row shows no divider.
        bottomLine.setVisibility(discoverDataBean.isLastItem() ? View.GONE : View.VISIBLE);

        clickDetail.setOnClickListener(itemClickListener);
        // The plain tag holds the rank bean and the tag keyed by the click area's own id holds the
        // menu bean; itemClickListener reads both back.
        clickDetail.setTag(rankBean);
        clickDetail.setTag(2131300947, discoverDataBean);

        if (lightBackground) {
            view.setBackgroundResource(2131237064);
        } else {
            view.setBackgroundResource(2131234552);
        }

        ViewHelper.getInstance().applyStyle(root.getContext(), root);
        return view;
    }

    /**
     * 加载icon，排行模块使用排行占位图
     */
    private void loadIcon(ImageView icon, @NonNull DiscoverBean.DiscoverDataBean discoverDataBean) {

        // A null or empty type loads nothing, so a recycled view keeps its previous image.
        if (!TextUtils.isEmpty(discoverDataBean.getType())) {

            String type = discoverDataBean.getType();
            switch (type) {
                case "ranks":
                    // Only "ranks" gets a placeholder image; other types pass 0.
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(icon.getContext(), discoverDataBean.getIcon(), icon, 2131233555);
                    break;

                default:
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(icon.getContext(), discoverDataBean.getIcon(), icon, 0);
            }
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DiscoverBean.DiscoverDataBean paramB) {
        context = holder.itemView.getContext();
        // With a null or empty rankList the flipper is not cleared, so a recycled holder keeps its
        // old panels.
        if (rankList != null && rankList.size() > 0) {
            holder.flipper.removeAllViews();
            for (int i = 0; i < rankList.size(); i++) {
                RanklistTop3Bean.RankDataBean rankBean = rankList.get(i);
                View view = createRankItemView(rankBean, paramB);
                holder.flipper.addView(view);
            }
        }

        // A load_image_type of "1" loads with no placeholder; any other value, including null,
        // goes through loadIcon's type-based choice.
        if (!"1".equals(paramB.getLoad_image_type())) {
            loadIcon(holder.icon, paramB);
        } else {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.icon.getContext(), paramB.getIcon(), holder.icon, 0);
        }
        ViewHelper.getInstance().applyStyle(holder.frameLayout.getContext(), holder.frameLayout);
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131494203, parent, false);
        return new ViewHolder(view);
    }


    public void setRankList(List<RanklistTop3Bean.RankDataBean> rankList) {
        this.rankList = rankList;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout frameLayout;
        ImageView icon;
        CustomViewFlipper flipper;
        RelativeLayout rankPanel;

        ViewHolder(@NonNull View view) {
            super(view);
            frameLayout = view.findViewById(R.id.frame_layout);
            icon = view.findViewById(R.id.iv_icon);
            flipper = view.findViewById(2131305683);
            rankPanel = view.findViewById(2131300948);
        }
    }
}
