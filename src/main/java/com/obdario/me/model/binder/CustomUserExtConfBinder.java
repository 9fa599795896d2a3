/*
 * Binds a clickable row that opens the custom-label editor for one CustomUserExtConf. Each bind
 * stores the item as the row's tag, sets this binder as the click listener and records the row's
 * context in a field; onClick reads both back. A click is refused with a toast when the app-wide
 * show switch is "1" or when the item's selections already reach its maximum. Otherwise, from a
 * LabelActivity host, it starts CustomLabelActivity for a result.
 */
package com.obdario.me.model.binder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.CustomUserExtConf;
import com.obdario.me.view.activity.CustomLabelActivity;
import com.obdario.me.view.activity.LabelActivity;
import com.obdario.R;

import me.drakeet.multitype.ItemViewBinder;

public class CustomUserExtConfBinder extends ItemViewBinder<CustomUserExtConf, CustomUserExtConfBinder.ViewHolder> implements View.OnClickListener {
    /**
     * Context of the most recently bound row, shared by all rows and used by onClick to check the
     * host and start the activity.
     */
    private Context context;
    /**
     * Only stored by setType and returned by getType; binding and clicking don't read it.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CustomUserExtConf item) {
        context = holder.itemView.getContext();
        holder.rel_custom_user_ext_conf.setOnClickListener(this);
        // The tag carries the item to onClick, since one listener instance serves every row.
        holder.rel_custom_user_ext_conf.setTag(item);
        ViewHelper.getInstance().setupClickableView(holder.rel_custom_user_ext_conf);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(2131494200, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onClick(View view) {
        // This id is the same one the ViewHolder uses to find the row, so only clicks on the row
        // itself get through.
        if (view.getId() == 2131302264) {
            if ("1".equals(ApplicationBase.i().getShow_switch())) {
                ToastUtils.showToast("系统维护中，暂停使用该功能");
                return;
            }
            CustomUserExtConf customUserExtConf = (CustomUserExtConf) view.getTag();
            if (customUserExtConf != null) {
                // Outside a LabelActivity host the click does nothing.
                if (context != null && context instanceof LabelActivity) {
                    // Example: with a maximum of 5 and 5 items already selected, the toast shows 5
                    // and no editor opens.
                    if (customUserExtConf.getItemDatas().size() >= customUserExtConf.getMax_select_count()) {
                        ToastUtils.showToast("标签最多选择" + customUserExtConf.getMax_select_count() + "项");
                        return;
                    }
                    // The custom label's type is the request code, so the result comes back to
                    // LabelActivity under that code.
                    Intent intent = new Intent(context, CustomLabelActivity.class);
                    intent.putExtra("customLabel", customUserExtConf.getCustomLabel());
                    ((LabelActivity)context).startActivityForResult(intent, customUserExtConf.getCustomLabel().getType());
                }
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_custom_user_ext_conf;
        ImageView iv_next;
        ViewHolder(View itemView) {
            super(itemView);
            rel_custom_user_ext_conf = itemView.findViewById(2131302264);
            iv_next = itemView.findViewById(R.id.iv_next);
        }
    }
}
