/*
 * Shows a picture resource with one line of tip text in a cancelable dialog that spans the screen
 * width and sits centered vertically. The views are inflated and looked up once in init, so
 * setPhotoAndTips can be called any time after construction.
 */
package com.obdario.me.view.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.rensavio.obdario.commonlibrary.utils.GrayscaleModeManager
import com.luck.picture.lib.R

class ShowPhotoDialog(context: Context) : Dialog(context, 2131952269) {

    private var ivPic: ImageView? = null
    private var tvTips: TextView? = null

    init {
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(2131495159, null)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setContentView(view, ViewGroup.LayoutParams(-1, -1))
        val dialogWindow = window
        dialogWindow?.setGravity(Gravity.CENTER_VERTICAL)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the dialog is full width, and its height
        // follows the content.
        dialogWindow?.setLayout(-1, -2)
        // Grayscale is applied to the decor view only when a window exists and the manager reports
        // that color mode is enabled.
        if (dialogWindow != null && GrayscaleModeManager.getInstance().isColorModeEnabled()) {
            GrayscaleModeManager.getInstance().allApplication(dialogWindow.decorView)
        }
        ivPic = view.findViewById(R.id.iv_pic)
        tvTips = view.findViewById(R.id.tv_tips)
    }

    fun setPhotoAndTips(picRes: Int,tips: String){
        ivPic?.setImageResource(picRes)
        tvTips?.text = tips
    }
}
