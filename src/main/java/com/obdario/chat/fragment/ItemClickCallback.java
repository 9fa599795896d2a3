/*
 * Carries a tapped game item's adapter and position so that GameListFragment can finish handling
 * the tap once LiveAudioRoomController reports back.
 */
package com.obdario.chat.fragment;

import com.obdario.chat.adapter.GameListItemAdapter;
import com.obdario.common.interfaces.ResultCallback;

class ItemClickCallback implements ResultCallback {
    final GameListFragment fragment;
    final GameListItemAdapter adapter;
    final int position;

    ItemClickCallback(GameListFragment fragment, GameListItemAdapter adapter, int position) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void callback(int ret, Object object) {
        // Only a result of 1 runs the click, and any other value drops it. The position used is
        // the one captured at tap time.
        if (ret == 1) {
            fragment.handleItemClick(adapter, position);
        }
    }

    @Override
    public void callback(int i, Object o, Object o2, Object o3) {
    }
}
