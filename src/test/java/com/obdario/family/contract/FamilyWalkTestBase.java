package com.obdario.family.contract;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.R;
import com.obdario.family.activity.FamilyActivity;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.me.view.MeTabJobTest;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.standin.BackendTestBase;
import com.obdario.standin.ShownTexts;

import org.robolectric.Robolectric;

/**
 * The family pages as the user reaches them: the me tab's profile card opens the own profile,
 * whose 家族 row (加入, no family on the profile) opens the family home (FamilyActivity); its 我的
 * tab lists the user's own family, whose row opens the family's page (FamilyInfoDetailActivity).
 */
public abstract class FamilyWalkTestBase extends BackendTestBase {

    /** The family home, from the me tab of the signed-in user (the session's account). */
    protected FamilyActivity familyHome(String nickname) throws Exception {
        String[] account = {SharePreferenceHelp.getInstance(app).getStringValue("userid"), SharePreferenceHelp.getInstance(app).getStringValue("token")};
        // signed in as the app's login leaves it: the login kept and stored where the app restores it from
        com.obdario.user.model.UserLoginInfo login = new com.obdario.user.model.UserLoginInfo();
        login.setUserid(account[0]);
        login.setToken(account[1]);
        com.obdario.user.biz.UserLoginBiz logins = new com.obdario.user.biz.UserLoginBiz();
        if (logins.selectUserLoginInfoById(account[0])) {
            logins.updateUserLoginInfo(login);
        } else {
            logins.addUserLoginInfo(login);
        }
        com.obdario.control.init.ApplicationBase.userLoginInfo = login;
        View tab = MeTabJobTest.meTabOf(MeTabJobTest.openMeTab(account, nickname));
        androidx.recyclerview.widget.RecyclerView meList = tab.findViewById(R.id.recyclerView);
        waitUntil(() -> meList.findViewById(R.id.rel_bg) != null, "the me tab's profile card");
        shadowOf(app).clearNextStartedActivities();
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(meList.findViewById(R.id.rel_bg)));
        // the profile's animations restart themselves: its frames go by the clock while it is open
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        framesByTheClock = true;
        org.robolectric.android.controller.ActivityController<UserInfoDetailActivity> shown =
                Robolectric.buildActivity(UserInfoDetailActivity.class, waitForStart(UserInfoDetailActivity.class)).setup();
        try {
            tapTheFamilyRow(shown.get());
            // the family home covers the profile, which the walk leaves behind (closed: its self-restarting
            // pulse would keep the looper busy for ever once frames come without the clock)
            shown.pause().stop().destroy();
        } finally {
            framesByTheClock = false;
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
            // (the frame that the paused clock still owed comes, and the frames after it as usual)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        FamilyActivity home = Robolectric.buildActivity(FamilyActivity.class, waitForStart(FamilyActivity.class)).setup().get();
        idle();
        return home;
    }

    /** The own profile's 家族 row (scrolled to), tapped. */
    private void tapTheFamilyRow(UserInfoDetailActivity profile) throws Exception {
        androidx.recyclerview.widget.RecyclerView rows = profile.findViewById(R.id.recyclerView);
        View[] row = new View[1];
        waitUntil(() -> {
            for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getItemCount() && row[0] == null; i++) {
                rows.scrollToPosition(i);   // the user scrolls down the profile to the row
                idle();
                for (row[0] = ShownTexts.withText(rows, "家族"); row[0] != null && row[0].getParent() != rows; row[0] = (View) row[0].getParent()) {
                }
            }
            return row[0] != null;
        }, "the profile's family row");
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(row[0].findViewById(R.id.rl_action)));
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null, "the family row's start");
    }

    /** The page of the user's own family: the family home's 我的 tab, and the family's row there. */
    protected FamilyInfoDetailActivity familyPage(String nickname, String familyId) throws Exception {
        String name = request(null, "family/family_info", "id", familyId).getJSONObject("data").getString("name");
        FamilyActivity home = familyHome(nickname);
        View screen = home.getWindow().getDecorView();
        shadowOf(app).clearNextStartedActivities();
        // the 我的 tab is tapped until its page shows the family's row, which is tapped with no idle between
        // (the home first shows its cached lists, and its fresh answer rebuilds the pages and moves back)
        waitUntil(() -> {
            View row = ownRow(screen, name);
            if (row == null) {
                if (ShownTexts.withText(screen, "我的") != null) {
                    ShownTexts.tapText(screen, "我的");
                    ShownTexts.slide(screen);
                }
                return false;
            }
            ShownTexts.scrolledTo(row);
            try {
                Thread.sleep(600);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return row == ownRow(screen, name) && ShownTexts.tap(row);
        }, "the own family's row on the 我的 tab, tapped");
        android.content.Intent opened = waitForStart(FamilyInfoDetailActivity.class);
        assertEquals(familyId, opened.getStringExtra("familyId"));
        FamilyInfoDetailActivity page = Robolectric.buildActivity(FamilyInfoDetailActivity.class, opened).setup().get();
        android.widget.TextView id = page.findViewById(R.id.tvFamilyId);
        waitUntil(() -> ("家族ID：" + familyId).equals(id.getText().toString()), "the family's page filled");
        return page;
    }

    /** The item layout of the family row showing the name on the shown page of the home (null until shown). */
    private static View ownRow(View view, String name) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == 2131302286) {   // a family row's item layout
            android.graphics.Rect onScreen = new android.graphics.Rect();
            return view.getGlobalVisibleRect(onScreen) && ShownTexts.withText(view, name) != null ? view : null;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = ownRow(((android.view.ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
