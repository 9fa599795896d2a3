/*
 * Shows one ChargeListBean as a nested vertical list of ChargeBean rows. Each bind builds a fresh
 * MultiTypeAdapter and registers two row binders for ChargeBean. A linker then picks a binder for
 * each row. Beans that have a non-empty value list get the selectable row, and all others get the
 * on/off switch row. Row clicks go on to this binder's own item-click listener, and switch changes
 * go to the check listener set through setCheckListener.
 */
package com.obdario.more.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;
import com.obdario.more.entity.ChargeBean;
import com.obdario.more.entity.ChargeListBean;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ChargeListBinder extends BaseItemBinder<ChargeListBean, ChargeListBinder.ViewHolder> {

    /**
     * Read each time a switch changes, not captured when binding. A listener set after binding
     * still receives later toggles.
     */
    private ChargeSettingCheckBinder.ChargeCheckListener checkListener;

    public void setCheckListener(ChargeSettingCheckBinder.ChargeCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.more_item_charge_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ChargeListBean item) {
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();
        Items items = new Items();
        items.addAll(item.getData());
        multiTypeAdapter.setItems(items);
        ChargeSettingSelectBinder selectBinder = new ChargeSettingSelectBinder();
        // Forwards a clicked select row with the view and its ChargeBean, so one click listener on
        // this binder serves every nested row.
        selectBinder.setOnItemClickListener((itemView, chargeBean) -> {
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(itemView, chargeBean);
            }
        });
        ChargeSettingCheckBinder checkBinder = new ChargeSettingCheckBinder();
        checkBinder.setListener((isChecked, chargeBean) -> {
            if (checkListener != null) {
                checkListener.onCheckChanged(isChecked, chargeBean);
            }
        });
        // 有可选值列表的项用选择样式，否则用开关样式
        multiTypeAdapter.register(ChargeBean.class).to(selectBinder, checkBinder).withLinker((position, chargeBean) -> {
            if (ListUtils.isNotEmpty(chargeBean.getValue_list())) {
                return 0;
            }
            return 1;
        });
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(holder.recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
        holder.recyclerView.setAdapter(multiTypeAdapter);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        ViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }
}
