/*
 * Renders the follow button row of a multitype list and forwards taps to a TaskCallback supplied
 * at construction. onBindViewHolder picks the text, color and background from the item's
 * isfollowed string and stores the item as the button's tag. onClick hands that tag to the
 * callback with code 0. Nothing here changes isfollowed, so the button only changes look after the
 * caller updates the bean and the row is bound again.
 */
package com.obdario.nearby.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.control.task.TaskCallback;

import java.io.Serializable;

import me.drakeet.multitype.ItemViewBinder;

public class UserInfoMoreFollowBinder extends ItemViewBinder<UserInfoMoreFollowBinder.UserInfoFollowItemBean, UserInfoMoreFollowBinder.FollowViewHolder> implements View.OnClickListener {

    /**
     * May be null, in which case clicks are dropped.
     */
    private TaskCallback clickListener;

    public UserInfoMoreFollowBinder(TaskCallback clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onBindViewHolder(@NonNull FollowViewHolder holder, @NonNull UserInfoFollowItemBean item) {
        holder.buttonLayout.setOnClickListener(this);
        holder.buttonLayout.setTag(item);
        // Both "1" and "2" count as followed; null, "0" or any other value falls into the
        // not-followed branch.
        if ("1".equals(item.isfollowed) || "2".equals(item.isfollowed)) {
            holder.followText.setText("取消关注");
            holder.followText.setTextColor(holder.itemView.getContext().getResources().getColor(2131099859));
            holder.buttonBackground.setBackgroundResource(2131236171);
        } else {
            holder.followText.setText("关注");
            holder.followText.setTextColor(holder.itemView.getContext().getResources().getColor(2131100543));
            holder.buttonBackground.setBackgroundResource(R.drawable.shape_common_button_genrent);
        }

        ViewHelper.getInstance().applyTextStyle(true, holder.followText);
    }

    @NonNull
    @Override
    protected FollowViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131494391, parent, false);
        return new FollowViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Passes the tagged UserInfoFollowItemBean as the payload. The code is always 0 here,
            // so the callback has to look at the payload to know what was tapped.
            clickListener.callback(0, v.getTag());
        }
    }

    static class FollowViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout buttonLayout;
        TextView followText;
        View buttonBackground;

        FollowViewHolder(View view) {
            super(view);
            buttonLayout = view.findViewById(R.id.rel_btn);
            followText = view.findViewById(R.id.follow_text);
            buttonBackground = view.findViewById(R.id.submit_button);
        }
    }

    /**
     * Carries the follow state as the raw string that onBindViewHolder compares to choose the
     * button's look.
     */
    public static class UserInfoFollowItemBean implements Serializable {

        private String isfollowed;

        public UserInfoFollowItemBean(String isfollowed) {
            this.isfollowed = isfollowed;
        }

        public String getIsfollowed() {
            return isfollowed;
        }

        public void setIsfollowed(String isfollowed) {
            this.isfollowed = isfollowed;
        }
    }
}
