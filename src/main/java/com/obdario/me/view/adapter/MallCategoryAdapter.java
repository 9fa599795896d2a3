/*
 * Binds mall category tabs. Each item loads a grey image and a coloured image into two stacked
 * views and shows only one of them, according to its selected flag; the name view's selected state
 * matches that flag. Item width depends on list size: more than five items get a fixed width
 * derived from the screen. Five or fewer items wrap their content with a left margin, and a spacer
 * appears after the last one.
 */
package com.obdario.me.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.me.model.bean.MallCategoryBean;

import java.util.List;

public class MallCategoryAdapter extends BaseQuickAdapter<MallCategoryBean, BaseViewHolder> {

    public MallCategoryAdapter(@Nullable List<MallCategoryBean> data) {
        super(2131494265, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MallCategoryBean item) {
        ImageView ivImage = (ImageView) helper.getView(2131298650);
        ImageView ivImageSelected = (ImageView) helper.getView(2131298654);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(ivImage.getContext(), item.getImage_grey(), ivImage, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(ivImageSelected.getContext(), item.getImage(), ivImageSelected, 0);
        if (item.isSelected()) {
            ivImageSelected.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden image's space, so changing the selection
            // does not change the item's size.
            ivImage.setVisibility(View.INVISIBLE);
        } else {
            ivImageSelected.setVisibility(View.INVISIBLE);
            ivImage.setVisibility(View.VISIBLE);
        }
        TextView textView = helper.getView(R.id.tv_name);
        textView.setSelected(item.isSelected());
        textView.setText(item.getName());
        
        View itemView = helper.getView(2131301022);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        if (mData.size() > 5) {
            // For example, a 1080px screen gives 1080 / 5.5 = 196px per item, about five and a
            // half visible at once; if that falls under 44dp, the divisor 4.5 is used instead,
            // which gives wider items.
            int width = (int)((float) DeviceUiUtils.getScreenWidth() / 5.5F);
            if (width < DensityUtils.dipToPx(mContext, 44)) {
                width = (int)((float) DeviceUiUtils.getScreenWidth() / 4.5F);
            }
            marginLayoutParams.leftMargin = 0;
            marginLayoutParams.width = width;
            itemView.setLayoutParams(marginLayoutParams);
        } else {
            marginLayoutParams.leftMargin = DensityUtils.dipToPx(mContext, 37);
            marginLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(marginLayoutParams);

            View view = helper.getView(R.id.view_space);
            // indexOf returns the first equal item, so when the list holds duplicates only the
            // first copy's position is compared with the last index.
            int pos = getData().indexOf(item);
            if (pos == getData().size() - 1) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }


    }
}
