/*
 * Supplies a SUD game session with its settings, login code and view, and relays events between
 * the app and the game, on top of BaseGameViewModel. The app id and key are read from a JSON
 * config stored in PreferenceManager2, and the login code is fetched asynchronously through
 * SudCodeTask. The game's View reaches the UI through the gameView LiveData. App-side state goes
 * to the game through gameApi, and the game's callbacks first run the base handler and are then
 * forwarded to the GameStateListener given to setGameCallback.
 */
package com.obdario.game.quickstart;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.game.asynctask.SudCodeTask;
import com.obdario.game.callback.GameStateListener;
import com.obdario.game.model.SudCodeBean;
import com.obdario.game.model.SudGameConfig;
import com.obdario.game.model.SudServerSize;

import tech.sud.gip.SudGIPWrapper.model.GameViewInfoModel;
import tech.sud.gip.SudGIPWrapper.state.SudGIPMGState;
import tech.sud.gip.core.ISudFSMStateHandle;

/**
 * 快速开始游戏ViewModel
 */
public class QuickStartGameViewModel extends BaseGameViewModel {

    /**
     * When non-null, applyViewRect copies this rectangle into the game view info; when null, the
     * info keeps whatever the base class put there.
     */
    public GameViewInfoModel.GameViewRectModel viewRect;

    @Override
    protected void logDebug(String message) {
        // Each debug line is prefixed with the local time and its UTC offset from
        // TimestampFormatter, for example "2024_01_02 10:00:00.000 UTC+8:00 ".
        Log.d("QuickStartGameViewModel", TimestampFormatter.getTimestampWithZone() + message);
    }

    private GsonParser jsonParser = new GsonParser();
    /**
     * This is null until setGameCallback runs, and every forwarding override checks it, so game
     * events are silently dropped when no listener is set.
     */
    private GameStateListener gameCallback;
    /**
     * Set by onAddGameView and cleared to null by clearGameView; because setValue is used, both
     * must run on the main thread.
     */
    public final MutableLiveData<View> gameView = new MutableLiveData<>();

    /**
     * The self state is sent in a fixed order: not playing, captain handed to the current user id,
     * then the self-end notice.
     */
    public void exitGame() {
        gameApi.notifyAPPCommonSelfPlaying(false, "", "");
        gameApi.notifyAPPCommonSelfCaptain(getUserId());
        gameApi.notifyAPPCommonSelfEnd();
    }

    public void createOrder(int orderNumber) {
        gameApi.notifyAPPCommonGameCreateOrder(orderNumber);
    }

    public void setSelfInState(boolean isIn, int inWay, boolean isAllowModify, int selfSeatModel) {
        gameApi.notifyAPPCommonSelfInV2(isIn, inWay, isAllowModify, selfSeatModel);
    }

    public void setSelfTextHitState(boolean isCanHit, String threshold, String replaceKeyword) {
        gameApi.notifyAPPCommonSelfTextHitState(isCanHit, threshold, replaceKeyword);
    }

    /**
     * Background music and sound effects are always switched together.
     */
    public void setAudioEnabled(boolean isOpen) {
        gameApi.notifyAPPCommonOpenBgMusic(isOpen);
        gameApi.notifyAPPCommonOpenSound(isOpen);
    }

    public void notifySelfReady() {
        gameApi.notifyAPPCommonSelfReady(true);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAutoReady(boolean ready) {
        autoReady = ready;
    }

    public void setServerSize(SudServerSize serverSize) {
        this.serverSize = serverSize;
    }

    public void setGameCallback(GameStateListener gameCallback) {
        this.gameCallback = gameCallback;
    }

    /**
     * Clears playing and ready, then sends "not in" with inWay 0, modification allowed and seat
     * model 1.
     */
    public void resetSelfState() {
        gameApi.notifyAPPCommonSelfPlaying(false, "", "");
        gameApi.notifyAPPCommonSelfReady(false);
        gameApi.notifyAPPCommonSelfInV2(false, 0, true, 1);
    }

    @Override
    protected String getAppId() {
        // The stored config is re-read and re-parsed on every call rather than taken from the
        // appId field; a missing or unparsable config yields "", otherwise app_id goes through
        // DeviceUiUtils.decryptServerString.
        String json = PreferenceManager2.getInstance().getString("common_KEY_SUD_GAME_CONFIG");
        SudGameConfig config = jsonParser.parse(json, SudGameConfig.class);
        if (config == null) return "";
        return DeviceUiUtils.decryptServerString(config.getApp_id());
    }

    @Override
    protected String getAppKey() {
        // This works like getAppId but on app_key, and a missing config also yields "".
        String json = PreferenceManager2.getInstance().getString("common_KEY_SUD_GAME_CONFIG");
        SudGameConfig config = jsonParser.parse(json, SudGameConfig.class);
        if (config == null) return "";
        return DeviceUiUtils.decryptServerString(config.getApp_key());
    }

    @Override
    protected void requestGameCode(Activity activity, String appId, String roomId, GameCodeCallback callback) {
        // On success the code inside the bean's data goes to callback.onSuccess, on failure
        // callback.onError runs, and with a null callback both results are ignored.
        new SudCodeTask(new AsyncTaskCallback<SudCodeBean>() {
            @Override
            public void doAfterAscTaskSuccess(SudCodeBean result) {
                if (callback != null) {
                    callback.onSuccess(result.getData().getCode());
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (callback != null) {
                    callback.onError();
                }
            }
        }).executeTask();
    }

    @Override
    protected void applyViewRect(GameViewInfoModel info) {
        if (viewRect != null) {
            info.view_game_rect = viewRect;
        }
    }

    @Override
    protected String getUserId() {
        return AppSession.getInstance().getUserId();
    }

    @Override
    protected void onAddGameView(View view) {
        gameView.setValue(view);
    }

    @Override
    protected void clearGameView() {
        gameView.setValue(null);
    }

    @Override
    public void onGameMGCommonGameCreateOrder(ISudFSMStateHandle handle, SudGIPMGState.MGCommonGameCreateOrder state) {
        // The base handler runs before the null check so its own processing always happens; the
        // listener sees only non-null states, and the overrides below follow the same pattern.
        super.onGameMGCommonGameCreateOrder(handle, state);
        if (state == null) {
            return;
        }
        if (gameCallback != null) {
            gameCallback.onGameCreateOrder(state);
        }
    }

    @Override
    public void onGameMGCommonGameAddItemBtn(ISudFSMStateHandle handle, SudGIPMGState.MGCommonAddItemBtn state) {
        super.onGameMGCommonGameAddItemBtn(handle, state);
        if (state == null) {
            return;
        }
        if (gameCallback != null) {
            gameCallback.onAddItemBtn(state);
        }
    }

    @Override
    public void onGameMGCommonGameSettle(ISudFSMStateHandle handle, SudGIPMGState.MGCommonGameSettle state) {
        super.onGameMGCommonGameSettle(handle, state);
        if (state == null) {
            return;
        }
        if (gameCallback != null) {
            gameCallback.onGameSettle(state);
        }
    }

    @Override
    public void onGameMGCommonKeyWordToHit(ISudFSMStateHandle handle, SudGIPMGState.MGCommonKeyWordToHit state) {
        super.onGameMGCommonKeyWordToHit(handle, state);
        if (state == null) {
            return;
        }
        if (gameCallback != null) {
            gameCallback.onKeyWordToHit(state);
        }
    }

    @Override
    public void onGameMGCommonSelfClickJoinBtn(ISudFSMStateHandle handle, SudGIPMGState.MGCommonSelfClickJoinBtn state) {
        super.onGameMGCommonSelfClickJoinBtn(handle, state);
        if (state == null) {
            return;
        }
        if (gameCallback != null) {
            gameCallback.onSelfClickJoinBtn(state);
        }
    }

    @Override
    public void onPlayerMGCommonSelfClickGamePlayerIcon(ISudFSMStateHandle handle, String modelName, SudGIPMGState.MGCommonSelfClickGamePlayerIcon state) {
        super.onPlayerMGCommonSelfClickGamePlayerIcon(handle, modelName, state);
        if (state == null) {
            return;
        }
        if (gameCallback != null) {
            gameCallback.onSelfClickPlayerIcon(state);
        }
    }

    @Override
    public void onGameMGCommonGameUiCustomConfig(ISudFSMStateHandle handle, SudGIPMGState.MGCommonGameUiCustomConfig state) {
        super.onGameMGCommonGameUiCustomConfig(handle, state);
        if (state == null) {
            return;
        }
        if (gameCallback != null) {
            gameCallback.onGameUiConfig(state);
        }
    }

    @Override
    public void onGameMGCommonGameState(ISudFSMStateHandle handle, SudGIPMGState.MGCommonGameState state) {
        super.onGameMGCommonGameState(handle, state);
        // A gameState of 2 first triggers onGameUiReset; unlike the other handlers, onGameState is
        // forwarded even when state is null.
        if (state != null && state.gameState == 2 && gameCallback != null) {
            gameCallback.onGameUiReset();
        }
        if (gameCallback != null) {
            gameCallback.onGameState(state);
        }
    }

    @Override
    public void onGameStarted() {
        super.onGameStarted();
        // Audio is turned on at every start; when autoReady is false, the user is also joined with
        // inWay 0, modification allowed and seat model 1, then marked ready.
        setAudioEnabled(true);
        if (!autoReady) {
            setSelfInState(true, 0, true, 1);
            gameApi.notifyAPPCommonSelfReady(true);
        }
    }

    @Override
    protected boolean shouldHideGameBar() {
        // Returning false asks the base class to keep the game bar visible.
        return false;
    }

    @Override
    protected String getLanguage() {
        // The game language is fixed to zh-CN whatever the device locale is.
        return "zh-CN";
    }
}
