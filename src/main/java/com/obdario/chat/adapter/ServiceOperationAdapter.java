/*
 * Binds more-operation items into a label and an icon, choosing the icon by the item's key.
 * "setting" and "clean" get their own drawables, while "details" and any unmatched key leave the
 * icon as the layout or an earlier bind left it. The whole item background is rescaled on each
 * bind.
 */
package com.obdario.chat.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.chat.entity.ServiceMoreOperationBean;

import java.util.List;

public class ServiceOperationAdapter extends BaseQuickAdapter<ServiceMoreOperationBean,BaseViewHolder> {


    public ServiceOperationAdapter(@Nullable List<ServiceMoreOperationBean> data) {
        super(R.layout.item_service_audio_operation, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ServiceMoreOperationBean item) {
        //每项文本
        TextView tvLabel = helper.getView(R.id.tv_label);
        tvLabel.setText(item.getName());
        tvLabel.setTextColor(Color.parseColor("#333333"));
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        // A null key would throw here, as a switch on a String dereferences it.
        switch (item.getKey()) {
            case "setting":
                ivIcon.setImageResource(R.drawable.setting);
                break;
            case "details":
                break;
            case "clean":
                ivIcon.setImageResource(R.drawable.message_empty_icon);
                break;
        }
        View view = helper.getView(R.id.layout_bg);
        ViewHelper.getInstance().applyScale(view);
    }
}
