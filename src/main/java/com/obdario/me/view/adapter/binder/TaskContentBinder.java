/*
 * Binds one daily task row: an icon, an emoji-aware title, optional reward tips, an optional
 * description and an action button that either runs a countdown or is styled by the task's
 * finished flag. The adapter calls onCreateViewHolder to inflate the row and cache its child views
 * in ViewHolder, then onBindViewHolder for each DailyBean it shows. When a FaceGifHelper has been
 * supplied through setFaceGifHelper, title and button text go through it to render face spans;
 * otherwise the views' own text setters are used. Taps on the title, reward tips, button and whole
 * row all report the same item to onItemClickListener.
 */
package com.obdario.me.view.adapter.binder;

import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.CategoryUtils;
import com.luck.picture.lib.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.TaskListBean;
import com.obdario.me.view.view.DayTaskTextViewEmoji;
import com.obdario.me.view.view.TimeDownRensaVioTextView;

import org.jetbrains.annotations.NotNull;

public class TaskContentBinder extends BaseItemBinder<TaskListBean.DataBean.DailyBean, TaskContentBinder.ViewHolder> {

    /**
     * Optional and read on every bind, so it must be set before rows bind for them to use face
     * spans; null means plain text rendering.
     */
    private FaceGifHelper faceGifHelper;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NotNull TaskListBean.DataBean.DailyBean item) {
        // Runs on every bind so a recycled row always gets this item's icon URL.
        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.icon.getContext(),
                item.getIcon(), holder.icon, -1);
        if (!StringUtils2.isEmpty(item.getTitle())) {
            // Titles carrying the gold image tag use a larger emoji size
            if (item.getTitle().contains("<task_img_gold>")) {
                holder.title.setEmojiSize(DensityUtils.sp2px(holder.title.getContext(), 18), true);
            } else {
                holder.title.setEmojiSize(DensityUtils.sp2px(holder.title.getContext(), 16), true);
            }
            // The helper receives both the raw title and its emoji-expanded form, with the title
            // view as the target.
            if (faceGifHelper != null) {
                faceGifHelper.showFaceSpans(item.getTitle(), holder.title, CategoryUtils.expandEmojiText(item.getTitle()), null, null, true);
            } else {
                holder.title.setRensaVioText(item.getTitle());
            }
        } else {
            // Clearing the text matters because holders are recycled; without it an empty title
            // would keep the previous row's text.
            holder.title.setRensaVioText("");
        }
        // The list form of the reward tips wins over the string form; only when both are empty is
        // the view hidden and its text cleared, so a recycled row starts blank.
        if (ListUtils.isNotEmpty(item.getReward_desc_tips())) {
            holder.rewardDesc.setFaceGifHelper(faceGifHelper);
            holder.rewardDesc.setValue(item.getReward_desc_tips());
            holder.rewardDesc.setVisibility(View.VISIBLE);
        } else if (StringUtils2.isNotEmpty(item.getReward_desc_tips_new())) {
            holder.rewardDesc.setVisibility(View.VISIBLE);
            holder.rewardDesc.setFaceGifHelper(faceGifHelper);
            holder.rewardDesc.setTextValue(item.getReward_desc_tips_new());
        } else {
            holder.rewardDesc.setVisibility(View.GONE);
            holder.rewardDesc.setTextValue("");
        }
        if (!StringUtils2.isEmpty(item.getLing_button_text())) {
            holder.lingButton.setText(item.getLing_button_text());
            if (faceGifHelper != null) {
                faceGifHelper.showFaceSpans(item.getLing_button_text(), holder.lingButton, CategoryUtils.expandEmojiText(item.getLing_button_text()), null, null, true);
            } else {
                holder.lingButton.setRensaVioText(item.getLing_button_text());
            }
        }
        // Listeners are rebuilt on each bind so they capture this row's item; onItemClickListener
        // is checked at tap time, so it may be set after binding.
        holder.rewardDesc.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(view, item);
            }
        });
        holder.title.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(view, item);
            }
        });
        holder.lingButton.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(view, item);
            }
        });
        // Clears any foreground left by a previous bind, since only the unfinished style below
        // sets one again; View.setForeground needs API 23.
        if (Build.VERSION.SDK_INT >= 23) {
            holder.lingButton.setForeground(null);
        }
        // A positive value starts the button's countdown with that value; zero or less stops any
        // running countdown and styles the button from the finished flag instead.
        int hour = StringUtil2.toInt(item.getCount_down());
        // The params are changed in place and re-applied below, and the cast requires the button's
        // parent to be a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.lingButton.getLayoutParams();

        if (hour > 0) {
            holder.lingButton.startCountDown(hour);
        } else {
            holder.lingButton.stopCountDown();
            // Only this idle branch resets the width to wrap content and the horizontal padding to
            // 12.5 dp; the countdown branch keeps the width and padding the button already has.
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.lingButton.setPadding(DensityUtils.dp2px(ApplicationBase.appContext, 12.5f), holder.lingButton.getPaddingTop(),
                    DensityUtils.dp2px(ApplicationBase.appContext, 12.5f), holder.lingButton.getPaddingBottom());
            // An empty finished value counts the same as "0": finished "" or "0" gets the first
            // background, a foreground and white text, while for example "1" gets the second
            // background and the common_c_808080 color.
            if (StringUtils2.isEmpty(item.getFinished()) || "0".equals(item.getFinished())) {
                holder.lingButton.setBackgroundResource(2131236462);
                if (Build.VERSION.SDK_INT >= 23) {
                    holder.lingButton.setForeground(ContextCompat.getDrawable(holder.lingButton.getContext(), 2131236160));
                }
                holder.lingButton.setTextColor(Color.parseColor("#ffffff"));
            } else {
                holder.lingButton.setBackgroundResource(2131236460);
                holder.lingButton.setTextColor(holder.lingButton.getContext().getResources().getColor(R.color.common_c_808080));
            }
        }
        // Setting the params again requests a layout pass, so the width change above takes effect.
        holder.lingButton.setLayoutParams(layoutParams);
        // The whole row reports the same item as the title, reward tips and button.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(view, item);
                }
            }
        });
        // The description is hidden rather than left empty when the item has none.
        if (StringUtils2.isNotEmpty(item.getDesc())) {
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(item.getDesc());
        } else {
            holder.desc.setVisibility(View.GONE);
        }
        // Runs after every child view has its content for this item.
        ViewHelper.getInstance().applyStyle(holder.itemView);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The parent is passed only so the root's layout params resolve; attachToRoot is false
        // because the RecyclerView attaches the row itself.
        View root = inflater.inflate(2131494375, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Looks up each child view once per inflated row, so binding does no findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public RensaVioEmojiTextView title;
        public DayTaskTextViewEmoji rewardDesc;
        public TimeDownRensaVioTextView lingButton;
        public TextView extraText;
        public TextView desc;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon_iv);
            title = itemView.findViewById(R.id.content_title_tv);
            desc = itemView.findViewById(R.id.description_text);
            rewardDesc = itemView.findViewById(2131297361);
            lingButton = itemView.findViewById(2131303997);
            extraText = itemView.findViewById(2131300745);
        }
    }

    /**
     * The helper is stored by reference and setBold(true) is called on that same object; passing
     * null turns face rendering off for later binds.
     */
    public void setFaceGifHelper(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
        if (this.faceGifHelper != null) {
            this.faceGifHelper.setBold(true);
        }
    }
}
