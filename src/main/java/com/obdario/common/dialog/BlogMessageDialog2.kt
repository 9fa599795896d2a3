/*
 * Shows a second blog guide message popup with a title, a description, a tip text, cancel and
 * confirm buttons, and a checkbox whose state is stored per user. initViews restores the checkbox
 * from PreferenceManager2 under a key built from the user id, and NoTipsCheckListener writes each
 * later change back under the same key and logs an analytics event. bindData then fills the texts
 * from the config passed to setPopupConf, which must happen before the first show because onCreate
 * binds only once. Clicks on either button reach the listener together with the config.
 */
package com.obdario.common.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import com.misalia.StringUtils2
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2
import com.rensavio.obdario.commonlibrary.user.MSConfig
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog
import com.luck.picture.lib.R
import com.obdario.common.entity.AfterBean
import com.obdario.control.tools.AnalyticsEvents

class BlogMessageDialog2(context: Context) : BaseDialog(context, R.style.commonMyDialog2) {

    // layout resource id of the second blog message dialog
    private val contentView: View = LayoutInflater.from(context).inflate(2131493497, null)
    private var titleText: TextView? = null
    private var descText: TextView? = null
    private var cancelButton: TextView? = null
    private var confirmButton: TextView? = null
    private var tipsText: TextView? = null
    private var notipsCheckBox: CheckBox? = null
    private var popupConf: AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean? = null
    private var clickListener: PopupClickListener<AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean>? = null

    init {
        this.context = context
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)
    }

    private fun initViews() {
        cancelButton = contentView.findViewById(R.id.tv_cancel)
        confirmButton = contentView.findViewById(R.id.vp_confirm_tv)
        descText = contentView.findViewById(R.id.tv_desc)
        titleText = contentView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title)
        tipsText = contentView.findViewById(R.id.tv_tips)
        notipsCheckBox = contentView.findViewById(R.id.notips_cb)
        confirmButton?.setOnClickListener(this)
        cancelButton?.setOnClickListener(this)
        notipsCheckBox?.setOnCheckedChangeListener(NoTipsCheckListener)
        // Reads the stored flag with a default of "1", so a user with no saved value sees the box
        // checked.
        var checked = PreferenceManager2.getInstance().getString("common_key_show_blog_message_notips_type2_" + MSConfig.getInstance().userId, "1")
        // The listener is already attached, so if this changes the box's state,
        // NoTipsCheckListener runs, logs its event and writes the flag.
        notipsCheckBox?.isChecked = "1" == checked
        // Normalises the stored value: anything other than "1", such as "0" or "true", is saved as
        // "0", and a missing key is saved as "1".
        checked = if (!notipsCheckBox!!.isChecked) "0" else "1"
        PreferenceManager2.getInstance().putString("common_key_show_blog_message_notips_type2_" + MSConfig.getInstance().userId, checked)
    }

    private fun bindData() {
        popupConf?.let { conf ->
            titleText?.text = StringUtils2.safeString(conf.title)
            descText?.text = StringUtils2.safeString(conf.content)
            tipsText?.text = StringUtils2.safeString(conf.tip)
            // Needs at least two entries: index 0 labels cancel and index 1 labels confirm. With
            // only one entry, both buttons keep their layout text.
            conf.button?.takeIf { it.size >= 2 }?.let { buttons ->
                cancelButton?.text = StringUtils2.safeString(buttons[0]?.text)
                confirmButton?.text = StringUtils2.safeString(buttons[1]?.text)
            }
        }
    }

    override fun getDialogWidth(): Int =
        limitedScreenWidth - dpToPx(40)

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
     * Both buttons route here, so the listener uses the view to tell cancel from confirm.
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
        bindData()
        // Logs the display event once per onCreate, after the texts are bound.
        AnalyticsEvents.onEvent(AnalyticsEvents.dtNewsPop2)
    }

    interface PopupClickListener<T> {
        fun onClick(view: View?, item: T)
    }

    /** The click listener under the name the Java callers use. */
    interface OnClickListener<T> : PopupClickListener<T>

    /**
     * One stateless object is shared by every instance. The key is rebuilt on each change, so it
     * follows the current user id.
     */
    private object NoTipsCheckListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(checkBox: CompoundButton, selected: Boolean) {
            AnalyticsEvents.onEvent(AnalyticsEvents.dtNewsPop2Refuse)
            PreferenceManager2.getInstance().putString("common_key_show_blog_message_notips_type2_" + MSConfig.getInstance().userId, if (selected) "1" else "0")
        }
    }
}
