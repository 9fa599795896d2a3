/*
 * Binds rank entries of two item types, each showing a pair of users (two nicknames, two avatars)
 * and an optional animated ring. Type 0 rows take their rank number from the adapter position plus
 * an offset set by setShowTopThree, and they hide the divider on the last row. Type 1 rows show a
 * title, a text and an optional link that dispatches a tag, and they take their rank from the
 * data. Both types register the same child-click ids, plus the ring when it is shown and the love
 * tag is empty, so the screen's item child click listener decides what each tap does.
 */
package com.obdario.cp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.cp.bean.CpRankUser;

import java.util.List;

public class CpRankListAdapter extends BaseMultiItemQuickAdapter<CpRankUser, BaseViewHolder> {

    /**
     * 名次起始偏移：true 时为 3，否则为 4
     */
    private boolean showTopThree = false;

    public CpRankListAdapter(List<CpRankUser> data) {
        super(data);
        // Each item's getItemType() selects one of these two layouts.
        addItemType(0, 2131494194);
        addItemType(1, 2131494193);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpRankUser item) {
        // Only types 0 and 1 are bound here; any other type value gets only the shared item style.
        if (item.getItemType() == 0) {
            bindTopUser(helper, item);
        } else if (item.getItemType() == 1) {
            bindStandardUser(helper, item);
        }

        ViewHelper.getInstance().applyItemStyle(helper.itemView);
    }

    /**
     * 绑定名次按位置计算的条目
     */
    private void bindTopUser(BaseViewHolder helper, CpRankUser item) {
        // Read once per bind; both the rank number and the divider depend on it.
        int position = helper.getAdapterPosition();

        View dividerView = helper.getView(R.id.common_divider_line);
        TextView fromNickNameTv = helper.getView(2131297644);
        TextView toNickNameTv = helper.getView(2131303471);
        TextView descriptionTv = helper.getView(R.id.description_tv);

        // 结缘戒指
        RensaVioSVGAImageView ringView = helper.getView(2131302758);
        ringView.setVisibility(View.GONE);
        if (item.getRing() == null) {
            ringView.setVisibility(View.GONE);
        } else {
            ringView.setVisibility(View.VISIBLE);
            // The ring is a click target only when the love tag is empty; otherwise it is shown
            // without a registered click.
            if (StringUtils2.isEmpty(item.getLove_tag())) {
                helper.addOnClickListener(2131302758);
            }
            ringView.setInterceptDetachedFromWindow(true);
            SvgaCacheManager.getInstance().loadSvga(ringView.getContext(), item.getRing().getImage_dynamic(), ringView);
        }


        fromNickNameTv.setText(item.getFrom_nickname());
        toNickNameTv.setText(item.getNickname());
        descriptionTv.setText(item.getDescription());
        // The rank is the offset plus the position. For example, position 0 shows 4, or 3 when
        // showTopThree is true, and position 5 shows 9 or 8.
        helper.setText(2131303918, String.valueOf((showTopThree ? 3 : 4) + position));

        // The view with id imageViewLeft receives the from-user avatar, and imageViewRight
        // receives the item's own avatar.
        ImageView ivRightAvatar = helper.getView(R.id.imageViewLeft);
        ImageView ivLeftAvatar = helper.getView(R.id.imageViewRight);
        RensaVioImageLoader.getInstance().displayDefault(ivLeftAvatar.getContext(), item.getAvatar(), ivLeftAvatar);
        RensaVioImageLoader.getInstance().displayDefault(ivRightAvatar.getContext(), item.getFrom_avatar(), ivRightAvatar);

        helper.addOnClickListener(R.id.rootView);
        helper.addOnClickListener(R.id.imageViewLeft);
        helper.addOnClickListener(R.id.imageViewRight);
        helper.addOnClickListener(2131297644);
        helper.addOnClickListener(2131303471);
        // Only the last row (position equal to getItemCount() - 1) hides its divider. Every other
        // row sets it visible again, which resets recycled views.
        if (position == getItemCount() - 1) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定带描述和跳转文字的条目
     */
    private void bindStandardUser(BaseViewHolder helper, CpRankUser item) {
        TextView fromNickNameTv = helper.getView(2131297644);
        TextView toNickNameTv = helper.getView(2131303471);
        TextView listContentTitle = helper.getView(2131297324);
        TextView listContentContent = helper.getView(2131297323);
        TextView listContentGotoTv = helper.getView(2131304481);

        // 结缘戒指
        RensaVioSVGAImageView ringView = helper.getView(2131302758);
        ringView.setVisibility(View.GONE);
        if (item.getRing() == null) {
            ringView.setVisibility(View.GONE);
        } else {
            ringView.setVisibility(View.VISIBLE);
            if (StringUtils2.isEmpty(item.getLove_tag())) {
                helper.addOnClickListener(2131302758);
            }
            ringView.setInterceptDetachedFromWindow(true);
            SvgaCacheManager.getInstance().loadSvga(ringView.getContext(), item.getRing().getImage_dynamic(), ringView);
        }


        fromNickNameTv.setText(item.getFrom_nickname());
        toNickNameTv.setText(item.getNickname());
        listContentTitle.setText(item.getDesc_title());
        listContentContent.setText(item.getDesc_text());
        // With mark text, the link shows that text and dispatches the mark tag on tap. Without it,
        // the link is gone, so a listener left from an earlier bind cannot be tapped.
        if (StringUtils2.isNotEmpty(item.getMark_text())) {
            listContentGotoTv.setVisibility(View.VISIBLE);
            listContentGotoTv.setText(item.getMark_text());
            listContentGotoTv.setOnClickListener(v ->
                    ConfigResponseParser.dispatchTag(item.getMark_tag(), v.getContext()));
        } else {
            listContentGotoTv.setVisibility(View.GONE);
        }
        // Prefers order_desc and falls back to order when order_desc is empty, so type 1 ranks
        // come from the data rather than the position.
        helper.setText(2131303918, StringUtils2.isNotEmpty(item.getOrder_desc()) ? item.getOrder_desc() : item.getOrder());
        ImageView ivRightAvatar = helper.getView(R.id.imageViewLeft);
        ImageView ivLeftAvatar = helper.getView(R.id.imageViewRight);
        RensaVioImageLoader.getInstance().displayDefault(ivLeftAvatar.getContext(), item.getAvatar(), ivLeftAvatar);
        RensaVioImageLoader.getInstance().displayDefault(ivRightAvatar.getContext(), item.getFrom_avatar(), ivRightAvatar);

        helper.addOnClickListener(R.id.rootView);
        helper.addOnClickListener(R.id.imageViewLeft);
        helper.addOnClickListener(R.id.imageViewRight);
        helper.addOnClickListener(2131297644);
        helper.addOnClickListener(2131303471);
    }

    /**
     * Affects only type 0 rows, and only when they are next bound.
     */
    public void setShowTopThree(boolean showTopThree) {
        this.showTopThree = showTopThree;
    }
}
