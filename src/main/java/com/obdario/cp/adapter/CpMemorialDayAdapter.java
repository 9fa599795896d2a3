/*
 * Binds memorial day rows with the caller's layout. Each row shows an icon, title, day, and a
 * description that may hold HTML markup, and styles the row's divider through ViewHelper.
 */
package com.obdario.cp.adapter;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.cp.bean.CpMemorialDayBean;

import java.util.List;

/**
 * 纪念日adapter
 */

public class CpMemorialDayAdapter extends BaseQuickAdapter<CpMemorialDayBean, BaseViewHolder> {


    public CpMemorialDayAdapter(int layoutResId, @Nullable List<CpMemorialDayBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpMemorialDayBean item) {
        ImageView userAvatarIv = helper.getView(R.id.user_avatar_iv);
        RensaVioImageLoader.getInstance().displayDefault(mContext, item.getIcon(), userAvatarIv);
        // The description is parsed as HTML after null becomes empty, so a null description shows
        // as blank text.
        helper.setText(R.id.tv_nickname, item.getTitle())
                .setText(R.id.birthday_text, item.getDay())
                .setText(2131303792, Html.fromHtml(StringUtils2.nullToEmpty(item.getDesc())));
        View divideLineV = helper.getView(R.id.divide_line_v);
        // Applied on every bind, so recycled rows get the divider style again.
        ViewHelper.getInstance().applyDividerStyle(divideLineV);
    }


}
