package com.rensavio.obdario.history.ui.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rensavio.obdario.commonlibrary.utils.DensityUtils

/**
 * The tips under the story-type choice of the publish flow: row 0 is the title (bold), the rows
 * after it the descriptions, one line each.
 */
class LoveShareBottomTipAdapter(val context: Context, val tips: List<String>) : RecyclerView.Adapter<LoveShareBottomTipAdapter.TipHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TipHolder {
        // One line of 12sp grey text, 4dp above and below.
        val view = TextView(context)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val padding = DensityUtils.dp2px(context, 4)
        view.setPadding(0, padding, 0, padding)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        view.setTextColor(Color.parseColor("#888888"))
        return TipHolder(view)
    }

    override fun onBindViewHolder(holder: TipHolder, position: Int) {
        holder.tipText.text = tips[position]
        holder.tipText.typeface = if (position == 0) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    override fun getItemCount(): Int {
        return tips.size
    }

    class TipHolder(val tipText: TextView) : RecyclerView.ViewHolder(tipText)
}
