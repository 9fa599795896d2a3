package com.obdario.me.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.avatarframe.activity.AvatarFrameMallActivity;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.standin.BackendTestBase;
import com.obdario.standin.ShownTexts;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The jobs "avatar frames" and "nobility": the me tab's "头像框商城" row (the link
 * obdario://avatar_frame_mall) opens the avatar frame mall (AvatarFrameMallActivity), which lists
 * the frames by group from avatar_frame_mall; a nobility frame the user lacks opens the nobility page
 * (PrivilegeActivity, by the frame's link obdario://buy_privilege) at the level it needs, which shows
 * the server's levels (nobility_info), and its buy button opens the pay-method page for that level; a
 * coin frame opens its page (AvatarFrameInfoActivity) with its price and how it is had.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the frames' pictures
public class AvatarFrameMallJobTest extends BackendTestBase {

    @Test
    public void theMallListsTheFramesAndANobilityFrameOpensItsLevel() throws Exception {
        String[] account = signedInAccount(nextMobile("137"), "挑头像框", "2");
        AvatarFrameMallActivity mall = MeTabJobTest.openFromTheMeTab(account, "挑头像框", "头像框商城", R.id.rel_me_menu, AvatarFrameMallActivity.class);
        View root = mall.getWindow().getDecorView();
        waitUntil(() -> texts(root).contains("子爵头像框"), "the frames");
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.contains("头像框商城"));
        assertTrue(shown.toString(), shown.contains("骑士专享"));

        // each nobility frame opens the nobility page at the level it needs
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(rowOf(root, "子爵头像框")));
        Intent noble = nextStartOf(PrivilegeActivity.class);
        assertNotNull(noble);
        assertEquals("2", noble.getStringExtra("toLevel"));
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(rowOf(root, "骑士头像框")));
        noble = nextStartOf(PrivilegeActivity.class);
        assertEquals("1", noble.getStringExtra("toLevel"));

        // a group's heading opens no page
        androidx.recyclerview.widget.RecyclerView list = mall.findViewById(R.id.avatarFrameList);
        Thread.sleep(600);
        ShownTexts.tap(list.getChildAt(0));
        idle();
        assertNull(nextStartOf(PrivilegeActivity.class));

        // a coin frame opens its page (obdario://avatar_frame_info), which shows its price and how it is had
        String[][] coinFrames = {{"星光头像框", "201", "300金币/7天"}, {"花环头像框", "202", "500金币/7天"}};
        for (String[] frame : coinFrames) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            idle();
            Thread.sleep(600);
            assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(rowOf(root, frame[0]))));
            Intent info = nextStartOf(com.obdario.avatarframe.activity.AvatarFrameInfoActivity.class);
            assertEquals(frame[1], info.getStringExtra("avatar_frame_id"));
            android.app.Activity page = Robolectric.buildActivity(com.obdario.avatarframe.activity.AvatarFrameInfoActivity.class, info).setup().get();
            View framePage = page.getWindow().getDecorView();
            waitUntil(() -> texts(framePage).contains(frame[2]), "the frame's page");
            assertTrue(texts(framePage).toString(), texts(framePage).containsAll(java.util.Arrays.asList(frame[0], "获取方式：", "金币购买")));
            MeTabJobTest.drawn(framePage, "avatar-frame-" + frame[1]);
        }

        JSONArray groups = request(account, "setting/avatar_frame_mall").getJSONObject("data").getJSONArray("list");
        assertEquals("obdario://buy_privilege?toLevel=1", groups.getJSONObject(0).getJSONArray("list").getJSONObject(0).getString("tag"));

        // the nobility page the knight's frame opened shows the levels; the buy button of the knight's
        // level opens the pay-method page for its product
        PrivilegeActivity page = Robolectric.buildActivity(PrivilegeActivity.class, noble).setup().get();
        View levels = page.getWindow().getDecorView();
        waitUntil(() -> texts(levels).contains("贵族·骑士"), "the levels");
        assertTrue(texts(levels).toString(), texts(levels).containsAll(java.util.Arrays.asList("贵族·子爵", "¥100")));
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(ShownTexts.withText(levels, "¥100"))));
        Intent pay = waitForStart(com.obdario.more.view.ChooseRechargeWayActivity.class);
        assertEquals("31", pay.getStringExtra("id"));
        assertEquals("骑士", pay.getStringExtra("goldcoin"));
    }

    /**
     * A knight (nobility given by the test, as a paid purchase would) wears the knight's frame from its page (佩戴,
     * my_avatar_frame_action), sees it round the me tab's avatar (with its nickname inside the window), and takes it off again (取消佩戴); the viscount's
     * frame, not had, still opens the nobility page.
     */
    @Test
    public void aKnightWearsItsFrameAndTakesItOff() throws Exception {
        String[] account = signedInAccount(nextMobile("137"), "骑士甲", "1");
        backend.grantNobility(account[0], 1);
        for (String[] step : new String[][]{{"佩戴", "佩戴成功"}, {"取消佩戴", "已取消佩戴"}}) {
            AvatarFrameMallActivity mall = MeTabJobTest.openFromTheMeTab(account, "骑士甲", "头像框商城", R.id.rel_me_menu, AvatarFrameMallActivity.class);
            View root = mall.getWindow().getDecorView();
            waitUntil(() -> texts(root).contains("已拥有"), "the frames");
            if (step[0].equals("佩戴")) {
                Thread.sleep(600);
                assertTrue(ShownTexts.tap(rowOf(root, "子爵头像框")));   // not had: its level's page
                assertEquals("2", waitForStart(PrivilegeActivity.class).getStringExtra("toLevel"));
            }
            Thread.sleep(600);
            assertTrue(ShownTexts.tap(rowOf(root, "骑士头像框")));
            android.app.Activity page = Robolectric.buildActivity(com.obdario.avatarframe.activity.AvatarFrameInfoActivity.class,
                    waitForStart(com.obdario.avatarframe.activity.AvatarFrameInfoActivity.class)).setup().get();
            View framePage = page.getWindow().getDecorView();
            waitUntil(() -> ShownTexts.withText(framePage, step[0]) != null, "the frame's button");
            assertTrue(MeTabJobTest.insideTheWindow(ShownTexts.withText(framePage, step[0])));
            MeTabJobTest.drawn(framePage, "avatar-frame-" + step[0]);
            Thread.sleep(600);
            assertTrue(ShownTexts.tap(ShownTexts.withText(framePage, step[0])));
            waitForToast(step[1]);
            assertTrue(page.isFinishing());

            // the me tab's avatar: the frame's picture round it while worn (back on the me tab once the main screen's
            // refresh of the user, which the page's notice starts, has come)
            boolean wearing = step[0].equals("佩戴");
            waitUntil(() -> (wearing ? "101" : "").equals(com.obdario.avatarframe.manager.AvatarFrameManager.getInstance().getTopAvatarFrames()[0]), "the user refreshed");
            View tab = MeTabJobTest.meTabOf(MeTabJobTest.openMeTab(account, "骑士甲"));
            boolean worn = step[0].equals("佩戴");
            waitUntil(() -> {
                View avatar = tab.findViewById(R.id.civ_avatar);
                android.widget.ImageView frame = avatar == null ? null : avatar.findViewById(R.id.avatar_frame_iv);
                boolean drawn = frame != null && MeTabJobTest.insideTheWindow(frame) && frame.getDrawable() != null;
                return avatar != null && worn == drawn;
            }, "the avatar's frame " + (worn ? "shown" : "gone"));
            MeTabJobTest.drawn(tab, "avatar-frame-me-" + step[0]);
            assertTrue(MeTabJobTest.insideTheWindow(tab.findViewById(R.id.civ_avatar)));
            assertTrue(MeTabJobTest.insideTheWindow(ShownTexts.withText(tab.findViewById(R.id.tv_nickname), "骑士甲")));
        }
    }

    /** A coin frame's page closes by its back arrow. */
    @Test
    public void aFramesPageClosesByItsBackArrow() throws Exception {
        String[] account = signedInAccount(nextMobile("137"), "回头像框", "2");
        AvatarFrameMallActivity mall = MeTabJobTest.openFromTheMeTab(account, "回头像框", "头像框商城", R.id.rel_me_menu, AvatarFrameMallActivity.class);
        View root = mall.getWindow().getDecorView();
        waitUntil(() -> texts(root).contains("子爵头像框"), "the frames");
        androidx.recyclerview.widget.RecyclerView list = mall.findViewById(R.id.avatarFrameList);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        Thread.sleep(600);
        assertTrue(ShownTexts.tap(ShownTexts.scrolledTo(rowOf(root, "星光头像框"))));
        android.app.Activity page = Robolectric.buildActivity(com.obdario.avatarframe.activity.AvatarFrameInfoActivity.class,
                waitForStart(com.obdario.avatarframe.activity.AvatarFrameInfoActivity.class)).setup().get();
        waitUntil(() -> texts(page.getWindow().getDecorView()).contains("300金币/7天"), "the frame's page");
        assertTrue(ShownTexts.tap(page.findViewById(R.id.ivBack)));
        assertTrue(page.isFinishing());
    }

    /** The list row (a child of the RecyclerView) that holds the text. */
    private static View rowOf(View root, String text) {
        View v = ShownTexts.withText(root, text);
        while (v != null && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        assertNotNull("the row " + text, v);
        return v;
    }


    private static List<String> texts(View view) {
        List<String> all = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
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
