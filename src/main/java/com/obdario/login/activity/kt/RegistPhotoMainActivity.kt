/*
 * Runs the registration step where the user picks an avatar photo and then finishes sign-up. A
 * picked image comes back in onActivityResult, is previewed, and is uploaded to OSS by
 * uploadAvatarToOss; requestAvatarInfo then fetches the uploaded file's info and stores the
 * returned large avatar URL in the login prefs. The next button sends that stored photo through
 * the presenter's register call, whose outcome arrives in onSuccess or onRequestError. onSuccess
 * copies the registration data into the cached user info and opens the main tab screen. isUpdating
 * is set when an upload starts and cleared on failure, and while it is set the next button skips
 * the avatar prompt.
 */
package com.obdario.login.activity.kt

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.rensavio.android.sdk.image.RensaVioImageLoader
import com.rensavio.android.sdk.net.NetResult
import com.obdario.network.api.NetworkUtils
import com.misalia.StringUtils2
import com.rensavio.android.sdk.common.toast.ToastUtils
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper as Global
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper
import com.rensavio.obdario.commonlibrary.view.button.CommonButton
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obdario.R
import com.obdario.cache.facade.UserCacheManager
import com.obdario.cache.facade.UserLoginBiz
import com.obdario.common.util.JsonUtils
import com.obdario.common.util.PictureSelectorHelper
import com.obdario.control.init.ApplicationBase
import com.obdario.control.init.PreferenceUtils
import com.obdario.login.activity.BaseLoginActivity
import com.obdario.login.contract.LoginContract
import com.obdario.login.contract.LoginPresenter
import com.obdario.login.contract.SuccessView
import com.obdario.login.prefs.LoginPrefs as LoginModuleManager
import com.obdario.data.repository.AlbumRepository
import com.obdario.network.api.MediaDownloader
import com.obdario.user.model.UserInfo
import com.obdario.view.activity.MainTabActivity
import com.dorrerel.tools.SharePreferenceHelp
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.File
import java.io.IOException

@Route(path = "/app/RegistPhotoMainActivity")
class RegistPhotoMainActivity : BaseLoginActivity(), SuccessView {
    private var mAvatarIv: ImageView? = null

    private var mAvatarPath: String? = null

    /**
     * Created lazily on the first prompt and reused for later prompts.
     */
    private var mCustomObdarioDialogs: CustomObdarioDialogs? = null

    /**
     * Set by uploadAvatarToOss and cleared only in the failure paths of the upload and of
     * requestAvatarInfo.
     */
    private var isUpdating: Boolean = false

    private var basePresenter: LoginContract? = null

    override fun setPresenter(presenter: LoginContract?) {
        this.basePresenter = presenter
    }

    /**
     * Used by onSuccess so the main tab screen opens with a fade instead of the default
     * transition.
     */
    override fun startActivityWithTransition(intent: Intent?) {
        startActivity(intent)
        overridePendingTransition(R.anim.inco_fade_in, R.anim.fade_out)
    }

    /**
     * Hides the loading shown before register; the error itself is handled by the base class's
     * handleErrorAction.
     */
    override fun onRequestError(result: NetResult?) {
        hideLoading()
        handleErrorAction(result)
    }

    /**
     * Marks the registration complete in several stores, then moves to the main screen. The stored
     * registration counter goes up by one each time, for example from 0 to 1.
     */
    override fun onSuccess() {
        hideLoading()
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice", true)
        ApplicationBase.defaultPrefs.edit().putInt("isblank", 0).commit()
        PreferenceManager2.getInstance().setBoolean("login_KEY_LOGIN_OUT_PWD", true)
        val isRegisterA = PreferenceManager2.getInstance().getInt("login_KEY_REGISTER_INFO_A")
        PreferenceManager2.getInstance().setInt("login_KEY_REGISTER_INFO_A", isRegisterA + 1)
        // Runs only when both the cached user info and the login info exist. Otherwise the loading
        // is hidden and the screen stays open.
        if (ApplicationBase.getUserInfo() != null && ApplicationBase.getUserLoginInfo() != null) {
            ApplicationBase.getUserInfo().setUserid(ApplicationBase.getUserLoginInfo().getUserid())
            ApplicationBase.getUserInfo().setNickname(LoginModuleManager.getInstance().getRegisterName())
            ApplicationBase.getUserInfo().setBirthday(LoginModuleManager.getInstance().getRegisterBirthday())
            ApplicationBase.getUserInfo().setGender(LoginModuleManager.getInstance().getRegisterSex())
            ApplicationBase.getUserLoginInfo().setGender(LoginModuleManager.getInstance().getRegisterSex())
            // Saves true only when the stored registration sex equals UserInfo.WOMAN.
            PreferenceUtils.saveBoolean("isGirl", UserInfo.WOMAN == LoginModuleManager.getInstance().getRegisterSex())
            UserCacheManager().saveUserInfoResult(ApplicationBase.getUserInfo())
            UserLoginBiz().removeUserValue(LoginModuleManager.getInstance().getRegisterSex())
            ApplicationBase.defaultPrefs.edit().putBoolean("isFirstPop", true).commit()
            AlbumRepository.refreshAlbum()
            startActivityWithTransition(
                Intent(this@RegistPhotoMainActivity, MainTabActivity::class.java)
            )
            // Runs after every read of the register name, birthday and sex above, because clearing
            // first would leave those reads with nothing.
            LoginModuleManager.getInstance().clearRegisterInfo()
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_complete_photo_step1)
        openCheckSoftInput = true
        mAvatarIv = findViewById(R.id.iv_head)
        // the presenter registers itself through setPresenter
        LoginPresenter(this)
        // Each tap disables the view for 500 ms, so quick repeated taps cannot open the picker
        // twice.
        mAvatarIv?.let { avatarView ->
            avatarView.setOnClickListener {
                avatarView.isClickable = false
                openAlbum()
                avatarView.postDelayed({
                    avatarView.isClickable = true
                }, 500L)
            }
        }
        findViewById<TextView>(R.id.textView6)?.let { uploadTv ->
            uploadTv.setOnClickListener {
                uploadTv.isClickable = false
                openAlbum()
                uploadTv.postDelayed({
                    uploadTv.isClickable = true
                }, 500L)
            }
        }

        // Sends the title bar's back arrow through onBackPressed, so it also returns to the
        // nickname step.
        findViewById<CommonTitleView>(R.id.titleBar).iv_left.setOnClickListener {
            onBackPressed()
        }

        val nextBtn = findViewById<CommonButton>(R.id.commonButton)
        nextBtn.setOnClickListener {
            nextBtn.isClickable = false
            // Shows the prompt only when the sex is not MAN, no photo is stored, and no upload is
            // running. For example, a user whose sex is not MAN with an empty photo sees the
            // dialog, while a MAN user with an empty photo goes on to the network check and
            // registers.
            if (LoginModuleManager.getInstance().getRegisterSex() != UserInfo.MAN && StringUtils2.isEmpty(LoginModuleManager.getInstance().getRegisterPhoto()) && !isUpdating) {
                showUploadAvatarDialog()
            } else if (!NetworkUtils.isNetworkConnected(this@RegistPhotoMainActivity)) {
                ToastUtils.showToast(resources.getString(R.string.common_error_network_faild))
            } else {
                // The only field set on this UserInfo is avatar_large, derived by
                // StringUtils2.toLargeAvatar from the stored register photo.
                val userData = UserInfo()
                userData.setAvatar_large(StringUtils2.toLargeAvatar(LoginModuleManager.getInstance().getRegisterPhoto()))
                showLoading()
                basePresenter?.register("3", userData)
            }
            // Re-enables the button after 500 ms whichever branch ran above.
            nextBtn.postDelayed({
                nextBtn.isClickable = true
            }, 500L)
        }
        // When returning to this step after a photo was already stored, shows that photo again and
        // hides the upload hint.
        if (StringUtils2.isNotEmpty(LoginModuleManager.getInstance().getRegisterPhoto())) {
            RensaVioImageLoader.getInstance().displayDefault(this, LoginModuleManager.getInstance().getRegisterPhoto(), mAvatarIv)
            findViewById<TextView>(R.id.textView6).visibility = View.INVISIBLE
        }
    }

    /**
     * Instead of popping the back stack, routes to the nickname step and closes this screen.
     */
    override fun onBackPressed() {
        ARouter.getInstance().build("/app/RegistNickNameActivity").navigation()
        finish()
    }

    /**
     * 打开图片选择页
     */
    private fun openAlbum() {
        // Passes the same target width for both dimensions, so the picker is asked for a square
        // image.
        val targetWidth = ApplicationBase.getImageTargetWidth()
        PictureSelectorHelper.openPickerWithCount(this, targetWidth, targetWidth)
    }

    private fun showUploadAvatarDialog() {
        if (mCustomObdarioDialogs == null) {
            mCustomObdarioDialogs = CustomObdarioDialogs(this)
        }
        mCustomObdarioDialogs!!.setTitle("温馨提示")
        mCustomObdarioDialogs!!.setPlainMessage("请上传头像")
        mCustomObdarioDialogs!!.setButtonTexts("确定", null, null)
        // The OK handler opens the picker just as openAlbum does.
        mCustomObdarioDialogs!!.setButtons(DialogEnum.DialogType.ok, object : CustomObdarioDialogs.DialogEventListener {
            override fun EventActivated(pick: DialogEnum.DialogPick?, dialog: CustomObdarioDialogs?, first: Any?, second: Any?) {
                val targetWidth = ApplicationBase.getImageTargetWidth()
                PictureSelectorHelper.openPickerWithCount(this@RegistPhotoMainActivity, targetWidth, targetWidth)
            }
        })
        mCustomObdarioDialogs!!.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only successful results with request code 188 and ignores all others.
        if (resultCode == Activity.RESULT_OK && 188 == requestCode) {
            val selectedMedia = PictureSelector.obtainMultipleResult(data)
            if (null == selectedMedia) {
                return
            }
            val media = selectedMedia[0] as LocalMedia
            // Prefers the compressed file and falls back to the cropped file when no compressed
            // path exists.
            var path = media.compressPath
            if (StringUtils2.isEmpty(path)) {
                path = media.cutPath
            }
            // The preview appears before the network check. With no connection, it is replaced by
            // the failure icon, the event is reported, and no upload starts.
            RensaVioImageLoader.getInstance().displayDefault(this, File(path), mAvatarIv)
            findViewById<TextView>(R.id.textView6).visibility = View.INVISIBLE
            if (!NetworkUtils.isNetworkConnected(this@RegistPhotoMainActivity)) {
                ToastUtils.showToast(resources.getString(R.string.common_error_network_faild))
                RensaVioImageLoader.getInstance().displayResource(this, R.drawable.common_theme_app_icon_false, mAvatarIv)
                Global.reportTagged("注册", "新版完善资料第三步，网络不可用，直接上传图片失败")
                return
            }
            mAvatarPath = path
            uploadAvatarToOss(path!!)
        }
    }

    private fun uploadAvatarToOss(path: String): Unit {
        // Set before the upload begins so the next button stops prompting for an avatar while the
        // upload is running.
        isUpdating = true
        // Builds the object key from the fixed prefix and the local file path.
        val objectName = AliOssHelper.getInstance().buildObjectKey("avatar_194/l", path)
        AliOssHelper.getInstance().uploadFile("type_avatar", objectName, path, object : AliOssHelper.UploadCallback {
            // Passes the uploaded file name on, with no thread switch, because requestAvatarInfo's
            // own callbacks switch to the UI thread.
            override fun onSuccess(url: String, path: String, fileName: String) {
                requestAvatarInfo(fileName)
            }

            override fun onFailure(filePath: String, fileName: String) {
                // The upload callback may arrive off the main thread, so the flag reset, toast and
                // failure icon are posted to the UI thread.
                runOnUiThread {
                    isUpdating = false
                    ToastUtils.showToast(resources.getString(R.string.media_deal_fail))
                    RensaVioImageLoader.getInstance().displayResource(this@RegistPhotoMainActivity, R.drawable.common_theme_app_icon_false, mAvatarIv)
                }
            }
        })
    }

    private fun requestAvatarInfo(path: String?) {

        MediaDownloader.download(path, object : Callback {
            /**
             * 请求失败回调方法
             * @param call
             * @param e
             */
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    isUpdating = false
                    ToastUtils.showToast(resources.getString(R.string.media_deal_fail))
                    RensaVioImageLoader.getInstance().displayResource(this@RegistPhotoMainActivity, R.drawable.common_theme_app_icon_false, mAvatarIv)
                    Global.reportTagged("注册", "新版完善资料第三步，网络可用，但是上传图片失败")
                }
            }

            /**
             * 请求成功回调方法
             * @param call
             * @param response
             */
            override fun onResponse(call: Call, response: Response) {
                // Reads the body on the OkHttp callback thread, since reading it is blocking I/O,
                // and only then posts the parsing and UI work to the main thread.
                val content = response.body()!!.string()
                runOnUiThread {
                    val baseBean = JsonUtils.parseJsonObject(content, false)
                    val errno = JsonUtils.getInt(baseBean, "errno", -1)
                    val content = JsonUtils.getString(baseBean, "content")
                    val avatar = JsonUtils.getString(baseBean, "avatar")
                    val avatarLarge = JsonUtils.getString(baseBean, "avatar_large")
                    // Success needs errno 0 (a missing errno defaults to -1 and counts as failure)
                    // and a non-empty avatar. The stored register photo becomes avatarLarge, which
                    // the next button later sends. Any other case clears isUpdating and shows the
                    // server's content as a toast.
                    if (errno == 0 && StringUtils2.isNotEmpty(avatar)) {
                        if (ApplicationBase.getUserInfo() != null) {
                            ApplicationBase.getUserInfo().setAvatar_large(avatarLarge)
                            ApplicationBase.getUserInfo().setAvatar(avatar)
                            ApplicationBase.getUserInfo().setUserid(ApplicationBase.getUserLoginInfo().getUserid())
                            UserCacheManager().saveUserInfoResult(ApplicationBase.getUserInfo())
                        }
                        LoginModuleManager.getInstance().setRegisterPhoto(avatarLarge)
                    } else {
                        isUpdating = false
                        ToastUtils.showToast(content)
                    }

                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches this activity from the presenter once it is destroyed.
        basePresenter?.detachView()
    }
}
