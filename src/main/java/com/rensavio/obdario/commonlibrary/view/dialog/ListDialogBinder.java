/*
 * Binds list-dialog entries to RecyclerView rows through the binder base class and turns row taps
 * back into the tapped entry. onCreateViewHolder picks one of two row layouts by bottomLayout,
 * each ViewHolder sets this binder as its root view's click listener, and onBindViewHolder tags
 * that root with its entry so onClick can read it back. ListDialogBean carries each entry's name,
 * optional menu ID, icon, lock flag and text style, where zero means the default color or size.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;

import java.io.Serializable;

public class ListDialogBinder extends BaseItemBinder<ListDialogBinder.ListDialogBean, ListDialogBinder.ViewHolder> implements View.OnClickListener{

    private boolean bottomLayout;


    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ListDialogBean item) {
        // The tag is how onClick finds the entry, since one listener instance serves every row.
        holder.rootView.setTag(item);
        holder.nameView.setText(ParseUtils.nullToEmpty(item.getName()));
        // textColor is treated as a color resource ID; 0 means none was set and gives
        // common_c_333333.
        if(item.getTextColor() != 0)
            holder.nameView.setTextColor(holder.nameView.getContext().getResources().getColor(item.getTextColor()));
        else
            holder.nameView.setTextColor(holder.nameView.getContext().getResources().getColor(R.color.common_c_333333));

        // textSize is in sp; 0 falls back to 15sp, while an entry built with textSize 18 shows at
        // 18sp.
        if(item.getTextSize() != 0)
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP,item.getTextSize());
        else{
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        }
        // findViewById yields null when a row layout lacks that view, so the icon and lock views
        // are optional per layout.
        if (holder.iconView != null){
            // Only null hides the icon; any other object, not just a URL string, is handed to the
            // image loader.
            if (item.icon_url == null){
                holder.iconView.setVisibility(View.GONE);
            }else {
                holder.iconView.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayDefault(holder.iconView.getContext(), item.icon_url, holder.iconView);
            }
        }
        if (holder.lockView != null){
            // Visibility is set both ways because recycled rows may still show the previous
            // entry's state.
            if (item.isLock)
                holder.lockView.setVisibility(View.VISIBLE);
            else
                holder.lockView.setVisibility(View.GONE);
        }


    }

    public void setBottomLayout(boolean bottomLayout) {
        // Read only in onCreateViewHolder, so set it before the RecyclerView creates rows; rows
        // already created keep their layout.
        this.bottomLayout = bottomLayout;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (bottomLayout) {
            View view = inflater.inflate(R.layout.common_item_listdialog_bottom, parent, false);
            return new ViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.common_item_listdialog, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rel_root) {
            // onItemClickListener is the one registered through setOnItemClickListener; with none
            // set, or on an untagged row, the tap is ignored.
            if (onItemClickListener != null && v.getTag() != null){
                onItemClickListener.OnItemClick(v,(ListDialogBean) v.getTag());
            }
        }
    }

    /**
     * Inner rather than static, so each holder can pass the enclosing binder as its click
     * listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootView;
        TextView nameView;
        ImageView iconView;
        ImageView lockView;

        ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rel_root);
            rootView.setOnClickListener(ListDialogBinder.this);
            nameView = itemView.findViewById(R.id.tv_name);
            iconView = itemView.findViewById(R.id.icon_iv);
            lockView = itemView.findViewById(R.id.lock_iv);
        }
    }

    /**
     * Serializable, so entries can be stored as serializable extras in a Bundle or Intent.
     */
    public static class ListDialogBean implements Serializable {
        public static final String COPY = "复制";
        public static final String DELETE = "删除";
        public static final String REPORT = "举报";
        public static final String REPLY = "回复";

        /**
         * -1 marks an entry built without a menu ID, as by the name-only constructor.
         */
        private int menuId = -1;
        private Object icon_url;
        private String name;
        private boolean isLock;
        private int textColor = 0;
        private int textSize = 0;

        public ListDialogBean(String name){
            this.name = name;
        }

        public ListDialogBean(int menuId, String name){
            this.menuId = menuId;
            this.name = name;
        }

        public ListDialogBean(int menuId, String name, Object icon_url) {
            this.menuId = menuId;
            this.name = name;
            this.icon_url = icon_url;
        }


        public ListDialogBean(int menuId, String name, int textColor, int textSize) {
            this.name = name;
            this.menuId = menuId;
            this.textColor = textColor;
            this.textSize = textSize;
        }

        public Object getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(Object icon_url) {
            this.icon_url = icon_url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getMenuId() {
            return menuId;
        }

        public String getName() {
            return name;
        }

        public void setLock(boolean lock) {
            isLock = lock;
        }

        public boolean isLock() {
            return isLock;
        }

        public int getTextColor() {
            return textColor;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public int getTextSize() {
            return textSize;
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }

    }
}
