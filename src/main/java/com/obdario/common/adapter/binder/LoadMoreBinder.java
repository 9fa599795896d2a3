/*
 * Binds the footer row of a paged list, choosing its text, visibility and clickability from the
 * LoadMoreData status. Only status 1 attaches the listener given to setOnLoadMoreListener, so taps
 * can request more only in that state. Statuses 2 and 3 clear the listener, and any other value
 * leaves the row as it was last bound.
 */
package com.obdario.common.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.entity.LoadMoreData;

import me.drakeet.multitype.ItemViewBinder;

public class LoadMoreBinder extends ItemViewBinder<LoadMoreData, LoadMoreBinder.ViewHolder> {

    /**
     * 加载更多监听
     */
    private View.OnClickListener clickListener;


    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull LoadMoreData data) {
        RelativeLayout layMore = viewHolder.layout;
        TextView vInfo = viewHolder.textView;
        // Each case sets the listener, visibility and text together. Holders are recycled, so a
        // listener or visibility from an earlier status would otherwise remain.
        switch (data.status) {
            case 2:
                layMore.setOnClickListener(null);
                layMore.setVisibility(View.VISIBLE);
                vInfo.setText(vInfo.getResources().getString(2131886981));
                break;
            case 1:
                layMore.setOnClickListener(clickListener);
                layMore.setVisibility(View.VISIBLE);
                vInfo.setText(vInfo.getResources().getString(2131886982));
                break;
            case 3:
                layMore.setOnClickListener(null);
                // Status 3 hides the row entirely but still updates its text.
                layMore.setVisibility(View.GONE);
                vInfo.setText(vInfo.getResources().getString(2131886980));
                break;
            // Unknown status values change nothing, leaving the state from the holder's previous
            // bind.
            default:
        }
    }


    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        View itemView = layoutInflater.inflate(2131494718, parent, false);
        return new ViewHolder(itemView);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        RelativeLayout layout;

        ViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tvLoadingInfo);
            layout = view.findViewById(R.id.layLoadingMore);
        }

    }


    public void setOnLoadMoreListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

}
