/*
 * Binds a section header for one label category: a category icon and a title made of a fixed
 * category name followed by "(size/count)". The bean carries the category type and the two
 * numbers. refreshData maps the type to an icon resource and a name, and falls back to the case-1
 * name and default icon for unknown types. The payload bind delegates to the superclass and then
 * only logs the payload count, and the click handler is empty. The bean can also hold the
 * section's selected strings and keeps a given ArrayList as is.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.common.util.StringUtil2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class LabelTitleBinder extends ItemViewBinder<LabelTitleBinder.LabelTitleBean, LabelTitleBinder.ViewHolder> implements View.OnClickListener {
    public static final String TAG = "LabelTitleBinder";

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LabelTitleBean item) {
        refreshData(holder, item);
    }

    @Override
    protected void onBindViewHolder(@NonNull LabelTitleBinder.ViewHolder holder, @NonNull LabelTitleBean item, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, item, payloads);
        // Payloads don't change what is drawn; after the superclass call only their count is
        // logged.
        Logger.debugTagged(TAG, "payloads==" + payloads.size());
    }


    private void refreshData(@NonNull ViewHolder holder, @NonNull LabelTitleBean item) {
        // Default icon, kept for type 1 and for unknown types.
        int resid = 2131233500;
        String title;
        // Type 1 and the default branch give the same result, so any type outside 1 to 6,
        // including 0, shows the case-1 name and the default icon.
        switch (item.getType()) {
            case 1:
                title = getTitle("运动", item.getSize(), item.getCount());
                break;
            case 2:
                resid = 2131233501;
                title = getTitle("音乐", item.getSize(), item.getCount());
                break;
            case 3:
                resid = 2131233499;
                title = getTitle("美食", item.getSize(), item.getCount());
                break;
            case 4:
                resid = 2131233498;
                title = getTitle("电影", item.getSize(), item.getCount());
                break;
            case 5:
                resid = 2131233497;
                title = getTitle("书籍和动漫", item.getSize(), item.getCount());
                break;
            case 6:
                resid = 2131233502;
                title = getTitle("旅行足迹", item.getSize(), item.getCount());
                break;
            default:
                title = getTitle("运动", item.getSize(), item.getCount());
                break;
        }
        Logger.debugTagged(TAG, "resid==" + resid + " title==" + title);
        holder.iv_label_title.setImageResource(resid);
        // nullToEmpty only guards the text; every branch assigns a title.
        holder.tv_label_title.setText(StringUtil2.nullToEmpty(title));
    }

    private String getTitle(String title, int size, int count) {
        // Example: getTitle(name, 2, 5) gives name + "(2/5)"; size is always the first number and
        // count the second.
        return title + "(" + size + "/" + count + ")";
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(2131493472, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onClick(View view) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_label_title;
        ImageView iv_label_title;
        ViewHolder(View itemView) {
            super(itemView);
            tv_label_title = itemView.findViewById(2131304766);
            iv_label_title = itemView.findViewById(2131298980);
        }
    }

    public static class LabelTitleBean implements Serializable {
        /**
         * These equal the names refreshData uses, but refreshData writes the literals rather than
         * reading these constants.
         */
        public static final String SPORTS = "运动";
        public static final String MUSIC = "音乐";
        public static final String FOOD = "美食";
        public static final String MOVIE = "电影";
        public static final String BOOK = "书籍和动漫";
        public static final String TOUR = "旅行足迹";

        private int size;
        private int count;
        private int type;
        /**
         * Selected strings; the constructor leaves this null until a setter runs.
         */
        private ArrayList<String> itemDatas;

        public LabelTitleBean(int type, int size, int count) {
            this.type = type;
            this.size = size;
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        public ArrayList<String> getItemDatas() {
            return itemDatas;
        }

        public int getSize() {
            return size;
        }

        public int getType() {
            return type;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setItemDatas(ArrayList<String> itemDatas) {
            this.itemDatas = itemDatas;
        }

        /**
         * The same list is kept (not a copy) when it is an ArrayList, so a section's title and
         * its items share one selection list; any other list is copied.
         */
        public void setItemDatas(List<String> itemDatas) {
            // A null list also takes the cast path and stores null.
            if (itemDatas == null || itemDatas instanceof ArrayList) {
                // The cast picks the ArrayList overload at compile time, so this call doesn't
                // recurse into itself.
                setItemDatas((ArrayList<String>) itemDatas);
            } else {
                setItemDatas(new ArrayList<>(itemDatas));
            }
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
