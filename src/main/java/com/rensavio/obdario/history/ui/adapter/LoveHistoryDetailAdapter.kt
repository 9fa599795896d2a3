package com.rensavio.obdario.history.ui.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.rensavio.android.sdk.common.CollectionUtils
import com.misalia.StringUtils2
import com.rensavio.android.sdk.app.config.SdkConfig
import com.rensavio.android.sdk.image.ImageLoader
import com.rensavio.android.sdk.utils.log.Logger
import com.rensavio.obdario.commonlibrary.bean.PhotoBean
import com.rensavio.obdario.commonlibrary.bean.ShareEntity
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper
import com.rensavio.obdario.commonlibrary.utils.ViewHelper
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.contract.HistoryListPresenter
import com.rensavio.obdario.history.model.LoveHistoryDetailEntity
import com.rensavio.obdario.history.ui.LoveHistoryDetailActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.youth.banner.Banner
import com.youth.banner.c.b
import com.youth.banner.loader.LoveHistoryBannerLoader
import java.io.Serializable

/**
 * 恋爱史详情的适配器
 */
class LoveHistoryDetailAdapter(data: MutableList<LoveHistoryDetailEntity>?): BaseMultiItemQuickAdapter<LoveHistoryDetailEntity, BaseViewHolder>(data) {
    /**
     * Upper bound on the width-to-height ratio, about 1.332; wider images are laid out at this
     * ratio instead of their own.
     */
    private val maxAspectRatio: Float = (0.75 / 0.563).toFloat()
    /**
     * Lower bound on the width-to-height ratio, about 0.752; taller images are laid out at this
     * ratio, so the header never grows past about 1.33 times the screen width.
     */
    private val minAspectRatio: Float = (0.75 / 0.997).toFloat()
    /**
     * Width in pixels used to size the header; the init block replaces the placeholder with the
     * screen width, and the height is derived from it in convert.
     */
    private var imageWidth = 100f
    /**
     * Resolved through ARouter from a route path when the adapter is built; convert reads the
     * unread count from it for the banner of the header item.
     */
    private var moduleService: IObdarioModuleSeivice? = ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation() as IObdarioModuleSeivice
    private var historyPresenter: HistoryListPresenter? = null

    private var banner: Banner? = null

    /**
     * Passed unchanged to the photo viewer as "fromUserId" when a banner image is clicked.
     */
    var fromUserId: String? = ""

     /**
      * Only the exact value "0" sends is_lock_down = true to the photo viewer; null or any other
      * value sends false.
      */
     var lockDown: String? = null

    /**
     * The presenter is started here, before any comment is bound, because bindCommentContent hands
     * comment text to it; item types 1, 2 and 3 map to the header, comment and comment-title
     * layouts.
     */
    init {
        historyPresenter = HistoryListPresenter()
        historyPresenter!!.start()

        imageWidth = DensityUtils.getScreenWidth(SdkConfig.appContext).toFloat()//屏幕宽度

        addItemType(1, R.layout.love_item_detail_info_top)
        addItemType(2, R.layout.love_item_comment)
        addItemType(3, R.layout.love_item_comment_title)
    }

    /**
     * Binds one row by its item type: 1 is the story header with a video cover or an image banner,
     * 2 is a comment row, 3 is a title row; any other type, or a null item, leaves the row
     * untouched.
     */
    override fun convert(helper: BaseViewHolder, item: LoveHistoryDetailEntity?) {
        with(helper) {
            when (item?.getItemType()) {
                1 -> {
                    val imageViewVideoCover: ImageView = this@with.getView(R.id.imageViewVideoCover)
                    val imageViewVideoCoverPlay: ImageView = this@with.getView(R.id.imageViewVideoCoverPlay)
                    val layoutPosition: LinearLayout = this@with.getView(R.id.layoutPosition)
                    val bannerView: Banner = this@with.getView(R.id.banner)
                    // Kept so getBanner can return the banner of the most recently bound header;
                    // it stays null until a type-1 item has been bound.
                    banner = bannerView
                    // Passed to the banner only when the module service exists and returns a
                    // non-null count.
                    val unreadCount = moduleService?.getUnreadCount()
                    if (unreadCount != null) {
                        bannerView.C(unreadCount.toInt())
                    }
                    val textViewCurrent: TextView = this@with.getView(R.id.textViewCurrent)
                    val textViewTotal: TextView = this@with.getView(R.id.textViewTotal)

                    val frameLayout: FrameLayout = this@with.getView(R.id.frameLayout)
                    val layoutSpace: LinearLayout = this@with.getView(R.id.layoutSpace)
                    // Sizes the header from the image's own ratio, clamped to the bounds. With
                    // imageWidth 1080: 1000x800 gives 1.25, in range, so the height is 864; ratio
                    // 2.0 is capped to 1080/1.332, about 810; ratio 0.5 is raised to 1080/0.752,
                    // about 1435. A null width or height throws here, and the catch leaves the
                    // layout params unchanged.
                    try {
                        val width: Float = item?.getEntity()?.width!!.toFloat()
                        val height: Float = item?.getEntity()?.height!!.toFloat()
                        Logger.debugTagged(TAG, "imageWidth:$imageWidth")
                        Logger.debugTagged(TAG, "width:$width")
                        Logger.debugTagged(TAG, "height:$height")
                        var realeHeight: Float = imageWidth
                        val ratio: Float = width / height
                        Logger.debugTagged(TAG, "宽高比:$ratio")
                        // The comparisons are strict, so a ratio exactly equal to a bound, or NaN
                        // from a 0x0 size, matches no branch and the height stays equal to
                        // imageWidth. A zero height gives an infinite ratio, which takes the
                        // capped branch.
                        if (ratio < maxAspectRatio && ratio > minAspectRatio) {
                            Logger.debugTagged(TAG, "宽度比正常")
                            realeHeight = imageWidth / ratio
                        } else if (ratio > maxAspectRatio) {
                            realeHeight = imageWidth / maxAspectRatio
                            Logger.debugTagged(TAG, "宽度比大于")
                        } else if (ratio < minAspectRatio) {
                            realeHeight = imageWidth / minAspectRatio
                            Logger.debugTagged(TAG, "宽度比小于,realeHeight:$realeHeight")
                        }

                        Logger.debugTagged(TAG, "最后实际宽高:$imageWidth:$realeHeight")
                        val layoutParams = frameLayout.layoutParams
                        // The cast assumes the frame's parent in the layout is a LinearLayout; if
                        // it is not, the cast throws inside the try and the height is not applied.
                        val linearLayoutParams = layoutParams as LinearLayout.LayoutParams
                        linearLayoutParams.height = realeHeight.toInt()
                        frameLayout.layoutParams = linearLayoutParams
                    } catch (e: Exception) {

                    }

                    // A non-empty video URL shows the cover image and play button and hides the
                    // page counter; otherwise the banner gallery is filled and the counter shown.
                    if (StringUtils2.isNotEmpty(item?.getEntity()?.video_url)) {
                        layoutSpace.visibility = View.VISIBLE
                        imageViewVideoCover.visibility = View.VISIBLE
                        imageViewVideoCoverPlay.visibility = View.VISIBLE
                        layoutPosition.visibility = View.GONE

                        if (CollectionUtils.isNotEmpty(item?.getEntity()?.pictures)) {
                            // The cover shows the first picture's large URL, and only when the
                            // picture list is not empty.
                            ImageLoader.getInstance().displayUrlDefault(item?.getEntity()?.pictures?.get(0)?.getLarge(), imageViewVideoCover)
                        }
                        // Registers both cover views so taps reach the adapter's item-child click
                        // listener; the adapter itself does not start playback.
                        this@with.addOnClickListener(R.id.imageViewVideoCover)
                        this@with.addOnClickListener(R.id.imageViewVideoCoverPlay)
                    } else {
                        layoutSpace.visibility = View.GONE
                        imageViewVideoCover.visibility = View.GONE
                        imageViewVideoCoverPlay.visibility = View.GONE
                        layoutPosition.visibility = View.VISIBLE

                        // Total count comes from the picture list size; the current index is
                        // filled by the page callback below.
                        textViewTotal.text = item?.getEntity()?.pictures?.size.toString()
                        bannerView.F(item?.getEntity()?.pictures)
                        bannerView.E(LoveHistoryBannerLoader())
                        bannerView.G(object : b {
                            override fun o8(view: View?, adapter: PagerAdapter?, position: Int) {
                                // Positions arrive 0-based, so the first page is shown as "1".
                                textViewCurrent.text = (position + 1).toString()
                            }

                            // Opens the photo viewer at the tapped position with the picture list.
                            // It returns early when the entity is missing, but the list is read
                            // before that check.
                            override fun OnBannerClick(position: Int) {
                                val previewSelectList: MutableList<PhotoBean>? = item?.getEntity()?.pictures
                                if (null == item?.getEntity()) {
                                    return
                                }

                                var blogEntity: ShareEntity? = null
                               // Share data is copied field by field from the hosting detail
                               // activity only when the adapter's context is that activity and its
                               // shareBean is set; otherwise blogEntity goes out as null.
                               if (mContext is LoveHistoryDetailActivity) {
                                    val shareBean = (mContext as LoveHistoryDetailActivity).shareBean
                                    if (shareBean != null) {
                                        blogEntity = ShareEntity()
                                        blogEntity.setAppid(shareBean.getAppid())
                                        blogEntity.setBody(shareBean.getBody())
                                        blogEntity.setTitle(shareBean.getTitle())
                                        blogEntity.setImgurl(shareBean.getImgurl())
                                        blogEntity.setUrl(shareBean.getUrl())
                                    }
                                }

                                bannerView.N()
                                ARouter.getInstance().build("/app/PhotosActivity")
                                    .withInt("curretPage", position )
                                    .withString("fromUserId", fromUserId)
                                    .withInt("KEY_PHOTOS_FROM_INDEX", 5)
                                    .withBoolean("is_lock_down", "0" == lockDown)
                                    .withSerializable("previewSelectList", previewSelectList as Serializable)
                                    .withSerializable("blogEntity", blogEntity).navigation()
                            }

                        })
                        bannerView.J()
                    }

                    // Progress, description and subtitle are shown for both the video and the
                    // gallery layout.
                    setText(R.id.textViewProgress, item?.getEntity()?.story_status)
                    setText(R.id.textViewDesc, item?.getEntity()?.description)
                    setText(R.id.textViewTime, item?.getEntity()?.subtitle)

                    val itemIvSquareDetailPoster = this@with.getView<ImageView>(R.id.itemIvLoveStoryAuthor)
                    ImageLoader.getInstance().displayUrlSimple(mContext, item?.getEntity()?.avatar, itemIvSquareDetailPoster)

                    val itemTvLoveStoryReward = getView<TextView>(R.id.itemTvLoveStoryReward)
                    // The reward text is parsed as tag markup; the visible text is its content,
                    // and the whole parsed result is stored in the view's tag so the click handler
                    // can read the target.
                    if (StringUtils2.isNotEmpty(item?.getEntity()?.reward)) {
                        val parseTagUrl = DeviceHelper.parseTagUrl(item?.getEntity()?.reward)
                        itemTvLoveStoryReward.text = parseTagUrl.content
                        itemTvLoveStoryReward.visibility = View.VISIBLE
                        itemTvLoveStoryReward.tag = parseTagUrl
                        this@with.addOnClickListener(R.id.itemTvLoveStoryReward)
                    } else {
                        itemTvLoveStoryReward.visibility = View.GONE
                    }
                    ViewHelper.getInstance().bindView(getView(R.id.itemIvLoveStoryAuthor))
                }

                2 -> {
                    val imageViewHeader = getView<ImageView>(R.id.comments_head)
                    // Comment rows load the avatar with the application context and avatar
                    // options, unlike the header, which uses the adapter's context.
                    ImageLoader.getInstance().displayAnimated(SdkConfig.appContext, item?.getCommentEntity()?.avatar, imageViewHeader, CommentImageOptions.avatarOptions())
                    val comment_content = getView<TextView>(R.id.comments_content)
                    setText(R.id.comments_name, item?.getCommentEntity()?.nickname)
                    val tvSelf = getView<TextView>(R.id.tv_comment_self)
                    // The role badge appears only when role_tips is set. Its text color falls back
                    // to a fixed purple, and a set role_tips_bg gives a 1-pixel stroke of that
                    // color with 10dp rounded corners instead of the default drawable.
                    if(StringUtils2.isNotEmpty(item?.getCommentEntity()?.role_tips)){
                        tvSelf.setText(item?.getCommentEntity()?.role_tips)
                        if(StringUtils2.isNotEmpty(item?.getCommentEntity()?.role_tips_color)){
                            tvSelf.setTextColor(Color.parseColor(item?.getCommentEntity()?.role_tips_color))
                        }else{
                            tvSelf.setTextColor(Color.parseColor("#9987E8"))
                        }

                        if(StringUtils2.isNotEmpty(item?.getCommentEntity()?.role_tips_bg)){
                            val gd = GradientDrawable()
                            gd.shape = GradientDrawable.RECTANGLE
                            gd.cornerRadius = DensityUtils.dp2px(mContext, 10).toFloat()
                            gd.setStroke(1,Color.parseColor(item?.getCommentEntity()?.role_tips_bg))
                            tvSelf.setBackground(gd)
                        }else{
                            tvSelf.setBackgroundResource(R.drawable.love_bg_comment_top_self)
                        }
                        tvSelf.visibility = View.VISIBLE
                    }else{
                        tvSelf.visibility = View.GONE
                    }
                    setText(R.id.comments_time, item?.getCommentEntity()?.dateline)
                    // These child ids are registered so taps and long presses on them reach the
                    // listeners set on this adapter; the like area is handled the same way.
                    addOnClickListener(R.id.comments_head)
                    addOnClickListener(R.id.comments_ll)
                    addOnClickListener(R.id.comments_content)
                    //点赞
                    addOnClickListener(R.id.rl_zan)
                    addOnLongClickListener(R.id.comments_ll)
                    addOnLongClickListener(R.id.comments_content)
                    bindCommentContent(item, comment_content)

                    val rlZan = getView<View>(R.id.rl_zan)
                    val ivZan = getView<ImageView>(R.id.iv_zan)
                    val tvZan = getView<TextView>(R.id.tv_zan)
                    // The like icon view is stored in the like area's tag so a click handler on
                    // rl_zan can update the icon without another lookup.
                    rlZan.tag = ivZan
                    // Only "1" counts as liked, shown with the highlighted icon and color; any
                    // other value, including null, shows the plain state.
                    if("1" == item?.getCommentEntity()?.is_praises){
                        ivZan.setImageResource(R.drawable.love_story_liked_icon_h)
                        tvZan.setTextColor(Color.parseColor("#bb8aff"))
                    }else{
                        ivZan.setImageResource(R.drawable.love_story_liked_icon_n)
                        tvZan.setTextColor(Color.parseColor("#888888"))
                    }
                    // A missing or "0" like count shows blank text rather than a zero.
                    if(StringUtils2.isEmpty(item?.getCommentEntity()?.praises_sum) || "0" == item?.getCommentEntity()?.praises_sum){
                        tvZan.setText("")
                    }else{
                        tvZan.setText(item?.getCommentEntity()?.praises_sum)
                    }

                }

                3 -> {
                    // Title rows show only the item's slogan.
                    setText(R.id.textViewTitle, item?.getSlogan())
                }
                else -> {
                }
            }
        }
    }

    private fun bindCommentContent(item: LoveHistoryDetailEntity?, itemView: TextView) {
        var content = ""

        if (StringUtils2.isNotEmpty(item?.getCommentEntity()?.replyto_userid) && "0" != item?.getCommentEntity()?.replyto_userid) {
            content = "回复<tag url=\"obdario://userinfo?userid=" + item?.getCommentEntity()?.replyto_userid + "\">" + "@" + item?.getCommentEntity()?.replyto_nickname + "</tag>:" + (item?.getCommentEntity()?.content?:"")
        }else{
            content = item?.getCommentEntity()?.content?:""
        }

        // The presenter is created in the init block, so this check only guards against it having
        // been cleared.
        if (null != historyPresenter) {
            historyPresenter!!.bindCommentText(item?.getCommentEntity()?.id, itemView, content)
        }
    }

    /**
     * Returns the banner of the last bound header row, or null if none has been bound yet.
     */
    fun getBanner() = banner
}
