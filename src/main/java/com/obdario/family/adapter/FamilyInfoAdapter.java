/*
 * Binds a list of family records to rows showing prestige, name, introduction, level icon, logo
 * and prestige description. Rows are recycled through a holder stored in the view tag. Each bind
 * resets every shown field, and where a row gets a local image instead, it first cancels any
 * pending image load. Two image option sets are built once: rounded logos with a placeholder, and
 * plain cached level icons.
 */
package com.obdario.family.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.R;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.family.entity.FamilyInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class FamilyInfoAdapter extends BaseAdapter {
    private Context                   context;
    /**
     * The caller's list, held by reference; getFamilies returns this same list, and getCount
     * treats null as empty.
     */
    private List<FamilyInfo>          families;
    private String                    keyword;
    private DisplayImageOptions       logoOptions     = null;
    private DisplayImageOptions       levelIconOptions= null;

    public FamilyInfoAdapter(Context context, List<FamilyInfo> list) {
        this.context = context;
        this.families = list;
        // Logo corners are rounded to 10dp in pixels, and the placeholder shows while loading and
        // on failure; an empty logo URL is handled in getView instead.
        logoOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(DeviceUiUtils.dipToPx(this.context, 10.0F)))
                .showImageOnLoading(R.drawable.nim_default_user_circle_icon)
                .showImageOnFail(R.drawable.nim_default_user_circle_icon).cacheInMemory(true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        // Level icons get no placeholder and no rounding, only RGB_565 decoding, caching and exact
        // scaling.
        levelIconOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
    }

    @Override
    public int getCount() {
        return families == null?0:families.size();
    }

    @Override
    public FamilyInfo getItem(int position) {
        // Unlike getCount, this has no null or range check, so positions must lie within getCount.
        return families.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<FamilyInfo> getFamilies() {
        return families;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // On first use this inflates item_family and caches its views in a holder; recycled rows
        // reuse that holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_family, null);
            viewHolder.logo = (ImageView) convertView.findViewById(R.id.family_logo);
            viewHolder.prestige = (TextView) convertView.findViewById(R.id.prestige);
            viewHolder.prestigeDesc = (TextView) convertView.findViewById(R.id.prestige_desc);
            viewHolder.introduce = (TextView) convertView.findViewById(R.id.tv_message_nickname);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_src);
            viewHolder.label = (TextView) convertView.findViewById(R.id.tv_circle_joinnum);
            viewHolder.levelIcon = (ImageView) convertView.findViewById(R.id.level_icon);
            viewHolder.container = convertView.findViewById(R.id.ll_container);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final FamilyInfo familyInfo = families.get(position);

        // Concatenating with "" turns the prestige value into text before setText.
        viewHolder.prestige.setText(familyInfo.getPrestige() + "");
        // Non-blank names have newline characters removed before display, and the catch falls back
        // to the raw name. Blank names show empty text, so a recycled row drops the old name.
        if(StringUtil2.isNotBlank(familyInfo.getName())){
            try {
                viewHolder.name.setText("" + familyInfo.getName().replace("\n", ""));
            }catch (Exception e){
                viewHolder.name.setText("" +  familyInfo.getName());
            }
        } else {
            viewHolder.name.setText("");
        }
        // A null introduction shows as empty text.
        viewHolder.introduce.setText(familyInfo.getIntroduce() == null ? "" : familyInfo.getIntroduce() + "");

        // With no level icon URL, the pending load for this view is cancelled first, so an earlier
        // request made for a recycled row cannot fill it after the drawable is cleared.
        if(!StringUtil2.isBlank(familyInfo.getLevel_icon())){
            ImageLoader.getInstance().displayImage(familyInfo.getLevel_icon(),viewHolder.levelIcon,levelIconOptions);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.levelIcon);
            viewHolder.levelIcon.setImageDrawable(null);
        }
        // The logo follows the same pattern, except that the empty case shows the default circle
        // icon instead of nothing.
        if(!StringUtil2.isBlank(familyInfo.getLogo())){
            ImageLoader.getInstance().displayImage(familyInfo.getLogo(),viewHolder.logo,logoOptions);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.logo);
            viewHolder.logo.setImageResource(R.drawable.nim_default_user_circle_icon);
        }

        viewHolder.prestigeDesc.setText(familyInfo.getPrestige_desc());
        return convertView;
    }

    class ViewHolder {
        ImageView logo;
        ImageView levelIcon;
        TextView name;
        TextView prestige;
        TextView prestigeDesc;
        TextView label;
        TextView introduce;
        View     container;
    }

}
