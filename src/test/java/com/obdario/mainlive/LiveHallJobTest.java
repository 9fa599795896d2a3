package com.obdario.mainlive;

import static org.junit.Assert.assertEquals;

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
