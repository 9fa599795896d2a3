/*
 * Shows a retention popup built from a RetainPopupInfo: a title, a subtitle, and accept and refuse
 * buttons whose labels come from the info. Callers set the info and click listener before the
 * first show, because onCreate binds the texts only once. Each button click reaches the listener
 * with the info, and nothing is forwarded while no info is set.
 */
package com.obdario.common.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog
import com.luck.picture.lib.R
import com.obdario.me.model.bean.UserExtConfBean.UserExtConfData.RetainPopupInfo

class StayDialog(context: Context) : BaseDialog(context, R.style.commonMyDialog2) {

    // layout resource id of the stay dialog
    private val contentView: View = LayoutInflater.from(context).inflate(2131495165, null)
    private var titleText: TextView? = null
    private var subTitleText: TextView? = null
    private var refuseButton: TextView? = null
    private var confirmButton: TextView? = null
    private var retainPopupInfo: RetainPopupInfo? = null
    private var clickListener: RetainPopupClickListener<RetainPopupInfo>? = null


    /**
     * Transparent window background and no dismissal on outside taps, the same as the blog message
     * dialogs.
     */
    init {
        this.context = context
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)
    }

    private fun initViews() {
        confirmButton = contentView.findViewById(R.id.vp_confirm_tv)
        refuseButton = contentView.findViewById(R.id.tv_cancel)
        refuseButton?.setOnClickListener(this)
        subTitleText = contentView.findViewById(R.id.tv_desc)
        titleText = contentView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title)
        confirmButton?.setOnClickListener(this)
    }

    /**
     * Texts are set as given, without the safeString wrapping that the blog dialogs use.
     */
    private fun bindData() {
        retainPopupInfo?.let {
            titleText?.text = it.title
            subTitleText?.text = it.sub_title
            confirmButton?.text = it.button_text_accept
            refuseButton?.text = it.button_text_refuse
        }

    }

    /**
     * Unlike the blog dialogs, this one spans the full screen width with no margin subtracted.
     */
    override fun getDialogWidth(): Int =
        screenWidth

    fun setClickListener(listener: RetainPopupClickListener<RetainPopupInfo>?) {
        clickListener = listener
    }

    fun setRetainPopupInfo(info: RetainPopupInfo?) {
        retainPopupInfo = info
    }

    /**
     * Both buttons route here, so the listener compares the view to tell accept from refuse.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        retainPopupInfo?.let {
            clickListener?.onClick(v, it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(contentView, ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
        initViews()
        bindData()
    }

    interface RetainPopupClickListener<T> {
        fun onClick(view: View?, item: T)
    }

}
