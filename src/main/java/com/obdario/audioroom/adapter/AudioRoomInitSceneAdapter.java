/*
 * Lists the scene categories offered when starting a broadcast and marks the checked one. Each
 * bind uses is_checked to pick a selection background and the state of a second view. It then sets
 * the name, shows the icon only when one is given, and shifts the icon sideways for type "2".
 */
package com.obdario.audioroom.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.audioroom.model.result.AudioRoomInitResultBean;
import com.obdario.control.init.ApplicationBase;

import java.util.List;

/**
 * <p> 开播场景类别 </p >
 */
public class AudioRoomInitSceneAdapter extends BaseQuickAdapter<AudioRoomInitResultBean.DataBean.MainBodyConfBean.ListBean, BaseViewHolder> {

    public AudioRoomInitSceneAdapter(@Nullable List<AudioRoomInitResultBean.DataBean.MainBodyConfBean.ListBean> data) {
        super(2131494067, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, AudioRoomInitResultBean.DataBean.MainBodyConfBean.ListBean item) {
        View viewSelect = helper.getView(2131302939);
        // Only the exact string "1" counts as checked; null or any other value takes the unchecked
        // branch. Both branches set every affected view, so reused rows never keep an old state.
        if ("1".equals(item.getIs_checked())) {
            viewSelect.setBackgroundResource(2131231000);
            helper.setGone(2131299298, true);
        } else {
            viewSelect.setBackgroundResource(2131231001);
            helper.setGone(2131299298, false);
        }
        helper.setText(2131305135, item.getName());

        ImageView ivType = helper.getView(2131301639);
        if (StringUtils2.isNotEmpty(item.getIcon())) {

            ivType.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getIcon(), ivType, 0);
        } else {
            ivType.setVisibility(View.GONE);
        }
        
        if ("2".equals(item.getType())) {
            // The 2 dp shift is converted with the application-wide context. The else branch
            // resets the translation to 0, because a reused row may still carry the shift.
            ivType.setTranslationX(DensityUtils.dp2px(ApplicationBase.instance, 2));
        } else {
            ivType.setTranslationX(0);
        }

    }
}
