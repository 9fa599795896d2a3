/*
 * Binds a StoneAvatarFrameBean into one list row: name, price, background images, an avatar-frame
 * preview and an optional new-tips badge. onCreateViewHolder inflates the row, and the ViewHolder
 * looks up its views once and fixes the frame sizes. onBindViewHolder then fills those views for
 * each bean, choosing between a single frame view and a two-person frame view. Taps go to the
 * listener given to setOnItemClickListener, which is read only when a tap happens, so it can be
 * set or replaced after rows are bound.
 */
package com.obdario.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.obdario.avatarframe.view.AvatarFrameView;
import com.obdario.avatarframe.view.CpAvatarFrameView;
import com.obdario.view.model.bean.StoneAvatarFrameBean;
import com.obdario.R;

import me.drakeet.multitype.ItemViewBinder;

public class PropsAvatarFrameBinder extends ItemViewBinder<StoneAvatarFrameBean, PropsAvatarFrameBinder.ViewHolder> {

    /**
     * Null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    private BaseItemBinder.ItemClickListener itemClickListener;

    @Override
    protected void onBindViewHolder(
            @NonNull ViewHolder holder, final @NonNull
            StoneAvatarFrameBean bean) {
        holder.nameText.setText(bean.getName());
        // An empty price icon shows the plain price text; otherwise the icon and a second text
        // view beside it show the price. Each branch sets all three visibilities because a
        // recycled row keeps whatever the previous bean set.
        if (StringUtils2.isEmpty(bean.getPrice_icon())) {
            holder.priceIcon.setVisibility(View.GONE);
            holder.iconPriceText.setVisibility(View.GONE);
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceText.setText(bean.getPrice_text());
        } else {
            holder.priceIcon.setVisibility(View.VISIBLE);
            holder.iconPriceText.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.GONE);
            RensaVioImageLoader.getInstance().displayDefault(holder.priceIcon.getContext(),bean.getPrice_icon(),holder.priceIcon);
            holder.iconPriceText.setText(bean.getPrice_text());
        }

        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.background.getContext(),bean.getImage_bg(),holder.background,0);
        holder.avatarFrame.setTag(holder.getLayoutPosition());
        holder.cpAvatarFrame.setTag(holder.getLayoutPosition());
        // The literal-first equals sends a null cp_style to the single-frame branch; only exactly
        // "1" selects the two-person view.
        if ("1".equals(bean.getCp_style())) {
            holder.cpAvatarFrame.setVisibility(View.VISIBLE);
            holder.avatarFrame.setVisibility(View.GONE);
            // The bean's own avatar and image go to the second slot, and the cp avatar and cp
            // images go to the first.
            holder.cpAvatarFrame.loadSecondAvatar(bean.getMy_avatar());
            holder.cpAvatarFrame.loadFirstAvatar(bean.getCp_avatar());
            holder.cpAvatarFrame.loadSecondFrame(bean.getImage(), bean.getImage_dynamic());
            holder.cpAvatarFrame.loadFirstFrame(bean.getCp_image(), bean.getCp_image_dynamic());
        } else {
            holder.avatarFrame.setVisibility(View.VISIBLE);
            holder.cpAvatarFrame.setVisibility(View.GONE);
            holder.avatarFrame.loadAvatar(bean.getMy_avatar());
            holder.avatarFrame.loadFrame(bean.getImage(), bean.getImage_dynamic(), true);
        }
        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.bottomBackground.getContext(),bean.getImage_bg_bottom(),holder.bottomBackground,0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.bottomBackground.getContext(),bean.getImage_bg_bottom(),holder.bottomBackground,0);

        // A new listener on each bind captures this bean, so a recycled row reports the bean it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.OnItemClick(view, bean);
                }
            }
        });

        // An empty new_tips hides the badge; otherwise its value is loaded as the badge image.
        if (StringUtils2.isEmpty(bean.getNew_tips())) {
            holder.newTipsIcon.setVisibility(View.GONE);
        } else {
            holder.newTipsIcon.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.newTipsIcon.getContext(),bean.getNew_tips(),holder.newTipsIcon,0);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(
            @NonNull LayoutInflater layoutInflater,
            @NonNull ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View root = layoutInflater.inflate(2131493477, viewGroup, false);
        return new ViewHolder(root);
    }

    public static class ViewHolder
            extends RecyclerView.ViewHolder {

        private ImageView   background;
        private AvatarFrameView avatarFrame;
        private CpAvatarFrameView cpAvatarFrame;
        private TextView    nameText;
        private ImageView   priceIcon;
        private TextView    priceText;
        private TextView    iconPriceText;
        private ImageView   bottomBackground;
        private ImageView   newTipsIcon;

        ViewHolder(
                @NonNull
                View itemView) {
            super(itemView);
            nameText = itemView.findViewById(2131296546);
            priceText = itemView.findViewById(R.id.price_text);
            bottomBackground = itemView.findViewById(2131296566);
            background = itemView.findViewById(2131297288);
            iconPriceText = itemView.findViewById(2131296548);
            priceIcon = itemView.findViewById(2131298021);
            avatarFrame = itemView.findViewById(2131296556);
            cpAvatarFrame = itemView.findViewById(2131297298);
            // The frame sizes and margin are set once per holder rather than per bind, so every
            // bean later shown in this holder uses them.
            avatarFrame.setFrameSize(90);
            cpAvatarFrame.setFrameMargin(-11);
            cpAvatarFrame.setFrameSize(72);
            newTipsIcon = itemView.findViewById(2131301648);
        }
    }

    public void setOnItemClickListener(BaseItemBinder.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
