/*
 * Shows a centered dialog that asks the user whether to leave registration. initWindow inflates
 * the layout and wires the two buttons. The dialog opening and each button press are reported
 * through CommonUtils.reportRegisterRetain with "start", "exit" or "dismiss". The exit button only
 * notifies the listener, so closing after an exit is left to it.
 */
package com.obdario.login.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog
import com.obdario.R
import com.obdario.common.util.CommonUtils

class RegistorExitTipsDialog(context: Context) : CommonDialog(context) {

    private var exitView: TextView? = null
    private var dismissView: TextView? = null

    override fun initWindow(context: Context?) {
        super.initWindow(context)
        contentView = View.inflate(getContext(), R.layout.a_register_exit_tips_dialog, null)
        backgroundColor = R.color.bg_cfffffff
        // The margin is what the screen width leaves over after the dimension; with a 1080 px
        // screen and a 570 px dimension it is 510 px.
        horizontalMargin = screenWidth - context!!.resources.getDimensionPixelOffset(R.dimen.d_569_5)
        window.attributes.gravity = Gravity.CENTER

        exitView = contentView.findViewById(R.id.exitView)
        dismissView = contentView.findViewById(R.id.dismissView)
        exitView?.setOnClickListener {
            // Without a listener an exit click does nothing, and nothing is reported.
            if (listener != null) {
                CommonUtils.reportRegisterRetain("exit")
                // Tells the owner that the user chose to leave registration
                listener?.onResultWithData(0, 0)
            }
        }
        dismissView?.setOnClickListener {
            CommonUtils.reportRegisterRetain("dismiss")
            dismiss()
        }
    }

    /**
     * Routed through hideDialog so that closing on a button press or from outside uses the same
     * path as showDialog in show.
     */
    override fun dismiss() {
        hideDialog(2, contentView)
    }

    override fun show() {
        CommonUtils.reportRegisterRetain("start")
        showDialog(2, contentView)
    }

}
