package com.obdario.live.streaming.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.obdario.R;
import com.obdario.standin.BackendTestBase;
import com.obdario.standin.ShownTexts;
import com.obdario.view.activity.SetYourRealAuthActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The job "host verification": the real-name page's apply button (SetYourRealAuthActivity) opens
 * IdentificationActivity; the typed name and ID number start a face certification on the server
 * (userverify_aliyunrz.php, action init), which hands the certification to the face SDK. The face
 * stand-in never reports a face, so the certification stays unpassed on the server.
 */
public class HostVerificationJobTest extends BackendTestBase {

    @Test
    public void theTypedNameAndIdStartAFaceCertification() throws Exception {
        String[] host = signedInAccount("主播");
        useSession(host);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        SetYourRealAuthActivity realName = Robolectric.buildActivity(SetYourRealAuthActivity.class).setup().get();
        ShownTexts.tap(realName.findViewById(R.id.btn_apply));
        Intent toForm = waitForStart(IdentificationActivity.class);
        IdentificationActivity form = Robolectric.buildActivity(IdentificationActivity.class, toForm).setup().get();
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
