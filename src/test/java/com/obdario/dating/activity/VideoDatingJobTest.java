package com.obdario.dating.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.manager.BeautyModelManager;
import com.obdario.common.manager.VideoCallManager;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.live.task.WeakRequestTask;
import com.obdario.standin.BackendTestBase;
import com.rensavio.obdario.commonlibrary.status.AppStatusManager;
import com.obdario.standin.ShownTexts;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * The job "dating entry": the video dating page (VideoDatingHomeActivity, opened by the discover tab's
 * video_dating row, without a page in its KEY_DATA extra) loads video_dating_index.php and shows the user's switch; a touch on the
 * switch asks video_dating_setting.php to turn it on, and the switch follows the server's answer.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
public class VideoDatingJobTest extends BackendTestBase {

    private static final int TITLE = 2131304136;
    private static final int SWITCH = 2131297028;
    private static final int SWITCH_DESC = 2131304192;

    private static int run;
    /** The signed-in account: {userId, token}. */
    private String[] me;

    @Before
    public void signIn() throws Exception {
        AppStatusManager.getInstance().setStatus(1);
        run++;
        String mobile = "1330000700" + run;
        String userId = backend.addAccount(mobile, "secret123", "小美", "2");
        me = new String[]{userId, signInWithTheAppsRequests(mobile, "secret123")};
        useSession(me);
    }

    /** The page shows the switch off; a touch turns it on, and the page opened again shows it on. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // its picture
    public void datingPageTurnsTheSwitchOnAndTheServerKeepsIt() throws Exception {
        VideoDatingHomeActivity page = openPage();
        CheckBox dating = page.findViewById(SWITCH);
        assertFalse(dating.isChecked());
        assertEquals("开启后，有人约你时会通知你", ((TextView) page.findViewById(SWITCH_DESC)).getText().toString());

        ShownTexts.press(dating, 50);   // a finger on the switch: the page acts on the touch going down
        waitUntil(dating::isChecked, "the switch to turn on");
        assertEquals("已开启视频约会", ShadowToast.getTextOfLatestToast());
        assertEquals("已开启，有人约你时会通知你", ((TextView) page.findViewById(SWITCH_DESC)).getText().toString());
        com.obdario.me.view.MeTabJobTest.drawn(page.getWindow().getDecorView(), "video-dating");

        VideoDatingHomeActivity again = openPage();
        assertTrue("the server kept the switch on", ((CheckBox) again.findViewById(SWITCH)).isChecked());
    }

    /**
     * The dating list link (obdario://video_dating_list, tapped twice at once: one list opens) lists
     * the users whose switch is on, not the viewer nor a user whose switch is off; a tap on a card
     * checks the call (live/check_call) and, while the beauty models are missing, goes through the
     * loading screen (UpLoadingActivity); once the start's beauty settings (beauty_config) have
     * fetched the models from the server, the next tap opens the call screen itself.
     */
    @Test
    public void datingListCallsAUserWhoseSwitchIsOn() throws Exception {
        String[] viewer = me;
        String[] xiaoLi = signedInAccount("小丽");
        signedInAccount("阿强");
        String[] xiaoFang = signedInAccount("小芳");
        request(xiaoLi, "chat/video_dating_setting", "switch_status", "1");
        request(xiaoFang, "chat/video_dating_setting", "switch_status", "1");
        request(viewer, "chat/video_dating_setting", "switch_status", "1");
        useSession(viewer);
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        shadowApp.clearNextStartedActivities();

        // the screen the link is tapped on
        android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ConfigResponseParser.openScheme("obdario://video_dating_list", screen);
        ConfigResponseParser.openScheme("obdario://video_dating_list", screen);
        Intent listIntent = waitForStart(VideoDatingListActivity.class);
        idle();
        assertNull("a second tap at once opens no second list", shadowApp.getNextStartedActivity());

        VideoDatingListActivity list = Robolectric.buildActivity(VideoDatingListActivity.class, listIntent).setup().get();
        assertEquals("视频约会", ((TextView) list.findViewById(R.id.tv_top_title)).getText().toString());
        RecyclerView cards = list.findViewById(R.id.recyclerView);
        assertEquals("小丽 and 小芳, not 阿强 (off) nor the viewer", 2, cards.getAdapter().getItemCount());
        idle();
        View first = cards.getLayoutManager().findViewByPosition(0);
        assertEquals("小丽", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());

        ShownTexts.tap(first.findViewById(R.id.item_layout));
        Intent loading = waitForStart(UpLoadingActivity.class);
        assertEquals(xiaoLi[0], loading.getStringExtra("called_userid"));
        assertEquals(2, loading.getIntExtra("index", 0));

        // the start's beauty settings, as MainTabActivity asks for them and hands them on
        String[] config = new String[1];
        DataCallback mainTab = new DataCallback() {
            @Override
            public void onDataLoaded(int requestCode, java.util.Map<String, Object> map) {
                config[0] = (String) map.get("resultStr");
            }
        };
        new WeakRequestTask(mainTab, 1000).execute();
        waitUntil(() -> config[0] != null, "the beauty settings");
        assertNotNull(mainTab);
        new ConfigResponseParser().applyBeautyConfigDefault(config[0], false, "");
        waitUntil(() -> !BeautyModelManager.getInstance().needsDownload(), "the beauty models from the server");

        ShownTexts.tap(first.findViewById(R.id.item_layout));
        Intent call = waitForStart(VideoCallManager.getCallActivityClass());
        assertEquals(xiaoLi[0], call.getStringExtra("called_userid"));
        assertTrue(call.getBooleanExtra("fromDating", false));
    }

    /**
     * The hang-up popup of a dating call (the message configuration's video_dating_hangup_popup, as the call
     * screen shows it) that names no buttons: its title and text show, and neither button.
     */
    @Test
    public void aHangupPopupWithoutButtonsShowsItsWords() throws Exception {
        android.app.Activity call = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.obdario.dating.model.VideoDatingHangupModel popup = new com.rensavio.obdario.commonlibrary.bean.json.GsonParser().parse(
                "{\"title\":\"确定挂断吗\",\"content\":\"再聊一会儿吧\",\"button\":[]}", com.obdario.dating.model.VideoDatingHangupModel.class);
        com.obdario.dating.view.dialog.VideoDatingHangupDialog dialog = new com.obdario.dating.view.dialog.VideoDatingHangupDialog(call);
        dialog.setData(popup);
        dialog.show();
        idle();
        View shown = dialog.getWindow().getDecorView();
        assertNotNull("the title shown", ShownTexts.withText(shown, "确定挂断吗"));
        assertNotNull("the text shown", ShownTexts.withText(shown, "再聊一会儿吧"));
        assertFalse(shown.findViewById(com.luck.picture.lib.R.id.primary_button).isShown());
        assertFalse(shown.findViewById(com.luck.picture.lib.R.id.secondary_button).isShown());
    }

    // ---- the way through ----

    /** The dating page as the main screen's 发现 tab's 视频约会 row (the server's video_dating row) opens it. */
    private VideoDatingHomeActivity openPage() throws InterruptedException {
        android.app.Activity hub = com.obdario.marriage.activity.MarriageJobTest.discoverTab(me, "小美");
        Thread.sleep(600);
        ShownTexts.tap(ShownTexts.scrolledTo(com.obdario.marriage.activity.MarriageJobTest.discoverEntry(hub, "视频约会")));
        VideoDatingHomeActivity page = Robolectric.buildActivity(VideoDatingHomeActivity.class,
                waitForStart(VideoDatingHomeActivity.class)).setup().get();
        TextView title = page.findViewById(TITLE);
        waitUntil(() -> "视频约会".equals(title.getText().toString()), "the dating page");
        return page;
    }
}
