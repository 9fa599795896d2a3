/*
 * Binds the sender's userinfo bean into a row showing avatar, nickname and desc text. The
 * ViewHolder resolves its three views once, and onBindViewHolder refills them on each bind. Avatar
 * taps pass the sender's userid to the String listener stored in the base binder.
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
import com.obdario.common.util.DeviceUiUtils
import com.obdario.marry.bean.MarryCandyDetailResult

class MarryCandySenderBinder : BaseItemBinder<MarryCandyDetailResult.DataBean.UserinfoBean, MarryCandySenderBinder.ViewHolder>() {

    /**
     * The rows report the user id (a String) rather than the bean, so the screens set a String
     * listener; it is kept in the base's onItemClickListener.
     */
    @JvmName("setOnUserIdClickListener")
    fun setOnItemClickListener(listener: ItemClickListener<String>?) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_marry_candy_detail_sender, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, data: MarryCandyDetailResult.DataBean.UserinfoBean) {
        // Rebound every time so the lambda captures the current bean; with no listener set, the
        // safe call skips the click.
        holder.avatar.setOnClickListener { v -> onItemClickListener?.OnItemClick(v, data.userid) }
        RensaVioImageLoader.getInstance().displayAnimated(holder.context, data.avatar, holder.avatar, DeviceUiUtils.dipToPx(holder.context, 4f))
        holder.name.text = data.nickname
        holder.tips.text = data.desc

        ViewHelper.getInstance().initView(holder.itemView)
    }

    class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val context: Context = itemView.context
        internal var avatar: ImageView = itemView.findViewById(R.id.itemAirDropSenderAvatar)
        internal var name: TextView = itemView.findViewById(R.id.itemAirDropSenderName)
        /**
         * All three ids are looked up in the layout inflated by onCreateViewHolder, so that layout
         * must define them.
         */
        internal var tips: TextView = itemView.findViewById(R.id.tv_marry_candy_tips)
    }
}
