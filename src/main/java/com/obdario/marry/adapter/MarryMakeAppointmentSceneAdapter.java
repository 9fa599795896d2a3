/*
 * Binds an appointment scene option through a chain of BaseViewHolder setters, then loads the
 * picture and gold icon and adjusts the layout. In this library setGone(id, true) makes a view
 * visible and false hides it, which is how the selected marker, owned text and gold price are
 * toggled.
 */
package com.obdario.marry.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.marry.model.MarryMakeAppointmentSceneBean;
import com.obdario.R;

import java.util.List;

public class MarryMakeAppointmentSceneAdapter extends BaseQuickAdapter<MarryMakeAppointmentSceneBean, BaseViewHolder> {

    public MarryMakeAppointmentSceneAdapter(@Nullable List<MarryMakeAppointmentSceneBean> data) {
        super(2131493343, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MarryMakeAppointmentSceneBean item) {
        // Selected "1" disables the button view and shows the selected marker. The owned-text view
        // is shown only when that text is non-empty.
        helper.setText(R.id.nickname_text, item.getName())
                .setText(2131298025, item.getGold())
                .setEnabled(2131296573, !"1".equals(item.getSelected()))
                .setGone(2131303518, "1".equals(item.getSelected()))
                .setText(2131303519, item.getSelected_text())
                .setText(2131298106, item.getHave_text())
                .setGone(2131298106, StringUtils2.isNotEmpty(item.getHave_text()));

        ImageView imageView = helper.getView(2131297291);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getPic_url(), imageView, 0);

        ImageView ivGoldIcon = helper.getView(R.id.iv_gold);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getGold_icon(), ivGoldIcon, 0);

        // An empty gold value hides both the price text and its icon, even though the icon was
        // already loaded above. Otherwise both are shown.
        if (StringUtils2.isEmpty(item.getGold())) {
            helper.setGone(2131298025, false);
            ivGoldIcon.setVisibility(View.GONE);
        } else {
            helper.setGone(2131298025, true);
            ivGoldIcon.setVisibility(View.VISIBLE);
        }
        // Runs last, after every visibility on the row has been decided, and passes the marker,
        // owned-text view and gold icon to the shared ViewHelper singleton.
        ViewHelper.getInstance().adjustViews(helper.getView(2131303518), helper.getView(2131298106), ivGoldIcon);
    }
}
