/*
 * Shows one selectable option of a user's extended profile information as a RecyclerView row and
 * forwards taps. Binding picks a background drawable and text color from the item's selection flag
 * and type, then stores the item and its ViewHolder as tags on the row root. The binder itself is
 * the click listener for every row. onClick reads the item back from the tag and hands it to the
 * onItemClickListener inherited from BaseItemBinder, if one is set.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.UserExtConfBean;

import java.util.List;

/**
 * @desc : 用户扩展信息Binder
 */
public class UserExtConfBinder extends BaseItemBinder<UserExtConfBean.UserExtConfData.ConfData.ConfItemData, UserExtConfBinder.ViewHolder> implements View.OnClickListener {
    private static final String TAG = "UserExtConfBinder";

    /**
     * Defaults to 0 until setType is called.
     */
    private int type = 0;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_user_ext_conf, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Runs the BaseItemBinder handling first, then logs how many payloads arrived; RecyclerView
     * passes an empty list for a full bind.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder,
                                    @NonNull UserExtConfBean.UserExtConfData.ConfData.ConfItemData item,
                                    @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, item, payloads);
        Logger.debugTagged(TAG, "payloads==" + payloads.size());
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder,
                                    @NonNull UserExtConfBean.UserExtConfData.ConfData.ConfItemData item) {
        holder.tv_value.setText(item.getValue());
        // Starts from the unselected style, which any item whose isSelected is not 1 keeps.
        int background = R.drawable.bg_common_user_ext_normal_conf;
        int color = ApplicationBase.instance.getResources().getColor(R.color.common_c_7e7d80);
        // A selected item first gets the generic selected style, then types 1 to 6 each swap in
        // their own drawable and color. For example, isSelected 1 with type 3 ends with
        // bg_common_user_ext_selected_conf3 and common_c_eb8e8e, while type 7 keeps the generic
        // selected pair.
        if (1 == item.getIsSelected()) {
            background = R.drawable.bg_common_user_ext_selected_conf;
            color = ApplicationBase.instance.getResources().getColor(R.color.common_c_bd9335);
            switch (item.getType()) {
                case 1:
                    background = R.drawable.bg_common_user_ext_selected_conf1;
                    color = ApplicationBase.instance.getResources().getColor(R.color.common_c_7baa8f);
                    break;
                case 2:
                    background = R.drawable.bg_common_user_ext_selected_conf2;
                    color = ApplicationBase.instance.getResources().getColor(R.color.common_c_80a1de);
                    break;
                case 3:
                    background = R.drawable.bg_common_user_ext_selected_conf3;
                    color = ApplicationBase.instance.getResources().getColor(R.color.common_c_eb8e8e);
                    break;
                case 4:
                    background = R.drawable.bg_common_user_ext_selected_conf4;
                    color = ApplicationBase.instance.getResources().getColor(R.color.common_c_9074cc);
                    break;
                case 5:
                    background = R.drawable.bg_common_user_ext_selected_conf5;
                    color = ApplicationBase.instance.getResources().getColor(R.color.common_c_e6954f);
                    break;
                case 6:
                    background = R.drawable.bg_common_user_ext_selected_conf6;
                    color = ApplicationBase.instance.getResources().getColor(R.color.common_c_43b0d3);
                    break;
                default:
                    break;
            }
            holder.tv_value.setTextColor(color);
            holder.tv_value.setBackgroundResource(background);
        }else {
            holder.tv_value.setTextColor(color);
            holder.tv_value.setBackgroundResource(background);
        }

        // The same listener and fresh tags are written on every bind, so a recycled row reports
        // the item it now shows.
        holder.rel_user_ext_conf.setOnClickListener(this);
        holder.rel_user_ext_conf.setTag(item);
        // The keyed tag needs a resource id as its key, or View.setTag throws
        // IllegalArgumentException; it does not disturb the untyped tag read in onClick.
        holder.rel_user_ext_conf.setTag(R.id.rel_user_ext_conf, holder);
        ViewHelper.getInstance().applyTextTheme(holder.tv_value);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_user_ext_conf:
                // The cast relies on onBindViewHolder having stored the item as the untyped tag.
                UserExtConfBean.UserExtConfData.ConfData.ConfItemData ConfItemData = (UserExtConfBean.UserExtConfData.ConfData.ConfItemData) view.getTag();
                // With no listener set, a tap is ignored.
                if (null != this.onItemClickListener) {
                    this.onItemClickListener.OnItemClick(view, ConfItemData);
                }
                break;
            default:
                break;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rel_user_ext_conf;
        public TextView tv_value;

        ViewHolder(View itemView) {
            super(itemView);
            rel_user_ext_conf = itemView.findViewById(R.id.rel_user_ext_conf);
            tv_value = itemView.findViewById(R.id.tv_value);
        }
    }
}
