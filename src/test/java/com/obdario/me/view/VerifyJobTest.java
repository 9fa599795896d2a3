package com.obdario.me.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.view.activity.AuthenticationCenterActivity;
import com.obdario.me.view.activity.EduVerifyActivity;
import com.obdario.me.view.activity.HouseVerifyActivity;
import com.obdario.me.view.activity.kt.AuthCarActivity;
import com.obdario.me.view.activity.kt.SelectCarBrandActivity;
import com.obdario.me.view.activity.kt.SelectCarModelActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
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
 * profile's verification row opens it, the profile the me tab's card opens) lists the user's verifications from get_verifyinfo; tapping
 * the finished phone verification only says so, the real-person one asks first and then opens
 * the photo page (obdario://avatar_verify).
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the pages' pictures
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
        // the profile's animations restart themselves: its frames go by the clock
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        try {
            verifyFromTheOwnProfile();
        } finally {
            framesByTheClock = false;
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        }
    }

    private void verifyFromTheOwnProfile() throws Exception {
        JSONObject onServer = request(account, "user/get_verifyinfo");
        assertEquals("2", onServer.getJSONArray("list").getJSONObject(0).getString("status"));
        assertEquals("0", onServer.getJSONArray("list").getJSONObject(1).getString("status"));

        AuthenticationCenterActivity page = openFromTheOwnProfile().get();
        waitUntil(() -> texts(page.getWindow().getDecorView()).contains("真人认证"), "the verifications");
        List<String> shown = texts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("认证中心", "手机认证", "已完成1项认证，共6项")));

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

    /**
     * Education verification from the centre's 学历认证 row (obdario://verify?type=4, VerifyNavigator
     * after check_verify_status): the online path wants the school (picked from assets/edu.json), the
     * education and the 16-character code; an empty submit asks for the school, the ones given are kept
     * pending and the row then reads 审核中.
     */
    @Test
    public void theEducationRowSubmitsTheOnlineCode() throws Exception {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        try {
            org.robolectric.android.controller.ActivityController<AuthenticationCenterActivity> centre = openFromTheOwnProfile();
            View root = centre.get().getWindow().getDecorView();
            waitUntil(() -> ShownTexts.withText(root, "学历认证") != null, "the verifications");
            assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(buttonOfRow(root, "学历认证"))));
            EduVerifyActivity page = Robolectric.buildActivity(EduVerifyActivity.class, waitForStart(EduVerifyActivity.class)).setup().get();
            View submit = page.findViewById(R.id.commonButton);
            android.widget.EditText code = ((com.obdario.me.view.view.VerifyItemView) page.findViewById(R.id.verifyItemView_online)).et_content;
            waitUntil(() -> "请输入16位在线验证码".contentEquals(code.getHint()), "the page's texts (verify_init)");
            // the online path: the photo path's pictures, school and education rows are not shown
            for (int photoPath : new int[]{R.id.auth_pic_1, R.id.auth_pic_2, R.id.houseVerifyItemSelectView_university, R.id.houseVerifyItemSelectView_edu_level}) {
                assertTrue(!page.findViewById(photoPath).isShown());
            }
            assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(submit)));
            assertEquals("请选择毕业院校", ShadowToast.getTextOfLatestToast());
            // the school list: typed part of the name, the school tapped, 确定
            org.robolectric.shadows.ShadowActivity.IntentForResult pick = org.robolectric.Shadows.shadowOf(page).getNextStartedActivityForResult();
            com.obdario.view.activity.UniversitySelectActivity schools = Robolectric.buildActivity(com.obdario.view.activity.UniversitySelectActivity.class, pick.intent).setup().get();
            View schoolsRoot = schools.getWindow().getDecorView();
            android.widget.EditText search = ((com.rensavio.obdario.commonlibrary.view.SearchView) schools.findViewById(R.id.searchView)).getEt_search();
            search.setText("北京");
            // (typed again when the list's arrival cleared the box)
            waitUntil(() -> {
                if (search.getText().length() == 0) {
                    search.setText("北京");
                }
                return ShownTexts.withText(schoolsRoot, "北京师范大学") != null;
            }, "the schools found");
            // (the row's tap area, its container, lies below its name in the generated row layout)
            assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(rowOf(schoolsRoot, "北京大学").findViewById(R.id.container))));
            assertEquals("北京大学", search.getText().toString());
            ShownTexts.tapText(schoolsRoot, "确定");
            org.robolectric.Shadows.shadowOf(page).receiveResult(pick.intent, org.robolectric.Shadows.shadowOf(schools).getResultCode(), org.robolectric.Shadows.shadowOf(schools).getResultIntent());
            assertTrue(ShownTexts.texts(page.findViewById(R.id.houseVerifyItemSelectView_online_university)).contains("北京大学"));
            // the education: the picker opens on 本科
            assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(submit)));
            idle();
            ShownTexts.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
            idle();
            assertTrue(ShownTexts.texts(page.findViewById(R.id.houseVerifyItemSelectView_online_edu_level)).contains("本科"));
            assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(submit)));
            assertEquals("请填写在线验证码", ShadowToast.getTextOfLatestToast());
            ShownTexts.scrolledTo(code).requestFocus();
            // a code of 6 characters: the stand-in refuses it, the page says why
            code.setText("A1B2C3");
            assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(submit)));
            waitForToast("在线验证码有误，请输入16位在线验证码");
            assertEquals("0", request(account, "user/get_verifyinfo").getJSONArray("list").getJSONObject(2).getString("status"));
            code.setText("A1B2C3D4E5F6G7H8");
            MeTabJobTest.drawn(page.getWindow().getDecorView(), "education-verify");
            assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(submit)));
            waitForToast("提交成功，请耐心等待审核");
            assertTrue(page.isFinishing());
            JSONObject row = request(account, "user/get_verifyinfo").getJSONArray("list").getJSONObject(2);
            assertEquals("学历认证", row.getString("title"));
            assertEquals("1", row.getString("status"));
            centre.pause().resume();
            waitUntil(() -> ShownTexts.listed(rowOf(root, "学历认证")).contains("审核中"), "the row pending");
            MeTabJobTest.drawn(root, "education-verify-pending");
        } finally {
            framesByTheClock = false;
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        }
    }

    /**
     * House verification from the centre's 房产认证 row (obdario://verify?type=6): an empty submit asks
     * for the photos (the camera opens); then two photos, the city (assets/city.json), the area and the
     * house type, each asked for by the next submit; kept pending, the row reads 审核中.
     */
    @Test
    public void theHouseRowSubmitsPhotosCityAreaAndType() throws Exception {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        try {
            cameraInThisTest();
            org.robolectric.android.controller.ActivityController<AuthenticationCenterActivity> centre = openFromTheOwnProfile();
            View root = centre.get().getWindow().getDecorView();
            waitUntil(() -> ShownTexts.withText(root, "房产认证") != null, "the verifications");
            assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(buttonOfRow(root, "房产认证"))));
            HouseVerifyActivity page = Robolectric.buildActivity(HouseVerifyActivity.class, waitForStart(HouseVerifyActivity.class)).setup().get();
            View screen = page.getWindow().getDecorView();
            View submit = page.findViewById(R.id.commonButton);
            waitUntil(() -> page.getProvinceOptions() != null, "the cities (city.json)");
            assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(submit)));
            assertEquals("请上传照片", ShadowToast.getTextOfLatestToast());
            takePhoto(page, 100, R.id.auth_pic_1, Color.rgb(200, 120, 40));
            assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(submit)));
            takePhoto(page, 101, R.id.auth_pic_2, Color.rgb(40, 120, 200));
            // the city picker opens on the first province and city
            assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(submit)));
            idle();
            ShownTexts.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
            idle();
            assertTrue(ShownTexts.texts(page.findViewById(R.id.houseVerifyItemSelectView_city)).contains("北京"));
            assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(submit)));
            assertEquals("请输入建筑面积", ShadowToast.getTextOfLatestToast());
            android.widget.EditText area = ((com.obdario.me.view.view.VerifyItemView) page.findViewById(R.id.houseVerifyItemSelectView_area)).et_content;
            ShownTexts.scrolledTo(area).requestFocus();
            area.setText("89.5");
            // the house type picker opens on 二居室
            assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(submit)));
            idle();
            ShownTexts.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
            idle();
            assertTrue(ShownTexts.texts(page.findViewById(R.id.houseVerifyItemSelectView_apartment)).contains("二居室"));
            MeTabJobTest.drawn(screen, "house-verify");
            assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(submit)));
            waitForToast("提交成功，请耐心等待审核");
            assertTrue(page.isFinishing());
            assertEquals("1", request(account, "user/get_verifyinfo").getJSONArray("list").getJSONObject(3).getString("status"));
            centre.pause().resume();
            waitUntil(() -> ShownTexts.listed(rowOf(root, "房产认证")).contains("审核中"), "the row pending");
            MeTabJobTest.drawn(root, "house-verify-pending");
        } finally {
            framesByTheClock = false;
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        }
    }

    /**
     * Car verification from the centre's 车辆认证 row (obdario://verify?type=5): an empty submit asks
     * for the photos; then the two photos, the brand (found by typing, SelectCarBrandActivity) and its
     * model (SelectCarModelActivity); kept pending, the row reads 审核中.
     */
    @Test
    public void theCarRowSubmitsPhotosBrandAndModel() throws Exception {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        try {
            cameraInThisTest();
            org.robolectric.android.controller.ActivityController<AuthenticationCenterActivity> centre = openFromTheOwnProfile();
            View root = centre.get().getWindow().getDecorView();
            waitUntil(() -> ShownTexts.withText(root, "车辆认证") != null, "the verifications");
            assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(buttonOfRow(root, "车辆认证"))));
            AuthCarActivity page = Robolectric.buildActivity(AuthCarActivity.class, waitForStart(AuthCarActivity.class)).setup().get();
            View submit = page.findViewById(R.id.btn_submit);
            tapAMomentLater(submit);
            assertEquals("请上传照片", ShadowToast.getTextOfLatestToast());
            takePhoto(page, 100, R.id.auth_pic_1, Color.rgb(60, 160, 60));
            tapAMomentLater(submit);
            takePhoto(page, 101, R.id.auth_pic_2, Color.rgb(160, 60, 160));
            // the brand list: part of a name typed, the brand tapped, then its model
            tapAMomentLater(submit);
            assertEquals("请选择车辆品牌", ShadowToast.getTextOfLatestToast());
            org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
            SelectCarBrandActivity brands = Robolectric.buildActivity(SelectCarBrandActivity.class, pick.intent).setup().get();
            View brandsRoot = brands.getWindow().getDecorView();
            waitUntil(() -> ShownTexts.withText(brandsRoot, "大众") != null, "the brands");
            ((android.widget.EditText) brands.findViewById(R.id.search_view)).setText("丰");
            idle();
            assertTrue(ShownTexts.withText(brandsRoot, "大众") == null);
            Thread.sleep(250);
            ShownTexts.tapText(brandsRoot, "丰田");
            Intent modelsAsked = shadowOf(brands).getNextStartedActivityForResult().intent;
            SelectCarModelActivity models = Robolectric.buildActivity(SelectCarModelActivity.class, modelsAsked).setup().get();
            waitUntil(() -> ShownTexts.withText(models.getWindow().getDecorView(), "凯美瑞") != null, "the models");
            ShownTexts.tapText(models.getWindow().getDecorView(), "凯美瑞");
            shadowOf(brands).receiveResult(modelsAsked, shadowOf(models).getResultCode(), shadowOf(models).getResultIntent());
            assertTrue(brands.isFinishing());
            shadowOf(page).receiveResult(pick.intent, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
            assertTrue(ShownTexts.texts(page.getWindow().getDecorView()).contains("丰田-凯美瑞"));
            MeTabJobTest.drawn(page.getWindow().getDecorView(), "car-verify");
            tapAMomentLater(submit);
            waitForToast("提交成功，请耐心等待审核");
            assertTrue(page.isFinishing());
            JSONObject row = request(account, "user/get_verifyinfo").getJSONArray("list").getJSONObject(4);
            assertEquals("车辆认证", row.getString("title"));
            assertEquals("1", row.getString("status"));
            centre.pause().resume();
            waitUntil(() -> ShownTexts.listed(rowOf(root, "车辆认证")).contains("审核中"), "the row pending");
            MeTabJobTest.drawn(root, "car-verify-pending");
        } finally {
            framesByTheClock = false;
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        }
    }

    /**
     * The camera allowed; the app's files folder, where it writes, is this test's: AppStorage's paths and
     * FileProvider's roots (kept per authority) are statics kept from an earlier test, each test having its own.
     */
    private void cameraInThisTest() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        com.obdario.common.util.AppStorage.rootPath = app.getFilesDir().getPath();
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** A tap a moment after the last (the car pages drop a tap within 200 ms of the one before, by the wall clock). */
    private static void tapAMomentLater(View view) throws InterruptedException {
        Thread.sleep(250);
        assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(view)));
    }

    /** The camera the page opened (request code) takes a picture of the colour; the page shows it. */
    private void takePhoto(android.app.Activity page, int requestCode, int pictureView, int colour) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(requestCode, camera.requestCode);
        // a camera's picture: large (more than the 100 KB that the page's compression passes over)
        Bitmap picture = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        java.util.Random grain = new java.util.Random(colour);
        for (int y = 0; y < 1200; y += 4) {
            for (int x = 0; x < 1600; x += 4) {
                picture.setPixel(x, y, colour ^ grain.nextInt(0x404040));
            }
        }
        // the camera writes the file that the page's FileProvider link (files-path "files") names
        android.net.Uri into = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream out = new java.io.FileOutputStream(new java.io.File(app.getFilesDir(), into.getPath().substring("/files/".length())))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        shadowOf(page).receiveResult(camera.intent, android.app.Activity.RESULT_OK, null);
        android.widget.ImageView shown = page.findViewById(pictureView).findViewById(R.id.iv_pic);
        waitUntil(() -> shown.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) shown.getDrawable()).getBitmap() != null && ((android.graphics.drawable.BitmapDrawable) shown.getDrawable()).getBitmap().getHeight() == 1200, "the photo shown");
    }

    /**
     * The verification centre as the app opens it: the me tab's profile card opens the user's own
     * profile, whose verification row (认证信息, from u/userinfo's certification_info) opens it.
     */
    private org.robolectric.android.controller.ActivityController<AuthenticationCenterActivity> openFromTheOwnProfile() throws Exception {
        com.obdario.view.activity.MainTabActivity main = MeTabJobTest.openMeTab(account, "想认证");
        View tab = MeTabJobTest.meTabOf(main);
        androidx.recyclerview.widget.RecyclerView meList = tab.findViewById(R.id.recyclerView);
        waitUntil(() -> meList.findViewById(R.id.rel_bg) != null, "the me tab's profile card");
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(meList.findViewById(R.id.rel_bg))));
        Intent own = waitForStart(UserInfoDetailActivity.class);
        assertEquals(account[0], own.getStringExtra("userid"));

        UserInfoDetailActivity profile = Robolectric.buildActivity(UserInfoDetailActivity.class, own).setup().get();
        View root = profile.getWindow().getDecorView();
        waitUntil(() -> profile.userInfo != null && account[0].equals(profile.userInfo.getUserid()), "the own profile");
        androidx.recyclerview.widget.RecyclerView list = profile.findViewById(R.id.recyclerView);
        Thread.sleep(600);
        // the sections that load later (medals, gifts, guards: each refreshes the list) move the verification row,
        // or recycle it out of the list's shown rows: the user looks for it again until it stays on the screen, then taps it
        View[] row = new View[1];
        waitUntil(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                idle();
                View title = ShownTexts.withText(root, "认证信息");
                for (row[0] = title; row[0] != null && row[0].getParent() != list; row[0] = (View) row[0].getParent()) {
                }
                android.graphics.Rect onScreen = new android.graphics.Rect();
                View container = row[0] == null ? null : ShownTexts.scrolledTo(row[0].findViewById(R.id.container));
                if (container != null && container.isShown() && container.getGlobalVisibleRect(onScreen)) {
                    return true;
                }
            }
            return false;
        }, "the profile's verification row");
        // the row shows the user's verifications (the first: the phone one)
        assertTrue(ShownTexts.texts(row[0]).toString(), ShownTexts.texts(row[0]).contains("手机认证"));
        assertTrue(ShownTexts.tap(row[0].findViewById(R.id.container)));
        Intent centre = waitForStart(AuthenticationCenterActivity.class);
        return Robolectric.buildActivity(AuthenticationCenterActivity.class, centre).setup();
    }


    /** The button (tv_button) of the list row whose title is the given text. */
    private static View buttonOfRow(View root, String title) {
        return rowOf(root, title).findViewById(R.id.tv_button);
    }

    private static View rowOf(View root, String title) {
        View v = ShownTexts.withText(root, title);
        while (v != null && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        assertNotNull("the row " + title, v);
        return v;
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
