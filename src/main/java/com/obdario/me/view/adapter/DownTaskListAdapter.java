/*
 * Binds task rows in a BaseQuickAdapter list. Each DownTaskListBean fills an icon, a title, the
 * Solgan text, the button text and an optional reward-tips strip, and the whole row is then passed
 * through the app's font-scale helper. The reward strip draws with the FaceGifHelper that
 * setFaceGifHelper stores and switches to bold. convert reads that field on every bind, so set the
 * helper before rows are bound.
 */
package com.obdario.me.view.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.me.model.bean.DownTaskListBean;
import com.obdario.me.view.view.DayTaskTextViewEmoji;

import java.util.List;

public class DownTaskListAdapter  extends BaseQuickAdapter<DownTaskListBean, BaseViewHolder> {

    /**
     * Shared by every row's reward strip; null until setFaceGifHelper is called, and a null value
     * is passed on to the strip as it is.
     */
    private FaceGifHelper faceGifHelper;

    public DownTaskListAdapter(@Nullable List<DownTaskListBean> data) {
        super(2131493271, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DownTaskListBean item) {
        ImageView icon = (ImageView) helper.getView(R.id.iv_icon);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getIcon(), icon, 0);
        // The view hidden by setGone is hidden only when the type is exactly the string "3"; any
        // other type, including null, shows it.
        helper.setText(tech.sud.gip.SudGIPWrapper.R.id.tv_title, item.getName())
                .setText(R.id.tv_desc, item.getSolgan())
                .setText(2131304661, item.getButton_text())
                .setGone(2131296678, "3".equals(item.getType()));

        DayTaskTextViewEmoji dayTaskTextViewEmoji = (DayTaskTextViewEmoji) helper.getView(2131305107);
        // Rows are recycled, so the strip is hidden explicitly when there are no tips; otherwise a
        // reused row could keep the tips of an earlier task.
        if (ListUtils.isNotEmpty(item.getReward_desc_tips())) {
            dayTaskTextViewEmoji.setFaceGifHelper(faceGifHelper);
            dayTaskTextViewEmoji.fillTasks(item.getReward_desc_tips(), false);
            dayTaskTextViewEmoji.setVisibility(View.VISIBLE);
        } else {
            dayTaskTextViewEmoji.setVisibility(View.GONE);
        }
        ViewHelper.getInstance().applyFontScale(helper.itemView);
    }

    public void setFaceGifHelper(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
        if (faceGifHelper != null) {
            faceGifHelper.setBold(true);
        }
    }
}
