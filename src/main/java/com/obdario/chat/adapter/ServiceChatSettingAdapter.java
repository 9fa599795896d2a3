/*
 * Binds service chat settings into rows with a name, an optional description, a divider and a
 * checkbox. The description shows only when non-empty, and the divider shows on every row except
 * position 0. Each checkbox carries its item in its tag and is checked when the status is "1";
 * clicks on it are routed to the adapter's child-click listener.
 */
package com.obdario.chat.adapter;

import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.chat.data.ServiceChatSettingBean;

import java.util.List;

public class ServiceChatSettingAdapter extends BaseQuickAdapter<ServiceChatSettingBean,BaseViewHolder> {
    public ServiceChatSettingAdapter(int layoutResId, @Nullable List<ServiceChatSettingBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ServiceChatSettingBean item) {
        helper.setText(R.id.tv_name,item.getName())
                .setText(R.id.tv_tips,item.getDesc())
                .setGone(R.id.tv_tips, StringUtils2.isNotEmpty(item.getDesc()))
                .setGone(R.id.view_line,helper.getAdapterPosition()!=0)
                .addOnClickListener(R.id.cb_btn);
        CheckBox checkBox = helper.getView(R.id.cb_btn);
        checkBox.setTag(item);
        checkBox.setChecked("1".equals(item.getStatus()));
        ViewHelper.getInstance().applyScale(checkBox);
    }
}
