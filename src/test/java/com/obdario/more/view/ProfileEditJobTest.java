package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.network.api.ApiRequests;
import com.obdario.standin.BackendTestBase;
import com.obdario.standin.ShownTexts;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.SetNickName;
import com.obdario.view.activity.UserBaseInfoActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The job "edit my profile": the base-info page (UserBaseInfoActivity, as the 编辑 of the user's own
 * profile opens it, the profile that the me tab's profile card opens) lists the user's rows; the nickname row opens SetNickName, which refuses an empty name and
 * hands a new one back; the page then saves the profile (setinfo.php) and shows the new name. Its job
 * row opens the job page (OccupationActivity, the groups of the app's occupation list), whose pick is
 * saved and shown the same way.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the job page's picture
public class ProfileEditJobTest extends BackendTestBase {

    private String me;
    private String token;

    @Before
    public void signIn() throws Exception {
        String[] account = signedInAccount(nextMobile("139"), "旧昵称", "1");
        me = account[0];
        token = account[1];
        useSession(account);
        UserInfo profile = new UserInfo();
        profile.setUserid(me);
        profile.setNickname("旧昵称");
        profile.setGender("1");
        profile.setAge("25");
        ApplicationBase.userInfo = profile;
    }

    @Test
    public void aNewNicknameIsSavedAndShown() throws Exception {
        // the user's own profile (as the me tab's profile card opens it, MeTabJobTest): its title bar's 编辑
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        try {
            com.obdario.nearby.view.UserInfoDetailActivity profile = Robolectric.buildActivity(com.obdario.nearby.view.UserInfoDetailActivity.class,
                    new Intent().putExtra("userid", me)).setup().get();
            waitUntil(() -> profile.userInfo != null && me.equals(profile.userInfo.getUserid()) && profile.findViewById(R.id.tv_edit) != null
                    && profile.findViewById(R.id.tv_edit).isShown(), "the own profile's edit");
            Thread.sleep(600);
            assertTrue(ShownTexts.tap(profile.findViewById(R.id.tv_edit)));
            Intent edit = shadowOf(profile).getNextStartedActivityForResult().intent;
            assertEquals(UserBaseInfoActivity.class.getName(), edit.getComponent().getClassName());
            UserBaseInfoActivity page = Robolectric.buildActivity(UserBaseInfoActivity.class, edit).setup().get();
            waitUntil(() -> texts(page.getWindow().getDecorView()).contains("旧昵称"), "the profile's rows");

            rename(page, "");
            assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
            rename(page, "新昵称一");
            waitUntil(() -> "新昵称一".equals(serverNickname()), "the new nickname on the server");
            waitUntil(() -> texts(page.getWindow().getDecorView()).contains("新昵称一"), "the new nickname on the page");

            rename(page, "新昵称二");
            waitUntil(() -> "新昵称二".equals(serverNickname()), "the second nickname on the server");

            // the job row opens the job page (OccupationActivity): its groups and their jobs; 学生 asks first
            // (set_job_conf), 取消 keeps nothing, then 教师 is taken, saved and shown
            assertTrue(ShownTexts.tap(rowOf(page.getWindow().getDecorView(), "职业")));
            ShadowActivity.IntentForResult jobs = shadowOf(page).getNextStartedActivityForResult();
            com.rensavio.obdario.commonlibrary.status.AppStatusManager.getInstance().setStatus(1);   // the app started through its launcher
            com.obdario.view.activity.OccupationActivity jobPage = Robolectric.buildActivity(com.obdario.view.activity.OccupationActivity.class, jobs.intent).setup().get();
            View jobView = jobPage.getWindow().getDecorView();
            waitUntil(() -> ShownTexts.withText(jobView, "教育") != null, "the job groups");
            Thread.sleep(600);
            ShownTexts.tapText(jobView, "教育");
            androidx.recyclerview.widget.RecyclerView jobList = jobPage.findViewById(R.id.recyclerTwo);
            waitUntil(() -> ShownTexts.listed(jobList).contains("学生"), "the group's jobs");
            jobList.scrollToPosition(2);
            idle();
            waitUntil(() -> !com.rensavio.obdario.commonlibrary.helper.PreferenceManager2.getInstance()
                    .getString("common_KEY_OCCUPATION_CHECK_DATA" + me, "").isEmpty(), "the job page's set_job_conf answered");
            idle();
            Thread.sleep(600);
            ShownTexts.tapText(jobList, "学生");
            waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), "the question");
            android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(texts(ask.getWindow().getDecorView()).toString(), texts(ask.getWindow().getDecorView()).contains("选择学生后，资料页将显示为学生身份，确定吗？"));
            ShownTexts.tapText(ask.getWindow().getDecorView(), "取消");
            idle();
            assertTrue("取消 keeps the job page", !jobPage.isFinishing());
            com.obdario.me.view.MeTabJobTest.drawn(jobView, "job-page");
            jobList.scrollToPosition(0);
            idle();
            Thread.sleep(600);
            ShownTexts.tapText(jobList, "教师");
            assertTrue(jobPage.isFinishing());
            shadowOf(page).receiveResult(jobs.intent, shadowOf(jobPage).getResultCode(), shadowOf(jobPage).getResultIntent());
            waitUntil(() -> "教师".equals(serverField("job")), "the job on the server");
            waitUntil(() -> texts(page.getWindow().getDecorView()).contains("教师"), "the job on the page");
        } finally {
            framesByTheClock = false;
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        }
    }


    /**
     * The own profile's voice signature (its empty box) opens the recording page, which shows a text to read from
     * signsound_conf (换一个 shows the other); a recording let go at once is refused by the page, one held past the
     * least seconds is sent (upmedia), and the profile then shows the signature by its length.
     */
    @Test
    public void aVoiceSignatureIsRecordedAgainstThePagesTextAndShownOnTheProfile() throws Exception {
        letARouterStartFromThisApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            private int sample;

            @Override
            public int readInByteArray(byte[] audio, int offset, int size, boolean blocking) {
                // a tone read in real time, on the wall and on the device's clock (16 kHz, 16 bits: 32 bytes a millisecond)
                try {
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                android.os.SystemClock.sleep(size / 32);
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    short value = (short) (8000 * Math.sin(sample++ * 2 * Math.PI * 440 / 16000));
                    audio[i] = (byte) value;
                    audio[i + 1] = (byte) (value >> 8);
                }
                return size;
            }
        });
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        try {
            com.obdario.nearby.view.UserInfoDetailActivity profile = Robolectric.buildActivity(com.obdario.nearby.view.UserInfoDetailActivity.class,
                    new Intent().putExtra("userid", me)).setup().get();
            waitUntil(() -> profile.userInfo != null && me.equals(profile.userInfo.getUserid()) && profile.findViewById(R.id.ll_sign_sound_empty) != null
                    && profile.findViewById(R.id.ll_sign_sound_empty).isShown(), "the own profile's voice signature box");
            Thread.sleep(600);
            assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(profile.findViewById(R.id.ll_sign_sound_empty))));
            com.obdario.me.view.activity.UserSignatureAudioActivity page = Robolectric.buildActivity(com.obdario.me.view.activity.UserSignatureAudioActivity.class,
                    waitForStart(com.obdario.me.view.activity.UserSignatureAudioActivity.class)).setup().get();
            View shown = page.getWindow().getDecorView();
            String[] texts = {"面朝大海，春暖花开。从明天起，做一个幸福的人，喂马、劈柴，周游世界。", "大家好，我喜欢旅行和音乐，周末常去爬山，希望在这里认识有趣的你。"};
            waitUntil(() -> ShownTexts.withText(shown, texts[0]) != null || ShownTexts.withText(shown, texts[1]) != null, "a text to read");
            String first = ShownTexts.withText(shown, texts[0]) != null ? texts[0] : texts[1];
            assertTrue(insideTheWindow(ShownTexts.withText(shown, first)));
            Thread.sleep(600);
            View next = ShownTexts.withText(shown, "next");   // 换一个: its word inside the window, drawn light on its dark face
            assertTrue(next == page.findViewById(2131303958) && insideTheWindow(next));
            android.graphics.Bitmap face = android.graphics.Bitmap.createBitmap(next.getWidth(), next.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            next.draw(new android.graphics.Canvas(face));
            int light = 0;
            for (int x = 0; x < face.getWidth(); x++) {
                for (int y = 0; y < face.getHeight(); y++) {
                    light += android.graphics.Color.luminance(face.getPixel(x, y)) > 0.5f ? 1 : 0;
                }
            }
            assertTrue("换一个's word light on its dark face", light > 20);
            assertTrue(ShownTexts.tap(next));
            String other = first.equals(texts[0]) ? texts[1] : texts[0];
            waitUntil(() -> ShownTexts.withText(shown, other) != null, "the other text");
            assertTrue(insideTheWindow(ShownTexts.withText(shown, other)));
            com.obdario.me.view.MeTabJobTest.drawn(shown, "voice-signature");

            View record = page.findViewById(2131304260);
            hold(record, 1500);   // let go too soon: the page refuses it
            waitForToast("为了更好的展现自己，请录制5秒以上的语音介绍");
            Thread.sleep(600);
            hold(record, 6500);
            waitUntil(() -> page.findViewById(2131298306).isShown(), "the recording ended");
            Thread.sleep(600);
            assertTrue(ShownTexts.tap(page.findViewById(2131298306)));
            waitForToast("语音签名已上传，请等待审核");
            assertTrue(page.isFinishing());
            assertEquals("1", serverField("signsoundstatus"));
            assertTrue(Integer.parseInt(serverField("signsoundtime")) >= 5);

            // the profile, opened again, shows the signature by its length
            com.obdario.nearby.view.UserInfoDetailActivity again = Robolectric.buildActivity(com.obdario.nearby.view.UserInfoDetailActivity.class,
                    new Intent().putExtra("userid", me)).setup().get();
            String length = serverField("signsoundtime") + "''";
            waitUntil(() -> again.findViewById(R.id.tv_duration) != null && length.contentEquals(((android.widget.TextView) again.findViewById(R.id.tv_duration)).getText()), "the signature's length");
            assertTrue(insideTheWindow(ShownTexts.scrolledTo(again.findViewById(R.id.tv_duration))));
        } finally {
            framesByTheClock = false;
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        }
    }

    /**
     * A finger held on the view for heldMs as a user holds it: the wall's clock and the device's pass together (the
     * record button times the press on the wall's clock), then lifted.
     */
    private static void hold(View view, long heldMs) throws InterruptedException {
        android.graphics.Rect onScreen = new android.graphics.Rect();
        assertTrue(view.isShown() && view.getGlobalVisibleRect(onScreen));
        long down = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent press = android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, onScreen.exactCenterX(), onScreen.exactCenterY(), 0);
        view.getRootView().dispatchTouchEvent(press);
        for (long held = 0; held < heldMs; held += 50) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        android.view.MotionEvent lift = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, onScreen.exactCenterX(), onScreen.exactCenterY(), 0);
        view.getRootView().dispatchTouchEvent(lift);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static boolean insideTheWindow(View view) {
        android.graphics.Rect onScreen = new android.graphics.Rect();
        return view != null && view.isShown() && view.getGlobalVisibleRect(onScreen) && onScreen.height() == view.getHeight();
    }

    /**
     * The own profile's 自我介绍 section (the section list scrolled to it) opens the editor
     * (check_set_about_me, AboutMeEditActivity); too short a text is refused, a text submitted
     * (set_user_about_me) is kept and shown in the section, and a second one replaces it.
     */
    @Test
    public void theAboutMeSectionIsWrittenAndShown() throws Exception {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        try {
            com.obdario.nearby.view.UserInfoDetailActivity profile = Robolectric.buildActivity(com.obdario.nearby.view.UserInfoDetailActivity.class,
                    new Intent().putExtra("userid", me)).setup().get();
            androidx.recyclerview.widget.RecyclerView sections = profile.findViewById(R.id.recyclerView);
            waitUntil(() -> aboutMeRow(sections) != null, "the 自我介绍 section");
            com.obdario.me.view.activity.AboutMeEditActivity editor = openAboutMe(profile, sections);
            submit(editor, "太短了");
            assertEquals("请输入不少于10字自我介绍，丰富的自我介绍更容易获得异性青睐哦~", ShadowToast.getTextOfLatestToast());
            assertTrue(!editor.isFinishing());
            for (String text : new String[]{"我喜欢旅行和摄影，周末常去爬山", "我是一名老师，喜欢读书和跑步"}) {
                if (editor.isFinishing()) {
                    editor = openAboutMe(profile, sections);
                }
                submit(editor, text);
                waitUntil(() -> text.equals(serverAboutMe()), "the text on the server");
                android.app.Dialog[] saved = new android.app.Dialog[1];   // the answer's dialog, after the loading one
                waitUntil(() -> (saved[0] = org.robolectric.shadows.ShadowDialog.getLatestDialog()) instanceof com.obdario.me.view.view.AboutMeSubmitDialog
                        && saved[0].isShowing(), "the saved dialog");
                saved[0].dismiss();
                idle();
                assertTrue(editor.isFinishing());
                waitUntil(() -> aboutMeRow(sections) != null && ShownTexts.texts(aboutMeRow(sections)).contains(text), "the text in the section");
            }
            com.obdario.me.view.MeTabJobTest.drawn(profile.getWindow().getDecorView(), "profile-about-me");
        } finally {
            framesByTheClock = false;
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        }
    }

    /**
     * In the 自我介绍 editor (500 characters at most) a long text, selected whole and replaced by a
     * pasted one of the same length, is replaced: the pasted text and its count are shown.
     */
    @Test
    public void aSelectedIntroductionIsReplacedByAPaste() throws Exception {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        try {
            com.obdario.nearby.view.UserInfoDetailActivity profile = Robolectric.buildActivity(com.obdario.nearby.view.UserInfoDetailActivity.class,
                    new Intent().putExtra("userid", me)).setup().get();
            androidx.recyclerview.widget.RecyclerView sections = profile.findViewById(R.id.recyclerView);
            waitUntil(() -> aboutMeRow(sections) != null, "the 自我介绍 section");
            com.obdario.me.view.activity.AboutMeEditActivity editor = openAboutMe(profile, sections);
            EditText box = editor.findViewById(R.id.edit_text_view);
            box.setText(new String(new char[300]).replace('\0', '旧'));
            idle();
            String pasted = new String(new char[300]).replace('\0', '新');
            ((android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(android.content.ClipData.newPlainText("text", pasted));
            box.requestFocus();
            box.selectAll();
            box.onTextContextMenuItem(android.R.id.paste);
            idle();
            View shown = editor.getWindow().getDecorView();
            assertNotNull(texts(shown).toString(), ShownTexts.withText(shown, pasted));
            assertNotNull(texts(shown).toString(), ShownTexts.withText(shown, "300/500"));
        } finally {
            framesByTheClock = false;
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        }
    }

    /** The section list scrolled (as a user swipes it) to the 自我介绍 section: its row, once shown. */
    private View aboutMeRow(androidx.recyclerview.widget.RecyclerView sections) {
        java.util.List<?> items = ((me.drakeet.multitype.MultiTypeAdapter) sections.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof com.obdario.nearby.model.binder.userinfo.UserinfoIntroduceBinder.UserinfoIntroduceBean) {
                ((androidx.recyclerview.widget.LinearLayoutManager) sections.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                idle();
                View row = sections.getLayoutManager().findViewByPosition(i);
                return row != null && ShownTexts.texts(row).contains("自我介绍") ? row : null;
            }
        }
        return null;
    }

    private com.obdario.me.view.activity.AboutMeEditActivity openAboutMe(android.app.Activity profile,
            androidx.recyclerview.widget.RecyclerView sections) throws Exception {
        shadowOf(app).clearNextStartedActivities();
        Thread.sleep(600);
        // (the profile is one scrolled page, its list whole in it: the page scrolled to the section's clickable row)
        View about = ShownTexts.withText(aboutMeRow(sections), "自我介绍");
        while (!about.isClickable()) {
            about = (View) about.getParent();
        }
        assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(about)));
        com.obdario.me.view.activity.AboutMeEditActivity editor = Robolectric.buildActivity(com.obdario.me.view.activity.AboutMeEditActivity.class,
                waitForStart(com.obdario.me.view.activity.AboutMeEditActivity.class)).setup().get();
        idle();
        return editor;
    }

    /** Types the text into the editor and taps its 提交. */
    private void submit(com.obdario.me.view.activity.AboutMeEditActivity editor, String text) throws Exception {
        EditText box = editor.findViewById(R.id.edit_text_view);
        box.setText(text);
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(ShownTexts.withText(editor.getWindow().getDecorView(), "提交")));
        idle();
    }

    private String serverAboutMe() {
        try {
            return request(new String[]{me, token}, "user/get_user_about_me").getJSONObject("data").optString("description");
        } catch (Exception e) {
            return null;
        }
    }

    /** Taps the nickname row, types the name into SetNickName and taps its done button. */
    private void rename(UserBaseInfoActivity page, String name) {
        View row = rowOf(page.getWindow().getDecorView(), "昵称");
        assertNotNull("the nickname row", row);
        assertTrue("the nickname row takes taps", row.hasOnClickListeners());
        assertTrue(ShownTexts.tap(row));
        ShadowActivity.IntentForResult editor = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(SetNickName.class.getName(), editor.intent.getComponent().getClassName());
        SetNickName nick = Robolectric.buildActivity(SetNickName.class, editor.intent).setup().get();
        idle();   // (a frame: the page laid out)
        ((EditText) nick.findViewById(R.id.et_input)).setText(name);
        ShownTexts.tap(nick.findViewById(R.id.button_left));
        if (nick.isFinishing()) {
            shadowOf(page).receiveResult(editor.intent, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        }
        idle();
    }

    /** The row's tap target (rel_baseinfo) in the list row that holds the label. */
    private static View rowOf(View view, String label) {
        View v = labelOf(view, label);
        while (v != null && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v == null ? null : v.findViewById(R.id.rel_baseinfo);
    }

    private static View labelOf(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = labelOf(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static java.util.List<String> texts(View view) {
        java.util.List<String> all = new java.util.ArrayList<>();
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

    private String serverField(String name) {
        try {
            return new JSONObject(ApiRequests.getUserInfo(me).data).optString(name);
        } catch (Exception e) {
            return null;
        }
    }

    private String serverNickname() {
        try {
            return new JSONObject(ApiRequests.getUserInfo(me).data).optString("nickname");
        } catch (Exception e) {
            return null;
        }
    }
}
