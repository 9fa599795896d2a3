/*
 * Shows the user's own wish list under a header with a banner, avatar, nickname and two counters,
 * pages through it with the presenter, and lets rows be deleted. onCreate wires the views, sends a
 * first-page request, and then fills the screen from JSON cached under a fixed key. requestList
 * sends loadOffset, pageSize and timestamp to the presenter. onFilteredListLoaded caches the first
 * page, replaces or appends rows, and advances the paging state. isLoading is shared by
 * requestList, the refresh listener and both list callbacks. A successful delete, a
 * pull-to-refresh and one event code all restart paging from offset zero.
 */
package com.obdario.starwish.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.kwad.sdk.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.starwish.contract.StarWishManageView;
import com.obdario.starwish.contract.StarWishPresenter;
import com.obdario.starwish.contract.StarWishPresenterImpl;
import com.obdario.starwish.adapter.StarWishMyListAdapter;
import com.obdario.starwish.model.StarWishListBean;
import com.obdario.starwish.view.view.StarWishPublishAnimView;
import com.obdario.view.BaseObdaRioActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class StarWishMyListActivity extends BaseObdaRioActivity implements StarWishManageView, View.OnClickListener {

    /**
     * Assigned only in setPresenter; requestList and both delete paths call it without a null
     * check, so it must be set before refreshList runs in onCreate.
     */
    private StarWishPresenter presenter;

    private String pageTitle = "我的心愿";
    private String scene = "";

    /**
     * Offset the next request sends: refreshList sets it to 0, and onFilteredListLoaded moves it
     * past each reply.
     */
    private int loadOffset = 0;
    private int pageSize = 20;

    private GsonParser jsonParser = new GsonParser();

    private SmartRefreshLayout refreshLayout;

    private StarWishMyListAdapter adapter;

    /**
     * Paging cursor taken from the last reply and sent with every request; requestList forces it
     * back to "0" for a first page.
     */
    private String timestamp = "0";

    /**
     * The same list object is handed to the adapter in setupRecycler and is only cleared or
     * appended in place, so notifyDataSetChanged is enough for the adapter to see changes.
     */
    private List<StarWishListBean.ListBean> listItems = new ArrayList<>();

    private View emptyView;
    private TextView emptyText;
    /**
     * Set by requestList and cleared by the list reply or list error; onRefresh checks it so a
     * pull does not start a second first-page request while one is pending.
     */
    private boolean isLoading;
    private TextView publishButton;

    private View headerView;
    private CircleBorderImageView avatarImage;
    private TextView nicknameText;
    private RecyclerView recyclerView;
    private View titleBar;
    private ImageView backButton;
    private TextView titleText;
    private TextView starWishNumText;
    private TextView praisesText;

    private StarWishPublishAnimView publishAnimView;

    private boolean isFromHome = false;
    private ImageView bannerImage;
    /**
     * Delete confirmation config from the latest header data; while null, deleting a row calls
     * presenter.delete at once.
     */
    private DialogButton deletePopup;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFullStatusBar = false;
        guestView = false;
        setContentView(R.layout.starwish_activity_my_star_wish_list_v2);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setTransparentStatusBar(this);
        BarHeightUtils.setBarHeight(findViewById(R.id.view_barHeight));
        // the presenter registers itself through setPresenter
        new StarWishPresenterImpl(this);
        // Extras are read before initView because setupTitleBar shows pageTitle, and before
        // refreshList because requestList sends scene.
        readIntentExtras();
        initView();
        setupEmptyView();
        refreshList();

        // Runs after initView, so the adapter and header views exist; it clears listItems and
        // rebinds the header, and a first-page reply later does the same with its own rows.
        loadCache();
        ViewHelper.getInstance().bindViews(titleBar, publishAnimView, headerView,emptyView);
    }


    /**
     * Reads the JSON that onFilteredListLoaded saved for offset 0; an empty string changes
     * nothing, and a bean without data leaves the rows as they are but still updates the empty
     * view.
     */
    private void loadCache() {
        String cacheString = AppCacheDao.getInstance().getJsonByKey("KEY_STAR_MY_LIST_CACHE");
        if (StringUtils2.isNotEmpty(cacheString)) {
            StarWishListBean bean = jsonParser.parse(cacheString, StarWishListBean.class);
            if (bean != null && bean.getData() != null) {
                listItems.clear();
                if (bean.getData().getList() != null) {
                    listItems.addAll(bean.getData().getList());
                }
                bindHeader(bean);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            updateEmptyVisibility();
        }
    }


    private void readIntentExtras() {
        if (getIntent().hasExtra("title")) {
            pageTitle = getIntent().getStringExtra("title");
        }
        if (getIntent().hasExtra("scene")) {
            scene = getIntent().getStringExtra("scene");
        }
        if (getIntent().hasExtra("isFromHome")) {
            isFromHome = getIntent().getBooleanExtra("isFromHome", false);
        }
    }

    /**
     * Sends the current paging state; resetting timestamp at offset 0 keeps a fresh first page
     * from reusing the cursor of an older page.
     */
    private void requestList() {
        isLoading = true;
        if (loadOffset == 0) {
            timestamp = "0";
        }
        presenter.loadFilteredList(scene, loadOffset, pageSize, timestamp);
    }

    private void openPublish() {
        startActivity(new Intent(this, StarWishPublishActivity.class));
    }

    private void setupTitleBar() {
        titleText.setText(pageTitle);
        titleText.setVisibility(View.VISIBLE);
        titleText.setTextColor(getResources().getColor(R.color.white));
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(tech.sud.gip.SudGIPWrapper.R.drawable.common_selector_return_icon_white);
        backButton.setOnClickListener(v -> {
            finish();
        });
    }

    /**
     * Sets the counters, banner and delete settings from a reply or from the cache; avatar and
     * nickname are bound only when userinfo is present.
     */
    private void bindHeader(StarWishListBean bean) {
        if (bean == null || bean.getData() == null) {
            return;
        }
        starWishNumText.setText(bean.getData().getStar_wish_num());
        praisesText.setText(bean.getData().getPraises_num());

        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, bean.getData().getBanner(), bannerImage, 0);
        if (bean.getData().getUserinfo() != null) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, bean.getData().getUserinfo().getAvatar(), avatarImage, 0);
            nicknameText.setText(bean.getData().getUserinfo().getNickname());
        }
        // Stored even when null, so a reply without popup config switches deletion back to a
        // direct presenter.delete.
        deletePopup = bean.getData().getDelete_popup();
        if (adapter != null) {
            adapter.setDeleteFlag(bean.getData().getShow_delete());
        }
    }

    private void setupRecycler() {
        adapter = new StarWishMyListAdapter(listItems);
        adapter.setDeleteListener(new ResultCallback() {
            @Override
            public void callback(int type, Object response) {
                // Only type 1 with a ListBean payload is acted on; any other callback is ignored.
                if (type == 1 && response != null && response instanceof StarWishListBean.ListBean) {
                    StarWishListBean.ListBean bean = (StarWishListBean.ListBean) response;
                    // With popup config, the user confirms in a dialog first; otherwise the row is
                    // deleted by id at once.
                    if (deletePopup != null) {
                        showDeletePopup(bean);
                    } else {
                        presenter.delete(bean.getId());
                    }
                }
            }

            @Override
            public void callback(int type, Object response, Object error, Object response2) {

            }
        });
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);

        //取消动画
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }


    /**
     * Load-more requests the page at the current loadOffset; a pull is dropped while a request is
     * still pending.
     */
    private void setupRefresh() {

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if(isLoading){
                    StarWishMyListActivity.this.refreshLayout.x();
                    return;
                }
                refreshList();
            }
        });

    }


    /**
     * Restarting at offset 0 makes the reply clear the rows, rebind the header and overwrite the
     * cache.
     */
    private void refreshList() {
        loadOffset = 0;
        requestList();
    }

    private void setupEmptyView() {
        publishButton.setText("发布心愿");
        publishButton.setOnClickListener(this);
        emptyText.setText("将你的心愿写在心愿墙上~");
    }


    /**
     * The 2dp border width is converted to pixels for this screen; a click goes to onClick, which
     * acts only on btn_publish.
     */
    private void setupAvatar(CircleBorderImageView view) {
        view.setBorderWidth(DeviceUiUtils.dipToPx(this, 2.0F));
        view.setBorderColor(getResources().getColor(R.color.white));
        view.setOnClickListener(this);
    }

    /**
     * Builds a dialog from deletePopup: its content is the message, button 0 supplies the cancel
     * text and tag, and button 1 supplies the ok text and tag.
     */
    private void showDeletePopup(final StarWishListBean.ListBean bean) {
        if (bean == null) {
            return;
        }
        if (deletePopup == null) {
            return;
        }
        final CustomObdarioDialogs dialogs = new CustomObdarioDialogs((Context) ActivityStack.getInstance().getCurrentRef().get());
        dialogs.setTitle("温馨提示");
        dialogs.setPlainMessage(deletePopup.getContent());
        dialogs.setCancelable(true);
        String okTag = "";
        String text = null;
        String cancelTag = "";
        String secText = null;
        // For buttons [A, B, C], A becomes cancel, B becomes ok and C is ignored; with fewer than
        // two buttons the missing texts stay null and the missing tags stay "".
        for (int i = 0; i < deletePopup.getButton().size(); i++) {
            DialogButton button = deletePopup.getButton().get(i);
            if (i == 0) {
                secText = button.getText();
                cancelTag = button.getTag();
            } else if (i == 1) {
                text = button.getText();
                okTag = button.getTag();
            }
        }
        // The ok text is passed first and the cancel text second.
        dialogs.setButtonTexts(text, secText, null);
        String finalOkTag = okTag;
        String finalCancelTag = cancelTag;
        dialogs.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick button, CustomObdarioDialogs dlg, Object data, Object extra) {

                // If ok carries a non-empty tag, that route is opened instead of deleting; only an
                // empty ok tag deletes the row by id.
                if (DialogEnum.DialogPick.ok.equals(button)) {
                    if (StringUtils2.isNotEmpty(finalOkTag)) {
                        ConfigResponseParser.openUrl(finalOkTag, StarWishMyListActivity.this);
                    } else {
                        presenter.delete(bean.getId());
                    }
                    dialogs.dismiss();
                } else if (DialogEnum.DialogPick.cancel.equals(button)) {
                    // Cancel passes its tag to openUrl as it is, even when it is empty.
                    ConfigResponseParser.openUrl(finalCancelTag, StarWishMyListActivity.this);
                    dialogs.dismiss();
                }
            }
        });
        dialogs.show();
    }

    private void updateEmptyVisibility() {
        if (listItems.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every findViewById runs before the setup helpers, because those helpers use these fields;
     * the empty view starts hidden until data or the cache decides.
     */
    private void initView() {
        headerView = this.findViewById(R.id.header_view_layout);
        titleBar = this.findViewById(R.id.rel_top);
        refreshLayout = this.findViewById(R.id.refreshLayout);
        avatarImage = this.findViewById(R.id.avatar);
        nicknameText = this.findViewById(R.id.nickname);
        recyclerView = findViewById(R.id.rv_recycleview);
        emptyView = this.findViewById(R.id.rel_empty);
        emptyText = this.findViewById(com.luck.picture.lib.R.id.empty_tv);
        publishButton = this.findViewById(R.id.btn_publish);
        bannerImage = this.findViewById(R.id.header_image);
        titleText = this.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
        backButton = this.findViewById(tech.sud.gip.SudGIPWrapper.R.id.iv_left);
        starWishNumText = this.findViewById(R.id.sum);
        praisesText = this.findViewById(R.id.num);


        emptyView.setVisibility(View.GONE);
        refreshLayout.G(false);

        setupTitleBar();
        setupRefresh();
        setupRecycler();
        setupAvatar(avatarImage);


        publishAnimView = this.findViewById(R.id.publish_anim_view);

        // The publish animation starts as soon as the view is found, and tapping it opens the
        // publish screen.
        publishAnimView.startAnimation();

        publishAnimView.setOnClickListener(v -> {
            openPublish();
        });
    }

    /**
     * The offset argument is the offset the reply was requested with; paging follows it.
     */
    @Override
    public void onFilteredListLoaded(StarWishListBean bean, int offset) {
        refreshLayout.x();
        refreshLayout.s();

        // Cleared before the null check, so a reply without data does not leave pull-to-refresh
        // blocked.
        isLoading = false;

        // Only the first page is written to the cache that loadCache reads on the next launch.
        if(offset == 0){
            AppCacheDao.getInstance().saveJson("KEY_STAR_MY_LIST_CACHE", jsonParser.toJsonString(bean));
        }

        if (bean == null || bean.getData() == null) {
            return;
        }

        // Each reply's timestamp is sent with the next load-more.
        timestamp = bean.getData().getTimestamp();


        // A first page replaces the header and the rows; later pages only append rows.
        if (offset == 0) {
            bindHeader(bean);
            listItems.clear();
        }

        // The next offset is this reply's offset plus pageSize, however many rows came back. After
        // a first page of 12 rows, the next request still asks for offset 20.
        loadOffset = offset + pageSize;

        if (bean.getData().getList() != null) {
            listItems.addAll(bean.getData().getList());
        }

        if (bean.getData().getList() != null && bean.getData().getList().size() != 0) {
            refreshLayout.G(true);
        } else {
            refreshLayout.G(false);
        }

        // The adapter is notified only after the list has been changed.
        adapter.notifyDataSetChanged();
        updateEmptyVisibility();
    }

    /**
     * Shows the server's message if there is one, then reloads from offset 0 so the deleted row
     * disappears and the counters are rebound.
     */
    @Override
    public void onDeleteSuccess(BaseBean response) {
        if (response != null && StringUtils2.isNotEmpty(response.getContent())) {
            ToastUtils.show(response.getContent());
        }
        refreshList();
    }

    /**
     * Only shows the error text; the list is left unchanged.
     */
    @Override
    public void onDeleteError(NetResult error) {
        if (error != null && StringUtils2.isNotEmpty(error.getMessage())) {
            ToastUtils.show(error.getMessage());
        }
    }

    /**
     * loadOffset is advanced only on success, so it is still 0 here exactly when a first page
     * failed, and only then is the empty view updated.
     */
    @Override
    public void onFilteredListError(NetResult error) {
        refreshLayout.x();
        refreshLayout.s();
        isLoading = false;
        if(loadOffset == 0){
            updateEmptyVisibility();
        }
    }

    @Override
    public void onNetworkError(NetResult error) {

    }

    @Override
    public void setPresenter(StarWishPresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * A successful result for request 100 closes this screen; if it was not opened from home, the
     * wish home route is opened first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 100) {
            if (!isFromHome) {
                ConfigResponseParser.openUrl("obdario://star_wish_home", this);
            }
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_publish) {
            openPublish();
        }
    }

    /**
     * SVGA resources for this activity are released before super.onDestroy; the presenter is
     * detached and the animation stopped afterwards.
     */
    @Override
    protected void onDestroy() {

        SvgaCacheManager.getInstance().releaseSvga(this);

        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }

        if (publishAnimView != null) {
            publishAnimView.stopAnimation();
        }
    }

    /**
     * This event code reloads from offset 0; any other code only gets the base handling.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> msg) {
        super.onMessageEvent(msg);
        if (msg == null) {
            return;
        }
        if ("EVENT_CODE_0147".equals(msg.getCode())) {
            refreshList();
        }
    }
}
