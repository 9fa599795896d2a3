/*
 * Shows the current user's own marriage-proposal list, with a locally saved draft card on top,
 * inside MarriageProposalActivity. The first page comes from the local cache and is then replaced
 * by network pages that the presenter delivers through the MyMarriageView methods. Item clicks
 * return through callback(type, data), which opens submit pages, dialogs or presenter requests.
 * The fragment and the presenter share the items list and the page counter. An "EVENT_CODE_0144"
 * event reloads page 1, and "EVENT_CODE_0146" removes the draft card.
 */
package com.obdario.marriage.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.task.TaskCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.marriage.activity.MarriageProposalActivity;
import com.obdario.marriage.adapter.binder.MyMarriageListBinder;
import com.obdario.marriage.bean.ActionBean;
import com.obdario.marriage.bean.CheckActionBean;
import com.obdario.marriage.bean.ConditionBean;
import com.obdario.marriage.bean.DartBean;
import com.obdario.marriage.bean.DartConditionBean;
import com.obdario.marriage.bean.DialogBean;
import com.obdario.marriage.bean.DialogDayBean;
import com.obdario.marriage.bean.DialogSubmitBean;
import com.obdario.marriage.bean.EmptyTipsBean;
import com.obdario.marriage.bean.MarriageBean;
import com.obdario.marriage.bean.MarriagePicBean;
import com.obdario.marriage.bean.MyMarriageListBean;
import com.obdario.marriage.bean.MyMarriageListInfoBean;
import com.obdario.marriage.bean.SubmitActionBean;
import com.obdario.marriage.dialog.MarriageDialog;
import com.obdario.marriage.search.DartManager;
import com.obdario.marriage.search.MarriageSearchUtil;
import com.obdario.marriage.view.DartMarriagePresenter;
import com.obdario.marriage.view.MarriageView;
import com.obdario.marriage.view.MyMarriageView;
import com.obdario.user.model.UserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * EventBusEnabled marks the class whose onMessageEvent receives the reload and draft-removal
 * events posted over EventBus2.
 */
@EventBusEnabled
public class MyMarriageProposalFragment extends BaseCommonFragment implements MyMarriageView, TaskCallback {
    /**
     * The adapter is bound to the items list in initRecyclerView, so every change to items must be
     * followed by notifyDataSetChanged.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    private MyMarriageListBinder binder;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    private TextView actionButton;
    private TextView subtitleView;
    /**
     * Backing list shared with the adapter: the draft card (if any) comes first, then server or
     * cached entries in order.
     */
    private ArrayList<MyMarriageListInfoBean> items = new ArrayList<>();
    /**
     * Never reassigned in this class, so every request and every submit link built here carries
     * this initial value.
     */
    private String scene = "";
    private MarriageView presenter;
    /**
     * Next page to ask for on load-more; showMyList sets it to the delivered page plus one.
     */
    private int page = 1;
    /**
     * Kept so removeDartItem can take the draft card out of items by reference.
     */
    private MyMarriageListInfoBean dartItem;
    private GsonParser gson = new GsonParser();


    /**
     * Shows the activity's publish control only when the list has entries. Nothing happens when
     * the host is not a MarriageProposalActivity.
     */
    private void syncActivityState() {
        if (getActivity() == null || !(getActivity() instanceof MarriageProposalActivity)) {
            return;
        }

        ((MarriageProposalActivity) getActivity()).setPublishVisible(items != null && items.size() > 0);
    }


    /**
     * Re-applies the empty tips, then shows either the empty view or the list, depending on
     * whether items holds anything.
     */
    private void refreshEmptyState() {
        showEmptyTips();
        if (emptyView != null) {
            if (items.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        if (recyclerView != null) {
            if (items.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
        // Only the fragment the user is looking at updates the activity's publish control, so a
        // hidden page cannot overwrite it.
        if (getUserVisibleHint()) {
            syncActivityState();
        }
    }

    /**
     * Rebuilds the draft card from the saved draft and appends it to items. Callers clear items
     * first so that the card lands at index 0.
     */
    private void buildDartItem() {
        if (presenter instanceof DartMarriagePresenter) {
            DartBean draft = MarriageSearchUtil.getDraft();
            // With no draft, and nothing marked as submitted, leftover submit data is turned back
            // into a draft and then cleared. A failed or abandoned submission therefore shows up
            // again as a draft card.
            if (draft == null && !DartManager.getInstance().isSubmitted()) {
                DartBean submit = MarriageSearchUtil.getSubmitData();
                if (submit != null) {
                    MarriageSearchUtil.saveDraft(submit.getHashMap(), submit.getList(), submit.getConditionBeans());
                }
                MarriageSearchUtil.clearSubmitData();
                draft = MarriageSearchUtil.getDraft();
            }
            // The card has no id set, and callback relies on that empty id to treat it as local
            // only.
            if (draft != null) {
                dartItem = new MyMarriageListInfoBean();
                dartItem.setIsDart("1");
                UserInfo user = ApplicationBase.getCurrentUserInfo();
                if (user != null) {
                    dartItem.setNickname(user.getNickname());
                    dartItem.setNickname_tag("obdario://userinfo?userid=" + user.getUserid());
                    dartItem.setAge(user.getAge());
                    dartItem.setAvatar(user.getAvatar());
                    dartItem.setAvatar_tag("obdario://userinfo?userid=" + user.getUserid());
                    dartItem.setGender(user.getGender());
                    dartItem.setUserid(user.getUserid());
                }
                dartItem.setContent_max_line("3");
                HashMap<String, String> map = draft.getHashMap();
                if (map != null) {
                    String title = map.get("title");
                    if (StringUtils2.isNotEmpty(title)) {
                        // The title separator comes from the cached init config; the literal below
                        // is the built-in default used when nothing is cached.
                        String json = AppCacheDao.getInstance().getJsonByKey("KEY_MARRIAGE_INIT");
                        if (StringUtils2.isEmpty(json)){
                            json = "{\"errno\":0,\"content\":\"获取成功\",\"im_type\":\"1\",\"data\":{\"line_break\":\"\\n\",\"tag_list\":[{\"title\":\"征婚广场\",\"type\":\"index\",\"default_value\":\"1\"},{\"title\":\"我的征婚\",\"type\":\"my\",\"default_value\":\"0\"}],\"publish_button\":{\"repeat_num\":\"1000\",\"show\":\"1\",\"text\":\"发布\\n征婚\",\"tag\":\"mosheng:\\/\\/marriage_proposal_submit?title=发布征婚\"},\"empty_tips_index\":{\"content_text\":\"亲，没能找到您要的人呢，\\n适当放宽条件试试吧~\",\"button_text\":\"设置搜索条件\"},\"empty_tips_my\":{\"content_text\":\"您还没发布征婚信息哦~\",\"button_text\":\"立即发布征婚\"},\"show_search_button\":\"1\",\"cancel_popup\":{\"title\":\"温馨提示\",\"text\":\"取消发布后，您的征婚信息将不会在征婚广场展示\",\"button_left\":{\"text\":\"取消\",\"tag\":\"\"},\"button_right\":{\"text\":\"确认\",\"tag\":\"\"}},\"delete_popup\":{\"title\":\"温馨提示\",\"text\":\"删除后，该条征婚记录将不保存\",\"button_left\":{\"text\":\"取消\",\"tag\":\"\"},\"button_right\":{\"text\":\"确定\",\"tag\":\"\"}}}}";
                        }
                        MarriageBean bean = null;
                        if (StringUtils2.isNotEmpty(json)){
                            bean = gson.parse(json, MarriageBean.class);
                        }
                        // The configured line break is added only when content follows. For
                        // example, title "abc" with content "x" and line_break "\n" gives
                        // "#abc\n", while an empty content gives "#abc".
                        if (bean != null && bean.getData()!=null){
                            if (StringUtils2.isNotEmpty(map.get("content"))){
                                dartItem.setTitle("#"+title+bean.getData().getLine_break());
                            }else {
                                dartItem.setTitle("#"+title);
                            }
                        }else {
                            dartItem.setTitle("#"+title);
                        }
                    }
                    dartItem.setContent(map.get("content"));
                    String days_day = map.get("days_day");
                    String days_cost = map.get("days_cost");
                    if (StringUtils2.isNotEmpty(days_day)) {
                        dartItem.setDays_text("征婚时长:" + days_day);
                    }
                    if (StringUtils2.isNotEmpty(days_cost)) {
                        dartItem.setPublish_text("（" + days_cost + "）");
                    }
                }
                // Turns draft conditions into display chips. Names that are empty or contain "不限"
                // are dropped, and the condition description is shown only if some chip survives.
                List<DartConditionBean> conditionBeans = draft.getConditionBeans();
                List<ConditionBean> beans = new ArrayList<>();
                for (DartConditionBean d : conditionBeans) {
                    if (StringUtils2.isNotEmpty(d.getName()) && !d.getName().contains("不限")) {
                        ConditionBean b = new ConditionBean();
                        b.setType(d.getKey());
                        if ("height".equals(d.getKey())) {
                            // When the unit appears twice, the first one is removed. For example,
                            // "160cm-170cm" becomes "160-170cm", and "170cm" stays as it is.
                            if (d.getName().indexOf("cm") != d.getName().lastIndexOf("cm")) {
                                b.setText(d.getName().replaceFirst("cm", ""));
                            } else {
                                b.setText(d.getName());
                            }

                        } else if ("age".equals(d.getKey())) {
                            // Same rule for ages: "20岁-30岁" becomes "20-30岁".
                            if (d.getName().indexOf("岁") != d.getName().lastIndexOf("岁")) {
                                b.setText(d.getName().replaceFirst("岁", ""));
                            } else {
                                b.setText(d.getName());
                            }
                        } else {
                            b.setText(d.getName());
                        }
                        b.setColor(d.getColor());
                        beans.add(b);
                    }
                }
                if (beans.size() > 0) {
                    dartItem.setCondition_desc("征婚要求:");
                } else {
                    dartItem.setCondition_desc("");
                }
                dartItem.setCondition(beans);
                // These status values and the submit link with status=98 make the card open the
                // submit page as a pending draft.
                dartItem.setStatus("98");
                dartItem.setStatus_desc("待发布");
                dartItem.setCard_tag("obdario://marriage_proposal_submit?title=发布征婚&status=98&scene=" + scene);

                // Local picture paths whose files are gone are pruned, but only when storage read
                // permission is granted. Otherwise the list is kept unchecked.
                List<MarriagePicBean> pictures = draft.getList();
                if (pictures!=null){
                    if (ContextCompat.checkSelfPermission(ApplicationBase.instance, Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED){
                        Iterator<MarriagePicBean> iterator = pictures.iterator();
                        while (iterator.hasNext()) {
                            MarriagePicBean p = iterator.next();
                            String path = "";
                            if (StringUtils2.isEmpty(p.getUrl())){
                                path =  p.getLarge();
                            }else {
                                path =  p.getUrl();
                            }
                            // Remote URLs (those starting with "http") and empty paths are kept.
                            // Only a non-empty local path that no longer exists on disk is
                            // removed.
                            if (StringUtils2.isNotEmpty(path) && !path.startsWith("http") && !new File(path).exists()){
                                iterator.remove();
                            }
                        }
                    }
                    // A missing thumb is filled from url, or from large if url is empty, so the
                    // binder has an image to show.
                    if (draft.getList()!=null){
                        for (MarriagePicBean pic : draft.getList()) {
                            if (StringUtils2.isEmpty(pic.getThumb())){
                                if (StringUtils2.isNotEmpty(pic.getUrl())){
                                    pic.setThumb(pic.getUrl());
                                }else if (StringUtils2.isNotEmpty(pic.getLarge())){
                                    pic.setThumb(pic.getLarge());
                                }
                            }
                        }
                    }
                }
                dartItem.setPictures(pictures);
                // The card is appended to whatever items holds, so it only ends up first when
                // items was cleared just before.
                items.add(dartItem);
            }
        }
    }

    /**
     * 初始化View
     */
    private void findView(View parentView) {
        // These two lookups go through mRootView, so onCreateView must assign mRootView before
        // calling findView.
        refreshLayout = (SmartRefreshLayout) findRootViewById(com.luck.picture.lib.R.id.refreshLayout);
        recyclerView = (RecyclerView) findRootViewById(com.luck.picture.lib.R.id.id_recyclerview);
        emptyView = parentView.findViewById(com.luck.picture.lib.R.id.rl_empty_view);
        emptyImage = parentView.findViewById(com.luck.picture.lib.R.id.empty_iv);
        emptyText = parentView.findViewById(R.id.empty_tv);
        actionButton = parentView.findViewById(com.luck.picture.lib.R.id.empty_button);
        subtitleView = parentView.findViewById(com.luck.picture.lib.R.id.subtitle_tv);

        // Hidden until refreshEmptyState decides, so an empty placeholder does not flash before
        // any data arrives.
        emptyView.setVisibility(View.GONE);

        // The empty-state button starts the activity's publish flow.
        actionButton.setOnClickListener(v -> {
            if (getActivity() != null && getActivity() instanceof MarriageProposalActivity) {
                ((MarriageProposalActivity) getActivity()).onPublishClick();
            }
        });

        initRefreshLayout();
        initRecyclerView();
        showEmptyTips();
    }

    /**
     * Turning off change animations keeps full-list notifyDataSetChanged refreshes from flickering
     * the cards.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        adapter.setItems(items);
        binder = new MyMarriageListBinder();
        binder.setCallback(this);
        // Every row, the draft card included, is a MyMarriageListInfoBean drawn by one binder, and
        // that binder's clicks come back to callback.
        adapter.register(MyMarriageListInfoBean.class, binder);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh starts again from page 1 with no cursor; page follows the answer.
                presenter.applyAction(scene, 1, "");
            }

            // Load-more sends the stored next page and the id of the last row as a cursor, or an
            // empty cursor when the list is empty.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                String lastStr = "";
                if (items != null && items.size() > 0) {
                    lastStr = items.get(items.size() - 1).getId();
                }
                presenter.applyAction(scene, page, lastStr);
            }
        });
    }

    /**
     * Looks the view up in the fragment's retained root view rather than in the inflater's parent.
     */
    private View findRootViewById(@IdRes int id) {
        return mRootView.findViewById(id);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired only once. On later calls the kept root view is detached
        // from its old parent before being returned, because a view can have only one parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(com.luck.picture.lib.R.layout.fragment_my_marriage_proposal, container, false);
            findView(mRootView);
            initPlaceholder();
        } else {
            ViewGroup p = (ViewGroup) mRootView.getParent();
            if (p != null) {
                p.removeView(mRootView);
            }
        }
        // presenter 通过 setPresenter 注入
        new DartMarriagePresenter(this);
        // The cached first page is shown at once, and then G(false) is called and page 1 is
        // requested from the network, which replaces the cache in showMyList.
        loadCachedList();
        refreshLayout.G(false);
        page = 1;
        presenter.applyAction(scene, page, "");
        return mRootView;
    }

    private void initPlaceholder() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void setPresenter(MarriageView presenter) {
        this.presenter = presenter;
    }

    /**
     * Runs on the main thread because both branches touch views or the refresh layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
        if (message == null) {
            return;
        }
        // The two event codes either drop the draft card or restart loading from page 1.
        if ("EVENT_CODE_0146".equals(message.getEventCode())) {
            removeDartItem();
        } else if ("EVENT_CODE_0144".equals(message.getEventCode())) {
            refreshLayout.G(false);
            page = 1;
            presenter.applyAction(scene, page, "");
        }
    }

    /**
     * Removing by reference does nothing when the card is not in the list. The empty state and the
     * adapter are refreshed either way.
     */
    public void removeDartItem() {
        if (dartItem != null) {
            items.remove(dartItem);
        }
        refreshEmptyState();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            syncActivityState();
        }
    }

    /**
     * Handles the binder's item actions by type code. data is the clicked row, from which the
     * status and id are taken; when data is not a row, both stay empty.
     */
    @Override
    public void callback(int type, Object data) {
        if (getActivity() == null) {
            return;
        }
        if (getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        // Dialog texts come from the activity's config bean. For the popup cases, a missing bean
        // makes the method return without showing anything.
        MarriageBean bean = null;
        if (getActivity() instanceof MarriageProposalActivity) {
            bean = ((MarriageProposalActivity) getActivity()).getMarriageBean();
        }
        String status = "";
        String id = "";
        if (data instanceof MyMarriageListInfoBean) {
            status = ((MyMarriageListInfoBean) data).getStatus();
            id = ((MyMarriageListInfoBean) data).getId();
        }
        // The dialog carries the row's status as its source and the row id as its track id, which
        // the confirm handlers read back.
        MarriageDialog dialog = new MarriageDialog(getActivity());
        dialog.setSource(status);
        dialog.setTrackId(id);
        switch (type) {
            // Opens the submit page through the app's link router, passing the row status and
            // scene.
            case 2:
                ConfigResponseParser.parse("obdario://marriage_proposal_submit?title=发布征婚&status="
                        + status + "&scene=" + scene, getActivity());
                break;
            // Resends the saved draft to the presenter with status "check" and cache "1".
            case 3:
                if (presenter instanceof DartMarriagePresenter) {
                    DartBean draft = MarriageSearchUtil.getDraft();
                    if (draft != null) {
                        presenter.showSearchResult(draft.getHashMap(), draft.getList(),
                                "check", dialog.getTrackId(), dialog.getSource(), "1", scene, draft.getConditionBeans(),true);
                    }
                }
                break;
            // These three types call the same presenter method, each with its own action word.
            case 6:
                presenter.sendInvitation(id, "delay", status, scene);
                break;
            case 9:
                presenter.sendInvitation(id, "republish", status, scene);
                break;
            case 7:
                presenter.sendInvitation(id, "againpublish", status, scene);
                break;

            // In the delete popup, type 200 deletes on the server when there is a track id. With
            // an empty id (the local draft card), it clears the saved draft, shows a toast and
            // removes the card locally.
            case 1:
                if (bean != null && bean.getData() != null) {
                    if (bean.getData().getDelete_popup()!=null) {
                        dialog.setDialogBean(bean.getData().getDelete_popup());
                        dialog.setCallback((type1, data1) -> {
                            if (type1 == 200) {
                                if (StringUtils2.isNotEmpty(dialog.getTrackId())) {
                                    presenter.requestMarriageList(dialog.getTrackId(), "delete", "",
                                            dialog.getSource(), scene);
                                } else {
                                    MarriageSearchUtil.clearDraft();
                                    ToastUtils.show("删除成功！");
                                    removeDartItem();
                                }
                            }
                        });
                        dialog.show();
                    }
                }else {
                    return;
                }
                break;
            // The same delete popup as type 1, but it always goes to the server.
            case 4:
                if (bean != null && bean.getData() != null) {
                    if (bean.getData().getDelete_popup()!=null) {
                        dialog.setDialogBean(bean.getData().getDelete_popup());
                        dialog.setCallback((type1, data1) -> {
                            if (type1 == 200) {
                                    presenter.requestMarriageList(dialog.getTrackId(), "delete", "",
                                            dialog.getSource(), scene);
                            }
                        });
                        dialog.show();
                    }
                }else {
                    return;
                }
                break;
            // Opens the submit page for editing an existing entry, adding its marriage_id to the
            // link.
            case 5:
                ConfigResponseParser.parse("obdario://marriage_proposal_submit?title=发布征婚&marriage_id="
                        + id + "&status=" + status + "&scene=" + scene, getActivity());
                break;
            // In the cancel popup, the source is replaced with "999" before the request, so the
            // row status is not sent.
            case 8:
                if (bean != null && bean.getData() != null) {
                    if (bean.getData().getCancel_popup()!=null) {
                        dialog.setDialogBean(bean.getData().getCancel_popup());
                        dialog.setSource("999");
                        dialog.setCallback((type1, data1) -> {
                            if (type1 == 200) {
                                presenter.requestMarriageList(dialog.getTrackId(), "cancel", "",
                                        dialog.getSource(), scene);
                            }
                        });
                        dialog.show();
                    }
                }else {
                    return;
                }
                break;
        }
    }

    /**
     * Stops both refresh indicators before anything else, so a null answer still ends the spinner.
     */
    @Override
    public void showMyList(MyMarriageListBean bean, int pageNum) {
        refreshLayout.s();
        refreshLayout.x();
        if (bean == null) {
            return;
        }
        if (bean.getData() != null) {

            // Page 1 is cached under KEY_MY_MARRIAGE for the next loadCachedList, and the list is
            // rebuilt with the draft card first.
            if (pageNum == 1) {
                AppCacheDao.getInstance().saveJson("KEY_MY_MARRIAGE", gson.toJsonString(bean));
                items.clear();
                buildDartItem();
            }
            // An empty page calls G(false) and a non-empty one calls G(true), and only non-empty
            // pages are appended.
            if (bean.getData().getList() == null || bean.getData().getList().size() == 0) {
                refreshLayout.G(false);
            } else {
                refreshLayout.G(true);
                items.addAll(bean.getData().getList());
            }

            adapter.notifyDataSetChanged();

            refreshEmptyState();

            // The next load-more asks for the page after this one. For example, page 1 sets page
            // to 2. A bean without data leaves page unchanged.
            page = pageNum + 1;

        }
    }

    /**
     * Code 619 opens the shared common dialog (only while the activity is alive), and any other
     * error shows its message as a toast.
     */
    @Override
    public void showMyListError(NetResult netResult) {
        refreshLayout.s();
        refreshLayout.x();
        if (netResult != null) {
            if (netResult.getCode() == 619){
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    CommonUtils.showCommonDialog(getActivity());
                }
            }else {
                if (StringUtils2.isNotEmpty(netResult.getMessage())){
                    ToastUtils.show(netResult.getMessage());
                }
            }
        }
    }


    /**
     * The error is reported first. A SubmitActionBean payload then either shows its popup or
     * routes its tag.
     */
    @Override
    public void showActionError(NetResult netResult) {
        if (netResult != null) {
            if (netResult.getCode() == 619){
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                CommonUtils.showCommonDialog(getActivity());
            }else {
                if (StringUtils2.isNotEmpty(netResult.getMessage())){
                    ToastUtils.show(netResult.getMessage());
                }
            }
            // A data object that is not null is sure to pass the following null check.
            if (netResult.getData() != null && netResult.getData() instanceof SubmitActionBean) {
                SubmitActionBean data = (SubmitActionBean) netResult.getData();
                if (data == null) {
                    return;
                }
                DialogSubmitBean popup = data.getPopup();
                if (popup != null) {
                    if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                        DialogBean dialogBean = new DialogBean();
                        dialogBean.setButton_left(popup.getButton_left());
                        dialogBean.setButton_right(popup.getButton_right());
                        dialogBean.setText(popup.getText());
                        dialogBean.setTitle(popup.getTitle());
                        MarriageDialog dialog = new MarriageDialog(getActivity());
                        dialog.setDialogBean(dialogBean);
                        dialog.setCallback(new TaskCallback() {
                            @Override
                            public void callback(int type, Object data) {
                                // The dialog reports 199 or 200, which route the left or right
                                // button's tag. An empty tag does nothing.
                                if (type == 199){
                                    if (StringUtils2.isNotEmpty(dialogBean.getButton_left().getTag())) {
                                        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                                            return;
                                        }
                                        ConfigResponseParser.parse(dialogBean.getButton_left().getTag(), getActivity());
                                    }
                                }else if (type == 200){
                                    if (StringUtils2.isNotEmpty(dialogBean.getButton_right().getTag())) {
                                        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                                            return;
                                        }
                                        ConfigResponseParser.parse(dialogBean.getButton_right().getTag(), getActivity());
                                    }
                                }
                            }
                        });
                        dialog.show();
                    }
                } else {
                    // Without a popup, the payload's own tag, if any, is routed instead.
                    if (StringUtils2.isNotEmpty(data.getTag())) {
                        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                            ConfigResponseParser.parse(data.getTag(), getActivity());
                        }
                    }
                }

            }

        }
    }

    @Override
    public void showFollowError(NetResult netResult) {
        if (netResult != null) {
            if (netResult.getCode() == 619){
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    CommonUtils.showCommonDialog(getActivity());
                }
            }else {
                if (StringUtils2.isNotEmpty(netResult.getMessage())){
                    ToastUtils.show(netResult.getMessage());
                }
            }

        }
    }

    /**
     * The event comes back to onMessageEvent in every subscribed instance, which then reloads page
     * 1.
     */
    @Override
    public void showActionResult(ActionBean actionBean) {
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0144", null));
    }

    /**
     * Ends both indicators and calls G(true), so load-more can be tried again.
     */
    @Override
    public void showCheckError(NetResult netResult) {
        refreshLayout.s();
        refreshLayout.x();
        refreshLayout.G(true);
    }

    /**
     * First routes the response tag and toasts its content. If the response also carries dialog
     * data, it shows a dialog whose type 200 sends the chosen duration back to the presenter.
     */
    @Override
    public void showCheckAction(CheckActionBean data, String trackId, String source,
                                String flag, String city) {
        if (getActivity() == null) {
            return;
        }
        if (getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        if (data == null) {
            return;
        }
        if (StringUtils2.isNotEmpty(data.getTag())) {
            ConfigResponseParser.parse(data.getTag(), getActivity());
            if (StringUtils2.isNotEmpty(data.getContent())) {
                ToastUtils.show(data.getContent());
            }
        }
        if (data.getData() == null) {
            return;
        }

        MarriageDialog dialog = new MarriageDialog(getActivity());
        dialog.setDialogBean(data.getData());
        dialog.setCallback(new TaskCallback() {
            @Override
            public void callback(int type, Object data) {
                if (type == 200) {
                    String day = "";
                    // Takes the value of the entry with is_default "1". When several are marked,
                    // the last one wins, and when none is, day stays empty.
                    for (DialogDayBean b : dialog.getDayList()) {
                        if ("1".equals(b.getIs_default())) {
                            day = b.getValue();
                        }
                    }
                    // The stored trackId, source, flag and city are passed through in this order,
                    // together with the chosen day.
                    presenter.requestMarriageList(trackId, source, day, flag, city);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onIgnoredEvent(NetResult ignoreResult) {

    }

    /**
     * Fills the list from the page-1 answer saved by showMyList, putting the draft card ahead of
     * the cached rows. Nothing changes when there is no cache or it has no data.
     */
    public void loadCachedList() {
        String json = AppCacheDao.getInstance().getJsonByKey("KEY_MY_MARRIAGE");
        if (StringUtils2.isNotEmpty(json)) {
            MyMarriageListBean bean = gson.parse(json,MyMarriageListBean.class);
            if (bean != null && bean.getData() != null) {
                items.clear();
                buildDartItem();
                if (bean.getData().getList() != null) {
                    items.addAll(bean.getData().getList());
                }
                refreshEmptyState();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Handles the presenter's answer to a draft submission. A popup or tag in a SubmitActionBean
     * is shown or routed and ends the method, and anything else finishes the local submit steps.
     */
    @Override
    public void showMarriageList(BaseBean data, HashMap<String, String> params, List<MarriagePicBean> pictures, String status,
                                 String trackId, String source, String cache, String scene, List<DartConditionBean> conditionBeans, boolean isShowFace) {
        if (data == null) {
            return;
        }
        // A popup is shown only while the activity is alive, and the method then returns in every
        // case.
        if (data instanceof SubmitActionBean) {
            SubmitActionBean actionBean = (SubmitActionBean) data;
            DialogSubmitBean popup = actionBean.getPopup();
            if (popup != null) {
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    DialogBean dialogBean = new DialogBean();
                    dialogBean.setButton_left(popup.getButton_left());
                    dialogBean.setButton_right(popup.getButton_right());
                    dialogBean.setText(popup.getText());
                    dialogBean.setTitle(popup.getTitle());
                    MarriageDialog dialog = new MarriageDialog(getActivity());
                    dialog.setDialogBean(dialogBean);
                    dialog.setCallback(new TaskCallback() {
                        @Override
                        public void callback(int type, Object data) {
                            if (type == 199){
                                if (StringUtils2.isNotEmpty(dialogBean.getButton_left().getTag())) {
                                    if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                                        return;
                                    }
                                    ConfigResponseParser.parse(dialogBean.getButton_left().getTag(), getActivity());
                                }
                            }else if (type == 200){
                                if (StringUtils2.isNotEmpty(dialogBean.getButton_right().getTag())) {
                                    if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                                        return;
                                    }
                                    ConfigResponseParser.parse(dialogBean.getButton_right().getTag(), getActivity());
                                }
                            }
                        }
                    });
                    dialog.show();
                }
                return;
            }
            // A tag is routed and the method returns, so the local submit steps below do not run.
            if (StringUtils2.isNotEmpty(actionBean.getTag())) {
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    ConfigResponseParser.parse(actionBean.getTag(), getActivity());
                }
                return;
            }
        }
        // The submitted data is saved as submit data, and the draft is cleared only when cache is
        // non-empty. The submitted flag stops buildDartItem from restoring the draft, and the card
        // is removed before the presenter is called again.
        if (!status.equals("push")) {
            MarriageSearchUtil.saveSubmitData(params, pictures, conditionBeans);
            if (StringUtils2.isNotEmpty(cache)) {
                MarriageSearchUtil.clearDraft();
            }
            DartManager.getInstance().setSubmitted(true);
            removeDartItem();
            // Calling with status "push" means a later answer carrying that status skips this
            // block.
            presenter.showSearchResult(params, pictures, "push", trackId, source, cache,
                    scene, conditionBeans, isShowFace);
        }
    }
    /**
     * Fills the empty view's image, text and button from the config's empty_tips_my, and leaves
     * them as they are when the host or the config is missing.
     */
    public void showEmptyTips() {
        if (getActivity() instanceof MarriageProposalActivity) {
            MarriageProposalActivity activity = (MarriageProposalActivity) getActivity();
            if (activity.getMarriageBean() != null && activity.getMarriageBean().getData() != null &&
                    activity.getMarriageBean().getData().getEmpty_tips_my() != null) {
                EmptyTipsBean emptyTips = activity.getMarriageBean().getData().getEmpty_tips_my();
                if (emptyImage != null) {
                    emptyImage.setImageResource(com.luck.picture.lib.R.drawable.ic_no_data);
                    emptyImage.setVisibility(View.VISIBLE);
                }
                if (emptyText != null) {
                    emptyText.setText(emptyTips.getContent_text());
                    emptyText.setVisibility(View.VISIBLE);
                }
                if (actionButton != null) {
                    actionButton.setText(emptyTips.getButton_text());
                    actionButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
