/*
 * Shows gifts in a grid of image, name, price and tag cells, where a gift with an empty name is
 * drawn as a blank placeholder slot. Tag badges come from a tag-to-URL map parsed from the
 * "gift_tag_img" preference once per adapter. The rounded image options are static, so the first
 * constructed adapter builds them and later ones reuse them. Every visibility is set on each bind
 * because rows are recycled and would otherwise keep the previous gift's layout.
 */
package com.obdario.chat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.R;
import com.obdario.chat.entity.Gift;
import com.obdario.common.util.DisplayUtil;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.broadcast.ImageOptions2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GiftAdapter2 extends BaseAdapter {

    /**
     * setGifts replaces this reference instead of copying, so the caller's list is the one shown;
     * a null list would make getCount throw.
     */
    private List<Gift> gifts = new LinkedList<>();

    private Context context;
    private Map<String, String> tagImageUrls = new HashMap<>();
    /**
     * Built once by the first constructor with 7dp rounded corners and default_head for both
     * loading and failure; shared by all instances.
     */
    public static DisplayImageOptions displayOptions;

    public GiftAdapter2(Context context) {
        this.context = context;
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_head)
                    .showImageOnFail(R.drawable.default_head)
                    .cacheInMemory(true)
                    .displayer(new RoundedBitmapDisplayer(DisplayUtil.dipToPx(ApplicationBase.instance, 7.0f)))
                    .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                    .build();// 构建完成

        }
        // The preference holds a JSON object mapping tag to image URL. With the empty default Gson
        // returns null, which replaces the HashMap initializer, so getView checks the map for null
        // before use.
        String tagImgJson = PreferenceUtils.getString("gift_tag_img", "");
        Gson gson = new Gson();
        tagImageUrls = gson.fromJson(tagImgJson, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        GiftViewHolder vHolder;
        if (view == null) {
            vHolder = new GiftViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_gridview_giftlist_item, parent, false);
            vHolder.giftImage = (ImageView) view.findViewById(R.id.image);
            vHolder.tagImage = (ImageView) view.findViewById(R.id.tag_image);
            vHolder.nameText = (TextView) view.findViewById(R.id.gift_name);
            vHolder.priceText = (TextView) view.findViewById(R.id.gift_price);
            vHolder.emptyImage = (ImageView) view.findViewById(R.id.iv_empty);
            view.setTag(vHolder);
        } else {
            vHolder = (GiftAdapter2.GiftViewHolder) view.getTag();
        }
        Gift gift = getGifts().get(position);
        //如果有礼物信息，则正常显示
        if (StringUtils2.isNotEmpty(gift.getName())) {
            vHolder.giftImage.setVisibility(View.VISIBLE);
            vHolder.tagImage.setVisibility(View.VISIBLE);
            vHolder.nameText.setVisibility(View.VISIBLE);
            vHolder.priceText.setVisibility(View.VISIBLE);
            vHolder.emptyImage.setVisibility(View.GONE);

            // Escaped slashes in the URL are unescaped before loading, for example "a\/b.png"
            // becomes "a/b.png".
            ImageLoader.getInstance().displayImage(gift.getImage().replace("\\/", "/"),
                    vHolder.giftImage, displayOptions);

            vHolder.nameText.setText(gift.getName());
            vHolder.priceText.setText(gift.getPrice());

            String giftTag = gift.getTag();
            // The tag badge stays visible only if the gift has a tag and the map has a non-blank
            // URL for it; every other case hides it.
            if (!StringUtil2.isBlank(giftTag) && tagImageUrls != null) {
                String tagImageUrl = tagImageUrls.get(giftTag);
                if (!StringUtil2.isBlank(tagImageUrl)) {
                    vHolder.tagImage.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(tagImageUrl, vHolder.tagImage, ImageOptions2.defaultOptions);
                } else {
                    vHolder.tagImage.setVisibility(View.GONE);
                }
            } else {
                vHolder.tagImage.setVisibility(View.GONE);
            }

            // 对于价格加上金币图标
            Drawable drawable = context.getResources().getDrawable(R.drawable.nooneliked_gold_icon);
            drawable.setBounds(0, 0, DeviceUiUtils.dpToPx(context, 10.0f), DeviceUiUtils.dpToPx(context, 10.0f));//必须设置图片大小，否则不显示
            // The coin icon is placed left of the price using the 10dp bounds set above, with 4dp
            // between icon and text.
            vHolder.priceText.setCompoundDrawables(drawable, null, null, null);
            vHolder.priceText.setCompoundDrawablePadding(DeviceUiUtils.dpToPx(context, 4.0f));
        } else {
            //没有礼物信息则显示空图
            vHolder.giftImage.setVisibility(View.GONE);
            vHolder.tagImage.setVisibility(View.GONE);
            vHolder.nameText.setVisibility(View.GONE);
            vHolder.priceText.setVisibility(View.GONE);
            vHolder.emptyImage.setVisibility(View.VISIBLE);
        }

        return view;
    }


    /**
     * Holds the cell's views; emptyImage is shown only for nameless placeholder gifts.
     */
    public class GiftViewHolder {
        private ImageView giftImage;
        private ImageView tagImage;
        private TextView nameText;
        private TextView priceText;
        // 空GridView显示
        private ImageView emptyImage;
    }
}
