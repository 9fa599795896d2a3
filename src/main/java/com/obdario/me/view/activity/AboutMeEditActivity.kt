/*
 * Runs the self-introduction editor: a text box with a length cap, a three-column grid of photos
 * or one video, and an optional sync checkbox, sent through a UserAboutMePresenterContract.
 * onCreate builds the layout, constructs a ProfilePresenter with this activity, wires the widgets
 * in initView, then asks the presenter to load. The presenter answers through onConfLoaded, which
 * replaces the publish mode and count and length limits, and onDataLoaded, which restores text, a
 * local or remote video, or photos. imageList, videoUrl, videoLocalPath and the video metrics are
 * shared state read by the grid, the video box, submitContent, saveAboutMe and onBackPressed.
 */
package com.obdario.me.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper

import com.rensavio.android.data.db.dao.AppCacheDao
import com.misalia.StringUtils2
import com.rensavio.android.sdk.common.toast.ToastUtils
import com.rensavio.android.sdk.image.RensaVioImageLoader
import com.rensavio.android.sdk.image.ImageLoadCallback
import com.rensavio.android.sdk.net.NetResult
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser
import com.rensavio.obdario.commonlibrary.user.MSConfig
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage
import com.rensavio.obdario.commonlibrary.utils.RensaVioItemDragAndSwipeCallback
import com.rensavio.obdario.commonlibrary.utils.ClickUtils
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.commonlibrary.utils.FileUtil
import com.rensavio.obdario.commonlibrary.utils.FontManager
import com.rensavio.obdario.commonlibrary.utils.ListUtils
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.VideoConfig
import com.obdario.R
import com.obdario.chat.view.face.FaceGifHelper
import com.obdario.common.activity.CommonVideoPlayActivity
import com.obdario.common.util.AppStorage
import com.obdario.common.util.BitmapUtils2
import com.obdario.common.util.CommonUtils
import com.obdario.common.util.DeviceUiUtils
import com.obdario.common.util.PictureSelectorHelper
import com.obdario.common.util.StringUtil2
import com.obdario.control.tools.MediaManager
import com.obdario.dynamic.adapter.DynamicMultilImageAdapter
import com.obdario.dynamic.comment.PicSizeUtil
import com.obdario.dynamic.entity.DynamicImageEntity
import com.obdario.dynamic.entity.Pic_Size
import com.obdario.me.model.bean.UserAboutMeDataBean
import com.obdario.me.presenter.ProfilePresenter
import com.obdario.me.presenter.UserAboutMePresenterContract
import com.obdario.me.presenter.UserAboutMeView
import com.obdario.me.view.view.AboutMeSubmitDialog
import com.obdario.model.entity.DragUserAlbumInfo
import com.obdario.broadcast.PhotoBrowser
import com.obdario.network.api.NetworkUtils
import com.obdario.user.model.UserPhotos
import com.obdario.view.BaseObdaRioActivity
import kotlinx.android.synthetic.main.activity_abourme_layout.*

/**
 * 自我介绍编辑页面
 */
class AboutMeEditActivity : BaseObdaRioActivity(), UserAboutMeView {

    // Assigned only in setPresenter. Every use goes through ?., so loading and submitting silently
    // do nothing while it is null.
    private var presenter: UserAboutMePresenterContract? = null
    // Set by onConfLoaded. refreshViews skips its whole configuration section while this is null.
    private var confBean: UserAboutMeDataBean.ConfBean? = null
    // Set by onDataLoaded and read by refreshViews and loadPicsFromData to restore the previous
    // text and pictures.
    private var dataBean: UserAboutMeDataBean.DataBean? = null

    // Emoji 工具
    private var faceGifHelper: FaceGifHelper? = null

    // 发布模式
    private var pushModel = "4"

    // 图片相关
    private var imageAdapter: DynamicMultilImageAdapter? = null
    // Passed to the adapter in initPhotoGrid. Later changes clear or add in place and call
    // notifyDataSetChanged; the field is not pointed at a new list.
    private var imageList: ArrayList<DynamicImageEntity>? = null
    // Rebuilt from imageList before each preview is opened, so the photo browser sees the grid's
    // current order.
    private var userPhotos: UserPhotos? = null
    // Inflated once by initFooterView and reused, with its click listener, on every later call.
    private var footerView: View? = null
    // 输入限制
    private var maxPicCount = 2
    // Limits start at these defaults and are replaced by onConfLoaded; lengthFilter and
    // updateSubmitButton read the fields on each call, so new values apply at once.
    private var minPicCount = 1
    private var minTextLength = 30
    private var maxTextLength = 200
    // Set from show_add_video in onConfLoaded; canAddPhotos uses it to keep the plus tile once the
    // photo limit is reached.
    private var showAddVideo = false

    // 删除相关
    private var showDelete = false

    // 同步提示弹窗内容
    private var dialogContent = ""
    // 视频相关
    private var videoLocalPath: String? = ""
    // Non-empty when a video is attached; submitContent, updateSubmitButton and saveAboutMe treat
    // a non-empty value as "a video is present".
    private var videoUrl: String? = ""
    // Local path of the saved thumbnail for a picked video, or the remote cover URL for a server
    // video; sent as the single picture when a video is submitted.
    private var videoCoverUrl: String? = ""
    // Duration from the second "#" segment of a local path, or video_time for a server video;
    // written into the draft by onBackPressed.
    private var videoDuration = 0L
    // Rotation, bitrate and size come from MediaMetadataRetriever for local files; for a server
    // video, width and height come from the first pic entry.
    private var videoRotation = 0
    private var videoBitrate = 0
    private var videoWidth = 0
    private var videoHeight = 0

    /**
     * 初始化底部加号view
     *
     */
    private fun initFooterView() {
        // Called from initPhotoGrid and again from removeImageAt after a deletion frees room for
        // the plus tile.
        imageAdapter?.setFooterViewAsFlow(true)
        // Inflation and the click listener are set up once; later calls only reattach the existing
        // view.
        if (footerView == null) {
            footerView =
                View.inflate(this@AboutMeEditActivity, R.layout.upload_addphoto_item_layout, null)
            if (footerView != null) {
                val update_photo_image_add =
                    footerView!!.findViewById<ImageView>(R.id.update_photo_image_add)
                if (update_photo_image_add != null) {
                    update_photo_image_add.visibility = View.VISIBLE
                    // Publish mode "1" shows the camera icon; every other mode shows the combined
                    // picture and video icon.
                    if ("1" == pushModel) {
                        update_photo_image_add.setImageResource(R.drawable.dynamic_publish_camera)
                    } else {
                        update_photo_image_add.setImageResource(R.mipmap.dynamic_publish_add_pic_video)
                    }
                }
            }
            if (footerView != null) {
                val update_photo_image =
                    footerView!!.findViewById<ImageView>(com.luck.picture.lib.R.id.imageView)
                update_photo_image?.visibility = View.GONE
            }
            if (footerView != null) {
                footerView!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // userPhotos is created lazily here as well as in initPhotoGrid, so the
                        // tap works even if it was never set up.
                        if (userPhotos == null) {
                            userPhotos = UserPhotos()
                            val list = ArrayList<DragUserAlbumInfo>()
                            userPhotos?.albumInfos = list
                        }
                        // The picker opens only while canAddPhotos allows it.
                        if (imageList != null && canAddPhotos()) {
                            val minvideo =
                                StringUtil2.parseIntOrZero(confBean?.video_min_time ?: "1")
                            val maxvideo =
                                StringUtil2.parseIntOrZero(confBean?.video_max_time ?: "60")
                            val videoDetermineConfig = VideoConfig(minvideo, maxvideo)
                            var searchModel = pushModel
                            // Once photos reach the limit in mode "3" or "4", the picker opens in
                            // mode "2". Example: mode "4", showAddVideo true, maxPicCount 2, two
                            // photos → searchModel "2".
                            if (("4" == pushModel || "3" == pushModel) && imageList!!.size >= maxPicCount) {
                                searchModel = "2"
                            }
                            // The last two arguments tell the picker whether a video URL is
                            // already set and whether any photos exist.
                            PictureSelectorHelper.openByType(
                                this@AboutMeEditActivity,
                                searchModel,
                                videoDetermineConfig,
                                StringUtils2.isNotEmpty(videoUrl),
                                imageList!!.size > 0
                            )
                        }
                    }
                })
            }
        }
        // Removing every footer before adding keeps exactly one plus tile at the end of the grid.
        imageAdapter?.removeAllFooterView()
        imageAdapter?.addFooterView(footerView)
    }

    // Only hides the plus tile; showing it again is left to initFooterView, called from
    // removeImageAt.
    private fun updateFooterVisibility() {
        if (!canAddPhotos()) {
            imageAdapter?.removeAllFooterView()
        }
    }

    // False only when the grid is full and either the mode is "1" or adding video is off. Example:
    // mode "1", maxPicCount 2, two photos → false; mode "4" with showAddVideo true → always true.
    private fun canAddPhotos(): Boolean {
        return if (("1" == pushModel || !showAddVideo) && (imageList?.size ?: 0) >= maxPicCount) {
            false
        } else true
    }

    /**
     * 初始化图片区域
     */
    private fun initPhotoGrid() {
        // Fresh lists on every call; initView is the only caller.
        imageList = ArrayList()
        userPhotos = UserPhotos()
        userPhotos?.let {
            it.albumInfos = ArrayList()
        }
        // The grid tiles use upload_addphoto_item_layout, the same layout as the plus tile, plus a
        // 10dp spacing converted to pixels.
        imageAdapter =
            DynamicMultilImageAdapter(
                R.layout.upload_addphoto_item_layout,
                imageList,
                DensityUtils.dip2px(this@AboutMeEditActivity, 10)
            )

        // 拖动排序
        val callback: ItemTouchHelper.Callback = RensaVioItemDragAndSwipeCallback(imageAdapter)
        // The callback is built on the adapter and attached to the grid for drag sorting; no other
        // code here reorders imageList.
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(photo_recycler_view)
        // 删除
        imageAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.deletePhoto) {
                // Only the deletePhoto child view deletes; other child clicks are ignored.
                removeImageAt(position)
            }
        }
        // 点击预览
        imageAdapter?.setOnItemClickListener { adapter, view, position ->
            if (userPhotos == null) {
                userPhotos = UserPhotos()
                val list = ArrayList<DragUserAlbumInfo>()
                userPhotos?.albumInfos = list
            }
            userPhotos?.albumInfos?.clear()
            if (imageList != null) {
                for (item in imageList!!) {
                    val info = DragUserAlbumInfo()
                    info.m_saveName = item.local
                    userPhotos?.albumInfos?.add(info)
                }
            }
            // Arguments are the activity, the request code 1000, the rebuilt album, the tapped
            // position, then 2, 0 and null.
            PhotoBrowser.startPhotoBrowser(this@AboutMeEditActivity, 1000, userPhotos, position, 2, 0, null)
        }
        // 长按显示删除
        imageAdapter?.setOnItemLongClickListener { adapter, view, position ->
            showDelete = true
            if (imageList != null) {
                for (item in imageList!!) {
                    item.setShowDel(showDelete)
                }
            }
            // Returning true consumes the long press so it does not also count as a normal click.
            adapter.notifyDataSetChanged()
            true
        }
        // 初始化九宫格
        val layoutManager = GridLayoutManager(this, 3)
        photo_recycler_view.layoutManager = layoutManager
        photo_recycler_view.adapter = imageAdapter
        // 设置间隔式样
        photo_recycler_view.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                DensityUtils.dip2px(this, 20),
                DensityUtils.dip2px(this, 8),
                false,
                false
            )
        )

        // 初始化加号按钮
        initFooterView()
    }

    /**
     * 如果原页面有图片，则进行加载并展示
     */
    private fun loadPicsFromData() {
        // Rebuilds the grid from dataBean.pic, parsing the string width and height of each entry
        // into the image entity.
        if (imageList == null) {
            imageList = ArrayList()
        }
        imageList?.clear()
        if (ListUtils.isNotEmpty(dataBean?.pic)) {
            dataBean?.pic?.let {
                for (data in it) {
                    val imageEntity = DynamicImageEntity()
                    imageEntity.setShowDel(showDelete)
                    imageEntity.local = data.url
                    imageEntity.width = StringUtil2.parseIntOrZero(data.width)
                    imageEntity.height = StringUtil2.parseIntOrZero(data.height)
                    imageList?.add(imageEntity)
                }
            }
        }
        // After the refill the plus tile is hidden if the restored photos already fill the grid.
        imageAdapter?.notifyDataSetChanged()
        updateFooterVisibility()
    }

    /**
     * 刚从相册选中回来的视频展示
     */
    private fun showLocalVideo() {
        // Expects videoLocalPath in a form with at least three "#"-separated segments; anything
        // shorter returns with the view unchanged.
        if (StringUtils2.isEmpty(videoLocalPath)) {
            return
        }
        if (videoLocalPath == null) {
            return
        } else {
            if (videoLocalPath!!.split("#").size < 3) {
                return
            }
        }
        // Showing a video clears the photo list and hides the grid, so photos and a video are
        // never on screen together.
        video_play_box.visibility = View.VISIBLE
        resetMediaViews()

        // 显示封面
        videoUrl =
            videoLocalPath!!.split("#").toTypedArray()[2]
        // If no thumbnail can be made, the box stays visible without a cover and videoCoverUrl
        // keeps its old value.
        val createVideoThumbnail = BitmapUtils2.createVideoThumbnail(videoUrl)
        if (createVideoThumbnail != null) {
            val width = createVideoThumbnail.width
            val height = createVideoThumbnail.height
            val layoutParams = video_play_box.layoutParams
            val size = Pic_Size()
            size.width = width.toString()
            size.height = height.toString()
            // The thumbnail's width and height go through computeThumbSize, and the box is resized
            // to the result.
            val picSize = PicSizeUtil.computeThumbSize(size)
            layoutParams.height = picSize.height.toInt()
            layoutParams.width = picSize.width.toInt()
            video_play_box.layoutParams = layoutParams
            iv_cover.setImageBitmap(createVideoThumbnail)
            // 保存
            try {
                val fileUrl = MediaManager.getFileNameByUrl(videoUrl)
                val path = AppStorage.giftCachePath + "/"
                val imageName = "$fileUrl.jpg"
                val file = FileUtil.saveBitmap(createVideoThumbnail, imageName, path)
                videoCoverUrl = file.absolutePath
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 服务端视频封面展示
     */
    private fun showRemoteVideoCover() {
        // Used for a server video after onDataLoaded has set videoUrl and videoCoverUrl. The cover
        // is downloaded from videoCoverUrl, not from the video itself.
        if (StringUtils2.isEmpty(videoUrl)) {
            return
        }
        if (videoUrl == null) {
            return
        }
        video_play_box.visibility = View.VISIBLE
        resetMediaViews()
        // 显示封面
        RensaVioImageLoader.getInstance()
            .downloadBitmap(videoCoverUrl, object : ImageLoadCallback<Bitmap> {
                // Resizes the box with the same computeThumbSize step as showLocalVideo, then
                // shows a scaled-down copy of the bitmap.
                override fun onLoadingComplete(
                    imageUri: String?,
                    resource: Bitmap,
                    view: View?
                ) {
                    val width = resource.width
                    val height = resource.height
                    val layoutParams = video_play_box.layoutParams
                    val size = Pic_Size()
                    size.width = width.toString()
                    size.height = height.toString()
                    val picSize = PicSizeUtil.computeThumbSize(size)
                    layoutParams.height = picSize.height.toInt()
                    layoutParams.width = picSize.width.toInt()
                    video_play_box.layoutParams = layoutParams
                    iv_cover.setImageBitmap(CommonUtils.scaleBitmapDown(resource))
                }

                // On failure the box stays visible with no cover.
                override fun onLoadingFailed(imageUri: String?, view: View?) {}
            })
    }

    private fun readVideoMetadata(videoPath: String?) {
        // Stored first so showLocalVideo can check the segment count; cleared again if reading
        // fails below.
        videoLocalPath = videoPath
        if (videoPath == null) {
            return
        }
        // Too few "#" segments or an unreadable file throws here. The catch clears the video path
        // and url, so the video is not kept with stale metadata.
        val retriever = MediaMetadataRetriever()
        try {
            // 以#分隔，第二段为时长，第三段为视频路径
            videoUrl =
                videoPath.split("#").toTypedArray()[2]
            // Example: an input of "a#15000#/sdcard/v.mp4" gives videoUrl "/sdcard/v.mp4" and
            // videoDuration 15000.
            videoDuration =
                StringUtil2.parseLongOrZero(videoPath.split("#").toTypedArray()[1])
            retriever.setDataSource(videoUrl)
            // The value read first is stored as rotation; the bitrate comes next.
            videoRotation =
                StringUtil2.parseIntOrZero(retriever.extractMetadata(24))
            videoBitrate =
                StringUtil2.parseIntOrZero(retriever.extractMetadata(20))
            // For rotation 90 or 270, the two dimension values are assigned to width and height
            // the other way round from the else branch.
            if (videoRotation == 90 || videoRotation == 270) {
                videoWidth =
                    StringUtil2.parseIntOrZero(retriever.extractMetadata(19))
                videoHeight =
                    StringUtil2.parseIntOrZero(retriever.extractMetadata(18))
            } else {
                videoHeight =
                    StringUtil2.parseIntOrZero(retriever.extractMetadata(19))
                videoWidth =
                    StringUtil2.parseIntOrZero(retriever.extractMetadata(18))
            }
        } catch (t: Exception) {
            t.printStackTrace()
            videoLocalPath = ""
            videoUrl = ""
        } finally {
            // Release runs whether reading worked or not; its own exceptions are ignored.
            try {
                retriever.release()
            } catch (e: Exception) {
            }
        }
    }

    // Shared by both video display paths: it empties the photo list, refreshes the adapter and
    // hides the grid.
    private fun resetMediaViews() {
        imageList?.clear()
        imageAdapter?.notifyDataSetChanged()
        photo_recycler_view.visibility = View.GONE
    }

    // Positions outside the list are ignored. After a valid removal the plus tile is put back if
    // there is room, and the submit color is recomputed.
    private fun removeImageAt(position: Int) {
        if (imageList == null) return
        val size = imageList!!.size
        if (position >= 0 && position < size) {
            imageList?.removeAt(position)
            imageAdapter?.notifyDataSetChanged()
            if (canAddPhotos()) {
                initFooterView()
            }
            updateSubmitButton()
        }
    }

    /**
     * 保存自我介绍
     */
    private fun submitContent() {
        // Rapid repeat taps are dropped before any checks run.
        if (ClickUtils.isFastClick()) return
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showShort("网络异常，请检查网络")
            return
        }
        // Checks run in order: network, empty text, minimum length, then media. The first one that
        // fails shows a toast and stops.
        val content = edit_text_view.text.toString()
        if (content.isEmpty()) {
            ToastUtils.showShort("请输入自我介绍内容")
            return
        }
        if (content.length < minTextLength) {
            ToastUtils.showShort("请输入不少于" + minTextLength + "字自我介绍，丰富的自我介绍更容易获得异性青睐哦~")
            return
        }
        // Mode "1" needs at least minPicCount photos. Modes "2", "3" and "4" pass with either a
        // non-empty videoUrl or enough photos. Other mode values skip the media check. Example:
        // mode "4", minPicCount 1, no photos, video set → passes.
        when (pushModel) {
            "1" -> {
                if ((imageList?.size ?: 0) < minPicCount) {
                    ToastUtils.showShort("请上传展现自我的照片")
                    return
                }
            }
            "2" -> {
                if (StringUtils2.isEmpty(videoUrl)) {
                    if ((imageList?.size ?: 0) < minPicCount) {
                        ToastUtils.showShort("请上传展现自我的视频")
                        return
                    }
                }
            }
            "4", "3" -> {
                if (StringUtils2.isEmpty(videoUrl)) {
                    if ((imageList?.size ?: 0) < minPicCount) {
                        ToastUtils.showShort("请上传展现自我的照片/视频")
                        return
                    }
                }
            }
        }
        // Each photo becomes a PicData with string width and height; saveAboutMe replaces this
        // list with the cover when a video is present.
        val picDataList = ArrayList<UserAboutMeDataBean.DataBean.PicData>()
        if (imageList != null) {
            for (imageEntity in imageList!!) {
                val data = UserAboutMeDataBean.DataBean.PicData()
                data.url = imageEntity.local
                data.width = imageEntity.width.toString()
                data.height = imageEntity.height.toString()
                picDataList.add(data)
            }
        }
        // 同步复选框展示与默认选择处理
        if (ll_sync.visibility == View.VISIBLE) { // 显示状态
            if (cb_sync.isChecked) {
                saveAboutMe(content, picDataList, "1")
            } else {
                if (StringUtils2.isNotEmpty(dialogContent)) {
                    val dialogs = CustomObdarioDialogs(this@AboutMeEditActivity)
                    dialogs.setTitle("温馨提示")
                    dialogs.setPlainMessage(dialogContent)
                    dialogs.setCancelable(false)
                    dialogs.setCanceledOnTouchOutside(false)
                    dialogs.setButtonTexts("立即同步", "暂不", null)
                    dialogs.setButtons(
                        DialogEnum.DialogType.ok_cancel,
                        object : CustomObdarioDialogs.DialogEventListener {
                            override fun EventActivated(
                                pick: DialogEnum.DialogPick?,
                                dialogs: CustomObdarioDialogs?,
                                info: Any?,
                                more: Any?
                            ) {
                                if (DialogEnum.DialogPick.ok == pick) {
                                    PreferenceManager2.getInstance().putString("KEY_SELF_INTRODUCE_DEFAULT_SELECT_" + MSConfig.getInstance().userId, "1")
                                    saveAboutMe(content, picDataList, "1")
                                    // Checking the box after "ok" keeps the screen in line with
                                    // the stored "1".
                                    cb_sync.isChecked = true
                                } else {
                                    PreferenceManager2.getInstance().putString("KEY_SELF_INTRODUCE_DEFAULT_SELECT_" + MSConfig.getInstance().userId, "0")
                                    saveAboutMe(content, picDataList, "0")
                                }
                            }
                        })
                    dialogs.show()
                } else {
                    PreferenceManager2.getInstance().putString("KEY_SELF_INTRODUCE_DEFAULT_SELECT_" + MSConfig.getInstance().userId, "0")
                    saveAboutMe(content, picDataList, "0")
                }
            }
        } else {
            saveAboutMe(content, picDataList, "0")
        }
    }

    private fun initData() {
        // Only requests data; the results arrive later through onConfLoaded, onDataLoaded or
        // onError.
        presenter?.loadAboutMe()
    }

    private fun initView() {
        faceGifHelper = FaceGifHelper(this)
        faceGifHelper?.setFaceSize(com.luck.picture.lib.R.color.common_c_888888)
        edit_text_view.requestFocus()
        edit_text_view.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Shows the counter as "current/max", for example "45/200", then recomputes the
                // submit color.
                tv_length.text = (s?.length ?: 0).toString() + "/" + maxTextLength
                updateSubmitButton()
            }
        })
        // 添加字数限制过滤器
        edit_text_view.filters = arrayOf(lengthFilter)
        // 初始化上传关联视图
        initPhotoGrid()

        // 点击返回等
        title_bar.iv_left.setOnClickListener { onBackPressed() }
        title_bar.tv_title.text = ("自我介绍")

        title_bar.tv_right.text = ("提交")
        title_bar.tv_right.visibility = View.VISIBLE
        title_bar.tv_right.setOnClickListener { v -> submitContent() }
        // true gives the grid a 20dp top margin; refreshViews switches it to 0 when the sync row
        // is shown.
        setPhotoTopMargin(true)
        // Opens the player with request code 2000. When it returns the current video's path,
        // onActivityResult removes the video.
        video_play_box.setOnClickListener { v ->
            if (videoUrl != null) {
                val intent = Intent(this@AboutMeEditActivity, CommonVideoPlayActivity::class.java)
                intent.putExtra("videoUrl", videoUrl)
                intent.putExtra("videoCoverUrl", videoCoverUrl)
                intent.putExtra("autoPlay", true)
                intent.putExtra("showDelete", true)
                intent.putExtra("showAccost", false)
                startActivityForResult(intent, 2000)
            }
        }

        // Heights follow the font scale. Example at scale 1.2: the text box is 135 × 1.2 = 162dp
        // and the outer layout is 184 + 135 × 0.2 = 211dp, both in pixels.
        val editParams = edit_text_view.layoutParams as RelativeLayout.LayoutParams
        editParams.height = (DensityUtils.dip2px(this@AboutMeEditActivity, 135) *
            FontManager.getInstance().fontScale).toInt()
        edit_text_view.layoutParams = editParams
        val layoutParams = edit_layout.layoutParams as RelativeLayout.LayoutParams
        layoutParams.height =
            (DensityUtils.dip2px(this@AboutMeEditActivity, 184) +
                DensityUtils.dip2px(this@AboutMeEditActivity, 135) * (FontManager.getInstance().fontScale - 1))
                .toInt()
        edit_layout.layoutParams = layoutParams
        // The sync row is scaled with the same font manager so it matches the resized text area.
        FontManager.getInstance().scaleView(ll_sync)
    }

    private fun saveAboutMe(
        content: String, picDataList: ArrayList<UserAboutMeDataBean.DataBean.PicData>,
        is_sync: String
    ) {
        // The loading dialog is dismissed in onSubmitSuccess or onError.
        showCustomLoadingDialog()
        // With a video, the photo list is replaced by one entry holding the cover path and the
        // video's width and height.
        if (StringUtils2.isNotEmpty(videoUrl)) {
            picDataList.clear()
            val data = UserAboutMeDataBean.DataBean.PicData()
            data.url = (videoCoverUrl)
            data.width = (videoWidth.toString())
            data.height = (videoHeight.toString())
            picDataList.add(data)
        }
        presenter?.submitAboutMe(
            content, picDataList, is_sync, videoUrl ?: "", videoWidth,
            videoHeight, videoRotation, videoBitrate
        )
        // A local video, one whose path does not start with "http", closes the page right after
        // the request is sent and shows a progress toast instead of waiting for onSubmitSuccess.
        if (StringUtils2.isNotEmpty(videoLocalPath) && !videoLocalPath!!.startsWith("http")) {
            finish()
            ToastUtils.showLong("自我介绍提交中，请稍候....")
        }
    }

    // Only changes the submit text color; the button stays clickable, and submitContent checks
    // everything again.
    private fun updateSubmitButton() {
        val contentLength = edit_text_view.text.length
        val isContentLengthOK =
            !(minTextLength > contentLength || maxTextLength < contentLength)
        var isPicOrVideoOk = true
        var picSize = 0
        if (imageList != null) {
            picSize = imageList!!.size
        }
        if (StringUtils2.isNotEmpty(videoUrl) || minPicCount <= picSize && maxPicCount >= picSize) {
            isPicOrVideoOk = true
        } else {
            isPicOrVideoOk = false
        }
        if (isContentLengthOK && isPicOrVideoOk) {
            title_bar.tv_right.setTextColor(Color.parseColor("#9951f1"))
        } else {
            title_bar.tv_right.setTextColor(Color.parseColor("#999999"))
        }
    }

    /**
     * 刷新界面元素
     */
    @SuppressLint("SetTextI18n")
    private fun refreshViews() {
        // The configuration part runs only after onConfLoaded; the restored text below runs
        // whenever dataBean is set.
        confBean?.let {
            photo_tip_view.text = (confBean?.tips_text ?: "真实清晰的视频更有吸引力哦~~")
            tv_min.text = ("最少" + minTextLength + "个字")
            faceGifHelper?.let { helper ->
                helper.showFaceHtml(
                    null, tv_guide, confBean?.top_tag
                        ?: "", null, null, true
                )
            }
            edit_text_view.hint = (confBean?.default_)
            // 默认选中状态
            confBean?.let {
                // "5" marks that no choice is stored yet. The first time, the config's
                // default_tick_sync is used and saved as "1" or "0".
                var defaultTick = PreferenceManager2.getInstance()
                    .getString("KEY_SELF_INTRODUCE_DEFAULT_SELECT_" + MSConfig.getInstance().userId, "5")
                // 首次默认值用
                if ("5" == defaultTick) {
                    defaultTick = confBean!!.default_tick_sync
                    PreferenceManager2.getInstance().putString("KEY_SELF_INTRODUCE_DEFAULT_SELECT_" + MSConfig.getInstance().userId, if ("1" == defaultTick) "1" else "0")

                }
                dialogContent = confBean!!.dialog_content ?: ""
                // show_sync "1" shows the row, and tapping anywhere on it toggles the box and
                // stores the new state immediately.
                if ("1" == confBean!!.show_sync) {
                    if ("1" == defaultTick) {
                        cb_sync.isChecked = true
                    } else {
                        cb_sync.isChecked = false
                    }
                    ll_sync.setOnClickListener {
                        cb_sync.isChecked = !cb_sync.isChecked
                        PreferenceManager2.getInstance().putString("KEY_SELF_INTRODUCE_DEFAULT_SELECT_" + MSConfig.getInstance().userId, if (cb_sync.isChecked) "1" else "0")
                    }
                    ll_sync.visibility = View.VISIBLE
                    setPhotoTopMargin(false)
                } else {
                    // The empty listener replaces any earlier toggle listener, so a hidden row
                    // cannot change the stored choice.
                    ll_sync.setOnClickListener(EmptyClickListener)
                    ll_sync.visibility = View.GONE
                    setPhotoTopMargin(true)
                }
            }
        }
        // 原有描述
        dataBean?.let {
            if (StringUtils2.isNotEmpty(it.description)) {
                edit_text_view.setText(it.description)
                // The cursor move is posted so it runs after setText has been applied;
                // setSelection throws when the index is past the text length, and that is ignored.
                edit_text_view.post(object : Runnable {
                    override fun run() {
                        // 让光标向后移动
                        try {
                            edit_text_view.setSelection(dataBean?.description?.length ?: 0)
                        } catch (t: Exception) {
                        }
                    }
                })
                tv_length.text = ((dataBean?.description?.length
                    ?: 0).toString()
                        + "/"
                        + maxTextLength)
            }
        }
        // Recomputed here because config limits or restored text may have changed.
        updateSubmitButton()
    }

    // Sends the event, drops the cached draft, and closes the page when the success dialog is
    // dismissed.
    override fun onSubmitSuccess() {
        EventBus2.getInstance().sendEvent(EventMessage("EVENT_CODE_0068", ""))
        dismissCustomLoadingDialog()
        AppCacheDao.getInstance().removeByKey("KEY_GET_USER_ABOUT_ME_DATA")
        // 添加保存提示
        val aboutMeSubmitDialog = AboutMeSubmitDialog(this@AboutMeEditActivity)
        aboutMeSubmitDialog.setOnDismissListener {
            finish()
        }
        aboutMeSubmitDialog.show()
    }

    override fun showRewardList(reward_list: List<String>?) {
        if (ListUtils.isNotEmpty(reward_list)) {
            reward_layout.visibility = View.VISIBLE
            reward_layout.setFaceGifHelper(faceGifHelper)
            reward_layout.setValue(reward_list)
        } else {
            reward_layout.visibility = View.GONE
        }
    }

    // Limits are replaced before refreshViews, so the minimum hint, counter and submit color use
    // the new values.
    override fun onConfLoaded(conf: UserAboutMeDataBean.ConfBean?) {
        this.confBean = conf
        pushModel = (confBean?.push_model ?: "4")
        maxPicCount =(StringUtil2.parseIntOrZero(confBean?.pic_max))
        minPicCount =(StringUtil2.parseIntOrZero(confBean?.pic_min))
        maxTextLength =(StringUtil2.parseIntOrZero(confBean?.text_max))
        minTextLength =(StringUtil2.parseIntOrZero(confBean?.text_min))
        val showaddvideo: String = confBean?.show_add_video ?: ""
        // Only the exact string "1" turns video adding on.
        showAddVideo = ("1" == showaddvideo)
        refreshViews()
    }

    override fun onError(error: NetResult?) {
        dismissCustomLoadingDialog()
        handleErrorAction(error)
    }

    // refreshViews runs first to restore the text. A non-empty videoLocalPath restores a locally
    // picked video; otherwise an "http" video_url is shown with its cover from the first pic. The
    // photo list is refilled last.
    override fun onDataLoaded(data: UserAboutMeDataBean.DataBean?) {
        dataBean = data
        refreshViews()
        val video_url = data?.videoLocalPath ?: ""
        if (StringUtils2.isNotEmpty(video_url)) { // 视频本地选回
            readVideoMetadata(data?.videoLocalPath)
            showLocalVideo()
        } else { // 展示服务端视频
            data?.let {
                if (it.video_url != null && it.video_url!!.startsWith("http")) {
                    videoDuration =
                        StringUtil2.parseLongOrZero(it.video_time ?: "")
                    videoUrl =
                        (it.video_url)
                    // Without any pic entry the server video keeps its URL but no cover is shown.
                    if (it.pic != null && it.pic!!.size > 0) {
                        videoCoverUrl =
                                (it.pic?.get(0)?.url ?: "")
                        videoWidth =
                                (StringUtil2.parseIntOrZero(it.pic?.get(0)?.width))
                        videoHeight =
                                (StringUtil2.parseIntOrZero(it.pic?.get(0)?.height))
                        showRemoteVideoCover()
                    }
                }
            }
        }
        loadPicsFromData()
    }

    override fun setPresenter(presenter: UserAboutMePresenterContract?) {
        this.presenter = presenter
    }

    // Changes the margin only when the grid uses RelativeLayout parameters; true gives 20dp, false
    // gives 0.
    fun setPhotoTopMargin(isVisibility: Boolean) {
        if (photo_recycler_view.layoutParams is RelativeLayout.LayoutParams) {
            val photoParams = photo_recycler_view.layoutParams as RelativeLayout.LayoutParams
            if (isVisibility) {
                photoParams.topMargin = DeviceUiUtils.dipToPx(this, 20f)
            } else {
                photoParams.topMargin = DeviceUiUtils.dipToPx(this, 0f)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            when (requestCode) {

                // Result of the preview opened with code 1000; "current_num" is the index to
                // delete, and -1 means none.
                1000 -> {
                    if (data != null) {
                        val currentNum =
                            data.getIntExtra("current_num", -1)
                        if (currentNum != -1) {
                            removeImageAt(currentNum)
                        }
                    }
                }
                // Picker results: video items go through readVideoMetadata and showLocalVideo;
                // image items need a compressed path.
                188 -> {
                    val list = PictureSelector.obtainMultipleResult(data)
                    if (list != null && list.size > 0) {
                        for (media in list) {
                            if (PictureMimeType.ofVideo() == media.getMimeType()) {
                                // The path is taken from the first picked item, not from the
                                // current loop item.
                                val bean = list[0]
                                val new_video_path = bean.getPath()
                                readVideoMetadata(new_video_path)
                                showLocalVideo()
                            } else if (PictureMimeType.ofImage() == media.getMimeType()) {
                                if (StringUtils2.isNotEmpty(media.compressPath)) {
                                    val options = BitmapFactory.Options()
                                    // A bounds-only decode reads the width and height without
                                    // loading pixels.
                                    options.inJustDecodeBounds = true
                                    BitmapFactory.decodeFile(media.compressPath, options)
                                    val img_file = DynamicImageEntity()
                                    img_file.setImageType(PictureMimeType.ofImage())
                                    img_file.local = (media.compressPath)
                                    img_file.setShowDel(showDelete)
                                    img_file.width = (options.outWidth)
                                    img_file.height = (options.outHeight)
                                    imageList?.add(img_file)
                                }
                            }
                        }
                        // One refresh after the loop covers all added photos; the plus tile and
                        // submit color are updated to match.
                        imageAdapter?.notifyDataSetChanged()
                        updateFooterVisibility()
                        updateSubmitButton()
                    }
                }
                // Result of the player opened with code 2000; a matching "video_path" means the
                // video is removed, its state cleared and the grid shown again.
                2000 -> {
                    if (data != null) {
                        val new_video_path =
                            data.getStringExtra("video_path") ?: ""
                        if (StringUtils2.isNotEmpty(new_video_path)
                            && videoUrl.equals(new_video_path)
                        ) {
                            videoLocalPath = ""
                            videoUrl = ""
                            videoCoverUrl = ""
                            imageList?.clear()
                            imageAdapter?.notifyDataSetChanged()
                            video_play_box.visibility = View.GONE
                            photo_recycler_view.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    // Empty text with no photos discards the cached draft and leaves at once; anything else asks
    // whether to keep the edit.
    override fun onBackPressed() {
        val contentStr = edit_text_view.text.toString()
        if (contentStr.isEmpty() && !ListUtils.isNotEmpty(imageList)) {
            AppCacheDao.getInstance().removeByKey("KEY_GET_USER_ABOUT_ME_DATA")
            finish()
            return
        }
        val dialogs = CustomObdarioDialogs(this@AboutMeEditActivity)
        dialogs.setTitle("提示")
        dialogs.setPlainMessage("保留此次编辑？")
        dialogs.setCancelable(true)
        dialogs.setButtonTexts("保留", "不保留", null)
        dialogs.setButtons(
            DialogEnum.DialogType.ok_cancel,
            object : CustomObdarioDialogs.DialogEventListener {
                override fun EventActivated(
                    pick: DialogEnum.DialogPick,
                    dialogs: CustomObdarioDialogs,
                    info: Any?,
                    more: Any?
                ) {
                    // "ok" saves the draft as JSON under the same key that onSubmitSuccess clears.
                    // A video draft keeps videoLocalPath, duration and the cover as its only pic;
                    // otherwise each photo is stored.
                    if (DialogEnum.DialogPick.ok == pick) {
                        val bean =
                            UserAboutMeDataBean.DataBean()
                        bean.description =
                            (edit_text_view.text.toString())
                        val list = ArrayList<UserAboutMeDataBean.DataBean.PicData>()
                        if (StringUtils2.isNotEmpty(videoUrl)) {
                            bean.video_url = (videoUrl)
                            bean.videoLocalPath = (videoLocalPath)
                            bean.video_time = (videoDuration.toString())
                            val data = UserAboutMeDataBean.DataBean.PicData()
                            data.url = (videoCoverUrl)
                            data.height = (videoHeight.toString())
                            data.width =(videoWidth.toString())
                            list.add(data)
                            bean.pic = (list)
                        } else {
                            if (imageList != null) {
                                for (imageEntity in imageList!!) {
                                    val data = UserAboutMeDataBean.DataBean.PicData()
                                    data.url = (imageEntity.local)
                                    data.height = (imageEntity.height.toString())
                                    data.width = (imageEntity.width.toString())
                                    list.add(data)
                                }
                            }
                            bean.pic =(list)
                        }
                        AppCacheDao.getInstance().saveJson(
                            "KEY_GET_USER_ABOUT_ME_DATA",
                            GsonParser().toJsonString(bean)
                        )
                        finish()
                    } else if (DialogEnum.DialogPick.cancel == pick) {
                        AppCacheDao.getInstance().removeByKey("KEY_GET_USER_ABOUT_ME_DATA")
                        finish()
                    }
                }
            })
        dialogs.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because the synthetic view properties look up
        // views in it.
        setContentView(R.layout.activity_abourme_layout)
        ProfilePresenter(this)
        initView()
        // Loading starts after initView, so the views and grid exist when the presenter callbacks
        // arrive.
        initData()
    }

    // 空的监听器
    private object EmptyClickListener : View.OnClickListener {
        /**
         * Used by refreshViews to turn off taps on the hidden sync row.
         */
        override fun onClick(v: View?) {}
    }
    // Works out the length after the edit: current length, minus the replaced range, plus the
    // inserted text.
    private val lengthFilter = object : InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence {
            try {
                // 限制的总字符数为maxTextLength
                if (dest.length - (dend - dstart) + (end - start) > maxTextLength) {
                    ToastUtils.showShort("超过字数上限")
                    return ""
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                // Any exception also rejects the insertion.
                return ""
            }
            // Returning source keeps the input unchanged.
            return source
        }
    }
}
