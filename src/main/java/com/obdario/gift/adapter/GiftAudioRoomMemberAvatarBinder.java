/*
 * Binds one GiftUsersMember to each RecyclerView row. It loads the avatar with a circular
 * placeholder, shows or hides a small text label, and swaps the border and label styles according
 * to the member's selection flag. Taps on the avatar pass the member's user id to the
 * GiftSelectListener given through setListener. The listener field is read at tap time, so a
 * listener set after binding still takes effect, and taps do nothing while it is null.
 */
package com.obdario.gift.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.entity.GiftUsersMember;
import com.obdario.gift.listener.GiftSelectListener;

public class GiftAudioRoomMemberAvatarBinder extends BaseItemBinder<GiftUsersMember, GiftAudioRoomMemberAvatarBinder.ViewHolder> implements
        View.OnClickListener {

    /**
     * One listener for the whole binder, shared by every row it binds; it stays null until
     * setListener is called.
     */
    private GiftSelectListener listener;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GiftUsersMember item) {
        RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(holder.itemView.getContext(), StringUtil2.nullToEmpty(item.getAvatar()), holder.avatar,
                R.drawable.common_def_image_header_circle);
        if (StringUtils2.isNotEmpty(item.getLabel_text())) {
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText(item.getLabel_text());
            // A one-character label becomes a fixed 10x10 dp bold square with no padding. Longer
            // text keeps the 10 dp height, wraps its width and gets 4 dp of side padding. For
            // example, "V" takes the square branch and "VIP" takes the wrap branch.
            if (item.getLabel_text().length() == 1) {
                //字体加粗
                holder.label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // Both branches set the typeface, size and padding because a recycled holder still
                // carries the values from the item it showed before.
                ViewGroup.LayoutParams layoutParams = holder.label.getLayoutParams();
                layoutParams.width = DensityUtils.dp2px(ApplicationBase.instance, 10);
                layoutParams.height = DensityUtils.dp2px(ApplicationBase.instance, 10);
                holder.label.setLayoutParams(layoutParams);
                holder.label.setPadding(0, 0, 0, 0);
            } else {
                holder.label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                ViewGroup.LayoutParams layoutParams = holder.label.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = DensityUtils.dp2px(ApplicationBase.instance, 10);
                holder.label.setLayoutParams(layoutParams);
                holder.label.setPadding(DensityUtils.dp2px(ApplicationBase.instance, 4), 0, DensityUtils.dp2px(ApplicationBase.instance, 4), 0);
            }
        } else {
            // Only visibility changes here, so the hidden label keeps its earlier text and size
            // until a later bind sets them again.
            holder.label.setVisibility(View.GONE);
        }
        // Backgrounds and text colors are applied even when the label is gone, so the label is
        // already styled if a later item shows it.
        if (item.isSelected()) {
            holder.background.setBackgroundResource(R.drawable.privilege_select_god_border);
            holder.label.setBackgroundResource(R.drawable.live_god_all_label_bg);
            holder.label.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.background.setBackgroundResource(R.drawable.privilege_default_god_border);
            holder.label.setBackgroundResource(R.drawable.live_god_default_label_bg);
            holder.label.setTextColor(Color.parseColor("#666666"));
        }
        // A new lambda is attached on each bind so that the tap reports this item's user id, not
        // the id of the item a recycled holder showed earlier.
        holder.avatar.setOnClickListener(v -> {
            if (listener != null) {
                //userid
                listener.onClick(item.getUserid());
            }
        });
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_gift_audio_room_member_avatar, parent, false);
        return new ViewHolder(view);
    }

    public void setListener(GiftSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Looks up the avatar, label and background views once when the row is inflated and keeps them
     * for every later bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        ImageView background;
        TextView label;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            label = itemView.findViewById(R.id.tv_label);
            background = itemView.findViewById(R.id.iv_background);
        }
    }
}
