/*
 * Shows the signed-in user's friends as an A–Z list with a letter side bar, and uses the same list
 * as a user picker inside the marriage, live-invite and audio-room invite screens. Rows come first
 * from the local friend store for an instant display, then from a FriendTask request whose result
 * arrives in doAfterAscTask. Both paths run the same pipeline: sort by first letter, drop users
 * the host screen excludes, replace the adapter data, then rebuild the side bar letters. Reloads
 * are triggered by pull-to-refresh, lazy visibility, an RxEventBus message and EventBus codes. The
 * EventBus codes also patch single rows in place.
 */
package com.obdario.me.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.R;
import com.obdario.accost.cache.FriendDao2;
import com.obdario.audioroom.activity.LiveAudioRoomInviteActivity;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.common.activity.PictureDialogActivity;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.marry.activity.MarryLiveInviteActivity;
import com.obdario.marry.activity.MarrySelectedUserActivity;
import com.obdario.me.asynctask.FriendTask;
import com.obdario.me.model.bean.FriendAvatarFrameBean;
import com.obdario.me.model.bean.FriendBean;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.me.view.adapter.AZItemAdapter;
import com.obdario.me.view.view.azList.AZSideBarView;
import com.obdario.me.view.view.azList.AZTitleDecoration;
import com.obdario.me.view.view.azList.FirstLetterComparator;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.view.model.bean.StringPair;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * 功能描述：好友列表
 */
@EventBusEnabled
public class FriendListFragment extends BaseFriendsFragment implements AscTaskCallback {

    /**
     * Registration on RxEventBus under this class name; kept so it can be unregistered before
     * re-registering and in onDestroy.
     */
    private Observable<EventMsg> eventObservable;
    /**
     * Guards the one-time request made when hosted by RecentChatActivityNew; EVENT_CODE_0193 with
     * a value other than 1 clears it so the next visible pass requests again.
     */
    private boolean recentLoaded = false;
    private AZSideBarView sideBar;
    /**
     * Owns the displayed rows; its data list is cleared and refilled in place rather than
     * replaced.
     */
    private AZItemAdapter adapter;

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.layout_friend_tips;
    }

    private void initData() {

        //首先从本地去读取列表数据并加载，保证界面数据的快速加载与显示
        refreshFriendList();

        //初始化侧边
        initEvent();
    }

    /**
     * 监听事件，进行好友列表新数据读取
     */
    private void registerEvent(){
        // Drops an earlier registration under the same key, so a re-created view does not leave a
        // second subscriber that would reload twice per message.
        if (eventObservable != null) {
            RxEventBus.getInstance().unregister(FriendListFragment.class.getName(), eventObservable);
        }
        eventObservable = RxEventBus.getInstance().register(FriendListFragment.class.getName());
        eventObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg msg) {
                // Only type 1 triggers a reload: the local copy is shown at once, then the server
                // is asked for newer data.
                if(msg.getType() == 1){
                    refreshFriendList();
                    requestFriendList();
                }
            }
        });
    }

    /**
     * 刷新好友列表
     */
    private void refreshFriendList(){

        // Reads the locally stored friends of the current user; the sort must come before
        // filtering so the removals keep the alphabetical order the side bar relies on.
        ArrayList<UserBaseInfo> friends = FriendDao2.getInstance(ApplicationBase.getCurrentUserInfo().getUserid()).getAllFriends();
        Collections.sort(friends, new FirstLetterComparator());

        // Requires initView to have built the adapter, which is why onViewCreated calls initView
        // before initData.
        adapter.getData().clear();
        // Removes excluded users from the friends list itself, so the letter index below is built
        // only from rows that are actually shown.
        filterExcludedUsers(friends);
        adapter.getData().addAll(friends);
        adapter.notifyDataSetChanged();

        updateLetterIndex(friends);
    }

    /**
     * 刷新好友列表 after the adapter changed it (a friend was deleted): the rows and the letter
     * index are redrawn from that list.
     */
    public void refreshFriendList(List<UserBaseInfo> friends) {
        // Redraws every row, not a single position. The letters come from the given list, so that
        // list should be the adapter's own data for the index to match the rows.
        adapter.notifyDataSetChanged();
        updateLetterIndex(friends);
    }

    private void initEvent() {

        //侧边选择字母监听
        sideBar.setOnLetterChangeListener(new AZSideBarView.OnLetterChangeListener() {
            @Override
            public void onLetterChanged(String letter) {
                //查找该字母在列表中第一次出现的地方
                int position = adapter.getLetterPosition(letter);
                // getLetterPosition yields -1 when no row starts with the letter, and the tap is
                // ignored.
                if (position != -1) {
                    //滚动到第一次出现的地方
                    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                    } else {
                        // Other layout managers only bring the row into view, without pinning it
                        // to the top the way an offset of 0 does above.
                        recyclerView.getLayoutManager().scrollToPosition(position);
                    }
                }
            }
        });
    }

    private void initView(View view){
        sideBar = view.findViewById(R.id.side_bar);

        // Remark names show in FriendsActivity only when it reports the marry page, and in the
        // three selection/invite activities always. For example, a plain chat host falls into the
        // else-if branch and gets false.
        boolean isShowReamrkName = true;
        if (view.getContext() instanceof FriendsActivity) {
            FriendsActivity activity = (FriendsActivity) view.getContext();
            isShowReamrkName = activity.isMarryPage();
        } else if (!(view.getContext() instanceof MarrySelectedUserActivity || view.getContext() instanceof MarryLiveInviteActivity || view.getContext() instanceof LiveAudioRoomInviteActivity)) {
            isShowReamrkName = false;
        }

        // The adapter gets a back reference to this fragment so it can call
        // refreshFriendList(List) after changing its own data.
        adapter = new AZItemAdapter(new ArrayList<UserBaseInfo>());
        adapter.setShowRemarkName(isShowReamrkName);
        adapter.setFriendListFragment(this);
        refreshLayout.G(false);
        recyclerView.addItemDecoration(new AZTitleDecoration(new AZTitleDecoration.Config(getActivity())));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh asks the server only; the local store is not re-read here.
                requestFriendList();
            }
        });
    }

    /**
     * 过滤掉已在名单中或不可选择的用户
     * @param friendList 好友列表
     */
    private void filterExcludedUsers(List<UserBaseInfo> friendList) {

        // An empty or absent list has nothing to filter and returns at once.
        if (CollectionUtils.isEmpty(friendList)) return;

        //跳转进来是选择去接收人的情况
        if (getActivity() instanceof FriendsActivity) {

            FriendsActivity activity = (FriendsActivity) getActivity();
            // In FriendsActivity, filtering happens only in recent-select mode and only when the
            // filter list is non-empty; otherwise every friend stays.
            if (activity.isRecentSelectMode()) {
                if (CollectionUtils.isNotEmpty(activity.getFilterUsers())) {
                    Iterator<UserBaseInfo> iterator = friendList.iterator();
                    while (iterator.hasNext()) {
                        String userid = iterator.next().getUserid();
                        boolean isContains = activity.getFilterUsers().contains(userid);

                        // A user is removed if already chosen by the host screen or if
                        // CommonUtils.isSelectableUser rejects the id. The same rule repeats below
                        // for each host type, each using its own list of chosen ids.
                        if (isContains || !CommonUtils.isSelectableUser(userid)) {
                            //已在名单中或不可选择，则删除
                            iterator.remove();
                        }
                    }
                }
            }
        }

        // Unlike the FriendsActivity branch, this and the next two branches run with no mode or
        // emptiness check, so unselectable users are dropped even when nothing is chosen yet.
        if(getActivity() instanceof MarrySelectedUserActivity){
            MarrySelectedUserActivity activity = (MarrySelectedUserActivity) getActivity();
            Iterator<UserBaseInfo> iterator = friendList.iterator();
            while (iterator.hasNext()) {
                String userid = iterator.next().getUserid();
                boolean isContains = activity.getSelectedUserIds().contains(userid);

                if (isContains || !CommonUtils.isSelectableUser(userid)) {
                    iterator.remove();
                }
            }
        }

        if(getActivity() instanceof MarryLiveInviteActivity){
            MarryLiveInviteActivity activity = (MarryLiveInviteActivity) getActivity();
            Iterator<UserBaseInfo> iterator = friendList.iterator();
            while (iterator.hasNext()) {
                String userid = iterator.next().getUserid();
                boolean isContains = activity.getUserIds().contains(userid);

                if (isContains || !CommonUtils.isSelectableUser(userid)) {
                    //已在名单中或不可选择，则删除
                    iterator.remove();
                }
            }
        }

        if(getActivity() instanceof LiveAudioRoomInviteActivity){
            LiveAudioRoomInviteActivity activity = (LiveAudioRoomInviteActivity) getActivity();
            Iterator<UserBaseInfo> iterator = friendList.iterator();
            while (iterator.hasNext()) {
                String userid = iterator.next().getUserid();
                boolean isContains = activity.getSelectedUsers().contains(userid);

                if (isContains || !CommonUtils.isSelectableUser(userid)) {
                    //已在名单中或不可选择，则删除
                    iterator.remove();
                }
            }
        }
    }

    /**
     *  请求好友列表
     */
    private void requestFriendList(){
        // The last stored list version for this user, 0 when none is saved, is sent with the
        // request; the key is per user id so switching accounts does not reuse another user's
        // version.
        int version = PreferenceUtils.getInt("friendListVersion_" + ApplicationBase.getCurrentUserInfo().getUserid(), 0);
        // This fragment is the callback, so the result returns through doAfterAscTask.
        FriendTask ccastTaskNew = new FriendTask(FriendListFragment.this);
        ccastTaskNew.executeTask(new Integer[]{version});
    }

    /**
     * 更新右侧列表
     */
    public void updateLetterIndex(List<UserBaseInfo> datas){

        // Letters are collected in first-seen order with duplicates and empty letters skipped. For
        // first letters A, A, B, empty, C the bar gets A, B, C. Since the lists passed in are
        // sorted first, the bar follows the list order.
        ArrayList<String> mLetters = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            UserBaseInfo friendBean = datas.get(i);
            if(!TextUtils.isEmpty(friendBean.getFirstLetter())){
                if (!mLetters.contains(friendBean.getFirstLetter())) {
                    mLetters.add(friendBean.getFirstLetter());
                }
            }
        }
        sideBar.setLetters(mLetters);
    }

    /**
     * 完成好友列表请求之后的处理
     * @param task 回调的好友实体对象
     */
    @Override
    public void doAfterAscTask(BaseBean task) {

        // Results of any other bean type are ignored, including the refresh-ending call below.
        if (task instanceof FriendBean) {
            FriendBean feedBean = (FriendBean) task;
            int error = task.getErrno();
            if (error == 0) {
                PreferenceUtils.getInt("friendListVersion_" + ApplicationBase.getCurrentUserInfo().getUserid(), 0);

                // Applies the same sort, filter, replace and index steps as the local refresh, so
                // server and local data display identically.
                if (feedBean.getErrno() == 0 && feedBean.getData() != null) {
                    Collections.sort(feedBean.getData(), new FirstLetterComparator());

                    adapter.getData().clear();
                    filterExcludedUsers(feedBean.getData());
                    adapter.getData().addAll(feedBean.getData());
                    adapter.notifyDataSetChanged();

                    updateLetterIndex(feedBean.getData());
                    // Only this host gets the server's total count, passed as a string under the
                    // "friend" key; the count is the response's own value, not the size after
                    // filtering.
                    if(getActivity() instanceof RecentChatActivityNew){//总消息列表刷新好友个数
                        ((RecentChatActivityNew) getActivity()).refreshFriendsCount("friend", String.valueOf(feedBean.getCount()));
                    }
                }
            }
            // The version from the response is written whenever the bean is a FriendBean, whatever
            // its errno, and becomes the version sent on the next request.
            PreferenceUtils.putInt("friendListVersion_" + ApplicationBase.getCurrentUserInfo().getUserid(), feedBean.getVersion());

            //结束下拉刷新
            refreshLayout.x();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView creates the adapter and side bar that initData and the listeners
        // use.
        initView(view);
        initData();
        registerEvent();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onViewCreated, so it happens before the first read of the local friend
        // store.
        CommonUtils.addSystemFriend();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onLazyLoadVisible() {
        // Inside RecentChatActivityNew the server request is made once until recentLoaded is
        // cleared; in any other host every visible pass requests again.
        if (getActivity() instanceof RecentChatActivityNew) {
            if (!recentLoaded) {
                recentLoaded = true;
                requestFriendList();
            }
        } else {
            requestFriendList();
        }
        if (getActivity() != null) {
            // The tips dialog opens once per install of the preference flag; the flag is set right
            // after starting the activity so later visits skip it.
            if (!PreferenceUtils.getBoolean("friend_tips_show", false)) {
                Intent intent = new Intent(getActivity(), PictureDialogActivity.class);
                intent.putExtra("from", FriendListFragment.class.getName());
                intent.putExtra("opentype", "2");
                startActivity(intent);
                PreferenceUtils.putBoolean("friend_tips_show", true);
            }
        }
    }

    @Override
    public void onLazyLoadInvisible() {
        // The adapter may be null if this runs before onViewCreated has built it.
        if(adapter != null)
            adapter.sendStopMessage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback in the adapter is stopped and the RxEventBus registration removed so no reload
        // reaches a destroyed fragment.
        if(adapter != null)
            adapter.stopPlaying();

        if (eventObservable != null) {
            RxEventBus.getInstance().unregister(FriendListFragment.class.getName(), eventObservable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        switch (eventMessage.getCode()) {
            case "EVENT_CODE_0028":
                if(eventMessage.getData() instanceof StringPair){
                    StringPair stringPair = (StringPair) eventMessage.getData();
                    // Remark changes patch only the first row with a matching user id and redraw
                    // that single position; the return skips the break, and a missing user changes
                    // nothing.
                    if(StringUtils2.isNotEmpty(stringPair.getUserId())){
                        List<UserBaseInfo> userBaseInfoList = adapter.getData();
                        for(int i = 0; i < userBaseInfoList.size(); i++){
                            UserBaseInfo userBaseInfo = userBaseInfoList.get(i);
                            if(stringPair.getUserId().equals(userBaseInfo.getUserid())){
                                userBaseInfo.setRemark(stringPair.getRemarkName());
                                adapter.notifyItemChanged(i);
                                return;
                            }
                        }
                    }
                }
                break;
            case "EVENT_CODE_0162":
                // Frame updates apply only while the "list_friend" frame is available; both the
                // static and animated frame images are copied onto the matching row.
                if (AvatarFrameManager.getInstance().hasFrame("list_friend") && eventMessage.getData() instanceof FriendAvatarFrameBean) {
                    FriendAvatarFrameBean friendAvatarFrameBean = (FriendAvatarFrameBean)eventMessage.getData();
                    if (StringUtils2.isNotEmpty(friendAvatarFrameBean.getUserId())) {
                        List<UserBaseInfo> userBaseInfoList = adapter.getData();
                        if (userBaseInfoList != null) {
                            for (int i = 0; i < userBaseInfoList.size(); i++) {
                                if (friendAvatarFrameBean.getUserId().equals(userBaseInfoList.get(i).getUserid())) {
                                    userBaseInfoList.get(i).setAvatar_frame_image(friendAvatarFrameBean.getAvatar_frame_image());
                                    userBaseInfoList.get(i).setAvatar_frame_image_anim(friendAvatarFrameBean.getAvatar_frame_image_anim());
                                    adapter.notifyItemChanged(i);

                                    return;
                                }
                            }
                        }
                    }
                }
                break;
            case "EVENT_CODE_0193":
                if (eventMessage.getData() instanceof Integer) {
                    int num = (Integer) eventMessage.getData();
                    // A value of 1 reloads from the server immediately; any other value only
                    // re-arms the one-time load for the next visible pass.
                    if (1 == num) {
                        requestFriendList();
                    } else {
                        recentLoaded = false;
                    }
                }
                break;
            case "EVENT_CODE_0211"://结婚专区选中用户刷新
                // In the selection and invite hosts the whole list is redrawn, since the chosen
                // state of any row may have changed; other hosts ignore this code.
                if (getContext() instanceof MarrySelectedUserActivity) {
                    if(adapter != null)
                        adapter.notifyDataSetChanged();
                }else if(getContext() instanceof MarryLiveInviteActivity){
                    if(adapter != null)
                        adapter.notifyDataSetChanged();
                }else if(getContext() instanceof LiveAudioRoomInviteActivity){
                    if(adapter != null)
                        adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
