/*
 * Binds answer rows using a layout the caller supplies, which must contain tv_howto. The answer
 * text is shown there, and one adapter-wide clickable flag picks the scored or plain background
 * for every row. setClick only stores the flag, so the list must be refreshed for it to show.
 */
package com.obdario.chatroom.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.model.entity.AnswerEntity;

import java.util.List;

public class SincereWordAnswerAdapter extends BaseQuickAdapter<AnswerEntity, BaseViewHolder> {

    private boolean clickable;

    public SincereWordAnswerAdapter(int layoutResId, @Nullable List<AnswerEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AnswerEntity item) {

        helper.setText(R.id.tv_howto, item.getAcontent());
        if (clickable) {
            helper.setBackgroundRes(R.id.tv_howto, R.drawable.msparty_shape_sincere_word_bg_score);
        } else {
            helper.setBackgroundRes(R.id.tv_howto, R.drawable.msparty_shape_sincere_word_bg_none);
        }
    }

    public void setClick(boolean selectable) {
        this.clickable = selectable;
    }
}
