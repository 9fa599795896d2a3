package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
 * The profile job "edit the signature": the own profile's signature row opens the signature page
 * (setInternalActivity) with the current text, which hands the new text back for the profile to
 * save (setinfo.php). The page's KEY_FROM 1 (its own save) is sent by no caller in the tree, so no
 * user reaches it and no test opens it.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
public class SignatureEditJobTest extends BackendTestBase {

    private String me;
    private String[] account;

    @Before
    public void signIn() throws Exception {
        account = signedInAccount(nextMobile("136"), "小签", "1");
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

    /**
     * From the user's own profile (as the me tab's profile card opens it): its signature row opens
     * the signature page with the current text; the text handed back is saved (setinfo.php) and
     * the row shows it, and the next edit starts from the saved text.
     */
    @Test
    public void theOwnProfilesSignatureRowSavesTheNewText() throws Exception {
        com.obdario.nearby.view.UserInfoDetailActivity profile = ownProfile();
        assertEquals("", signFromTheRow(profile, "今天也要开心", false));
        waitUntil(() -> "今天也要开心".equals(serverSigntext()), "the signature on the server");
        waitUntil(() -> ShownTexts.texts(profile.getWindow().getDecorView()).contains("今天也要开心"), "the signature on the profile");

        assertEquals("今天也要开心", signFromTheRow(profile, "明天也要开心", false));
        waitUntil(() -> "明天也要开心".equals(serverSigntext()), "the second signature on the server");
    }

    /**
     * A signature as long as the page allows (50 Chinese characters, 100 bytes), all selected and
     * typed over: the page takes the new text in its place.
     */
    @Test
    public void aFullLengthSignatureTypedOverTakesTheNewText() throws Exception {
        String full = new String(new char[50]).replace('\0', '签');
        assertEquals(0, request(account, "u/setinfo", "signtext", full).getInt("errno"));
        EditText input = signaturePage(ownProfile()).findViewById(R.id.interest_input);
        assertEquals(full, input.getText().toString());
        input.getText().replace(0, input.length(), "新的签名");
        assertEquals("新的签名", input.getText().toString());
    }

    /** The own profile (as the me tab's profile card opens it), its frames run by the clock. */
    private com.obdario.nearby.view.UserInfoDetailActivity ownProfile() throws Exception {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        com.obdario.nearby.view.UserInfoDetailActivity profile = Robolectric.buildActivity(com.obdario.nearby.view.UserInfoDetailActivity.class,
                new Intent().putExtra("userid", me)).setup().get();
        waitUntil(() -> profile.userInfo != null && me.equals(profile.userInfo.getUserid()), "the own profile");
        return profile;
    }

    @org.junit.After
    public void framesBackToTheLooper() {
        framesByTheClock = false;
        org.robolectric.shadows.ShadowChoreographer.setPaused(false);
    }

    /**
     * Opens the signature page from the profile's row, types the text and taps 保存 (with expire, the
     * session runs out while the page is open); the text the page opened with.
     */
    private String signFromTheRow(com.obdario.nearby.view.UserInfoDetailActivity profile, String text, boolean expire) throws Exception {
        setInternalActivity page = signaturePage(profile);
        String opened = ((EditText) page.findViewById(R.id.interest_input)).getText().toString();
        ((EditText) page.findViewById(R.id.interest_input)).setText(text);
        if (expire) {
            AppSession.getInstance().setUserToken("expired");
        }
        ShownTexts.tap(((CommonTitleView) page.findViewById(R.id.titlelayout)).getTv_right());
        assertTrue(page.isFinishing());
        shadowOf(profile).receiveResult(editor.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        idle();
        return opened;
    }

    /** The signature page that the last signaturePage opened, as the profile started it. */
    private org.robolectric.shadows.ShadowActivity.IntentForResult editor;

    /** Taps the profile's signature row (个性签名); the signature page it opens. */
    private setInternalActivity signaturePage(com.obdario.nearby.view.UserInfoDetailActivity profile) throws Exception {
        android.view.View root = profile.getWindow().getDecorView();
        androidx.recyclerview.widget.RecyclerView list = profile.findViewById(R.id.recyclerView);
        android.view.View[] title = new android.view.View[1];
        waitUntil(() -> {
            for (int i = 0; title[0] == null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                idle();
                title[0] = ShownTexts.withText(root, "个性签名");
            }
            return title[0] != null;
        }, "the profile's signature row");
        android.view.View row = title[0];
        while (row.getParent() != list) {
            row = (android.view.View) row.getParent();
        }
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(row.findViewById(R.id.item_edit_layout))));
        editor = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(setInternalActivity.class.getName(), editor.intent.getComponent().getClassName());
        setInternalActivity page = Robolectric.buildActivity(setInternalActivity.class, editor.intent).setup().get();
        idle();
        return page;
    }

    private String serverSigntext() {
        try {
            return serverProfile().optString("signtext");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The session runs out while the page is open: the server refuses the profile's save ("请先登录"
     * shown), nothing is stored there nor cached, and the row doesn't show the text.
     */
    @Test
    public void aRefusedSignatureIsNotCached() throws Exception {
        com.obdario.nearby.view.UserInfoDetailActivity profile = ownProfile();
        assertEquals("", signFromTheRow(profile, "不会保存", true));
        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()), "the server's refusal shown");
        idle();
        assertFalse(ShownTexts.texts(profile.getWindow().getDecorView()).contains("不会保存"));
        UserInfo cached = UserDao.getInstance(me).getUserById(me);
        assertTrue(cached == null || !"不会保存".equals(cached.getSigntext()));
        assertNotEquals("不会保存", serverProfile().optString("signtext"));
    }

    /**
     * The text erased and saved (the page's own blank check belongs to its KEY_FROM 1, which no caller
     * sends): the profile saves the empty signature, the server keeps none and the row asks for one (去完善).
     */
    @Test
    public void anErasedSignatureIsCleared() throws Exception {
        assertEquals(0, request(account, "u/setinfo", "signtext", "旧的签名").getInt("errno"));
        com.obdario.nearby.view.UserInfoDetailActivity profile = ownProfile();
        assertEquals("旧的签名", signFromTheRow(profile, "", false));
        waitUntil(() -> "".equals(serverSigntext()), "the signature cleared on the server");
        waitUntil(() -> !ShownTexts.texts(profile.getWindow().getDecorView()).contains("旧的签名"), "the old signature gone from the row");
        waitUntil(() -> {
            android.view.View row = ShownTexts.withText(profile.getWindow().getDecorView(), "个性签名");
            while (row != null && row.getParent() != profile.findViewById(R.id.recyclerView)) {
                row = row.getParent() instanceof android.view.View ? (android.view.View) row.getParent() : null;
            }
            return row != null && ShownTexts.texts(row).contains("去完善");
        }, "the signature row asks for one (去完善)");
    }

    // ---- helpers ----

    /** The profile the server keeps, as userinfo.php hands it out. */
    private JSONObject serverProfile() throws Exception {
        AppSession.getInstance().setUserToken(backend.tokenFor(me));
        return new JSONObject(ApiRequests.getUserInfo(me).data);
    }
}
