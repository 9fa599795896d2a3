package com.obdario.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.obdario.more.entity.CallChargeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The call charge choices, one row each with its name; the row whose selected value is "2" is
 * the checked one.
 */
public class ChargeSetAdapter extends BaseAdapter {
    private final Context context;
    private List<CallChargeSet> data = new ArrayList<>();

    public ChargeSetAdapter(Context context, List<CallChargeSet> data) {
        this.context = context;
        setData(data);
    }

    public void setData(List<CallChargeSet> data) {
        this.data = data == null ? new ArrayList<CallChargeSet>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CallChargeSet getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        CallChargeSet item = getItem(position);
        row.setText(item.getName());
        row.setChecked("2".equals(item.getSelected()));
        return row;
    }
}
