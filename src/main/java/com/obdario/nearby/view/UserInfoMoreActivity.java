/*
 * Builds a "more" options screen for one user passed in the launching Intent and reacts to taps on
 * its rows. initView creates the adapter and the shared click handler, then initData reads the
 * Intent extras and fills the row list through buildItems. Taps either open other screens and
 * dialogs or call the FollowPresenter, and the presenter's results come back through the
 * FollowView callbacks. Those callbacks update the row beans, the follow cache and other screens
 * through event buses. The screen also refreshes the avatar row when an EVENT_CODE_0028 event
 * carries a remark for this user.
 */
package com.obdario.nearby.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.luck.picture.lib.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.task.TaskCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.f0.presenter.FollowPresenter;
import com.obdario.f0.presenter.FollowView;
import com.obdario.f0.presenter.FollowPresenterImpl;
import com.obdario.me.model.bean.DelFunsBean;
import com.obdario.me.model.bean.DelfollowBean;
import com.obdario.me.view.fragment.FocusFansListFragment;
import com.obdario.nearby.adapter.binder.UserInfoMoreAvatarBinder;
import com.obdario.nearby.adapter.binder.UserInfoMoreFollowBinder;
import com.obdario.nearby.adapter.binder.UserInfoMoreItemBinder;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.model.bean.StringPair;
import com.obdario.model.net.NetState;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <pre>
 *     desc   : 更多页面
 * </pre>
 */
@EventBusEnabled
public class UserInfoMoreActivity extends BaseObdaRioActivity implements FollowView {

    private CommonTitleView titleView;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * Backing list shared by reference with the adapter, so buildItems and the result callbacks
     * edit it in place and then call notifyDataSetChanged.
     */
    private Items items = new Items();

    /**
     * Read from the "userinfo" Intent extra; it may be null, and most actions are skipped when it
     * is.
     */
    private UserInfo userInfo;
    /** 进入来源 */
    private String comeFrom;
    /**
     * One listener handles both the plain option rows and the follow row; it branches on the bean
     * class and then on the row type.
     */
    private TaskCallback itemClickListener;
    /**
     * Filled only by setPresenter; onDestroy checks it for null before destroying it.
     */
    private FollowPresenter presenter;
    /**
     * Created lazily in showQueryResult or showDetailResult, whichever runs first, and then
     * reused.
     */
    private UserCacheManager followCache;
    /**
     * Created lazily in showDetailResult only; showQueryResult builds its own formatter on each
     * call.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Rebuilds the rows from scratch in a fixed order: avatar, type 0, type 1, optional type 2,
     * optional type 5, type 3, type 4, optional follow row. For example, a user with an invite
     * title, isfollowed "3" and show_user_more_follow "1" gives 8 rows with the type 5 row at
     * index 4.
     */
    private void buildItems(){
        items.clear();
        if (userInfo != null) {
            // The avatar row and every optional row need userInfo, so a null user yields only the
            // four fixed option rows.
            items.add(new UserInfoMoreAvatarBinder.UserInfoMoreAvatarBean(userInfo));
        }
        items.add(new UserInfoMoreItemBinder.UserInfoMoreItemBean("设置备注名",0));
        items.add(new UserInfoMoreItemBinder.UserInfoMoreItemBean("推荐给好友",1));
        if (userInfo != null) {
            String invite_title = userInfo.getInvite_title();
            if (StringUtils2.isNotEmpty(invite_title)){
                // The invite row is added only when the title is non-empty, and its tap handler
                // also requires a non-empty invite tag.
                items.add(new UserInfoMoreItemBinder.UserInfoMoreItemBean(invite_title,2));
            }
        }
        // The remove-fan row appears only for isfollowed "1" or "3"; showQueryResult later removes
        // it by finding type 5.
        if (userInfo != null && ("3".equals(userInfo.getIsfollowed()) || "1".equals(userInfo.getIsfollowed()))) {
            items.add(new UserInfoMoreItemBinder.UserInfoMoreItemBean("移除粉丝",5));
        }
        items.add(new UserInfoMoreItemBinder.UserInfoMoreItemBean("举报",3));
        items.add(new UserInfoMoreItemBinder.UserInfoMoreItemBean("拉黑",4));
        if (userInfo != null && "1".equals(userInfo.getShow_user_more_follow())) {
            // The follow row copies the current isfollowed value, and later results update this
            // bean rather than userInfo.
            items.add(new UserInfoMoreFollowBinder.UserInfoFollowItemBean(userInfo.getIsfollowed()));
        }
        // Relies on adapter already existing, which is why onCreate runs initView before initData.
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing without a user; otherwise it opens BlogShareView with fromView "userinfo" and
     * the user object as extras.
     */
    private void shareUserInfo(){
        if (userInfo != null) {
            Intent intent = new Intent(this,BlogShareView.class);
            intent.putExtra("fromView","userinfo");
            intent.putExtra("userInfo", userInfo);
            startActivity(intent);
        }
    }

    private void initData(){
        // The instance is not stored here; the presenter field is set only through setPresenter.
        new FollowPresenterImpl(this);
        userInfo = (UserInfo) getIntent().getSerializableExtra("userinfo");
        comeFrom = getIntent().getStringExtra("comefrom");
        // Must run after initView, because buildItems notifies the adapter created there.
        buildItems();
    }

    private void initTitle(){
        titleView = findViewById(R.id.titleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("更多");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.back_ico);
        // The back arrow simply closes this screen.
        titleView.getIv_left().setOnClickListener(v -> finish());
    }

    private void initView(){
        initTitle();
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new MultiTypeAdapter(items);
        // The position argument is ignored; the action comes only from the tapped bean's type or
        // class.
        itemClickListener = (position, item) -> {
            if (item instanceof UserInfoMoreItemBinder.UserInfoMoreItemBean) {
                int type = ((UserInfoMoreItemBinder.UserInfoMoreItemBean)item).getType();
                switch (type){
                    case 0:
                        if (userInfo != null) {
                            // Type 0 starts a chat with the shown user and passes "userinfo" as
                            // the source.
                            CommonUtils.startChatWithUser(userInfo.getUserid(),UserInfoMoreActivity.this,userInfo,"userinfo");
                        }
                        break;
                    case 1:
                        shareUserInfo();
                        break;
                    case 3:
                        // Report and blacklist taps each log an analytics event id before the
                        // action runs.
                        AnalyticsEvents.trackEventById(27);
                        reportUser();
                        break;
                    case 4:
                        AnalyticsEvents.trackEventById(28);
                        showBlacklistDialog();
                        break;
                    case 5:
                        if (userInfo != null) {
                            // Type 5 asks the presenter for the follow status; a DelFunsBean
                            // result is handled in showQueryResult.
                            presenter.queryFollowStatus(userInfo.getUserid());
                        }
                        break;
                    case 2:
                        if (userInfo != null && StringUtils2.isNotEmpty(userInfo.getInvite_tag())) {
                            ConfigResponseParser.openInvite(userInfo.getInvite_tag(),this);
                        }
                        break;
                    default:
                        break;
                }
            }else if (item instanceof UserInfoMoreFollowBinder.UserInfoFollowItemBean) {
                UserInfoMoreFollowBinder.UserInfoFollowItemBean followItemBean = (UserInfoMoreFollowBinder.UserInfoFollowItemBean) item;
                // isfollowed "1" or "2" sends queryUserDetail, handled as a DelfollowBean in
                // showDetailResult; any other value, including null, sends addFollow, handled in
                // showAddFollowResult.
                if ("1".equals(followItemBean.getIsfollowed()) || "2".equals(followItemBean.getIsfollowed())) {
                    if (userInfo != null) {
                        presenter.queryUserDetail(userInfo.getUserid());
                    }
                } else {
                    if (userInfo != null) {
                        presenter.addFollow(userInfo.getUserid());
                    }
                }
            }
        };
        // Each bean class is bound to its own binder, and both clickable binders share
        // itemClickListener.
        adapter.register(UserInfoMoreAvatarBinder.UserInfoMoreAvatarBean.class, new UserInfoMoreAvatarBinder());
        adapter.register(UserInfoMoreItemBinder.UserInfoMoreItemBean.class, new UserInfoMoreItemBinder(itemClickListener));
        adapter.register(UserInfoMoreFollowBinder.UserInfoFollowItemBean.class, new UserInfoMoreFollowBinder(itemClickListener));

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setPresenter(FollowPresenter followPresenter) {
        presenter = followPresenter;
    }

    /**
     * Opens the shared report dialog with scene "user" and the shown user's id, and only when a
     * user is present.
     */
    public void reportUser() {
        if (userInfo != null) {
            ReportParamsBean paramsBean = new ReportParamsBean(this);
            paramsBean.setReportScene("user");
            paramsBean.setUserid(userInfo.getUserid());
            CommonUtils.showReportDialog(paramsBean);
        }
    }

    /**
     * 黑名单提示操作弹窗
     */
    public void showBlacklistDialog() {
        // When CommonUtils.checkAudioInterceptBusy returns true, no dialog is shown.
        if (CommonUtils.checkAudioInterceptBusy()) {
            return;
        }
        final CustomObdarioDialogs blackListDialog = new CustomObdarioDialogs(this);
        blackListDialog.setTitle("确定要拉黑TA吗?");
        blackListDialog.setPlainMessage("拉黑后你将不再收到对方的消息和呼叫，且在好友列表互相看不到对方");
        blackListDialog.setCancelable(true);
        blackListDialog.setButtonTexts("确认", "取消", null);
        blackListDialog.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {

            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object data, Object extra) {
                // Only the ok choice acts; cancel or dismissal leaves everything unchanged.
                if (pick.equals(DialogEnum.DialogPick.ok)) {
                    // Without a network connection the confirm shows a toast and sends no request.
                    if (!NetState.CheckNetConnection()) {
                        ToastUtils.showToast("网络异常，请检查网络");
                        return;
                    }
                    // Passes the entry source and the current isfollowed value along with the user
                    // id.
                    presenter.followUser(userInfo.getUserid(),comeFrom, userInfo.getIsfollowed());
                }
            }
        });
        blackListDialog.show();
    }

    @Override
    public void showQueryResult(BaseBean bean) {
        // Acts only on a DelFunsBean with errno 0; other beans and error codes are ignored.
        if (bean instanceof DelFunsBean) {
            if (bean.getErrno() == 0) {
                if (userInfo == null) {
                    return;
                }
                if (followCache == null) {
                    followCache = new UserCacheManager();
                }
                // Changes the stored relation: "1" becomes "2" and any other non-empty value
                // becomes "0", with a month-day hour:minute timestamp written to the cache. An
                // empty value leaves the relation unchanged.
                if (!TextUtils.isEmpty(userInfo.getIsfollowed())){
                    SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
                    if ("1".equals(userInfo.getIsfollowed())) {
                        userInfo.setIsfollowed("2");
                        followCache.tryInsertRelation(userInfo.getUserid(),"2",formatter.format(new Date()));
                    } else {
                        userInfo.setIsfollowed("0");
                        followCache.tryInsertRelation(userInfo.getUserid(),"0",formatter.format(new Date()));
                    }
                }
                // Passes the current user's id and following count; the count goes through
                // StringUtil2.parseIntOrZero and back to a string before the cache call.
                followCache.isFollowed(ApplicationBase.getCurrentUserInfo().getUserid(), String.valueOf(StringUtil2.parseIntOrZero(ApplicationBase.getCurrentUserInfo().getFollowing())));
                ToastUtils.showToast("移除粉丝成功");
                // Posts an EventMsg with code 1 on the RxEventBus channel named after
                // FocusFansListFragment's class.
                RxEventBus.getInstance().post(FocusFansListFragment.class.getName(),new EventMsg<>(1,null));

                // -1 marks "not found", so the list is left unchanged when no type 5 row exists.
                int removePosition = -1;
                for (int i = 0; i < items.size(); i++) {
                    Object item = items.get(i);
                    if (item instanceof UserInfoMoreItemBinder.UserInfoMoreItemBean) {
                        UserInfoMoreItemBinder.UserInfoMoreItemBean beanItem = (UserInfoMoreItemBinder.UserInfoMoreItemBean) item;
                        if (beanItem.getType() == 5) {
                            removePosition = i;
                            break;
                        }
                    }
                }
                if (removePosition > -1) {
                    // Removes only the first type 5 row; buildItems adds at most one.
                    items.remove(removePosition);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showFollowSuccess(String content) {
        // Sends the presenter's content as EVENT_CODE_0057, shows a success toast and closes the
        // screen.
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0057",content));
        ToastUtils.showSuccessToast("拉黑成功");
        finish();
    }

    @Override
    public void showAddFollowResult(BaseBean bean) {
        if (bean instanceof AddFollowBean) {
            AddFollowBean addFollowBean = (AddFollowBean) bean;
            // Only the first follow row receives the new isfollowed value from the response.
            for (Object item : items) {
                if (item instanceof UserInfoMoreFollowBinder.UserInfoFollowItemBean) {
                    UserInfoMoreFollowBinder.UserInfoFollowItemBean followBean = (UserInfoMoreFollowBinder.UserInfoFollowItemBean) item;
                    followBean.setIsfollowed(addFollowBean.getIsfollowed());
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            // Tells subscribers that the followed user id is now followed (true).
            EventMessage<FocusStatusData> followStatus = new EventMessage<>("EVENT_CODE_0016", new FocusStatusData(addFollowBean.getFollowUserId(), true));
            EventBus2.getInstance().sendEvent(followStatus);
            if (StringUtils2.isNotEmpty(addFollowBean.getContent())) {
                // The server-supplied message is shown only when it is non-empty.
                CommonUtils.showToastMessage(addFollowBean.getContent());
            }
        }
    }

    @Override
    public void onRequestError(NetResult result) {
        // Errors from any presenter request go to the base activity's handleErrorAction.
        handleErrorAction(result);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before initView looks them up, so setContentView comes first.
        setContentView(R.layout.activity_usererinfo_more);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Skipped when setPresenter was never called.
            presenter.destroy();
        }
    }

    /**
     * Runs on the main thread, so editing items and notifying the adapter here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        String code = event.getCode();
        switch (code) {
            case "EVENT_CODE_0028":
                if (event.getData() instanceof StringPair) {
                    StringPair stringPair = (StringPair)event.getData();
                    if (userInfo == null) {
                        return;
                    }
                    // A null user id is compared as an empty string, so only an event whose first
                    // value equals this user's id changes anything.
                    if (StringUtil2.nullToEmpty(userInfo.getUserid()).equals(stringPair.getFirst())) {
                        for (Object item : items) {
                            if (item instanceof UserInfoMoreAvatarBinder.UserInfoMoreAvatarBean) {
                                UserInfoMoreAvatarBinder.UserInfoMoreAvatarBean avatarBean = (UserInfoMoreAvatarBinder.UserInfoMoreAvatarBean) item;
                                if (userInfo != null) {
                                    // Stores the remark on userInfo (empty when the pair's second
                                    // value is null) and gives the avatar bean the updated object.
                                    userInfo.setRemark(StringUtils2.emptyIfNull(stringPair.getSecond()));
                                    avatarBean.setUserInfo(userInfo);
                                    break;
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showDetailResult(BaseBean bean) {
        // Acts only on DelfollowBean results and changes the follow row bean, not userInfo.
        if (bean instanceof DelfollowBean) {
            DelfollowBean delFollowBean = (DelfollowBean) bean;
            for (Object item : items) {
                if (item instanceof UserInfoMoreFollowBinder.UserInfoFollowItemBean) {
                    UserInfoMoreFollowBinder.UserInfoFollowItemBean followItemBean = (UserInfoMoreFollowBinder.UserInfoFollowItemBean) item;
                    if (followCache == null) {
                        followCache = new UserCacheManager();
                    }
                    if (StringUtils2.isNotEmpty(followItemBean.getIsfollowed())) {
                        if (dateFormat == null) {
                            dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                        }
                        // "1" becomes "3" and any other non-empty value becomes "0"; the cache is
                        // keyed by the response's followUserId rather than userInfo.
                        if (followItemBean.getIsfollowed().equals("1")) {
                            followItemBean.setIsfollowed("3");
                            followCache.tryInsertRelation(delFollowBean.getFollowUserId(), "3", dateFormat.format(new Date()));
                        } else {
                            followItemBean.setIsfollowed("0");
                            followCache.tryInsertRelation(delFollowBean.getFollowUserId(), "0", dateFormat.format(new Date()));
                        }
                    }
                    // Runs even when isfollowed was empty, passing the current user's id and
                    // following count.
                    followCache.isFollowed(ApplicationBase.getCurrentUserInfo().getUserid(), String.valueOf(StringUtil2.parseIntOrZero(ApplicationBase.getCurrentUserInfo().getFollowing())));
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            // Tells subscribers that this user id is no longer followed (false).
            EventMessage<FocusStatusData> followStatus = new EventMessage<>("EVENT_CODE_0016", new FocusStatusData(delFollowBean.getFollowUserId(), false));
            EventBus2.getInstance().sendEvent(followStatus);
            // Sends the chat-list refresh broadcast through the application context.
            ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatList));
            if (StringUtils2.isNotEmpty(delFollowBean.getContent())) {
                CommonUtils.showToastMessage(delFollowBean.getContent());
            }
        }
    }
}
