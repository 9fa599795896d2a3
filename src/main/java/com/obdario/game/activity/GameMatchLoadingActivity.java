/*
 * Runs a game matchmaking wait screen. On create it reads the game entry and a footer text from
 * the intent, builds a presenter that is handed back through setPresenter, sets up the views,
 * restores the saved mute flag and asks the presenter to join the match. When a join reply carries
 * a positive check delay, a main-looper handler asks the presenter for the game status after that
 * many seconds. A status reply with a popup shows a dialog whose close button cancels the match.
 * Bus events for a found opponent or a started game build or take a game record and pass it to the
 * game launcher, finishing this screen when the launch fails. The matching flag links the
 * lifecycle steps: pausing cancels an active match without closing, and resuming joins again.
 */
package com.obdario.game.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoaderHelper;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.GameEntity;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.util.AlertSoundManager;
import com.obdario.game.model.GameCheckStatusBean;
import com.obdario.game.model.GameJoinBean;
import com.obdario.game.model.GameMatchStartBean;
import com.obdario.game.model.H5GameMsgBean;
import com.obdario.game.model.MatingGameListEntity;
import com.obdario.game.view.GameMatchAvatarView;
import com.obdario.game.view.GameMatchRadarView;
import com.obdario.game.presenter.GameActionPresenter;
import com.obdario.game.presenter.GameActionPresenterImpl;
import com.obdario.game.presenter.GameActionView;
import com.obdario.game.launcher.GameLauncher;
import com.obdario.view.BaseObdaRioActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tech.sud.gip.SudGIPWrapper.R;

@EventBusEnabled
public class GameMatchLoadingActivity extends BaseObdaRioActivity implements GameActionView {

    /**
     * True from a join request until a cancel or a request error; onPause and onResume read it so
     * a hidden screen leaves the match and joins again on return.
     */
    private boolean matching;
    /**
     * Mirrors the persisted "mute" preference and decides whether onResume plays the alert sound.
     */
    private boolean muted = false;
    private String bottomDesc = "";
    private GameActionPresenter presenter;
    /**
     * Created lazily by the first join reply with a positive delay and reused after that;
     * stopCheckTimer drops it, so a later join builds a new one.
     */
    private Handler checkHandler = null;
    private MatingGameListEntity gameInfo;
    private ImageView muteButton;
    private TextView bottomDescView;
    private TextView titleView;
    private GameMatchAvatarView avatarView;
    private GameMatchRadarView radarView;

    /**
     * Clears matching before calling the presenter, so a later onPause does not cancel a second
     * time. Back and the dialog close button pass true, onPause passes false. Pending status
     * checks are dropped in every case.
     */
    private void cancelMatch(boolean isCancel) {
        matching = false;
        if (gameInfo != null){
            presenter.cancelGame(isCancel,gameInfo.getId());
        }
        stopCheckTimer();
    }

    /**
     * Sets matching even when gameInfo is null, so with no game the join is skipped and onResume
     * does not retry it.
     */
    private void startMatch() {
        matching = true;
        if (gameInfo != null){
            presenter.joinGame(gameInfo.getId());
        }
    }

    /**
     * A null token removes every pending message; the null check makes a repeated call do nothing.
     */
    private void stopCheckTimer() {
        if (checkHandler != null) {
            checkHandler.removeCallbacksAndMessages(null);
            checkHandler = null;
        }
    }

    /**
     * Must run after initView, because refreshMuteState sets the image on muteButton, which
     * initView looks up.
     */
    private void initData() {
        refreshMuteState();
        startMatch();
    }

    private void initView() {
        ImageView myAvatarIv = findViewById(R.id.iv_avatar_out);
        ImageLoaderHelper.getInstance().displayDefault(this, ApplicationBase.getCurrentUserInfo().getAvatar(), myAvatarIv);
        bottomDescView = findViewById(R.id.tv_bottom_text);
        titleView = findViewById(R.id.tv_title);
        bottomDescView.setText(bottomDesc);
        if (gameInfo != null){
            titleView.setText(gameInfo.getName());
        }
        ImageView backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(v-> cancelMatch(true));
        muteButton = findViewById(R.id.iv_mute);
        // Each tap flips and persists the flag, so refreshMuteState and later screens read the new
        // value; unmuting stops the alert before playing it so it starts over.
        muteButton.setOnClickListener(v->{
            muted = !muted;
            PreferenceManager2.getInstance().putBoolean("mute",muted);
            if (muted){
                muteButton.setImageResource(R.drawable.icon_white_mute);
                AlertSoundManager.getInstance().stop();
            }else{
                muteButton.setImageResource(R.drawable.icon_white_no_mute);
                AlertSoundManager.getInstance().stop();
                AlertSoundManager.getInstance().playAlert(0,1);
            }
        });
        avatarView = findViewById(R.id.avatar_view);

        radarView = findViewById(R.id.radar_view);
        // Posted to the view's queue so the ripple setup runs after the current work on the main
        // thread instead of inside onCreate.
        radarView.post(()-> radarView.initRippleViews());
    }

    /**
     * A missing preference counts as unmuted; muteButton must already be set.
     */
    public void refreshMuteState() {
        muted = PreferenceManager2.getInstance().getBoolean("mute",false);
        if (muted){
            muteButton.setImageResource(R.drawable.icon_white_mute);
        }else{
            muteButton.setImageResource(R.drawable.icon_white_no_mute);
        }
    }

    @Override
    public void showGameStatus(GameCheckStatusBean bean) {
        // Nothing is shown unless the reply, its data and its popup are all present.
        if (bean != null && bean.getData() != null && bean.getData().getDialog_popup() != null){
            DialogButton dialogButton = bean.getData().getDialog_popup();
            DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
            dialogButtonHandler.setCallback(new ResultCallback() {
                @Override
                public void callback(int i, Object o) {}

                // Only the four-argument callback acts. A DialogButton tagged with the close link
                // cancels the match with true, the same as pressing back.
                @Override
                public void callback(int i, Object o, Object o1, Object data) {
                    if (data instanceof DialogButton && "obdario://close".equals(((DialogButton) data).getTag())){
                        cancelMatch(true);
                    }
                }
            });
            dialogButtonHandler.showDialog(this,0,
                    dialogButton.getContent(),dialogButton.getText(),"",dialogButton.getButton());
        }
    }

    @Override
    public void setPresenter(GameActionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showJoinGame(GameJoinBean joinBean) {
        // joinBean is read without a null check. Avatars are set through post so the update runs
        // after the view's pending work.
        final List<String> avatars = joinBean.getAvatar_list();
        if (ListUtils.isNotEmpty(avatars)){
           avatarView.post(()-> avatarView.setAvatars(avatars));
        }
        if (StringUtils2.isNotEmpty(joinBean.getCheck_game_time())){
            // The delay arrives as a string of seconds. Text that is not a number parses to zero
            // and, like any value of zero or below, schedules nothing. For example "5" posts
            // message 1 after 5000 ms.
            int checkTime = StringUtil2.parseIntOrZero(joinBean.getCheck_game_time());
            if (checkTime > 0){
                if (checkHandler == null){
                    // Only message 1 starts a status check. After onDestroy the presenter is null,
                    // so a late message does nothing.
                    checkHandler = new Handler(Looper.getMainLooper()){
                        @Override
                        public void handleMessage(@NonNull Message msg) {
                            super.handleMessage(msg);
                            //检查游戏状态
                            if (msg.what == 1){
                                if (presenter!= null && gameInfo != null){
                                    presenter.checkGameStatus(gameInfo.getId());
                                }
                            }
                        }
                    };
                }
                // One check is queued per join reply; handleMessage does not queue another, so
                // further checks come only from further join replies.
                checkHandler.sendEmptyMessageDelayed(1,checkTime*1000);
            }
        }
    }

    @Override
    public void onRequestError(NetResult result) {
        // Clearing matching makes the next onResume send a fresh join; showing the error is left
        // to handleErrorAction.
        matching = false;
        AlertSoundManager.getInstance().stop();
        handleErrorAction(result);
    }

    @Override
    public void showGameCancelled(boolean isCancelClick) {
        AlertSoundManager.getInstance().stop();
        if (isCancelClick){
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        stopCheckTimer();
    }

    @Override
    public void onBackPressed() {
        cancelMatch(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set for this screen's whole life and cleared again in onDestroy.
        ApplicationBase.inGameMatch = true;
        setContentView(R.layout.activity_game_match_loading);

        // gameInfo is null when the extra is missing, and every later use checks for that.
        gameInfo = (MatingGameListEntity) this.getIntent().getSerializableExtra("KEY_GAME_INFO");
        bottomDesc = this.getIntent().getStringExtra("KEY_GAME_BOTTOM_DESC");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // The new instance is not stored here. presenter is set only through setPresenter, so the
        // join in initData depends on that call having happened.
        new GameActionPresenterImpl(this);

        setRootViewFitsSystemWindows(false);
        BarHeightUtils.applyImmersiveStatusBar(this);

        View titleLayout = findViewById(R.id.layout_title);
        ViewGroup.LayoutParams params = titleLayout.getLayoutParams();
        // Grows the title bar by the status bar height under the immersive status bar; for example
        // a height of 48 with a 24 status bar becomes 72.
        params.height = params.height + DeviceUiUtils.getStatusBarHeight();
        titleLayout.setLayoutParams(params);


        // initView must come first: it finds the views that initData and the text style below use.
        initView();
        initData();

        ViewHelper.getInstance().applyTextStyle(bottomDescView);
    }

    @Override
    protected void onDestroy() {
        // Detaching and nulling the presenter keeps late messages and callbacks from reaching it;
        // the radar animations and the check timer stop as well.
        super.onDestroy();
        ApplicationBase.inGameMatch = false;
        if (presenter != null){
            presenter.detachView();
            presenter = null;
        }
        if (radarView != null){
            radarView.stopAnimations();
        }
        stopCheckTimer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(@NonNull EventMessage<Object> event) {
        super.onMessageEvent(event);
        switch (event.getCode()){
            //匹配对象
            case "chat_EVENT_CODE_026":
                // Without a game entry the handler returns at once and skips the rest of the
                // switch.
                if (gameInfo == null) return;
                if (event.getData() instanceof GameMatchStartBean){
                    GameMatchStartBean matchStartBean = (GameMatchStartBean) event.getData();
                    // An event carrying the current user's own id is ignored; any other id becomes
                    // otherId in the record. getUserId must not be null here.
                    if (AppSession.getInstance().getUserId().equals(matchStartBean.getUserid())){
                        return;
                    }
                    GameEntity.Game game = new GameEntity.Game();
                    // Creation time in whole seconds by integer division, for example 4500 ms
                    // gives "4".
                    game.setCreatetime(String.valueOf(System.currentTimeMillis() / 1000));
                    game.setBubble_after(gameInfo.getBubble_after());
                    game.setBubble_before(gameInfo.getBubble_before());
                    game.setOtherId(matchStartBean.getUserid());
                    game.setGamestatus("3");
                    game.setGametype(gameInfo.getId());
                    game.setName(gameInfo.getName());
                    game.setIs_game_match("1");
                    game.setGame_id(matchStartBean.getGame_id());
                    game.setRoom_code(matchStartBean.getRoomcode());
                    game.setUrl(gameInfo.getGame_url());
                    game.setGametime("");

                    game.setShow_call(matchStartBean.getOther_show_call());
                    game.setCall_desc(matchStartBean.getOther_call_desc());
                    // The first non-empty id wins: getSud_mgid gives "1", otherwise getLuk_game_id
                    // gives "2", and with neither set the value is "0".
                    if (StringUtils2.isNotEmpty(gameInfo.getSud_mgid())){
                        game.setSud_game("1");
                    }else{
                        if (StringUtils2.isNotEmpty(gameInfo.getLuk_game_id())){
                            game.setSud_game("2");
                        }else{
                            game.setSud_game("0");
                        }
                    }

                    EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_063"));
                    ChatMessage chatMessage = ChatModuleManager.getInstance().sendH5GameMessage(matchStartBean.getUserid(),game,
                            matchStartBean.getMsg_id());

                    // The launch is tried only when sending the chat message returned a message,
                    // whose id and users go to the launcher. A failed launch finishes this screen.
                    if (chatMessage != null){
                        if (!GameLauncher.launchMatchGame(this,gameInfo.getGame_url(),
                                matchStartBean.getRoomcode(),matchStartBean.getGame_id(),chatMessage.getMsgID(),
                                chatMessage.getFromUserid(),chatMessage.getToUserid(),
                                matchStartBean.getShow_call(),matchStartBean.getCall_desc(),matchStartBean.getGametype(),
                                game.getSud_game())){
                            finish();
                        }
                    }

                }
                break;
            //游戏开启
            case "chat_EVENT_CODE_027":
                if (gameInfo == null) return;
                // The game record comes ready-made from the event. otherId fills the sender slot
                // and the event's sender fills the receiver slot of the launch call.
                if (event.getData() instanceof H5GameMsgBean){
                    H5GameMsgBean h5GameMsgBean = (H5GameMsgBean) event.getData();
                    GameEntity.Game game = h5GameMsgBean.getGame();
                    EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_063"));
                    if (!GameLauncher.launchMatchGame(this,game.getUrl(),game.getRoom_code(),game.getGame_id(),
                            h5GameMsgBean.getMsgId(),game.getOtherId(),h5GameMsgBean.getFromUserId(),
                            game.getShow_call(),game.getCall_desc(),game.getGametype(),game.getSud_game())){
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaves the match while the screen is hidden; passing false keeps the screen open so
        // onResume can join again. The alert stops in every case.
        if (matching){
            cancelMatch(false);
        }
        AlertSoundManager.getInstance().stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after onCreate finds matching already true, so no second join is sent.
        // Later resumes join again after a pause or an error. The alert restarts from a stopped
        // state unless muted.
        if (!matching){
            startMatch();
        }
        if (!muted){
            AlertSoundManager.getInstance().stop();
            AlertSoundManager.getInstance().playAlert(0,1);
        }
    }
}
