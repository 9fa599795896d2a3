/*
 * Binds photo entries into image cells. Entries flagged isAdd show a fixed drawable with the
 * delete icon hidden. Other entries load from localPath when it is present, and from thumb
 * otherwise. Taps on the delete icon are registered as item-child clicks for the owner to handle.
 */
package com.rensavio.obdario.history.ui.adapter

import android.view.View
import android.widget.ImageView
import com.misalia.StringUtils2
import com.rensavio.android.sdk.image.ImageLoadManager
import com.rensavio.obdario.commonlibrary.bean.PhotoBean
import com.rensavio.obdario.history.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ImageListAdapter(layoutResId: Int, data: List<PhotoBean>) : BaseQuickAdapter<PhotoBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: PhotoBean) {
        val imageView = helper.getView<ImageView>(R.id.imageView)
        val imageDel = helper.getView<ImageView>(R.id.imageDel)
        if (item.isAdd) {
            imageView.setImageResource(item.resId)
            // INVISIBLE rather than GONE keeps the icon's layout space, so the cell keeps the same
            // layout as photo cells.
            imageDel.visibility = View.INVISIBLE
        } else {
            imageDel.visibility = View.VISIBLE
            if (StringUtils2.isNotEmpty(item.localPath)) {
                ImageLoadManager.getInstance().displayUrlDefault(item.localPath, imageView)
            } else {
                ImageLoadManager.getInstance().displayDefault(imageView.context, item.thumb, imageView)

            }

        }

        helper.addOnClickListener(R.id.imageDel)
    }

}
