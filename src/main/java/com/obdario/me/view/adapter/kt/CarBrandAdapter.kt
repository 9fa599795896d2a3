/*
 * Binds each CarBrandData to an item_car_brand row. The base adapter calls convert for each shown
 * position, which loads the brand image with Glide and sets the name text, leaving the name blank
 * when the data or its name is null.
 */
package com.obdario.me.view.adapter.kt

import android.widget.ImageView
import android.view.ViewGroup
import android.widget.TextView
import com.misalia.StringUtils2
import com.rensavio.obdario.commonlibrary.utils.ViewHelper
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdario.R
import com.obdario.me.model.bean.CarBrandData

class CarBrandAdapter(data: List<CarBrandData>) :
    BaseQuickAdapter<CarBrandData, BaseViewHolder>(R.layout.item_car_brand, data) {

    override fun convert(helper: BaseViewHolder, data: CarBrandData?) {
        helper.getView<ImageView>(R.id.ivPhoto).run {
            if (StringUtils2.isNotEmpty(data?.image)) {
                Glide.with(mContext)
                    .load(data?.image ?: "")
                    .into(this)
            }else{
                // Row views are reused, so the image is cleared here; without this, a brand with
                // no image would keep showing the previous row's picture.
                setImageResource(0)
            }
        }
        helper.getView<TextView>(R.id.name_view).text = data?.name ?: ""

        helper.getView<ViewGroup>(R.id.llParent).run {
            ViewHelper.getInstance().setupViewGroup(this)
        }
    }
}
