/*
 * Binds VideoDatingListItem entries into video dating list rows. onCreateViewHolder inflates the
 * row and ViewHolder looks up its views once. onBindViewHolder fills text and images, and hides
 * optional icons whose URL is empty. A row click goes to the inherited onItemClickListener, while
 * name and avatar clicks pass the item's user_tag to ConfigResponseParser.handleTag. Detaching a
 * row makes its cover visible again.
 */
package com.obdario.dating.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dating.model.VideoDatingListItem;

public class VideoDatingListBinder extends BaseItemBinder<VideoDatingListItem, VideoDatingListBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull VideoDatingListItem item) {
        // The bound item is stored as the row's tag so code holding only the view can reach its
        // data.
        holder.itemView.setTag(item);
        // The cover is made visible only when video_pic is non-empty, and its picture is cleared
        // otherwise. Detach also resets it to visible, so this bind never hides it.
        if (ListUtils.isNotEmpty(item.getVideo_pic())) {
            holder.videoPic.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayWithPlaceholder(holder.videoPic.getContext(), item.getVideo_pic(), holder.videoPic, 0);
        } else {
            holder.videoPic.setImageDrawable(null);
        }

        holder.nameText.setText(item.getNickname());
        holder.descText.setText(item.getRemark());
        holder.buttonDesc.setText(item.getButton_desc());
        holder.buttonText.setText(item.getButton_text());

        // The button background is loaded on every bind with no visibility toggle, unlike the
        // corner and button icons below.
        ImageLoader.getInstance().displayWithPlaceholder(holder.buttonBg.getContext(), item.getButton_bg(), holder.buttonBg, 0);
        // Each optional icon is explicitly shown or hidden, so a recycled holder never keeps the
        // previous item's icon visible.
        if (StringUtils2.isNotEmpty(item.getCorner_icon())) {
            holder.cornerIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayWithPlaceholder(holder.cornerIcon.getContext(), item.getCorner_icon(), holder.cornerIcon, 0);
        } else {
            holder.cornerIcon.setVisibility(View.GONE);
        }

        if (StringUtils2.isNotEmpty(item.getButton_icon())) {
            holder.buttonIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayWithPlaceholder(holder.buttonIcon.getContext(), item.getButton_icon(), holder.buttonIcon, 0);
        } else {
            holder.buttonIcon.setVisibility(View.GONE);
        }

        // The avatar loads through displayAnimatedSized, with a 7dp value converted to pixels by
        // DensityUtils.
        ImageLoader.getInstance().displayAnimatedSized(holder.avatar.getContext(), item.getAvatar(), holder.avatar, DensityUtils.dp2px(ApplicationBase.instance, 7), 0);

        // Listeners are reattached on each bind so the lambdas capture the current item. A
        // recycled holder would otherwise report the item it showed before. The null check makes
        // the item listener optional.
        holder.itemLayout.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(v, item);
            }
        });

        // Name and avatar share one behaviour: the item's user_tag is handed to
        // ConfigResponseParser with the clicked view's context.
        holder.nameText.setOnClickListener(v -> ConfigResponseParser.handleTag(item.getUser_tag(), v.getContext()));
        holder.avatar.setOnClickListener(v -> ConfigResponseParser.handleTag(item.getUser_tag(), v.getContext()));
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = inflater.inflate(R.layout.item_video_dating_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    protected void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.itemView.getTag();
    }

    @Override
    protected void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        // Detach resets the cover to visible, so the next bind starts from a visible cover whether
        // or not it has a picture.
        super.onViewDetachedFromWindow(holder);
        if (holder.videoPic != null) {
            holder.videoPic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Views are found once in the constructor and reused on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView videoPic;
        public FrameLayout container;
        public View itemLayout;
        public ImageView cornerIcon;
        public ImageView avatar;
        public TextView nameText;
        public TextView descText;
        public ImageView buttonBg;
        public ImageView buttonIcon;
        public TextView buttonDesc;
        public TextView buttonText;

        ViewHolder(View itemView) {
            super(itemView);
            videoPic = itemView.findViewById(R.id.iv_video_pic);
            itemLayout = itemView.findViewById(R.id.item_layout);
            container = itemView.findViewById(R.id.fl_container);
            avatar = itemView.findViewById(R.id.iv_avatar);
            buttonBg = itemView.findViewById(R.id.iv_bg);
            buttonIcon = itemView.findViewById(R.id.iv_button_icon);
            cornerIcon = itemView.findViewById(R.id.iv_corner);
            nameText = itemView.findViewById(R.id.tv_name);
            descText = itemView.findViewById(R.id.tv_desc);
            buttonText = itemView.findViewById(R.id.tv_button);
            buttonDesc = itemView.findViewById(R.id.tv_button_desc);
        }
    }
}
