/*
 * Renders the list of users that can be invited to PK, with type 0 rows as group headers and type
 * 1 rows as user rows. The invite button of a user row carries its adapter position as a tag and
 * is registered for child clicks. The bean's countdown_time decides what that button shows.
 */
package com.obdario.live.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.AppImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.live.entity.PkInitiateBean;

import java.util.List;

public class PkInitiateListAdapter extends BaseMultiItemQuickAdapter<PkInitiateBean, BaseViewHolder> {
    public PkInitiateListAdapter(List<PkInitiateBean> data) {
        super(data);
        addItemType(0, R.layout.live_pk_list_item_group_layout);
        addItemType(1, R.layout.live_pk_invite_item_layout);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PkInitiateBean item) {
        if (helper.getItemViewType() == 0){
            helper.setText(R.id.type_name_tv, item.getTypeName());
            TextView type_name_tv = helper.getView(R.id.type_name_tv);
            ViewHelper.getInstance().applyStyle(type_name_tv);
        } else {
            ImageView user_avatar_iv = helper.getView(R.id.user_avatar_iv);
            AppImageLoader.getInstance().displayWithPlaceholder(mContext, item.getAvatar(), user_avatar_iv, 0);
            helper.setText(R.id.user_name_tv, item.getNickname());
            ImageView xingguang_iv = helper.getView(R.id.xingguang_iv);
            AppImageLoader.getInstance().displayWithPlaceholder(mContext, item.getXingguang_icon(), xingguang_iv, 0);
            // The tag is refreshed on every bind, so after inserts or removals it follows the
            // row's current position.
            helper.setTag(R.id.invite_tv, helper.getAdapterPosition());
            helper.addOnClickListener(R.id.invite_tv);
            // A countdown_time of 0 or more shows the seconds and disables the button, e.g. 12
            // gives "12s". A value of -1 or below restores button_text and enables the button.
            if (item.getCountdown_time() > -1) {
                helper.setText(R.id.invite_tv, item.getCountdown_time() + "s");
                helper.setEnabled(R.id.invite_tv, false);
            } else {
                helper.setText(R.id.invite_tv, item.getButton_text());
                helper.setEnabled(R.id.invite_tv, true);
            }

            ViewGroup main_view = helper.getView(R.id.main_view);
            ViewHelper.getInstance().applyStyle(main_view);
        }
    }
}
