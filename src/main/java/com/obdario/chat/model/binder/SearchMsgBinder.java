/*
 * Binds one message search hit into a list row showing the avatar, a sender label, the message
 * with the search term highlighted, and a short timestamp. The binder is also the click listener
 * for every row. Each bind stores the bean as the row layout's tag, and onClick reads that tag
 * back to open the chat positioned at the matching message.
 */
package com.obdario.chat.model.binder;

import android.text.Spannable;
import android.text.SpannableString;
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
import com.obdario.chat.floating.SearchHighlightManager;
import com.obdario.chat.model.bean.SearchMsgBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.f0.util.CountdownTimer;
import com.obdario.view.HightLightTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 消息搜索列表
 */

public class SearchMsgBinder extends ItemViewBinder<SearchMsgBean, SearchMsgBinder.ViewHolder> implements View.OnClickListener {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; the
        // parent is passed only so the layout params resolve.
        View view = inflater.inflate(R.layout.item_list_search_msg, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SearchMsgBean item) {
        // A null or empty avatar URL is passed as an empty string, so the loader always receives a
        // non-null URI.
        ImageLoader.getInstance().displayImage(TextUtils.isEmpty(item.getAvatar())?"":item.getAvatar(), holder.avatar, ImageOptions2.avatarOptions);
        // The highlight colour is read from application resources, and a new span is built on each
        // bind before it is attached in applyHighlight.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ApplicationBase.instance.getResources().getColor(R.color.col_F7653C));
        String name = "";
        // A message sent by the logged-in user is labelled "我". Any other sender uses the remark
        // name if set, otherwise the nickname, otherwise an empty label.
        if (ApplicationBase.getCurrentUserInfo().getUserid().equals(item.getFromUserid())) {
            name = "我";
        } else {
            if (TextUtils.isEmpty(item.getRemarkName())) {
                name = TextUtils.isEmpty(item.getNickname())?"":item.getNickname();
            } else {
                name = item.getRemarkName();
            }
        }
        // The empty case still sets text explicitly because a recycled holder would otherwise keep
        // the previous row's name.
        if (!TextUtils.isEmpty(name)) {
            applyHighlight(item, colorSpan, name, holder.nameText);
        } else {
            holder.nameText.setText("");
        }
        // The bean travels on the view tag so the shared onClick can tell which row was tapped.
        holder.itemLayout.setTag(item);
        // A null or empty message is sent as an empty string so the highlight view never keeps
        // stale text from a recycled row.
        if (!TextUtils.isEmpty(item.getMsg())) {
            holder.msgText.setHighlightText(item.getMsg() , item.getSearchField());
        } else {
            holder.msgText.setHighlightText("", item.getSearchField());
        }
        // createTime holds epoch milliseconds as a string. If it is more than 86,400,000 ms (one
        // day) from now in either direction, it shows as month/day; otherwise as hours:minutes.
        // For example, a message 25 hours old shows MM/dd, while one 23 hours old shows HH:mm.
        if (!TextUtils.isEmpty(item.getCreateTime())) {
            long value = Long.parseLong(item.getCreateTime());
            String time = "";
            if (Math.abs(System.currentTimeMillis() - value) > 24*60*60*1000) {
                time = CountdownTimer.formatDate(value, "MM/dd");
            } else {
                time = CountdownTimer.formatDate(value, "HH:mm");
            }
            holder.timeText.setText(time);
        } else {
            holder.timeText.setText("");
        }

        holder.itemLayout.setOnClickListener(this);
        ViewHelper.getInstance().applyStyle(holder.itemLayout);
    }

    /**
     * Colours only the first occurrence of the search term inside the label. For example, with
     * label "Anna Lee" and term "Lee", indexOf returns 5 and the span covers 5 to 8. If the term
     * is absent, the plain label is shown, and an empty label leaves the view untouched.
     */
    private void applyHighlight(@NonNull SearchMsgBean item, ForegroundColorSpan colorSpan, String remark, TextView textView) {
        if (!TextUtils.isEmpty(remark)) {
            int index = remark.indexOf(item.getSearchField());
            AppLogs.e("Morgan", "remark=="+remark+" index=="+index+" field=="+item.getSearchField());
            if (index >= 0) {
                SpannableString spannableString = new SpannableString(remark);
                spannableString.setSpan(colorSpan, index, item.getSearchField().length() + index,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            } else {
                textView.setText(remark);
            }
        }
    }

    /**
     * Looks up the row's child views once so each bind only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        
        ImageView avatar;         // 用户头像
        TextView nameText;        // 用户昵称or备注
        RelativeLayout itemLayout;
        HightLightTextView msgText;    // 消息
        TextView timeText;         // 接收消息的时间

        ViewHolder(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.iv_avatar_head);
            nameText = itemView.findViewById(R.id.tv_name);
            itemLayout = itemView.findViewById(R.id.item_layout);
            msgText = itemView.findViewById(R.id.tv_msg);
            timeText = itemView.findViewById(R.id.tv_time);
        }
    }

    @Override
    public void onClick(View view) {
        // Only taps on the row layout are handled. The tagged bean supplies the user id, search
        // term and message id that openChatFromSearch uses to jump to the hit.
        switch (view.getId()) {
            case R.id.item_layout:
                SearchMsgBean bean = (SearchMsgBean) view.getTag();
                SearchHighlightManager.getInstance().openChatFromSearch(view.getContext(), bean.getUserid(), bean.getSearchField(), bean.get_id(), 1);
                break;
        }
    }
}
