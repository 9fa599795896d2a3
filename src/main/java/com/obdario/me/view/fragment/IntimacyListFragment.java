/*
 * Shows a paged list of intimacy entries in a RecyclerView through a MultiTypeAdapter, with one
 * row per IntimacyDataBean and a shared IntimacyEmptyItem when nothing is left. Every load goes
 * through loadIntimacyList, which starts IntimacyListAsyncTask; the reply comes back to
 * doAfterAscTaskSuccess or doAfterAscTaskError, and both clear the loading flag. The offset field
 * is shared by all triggers. Refresh, reload, sort change, tab events and resume set it to 0 so
 * the next reply replaces the rows, while load-more keeps it so the reply appends. Event-bus
 * messages either edit single rows in place or set the pendingReload and hasPendingUpdate flags,
 * which onLazyLoadVisible and onResume later act on.
 */
package com.obdario.me.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.obdario.network.api.NetworkUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.luck.picture.lib.R;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.accost.cache.AfterConfigStore;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.chat.asynctask.IntimacyListAsyncTask;
import com.obdario.chat.model.bean.IntimacyBean;
import com.obdario.chat.model.bean.IntimacyBean.IntimacyDataBean;
import com.obdario.chat.model.binder.IntimacyEmptyBinder;
import com.obdario.chat.model.binder.IntimacyItemBinder;
import com.obdario.chat.view.IntimacySortTypeView;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.FriendAvatarFrameBean;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.user.model.UserInfo;
import com.obdario.view.model.bean.StringPair;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j_2;
import com.scwang.smartrefresh.layout.b.e_2;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：亲密的人
 */
@EventBusEnabled
public class IntimacyListFragment extends BaseLazyFragment implements View.OnClickListener, IntimacySortTypeView.IntimacySortTypeListener, AsyncTaskCallback<IntimacyBean> {

    /**
     * Inflated only once in onCreateView and reused each time the fragment's view is created
     * again.
     */
    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private LoadingDataView loadingView;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * Same list instance the adapter was built with, so it is changed in place and then a notify
     * call redraws the rows.
     */
    private Items items = new Items();
    /**
     * Sent as the first task argument, but the success path advances offset by a literal 20, not
     * by this field.
     */
    private int pageSize = 20;
    /**
     * Start position of the next page; a value of 0 makes the next applied reply clear the
     * existing rows first.
     */
    private int offset = 0;
    /**
     * loadIntimacyList sets this to 1 before every request, so the sort argument sent and the
     * label text both come from 1.
     */
    private int sortType = 1;
    /**
     * Stops overlapping requests: set just before a task runs and cleared on every path of both
     * callbacks.
     */
    private boolean loading;
    /**
     * Set from the reply's data_num and lowered by one for each row that removeUserItem takes out.
     */
    public int totalCount;

    private ImageView backButton, panelIcon;
    private LinearLayout sortButton;
    private IntimacySortTypeView sortTypeView;
    /**
     * Single placeholder instance, added whenever items becomes empty; its tips text is replaced
     * on each successful reply.
     */
    private IntimacyEmptyBinder.IntimacyEmptyItem emptyItem = new IntimacyEmptyBinder.IntimacyEmptyItem();
    private TextView sortLabel;
    public TextView titleView;
    private IntimacyItemBinder itemBinder;
    private IntimacyEmptyBinder emptyBinder;
    /**
     * Its type comes from EVENT_CODE_0027, and removeUserItem matches rows against its user id.
     */
    public ActionState actionState = new ActionState();
    private String currentBrowseText;
    private String showCurrentBrowse;
    private String lookUserId;
    /**
     * Serialized data of the last reply that was applied; a later reply with identical data and
     * tips is not applied again.
     */
    private String lastJson = "";
    private String lastTips = "";
    /**
     * Set when EVENT_CODE_0193 names a tab other than 0; it is acted on by onLazyLoadVisible and
     * cleared by onResume.
     */
    private boolean pendingReload;
    /**
     * Set when EVENT_CODE_0027 carries type "1", so that the next onResume reloads from offset 0.
     */
    private boolean hasPendingUpdate;
    /**
     * Offset at the moment the running request was sent, so the reply can tell whether offset was
     * reset in the meantime.
     */
    private int requestOffset;

    /**
     * Holds the type and user id of a pending action; removeUserItem only acts when the type is
     * "0".
     */
    public static class ActionState {
        private String userId;
        private String type;

        public String getUserId() {return userId;}

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Binds views, listeners and the adapter. It must run before initData, because the load paths
     * use refreshLayout, loadingView and titleView.
     */
    private void initViews() {
        loadingView = rootView.findViewById(R.id.loadingView);
        initReloadListener();
        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        initRefreshListener();
        sortTypeView = rootView.findViewById(R.id.layout_sorttype);
        sortTypeView.setOnIntimacySortTypeClickListener(this);

        titleView = rootView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
        titleView.setText("亲密的人");
        backButton = rootView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.iv_left);
        backButton.setOnClickListener(this);
        panelIcon = rootView.findViewById(R.id.iv_panel_btn);
        sortLabel = rootView.findViewById(R.id.tv_sort_label);
        sortButton = rootView.findViewById(R.id.iv_right);
        sortButton.setOnClickListener(this);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Turning off change animations stops notifyItemChanged from crossfading a row when a
        // single field such as a remark changes.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        adapter = new MultiTypeAdapter(items);
        itemBinder = new IntimacyItemBinder();
        // Each item class is mapped to its own binder, so data beans and the empty placeholder
        // draw different layouts.
        adapter.register(IntimacyDataBean.class, itemBinder);
        emptyBinder = new IntimacyEmptyBinder();
        adapter.register(IntimacyEmptyBinder.IntimacyEmptyItem.class, emptyBinder);
        recyclerView.setAdapter(adapter);
        // Without arguments the three fields stay null, and the current-browse row is skipped
        // because showCurrentBrowse must equal "1".
        if (getArguments() != null) {
            currentBrowseText = getArguments().getString("current_browse_text");
            showCurrentBrowse = getArguments().getString("show_current_browse");
            lookUserId = getArguments().getString("lookUserId");
        }
    }

    /**
     * Redraws every row with notifyDataSetChanged whatever flag is passed; callers pass true after
     * page loads and false after single removals.
     */
    private void refreshAdapter(boolean remove) {
        adapter.notifyDataSetChanged();
    }

    //获取亲密的人列表
    private void loadIntimacyList() {
        sortType = 1;
        // When offline, no request is sent. The loading view shows status 3 only when there are no
        // rows; otherwise it is hidden so cached or earlier rows stay visible.
        if (NetworkUtils.isNetworkAvailable(ApplicationBase.instance) == false) {
            refreshLayout.x();
            refreshLayout.s();
            if (CollectionUtils.isEmpty(items)) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showStatus(3);
            } else {
                loadingView.setVisibility(View.GONE);
            }
            return;
        }
        // A call made while a request is running does nothing, but an offset reset by the caller
        // still takes effect through the requestOffset check when the reply arrives.
        if (!loading) {
            loading = true;
            requestOffset = offset;
            IntimacyListAsyncTask asyncTask = new IntimacyListAsyncTask(this);
            // Arguments are passed as strings in the order page size, offset, sort type; for a
            // refresh this is "20", "0", "1".
            asyncTask.executeTask(new String[]{String.valueOf(pageSize), String.valueOf(offset), String.valueOf(sortType)});
        }
    }

    private void initRefreshListener() {
        refreshLayout.M(new e_2() {
            @Override
            public void l7(@NonNull j_2 refreshLayout) {//刷新
                // This callback resets offset before loading, so the reply replaces all rows.
                offset = 0;
                loadIntimacyList();
            }

            @Override
            public void Z1(@NonNull j_2 refreshLayout) {//加载更多
                // This callback leaves offset as advanced by the last reply, so the next page is
                // appended after the current rows.
                loadIntimacyList();
            }
        });
    }


    private void initReloadListener() {
        loadingView.getReloadAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reload action on the loading view always restarts from the first page.
                offset = 0;
                loadIntimacyList();
            }
        });
    }

    /**
     * 更新缓存里的备注
     */
    private void updateRemarkInCache(String userId, String remark) {
        // Reads the cached reply JSON for the signed-in user and sets the remark on every entry
        // whose user id matches. Nothing is written when the cache is empty, fails to parse, has a
        // non-zero errno or has no data.
        String nearbylist_json = AfterConfigStore.getInstance(AppSession.getInstance().getUserId()).getString("key_intimacy_list");
        if (!TextUtils.isEmpty(nearbylist_json)) {
            GsonParser gsonParser = new GsonParser();
            IntimacyBean data = gsonParser.parse(nearbylist_json, IntimacyBean.class);
            if (null != data) {
                if (data.getErrno() == 0 && CollectionUtils.isNotEmpty(data.getData())) {
                    for (IntimacyDataBean bean : data.getData()) {
                        if (userId.equals(bean.getUserid())) {
                            bean.setRemark(remark);
                        }
                    }
                    // This checks the JSON that was read, which the outer test already found
                    // non-empty; the rewritten reply is saved under the same key through
                    // AppCacheDao.
                    if (StringUtils2.isNotEmpty(nearbylist_json)) {
                        AppCacheDao.getInstance().saveJson("key_intimacy_list", gsonParser.toJsonString(data));
                    }
                }
            }
        }
    }

    private void loadCachedList() {
        // Cached rows are appended at startup so something shows before the network reply; the
        // first applied reply at offset 0 clears them.
        String nearbylist_json = AfterConfigStore.getInstance(AppSession.getInstance().getUserId()).getString("key_intimacy_list");
        if (!TextUtils.isEmpty(nearbylist_json)) {
            IntimacyBean data = new GsonParser().parse(nearbylist_json, IntimacyBean.class);
            if (null != data) {
                if (data.getErrno() == 0 && CollectionUtils.isNotEmpty(data.getData())) {
                    items.addAll(data.getData());
                    refreshAdapter(true);
                }
            }
        }
    }

    /**
     * 删除列表中指定类型的user并刷新adapter
     */
    private void removeUserItem() {
        // Acts only for type "0". It removes the first row whose user id matches, and safeString
        // keeps a null row id from breaking the comparison.
        if ("0".equals(actionState.getType())) {
            if (items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) instanceof IntimacyBean.IntimacyDataBean && StringUtil2.safeString(((IntimacyDataBean) items.get(i)).getUserid()).equals(actionState.getUserId())) {
                        items.remove(i);
                        // Putting the placeholder back keeps the empty-state row visible after the
                        // last entry is removed.
                        if (items.size() <= 0) {
                            items.add(emptyItem);
                        }
                        refreshAdapter(false);
                        // Keeps the title in step with the removal: a count of 5 becomes
                        // "亲密的人(4)".
                        totalCount -= 1;
                        titleView.setText("亲密的人(" + this.totalCount + ")");
                        break;
                    }
                }
            }
        }
    }

    /**
     * Cache first, then network, so the cached rows are on screen while the request runs.
     */
    private void initData() {
        loadCachedList();
        loadIntimacyList();
        sortLabel.setText(1 == sortType ? "亲密度排序" : "最近聊天排序");
    }

    @Override
    public void OnIntimacyPanelClick() {
        panelIcon.setImageResource(R.drawable.ts_01flatness_down);
    }


    @Override
    public void OnIntimacySortTypeClick() {
        // Scrolling to the top before the reload keeps the user from staying deep in a list that
        // is about to be replaced from offset 0.
        recyclerView.scrollToPosition(0);
        offset = 0;
        loadIntimacyList();
        sortLabel.setText(1 == sortType ? "亲密度排序" : "最近聊天排序");
        panelIcon.setImageResource(R.drawable.ts_01flatness_down);
    }

    @Override
    public void doAfterAscTaskError(NetResult result) {
        // Null checks cover a reply that arrives before the views are bound. Rows and offset are
        // left as they were, so the next load-more asks for the same page again.
        if (refreshLayout != null) {
            refreshLayout.x();
            refreshLayout.s();
        }
        loading = false;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The left button closes the host activity. The right button toggles the sort panel and
        // switches the panel icon between its open and closed drawables.
        switch (v.getId()) {
            case tech.sud.gip.SudGIPWrapper.R.id.iv_left:
                getActivity().finish();
                break;
            case R.id.iv_right:
                if (sortTypeView.getVisibility() != View.VISIBLE) {
                    panelIcon.setImageResource(R.drawable.ts_01prise_down);
                    sortTypeView.setVisibility(View.VISIBLE);
                } else {
                    panelIcon.setImageResource(R.drawable.ts_01flatness_down);
                    sortTypeView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_favorite_list, container, false);
            initViews();
            initData();
        } else {
            // A view that still has a parent cannot be added again, so the cached rootView is
            // detached from its old container before it is returned.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback started by the row binder is stopped here, because the rows are not shown after
        // the fragment is destroyed.
        if (null != itemBinder) {
            itemBinder.stopPlayAudio();
        }
    }

    @Override
    public void onLazyLoadInvisible() {
        if (null != itemBinder) {
            itemBinder.sendStopPlayAudioMessage();
        }
    }

    @Override
    public void onLazyLoadVisible() {
        // The deferred reload runs only inside RecentChatActivityNew; both flags are cleared so
        // onResume does not load a second time.
        if (getActivity() instanceof RecentChatActivityNew) {
            if (pendingReload) {
                this.pendingReload = false;
                this.hasPendingUpdate = false;
                offset = 0;
                loadIntimacyList();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> messageEvent) {
        switch (messageEvent.getEventCode()) {
            // Removes the first row whose user id equals the event's string, and shows the
            // placeholder if that was the last row.
            case "EVENT_CODE_0196":
                if (messageEvent.getData() instanceof String) {
                    String chat_userId = (String) messageEvent.getData();
                    if (!StringUtils2.isEmpty(chat_userId)) {
                        for (int i = 0; i < items.size(); i++) {
                            Object item = items.get(i);
                            if (item instanceof IntimacyDataBean) {
                                IntimacyDataBean bean = (IntimacyDataBean) item;
                                if (StringUtils2.nonNull(chat_userId).equals(bean.getUserid())) {
                                    items.remove(bean);
                                    if (items.size() <= 0) {
                                        items.add(emptyItem);
                                    }
                                    refreshAdapter(false);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            // Copies the followed state from the user cache into the matching row and redraws only
            // that position; nothing changes if the user is not cached.
            case "EVENT_CODE_0070":
                if (messageEvent.getData() instanceof String) {
                    String userId = (String) messageEvent.getData();
                    if (!StringUtils2.isEmpty(userId)) {
                        UserCacheManager cacheManager = new UserCacheManager();
                        UserInfo userInfo = cacheManager.getUserInfo(userId);
                        if (null != userInfo) {
                            for (int i = 0; i < items.size(); i++) {
                                Object item = items.get(i);
                                if ((item instanceof IntimacyBean.IntimacyDataBean)) {
                                    IntimacyBean.IntimacyDataBean user = (IntimacyBean.IntimacyDataBean) item;
                                    if (StringUtils2.nonNull(userId).equals(user.getUserid())) {
                                        ((IntimacyBean.IntimacyDataBean) item).setIsfollowed(StringUtils2.nonNull(userInfo.getIsfollowed()));
                                        adapter.notifyItemChanged(i);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            // Stores the action type for removeUserItem on the next resume. Type "1" schedules a
            // full reload, and clearing lastJson makes sure the next reply is applied even when
            // its data is unchanged.
            case "EVENT_CODE_0027": {
                if (messageEvent.getData() instanceof String) {
                    String type = (String) messageEvent.getData();
                    actionState.setType(type);
                    if ("1".equals(type)) {
                        this.hasPendingUpdate = true;
                    }
                    lastJson = "";
                }
            }
            break;
            // The pair holds a user id and a new remark. The row is always redrawn, but the cache
            // is rewritten only when the remark actually differs; TextUtils.equals treats two
            // nulls as equal.
            case "EVENT_CODE_0028": {
                if (messageEvent.getData() instanceof StringPair) {
                    StringPair pair = (StringPair) messageEvent.getData();
                    if (StringUtils2.isNotEmpty(pair.getFirst())) {
                        for (int i = 0; i < items.size(); i++) {
                            Object item = items.get(i);
                            if (item instanceof IntimacyDataBean) {
                                IntimacyDataBean bean = (IntimacyDataBean) item;
                                if (pair.getFirst().equals(bean.getUserid())) {
                                    boolean needUpdateCache = !TextUtils.equals(pair.getSecond(), bean.getRemark());
                                    bean.setRemark(pair.getSecond());
                                    adapter.notifyItemChanged(i);
                                    if (needUpdateCache) {
                                        updateRemarkInCache(bean.getUserid(), pair.getSecond());
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            break;
            // Tab 0 reloads at once; any other tab value only marks a reload for when the list
            // becomes visible.
            case "EVENT_CODE_0193": {
                if (messageEvent.getData() instanceof Integer) {
                    int current_visible_tab = (int) messageEvent.getData();
                    if (current_visible_tab == 0) {
                        this.offset = 0;
                        loadIntimacyList();
                    } else {
                        this.pendingReload = true;
                    }
                }
            }
            break;
            // Reloads from the first page with no conditions.
            case "EVENT_CODE_0164": {
                this.offset = 0;
                loadIntimacyList();
            }
            break;
            // Clears the row's embedded user info and copies the new frame images only when the
            // list_intimacy frame is enabled; the row is redrawn either way.
            case "EVENT_CODE_0162": {
                if (messageEvent.getData() instanceof FriendAvatarFrameBean) {
                    FriendAvatarFrameBean friendAvatarFrameBean = (FriendAvatarFrameBean) messageEvent.getData();
                    if (StringUtils2.isNotEmpty(friendAvatarFrameBean.getUserId())) {
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i) instanceof IntimacyDataBean && friendAvatarFrameBean.getUserId().equals(((IntimacyDataBean) items.get(i)).getUserid())) {
                                ((IntimacyDataBean) items.get(i)).setUserInfo(null);
                                if (AvatarFrameManager.getInstance().hasFrame("list_intimacy")) {
                                    ((IntimacyDataBean) items.get(i)).setAvatar_frame_image(friendAvatarFrameBean.getAvatar_frame_image());
                                    ((IntimacyDataBean) items.get(i)).setAvatar_frame_image_anim(friendAvatarFrameBean.getAvatar_frame_image_anim());
                                }
                                if (null != adapter) {
                                    adapter.notifyItemChanged(i);
                                }
                                break;
                            }
                        }
                    }
                }
            }
            break;
            default:
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pending removals run before the reload, so a removal for type "0" shows up even when no
        // reload is scheduled.
        removeUserItem();
        if (this.hasPendingUpdate) {
            this.hasPendingUpdate = false;
            this.pendingReload = false;
            offset = 0;
            loadIntimacyList();
        }
    }


    @Override
    public void doAfterAscTaskSuccess(IntimacyBean info) {
        // A reply to a request made before the offset was reset is dropped, and the load runs
        // again from the reset offset.
        if (requestOffset != offset) {
            loading = false;
            loadIntimacyList();
            return;
        }
        // A non-zero errno skips all row changes, but the refresh and loading states below still
        // finish.
        if (info.getErrno() == 0) {
            if (!TextUtils.isEmpty(info.getData_num())) {
                // totalCount is parsed from the string, while the title shows the raw string as
                // received.
                totalCount = StringUtil2.parseInt(info.getData_num());
                titleView.setText("亲密的人(" + info.getData_num() + ")");
            }
            if (info.getEmpty_tips() != null) {
                emptyItem.setTips(info.getEmpty_tips());
            } else {
                emptyItem.setTips("亲密度达到30°C才可成为亲密的人，快去互动吧~");
            }
            // The host activity also shows a count, so it is updated from the reply's intimacy_num
            // when hosted in RecentChatActivityNew.
            if (getActivity() instanceof RecentChatActivityNew && StringUtils2.isNotEmpty(info.getIntimacy_num())) {
                ((RecentChatActivityNew) getActivity()).refreshFriendsCount("intimacy", String.valueOf(info.getIntimacy_num()));
            }
            if (null != info.getData()) {
                String success = new GsonParser().toJsonString(info.getData());
                // Duplicate check: the serialized data and the tips must both match the last
                // applied reply. An empty lastJson lets the first reply through, and a null tips
                // value fails equals, so such a reply is always applied.
                if (StringUtils2.isNotEmpty(lastJson) && lastJson.equals(success) && StringUtils2.nonNull(lastTips).equals(info.getEmpty_tips())) {
                    refreshLayout.x();
                    refreshLayout.s();
                    loading = false;
                    loadingView.showStatus(1);
                    if (info.getData().size() > 0) {
                        // Even a skipped duplicate moves offset forward when the page is not
                        // empty, so a repeated first page still leads load-more to offset 20.
                        offset += 20;
                    }
                    return;
                }
                lastJson = success;
                lastTips = info.getEmpty_tips();
                // offset equals requestOffset at this point, so only first-page replies clear the
                // old rows.
                if (offset == 0) {
                    items.clear();//刷新，清空原有数据
                }
                // An empty page leaves offset unchanged, so a later load-more asks for the same
                // position again.
                if (info.getData().size() > 0) {
                    offset += 20;
                }
                // When the arguments ask for it, the looked-at user is added ahead of the rest of
                // the first page, tagged with the current-browse text.
                if ("1".equals(showCurrentBrowse) && StringUtils2.isNotEmpty(lookUserId)) {
                    boolean isAddCurrentBro = false;
                    if (CollectionUtils.isNotEmpty(info.getData())) {
                        for (int i = 0; i < info.getData().size(); i++) {
                            IntimacyDataBean dataBean = info.getData().get(i);
                            if (lookUserId.equals(dataBean.getUserid())) {
                                dataBean.setCurrent_browse_text(currentBrowseText);
                                dataBean.setShow_current_browse(showCurrentBrowse);
                                // Only the first page puts this user at the top. On later pages
                                // the entry is still removed from the data, so the user never
                                // appears twice.
                                if (requestOffset == 0) {
                                    items.add(dataBean);
                                }
                                info.getData().remove(i);
                                isAddCurrentBro = true;
                                break;
                            }
                        }
                    }
                    // If the first page does not contain the looked-at user, a row is built from
                    // the user cache instead; nothing is added when the cache has no entry.
                    if (!isAddCurrentBro && requestOffset == 0) {
                        UserCacheManager userCacheManager = new UserCacheManager();
                        UserInfo userInfo = userCacheManager.getUserInfo(lookUserId);
                        if (null != userInfo) {
                            IntimacyDataBean dataBean = new IntimacyDataBean();
                            dataBean.setUserInfo(userInfo);
                            dataBean.setAge(userInfo.getAge());
                            dataBean.setAvatar(userInfo.getAvatar());
                            dataBean.setAvatar_frame_image(userInfo.getAvatar_frame_image());
                            dataBean.setAvatar_frame_image_anim(userInfo.getAvatar_frame_image_anim());
                            dataBean.setUserid(lookUserId);
                            dataBean.setNickname(userInfo.getNickname());
                            dataBean.setUsername(userInfo.getUsername());
                            dataBean.setGender(userInfo.getGender());
                            dataBean.setSignsound(userInfo.getSignsound());
                            dataBean.setSignsoundtime(userInfo.getSignsoundtime());
                            dataBean.setIsfollowed(userInfo.getIsfollowed());
                            dataBean.setFriendly_icon_show(userInfo.getFriendly_icon_show());
                            // Friendly values of "0" and "0.0" are stored as an empty string.
                            if ("0".equals(userInfo.getFriendly()) || "0.0".equals(userInfo.getFriendly())) {
                                dataBean.setFriendly("");
                            } else {
                                dataBean.setFriendly(userInfo.getFriendly());
                            }
                            dataBean.setRemark(userInfo.getRemark());
                            dataBean.setNewslist_heart_icon(userInfo.getNewslist_heart_icon());
                            dataBean.setCurrent_browse_text(currentBrowseText);
                            dataBean.setShow_current_browse(showCurrentBrowse);
                            items.add(dataBean);
                        }
                    }
                }
                // The remaining entries follow any current-browse row, and the placeholder is
                // added only when no rows at all are left.
                items.addAll(info.getData());
                if (items.size() <= 0) {
                    items.add(emptyItem);
                }
                refreshAdapter(true);
            }
        }
        // Runs after every reply that was not dropped or skipped as a duplicate, clearing loading
        // so the next load can start.
        refreshLayout.x();
        refreshLayout.s();
        loading = false;
        loadingView.showStatus(1);
    }

    /**
     * The image argument is only checked for null; when it is non-null the list scrolls to the top
     * and reloads from offset 0.
     */
    public void scrollToTopAndReload(ImageView image) {
        if (image != null) {
            recyclerView.scrollToPosition(0);
            offset = 0;
            loadIntimacyList();
        }
    }
}
