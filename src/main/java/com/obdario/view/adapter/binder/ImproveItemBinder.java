/*
 * Binds SelectItem entries as tappable rows. Each row shows the item's value, or when that is
 * empty shows the item's default description as a hint. Each bind sets a new click listener on the
 * row's click area. That listener reads the binder's listener field only when tapped, so a
 * listener installed after binding still receives clicks, and taps do nothing while none is set.
 */
package com.obdario.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.obdario.me.model.bean.SelectItem;
import com.obdario.R;

import me.drakeet.multitype.ItemViewBinder;

public class ImproveItemBinder extends ItemViewBinder<SelectItem, ImproveItemBinder.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View clickArea;
        TextView valueText;

        ViewHolder(View itemview) {
            super(itemview);
            // The click area is looked up by raw id and the text by R.id.description_text; both
            // must be in the inflated layout.
            this.clickArea = itemview.findViewById(2131302987);
            this.valueText = itemview.findViewById(R.id.description_text);
        }
    }


    @Override
    protected @NonNull ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(2131494038, parent, false);
        ViewHolder holder = new ViewHolder(root);
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SelectItem bean) {
        // Marking the holder non-recyclable keeps a row from being handed to a different item, so
        // its text or hint is never carried over.
        holder.setIsRecyclable(false);
        // An empty or null value takes the hint branch, and nullToEmpty turns a null description
        // into an empty hint. Any non-empty value is shown as text instead.
        if (StringUtils2.isEmpty(bean.getValue())) {
            holder.valueText.setHint(StringUtils2.nullToEmpty(bean.getDefault_desc()));
        } else {
            holder.valueText.setText(StringUtils2.nullToEmpty(bean.getValue()));
        }
        //设置item点击事件
        holder.clickArea.setOnClickListener(view -> {
            // The field is copied to a local so that the null check and the call use the same
            // reference, even if the listener is replaced in between.
            BaseItemBinder.ItemClickListener listener = itemClickListener;
            if (listener != null) {
                listener.OnItemClick(view, bean);
            }
        });
    }

    private BaseItemBinder.ItemClickListener itemClickListener;
    /**
     * 设置item的监听事件的接口
     */
    public void setItemClickListener(BaseItemBinder.ItemClickListener itemClickListener) {
        // Can be called at any time, because bound rows read this field only when clicked.
        this.itemClickListener = itemClickListener;
    }

}
