package com.obdario.game.quickstart;

import android.app.Activity;
import android.view.View;

import com.obdario.game.model.SudServerSize;

import tech.sud.gip.SudGIPWrapper.decorator.SudFSMMGCache;
import tech.sud.gip.SudGIPWrapper.decorator.SudFSTAPPDecorator;
import tech.sud.gip.SudGIPWrapper.model.GameViewInfoModel;
import tech.sud.gip.SudGIPWrapper.state.SudGIPMGState;
import tech.sud.gip.core.ISudFSMStateHandle;
import tech.sud.gip.core.SudGameView;

/**
 * The app's host of one mini-game (SUD): it asks the app server for the login code of the room,
 * loads the game with it, and passes the game's state messages to the on* hooks, which
 * subclasses extend. gameApi sends the app's own state (seat, ready, playing, sound) to the game.
 * The SDK here is a stand-in with no game engine: with the code, loadGame shows its placeholder
 * game view.
 */
public abstract class BaseGameViewModel {

    /** The app's notifications to the running game. */
    protected final SudFSTAPPDecorator gameApi = new SudFSTAPPDecorator();
    /** What the game has reported so far (who has joined). */
    protected final SudFSMMGCache gameCache = new SudFSMMGCache();

    protected String appId;
    protected String appKey;
    /** When true the user is readied by the game itself; otherwise onGameStarted seats the user. */
    protected boolean autoReady;
    protected SudServerSize serverSize;
    protected String userId;
    protected String gameRoomId;
    protected long gameId;
    /** The room's login code, once the server has given it. */
    protected String gameCode;
    /** Counts loads and leaves, so that only the latest code request's answer is used. */
    private int loadSeq;

    protected abstract String getAppId();

    protected abstract String getAppKey();

    protected abstract String getUserId();

    /** Asks the app server for the login code of the game in roomId. */
    protected abstract void requestGameCode(Activity activity, String appId, String roomId, GameCodeCallback callback);

    /** The loaded game's view, to be shown. */
    protected abstract void onAddGameView(View view);

    /** The game view is gone. */
    protected abstract void clearGameView();

    /** Lets the subclass set where the game draws inside its view. */
    protected abstract void applyViewRect(GameViewInfoModel info);

    protected abstract boolean shouldHideGameBar();

    protected abstract String getLanguage();

    protected void logDebug(String message) {
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public SudFSMMGCache getGameCache() {
        return gameCache;
    }

    /**
     * Loads game gameId for room roomId: the login code comes first; with it the SDK loads the
     * game, whose view is added.
     */
    public void loadGame(final Activity activity, String roomId, long gameId) {
        this.gameRoomId = roomId;
        this.gameId = gameId;
        clearGameView();
        final int seq = ++loadSeq;
        requestGameCode(activity, getAppId(), roomId, new GameCodeCallback() {
            @Override
            public void onSuccess(String code) {
                if (seq != loadSeq) {
                    return;
                }
                gameCode = code;
                onAddGameView(new SudGameView(activity, BaseGameViewModel.this.gameId));
            }

            @Override
            public void onError() {
                logDebug("game code request failed for room " + gameRoomId);
            }
        });
    }

    /** The user starts (true) or stops playing. */
    public void startGame() {
        gameApi.notifyAPPCommonSelfPlaying(true, "", "");
    }

    public void stopGame() {
        gameApi.notifyAPPCommonSelfPlaying(false, "", "");
    }

    /** Whether the text the user sent hit the game's keyword. */
    public void notifyGameState(boolean isHit, String keyWord, String text) {
        gameApi.notifyAPPCommonSelfTextHitState(isHit, keyWord, text);
    }

    /** Any other app state, by name, with its JSON. */
    public void notifyAppState(String state, String dataJson) {
        gameApi.notifyStateChange(state, dataJson);
    }

    /** Leaves the game: its view goes and the loaded room is forgotten. */
    public void destroy() {
        loadSeq++;
        clearGameView();
        gameCode = null;
        gameRoomId = null;
    }

    // ---- the game's state messages; subclasses extend them ----

    public void onGameStarted() {
        logDebug("game started");
    }

    public void onGameMGCommonGameState(ISudFSMStateHandle handle, SudGIPMGState.MGCommonGameState state) {
    }

    public void onGameMGCommonGameCreateOrder(ISudFSMStateHandle handle, SudGIPMGState.MGCommonGameCreateOrder state) {
    }

    public void onGameMGCommonGameAddItemBtn(ISudFSMStateHandle handle, SudGIPMGState.MGCommonAddItemBtn state) {
    }

    public void onGameMGCommonGameSettle(ISudFSMStateHandle handle, SudGIPMGState.MGCommonGameSettle state) {
    }

    public void onGameMGCommonKeyWordToHit(ISudFSMStateHandle handle, SudGIPMGState.MGCommonKeyWordToHit state) {
    }

    public void onGameMGCommonSelfClickJoinBtn(ISudFSMStateHandle handle, SudGIPMGState.MGCommonSelfClickJoinBtn state) {
    }

    public void onPlayerMGCommonSelfClickGamePlayerIcon(ISudFSMStateHandle handle, String modelName,
                                                        SudGIPMGState.MGCommonSelfClickGamePlayerIcon state) {
    }

    public void onGameMGCommonGameUiCustomConfig(ISudFSMStateHandle handle, SudGIPMGState.MGCommonGameUiCustomConfig state) {
    }

    /** The login code request's answer. */
    public interface GameCodeCallback {
        void onSuccess(String code);

        void onError();
    }
}
