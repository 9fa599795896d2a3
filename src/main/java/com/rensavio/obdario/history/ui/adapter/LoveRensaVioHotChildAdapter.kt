/*
 * Shows hot-topic entries in two layouts chosen by item type: type 1 is an image card with a
 * title, and type 2 is a text row with an optional image and a divider. Text in both layouts is
 * capped at maxLines, which the parent adapter sets before binding. For type 2, the margins and
 * the divider depend on the item's position, found by scanning data with equality.
 */
package com.rensavio.obdario.history.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.misalia.StringUtils2
import com.rensavio.android.sdk.image.ImageLoadManager
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.commonlibrary.utils.ViewHelper
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.api.data.LoveRealTimeListListBean
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 热点子适配器
 */
class LoveRensaVioHotChildAdapter(data: List<LoveRealTimeListListBean>?) : BaseMultiItemQuickAdapter<LoveRealTimeListListBean, BaseViewHolder>(data) {
    /**
     * Defaults to 2 and is overwritten through setMaxLines by the parent adapter.
     */
    private var maxLines = 2

    init {
        addItemType(1, R.layout.love_adapter_rensavio_hot_child_one)
        addItemType(2, R.layout.love_adapter_rensavio_hot_child_two)
    }

    override fun convert(helper: BaseViewHolder, item: LoveRealTimeListListBean?) {
        if (helper.itemViewType == 1) {
            helper.setText(R.id.title_tv, item?.title)
            val titleTv = helper.getView<TextView>(R.id.title_tv)
            titleTv.maxLines = maxLines
            val imageView = helper.getView<ImageView>(R.id.image_bg)
            // Taps on the image or on the row layout are reported as item-child clicks, which the
            // parent adapter's listener handles.
            helper.addOnClickListener(R.id.image_bg)
            ImageLoadManager.getInstance().displayWithPlaceholder(imageView.context, item?.img, imageView, -1)


            ViewHelper.getInstance().applyStyle(helper.getView(R.id.mantle_iv), titleTv)
        } else if (helper.itemViewType == 2) {
            val lineTv = helper.getView<TextView>(R.id.line)
            lineTv.visibility = View.GONE
            var topMargin = 0
            var bottomMargin = 0
            // With 3 items, index 0 shows a divider with no margins, index 1 gets an 8 dp top
            // margin and a divider, and index 2 gets no divider and an 8 dp bottom margin. A
            // single item gets neither. If equal items are duplicated, every match applies its
            // settings and the last match decides the divider.
            for (index in 0 until data.size) {
                if (data[index] == item) {
                    if (index == 1) {
                        topMargin = DensityUtils.dp2px(lineTv.context, 8f)
                    }
                    if (index != data.size - 1) {
                        lineTv.visibility = View.VISIBLE
                    } else {
                        lineTv.visibility = View.GONE
                    }
                    if (index == data.size - 1 && data.size != 1) {
                        bottomMargin = DensityUtils.dp2px(lineTv.context, 8f)
                    }
                }
            }
            val layoutLl = helper.getView<LinearLayout>(R.id.layout_ll)
            // This cast needs layout_ll's parent to be a LinearLayout. Both margins are always
            // written so that recycled rows reset.
            val lp = layoutLl.layoutParams as LinearLayout.LayoutParams
            lp.bottomMargin = bottomMargin
            lp.topMargin = topMargin
            layoutLl.layoutParams = lp
            val contentTv = helper.getView<TextView>(R.id.content_tv)
            contentTv.text = item?.title
            helper.addOnClickListener(R.id.layout_ll)
            val imageView = helper.getView<ImageView>(R.id.image)
            // The visibility is decided just below. An empty img hides the image so the text uses
            // the full row width.
            imageView.visibility = View.VISIBLE
            if (StringUtils2.isNotEmpty(item?.img)) {
                imageView.visibility = View.VISIBLE
                ImageLoadManager.getInstance().displayWithPlaceholder(imageView.context, item?.img, imageView, -1)
            } else {
                imageView.visibility = View.GONE
            }
            contentTv.maxLines = maxLines
            ViewHelper.getInstance().applyStyle(layoutLl)
        }

    }

    fun setMaxLines(maxLines: Int) { this.maxLines = maxLines
    }
}
