/*
 * Binds one winner row: level name, nickname, avatar, code and prize name. A tap on one view
 * reports that winner's user id and avatar to PrizeUserClickListener. The constructor and the
 * listener setter are package-private, so LuckyDrawPrizeAdapter creates these adapters and wires
 * the listener into them.
 */
package com.obdario.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.view.model.bean.LuckyDrawPrizeBean;
import com.obdario.R;

import java.util.List;

public class LuckyDrawPrizeInnerAdapter extends BaseQuickAdapter<LuckyDrawPrizeBean.PrizeList, BaseViewHolder> {
    private PrizeUserClickListener userClickListener;

    LuckyDrawPrizeInnerAdapter(@Nullable List<LuckyDrawPrizeBean.PrizeList> data) {
        super(2131494263, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LuckyDrawPrizeBean.PrizeList item) {
        TextView levelTv = helper.getView(2131305029);
        TextView nameTv = helper.getView(R.id.name_tv);
        ImageView headIv = helper.getView(2131299185);
        levelTv.setText(item.getLevel_name());
        nameTv.setText(item.getNickname());

        RensaVioImageLoader.getInstance().displayWithPlaceholder(headIv.getContext(),
                item.getAvatar(), headIv, 0);

        // The lambda captures this row's item and checks the listener only at click time, so a
        // listener set after binding still receives the tap.
        helper.getView(2131301146).setOnClickListener((v) -> {
            if (null != userClickListener) {
                userClickListener.onUserClick(item.getUserid(), item.getAvatar());
            }
        });

        TextView codeTv = helper.getView(2131305030);
        TextView prizeTv = helper.getView(2131305027);
        codeTv.setText(item.getCode());
        prizeTv.setText(item.getPrize_name());
    }

    void setUserClickListener(PrizeUserClickListener listener) {
        userClickListener = listener;
    }

    /**
     * Callback for a tap on a winner row; it receives that row's user id and avatar URL as they
     * are stored on the item.
     */
    public interface PrizeUserClickListener {
        /**
         * user click
         * @param userID userID
         * @param avatar 头像
         */
        void onUserClick(String userID, String avatar);
    }
}
