/*
 * Shows one price option for opening or upgrading VIP as a RecyclerView row and reports taps on
 * it. Each bind writes the item into the root layout's tag, and the ViewHolder constructor
 * attaches the shared mOnClick listener to that root. On a tap, mOnClick reads the tag back and
 * passes the item to the listener set through setOnNoblePriceListener. The listener is looked up
 * at click time, so it can be set or replaced at any point.
 */
package com.obdario.me.model.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.me.model.bean.NoblePriceBean;

import me.drakeet.multitype.ItemViewBinder;

import tech.sud.gip.SudGIPWrapper.R;

/**
 * <pre>
 *     @desc   : VIP用户 开通或升级的价格Binder
 * </pre>
 */
public class NoblePriceBinder extends ItemViewBinder<NoblePriceBean, NoblePriceBinder.ViewHolder> {
    private Context mContext;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.layout_noble_vip_price, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NoblePriceBean item) {
        mContext = holder.itemView.getContext();
        holder.cl_price_root.setTag(item);
        holder.tv_title.setText(StringUtils2.nullToEmpty(item.getDesc_money()));
        holder.tv_price.setText(StringUtils2.nullToEmpty(item.getPrice_text()));
        // Both badge views are hidden first, so a recycled row that showed a badge does not keep
        // it when the new item has no text_icon.
        holder.iv_give_as_present.setVisibility(View.GONE);
        holder.tv_give_as_present.setVisibility(View.GONE);
        if (!StringUtils2.isEmpty(item.getText_icon())) {
            holder.iv_give_as_present.setVisibility(View.VISIBLE);
            holder.tv_give_as_present.setVisibility(View.VISIBLE);
            holder.tv_give_as_present.setText(item.getText_icon());
            // Badge text of up to 6 characters uses the icon_common_price_gives image and longer
            // text uses icon_common_price_gives1; for example, a 4-character text picks the first
            // and an 8-character text picks the second.
            if (item.getText_icon().length() <= 6) {
                holder.iv_give_as_present.setImageResource(R.drawable.icon_common_price_gives);
            } else {
                holder.iv_give_as_present.setImageResource(R.drawable.icon_common_price_gives1);
            }
        }
        ViewHelper.getInstance().applyTheme(holder.tv_title,holder.tv_price);
    }

    /**
     * Created when the binder is constructed, so it is already set when onCreateViewHolder builds
     * a ViewHolder that registers it.
     */
    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cl_price_root:
                    NoblePriceBean item = (NoblePriceBean) v.getTag();
                    // Nothing happens if the root has no item tag yet or if no listener has been
                    // set.
                    if (item != null && onNoblePriceListener != null) {
                        onNoblePriceListener.Onlistener(item);
                    }
                    break;
            }
        }
    };

    /**
     * Non-static inner class, so its constructor can reach the binder's mOnClick field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout cl_price_root;
        TextView tv_title, tv_price, tv_give_as_present;
        ImageView iv_give_as_present;

        ViewHolder(View itemView) {
            super(itemView);
            cl_price_root = itemView.findViewById(R.id.cl_price_root);
            cl_price_root.setOnClickListener(mOnClick);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_give_as_present = itemView.findViewById(R.id.tv_give_as_present);
            iv_give_as_present = itemView.findViewById(R.id.iv_give_as_present);
        }
    }

    private OnNoblePriceListener onNoblePriceListener;
    public void setOnNoblePriceListener(OnNoblePriceListener onNoblePriceListener) {
        this.onNoblePriceListener = onNoblePriceListener;
    }
    public interface OnNoblePriceListener{
        void Onlistener(NoblePriceBean itemDara);
    }
}
