/*
 * Drives the nickname step of sign-up: the user enters a nickname, picks a birthday and, if
 * needed, an invite code, then submits. LoginPresenter is created in onCreate and hands itself
 * back through setPresenter. It supplies suggested names to onNicknameFetched and reports the
 * register call through onSuccess or onError. The form is a draft kept in LoginPrefs: onPause
 * writes all three fields and onCreate reads them back, falling back to a presenter nickname and a
 * birthday from the presenter or 24 years before today. Success records register step "3" and
 * moves on, while back reopens the sex step.
 */
package com.obdario.login.activity.kt

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View

import com.misalia.StringUtils2
import com.rensavio.android.sdk.common.toast.ToastUtils
import com.rensavio.android.sdk.net.NetResult
import com.rensavio.android.sdk.utils.log.Logger
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2
import com.rensavio.obdario.commonlibrary.user.AppSession
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obdario.R
import com.obdario.common.util.KeyboardUtils
import com.obdario.f0.util.CountdownTimer
import com.obdario.login.activity.BaseLoginActivity
import com.obdario.login.contract.LoginContract
import com.obdario.login.contract.LoginPresenter
import com.obdario.login.contract.LoginView
import com.obdario.login.prefs.LoginPrefs
import com.obdario.user.model.UserInfo

import kotlinx.android.synthetic.main.activity_regist_nick_name.*

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.Calendar

@Route(path = "/app/RegistNickNameActivity")
class RegistNickNameActivity : BaseLoginActivity(), LoginView {
    private var presenter: LoginContract? = null
    /**
     * Ages in years, subtracted from the current year: defaultAge gives the preset birthday,
     * minAge the latest date the picker allows and maxAge the earliest.
     */
    private val defaultAge = 24 // 默认年龄
    private val minAge = 18 // 年龄下限
    private val maxAge = 80 // 年龄上限
    /**
     * Passed to showDialog and matched in onCreateDialog; Activity builds the managed dialog on
     * the first showDialog and reuses it, so the picker's starting date is fixed at that first
     * call.
     */
    private var birthDayDialogId: Int = 0
    private var birthDayPicker: DatePickerDialog? = null
    private var nickNameWatcher: TextWatcher = NickNameTextWatcher()
    private val nickNameFilter: InputFilter = NickNameByteLengthFilter

    override fun setPresenter(presenter: LoginContract?) {
        this.presenter = presenter
    }

    override fun onSuccess() {
        // Marks the nickname step as done before opening the photo step; finish removes this
        // screen so back from there does not land here.
        LoginPrefs.getInstance().registerStep = "3"
        ARouter.getInstance().build("/app/RegistPhotoMainActivity").navigation()
        finish()
    }

    override fun onError(error: NetResult?) {
        handleErrorAction(error)
    }

    override fun onNicknameFetched(nickname: String?) {
        // A null or empty suggestion is ignored; otherwise it replaces the field and the cursor
        // moves after the last character. Any exception while updating the view is swallowed.
        try {
            if (StringUtils2.isNotEmpty(nickname)) {
                editText.setText(nickname)
                editText.setSelection(editText.text.length)
            }
        } catch (e: Exception) {
        }
    }


    override fun onBackPressed() {
        // Back does not return to whatever screen came before; it opens the sex step by route and
        // finishes this one.
        ARouter.getInstance().build("/app/RegistSexSetActivity").navigation()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openCheckSoftInput = true
        setContentView(R.layout.activity_regist_nick_name)
        // the presenter registers itself through setPresenter
        LoginPresenter(this)

        //提交注册
        commonButton.setOnClickListener(SubmitClickListener(commonButton, 500, this))
        titleBar.iv_left.setOnClickListener {
            onBackPressed()
        }
        editText.addTextChangedListener(nickNameWatcher)
        // Assigning a one-element array replaces any filters set on editText, leaving the
        // byte-length filter as the only one.
        editText.filters = arrayOf(nickNameFilter)
        // The focused field's underline turns C_404040 and the other two turn C_230F0F1A; losing
        // focus changes nothing.
        editText.setOnFocusChangeListener { view, b ->
            if (b) {
                layout_line_birth.setBackgroundColor(resources.getColor(R.color.C_230F0F1A))
                layout_line_code.setBackgroundColor(resources.getColor(R.color.C_230F0F1A))
                layout_line_name.setBackgroundColor(resources.getColor(R.color.C_404040))
            }
        }
        editTextCode.setOnFocusChangeListener { view, b ->
            if (b) {
                layout_line_birth.setBackgroundColor(resources.getColor(R.color.C_230F0F1A))
                layout_line_code.setBackgroundColor(resources.getColor(R.color.C_404040))
                layout_line_name.setBackgroundColor(resources.getColor(R.color.C_230F0F1A))
            }
        }

        //设置生日
        textViewBirthDayTop.setOnClickListener {
            // Tapping the birthday text applies the same highlight as focus does, then opens the
            // date picker.
            layout_line_birth.setBackgroundColor(resources.getColor(R.color.C_404040))
            layout_line_code.setBackgroundColor(resources.getColor(R.color.C_230F0F1A))
            layout_line_name.setBackgroundColor(resources.getColor(R.color.C_230F0F1A))
            showDialog(birthDayDialogId)

        }
        //邀请码数据
        editTextCode.hint = LoginPrefs.getInstance().invitationTips

        //更换昵称
        var birthday = "${Calendar.getInstance().get(Calendar.YEAR) - defaultAge}-${(Calendar.getInstance().get(Calendar.MONTH) + 1)}-${Calendar.getInstance().get(Calendar.DATE)}"
        // Each tap asks the presenter for a new suggestion; the result replaces the field through
        // onNicknameFetched.
        textViewGetName?.setOnClickListener(GetNameClickListener(textViewGetName, 333, this))
        if (StringUtils2.isNotEmpty(LoginPrefs.getInstance().registerName)) {
            // The saved name is cut to 20 characters and written back before display. Twenty 1-byte
            // characters exactly fill the 20-byte filter limit.
            if (LoginPrefs.getInstance().registerName.length > 20) {
                LoginPrefs.getInstance().registerName = LoginPrefs.getInstance().registerName.substring(0, 20)
            }
            editText.setText(LoginPrefs.getInstance().registerName)
        } else {
            // With no saved name, a suggestion is requested for the saved sex instead.
            presenter?.fetchNickname(LoginPrefs.getInstance().registerSex)
        }
        if (StringUtils2.isNotEmpty(LoginPrefs.getInstance().registerInviteCode)) {
            editTextCode.setText(LoginPrefs.getInstance().registerInviteCode)
        }
        if (StringUtils2.isNotEmpty(LoginPrefs.getInstance().registerBirthday)) {
            textViewBirthDay.text = LoginPrefs.getInstance().registerBirthday
        } else {
            // A non-empty presenter birthday replaces the computed default. That default uses
            // Calendar.MONTH, which is 0-based, so +1 is added and no zero padding is applied: the
            // third month shows as 3.
            var presenterBirthday = presenter?.getBirthday(LoginPrefs.getInstance().registerSex)
            if (StringUtils2.isNotEmpty(presenterBirthday))
                birthday = presenterBirthday!!
            textViewBirthDay.text = birthday
        }
    }

    @SuppressLint("NewApi")
    override fun onCreateDialog(id: Int): Dialog? {
        if (id == birthDayDialogId) {
            val year = Calendar.getInstance().get(Calendar.YEAR)
            val month = Calendar.getInstance().get(Calendar.MONTH)
            val date = Calendar.getInstance().get(Calendar.DATE)

            val minYear = year - minAge  //最小年龄
            val defaultYear = year - defaultAge  //默认年龄
            val maxYear = year - maxAge  //最大年龄
            if (StringUtils2.isEmpty(LoginPrefs.getInstance().registerBirthday)) {
                birthDayPicker = DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, dateSetListener, defaultYear, month, date)
            } else {
                // The saved text must split into exactly three numeric parts, year, month and day,
                // as dateSetListener writes them. Otherwise the picker opens at the default year
                // with today's month and day.
                val list = LoginPrefs.getInstance().registerBirthday.split("-")
                if (list.size == 3) {
                    // The month is lowered by 1 because DatePickerDialog takes 0-based months: a
                    // saved part "3" opens on index 2.
                    birthDayPicker = DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, dateSetListener, Integer.parseInt(list[0]), Integer.parseInt(list[1]) - 1, Integer.parseInt(list[2]))
                } else {
                    birthDayPicker = DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, dateSetListener, defaultYear, month, date)
                }
            }

            val datePicker = (birthDayPicker!!.datePicker)
            val maxCalendar = Calendar.getInstance()
            val minCalendar = Calendar.getInstance()

            // maxDate is today's month and day minus minAge years, so no one younger than 18 can
            // be picked. minDate is the same day minus maxAge years, set to 00:00:10.
            maxCalendar.set(minYear, month, date)
            minCalendar.set(maxYear, month, date, 0, 0, 10)

            // If conversion or assignment throws, the exception is only logged, and any bound not
            // yet set stays at the picker's own limit.
            try {
                val maxDate = CountdownTimer.toDate(maxCalendar)
                datePicker.maxDate = maxDate.time
                val minDate = CountdownTimer.toDate(minCalendar)
                datePicker.minDate = minDate.time
            } catch (e: Exception) {
                Logger.debugTagged(TAG, "E" + e.localizedMessage)
            }
            return birthDayPicker
        }
        // Ids other than the birthday id go to the base Activity.
        return super.onCreateDialog(id)
    }


    /**
     * 设置生日的监听
     */
    private val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
        val date = "" + year + "-" + (month + 1) + "-" + dayOfMonth
        // Same unpadded year-month-day text that onCreateDialog splits and onPause saves; month +
        // 1 converts back from the 0-based value.
        textViewBirthDay.text = date

    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view so the presenter stops calling back into a destroyed activity.
        presenter?.detachView()
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause so the draft survives leaving and re-entering. Name and invite code
        // are trimmed, while the birthday is stored exactly as shown.
        LoginPrefs.getInstance().registerName = editText.text.toString().trim()
        LoginPrefs.getInstance().registerBirthday = textViewBirthDay.text.toString()
        LoginPrefs.getInstance().registerInviteCode = editTextCode.text.toString().trim()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 没有填写昵称的提示
     */
    private var nickNameDialog: CustomObdarioDialogs? = null

    private fun showNicknameRequiredDialog() {
        // Created on the first empty submit and reused afterwards; title, message and buttons are
        // set again on each show.
        if (null == nickNameDialog) {
            nickNameDialog = CustomObdarioDialogs(this)
        }
        nickNameDialog?.let {
            it.setTitle("温馨提示")
            it.setPlainMessage("请输入昵称")
            it.setButtonTexts("确定", null, null)
            it.setButtons(DialogEnum.DialogType.ok) { pick, dialogs, _, _ ->
                editText.requestFocus()
                // The keyboard is shown 200 ms after focus is requested rather than immediately.
                editText.postDelayed({
                    KeyboardUtils.showKeyboard(this, editText)
                }, 200)
            }
            it.show()
        }
    }


    /**
     * 提交的按钮监听
     */
    private class SubmitClickListener(private val view: View, private val delayMillis: Long, private val activity: RegistNickNameActivity) : View.OnClickListener {

        override fun onClick(clickedView: View) {
            // Every tap disables the button for delayMillis (500 ms as built in onCreate),
            // whatever the outcome, so quick repeat taps are dropped.
            view.isClickable = false
            val nickName = activity.editText.text.toString()
            // return@submit leaves only this run block, so the re-enable posted below still runs
            // after an invite-code error.
            run submit@{
                if (StringUtils2.isEmpty(nickName.trim())) {
                    activity.showNicknameRequiredDialog()

                } else {
                    // The invite code is required only when invitations are enabled; otherwise an
                    // empty code is sent as is.
                    if (LoginPrefs.getInstance().isInvitationEnabled) {
                        val inviteCode = activity.editTextCode.text.toString()
                        if (StringUtils2.isEmpty(inviteCode.trim())) {
                            ToastUtils.show("邀请码不能为空")
                            return@submit
                        }
                    }

                    val info = UserInfo()
                    info.nickname = activity.editText.text.toString().trim()
                    info.birthday = activity.textViewBirthDay.text.toString()
                    info.invite_code = activity.editTextCode.text.toString().trim()
                    // The submitted birthday is also stored under a key ending in the current user
                    // id.
                    PreferenceManager2.getInstance().putString("login_KEY_REGISTER_SUBMIT_BIRTHDAY_" + AppSession.getInstance().getUserId(), info.birthday)
                    // The outcome comes back through onSuccess or onError.
                    activity.presenter?.register("2", info)
                }
            }
            view.postDelayed(object : Runnable {
                override fun run() {
                    view.isClickable = true
                }
            }, this@SubmitClickListener.delayMillis)
        }
    }

    /**
     * 更换昵称的监听
     */
    private class GetNameClickListener(private val view: View, private val delayMillis: Long, private val activity: RegistNickNameActivity?) : View.OnClickListener {

        override fun onClick(clickedView: View) {
            // Taps are throttled to one per 333 ms; a null activity or presenter makes the tap do
            // nothing beyond the throttle.
            view.isClickable = false
            activity?.presenter?.fetchNickname(LoginPrefs.getInstance().registerSex)
            view.postDelayed(object : Runnable {
                override fun run() {
                    view.isClickable = true
                }
            }, this@GetNameClickListener.delayMillis)
        }
    }

    /**
     * 昵称字数控制
     */
    private object NickNameByteLengthFilter : InputFilter {
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            try {
                // Length is measured in GB18030 bytes, not characters. Chinese characters take 2
                // bytes and ASCII takes 1, so the field holds 10 Chinese or 20 Latin characters.
                // An insert that would push the total past 20 bytes is rejected whole, not
                // trimmed; the part being replaced is not counted.
                val dest_length = (dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length).toString()).toByteArray(Charset.forName("GB18030")).size
                val source_length = source.toString().toByteArray(Charset.forName("GB18030")).size
                if ((dest_length + source_length) > 20) {
                    return ""
                }
                // An empty source deleting a range returns an empty replacement, which lets the
                // deletion go through.
                if (source.length < 1) {
                    if (dend - dstart >= 1) {
                        return ""
                    }
                }
            } catch (e: UnsupportedEncodingException) {
                return ""
            }
            return source
        }
    }

    /**
     * All three callbacks are empty; length control happens only in NickNameByteLengthFilter.
     */
    private class NickNameTextWatcher : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

}
