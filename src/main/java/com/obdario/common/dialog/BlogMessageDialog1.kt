/*
 * Shows a blog guide message popup with a title, a description and one confirm button, filled from
 * a BlogGuideMessagePopupConfBean. Callers must set the config and click listener before the
 * dialog is first shown, because onCreate binds the config only once, right after looking up the
 * views. A confirm click goes to the listener together with the config, and only when a config was
 * set.
 */
package com.obdario.common.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.misalia.StringUtils2
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog
import com.luck.picture.lib.R
import com.obdario.common.entity.AfterBean

@SuppressLint("NewApi")
class BlogMessageDialog1(context: Context) : BaseDialog(context, R.style.commonMyDialog2) {

    // layout resource id of the blog message dialog
    private val contentView: View = LayoutInflater.from(context).inflate(2131493496, null)
    private var titleText: TextView? = null
    private var descText: TextView? = null
    private var confirmButton: TextView? = null
    private var popupConf: AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean? = null
    private var clickListener: PopupClickListener<AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean>? = null

    /**
     * Clears the window background so only the inflated layout's own drawing shows, and stops taps
     * outside the dialog from cancelling it.
     */
    init {
        this.context = context
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)
    }

    private fun initViews() {
        confirmButton = contentView.findViewById(R.id.vp_confirm_tv)
        confirmButton?.setOnClickListener(this)
        descText = contentView.findViewById(R.id.tv_desc)
        titleText = contentView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title)
    }

    private fun bindData() {
        popupConf?.let { conf ->
            titleText?.text = StringUtils2.safeString(conf.title)
            descText?.text = StringUtils2.safeString(conf.content)
            // Only the first button entry is used; a null or empty list leaves the confirm button
            // with its layout text.
            conf.button?.takeIf { it.isNotEmpty() }?.let { buttons ->
                confirmButton?.text = StringUtils2.safeString(buttons[0]?.text)
            }
        }
    }

    /**
     * Width in pixels: for example, with a limited screen width of 1080 px at density 3, 45 dp is
     * 135 px, which gives 945 px.
     */
    override fun getDialogWidth(): Int =
        limitedScreenWidth - dpToPx(45)

    fun setPopupConf(conf: AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean?) {
        popupConf = conf
    }

    fun setClickListener(listener: PopupClickListener<AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean>?) {
        clickListener = listener
    }

    /**
     * The same as setClickListener, under the name the Java callers use (CommonUtils).
     */
    fun setOnClickListener(listener: OnClickListener<AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean>?) {
        clickListener = listener
    }

    /**
     * The listener gets the config that was shown; nothing is forwarded while no config is set.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        popupConf?.let {
            clickListener?.onClick(v, it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(contentView, ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
        initViews()
        // Must come after initViews, because bindData writes through the view fields that
        // initViews fills.
        bindData()
    }

    interface PopupClickListener<T> {
        fun onClick(view: View?, item: T)
    }

    /** The click listener under the name the Java callers use. */
    interface OnClickListener<T> : PopupClickListener<T>
}
