/*
 * Maps SettingMenuItem rows to four layouts by item type and fills in two of them. Type 1 rows get
 * a title, a description coloured by the item's type, an optional tap image and a red point. Type
 * 2 rows get only a title. Types 0 and 3 are inflated header layouts that convert leaves
 * untouched.
 */
package com.obdario.more.view.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.more.entity.SettingMenuItem;

import java.util.List;

import tech.sud.gip.SudGIPWrapper.R;

public class SettingMenuAdapter extends BaseMultiItemQuickAdapter<SettingMenuItem, BaseViewHolder> {

    public SettingMenuAdapter(List<SettingMenuItem> data) {
        super(data);
        // Each item's type value must be one of these four keys to pick a layout.
        addItemType(0, R.layout.item_more_head_setting);
        addItemType(1, R.layout.item_setting_menu);
        addItemType(2, R.layout.item_setting_menu2);
        addItemType(3, R.layout.item_more_head_setting2);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SettingMenuItem item) {
        // Cases 0 and 3 fall to default, so header rows show their layout as inflated.
        switch (helper.getItemViewType()) {
            case 1:
                bindNormalItem(helper, item);
                break;
            case 2:
                bindSimpleItem(helper, item);
                break;
            default:
                break;
        }
    }

    private void bindNormalItem(BaseViewHolder holder, SettingMenuItem item) {
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(com.luck.picture.lib.R.id.tv_desc, item.getDesc());

        // Only items of type "call" get the red description colour; every other type is grey.
        if ("call".equals(item.getType())) {
            holder.setTextColor(com.luck.picture.lib.R.id.tv_desc, Color.parseColor("#ff454e"));
        } else {
            holder.setTextColor(com.luck.picture.lib.R.id.tv_desc, Color.parseColor("#888888"));
        }

        // The tap image is toggled between VISIBLE and GONE, so a hidden one takes no space.
        if (item.isShowImg()) {
            holder.getView(R.id.iv_tap).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_tap).setVisibility(View.GONE);
        }

        holder.setVisible(com.luck.picture.lib.R.id.iv_red_point, item.isShowPoint());
        ViewHelper.getInstance().applyStyle(holder.getView(R.id.rl_item));
    }

    /**
     * Sets only the title and style. Description, image and red point are not touched for this
     * layout.
     */
    private void bindSimpleItem(BaseViewHolder holder, SettingMenuItem item) {
        holder.setText(R.id.tv_title, item.getTitle());
        ViewHelper.getInstance().applyStyle(holder.getView(R.id.rl_item));
    }
}
