/*
 * Shows a two-column grid of games to match in, filled first from a cached JSON copy of the last
 * reply and then from a fresh load through the presenter, which reports back through
 * showMatingGameResult. Each reply is written back to the cache and also updates the popup config,
 * the countdown interval, the bottom text and the rank icon, so later taps use the newest values.
 * A tap passes fast-click, network and ongoing voice or video matching checks, may be handed to
 * the audio room controller, and then goes through enterGame, where a configured popup can block
 * entry. A refresh event only sets a flag, and the list reloads on the next onResume.
 */
package com.obdario.game.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.obdario.network.api.NetworkUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.game.adapter.MatingGameListAdapter;
import com.obdario.game.launcher.GameCallManager;
import com.obdario.game.model.MatingGameListEntity;
import com.obdario.game.model.MatingGameResultData;
import com.obdario.game.presenter.MatingGamePresenter;
import com.obdario.game.presenter.MatingGamePresenterImpl;
import com.obdario.game.presenter.MatingGameView;
import com.obdario.game.view.MatingGameListDecoration;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 快速匹配
 */
@EventBusEnabled
public class GameQuickMatingListActivity extends BaseObdaRioActivity implements MatingGameView {

    /**
     * Set only by setPresenter and nulled in onDestroy; once it is null, onResume skips the reload
     * and enterGame opens the loading screen itself.
     */
    private MatingGamePresenter presenter;
    /**
     * Handed to the adapter when the adapter is built; every update clears and refills this same
     * instance and then notifies the adapter, so the field must not be pointed at a new list.
     */
    private List<MatingGameListEntity> gameList = new ArrayList<>();
    private RecyclerView gameRecyclerView;
    private MatingGameListAdapter adapter;
    /**
     * Passed to the loading screen with the chosen game; a reply whose bottom text is null keeps
     * the last value.
     */
    private String bottomDesc = "";//底部说明文字
    private ImageView rankIcon;// 榜单图标
    /**
     * Comes from the cache or the latest reply; a reply with a null popup leaves the previous one
     * in place.
     */
    private DialogButton popupButton;// 弹窗
    private View titleLayout;  // 标题栏
    /**
     * Many refresh events before a resume still cause only one reload, because onResume reads the
     * flag and then clears it.
     */
    private boolean needsRefresh;// 是否需要刷新

    /**
     * 显示弹窗
     * @return true表示显示了弹窗，false表示没有显示弹窗
     */
    private boolean showPopupIfNeeded() {
        if (popupButton == null) {
            return false;
        }
        // A popup blocks entry only when its status is non-empty and not "0" and handleTag returns
        // true for its tag; in every other case the caller goes on into the game.
        if (StringUtils2.isNotEmpty(popupButton.getStatus()) && !"0".equals(popupButton.getStatus())) {
            if (ConfigResponseParser.handleTag(popupButton.getTag(), this)) {
                DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
                // Both callback methods are empty, so nothing here continues into the game after
                // the dialog; the user has to tap the game again.
                dialogButtonHandler.setCallback(new ResultCallback() {
                    @Override
                    public void callback(int requestType, Object data) {}

                    @Override
                    public void callback(int requestType, Object result, Object resultMsg, Object data) {}
                });
                dialogButtonHandler.handleDialogButton(this, 0, popupButton.getContent(), popupButton);
                // When the handler built a dialog, making it non-cancelable stops the back key and
                // outside taps from closing it; true is returned whether a dialog exists or not.
                if (dialogButtonHandler.customDialog != null) {
                    Dialog customDialog = dialogButtonHandler.customDialog;
                    customDialog.setCancelable(false);
                }
                return true;// 显示了弹窗
            }
        }
        return false;// 没有显示弹窗
    }

    /**
     * 进入游戏
     * @param gameInfo 点击的游戏
     */
    private void enterGame(MatingGameListEntity gameInfo) {
        // 先检查是否需要显示弹窗
        if (showPopupIfNeeded()) {
            return;  // 显示了弹窗，不继续执行
        }

        // 交给Presenter处理所选游戏
        if (gameInfo != null && presenter != null) {
            presenter.selectMatingGame(gameInfo);
        } else {
            // 如果Presenter或gameInfo为空，直接跳转
            Intent intent = new Intent(this, GameMatchLoadingActivity.class);
            // These are the same two extras that showMatingGameSelected puts, so the loading
            // screen reads the same keys on both paths; gameInfo can be null on this branch.
            intent.putExtra("KEY_GAME_INFO", gameInfo);
            intent.putExtra("KEY_GAME_BOTTOM_DESC", bottomDesc);
            startActivity(intent);
        }
    }

    /**
     * 显示榜单图标
     * @param rank_icon 图标URL
     * @param rank_tag 点击时处理的标签
     */
    private void showRankIcon(String rank_icon, String rank_tag) {
        // A null or empty URL hides the icon; a non-empty one shows it and binds the click to the
        // newest tag, replacing any earlier listener.
        if (StringUtils2.isNotEmpty(rank_icon)) {
            rankIcon.setVisibility(View.VISIBLE);
            // 使用AiLiaoImageLoader加载图片
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, rank_icon, rankIcon, 0);

            // 设置点击事件
            rankIcon.setOnClickListener(v -> ConfigResponseParser.handleTag(rank_tag, this));
        } else {
            rankIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the cached reply right away, before the network answers, then asks the presenter to
     * load with the argument "1".
     */
    private void initData() {
        // 创建Presenter
        new MatingGamePresenterImpl(this);

        // 先读取缓存并显示
        String jsonByKey = AppCacheDao.getInstance().getJsonByKey("KEY_MATING_GAME_LIST");
        if (StringUtils2.isNotEmpty(jsonByKey)) {
            GsonParser parse = new GsonParser();
            MatingGameResultData.DataBean gameResultData = parse.parse(jsonByKey, MatingGameResultData.DataBean.class);
            // A null parse result leaves all fields at their defaults, and the load below still
            // runs.
            if (gameResultData != null) {
                DialogButton popup = gameResultData.popup;
                if (popup != null) {
                    // 解析弹窗配置
                    popupButton = popup;
                }
                // Follows the same rules as showMatingGameResult: a null list keeps the current
                // items, while a non-null empty list clears the grid.
                List<MatingGameListEntity> game_list = gameResultData.game_list;
                if (game_list != null) {
                    gameList.clear();
                    gameList.addAll(game_list);

                    // 更新适配器
                    adapter.notifyDataSetChanged();
                }
                // 更新倒计时
                if (StringUtils2.isNotEmpty(gameResultData.interval_time)) {
                    GameCallManager.getInstance().setCountdown(gameResultData.interval_time);
                }

                String bottom_desc = gameResultData.bottom_desc;
                if (bottom_desc != null) {
                    this.bottomDesc = bottom_desc;
                }

                // 显示榜单图标
                showRankIcon(gameResultData.rank_icon, gameResultData.rank_tag);
            }
        }

        // 加载游戏列表数据
        presenter.loadMatingGames("1");
    }

    private void initView() {
        // 初始化标题栏
        titleLayout = findViewById(R.id.title_layout);

        // 初始化榜单图标
        rankIcon = (ImageView) findViewById(R.id.tv_song_rank_background);

        // The decoration and the GridLayoutManager both use 2 columns, so a column change has to
        // be made in both; the 24dp and 8dp gaps are converted to pixels first.
        gameRecyclerView = findViewById(R.id.game_item_list);
        gameRecyclerView.addItemDecoration(new MatingGameListDecoration(2, DensityUtils.dp2px(ApplicationBase.instance, 24), DensityUtils.dp2px(ApplicationBase.instance, 8), false, false));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gameRecyclerView.setLayoutManager(gridLayoutManager);

        adapter = new MatingGameListAdapter(R.layout.mating_game_list_item_layout, gameList);
        gameRecyclerView.setAdapter(adapter);
        // The checks run in this order: fast click, network, voice matching, video matching,
        // controller, and the first one that fails ends the tap.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 防止重复点击
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // 检查网络状态
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtils.showToast("网络异常，请检查网络");
                    return;
                }

                // 检查是否正在语音速配
                if (BoySearchingActivity.sPendingMatchRequest) {
                    ToastUtils.showToast("正在语音速配中，请稍后再试");
                    return;
                }

                // Voice and video matching are read from static flags on their searching screens,
                // and each blocks the tap with its own toast.
                if (BoyVideoTalkSearchingActivity.isMatching) {
                    ToastUtils.showToast("正在视频速配中，请稍后再试");
                    return;
                }

                // 若控制器接管了此次操作，则在回调中进入游戏
                final MatingGameListEntity clickedGame = gameList.get(position);
                // A true return means the controller has taken the action, so this method stops
                // and entry waits for the callback; on false the tap goes straight into enterGame
                // below.
                if (LiveAudioRoomController.getInstance().handleActionWithCallback(GameQuickMatingListActivity.this,"join_game", new ResultCallback() {
                    @Override
                    public void callback(int requestType, Object data) {
                        // Only requestType 1 continues into the game, with the game tapped even
                        // if the list has been replaced since.
                        if (requestType == 1) {
                            enterGame(clickedGame);
                        }
                    }

                    @Override
                    public void callback(int requestType, Object result, Object resultMsg, Object data) {

                    }
                })) {
                    return;
                }
                enterGame(clickedGame);
            }
        });

        // 为iv_title添加返回点击事件
        View backView = findViewById(R.id.iv_title);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setPresenter(MatingGamePresenter mPresenter) {
        this.presenter = mPresenter;
    }

    /**
     * The cache is overwritten before any field is applied, so the next launch starts from this
     * reply.
     */
    @Override
    public void showMatingGameResult(MatingGameResultData.DataBean data) {
        // 保存数据到缓存
        AppCacheDao.getInstance().saveJson("KEY_MATING_GAME_LIST", new GsonParser().toJsonString(data));

        // Each field is applied on its own: a null list, popup or bottom text keeps the current
        // value, and an empty interval leaves the countdown alone. The rank icon is re-checked on
        // every reply and hides when its URL is empty.
        if (data.game_list != null) {
            gameList.clear();
            gameList.addAll(data.game_list);

            // 更新适配器
            adapter.notifyDataSetChanged();
        }
        // 保存弹窗配置
        DialogButton popup = data.popup;
        if (popup != null) {
            popupButton = popup;
        }
        // 更新倒计时
        if (StringUtils2.isNotEmpty(data.interval_time)) {
            GameCallManager.getInstance().setCountdown(data.interval_time);
        }
        String bottom_desc = data.bottom_desc;
        if (bottom_desc != null) {
            this.bottomDesc = bottom_desc;
        }

        // 显示榜单图标
        showRankIcon(data.rank_icon, data.rank_tag);
    }

    @Override
    public void showMatingGameSelected(MatingGameListEntity entity) {
        // 跳转到GameMatchLoadingActivity
        Intent intent = new Intent(this, GameMatchLoadingActivity.class);
        intent.putExtra("KEY_GAME_INFO", entity);
        intent.putExtra("KEY_GAME_BOTTOM_DESC", bottomDesc);
        startActivity(intent);
    }

    @Override
    public void onRequestError(NetResult netResult) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list_layout);
        setRootViewFitsSystemWindows(false);
        BarHeightUtils.immerseStatusBar(this);
        // 标题栏高度加上状态栏高度
        View titleView = findViewById(R.id.rl_title);
        ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
        // The screen draws under the status bar, so the title bar grows by the status bar height
        // to keep its content below it; for example, a 48px title with a 24px bar becomes 72px.
        layoutParams.height += DeviceUiUtils.getStatusBarHeight();
        titleView.setLayoutParams(layoutParams);
        // 初始化视图
        initView();
        // initData notifies the adapter and sets the rank icon, both created in initView, so
        // initView has to run first.
        initData();


        // Runs after initView, because titleLayout is null until initView assigns it.
        ViewHelper.getInstance().applyStyle(titleLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, enterGame takes its fallback path and opens the loading screen directly.
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

    /**
     * 重写onMessageEvent方法，监听刷新列表的事件
     *
     * @param event 事件消息
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        // Only this event code marks the list as stale; the reload waits for onResume instead of
        // running while the screen may be hidden.
        if ("chat_EVENT_CODE_063".equals(event.getEventCode())) {
            needsRefresh = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 如果标记需要刷新，则刷新列表
        if (needsRefresh) {
            // 刷新列表
            if (presenter != null) {
                presenter.loadMatingGames("1");
            }
            // The flag is cleared even when presenter is null, so an old event never causes a late
            // reload.
            needsRefresh = false;
        }
    }
}
