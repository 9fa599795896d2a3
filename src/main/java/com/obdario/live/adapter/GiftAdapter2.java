/*
 * Binds a list of Gift objects to rows that show the gift image and a price label with a small
 * icon to its left. Images load through Universal Image Loader using one rounded-corner options
 * object that all instances share. The price depends on whether a ContentFragment or a
 * PrivateContentFragment has been attached. With neither attached, the row shows the unit price;
 * with either attached, it shows unit price times quantity. The fragment setters and setGifts only
 * change rows bound after they are called.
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
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.entity.Gift;
import com.obdario.common.util.DeviceUiUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.privatelive.fragment.PrivateContentFragment;
import com.obdario.R;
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
     * Static, so the first constructor call builds it and every later adapter reuses it. Corners
     * use a 7 dp radius converted to pixels.
     */
    public static DisplayImageOptions displayOptions;
    private ContentFragment contentFragment;
    private Context context;
    private List<Gift> gifts;
    private PrivateContentFragment privateFragment;

    public void setPrivateFragment(PrivateContentFragment privateFragment) {
        this.privateFragment = privateFragment;
    }

    public GiftAdapter2(Context c) {
        // Starts empty, so getCount returns 0 until setGifts supplies data.
        this.gifts = new LinkedList();
        this.contentFragment = null;
        this.privateFragment = null;
        this.context = c;
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(2131234661).showImageOnFail(2131234661).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(DensityUtils.dpToPx(ApplicationBase.instance, 7.0f))).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        }
        new HashMap();
        String gift_tag_str = PreferenceUtils.getString("gift_tag_img", "");
        Map<String, String> gift_tag_map = (Map) new Gson().fromJson(gift_tag_str, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    public List<Gift> getGifts() {
        return this.gifts;
    }

    public void setContentFragment(ContentFragment fragment) {
        this.contentFragment = fragment;
    }

    /**
     * Keeps the caller's list itself rather than a copy, and does not notify the view, so the
     * caller must refresh the list view.
     */
    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }

    public int getCount() {
        return this.gifts.size();
    }

    public Object getItem(int position) {
        return this.gifts.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Reuses convertView when one is given. Its child views are cached in a GiftViewHolder stored
     * as the view's tag, so findViewById runs only when a row is first inflated.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new GiftViewHolder();
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params without adding it; the list view adds the row itself.
            convertView = LayoutInflater.from(this.context).inflate(2131494717, parent, false);
            viewHolder.icon = (ImageView) convertView.findViewById(2131297966);
            viewHolder.priceView = (TextView) convertView.findViewById(2131297993);
            viewHolder.container = (ViewGroup) convertView.findViewById(R.id.item_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GiftViewHolder) convertView.getTag();
        }
        Gift gift = getGifts().get(position);
        // Replacing each backslash-slash pair with a plain slash undoes JSON-escaped slashes, so
        // a\/b becomes a/b before loading.
        ImageLoader.getInstance().displayImage(gift.getImage().replace("\\/", "/"), viewHolder.icon, displayOptions);
        // Example: price "20" and num "3" show 20 when no fragment is set, and 60 once either
        // fragment is set.
        if (this.contentFragment == null && this.privateFragment == null) {
            viewHolder.priceView.setText("" + StringUtil2.parseIntOrZero(gift.getPrice()));
        } else {
            viewHolder.priceView.setText("" + (StringUtil2.parseIntOrZero(gift.getPrice()) * StringUtil2.parseIntOrZero(gift.getNum())));
        }
        gift.getTag();
        // setCompoundDrawables uses the drawable's own bounds, so the icon is sized to a 10 dp
        // square before it is attached.
        Drawable drawable = this.context.getResources().getDrawable(2131235041);
        drawable.setBounds(0, 0, DeviceUiUtils.dipToPx(this.context, 10.0f), DeviceUiUtils.dipToPx(this.context, 10.0f));
        viewHolder.priceView.setCompoundDrawables(drawable, null, null, null);
        viewHolder.priceView.setCompoundDrawablePadding(DeviceUiUtils.dipToPx(this.context, 4.0f));
        return convertView;
    }

    /**
     * Holds the child views found once for each inflated row.
     */
    public class GiftViewHolder {
        private ImageView icon;
        private TextView priceView;
        private ViewGroup container;
    }
}
