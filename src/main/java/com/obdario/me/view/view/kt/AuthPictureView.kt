/*
 * Picture upload tile that shows an example image loaded from a server URL with tips, and switches
 * to a locally chosen photo once a path is set. Tapping the example-tips area opens
 * ShowPhotoDialog with the server picture. Tapping the picture opens it with the local file, but
 * only after a local path exists and the upload area is hidden. The click listeners read the
 * server URL, dialog tips and local path from fields when clicked, so the setters may run after
 * construction.
 */
package com.obdario.me.view.view.kt

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.misalia.StringUtils2
import com.rensavio.android.sdk.image.ImageLoader
import com.obdario.R
import com.obdario.common.view.roundedimageview.RoundedImageView

class AuthPictureView : RelativeLayout {

    /**
     * These stay empty until setServerData or setPicData runs, and the listeners read them at tap
     * time.
     */
    private var dialogTips = ""
    private var serverPic = ""
    private var localPicPath = ""

    var ivPic: ImageView? = null

    constructor(context: Context) : super(context) {
       ivPic = initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ivPic = initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        ivPic = initView(context)
    }

    /**
     * Each constructor calls this once. It returns the iv_pic view from the inflated layout, which
     * is the same view the picture click listener is set on.
     */
    private fun initView(context: Context): ImageView? {
        val view = inflate(context, 2131495234, this)
        val ivPic = view.findViewById<ImageView>(R.id.iv_pic)
        findViewById<LinearLayout>(R.id.ll_example_pic_tips).setOnClickListener {
            val dialog = ShowPhotoDialog(context)
            dialog.showServerPhoto(serverPic, dialogTips)
            dialog.show()
        }
        findViewById<RoundedImageView>(R.id.iv_pic).setOnClickListener {
            // Both conditions hold after setPicData, because it stores the path and then calls
            // setUploadVisible(true), which hides rl_upload.
            if (!StringUtils2.isEmpty(localPicPath) && findViewById<RelativeLayout>(R.id.rl_upload).visibility != VISIBLE) {
                val dialog = ShowPhotoDialog(context)
                dialog.showLocalPhoto(localPicPath)
                dialog.show()
            }
        }
        return ivPic
    }

    fun setServerData(serverPic: String, tips: String, dialogTips: String){
        this.serverPic = serverPic
        ImageLoader.getInstance().displayDefault(findViewById<ImageView>(R.id.iv_pic).context, serverPic, findViewById<RoundedImageView>(R.id.iv_pic))
        findViewById<TextView>(R.id.tv_tips).text = tips
        this.dialogTips = dialogTips
    }

    /**
     * true hides the upload area and shows the edit icon; false shows the upload area and hides
     * the icon.
     */
    fun setUploadVisible(visible: Boolean) {
        findViewById<RelativeLayout>(R.id.rl_upload).visibility = if (visible) GONE else VISIBLE
        findViewById<ImageView>(R.id.iv_pic_edit).visibility = if (visible) VISIBLE else GONE
    }

    /**
     * An empty path is ignored and leaves the current image and state as they are. Otherwise the
     * file is decoded at full size on the calling thread.
     */
    fun setPicData(picPath: String){
        if (StringUtils2.isEmpty(picPath)) return
        findViewById<RoundedImageView>(R.id.iv_pic).scaleType = ImageView.ScaleType.CENTER_CROP
        findViewById<RoundedImageView>(R.id.iv_pic).setImageBitmap(BitmapFactory.decodeFile(picPath))
        localPicPath = picPath
        setUploadVisible(true)
    }

    /**
     * One listener is shared by the edit icon, the upload area and the tips text, so all three
     * start the same selection.
     */
    fun setPicSelectListener(onClickListener: View.OnClickListener){
        findViewById<ImageView>(R.id.iv_pic_edit).setOnClickListener(onClickListener)
        findViewById<RelativeLayout>(R.id.rl_upload).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.tv_tips).setOnClickListener(onClickListener)
    }
}
