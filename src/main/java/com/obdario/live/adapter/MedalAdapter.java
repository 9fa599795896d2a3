/*
 * Shows medals as icons with names in three states. An entry named 取消勋章 uses a local icon, a muted
 * name colour and no lock area. An owned medal loads its lit image and hides the lock area. An
 * unowned medal loads its plain image, shows the lock area and sets a progress view's width to a
 * share of 93 dp taken from the medal's percentage. Data comes from the list given to setMedals,
 * and each call to getView rebinds one row.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.util.DeviceUiUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.more.entity.MedalEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MedalAdapter extends BaseAdapter {
    private Context context;
    /**
     * Package-private and starts empty; setMedals replaces it with the caller's own list.
     */
    List<MedalEntity> medals = new ArrayList<>();
    public DisplayImageOptions displayOptions = null;

    public MedalAdapter(Context c) {
        this.context = c;
        // displayOptions is an instance field and still null here, so every adapter builds its own
        // options with a 7 dp corner radius.
        if (this.displayOptions == null) {
            this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(2131234661).showImageOnFail(2131234661).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(DensityUtils.dpToPx(ApplicationBase.instance, 7.0f))).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        }
    }

    public List<MedalEntity> getMedals() {
        return this.medals;
    }

    public void setMedals(List<MedalEntity> medals) {
        this.medals = medals;
    }

    public int getCount() {
        return this.medals.size();
    }

    public Object getItem(int position) {
        return this.medals.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        MedalViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new MedalViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(2131494714, parent, false);
            viewHolder.icon = (ImageView) convertView.findViewById(2131301475);
            viewHolder.nameView = (TextView) convertView.findViewById(2131301479);
            viewHolder.lockLayout = (LinearLayout) convertView.findViewById(2131301481);
            viewHolder.progressView = (TextView) convertView.findViewById(2131301480);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MedalViewHolder) convertView.getTag();
        }
        // getItem returns Object, hence the cast; the entry is also logged on each bind.
        MedalEntity medalEntity = (MedalEntity) getItem(position);
        AppLogs.e("devuser", String.valueOf(medalEntity));
        if (medalEntity != null) {
            viewHolder.nameView.setText(medalEntity.getName());
            // Matches on the displayed name, so only an entry named exactly 取消勋章 takes this branch
            // and skips the download.
            if (medalEntity.getName().equals("取消勋章")) {
                viewHolder.icon.setImageResource(2131233636);
                viewHolder.nameView.setTextColor(Color.parseColor("#b2a89a"));
                viewHolder.lockLayout.setVisibility(8);
            } else {
                // Owned medals, marked "1", load image_lighten; all others load image.
                ImageLoader.getInstance().displayImage("1".equals(medalEntity.getIs_own()) ? medalEntity.getImage_lighten() : medalEntity.getImage(), viewHolder.icon, this.displayOptions);
                if (medalEntity.getIs_own().equals("1")) {
                    viewHolder.nameView.setTextColor(Color.parseColor("#cc8529"));
                    viewHolder.lockLayout.setVisibility(8);
                } else {
                    viewHolder.nameView.setTextColor(Color.parseColor("#46474a"));
                    viewHolder.lockLayout.setVisibility(0);
                    // The percentage is read as whole percent: "45" becomes 0.45, is formatted to
                    // at most two decimals and is parsed back as a double.
                    String parseint = new DecimalFormat("#.##").format(((double) StringUtil2.parseIntOrZero(medalEntity.getPercentage())) / 100.0d);
                    // The width is that fraction of 93 dp in pixels, truncated; at a density of 2,
                    // 186 × 0.45 = 83.7 gives 83.
                    int m = (int) (((double) DeviceUiUtils.dipToPx(this.context, 93.0f)) * StringUtil2.parseDouble(parseint));
                    // A result of 0, from 0 percent or a share too small to reach one pixel,
                    // becomes 10 px so a sliver of the bar still shows.
                    if (m == 0) {
                        m = 10;
                    }
                    // The width is written into the view's existing layout params rather than new
                    // ones.
                    viewHolder.progressView.getLayoutParams().width = m;
                }
            }
        }
        return convertView;
    }

    /**
     * Holds the four views looked up once for each inflated row.
     */
    public class MedalViewHolder {
        private ImageView icon;
        private TextView nameView;
        private LinearLayout lockLayout;
        private TextView progressView;
    }
}
