/*
 * Binds CpRankBean setting entries as rows with a name, an optional tip line and a checkbox whose
 * state comes from the bean's value. Check-change and touch listeners are set on the binder and
 * given to each ViewHolder when it is created. They must therefore be set before the list creates
 * its rows: holders created earlier keep whatever was set at that time, or nothing. The bean is
 * stored as the checkbox tag so that one shared listener can tell which entry changed.
 */
package com.obdario.cp.adapter.binder;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;
import com.obdario.cp.bean.CpRankBean;

public class CpSettingRankBinder extends BaseItemBinder<CpRankBean.DataBean.SetListBean, CpSettingRankBinder.ViewHolder> {

    /**
     * Given to each holder created after it is set. Existing holders are not updated.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener;

    View.OnTouchListener touchListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        CheckBox checkBox;
        TextView tipsView;
        ImageView iconView;

        @SuppressLint("ClickableViewAccessibility")
        ViewHolder(View view, CompoundButton.OnCheckedChangeListener checkedChangeListener, View.OnTouchListener touchListener) {
            super(view);
            nameView = view.findViewById(R.id.tv_name);
            checkBox = view.findViewById(R.id.cb_check);
            tipsView = view.findViewById(R.id.tv_tips);
            iconView = view.findViewById(R.id.arrow_icon);

            // A null listener is skipped, and the checkbox is left without one.
            if (checkedChangeListener != null) {
                checkBox.setOnCheckedChangeListener(checkedChangeListener);
            }
            if (touchListener != null) {
                checkBox.setOnTouchListener(touchListener);
            }
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final CpRankBean.DataBean.SetListBean bean) {
        holder.nameView.setText(StringUtils2.nullToEmpty(bean.getName()));
        holder.tipsView.setText(StringUtils2.nullToEmpty(bean.getSub_name()));
        // The tag is set before setChecked. If setChecked below fires the shared check-change
        // listener, that listener then finds this bean and not the one from the holder's earlier
        // use.
        holder.checkBox.setTag(bean);
        // Only the exact string "1" checks the box. A null value, "0" or anything else clears it.
        holder.checkBox.setChecked("1".equals(bean.getVal()));
        // The tip line is shown only when the sub name is non-empty. Otherwise it is removed from
        // the layout.
        if (StringUtils2.isNotEmpty(bean.getSub_name())) {
            holder.tipsView.setVisibility(View.VISIBLE);
        } else {
            holder.tipsView.setVisibility(View.GONE);
        }
        ViewHelper.getInstance().applyCheckBoxStyle(holder.checkBox);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(2131494198, parent, false);
        return new ViewHolder(rootView, checkedChangeListener, touchListener);
    }

    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }
}
