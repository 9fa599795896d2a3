/*
 * Lists marriage records as two item types that share an avatar, nickname, status text, ring image
 * and an optional underlined button; type 1 rows also load a corner mark. Avatar, nickname and
 * ring image are registered as clickable children, so taps on them go to the adapter's child-click
 * listener.
 */
package com.obdario.marry.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.marry.bean.MarryRecordBean;

import java.util.List;

public class MarryCurrentAdapter extends BaseMultiItemQuickAdapter<MarryRecordBean, BaseViewHolder> {

    public MarryCurrentAdapter(@Nullable List<MarryRecordBean> data) {
        super(data);
        addItemType(0,2131493330);
        addItemType(1,2131493331);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MarryRecordBean item) {
        ImageView iv_user_avatar = helper.getView(R.id.avatar_iv);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getAvatar(), iv_user_avatar, 0);
        helper.setText(R.id.tv_nickname, item.getNickname()).setText(2131303737, item.getStatus_desc())
                .addOnClickListener(R.id.avatar_iv)
                .addOnClickListener(R.id.tv_nickname)
                .addOnClickListener(R.id.iv_ring_bg);

        // With button text, the button is shown underlined and tagged with the bean's button tag;
        // without it, the button is hidden, which also clears a recycled row. The button itself is
        // not registered as a clickable child here.
        if (StringUtils2.isNotEmpty(item.getButton_text())) {
            SpannableString spannableString = new SpannableString(item.getButton_text());
            spannableString.setSpan(new UnderlineSpan(), 0, item.getButton_text().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.button_tv, spannableString)
                    .setTag(R.id.button_tv, item.getButton_tag())
                    .setGone(R.id.button_tv, true);
        } else {
            helper.setGone(R.id.button_tv, false);
        }

        ImageView iv_ring_bg = helper.getView(R.id.iv_ring_bg);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getRing_img(), iv_ring_bg, 0);
        //征婚公告 - 新郎
        if (helper.getItemViewType() == 1) {
            // Only type 1 layouts load and filter the corner mark; type 0 rows never touch that
            // id.
            ImageView iv_corner_mark = helper.getView(2131304083);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getCorner_mark_icon(), iv_corner_mark, 0);
            ViewHelper.getInstance().applyViewFilter(iv_corner_mark);
        }
        // The filter runs on the avatar and the ring image for both types, after their images are
        // requested.
        ViewHelper.getInstance().applyViewFilter(iv_user_avatar, iv_ring_bg);
    }
}
