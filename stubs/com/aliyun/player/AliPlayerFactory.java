// Stand-in for the Aliyun video player (a native player: it plays nothing).
package com.aliyun.player;

import android.app.Activity;
import android.content.Context;

public class AliPlayerFactory {
    public static Object createAliListPlayer(android.app.Activity a0) {  // GEN: mListPlayer = AliPlayerFactory.createAliListPlayer(this);
        return null;
    }

    public static Object createAliListPlayer(android.content.Context a0) {  // GEN: aliListPlayer = AliPlayerFactory.createAliListPlayer(getContext());
        return null;
    }
}
