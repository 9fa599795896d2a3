/*
 * Binds PK search results: avatar, nickname, a user id description, and an invite button. The
 * button's look and enabled state depend on status and countdown_time. The button carries the row
 * position as a tag and reports clicks through the item-child click listener.
 */
package com.obdario.live.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.image.AppImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.live.entity.PkInitiateBean;

import java.util.List;

public class PkSearchListAdapter extends BaseQuickAdapter<PkInitiateBean, BaseViewHolder> {
    public PkSearchListAdapter(@LayoutRes int layoutResId, @Nullable List<PkInitiateBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PkInitiateBean item) {
        ImageView user_avatar_iv = helper.getView(R.id.user_avatar_iv);
        AppImageLoader.getInstance().displayWithPlaceholder(mContext, item.getAvatar(), user_avatar_iv, 0);
        helper.setText(R.id.user_name_tv, item.getNickname())
             .setText(R.id.user_id_tv, item.getUsername_desc());

        // Status "1" means the user can be invited. The active background and white text are
        // applied first. The countdown then decides between showing e.g. "5s" disabled or
        // button_text enabled.
        if ("1".equals(item.getStatus())){
            helper.setBackgroundRes(R.id.invite_tv, R.drawable.login_button_genrent);
            helper.setTextColor(R.id.invite_tv, ContextCompat.getColor(mContext, com.kwad.sdk.R.color.white));
            if (item.getCountdown_time() > -1) {
                helper.setText(R.id.invite_tv, item.getCountdown_time() + "s");
                helper.setEnabled(R.id.invite_tv, false);
            } else {
                helper.setText(R.id.invite_tv, item.getButton_text());
                helper.setEnabled(R.id.invite_tv, true);
            }
        } else {
            //设置为disable状态
            helper.setText(R.id.invite_tv, item.getButton_text());
            // Any other status keeps the button disabled with the grey look, whatever the
            // countdown, so no countdown text appears.
            helper.setEnabled(R.id.invite_tv, false);
            helper.setBackgroundRes(R.id.invite_tv, R.drawable.login_button_chat_enable);
            helper.setTextColor(R.id.invite_tv, ContextCompat.getColor(mContext, R.color.common_c_808080));
        }
        // The tag and the click registration are set after both branches, so a click handler can
        // map the view back to its position whatever the status.
        helper.setTag(R.id.invite_tv, helper.getAdapterPosition());
        helper.addOnClickListener(R.id.invite_tv);
        ViewGroup main_view = helper.getView(R.id.main_view);
        ViewHelper.getInstance().applyStyle(main_view);
    }
}
