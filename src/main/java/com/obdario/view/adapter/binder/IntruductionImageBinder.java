/*
 * Shows one rule image per RuleType item, loading the image named by the item's value into the
 * holder's image view. Loading goes through the image loader singleton, which receives the view's
 * context and a size computed per bind. No state is kept in the binder.
 */
package com.obdario.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.history.api.data.DivorceCertificateBean;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Function: 离婚证明/单身证明-规则，图片
 */
public class IntruductionImageBinder extends ItemViewBinder<DivorceCertificateBean.RuleType, IntruductionImageBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DivorceCertificateBean.RuleType bean) {
        //加载图片
        RensaVioImageLoader.getInstance().displayAnimatedSized(holder.ruleImage.getContext(), bean.getValue(), holder.ruleImage, DeviceUiUtils.dipToPx(holder.ruleImage.getContext(), 7.0F), -1);

    }

    @Override
    protected @NonNull
    ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The inflated layout must contain content_image, or the holder's image view is null and
        // the bind fails.
        View root = inflater.inflate(2131494042, parent, false);
        ViewHolder holder = new ViewHolder(root);

        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ruleImage;
        ViewHolder(View itemView) {
            super(itemView);
            ruleImage = itemView.findViewById(R.id.content_image);
        }
    }
}
