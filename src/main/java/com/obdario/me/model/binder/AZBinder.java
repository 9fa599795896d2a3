/*
 * Shows each index-letter string as a list row and records, at bind time, the adapter position
 * where each letter appears, so a caller can read the map to jump to that letter. The map only
 * gains entries for rows that have actually been bound.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.control.tools.AppLogs;

import java.util.HashMap;

import me.drakeet.multitype.ItemViewBinder;

public class AZBinder extends ItemViewBinder<String, AZBinder.ViewHolder> {
    /**
     * Returns the live field itself, so callers see later bindings as they happen; letters whose
     * rows were never bound have no entry.
     */
    public HashMap<String,Integer> getAzMap() {
        return azMap;
    }

    // index letter -> adapter position of that letter's item
    private HashMap<String,Integer> azMap = new HashMap<>();

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String data) {
        holder.itemView.getContext();
        holder.tv_az.setText(data);
        // A letter bound at a second position overwrites the first, so the most recently bound
        // position wins.
        azMap.put(data,getPosition(holder));
        AppLogs.e("Alex","getPosition=="+getPosition(holder));

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View view = inflater.inflate(R.layout.tf_about_me_message_choice_items, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_az;

        ViewHolder(View itemView) {
            super(itemView);
            tv_az = (TextView) itemView.findViewById(R.id.tv_az);
        }
    }
}
