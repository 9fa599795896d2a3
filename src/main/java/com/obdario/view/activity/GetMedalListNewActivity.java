/*
 * Shows the medal wall of a user, or of a family when the "index" extra is 1, as a three-column
 * grid whose last entry is a full-width button. For users, cached JSON is applied first and a
 * MedalListTask refresh follows; all task results come back through onDataLoaded, and list changes
 * go through handler message 3, while message 4 repeatedly marks random owned medals as spinning.
 * Tapping a medal opens a detail dialog or activity, or for an unowned medal that can be lit, asks
 * the presenter for gifts. The confirm dialog's OK leads through DialogPickListener and
 * PostRunnable to sendGifts, which sends each gift, plays its animation and reloads the list. The
 * SVGA title shows server text and the avatar through the shared svgaDynamicImages, and
 * medalReceiver handles gift animations and refresh requests.
 */
package com.obdario.view.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.UserServerDataDao;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.listener.OnItemClickListener;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.utils.RecentMessageEvents;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.GsonHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.common.callback.DataCallback;
import com.obdario.family.asynctask.FamilyActionTask;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.MedalGiftsResult;
import com.obdario.live.utils.LiveConfig2;
import com.obdario.live.view.ActiveMedalDialog;
import com.obdario.live.view.OneKeyLightMedalErrorDialog;
import com.obdario.more.asynctask.ParsedJsonAsyncTask;
import com.obdario.more.asynctask.MedalListTask;
import com.obdario.more.entity.MedalEntity;
import com.obdario.more.view.MedalDialogActivity;
import com.obdario.nearby.entity.MedalListDataBean;
import com.obdario.view.BaseActivity;
import com.obdario.view.adapter.binder.MedalItemBinder;
import com.obdario.view.adapter.binder.MedalItemButtonBinder;
import com.obdario.view.dialog2.MedalGiftUtils;
import com.obdario.view.presenter.MedalGiftsView;
import com.obdario.view.presenter.MedalGiftsPresenter;
import com.obdario.view.presenter.MedalGiftsPresenterImpl;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 勋章列表页面
 */
@EventBusEnabled
public class GetMedalListNewActivity extends BaseActivity implements DataCallback, AndroidFragmentApplication.Callbacks, MedalGiftsView {

    /**
     * Set to the current activity in onCreate and cleared in onDestroy, so it is null whenever no
     * medal wall is alive.
     */
    public static GetMedalListNewActivity instance;

    /**
     * Package-private because DialogPickListener posts the delayed gift send on this view.
     */
    TextView         titleText;
    private String          familyId = "";
    /**
     * pendingTitle keeps the last title text handed to drawTitleText; together with titlePending
     * it decides whether a repeated call can be skipped.
     */
    private String          userId = "", familyName = "", pendingTitle;
    /**
     * Set by showMedalDetail just before lightUpMedal; sendGifts and showMedalGifts read it to
     * know which medal the gifts are for.
     */
    public  MedalEntity     selectedMedal;
    /**
     * From the "KEY_MEDAL_ROOMID" extra; when not blank, gifts are tried through LiveConfig2 first
     * and the id is copied onto medals opened in detail.
     */
    public  String          roomId;
    private ViewGroup       giftAnimContainer;
    private VideoChatGiftAnimView            giftAnimView;
    private Button                           closeButton;
    private SVGAImageView                    titleSvga;
    private SVGAImageView                    leftLightSvga;
    private SVGAImageView                    rightLightSvga;
    private SVGAImageView                    titleBgLightSvga;
    private RecyclerView                     medalRecycler;
    private MultiTypeAdapter                 medalAdapter;
    private GsonParser                       converter;
    /**
     * Kept once the title animation loads so drawTitleText can rebuild the drawable with new text;
     * while null, text changes only reach svgaDynamicImages.
     */
    private SVGAVideoEntity titleSvgaEntity;
    /**
     * Shared by the title drawable, drawTitleText (text under key "lightup") and loadHeadImage
     * (bitmap under key "head").
     */
    private SVGADynamicEntity                svgaDynamicImages;
    /**
     * lightShown makes the looping background light start once per activity; titlePending marks
     * text that arrived while the title animation was still playing.
     */
    private boolean lightShown, titlePending;

    /**
     * Its thread is started in initViews and stopped in onDestroy; it is handed to MedalGiftUtils
     * when gifts are shown.
     */
    private FaceGifHelper factory;


    /**
     * Read from the "index" extra; besides picking the family list task, a value of 1 blocks the
     * light-up path in showMedalDetail and is passed on to both detail screens.
     */
    private int medalIndex;//1：家族勋章
    /**
     * When true, applyMedalData replaces the title name and avatar with the nickname and avatar
     * from the server response.
     */
    private boolean fromTag;
    /**
     * Id of a medal to open once automatically after list data arrives; emptied after its first
     * match so later refreshes do not reopen it.
     */
    private String medalIdTag;

    /**
     * Prefix of the title and receiver name for incoming gift animations; forced to "我" when the
     * shown user is the logged-in user.
     */
    public  String           showName     = "";
    public  String           showNickname = "";
    private String           headerUrl;

    private MedalGiftsPresenter presenter;

    /**
     * Positions already marked spinning in the current round of message 4, so one medal is not
     * picked twice.
     */
    private List<Integer> startedIndexes = new ArrayList<>();
    private Random        random         = new Random();
    /**
     * pageSize splits the list into pages of 12 for the spin round; randomBound and randomOffset
     * give 1 to 3 spinners for a fully owned page, divisor scales the count for a partial page,
     * and ownedCount is recounted by message 3.
     */
    private int pageSize  = 12, pageIndex = 0, ownedCount = 0, randomBound = 3, randomOffset = 1, ownedInPage = 0, divisor = 4;

    /**
     * Created with no looper argument, so it runs on the looper of the thread building the
     * activity; both messages edit medals and the adapter there.
     */
    private Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3: {
                    // The list comes from applyMedalData or from the family branch of
                    // onDataLoaded; the field list is cleared and refilled in place because the
                    // adapter holds that same list object.
                    ArrayList<MedalEntity> medals = (ArrayList<MedalEntity>) msg.obj;
                    GetMedalListNewActivity.this.medals.clear();
                    GetMedalListNewActivity.this.medals.addAll(medals);
                    // The extra entry has only the button flag set; getSpanSize gives it all three
                    // columns and the linker draws it with MedalItemButtonBinder.
                    MedalEntity medalEntity = new MedalEntity();
                    medalEntity.setButton(true);
                    GetMedalListNewActivity.this.medals.add(medalEntity);
                    // Counts entries whose is_own is "1"; message 4 uses this as the bound for
                    // every page scan and for the fallback pick.
                    ownedCount = 0;
                    for (MedalEntity medal : GetMedalListNewActivity.this.medals) {
                        if (medal != null && "1".equals(medal.getIs_own())){
                            ownedCount++;
                        }
                    }
                    refreshAdapter();
                    break;
                }
                case 4: {
                    // applyMedalData sends message 4 after each load, so pending copies are
                    // removed first to keep a single 2.5 s loop alive.
                    handler.removeMessages(4);
                    // The loop reschedules itself for as long as the activity lives; only
                    // onDestroy's removeCallbacksAndMessages ends it.
                    if (GetMedalListNewActivity.this.medals != null) {
                        //随机选择墙中已经点亮的勋章，进行旋转
                        boolean isStart = false;
                        if (ownedCount > 0) {
                            // Each round starts from a clean state: no recorded picks, first page,
                            // and every medal's spin flag cleared.
                            startedIndexes.clear();
                            pageIndex = 0;
                            for (MedalEntity entity : medals) {
                                entity.setStart(false);
                            }
                            do {
                                ownedInPage = 0;
                                // Counts owned medals in the current page, but only among
                                // positions below ownedCount.
                                for (int i = pageSize * pageIndex; i < pageSize * (pageIndex + 1) && i < ownedCount; i++) {
                                    if (i < ownedCount && "1".equals(medals.get(i).getIs_own())) {
                                        ownedInPage++;
                                    }
                                }
                                if (ownedInPage > 0) {
                                    // Example: a partial page with 5 owned gives a = 5 / 4 = 1, so
                                    // randomIndex is 1 or 2; a full page of 12 owned keeps
                                    // nextInt(3) + 1, i.e. 1 to 3.
                                    int randomIndex = random.nextInt(randomBound) + randomOffset;
                                    if (ownedInPage != pageSize) {
                                        int a = ownedInPage / divisor;
                                        if (a + 1 > 0) {
                                            randomIndex = random.nextInt(a + 1) + randomOffset;
                                        } else {
                                            randomIndex = 1;
                                        }
                                    }
                                    // Capped below ownedInPage; with a single owned medal on the
                                    // page randomIndex drops from 1 to 0, so that page marks
                                    // nothing and the fallback below may pick one.
                                    if (randomIndex >= ownedInPage) {
                                        randomIndex = ownedInPage - 1;
                                        if (randomIndex <= 0) {
                                            randomIndex = 0;
                                        }
                                    }
                                    // pickable counts owned positions among the page's first
                                    // ownedInPage slots; capping randomIndex to it lets the draw
                                    // loop below find enough distinct candidates.
                                    int pickable = 0;
                                    for (int j = pageIndex * pageSize; j < pageIndex * pageSize + ownedInPage && j < medals.size(); j++) {
                                        if ("1".equals(medals.get(j).getIs_own())) {
                                            pickable++;
                                        }
                                    }
                                    if (randomIndex > pickable) {
                                        randomIndex = pickable;
                                    }
                                    while (randomIndex > 0) {
                                        // Candidates are drawn from the page's first ownedInPage
                                        // positions; a draw that is past the end, already picked
                                        // or not owned is just retried.
                                        int idle = random.nextInt(ownedInPage) + pageIndex * pageSize;
                                        if (idle <= medals.size() - 1 && !startedIndexes.contains(idle) && "1".equals(medals.get(idle).getIs_own())) {
                                            medals.get(idle).setStart(true);
                                            isStart = true;
                                            startedIndexes.add(idle);
                                            randomIndex--;
                                        }
                                    }
                                }
                                // The scan moves to the next page only while the page just counted
                                // was fully owned, e.g. 12 of 12.
                                pageIndex++;
                            } while (ownedInPage == pageSize);
                        }
                        // Fallback: when no page marked anything, one random index below
                        // ownedCount is marked, provided it lies before the trailing button entry.
                        if (!isStart) {
                            // 没有选中时，随机选择一个勋章进行旋转
                            if (ownedCount > 0) {
                                int idle = random.nextInt(ownedCount);
                                if ((medals.size() - 1) > idle) {
                                    medals.get(idle).setStart(true);
                                }
                            }
                        }
                        //2.5秒后继续随机选择勋章
                        handler.sendEmptyMessageDelayed(4, 2500);
                    }
                    break;
                }
            }
        }
    };

    /**
     * 存储勋章数据的集合
     */
    private List<MedalEntity> medals = new ArrayList<>();

    /**
     * 加载本地勋章数据
     */
    private void loadMedalCache(){
        // Reads the JSON that onDataLoaded stores under the user id and "medal_list"; an empty
        // value means nothing is cached and nothing is applied.
        String data = UserServerDataDao.getInstance().get(StringUtils2.nullToEmpty(userId), "medal_list");
        if (!StringUtils2.isEmpty(data)) {
            applyMedalData(converter.parse(data, MedalListDataBean.class), true);
        }
    }

    /**
     * 处理勋章列表返回的数据
     */
    private void applyMedalData(MedalListDataBean bean, boolean isCache){
        // The bean's list is passed by message to the handler, not assigned here; the local
        // variable shadows the field.
        if (bean != null) {
            drawTitleText(bean.getText());
            List<MedalEntity> medals = bean.getData();
            if (ListUtils.isNotEmpty(medals)) {
                // Message 3 rebuilds the list and is queued ahead of message 4, so the spin round
                // sees the new entries and ownedCount.
                sendHandlerMessage(3, medals);
                if (handler != null) {
                    handler.sendEmptyMessage(4);
                }
            }
            // Only when opened with the tag flag do server nickname and avatar replace the name
            // and picture taken from the intent.
            if (fromTag) {
                if (!TextUtils.equals(showName, bean.getNickname())) {
                    showName = StringUtils2.nullToEmpty(bean.getNickname());
                    if (StringUtils2.nullToEmpty(AppSession.getInstance().getUserId()).equals(userId)) {
                        showName = "我";
                    }
                    titleText.setText(showName + "的勋章");
                }
                if (!TextUtils.equals(headerUrl, bean.getAvatar())) {
                    headerUrl = StringUtils2.nullToEmpty(bean.getAvatar());
                    // Cached data skips the image load; on first open the cache is applied inside
                    // initData, before initSvgaAnimations calls loadHeadImage, so the cached
                    // avatar is still loaded there.
                    if (!isCache) {
                        loadHeadImage();
                    }
                }
            }
            // Searches the server list, not the field, which message 3 has not yet refilled.
            // Inside a room, a matching medal opens only if it is not owned; outside a room it
            // always opens.
            if (StringUtils2.isNotBlank(medalIdTag) && CollectionUtils.isNotEmpty(medals)) {
                for (MedalEntity medal : medals) {
                    if (medalIdTag.equals(medal.getId())){
                        if (StringUtils2.isNotBlank(roomId)){
                            if (!"1".equals(medal.getIs_own())){
                                //从房间进入，且没有点亮的弹窗
                                showMedalDetail(medal);
                            }
                        } else {
                            showMedalDetail(medal);
                        }
                        medalIdTag = "";
                        break;
                    }
                }
            }
        }
    }

    /**
     * The title animation plays once and keeps its final frame. At frame 13, or at its end if no
     * step got that far, it starts the looping background light exactly once; at its end it also
     * applies any title text that arrived while it played. The avatar load and the two side lights
     * start right away, each played once.
     */
    private void initSvgaAnimations(){
        //加载中间圆形
        SvgaCacheManager.getInstance().loadSvga(this, "medal_title_svga_circular", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                titleSvgaEntity = svgaVideoEntity;
                // Built with the shared dynamic entity, so text or avatar set before loading ends
                // still shows up.
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, svgaDynamicImages);
                titleSvga.setImageDrawable(drawable);
                titleSvga.setLoops(1);
                titleSvga.setClearsAfterStop(false);
                titleSvga.t();
                titleSvga.setCallback(new SVGACallback() {
                    @Override
                    public void onStep(int frame, double percentage) {
                        if (frame > 12 && !lightShown) {
                            lightShown = true;
                            playSvga(titleBgLightSvga, "medal_title_bg_light", true);
                        }
                    }
                    @Override
                    public void onFinished() {
                        if (!lightShown) {
                            lightShown = true;
                            playSvga(titleBgLightSvga, "medal_title_bg_light", true);
                        }
                        if (titlePending) {
                            drawTitleText(pendingTitle);
                        }
                    }
                    @Override
                    public void onPause() {
                    }
                    @Override
                    public void onRepeat() {
                    }
                });
            }
            @Override public void onError() { }
        });
        loadHeadImage();
        playSvga(rightLightSvga, "medal_light_right", false);
        playSvga(leftLightSvga, "medal_light_left", false);
    }

    /**
     * Wires the views, a close button that finishes the activity, a three-column grid, and the
     * face helper whose thread onDestroy stops.
     */
    protected void initViews(){
        titleText = findViewById(R.id.title_invite);
        giftAnimContainer = findViewById(R.id.svgaContainer);
        closeButton = findViewById(R.id.iv_close);
        titleSvga = findViewById(R.id.iv_medal_title_svga);
        leftLightSvga = findViewById(R.id.iv_medal_light_left_svga);
        rightLightSvga = findViewById(R.id.iv_medal_light_right_svga);
        titleBgLightSvga = findViewById(R.id.iv_title_bg_light_svga);
        medalRecycler = findViewById(R.id.recycler_medal);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The trailing button entry fills a whole row of 3 columns; every medal takes one
                // column, so 7 medals fill 3 rows with one medal on the last.
                if (medals != null) {
                    if (medals.get(position).isButton()){
                        return 3;
                    }
                    // 每个Item占一列
                    return 1;
                }
                return 3;
            }
        });
        medalRecycler.setLayoutManager(layoutManager);
        factory = new FaceGifHelper(this);
        factory.setFaceSize(com.luck.picture.lib.R.color.common_c_2bb2ff);
        factory.setAnimated(false);
        factory.setEnabled(true);
        factory.startThread();
    }

    /**
     * Three outcomes: a medal with active info opens ActiveMedalDialog; an unowned medal (is_own
     * "0") that can be lit (islitup "1") outside the family wall starts the gift flow; anything
     * else opens MedalDialogActivity with the medal, index and user id. Null input is ignored.
     */
    private void showMedalDetail(MedalEntity medalEntity){
        if (medalEntity != null) {
            if (StringUtils2.isNotBlank(roomId)) {
                // Copied onto the medal itself so both dialogs and the gift flow see the room.
                medalEntity.setRoomid(roomId);
            }
            if (medalEntity.getActive_info() != null) {
                ActiveMedalDialog activeMedalDialog = new ActiveMedalDialog(GetMedalListNewActivity.this);
                activeMedalDialog.bindMedal(medalIndex, medalEntity);
                activeMedalDialog.show();
            } else {
                if (medalIndex != 1 && medalEntity.getIs_own().equals("0") && medalEntity.getIslitup().equals("1") ){
                    selectedMedal = medalEntity;
                    lightUpMedal(medalEntity.getId());
                } else {
                    Intent intent = new Intent(this, MedalDialogActivity.class);
                    intent.putExtra("medal", medalEntity);
                    intent.putExtra("index", medalIndex);
                    intent.putExtra("toUserid", userId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.zoomin_dialog, R.anim.zoomout_dialog);
                }
            }
        }
    }

    /**
     * 发送点亮勋章所需的礼物，并播放礼物动画
     */
    final void sendGifts(List gifts, String toUserId) {
        // The raw list is treated as Gift items; each gift is sent and then animated in turn.
        for (Gift gift : (List<Gift>) gifts) {
            // In a room with a selected medal, LiveConfig2 is tried first; a false result falls
            // back to the chat-message send below.
            if (selectedMedal != null && StringUtils2.isNotBlank(roomId)) {
                boolean flag = LiveConfig2.getInstance().sendMedalGift(selectedMedal.getId(), gift, gift.getNum(), true);
                if (!flag) {
                    sendGift(toUserId, gift);
                }
            } else {
                sendGift(toUserId, gift);
            }
            // A blank or "0" anim type uses the album gift animation; other types are broadcast as
            // a LiveGift, which this activity's medalReceiver also picks up and queues.
            if (StringUtil2.isBlank(gift.getAnim_type()) || "0".equals(gift.getAnim_type())) {
                AlbumRepository.showGiftAnimation(gift.getImage(), gift.getId(), gift.getNum(), toUserId, 1);
            } else {
                LiveGift liveGift = new LiveGift();
                liveGift.setId(gift.getId());
                liveGift.setPrice(gift.getPrice());
                liveGift.setImage(gift.getImage());
                liveGift.setGiftSenderAvatar(ApplicationBase.getCurrentUserInfo().getAvatar());
                liveGift.setGiftSender(ApplicationBase.getCurrentUserInfo().getNickname());
                liveGift.setGiftCount(String.valueOf(gift.getNum()));
                liveGift.setGiftSenderId(ApplicationBase.getCurrentLoginInfo().getUserid());

                liveGift.setName(gift.getName());
                liveGift.setMulti(gift.getMulti());
                liveGift.setAnim_type(gift.getAnim_type());
                liveGift.setGiftNum(gift.getNum());
                liveGift.setGiftReceiverId(toUserId);
                // Left empty here; medalReceiver fills in the receiver name and avatar from
                // showName and headerUrl before playing it.
                liveGift.setGiftReceiver("");
                Intent intent = new Intent(BroadcastActions.liveGiftAnimation);
                intent.putExtra("live_gift_for_animation", liveGift);
                ApplicationBase.instance.sendBroadcast(intent);
            }
        }
        // After all gifts the event is posted and the list is refetched without cache, so newly
        // lit medals appear.
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0009"));
        requestMedalList(false, "");
    }

    /**
     * Static, so ids stay increasing across all instances of the activity.
     */
    private static long lastMsgTime;

    /**
     * Returns the current millis, or one more than the last value when the clock has not moved
     * past it; e.g. last 1000 and now 1000 gives 1001, while now 1005 gives 1005. Synchronized so
     * concurrent callers cannot get the same value.
     */
    private static synchronized long nextMsgTime() {
        long now = System.currentTimeMillis();
        lastMsgTime = now > lastMsgTime ? now : lastMsgTime + 1;
        return lastMsgTime;
    }

    private void sendGift(final String toUserId, Gift gift) {
        String userid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        // 保存到本地.
        ChatMessageDao datasource = ChatMessageDao.getInstance(userid);
        final RecentMessageDao recentMessageDao = RecentMessageDao.getInstance(userid);
        // No message is built or sent for the receiver id "8000".
        if (!toUserId.equals("8000")) {
            ChatMessage msg = new ChatMessage();
            msg.setBody(GsonHelper.toJson(gift));
            msg.setCreateTime(new Date().getTime());
            // The message id is the sender id plus the current millis, moved forward when needed
            // so that two sends in the same millisecond get distinct ids.
            msg.setMsgID(userid + nextMsgTime());
            msg.setState(2);
            msg.setCommType(6);
            msg.setFromUserid(userid);
            msg.setToUserid(toUserId);
            msg.setMsgSendType("send");
            msg.setShowName(ApplicationBase.getCurrentUserInfo().getNickname());
            msg.setLocalFileName("played");
            // The gift count string is parsed here; a value that is not a plain integer throws
            // NumberFormatException and stops the rest of sendGifts.
            msg.setFileLength(Integer.parseInt(gift.getNum()));
            String dorrerelId = "";
            ChatMessageManager.sendDorrerelMessageByType("gift", ChatMessageManager.buildAccostGiftMsg(msg, dorrerelId), toUserId);

            // The message is always sent, but it is stored locally and added to recent chats only
            // when the receiver is not the sender.
            if (!toUserId.equals(userid)) {
                datasource.insert(msg);
                AlbumRepository.onMessageSent(msg);
                RecentMessage recentMsg = CommonUtils.convertToRecentMessage(msg, false);
                recentMessageDao.saveRecentMessage(recentMsg);
                RecentMessageEvents.postRecentMessage(recentMsg);
            }
        }
    }

    @Override
    public void setPresenter(MedalGiftsPresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * Order matters: converter, adapter and dynamic entity must exist before initViews and
     * initData, because initData loads the cache and fills the adapter; initSvgaAnimations runs
     * after initData so headerUrl is already resolved.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        fitStatusBar=false;
        setContentView(R.layout.py_activity_medal_new);
        SvgaCacheManager.getInstance().initSvga();
        setRootViewFitsSystemWindows(false);
        // 沉浸式顶部适配
        StatusBarUtils.setImmersive(this);
        BarHeightUtils.setBarHeight(findViewById(com.luck.picture.lib.R.id.view_space));
        instance = this;
        // The presenter is built with this activity as its view.
        new MedalGiftsPresenterImpl(this);

        converter = new GsonParser();
        medalAdapter = new MultiTypeAdapter();
        svgaDynamicImages = new SVGADynamicEntity();

        initViews();
        initData();
        initSvgaAnimations();

        registerReceivers();
    }

    /**
     * Both actions are handled by medalReceiver; onDestroy unregisters it.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.liveGiftAnimation);
        filter.addAction(BroadcastActions.activityRefreshMedalList);
        registerReceiver(medalReceiver, filter);
    }

    /**
     * Clears every pending handler message, which ends the spin loop, then stops the face helper
     * thread, unregisters the receiver, frees the gift view and LiveConfig2, and detaches the
     * presenter.
     */
    @Override
    protected void onDestroy() {
        SvgaCacheManager.getInstance().releaseSvga(this);
        super.onDestroy();
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        instance = null;
        if (factory != null) {
            factory.clearCaches();
            factory.stopThread();
        }
        unregisterReceiver(medalReceiver);
        if (giftAnimView != null) {
            giftAnimView.destroy();
        }
        LiveConfig2.getInstance().release();
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void exit() {}

    @Override
    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onMessageEvent(EventMessage<Object> message) {
        // The reward dialog is shown only for this event code and only while the activity is
        // resumed; onResume also shows it on each return.
        if ("nearby_EVENT_CODE_013".equals(message.getCode())) {
            if (resumed){
                CommonUtils.showRingReward(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonUtils.showRingReward(this);
    }

    /**
     * Reads the launch extras; a blank user id falls back to the logged-in user. Without the tag
     * flag, a missing avatar becomes the current user's avatar and a missing name becomes "我".
     */
    private void initData(){
        roomId = getIntent().getStringExtra("KEY_MEDAL_ROOMID");
        userId = getIntent().getStringExtra("userid");
        fromTag = getIntent().getBooleanExtra("KEY_FROM_TAG", false);
        medalIdTag = getIntent().getStringExtra("KEY_MEDAL_ID_TAG");
        if (StringUtil2.isBlank(userId)) {
            userId = ApplicationBase.getCurrentLoginInfo().getUserid();
        }
        familyId = getIntent().getStringExtra("familyId");
        familyName = getIntent().getStringExtra("familyName");
        medalIndex = getIntent().getIntExtra("index", 0);
        showName = getIntent().getStringExtra("KEY_SHOWNAME");
        showNickname = getIntent().getStringExtra("KEY_SHOWNICKNAME");
        headerUrl = getIntent().getStringExtra("KEY_SHOWHEADER");

        if (!fromTag) {
            if (StringUtils2.isBlank(headerUrl)){
                if (ApplicationBase.getCurrentUserInfo() != null && !StringUtils2.isBlank(ApplicationBase.getCurrentUserInfo().getAvatar())) {
                    headerUrl = ApplicationBase.getCurrentUserInfo().getAvatar();
                }
            }
            showName = TextUtils.isEmpty(showName) ? "我" : showName;
        }
        if (StringUtils2.nullToEmpty(AppSession.getInstance().getUserId()).equals(userId)) {
            showName = "我";
        }

        if (medalIndex == 1) {
            // A family wall is titled from familyName, treating a blank name as empty; other walls
            // use showName.
            titleText.setText( (StringUtil2.isBlank(familyName) ? "" : familyName) + "家族的勋章");
        } else {
            titleText.setText(showName + "的勋章");
        }

        // Called before the adapter is wired; cached items still arrive through handler message 3,
        // which runs after initData returns.
        requestMedalList(true, "");

        // The adapter gets the same list object that the handler clears and refills, so
        // notifyDataSetChanged is enough to show updates.
        medalAdapter.setItems(medals);
        MedalItemBinder medalItemBinder = new MedalItemBinder(userId,this, medalRecycler);
        medalItemBinder.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void OnItemClick(View v, Object object) {
                if (object instanceof MedalEntity) {
                    MedalEntity medalEntity = (MedalEntity) object;
                    showMedalDetail(medalEntity);
                }
            }
        });
        medalAdapter
                .register(MedalEntity.class)
                .to(medalItemBinder, new MedalItemButtonBinder())
                .withLinker(new Linker<MedalEntity>() { @Override public int index(int position, @NonNull MedalEntity medalEntity) {
                        // Index 1 maps to the second binder given to "to", the button binder;
                        // every medal uses index 0.
                        if (medalEntity.isButton()) {
                            return 1;
                        }
                        return 0;
                }
        });

        medalRecycler.setAdapter(medalAdapter);

        // Hands room, user, nickname and avatar to LiveConfig2, which sendGifts later uses for
        // room gifts.
        LiveConfig2.getInstance().setRoomInfo(roomId, userId, showNickname, headerUrl);
    }

    /**
     * The family wall uses FamilyActionTask with code 82 and ignores the cache flag; otherwise the
     * cache is applied first, then MedalListTask runs with code 3 and the id of the medal to
     * update in place.
     */
    public void requestMedalList(boolean isCache, String unlightMedalId){
        if (medalIndex == 1) {
            new FamilyActionTask(GetMedalListNewActivity.this, 82).startTask(new String[]{familyId});
        } else {
            if (isCache) {
                loadMedalCache(); //先加载本地数据
            }
            new MedalListTask(GetMedalListNewActivity.this, 3, unlightMedalId).startTask(new String[]{userId});
        }
    }

    public void syncUserInfo() {
        CommonUtils.showCommonDialog(this);
    }


    /**
     * Its result arrives in onDataLoaded under code 85.
     */
    public void requestGoldCoin(){
        new ParsedJsonAsyncTask(this, 85).startTask(new String[]{"goldcoin"});
    }

    /**
     * A new Message is built on each call; the handler handles what 3 (replace the list) and what
     * 4 (spin round).
     */
    public void sendHandlerMessage(int what, Object obj) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        handler.sendMessage(message);
    }

    public void refreshAdapter() {
        if (medalAdapter != null) {
            medalAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With isLoop true -1 is passed to setLoops; otherwise the animation plays once and keeps its
     * last frame. A failed load does nothing.
     */
    private void playSvga(final SVGAImageView view, String svgaName, final boolean isLoop) {
        SvgaCacheManager.getInstance().loadSvga(this, svgaName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                view.setImageDrawable(drawable);
                if (isLoop) {
                    view.setLoops(-1);
                } else {
                    view.setLoops(1);
                    view.setClearsAfterStop(false);
                }

                view.t();
                view.setCallback(new SVGACallback() {
                    @Override
                    public void onFinished() { }
                    @Override
                    public void onStep(int frame, double percentage) { }
                    @Override
                    public void onPause() { }
                    @Override
                    public void onRepeat() {}
                });
            }
            @Override
            public void onError() {
            }
        });
    }

    /**
     * Creates the gift view once, and only when the container view exists; later calls reuse it.
     */
    private void ensureGiftAnimView() {
        if (giftAnimView != null) {
            return;
        }
        if (giftAnimContainer == null) {
            return;
        }
        giftAnimView = new VideoChatGiftAnimView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        giftAnimContainer.addView(giftAnimView, lp);
        giftAnimView.setmFragmentManager(getSupportFragmentManager());
        giftAnimView.releaseLayouts();
    }

    private void drawTitleText(String titleContent) {
        // Skips repeated text when nothing is pending; since pendingTitle starts null, a first
        // call with null text returns here.
        if (!titlePending && TextUtils.equals(pendingTitle, titleContent)) {
            return;
        }
        titlePending = false;
        // Example: "A" arrives during the intro, so it is stored as pending; onFinished calls
        // again with "A", titlePending is true so the skip check passes, and the text is drawn.
        if (titleSvga.k()) {
            // 如果正在播放出生动画则先等待，等播放完后再更新显示
            titlePending = true;
            pendingTitle = titleContent;
        } else {
            // Empty text returns without changing pendingTitle.
            if (StringUtils2.isEmpty(titleContent)) {
                return;
            }
            pendingTitle = titleContent;
            TextPaint textPaint = new TextPaint();

            // 9个字符及以上使用较小字号
            if (StringUtils2.nullToEmpty(titleContent).length() >= 9) {
                textPaint.setTextSize(DeviceUiUtils.dipToPxByDensityDpi(this, 8.5f));
            } else {
                textPaint.setTextSize(DeviceUiUtils.dipToPxByDensityDpi(this, 9f));
            }

            textPaint.setAntiAlias(true);
            textPaint.setColor(Color.parseColor("#ffffff"));
            svgaDynamicImages.setDynamicText(StringUtils2.nullToEmpty(titleContent), textPaint, "lightup");
            // Before the title animation loads only the text is stored; the load callback builds
            // its drawable from the same dynamic entity, so the text still appears.
            if (titleSvgaEntity == null) {
                return;
            }
            try {
                SVGADrawable svgaDrawable = new SVGADrawable(titleSvgaEntity, svgaDynamicImages);
                titleSvga.setImageDrawable(svgaDrawable);
                // Rebuilds the drawable with the new text and jumps to frame 40; any exception
                // here is swallowed.
                titleSvga.stepToFrame(40, true);
            } catch (Exception e) {
            }
        }
    }

    private void loadHeadImage() {
        // Returns once the activity is finishing or destroyed, so no load starts for a dead
        // context.
        if(isFinishing() || isDestroyed()){
            return;
        }
        ImageLoader2.with(this).asBitmap().load(headerUrl).placeholder(com.luck.picture.lib.R.drawable.common_def_image_header_circle).transform(new FitCenter(), new CircleCrop()).listener(new RequestListener<Bitmap>() {
            @Override public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }
            @Override public boolean onResourceReady(final Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // The circle-cropped bitmap is stored under "head" on the UI thread; returning
                // false leaves Glide's own handling unchanged.
                runOnUiThread(() -> {
                    if (svgaDynamicImages != null) {
                        svgaDynamicImages.setDynamicImage(resource, "head");
                    }
                });
                return false;
            }
        }).submit();
    }

    /**
     * 对勋章列表做局部更新
     *
     * @return 已局部更新时为 true
     */
    private boolean updateMedal(MedalListDataBean medalListDataBean, String unlightMedalId) {
        // Updates one entry in place only if the id is given, the new list is non-empty and the
        // medal sits at the same position in both lists; e.g. index 4 in both replaces entry 4,
        // while 4 against 5 returns false and the caller reloads the whole list. The title text is
        // redrawn even when this returns false.
        if (StringUtils2.isBlank(unlightMedalId)){
            return false;
        }

        if (medalListDataBean == null) {
            return false;
        }
        List<MedalEntity> medals_temp = medalListDataBean.getData();
        drawTitleText(medalListDataBean.getText());
        MedalEntity unlightMedal = null;
        int unlightPos = -1, currPos = -1;
        if (ListUtils.isNotEmpty(medals_temp)) {
            // If the id occurs more than once, the last match wins in both scans.
            for (int i = 0; i <= (medals_temp.size() - 1); i++) {
                if (StringUtils2.nullToEmpty(unlightMedalId).equals(medals_temp.get(i).getId())) {
                    unlightMedal = medals_temp.get(i);
                    unlightPos = i;
                }
            }
            if (ListUtils.isNotEmpty(medals)) {
                for (int i = 0; i < medals.size(); i++) {
                    if (StringUtils2.nullToEmpty(unlightMedalId).equals(medals.get(i).getId())) {
                        currPos = i;
                    }
                }
            }
        } else {
            return false;
        }
        if (unlightPos < 0 || unlightPos != currPos ) {
            return false;
        }
        medals.remove(currPos);
        medals.add(currPos, unlightMedal);
        medalAdapter.notifyItemChanged(currPos);
        return true;
    }

    @Override
    public void showMedalGifts(MedalGiftsResult medalGiftsResult) {
        if (medalGiftsResult == null) {
            return;
        }
        MedalGiftUtils.showMedalGifts(GetMedalListNewActivity.this, medalIndex, medalGiftsResult, selectedMedal, userId, factory);
    }

    private BroadcastReceiver medalReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            // Adds the receiver avatar and name, ignores gifts with a blank or "0" anim type
            // because sendGifts already showed those, and queues the rest on the lazily created
            // gift view.
            if (BroadcastActions.liveGiftAnimation.equals(intent.getAction())) {
                LiveGift liveGift = (LiveGift) intent.getSerializableExtra("live_gift_for_animation");
                if (liveGift != null) {
                    liveGift.setGiftReceiverAvatar(StringUtils2.nullToEmpty(headerUrl));
                    liveGift.setGiftReceiver(StringUtils2.nullToEmpty(showName));
                    if (StringUtil2.isBlank(liveGift.getAnim_type()) || "0".equals(liveGift.getAnim_type())) {
                        return;
                    }
                    ensureGiftAnimView();
                    if (giftAnimView != null) {
                        giftAnimView.giftQueue.add(liveGift);
                        giftAnimView.playNext();
                    }
                }
            } else if (BroadcastActions.activityRefreshMedalList.equals(intent.getAction())) {
                final String unlightMedalId = intent.getStringExtra("KEY_DATA");
                // With a medal id, the partial refresh waits 1000 ms; without one, the full list
                // reloads at once and the medal wall refresh event carries the user id.
                if (StringUtils2.isNotBlank(unlightMedalId)){
                    new Handler(Looper.getMainLooper()).postDelayed(()->{
                        GetMedalListNewActivity.this.requestMedalList(false, unlightMedalId);
                    }, 1000);
                } else {
                    GetMedalListNewActivity.this.requestMedalList(false, "");
                    //通知勋章墙页面刷新
                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0190",userId));
                }
            }
        }
    };

    public void showLightErrorDialog(String note, String image) {
        // No dialog once the activity is finishing or destroyed; exceptions thrown while showing
        // it are swallowed.
        if(isFinishing() || isDestroyed()){
            return;
        }
        OneKeyLightMedalErrorDialog errorDialog = new OneKeyLightMedalErrorDialog();
        errorDialog.setImageUrl(image);
        errorDialog.setMessage(note);
        try {
            errorDialog.show(getSupportFragmentManager().beginTransaction(), OneKeyLightMedalErrorDialog.TAG);
        } catch (Exception e){}
    }

    @Override public void onNetResult(NetResult result) {
        // A gift result here leads to the error dialog with the medal's name and image, both empty
        // when the medal is missing; other results go to handleErrorAction.
        if (result.getData() instanceof MedalGiftsResult) {
            MedalGiftsResult giftsResult = (MedalGiftsResult) result.getData();
            String note = "", image = "";
            if (giftsResult.getMedal() != null) {
                note = giftsResult.getMedal().getName();
                image = giftsResult.getMedal().getImage();
            }
            showLightErrorDialog(note, image);
        } else {
            handleErrorAction(result);
        }
    }

    public void showConfirmDialog(List gifts, String toUserId) {
        if(isFinishing() || isDestroyed()){
            return;
        }
        // OK leads, via DialogPickListener, to sendGifts with these gifts after a delay; the
        // second button only closes the dialog.
        CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
        dialog.setTitle("提示");
        dialog.setPlainMessage("确认点亮勋章吗?");
        dialog.setCancelable(true);
        dialog.setButtonTexts("确定", "再看看", null);
        dialog.setButtons(DialogEnum.DialogType.ok_cancel, new DialogPickListener(GetMedalListNewActivity.this, gifts, toUserId,dialog));
        dialog.show();
    }

    public void lightUpMedal(String medalId) {
        // Asks the presenter for the gifts needed to light this medal for the shown user;
        // showMedalGifts handles the reply.
        if (presenter != null) {
            presenter.sendMedalGifts(medalId, userId);
        }
    }

    /**
     * 处理异步任务返回的数据
     */
    @Override
    public void onDataLoaded(int what, Map<String, Object> result) {
        // The cases match the request codes given to the tasks: 3 for MedalListTask, 82 for
        // FamilyActionTask, 85 for the gold coin query.
        switch (what) {
            case 3: {
                MedalListDataBean medalListDataBean = (MedalListDataBean) result.get("list");
                String unlightMedalId = (String) result.get("medalId");
                // An in-place update returns early, so the cache is not rewritten for it.
                if (updateMedal(medalListDataBean, unlightMedalId)) {
                    return;
                }
                String data = "";
                if (medalListDataBean != null) {
                    applyMedalData(medalListDataBean, false);
                    data = converter.toJsonString(medalListDataBean);
                }
                // The cache is written even for a null bean, as an empty string, which
                // loadMedalCache then skips.
                UserServerDataDao.getInstance().addOrUpdate(StringUtils2.nullToEmpty(userId), "medal_list", StringUtils2.nullToEmpty(data));
                break;
            }
            case 82: {
                String resultStr = (String) result.get("resultStr");
                if (StringUtil2.isNotBlank(resultStr)) {
                    JSONObject obj = JsonUtils.parseJsonObject(resultStr, false);
                    if (obj != null) {
                        if (obj.has("data")) {
                            java.lang.reflect.Type type = new TypeToken<ArrayList<MedalEntity>>() {}.getType();
                            List<MedalEntity> medalList = (List<MedalEntity>) GsonHelper.fromJson(obj.optString("data").toString(), type);
                            if (ListUtils.isNotEmpty(medalList)) {
                                // Only message 3 is sent here, so the spin loop of message 4 does
                                // not start for a family list, and nothing is cached.
                                sendHandlerMessage(3, medalList);
                            }
                        }
                    }
                }
                break;
            }
            case 85: {
                JSONObject obj = (JSONObject) result.get("result");
                if (obj != null) {
                    try {
                        // Gold coin goes through PreferenceUtils, while jifen is written to the
                        // default preferences with a synchronous commit.
                        if (obj.has("goldcoin")) {
                            PreferenceUtils.saveString("goldcoin", obj.getString("goldcoin"));
                        }
                        if (obj.has("jifen")) {
                            String jifen = obj.getString("jifen");
                            SharedPreferences shp = ApplicationBase.defaultPrefs;
                            SharedPreferences.Editor editor = shp.edit();
                            editor.putString("jifen", jifen).commit();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }
}
