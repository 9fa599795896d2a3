/*
 * Lists gifts found by a search: each cell shows a rounded gift image, the name, the price with a
 * diamond icon and an optional tag badge. The display options and the tag-to-icon map are both
 * built once in the constructor and reused on every bind, so a later change to the stored tag map
 * is seen only by a new adapter instance.
 */
package com.obdario.chat.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.R;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.chat.entity.Gift;
import com.obdario.common.util.DeviceUiUtils;
import com.rensavio.obdario.commonlibrary.utils.DimenUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;
import java.util.Map;

public class GiftShopSearchAdapter extends BaseQuickAdapter<Gift, BaseViewHolder> {
    /**
     * These Universal Image Loader options are shared by all cells: gift_default while loading and
     * on failure, memory and disk caching, 7 dp rounded corners and exact scaling.
     */
    public DisplayImageOptions displayOptions = null;
    private Map<String, String> tagIconMap;

    public GiftShopSearchAdapter(@Nullable List<Gift> data) {
        super(R.layout.snapshot_main_badge_item, data);

        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.gift_default)
                .showImageOnFail(R.drawable.gift_default)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(DimenUtils.dp2px(ApplicationBase.instance, 7)))
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        // The stored JSON maps a gift tag to an icon URL; if parsing yields null, convert treats
        // every gift as having no tag icon.
        String gifTags = PreferenceUtils.getString("gift_tag_img", "");
        tagIconMap = new GsonParser().parseType(gifTags, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Gift bean) {
        ImageView snapshot_video_icon = holder.getView(R.id.snapshot_video_icon);
        ImageView iv_snapshot_video_tag = holder.getView(R.id.iv_snapshot_video_tag);
        TextView snapshot_video_content = holder.getView(R.id.snapshot_video_content);
        TextView snapshot_video_time = holder.getView(R.id.snapshot_video_time);

        // All four views are made visible first because a recycled cell may have hidden them; only
        // the tag view can be hidden again below.
        snapshot_video_icon.setVisibility(View.VISIBLE);
        iv_snapshot_video_tag.setVisibility(View.VISIBLE);
        snapshot_video_content.setVisibility(View.VISIBLE);
        snapshot_video_time.setVisibility(View.VISIBLE);

        // Undoes escaped slashes in the image URL, so a value like a\/b becomes a/b.
        ImageLoader.getInstance().displayImage(bean.getImage().replace("\\/", "/"), snapshot_video_icon, displayOptions);
        snapshot_video_content.setText(bean.getName());
        snapshot_video_time.setText(bean.getPrice());

        String tag = bean.getTag();
        // The tag badge needs a non-empty tag, a parsed map and a non-empty URL for that tag; if
        // any of these is missing, the badge is hidden.
        if (StringUtil2.isEmpty(tag) || tagIconMap == null) {
            iv_snapshot_video_tag.setVisibility(View.GONE);
        } else {
            String iconUrl = tagIconMap.get(tag);
            if (StringUtil2.isEmpty(iconUrl)) {
                iv_snapshot_video_tag.setVisibility(View.GONE);
            } else {
                iv_snapshot_video_tag.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(iconUrl, iv_snapshot_video_tag, ImageOptions2.defaultOptions);
            }
        }
        //messages_ic_diamond
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.messages_ic_diamond);
        // setCompoundDrawables draws with the drawable's own bounds, so the diamond must be sized,
        // here 10 dp square, before it is attached.
        drawable.setBounds(0, 0, DeviceUiUtils.dp2px(mContext, 10), DeviceUiUtils.dp2px(mContext, 10));
        snapshot_video_time.setCompoundDrawables(drawable, null, null, null);
        snapshot_video_time.setCompoundDrawablePadding(DeviceUiUtils.dp2px(mContext, 4));
    }
}
