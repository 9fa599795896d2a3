/*
 * Draws the sender row at the top of the airdrop detail list, showing the sender's avatar and
 * nickname from a UserinfoBean. onCreateViewHolder inflates the row and its ViewHolder caches the
 * views. onBindViewHolder fills them on every bind and makes an avatar tap report the sender's
 * userid to the listener set through setOnItemClickListener.
 */
package com.obdario.airdrop.binder.kt

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rensavio.android.sdk.image.RensaVioImageLoader
import com.rensavio.obdario.commonlibrary.utils.ViewHelper
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder
import com.obdario.R
import com.obdario.airdrop.entity.AirDropDetailResult
import com.obdario.common.util.DeviceUiUtils

/**
 * Des : 空投发送人列表子项
 */
class AirDropSenderBinder :
    BaseItemBinder<AirDropDetailResult.DataBean.UserinfoBean, AirDropSenderBinder.ViewHolder?>() {

    /**
     * The rows report the user id (a String) rather than the bean, so the screens set a String
     * listener; it is kept in the base's onItemClickListener.
     */
    @JvmName("setOnUserIdClickListener")
    fun setOnItemClickListener(listener: ItemClickListener<String>?) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val v = inflater.inflate(R.layout.item_rv_air_drop_detail_sender, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        data: AirDropDetailResult.DataBean.UserinfoBean
    ) {
        // The click handler is rebound on each bind so it reports the current bean's userid; the
        // listener is read at tap time, and taps do nothing while it is null.
        holder.avatar.setOnClickListener { v: View? ->
            if (null != onItemClickListener) onItemClickListener!!.OnItemClick(
                v,
                data.userid
            )
        }
        // The last argument is 4dp converted to pixels for the device's density, the same value
        // the recipient rows use.
        RensaVioImageLoader.getInstance().displayAnimated(
            holder.context,
            data.avatar,
            holder.avatar,
            DeviceUiUtils.dipToPx(holder.context, 4.0f)
        )
        holder.name.text = data.nickname
        ViewHelper.getInstance().applyTheme(holder.itemView)
    }

    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val context: Context
        val avatar: ImageView
        val name: TextView

        /**
         * The views are found once per created row so that binds only set values.
         */
        init {
            context = itemView.context
            avatar = itemView.findViewById(R.id.itemAirDropSenderAvatar)
            name = itemView.findViewById(R.id.itemAirDropSenderName)
        }
    }
}
