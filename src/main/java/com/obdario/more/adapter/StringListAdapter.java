/*
 * Shows a list of strings with one text label per row, recycling rows through a holder kept in
 * each view's tag. A null list yields zero rows.
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;

public class StringListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<String> items;
    private Context context;
    /**
     * Reassigned on every getView call, so it only ever refers to the row currently being bound.
     */
    private StringViewHolder holder;

    public StringListAdapter(Context context, List<String> items) {
        this.context = context;
        // Kept by reference, so the caller's later changes appear after the view is refreshed; the
        // cast requires the passed list to be an ArrayList or null.
        this.items = (ArrayList<String>) items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        int size = 0;
        if (items != null) {
            size = items.size();
        }

        return size;
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when there is no list.
        Object object = null;
        if (items != null) {
            object = items.get(position);
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.string_list_item, null);
            holder = new StringViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.string_item);
            convertView.setTag(holder);
        } else {
            holder = (StringViewHolder) convertView.getTag();
        }

        String str = (String) getItem(position);
        // A blank or null item clears the label's text.
        if (holder.label != null) {
            holder.label.setText(StringUtil2.isBlank(str) ? "" : str);
        }
        return convertView;
    }

    private static class StringViewHolder {
        private TextView label;
    }
}
