package com.misalia;

import com.misalia.gamelibrary.interfaces.ICFGameListCallback;

import java.util.List;

/**
 * 把游戏列表填进 GameListDialog
 */
public final class GameListCallback implements ICFGameListCallback {
    public final GameListDialog dialog;

    public GameListCallback(GameListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(List list) {
        dialog.adapter.items.clear();
        dialog.adapter.items.addAll(list);
        dialog.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int code, String message) {
    }
}
