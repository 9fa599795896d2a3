/*
 * Lists gifts as rows of a rounded icon and a price with a small wallet icon on its left. The
 * price depends on whether the owner has attached a fragment: with neither a ContentFragment nor a
 * PrivateContentFragment set it is the unit price, otherwise the unit price times the gift's num.
 * The constructor also parses a JSON map of gift tags from preferences into giftTags. It builds
 * the image options into a static field, so every instance shares the options that the first
 * instance made.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.chat.entity.Gift;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.privatelive.fragment.PrivateContentFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import com.rensavio.obdario.commonlibrary.utils.DensityUtil;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.android.sdk.utils.StringUtils;
import com.obdario.control.init.PreferenceUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LiveOneKeyLightMedalAdapter extends BaseAdapter {
    public Context context;
    public List<Gift> gifts = new LinkedList<Gift>();
    /**
     * Because this is static, the first constructed adapter builds it, and every later one in the
     * process reuses it.
     */
    public static DisplayImageOptions displayOptions = null;
    public Map<String, String> giftTags = new HashMap<String, String>();
    public ContentFragment contentFragment = null;
    public PrivateContentFragment privateFragment = null;


    public LiveOneKeyLightMedalAdapter(Context context){
        this.context = context;

        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ms_common_def_header_square)
                    .showImageOnFail(R.drawable.ms_common_def_header_square)
                    .cacheInMemory(true)
                    .displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(ApplicationBase.appContext, 7)))
                    .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }
        // Reads the stored JSON under gift_tag_img, defaulting to an empty string. Gson returns
        // null for empty input, so giftTags can end up null here, replacing the empty map it was
        // declared with.
        String giftTagsStr = PreferenceUtil.getString("gift_tag_img", "");
        Gson gson = new Gson();
        giftTags = gson.fromJson(giftTagsStr, new TypeToken<Map<String, String>>(){}.getType());
    }

    /**
     * 子控件缓存类
     */
    public class GiftViewHolder {
        public ImageView icon;
        public TextView priceView;
        public ViewGroup layout;

        public ImageView getIcon() {
            return icon;
        }

        public ImageView setIcon(ImageView imageView) {
            this.icon = imageView;
            return imageView;
        }

        public TextView getPriceView() {
            return priceView;
        }

        public TextView setPriceView(TextView textView) {
            this.priceView = textView;
            return textView;
        }

        public ViewGroup setLayout(ViewGroup viewGroup) {
            this.layout = viewGroup;
            return viewGroup;
        }
    }

    public ContentFragment getContentFragment() {
        return contentFragment;
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public PrivateContentFragment getPrivateFragment() {
        return privateFragment;
    }

    public void setContentFragment(ContentFragment contentFragment) {
        this.contentFragment = contentFragment;
    }

    /**
     * Replaces the list reference, and getCount, getItem and getView read the new list from then
     * on. It must not be null.
     */
    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }

    public void setPrivateFragment(PrivateContentFragment privateFragment) {
        this.privateFragment = privateFragment;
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final GiftViewHolder holder;
        final View itemView;
        // A new row inflates its layout and looks up its children once, then tags the holder on
        // the row; a recycled row reads the holder back from its tag. The layout id for
        // item_layout comes from another module's R class.
        if (view == null) {
            holder = new GiftViewHolder();
            itemView = LayoutInflater.from(context).inflate(
                    R.layout.layout_liveonekeylightmedal_listitem, viewGroup, false);
            holder.setIcon((ImageView) itemView.findViewById(R.id.gift_ico));
            holder.setPriceView((TextView) itemView.findViewById(R.id.gift_price));
            holder.setLayout((ViewGroup) itemView.findViewById(com.rensavio.obdario.history.R.id.item_layout));
            itemView.setTag(holder);
        } else {
            itemView = view;
            holder = (GiftViewHolder) itemView.getTag();
        }

        // Each gift needs a non-null image string. JSON-escaped slashes are turned into plain ones
        // before loading, so a\/b.png becomes a/b.png.
        final Gift gift = gifts.get(position);
        ImageLoader.getInstance().displayImage(gift.getImage().replace("\\/", "/"), holder.getIcon(),
                displayOptions);

        // For a gift with price "5" and num "3", the row shows "5" when no fragment is set and
        // "15" when either fragment is set. The empty-string prefix turns the int product into
        // text.
        if ((contentFragment == null && privateFragment == null)) {
            holder.getPriceView().setText("" + StringUtils.toInt(gift.getPrice()));
        } else {
            holder.getPriceView().setText(
                    "" + StringUtils.toInt(gift.getPrice()) * StringUtils.toInt(gift.getNum()));
        }

        String tag = gift.getTag();
        // The wallet drawable is loaded on each bind and given explicit 10 dp bounds, because
        // setCompoundDrawables draws a drawable only at the bounds it already has.
        Drawable price_drawable = context.getResources().getDrawable(R.drawable.ms_my_wallet_icon);
        price_drawable.setBounds(0, 0, DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10));
        holder.getPriceView().setCompoundDrawables(price_drawable, null, null, null);// 设置左图标
        holder.getPriceView().setCompoundDrawablePadding(DensityUtils.dpToPx(context, 4));// 设置间距

        return itemView;
    }

}
