/*
 * Binds the replay permission choices: each row shows a name and one of two images, chosen by the
 * bean's selected flag. The adapter only reads that flag, so the caller must update the beans and
 * refresh the adapter to change the selection.
 */
package com.obdario.marry.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.marry.bean.MarryLiveLookPermissionBean;

import java.util.List;

/**
 * 婚恋-直播-回放权限适配器
 */
public class MarryLiveLookPermissionAdapter extends BaseQuickAdapter<MarryLiveLookPermissionBean, BaseViewHolder> {


    public MarryLiveLookPermissionAdapter(@Nullable List<MarryLiveLookPermissionBean> data) {
        super(2131493338, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MarryLiveLookPermissionBean item) {
        helper.setText(2131303511, item.getName());
        ImageView checkedImg = helper.getView(2131303510);
        // Any value other than "1", including null, shows the second image.
        if ("1".equals(item.getSelected())) {
            checkedImg.setImageResource(2131237258);
        } else {
            checkedImg.setImageResource(2131237447);
        }
    }

}
