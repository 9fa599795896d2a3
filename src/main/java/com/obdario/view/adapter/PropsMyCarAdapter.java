/*
 * Binds owned cars: two background images, the car image, the name, an in-use marker and a
 * validity line. An endtime of "0" marks the car as expired. An expired row shows an expired tag
 * and a dark name, every image is grayed with one shared saturation-zero filter, and the car is
 * faded to 40% opacity. The caller supplies the row layout id.
 */
package com.obdario.view.adapter;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.control.util.StringParseUtil;
import com.obdario.view.model.bean.MyCarBean;

import java.util.List;

public class PropsMyCarAdapter extends BaseQuickAdapter<MyCarBean, BaseViewHolder> {

    /**
     * Built once in the constructor and shared by every row; a ColorMatrix with saturation 0
     * renders each pixel in greyscale.
     */
    private ColorMatrixColorFilter grayFilter = null;

    public PropsMyCarAdapter(int layoutResId, @Nullable List<MyCarBean> data) {
        super(layoutResId, data);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        grayFilter = new ColorMatrixColorFilter(matrix);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MyCarBean item) {
        ImageView bgBack = helper.getView(2131298666);
        ImageView bg = helper.getView(2131298804);
        View witorn = helper.getView(2131301266);
        ImageView car = helper.getView(2131298730);
        TextView name = helper.getView(R.id.tv_name);
        TextView time = helper.getView(2131305022);
        ImageView guoqi = helper.getView(R.id.img_car_expire);
        name.setText(item.getCarname());

        RensaVioImageLoader.getInstance().displayWithPlaceholder(bgBack.getContext(), item.getImage_background_2(), bgBack, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(bg.getContext(), item.getImage_background(), bg, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(car.getContext(), item.getPic(), car, 0);

        // The name is reset to purple on every bind before the expiry check may darken it, so a
        // recycled row never keeps the expired colour.
        name.setTextColor(Color.parseColor("#8549F2"));
        //是否使用中
        if ("1".equals(item.getIsshow())){
            witorn.setVisibility(View.VISIBLE);
        } else {
            witorn.setVisibility(View.GONE);

        }
        // Opacity is reset to full on every bind; only the expired branch lowers it to 0.4.
        car.setAlpha(1.0f);
        // The validity line appears only when StringParseUtil accepts endtime as valid text;
        // otherwise the line and the expired tag are both hidden.
        if (StringParseUtil.isValidText(item.getEndtime())){
            time.setVisibility(View.VISIBLE);
            // "0" means expired; any other valid value is shown as it is after the duration label.
            if ("0".equals(item.getEndtime())) {
                //车过期了
                name.setTextColor(Color.parseColor("#333333"));//设置车名颜色
                guoqi.setVisibility(View.VISIBLE);
                time.setText("有效时长: 已过期 ");
                bgBack.setColorFilter(grayFilter);
                bg.setColorFilter(grayFilter);
                car.setColorFilter(grayFilter);
                car.setAlpha(0.4f);
            } else {
                guoqi.setVisibility(View.GONE);
                time.setText("有效时长: " + item.getEndtime());
                // Filters are cleared in both non-expired paths so a recycled row loses any
                // earlier greying.
                bgBack.setColorFilter(null);
                bg.setColorFilter(null);
                car.setColorFilter(null);
            }
        } else {
            time.setVisibility(View.GONE);
            guoqi.setVisibility(View.GONE);
            bgBack.setColorFilter(null);
            bg.setColorFilter(null);
            car.setColorFilter(null);
        }
    }
}
