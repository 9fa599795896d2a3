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
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.standin.BackendTestBase;
import com.obdario.standin.ShownTexts;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The job "avatar frames": the avatar frame mall (AvatarFrameMallActivity, as the link
 * obdario://avatar_frame_mall opens it) lists the frames by group from avatar_frame_mall; a
 * nobility frame the user lacks opens the nobility page for the level it needs.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
public class AvatarFrameMallJobTest extends BackendTestBase {

    @Test
    public void theMallListsTheFramesAndANobilityFrameOpensItsLevel() throws Exception {
        String[] account = signedInAccount(nextMobile("137"), "挑头像框", "2");
        useSession(account);
        assertTrue(ConfigResponseParser.openTag("obdario://avatar_frame_mall?title=头像框商城", app));
        AvatarFrameMallActivity mall = Robolectric.buildActivity(AvatarFrameMallActivity.class,
                waitForStart(AvatarFrameMallActivity.class)).setup().get();
        View root = mall.getWindow().getDecorView();
        waitUntil(() -> texts(root).contains("子爵头像框"), "the frames");
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.contains("头像框商城"));
        assertTrue(shown.toString(), shown.contains("骑士专享"));

        // each nobility frame opens the nobility page at the level it needs
        ShownTexts.tap(rowOf(root, "子爵头像框"));
        Intent noble = nextStartOf(PrivilegeActivity.class);
        assertNotNull(noble);
        assertEquals("2", noble.getStringExtra("toLevel"));
        ShownTexts.tap(rowOf(root, "骑士头像框"));
        assertEquals("1", nextStartOf(PrivilegeActivity.class).getStringExtra("toLevel"));

        // a group's heading opens no page
        androidx.recyclerview.widget.RecyclerView list = mall.findViewById(R.id.avatarFrameList);
        ShownTexts.tap(list.getChildAt(0));
        idle();
        assertNull(nextStartOf(PrivilegeActivity.class));

        JSONArray groups = request(account, "setting/avatar_frame_mall").getJSONObject("data").getJSONArray("list");
        assertEquals("obdario://buy_privilege?toLevel=1", groups.getJSONObject(0).getJSONArray("list").getJSONObject(0).getString("tag"));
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
