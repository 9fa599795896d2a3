/*
 * Fills each row of a gift count list with count and name text and a color style chosen from the
 * item's level string. The chatType passed to the constructor hides the select icon for "new_chat"
 * and shows it for any other value. Rows are recycled, so the first bind of each row view stores
 * its inflated look in a view tag. Levels with no style of their own restore that stored look,
 * which stops a color from leaking into the next item.
 */
package com.obdario.gift.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.gift.model.GiftCountModel;

import java.util.List;

public class GiftCommonCountPopAdapter extends BaseQuickAdapter<GiftCountModel, BaseViewHolder> {

    private String chatType;

    public GiftCommonCountPopAdapter(@Nullable List<GiftCountModel> data, String chatType) {
        super(R.layout.item_gift_count_pop_new, data);
        this.chatType = chatType;
    }

    /**
     * Level "2", "3" and "4" map to the blue, purple and pink styles. Any other level restores
     * the background, colors and icons the row view had when it was inflated.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder holder, GiftCountModel item) {
        TextView tv_count = holder.getView(R.id.tv_count);
        tv_count.setText(item.getCount());
        TextView tv_name = holder.getView(R.id.tv_name);
        tv_name.setText(item.getName());
        ImageView iv_select = holder.getView(R.id.iv_select);
        ImageView iv_gift = holder.getView(R.id.iv_gift);
        View view = holder.getView(R.id.v_content);
        // The tag is set once for each row view, before any style is applied, so it holds the
        // inflated look rather than a level color. Later binds find it non-null and leave it
        // unchanged.
        if (view.getTag(R.id.v_content) == null) {
            view.setTag(R.id.v_content, new Object[]{view.getBackground(), tv_count.getTextColors(),
                    iv_gift.getDrawable(), iv_select.getDrawable()});
        }
        int tempType = -1;
        if ("new_chat".equals(chatType)) {
            // GONE rather than INVISIBLE, so the hidden icon also gives up its space in the row.
            iv_select.setVisibility(View.GONE);
        } else {
            iv_select.setVisibility(View.VISIBLE);
        }
        String banner_flag = item.getLevel();
        // A String switch matches exactly, so values such as " 2" or "02" fall through to the
        // default style.
        switch (banner_flag) {
            case "2":
                tempType = 0;
                break;
            case "3":
                tempType = 1;
                break;
            case "4":
                tempType = 2;
                break;
            default:
                tempType = -1;
                break;
        }
        switch (tempType) {
            case 1:
                view.setBackgroundResource(R.drawable.bg_gift_count_pop_item_purple);
                tv_count.setTextColor(Color.parseColor("#C1ADFF"));
                iv_gift.setImageResource(R.drawable.ic_gift_count_add_purple);
                iv_select.setImageResource(R.drawable.ic_chat_more_gift_purple);
                break;
            case 2:
                view.setBackgroundResource(R.drawable.bg_gift_count_pop_item_pink);
                tv_count.setTextColor(Color.parseColor("#FF66CC"));
                iv_gift.setImageResource(R.drawable.ic_gift_count_add_pink);
                iv_select.setImageResource(R.drawable.ic_chat_more_gift_pink);
                break;
            case 0:
                view.setBackgroundResource(R.drawable.bg_gift_count_pop_item_blue);
                tv_count.setTextColor(Color.parseColor("#54D3FD"));
                iv_gift.setImageResource(R.drawable.ic_gift_count_add_blue);
                iv_select.setImageResource(R.drawable.ic_chat_more_gift_blue);
                break;
            default:
                // The casts follow the order the array was stored in: background, count color
                // list, gift drawable and select drawable. For example, a row first bound at level
                // "3" and then rebound at level "1" gets its inflated background back instead of
                // staying purple.
                Object[] defaults = (Object[]) view.getTag(R.id.v_content);
                view.setBackground((Drawable) defaults[0]);
                tv_count.setTextColor((ColorStateList) defaults[1]);
                iv_gift.setImageDrawable((Drawable) defaults[2]);
                iv_select.setImageDrawable((Drawable) defaults[3]);
                break;
        }
    }
}
