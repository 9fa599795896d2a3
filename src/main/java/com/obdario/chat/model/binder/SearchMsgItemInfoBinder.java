/*
 * Binds one contact's entry in message search results, showing the avatar, the contact name, and
 * either the single matching message or a count of matches. The same rule, a non-empty message
 * with count at most 1, decides both what the row shows and what a tap does. A single hit opens
 * the chat at that message. Several hits open MessageMoreSearchActivity to list them all.
 */
package com.obdario.chat.model.binder;

import android.content.Intent;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.obdario.chat.activity.MessageMoreSearchActivity;
import com.obdario.chat.floating.SearchHighlightManager;
import com.obdario.chat.model.bean.SearchMsgItemInfoBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.view.HightLightTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 某人的搜索记录聊天记录列表
 */

public class SearchMsgItemInfoBinder extends ItemViewBinder<SearchMsgItemInfoBean, SearchMsgItemInfoBinder.ViewHolder> implements View.OnClickListener {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_list_search_msg_iteminfo, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SearchMsgItemInfoBean item) {
        ImageLoader.getInstance().displayImage(TextUtils.isEmpty(item.getAvatar())?"":item.getAvatar(), holder.avatar, ImageOptions2.avatarOptions);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ApplicationBase.instance.getResources().getColor(R.color.col_F7653C));
        String name = "";
        {
            // The remark name wins over the nickname, and an empty label results if both are
            // missing. Unlike SearchMsgBinder, there is no "我" substitution here.
            if (TextUtils.isEmpty(item.getRemarkName())) {
                name = TextUtils.isEmpty(item.getNickname())?"":item.getNickname();
            } else {
                name = item.getRemarkName();
            }
        }
        if (!TextUtils.isEmpty(name)) {
            holder.nameText.setText(name);
        } else {
            holder.nameText.setText("");
        }

        AppLogs.e("Morgan", "item.getMsg()=="+item.getMsg()+" item.getCount()=="+item.getCount());
        // The tag and listener are reset on every bind because holders are recycled across
        // different contacts.
        holder.itemLayout.setTag(item);
        holder.itemLayout.setOnClickListener(this);
        // With one hit, the message is shown with the term highlighted. With several, for example
        // count 5, the row reads "5条相关聊天记录" and gets an empty highlight term so nothing is
        // coloured. An empty message with count 0 also falls to this branch and shows "0条相关聊天记录".
        if (!TextUtils.isEmpty(item.getMsg()) && item.getCount() <=1) {
            holder.msgText.setHighlightText(item.getMsg() , item.getSearchField());
        } else {
            holder.msgText.setHighlightText(item.getCount() + "条相关聊天记录", "");
        }

        ViewHelper.getInstance().applyStyle(holder.itemLayout);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;         // 用户头像
        TextView nameText;        // 用户昵称or备注
        RelativeLayout itemLayout;
        HightLightTextView msgText;    // 消息

        ViewHolder(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.iv_avatar_head);
            nameText = itemView.findViewById(R.id.tv_name);
            itemLayout = itemView.findViewById(R.id.item_layout);
            msgText = itemView.findViewById(R.id.tv_msg);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_layout:
                SearchMsgItemInfoBean bean = (SearchMsgItemInfoBean) view.getTag();
                // Repeats the bind-time condition so the tap target always matches what the row
                // displays.
                if (!TextUtils.isEmpty(bean.getMsg()) && bean.getCount() <=1) {
                    SearchHighlightManager.getInstance().openChatFromSearch(view.getContext(), bean.getUserid(), bean.getSearchField(), bean.get_id(), 1);
                } else {
                    // Passes the user id, the search term and search type 3 as extras so the next
                    // screen lists every match for this contact.
                    Intent intent = new Intent(view.getContext(), MessageMoreSearchActivity.class);
                    intent.putExtra("userid", bean.getUserid());
                    intent.putExtra("searchField", bean.getSearchField());
                    intent.putExtra("searchType", 3);
                    view.getContext().startActivity(intent);
                }
                break;
        }
    }
}
