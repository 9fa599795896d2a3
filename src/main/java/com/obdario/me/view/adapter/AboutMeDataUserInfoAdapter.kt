/*
 * Lays out each picture item in a cell of a fixed pixel width and shows an animated SVGA badge
 * over items that carry a link tag. convert reads a height cap ratio from the app's client config.
 * It sizes the ImageView from the item's own width and height when both are known and loads the
 * URL cropped to that size. It then calls showBoomLight, which shows or hides the badge, plays it
 * and makes a tap open the link. The item's dimensions are used only when itemWidth is non-zero,
 * so setItemWidth should be called before rows are bound.
 */
package com.obdario.me.view.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.misalia.StringUtils2
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdario.R
import com.obdario.common.router.ConfigResponseParser
import com.obdario.common.util.SvgaCacheManager
import com.obdario.common.util.StringUtil2
import com.obdario.control.init.ApplicationBase
import com.obdario.me.model.bean.UserAboutMeDataBean

class AboutMeDataUserInfoAdapter(data: List<UserAboutMeDataBean.DataBean.PicData>) :
    BaseQuickAdapter<UserAboutMeDataBean.DataBean.PicData, BaseViewHolder>(R.layout.about_me_data_item, data) {

    /**
     * Pixel width every cell is laid out to; it stays 0 until setItemWidth is called.
     */
    private var itemWidth = 0

    override fun convert(helper: BaseViewHolder, item: UserAboutMeDataBean.DataBean.PicData) {
        val ivPic: ImageView = helper.getView(R.id.iv_pic)
        val boomLightView: RensaVioSVGAImageView = helper.getView(R.id.boom_light)
        boomLightView.setInterceptDetachedFromWindow(true)

        // Cap on the picture height as a multiple of the cell width; 1.5 unless the config holds a
        // usable value.
        var maxHeightScale = 1.5f
        if (ApplicationBase.getAfterBean().client_conf_ids != null) {
            val tempMax: Float = if (StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().client_conf_ids.about_me_max_height_scale)) {
                StringUtil2.parseFloat(ApplicationBase.getAfterBean().client_conf_ids.about_me_max_height_scale)
            } else {
                1.5f
            }
            // A parsed value of zero or below is ignored, so the cap stays at 1.5.
            if (!(tempMax <= 0)) maxHeightScale = tempMax
        }
        val layoutParams = ivPic.layoutParams
        val measureWidth = itemWidth
        if (StringUtil2.parseIntOrZero(item.height) > 0 && StringUtil2.parseIntOrZero(item.width) > 0 && measureWidth != 0) {
            layoutParams.width = measureWidth
            // Keeps the item's aspect ratio at the cell width and then caps it. Example: an item
            // of width 300 and height 900 in a 400 px cell gives 900 / 300 × 400 = 1200, which is
            // over 400 × 1.5 = 600, so the height becomes 600.
            val scaleHeight = StringUtil2.parseFloat(item.height) / StringUtil2.parseFloat(item.width) * measureWidth
            layoutParams.height = if (scaleHeight > measureWidth * maxHeightScale) (measureWidth * maxHeightScale).toInt() else scaleHeight.toInt()
            ivPic.layoutParams = layoutParams
            ivPic.maxHeight = (measureWidth * maxHeightScale).toInt()

            ImageLoader2.with(mContext)
                .load(item.url)
                .override(layoutParams.width, layoutParams.height)
                .centerCrop()
                .into(ivPic)
        } else {
            // When the item's dimensions are unknown or zero, the height wraps the content, but
            // maxHeight and the load size still hold it within width × cap.
            layoutParams.width = measureWidth
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            ivPic.layoutParams = layoutParams
            ivPic.maxHeight = (measureWidth * maxHeightScale).toInt()

            ImageLoader2.with(mContext)
                .load(item.url)
                .override(measureWidth, (measureWidth * maxHeightScale).toInt())
                .centerCrop()
                .into(ivPic)
        }
        // Runs for every bound row, so a recycled cell drops a badge left over from an earlier
        // item.
        showBoomLight(item.boomlight_tag, boomLightView)
    }

    // 播放boomLight
    private fun playBoomLight(boomLight: String, boomLightView: RensaVioSVGAImageView) {
        // With no link there is nothing to play or open; showBoomLight has already hidden the
        // view.
        if (StringUtils2.isEmpty(boomLight)) return

        // The same badge animation asset is played for every tagged item.
        SvgaCacheManager.getInstance().playSvgaFromNet(boomLightView.context, boomLightView, "boom/bt_baodeng_s.svga")

        // The listener keeps the link and the view, so a tap opens this row's link with the view's
        // context.
        boomLightView.setOnClickListener(BoomLightClickListener(boomLight, boomLightView))
    }

    private class BoomLightClickListener(private val boomLight: String, private val boomLightView: RensaVioSVGAImageView) : View.OnClickListener {
        override fun onClick(view: View?) {
            ConfigResponseParser.openLink(boomLight, boomLightView.context)
        }

    }

    /**
     * boomLight 跳转链接
     * */
    fun showBoomLight(boomLight: String, boomLightView: RensaVioSVGAImageView) {
        if (StringUtils2.isEmpty(boomLight)) {
            boomLightView.visibility = View.GONE
        } else {
            boomLightView.visibility = View.VISIBLE
            playBoomLight(boomLight, boomLightView)
        }
    }

    /**
     * Only affects rows bound after this call; rows already on screen keep their old size until
     * they are rebound.
     */
    fun setItemWidth(itemWidth: Int) {
        this.itemWidth = itemWidth
    }
}
