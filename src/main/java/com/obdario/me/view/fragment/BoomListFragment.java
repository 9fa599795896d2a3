/*
 * Shows a paged list of users for one of two list types chosen by the KEY_TYPE argument,
 * requesting pages through a BoomListPresenter and receiving them back through the BoomListView
 * callbacks showBoomList and onRequestError. The fragment owns dataList, which the
 * HeartListDataAdapter reads directly, and pageIndex, which a refresh resets to 1 and which each
 * non-empty page not flagged needCache advances. Every received user not yet in the per-account
 * UserDao is cached there. When the adapter reports code 102, the flow runs showAccostTips, then
 * accostWithGift, which checks the coin balance before starting SendGiftIntentService and an
 * AccostResultAsyncTask.
 */
package com.obdario.me.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.luck.picture.lib.R;
import com.obdario.accost.cache.UserDao;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.ClickableMovement;
import com.obdario.common.asynctask.AccostResultAsyncTask;
import com.obdario.common.entity.AccostResult;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.util.ViewTranslationUtils;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.me.model.bean.HeartListDataBean;
import com.obdario.me.presenter.BoomListPresenter;
import com.obdario.me.presenter.BoomListPresenterImpl;
import com.obdario.me.presenter.BoomListView;
import com.obdario.me.view.adapter.HeartListDataAdapter;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.MainTabActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的爆灯列表/爆过我灯的人列表Fragment
 */
@EventBusEnabled
public class BoomListFragment extends BaseCommonFragment implements BoomListView {
    /**
     * Assigned only through setPresenter; onDestroy detaches it and sets it to null, so no load
     * may run after destruction.
     */
    private BoomListPresenter presenter;//爆灯页面presenter

    /**
     * The adapter built in initViews holds this same list, so showBoomList changes it in place and
     * then notifies the adapter instead of handing over a new list.
     */
    private List<HeartListDataBean.DataBean> dataList = new ArrayList<>();// 数据集合
    /**
     * Stays "lightme" when the fragment has no arguments; onCreate replaces it with KEY_TYPE, or
     * with "mylight" when arguments exist but lack that key. initViews and every load read it, so
     * it must be settled before onCreateView.
     */
    private String listType = "lightme";                        //列表类型
    /**
     * Next page to request, starting at 1. Example: a refresh that returns a non-empty page with
     * needCache false moves it to 2, so the next load-more asks for page 2 and appends.
     */
    private int pageIndex = 1;
    private HeartListDataAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * 空布局
     */
    private View emptyView;

    /**
     * The same container is given to the adapter for its accost views and is moved by the scroll
     * listener below.
     */
    private RelativeLayout headerLayout;

    /**
     * 初始化视图
     */
    private void initViews() {
        //列表
        headerLayout = mRootView.findViewById(R.id.rl_accost_container);
        // Built only after onCreate has fixed listType, because the adapter receives the type once
        // here.
        adapter = new HeartListDataAdapter(dataList, listType);
        adapter.setAccostContainer(headerLayout);
        adapter.setAccostComeFrom("lightlist");
        adapter.setAccostCallback(new ResultCallback() {
            @Override
            public void callback(int code, Object obj) {

            }

            @Override
            public void callback(int code, Object target, Object info, Object other) {
                // Only code 102 with a DataBean target and AccostInfo info starts the accost flow;
                // other codes or types are ignored.
                if (code == 102) {
                    if (target instanceof HeartListDataBean.DataBean && info instanceof AccostInfo) {
                        HeartListDataBean.DataBean userInfo = (HeartListDataBean.DataBean) target;
                        AccostInfo info1 = (AccostInfo) info;
                        showAccostTips(userInfo, info1);
                    }

                }
            }
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Object object = adapter.getItem(position);
            if (object instanceof HeartListDataBean.DataBean) {
                HeartListDataBean.DataBean dataBean = (HeartListDataBean.DataBean) object;
                // Opening one's own profile passes no avatar; any other user's profile is opened
                // with the avatar already shown in the list.
                if (dataBean.getUserid().equals(AppSession.getInstance().getUserId())) {             //点击的是自己时不传头像
                    UserInfoDetailLauncher.startUserInfoDetail(getActivity(), dataBean.getUserid(), "boomlist");
                } else {
                    UserInfoDetailLauncher.startUserInfoDetailWithAvatar(getActivity(), dataBean.getUserid(), "boomlist", dataBean.getAvatar());
                }
            }
        });

        RecyclerView recyclerView = mRootView.findViewById(R.id.recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Every vertical scroll delta is forwarded together with the header container, so
                // its nested views follow the list as it scrolls.
                ViewTranslationUtils.offsetGrandchildrenY(headerLayout, dy);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));// 布局管理器。
        // Must run after the adapter exists, because it attaches the empty view to that adapter.
        initEmptyView();

        refreshLayout = mRootView.findViewById(R.id.smartRefreshLayout);
        // This callback restarts from page 1, so showBoomList clears dataList before adding the
        // returned rows.
        refreshLayout.L(refreshlayout -> {
            pageIndex = 1;
            presenter.loadBoomList(listType, false, pageIndex);
        });
        // This callback keeps the current pageIndex, so the returned rows are appended to
        // dataList.
        refreshLayout.J(refreshlayout -> {
            presenter.loadBoomList(listType, false, pageIndex);
        });

    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The first load passes true as the second argument, while both reload callbacks pass
        // false; if a page arrives with needCache true, showBoomList leaves pageIndex unchanged.
        presenter.loadBoomList(listType, true, pageIndex);
    }

    private void tipsClick() {
        // Event 1000 is posted, addressed by MainTabActivity's class name, before that activity is
        // started.
        RxEventBus.getInstance()
                .post(MainTabActivity.class.getName(),
                        new EventMsg<Object>(1000, null));
        startActivity(new Intent(getActivity(), MainTabActivity.class));
    }

    private void sendGiftAccost(String content, Gift gift,
                                HeartListDataBean.DataBean userInfo, UserInfo.MessageTips messageTips, String accost_bg) {
        // Returns without sending when the fragment is not attached, since the Intent and
        // startService both need the Activity.
        if (this.getActivity() == null) {
            return;
        }
        this.getActivity().startService(
                new Intent(this.getActivity(), SendGiftIntentService.class).putExtra("gift",
                        gift).putExtra("userId",
                        userInfo.getUserid()).putExtra("mBlog_id", 0)
                        .putExtra("accostText", content)
                        .putExtra("accostMessageTips", messageTips)
                        .putExtra("accostChatMessageBg", accost_bg)
                        .putExtra("gift_number", "1")

        );

    }

    /**
     * 搭讪送礼物
     *
     * @param info
     * @param userInfo
     */
    private void accostWithGift(AccostInfo info, HeartListDataBean.DataBean userInfo) {
        String giftId = info.getGift_info().getId();
        String msgId = info.getMsg_info().getId();
        // The balance stored under "goldcoin" and the gift price are both parsed to int and
        // compared. Example: 50 coins against a price of 100 shows the confirm dialog and redraws
        // the list without sending; 100 against 100 sends.
        int curGoldCoin = StringUtil2.parseIntOrZero(PreferenceUtils.getString("goldcoin", "0"));                //当前账号剩余轻币数
        if (curGoldCoin < StringUtil2.parseIntOrZero(info.getGift_info().getPrice())) {
            CommonUtils.showConfirmDialog(getActivity(), "");
            adapter.notifyDataSetChanged();
        } else {
            this.sendGiftAccost(info.getMsg_info().getContent(), info.getGift_info(), userInfo, info.getMessage_tips(), info.getChat_message_bg());
            String currentUserId = AppSession.getInstance().getUserId();
            // The gift service has already been started at this point; only the accost request is
            // skipped when the target is the current user.
            if (!currentUserId.equals(userInfo.getUserid())) {
                //不能搭讪自己
                sendAccost(userInfo, giftId, msgId);
            }
        }

    }

    /**
     * 初始化空布局
     */
    private void initEmptyView() {
        emptyView = View.inflate(mContext, R.layout.common_rc_view_empty, null);
        ImageView icon = emptyView.findViewById(R.id.iv_tips);
        TextView text = emptyView.findViewById(R.id.tv_tips);
        if ("lightme".equals(listType)) {
            // Offsets 13 to 17 cover the four characters that open the second line, so only that
            // phrase is tappable; changing the text means recounting them.
            SpannableStringBuilder spannableString = new SpannableStringBuilder("暂时没有人给你爆过灯哦~\n主动出击，立即寻找让你心动的人");
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    tipsClick();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);//去掉下划线
                    ds.setColor(Color.parseColor("#877bfd"));
                }
            }, 13, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setText(spannableString);
        } else {
            // Here the same phrase spans 12 to 16, because this first line is one character
            // shorter.
            SpannableStringBuilder spannableString = new SpannableStringBuilder("还没有给别人爆过灯哦~\n主动出击，立即寻找让你心动的人");
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    tipsClick();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);//去掉下划线
                    ds.setColor(Color.parseColor("#877bfd"));
                }
            }, 12, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setText(spannableString);
        }
        icon.setImageResource(R.drawable.empty_shoudaoliwu);
        // A TextView passes taps to a ClickableSpan only when it has a movement method like this
        // one.
        text.setMovementMethod(ClickableMovement.getInstance());
        adapter.setEmptyView(emptyView);
    }

    /**
     * 显示搭讪提示
     */
    private void showAccostTips(HeartListDataBean.DataBean userInfo, AccostInfo accostInfo) {
        // The flag key ends with the current user id, so each account sees the tips dialog until
        // it confirms once.
        boolean isPop = PreferenceUtils.getBoolean("popedAccostTips" + AppSession.getInstance().getUserId(), false);
        if (!isPop) {
            ChatTipsFragmentDialog dialog = new ChatTipsFragmentDialog();
            // Gender "1" selects the man background; any other value selects the woman background.
            int bg = userInfo.getGender().equals("1") ? R.drawable.popup_chat_bg_list_man : R.drawable.popup_chat_bg_list_woman;
            dialog.setBackgroundRes(bg);
            dialog.setMessage(accostInfo == null ? "" : accostInfo.getDialog().getContent());
            dialog.setListener(new ChatTipsFragmentDialog.ChatTipsListener() {
                @Override
                public void onConfirm(String gender) {
                    dialog.dismiss();
                    // The flag is stored only on confirm; cancel does nothing, so no gift is sent
                    // and the dialog appears again on the next accost.
                    PreferenceUtils.putBoolean("popedAccostTips" + AppSession.getInstance().getUserId(), true);
                    accostWithGift(accostInfo, userInfo);
                }

                @Override
                public void cancel() {

                }
            });
            // Relies on getActivity being non-null here, because the dialog is shown through the
            // activity's fragment manager.
            dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "ChatTipsFragmentDialog");
        } else {
            accostWithGift(accostInfo, userInfo);
        }

    }

    /**
     * 发送搭讪/回复
     *
     * @param userInfo
     * @param giftId
     * @param msgId
     */
    private void sendAccost(HeartListDataBean.DataBean userInfo, String giftId, String msgId) {
        // Both callbacks are empty, so neither success nor failure of the accost request changes
        // anything on this screen.
        new AccostResultAsyncTask(userInfo.getUserid(), giftId, msgId, "lightlist", new AsyncTaskCallback<AccostResult>() {
            @Override
            public void doAfterAscTaskSuccess(AccostResult entity) {
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
            }
        }).executeTask();
    }

    @Override
    public void onRequestError(NetResult result) {
        // Finishes with the same two refreshLayout calls that end showBoomList, so the success and
        // error paths close the same way.
        handleErrorAction(result);
        refreshLayout.x();
        refreshLayout.s();
    }

    @Override
    public void showBoomList(List<HeartListDataBean.DataBean> list, boolean needCache) {
        // Page 1 means a refresh or the first load, so old rows are dropped before the new page is
        // added.
        if (pageIndex == 1) {
            dataList.clear();
        }
        if (ListUtils.isNotEmpty(list)) {
            // The DAO is scoped to the current account; existing entries are left as they are, and
            // only user ids not yet stored are inserted.
            UserDao dao = UserDao.getInstance(AppSession.getInstance().getUserId());
            for (HeartListDataBean.DataBean bean : list) {
                dataList.add(bean);
                if (!dao.exists(bean.getUserid())) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserid(bean.getUserid());
                    userInfo.setNickname(bean.getNickname());
                    userInfo.setAvatar(bean.getAvatar());
                    userInfo.setAge(bean.getAge());
                    userInfo.setGender(bean.getGender());
                    userInfo.setUsername(bean.getUsername());
                    userInfo.setNobility_level(bean.getNobility_level());
                    userInfo.setTruenameverify(bean.getTruenameverify());
                    userInfo.setAvatar_verify(bean.getAvatar_verify());
                    dao.insert(userInfo);
                }
            }
        }
        // A non-empty page and an empty page make opposite boolean calls on refreshLayout;
        // pageIndex advances only for a non-empty page with needCache false.
        if (ListUtils.isNotEmpty(list)) {
            if (!needCache) {
                pageIndex++;
            }
            refreshLayout.G(true);
            refreshLayout.I(false);
        } else {
            refreshLayout.G(false);
            refreshLayout.I(true);
        }
        adapter.notifyDataSetChanged();
        refreshLayout.x();
        refreshLayout.s();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            listType = args.getString("KEY_TYPE");
            if (listType == null) {
                listType = "mylight";
            }
        }
        // The new instance is not kept here; the presenter field is filled only when setPresenter
        // is called.
        new BoomListPresenterImpl(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The root view is built and loaded only once. On later calls it is detached from its old
        // parent first if it still has one, because Android refuses to add a view that already has a parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_boom_list, container, false);
            initViews();
            // Loading happens only with the first inflation, so when the kept view is reused the
            // list is not fetched again.
            loadData();
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The view is detached before the reference is dropped, and the null check makes a
            // repeated onDestroy do nothing.
            presenter.detachView();
            presenter = null;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        super.onMessageEvent(eventMessage);
        // Only this event code redraws the list, so the adapter picks up changes to the shared
        // rows; all other events go only to the superclass.
        if ("me_EVENT_CODE_007".equals(eventMessage.getEventCode())) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setPresenter(BoomListPresenter presenter) {
        this.presenter = presenter;
    }
}
