package com.obdario.family.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.family.activity.FamilyShareActivity;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.standin.ShownTexts;
import com.obdario.user.model.UserInfo;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The job "invite a friend to the family": the family page (reached from the me tab, FamilyWalkTestBase)'s share entry (share_layout) opens the
 * share page (FamilyShareActivity) with the invitation family_info gives; its friend entry opens
 * the user's follows (FriendsActivity), and the friend chosen gets the invitation in a chat
 * (NewChatActivity sends it), held for them on the message server.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
public class FamilyInviteJobTest extends FamilyWalkTestBase {

    @Test
    public void aMemberInvitesAFriendFromTheFamilyPage() throws Exception {
        String[] head = signedInAccount(nextMobile("137"), "邀请人", "1");
        String[] friend = signedInAccount(nextMobile("137"), "老朋友", "2");
        assertEquals(0, request(head, "friend/addfollow", "userid", friend[0]).getInt("errno"));
        String familyId = request(head, "family/create_family", "name", "远山家族", "logo", "").getString("familyid");
        useSession(head);
        com.dorrerel.tools.SharePreferenceHelp.getInstance(app).setStringValue("userid", head[0]);
        UserInfo me = new UserInfo();
        me.setUserid(head[0]);
        me.setNickname("邀请人");
        me.setGender("1");
        ApplicationBase.userInfo = me;
        ApplicationBase.initDorrerelSdk();
        ApplicationBase.instance.initAppServices();
        com.dorrerel.interfaces.DorrerelInterface.loginSip("邀请人", head[1], head[0]);
        waitUntil(com.weilingkeji.sip.SipManager::isUserRegistered, "the registration with the message server");

        FamilyInfoDetailActivity page = familyPage("邀请人", familyId);
        ShownTexts.tap(ShownTexts.scrolledTo(page.findViewById(R.id.share_layout)));
        FamilyShareActivity share = Robolectric.buildActivity(FamilyShareActivity.class, waitForStart(FamilyShareActivity.class)).setup().get();

        GridView channels = share.findViewById(2131298102);
        int last = channels.getAdapter().getCount() - 1;
        ShownTexts.tap(ShownTexts.row(channels, last));
        Intent pick = waitForStart(FriendsActivity.class);
        assertEquals(FamilyShareActivity.class.getName(), pick.getStringExtra("fromPage"));
        assertEquals("focus", pick.getStringExtra("name"));
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class, pick).setup().get();
        waitUntil(() -> ShownTexts.withText(friends.getWindow().getDecorView(), "老朋友") != null, "the followed friend");
        View row = ShownTexts.withText(friends.getWindow().getDecorView(), "老朋友");
        // the friend's row (its item layout, rel_item_layout)
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row = row.findViewById(R.id.rel_item_layout);
        ShownTexts.tap(row);

        Intent chat = waitForStart(NewChatActivity.class);
        assertEquals(friend[0], chat.getStringExtra("userid"));
        assertTrue(chat.getStringExtra("shareBody"), chat.getStringExtra("shareBody").contains("远山家族"));
        Robolectric.buildActivity(NewChatActivity.class, chat).setup();
        assertEquals(0, request(friend, "im/sip_register").getInt("errno"));
        JSONArray[] held = new JSONArray[1];
        waitUntil(() -> {
            try {
                held[0] = request(friend, "im/sip_fetch").getJSONArray("data");
                return held[0].length() > 0;
            } catch (Exception e) {
                return false;
            }
        }, "the invitation held for the friend");
        assertEquals(head[0], held[0].getJSONObject(0).getString("from"));
        com.dorrerel.interfaces.DorrerelInterface.loginOut(false);
    }
}
