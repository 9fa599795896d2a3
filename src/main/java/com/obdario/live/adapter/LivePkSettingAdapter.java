/*
 * Renders a PK settings list with two row kinds: type 0 rows are section titles and type 1 rows
 * are settings. A setting row shows either a text value or a checkbox, picked by its key. The
 * checkbox is registered for child clicks so the host can toggle the value.
 */
package com.obdario.live.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.common.util.StringUtil2;
import com.obdario.live.entity.LivePkSettingBean;
import com.obdario.R;

import java.util.List;

public class LivePkSettingAdapter extends BaseMultiItemQuickAdapter<LivePkSettingBean, BaseViewHolder> {
    public LivePkSettingAdapter(List<LivePkSettingBean> data) {
        super(data);
        // BaseMultiItemQuickAdapter picks the layout by the bean's item type, so each bean must
        // report 0 or 1 to match these two registrations.
        addItemType(0, 2131493319);
        addItemType(1, 2131493318);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LivePkSettingBean item) {
        if (helper.getItemViewType() == 0){
            helper.setText(2131304136, item.getName());
            View title_tv = helper.getView(2131304136);
            ViewHelper.getInstance().applyStyle(title_tv);
        } else {
            helper.setText(2131304099, item.getName());
            // For pk_time the text is value_desc alone, not combined with value.
            if ("pk_time".equals(item.getKey())){
                //显示文字，不显示checkbox
                helper.setGone(R.id.checkBox,false);
                helper.setGone(2131297378,true);
                helper.setText(2131297378, item.getValue_desc());
            } else if ("this_live_users_invite".equals(item.getKey())) {
                //显示文字，不显示checkbox
                helper.setGone(R.id.checkBox,false);
                helper.setGone(2131297378,true);
                // A value that StringUtil2.toInt reads as 0 leaves the text empty; otherwise value
                // and value_desc are joined, e.g. value "3" with value_desc "x" gives "3x".
                if (StringUtil2.toInt(item.getValue()) == 0){
                    helper.setText(2131297378, "");
                } else {
                    helper.setText(2131297378, item.getValue() + item.getValue_desc());
                }
            } else {
                //不显示文字， 显示checkbox
                helper.setGone(R.id.checkBox,true);
                helper.setGone(2131297378,false);
                CheckBox check_cb = helper.getView(R.id.checkBox);
                // Any other key is treated as a switch, checked only when value is exactly "1".
                check_cb.setChecked("1".equals(item.getValue()));
            }
            helper.addOnClickListener(R.id.checkBox);
            ViewGroup main_view = helper.getView(R.id.item_layout);
            ViewHelper.getInstance().applyStyle(main_view);
        }
    }
}
