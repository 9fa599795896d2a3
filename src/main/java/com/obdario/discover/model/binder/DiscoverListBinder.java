/*
 * Multitype binder that shows a menu list as a nested vertical RecyclerView. Each bind builds a
 * new MultiTypeAdapter over the list and registers the two child binders given to the constructor.
 * Items typed "ranks" go to the rank binder and all others to the menu binder. Because the caller
 * supplies the child binders, it keeps references it can configure, such as the rank list.
 */
package com.obdario.discover.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.discover.model.bean.DiscoverMenuListBean;

import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class DiscoverListBinder extends ItemViewBinder<DiscoverMenuListBean, DiscoverListBinder.ViewHolder> {

    public DiscoverDataBeanBinder menuBinder;
    public DiscoverRanklistDataBeanBinder rankBinder;

    public DiscoverListBinder(DiscoverDataBeanBinder menuBinder, DiscoverRanklistDataBeanBinder rankBinder) {
        this.menuBinder = menuBinder;
        this.rankBinder = rankBinder;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DiscoverMenuListBean paramB) {
            // A null menu list clears the adapter the holder already had and returns early.
            if (paramB == null || paramB.getMeMenuBeanList() == null) {
                holder.recyclerView.setAdapter(null);
                return;
            }
            // A new layout manager and adapter are created on every bind, so child views from the
            // holder's previous adapter are discarded.
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(holder.recyclerView.getContext(), RecyclerView.VERTICAL, false));
            // A fixed size lets RecyclerView skip re-measuring itself when the adapter's contents
            // change.
            holder.recyclerView.setHasFixedSize(true);
            MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(paramB.getMeMenuBeanList());
            // One bean class maps to two binders, so the linker must return one of the classes
            // passed to to(). A type of "ranks" picks the rank binder; a null type picks the menu
            // binder, because equals is called on the literal.
            multiTypeAdapter.register(DiscoverBean.DiscoverDataBean.class).to(menuBinder, rankBinder).withClassLinker(new ClassLinker<DiscoverBean.DiscoverDataBean>() {
                @NonNull
                @Override
                public Class<? extends ItemViewBinder<DiscoverBean.DiscoverDataBean, ?>> index(int position, @NonNull DiscoverBean.DiscoverDataBean discoverDataBean) {
                    if ("ranks".equals(discoverDataBean.getType())) {
                        return DiscoverRanklistDataBeanBinder.class;
                    }
                    return DiscoverDataBeanBinder.class;
                }
            });
            holder.recyclerView.setAdapter(multiTypeAdapter);
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131494202, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        ViewHolder(@NonNull View view) {
            super(view);
            recyclerView = view.findViewById(2131302154);
        }
    }
}
