/*
 * MultiType item binder that shows a FunctionItem as an icon and a title, both given as Android
 * resource ids, and reports taps to an optional listener. Each bound row stores its item in the
 * root layout's tag and uses the binder itself as the click handler. onClick then reads the item
 * back from the tag of the clicked view, so no per-row state is kept in the binder.
 */
package com.obdario.chatroom.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 聊天室游戏 功能item
 */
public class ChatRoomFunctionBinder extends ItemViewBinder<ChatRoomFunctionBinder.FunctionItem, ChatRoomFunctionBinder.ViewHolder>
                                            implements View.OnClickListener{
    public OnFunctionClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull FunctionItem item) {
        // One binder instance serves every row, so the item travels on the view's tag rather than
        // in a field; rebinding overwrites the tag, so a recycled row reports the item it
        // currently shows.
        holder.rootLayout.setOnClickListener(this);
        holder.rootLayout.setTag(item);
        holder.logoView.setImageResource(item.getIconRes());
        // titleRes must be a string resource id, because TextView.setText(int) throws if the
        // resource is not found.
        holder.titleView.setText(item.getTitleRes());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself; parent is passed
        // only so the layout params resolve.
        View view = inflater.inflate(R.layout.item_chatroom_function ,parent, false);
        return new ViewHolder(view);
    }

    public void setListener(OnFunctionClickListener listener) {
        this.listener = listener;
    }

    public interface OnFunctionClickListener {
        void onChatRoomFunctionClick(FunctionItem item);
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the rel_function root are handled; any other view id falls through and is
        // ignored.
        switch (v.getId()) {
        case R.id.rel_function:
            FunctionItem item = (FunctionItem) v.getTag();
            // With no listener set, taps are dropped without any effect.
            if (listener != null) {
                listener.onChatRoomFunctionClick(item);
            }
            break;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rootLayout;
        public ImageView logoView;
        public TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rel_function);
            logoView = itemView.findViewById(R.id.iv_logo);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }

    public static class FunctionItem {
        public int iconRes;

        public int titleRes;

        public FunctionItem(int iconRes, int titleRes) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public int getTitleRes() {
            return titleRes;
        }

        public void setTitleRes(int titleRes) {
            this.titleRes = titleRes;
        }
    }
}
