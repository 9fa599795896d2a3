/*
 * Binds poster entities into cards, giving each card a height derived from the image's
 * width-to-height ratio, then fills in avatars, names, description, corner badges and a video
 * marker. The assumed card width is computed once at construction, and convert clamps the ratio
 * between 2/3 and 1.5 before dividing that width by it. A partial refresh with payload "1"
 * rewrites only the count text. A tap on the certificate badge is passed to itemClick with the
 * entity's cert_tag.
 */
package com.rensavio.obdario.history.ui.adapter

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.rensavio.obdario.commonlibrary.utils.ListUtils
import com.misalia.StringUtils2
import com.rensavio.android.sdk.app.config.SdkConfig
import com.rensavio.android.sdk.image.ImageLoadManager
import com.rensavio.android.sdk.utils.log.Logger
import com.rensavio.obdario.commonlibrary.helper.ReportHelper
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.contract.Callback2
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class BlogPosterListAdapter(layoutResId: Int, data: List<LoveHistoryPosterEntity>?) : BaseQuickAdapter<LoveHistoryPosterEntity, BaseViewHolder>(layoutResId, data) {
    /**
     * Assumed card width in pixels. The 100 is replaced in init and is used only to derive card
     * heights.
     */
    private var imageWidth = 100f
    private val wideRatio = 1.5f//宽高比 1.5
    private val narrowRatio = 2 / 3f //宽高比 2/3
    var itemClick: Callback2<String>? = null

    init {
        // Half of the screen width minus 15 dp, computed once per adapter. For example, a 1080 px
        // screen at density 3 gives (1080 - 45) / 2 = 517.5 px.
        imageWidth = (DensityUtils.getScreenWidth(SdkConfig.appContext) - DensityUtils.dip2px(SdkConfig.appContext, 15)).toFloat() / 2
    }

    override fun convert(helper: BaseViewHolder, item: LoveHistoryPosterEntity) {
        val cardView = helper.getView<CardView>(R.id.cardView)
        val imageView = helper.getView<ImageView>(R.id.imageView)
        val imageViewIcon = helper.getView<ImageView>(R.id.imageViewIcon)
        val imageViewPhoto = helper.getView<ImageView>(R.id.imageViewPhoto)
        val imageViewPhotoTo = helper.getView<ImageView>(R.id.imageViewPhotoTo)
        val textViewName = helper.getView<TextView>(R.id.textViewName)
        val textViewNameTo = helper.getView<TextView>(R.id.textViewNameTo)
        val imageVideo = helper.getView<ImageView>(R.id.imageVideo)
        val textViewDesc = helper.getView<TextView>(R.id.textViewDesc)
        val divorce_icon = helper.getView<ImageView>(R.id.divorce_icon)
        if (ListUtils.isNotEmpty(item.pic)) {
            try {
                val width = item.width.toFloat()
                val height = item.height.toFloat()
                Logger.debugTagged(TAG, "imageWidth:$imageWidth")
                Logger.debugTagged(TAG, "width:$width")
                Logger.debugTagged(TAG, "height:$height")
                // Float division does not throw here: a zero height gives Infinity, which takes
                // the wide branch, and 0/0 gives NaN, which fails every comparison and so keeps
                // the square height.
                val iWidthR = width / height
                Logger.debugTagged(TAG, "宽高比:$iWidthR")

                // The square height stays when the ratio is exactly 2/3 or exactly 1.5, because
                // all three comparisons are strict.
                var realHeight = imageWidth
                // With a width of 517.5: 800x600 gives ratio 1.33 and height 388; 1600x600 gives
                // ratio 2.67, clamped to 1.5, height 345; 400x800 gives ratio 0.5, clamped to 2/3,
                // height 776.
                if (iWidthR > narrowRatio && iWidthR < wideRatio) {
                    //大于2/3 and 小于1.5 正常
                    Logger.debugTagged(TAG, "宽度比正常")
                    realHeight = imageWidth / iWidthR

                } else if (iWidthR > wideRatio) {
                    //大于1.5 按照1.5计算
                    realHeight = imageWidth / wideRatio
                    Logger.debugTagged(TAG, "宽度比大于")

                } else if (iWidthR < narrowRatio) {
                    //小于2/3 按照2/3计算
                    realHeight = imageWidth / narrowRatio
                    Logger.debugTagged(TAG, "宽度比小于")

                }
                Logger.debugTagged(TAG, "最后实际宽高:$imageWidth:$realHeight")

                // This cast needs the card's parent to be a LinearLayout. If the cast throws, the
                // catch block still loads the image, but the card keeps its previous height.
                val layoutParams = cardView.layoutParams as LinearLayout.LayoutParams
                layoutParams.height = realHeight.toInt()
                cardView.layoutParams = layoutParams
                // dontTransform drops Glide's default scaling or cropping transformation, so the
                // image is drawn as loaded into the resized card.
                Glide.with(SdkConfig.appContext)
                        .load(item.pic)

                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(ImageLoadManager.defaultPlaceholder)
                        .dontTransform()
                        .into(imageView)

            } catch (e: Exception) {
                // Any failure while sizing is reported with the item id and the exception message.
                // The image is then loaded without setting a height.
                ReportHelper.reportTagged("动态", "帖子列表的" + item.id + ",图片size：" + e.localizedMessage)
                Glide.with(SdkConfig.appContext)
                        .load(item.pic)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(ImageLoadManager.defaultPlaceholder)
                        .dontTransform()
                        .into(imageView)
            }

        } else {
            // Clearing cancels any pending load, so a recycled holder cannot later show a previous
            // item's picture. The card falls back to a square height.
            Glide.with(SdkConfig.appContext).clear(imageView)
            imageView.setImageDrawable(null)
            val layoutParams = cardView.layoutParams
            layoutParams.height = imageWidth.toInt()
            cardView.layoutParams = layoutParams
        }
        // Every optional view below is set in both branches because holders are recycled, and
        // leftover visibility or text would otherwise show up on a different item.
        ImageLoadManager.getInstance().displayUrlSimple(mContext, item.avatar, imageViewPhoto)
        textViewName.text = item.nickname
        if (StringUtils2.isNotEmpty(item.to_user_avatar)) {
            ImageLoadManager.getInstance().displayUrlSimple(mContext, item.to_user_avatar, imageViewPhotoTo)
            imageViewPhotoTo.visibility = View.VISIBLE
        } else {
            imageViewPhotoTo.visibility = View.GONE
        }
        if (StringUtils2.isNotEmpty(item.to_user_nickname)) {
            textViewNameTo.text = item.to_user_nickname
            textViewNameTo.visibility = View.VISIBLE
            // When a second name is shown, both names shrink to 9sp so they fit together.
            // Otherwise both are set back to 11sp.
            textViewName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
            textViewNameTo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
        } else {
            textViewNameTo.visibility = View.GONE
            textViewName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            textViewNameTo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        }
        // The count view shows the comments field, and convertPayloads repeats this write for
        // partial refreshes.
        helper.setText(R.id.textViewLikeNumber, item.comments)


        if (StringUtils2.isEmpty(item.description)) {
            textViewDesc.visibility = View.GONE
        } else {
            textViewDesc.visibility = View.VISIBLE
            textViewDesc.text = item.description
        }
        if (StringUtils2.isNotEmpty(item.status_corner)) {
            imageViewIcon.visibility = View.VISIBLE
            ImageLoadManager.getInstance().displayWithPlaceholder(imageViewIcon.context, item.status_corner, imageViewIcon, -1)
        } else {
            imageViewIcon.visibility = View.GONE
        }
        if (StringUtils2.isNotEmpty(item.cert_corner)) {
            divorce_icon.visibility = View.VISIBLE
            // A null cert_tag is passed on as an empty string. The else branch removes the
            // listener so a recycled holder without a badge does not fire.
            divorce_icon.setOnClickListener {
                itemClick?.onResult(item.cert_tag ?: "")
            }
            ImageLoadManager.getInstance().displayWithPlaceholder(divorce_icon.context, item.cert_corner, divorce_icon, -1)
        } else {
            divorce_icon.setOnClickListener(null)
            divorce_icon.visibility = View.GONE
        }
        if (StringUtils2.isNotEmpty(item.video_url)) {
            imageVideo.visibility = View.VISIBLE
        } else {
            imageVideo.visibility = View.GONE
        }

    }

    /**
     * Runs for notifyItemChanged calls that carry a payload. Each payload is cast to String, and
     * only "1" has an effect: it refreshes the count without rebinding the images.
     */
    override fun convertPayloads(helper: BaseViewHolder, item: LoveHistoryPosterEntity, payloads: List<Any>) {
        super.convertPayloads(helper, item, payloads)
        Logger.debugTagged(TAG, "payloads")
        for (payload in payloads) {
            when (payload as String) {
                "1" -> {
                    helper.setText(R.id.textViewLikeNumber, item.comments)
                }
            }
        }
    }
}
