/*
 * Binds a TaskRewardBean into a RecyclerView row that holds two alternative layouts. Items of type
 * video_card or chat_card show video_card_layout with a gradient-text title, description, button
 * and reward image; any other type shows task_layout with title, content, button and an SVGA icon.
 * Each branch sets the visibility of every view it uses on every bind, because holders are reused
 * for items of either kind. Taps open routes through ConfigResponseParser.openUrl: the button uses
 * button_tag and the whole row uses hot_tag, and an empty tag makes the tap do nothing.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.kwad.sdk.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.f0.util.GradientTextHelper;
import com.obdario.me.model.bean.TaskRewardBean;

import me.drakeet.multitype.ItemViewBinder;

public class TaskMenuBinder extends ItemViewBinder<TaskRewardBean, TaskMenuBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.side_money_task_recycler_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TaskRewardBean bean) {
        // A null type matches neither constant and falls through to the task layout.
        if ("video_card".equals(bean.getType())||"chat_card".equals(bean.getType())) {
            holder.video_card_layout.setVisibility(View.VISIBLE);
            holder.task_layout.setVisibility(View.GONE);
            // Stops any animation that icon is still playing from an earlier task-row bind of this
            // reused holder, since the card form does not use it.
            holder.icon.stopPlay();
            // chat_card and video_card differ only in background drawable, description color and
            // the two title gradient colors.
            if ("chat_card".equals(bean.getType())) {
                holder.video_card_layout.setBackgroundResource(R.drawable.chat_card_bg);
                holder.task_desc_tv.setTextColor(ColorUtils2.parseColor("#ED822E"));
            }else{
                holder.video_card_layout.setBackgroundResource(R.drawable.video_card_bg);
                holder.task_desc_tv.setTextColor(ColorUtils2.parseColor("#FF7576"));
            }

            if (StringUtils2.isNotEmpty(bean.getTitle())) {
                holder.task_title_tv.setVisibility(View.VISIBLE);
                // Each arm of this unbraced if/else covers only the single setGradientText call
                // under it; chat_card takes the else colors.
                if("video_card".equals(bean.getType()))
                GradientTextHelper.setGradientText(holder.task_title_tv,bean.getTitle(),ColorUtils2.parseColor("#FF387B"),ColorUtils2.parseColor("#F36A1C"));
                else
                GradientTextHelper.setGradientText(holder.task_title_tv,bean.getTitle(),ColorUtils2.parseColor("#F84B18"),ColorUtils2.parseColor("#FF7D05"));
            } else {
                holder.task_title_tv.setVisibility(View.GONE);
            }
            if (StringUtils2.isNotEmpty(bean.getDesc())) {
                holder.task_desc_tv.setVisibility(View.VISIBLE);
                holder.task_desc_tv.setText(bean.getDesc());
            } else {
                holder.task_desc_tv.setVisibility(View.GONE);
            }
            if (StringUtils2.isNotEmpty(bean.getButton())) {
                holder.video_card_btn.setText(bean.getButton());
                holder.video_card_btn.setVisibility(View.VISIBLE);
            } else {
                holder.video_card_btn.setVisibility(View.GONE);
            }
            // The reward image is loaded only for a non-empty icon URL; otherwise it is hidden, so
            // an image from a previous item is not left showing.
            if (StringUtils2.isNotEmpty(bean.getIcon())) {
                holder.reward_iv.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.reward_iv.getContext(),
                        bean.getIcon(), holder.reward_iv, 0);
            } else {
                holder.reward_iv.setVisibility(View.GONE);
            }
            // A new lambda is set on each bind, so the click always reads the bean currently shown
            // rather than one captured for a previous item.
            holder.video_card_btn.setOnClickListener(v -> {
                if (StringUtils2.isNotEmpty(bean.getButton_tag())) {
                    ConfigResponseParser.openUrl(bean.getButton_tag(),v.getContext());
                }
            });
        } else {
            holder.video_card_layout.setVisibility(View.GONE);
            holder.task_layout.setVisibility(View.VISIBLE);
            // space_tv is shown first and hidden again below if either the title or the
            // description is empty, so it appears only when both are present; for example, title
            // "Daily" with an empty description hides it.
            holder.space_tv.setVisibility(View.VISIBLE);
            if (StringUtils2.isNotEmpty(bean.getTitle())) {
                holder.title_view.setText(bean.getTitle());
                holder.title_view.setVisibility(View.VISIBLE);
            } else {
                holder.title_view.setVisibility(View.GONE);
                holder.space_tv.setVisibility(View.GONE);
            }

            if (StringUtils2.isNotEmpty(bean.getDesc())) {
                holder.content_tv.setText(bean.getDesc());
                holder.content_tv.setVisibility(View.VISIBLE);
            } else {
                holder.content_tv.setVisibility(View.GONE);
                holder.space_tv.setVisibility(View.GONE);
            }

            // The task button is hidden when there is no button text, but its click listener is
            // still replaced below.
            if (StringUtils2.isNotEmpty(bean.getButton())) {
                holder.textview_tv.setText(bean.getButton());
                holder.textview_tv.setVisibility(View.VISIBLE);
            } else {
                holder.textview_tv.setVisibility(View.GONE);
            }

            holder.icon.setInterceptDetachedFromWindow(true);
            if (StringUtils2.isNotEmpty(bean.getIcon())) {
                SvgaCacheManager.getInstance().loadSvgaUrl(holder.icon.getContext(), bean.getIcon(), holder.icon);
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
            holder.textview_tv.setOnClickListener(v -> {
                if (StringUtils2.isNotEmpty(bean.getButton_tag())) {
                    ConfigResponseParser.openUrl(bean.getButton_tag(),v.getContext());
                }
            });
        }
        // Set in both branches, so any row type opens its hot_tag route when tapped outside the
        // button.
        holder.item_ll.setOnClickListener(v -> {
            if (StringUtils2.isNotEmpty(bean.getHot_tag())) {
                ConfigResponseParser.openUrl(bean.getHot_tag(),v.getContext());
            }
        });
        // The theme is applied last, after all text, colors and visibility of the row are set.
        ViewHelper.getInstance().applyTheme(holder.item_ll);
    }

    /**
     * Looks up every child once when the holder is built; the views of both layouts live in the
     * same holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView content_tv, textview_tv, title_view, space_tv;
        View item_ll;
        RensaVioSVGAImageView icon;
        private ViewGroup    video_card_layout;
        private ViewGroup    task_layout;
        ImageView reward_iv;
        TextView task_title_tv;
        TextView task_desc_tv;
        TextView video_card_btn;


        ViewHolder(View itemView) {
            super(itemView);
            content_tv = itemView.findViewById(R.id.content_tv);
            textview_tv = itemView.findViewById(R.id.textview_tv);
            space_tv = itemView.findViewById(R.id.space_tv);
            title_view = itemView.findViewById(R.id.title_view);
            item_ll = itemView.findViewById(R.id.item_ll);
            icon = itemView.findViewById(R.id.icon);
            video_card_layout =itemView.findViewById(R.id.video_card_layout);
            task_layout =itemView.findViewById(R.id.task_layout);
            reward_iv =(ImageView) itemView.findViewById(R.id.reward_iv);
            task_title_tv =itemView.findViewById(R.id.task_title_tv);
            task_desc_tv = itemView.findViewById(R.id.task_desc_tv);
            video_card_btn = itemView.findViewById(R.id.video_card_btn);
        }
    }
}
