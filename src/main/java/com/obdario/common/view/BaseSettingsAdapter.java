package com.obdario.common.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are one layout: for each row, bindView is called once per view id
 * given (the views are found once and kept with the row), with the row's position and item.
 */
public abstract class BaseSettingsAdapter<T> extends BaseAdapter {

    protected final Context context;
    private final int layoutRes;
    private final int[] viewIds;
    private List<T> data = new ArrayList<>();

    public BaseSettingsAdapter(Context context, int layoutRes, int[] viewIds) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.viewIds = viewIds == null ? new int[0] : viewIds;
    }

    protected abstract void bindView(int position, View view, T item);

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public void appendData(List<T> more) {
        if (more != null) {
            data.addAll(more);
        }
    }

    public void addData(List<T> more) {
        appendData(more);
    }

    public List<T> getItems() {
        return getData();
    }

    public void setItems(List<T> items) {
        setData(items);
    }

    /** Shows the text; an empty or null text hides the view. */
    protected void setTextValue(TextView view, String text) {
        if (text == null || text.length() == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    protected void bindText(TextView view, String text) {
        setTextValue(view, text);
    }

    protected void setText(TextView view, String text) {
        setTextValue(view, text);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        SparseArray<View> views;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            views = new SparseArray<>();
            for (int id : viewIds) {
                views.put(id, convertView.findViewById(id));
            }
            convertView.setTag(views);
        } else {
            views = (SparseArray<View>) convertView.getTag();
        }
        T item = getItem(position);
        for (int id : viewIds) {
            View view = views.get(id);
            if (view != null) {
                bindView(position, view, item);
            }
        }
        return convertView;
    }
}
