/*
 * Supplies a list view with one row per recharge option, showing an icon, a title, a subtitle and
 * a price button, and reports a buy tap to the callback given at construction. Rows are recycled
 * through a holder stored in each row view's tag. The shown list can be swapped with setRecharges
 * or setData, but neither setter refreshes the view, so callers notify the adapter after a swap.
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.display.RoundedBitmapDisplayer2;
import com.obdario.common.interfaces.ResultCallback;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;
import com.obdario.more.entity.Recharge;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class RechargeAdapter extends BaseAdapter {
    /**
     * Receives code 100 and the tapped Recharge when a row's buy button is pressed.
     */
    ResultCallback callback;
    private List<Recharge> recharges = new ArrayList<Recharge>();
    private DisplayImageOptions displayOptions = null;
    private Context context;

    public RechargeAdapter(Context context, List<Recharge> recharges, ResultCallback callback) {
        this.context = context;
        this.recharges = recharges;
        // Image options shared by every row: the default head shows while loading and on failure,
        // images are cached in memory and on disc and scaled exactly. The rounded displayer with a
        // 5 dp corner radius, converted to pixels, is the last displayer set on the builder, so it
        // is the one used.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar_default_head)
                .showImageOnFail(R.drawable.avatar_default_head)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer2())
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(DensityUtils.dip2px(ApplicationBase.instance, 5.0F)))
                .build();
        this.callback = callback;
    }

    @Override
    public Recharge getItem(int position) {
        return recharges.get(position);
    }

    /**
     * Replaces the backing list by reference without copying. The list must not be null, since
     * getCount reads its size directly.
     */
    public void setRecharges(List<Recharge> recharges) {
        this.recharges = recharges;
    }

    @Override
    public int getCount() {
        return recharges.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RechargeViewHolder holder;
        // Only a new row is inflated and has its four child views looked up; a recycled row reuses
        // the holder saved in its tag.
        if (convertView == null) {
            holder = new RechargeViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.recharge_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.title = (TextView) convertView.findViewById(2131302129);
            holder.subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
            holder.buyButton = (Button) convertView.findViewById(R.id.button_buy);
            convertView.setTag(holder);
        } else {
            holder = (RechargeViewHolder) convertView.getTag();
        }

        final Recharge recharge = getItem(position);
        if (recharge != null) {
            // Each field is reset when blank, so a recycled row does not keep the previous item's
            // values; a blank icon URL falls back to a local placeholder instead of loading.
            if (!StringParseUtil.isBlankOrNullText(recharge.getIcon())) {
                ImageLoader.getInstance().displayImage(recharge.getIcon(), holder.icon, displayOptions);
            } else {
                holder.icon.setImageResource(R.drawable.headimg_temp);
            }
            // Title and subtitle are parsed as HTML, so markup in them is rendered; a blank
            // subtitle collapses its view with GONE.
            if (!StringParseUtil.isBlankOrNullText(recharge.getList_title())) {
                holder.title.setText(Html.fromHtml(recharge.getList_title()));
            } else {
                holder.title.setText("");
            }
            if (!StringParseUtil.isBlankOrNullText(recharge.getSubtitle())) {
                holder.subtitle.setVisibility(View.VISIBLE);
                holder.subtitle.setText(Html.fromHtml(recharge.getSubtitle()));
            } else {
                holder.subtitle.setText("");
                holder.subtitle.setVisibility(View.GONE);
            }
            if (!StringParseUtil.isBlankOrNullText(recharge.getPrice_text())) {
                holder.buyButton.setText(recharge.getPrice_text());
            } else {
                holder.buyButton.setText("");
            }

        }

        // A new listener is attached on every bind so it captures this row's item; if the list
        // holds a null entry, the callback receives null.
        holder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.button_buy) {
                    callback.callback(100, recharge);
                }
            }
        });
        return convertView;
    }

    public class RechargeViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView subtitle;
        public Button buyButton;

    }

    /** The recharge choices under the name the recharge fragment uses. */
    public void setData(List<Recharge> recharges) {
        setRecharges(recharges);
    }
}
