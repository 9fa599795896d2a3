package com.obdario.dynamic.presenter;

import android.view.View;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.dynamic.bean.DynamicCommentResult;
import com.obdario.dynamic.entity.DeleteDyCommentResult;

/**
 * 评论view
 */
public interface CommentView extends MsBaseView<DynamicView> {

    /**
     * 发布评论成功
     * @param s 动态评论信息
     */
    void onPublishCommentResult(DynamicCommentResult s);

    /**
     * 评论结果
     * @param blogId 动态id
     * @param result 动态评论信息
     */
    void onCommentResult(String blogId, DynamicCommentResult result);

    /**
     * 删除评论结果
     * @param result      请求结果
     * @param blogId      动态ID
     * @param comentId    评论ID
     */
    void onDeleteCommentResult(DeleteDyCommentResult result, String blogId, String comentId);

    /**
     * 显示评论长按对话框
     *
     * @param blogId    动态id
     * @param commentId 评论id
     * @param itemView  评论条目view
     */
    void onCommentMenuClick(String blogId, String commentId, View itemView);

    /** A request of the presenter failed (the comment publish failure carries PUSH_COMMENT_TAG). */
    void onCommentError(NetResult error);

    @Override
    default void onRequestError(NetResult result) {
        onCommentError(result);
    }
}
