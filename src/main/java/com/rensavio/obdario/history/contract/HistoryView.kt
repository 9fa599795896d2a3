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
    fun submitComment(id: String, commentStr: String, noteId: String?)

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
}
