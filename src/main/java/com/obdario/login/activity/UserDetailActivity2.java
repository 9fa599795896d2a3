/*
 * Runs the profile-completion screen shown after login. The user sets an avatar, nickname, gender,
 * birthday and, when configuration requires it, an invitation code, and the form is then posted to
 * setinfo.php. Configuration models read from the presenter drive the defaults, so onCreate must
 * assign the presenter and load the configs before init builds the views and refreshView fills in
 * starting values. A new avatar moves from the picker or camera through startCrop and
 * onActivityResult into uploadAvatar, which stores the compressed file and then registers its URL
 * with the server. Network callbacks hop to the UI thread and report each outcome as a handler
 * message, and the message code decides whether the user reaches the main tab or sees an error.
 */
package com.obdario.login.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.JsonBeanParser;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.rensavio.obdario.commonlibrary.utils.KeyBoardChangeWatcher;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.login.contract.LoginContract;
import com.obdario.login.contract.LoginPresenter;
import com.obdario.login.contract.LoginView;
import com.obdario.login.prefs.LoginPrefs;
import com.obdario.common.callback.DataCallback;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.base.common.OtherLoginInfo;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.network.api.MediaDownloader;
import com.obdario.network.api.NetworkUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.cache.facade.UserLoginBiz;
import com.obdario.common.activity.MyCameraQiniuActivity;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.dialog.SexSelectDialog;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceIdUtil;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.util.PictureSelectorHelper;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.ImageCompressor;
import com.obdario.control.tools.LocalFileUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.BitmapChecker;
import com.obdario.control.util.StringParseUtil;
import com.obdario.control.util.ToastHelper;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.login.data.model.GenderConfigModel;
import com.obdario.login.data.model.ImageConfigModel;
import com.obdario.login.data.model.InvitionCodeConfigModel;
import com.obdario.login.data.model.NicknameConfigModel;
import com.obdario.login.view.RegistorExitTipsDialog;
import com.obdario.model.entity.RecommendList;
import com.obdario.nearby.model.CardSettingData;
import com.obdario.live.task.WeakRequestTask;
import com.obdario.share2.ShareUtils;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.NewRecommendAnchorActivity;
import com.obdario.view.custom.dialog.InvitationCodeDialog;
import com.obdario.view.photo.BitmapSaver;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered under a router path so it can be opened by string. It implements the presenter's
 * LoginView callbacks (setPresenter, onNicknameFetched, onRequestError), DataCallback for the
 * startup request, and a keyboard listener used to keep the invitation field visible.
 */
@Route(path = "/app/UserDetailActivity2")
public class UserDetailActivity2 extends BaseLoginActivity implements DataCallback, KeyBoardChangeWatcher.OnKeyboardChangeListener, LoginView, View.OnClickListener {
    private TextView randomButton;
    private EditText nicknameEdit;
    private ImageView backButton;
    private TextView titleView;
    private TextView subtitleView;
    private TextView avatarTipView;
    private TextView rightView;
    private RelativeLayout nicknameLayout;
    private RelativeLayout genderPickerLayout;
    private RelativeLayout birthdayLayout;
    private TextView birthdayView;
    private TextView genderView;
    private RadioGroup genderGroup;
    private RadioButton maleButton;
    private RadioButton femaleButton;
    private EditText inviteCodeEdit;
    private LinearLayout inviteLayout;
    private RoundedImageView avatarImage;
    private ImageView uploadBoxIcon;
    private View submitButton;
    private View nicknameLine;
    private View genderLine;
    private View birthdayLine;
    private View inviteLine;
    private ScrollView scrollView;
    private KeyBoardChangeWatcher helper;
    private LoginContract presenter;
    private ImageConfigModel imageConfig;
    private NicknameConfigModel nicknameConfig;
    private GenderConfigModel genderConfig;
    private InvitionCodeConfigModel invitationConfig;
    private Bitmap m_camerHeaderBitmap = null;
    /**
     * Output file for system camera capture. openPhotoPicker creates a fresh path each time, and
     * onActivityResult code 1 reads it back to start the crop.
     */
    private String m_headPicPath = null;
    /**
     * Holds different values over time: first the crop output path, then the returned large-avatar
     * URL after a successful upload, or a third-party or default URL chosen by refreshAvatar.
     * submitProfile sends whatever it holds as the avatar, and error paths reset it to empty.
     */
    private String m_camerHeaderPathTemp = null;
    /**
     * Gender code sent on submit. 0 means nothing chosen yet and makes the submit click open a
     * gender dialog; readGenderSelection and the defaults methods set 1 or 2. isInviteCodeRequired
     * applies the boy rule only for 1 and the girl rule for every other value.
     */
    int sex = 0;
    private String birthday = "";
    private String defaultNickname;
    private String lastGenderText = "";
    private boolean randomNicknameEnabled = true;
    /**
     * Taken from the KEY_TYPE extra. "3" selects the single picker-style gender row and any other
     * value selects the pair of radio buttons; readGenderSelection, applyDefaultGender and
     * initGenderView all branch on this same test.
     */
    private String entryType = "4";
    /**
     * Set once the user's own photo goes to upload. After that, onGenderChosen stops calling
     * refreshAvatar, so a later gender change cannot swap the chosen photo for a default image.
     */
    private boolean bSwitchFaceOne;
    /**
     * Submit gate checked right after the network test. It becomes true when a compressed avatar
     * file is ready for upload or a remote avatar finishes loading, and false when refreshAvatar
     * finds no avatar at all.
     */
    private boolean bUploadAvatarSuccess;
    private String responseBody;
    private long requestStartTime;
    /**
     * True once the user picks a gender through a control. While it is true, submitAvatarUrl does
     * not apply the server's default_gender over that choice.
     */
    private boolean genderManuallySet;
    /**
     * 为 true 时，选择性别后显示性别提示
     */
    private boolean showGenderTip;
    /**
     * 昵称是否被用户手动修改
     */
    private boolean nicknameChanged;
    /**
     * 正在请求推荐昵称（防止重复提交）
     */
    private boolean genderSubmitted;
    /**
     * 服务端返回的最终性别
     */
    private String serverGender = "";
    /**
     * 服务端返回的最终年龄
     */
    private String serverAge = "";
    /**
     * Preference flag read in onCreate. When it is "1" and the third-party nickname is not blank,
     * that nickname takes priority over generated ones.
     */
    String showThirdNickname;
    /**
     * Separate progress dialogs for the avatar upload and the profile submit. Each dismiss helper
     * nulls its field, so several handler codes can call both helpers without a second dismiss on
     * the same dialog.
     */
    private CustomizecLoadingProgress uploadProgress;
    private CustomizecLoadingProgress submitProgress;
    /**
     * Shared click dispatcher for the form views. The submit case checks fields in a fixed order
     * (network, avatar, nickname, gender, birthday, invitation code) and returns at the first gap
     * after pointing the user to it. The progress dialog and submitForm therefore run only when
     * every required field is filled.
     */
    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // 点击生日
                case R.id.tv_birtday:
                case R.id.rl_birthday:
                    AnalyticsEvents.onEvent(AnalyticsEvents.dataBirthday);
                    showBirthdayPicker();
                    break;
                case R.id.headpic:
                    AnalyticsEvents.onEvent(AnalyticsEvents.dataPhoto);
                    openCamera();
                    break;
                case R.id.rl_sex:
                case R.id.tv_sex:
                    AnalyticsEvents.onEvent(AnalyticsEvents.dataSex);
                    // Picker type 0 is the only type that fills the gender options.
                    showGenderPicker(0);
                    break;
                case R.id.ll_invite:
                    KeyboardUtils.showKeyboard(UserDetailActivity2.this, inviteCodeEdit);
                    break;
                case R.id.rb_male_n:
                case R.id.rb_female_n:
                    // Marks the gender as chosen by the user, so a later avatar-upload response
                    // cannot overwrite it with the server's default_gender.
                    genderManuallySet = true;
                    break;
                case R.id.rl_nickname:
                    KeyboardUtils.hideKeyboard(UserDetailActivity2.this, nicknameEdit);
                    break;
                case R.id.layout_submit:
                    AnalyticsEvents.onEvent(AnalyticsEvents.dataSubmission);
                    // Refreshes sex from the visible controls before the checks below read it.
                    readGenderSelection();
                    AnalyticsEvents.trackEventById(6);
                    if (!NetworkUtils.isConnected()) {
                        ToastHelper.getInstance().showShortToast(UserDetailActivity2.this, "");
                        return;
                    }
                    if (!bUploadAvatarSuccess) {
                        showLiveTipsDialog(4, "");
                        return;
                    }
                    if (StringParseUtil.isEmpty(nicknameEdit.getText().toString().trim())) {
                        showLiveTipsDialog(1, "");
                        return;
                    }
                    if (sex == 0) {
                        // With no gender yet, a selection dialog opens instead of submitting.
                        // Every item, including cancel, goes through onGenderChosen, and the user
                        // has to tap submit again afterwards.
                        final SexSelectDialog dialog = new SexSelectDialog(UserDetailActivity2.this);
                        dialog.setOnItemClickListener(new SexSelectDialog.ItemClickListener<String>() {
                            @Override
                            public void OnItemClick(View v, String sex_str) {
                                int vId = v.getId();
                                switch (vId) {
                                    case R.id.tv_sex_men:
                                    case R.id.tv_sex_woman:
                                    case R.id.tv_sex_cancel:
                                        onGenderChosen(UserInfo.MAN.equals(sex_str) ? "" : "");
                                        break;
                                }
                            }
                        });
                        dialog.show();
                        return;
                    }
                    if (StringParseUtil.isEmpty(birthdayView.getText().toString())) {
                        showBirthdayPicker();
                        return;
                    }
                    // isInviteCodeRequired depends on sex, so this check has to stay after the
                    // gender check.
                    if (isInviteCodeRequired() && StringParseUtil.isBlankOrNullText(inviteCodeEdit.getText().toString())) {
                        showInvitationDialog();
                        ToastUtils.showShort("");
                        return;
                    }
                    // A new progress dialog is created for each submit. It is closed by
                    // dismissSubmitProgress from handler codes 0, 1, 3, 4 or 319.
                    submitProgress = new CustomizecLoadingProgress(UserDetailActivity2.this);
                    submitProgress.showIconOnly();
                    submitProgress.showLoading();
                    submitForm();
                    // These analytics events only count optional fields that were filled. They
                    // fire after the request is queued and have no effect on it.
                    if (!StringParseUtil.isEmpty(nicknameEdit.getText().toString().trim())) {
                        AnalyticsEvents.onEvent(AnalyticsEvents.dataName);
                    }
                    if (!StringParseUtil.isEmpty(inviteCodeEdit.getText().toString().trim())) {
                        AnalyticsEvents.onEvent(AnalyticsEvents.dataInvitationCode);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * monthOfYear is zero-based, so index 2 is written as 3. Parts are not zero-padded, and
     * showBirthdayPicker splits this year-month-day string back apart on '-'.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            birthday = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            birthdayView.setText(birthday);
            birthdaySet = true;
            birthdayLine.setBackgroundColor(getResources().getColor(R.color.font_black_30));
        }
    };
    /**
     * Built with the no-argument constructor while the activity is constructed, so it runs on the
     * main thread. Network callbacks reach it through runOnUiThread and sendHandlerMessage, and
     * msg.what selects the outcome.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Success: the submitted values are copied into the in-memory user and login info
                // and cached. Navigation to the main tab happens only when both of those objects
                // exist.
                case 0: // 提交成功
                    dismissSubmitProgress();
                    SharedPreferences.Editor editor = ApplicationBase.defaultPrefs.edit();
                    editor.putInt("isblank", 0).commit();
                    PreferenceManager2.getInstance().putBoolean("login_KEY_LOGIN_OUT_PWD", true);

                    if (ApplicationBase.getCurrentUserInfo() != null && ApplicationBase.getCurrentLoginInfo() != null) {
                        ApplicationBase.getCurrentUserInfo().setUserid(ApplicationBase.getCurrentLoginInfo().getUserid());
                        ApplicationBase.getCurrentUserInfo().setNickname(nicknameEdit.getText().toString());
                        ApplicationBase.getCurrentUserInfo().setBirthday(birthday);
                        ApplicationBase.getCurrentUserInfo().setGender(String.valueOf(sex));
                        ApplicationBase.getCurrentLoginInfo().setGender(String.valueOf(sex));
                        // 当前头像来自服务端默认配置时，同步到用户信息
                        if (avatarFromDefault && m_camerHeaderPathTemp != null && m_camerHeaderPathTemp.startsWith("http")) {
                            ApplicationBase.getCurrentUserInfo().setAvatar(m_camerHeaderPathTemp);
                            ApplicationBase.getCurrentUserInfo().setAvatar_large(m_camerHeaderPathTemp);
                        }
                        // Local rule: only sex 1 stores isGirl as false. The server-gender block
                        // below runs afterwards, so its value wins for user gender, login gender
                        // and isGirl.
                        PreferenceUtils.putBoolean("isGirl", sex == 1 ? false : true);
                        // 使用服务端返回的最终性别覆盖本地性别
                        if (StringUtils2.isNotEmpty(serverGender)) {
                            ApplicationBase.getCurrentUserInfo().setGender(serverGender);
                            ApplicationBase.getCurrentLoginInfo().setGender(serverGender);
                            PreferenceUtils.putBoolean("isGirl", !"1".equals(serverGender));
                        }
                        // 使用服务端返回的最终年龄覆盖本地年龄
                        if (StringUtils2.isNotEmpty(serverAge)) {
                            ApplicationBase.getCurrentUserInfo().setAge(serverAge);
                        }
                        // Caching happens after the server overrides, so the stored user carries
                        // the final gender and age.
                        new UserCacheManager().saveUserInfoResult(ApplicationBase.getCurrentUserInfo());
                        if (StringUtils2.isNotEmpty(serverGender)) {
                            new UserLoginBiz().removeUserValue(serverGender);
                        } else {
                            new UserLoginBiz().removeUserValue(String.valueOf(sex));
                        }
                        ApplicationBase.defaultPrefs.edit().putBoolean("isFirstPop", true).commit();
                        String tag = "";
                        // The tag comes from data.tag in the submit response and is attached only
                        // when it is not empty.
                        if (msg.obj != null && msg.obj instanceof String) {
                            tag = (String) msg.obj;
                        }
                        goToMainTab(tag);
                    }
                    break;
                case 1: {
                    dismissSubmitProgress();
                    // Errno 303 from submit: shows the server's content text as a toast.
                    String err = (String) msg.obj;
                    ToastHelper.getInstance().showShortToast(UserDetailActivity2.this, err);
                    break;
                }
                // Shared failure path for upload errors, submit errors and unreadable responses.
                // It closes both dialogs and toasts the message so the user can try again.
                case 3: {
                    dismissUploadProgress();
                    dismissSubmitProgress();
                    String err = (String) msg.obj;
                    ToastHelper.getInstance().showShortToast(UserDetailActivity2.this, err);
                    break;
                }
                // Sent after the server accepts a newly uploaded avatar.
                case 4:
                    dismissUploadProgress();
                    dismissSubmitProgress();
                    updateSubmitState();
                    break;
                case 5:
                    // msg.obj must be a RecommendList; it is handed to the recommendation screen,
                    // and this screen then closes.
                    RecommendList mRecommendAnchor = (RecommendList) msg.obj;
                    startActivity(new Intent(UserDetailActivity2.this, NewRecommendAnchorActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("recommend", mRecommendAnchor));
                    finish();
                    break;
                // Errno 319 from submit: shows the server message, then reopens the invitation
                // dialog so the user can enter a code.
                case 319:
                    dismissUploadProgress();
                    dismissSubmitProgress();
                    String talk_msg = (String) msg.obj;
                    ToastUtils.showShort(talk_msg);
                    showInvitationDialog();
                    break;
            }
        }
    };
    /**
     * Set when the user confirms a date in the birthday picker.
     */
    private boolean birthdaySet;
    private boolean avatarFromDefault = false; // 当前头像是否来自服务端默认配置

    /**
     * Request code stored by onRequestPermissionsResult and consumed by handlePendingPermission;
     * -1 means nothing is pending.
     */
    private int pendingPermissionRequest = -1;
    private boolean bUploadAvatarSuccessUnused;
    /**
     * Limits the nickname by encoded byte length. If the existing text plus the insertion would
     * exceed 20 bytes, the filter returns an empty replacement so the insertion is dropped. For
     * example, 18 existing bytes plus 3 new bytes is 21, so the insertion is rejected. Deletions
     * return an empty replacement too, which lets them proceed, and an encoding exception also
     * rejects the input.
     */
    private InputFilter lengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            byte[] bytes;
            try {
                bytes = dest.toString().getBytes("");
                if (bytes.length + source.toString().getBytes("").length > 20) {
                    return "";
                } else {
                    if (source.length() < 1 && (dend - dstart) >= 1) {
                        return "";
                    }
                    return source;
                }
            } catch (UnsupportedEncodingException e) {
            }
            return "";
        }
    };
    /**
     * Listens for three actions. A user-info update redraws the defaults once the views exist; a
     * camera result with a path goes to cropping, and a missing path shows a toast; the
     * beauty-camera action opens the in-app camera screen.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (BroadcastActions.userInfoUpdate.equals(intent.getAction())) {
                if (null != nicknameEdit && null != avatarImage) {
                    refreshView();
                }
            } else if (intent.getAction().equals(BroadcastActions.openCameraResult)) {//获取相机回执
                String picPath = intent.getStringExtra("path");
                if (StringParseUtil.isValidText(picPath)) {
                    startCrop(Uri.parse("file://" + picPath));
                } else {
                    ToastHelper.getInstance().showShortToast(UserDetailActivity2.this, "");
                }
            } else if (intent.getAction().equals(BroadcastActions.openCameraOnBeauty)) {
                Intent intentCamera = new Intent(UserDetailActivity2.this, MyCameraQiniuActivity.class);
                startActivityWithAnim(intentCamera);
            }
        }
    };

    /**
     * True only when a third-party nickname exists and the show_third_nickname preference is "1".
     */
    private boolean useThirdPartyNickname() {
        return !StringParseUtil.isBlankOrNullText(OtherLoginInfo.nickname) && "1".equals(showThirdNickname);
    }

    /**
     * The submit button ends up enabled in every case. Missing fields are caught by the checks in
     * the submit click instead.
     */
    private void updateSubmitState() {
        boolean enabled = !"".equals(birthdayView.getText()) && !"".equals(nicknameEdit.getText().toString().replace("+", ""));
        if (enabled) {
            int rbChecked = sex;
        }
        submitButton.setEnabled(true);
    }

    //处理权限请求结果：延迟执行后续操作
    private void handlePendingPermission() {
        // Both onResume and onPostResume call this method. Because it resets to -1 at the end,
        // only the first call after a permission result does anything. Request code 1 starts the
        // camera when the check returns 0 and otherwise shows the settings guidance dialog.
        if (pendingPermissionRequest == 1) {
            if (PermissionUtils.checkPermission(this, Manifest.permission.CAMERA) == 0) {//有权限执行拍照
                startCamera();
            } else {//显示指导用户到设置开启相关权限的弹窗
                PermissionUtils.showPermissionDialog(this, 1, "星语需要获取照相机权限，才能拍照。\n\n请在设置-应用-星语-权限中开启相关权限",
                        new String[]{Manifest.permission.CAMERA});
            }
        }
        pendingPermissionRequest = -1;
    }

    /**
     * A new camera output path is prepared first, so either picker route has a file to write to.
     * When clipping is enabled, a helper opens the picker. Otherwise a PictureSelector gallery
     * with a camera tile opens without cropping or compression, and its result returns as request
     * code 2, which onActivityResult passes to startCrop.
     */
    private void openPhotoPicker() {
        m_headPicPath = MediaManager.createTempImagePath();
        if (CommonUtils.isClipEnabled()) {
            PictureSelectorHelper.openPickerWithFlags(this, true, true);
            return;
        }
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(com.obdario.R.style.picture_white_style_sl)
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(1)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(false)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .minimumCompressSize(100)
                .forResult(2);
    }

    /**
     * In picker mode, sex comes from the gender label; a blank label leaves sex unchanged. In
     * radio mode, sex follows the checked button, and with neither button checked sex keeps its
     * earlier value, which may come from applyMaleDefaults or applyFemaleDefaults.
     */
    private void readGenderSelection() {
        if ("3".equals(entryType)) {
            String txtViewStr = genderView.getText().toString().trim();
            if (StringParseUtil.isBlankOrNullText(txtViewStr)) return;
            sex = txtViewStr.equals("") ? 1 : 2;
        } else if (maleButton.isChecked()) {
            sex = 1;
        } else if (femaleButton.isChecked()) {
            sex = 2;
        }
    }

    /**
     * Reads default_gender from the avatar response. In radio mode, checking a button fires
     * onCheckedChanged, which stores the register sex and calls onGenderChosen; picker mode calls
     * onGenderChosen directly. Values other than "1" and "2" change nothing.
     */
    private void applyDefaultGender(JSONObject object) {
        if ("3".equals(entryType)) {
            if ("1".equals(JsonUtils.getString(object, "default_gender"))) {
                onGenderChosen("");
            } else if ("2".equals(JsonUtils.getString(object, "default_gender"))) {
                onGenderChosen("");
            }
        } else {
            if ("1".equals(JsonUtils.getString(object, "default_gender"))) {
                maleButton.setChecked(true);
            } else if ("2".equals(JsonUtils.getString(object, "default_gender"))) {
                femaleButton.setChecked(true);
            }
        }
    }

    /**
     * Dismisses and forgets the upload dialog. The null check makes repeated calls from several
     * handler codes do nothing after the first.
     */
    private void dismissUploadProgress() {
        if (uploadProgress != null) {
            uploadProgress.dismiss();
            uploadProgress = null;
        }
    }

    private void dismissSubmitProgress() {
        if (submitProgress != null) {
            submitProgress.dismiss();
            submitProgress = null;
        }
    }

    /**
     * 按性别向服务器请求推荐昵称，请求未返回前不重复提交
     */
    private void submitGender(String gender) {
        if (genderSubmitted) {
            return;
        }
        // Cleared only by onNicknameFetched or onRequestError.
        genderSubmitted = true;
        // Maps the label to MAN or WOMAN for the presenter; any other label requests a nickname
        // for UNKNOWN_SEX.
        String genderStr = UserInfo.UNKNOWN_SEX;
        if ("".equals(gender)) {
            genderStr = UserInfo.MAN;
        } else if ("".equals(gender)) {
            genderStr = UserInfo.WOMAN;
        }
        presenter.fetchNickname(genderStr);
    }

    /**
     * 进入主界面
     *
     * @param tag 用户标签（可为空）
     */
    private void goToMainTab(String tag) {
        // Clears the uploaded-avatar marker, so refreshAvatar on a later visit falls back to the
        // third-party or default image.
        PreferenceManager2.getInstance().putString("login_KEY_USERDETAIL_UPLOAD_AVATAR", "");
        Intent intent = new Intent(UserDetailActivity2.this, MainTabActivity.class);
        if (StringUtils2.isNotEmpty(tag)) {
            // The single-argument URLEncoder form-encodes with the platform default charset; for
            // example, a tag "a b" becomes "a+b".
            intent.putExtra("common_key_tag", URLEncoder.encode(tag));
        }
        startActivityWithAnim(intent);
        finish();
    }

    /**
     * Picks the avatar in priority order: an avatar already registered on the server (stored under
     * the upload key), then the third-party avatar if the show_third_party preference is "1", then
     * the configured boy or girl default. It also shows the change-avatar tip only when a default
     * image is in use.
     */
    private void refreshAvatar() {//刷新头像
        avatarFromDefault = false;
        String strState = PreferenceManager2.getInstance().getString("login_KEY_CONFIG_SHOW_THIRD_PARTY", "1");
        boolean flag;
        Logger.debugTagged(TAG, "showThird==" + strState + "OtherLoginInfo.avatar==" + OtherLoginInfo.avatar);
        String temp = PreferenceManager2.getInstance().getString("login_KEY_USERDETAIL_UPLOAD_AVATAR", "");
        if (StringUtil2.isBlank(temp)) {
            // 没有上传过头像时优先使用第三方的图
            if ("1".equals(strState) && !StringUtil2.isBlank(OtherLoginInfo.avatar)) {
                temp = OtherLoginInfo.avatar;
                flag = false;
            } else {
                // 都不满足则使用默认头像
                if (imageConfig != null) {
                    // The default image follows the gender label; a label that matches neither
                    // branch gets the boy image.
                    temp = "".equals(genderView.getText().toString()) ? imageConfig.getBoy() : "".equals(genderView.getText().toString()) ? imageConfig.getGirl() : imageConfig.getBoy();
                    avatarFromDefault = true; // 标记当前头像来自服务端默认配置
                } else {
                    temp = "";
                }
                // flag is true only when a non-empty default image was chosen; it later decides
                // whether the change-avatar tip appears.
                flag = StringUtils2.isNotEmpty(temp);
            }
        } else {
            flag = false;
        }

        String strHeaderText = PreferenceManager2.getInstance().readString("login_KEY_CHANGE_AVATAR_TEXT");
        // The tip also needs configured text and a visible avatar; in every other case it is
        // cleared and hidden.
        if (flag && StringUtils2.isNotEmpty(strHeaderText) && avatarImage.getVisibility() == View.VISIBLE) {
            avatarTipView.setText(strHeaderText);//更换头像提醒
            avatarTipView.setVisibility(View.VISIBLE);
        } else {
            avatarTipView.setText("");
            avatarTipView.setVisibility(View.GONE);
        }

        if (!StringParseUtil.isBlankOrNullText(temp)) {
            m_camerHeaderPathTemp = temp;
            Logger.debugTagged(TAG, "handleAvatar==m_camerHeaderPathTemp" + m_camerHeaderPathTemp);
            // Only http or https sources are loaded remotely, and only a completed load sets
            // bUploadAvatarSuccess. Any other non-blank value shows a placeholder drawable and
            // leaves the flag as it was.
            if (!StringParseUtil.isBlankOrNullText(m_camerHeaderPathTemp) && (m_camerHeaderPathTemp.contains("http://") || m_camerHeaderPathTemp.contains("https://"))) {
                Logger.debugTagged(TAG, "handleAvatar==m_camerHeaderPathTemp2" + m_camerHeaderPathTemp);
                ApplicationBase.getCurrentUserInfo().setAvatar(StringUtil2.nullToEmpty(m_camerHeaderPathTemp));
                ImageLoader.getInstance().displayImage(temp, avatarImage, ImageOptions2.avatarOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        m_camerHeaderBitmap = loadedImage;
                        bUploadAvatarSuccess = true;
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            } else {
                Logger.debugTagged(TAG, "handleAvatar==setImageResource");
                avatarImage.setImageResource(R.drawable.ic_head_4);
            }
            updateSubmitState();
        } else {
            // With no avatar source at all, the submit gate closes and the avatar field is reset
            // to empty.
            bUploadAvatarSuccess = false;
            m_camerHeaderPathTemp = "";
            avatarImage.setImageResource(R.drawable.special_bg_item_head_default);
        }
    }

    /**
     * Hides the nickname keyboard before opening the photo picker, so the keyboard does not stay
     * over the picker.
     */
    private void openCamera() {
        AnalyticsEvents.trackEventById(102);
        if (nicknameEdit != null) {
            KeyboardUtils.hideKeyboard(this, nicknameEdit);
        }
        openPhotoPicker();
    }

    /**
     * 统一处理性别选择结果
     * 更新界面 + 头像 + 提示，并按需请求推荐昵称
     */
    private void onGenderChosen(String gender) {
        // The nickname is refreshed only when the user has not edited it, the label actually
        // changed and random nicknames are enabled. The comparison reads lastGenderText before
        // setGenderText updates it; if the two steps were swapped, the label would always look
        // unchanged.
        if (!nicknameChanged && !StringUtil2.nullToEmpty(gender).equals(lastGenderText) && randomNicknameEnabled) {
            submitGender(gender);
        }
        setGenderText(gender);
        if (!bSwitchFaceOne) {
            refreshAvatar();
        }
        genderLine.setBackgroundColor(getResources().getColor(R.color.font_black_30));
        // The gender config decides, per gender, whether a tip appears as a toast (type "2") or a
        // dialog. An unmatched label forces type "2" with an empty message.
        if (showGenderTip && genderConfig != null) {
            String showType;
            String showMsg;
            if ("".equals(genderView.getText().toString())) {
                showType = genderConfig.getBoyType();
                showMsg = genderConfig.getBoyMsg();
            } else if ("".equals(genderView.getText().toString())) {
                showType = genderConfig.getGirlType();
                showMsg = genderConfig.getGirlMsg();
            } else {
                showType = "2";
                showMsg = "";
            }
            if (("2").equals(showType)) {
                ToastUtils.showShort(showMsg);
            } else {
                showTipDialog(showMsg);
            }
        }
        // The first call after showGenderTip was cleared shows no tip; later calls do, so
        // automatic gender defaults stay quiet.
        if (!showGenderTip) showGenderTip = true;
    }

    /**
     * 加载初始化配置
     */
    private void loadConfigs() {
        imageConfig = presenter.getImageConfig();
        nicknameConfig = presenter.getNicknameConfig();
        genderConfig = presenter.getGenderConfig();
        invitationConfig = presenter.getInvitationCodeConfig();
        // A missing nickname config is replaced by an empty model, so applyMaleDefaults and
        // applyFemaleDefaults can always call getBoy or getGirl. Random nicknames stay on only
        // when is_show_rand is "1".
        if (nicknameConfig == null) {
            nicknameConfig = new NicknameConfigModel();
        }
        if (!"1".equals(nicknameConfig.getIs_show_rand())) {
            randomNicknameEnabled = false;
        }
    }

    private void startCamera() {
        // 调用系统相机
        DeviceUiUtils.startCameraCapture(this, m_headPicPath, 1);
    }

    /**
     * Crops to a square whose side is the app's image target width, at quality 85. The result is
     * written to a fresh file held in m_camerHeaderPathTemp, and onActivityResult code 3 reads
     * that field back. If no crop activity resolves, nothing starts.
     */
    public void startCrop(Uri uri) {
        int outX, outY;
        outX = outY = ApplicationBase.getImageTargetWidth();
        try {
            m_camerHeaderPathTemp = MediaManager.createTempImagePath();
            LocalFileUtils.createFile(m_camerHeaderPathTemp);
            Intent intent = new Intent(UserDetailActivity2.this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", true);
            intent.putExtra("quality", 85);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", outX);
            intent.putExtra("outputY", outY);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("output", Uri.fromFile(new File(m_camerHeaderPathTemp)));
            startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException nofound) {
        }
    }

    /**
     * The third-party nickname wins when useThirdPartyNickname allows it. Otherwise the given name
     * becomes defaultNickname, or empty when random names are off, and is set before the text
     * changes, so the nickname watcher sees an unchanged name and leaves nicknameChanged false.
     */
    private void fillNickname(String nickname) {
        if (useThirdPartyNickname()) {
            setNicknameText(StringUtils2.emptyIfNull(OtherLoginInfo.nickname));
        } else {
            if (nicknameConfig != null) {
                if (randomNicknameEnabled) {
                    defaultNickname = nickname;
                } else {
                    defaultNickname = "";
                }
                setNicknameText(defaultNickname);
            }
        }
    }

    /**
     * Null becomes empty text, and the cursor moves to the end so the user can keep typing.
     */
    private void setNicknameText(String name) {
        nicknameEdit.setText(StringUtil2.nullToEmpty(name));
        nicknameEdit.setSelection(nicknameEdit.length());
    }

    /**
     * Despite its name, this attaches the touch handler to the random-nickname button. The button
     * grows on press and shrinks on release, and each release requests a new nickname for the
     * current gender label. Returning true consumes every event, so no click listener on the
     * button runs.
     */
    private void setupAvatarTouch() {
        randomButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    randomButton.setScaleX(1.2f);
                    randomButton.setScaleY(1.2f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    randomButton.setScaleX(1.0f);
                    randomButton.setScaleY(1.0f);
                    if (randomNicknameEnabled) {
                        submitGender(genderView.getText().toString());
                    }
                }
                return true;
            }
        });
    }

    /**
     * Keeps lastGenderText in step with the label for the change test in onGenderChosen.
     */
    private void setGenderText(String gender) {
        lastGenderText = gender;
        genderView.setText(gender);
    }

    /**
     * A blank message shows nothing; the single button resets the dialog state.
     */
    private void showTipDialog(String msg) {
        if (StringUtil2.isBlank(msg)) return;
        final CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
        dialog.setPlainMessage(msg);
        dialog.setTitle("");
        dialog.setButtonTexts("", null, null);
        dialog.setButtons(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick ep, CustomObdarioDialogs dialogs, Object param, Object info) {
                dialog.resetState();
            }
        });
        dialog.show();
    }

    /**
     * Opens on the existing birthday when it parses, or otherwise on a default year that depends
     * on the gender label, with today's month and day.
     */
    private void showBirthdayPicker() {
        Date date = new Date();
        // Date.getYear counts years since 1900, and the deprecated Date constructor used below
        // takes the same offset, so subtracting 80 and 18 gives dates exactly 80 and 18 years
        // before today.
        int systemYear = date.getYear();
        int systemMonth = date.getMonth();
        int systemDay = date.getDate();
        int defaultYear = 1995;
        int defaultMonth = systemMonth;
        int defaultDay = systemDay;

        String birthdayStr = birthdayView.getText().toString();
        if (StringParseUtil.isBlankOrNullText(birthdayStr)) {
            if ("".equals(genderView.getText().toString())) {
                defaultYear = 1990;
            } else if ("".equals(genderView.getText().toString())) {
                defaultYear = 1995;
            }
        } else {
            // For example, "1995-3-7" splits into three parts, giving year 1995, zero-based month
            // 2 and day 7. A part that fails to parse falls back to the default year or today's
            // month or day.
            String[] data = birthdayStr.split("-");
            if (ListUtils.isNotEmpty(data) && data.length >= 3) {
                int year = StringUtil2.parseInt(data[0]);
                defaultYear = year > 0 ? year : defaultYear;
                int month = StringUtil2.parseInt(data[1]) - 1;
                defaultMonth = month >= 0 ? month : systemMonth;
                int day = StringUtil2.parseInt(data[2]);
                defaultDay = day > 0 ? day : systemDay;
            }
        }
        // DatePickerDialog takes a full year and a zero-based month, which is why the parsed month
        // was reduced by one.
        DatePickerDialog dialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, dateSetListener, defaultYear, defaultMonth, defaultDay);
        DatePicker datePicker = dialog.getDatePicker();

        // 可选范围：80 岁到 18 岁之间
        Date minDate = new Date(systemYear - 80, systemMonth, systemDay);
        Date maxDate = new Date(systemYear - 18, systemMonth, systemDay);
        datePicker.setMinDate(minDate.getTime());
        datePicker.setMaxDate(maxDate.getTime());
        dialog.show();
    }

    /**
     * Each action first dismisses the dialog. The two share actions copy the configured share text
     * to the clipboard and open the matching app. "Next" makes the invitation field focusable,
     * focuses it, and shows the keyboard 200 ms later.
     */
    private void showInvitationDialog() {
        final InvitationCodeDialog dialog = new InvitationCodeDialog(UserDetailActivity2.this);
        dialog.setConfig(invitationConfig);
        dialog.setOnDialogClickListener(new InvitationCodeDialog.DialogClickListener<InvitionCodeConfigModel>() {
            @Override
            public void onDialogClick(View v, InvitionCodeConfigModel config) {
                dialog.dismiss();
                switch (v.getId()) {
                    case R.id.tv_qq:
                        DeviceUiUtils.copyText(UserDetailActivity2.this, StringUtil2.nullToEmpty(config.getCopy_text()));
                        ToastUtils.showShort("分享文案已复制，快去粘贴吧~");
                        ShareUtils.openQq();
                        break;
                    case R.id.tv_wechat:
                        DeviceUiUtils.copyText(UserDetailActivity2.this, StringUtil2.nullToEmpty(config.getCopy_text()));
                        ToastUtils.showShort("分享文案已复制，快去粘贴吧~");
                        ShareUtils.openWeixin();
                        break;
                    case R.id.tv_next:
                        inviteCodeEdit.setFocusable(true);
                        inviteCodeEdit.setFocusableInTouchMode(true);
                        inviteCodeEdit.requestFocus();
                        inviteCodeEdit.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                KeyboardUtils.showKeyboard(UserDetailActivity2.this, inviteCodeEdit);
                            }
                        }, 200);
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Builds a gender options wheel. Only type 0 fills the options, and the listener reacts only
     * to type 0. The preselected index is the option equal to the current label, or 0 when none
     * matches.
     */
    private void showGenderPicker(final int pickerType) {
        KeyboardUtils.hideKeyboard(this, nicknameEdit);
        final List<String> options = new ArrayList<>();
        if (pickerType == 0) {
            options.add("");
            options.add("");
        }
        com.bigkoo.pickerview.a.a_2 pvOptions = new com.bigkoo.pickerview.a.a_2(this, new com.bigkoo.pickerview.a.b() {
            @Override
            public void a(int options1, int option2, int options3, View view) {
                if (pickerType == 0) {
                    genderManuallySet = true; // 用户手动选择了性别
                    // Index 0 is stored as MAN and any other index as WOMAN. The option text
                    // itself becomes the label through onGenderChosen.
                    LoginPrefs.getInstance().setRegisterSex(options1 == 0 ? UserInfo.MAN : UserInfo.WOMAN);
                    String gender = options.get(options1);
                    onGenderChosen(gender);
                }
            }
        });
        pvOptions.Z("");
        pvOptions.O("");
        pvOptions.X(18);
        pvOptions.d0(-16777216);
        pvOptions.Y(-6993409);
        pvOptions.N(-16777216);
        pvOptions.c0(-789517);
        pvOptions.M(-1);

        pvOptions.P(18);
        pvOptions.K(false);
        pvOptions.Q(false, false, false);
        pvOptions.U(true);
        pvOptions.L(false);
        if (pickerType == 0) {
            int initGenderIndex = 0;
            if (ListUtils.isNotEmpty(options)) {
                String defaultGender = genderView.getText().toString();
                for (int i = 0; i < options.size(); i++) {
                    String genderStr = options.get(i);
                    if (StringUtil2.nullToEmpty(defaultGender).equals(genderStr)) {
                        initGenderIndex = i;
                        break;
                    }
                }
            }
            pvOptions.W(initGenderIndex, 1);
        }
        com.bigkoo.pickerview.a.d pvOptionsView = pvOptions.J();
        pvOptionsView.z(options);
        pvOptionsView.u();
    }

    /**
     * Shows either the picker row (entry type "3") or the radio group, and restores a register sex
     * saved earlier. With no saved sex, showGenderTip is set so that the first manual choice
     * already shows its tip.
     */
    private void initGenderView() {
        if ("3".equals(entryType)) {
            genderPickerLayout.setVisibility(View.VISIBLE);// 显示性别选择按钮
            genderLine.setVisibility(View.VISIBLE);// 显示性别分割线
            genderGroup.setVisibility(View.GONE);//隐藏男女选择按钮组
            genderPickerLayout.setOnClickListener(viewClickListener);
            if (UserInfo.MAN.equals(LoginPrefs.getInstance().getRegisterSex())) {
                onGenderChosen("");
            } else if (UserInfo.WOMAN.equals(LoginPrefs.getInstance().getRegisterSex())) {
                onGenderChosen("");
            } else {
                showGenderTip = true;
            }
        } else {
            genderPickerLayout.setVisibility(View.GONE);// 隐藏性别选择按钮
            genderLine.setVisibility(View.VISIBLE);// 显示性别分割线
            genderGroup.setVisibility(View.VISIBLE);//显示男女按钮组
            maleButton.setOnClickListener(viewClickListener);
            femaleButton.setOnClickListener(viewClickListener);
            if (UserInfo.MAN.equals(LoginPrefs.getInstance().getRegisterSex())) {
                maleButton.setChecked(true);
            } else if (UserInfo.WOMAN.equals(LoginPrefs.getInstance().getRegisterSex())) {
                femaleButton.setChecked(true);
            } else {
                showGenderTip = true;
            }
        }
    }

    /**
     * Loads the cropped file, compresses it into a file named with the login user id, and shows it
     * right away. The gate flag is set before the upload finishes, and the file is sent to object
     * storage under the avatar_194/l prefix. On success, the storage avatar URL is passed to
     * submitAvatarUrl together with the original bitmap.
     */
    private void uploadAvatar() {
        requestStartTime = System.currentTimeMillis();
        final Bitmap bitmap = BitmapChecker.loadBitmap(m_camerHeaderPathTemp);
        String fileName_big = ImageCompressor.compressAvatar(bitmap, ApplicationBase.getCurrentLoginInfo().getUserid());
        AppLogs.debug("=====fileName_big====" + fileName_big);
        if (StringUtils2.isEmpty(fileName_big)) {
            BuglyHelper.reportTagged("", "fileName_big isEmpty");
        }
        avatarTipView.setText("");
        avatarTipView.setVisibility(View.GONE);
        if (null != fileName_big) {
            avatarImage.setImageBitmap(BitmapFactory.decodeFile(fileName_big));
            bUploadAvatarSuccess = true;
            String objectName = AliOssHelper.getInstance().buildObjectKey("avatar_194/l", fileName_big);
            AliOssHelper.getInstance().uploadFile("type_avatar", objectName, fileName_big, new AliOssHelper.UploadCallback() {
                @Override
                public void onSuccess(String objectKey, String url, String avatarUrl) {
                    submitAvatarUrl(avatarUrl, bitmap);
                }

                @Override
                public void onFailure(String clientExcepion, String errorMsg) {
                }
            });
        } else {
            BuglyHelper.reportTagged("", "fileName_big == null");
        }
    }

    /**
     * Registers the uploaded URL with the server. The response body is read on the OkHttp thread,
     * and the parsing and UI work run inside runOnUiThread. The upload dialog is always dismissed
     * there, and the bitmap is recycled once the response has been handled.
     */
    private void submitAvatarUrl(String url, final Bitmap bitmap) {
        MediaDownloader.uploadAvatarUrl(StringUtil2.nullToEmpty(url), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String backStr = response.body().string();
                AppLogs.debug("=====头像===time1===" + (System.currentTimeMillis() - requestStartTime) + "===upImg====backStr========" + backStr);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissUploadProgress();
                        try {
                            if (StringParseUtil.isValidText(backStr)) {
                                JSONObject jsonDatas = JsonUtils.parseJson(backStr, false);
                                int errno = JsonUtils.getInt(jsonDatas, "errno", -1);
                                String content = JsonUtils.getString(jsonDatas, "content");
                                String avatar = JsonUtils.getString(jsonDatas, "avatar");
                                String avatar_large = JsonUtils.getString(jsonDatas, "avatar_large");
                                // 仅在用户未手动选择性别时，才应用返回数据中的默认性别
                                if (!genderManuallySet) {
                                    // Clearing showGenderTip first keeps this automatic gender
                                    // from showing a tip; onGenderChosen sets it back to true when
                                    // it ends.
                                    showGenderTip = false;
                                    applyDefaultGender(jsonDatas);
                                }
                                String[] arrReturn = {String.valueOf(errno), avatar_large, avatar, content};
                                // Success needs errno 0, a non-null large avatar and a non-empty
                                // avatar. The avatar value is also saved under the upload key that
                                // refreshAvatar checks first.
                                if ("0".equals(arrReturn[0]) && arrReturn[1] != null && !"".equals(arrReturn[2])) {
                                    if (ApplicationBase.getCurrentUserInfo() != null) {
                                        ApplicationBase.getCurrentUserInfo().setAvatar_large(arrReturn[1]);
                                        ApplicationBase.getCurrentUserInfo().setAvatar(arrReturn[2]);
                                        ApplicationBase.getCurrentUserInfo().setUserid(ApplicationBase.getCurrentLoginInfo().getUserid());
                                        new UserCacheManager().saveUserInfoResult(ApplicationBase.getCurrentUserInfo());
                                        PreferenceManager2.getInstance().putString("login_KEY_USERDETAIL_UPLOAD_AVATAR", StringUtil2.nullToEmpty(arrReturn[2]));
                                    }
                                    m_camerHeaderPathTemp = arrReturn[1];//上传后的头像路径
                                    if (handler != null) {
                                        handler.sendEmptyMessage(4);
                                    }
                                    String headPicFile_big = MediaManager.getHeadFileName(arrReturn[2]);
                                    // 大图文件
                                    boolean isSuccess = BitmapSaver.saveBitmap(bitmap, headPicFile_big, false);
                                    if (isSuccess) {
                                        new File(m_camerHeaderPathTemp).renameTo(new File(MediaManager.getHeadFilePath(headPicFile_big, true)));
                                        m_camerHeaderBitmap = BitmapFactory.decodeFile(MediaManager.getHeadFilePath(headPicFile_big, false));
                                    } else {
                                        BitmapChecker.recycle(m_camerHeaderBitmap);
                                        m_camerHeaderBitmap = null;
                                    }
                                } else if ("313".equals(arrReturn[0])) {
                                    m_camerHeaderBitmap = null;
                                    m_camerHeaderPathTemp = "";
                                    sendHandlerMessage(3, "");
                                } else {
                                    m_camerHeaderPathTemp = "";
                                    sendHandlerMessage(3, "");
                                }
                                AppLogs.debug("===upImg====m_camerHeaderPathTemp========" + m_camerHeaderPathTemp);
                                LocalFileUtils.deleteFile(m_camerHeaderPathTemp);
                                BitmapChecker.recycle(bitmap);
                            } else {
                                BitmapChecker.recycle(bitmap);
                            }
                        } catch (Exception e) {
                            AppLogs.error(e);
                        }
                    }
                });
            }
        });
    }

    /**
     * The underline darkens while the invitation field has text and turns light again when it is
     * emptied.
     */
    private void setupInviteListeners() {
        inviteCodeEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() > 0) {
                    inviteLine.setBackgroundColor(getResources().getColor(R.color.font_black_30));
                } else {
                    inviteLine.setBackgroundColor(getResources().getColor(R.color.font_black_03));
                }
            }
        });
        inviteCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.debugTagged(TAG, "hasFocus==" + hasFocus);
                if (!hasFocus) {
                    refreshInputState();
                }
            }
        });
    }

    /**
     * Colors only the nickname underline; the length cap and edit tracking live in the second
     * watcher added in init.
     */
    private void setupNicknameListeners() {
        nicknameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                boolean strLength = !(editable == null || editable.length() <= 0);
                nicknameLine.setBackgroundColor(strLength ? getResources().getColor(R.color.font_black_30) : getResources().getColor(R.color.font_black_03));
            }
        });
    }

    /**
     * Binds views and listeners, then calls initGenderView and refreshView. These last calls rely
     * on the configs loadConfigs already read, including randomNicknameEnabled, which also decides
     * whether the random button is visible.
     */
    public void init() {
        avatarTipView = (TextView) findViewById(R.id.tv_sex_tip);
        randomButton = (TextView) findViewById(R.id.rl_random);
        setupAvatarTouch();
        nicknameLine = findViewById(R.id.view_nickname_line);
        genderLine = findViewById(R.id.view_gender_line);
        birthdayLine = findViewById(R.id.view_birthday_line);
        inviteLine = findViewById(R.id.view_invite_line);
        scrollView = (ScrollView) findViewById(com.kwad.sdk.R.id.scrollView);
        nicknameLayout = (RelativeLayout) findViewById(R.id.rl_nickname);
        nicknameLayout.setOnClickListener(viewClickListener);
        backButton = (ImageView) findViewById(R.id.iv_left);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tv_title);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        rightView = (TextView) findViewById(R.id.tv_right);
        backButton.setVisibility(View.VISIBLE);

        String title = PreferenceManager2.getInstance().getString("login_KEY_CONFIG_MAIN_TITLE", "完善个人资料");
        String subtitle = PreferenceManager2.getInstance().getString("login_KEY_CONFIG_SUB_TITLE", "填写真实资料不错过缘分~");
        titleView.setText(title);
        subtitleView.setText(subtitle);

        inviteLayout = (LinearLayout) findViewById(R.id.ll_invite);
        inviteLayout.setOnClickListener(viewClickListener);
        genderPickerLayout = (RelativeLayout) findViewById(R.id.rl_sex);
        birthdayLayout = (RelativeLayout) findViewById(R.id.rl_birthday);
        birthdayLayout.setOnClickListener(viewClickListener);
        genderView = (TextView) findViewById(R.id.tv_sex);
        genderView.setOnClickListener(viewClickListener);
        uploadBoxIcon = (ImageView) findViewById(R.id.iv_boundary);
        genderGroup = (RadioGroup) findViewById(R.id.group_gender);
        maleButton = (RadioButton) findViewById(R.id.rb_male_n);
        femaleButton = (RadioButton) findViewById(R.id.rb_female_n);
        submitButton = findViewById(R.id.layout_submit);
        submitButton.setEnabled(true);
        nicknameEdit = (EditText) findViewById(R.id.et_mynick);
        setupNicknameListeners();
        birthdayView = (TextView) findViewById(R.id.tv_birtday);
        avatarImage = (RoundedImageView) findViewById(R.id.headpic);
        inviteCodeEdit = (EditText) findViewById(R.id.et_invite);
        setupInviteListeners();

        birthdayView.setOnClickListener(viewClickListener);
        avatarImage.setOnClickListener(viewClickListener);
        nicknameEdit.setOnClickListener(viewClickListener);
        submitButton.setOnClickListener(viewClickListener);

        // 昵称长度限制
        nicknameEdit.setFilters(new InputFilter[]{lengthFilter});
        nicknameEdit.requestFocus();
        // The byte filter above limits encoded length, and this watcher also caps the text at 10
        // characters. It then marks the nickname as user-changed whenever it differs from the last
        // generated defaultNickname.
        nicknameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // A 12-character paste is cut to its first 10. The setText call runs this
                    // watcher again, but with 10 characters the cut does not repeat.
                    if (s.length() > 10) {//字符超过10个字符
                        nicknameEdit.setText(s.toString().substring(0, 10));
                        nicknameEdit.setSelection(nicknameEdit.getText().toString().length());
                    }
                    updateSubmitState();
                    if (!StringUtil2.nullToEmpty(defaultNickname).equals(s.toString())) {
                        nicknameChanged = true;
                    } else {
                        nicknameChanged = false;
                    }
                }
            }
        });
        // Stores the register sex for later visits and updates the label, nickname and avatar
        // through onGenderChosen.
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_male_n:
                        LoginPrefs.getInstance().setRegisterSex(UserInfo.MAN);
                        onGenderChosen("");
                        break;
                    case R.id.rb_female_n:
                        LoginPrefs.getInstance().setRegisterSex(UserInfo.WOMAN);
                        onGenderChosen("");
                        break;
                    default:
                        break;
                }
            }
        });
        initGenderView();
        birthdayView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });

        if (randomNicknameEnabled) {
            randomButton.setVisibility(View.VISIBLE);
        } else {
            randomButton.setVisibility(View.GONE);
        }
        refreshView();
    }

    public void submitForm() {
        submitProfile();
    }

    /**
     * Posts the form from the current fields and sex. Submitted gender and birthday are saved per
     * user id before the request goes out. Callbacks run on the UI thread and reply through
     * handler codes: 0 for success, 1 for errno 303, 319 for errno 319, and 3 for everything else.
     */
    public void submitProfile() {
        final String url = "" + ApiRequests.getBaseDomain() + "/setinfo.php";
        requestStartTime = System.currentTimeMillis();
        UserInfo userinfo = new UserInfo();
        userinfo.setInvite_code(inviteCodeEdit.getText().toString().trim());
        String ss = nicknameEdit.getText().toString();
        try {
            if (StringParseUtil.isValidText(ss)) {
                // Newlines are removed from the nickname before it is sent.
                ss = ss.replace("\n", "");//先去掉\n
            }
        } catch (Exception e) {
        }
        userinfo.setNickname(ss);
        userinfo.setBirthday(birthday);
        userinfo.setGender(String.valueOf(sex));
        // A blank avatar path is sent as an empty string rather than null.
        if (StringParseUtil.isBlankOrNullText(m_camerHeaderPathTemp)) {
            userinfo.setAvatar_large("");
        } else {
            userinfo.setAvatar_large(m_camerHeaderPathTemp);
        }
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("nickname", userinfo.getNickname());
        params.put("birthday", userinfo.getBirthday());
        params.put("gender", userinfo.getGender());
        // signtext, hobby and job come from a freshly built UserInfo that is not filled in here.
        params.put("signtext", userinfo.getSigntext());
        params.put("avatar", userinfo.getAvatar_large());
        params.put("hobby", userinfo.getHobby());
        params.put("job", userinfo.getJob());
        params.put("inviter", userinfo.getInvite_code());
        params.put("imei", DeviceUiUtils.getImei());
        params.put("oaid", DeviceIdUtil.getOaid());
        // Cleared before each request, so a server gender from an earlier submit cannot carry into
        // this one.
        serverGender = ""; // 重置服务端字段
        PreferenceManager2.getInstance().putString("login_KEY_REGISTER_SUBMIT_GENDER_" + AppSession.getInstance().getUserId(), userinfo.getGender());
        PreferenceManager2.getInstance().putString("login_KEY_REGISTER_SUBMIT_BIRTHDAY_" + AppSession.getInstance().getUserId(), userinfo.getBirthday());
        try {
            CommonUtils.handleCallEvent(params);
        } catch (Exception e) {
        }
        MediaDownloader.post(url, params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissUploadProgress();
                        sendHandlerMessage(3, "");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on the OkHttp thread, since the call is already off the UI
                // thread; it is decoded and parsed inside runOnUiThread.
                responseBody = response != null && response.body() != null ? response.body().string() : "";
                AppLogs.debug("===goToSubmit===time1==" + (System.currentTimeMillis() - requestStartTime) + "=backStr========" + responseBody);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissUploadProgress();
                        try {
                            // The body is decoded for this URL before the blank check and the JSON
                            // parse.
                            responseBody = HttpClient.decodeResponse(responseBody, url);
                            if (StringParseUtil.isValidText(responseBody)) {
                                JSONObject jsonDatas = JsonUtils.parseJson(responseBody, false);
                                String content = jsonDatas.optString("content");
                                int errno = JsonUtils.getInt(jsonDatas, "errno", -1);
                                if (errno == 0) {
                                    Message message = handler.obtainMessage();
                                    message.what = 0;
                                    try {
                                        JSONObject data = jsonDatas.optJSONObject("data");
                                        if (data != null) {
                                            String tag = data.optString("tag", "");
                                            if (StringUtils2.isNotEmpty(tag)) {
                                                message.obj = tag;
                                            }
                                            // Optional data fields are copied into preferences for
                                            // other screens: credit, tab layout, the nearby list
                                            // and card display settings.
                                            if (data.has("user_credit")) {
                                                String credit = data.optString("user_credit");
                                                if (StringUtils2.isNotEmpty(credit)) {
                                                    PreferenceUtils.putString("goldcoin", String.valueOf(StringParseUtil.parseNumber(credit)));
                                                }
                                            }
                                            if (data.has("button_tabs")) {
                                                PreferenceUtils.putString("button_tabs", data.optString("button_tabs"));
                                            }
                                            if (data.has("nearlist")) {
                                                JSONArray nearJson = data.optJSONArray("nearlist");
                                                if (nearJson != null) {
                                                    PreferenceUtils.putString("nearlist_1114", nearJson.toString());
                                                }
                                            }
                                            // 名片返回与显示控制
                                            if (data.has("card_setting")) {
                                                String cardSetting = data.optString("card_setting");
                                                CardSettingData cardSettingData = new JsonBeanParser().fromJson(cardSetting, CardSettingData.class);
                                                if (cardSettingData != null) {
                                                    PreferenceManager2.getInstance().putSetting("nearby_KEY_CARD_RETURN_REFRESH", cardSettingData.getBack_to_list());
                                                    PreferenceManager2.getInstance().putSetting("nearby_KEY_CARD_SWITCH_MODE", cardSettingData.getBoot_in_card());
                                                }
                                            }
                                            // 提取服务端返回的性别和年龄（优先使用）
                                            if (data.has("gender")) {
                                                serverGender = data.optString("gender");
                                                if (StringUtils2.isNotEmpty(serverGender)) {
                                                    PreferenceManager2.getInstance().putString("login_KEY_REGISTER_SUBMIT_GENDER_" + AppSession.getInstance().getUserId(), serverGender);
                                                }
                                            }
                                            if (data.has("age")) {
                                                serverAge = data.optString("age");
                                            }
                                        }
                                    } catch (Exception e) {
                                        BuglyHelper.reportCaught("场景还原解析错误:" + e.getMessage());
                                    } finally {
                                        // Sent from finally, so a parse failure in the optional
                                        // data still reaches the success path and navigation.
                                        handler.sendMessage(message);
                                        SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice", Boolean.TRUE);
                                    }
                                } else if (errno == 303) {
                                    sendHandlerMessage(1, content);
                                } else if (errno == 319) {
                                    sendHandlerMessage(319, content);
                                } else {
                                    String msg = StringParseUtil.isValidText(content) ? content : "";
                                    sendHandlerMessage(3, msg);
                                }
                            } else {
                                sendHandlerMessage(3, "");
                            }
                        } catch (Exception e) {
                            AppLogs.error(e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns false when there is no required-invitation config. Otherwise sex 1 uses the boy flag
     * and any other sex, including 0, uses the girl flag; a flag of "1" makes the code required.
     */
    public boolean isInviteCodeRequired() {
        if (invitationConfig == null || invitationConfig.getIs_required_new() == null) {
            return false;
        }
        boolean isRequired = false;
        InvitionCodeConfigModel.IsRequiredNew is_required_new = invitationConfig.getIs_required_new();
        if (sex == 1) {
            if ("1".equals(is_required_new.getBoy())) {
                isRequired = true;
            }
        } else {
            if ("1".equals(is_required_new.getGirl())) {
                isRequired = true;
            }
        }
        return isRequired;
    }

    @Override
    public void onDataLoaded(int dataType, Map<String, Object> params) {
        switch (dataType) {
            case 1000:
                String resultStr = (String) params.get("resultStr");
                ConfigResponseParser resParser = new ConfigResponseParser();
                resParser.dispatchLink(resultStr, false);
                break;
        }
    }

    @Override
    public void onKeyboardChanged(boolean isShow, int height) {
        if (scrollView != null) {
            if (inviteCodeEdit != null && inviteCodeEdit.hasFocus()) {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                inviteCodeEdit.requestFocus();
            }
        }
    }

    // 广播控制
    public void registerAvatarReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.userInfoUpdate);
        intentFilter.addAction(BroadcastActions.openCameraResult);
        intentFilter.addAction(BroadcastActions.openCameraOnBeauty);
        // Registered as not exported, so only broadcasts from inside the app reach it; onDestroy
        // unregisters it.
        ContextCompat.registerReceiver(this, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Builds a message with the given code and payload, so callers on any thread hand the work to
     * the main-thread handler.
     */
    public void sendHandlerMessage(int what, Object obj) {
        Message BaseMsg = new Message();
        BaseMsg.what = what;
        BaseMsg.obj = obj;
        handler.sendMessage(BaseMsg);
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onRequestError(NetResult netResult) {
        handleErrorAction(netResult);
        // 接口失败，允许重新提交
        genderSubmitted = false;
    }

    @Override
    public void onNicknameFetched(String nickname) {
        defaultNickname = nickname;
        setNicknameText(nickname);
        genderSubmitted = false;
    }

    /**
     * 应用男性默认数据（昵称和头像）
     */
    public void applyMaleDefaults() {
        // With a third-party avatar present, gender is set to 1 up front. The nickname is then
        // chosen as the third-party name, the configured boy name, or empty, and fillNickname
        // repeats the third-party check.
        boolean isThird = !StringUtil2.isBlank(OtherLoginInfo.avatar);
        if (isThird) {
            sex = 1;
            setGenderText("");
        }
        String boyName = useThirdPartyNickname() ? StringUtils2.emptyIfNull(OtherLoginInfo.nickname) : (randomNicknameEnabled ? nicknameConfig.getBoy() : "");
        fillNickname(boyName);
        updateSubmitState();
        refreshAvatar();
    }

    @Override
    public void setPresenter(LoginContract presenter) {
        this.presenter = presenter;
    }

    /**
     * Hides the avatar when the upload_box preference is "0". It then picks the male or female
     * defaults from the third-party gender: blank, "1" or anything unmatched goes male, and "2"
     * goes female.
     */
    public void refreshView() {
        if ("0".equals(PreferenceManager2.getInstance().getString("login_KEY_CONFIG_UPLOAD_BOX", ""))) {
            avatarImage.setVisibility(View.GONE);
        } else {
            avatarImage.setVisibility(View.VISIBLE);
        }
        if (invitationConfig != null) {
            inviteCodeEdit.setHint(StringUtil2.nullToEmpty(invitationConfig.getInput_desc()));
        }
        if (StringParseUtil.isBlankOrNullText(OtherLoginInfo.gender)) {
            applyMaleDefaults();
        } else if ("".equals(OtherLoginInfo.gender) || "1".equals(OtherLoginInfo.gender) || "".equals(OtherLoginInfo.gender)) {
            applyMaleDefaults();
        } else if ("".equals(OtherLoginInfo.gender) || "2".equals(OtherLoginInfo.gender) || "".equals(OtherLoginInfo.gender)) {
            applyFemaleDefaults();
        } else {
            applyMaleDefaults();
        }
        refreshInputState();
    }

    /**
     * 应用女性默认数据（昵称和头像）
     */
    public void applyFemaleDefaults() {
        // Female counterpart of applyMaleDefaults: a third-party avatar sets gender 2, and the
        // nickname comes from the girl config name.
        boolean isThird = !StringUtil2.isBlank(OtherLoginInfo.avatar);
        if (isThird) {
            sex = 2;
            setGenderText("");
        }
        String girlName = useThirdPartyNickname() ? StringUtils2.emptyIfNull(OtherLoginInfo.nickname) : (randomNicknameEnabled ? nicknameConfig.getGirl() : "");
        fillNickname(girlName);
        updateSubmitState();
        refreshAvatar();
    }

    private void refreshInputState() {
    }

    /**
     * Any result that carries data sends the user back to the quick-login or regular login screen,
     * depending on the recorded fast-login type, and closes this one.
     */
    public void showExitDialog() {
        RegistorExitTipsDialog exitDialog = new RegistorExitTipsDialog(this);
        exitDialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
            @Override
            public void onResultWithData(int result, Object resultData) {
                if ("login_fast_type".equals(LoginPrefs.getInstance().fastLoginType)) {
                    startActivity(new Intent(UserDetailActivity2.this, LoginQuickActivity.class));
                } else {
                    startActivity(new Intent(UserDetailActivity2.this, LoginActivity.class));
                }
                finish();
            }

            @Override
            public void onResult(int result) {
            }
        });
        exitDialog.show();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * The type chosen by the caller decides what confirming does: 1 focuses the nickname and shows
     * the keyboard after 200 ms, 2 opens the gender picker, 3 the birthday picker, and 4 the photo
     * picker.
     */
    public void showLiveTipsDialog(final int type, String tip) {
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitleText("");
        dialog.setContentText(tip);
        dialog.setConfirmText("");
        dialog.setTipsListener(new LiveTipsFragmentDialog.TipsListener() {
            @Override
            public void onConfirm(String pos) {
                switch (type) {
                    case 1:
                        nicknameEdit.requestFocus();
                        nicknameEdit.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                KeyboardUtils.showKeyboard(UserDetailActivity2.this, nicknameEdit);
                            }
                        }, 200);
                        break;
                    case 2:
                        showGenderPicker(0);
                        break;
                    case 3:
                        showBirthdayPicker();
                        break;
                    case 4:
                        openCamera();
                        break;
                }
            }

            @Override
            public void cancel() {
            }
        });
        dialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    public void startActivityWithAnim(Intent intent) {
        // The fade transition is set right after startActivity, which is where
        // overridePendingTransition takes effect.
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == 1) { // 相机返回
            try {
                startCrop(Uri.fromFile(new File(m_headPicPath)));
            } catch (Exception e) {
            }
            return;
        }
        if (requestCode == 3) {//裁剪返回
            try {
                if (data != null && !StringParseUtil.isBlankOrNullText(m_camerHeaderPathTemp)) {
                    if (Uri.fromFile(new File(m_camerHeaderPathTemp)) == null) {
                        BuglyHelper.reportTagged("", "uri == null,m_camerHeaderPathTemp:" + m_camerHeaderPathTemp);
                        return;
                    }
                    updateSubmitState();
                    uploadAvatar();
                    // Set after the upload has started, so refreshAvatar no longer replaces the
                    // user's photo.
                    bSwitchFaceOne = true;
                }
            } catch (Exception e) {
            }
            return;
        }
        if (requestCode == 2) {
            // 图片选择结果回调
            if (data != null) {
                try {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia localMedia : selectList) {
                        startCrop(Uri.parse("file://" + localMedia.getPath()));
                    }
                } catch (Exception e) {
                }
            }
            return;
        }
        if (requestCode == 188) {
            if (data == null) {
                return;
            }
            try {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (ListUtils.isEmpty(selectList))
                    return;
                if (StringUtils2.isEmpty(selectList.get(0).getPath()))
                    return;
                String cutPath = selectList.get(0).getCutPath();
                Uri uri = Uri.fromFile(new File(cutPath));
                if (uri == null) {
                    return;
                }
                // The cropped file's path is kept in m_camerHeaderPathTemp, because uploadAvatar
                // reads that field.
                String path = m_camerHeaderPathTemp = FileUtil.getPathFromUri(this, uri);
                if (data != null && !StringParseUtil.isBlankOrNullText(path)) {
                    if (Uri.fromFile(new File(m_camerHeaderPathTemp)) == null) {
                        BuglyHelper.reportTagged("", "uri == null,m_camerHeaderPathTemp:" + m_camerHeaderPathTemp);
                        return;
                    }
                    //头像上传
                    updateSubmitState();
                    uploadAvatar();
                    bSwitchFaceOne = true;
                }
            } catch (Exception e) {
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                showExitDialog();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pendingPermissionRequest = requestCode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tw_web_activity_user_detail3);
        if (getIntent().hasExtra("KEY_TYPE")) {
            entryType = getIntent().getStringExtra("KEY_TYPE");
        }
        // 第三方昵称可用的判定条件
        showThirdNickname = PreferenceManager2.getInstance().getString("common_key_show_third_nickname", "1");
        // presenter is assigned only in setPresenter, so loadConfigs below depends on this
        // construction having called it.
        new LoginPresenter(this);
        DeviceUiUtils.dipToPx(this, 10.0F);
        loadConfigs();
        init();
        registerAvatarReceiver();
        AnalyticsEvents.trackEventById(97);
        new WeakRequestTask(this, 1000).startTask(new String[0]);
        helper = new KeyBoardChangeWatcher(this);
        helper.setListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the view so presenter callbacks stop reaching this activity, then closes any
        // open progress dialogs.
        presenter.detachView();
        dismissUploadProgress();
        dismissSubmitProgress();
        // The field is nulled after unregistering, so a second pass through this block skips
        // unregisterReceiver.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    @Override
    protected void onPostResume() {//处理权限请求结果
        super.onPostResume();
        handlePendingPermission();
    }

    @Override
    protected void onResume() {//处理权限请求结果
        // Handles a permission result recorded while paused; onPostResume makes the same call,
        // which does nothing once the pending code is reset.
        super.onResume();
        handlePendingPermission();
        AnalyticsEvents.onEvent(AnalyticsEvents.dataPage);
    }
}
