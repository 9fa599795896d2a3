/*
 * Binds one field of an appointment settings form: a title, an optional description, and an
 * input-style text with its default text and hint. When the model carries a chosen user, the
 * avatar is shown and the text becomes that user's nickname with a capped width. Without a user
 * the avatar is hidden and the cap is lifted.
 */
package com.obdario.marry.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.marry.bean.MarryUserInfo;
import com.obdario.marry.model.MarryMakeAppointmentSettingModelBean;

import java.util.List;

public class MarryMakeAppointmentSettingModelAdapter extends BaseQuickAdapter<MarryMakeAppointmentSettingModelBean, BaseViewHolder> {

    public MarryMakeAppointmentSettingModelAdapter(@Nullable List<MarryMakeAppointmentSettingModelBean> data) {
        super(2131493344, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MarryMakeAppointmentSettingModelBean item) {
        helper.setText(2131304136, item.getTitle());
        TextView tv_input = helper.getView(2131305641);
        // The default text is set first and is overwritten by the nickname below when a user is
        // attached.
        tv_input.setText(item.getDefault_text());
        tv_input.setHint(item.getHint_text());

        TextView tvTitleDesc = helper.getView(R.id.tv_title_desc);
        // An empty description hides its view, so a recycled row does not keep another field's
        // description.
        if (StringUtils2.isNotEmpty(item.getTitle_desc())) {
            tvTitleDesc.setVisibility(View.VISIBLE);
            tvTitleDesc.setText(item.getTitle_desc());
        } else {
            tvTitleDesc.setVisibility(View.GONE);
        }
        // A chosen user replaces the default text with avatar and nickname
        if (CollectionUtils.isNotEmpty(item.getUserinfo())) {
            helper.setGone(R.id.avatar_iv, true);
            MarryUserInfo userinfo = item.getUserinfo();
            ImageView avatar_iv = helper.getView(R.id.avatar_iv);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, userinfo.getAvatar(), avatar_iv, 0);
            // The cap is 56dp converted by DensityUtils, multiplied by the ViewHelper scale
            // factor, then truncated to int. For example, a converted 168.0 with factor 1.0 gives
            // 168px.
            tv_input.setMaxWidth((int) (DensityUtils.dp2pxFloat(mContext, 56.0F) * ViewHelper.getInstance().getScaleFactor()));
            tv_input.setText(userinfo.getNick_name());
        } else {
            helper.setGone(R.id.avatar_iv, false);
            // Integer.MAX_VALUE removes the cap that a recycled row bound to a user may have left.
            tv_input.setMaxWidth(Integer.MAX_VALUE);
        }
    }
}
