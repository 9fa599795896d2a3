/*
 * Binds the header row above one contact's chat search results, showing that contact's avatar and
 * a title line. It sets no click listener, so the header is display-only.
 */
package com.obdario.chat.model.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.chat.model.bean.SearchMsgTitleBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 某人的搜索记录的聊天记录标题
 */

public class SearchMsgTitleBinder extends ItemViewBinder<SearchMsgTitleBean, SearchMsgTitleBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_list_search_msg_title, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SearchMsgTitleBean item) {
        // A null or empty avatar URL becomes an empty string, as in the other search binders.
        ImageLoader.getInstance().displayImage(TextUtils.isEmpty(item.getAvatar())?"":item.getAvatar(), holder.avatar, ImageOptions2.avatarOptions);
        // A missing title is shown as empty text so a recycled header does not keep another
        // contact's title.
        holder.titleText.setText(!TextUtils.isEmpty(item.getMsgTitle())?item.getMsgTitle():"");
        // Applies the same shared row styling that the message rows use.
        ViewHelper.getInstance().applyStyle(holder.itemLayout);
    }

    /**
     * Holds the avatar, title and layout views found once at creation.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;         // 用户头像
        TextView titleText;        // 标题
        RelativeLayout itemLayout;

        ViewHolder(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.iv_avatar_head);
            itemLayout = itemView.findViewById(R.id.item_layout);
            titleText = itemView.findViewById(R.id.tv_title);
        }
    }

}
