/*
 * Binds BeautyFilterConfigData items into filter rows. A selected row (isSelected "1") gets a
 * purple name and a visible check icon, and only the item at index 0 of the data shows the divider
 * line. loadIcon uses the normal remote URL whenever one exists; otherwise it maps the key to an
 * index and then to one drawable per filter. Selection never changes the icon itself.
 */
package com.obdario.live.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.live.entity.BeautyFilterConfigData;

import java.util.List;

public class BeautyFilterConfigAdapter extends BaseQuickAdapter<BeautyFilterConfigData, BaseViewHolder> {

    public BeautyFilterConfigAdapter(@Nullable List<BeautyFilterConfigData> data) {
        // The row layout id passed to the base adapter, inflated for each item.
        super(2131494098, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BeautyFilterConfigData item) {
        TextView textView = (TextView) helper.getView(R.id.tv_name);
        ImageView imageView = (ImageView) helper.getView(R.id.iv_icon);
        // The check icon and divider are set to visible or gone on every bind, because recycled
        // rows would otherwise keep the previous item's state.
        ImageView defaultImageV = (ImageView) helper.getView(R.id.check_icon);
        ImageView line = (ImageView) helper.getView(R.id.line);
        if ("1".equals(item.getIsSelected())) {
            textView.setTextColor(Color.parseColor("#AE71FF"));
            defaultImageV.setVisibility(View.VISIBLE);
            loadIcon(imageView, item, true);
        } else {
            // Unselected names are fully opaque white here.
            textView.setTextColor(Color.parseColor("#FFFFFF"));
            defaultImageV.setVisibility(View.GONE);
            loadIcon(imageView, item, false);
        }

        textView.setText(item.getName());

        // The position comes from a linear search of the adapter's data with equals. The divider
        // shows only on the row whose item is found at index 0.
        if (getData().indexOf(item) == 0) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
        ViewHelper.getInstance().adaptView(helper.itemView);
    }

    private void loadIcon(ImageView imageView, BeautyFilterConfigData item, boolean isSelected) {
        // resId starts at 0 and the key switch has no default. An unrecognized but non-empty key
        // therefore keeps 0 and shows the same drawable as "ziran1".
        int resId = 0;
        // An empty key returns without setting any image, so a recycled row keeps its previous
        // icon.
        if (StringUtils2.isEmpty(item.getKey())) {
            return;
        }
        // Only img_n is checked and isSelected is not passed on. Selection is shown solely by text
        // color and the check icon, never by a different image.
        if (StringUtils2.isNotEmpty(item.getImg_n())) {
            //资源中已定义资源，优先采用资源图片
            RensaVioImageLoader.getInstance().displayWithPlaceholder(imageView.getContext(), item.getImg_n(), imageView, 0);
            return;
        }
        switch (item.getKey()) {
            case "ziran1":
                //自然1
                resId = 0;
                break;
            case "zhiganhui2":
                //质感灰2
                resId = 1;
                break;
            case "zhiganhui6":
                //质感灰6
                resId = 2;
                break;
            // Indices do not follow case order. "bailiang6" gets 4 and "bailiang1" gets 3,
            // matching the 3 and 4 cases in the second switch.
            case "bailiang6":
                //白亮6
                resId = 4;
                break;
            case "bailiang1":
                //白亮
                resId = 3;
                break;
            case "mitao1":
                //蜜桃1
                resId = 5;// mitao1
                break;
            case "fennen1":
                //粉嫩1
                resId = 6;
                break;
            case "lengsediao1":
                //冷色调1
                resId = 7;
                break;
            case "nuansediao2":
                //暖色调2
                resId = 8;
                break;
            case "xiaoqingxin3":
                //小清新3
                resId = 9;
                break;

        }

        // Each index maps to a single drawable with no selected variant, unlike the paired icons
        // in the beauty adapter.
        switch (resId) {
            case 0:
                //自然1
                imageView.setImageResource(2131237373);
                break;
            case 1:
                //质感灰2
                imageView.setImageResource(2131237365);
                break;
            case 2:
                //质感灰6
                imageView.setImageResource(2131237366);
                break;
            case 3:
                //白亮
                imageView.setImageResource(2131230975);
                break;
            case 4:
                //白亮6
                imageView.setImageResource(2131230976);
                break;
            case 5:
                //蜜桃1
                imageView.setImageResource(2131234546);
                break;
            case 6:
                //粉嫩1
                imageView.setImageResource(2131232439);
                break;
            case 7:
                //冷色调1
                imageView.setImageResource(2131233512);
                break;
            case 8:
                //暖色调2
                imageView.setImageResource(2131235422);
                break;
            case 9:
                //小清新3
                imageView.setImageResource(2131237271);
                break;
            default:
                imageView.setImageResource(2131237373);
                break;
        }
    }
}
