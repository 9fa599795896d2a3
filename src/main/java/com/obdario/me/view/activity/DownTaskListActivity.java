/*
 * Shows a list of tasks, first from a cached JSON copy and then from the fresh result the
 * presenter delivers to showDownTaskList, which is displayed and saved back to the cache. Tapping
 * an item reports it through the presenter, handles its button tag, and starts a three-second
 * RedirectTimer that then handles the item's skip tag. The isForeground flag is shared by the
 * lifecycle callbacks and the timer: pausing, stopping or destroying cancels the timer, and the
 * redirect only fires while the activity is in front. The presenter field is only assigned through
 * setPresenter, and onResume calls it without a null check, so it must be set by then.
 */
package com.obdario.me.view.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.luck.picture.lib.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.me.model.bean.DownTaskListBean;
import com.obdario.me.model.result.DownTaskListResult;
import com.obdario.me.presenter.TaskDownPresenterContract;
import com.obdario.me.presenter.TaskDownView;
import com.obdario.me.presenter.TaskPresenter;
import com.obdario.me.view.adapter.DownTaskListAdapter;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;

public class DownTaskListActivity extends BaseObdaRioActivity implements TaskDownView {

    private RecyclerView             recyclerView;
    private CommonTitleView          titleView;
    private DownTaskListAdapter      adapter;
    private TaskDownPresenterContract presenter;
    private ViewGroup                descContainer;
    private TextView                 descView;
    private ImageView                tipsIcon;
    private GsonParser               jsonParser;
    /**
     * At most one pending redirect at a time; null means none is counting down.
     */
    private RedirectTimer            redirectTimer;
    private com.obdario.chat.view.face.FaceGifHelper loadingDialog;
    private boolean                  isForeground;

    /**
     * Nulling the field after cancelling is what lets the click handler's null check create a new
     * timer.
     */
    private void cancelRedirectTimer() {
        if(redirectTimer != null) {
            redirectTimer.cancel();
            redirectTimer = null;
        }
    }

    /**
     * Shows the last saved result straight away so the screen is not blank while the presenter
     * loads; an empty cache entry or one that fails to parse is skipped.
     */
    private void loadCachedData() {
        String task_down_list = AppCacheDao.getInstance().getJsonByKey("KEY_DOWN_TASK_LIST");
        if(StringUtils2.isNotEmpty(task_down_list)) {
            DownTaskListResult result = jsonParser.parse(task_down_list, DownTaskListResult.class);
            if(result != null) {
                showResult(result);
            }
        }
    }

    private void initDialog() {
        loadingDialog = new com.obdario.chat.view.face.FaceGifHelper(this);
        loadingDialog.setAnimated(false);
        loadingDialog.setEnabled(true);
    }

    /**
     * Used for both cached and fresh results. A null or empty list finishes the activity, so even
     * a cached empty list closes the screen before fresh data arrives.
     */
    private void showResult(DownTaskListResult result) {
        if(result == null) return;
        titleView.getTv_title().setText(result.getTitle());
        adapter.setNewData(result.getList());
        if(StringUtils2.isNotEmpty(result.getDesc())) {
            descContainer.setVisibility(View.VISIBLE);
            descView.setText(result.getDesc());
        } else {
            descContainer.setVisibility(View.GONE);
        }
        // Placeholder resource 0 is passed along as given.
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, result.getDesc_icon(), tipsIcon, 0);
        if(ListUtils.isEmpty(result.getList())) finish();
    }

    /**
     * Runs after initView, so the adapter and views exist when loadCachedData calls showResult;
     * jsonParser has to be created before loadCachedData uses it.
     */
    private void initData() {
        jsonParser = new GsonParser();
        new TaskPresenter(this);
        loadCachedData();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        titleView = (CommonTitleView) findViewById(R.id.titleView);
        descContainer = (ViewGroup) findViewById(R.id.desc_container);
        descView = (TextView) findViewById(R.id.desc_view);
        tipsIcon = (ImageView) findViewById(R.id.iv_tips);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 3 dp gap under every item.
                outRect.bottom = DensityUtils.dp2px(DownTaskListActivity.this, 3);
            }
        });
        adapter = new DownTaskListAdapter(new ArrayList<DownTaskListBean>());
        // loadingDialog is created by initDialog, which onCreate runs before initView; in the
        // other order the adapter would get null.
        adapter.setFaceGifHelper(loadingDialog);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            DownTaskListBean bean = (DownTaskListBean) adapter.getData().get(position);
            // Every tap is reported, even for an item without a button tag.
            presenter.reportTask(bean.getType());
            if (StringUtils2.isNotEmpty(bean.getButton_tag())) {
                String button_tag = bean.getButton_tag();
                if(button_tag.startsWith("obdario://task_open_market")){
                    if(!button_tag.contains("go_to_url")) {
                        if(button_tag.contains("?")) {
                            button_tag = button_tag + "&go_to_url=" + bean.getSkip_tag();
                        } else {
                            button_tag = button_tag + "?go_to_url=" + bean.getSkip_tag();
                        }
                    }
                }
                ConfigResponseParser.handleTag(button_tag, DownTaskListActivity.this);
                // Cancelling first means a second tap restarts the full countdown with the newest
                // item's skip tag; after this call the null check below always passes.
                cancelRedirectTimer();
                if(redirectTimer == null) {
                    // 3000 ms in total with a tick every 1000 ms, so onTick runs about three times
                    // before onFinish.
                    redirectTimer = new RedirectTimer(3000, 1000, bean.getSkip_tag());
                    redirectTimer.start();
                }
            }
        });
    }

    @Override
    public void setPresenter(TaskDownPresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestError(NetResult errResult) {
        handleErrorAction(errResult);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_task_list);
        initDialog();
        initView();
        initData();
        ViewHelper.getInstance().adjustView(descContainer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(presenter != null) presenter.detach();
        cancelRedirectTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
        cancelRedirectTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from a handled tag refreshes the list.
        presenter.loadDownTaskList();
        isForeground = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isForeground = false;
        cancelRedirectTimer();
    }

    @Override
    public void showDownTaskList(DownTaskListResult result) {
        if(result == null) return;
        showResult(result);
        // The cache always holds the latest fresh result, which loadCachedData shows on the next
        // visit.
        AppCacheDao.getInstance().saveJson("KEY_DOWN_TASK_LIST", jsonParser.toJsonString(result));
    }

    /**
     * Delayed redirect to a tapped item's skip tag, checking isForeground both while counting and
     * at the end.
     */
    class RedirectTimer extends CountDownTimer {
        String targetUrl = "";

        RedirectTimer(long millisInFuture, long countDownInterval, String url) {
            super(millisInFuture, countDownInterval);
            this.targetUrl = url;
        }

        @Override
        public void onFinish() {
            // Clears the field so the next tap can start a new timer.
            cancelRedirectTimer();
            if(isForeground) {
                ConfigResponseParser.handleTag(targetUrl, DownTaskListActivity.this);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Leaving the foreground mid-countdown cancels the redirect at the next tick; onFinish
            // checks the flag again in case it changed after the last tick.
            if(!isForeground) {
                cancelRedirectTimer();
            }
        }
    }
}
