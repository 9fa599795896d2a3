/*
 * Shows a sign-in success popup from a SignPopupInfoBean: an icon loaded from its image URL, a tag
 * text and a message. The close icon only dismisses the dialog, while tapping the tag opens the
 * bean's tag link through ConfigResponseParser and then dismisses.
 */
package com.obdario.common.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.rensavio.android.sdk.image.ImageLoaderManager
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog
import com.luck.picture.lib.R
import com.obdario.common.router.ConfigResponseParser
import com.obdario.daily.data.SignPopupInfoBean

@SuppressLint("NewApi")
class SignSucDialog protected constructor() : BaseDialog(null) {

    private lateinit var contentView: View
    private var closeView: ImageView? = null
    private var tagText: TextView? = null
    private var descText: TextView? = null
    private var iconView: ImageView? = null
    private var popupInfo: SignPopupInfoBean? = null

    private fun initViews() {
        closeView = contentView.findViewById(R.id.iv_close)
        closeView?.setOnClickListener(this)
        tagText = contentView.findViewById(R.id.tv_tag)
        tagText?.setOnClickListener(this)
        descText = contentView.findViewById(R.id.tv_desc)
        iconView = contentView.findViewById(R.id.iv_icon)
    }

    /**
     * The icon is loaded through ImageLoaderManager's default display using the icon view's own
     * context; nothing is bound while popupInfo is null.
     */
    private fun bindData() {
        popupInfo?.let {
            ImageLoaderManager.getInstance().displayDefault(iconView?.context, it.img_url_o, iconView)
            tagText?.text = it.tag_text
            descText?.text = it.message
        }
    }

    override fun getDialogWidth(): Int =
        limitedScreenWidth - dpToPx(45)

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.iv_close -> dismiss()
            // Dismisses even when no info is set, so tapping the tag closes the dialog in both
            // cases.
            R.id.tv_tag -> {
                popupInfo?.let {
                    ConfigResponseParser.openTagLink(it.tag, v.context)
                }
                dismiss()
            }
        }
    }

    /**
     * Views are looked up before binding, because bindData writes through those fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(contentView, ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
        initViews()
        bindData()
    }
}
