/*
 * Lists album tips in two layouts chosen by item type: type 0 shows a numbered line of text, and
 * type 1 shows a numbered row of reward values, each in its own emoji-capable text view. When a
 * FaceGifHelper has been set through setEmojiHelper, reward values go through its face-span
 * rendering; otherwise they are set as plain emoji text. The helper should be set before items are
 * bound, since convert reads it on every bind.
 */
package com.obdario.view.adapter;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.CategoryUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.model.bean.AblumTipsBean;

import java.util.List;

/**
 * 相册提示框列表
 */
public class AblumTipsAdapter extends BaseMultiItemQuickAdapter<AblumTipsBean, BaseViewHolder> {

    /**
     * Optional; it is null until setEmojiHelper is called, and convert falls back to plain text
     * without it.
     */
    private FaceGifHelper emojiHelper;

    public AblumTipsAdapter(List<AblumTipsBean> data) {
        super(data);
        // Item types map to layouts here; each bean's item type decides which of these two layouts
        // convert fills.
        addItemType(0, R.layout.item_layout_ablum_tip);
        addItemType(1, R.layout.item_layout_ablum_tip_pic);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AblumTipsBean ablumTipsBean) {
        // The tag is the 1-based position, so the first row shows 1.
        holder.setText(R.id.tvTag, String.valueOf(holder.getLayoutPosition() + 1));
        if (holder.getItemViewType() == 0) {
            holder.setText(R.id.tvTipsTitle, ablumTipsBean.getContent());
        } else {
            LinearLayout mAlbumItem = holder.getView(R.id.lin_ablum_item);
            // Rows are recycled, so the reward views from the previous binding are removed before
            // new ones are added.
            mAlbumItem.removeAllViews();
            if (ListUtils.isNotEmpty(ablumTipsBean.getReward_value())) {
                for (String value : ablumTipsBean.getReward_value()) {
                    RensaVioEmojiTextView textView = new RensaVioEmojiTextView(mContext);
                    // Emoji size is 21 dp times the app scale factor; for example, 63 px at 3x
                    // density with a factor of 1.0.
                    textView.setEmojiSize((int) (DensityUtils.dp2px(ApplicationBase.instance, 21) * ViewHelper.getInstance().getScaleFactor()));
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                    textView.setTextColor(mContext.getResources().getColor(com.luck.picture.lib.R.color.common_c_ff5a00));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    if (emojiHelper != null) {
                        emojiHelper.showFaceSpans(value, textView, CategoryUtils.expandEmojiText(value), null, null, true);
                    } else {
                        textView.setRensaVioText(value);
                    }
                    textView.setPadding(0, 0, 0, DensityUtils.dp2px(mContext, 1));
                    // Values with a gold or red-packet image tag get 2 dp margins on both sides
                    // and lose the 1 dp bottom padding; values containing ">+" get only a 3 dp
                    // left margin; all others keep default params and the 1 dp padding.
                    if (StringUtils2.isNotEmpty(value) && (value.contains("<img_gold>") || value.contains("<img_red_packet>"))) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = DensityUtils.dp2px(mContext, 2);
                        params.rightMargin = DensityUtils.dp2px(mContext, 2);
                        textView.setPadding(0, 0, 0, 0);
                        mAlbumItem.addView(textView, params);
                    } else if (StringUtils2.isNotEmpty(value) && value.contains(">+")) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = DensityUtils.dp2px(mContext, 3);
                        mAlbumItem.addView(textView, params);
                    } else {
                        mAlbumItem.addView(textView);
                    }
                }
            }
        }
    }

    public void setEmojiHelper(FaceGifHelper emojiHelper) {
        this.emojiHelper = emojiHelper;
    }
}
