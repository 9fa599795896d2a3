package com.obdario.live.streaming.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.obdario.R;
import com.obdario.me.view.MeTabJobTest;
import com.obdario.standin.BackendTestBase;
import com.obdario.standin.ShownTexts;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The job "host verification": the own profile's (the me tab's profile card) 认证信息 row opens the verification centre, whose
 * 实名认证 row (obdario://truename_verify) opens IdentificationActivity; the typed name and ID number start a face certification on the server
 * (userverify_aliyunrz.php, action init), which hands the certification to the face SDK. The face
 * stand-in never reports a face, so the certification stays unpassed on the server.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the form's picture
public class HostVerificationJobTest extends BackendTestBase {

    @Test
    public void theTypedNameAndIdStartAFaceCertification() throws Exception {
        String[] host = signedInAccount("主播");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // the me tab's profile card opens the own profile, whose 认证信息 row opens the verification centre, whose
        // 实名认证 row opens the form; the profile's accost pulse runs without end, so its frames come as the clock moves
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        try {
            android.view.View meList = MeTabJobTest.meTabOf(MeTabJobTest.openMeTab(host, "主播")).findViewById(R.id.recyclerView);
            waitUntil(() -> meList.findViewById(R.id.rel_bg) != null, "the me tab's profile card");
            Thread.sleep(600);
            ShownTexts.tap(ShownTexts.scrolledTo(meList.findViewById(R.id.rel_bg)));
            com.obdario.nearby.view.UserInfoDetailActivity profile = Robolectric.buildActivity(com.obdario.nearby.view.UserInfoDetailActivity.class,
                    waitForStart(com.obdario.nearby.view.UserInfoDetailActivity.class)).setup().get();
            androidx.recyclerview.widget.RecyclerView list = profile.findViewById(R.id.recyclerView);
            android.view.View[] title = new android.view.View[1];
            waitUntil(() -> {
                for (int i = 0; title[0] == null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                    list.scrollToPosition(i);
                    idle();
                    title[0] = ShownTexts.withText(profile.getWindow().getDecorView(), "认证信息");
                }
                return title[0] != null;
            }, "the profile's verification row");
            android.view.View row = title[0];
            while (row.getParent() != list) {
                row = (android.view.View) row.getParent();
            }
            Thread.sleep(600);
            ShownTexts.tap(ShownTexts.scrolledTo(row.findViewById(R.id.container)));
            android.app.Activity centre = Robolectric.buildActivity(com.obdario.me.view.activity.AuthenticationCenterActivity.class,
                    waitForStart(com.obdario.me.view.activity.AuthenticationCenterActivity.class)).setup().get();
            androidx.recyclerview.widget.RecyclerView rows = centre.findViewById(R.id.recyclerView);
            android.view.View[] found = new android.view.View[1];
            waitUntil(() -> {   // the user scrolls the centre's rows to the real-name one
                for (int i = 0; found[0] == null && rows.getAdapter() != null && i < rows.getAdapter().getItemCount(); i++) {
                    rows.scrollToPosition(i);
                    idle();
                    found[0] = ShownTexts.withText(rows, "实名认证");
                }
                return found[0] != null;
            }, "the centre's real-name row");
            android.view.View realName = found[0];
            while (!(realName.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
                realName = (android.view.View) realName.getParent();
            }
            ShownTexts.tap(realName.findViewById(R.id.tv_button));
            Intent toForm = waitForStart(IdentificationActivity.class);
            assertEquals("verifycenter", toForm.getStringExtra("KEY_AUTH_FROM"));
            IdentificationActivity form = Robolectric.buildActivity(IdentificationActivity.class, toForm).setup().get();
            idle();   // its first frame, as the clock moves
            fillTheForm(host, form);
        } finally {
            framesByTheClock = false;
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        }
    }

    /** The front photo's camera closed without a picture: the form keeps its empty photo, nothing is uploaded (no loading). */
    @Test
    public void aCameraClosedWithoutAPictureUploadsNothing() throws Exception {
        signedInAccount("主播");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        IdentificationActivity form = Robolectric.buildActivity(IdentificationActivity.class,
                new Intent(app, IdentificationActivity.class).putExtra("KEY_AUTH_FROM", "verifycenter")).setup().get();
        idle();
        ShownTexts.tap(ShownTexts.scrolledTo(form.findViewById(R.id.front_image)));
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(form).receiveResult(camera.intent, android.app.Activity.RESULT_CANCELED, null);
        idle();
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertFalse("no upload's loading after the cancelled camera", loading != null && loading.isShowing());
        assertEquals(R.drawable.placeholder_button, shadowOf(((android.widget.ImageView) form.findViewById(R.id.front_image)).getDrawable()).getCreatedFromResId());
    }

    private void fillTheForm(String[] host, IdentificationActivity form) throws Exception {
        EditText name = form.findViewById(R.id.name_edit);
        EditText idNumber = form.findViewById(R.id.id_number_edit);

        // an ID number one digit short is refused by the server; the form keeps what was typed, to be mended
        name.setText("张三");
        idNumber.setText("11010519491231002");
        ShownTexts.tap(ShownTexts.scrolledTo(form.findViewById(R.id.submit_btn)));
        waitForToast("身份证号码格式不正确");
        assertEquals("请先提交认证信息", request(host, "live/userverify_aliyunrz", "action", "select").getString("content"));
        assertInside(ShownTexts.withText(form.getWindow().getDecorView(), "11010519491231002"));
        assertTrue(form.findViewById(R.id.submit_btn).isEnabled());

        idNumber.setText("11010519491231002X");
        ShownTexts.tap(ShownTexts.scrolledTo(form.findViewById(R.id.submit_btn)));
        waitUntil(() -> {
            try {
                return "张三".equals(request(host, "live/userverify_aliyunrz", "action", "select").optString("truename"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, "the certification on the server");
        JSONObject certification = request(host, "live/userverify_aliyunrz", "action", "select");
        assertEquals("人脸认证未通过", certification.getString("content"));
        // the face certification runs (the face stand-in never reports a face): the form waits, its button off
        idle();
        assertInside(ShownTexts.withText(form.getWindow().getDecorView(), "张三"));
        assertInside(ShownTexts.withText(form.getWindow().getDecorView(), "11010519491231002X"));
        assertFalse(form.findViewById(R.id.submit_btn).isEnabled());
        MeTabJobTest.drawn(form.getWindow().getDecorView(), "host-verification");
    }

    private static void assertInside(android.view.View view) {
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(view + " inside the window", view != null && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight() && shown.height() > 0);
    }
}
