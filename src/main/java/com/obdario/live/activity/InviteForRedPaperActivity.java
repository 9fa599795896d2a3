/*
 * Shows the signed-in user's invited friends with their red packets, the invite count and the
 * money total, and lets the user share an invite image or open a packet. onCreate lays out the
 * views, builds the adapter over the packets list and starts a request with code 101. The result
 * arrives in onDataLoaded, which fills the list and totals and publishes how many packets have a
 * time of zero or less. Tapping a packet goes through packetCallback into showRedPacketFragment,
 * and a closeNotice broadcast removes that fragment again through hideRedPacketFragment. The share
 * buttons call prepareShareEntity, which reads moneyView, and then shareInvite, which reports
 * failures through messageHandler.
 */
package com.obdario.live.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.OrientationUtil;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.util.BitmapChecker;
import com.obdario.common.util.ResourceUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.share2.ShareUtils;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.live.adapter.LiveRedPacketAdapter;
import com.obdario.live.entity.InvitedEntity;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.task.ConfigRequestTask;
import com.obdario.more.view.MoreMyIncomeActivity;
import com.obdario.view.activity.MainTabActivity;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the DataCallback for its own ConfigRequestTask instances and as the one click listener
 * for every clickable view wired in initView.
 */
public class InviteForRedPaperActivity extends FragmentActivity implements DataCallback, View.OnClickListener {

    private Button                    backButton;
    private Button                    inviteButton;
    private TextView                  titleView;
    private PullToRefreshListView     packetListView;
    /**
     * The single list instance handed to the adapter in initData; onDataLoaded clears and refills
     * it in place rather than replacing it, so the adapter keeps seeing updates and the receiver
     * can edit entries directly.
     */
    private List<LiveRedPacket>       packets;
    private LiveRedPacketAdapter      packetAdapter;
    /**
     * True from the moment requestData starts a task until onDataLoaded handles a code-101 result;
     * while it is true, further pull-downs only end the refresh animation instead of starting
     * another task.
     */
    private boolean                   requesting;
    private TextView                  emptyHintView;
    private LinearLayout              emptyLayout;
    private TextView                  inviteCountView;
    private TextView                  moneyView;
    private LinearLayout              contentLayout;
    /**
     * The packet last tapped in the list, set by packetCallback just before showRedPacketFragment
     * reads it.
     */
    private LiveRedPacket             selectedPacket          = null;
    private TextView                  shareMomentsIconView;
    private TextView                  shareMomentsButton;
    private TextView                  shareFriendButton;
    private TextView                  shareFriendIconView;
    private TextView                  liveListButton;
    private TextView                  inviteHeaderView;
    private LinearLayout              incomeLayout;

    /**
     * Assigned in onCreate before initView runs and before the receiver is registered, so every
     * tag lookup in the callback, receiver and hide path sees a non-null manager.
     */
    private FragmentManager           fragmentManager;
    // Sample of the invite list response
    String sampleResponse = "{\n" +
            "    \"errno\": 0,\n" +
            "    \"content\": \"success\",\n" +
            "    \"usernum\": \"12\",\n" +
            "    \"moneynum\": \"23\",\n" +
            "    \"data\": [\n" +
            "        {\n" +
            "            \"userid\": \"12950002120255\",\n" +
            "            \"avatar\": \"http://snapshot.example/test/sample.jpg\",\n" +
            "            \"nickname\": \"张三\",\n" +
            "            \"gender\": \"1\",\n" +
            "            \"age\": \"28\",\n" +
            "            \"packetsstatus\": \"0\",\n" +
            "            \"packetstime\": \"20\",\n" +
            "            \"packetsid\": \"473929\"\n" +
            "        }\n" +
            "    ]\n" +
            "}";
    /**
     * Handed to the adapter; only the two-argument form reacts, and only to result type 101, where
     * the object is the LiveRedPacket that was tapped.
     */
    private ResultCallback            packetCallback          = new ResultCallback() {

                                                                  @Override
                                                                  public void callback(
                                                                          int resultType,
                                                                          Object obj1,
                                                                          Object obj2,
                                                                          Object obj3) {

                                                                  }

                                                                  @Override
                                                                  public void callback(
                                                                          int resultType,
                                                                          Object object) {
                                                                      switch (resultType) {
                                                                          case 101:
                                                                              // Stored before the fragment is shown because
                                                                              // showRedPacketFragment does nothing while
                                                                              // selectedPacket is null.
                                                                              selectedPacket = (LiveRedPacket) object;
                                                                              showRedPacketFragment();
                                                                              // Tells other receivers in the app that an invite
                                                                              // packet was tapped; analytics event 85 is then
                                                                              // recorded.
                                                                              ApplicationBase.instance
                                                                                      .sendBroadcast(new Intent(
                                                                                              BroadcastActions.inviteRedPaperClick));
                                                                              AnalyticsEvents.trackEventById(85);
                                                                              break;
                                                                      }
                                                                  }
                                                              };

    /**
     * Share targets from ShareUtils, fetched again on each prepareShareEntity call and scanned for
     * the "weixin" entry.
     */
    List<ShareEntity>                 shareEntities;
    /**
     * Parsed from the "share_conf" preference; it stays null while nothing is stored, which makes
     * shareInvite show failure toast 3.
     */
    private ShareEntity               shareEntity;

    /**
     * Registered in onCreate for three actions and unregistered in onDestroy; each action is
     * handled separately below.
     */
    private BroadcastReceiver         actionReceiver          = new BroadcastReceiver() {

                                                                  @Override
                                                                  public void onReceive(
                                                                          Context context,
                                                                          Intent intent) {
                                                                      if (intent == null)
                                                                          return;
                                                                      String action = intent
                                                                              .getAction();
                                                                      if (action
                                                                              .equals(BroadcastActions.inviteRedPaperPacketsTime)) {
                                                                          // For a time update both extras must be non-blank;
                                                                          // the first packet whose user id matches gets the
                                                                          // new time, the adapter is refreshed and the loop
                                                                          // stops, so any later entry with the same user id is
                                                                          // left unchanged.
                                                                          String packetsTime = intent
                                                                                  .getStringExtra("packetstime");
                                                                          String userId = intent
                                                                                  .getStringExtra("userid");
                                                                          if (StringUtil2
                                                                                  .isNotBlank(packetsTime)
                                                                                  && StringUtil2
                                                                                          .isNotBlank(userId)) {
                                                                              for (int i = 0; i < packets
                                                                                      .size(); i++) {
                                                                                  LiveRedPacket packet = packets
                                                                                          .get(i);
                                                                                  if (userId
                                                                                          .equals(packet
                                                                                                  .getUserid())) {
                                                                                      packet.setPacketstime(packetsTime);
                                                                                      packetAdapter
                                                                                              .notifyDataSetChanged();
                                                                                      return;
                                                                                  }
                                                                              }
                                                                          }
                                                                      } else if (action
                                                                              .equals(BroadcastActions.closeNotice)) {
                                                                          // closeNotice is sent by onKeyDown on a back press;
                                                                          // if the packet fragment is showing it is removed
                                                                          // and the activity stays, otherwise the activity
                                                                          // finishes.
                                                                          if (fragmentManager
                                                                                  .findFragmentByTag("LiveShowRedPacketFragment") != null
                                                                                  && fragmentManager
                                                                                          .findFragmentByTag("LiveShowRedPacketFragment")
                                                                                          .isVisible()) {
                                                                              hideRedPacketFragment();
                                                                          } else {
                                                                              finish();
                                                                          }
                                                                      } else if (action
                                                                              .equals(BroadcastActions.shareResultInviteRefreshNotice)) {
                                                                          // After a share result the list is reloaded with a
                                                                          // new code-101 task; this path neither checks nor
                                                                          // sets requesting.
                                                                          ConfigRequestTask configRequestTask = new ConfigRequestTask(
                                                                                  InviteForRedPaperActivity.this,
                                                                                  101);
                                                                          configRequestTask
                                                                                  .startRequest(new String[0]);
                                                                      }
                                                                  }
                                                              };

    /**
     * Turns share failure codes into toasts whose text carries the code: 1 when createShareImage
     * returned a blank path, 2 when no avatar bitmap could be obtained, 3 when no share
     * configuration was loaded.
     */
    @SuppressLint("HandlerLeak")
    private Handler                   messageHandler          = new Handler() {
                                                                  @Override
                                                                  public void handleMessage(
                                                                          Message msg) {
                                                                      super.handleMessage(msg);
                                                                      switch (msg.what) {
                                                                          case 1:
                                                                              ToastUtil
                                                                                      .showToast("分享失败(1)");
                                                                              break;
                                                                          case 2:
                                                                              ToastUtil
                                                                                      .showToast("分享失败(2)");
                                                                              break;
                                                                          case 3:
                                                                              ToastUtil
                                                                                      .showToast("分享失败(3)");
                                                                              break;
                                                                      }
                                                                  }

                                                              };

    /**
     * Removes the tagged packet fragment only when it exists and is visible.
     * commitAllowingStateLoss avoids the exception a plain commit throws after state has been
     * saved, and executePendingTransactions applies the removal at once so a following tag lookup
     * no longer finds it.
     */
    private void hideRedPacketFragment() {
        if (fragmentManager.findFragmentByTag("LiveShowRedPacketFragment") != null
                && fragmentManager.findFragmentByTag("LiveShowRedPacketFragment").isVisible()) {
            Fragment prev = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(prev);
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * The requesting flag keeps a second pull, made while a request is still running, from
     * starting a duplicate task.
     */
    private void requestData() {
        if (requesting == false) {
            requesting = true;
            ConfigRequestTask configRequestTask = new ConfigRequestTask(this, 101);
            configRequestTask.startRequest(new String[0]);
        } else {
            // A request is already running: just end the pull-to-refresh animation
            packetListView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    packetListView.onRefreshComplete();
                }
            }, 200L);
        }
    }

    /**
     * Builds the invite share content. The stored JSON is parsed again on every call, so the edits
     * below start from the stored template each time; when the preference is blank the field keeps
     * whatever it held before. The message line depends on the total shown on screen: moneyView
     * "23" gives the "grabbed in total" phrase in obj2 and "23" in obj1, while "0" or empty text
     * gives the plain invite phrase.
     */
    private void prepareShareEntity() {
        shareEntities = ShareUtils.getShareEntities();
        Gson gson = new Gson();
        String string = PreferenceUtils.getString("share_conf", "");
        if (StringUtil2.isBlank(string) == false) {
            shareEntity = gson.fromJson(string, ShareEntity.class);
        }
        if (shareEntity == null) {
            return;
        }
        String moneyText = moneyView.getText().toString();
        if (StringUtil2.isBlank(moneyText) == false) {
            // Once onDataLoaded has run, moneyView holds either the server's moneynum or "0", and
            // that text is parsed here as a float.
            if (Float.parseFloat(moneyText) > 0) {
                shareEntity.setObj2("我在星语中一共抢到了");
                shareEntity.setObj1(moneyText);
            } else {
                shareEntity.setObj2("快来和我一起看直播抢现金红包吧！");
            }
        } else {
            shareEntity.setObj2("快来和我一起看直播抢现金红包吧！");
        }
        ShareEntity entity = null;
        for (int i = 0; i < shareEntities.size(); i++) {
            entity = shareEntities.get(i);
            if (entity != null && entity.getType().equals("weixin")) {
                shareEntity.setAppid(entity.getAppid());
                shareEntity.setTitle(shareEntity.getTitle().replace("{nickname}",
                        ApplicationBase.getUserInfo().getNickname()));
                shareEntity.setImgurl(ApplicationBase.getUserInfo().getAvatar());
                shareEntity.setUrl(PreferenceUtils.getString(
                        "packets_url", "http://m." + DeviceHelper.getWebsiteUrl()));
            }
        }
    }

    /**
     * Builds the share image from the cached avatar and shares it.
     *
     * @param shareType
     */
    private void shareInvite(int shareType) {
        // Without a loaded share configuration there is nothing to draw, so toast 3 is shown and
        // no image is built.
        if (shareEntity == null) {
            messageHandler.sendEmptyMessage(3);
            return;
        }
        // The cached avatar path is looked up under "user_myhead_url" followed by the avatar URL;
        // when no path is stored the method returns without sharing and without a toast.
        String string = PreferenceUtils.getString(
                "user_myhead_url" + ApplicationBase.getUserInfo().getAvatar(), "");
        if (StringUtil2.isBlank(string) == false) {
            Bitmap head = BitmapChecker.loadBitmap(string);
            // A missing or invalid cached bitmap falls back to the bundled default avatar
            // drawable, so toast 2 appears only when that decode also gives null.
            if (BitmapChecker.isInvalid(head)) {
                head = ResourceUtil.decodeBitmap(R.drawable.hy_mrtu_up);
            }

            if (head != null) {
                // shareType comes from onClick (1 for friends, 2 for moments) and is passed
                // through unchanged; only a blank returned path is treated as failure.
                String share_file_path = LiveShareActivity.createShareImage(InviteForRedPaperActivity.this, shareType,
                        shareEntity, head);
                if (StringUtil2.isBlank(share_file_path)) {
                    messageHandler.sendEmptyMessage(1);
                }
            } else {
                messageHandler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Adds a new LiveRedPacketShowFragment over contentWrapView under the tag that the hide and
     * receiver code look up, with an empty room id and apiIndex 1. Adding it to the back stack
     * lets a back press pop it, and executePendingTransactions makes it present before the method
     * returns.
     */
    private void showRedPacketFragment() {
        if (selectedPacket != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment liveRedPacketShowFragment = new LiveRedPacketShowFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("redPacket", selectedPacket);
            bundle.putSerializable("roomid", "");
            bundle.putInt("apiIndex", 1);
            liveRedPacketShowFragment.setArguments(bundle);
            ft.add(R.id.contentWrapView, liveRedPacketShowFragment, "LiveShowRedPacketFragment")
                    .addToBackStack("LiveShowRedPacketFragment");
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * The adapter gets the packets list and packetCallback, and the first load starts here, so
     * initView must have set packetListView before calling this.
     */
    private void initData() {
        packets = new ArrayList<LiveRedPacket>();
        packetAdapter = new LiveRedPacketAdapter(this, packets, packetCallback);
        packetListView.setAdapter(packetAdapter);
        requestData();
    }

    private void initView() {
        backButton = (Button) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        inviteButton = (Button) findViewById(R.id.inviteButton);
        inviteButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.titleView);
        titleView.setText("邀请好友抢现金红包");
        packetListView = (PullToRefreshListView) findViewById(R.id.packetListView);
        // Only pulling from the top is enabled, and the pull-up handler is left empty; a pull-down
        // goes through requestData and its guard.
        packetListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        packetListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestData();
            }
        });
        emptyHintView = (TextView) findViewById(R.id.emptyHintView);
        inviteHeaderView = (TextView) findViewById(R.id.inviteHeaderView);
        emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
        inviteCountView = (TextView) findViewById(R.id.inviteCountView);
        moneyView = (TextView) findViewById(R.id.moneyView);
        contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
        // The content area stays hidden until onDataLoaded receives a non-empty list.
        contentLayout.setVisibility(View.GONE);
        shareMomentsIconView = (TextView) findViewById(R.id.shareMomentsIconView);
        shareMomentsIconView.setOnClickListener(this);
        shareFriendIconView = (TextView) findViewById(R.id.shareFriendIconView);
        shareFriendIconView.setOnClickListener(this);
        shareFriendButton = (TextView) findViewById(R.id.shareFriendButton);
        shareFriendButton.setOnClickListener(this);
        shareMomentsButton = (TextView) findViewById(R.id.shareMomentsButton);
        shareMomentsButton.setOnClickListener(this);
        liveListButton = (TextView) findViewById(R.id.liveListButton);
        liveListButton.setOnClickListener(this);
        incomeLayout = (LinearLayout) findViewById(R.id.incomeLayout);
        incomeLayout.setOnClickListener(this);
        initData();
    }

    @Override
    public void onDataLoaded(int requestCode, Map<String, Object> dataItem) {
        if (101 == requestCode) {
            String resultStr = (String) dataItem.get("resultStr");
            if (StringUtil2.isBlank(resultStr) == false) {
                InvitedEntity tempEntity = new ResponseParser().parseInvitedEntity(resultStr);
                // Non-empty data shows the list, header and content and hides the empty layout; a
                // null entity or an empty list shows the empty layout instead, but still displays
                // the totals from the entity when there is one.
                if (tempEntity != null && tempEntity.data != null && tempEntity.data.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    packetListView.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.VISIBLE);
                    inviteHeaderView.setVisibility(View.VISIBLE);
                    inviteHeaderView.setText("我的邀请");
                    emptyHintView.setVisibility(View.GONE);
                    // Clearing and refilling keeps the same list instance the adapter and receiver
                    // hold.
                    packets.clear();
                    packets.addAll(tempEntity.data);
                    if (packetAdapter != null) {
                        packetAdapter.notifyDataSetChanged();
                    }
                    inviteCountView
                            .setText((StringUtil2.isBlank(tempEntity.usernum)) ? "0"
                                    : tempEntity.usernum);
                    moneyView
                            .setText((StringUtil2.isBlank(tempEntity.moneynum)) ? "0"
                                    : tempEntity.moneynum);
                    // Count the packets whose countdown has finished
                    int num = 0;
                    LiveRedPacket packet = null;
                    // Counts packets whose time is zero or negative, skipping blank times: times
                    // "20", "0" and "-3" give num 2.
                    for (int i = 0; i < tempEntity.data.size(); i++) {
                        packet = tempEntity.data.get(i);
                        if (StringUtil2.isBlank(packet.getPacketstime()) == false) {
                            long time = Long.parseLong(packet.getPacketstime());
                            if (time <= 0) {
                                num++;
                            }
                        }
                    }
                    Intent intent = new Intent(BroadcastActions.inviteRedPaperNum);
                    // The count is saved per user under the login user id followed by
                    // "_packets_num" before the inviteRedPaperNum broadcast goes out, so receivers
                    // can read the fresh value from preferences.
                    PreferenceUtils.putInt(
                            ApplicationBase.getLoginUserInfo().getUserid() + "_packets_num", num);
                    ApplicationBase.instance.sendBroadcast(intent);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    packetListView.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.GONE);
                    emptyHintView.setVisibility(View.VISIBLE);
                    inviteHeaderView.setVisibility(View.GONE);
                    // Totals are reset to "0" first so a null entity cannot leave numbers from an
                    // earlier load on screen.
                    inviteCountView.setText("0");
                    moneyView.setText("0");
                    if (tempEntity != null) {
                        inviteCountView.setText((StringUtil2.isBlank(tempEntity.usernum)) ? "0"
                                : tempEntity.usernum);
                        moneyView.setText((StringUtil2.isBlank(tempEntity.moneynum)) ? "0"
                                : tempEntity.moneynum);
                    }
                }
            }
            // Runs after both branches so a later pull can start a new request and the
            // pull-to-refresh spinner stops.
            requesting = false;
            packetListView.onRefreshComplete();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the Tencent SDK so QQ share outcomes reach
        // ShareUtils.qqFriendListener.
        Tencent.onActivityResultData(requestCode, resultCode, data,
                ShareUtils.qqFriendListener);
    }

    @Override
    public void onClick(View v) {
        // Each share target's icon and button share one case; moments uses share type 2 and
        // friends type 1. prepareShareEntity must run before shareInvite because shareInvite reads
        // the field it fills.
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;

            case R.id.shareMomentsIconView:
            case R.id.shareMomentsButton:
                prepareShareEntity();
                shareInvite(2);
                break;

            case R.id.shareFriendIconView:
            case R.id.shareFriendButton:
                prepareShareEntity();
                shareInvite(1);
                break;

            case R.id.liveListButton:
                // Opens the main tab screen with the "live_list" extra and then closes this
                // screen.
                Intent intent = new Intent(this, MainTabActivity.class);
                intent.putExtra("live_list", "live_list");
                startActivity(intent);
                finish();
                break;

            case R.id.incomeLayout:
                Intent intent2 = new Intent(this, MoreMyIncomeActivity.class);
                startActivity(intent2);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation fix is applied before super.onCreate runs.
        OrientationUtil.fixOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhanbo_invite_for_packets_activity);
        fragmentManager = getSupportFragmentManager();
        initView();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.inviteRedPaperPacketsTime);
        intentFilter.addAction(BroadcastActions.closeNotice);
        intentFilter.addAction(BroadcastActions.shareResultInviteRefreshNotice);
        // The receiver is registered only after initView, so broadcasts that touch packets,
        // packetAdapter or fragmentManager find them already set.
        registerReceiver(actionReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (packetAdapter != null) {
            // Stops the adapter's timer so it does not keep running after the screen is gone.
            packetAdapter.cancelTimer();
        }
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            // Nulling the field after unregistering means the guard above prevents a second
            // unregister call.
            actionReceiver = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press (no repeat) broadcasts closeNotice, which the receiver turns into
        // hiding the fragment or finishing; super.onKeyDown still runs its default back handling
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent(BroadcastActions.closeNotice);
            ApplicationBase.instance.sendBroadcast(intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // When OrientationUtil says to skip, orientation requests are dropped entirely instead of
        // being passed to the framework.
        if (OrientationUtil.shouldSkipOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

}
