/*
 * Shows a props store screen with a banner, a horizontal tab strip and a vertical list of item
 * groups, all filled from one store response. On create it binds any response cached under
 * "KEY_PROPS_HOME" straight away, then asks the presenter for fresh data. showPropsStone saves the
 * new raw JSON under that key and binds again. Binding parses the raw JSON a second time so that
 * each list group gets typed items chosen by its "type" field. A bus message raises a purchase
 * confirmation dialog, and the result handler either posts the bought ring to a chat, when a chat
 * id is set, or opens the ring page.
 */
package com.obdario.view.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.ring.entity.OperationBean;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.adapter.PropsStoreContentAdapter;
import com.obdario.view.adapter.PropsStoreTabAdapter;
import com.obdario.view.presenter.PropsPresenterImpl;
import com.obdario.view.presenter.RingOperationView;
import com.obdario.view.presenter.RingPresenter;
import com.obdario.view.model.bean.PropsStoneBean;
import com.obdario.view.model.bean.StoneAvatarFrameBean;
import com.obdario.view.model.bean.StoneCarBean;
import com.obdario.view.model.bean.StoneSuperNumBean;
import com.obdario.view.view.BannerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import tech.sud.gip.SudGIPWrapper.R;

/**
 * Acts as the view side of a RingPresenter: the presenter is handed in through setPresenter, and
 * results come back through showPropsStone, showRingOperation and onRequestFailed.
 */
@EventBusEnabled
public class PropsStoreActivity extends BaseObdaRioActivity implements RingOperationView {

    private BannerView      bannerView;
    private ImageView       topBgImage;
    private RecyclerView    tabRecycler;
    private PropsStoreTabAdapter tabAdapter;
    private RecyclerView    contentRecycler;
    private PropsStoreContentAdapter contentAdapter;

    /**
     * Only assigned through setPresenter. onCreate calls requestPropsStore on it right after
     * constructing PropsPresenterImpl with this view, so it must be set by that point.
     */
    private RingPresenter presenter;

    /**
     * Last bound store response, from cache or network. Its value holds the raw JSON string that
     * bindProps re-parses for typed list items.
     */
    private PropsStoneBean propsBean;
    private String title;

    /**
     * Request argument from the "KEY_DATA" extra, passed unchanged to every requestPropsStore call
     * including event-driven refreshes; it is null when the extra is absent.
     */
    private String data = "";

    /**
     * Gate for the purchase dialog. It is true while resumed, and stays true after onPause only if
     * the content adapter reported type 1 since the last resume.
     */
    private boolean dialogEnabled;
    private CommonTitleView         titleView;
    private View                    emptyView;
    private View                    emptyTipView;
    private GsonParser              jsonParser = new GsonParser();
    /**
     * Set by the content adapter callback with type 1 and cleared in onResume; onPause reads it to
     * decide whether dialogs stay allowed.
     */
    private boolean needRefresh;
    /**
     * When non-empty, purchases are made with this id and a successful one is sent as a chat
     * message. When empty, a successful purchase opens the ring page instead.
     */
    private String chatId = "";

    /**
     * Binds the last saved store JSON before the network answers. The raw string is put back into
     * the bean with setValue because bindProps reads typed items from that string rather than from
     * the parsed bean. Nothing happens on an empty cache or when parsing returns null.
     */
    private void loadCachedProps() {
        String jsonCache = AppCacheDao.getInstance().getJsonByKey("KEY_PROPS_HOME");
        if (StringUtils2.isNotEmpty(jsonCache)) {
            propsBean = jsonParser.parse(jsonCache, PropsStoneBean.class);
            if (propsBean != null) {
                propsBean.setValue(jsonCache);
                bindProps(true);
            }
        }
    }

    /**
     * Fills every view from propsBean and does nothing when the bean or its data is null. Both the
     * cached and the network path end here, so it must be safe to run twice in a row.
     */
    private void bindProps(boolean isCache) {
        if (propsBean != null && propsBean.getData() != null) {
            // Empty views are hidden first and shown again only when the banner has no activity
            // list.
            emptyView.setVisibility(View.GONE);
            emptyTipView.setVisibility(View.GONE);

            PropsStoneBean.DataBean dataBean = propsBean.getData();

            if (CollectionUtils.isNotEmpty(dataBean.getActivity_list())) {
                bannerView.setVisibility(View.VISIBLE);
                bannerView.updateAds(dataBean.getActivity_list());
                bannerView.startAutoPlay();
            } else {
                bannerView.setVisibility(View.GONE);
                bannerView.stopAutoPlay();
                // An empty activity list shows the empty views even when tabs or list groups are
                // present.
                emptyView.setVisibility(View.VISIBLE);
                emptyTipView.setVisibility(View.VISIBLE);
            }

            List<PropsStoneBean.DataBean.TabBean> tabBeans = dataBean.getTab();
            if (CollectionUtils.isNotEmpty(tabBeans)) {
                for (PropsStoneBean.DataBean.TabBean tabBean : tabBeans) {
                    // The tab layout type depends on the tab count. More than three tabs sets
                    // every tab to type 1, and three or fewer to type 0; for example, 4 tabs gives
                    // type 1 for all four.
                    tabBean.setItemType(tabBeans.size() > 3 ? 1 : 0);
                }
            }
            tabAdapter.setNewData(tabBeans);

            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, dataBean.getTop_bg(), topBgImage, 0);

            // The right title text is shown only when the response has a right button. Its click
            // clears the badge counter and opens the button's tag link.
            if (dataBean.getRight_button() != null) {
                titleView.getTv_right().setVisibility(View.VISIBLE);
                titleView.getTv_right().setText(StringUtils2.nullToEmpty(dataBean.getRight_button().getText()));
                titleView.getTv_right().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The counter key is per user: the fixed prefix plus the user id. A
                        // positive count means the badge is showing, so the click resets it to 0,
                        // hides the badge and broadcasts EVENT_CODE_0180 before opening the link.
                        if (PreferenceManager2.getInstance().getInt("common_KEY_GET_PROPS" + AppSession.getInstance().getUserId(), 0) > 0) {
                            PreferenceManager2.getInstance().putInt("common_KEY_GET_PROPS" + AppSession.getInstance().getUserId(), 0);
                            titleView.getIv_right().setVisibility(View.GONE);
                            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0180"));
                        }
                        ConfigResponseParser.openLink(dataBean.getRight_button().getTag(), PropsStoreActivity.this);
                    }
                });
            } else {
                titleView.getTv_right().setVisibility(View.GONE);
            }

            // Runs after the right text visibility is decided, because updateRightIcon shows the
            // badge only while that text is visible.
            updateRightIcon();

            // Group items are cleared here and refilled from the raw JSON below, so a second bind
            // does not keep items from the first.
            List<PropsStoneBean.DataBean.ListBean> list = dataBean.getList();
            for (PropsStoneBean.DataBean.ListBean item : list) {
                if (CollectionUtils.isNotEmpty(item)) {
                    item.getList().clear();
                }
            }

            // Typed items come from the raw response string, which needs errno 0 and a data.list
            // array before any group is filled.
            String value = propsBean.getValue();
            if (StringUtils2.isNotEmpty(value)) {
                JSONObject jsonObject = JsonUtils.parseJsonObject(value, false);
                if (jsonObject != null && jsonObject.has("errno")) {
                    try {
                        if (jsonObject.optInt("errno") == 0) {
                            if (jsonObject.has("data")) {
                                JSONObject dataObj = jsonObject.optJSONObject("data");
                                if (dataObj != null && dataObj.has("list")) {
                                    JSONArray jsonArray = dataObj.optJSONArray("list");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObj = jsonArray.optJSONObject(i);
                                            // Entries missing either the list or the type field
                                            // are skipped.
                                            if (jsonObj != null && jsonObj.has("list") && jsonObj.has("type")) {
                                                String listJson = jsonObj.optString("list");
                                                String type = jsonObj.optString("type");

                                                // Each entry fills every group whose type equals its
                                                // type string. The entry's list field is read as a
                                                // JSON string and parsed into the bean class for
                                                // that type.
                                                for (PropsStoneBean.DataBean.ListBean item : list) {
                                                    if (StringUtils2.isNotEmpty(type) && type.equals(item.getType())) {
                                                        ArrayList tempList = new ArrayList<>();
                                                        // Type "1" is read as RingInfoBean, "2" as
                                                        // StoneCarBean, "3" as StoneSuperNumBean and "4" as
                                                        // StoneAvatarFrameBean. Any other matching type sets
                                                        // the fresh empty list.
                                                        if ("1".equals(type)) {
                                                            tempList = (ArrayList) jsonParser.parseType(listJson, new TypeToken<ArrayList<RingInfoBean>>() {
                                                            }.getType());
                                                        } else if ("2".equals(type)) {
                                                            tempList = (ArrayList) jsonParser.parseType(listJson, new TypeToken<ArrayList<StoneCarBean>>() {
                                                            }.getType());
                                                        } else if ("3".equals(type)) {
                                                            tempList = (ArrayList) jsonParser.parseType(listJson, new TypeToken<ArrayList<StoneSuperNumBean>>() {
                                                            }.getType());
                                                        } else if ("4".equals(type)) {
                                                            tempList = (ArrayList) jsonParser.parseType(listJson, new TypeToken<ArrayList<StoneAvatarFrameBean>>() {
                                                            }.getType());
                                                        }
                                                        item.setList(tempList);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A parsing exception is logged, and groups filled before it keep their
                        // items.
                        AppLogs.logError(e);
                    }
                }
            }
            // The content list gets the groups even when typed parsing failed or filled nothing.
            contentAdapter.setNewData(list);
        }
    }

    /**
     * Both adapters start with empty lists so that bindProps can call setNewData on them. This
     * method must therefore run before loadCachedProps. Nested scrolling is turned off for both
     * lists.
     */
    private void initRecyclers() {
        tabRecycler.setNestedScrollingEnabled(false);
        tabRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        tabAdapter = new PropsStoreTabAdapter(new ArrayList<PropsStoneBean.DataBean.TabBean>());
        tabAdapter.bindToRecyclerView(tabRecycler);

        contentRecycler.setNestedScrollingEnabled(false);
        contentRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        contentAdapter = new PropsStoreContentAdapter(R.layout.item_props_store_list_content, new ArrayList<PropsStoneBean.DataBean.ListBean>());
        // A callback with type 1 sets needRefresh, which keeps purchase dialogs allowed across the
        // next onPause. Other types and the four-argument form have no effect.
        contentAdapter.setListener(new ResultCallback() {
            @Override
            public void callback(int type, Object object) {
                if (type == 1) {
                    needRefresh = true;
                }
            }

            @Override
            public void callback(int type, Object object, Object object1, Object object2) {

            }
        });
        contentAdapter.bindToRecyclerView(contentRecycler);
    }

    /**
     * Shows the badge icon only when the right text is visible and the per-user counter is above
     * 0, and hides it otherwise. Also runs on EVENT_CODE_0179. An exception from the title view or
     * preferences is printed, and the badge is left as it was.
     */
    private void updateRightIcon() {
        try {
            if (titleView.getTv_right().getVisibility() == View.VISIBLE) {
                if (PreferenceManager2.getInstance().getInt("common_KEY_GET_PROPS" + AppSession.getInstance().getUserId(), 0) > 0) {
                    titleView.getIv_right().setVisibility(View.VISIBLE);
                } else {
                    titleView.getIv_right().setVisibility(View.GONE);
                }
            } else {
                titleView.getIv_right().setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        titleView = findViewById(R.id.rl_title);
        titleView.getRel_commontitleView().setBackgroundResource(R.drawable.dynamic_gradient_title_bg);

        LinearLayout ll_title = titleView.getLl_title();
        // The title block is recentred by dropping its RIGHT_OF rule and adding CENTER_IN_PARENT.
        // The cast requires the block's layout params to be RelativeLayout params.
        RelativeLayout.LayoutParams ll_params = (RelativeLayout.LayoutParams) ll_title.getLayoutParams();
        ll_params.removeRule(RelativeLayout.RIGHT_OF);
        ll_params.addRule(RelativeLayout.CENTER_IN_PARENT);
        ll_title.setLayoutParams(ll_params);

        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setTextColor(this.getResources().getColor(R.color.common_c_333333));
        // The title from the intent extra wins; without it, a fixed default title is shown.
        if (StringUtils2.isNotEmpty(title)) {
            titleView.getTv_title().setText(title);
        } else {
            titleView.getTv_title().setText("商城");
        }
        ViewHelper.getInstance().setTextSize(titleView.getTv_title(), 17);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(com.luck.picture.lib.R.drawable.common_selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The right text starts visible with a fixed label, and bindProps hides it when the
        // response has no right button.
        titleView.getTv_right().setVisibility(View.VISIBLE);
        titleView.getTv_right().setTextColor(this.getResources().getColor(com.luck.picture.lib.R.color.common_c_808080));
        titleView.getTv_right().setText("我的背包");
        ViewHelper.getInstance().setTextSize(titleView.getTv_right(), 15);

        titleView.getIv_right().setBackgroundResource(R.drawable.ic_dynamic_title_bag);
        // The badge is placed top-right with 1dp margins; the cast requires its layout params to
        // be FrameLayout params.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleView.getIv_right().getLayoutParams();
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.topMargin = DensityUtils.dip2px(this, 1);
        layoutParams.rightMargin = DensityUtils.dip2px(this, 1);
        titleView.getIv_right().setLayoutParams(layoutParams);
    }

    /**
     * initTitle runs first to look up titleView. All views must be found here before initRecyclers
     * and bindProps use them.
     */
    private void initView() {
        initTitle();

        bannerView = findViewById(R.id.bannerView);
        topBgImage = findViewById(R.id.top_bg_img);
        tabRecycler = findViewById(R.id.tabRecycler);
        contentRecycler = findViewById(R.id.contentRecycler);
        emptyView = findViewById(R.id.emptyView);
        emptyTipView = findViewById(R.id.emptyTipView);
    }

    @Override
    public void setPresenter(RingPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Handles a completed purchase by showing the response content as a toast and broadcasting
     * EVENT_CODE_0100. With a chat id and the bought ring, it builds a new bean from the ring's
     * display fields and sends it to the chat with a fallback text for clients that cannot show
     * it. It then broadcasts EVENT_CODE_0011 and opens the response tag if one is set. Otherwise
     * it opens the ring page.
     */
    @Override
    public void showRingOperation(OperationBean response, RingInfoBean ringInfoBean) {
        ToastUtils.show(response.content);
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0100"));

        if (StringUtils2.isNotEmpty(chatId) && ringInfoBean != null) {
            RingInfoBean ringBean = new RingInfoBean();
            ringBean.setTale(ringInfoBean.getTale());
            ringBean.setImage(ringInfoBean.getImage());
            ringBean.setImage_dynamic(ringInfoBean.getImage_dynamic());
            ringBean.setName(ringInfoBean.getName());
            // The oid comes from the response, not from the purchased item.
            ringBean.setOid(response.getOid());
            ringBean.setRid(ringInfoBean.getRid());
            ChatModuleManager.getInstance().sendRingMessageReceived(chatId, "此条消息仅支持高版本查看，请升级版本", ringBean);
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0011"));

            if (StringUtils2.isNotEmpty(response.getTag())) {
                ConfigResponseParser.openLink(response.getTag(), PropsStoreActivity.this);
            }
        } else {
            CommonUtils.openMyRing(this, true);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_props_store);

        StatusBarUtils.setStatusBarColor(this, R.color.color_FFF0F2, false);
        StatusBarUtils.setBarHeight(findViewById(R.id.view_top));

        // The request argument may be null; it is passed on as is.
        data = getIntent().getStringExtra("KEY_DATA");
        if (getIntent().hasExtra("KEY_TITLE_COMMON")) {
            title = getIntent().getStringExtra("KEY_TITLE_COMMON");
        }
        new PropsPresenterImpl(this);
        initView();
        initRecyclers();
        // Cached data is shown before the network request so the screen fills at once; the
        // response later replaces it through showPropsStone.
        loadCachedProps();
        presenter.requestPropsStore(data);
    }

    @Override
    protected void onDestroy() {
        // SVGA resources tied to this activity are released before the base teardown, and the
        // presenter is released after it.
        SvgaCacheManager.getInstance().releaseSvga(this);
        super.onDestroy();
        if (null != presenter)
            presenter.release();
    }

    /**
     * Runs on the main thread. EVENT_CODE_0099 carrying a RingInfoBean opens a purchase
     * confirmation, but only while dialogEnabled is true. EVENT_CODE_0179 refreshes the badge, and
     * me_EVENT_CODE_018 re-requests the store with the same argument.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
        switch (message.getCode()) {
            case "EVENT_CODE_0099":
                if (message.getData() != null) {
                    if (!dialogEnabled) {
                        return;
                    }

                    if (message.getData() instanceof RingInfoBean) {
                        final RingInfoBean item = (RingInfoBean) message.getData();
                        final CustomObdarioDialogs ringBuyDialog = new CustomObdarioDialogs(this);
                        ringBuyDialog.setTitle("温馨提示");
                        // The message is HTML: a price line, a line break, then the item name in
                        // coloured font. For example, a price of 100 puts 100 in the first line,
                        // with the name below it.
                        String priceText = "将花费" + item.getPrice() + "金币用于购买<br>";
                        String nameText = "<font color='#9549ff'>" + item.getName() + "</font>";
                        ringBuyDialog.setHtmlMessage(priceText + nameText);
                        ringBuyDialog.setCancelable(true);
                        ringBuyDialog.setButtonTexts("确定", "取消", null);
                        ringBuyDialog.setButtons(DialogEnum.DialogType.ok_cancel, (dialogPick, dialog, object, object1) -> {
                            // Confirm calls buyRing with the item's rid, the chat id and the item,
                            // and only when a presenter is set. Cancel dismisses the dialog.
                            if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                                if (presenter != null)
                                    presenter.buyRing(item.getRid(), chatId, item);
                            } else {
                                ringBuyDialog.dismiss();
                            }
                        });
                        ringBuyDialog.show();
                    }
                }
                break;
            case "EVENT_CODE_0179":
                updateRightIcon();
                break;
            case "me_EVENT_CODE_018":
                if (presenter != null) {
                    presenter.requestPropsStore(data);
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dialogs are blocked while paused, unless the content adapter asked for a refresh since
        // the last resume.
        dialogEnabled = false;

        if (needRefresh) {
            dialogEnabled = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables dialogs and clears the refresh flag, so each pause decides from what happened
        // after this resume.
        dialogEnabled = true;
        needRefresh = false;
    }

    @Override
    public void showPropsStone(PropsStoneBean propsStoneBean) {
        // A null response, or one without data, is ignored and the current view stays. Otherwise
        // the raw JSON is cached under the key that loadCachedProps reads, and the views are
        // rebound.
        if (propsStoneBean != null && propsStoneBean.getData() != null) {
            this.propsBean = propsStoneBean;
            AppCacheDao.getInstance().saveJson("KEY_PROPS_HOME", propsStoneBean.getValue());
            bindProps(false);
        }
    }

    @Override
    public void onRequestFailed(NetResult netResult) {

    }
}
