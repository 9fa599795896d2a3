/*
 * Collects the profile a newly registered user must complete (avatar, nickname, gender, birthday
 * and an optional invite code) and posts it to the server, then opens the main tab screen. One
 * click listener routes every tap. The avatar goes from the gallery or camera into the crop
 * activity and then into uploadAvatar, which swaps avatarPath for the uploaded image URL. Submit
 * validates the fields, shows a loading dialog and calls submitUserInfo. OkHttp callbacks run off
 * the UI thread and report back through runOnUiThread and the Handler. The fields gender (0 unset,
 * 1 male, 2 female), birthday, avatarPath and avatarLoaded are shared by all of these paths.
 */
package com.obdario.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import net.api.user.account.ApiRequests;

import com.rensavio.android.sdk.utils.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.util.SoftKeyboardHelper;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.common.activity.MyCameraQiniuActivity;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.parser.ConfigResultParser;
import com.obdario.common.util.ConnectionUtil;
import com.obdario.common.util.PermissionTipUtil;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.ResultCallback;
import com.obdario.control.task.ResultData;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.common.util.BitmapUtil;
import com.obdario.control.util.MessageHelper;
import com.obdario.control.util.StringUtil;
import com.obdario.control.util.ToastHelper;
import com.obdario.core.config.ActionConstants;
import com.obdario.core.constants.ImageOptions;
import com.obdario.core.config.RegisterInfo;
import com.obdario.network.http.HttpRequests;
import com.obdario.network.util.NetworkUtil;
import com.obdario.network.config.ResponseDecoder;
import com.obdario.network.http.ServerConfig;
import com.obdario.data.callback.ResponseCallback;
import com.obdario.data.parser.RechargeParser;
import com.obdario.db.dao.AccountDao;
import com.obdario.db.dao.UserInfoDao;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.model.entity.RecommendList;
import com.obdario.model.net.entry.JsonParser;
import com.obdario.task.request.ConfigRequestTask;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.custom.LoginRegisterTitleView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册资料完善页面
 */
public class UserDetailActivity extends BaseObdaRioActivity implements ResponseCallback,
        SoftKeyboardHelper.OnKeyboardChangeListener {

    /**图像加载_是否加载完成**/
    private boolean avatarLoaded;
    /**
     * Bound to the thread that builds the activity, so background callbacks post here to touch
     * views, dialogs and navigation. Message codes: 0 means the profile was saved, 1 means the
     * server rejected it with text in obj, 3 means a failure with text in obj, 4 means the avatar
     * upload succeeded, and 5 means a recommended list is ready in obj. Any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    if (submitDialog != null) {
                        submitDialog.dismiss();
                        submitDialog = null;
                    }
                    // isblank is cleared with commit, which writes synchronously, before anything
                    // else happens on success.
                    SharedPreferences.Editor editor = ApplicationBase.settings.edit();
                    editor.putInt("isblank", 0).commit();
                    // Everything below, navigation included, runs only when both the cached user
                    // info and the login info exist. Otherwise the dialog closes and the user
                    // stays on this page with nothing saved locally.
                    if (ApplicationBase.getUserInfo() != null && ApplicationBase.getCurrentLoginInfo() != null) {
                        ApplicationBase.getUserInfo().setUserid(ApplicationBase.getCurrentLoginInfo().getUserid());
                        ApplicationBase.getUserInfo().setNickname(nicknameEdit.getText().toString());
                        ApplicationBase.getUserInfo().setBirthday(birthday);
                        ApplicationBase.getUserInfo().setGender(String.valueOf(gender));
                        ApplicationBase.getCurrentLoginInfo().setGender(String.valueOf(gender));
                        // isGirl is stored as true for every gender value except 1, the male value
                        // set by setMale or the submit check.
                        PreferenceHelper.putBoolean("isGirl", gender != 1);
                        UserInfo userInfo = ApplicationBase.getUserInfo();
                        AppLogs.log(5, "Jordan", "=insertUserInfo=" + SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid"));
                        // The user info row and the account gender update are both keyed by the
                        // userid read from shared preferences, not by the login info id copied
                        // just above.
                        UserInfoDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid")).insertUserInfo(userInfo);
                        String genderValue = String.valueOf(gender);
                        String userId = SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid");
                        AccountDao accountDao = AccountDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid"));
                        if (accountDao != null) {
                            accountDao.updateGender(genderValue, userId);
                        }
                        // isFirstPop is committed before MainTabActivity starts. finish also
                        // releases the RTC streaming manager.
                        ApplicationBase.settings.edit().putBoolean("isFirstPop", true).commit();
                        Intent intent = new Intent(UserDetailActivity.this, MainTabActivity.class);
                        startWithTransition(intent);
                        finish();
                    }
                    break;
                }
                case 1: {
                    if (submitDialog != null) {
                        submitDialog.dismiss();
                        submitDialog = null;
                    }
                    // obj holds the server's content text, which is sent for errno 303 by
                    // submitUserInfo and resultCallback.
                    String text = (String) msg.obj;
                    MessageHelper.getInstance().showToast(UserDetailActivity.this, text, 1);
                    break;
                }
                // Shared failure path for avatar upload and profile submit. It closes whichever
                // loading dialog is open, then shows the text from obj.
                case 3: {
                    if (uploadDialog != null) {
                        uploadDialog.dismiss();
                        uploadDialog = null;
                    }
                    if (submitDialog != null) {
                        submitDialog.dismiss();
                        submitDialog = null;
                    }
                    String text = (String) msg.obj;
                    MessageHelper.getInstance().showToast(UserDetailActivity.this, text, 1);
                    break;
                }
                case 4: {
                    if (uploadDialog != null) {
                        uploadDialog.dismiss();
                        uploadDialog = null;
                    }
                    if (submitDialog != null) {
                        submitDialog.dismiss();
                        submitDialog = null;
                    }
                    // Sent after a successful avatar upload. At that point avatarPath already
                    // holds the server URL, so a submit that follows sends that URL.
                    updateSubmitState();
                    break;
                }
                case 5: {
                    // Only sent when the list has at least one entry. It is passed on as the
                    // recommend extra, and this page closes.
                    RecommendList recommendList = (RecommendList) msg.obj;
                    startActivity(new Intent(UserDetailActivity.this, NewRecommendAnchorActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("recommend", recommendList));
                    finish();
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Written on the OkHttp callback thread in submitUserInfo, then replaced by its decoded form
     * on the UI thread. It only ever holds the latest submit response.
     */
    private String responseBody;

    /** LoadingDialog **/
    private CustomizecLoadingProgress uploadDialog;
    /**
     * Created by the submit click. Handler codes 0, 1, 3 and 4, and onDestroy, dismiss it and set
     * it to null, so a later dismiss path skips it.
     */
    private CustomizecLoadingProgress submitDialog;

    /**本地头像路径 **/
    private Bitmap avatarBitmap = null;
    /**
     * File that the camera writes to. Request code 1 in onActivityResult crops from this path.
     */
    private String pickedImagePath = null;
    /**
     * Holds the crop output file until uploadAvatar succeeds, then the server's avatar_large URL,
     * which submitUserInfo sends as avatar. It is set to an empty string when the upload fails.
     * fillFromPreferences may also set it from RegisterInfo.avatar.
     */
    private String avatarPath = null;

    /**性别 **/
    int gender = 0;
    /**生日 **/
    private String birthday = "";

    /**权限请求码 **/
    private int permissionRequestCode = -1;

    /**标题 **/
    private LoginRegisterTitleView titleView;

    /**头像点击头像框 **/
    private RoundedImageView avatarImage;
    /**保存 **/
    private View submitButton;
    /**填写 **/
    private RelativeLayout birthdayLayout;
    private RelativeLayout genderLayout;
    private RelativeLayout nicknameLayout;
    private EditText nicknameEdit;
    private TextView birthdayText;
    TextView genderText;
    /**填写邀请码**/
    EditText inviteCodeEdit;
    private ScrollView scrollView;
    private LinearLayout inviteCodeLayout;
    View genderRow;
    private View birthdayRow;
    View inviteRow;
    View nicknameRow;

    /**
     * Shared by uploadAvatar and submitUserInfo for elapsed-time logs, so whichever starts later
     * overwrites it.
     */
    private long startTime;
    /**
     * Set just before the synchronous ServerConfig.setUserInfo call in resultCallback, to log how
     * long that call takes.
     */
    private long submitTime;
    /**
     * Reports soft keyboard visibility changes to onKeyboardChanged. It is created at the end of
     * onCreate, after the views exist.
     */
    private SoftKeyboardHelper permissionHelper;


    /**
     * A single listener for every tappable view wired in initViews, dispatched by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Prepares fresh temp paths as openGallery2 does, then opens a system chooser for
                // an image. The result returns under request code 2, the same code used by the
                // gallery library path.
                case 2131296533:
                    pickedImagePath = MediaManager.createTempImagePath();
                    avatarPath = MediaManager.createTempImagePath();
                    PreferenceHelper.createFile(avatarPath);
                    Intent pickIntent = new Intent("android.intent.action.PICK");
                    pickIntent.setType("image/*");
                    startActivityForResult(Intent.createChooser(pickIntent, getResources().getString(2131755677)), 2);
                    break;
                case R.id.imageview_avatar:// 上传头像
                    AnalyticsEvents.onEvent("data_Photo");
                    // Each tap on the avatar runs openGallery2, which creates new temp paths, so
                    // an earlier crop file is no longer referenced.
                    openGallery2();
                    break;
                case R.id.gender_text:
                case R.id.gender_layout://性别选择
                    AnalyticsEvents.onEvent("data_sex");
                    //应用关闭软键盘api
                    ApiRequests.hideSoftInput(UserDetailActivity.this, nicknameEdit);
                    // The two labels are also the strings that the submit check and
                    // fillFromPreferences compare against. The same list is handed to
                    // OptionsSelectListener with 0.
                    List<String> options1Items = new ArrayList<>();
                    options1Items.add("男");
                    options1Items.add("女");
                    // This picker setup also appears in the gender case of showTipDialog. Change
                    // both together so the two entry points look and behave the same.
                    com.bigkoo.pickerview.a_2.a_3 configBuilder = new com.bigkoo.pickerview.a_2.a_3(UserDetailActivity.this,
                            new OptionsSelectListener(UserDetailActivity.this, 0, options1Items));
                    configBuilder.b("确定");
                    configBuilder.a("取消");
                    configBuilder.f(18);
                    configBuilder.k(0xFF000000);
                    configBuilder.g(0xFF0000FF);
                    configBuilder.b(0xFF0000FF);
                    configBuilder.j(0xFFF3F3F3);
                    configBuilder.a(0xFFFFFFFF);
                    configBuilder.c(18);
                    configBuilder.a(false);
                    configBuilder.a(false, false, false);
                    configBuilder.c(true);
                    configBuilder.b(false);
                    if (options1Items != null && options1Items.size() > 0) {
                        configBuilder.a(0, 1);
                    }
                    /*创建选择器*/
                    com.bigkoo.pickerview.a_2<String> pvOptions = new com.bigkoo.pickerview.a_2<String>(configBuilder);
                    pvOptions.a(options1Items);
                    pvOptions.k();
                    break;
                case R.id.birthday_text: // 生日选择
                case R.id.birthday_layout:
                    AnalyticsEvents.onEvent("data_Birthday");
                    // showDialog keeps the dialog that onCreateDialog builds for id 0 and reuses
                    // it on later calls, keeping the date already chosen.
                    showDialog(0);
                    break;
                case R.id.invite_layout:
                    ApiRequests.showSoftInput(UserDetailActivity.this, inviteCodeEdit);
                    break;
                case R.id.submit_button:  // 提交用户资料
                    AnalyticsEvents.onEvent("data_Submission");
                    // Gender is re-derived from the label. Any non-empty text other than 男 gives
                    // 2, and an empty label leaves the current value, so gender stays 0 if nothing
                    // was picked.
                    String gender_text = genderText.getText().toString().trim();
                    if (!StringUtil.isNullOrEmpty(gender_text)) {
                        gender = gender_text.equals("男") ? 1 : 2;
                    }
                    AnalyticsEvents.trackEventById(6);
                    // The checks run in this order and stop at the first failure. The tip type
                    // tells showTipDialog what to open when confirmed: 4 the gallery, 1 the
                    // nickname field, 2 the gender picker, 3 the date dialog.
                    if (!NetworkUtil.isNetworkAvailable()) {
                        MessageHelper.getInstance().showToast(UserDetailActivity.this, "网络异常，请检查网络", 1);
                        return;
                    }
                    // avatarLoaded becomes true once a local crop is previewed in uploadAvatar, or
                    // when a remote registration avatar finishes loading.
                    if (!avatarLoaded) {
                        showTipDialog(4, "请上传靓照");
                        return;
                    }
                    if (StringUtil.isEmpty(nicknameEdit.getText().toString().trim())) {
                        showTipDialog(1, "请输入昵称");
                        return;
                    }
                    if (gender == 0) {
                        showTipDialog(2, "请选择性别");
                        return;
                    }
                    if (StringUtil.isEmpty(birthdayText.getText().toString())) {
                        showTipDialog(3, "请选择你的出生年月");
                        return;
                    }

                    // Only a non-empty code shorter than 6 characters is rejected. For example,
                    // 12345 stops here, while an empty code passes. break leaves without creating
                    // a loading dialog or sending anything.
                    if (StringUtil.isNotEmpty(inviteCodeEdit.getText().toString()) && inviteCodeEdit.getText().length() < 6){
                        ToastHelper.show("邀请码必须为6-9位的字符");
                        break;
                    }
                    //提交资料的等待框
                    submitDialog = new CustomizecLoadingProgress(UserDetailActivity.this);
                    submitDialog.prepare();
                    submitDialog.showLoading();
                    onSubmitClick();

                    // These analytics events fire after the request has been started, regardless
                    // of how it ends.
                    if (!StringUtil.isEmpty(nicknameEdit.getText().toString().trim())) {
                        AnalyticsEvents.onEvent("data_name");
                    }
                    if (!StringUtil.isEmpty(inviteCodeEdit.getText().toString().trim())) {
                        AnalyticsEvents.onEvent("data_InvitationCode");
                    }
                    break;
                case R.id.nickname_layout:

                    // A tap on the nickname row only hides the keyboard.
                    ApiRequests.hideSoftInput(UserDetailActivity.this, nicknameEdit);

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 年月日dialog
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // monthOfYear is zero-based, so one is added, and nothing is zero-padded. For example,
            // year 1995, month 0 and day 1 give 1995-1-1, which is also the text sent as birthday.
            birthday = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            birthdayText.setText(birthday);

            // Tints the birthday row to show that it has been filled.
            birthdayRow.setBackgroundColor(getResources().getColor(
                    R.color.hint_circil_color));

            // After 200 ms the keyboard opens on the invite code field, moving the user on to the
            // last optional field.
            inviteCodeEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ApiRequests.showSoftInput(UserDetailActivity.this, inviteCodeEdit);
                }
            }, 200);
        }
    };

    /**
     * Nickname limit: the GB18030 byte count of the current text, less the replaced part, plus
     * the inserted text may not exceed 20. That is 20 ASCII characters, or 10 characters that
     * take 2 bytes each.
     */
    private InputFilter byteLengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                int value;
                // Byte count the text would have after the edit: the current bytes, minus those of
                // the replaced range, plus those of the inserted text. For example, 19 bytes in
                // place plus one 2-byte character gives 21, so the insert is refused.
                int value1 = dest.toString().getBytes("GB18030").length - dest.subSequence(dstart, dend).toString().getBytes("GB18030").length;
                int value2 = source.toString().getBytes("GB18030").length;
                value = value1 + value2;
                // Over 20 bytes returns an empty string, so the whole insertion is dropped rather
                // than cut short; pasting abc with 19 bytes used adds nothing. A pure deletion has
                // an empty source and a non-empty range, and returns an empty string, which keeps
                // the deletion. Otherwise the source is kept as typed.
                return (value > 20) ? "" : ((source.length() < 1 && dend - dstart >= 1) ? "" : source);
            } catch (UnsupportedEncodingException e) {
                // If the charset is not available, every edit is refused.
                return "";
            }
        }
    };

    /**
     * 监听器
     */
    private ResultCallback resultCallback = new ResultCallback() {

        @Override
        public void onResult(ResultData resultData) {
            // Result 4 handles the recommended list after registration. Any other result builds a
            // UserInfo from the form, and only a non-failed result 0 posts it through
            // ServerConfig.setUserInfo. Both ServerConfig calls block the calling thread.
            if (((Integer) resultData.getResult()).intValue() == 4) {
                RecommendList recommendList = null;
                ResponseDecoder.Result recommendResult = ServerConfig.getRecommendList();
                // Requires HTTP 200 and a non-empty body. Anything else goes straight to
                // MainTabActivity, with no handler message.
                if (recommendResult.code == 200 && !StringUtil.isNullOrEmpty(recommendResult.body)) {
                    String responseJson = recommendResult.body;
                    if (!StringUtil.isNullOrEmpty(responseJson)) {
                        recommendList = new RechargeParser().parseRecommendList(responseJson);
                        // The raw JSON is cached under RecommendListInfo whenever the body is
                        // non-empty, even if parsing yields no entries.
                        PreferenceHelper.putString("RecommendListInfo", responseJson);
                    }
                    if (recommendList != null && recommendList.getRecommendEntities() != null && recommendList.getRecommendEntities().size() > 0) {
                        Message msg = Message.obtain();
                        msg.what = 5;
                        msg.obj = recommendList;
                        handler.sendMessage(msg);
                    } else {
                        Intent intent = new Intent(UserDetailActivity.this, MainTabActivity.class);
                        startWithTransition(intent);
                        UserDetailActivity.this.finish();
                    }

                } else {
                    Intent intent = new Intent(UserDetailActivity.this, MainTabActivity.class);
                    startWithTransition(intent);
                    UserDetailActivity.this.finish();
                }
                return;
            }
            // The request timer starts here, before the form values are read.
            submitTime = System.currentTimeMillis();
            UserInfo userInfo = new UserInfo();
            userInfo.setInvite_code(inviteCodeEdit.getText().toString().trim());
            userInfo.setNickname(nicknameEdit.getText().toString());
            userInfo.setBirthday(birthday);
            userInfo.setGender(String.valueOf(gender));

            // An unset avatar is sent as an empty string instead of null.
            if (StringUtil.isNullOrEmpty(avatarPath)) {
                userInfo.setAvatar_large("");
            } else {
                userInfo.setAvatar_large(avatarPath);
            }

            if (!resultData.failed && ((Integer) resultData.getResult()).intValue() == 0) {
                ResultData resultData1 = new ResultData(false);
                ResponseDecoder.Result registerResult = ServerConfig.setUserInfo(userInfo);
                if (registerResult.success && registerResult
                        .code == 200) {
                    // On success with HTTP 200, the content decoded from the body becomes the data
                    // and the result is set true. Otherwise only the raw body is stored.
                    resultData1.setData(ResponseDecoder.BodyParser.parse(registerResult.body, 0).content);
                    resultData1.setResult(true);
                } else
                    resultData1.setData(registerResult.body);

                AppLogs.debug("注册上传的资料未=time2======" + (System.currentTimeMillis() - submitTime));
                if (((Boolean) resultData1.getResult()).booleanValue()) {

                    String result = (String) resultData1.getData();
                    JSONObject jo;
                    try {
                        if (!StringUtil.isEmpty(result)) {
                            jo = JsonParser.parse(result, false);
                            String content = jo.getString("content");
                            // errno 0 sends handler code 0. errno 303 sends the server's content
                            // text as code 1. Any other errno, or an empty result, sends code 3
                            // with a generic network message.
                            if (JsonParser.getInt(jo, "errno", -1) == 0) {    //上传用户基本信息成功
                                handler.sendEmptyMessage(0);
                            } else if (JsonParser.getInt(jo, "errno", -1) == 303) {
                                sendHandlerMessage(1, content);
                            } else {
                                sendHandlerMessage(3, "网络异常");
                            }
                        } else {
                            sendHandlerMessage(3, "网络异常");
                        }
                    } catch (JSONException e) {
                    }
                } else {
                    sendHandlerMessage(3, "网络异常");
                }
            }

        }
    };

    /**
     * 广播接收
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored, since the action comparisons below read from it.
            if (intent == null)
                return;
            if (ActionConstants.ACTION_FILL_USER_INFO.equals(intent.getAction())) { // 填充用户数据
                // Filling only runs once the nickname and avatar views exist, because
                // fillFromPreferences writes into both.
                if (nicknameEdit != null && avatarImage != null)
                    fillFromPreferences();
            } else if (intent.getAction().equals(ActionConstants.ACTION_CAMERA_PATH)) { //照相返回
                String cameraPath = intent.getStringExtra("path");
                if (StringUtil.isNotEmpty(cameraPath)) {
                    // The camera activity sends a plain file path, so it is turned into a file URI
                    // before cropping, the same way as gallery results.
                    Uri uri = Uri.parse("file://" + cameraPath);
                    startCrop(uri);
                } else {
                    MessageHelper.getInstance().showToast(UserDetailActivity.this, "拍照图片路径返回为空", 1);
                }
            } else if (intent.getAction().equals(ActionConstants.ACTION_OPEN_CAMERA)) { //自定义照相
                // Opens the custom camera screen. Its result returns through the
                // ACTION_CAMERA_PATH broadcast, not through onActivityResult.
                startWithTransition(new Intent(UserDetailActivity.this, MyCameraQiniuActivity.class));
            }
        }
    };

    @Override
    public void finish() {
        // Pairs with the init in onCreate. Every path that closes this page goes through finish:
        // success, the recommend list, and back press.
        RTCMediaStreamingManager.deinit();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 0 is RESULT_CANCELED, so a cancelled camera, gallery or crop stops here and the temp
        // paths stay as they are.
        if (resultCode == 0)
            return;

        // Code 1 is a camera shot written to pickedImagePath, which is now sent to cropping.
        if (requestCode == 1) //照相返回
            try {
                Uri uri = Uri.fromFile(new File(pickedImagePath));
                startCrop(uri);
            } catch (Exception e2) {
            }
        else if (requestCode == 3)   //裁剪返回
        {
            // Code 3 is the crop. It wrote its output to avatarPath through EXTRA_OUTPUT in
            // startCrop, so an empty path stops here and otherwise the file is previewed and
            // uploaded.
            try {
                if (intent != null) {
                    if (!StringUtil.isNullOrEmpty(avatarPath)) {
                        Uri cropUri = Uri.fromFile(new File(avatarPath));
                        if (cropUri == null) {
                            ApiRequests.logError("注册", "uri == null,m_camerHeaderPathTemp:" + avatarPath);
                            return;
                        }
                    } else {
                        return;
                    }
                    updateSubmitState();
                    uploadAvatar();
                }
            } catch (Exception e) {

            }
        } else if (requestCode == 2) {
            if (intent != null) {
                try {
                    // Each picked item is sent to cropping, and every crop writes to the same
                    // avatarPath. openGallery2 uses single selection, so normally there is one
                    // item.
                    List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(intent);
                    for (LocalMedia localMedia : localMedias) {
                        Uri uri = Uri.parse("file://" + localMedia.getPath());
                        startCrop(uri);
                    }
                } catch (Exception e) {
                }
            }
        } else {
            // Only request codes other than 1, 2 and 3 reach the superclass.
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }


    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen. It opens LoginActivity and closes this
        // page.
        startActivity(new Intent(UserDetailActivity.this, LoginActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userdetail);
        // Initialized here and released in finish, so every instance of this page pairs one init
        // with one deinit.
        RTCMediaStreamingManager.init(getApplicationContext(), 0);
        ConnectionUtil.initWindow(this, 10.0F);

        // Views are bound and prefilled before the receiver is registered, so a fill broadcast
        // always finds them.
        initViews();
        registerActionReceiver();
        AnalyticsEvents.trackEventById(97);

        // 1000 is the request code that onTaskResult checks before parsing the config result.
        new ConfigRequestTask(this, 1000)
                .start(new String[0]);
        // Created last. Its callback reads scrollView and inviteCodeEdit, which initViews has
        // bound by this point.
        this.permissionHelper = new SoftKeyboardHelper(this);
        permissionHelper.setListener(this);
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0: // 出生年月
                Date date = new Date();
                // The deprecated Date getters return years since 1900 and a zero-based month. The
                // deprecated constructor takes the same offsets, so the maximum becomes local
                // midnight of today and future birthdays cannot be picked.
                int year = date.getYear();
                int month = date.getMonth();
                int day = date.getDate();
                // The picker opens on 1995-01-01, because month 0 is January.
                DatePickerDialog dialog = new DatePickerDialog(UserDetailActivity.this,
                        AlertDialog.THEME_HOLO_LIGHT, dateSetListener, 1995, 0, 1);
                dialog.getDatePicker().setMaxDate(new Date(year, month, day).getTime());
                return dialog;
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both loading dialogs are dismissed and cleared so that a late handler message does not
        // touch a closed window.
        if (uploadDialog != null) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
        if (submitDialog != null) {
            submitDialog.dismiss();
            submitDialog = null;
        }
        if (receiver != null) {
            // Pairs with registerActionReceiver. Setting the field to null stops a second
            // unregister.
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // onResume also calls this. Because handleCameraPermission resets the request code, only
        // the first of the two calls acts.
        handleCameraPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code is kept. The grant state is read when the activity resumes after
        // the system permission screen.
        permissionRequestCode = requestCode;
    }

    @Override
    protected void onResume() {
        super.onResume();
        handleCameraPermission();
        AnalyticsEvents.onEvent("DataPage");
    }

    public void fillFromPreferences() {
        // Values come from the static RegisterInfo fields filled during registration. Empty values
        // leave the matching inputs untouched.
        if (!StringUtil.isNullOrEmpty(RegisterInfo.nickname))
        {
            nicknameEdit.setText(RegisterInfo.nickname);
            updateSubmitState();
        }


        if (!StringUtil.isNullOrEmpty(RegisterInfo.gender)) {
            // Accepts m, 1 or 男 for male, and f, 2 or 女 for female. Any other value leaves gender
            // and the label unchanged.
            if (RegisterInfo.gender.equals("m") || RegisterInfo.gender.equals("1") || RegisterInfo.gender.equals("男")) {
                setMale();
            } else if (RegisterInfo.gender.equals("f") || RegisterInfo.gender.equals("2") || RegisterInfo.gender.equals("女")) {
                setFemale();
            }
        }

        if (!StringUtil.isNullOrEmpty(RegisterInfo.avatar)) {
            // avatarPath takes the registration value even when it is not a web URL. Only http or
            // https values are loaded, and anything else shows the default photo with avatarLoaded
            // left false.
            avatarPath = RegisterInfo.avatar;
            if (StringUtil.isNullOrEmpty(avatarPath) || (!avatarPath.contains("http://") && !avatarPath.contains("https://"))) {
                avatarImage.setImageResource(R.drawable.my_profile_photo_default);
            } else {
                ImageLoader.getInstance().displayImage(RegisterInfo.avatar, avatarImage, ImageOptions.avatarOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        // avatarLoaded turns true only when the remote image actually loads, so a
                        // failed load still makes submit ask for a photo.
                        avatarBitmap = bitmap;
                        avatarLoaded = true;
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }
                });
            }
            updateSubmitState();
        }
    }

    /**
     * update submit state.
     */
    private void updateSubmitState() {
        boolean filled = false;
        // check whether birthday and nickname are set.
        if (!"".equals(birthdayText.getText())
                && !"".equals(nicknameEdit.getText().toString().replace("+", "")))
            filled = true;
        if (filled) {
            if (gender == 0) {
                filled = false;
            } else {
                filled = true;
            }
        }

        // The button is always left enabled. The checks that block a submit run in the submit
        // click handler.
        submitButton.setEnabled(true);
    }

    /**
     * on resume, check camera permission
     */
    private void handleCameraPermission() {
        // Code 1 is the camera permission request. checkSelfPermission returns 0 for
        // PERMISSION_GRANTED, which opens the camera into pickedImagePath with result code 1.
        // Otherwise a dialog explains how to grant the permission.
        if (permissionRequestCode == 1) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == 0) {
                ConnectionUtil.openCamera(this, pickedImagePath, 1);
            } else {
                PermissionTipUtil.showPermissionDialog(this, 1, "陌声需要获取照相机权限，才能拍照。\n\n请在设置-应用-陌声-权限中开启相关权限", new String[]{"android.permission.CAMERA"});
            }
        }
        // Reset so that the next resume, or the paired onPostResume call, does not repeat the
        // action.
        permissionRequestCode = -1;
    }

    /**
     * 使用相册
     */
    private void openGallery2() {
        AnalyticsEvents.trackEventById(102);
        //应用关闭软键盘api
        if (nicknameEdit != null) {
            ApiRequests.hideSoftInput(UserDetailActivity.this, nicknameEdit);
        }

        // Fresh temp names each time. The avatarPath file is created before the crop activity
        // writes into it.
        pickedImagePath = MediaManager.createTempImagePath();
        avatarPath = MediaManager.createTempImagePath();
        PreferenceHelper.createFile(avatarPath);

        // Single image selection, with the library's own camera entry and no crop or compression.
        // Results return under request code 2, where startCrop does the cropping to a 1:1 square.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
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


    private void uploadAvatar() {
        startTime = System.currentTimeMillis();

        // Decodes the cropped file, and saveAvatarBitmap writes a copy named for the current user
        // id. That returned file is the one previewed and uploaded.
        Bitmap bitmap = BitmapUtil.decodeFile(avatarPath);
        String fileName_big = ApiRequests.saveAvatarBitmap(bitmap, ApplicationBase.getCurrentLoginInfo().getUserid());
        AppLogs.debug("=====fileName_big====" + fileName_big);
        // An empty name is only logged. The null check below decides whether an upload happens.
        if (PreferenceHelper.isEmpty(fileName_big)) {
            ApiRequests.logError("注册", "fileName_big isEmpty");
        }
        if (fileName_big != null) {
            avatarImage.setImageBitmap(BitmapFactory.decodeFile(fileName_big));
            // Set as soon as the local preview shows, before the server confirms. onFailure sets
            // it back to false.
            avatarLoaded = true;
            HttpRequests.uploadImage(fileName_big, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On a transport failure, the preview state and avatarPath are cleared
                            // so that submit asks for a new photo, and handler code 3 shows the
                            // retry message.
                            avatarLoaded = false;
                            avatarPath = "";
                            BitmapUtil.recycle(bitmap);
                            sendHandlerMessage(3, "图片保存失败，请重试!");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read on the OkHttp thread, and only the resulting string is
                    // passed to the UI thread.
                    final String backStr = response.body().string();
                    AppLogs.debug("=====头像===time1===" + (System.currentTimeMillis() - startTime) + "===upImg====backStr========" + backStr);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (uploadDialog != null) {
                                uploadDialog.dismiss();
                                uploadDialog = null;
                            }
                            try {
                                if (StringUtil.isNotEmpty(backStr)) {
                                    JSONObject jo = JsonParser.parse(backStr, false);
                                    String[] results_pic = new String[4];

                                    int errno = JsonParser.getInt(jo, "errno", -1);
                                    String content = JsonParser.getString(jo, "content");
                                    String avatar = JsonParser.getString(jo, "avatar");
                                    String avatar_large = JsonParser.getString(jo, "avatar_large");

                                    results_pic[0] = String.valueOf(errno);
                                    results_pic[1] = avatar_large;
                                    results_pic[2] = avatar;
                                    results_pic[3] = content;

                                    // Success needs errno 0, a non-null avatar_large, and an
                                    // avatar that is not an empty string. avatar_large is stored
                                    // as the large avatar, and avatar as the small one.
                                    if ("0".equals(results_pic[0]) && results_pic[1] != null && !"".equals(results_pic[2])) {
                                        if (ApplicationBase.getUserInfo() != null) {
                                            ApplicationBase.getUserInfo().setAvatar_large(results_pic[1]);
                                            ApplicationBase.getUserInfo().setAvatar(results_pic[2]);
                                            ApplicationBase.getUserInfo().setUserid(ApplicationBase.getCurrentLoginInfo().getUserid());
                                            UserInfo userInfo = ApplicationBase.getUserInfo();

                                            AppLogs.log(5, "Jordan", "=insertUserInfo=" + SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid"));
                                            UserInfoDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid")).insertUserInfo(userInfo);
                                        }
                                        String croppedPath = avatarPath;
                                        // From here on, avatarPath holds the server URL, which
                                        // submitUserInfo sends as avatar. croppedPath keeps the
                                        // local file for the cache rename.
                                        avatarPath = results_pic[1];

                                        if (handler != null)
                                            handler.sendEmptyMessage(4);

                                        // The cache name comes from the small avatar URL. If the
                                        // save succeeds, the cropped file is renamed into the
                                        // cache and decoded back as avatarBitmap.
                                        String fileTempPath = MediaManager.getAvatarCacheName(results_pic[2]);
                                        // 保存小头像到本地
                                        if (JsonParser.saveBitmap(bitmap, fileTempPath, false)) {
                                            new File(croppedPath).renameTo(new File(MediaManager.getAvatarCachePath(fileTempPath, true)));
                                            avatarBitmap = BitmapFactory.decodeFile(MediaManager.getAvatarCachePath(fileTempPath, false));
                                        } else {
                                            BitmapUtil.recycle(avatarBitmap);
                                            avatarBitmap = null;
                                        }
                                    } else {
                                        // errno 313 gets its own message and also clears
                                        // avatarBitmap. Every failure empties avatarPath.
                                        if ("313".equals(results_pic[0])) {
                                            avatarBitmap = null;
                                            avatarPath = "";
                                            sendHandlerMessage(3, "图片保存失败，请重试!(313)");
                                        } else {
                                            avatarPath = "";
                                            sendHandlerMessage(3, "图片保存失败，请重试!");
                                        }
                                    }

                                    AppLogs.debug("===upImg====m_camerHeaderPathTemp========" + avatarPath);
                                    // Tries to delete the file at the current avatarPath, and
                                    // ignores any error from the attempt.
                                    String camerHeaderPath = avatarPath;
                                    try {
                                        File file2 = PreferenceHelper.getFile(camerHeaderPath);
                                        if (file2.isFile()) {
                                            file2.delete();
                                        }
                                    } catch (Exception e) {
                                    }

                                    // The decoded bitmap is recycled in both branches, once the
                                    // JSON has been handled.
                                    BitmapUtil.recycle(bitmap);
                                } else {
                                    BitmapUtil.recycle(bitmap);
                                }
                            } catch (Exception e) {
                                AppLogs.logException(e);
                            }
                        }
                    });
                }
            });
        } else {
            ApiRequests.logError("注册", "fileName_big == null");
        }
    }


    public void submitUserInfo() {
        // The host comes from ServerConfig.getDomain, so it follows whatever domain ServerConfig
        // is set to.
        String url = "https://user." + ServerConfig.getDomain() + "/setinfo.php";
        startTime = System.currentTimeMillis();
        UserInfo userInfo = new UserInfo();
        userInfo.setInvite_code(inviteCodeEdit.getText().toString().trim());
        String nickname = nicknameEdit.getText().toString();
        // Newlines are stripped from the nickname before sending. The byte filter counts them but
        // allows them while typing.
        try {
            if (StringUtil.isNotEmpty(nickname)) {
                nickname = nickname.replace("\n", "");
            }
        } catch (Exception e) {
        }
        userInfo.setNickname(nickname);
        userInfo.setBirthday(birthday);
        userInfo.setGender(String.valueOf(gender));

        if (StringUtil.isNullOrEmpty(avatarPath)) {
            userInfo.setAvatar_large("");
        } else {
            userInfo.setAvatar_large(avatarPath);
        }
        // signtext, hobby and job are never set on this fresh UserInfo, so they carry its default
        // values.
        ResponseDecoder.RequestParams requestParams = new ResponseDecoder.RequestParams();//创建一个参数实例
        requestParams.put("nickname", userInfo.getNickname());
        requestParams.put("birthday", userInfo.getBirthday());
        requestParams.put("gender", userInfo.getGender());
        requestParams.put("signtext", userInfo.getSigntext());
        requestParams.put("avatar", userInfo.getAvatar_large());
        requestParams.put("hobby", userInfo.getHobby());
        requestParams.put("job", userInfo.getJob());
        requestParams.put("inviter", userInfo.getInvite_code());
        // The device IMEI from ConnectionUtil is sent along with the profile.
        requestParams.put("imei", ConnectionUtil.getImei());
        HttpRequests.post(url, requestParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure closes any upload dialog and sends handler code 3, which
                // also closes the submit dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (uploadDialog != null) {
                            uploadDialog.dismiss();
                            uploadDialog = null;
                        }
                        sendHandlerMessage(3, "网络异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A missing body becomes an empty string, which later takes the generic failure
                // branch.
                if (response == null || response.body() == null) {
                    responseBody = "";
                } else {
                    responseBody = response.body().string();
                }
                AppLogs.debug("===goToSubmit===time1==" + (System.currentTimeMillis() - startTime) + "=backStr========" + responseBody);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (uploadDialog != null) {
                            uploadDialog.dismiss();
                            uploadDialog = null;
                        }
                        try {
                            // The body is decoded by ResponseDecoder before it is parsed as JSON.
                            responseBody = ResponseDecoder.decode(responseBody);
                            if (StringUtil.isNotEmpty(responseBody)) {
                                JSONObject jo = JsonParser.parse(responseBody, false);
                                String content = jo.optString("content");

                                // errno 0 sends code 0 and sets the playUserVoice flag. errno 303
                                // sends the server text as code 1. Other values send code 3 with
                                // the server text, or a generic message when it is empty. Parse
                                // errors also end up as code 3.
                                if (JsonParser.getInt(jo, "errno", -1) == 0) {
                                    handler.sendEmptyMessage(0);
                                    SharePreferenceHelp.getInstance(ApplicationBase.context).setBooleanValue("playUserVoice", true);

                                } else if (JsonParser.getInt(jo, "errno", -1) == 303) {
                                    sendHandlerMessage(1, content);
                                } else {
                                    sendHandlerMessage(3, StringUtil.isNotEmpty(content) ? content : "网络异常");
                                }
                            } else {
                                sendHandlerMessage(3, "网络异常");
                            }
                        } catch (Exception e) {
                            AppLogs.logException(e);
                            sendHandlerMessage(3, "网络异常");
                        }

                    }
                });
            }
        });
    }


    /**
     * Binds the views and wires listeners, filters and watchers. fillFromPreferences runs last
     * because it writes into these views and calls updateSubmitState.
     */
    public void initViews() {
        genderRow = findViewById(R.id.gender_row);
        inviteRow = findViewById(R.id.invite_row);

        birthdayRow = findViewById(R.id.birthday_row);
        nicknameRow = findViewById(R.id.nickname_row);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        nicknameLayout = (RelativeLayout) findViewById(R.id.nickname_layout);
        nicknameLayout.setOnClickListener(clickListener);
        titleView = (LoginRegisterTitleView) findViewById(R.id.titleview);
        titleView.setIv_leftVisible(View.VISIBLE);
        titleView.setTitle("完善个人资料");
        titleView.setLogo("填写真实资料不错过缘分~");
        inviteCodeLayout = (LinearLayout) findViewById(R.id.invite_layout);
        inviteCodeLayout.setOnClickListener(clickListener);
        genderLayout = (RelativeLayout) findViewById(R.id.gender_layout);

        birthdayLayout = (RelativeLayout) findViewById(R.id.birthday_layout);
        birthdayLayout.setOnClickListener(clickListener);
        genderText = (TextView) findViewById(R.id.gender_text);
        genderText.setOnClickListener(clickListener);
        genderLayout.setOnClickListener(clickListener);

        submitButton = findViewById(R.id.submit_button);
        submitButton.setEnabled(true);
        nicknameEdit = (EditText) findViewById(R.id.nicknameEdit);
        // Two watchers end up on the nickname field: this one and the SimpleTextWatcher added
        // below.
        nicknameEdit.addTextChangedListener(new NicknameTextWatcher(this));

        birthdayText = (TextView) findViewById(R.id.birthday_text);

        avatarImage = (RoundedImageView) findViewById(R.id.imageview_avatar);
        inviteCodeEdit = (EditText) findViewById(R.id.invitecodeEdit);

        inviteCodeEdit.addTextChangedListener(new InviteCodeTextWatcher(this));

        birthdayText.setOnClickListener(clickListener);
        avatarImage.setOnClickListener(clickListener);
        nicknameEdit.setOnClickListener(clickListener);

        submitButton.setOnClickListener(clickListener);
        //昵称长度
        InputFilter[] filters = {byteLengthFilter};
        // setFilters replaces any earlier filters on the field, so the byte limit is the only
        // input filter it keeps.
        nicknameEdit.setFilters(filters);
        nicknameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        birthdayText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        // Prefills from the registration data once every view and listener is ready.
        fillFromPreferences();
    }

    public void registerActionReceiver() {
        IntentFilter i = new IntentFilter();
        i.addAction(ActionConstants.ACTION_FILL_USER_INFO); // 填充用户数据
        i.addAction(ActionConstants.ACTION_CAMERA_PATH); // 拍照返回
        i.addAction(ActionConstants.ACTION_OPEN_CAMERA); // 自定义相机
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app.
        ContextCompat.registerReceiver(this, receiver, i, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    // 设置性别为男
    public void setMale() {
        // 1 is the male value that the handler maps to isGirl false and that is sent as the gender
        // field.
        gender = 1;
        genderText.setText("男");
        updateSubmitState();
    }

    // 设置性别为女
    public void setFemale() {
        // 2 is the female value, the same one the submit check gives for any non-male label.
        gender = 2;
        genderText.setText("女");
        updateSubmitState();
    }


    /**
     * 提交资料
     */
    public void onSubmitClick() {
        // Only delegates to submitUserInfo. The loading dialog must already exist, because the
        // response handlers close it.
        submitUserInfo();
    }

    /**
     * 提示弹窗
     */
    public void showTipDialog(final int type, String content) {
        // The dialog has one confirm button, whose action depends on type. Types 1 to 4 match the
        // failed checks in the submit click handler.
        LiveTipsFragmentDialog fragmentDialog = new LiveTipsFragmentDialog();
        fragmentDialog.setTitle("温馨提示");
        fragmentDialog.setContent(content);
        fragmentDialog.setOkText("确定");
        fragmentDialog.setOnTipsClickListener(new LiveTipsFragmentDialog.OnTipsClickListener() {
            @Override
            public void onConfirm(String key) {
                switch (type) {
                    case 1://昵称边框点击弹窗，弹出软键盘
                        nicknameEdit.requestFocus();
                        // The keyboard is shown 200 ms after focus is requested, after the tip
                        // dialog's confirm callback has returned.
                        nicknameEdit.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ApiRequests.showSoftInput(UserDetailActivity.this, nicknameEdit);
                            }
                        }, 200);
                        break;
                    case 2://性别边框点击弹窗，弹出选择器
                        //应用关闭软键盘api
                        ApiRequests.hideSoftInput(UserDetailActivity.this, nicknameEdit);
                        List<String> options1Items = new ArrayList<>();
                        options1Items.add("男");
                        options1Items.add("女");
                        // The same picker setup as in the click listener's gender case.
                        com.bigkoo.pickerview.a_2.a_3 configBuilder = new com.bigkoo.pickerview.a_2.a_3(UserDetailActivity.this,
                                new OptionsSelectListener(UserDetailActivity.this, 0, options1Items));
                        configBuilder.b("确定");
                        configBuilder.a("取消");
                        configBuilder.f(18);
                        configBuilder.k(0xFF000000);
                        configBuilder.g(0xFF0000FF);
                        configBuilder.b(0xFF0000FF);
                        configBuilder.j(0xFFF3F3F3);
                        configBuilder.a(0xFFFFFFFF);
                        configBuilder.c(18);
                        configBuilder.a(false);
                        configBuilder.a(false, false, false);
                        configBuilder.c(true);
                        configBuilder.b(false);
                        if (options1Items != null && options1Items.size() > 0) {
                            configBuilder.a(0, 1);
                        }
                        /*创建选择器*/
                        com.bigkoo.pickerview.a_2<String> pvOptions = new com.bigkoo.pickerview.a_2<String>(configBuilder);
                        pvOptions.a(options1Items);
                        pvOptions.k();
                        break;
                    case 3://生日按钮点击弹窗，弹出日历
                        showDialog(0);
                        break;
                    case 4:
                        openGallery2();
                        break;
                }

            }

            @Override
            public void cancel() {

            }
        });
        // Shown through a new fragment transaction on the support fragment manager.
        fragmentDialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }


    public void sendHandlerMessage(int messageId, Object msgObj) {
        // Wraps the code and payload in a message for the handler, so the work runs on the
        // handler's thread whichever thread calls this.
        Message msg = new Message();
        msg.what = messageId;
        msg.obj = msgObj;
        handler.sendMessage(msg);
    }


    /**
     * 图片裁剪
     */
    public void startCrop(Uri selectedUri) {
        // The crop output size comes from ApplicationBase.getAvatarSize, with a 1:1 aspect, so the
        // result is a size-by-size square.
        int size = ApplicationBase.getAvatarSize();
        try {
            Intent intent = new Intent(UserDetailActivity.this, CropPhoto.class);
            intent.setDataAndType(selectedUri, "image/*");
            intent.putExtra("crop", true);                        //设为可裁剪
            intent.putExtra("quality", 85);                        //设置质量
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", size);                    //输出长宽高
            intent.putExtra("outputY", size);                    //输出长宽高
            intent.putExtra("scale", true);                        //设为可缩放
            intent.putExtra("return-data", false);                //不返回数据
            // The crop writes its output to avatarPath, and request code 3 in onActivityResult
            // then uploads that file.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(avatarPath)));
            startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException localActivityNotFoundException) {

        }
    }

    /**
     * 带转场消失跳转
     */
    public void startWithTransition(Intent intent) {
        startActivity(intent);
        // Adds a slide transition, right in and left out, after the activity starts.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }


    @Override
    public void onTaskResult(int requestCode, Map<String, Object> params) {
        // Only the config request started in onCreate with code 1000 is handled. The parser
        // consumes the resultStr value from the task.
        if (requestCode == 1000) {
            final String result = (String) params.get("resultStr");
            ConfigResultParser resultParser = new ConfigResultParser();
            resultParser.parse(result, false);
        }
    }

    @Override
    public void onKeyboardChanged(boolean visible, int height) {

        if (scrollView != null && inviteCodeEdit != null) {
            // When the invite code field has focus, the scroll view moves to the bottom on every
            // keyboard change, so the field stays visible above the keyboard.
            if (inviteCodeEdit.hasFocus()) {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                inviteCodeEdit.requestFocus();
            }
        }

    }

}
