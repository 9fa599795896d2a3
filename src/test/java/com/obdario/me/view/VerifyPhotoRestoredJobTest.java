package com.obdario.me.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.obdario.R;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.standin.BackendTestBase;
import com.obdario.standin.ShownTexts;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.SetYourPhotoActivity;
import com.obdario.view.activity.ShowYourPhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;

/**
 * The job "verify myself", its photo step when the system ends the app behind the camera: the
 * photo page comes back from its saved state, and the picture taken still goes on. (Its own
 * class, as VerifyPhotoJobTest: the app's file folders are statics made once per test JVM, and
 * the camera's file goes through the file provider of the JVM's first test.)
 */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
public class VerifyPhotoRestoredJobTest extends BackendTestBase {

    @Before
    public void signIn() throws Exception {
        String[] account = signedInAccount(nextMobile("137"), "拍照恢复", "2");
        useSession(account);
        UserInfo profile = new UserInfo();
        profile.setUserid(account[0]);
        profile.setNickname("拍照恢复");
        profile.setGender("2");
        ApplicationBase.userInfo = profile;
    }

    /**
     * The photo page's button opens the camera (allowed before); while the camera is open the
     * system ends the app's process, and the page is rebuilt from what it saved when the camera
     * returns its picture: the picture is cropped and shown (ShowYourPhotoActivity), not lost.
     */
    @Test
    public void aPhotoTakenWhileTheAppWasEndedIsStillCroppedAndShown() throws Exception {
        Robolectric.buildContentProvider(androidx.core.content.FileProvider.class).create(app.getPackageManager()
                .resolveContentProvider("com.obdario.fileprovider", android.content.pm.PackageManager.GET_META_DATA));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent opened = new Intent(app, SetYourPhotoActivity.class);
        ActivityController<SetYourPhotoActivity> before = Robolectric.buildActivity(SetYourPhotoActivity.class, opened).setup();
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(before.get().findViewById(R.id.btn_apply)));
        ShadowActivity.IntentForResult camera = shadowOf(before.get()).getNextStartedActivityForResult();
        assertEquals(1, camera.requestCode);
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        Uri into = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app.getContentResolver().openOutputStream(into)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // the process ended behind the camera: a new page, made from what the old one saved
        Bundle saved = new Bundle();
        before.pause().saveInstanceState(saved).stop().destroy();
        SetYourPhotoActivity photoPage = Robolectric.buildActivity(SetYourPhotoActivity.class, opened).setup(saved).get();
        shadowOf(photoPage).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
        ShadowActivity.IntentForResult crop;
        while ((crop = shadowOf(photoPage).getNextStartedActivityForResult()) != null
                && !CropPhoto.class.getName().equals(crop.intent.getComponent().getClassName())) {
            // other starts (the app's own) are passed over
        }
        assertNotNull("the picture taken goes to the crop", crop);
        CropPhoto cropper = Robolectric.buildActivity(CropPhoto.class, crop.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(photoPage).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        idle();
        Intent show = nextStartOf(ShowYourPhotoActivity.class);
        assertNotNull("the cropped picture is shown", show);
        Bitmap cropped = android.graphics.BitmapFactory.decodeFile(show.getStringExtra("KEY_PATH"));
        int middle = cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() / 2);
        assertTrue(Integer.toHexString(middle), Color.red(middle) > 200 && Color.blue(middle) < 60);
    }
}
