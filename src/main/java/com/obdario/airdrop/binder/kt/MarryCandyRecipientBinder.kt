/*
 * Binds one recipient entry of a candy detail response into a list row. onCreateViewHolder
 * inflates the recipient layout, the ViewHolder looks up its views once, and onBindViewHolder
 * refills them from the bean on every bind or rebind. Tapping the avatar reports the recipient's
 * userid through the listener held in the base binder, which setOnItemClickListener replaces.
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

class MarryCandyRecipientBinder : BaseItemBinder<MarryCandyDetailResult.DataBean.ReceiveListBean, MarryCandyRecipientBinder.ViewHolder>() {

    /**
     * The rows report the user id (a String) rather than the bean, so the screens set a String
     * listener; it is kept in the base's onItemClickListener.
     */
    @JvmName("setOnUserIdClickListener")
    fun setOnItemClickListener(listener: ItemClickListener<String>?) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // lets the layout's size attributes resolve.
        return ViewHolder(inflater.inflate(R.layout.item_airdrop_detail_recipient, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, data: MarryCandyDetailResult.DataBean.ReceiveListBean) {
        // Set again on each bind so a recycled row reports the id of the entry it now shows; the
        // listener is read at click time, so with none set a tap does nothing.
        holder.avatar.setOnClickListener { v -> onItemClickListener?.OnItemClick(v, data.userid) }
        RensaVioImageLoader.getInstance().displayAnimated(holder.context, data.avatar, holder.avatar, DeviceUiUtils.dipToPx(holder.context, 4f))
        holder.name.text = data.nickname
        // Both branches set visibility because rows are reused: only an is_best of exactly "1"
        // shows the badge, and any other value, null included, hides one left over from an earlier
        // entry.
        holder.luck.visibility = if ("1" == data.is_best) View.VISIBLE else View.GONE
        holder.time.text = data.receive_time
        holder.price.text = String.format(holder.context.getString(R.string.gold_coin_amount), data.gift_price)
        RensaVioImageLoader.getInstance().displayDefault(holder.context,data.gift_image,holder.giftImage)
        holder.giftName.text = data.gift_name

        ViewHelper.getInstance().initView(holder.itemView)
    }

    class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val context: Context = itemView.context
        internal var avatar: ImageView = itemView.findViewById(R.id.itemAirDropRecipientAvatar)
        internal var name: TextView = itemView.findViewById(R.id.itemAirDropRecipientName)
        internal var luck: TextView = itemView.findViewById(R.id.itemAirDropRecipientLucky)
        internal var time: TextView = itemView.findViewById(R.id.itemAirDropRecipientTime)
        internal var giftName: TextView = itemView.findViewById(R.id.itemAirDropRecipientGiftName)
        internal var giftImage: ImageView = itemView.findViewById(R.id.itemAirDropRecipientGiftImg)
        internal var price: TextView = itemView.findViewById(R.id.itemAirDropRecipientPrice)
    }
}
