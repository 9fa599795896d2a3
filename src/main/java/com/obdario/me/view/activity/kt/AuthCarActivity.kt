/*
 * Gathers a car authentication made of one or two camera photos plus a brand and model chosen on
 * another screen, then submits it through the presenter. Request codes tie each
 * startActivityForResult to a branch in onActivityResult: 100 and 101 are the two photos and 102
 * is the brand picker. Each photo goes to a capture file, is compressed with Luban on an io
 * thread, and the resulting local path is kept for the request. AuthPresenterImpl attaches itself
 * via setPresenter; loadAuthInfo then fills the page through showAuthInit, and submission ends in
 * onSubmitResult or onRequestFailed.
 */
package com.obdario.me.view.activity.kt

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import com.misalia.StringUtils2
import com.rensavio.android.sdk.common.toast.ToastUtils
import com.rensavio.android.sdk.image.RensaVioImageLoader
import com.rensavio.android.sdk.net.NetResult
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage
import com.rensavio.obdario.commonlibrary.user.AppPaths
import com.rensavio.obdario.commonlibrary.utils.ClickUtils
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.commonlibrary.utils.FileUtil
import com.rensavio.obdario.commonlibrary.utils.FontManager
import com.obdario.common.util.PermissionUtils
import com.rensavio.obdario.commonlibrary.view.button.CommonButton
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.compress.Luban
import com.obdario.R
import com.obdario.auth.AuthCarView
import com.obdario.auth.AuthPresenter
import com.obdario.auth.AuthPresenterImpl
import com.obdario.chat.view.face.FaceGifHelper
import com.obdario.control.tools.LocalFileUtils
import com.obdario.control.tools.MediaManager
import com.obdario.me.model.bean.CarBrandData
import com.obdario.me.model.bean.kt.AuthInitData
import com.obdario.me.model.bean.kt.PicUrlData
import com.obdario.me.model.request.kt.AuthCarRequest
import com.obdario.me.view.view.kt.AuthPictureView
import com.obdario.view.BaseObdaRioActivity
import com.rensavio.android.sdk.app.config.SdkConfig
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File

class AuthCarActivity : BaseObdaRioActivity(), AuthCarView {

    private var faceHelper: FaceGifHelper? = null
    private var presenter: AuthPresenter? = null
    /**
     * Holds the compression subscriptions so that onDestroy can dispose them, and a late result
     * never touches a destroyed activity.
     */
    private val disposables = CompositeDisposable()

    init {
        DensityUtils.dpToPx(SdkConfig.appContext, 5)
    }

    /**
     * When true, the second picture is hidden, is not validated and is left out of the request.
     */
    private var singlePic = false
    /**
     * Holds the absolute local path of the compressed front photo rather than a server address; an
     * empty value means no photo yet.
     */
    private var leftPicUrl = ""
    /**
     * Holds the raw camera output file for code 100. It is set just before the camera starts, and
     * onActivityResult reads it back to find the photo.
     */
    private var leftCapturePath = ""
    private var rightPicUrl = ""
    private var rightCapturePath = ""
    private var leftHint = ""
    private var rightHint = ""
    private var selectedBrand: CarBrandData? = null
    /**
     * Remains null until the brand picker returns a model; validateForm treats null the same as
     * empty.
     */
    private var carModel: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.md_activity_auth_car)
        faceHelper = FaceGifHelper(this)
        // Paired with stopThread in onDestroy, so the helper's thread lives exactly as long as the
        // activity.
        faceHelper?.startThread()
        leftHint = intent.getStringExtra("me_LEFT_PIC") ?: ""
        rightHint = intent.getStringExtra("me_RIGHT_PIC") ?: ""
        // Only the exact extra value "1" turns on single-picture mode; a missing extra becomes ""
        // and leaves it off.
        singlePic = (intent.getStringExtra("me_KEY_SINGLE_PIC") ?: "") == "1"
        initView()
        // the presenter hands itself back through setPresenter
        AuthPresenterImpl(this)
        // This relies on the constructor above having already called setPresenter. If presenter
        // were still null, the safe call would skip loading without any error.
        presenter?.loadAuthInfo("car_verify")
    }

    override fun onDestroy() {
        // Teardown runs before super.onDestroy: first the presenter, then pending compressions,
        // then the face helper's caches and thread.
        presenter?.onDestroy()
        disposables.clear()
        faceHelper?.clearCaches()
        faceHelper?.stopThread()
        super.onDestroy()
    }

    override fun setPresenter(presenter: AuthPresenter?) {
        this.presenter = presenter
    }

    override fun onSubmitResult(message: String?) {
        dismissProgressDialog()
        EventBus2.getInstance().sendEvent(EventMessage<Any>("nearby_EVENT_CODE_010"))
        // The fallback text is used only when the server returns no message.
        ToastUtils.showToast(message ?: "提交成功，请耐心等待审核")
        finish()
    }

    override fun onRequestFailed(error: NetResult?) {
        dismissProgressDialog()
        handleErrorAction(error)
    }

    override fun showAuthInit(data: AuthInitData?) {
        findViewById<TextView>(R.id.tv_title_name).text = data?.title ?: ""
        // The bottom_content markup is rendered into tv_question through the face helper; a null
        // payload renders an empty string.
        faceHelper?.showFaceHtml(null, findViewById(R.id.tv_question), data?.bottom_content ?: "", null, null, true)
    }

    private fun initView() {
        findViewById<AuthPictureView>(R.id.auth_pic_1).setServerData(
            leftHint, "*行驶证正面照片", "*照片需露出车牌号和姓名"
        )
        findViewById<AuthPictureView>(R.id.auth_pic_1).setPicSelectListener(View.OnClickListener {
            startCameraCapture(100)
        })
        findViewById<AuthPictureView>(R.id.auth_pic_2).setServerData(
            rightHint, "*手持行驶证照片", "*照片需露出人脸，车牌号和姓名"
        )
        findViewById<AuthPictureView>(R.id.auth_pic_2).setPicSelectListener(View.OnClickListener {
            startCameraCapture(101)
        })
        findViewById<LinearLayout>(R.id.ll_choose_car).setOnClickListener {
            // A tap that ClickUtils.isFastClick(200) reports is dropped, so a quick double tap
            // cannot open the picker twice.
            if (ClickUtils.isFastClick(200)) return@setOnClickListener
            startActivityForResult(
                Intent(this, SelectCarBrandActivity::class.java),
                102
            )
        }
        findViewById<CommonButton>(R.id.btn_submit).setOnClickListener {
            if (ClickUtils.isFastClick(200)) return@setOnClickListener
            // validateForm returns true when something is missing, so true here means stop.
            if (validateForm()) return@setOnClickListener
            val request = AuthCarRequest().apply {
                brand = selectedBrand?.name ?: ""
                model = carModel ?: ""
                logo = selectedBrand?.image ?: ""
                // The front photo is always sent. The second is added only when it is non-empty,
                // so single-picture mode sends a one-element list.
                pic = ArrayList<PicUrlData>().apply {
                    add(PicUrlData().apply { url = leftPicUrl })
                    if (StringUtils2.isNotEmpty(rightPicUrl)) {
                        add(PicUrlData().apply { url = rightPicUrl })
                    }
                }
            }
            presenter?.submitCarAuth(request)
            // Both result callbacks dismiss this dialog, whether the submission succeeds or fails.
            showProgressDialog()
        }
        // In single-picture mode the remaining view gets a fixed size of 230dp wide and 152dp
        // tall. Setting weight to 0 lets that fixed width apply instead of a weighted share of the
        // row.
        if (singlePic) {
            findViewById<AuthPictureView>(R.id.auth_pic_2).visibility = View.GONE
            findViewById<AuthPictureView>(R.id.auth_pic_1).ivPic?.let { img ->
                val lp = img.layoutParams
                lp.height = DensityUtils.dpToPx(this, 152)
                img.layoutParams = lp
            }
            findViewById<AuthPictureView>(R.id.auth_pic_1).also { view ->
                val lp = view.layoutParams as LinearLayout.LayoutParams
                lp.width = DensityUtils.dpToPx(this, 230)
                lp.weight = 0f
                view.layoutParams = lp
            }
        }
        FontManager.getInstance().adjustLayout(findViewById<ConstraintLayout>(R.id.page_layout))
        findViewById<CommonButton>(R.id.btn_submit).also { view ->
            val lp = view.layoutParams as ViewGroup.MarginLayoutParams
            // The margin grows with the font scale. For example, at density 2 and scale 1.2, 40dp
            // gives 80px, and 80 × 1.2 = 96px.
            lp.bottomMargin = (DensityUtils.dpToPx(this, 40).toFloat() * FontManager.getInstance().getScale()).toInt()
            view.layoutParams = lp
        }
        findViewById<TextView>(R.id.tv_question).also { view ->
            val lp = view.layoutParams as ViewGroup.MarginLayoutParams
            lp.bottomMargin = (DensityUtils.dpToPx(this, 17).toFloat() * FontManager.getInstance().getScale()).toInt()
            view.layoutParams = lp
        }
    }

    private fun validateForm(): Boolean {
        when {
            // Checks run in order: front photo, second photo, then brand and model. Only the first
            // missing item gets a toast and reopens its own picker, so the user fixes one gap per
            // tap.
            StringUtils2.isEmpty(leftPicUrl) -> {
                ToastUtils.showToast("请上传照片")
                startCameraCapture(100)
                return true
            }
            !singlePic && StringUtils2.isEmpty(rightPicUrl) -> {
                ToastUtils.showToast("请上传照片")
                startCameraCapture(101)
                return true
            }
            // A missing brand object and a missing model both count as empty, and either one sends
            // the user back to the brand picker.
            StringUtils2.isEmpty(selectedBrand?.name ?: "") || StringUtils2.isEmpty(carModel ?: "") -> {
                ToastUtils.showToast("请选择车辆品牌")
                startActivityForResult(
                    Intent(this, SelectCarBrandActivity::class.java),
                    102
                )
                return true
            }
        }
        return false
    }

    // 100: front photo of the licence, 101: photo holding the licence
    private fun startCameraCapture(requestCode: Int) {
        // Without camera permission the app routes to the permission screen with code 9933.
        // onActivityResult has no branch for that code, so the capture does not resume on its own.
        if (!PermissionUtils.hasPermissions(this@AuthCarActivity, Manifest.permission.CAMERA)) {
            ARouter.getInstance()
                .build("/app/PermissionsActivity")
                .withString("KEY_PERMISSION", Manifest.permission.CAMERA)
                .navigation(this@AuthCarActivity, 9933)
        } else {
            // Each capture creates a fresh JPG path and stores it in the field for its side. The
            // else branch yields "", and callers only pass 100 or 101.
            val outputPath = when (requestCode) {
                100 -> {
                    leftCapturePath = MediaManager.CreateJPGPath()
                    LocalFileUtils.createFile(leftCapturePath)
                    leftCapturePath
                }
                101 -> {
                    rightCapturePath = MediaManager.CreateJPGPath()
                    LocalFileUtils.createFile(rightCapturePath)
                    rightCapturePath
                }
                else -> ""
            }
            val outputUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(
                    this@AuthCarActivity,
                    "${packageName}.fileprovider", File(outputPath)
                )
            } else {
                Uri.fromFile(File(outputPath))
            }
            startActivityForResult(
                Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                    putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
                },
                requestCode
            )
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed result is ignored, which keeps any photo or brand chosen earlier.
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                100 -> {
                    // The map step runs on the io thread, and the subscriber runs on the main
                    // thread. get()[0] takes the single compressed file made from the one input
                    // path.
                    disposables.add(Flowable.just(leftCapturePath)
                        .observeOn(Schedulers.io())
                        .map {
                            Luban.with(baseContext)
                                .setTargetDir(AppPaths.authenticityDir)
                                .ignoreBy(100)
                                .load(it)
                                .get()[0]
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            leftPicUrl = it.absolutePath
                            // With ignoreBy(100), Luban returns a file under 100 KB unchanged. The
                            // raw capture is deleted only when a separate compressed file was
                            // written, so the file now shown is never removed.
                            if (it.absolutePath != File(leftCapturePath).absolutePath) {
                                FileUtil.deleteContents(leftCapturePath)
                            }
                            findViewById<AuthPictureView>(R.id.auth_pic_1).setPicData(leftPicUrl)
                        }, { it.printStackTrace() }))
                }
                101 -> {
                    disposables.add(Flowable.just(rightCapturePath)
                        .observeOn(Schedulers.io())
                        .map {
                            Luban.with(baseContext)
                                .setTargetDir(AppPaths.authenticityDir)
                                .ignoreBy(100)
                                .load(it)
                                .get()[0]
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            rightPicUrl = it.absolutePath
                            // This mirrors the front-photo branch: the capture file is deleted
                            // only if compression produced a different file.
                            if (it.absolutePath != File(rightCapturePath).absolutePath) {
                                FileUtil.deleteContents(rightCapturePath)
                            }
                            findViewById<AuthPictureView>(R.id.auth_pic_2).setPicData(rightPicUrl)
                        }, { it.printStackTrace() }))
                }
                102 -> {
                    // Brand and model are read separately. An extra that is missing, or a brand
                    // that is not a CarBrandData, leaves the earlier value in place.
                    data?.let {
                        (it.getSerializableExtra("me_KEY_RESULT_CAR_BRAND") as? CarBrandData)?.let { brand ->
                            selectedBrand = brand
                        }
                    }
                    data?.getStringExtra("me_KEY_RESULT_CAR_MODEL")?.let { model ->
                        carModel = model
                    }
                    val brand = selectedBrand
                    if (brand != null) {
                        // The old logo is cleared first. Posting the loader defers the image load
                        // until the view processes its message queue.
                        findViewById<ImageView>(R.id.iv_car_logo).setImageResource(0)
                        findViewById<ImageView>(R.id.iv_car_logo).post(CarLogoLoader(brand, this))
                        findViewById<ImageView>(R.id.iv_car_logo).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_car_model).text = brand.name + "-" + carModel
                    }
                }
            }
        }
    }

    /**
     * A nested runnable that loads the brand image into iv_car_logo with placeholder 0; it looks
     * the view up on the activity only when it runs.
     */
    private class CarLogoLoader(private val data: CarBrandData, private val activity: AuthCarActivity) :
        Runnable {
        override fun run() {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(
                activity, data.image,
                activity.findViewById<ImageView>(R.id.iv_car_logo), 0
            )
        }
    }
}
