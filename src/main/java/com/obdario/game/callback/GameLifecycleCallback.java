/*
 * Callback for the start, end and reset points of a game's lifecycle.
 */
package com.obdario.game.callback;

public interface GameLifecycleCallback {
    void onGameStart();
    void onGameEnd();
    void onGameReset();
}
