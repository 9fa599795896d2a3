/*
 * Lists candidate places for a location picker. Each row shows a name, an address (prefixed with
 * the distance from a reference point when one is set) and a check mark for the selected row. Each
 * row's view carries its adapter position as a tag. A click reads that tag back, stores it as the
 * selection, redraws every row and reports the position to the listener. setLocation, setShowCheck
 * and setSelectedPosition change state without redrawing, so they take effect on the next bind.
 */
package com.obdario.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.obdario.R;
import com.obdario.common.entity.PositionEntity;

import java.util.List;

/**
 * Desc  这个位置的适配器
 */
public class SelectPositionAdapter extends RecyclerView.Adapter<SelectPositionAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<PositionEntity> positions;
    /**
     * -1 means nothing is selected, so no row matches and no check mark shows.
     */
    private int selectedPosition = -1;
    private boolean showCheck;
    /**
     * Both default to 0. onBindViewHolder shows distances only when both values are positive.
     */
    private double latitude, longitude;
    private OnPositionSelectedListener listener;

    public SelectPositionAdapter(Context context, List<PositionEntity> testData) {
        this.context = context;
        // The list is kept by reference and may be null, in which case getItemCount reports zero
        // and no row is ever bound.
        this.positions = testData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(2131494356, parent, false);
        return new ViewHolder(view);
    }

    public void setShowCheck(boolean can) {
        this.showCheck = can;
    }


    /**
     * Distances appear only if both values are greater than zero. A reference point with a zero or
     * negative latitude or longitude shows plain addresses.
     */
    public void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void setListener(OnPositionSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The same as setListener, under the name the select-location screen uses.
     */
    public void setOnPositionSelectedListener(OnPositionSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView addressView;
        private ImageView checkView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            addressView = itemView.findViewById(R.id.tv_address);
            checkView = itemView.findViewById(R.id.iv_check);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PositionEntity entity = positions.get(position);
        // The position saved here at bind time is what onClick reads back as the selection.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        holder.titleView.setText(StringUtils2.nullToEmpty(entity.getName()));
        String address = StringUtils2.nullToEmpty(entity.getAddress());
        if (latitude > 0 && longitude > 0) {
            double distance = DistanceUtil.getDistance(new LatLng(latitude, longitude), new LatLng(entity.getLatitude(), entity.getLongitude()));
            String distantStr;
            // The distance is truncated to whole metres before comparing. Example: 87.6 becomes 87
            // and shows "100m内", while 1534.9 shows "1534m".
            if ((int) distance < 100) {
                distantStr = "100m内";
            } else {
                distantStr = ((int) distance) + "m";
            }
            // For an empty address only the distance shows; otherwise the result reads like "1534m
            // | address".
            address = StringUtils2.isNotEmpty(address) ? distantStr + " | " + address : distantStr;
        }
        holder.addressView.setText(address);
        // With showCheck off, the mark is GONE and takes no space. With it on, unselected rows use
        // INVISIBLE, which keeps the space so every row's text stays aligned.
        if (showCheck) {
            if (selectedPosition == position) {
                holder.checkView.setVisibility(View.VISIBLE);
            } else {
                holder.checkView.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return positions == null ? 0 : positions.size();
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            selectedPosition = (int) v.getTag();
            // A full refresh is needed so the previously checked row also rebinds and loses its
            // mark.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onPositionSelected(selectedPosition);
            }
        }
    }


    public interface OnPositionSelectedListener {
        void onPositionSelected(int position);
    }
}
