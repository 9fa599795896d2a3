/*
 * Runs the profile-completion step of registration: it collects an avatar, nickname, gender,
 * birthday, optional education and optional invitation code, then posts them to the server. The
 * presenter supplies config models that drive defaults such as the random nickname, the default
 * avatar, per-gender education rules and the invitation requirement. An avatar goes from picker or
 * camera to the crop screen, then to a local large copy, then to object storage, and finally to a
 * server confirmation. Network callbacks arrive on background threads, switch to the UI thread and
 * report through resultHandler message codes. Gender, avatar path and several change flags are
 * shared by the click handlers, config refreshes and submit validation.
 */
package com.obdario.login.activity;

import android.Manifest;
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
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.rensavio.obdario.commonlibrary.utils.KeyBoardChangeWatcher;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.view.RoundImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.login.contract.LoginContract;
import com.obdario.login.contract.LoginPresenter;
import com.obdario.login.contract.LoginView;
import com.obdario.login.prefs.LoginPrefs;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.base.common.OtherLoginInfo;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.base.net.HttpRequest;
import com.obdario.network.api.NetworkUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.cache.facade.UserLoginBiz;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.activity.MyCameraQiniuActivity;
import com.obdario.common.asynctask.MenuInfoTask;
import com.obdario.common.config.ConfigParser;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.dialog.SexSelectDialog;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.notify.MessageNotifyManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceIdUtil;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.util.PictureSelectorHelper;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AvatarFileUtils;
import com.obdario.control.tools.LocalFileUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.BitmapChecker;
import com.obdario.control.util.StringParseUtil;
import com.obdario.control.util.ToastHelper;
import com.obdario.common.callback.DataCallback;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.login.data.model.AvatarConfigModel;
import com.obdario.login.data.model.EducationConfigModel;
import com.obdario.login.data.model.GenderConfigModel;
import com.obdario.login.data.model.ImageConfigModel;
import com.obdario.login.data.model.InvitionCodeConfigModel;
import com.obdario.login.data.model.NicknameConfigModel;
import com.obdario.login.view.InviteEditDialog;
import com.obdario.login.view.RegistorExitTipsDialog;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.model.entity.RecommendList;
import com.obdario.nearby.model.CardSettingData;
import com.obdario.picker.OptionsPicker;
import com.obdario.picker.OnOptionsSelectListener;
import com.obdario.picker.OptionsPicker.OptionsPickerBuilder;
import com.obdario.live.task.WeakRequestTask;
import com.obdario.share2.ShareUtils;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.NewRecommendAnchorActivity;
import com.obdario.view.custom.dialog.InvitationCodeDialog;
import com.obdario.view.custom.pickerview.TimePickerPopup;
import com.obdario.view.photo.BitmapSaver;
import com.obdario.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Routed screen that also serves as data callback, keyboard listener, presenter view and click
 * listener for the back button; most other taps go through the separate clickListener field.
 */
@Route(path = "/app/UserDetailActivity5")
public class UserDetailActivity5 extends BaseLoginActivity implements DataCallback, KeyBoardChangeWatcher.OnKeyboardChangeListener, LoginView, View.OnClickListener {

    private View avatarPlaceholder;
    private TextView avatarPlaceholderText;
    private RoundImageView avatarImage;
    private Bitmap avatarBitmap = null;
    private TextView avatarHintText;
    private EditText nicknameEdit;
    private TextView birthdayText;
    private TextView educationText;
    private TextView randomButton;
    private ImageView backButton;
    private TextView centerText;
    private EditText inviteCodeEdit;
    private View submitButton;
    private SVGAImageView svgaImage;
    /**
     * Request code for the camera capture; the result is cropped from photoPath.
     */
    private final static  int REQUESTCODE_TAKE = 1;
    /**
     * Request code for the PictureSelector gallery; each returned item is passed to cropPhoto.
     */
    private final static  int REQUESTCODE_CHOOSE = 2;
    /**
     * Request code for the crop screen; when it returns, the cropped file at avatarPath is
     * uploaded.
     */
    private final static  int REQUESTCODE_CUTTING = 3;
    /**
     * Results on this code use the cut path of the first selected item and are uploaded without a
     * further crop.
     */
    private final static  int REQUESTCODE_SELECT_PIC = 188;//选择照片
    /**
     * Temporary file path created in openPhotoPicker before any capture, so takePhoto and the TAKE
     * result both refer to the same file.
     */
    private String photoPath = null;
    /**
     * Holds different things over time: the crop output file, the large avatar value returned by
     * the upload, a default or third-party avatar, or an empty string after a rejection.
     * submitUserInfo sends whatever it holds as the avatar parameter.
     */
    private String avatarPath = null;
    /**
     * Stored as year-month-day with no zero padding, for example "1995-4-6", and written only by
     * birthdayPickListener.
     */
    private String birthday = "";
    /**
     * String gender code set through setGenderCode; it picks the avatar texts, education config
     * and nickname gender, and updateGenderFromCode converts it into the numeric gender at submit
     * time.
     */
    private String genderCode = "";
    /**
     * Submission gate: set once a local large avatar is shown or a network avatar finishes
     * loading, and cleared when refreshAvatar finds no avatar.
     */
    private boolean hasAvatar;
    /**
     * True while the nickname differs from originalNickname; onGenderChosen then skips the
     * random-nickname request so the user's own text is not replaced.
     */
    private boolean nicknameChanged;
    /**
     * Set after an upload starts from a crop or pick, so later gender changes do not swap the
     * avatar back to a config default; refreshAvatar clears it when it applies a default image.
     */
    private boolean avatarChanged;
    private boolean birthdayChanged;
    /**
     * Cleared by loadConfigs when the nickname config does not enable random names; this hides the
     * random button and stops random fills.
     */
    private boolean randomNicknameEnabled = true;
    /**
     * True only when refreshAvatar took the config default image; the save handler then copies
     * avatarPath into the cached user if it begins with "http".
     */
    private boolean avatarFromNetwork = false;
    /**
     * Start time for the debug timing logs of the avatar upload and the profile submit.
     */
    private long startTime;
    /**
     * Raw submit response body, replaced in place by HttpRequest.processResponse on the UI thread.
     */
    private String submitResult;
    /**
     * educationType "1" shows the education row and makes it required, "2" shows it as optional,
     * and any other value hides it; educationDesc becomes the row hint.
     */
    private String educationType = "1",educationDesc = "";
    /**
     * Education chosen in the picker; it is sent and cached only when educationType is not "0" and
     * this is non-empty.
     */
    private String education = "";
    /**
     * Config default used to preselect the picker while no education has been chosen.
     */
    private String defaultEducation = "";
    private EducationConfigModel educationConfig;
    private RelativeLayout birthdayLayout, educationLayout;
    private LinearLayout maleLayout, femaleLayout;
    private TextView maleText, femaleText;
    private ImageView maleIcon, femaleIcon;
    /**
     * Gender tips are shown only after the first onGenderChosen call has set this, so the initial
     * programmatic selection stays silent.
     */
    private boolean genderInitialized;
    /**
     * Set by user taps on a gender row; after that the server's default_gender from the avatar
     * upload is no longer applied.
     */
    private boolean genderPicked;
    /**
     * Derived from the invitation position preference: true means the code is entered through the
     * top-right dialog, false means through the inline field.
     */
    private boolean invitationAtRegister = true;
    /**
     * Code confirmed in InviteEditDialog; used only when invitationAtRegister is true.
     */
    private String inviteCode = "";
    /**
     * Gender returned by a successful submit; it overrides the locally chosen gender in the cached
     * user and preferences.
     */
    private String genderFromServer = "";
    private String ageFromServer = "";
    private FaceGifHelper faceHelper;
    /**
     * Keyboard visibility watcher whose events reach onKeyboardChanged.
     */
    private KeyBoardChangeWatcher permissionHelper;
    private ScrollView scrollView;

    /**
     * Preference flag, default "1", that allows the third-party login nickname to fill the
     * nickname field.
     */
    String showThirdNickname;
    /**
     * Baseline nickname set by fillNickname and onNicknameFetched; the nickname watcher compares
     * against it to compute nicknameChanged.
     */
    private String originalNickname;

    private RelativeLayout optionLayout;
    private TextView titleText;
    private LinearLayout invitationLayout;
    private TextView invitationText;
    private CustomizecLoadingProgress loadingDialog;
    private TextView rightText;
    private LinearLayout contentLayout;
    /**
     * In-flight guard for the random-nickname request: set by recordGender, cleared in
     * onNicknameFetched and onError, so only one request runs at a time.
     */
    private boolean genderChosen;
    private ImageConfigModel imageConfig;
    private NicknameConfigModel nicknameConfig;
    private AvatarConfigModel avatarConfig;
    private GenderConfigModel genderConfig;
    private InvitionCodeConfigModel invitationCodeConfig;
    /**
     * Assigned through setPresenter while LoginPresenter is being constructed in onCreate;
     * loadConfigs and loadEducationConfig read configs from it.
     */
    private LoginContract presenter;

    /**性别*/
    int gender = 0;
    /**权限申请返回后待处理的请求码*/
    private int pendingPermissionRequest = -1;

    /**
     *
     * @Title: initGenderFromAccount
     * @Description: Initialize gender tab status from login type.
     */
    private void initGenderFromAccount() {
        // A sex stored from an earlier visit restores the row styling through setGender2 with tips
        // off; with none stored, genderInitialized is set so the first real selection can show its
        // tip.
        if (UserInfo.MAN.equals(LoginPrefs.getInstance().getRegisterSex())) {
            setGender2("", false);
        } else if (UserInfo.WOMAN.equals(LoginPrefs.getInstance().getRegisterSex())) {
            setGender2("", false);
        } else {
            genderInitialized = true;
        }
    }

    /**
     *
     * @Title: uploadBigAvatar
     * @Description: 更新头像
     */
    private void uploadBigAvatar() {
        // Resets the timer so the debug log in uploadAvatarToServer measures this upload's round
        // trip.
        startTime = System.currentTimeMillis();
        //上传大图头像
        final Bitmap bitmap = BitmapChecker.decodeFile(avatarPath);
        // Writes a large copy of the cropped bitmap named by the current user id; an empty or null
        // result is reported to the crash reporter.
        String fileName = AvatarFileUtils.saveBigAvatar(bitmap, ApplicationBase.getCurrentLoginInfo().getUserid());
        AppLogs.debug("=====fileName_big====" + fileName);
        if (StringUtils2.isEmpty(fileName)) {
            BuglyHelper.reportError("", "fileName_big isEmpty");
        }

        avatarHintText.setText("");
        avatarHintText.setVisibility(View.GONE);
        // When refreshUploadBox has hidden the avatar view (GONE), all avatar view changes here
        // are skipped.
        if (avatarImage.getVisibility()!= View.GONE){
            avatarImage.setVisibility(View.VISIBLE);
            avatarPlaceholder.setVisibility(View.GONE);
        }

        // The local preview and hasAvatar are set before the remote upload finishes, so the submit
        // check does not wait for the server.
        if (fileName != null) {
            avatarImage.setImageBitmap(BitmapFactory.decodeFile(fileName));
            hasAvatar = true;
            // The object key is built under a fixed avatar prefix; only a successful upload
            // continues to the server confirmation, and a failure ends the flow with no message.
            final String objectKey = AliOssHelper.getInstance().buildObjectKey("avatar_194/l", fileName);
            AliOssHelper.getInstance().uploadFile("type_avatar",objectKey, fileName, new AliOssHelper.UploadCallback() {
                @Override
                public void onSuccess(String callbackUrl, String uploadedKey, String uploadUrl) {
                    uploadAvatarToServer(uploadUrl, bitmap);
                }

                @Override
                public void onFailure(String type, String failedKey) {

                }
            });
        } else {
            BuglyHelper.reportError("", "fileName_big == null");
        }
    }

    /** 上传图片到服务器 */
    private void uploadAvatarToServer(String uploadUrl, final Bitmap bitmap) {
        // A null upload URL becomes an empty string before the GET request.
        String url = StringUtil2.nullToEmpty(uploadUrl);

        // OkHttp invokes this callback on a background thread, so the body is read here and all
        // parsing and view work is moved to the UI thread.
        HttpClient.get(url, new Callback() {
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // An OkHttp body can be consumed only once, so the string is kept for both the
                // JSON parse and the Gson parse below.
                final String backStr = response.body().string();

                AppLogs.debug("=====头像===time1===" + (System.currentTimeMillis() - startTime) + "===upImg====backStr========" + backStr);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            if (StringParseUtil.isValidText(backStr)) {
                                JSONObject jsonObject = JsonUtils.parseJson(backStr, false);

                                int errno = JsonUtils.getInt(jsonObject, "errno", -1);
                                String content = JsonUtils.getString(jsonObject, "content");
                                String  avatar = JsonUtils.getString(jsonObject, "avatar");
                                String avatar_large = JsonUtils.getString(jsonObject, "avatar_large");

                                // The server's default gender is applied only while the user has
                                // not tapped a gender; applyDefaultGender passes tips off, and
                                // resetting genderInitialized lets that call set it again.
                                if (!genderPicked) {
                                    genderInitialized = false;
                                    applyDefaultGender(jsonObject);
                                }

                                //获取json中errno和content 赋值给results
                                String[] results = {String.valueOf(errno), avatar_large, avatar, content};

                                //gson解析json得到CommonTagBean
                                GsonParser m_gsonParser = new GsonParser();
                                // A popup object in the response decides whether a rejection is
                                // shown as a dialog (message 6) or as a toast (messages 3 or 7).
                                CommonTagBean m_commonTagBean = m_gsonParser.parse(backStr, CommonTagBean.class);

                                // Success needs errno "0", a non-null large avatar and a non-empty
                                // small avatar; for example errno 0 with an empty small avatar
                                // falls through to the error branch.
                                if ("0".equals(results[0]) && results[1] != null && !"".equals(results[2])) {//头像上传成功
                                    // The cached user gets both avatar sizes and the login user
                                    // id, and the small avatar is saved in a preference that
                                    // refreshAvatar gives first priority on later refreshes.
                                    if (ApplicationBase.getCurrentUserInfo() != null) {
                                        //设置头像
                                        ApplicationBase.getCurrentUserInfo().setAvatar_large(results[1]);
                                        ApplicationBase.getCurrentUserInfo().setAvatar(results[2]);
                                        ApplicationBase.getCurrentUserInfo().setUserid(ApplicationBase.getCurrentLoginInfo().getUserid());
                                        new UserCacheManager().saveUserInfoResult(ApplicationBase.getCurrentUserInfo());
                                        PreferenceManager2.getInstance().putString("login_KEY_USERDETAIL_UPLOAD_AVATAR", StringUtil2.nullToEmpty(results[2]));
                                    }
                                    avatarPath = results[1];//设置头像路径

                                    // Message 4 dismisses any loading dialog and re-evaluates the
                                    // submit button.
                                    if (resultHandler != null)
                                        resultHandler.sendEmptyMessage(4);

                                    // The bitmap is cached under a file name derived from the
                                    // small avatar URL; if that save fails, the previous
                                    // avatarBitmap is recycled and dropped.
                                    final String tempName = MediaManager.getAvatarFileName(results[2]);
                                    if (BitmapSaver.saveBitmap(bitmap, tempName, false)) {
                                        new File(avatarPath).renameTo(new File(MediaManager.getAvatarFilePath(tempName, true)));
                                        avatarBitmap = BitmapFactory.decodeFile(MediaManager.getAvatarFilePath(tempName, false));
                                    } else {
                                        BitmapChecker.recycle(avatarBitmap);
                                        avatarBitmap = null;
                                    }
                                } else if ("313".equals(results[0]) && (m_commonTagBean == null || m_commonTagBean.getPopup() == null)) {//313表示头像未通过审核
                                    avatarBitmap = null;
                                    avatarPath = "";
                                    sendHandlerMessage(3, "");
                                } else {
                                    avatarPath = "";
                                    if (m_commonTagBean != null && m_commonTagBean.getPopup() != null) {
                                        sendHandlerMessage(6, m_commonTagBean);
                                    } else {
                                        String tip = StringParseUtil.isBlankOrNullText(results[3]) ? "" : results[3];
                                        sendHandlerMessage(7, tip);
                                    }
                                }
                                AppLogs.debug("===upImg====m_camerHeaderPathTemp========" + avatarPath);
                                // Once the response has been handled, the file at avatarPath is
                                // deleted and the source bitmap recycled, so that bitmap must not
                                // be used after this point.
                                LocalFileUtils.deleteFile(avatarPath);
                                BitmapChecker.recycle(bitmap);
                            } else {
                                BitmapChecker.recycle(bitmap);
                            }
                        } catch (Exception e) {
                            AppLogs.printException(e);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    /** 广播接收器 */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }
            if (BroadcastActions.userInfoUpdate.equals(intent.getAction())) {//头像初始化
                // The refresh runs only after init has bound the nickname and avatar views.
                if (nicknameEdit!=null && avatarImage!=null){
                    refreshUploadBox();
                }
            } else if (intent.getAction().equals(BroadcastActions.openCameraResult)) {//接收拍照成功通知
                String photoPath = intent.getStringExtra("path");

                // A valid capture path is wrapped as a file URI and sent to the crop screen, the
                // same route the gallery uses.
                if (StringParseUtil.isValidText(photoPath)) {
                    cropPhoto(Uri.parse("file://" + photoPath));
                } else {
                    ToastHelper.getInstance().showShortToast(UserDetailActivity5.this, "");
                }
            } else if (intent.getAction().equals(BroadcastActions.openCameraOnBeauty)){
                startActivityFade(new Intent(UserDetailActivity5.this, MyCameraQiniuActivity.class));
            }
        }
    };

    /** 控件监听 */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The first id is the birthday text view and the second its surrounding layout, as
                // bound in init.
                case 2131297548://生日
                case 2131300311:
                    AnalyticsEvents.onEvent(AnalyticsEvents.dataBirthday);
                    showBirthdayPicker();
                    break;
                // Both the round avatar image and the placeholder view shown in its place open the
                // picker.
                case R.id.imIcon://点击头像
                case 2131303580:
                    AnalyticsEvents.onEvent(AnalyticsEvents.dataPhoto);
                    openAvatarPicker();
                    break;
                // The id is the education layout bound in init.
                case 2131300350://学历
                    AnalyticsEvents.onEvent(AnalyticsEvents.dataEducation);
                    showEducationPicker();
                    break;
                // Tapping the inline invitation layout shows the keyboard for the invite code
                // field.
                case 2131301019://邀请码输入布局
                    KeyboardUtils.showKeyboard(UserDetailActivity5.this, inviteCodeEdit);
                    break;
                // A user tap sets genderPicked so later server defaults no longer override it; the
                // record flag comes from comparing the current genderCode.
                case 2131301187:// 男生
                    genderPicked = true;
                    setGender2("", "".equals(genderCode));
                    break;
                case 2131301189:// 女生
                    genderPicked = true;
                    setGender2("", "".equals(genderCode));
                    break;
                // The top-right invitation text opens the edit dialog that stores into inviteCode.
                case 2131305112://右上角输入邀请码
                    showInviteEditDialog();
                    break;
                case R.id.submit_button: {//提交按钮
                    // The string gender code is converted into the numeric gender first, so the
                    // analytics report and the checks below see the current choice.
                    updateGenderFromCode();
                    AnalyticsEvents.trackEventById(6);
                    // The report is sent on every submit tap, before any validation can return
                    // early.
                    reportRegisterParams();
                    if (!NetworkUtils.isNetworkAvailable()) {
                        ToastHelper.getInstance().showShortToast(UserDetailActivity5.this, "");
                        return;
                    }
                    // Checks run in a fixed order and stop at the first gap: network, avatar,
                    // nickname, gender, birthday, education, invitation code.
                    if (!hasAvatar) {//是否有头像
                        showLiveTips(4, "");
                        return;
                    }
                    if (StringParseUtil.isEmpty(nicknameEdit.getText().toString().trim())) {//昵称是否为空
                        showLiveTips(1, "");
                    } else if (gender == 0) {//性别是否为空
                        //弹出选择男女框
                        SexSelectDialog sexSelectDialog = new SexSelectDialog(UserDetailActivity5.this);
                        sexSelectDialog.setOnItemClickListener(new SexSelectDialog.ItemClickListener<String>() {
                            @Override
                            public void OnItemClick(View view, String sex) {
                                int id = view.getId();
                                if (id == R.id.image_view_man || id == R.id.image_view_woman || id == R.id.action_button) {
                                    String genderName = UserInfo.MAN.equals(sex) ? "" : "";
                                    onGenderChosen(genderName, true);
                                }
                            }
                        });
                        sexSelectDialog.show();
                    } else if (StringParseUtil.isEmpty(birthdayText.getText().toString())) {//生日
                        showBirthdayPicker();
                    } else if ("1".equals(educationType) && StringUtils2.isEmpty(education)) {//学历
                        showEducationPicker();
                    } else if (invitationAtRegister && isInvitationRequired() && StringUtils2.isEmpty(inviteCode)) {//邀请码
                        showInviteEditDialog();
                        ToastUtils.showShort("");
                    } else if (!invitationAtRegister && isInvitationRequired() && StringUtils2.isEmpty(inviteCodeEdit.getText().toString().trim())) {//邀请码
                        showInvitationCodeDialog();
                        ToastUtils.showShort("");
                    } else {
                        // The loading dialog stays up until a submit handler message (0, 1, 3 or
                        // 319) calls dismissLoading.
                        loadingDialog = new CustomizecLoadingProgress(UserDetailActivity5.this);
                        loadingDialog.showIconOnly();
                        loadingDialog.showLoading();
                        submitProfile();
                        if (!StringParseUtil.isEmpty(nicknameEdit.getText().toString().trim())) {
                            AnalyticsEvents.onEvent(AnalyticsEvents.dataName);
                        }
                        if (!StringParseUtil.isEmpty(getInviteCodeInput())) {
                            AnalyticsEvents.onEvent(AnalyticsEvents.dataInvitationCode);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };
    /**
     * Applied by the time picker; Date's legacy getters give years since 1900 and a zero-based
     * month, so 6 April 1995 arrives as 95, 3 and 6 and is stored as "1995-4-6".
     */
    TimePickerPopup.OnTimePickedListener birthdayPickListener = new TimePickerPopup.OnTimePickedListener() {

        @Override
        public void onTimePicked(Date date, View v) {
            int birthdayYear = date.getYear() + 1900;
            int birthdayMonth = date.getMonth() + 1;
            int birthdayDay = date.getDate();
            //更新生日
            birthday = birthdayYear + "-" + birthdayMonth + "-" + birthdayDay;
            birthdayText.setText(birthday);
            birthdayChanged = true;
            AnalyticsEvents.onEvent(AnalyticsEvents.dataBirthdayConfirm);
        }
    };
    /** Handler 消息处理 */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Save success: persists the local flags, updates the cached user and login info,
                // then opens the main tab.
                case 0: { // Save user information success
                    dismissLoading();

                    SharedPreferences.Editor editor = ApplicationBase.defaultPrefs.edit();
                    // commit writes synchronously, so the flag is on disk before the screen
                    // switches.
                    editor.putInt("isblank", 0).commit();
                    PreferenceManager2.getInstance().putBoolean("login_KEY_LOGIN_OUT_PWD",true);

                    // If either current user object is missing, the loading dialog is dismissed
                    // and the screen stays open without saving or navigating.
                    if (ApplicationBase.getCurrentUserInfo() != null && ApplicationBase.getCurrentLoginInfo() != null) {
                        ApplicationBase.getCurrentUserInfo().setUserid(ApplicationBase.getCurrentLoginInfo().getUserid());
                        ApplicationBase.getCurrentUserInfo().setNickname(nicknameEdit.getText().toString());
                        ApplicationBase.getCurrentUserInfo().setBirthday(birthday);
                        ApplicationBase.getCurrentUserInfo().setGender(String.valueOf(gender));
                        // Education is stored under the same condition used when it was sent in
                        // submitUserInfo.
                        if (!"0".equals(educationType) && StringUtils2.isNotEmpty(education))
                            ApplicationBase.getCurrentUserInfo().setEducation(education);
                        ApplicationBase.getCurrentLoginInfo().setGender(String.valueOf(gender));
                        if (avatarFromNetwork && avatarPath != null && avatarPath.startsWith("http")) {
                            ApplicationBase.getCurrentUserInfo().setAvatar(avatarPath);
                            ApplicationBase.getCurrentUserInfo().setAvatar_large(avatarPath);
                        }
                        // Any gender other than 1 stores isGirl as true; for example gender 2
                        // gives true and gender 1 gives false.
                        PreferenceUtils.putBoolean("isGirl" , gender!=1);

                        // 服务端返回的性别优先
                        if (StringUtils2.isNotEmpty(genderFromServer)) {
                            ApplicationBase.getCurrentUserInfo().setGender(genderFromServer);
                            ApplicationBase.getCurrentLoginInfo().setGender(genderFromServer);
                            PreferenceUtils.putBoolean("isGirl" , !"1".equals(genderFromServer));
                        }
                        if (StringUtils2.isNotEmpty(ageFromServer)) {
                            ApplicationBase.getCurrentUserInfo().setAge(ageFromServer);
                        }
                        new UserCacheManager().saveUserInfoResult(ApplicationBase.getCurrentUserInfo());
                        // The same effective gender, server value first, is passed to
                        // removeUserValue.
                        if (StringUtils2.isNotEmpty(genderFromServer)) {
                            new UserLoginBiz().removeUserValue(genderFromServer);
                        } else {
                            new UserLoginBiz().removeUserValue(String.valueOf(gender));
                        }

                        ApplicationBase.defaultPrefs.edit().putBoolean("isFirstPop", true).commit();

                        // The optional tag taken from the submit response's data block is
                        // forwarded to the main tab.
                        String tag = msg.obj instanceof String ? (String) msg.obj : "";
                        goToMainTab(tag);
                    }
                    break;
                }
                // Sent for submit errno 303; the server message is shown as a toast and the user
                // stays on the form.
                case 1: {//昵称已被注册
                    dismissLoading();
                    String toastText = (String) msg.obj;
                    ToastHelper.getInstance().showShortToast(UserDetailActivity5.this, toastText);
                    break;
                }
                case 3: // Avatar upload failed
                {
                    dismissLoading();
                    String tip = (String) msg.obj;
                    ToastHelper.getInstance().showShortToast(UserDetailActivity5.this, tip);
                    break;
                }
                case 4: // Avatar uploaded successfully
                {
                    dismissLoading();
                    updateSubmitState();
                    break;
                }
                // Replaces this screen with the recommendation activity, carrying the
                // RecommendList in msg.obj.
                case 5:
                {
                    RecommendList m_Recommend = (RecommendList) msg.obj;
                    Intent intent = new Intent(UserDetailActivity5.this, NewRecommendAnchorActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("recommend", m_Recommend);

                    startActivity(intent);
                    finish();
                    break;
                }
                // Avatar rejection with a server popup: the tag dialog is shown and the avatar
                // falls back through refreshAvatar.
                case 6:
                    if (msg.obj instanceof CommonTagBean) {//弹窗处理
                        CommonTagBean m_commonTagBean = (CommonTagBean) msg.obj;

                        // While finishing, the window can no longer host a dialog, so the popup
                        // content is shown as a long toast instead.
                        if (isFinishing()) {
                            ToastUtils.showLong(m_commonTagBean.content);
                        } else {
                            showCommonTag(m_commonTagBean);
                            refreshAvatar();
                        }
                    }
                    break;
                // Avatar error without a popup: the message is shown as a toast and the avatar is
                // rebuilt from saved, third-party or default sources.
                case 7:
                    ToastHelper.getInstance().showShortToast(UserDetailActivity5.this, (String) msg.obj);
                    refreshAvatar();
                    break;
                // Submit errno 319 relates to the invitation code: loading is dismissed, the
                // server message is shown and the invitation dialog opens.
                case 319:
                    dismissLoading();
                    ToastUtils.showShort((String) msg.obj);
                    showInvitationCodeDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * EditText输入长度限制
     */
    private InputFilter lengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // An edit is rejected when the existing text's encoded length plus the inserted
                // text's exceeds 20 bytes; if the encoding lookup throws, the edit is dropped as
                // well.
                if (dest.toString().getBytes("").length + source.toString().getBytes("").length > 20) {
                    return "";
                }
                // An empty source is a deletion; returning an empty result lets the removal
                // proceed whether or not a range was replaced.
                if (source.length() < 1) {
                    if (dend - dstart < 1) {
                        return source;
                    } else {
                        return "";
                    }
                }
            } catch (UnsupportedEncodingException e) {
                return "";
            }
            return source;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131494767);

        // Read before init so fillNickname and shouldUseThirdNickname see the flag.
        showThirdNickname = PreferenceManager2.getInstance().getString("common_key_show_third_nickname", "1");
        String buttonTabs = PreferenceUtils.getString("button_tabs", "");
        // When no button_tabs value is cached, a built-in JSON registration config is applied so
        // the config models read below have values.
        if (StringUtils2.isEmpty(buttonTabs)) {
            try {
                // 本地默认配置
                String jsonTest = "{\"gender_tips\":{\"boy\":{\"type\":\"2\",\"msg\":\"注册成功后，性别不可修改！\"},\"girl\":{\"type\":\"1\",\"msg\":\"注册成功后，性别不可修改！\"}},\"default_gender_text\":\"<font color=\\\"#FF6262\\\">性别提交后不可更改<\\/font>\",\"birthday_tips_text\":\"\",\"education_tips_text\":\"\",\"default_birthday\":{\"boy\":\"1990-04-06\",\"girl\":\"1995-04-06\",\"all\":\"1995-04-06\"},\"default_nickname\":{\"is_show_rand\":\"1\",\"boy\":\"相貌堂堂的阿杰\",\"girl\":\"感动的女神\"},\"default_image\":{\"boy\":\"http:\\/\\/img1.example\\/images\\/avatar2022\\/01\\/default_avatar_10.jpg\",\"girl\":\"\"},\"main_title\":\"完善资料有惊喜\",\"sub_title\":\"填写真实资料不错过缘分~\",\"upload_box\":\"1\",\"invitation_code\":{\"is_required\":\"0\",\"is_required_new\":{\"boy\":\"0\",\"girl\":\"0\"},\"input_desc\":\"输入邀请码\",\"title\":\"星语是邀请注册制\\n请找万能的朋友圈获取邀请码\",\"copy_text\":\"我想玩星语，哪位大神有邀请码，赠予一个呗\",\"img_url\":\"http:\\/\\/img1.example\\/images\\/yaoqingma_img.jpg\"},\"show_third_party\":\"1\",\"show_third_nickname\":\"1\",\"change_avatar_text\":\"点击更换\",\"default_gender\":\"1\",\"avatar_conf\":{\"boy_avatar_text\":\"换头像\",\"girl_avatar_text\":\"换头像\",\"boy_no_avatar_text\":\"上传靓照\",\"girl_no_avatar_text\":\"上传靓照\",\"boy_pop\":{\"content\":\"请上传靓照\",\"button\":\"确定\"},\"girl_pop\":{\"content\":\"请上传靓照\",\"button\":\"确定\"}},\"education_conf\":{\"boy\":\"1\",\"boy_desc\":\"学历\",\"girl\":\"1\",\"girl_desc\":\"学历\",\"default_value\":\"大专\"},\"boy_education\":\"1\",\"boy_education_desc\":\"学历\",\"girl_education\":\"1\",\"girl_education_desc\":\"学历\",\"invitation_code_position\":\"1\",\"return_pop_text\":\"完善资料可以获得红包奖励和丘比特牵线哦~\"}";
                UserLoginBiz.applyRegisterConfig(new JSONObject(jsonTest), "5");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 构造时通过 setPresenter 回传给当前页面
        new LoginPresenter(this);
        DeviceUiUtils.dp2px(this, 10.0F);
        // Reads all config models from the presenter; this must come after presenter construction
        // and before init.
        loadConfigs();
        init();//初始化控件
        registerAvatarReceiver();
        // 进入完善资料页面
        AnalyticsEvents.trackEventById(97);

        // Its result returns through onTaskResult with type 1000.
        new WeakRequestTask(this, 1000).executeTask(new String[0]);

        // Keyboard events go to onKeyboardChanged to keep the invite code field visible.
        permissionHelper = new KeyBoardChangeWatcher(this);
        permissionHelper.setListener(this);

        // Requests menu info only when no button_tabs value is cached, the same condition that
        // triggered the built-in config above.
        fetchBaseData(buttonTabs);

        /** 初始化头条sdk的激活接口 */
        ApplicationBase.initToutiaoConvert();
        ApplicationBase.initGdtConvert();
        // Runs last because it needs the invitation and education views bound in init.
        refreshEducationVisibility();
    }

    /**
     * @Title: refreshEducationVisibility
     * @Description: 刷新学历显示
     */
    private void refreshEducationVisibility() {
        // Default "1" puts the invitation entry in the top-right text and hides the inline layout;
        // other values leave both views as the layout defines them.
        String position = PreferenceManager2.getInstance().getString("login_KEY_REGISTER_INVITATION_POSITION", "1");
        invitationAtRegister = "1".equals(position);
        if (invitationAtRegister){
            invitationLayout.setVisibility(View.GONE);
            invitationText.setVisibility(View.VISIBLE);
        }
        // For example, type "2" shows the row with educationDesc as its hint, while "0" hides it
        // entirely.
        switch (educationType) {
            case "1":
            case "2":
                educationLayout.setVisibility(View.VISIBLE);
                educationText.setHint(educationDesc);
                break;
            default:
                educationLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * @Title: bindNicknameWatcher
     * @Description: 绑定昵称EditText监听
     */
    private void bindNicknameWatcher() {
        // The attached watcher only forwards to its superclass; the watcher added in init does the
        // real nickname handling.
        nicknameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(final Editable editable) {
                super.afterTextChanged(editable);
            }
        });
    }
    /**
     * 是否使用第三方昵称
     * @return
     */
    private boolean shouldUseThirdNickname() {
        // True only when the third-party nickname is non-blank and the showThirdNickname flag is
        // "1".
        return !StringParseUtil.isBlankOrNullText(OtherLoginInfo.nickname) && "1".equals(showThirdNickname);
    }

    /**
     * @Title: fetchBaseData
     * @Description: 本地没有缓存配置时请求菜单信息
     */
    private void fetchBaseData(String buttonTabs) {
        // The callbacks are empty, so this request feeds no state on this screen.
        if (StringUtils2.isEmpty(buttonTabs)) {
            AnalyticsEvents.onEvent(AnalyticsEvents.registerReqAbc);
            new MenuInfoTask(new AsyncTaskCallback<BaseBean>() {
                @Override
                public void doAfterAscTaskSuccess(BaseBean obj) {
                }

                @Override
                public void doAfterAscTaskError(NetResult netResult) {
                }
            }).executeTask(new String[0]);
        }
    }

    /**
     *
     * @Title: updateSubmitState
     * @Description: 控制按钮是否可用
     */
    private void updateSubmitState() {
        // 昵称 年月日
        boolean canSubmit = !"".equals(birthdayText.getText()) && !"".equals(nicknameEdit.getText().toString().replace("+", ""));
        // Every branch enables the button, so it stays tappable and the real validation happens in
        // the submit click handler.
        if (canSubmit) {
            // 性别
            if ((gender!= 0)){
                submitButton.setEnabled(true);
            }else {
                submitButton.setEnabled(true);
            }
        } else {
            submitButton.setEnabled(true);
        }
    }

    /**
     *
     * @Title: checkCameraPermission
     * @Description: Judgment of user permissions after permission request
     */
    private void checkCameraPermission() {
        // onRequestPermissionsResult stores the request code and the resume callbacks call this;
        // it only acts for the camera capture code, then capturing or explaining how to grant the
        // permission.
        if (pendingPermissionRequest == REQUESTCODE_TAKE) {
            if (PermissionUtils.checkPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                PermissionUtils.showPermissionDialog(this, 1, "星语需要获取照相机权限，才能拍照。\n\n请在设置-应用-星语-权限中开启相关权限",
                        new String[]{Manifest.permission.CAMERA});
            }
        }
        // Reset after each check, so the second resume callback finds -1 and does nothing.
        pendingPermissionRequest = -1;
    }

    /**
     *
     * @Title: openPhotoPicker
     * @Description: 打开图片选择界面
    */
    private void openPhotoPicker() {
        // The temp path is created first so the camera branch and the TAKE result share one file.
        photoPath = MediaManager.createTempImagePath();
        // When clip mode is enabled, the helper's picker is used instead of the gallery below.
        if (CommonUtils.isClipEnabled()) {
            PictureSelectorHelper.openPickerWithVideo(this, true, true);
            return;
        }
        // Image-only gallery with a camera entry, no crop and no compression; cropping is done
        // afterwards by cropPhoto, and results arrive on REQUESTCODE_CHOOSE.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 只选图片
                .theme(2131952341)
                .maxSelectNum(9)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(1)
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)
                .enableCrop(false)// 是否裁剪
                .compress(false)// 是否压缩
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)// 裁剪比例
                .minimumCompressSize(100)
                .forResult(REQUESTCODE_CHOOSE);
    }

    /**
     *
     * @Title: updateGenderFromCode
     * @Description: update gender info with {@link #genderCode}
     */
    private void updateGenderFromCode() {
        // If genderCode matches neither branch, gender keeps its previous value, and a 0 makes
        // submit show the sex dialog.
        if ("".equals(genderCode)) {
            gender = 1;
        } else if ("".equals(genderCode)) {
            gender = 2;
        }
    }

    /**
     * @Title: applyDefaultGender
     * @Description: set default gender
     */
    private void applyDefaultGender(JSONObject jsonObject) {
        // Server value "1" or "2" updates the rows with tips off; any other value leaves the
        // current gender alone.
        if ("1".equals(JsonUtils.getString(jsonObject, "default_gender"))) {
            setGender2("", false);
        } else if ("2".equals(JsonUtils.getString(jsonObject, "default_gender"))) {
            setGender2("", false);
        }
    }

    /**
     * 隐藏加载弹框
     */
    public void dismissLoading() {
        // The field is nulled after dismissal, so repeated calls do nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     *
     * @Title: reportRegisterParams
     * @Description: 上报注册时是否设置过用户基本资料
     */
    private void reportRegisterParams() {
        // Five characters are concatenated: the numeric gender followed by four 0/1 flags; for
        // example gender 2 with avatar, nickname, no birthday and education gives "21101".
        StringBuilder registerParamsBuilder = new StringBuilder();
        // 性别
        registerParamsBuilder.append(gender);
        // 是否设置了头像
        registerParamsBuilder.append(hasAvatar ? "1" : "0");
        // 是否设置了昵称
        registerParamsBuilder.append(StringUtils2.isNotEmpty(nicknameEdit.getText().toString().trim()) ? "1" : "0");
        // 是否设置了生日
        registerParamsBuilder.append(StringUtils2.isNotEmpty(birthdayText.getText().toString()) ? "1" : "0");
        // 是否设置了学历
        registerParamsBuilder.append(StringUtils2.isNotEmpty(education) ? "1" : "0");


        Map<String, Object> eventParam = new HashMap<>();
        eventParam.put("register_params", registerParamsBuilder.toString());
        AnalyticsEvents.trackEventWithMap(AnalyticsEvents.REGISTE_SUBMISSION_12, eventParam);
    }

    /**
     * @Title: getAvatarText
     * @Description: get avatar text
     */
    private String getAvatarText(boolean isPop) {
        // With isPop true the no-avatar text used on the placeholder is returned, otherwise the
        // change-avatar hint; a missing config yields an empty string either way.
        if (avatarConfig == null) return isPop ? "" : "";
        if (isPop) {
            if ("".equals(genderCode)) {
                return avatarConfig.getGirl_no_avatar_text();
            } else {
                return avatarConfig.getBoy_no_avatar_text();
            }
        } else {
            if ("".equals(genderCode)) {
                return avatarConfig.getGirl_avatar_text();
            } else {
                return avatarConfig.getBoy_avatar_text();
            }
        }
    }

    /**
     * Returns the avatar prompt's content or button text for the current gender code; a missing
     * config or missing pop object gives an empty string.
     */
    private String getAvatarPopText(boolean isContent) {
        if (avatarConfig == null) return isContent ? "" : "";
        if (isContent) {
            if ("".equals(genderCode)) {
                return avatarConfig.getGirl_pop() != null ? avatarConfig.getGirl_pop().getContent() : "";
            } else {
                return avatarConfig.getBoy_pop() != null ? avatarConfig.getBoy_pop().getContent() : "";
            }
        } else {
            if ("".equals(genderCode)) {
                return avatarConfig.getGirl_pop() != null ? avatarConfig.getGirl_pop().getButton() : "";
            } else {
                return avatarConfig.getBoy_pop() != null ? avatarConfig.getBoy_pop().getButton() : "";
            }
        }
    }

    /**
     * @Title: getInviteCodeInput
     * @Description: get invitation code from dialog or input box
     */
    private String getInviteCodeInput() {
        // Dialog mode returns the stored inviteCode; inline mode returns the trimmed field text.
        return invitationAtRegister ? inviteCode : inviteCodeEdit.getText().toString().trim();
    }

    /**
     *
     * @Title: recordGender
     * @Description: request a random nickname for the given gender
    */
    private void recordGender(String gender) {
        // While a request is in flight, further calls are ignored until onNicknameFetched or
        // onError clears genderChosen.
        if (!genderChosen) {
            genderChosen = true;
            String randomSex = UserInfo.UNKNOWN_SEX;
            if ("".equals(gender)) {
                randomSex = UserInfo.MAN;
            } else if ("".equals(gender)) {
                randomSex = UserInfo.WOMAN;
            }
            // Unmatched codes keep UNKNOWN_SEX; the result arrives in onNicknameFetched, or in
            // onError on failure.
            presenter.fetchNickname(randomSex);
        }
    }

    /**
     * @Title: goToMainTab
     * @Description: login success, go to main tab
     */
    private void goToMainTab(String tag) {
        // Clears the saved uploaded-avatar preference so a later registration does not start with
        // this avatar.
        AnalyticsEvents.onEvent(AnalyticsEvents.registerC17);
        PreferenceManager2.getInstance().putString("login_KEY_USERDETAIL_UPLOAD_AVATAR", "");
        Intent intent = new Intent(this, MainTabActivity.class);
        if (StringUtils2.isNotEmpty(tag)) {
            // The tag is URL-encoded for the extra, so "a b" becomes "a+b".
            intent.putExtra("common_key_tag", URLEncoder.encode(tag));
        }
        // The profile screen is finished so back from the main tab does not return here.
        startActivityFade(intent);
        finish();
    }

    /**
     * @Title: refreshAvatar
     * @Description: refresh avatar and avatar text
     */
    private void refreshAvatar() {
        // Avatar priority: a saved uploaded avatar, then the third-party avatar when
        // show_third_party is "1", then the config default image for the current gender.
        avatarFromNetwork = false;
        String avatar = "";
        String showText = "";
        boolean showDefaultAvatar = false;

        String showThird = PreferenceManager2.getInstance().getString("login_KEY_CONFIG_SHOW_THIRD_PARTY", "1");
        Logger.debugTagged(TAG,"showThird==" + showThird + "OtherLoginInfo.avatar==" + OtherLoginInfo.avatar);

        String saveHead = PreferenceManager2.getInstance().getString("login_KEY_USERDETAIL_UPLOAD_AVATAR", "");
        if (StringUtil2.isBlank(saveHead)) {
            if (!"1".equals(showThird) || StringUtil2.isBlank(OtherLoginInfo.avatar)) {
                if (imageConfig != null) {
                    if ("".equals(genderCode)) {
                        avatar = imageConfig.getBoy();
                    } else if ("".equals(genderCode)) {
                        avatar = imageConfig.getGirl();
                    } else {
                        avatar = imageConfig.getBoy();
                    }
                    // Only the config-default path marks the avatar as network-sourced and clears
                    // avatarChanged.
                    avatarFromNetwork = true;
                    avatarChanged = false;
                }
                showText = getAvatarText(false);
                // The change-avatar hint is shown only when a default image was found.
                showDefaultAvatar = StringUtils2.isNotEmpty(avatar);
            } else {
                avatar = OtherLoginInfo.avatar;
            }
        } else {
            avatar = saveHead;
        }

        // With the upload box hidden, the hint and visibility updates below are skipped.
        if (showDefaultAvatar && avatarImage.getVisibility()!= View.GONE) {
            avatarHintText.setText(StringUtils2.nullToEmpty(showText));
            avatarHintText.setVisibility(View.VISIBLE);
        } else {
            avatarHintText.setText("");
            avatarHintText.setVisibility(View.GONE);
        }

        if (avatarImage.getVisibility()!= View.GONE){
            avatarImage.setVisibility(View.VISIBLE);
            avatarPlaceholder.setVisibility(View.GONE);
        }

        if (!StringParseUtil.isBlankOrNullText(avatar)) {
            avatarPath = avatar;
            Logger.debugTagged(TAG, "handleAvatar==m_camerHeaderPathTemp" + avatarPath);
            // Values with an http or https scheme are loaded remotely; anything else is treated as
            // no usable image.
            if (!StringParseUtil.isBlankOrNullText(avatarPath) && (avatarPath.contains("http://") || avatarPath.contains("https://"))) {
                Logger.debugTagged(TAG,"handleAvatar==m_camerHeaderPathTemp2" + avatarPath);
                // 更新本地用户对象中的头像
                ApplicationBase.getCurrentUserInfo().setAvatar(StringUtil2.nullToEmpty(avatarPath));
                // Loading is asynchronous, so hasAvatar and avatarBitmap are set only when the
                // image finishes loading; failures leave them unchanged.
                ImageLoader.getInstance().displayImage(avatar, avatarImage, ImageOptions2.avatarOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        avatarBitmap = loadedImage;
                        hasAvatar = true;
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            } else {
                // A non-URL value shows the placeholder with the no-avatar text while avatarPath
                // keeps that value.
                Logger.debugTagged(TAG,"handleAvatar==setImageResource");
                avatarImage.setImageResource(2131236253);
                if (avatarImage.getVisibility()!= View.GONE){
                    avatarPlaceholder.setVisibility(View.VISIBLE);
                    avatarPlaceholderText.setText(getAvatarText(true));
                    avatarImage.setVisibility(View.INVISIBLE);
                }
            }
            updateSubmitState();
        } else {
            // No avatar source at all clears the path and hasAvatar, so submit asks for an avatar.
            hasAvatar = false;
            avatarPath = "";
            avatarImage.setImageResource(2131235872);
            if (avatarImage.getVisibility()!= View.GONE){
                avatarPlaceholder.setVisibility(View.VISIBLE);
                avatarPlaceholderText.setText(getAvatarText(true));
                avatarImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     *
     * @Title: openAvatarPicker
     * @Description: 打开相册或照相机
     */
    private void openAvatarPicker() {
        // The keyboard is hidden first so it does not cover the picker.
        AnalyticsEvents.trackEventById(102);
        if (nicknameEdit != null) {
            KeyboardUtils.hideKeyboard(this, nicknameEdit);
        }
        openPhotoPicker();// 选择照片
    }

    /**
     * @Title: cropPhoto
     * @Description: 去裁剪界面
     */
    public void cropPhoto(Uri uri) {
        // The crop is square at the app's target width, for example 720 by 720 if that width is
        // 720, saved as a file at quality 85 rather than returned as data.
        int outputSize = ApplicationBase.getImageTargetWidth();
        int aspectX = 1, aspectY = 1;
        try {
            // A fresh temp file replaces avatarPath before the crop starts, and onActivityResult
            // later uploads from that path.
            avatarPath = MediaManager.createTempImagePath();
            LocalFileUtils.createFile(avatarPath);
            Intent intent = new Intent(this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", true);
            intent.putExtra("quality", 85);
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
            intent.putExtra("outputX", outputSize);
            intent.putExtra("outputY", outputSize);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("output", Uri.fromFile(new File(avatarPath)));
            // A missing crop activity is swallowed, leaving the new empty file at avatarPath.
            startActivityForResult(intent, REQUESTCODE_CUTTING);
        } catch (ActivityNotFoundException e) {
        }
    }

    public void submitProfile() {
        submitUserInfo();
    }

    @Override
    public void onTaskResult(int type, Map<String, Object> result) {
        // Type 1000 matches the WeakRequestTask started in onCreate; its resultStr is handed to
        // ConfigParser.
        if (type == 1000) {
            String resultStr = (String) result.get("resultStr");
            new ConfigParser().parseConfig(resultStr, false, 0, false, "");
        }
    }

    @Override
    public void onKeyboardChanged(boolean isShow, int keyboardHeight) {
        // While the invite code field has focus, the form scrolls to the bottom and focus is
        // re-requested so the field stays visible above the keyboard.
        if (scrollView != null) {
            if (inviteCodeEdit != null && inviteCodeEdit.hasFocus()) {
                scrollView.fullScroll(View.FOCUS_DOWN);
                inviteCodeEdit.requestFocus();
            }
        }
    }

    @Override
    public void onError(NetResult result) {
        // Clearing genderChosen after the shared error handling lets the random nickname be
        // requested again.
        handleErrorAction(result);
        genderChosen = false;
    }

    /**
     * @Title: submitUserInfo
     * @Description: 提交用户资料
     */
    public void submitUserInfo() {
        // Sends the form fields, device identifiers and common params as a POST, then routes the
        // outcome into resultHandler codes 0, 1, 3 or 319.
        final String url = "" + ApiRequests.getServerHost() + "/setinfo.php";
        startTime = System.currentTimeMillis();
        UserInfo userInfo = new UserInfo();
        userInfo.setInvite_code(getInviteCodeInput());
        String nickname = nicknameEdit.getText().toString();
        try {
            // Newlines are removed from the nickname, so "Ann\nB" is sent as "AnnB".
            if (StringParseUtil.isValidText(nickname)) {
                nickname = nickname.replace("\n", "");
            }
        } catch (Exception e) {
        }
        userInfo.setNickname(nickname);
        userInfo.setBirthday(birthday);
        userInfo.setGender(String.valueOf(gender));
        if (StringParseUtil.isBlankOrNullText(avatarPath)) {
            userInfo.setAvatar_large("");
        } else {
            userInfo.setAvatar_large(avatarPath);
        }
        // signtext, hobby and job come from a fresh UserInfo on which this method sets none of
        // them.
        HttpRequest.Params params = new HttpRequest.Params();
        params.put("nickname", userInfo.getNickname());
        params.put("birthday", userInfo.getBirthday());
        params.put("gender", userInfo.getGender());
        params.put("signtext", userInfo.getSigntext());
        params.put("avatar", userInfo.getAvatar_large());
        params.put("hobby", userInfo.getHobby());
        params.put("job", userInfo.getJob());
        params.put("inviter", userInfo.getInvite_code());
        params.put("imei", DeviceUiUtils.getImei());
        params.put("oaid", DeviceIdUtil.getOaid());
        if (!"0".equals(educationType) && StringUtils2.isNotEmpty(education)) {
            params.put("education", education);
            PreferenceManager2.getInstance()
                    .putString("login_KEY_REGISTER_SUBMIT_EDUCATION_" + AppSession.getInstance().getUserId(), education);
        }
        // Cleared before sending so a server gender from an earlier attempt cannot override this
        // submission.
        genderFromServer = "";
        // The submitted gender and birthday are cached under the current user id before the
        // response arrives.
        PreferenceManager2.getInstance()
                .putString("login_KEY_REGISTER_SUBMIT_GENDER_" + AppSession.getInstance().getUserId(), userInfo.getGender());
        PreferenceManager2.getInstance()
                .putString("login_KEY_REGISTER_SUBMIT_BIRTHDAY_" + AppSession.getInstance().getUserId(), userInfo.getBirthday());
        // Failures while adding common params are ignored and the request is still sent.
        try {
            CommonUtils.appendCommonParams(params);
        } catch (Exception e) {
        }
        HttpClient.post(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendHandlerMessage(3, "");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp thread, with an empty string for a missing
                // response or body.
                submitResult = response != null && response.body() != null ? response.body().string() : "";
                AppLogs.debug("===goToSubmit===time1==" + (System.currentTimeMillis() - startTime)
                        + "=backStr========" + submitResult);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            submitResult = HttpRequest.processResponse(submitResult, url);
                            if (StringParseUtil.isValidText(submitResult)) {
                                JSONObject jsonObject = JsonUtils.parseJson(submitResult, false);
                                String content = jsonObject.optString("content");
                                int errno = JsonUtils.getInt(jsonObject, "errno", -1);
                                // Errno 0 is success, 303 goes to message 1, 319 to message 319,
                                // and any other value to message 3 carrying the server content.
                                if (errno == 0) {
                                    Message message = resultHandler.obtainMessage();
                                    message.what = 0;
                                    try {
                                        // Optional data fields are copied into preferences and
                                        // fields before the success message is sent.
                                        JSONObject data = jsonObject.optJSONObject("data");
                                        if (data != null) {
                                            String tag = data.optString("tag", "");
                                            if (StringUtils2.isNotEmpty(tag)) {
                                                message.obj = tag;
                                            }
                                            if (data.has("user_credit")) {
                                                String userCredit = data.optString("user_credit");
                                                if (StringUtils2.isNotEmpty(userCredit)) {
                                                    PreferenceUtils.putString("goldcoin",
                                                            String.valueOf(StringParseUtil.parseIntOrZero(userCredit)));
                                                }
                                            }
                                            // button_tabs is replaced only when a non-empty value
                                            // is already cached.
                                            if (data.has("button_tabs")
                                                    && StringUtils2.isNotEmpty(PreferenceUtils.getString("button_tabs", ""))) {
                                                PreferenceUtils.putString("button_tabs", data.optString("button_tabs"));
                                            }
                                            if (data.has("nearlist")) {
                                                JSONArray nearList = data.optJSONArray("nearlist");
                                                if (nearList != null) {
                                                    PreferenceUtils.putString("nearlist_1114", nearList.toString());
                                                }
                                            }
                                            if (data.has("card_setting")) {
                                                String cardSetting = data.optString("card_setting");
                                                CardSettingData cardSettingData = new GsonParser()
                                                        .parse(cardSetting, CardSettingData.class);
                                                if (cardSettingData != null) {
                                                    PreferenceManager2.getInstance().putValue("nearby_KEY_CARD_RETURN_REFRESH",
                                                            cardSettingData.getBack_to_list());
                                                    PreferenceManager2.getInstance().putValue("nearby_KEY_CARD_SWITCH_MODE",
                                                            cardSettingData.getBoot_in_card());
                                                }
                                            }
                                            // A non-empty server gender also replaces the cached
                                            // submitted gender for this user id.
                                            if (data.has("gender")) {
                                                genderFromServer = data.optString("gender");
                                                if (StringUtils2.isNotEmpty(genderFromServer)) {
                                                    PreferenceManager2.getInstance().putString("login_KEY_REGISTER_SUBMIT_GENDER_"
                                                            + AppSession.getInstance().getUserId(), genderFromServer);
                                                }
                                            }
                                            if (data.has("default_avatar_verify")) {
                                                CommonUtils.saveAvatarVerifyDefault("", data.optString("default_avatar_verify"));
                                            }
                                            if (data.has("age")) {
                                                ageFromServer = data.optString("age");
                                            }
                                            if (data.has("not_frist_recom")) {
                                                PreferenceManager2.getInstance().putValue("login_KEY_NOT_FRIST_RECOM_"
                                                        + AppSession.getInstance().getUserId(), data.optString("not_frist_recom"));
                                            }
                                        }
                                    } catch (Exception e) {
                                        BuglyHelper.reportMessage("场景还原解析错误:" + e.getMessage());
                                    } finally {
                                        resultHandler.sendMessage(message);
                                        SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                                                .setBooleanValue("playUserVoice", Boolean.TRUE);
                                    }
                                } else if (errno == 303) {
                                    sendHandlerMessage(1, content);
                                } else if (errno == 319) {
                                    sendHandlerMessage(319, content);
                                } else {
                                    sendHandlerMessage(3, StringParseUtil.isValidText(content) ? content : "");
                                }
                            } else {
                                sendHandlerMessage(3, "");
                            }
                        } catch (Exception e) {
                            AppLogs.printException(e);
                        }
                    }
                });
            }
        });
    }

    /**
     * @Title: init
     * @Description: Initialize controls
     */
    public void init(){
        // Binds views, wires listeners and applies the initial avatar, nickname and gender state;
        // the views it binds must exist before refreshUploadBox and initGenderFromAccount run.
        avatarHintText =  (TextView) findViewById(2131304396);//点击更换
        randomButton = (TextView) findViewById(2131304628);//随机昵称
        bindRandomButtonTouch();//随机监听
        initFaceHelper();

        scrollView = (ScrollView) findViewById(com.kwad.sdk.R.id.scrollView);

        optionLayout = (RelativeLayout) findViewById(2131302421);
        optionLayout.setOnClickListener(clickListener);

        // The back button uses the activity's own onClick, which shows the exit dialog, not the
        // shared clickListener.
        backButton = (ImageView) findViewById(tech.sud.gip.SudGIPWrapper.R.id.iv_left);//左上角返回键
        backButton.setOnClickListener(this);

        titleText = (TextView) findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);//标题
        svgaImage = (SVGAImageView) findViewById(R.id.svga_image);
        rightText = (TextView) findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_right) ;
        invitationText    = (TextView) findViewById(2131305112);// 右上角输入邀请码
        avatarPlaceholder = findViewById(2131303580);
        avatarPlaceholderText = (TextView) findViewById(R.id.image_text);//上传照片
        centerText = (TextView) findViewById(R.id.center_text);//头像下的文字

        invitationText.setOnClickListener(clickListener);

        backButton.setVisibility(View.VISIBLE);
        titleText.setText("完善资料有惊喜");

        invitationLayout = (LinearLayout) findViewById(2131301019);//输入邀请码的根布局
        invitationLayout.setOnClickListener(clickListener);

        birthdayLayout = (RelativeLayout) findViewById(2131300311);//生日布局
        birthdayLayout.setOnClickListener(clickListener);

        educationLayout = (RelativeLayout) findViewById(2131300350);//学历布局
        educationLayout.setOnClickListener(clickListener);

        contentLayout = (LinearLayout) findViewById(2131300852);//性别选择根布局

        maleLayout = (LinearLayout) findViewById(2131301187);//男生
        femaleLayout = (LinearLayout) findViewById(2131301189);//女生

        maleLayout.setOnClickListener(clickListener);//点击男
        femaleLayout.setOnClickListener(clickListener);//点击女

        maleText = (TextView) findViewById(R.id.male_text);
        femaleText = (TextView) findViewById(R.id.female_text);

        maleIcon = (ImageView) findViewById(R.id.male_icon);//性别ICON
        femaleIcon = (ImageView) findViewById(R.id.female_icon);//性别ICON

        submitButton = findViewById(R.id.submit_button);//提交按钮
        // The button starts enabled; missing fields are reported when it is tapped.
        submitButton.setEnabled(true);
        nicknameEdit = (EditText) findViewById(2131297568);//昵称输入框
        bindNicknameWatcher();
        birthdayText = (TextView) findViewById(2131297548);//生日选择
        educationText = (TextView) findViewById(2131304558);//学历选择
        avatarImage = (RoundImageView) findViewById(R.id.imIcon);//头像
        inviteCodeEdit = (EditText) findViewById(2131297561);//输入邀请码
        bindInviteListeners();

        birthdayText.setOnClickListener(clickListener);
        avatarImage.setOnClickListener(clickListener);
        avatarPlaceholder.setOnClickListener(clickListener);
        nicknameEdit.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        //设置输入框长度限制
        nicknameEdit.setFilters(new InputFilter[] { lengthFilter });
        nicknameEdit.requestFocus();

        nicknameEdit.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // A 12-character nickname is cut to its first 10 and the cursor moved to the
                    // end; setText triggers this watcher again, which then finds 10 characters and
                    // stops.
                    if (s.length() > 10) {//太长截取
                        nicknameEdit.setText(s.toString().substring(0, 10));
                        nicknameEdit.setSelection(nicknameEdit.getText().toString().length());
                    }
                    updateSubmitState();
                    // Matching the baseline clears nicknameChanged, so a programmatic fill does
                    // not count as a user edit.
                    if (!StringUtil2.nullToEmpty(originalNickname).equals(s.toString())) {//修改昵称
                        nicknameChanged = true;
                    } else {
                        nicknameChanged = false;
                    }
                }
            }
        });

        // Runs after the gender rows are bound, because setGender2 restyles them.
        initGenderFromAccount();

        birthdayText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitState();
            }
        });

        //控制随机昵称按钮显示
        if (randomNicknameEnabled) {
            randomButton.setVisibility(View.VISIBLE);
        } else {
            randomButton.setVisibility(View.GONE);
        }

        // Applies the upload-box setting and the gender-specific nickname and avatar defaults.
        refreshUploadBox();
        loadSvgaAnimation();

        // "-1" means no center text is configured; otherwise the face helper renders the stored
        // value into centerText.
        String position = PreferenceManager2.getInstance().getString("login_KEY_DETAILS_CENTER_TEXT","-1");
        if (!"-1".equals(position)) {
            if (faceHelper != null) {
                faceHelper.setFaceText(position, centerText, position, null, null, true);
            }
        }
    }

    /**
     * A third-party avatar forces gender 1 and its code; the nickname comes from the third-party
     * account first, then from the config's boy name when random names are enabled.
     */
    public void applyMaleDefaults() {
        if (!StringUtil2.isBlank(OtherLoginInfo.avatar)) {
            gender = 1;
            setGenderCode("");
        }
        String introductionText = "";
        if (shouldUseThirdNickname()) {
            introductionText = StringUtils2.nullToEmpty(OtherLoginInfo.nickname);
        } else if (randomNicknameEnabled) {
            introductionText = nicknameConfig.getBoy();
        }
        // fillNickname applies the third-party nickname itself when allowed, so the text built
        // here is only used as the config fallback.
        fillNickname(introductionText);
        updateSubmitState();
        refreshAvatar();
    }

    @Override
    public void setPresenter(LoginContract presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 0 (cancelled) returns at once without calling super.
        if (resultCode == 0) {
            return;
        }
        // 拍照返回
        if (requestCode == REQUESTCODE_TAKE) {
            try {
                cropPhoto(Uri.fromFile(new File(photoPath)));
            } catch (Exception e) {
            }
            return;
        }
        if (requestCode == REQUESTCODE_CUTTING) {// 取得裁剪后的图片
            try {
                // The crop output path was set in cropPhoto; a missing data intent or blank path
                // skips the upload.
                if (data != null && !StringParseUtil.isBlankOrNullText(avatarPath)) {
                    Uri uri = Uri.fromFile(new File(avatarPath));
                    if (uri == null) {
                        BuglyHelper.reportError("", "uri == null,m_camerHeaderPathTemp:" + avatarPath);
                        return;
                    }
                    // The upload starts before avatarChanged is set, so a gender change during the
                    // upload no longer resets the avatar.
                    updateSubmitState();
                    uploadBigAvatar();
                    avatarChanged = true;
                }
            } catch (Exception e) {
            }
            return;
        }
        if (requestCode == REQUESTCODE_CHOOSE) { // 相册选择
            if (data != null) {
                try {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Each selected item goes to cropPhoto, which reassigns avatarPath for its own
                    // output file.
                    for (LocalMedia media : selectList) {
                        cropPhoto(Uri.parse("file://" + media.getPath()));
                    }
                } catch (Exception e) {
                }
            }
            return;
        }
        if (requestCode == REQUESTCODE_SELECT_PIC) {
            if (data == null) {
                return ;
            }
            try{
                //获取文件
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (ListUtils.isEmpty(selectList)) {
                    return ;
                }
                if (StringUtils2.isEmpty(selectList.get(0).getPath())) {
                    return ;
                }

                // Uses the cut path of the first item, resolved to a file path through FileUtil.
                String c_imgPath = selectList.get(0).getCutPath();
                Uri uri = Uri.fromFile(new File(c_imgPath));
                if (uri == null) {
                    return ;
                }
                avatarPath = FileUtil.getPathFromUri(this, uri);
                if (data != null && !StringParseUtil.isBlankOrNullText(avatarPath)) {
                    Uri fileUri = Uri.fromFile(new File(avatarPath));
                    if (fileUri == null) {
                        BuglyHelper.reportError("", "uri == null,m_camerHeaderPathTemp:" + avatarPath);
                        return;
                    }
                    updateSubmitState();
                    uploadBigAvatar();
                    avatarChanged = true;
                }
            }catch(Exception e){
            }
        }
        // Only the SELECT_PIC branch and unmatched request codes reach super.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == tech.sud.gip.SudGIPWrapper.R.id.iv_left) {
            showExitDialog();
        }
    }

    /**
     * Mirrors applyMaleDefaults with gender 2 and the config's girl nickname.
     */
    public void applyFemaleDefaults() {
        if (!StringUtil2.isBlank(OtherLoginInfo.avatar)) {
            gender = 2;
            setGenderCode("");
        }
        String introductionText = "";
        if (shouldUseThirdNickname()) {
            introductionText = StringUtils2.nullToEmpty(OtherLoginInfo.nickname);
        } else if (randomNicknameEnabled) {
            introductionText = nicknameConfig.getGirl();
        }
        fillNickname(introductionText);
        updateSubmitState();
        refreshAvatar();
    }

    /**
     * The presenter's models are cached here; a missing nickname config is replaced by an empty
     * model so later getBoy and getGirl calls have an object.
     */
    private void loadConfigs() {
        imageConfig = presenter.getImageConfig();
        nicknameConfig = presenter.getNicknameConfig();
        genderConfig = presenter.getGenderConfig();
        invitationCodeConfig = presenter.getInvitationCodeConfig();
        educationConfig = presenter.getEducationConfig();
        avatarConfig = presenter.getAvatarConfig();
        if (nicknameConfig == null) {
            nicknameConfig = new NicknameConfigModel();
        }
        if (!"1".equals(nicknameConfig.getIs_show_rand())) {
            randomNicknameEnabled = false;
        }
    }

    /**
     * The helper renders the configured center text in init; it is released in onDestroy.
     */
    private void initFaceHelper() {
        faceHelper = new FaceGifHelper(this);
        faceHelper.setFaceSize(com.luck.picture.lib.R.color.common_c_details_info);
        faceHelper.setAnimated(false);
        faceHelper.setEnabled(true);
        faceHelper.startThread();
    }

    /*打开相机拍照*/
    private void takePhoto() {
        // The capture writes to photoPath and returns on REQUESTCODE_TAKE.
        DeviceUiUtils.startCameraCapture(this, photoPath, REQUESTCODE_TAKE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        dismissLoading();
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            // Nulling the receiver guards against a second unregister call.
            actionReceiver = null;
        }
        if (faceHelper!=null){
            faceHelper.clear();
            faceHelper.release();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        checkCameraPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pendingPermissionRequest = requestCode;
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkCameraPermission();
        AnalyticsEvents.onEvent(AnalyticsEvents.registerReqZcc);
    }

    /**
     * @Title: refreshUploadBox
     * @Description: 根据配置和第三方登录性别刷新页面
     */
    public void refreshUploadBox(){
        // Preference value "0" hides the avatar image, which disables the avatar view updates
        // elsewhere that test for GONE.
        if ("0".equals(PreferenceManager2.getInstance().getString("login_KEY_CONFIG_UPLOAD_BOX", ""))) {
            avatarImage.setVisibility(View.GONE);
        } else {
            avatarImage.setVisibility(View.VISIBLE);
        }
        if (invitationCodeConfig != null) {
            inviteCodeEdit.setHint(StringUtil2.nullToEmpty(invitationCodeConfig.getInput_desc()));
        }

        // A blank third-party gender, a "1" or an unmatched value gives male defaults, and "2"
        // gives female defaults.
        if (StringParseUtil.isBlankOrNullText(OtherLoginInfo.gender)) {
            applyMaleDefaults();
        } else {
            if ("".equals(OtherLoginInfo.gender) || "1".equals(OtherLoginInfo.gender) || "".equals(OtherLoginInfo.gender)) {
                applyMaleDefaults();
            } else if ("".equals(OtherLoginInfo.gender) || "2".equals(OtherLoginInfo.gender) || "".equals(OtherLoginInfo.gender)) {
                applyFemaleDefaults();
            } else {
                applyMaleDefaults();
            }
        }
        resetFocusState();
    }

    private void resetFocusState() {
    }

    /*显示打招呼的文案*/
    public void showCommonTag(CommonTagBean m_commonTagBean) {
        // Any callback with four or fewer arguments from the tag dialog reopens the avatar picker.
        CommonUtils.showTagDialog(m_commonTagBean,this, new ResultCallback() {
            @Override
            public void callback(int opCode, Object obj) {
                openAvatarPicker();
            }

            @Override
            public void callback(int opCode, Object obj1, Object obj2, Object obj3) {

            }
        });
    }


    /*初始化广播接受器*/
    public void registerAvatarReceiver() {
        // The actions match the branches in actionReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.userInfoUpdate);
        intentFilter.addAction(BroadcastActions.openCameraResult);
        intentFilter.addAction(BroadcastActions.openCameraOnBeauty);
        registerReceiver(actionReceiver, intentFilter);
    }

    public void showExitDialog(){
        RegistorExitTipsDialog registorExitTipsDialog = new RegistorExitTipsDialog(this);
        registorExitTipsDialog.setDialogListener(new BaseDialog.DialogListener() {
            @Override
            public void onConfirm(int resultCode, Object data) {
                // Confirming returns to the quick login screen when the fast login type is set,
                // otherwise to the regular login screen, then clears the notify manager instance
                // and finishes.
                if ("login_fast_type".equals(LoginPrefs.getInstance().fastLoginType)) {
                    startActivity(new Intent(UserDetailActivity5.this, LoginQuickActivity.class));
                } else {
                    startActivity(new Intent(UserDetailActivity5.this, LoginActivity.class));
                }
                MessageNotifyManager.instance = null;
                finish();
            }

            @Override
            public void onCancel(int resultCode) {
            }
        });
        registorExitTipsDialog.show();
    }

    /**
     * @Title: sendHandlerMessage
     * @Description: 发送handler
     */
    public void sendHandlerMessage(int type, Object data) {
        // Posts through resultHandler so background callbacks reach the main thread.
        Message msg = new Message();
        msg.what = type;
        msg.obj = data;
        resultHandler.sendMessage(msg);
    }

    public void startActivityFade(Intent intent) {
        startActivity(intent);
        // Starts the activity with a fade-out exit transition.
        overridePendingTransition(2130771988, com.dtf.face.verify.R.anim.fade_out);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onNicknameFetched(String nickname) {
        originalNickname = nickname;
        setNicknameText(nickname);
        genderChosen = false;
    }

    /**
     * @Title: showLiveTips
     * @Description: 提交前的缺项提示弹框
     */
    public void showLiveTips(final int type, String content) {
        // Type 4 takes its text from the avatar pop config; other types use the given content with
        // an empty button text.
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitleText("");
        if (type == 4) {
            dialog.setContentText(getAvatarPopText(true));
            dialog.setButtonText(getAvatarPopText(false));
        } else {
            dialog.setContentText(content);
            dialog.setButtonText("");
        }
        dialog.setOnTipsClickListener(new LiveTipsFragmentDialog.TipsClickListener() {
            @Override
            public void onConfirm(String text) {
                // For type 1, focus is requested first and the keyboard shown 200 ms later, once
                // the field holds focus.
                if (type == 1) {
                    nicknameEdit.requestFocus();
                    nicknameEdit.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtils.showKeyboard(UserDetailActivity5.this, nicknameEdit);
                        }
                    }, 200L);
                } else if (type == 3) {
                    showBirthdayPicker();
                } else if (type == 4) {
                    openAvatarPicker();
                }
            }

            @Override
            public void cancel() {
            }
        });
        dialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * @Title: onGenderChosen
     * @Description: record nickname change
     */
    private void onGenderChosen(String gender, boolean tips) {
        // A random name is requested only if the user has not edited the nickname, the code
        // actually changes and random names are enabled.
        if (!nicknameChanged && !StringUtil2.nullToEmpty(gender).equals(genderCode) && randomNicknameEnabled) {
            recordGender(gender);
        }
        // Setting the code also reloads the education config for that gender.
        setGenderCode(gender);
        if (!avatarChanged) {
            refreshAvatar();
        }
        // A tip is shown only with tips requested, a loaded gender config and after the first
        // selection; type "2" shows a toast, anything else a dialog.
        if (genderInitialized && genderConfig != null && tips) {
            String type = "2";
            String msg = "";
            if ("".equals(genderCode)) {
                type = genderConfig.getBoyType();
                msg = genderConfig.getBoyMsg();
            } else if ("".equals(genderCode)) {
                type = genderConfig.getGirlType();
                msg = genderConfig.getGirlMsg();
            }
            if ("2".equals(type)) {
                ToastUtils.showShort(msg);
            } else {
                showGenderTip(msg);
            }
        }
        // The first call marks initialization done, so only later selections can trigger tips.
        if (!genderInitialized) {
            genderInitialized = true;
        }
    }


    /**
     * @Title: setNicknameText
     * @Description: 昵称赋值
     */
    private void setNicknameText(String nickname) {
        // Setting the text fires the nickname watchers, which truncate and recompute
        // nicknameChanged, and the cursor is then moved to the end.
        nicknameEdit.setText(StringUtil2.nullToEmpty(nickname));
        nicknameEdit.setSelection(nicknameEdit.length());
    }

    private void fillNickname(String fallback) {
        // The third-party nickname wins when allowed; otherwise the baseline becomes the fallback,
        // or empty when random names are off, and is shown.
        if (shouldUseThirdNickname()) {
            setNicknameText(StringUtils2.nullToEmpty(OtherLoginInfo.nickname));
        } else if (nicknameConfig != null) {
            originalNickname = randomNicknameEnabled ? fallback : "";
            setNicknameText(originalNickname);
        }
    }

    private void bindRandomButtonTouch() {
        // Scales the button up on press and back on release, requesting a random nickname for the
        // current gender code on release.
        randomButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    randomButton.setScaleX(1.2f);
                    randomButton.setScaleY(1.2f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    randomButton.setScaleX(1f);
                    randomButton.setScaleY(1f);
                    if (randomNicknameEnabled) {
                        recordGender(genderCode);
                    }
                }
                // Returning true consumes every touch, so no click listener on the button fires.
                return true;
            }
        });
    }

    private void bindInviteListeners() {
        inviteCodeEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

            }
        });
        // Focus changes are logged, and losing focus calls resetFocusState.
        inviteCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.debugTagged(TAG,"hasFocus==" + hasFocus);
                if (!hasFocus) {
                    resetFocusState();
                }
            }
        });
    }


    /**
     * Keeps genderCode and the education config in step, since loadEducationConfig also refreshes
     * the education row.
     */
    private void setGenderCode(String code) {
        genderCode = code;
        loadEducationConfig(code);
    }

    /**
     *
     * @Title: setGender2
     * @Description: gender option
     */
    private void setGender2(String gender, boolean shouldRecord) {
        // Restyles both rows, stores the register sex in LoginPrefs for initGenderFromAccount on a
        // later visit, and passes the choice on to onGenderChosen.
        if ("".equals(gender)) {
            //男
            maleLayout.setBackgroundResource(2131231220);
            maleIcon.setImageResource(2131235456);
            maleText.setTextColor(getResources().getColor(2131100503));
            femaleLayout.setBackgroundResource(2131231223);
            femaleIcon.setImageResource(2131235459);
            femaleText.setTextColor(getResources().getColor(2131100502));

            LoginPrefs.getInstance().setRegisterSex(UserInfo.MAN);
            onGenderChosen("", shouldRecord);
        } else {
            //女
            maleLayout.setBackgroundResource(2131231221);
            maleIcon.setImageResource(2131235457);
            maleText.setTextColor(getResources().getColor(2131100502));
            femaleLayout.setBackgroundResource(2131231222);
            femaleIcon.setImageResource(2131235458);
            femaleText.setTextColor(getResources().getColor(2131100505));
            LoginPrefs.getInstance().setRegisterSex(UserInfo.WOMAN);
            onGenderChosen("", shouldRecord);
        }
    }

    /**
     * @Title: showEducationPicker
     * @Description: show education picker dialog
     */
    private void showEducationPicker() {
        // 条件选择器实例化工具类
        final List<String> educationTypeList = Arrays.asList("", "", "", "","", "", "", "");
        // The picker's first-level index selects from the eight-entry list, and the chosen entry
        // becomes education and the row text.
        OptionsPickerBuilder optionsPickerBuilder = OptionsPickerBuilder.create(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options, int options2, int options3, View v) {
                // 返回的分别是三个级别的选中位置
                education = educationTypeList.get(options);
                educationText.setText(education);

                AnalyticsEvents.onEvent(AnalyticsEvents.dataEducationConfirm);
            }
        }, getWindow());

        // Preselects the current education, or the config default when none is chosen yet.
        if (StringUtils2.isEmpty(education)) {
            optionsPickerBuilder.setSelectOptions(educationTypeList.indexOf(defaultEducation), 1, 0);
        } else {
            optionsPickerBuilder.setSelectOptions(educationTypeList.indexOf(education), 1, 0);
        }
        // The optional tips text is read from preferences.
        String tips = PreferenceManager2.getInstance().getString("login_KEY_EDUCATION_TIPS_TEXT", "");
        if (StringUtils2.isNotEmpty(tips))
            optionsPickerBuilder.setTips(tips);
        OptionsPicker optionsPicker = optionsPickerBuilder.build();
        optionsPicker.setPicker(educationTypeList);
        optionsPicker.show();
    }

    /**
     * @Title: showGenderTip
     * @Description: show gender tip
     */
    private void showGenderTip(String tip) {
        // Nothing is shown for an empty tip; the OK button resets the dialog state.
        if (StringUtils2.isNotEmpty(tip)) {
            final CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
            dialog.setMessage(tip);
            dialog.setTitle("");
            dialog.setButtonText("", null ,null);
            dialog.setButtons(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
                @Override
                public void EventActivated(DialogEnum.DialogPick action, CustomObdarioDialogs dialogs, Object param,
                                           Object extraParam) {
                    dialog.resetState();
                }
            });
            dialog.show();
        }
    }

    /**
     * @Title: showBirthdayPicker
     * @Description: show a dialog to pick birthday
     */
    private void showBirthdayPicker() {
        // Opens a date picker preset from the current birthday text and limited to ages 18 to 80
        // counted from today.
        if (nicknameEdit != null) {
            KeyboardUtils.hideKeyboard(this, nicknameEdit);
        }
        int currentBirthdayYear = Calendar.getInstance().get(Calendar.YEAR);
        int currentBirthdayMonth = Calendar.getInstance().get(Calendar.MONTH);
        int currentBirthdayDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        String defaultBirthdayStr = birthdayText.getText().toString();

        int default_birthdayYear = 1995;
        int default_birthdayMonth = currentBirthdayMonth;
        int default_birthdayDay = currentBirthdayDay;

        // With no birthday yet, the year defaults to 1990 or 1995 by gender code and the month and
        // day to today's.
        if (StringUtils2.isEmpty(defaultBirthdayStr)) {
            default_birthdayYear = "".equals(genderCode) ? 1990 : 1995;

        } else {
            // "1995-4-6" splits into 1995, month index 3 and day 6; a zero year keeps 1995, and a
            // month or day below one falls back to today's values.
            String[] birthdays = defaultBirthdayStr.split("-");
            if (ListUtils.isNotEmpty(birthdays) && birthdays.length >= 3) {
                int year = StringParseUtil.parseIntOrZero(birthdays[0]);
                if (year > 0) {
                    default_birthdayYear = year;
                }
                default_birthdayMonth = StringParseUtil.parseIntOrZero(birthdays[1]) - 1;
                if (default_birthdayMonth < 0) {
                    default_birthdayMonth = currentBirthdayMonth;
                }
                default_birthdayDay = StringParseUtil.parseIntOrZero(birthdays[2]);
                if (default_birthdayDay <= 0) {
                    default_birthdayDay = currentBirthdayDay;
                }
            }
        }

        //时间选择器
        TimePickerPopup.TimePickerBuilder pvTime = TimePickerPopup.TimePickerBuilder.create(this, birthdayPickListener, getWindow());
        String tips = PreferenceManager2.getInstance().getString("login_KEY_BIRTHDAY_TIPS_TEXT", "");
        if (StringUtils2.isNotEmpty(tips))
            pvTime.setTips(tips);
        //默认选中时间
        Calendar selectedDay = Calendar.getInstance();
        // Calendar months are zero-based, which is why one was subtracted from the parsed month.
        selectedDay.set(default_birthdayYear, default_birthdayMonth, default_birthdayDay);
        pvTime.setDate(selectedDay);

        //设置日期范围
        Calendar startDay = Calendar.getInstance();
        // If today is 10 June 2024, the range runs from 10 June 1944 to 10 June 2006.
        startDay.set(currentBirthdayYear - 80, currentBirthdayMonth, currentBirthdayDay);
        Calendar endDay = Calendar.getInstance();
        endDay.set(currentBirthdayYear - 18, currentBirthdayMonth, currentBirthdayDay);
        pvTime.setRangeDate(startDay, endDay);

        pvTime.build().show();
    }

    /**
     * @Title: loadEducationConfig
     * @Description: load education config according to gender
     */
    private void loadEducationConfig(String gender) {
        // The config is fetched lazily if loadConfigs got none; without one, the education fields
        // keep their current values.
        if (educationConfig == null){
            educationConfig = presenter.getEducationConfig();
        }
        if (educationConfig != null) {
            if ("".equals(gender)) {
                educationType = educationConfig.getBoy();
                educationDesc = educationConfig.getBoy_desc();
            } else {
                educationType = educationConfig.getGirl();
                educationDesc = educationConfig.getGirl_desc();
            }
            defaultEducation = educationConfig.getDefault_value();
        }
        refreshEducationVisibility();
    }

    /**
     * @Title: showInvitationCodeDialog
     * @Description: show invitation code dialog
     */
    private void showInvitationCodeDialog() {
        // The dialog closes on any button before the action runs.
        final InvitationCodeDialog dialog = new InvitationCodeDialog(this);
        dialog.setConfig(invitationCodeConfig);
        dialog.setOnDialogClickListener(new InvitationCodeDialog.DialogClickListener<InvitionCodeConfigModel>() {
            @Override
            public void onDialogClick(View v, InvitionCodeConfigModel data) {
                dialog.dismiss();

                switch (v.getId()) {
                    // Both share buttons copy the configured share text and open a share app.
                    case 2131301149:
                        DeviceUiUtils.copyText(UserDetailActivity5.this, StringUtil2.nullToEmpty(data.getCopy_text()));
                        ToastUtils.showShort("分享文案已复制，快去粘贴吧~");
                        ShareUtils.openQq();
                        break;
                    case 2131301267:
                        DeviceUiUtils.copyText(UserDetailActivity5.this, StringUtil2.nullToEmpty(data.getCopy_text()));
                        ToastUtils.showShort("分享文案已复制，快去粘贴吧~");
                        ShareUtils.openWeixin();
                        break;
                    // The submit button focuses the inline field and opens the keyboard after 200
                    // ms, once focus has been applied.
                    case R.id.tv_submit:
                        inviteCodeEdit.setFocusable(true);
                        inviteCodeEdit.setFocusableInTouchMode(true);
                        inviteCodeEdit.requestFocus();
                        inviteCodeEdit.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //获取焦点 并弹出键盘
                                KeyboardUtils.showKeyboard(UserDetailActivity5.this, inviteCodeEdit);
                            }
                        }, 200L);
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * @Title: isInvitationRequired
     * @Description: is invitation required to fill in
     */
    public boolean isInvitationRequired() {
        // Gender 1 reads the boy flag and any other value, including 0, reads the girl flag; only
        // "1" means required, and a missing config means not required.
        if (invitationCodeConfig != null) {
            boolean isRequired = false;
            if (invitationCodeConfig.getIs_required_new() != null) {
                InvitionCodeConfigModel.IsRequiredNew data = invitationCodeConfig.getIs_required_new();
                if (gender == 1) {
                    if ("1".equals(data.getBoy())) {
                        isRequired = true;
                    }
                } else {
                    if ("1".equals(data.getGirl())) {
                        isRequired = true;
                    }
                }
            }
            return isRequired;
        }
        return false;
    }

    /**
     * @Title: showInviteEditDialog
     * @Description: show invite edit dialog
     */
    private void showInviteEditDialog() {
        // The dialog is prefilled with the current inviteCode, and confirming replaces it.
        String desc = invitationCodeConfig != null ? StringUtils2.nullToEmpty(invitationCodeConfig.getInput_desc()) : "";
        InviteEditDialog inviteEditDialog
                = new InviteEditDialog(this, inviteCode, desc);
        inviteEditDialog.setConfirmListener(new InviteEditDialog.ConfirmListener() {
            @Override
            public void onConfirm(String inviteCode) {
                UserDetailActivity5.this.inviteCode = inviteCode;
            }
        });
        inviteEditDialog.show();
    }

    /**
     * @Title: loadSvgaAnimation
     * @Description: load svga animation from assets
     */
    private void loadSvgaAnimation() {
        // Decodes an animation from assets and loops it on svgaImage.
        svgaImage.setLoops(-1);
        SVGAParser.Companion.shareParser().init(this);
        SVGAParser.Companion.shareParser().decodeFromAssets("", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                // The view is checked because parsing completes in a callback that can arrive
                // after the view is gone.
                if (svgaImage != null) {
                    svgaImage.setImageDrawable(drawable);
                    svgaImage.startAnimation();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

}
