/*
 * Supplies the cells of a live-room menu grid. Each LiveMenu becomes a label and an icon chosen by
 * its key, and two flags change the video and mirror cells. The list is held by reference, so when
 * the owner edits that same list and calls notifyDataSetChanged, the grid redraws with the edits.
 * The flags are set through setters and take effect on the next getView call.
 */
package com.obdario.privatelive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.R;
import com.obdario.live.streaming.entity.LiveMenu;

import java.util.ArrayList;

public class LiveMenuGridAdapter extends BaseAdapter {

    /**
     * The list is kept by reference, not copied. getCount treats null as empty, but getItem and
     * getView index the list directly.
     */
    private ArrayList<LiveMenu> menus; // 菜单列表
    private Context context; // 上下文对象
    /**
     * Both flags start true. Until a setter runs, the video cell shows its enabled icon and the
     * mirror cell keeps the label from its menu entry.
     */
    private boolean mirrorOn = true;
    private boolean cameraOpen = true;

    public LiveMenuGridAdapter(ArrayList<LiveMenu> menus, Context context) {
        this.menus = menus;
        this.context = context;
    }

    @Override
    public LiveMenu getItem(int position) {
        return this.menus.get(position);
    }

    public void setMirrorOn(boolean mirrorOn) {
        this.mirrorOn = mirrorOn;
    }

    public void setCameraOpen(boolean cameraOpen) {
        this.cameraOpen = cameraOpen;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New cells are inflated and their views looked up once. The holder is stored on the tag,
        // so reused cells skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_live_menu_item, null);

            holder = new ViewHolder();

            holder.label = (TextView) convertView.findViewById(R.id.label);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.container = (ViewGroup) convertView.findViewById(R.id.container);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LiveMenu menu = menus.get(position);
        if (menu != null) {
            holder.label.setText(menu.getValue());
            // This is the fallback icon for any key not matched below. Setting it first means a
            // recycled cell never keeps the previous item's icon.
            holder.icon.setImageResource(R.drawable.btn_gift);

            if ("changelens".equals(menu.getKey())) {
                holder.icon.setImageResource(R.drawable.btn_turnaround);
            } else if ("share".equals(menu.getKey())) {
                holder.icon.setImageResource(R.drawable.btn_live_share);
            } else if ("beauty".equals(menu.getKey())) {
                holder.icon.setImageResource(R.drawable.btn_beauty);
            } else if ("setmedal".equals(menu.getKey())) {
                holder.icon.setImageResource(R.drawable.liveroom_medal_panel);
            } else if ("switch_video".equals(menu.getKey())) {
                // The label is reset from getValue on every bind. So the replacement text below
                // lasts only while the flag stays false, and the original text returns once it is
                // true again.
                if (cameraOpen) {
                    holder.icon.setImageResource(R.drawable.btn_video_enable);
                } else {
                    holder.label.setText("打开摄像头");
                    holder.icon.setImageResource(R.drawable.btn_video_disable);
                }
            } else if ("consume_tips".equals(menu.getKey())) {
                holder.icon.setImageResource(R.drawable.cosume_tips);
            } else if ("closemirror".equals(menu.getKey())) {
                holder.icon.setImageResource(R.drawable.btn_live_mode);
                // The icon stays the same in both mirror states; only the label changes when
                // mirroring is off.
                if (!mirrorOn) {
                    holder.label.setText("打开镜像");
                }
            }
        }

        // Runs for every cell, including positions whose menu entry is null.
        ViewHelper.getInstance().adjustViewGroup(holder.container);

        return convertView;
    }

    class ViewHolder {
        TextView label;
        ImageView icon;
        ViewGroup container;
    }
}
