/*
 * Binds each warning entry's text into one of two views of the row, chosen by the entry type, and
 * hides the other.
 */
package com.obdario.live.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kwad.sdk.R;
import com.obdario.live.entity.LiveWarnEntity;

import java.util.List;

public class LiveWaraingAdapter extends BaseQuickAdapter<LiveWarnEntity, BaseViewHolder> {

    public LiveWaraingAdapter(int layoutResId, @Nullable List<LiveWarnEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, LiveWarnEntity item) {
        TextView text = holder.getView(R.id.text);
        TextView content = holder.getView(R.id.content);
        // Type 1 goes to the content view and any other type to the text view. Setting both
        // visibilities every time keeps a recycled row from showing the previous entry's view.
        if (1 == item.getType()) {
            content.setText(item.getText());
            content.setVisibility(View.VISIBLE);
            text.setVisibility(View.GONE);
        }else{
            text.setText(item.getText());
            content.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
        }
    }
}
