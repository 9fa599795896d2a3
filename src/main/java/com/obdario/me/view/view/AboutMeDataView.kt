/*
 * Shows a user's about-me block: a title, a vertical list of pictures, and an optional video tile
 * with an animated SVGA badge on it. A caller uses either bindUserInfo or bindTextData. Each one
 * copies the given pictures into the list the adapter already holds, styles the title and the list
 * margins, refreshes the adapter, and then calls bindVideoData. bindVideoData takes the video
 * cover and the badge tag from the first picture, lines the tile up with the first list row after
 * layout, and makes the tile open the video player. Tapping a picture opens a photo viewer over
 * all pictures held at that moment.
 */
package com.obdario.me.view.view

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rensavio.android.sdk.common.CollectionUtils
import com.obdario.network.api.NetworkUtils
import com.misalia.StringUtils2
import com.rensavio.android.sdk.common.toast.ToastUtils
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdario.R
import com.obdario.common.activity.CommonVideoPlayActivity
import com.obdario.common.router.ConfigResponseParser
import com.obdario.common.util.CommonUtils
import com.obdario.common.util.SvgaCacheManager
import com.obdario.control.init.ApplicationBase
import com.obdario.control.tools.AnalyticsEvents
import com.obdario.me.model.bean.UserAboutMeDataBean
import com.obdario.me.view.adapter.AboutMeDataUserInfoAdapter
import com.obdario.model.entity.DragUserAlbumInfo
import com.obdario.nearby.view.UserInfoDetailActivity
import com.obdario.photo.browse.PhotoViewer
import com.obdario.user.model.UserPhotos
import com.obdario.view.activity.UserBaseInfoActivity

/**
 * Description : 关于我详情数据View
 */
class AboutMeDataView : RelativeLayout {

    /**
     * Kept from initView so the click handlers can start activities and check which activity hosts
     * the view; it stays null until a constructor runs.
     */
    private var context: Context? = null

    private var titleView    : TextView?                   = null

    private var recycleView  : RecyclerView?               = null

    private var adapter      : AboutMeDataUserInfoAdapter? = null

    /**
     * The adapter holds this same list by reference, and the binding methods clear and refill it
     * instead of replacing it. That is why notifyDataSetChanged is enough for the adapter to show
     * the new items.
     */
    private var imageList    : ArrayList<UserAboutMeDataBean.DataBean.PicData>  = ArrayList()

    private var subtitle: String = ""

    // 视频封面地址
    private var videoCoverUrl: String = ""

    // 豪光
    private var boomLightTag: String = ""

    // 视频播放地址
    private var videoUrl: String = ""

    private var videoContainer: FrameLayout? = null

    /**
     * Badge that plays an SVGA animation over the video tile; it is shown only when the first
     * picture has a non-empty badge tag.
     */
    private var boomLightView: RensaVioSVGAImageView? = null

    private var videoIcon: ImageView? = null

    // 用户id
    private var userId: String = ""

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    /**
     * All three constructors go through here, so every instance inflates the same layout and wires
     * the list to the shared picture list.
     */
    private fun initView(context: Context) {
        this.context = context
        val view = inflate(context, R.layout.widget_about_me_data_view, this)
        recycleView = view.findViewById(R.id.recycle_view)
        videoContainer = view.findViewById(R.id.video_container)
        boomLightView = view.findViewById(R.id.boom_light)
        videoIcon = view.findViewById(R.id.iv_play)
        adapter = AboutMeDataUserInfoAdapter(imageList)
        val layoutManager = LinearLayoutManager(context)
        recycleView?.layoutManager = layoutManager
        // Nested scrolling is turned off so the list scrolls with its parent instead of on its
        // own.
        recycleView?.isNestedScrollingEnabled = false
        recycleView?.adapter = adapter
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                //打开大图
                val userPhotos  = UserPhotos()
                // Builds one album entry for each held picture and uses its url for both the full
                // image and the thumbnail. The clicked position therefore indexes straight into
                // the viewer's list: tapping the third of five pictures opens it at index 2.
                val albumInfos = ArrayList<DragUserAlbumInfo>()
                imageList.forEach { picData ->
                    val albumInfo = DragUserAlbumInfo()
                    albumInfo.m_imageNetWorkUrl = picData.url
                    albumInfo.m_icoNetWorkUrl = picData.url
                    albumInfo.userid = userId
                    albumInfo.status = "1"
                    albumInfos.add(albumInfo)
                }
                userPhotos.albumInfos = albumInfos
                // Download permission is copied only when the host is UserInfoDetailActivity and
                // its user info is loaded; otherwise UserPhotos keeps its own starting value.
                if (getContext() is UserInfoDetailActivity) {
                    (getContext() as UserInfoDetailActivity).userInfo?.let {
                        userPhotos.allow_download = it.allow_download
                    }
                }
                PhotoViewer
                    .openPhotos(
                        userPhotos, position, "", 6
                    )
            }
        })
        titleView = view.findViewById(R.id.title_view)
    }

    fun getRecycleView() = recycleView

    fun getVideoCover() : ImageView ?= null

    fun getVideoIcon(): ImageView ?= findViewById(R.id.iv_play)

    fun getVideoParent(): ViewGroup? = findViewById<FrameLayout>(R.id.fl_video)

    fun getVideoUrl(): String? = videoUrl

    /**
     * An empty tag hides the badge. Any other tag shows it and starts its animation and click
     * handling.
     */
    fun showBoomLight(boomLightTag: String, boomLightView: RensaVioSVGAImageView?) {
        if (StringUtils2.isEmpty(boomLightTag)) {
            boomLightView?.visibility = View.GONE
        } else {
            boomLightView?.visibility = View.VISIBLE
            // 加载svga
            bindBoomLightClick(boomLightTag, boomLightView)
        }
    }

    /**
     * Runs last in both binding methods, after imageList has been refilled, because it reads the
     * first picture. An empty url clears the stored url and hides the video tile, so getVideoUrl
     * then returns an empty string.
     */
    private fun bindVideoData(videoUrl: String, status: String) {
        if (StringUtils2.isNotEmpty(videoUrl)) {
            this.videoUrl = videoUrl
            // The cover and the badge come only from the first picture. With no pictures, the
            // values from an earlier bind stay in place.
            if (imageList.size > 0) {
                this.videoCoverUrl = imageList[0].url
                this.boomLightTag = imageList[0].boomlight_tag
            }

            boomLightView?.setInterceptDetachedFromWindow(true)
            showBoomLight(boomLightTag, boomLightView)
            if ("1" == status) {
                videoContainer?.visibility = View.VISIBLE
            } else {
                videoContainer?.visibility = View.VISIBLE
            }

            // 动态调整
            recycleView?.post {
                val holder = recycleView?.findViewHolderForLayoutPosition(0)
                holder?.let {
                    videoContainer?.setPadding(it.itemView.paddingLeft, it.itemView.paddingTop, it.itemView.paddingRight, it.itemView.paddingBottom)
                    val item = it.itemView.findViewById<View>(R.id.iv_video_cover)
                    boomLightView?.let { boomLight ->
                        val boomLightLayoutParam = boomLight.layoutParams as LayoutParams
                        boomLightLayoutParam.bottomMargin = item.paddingBottom
                        boomLightLayoutParam.rightMargin = item.paddingRight
                        boomLight.layoutParams = boomLightLayoutParam
                    }
                }
            }
            // Each bind replaces the earlier listener, and the listener reads this.videoUrl when
            // it is clicked rather than when it is set.
            videoContainer?.setOnClickListener(View.OnClickListener {
                context?.let {
                    // Without a network connection a toast is shown and the player is not opened.
                    if (NetworkUtils.isNetworkAvailable(ApplicationBase.ctx)) {
                        // Only the two known host activities log an analytics event; any other
                        // host still opens the player.
                        if (it is UserInfoDetailActivity) {
                            AnalyticsEvents.onEvent(AnalyticsEvents.userinfoAboutmeVideo)
                        } else if (it is UserBaseInfoActivity) {
                            AnalyticsEvents.onEvent(AnalyticsEvents.setinfoAboutmeVideo)
                        }
                        val bundle = Intent(it, CommonVideoPlayActivity::class.java)
                        bundle.putExtra("videoUrl", this.videoUrl)
                        bundle.putExtra("autoPlay", true)
                        bundle.putExtra("showAccost", true)
                        bundle.putExtra("userId", userId)
                        if (getContext() is UserInfoDetailActivity) {
                            (getContext() as UserInfoDetailActivity).userInfo?.let {
                                bundle.putExtra("is_lock_down", it.allow_download)
                            }
                        }
                        bundle.putExtra("videoCoverUrl", videoCoverUrl)
                        it.startActivity(bundle)
                    } else {
                        ToastUtils.showToast("网络异常，请检查网络")
                    }
                }
            })
        } else {
            this.videoUrl = ""
            videoContainer?.visibility = View.GONE
        }
    }

    /**
     * Full-width variant. It prefers subtitleString over subtitle when subtitleString is
     * non-empty, and sets the item width to the screen width minus 56 dp. For example, a 1080 px
     * screen at density 3 gives 1080 - 168 = 912 px. The play icon is hidden at the end.
     */
    fun bindUserInfo(
        subtitle: String?,
        subtitleString: String?,
        imageList: List<UserAboutMeDataBean.DataBean.PicData>?, videoUrl: String?,
        status: String?,
        userId: String?
    ) {
        if ((subtitleString?.length ?: 0) > 0) {
            titleView?.text = subtitleString
        } else {
            titleView?.text = subtitle
        }
        // The title color follows a stored preference. The value "1", which is also the default
        // when nothing is stored, selects common_c_333333; any other value selects
        // common_c_666666.
        if ("1" == PreferenceManager2.getInstance().getString(
                "common_KEY_USERINFO_TEXT_COLOR",
                "1"
            )
        ) {
            titleView?.setTextColor(ApplicationBase.ctx.resources.getColor(R.color.common_c_333333))
        } else {
            titleView?.setTextColor(ApplicationBase.ctx.resources.getColor(R.color.common_c_666666))
        }
        this.userId = userId ?: ""
        this.imageList.clear()
        imageList?.let {
            this.imageList.addAll(it)
        }
        if (CollectionUtils.isNotEmpty(this.imageList)) {
            recycleView?.visibility = View.VISIBLE
        } else {
            recycleView?.visibility = View.GONE
        }
        // The cast assumes the list's parent is this RelativeLayout. The negative top margin pulls
        // the list up by 3 dp.
        val layoutParams = recycleView?.layoutParams as LayoutParams
        layoutParams?.leftMargin = DensityUtils.dp2px(ApplicationBase.ctx, 5)
        layoutParams?.rightMargin = DensityUtils.dp2px(ApplicationBase.ctx, 5)
        layoutParams?.topMargin = -DensityUtils.dp2px(ApplicationBase.ctx, 3)
        layoutParams?.bottomMargin = DensityUtils.dp2px(ApplicationBase.ctx, 3)
        recycleView?.layoutParams = layoutParams
        adapter?.setItemWidth(CommonUtils.getScreenWidth2() - DensityUtils.dp2px(ApplicationBase.ctx, 56))
        adapter?.notifyDataSetChanged()
        // A null url or status becomes an empty string, so a missing url hides the video tile.
        bindVideoData(videoUrl ?: "", status ?: "")
        videoIcon?.visibility = View.GONE
    }

    /**
     * Compact variant: a single-line title with an end ellipsis and 15 dp side margins, zero side
     * margins on the list, an item width of screen width minus 66 dp, and a visible play icon. The
     * list's top and bottom margins are left as they are, so values set by an earlier bindUserInfo
     * call remain.
     */
    fun bindTextData(
        subtitle: String?,
        imageList: List<UserAboutMeDataBean.DataBean.PicData>?, videoUrl: String?,
        status: String?,
        userId: String?
    ) {
        titleView?.setText(subtitle)
        titleView?.setSingleLine(true)
        titleView?.setEllipsize(TextUtils.TruncateAt.END)
        this.userId = userId ?: ""
        this.imageList.clear()
        imageList?.let {
            this.imageList.addAll(it)
        }
        if (CollectionUtils.isNotEmpty(this.imageList)) {
            recycleView?.visibility = View.VISIBLE
        } else {
            recycleView?.visibility = View.GONE
        }
        adapter?.setItemWidth(CommonUtils.getScreenWidth2() - DensityUtils.dp2px(ApplicationBase.ctx, 66))
        adapter?.notifyDataSetChanged()
        if ("1" == PreferenceManager2.getInstance().getString(
                "common_KEY_USERINFO_TEXT_COLOR",
                "1"
            )
        ) {
            titleView?.setTextColor(ApplicationBase.ctx.resources.getColor(R.color.common_c_333333))
        } else {
            titleView?.setTextColor(ApplicationBase.ctx.resources.getColor(R.color.common_c_666666))
        }
        val layoutParams = titleView?.layoutParams as MarginLayoutParams
        layoutParams?.leftMargin = DensityUtils.dp2px(ApplicationBase.ctx, 15)
        layoutParams?.rightMargin = DensityUtils.dp2px(ApplicationBase.ctx, 15)
        titleView?.layoutParams = layoutParams
        val layoutParams2 = recycleView?.layoutParams as MarginLayoutParams
        layoutParams2?.leftMargin = 0
        layoutParams2?.rightMargin = 0
        recycleView?.layoutParams = layoutParams2
        bindVideoData(videoUrl ?: "", status ?: "")
        videoIcon?.visibility = View.VISIBLE
    }

    /**
     * Checks for an empty tag again so it is safe to call directly. It then plays the named SVGA
     * file through SvgaCacheManager and makes the badge pass its tag to ConfigResponseParser when
     * clicked.
     */
    private fun bindBoomLightClick(boomLightTag: String, boomLightView: RensaVioSVGAImageView?) {
        if (StringUtils2.isEmpty(boomLightTag)) {
            return
        }
        SvgaCacheManager.getInstance().playSvgaFromNet(boomLightView?.context, boomLightView, "boom/bt_baodeng_s.svga")

        boomLightView?.setOnClickListener(BoomLightClickListener(boomLightTag, boomLightView))
    }

    /**
     * Holds the tag and the view, so a click forwards the tag together with the badge's context.
     */
    private class BoomLightClickListener(
        private val url: String?,
        private val svgaView: RensaVioSVGAImageView?
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            ConfigResponseParser.handleBoomLightClick(url, svgaView?.context)
        }
    }
}
