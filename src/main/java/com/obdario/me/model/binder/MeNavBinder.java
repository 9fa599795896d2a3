/*
 * Binds each entry of a horizontal navigation row on the "me" screen: text, an icon with a
 * per-type placeholder, a background, a count badge or red dot, and margins that spread the
 * entries evenly across the screen width. onBindViewHolder drives the work: it hides the indicator
 * views, calls setLocalImage and setPosition, then chooses a badge source by the item's type and
 * falls back to handleRedPoint. The item is kept as the clickable view's tag, and the shared click
 * listener reads it back to navigate, then clears the stored counts and flags so later binds show
 * no badge.
 */
package com.obdario.me.model.binder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader;
import com.obdario.control.util.StringUtil;
import com.rensavio.obdario.commonlibrary.prefs.SharedPreferencesHelper;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtil;
import com.rensavio.obdario.commonlibrary.utils.TextViewStyleHelper;
import com.luck.picture.lib.R;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.PaySource;
import com.rensavio.obdario.commonlibrary.utils.ScreenUtil;
import com.obdario.dynamic.config.DynamicConfigManager;
import com.obdario.control.init.AppSettings;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.me.model.bean.MeNavBean;
import com.obdario.more.view.WatchNewActivity;
import com.obdario.payment.data.PaymentCountManager;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 我的页面 导航
 */
public class MeNavBinder extends ItemViewBinder<MeNavBean, MeNavBinder.ViewHolder> {

    /**
     * Set on every bind and read by the click listener, so a click starts activities with the
     * context of the most recently bound holder.
     */
    private Context mContext;
    //是否是新版式
    private boolean newStyle = true;
    /**
     * Pixel sizes computed once from dp: size62 is the width a card is given in setPosition, and
     * size11 is the padding left on each side of the row.
     */
    private int size62;
    private int size11;
    /**
     * Starts as the display width, but onBindViewHolder overwrites it with the screen width before
     * setPosition reads it.
     */
    private int width;

    public MeNavBinder() {
        size62 = DensityUtil.dp2px(ApplicationBase.appContext, 62);
        size11 = DensityUtil.dp2px(ApplicationBase.appContext, 11);
        width = CommonUtil.getDisplayWidth();
    }

    /**
     * Looks up all child views once so each bind only updates them.
     */
    public class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

        private ImageView iv_icon;       //图标
        private ImageView iv_red_point;  //小红点
        private TextView tv_text;        //文字
        private TextView tv_new_count;   //个数
        private ImageView new_style_icon;
        private LinearLayout ll_me_nav;
        private LinearLayout item_info_ll;

        ViewHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            iv_red_point = (ImageView) itemView.findViewById(R.id.iv_red_point);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            tv_new_count = (TextView) itemView.findViewById(R.id.tv_new_count);
            new_style_icon = (ImageView) itemView.findViewById(R.id.new_style_icon);
            ll_me_nav = (LinearLayout) itemView.findViewById(R.id.ll_me_nav);
            item_info_ll = (LinearLayout) itemView.findViewById(R.id.item_info_ll);
        }
    }

    /**
     * A positive newPoint on the item shows the plain red dot. Otherwise only "CP" items can show
     * the alternate icon, and only when the "new" pref is "1" and the "clicked" pref is still "0".
     * Those two pref keys carry no user id, so the flag is shared by all accounts on the device.
     */
    private void handleRedPoint(@NonNull ViewHolder viewHolder, @NonNull MeNavBean item) {
        if (item.getNewPoint() > 0) {
            viewHolder.iv_red_point.setVisibility(View.VISIBLE);
        } else {
            if ("CP".equals(item.getType())) {
                if ("1".equals(SharedPreferencesHelper.getInstance().getString("me_ME_NAV_CP_RED_NEW_POINT", "0"))
                        && "0".equals(SharedPreferencesHelper.getInstance().getString("me_ME_NAV_CP_RED_NEW_POINT_CLICK", "0"))) {
                    viewHolder.new_style_icon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Null or empty icon URLs become "" before loading. Known types load with their own
     * placeholder ("blog" and "me_blog" share one), and any other or empty type loads with no
     * placeholder.
     */
    private void setLocalImage(@NonNull ViewHolder viewHolder, @NonNull MeNavBean item) {
        String url = item.getIcon();
        if (StringUtil.isEmpty(url)) {
            url = "";
        }
        if (!TextUtils.isEmpty(item.getType())) {
            switch (item.getType()) {
                case "watchman":
                    ImageLoader.getInstance().loadWithPlaceholder(viewHolder.iv_icon.getContext(), url, viewHolder.iv_icon, 2131235342);
                    break;
                case "income":
                    ImageLoader.getInstance().loadWithPlaceholder(viewHolder.iv_icon.getContext(), url, viewHolder.iv_icon, 2131235350);
                    break;
                case "payment":
                    ImageLoader.getInstance().loadWithPlaceholder(viewHolder.iv_icon.getContext(), url, viewHolder.iv_icon, 2131235349);
                    break;
                case "blog":
                    ImageLoader.getInstance().loadWithPlaceholder(viewHolder.iv_icon.getContext(), url, viewHolder.iv_icon, 2131235331);
                    break;
                case "me_blog":
                    ImageLoader.getInstance().loadWithPlaceholder(viewHolder.iv_icon.getContext(), url, viewHolder.iv_icon, 2131235331);
                    break;
                case "share":
                    ImageLoader.getInstance().loadWithPlaceholder(viewHolder.iv_icon.getContext(), url, viewHolder.iv_icon, 2131235343);
                    break;
                case "family":
                    ImageLoader.getInstance().loadWithPlaceholder(viewHolder.iv_icon.getContext(), url, viewHolder.iv_icon, 2131235340);
                    break;
                case "CP":
                    ImageLoader.getInstance().loadWithPlaceholder(viewHolder.iv_icon.getContext(), url, viewHolder.iv_icon, 2131235330);
                    break;
                default:
                    ImageLoader.getInstance().load(viewHolder.iv_icon.getContext(), url, viewHolder.iv_icon);
                    break;
            }
        } else {
            ImageLoader.getInstance().load(viewHolder.iv_icon.getContext(), url, viewHolder.iv_icon);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull MeNavBean item) {
        width = ScreenUtil.getScreenWidth();
        mContext = viewHolder.itemView.getContext();
        // The holder may be recycled, so the badge and dot are hidden first and then shown only
        // where the item's type calls for them.
        viewHolder.iv_red_point.setVisibility(View.GONE);
        viewHolder.tv_new_count.setVisibility(View.GONE);
        //文字
        viewHolder.tv_text.setText(TextUtils.isEmpty(item.getText()) ? "" : item.getText());
        //图标
        setLocalImage(viewHolder, item);
        //显示位置
        setPosition(viewHolder);
        //背景
        if (newStyle) {
            viewHolder.ll_me_nav.setBackgroundResource(2131237064);
        } else {
            viewHolder.ll_me_nav.setBackgroundResource(2131234508);
        }
        //点击 跳转
        viewHolder.ll_me_nav.setOnClickListener(mOnClickListener);
        viewHolder.ll_me_nav.setTag(item);
        // This must come before the badge logic below, since handleRedPoint may make this icon
        // visible again for "CP" items.
        viewHolder.new_style_icon.setVisibility(View.GONE);
        TextViewStyleHelper.getInstance().applyStyle(viewHolder.tv_new_count);
        //新消息数目处理
        if ("blog".equals(item.getType())) {
            int newCount = ApplicationBase.blogNewInfo.getNewCount();
            if (newCount > 0) {
                CommonUtil.showNewCount(viewHolder.tv_new_count, newCount);
            } else {
                if (ApplicationBase.blogNewInfo.getNewDynamicCount() > 0) {
                    viewHolder.iv_red_point.setVisibility(View.VISIBLE);
                } else {
                    handleRedPoint(viewHolder, item);
                }
            }
        } else if ("me_blog".equals(item.getType())) {
            int newCount = ApplicationBase.blogNewInfo.getNewCount();
            // "me_blog" shows a count only when the remote config enables counts for "me_nav", and
            // never falls back to a red dot.
            if (newCount > 0 && DynamicConfigManager.getInstance().isCountEnabled("me_nav")) {
                CommonUtil.showNewCount(viewHolder.tv_new_count, newCount);
            }
        } else if ("watchman".equals(item.getType())) {
            // The key is the prefix plus the type plus the user id, so each account keeps its own
            // count. The click listener resets this same key to 0.
            int count = SharedPreferencesHelper.getInstance().getInt("me_ME_NAV_RED_POINT_" + (item.getType()) + AppSession.getInstance().getUserId(), 0);
            if (count > 0) {
                CommonUtil.showNewCount(viewHolder.tv_new_count, count);
            } else {
                handleRedPoint(viewHolder, item);
            }
        } else if ("payment".equals(item.getType())) {
            int count = PaymentCountManager.getInstance().getNewCount();
            if (count > 0) {
                CommonUtil.showNewCount(viewHolder.tv_new_count, count);
            } else {
                handleRedPoint(viewHolder, item);
            }
        } else if ("CP".equals(item.getType())) {
            // A per-user count; when it is zero, the CP-specific alternate icon in handleRedPoint
            // can still show.
            int count = SharedPreferencesHelper.getInstance().getInt("me_ME_NAV_CP_" + AppSession.getInstance().getUserId(), 0);
            if (count > 0) {
                CommonUtil.showNewCount(viewHolder.tv_new_count, count);
            } else {
                handleRedPoint(viewHolder, item);
            }
        }
        else {
            handleRedPoint(viewHolder, item);
        }
    }

    /**
     * 根据item个数和位置设置左右边距
     */
    private void setPosition(@NonNull ViewHolder viewHolder) {
        // Uses the number of items in the adapter, not the grid's span setting, and divides by it,
        // so it needs at least one item.
        final int spanCount = getAdapter().getItems().size();
        int spaceSize = width - size11 * 2;
        int avgCardWidth = spaceSize / spanCount;
        int cardWidth = avgCardWidth - size62;
        // cardWidth is the part of an even slot the card doesn't use. avgCardInterval is the equal
        // gap between cards once each card takes size62 and the outer cards touch the padded
        // edges.
        int avgCardInterval = spanCount > 1 ? (spaceSize - size62 * spanCount) / (spanCount - 1) : 0;

        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) viewHolder.ll_me_nav.getLayoutParams();
        int position = getPosition(viewHolder);
        // Example with width 1080, size11 33, size62 186 and 4 items: spaceSize 1014, slot 253,
        // cardWidth 67, gap 90. Position 0 gets margins 0/67, position 1 gets 23/44, position 2
        // gets 46/21, and position 3 gets 67/0. Every card stays 186 wide, and the neighbouring
        // margins add up to 90, 90 and 88 after integer rounding.
        if (position == 0) {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = cardWidth;
        } else if (position == (spanCount - 1)) {
            layoutParams.leftMargin = cardWidth;
            layoutParams.rightMargin = 0;
        } else {
            // Middle items shift left by the gap they accumulate and give back the slot space they
            // don't use, so their two margins always add up to cardWidth.
            layoutParams.leftMargin = avgCardInterval * position - cardWidth * position;
            layoutParams.rightMargin = cardWidth * (position + 1) - avgCardInterval * position;
        }

        viewHolder.ll_me_nav.setLayoutParams(layoutParams);
    }

    /**
     * One listener serves every holder; the bound item is recovered from the view's tag, and a
     * missing tag is ignored.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ll_me_nav) {
                MeNavBean item = (MeNavBean) v.getTag();
                if (item == null) {
                    return;
                }
                if ("watchman".equals(item.getType())) {
                    Intent intent = new Intent(mContext, WatchNewActivity.class);
                    // The "watch me" flag is read here, before the type handling below resets it
                    // to false, and it opens the activity on its second page.
                    if (SharedPreferencesHelper.getInstance().getBoolean("me_ME_NAV_WATCH_ME_" + AppSession.getInstance().getUserId(), false)) {
                        intent.putExtra("position", 1);
                    }
                    mContext.startActivity(intent);
                } else {
                    if (!TextUtils.isEmpty(item.getTag())) {
                        //report 统计
                        if (item.getTag().startsWith("obdario://payment")) {
                            AnalyticsEvents.onEvent(AnalyticsEvents.meCz);
                            PaySource.entrance = 8453;
                        }
                        SchemeHandler.handleScheme(item.getTag(), mContext);
                    }
                }

                //report 统计
                if (!TextUtils.isEmpty(item.getType())) {
                    switch (item.getType()) {
                        case "watchman":
                            AnalyticsEvents.onEvent(AnalyticsEvents.meSh);
                            // Resets the same per-user count key that onBindViewHolder reads for
                            // "watchman".
                            SharedPreferencesHelper.getInstance().putInt("me_ME_NAV_RED_POINT_" + (item.getType()) + AppSession.getInstance().getUserId(), 0);//红点数字
                            SharedPreferencesHelper.getInstance().putBoolean("me_ME_NAV_WATCH_ME_" + AppSession.getInstance().getUserId(), false);//"他看过我"也读了
                            setInteger("visitor_new_watchman", item.getNewPoint());
                            break;
                        case "income":
                            AnalyticsEvents.onEvent(AnalyticsEvents.meSy);
                            setInteger("visitor_new_income", item.getNewPoint());
                            break;
                        case "payment":
                            AnalyticsEvents.onEvent(AnalyticsEvents.meCz);
                            // Clearing the manager's count removes the payment badge on the next
                            // bind.
                            PaymentCountManager.getInstance().clearNewCount();
                            setInteger("visitor_new_payment", item.getNewPoint());
                            break;
                        case "blog":
                            // Only clears the blog's red-dot state and avatar; the counts read in
                            // onBindViewHolder are left untouched here.
                            ApplicationBase.blogNewInfo.setShowRedDot(false);
                            ApplicationBase.blogNewInfo.setAvatar("");
                            break;
                        case "family":
                            AnalyticsEvents.onEvent(AnalyticsEvents.meJz);
                            break;
                        case "CP":
                            // Marks the CP "new" flag as clicked only while it is set, which stops
                            // handleRedPoint from showing the alternate icon.
                            if ("1".equals(SharedPreferencesHelper.getInstance().getString("me_ME_NAV_CP_RED_NEW_POINT", "0"))) {
                                SharedPreferencesHelper.getInstance().putString("me_ME_NAV_CP_RED_NEW_POINT_CLICK", "1");
                            }
                            break;
                    }
                }
            }
        }

        // Writes only positive counts, so a zero or negative newPoint leaves any earlier value in
        // AppSettings as it is.
        private void setInteger(String reportStr, int nCount) {
            if (nCount <= 0) {
                return;
            }

            AppSettings.putInt(reportStr, nCount);
        }
    };

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates without attaching, because the RecyclerView adds the item view itself.
        View view = inflater.inflate(2131494294, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

}
