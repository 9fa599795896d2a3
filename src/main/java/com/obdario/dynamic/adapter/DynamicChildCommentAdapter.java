/*
 * Binds second-level replies inside a top-level comment row. convert hands avatar, text and praise
 * binding to a CommentItemHelper, toggles the landlord tag and reply button, then applies the
 * global view scale. convertPayloads repaints the praise state for the "UPDATE_CHILD_PRAISE"
 * payload that DynamicCommentAdapter forwards. setParentId and setReplyVisible should be called
 * before rows bind, because convert reads both fields.
 */
package com.obdario.dynamic.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.dynamic.comment.CommentItemHelper;

import java.util.List;

/**
 * 二级评论
 */

public class DynamicChildCommentAdapter extends BaseQuickAdapter<CommentsInfo, BaseViewHolder> {

    /**
     * Decides whether the reply button shows. It is read on every bind, so a change applies to
     * rows bound afterwards.
     */
    private boolean replyVisible;
    /**
     * Created on the first bind and reused for every row of this adapter.
     */
    private CommentItemHelper commentHelper;
    /**
     * Passed to CommentItemHelper.bindComment with each row; DynamicCommentAdapter sets it to its
     * dynamicId.
     */
    private String parentId;

    public DynamicChildCommentAdapter(int layoutResId, @Nullable List<CommentsInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommentsInfo item) {

        //初始化辅助类（头像，点赞等）
        if (commentHelper == null) {
            commentHelper = new CommentItemHelper(mContext);
        }
        commentHelper.bindComment(helper, item, parentId);

        // setGone shows a view when the flag is true and hides it otherwise, so the landlord tag
        // appears only when landlord is "1".
        helper.setGone(R.id.tv_landlord, "1".equals(item.getLandlord()))
                .setGone(R.id.tv_reply, replyVisible);

        View itemRoot = helper.getView(R.id.constraintLayout);
        //根据缩放比例，设置子View
        ViewHelper.getInstance().applyScale(itemRoot);
    }

    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, CommentsInfo item, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);
        // Only the first payload is inspected, and only when it is a String; any other payload
        // leaves the row unchanged.
        if (ListUtils.hasItems(payloads)) {
            if (payloads.get(0) instanceof String) {
                String payload = StringUtil2.nullToEmpty((String) payloads.get(0));
                switch (payload) {
                    case "UPDATE_CHILD_PRAISE":
                        ImageView itemIvZan = helper.getView(R.id.item_iv_zan);
                        TextView itemTvZansum = helper.getView(R.id.item_tv_zansum);
                        // Only the praised state is painted: the count, highlight colour and
                        // filled icon are set when is_praises is "1", and nothing is changed
                        // otherwise.
                        if ("1".equals(item.getIs_praises())) {
                            // The null checks let a layout without these views take the payload
                            // without throwing.
                            if (itemTvZansum != null) {
                                itemTvZansum.setText(item.getPraises());
                                itemTvZansum.setTextColor(Color.parseColor("#bb8aff"));
                            }
                            if (itemIvZan != null) {
                                itemIvZan.setImageResource(R.drawable.dynamic_zan_icon_h);
                            }
                        }
                        break;
                }
            }
        }
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setReplyVisible(boolean replyVisible) {
        this.replyVisible = replyVisible;
    }
}
