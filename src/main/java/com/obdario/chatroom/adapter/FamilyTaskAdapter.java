/*
 * Binds family task rows: the icon, title, description and status label text come straight from
 * the bean. The status drives the label style: "2" gets the receive background with brown text,
 * "1" the received background with white text, and any other value the not-reached background. The
 * status label is registered as a child click target, so taps reach the listener the host attaches
 * through BaseQuickAdapter.
 */
package com.obdario.chatroom.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chatroom.entity.FamilyTaskBean;

import java.util.List;

public class FamilyTaskAdapter extends BaseQuickAdapter<FamilyTaskBean, BaseViewHolder> {

    public FamilyTaskAdapter(@Nullable List<FamilyTaskBean> data) {
        super(R.layout.msparty_item_family_task, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FamilyTaskBean item) {
        ImageView ivTaskIcon = helper.getView(R.id.iv_task_icon);
        ImageManager.getInstance().displayWithPlaceholder(mContext, item.getIcon(), ivTaskIcon, 0);
        helper.setText(R.id.tv_task_title, item.getTitle())
                .setText(R.id.tv_task_des, item.getDesc())
                .setText(R.id.tv_task_status, item.getText());
        if ("2".equals(item.getStatus())) {
            helper.setBackgroundRes(R.id.tv_task_status, R.drawable.msparty_task_btn_receive);
            helper.setTextColor(R.id.tv_task_status, Color.parseColor("#A64C0A"));
        } else if ("1".equals(item.getStatus())) {
            helper.setBackgroundRes(R.id.tv_task_status, R.drawable.msparty_task_btn_received);
            helper.setTextColor(R.id.tv_task_status, Color.parseColor("#FFFFFF"));
        } else {
            helper.setBackgroundRes(R.id.tv_task_status, R.drawable.msparty_task_btn_not_reach);
            helper.setTextColor(R.id.tv_task_status, Color.parseColor("#FFFFFF"));
        }
        helper.addOnClickListener(R.id.tv_task_status);
    }
}
