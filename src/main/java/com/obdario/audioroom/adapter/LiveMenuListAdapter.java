/*
 * Feeds an adapter-backed list widget with menu entries, showing each entry's title, icon and an
 * optional red dot. Views are reused through a holder kept in the view's tag. The red dot compares
 * a number from the room controller's join data against a click count stored per user and per menu
 * key.
 */
package com.obdario.audioroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.luck.picture.lib.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.common.util.StringUtil2;
import com.obdario.live.streaming.entity.LiveMenu;

import java.util.ArrayList;

public class LiveMenuListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<LiveMenu> menus;

    public LiveMenuListAdapter(ArrayList<LiveMenu> itemArrayList, Context context) {
        menus = itemArrayList;
        this.context = context;
    }

    @Override
    public LiveMenu getItem(int i) {
        return menus.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing.
        return (menus == null) ? 0 : menus.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MenuViewHolder holder;
        // A layout is inflated only when no recycled view is passed in; otherwise the cached
        // holder is read back from its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.live_audio_room_menu_list_item_layout, null);
            holder = new MenuViewHolder();
            holder.titleText = (TextView) view.findViewById(R.id.item_text);
            holder.iconView = (ImageView) view.findViewById(R.id.item_icon);
            holder.redDotView = view.findViewById(R.id.tool_tip);
            view.setTag(holder);
        } else {
            holder = (MenuViewHolder) view.getTag();
        }
        LiveMenu m = menus.get(i);
        // Reset first, since a recycled view may still show a dot from another entry.
        holder.redDotView.setVisibility(View.GONE);
        if (m != null) {
            holder.titleText.setText(m.getValue());
            RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.iconView.getContext(), m.getIcon(), holder.iconView, 0);
            // 设置红点
            if (LiveAudioRoomController.getInstance().getJoinData() != null && ListUtils.isNotEmpty(LiveAudioRoomController.getInstance().getJoinData().getToolbar_show_red_list())) {
                for (String s : LiveAudioRoomController.getInstance().getJoinData().getToolbar_show_red_list()) {
                    // The first red-list string starting with this menu key decides and the loop
                    // then stops, even if that string does not turn the dot on.
                    if (s.startsWith(m.getKey())) {
                        // Strips the key to get the suffix number. For key "gift" and entry
                        // "gift3", num is 3; a suffix that can't be parsed gives 1.
                        int num = StringUtil2.parseInt(s.replace(m.getKey(), ""), 1);
                        // The preference key joins the user id, a fixed prefix and the menu key,
                        // so click counts are kept apart per user and per menu.
                        String clickedNum = PreferenceManager2.getInstance().getString(AppSession.getInstance().getUserId() + "audio_SP_AUDIO_ROOM_TOOL_CLICK_" + m.getKey());
                        // With num 3, a stored count of "2" shows the dot and "3" does not. With
                        // nothing stored the count is 0, so any positive num shows it.
                        if (num > (StringUtils2.isNotEmpty(clickedNum) ? StringUtil2.parseInt(clickedNum, 1) : 0)) {
                            holder.redDotView.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                }
            }
        }
        return view;
    }

    public void setRedDotEnabled(boolean b) {

    }

    class MenuViewHolder {
        TextView titleText;
        ImageView iconView;
        ImageView redDotView;
    }
}
