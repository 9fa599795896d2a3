/*
 * Hosts the profile screen in a fragment and, on each resume, decides between two prompts: an
 * avatar-upload dialog and a profile-info popup. Each prompt is gated by server config from
 * ApplicationBase.getAfterBean() and by per-user last-shown times. An image picked from the avatar
 * dialog or the tag popup comes back through onActivityResult, which uploads the file with
 * AliOssHelper. AvatarUploadCallback and AvatarUploadRunnable then bring the file URL back to the
 * UI thread in handleAvatarUploadResult. That method reports the URL to the server and, on
 * success, updates the fragment and the cached user info. Event bus messages clear the shown
 * avatar.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.R;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.PictureSelectorHelper;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppContextHolder;
import com.obdario.control.tools.AppUtils;
import com.obdario.network.api.MediaDownloader;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.me.view.fragment.MeFragment;
import com.obdario.me.view.view.MePhotoEditorDialog;
import com.obdario.model.service.IICallService;
import com.obdario.more.view.SetIpActivity;
import com.obdario.login.prefs.LoginPrefs;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.activity.MainTabActivity;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 我的界面
 */
@EventBusEnabled
public class MeActivity extends BaseFragmentActivity {

    Button setIpButton;
    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while an instance of this
     * activity exists.
     */
    public static MeActivity instance = null;
    /**
     * Created lazily by showAvatarEditorDialog and then reused; onActivityResult dismisses it once
     * an image has been picked.
     */
    private MePhotoEditorDialog photoEditorDialog;
    /**
     * Assigned in initView before the commit, so event handlers and upload results can reach it;
     * each of them skips its work while it is still null.
     */
    private MeFragment meFragment;

    /**
     * 显示修改头像弹框
     */
    private void showAvatarPopup() {
        // A logged-out user gets neither prompt, because this return also skips the fallback to
        // showInfoPopup.
        if (!IICallService.isLoggedIn) {
            return;
        }
        // needShow stays false, and the info prompt is tried instead, unless the avatar popup
        // config exists, is_eject is "1", the user has no avatar or only a default one, and the
        // interval has passed.
        boolean needShow = false;
        if (ApplicationBase.getAfterBean().getUpload_avatar_popup() != null) {
            needShow = "1".equals(ApplicationBase.getAfterBean().getUpload_avatar_popup().getIs_eject());
            if (needShow) {
                String avatar = ApplicationBase.getCurrentUserInfo().getAvatar();
                if (StringUtils2.isNotEmpty(avatar) && !LoginPrefs.getInstance().isDefaultAvatar(avatar)) {
                    needShow = false;
                }
                if (needShow) {
                    long autoAvatarUploadInterval = 0;
                    try {
                        // interval_time is given in seconds, so "3600" becomes 3,600,000 ms; a
                        // missing or unparsable value leaves 0, and then any non-negative elapsed
                        // time passes.
                        autoAvatarUploadInterval = Long.parseLong(ApplicationBase.getAfterBean().getUpload_avatar_popup().getInterval_time()) * 1000;
                    } catch (Exception e) {
                        // 间隔格式错误时按 0 处理
                    }
                    // Elapsed ms since this user's avatar prompt time was recorded. For example, a
                    // prompt recorded exactly one hour ago with interval 3600 gives 3,600,000 >=
                    // 3,600,000, so the prompt is shown.
                    long lastShowTime = System.currentTimeMillis()
                            - LoginPrefs.getInstance().getMeDialogTipsTime(AppSession.getInstance().getUserId());

                    needShow = lastShowTime >= autoAvatarUploadInterval;
                }
            }
        }
        if (needShow) {
            String img_url = "";
            String slogan = "";
            if (ApplicationBase.getAfterBean().getUpload_avatar_popup() != null) {
                img_url = ApplicationBase.getAfterBean().getUpload_avatar_popup().getImg_url();
                slogan = ApplicationBase.getAfterBean().getUpload_avatar_popup().getSlogan();
            }
            showAvatarEditorDialog(img_url, slogan);
            // The time is recorded right after the call, even when showAvatarEditorDialog returns
            // early or its show() throws, so the next attempt waits a full interval.
            LoginPrefs.getInstance().recordMeDialogTipsTime(AppSession.getInstance().getUserId());
        } else {
            // The info prompt is tried whenever the avatar prompt is not due.
            showInfoPopup();
        }
    }

    /**
     * 访客资料提示弹框
     */
    private void showInfoPopup() {
        if (photoEditorDialog != null && photoEditorDialog.isDialogShowing(2)) {
            return;
        }
        //根据配置判断是否弹框
        AfterBean bean = ApplicationBase.getAfterBean();
        // A missing config, a missing set_user_popup or an explicit "0" for is_eject stops the
        // info prompt; null or any other is_eject value lets it continue.
        if (bean == null) {
            return;
        }
        AfterBean.UploadInfoPopupEntity infoPopup = bean.getSet_user_popup();
        if (infoPopup == null) {
            return;
        }
        if ("0".equals(infoPopup.getIs_eject())) {
            return;
        }
        //上传头像弹框开启时，按头像状态和间隔决定是否继续
        if (bean.getUpload_avatar_popup() != null && ApplicationBase.getAfterBean().getUpload_avatar_popup() != null) {
            // When the avatar prompt is enabled, the info prompt proceeds only for a user with a
            // non-empty, non-default avatar, and only once 86,400,000 ms (one day) have passed
            // since the avatar prompt time. Otherwise the method returns. When is_eject is not
            // "1", this whole check is skipped.
            boolean needShow = "1".equals(ApplicationBase.getAfterBean().getUpload_avatar_popup().getIs_eject());
            if (needShow) {
                String avatar = ApplicationBase.getCurrentUserInfo().getAvatar();
                if (StringUtils2.isEmpty(avatar) || LoginPrefs.getInstance().isDefaultAvatar(avatar)) {
                    needShow = false;
                } else {
                    needShow = true;
                }
                if (needShow) {
                    long lastShowTime = System.currentTimeMillis() - LoginPrefs.getInstance().getMeDialogTipsTime(AppSession.getInstance().getUserId());
                    needShow = lastShowTime >= 86400000L;
                }
                if (!needShow) {
                    return;
                }
            }
        }
        // Holds the stored epoch ms of the last info prompt for this user, or 0 if none was ever
        // recorded.
        long autoAvatarUploadInterval = PreferenceManager2.getInstance().getLong("key_my_info_dialog_" + AppSession.getInstance().getUserId(), 0L);
        // interval_time is in seconds, converted to ms; for example, "86400" gives 86,400,000.
        long autoUploadInfoInterval = StringUtil2.parseLong(infoPopup.getInterval_time()) * 1000;
        long lastShowTime = System.currentTimeMillis() - autoAvatarUploadInterval;
        // Elapsed time must strictly exceed the interval. Because of ||, showSetUserPopup is
        // called only after that check passes, and only a true result records the current time as
        // the new last-shown time.
        if (lastShowTime <= autoUploadInfoInterval || !CommonUtils.showSetUserPopup(infoPopup)) {
            return;
        }
        PreferenceManager2.getInstance().putLong("key_my_info_dialog_" + AppSession.getInstance().getUserId(), System.currentTimeMillis());
    }

    /**
     * 显示头像修改弹框
     */
    private void showAvatarEditorDialog(String url, String slogan) {
        // The dialog is built on MainTabActivity.instance, so both that activity and this one must
        // still be alive.
        if (MainTabActivity.instance == null) {
            return;
        }
        if (MainTabActivity.instance.isFinishing() || MainTabActivity.instance.isDestroyed() || isFinishing() || isDestroyed()) {
            return;
        }
        // The listener is attached only at creation. Its result opens the picker with the same
        // width passed twice, and the picked image returns through onActivityResult.
        if (photoEditorDialog == null) {
            photoEditorDialog = new MePhotoEditorDialog(MainTabActivity.instance);
            photoEditorDialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
                @Override
                public void onResultWithData(int code, Object data) {
                    int imageTargetWidth = ApplicationBase.getImageTargetWidth();
                    PictureSelectorHelper.openPickerWithCount(MeActivity.this, imageTargetWidth, imageTargetWidth);
                }

                @Override
                public void onResult(int code) {

                }
            });
        }
        // Tips and image are set on every call, so a reused dialog reflects the current config.
        photoEditorDialog.setTips(slogan);
        photoEditorDialog.showImage(url);
        try {
            // Any exception from show() is caught and ignored.
            photoEditorDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Called on the UI thread by AvatarUploadRunnable after the file upload. avatar is the
     * uploaded file's URL; compressPath is the local file shown to the user on success.
     */
    final void handleAvatarUploadResult(String avatar, String compressPath) {
        MediaDownloader.uploadAvatar(avatar, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the callback's thread, and only the resulting string is
                // carried to the UI thread for parsing.
                String string = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject data = JsonUtils.parseJson(string, false);
                        // errno defaults to -1 when the field is missing, so such a response takes
                        // the error branch.
                        int errno = JsonUtils.getInt(data, "errno", -1);
                        String tips = JsonUtils.getString(data, "content");
                        String avatar = JsonUtils.getString(data, "avatar");
                        String largeAvatar = JsonUtils.getString(data, "avatar_large");
                        if (errno == 0) {
                            // The fragment shows the local file rather than the remote URL. The
                            // cached user info is updated only when the server returns a non-empty
                            // avatar.
                            if (meFragment != null) {
                                meFragment.setAvatar(compressPath);
                            }
                            if (ApplicationBase.getCurrentUserInfo() != null && StringUtils2.isNotEmpty(avatar)) {
                                ApplicationBase.getCurrentUserInfo().setAvatar_large(largeAvatar);
                                ApplicationBase.getCurrentUserInfo().setAvatar(avatar);
                            }
                        } else {
                            // An error response that carries a popup gets a retry dialog through
                            // showTagPopup. Without a popup, or once this activity is no longer
                            // alive, the content text is shown as a toast instead.
                            CommonTagBean avatarUploadBean = new GsonParser().parse(string, CommonTagBean.class);
                            if (avatarUploadBean == null || avatarUploadBean.getPopup() == null) {
                                ToastUtils.showToast(tips);
                            } else {
                                if (!isActivityAlive()) {
                                    ToastUtils.showToast(tips);
                                    return;
                                }
                                showTagPopup(avatarUploadBean);
                            }
                        }
                    }
                });
            }
        });
    }

    private void initView() {
        this.setIpButton = (Button) this.findViewById(R.id.setIpButton);
        if (AppContextHolder.debugMode)
            this.setIpButton.setVisibility(View.GONE);
        else
            this.setIpButton.setVisibility(View.GONE);
        this.setIpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeActivity.this, SetIpActivity.class);
                MeActivity.this.startActivity(intent);
            }
        });

        meFragment = new MeFragment();
        // commitAllowingStateLoss lets the add go through even after state has been saved; like
        // commit, it runs asynchronously.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_me, meFragment).commitAllowingStateLoss();
    }

    /**
     * 显示头像弹窗
     */
    public void showTagPopup(CommonTagBean tagBean) {
        // A result from the tag popup opens the same picker as the avatar dialog, so a retry also
        // ends in onActivityResult.
        CommonUtils.showCommonTagPopup(tagBean, this, new ResultCallback() {
            @Override
            public void callback(int errorCode, Object data) {
                int imageTargetWidth = ApplicationBase.getImageTargetWidth();
                PictureSelectorHelper.openPickerWithCount(MeActivity.this, imageTargetWidth, imageTargetWidth);
            }

            @Override
            public void callback(int errorCode, Object data, Object data2, Object data3) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            // Only successful results for request code 188 are handled, and only the first picked
            // item is used.
            if (188 == requestCode) {//修改头像
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (!CollectionUtils.isNotEmpty(selectList)) {
                    return;
                }
                LocalMedia media = selectList.get(0);
                String loadPath = media.getCompressPath();
                // The compressed file is preferred, with the cropped file as the fallback when no
                // compressed path exists.
                if (StringUtils2.isEmpty(loadPath)) {
                    loadPath = media.getCutPath();
                }
                if (photoEditorDialog != null) {
                    photoEditorDialog.dismiss();
                }
                // The object key is built from the "avatar_194/l" prefix and the local path. The
                // local path also travels in the callback so it can be displayed after success.
                String ossObjectName = AliOssHelper.getInstance().buildObjectKey("avatar_194/l", loadPath);
                AliOssHelper.getInstance().uploadFile("type_avatar", ossObjectName, loadPath, new AvatarUploadCallback(this, loadPath));
            }
        }
    }

    // 监听返回
    @Override
    public void onBackPressed() {
        // Back presses go to AppUtils.handleBackPressed instead of the default behaviour.
        AppUtils.handleBackPressed(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both flags are cleared before super.onCreate runs; the status bar is then set up by
        // StatusBarUtils after the layout exists.
        applyStatusBarColor = false;
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.initStatusBar(this);
        // instance is published only after content is set, and initView then creates the fragment.
        instance = this;

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        // Event "me_EVENT_CODE_001" clears the avatar outright, while "me_EVENT_CODE_002" clears
        // it only if one is shown. Both are ignored before initView has created the fragment.
        if ("me_EVENT_CODE_001".equals(event.getEventCode())) {
            if (meFragment == null) {
                return;
            }
            meFragment.clearAvatar();
        } else if ("me_EVENT_CODE_002".equals(event.getEventCode())) {
            if (meFragment == null) {
                return;
            }
            meFragment.clearAvatarIfShown();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When a page-level popup exists for "my", resume goes straight to the info prompt and
        // skips the avatar prompt entirely.
        if (CommonUtils.hasPagePopup(this, "my")) {
            showInfoPopup();
        } else {
            showAvatarPopup();
        }
    }
}
