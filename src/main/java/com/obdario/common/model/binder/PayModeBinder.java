/*
 * Renders each pay-mode string in a RecyclerView list as a row with a title, a check icon and a
 * background, and keeps one row marked as selected. The selection is stored as a row position in
 * PreferenceUtils under paymode_position. A click on a row's container writes that row's position
 * and refreshes the adapter, and each rebind reads the position back to decide which row is drawn
 * as selected. The selected row also reports its pay-mode string to the registered listener
 * whenever it is bound.
 */
package com.obdario.common.model.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.obdario.R;

import com.obdario.control.init.PreferenceUtils;

import me.drakeet.multitype.ItemViewBinder;

public class PayModeBinder extends ItemViewBinder<String, PayModeBinder.ViewHolder> {

    public class  ViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout container;
        TextView titleText;
        ImageView checkIcon;

        ViewHolder(View itemView) {
            super(itemView);
            container =  itemView.findViewById(2131302363);
            titleText = itemView.findViewById(2131304986);
            checkIcon = itemView.findViewById(R.id.check_icon);
        }
    }

    private Context context;
    private OnPayModeSelectListener listener;


    /**
     * The container's tag holds the Integer position set in onBindViewHolder. Refreshing the whole
     * adapter makes every row re-read the saved position, so the previously selected row is
     * redrawn as unselected.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == 2131302363) {
                PreferenceUtils.put("paymode_position",(int)view.getTag());
                getAdapter().notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String s) {
        int position = holder.getLayoutPosition();
        context = holder.itemView.getContext();
        bindSelection(holder, position, s);

        // Only wxpay and alipay set a title; any other string leaves the text the row already
        // shows.
        if ("wxpay".equals(s)) {
            holder.titleText.setText("微信支付");
        } else if ("alipay".equals(s)) {
            holder.titleText.setText("支付宝支付");
        }
        holder.container.setTag(position);
        holder.container.setOnClickListener(clickListener);


    }

    // 未保存过选择时默认选中第一项
    private void bindSelection(@NonNull ViewHolder holder, int position, String s) {
        // The saved value is a position, not a pay mode, so a list whose order changes keeps the
        // same index selected. For example, with 1 saved, the row at position 1 is selected
        // whatever mode it holds.
        int selection = PreferenceUtils.getInt("paymode_position", -1);
        if (selection == -1) {
            if (position == 0) {
                showSelected(holder, s);
            } else {
                showUnselected(holder);
            }
        } else {
            if (position == selection) {
                showSelected(holder, s);
            } else {
                showUnselected(holder);
            }
        }
    }

    private void showSelected(@NonNull ViewHolder holder, String s) {
        holder.checkIcon.setVisibility(View.VISIBLE);
        holder.container.setBackgroundResource(2131236639);
        // This runs on every bind of the selected row, not only after a click, so the listener can
        // receive the same mode several times.
        if (listener!=null && !TextUtils.isEmpty(s)) {
            listener.onPayModeSelected(s);
        }
    }

    private void showUnselected(@NonNull ViewHolder holder) {
        holder.checkIcon.setVisibility(View.GONE);
        holder.container.setBackgroundResource(2131236640);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(2131494322, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void setListener(OnPayModeSelectListener listener) {
        this.listener = listener;
    }
    public interface OnPayModeSelectListener {
        void onPayModeSelected(String payMode);
    }
}
