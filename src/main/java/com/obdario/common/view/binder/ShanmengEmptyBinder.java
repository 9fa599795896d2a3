package com.obdario.common.view.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.obdario.R;

/**
 * 闪萌无结果: the full-width placeholder row ShanmengView adds when a search page leaves no image
 * after the two header rows.
 */
public class ShanmengEmptyBinder extends BaseItemBinder<ShanmengEmptyBinder.EmptyBean2, ShanmengEmptyBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_shanmeng_empty, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull EmptyBean2 item) {
        // The row is static: its text and image come from the layout.
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The placeholder item; it carries no data.
     */
    public static class EmptyBean2 {
    }
}
