/*
 * Drives the profile form a newly registered user must fill in: an avatar, a nickname, a gender, a
 * birthday and an optional invite code. The user picks an avatar from the gallery or the camera,
 * and it goes through a crop step. The cropped file is saved locally, uploaded to OSS, and then
 * resolved to server avatar URLs that replace headerPath. Submitting checks the fields in a fixed
 * order and posts them to setinfo.php on an OkHttp thread. The parsed result returns to the main
 * thread as a Handler message code, and a successful save updates the cached user and opens the
 * main tab screen. Broadcasts and activity results feed camera and gallery output back into the
 * same crop and upload path.
 */
package com.obdario.login.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.rensavio.obdario.commonlibrary.utils.KeyBoardChangeWatcher;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.cache.facade.UserLoginBiz;
import com.obdario.common.activity.MyCameraQiniuActivity;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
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
import com.obdario.control.tools.BitmapFileUtils;
import com.obdario.control.tools.LocalFileUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.BitmapChecker;
import com.obdario.control.util.StringParseUtil;
import com.obdario.control.util.ToastHelper;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.core.constants.CommonFunction;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.network.api.MediaDownloader;
import com.obdario.network.api.NetworkUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.callback.DataCallback;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.login.contract.ContractView;
import com.obdario.login.contract.LoginContract;
import com.obdario.login.contract.LoginPresenter;
import com.obdario.login.prefs.LoginPrefs;
import com.obdario.model.entity.RecommendList;
import com.obdario.nearby.model.CardSettingData;
import com.obdario.live.task.WeakRequestTask;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.NewRecommendAnchorActivity;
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
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ARouter can open this screen by this path as well as by an explicit Intent.
 */
@Route(path = "/app/UserDetailActivity")
public class UserDetailActivity extends BaseLoginActivity implements DataCallback, KeyBoardChangeWatcher.OnKeyboardChangeListener, ContractView, View.OnClickListener {
    /**
     * 输入框
     */
    private EditText nicknameEdit; // 昵称输入框
    /**
     * Read on submit only to check that it is not empty; the value actually sent is the birthday
     * field.
     */
    private TextView birthdayText;
    private RoundedImageView avatarImage;
    /**
     * Last avatar bitmap decoded after a successful upload or preset load; it is cleared or
     * recycled when the save or upload fails.
     */
    private Bitmap headerBitmap = null; // 头像bitmap
    /**
     * Output file path for the camera, created in openPictureSelector before any camera launch so
     * that the request-code-1 result can read it back.
     */
    private String picturePath = null;
    /**
     * First the local path that the crop activity writes to. After a successful upload it becomes
     * the server's avatar_large value, and after a failed one it becomes "". postUserInfo sends it
     * as the avatar.
     */
    private String headerPath = null;
    /**
     * 数据类
     */
    int gender = 0;
    /**
     * Set when an upload or a submit starts; used only to log elapsed milliseconds.
     */
    private long startTime;
    /**
     * Response body shared between the OkHttp callback thread, which writes it, and the UI
     * runnable, which decodes it.
     */
    private String backStr;
    /**
     * Format is year-month-day without zero padding, from the date dialog or the presenter's
     * default.
     */
    private String birthday = ""; // 生日
    /**
     * Gates submission: the first check on submit rejects the form with tip type 4 while this is
     * false. A completed preset image load or a locally saved avatar sets it, and an upload
     * failure clears it.
     */
    private boolean avatarUploaded;
    /**
     * True only once the user has picked a date in the dialog; until then, choosing a gender
     * replaces the birthday with the presenter's default for that gender.
     */
    private boolean birthdaySelected = false;
    /**
     * 其他类
     */
    private CustomizecLoadingProgress loadingDialog;
    /**
     * Created fresh for each accepted submit and nulled by dismissSubmitDialog, so a null value
     * means no submit is in progress on screen.
     */
    private CustomizecLoadingProgress submitDialog;
    /**
     * Kept as a field so the keyboard watcher, which reports to onKeyboardChanged, stays
     * referenced for the activity's lifetime.
     */
    private KeyBoardChangeWatcher dataHelper;
    private LoginContract presenter;
    /**
     * Gender echoed by the server in a successful submit response; it is reset to "" before each
     * request so that a value from an earlier attempt cannot override the local choice.
     */
    private String genderFromServer = "";
    /**
     * Age from the submit response; it is only copied into the cached user when it is not empty.
     */
    private String age = "";
    /**
     * 界面类
     */
    private RelativeLayout nicknameLayout;
    private RelativeLayout birthdayLayout;
    private RelativeLayout genderLayout;
    private TextView genderText;
    private ImageView backButton;
    private TextView titleText;
    private TextView subtitleText;
    private TextView rightText;
    private View submitButton;

    private ScrollView scrollView;
    /**
     * 邀请码
     */
    private LinearLayout inviteCodeLayout;
    /**
     * Optional field; its trimmed text is sent as the inviter parameter and is never required.
     */
    private EditText inviteCodeEdit;
    /**
     * 底部划线
     */
    private View nicknameUnderline;
    /**
     * Each underline turns to the highlight colour once its field holds a value; the nickname and
     * invite underlines go back to the other colour when emptied.
     */
    private View genderUnderline;
    private View birthdayUnderline;
    private View inviteCodeUnderline;


    /**
     * Waits 200 ms on the invite-code field's queue, then calls KeyboardUtils.showKeyboard for
     * that field; it is used after a birthday is chosen.
     */
    private void hideKeyboardDelayed() {
        inviteCodeEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(UserDetailActivity.this, inviteCodeEdit);
            }
        }, 200);
    }


    /**
     * Shared handler for every tappable row and control on the form; init wires each view to it,
     * except the back arrow, which goes to the activity's own onClick.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.birthday_text:
                case R.id.ly_birthday:// 生日选择
                    // Dialog id 0 is the birthday picker built in onCreateDialog.
                    AnalyticsEvents.onEvent(AnalyticsEvents.dataBirthday);
                    showDialog(0);
                    break;
                case R.id.ly_nickname:// 昵称输入
                    KeyboardUtils.hideKeyboard(UserDetailActivity.this, nicknameEdit);
                    break;
                case R.id.gender_layout:
                case R.id.gender_text:
                    AnalyticsEvents.onEvent(AnalyticsEvents.dataSex);
                    // Type 0 is the only picker type the method fills with options.
                    showGenderPicker(0);
                    break;
                case R.id.header_image:// 选取照片

                    AnalyticsEvents.onEvent(AnalyticsEvents.dataPhoto);
                    pickAvatar();
                    break;
                case R.id.ly_invite_code:// 邀请码
                    KeyboardUtils.showKeyboard(UserDetailActivity.this, inviteCodeEdit);
                    break;
                case R.id.submit: // 提交资料
                    AnalyticsEvents.onEvent(AnalyticsEvents.dataSubmission);
                    // Gender is re-read from the label on every submit: "男" maps to 1 and any
                    // other non-blank text maps to 2, while a blank label keeps the current value,
                    // which starts at 0.
                    String gd = genderText.getText().toString().trim();
                    if (!StringParseUtil.isBlankOrNullText(gd)) {
                        gender = gd.equals("男") ? 1 : 2;
                    }
                    AnalyticsEvents.trackEventById(6);
                    // The connectivity check comes before the field checks, so offline users get a
                    // toast instead of tips.
                    if (!NetworkUtils
                            .isConnected()) {
                        ToastHelper.getInstance().showShortToast(UserDetailActivity.this, "网络异常，请检查网络");
                        return;
                    }
                    // Checks run in order: avatar, nickname, gender, birthday, and only the first
                    // failure is shown. Each tip type makes the confirm button reopen the matching
                    // input; for example, with an avatar present and an empty nickname, type 1
                    // focuses the nickname and shows the keyboard.
                    if (!avatarUploaded) {
                        showTipsDialog(4, "请上传靓照");
                    } else if (StringParseUtil.isEmpty(nicknameEdit.getText().toString().trim())) {
                        showTipsDialog(1, "请输入昵称");
                    } else if (gender == 0) {
                        showTipsDialog(2, "请选择性别");
                    } else if (StringParseUtil.isEmpty(birthdayText.getText().toString())) {
                        showTipsDialog(3, "请选择你的出生年月");
                    } else {
                        // A new dialog is shown before the request; the Handler result codes 0, 1,
                        // 3 and 4 dismiss it.
                        submitDialog = new CustomizecLoadingProgress(UserDetailActivity.this);
                        submitDialog.showIconOnly();
                        submitDialog.showLoading();
                        submitProfile();
                        // These analytics events fire after the request is sent and record only
                        // whether the optional fields were filled.
                        if (!StringParseUtil.isEmpty(nicknameEdit.getText().toString().trim())) {
                            AnalyticsEvents.onEvent(AnalyticsEvents.dataName);
                        }
                        if (!StringParseUtil.isEmpty(inviteCodeEdit.getText().toString().trim())) {
                            AnalyticsEvents.onEvent(AnalyticsEvents.dataInvitationCode);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Stores the picked date, marks it user-chosen so the gender picker stops replacing it, and
     * highlights the birthday underline.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // DatePicker months are zero-based, so picking 1 January 1995 gives year 1995, month 0
            // and day 1, which becomes "1995-1-1".
            birthday = year + "-" + (month + 1) + "-" + dayOfMonth;
            birthdayText.setText(birthday);
            birthdaySelected = true;
            birthdayUnderline.setBackgroundColor(getResources().getColor(R.color.F92C51));
            hideKeyboardDelayed();
        }
    };

    @Override
    @SuppressLint("NewApi")
    protected Dialog onCreateDialog(int id) {
        // showDialog(0) lands here; Activity caches the returned dialog per id, so later calls
        // reuse it.
        switch (id) {
            case 0:
                Date date = new Date();
                // The deprecated Date getters return the year minus 1900 and a zero-based month.
                // Passing them straight back to the matching Date constructor therefore rebuilds
                // today at midnight.
                int year = date.getYear();
                // integer representing the month for which
                // the date is to be set.
                int month = date.getMonth();
                int dayOfMonth = date.getDate();
                // Opens on 1 January 1995 (month 0) rather than today.
                DatePickerDialog timerDialog = new DatePickerDialog(this, 3, dateSetListener, 1995, 0, 1);
                DatePicker datePicker = timerDialog.getDatePicker();
                Date maxDate = new Date(year, month, dayOfMonth);
                // The max date stops the user from picking a birthday after today.
                datePicker.setMaxDate(maxDate.getTime());
                return timerDialog;

            default:
                break;
        }
        return super.onCreateDialog(id);
    }

    /**
     * Hides the nickname keyboard, then shows a wheel picker whose option list is "男" and "女" when
     * type is 0. Only type 0 gives the list entries or a selection action.
     */
    private void showGenderPicker(final int type) {
        KeyboardUtils.hideKeyboard(this, nicknameEdit);
        final List<String> genderOptions = new ArrayList<>();
        if (type == 0) {
            genderOptions.add("男");
            genderOptions.add("女");
        }

        com.bigkoo.pickerview.a.a_2 pvOptions = new com.bigkoo.pickerview.a.a_2(this, new com.bigkoo.pickerview.a.b() {
            @Override
            public void a(int options1, int option2, int options3, View v) {
                // options1 indexes genderOptions, so 0 gives "男" and 1 gives "女".
                if (type == 0) {
                    genderText.setText(genderOptions.get(options1));
                    // Until a date is picked by hand, each gender choice replaces the birthday
                    // with presenter.getBirthday for UserInfo.MAN or UserInfo.WOMAN.
                    if (!birthdaySelected) {
                        String gender = "男".equals(genderText.getText().toString()) ? UserInfo.MAN : UserInfo.WOMAN;
                        birthday = presenter.getBirthday(gender);
                        birthdayText.setText(birthday);
                    }
                    genderUnderline.setBackgroundColor(getResources().getColor(R.color.F92C51));
                    // The toast warns the user after each pick that gender cannot be changed once
                    // registration is complete.
                    Toast.makeText(UserDetailActivity.this, "注册完成后不能修改性别", Toast.LENGTH_SHORT).show();
                }
            }
        });
        pvOptions.Z("确定");
        pvOptions.O("取消");
        pvOptions.X(18);
        pvOptions.d0(-16777216);
        pvOptions.Y(-6993409);
        pvOptions.N(-16777216);
        pvOptions.c0(-789517);
        pvOptions.M(0xFFFFFFFF);
        pvOptions.P(18);
        pvOptions.K(false);
        pvOptions.Q(false, false, false);
        pvOptions.U(true);
        pvOptions.L(false);
        if (type == 0) {
            pvOptions.W(0, 1);
        }
        com.bigkoo.pickerview.a.d pickerView = pvOptions.J();
        // The picker is given the same list whose indices the selection callback reads.
        pickerView.z((List) genderOptions);
        pickerView.u();
    }

    /**
     * Created on the main thread in the field initializer, so handleMessage runs on the main
     * thread. This is why network callbacks can post results here through sendHandlerMessage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Success: clears the "isblank" flag and sets the login flag before anything else,
                // and both happen even if the user objects below are missing.
                case 0:
                    dismissSubmitDialog();
                    SharedPreferences.Editor settings = ApplicationBase.defaultPrefs.edit();
                    settings.putInt("isblank", 0).commit();
                    PreferenceManager2.getInstance().putBoolean("login_KEY_LOGIN_OUT_PWD", true);
                    // 更新用户内存缓存数据
                    if (ApplicationBase.getCurrentUserInfo() != null && ApplicationBase.getCurrentLoginInfo() != null) {
                        ApplicationBase.getCurrentUserInfo().setUserid(ApplicationBase.getCurrentLoginInfo().getUserid());
                        ApplicationBase.getCurrentUserInfo().setNickname(nicknameEdit.getText().toString());
                        ApplicationBase.getCurrentUserInfo().setBirthday(birthday);
                        ApplicationBase.getCurrentUserInfo().setGender(String.valueOf(gender));

                        ApplicationBase.getCurrentLoginInfo().setGender(String.valueOf(gender));
                        // isGirl is true for any gender other than 1, and the server value, when
                        // present, overrides it below; for example, a local 1 with a server "2"
                        // ends as isGirl true.
                        PreferenceUtils.putBoolean("isGirl", gender != 1);
                        if (StringUtils2.isNotEmpty(genderFromServer)) {
                            ApplicationBase.getCurrentUserInfo().setGender(genderFromServer);
                            ApplicationBase.getCurrentLoginInfo().setGender(genderFromServer);
                            PreferenceUtils.putBoolean("isGirl", !"1".equals(genderFromServer));
                        }

                        if (StringUtils2.isNotEmpty(age)) {
                            ApplicationBase.getCurrentUserInfo().setAge(age);
                        }
                        // The cache is saved after every field has been updated, so the stored
                        // copy includes the server gender and age.
                        UserCacheManager ucm = new UserCacheManager();
                        ucm.saveUserInfo(ApplicationBase.getCurrentUserInfo());
                        // Passes the gender that actually took effect: the server's gender if it
                        // sent one, otherwise the local one.
                        if (StringUtils2.isNotEmpty(genderFromServer)) {
                            new UserLoginBiz().removeUserValue(genderFromServer);
                        } else {
                            new UserLoginBiz().removeUserValue(String.valueOf(gender));
                        }
                        ApplicationBase.defaultPrefs.edit().putBoolean("isFirstPop", true).commit();
                        String tag = "";
                        // The optional tag comes from the response's data.tag and reaches
                        // MainTabActivity URL-encoded under "common_key_tag".
                        if (msg.obj != null && msg.obj instanceof String) {
                            tag = (String) msg.obj;
                        }
                        Intent intent = new Intent(UserDetailActivity.this, MainTabActivity.class);
                        if (StringUtils2.isNotEmpty(tag)) {
                            intent.putExtra("common_key_tag", URLEncoder.encode(tag));
                        }
                        startActivityWithTransition(intent);
                        // Finishing here stops the back button from returning to the form after a
                        // successful registration.
                        UserDetailActivity.this.finish();
                    }
                    break;
                // errno 303 from setinfo.php: shows the server's content text as a toast and
                // leaves the form open for changes.
                case 1:
                    dismissSubmitDialog();
                    String refString = (String) msg.obj;
                    ToastHelper.getInstance().showShortToast(UserDetailActivity.this,  refString);
                    break;
                // Generic failure path for both avatar upload and submit: closes either dialog and
                // shows the message passed in obj.
                case 3:
                    dismissLoadingDialog();
                    dismissSubmitDialog();
                    String tip = (String) msg.obj;
                    ToastHelper.getInstance().showShortToast(UserDetailActivity.this, tip);
                    break;
                // Avatar upload finished; updateSubmitButton leaves submit enabled.
                case 4:
                    dismissLoadingDialog();
                    dismissSubmitDialog();
                    updateSubmitButton();
                    break;
                // obj must be a RecommendList, which is passed on under "recommend" before this
                // screen closes.
                case 5:
                    RecommendList recommendList = (RecommendList) msg.obj;
                    startActivity(new Intent(UserDetailActivity.this, NewRecommendAnchorActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("recommend", recommendList));
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Saves the cropped image under the login user id, shows it, and uploads it to OSS;
     * avatarUploaded is set as soon as the local file exists, before the upload finishes, and
     * cleared again when the upload fails.
     */
    private void uploadAvatar() {
        // Both headerPath and the current login info must be set here; a null login info throws
        // before any upload starts.
        startTime = System.currentTimeMillis();
        final Bitmap upDateBitmap2 = BitmapChecker.loadBitmap(headerPath);
        // 设置fileName
        final String fileName_big = BitmapFileUtils.saveToFile(upDateBitmap2, ApplicationBase.getCurrentLoginInfo().getUserid());
        AppLogs.debug("=====fileName_big====" + fileName_big);
        if (StringUtils2.isEmpty(fileName_big)) {
            BuglyHelper.report("注册", "fileName_big isEmpty");
        }
        if (fileName_big != null) {

            avatarImage.setImageBitmap(BitmapFactory.decodeFile(fileName_big));
            avatarUploaded = true;
            String value = "avatar_194/l";
            // The OSS object key is derived from the fixed prefix and the local file name.
            String pictureKey = AliOssHelper.getInstance().getObjectKey(value, fileName_big);
            AliOssHelper.getInstance().uploadFile("type_avatar", pictureKey, fileName_big, new AliOssHelper.UploadCallback() {
                @Override
                public void onSuccess(String pictureKey, String fileUrl, String bucket) {
                    // After OSS reports success, the callback's third value is passed to
                    // uploadImage, which fetches the server's avatar record for it.
                    uploadImage(bucket, upDateBitmap2);
                }

                @Override
                public void onFailure(String pictureKey, String http_ret) {
                    // OSS callbacks may come off the main thread, so the flag is cleared on the UI
                    // thread before the retry toast.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            avatarUploaded = false;
                            sendHandlerMessage(3, "图片保存失败，请重试!");
                        }
                    });
                }
            });
        } else {
            BuglyHelper.report("注册", "fileName_big == null");
        }
    }

    /**
     * Requests the image URL built from the given value and parses the JSON reply on the UI
     * thread. An errno of 0 moves the avatar URLs into the cached user and headerPath, and a local
     * copy is stored under the server avatar name. Other replies clear headerPath and show a retry
     * toast.
     */
    private void uploadImage(String fileName_big, final Bitmap upDateBitmap2) {
        MediaDownloader.get(StringUtil2.getImageUrl(fileName_big), new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp thread, because only the parsing needs the UI
                // thread.
                final String backStr = response.body().string();
                AppLogs.debug("=====头像===time1===" + (System.currentTimeMillis() - startTime) + "===upImg====backStr========" + backStr);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // Captured before headerPath is overwritten, so the original cropped file
                        // can still be renamed and deleted afterwards.
                        final String localPath = headerPath;
                        try {
                            // 更新头像
                            if (StringParseUtil.isValidText(backStr)) {
                                JSONObject jsonObj = JsonUtils.parse(backStr, false);
                                int errno = JsonUtils.getInt(jsonObj, "errno", -1);
                                String content = JsonUtils.getString(jsonObj, "content");
                                String avatar = JsonUtils.getString(jsonObj, "avatar");
                                String avatarLarge = JsonUtils.getString(jsonObj, "avatar_large");
                                String arrString[] = new String[4];
                                arrString[0] = String.valueOf(errno);
                                arrString[1] = avatarLarge;
                                arrString[2] = avatar;
                                if (content != null) {
                                    arrString[3] = content;
                                }
                                // Success needs errno 0, a non-null avatar_large and an avatar
                                // that is not "". For example,
                                // {"errno":0,"avatar_large":"L","avatar":"S"} passes, while an
                                // errno of 313 takes the next branch.
                                if ("0".equals(arrString[0]) && arrString[1] != null && !"".equals(arrString[2])) {
                                    if (ApplicationBase.getCurrentUserInfo() != null) {
                                        ApplicationBase.getCurrentUserInfo().setAvatar_large(arrString[1]);
                                        ApplicationBase.getCurrentUserInfo().setAvatar(arrString[2]);
                                        ApplicationBase.getCurrentUserInfo().setUserid(ApplicationBase.getCurrentLoginInfo().getUserid());
                                        UserCacheManager ucm = new UserCacheManager();
                                        ucm.saveUserInfo(ApplicationBase.getCurrentUserInfo());
                                    }
                                    // From here on, headerPath is the server URL that postUserInfo
                                    // sends as the avatar.
                                    headerPath = arrString[1];
                                    if (handler != null) {
                                        // Message 4 closes the dialogs before the local copy is
                                        // written.
                                        handler.sendEmptyMessage(4);
                                    }
                                    String headS = MediaManager.getAvatarName(arrString[2]);
                                    // The bitmap is stored under the name derived from the
                                    // server's avatar value, and the cropped file is moved to that
                                    // name's large path.
                                    boolean saveFlag = BitmapSaver.saveBitmap(upDateBitmap2, headS, false);
                                    if (saveFlag) {
                                        File f = new File(localPath);
                                        String picturename_large = MediaManager.getAvatarPath(headS, true);
                                        f.renameTo(new File(picturename_large));
                                        headerBitmap = BitmapFactory.decodeFile(MediaManager.getAvatarPath(headS, false));
                                    } else {
                                        BitmapChecker.recycle(headerBitmap);
                                        headerBitmap = null;
                                    }
                                } else if ("313".equals(arrString[0])) {
                                    headerBitmap = null;
                                    headerPath = "";
                                    sendHandlerMessage(3, "图片保存失败，请重试!(313)");
                                } else {
                                    headerPath = "";
                                    sendHandlerMessage(3, "图片保存失败，请重试!");
                                }
                                AppLogs.debug("===upImg====m_camerHeaderPathTemp========" + headerPath);
                                // Runs for each reply that has text, whatever the result, so the
                                // cropped source file does not stay behind.
                                LocalFileUtils.deleteFile(localPath);
                                BitmapChecker.recycle(upDateBitmap2);
                            } else {
                                BitmapChecker.recycle(upDateBitmap2);
                            }

                        } catch (Exception e) {
                            // A parse error is only logged, with no toast shown.
                            AppLogs.error(e);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call arg0, IOException arg1) {
                // A network failure clears avatarUploaded so that submit asks for a photo again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        avatarUploaded = false;
                        sendHandlerMessage(3, "图片保存失败，请重试!");
                    }
                });
            }
        });
    }

    /**
     * When the keyboard changes while the invite-code field has focus, the form scrolls to the
     * bottom and focus is kept there, so the last field is not hidden behind the keyboard.
     */
    @Override
    public void onKeyboardChanged(boolean isFullKeyboard, int heightKeyboard) {
        if (scrollView != null && inviteCodeEdit != null && inviteCodeEdit.hasFocus()) {
            scrollView.fullScroll(View.FOCUS_DOWN);
            inviteCodeEdit.requestFocus();
        }
    }

    // 昵称按GB18030编码限制在20字节以内
    private InputFilter nicknameFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Common Chinese characters take 2 bytes in GB18030 and ASCII takes 1. With "abc"
            // present (3 bytes), typing nine Chinese characters (18 bytes) gives 21, which is over
            // 20, so the whole input is rejected.
            try {
                // The current text is counted without the part being replaced, and an
                // input that would pass 20 bytes is dropped entirely rather than truncated.
                if (dest.toString().getBytes("GB18030").length - dest.subSequence(dstart, dend).toString().getBytes("GB18030").length + source.toString().getBytes("GB18030").length > 20) {
                    return "";
                }
                // A deletion returns an empty result, so the whole range goes.
                return source.length() < 1 && dend - dstart >= 1 ? "" : source;
            } catch (UnsupportedEncodingException e) {
                // If GB18030 were unavailable, every edit would be rejected.
                return "";
            }
        }
    };


    /**
     * Called from onCreate after init; onDestroy unregisters the same receiver once and then nulls
     * it.
     */
    public void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.userInfoUpdate);
        filter.addAction(BroadcastActions.openCameraResult);
        filter.addAction(BroadcastActions.openCameraOnBeauty);
        this.registerReceiver(receiver, filter);
    }

    /**
     * Handles three actions. A user-info update refills the form from the preset values, but only
     * once the views are bound. A camera result sends its "path" extra into the crop step as a
     * file Uri. The third action opens the camera activity.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (BroadcastActions.userInfoUpdate.equals(intent.getAction())) {
                if (nicknameEdit != null && avatarImage != null) {
                    fillPresetInfo();
                }
            } else if (intent.getAction().equals(BroadcastActions.openCameraResult)) {
                String photoPath = intent.getStringExtra("path");
                if (StringParseUtil.isValidText(photoPath)) {
                    // A blank path shows a toast instead of starting the crop.
                    cropPhoto(Uri.parse("file://" + photoPath));
                } else {
                    ToastHelper.getInstance().showShortToast(UserDetailActivity.this, "拍照图片路径返回为空");
                }
            } else if (intent.getAction().equals(BroadcastActions.openCameraOnBeauty)) {
                startActivityWithTransition(new Intent(UserDetailActivity.this, MyCameraQiniuActivity.class));
            }
        }
    };


    /**
     * Can be called from any thread, because the message is handled on the main thread where the
     * Handler was created.
     */
    public void sendHandlerMessage(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * 监听昵称
     */
    private void watchNickname() {
        // Keeps the nickname underline colour in step with whether the field has text.
        nicknameEdit.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() > 0) {
                    nicknameUnderline.setBackgroundColor(getResources().getColor(R.color.F92C51));
                } else {
                    nicknameUnderline.setBackgroundColor(getResources().getColor(R.color.FA7660));
                }
            }
        });
    }

    /**
     * Same underline rule as the nickname, for the optional invite code.
     */
    private void watchInviteCode() {
        inviteCodeEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() > 0) {
                    inviteCodeUnderline.setBackgroundColor(getResources().getColor(R.color.F92C51));
                } else {
                    inviteCodeUnderline.setBackgroundColor(getResources().getColor(R.color.FA7660));
                }
            }
        });
    }

    /**
     * 高亮按钮
     */
    private void updateSubmitButton() {
        // The button stays enabled whatever the field state; the submit click handler performs the
        // field checks and shows tips.
        boolean notEmpty = !"".equals(birthdayText.getText()) && !"".equals(nicknameEdit.getText().toString().replace("+", ""));
        if (notEmpty && gender != 0) {

        } else {

        }
        submitButton.setEnabled(true);
    }

    /**
     * The request code from the last permission result, with -1 meaning none pending; onResume and
     * onPostResume read it.
     */
    private int pendingPermissionRequest = -1;

    /**
     * Only request code 1 is acted on. If the camera permission is granted, the camera opens;
     * otherwise the settings explanation dialog is shown again.
     */
    private void checkCameraPermission() {
        if (pendingPermissionRequest == 1) {
            if (PermissionUtils.checkPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                PermissionUtils.showPermissionDialog(this, 1, "乐讯需要获取照相机权限，才能拍照。\n\n请在设置-应用-乐讯-权限中开启相关权限",
                        new String[]{android.Manifest.permission.CAMERA});
            }
        }
        // Reset after every check, so the camera opens at most once per permission result even
        // though both onResume and onPostResume call this method.
        pendingPermissionRequest = -1;

    }

    private void openPictureSelector() {
        // A new image path is created on each open, so a later camera capture never reuses an old
        // file.
        picturePath = MediaManager.createImagePath();
        if (CommonUtils.isCustomAlbumEnabled()) {
            // When the custom album is enabled, the helper handles selection; otherwise
            // PictureSelector returns its result under request code 2.
            PictureSelectorHelper.openAlbum(this, true, true);
        } else {
            // Single selection with cropping and compression turned off; the chosen image goes
            // through cropPhoto in onActivityResult.
            PictureSelector.create(UserDetailActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(9)
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(1)// 单选
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪
                    .compress(false) // 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(2);
        }
    }

    /**
     * 关闭加载dialog
     */
    public void dismissLoadingDialog() {
        // Nulling the field after dismissal makes repeated calls harmless, since the Handler and
        // onDestroy may both call this method.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    /**
     * 关闭提交dialog
     */
    private void dismissSubmitDialog() {
        if (submitDialog != null) {
            submitDialog.dismiss();
            submitDialog = null;
        }
    }


    /**
     * 上传头像
     */
    private void pickAvatar() {
        // Hides the nickname keyboard first so that it does not stay over the picker.
        AnalyticsEvents.trackEventById(102);

        if (nicknameEdit != null)
            KeyboardUtils.hideKeyboard(this, nicknameEdit);
        openPictureSelector();
    }


    private void openCamera() {
        // The camera writes to picturePath under request code 1, which onActivityResult then
        // crops.
        DeviceUiUtils.openCamera(UserDetailActivity.this, picturePath, 1);
    }

    /**
     * Sets the numeric gender and the label together; submit later re-reads the label.
     */
    public void selectFemale() {
        gender = 2;
        genderText.setText("女");
        updateSubmitButton();
    }

    /**
     * Shows a one-button tip. On confirm, the type chooses the next step: 1 focuses the nickname,
     * 2 opens the gender picker, 3 opens the birthday dialog and 4 opens the avatar picker. Cancel
     * does nothing.
     */
    public void showTipsDialog(final int type, String warning) {
        LiveTipsFragmentDialog liveGiftFragmentDialog = new LiveTipsFragmentDialog();
        liveGiftFragmentDialog.setTitleText("温馨提示");
        liveGiftFragmentDialog.setContentText(warning);
        liveGiftFragmentDialog.setConfirmText("确定");
        liveGiftFragmentDialog.setOnTipsClickListener(new LiveTipsFragmentDialog.OnTipsClickListener() {
            @Override
            public void onConfirm(String text) {
                switch (type) {
                    case 1:
                        nicknameEdit.requestFocus();
                        // The 200 ms delay lets the tip dialog close before the keyboard is shown.
                        nicknameEdit.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                KeyboardUtils.showKeyboard(UserDetailActivity.this, nicknameEdit);
                            }
                        }, 200);
                        break;
                    case 2:
                        showGenderPicker(0);
                        break;
                    case 3:
                        showDialog(0);
                        break;
                    case 4:
                        //用户没有传头像，弹出相册
                        pickAvatar();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void cancel() {

            }
        });
        // Shown through a new fragment transaction, so each failed check adds another dialog.
        liveGiftFragmentDialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }


    /**
     * Used for forward navigation so that the fade animation replaces the default one.
     */
    public void startActivityWithTransition(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /*
     * 裁剪图片
     */
    public void cropPhoto(Uri uri) {
        // Creates a new empty file at a fresh headerPath and asks CropPhoto to write a square
        // image there, sized to the app's target width. The result arrives as request code 3. If
        // no activity can handle the Intent, the exception is ignored and headerPath points to the
        // empty file.
        final int imageTargetWidth = ApplicationBase.getImageTargetWidth();
        try {
            headerPath = MediaManager.createImagePath();
            LocalFileUtils.createFile(headerPath);

            Intent intent = new Intent(this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", true);
            // 高质量输出
            intent.putExtra("quality", 85);
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", imageTargetWidth);
            intent.putExtra("outputY", imageTargetWidth);
            intent.putExtra("scale", true);
            // 返回数据
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(headerPath)));
            startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException e) {
        }

    }


    /**
     * The only step is postUserInfo.
     */
    public void submitProfile() {
        postUserInfo();
    }

    /**
     * 请求结果回调
     */
    @Override
    public void onDataLoaded(int requestType, Map<String, Object> dataMap) {
        // 1000 is the request code of the WeakRequestTask started in onCreate; its result string
        // is parsed as app configuration.
        if (requestType == 1000) {
            String respons = (String) dataMap.get("resultStr");
            new ConfigResponseParser().parseConfig(respons, false);
        }
    }

    @Override
    public void setPresenter(LoginContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLoginError(NetResult data) {
        // Delegates login errors to the base class handling.
        handleErrorAction(data);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Must run after setContentView, because every view is looked up here. fillPresetInfo comes
     * last because it writes into the nickname, gender and avatar views.
     */
    public void init() {
        nicknameUnderline = findViewById(R.id.view_underline_nick);
        genderUnderline = findViewById(R.id.view_underline_gender);
        birthdayUnderline = findViewById(R.id.view_underline_birthday);
        inviteCodeUnderline = findViewById(R.id.view_underline_invite_code);
        scrollView = findViewById(R.id.scrollView);

        nicknameLayout = findViewById(R.id.ly_nickname);
        nicknameLayout.setOnClickListener(clickListener);
        backButton = findViewById(R.id.iv_left);
        backButton.setOnClickListener(this);
        titleText = findViewById(R.id.tv_title);
        subtitleText = findViewById(R.id.tv_subtitle);
        rightText = findViewById(R.id.tv_right);

        backButton.setVisibility(View.VISIBLE);

        titleText.setText("完善个人资料");
        subtitleText.setText("填写真实资料不错过缘分~");

        inviteCodeLayout = findViewById(R.id.ly_invite_code);
        inviteCodeLayout.setOnClickListener(clickListener);

        genderLayout = findViewById(R.id.gender_layout);
        birthdayLayout = findViewById(R.id.ly_birthday);
        birthdayLayout.setOnClickListener(clickListener);
        genderText = findViewById(R.id.gender_text);
        genderText.setOnClickListener(clickListener);
        genderLayout.setOnClickListener(clickListener);
        submitButton = findViewById(R.id.submit);
        submitButton.setEnabled(true);

        nicknameEdit = findViewById(R.id.edit_nickname);
        watchNickname();

        birthdayText = findViewById(R.id.birthday_text);
        avatarImage = findViewById(R.id.header_image);

        inviteCodeEdit = findViewById(R.id.edit_invite_code);
        watchInviteCode();

        birthdayText.setOnClickListener(clickListener);
        avatarImage.setOnClickListener(clickListener);
        nicknameEdit.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);

        // The byte-limit filter replaces any filters the layout set on the nickname field.
        nicknameEdit.setFilters(new InputFilter[]{nicknameFilter});
        nicknameEdit.requestFocus();

        // The nickname and birthday watchers re-run updateSubmitButton on each change, alongside
        // the underline watcher added above.
        nicknameEdit.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }

        });
        birthdayText.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }

        });

        fillPresetInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 0 is Activity.RESULT_CANCELED, so a cancelled camera, crop or gallery result
        // is dropped before the request code is checked.
        if (resultCode == 0) {// 取消
            return;
        } else if (requestCode == 1) {// 摄像头
            // The camera photo at picturePath goes into the crop step; any exception is ignored.
            try {
                Uri cameraUri = Uri.fromFile(new File(picturePath));
                cropPhoto(cameraUri);
            } catch (Exception e) {
            }
            return;
        } else if (requestCode == 3) {// 修改头像
            // The crop result is uploaded only when data is present and headerPath is not blank.
            try {
                Uri uri = null;
                if (data != null && !StringParseUtil.isBlankOrNullText(headerPath)) {
                    uri = Uri.fromFile(new File(headerPath));

                    if (uri == null) {
                        // 显示错误信息
                        BuglyHelper.report("注册", "uri == null,m_camerHeaderPathTemp:" + headerPath);
                        return;
                    }
                    updateSubmitButton();
                    uploadAvatar();
                }
            } catch (Exception e) {
            }
            return;
        } else if (requestCode == 2) {
            // Each selected image is sent to cropPhoto, but all calls write to the last headerPath
            // created, so only one crop result counts.
            if (data != null) {
                try {
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : list) {
                        cropPhoto(Uri.parse("file://" + media.getPath()));
                    }
                } catch (Exception e) {
                }

            }
            return;
        } else if (requestCode == 188) {
            // Request code 188 takes the selector's cut path and uploads it directly, without a
            // CropPhoto step.
            if (data == null) {
                return;
            }

            try {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

                if (ListUtils.isEmpty(selectList)) {
                    return;
                }

                String imagePath = selectList.get(0).getPath();
                if (StringUtils2.isEmpty(imagePath)) {
                    return;
                }

                imagePath = selectList.get(0).getCutPath();
                Uri uri = Uri.fromFile(new File(imagePath));
                if (uri == null) {
                    return;
                }

                // headerPath is resolved from the Uri into a file path before uploadAvatar loads
                // it.
                headerPath = FileUtil.getPathFromUri(this, uri);
                if (data != null && !StringParseUtil.isBlankOrNullText(headerPath)) {
                    if (Uri.fromFile(new File(headerPath)) == null) {
                        BuglyHelper.report("注册", "uri == null,m_camerHeaderPathTemp:" + headerPath);
                        return;
                    }
                    updateSubmitButton();
                    uploadAvatar();
                }
            } catch (Exception e) {
            }
        }
        // Only request code 188 and codes not handled above reach the superclass; codes 1, 2 and 3
        // return earlier.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the quick-login screen if that was the login type used, and to the normal
        // login screen otherwise. Both back routes finish this screen.
        if ("login_fast_type".equals(LoginPrefs.getInstance().fastLoginType)) {
            startActivity((new Intent(this, LoginQuickActivity.class)));
        } else {
            startActivity((new Intent(this, LoginActivity.class)));
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        // The toolbar back arrow follows the same rule as the system back button.
        if (view.getId() == R.id.iv_left) {
            if ("login_fast_type".equals(LoginPrefs.getInstance().fastLoginType)) {
                startActivity((new Intent(this, LoginQuickActivity.class)));
            } else {
                startActivity((new Intent(this, LoginActivity.class)));
            }
            finish();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        // Constructing the presenter is expected to bind it through setPresenter, because it is
        // read further down in this method.
        new LoginPresenter(this);
        DeviceUiUtils.applyWindowStyle(this, 10.0F);
        init();
        registerReceivers();
        AnalyticsEvents.trackEventById(97);
        // Starts the configuration request whose result returns through onDataLoaded as request
        // code 1000.
        new WeakRequestTask(this, 1000).start(new String[0]);

        dataHelper = new KeyBoardChangeWatcher(this);
        dataHelper.setListener(this);
        // Starts with the presenter's default birthday for an unknown gender; choosing a gender
        // may replace it until a date is picked.
        birthday = presenter.getBirthday("");
        birthdayText.setText(birthday);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released first, then any dialogs still showing are closed.
        presenter.release();
        dismissLoadingDialog();
        dismissSubmitDialog();
        // Nulling the receiver after unregistering means a second onDestroy pass cannot unregister
        // it twice.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Checks again here as well as in onResume; the reset after the first check makes this
        // call do nothing if onResume already handled the result.
        checkCameraPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stored rather than acted on, because the camera is opened from the next onResume or
        // onPostResume.
        pendingPermissionRequest = requestCode;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page analytics event fires on every resume, not only on first display.
        checkCameraPermission();
        AnalyticsEvents.onEvent(AnalyticsEvents.dataPage);
    }

    /**
     * Sends the form to setinfo.php on the current API domain and parses the reply on the UI
     * thread. errno 0 becomes Handler message 0 with an optional tag, 303 becomes message 1 with
     * the server's text, and any other result becomes message 3. Fields the form lacks are taken
     * from a fresh UserInfo.
     */
    public void postUserInfo() {
        final String url = "https://u." + ApiRequests.getDomain() + "/setinfo.php";
        startTime = System.currentTimeMillis();

        UserInfo userinfo = new UserInfo();
        userinfo.setInvite_code(inviteCodeEdit.getText().toString().trim());
        String refString = nicknameEdit.getText().toString();
        try {
            if (StringParseUtil.isValidText(refString)) {
                // Newlines are removed from the nickname before sending; for example, "ab\ncd" is
                // sent as "abcd".
                refString = refString.replace("\n", "");
            }
        } catch (Exception e) {
        }
        userinfo.setNickname(refString);
        userinfo.setBirthday(birthday);
        userinfo.setGender(String.valueOf(gender));
        // A blank headerPath sends "". Otherwise the value is the server URL after an upload, or
        // the preset avatar.
        if (StringParseUtil.isBlankOrNullText(headerPath)) {
            userinfo.setAvatar_large("");
        } else {
            userinfo.setAvatar_large(headerPath);
        }

        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("nickname", userinfo.getNickname());
        params.put("birthday", userinfo.getBirthday());
        params.put("gender", userinfo.getGender());
        params.put("signtext", userinfo.getSigntext());
        params.put("avatar", userinfo.getAvatar_large());
        params.put("hobby", userinfo.getHobby());
        params.put("job", userinfo.getJob());
        params.put("inviter", userinfo.getInvite_code());
        params.put("imei", DeviceUiUtils.getImei());
        params.put("oaid", DeviceIdUtil.getOaid());
        // Cleared before the request so the Handler only sees a gender from this response.
        genderFromServer = "";
        // The submitted gender and birthday are stored under keys ending in the session user id
        // before the response arrives; the server gender later overwrites the gender key.
        PreferenceManager2.getInstance().putString("login_KEY_REGISTER_SUBMIT_GENDER_" + AppSession.getInstance().getUserId(), userinfo.getGender());
        PreferenceManager2.getInstance().putString("login_KEY_REGISTER_SUBMIT_BIRTHDAY_" + AppSession.getInstance().getUserId(), userinfo.getBirthday());
        try {
            // Any error while adding the extra parameters is ignored, so the request is sent
            // anyway.
            CommonUtils.handleCallEvent(params);
        } catch (Exception e) {
        }
        MediaDownloader.post(url, params, new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A missing response or body is treated as empty text and leads to the "网络异常"
                // message.
                if (response == null || response.body() == null) {
                    backStr = "";
                } else {
                    backStr = response.body().string();
                }
                AppLogs.debug("===goToSubmit===time1==" + (System.currentTimeMillis() - startTime) + "=backStr========" + backStr);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        try {
                            // The raw body is decoded for this URL before it is checked and parsed
                            // as JSON.
                            backStr = HttpClient.decodeResponse(backStr, url);
                            if (StringParseUtil.isValidText(backStr)) {

                                JSONObject jsonObj = JsonUtils.parse(backStr, false);
                                String content = jsonObj.optString("content");
                                // errno defaults to -1 when it is missing, so a reply without it
                                // counts as a generic failure.
                                if (JsonUtils.getInt(jsonObj, "errno", -1) == 0) {
                                    Message msg = handler.obtainMessage();
                                    msg.what = 0;
                                    try {
                                        JSONObject dataObject = jsonObj.optJSONObject("data");
                                        if (dataObject != null) {
                                            // Each data field is optional and stored only when
                                            // present; nearlist is stored as its JSON array text.
                                            String tag = dataObject.optString("tag", "");
                                            if (StringUtils2.isNotEmpty(tag)) {
                                                msg.obj = tag;
                                            }

                                            if (dataObject.has("user_credit")) {
                                                String goldcoin = dataObject.optString("user_credit");
                                                if (StringUtils2.isNotEmpty(goldcoin)) {
                                                    PreferenceUtils.putString("goldcoin", String.valueOf(StringParseUtil.parseIntOrZero(goldcoin)));
                                                }
                                            }

                                            if (dataObject.has("button_tabs")) {
                                                PreferenceUtils.putString("button_tabs", dataObject.optString("button_tabs"));
                                            }

                                            if (dataObject.has("nearlist")) {
                                                JSONArray nearlistJsonArray = dataObject.optJSONArray("nearlist");
                                                if (nearlistJsonArray != null) {
                                                    PreferenceUtils.putString("nearlist_1114", nearlistJsonArray.toString());
                                                }
                                            }

                                            if (dataObject.has("card_setting")) {
                                                String cardSetting = dataObject.optString("card_setting");
                                                CardSettingData cardSettingData = new GsonParser().parse(cardSetting, CardSettingData.class);
                                                if (cardSettingData != null) {
                                                    PreferenceManager2.getInstance().putValue("nearby_KEY_CARD_RETURN_REFRESH", cardSettingData.getBack_to_list());
                                                    PreferenceManager2.getInstance().putValue("nearby_KEY_CARD_SWITCH_MODE", cardSettingData.getBoot_in_card());
                                                }
                                            }

                                            // A non-empty server gender replaces the stored
                                            // submitted gender, and the Handler then prefers it
                                            // over the local choice.
                                            if (dataObject.has("gender")) {
                                                genderFromServer = dataObject.optString("gender");
                                                if (StringUtils2.isNotEmpty(genderFromServer)) {
                                                    PreferenceManager2.getInstance().putString("login_KEY_REGISTER_SUBMIT_GENDER_" + AppSession.getInstance().getUserId(), genderFromServer);
                                                }
                                            }

                                            if (dataObject.has("age")) {
                                                age = dataObject.optString("age");
                                            }
                                        }
                                    } catch (Exception e) {
                                        BuglyHelper.reportError("场景还原解析错误:" + e.getMessage());
                                    } finally {
                                        // Sent in finally, so the user still reaches the main
                                        // screen after errno 0 even if parsing the data block
                                        // throws.
                                        UserDetailActivity.this.handler.sendMessage(msg);
                                        SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice", true);
                                    }
                                } else if (JsonUtils.getInt(jsonObj, "errno", -1) == 303) {
                                    // The 303 message carries the server's content text as it
                                    // stands.
                                    sendHandlerMessage(1, content);
                                } else {
                                    // Falls back to "网络异常" when the server sends no usable
                                    // content.
                                    sendHandlerMessage(3, StringParseUtil.isValidText(content) ? content : "网络异常");
                                }
                            } else {
                                sendHandlerMessage(3, "网络异常");
                            }


                        } catch (Exception e) {
                            AppLogs.error(e);
                            sendHandlerMessage(3, "网络异常");
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call arg0, IOException arg1) {


                // A transport failure closes the loading dialog on the UI thread; message 3 then
                // closes the submit dialog and shows the toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        sendHandlerMessage(3, "网络异常");
                    }
                });
            }
        });
    }

    /**
     * 选择男性
     */
    public void selectMale() {
        // Value 1 is the only value that the Handler and isGirl treat as male.
        gender = 1;
        genderText.setText("男");
        updateSubmitButton();
    }


    /**
     * Copies any preset nickname, gender and avatar from CommonFunction into the form. It is
     * called from init and from the user-info broadcast, so values may be written again.
     */
    public void fillPresetInfo() {
        //自动填写历史资料相关功能
        if (!StringParseUtil.isBlankOrNullText(CommonFunction.nickname)) {
            nicknameEdit.setText(CommonFunction.nickname);
            updateSubmitButton();
        }


        if (!StringParseUtil.isBlankOrNullText(CommonFunction.gender)) {
            // "m", "1" and "男" select male, and "f", "2" and "女" select female; any other value
            // leaves the gender unchanged.
            if (CommonFunction.gender.equals("m") || CommonFunction.gender.equals("1") || CommonFunction.gender.equals("男")) {
                selectMale();
            } else if (CommonFunction.gender.equals("f") || CommonFunction.gender.equals("2") || CommonFunction.gender.equals("女")) {
                selectFemale();
            }
        }


        if (!StringParseUtil.isBlankOrNullText(CommonFunction.avatar)) {
            headerPath = CommonFunction.avatar;

            // Only an http or https preset avatar is loaded. avatarUploaded becomes true only when
            // that image load completes, so a failed load still blocks submit.
            if (!StringParseUtil.isBlankOrNullText(headerPath) && (headerPath.contains("http://") || headerPath.contains("https://"))) {
                // Requires a current user object; the avatar is set before the image has loaded.
                ApplicationBase.getCurrentUserInfo().setAvatar(StringUtil2.getImageUrl(headerPath));
                ImageLoader.getInstance().displayImage(CommonFunction.avatar, avatarImage,
                        ImageOptions2.avatarDisplayOptions
                        , new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                                        FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view, Bitmap loadedImage) {
                                headerBitmap = loadedImage;
                                avatarUploaded = true;
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
            } else {
                // A preset that is not a URL shows the default icon but is still kept in
                // headerPath, and avatarUploaded stays false, so submit still asks for a photo.
                avatarImage.setImageResource(R.drawable.icon2);
            }
            updateSubmitButton();
        }

    }

}
