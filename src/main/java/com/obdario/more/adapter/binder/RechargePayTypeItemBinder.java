/*
 * Binds one payment mode cell in the pay-type grid. It shows an icon from a URL or a built-in
 * resource, a name, an optional corner mark and instant-reduction text, and a selected background
 * and check when the cell's pay mode equals selectedPayMode. Clicks on the cell root forward the
 * bean from the view tag; the owning section binder responds by changing selectedPayMode and
 * redrawing.
 */
package com.obdario.more.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;
import com.obdario.common.entity.RechargePayTypeItemBean;

/**
 * 充值支付方式
 */
public class RechargePayTypeItemBinder extends BaseItemBinder<RechargePayTypeItemBean, RechargePayTypeItemBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Holds the pay mode currently highlighted. RechargePayTypeBinder overwrites it from the bean
     * on each bind and on each tap. A null value matches no item, because the comparisons use
     * nullToEmpty.
     */
    public String selectedPayMode = "wxpay";

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, RechargePayTypeItemBean bean) {

        viewHolder.itemLayout.setTag(bean);
        // Both optional labels start hidden because holders are recycled; they are shown again
        // below only when the bean has text for them.
        viewHolder.cornerMarkText.setVisibility(View.GONE);
        viewHolder.reductionText.setVisibility(View.GONE);
        if (!StringUtils2.isEmpty(bean.getResUrl())) {
            // With a URL, the built-in resource serves as the placeholder; without one, the
            // resource is shown directly.
            ImageLoader.getInstance().displayWithPlaceholder(viewHolder.itemView.getContext(), StringUtils2.nullToEmpty(bean.getResUrl()), viewHolder.iconView, bean.getResId());
        } else {
            viewHolder.iconView.setImageResource(bean.getResId());
        }
        viewHolder.nameText.setText(StringUtils2.nullToEmpty(bean.getText()));

        // The selected or unselected background and the check icon both depend on an exact string
        // match between pay modes.
        viewHolder.selectionView.setBackgroundResource(StringUtils2.nullToEmpty(selectedPayMode).equals(bean.getPay_mode()) ? 2131236668 : 2131236667);
        viewHolder.checkedIcon.setVisibility(StringUtils2.nullToEmpty(selectedPayMode).equals(bean.getPay_mode()) ? View.VISIBLE : View.GONE);

        if (!StringUtils2.isEmpty(bean.getCorner_mark())) {
            viewHolder.cornerMarkText.setVisibility(View.VISIBLE);
            viewHolder.cornerMarkText.setText(bean.getCorner_mark());
            // Marks of up to two characters get one background and longer marks another; for
            // example, "hot", with 3 characters, takes the second.
            if (bean.getCorner_mark().length() <= 2) {
                viewHolder.cornerMarkText.setBackgroundResource(2131235811);
            } else {
                viewHolder.cornerMarkText.setBackgroundResource(2131235812);
            }
        }
        if (StringUtils2.isNotEmpty(bean.getImmediate_reduction())) {
            viewHolder.reductionText.setVisibility(View.VISIBLE);
            viewHolder.reductionText.setText(bean.getImmediate_reduction());
        } else {
            viewHolder.reductionText.setVisibility(View.GONE);
        }
        ViewHelper.getHelper().setupView(viewHolder.itemLayout);

    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131493471, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Forwards the bean stored on the tag at bind time; the section binder's listener then
        // updates the selection and redraws.
        if (id == R.id.item_root_layout) {
            RechargePayTypeItemBean bean = (RechargePayTypeItemBean) v.getTag();
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(v, bean);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        View selectionView;
        ConstraintLayout itemLayout;
        ImageView iconView;
        TextView nameText;
        TextView cornerMarkText;
        ImageView checkedIcon;
        TextView reductionText;

        ViewHolder(View view) {
            super(view);

            selectionView = view.findViewById(R.id.view_selected);
            itemLayout = view.findViewById(R.id.item_root_layout);
            // Every cell shares this binder as its click listener, so onClick tells cells apart by
            // the bean on the tag.
            itemLayout.setOnClickListener(RechargePayTypeItemBinder.this);
            iconView = view.findViewById(2131299149);
            nameText = view.findViewById(2131304988);
            cornerMarkText = view.findViewById(R.id.tv_corner_mark);
            checkedIcon = view.findViewById(R.id.item_check);
            reductionText = view.findViewById(R.id.tv_reduction);
        }
    }

}
