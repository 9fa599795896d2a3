/*
 * Binds rows of a settings list for declining PK requests. Each row has a title; type 1 rows also
 * show a user's avatar, name and subtitle. A divider separates the rows but is left off after the
 * last one.
 */
package com.obdario.live.adapter;

import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.image.AppImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.live.entity.PKNotAcceptSettingBean;

import java.util.List;

public class PKNotAcceptSettingAdapter extends BaseQuickAdapter<PKNotAcceptSettingBean, BaseViewHolder> {
    public PKNotAcceptSettingAdapter(@LayoutRes int layoutResId, @Nullable List<PKNotAcceptSettingBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PKNotAcceptSettingBean item) {
        // Type 2 titles are drawn in the grey colour, and all other types in the darker one.
        if (item.getType() == 2){
            helper.setTextColor(R.id.setting_tv, ContextCompat.getColor(mContext, R.color.common_c_808080));
        } else {
            helper.setTextColor(R.id.setting_tv, ContextCompat.getColor(mContext, tech.sud.gip.SudGIPWrapper.R.color.common_c_333333));
        }
        helper.setText(R.id.setting_tv, item.getTitle());

        // Only type 1 shows the user block. For every other type all three user views are hidden,
        // so a recycled row never leaves an earlier user visible.
        if (item.getType() == 1){
            //显示用户头像
            helper.setGone(R.id.avatar_iv, true);
            helper.setGone(R.id.user_name_tv, true);
            helper.setGone(R.id.user_sub_title_tv, true);

            ImageView avatar_iv = helper.getView(R.id.avatar_iv);
            AppImageLoader.getInstance().displayWithPlaceholder(mContext, item.getAvatar(), avatar_iv, 0);

            helper.setText(R.id.user_name_tv, item.getUser_name())
                    .setText(R.id.user_sub_title_tv, item.getSub_title());
        } else {
            helper.setGone(R.id.avatar_iv, false);
            helper.setGone(R.id.user_name_tv, false);
            helper.setGone(R.id.user_sub_title_tv, false);
        }

        // The divider is hidden on the last row by comparing the holder's adapter position with
        // the data size; e.g. with 4 items, position 3 loses its line while positions 0 to 2 keep
        // it.
        if (helper.getAdapterPosition() == getData().size() - 1){
            helper.setGone(R.id.line_view, false);
        } else {
            helper.setGone(R.id.line_view, true);
        }
    }
}
