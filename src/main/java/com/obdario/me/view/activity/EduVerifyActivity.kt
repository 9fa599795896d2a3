/*
 * Drives an education verification screen where the user either enters an online verification code
 * or photographs two certificates, and then submits the result to the presenter. onCreate reads
 * two picture URLs from the intent, builds the views, and asks the presenter for init data;
 * showAuthInit stores that data and decides whether school and education rows appear in online
 * mode. verifyType picks which mode's fields receive the school, education and photo results that
 * come back through onActivityResult and the picker. Photos are compressed on an IO thread before
 * their paths are kept. The submit button validates the active mode, builds an AuthEduRequest and
 * shows loading, which onSubmitResult or onRequestError later dismisses.
 */
package com.obdario.me.view.activity

import android.Manifest
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.method.DigitsKeyListener
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import com.misalia.StringUtils2
import com.rensavio.android.sdk.common.toast.ToastUtils
import com.rensavio.android.sdk.app.config.SdkConfig
import com.rensavio.android.sdk.net.NetResult
import com.rensavio.android.sdk.utils.log.Logger
import com.rensavio.obdario.commonlibrary.user.AppPaths
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.commonlibrary.utils.FileUtil
import com.obdario.common.util.PermissionUtils
import com.rensavio.obdario.commonlibrary.utils.ViewHelper
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder
import com.rensavio.obdario.commonlibrary.view.button.CommonButton
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioBottomDialog
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder.ListDialogBean
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.compress.Luban
import com.obdario.R
import com.obdario.auth.AuthEduView
import com.obdario.auth.AuthPresenter
import com.obdario.auth.AuthPresenterImpl
import com.obdario.chat.view.face.FaceGifHelper
import com.obdario.common.entity.UniversityBean
import com.obdario.common.util.KeyboardUtils
import com.obdario.common.util.SimpleTextWatcher
import com.obdario.common.util.StringUtil2
import com.obdario.common.view.CommonTitleView
import com.obdario.control.init.ApplicationBase
import com.obdario.control.tools.LocalFileUtils
import com.obdario.control.tools.MediaManager
import com.obdario.picker.OptionsPicker
import com.obdario.me.model.bean.kt.AuthInitData
import com.obdario.me.model.bean.kt.PicUrlData
import com.obdario.me.model.request.kt.AuthEduRequest
import com.obdario.me.view.view.EduVerifyItemView
import com.obdario.me.view.view.VerifyItemView
import com.obdario.me.view.view.kt.AuthPictureView
import com.obdario.view.BaseObdaRioActivity
import com.obdario.view.activity.SetHelpActivity
import com.obdario.view.activity.UniversitySelectActivity
import com.obdario.common.util.AppTool
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.File

class EduVerifyActivity : BaseObdaRioActivity(), AuthEduView {

    /**
     * Runs at construction, before onCreate, so the density setup is in place before any layout is
     * inflated.
     */
    init {
        DensityUtils.setup(SdkConfig.AppContext, 5)
    }

    /**
     * Nothing in this class assigns the field except setPresenter, and every use goes through ?.,
     * so presenter calls are silently skipped while it is null.
     */
    private var presenter:AuthPresenter? = null;
    private var tipsHelper:FaceGifHelper? = null;
    /**
     * Stays null until showAuthInit runs; the submit checks and showEducationPicker read it, and a
     * null value makes every "1" == comparison false.
     */
    private var authInitData:AuthInitData? = null;
    /**
     * Both URLs are only shown in the picture views through setServerData; the submitted request
     * uses picPath1 and picPath2 instead.
     */
    private var leftPicUrl = ""
    private var rightPicUrl = ""
    /**
     * 0 means online-code mode and 1 means certificate-photo mode; university and picker results
     * are routed into the online or pic fields by its value at the moment they arrive.
     */
    private var verifyType = 0
    private var onlineSchool="" //在线认证毕业院校
    private var onlineEducation = ""//在线认证学历
    private var onlineCode = ""  //在线验证码
    private var picSchool = "" //证书照片认证毕业院校
    private var picEducation = "" //证书照片认证学历
    private var photoPath1 = "" //拍照原图路径
    private var picPath1 = "" //压缩后图片路径
    private var photoPath2 = "" //拍照原图路径
    private var picPath2 = "" //压缩后图片路径
    /**
     * Holds the photo compression subscriptions so onDestroy can cancel any still running.
     */
    private val disposables = CompositeDisposable()

    companion object {
        // Extra key sent to UniversitySelectActivity; all three launches here pass the same scene
        // value "4".
        private const val KEY_UNIVERSITY_SCENE = "KEY_UNIVERSITY_SCENE" //毕业院校使用场景
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openCheckSoftInput = true;
        setContentView(R.layout.me_activity_edu_verify)

        // The instance is not stored here; the presenter field is filled only when setPresenter is
        // called back.
        AuthPresenterImpl(this);

        tipsHelper = FaceGifHelper(this)
        tipsHelper?.startThread()

        // Read before initView because initView passes these URLs to the picture views; a missing
        // extra becomes an empty string.
        leftPicUrl = intent.getStringExtra("me_LEFT_PIC") ?:""
        rightPicUrl = intent.getStringExtra("me_RIGHT_PIC") ?:""
        // Order matters: initData comes last because its result is written into views that
        // initView configures.
        initTitle()
        initView()
        initData()
    }

    /**
     * Disposing the subscriptions stops pending compression results from being delivered to views
     * of a finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        disposables.dispose()
        tipsHelper?.clearCaches()
        tipsHelper?.stopThread()
    }

    /**
     * The key "education_verify" selects which auth info is loaded; the stored result is what
     * gates the online-mode school and education checks.
     */
    private fun initData() {
        presenter?.loadAuthInfo("education_verify")
    }

    private fun initTitle() {
        findViewById<CommonTitleView>(R.id.commonTitleView).tv_title.visibility = View.VISIBLE
        findViewById<CommonTitleView>(R.id.commonTitleView).tv_title.text = "学历认证"
        findViewById<CommonTitleView>(R.id.commonTitleView).iv_left.visibility = View.VISIBLE
        findViewById<CommonTitleView>(R.id.commonTitleView).iv_left.setImageResource(R.drawable.search_btn_back)
        findViewById<CommonTitleView>(R.id.commonTitleView).iv_left.setOnClickListener {
            finish()
        }
    }

    /**
     * Both mode sections live in the layout at once and only visibility switches, so values
     * entered in one mode stay in its own fields when the user switches to the other.
     */
    private fun initView() {
        findViewById<LinearLayout>(R.id.ll_online).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_verify_pic).visibility = View.GONE
        findViewById<EduVerifyItemView>(R.id.eduVerifyItemView_select).tv_item_title?.text = "国内学信网在线认证（审核快）"
        findViewById<EduVerifyItemView>(R.id.eduVerifyItemView_select).tv_item_tips?.text = "更换"
        findViewById<EduVerifyItemView>(R.id.eduVerifyItemView_select).iv_arrow?.setImageResource(R.mipmap.icon_edu_arrow_down)
        findViewById<EduVerifyItemView>(R.id.eduVerifyItemView_select).setOnClickListener {
            // The dialog rebuilds its list on every tap so the highlighted entry follows the
            // current verifyType.
            val customDialog = CustomObdarioBottomDialog(this)
            val list: MutableList<ListDialogBean> = ArrayList()
            list.add(ListDialogBean(0, "平台目前支持以下2种学历认证方式", R.color.common_c_888888, 12))
            list.add(ListDialogBean(1, "国内学信网在线认证（审核快）", if (verifyType == 0) R.color.common_c_0078FF else R.color.common_c_333333, 14))
            list.add(ListDialogBean(2, "毕业证/学位证书照片（审核较慢）", if (verifyType == 1) R.color.common_c_0078FF else R.color.common_c_333333, 14))

            customDialog.setItems(list)
            customDialog.setItemClickListener(object : BaseItemBinder.ItemClickListener<ListDialogBean> {
                override fun OnItemClick(view: View?, data: ListDialogBean) {
                    // Menu ids are offset from verifyType by one: id 1 sets type 0 and id 2 sets
                    // type 1, while id 0 is the header row and matches no branch, so tapping it
                    // changes nothing.
                    when (data.menuId) {
                        1 -> {
                            verifyType = 0
                            findViewById<EduVerifyItemView>(R.id.eduVerifyItemView_select).tv_item_title?.text = "国内学信网在线认证（审核快）"
                            findViewById<LinearLayout>(R.id.ll_online).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_verify_pic).visibility = View.GONE
                            refreshView()
                        }
                        2 -> {
                            verifyType = 1
                            findViewById<EduVerifyItemView>(R.id.eduVerifyItemView_select).tv_item_title?.text = "毕业证/学位证书照片（审核较慢）"
                            findViewById<LinearLayout>(R.id.ll_online).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_verify_pic).visibility = View.VISIBLE
                            refreshView()
                        }
                    }
                }
            })
            customDialog.show()
        }

        //如何获取验证码
        findViewById<TextView>(R.id.tv_how_getcode).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.tv_how_getcode).paint.isAntiAlias = true

        //毕业院校选择
        (findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_online_university).iv_next?.layoutParams as ConstraintLayout.LayoutParams).rightMargin= AppTool.dip2px(ApplicationBase.instance, 17.5f)
        // Assigning the same layoutParams object back makes the view request a layout, so the
        // margin changed on the line above takes effect.
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_online_university).iv_next?.layoutParams = findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_online_university).iv_next?.layoutParams
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_online_university).et_content?.visibility = View.GONE
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_online_university).tv_m2?.visibility = View.GONE
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_online_university).tv_content?.visibility = View.VISIBLE
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_online_university).tv_content?.hint = "请选择真实毕业院校"
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_online_university).setOnClickListener{
            val intent = Intent(this, UniversitySelectActivity::class.java)
            // The online and picture university rows share request code 102; onActivityResult
            // tells them apart only through verifyType.
            intent.putExtra(KEY_UNIVERSITY_SCENE, "4")
            startActivityForResult(intent, 102)
        }

        //学历等级
        (findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_online_edu_level).iv_next?.layoutParams as ConstraintLayout.LayoutParams).rightMargin= AppTool.dip2px(ApplicationBase.instance, 17.5f)
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_online_edu_level).iv_next?.layoutParams = findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_online_edu_level).iv_next?.layoutParams
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_online_edu_level).et_content?.visibility = View.GONE
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_online_edu_level).tv_m2?.visibility = View.GONE
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_online_edu_level).tv_content?.visibility = View.VISIBLE
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_online_edu_level).tv_content?.hint = "请选择您的学历"
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_online_edu_level).setOnClickListener{
            showEducationPicker()
        }

        // Limits typed input to ASCII digits and letters; any other character is rejected by the
        // key listener.
        findViewById<VerifyItemView>(R.id.verifyItemView_online).et_content?.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"))
        findViewById<VerifyItemView>(R.id.verifyItemView_online).et_content?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // Keeps onlineCode in step with the field on every edit, so the submit check reads
                // the current text; a null Editable becomes an empty string.
                onlineCode = s?.toString() ?: ""
                refreshView()
            }
        })
        findViewById<VerifyItemView>(R.id.verifyItemView_online).tv_m2?.visibility = View.GONE
        (findViewById<VerifyItemView>(R.id.verifyItemView_online).et_content?.layoutParams as ConstraintLayout.LayoutParams).leftMargin = (AppTool.dip2px(ApplicationBase.instance, 80f) * ViewHelper.getInstance().getFontScale()).toInt()
        (findViewById<VerifyItemView>(R.id.verifyItemView_online).et_content?.layoutParams as ConstraintLayout.LayoutParams).width = ViewGroup.LayoutParams.MATCH_PARENT
        // The left margin set above is 80dp converted by dip2px and multiplied by the font scale,
        // then truncated by toInt; for example, 240 px at scale 1.2 gives 288. Reassigning the
        // params applies it.
        findViewById<VerifyItemView>(R.id.verifyItemView_online).et_content?.layoutParams = findViewById<VerifyItemView>(R.id.verifyItemView_online).et_content?.layoutParams
        findViewById<LinearLayout>(R.id.ll_question).setOnClickListener(View.OnClickListener {
            val intent = Intent(this, SetHelpActivity::class.java)
            intent.putExtra("url", AppPaths.ServerUrls.adAuthenHelpUrl)
            startActivity(intent)
        })

        //毕业院校选择
        (findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_university).iv_next?.layoutParams as ConstraintLayout.LayoutParams).rightMargin= AppTool.dip2px(ApplicationBase.instance, 17.5f)
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_university).iv_next?.layoutParams = findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_university).iv_next?.layoutParams
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_university).et_content?.visibility = View.GONE
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_university).tv_m2?.visibility = View.GONE
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_university).tv_content?.visibility = View.VISIBLE
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_university).tv_content?.hint = "请选择真实毕业院校"
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_university).setOnClickListener{
            val intent = Intent(this, UniversitySelectActivity::class.java)
            intent.putExtra(KEY_UNIVERSITY_SCENE, "4")
            startActivityForResult(intent, 102)
        }

        //学历等级
        (findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_edu_level).iv_next?.layoutParams as ConstraintLayout.LayoutParams).rightMargin= AppTool.dip2px(ApplicationBase.instance, 17.5f)
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_edu_level).iv_next?.layoutParams = findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_edu_level).iv_next?.layoutParams
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_edu_level).et_content?.visibility = View.GONE
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_edu_level).tv_m2?.visibility = View.GONE
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_edu_level).tv_content?.visibility = View.VISIBLE
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_edu_level).tv_content?.hint = "请选择您的学历"
        findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_edu_level).setOnClickListener{
            showEducationPicker()
        }

        //证书图片添加
        findViewById<AuthPictureView>(R.id.auth_pic_1).setServerData(leftPicUrl, "*毕业证/学位证书照片", "*照片需露出证书编号和姓名")
        // Picture 1 uses request code 100 and photoPath1/picPath1; picture 2 uses 101 and
        // photoPath2/picPath2. The code doubles as the id passed to openCamera.
        findViewById<AuthPictureView>(R.id.auth_pic_1).setPicSelectListener {
            openCamera(100);
        }
        findViewById<AuthPictureView>(R.id.auth_pic_2).setServerData(rightPicUrl, "*手持毕业证/学位证书照片", "*照片需露出人脸，证书编号和姓名")
        findViewById<AuthPictureView>(R.id.auth_pic_2).setPicSelectListener{
            openCamera(101);
        }

        // Each failed check shows a hint, opens the matching input and returns, so only the first
        // missing item in order is reported per tap.
        findViewById<CommonButton>(R.id.commonButton).setOnClickListener{
            //提交
            var request = AuthEduRequest()
            // In online mode, school and education are required only when is_show_education_info
            // is "1", which matches the rows shown by showAuthInit; with no init data both checks
            // are skipped, but the code is always required. Picture mode requires both compressed
            // photos, the school and the education regardless of that flag.
            if(verifyType == 0){
                //当前为系统认证，需判断系统学校，系统学历，系统在线认证码
                if(StringUtils2.isEmpty(onlineSchool) && "1" == authInitData?.is_show_education_info){
                    ToastUtils.show("请选择毕业院校")
                    val intent = Intent(this, UniversitySelectActivity::class.java)
                    intent.putExtra(KEY_UNIVERSITY_SCENE, "4")
                    startActivityForResult(intent, 102)
                    return@setOnClickListener;
                }

                // No toast here; the picker itself is the prompt, and it does not open when
                // select_list is missing, so the tap then has no visible effect.
                if(StringUtils2.isEmpty(onlineEducation) && "1" == authInitData?.is_show_education_info){
                    showEducationPicker()
                    return@setOnClickListener;
                }

                if(StringUtils2.isEmpty(onlineCode)){
                    ToastUtils.show("请填写在线验证码")
                    KeyboardUtils.showKeyboard(this,findViewById<VerifyItemView>(R.id.verifyItemView_online).et_content)
                    return@setOnClickListener;
                }

                // Type "1" marks an online submission and "2" marks a photo submission.
                request.type = "1"
                request.verifycode = onlineCode
                // The same flag gates sending school and education, so hidden rows never
                // contribute values.
                if("1" == authInitData?.is_show_education_info){
                    request.education = onlineEducation
                    request.graduate_school = onlineSchool
                }
            }else{
                //当前为图片认证，需判断图片1，图片2，系统学校，系统学历
                if(StringUtils2.isEmpty(picPath1)){
                    ToastUtils.show("请上传照片")
                    openCamera(100);
                    return@setOnClickListener;
                }
                if(StringUtils2.isEmpty(picPath2)){
                    ToastUtils.show("请上传照片")
                    openCamera(101);
                    return@setOnClickListener;
                }
                if(StringUtils2.isEmpty(picSchool)){
                    ToastUtils.show("请选择毕业院校")
                    val intent = Intent(this, UniversitySelectActivity::class.java)
                    intent.putExtra(KEY_UNIVERSITY_SCENE, "4")
                    startActivityForResult(intent, 102)
                    return@setOnClickListener;
                }
                if(StringUtils2.isEmpty(picEducation)){
                    showEducationPicker()
                    return@setOnClickListener;
                }
                request.type = "2"
                request.education = picEducation
                request.graduate_school = picSchool
                // The list order is fixed: the certificate photo first, the hand-held photo
                // second, and each url holds the compressed local file path.
                var picList : ArrayList<PicUrlData> = ArrayList()
                picList.add(PicUrlData().apply {
                    url = picPath1
                })
                picList.add(PicUrlData().apply {
                    url = picPath2
                })
                request.pic = picList
            }
            // Loading is shown after the call is made; both onSubmitResult and onRequestError
            // dismiss it.
            presenter?.submitEducationAuth(request)
            showLoading();
        }
        refreshView()
        // Fonts are applied once, after all item views have their text and hints set.
        ViewHelper.getInstance().applyFontTo(findViewById<ConstraintLayout>(R.id.item_layout))
        Logger.errorTagged("kxx","activity FontManager")
    }

    private fun refreshView(){
    }

    // the presenter reports a refusal through showError
    override fun showError(netResult: NetResult?) = onRequestError(netResult)

    override fun onRequestError(netResult: NetResult?) {
        // Both a failed request and onSubmitResult close the loading first.
        dismissLoading()
        handleErrorAction(netResult)
    }

    /**
     * This is the only place the presenter field is assigned.
     */
    override fun setPresenter(presenter: AuthPresenter?) {
        this.presenter = presenter
    }

    /**
     * A null argument leaves empty title and hint text and hides the online school and education
     * rows, because every field read falls back to empty or fails the "1" check.
     */
    override fun showAuthInit(authInitData: AuthInitData?) {
        this.authInitData = authInitData;
        findViewById<TextView>(R.id.tv_edu_desc1).text = StringUtil2.nullToEmpty(authInitData?.title)
        findViewById<VerifyItemView>(R.id.verifyItemView_online).et_content?.hint = StringUtil2.nullToEmpty(authInitData?.verifycode_default_desc)
        // bottom_content is rendered through tipsHelper, which is why that helper's thread is
        // started in onCreate and stopped in onDestroy.
        tipsHelper?.showFaceHtml(null, findViewById<TextView>(R.id.tv_edu_question), authInitData?.bottom_content ?: "", null, null, true)
        if("1" == authInitData?.is_show_education_info){
            findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_online_university).visibility = View.VISIBLE
            findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_online_edu_level).visibility = View.VISIBLE
        }else{
            findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_online_university).visibility = View.GONE
            findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_online_edu_level).visibility = View.GONE
        }

    }

    /**
     * Sends the event before finishing so that listeners hear about the submission; a null message
     * falls back to the default text.
     */
    override fun onSubmitResult(str: String?) {
        dismissLoading()
        EventBus2.getInstance().sendEvent(EventMessage<Any>("nearby_EVENT_CODE_010"))
        ToastUtils.show(str ?: "提交成功，请耐心等待审核")
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, so a cancelled camera or university pick leaves the earlier
        // picPath or school unchanged.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                100 -> {
                    // Flowable.just emits the path on the main thread, observeOn(io) moves the
                    // compression in map onto an IO thread, and the second observeOn brings the
                    // result back to the main thread for the view update.
                    disposables.add(Flowable.just(photoPath1)
                            .observeOn(Schedulers.io())
                            .map(Function<String, File> {
                                // ignoreBy(100) tells Luban to skip images under 100 KB, and
                                // get(0) takes the single result for the single loaded path.
                                Luban.with(baseContext).setTargetDir(AppPaths.authenticityDir)
                                        .ignoreBy(100).load(it).get()
                                        .get(0)
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ file: File ->
                                picPath1 = file.absolutePath
                                // When Luban hands back the input file itself, as it does for a
                                // skipped small photo, the paths match and the original is kept,
                                // since picPath1 now points to it; a large photo produces a new
                                // file in authenticityDir and the camera original is deleted. On
                                // error only a log is written and picPath1 keeps its old value.
                                if (file.absolutePath != File(photoPath1).absolutePath) {
                                    FileUtil.deleteContents(photoPath1)
                                }
                                findViewById<AuthPictureView>(R.id.auth_pic_1).setPicData(picPath1)
                                refreshView()
                            }, { e: Throwable ->
                                Logger.errorTagged(TAG, "compress photo1 error: " + e.message)
                            }))
                }
                101 -> {
                    disposables.add(Flowable.just(photoPath2)
                            .observeOn(Schedulers.io())
                            .map(Function<String, File> {
                                Luban.with(baseContext).setTargetDir(AppPaths.authenticityDir)
                                        .ignoreBy(100).load(it).get()
                                        .get(0)
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ file: File ->
                                picPath2 = file.absolutePath
                                if (file.absolutePath != File(photoPath2).absolutePath) {
                                    FileUtil.deleteContents(photoPath2)
                                }
                                findViewById<AuthPictureView>(R.id.auth_pic_2).setPicData(picPath2)
                                refreshView()
                            }, { e: Throwable ->
                                Logger.errorTagged(TAG, "compress photo2 error: " + e.message)
                            }))
                }
                // A null data Intent is ignored, and so is a university with an empty name,
                // leaving the current school unchanged.
                102 ->{
                    if (data != null) {
                        val university = data.getSerializableExtra("KEY_UNIVERSITY") as UniversityBean
                        if (university != null && !StringUtils2.isEmpty(university.name)) {
                            // verifyType is read when the result arrives, so switching modes
                            // during the pick sends the school to the newly chosen mode.
                            if(verifyType == 0){
                                onlineSchool = university.name!!
                                findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_online_university).tv_content?.text = onlineSchool
                            }else{
                                picSchool = university.name!!
                                findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_university).tv_content?.text = picSchool
                            }
                            refreshView()
                        }
                    }
                }
            }
        }
    }

    /**
     * idType is both the target picture (100 or 101) and the request code, so onActivityResult
     * knows which photoPath holds the capture.
     */
    private fun openCamera(idType : Int) {
        // Without camera permission it only routes to the permission screen and returns; the user
        // has to tap again after granting.
        if (!PermissionUtils.hasPermissions(this, Manifest.permission.CAMERA)) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", Manifest.permission.CAMERA)
                    .navigation(this, 9933)
            return
        }

        var path = ""
        // Each capture creates a fresh file path, replacing the previous photoPath; the earlier
        // compressed picPath stays in use until the new compression succeeds.
        if(idType == 100) {
            photoPath1 = MediaManager.CreateJPGPath()
            LocalFileUtils.createFile(photoPath1)
            path = photoPath1
        } else  if(idType == 101) {
            photoPath2 = MediaManager.CreateJPGPath()
            LocalFileUtils.createFile(photoPath2)
            path = photoPath2
        }

        val file = File(path)
        val photoUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(this, packageName + ".fileprovider", file)
        } else {
            Uri.fromFile(file)
        }
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // With EXTRA_OUTPUT the camera writes the full image into this file, which is why
        // onActivityResult reads photoPath instead of the returned Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        startActivityForResult(intent, idType)
    }

    /**
     * A single-column picker over select_list; its listener stores the chosen string into the
     * online or pic education field based on verifyType at the moment of selection.
     */
    private fun showEducationPicker(){

        // Without init data or a list, the picker is not shown at all.
        if(authInitData == null || authInitData?.select_list == null){
            return
        }
        var selectList = authInitData?.select_list
        val pvOptions = OptionsPicker.OptionsPickerBuilder.create(this, OptionsPicker.OnOptionsSelectListener { options1, options2, options3, v ->
            Logger.debugTagged(TAG, "options1=$options1 options2=$options2 options3$options3")
            // The bounds check guards against an index outside the list; options2 and options3 are
            // only logged.
            if (options1 < selectList!!.size) {
                if(verifyType == 0){
                    onlineEducation = selectList!![options1]
                    findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_online_edu_level).tv_content?.text = StringUtil2.nullToEmpty(onlineEducation)
                }else{
                    picEducation = selectList!![options1]
                    findViewById<VerifyItemView>(R.id.houseVerifyItemSelectView_edu_level).tv_content?.text = StringUtil2.nullToEmpty(picEducation)
                }
                refreshView()
            }
        }, window)
        var select = -1

        // The preselected row is the current value for the active mode, or "本科" when nothing is
        // chosen yet; for a list with "本科" at index 1 and no choice, select becomes 1.
        if(verifyType == 0){
            select = if(!StringUtils2.isEmpty(onlineEducation)){
                selectList?.indexOf(onlineEducation)!!
            }else{
                selectList?.indexOf("本科")!!
            }
        }else{
            select = if(!StringUtils2.isEmpty(picEducation)){
                selectList?.indexOf(picEducation)!!
            }else{
                selectList?.indexOf("本科")!!
            }
        }
        // indexOf returns -1 when the value is not in the list, and the picker then opens at its
        // default position.
        if(select >= 0){
            pvOptions.setSelectOptions(select,0,0)
        }
        val pickerView = pvOptions.build()
        // The list is set after build, and the preselection set on the builder is applied to it.
        pickerView.setPicker(selectList)
        pickerView.show()
    }
}
