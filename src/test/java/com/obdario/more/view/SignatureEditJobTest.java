package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obdario.R;
import com.obdario.accost.cache.UserDao;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.network.api.ApiRequests;
import com.obdario.standin.BackendTestBase;
import com.obdario.standin.ShownTexts;
import com.obdario.user.model.UserInfo;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile job "edit the signature": the signature page (setInternalActivity, opened from the
 * profile with KEY_FROM 1 and the current text) sends the new text to setinfo.php when "保存" is
 * tapped; on the server's OK the profile is cached and the page closes.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
public class SignatureEditJobTest extends BackendTestBase {

    private String me;

    @Before
    public void signIn() throws Exception {
        String[] account = signedInAccount(nextMobile("136"), "小签", "1");
        me = account[0];
        useSession(account);
        // the signed-in user's profile as the app holds it (age and gender filled in)
        UserInfo profile = new UserInfo();
        profile.setUserid(me);
        profile.setNickname("小签");
        profile.setGender("1");
        profile.setAge("25");
        profile.setSigntext("旧的签名");
        ApplicationBase.userInfo = profile;
    }

    @Test
    public void savedSignatureReachesTheServerAndTheCache() throws Exception {
        setInternalActivity page = openSignaturePage();
        ((EditText) page.findViewById(R.id.interest_input)).setText("今天也要开心");
        ShownTexts.tap(((CommonTitleView) page.findViewById(R.id.titlelayout)).getTv_right());

        waitUntil(page::isFinishing, "the page closes after the server's answer");
        assertEquals("今天也要开心", serverProfile().getString("signtext"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        UserInfo cached = UserDao.getInstance(me).getUserById(me);
        assertEquals("今天也要开心", cached.getSigntext());
    }

    /** The server refuses (the session ran out): nothing is stored there nor cached. */
    @Test
    public void aRefusedSignatureIsNotCached() throws Exception {
        AppSession.getInstance().setUserToken("expired");
        setInternalActivity page = openSignaturePage();
        ((EditText) page.findViewById(R.id.interest_input)).setText("不会保存");
        ShownTexts.tap(((CommonTitleView) page.findViewById(R.id.titlelayout)).getTv_right());

        waitUntil(page::isFinishing, "the page closes after the server's answer");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        UserInfo cached = UserDao.getInstance(me).getUserById(me);
        assertTrue(cached == null || !"不会保存".equals(cached.getSigntext()));
        assertNotEquals("不会保存", serverProfile().optString("signtext"));
    }

    /** A blank signature is not sent: the page just closes. */
    @Test
    public void aBlankSignatureIsNotSent() throws Exception {
        setInternalActivity page = openSignaturePage();
        ((EditText) page.findViewById(R.id.interest_input)).setText("   ");
        ShownTexts.tap(((CommonTitleView) page.findViewById(R.id.titlelayout)).getTv_right());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.isFinishing());
        assertFalse(serverProfile().has("signtext"));
        assertEquals("旧的签名", ApplicationBase.getCurrentUserInfo().getSigntext());
    }

    // ---- helpers ----

    private setInternalActivity openSignaturePage() {
        Intent intent = new Intent(app, setInternalActivity.class)
                .putExtra("KEY_FROM", 1)
                .putExtra("interest", "旧的签名");
        return Robolectric.buildActivity(setInternalActivity.class, intent).setup().get();
    }

    /** The profile the server keeps, as userinfo.php hands it out. */
    private JSONObject serverProfile() throws Exception {
        AppSession.getInstance().setUserToken(backend.tokenFor(me));
        return new JSONObject(ApiRequests.getUserInfo(me).data);
    }
}
