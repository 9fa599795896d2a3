/*
 * Shows either the user's follow list or fans list in a RecyclerView, chosen by fragmentName
 * ("focus" or "fans"). Cached users from UserCacheManager are shown first when the view is
 * created, then FocusTask or FansTask fetch pages whose results come back through doAfterAscTask
 * into applyPage. The shared items list feeds both the MultiTypeAdapter and FansFocusBinder, and
 * an empty placeholder stands in when it has no users. Rows are filtered by the hosting activity,
 * and RxEventBus and EventBus messages patch single rows in place or trigger a reload from offset
 * 0.
 */
package com.obdario.me.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.binder.CommonEmptyBinder;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.audioroom.activity.LiveAudioRoomInviteActivity;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.marry.activity.MarryLiveInviteActivity;
import com.obdario.marry.activity.MarrySelectedUserActivity;
import com.obdario.me.asynctask.FansTask;
import com.obdario.me.asynctask.FocusTask;
import com.obdario.me.model.bean.FansBean;
import com.obdario.me.model.bean.FocusBean;
import com.obdario.me.model.bean.FriendAvatarFrameBean;
import com.obdario.me.model.binder.FansFocusBinder;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.me.view.view.azList.AZTitleDecoration;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.model.UserInfo;
import com.obdario.view.model.bean.StringPair;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Iterator;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注列表与粉丝列表
 */
@EventBusEnabled
public class FocusFansListFragment extends BaseFriendsFragment implements AscTaskCallback {
    /**
     * Placeholder row shown whenever items ends up empty; its hint text depends on fragmentName
     * and is set once in onCreate.
     */
    private CommonEmptyBinder.EmptyItem emptyItem;
    private MultiTypeAdapter adapter;
    private FansFocusBinder fansBinder;
    /**
     * Backing list shared by reference with the adapter and with fansBinder, so every mutation
     * here must be followed by an adapter notify call.
     */
    private Items items = new Items();
    private Observable<EventMsg> eventObservable;
    UserCacheManager userRepository = new UserCacheManager();
    /**
     * Paging cursor sent only with fans requests; it is replaced by the time value of each
     * successful FansBean and is not reset by refreshList.
     */
    private String pageTime = "0";
    /**
     * Offset of the next page to request; 0 means the first page, and applyPage advances it by 20
     * only when a page brings data.
     */
    private int offset = 0;
    /**
     * Used only when hosted by RecentChatActivityNew, so that becoming visible loads the list once
     * instead of every time.
     */
    private boolean initialLoadDone = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any fragmentName other than "focus" gets the second hint, so fans and unknown names
        // share it.
        emptyItem = new CommonEmptyBinder.EmptyItem("focus".equals(fragmentName) ? "赶紧去关注感兴趣的朋友吧" : "赶快邀请朋友来关注你吧");
        emptyItem.setIconRes(2131232391);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getHeaderLayoutId() {
        return 0;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initCachedData, because loadCachedList calls
        // notifyDataSetChanged on the adapter created there.
        initView(view);
        initCachedData();
        subscribeEvents();
    }

    /**
     * 请求列表数据
     */
    private void requestList() {
        // Fans requests carry pageTime as well as the offset; focus requests send the offset
        // alone; any other name sends nothing.
        if ("fans".equals(fragmentName)) {
            new FansTask(this).startTask(String.valueOf(offset),pageTime);
        } else if ("focus".equals(fragmentName)) {
            new FocusTask(this).startTask(String.valueOf(offset));
        }
    }

    /**
     * Merges one page of results into items: a page at offset 0 replaces the list, and later pages
     * append.
     */
    private void applyPage(int resultOffset, List<UserBaseInfo> data) {
        // Clearing happens even when the page is empty, so an empty first page leaves only the
        // placeholder row.
        if (resultOffset == 0) {
            items.clear();
        }
        // Filtering happens before appending, so the offset still advances by 20 even when the
        // filters drop every row of the page.
        if (data != null && data.size() > 0) {
            removeSystemUser(data);
            filterUsers(data);
            items.remove(emptyItem);
            items.addAll(data);
            // Next offset comes from the server-returned offset, not the local one; for example, a
            // page at 40 with data sets offset to 60, while an empty page leaves it unchanged.
            this.offset = resultOffset + 20;
        }
        // The placeholder is added only when nothing is left; it was removed above before any real
        // rows were added, so it never sits among users.
        if (ListUtils.isEmpty(items)) {
            if (items != null) {
                items.add(emptyItem);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // These refresh layout calls run after every response, successful or not, so
        // pull-to-refresh and load-more always get a reply.
        refreshLayout.x();
        refreshLayout.s();
    }

    private void initCachedData() {
        loadCachedList();
    }

    /**
     * Resets only the offset; the next response at offset 0 clears items in applyPage.
     */
    private void refreshList() {
        offset = 0;
        requestList();
    }

    private void subscribeEvents() {
        // Unregisters any earlier observable under the same class-name tag so a second
        // onViewCreated does not leave a stale subscription.
        if (eventObservable != null) {
            RxEventBus.getInstance().unregister(FocusFansListFragment.class.getName(), eventObservable);
        }
        eventObservable = RxEventBus.getInstance().register(FocusFansListFragment.class.getName());
        eventObservable.subscribe(new Consumer<EventMsg>() {

            @Override
            public void accept(@NonNull EventMsg eventMsg) {
                // Only type 1 messages matter here, and they reload the list from the first page.
                if (eventMsg.getType() == 1) {
                    refreshList();
                }
            }
        });
    }

    /**
     * Removes at most one entry, the first whose user id is "8000"; null entries are skipped, not
     * removed.
     */
    private void removeSystemUser(List<UserBaseInfo> users) {
        UserBaseInfo removeUser = null;
        for (UserBaseInfo user : users) {
            if (null != user && "8000".equals(user.getUserid())) {
                removeUser = user;
                break;
            }
        }
        if (null != removeUser) {
            users.remove(removeUser);
        }
    }

    private void initView(View view) {
        adapter = new MultiTypeAdapter(items);
        fansBinder = new FansFocusBinder();
        // The marry flag passed to the binder is true in the three invite/select activities,
        // follows FriendsActivity.isMarryPage() there, and is false elsewhere.
        boolean isMarry = false;
        if (view.getContext() instanceof FriendsActivity) {
            isMarry = ((FriendsActivity) view.getContext()).isMarryPage();
        } else if (view.getContext() instanceof MarrySelectedUserActivity || view.getContext() instanceof MarryLiveInviteActivity
                || view.getContext() instanceof LiveAudioRoomInviteActivity) {
            isMarry = true;
        }
        fansBinder.setMarry(isMarry);
        fansBinder.setItems(items);
        fansBinder.setName(fragmentName);
        adapter.register(UserBaseInfo.class, fansBinder);
        adapter.register(CommonEmptyBinder.EmptyItem.class, new CommonEmptyBinder());
        recyclerView.addItemDecoration(new AZTitleDecoration(new AZTitleDecoration.Config(getActivity())));
        recyclerView.setAdapter(adapter);
        // Turning off change animations keeps notifyItemChanged updates, such as remarks or avatar
        // frames, from animating the row.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshList();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load-more reuses the offset left by the last applyPage, so it continues from the
                // last page that had data.
                requestList();
            }
        });
    }

    private void clearNewFansFlag() {
        // Resets the per-user new-fans counter stored under a key built from the current user id.
        PreferenceManager2.getInstance().putInt("me_KEY_FANS_ADD_NEW" + AppSession.getInstance().getUserId(), 0);
    }

    private void filterUsers(List<UserBaseInfo> data) {
        if (ListUtils.isEmpty(data)) {
            return;
        }
        // In FriendsActivity, filtering applies only in recent-select mode and only when its
        // filter list is non-empty; matching user ids are dropped.
        if (getActivity() instanceof FriendsActivity) {
            FriendsActivity activity = (FriendsActivity) getActivity();
            if (activity.isRecentSelectMode() && ListUtils.isNotEmpty(activity.getFilterUsers())) {
                for (Iterator<UserBaseInfo> iterator = data.iterator(); iterator.hasNext(); ) {
                    UserBaseInfo userBaseInfo = iterator.next();
                    String userId = userBaseInfo.getUserid();
                    if (activity.getFilterUsers().contains(userId)) {
                        iterator.remove();
                    }
                }
            }
        }
        // In this activity a user survives only if not already selected and
        // CommonUtils.isLongDuration(userId) is true; for example, an unselected id for which it
        // returns false is removed, and a selected id is removed regardless.
        if (getActivity() instanceof MarrySelectedUserActivity) {
            MarrySelectedUserActivity activity = (MarrySelectedUserActivity) getActivity();
            for (Iterator iterator = data.iterator(); iterator.hasNext(); ) {
                UserBaseInfo userBaseInfo = (UserBaseInfo) iterator.next();
                String userId = userBaseInfo.getUserid();
                if (!activity.getSelectedUserIds().contains(userId)) {
                    if (CommonUtils.isLongDuration(userId)) {
                        continue;
                    }
                }
                iterator.remove();
            }
        }
        // Same keep-or-remove rule as above, checked against getUserIds() of the live invite
        // activity.
        if (getActivity() instanceof MarryLiveInviteActivity) {
            MarryLiveInviteActivity activity = (MarryLiveInviteActivity) getActivity();
            for (Iterator iterator = data.iterator(); iterator.hasNext(); ) {
                UserBaseInfo userBaseInfo = (UserBaseInfo) iterator.next();
                String userId = userBaseInfo.getUserid();
                if (!activity.getUserIds().contains(userId)) {
                    if (CommonUtils.isLongDuration(userId)) {
                        continue;
                    }
                }
                iterator.remove();
            }
        }
        // Same rule again, checked against getSelectedUsers() of the audio room invite activity.
        if (getActivity() instanceof LiveAudioRoomInviteActivity) {
            LiveAudioRoomInviteActivity activity = (LiveAudioRoomInviteActivity) getActivity();
            for (Iterator iterator = data.iterator(); iterator.hasNext(); ) {
                UserBaseInfo userBaseInfo = (UserBaseInfo) iterator.next();
                String userId = userBaseInfo.getUserid();
                if (!activity.getSelectedUsers().contains(userId)) {
                    if (CommonUtils.isLongDuration(userId)) {
                        continue;
                    }
                }
                iterator.remove();
            }
        }
    }

    /**
     * Relation "3" is read for fans and "2" for focus; the same numbers select the list in the
     * EVENT_CODE_0193 handler.
     */
    private void loadCachedList() {
        List<UserBaseInfo> cachedData = null;
        if (fragmentName.equals("fans")) {
            cachedData = userRepository.getUsersByRelation("3");
        } else if (fragmentName.equals("focus")) {
            cachedData = userRepository.getUsersByRelation("2");
        }
        if (cachedData != null && cachedData.size() > 0) {
            // 缓存的关注列表和粉丝列表中的贵族等级设为0
            for (UserBaseInfo user : cachedData) {
                user.setNobility_level("0");
            }
            // Items is cleared only when the cache has users, so an empty cache leaves the list,
            // and the adapter, untouched.
            removeSystemUser(cachedData);
            items.clear();
            filterUsers(cachedData);
            items.addAll(cachedData);
            if (ListUtils.isEmpty(items)) {
                if (items != null) {
                    items.add(emptyItem);
                }
            }
            // Runs only on the cache-hit path, after initView has created the adapter.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * AsyncTask请求数据之后，对返回的数据对象进行处理
     *
     * @param result
     */
    @Override
    public void doAfterAscTask(BaseBean result) {
        // A focus result with errno 0 updates the global following count before the page is
        // applied, and tells RecentChatActivityNew the new count.
        if (result instanceof FocusBean && result.getErrno() == 0) {
            FocusBean friendsBean = (FocusBean) result;
            ApplicationBase.getUserInfo().setFollowing(String.valueOf(friendsBean.getCount()));
            applyPage(friendsBean.getOffset(), friendsBean.getData());
            if (getActivity() instanceof RecentChatActivityNew) {
                ((RecentChatActivityNew) getActivity()).refreshFriendsCount(
                        "focus", String.valueOf(friendsBean.getCount()));
            }
        } else if (result instanceof FansBean && result.getErrno() == 0) {
            FansBean friendsBean = (FansBean) result;
            ApplicationBase.getUserInfo().setFollowers(String.valueOf(friendsBean.getCount()));
            // The fans time value is kept so the next fans request sends it back alongside the
            // offset.
            pageTime = String.valueOf(friendsBean.getTime());
            applyPage(friendsBean.getOffset(), friendsBean.getData());
            if (fansBinder != null) {
                // The delete-button flag comes from the latest fans response and is handed to the
                // binder after the rows are applied.
                fansBinder.setShow_del(friendsBean.getShow_del());
            }
            if (getActivity() instanceof RecentChatActivityNew) {
                ((RecentChatActivityNew) getActivity()).refreshFriendsCount(
                        "fans", String.valueOf(friendsBean.getCount()));
            }
        } else {
            // Failed or unrecognised results change no data, but still reply to the refresh
            // layout.
            refreshLayout.x();
            refreshLayout.s();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fansBinder != null) {
            // Audio started by the binder is stopped when the fragment goes away, and the
            // RxEventBus tag is released.
            fansBinder.stopPlayAudio();
        }
        if (eventObservable != null) {
            RxEventBus.getInstance().unregister(FocusFansListFragment.class.getName(), eventObservable);
        }
    }

    @Override
    public void onLazyLoadInvisible() {
        if (fansBinder != null) {
            // Leaving the visible state asks the binder to stop audio by message rather than
            // directly.
            fansBinder.sendStopPlayAudioMessage();
        }
    }

    @Override
    public void onLazyLoadVisible() {
        if (StringUtils2.isNotEmpty(fragmentName) && fragmentName.equals("fans")) {
            // Seeing the fans list counts as having seen new fans, so the stored counter is reset
            // each time it becomes visible.
            clearNewFansFlag();
        }
        if (getActivity() instanceof RecentChatActivityNew) {
            // In RecentChatActivityNew only the first visibility loads; EVENT_CODE_0193 can clear
            // the flag so the next visibility loads again.
            if (!initialLoadDone) {
                initialLoadDone = true;
                offset = 0;
                requestList();
            }
        } else {
            offset = 0;
            requestList();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
        switch (message.getEventCode()) {
            // Reconciles one row with the follow state in UserCacheManager after a follow change
            // for userId; nothing happens if the id is empty or the user is not cached.
            case "EVENT_CODE_0076":
                if (message.getData() instanceof String) {
                    String userId = (String) message.getData();
                    if (!StringUtils2.isEmpty(userId)) {
                        UserCacheManager userCacheManager = new UserCacheManager();
                        UserInfo userInfo = userCacheManager.getUserInfo(userId);
                        if (userInfo != null) {
                            int removePos = -1;
                            boolean foundFlag = false;
                            for (int j = 0; j < items.size(); j++) {
                                Object object = items.get(j);
                                if (object instanceof UserBaseInfo) {
                                    UserBaseInfo userBaseInfo = (UserBaseInfo) object;
                                    if (StringUtils2.nullToEmpty(userId).equals(userBaseInfo.getUserid())) {
                                        removePos = j;
                                        if ("fans".equals(fragmentName)) {
                                            // In the fans list, states "0" and "2" remove the row
                                            // and "1" keeps it with the new value; other values
                                            // change nothing but still broadcast.
                                            if ("0".equals(userInfo.getIsfollowed())) {
                                                items.remove(userBaseInfo);
                                                adapter.notifyItemRemoved(removePos);
                                            } else if ("1".equals(userInfo.getIsfollowed())) {
                                                userBaseInfo.setIsfollowed(StringUtils2.nullToEmpty(userInfo.getIsfollowed()));
                                                adapter.notifyItemChanged(removePos);
                                            } else if ("2".equals(userInfo.getIsfollowed())) {
                                                items.remove(userBaseInfo);
                                                adapter.notifyItemRemoved(removePos);
                                            }
                                            // After any matching row, EVENT_CODE_0207 is sent with
                                            // the list name, whether or not the row changed.
                                            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0207", "fans"));
                                        } else if ("focus".equals(fragmentName)) {
                                            // In the focus list, states "0" and "3" remove the row
                                            // and "1" keeps it updated.
                                            if ("0".equals(userInfo.getIsfollowed())) {
                                                items.remove(userBaseInfo);
                                                adapter.notifyItemRemoved(removePos);
                                            } else if ("1".equals(userInfo.getIsfollowed())) {
                                                userBaseInfo.setIsfollowed(StringUtils2.nullToEmpty(userInfo.getIsfollowed()));
                                                adapter.notifyItemChanged(removePos);
                                            } else if ("3".equals(userInfo.getIsfollowed())) {
                                                items.remove(userBaseInfo);
                                                adapter.notifyItemRemoved(removePos);
                                            }
                                            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0207", "focus"));
                                        }
                                        foundFlag = true;
                                        break;
                                    }
                                }
                            }

                            // If the user is not in the list, the whole list is reloaded from
                            // offset 0, which picks up newly added users.
                            if (!foundFlag) {
                                refreshList();
                            }
                        }
                    }
                }
                break;
            case "EVENT_CODE_0193":
                if (message.getData() instanceof Integer) {
                    // Integer 3 reloads the fans list and 2 reloads the focus list; any other
                    // value only clears initialLoadDone so the next visibility in
                    // RecentChatActivityNew reloads.
                    if (("fans".equals(fragmentName) && 3 == (Integer) message.getData())
                            || ("focus".equals(fragmentName) && 2 == (Integer) message.getData())) {
                        offset = 0;
                        requestList();
                    } else {
                        initialLoadDone = false;
                    }
                }
                break;
            case "EVENT_CODE_0028":
                if (message.getData() instanceof StringPair) {
                    StringPair pair = (StringPair) message.getData();
                    if (StringUtils2.isNotEmpty(pair.getUserId())) {
                        // Updates the remark of the first row with the given user id and redraws
                        // just that row.
                        for (int i = 0; i < items.size(); i++) {
                            Object item = items.get(i);
                            if (item instanceof UserBaseInfo) {
                                UserBaseInfo user = (UserBaseInfo) item;
                                if (pair.getUserId().equals(user.getUserid())) {
                                    user.setRemark(pair.getRemarkName());
                                    adapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            case "EVENT_CODE_0162":
                // Avatar frame updates apply only if AvatarFrameManager has a frame for this
                // list's key; non-fans names use the follow key.
                String flag = null;
                if ("fans".equals(fragmentName)) {
                    flag = "list_fans";
                } else {
                    flag = "list_follow";
                }
                if (AvatarFrameManager.getInstance().hasFrame(flag)) {
                    if (message.getData() instanceof FriendAvatarFrameBean) {
                        FriendAvatarFrameBean bean = (FriendAvatarFrameBean) message.getData();
                        if (StringUtils2.isNotEmpty(bean.getUserId())) {
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i) instanceof UserBaseInfo) {
                                    UserBaseInfo mExamination = (UserBaseInfo) items.get(i);
                                    if (bean.getUserId().equals(mExamination.getUserid())) {
                                        mExamination.setAvatar_frame_image(bean.getAvatar_frame_image());
                                        mExamination.setAvatar_frame_image_anim(bean.getAvatar_frame_image_anim());
                                        if (adapter != null) {
                                            adapter.notifyItemChanged(i);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case "EVENT_CODE_0211":
                // Only the three invite/select activities redraw all rows, so rows can reflect
                // selection changes; other hosts ignore this event.
                if (getContext() instanceof MarrySelectedUserActivity) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else if (getContext() instanceof MarryLiveInviteActivity) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else if (getContext() instanceof LiveAudioRoomInviteActivity) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }
}
