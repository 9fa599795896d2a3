/*
 * Binds each publish-screen bottom button to a row, putting its text in tv_text and showing the
 * iv_select icon only when mode is non-zero and the button's select value is "1". Since convert
 * reads mode at bind time, set mode before binding.
 */
package com.obdario.dynamic.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.dynamic.bean.DynamicPublishInitResult;

import java.util.List;

public class DynamicPublicContentBottomSetAdapter extends BaseQuickAdapter<DynamicPublishInitResult.ButtonBean, BaseViewHolder> {
    // 非0时按选中状态显示选中图标
    private int mode;
    /**
     * Uses the dynamic_item_public_content_bottom_set row layout; data is marked nullable.
     */
    public DynamicPublicContentBottomSetAdapter(@Nullable List<DynamicPublishInitResult.ButtonBean> data) {
        super(R.layout.dynamic_item_public_content_bottom_set,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DynamicPublishInitResult.ButtonBean item) {
        helper.setText(R.id.tv_text,item.getText());
        if (mode != 0) {
            // Comparing from the "1" literal keeps a null select from throwing, and any other
            // value hides the icon.
            helper.setGone(R.id.iv_select, "1".equals(item.getSelect()));
        }else{
            helper.setGone(R.id.iv_select, false);
        }
    }

    public int getMode() {
        return mode;
    }

    /**
     * No refresh happens here, so rows already bound keep their old icon until they are bound
     * again.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
