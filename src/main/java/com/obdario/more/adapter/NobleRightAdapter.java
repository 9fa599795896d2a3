/*
 * Shows a list of noble rights, each row with an icon, a name and an HTML description, styled by
 * whether the right is active. The list starts empty and is supplied later through setRights or
 * setData, which only swap the reference. getView reads rows from that list, bolding and darkening
 * rows whose is_start is "1" and greying the rest. It passes the item layout of every row to
 * ViewHelper.
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.kwad.sdk.R;
import com.obdario.more.entity.NobleRight;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NobleRightAdapter extends BaseAdapter {

    private Context context;
    /**
     * Empty until a list is set, so getCount returns 0 before that.
     */
    private List<NobleRight> rights = new ArrayList<>();
    /**
     * Icons load with a placeholder while loading and on failure, and are cached in memory and on
     * disk, with no scale type or displayer set.
     */
    private DisplayImageOptions iconOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(2131234659) // 伪图片
            .showImageOnFail(2131234659)
            .cacheInMemory(true).cacheOnDisk(true).build();

    public NobleRightAdapter(Context context) {
        this.context = context;
    }

    public List<NobleRight> getRights() {
        return rights;
    }

    @Override
    public NobleRight getItem(int position) {
        return rights.get(position);
    }

    /**
     * Only swaps the reference; nothing here refreshes the list view.
     */
    public void setRights(List<NobleRight> rights) {
        this.rights = rights;
    }

    @Override
    public int getCount() {
        return rights.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final NobleRightViewHolder holder;
        View row = convertView;
        if (row == null) {
            holder = new NobleRightViewHolder();
            LayoutInflater inflater= LayoutInflater.from(context);
            row = inflater.inflate(2131494318, null);
            holder.itemLayout = (RelativeLayout) row.findViewById(2131302824);
            holder.iconImage = (ImageView) row.findViewById(R.id.right_icon);
            holder.nameText = (TextView) row.findViewById(R.id.right_name_text);
            holder.descText= (TextView) row.findViewById(R.id.right_desc_text);
            row.setTag(holder);
        } else {
            holder= (NobleRightViewHolder) row.getTag();
        }

        NobleRight right = getItem(position);
        if (right != null) {
            //权限名称
            holder.nameText.setText(right.getName());
            // getIs_start must not be null. setFakeBoldText emboldens the paint without a bold
            // typeface, and the false branch resets it for recycled rows.
            if (right.getIs_start().equals("1")) {// 已开通
                holder.nameText.getPaint().setFakeBoldText(true);// 设置为粗体
                holder.nameText.setTextColor(Color.BLACK);
            } else {// 未开通
                holder.nameText.getPaint().setFakeBoldText(false);
                holder.nameText.setTextColor(Color.parseColor("#b0b0b0"));
            }

            //描述
            holder.descText.setText(Html.fromHtml(right.getDescription()));
            if (right.getIs_start().equals("1")) {// 已开通
                holder.descText.setTextColor(Color.parseColor("#888888"));
            } else {// 未开通
                holder.descText.setTextColor(Color.parseColor("#b0b0b0"));
            }

            //图标
            ImageLoader.getInstance().displayImage(right.getImg_url(), holder.iconImage, iconOptions);
        }

        // Runs for every row, including when the item is null.
        ViewHelper.getInstance().bindView(holder.itemLayout);

        return row;
    }

    public class NobleRightViewHolder {
        private RelativeLayout itemLayout;
        private ImageView iconImage;//图标
        private TextView nameText;//名称
        private TextView descText;//描述
    }

    /** The rights under the names the noble screen uses. */
    public List<NobleRight> getData() {
        return getRights();
    }

    /**
     * Alias of setRights, paired with getData.
     */
    public void setData(List<NobleRight> rights) {
        setRights(rights);
    }
}
