/*
 * Renders a titled, tappable row in a multitype list and reports taps through a TaskCallback given
 * to the constructor. Each bind writes the item's name into the title and puts the
 * UserInfoMoreItemBean into the row layout's tag. onClick passes that tag to the callback with
 * code 0. The callback can tell rows apart by the bean's type field, which this binder never
 * displays.
 */
package com.obdario.nearby.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.control.task.TaskCallback;

import java.io.Serializable;

import me.drakeet.multitype.ItemViewBinder;

import tech.sud.gip.SudGIPWrapper.R;

public class UserInfoMoreItemBinder extends ItemViewBinder<UserInfoMoreItemBinder.UserInfoMoreItemBean, UserInfoMoreItemBinder.ItemViewHolder> implements View.OnClickListener {

    /**
     * Null is allowed; onClick then does nothing.
     */
    private TaskCallback clickListener;

    public UserInfoMoreItemBinder(TaskCallback clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    protected void onBindViewHolder(@NonNull ItemViewHolder holder, @NonNull UserInfoMoreItemBean item) {
        holder.titleText.setText(item.name);

        holder.itemLayout.setOnClickListener(this);
        // The tag is replaced on every bind, so a recycled row reports the item it currently
        // shows.
        holder.itemLayout.setTag(item);
    }

    @NonNull
    @Override
    protected ItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131494392, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.callback(0, v.getTag());
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        View divider;
        ImageView icon;
        TextView titleText;
        RelativeLayout itemLayout;

        ItemViewHolder(View view) {
            super(view);
            // divider and icon keep the look set by the layout, since binding only changes the
            // title text and the tag.
            divider = view.findViewById(2131305712);
            icon = view.findViewById(R.id.iv_next);
            titleText = view.findViewById(R.id.tv_title);
            itemLayout = view.findViewById(R.id.rl_item);
        }
    }

    public static class UserInfoMoreItemBean implements Serializable {

        private String name;
        /**
         * Not rendered; it reaches the click callback inside the bean so rows that share this bean
         * class can be told apart.
         */
        private int type;

        public UserInfoMoreItemBean(String name, int type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
