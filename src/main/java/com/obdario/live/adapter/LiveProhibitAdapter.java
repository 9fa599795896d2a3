/*
 * Binds each prohibition entry into one of two text views in the row, so only one of them shows
 * the remark.
 */
package com.obdario.live.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kwad.sdk.R;
import com.obdario.live.entity.LiveProhibitEntity;

import java.util.List;

public class LiveProhibitAdapter extends BaseQuickAdapter<LiveProhibitEntity, BaseViewHolder> {
    public LiveProhibitAdapter(int layoutResId, @Nullable List<LiveProhibitEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, LiveProhibitEntity item) {
        TextView text = holder.getView(R.id.text);
        TextView content = holder.getView(R.id.content);
        // Type 1 puts the remark into the content view; every other type, including unknown ones,
        // uses the text view. Both visibilities are set on each bind because rows are recycled.
        if (1 == item.getType()) {
            content.setText(item.getRemark());
            content.setVisibility(View.VISIBLE);
            text.setVisibility(View.GONE);
        }else{
            text.setText(item.getRemark());
            content.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
        }
    }
}
