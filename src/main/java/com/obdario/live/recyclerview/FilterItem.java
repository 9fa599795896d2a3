/*
 * Row for one filter in a list. On bind it shows the filter's name and an image picked by
 * position. The name is coloured by whether the listener reports this filter's type as the
 * selected one. Taps on the image are passed to the listener with the row's filter type. The
 * listener is both read for the selected type and called on click, so selection state lives
 * outside the row.
 */
package com.obdario.live.recyclerview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.R;
import com.obdario.live.entity.ItemData;

public class FilterItem extends AdapterItem<ItemData> implements View.OnClickListener {

    private Activity activity;
    private FilterSelectListener listener;

    public FilterItem(Activity activity,ItemData data,FilterSelectListener listener) {
        setData(data);
        this.activity = activity;
        this.listener = listener;
    }

    private void InitView(View view) {
        TextView tv_name = view.findViewById(R.id.tv_name);
        ImageView iv_image = view.findViewById(R.id.iv_image);
        ItemData data = getData();

        // Only positions 0, 1 and 2 set an image; any other position leaves whatever image the
        // recycled view already showed.
        if (data.position == 0) {
            iv_image.setImageResource(2131232441);
        } else if (data.position == 1) {
            iv_image.setImageResource(2131232442);
        } else if (data.position == 2) {
            iv_image.setImageResource(2131232443);
        }


        tv_name.setText(data.filterName);
        // A row counts as selected when its filterType equals the listener's selected type; with
        // no listener, every row takes the unselected colour.
        if (listener != null && data.filterType.equals(listener.getSelectedType())) {
            tv_name.setTextColor(activity.getResources().getColor(com.kwad.sdk.R.color.white));
        } else {
            tv_name.setTextColor(activity.getResources().getColor(2131100662));
        }
        // The click listener is set again on each bind, so a recycled view reports the data of the
        // row it was last bound to.
        iv_image.setOnClickListener(clickListener);
    }

    @Override
    public int getViewType() {
        return ItemViewType.FILTER;
    }

    @Override
    public void bindViewHolder(MyViewHolder holder) {
        InitView(holder.itemView);
    }

    @Override
    public MyViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(2131494778, null);
        return new MyViewHolder(view);
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){

            default:

                break;
        }
    }


    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.iv_image:
                    if (listener == null) {
                        return;
                    }
                    listener.onItemClick(getData().filterType);;

                break;

            }
        }
    };
}
