package com.obdario.dynamic.presenter;

import android.content.Context;
import android.view.View;

import com.rensavio.android.data.db.table.entity.AccostEntity;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.obdario.live.entity.AccostInfo;

import java.util.List;

/**
 * 动态view
 */
public interface DynamicView extends BasePresenter {


    /**
     * 获取用户访问状态
     *
     * @param userId 用户ID
     */
    AccostEntity getAccostByUser(String  userId);

    /**
     * 进入私聊
     *
     * @param context 上下文
     */
    void openAccostChat(Context context, AccostInfo accostEntity, String userId, String userName);

    /**
     * 移除用户搭讪记录
     *
     * @param userId 用户ID
     */
    void onAccostRemoved(String userId);

    /**
     * 获取动态访问状态
     */
    List<AccostEntity> getAccostList();


    /**
     * 获取动态访问状态
     */
    void onAccostListLoaded(List<AccostEntity> accostList);//加载用户是否被搭讪记录

    /**
     * 显示分享窗口
     */
    void showSharePopup(String blogId, String sharetitle, String description, String sharelink, View parent);//分享方法

    /**
     * 分享回调
     */
    void onShareSuccess(String platform, String blogId);

    /**
     * 没有更新空的动态
     */
    void showEmptyView();

    /**
     * 更新位置
     *
     * @param longitude 位置经度
     * @param latitude  位置纬度
     */
    void onLocationUpdated(String longitude, String latitude);


    /**
     * 顶部提示动作
     *
     * @param blogID 动态ID
     */
    void onTopBlog(String blogID);


    /**
     * 推荐
     *
     * @param code   操作码
     * @param status 推荐状态
     * @param blogId 动态ID
     * @param text   提示语
     * @param ex     跳转链接
     */
    void onRecommendResult(Integer code, Integer status, String blogId, String text, String ex);


    /**
     * Carries the same data as BlogNoticeView.onNoticesLoaded plus lastNoticeId, with the
     * arguments in a different order. Implementations must map them by position with care.
     */
    void onNoticesLoaded(boolean refreshMode, int page, int lastNoticeId, boolean hasMore, long currentServerTime, List<BlogNoticeEntity> list);

    /**
     * Supplies the newest notice entity held by the implementation.
     */
    BlogNoticeEntity getLatestNotice();

    /**
     * Receives the id of a notice that has been marked as read.
     */
    void onNoticeRead(String id);



    /**
     * 更新点赞
     *
     * @param blogId 动态ID
     * @param userId 用户ID
     */
    void onPraiseChanged(String blogId, String userId);

    /**
     * 关注回调
     *
     * @param uid   用户ID
     * @param isF   是否关注
     */
    void onFollowChanged(String uid, boolean isF);



    /**
     * 更新或移除点动态
     *
     * @param id 动态ID
     */
    void onDynamicDeleted(String id);

    /**
     * 更新或移除动态
     *
     * @param positon    位置
     * @param blogEntity 动态实体
     */
    void onBlogUpdated(BlogEntity blogEntity, int positon);


    /**
     * 隐藏动态回调
     *
     * @param id 动态ID
     */
    void onBlogHidden(String id);

    /**
     * 删除动态更新
     *
     * @param blogId 动态id
     */
    void onBlogDeleted(String blogId);


    /**
     * 举报回调
     *
     * @param id      动态ID
     * @param sparate 举报类型
     */
    void onReportResult(String id, String sparate);


    /**
     * 话题回调
     */
    void onTopicDeleted(String blogId);


    /**
     * 加载动态
     */
    void onBlogLoaded(String blogId);

    /**
     * Carries only the blog and comment ids. Use onCommentPosted when the owner, commenter and
     * nickname are also needed.
     */
    void onCommentAdded(String blogId, String commentId);

    /**
     * blogUserId is the blog owner and commentUserId is the commenter, so the two can be the same
     * user.
     */
    void onCommentPosted(String blogId, String commentId, String blogUserId, String commentUserId, String commentUserNickName);

    /**
     * 发动态成功回调
     */
    void onBlogPublished(String blogId, String userId, String gender, String commentUserNickName, String commentId);

    /**
     * 增加礼物
     */
    void onGiftSent(String blogId, String blogHot);
}
