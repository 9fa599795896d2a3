/*
 * Shows daily entries from the launching intent as full-screen pages in a horizontal, snapping
 * RecyclerView. Each picture of an entry gets its own page, and all video entries share one list
 * player. readIntentData fills dailyList and targetPosition, then initView creates the player,
 * registers the picture and video binders and scrolls to targetPosition. On each settled scroll
 * the listener updates currentIndex, which getCurrentBlog reads, moves the single playerView into
 * the visible video page, stops the previous video and refreshes the overlay texts. A comment bar
 * with an emoji panel follows keyboard changes, and long presses or the menu button open save,
 * share and report dialogs.
 */
package com.obdario.cp.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.media.widget.videolist.VideoQuality;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.InputMethodUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyBoardChangeWatcher;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioBottomDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.obdario.R;
import com.obdario.accost.AccostManager;
import com.obdario.accost.AccostSender;
import com.obdario.accost.DataCallback;
import com.obdario.accost.FinishListener;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.chat.utils.ShareToChatHelper;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.cp.adapter.binder.CpPictureBinder;
import com.obdario.cp.adapter.binder.CpVideoBinder;
import com.obdario.cp.bean.CpDailyListBean;
import com.obdario.cp.view.CpBaseActivity;
import com.obdario.dynamic.view.LikeAnimationView;
import com.obdario.live.utils.ClickGestureListener;
import com.obdario.nearby.view.NearByUserFragment;
import com.obdario.share2.ShareHelper;
import com.opensource.svgaplayer.SVGAImageView;
import com.obdario.model.net.NetState;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * CP日报滚动播放页
 */
@EventBusEnabled
public class CpDailyScrollActivity extends CpBaseActivity implements View.OnClickListener, KeyBoardChangeWatcher.OnKeyboardChangeListener, EmojiFragment.PanelActionListener {

    private static final String TAG = "DynamicScrollActivity";
    /**
     * One player for every video page, created in initPlayer and released in onDestroy.
     * playVideoAt hands it a new UrlSource per page, and its picture reaches the screen through
     * surface, which follows the TextureView inside playerView.
     */
    private AliListPlayer listPlayer;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private LinearLayout titleLayout;
    private LinearLayout infoLayout;
    private ImageView backIcon;

    private LinearLayout likeLayout;
    private ImageView likeIcon;
    private TextView likeCountText;
    private LinearLayout collectLayout;
    private ImageView collectIcon;
    private TextView collectCountText;
    private LinearLayout shareLayout;
    private ImageView shareIcon;
    private TextView shareCountText;
    private LinearLayout sendLayout;

    private LinearLayout inputBarLayout; //输入栏
    private CheckBox expressCheckBox;  //表情
    private EditText commentEditText;  //评论框
    private TextView sendText;//发送评论
    private FrameLayout emojiContainer; //表情列表
    private FrameLayout bottomContainer; //键盘容器
    private LikeAnimationView likeAnimationView;

    private TextView descriptionText; //描述
    private TextView dateTitleText; //日期+星期
    private TextView pageIndexText; //图片第几张

    /**
     * The emoji checkbox listener sets this to true just before it hides or shows the keyboard.
     * When the keyboard then reports hidden, onKeyboardChanged skips hideInputPanel for that one
     * event, so switching from keyboard to emoji panel keeps the input bar open. Every keyboard
     * event resets it to false.
     */
    private boolean otherClicked; //是否点击其他

    private Fragment currentFragment;
    private KeyBoardChangeWatcher keyboardWatcher;

    private int wordsLeft;  //超出140字时为负的超出数，否则为0

    private String draftText = "";

    private String currentId; // 当前ID
    /**
     * Written only the first time the keyboard reports a positive height while the navigation bar
     * shows. It then holds the navigation bar height, not the keyboard height, and later events
     * leave it unchanged because of the zero check.
     */
    private int keyboardHeight = 0;  //键盘高度

    private GsonParser jsonHelper = new GsonParser();
    /**
     * Entries from the intent's blogList extra, keeping only those with a video URL or at least
     * one picture. flattenPictures turns them into pages of dailyList, and the entry indices of
     * this filtered list are what the positions extra refers to.
     */
    private List<CpDailyListBean> blogList = new ArrayList<>();  //日报列表
    /**
     * Index in dailyList of the first page to show, set by addBlog or flattenPictures from the
     * requested entry and picture. initView scrolls there once the adapter is attached, and the
     * value stays 0 when no page matches.
     */
    private int targetPosition = 0;
    /**
     * Adapter position of the first visible page, rewritten on every scroll callback.
     * getCurrentBlog, the player's rendering listener, onPause and onResume all resolve the
     * current page through it.
     */
    private int currentIndex = 0;  //当前位置
    /**
     * Page index and entry seen at the previous settled scroll. They are -1 and null until the
     * first one, which makes the scroll listener take its first-play branch instead of
     * handleVideoChange.
     */
    private int previousIndex = -1;
    private String userId = "";

    // 动画
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;

    /**
     * Picture entries map to CpPictureBinder and video entries to CpVideoBinder through the linker
     * registered in initView.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter();  //播放列表数据适配器
    /**
     * Holds one element per page. A picture entry appears once per picture, with each copy
     * carrying its picture index in positions, while video entries and entries without pictures
     * take one page each. The adapter is given this same list instance.
     */
    private List<CpDailyListBean> dailyList = new ArrayList<>();  //播放列表数据
    private CpDailyListBean previousBean = null;

    /**
     * Together with userId, this and firstPicture feed the placeholder entry that getCurrentBlog
     * builds when dailyList has no pages.
     */
    private String blogId = "";
    private String firstPicture = "";



    /**
     * Inflated once in initPlayer and moved by playVideoAt into the container of whichever video
     * page is playing; stopVideo detaches it again.
     */
    private View playerView;
    private TextureView textureView;
    /**
     * Wraps the TextureView's SurfaceTexture while it is available; onSurfaceTextureDestroyed
     * releases it and sets it to null.
     */
    private Surface surface;
    /**
     * Activity-level cover image that hideCoverDelayed hides 300 ms after the player starts
     * rendering.
     */
    private ImageView coverImage; //封面

    private CpVideoBinder videoBinder;

    private SVGAImageView svgaView;
    /**
     * URLs already queued on listPlayer with addUrl, where each URL also serves as its own uid, so
     * revisiting a page does not queue the same URL twice.
     */
    private List playedUrls = new ArrayList();
    private View loadingView;
    /**
     * Stays empty unless onCreate finds a non-empty light tag blog value on the application's
     * AfterBean.
     */
    private String lightTagBlog = "";
    private RensaVioSVGAImageView svgaCoverView;

    /**
     * Clears the surface before release so the player stops drawing into the TextureView first;
     * called from onDestroy.
     */
    private void releasePlayer() {
        if (listPlayer != null) {
            listPlayer.setSurface(null);
            listPlayer.release();
        }
    }


    /**
     * Pulses the accost button down to 95% size and back, on both axes at once, over 500 ms. It
     * then asks AccostManager to play its accost animation on svgaView. reportBlog calls it once
     * the network check has passed.
     */
    private void playScaleAnimation() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(sendLayout, "scaleX",
                1, 0.95f, 1);
        scaleX.setDuration(500);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(sendLayout, "scaleY",
                1, 0.95f, 1);
        scaleY.setDuration(500);
        AnimatorSet set = new AnimatorSet();
        set.play(scaleX).with(scaleY);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        // If playDataAccostAnim returns false, stopSvgaAnimation runs straight away; if it returns
        // true, the same stop runs later from onFinish.
        if (!AccostManager.getInstance().playDataAccostAnim(CpDailyScrollActivity.this, svgaView, new FinishListener() {
            @Override
            public void onFinish() {
                stopSvgaAnimation();
            }
        })) {
            stopSvgaAnimation();
        }
    }

    /**
     * Updates the overlay for the page at currentIndex: the description and its gradient, the
     * picture counter, the date title and the comment box. The text updates are posted, so they
     * run after the current message, for example after the scroll callback that triggered this
     * method.
     */
    private void refreshCurrentBlog() {
        final CpDailyListBean blog = getCurrentBlog();
        descriptionText.post(new Runnable() {
            @Override
            public void run() {
                if (descriptionText == null) return;
                if (StringUtils2.isEmpty(blog.getDescription())) {
                    findViewById(R.id.info_gradient_view).setVisibility(View.GONE);
                    descriptionText.setVisibility(View.GONE);
                } else {
                    descriptionText.setText(blog.getDescription());
                    descriptionText.setVisibility(View.VISIBLE);
                    findViewById(R.id.info_gradient_view).setVisibility(View.VISIBLE);
                }
            }
        });
        pageIndexText.post(new Runnable() {
            @Override
            public void run() {
                if (pageIndexText == null) return;
                // The counter shows only on picture pages of entries with more than one picture.
                // For example, positions 2 of 5 pictures reads 3/5, while video pages, single
                // pictures and a null list hide it.
                if (!StringUtils2.isEmpty(blog.getVideo_url())) {
                    pageIndexText.setVisibility(View.GONE);
                } else {
                    if (blog.getPictures() != null && blog.getPictures().size() == 1) {
                        pageIndexText.setVisibility(View.GONE);
                    } else if (blog.getPictures()!= null) {
                        pageIndexText.setText((blog.getPositions() + 1) + "/" + blog.getPictures().size());
                        pageIndexText.setVisibility(View.VISIBLE);
                    } else {
                        pageIndexText.setVisibility(View.GONE);
                    }
                }
            }
        });

        dateTitleText.post(new Runnable() {
            @Override
            public void run() {
                if (dateTitleText == null) return;
                dateTitleText.setText(blog.getTitle_date() + " " + blog.getTitle_week());
            }
        });
        // The description view's tag holds the id of the entry shown before. It is read here,
        // before the tag is overwritten further down, so this compares the previous entry with the
        // new one.
        if (descriptionText.getTag() != null) {
            final String tag = (String) descriptionText.getTag();
            if (commentEditText != null) {
                commentEditText.post(new Runnable() {
                    @Override
                    public void run() {
                        if (commentEditText == null) return;
                        // Keeps the typed comment only when both ids are non-empty and equal.
                        // Swiping between pictures of the same entry therefore keeps a draft,
                        // while moving to another entry clears it and restores the hint.
                        if (!(StringUtils2.isEmpty(tag) || StringUtils2.isEmpty(blog.getId()) || !tag.equals(blog.getId()))) {
                            return;
                        }
                        commentEditText.setText("");
                        commentEditText.setHint("请输入评论");
                    }
                });
            }
        }
        // This runs after the tag comparison above. Storing the id first would make the two ids
        // equal and keep the draft on every swipe between entries with non-empty ids.
        currentId = blog.getId();
        descriptionText.setTag(blog.getId());
        infoLayout.requestLayout();
    }

    /**
     * Builds the bottom menu for a video page. Save is listed for everyone, and report only when
     * the entry's owner differs from the session user.
     */
    private void showVideoMenu(CpDailyListBean blog) {
        CustomObdarioBottomDialog dialog = new CustomObdarioBottomDialog(this);
        List<ListDialogBinder.ListDialogBean> beans = new ArrayList<>();
        beans.add(new ListDialogBinder.ListDialogBean(1, "下载保存"));
        if (blog != null && !AppSession.getInstance().getUserId().equals(blog.getUser_id())) {
            beans.add(new ListDialogBinder.ListDialogBean(2, "举报"));
        }
        dialog.setItems(beans);
        dialog.setItemClickListener(new BaseItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean bean) {
                switch (bean.getMenuId()) {
                    case 1:
                        // Without write-storage permission the save is not retried. The permission
                        // screen opens, and the user must choose save again afterwards.
                        if (!PermissionUtils.hasPermissions(CpDailyScrollActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ARouter.getInstance().build("/app/PermissionsActivity")
                                    .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .navigation();
                            return;
                        }
                        // Saving is handed to ShareHelper with the page tag save_video, the
                        // entry's video URL and a watermark carrying the current user's id.
                        ShareHelper shareHelper = new ShareHelper();
                        shareHelper.setActivity(CpDailyScrollActivity.this);
                        shareHelper.setPageTag("save_video");
                        shareHelper.setVideoUrl(blog.getVideo_url());
                        shareHelper.setShareTitle(blog.getUser_id());
                        shareHelper.addWatermark(ApplicationBase.getCurrentUserInfo().getUserid(), "");
                        break;
                    case 2:
                        AnalyticsEvents.trackEventById(23);
                        // The entry id string is converted to a long with
                        // StringUtil2.parseLongOrZero before it reaches the report dialog.
                        reportBlogWithFirstImage(CpDailyScrollActivity.this, StringUtil2.parseLongOrZero(blog.getId()));
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * s is the URL of the picture on the current page. Menu ids 0 to 2 are listed for everyone,
     * and id 3, report, only when the current entry belongs to another user.
     */
    private void showPictureMenu(final String s) {
        CustomObdarioBottomDialog dialog = new CustomObdarioBottomDialog(this);
        List<ListDialogBinder.ListDialogBean> beans = new ArrayList<>();
        ListDialogBinder.ListDialogBean bean_0 = new ListDialogBinder.ListDialogBean(0, "发送给爱聊好友");
        ListDialogBinder.ListDialogBean bean_1 = new ListDialogBinder.ListDialogBean(1, "下载保存");
        ListDialogBinder.ListDialogBean bean_2 = new ListDialogBinder.ListDialogBean(2, "分享");
        beans.add(bean_0);
        beans.add(bean_1);
        if (getCurrentBlog() != null && !AppSession.getInstance().getUserId().equals(getCurrentBlog().getUser_id())) {
            ListDialogBinder.ListDialogBean bean_3 = new ListDialogBinder.ListDialogBean(3, "举报");
            beans.add(bean_3);
        }
        dialog.setItems(beans);
        dialog.setItemClickListener(new BaseItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean bean) {
                switch (bean.getMenuId()) {
                    case 0:
                        // Sends the picture URL into a chat through ShareToChatHelper.
                        ShareToChatHelper.sendImage(CpDailyScrollActivity.this, s);
                        break;
                    case 1:
                        // Same permission gate as the video menu, but navigation is given this
                        // activity and a request code, so the result returns here.
                        if (!PermissionUtils.hasPermissions(CpDailyScrollActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ARouter.getInstance().build("/app/PermissionsActivity")
                                    .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .navigation(CpDailyScrollActivity.this, 9911);
                            return;
                        }
                        // An empty URL aborts the save, after the permission check.
                        if (TextUtils.isEmpty(s)) return;
                        ShareHelper shareHelper = new ShareHelper();
                        shareHelper.setActivity(CpDailyScrollActivity.this);
                        shareHelper.setShareTitle(ApplicationBase.getCurrentUserInfo().getUserid());
                        shareHelper.setPageTag("save_image");
                        shareHelper.setImageUrl(s);
                        shareHelper.addWatermark(ApplicationBase.getCurrentUserInfo().getUserid(), "");
                        break;
                    case 3:
                        AnalyticsEvents.trackEventById(23);
                        // Reports with the exact picture shown rather than the entry's first
                        // picture.
                        reportBlogWithImage(CpDailyScrollActivity.this, StringUtil2.parseLongOrZero(getCurrentBlog().getId()), s);
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Accost animation callbacks can arrive after the activity has started closing, so the
     * heartbeat animation is stopped only while the activity is still alive.
     */
    private void stopSvgaAnimation() {
        if (isFinishing()) return;
        if (isDestroyed()) return;
        AccostManager.getInstance().playHeartbeat(svgaView, false);
    }

    /**
     * Plays the video of the page at position inside holder. The volume is chosen first: muted
     * when CommonUtils reports a busy intercept state or the live audio room is ready, and full
     * otherwise.
     */
    private void playVideoAt(final CpVideoBinder.ViewHolder holder, int position) {
        if (!CommonUtils.isVideoAutoPlayAllowed()) {
            return;
        }
        if(CommonUtils.checkInterceptBusy("0") || LiveAudioRoomController.getInstance().isLiveRoomReady()){
            if (null != listPlayer) {
                listPlayer.setVolume(0);
            }
        }else {
            if (null != listPlayer) {
                listPlayer.setVolume(1);
            }
        }

        CpDailyListBean blog = dailyList.get(position);
        // Picture pages stop here; only pages with a video URL reach the player.
        if (StringUtils2.isEmpty(blog.getVideo_url())) return;
        String videoUrl = blog.getVideo_url();
        Logger.log(TAG, "阿里播放器", "position：" + currentIndex + "，videoUrl:" + videoUrl);
        // The URL is queued with addUrl even when holder turns out to be null below, so a later
        // play of that page finds it already registered.
        if (!playedUrls.contains(videoUrl)) {
            playedUrls.add(videoUrl);
            listPlayer.addUrl(videoUrl, videoUrl);
        }
        if (holder == null) {
            Logger.debugTagged(TAG, "holder null:");
            return;
        }
        // The play icon is hidden as soon as playback is requested; the page's cover stays until
        // onRenderingStart.
        if (holder.playView != null) {
            holder.playView.setVisibility(View.GONE);
        }
        // A view can have only one parent, and ViewGroup.addView throws IllegalStateException for
        // a child that still has one. So playerView is first detached from the previous page's
        // FrameLayout.
        ViewParent viewParent = playerView.getParent();
        if (viewParent != null && viewParent instanceof FrameLayout) {
            ((ViewGroup) viewParent).removeView(playerView);
        }
        if (holder != null) {
            // Index 0 puts the video under any other children the holder's container already has.
            holder.container.addView(playerView, 0);
        }
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(videoUrl);
        // prepare starts loading. With auto play on, onPrepared then sets the scale mode and calls
        // start.
        listPlayer.setDataSource(urlSource);
        listPlayer.prepare();
    }

    /**
     * Detaches playerView from its page and stops the player; with mClearFrameWhenStop set in
     * initPlayer, the stop also clears the last frame. Returns at once while playerView is still
     * null.
     */
    private void stopVideo() {
        if (playerView == null) return;
        ViewParent viewParent = playerView.getParent();
        if (viewParent != null && viewParent instanceof FrameLayout) {
            ((FrameLayout) viewParent).removeView(playerView);
        }
        if (listPlayer != null) {
            listPlayer.stop();
            listPlayer.setSurface(null);
        }
    }

    /**
     * Shows target in the emotion container and detaches whichever fragment was shown before. It
     * reuses a fragment already found under the class-name tag, or adds a new one under that tag.
     */
    private void switchFragment(Class<? extends Fragment> target) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (currentFragment != null) {
            transaction.detach(currentFragment);
        }
        Fragment newFragment = manager.findFragmentByTag(target.getName());
        if (newFragment == null) {
            newFragment = Fragment.instantiate(this, target.getName());
            transaction.add(R.id.emotion_container, newFragment, target.getName());
        } else {
            transaction.attach(newFragment);
        }
        if (EmojiFragment.class == target) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("KEY_OPEN_EXPRESS", false);
            newFragment.setArguments(bundle);
        }

        // commitAllowingStateLoss avoids the exception a normal commit throws once the state is
        // saved. executePendingTransactions runs it at once, so currentFragment names the fragment
        // that is actually attached.
        transaction.commitAllowingStateLoss();
        manager.executePendingTransactions();
        currentFragment = newFragment;
    }

    /**
     * initPlayer runs first so that playerView and listPlayer exist before any scroll callback can
     * call playVideoAt.
     */
    private void initView() {
        initPlayer();
        recyclerView = findViewById(R.id.recycler_view);
        svgaView = findViewById(R.id.svga_view);
        loadingView = findViewById(R.id.loading_view);
        svgaCoverView = findViewById(R.id.svga_cover);
        svgaCoverView.setInterceptDetachedFromWindow(true);
        TextView likeTv = findViewById(R.id.tv_btn_like);
        likeTv.setText(AccostManager.getInstance().getAccostButtonText());
        // PagerSnapHelper makes a fling settle on one full-width page, which lets the scroll
        // listener treat a completely visible item as the current page.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        PagerSnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(recyclerView);
        layoutManager.setInitialPrefetchItemCount(5);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // currentIndex follows every scroll step, even mid-drag, while the page-change
                // logic below waits until some item is completely visible.
                currentIndex = layoutManager.findFirstVisibleItemPosition();
                Logger.debugTagged(TAG, currentIndex + "   " + layoutManager.findFirstCompletelyVisibleItemPosition());
                // findFirstCompletelyVisibleItemPosition is -1 while two pages share the screen.
                // So this block runs only when one page fills it, for example after the snap
                // settles.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() != -1) {
                    // After the first settled page, changes go through handleVideoChange with the
                    // page seen last time; before that, a video page is simply started.
                    if (previousBean != null && previousIndex != -1) {
                        handleVideoChange(recyclerView, currentIndex, previousBean, previousIndex);
                    } else {
                        if (!StringUtils2.isEmpty(getCurrentBlog().getVideo_url())) {
                            if (recyclerView.findViewHolderForAdapterPosition(currentIndex) instanceof CpVideoBinder.ViewHolder) {
                                CpVideoBinder.ViewHolder holder = (CpVideoBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(currentIndex);
                                playVideoAt(holder, currentIndex);
                            }
                        }
                    }
                    // The previous page is recorded after the video handling above, which needs
                    // the old values, and before the overlay refresh.
                    previousIndex = layoutManager.findFirstVisibleItemPosition();
                    previousBean = dailyList.get(layoutManager.findFirstVisibleItemPosition());
                    refreshCurrentBlog();
                    // Any open keyboard or emoji panel is closed whenever the user lands on a
                    // page.
                    hideInputPanel();
                }
            }
        });
        helper.findSnapView(layoutManager);
        // setRecycleChildrenOnDetach returns the pages' views to the pool when the RecyclerView is
        // detached from the window.
        layoutManager.setRecycleChildrenOnDetach(true);
        inputBarLayout = findViewById(R.id.bottom_input_bar);
        emojiContainer = findViewById(R.id.emotion_container);
        bottomContainer = findViewById(R.id.ll_click_edittext);
        likeAnimationView = findViewById(R.id.like_animation_view);
        backIcon = findViewById(R.id.back_icon);
        infoLayout = findViewById(R.id.info_layout);
        titleLayout = findViewById(R.id.title_layout);
        descriptionText = findViewById(R.id.info_text); //描述
        dateTitleText = findViewById(R.id.date_title_text);  //日期+星期
        pageIndexText = findViewById(R.id.page_index_text); //图片第几张

        likeLayout = findViewById(R.id.like_btn);
        likeIcon = findViewById(R.id.like_icon);
        likeCountText = findViewById(R.id.like_count_text);

        collectLayout = findViewById(R.id.collect_btn);
        collectIcon = findViewById(R.id.collect_icon);
        collectCountText = findViewById(R.id.collect_count_text);

        shareLayout = findViewById(R.id.share_btn);
        shareIcon = findViewById(R.id.share_icon);
        shareCountText = findViewById(R.id.share_count_text);

        // KeyBoardChangeWatcher reports keyboard visibility and height to onKeyboardChanged.
        keyboardWatcher = new KeyBoardChangeWatcher(this);
        keyboardWatcher.setListener(this);
        BaseItemBinder pictureBinder = new CpPictureBinder(this);
        // A single tap on a picture closes the keyboard and the input views before finishing the
        // activity.
        pictureBinder.setOnItemClickListener((view, dynamicAndImageBean) -> {
            if (commentEditText != null) {
                hideInputMethod(CpDailyScrollActivity.this,commentEditText);
                inputBarLayout.setVisibility(View.GONE);
                emojiContainer.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.GONE);
            }
            finish();
        });
        // A long press opens the picture menu for the URL at the current page's picture index.
        pictureBinder.setOnLongItemClickListener((view, dynamicAndImageBean) -> showPictureMenu(getCurrentBlog().getPictures().get(getCurrentBlog().getPositions())));
        videoBinder = new CpVideoBinder(this);
        videoBinder.setOnLongItemClickListener(new BaseItemBinder.LongItemClickListener() {
            @Override
            public void OnLongItemClick(View view, Object dynamicAndImageBean) {
                showVideoMenu(getCurrentBlog());
            }
        });
        // On video pages a single tap closes the viewer the same way a picture tap does. A double
        // tap goes to likeBlog with the current entry's id.
        videoBinder.setTouchListener(new ClickGestureListener.ClickCallback() {
            @Override
            public void oneClick(MotionEvent e) {
                if (commentEditText != null) {
                    hideInputMethod(CpDailyScrollActivity.this,commentEditText);
                    inputBarLayout.setVisibility(View.GONE);
                    emojiContainer.setVisibility(View.GONE);
                    bottomContainer.setVisibility(View.GONE);
                }
                finish();
            }

            @Override
            public void doubleClick(MotionEvent event) {
                likeBlog(getCurrentBlog().getId());
            }

            @Override
            public void longClick(MotionEvent e) {

            }
        });
        // The linker returns an index into the binders listed in to(). 1 selects videoBinder for
        // entries with a video URL, and 0 selects pictureBinder for the rest.
        adapter.register(CpDailyListBean.class)
                .to(pictureBinder, videoBinder)
                .withLinker(new Linker<CpDailyListBean>() {
                    @Override
                    public int index(int i, @NonNull CpDailyListBean dailyListBean) {
                        if (!StringUtils2.isEmpty(dailyListBean.getVideo_url()))
                            return 1;
                        return 0;
                    }
                });
        // readIntentData has already filled dailyList by this point, so the adapter starts with
        // every page.
        adapter.setItems(dailyList);
        recyclerView.setAdapter(adapter);
        initAnimators();
        bindClickListeners();
        initInputBar();
        // Scrolls only when there are pages; with an empty list, the placeholder from
        // getCurrentBlog is the only data.
        if (dailyList.size() > 0) {
            recyclerView.scrollToPosition(targetPosition);
        }
    }

    /**
     * Stops or starts the shared player when the settled page changes from previousIndex to
     * position. From video entry A to video entry B, the player stops and B plays in its holder.
     * From a picture page to video B, B plays. From video A back onto A, A is prepared again in
     * its holder.
     */
    private void handleVideoChange(RecyclerView recyclerView, int position, CpDailyListBean previousBean, int previousIndex) {
        CpDailyListBean currentBlog = dailyList.get(position);
        // dailyList can hold null pages, from null entries added by flattenPictures or addBlog;
        // handling ends on them here.
        if (currentBlog == null) return;
        // Leaving a video entry for a different entry stops its playback, including when the new
        // page is a picture.
        if (!StringUtils2.isEmpty(previousBean.getVideo_url()) && !currentBlog.getId().equals(previousBean.getId())) {
            stopVideo();
        }
        if (!StringUtils2.isEmpty(currentBlog.getVideo_url())) {
            if (!StringUtils2.isEmpty(previousBean.getVideo_url()) && currentBlog.getId().equals(previousBean.getId())) {
                if (recyclerView.findViewHolderForAdapterPosition(position) instanceof CpVideoBinder.ViewHolder) {
                    CpVideoBinder.ViewHolder holder = (CpVideoBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                    playVideoAt(holder, position);
                }
            } else {
                CpDailyListBean previousPageBean = dailyList.get(previousIndex);
                if (!StringUtils2.isEmpty(previousPageBean.getVideo_url())) {
                    stopVideo();
                }
                if (recyclerView.findViewHolderForAdapterPosition(position) instanceof CpVideoBinder.ViewHolder) {
                    CpVideoBinder.ViewHolder holder = (CpVideoBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                    playVideoAt(holder, position);
                }
            }
        }
    }

    /**
     * position is the picture index inside an entry, and positions is the entry index in blogList;
     * index counts the flat page number as pages are appended. Example: A has 3 pictures, B is a
     * video with no pictures, C has 2 pictures, and picture 1 of entry 2 is requested. A takes
     * pages 0 to 2, B page 3 and C pages 4 and 5, so targetPosition becomes 5.
     */
    private void flattenPictures(int position, int positions) {
        int index = -1;
        for (int i = 0; i < blogList.size(); i++) {
            CpDailyListBean dailyListBean = blogList.get(i);
            if (dailyListBean != null && dailyListBean.getPictures() != null && dailyListBean.getPictures().size() > 0) {
                for (int j = 0; j < dailyListBean.getPictures().size(); j++) {
                    index += 1;
                    if (position == j && positions == i) {
                        targetPosition = index;
                    }
                    // Each picture gets its own copy made by a JSON round trip, so setPositions on
                    // one page does not change the positions of the other pages of the same blog.
                    // A non-null but empty pictures list takes the single-page branch below.
                    CpDailyListBean pictureBean = jsonHelper.parse(jsonHelper.toJsonString(dailyListBean), CpDailyListBean.class);
                    pictureBean.setPositions(j);
                    pictureBean.setUserid(userId);
                    dailyList.add(pictureBean);
                }
            } else {
                // A blog with a null or empty pictures list takes exactly one page, which only matches when
                // the picture index is 0. A null entry is still added as a page.
                index += 1;
                if (position == 0 && positions == i) {
                    targetPosition = index;
                }
                if (dailyListBean != null) {
                    dailyListBean.setUserid(userId);
                }
                dailyList.add(dailyListBean);
            }
        }
    }

    /**
     * With no pages, each call builds a new placeholder from blogId, userId and firstPicture, with
     * that picture as its only one at position 0, so callers can read its fields without an empty
     * check. Otherwise it returns the page at currentIndex.
     */
    private CpDailyListBean getCurrentBlog() {
        if (dailyList.size() == 0) {
            CpDailyListBean bean = new CpDailyListBean();
            bean.setId(blogId);
            bean.setUserid(userId);
            ArrayList<String> pictures = new ArrayList<>();
            pictures.add(firstPicture);
            bean.setPositions(0);
            bean.setPictures(pictures);
            return bean;
        }
        return dailyList.get(currentIndex);
    }

    /**
     * Handles the accost button for the current entry's owner. Analytics are logged first; then,
     * without a network connection, only a message is shown.
     */
    private void reportBlog() {
        if (StringUtils2.isEmpty(getCurrentBlog().getVideo_url())) {
            AnalyticsEvents.onEvent(AnalyticsEvents.ACCOST_PICTURE);
        } else {
            AnalyticsEvents.onEvent(AnalyticsEvents.ACCOST_VIDEO);
        }

        AnalyticsEvents.onEvent(AnalyticsEvents.ACCOST_CLICK);
        if (!NetState.CheckNetConnection()) {
            DialogUtil.showMessage(this, "网络异常，请检查网络", 1);
            return;
        }
        // The two bus events are posted before the request is sent and do not wait for its result.
        RxEventBus.getInstance().post(NearByUserFragment.class.getName(), new EventMsg<>(1002, null));
        EventBus2.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_007", null));
        playScaleAnimation();
        // The accost request goes to the entry's owner with the source label blog.
        new AccostSender(this, getCurrentBlog().getUser_id(), "blog").accost(new DataCallback() {
            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onFailed(int status, String message) {
            }
        });
    }

    // 隐藏面板
    private void hideInputPanel() {
        // If the emoji box was checked, unchecking it fires its listener, which asks for the
        // keyboard; the hide request that follows is issued after that. Hiding the input bar is
        // posted, while the emoji and bottom containers are hidden at once.
        expressCheckBox.setChecked(false);
        hideInputMethod(CpDailyScrollActivity.this,commentEditText);
        inputBarLayout.post(new Runnable() {
            @Override
            public void run() {
                inputBarLayout.setVisibility(View.GONE);
            }
        });
        emojiContainer.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.GONE);
    }


    /**
     * 初始化顶部信息的淡入淡出动画
     */
    private void initAnimators() {
        // Both animators are built once and reused. Each drives the alpha of the title, back icon
        // and info area together over 200 ms.
        if (hideAnimator == null) {
            hideAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            hideAnimator.setDuration(200);
            hideAnimator.addUpdateListener(animation -> {
                float progress = (float) animation.getAnimatedValue();
                titleLayout.setAlpha(progress);
                backIcon.setAlpha(progress);
                infoLayout.setAlpha(progress);
            });
            // After fading out, the views are set to GONE so they stop taking touches and space.
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    titleLayout.setVisibility(View.GONE);
                    backIcon.setVisibility(View.GONE);
                    infoLayout.setVisibility(View.GONE);
                }
            });
        }

        if (showAnimator == null) {
            showAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            showAnimator.setDuration(200);
            showAnimator.addUpdateListener(animation -> {
                float progress = (float) animation.getAnimatedValue();
                titleLayout.setAlpha(progress);
                backIcon.setAlpha(progress);
                infoLayout.setAlpha(progress);
            });
            // Views must be visible before their alpha rises, so their visibility is restored when
            // the fade-in starts.
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation, boolean isReverse) {
                    backIcon.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.VISIBLE);
                    infoLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    // 初始化输入栏
    private void initInputBar() {
        inputBarLayout = findViewById(R.id.bottom_input_bar);
        // 表情
        expressCheckBox = findViewById(R.id.expressCheckBox);
        sendText = findViewById(R.id.textSend);

        expressCheckBox.setChecked(false);
        // Toggling the emoji box sets otherClicked first, so the keyboard-hidden event that
        // follows does not close the whole input panel.
        expressCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                otherClicked = true;
                if (isChecked) {
                    Runnable showEmoji = new Runnable() {
                        @Override
                        public void run() {
                            emojiContainer.setVisibility(View.VISIBLE);
                            bottomContainer.setVisibility(View.VISIBLE);
                            // 切换表情
                            switchFragment(EmojiFragment.class);
                            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0078"));
                        }
                    };
                    // A zero delay still posts the emoji display behind the current message, so
                    // the keyboard hide request below is issued before the panel appears.
                    expressCheckBox.postDelayed(showEmoji, 0);
                    KeyboardUtils.hideKeyboard(CpDailyScrollActivity.this, commentEditText);
                } else {
                    Logger.debugTagged(TAG, "otherClicked==" + otherClicked);
                    emojiContainer.setVisibility(View.GONE);
                    // When unchecked, the emoji panel goes away but the bottom container stays
                    // visible while the keyboard is shown again.
                    bottomContainer.setVisibility(View.VISIBLE);
                    KeyboardUtils.showKeyboard(CpDailyScrollActivity.this, commentEditText);
                }
            }
        });

        commentEditText = findViewById(R.id.et_input_text);
        commentEditText.setHintTextColor(ResourceUtil.getColor2(R.color.color_666666));
        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A blank or whitespace-only text hides the send button.
                String content = s.toString().trim();
                if (StringUtils2.isEmpty(content)) {
                    sendText.setVisibility(View.GONE);
                    return;
                }

                // An image emoji text is replaced by its converted form. setText fires this
                // watcher again with the new text, and the rest of the handling is left to that
                // nested call.
                if (EmojiManager.getInstance().isImageEmoji(content)) {
                    content = EmojiManager.getInstance().convertToEmoji(content);
                    commentEditText.setText(content);
                    // Puts the cursor after the converted text.
                    commentEditText.setSelection(content.length());
                    return;
                }

                DeviceHelper.applyEmoji(commentEditText, 0);
                if (StringUtils2.isEmpty(s.toString().trim())) {
                    sendText.setVisibility(View.GONE);
                } else {
                    // Length is measured on the raw text, spaces included. 145 characters give
                    // wordsLeft -5, and anything up to 140 gives 0.
                    int length = s.length();
                    if (length > 140) {
                        wordsLeft = 140 - length;
                    } else {
                        wordsLeft = 0;
                    }
                    sendText.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Reads the launch extras. data holds a single entry, blogList a list, and userid the id
     * stamped on every page. positions is the entry index, and curretPage is the picture index
     * inside that entry.
     */
    private void readIntentData() {
        CpDailyListBean blog = (CpDailyListBean) getIntent().getSerializableExtra("data");
        userId = getIntent().getStringExtra("userid");
        ArrayList<CpDailyListBean> tempBlogList = (ArrayList<CpDailyListBean>) getIntent().getSerializableExtra("blogList");
        blogList.clear();
        if (tempBlogList != null) {
            for (CpDailyListBean bean: tempBlogList) {
                // Entries with neither a video URL nor pictures are dropped before indexing, so
                // positions counts only the kept entries.
                if (!StringUtils2.isEmpty(bean.getVideo_url()) || (bean.getPictures() != null && bean.getPictures().size() > 0)) {
                    blogList.add(bean);
                }
            }
        }
        int positions = getIntent().getIntExtra("positions", 0);
        int curretPage = getIntent().getIntExtra("curretPage", 0);
        // A single entry takes precedence: its pictures become the only pages, and blogList is not
        // used for paging.
        if (blog != null) {
            addBlog(blog, curretPage);
        } else {
            // With no single entry and no kept list entry, dailyList stays empty and the screen
            // works on getCurrentBlog's placeholder.
            if (blogList == null || blogList.size() == 0) return;
            flattenPictures(curretPage, positions);
        }
    }

    /**
     * sendLayout is the btnLike view found in onCreate before initView, so it exists here; every
     * button goes to onClick.
     */
    private void bindClickListeners() {
        sendLayout.setOnClickListener(this);

        likeLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        findViewById(R.id.btnComment).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);


    }

    /**
     * Builds playerView with its TextureView and configures the shared list player. A stop clears
     * the frame, playback loops and starts as soon as it is prepared, and files are cached in the
     * app's dated icon directory.
     */
    private void initPlayer() {
        playerView = View.inflate(this, R.layout.layout_player_view, null);
        textureView = playerView.findViewById(R.id.video_textureview);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                // A new Surface is wrapped around each texture the view provides and handed to the
                // player, and redraw repaints the current frame on it.
                surface = new Surface(surfaceTexture);
                if (listPlayer != null) {
                    listPlayer.setSurface(surface);
                    listPlayer.redraw();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
                if (listPlayer != null) {
                    listPlayer.redraw();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                if (listPlayer != null) {
                    listPlayer.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
        listPlayer = AliPlayerFactory.createAliListPlayer(this);
        PlayerConfig conf = listPlayer.getConfig();
        conf.mClearFrameWhenStop = true;
        listPlayer.setConfig(conf);
        listPlayer.setLoop(true);
        listPlayer.setAutoPlay(true);
        listPlayer.setVolume(1);
        CacheConfig cacheConfig = new CacheConfig();
// 是否允许开启缓存
        cacheConfig.mEnable= true;
//允许缓存最大时长
        cacheConfig.mMaxDurationS = 1000;
// 缓存文件的目录
        cacheConfig.mDir= AppStorage.getInstance().getDatedIconDir();
// 允许最大缓存的文件大小
        cacheConfig.mMaxSizeMB= 2048;
// 设置缓存配置到播放器
        listPlayer.setCacheConfig(cacheConfig);
        listPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // The scale mode follows the aspect ratio of the first track whose definition
                // equals VideoQuality.PLAY. A 720x1280 track gives 0.5625, below 0.6, so it fills
                // the view and crops; a 1280x720 track gives about 1.78 and is fitted. With no
                // matching track, the mode stays as it was.
                List<TrackInfo> list = listPlayer.getMediaInfo().getTrackInfos();
                for (TrackInfo trackInfo : list) {
                    if (trackInfo.getVodDefinition().equals(VideoQuality.PLAY.getValue())) {
                        float videoRatio = (float) trackInfo.getVideoWidth() / (float) trackInfo.getVideoHeight();
                        if (videoRatio < 0.6f) {
                            listPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                        } else {
                            listPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                        }
                        break;
                    }
                }
                // start runs whether or not a track matched.
                listPlayer.start();
                Logger.log(TAG, "阿里播放器", "播放 mListPlayer.start()");
            }
        });
        // Once frames reach the screen, only the current video page's cover and play icon are
        // hidden, and the activity cover follows after a delay.
        listPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                // 开始渲染后隐藏封面
                if (!StringUtils2.isEmpty(getCurrentBlog().getVideo_url())){
                    if (recyclerView.findViewHolderForAdapterPosition(currentIndex) instanceof CpVideoBinder.ViewHolder) {
                        CpVideoBinder.ViewHolder holder = (CpVideoBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(currentIndex);
                        if (holder != null) {
                            if (holder.coverView != null) {
                                holder.coverView.setVisibility(View.GONE);
                            }
                            if (holder.playView != null) {
                                holder.playView.setVisibility(View.GONE);
                            }
                            hideCoverDelayed();
                            Logger.log(TAG, "阿里", "封面隐藏");
                        }
                    }
                }
            }
        });
        listPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
            }

            @Override
            public void onLoadingProgress(int percent, float kbps) {
            }

            @Override
            public void onLoadingEnd() {
            }
        });
        listPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
            }
        });
        listPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                // Cache events are only logged. A cache error whose message says the cache was
                // stopped by stop is logged as an error as well.
                if (infoBean.getCode() == InfoCode.CacheSuccess) {
                    Logger.log(TAG, "阿里播放器", "缓存成功");
                } else if (infoBean.getCode() == InfoCode.CacheError) {
                    Logger.log(TAG, "阿里播放器", "缓存失败:" + infoBean.getExtraMsg());
                    final String EXTRA_STR_STOP_BY_STOP = "cache stopped by stop";
                    if (EXTRA_STR_STOP_BY_STOP.equals(infoBean.getExtraMsg())) {
                        //手动停止
                        Logger.errorTagged(TAG, "阿里播放器,缓存失败");
                    }
                }
            }
        });
        listPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int i) {

            }
        });
    }

    /**
     * Returns at once when the cover is already gone; otherwise hides it 300 ms later.
     */
    public void hideCoverDelayed() {
        if (coverImage.getVisibility() == View.GONE) {
            return;
        }
        coverImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (coverImage != null) coverImage.setVisibility(View.GONE);
            }
        }, 300);
    }

    /**
     * Builds the report from the current entry: its owner, its id converted by parseLongOrZero,
     * and the first picture URL. The URL stays empty for entries without pictures.
     */
    public void reportBlogWithFirstImage(final Context context, final long blogid) {
        if (getCurrentBlog() == null) return;
        String url = "";
        if (CollectionUtils.isNotEmpty(getCurrentBlog().getPictures())) {
            url = getCurrentBlog().getPictures().get(0);
            if (StringUtils2.isEmpty(url)) {
                url = getCurrentBlog().getPictures().get(0);
            }
        }

        ReportParamsBean data = new ReportParamsBean(CpDailyScrollActivity.this);
        data.setUserid(getCurrentBlog().getUser_id());
        data.setReportScene("cp_daily");
        data.setBlogId(StringUtil2.parseLongOrZero(getCurrentBlog().getId()));
        data.setImageUrl(StringUtil2.nullToEmpty(url));

        CommonUtils.showReportDialog(data);
    }

    /**
     * Same report as reportBlogWithFirstImage, but with the given id and the picture URL chosen in
     * the picture menu, turned into an empty string when null.
     */
    public void reportBlogWithImage(final Context context, final long blogid, final String url) {
        ReportParamsBean data = new ReportParamsBean(CpDailyScrollActivity.this);
        data.setUserid(getCurrentBlog().getUser_id());
        data.setBlogId(blogid);
        data.setReportScene("cp_daily");
        data.setImageUrl(StringUtil2.nullToEmpty(url));
        CommonUtils.showReportDialog(data);
    }

    /**
     * KeyBoardChangeWatcher calls this with the keyboard's visibility and height.
     */
    @Override
    public void onKeyboardChanged(boolean visible, int height) {
        if (height > 0 && BarHeightUtils.isBarShowing(this)) {
            if (keyboardHeight == 0) {
                keyboardHeight = BarHeightUtils.getBarHeight();
            }
            Logger.debugTagged(TAG, "onKeyboardChange 显示");
        } else {
            Logger.debugTagged(TAG, "onKeyboardChange 隐藏");
        }

        // While the keyboard shows, the emoji and bottom containers take its height, so the emoji
        // panel can later appear in the same space. The emoji box is unchecked and the panel is
        // kept INVISIBLE.
        if (visible) {
            emojiContainer.getLayoutParams().height = height;
            bottomContainer.getLayoutParams().height = height;
            if (expressCheckBox != null && expressCheckBox.isChecked()) {
                expressCheckBox.setChecked(false);
            }
            emojiContainer.setVisibility(View.INVISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);

            // Unchecking the box above runs its listener, which sets otherClicked. It is cleared
            // again here so that only a later toggle counts.
            otherClicked = false;
            Logger.debugTagged(TAG, "onKeyboardChange==" + otherClicked);
        } else {
            // A hide that did not come from the emoji toggle closes the whole input panel.
            if (!otherClicked) {
                hideInputPanel();
            }

            otherClicked = false;

            if (commentEditText != null) {
                KeyboardUtils.hideKeyboard(CpDailyScrollActivity.this, commentEditText);
                // A blank draft is reset to empty text with the hint restored; typed text is kept.
                if (StringUtils2.isEmpty(commentEditText.getText().toString().trim())) {
                    commentEditText.setHint("请输入评论");
                    commentEditText.setText("");
                }
            }
        }
    }

    /**
     * Callback from the emoji panel. Delete sends a delete key to the comment box; otherwise the
     * emoji's formatted text is inserted at the selection start. A null emoji is ignored.
     */
    @Override
    public void onPanelAction(boolean isDelete, RensaVioEmojiData data) {
        if (isDelete) {
            InputMethodUtils.sendDeleteKey(commentEditText);
        } else {
            if (data == null) return;
            commentEditText.getText().insert(commentEditText.getSelectionStart(), StringUtil2.nullToEmpty(data.getFormatContent()));
        }
    }

    /**
     * Turns one entry into pages of dailyList. A null entry, or one with null pictures, becomes a
     * single page; otherwise each picture becomes a JSON copy with its index in positions.
     * Example: 4 pictures and position 2 give pages 0 to 3 and targetPosition 2. A non-null but
     * empty pictures list adds no page.
     */
    public void addBlog(CpDailyListBean dailyListBean, int position) {
        if (dailyListBean == null || dailyListBean.getPictures() == null) {
            if (dailyListBean != null) {
                dailyListBean.setUserid(userId);
            }
            dailyList.add(dailyListBean);
        } else {
            int index = -1;
            for (int j = 0; j < dailyListBean.getPictures().size(); j++) {
                index += 1;
                if (position == j) {
                    targetPosition = index;
                }
                CpDailyListBean pictureBean = jsonHelper.parse(jsonHelper.toJsonString(dailyListBean), CpDailyListBean.class);
                pictureBean.setPositions(j);
                pictureBean.setUserid(userId);
                dailyList.add(pictureBean);
            }
        }

    }

    /**
     * Back first closes the input bar or emoji panel when either is showing, and leaves the screen
     * only when both are gone.
     */
    @Override
    public void onBackPressed() {
        if (inputBarLayout.getVisibility() == View.GONE && emojiContainer.getVisibility() == View.GONE) {
            super.onBackPressed();
        } else {
            hideInputPanel();
        }
    }

    /**
     * Handles button clicks for the current page. The empty-list guards keep these actions away
     * from getCurrentBlog's placeholder.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnComment) {
            if (dailyList == null || dailyList.size() == 0) return;
            if (StringUtils2.isEmpty(getCurrentBlog().getVideo_url())) {
                // Picture pages open the picture menu with the URL at this page's picture index;
                // video pages open the video menu.
                showPictureMenu(getCurrentBlog().getPictures().get(getCurrentBlog().getPositions()));
            } else {
                showVideoMenu(getCurrentBlog());
            }
        } else if (id == R.id.iv_close) {
            finish();
        } else if (id == R.id.like_btn) {
            if (dailyList == null || dailyList.size() == 0) return;
            likeBlog(getCurrentBlog().getId());
        } else if (id == R.id.collect_btn) {
            if (dailyList == null || dailyList.size() == 0) return;
        } else if (id == R.id.share_btn) {
            if (dailyList == null || dailyList.size() == 0) return;
        } else if (id == R.id.btnLike) {
            if (dailyList == null || dailyList.size() == 0) return;
            // The accost button must be visible for a click on it to act.
            if (sendLayout.getVisibility() != View.VISIBLE) return;
            // When checkAccostPopup returns true, reportBlog waits for its callback to deliver 1.
            // When it returns false, reportBlog runs immediately.
            if (AccostManager.getInstance().checkAccostPopup(CpDailyScrollActivity.this, new ResultCallback() {
                @Override
                public void callback(int i, Object o) {
                    if (i == 1) {
                        reportBlog();
                    }
                }

                @Override
                public void callback(int i, Object o, Object o1, Object o2) {

                }
            })) return;
            reportBlog();
        }
    }


    /**
     * Order matters here. sendLayout is found before initView, whose bindClickListeners uses it,
     * and readIntentData fills dailyList and targetPosition before initView attaches the adapter
     * and scrolls.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_activity_cp_daily);

        StatusBarUtils.setBarHeight(findViewById(R.id.status_bar_view));
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setStatusBar(this);
        coverImage = findViewById(R.id.coverImage);

        AfterBean afterBean = ApplicationBase.getAfterBean();
        if (afterBean != null && StringUtils2.isNotEmpty(afterBean.getLight_tag_blog())) {
            lightTagBlog = afterBean.getLight_tag_blog();
        }

        sendLayout = findViewById(R.id.btnLike);

        readIntentData();
        initView();
    }


    @Override
    protected void onDestroy() {
        // The animators are cancelled so that no update lands on views after destruction; then the
        // player is released and the svga view's animation cleared.
        super.onDestroy();
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }
        releasePlayer();
        if (svgaView != null) {
            svgaView.clearAnimation();
        }

    }

    /**
     * Receives EventBus messages on the main thread and passes them to the base class.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only video pages pause the player; picture pages leave it as it is.
        if (!StringUtils2.isEmpty(getCurrentBlog().getVideo_url())) {
            if (recyclerView.findViewHolderForAdapterPosition(currentIndex) instanceof CpVideoBinder.ViewHolder) {
                CpVideoBinder.ViewHolder holder = (CpVideoBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(currentIndex);
            }
            if (listPlayer != null) {
                listPlayer.pause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return, a video page restarts playback with the volume rule of playVideoAt applied
        // again, since the busy or live room state may have changed while the screen was away.
        if (getCurrentBlog() != null){
            if (!StringUtils2.isEmpty(getCurrentBlog().getVideo_url()) && listPlayer != null) {
                if (CommonUtils.checkInterceptBusy("0") || LiveAudioRoomController.getInstance().isLiveRoomReady()) {
                    if (null != listPlayer) {
                        listPlayer.setVolume(0);
                    }
                } else {
                    if (null != listPlayer) {
                        listPlayer.setVolume(1);
                    }
                }
                listPlayer.start();
            }
        }

    }

    /**
     * Reached from a double tap on a video page and from the like button, with the current entry's
     * id.
     */
    public void likeBlog(String id) {

    }
}
