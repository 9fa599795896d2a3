/*
 * Renders the live-room interaction menu. Each LiveMenu's value becomes the title, and its key
 * chooses the icon. Some keys switch to alternate titles and icons based on mirror, microphone and
 * camera flags that the host sets, and on PK state read from LivePkManager and the host activity.
 * The setters only store flags, so rows change only after the host refreshes the list. Keys not
 * handled below keep whatever icon the recycled row last had.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.R;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.cache.LivePkManager;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.entity.LiveMenu;

import java.util.ArrayList;

/**
 * 视频直播室 聊天互动/管理 ListView Adapter
 */
public class LiveMenuAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<LiveMenu> menus = null;
    /**
     * The three toggles start as on and the badge as hidden until the host says otherwise.
     */
    private boolean mirrorEnabled = true;
    private boolean audioEnabled = true;
    private boolean videoEnabled = true;
    private boolean badgeVisible = false;

    public LiveMenuAdapter(ArrayList<LiveMenu> menus, Context context) {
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
     * Reports the flag last passed to setBadgeVisible; the badge only appears on a createpk row
     * hosted by LiveAnchorActivity.
     */
    public boolean isBadgeVisible() {
        return badgeVisible;
    }

    /**
     * 打开镜像 状态
     */
    public void setMirrorEnabled(boolean isSet) {
        this.mirrorEnabled = isSet;
    }

    /**
     * 打开麦克风 状态
     */
    public void setAudioEnabled(boolean isSet) {
        this.audioEnabled = isSet;
    }

    /**
     * 打开摄像头 状态
     */
    public void setVideoEnabled(boolean isSet) {
        this.videoEnabled = isSet;
    }

    public void setBadgeVisible(boolean isVisible) {
        this.badgeVisible = isVisible;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuHolder holder;
        // Holder lookups run only for new rows; recycled rows read the MenuHolder from the tag.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_interaction_item, null);
            holder = new MenuHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.interaction_item_tv);
            holder.iconView = (ImageView) convertView.findViewById(R.id.interaction_item_iv);
            holder.badgeView = (ImageView) convertView.findViewById(R.id.iv_badge);
            holder.containerView = (ViewGroup) convertView.findViewById(R.id.interaction_item_container);

            convertView.setTag(holder);
        } else {
            holder = (MenuHolder) convertView.getTag();
        }

        LiveMenu menu = menus.get(position);
        // The badge is hidden for every row up front, because only the createpk branch may show it
        // again and views are recycled.
        holder.badgeView.setVisibility(View.GONE);
        if (null != menu) {
            // The title comes from the menu value first; branches below may overwrite it, so this
            // line must stay before them.
            holder.titleView.setText(menu.getValue());
            if ("createpk".equals(menu.getKey())) {
                // When isPkEnabled is false, the entry shows the created-PK icon. Its title
                // becomes 终止PK in CapStreamingPKActivity, and in LiveAnchorActivity only while
                // isPkActive is set.
                if (!LivePkManager.getInstance().isPkEnabled()) {
                    holder.iconView.setImageResource(R.drawable.third_pk_created);

                    if(null != context && context instanceof CapStreamingPKActivity){
                        holder.titleView.setText("终止PK");
                    }else if(null != context && context instanceof LiveAnchorActivity){
                        if(((LiveAnchorActivity)context).isPkActive){
                            holder.titleView.setText("终止PK");
                        }
                    }
                } else {
                    // With PK enabled, only a LiveAnchorActivity host changes the row. An active
                    // PK gives the 查看PK title and the look icon; otherwise the created-PK icon is
                    // used. In both cases the badge is shown when badgeVisible is set.
                    if(null != context && context instanceof LiveAnchorActivity){
                        if(((LiveAnchorActivity)context).isPkActive){
                            holder.titleView.setText("查看PK");
                            holder.iconView.setImageResource(R.drawable.third_pk_created_look);
                        }else{
                            holder.iconView.setImageResource(R.drawable.third_pk_created);
                        }
                        if(badgeVisible)
                        holder.badgeView.setVisibility(View.VISIBLE);
                    }
                }
            } else if ("changelens".equals(menu.getKey())) {
                holder.iconView.setImageResource(R.drawable.third_camera);
            } else if ("bigtext".equals(menu.getKey())) {
                holder.iconView.setImageResource(R.drawable.third_big_text);
            }else if ("liverule".equals(menu.getKey())) {
                holder.iconView.setImageResource(R.drawable.third_live_rule);
            } else if ("beauty".equals(menu.getKey())) {
                holder.iconView.setImageResource(R.drawable.third_beauty);
            } else if ("setmedal".equals(menu.getKey())) {
                holder.iconView.setImageResource(R.drawable.third_settings);
            } else if ("notice".equals(menu.getKey())) {
                holder.iconView.setImageResource(R.drawable.third_notice);
            } else if ("closemirror".equals(menu.getKey())) {
                holder.iconView.setImageResource(R.drawable.third_mirror);
                // The icon is the same either way; only the title switches to 打开镜像 when mirroring
                // is off.
                if (!this.mirrorEnabled) {
                    holder.titleView.setText("打开镜像");
                }
            } else if ("share".equals(menu.getKey())) {
                holder.iconView.setImageResource(R.drawable.third_share);
            }
            else if ("switch_audio".equals(menu.getKey())) {
                // Microphone off swaps both the title and the icon to the disabled forms; on keeps
                // the menu's own title.
                if (!audioEnabled) {
                    holder.titleView.setText("打开麦克风");
                    holder.iconView.setImageResource(R.drawable.third_mic_disable);
                } else {
                    holder.iconView.setImageResource(R.drawable.third_mic);
                }
            } else if ("switch_video".equals(menu.getKey())) {
                // The camera entry follows the same pattern as the microphone, using the
                // videoEnabled flag.
                if (!videoEnabled) {
                    holder.titleView.setText("打开摄像头");
                    holder.iconView.setImageResource(R.drawable.live_camera_disable);
                } else {
                    holder.iconView.setImageResource(R.drawable.live_camera);
                }
            }
        }
        // The style is applied to every row after binding, including rows whose menu entry is
        // null.
        ViewHelper.getInstance().applyStyle(holder.containerView);

        return convertView;
    }

    /**
     * Holds the views looked up once per inflated row.
     */
    class MenuHolder {
        TextView titleView;
        ImageView iconView;
        ImageView badgeView;
        ViewGroup containerView;
    }
}
