/*
 * Binds a MeMenuBean into a menu row whose only data is its text. A tap on the row opens the fixed
 * avatar_verify route through ConfigResponseParser.openUrl, whatever the item is.
 */
package com.obdario.me.model.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.me.model.bean.MeMenuBean;

import me.drakeet.multitype.ItemViewBinder;

public class VerifyMenuBinder extends ItemViewBinder<MeMenuBean, VerifyMenuBinder.ViewHolder> {

    private static final String TAG = "VerifyMenuBinder";

    private Context mContext;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.layout_verify_menu_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MeMenuBean item) {
        // A null item leaves the row as it was, including any text and click listener from its
        // previous bind.
        if(item==null){
            return;
        }
        // Text is set when it is non-empty. Otherwise the view is cleared, so a recycled holder
        // does not keep the previous row's text.
        if (StringUtils2.isNotEmpty(item.getText())) {
            holder.content_tv.setText(item.getText());
        } else {
            holder.content_tv.setText("");
        }
        // The listener is replaced on each bind; it ignores the item, so every row of this type
        // opens the same route.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //openUrl
                ConfigResponseParser.openUrl("obdario://avatar_verify",v.getContext());
            }
        });
        // The theme is applied to the row container after its text is set.
        ViewHelper.getInstance().applyTheme(holder.ll_verify_menu_item);
    }

    /**
     * Finds the container and the text view once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View ll_verify_menu_item;
        TextView content_tv;

        ViewHolder(View itemView) {
            super(itemView);
            ll_verify_menu_item =  itemView.findViewById(R.id.ll_verify_menu_item);
            content_tv = itemView.findViewById(R.id.content_tv);
        }
    }
}
