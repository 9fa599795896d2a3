/*
 * Shows RechargeBean.RechargeDataBean items as rows with a title, price text and description, and
 * keeps one row marked as selected. The chosen product id is stored in PreferenceManager2 under a
 * key that ends with the current user id, so each user keeps a separate choice. A click saves the
 * tapped item's product id and refreshes the adapter. Each bind then compares the saved id with
 * the adapter's items to pick the selected row, and the selected row hands its item to the
 * listener.
 */
package com.obdario.common.model.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.common.model.bean.RechargeBean;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import tech.sud.gip.SudGIPWrapper.R;

public class PriceBinder extends ItemViewBinder<RechargeBean.RechargeDataBean, PriceBinder.ViewHolder> {

    public class  ViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout container;
        TextView titleView;
        TextView priceView;
        TextView descView;
        ImageView checkIcon;

        ViewHolder(View itemView) {
            super(itemView);
            container =  itemView.findViewById(2131302371);
            titleView = itemView.findViewById(R.id.tv_title);
            priceView = itemView.findViewById(2131305022);
            descView = itemView.findViewById(R.id.desc_view);
            checkIcon = itemView.findViewById(R.id.check_icon);
        }
    }

    private Context context;
    private OnPriceSelectListener listener;


    /**
     * The tag is the item set in onBindViewHolder. An empty product id is not saved, but the list
     * is still refreshed.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == 2131302371) {
                if (view.getTag() instanceof RechargeBean.RechargeDataBean) {
                    RechargeBean.RechargeDataBean rechargeDataBean = (RechargeBean.RechargeDataBean) view.getTag();
                    if (StringUtils2.isNotEmpty(rechargeDataBean.getProduct_id()))
                        PreferenceManager2.getInstance().putString("common_KEY_DIALOG_RECHARGE_ID_" + AppSession.getInstance().getUserId(), rechargeDataBean.getProduct_id());
                }
                getAdapter().notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RechargeBean.RechargeDataBean dataBean) {
        int position = holder.getLayoutPosition();
        context = holder.itemView.getContext();
        holder.titleView.setText(dataBean.getTitle());
        holder.priceView.setText(dataBean.getPrice_text());
        holder.descView.setText(dataBean.getDescription());

        bindSelection(holder, dataBean,  position);

        holder.container.setOnClickListener(clickListener);
        holder.container.setTag(dataBean);

    }

    // 保存的商品仍在列表中时选中它，否则选中默认商品
    private void bindSelection(@NonNull ViewHolder holder, @NonNull RechargeBean.RechargeDataBean dataBean , int position) {
        // With no saved id, or a saved id that matches no item in the adapter, each item whose
        // default_ is 1 is selected; otherwise only the item with the saved id is. Example: for
        // items p1 (default_ 1) and p2, a saved p2 selects only p2, while a saved p9 selects p1.
        String reChargeId = PreferenceManager2.getInstance().getString("common_KEY_DIALOG_RECHARGE_ID_" + AppSession.getInstance().getUserId(), "");
        if (StringUtils2.isEmpty(reChargeId) ) {
            if (1 == dataBean.getDefault_()) {
                showSelected(holder, dataBean);
            } else {
                showUnselected(holder);
            }
        } else {
            // This scan over all adapter items runs once for each bound row, to tell a saved id
            // that is still listed from one that is no longer listed.
            List<?> dataBeans = getAdapter().getItems();
            boolean isEquals = false;
            for (Object databean :dataBeans ) {
                if (databean instanceof RechargeBean.RechargeDataBean) {
                    if (reChargeId.equals(((RechargeBean.RechargeDataBean) databean).getProduct_id())) {
                        isEquals = true;
                        break;
                    }
                }
            }
            if (isEquals) {
                if (reChargeId.equals(dataBean.getProduct_id())) {
                    showSelected(holder, dataBean);
                } else {
                    showUnselected(holder);
                }
            } else {
                if (1 == dataBean.getDefault_()) {
                    showSelected(holder, dataBean);
                } else {
                    showUnselected(holder);
                }
            }

        }
    }

    /**
     * The listener is called on each bind of a selected row, so it gets the current choice after
     * every refresh, not only after a tap.
     */
    private void showSelected(@NonNull ViewHolder holder, RechargeBean.RechargeDataBean dataBean) {
        holder.checkIcon.setVisibility(View.VISIBLE);
        holder.container.setBackgroundResource(2131236639);
        if (listener!=null && dataBean != null) {
            listener.onPriceSelected(dataBean);
        }
    }

    private void showUnselected(@NonNull ViewHolder holder) {
        holder.checkIcon.setVisibility(View.GONE);
        holder.container.setBackgroundResource(2131236640);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(2131494329, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void setListener(OnPriceSelectListener listener) {
        this.listener = listener;
    }

    public interface OnPriceSelectListener {
        void onPriceSelected(RechargeBean.RechargeDataBean dataBean);
    }
}
