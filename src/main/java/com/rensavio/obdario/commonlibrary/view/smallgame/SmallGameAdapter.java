/*
 * Binds each SmallGameInfo row by loading its drawable resource into the item's imageView through
 * RensaVioImageLoader with rounded corners.
 */
package com.rensavio.obdario.commonlibrary.view.smallgame;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SmallGameAdapter extends BaseQuickAdapter<SmallGameInfo, BaseViewHolder> {

    private int cornerRadius = 8;
    public SmallGameAdapter(int layoutResId, @Nullable List<SmallGameInfo> data) {
        super(layoutResId, data);
        // The initial 8 is replaced by 8dp converted to pixels with the application context, so
        // the radius scales with screen density.
        cornerRadius = DensityUtils.dp2px(SdkConfig.AppContext,8);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SmallGameInfo item) {
        // 设置播放图片，适配

        ImageView iv_image=helper.getView(R.id.imageView);

        // The radius is computed once in the constructor and reused for every bound row.
        RensaVioImageLoader.getInstance().displayAnimatedFlag(iv_image.getContext(), item.getResId(),  iv_image,cornerRadius,false);


    }
}
