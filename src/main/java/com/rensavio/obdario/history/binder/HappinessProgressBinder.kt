/*
 * Shows each happiness progress option as a row with its picture and title, and keeps one option
 * selected. onBindViewHolder draws a row from the bean's isSelected flag. onClick changes those
 * flags and has the adapter rebind every row, so what the user sees follows the beans.
 */
package com.rensavio.obdario.history.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.model.LoveHistoryInitEntity

import me.drakeet.multitype.ItemViewBinder

/**
 * 幸福进程选择
 */
class HappinessProgressBinder(var initEntity: LoveHistoryInitEntity?) :
    ItemViewBinder<HappinessProgressBinder.HappinessProgressBean, HappinessProgressBinder.ViewHolder>(),
    View.OnClickListener {

    var userInfo : MsUserInfoBean? = null
    var extraText = ""
    /**
     * The bean marked as chosen, or null before the first tap. onClick clears only this bean, so
     * the field must point at the marked item for a single choice to hold.
     */
    var selectedItem: HappinessProgressBean? = null
    override fun onBindViewHolder(holder: ViewHolder, item: HappinessProgressBean) {
        holder.itemView.findViewById<ImageView>(R.id.iv_select_bg).setBackgroundResource(if (item.isSelected) R.drawable.love_step2_shape_item_selected else R.color.white)
        holder.itemView.findViewById<ImageView>(R.id.iv_select_icon).visibility =
            if (item.isSelected) View.VISIBLE else View.GONE
        // The bean is stored as the tag, so onClick can tell which item was tapped without looking
        // up its position.
        holder.itemView.findViewById<RelativeLayout>(R.id.rel_happiness).setTag(item)
        holder.itemView.findViewById<RelativeLayout>(R.id.rel_happiness).setOnClickListener(this)
        val progressBean = item
        holder.itemView.findViewById<ImageView>(R.id.iv_pic).setImageResource(progressBean.picRes)
        holder.itemView.findViewById<TextView>(R.id.tv_title).setText(progressBean.type)
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        val root =
            inflater.inflate(R.layout.love_item_happiness_progress, parent, false)
        return ViewHolder(root)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.rel_happiness -> {
                val localObj = v.tag
                val clickItem = localObj as HappinessProgressBean
                // Example with A chosen: tap B and A is cleared, B becomes selectedItem and is
                // marked. Tap B again and nothing is cleared while B stays marked, so a tap never
                // removes the choice.
                if (selectedItem != null && selectedItem != clickItem) {
                    selectedItem!!.isSelected = false
                }
                selectedItem = clickItem
                if (!clickItem.isSelected) {
                    clickItem.isSelected = !clickItem.isSelected
                }
                // Rebinds every row, so the old and the new choice both redraw their background
                // and icon.
                adapter.notifyDataSetChanged()
            }
        }
    }

    class HappinessProgressBean(
        var picRes: Int,
        var type: String,
        var isSelected: Boolean,
        var status: String
    )
}
