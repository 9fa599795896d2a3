/*
 * Collects a property-verification submission: one or two photos, a province and city, a floor
 * area, a house type and an optional community name. These are sent to the presenter as one
 * AuthHouseRequest. The presenter is stored only through setPresenter, and every call on it is
 * null-safe. It answers through showCityData, showAuthInit, onSubmitResult and showError. Each
 * photo goes from the camera's temp file, through Luban compression on an IO thread, to a
 * main-thread update of the path field and picture view. The submit button checks fields in a
 * fixed order and opens the first missing input instead of submitting.
 */
package com.obdario.me.view.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider

import com.rensavio.android.sdk.app.config.SdkConfig
import com.misalia.StringUtils2
import com.rensavio.android.sdk.common.toast.ToastUtils
import com.rensavio.android.sdk.net.NetResult
import com.rensavio.android.sdk.utils.log.Logger
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage
import com.rensavio.obdario.commonlibrary.user.AppPaths
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.commonlibrary.utils.FileUtil
import com.rensavio.obdario.commonlibrary.utils.FontManager
import com.rensavio.obdario.commonlibrary.utils.ListUtils
import com.obdario.common.util.PermissionUtils
import com.rensavio.obdario.commonlibrary.view.button.CommonButton
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.compress.Luban
import com.obdario.R
import com.obdario.auth.picker.OPViewHelper
import com.obdario.auth.AuthHouseView
import com.obdario.auth.AuthPresenter
import com.obdario.auth.AuthPresenterImpl
import com.obdario.chat.view.face.FaceGifHelper
import com.obdario.common.util.DeviceUiUtils
import com.obdario.common.util.KeyboardUtils
import com.obdario.common.util.SimpleTextWatcher
import com.obdario.common.util.StringUtil2
import com.obdario.common.view.CommonTitleView
import com.obdario.control.init.ApplicationBase
import com.obdario.control.tools.LocalFileUtils
import com.obdario.control.tools.MediaManager
import com.obdario.me.model.bean.kt.AuthInitData
import com.obdario.me.model.bean.kt.PicUrlData
import com.obdario.me.model.request.kt.AuthHouseRequest
import com.obdario.me.view.view.VerifyItemView
import com.obdario.me.view.view.kt.AuthPictureView
import com.obdario.picker.OptionsPicker
import com.obdario.view.BaseObdaRioActivity
import com.obdario.keyboard.SoftKeyboardWatcher

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File

class HouseVerifyActivity : BaseObdaRioActivity(), AuthHouseView {

    /**
     * Stays null until setPresenter runs; until then every presenter call in this class is skipped
     * silently.
     */
    private var presenter: AuthPresenter? = null
    private var facePanelHelper: FaceGifHelper? = null
    /**
     * True only when the "me_KEY_SINGLE_PIC" extra is exactly "1". It hides the second picture and
     * lets submit proceed without pic2Path.
     */
    private var singlePicMode: Boolean = false

    /**
     * Lists parallel to each other: cityOptions[i] holds the cities of provinceOptions[i], so
     * picker indices options1/options2 are resolved against these two lists.
     */
    var provinceOptions: List<String>? = null
    var cityOptions: List<List<String>>? = null
    var city: String? = ""//城市
    var province: String? = ""//省

    /**
     * An empty string means no photo yet; the submit button tests this field. It is filled only
     * after compression succeeds.
     */
    private var pic1Path: String = "" //上传图片1
    /**
     * The file the camera writes into. openCamera sets it before launching the capture, so
     * onActivityResult knows which file to compress.
     */
    private var pic1TempPath: String = "" //上传图片1路径压缩前
    private var pic2Path: String = "" //上传图片2
    private var pic2TempPath: String = "" //上传图片2路径压缩前

    /**
     * Passed to the picture views as server data together with their labels; a missing extra
     * becomes "".
     */
    private var leftPicUrl = ""
    private var rightPicUrl = ""

    /**
     * Mirrors the area field's text through areaWatcher, and is padded to two decimals when the
     * keyboard hides.
     */
    var floorage: String? = ""//面积
    /**
     * Set only by ApartmentPickerListener; while empty, submit opens the house-type picker.
     */
    private var houseType = ""//户型
    var community: String? = ""//小区名称

    /**
     * Supplies select_list for the house-type picker. Until showAuthInit delivers it,
     * showApartmentOptions does nothing.
     */
    private var authInitData: AuthInitData? = null

    /**
     * Holds both compression subscriptions so that onDestroy can cancel a pending one.
     */
    private val disposables = CompositeDisposable()

    init {
        val etHeight = DensityUtils.dp2px(SdkConfig.AppContext, 5)
    }


    /**
     * Hides the loading indicator shown at submit, then passes the result to the base class's
     * handleErrorAction.
     */
    override fun showError(paramNetResult: NetResult?) {
        dismissLoading()
        handleErrorAction(paramNetResult)
    }

    /**
     * Keeps the lists for index lookup and gives the same lists to the OPViewHelper singleton,
     * which draws the picker. showCityOptions stays inert until both lists are non-empty.
     */
    override fun showCityData(province: List<String>?, city: List<List<String>>?) {
        this.provinceOptions = province
        this.cityOptions = city
        OPViewHelper.getInstance().setProvinceList(province)
        OPViewHelper.getInstance().setCityList(city)
        OPViewHelper.getInstance().removeUnlimitedOption()
    }

    override fun setPresenter(presenter: AuthPresenter?) {
        this.presenter = presenter
    }

    /**
     * Sets the title text and renders bottom_content into tv_house_question through
     * facePanelHelper. A null bottom_content becomes "".
     */
    override fun showAuthInit(p: AuthInitData?) {
        authInitData = p
        findViewById<TextView>(R.id.tv_desc1).text = StringUtil2.nullToEmpty(authInitData?.title)
        facePanelHelper?.showFaceHtml(null, findViewById<TextView>(R.id.tv_house_question), p?.bottom_content
                ?: "", null, null, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful captures are handled. A cancelled capture leaves the previous pic path
        // and view unchanged. Codes 100 and 101 are the request codes openCamera passes for the
        // first and second photo.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                100 -> {
                    val subscribe = Flowable.just(pic1TempPath)
                        .observeOn(Schedulers.io())
                        .map {
                            // Runs on the IO thread after observeOn. One file is loaded, so
                            // get()[0] is its only result. Luban's ignoreBy(100) leaves files
                            // under 100 KB uncompressed, so the result can be the input file
                            // itself.
                            return@map Luban.with(baseContext)
                                .setTargetDir(AppPaths.authenticityDir)
                                .ignoreBy(100)
                                .load(it)
                                .get()[0]
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Runs on the main thread. A compression error skips this block, keeps
                            // the old pic1Path and only reports the message, so the user gets no
                            // toast.
                            pic1Path = it.absolutePath
                            // The raw capture is removed once a separate compressed file has been
                            // recorded.
                            if (it.absolutePath != File(pic1TempPath).absolutePath) {
                                FileUtil.deleteContents(pic1TempPath)
                            }
                            findViewById<AuthPictureView>(R.id.auth_pic_1).setPicData(pic1Path)
                            refreshView()
                        }, { e ->
                            BuglyHelper.reportTagged("房产认证", "compress:" + e.localizedMessage)
                        })
                    // Registering the subscription lets onDestroy stop a compression still in
                    // flight before it touches the destroyed views.
                    disposables.add(subscribe)
                }

                101 -> {
                    // Same flow as request 100, for the second photo and its own path fields.
                    val subscribe = Flowable.just(pic2TempPath)
                        .observeOn(Schedulers.io())
                        .map {
                            return@map Luban.with(baseContext)
                                .setTargetDir(AppPaths.authenticityDir)
                                .ignoreBy(100)
                                .load(it)
                                .get()[0]
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            pic2Path = it.absolutePath
                            // As with the first photo, the raw capture is deleted only when
                            // compression produced a different file.
                            if (it.absolutePath != File(pic2TempPath).absolutePath) {
                                FileUtil.deleteContents(pic2TempPath)
                            }
                            findViewById<AuthPictureView>(R.id.auth_pic_2).setPicData(pic2Path)
                            refreshView()
                        }, { e ->
                            BuglyHelper.reportTagged("房产认证", "compress:" + e.localizedMessage)
                        })
                    disposables.add(subscribe)
                }

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openCheckSoftInput = true
        // The layout is set before any findViewById in initTitle and initView.
        setContentView(2131493033)
        // The created object is not kept here; presenter is assigned only if setPresenter is
        // called with it.
        AuthPresenterImpl(this)
        facePanelHelper = FaceGifHelper(this)
        // The helper's thread is started here and stopped in onDestroy.
        facePanelHelper?.startThread()
        leftPicUrl = intent.getStringExtra("me_LEFT_PIC") ?: ""
        rightPicUrl = intent.getStringExtra("me_RIGHT_PIC") ?: ""
        // The elvis operator binds tighter than ==, so this compares (extra ?: "") with "1". A
        // missing extra gives false.
        singlePicMode = intent.getStringExtra("me_KEY_SINGLE_PIC") ?: "" == "1"
        // leftPicUrl, rightPicUrl and singlePicMode must be read before initView, which uses them.
        // The city and auth-info loads run after the views exist, because their callbacks write
        // into those views.
        initTitle()
        initView()
        initData()
        presenter?.loadCityData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing first stops compression callbacks from updating views after destruction.
        disposables.dispose()
        presenter?.detach()
        facePanelHelper?.clearCaches()
        facePanelHelper?.stopThread()
    }


    /**
     * Dismisses loading, sends the "nearby_EVENT_CODE_010" event, and shows the server's message
     * or a default text before closing the screen.
     */
    override fun onSubmitResult(info: String?) {
        dismissLoading()
        EventBus2.getInstance().sendEvent(EventMessage<Any>("nearby_EVENT_CODE_010"))
        ToastUtils.show(info ?: "提交成功，请耐心等待审核")
        finish()
    }

    /**
     * Shows the title and a back icon whose click finishes the activity.
     */
    private fun initTitle() {
        findViewById<CommonTitleView>(R.id.commonTitleView).tv_title.setVisibility(View.VISIBLE)
        findViewById<CommonTitleView>(R.id.commonTitleView).tv_title.setText("房产认证")
        findViewById<CommonTitleView>(R.id.commonTitleView).iv_left.setVisibility(View.VISIBLE)
        findViewById<CommonTitleView>(R.id.commonTitleView).iv_left.setImageResource(2131236227)
        findViewById<CommonTitleView>(R.id.commonTitleView).iv_left.setOnClickListener { finish() }

    }

    /**
     * Each of the four VerifyItemView rows gets a 12 dp title margin and an 82 dp content margin
     * multiplied by the font scale. For example, at density 3 and fontScale 1.2 the margin is 246
     * px × 1.2 = 295.2, truncated to 295 px. Picker rows show tv_content; input rows show
     * et_content.
     */
    private fun initView() {
        refreshView()
        // Tapping either picture starts a capture with the request code that onActivityResult maps
        // to that picture.
        findViewById<AuthPictureView>(R.id.auth_pic_1).setServerData(leftPicUrl, "*房产证内页/购房合同内页", "*照片需露出署名")
        findViewById<AuthPictureView>(R.id.auth_pic_1).setPicSelectListener {
            openCamera(100)
        }
        findViewById<AuthPictureView>(R.id.auth_pic_2).setServerData(rightPicUrl, "*手持房产证/购房合同内页", "*照片需露出人脸和署名")
        findViewById<AuthPictureView>(R.id.auth_pic_2).setPicSelectListener {
            openCamera(101)
        }
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_city).tv_title.apply {
            val temp = layoutParams as ConstraintLayout.LayoutParams
            temp.leftMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 12f)
            layoutParams = temp
        }
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_city).tv_content.apply {
            val temp = layoutParams as ConstraintLayout.LayoutParams
            temp.leftMargin = (FontManager.getInstance().fontScale * DeviceUiUtils.dipToPx(ApplicationBase.instance, 82f)).toInt()
            layoutParams = temp
        }
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_city).et_content.visibility = View.GONE
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_city).tv_m2.visibility = View.GONE
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_city).tv_content.visibility = View.VISIBLE
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_city).tv_content.hint = "请选择房产所在城市"
        // The whole city row opens the picker, which returns silently until city data has arrived.
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_city).setOnClickListener { showCityOptions() }

        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_area).tv_title.apply {
            val temp = layoutParams as ConstraintLayout.LayoutParams
            temp.leftMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 12f)
            layoutParams = temp
        }
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_area).et_content.apply {
            val temp = layoutParams as ConstraintLayout.LayoutParams
            temp.leftMargin = (FontManager.getInstance().fontScale * DeviceUiUtils.dipToPx(ApplicationBase.instance, 82f)).toInt()
            layoutParams = temp
        }
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_area).et_content.visibility = View.VISIBLE
        // Input is capped at 10 characters and to decimal digits, on top of the finer limits
        // areaWatcher applies.
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_area).et_content.filters = arrayOf(android.text.InputFilter.LengthFilter(10))
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_area).et_content.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_area).et_content.hint = "请输入具体面积"
        // areaWatcher is a property initialized during construction, so it is already set when
        // onCreate reaches this line.
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_area).et_content.addTextChangedListener(areaWatcher)
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_area).tv_m2.visibility = View.VISIBLE
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_area).tv_content.visibility = View.GONE

        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_apartment).tv_title.apply {
            val temp = layoutParams as ConstraintLayout.LayoutParams
            temp.leftMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 12f)
            layoutParams = temp
        }
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_apartment).tv_content.apply {
            val temp = layoutParams as ConstraintLayout.LayoutParams
            temp.leftMargin = (FontManager.getInstance().fontScale * DeviceUiUtils.dipToPx(ApplicationBase.instance, 82f)).toInt()
            layoutParams = temp
        }
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_apartment).et_content.visibility = View.GONE
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_apartment).tv_m2.visibility = View.GONE
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_apartment).tv_content.visibility = View.VISIBLE
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_apartment).tv_content.hint = "请选择户型"
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_apartment).setOnClickListener { showApartmentOptions() }

        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_apartment_name).tv_title.apply {
            val temp = layoutParams as ConstraintLayout.LayoutParams
            temp.leftMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 12f)
            layoutParams = temp
        }
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_apartment_name).et_content.apply {
            val temp = layoutParams as ConstraintLayout.LayoutParams
            temp.leftMargin = (FontManager.getInstance().fontScale * DeviceUiUtils.dipToPx(ApplicationBase.instance, 82f)).toInt()
            layoutParams = temp
        }
        // Widens the community field to MATCH_PARENT and reassigns the params so the new width
        // takes effect.
        val apartmentNameParams = findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_apartment_name).et_content.layoutParams?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_apartment_name).et_content.layoutParams = apartmentNameParams
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_apartment_name).et_content.visibility = View.VISIBLE
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_apartment_name).et_content.filters = arrayOf(android.text.InputFilter.LengthFilter(10))
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_apartment_name).et_content.hint = "请输入小区名称（选填）"
        // The community text is optional, so its watcher only mirrors the text into the field.
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_apartment_name).et_content.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                community = s?.toString()
                refreshView()
            }
        })
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_apartment_name).tv_m2.visibility = View.GONE
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_apartment_name).tv_content.visibility = View.GONE
        setupKeyboardListener()
        // Checks run in this order: photo 1, photo 2 (skipped in single-picture mode), province
        // and city, area, house type. The first gap opens its input. Missing city or house type
        // opens a picker with no toast.
        findViewById<CommonButton>(R.id.commonButton).setOnClickListener {
            if (StringUtils2.isEmpty(pic1Path)) {
                ToastUtils.show("请上传照片")
                openCamera(100)
            } else if (!singlePicMode && StringUtils2.isEmpty(pic2Path)) {
                ToastUtils.show("请上传照片")
                openCamera(101)
            } else if (StringUtils2.isEmpty(province) || StringUtils2.isEmpty(city)) {
                showCityOptions()
            } else if (StringUtils2.isEmpty(floorage)) {
                ToastUtils.show("请输入建筑面积")
                KeyboardUtils.showKeyboard(this, findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_area).et_content)
            } else if (StringUtils2.isEmpty(houseType)) {
                showApartmentOptions()
            } else {
                val request = AuthHouseRequest()
                request.city = city
                request.province = province
                request.community = community
                request.floorage = floorage
                request.house_type = houseType
                val picList = ArrayList<PicUrlData>()
                // Photo 1 is always sent. Photo 2 is added only when present, so single-picture
                // mode sends one entry. Each url holds the local compressed file path.
                picList.add(PicUrlData().apply { url = pic1Path })
                if (StringUtils2.isNotEmpty(pic2Path)) {
                    picList.add(PicUrlData().apply { url = pic2Path })
                }
                request.pic = picList
                presenter?.submitHouseAuth(request)
                // The loading indicator is cleared by onSubmitResult or showError.
                showLoading()
            }
        }
        // In single-picture mode the second picture is hidden. The first gets a 152 dp image and a
        // fixed 230 dp width with weight 0, so the LinearLayout does not stretch it.
        if (singlePicMode) {
            findViewById<AuthPictureView>(R.id.auth_pic_2).visibility = View.GONE
            findViewById<AuthPictureView>(R.id.auth_pic_1).ivPic?.apply {
                val temp = layoutParams
                temp.height = DensityUtils.dp2px(this@HouseVerifyActivity, 152)
                layoutParams = temp
            }
            findViewById<AuthPictureView>(R.id.auth_pic_1).apply {
                val temp = layoutParams as LinearLayout.LayoutParams
                temp.width = DensityUtils.dp2px(this@HouseVerifyActivity, 230)
                temp.weight = 0f
                layoutParams = temp
            }
        }
        // Runs after all rows are configured, so the font scale reaches every view under
        // page_layout.
        FontManager.getInstance().applyFontScale(findViewById<ConstraintLayout>(R.id.page_layout))
    }

    private fun initData() {
        // The result arrives later through showAuthInit.
        presenter?.loadAuthInfo("house_verify")
    }

    private fun openCamera(takePhotoCode: Int) {
        var filePath = ""
        // Without camera permission it routes to the permission screen with request code 9933 and
        // returns. onActivityResult handles only 100 and 101, so the user must tap again after
        // granting.
        if (!PermissionUtils.hasPermissions(this, Manifest.permission.CAMERA)) {
            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION",
                    Manifest.permission.CAMERA).navigation(this, 9933)
            return
        }
        // Each capture gets a fresh JPG path, replacing the previous temp path for that slot.
        if (takePhotoCode == 100) {
            pic1TempPath = MediaManager.CreateJPGPath()
            LocalFileUtils.createFile(pic1TempPath)
            filePath = pic1TempPath
        } else if (takePhotoCode == 101) {
            pic2TempPath = MediaManager.CreateJPGPath()
            LocalFileUtils.createFile(pic2TempPath)
            filePath = pic2TempPath
        }
        val file = File(filePath)
        val uri: Uri?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, packageName + ".fileprovider", file)
        } else {
            uri = Uri.fromFile(file)
        }
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        // The camera writes the full image to EXTRA_OUTPUT. This code comes back as requestCode in
        // onActivityResult.
        startActivityForResult(intent, takePhotoCode.toInt())
    }

    private fun showCityOptions() {
        // Does nothing while either option list is null or empty, for example before showCityData
        // has run.
        if (!ListUtils.isNotEmpty(provinceOptions) || !ListUtils.isNotEmpty(cityOptions)) {
            return
        }
        OPViewHelper.getInstance().showCityPicker(this, window,
            province,
            city,
            object : OPViewHelper.OnOptionSelectListener {
                override fun onOptionSelected(
                    item: Any?, options1: Int, options2: Int, options3: Int, v: View?
                ) {
                    // options1 indexes the province list; options2 indexes that province's city
                    // list.
                    province = provinceOptions?.get(options1)
                    city = cityOptions?.get(options1)?.get(options2)

                    // When the city name equals the province, the label shows it once, so province
                    // "X" with city "X" gives "X". "吉林" is excluded and shows "吉林-吉林".
                    if (StringUtil2.nullToEmpty(province) == city && "吉林" != province) {
                        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_city).tv_content.text =
                            StringUtil2.nullToEmpty(province)
                    } else {
                        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_city).tv_content.text =
                            StringUtil2.nullToEmpty(province + "-" + city)
                    }
                    refreshView()
                }
            })
    }


    private fun showApartmentOptions() {
        // The picker opens only after showAuthInit has supplied select_list.
        val apartmentOptions = authInitData?.select_list
        if (apartmentOptions != null) {
            val pvOptions = OptionsPicker.OptionsPickerBuilder.create(this, ApartmentPickerListener(apartmentOptions, this), window)
            var index = -1
            // Preselects the current house type if one is chosen, otherwise "二居室". If the value is
            // absent, the index stays -1 and no preselection is set.
            if (!StringUtils2.isEmpty(houseType)) {
                index = apartmentOptions.indexOf(houseType)
            } else {
                index = apartmentOptions.indexOf("二居室")
            }
            if (index >= 0) {
                pvOptions.setSelectOptions(index, 0, 0)
            }
            val pv = pvOptions.build()
            pv.setPicker(apartmentOptions)
            pv.show()
        }
    }

    private fun refreshView() {

    }

    /**
     * While the keyboard is up, the submit button and question text are hidden. On hide they are
     * restored via post, and the area is padded to two decimals: "120" → "120.00", "120." →
     * "120.00", "120.5" → "120.50", "120.55" stays.
     */
    private fun setupKeyboardListener() {
        SoftKeyboardWatcher.register(this, object : SoftKeyboardWatcher.KeyboardListener {
            override fun onKeyboardHidden(shownHeight: Int) {
                findViewById<CommonButton>(R.id.commonButton).post {
                    findViewById<CommonButton>(R.id.commonButton).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_house_question).visibility = View.VISIBLE
                }
                if (floorage != null) {
                    try {
                        if (!StringUtils2.isEmpty(floorage)) {
                            if (floorage!!.contains(".")) {
                                val index = floorage!!.indexOf(".") + 1
                                val decimalPart = floorage!!.substring(index)
                                if (StringUtil2.isBlank(decimalPart)) {
                                    floorage += "00"
                                } else if (decimalPart.length == 1) {
                                    floorage += "0"
                                }
                            } else {
                                floorage += ".00"
                            }
                            // setText fires areaWatcher again, which stores the padded text back
                            // into floorage. The largest valid value, "1234567" → "1234567.00", is
                            // 10 characters and passes both the length filter and the watcher's
                            // 7+2 digit limits.
                            findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_area).et_content.setText(StringUtil2.nullToEmpty(floorage))
                            // setText leaves the cursor at the start, so it is moved to the end
                            // for further typing.
                            setAreaCursorToEnd()
                        }
                    } catch (e: Exception) {
                        BuglyHelper.reportTagged("房产认证", "setSoftKeyBoardListener:" + e.localizedMessage)
                    }
                }
            }

            override fun onKeyboardShown(shownHeight: Int) {
                findViewById<CommonButton>(R.id.commonButton).visibility = View.GONE
                findViewById<TextView>(R.id.tv_house_question).visibility = View.GONE
            }

        })
    }

    /**
     * 将房产面积光标置于末尾.
     */
    private fun setAreaCursorToEnd() {
        val text = findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_area).et_content.text
        if (text != null) {
            val length = text.length
            findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_area).et_content.setSelection(length)
        }
    }

    /**
     * 限制面积输入：不能以.或0开头，整数部分最多7位，小数部分最多2位.
     */
    private val areaWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            super.afterTextChanged(s)
            // floorage is set before trimming. Each removeLastChar edit re-enters this method, so
            // floorage ends up holding the trimmed text.
            floorage = s?.toString()
            s?.also { edit ->
                val length = edit.length
                // The hint is cleared while there is text and restored when the field becomes
                // empty.
                if (length > 0) {
                    try {
                        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_area).et_content.setHint("")
                        // A leading "." or "0" is removed at once, so values such as "0.5" cannot
                        // be entered.
                        if (edit.toString().startsWith(".") || edit.toString().startsWith("0")) {
                            removeLastChar(edit)
                        } else {
                            // With no decimal point, an eighth digit is removed: "12345678" →
                            // "1234567".
                            if (length > 7 && !edit.toString().contains(".")) {
                                removeLastChar(edit)
                            } else if (edit.toString().contains(".")) {
                                val decimalPart = edit.toString().substring(edit.toString().indexOf(".") + 1)
                                val integerPart = edit.toString().substring(0, edit.toString().indexOf("."))
                                // A third decimal is removed: "12.345" → "12.34". Otherwise the
                                // integer part before the point is held to 7 digits.
                                if (decimalPart.length > 2) {
                                    removeLastChar(edit)
                                } else {
                                    if (integerPart.length > 7) {
                                        removeLastChar(edit)
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        BuglyHelper.reportTagged("房产认证", "areaSimpleTextWatcher:" + e.localizedMessage)
                    }
                } else {
                    findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_area).et_content.hint = "请输入具体面积"
                }
            }
            refreshView()
        }
    }

    /**
     * 获取面积输入框当前光标位置. 删除光标前的一个字符.
     *
     * @param s 当前输入内容
     */
    private fun removeLastChar(s: Editable) {
        // Removes the character just before the cursor, which is the one just typed when typing at
        // the cursor. The deletion re-runs areaWatcher on the shorter text.
        val selectionStart = findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_area).et_content.selectionStart
        s.delete(selectionStart - 1, selectionStart)
    }

    /**
     * A nested class, not an inner one, so it takes the activity explicitly; being nested lets it
     * write the private houseType.
     */
    private class ApartmentPickerListener(val list: ArrayList<String>, val activity: HouseVerifyActivity) : OptionsPicker.OnOptionsSelectListener {
        override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
            Logger.debugTagged(activity.TAG, "options1=$options1 options2=$option2 options3$options3")

            // options1 is checked against the list size. An out-of-range index leaves houseType
            // and the row label unchanged.
            if (options1 < list.size) {
                activity.houseType = list.get(options1)
                activity.findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_apartment).tv_content.text = StringUtil2.nullToEmpty(activity.houseType)
                activity.refreshView()
            }
        }
    }
}
