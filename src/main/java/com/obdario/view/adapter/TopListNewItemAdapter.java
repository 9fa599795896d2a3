/*
 * Binds ranking rows from a list of CountBean. Each row shows a description and a value, an
 * optional icon loaded from a URL, and a divider below every row except the last. Rows are
 * inflated from new_version_top_list_item, and their views are kept in NewItemHolder.
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.R;
import com.obdario.view.model.bean.CountBean;

import java.util.List;

/**
 * 榜单适配器
 */

public class TopListNewItemAdapter extends RecyclerView.Adapter<TopListNewItemAdapter.NewItemHolder> {

    private Context context;

    private List<CountBean> countList;

    public TopListNewItemAdapter(Context context, List<CountBean> countList) {
        this.context = context;
        this.countList = countList;
    }


    @Override
    public void onBindViewHolder(@NonNull NewItemHolder holder, int i) {
        CountBean countBean = countList.get(i);
        //先默认隐藏图标
        holder.icon.setVisibility(View.GONE);
        // Because the icon is hidden first, a null entry also ends with no icon, even in a
        // recycled holder that showed one; its texts stay as they were.
        if (countBean != null) {
            holder.descText.setText(countBean.getDesc());
            holder.valueText.setText(countBean.getValue());
            // Only a non-empty icon URL makes the icon visible and starts the load.
            if(StringUtils2.isNotEmpty(countBean.getIcon())){
                holder.icon.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.icon.getContext(),
                        countBean.getIcon(), holder.icon, -1);
            }else{
                holder.icon.setVisibility(View.GONE);
            }
        }
        //分割线
        if(i == (countList.size() - 1)){
            //最后一行
            holder.divider.setVisibility(View.GONE);
        }else{
            // Visibility is set in both branches because holders move between positions; without
            // this, a row that was once last would keep its divider hidden.
            holder.divider.setVisibility(View.VISIBLE);
        }
        ViewHelper.getInstance().adaptViews(holder.valueText,holder.descText,holder.icon);
    }

    @NonNull
    @Override
    public NewItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new NewItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_version_top_list_item, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return countList != null && countList.size() != 0 ? countList.size() : 0;
    }



    static class NewItemHolder extends RecyclerView.ViewHolder {

        private TextView
                descText, valueText;

        private ImageView
                icon, divider;

        NewItemHolder(@NonNull View itemView) {
            super(itemView);
            valueText = itemView.findViewById(R.id.top_value_text);
            descText = itemView.findViewById(R.id.top_desc_text);
            icon = itemView.findViewById(com.kwad.sdk.R.id.icon);
            divider = itemView.findViewById(R.id.v_divider);

        }
    }
}
