package com.obdario.me.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.view.activity.AuthenticationCenterActivity;
import com.obdario.standin.BackendTestBase;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.SetYourPhotoActivity;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.obdario.cache.facade.UserLoginBiz;
import com.obdario.control.crop.CropPhoto;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.standin.ShownTexts;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.ShowYourPhotoActivity;
import com.obdario.view.custom.AvatarExampleView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The job "verify myself": the verification centre (AuthenticationCenterActivity, as the own
 * user's verification card opens it) lists the user's verifications from get_verifyinfo; tapping
 * the finished phone verification only says so, the real-person one asks first and then opens
 * the photo page (obdario://avatar_verify).
 */
/**
 * The job "verify myself", its photo step: from the me tab's verification row to the photo sent
 * for review. (Its own class: the app keeps its file folders in statics made once per test JVM,
 * and the camera's file goes through the file provider of the JVM's first test.)
 */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
public class VerifyPhotoJobTest extends BackendTestBase {

    private String[] account;

    @Before
    public void signIn() throws Exception {
        account = signedInAccount(nextMobile("137"), "拍照认证", "2");
        useSession(account);
        UserInfo profile = new UserInfo();
        profile.setUserid(account[0]);
        profile.setNickname("拍照认证");
        ApplicationBase.userInfo = profile;
    }

    /**
     * The photo step, from the me tab's 认证中心 row (obdario://avatar_verify): the photo page's
     * button opens the camera; a camera closed without a picture leaves the page as it was; a
     * picture taken is cropped (CropPhoto) and shown (ShowYourPhotoActivity) with the photo rules
     * and the reward tip the stand-in gives; sending it (user/avatar_verify) leaves it for review,
     * after which the me tab's row only says so. A second account sends its own photo as well.
     */
    @Test
    public void thePhotoTakenFromTheMeTabIsCroppedAndSentForReview() throws Exception {
        // the manifest's file provider, through which the camera writes its picture
        Robolectric.buildContentProvider(androidx.core.content.FileProvider.class).create(app.getPackageManager()
                .resolveContentProvider("com.obdario.fileprovider", android.content.pm.PackageManager.GET_META_DATA));
        ApplicationBase.userInfo.setGender("2");
        UserLoginBiz.applyServerConfig();
        com.rensavio.obdario.commonlibrary.status.AppStatusManager.getInstance().setStatus(1);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        idle();
        ShownTexts.tap(((TabLayout) main.findViewById(com.luck.picture.lib.R.id.tabLayout)).getTabAt(3).view);
        idle();
        Activity me = main.getLocalActivityManager().getCurrentActivity();
        assertTrue(String.valueOf(me), me instanceof MeActivity);
        View tab = me.getWindow().getDecorView();
        waitUntil(() -> ShownTexts.listed(tab).contains("认证中心"), "the me tab's menu");
        shadowOf(app).clearNextStartedActivities();
        Thread.sleep(600);
        ShownTexts.tap(meRow(tab, "认证中心"));
        Intent opened = waitForStart(SetYourPhotoActivity.class);
        SetYourPhotoActivity photoPage = Robolectric.buildActivity(SetYourPhotoActivity.class, opened).setup().get();

        while (shadowOf(photoPage).getNextStartedActivityForResult() != null) {
            // the starts so far (the me tab's) are passed over
        }

        // the camera not allowed yet: the button's check opens the permission page, whose dialog asks;
        // 确定 brings the system's prompt, and the camera allowed there, the page closes
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(photoPage.findViewById(R.id.btn_apply)));
        ShadowActivity.IntentForResult asking = shadowOf(photoPage).getNextStartedActivityForResult();
        assertEquals(9911, asking.requestCode);
        org.robolectric.android.controller.ActivityController<com.obdario.view.activity.PermissionsActivity> permissionPage =
                Robolectric.buildActivity(com.obdario.view.activity.PermissionsActivity.class, asking.intent).setup();
        idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        MeTabJobTest.drawn(dialog, "photo-camera-permission");
        assertTrue(ShownTexts.texts(dialog).toString(), ShownTexts.texts(dialog).contains("爱聊需使用相机权限，以正常使用拍照、视频、直播等功能。"));
        ShownTexts.tapText(dialog, "确定");
        assertEquals(Manifest.permission.CAMERA, shadowOf(permissionPage.get()).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        permissionPage.get().onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        permissionPage.pause().resume();
        assertTrue(permissionPage.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(permissionPage.get()).getResultCode());
        while (shadowOf(photoPage).getNextStartedActivityForResult() != null) {
            // (the system's prompt)
        }

        // the camera closed without a picture: nothing is shown, the page stays (the capture
        // and crop files are named by the millisecond, so within one the empty crop file stands
        // for the capture, and the crop of it is cancelled)
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(photoPage.findViewById(R.id.btn_apply)));
        ShadowActivity.IntentForResult camera = shadowOf(photoPage).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        shadowOf(photoPage).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        idle();
        ShadowActivity.IntentForResult emptyCrop = shadowOf(photoPage).getNextStartedActivityForResult();
        if (emptyCrop != null) {
            CropPhoto cropper = Robolectric.buildActivity(CropPhoto.class, emptyCrop.intent).setup().get();
            assertEquals(Activity.RESULT_CANCELED, shadowOf(cropper).getResultCode());
            shadowOf(photoPage).receiveResult(emptyCrop.intent, Activity.RESULT_CANCELED, shadowOf(cropper).getResultIntent());
            idle();
        }
        assertNull(nextStartOf(ShowYourPhotoActivity.class));
        assertFalse(photoPage.isFinishing());

        ShowYourPhotoActivity shown = takeAndCrop(photoPage, Color.RED);
        assertTrue(photoPage.isFinishing());
        // the photo rules, with the reward tip of the photo page's extra configuration
        AvatarExampleView rules = shown.findViewById(R.id.avatar_example_view);
        assertTrue(ShownTexts.tap(shown.findViewById(R.id.tv_auth_action)));
        assertEquals(View.VISIBLE, rules.getVisibility());
        waitUntil(() -> ShownTexts.texts(rules).contains("通过真人认证奖励20金币"), "the reward tip");
        assertTrue(ShownTexts.texts(rules).toString(), ShownTexts.texts(rules).contains("请上传本人高清正面靓照"));
        assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(rules.findViewById(R.id.action_button))));
        waitForToast("认证照片已提交，请等待系统审核");
        waitUntil(shown::isFinishing, "the photo page closing");
        assertEquals("3", ApplicationBase.getUserInfo().getAvatar_verify());

        JSONObject onServer = request(account, "user/get_verifyinfo");
        assertEquals("1", onServer.getJSONArray("list").getJSONObject(1).getString("status"));
        assertEquals("审核中", onServer.getJSONArray("list").getJSONObject(1).getString("button_after"));
        assertTrue(request(account, "u/userinfo", "userid", account[0]).toString().contains("\"avatar_verify\":\"3\""));
        // sent once: the me tab's row now only says it waits for the review, and the server refuses another
        Thread.sleep(600);
        ShownTexts.tap(meRow(tab, "认证中心"));
        idle();
        assertEquals("你已提交认证，请等待系统审核", ShadowToast.getTextOfLatestToast());
        assertNull(nextStartOf(SetYourPhotoActivity.class));
        assertEquals(2, request(account, "user/avatar_verify", "avatar_verify_type", "2").getInt("errno"));

        // another account's photo (a man's page) goes the same way
        String[] other = signedInAccount(nextMobile("137"), "也认证", "1");
        useSession(other);
        UserInfo him = new UserInfo();
        him.setUserid(other[0]);
        him.setGender("1");
        him.setAvatar_verify("0");
        ApplicationBase.userInfo = him;
        assertEquals(1, request(other, "user/avatar_verify", "avatar_verify_type", "2").getInt("errno"));
        SetYourPhotoActivity hisPage = Robolectric.buildActivity(SetYourPhotoActivity.class,
                new Intent(app, SetYourPhotoActivity.class)).setup().get();
        ShowYourPhotoActivity hisPhoto = takeAndCrop(hisPage, Color.BLUE);
        AvatarExampleView hisRules = hisPhoto.findViewById(R.id.avatar_example_view);
        assertTrue(ShownTexts.tap(hisPhoto.findViewById(R.id.tv_auth_action)));
        waitUntil(() -> ShownTexts.texts(hisRules).contains("通过真人认证奖励20金币"), "his reward tip");
        assertTrue(ShownTexts.texts(hisRules).contains("请上传本人高清正面帅照"));
        assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(hisRules.findViewById(R.id.action_button))));
        waitUntil(hisPhoto::isFinishing, "his photo page closing");
        assertEquals("1", request(other, "user/get_verifyinfo").getJSONArray("list").getJSONObject(1).getString("status"));
    }

    /** Taps the photo page's button, takes a picture of the colour, crops it: the page that shows it. */
    private ShowYourPhotoActivity takeAndCrop(SetYourPhotoActivity photoPage, int colour) throws Exception {
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(photoPage.findViewById(R.id.btn_apply)));
        ShadowActivity.IntentForResult camera = shadowOf(photoPage).getNextStartedActivityForResult();
        assertEquals(1, camera.requestCode);
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        Uri into = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app.getContentResolver().openOutputStream(into)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(photoPage).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
        ShadowActivity.IntentForResult crop = shadowOf(photoPage).getNextStartedActivityForResult();
        assertEquals(CropPhoto.class.getName(), crop.intent.getComponent().getClassName());
        CropPhoto cropper = Robolectric.buildActivity(CropPhoto.class, crop.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(photoPage).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        idle();
        Intent show = nextStartOf(ShowYourPhotoActivity.class);
        assertNotNull(show);
        String path = show.getStringExtra("KEY_PATH");
        Bitmap cropped = android.graphics.BitmapFactory.decodeFile(path);
        assertEquals(cropped.getWidth(), cropped.getHeight());
        int middle = cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() / 2);
        assertTrue(Integer.toHexString(middle), colour == Color.RED
                ? Color.red(middle) > 200 && Color.blue(middle) < 60 : Color.blue(middle) > 200 && Color.red(middle) < 60);
        return Robolectric.buildActivity(ShowYourPhotoActivity.class, show).setup().get();
    }

    /** The me tab's menu row that shows the text (the menu may be redrawn by a later answer while it is looked for). */
    private View meRow(View tab, String text) throws InterruptedException {
        View[] row = new View[1];
        waitUntil(() -> (row[0] = MeTabJobTest.meRow(tab, text, R.id.rel_me_menu)) != null, "the row " + text);
        return row[0];
    }
}
