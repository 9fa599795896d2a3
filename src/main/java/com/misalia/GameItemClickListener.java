package com.misalia;

import android.view.View;

import com.misalia.gamelibrary.CFGameSDK;
import com.misalia.gamelibrary.module.CFGameList;

/**
 * 点游戏列表的一项：加入该游戏，并关闭列表
 */
public final class GameItemClickListener implements View.OnClickListener {
    public final GameListAdapter adapter;
    public final CFGameList.GameInfo gameInfo;

    public GameItemClickListener(GameListAdapter adapter, CFGameList.GameInfo gameInfo) {
        this.adapter = adapter;
        this.gameInfo = gameInfo;
    }

    @Override
    public void onClick(View view) {
        CFGameSDK.GameLifecycleApi.joinGame(gameInfo.g_id);
        adapter.dialog.dismiss();
    }
}
