/*
 * Binds each intimacy level to a row showing its heart, title, temperature, rewards and an
 * optional claim button. The row's look depends on where the binder-wide intimacy value falls
 * against the level's min and max: below it, reached, or current, with the current level playing a
 * heart animation. Because rows are recycled, every bind first resets the views to the reached
 * look and clears the reward flipper before applying this item's state. Taps on the details view
 * open a level dialog, and both its string results and claim taps go to the one listener set on
 * the binder.
 */
package com.obdario.chat.view.binder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.module.match.view.animation.FriendlyIntimacyAnimation;
import com.luck.picture.lib.R;
import com.obdario.chat.model.bean.IntimacyDetailsBean;
import com.obdario.chat.view.dialog.IntimacyLevelDetailsDialog;
import com.obdario.common.util.StringUtil2;

import me.drakeet.multitype.ItemViewBinder;

public class IntimacyProItemBinder extends ItemViewBinder<IntimacyDetailsBean.DataBean.FriendlyLevelBean,IntimacyProItemBinder.ViewHolder> {
    /**
     * Receives claim taps with the tapped view and the level, and dialog string results with a
     * null view; taps are dropped while it is null.
     */
    private BaseItemBinder.ItemClickListener<Object> itemClickListener;
    /**
     * Current intimacy as text, compared against each level's min and max at bind time; rows
     * already bound change only when they are rebound.
     */
    private String intimacyValue;
    /**
     * Passed unchanged to the heart animation of the current level.
     */
    private int heartIndex = 0;

    /**
     * Caches the row's child views once per inflated row, so binding does not search the view tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        ViewHolder(View itemView) {
            super(itemView);
            heartImage = itemView.findViewById(R.id.heart_iv);
            subtitleView = itemView.findViewById(R.id.subtitle_tv);
            levelIcon = itemView.findViewById(R.id.bg_level_iv);
            subtitleView = itemView.findViewById(R.id.subtitle_tv);
            temperatureText = itemView.findViewById(R.id.temperature_text);
            titleText = itemView.findViewById(R.id.title_text);
            descText = itemView.findViewById(R.id.desc_text);
            heartAnimation = itemView.findViewById(R.id.heart_animation);
            rewardFlipper = itemView.findViewById(R.id.flipper_reward);
            detailsView = itemView.findViewById(R.id.details_view);
            receiveAwardView = itemView.findViewById(R.id.view_receive_award);
            receiveIcon = itemView.findViewById(R.id.icon_iv);
            receiveText = itemView.findViewById(R.id.text_receive);
        }
        ImageView heartImage;
        TextView subtitleView;
        TextView temperatureText;
        TextView titleText;
        TextView descText;
        ImageView levelIcon;
        FriendlyIntimacyAnimation heartAnimation;
        ViewFlipper rewardFlipper;
        View detailsView;
        ViewGroup receiveAwardView;
        ImageView receiveIcon;
        TextView receiveText;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull IntimacyDetailsBean.DataBean.FriendlyLevelBean t) {
        // Start from the reached-level defaults, since a recycled row may still carry the dimmed
        // alpha, hidden heart or visible animation of an earlier item.
        RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.heartImage.getContext(), t.getBig_heart_url(),viewHolder.heartImage,-1);
        viewHolder.titleText.setText(t.getTitle());
        viewHolder.temperatureText.setText(t.getShow_temperature());
        viewHolder.titleText.setTextColor(Color.parseColor("#FF3E82"));
        viewHolder.temperatureText.setTextColor(Color.parseColor("#FF4378"));
        viewHolder.heartImage.setVisibility(View.VISIBLE);
        viewHolder.heartImage.setAlpha(1f);
        viewHolder.heartAnimation.setVisibility(View.INVISIBLE);
        viewHolder.levelIcon.setImageResource(R.drawable.ic_intimacy_level_bg_2);
        // With no intimacy value, the row keeps the reached-level defaults set above.
        if (!StringUtils2.isEmpty(intimacyValue)) {
            // -1 marks a value that did not parse, so a genuine -1 in the data is treated the same
            // way and also leaves the defaults in place.
            double intimacyValueNumber = StringUtil2.parseDoubleOrDefault(intimacyValue, -1);
            double minNumber = StringUtil2.parseDoubleOrDefault(t.getMin(), -1);
            double maxNumber = StringUtil2.parseDoubleOrDefault(t.getMax(), -1);
            if (minNumber != -1 && maxNumber != -1 && intimacyValueNumber != -1) {
                // Example: with value 150, a level of 100 to 200 takes the last branch, a level of
                // 50 to 100 counts as reached because 150 >= 100, and a level of 200 to 300 is
                // dimmed because 150 < 200.
                if (intimacyValueNumber >= maxNumber) {
                    viewHolder.levelIcon.setImageResource(R.drawable.ic_intimacy_level_bg_2);
                    viewHolder.temperatureText.setTextColor(Color.parseColor("#FF4378"));
                } else if (intimacyValueNumber < minNumber) {
                    viewHolder.levelIcon.setImageResource(R.drawable.ic_intimacy_level_bg_1);
                    viewHolder.temperatureText.setTextColor(Color.parseColor("#989295"));
                    viewHolder.heartImage.setAlpha(0.5f);
                    viewHolder.titleText.setTextColor(Color.parseColor("#D58B99"));
                } else {
                    // The static heart is hidden here because the animation view shows this
                    // level's heart in its place.
                    viewHolder.heartImage.setVisibility(View.INVISIBLE);
                    viewHolder.temperatureText.setTextColor(Color.parseColor("#FF4378"));
                    viewHolder.levelIcon.setImageResource(R.drawable.ic_intimacy_level_bg_2);
                    String type = t.getType();
                    // An empty type and types 1 and 0 are all shown with animation type 2.
                    if (StringUtils2.isEmpty(type) || "1".equals(type) || "0".equals(type)){
                        type = "2";
                    }
                    viewHolder.heartAnimation.setVisibility(View.VISIBLE);
                    viewHolder.heartAnimation.show(type,heartIndex,t.getBig_heart_url(),t.getBig_heart_svga());
                }
            }

        }

        // Clear the views left by an earlier item before adding this item's rewards.
        viewHolder.rewardFlipper.removeAllViews();
        if (ListUtils.isNotEmpty(t.getReward_list())){
            viewHolder.rewardFlipper.setVisibility(View.VISIBLE);
            for (int i = 0; i < t.getReward_list().size(); i++) {
                IntimacyDetailsBean.RewardListBean rewardListBean = t.getReward_list().get(i);
                // Inflated with no parent, so the flipper applies its default layout params when
                // adding it.
                View rewardView = LayoutInflater.from(viewHolder.rewardFlipper.getContext()).inflate(R.layout.layout_intimacy_reward_item, null);
                TextView rewardText = rewardView.findViewById(R.id.text_reward);
                rewardText.setText(rewardListBean.getName());
                viewHolder.rewardFlipper.addView(rewardView);
            }
            // A single reward stays still; two or more rotate through the flipper.
            if (t.getReward_list().size() == 1){
                viewHolder.rewardFlipper.stopFlipping();
            }else {
                viewHolder.rewardFlipper.startFlipping();

            }
        }else {
            viewHolder.rewardFlipper.setVisibility(View.GONE);

        }

        // The dialog data travels on the view's tag, so the click listener reads the current
        // item's data even after the row is rebound.
        viewHolder.detailsView.setTag(t.getDialog());
        viewHolder.detailsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items without dialog data make the tap do nothing.
                if (v.getTag() instanceof IntimacyDetailsBean.DialogBean){
                    IntimacyLevelDetailsDialog intimacyLevelDetailsDialog = new IntimacyLevelDetailsDialog(v.getContext());
                    intimacyLevelDetailsDialog.bindData((IntimacyDetailsBean.DialogBean) v.getTag());
                    intimacyLevelDetailsDialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
                        @Override
                        public void onResult(int i) {

                        }

                        @Override
                        public void onResultWithData(int i, Object o) {
                            // Only string results are forwarded, with a null view as the first
                            // argument.
                            if (o instanceof String){
                                String clickText = (String) o;
                                if (itemClickListener != null){
                                    itemClickListener.OnItemClick(null,clickText);
                                }
                            }
                        }
                    });
                    intimacyLevelDetailsDialog.show();
                }
            }
        });

        // A claim button replaces the reward list: the flipper is emptied and hidden even if
        // rewards were added above.
        if (t.getReceive_award_button() != null) {
            viewHolder.receiveAwardView.setVisibility(View.VISIBLE);
            viewHolder.rewardFlipper.removeAllViews();
            viewHolder.rewardFlipper.setVisibility(View.GONE);
            viewHolder.receiveText.setText(t.getReceive_award_button().getTitle());
            RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.receiveIcon.getContext(), t.getReceive_award_button().getIcon(), viewHolder.receiveIcon,0);
            // The level rides on the button's tag and is what the listener receives as its data.
            viewHolder.receiveAwardView.setTag(t.getLevel());
            viewHolder.receiveAwardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null){
                        itemClickListener.OnItemClick(v,v.getTag());
                    }
                }
            });
        } else {
            viewHolder.receiveAwardView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        return new ViewHolder(inflater.inflate(R.layout.item_intimacy_pro_level, viewGroup, false));
    }

    public void setItemClickListener(BaseItemBinder.ItemClickListener<Object> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setIntimacyValue(String intimacyValue){
        this.intimacyValue = intimacyValue;
    }

    public void setHeartIndex(int heartIndex) {
        this.heartIndex = heartIndex;
    }
}
