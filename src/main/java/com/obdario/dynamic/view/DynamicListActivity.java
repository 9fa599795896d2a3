/*
 * Shows a feed of posts in a ViewPager of tabs, in one of four modes held in fromIndex. The mode
 * comes from the "indexFrom" extra, and initTitle switches it to 2 whenever the "userid" extra
 * equals the session user. onCreate then runs the setup steps in a fixed order: title views,
 * banner, tab list and pager, Rx subscription, pulse animation, header theme and initial tab, and
 * each step reads views or typeList filled by an earlier one. followedState is shared by the
 * follow tasks' callback, the EventBus handler and the more-actions dialog, and AnimationHandler
 * replays the publish-button pulse until the configured count. Lifecycle methods stop the banner,
 * cancel handlers and unregister the Rx subscription, and onActivityResult turns picked media into
 * an intent for the publish screen.
 */
package com.obdario.dynamic.view;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.db.dao.DynamicDraftDao;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.GsonHelper;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.AppUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageSize2;
import com.obdario.dynamic.entity.BlogTopEntity;
import com.obdario.dynamic.asynctask.CommonTagFetchTask;
import com.obdario.dynamic.config.DynamicConfigManager;
import com.obdario.me.model.bean.DelfollowBean;
import com.obdario.me.view.state.TaskPermissionManager;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.nearby.asynctask.AddFollowAsyncTask;
import com.obdario.nearby.asynctask.CancelFocusTask;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.ScreenUtil;
import com.obdario.view.model.bean.StringPair;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户动态
 */
@EventBusEnabled
public class DynamicListActivity extends BaseFragmentActivity implements AscTaskCallback {

    /**
     * Pager with one DynamicListFragmentNew page per entry of typeList; initView only gives it an
     * adapter when typeList is not null.
     */
    private ViewPager vp;
    /**
     * Built in initView and only attached to vp when typeList is not null, so vp.getAdapter() can
     * stay null.
     */
    private TypePagerAdapter adapter;
    private CommonTitleView titleView;
    /**
     * Observable returned by RxEventBus for this class name; onDestroy passes this same instance
     * back to unregister.
     */
    private Observable<EventMsg> subscribe;
    /**
     * Tab definitions, matched by position with the pager pages and the title tabs. They can come
     * from a cached JSON preference, the app config or a single built entry. Null when none of
     * these gives a list, in which case no adapter or tabs are set up and the loops that scan it
     * do nothing.
     */
    private List<RankingListType> typeList;
    /**
     * Value of the "userid" extra, or null when it is missing. Compared with the session user to
     * select mode 2, and used to filter follow and remark-name events to this user.
     */
    private String userId;
    /**
     * Floating publish button that hosts the pulse animation; setupReleaseAnimation does nothing
     * unless it is visible.
     */
    private RelativeLayout rel_btn;
    /**
     * 脉冲动画相关控件
     */
    private LinearLayout mll_pulse_layout;
    /**
     * The two rings fade from 0.45 to 0 while growing; stopPulse puts both back at alpha 0.
     */
    private ImageView mimg_pulse_ring1;
    private ImageView mimg_pulse_ring2;
    /**
     * Created in setupReleaseAnimation and set to null in releaseAnimation; the end listener sends
     * messages 1 or 2 through it.
     */
    private AnimationHandler mHandler;
    /**
     * Stays null until setupReleaseAnimation passes all its checks, and is null again after
     * releaseAnimation, so startPulse and stopPulse first check it for null.
     */
    private AnimatorSet mPulseAnimatorSet;

    private LinearLayout mll_top_banner_container;
    /**
     * Created in setupBanner for every mode but only made visible in mode 0 or by setTopBlogs;
     * autoplay is limited to mode 0.
     */
    private DynamicTopViewPagerBanner mtopViewPagerBanner;
    /**
     * Static, so shared by all instances: set true in onCreate for mode 0 and false in onDestroy
     * for mode 0.
     */
    public static boolean homeTab = false;

    //用户名和备注名，优先显示备注名
    private String userName;
    /**
     * Remark name from the "userRemarkName" extra, replaced by EVENT_CODE_0028 events; when it is
     * not empty it is used in place of userName.
     */
    private String userRemarkName;
    private LinearLayout mll_content_top_container;
    /**
     * 顶部关闭按钮
     */
    private ImageView mivTopCloseIcon;
    /**
     * From the "goNotice" extra; when true, selectInitialTab opens the notice list as soon as
     * setup finishes.
     */
    private boolean isNotice = false;
    /**
     * Last count text received with dynamic_EVENT_CODE_002, kept so a later remark-name change can
     * redraw the single tab title with the same count.
     */
    private String tabNum;

    /**
     * Only created when reportTime holds a positive number; onDestroy removes its pending task so
     * the fetch cannot run after the screen closes.
     */
    private Handler mDelayHandler;

    /**
     * Receives results from the AddFollowAsyncTask and CancelFocusTask started by followUser and
     * unfollowUser, both of which take this activity. It closes the progress dialog opened by
     * showMoreDialog. On errno 0 it flips followedState and broadcasts EVENT_CODE_0016 with the
     * target user. Any server content text is shown as a toast whether or not the request
     * succeeded.
     */
    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof AddFollowBean) {
            closeProgressDialog();
            if (baseBean.getErrno() == 0) {
                followedState = "1";//关注
                // The same event also reaches this activity's onMessageEvent case 1, which sets
                // followedState again for the matching user, and lets other screens update their
                // follow state.
                EventMessage<FocusStatusData> message = new EventMessage<FocusStatusData>("EVENT_CODE_0016", new FocusStatusData(((AddFollowBean) baseBean).getFollowUserId(), true));
                EventBus2.getInstance().sendEvent(message);
            }
            if (!TextUtils.isEmpty(baseBean.getContent())) {
                CommonUtils.showToast(baseBean.getContent());
            }
        } else if (baseBean instanceof DelfollowBean) {
            closeProgressDialog();
            if (baseBean.getErrno() == 0) {
                followedState = "0";//未关注
                EventMessage<FocusStatusData> message = new EventMessage<FocusStatusData>("EVENT_CODE_0016", new FocusStatusData(((DelfollowBean) baseBean).getFollowUserId(), false));
                EventBus2.getInstance().sendEvent(message);
            }
            if (!TextUtils.isEmpty(baseBean.getContent())) {
                CommonUtils.showToast(baseBean.getContent());
            }
        }
    }

    /**
     * Mode used throughout: 0 and 3 show typed feed tabs, 1 shows another user's single feed, 2
     * shows the session user's feed. Read from the intent in onCreate and possibly replaced by 2
     * in initTitle. It is also passed to every page as "indexFrom".
     */
    private int fromIndex = 0;
    /**
     * Only "0" and "3" count as not followed in isFollowing. The initial empty string, or a null
     * from a missing "isfollowed" extra, therefore counts as followed.
     */
    private String followedState = "";
    /**
     * Set to a marker when leaving for the gallery or the notice list, or by EVENT_CODE_0018.
     * onStop clears it, so onResume only sees a value set after the last stop. Of these values,
     * onResume acts only on "PATH_OTHER".
     */
    private String aroutPath = "";

    /**
     * 脉冲动画播放计数
     */
    private int playCount = 0;

    /**
     * 脉冲动画最大播放次数
     */
    private int maxPlayCount = 0;

    /**
     * Never reassigned. It picks the status bar colour in onCreate and, together with fromIndex 0,
     * the transparent header in applyTitleTheme.
     */
    private boolean transparentTitle=true;

    /**
     * Delay in seconds, read only when the intent mode is 1. For example "5" schedules the tag
     * fetch 5000 ms after setup; a value that parses to 0 or below schedules nothing.
     */
    private String reportTime = "";

    /**
     * 是否默认切换到关注Tab
     */
    private boolean mGoTabDynamic;

    /**
     * A saved draft takes priority and reopens the publish screen directly. Only when there is no
     * draft does the image picker open, and its result comes back to onActivityResult under
     * request code 188.
     */
    private void openPublishOrGallery() {
        if (DynamicDraftDao.getInstance().getFirstDraft() != null) {
            startActivity(new Intent(DynamicListActivity.this, Dynamic_PublicActivity.class));
        } else {
            aroutPath = "ROUT_DYNAMIC_MEDIA_SELECT";
            // Marks the departure in aroutPath, then opens the multi-select picker for 1 to 9
            // items. The camera entry follows DynamicConfigManager, video limits come from its
            // video config, and the picker returns through forMultiResult with code 188.
            PictureSelector.create(DynamicListActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_comm_style)
                    .maxSelectNum(9)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(2)// 多选
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(true)// 是否可预览视频 true or false
                    .isCamera(DynamicConfigManager.getInstance().isCameraOpened())// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .selectionMedia(null)// 是否传入已选图片
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .isDynamic(true)
                    .fromActivity(DynamicListActivity.class.getName())
                    .forMultiResult(188, DynamicConfigManager.getInstance().getVideoConfig());
        }
    }

    /**
     * Restarts the set when handler message 1 arrives. Returns early when the set is null (not set
     * up, or already released) and when it is still running, so a repeated message cannot start it
     * twice.
     */
    private void startPulse() {
        if (mPulseAnimatorSet == null) return;
        if (mPulseAnimatorSet.isRunning()) return;
        mPulseAnimatorSet.start();
    }

    /**
     * The preference "dynamic_blog_publish_position", with default "1", picks exactly one publish
     * entry. "1" shows the floating button and hides the title's right icon, and any other value
     * does the opposite. setupReleaseAnimation later checks the button's visibility, so this must
     * run first.
     */
    private void updatePublishButtonVisibility() {
        if ("1".equals(PreferenceManager2.getInstance().getString("dynamic_blog_publish_position", "1"))) {
            rel_btn.setVisibility(View.VISIBLE);
            titleView.getIv_right().setVisibility(View.GONE);
        } else {
            rel_btn.setVisibility(View.GONE);
            titleView.getIv_right().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only event type 1000 is handled, which refreshes the follow-tab red point; every other type
     * is ignored.
     */
    private void subscribeEvents() {
        subscribe = RxEventBus.getInstance().register(DynamicListActivity.class.getName());
        subscribe.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg eventMsg) {
                switch (eventMsg.getType()) {
                    case 1000://更新关注Tab红点
                        updateBadgeVisibility();
                        break;
                }
            }
        });
    }

    /**
     * Handles message 2 after the last play. cancel leaves animated properties wherever they
     * stopped, so the layout is reset to full opacity and scale 1 and both rings are hidden at
     * alpha 0.
     */
    private void stopPulse() {
        if (mPulseAnimatorSet != null) {
            mPulseAnimatorSet.cancel();
            mll_pulse_layout.setAlpha(1);
            mimg_pulse_ring1.setAlpha(0.0f);
            mimg_pulse_ring2.setAlpha(0.0f);
            mll_pulse_layout.setScaleX(1.0f);
            mll_pulse_layout.setScaleY(1.0f);
        }
    }

    /**
     * Turns each RankingListType into a page. The name, show_loc and title go into the fragment's
     * arguments, with null values turned into empty strings, together with the current fromIndex.
     * The page title is the item title.
     */
    private class TypePagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {
        public TypePagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position, RankingListType item) {
            Bundle bundle = new Bundle();
            bundle.putString("type_name", item.getName());
            bundle.putString("KEY_SHOW_LOC", StringUtils2.nullToEmpty(item.getShow_loc()));
            bundle.putString("KEY_SHOW_NAME", StringUtils2.nullToEmpty(item.getTitle()));
            bundle.putInt("indexFrom", fromIndex);
            // The last argument is true only for the first page.
            return BasePagerFragment.newPagerFragment(activity, DynamicListFragmentNew.class, bundle, position == 0);
        }

        @Override
        public CharSequence getPageTitle(int position, RankingListType item) {
            return item.getTitle();
        }
    }

    /**
     * 只有一个Tab时在标题后显示动态数
     */
    private void updateSingleTabTitle(String tabNum) {
        // The count is only shown when there is exactly one tab; with several tabs the call
        // changes nothing.
        if (typeList != null && typeList.size() == 1) {
            RankingListType item = typeList.get(0);
            TabLayout.Tab tabAt = titleView.getTab_layout().getTabAt(0);
            if (item != null) {
                if (tabAt.getCustomView() != null && tabAt.getCustomView() instanceof CustomTabItemView) {
                    View customView = tabAt.getCustomView();
                    TextView tv_title = ((CustomTabItemView) customView).getTv_title();
                    InputFilter[] filters = new InputFilter[1];
                    filters[0] = new InputFilter.LengthFilter(21);//最多显示21个字符
                    tv_title.setFilters(filters);
                    // Example: title "T" with tabNum "12" becomes "T (12)"; when
                    // StringUtil2.parseIntOrZero gives 0 or less, the bare title is used. The
                    // 21-character filter set above applies to the whole text, so a long title can
                    // cut off the count.
                    String tabTitle = StringUtil2.parseIntOrZero(tabNum) > 0 ? item.getTitle() + " (" + tabNum + ")" : item.getTitle();
                    tv_title.setText(tabTitle);
                }
            }
        }
    }

    /**
     * 获取来源页面索引
     *
     * @return
     */
    public int getFromIndex() {
        // Returns the mode after initTitle has had the chance to change it to 2.
        return fromIndex;
    }

    /**
     * Runs on every onResume. Modes 0 and 3 log one analytics event, modes 1 and 2 log another,
     * and any other value logs nothing.
     */
    private void reportPageEvent() {
        switch (fromIndex) {
            case 0:
            case 3:
                AnalyticsEvents.onEvent(AnalyticsEvents.dongtai);
                break;
            case 1:
            case 2:
                AnalyticsEvents.onEvent(AnalyticsEvents.gerendongtai);
                break;
        }
    }

    /**
     * Runs only when rel_btn is visible, which excludes mode 1 and any mode whose preference hides
     * the button. The repeat count comes from release_button_conf, using my_blog in mode 2 and
     * blog otherwise. A missing config or a count of 0 returns before mPulseAnimatorSet is
     * created.
     */
    private void setupReleaseAnimation() {
        if (rel_btn.getVisibility() != View.VISIBLE) return;

        if (fromIndex == 2) {
            if (ApplicationBase.getAfterBean().getRelease_button_conf() == null ||
                    ApplicationBase.getAfterBean().getRelease_button_conf().getMy_blog() == null)
                return;
            maxPlayCount = StringUtil2.parseIntOrZero(ApplicationBase.getAfterBean().getRelease_button_conf().getMy_blog().getRepeat_num());
        } else {
            if (ApplicationBase.getAfterBean().getRelease_button_conf() == null ||
                    ApplicationBase.getAfterBean().getRelease_button_conf().getBlog() == null)
                return;
            maxPlayCount = StringUtil2.parseIntOrZero(ApplicationBase.getAfterBean().getRelease_button_conf().getBlog().getRepeat_num());
        }

        // A missing or unparsable repeat_num also gives 0, so no animation is built.
        if (maxPlayCount == 0) {
            return;
        }

        // The counter restarts at 0 and a fresh handler is made for every setup; each run ends
        // with one onAnimationEnd that advances playCount.
        playCount = 0;
        mHandler = new AnimationHandler(DynamicListActivity.this);

        mPulseAnimatorSet = new AnimatorSet();

        // Timeline of one play from the start of the set: 0 to 300 ms, the layout grows from half
        // size to full size.
        ObjectAnimator imgScaleX = ObjectAnimator.ofFloat(mll_pulse_layout, "scaleX", 0.5f, 1f);
        ObjectAnimator imgScaleY = ObjectAnimator.ofFloat(mll_pulse_layout, "scaleY", 0.5f, 1f);
        imgScaleX.setInterpolator(new DecelerateInterpolator());
        imgScaleX.setDuration(300);
        imgScaleY.setInterpolator(new DecelerateInterpolator());
        imgScaleY.setDuration(300);

        ObjectAnimator imgScaleX_reset = ObjectAnimator.ofFloat(mll_pulse_layout, "scaleX", 1f, 0.5f);
        ObjectAnimator imgScaleY_reset = ObjectAnimator.ofFloat(mll_pulse_layout, "scaleY", 1f, 0.5f);
        imgScaleX_reset.setInterpolator(new DecelerateInterpolator());
        imgScaleX_reset.setDuration(250);
        imgScaleY_reset.setInterpolator(new DecelerateInterpolator());
        imgScaleY_reset.setDuration(250);

        // X and Y scale are played together so the layout keeps its proportions.
        mPulseAnimatorSet.play(imgScaleX).with(imgScaleY);
        // Both after calls apply: the shrink waits for the 2550 ms delay and for the grow to end.
        // Since the grow ends at 300 ms, the shrink runs from 2550 ms to 2800 ms, and 2800 ms is
        // the length of one play.
        mPulseAnimatorSet.play(imgScaleX_reset).with(imgScaleY_reset).after(2750 - 200).after(imgScaleX);


        ObjectAnimator alphaHide = ObjectAnimator.ofFloat(mimg_pulse_ring1, "alpha", 0.45f, 0.f);
        alphaHide.setDuration(1000);
        alphaHide.setInterpolator(new LinearInterpolator());

        ObjectAnimator ringShowImgScaleX = ObjectAnimator.ofFloat(mimg_pulse_ring1, "scaleX", 1f, 1.35f);
        ObjectAnimator ringShowImgScaleY = ObjectAnimator.ofFloat(mimg_pulse_ring1, "scaleY", 1f, 1.35f);
        ringShowImgScaleX.setInterpolator(new DecelerateInterpolator());
        ringShowImgScaleX.setDuration(1000);
        ringShowImgScaleY.setInterpolator(new DecelerateInterpolator());
        ringShowImgScaleY.setDuration(1000);

        // Ring 1 grows to 1.35x from 666 to 1666 ms and fades out from 1000 to 2000 ms.
        mPulseAnimatorSet.play(ringShowImgScaleX).with(ringShowImgScaleY).after(666);
        mPulseAnimatorSet.play(alphaHide).after(1000);

        ObjectAnimator alphaHide2 = ObjectAnimator.ofFloat(mimg_pulse_ring2, "alpha", 0.45f, 0.f);
        alphaHide2.setDuration(1000);
        alphaHide2.setInterpolator(new LinearInterpolator());

        ObjectAnimator ringShowImgScaleX2 = ObjectAnimator.ofFloat(mimg_pulse_ring2, "scaleX", 1f, 1.35f);
        ObjectAnimator ringShowImgScaleY2 = ObjectAnimator.ofFloat(mimg_pulse_ring2, "scaleY", 1f, 1.35f);
        ringShowImgScaleX2.setInterpolator(new DecelerateInterpolator());
        ringShowImgScaleX2.setDuration(1000);
        ringShowImgScaleY2.setInterpolator(new DecelerateInterpolator());
        ringShowImgScaleY2.setDuration(1000);

        // Ring 2 is the same wave shifted later: it grows from 1333 to 2333 ms and fades from 1666
        // to 2666 ms, so the two rings overlap.
        mPulseAnimatorSet.play(ringShowImgScaleX2).with(ringShowImgScaleY2).after(1333);
        mPulseAnimatorSet.play(alphaHide2).after(1666);

        mPulseAnimatorSet.start();
        mPulseAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onAnimationEnd(animation, false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            // Play counting lives only in this two-argument end callback. The platform calls it
            // from API 26; below that, the one-argument end callback forwards here. With
            // repeat_num "3", ends 1 and 2 send message 1 to restart, and end 3 sends message 2
            // to stop.
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                playCount++;
                if (playCount < maxPlayCount) {
                    // Sending a message rather than calling startPulse here delays the restart
                    // until after this end callback has returned, on the handler's looper.
                    mHandler.sendEmptyMessage(1);
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {

            }
        });
    }

    /**
     * Holds the activity through a WeakReference so queued messages do not keep a finished
     * activity alive. It is bound to the looper of the thread that builds it, which is the main
     * thread from onCreate. Message 1 replays the pulse and message 2 stops it; other message
     * codes are ignored.
     */
    static class AnimationHandler extends Handler {
        WeakReference<DynamicListActivity> activity;

        public AnimationHandler(DynamicListActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity has been collected are dropped.
            if (activity == null || activity.get() == null) return;
            DynamicListActivity context = activity.get();
            switch (msg.what) {
                case 1:
                    context.startPulse();
                    break;
                case 2:
                    context.stopPulse();
                    break;
            }
        }
    }

    /**
     * 点击弹出更多操作
     */
    private void showMoreDialog(final String userId) {
        // Builds a two-item sheet: id 1 toggles follow, labelled from isFollowing when the sheet
        // is built, and id 2 opens the report screen. Choosing id 1 shows a progress dialog that
        // doAfterAscTask closes when the task answers.
        final CustomObdarioListDialogs dialogs = new CustomObdarioListDialogs(DynamicListActivity.this);
        List<ListDialogBinder.ListDialogBean> itemList = new ArrayList<>();//1:关注;2:举报
        itemList.add(isFollowing() ? new ListDialogBinder.ListDialogBean(1, "取消关注") : new ListDialogBinder.ListDialogBean(1, "关注"));
        itemList.add(new ListDialogBinder.ListDialogBean(2, "举报"));
        dialogs.setItems(itemList);
        dialogs.setDialogTitle("更多操作");
        dialogs.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View v, ListDialogBinder.ListDialogBean data) {
                switch (data.getMenuId()) {
                    case 1://关注
                        showProgressDialog();
                        // Checked again when the item is clicked, so the action matches
                        // followedState at that moment even if an event changed it while the sheet
                        // was open.
                        final boolean isFollow = isFollowing();
                        if (isFollow) {
                            unfollowUser(userId);
                        } else {
                            followUser(userId);
                        }
                        break;
                    case 2://举报
                        // The report is for userId in the "user_blog" scene.
                        ReportParamsBean reportParamsBean = new ReportParamsBean(DynamicListActivity.this);
                        reportParamsBean.setUserid(userId);
                        reportParamsBean.setReportScene("user_blog");
                        CommonUtils.openReport(reportParamsBean);
                        break;
                }
            }
        });
        dialogs.show();
    }

    /**
     * 关注用户
     *
     * @param userId
     */
    private void followUser(String userId) {
        // This activity is passed as the callback, so the result arrives in doAfterAscTask as an
        // AddFollowBean.
        AddFollowAsyncTask addFollow = new AddFollowAsyncTask(DynamicListActivity.this);
        addFollow.executeTask(new String[]{userId});
    }

    /**
     * 取消关注用户
     *
     * @param userId
     */
    private void unfollowUser(String userId) {
        // This activity is passed as the callback, so the result arrives in doAfterAscTask as a
        // DelfollowBean.
        CancelFocusTask cancelFocus = new CancelFocusTask(DynamicListActivity.this);
        cancelFocus.executeTask(new String[]{userId});
    }

    /**
     * Binds the title, banner, close and pulse views, and may change fromIndex to 2. It then shows
     * or hides the title icons for each mode and wires up the notice, right-icon and
     * publish-button clicks. Must run before initView and setupReleaseAnimation, which depend on
     * the final fromIndex and on rel_btn's visibility.
     */
    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.titleView);
        rel_btn = (RelativeLayout) findViewById(R.id.rel_btn);
        mll_top_banner_container = (LinearLayout) findViewById(R.id.ll_banner_container);
        mll_content_top_container = (LinearLayout) findViewById(R.id.ll_content_top_container);
        mivTopCloseIcon = (ImageView) findViewById(R.id.img_discovery_top_close_icon);

        mivTopCloseIcon.setOnClickListener(view -> {
            finish();
        });

        mll_pulse_layout = (LinearLayout) findViewById(R.id.ll_pulse_layout);
        mimg_pulse_ring1 = (ImageView) findViewById(R.id.img_pulse_ring1);
        mimg_pulse_ring2 = (ImageView) findViewById(R.id.img_pulse_ring2);
        // When the extra is missing, userId is null, equals returns false and the intent's mode is
        // kept. When it matches the session user, mode 2 is used whatever the intent said.
        userId = getIntent().getStringExtra("userid");
        if (AppSession.getInstance().getUserId().equals(userId)) {
            fromIndex = 2;//自己
        }
        titleView.getIv_right().setImageResource(R.drawable.ms_dynamic_add_icon);

        titleView.getIvRightSub().setImageResource(R.drawable.notice_icon);
        // Each mode decides whether the back arrow, title, notice icon with badge and publish
        // entry are shown; a mode outside 0 to 3 keeps the layout defaults.
        switch (fromIndex) {
            // The notice icon is gated by the "tab_dynamic" notify flag and its top margin is
            // pushed down; the publish entry follows the preference.
            case 0:
                titleView.getIv_left().setVisibility(View.GONE);
                titleView.getTv_title().setVisibility(View.GONE);
                if (DynamicConfigManager.getInstance().shouldShowNotify("tab_dynamic")) {
                    titleView.getIvRightSub().setVisibility(View.VISIBLE);
                    titleView.getBadgeRightIvSub().setVisibility(View.VISIBLE);
                } else {
                    titleView.getIvRightSub().setVisibility(View.GONE);
                    titleView.getBadgeRightIvSub().setVisibility(View.GONE);
                }
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) titleView.getIvRightSub().getLayoutParams();
                layoutParams1.topMargin = getResources().getDimensionPixelSize(R.dimen.dp15ss);
                updatePublishButtonVisibility();
                break;
            // Only the right icon, turned into a "more" button, is shown: no notice icon and no
            // floating publish button.
            case 1:
                titleView.getIvRightSub().setVisibility(View.GONE);
                titleView.getBadgeRightIvSub().setVisibility(View.GONE);
                titleView.getIv_right().setVisibility(View.VISIBLE);
                titleView.getIv_right().setImageResource(R.drawable.ms_top_more_icon_selector);
                rel_btn.setVisibility(View.GONE);
                break;
            // Like mode 0 but gated by "my_blog_notify", and the floating button is raised 65 dp
            // from the bottom.
            case 2:
                titleView.getIv_left().setVisibility(View.GONE);
                titleView.getTv_title().setVisibility(View.GONE);
                if (DynamicConfigManager.getInstance().shouldShowNotify("my_blog_notify")) {
                    titleView.getIvRightSub().setVisibility(View.VISIBLE);
                    titleView.getBadgeRightIvSub().setVisibility(View.VISIBLE);
                } else {
                    titleView.getIvRightSub().setVisibility(View.GONE);
                    titleView.getBadgeRightIvSub().setVisibility(View.GONE);
                }
                updatePublishButtonVisibility();
                ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) rel_btn.getLayoutParams();
                layoutParams2.bottomMargin = DensityUtils.dp2px(this, 65);
                rel_btn.setLayoutParams(layoutParams2);
                break;
            // Keeps the back arrow and gates the notice icon by "discover_item".
            case 3:
                titleView.getTv_title().setVisibility(View.GONE);
                if (DynamicConfigManager.getInstance().shouldShowNotify("discover_item")) {
                    titleView.getIvRightSub().setVisibility(View.VISIBLE);
                    titleView.getBadgeRightIvSub().setVisibility(View.VISIBLE);
                } else {
                    titleView.getIvRightSub().setVisibility(View.GONE);
                    titleView.getBadgeRightIvSub().setVisibility(View.GONE);
                }
                updatePublishButtonVisibility();
                break;
        }

        titleView.getIvRightSub().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNoticeList();
            }
        });

        // In mode 1 the right icon opens the follow/report sheet for userId; in every other mode
        // it is a publish shortcut.
        titleView.getIv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == fromIndex) {
                    showMoreDialog(userId);
                } else {//发布
                    openPublishOrGallery();

                }
            }
        });

        // The floating button logs an analytics event before taking the same publish path as the
        // title icon.
        rel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvents.onEvent(AnalyticsEvents.dynamicRelease);
                openPublishOrGallery();
            }
        });

        ViewHelper.getInstance().bindView(rel_btn);
    }

    /**
     * Fills typeList according to the mode, attaches the pager adapter and builds the title tabs.
     * Every step is skipped when no list could be found, leaving the pager without an adapter.
     * Runs after initTitle so fromIndex is final.
     */
    private void initView() {
        vp = (ViewPager) findViewById(R.id.vp);

        adapter = new TypePagerAdapter(this);
        // Mode 0 reads the tab list cached as JSON under "dynamiclist_type"; an empty cache leaves
        // typeList null.
        if (fromIndex == 0) {
            String list = PreferenceUtils.getString("dynamiclist_type", "");
            if (!TextUtils.isEmpty(list)) {
                typeList = (List<RankingListType>) GsonHelper.fromJson(list, new TypeToken<List<RankingListType>>() {
                }.getType());
            }
        } else if (fromIndex == 3) {
            // Mode 3 prefers the blog_tabs from the app config and falls back to the same cached
            // JSON when that list is missing or empty.
            if (ApplicationBase.getAfterBean().getBlog_tabs() != null && ApplicationBase.getAfterBean().getBlog_tabs().size() > 0) {
                typeList = ApplicationBase.getAfterBean().getBlog_tabs();
            }
            if (typeList == null || typeList.size() == 0) {
                String list = PreferenceUtils.getString("dynamiclist_type", "");
                if (!TextUtils.isEmpty(list)) {
                    typeList = (List<RankingListType>) GsonHelper.fromJson(list, new TypeToken<List<RankingListType>>() {
                    }.getType());
                }
            }
        } else if (fromIndex == 1) {//个人动态
            userName = getIntent().getStringExtra("userName");
            userRemarkName = getIntent().getStringExtra("userRemarkName");
            // This local variable hides the field but reads the same "userid" extra.
            String userId = getIntent().getStringExtra("userid");
            typeList = new ArrayList<>();
            // Example: with remark name "R" the tab reads "R的动态"; with an empty remark name, a
            // userName "U" gives "U的动态".
            typeList.add(new RankingListType(userId, getDisplayUserName() + "的动态"));
        } else if (fromIndex == 2) {//自己的动态
            typeList = new ArrayList<>();
            typeList.add(new RankingListType(AppSession.getInstance().getUserId(), "我的动态"));
        }
        if (typeList != null) {
            // A single tab has nothing to switch to, so its selection indicator is given zero
            // height.
            if (typeList.size() == 1) {
                titleView.getTab_layout().setSelectedTabIndicatorHeight(0);
            }
            adapter.setTypeList(typeList);
            vp.setAdapter(adapter);

            titleView.getTab_layout().setVisibility(View.VISIBLE);
            // Linked only after setAdapter so the tab layout can take its page count and titles
            // from the adapter.
            titleView.getTab_layout().setupWithViewPager(vp);

            // Modes other than 0 get an extra image that closes the activity. Mode 3 uses the
            // separate top close icon and plain tabs instead, with tighter margins under the tab
            // items.
            if (fromIndex != 0) {
                final ImageView imageView = new ImageView(this);
                imageView.setId(R.id.top_media_add_block_left_img);
                imageView.setImageResource(R.drawable.top_media_add_bloack);
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });


                if (fromIndex == 3) {
                    mivTopCloseIcon.setVisibility(View.VISIBLE);
                    titleView.setTabs(typeList);
                    RensaVioTabLayout tab_layout = titleView.getTab_layout();
                    if (tab_layout != null) {
                        tab_layout.setBottomMargin(DensityUtils.dp2px(this, 2));
                        for (int i = 0; i < tab_layout.getTabCount(); i++) {
                            TabLayout.Tab tabAt = tab_layout.getTabAt(i);
                            if (tabAt != null && tabAt.getCustomView() instanceof CustomTabItemView) {
                                CustomTabItemView customView = (CustomTabItemView) tabAt.getCustomView();
                                customView.setItemBottomMargin(DensityUtils.dp2px(this, 5));
                            }
                        }
                    }
                    titleView.getIvRightSub().setPadding(titleView.getIvRightSub().getPaddingLeft(), DensityUtils.dp2px(this, 2), titleView.getIvRightSub().getPaddingRight(),
                            titleView.getIvRightSub().getPaddingBottom());

                } else {
                    titleView.setTabsWithView(typeList, imageView, true);
                }
            } else {
                // Mode 0 tabs are placed through setTabsAtPosition with position 1.
                titleView.setTabsAtPosition(typeList, 1);
            }
            // Runs after the tabs are built, because findFollowRedPoint reads the tabs' custom
            // views.
            updateBadgeVisibility();
        }
    }

    /**
     * 开始顶部广告条的自动播放
     */
    private void startBannerAutoPlay() {
        // Both start and stop only act in mode 0 and after setupBanner has created the banner.
        // onResume starts autoplay, and onPause or a null list in setTopBlogs stops it.
        if (mtopViewPagerBanner != null && fromIndex ==0 ) {
            mtopViewPagerBanner.startAutoPlay();
        }
    }

    /**
     * 暂停顶部广告条的自动播放
     */
    private void stopBannerAutoPlay() {
        if (mtopViewPagerBanner != null && fromIndex ==0) {
            mtopViewPagerBanner.stopAutoPlay();
        }
    }

    /**
     * 设置广告条幅区域
     */
    private void setupBanner() {
        // 加载头图
        mtopViewPagerBanner = new DynamicTopViewPagerBanner(this);
        mtopViewPagerBanner.setVisibility(View.VISIBLE);

        // The banner is visible only in mode 0 and only when the app config's
        // dynamic_show_love_story is "1"; the earlier VISIBLE is always replaced here.
        if (fromIndex == 0) {
            if ("1".equals(ApplicationBase.getAfterBean().getDynamic_show_love_story())) {
                mtopViewPagerBanner.setVisibility(View.VISIBLE);
            } else {
                mtopViewPagerBanner.setVisibility(View.GONE);
            }
        } else {
            mtopViewPagerBanner.setVisibility(View.GONE);
        }

        // Clearing first leaves the container with exactly this banner.
        mll_top_banner_container.removeAllViews();
        mll_top_banner_container.addView(mtopViewPagerBanner);

        // Applies the stored head image right away so the banner does not wait for a later update
        // call.
        updateLoveStoryImage();
    }

    /**
     * 设置置顶动态
     */
    public void setTopBlogs(List<BlogTopEntity> topBlogs, BlogTopEntity randomEntity) {
        // A null list hides the banner and stops autoplay. Any non-null list, even an empty one,
        // is handed to the banner and makes it visible whatever the mode. Does nothing before
        // setupBanner has run.
        if (mtopViewPagerBanner != null) {
            if (topBlogs != null) {
                mtopViewPagerBanner.setData(topBlogs, randomEntity);
                mtopViewPagerBanner.setVisibility(View.VISIBLE);
            } else {
                mtopViewPagerBanner.setVisibility(View.GONE);
                stopBannerAutoPlay();
            }
        }
    }

    /**
     * 更新关注Tab的红点
     */
    public void updateBadgeVisibility() {
        // Called from initView and on Rx event type 1000. Shows the follow tab's red point while
        // DynamicConfigManager reports new posts, and changes nothing when there is no follow tab.
        ImageView iv_red_point = findFollowRedPoint();
        if (iv_red_point != null) {
            iv_red_point.setVisibility(DynamicConfigManager.getInstance().hasNewDynamic() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 更新通知图标的显示
     */
    public void updateNoticeVisibility(String isNewLastNotice) {
        // "1" shows the notice icon, and shows the badge only if EVENT_CODE_0015 has already given
        // it text. Any other value, null included, hides both the icon and the badge.
        if ("1".equals(isNewLastNotice)) {
            titleView.getIvRightSub().setVisibility(View.VISIBLE);
            if (StringUtils2.isNotEmpty(titleView.getBadgeRightIvSub().getText().toString())) {
                titleView.getBadgeRightIvSub().setVisibility(View.VISIBLE);
            }
        } else {
            titleView.getIvRightSub().setVisibility(View.GONE);
            titleView.getBadgeRightIvSub().setVisibility(View.GONE);
        }
    }

    /**
     * 获取关注tab页的红点
     *
     * @return
     */
    private ImageView findFollowRedPoint() {
        // Returns null when there is no list, no "follow" entry, no matching tab or no
        // CustomTabItemView. The loop does not stop at the first match, so when several entries
        // are named "follow" the last one wins.
        ImageView iv_red_point = null;
        if (typeList != null && typeList.size() > 0) {
            for (int j = 0; j < typeList.size(); j++) {
                RankingListType rankingListType = typeList.get(j);
                // The tab count check keeps getTabAt inside the tabs the layout actually holds.
                if ("follow".equals(rankingListType.getName()) && titleView.getTab_layout().getTabCount() > j) {
                    TabLayout.Tab tabAt = titleView.getTab_layout().getTabAt(j);
                    if (tabAt.getCustomView() != null && tabAt.getCustomView() instanceof CustomTabItemView) {
                        iv_red_point = ((CustomTabItemView) tabAt.getCustomView()).getIv_red_point();
                    }
                }
            }
        }
        return iv_red_point;
    }

    /**
     * 更新恋爱故事头图
     */
    public void updateLoveStoryImage() {
        // The URL comes from the "dynamic_KEY_LOVE_STORY_TITLE_IMAGE" preference and is passed on
        // as an empty string when nothing is stored.
        if (mtopViewPagerBanner != null) {
            String imageUrl = PreferenceManager2.getInstance().readString("dynamic_KEY_LOVE_STORY_TITLE_IMAGE", "");
            mtopViewPagerBanner.setLoveImage(imageUrl);
        }


    }


    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The setup calls below depend on each other's order: initTitle sets views and the final
        // fromIndex, initView needs them to build typeList, and selectInitialTab needs typeList
        // and vp.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_list);
        // Defaults to mode 0 when the extra is missing.
        fromIndex = getIntent().getIntExtra("indexFrom", 0);

        mGoTabDynamic = getIntent().getBooleanExtra("goFollow", false);
        isNotice = getIntent().getBooleanExtra("goNotice", false);
        if (transparentTitle){
            StatusBarUtils.setStatusBarColor(this, 2131100210, true);
        }
        else {
            StatusBarUtils.setStatusBarColor(this, R.color.backgroundColor, true);
        }
        // The root view does not fit system windows, so content draws under the status bar and the
        // v_status_bar view is sized with the bar height in its place.
        setRootViewFitsSystemWindows(false);

        StatusBarUtils.setBarHeight(findViewById(R.id.v_status_bar));
        // homeTab is set here and cleared in onDestroy, only for mode 0 instances.
        if (fromIndex == 0) {
            homeTab = true;
        } else if (fromIndex == 1) {
            // Read only when the intent says mode 1. These values are kept even if initTitle then
            // switches to mode 2 because userid is the session user.
            followedState = getIntent().getStringExtra("isfollowed");
            reportTime = getIntent().getStringExtra("reportTime");

        }

        // setupReleaseAnimation must follow initTitle, because updatePublishButtonVisibility there
        // decides whether rel_btn is visible and the animation checks that.
        initTitle();
        setupBanner();
        initView();
        subscribeEvents();
        setupReleaseAnimation();

        applyTitleTheme();

        selectInitialTab();
    }

    /**
     * 选择初始Tab页
     */
    private void selectInitialTab() {
        // With "goFollow", the first tab named "follow" is selected in any mode. Otherwise, when
        // there are several tabs, the first with is_default "1" is selected. If nothing matches,
        // the pager stays on page 0.
        if (mGoTabDynamic) {
            if (typeList != null) {
                int currentIndex = -1;
                for (int i = 0; i < typeList.size(); i++) {
                    if ("follow".equals(typeList.get(i).getName())) {
                        currentIndex = i;
                        break;
                    }
                }
                if (currentIndex != -1) {
                    vp.setCurrentItem(currentIndex);
                }
            }
        } else {
            // A single tab is already the current page, so default lookup is skipped.
            if (typeList != null && typeList.size() > 1) {
                int currentIndex = -1;
                for (int i = 0; i < typeList.size(); i++) {
                    if ("1".equals(typeList.get(i).getIs_default())) {
                        currentIndex = i;
                        break;
                    }
                }
                if (currentIndex > -1 && vp != null) {
                    vp.setCurrentItem(currentIndex);
                }
            }
        }
        if (isNotice) {
            openNoticeList();
        }
        // Only reportTime from a mode-1 intent can trigger this. Example: "30" posts the tag fetch
        // 30 000 ms later on the main looper.
        if (StringUtils2.isNotEmpty(reportTime)) {
            int time = StringUtil2.parseIntOrZero(reportTime);
            if(time > 0) {
                mDelayHandler = new Handler(Looper.getMainLooper());
                mDelayHandler.postDelayed(() -> {
                    if (StringUtils2.isNotEmpty(userId)) {
                        // Runs only if userId is set when the delay ends; the task is started
                        // without a callback.
                        new CommonTagFetchTask(null, userId).executeTask(new Void[]{});
                    }
                }, time * 1000);
            }
        }
    }

    /**
     * 打开通知列表
     */
    private void openNoticeList() {
        // Marks the departure and clears the stored notices before the notice screen opens.
        aroutPath = "ROUT_NOTICE_LIST";
        resetNoticeState();
        startActivity(new Intent(DynamicListActivity.this, DynamicNoticeListActivity.class));
    }

    /**
     * 重置通知标红
     */
    private void resetNoticeState() {
        DynamicConfigManager.getInstance().clearNotices();
    }

    @Override
    protected void onDestroy() {
        // Undoes the setup: unregisters the Rx subscription, closes any progress dialog left by a
        // follow task, resets homeTab, stops the pulse and drops the pending delayed fetch.
        super.onDestroy();
        if (subscribe != null) {
            RxEventBus.getInstance().unregister(DynamicListActivity.class.getName(), subscribe);
        }
        closeProgressDialog();
        // Only mode 0 set homeTab, so only mode 0 clears it.
        if (fromIndex == 0) {
            homeTab = false;
        }
        releaseAnimation();
        if (mDelayHandler != null) {
            mDelayHandler.removeCallbacksAndMessages(null);
            mDelayHandler = null;
        }

        Logger.log("DynamicListActivity", "动态", "onDestroy");
    }

    /**
     * Called only from onDestroy; afterwards startPulse and stopPulse return early because the set
     * is null.
     */
    private void releaseAnimation() {
        if (mPulseAnimatorSet != null) {
            // cancel also delivers onAnimationEnd, which can still queue a message through
            // mHandler; mHandler is cleared afterwards so that message is removed too.
            mPulseAnimatorSet.cancel();
            mPulseAnimatorSet = null;
        }
        if (mHandler != null) {
            // Removes pending start and stop messages so none reaches the activity after
            // destruction.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In mode 0 the back key goes to AppUtils.handleBackPressed and is consumed; other modes
        // keep the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && fromIndex == 0) {
            AppUtils.handleBackPressed(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Delivered on the main thread because of ThreadMode.MAIN, so the view updates below run on
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        String code = event.getCode();
        // The code string is first mapped to an index; unknown codes keep -1 and no case below
        // handles them.
        int index = -1;
        switch (code) {
            case "EVENT_CODE_0015":
                index = 0;
                break;
            case "EVENT_CODE_0016":
                index = 1;
                break;
            case "EVENT_CODE_0018":
                index = 2;
                break;
            case "dynamic_EVENT_CODE_001":
                index = 3;
                break;
            case "dynamic_EVENT_CODE_002":
                index = 4;
                break;
            case "EVENT_CODE_0028":
                index = 5;
                break;
        }
        switch (index) {
            case 0:
                // Mode 1 has no notice icon, so notice counts are ignored.
                if (fromIndex == 1) {
                    return;
                }
                int dynamicNum = DynamicConfigManager.getInstance().getNoticeCount();
                if (dynamicNum == 0) {
                    titleView.getBadgeRightIvSub().setText("");
                    titleView.getBadgeRightIvSub().setVisibility(View.GONE);
                    return;
                }
                // Examples: 5 shows "5" on the small dot, 42 shows "42" on the oval and 150 shows
                // "99+" on the rectangle. A count of 0 clears the text and hides the badge.
                String badgeText = dynamicNum > 99 ? "99+" : dynamicNum + "";
                if (dynamicNum > 99) {
                    titleView.getBadgeRightIvSub().setBackgroundResource(R.drawable.common_red_rectangle_bg);
                } else if (dynamicNum < 10) {
                    titleView.getBadgeRightIvSub().setBackgroundResource(R.drawable.ms_red_point);
                } else {
                    titleView.getBadgeRightIvSub().setBackgroundResource(R.drawable.common_red_oval_bg);
                }
                titleView.getBadgeRightIvSub().setText(badgeText);
                // The text is always updated, but the badge only appears next to a notice icon
                // that is already visible.
                if (titleView.getIvRightSub().getVisibility() == View.VISIBLE) {
                    titleView.getBadgeRightIvSub().setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if (event.getData() instanceof FocusStatusData) {
                    FocusStatusData statusData = (FocusStatusData) event.getData();
                    // Events for another user are ignored; when userId is null, every event is
                    // applied.
                    if (userId != null && !userId.equals(statusData.getUserId())) break;
                    if (statusData.isFollowed()) {
                        followedState = "1";
                    } else {
                        followedState = "0";
                    }
                }
                break;
            case 2:
                // Stores the path that onResume compares with "PATH_OTHER".
                aroutPath = (String) event.getData();
                Logger.log("DynamicListActivity", "自动刷新调试", "EVENT_CODE_0018 aroutPath:" + aroutPath);
                break;
            case 3:
                // Switches to the tab whose name matches the event data, but only once the pager
                // has pages. Empty names, a missing list or unmatched names leave the pager as it
                // is.
                String tabName = (String) event.getData();
                if (StringUtils2.isEmpty(tabName)) break;
                if (CollectionUtils.isEmpty(typeList)) break;
                for (int i = 0; i < typeList.size(); i++) {
                    if (tabName.equals(typeList.get(i).getName())) {
                        if (vp.getAdapter() != null && vp.getAdapter().getCount() > 0) {
                            vp.setCurrentItem(i);
                        }
                        break;
                    }
                }
                break;
            case 4:
                if (!(event.getData() instanceof String)) {
                    break;
                }
                // Saved before drawing so case 5 can redraw the title with the same count.
                tabNum = (String) event.getData();
                updateSingleTabTitle(tabNum);
                break;
            case 5:
                if (!(event.getData() instanceof StringPair)) {
                    break;
                }
                StringPair stringPair = (StringPair) event.getData();
                // Applies only in mode 1 and only to the shown user. The first tab's title is
                // rebuilt from the new remark name and drawn with the last tabNum. An empty remark
                // name falls back to userName.
                if (StringUtils2.isNotEmpty(stringPair.getUserId())) {
                    if (fromIndex != 1) {
                        break;
                    }
                    if (!stringPair.getUserId().equals(userId)) {
                        break;
                    }
                    userRemarkName = stringPair.getRemarkName();
                    if (typeList != null && typeList.size() == 1) {
                        RankingListType item = typeList.get(0);
                        item.setTitle(getDisplayUserName() + "的动态");
                        updateSingleTabTitle(tabNum);
                    }
                }
                break;
        }
    }

    /**
     * 有备注名时显示备注名，否则显示用户名
     */
    private String getDisplayUserName() {
        // Example: remark "R" and name "U" give "R"; an empty or null remark gives "U".
        return StringUtils2.isNotEmpty(userRemarkName) ? userRemarkName : userName;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Autoplay stops while the screen is not in the foreground; onResume restarts it.
        stopBannerAutoPlay();
        Logger.log("DynamicListActivity", "动态", "onPause");
        Logger.log("DynamicListActivity", "自动刷新调试", "onPause");
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {

        super
                .onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 9922 is handled. An empty result array, as when the request is
        // interrupted, does nothing.
        switch (requestCode) {
            case 9922:
                // On denial, the permissions screen opens for coarse location under request 9911.
                // On grant, the current permission state is broadcast as EVENT_CODE_0112 and the
                // grant is reported.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        ARouter.getInstance().build("/app/PermissionsActivity")
                                .withString("KEY_PERMISSION", Manifest.permission.ACCESS_COARSE_LOCATION)
                                .withInt("KEY_PERMISSION_KEY", 1)
                                .navigation(this, 9911);
                    } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        EventMessage<Boolean> message = new EventMessage<Boolean>("EVENT_CODE_0112", PermissionUtils.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION));
                        EventBus2.getInstance().sendEvent(message);
                        // 用户授权使用定位，现上报用户授权信息
                        TaskPermissionManager.getInstance().reportPermissions(DynamicListActivity.this, "");
                    }
                }
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.log("DynamicListActivity", "动态", "onRestart");
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen: logs the page event, answers a "PATH_OTHER" marker,
        // may jump to the follow tab, shows the youth-mode dialog for "blog" and restarts the
        // banner.
        super.onResume();
        reportPageEvent();
        Logger.log("DynamicListActivity", "动态", "onResume");
        Logger.log("DynamicListActivity", "自动刷新调试", "onResume,aroutPath:" + aroutPath);
        // EVENT_CODE_0012 is sent only when aroutPath was set to "PATH_OTHER" after the last
        // onStop, which clears it.
        if ("PATH_OTHER".equals(aroutPath)) {
            EventMessage<Boolean> msg = new EventMessage<>("EVENT_CODE_0012", true);
            EventBus2.getInstance().sendEvent(msg);
        }
        // In mode 0, unless the "common_KEY_TAB_FOLLOW_SWITCH" preference is "1", new posts move
        // the pager to the first "follow" tab on every resume.
        if (fromIndex == 0 && !"1".equals(PreferenceManager2.getInstance().readString("common_KEY_TAB_FOLLOW_SWITCH", "")) &&
                DynamicConfigManager.getInstance().hasNewDynamic() && typeList != null) {
            int currentIndex = -1;
            for (int i = 0; i < typeList.size(); i++) {
                if ("follow".equals(typeList.get(i).getName())) {
                    currentIndex = i;
                    break;
                }
            }
            if (currentIndex != -1) {
                vp.setCurrentItem(currentIndex);
            }
        }
        CommonUtils.showYouthModelDialog(this, "blog");
        startBannerAutoPlay();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.log("DynamicListActivity", "动态", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.log("DynamicListActivity", "动态", "onStop");
        Logger.log("DynamicListActivity", "自动刷新调试", "onStop");
        // The marker only covers one trip away; clearing it here keeps it from triggering on a
        // later resume.
        aroutPath = "";
    }

    /**
     * Mode 0 with transparentTitle shows the two top decoration views and gives the title, tab
     * layout and header blocks the transparent-style colours. Every other mode hides those views
     * and uses white backgrounds.
     */
    private void applyTitleTheme() {
        View llBflooName = findViewById(R.id.llBflooName);
        View llTopLayout = findViewById(R.id.llTopLayout);
        View llBanner = findViewById(R.id.ll_banner_container);
        View rl_advertise = findViewById(R.id.rl_advertise);
        if (transparentTitle&&fromIndex ==0){
            findViewById(R.id.v_top_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.v_top_layout_head).setVisibility(View.VISIBLE);

            titleView.getRel_commontitleView().setBackgroundColor(getResources().getColor(2131100614));
            titleView.getTab_layout().setBackgroundColorLayout(getResources().getColor(R.color.transparent));

            llBflooName.setBackgroundColor(getResources().getColor(2131100614));
            llTopLayout.setBackgroundColor(getResources().getColor(2131100614));
            llBanner.setBackgroundColor(getResources().getColor(2131100614));
            rl_advertise.setBackgroundColor(getResources().getColor(2131100614));
        }

        else {
            findViewById(R.id.v_top_layout).setVisibility(View.GONE);
            findViewById(R.id.v_top_layout_head).setVisibility(View.GONE);

            titleView.getRel_commontitleView().setBackgroundColor(getResources().getColor(R.color.white));
            titleView.getTab_layout().setBackgroundColorLayout(getResources().getColor(R.color.common_white));

            llBflooName.setBackgroundColor(getResources().getColor(R.color.white));
            llTopLayout.setBackgroundColor(getResources().getColor(R.color.white));
            llBanner.setBackgroundColor(getResources().getColor(R.color.white));
            rl_advertise.setBackgroundColor(getResources().getColor(R.color.white));
        }

    }

    /**
     * 是否关注
     *
     * @return false代表未关注 true代表关注
     */
    private boolean isFollowing() {
        // Examples: "1" gives true, "0" and "3" give false, and "" or null give true.
        return !"0".equals(followedState) && !"3".equals(followedState);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int
            resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or permission screen returns another result code and is ignored.
        if (resultCode == RESULT_OK) {

            //判断拍照或者录制回调
            switch (requestCode) {
                // Coming back from the permission screen repeats the granted branch of
                // onRequestPermissionsResult: broadcast EVENT_CODE_0112 and report the
                // permissions.
                case 9923:// 权限开启
                    EventMessage<Boolean> message = new EventMessage<Boolean>("EVENT_CODE_0112", PermissionUtils.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION));
                    EventBus2.getInstance().sendEvent(message);
                    //用户授权使用定位，现上报用户授权信息
                    TaskPermissionManager.getInstance().reportPermissions(DynamicListActivity.this, "");
                    break;

                case 188: //图片选择结果回调
                    // An empty or null selection does nothing.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {

                        // Only the first item is checked: if it is a video, only its path goes to
                        // the publish screen as "videPath". Otherwise every item is handled as an
                        // image.
                        if (PictureMimeType.ofVideo() == selectList.get(0).getMimeType()) {// 视频
                            Intent intent = new Intent(DynamicListActivity.this, Dynamic_PublicActivity.class);
                            intent.putExtra("videPath", selectList.get(0).getPath());
                            startActivity(intent);
                        } else {//图片

                            UserPhotos userPhotos = new UserPhotos();
                            ArrayList<UserAlbumInfo> albumInfos = new ArrayList<>();
                            for (int i = 0; i < selectList.size(); i++) {
                                LocalMedia localMedia = selectList.get(i);
                                Logger.debugTagged("DynamicListActivity", "getPath==" + localMedia.getPath());
                                String fileName = MediaManager.getFileName(localMedia.getPath());
                                String upfilepath = AppStorage.giftCachePath + "/" + fileName;
                                Logger.debugTagged("DynamicListActivity", "getPath==upfilepath===" + upfilepath);

                                // Each image is compressed into the cache folder under its own
                                // file name, limited to the screen size, and any image that fails
                                // to compress is skipped.
                                if (!MediaManager.compressImage(localMedia.getPath(), upfilepath, new ImageSize2(ScreenUtil.screenWidth, ScreenUtil.screenHeight), 0, 50)) {
                                    continue;
                                }
                                if (StringUtil2.isBlank(upfilepath)) {
                                    continue;
                                }
                                UserAlbumInfo d_albumInfo = new DragUserAlbumInfo();
                                d_albumInfo.m_saveName = upfilepath;
                                albumInfos.add(d_albumInfo);
                            }
                            // Every image that passed compression is included; if none did, the
                            // publish screen still opens, with an empty album list.
                            userPhotos.setAlbumInfos((java.util.ArrayList) albumInfos);

                            Intent intent = new Intent(DynamicListActivity.this, Dynamic_PublicActivity.class);
                            intent.putExtra("userPhotos", userPhotos);
                            startActivity(intent);
                        }

                    }

                    break;
            }
        }
    }

}
