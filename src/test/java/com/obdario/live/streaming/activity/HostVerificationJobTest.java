package com.obdario.live.streaming.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.obdario.R;
import com.obdario.standin.BackendTestBase;
import com.obdario.standin.ShownTexts;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The job "host verification": the own profile's 认证信息 row opens the verification centre, whose
 * 实名认证 row (obdario://truename_verify) opens IdentificationActivity; the typed name and ID number start a face certification on the server
 * (userverify_aliyunrz.php, action init), which hands the certification to the face SDK. The face
 * stand-in never reports a face, so the certification stays unpassed on the server.
 */
public class HostVerificationJobTest extends BackendTestBase {

    @Test
    public void theTypedNameAndIdStartAFaceCertification() throws Exception {
        String[] host = signedInAccount("主播");
        useSession(host);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // the own profile's 认证信息 row opens the verification centre, whose 实名认证 row opens the form; the
        // profile's accost pulse runs without end, so its frames come as the clock moves
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        try {
            com.obdario.nearby.view.UserInfoDetailActivity profile = Robolectric.buildActivity(com.obdario.nearby.view.UserInfoDetailActivity.class,
                    new Intent().putExtra("userid", host[0])).setup().get();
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

    private void fillTheForm(String[] host, IdentificationActivity form) throws Exception {
        EditText name = form.findViewById(R.id.name_edit);
        EditText idNumber = form.findViewById(R.id.id_number_edit);

        // an ID number one digit short is refused by the server
        name.setText("张三");
        idNumber.setText("11010519491231002");
        ShownTexts.tap(ShownTexts.scrolledTo(form.findViewById(R.id.submit_btn)));
        waitForToast("身份证号码格式不正确");
        assertEquals("请先提交认证信息", request(host, "live/userverify_aliyunrz", "action", "select").getString("content"));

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
    }
}
