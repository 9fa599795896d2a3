/*
 * Runs the registration step where the user picks a gender, checks the choice and sends it to the
 * presenter. Taps on the two images update the selection and store it in the login prefs as
 * `registerSex`. Each tap then shows either a toast or a dialog, as `genderConfig` directs.
 * Pressing the submit button calls `register`, and `onSuccess` moves on to the nickname screen. A
 * `USER_INFO_UPDATE` broadcast, and `onStop`, keep the screen and the stored value in step, and
 * Back leads through an exit dialog that clears registration data.
 */
package com.obdario.login.activity.kt

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import com.misalia.StringUtils2
import com.rensavio.android.sdk.common.toast.ToastUtils
import com.rensavio.android.sdk.net.NetResult
import com.rensavio.android.sdk.utils.log.Logger
import com.rensavio.obdario.commonlibrary.user.MSConfig
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obdario.R
import com.obdario.broadcast.BroadcastActions
import com.obdario.login.activity.BaseLoginActivity
import com.obdario.login.activity.LoginActivity
import com.obdario.login.contract.CompleteView
import com.obdario.login.contract.LoginContract
import com.obdario.login.contract.LoginPresenter
import com.obdario.login.data.model.GenderConfigModel
import com.obdario.login.prefs.LoginPrefs as LoginModuleManager
import com.obdario.login.view.RegistorExitTipsDialog
import com.obdario.user.model.UserInfo
import com.dorrerel.tools.SharePreferenceHelp
import kotlinx.android.synthetic.main.activity_regist_sex_set.*

@Route(path = "/app/RegistSexSetActivity")
class RegistSexSetActivity : BaseLoginActivity(), CompleteView {
    // Created on the first Back press and reused for later ones.
    private var exitDialog: RegistorExitTipsDialog? = null
    private var presenter: LoginContract? = null
    /**
     * 女选择动画
     */
    private var womanAnimSet: AnimatorSet? = null
    /**
     * 男选择动画
     */
    private var manAnimSet: AnimatorSet? = null

    // `register` is only called while this is false.
    private var submitted = false
    // Holds `UserInfo.MAN`, `UserInfo.WOMAN`, null, or "" after exit. It is copied into
    // `registerSex` by `chooseGender`, `restoreGender` and `onStop`.
    private var gender: String? = null
    private var genderMsg: String? = null
    private var tipDialog: CustomObdarioDialogs? = null
    private var genderConfig: GenderConfigModel? = null
    // "2" means the gender message is shown as a toast. Any other value shows the tip dialog
    // instead.
    private var genderType: String? = "2"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_regist_sex_set)
        // This receiver stays registered until `onDestroy`, which unregisters it.
        registerGenderReceiver()
        LoginPresenter(this)
        commonButton.setOnClickListener(ThrottledClickListener(commonButton, 500, this))
        image_view_man.setOnClickListener { chooseGender(true) }
        image_view_woman.setOnClickListener { chooseGender(false) }
        titleBar.iv_left.setOnClickListener { onBackPressed() }
        womanAnimSet = AnimatorSet()
        manAnimSet = AnimatorSet()
        // Redraws a gender saved earlier, for example when returning to this screen. It sets only
        // the images and `gender`, not `genderMsg` or `genderType`.
        restoreGender()
        // This is read once. If the presenter or its config is null, `chooseGender` falls back to
        // the default message and type "2".
        genderConfig = presenter?.genderConfig
    }

    override fun onStop() {
        super.onStop()
        // Saves the current choice when the screen leaves view. After the exit dialog this writes
        // "", which `restoreGender` treats as no choice.
        LoginModuleManager.getInstance().registerSex = gender
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
        unregisterReceiver(updateReceiver)
        if (womanAnimSet != null) womanAnimSet!!.cancel()
        if (manAnimSet != null) manAnimSet!!.cancel()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun setPresenter(contract: LoginContract?) {
        presenter = contract
    }

    override fun onError(error: NetResult?) {
        handleErrorAction(error)
    }

    // Marks the registration step as "2" before opening the nickname screen and closing this one.
    override fun onSuccess() {
        LoginModuleManager.getInstance().setRegisterStep("2")
        ARouter.getInstance().build("/app/RegistNickNameActivity").navigation()
        finish()
    }


    /**
     * 注册
     */
    class ThrottledClickListener(private val view: View,
                                 private val delayMillis: Long,
                                 private val activity: RegistSexSetActivity) : View.OnClickListener {

        /**
         * Disables the button for `delayMillis`. It is enabled again at the end of both branches,
         * so fast double taps are ignored.
         */
        override fun onClick(clickedView: View) {
            view.isClickable = false
            // Null or "" means nothing was picked. Both images shake and a toast is shown, and no
            // request is sent.
            if (UserInfo.MAN != activity.gender && UserInfo.WOMAN != activity.gender) {
                activity.playGenderAnimation()
                ToastUtils.showToast("您还没有选择性别")
            } else {
                val info = UserInfo()
                info.gender = activity.gender
                val prefs = PreferenceManager2.getInstance()
                val config = MSConfig.getInstance()
                // Stores the submitted gender under a key that includes the current user id,
                // before the request is made.
                prefs.setString("login_KEY_REGISTER_SUBMIT_GENDER_" + config.userId, info.gender)
                if (!activity.submitted) {
                    val presenter = activity.presenter
                    presenter?.register("1", info)
                }
            }
            view.postDelayed({ view.isClickable = true }, delayMillis)
        }
    }

    // Rotates each image through 0, -20, 14, -10, 6 and back to 0 degrees. That is five 130 ms
    // steps, about 650 ms per image. The same AnimatorSet objects are given new children on every
    // call.
    private fun playGenderAnimation() {
        val TIME = 130L
        var objectAnimator1 = ObjectAnimator.ofFloat(image_view_woman, "rotation", 0f, -20f).setDuration(TIME)
        var objectAnimator2 = ObjectAnimator.ofFloat(image_view_woman, "rotation", -20f, 14f).setDuration(TIME)
        var objectAnimator3 = ObjectAnimator.ofFloat(image_view_woman, "rotation", 14f, -10f).setDuration(TIME)
        var objectAnimator4 = ObjectAnimator.ofFloat(image_view_woman, "rotation", -10f, 06f).setDuration(TIME)
        var objectAnimator5 = ObjectAnimator.ofFloat(image_view_woman, "rotation", 06f, 0f).setDuration(TIME)

        womanAnimSet?.playSequentially(objectAnimator1, objectAnimator2, objectAnimator3, objectAnimator4, objectAnimator5)

        objectAnimator1 = ObjectAnimator.ofFloat(image_view_man, "rotation", 0f, -20f).setDuration(TIME)
        objectAnimator2 = ObjectAnimator.ofFloat(image_view_man, "rotation", -20f, 14f).setDuration(TIME)
        objectAnimator3 = ObjectAnimator.ofFloat(image_view_man, "rotation", 14f, -10f).setDuration(TIME)
        objectAnimator4 = ObjectAnimator.ofFloat(image_view_man, "rotation", -10f, 06f).setDuration(TIME)
        objectAnimator5 = ObjectAnimator.ofFloat(image_view_man, "rotation", 06f, 0f).setDuration(TIME)

        manAnimSet?.playSequentially(objectAnimator1, objectAnimator2, objectAnimator3, objectAnimator4, objectAnimator5)
        womanAnimSet?.start()
        // Starts the man image 250 ms after the woman image, so the two shakes overlap but stay
        // staggered.
        image_view_woman.postDelayed({ manAnimSet?.start() }, 250L)

    }

    // A non-empty `registerSex` overrides `gender`; otherwise the current `gender` is kept. For
    // example, if `registerSex` is "" and `gender` is null, both images show unselected and null
    // is written back.
    private fun restoreGender() {

        if (StringUtils2.isNotEmpty(LoginModuleManager.getInstance().registerSex)) {
            gender = LoginModuleManager.getInstance().registerSex
        }

        if (UserInfo.MAN == gender) {
            image_view_man.setImageResource(R.drawable.ic_reg_man_select)
            image_view_woman.setImageResource(R.drawable.ic_reg_woman_unselect)
            gender = UserInfo.MAN
        } else if (UserInfo.WOMAN == gender) {
            image_view_man.setImageResource(R.drawable.ic_reg_man_unselect)
            image_view_woman.setImageResource(R.drawable.ic_reg_woman_select)
            gender = UserInfo.WOMAN
        } else {
            image_view_woman.setImageResource(R.drawable.ic_reg_woman_unselect)
            image_view_man.setImageResource(R.drawable.ic_reg_man_unselect)
        }
        // Writes the result back so the prefs and the field match after a broadcast refresh.
        LoginModuleManager.getInstance().registerSex = gender
    }

    // Here `select` true means the man image was tapped. Tapping the image that is already chosen
    // returns early, so the message is not shown again.
    private fun chooseGender(select: Boolean) {
        if (select && gender == UserInfo.MAN) return
        if (!select && gender == UserInfo.WOMAN) return
        if (select) {
            image_view_man.setImageResource(R.drawable.ic_reg_man_select)
            image_view_woman.setImageResource(R.drawable.ic_reg_woman_unselect)
            gender = UserInfo.MAN
            genderMsg = genderConfig?.boyMsg
            genderType = genderConfig?.boyType
        } else {
            image_view_woman.setImageResource(R.drawable.ic_reg_woman_select)
            image_view_man.setImageResource(R.drawable.ic_reg_man_unselect)
            gender = UserInfo.WOMAN
            genderMsg = genderConfig?.girlMsg
            genderType = genderConfig?.girlType
        }
        LoginModuleManager.getInstance().registerSex = gender
        // Fallbacks apply per tap. If `boyMsg` and `boyType` are null, the type becomes "2" and
        // the string resource is shown as a toast.
        if (StringUtils2.isEmpty(genderMsg)) genderMsg = resources.getString(R.string.regist_gender_msg)
        if (StringUtils2.isEmpty(genderType)) genderType = "2"
        if (genderType == "2") {
            ToastUtils.showToast(genderMsg)
        } else {
            showTipDialog()
        }

    }

    // One dialog is reused. It cannot be cancelled, so only its single OK button closes it.
    private fun showTipDialog() {
        if (tipDialog == null) {
            tipDialog = CustomObdarioDialogs(this)
        }
        tipDialog!!.setCancelable(false)
        tipDialog!!.setPlainMessage(genderMsg)
        tipDialog!!.setTitle("温馨提示")
        tipDialog!!.setButtonTexts("我知道了", null, null)
        tipDialog!!.setButtons(DialogEnum.DialogType.ok) { _, _, _, _ -> tipDialog!!.dismiss() }
        tipDialog!!.show()
    }

    // `super.onBackPressed` is never called, so Back can only leave this screen through the exit
    // dialog.
    override fun onBackPressed() {
        showExitDialog()
    }

    /**
     * 退出弹窗
     */
    private fun showExitDialog() {
        if (exitDialog == null) {
            exitDialog = RegistorExitTipsDialog(this)
            exitDialog!!.setDialogListener(object : BaseDialog.OnDialogResultListener {
                // Result codes without data are ignored. Only `onResultWithData` carries out the
                // exit.
                override fun onResult(resultCode: Int) {}
                // Any data result counts as confirming the exit. It clears the registration info,
                // empties the saved token, sets the login flag to false, resets `gender` and
                // returns to `LoginActivity`.
                override fun onResultWithData(resultCode: Int, data: Any?) {
                    exitDialog!!.dismiss()
                    LoginModuleManager.getInstance().clearRegisterInfo()


                    // clean data
                    SharePreferenceHelp.getInstance(this@RegistSexSetActivity).setStringValue("token", "")
                    PreferenceManager2.getInstance().setBoolean("login_KEY_LOGIN_OUT_PWD", false)

                    gender = ""
                    val intent = Intent(this@RegistSexSetActivity, LoginActivity::class.java)
                    startActivity(intent)
                    finish()
                }
            })
        }
        exitDialog!!.show()
    }


    /**
     * 注册性别更新广播
     */
    private val updateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Redraws the selection from `registerSex` whenever user info is broadcast as updated.
        override fun onReceive(context: Context, intent: Intent) {
            if (BroadcastActions.USER_INFO_UPDATE == intent.action) {
                Logger.debugTagged(TAG, "更新信息" + LoginModuleManager.getInstance().registerSex)
                restoreGender()
            }
        }
    }

    /**
     * 注册广播
     */
    fun registerGenderReceiver() {
        val filter = IntentFilter()
        filter.addAction(BroadcastActions.USER_INFO_UPDATE)
        registerReceiver(updateReceiver, filter)
    }

}
