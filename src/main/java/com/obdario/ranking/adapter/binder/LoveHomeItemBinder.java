/*
 * Binds each gift record to a row showing the sender's avatar, nickname, date, gift image and gift
 * name, plus a label when is_bindbox is "1". Both the whole row and its gift area forward clicks
 * to one shared listener with the row's record. The receiver tells the two apart by the view it is
 * given. A listener is optional, and clicks are ignored while none is set.
 */
package com.obdario.ranking.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;
import com.obdario.common.CircleBorderImageView;
import com.obdario.ranking.bean.LoveHomeListBean;

import me.drakeet.multitype.ItemViewBinder;

public class LoveHomeItemBinder extends ItemViewBinder<LoveHomeListBean.DataBean.ListBean, LoveHomeItemBinder.ViewHolder> {
    /**
     * Stays null until setOnItemClickListener is called, and every click handler checks it before
     * use.
     */
    private BaseItemBinder.ItemClickListener clickListener;

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final LoveHomeListBean.DataBean.ListBean listBean) {
        // A new listener is made on each bind and captures that bind's record. A recycled holder
        // therefore reports the item it currently shows, not an earlier one.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at click time, so a listener set after binding still receives
                // clicks from rows already on screen.
                if (clickListener != null) {
                    clickListener.OnItemClick(view, listBean);
                }
            }
        });
        // The gift area passes the same record as the row, and only the clicked view differs.
        holder.giftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.OnItemClick(view, listBean);
                }
            }
        });
        RensaVioImageLoader.getInstance().displayDefault(holder.giftImageView.getContext(), listBean.getGift_image(), holder.giftImageView);
        RensaVioImageLoader.getInstance().displayDefault(holder.avatarView.getContext(), listBean.getAvatar(), holder.avatarView);
        holder.datelineView.setText(listBean.getDateline());
        holder.nicknameView.setText(listBean.getNickname());
        holder.giftNameView.setText(listBean.getGift_name());
        holder.bindBoxView.setVisibility(View.GONE);
        // The literal comes first, so a null value is handled safely. Any value other than "1",
        // including null, hides the label.
        if ("1".equals(listBean.getIs_bindbox())) {
            holder.bindBoxView.setVisibility(View.VISIBLE);
        } else {
            holder.bindBoxView.setVisibility(View.GONE);
        }

        // The shared style is applied to the row container on every bind, after the content is
        // set.
        ViewHelper.getInstance().applyItemStyle(holder.itemLayout);

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View itemView = layoutInflater.inflate(R.layout.love_item_list_view, viewGroup, false);
        LoveHomeItemBinder.ViewHolder holder = new LoveHomeItemBinder.ViewHolder(itemView);
        return holder;
    }

    /**
     * Replaces any earlier listener. Passing null turns click handling off.
     */
    public void setOnItemClickListener(BaseItemBinder.ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Fields are looked up once per inflated view and reused on every rebind of the holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        CircleBorderImageView avatarView;
        ConstraintLayout      itemLayout;
        TextView              nicknameView;
        TextView              datelineView;
        LinearLayout          giftLayout;
        ImageView             giftImageView;
        TextView              giftNameView;
        TextView              bindBoxView;

        ViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.avatar_view);
            itemLayout = view.findViewById(R.id.item_layout);
            nicknameView = view.findViewById(R.id.nickname);
            datelineView = view.findViewById(R.id.dateline);
            giftLayout = view.findViewById(R.id.ll_gift);
            giftImageView = view.findViewById(R.id.iv_gift);
            giftNameView = view.findViewById(R.id.gift_name);
            bindBoxView = view.findViewById(R.id.bind_box_label);
        }
    }
}
