/*
 * A compact form of the interaction menu. Each LiveMenu's value is the title and its key picks the
 * icon; only the microphone entry reacts to a flag. setAudioEnabled only stores that flag, so the
 * row changes after the host refreshes the list.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.live.streaming.entity.LiveMenu;

import java.util.ArrayList;

public class LiveMenuCompactAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<LiveMenu> menus = null;
    /**
     * The microphone is assumed on until setAudioEnabled(false) is called.
     */
    private boolean audioEnabled = true;

    public LiveMenuCompactAdapter(ArrayList<LiveMenu> menus, Context context) {
        this.menus = menus;
        this.context = context;
    }

    @Override
    public int getCount() {
        return menus == null ? 0 : menus.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public LiveMenu getItem(int position) {
        return menus.get(position);
    }

    /**
     * 打开麦克风 状态
     */
    public void setAudioEnabled(boolean isSet) {
        this.audioEnabled = isSet;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CompactMenuHolder holder;
        // Views are inflated and looked up only for new rows; recycled rows reuse the tagged
        // holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_interaction_item_compact, null);

            holder = new CompactMenuHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.interaction_item_tv);
            holder.iconView = (ImageView) convertView.findViewById(R.id.interaction_item_iv);

            convertView.setTag(holder);
        } else {
            holder = (CompactMenuHolder)convertView.getTag();
        }

        // Keys not matched below keep the recycled row's previous icon, and a null entry leaves
        // the whole row as it was.
        LiveMenu menu = menus.get(position);
        if (null != menu) {
            holder.titleView.setText(menu.getValue());
            if ("connect".equals(menu.getKey())) {
                holder.iconView.setImageResource(R.drawable.connetc);
            } else if ("screen".equals(menu.getKey())) {
                holder.iconView.setImageResource(R.drawable.screen);
            } else if ("consume_tips".equals(menu.getKey())) {
                holder.iconView.setImageResource(R.drawable.consume_tips);
            } else if ("notice".equals(menu.getKey())) {
                holder.iconView.setImageResource(R.drawable.third_notice);
            } else if ("switch_audio".equals(menu.getKey())) {
                // Off shows the 打开麦克风 title and the disabled icon; on keeps the menu's own title
                // with the normal icon.
                if (!audioEnabled) {
                    holder.titleView.setText("打开麦克风");
                    holder.iconView.setImageResource(R.drawable.third_mic_disable);
                } else {
                    holder.iconView.setImageResource(R.drawable.third_mic);
                }
            }
        }
        return convertView;
    }

    public void onStateChanged(boolean isSet) {
    }

    class CompactMenuHolder {
        TextView titleView;
        ImageView iconView;
    }
}
