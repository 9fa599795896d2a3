/*
 * Draws one recipient row of the airdrop detail list: the avatar, nickname, receive time, gift
 * image, gift name and price, plus a label shown only for the recipient marked as best.
 * onCreateViewHolder inflates the row, and the ViewHolder looks up its views once.
 * onBindViewHolder fills those views from a ReceiveListBean each time RecyclerView binds or
 * rebinds the row. Avatar taps report the bean's userid to the listener set through
 * setOnItemClickListener.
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
 * Des : 空投领取人列表子项
 */
class AirDropRecipientBinder :
    BaseItemBinder<AirDropDetailResult.DataBean.ReceiveListBean, AirDropRecipientBinder.ViewHolder?>() {

    /**
     * The rows report the user id (a String) rather than the bean, so the screens set a String
     * listener; it is kept in the base's onItemClickListener.
     */
    @JvmName("setOnUserIdClickListener")
    fun setOnItemClickListener(listener: ItemClickListener<String>?) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val v = inflater.inflate(R.layout.item_rv_air_drop_detail_recipient, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        data: AirDropDetailResult.DataBean.ReceiveListBean
    ) {
        // The click handler is set on every bind because recycled holders get new data. The null
        // check runs at tap time, so a listener set after binding still gets the tap.
        holder.avatar.setOnClickListener { v: View? ->
            if (null != onItemClickListener) onItemClickListener!!.OnItemClick(
                v,
                data.userid
            )
        }
        // The last argument is 4dp converted to pixels for the device's density.
        RensaVioImageLoader.getInstance().displayAnimated(
            holder.context,
            data.avatar,
            holder.avatar,
            DeviceUiUtils.dipToPx(holder.context, 4.0f)
        )
        holder.name.text = data.nickname
        // Only an is_best of exactly "1" shows the label; any other value, or null, hides it, and
        // GONE also frees its space.
        holder.lucky.visibility = if ("1" == data.is_best) View.VISIBLE else View.GONE
        holder.time.text = data.receive_time
        // gift_price is substituted into the gold_coin_amount string template, so the template's
        // placeholder must accept its type or String.format throws.
        holder.price.text = String.format(
            holder.context.getString(R.string.gold_coin_amount),
            data.gift_price
        )
        RensaVioImageLoader.getInstance()
            .displayDefault(holder.context, data.gift_image, holder.giftImage)
        holder.giftName.text = data.gift_name
        // The theme is applied to the whole row view on every bind, not only when the row is
        // created.
        ViewHelper.getInstance().applyTheme(holder.itemView)
    }

    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val context: Context
        val avatar: ImageView
        val name: TextView
        val lucky: TextView
        val time: TextView
        val giftName: TextView
        val giftImage: ImageView
        val price: TextView

        /**
         * Each view is looked up once per created row, so later binds do not search the view
         * hierarchy again; findViewById takes each view's type from the declared field.
         */
        init {
            context = itemView.context
            avatar = itemView.findViewById(R.id.itemAirDropRecipientAvatar)
            name = itemView.findViewById(R.id.itemAirDropRecipientName)
            lucky = itemView.findViewById(R.id.itemAirDropRecipientLucky)
            time = itemView.findViewById(R.id.itemAirDropRecipientTime)
            giftName = itemView.findViewById(R.id.itemAirDropRecipientGiftName)
            giftImage = itemView.findViewById(R.id.itemAirDropRecipientGiftImg)
            price = itemView.findViewById(R.id.itemAirDropRecipientPrice)
        }
    }
}
