/*
 * Shows an upload slot for a verification picture with a row of example tips below it. Tapping the
 * tips row opens ShowPhotoDialog with picType and picUrl. setPicSelectListener lets the caller
 * attach one listener to both the edit icon and the upload area.
 */
package com.obdario.me.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.obdario.R

class AuthPictureView : RelativeLayout {

    var ivPic: ImageView? = null

    /**
     * Values passed to the tips dialog each time it opens.
     */
    private var picType : Int    = 0
    private var picUrl  : String = ""

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        val view = inflate(context, R.layout.widget_auth_picture_view, this)
        ivPic                     = view.findViewById(R.id.iv_pic)
        val llExamplePicTips = findViewById<LinearLayout>(R.id.ll_example_pic_tips)
        // A new dialog is built on every tap.
        llExamplePicTips.setOnClickListener(OnClickListener {
            val photoDialog = ShowPhotoDialog(context)
            photoDialog.setPhotoAndTips(picType, picUrl)
            photoDialog.show()
        })
    }

    /**
     * The same listener goes on both the edit icon and the upload area, so a tap on either reaches
     * the caller's handler.
     */
    fun setPicSelectListener(listener: OnClickListener) {
        val editPic = this.findViewById<ImageView>(R.id.iv_pic_edit)
        editPic.setOnClickListener(listener)
        val rlUpload = findViewById<RelativeLayout>(R.id.rl_upload)
        rlUpload.setOnClickListener(listener)
    }
}
