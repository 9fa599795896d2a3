/*
 * Binds the choice buttons for how many people a batch greeting goes to; each button shows its
 * count followed by "人". Selection is stored in each bean's "1"/"0" selected string. Binding
 * records the bean marked "1" in selectedBean, and a click flips flags and rebinds the whole list
 * so styles and selectedBean follow. After a new choice, the stored gold-coin balance is compared
 * with the chosen count, and a warning appears when the balance covers fewer people.
 */
package com.obdario.nearby.model.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.R;
import com.obdario.accost.AccostManager;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.util.ToastUtil;
import com.obdario.nearby.asynctask.BatchAccostAsyncTaskNew;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 搭讪数量选择按钮项
 */
public class AccostNumBinder extends ItemViewBinder<BatchAccostAsyncTaskNew.BatchAccostBean.AccostNumBean, AccostNumBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Assigned only during binding, so it holds the last bound item whose flag is "1"; the click
     * handler reads it to clear the previous choice.
     */
    public BatchAccostAsyncTaskNew.BatchAccostBean.AccostNumBean selectedBean;

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        ViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv_num);
            // Every holder shares this binder as its listener, so the clicked bean is recovered
            // from the view tag set in onBindViewHolder.
            textView.setOnClickListener(AccostNumBinder.this);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131494051, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BatchAccostAsyncTaskNew.BatchAccostBean.AccostNumBean item) {
        Context context = holder.itemView.getContext();
        holder.textView.setText(item.getNum() + "人");
        // Selected items get the highlighted background and white text and become selectedBean;
        // all other items get the plain style, set explicitly because recycled views keep their
        // old look.
        if ("1".equals(item.getSelected())) {
            holder.textView.setBackgroundResource(2131236265);
            holder.textView.setTextColor(context.getResources().getColor(R.color.white));
            selectedBean = item;
        } else {
            holder.textView.setBackgroundResource(2131236264);
            holder.textView.setTextColor(context.getResources().getColor(2131100117));
        }
        holder.textView.setTag(item);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.tv_num) {
            BatchAccostAsyncTaskNew.BatchAccostBean.AccostNumBean bean = (BatchAccostAsyncTaskNew.BatchAccostBean.AccostNumBean) v.getTag();
            // Tapping the item that is already selected does nothing, so a choice cannot be
            // cleared by tapping it again.
            if (bean == selectedBean) {
                return;
            }
            if (selectedBean != null && "1".equals(selectedBean.getSelected())) {
                selectedBean.setSelected("0");
            }
            if ("1".equals(bean.getSelected())) {
                bean.setSelected("0");
            } else {
                bean.setSelected("1");
            }
            // Rebinding every item applies the new styles and reassigns selectedBean to the newly
            // selected bean.
            getAdapter().notifyDataSetChanged();

            // A missing or non-numeric balance parses as 0.
            int gold = StringUtil2.parseIntOrZero(PreferenceUtils.getString("goldcoin", "0"));

            // Example: a balance of 5 with a 10-person option shows the warning naming 5. A
            // balance of 0, or a balance of 10 or more, shows nothing. The wording depends on
            // AccostManager's greeting-button style.
            if (gold < StringUtil2.parseIntOrZero(bean.getNum())) {
                if (gold > 0) {
                    if(AccostManager.getInstance().isAccostButtonStyle()){
                        ToastUtil.showToast("金币余额不足，继续打招呼仅可给"+gold+"人打招呼");
                    }else {
                        ToastUtil.showToast("金币余额不足，继续搭讪仅可搭讪"+gold+"人");
                    }
                }
            }
        }
    }
}
