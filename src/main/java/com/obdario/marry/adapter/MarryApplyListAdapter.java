/*
 * Renders the marriage application record as a multi-type list. The constructor registers one
 * layout resource for each view type from 0 to 3, and convert picks a branch by the holder's view
 * type. Each branch fills text from the bean and loads images through the shared image loader.
 * Type 3 rows can end with an underlined button whose taps go through the adapter's child-click
 * mechanism, with the bean's button tag stored on the view for that listener to read.
 */
package com.obdario.marry.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.marry.model.MarryApplyBean;
import com.obdario.R;

import java.util.List;

/**
 * 征婚——申请记录 ： 申请查看相册 / 申请订婚 / 提示语
 */
public class MarryApplyListAdapter extends BaseMultiItemQuickAdapter<MarryApplyBean.DataListBean, BaseViewHolder> {

    public MarryApplyListAdapter(List<MarryApplyBean.DataListBean> data) {
        super(data);
        // These type keys must match what each bean reports as its item type, since convert
        // branches on that same number to pick its views.
        addItemType(0, 2131493322);
        addItemType(1, 2131493323);
        addItemType(2, 2131493324);
        addItemType(3, 2131493321);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MarryApplyBean.DataListBean item) {
        if (helper.getItemViewType() == 0) {
            //申请查看相册
            helper.setText(2131304136, item.getTitle())
                    .setText(2131297362, item.getContent());
        } else if (helper.getItemViewType() == 1) {
            //申请订婚
            helper.setText(2131304136, item.getTitle())
                    .setText(2131302769, item.getRing_name())
                    .setText(2131305022, item.getGold());

            ImageView imageView = helper.getView(R.id.iv_ring_bg);
            ImageView iv_gold = helper.getView(R.id.iv_gold);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getRing_img(), imageView, 0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getGold_icon(), iv_gold, 0);

            ImageView iv_ring_img_bg = helper.getView(2131302764);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getRing_img_bg(), iv_ring_img_bg, 0);
            // applyViewFilter runs on the whole row after its images are requested, in both the
            // ring branch and the mall branch.
            ViewHelper.getInstance().applyViewFilter(helper.itemView);
        } else if (helper.getItemViewType() == 2) {
            //特惠商城
            helper.setText(2131304136, item.getTitle())
                    .setText(2131303693, item.getSpecial_name())
                    .setText(2131305022, item.getGold());

            ImageView imageView = helper.getView(R.id.iv_img);
            ImageView iv_gold = helper.getView(R.id.iv_gold);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getSpecial_img(), imageView, 0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getGold_icon(), iv_gold, 0);
            ViewHelper.getInstance().applyViewFilter(helper.itemView);
        } else if (helper.getItemViewType() == 3) {
            // The prompt is the title followed directly by the time, with no separator; an empty
            // part is skipped, so if both are empty the prompt is blank.
            StringBuilder stringBuffer = new StringBuilder();
            if (StringUtils2.isNotEmpty(item.getTitle())) {
                stringBuffer.append(item.getTitle());
            }
            if (StringUtils2.isNotEmpty(item.getTime())) {
                stringBuffer.append(item.getTime());
            }
            //提示语
            helper.setText(2131304071, stringBuffer);
            if (StringUtils2.isNotEmpty(item.getButton_text())) {
                SpannableString spannableString = new SpannableString(item.getButton_text());
                spannableString.setSpan(new UnderlineSpan(), 0, item.getButton_text().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // setGone with true makes the button visible. The tag carries the bean's button
                // tag so the child-click handler can tell which action was tapped, and
                // addOnClickListener routes taps to that handler.
                helper.setText(2131296373, spannableString)
                        .setTag(2131296373, item.getButton_tag())
                        .setGone(2131296373, true)
                        .addOnClickListener(2131296373);
            } else {
                // Without button text the button is hidden, which also resets a recycled row that
                // showed one before.
                helper.setGone(2131296373, false);
            }
        }
    }
}
