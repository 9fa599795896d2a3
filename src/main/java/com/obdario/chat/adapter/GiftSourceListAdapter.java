/*
 * Lists users who sent a gift, each with avatar, name and an ID-and-count line, plus an optional
 * single-choice mode. The selection is kept in the adapter as a data index, and each bind recolors
 * the row from selectMode and selectedPosition.
 */
package com.obdario.chat.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.nearby.entity.GiftSourceResult;

import java.util.List;

public class GiftSourceListAdapter extends BaseQuickAdapter<GiftSourceResult.SourceBean, BaseViewHolder> {

    /**
     * Data index of the chosen row; it starts at the first item.
     */
    private int selectedPosition = 0;
    /**
     * Only "1" turns selection on; null or any other value shows plain rows. Setting it does not
     * refresh the list, so callers must notify afterwards.
     */
    private String selectMode;

    public GiftSourceListAdapter(int layoutResId, @Nullable List<GiftSourceResult.SourceBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GiftSourceResult.SourceBean item) {
        helper.setText(R.id.name_tv, item.getNickname());
        ImageView avatar_iv = helper.getView(R.id.avatar_iv);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getAvatar(), avatar_iv,0);
        // For username abc with gift_num 3 this shows "(ID:abc)*3".
        helper.setText(R.id.id_tv, "(ID:" + item.getUsername() + ")*" + item.getGift_num());
        if ("1".equals(selectMode)) {
            helper.setGone(R.id.select_iv, true);
            // The header count is subtracted so the adapter position matches the data index kept
            // in selectedPosition.
            if (helper.getAdapterPosition() - getHeaderLayoutCount() == selectedPosition) {
                helper.setImageResource(R.id.select_iv, R.drawable.gift_source_checked);
                helper.setTextColor(R.id.name_tv, ContextCompat.getColor(mContext, R.color.common_c_808080));
                helper.setTextColor(R.id.id_tv, ContextCompat.getColor(mContext, R.color.common_c_808080));
            } else {
                helper.setImageResource(R.id.select_iv, R.drawable.gift_source_check);
                helper.setTextColor(R.id.name_tv, ContextCompat.getColor(mContext, R.color.common_c_b2b2b2));
                helper.setTextColor(R.id.id_tv, ContextCompat.getColor(mContext, R.color.common_c_b2b2b2));
            }
        } else {
            helper.setGone(R.id.select_iv, false);
            helper.setTextColor(R.id.name_tv, ContextCompat.getColor(mContext, R.color.common_c_b2b2b2));
            helper.setTextColor(R.id.id_tv, ContextCompat.getColor(mContext, R.color.common_c_b2b2b2));
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Redraws the whole list, since both the old and the new selected rows need recoloring.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setSelectMode(String selectMode) {
        this.selectMode = selectMode;
    }
}
