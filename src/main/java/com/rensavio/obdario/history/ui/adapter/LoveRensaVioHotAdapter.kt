/*
 * Renders hot-topic groups, one row per group, showing the group's date and a nested list bound to
 * a fresh LoveRensaVioHotChildAdapter. A non-empty tag from a tapped child entry is forwarded to
 * the TagClickCallback. setSpanCount and setCallBack only affect rows bound after they are called.
 */
package com.rensavio.obdario.history.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import com.misalia.StringUtils2
import com.rensavio.obdario.commonlibrary.utils.ViewHelper
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.api.data.LoveRealTimeListBean
import com.rensavio.obdario.history.api.data.LoveRealTimeListListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 热点适配器
 */
class LoveRensaVioHotAdapter(layoutResId: Int, data: List<LoveRealTimeListBean>?) : BaseQuickAdapter<LoveRealTimeListBean, BaseViewHolder>(layoutResId, data) {
    private var callBack: TagClickCallback? = null
    /**
     * Although named a span count, this value is passed to the child adapter as its maximum number
     * of text lines.
     */
    private var spanCount = 2//子列表文字最大行数
    override fun convert(helper: BaseViewHolder, item: LoveRealTimeListBean?) {
        val dataRecycler = helper.getView<RecyclerView>(R.id.real_time_recycler)

        // A new child adapter is created on every bind, so no child state carries over between
        // recycled rows. A null item gives the child adapter a null list.
        val loveRensaVioHotChildAdapter = LoveRensaVioHotChildAdapter(item?.list)
        loveRensaVioHotChildAdapter.setMaxLines(spanCount)
        loveRensaVioHotChildAdapter.bindToRecyclerView(dataRecycler)
        // position indexes the child adapter's own data. Entries with an empty tag are ignored.
        loveRensaVioHotChildAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->

            val loveRealTimeListListBean = adapter.data[position] as LoveRealTimeListListBean
            if (StringUtils2.isNotEmpty(loveRealTimeListListBean.tag)) {
                callBack?.onTagClick(loveRealTimeListListBean.tag)
            }
        }
        // Turning off nested scrolling lets the outer list handle scroll gestures that start
        // inside the inner list.
        dataRecycler.isNestedScrollingEnabled = false


        helper.setText(R.id.time_tv, item?.date)

        ViewHelper.getInstance().applyStyle(helper.getView(R.id.time_tv))
    }

    fun setCallBack(callBack: TagClickCallback) { this.callBack = callBack
    }

    fun setSpanCount(spanCount: Int) { this.spanCount = spanCount
    }
    interface TagClickCallback {
        fun onTagClick(tag: String)
    }
}
