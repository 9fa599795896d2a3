package com.obdario.dynamic.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.obdario.dynamic.entity.PublishCommentResult;

import java.util.List;

/**
 * 动态通知view
 */
public interface BlogNoticeView extends MsBaseView<DynamicView> {

    /**
     * 成功加载离线信息
     *
     * @param list           动态通知list
     * @param isRefresh         是否是刷新标志
     * @param pageIndex         分页
     * @param currentServerTime 监听时间初始化
     * @param hasMore           剩余是否有数据
     */
    void onNoticesLoaded(List<BlogNoticeEntity> list, boolean isRefresh, int pageIndex, long currentServerTime, boolean hasMore);

    /**
     * 动态通知处理
     * @param blogList 动态信息
     */
    void onBlogLoaded(BlogEntity blogList);

    /**
     * 加载离线信息处理
     */
    void onNoticeRefresh();

    /**
     * Called once the notice list has been cleared. This is separate from onNoticeRefresh, which
     * handles reloading offline notices.
     */
    void onNoticeCleared();
    /**
     * 动态评论回复结果
     *
     * @param s 动态评论信息
     */
    void onCommentPublished(PublishCommentResult s);

    /** A request of the presenter failed (the comment publish failure carries PUSH_COMMENT_TAG). */
    void onCommentError(NetResult error);

    @Override
    default void onRequestError(NetResult result) {
        onCommentError(result);
    }
}
