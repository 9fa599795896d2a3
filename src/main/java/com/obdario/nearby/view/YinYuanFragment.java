/*
 * Drives a swipeable stack of nearby-user cards. It builds a filtered request from saved search
 * preferences, runs NearlistTask, merges each returned page into userList, and lets CardSlidePanel
 * show the list through the inline CardAdapter and CardViewHolder. A right swipe sends a favorite
 * request plus an accost, a left swipe an unfavorite request, and both can show one-time dialogs.
 * When a card reaches the top, its voice is fetched to a local file and played through
 * SoundManager; playHandler, pendingVoicePath and the playing flag keep stale downloads silent.
 * onCreateView must run initViews before any refresh.
 */
package com.obdario.nearby.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.audio.sound.SoundManager;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.accost.AccostSender;
import com.obdario.accost.DataCallback;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.GlideImageCache;
import com.obdario.common.util.IntervalTimer;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.tools.MediaManager;
import com.obdario.live.entity.AccostInfo;
import com.obdario.match.util.MatchActivityRouter;
import com.obdario.nearby.asynctask.NearbyRequestTask;
import com.obdario.nearby.asynctask.NearlistTask;
import com.obdario.nearby.entity.TipsBean;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.model.bean.CardTipsData;
import com.obdario.nearby.model.bean.NearlistRequest;
import com.obdario.common.view.CardSlideView.CardAdapter;
import com.obdario.common.view.CardSlideView.CardItemView;
import com.obdario.common.view.CardSlideView.CardSlidePanel;
import com.obdario.nearby.view.card.CardTipsView;
import com.obdario.nearby.view.card.vertical.ImagePagerAdapter;
import com.obdario.nearby.view.card.vertical.SlideControlViewPager;
import com.obdario.nearby.view.card.vertical.VerticalViewPager;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.f0.util.SearchParamCache;
import com.obdario.common.callback.ItemClickListener;
import com.obdario.nearlist.callback.NearlistTaskCallback;
import com.obdario.common.callback.SelectionCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.AudioDownloader;
import com.obdario.network.api.MediaDownloader;
import com.obdario.network.api.NetworkUtils;
import com.obdario.broadcast.BroadcastActions;
import com.opensource.svgaplayer.SVGAImageView;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered for the event bus through the annotation, and onMessageEvent turns three event codes
 * into list reloads. Besides the task callback for list pages and voice checks, the fragment
 * handles clicks on the tips and switch-hall areas, map results and a user-id click, and is passed
 * as callback to each card's accost view.
 */
@EventBusEnabled
public class YinYuanFragment extends BaseLazyFragment implements NearlistTaskCallback, View.OnClickListener, MapCallback, ItemClickListener {
    /**
     * cardPanel owns the on-screen stack. It asks cardAdapter for views and reports selection,
     * dragging, release, preload and dismissal through cardSwitchListener.
     */
    private CardSlidePanel cardPanel;
    private CardSlidePanel.CardSwitchListener cardSwitchListener;
    private CardAdapter cardAdapter;
    /**
     * Backing data for the card stack. It is cleared when a page arrives with offset 0 or when
     * refreshCardList runs with off set; otherwise new pages are appended after a duplicate check
     * against the last cards. currentIndex and dismissedIndex point into this list.
     */
    private List<UserBaseInfo> userList = new ArrayList<>();
    private SharePreferenceHelp preferences = SharePreferenceHelp.getInstance(ApplicationBase.instance);
    private MatchView matchView;
    private LinearLayout retryLayout;
    private TextView tipsText;
    private TextView tipsButtonText;
    private ViewGroup tipsLayout;
    private RadarView radarView;
    private LinearLayout switchHallLayout;
    private TextView switchHallText;
    private SoundManager soundManager = new SoundManager();
    /**
     * True from startPlayer until stopPlayer. The automatic playback paths check it so that a
     * voice already sounding is not restarted.
     */
    private boolean playing;
    DialogButton dialogButton;
    private String hallId;
    /**
     * Last URL and card index passed to playVoiceIfAllowed. The voice-check result (task type
     * 8601) plays voiceUrl only while voicePosition still equals currentIndex.
     */
    private String voiceUrl;
    private int voicePosition;
    private String userId = "";
    private Handler voiceHandler = new Handler();
    private Runnable voiceRunnable;
    /**
     * Search tag sent with each list request and used in the refresh-timestamp key. Tags "5" and
     * "999" also enable the province/city filter, and event 008 carrying a string reloads only
     * when that string equals this tag.
     */
    private String searchTag = "5";
    private int typeIndex;
    private View rootView;
    /**
     * Set by the lazy-load visibility callbacks. The panel init callback, refreshCardList and
     * playHandler act only while it is true.
     */
    private boolean lazyVisible = false;
    private ResponseParser responseParser = new ResponseParser();
    private GsonParser gsonParser = new GsonParser();
    private CardTipsData cardTipsData;
    /**
     * Full height of the card panel, recorded when the panel reports init success. Each
     * CardViewHolder sizes its card body to this value minus 25dp.
     */
    private int panelHeight;
    /**
     * Set when a card click opened a user detail screen, so onStop leaves the voice playing that
     * one time; onStop then clears it again.
     */
    private boolean openedDetail;
    /**
     * Paging state. offset starts at 0, grows by 20 after each non-empty page and is reset to 0 by
     * refreshCardList; timeStamp is read from the last non-empty page and sent back with the next
     * request.
     */
    private int offset = 0;
    private int limit = 20;
    private String timeStamp = "";
    /**
     * True from the start of a list request until its type 1 result, so refreshCards does not
     * start a second request. It also decides whether an exhausted stack shows the radar or the
     * retry view.
     */
    private boolean loading;
    /**
     * Set by refreshCards when there is no network. An exhausted stack then shows the switch-hall
     * view instead of the radar or the retry view.
     */
    private boolean networkUnavailable;
    /**
     * Main-thread handler for playback. what 25 comes from soundListener when a track ends or
     * fails. what 2023 carries a local audio path that is ready: playUrl posts it itself for
     * non-http URLs and otherwise hands this handler to AudioDownloader. Other codes, such as 26,
     * have no branch and are ignored.
     */
    private Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what != 25) {
                if (what == 2023) {
                    // Drops the message when currentIndex is outside userList or the fragment is
                    // not both visible and resumed, so nothing starts playing in the background.
                    if (YinYuanFragment.this.currentIndex < 0 || YinYuanFragment.this.userList.size() <= YinYuanFragment.this.currentIndex
                            || !YinYuanFragment.this.lazyVisible || !YinYuanFragment.this.resumed) {
                        return;
                    }
                    try {
                        String path = (String) msg.obj;
                        UserBaseInfo info = YinYuanFragment.this.userList.get(YinYuanFragment.this.currentIndex);
                        // Replacing the remote signsound with the local path means a later
                        // playback of this card goes through playUrl's non-http branch and skips
                        // the download.
                        if (info != null && !StringUtil2.isBlank(path) && path.equals(YinYuanFragment.this.pendingVoicePath)) {
                            info.setSignsound(path);
                        }
                        // Stores and plays only if this download is still the one the current card asked for.
                        // onCardSelected clears pendingVoicePath and playUrl overwrites it, so a
                        // late download for an earlier card is neither stored on the current user nor
                        // played.
                        if (!StringUtil2.isBlank(path) && !StringUtil2.isBlank(YinYuanFragment.this.pendingVoicePath)
                                && path.equals(YinYuanFragment.this.pendingVoicePath)
                                && YinYuanFragment.this.retryLayout.getVisibility() != View.VISIBLE) {
                            // A card showing a tips overlay stays silent: the path has been
                            // stored, but nothing is played.
                            if (info != null && StringUtils2.isNotEmpty(info.getCard_tips_model())) {
                                return;
                            }
                            YinYuanFragment.this.startPlayer(path);
                            YinYuanFragment.this.showVoiceIcon();
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                // Playback finished or failed: the icon goes back to play, then the player is
                // stopped and playing is cleared.
                YinYuanFragment.this.resetVoiceIcon();
                YinYuanFragment.this.stopPlayer();
            }
        }
    };
    /**
     * Receives completions of the background preloads started by loadSignsound. It looks up the
     * user by the local path and stores that path as the user's signsound without playing
     * anything.
     */
    private Handler preloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2023) {
                String path = (String) msg.obj;
                UserBaseInfo info = YinYuanFragment.this.preloadMap.get(path);
                if (info != null && !TextUtils.isEmpty(path)) {
                    AppLogs.d("path===" + path);
                    info.setSignsound(path);
                }
            }
        }
    };
    /**
     * Maps the local target path of each preload to its user. loadSignsound empties the map once
     * it holds more than 30 entries.
     */
    private HashMap<String, UserBaseInfo> preloadMap = new HashMap<>();
    /**
     * Registered for four actions in registerVoiceReceiver and unregistered in onDestroy.
     * stopVoiceUserInfoToYinyuan stops a playing voice and yinyuanDoNextShow retries automatic
     * playback of the current card. yinyuanNotify and yinyuanReceiverForLiked match no branch and
     * have no effect.
     */
    private BroadcastReceiver voiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (BroadcastActions.stopVoiceUserInfoToYinyuan.equals(intent.getAction())) {
                if (YinYuanFragment.this.playing) {
                    YinYuanFragment.this.stopPlayer();
                    YinYuanFragment.this.resetVoiceIcon();
                }
            } else if (!BroadcastActions.yinyuanReceiverForLiked.equals(intent.getAction())
                    && BroadcastActions.yinyuanDoNextShow.equals(intent.getAction())) {
                YinYuanFragment.this.playCardVoice();
            }
        }
    };
    /**
     * True only after a page with offset 0 left more than one card beyond dismissedIndex. In that
     * case onTaskResult leaves the radar running, and imageLoadCallback stops it once the first
     * photo of the first user loads or fails.
     */
    private boolean firstPageLoaded;
    private boolean resumed;
    /**
     * currentIndex is the top card, set by onCardSelected; dismissedIndex is the last dismissed
     * card, set by handleCardDismissed. Both return to 0 on a full reload.
     */
    private int currentIndex = 0;
    private int dismissedIndex = 0;
    /**
     * When true, the next dismissal skips the favorite, unfavorite, dialog and tips work.
     * handleCardDismissed resets it to false after each dismissal whose index is inside the list.
     */
    boolean skipDismiss = false;
    /**
     * View of the top card, used for the voice icon, the photo auto-scroll and gallery clicks.
     * bindView sets it for index 0 and onCardSelected sets it for later indexes.
     */
    private View currentCardView;
    /**
     * Local path of the voice download the top card is waiting for. playUrl sets it and
     * onCardSelected clears it, so playHandler can tell a current download from a stale one.
     */
    private String pendingVoicePath = "";
    /**
     * Turns SoundManager track events into playHandler messages so that the UI work runs on the
     * main thread. Events -1 and 2 become what 25 with the event in arg1, event 1 becomes what 26,
     * and other events are dropped.
     */
    private SoundManager.SoundListener soundListener = new SoundManager.SoundListener() {
        @Override
        public void TrackEventActivated(SoundManager.TrackThread t, int event) {
            if (event != -1 && event != 2) {
                if (event == 1) {
                    Message msg = new Message();
                    msg.what = 26;
                    YinYuanFragment.this.playHandler.sendMessage(msg);
                }
            } else {
                Message msg = new Message();
                msg.what = 25;
                msg.arg1 = event;
                if (YinYuanFragment.this.playHandler != null) {
                    YinYuanFragment.this.playHandler.sendMessage(msg);
                }
            }
        }

        @Override
        public void RecordEventActivated(SoundManager.RecordThread t, boolean saved) {
        }

        @Override
        public void TrackTimerChange(SoundManager.TrackThread s, long duration, float per) {
        }

        @Override
        public void RecordTimerChange(SoundManager.RecordThread t, long duration, float sampleSize) {
        }
    };
    /**
     * cardAnimator is the endless wobble that CardViewHolder.bind starts for an auto-tips card,
     * and animatedCard is the card it moves. cancelCardAnimation uses both to stop the wobble and
     * reset the card's translation and rotation to zero.
     */
    private AnimatorSet cardAnimator = null;
    /**
     * Index of the card given tip model A after a left swipe. When that card becomes the top card,
     * onCardSelected rebinds it to show the tip and resets this field to -1.
     */
    private int tipsPosition = -1;
    private CardItemView animatedCard = null;
    private SelectionCallback imageLoadCallback;
    /**
     * Value of "time" from the last list response, passed into the favorite and unfavorite request
     * URLs.
     */
    private String requestTime;
    private TipsBean tipsBean;
    /**
     * Dialogs parsed from the list response's dialog_left and dialog_right fields. Each one is
     * shown only until the first swipe in its direction sets its preference, dialog_left or
     * dialog_right, to "1".
     */
    private DialogButton leftDialog;
    private DialogButton rightDialog;
    /**
     * Sent as card_only "1" or "0" with every list request.
     */
    private boolean cardOnly = false;
    private ResultCallback dialogCallback = new ResultCallback() {
        @Override
        public void callback(int type, Object in) {
        }

        @Override
        public void callback(int type, Object in, Object out, Object ret) {
            if (type == 100) {
                DialogButton dialog = (DialogButton) ret;
                if (dialog != null && dialog.getTag() != null) {
                    "obdario://close".equals(dialog.getTag());
                }
            }
        }
    };

    /**
     * Writes the search-filter flag only when the host is a YinYuan2Activity. refreshCards clears
     * the flag before each list request it starts.
     */
    private void setActivityFlag(boolean activeSearch) {
        if (getActivity() instanceof YinYuan2Activity) {
            ((YinYuan2Activity) getActivity()).searchFilterActive = activeSearch;
        }
    }

    /**
     * Fills the empty-result tips area from the tips JSON that onTaskResult caches per user id. It
     * falls back to built-in text and the near_search link when nothing is cached or the cached
     * entry has no tag. The tag set on tipsLayout is what onClick opens later.
     */
    private void showCardTips() {
        String json = PreferenceUtils.getString(AppSession.getInstance().getUserId() + "card_tips", "");
        if (StringUtil2.isBlank(json)) {
            this.tipsText.setText("亲，没能找到您要的人呢，适当放宽条件能看到更多哦~");
            this.tipsButtonText.setText("设置搜索条件");
            this.tipsLayout.setTag("obdario://near_search");
            return;
        }
        TipsBean tipsBean = new Gson().fromJson(json, TipsBean.class);
        if (tipsBean == null || StringUtil2.isBlank(tipsBean.getTag())) {
            this.tipsText.setText("亲，没能找到您要的人呢，适当放宽条件能看到更多哦~");
            this.tipsButtonText.setText("设置搜索条件");
            this.tipsLayout.setTag("obdario://near_search");
            return;
        }
        TextView tipsText = this.tipsText;
        tipsText.setText("" + tipsBean.getContent());
        TextView tipsButtonText = this.tipsButtonText;
        tipsButtonText.setText("" + tipsBean.getText());
        this.tipsLayout.setTag(tipsBean.getTag());
    }

    /**
     * Builds the view references and callbacks. It must run after rootView is inflated and before
     * any list request, since refreshCards and the result handling touch these views.
     */
    private void initViews() {
        // Shared with RadarView and each card's ImagePagerAdapter. onSelected and onDeselected
        // stop the radar only for the first photo of the first user, so the radar hides once the
        // front card's image has loaded or failed. onReset retries automatic voice playback for
        // the top card.
        this.imageLoadCallback = new SelectionCallback() {
            @Override
            public void onSelected(String s) {
                if (StringUtils2.isNotEmpty(s) && ListUtils.isNotEmpty(YinYuanFragment.this.userList) && YinYuanFragment.this.userList.get(0) != null && ListUtils.isNotEmpty(YinYuanFragment.this.userList.get(0).getPhotos()) && s.equals(YinYuanFragment.this.userList.get(0).getPhotos().get(0))) {
                    YinYuanFragment.this.radarView.stopRadar();
                }
            }

            @Override
            public void onDeselected(String s) {
                if (StringUtils2.isNotEmpty(s) && ListUtils.isNotEmpty(YinYuanFragment.this.userList) && YinYuanFragment.this.userList.get(0) != null && ListUtils.isNotEmpty(YinYuanFragment.this.userList.get(0).getPhotos()) && s.equals(YinYuanFragment.this.userList.get(0).getPhotos().get(0))) {
                    YinYuanFragment.this.radarView.stopRadar();
                }
            }

            @Override
            public void onReset() {
                // Plays only when the top card exists, nothing is playing and the playUserVoice
                // preference is still on; the busy check below can still block it.
                if (YinYuanFragment.this.userList.size() > YinYuanFragment.this.currentIndex && !YinYuanFragment.this.playing && SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("playUserVoice", true)) {
                    UserBaseInfo info = YinYuanFragment.this.userList.get(YinYuanFragment.this.currentIndex);
                    if (StringUtils2.isNotEmpty(info.getSignsound())) {
                        if (CommonUtils.checkInterceptBusy("0")) {
                            return;
                        }
                        YinYuanFragment.this.playVoiceIfAllowed(info.getSignsound(), YinYuanFragment.this.currentIndex, info.getUserid());
                    }
                }
            }
        };
        this.hallId = PreferenceUtils.getString("hallid", "");
        this.switchHallLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_switch_hall);
        this.switchHallText = (TextView) this.rootView.findViewById(R.id.tv_switch_hall);
        this.switchHallLayout.setOnClickListener(this);
        this.radarView = (RadarView) this.rootView.findViewById(R.id.rv_radar);
        this.radarView.setLoadCallBack(this.imageLoadCallback);
        this.retryLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_retry);
        this.retryLayout.setVisibility(View.GONE);
        this.retryLayout.setOnClickListener(this);
        this.tipsText = (TextView) this.rootView.findViewById(R.id.tv_tips);
        this.tipsButtonText = (TextView) this.rootView.findViewById(R.id.tv_btn_tips);
        this.tipsLayout = (ViewGroup) this.rootView.findViewById(R.id.ll_tips);
        this.tipsLayout.setOnClickListener(this);
        this.matchView = (MatchView) this.rootView.findViewById(R.id.view_match);
        this.cardPanel = (CardSlidePanel) this.rootView.findViewById(R.id.image_slide_panel);
        this.cardPanel.setmFragment(this);
        // The accost gift price is parsed with a zero fallback and passed to the panel as the coin
        // requirement. It is left unset when there is no accost info or gift info.
        AccostInfo info = CommonUtils.getAccostInfo();
        if (!(info == null || info.getGift_info() == null)) {
            this.cardPanel.setNeedCoin(StringUtil2.parseIntOrZero(info.getGift_info().getPrice()));
        }
        this.cardSwitchListener = new CardSlidePanel.CardSwitchListener() {
            @Override
            public void onCardDismissed(View view, int pos, int direction, boolean isClick) {
                // Frees the bitmaps of every gallery page except the visible one, so the departing
                // card keeps showing its current photo while the memory of the other pages is
                // released.
                CardViewHolder viewHolder = (CardViewHolder) view.getTag();
                if (!(viewHolder == null || viewHolder.photoPager == null || viewHolder.photoAdapter.getImageViews() == null || viewHolder.photoAdapter.getImageViews().size() <= 0)) {
                    int currentPage = viewHolder.photoPager.getCurrentItem();
                    for (int i = 0; i < viewHolder.photoAdapter.getImageViews().size(); i++) {
                        ImageView imageView = viewHolder.photoAdapter.getImageViews().get(i);
                        if (currentPage != i) {
                            imageView.setImageBitmap(null);
                        }
                    }
                }
                // Order of steps: the card's voice icon is reset, a reload may be triggered while
                // pos is known, the swipe is acted on, and finally any queued automatic playback
                // from playCardVoice is cancelled.
                YinYuanFragment.this.resetCardHolder(viewHolder);
                YinYuanFragment.this.checkRefreshNeeded(pos);
                YinYuanFragment.this.handleCardDismissed(direction, pos, isClick);
                YinYuanFragment.this.voiceHandler.removeCallbacks(YinYuanFragment.this.voiceRunnable);
                // Any dismissal also ends the first-time right-swipe hint.
                if (PreferenceManager2.getInstance().getBoolean("nearby_KEY_CARD_RIGHT_2", true)) {
                    PreferenceManager2.getInstance().putBoolean("nearby_KEY_CARD_RIGHT_2", false);
                }
            }

            @Override
            public void onCardSelected(View view, int index) {
                // Index 0 is recorded by bindView instead, so only later cards update
                // currentCardView here.
                if (index > 0) {
                    YinYuanFragment.this.currentCardView = view;
                }
                YinYuanFragment.this.currentIndex = index;
                // pendingVoicePath is cleared before playback is stopped and restarted, so a
                // download still running for the previous card no longer matches in playHandler.
                YinYuanFragment.this.pendingVoicePath = "";
                YinYuanFragment.this.stopPlayer();
                YinYuanFragment.this.playCardVoice();
                YinYuanFragment.this.updateTipsAnimation();
                // The card marked with tip model A on the last left swipe was bound before the
                // mark was set; rebinding it now shows the tip overlay.
                if (index == YinYuanFragment.this.tipsPosition) {
                    Object tag = view.getTag();
                    if (tag instanceof CardViewHolder) {
                        ((CardViewHolder) tag).bind(YinYuanFragment.this.userList.get(index), index);
                        YinYuanFragment.this.tipsPosition = -1;
                    }
                }
                ImageView imgDislike = (ImageView) view.findViewById(R.id.view_dislike);
                if (imgDislike != null) {
                    imgDislike.setAlpha(0.0f);
                }
                ImageView imgLike = (ImageView) view.findViewById(R.id.view_like);
                if (imgLike != null) {
                    imgLike.setAlpha(0.0f);
                }
            }

            // Maps drag distance to overlay opacity over 250 pixels. Distance 125 gives the like
            // overlay alpha 0.5, and distance -100 gives the dislike overlay 0.4; the other
            // overlay is hidden. Once an overlay is fully opaque and the drag is beyond 250 in
            // that direction, no further updates are made. Distance 0 hides both overlays.
            @Override
            public void onCardDragging(View view, int distance) {
                ImageView imgDislike = (ImageView) view.findViewById(R.id.view_dislike);
                ImageView imgLike = (ImageView) view.findViewById(R.id.view_like);
                if (distance > 0) {
                    if (imgLike.getAlpha() < 1.0f || distance < 250) {
                        imgLike.setAlpha(((float) distance) / 250.0f);
                        imgDislike.setAlpha(0.0f);
                    }
                } else if (distance < 0) {
                    if (imgDislike.getAlpha() < 1.0f || distance > -250) {
                        imgDislike.setAlpha(((float) distance) / -250.0f);
                        imgLike.setAlpha(0.0f);
                    }
                } else {
                    imgLike.setAlpha(0.0f);
                    imgDislike.setAlpha(0.0f);
                }
            }

            // On the first release of any card, the right-swipe hint flag is cleared. When card
            // tips data exists, the released card's tips model is also emptied and the card is
            // rebound, so its overlay disappears.
            @Override
            public void onCardReleased(View view, int pos) {
                if (YinYuanFragment.this.getActivity() != null) {
                    ImageView imgLike = (ImageView) view.findViewById(R.id.view_like);
                    if (imgLike != null) {
                        imgLike.setAlpha(0.0f);
                    }
                    ImageView imgDislike = (ImageView) view.findViewById(R.id.view_dislike);
                    if (imgDislike != null) {
                        imgDislike.setAlpha(0.0f);
                    }
                    CommonUtils.handleCardRelease(YinYuanFragment.this.getActivity(), "");
                    if (PreferenceManager2.getInstance().getBoolean("nearby_KEY_CARD_RIGHT_2", true)) {
                        PreferenceManager2.getInstance().putBoolean("nearby_KEY_CARD_RIGHT_2", false);
                        if (YinYuanFragment.this.cardTipsData != null && pos < YinYuanFragment.this.userList.size()) {
                            YinYuanFragment.this.userList.get(pos).setCard_tips_model("");
                            Object tag = view.getTag();
                            if (tag instanceof CardViewHolder) {
                                ((CardViewHolder) tag).bind(YinYuanFragment.this.userList.get(pos), pos);
                            }
                        }
                    }
                }
            }

            // Cancels pending image requests through GlideImageCache: all gallery URLs when the
            // card has gallery pages, otherwise the first photo of the user at that index.
            @Override
            public void onCardPreload(View view, int index) {
                CardViewHolder viewHolder = (CardViewHolder) view.getTag();
                if (viewHolder != null && viewHolder.photoPager != null && viewHolder.photoAdapter.getImageViews() != null && viewHolder.photoAdapter.getImageViews().size() > 0) {
                    for (int i = 0; i < viewHolder.photoAdapter.getImageViews().size(); i++) {
                        String url = i < viewHolder.photoAdapter.getUrls().size() ? viewHolder.photoAdapter.getUrls().get(i) : "";
                        GlideImageCache.getInstance().cancelRequest(url);
                    }
                } else if (viewHolder != null && viewHolder.singlePhoto != null && index < YinYuanFragment.this.userList.size()
                        && ListUtils.isNotEmpty(YinYuanFragment.this.userList.get(index).getPhotos())) {
                    String url = YinYuanFragment.this.userList.get(index).getPhotos().get(0);
                    GlideImageCache.getInstance().cancelRequest(url);
                }
            }

            // Called when a dragged card returns to its place; both swipe overlays are hidden
            // again.
            @Override
            public void viewHome(View view) {
                ((ImageView) view.findViewById(R.id.view_dislike)).setAlpha(0.0f);
                ((ImageView) view.findViewById(R.id.view_like)).setAlpha(0.0f);
            }
        };
        this.cardPanel.setCardSwitchListener(this.cardSwitchListener);
        // Adapter the panel uses to build cards from userList. Views are recycled, so the
        // CardViewHolder stored as the view tag is reused when present.
        this.cardAdapter = new CardAdapter() {
            @Override
            public int getLayoutRes() {
                return R.layout.item_card_home;
            }

            @Override
            public void bindView(View view, int index) {
                CardViewHolder viewHolder;
                if (YinYuanFragment.this.getActivity() != null) {
                    Object tag = view.getTag();
                    if (tag != null) {
                        viewHolder = (CardViewHolder) tag;
                    } else {
                        viewHolder = new CardViewHolder(view);
                        view.setTag(viewHolder);
                    }
                    ViewHelper.getInstance().attachShadow(viewHolder.accostView, viewHolder.shade);
                    // When the panel asks for an index past the end of userList, the last user is
                    // bound and the panel is told to treat that index as the one showing.
                    if (index < YinYuanFragment.this.userList.size()) {
                        viewHolder.bind(YinYuanFragment.this.userList.get(index), index);
                    } else {
                        index = YinYuanFragment.this.userList.size() - 1;
                        YinYuanFragment.this.cardPanel.setIsShowing(index);
                        viewHolder.bind(YinYuanFragment.this.userList.get(index), index);
                    }
                    // Binding index 0 makes this view the top card and restarts the photo
                    // auto-scroll for it.
                    if (index == 0) {
                        YinYuanFragment.this.currentCardView = view;
                        YinYuanFragment.this.updateTipsAnimation();
                    }
                }
            }

            @Override
            public int getCount() {
                return YinYuanFragment.this.userList.size();
            }

            @Override
            public UserBaseInfo getItem(int position) {
                return YinYuanFragment.this.userList.get(position);
            }
        };
        // Runs once the panel reports it is ready. The list load starts here only if the fragment
        // is already visible, and panelHeight is recorded for card sizing.
        this.cardPanel.setInitSuccListener(() -> {
            if (this.lazyVisible) {
                refreshCards(false, false, false);
            }
            this.panelHeight = this.cardPanel.getAllHeight();
        });
        this.cardPanel.setAdapter(this.cardAdapter);
        showCardTips();
    }

    public void setCardOnly(boolean cardOnly) {
        this.cardOnly = cardOnly;
    }

    public void setTypeIndex(int typeIndex) {
        this.typeIndex = typeIndex;
    }

    public void setSearchTag(String searchTag) {
        this.searchTag = searchTag;
    }

    /**
     * Shows the retry view in place of the card stack. onTaskResult and handleCardDismissed use it
     * when the stack is exhausted.
     */
    private void showCardPanelEmpty() {
        this.retryLayout.setVisibility(View.VISIBLE);
        this.cardPanel.setVisibility(View.GONE);
    }

    /**
     * Stops the current track and turns the speaker back on. playing is cleared even when there is
     * no SoundManager.
     */
    public void stopPlayer() {
        if (this.soundManager != null) {
            this.soundManager.stopTrack();
            this.soundManager.setSpeakerOn(true);
        }
        this.playing = false;
    }

    /**
     * Acts only while the auto-tips wobble is running: it stops the wobble and puts the moved card
     * back at zero translation and rotation. onTaskResult calls it before new data replaces the
     * cards.
     */
    public void cancelCardAnimation() {
        if (this.cardAnimator != null && this.cardAnimator.isRunning()) {
            this.cardAnimator.cancel();
            if (this.animatedCard != null) {
                this.animatedCard.setTranslationX(0.0f);
                this.animatedCard.setRotation(0.0f);
            }
        }
    }

    /**
     * Acts on a swipe of the card at pos. Direction 1 (right) sends the favorite request and an
     * accost unless the dismissal came from a click. Other directions send the unfavorite request
     * and may mark the next card for tip model A. In both cases playback then stops, and an
     * exhausted stack switches to the empty, radar or retry state.
     */
    private void handleCardDismissed(int direction, int pos, boolean isClick) {
        // An index past the end of userList returns before any state changes.
        if (pos > this.userList.size() - 1) {
            return;
        }
        this.dismissedIndex = pos;
        if (!this.skipDismiss) {
            UserBaseInfo info = this.userList.get(pos);
            if (info != null && !StringUtil2.isBlank(info.getUserid())) {
                if (direction == 1) {
                    if (!isClick) {
                        requestUserInfo(info, info.getUserid());
                        new AccostSender(getContext(), info.getUserid(), "card").accost(new DataCallback() {
                            @Override
                            public void onFailed(int code, String msg) {
                            }

                            @Override
                            public void onSuccess(Object data) {
                            }
                        });
                    }
                    // Each swipe dialog appears once: its preference is set to "1" before the
                    // dialog is shown, so later swipes in that direction skip it.
                    if (this.rightDialog != null && !"1".equals(PreferenceUtils.getString("dialog_right", "0"))) {
                        PreferenceUtils.putString("dialog_right", "1");
                        ArrayList<DialogButton> dLists = new ArrayList<>();
                        dLists.add(this.rightDialog);
                        new DialogButtonHandler().showTipDialog(getActivity(), 5, this.rightDialog.getContent(), "", dLists);
                    }
                } else {
                    requestDialog(info.getUserid());
                    if (this.leftDialog != null && !"1".equals(PreferenceUtils.getString("dialog_left", "0"))) {
                        PreferenceUtils.putString("dialog_left", "1");
                        ArrayList<DialogButton> dLists2 = new ArrayList<>();
                        dLists2.add(this.leftDialog);
                        new DialogButtonHandler().showTipDialog(getActivity(), 5, this.leftDialog.getContent(), "", dLists2);
                    }
                    // The next card, if there is one, gets tip model A while the left-swipe hint
                    // flag is still on and tips data exists. The flag is cleared on that swipe
                    // even when the next card already had a model.
                    if (pos < this.userList.size() - 1) {
                        int position = pos + 1;
                        UserBaseInfo item_next = this.userList.get(position);
                        if (PreferenceManager2.getInstance().getBoolean("nearby_KEY_CARD_LEFT_2", true) && this.cardTipsData != null) {
                            if (StringUtils2.isEmpty(item_next.getCard_tips_model())) {
                                item_next.setCard_tips_model(CardTipsView.TIP_MODEL_A);
                                this.tipsPosition = position;
                            }
                            PreferenceManager2.getInstance().putBoolean("nearby_KEY_CARD_LEFT_2", false);
                        }
                    }
                }
            }
        }
        this.skipDismiss = false;
        stopPlayer();
        // True when the dismissed card is the last in userList: with 20 users, pos 19 gives 1 and
        // switches state, while pos 18 gives 2 and does not. With no network the switch-hall view
        // appears, a running request shows the radar, and otherwise the retry view appears.
        if (1 >= this.userList.size() - pos) {
            if (this.networkUnavailable) {
                showEmptyState();
            } else {
                this.switchHallLayout.setVisibility(View.GONE);
                if (this.loading) {
                    this.radarView.startRadar();
                } else {
                    showCardPanelEmpty();
                }
            }
        }
    }

    /**
     * State for a failed or offline load: the switch-hall view is shown, and both the card stack
     * and the retry view are hidden.
     */
    private void showEmptyState() {
        this.switchHallLayout.setVisibility(View.VISIBLE);
        this.cardPanel.setVisibility(View.GONE);
        this.retryLayout.setVisibility(View.GONE);
    }

    /**
     * Starts the next list request unless one is already running. Without network it only records
     * that fact, and shows the empty state when at most one card beyond the panel's showing index
     * remains (for example, 20 users with showing index 19).
     */
    private void refreshCards(boolean searchChange, boolean reset, boolean is_set) {
        this.switchHallLayout.setVisibility(View.GONE);
        if (!NetworkUtils.isNetworkAvailable(true)) {
            if (this.userList.size() - this.cardPanel.getIsShowing() <= 1) {
                this.showEmptyState();
            }
            this.networkUnavailable = true;
            return;
        }
        this.networkUnavailable = false;
        // loading is set right after the task is started; onTaskResult clears it when the type 1
        // result arrives.
        if (!this.loading) {
            setActivityFlag(false);
            requestNearbyList(searchChange, reset, is_set);
            this.loading = true;
            // checkLastCard shows the radar when the stack is already exhausted, so the user sees
            // the search running.
            checkLastCard();
        }
    }

    /**
     * Measures from dismissedIndex rather than the panel index. With 20 users and dismissedIndex
     * 19 the difference is 1, so the retry view is hidden and the radar starts.
     */
    private void checkLastCard() {
        if (1 >= this.userList.size() - this.dismissedIndex) {
            this.retryLayout.setVisibility(View.GONE);
            this.radarView.startRadar();
        }
    }

    /**
     * Builds a NearlistRequest from the saved search preferences, most of them keyed by the
     * logged-in user id, and starts NearlistTask with type 1; the result returns in onTaskResult.
     * Each filter that checks for the stored value "不限" sends an empty string instead.
     */
    private void requestNearbyList(boolean searchChange, boolean reset, boolean is_set) {
        Logger.log(TAG, "自动刷新调试", "getServerNearbyUserInfo offset:" + this.offset);
        Double[] location = ApplicationBase.getLocation();
        String gender = this.preferences == null ? "" : this.preferences.getStringValue("sex" + AppSession.getInstance().getUserId());
        // A missing gender preference defaults to "2", and a value that parses to -1 is sent as 0.
        if (StringUtil2.isBlank(gender)) {
            gender = "2";
        }
        int avatarstatus = this.preferences == null ? 0 : this.preferences.getIntValue("avatarstatus");
        saveRefreshTime();
        // location holds latitude at index 0 and longitude at index 1, as the setters below show;
        // it is saved as "lat-lng" text.
        PreferenceManager2.getInstance().putString("KEY_NEARBY_KEY_LOCATION_VALUE_REFRESH_LAST", location[0] + "-" + location[1]);
        String age = "";
        // Age is sent only for search_type "1", or for search_type "2" when the host is a
        // NearByActivityNew with an active filter. The saved default is "18|80".
        if ("1".equals(ApplicationBase.getAfterBean().getSearch_type())) {
            age = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_age_selected_" + AppSession.getInstance().getUserId(), "18|80");
        } else if ((getActivity() instanceof NearByActivityNew) && ((NearByActivityNew) getActivity()).hasFilter && "2".equals(ApplicationBase.getAfterBean().getSearch_type())) {
            age = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_age_selected_" + AppSession.getInstance().getUserId(), "18|80");
        }
        if ("不限".equals(age)) {
            age = "";
        }
        String search_province = "";
        String search_city = "";
        // The area filter applies only for city style "1" with tag "5" or "999". The saved text is
        // split on "|" into province and city, so "A|B" gives province A and city B; text with
        // fewer than two parts sends neither.
        if ("1".equals(ApplicationBase.getAfterBean().getSearch_city_style()) && ("5".equals(this.searchTag) || "999".equals(this.searchTag))) {
            String area = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_area_" + AppSession.getInstance().getUserId(), CommonUtils.getSearchPositionText());
            if (!StringUtil2.isBlank(area)) {
                String[] temp = area.split("\\|");
                if (ListUtils.isNotEmpty(temp) && temp.length >= 2) {
                    search_province = temp[0];
                    if ("不限".equals(search_province)) {
                        search_province = "";
                    }
                    search_city = temp[1];
                    if ("不限".equals(search_city)) {
                        search_city = "";
                    }
                }
            }
        }
        String height = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_height_selected_" + AppSession.getInstance().getUserId(), "");
        if ("不限".equals(height)) {
            height = "";
        }
        String education = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_education_selected_" + AppSession.getInstance().getUserId(), "");
        String monthly = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_income_selected_" + AppSession.getInstance().getUserId(), "");
        if ("不限".equals(education)) {
            education = "";
        }
        if ("不限".equals(monthly)) {
            monthly = "";
        }
        String career = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("nearby_KEY_JOB" + AppSession.getInstance().getUserId(), "");
        String constellation = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("nearby_KEY_CONSTELLATION" + AppSession.getInstance().getUserId(), "");
        if ("不限".equals(career)) {
            career = "";
        }
        if ("不限".equals(constellation)) {
            constellation = "";
        }
        // University defaults to "不限", so a missing preference is sent empty, just like an
        // explicit one.
        String university = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_university_selected_" + AppSession.getInstance().getUserId(), "不限");
        if ("不限".equals(university)) {
            university = "";
        }
        // The three boolean flags are sent as the strings "1" or "0".
        String search_change = searchChange ? "1" : "0";
        String is_reset = reset ? "1" : "0";
        String location_set = is_set ? "1" : "0";
        String my_birthday = PreferenceManager2.getInstance().getString("login_KEY_REGISTER_SUBMIT_BIRTHDAY_" + AppSession.getInstance().getUserId(), "");
        String my_gender = PreferenceManager2.getInstance().getString("login_KEY_REGISTER_SUBMIT_GENDER_" + AppSession.getInstance().getUserId(), "");
        String hometown = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_hometown_" + AppSession.getInstance().getUserId(), "");
        NearlistRequest parameter = new NearlistRequest();
        parameter.setCity(ApplicationBase.address);
        parameter.setSearch_province(search_province);
        parameter.setSearch_city(search_city);
        parameter.setHeight(height);
        parameter.setEducation(education);
        parameter.setIncome(monthly);
        parameter.setJob(career);
        parameter.setConstellation(constellation);
        parameter.setHometown(hometown);
        parameter.setUniversity(university);
        parameter.setSex(StringUtil2.parseInteger(gender).intValue() == -1 ? 0 : StringUtil2.parseInteger(gender).intValue());
        parameter.setLongitude(location[1]);
        parameter.setLatitude(location[0]);
        parameter.setOffset(this.offset);
        parameter.setLimit(this.limit);
        parameter.setTimeStamp(this.timeStamp);
        parameter.setOnecity("");
        parameter.setAvatarstatus("" + avatarstatus);
        parameter.setTag(this.searchTag);
        parameter.setComefrom("card");
        parameter.setAge(age);
        parameter.setSearch_change(search_change);
        parameter.setLocation_set(location_set);
        parameter.setIs_reset(is_reset);
        parameter.setMy_birthday(my_birthday);
        parameter.setMy_gender(my_gender);
        parameter.setCard_only(this.cardOnly ? "1" : "0");
        // Default search values from SearchParamCache go out as an extra map. When the
        // new-education switch preference is "1" and the map is not empty, a saved education_new
        // value overrides its entry.
        HashMap<String, String> autoMap = SearchParamCache.getDefaultSearchValues();
        if ("1".equals(PreferenceManager2.getInstance().getString("common_KEY_MARRIAGE_EDU_NEW", "0")) && ListUtils.isNotEmptyMap(autoMap)) {
            String education_new = SearchParamCache.getSavedValue("education_new", "");
            if (StringUtils2.isNotEmpty(education_new)) {
                autoMap.put("education_new", education_new);
            }
        }
        parameter.setAutoMap(autoMap);
        new NearlistTask(this, 1, parameter).execute(new String[0]);
    }

    /**
     * Stores the request time asynchronously under a key built from searchTag, such as
     * "5_list_timestamp".
     */
    private void saveRefreshTime() {
        this.preferences.setLongValueAsync(this.searchTag + "_list_timestamp", System.currentTimeMillis());
    }

    /**
     * Handles two task types. Type 1 is a list page: it merges the users, refreshes tips and
     * dialogs from the response, and updates the stack, radar and paging state. Type 8601 is the
     * voice check started by checkSignsound: errno 0 plays the remembered voice, while any other
     * errno shows the returned dialog and turns automatic playback off.
     */
    @Override
    public void onTaskResult(int type, Map<String, Object> map) {
        if (type == 1) {
            boolean emptyResult = true;
            this.retryLayout.setVisibility(View.GONE);
            String result = (String) map.get("resultStr");
            // Reset for each page; it is set again below only when an offset-0 page leaves cards
            // to show.
            this.firstPageLoaded = false;
            cancelCardAnimation();
            if (!StringUtil2.isBlank(result)) {
                ArrayList<UserBaseInfo> list = this.responseParser.parseUserList(result);
                JSONObject jsonObject = JsonUtils.parseJsonObject(result, false);
                try {
                    // card_tips is parsed separately from the user list; if parsing fails, the
                    // previous tips data stays in place.
                    if (jsonObject != null && jsonObject.has("card_tips")) {
                        try {
                            this.cardTipsData = this.gsonParser.fromJson(jsonObject.getString("card_tips"), CardTipsData.class);
                        } catch (Exception e) {
                        }
                    }
                    if (list != null && list.size() > 0) {
                        this.timeStamp = this.responseParser.parseTimestamp(result);
                        // A first page replaces the whole list and rewinds both indexes.
                        if (this.offset == 0) {
                            this.userList.clear();
                            this.dismissedIndex = 0;
                            this.currentIndex = 0;
                        }
                        if (this.userList.size() <= 0) {
                            this.userList.addAll(list);
                        } else {
                            ArrayList<UserBaseInfo> newUsers = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                UserBaseInfo info = list.get(i);
                                if (info != null && !StringUtil2.isBlank(info.getUserid())) {
                                    // compare with the last few cards already in the list to skip duplicates
                                    int index = this.userList.size() - 1;
                                    // checked counts comparisons, so at most the last five
                                    // existing cards are examined, moving backwards. A match sets
                                    // it to -1 and the user is skipped; otherwise it ends positive
                                    // and the user is kept. With 10 cards, a match at index 7
                                    // drops the user, but index 3 is never examined, so that user
                                    // is added again. Incoming users are not compared with each
                                    // other.
                                    int checked = 0;
                                    for (; index >= 0; index--) {
                                        if (checked <= 4) {
                                            UserBaseInfo existing = this.userList.get(index);
                                            if (existing != null && info.getUserid().equals(existing.getUserid())) {
                                                checked = -1;
                                                break;
                                            }
                                            checked++;
                                        }
                                    }
                                    if (checked > 0) {
                                        newUsers.add(info);
                                    }
                                }
                            }
                            if (newUsers.size() > 0) {
                                this.userList.addAll(newUsers);
                            }
                        }
                        // On a first page, the front card gets tip model B with auto-tips when the
                        // right-swipe hint flag is still on and tips data exists; this makes bind
                        // start the wobble animation.
                        if (this.offset == 0 && this.userList.size() > 0) {
                            if (StringUtils2.isEmpty(this.userList.get(0).getCard_tips_model())
                                    && PreferenceManager2.getInstance().getBoolean("nearby_KEY_CARD_RIGHT_2", true)
                                    && this.cardTipsData != null) {
                                this.userList.get(0).setCard_tips_model(CardTipsView.TIP_MODEL_B);
                                this.userList.get(0).setAutoTips(true);
                            }
                            updateTipsAnimation();
                        }
                        this.cardAdapter.notifyDataSetChanged();
                        // Same exhaustion test as in handleCardDismissed, measured from
                        // dismissedIndex: at most one card left shows the retry view instead of
                        // the stack.
                        if (1 >= this.userList.size() - this.dismissedIndex) {
                            showCardPanelEmpty();
                        } else {
                            if (this.offset == 0) {
                                this.firstPageLoaded = true;
                            }
                            this.cardPanel.setVisibility(View.VISIBLE);
                            this.retryLayout.setVisibility(View.GONE);
                        }
                        // Advances by 20 however many users were actually added and whatever limit
                        // is set to.
                        this.offset += 20;
                    } else if (jsonObject != null && jsonObject.has("tips")) {
                        String tips = jsonObject.getString("tips");
                        if (!StringUtil2.isBlank(tips)) {
                            TipsBean bean = new Gson().fromJson(tips, TipsBean.class);
                            this.tipsBean = bean;
                            if (bean != null && !StringUtil2.isBlank(bean.getText())) {
                                if (1 >= this.userList.size() - this.dismissedIndex) {
                                    showCardPanelEmpty();
                                }
                                this.tipsText.setText("" + this.tipsBean.getContent());
                                this.tipsButtonText.setText("" + this.tipsBean.getText());
                                this.tipsLayout.setTag(this.tipsBean.getTag());
                                PreferenceUtils.putString(AppSession.getInstance().getUserId() + "card_tips", tips);
                            }
                        }
                    }
                    // dialogButton is replaced on every page and becomes null when the field is
                    // missing or blank; playCardVoice shows it on each visible card selection.
                    // leftDialog and rightDialog are replaced only when their fields are present
                    // and non-empty.
                    if (jsonObject != null && jsonObject.has("dialog")) {
                        String dialog = jsonObject.getString("dialog");
                        if (!StringUtil2.isBlank(dialog)) {
                            this.dialogButton = new Gson().fromJson(dialog, DialogButton.class);
                        } else {
                            this.dialogButton = null;
                        }
                    } else {
                        this.dialogButton = null;
                    }
                    if (jsonObject != null && jsonObject.has("time")) {
                        this.requestTime = jsonObject.getString("time");
                    }
                    if (jsonObject != null && jsonObject.has("dialog_left")) {
                        String dialogLeft = jsonObject.getString("dialog_left");
                        if (StringUtils2.isNotEmpty(dialogLeft)) {
                            this.leftDialog = this.gsonParser.fromJson(dialogLeft, DialogButton.class);
                        }
                    }
                    if (jsonObject != null && jsonObject.has("dialog_right")) {
                        String dialogRight = jsonObject.getString("dialog_right");
                        if (StringUtils2.isNotEmpty(dialogRight)) {
                            this.rightDialog = this.gsonParser.fromJson(dialogRight, DialogButton.class);
                        }
                    }
                } catch (Exception e) {
                }
                // Any non-blank response, even one that fails to parse, counts as non-empty, so
                // the switch-hall view is hidden below. A blank response shows the empty state
                // instead.
                emptyResult = false;
            } else {
                showEmptyState();
            }
            this.loading = false;
            // The radar keeps running only after a successful first page; there imageLoadCallback
            // stops it once the front photo loads or fails.
            if (!this.firstPageLoaded) {
                this.radarView.stopRadar();
            }
            if (!emptyResult) {
                this.switchHallLayout.setVisibility(View.GONE);
            }
        } else if (type == 8601) {
            String result = (String) map.get("result");
            try {
                // Ignored when the user has moved to another card since playVoiceIfAllowed stored
                // voicePosition.
                if (!StringUtil2.isBlank(result) && this.voicePosition == this.currentIndex) {
                    JSONObject jsonObject = JsonUtils.parseJsonObject(result, false);
                    if (jsonObject != null) {
                        if (jsonObject.optInt("errno") == 0) {
                            playVoiceIfReady(this.voiceUrl, this.voicePosition);
                        } else {
                            DialogButton dialog = new Gson().fromJson(jsonObject.optString("dialog"), DialogButton.class);
                            if (dialog != null) {
                                DialogButtonHandler buttonHandler = new DialogButtonHandler();
                                buttonHandler.setResultCallback(this.dialogCallback);
                                buttonHandler.showDialog(getActivity(), 101, "", dialog);
                                // A refusal dialog also turns automatic playback off until the
                                // voice row is tapped or a new view is built.
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice", false);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Code 2 opens the audio search activity; nothing happens once the fragment is detached.
     */
    @Override
    public void onMapResult(int code, Map map) {
        if (getActivity() == null) {
            return;
        }
        if (code == 2) {
            openNearbyActivity();
        }
    }

    private void openNearbyActivity() {
        Intent intent = new Intent(getActivity(), MatchActivityRouter.getAudioSearchActivity());
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK. Playback stops when leaving for the search
        // screen.
        intent.addFlags(268435456);
        startActivity(intent);
        stopPlayer();
        resetVoiceIcon();
    }

    /**
     * The argument is passed on as the off flag of refreshCardList, so refresh(true) clears the
     * current cards before reloading; the request's is_reset flag stays "0".
     */
    public void refresh(boolean reset) {
        refreshCardList(false, false, false, reset);
    }

    /**
     * Does nothing until the views exist and the fragment is visible. Paging restarts from offset
     * 0; with off set it also empties userList, rewinds the panel and both indexes, and redraws
     * before the request. The per-user _card_refresh flag is cleared even when refreshCards starts
     * no request.
     */
    public void refreshCardList(boolean searchChange, boolean reset, boolean is_set, boolean off) {
        if (this.cardPanel != null && this.lazyVisible) {
            this.offset = 0;
            if (off) {
                this.userList.clear();
                this.cardPanel.setIsShowing(0);
                this.dismissedIndex = 0;
                this.currentIndex = 0;
                this.cardAdapter.notifyDataSetChanged();
            }
            refreshCards(searchChange, reset, is_set);
            PreferenceUtils.putBoolean(AppSession.getInstance().getUserId() + "_card_refresh", false);
        }
    }

    /**
     * Switches the top card's voice icon to stop and starts the beat animation; with no top card
     * yet, nothing changes.
     */
    private void showVoiceIcon() {
        if (this.currentCardView != null) {
            ((ImageView) this.currentCardView.findViewById(R.id.radio_icon)).setImageResource(R.drawable.ico_stop_audio);
            playBeatAnimation((RensaVioSVGAImageView) this.currentCardView.findViewById(R.id.beat_svga));
        }
    }

    /**
     * Puts the top card's voice icon back to play and sets the beat view's image back to the
     * static arch drawable.
     */
    private void resetVoiceIcon() {
        if (this.currentCardView != null) {
            ((ImageView) this.currentCardView.findViewById(R.id.radio_icon)).setImageResource(R.drawable.ico_play_audio);
            RensaVioSVGAImageView beatSvga = (RensaVioSVGAImageView) this.currentCardView.findViewById(R.id.beat_svga);
            beatSvga.h();
            beatSvga.x();
            beatSvga.setImageResource(R.drawable.bg_card_arch);
        }
    }

    /**
     * Loads the beat animation by file name through SvgaCacheManager, only while the fragment has
     * a context.
     */
    private void playBeatAnimation(SVGAImageView svgaImageView) {
        if (getContext() != null) {
            SvgaCacheManager.getInstance().playSvgaFromNet(svgaImageView.getContext(), svgaImageView, "home_voice_beat.svga");
        }
    }

    /**
     * Resolves a voice URL to its local file under AppStorage.audioPath and records that path as
     * pending first, so playHandler accepts only this result. Non-http input is treated as already
     * on disk and posted at once as what 2023 with the computed path. Http input stops any current
     * playback and downloads to that path, with handler passed to the downloader.
     */
    public void playUrl(final String url, final Handler handler) {
        String localPath = AppStorage.audioPath + "/" + MediaManager.getFileName(url);
        AppLogs.d("url===" + url);
        this.pendingVoicePath = localPath;
        if (!url.startsWith("http")) {
            Message message = Message.obtain();
            message.what = 2023;
            message.obj = localPath;
            handler.sendMessage(message);
            return;
        }
        if (this.playing) {
            stopPlayer();
            resetVoiceIcon();
        }
        AudioDownloader audioDownloader = new AudioDownloader(url, handler);
        audioDownloader.setSource(url);
        audioDownloader.setTarget(localPath);
        audioDownloader.start();
    }

    /**
     * Asks the server whether this user's voice may be played; the answer arrives in onTaskResult
     * as type 8601.
     */
    private void checkSignsound(String userid) {
        new NearbyRequestTask(this, 8601).execute(new String[]{userid});
    }

    /**
     * Used when the fragment leaves view; does nothing if no voice is playing.
     */
    private void stopVoiceOnInvisible() {
        if (this.playing) {
            stopPlayer();
            resetVoiceIcon();
        }
    }

    /**
     * Sends the unfavorite request for a left swipe. OkHttp calls back off the main thread, so a
     * returned dialog is shown through runOnUiThread. Non-200 responses are closed without further
     * work, and failures are ignored.
     */
    public void requestDialog(String userid) {
        MediaDownloader.execute(ApiRequests.buildUnfavoriteUrl(userid, this.requestTime), new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (YinYuanFragment.this.getActivity() != null) {
                    if (response == null || response.code() != 200) {
                        if (response != null) {
                            response.close();
                        }
                        return;
                    }
                    String do_result = response.body().string();
                    if (!StringUtil2.isBlank(do_result)) {
                        JSONObject jsonObject = JsonUtils.parseJsonObject(do_result, false);
                        if (jsonObject != null && jsonObject.has("dialog")) {
                            DialogButton dialog = new Gson().fromJson(jsonObject.optString("dialog"), DialogButton.class);
                            if (dialog != null && YinYuanFragment.this.getActivity() != null) {
                                YinYuanFragment.this.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogButtonHandler buttonHandler = new DialogButtonHandler();
                                        buttonHandler.setResultCallback(YinYuanFragment.this.dialogCallback);
                                        buttonHandler.showDialog(YinYuanFragment.this.getActivity(), 103, "", dialog);
                                        SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice", false);
                                    }
                                });
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    /**
     * Resets the playUserVoice preference to true. onCreateView calls this when the view is first
     * built; the return value is not used.
     */
    private boolean enableVoicePlay() {
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice", true);
        return true;
    }

    /**
     * Queues automatic playback of the top card's voice on voiceHandler, only while the fragment
     * is the user-visible page. onCardDismissed removes the runnable if it is still queued. A
     * pending dialogButton from the last page is shown with type 100 on each such call.
     */
    private void playCardVoice() {
        if (getUserVisibleHint()) {
            this.voiceRunnable = new Runnable() {
                @Override
                public void run() {
                    if (YinYuanFragment.this.userList.size() > YinYuanFragment.this.currentIndex && !YinYuanFragment.this.playing && SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("playUserVoice", true)) {
                        UserBaseInfo info = YinYuanFragment.this.userList.get(YinYuanFragment.this.currentIndex);
                        // Checked when the runnable runs rather than when it is posted: a card
                        // without a voice, or a radar that is not GONE, means no playback.
                        if (StringUtil2.isBlank(info.getSignsound()) || YinYuanFragment.this.radarView.getVisibility() != View.GONE) {
                            return;
                        }
                        if (CommonUtils.checkInterceptBusy("0")) {
                            return;
                        }
                        YinYuanFragment.this.playVoiceIfAllowed(info.getSignsound(), YinYuanFragment.this.currentIndex, info.getUserid());
                    }
                }
            };
            this.voiceHandler.post(this.voiceRunnable);
            if (this.dialogButton != null) {
                DialogButtonHandler buttonHandler = new DialogButtonHandler();
                buttonHandler.setResultCallback(this.dialogCallback);
                buttonHandler.showDialog(getActivity(), 100, "", this.dialogButton);
            }
        }
    }

    /**
     * Starts local playback with the speaker on and soundListener attached, so completion or
     * failure reaches playHandler as what 25.
     */
    public void startPlayer(String path) {
        this.soundManager.setSpeakerOn(true);
        this.soundManager.listener = this.soundListener;
        this.soundManager.play(path);
        this.playing = true;
    }

    /**
     * Entry point for both user-triggered and automatic playback; blank URLs are ignored. If
     * check_signsound is not "1", the voice plays at once. If it is "1", checkSignsound asks the
     * server and the 8601 result plays the voice; when me_USER_PLAY_VOICE is false, playback also
     * starts immediately without waiting for that result.
     */
    public void playVoiceIfAllowed(String url, int position, String userid) {
        if (!StringUtil2.isBlank(url)) {
            this.voiceUrl = url;
            this.voicePosition = position;
            String checkSignsound = PreferenceUtils.getString("check_signsound", "0");
            boolean playCover = PreferenceManager2.getInstance().getBoolean("me_USER_PLAY_VOICE", true);
            if (!StringUtil2.isNotBlank(checkSignsound) || !checkSignsound.equals("1")) {
                playVoiceIfReady(url, position);
                return;
            }
            checkSignsound(userid);
            if (!playCover) {
                playVoiceIfReady(url, position);
            }
        }
    }

    /**
     * All playback goes through playHandler, whose checks against pendingVoicePath and the current
     * card decide whether the ready file is played.
     */
    private void playVoiceIfReady(String url, int position) {
        if (StringUtil2.isNotBlank(url)) {
            playUrl(url, this.playHandler);
        }
    }

    /**
     * Preloads a user's remote voice into the local audio folder as cards are bound, so a later
     * playback finds the local path already stored on the user. Non-http values are not
     * downloaded; the map is emptied once it holds more than 30 entries.
     */
    private void loadSignsound(String signsound, UserBaseInfo info) {
        if (this.preloadMap.size() > 30) {
            this.preloadMap.clear();
        }
        String path = AppStorage.audioPath + "/" + MediaManager.getFileName(signsound);
        if (signsound.startsWith("http")) {
            this.preloadMap.put(path, info);
            AudioDownloader audioDownloader = new AudioDownloader(signsound, this.preloadHandler);
            audioDownloader.setSource(signsound);
            audioDownloader.setTarget(path);
            audioDownloader.start();
        }
    }

    /**
     * Needs an attached activity; onDestroy unregisters the same receiver.
     */
    public void registerVoiceReceiver() {
        if (getActivity() != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BroadcastActions.yinyuanNotify);
            filter.addAction(BroadcastActions.stopVoiceUserInfoToYinyuan);
            filter.addAction(BroadcastActions.yinyuanReceiverForLiked);
            filter.addAction(BroadcastActions.yinyuanDoNextShow);
            getActivity().registerReceiver(this.voiceReceiver, filter);
        }
    }

    /**
     * Sends the favorite request for a right swipe or an accost-button click. On errno 0 with
     * isfavorited 1, the match view shows this user. A returned dialog is shown with type 102 and
     * turns automatic playback off. UI work is posted with runOnUiThread because OkHttp calls back
     * off the main thread; info may be null when findUser found no match.
     */
    public void requestUserInfo(final UserBaseInfo info, String userid) {
        MediaDownloader.execute(ApiRequests.buildAddFavoriteUrl(userid, this.requestTime), new okhttp3.Callback() {
            private String content;

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (YinYuanFragment.this.getActivity() != null) {
                    if (response == null || response.code() != 200) {
                        if (response != null) {
                            response.close();
                        }
                        return;
                    }
                    String do_result = response.body().string();
                    if (!StringUtil2.isBlank(do_result)) {
                        try {
                            JSONObject jsonObject = JsonUtils.parseJsonObject(do_result, false);
                            if (jsonObject != null) {
                                if (jsonObject.has("content")) {
                                    this.content = jsonObject.getString("content");
                                }
                                if (jsonObject.has("errno") && jsonObject.getInt("errno") == 0) {
                                    if (jsonObject.has("isfavorited") && 1 == jsonObject.getInt("isfavorited")) {
                                        YinYuanFragment.this.getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                YinYuanFragment.this.matchView.setVisibility(View.VISIBLE);
                                                YinYuanFragment.this.matchView.showMatch(info);
                                            }
                                        });
                                    }
                                    if (jsonObject.has("is_anchor") && jsonObject.getInt("is_anchor") == 1 && !PreferenceUtils.getBoolean("is_anchor_yinyuan", false)) {
                                        PreferenceUtils.putBoolean("is_anchor_yinyuan", true);
                                        StringUtil2.isBlank(this.content);
                                    }
                                }
                                if (jsonObject.has("dialog")) {
                                    DialogButton dialog = new Gson().fromJson(jsonObject.optString("dialog"), DialogButton.class);
                                    if (dialog != null && YinYuanFragment.this.getActivity() != null) {
                                        YinYuanFragment.this.getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                DialogButtonHandler buttonHandler = new DialogButtonHandler();
                                                buttonHandler.setResultCallback(YinYuanFragment.this.dialogCallback);
                                                buttonHandler.showDialog(YinYuanFragment.this.getActivity(), 102, "", dialog);
                                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice", false);
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (JSONException e2) {
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    /**
     * The root view is kept when the view is recreated. A later call detaches it from its old
     * parent and returns it unchanged; the first call inflates it, reads the user id, builds the
     * views and registers the receiver.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (this.rootView != null) {
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        } else {
            enableVoicePlay();
            this.rootView = inflater.inflate(R.layout.fragment_new_yinyuan, container, false);
            this.userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
            initViews();
            registerVoiceReceiver();
        }
        return this.rootView;
    }

    /**
     * Stops the match animation, unregisters the receiver added in onCreateView, cancels the
     * shared photo auto-scroll timer, and drops queued playback messages.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.matchView.setAnimRunning(false);
        this.matchView.setVisibility(View.GONE);
        if (getActivity() != null) {
            getActivity().unregisterReceiver(this.voiceReceiver);
        }
        IntervalTimer.cancel();
        if (this.playHandler != null) {
            this.playHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Leaving view stops any playing voice.
     */
    @Override
    public void onLazyLoadInvisible() {
        this.lazyVisible = false;
        stopVoiceOnInvisible();
    }

    /**
     * Automatic playback and auto-scroll resume only if the fragment is also resumed. A null or
     * empty list starts a load here.
     */
    @Override
    public void onLazyLoadVisible() {
        this.lazyVisible = true;
        if (this.resumed) {
            playCardVoice();
            updateTipsAnimation();
        }
        if (this.userList == null || this.userList.size() <= 0) {
            refreshCards(false, false, false);
        }
    }

    /**
     * Maps event codes to reloads that clear the current cards. Code 008 is a search change: with
     * String data it reloads only when the string equals searchTag, and with any other data it
     * reloads. Code 023 reloads without a search change. Code 024 takes the search-change flag
     * from Boolean data and uses false otherwise.
     */
    @Override
    @Subscribe
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        int eventType;
        switch (event.getEventCode()) {
            case "nearby_EVENT_CODE_008":
                eventType = 0;
                break;
            case "nearby_EVENT_CODE_023":
                eventType = 1;
                break;
            case "nearby_EVENT_CODE_024":
                eventType = 2;
                break;
            default:
                eventType = -1;
                break;
        }
        switch (eventType) {
            case 0:
                if (event.getEventData() instanceof String) {
                    String tag = (String) event.getEventData();
                    if (StringUtils2.nullToEmpty(this.searchTag).equals(tag)) {
                        refreshCardList(true, false, false, true);
                        return;
                    }
                    return;
                }
                refreshCardList(true, false, false, true);
                return;
            case 1:
                refreshCardList(false, false, false, true);
                return;
            case 2:
                if (event.getEventData() instanceof Boolean) {
                    refreshCardList(((Boolean) event.getEventData()).booleanValue(), false, false, true);
                    return;
                } else {
                    refreshCardList(false, false, false, true);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Playback stops on pause only while the session's visible flag is true. When the flag is
     * false, this pause sets it back to true and leaves the voice playing.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.resumed = false;
        if (AppSession.getInstance().isVisible()) {
            stopPlayer();
            resetVoiceIcon();
            return;
        }
        AppSession.getInstance().setVisible(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
    }

    /**
     * Keeps a voice playing once after a detail screen was opened from a card; otherwise stops it.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (this.playing && !this.openedDetail) {
            stopPlayer();
            resetVoiceIcon();
        }
        this.openedDetail = false;
    }

    /**
     * Runs on each dismissal. A pending per-user _card_refresh flag forces a full reload.
     * Otherwise the next page is requested when at most four cards remain from pos or the stack is
     * hidden (for example, 20 users and pos 16 gives 4). refreshCards ignores the call while a
     * request is running.
     */
    private void checkRefreshNeeded(int pos) {
        if (PreferenceUtils.getBoolean(ApplicationBase.userInfo.getUserid() + "_card_refresh", false)) {
            refresh(true);
        } else if (this.userList.size() - pos <= 4 || this.cardPanel.getVisibility() != View.VISIBLE) {
            refreshCards(false, false, false);
        }
    }

    /**
     * Holds one card view's child views, gallery state and click handling. It is stored as the
     * card view's tag and rebound through bind as the panel recycles views.
     */
    class CardViewHolder {
        /**
         * Pager position inside the looped gallery, where 0 and count-1 are the edge copies;
         * selectedDot is the last position whose dot was turned on.
         */
        int currentPhotoIndex;
        private int selectedDot = 1;
        /**
         * Shared by the single photo, the content area, the voice row and every gallery image. The
         * single photo opens the detail screen from its own tags, and the voice row toggles
         * playback and the playUserVoice preference. Any other view opens the detail of whichever
         * card is on top, read from currentCardView's adapter rather than from this holder.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_card_voice_avatar) {
                    String userid = (String) v.getTag();
                    Object headPortraitsUrl = v.getTag(R.id.card_avatar);
                    String url = headPortraitsUrl instanceof String ? (String) headPortraitsUrl : "";
                    // openedDetail keeps the voice playing through the next onStop.
                    if (!StringUtil2.isBlank(userid) && UserInfoDetailLauncher.startUserInfoDetail(YinYuanFragment.this.getActivity(), userid, "", url)) {
                        YinYuanFragment.this.openedDetail = true;
                    }
                } else if (id == R.id.rl_card_voice) {
                    if (YinYuanFragment.this.playing) {
                        SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice", false);
                        YinYuanFragment.this.stopPlayer();
                        YinYuanFragment.this.resetVoiceIcon();
                    } else if (YinYuanFragment.this.userList.size() > YinYuanFragment.this.currentIndex) {
                        SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice", true);
                        UserBaseInfo item = YinYuanFragment.this.userList.get(YinYuanFragment.this.currentIndex);
                        if (CommonUtils.checkAudioInterceptBusy()) {
                            return;
                        }
                        YinYuanFragment.this.playVoiceIfAllowed(item.getSignsound(), YinYuanFragment.this.currentIndex, item.getUserid());
                    }
                } else if (YinYuanFragment.this.currentCardView != null) {
                    CardViewHolder currentViewHolder = (CardViewHolder) YinYuanFragment.this.currentCardView.getTag();
                    if (currentViewHolder != null) {
                        ImagePagerAdapter adapter = currentViewHolder.photoAdapter;
                        if (adapter != null) {
                            String currentImageTitle = adapter.getImageTitle();
                            String headPortraitsUrl2 = currentViewHolder.photoAdapter.getSubtitle();
                            if (!StringUtil2.isBlank(currentImageTitle) && UserInfoDetailLauncher.startUserInfoDetail(YinYuanFragment.this.getActivity(), currentImageTitle, "", headPortraitsUrl2)) {
                                YinYuanFragment.this.openedDetail = true;
                            }
                        }
                    }
                }
            }
        };
        HomeAccostView accostView;
        ImageView verifyIcon;
        TextView nobilityText;
        ImageView carIcon;
        View contentArea;
        RelativeLayout signsoundRow;
        ImageView soundIcon;
        RensaVioSVGAImageView beatSvga;
        TextView signsoundTime;
        View cardBody;
        LinearLayout dotsLayout;
        View shade;
        VerticalViewPager photoPager;
        ImageView singlePhoto;
        CardTipsView tipsView;
        TextView nicknameText;
        TextView remarkText;
        ImageView rightOverlay;
        ImageView leftOverlay;
        ImagePagerAdapter photoAdapter;
        int dotSize;

        CardViewHolder(View view) {
            this.accostView = (HomeAccostView) view.findViewById(R.id.accost_view);
            this.verifyIcon = (ImageView) view.findViewById(R.id.nickname_icon);
            this.nobilityText = (TextView) view.findViewById(R.id.txt_nobility);
            this.carIcon = (ImageView) view.findViewById(R.id.car_icon);
            this.contentArea = view.findViewById(R.id.content_area);
            this.contentArea.setOnClickListener(this.clickListener);
            this.signsoundRow = (RelativeLayout) view.findViewById(R.id.rl_card_voice);
            this.soundIcon = (ImageView) view.findViewById(R.id.radio_icon);
            this.beatSvga = (RensaVioSVGAImageView) view.findViewById(R.id.beat_svga);
            this.signsoundRow.setOnClickListener(this.clickListener);
            this.signsoundTime = (TextView) view.findViewById(R.id.txet_voice_time);
            this.cardBody = view.findViewById(R.id.view_card_activity_home);
            this.dotsLayout = (LinearLayout) view.findViewById(R.id.ll_dot_gallery);
            this.shade = view.findViewById(R.id.shade);
            // The card body height follows panelHeight, recorded when the panel reported init
            // success, leaving 25dp free.
            ViewGroup.LayoutParams params = this.cardBody.getLayoutParams();
            params.height = YinYuanFragment.this.panelHeight - DensityUtils.dipToPx(ApplicationBase.instance, 25);
            this.cardBody.setLayoutParams(params);
            this.photoPager = (VerticalViewPager) view.findViewById(R.id.vp_show_image);
            this.singlePhoto = (ImageView) view.findViewById(R.id.iv_card_voice_avatar);
            // Keeps up to 8 pages on each side alive, so the looped gallery does not rebuild views
            // while swiping.
            this.photoPager.setOffscreenPageLimit(8);
            this.photoPager.addOnPageChangeListener(new SlideControlViewPager.PageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    // Once scrolling starts, any child with a layer type is reset to 0,
                    // View.LAYER_TYPE_NONE.
                    if (state != 0) {
                        int count = CardViewHolder.this.photoPager.getChildCount();
                        for (int i = 0; i < count; i++) {
                            if (CardViewHolder.this.photoPager.getChildAt(i).getLayerType() != 0) {
                                CardViewHolder.this.photoPager.getChildAt(i).setLayerType(0, null);
                            }
                        }
                    }
                    if (state != 0) {
                        // State 1 is the start of a drag. With three photos the pages are [c, a,
                        // b, c, a]: a drag starting on page 4 first moves silently to page 1, and
                        // one starting on page 0 moves to page 3, so the user never reaches an
                        // end.
                        if (state == 1) {
                            // jump between the duplicated edge pages to loop the gallery
                            if (CardViewHolder.this.currentPhotoIndex == CardViewHolder.this.photoAdapter.getCount() - 1) {
                                CardViewHolder.this.photoPager.setCurrentItem(1, false);
                            } else if (CardViewHolder.this.currentPhotoIndex == 0) {
                                CardViewHolder.this.photoPager.setCurrentItem(CardViewHolder.this.photoAdapter.getCount() - 2, false);
                            }
                        }
                    } else if (CardViewHolder.this.currentPhotoIndex != 0) {
                        int lastIndex = CardViewHolder.this.photoAdapter.getCount() - 1;
                    }
                }

                // Maps pager positions to dot indexes over the real photo count. With three
                // photos, positions 1, 2 and 3 light dots 0, 1 and 2; edge position 4 lights dot 0
                // and edge position 0 lights dot 2. The previous selectedDot is turned off first.
                @Override
                public void onPageSelected(int position) {
                    CardViewHolder.this.currentPhotoIndex = position;
                    if (CardViewHolder.this.photoAdapter.getCount() > 2) {
                        int count = CardViewHolder.this.photoAdapter.getCount() - 2;
                        CardViewHolder.this.dotsLayout.getChildAt((CardViewHolder.this.selectedDot - 1 + count) % count).setEnabled(false);
                        CardViewHolder.this.dotsLayout.getChildAt((position - 1 + count) % count).setEnabled(true);
                        CardViewHolder.this.selectedDot = position;
                    }
                }

                @Override
                public void onPageScrolled(int position, float offset, int offsetPixels) {
                }
            });
            this.tipsView = (CardTipsView) view.findViewById(R.id.card_tips_view);
            this.tipsView.setVisibility(View.GONE);
            this.nicknameText = (TextView) view.findViewById(R.id.nickname_value);
            this.remarkText = (TextView) view.findViewById(R.id.remark_value);
            this.rightOverlay = (ImageView) view.findViewById(R.id.view_like);
            this.leftOverlay = (ImageView) view.findViewById(R.id.view_dislike);
            // Starts with empty image and URL lists and a count of 0; bind fills them and sets the
            // real count.
            this.photoAdapter = new ImagePagerAdapter(YinYuanFragment.this.getActivity(), new ArrayList<>(), new ArrayList<>());
            this.photoAdapter.setImageListener(YinYuanFragment.this.imageLoadCallback);
            this.dotSize = DensityUtils.dipToPx(ApplicationBase.instance, 7);
            this.photoAdapter.setCount(0);
            this.photoPager.setAdapter(this.photoAdapter);
        }

        /**
         * Fills the card for one user at index pos. It starts the voice preload, resets overlays
         * and texts, lays out the badges, builds either the single photo or the looped gallery,
         * shows the voice row, resets the voice icon, and finally applies the tips overlay state.
         */
        public void bind(UserBaseInfo info, int pos) {
            YinYuanFragment.this.loadSignsound(info.getSignsound(), info);
            this.leftOverlay.setAlpha(0.0f);
            this.rightOverlay.setAlpha(0.0f);
            this.remarkText.setText(info.getRemark());
            this.accostView.setUserId(info.getUserid());
            this.accostView.setBoomLightTag(info.getBoom_light_tag());
            this.accostView.setCallBack(YinYuanFragment.this);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.accostView.getLayoutParams();
            // A boom-light tag narrows the accost view's right margin from 20dp to 16dp.
            if (StringUtils2.isNotEmpty(info.getBoom_light_tag())) {
                layoutParams.rightMargin = DeviceUiUtils.dipToPxByDensityDpi(ApplicationBase.instance, 16.0f);
            } else {
                layoutParams.rightMargin = DeviceUiUtils.dipToPxByDensityDpi(ApplicationBase.instance, 20.0f);
            }
            this.accostView.setLayoutParams(layoutParams);
            this.nicknameText.setText(info.getNickname());
            // avatar_verify "1" shows the verified icon.
            if (info.getAvatar_verify().equals("1")) {
                this.verifyIcon.setVisibility(View.VISIBLE);
            } else {
                this.verifyIcon.setVisibility(View.GONE);
            }
            // The nobility badge appears only for a non-empty level other than "0".
            if (!StringUtils2.isNotEmpty(info.getNobility_level()) || "0".equals(info.getNobility_level())) {
                this.nobilityText.setVisibility(View.GONE);
            } else {
                this.nobilityText.setVisibility(View.VISIBLE);
                CommonUtils.loadBackgroundImage2(this.nobilityText.getContext(), this.nobilityText, info.getNobility_level());
            }
            if (StringUtils2.isNotEmpty(info.getCar_icon())) {
                this.carIcon.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayDefault(this.carIcon.getContext(), info.getCar_icon(), this.carIcon);
            } else {
                this.carIcon.setVisibility(View.GONE);
            }
            // The URL list is rebuilt on each bind, while image views and dots from earlier binds
            // are reused.
            this.photoAdapter.getUrls().clear();
            // Zero or one photo uses the plain image view instead of the gallery. Its load result
            // feeds imageLoadCallback so the radar can stop.
            if (info.getPhotos() == null || info.getPhotos().size() <= 1) {
                this.dotsLayout.setVisibility(View.INVISIBLE);
                if (info.getPhotos() != null && info.getPhotos().size() > 0) {
                    this.singlePhoto.setVisibility(View.VISIBLE);
                    final String photoUrl = info.getPhotos().get(0);
                    GlideImageCache.getInstance().loadBitmapWithFlags(this.singlePhoto, photoUrl, new ImageLoadingListener2() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view) {
                            YinYuanFragment.this.imageLoadCallback.onDeselected(photoUrl);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            YinYuanFragment.this.imageLoadCallback.onSelected(photoUrl);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            YinYuanFragment.this.imageLoadCallback.onDeselected(photoUrl);
                        }
                    }, true, this.currentPhotoIndex == pos);
                    // clickListener reads these user id and photo URL tags to open the detail
                    // screen.
                    this.singlePhoto.setTag(info.getUserid());
                    this.singlePhoto.setTag(R.id.card_avatar, photoUrl);
                    this.singlePhoto.setOnClickListener(this.clickListener);
                }
            } else {
                this.dotsLayout.setVisibility(View.VISIBLE);
                // the gallery holds one extra copy of the last and the first photo at both ends for looping
                for (int i = 0; i < info.getPhotos().size() + 2; i++) {
                    // Image views and dots are created together and kept, so both lists grow in
                    // step. Reused dots are reset so that only dot 0 is on.
                    if (i >= this.photoAdapter.getImageViews().size()) {
                        ImageView iv = new ImageView(YinYuanFragment.this.getActivity());
                        iv.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        iv.setOnClickListener(this.clickListener);
                        this.photoAdapter.getImageViews().add(iv);
                        View view = new View(YinYuanFragment.this.getActivity());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.dotSize, this.dotSize);
                        params.topMargin = DensityUtils.dipToPx(ApplicationBase.instance, 3);
                        params.bottomMargin = DensityUtils.dipToPx(ApplicationBase.instance, 3);
                        view.setLayoutParams(params);
                        view.setBackgroundResource(R.drawable.selector_card_dot);
                        view.setEnabled(false);
                        this.dotsLayout.addView(view);
                    } else {
                        View dot = this.dotsLayout.getChildAt(i);
                        if (dot != null) {
                            if (i == 0) {
                                dot.setEnabled(true);
                            } else {
                                dot.setEnabled(false);
                            }
                        }
                    }
                    // URL order for looping: the last photo, then every photo, then the first
                    // again, so [a, b, c] becomes [c, a, b, c, a].
                    if (i == 0) {
                        this.photoAdapter.getUrls().add(info.getPhotos().get(info.getPhotos().size() - 1));
                    } else if (i == info.getPhotos().size() + 1) {
                        this.photoAdapter.getUrls().add(info.getPhotos().get(0));
                    } else {
                        this.photoAdapter.getUrls().add(info.getPhotos().get(i - 1));
                    }
                }
                this.photoAdapter.setCount(info.getPhotos().size() + 2);
                // For n photos only the first n dots stay visible; surplus dots left over from an
                // earlier user with more photos are hidden.
                for (int i2 = 0; i2 < this.dotsLayout.getChildCount(); i2++) {
                    if (i2 < info.getPhotos().size()) {
                        this.dotsLayout.getChildAt(i2).setVisibility(View.VISIBLE);
                    } else {
                        this.dotsLayout.getChildAt(i2).setVisibility(View.GONE);
                    }
                }
                // The image title and subtitle carry the user id and first photo, which
                // clickListener uses to open the detail screen from a gallery tap.
                this.photoAdapter.setImageTitle(info.getUserid());
                this.photoAdapter.setSubtitle(info.getPhotos().get(0));
                this.photoAdapter.setLoadOriginal(this.currentPhotoIndex == pos);
                this.photoAdapter.notifyDataSetChanged();
                // Page 1 is the first real photo; currentPhotoIndex is then read back from the
                // pager.
                this.photoPager.setCurrentItem(1);
                this.currentPhotoIndex = this.photoPager.getCurrentItem();
                this.singlePhoto.setVisibility(View.GONE);
            }
            this.contentArea.setTag(info.getUserid());
            if (!StringUtil2.isBlank(info.getSignsound())) {
                this.signsoundRow.setVisibility(View.VISIBLE);
                String signsoundTimeStr = info.getSignsoundtime();
                this.signsoundTime.setText(YinYuanFragment.this.getString(R.string.seconds_placeholder, signsoundTimeStr));
            } else {
                this.signsoundRow.setVisibility(View.GONE);
            }
            YinYuanFragment.this.resetCardHolder(this);
            // Sets the tips overlay. With no tips data or model, the overlay is hidden, the pager
            // takes touches and the body uses a hardware layer (2). Model A shows a tap-to-dismiss
            // overlay while the pager ignores touches. Any other model shows model B on a software
            // layer (1), hides the accost widgets for boom-light users and blocks pager touches.
            if (YinYuanFragment.this.cardTipsData == null || StringUtils2.isEmpty(info.getCard_tips_model())) {
                this.tipsView.setVisibility(View.GONE);
                this.photoPager.setInterceptTouch(false);
                this.cardBody.setLayerType(2, null);
                this.tipsView.setOnTouchListener(null);
            } else if (CardTipsView.TIP_MODEL_A.equals(info.getCard_tips_model())) {
                this.tipsView.setTipData(CardTipsView.TIP_MODEL_A, YinYuanFragment.this.cardTipsData);
                this.tipsView.setVisibility(View.VISIBLE);
                // The first touch on the overlay hides it, hands touches back to the pager and
                // consumes the event.
                this.tipsView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (CardViewHolder.this.tipsView.getVisibility() != View.VISIBLE) {
                            return false;
                        }
                        CardViewHolder.this.tipsView.setVisibility(View.GONE);
                        CardViewHolder.this.photoPager.setInterceptTouch(false);
                        return true;
                    }
                });
                this.photoPager.setInterceptTouch(true);
                this.cardBody.setLayerType(2, null);
            } else {
                this.tipsView.setTipData(CardTipsView.TIP_MODEL_B, YinYuanFragment.this.cardTipsData);
                this.tipsView.setOnTouchListener(null);
                this.cardBody.setLayerType(1, null);
                this.tipsView.setVisibility(View.VISIBLE);
                if (StringUtils2.isNotEmpty(info.getBoom_light_tag())) {
                    this.accostView.hideViews();
                }
                this.photoPager.setInterceptTouch(true);
                // For auto-tips cards, the outer CardItemView wobbles without end: rotation 0 to 3
                // to 0 degrees and translationX 0 to 40dp to 0, both every 1500 ms. Any earlier
                // wobble is cancelled first, and the set is kept so cancelCardAnimation can stop
                // it.
                if (info.isAutoTips() && (this.cardBody.getParent() instanceof ViewGroup) && (this.cardBody.getParent().getParent() instanceof CardItemView)) {
                    YinYuanFragment.this.cancelCardAnimation();
                    CardItemView cardItemView = (CardItemView) this.cardBody.getParent().getParent();
                    ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(cardItemView, "rotation", new float[]{0.0f, 3.0f, 0.0f});
                    rotationAnim.setRepeatCount(-1);
                    rotationAnim.setDuration(1500);
                    ObjectAnimator distanceAnim = ObjectAnimator.ofFloat(cardItemView, "translationX", new float[]{0.0f, (float) DensityUtils.dipToPx(ApplicationBase.instance, 40), 0.0f});
                    distanceAnim.setRepeatCount(-1);
                    distanceAnim.setDuration(1500);
                    AnimatorSet set = new AnimatorSet();
                    set.play(rotationAnim).with(distanceAnim);
                    set.start();
                    YinYuanFragment.this.cardAnimator = set;
                    YinYuanFragment.this.animatedCard = cardItemView;
                }
            }
        }
    }

    /**
     * Linear search of userList by user id; returns null when no user matches or userid is null,
     * and onClick(String, boolean) passes that result to requestUserInfo.
     */
    private UserBaseInfo findUser(String userid) {
        for (UserBaseInfo info : this.userList) {
            if (info != null && userid != null && userid.equals(info.getUserid())) {
                return info;
            }
        }
        return null;
    }

    /**
     * Resets one card's voice icon to play and its beat view to the static arch drawable; a null
     * holder is skipped.
     */
    private void resetCardHolder(CardViewHolder holder) {
        if (holder != null) {
            holder.soundIcon.setImageResource(R.drawable.ico_play_audio);
            holder.beatSvga.h();
            holder.beatSvga.x();
            holder.beatSvga.setImageResource(R.drawable.bg_card_arch);
        }
    }

    /**
     * Returns true when the top card has no tips model or currentIndex is past the list, and false
     * while a tips model is set.
     */
    public boolean hasCardTips() {
        if (this.currentIndex < this.userList.size()) {
            return StringUtils2.isEmpty(this.userList.get(this.currentIndex).getCard_tips_model());
        }
        return true;
    }

    /**
     * Auto-advances the top card's gallery every 2500 ms through the shared IntervalTimer. It acts
     * only while the fragment is visible and, inside a YinYuan2Activity, while that pager shows
     * this fragment's typeIndex. Galleries with fewer than 3 pages cancel the timer. A tick is
     * skipped while the radar or the tips overlay is visible, or while page 1 has no loaded
     * bitmap, GIF or WebP drawable.
     */
    public void updateTipsAnimation() {
        if (getUserVisibleHint()) {
            if (getActivity() == null || !(getActivity() instanceof YinYuan2Activity) || this.typeIndex == ((YinYuan2Activity) getActivity()).getViewPager().getCurrentItem()) {
                if (this.currentCardView != null) {
                    final CardViewHolder holder = (CardViewHolder) this.currentCardView.getTag();
                    if (holder != null && holder.photoAdapter.getCount() >= 3) {
                        IntervalTimer.cancel();
                        IntervalTimer.start(2500L, new IntervalTimer.TickListener() {
                            @Override
                            public void onTick(long elapsedTime) {
                                if (holder.photoAdapter.getCount() < 3) {
                                    return;
                                }
                                if (YinYuanFragment.this.radarView.getVisibility() == View.VISIBLE) {
                                    return;
                                }
                                if (holder.tipsView.getVisibility() == View.VISIBLE) {
                                    return;
                                }
                                if (holder.photoAdapter.getImageViews().size() > 1) {
                                    Drawable drawable = holder.photoAdapter.getImageViews().get(1).getDrawable();
                                    if (!(drawable instanceof BitmapDrawable) && !(drawable instanceof GifDrawable) && !(drawable instanceof WebpDrawable)) {
                                        return;
                                    }
                                }
                                // Advances with looping. With three photos realNum is 3 and the
                                // index goes 1, 2, 3, 4. At 4, the edge copy of the first photo,
                                // the pager animates there, then after 1000 ms jumps without
                                // animation to page 1, which shows the same photo.
                                int realNum = holder.photoAdapter.getCount() - 2;
                                holder.currentPhotoIndex = (holder.currentPhotoIndex % (realNum + 2)) + 1;
                                if (holder.currentPhotoIndex == realNum + 1) {
                                    holder.photoPager.setCurrentItem(holder.currentPhotoIndex);
                                    holder.currentPhotoIndex = 1;
                                    holder.photoPager.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            holder.photoPager.setCurrentItem(holder.currentPhotoIndex, false);
                                        }
                                    }, 1000L);
                                } else {
                                    holder.photoPager.setCurrentItem(holder.currentPhotoIndex);
                                }
                            }
                        });
                        return;
                    }
                    IntervalTimer.cancel();
                }
            }
        }
    }

    /**
     * The switch-hall view retries the list load. A tips tag starting with near_search opens the
     * search screen when the context is a YinYuan2Activity; any other tag is opened as a link.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_switch_hall) {
            refreshCards(false, false, false);
        } else if (id == R.id.ll_tips) {
            String tag = (String) v.getTag();
            if (StringUtils2.isNotEmpty(tag)) {
                if (tag.startsWith("obdario://near_search")) {
                    if (getContext() instanceof YinYuan2Activity) {
                        ((YinYuan2Activity) getContext()).openSearch();
                    }
                } else {
                    ConfigResponseParser.openLink(tag, getContext());
                }
            }
        }
    }

    /**
     * Accost-button click from a card. The accost is sent first, and only on success do the
     * favorite request go out and the top card leave to the right (direction 1).
     * handleCardDismissed sends the favorite request and accost only for dismissals that are not
     * clicks.
     */
    @Override
    public void onClick(String userid, boolean isPhoto) {
        new AccostSender(getContext(), userid, "card").accost(new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                YinYuanFragment fragment = YinYuanFragment.this;
                fragment.requestUserInfo(fragment.findUser(userid), userid);
                YinYuanFragment.this.cardPanel.vanishOnBtnClick(1, isPhoto);
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }
}
