/*
 * Binds marriage-condition rows, each showing a title and a value; a tap hands the row's data to a
 * single externally registered listener.
 */
package com.obdario.nearby.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.obdario.nearby.model.MarriageConditionListData;

import me.drakeet.multitype.ItemViewBinder;

import tech.sud.gip.SudGIPWrapper.R;

/**
 * 婚姻状况
 */
public class MarriageConditionBinder extends ItemViewBinder<MarriageConditionListData, MarriageConditionBinder.ViewHolder> implements View.OnClickListener {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView nameView;

        ViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_name);
            titleView = view.findViewById(R.id.tv_title);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131494266, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MarriageConditionListData item) {
        holder.titleView.setText(item.getTitle());
        // An empty name shows the "未设置" placeholder in grey 0xFF999999, and a set name shows in
        // the darker 0xFF333333. Both branches set the color because recycled views keep the
        // previous one.
        if (StringUtils2.isEmpty(item.getName())) {
            holder.nameView.setText("未设置");
            holder.nameView.setTextColor(0xFF999999);
        }else {
            holder.nameView.setText(item.getName());
            holder.nameView.setTextColor(0xFF333333);
        }
        holder.itemView.setTag(item);
        // The item travels on the view tag, so the one shared onClick can tell which row was
        // tapped.
        holder.itemView.setOnClickListener(this);
    }

    public interface OnItemClickListener {

        void OnItemClick(MarriageConditionListData item);
    }
    /**
     * Null until setItemClickListener is called; taps before then are ignored.
     */
    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        // The instanceof check also skips views whose tag is null or of another type.
        if (v.getTag() instanceof MarriageConditionListData) {
            if (itemClickListener != null) {
                itemClickListener.OnItemClick((MarriageConditionListData) v.getTag());
            }
        }
    }
}
