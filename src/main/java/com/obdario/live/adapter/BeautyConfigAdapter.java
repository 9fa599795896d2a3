/*
 * Binds BeautyConfigData items into list rows. The name turns purple when isSelected is "1" and
 * translucent white otherwise, and loadIcon picks the icon. loadIcon prefers the remote
 * highlighted and normal URLs when both are present. Otherwise it maps the key to an index and the
 * index to a pair of selected and unselected drawables. An empty key leaves the icon as it was.
 */
package com.obdario.live.adapter;

import android.graphics.Color;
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
import com.obdario.live.entity.BeautyConfigData;

import java.util.List;

public class BeautyConfigAdapter extends BaseQuickAdapter<BeautyConfigData, BaseViewHolder> {

    public BeautyConfigAdapter(@Nullable List<BeautyConfigData> data) {
        // The resource id passed to the base adapter is the row layout inflated for every item.
        super(2131494097, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BeautyConfigData item) {
        TextView textView = (TextView) helper.getView(R.id.tv_name);
        ImageView imageView = (ImageView) helper.getView(R.id.iv_icon);
        // Only the exact string "1" counts as selected; null or any other value renders as
        // unselected.
        if ("1".equals(item.getIsSelected())) {
            textView.setTextColor(Color.parseColor("#AE71FF"));
            loadIcon(imageView, item, true);
        } else {
            // "#99FFFFFF" is white with alpha 0x99, about 60% opacity, which dims unselected
            // names.
            textView.setTextColor(Color.parseColor("#99FFFFFF"));
            loadIcon(imageView, item, false);
        }

        textView.setText(item.getName());
        // Scaling is reapplied to the whole row on every bind.
        ViewHelper.getInstance().adaptView(helper.itemView);
    }

    private void loadIcon(ImageView imageView, BeautyConfigData item, boolean isSelected) {
        // Despite its name, resId holds an index 0–9, or -1 for an unknown key, not a drawable id.
        // The second switch turns that index into the actual drawable.
        int resId = 0;

        // Returning before any image is set means a recycled row with an empty key keeps the icon
        // of the item it showed before.
        if (StringUtils2.isEmpty(item.getKey())) {
            return;
        }

        // Both URLs must be non-empty to use remote images. If only one is set, the local
        // drawables are used instead. For example, img_h set and img_n empty with key "chin" gives
        // index 5 and the local pair.
        if (StringUtils2.isNotEmpty(item.getImg_h()) && StringUtils2.isNotEmpty(item.getImg_n())) {
            //资源中已定义资源，优先采用资源图片
            if (isSelected) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(imageView.getContext(), item.getImg_h(), imageView, 0);
            } else {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(imageView.getContext(), item.getImg_n(), imageView, 0);
            }
            return;
        }

        switch (item.getKey()) {
            case "whiten":
                //美白
                resId = 1;
                break;
            case "bigeye":
                //大眼
                resId = 2;
                break;
            case "beautify":
                //磨皮
                resId = 0;
                break;
            case "face_size":
                //瘦脸
                resId = 3;
                break;
            case "v_face":
                //V脸
                resId = 4;
                break;
            case "chin":
                //下巴
                resId = 5;
                break;
            case "redden":
                //红润
                resId = 6;
                break;
            case "thin_nose":
                //瘦鼻
                resId = 7;
                break;
            case "remove_pouch":
                //去眼袋
                resId = 8;
                break;
            case "remove_law_pattern":
                //去法令纹
                resId = 9;
                break;
            // An unknown key becomes -1, and the default case below shows the same drawable pair
            // as "whiten" (index 1).
            default:
                resId = -1;
                break;
        }

        switch (resId) {
            case 0:
                //磨皮
                imageView.setImageResource(isSelected ? 2131234549 : 2131234548);
                break;
            case 1:
                //美白
                imageView.setImageResource(isSelected ? 2131234520 : 2131234519);
                break;
            case 2:
                //大眼
                imageView.setImageResource(isSelected ? 2131232042 : 2131232041);
                break;
            case 3:
                //瘦脸
                imageView.setImageResource(isSelected ? 2131236803 : 2131236802);
                break;
            case 4:
                //V脸
                imageView.setImageResource(isSelected ? 2131237231 : 2131237230);
                break;
            case 5:
                //下巴
                imageView.setImageResource(isSelected ? 2131237270 : 2131237269);
                break;
            case 6:
                //红润
                imageView.setImageResource(isSelected ? 2131232748 : 2131232747);
                break;
            case 7:
                //瘦鼻
                imageView.setImageResource(isSelected ? 2131236801 : 2131236800);
                break;
            case 8:
                //去眼袋
                imageView.setImageResource(isSelected ? 2131232720 : 2131232719);
                break;
            case 9:
                //去法令纹
                imageView.setImageResource(isSelected ? 2131232422 : 2131232421);
                break;
            default:

                // This fallback pair is identical to the index 1 ("whiten") pair.
                imageView.setImageResource(isSelected ? 2131234520 : 2131234519);
                break;
        }
    }
}
