/*
 * Offers six fixed PK durations as text rows. The row equal to PKGiftListFragment.selectedTime
 * gets a highlight color, and every other row gets the black color resource. The list is filled in
 * the constructor and nothing in this file changes it afterwards, so the strings getItem returns
 * are the same ones compared against the selection.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.live.Fragment.PKGiftListFragment;

import java.util.ArrayList;
import java.util.List;

public class TimeAdapter extends BaseAdapter {

    public Context context;
    //PK时间列表数据
    public List<String> times = new ArrayList<>();

    public TimeAdapter(Context context) {
        this.context = context;
        times.add("10分钟");
        times.add("20分钟");
        times.add("30分钟");
        times.add("60分钟");
        times.add("90分钟");
        times.add("120分钟");
    }

    /**
     * 获取PK时间
     */
    @Override
    public String getItem(int position) {
        return times.get(position);
    }

    @Override
    public int getCount() {
        return times.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 子控件缓存类
     */
    public class TimeViewHolder {
        public TextView label;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimeViewHolder holder;
        View view;
        if (convertView == null) {
            // A new row is inflated with a null parent, which means layout params on the item's
            // root in XML are not applied. Its label is found once and kept in a holder tagged on
            // the view for reuse.
            view = LayoutInflater.from(context).inflate(R.layout.item_pk_time_list, null);
            holder = new TimeViewHolder();
            holder.label = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (TimeViewHolder) view.getTag();
        }
        holder.label.setText(times.get(position));

        // selectedTime must be non-null because equals is called on it. The match is exact string
        // equality, so a selection shows only if it uses the same text as these entries.
        if (PKGiftListFragment.selectedTime.equals(times.get(position))) {
            holder.label.setTextColor(Color.parseColor("#ff6418"));
        } else {
            holder.label.setTextColor(context.getResources().getColor(R.color.black));
        }

        return view;
    }
}
