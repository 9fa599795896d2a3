package com.obdario.mainlive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.audioroom.AudioRoomBackendTestBase;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.cache.LiveTypeManager;
import com.obdario.view.pager.BasePagerFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The job "browse live rooms": the live hall's 直播 tab (LiveListFragment, with the arguments
 * MainLiveActivity's tab adapter gives it) lists the open video live rooms (getstreamlist.php),
 * newest first; a room that has ended is no longer listed, and a tapped room is entered.
 */
public class LiveHallJobTest extends AudioRoomBackendTestBase {

    @Test
    public void theLiveTabListsTheOpenRooms() throws Exception {
        String[] first = signedInAccount("主播甲");
        String[] second = signedInAccount("主播乙");
        String firstRoom = openLive(first);
        String secondRoom = openLive(second);
        String[] third = signedInAccount("主播丙");
        String ended = openLive(third);
        request(third, "live/playend", "roomid", ended);
        useSession(signedInAccount("观众"));

        FragmentActivity hall = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("KEY_LIVE_NAME", "hot");
        args.putInt("KEY_LIVE_ISFIRSTPAGE", 0);
        args.putInt("KEY_LIVE_COLNUM", 2);
        args.putString("merge_type", "1");
        args.putString("KEY_SHOW_NAME", "热门");
        Fragment tab = BasePagerFragment.newPagerFragment(hall, LiveListFragment.class, args, true);
        hall.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = findList(tab.getView());
        waitUntil(() -> list.getAdapter() instanceof BaseQuickAdapter && ((BaseQuickAdapter) list.getAdapter()).getData().size() >= 2, "the live rooms");
        List<String> rooms = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            rooms.add(((LiveListEntity) item).getRoomid());
        }
        assertEquals(List.of(secondRoom, firstRoom), rooms);

        // a tap on the newest room's cover checks the room (check_live_status.php) and enters it
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        android.view.View cover = null;
        for (int i = 0; i < list.getChildCount() && cover == null; i++) {
            android.view.View candidate = list.getChildAt(i).findViewById(2131299034);
            if (candidate != null && candidate.getTag() instanceof LiveListEntity && secondRoom.equals(((LiveListEntity) candidate.getTag()).getRoomid())) {
                cover = candidate;
            }
        }
        cover.performClick();
        Intent entered = waitForStart(LiveTypeManager.getInstance().getLivePlayClass());
        assertEquals(secondRoom, entered.getStringExtra("liveRoomId"));
        assertEquals(second[0], entered.getStringExtra("liveAnchorId"));
    }

    /**
     * The job "go live": the hall's create button on the 直播 tab sends the live start broadcast,
     * the main screen checks the camera and microphone and opens the beauty-model loading page, which
     * opens the host screen (role 1), whose start
     * button opens a live room on the server under the typed title (the hall then lists it). A host
     * who leaves the title empty gets a room named after the nickname.
     */
    @Test
    public void theCreateButtonOpensTheHostScreenWhichGoesLive() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        String[] first = goLive("主播丁", "夜聊直播");
        assertEquals("夜聊直播", openRoomOf(first[0]).getString("roomname"));
        String[] second = goLive("主播戊", "");
        assertEquals("主播戊的直播间", openRoomOf(second[0]).getString("roomname"));
    }

    private String[] goLive(String nickname, String title) throws Exception {
        String[] host = signedInAccount(nickname);
        useSession(host);
        // the app was started through its launcher, as the main screen expects
        com.rensavio.obdario.commonlibrary.status.AppStatusManager.getInstance().setStatus(1);
        org.robolectric.android.controller.ActivityController<com.obdario.view.activity.MainTabActivity> main =
                Robolectric.buildActivity(com.obdario.view.activity.MainTabActivity.class).setup();
        idle();
        com.obdario.mainlive.activity.MainLiveActivity hall =
                Robolectric.buildActivity(com.obdario.mainlive.activity.MainLiveActivity.class).setup().get();
        // the 直播 tab, then its create button
        androidx.viewpager.widget.ViewPager tabs = hall.findViewById(com.obdario.R.id.view_pager);
        for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
            if ("直播".contentEquals(tabs.getAdapter().getPageTitle(i))) {
                tabs.setCurrentItem(i);
            }
        }
        idle();
        hall.findViewById(com.obdario.R.id.create_container).performClick();
        // the beauty model is fetched first: the loading page (its target 0, the host screen),
        // which opens the host screen with role 1 once the model is there; the start config names
        // no model, so the host screen is opened here as the loading page opens it
        waitForStart(com.obdario.common.activity.UpLoadingActivity.class);
        Intent toHost = new Intent(app, LiveTypeManager.getInstance().getLiveStreamClass()).putExtra("role", 1);
        android.app.Activity hostScreen = Robolectric.buildActivity(LiveTypeManager.getInstance().getLiveStreamClass().asSubclass(android.app.Activity.class), toHost).setup().get();
        idle();
        ((android.widget.EditText) hostScreen.findViewById(2131297563)).setText(title);
        hostScreen.findViewById(2131296732).performClick();
        waitUntil(() -> {
            try {
                return openRoomOf(host[0]) != null;
            } catch (Exception e) {
                return false;
            }
        }, "the host's live room");
        main.pause().stop().destroy();
        return host;
    }

    /** The host's open live room as the hall lists it (getstreamlist), or null. */
    private static JSONObject openRoomOf(String userId) throws Exception {
        org.json.JSONArray list = request(null, "live/getstreamlist", "offset", "0", "limit", "50").getJSONArray("data");
        for (int i = 0; i < list.length(); i++) {
            if (userId.equals(list.getJSONObject(i).optString("userid"))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private static RecyclerView findList(android.view.View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String openLive(String[] anchor) throws Exception {
        JSONObject answer = request(anchor, "live/createroom", "userid", anchor[0], "roomname", "一起聊天");
        assertEquals(answer.toString(), 0, answer.getInt("errno"));
        return answer.getJSONObject("data").getString("roomid");
    }
}
