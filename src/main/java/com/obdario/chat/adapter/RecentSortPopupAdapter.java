/*
 * Builds the options of the recent-chat sort popup and highlights the one that matches the sort
 * type currently held by RecentMsgSortManager. Each item key maps to a fixed sort type number. The
 * matching option gets the highlight text color and its selected icon, and every other option gets
 * its plain icon.
 */
package com.obdario.chat.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.common.util.RecentMsgSortManager;

import java.util.List;

/**
 * 最近聊天消息 排序功能 Adapter
 */
public class RecentSortPopupAdapter extends BaseQuickAdapter<MsgListCfg.SortListConf, BaseViewHolder> {
    public RecentSortPopupAdapter(@Nullable List<MsgListCfg.SortListConf> data) {
        super(R.layout.item_recent_sort_popup, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MsgListCfg.SortListConf item) {
        TextView sort_name = holder.getView(R.id.sort_name);
        sort_name.setText(item.getName());
        // The default text color is set first, so a recycled row that was highlighted before is
        // reset; only the matching case overrides it.
        sort_name.setTextColor(Color.parseColor("#333333"));
        ImageView sort_img = holder.getView(R.id.sort_img);

        // The sort type is read on every bind, so once the list is refreshed after the sort
        // changes, the popup shows the new choice.
        int sortType = RecentMsgSortManager.getInstance().getSortType();

        // Key to sort type: time is 1, intimacy 3, no_reply 4, have_reply 5 and no_read 6. With
        // sortType 3, only the intimacy row is highlighted.
        switch (item.getKey()) {
            case "time": //按时间排序
                if (sortType == 1) {
                    sort_name.setTextColor(Color.parseColor("#9449FE"));
                    sort_img.setImageResource(R.drawable.recent_chat_sort_select_time);
                } else {
                    sort_img.setImageResource(R.drawable.recent_chat_sort_time);
                }
                break;
            case "intimacy": //按亲密度排序
                if (sortType == 3) {
                    sort_name.setTextColor(Color.parseColor("#9449FE"));
                    sort_img.setImageResource(R.drawable.recent_chat_sort_select_intimacy);
                } else {
                    sort_img.setImageResource(R.drawable.recent_chat_sort_intimacy);
                }
                break;
            case "no_reply": //按最后一条不是我的排序
                if (sortType == 4) {
                    sort_name.setTextColor(Color.parseColor("#9449FE"));
                    sort_img.setImageResource(R.drawable.recent_chat_sort_select_noreply);
                } else {
                    sort_img.setImageResource(R.drawable.recent_chat_sort_noreply);
                }
                break;
            case "have_reply": //按最后一条是我的排序
                if (sortType == 5) {
                    sort_name.setTextColor(Color.parseColor("#9449FE"));
                    sort_img.setImageResource(R.drawable.recent_chat_sort_select_have_reply);
                } else {
                    sort_img.setImageResource(R.drawable.recent_chat_sort_have_reply);
                }
                break;
            case "no_read": //按消息未读排序
                if (sortType == 6) {
                    sort_name.setTextColor(Color.parseColor("#9449FE"));
                    sort_img.setImageResource(R.drawable.recent_chat_sort_select_noread);
                } else {
                    sort_img.setImageResource(R.drawable.recent_chat_sort_noread);
                }
                break;
        }

        // Applied last, so it acts on the row after its text color and icon are set.
        ViewHelper.getInstance().applyViewStyle(holder.itemView);
    }
}
