/*
 * Renders a placeholder row in a multitype RecyclerView list, showing an icon and a text taken
 * from an EmptyItem. Each ViewHolder records the text margins and the row and container
 * backgrounds as they are when inflated. On bind, two fixed prompt texts get a transparent look
 * with no text margins, and every other item gets those recorded values back. The restore step
 * matters because holders are recycled, so a row styled transparent would otherwise keep that look
 * when reused.
 */
package com.rensavio.obdario.commonlibrary.binder;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;

import me.drakeet.multitype.ItemViewBinder;

public class CommonEmptyBinder extends ItemViewBinder<CommonEmptyBinder.EmptyItem, CommonEmptyBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull EmptyItem emptyItem) {
        holder.desc.setText(ParseUtils.nullToEmpty(emptyItem.getText()));
        // An icon resource of 0 means none was given, as with the text-only constructor, so the
        // default blank icon is shown.
        holder.icon.setImageResource(emptyItem.getIconRes() == 0 ? R.drawable.friends_blank_icon : emptyItem.getIconRes());
        //设置背景透明色
        if ("赶紧去关注感兴趣的朋友吧".equals(emptyItem.getText()) || "赶快邀请朋友来关注你吧".equals(emptyItem.getText())) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.desc.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            holder.desc.setLayoutParams(layoutParams);
            //背景透明色
            try {
                if (holder.itemView.getContext() != null) {
                    holder.itemView.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.transparent));
                    // setBackground replaces the color set on the line above, so the drawable is
                    // what finally shows.
                    holder.itemView.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.common_bg_transparent));
                }
                // Any exception in this block is printed and swallowed, and the margin change made
                // above still stands.
                holder.container.setBackgroundColor(holder.container.getContext().getResources().getColor(R.color.transparent));
                holder.container.setBackground(holder.container.getContext().getResources().getDrawable(R.drawable.common_bg_transparent));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // descMargins is null when the text view was missing, or had no margin params, at
            // creation; the margins are then left as they are.
            if (holder.descMargins != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.desc.getLayoutParams();
                params.setMargins(holder.descMargins[0], holder.descMargins[1], holder.descMargins[2], holder.descMargins[3]);
                holder.desc.setLayoutParams(params);
            }
            // Each bind sets a fresh copy rather than the stored drawable, so the recorded
            // original is never attached to, or changed through, a live view.
            holder.itemView.setBackground(copyOf(holder.itemBackground));
            if (holder.container != null) {
                holder.container.setBackground(copyOf(holder.containerBackground));
            }
        }
    }

    /**
     * Builds a new Drawable from the constant state so views do not share one drawable's mutable
     * state; null, or a drawable without constant state, is returned unchanged.
     */
    private static Drawable copyOf(Drawable drawable) {
        if (drawable == null || drawable.getConstantState() == null) {
            return drawable;
        }
        return drawable.getConstantState().newDrawable();
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.common_empty_binder, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * Captures its views and their inflated look once, before any bind alters them, so later binds
     * have a baseline to restore.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView desc;
        View container;
        int[] descMargins;
        Drawable itemBackground;
        Drawable containerBackground;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_icon);
            desc = view.findViewById(R.id.tv_desc);
            container = view.findViewById(R.id.rel_intimacy_empty);
            if (desc != null && desc.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) desc.getLayoutParams();
                // Stored in left, top, right, bottom order, matching the setMargins call in
                // onBindViewHolder.
                descMargins = new int[]{params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin};
            }
            itemBackground = copyOf(view.getBackground());
            containerBackground = container != null ? copyOf(container.getBackground()) : null;
        }
    }

    /**
     * Data for one placeholder row: a text and an optional icon resource, where 0 selects the
     * default icon.
     */
    public static class EmptyItem {

        private String text;

        private int iconRes;

        public String getText() {
            return text;
        }

        public EmptyItem(String text) {
            this.text = text;
        }

        public int getIconRes() {
            return iconRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public EmptyItem(int iconRes, String text) {
            this.text = text;
            this.iconRes = iconRes;
        }
    }
}
