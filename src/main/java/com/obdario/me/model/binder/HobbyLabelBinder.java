/*
 * Binds one row that holds a nested, flow-laid-out list of label items, each drawn by a
 * UserExtConfBinder. Each ViewHolder owns its own item list and MultiTypeAdapter, and bind refills
 * them from the bean's datas. Clicks on inner label items and on the row's root are both forwarded
 * to the onItemClickListener inherited from BaseItemBinder. That field is read at click time, not
 * captured when the holder is created.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;
import com.obdario.me.view.view.FlowLayoutManager;
import com.obdario.common.view.NestedRecyclerView;
import com.obdario.me.model.bean.UserExtConfBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;

public class HobbyLabelBinder extends BaseItemBinder<HobbyLabelBinder.HobbyLabelBean, HobbyLabelBinder.ViewHolder> implements View.OnClickListener {
    private static final String TAG = "UserExtConfBinder";


    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, HobbyLabelBean item) {
        // With empty or null datas the holder's list isn't touched and keeps whatever it held from
        // its last bind.
        if(ListUtils.isNotEmpty(item.getDatas())){
            // Clearing and refilling keeps the same list object, which the adapter was built on.
            holder.items.clear();
            holder.items.addAll(item.getDatas());
            holder.multiTypeAdapter.notifyDataSetChanged();
        }

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(2131493459, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        // The root view's tag is passed to the listener as the clicked item, or null if no tag is
        // set.
        if(v.getId()==R.id.rel_root){
            UserExtConfBean.UserExtConfData.ConfData.ConfItemData confItemData = (UserExtConfBean.UserExtConfData.ConfData.ConfItemData) v.getTag();
            if(onItemClickListener!=null){
                onItemClickListener.OnItemClick(v,confItemData);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_root;
        NestedRecyclerView recyclerView;

        /**
         * Raw list owned by this holder; the adapter below wraps this exact list, so it must be
         * changed in place, not replaced.
         */
        List items = new ArrayList();
        MultiTypeAdapter multiTypeAdapter;

        ViewHolder(View itemView) {
            super(itemView);
            rel_root = itemView.findViewById(R.id.rel_root);
            // The outer binder instance is the click listener for every row's root.
            rel_root.setOnClickListener(HobbyLabelBinder.this);

            recyclerView = itemView.findViewById(R.id.recyclerView);
            // Each holder needs its own layout manager, since a RecyclerView layout manager can be
            // attached to only one RecyclerView.
            FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
            recyclerView.setLayoutManager(flowLayoutManager);
            multiTypeAdapter = new MultiTypeAdapter(items);

            // A new inner binder per holder, so each nested list has its own click wiring.
            UserExtConfBinder binder = new UserExtConfBinder();
            // Forward clicks from the inner label items to this binder's listener
            binder.setOnItemClickListener(new ItemClickListener<UserExtConfBean.UserExtConfData.ConfData.ConfItemData>() {
                @Override
                public void OnItemClick(View view, UserExtConfBean.UserExtConfData.ConfData.ConfItemData item) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(view, item);
                    }

                }
            });
            // Only ConfItemData is registered, so datas can hold only that class.
            multiTypeAdapter.register(UserExtConfBean.UserExtConfData.ConfData.ConfItemData.class, binder);
            recyclerView.setAdapter(multiTypeAdapter);
        }
    }


    /**
     * Wraps a list of label items so the whole list binds as a single row.
     */
    public static class HobbyLabelBean implements Serializable {
        private List<UserExtConfBean.UserExtConfData.ConfData.ConfItemData> datas;

        public HobbyLabelBean(List<UserExtConfBean.UserExtConfData.ConfData.ConfItemData> datas) {
            this.datas = datas;
        }

        public List<UserExtConfBean.UserExtConfData.ConfData.ConfItemData> getDatas() {
            return datas;
        }

        public void setDatas(List<UserExtConfBean.UserExtConfData.ConfData.ConfItemData> datas) {
            this.datas = datas;
        }
    }

}
