/*
 * Binds a personal-signature row. It shows the bean's value as the signature, or, when the value
 * is blank, a default signature from the app-wide config together with a placeholder status text.
 * The row background is chosen by item index. Each holder wires its row container to this binder,
 * which forwards clicks with the bound bean to the base class's onItemClickListener.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.kwad.sdk.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.BaseInfoBean;

public class BaseInfoPersonalSignBinder extends BaseItemBinder<BaseInfoBean, BaseInfoPersonalSignBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull BaseInfoPersonalSignBinder.ViewHolder holder, @NonNull BaseInfoBean item) {
        // Reset on every bind so that onClick reads the bean now shown, not the one from the
        // holder's first bind.
        holder.rel_baseinfo_personal_sign.setTag(item);
        // A non-blank value clears tv_value. For a blank value, nullToEmpty keeps a missing config
        // default from reaching setText as null.
        if (!StringUtil2.isBlank(item.getValue())) {
            holder.tv_value.setText("");
            holder.tv_persosnal_sign.setText(StringUtil2.nullToEmpty(item.getValue()));
        } else {
            holder.tv_persosnal_sign.setText(StringUtil2.nullToEmpty(ApplicationBase.getAfterBean().getSigntext_default()));
            holder.tv_value.setText("待完善");
        }

        // Indexes other than 0, 1 and 2 keep whatever background the recycled holder last had.
        if (item.getItemIndex() == 0) {
            holder.rel_baseinfo_personal_sign.setBackgroundResource(R.color.white);
        } else if (1 == item.getItemIndex()) {
            holder.rel_baseinfo_personal_sign.setBackgroundResource(2131231095);
        } else if (2 == item.getItemIndex()) {
            holder.rel_baseinfo_personal_sign.setBackgroundResource(2131231092);
        }
        ViewHelper.getInstance().processView(holder.itemView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The same id the holder uses to find its row container; a click whose tag is null is
            // ignored.
            case 2131302242:
                BaseInfoBean data = (BaseInfoBean) v.getTag();
                if (onItemClickListener != null && data != null) {
                    onItemClickListener.OnItemClick(v, data);
                }
                break;
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131494094, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rel_baseinfo_personal_sign;
        TextView tv_persosnal_sign, tv_value;
        ImageView iv_next;

        ViewHolder(View itemView) {
            super(itemView);
            rel_baseinfo_personal_sign = itemView.findViewById(2131302242);
            tv_persosnal_sign = itemView.findViewById(2131304993);
            tv_value = itemView.findViewById(R.id.tv_value_2);
            iv_next = itemView.findViewById(R.id.iv_next);
            // The listener is attached once per holder at creation rather than on every bind.
            rel_baseinfo_personal_sign.setOnClickListener(BaseInfoPersonalSignBinder.this);
        }
    }
}
