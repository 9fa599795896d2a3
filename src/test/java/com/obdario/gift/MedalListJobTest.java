package com.obdario.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.more.entity.MedalEntity;
import com.obdario.more.view.MedalDialogActivity;
import com.obdario.view.activity.GetMedalListNewActivity;
import com.obdario.standin.BackendTestBase;
import com.obdario.standin.ShownTexts;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The job "medals": the medal link (obdario://modellist, with the user's id) opens the medal page,
 * which asks the server for the user's medals (gift/medal_list.php) and shows them; a medal is
 * owned once the user's gifts reach it; a tapped medal opens MedalDialogActivity with it.
 */
public class MedalListJobTest extends BackendTestBase {

    @Test
    public void theMedalPageShowsTheMedalsTheGiftsEarned() throws Exception {
        String[] sender = signedInAccount("送礼人");
        String[] receiver = signedInAccount("收礼人");
        request(sender, "gift/gift_send", "id", "1", "userid", receiver[0], "num", "1");
        useSession(sender);

        Activity medals = openMedalsOf(sender[0]);
        RecyclerView list = medals.findViewById(R.id.recycler_medal);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 3, "the medals");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(list).containsAll(List.of("初次送礼", "人气之星", "慷慨大方")));

        // a tap on a medal shows it in the medal dialog, for the user whose medals these are
        View first = itemWith(list, "初次送礼");
        ShownTexts.tap(first);
        Intent dialog = nextStartOf(MedalDialogActivity.class);
        MedalEntity medal = (MedalEntity) dialog.getSerializableExtra("medal");
        assertEquals("初次送礼", medal.getName());
        assertEquals("1", medal.getIs_own());
        assertEquals(sender[0], dialog.getStringExtra("toUserid"));
        Activity shown = Robolectric.buildActivity(MedalDialogActivity.class, dialog).setup().get();
        assertTrue(texts(shown.getWindow().getDecorView()).contains("初次送礼"));

        // the receiver has not sent anything: the first-gift medal is not owned there, the received one is
        Activity theirs = openMedalsOf(receiver[0]);
        RecyclerView theirList = theirs.findViewById(R.id.recycler_medal);
        waitUntil(() -> theirList.getAdapter() != null && theirList.getAdapter().getItemCount() > 3, "their medals");
        shadowOf(Looper.getMainLooper()).idle();
        ShownTexts.tap(itemWith(theirList, "初次送礼"));
        assertEquals("0", ((MedalEntity) nextStartOf(MedalDialogActivity.class).getSerializableExtra("medal")).getIs_own());
        ShownTexts.tap(itemWith(theirList, "人气之星"));
        assertEquals("1", ((MedalEntity) nextStartOf(MedalDialogActivity.class).getSerializableExtra("medal")).getIs_own());
    }

    private Activity openMedalsOf(String userId) {
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigResponseParser.openUrl("obdario://modellist?userid=" + userId, start);
        Intent page = shadowOf(start).getNextStartedActivity();
        assertEquals(GetMedalListNewActivity.class.getName(), page.getComponent().getClassName());
        return Robolectric.buildActivity(GetMedalListNewActivity.class, page).setup().get();
    }

    private static View itemWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no medal " + text + " in " + texts(list));
    }

    private static List<String> texts(View view) {
        List<String> all = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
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
