package com.obdario.audioroom.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.obdario.R;
import com.obdario.audioroom.AudioRoomBackendTestBase;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.standin.ShownTexts;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/**
 * The voice room's PK (issue 91): its entry on the room's bottom bar (live_content_create_pk, shown for a role whose
 * menu of the join holds "pk", its red dot as toolbar_show_red_list says) opens the PK choice (pk_type_check.php:
 * LiveAudioRoomPkPlayDialog's 站内PK, 跨房PK and the rank's icon).
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")   // a phone's screen
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class InRoomPkJobTest extends AudioRoomBackendTestBase {

    private ActivityController<LivePlayActivity> screen;

    @After
    public void leave() {
        LiveAudioRoomController.getInstance().exitRoom();
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        idle();
    }

    /**
     * A member of another's room sees no PK entry; the owner of a room sees it, with its red dot, and its tap opens the
     * PK choice: 站内PK and 跨房PK (one other room open).
     */
    @Test
    public void theOwnersPkEntryOpensThePkChoice() throws Exception {
        String[] owner = signedInAccount("PK房主");
        openRoom(owner, "PK夜场", "0");
        openRoom(signedInAccount("邻房主"), "邻家房", "0");
        screen = enterFromDiscover(signedInAccount("PK听众"), "PK夜场");
        assertFalse("a member's room shows no PK entry", pkEntry().isShown());
        leave();

        screen = enterFromDiscover(owner, "PK夜场");
        View entry = pkEntry();
        waitUntil(entry::isShown, "the owner's PK entry");
        assertInsideTheWindow(entry);
        assertNotNull("its red dot", entry.getForeground());
        picture(screen.get(), "audio-room-pk-entry");
        tap(entry);
        View choice = dialogShowing("选择PK玩法");
        assertInsideTheWindow(ShownTexts.withText(choice, "站内PK"));
        assertInsideTheWindow(ShownTexts.withText(choice, "跨房PK"));
        assertInsideTheWindow(ShownTexts.withText(choice, "1个房间在线，邀请其他房间PK"));
        assertInsideTheWindow(choice.findViewById(R.id.outside_pk_rank));
        picture(choice, "audio-room-pk-choice");
    }

    private View pkEntry() {
        return screen.get().getContentFragment().getView().findViewById(R.id.live_content_create_pk);
    }
}
