/*
 * Listener that receives game state events from the game SDK, one method per event; all but the UI
 * reset hand over the matching nested state object from SudGIPMGState, covering game progress, the
 * local player's taps, settlement, orders and UI settings.
 */
package com.obdario.game.callback;

import tech.sud.gip.SudGIPWrapper.state.SudGIPMGState;

/**
 * 游戏状态监听接口
 */
public interface GameStateListener {

    void onGameState(SudGIPMGState.MGCommonGameState stateEnum);

    void onSelfClickPlayerIcon(SudGIPMGState.MGCommonSelfClickGamePlayerIcon self);

    void onSelfClickJoinBtn(SudGIPMGState.MGCommonSelfClickJoinBtn self);

    void onGameSettle(SudGIPMGState.MGCommonGameSettle data);

    void onGameCreateOrder(SudGIPMGState.MGCommonGameCreateOrder data);

    void onAddItemBtn(SudGIPMGState.MGCommonAddItemBtn btn);

    void onGameUiConfig(SudGIPMGState.MGCommonGameUiCustomConfig config);

    void onKeyWordToHit(SudGIPMGState.MGCommonKeyWordToHit hit);

    void onGameUiReset();
}
