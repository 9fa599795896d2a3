/*
 * Binds achievement rows: an icon loaded from a URL, and an operation button whose background and
 * text colour depend on whether button_status is "1". A click on the row area is routed through
 * ConfigResponseParser with the item's tag. The name line colours the sub-name differently from
 * the name. After binding, ViewHelper rescales the row view.
 */
package com.obdario.cp.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.cp.bean.CpAchieveListBean;

import java.util.List;

public class CpAchieveAdapter extends BaseQuickAdapter<CpAchieveListBean, BaseViewHolder> {

    public CpAchieveAdapter(@Nullable List<CpAchieveListBean> data) {
        super(2131494179, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpAchieveListBean item) {
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        TextView tv_operation = helper.getView(2131304432);
        TextView tv_name = helper.getView(R.id.tv_name);
        View subsetGroup = helper.getView(2131302870);

        RensaVioImageLoader.getInstance().displayWithPlaceholder(iv_icon.getContext(), item.getIcon(),iv_icon, 0);

        // Only the exact string "1" selects the first style; any other value, including null,
        // falls to the second.
        if("1".equals(item.getButton_status())){
            tv_operation.setBackgroundResource(2131231936);
            tv_operation.setTextColor(tv_operation.getResources().getColor(com.kwad.sdk.R.color.white));
        }else{
            tv_operation.setBackgroundResource(2131231965);
            tv_operation.setTextColor(tv_operation.getResources().getColor(2131100108));
        }
        tv_operation.setText(item.getButton_text());
        // The listener captures this item, so rebinding a recycled row replaces it with the new
        // item's tag.
        subsetGroup.setOnClickListener(v -> ConfigResponseParser.handleTag(item.getTag(), v.getContext()));
        SpannableStringBuilder spannableString =
                new SpannableStringBuilder(
                        item.getName()+item.getSub_name());
        ForegroundColorSpan titleSpan =
                new ForegroundColorSpan(
                        tv_name.getResources().getColor(2131100108));
        // The span covers just the appended sub-name: for name "Ab" and sub-name "cd" it runs from
        // 2 to 4.
        spannableString.setSpan(titleSpan, item.getName().length(), (item.getName()+item.getSub_name()).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_name.setText(spannableString);

        ViewHelper.getInstance().applyScale(helper.itemView);
    }
}
