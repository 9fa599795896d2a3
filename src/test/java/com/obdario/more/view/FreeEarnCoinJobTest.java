package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.standin.BackendTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The job "tasks": the task page (FreeEarnCoinActivity, as the link obdario://tasklist opens it)
 * lists the user's tasks from member/task; a done task's button claims its coins (getreward), a
 * task not yet done can't be claimed until it is, and a claimed one not again.
 */
public class FreeEarnCoinJobTest extends BackendTestBase {

    @Test
    public void aDoneTaskGivesItsCoinsOnce() throws Exception {
        String[] account = signedInAccount(nextMobile("137"), "做任务", "1");
        String[] friend = signedInAccount(nextMobile("137"), "收礼物", "2");
        useSession(account);
        assertTrue(ConfigResponseParser.openTag("obdario://tasklist", app));
        Intent opened = waitForStart(FreeEarnCoinActivity.class);

        FreeEarnCoinActivity page = Robolectric.buildActivity(FreeEarnCoinActivity.class, opened).setup().get();
        ListView list = page.findViewById(R.id.lv_free_coin_newbie);
        waitUntil(() -> list.getChildCount() >= 2, "the tasks");
        assertEquals("每日登录", name(list, 0));
        assertEquals("送出一个礼物", name(list, 1));

        // signing in is done: its coins are claimed, and its button is then off
        assertTrue(button(list, 0).isEnabled());
        button(list, 0).performClick();
        waitForToast("成功领取金币");
        assertEquals(1020, gold(account));
        idle();
        assertFalse(button(list, 0).isEnabled());
        // no gift sent yet: that task's button is off
        assertFalse(button(list, 1).isEnabled());
        assertEquals("任务未完成", request(account, "member/getreward", "taskid", "d2").getString("content"));

        // once a gift is sent, the page shown again offers that task's coins too
        assertEquals(0, request(account, "gift/gift_send", "id", "1", "userid", friend[0], "num", "1").getInt("errno"));
        FreeEarnCoinActivity again = Robolectric.buildActivity(FreeEarnCoinActivity.class, opened).setup().get();
        ListView list2 = again.findViewById(R.id.lv_free_coin_newbie);
        waitUntil(() -> list2.getChildCount() >= 2 && button(list2, 1).isEnabled(), "the gift task done");
        button(list2, 1).performClick();
        waitUntil(() -> gold(account) == 1040, "the gift task's coins");
        assertEquals("奖励已领取", request(account, "member/getreward", "taskid", "d1").getString("content"));
    }

    private static String name(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_name)).getText().toString();
    }

    private static View button(ListView list, int row) {
        return list.getChildAt(row).findViewById(R.id.btn_task_action);
    }

    private static int gold(String[] account) {
        try {
            return request(account, "friend/init").getInt("gold");
        } catch (Exception e) {
            return -1;
        }
    }
}
