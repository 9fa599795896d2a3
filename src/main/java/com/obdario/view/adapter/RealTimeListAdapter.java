/*
 * List adapter in which each row shows a date and a nested RecyclerView of that row's entries.
 * Every getView builds a new MultiTypeAdapter and registers RealTimeListListBean to two binders. A
 * linker picks the binder for each entry by its show_type. showType goes to both binders as their
 * max-lines setting, so a call to setShowType takes effect on rows bound after it.
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.view.adapter.binder.RealTimeInfoSubTitleBinder;
import com.obdario.view.adapter.binder.RealTimeInfoTitleBinder;
import com.obdario.view.model.bean.RealTimeListBean;
import com.obdario.view.model.bean.RealTimeListListBean;

import java.util.ArrayList;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

public class RealTimeListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<RealTimeListBean> dataList;
    private LayoutInflater inflater;
    /**
     * The default is "2". It is passed to both binders' setMaxLinesSetting on every bind.
     */
    private String showType="2";

    public RealTimeListAdapter(Context context, ArrayList<RealTimeListBean> dataList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    /**
     * Existing rows are not refreshed here. The new value is used the next time getView runs.
     */
    public void setShowType(String showType) {
        this.showType = showType;
    }

    @Override
    public int getCount() {
        // dataList must not be null here, unlike in getItem.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty list or a position past the end gives null.
        if (dataList != null && dataList.size()>0 && position<dataList.size()) {
            return dataList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RealTimeViewHolder realTimeViewHolder;

        View rowView = convertView;
        if (rowView == null) {
            realTimeViewHolder = new RealTimeViewHolder();
            rowView = inflater.inflate(R.layout.layout_real_time_item, parent, false);
            realTimeViewHolder.recyclerView = rowView.findViewById(R.id.recyclerView);
            realTimeViewHolder.dateView = rowView.findViewById(R.id.tv_date);
            rowView.setTag(realTimeViewHolder);
        } else {
            realTimeViewHolder = (RealTimeViewHolder) rowView.getTag();
        }
        RealTimeListBean realTimeListBean = (RealTimeListBean) getItem(position);
        // The item list, binders and adapter are built new on each bind, so nothing from a reused
        // row's earlier adapter carries over.
        Items items = new Items();
        RealTimeInfoTitleBinder realTimeInfoTitleBinder = new RealTimeInfoTitleBinder();
        RealTimeInfoSubTitleBinder realTimeInfoSubTitleBinder = new RealTimeInfoSubTitleBinder();
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();
        realTimeInfoSubTitleBinder.setMaxLinesSetting(showType);
        realTimeInfoTitleBinder.setMaxLinesSetting(showType);
        // One class maps to two binders. The linker's return value indexes the to(...) order: 0 is
        // the title binder and 1 is the subtitle binder.
        multiTypeAdapter
                .register(RealTimeListListBean.class)
                .to(realTimeInfoTitleBinder,realTimeInfoSubTitleBinder)
                .withLinker(new Linker<RealTimeListListBean>() {
                    @Override
                    public int index(int i, @NonNull RealTimeListListBean realTimeListListBean) {
                        // Only show_type "1" uses the title binder. Any other value, null
                        // included, uses the subtitle binder.
                        if ("1".equals(realTimeListListBean.getShow_type())) {
                            return 0;
                        } else {
                            return 1;
                        }
                    }
                });
        // The row's entries are copied into Items. getList() must not return null.
        items.addAll(realTimeListBean.getList());
        multiTypeAdapter.setItems(items);
        realTimeViewHolder.recyclerView.setAdapter(multiTypeAdapter);
        // Nested scrolling is turned off so the inner list does not scroll on its own inside the
        // outer list.
        realTimeViewHolder.recyclerView.setNestedScrollingEnabled(false);

        realTimeViewHolder.dateView.setText(realTimeListBean.getDate());

        return rowView;
    }

    private class RealTimeViewHolder {
        private RecyclerView recyclerView;
        private TextView dateView;
    }
}
