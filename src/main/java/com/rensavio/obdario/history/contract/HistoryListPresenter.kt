/*
 * Routes calls from the history screens to a module service found through ARouter, and passes each
 * asynchronous result back to whichever view is attached. Each view constructor stores one view,
 * registers itself as that view's presenter, then calls start() to look up the service. Requests
 * go through obdarioService with a ResultCallback whose onSuccess and onError forward to the
 * matching view field, so a result reaches a view only if that field is still set when the
 * callback runs. Several contract methods just delegate to another method here under a different
 * name. detach() clears the view fields, and dismissProgress() calls release on the service.
 */
package com.rensavio.obdario.history.contract

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.misalia.StringUtils2
import com.rensavio.android.sdk.common.toast.ToastUtils
import com.rensavio.android.sdk.net.NetResult
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean
import com.rensavio.obdario.commonlibrary.bean.PhotoBean
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice
import com.rensavio.obdario.commonlibrary.service.callback.ResultCallback
import com.rensavio.obdario.commonlibrary.user.AppPaths
import com.rensavio.obdario.commonlibrary.utils.ListUtils
import com.rensavio.obdario.history.api.data.LoveHistoryCommentListResult
import com.rensavio.obdario.history.api.data.LoveHistoryCommitBody
import com.rensavio.obdario.history.api.data.LoveHistoryCommitBodyUpData
import com.rensavio.obdario.history.api.data.LoveHistoryDetailResult
import com.rensavio.obdario.history.api.data.LoveHistoryInitResult
import com.rensavio.obdario.history.api.data.LoveHistoryResult
import com.rensavio.obdario.history.api.data.LoveHistorySelectBean
import com.rensavio.obdario.history.api.data.StoryCommentDeleteResult
import com.rensavio.obdario.history.model.LoveHistoryDetailEntity
import com.alibaba.android.arouter.launcher.ARouter

import java.util.ArrayList

import org.json.JSONObject

class HistoryListPresenter : HistoryView {

    /**
     * Set only by start(); while it is null, every obdarioService?. call does nothing and the
     * getters return null.
     */
    var obdarioService: IObdarioModuleSeivice? = null
        private set
    /**
     * Each constructor sets just one view field, so in a presenter built for a list view the
     * detail, poster, init and select fields stay null and callbacks aimed at them drop their
     * results.
     */
    var listView: HistoryListView? = null
        private set
    var detailView: HistoryDetailView? = null
        private set
    var posterView: HistoryPosterView? = null
        private set
    var initResultView: HistoryInitResultView? = null
        private set
    var selectView: HistorySelectView? = null
        private set
    /**
     * Only stored by its constructor and cleared by detach(); no callback here delivers anything
     * to it.
     */
    private var emptyView: HistoryEmptyView? = null
    var initView: HistoryInitView? = null
        private set

    /**
     * start() is not called here, so obdarioService stays null and every service-backed method
     * does nothing (or returns null) until start() is called.
     */
    constructor() {

    }

    /**
     * setPresenter runs before start(), so the view already holds the presenter while
     * obdarioService is still null; calls made from inside setPresenter reach no service.
     */
    constructor(viewDetail: HistoryDetailView, ) {
        detailView = viewDetail
        viewDetail?.apply {
            setPresenter(this@HistoryListPresenter)
        }
        start()
    }

    constructor(viewFragment: HistoryPosterView, ) {
        posterView = viewFragment
        viewFragment?.apply {
            setPresenter(this@HistoryListPresenter)
        }
        start()
    }

    constructor(viewShareHappiness: HistoryEmptyView, ) {
        emptyView = viewShareHappiness
        viewShareHappiness?.apply {
            setPresenter(this@HistoryListPresenter)
        }
        start()
    }

    constructor(viewShareHappiness2: HistorySelectView, ) {
        selectView = viewShareHappiness2
        viewShareHappiness2?.apply {
            setPresenter(this@HistoryListPresenter)
        }
        start()
    }

    /**
     * A null view skips registration, but start() still runs and the service is still looked up.
     */
    constructor(viewInit: HistoryInitView?, ) {
        initView = viewInit
        viewInit?.apply {
            setPresenter(this@HistoryListPresenter)
        }
        start()
    }

    constructor(viewInitResult: HistoryInitResultView?, ) {
        initResultView = viewInitResult
        viewInitResult?.apply {
            setPresenter(this@HistoryListPresenter)
        }
        start()
    }

    constructor(viewList: HistoryListView?, ) {
        listView = viewList
        viewList?.apply {
            setPresenter(this@HistoryListPresenter)
        }
        start()
    }

    /**
     * The path is resolved by ARouter to a provider instance; a null result or another type makes
     * the cast throw. Calling start() again replaces the stored service.
     */
    override fun start() {
        var multiService: IObdarioModuleSeivice =
                ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation() as IObdarioModuleSeivice
        obdarioService = multiService
    }

    override fun submitComment(historyId: String?, content: String, replyId: String?) {
        // A null replyId is sent as an empty string, so the service always gets a non-null reply
        // id; the response goes to the detail view.
        obdarioService?.submitComment(historyId, content, replyId ?: "", object : ResultCallback<LoveHistoryResult> {
            override fun onSuccess(data: LoveHistoryResult?) {
                detailView?.onHistoryLoaded(data)
            }

            override fun onError(result: NetResult?) {
                detailView?.showError(result)
            }
        })
    }

    override fun openByTag(tag: String, context: Context) {
        obdarioService?.openByTag(tag, context)
    }

    override fun fetchCategory(offset: String, limit: String, type: String, timestamp: String, scene: String) {
        // The raw string response is passed to the list view unparsed.
        obdarioService?.fetchCategory(offset, limit, type, timestamp, scene, object : ResultCallback<String> {
            override fun onSuccess(data: String?) {
                listView?.onListLoaded(data)
            }

            override fun onError(result: NetResult?) {
                listView?.showError(result)
            }
        })
    }

    override fun fetchConfig() {
        // One config response feeds both the init view and the init-result view, but an error is
        // reported only to the init view.
        obdarioService?.fetchConfig(object : ResultCallback<LoveHistoryInitResult>{
            override fun onSuccess(data: LoveHistoryInitResult?) {
                initView?.onInitLoaded(data?.data)
                initResultView?.onInitResult(data?.data)
            }

            override fun onError(result: NetResult?) {
                initView?.showError(result)
            }

        })
    }

    override fun commitHistory(body: LoveHistoryCommitBody) {
        // Unpacks the body's fields in the order the service's commitHistory expects;
        // uploadHistory below does the same with the body's id placed first.
        obdarioService?.commitHistory(body.video_url, body.video_time, body.width, body.height, body.urlList,
            body.story_status, body.description, body.rotation, body.bitrate, body.picture,
            body.to_userid,body.sync,body.comeFrom,object :ResultCallback<LoveHistoryResult>{
                override fun onSuccess(data: LoveHistoryResult?) {}

                override fun onError(result: NetResult?) {}

            })
    }

    override fun openComment(userId: String, postId: String, commentId: String) {
        obdarioService?.openComment(userId, postId, commentId)
    }

    override fun uploadHistory(body: LoveHistoryCommitBodyUpData) {
        obdarioService?.uploadHistory(body.id,body.video_url,body.video_time,body.width,body.height,body.urlList,
            body.story_status,body.description,body.rotation,body.bitrate,body.picture,body.to_userid,body.sync,
            body.comeFrom,object :ResultCallback<LoveHistoryResult>{
                override fun onSuccess(data: LoveHistoryResult?) {}

                override fun onError(result: NetResult?) {}

            })
    }

    override fun getCurrentUserId(): String? {
        return obdarioService?.appId
    }

    override fun getImagePath(path: String): String? {
        // The path is resolved against AppPaths.imagesDir by the service; the result is null until
        // start() has run.
        return obdarioService?.getFilePath(AppPaths.imagesDir, path)
    }

    override fun updateLikeState(type: String, pageIndex: Int, pageSize: Int, sort: String?) {
        obdarioService?.updateLikeState(type, pageIndex, pageSize, sort, object : ResultCallback<LoveHistoryResult>{
            override fun onSuccess(data: LoveHistoryResult?) {
                // The posters and the response timestamp are passed together, so the view gets
                // both from the same page.
                posterView?.showPosters(data?.data,data?.timestamp)
            }

            override fun onError(result: NetResult?) {
                posterView?.showError(result)
            }

        })
    }

    override fun showContentDialog(context: Context, titl: String, content: String) {
        obdarioService?.showContentDialog(context, titl, content)
    }

    /**
     * The service returns a pair with width at index 0 and height at index 1; with no service the
     * PhotoBean keeps its default sizes.
     */
    override fun findPhoto(screen_scale_height: Int, screen_scale_width: Int): PhotoBean {
        var size = obdarioService?.getPixelSize(screen_scale_height, screen_scale_width)
        val photoBean = PhotoBean()
        if (size != null) {
            photoBean.width = size[0]
            photoBean.height = size[1]
        }
        return photoBean
    }

    override fun getPhotoByUrl(local: String): PhotoBean {
        System.currentTimeMillis()
        var photoBean = PhotoBean()
        // A path that fails the existence check returns a PhotoBean with its default sizes.
        if (StringUtils2.fileExists(local)) {
            // Read only the image bounds, not the pixels
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth
            // and outHeight; a file that cannot be decoded leaves them at -1.
            BitmapFactory.decodeFile(local, options)
            photoBean.width = options.outWidth
            photoBean.height = options.outHeight

        }
        return photoBean
    }

    override fun fetchDetail(historyId: String?) {
        obdarioService?.fetchDetail(historyId, object : ResultCallback<LoveHistoryDetailResult>{
            override fun onSuccess(data: LoveHistoryDetailResult?) {
                // The entity is built only when a detail view is attached; itemTypes 1 marks the
                // detail item, while fetchComments uses 2 for comment rows.
                detailView?.let {
                    val obdarioDetailEntity = LoveHistoryDetailEntity()
                    obdarioDetailEntity.itemTypes = 1
                    obdarioDetailEntity.entity = data?.data
                    obdarioDetailEntity.shareBean = data?.share
                    it.onDetailLoaded(obdarioDetailEntity)
                }
            }

            override fun onError(result: NetResult?) {
                detailView?.showError(result)
            }

        })
    }

    override fun getUserInfo(): MsUserInfoBean? {
        var userInfoBean:MsUserInfoBean? = obdarioService?.appUserInfo
        return userInfoBean
    }

    override fun deleteComment(commentId: String?) {
        obdarioService?.deleteComment(commentId, object : ResultCallback<StoryCommentDeleteResult>{
            override fun onSuccess(dataResult: StoryCommentDeleteResult?) {
                // The delete result goes to the view only when ListUtils.isValid accepts it;
                // otherwise nothing is shown.
                if (ListUtils.isValid(dataResult)){
                    detailView?.onCommentDeleted(dataResult)
                }
            }

            override fun onError(result: NetResult?) {
                detailView?.showError(result)
            }

        })
    }

    fun bindText(text: String?, view: TextView?, extra: String?) {
        obdarioService?.bindText(text, view, extra)
    }

    /**
     * The same as bindText (the comment id as the key, then the view and its text), under the
     * name the detail adapter calls.
     */
    fun bindCommentText(commentId: String?, view: TextView?, content: String?) {
        bindText(commentId, view, content)
    }

    /**
     * The contract's name for showContentDialog.
     */
    override fun openPhotoEditor(context: Context, picPath: String, dberrerId: String) {
        showContentDialog(context, picPath, dberrerId)
    }

    /**
     * The contract's name for playVideo; a missing url plays nothing.
     */
    override fun showTip(title: String?, content: String, button: String?) {
        if (title != null) {
            playVideo(title, content, button)
        }
    }

    /**
     * The contract's name for openByTag, as the story list and tabs call it.
     */
    override fun openUserDetail(userId: String, context: Context) {
        openByTag(userId, context)
    }

    /**
     * Shows the text as a toast; null or empty text shows nothing.
     */
    override fun showMessage(text: String?) {
        if (!StringUtils2.isEmpty(text)) {
            ToastUtils.showMessage(text)
        }
    }

    /**
     * Shows the error text as a toast; null or empty text shows nothing.
     */
    override fun showError(msg: String?) {
        if (!StringUtils2.isEmpty(msg)) {
            ToastUtils.showError(msg)
        }
    }

    /**
     * The contract's name for fetchCategory, as the hot list calls it.
     */
    override fun saveHistoryRecord(photoId: String, photoUrl: String, content: String, time: String, userId: String) {
        fetchCategory(photoId, photoUrl, content, time, userId)
    }

    /**
     * The contract's name for fetchComments.
     */
    override fun updateProgress(photoId: String?, progress: Int, total: Int) {
        fetchComments(photoId, progress, total)
    }

    /**
     * The contract's name for openComment.
     */
    override fun showShareDialog(findPhotoUrl: String, photoId: String, userId: String) {
        openComment(findPhotoUrl, photoId, userId)
    }

    /**
     * The contract's name for fetchConfig, as the story list calls it.
     */
    override fun showEmptyView() {
        fetchConfig()
    }

    /**
     * The contract's name for getImagePath, as the publish flow calls it for a picked image.
     */
    override fun getDisplayText(data: String): String? {
        return getImagePath(data)
    }

    override fun showPopupWindow(commentId: String, sId: String, view: View, parent: RelativeLayout) {
        obdarioService?.showPopupWindow(commentId, sId, object : ResultCallback<String>{
            override fun onSuccess(dataResult: String?) {
                // showPup runs only when the anchor view's context is an Activity that is neither
                // destroyed nor finishing, so no popup is attached to a window that is going away.
                if(view.context is Activity){
                    var context:Activity = view .context as Activity
                    if(context.isDestroyed || context.isFinishing){
                    }else{
                        obdarioService?.showPup(view,parent)
                    }
                }
                detailView?.onDetailError(commentId)
            }

            override fun onError(result: NetResult?) {
                detailView?.showError(result)
            }

        })
    }

    override fun playVideo(videoUrl: String, cover: String, allowDownload: String?) {
        // extra starts as the plain cover, so if building the JSON fails the cover is passed on as
        // it is. Example: cover "a.jpg" and allowDownload null give
        // {"cover":"a.jpg","allow_download":""}.
        var extra = cover
        try {
            // The player receives cover and download flag as JSON; on failure the plain cover is passed
            val jsonImage = JSONObject()
            jsonImage.put("cover", StringUtils2.nullToEmpty(cover))
            jsonImage.put("allow_download", StringUtils2.nullToEmpty(allowDownload))
            extra = jsonImage.toString()
        }catch (error: Exception) {
        }
       // The player screen is opened by route path, with the video url and the extra string as its
       // arguments.
       obdarioService?.putExtra("/app/PLVideoTextureViewActivity",videoUrl,extra)
    }

    override fun reportHistory(userId: String, status: String, comefrom: String) {
        obdarioService?.reportHistory(userId, status, comefrom, object : ResultCallback<LoveHistorySelectBean>{
            override fun onSuccess(loveHistorySelectBean: LoveHistorySelectBean?) {
               // userId and status are passed back with the result, so the select view knows which
               // request it answers.
               selectView?.showSelectResult(loveHistorySelectBean,userId,status)
            }

            override fun onError(result: NetResult?) {
                selectView?.onSelectError(result)
            }

        })
    }

    /**
     * Only view references are cleared; obdarioService is kept, so in-flight requests still
     * complete but reach no view.
     */
    override fun detach() {
        // detach() leaves obdarioService set, so the service-backed methods still work after a
        // view is cleared.
        this.listView = null
        this.detailView = null
        this.initView = null
        this.initResultView = null
        this.posterView = null
        this.selectView = null
        this.emptyView = null
    }

    override fun dismissProgress() {
       // Releases resources held by the service while keeping the reference; later calls still go
       // to the same service object.
       obdarioService?.release()
    }

    override fun fetchComments(historyId: String?, page: Int, pageSize: Int) {
       obdarioService?.fetchComments(historyId, page, pageSize, object : ResultCallback<LoveHistoryCommentListResult>{
           override fun onSuccess(data: LoveHistoryCommentListResult?) {
               detailView?.let {
                   // Each comment becomes one entry with itemTypes 2 and the response slogan; for
                   // example, a page of three comments gives three entries sharing one slogan.
                   var list = ArrayList<LoveHistoryDetailEntity>()
                   var slogan = data?.slogan
                   // When the response fails isValid, the empty list is still sent along with the
                   // slogan, so an attached detail view is always called back on success.
                   if (ListUtils.isValid(data)) {
                       for (accostEntity in data!!.data) {
                           val obdarioDetailEntity = LoveHistoryDetailEntity()
                           obdarioDetailEntity.itemTypes = 2
                           obdarioDetailEntity.commentEntity = accostEntity
                           obdarioDetailEntity.slogan = slogan
                           list.add(obdarioDetailEntity)
                       }
                   }
                   it.showDetailList(list, slogan)
               }
           }

           override fun onError(result: NetResult?) {
               detailView?.showError(result)
           }

       })
    }

}
