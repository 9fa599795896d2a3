/*
 * Binds one level row of a progress strip: it shows the level icon, name and rotating reward
 * texts, then sizes a progress image by where the user's level falls between the row's min and
 * max. onCreateViewHolder picks the layout and fills itemWidth, iconSize and iconMargin from the
 * compact flag, so setCompact must be called before any holder is created. setLevel supplies the
 * user's level as a string, and both bind paths parse it. The full bind resets the icon
 * visibilities and then picks one of three states. The payload bind for "refresh_level" re-applies
 * only the passed and not-reached states.
 */
package com.obdario.cp.adapter.binder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.bean.CpLevelBean;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class LevelProItemBinder extends ItemViewBinder<CpLevelBean.DataBean.LevelBean.LevelListBean, LevelProItemBinder.ViewHolder> {
    /**
     * Pixel width of every row except the last: half the screen width after a fixed dp gutter. It
     * stays 0 until onCreateViewHolder runs, and each new holder overwrites it for all rows.
     */
    private int itemWidth = 0;
    /**
     * Icon size in dp (30, or 19 when compact), converted with dp2px wherever it sizes a view.
     */
    private float iconSize;
    /**
     * Extra dp added to the bar width so a partial bar reaches past its starting point; 24, or 14
     * when compact.
     */
    private float iconMargin;
    /**
     * User's level as a string; when it is null or empty, the full bind skips all progress sizing.
     */
    private String level;
    private boolean compact;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final CpLevelBean.DataBean.LevelBean.LevelListBean item) {
        List<?> list = getAdapter().getItems();
        // The last row is found by reference (==) against the adapter's final element; the last
        // row gets a narrower bar and frame.
        boolean isLast = CollectionUtils.isNotEmpty(list) && item == list.get(list.size() - 1);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.iconView.getContext(), item.getIcon(), holder.iconView, -1);
        // Defaults are set on every bind so a recycled holder does not keep the previous row's
        // icon state.
        holder.rightIcon.setVisibility(View.GONE);
        holder.normalIcon.setVisibility(View.VISIBLE);
        holder.progressIcon.setVisibility(View.GONE);
        holder.nameText.setVisibility(View.VISIBLE);
        holder.nameText.setText(StringUtils2.getSafeString(item.getName()));
        bindRewardList(holder, item.getReward_list());

        if (!StringUtils2.isEmpty(level)) {
            // -1 is the "could not parse" value, so a real level, min or max of -1 is treated as
            // missing and the bar is left untouched.
            double myLevel = StringUtil2.parseDoubleOrDefault(level, -1);
            double currMin = StringUtil2.parseDoubleOrDefault(item.getMin(), -1);
            double currMax = StringUtil2.parseDoubleOrDefault(item.getMax(), -1);

            if (currMin != -1 && currMax != -1 && myLevel != -1) {
                // Three cases: at or beyond max the bar is full width, below min it is hidden, and
                // otherwise it is partial. Because equal min and max are caught by the first two
                // cases, the division in the partial case never divides by zero.
                if (myLevel >= currMax) {
                    // 等级超过当前的
                    holder.rightIcon.setVisibility(View.GONE);
                    holder.normalIcon.setVisibility(View.GONE);
                    holder.progressIcon.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams progressParams = holder.progressIcon.getLayoutParams();
                    if (isLast) {
                        // The last row has no following gap, so its full bar is only icon plus
                        // margin. For example, 30 + 24 dp = 54 dp, which is 162 px at density 3.
                        progressParams.width = DensityUtils.dp2px(ApplicationBase.instance, iconSize + iconMargin);
                    } else {
                        progressParams.width = itemWidth;
                    }
                    holder.progressIcon.setLayoutParams(progressParams);
                    holder.progressIcon.setVisibility(View.VISIBLE);
                } else if (myLevel < currMin) {
                    // 等级没达到当前的
                    holder.rightIcon.setVisibility(View.GONE);
                    holder.normalIcon.setVisibility(View.VISIBLE);

                    // The minimum width is cleared too, so that the zero layout width below
                    // actually takes effect.
                    holder.progressIcon.setMinimumWidth(0);
                    ViewGroup.LayoutParams progressParams = holder.progressIcon.getLayoutParams();
                    progressParams.width = 0;
                    holder.progressIcon.setLayoutParams(progressParams);
                    // INVISIBLE rather than GONE, so the bar keeps its place in the layout.
                    holder.progressIcon.setVisibility(View.INVISIBLE);
                } else {
                    // 等级达到当前的
                    holder.rightIcon.setVisibility(View.VISIBLE);
                    holder.normalIcon.setVisibility(View.GONE);

                    // Track length for the partial bar: icon size on the last row; otherwise
                    // itemWidth less 56 dp when compact or 48 dp when not.
                    int totalWidth;
                    if (isLast) {
                        totalWidth = DensityUtils.dp2px(ApplicationBase.instance, iconSize);
                    } else {
                        if (compact) {
                            totalWidth = itemWidth - DensityUtils.dp2px(ApplicationBase.instance, 56);
                        } else {
                            totalWidth = itemWidth - DensityUtils.dp2px(ApplicationBase.instance, 48);
                        }
                    }

                    // Fraction of the range reached, for example min 10, max 20, level 15 gives
                    // 0.5. With totalWidth 300 px, draw is 150, and the width becomes 150 px plus
                    // iconMargin in px.
                    double rate = (myLevel - currMin) / (currMax - currMin);

                    double draw = totalWidth * rate;
                    ViewGroup.LayoutParams progressParams = holder.progressIcon.getLayoutParams();
                    // At exactly min, draw is 0 and the bar gets no width at all, not even the
                    // margin.
                    if (draw <= 0) {
                        progressParams.width = 0;
                    } else {
                        progressParams.width = ((int) draw) + DensityUtils.dp2px(ApplicationBase.instance, iconMargin);
                    }
                    holder.progressIcon.setLayoutParams(progressParams);
                    holder.progressIcon.setVisibility(View.VISIBLE);
                }
            }
        }

        // The frame width follows the same last/non-last rule as the full bar, so the two line up.
        ViewGroup.LayoutParams params = holder.avatarFrame.getLayoutParams();
        if (isLast) {
            params.width = DensityUtils.dp2px(ApplicationBase.instance, iconSize + iconMargin);
        } else {
            params.width = itemWidth;
        }
        holder.avatarFrame.setLayoutParams(params);

        holder.clickView.setOnClickListener(v -> {
            // Fast repeated taps are dropped before the item's tag is handed to the tag handler.
            if (ClickUtils.isFastClick()) {
                return;
            }

            ConfigResponseParser.handleTag(item.getTag(), v.getContext());
        });

        ViewHelper.getInstance().applyTextStyle(holder.nameText);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CpLevelBean.DataBean.LevelBean.LevelListBean item, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, item, payloads);
        // Any exception is swallowed, leaving the holder as it was after the super call.
        try {
            if (ListUtils.isNotEmpty(payloads) && payloads.get(0) instanceof String && "refresh_level".equals(payloads.get(0))) {
                double currMax = StringUtil2.parseDoubleOrDefault(item.getMax(), -1);
                double myLevel = StringUtil2.parseDoubleOrDefault(level, -1);
                double currMin = StringUtil2.parseDoubleOrDefault(item.getMin(), -1);

                // Unlike the full bind, min is not required to parse here; an unparsed min of -1
                // makes the below-min case false for non-negative levels.
                if (currMax != -1 && myLevel != -1) {
                    List<?> list = getAdapter().getItems();
                    boolean isLast = CollectionUtils.isNotEmpty(list) && item == list.get(list.size() - 1);
                    if (myLevel >= currMax) {
                        // 等级超过当前的
                        holder.rightIcon.setVisibility(View.GONE);
                        holder.normalIcon.setVisibility(View.GONE);
                        holder.progressIcon.setVisibility(View.VISIBLE);

                        ViewGroup.LayoutParams progressParams = holder.progressIcon.getLayoutParams();
                        if (isLast) {
                            progressParams.width = DensityUtils.dp2px(ApplicationBase.instance, iconSize + iconMargin);
                        } else {
                            progressParams.width = itemWidth;
                        }
                        holder.progressIcon.setLayoutParams(progressParams);
                        holder.progressIcon.setVisibility(View.VISIBLE);
                    } else if (myLevel < currMin) {
                        // 等级没达到当前的
                        holder.rightIcon.setVisibility(View.GONE);
                        holder.normalIcon.setVisibility(View.VISIBLE);

                        holder.progressIcon.setMinimumWidth(0);
                        ViewGroup.LayoutParams progressParams = holder.progressIcon.getLayoutParams();
                        progressParams.width = 0;
                        holder.progressIcon.setLayoutParams(progressParams);
                        holder.progressIcon.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }
    
    @NonNull
    @Override
    protected LevelProItemBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view;
        // Compact mode picks the rank layout, a 134 dp gutter and smaller icons. At 1080 px wide
        // and density 3, itemWidth is (1080 - 402) / 2 = 339 px; the non-compact mode gives (1080
        // - 420) / 2 = 330.
        if (compact) {
            view = inflater.inflate(R.layout.cp_level_item_rank, parent, false);
            itemWidth = (CommonUtils.getScreenWidth() - DensityUtils.dp2pxInt(ApplicationBase.instance, 134)) / 2;
            iconSize = 19f;
            iconMargin = 14f;
        } else {
            view = inflater.inflate(R.layout.cp_level_item, parent, false);
            itemWidth = (CommonUtils.getScreenWidth() - DensityUtils.dp2pxInt(ApplicationBase.instance, 140)) / 2;
            iconSize = 30f;
            iconMargin = 24f;
        }
        return new LevelProItemBinder.ViewHolder(view);
    }

    public void setCompact(boolean c) {
        compact = c;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Rebuilds the flipper's children on each bind. A null or empty list hides the flipper, one
     * entry is shown without flipping, and two or more rotate.
     */
    private void bindRewardList(@NonNull LevelProItemBinder.ViewHolder holder, @NonNull List<String> list) {
        if (CollectionUtils.isNotEmpty(list)) {
            holder.rewardFlipper.setVisibility(View.VISIBLE);
            // Cleared first, so a recycled holder does not add up entries from earlier rows.
            holder.rewardFlipper.removeAllViews();
            if (null != list && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    final String tip = list.get(i);

                    // Inflated with no parent, so the layout's root layout_ attributes are not
                    // applied when it is added to the flipper.
                    View v = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.cp_level_reward_item, null);
                    TextView textView = v.findViewById(R.id.tv_content);
                    // Compact mode uses a fixed pink text colour; otherwise the colour comes from
                    // the mainColor resource.
                    if (compact) {
                        textView.setTextColor(Color.parseColor("#FF4CA0"));
                    } else {
                        textView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.mainColor));
                    }
                    // A null or empty tip is shown as an empty string.
                    textView.setText(TextUtils.isEmpty(tip) ? "" : tip);
                    ViewHelper.getInstance().applyTextStyle(textView);
                    holder.rewardFlipper.addView(v);
                }
            }
            if (list.size() == 1) {
                holder.rewardFlipper.stopFlipping();
            } else {
                holder.rewardFlipper.startFlipping();
            }
        } else {
            holder.rewardFlipper.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the row's views once per holder so that binds do no lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View clickView;
        ImageView iconView;
        ImageView rightIcon;
        ImageView normalIcon;
        ImageView avatarFrame;
        ImageView progressIcon;
        TextView nameText;
        ViewFlipper rewardFlipper;

        ViewHolder(View itemView) {
            super(itemView);
            clickView = itemView.findViewById(R.id.item);
            iconView = itemView.findViewById(R.id.iv_icon);
            rightIcon = itemView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.iv_right);
            normalIcon = itemView.findViewById(R.id.iv_normal);
            avatarFrame = itemView.findViewById(R.id.iv_avatar_frame);
            progressIcon = itemView.findViewById(R.id.iv_progress);
            nameText = itemView.findViewById(R.id.tv_name);
            rewardFlipper = itemView.findViewById(R.id.rewardFlipper);
        }
    }
}
