/*
 * Shows the overall claim progress of a candy detail as one formatted line; unlike the sender and
 * recipient binders, it sets no click listener.
 */
package com.obdario.airdrop.binder.kt

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder
import com.obdario.R
import com.obdario.marry.bean.MarryCandyDetailResult

class MarryCandyStatusBinder : BaseItemBinder<MarryCandyDetailResult.DataBean, MarryCandyStatusBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_airdrop_detail_status, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, data: MarryCandyDetailResult.DataBean) {
        // The four values go into the pattern in this order: received count, total count, received
        // gold, total gold. For example, 3, 10, 150 and 500 fill argument positions one to four,
        // so reordering either side mislabels them.
        holder.status.text = String.format(holder.context.getString(R.string.airdrop_detail_status)
                , data.receive_count, data.total_count, data.receive_gold, data.total_gold)
    }

    class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val context: Context = itemView.context
        internal var status: TextView = itemView.findViewById(R.id.itemAirDropStatus)
    }
}
