package com.rensavio.obdario.history.contract

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean
import com.rensavio.obdario.commonlibrary.bean.PhotoBean
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter
import com.rensavio.obdario.history.api.data.LoveHistoryCommitBody
import com.rensavio.obdario.history.api.data.LoveHistoryCommitBodyUpData

/**
 * Presenter contract for the history screens; each view interface here binds to it as
 * MsBaseView<HistoryView?>.
 */
interface HistoryView : BasePresenter {
    /**
     * 显示图片编辑
     */
    fun openPhotoEditor(context: Context, picPath: String, dberrerId: String)

    /**
     * 显示提示框
     */
    fun showTip(title: String?, content: String, button: String?)

    /**
     * 显示用户详情
     */
    fun openUserDetail(userId: String, context: Context)

    /**
     * 更新喜欢状态
     */
    fun updateLikeState(historyId: String, likeStatus: Int, allLikeNum: Int, userId: String?)

    /**
     * Text may be null, so implementations must cope with a missing message.
     */
    fun showMessage(text: String?)

    /**
     * The error message is nullable too, unlike onDetailError's non-null msg.
     */
    fun showError(msg: String?)

    /**
     * 关闭进度框
     */
    fun dismissProgress()

    /**
     * 当前用户userId
     */
    fun getCurrentUserId(): String?

    fun findPhoto(photoIndex: Int, recallType: Int): PhotoBean

    fun showPopupWindow(dbErrerId: String, photoUrl: String, view: View, parentLayout: RelativeLayout)

    /**
     * 提交评论
     */
    fun submitComment(id: String?, commentStr: String, noteId: String?)

    /**
     * 回调举报
     */
    fun reportHistory(photoId: String, targetUserId: String, content: String)

    /**
     * 提交恋爱史
     */
    fun commitHistory(loveHistoryCommitBody: LoveHistoryCommitBody)

    /**
     * Takes LoveHistoryCommitBodyUpData, a different body type from the one commitHistory takes.
     */
    fun uploadHistory(loveHistoryCommitBodyUpData: LoveHistoryCommitBodyUpData)

    /**
     * All five arguments are non-null strings, and time is passed as text.
     */
    fun saveHistoryRecord(photoId: String, photoUrl: String, content: String, time: String, userId: String)

    /**
     * 更新进度条
     */
    fun updateProgress(photoId: String?, progress: Int, total: Int)

    fun showShareDialog(findPhotoUrl: String, photoId: String, userId: String)

    /**
     * Returns a non-null PhotoBean, while getUserInfo may yield null.
     */
    fun getPhotoByUrl(photoUrl: String): PhotoBean
    fun showEmptyView()

    /**
     * 解析数据为UI显示字符串
     */
    fun getDisplayText(data: String): String?
    fun getUserInfo(): MsUserInfoBean?

    /**
     * Opens what a tag of the story pages links to (an app link or a web page).
     */
    fun openByTag(tag: String, context: Context)

    /**
     * One page of a tab's stories (offset and limit as text); the raw answer goes to the list view.
     */
    fun fetchCategory(offset: String, limit: String, type: String, timestamp: String, scene: String)

    /**
     * The publish configuration; it goes to the init views.
     */
    fun fetchConfig()

    /**
     * Reports the comment commentId of story postId, written by userId.
     */
    fun openComment(userId: String, postId: String, commentId: String)

    /**
     * Path of the image cache copy for a picked image, or null without the module service.
     */
    fun getImagePath(path: String): String?

    fun showContentDialog(context: Context, titl: String, content: String)

    /**
     * 故事详情
     */
    fun fetchDetail(historyId: String?)

    /**
     * 删除评论
     */
    fun deleteComment(commentId: String?)

    /**
     * Plays a story's video with its cover; allowDownload comes from the story.
     */
    fun playVideo(videoUrl: String, cover: String, allowDownload: String?)

    /**
     * 评论列表: one page of a story's comments.
     */
    fun fetchComments(historyId: String?, page: Int, pageSize: Int)

    /**
     * The same as fetchComments, under the name the story detail calls.
     */
    fun loadComments(historyId: String?, page: Int, pageSize: Int) {
        fetchComments(historyId, page, pageSize)
    }

    /**
     * The same as fetchDetail, under the name the story detail calls.
     */
    fun loadDetail(historyId: String?) {
        fetchDetail(historyId)
    }

    /**
     * The same as openByTag, under the name the story detail calls for a reward link.
     */
    fun openUrl(url: String, context: Context) {
        openByTag(url, context)
    }

    /**
     * The same as openComment, under the name the story detail's comment menu calls.
     */
    fun reportComment(userId: String, storyId: String, commentId: String) {
        openComment(userId, storyId, commentId)
    }

    /**
     * The same as submitComment, under the name the story detail calls.
     */
    fun sendComment(historyId: String?, content: String, replyId: String?) {
        submitComment(historyId, content, replyId)
    }

    /**
     * The same as showPopupWindow (praise a comment, the view being the anchor of the popup),
     * under the name the story detail calls.
     */
    fun praiseComment(commentId: String, storyId: String, view: View, parentLayout: RelativeLayout) {
        showPopupWindow(commentId, storyId, view, parentLayout)
    }
}
