package com.obdario.airdrop.binder.kt

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder
import com.obdario.R
import com.obdario.airdrop.entity.AirDropDetailResult

/**
 * Des : 空投领取状态子项
 */
class AirDropStatusBinder :
    BaseItemBinder<AirDropDetailResult.DataBean, AirDropStatusBinder.ViewHolder?>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val v = inflater.inflate(R.layout.item_rv_air_drop_detail_status, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, data: AirDropDetailResult.DataBean) {
        // The template receives four values in this order: receive_count, total_count,
        // receive_gold, total_gold. The placeholders in airdrop_detail_status must follow that
        // order and accept those types.
        holder.status.text = String.format(
            holder.context.getString(R.string.airdrop_detail_status),
            data.receive_count, data.total_count, data.receive_gold, data.total_gold
        )
    }

    /**
     * Draws the status row of the airdrop detail list as one formatted line from the whole
     * DataBean. It has no click handling.
     */
    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val context: Context = itemView.context
        val status: TextView = itemView.findViewById(R.id.itemAirDropStatus)
    }
}
