/*
 * Binds a list of model-name strings to item_car_model rows; convert puts each string into
 * name_view, showing empty text for a null item.
 */
package com.obdario.me.view.adapter.kt

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdario.R

class CarModelAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_car_model, data) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.getView<TextView>(R.id.name_view).text = item ?: ""
    }
}
