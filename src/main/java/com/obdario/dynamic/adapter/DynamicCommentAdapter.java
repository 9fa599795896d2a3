/*
 * Binds top-level comments and builds, for each one, a nested DynamicChildCommentAdapter that
 * shows its replies in the row's own RecyclerView. Reply clicks are forwarded to commentListener
 * as codes: 0 for reply, 1 for avatar, 10001 for praise and 10002 for long press. Replies are
 * paged locally: a first bind shows show_child_num of them and parks the rest in nextPageList,
 * which the "UPDATE_CHILD_RV" payload later appends. Payloads that touch a single reply use the
 * position field, so setPosition has to be called before notifying them; release frees the shared
 * CommentItemHelper.
 */
package com.obdario.dynamic.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.dynamic.comment.CommentItemHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 */

public class DynamicCommentAdapter extends BaseQuickAdapter<CommentsInfo, BaseViewHolder> {

    /**
     * Created on the first bind and shared by every row; release hands it back.
     */
    private CommentItemHelper commentHelper;
    /**
     * Index of the reply row that UPDATE_CHILD_PRAISE and DELETE_CHILD_COMMENT act on. It is one
     * value shared by all rows, set through setPosition.
     */
    private int position;
    /**
     * Passed to CommentItemHelper and to every child adapter as the parent id.
     */
    private String dynamicId;
    private ResultCallback commentListener;
    /**
     * Read once when the adapter is constructed, so a later change to show_blog_reply shows only
     * in a new adapter. It drives the reply button in both parent and child rows.
     */
    private boolean showBlogReply = "1".equals(ApplicationBase.getAfterBean().getShow_blog_reply());

    public DynamicCommentAdapter(int layoutResId, @Nullable List<CommentsInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommentsInfo item) {

        //初始化辅助类（头像，点赞等）
        if (commentHelper == null) {
            commentHelper = new CommentItemHelper(mContext);
        }
        commentHelper.bindComment(helper, item, dynamicId);

        //沙发
        helper.setGone(R.id.tv_sofa, "1".equals(item.getSofa()));
        //楼主
        helper.setGone(R.id.tv_landlord, "1".equals(item.getLandlord()));
        //查看更多
        helper.addOnClickListener(R.id.layout_lookmore);
        // Taps on these two views go to the item-child click listener the caller sets on this
        // adapter, not to commentListener.
        helper.addOnClickListener(R.id.click_layout);
        helper.setGone(R.id.tv_reply, showBlogReply);

        RecyclerView recyclerView = helper.getView(R.id.rv_reply);//子回复列表
        // Turning off nested scrolling keeps scroll gestures on the outer comment list.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayout lookMoreLayout = helper.getView(R.id.layout_lookmore);//更多
        final List<CommentsInfo> child_list = item.child_list;
        // When show_child_num parses to 0, a first bind parks every reply and shows none.
        int show_child_num = StringUtil2.parseIntOrZero(item.show_child_num);
        // A new child adapter, with fresh listeners, is built on every full bind, so a recycled
        // row never keeps the adapter of the item it showed before. The item also keeps a
        // reference to it.
        final DynamicChildCommentAdapter childCommentAdapter = new DynamicChildCommentAdapter(R.layout.obdario_dynamic_item_child_comment_layout, new ArrayList<CommentsInfo>());
        childCommentAdapter.setParentId(dynamicId);
        childCommentAdapter.setReplyVisible(showBlogReply);
        item.setChildCommentAdapter(childCommentAdapter);
        childCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on a reply row reports code 0, the same code as tapping its text.
                CommentsInfo entity = (CommentsInfo) adapter.getData().get(position);

                if (commentListener != null) {
                    commentListener.callback(0, entity);
                }
            }
        });

        childCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommentsInfo entity = (CommentsInfo) adapter.getData().get(position);
                switch (view.getId()) {
                    // For this numeric view id, the praise icon inside the clicked view is looked
                    // up and passed as the third argument with code 10001. findViewById gives null
                    // when the icon is not inside that view.
                    case 2131301918:
                        View viewZan = view.findViewById(R.id.item_iv_zan);
                        if (commentListener != null) {
                            commentListener.callback(10001, entity, viewZan, null);//子评论点赞回调
                        }
                        break;
                    case R.id.tv_contents:
                        if (commentListener != null) {
                            commentListener.callback(0, entity);//子评论直接回复
                        }
                        break;
                    case R.id.item_iv_head:
                        if (commentListener != null) {
                            commentListener.callback(1, entity);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // Long-pressing the reply text reports 10002 and returns true, which marks the press as
        // consumed.
        childCommentAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_contents:
                        CommentsInfo entity = (CommentsInfo) adapter.getData().get(position);
                        if (commentListener != null) {
                            commentListener.callback(10002, entity, null, null);
                        }
                        return true;
                    default:
                        break;
                }
                // Other views return false, so the long press is not marked as handled.
                return false;
            }
        });

        // A long press on the reply row itself also reports 10002, but returns false.
        childCommentAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                CommentsInfo entity = (CommentsInfo) adapter.getData().get(position);
                if (commentListener != null) {
                    commentListener.callback(10002, entity, null, null);
                }
                return false;
            }
        });
        // Attaching the adapter here is what lets convertPayloads reach it later through
        // recyclerView.getAdapter().
        childCommentAdapter.bindToRecyclerView(recyclerView);

        // The reply list is made visible in both branches; they differ in which replies they show
        // and in whether the more link appears.
        if (CollectionUtils.hasItems(child_list)) {
            recyclerView.setVisibility(View.VISIBLE);
            //展开更多
            if (item.isClickMore()) {
                childCommentAdapter.setNewData(child_list);
                if ("1".equals(item.getNext_page())) {
                    lookMoreLayout.setVisibility(View.VISIBLE);
                } else {
                    lookMoreLayout.setVisibility(View.GONE);
                }
            } else {
                //子评论条数大于显示的条数
                if (child_list.size() > show_child_num) {
                    // Example: 5 replies with show_child_num 2 copy replies 2 to 4 into
                    // nextPageList, show replies 0 and 1, and shrink child_list to those two. The
                    // copy keeps the parked list independent of child_list.
                    List<CommentsInfo> commentsInfos = new ArrayList<>(child_list.subList(show_child_num, child_list.size()));
                    //下一页的子评论
                    item.setNextPageList(commentsInfos);
                    // subList returns a view over the original list, so item.child_list now shares
                    // its storage.
                    List<CommentsInfo> commentsInfos1 = child_list.subList(0, show_child_num);
                    childCommentAdapter.setNewData(commentsInfos1);//展示的子评论
                    item.child_list = commentsInfos1;//这一页的子评论
                    lookMoreLayout.setVisibility(View.VISIBLE);
                } else {
                    // A rebind of an already trimmed item lands here, because child_list now holds
                    // exactly show_child_num replies. The more link stays visible while replies
                    // are still parked.
                    childCommentAdapter.setNewData(child_list);
                    if (CollectionUtils.hasItems(item.getNextPageList())) {
                        lookMoreLayout.setVisibility(View.VISIBLE);
                    } else {
                        lookMoreLayout.setVisibility(View.GONE);
                    }
                }
            }

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            item.child_list = new ArrayList<>();//这一页的子评论预初始化（避免null的问题)
            childCommentAdapter.setNewData(item.child_list);
            // Even with no replies shown, the more link appears when parked replies exist.
            lookMoreLayout.setVisibility(CollectionUtils.hasItems(item.getNextPageList()) ? View.VISIBLE : View.GONE);
        }

        View itemRoot = helper.getView(R.id.constraintLayout);
        //根据缩放比例，设置子View
        ViewHelper.getInstance().applyScale(itemRoot);
    }

    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, CommentsInfo item, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);
        Logger.infoTagged(TAG, "convertPayloads");
        // Only the first payload counts, and only when it is a String.
        if (ListUtils.hasItems(payloads)) {
            if (payloads.get(0) instanceof String) {
                String payload = StringUtil2.nullToEmpty((String) payloads.get(0));
                switch (payload) {
                    case "UPDATE_CHILD_RV":
                        Logger.infoTagged(TAG, "触发 UPDATE_CHILD_RV");
                        final RecyclerView recyclerView = helper.getView(R.id.rv_reply);//子回复列表
                        final LinearLayout lookMoreLayout = helper.getView(R.id.layout_lookmore);//更多
                        final ImageView lookMoreArrow = helper.getView(R.id.iv_lookmore_arrow);
                        // The arrow's animation is cleared and its size reset to 10 by 5.66
                        // converted units, each times the view scale. At density 3 and scale 1.2
                        // that gives 10 × 3 × 1.2 = 36 by 20.376, truncated to 20 pixels.
                        lookMoreArrow.clearAnimation();
                        LinearLayout.LayoutParams animLayoutParams = (LinearLayout.LayoutParams) lookMoreArrow.getLayoutParams();
                        animLayoutParams.width = (int) (DensityUtils.dpToPx(lookMoreArrow.getContext(), 10) * ViewHelper.getInstance().getScale());
                        animLayoutParams.height = (int) (DensityUtils.dipToPx(lookMoreArrow.getContext(), 5.66f) * ViewHelper.getInstance().getScale());
                        lookMoreArrow.setLayoutParams(animLayoutParams);
                        lookMoreArrow.setImageResource(R.drawable.obdario_cm_icon_down_blue_arrow_big);//展开的状态图片
                        final List<CommentsInfo> nextPageList = item.getNextPageList();
                        // Parked replies are appended to the child adapter that convert attached,
                        // then cleared so a repeated payload does not append them twice. If the
                        // list holds another adapter, nothing is added.
                        if (CollectionUtils.hasItems(nextPageList)
                                && recyclerView.getAdapter() instanceof DynamicChildCommentAdapter) {
                            DynamicChildCommentAdapter tempAdapter = (DynamicChildCommentAdapter) recyclerView.getAdapter();
                            tempAdapter.addData(nextPageList);
                            item.setNextPageList(null);
                        }
                        // After appending, the more link depends on next_page, as in the expanded
                        // branch of convert.
                        if ("1".equals(item.getNext_page())) {
                            lookMoreLayout.setVisibility(View.VISIBLE);
                        } else {
                            lookMoreLayout.setVisibility(View.GONE);
                        }
                        break;
                    case "UPDATE_PRAISE":
                        Logger.infoTagged(TAG, "触发 UPDATE_PRAISE");
                        ImageView itemIvZan = helper.getView(R.id.item_iv_zan);
                        TextView itemTvZansum = helper.getView(R.id.item_tv_zansum);
                        // As in the child adapter, only the praised state is painted on the parent
                        // row's own views.
                        if ("1".equals(item.getIs_praises())) {
                            if (itemTvZansum != null) {
                                itemTvZansum.setText(item.getPraises());
                                itemTvZansum.setTextColor(Color.parseColor("#bb8aff"));
                            }
                            if (itemIvZan != null) {
                                itemIvZan.setImageResource(R.drawable.dynamic_zan_icon_h);
                            }
                        }
                        break;
                    case "UPDATE_CHILD_PRAISE":
                        Logger.infoTagged(TAG, "触发 UPDATE_CHILD_PRAISE");
                        RecyclerView tempRecyclerView = helper.getView(R.id.rv_reply);//子回复列表
                        // Forwards the same payload string to the child adapter for the reply at
                        // position, which DynamicChildCommentAdapter.convertPayloads repaints.
                        // Positions at or past the end of the list are ignored.
                        if (tempRecyclerView.getAdapter() instanceof DynamicChildCommentAdapter) {
                            DynamicChildCommentAdapter tempAdapter = (DynamicChildCommentAdapter) tempRecyclerView.getAdapter();
                            if (tempAdapter.getData().size() > position) {
                                tempAdapter.notifyItemChanged(position, "UPDATE_CHILD_PRAISE");
                            }
                        }
                        break;
                    case "DELETE_CHILD_COMMENT":
                        Logger.infoTagged(TAG, "触发 DELETE_CHILD_COMMENT");
                        RecyclerView rvComment = helper.getView(R.id.rv_reply);//子回复列表
                        if (rvComment.getAdapter() instanceof DynamicChildCommentAdapter) {
                            DynamicChildCommentAdapter tempAdapter = (DynamicChildCommentAdapter) rvComment.getAdapter();
                            // The reply at position is removed from the child list only when the
                            // index is below the list size.
                            if (tempAdapter.getData().size() > position) {
                                tempAdapter.remove(position);
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Does nothing when no row has been bound yet, because the helper is created on the first
     * bind.
     */
    public void release() {
        if (commentHelper != null) {
            commentHelper.release();
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    /**
     * Receives every reply click code. Each call checks for null, so without a listener the clicks
     * are dropped.
     */
    public void setCommentListener(ResultCallback resultCallback) {
        commentListener = resultCallback;
    }
}
