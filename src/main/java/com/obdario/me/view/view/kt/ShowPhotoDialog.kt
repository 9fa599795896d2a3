/*
 * Full-screen photo viewer dialog that shows either a local image file or a server image with
 * tips. The content view is inflated and its views are looked up in init, but it is only attached
 * in onCreate. This lets showLocalPhoto or showServerPhoto fill the views before show() is called.
 * Tapping anywhere on the content dismisses the dialog.
 */
package com.obdario.me.view.view.kt

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.rensavio.android.sdk.image.ImageLoader
import com.rensavio.android.sdk.image.ImageLoadingListener2
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog
import com.luck.picture.lib.R

class ShowPhotoDialog(context: Context) : BaseDialog(context, R.style.commonMyDialog2) {
    private var ivPic: ImageView? = null
    private var tvTips: TextView? = null
    private var contentView80: View? = null

    init {
        contentView80 = LayoutInflater.from(context).inflate(2131495160, null)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        contentView80?.apply {
            this@ShowPhotoDialog.ivPic = this.findViewById(R.id.iv_pic)
            this@ShowPhotoDialog.tvTips = this.findViewById(R.id.tv_tips)
            this.setOnClickListener { dismiss() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dialog.onCreate runs the first time the dialog is shown, so the content view is attached
        // then, with full width and height.
        contentView80?.let {
            super.setContentView(it, ViewGroup.LayoutParams(-1, -1))
        }
    }

    override fun show() {
        // Any exception from super.show() is swallowed, so the dialog simply stays hidden and the
        // caller sees no error.
        try {
            super.show()
        } catch (e: Exception) { }
    }

    fun showLocalPhoto(picPath: String){
        ivPic?.setImageBitmap(BitmapFactory.decodeFile(picPath))
        tvTips?.visibility = View.GONE
    }

    fun showServerPhoto(serverUrl: String, tips: String){
        // The tips become visible only when loading ends, whether it fails or completes. A load
        // that is started or cancelled leaves them as they were.
        ivPic?.let {
            ImageLoader.getInstance().displayWithListenerDefault(it.context, serverUrl, it, object :
                ImageLoadingListener2 {
                override fun onLoadingStarted(imageUri: String?, view: View?) { }

                override fun onLoadingFailed(imageUri: String?, view: View?) {
                    tvTips?.text = tips
                    tvTips?.visibility = View.VISIBLE
                }
                override fun onLoadingComplete(imageUri: String?, view: View?, bitmap: Bitmap?) {
                    tvTips?.text = tips
                    tvTips?.visibility = View.VISIBLE
                }
                override fun onLoadingCancelled(imageUri: String?, view: View?) { }
            })
        }
    }
}
