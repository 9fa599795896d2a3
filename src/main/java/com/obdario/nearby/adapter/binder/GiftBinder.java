/*
 * Renders one gift per row in a RecyclerView list and reports taps on that row. onCreateViewHolder
 * inflates the row layout, and the ViewHolder looks up its four views once. onBindViewHolder then
 * fills those views from a MyGift and stores the item as the root container's tag. onClick reads
 * that tag back, so the listener receives whichever item was bound to the tapped row most
 * recently, even after the row has been recycled.
 */
package com.obdario.nearby.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.obdario.nearby.entity.MyGift;
import com.obdario.R;

public class GiftBinder extends BaseItemBinder<MyGift, GiftBinder.ViewHolder> implements View.OnClickListener{
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MyGift item) {
        // The binder itself is the click listener for every row, so it keeps no per-row state; the
        // tag set next is what identifies the item.
        holder.container.setOnClickListener(this);
        holder.container.setTag(item);
        RensaVioImageLoader.getInstance().displayDefault(holder.itemView.getContext(),
                StringUtils2.safeString(item.getImage()),
                holder.giftImage);
        holder.giftName.setText(StringUtils2.safeString(item.getName()));
        // Prefixes the count with x; for example, a num of 3 is shown as x3.
        holder.giftNum.setText("x" + StringUtils2.safeString(item.getNum()));
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131493457, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cl_gift_root && onItemClickListener != null){
            MyGift item = (MyGift) v.getTag();
            onItemClickListener.OnItemClick(v,item);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        ConstraintLayout container;
        ImageView giftImage;
        TextView giftName;
        TextView giftNum;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.cl_gift_root);
            giftImage = itemView.findViewById(2131298886);
            giftName = itemView.findViewById(R.id.gift_name);
            giftNum = itemView.findViewById(R.id.gift_num);
        }
    }
}
