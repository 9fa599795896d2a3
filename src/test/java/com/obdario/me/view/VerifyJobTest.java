package com.obdario.me.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.view.activity.AuthenticationCenterActivity;
import com.obdario.standin.BackendTestBase;
import com.obdario.standin.ShownTexts;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.SetYourPhotoActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The job "verify myself": the verification centre (AuthenticationCenterActivity, as the own
 * user's verification card opens it) lists the user's verifications from get_verifyinfo; tapping
 * the finished phone verification only says so, the real-person one asks first and then opens
 * the photo page (obdario://avatar_verify).
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
public class VerifyJobTest extends BackendTestBase {

    private String[] account;

    @Before
    public void signIn() throws Exception {
        account = signedInAccount(nextMobile("137"), "想认证", "2");
        useSession(account);
        UserInfo profile = new UserInfo();
        profile.setUserid(account[0]);
        profile.setNickname("想认证");
        ApplicationBase.userInfo = profile;
    }

    @Test
    public void theCentreListsTheVerificationsAndOpensTheRealPersonOne() throws Exception {
        JSONObject onServer = request(account, "user/get_verifyinfo");
        assertEquals("2", onServer.getJSONArray("list").getJSONObject(0).getString("status"));
        assertEquals("0", onServer.getJSONArray("list").getJSONObject(1).getString("status"));

        AuthenticationCenterActivity page = Robolectric.buildActivity(AuthenticationCenterActivity.class,
                new Intent(app, AuthenticationCenterActivity.class)).setup().get();
        waitUntil(() -> texts(page.getWindow().getDecorView()).contains("真人认证"), "the verifications");
        List<String> shown = texts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("认证中心", "手机认证", "已完成1项认证，共2项")));

        // the phone verification is done: its button only says so
        assertTrue(ShownTexts.tap(buttonOfRow(page.getWindow().getDecorView(), "手机认证")));
        assertEquals("你已完成手机认证", ShadowToast.getTextOfLatestToast());

        // the real-person one asks first; "暂不" leaves the page, "去认证" opens the photo page
        assertTrue(ShownTexts.tap(buttonOfRow(page.getWindow().getDecorView(), "真人认证")));
        idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        assertTrue(texts(ask.getWindow().getDecorView()).contains("真人认证需要拍摄一张你的正脸照片"));
        assertTrue(ShownTexts.tap(ShownTexts.withText(ask.getWindow().getDecorView(), "去认证")));
        idle();
        assertNotNull(waitForStart(SetYourPhotoActivity.class));
    }

    /** The button (tv_button) of the list row whose title is the given text. */
    private static View buttonOfRow(View root, String title) {
        View v = ShownTexts.withText(root, title);
        while (v != null && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        assertNotNull("the row " + title, v);
        return v.findViewById(R.id.tv_button);
    }


    private static List<String> texts(View view) {
        List<String> all = new ArrayList<>();
        if (view instanceof TextView) {
            all.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }
}
