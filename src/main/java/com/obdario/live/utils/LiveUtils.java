package com.obdario.live.utils;

import com.obdario.live.streaming.Fragment.ContentFragment;

/**
 * The live room's shared state, reset when a room page is left, so the next room starts with no
 * open red packet, panel or notice and no audience list.
 */
public class LiveUtils {

    public static void reset() {
        ContentFragment.redPacketCount = 0;
        ContentFragment.openFragmentCount = 0;
        ContentFragment.noticeCount = 0;
        ContentFragment.liveUsers = null;
        ContentFragment.isLiving = false;
    }
}
