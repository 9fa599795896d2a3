/*
 * Runs a compatibility-measuring screen that moves through stages: entering birth information, an
 * animated "calculating" phase, and a result page. The result page is either a one-to-one result
 * or a best-match list with an optional opened single result. parseArguments picks the mode string
 * fitType, initView binds the views, and initData shows any locally cached index or result before
 * asking the presenter for fresh data. Presenter callbacks store responses in indexBean,
 * measureBean and originalMeasureBean, advance pageState, and call the render and animation
 * methods, which read those same fields plus fitType and bestMatchStyle, so the fields must be
 * updated before the renderers run. Fresh responses are written to local caches and later compared
 * with server data to decide whether to redraw. A share poster can be built off-screen from the
 * result, captured to a bitmap, shown, and saved to the gallery once storage permission is
 * granted.
 */
package com.obdario.me.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.db.dao.UserServerDataDao;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadCallback;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DateUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.CategoryUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.asynctask.AccostResultAsyncTask;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.entity.AccostResult;
import com.obdario.common.router.SchemeRouter;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.ViewTranslationUtils;
import com.obdario.common.util.qrcode.QrCodeUtil;
import com.obdario.common.view.particleAccostView.ParticleAccostAnimView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.me.presenter.FitDegreePresenter;
import com.obdario.me.presenter.FitDegreePresenterImpl;
import com.obdario.me.presenter.FitDegreeView;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.me.model.bean.FitDegreeBestButton;
import com.obdario.me.model.bean.FitDegreeConfirmBean;
import com.obdario.me.model.bean.FitDegreeIndexBean;
import com.obdario.me.model.bean.FitDegreeMeasureBean;
import com.obdario.me.model.bean.MeasurementItemBean;
import com.obdario.me.model.result.FitDegreeIndexResult;
import com.obdario.me.model.result.FitDegreeMeasureResult;
import com.obdario.me.model.result.FitDegreeOpenBestResult;
import com.obdario.me.view.adapter.FitDegreeResultInfoAdapter;
import com.obdario.me.view.adapter.FitDegreeResultScoreAdapter;
import com.obdario.me.view.dialog.FitDegreeConfirmDialog;
import com.obdario.me.view.dialog.FitDegreeDialog;
import com.obdario.me.view.view.FitDegreeAvatarView;
import com.obdario.me.view.view.FitDegreeBestResultView;
import com.obdario.me.view.view.FitDegreeRecyclerItemDecoration;
import com.obdario.me.view.view.TextStyleSpan;
import com.obdario.picker.OptionsPicker;
import com.obdario.user.model.UserInfo;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.accost.cache.UserDao;
import com.obdario.view.custom.pickerview.TimePickerDialog2;
import com.obdario.view.custom.pickerview.TimePickerDialogCompact;
import com.obdario.view.custom.pickerview.utils.ChineseCalendar;
import com.obdario.view.custom.pickerview.utils.LunarChineseUtils;
import com.obdario.view.custom.pickerview.view.TimePickerView;
import com.obdario.R;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 契合度
 */
@EventBusEnabled
public class FitDegreeFragment extends BaseMixFragment implements View.OnClickListener, FitDegreeView {
    /**
     * Assigned only through setPresenter. initData calls presenter methods right after
     * constructing FitDegreePresenterImpl with this fragment, so that construction must already
     * have delivered the presenter here; most later uses still check for null.
     */
    private FitDegreePresenter presenter;
    /**
     * Created in onCreate before any view work; it turns measureBean and indexBean into JSON for
     * the local caches, reads them back, and builds the comparison strings that onIndexSuccess
     * uses to detect changed server data.
     */
    private GsonParser gsonParser;

    private LinearLayout layoutResultCard;//结果卡片布局
    private LinearLayout myResultLayout; // 我的结果布局
    private LinearLayout resultHeaderLayout; // 结果头部布局
    private LinearLayout bottomButtonLayout; // 底部按钮布局
    private LinearLayout scoreLayout; // 分数布局
    private LinearLayout bestButtonLayout; //最佳配对按钮布局
    private LinearLayout bestMatchLayout;//最匹配布局
    private FitDegreeAvatarView avatarView; // 头像动画
    private FitDegreeBestResultView leftBestView;
    private FitDegreeBestResultView centerBestView;
    private FitDegreeBestResultView rightBestView;
    private View topUsersView; // 顶部双方头像布局
    private View tipView; // 提示文本
    private ScrollView scrollView;
    private FaceGifHelper emojiHelper; //emoji表情解析类
    private FrameLayout posterContainer; //结果海报容器
    private RelativeLayout birthdayLayout; // 出生日期布局
    private RelativeLayout hourLayout; // 出生时间点布局
    private ImageView indexTitleImage; // 首页标题图
    private ImageView resultBackgroundImage; // 结果背景图
    /**
     * Created lazily by startPulseAnimation and cancelled and nulled by showResultAnimated before
     * the buttons are rebound, so at most one pulse set runs on the primary button.
     */
    private AnimatorSet pulseAnimator; // 按钮呼吸动画
    private ImageView resultTitleImage; //结果标题图
    private ParticleAccostAnimView accostAnimView; // 搭讪按钮
    private ImageView cardTitleImage; // 卡片标题图
    private RelativeLayout accostContainer; // 底部搭讪按钮布局
    private ImageView birthdayArrow; // 出生日期箭头
    private ImageView hourArrow; // 生辰时间箭头
    private ImageView fenzhiSuffixImage;//分值后缀图标
    private ImageView guwenImage;//顾问
    private ImageView mascotImage; // 小萌物
    /**
     * Shown together with accostContainer by startAccostAnimation and hidden at the end of
     * initView, so it appears only once a valid target user is known.
     */
    private View accostTipView;
    private ImageView scrollHintArrow; // 滚动提示箭头
    /**
     * Either "hehun" or "best_hehun", decided in parseArguments from fitType. It selects how a
     * failed accost resets the button and which events refresh the accost state.
     */
    private String accostComeFrom; //底部搭讪按钮类型
    private ImageView topBackground;
    /**
     * Read by startQuickMeasure to decide between showing a confirm dialog and submitting
     * directly; the dialog is kept in quickConfirmDialog so onSubmitMeasureSuccess can close it.
     */
    private FitDegreeConfirmBean quickConfirmBean;
    private FitDegreeConfirmDialog quickConfirmDialog;
    private RelativeLayout relAccostContainer;
    /**
     * Scroll position recorded while the accost view's children are idle. While they animate, the
     * distance scrolled since this value was stored is applied as a negative translation so those
     * children keep their place on screen.
     */
    private int lastScrollY;
    /**
     * Replaced on every showLoadingDialog call, after the previous one is dismissed, and set back
     * to null by dismissLoadingDialog.
     */
    protected CustomizecLoadingProgress loadingDialog;//进度条弹窗
    private TextView birthdayText; // 出生日期
    private TextView scoreText;//分数
    private TextView hourText; // 出生时间点
    private TextView userNameText;
    private TextView userCharacterText;
    private TextView userTitleText;
    private TextView myNameText;
    private TextView myTitleText;
    private TextView myCharacterText;//我的性格标签
    private CircleBorderImageView myAvatarView; //我的头像
    private CircleBorderImageView userAvatarView;//对方头像
    private CircleBorderImageView userAvatarBigView;
    private CircleBorderImageView myAvatarBigView;
    private TextView buttonText;//主要按钮文本
    private TextView buttonSubText;//次要按钮文本
    private ImageView userLockIcon; //对方-锁图标
    private ImageView userBigLockIcon; //对方大头像-锁图标
    private TextView userCharacterPrefixText;
    private TextView myCharacterPrefixText;
    private TextView userNameView;//对象昵称
    private TextView primaryButton; // 积极按钮
    private TextView myNameView;//我的昵称
    private TextView secondaryButton; // 消极按钮
    /**
     * The other user's id from the arguments. It keys the result cache, the accost-time lookup and
     * every presenter request, and it may be null or empty in best-match modes, where several uses
     * wrap it with nullToEmpty.
     */
    private String chatUserId;
    private TextView bottomButton;
    private RensaVioSVGAImageView circleSvgaView; // 圆圈动画
    private RecyclerView scoreRecycler; //结果页吻合处展示列表
    private RensaVioSVGAImageView guwenSvgaView; // 占卜师svg动画
    private RecyclerView myInfoRecycler; //结果页自己性格标签
    private RensaVioSVGAImageView shengLueSvgaView; // 生辰八字svg动画
    private RecyclerView userInfoRecycler;//结果页对方性格标签
    private LinearLayout calculateTitleLayout; // 测算中提示文案布局
    private View bottomSpaceView;
    private LinearLayout startButtonLayout; // 开始测算按钮布局
    private View topSpaceView;
    private LinearLayout loadingLayout; // 加载动画布局
    /**
     * Set by bindIndex and possibly null; the birthday, hour and start-button handlers return
     * early while it is null.
     */
    private FitDegreeIndexBean indexBean; //首页配置
    private LinearLayout infoLayout; //出生信息的布局
    /**
     * The result currently on screen. Every success callback and cache load replaces it, and
     * render, poster, button and accost code read it, so any change here must happen before those
     * methods run.
     */
    private FitDegreeMeasureBean measureBean;//测算结果
    private LinearLayout resultLayout; // 结果页布局
    /**
     * The best-match list result kept aside when measureBean is replaced by a single opened
     * result. resetToLoading(true) copies it back into measureBean after unlocking the shown user
     * in its list.
     */
    private FitDegreeMeasureBean originalMeasureBean;//测算结果

    /**
     * Starts at 0 and takes the values 1 (calculating: onMeasureSuccess, startQuickMeasure), 2
     * (one-to-one result: showMeasureAnimated, onResultSuccess), 3 (best-match list:
     * showBestMatchResult) and 4 (opened best result: showResultAnimated). The SVGA completion
     * callbacks check it so an animation that finishes loading late does not reappear after the
     * page has moved on.
     */
    private int pageState; // 页面状态

    /**
     * Set from the arguments ("index" when absent), for example "result", "quick_do" or
     * "best_index", and later switched to "best_index_result", "best_index_card_result" or
     * "best_result" as best-match results are shown. Nearly every branch in rendering, caching and
     * event handling tests this string, so changing it moves the page to different code paths.
     */
    private String fitType;
    private String quickMode; // 是否极速测试
    /**
     * "3" selects the card style (see isCardStyle). In that style the result is drawn by
     * renderBestIndexResult with lockable content instead of the three-avatar row. It is updated
     * from measure results and from every index response.
     */
    private String bestMatchStyle; //最佳契合展现样式
    /**
     * Daily limit for best-match measuring, read only in best_index mode. Empty or "0" means no
     * limit in reachedBestLimit.
     */
    private String doCount; // 契合度测算次数

    /**
     * -1表示不选择出生时间
     */
    private final String noHourKey = "-1";

    //保存图片
    private Bitmap pendingBitmap = null;

    /**
     * Set to true just before each presenter.measure call and back to false in onMeasureSuccess
     * and onMeasureError. The start button ignores taps while it is true, so a second tap cannot
     * start another measure request.
     */
    private boolean requesting = false;
    /**
     * Kept as a yyyy-MM-dd string. It comes from indexBean, the current user's profile, or a
     * picker (which zero-pads month and day), and startMeasure sends it unchanged.
     */
    private String birthdayDate = "";//生日日期
    private boolean isLunarBirthday = false;//是否农历
    /**
     * Recomputed on every bindIndex. When true, the birthday row no longer opens a picker and its
     * arrow is hidden, but the toast text still shows.
     */
    private boolean birthdayInvalid = false;

    /**
     * Remembered when a best-match avatar is tapped so that the verification event in
     * onMessageEvent can open the same result again.
     */
    private String bestExtendId = "";//点击最匹配用户查看结果，扩展字段

    /**
     * Status bar height plus 52dp, computed in initTopBackground; the top background image is
     * cropped to exactly this height.
     */
    private int topBackgroundHeight = 0;
    /**
     * 20dp in pixels. Scroll listeners show topBackground once scrollY passes it, and they do
     * nothing while it is still 0.
     */
    private int scrollThreshold = 0;
    /**
     * Poster-free scroll target for the hint arrow: 707dp plus the status bar height, assigned in
     * bindIndex only for cached binds.
     */
    private int tipScrollOffset = 0;

    /**
     * Shows a success toast only when writeBitmapFile returned a non-blank path, after the file
     * has been inserted into the system gallery; any write failure ends in the failure toast.
     */
    private void saveBitmapToAlbum(Bitmap mBitmap) {
        String filePath = writeBitmapFile(mBitmap);
        if (!StringUtil2.isBlank(filePath)) {
            // 把文件插入到系统图库
            BitmapUtils.insertImageToGallery(ApplicationBase.instance, filePath);
            ToastUtils.showToast("已保存至相册");
        } else {
            ToastUtils.showToast("保存失败");
        }
    }

    /**
     * Returns the absolute path of a new JPEG at quality 100, named after the current millisecond,
     * in an "obdario" folder under the session's external directory. It returns "" for a null
     * bitmap or when opening or writing the stream fails. mkdir creates only that last folder
     * level, so the external directory itself must already exist.
     */
    private String writeBitmapFile(Bitmap mBitmap) {
        if (mBitmap == null) {
            return "";
        }
        File sdDir = new File(AppSession.getInstance().getExternalDir(), "obdario");
        if (!sdDir.exists()) {
            sdDir.mkdir();
        }

        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(sdDir, fileName);

        try {
            FileOutputStream outStream = new FileOutputStream(file);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return file.getAbsolutePath();
    }

    /**
     * 填充结果海报的信息
     */
    private void fillPosterView() {
        // Builds the share poster off-screen. It clears posterContainer, inflates the poster
        // layout into it, fills the texts at once, and starts five image loads. Each load
        // callback, on success or on failure, marks its slot in pendingTasks and calls
        // checkPosterReady, which captures only after all five slots are set. It does nothing
        // without a result or a container. Both callers wrap it in try/catch and dismiss the
        // loading dialog on an exception.
        if (measureBean == null) {
            return;
        }

        if (posterContainer == null) {
            return;
        }

        // The dialog shown here is dismissed in capturePoster after the bitmap is drawn, or by the
        // caller's catch block if anything below throws.
        showLoadingDialog();
        // Clearing first keeps repeated poster taps from stacking layouts. View.inflate with a
        // non-null root attaches the layout and returns that root, so posterView is
        // posterContainer and the lookups below search the fresh poster.
        posterContainer.removeAllViews();
        View posterView = View.inflate(getContext(), 2131494694, posterContainer);
        ScrollView scrollView = posterView.findViewById(2131303589);

        ImageView userAvatarCircleBorderImageView = posterView.findViewById(R.id.from_avatar);
        TextView userName = posterView.findViewById(R.id.user_name);

        ImageView myAvatarCircleBorderImageView = posterView.findViewById(R.id.to_avatar);
        TextView myName = posterView.findViewById(R.id.my_name);

        TextView userCharacter = posterView.findViewById(2131302500);
        TextView userTitle = posterView.findViewById(2131302499);

        TextView myCharacter = posterView.findViewById(2131302488);
        TextView myTitle = posterView.findViewById(2131302487);

        TextView fitDegreeScore = posterView.findViewById(2131302495);
        ImageView fitDegreeScoreLock = posterView.findViewById(2131302492);
        RecyclerView scoreRecyclerView = posterView.findViewById(2131302496);

        ImageView userAvatarBig = posterView.findViewById(2131302502);
        ImageView myAvatar = posterView.findViewById(R.id.my_avatar);
        TextView userNameItem = posterView.findViewById(2131302504);
        TextView myNameItem = posterView.findViewById(2131302491);
        TextView myCharacterPrefix = posterView.findViewById(2131302489);
        TextView userCharacterPrefix = posterView.findViewById(2131302501);

        ImageView scoreSuffixImage = posterView.findViewById(2131302494);

        ImageView shareImage = posterView.findViewById(2131303593);
        ImageView shareQrImage = posterView.findViewById(2131297545);

        // Margins are set before the texts and images so the later capture measures the final
        // layout.
        adjustScoreSuffix(measureBean, scoreSuffixImage, fitDegreeScore);

        // user_result and my_result must both be non-null here; a null one throws, and the
        // callers' catch then only dismisses the loading dialog.
        userName.setText(measureBean.getUser_result().getNickname());
        userNameItem.setText(measureBean.getUser_result().getNickname());
        setCharacterText(userCharacter, measureBean.getUser_result().getCharacter(), measureBean.getUser_result().getPoster_show_tag());
        userTitle.setText(measureBean.getUser_result().getTitle());
        myNameItem.setText(measureBean.getMy_result().getNickname());
        setCharacterText(myCharacter, measureBean.getMy_result().getCharacter(), measureBean.getMy_result().getPoster_show_tag());
        myName.setText(measureBean.getMy_result().getNickname());
        myTitle.setText(measureBean.getMy_result().getTitle());

        setEmojiText(fitDegreeScore, measureBean.getResult_fenzhi());
        // Same 6dp glow as the on-screen score set in initView, so the poster matches the page.
        fitDegreeScore.setShadowLayer(DensityUtils.dp2px(ApplicationBase.instance, 6), 0, 0, Color.parseColor("#ffdd77"));

        // Maximum nickname length for adjustNamesMargin, not a pixel padding: 4 divided by the
        // view scale and truncated. For example, scale 1.0 gives 4 and scale 1.3 gives 3.
        int padding = (int) (4 / ViewHelper.getInstance().getScale());

        // postLayout is true, so the overlap check runs after the poster views have been laid out
        // inside the container.
        adjustNamesMargin(myName.getText().toString(), userName.getText().toString(), myName, userName, padding, true);

        setEmojiText(myCharacterPrefix, measureBean.getMy_result().getCharacter_prefix());
        setEmojiText(userCharacterPrefix, measureBean.getUser_result().getCharacter_prefix());

        // Synchronous measuring is used here instead of indentNameLater because these views are
        // only captured and never drawn on the page.
        indentNameNow(myTitle, myCharacterPrefix);
        indentNameNow(userTitle, userCharacterPrefix);

        // Two columns with the same item decoration as the on-screen score list; the adapter's
        // extra true argument is the poster variant.
        scoreRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        scoreRecyclerView.addItemDecoration(new FitDegreeRecyclerItemDecoration(getContext()));
        FitDegreeResultScoreAdapter fdr = new FitDegreeResultScoreAdapter(2131493280, measureBean.getFen_list(), emojiHelper, true);
        scoreRecyclerView.setAdapter(fdr);

        // The share URL is URL-decoded and encoded into a 47dp by 47dp QR bitmap, set directly
        // because it needs no network load.
        Bitmap qrCodeBitmap = QrCodeUtil.createQrBitmap(URLDecoder.decode(measureBean.getShare_url()),
                DensityUtils.dp2px(ApplicationBase.instance, 47), DensityUtils.dp2px(ApplicationBase.instance, 47));

        shareQrImage.setImageBitmap(qrCodeBitmap);

        // One flag per image load below, indices 0 to 4. The callbacks only write to the array's
        // elements, so a local array can be shared with them. A failed load still sets its flag,
        // so the poster is produced without that image rather than never.
        boolean[] pendingTasks = new boolean[5]; // 5个异步任务

        RensaVioImageLoader.getInstance().loadBitmap(measureBean.getResult_title(), new ImageLoadCallback<Bitmap>() {
            @Override
            public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view) {
                fitDegreeScoreLock.setImageBitmap(loadedImage);
                pendingTasks[0] = true;
                checkPosterReady(scrollView, pendingTasks);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
                pendingTasks[0] = true;
                checkPosterReady(scrollView, pendingTasks);
            }
        });
        // The other user's avatar is used twice on the poster: in the small top circle and in the
        // large card avatar.
        RensaVioImageLoader.getInstance().loadBitmap(measureBean.getUser_result().getAvatar(), new ImageLoadCallback<Bitmap>() {
            @Override
            public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view) {
                userAvatarCircleBorderImageView.setImageBitmap(loadedImage);
                userAvatarBig.setImageBitmap(loadedImage);
                pendingTasks[1] = true;
                checkPosterReady(scrollView, pendingTasks);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
                pendingTasks[1] = true;
                checkPosterReady(scrollView, pendingTasks);
            }
        });
        // The current user's avatar likewise fills both the small circle and the large card
        // avatar.
        RensaVioImageLoader.getInstance().loadBitmap(measureBean.getMy_result().getAvatar(), new ImageLoadCallback<Bitmap>() {
            @Override
            public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view) {
                myAvatarCircleBorderImageView.setImageBitmap(loadedImage);
                myAvatar.setImageBitmap(loadedImage);
                pendingTasks[2] = true;
                checkPosterReady(scrollView, pendingTasks);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
                pendingTasks[2] = true;
                checkPosterReady(scrollView, pendingTasks);
            }
        });

        RensaVioImageLoader.getInstance().loadBitmap(measureBean.getResult_fenzhi_suffix_img(), new ImageLoadCallback<Bitmap>() {
            @Override
            public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view) {
                scoreSuffixImage.setImageBitmap(loadedImage);
                pendingTasks[3] = true;
                checkPosterReady(scrollView, pendingTasks);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
                pendingTasks[3] = true;
                checkPosterReady(scrollView, pendingTasks);
            }
        });

        // The fifth flag. Whichever of the five callbacks runs last is the one that makes
        // checkPosterReady schedule the capture.
        RensaVioImageLoader.getInstance().loadBitmap(measureBean.getShare_img(), new ImageLoadCallback<Bitmap>() {
            @Override
            public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view) {
                shareImage.setImageBitmap(loadedImage);
                pendingTasks[4] = true;

                checkPosterReady(scrollView, pendingTasks);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
                pendingTasks[4] = true;
                checkPosterReady(scrollView, pendingTasks);
            }
        });
    }

    /**
     * Starts SendGiftIntentService with the gift, the accost view's target user, the message text,
     * its tips and bubble background. The count and the "mBlog_id" extra are both fixed to "1".
     */
    private void sendAccostGift(String accostText, Gift gift, UserInfo.MessageTips messageTips, String accostChatMessageBg) {
        FragmentActivity mActivity = getActivity();
        Intent intent = new Intent(getActivity(), SendGiftIntentService.class);
        intent.putExtra("gift", gift);
        intent.putExtra("userId", accostAnimView.getUserId());
        intent.putExtra("mBlog_id", "1");
        intent.putExtra("accostText", accostText);
        intent.putExtra("accostMessageTips", messageTips);
        intent.putExtra("accostChatMessageBg", accostChatMessageBg);
        intent.putExtra("gift_number", "1");
        mActivity.startService(intent);
    }

    /**
     * Compares the cached coin balance (preference "goldcoin", default "0") with the gift price.
     * When the balance is too low it opens the recharge dialog and resets the accost button:
     * directly to the not-sent state in best_hehun mode, or from the last accost time otherwise.
     * With enough coins it starts the gift service and, unless the target is the current user,
     * also sends the accost request. For example, price "30" with balance "20" opens the recharge
     * dialog.
     */
    private void sendAccost(AccostInfo accostInfo) {
        String gift_id = accostInfo.getGift_info().getId();
        String message_id = accostInfo.getMsg_info().getId();

        String goldCoins = PreferenceUtils.getString("goldcoin", "0"); //金币数量
        int price = StringUtil2.parseInt(accostInfo.getGift_info().getPrice());
        if (StringUtil2.parseInt(goldCoins) < price * 1) {
            CommonUtils.showRechargeDialog(getActivity(), "");
            if (TextUtils.equals(accostComeFrom, "best_hehun")) {
                if (accostAnimView != null) {
                    accostAnimView.updateState(false);
                }
            } else {
                refreshAccostState(); //刷新状态控制
            }
        } else {
            sendAccostGift(accostInfo.getMsg_info().getContent(), accostInfo.getGift_info(), accostInfo.getMessage_tips(), accostInfo.getChat_message_bg());
            //如果测算结果中的userinfo是自己，就不调用搭讪接口
            if (!ApplicationBase.getCurrentUser().getUserid().equals(accostAnimView.getUserId())) {
                sendAccostRequest(gift_id, message_id);
            }
        }
    }

    // 根据缩进排版性格标签
    private void indentNameLater(TextView name, TextView content) {
        // Posting waits for the text just set on name to be applied. measure(0, 0) is unspecified
        // in both directions, so nameWidth is the unwrapped text width. The first line of content
        // then gets a leading margin of that width plus 7dp, and the following lines get none.
        // Empty content makes the 0..1 span throw, which is swallowed and leaves the text
        // unindented.
        name.post(new Runnable() {
            @Override
            public void run() {
                try {
                    name.measure(0, 0);
                    int nameWidth = name.getMeasuredWidth();
                    LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(DensityUtils.dp2px(ApplicationBase.instance, 7) + nameWidth, 0);
                    CharSequence text = content.getText();
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    style.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    content.setText(style);
                } catch (Exception ignored) {

                }
            }
        });
    }

    /**
     * Same indent as indentNameLater but computed at once; used for the poster, whose views are
     * built and captured without appearing on the page.
     */
    private void indentNameNow(TextView name, TextView content) {
        try {
            name.measure(0, 0);
            int nameWidth = name.getMeasuredWidth();
            LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(DensityUtils.dp2px(ApplicationBase.instance, 7) + nameWidth, 0);
            CharSequence text = content.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setText(style);
        } catch (Exception ignored) {

        }
    }

    /**
     * 处理用户点击底部搭讪按钮的逻辑
     */
    private void onAccostClicked(AccostInfo accostInfo) {

        // Requires accostInfo, measureBean and its userinfo, otherwise the tap is ignored. The tip
        // dialog is shown once per logged-in user id: only confirming stores the "popedAccostTips"
        // flag and sends, while cancel leaves it unset so the dialog appears again on the next
        // tap. The dialog background is chosen by the target's gender being "1".
        if (accostInfo != null && measureBean != null && measureBean.getUserinfo() != null) {
            //弹窗提示逻辑，一个用户只弹一次
            //取自当前登录用户Id用于缓存本地
            String userId = AppSession.getInstance().getUserId();
            boolean hasPopedAccostTips = PreferenceUtils.getBoolean("popedAccostTips" + userId, false);
            String gender = measureBean.getUserinfo().getGender();
            if (!hasPopedAccostTips) {
                ChatTipsFragmentDialog chatTipsFragmentDialog = new ChatTipsFragmentDialog();
                chatTipsFragmentDialog.setBackgroundRes(TextUtils.equals(gender, "1") ? 2131237201 : 2131237202);
                chatTipsFragmentDialog.setMessage(accostInfo.getDialog().getContent());
                chatTipsFragmentDialog.setListener(new ChatTipsFragmentDialog.ChatTipsListener() {
                    @Override
                    public void onConfirm(String message) {
                        chatTipsFragmentDialog.dismiss();
                        // The user id is read again at confirm time rather than captured, so the
                        // flag is stored under whichever account is logged in when the user
                        // confirms.
                        PreferenceUtils.putBoolean("popedAccostTips" + AppSession.getInstance().getUserId(), true);
                        sendAccost(accostInfo);
                    }

                    @Override
                    public void cancel() {
                    }
                });
                chatTipsFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "ChatTipsFragmentDialog");
            } else {
                sendAccost(accostInfo);
            }
        }
    }

    // 设置表情
    private void setEmojiText(TextView textView, String content) {
        // Size 0 lets setEmojiTextSized derive the emoji size from the view's text size.
        setEmojiTextSized(textView, content, 0);
    }

    // 设置表情
    private void setEmojiTextSized(TextView textView, String content, int sizeDp) {
        // With sizeDp 0 the emoji size is the text size minus 2sp in pixels; for example, a 48px
        // text at density 3 gives 48 - 6 = 42. Any other value goes through sp2px despite the
        // parameter name. Sizing applies only to the emoji text view type, and the whole method
        // does nothing while emojiHelper is null, so initEmojiHelper must run first.
        if (emojiHelper != null) {
            if (textView instanceof RensaVioEmojiTextView) {
                if (sizeDp == 0) {
                    float deltaSize = DensityUtils.sp2px(ApplicationBase.instance, 2.0F);
                    ((RensaVioEmojiTextView) textView).setEmojiSize((int) (textView.getTextSize() - deltaSize));
                } else {
                    ((RensaVioEmojiTextView) textView).setEmojiSize(DensityUtils.sp2px(ApplicationBase.instance, sizeDp));
                }
            }
            emojiHelper.showFaceSpans(content, textView, CategoryUtils.getCategories(content), null, null, true);
        }
    }

    /**
     * Starts from alpha 0 at once, whatever the view's current alpha is, so calling it on a
     * visible view makes it blink out and back in.
     */
    private void fadeIn(View view, long duration) {
        ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        fade.setDuration(duration);
        fade.start();
    }

    // 显示初始动画和头像
    private void showLoadingAvatar() {
        // Restores the pre-result loading visuals: the static circle image, the avatar ring laid
        // out with the current user's avatar after the next layout pass (the post waits until the
        // view has a size), and the mascot pushed 100dp down. showResultAnimated moves the mascot
        // back to 0.
        circleSvgaView.setVisibility(View.VISIBLE);
        avatarView.setVisibility(View.VISIBLE);
        circleSvgaView.setImageResource(2131231449);
        String myAvatar = ApplicationBase.getCurrentUser().getAvatar();
        avatarView.setVisibility(View.VISIBLE);
        avatarView.post(() -> avatarView.setupLayout(myAvatar));

        //小萌物位置
        mascotImage.setTranslationY(DensityUtils.dp2px(ApplicationBase.instance, 100));
    }

    /**
     * 展示最匹配的三人或单人
     */
    private void showBestMatchResult() {
        // Enters stage 3: stops the calculating animations and either, in card style, switches to
        // the card result at once, or shows the best-match row. With three or more matches, entry
        // 0 goes in the centre and entries 1 and 2 go left and right. With exactly one, only the
        // centre view is used. With two, or an empty list, the row is shown with nothing bound.
        if (measureBean == null) {
            return;
        }

        pageState = 3;
        calculateTitleLayout.setVisibility(View.GONE);
        shengLueSvgaView.stopAnimation();
        shengLueSvgaView.setVisibility(View.GONE);
        avatarView.stopAnimation();

        // Card style uses bestMatchStyle, not the bean, so callers must set that field before
        // calling here; showMeasureResult does so.
        if ("3".equals(bestMatchStyle)) { //契合卡模式直接显示卡片
            avatarView.setVisibility(View.GONE);
            fitType = "best_index_card_result";
            renderBestIndexResult(false, false);
            showResultAnimated(true);
            return;
        }

        RensaVioImageLoader.getInstance().displayImageWithPlaceholder(getContext(), measureBean.getResult_title(), resultTitleImage, 0);
        //显示最匹配的布局
        bestMatchLayout.setVisibility(View.VISIBLE);

        if (ListUtils.isNotEmpty(measureBean.getBest_match()) && measureBean.getBest_match().size() >= 3) {
            bindBestMatchView(measureBean.getBest_match().get(1), leftBestView, 0, true);
            bindBestMatchView(measureBean.getBest_match().get(0), centerBestView, 1, true);
            bindBestMatchView(measureBean.getBest_match().get(2), rightBestView, 2, true);
            leftBestView.setVisibility(View.VISIBLE);
            rightBestView.setVisibility(View.VISIBLE);

            // Each side card gets margins of (screen - 108dp - 108dp - 117dp) / 4 on both sides.
            // For example, 1080px at density 3 gives (1080 - 324 - 324 - 351) / 4 = 20px. They are
            // applied only when positive, so narrow screens keep the layout's own margins.
            int screenWidth = CommonUtils.getScreenWidth();
            int sideWidth = DensityUtils.dp2px(ApplicationBase.instance, 108);
            int screenMidWidth = DensityUtils.dp2px(ApplicationBase.instance, 117);
            int bestMatchMargin = (screenWidth - sideWidth - sideWidth - screenMidWidth) / 4;

            if (bestMatchMargin > 0) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) leftBestView.getLayoutParams();
                layoutParams.leftMargin = bestMatchMargin;
                layoutParams.rightMargin = bestMatchMargin;
                leftBestView.setLayoutParams(layoutParams);

                ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) rightBestView.getLayoutParams();
                layoutParams1.leftMargin = bestMatchMargin;
                layoutParams1.rightMargin = bestMatchMargin;
                rightBestView.setLayoutParams(layoutParams1);

            }
        } else if (ListUtils.isNotEmpty(measureBean.getBest_match()) && measureBean.getBest_match().size() == 1) {
            bindBestMatchView(measureBean.getBest_match().get(0), centerBestView, 1, false);
            // The single match is lifted to a 155dp offset and animated alone in place of the
            // three-card row.
            showBestSingleResult(DensityUtils.dp2px(ApplicationBase.instance, 155));
            leftBestView.setVisibility(View.GONE);
            rightBestView.setVisibility(View.GONE);
            bestMatchLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * Shows a stored or fresh best-match result. It keeps it in both measureBean and
     * originalMeasureBean and hides the entry screen. Card style goes straight to
     * showBestMatchResult, which renders the card. Otherwise it shows the loading layout with
     * random avatars, binds the result details without revealing them, and then shows the
     * best-match row. With isRefreshDegree, the index is requested again so onIndexSuccess can
     * compare the shown data with the server's.
     */
    private void showMeasureResult(FitDegreeMeasureBean measureBean, boolean isRefreshDegree) {
        // Set before any render call because showBestMatchResult and onIndexSuccess branch on this
        // value.
        fitType = "best_index_result";
        this.measureBean = measureBean;
        originalMeasureBean = measureBean;
        infoLayout.setVisibility(View.GONE);
        startButtonLayout.setVisibility(View.GONE);
        hideScrollTips();
        indexTitleImage.setVisibility(View.INVISIBLE);

        //契合卡
        if ("3".equals(measureBean.getBest_match_style())) {
            // Copied into the field because showBestMatchResult and isCardStyle read
            // bestMatchStyle, not the bean.
            bestMatchStyle = "3";
            fitType = "best_index_card_result";
            showBestMatchResult();
            if (isRefreshDegree) {
                presenter.requestIndex(chatUserId, fitType);
            }
            return;
        }

        loadingLayout.setVisibility(View.VISIBLE);
        //随机头像列表
        avatarView.setAvatars(this.measureBean.getRand_avatar_list());

        //设置占卜师svg动画
        if (this.measureBean != null && !TextUtils.isEmpty(this.measureBean.getGuwen_svga())) {
            SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(getContext(), this.measureBean.getGuwen_svga(), guwenSvgaView, null);
        }

        // doDynamicEffect is false, so the card content is filled but stays hidden until a
        // best-match avatar opens a result.
        renderResult(false, false);
        showBestMatchResult();
        if (isRefreshDegree) {
            presenter.requestIndex(chatUserId, fitType);
        }
    }

    /**
     * 显示最佳匹配的测算结果
     */
    private void showResultAnimated(boolean fromCache) {
        // Enters stage 4 for a single opened best result. It hides loading, shows the result
        // layout, and plays the pop-in (scale 0.5 to 1.04 to 0.98 to 1 over 500ms) on the score,
        // card, my-result block and bottom buttons; the accost animation starts when the card
        // animation ends. fromCache true (the card path from showBestMatchResult) skips the chat
        // side effects that onOpenBestSuccess triggers with false.
        pageState = 4;
        calculateTitleLayout.setVisibility(View.GONE);
        circleSvgaView.stopAnimation();
        circleSvgaView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        resultBackgroundImage.setVisibility(View.VISIBLE);
        bestButtonLayout.setVisibility(View.VISIBLE);

        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }

        fadeIn(resultHeaderLayout, 1000);
        fadeIn(resultBackgroundImage, 1000);

        // 分数动画
        AnimatorSet scoreSet = new AnimatorSet();
        // The score, card, info and button sets are independent, so they run together rather than
        // in sequence.
        scoreSet.playTogether(
                ObjectAnimator.ofFloat(scoreLayout, "scaleX", 0.5f, 1.04f, 0.98f, 1f),
                ObjectAnimator.ofFloat(scoreLayout, "scaleY", 0.5f, 1.04f, 0.98f, 1f),
                ObjectAnimator.ofFloat(scoreLayout, "alpha", 0f, 1f)
        );
        scoreSet.setDuration(500);
        scoreSet.start();


        // 卡片
        final AnimatorSet cardSet = new AnimatorSet();
        cardSet.playTogether(
                ObjectAnimator.ofFloat(layoutResultCard, "scaleX", 0.5f, 1.04f, 0.98f, 1f),
                ObjectAnimator.ofFloat(layoutResultCard, "scaleY", 0.5f, 1.04f, 0.98f, 1f),
                ObjectAnimator.ofFloat(layoutResultCard, "alpha", 0f, 1f)
        );
        cardSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startAccostAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        cardSet.setDuration(500);
        cardSet.start();

        // 我的结果
        AnimatorSet infoSet = new AnimatorSet();
        infoSet.playTogether(
                ObjectAnimator.ofFloat(myResultLayout, "scaleX", 0.5f, 1.04f, 0.98f, 1f),
                ObjectAnimator.ofFloat(myResultLayout, "scaleY", 0.5f, 1.04f, 0.98f, 1f),
                ObjectAnimator.ofFloat(myResultLayout, "alpha", 0f, 1f)
        );
        infoSet.setDuration(500);
        infoSet.start();

        // 底部按钮
        AnimatorSet buttonSet = new AnimatorSet();
        buttonSet.playTogether(
                ObjectAnimator.ofFloat(bottomButtonLayout, "scaleX", 0.5f, 1.04f, 0.98f, 1f),
                ObjectAnimator.ofFloat(bottomButtonLayout, "alpha", 0f, 1f)
        );
        buttonSet.setDuration(500);
        buttonSet.start();

        // Fallback shown when result_fenzhi is not a number, for example when it carries an icon
        // tag.
        float finalScore = 80;

        try {
            finalScore = Float.parseFloat(measureBean.getResult_fenzhi());
        } catch (Exception e) {
            Logger.error(e.getLocalizedMessage());
        }
        // Counts up from 0 over 800ms. The ".0" pattern has no required integer digit, so 92.5
        // shows "92.5" while 0.3 shows ".3" and the first frame shows ".0".
        ValueAnimator scoreAnimator = ValueAnimator.ofFloat(0, finalScore);
        scoreAnimator.setDuration(800);

        DecimalFormat df = new DecimalFormat(".0");
        scoreAnimator.addUpdateListener(animation -> {
            String score = df.format((float) animation.getAnimatedValue());
            scoreText.setText(score);
        });
        scoreAnimator.start();

        // 小萌物复位
        mascotImage.setTranslationY(0);

        // For a fresh result with create_message "1", the message body is saved as the recent chat
        // entry, and with send_msg also "1" the text is sent to the target user.
        if (!fromCache && measureBean.getUserinfo() != null) {
            String userId = measureBean.getUserinfo().getUserid();
            if ("1".equals(measureBean.getCreate_message())) {
                ChatModuleManager.getInstance().saveRecentOnly(userId, StringUtils2.nullToEmpty(measureBean.getMessage_body()));
                if ("1".equals(measureBean.getSend_msg())) {
                    ChatModuleManager.getInstance().sendTextMessage(userId, measureBean.getMsg_text(),
                            measureBean.getMsgid());
                }
            }
        }

        if (StringUtils2.isNotEmpty(measureBean.getBest_result_toast())) {
            ToastUtils.showToast(measureBean.getBest_result_toast());
        }
        // The old pulse is stopped before the buttons are rebound, so it restarts only for the
        // single-button card layout below.
        if (pulseAnimator != null) {
            pulseAnimator.removeAllListeners();
            pulseAnimator.cancel();
            pulseAnimator = null;
        }

        // One button: fixed 264dp width, primary button only, pulsing in card style. Two or more:
        // full width (-1 is MATCH_PARENT) and only the first two entries are used;
        // onBestButtonClick maps the primary to index 0 and the secondary to index 1.
        if (ListUtils.isNotEmpty(measureBean.getBest_button_list())) {
            if (measureBean.getBest_button_list().size() == 1) {
                FitDegreeBestButton one = measureBean.getBest_button_list().get(0);
                ViewGroup.LayoutParams lp = bestButtonLayout.getLayoutParams();
                lp.width = DensityUtils.dp2px(ApplicationBase.instance, 264);
                bestButtonLayout.setLayoutParams(lp);
                primaryButton.setVisibility(View.VISIBLE);
                primaryButton.setBackgroundResource(2131232879);
                setButtonText(primaryButton, one.getText(), StringUtils2.nullToEmpty(one.getExtend()));
                secondaryButton.setVisibility(View.GONE);
                if (isCardStyle()) {
                    startPulseAnimation();
                }
            } else if (measureBean.getBest_button_list().size() > 1) {
                FitDegreeBestButton one = measureBean.getBest_button_list().get(0);
                FitDegreeBestButton two = measureBean.getBest_button_list().get(1);

                ViewGroup.LayoutParams lp = bestButtonLayout.getLayoutParams();
                lp.width = -1;
                bestButtonLayout.setLayoutParams(lp);
                primaryButton.setVisibility(View.VISIBLE);
                primaryButton.setBackgroundResource(2131231368);
                setButtonText(primaryButton, one.getText(), StringUtils2.nullToEmpty(one.getExtend()));
                secondaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setBackgroundResource(2131231369);
                setButtonText(secondaryButton, two.getText(), StringUtils2.nullToEmpty(two.getExtend()));
            }
        }

        adjustScoreSuffix(measureBean, fenzhiSuffixImage, scoreText);
    }

    /**
     * 最匹配用户绑定事件
     */
    private void bindBestMatchView(FitDegreeMeasureBean.BestMatchBean bean, FitDegreeBestResultView bestResultView, int pos, boolean needAnimated) {
        // pos 0, 1 and 2 are passed to the view as left, centre and right. Tapping the avatar
        // ignores fast repeats, remembers the result's extend id in bestExtendId, and asks the
        // presenter to open that result; entries without a result ignore the tap.
        bestResultView.setBestMatch(bean, pos);
        //动画
        if (needAnimated) {
            final AnimatorSet cardSet = new AnimatorSet();
            cardSet.playTogether(
                    ObjectAnimator.ofFloat(bestResultView, "scaleX", 0.5f, 1.04f, 0.98f, 1f),
                    ObjectAnimator.ofFloat(bestResultView, "scaleY", 0.5f, 1.04f, 0.98f, 1f),
                    ObjectAnimator.ofFloat(bestResultView, "alpha", 0f, 1f)
            );
            cardSet.setDuration(500);
            cardSet.start();
        }

        bestResultView.getIv_best_avatar().setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (presenter != null && bean.getResult() != null) {
                bestExtendId = bean.getResult().getBest_extend_id();
                presenter.openBestResult(bean.getResult().getBest_extend_id());
            }
        });
    }

    /**
     * 显示滚动提示
     *
     * @return 是否设置了滚动监听
     */
    private boolean showScrollTips() {
        // Shows the hint and bounces the arrow 17dp up and back every 666ms forever. Tapping the
        // arrow scrolls to tipScrollOffset and stores a preference so the hint never returns. On
        // API 23 and above the scroll listener from initTopBackground is replaced, because a view
        // holds only one such listener, so the top-background toggle is repeated in the new one.
        // Below API 23 no listener is set and false is returned.
        tipView.setVisibility(View.VISIBLE);
        int dpDiff = DensityUtils.dp2px(ApplicationBase.instance, 17);
        ObjectAnimator scrollHintArrowAni = ObjectAnimator.ofFloat(scrollHintArrow, "translationY",
                0, -dpDiff, 0);
        scrollHintArrowAni.setInterpolator(new LinearInterpolator());
        scrollHintArrowAni.setDuration(666);
        scrollHintArrowAni.setRepeatCount(ValueAnimator.INFINITE);
        scrollHintArrowAni.start();
        scrollHintArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.scrollTo(0, tipScrollOffset);
                hideScrollTips();
                PreferenceManager2.getInstance().putBoolean("common_KEY_FIT_DEGREE_SHOW_TIPS", true);
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    //显示了提示，且滚动超过了提示文案的位置，隐藏提示文案，记录本地
                    if (tipView.getVisibility() == View.VISIBLE &&
                            tipScrollOffset - scrollY <= ApplicationBase.activityFullHeight) {
                        // The condition above hides the hint once the scroll position is within
                        // one screen height of the offset; for example, with offset 2200 and a
                        // 2000px screen it hides once scrollY reaches 200. The same preference as
                        // the arrow tap is stored.
                        hideScrollTips();
                        PreferenceManager2.getInstance().putBoolean("common_KEY_FIT_DEGREE_SHOW_TIPS", true);
                    }

                    if (!accostAnimView.isChildAnimating()) {
                        lastScrollY = scrollY;
                    } else {
                        // lastScrollY stays frozen while the children animate, so delta is the
                        // total scroll since the animation began, and the negative translation
                        // keeps them visually fixed.
                        int delta = scrollY - lastScrollY;
                        ViewTranslationUtils.setChildrenTranslationY(relAccostContainer, -delta);
                    }

                    // Repeats initTopBackground's rule because this listener replaced that one.
                    if (scrollThreshold > 0) {
                        if (scrollY > scrollThreshold) {
                            topBackground.setVisibility(View.VISIBLE);
                        } else {
                            topBackground.setVisibility(View.GONE);
                        }
                    }

                }
            });
            return true;
        }
        return false;
    }

    /**
     * 显示出生日期选择框
     */
    private void showBirthdayPicker() {
        // Parses birthdayDate, or "1995-1-1" when it is empty or has fewer than three dash parts,
        // into a year, a 0-based month and a day. A blank part becomes 0, and the month index is
        // clamped at 0, so a month part "7" becomes index 6 and a blank one becomes January. A
        // non-numeric part makes parseInt throw. The local copy shadows the field, which the
        // picker callback updates.
        String birthdayDate = this.birthdayDate;
        //初始时日期选择器 关注那个日期，就解析那个日期
        String focusBirthdayStr = "1995-1-1";
        String[] arry;
        if (TextUtils.isEmpty(birthdayDate)) {
            arry = focusBirthdayStr.split("-");
        } else {
            arry = birthdayDate.split("-");
            if (arry.length < 3) {
                arry = focusBirthdayStr.split("-");
            }
        }

        //当前年月日
        int currentYearPosition = Calendar.getInstance().get(Calendar.YEAR);
        // Today's year, month and day are taken once here so the allowed range below is relative
        // to the current date.
        int currentMonthPosition = Calendar.getInstance().get(Calendar.MONTH);
        int currentDayPosition = Calendar.getInstance().get(Calendar.DATE);

        if (ListUtils.isNotEmpty(arry) && arry.length >= 3) {
            int year, month, day;
            year = StringUtil2.isBlank(arry[0]) ? 0 : Integer.parseInt(arry[0]);
            month = StringUtil2.isBlank(arry[1]) ? 1 - 1 : Integer.parseInt(arry[1]) - 1;
            if (month < 0) {
                month = 0;
            }
            day = StringUtil2.isBlank(arry[2]) ? 0 : Integer.parseInt(arry[2]);

            TimePickerDialog2.Builder builder = TimePickerDialog2.Builder.create(getContext(), (date, view, isLunar) -> {
                try {
                    this.isLunarBirthday = isLunar;
                    // The Date returned by the picker counts years from 1900 and months from 0,
                    // hence the +1900 and +1. padZero turns month 7 into "07", so the stored
                    // string is always yyyy-MM-dd.
                    int yearTmp = date.getYear() + 1900;
                    int monthTmp = date.getMonth() + 1;
                    int dayTmp = date.getDate();
                    this.birthdayDate = yearTmp + "-" + padZero(monthTmp) + "-" + padZero(dayTmp);
                    updateBirthdayText();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, getActivity().getWindow());

            builder.setDialogMode(false);
            Calendar selectedDate = Calendar.getInstance();
            selectedDate.set(year, month, day);
            builder.setDate(selectedDate);
            //设置开始时间
            Calendar startCalendar = Calendar.getInstance();
            // The allowed range runs from 80 years before today to 18 years before today, on the
            // same month and day.
            startCalendar.set(currentYearPosition - 80, currentMonthPosition, currentDayPosition);
            //设置结束时间
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.set(currentYearPosition - 18, currentMonthPosition, currentDayPosition);

            builder.setRangeDate(startCalendar, endCalendar);

            // Opens in whichever calendar the current birthday was saved in; the callback stores
            // the calendar the user finally picks.
            builder.setLunarCalendar(isLunarBirthday);
            TimePickerView pvTime = builder.build();
            pvTime.setCancelable(false);
            pvTime.show();
        }
    }

    /**
     * 显示实名认证后的出生日期选择框，只能选择原始生日
     */
    private void showRealBirthdayPicker() {
        // Same parsing and callback as showBirthdayPicker, but the start and end of the range are
        // both the original birthday, so the only choice left is how that same day is shown (lunar
        // or solar). It needs indexBean non-null; its only caller checks that.
        if (getActivity() == null) {
            return;
        }

        String originalBirthday = indexBean.getMy_birthday_orignal();
        //初始时日期选择器 关注那个日期，就解析那个日期
        String focusBirthdayStr = "1995-1-1";
        String[] arry;
        if (TextUtils.isEmpty(originalBirthday)) {
            arry = focusBirthdayStr.split("-");
        } else {
            arry = originalBirthday.split("-");
            if (arry.length < 3) {
                arry = focusBirthdayStr.split("-");
            }
        }

        if (ListUtils.isNotEmpty(arry) && arry.length >= 3) {
            int year, month, day;
            year = StringUtil2.isBlank(arry[0]) ? 0 : Integer.parseInt(arry[0]);
            month = StringUtil2.isBlank(arry[1]) ? 1 - 1 : Integer.parseInt(arry[1]) - 1;
            if (month < 0) {
                month = 0;
            }
            day = StringUtil2.isBlank(arry[2]) ? 0 : Integer.parseInt(arry[2]);

            TimePickerDialogCompact.Builder builder = TimePickerDialogCompact.Builder.create(getContext(),
                    (date, view, isLunar) -> {
                        try {
                            this.isLunarBirthday = isLunar;
                            int yearTmp = date.getYear() + 1900;
                            int monthTmp = date.getMonth() + 1;
                            int dayTmp = date.getDate();
                            this.birthdayDate = yearTmp + "-" + padZero(monthTmp) + "-" + padZero(dayTmp);
                            updateBirthdayText();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }, getActivity().getWindow());

            builder.setDialogMode(false);

            Calendar selectedDate = Calendar.getInstance();
            selectedDate.set(year, month, day);
            builder.setDate(selectedDate);
            //开始和结束时间都为原始生日
            builder.setRangeDate(selectedDate, selectedDate);

            builder.setLunarCalendar(isLunarBirthday);
            TimePickerView pvTime = builder.build();
            pvTime.setCancelable(false);
            pvTime.show();
        }
    }

    /**
     * 显示出生时间点选择框
     */
    private void showHourPicker() {
        // Needs indexBean with a non-empty hour list. The row whose value text equals the current
        // hourText is preselected, falling back to row 0. A selection writes the display value as
        // the text and the key as the tag; startMeasure reads the tag, not the text.
        if (ListUtils.isEmpty(indexBean) || ListUtils.isEmpty(indexBean.getHour_list())) {
            return;
        }

        // 创建选项选择器
        OptionsPicker.Builder builder = OptionsPicker.Builder.create(getContext(), new OptionsPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes the same hour list passed to setPicker below, so it is always
                // in range for that list.
                hourText.setText(indexBean.getHour_list().get(options1).getVal());
                hourText.setTag(indexBean.getHour_list().get(options1).getKey());
            }
        }, getActivity().getWindow());

        // 获取当前选中的位置
        String text = hourText.getText().toString();
        int selectedIndex = 0;
        if (!TextUtils.isEmpty(text)) {
            for (int i = 0; i < indexBean.getHour_list().size(); i++) {
                if (text.equals(indexBean.getHour_list().get(i).getVal())) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        builder.setCyclic(false);
        builder.setSelectOptions(selectedIndex, 0, 0);

        OptionsPicker b = builder.build();
        b.setCancelable(false);
        b.setPicker(indexBean.getHour_list());
        b.show();

    }

    private void setCharacterText(TextView characterText, String character, String showTag) {
        // Tag-aware emoji parsing is used when showTag is "1" or the text contains either star
        // tag; otherwise showFaceSpansNoTags is used. Nothing is set if emojiHelper is null.
        if ("1".equals(showTag) || (StringUtils2.isNotEmpty(character) && (character.contains("<img_xing_icon>") || character.contains("<img_xing_white>")))) {
            setEmojiText(characterText, character);
        } else {
            if (emojiHelper != null) {
                emojiHelper.showFaceSpansNoTags(character, characterText, CategoryUtils.getCategories(character), null, null, true);
            }
        }
    }

    /**
     * 结果页数据展示
     *
     * @param fromCache       数据来自本地缓存时不再写入缓存
     * @param doDynamicEffect 是否显示结果布局和底部按钮
     */
    private void renderResult(boolean fromCache, boolean doDynamicEffect) {
        // Binds both sides of a one-to-one or opened result from measureBean. doDynamicEffect also
        // reveals the layouts and sets the bottom button: bold text from bottom_button, else
        // tag_text, else a default label. The result is saved under chatUserId unless fromCache.
        // Top avatars and click routing are handled only for fitType "result" and "best_result",
        // where myinfo and userinfo must be non-null.
        if (measureBean == null) {
            return;
        }
        //emoji表情处理
        initEmojiHelper();

        if (doDynamicEffect) {
            resultLayout.setVisibility(View.VISIBLE);
            bottomButtonLayout.setVisibility(View.VISIBLE);
            //底部按钮设置
            if (measureBean.getBottom_button() != null) {
                bottomButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                setButtonText(bottomButton, measureBean.getBottom_button().getText(), measureBean.getBottom_button().getExtend());
            } else {
                bottomButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (StringUtils2.isNotEmpty(measureBean.getTag_text())) {
                    bottomButton.setText(measureBean.getTag_text());
                } else {
                    bottomButton.setText("一键生成海报"); //默认
                }
            }

            //底部搭讪按钮及动画
            startAccostAnimation();

            if (StringUtils2.isNotEmpty(measureBean.getGuwen_static_img())) {
                RensaVioImageLoader.getInstance().displayImageWithPlaceholder(getContext(), measureBean.getGuwen_static_img(), guwenImage, 2131232656);
            } else {
                guwenImage.setImageResource(2131232656);
            }

            adjustScoreSuffix(measureBean, fenzhiSuffixImage, scoreText);
        }

        // Lock icons are always hidden by this renderer; locked content is drawn only by
        // renderBestIndexResult.
        userLockIcon.setVisibility(View.GONE);
        userBigLockIcon.setVisibility(View.GONE);
        myResultLayout.setVisibility(View.VISIBLE);
        // The card's bottom margin is reset to 0 because renderBestIndexResult sets it to 40dp
        // when my result is missing.
        ViewGroup.MarginLayoutParams cardParams = (ViewGroup.MarginLayoutParams) layoutResultCard.getLayoutParams();
        cardParams.bottomMargin = 0;
        layoutResultCard.setLayoutParams(cardParams);
        if (measureBean.getUserinfo() != null) {
            accostAnimView.setUserId(measureBean.getUserinfo().getUserid());
        }

        if (measureBean.getUser_result() != null) {
            RensaVioImageLoader.getInstance().displayImage(getContext(), measureBean.getUser_result().getAvatar(), userAvatarBigView);
            setEmojiText(userNameText, measureBean.getUser_result().getNickname());
            setEmojiText(userCharacterText, measureBean.getUser_result().getCharacter());
            setEmojiText(userTitleText, measureBean.getUser_result().getTitle());
            setEmojiText(userCharacterPrefixText, measureBean.getUser_result().getCharacter_prefix());
            // The indent is computed after layout, once both texts set just above are applied.
            indentNameLater(userTitleText, userCharacterPrefixText);
        }
        if (measureBean.getMy_result() != null) {
            RensaVioImageLoader.getInstance().displayImage(getContext(), measureBean.getMy_result().getAvatar(), myAvatarBigView);
            setEmojiText(myCharacterText, measureBean.getMy_result().getCharacter());
            setEmojiText(myNameText, measureBean.getMy_result().getNickname());
            setEmojiText(myTitleText, measureBean.getMy_result().getTitle());
            setEmojiText(myCharacterPrefixText, measureBean.getMy_result().getCharacter_prefix());
            indentNameLater(myTitleText, myCharacterPrefixText);
        }
        setEmojiText(scoreText, measureBean.getResult_fenzhi());
        RensaVioImageLoader.getInstance().displayImageWithPlaceholder(getContext(), measureBean.getResult_title(), cardTitleImage, 2131237006);
        if (!fromCache) {
            // Same key that loadResultCache reads, so the next visit with this chat user shows
            // this result at once.
            UserServerDataDao.getInstance().save(StringUtils2.nullToEmpty(chatUserId), "fit_degree_result", gsonParser.toJson(measureBean));
        }

        // A new adapter is created on each render; the layout manager and decoration were attached
        // once in initView.
        FitDegreeResultScoreAdapter scoreAdapter = new FitDegreeResultScoreAdapter(2131493282, measureBean.getFen_list(), emojiHelper);
        scoreRecycler.setAdapter(scoreAdapter);
        if (measureBean.getMy_result() != null && ListUtils.isNotEmpty(measureBean.getMy_result().getShow_list())) {
            FitDegreeResultInfoAdapter myInfoAdapter = new FitDegreeResultInfoAdapter(measureBean.getMy_result().getShow_list(), emojiHelper);
            myInfoRecycler.setAdapter(myInfoAdapter);
            myInfoRecycler.setVisibility(View.VISIBLE);
        } else {
            myInfoRecycler.setVisibility(View.GONE);
        }
        if (measureBean.getUser_result() != null && ListUtils.isNotEmpty(measureBean.getUser_result().getShow_list())) {
            FitDegreeResultInfoAdapter userInfoAdapter = new FitDegreeResultInfoAdapter(measureBean.getUser_result().getShow_list(), emojiHelper);
            userInfoRecycler.setAdapter(userInfoAdapter);
            userInfoRecycler.setVisibility(View.VISIBLE);
        } else {
            userInfoRecycler.setVisibility(View.GONE);
        }
        RensaVioImageLoader.getInstance().displayImage(getContext(), measureBean.getResult_fenzhi_suffix_img(), fenzhiSuffixImage);

        if ("result".equals(fitType) || "best_result".equals(fitType)) {
            topUsersView.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayImage(getContext(), measureBean.getMyinfo().getAvatar(), myAvatarView);
            myNameView.setText(measureBean.getMyinfo().getNickname());
            RensaVioImageLoader.getInstance().displayImage(getContext(), measureBean.getUserinfo().getAvatar(), userAvatarView);
            userNameView.setText(measureBean.getUserinfo().getNickname());
            adjustNames(myNameView.getText().toString(), userNameView.getText().toString(), myNameView, userNameView);
            // In "best_result" mode, taps on the avatars and names follow the user's click_tag.
            // Without one, no-op listeners replace any earlier routing, and those views still
            // consume the taps.
            if ("best_result".equals(fitType)) {
                if (measureBean.getMyinfo() != null && StringUtils2.isNotEmpty(measureBean.getMyinfo().getClick_tag())) {
                    myAvatarView.setOnClickListener(view -> SchemeRouter.handle(measureBean.getMyinfo().getClick_tag(), getContext()));
                    myNameView.setOnClickListener(view -> SchemeRouter.handle(measureBean.getMyinfo().getClick_tag(), getContext()));
                    if (measureBean.getMy_result() != null) {
                        myAvatarBigView.setOnClickListener(view -> SchemeRouter.handle(measureBean.getMyinfo().getClick_tag(), getContext()));
                        myNameText.setOnClickListener(view -> SchemeRouter.handle(measureBean.getMyinfo().getClick_tag(), getContext()));
                    }
                } else {
                    myAvatarView.setOnClickListener(view -> {});
                    myNameView.setOnClickListener(view -> {});
                    myAvatarBigView.setOnClickListener(view -> {});
                    myNameText.setOnClickListener(view -> {});
                }
                if (measureBean.getUserinfo() != null && StringUtils2.isNotEmpty(measureBean.getUserinfo().getClick_tag())) {
                    userAvatarView.setOnClickListener(view -> SchemeRouter.handle(measureBean.getUserinfo().getClick_tag(), getContext()));
                    userNameView.setOnClickListener(view -> SchemeRouter.handle(measureBean.getUserinfo().getClick_tag(), getContext()));
                    if (measureBean.getUser_result() != null) {
                        userAvatarBigView.setOnClickListener(view -> SchemeRouter.handle(measureBean.getUserinfo().getClick_tag(), getContext()));
                        userNameText.setOnClickListener(view -> SchemeRouter.handle(measureBean.getUserinfo().getClick_tag(), getContext()));
                    }
                } else {
                    userAvatarView.setOnClickListener(view -> {});
                    userNameView.setOnClickListener(view -> {});
                    userAvatarBigView.setOnClickListener(view -> {});
                    userNameText.setOnClickListener(view -> {});
                }
            }
            // The animated adviser overlay is loaded only in these two modes; elsewhere
            // guwenSvgaView keeps its current state.
            if (!TextUtils.isEmpty(measureBean.getGuwen_svga())) {
                guwenSvgaView.setVisibility(View.VISIBLE);
                SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(getContext(), measureBean.getGuwen_svga(), guwenSvgaView, null);
            }
        }
    }

    /**
     * 契合卡结果页数据展示，对方信息可能被锁定
     */
    private void renderBestIndexResult(boolean fromCache, boolean doDynamicEffect) {
        // Card-style counterpart of renderResult. "locked" means userinfo.lock is "1": avatars are
        // drawn blurred and the lock icons shown. Every text goes through setLockableEmojiText, so
        // text containing the star-icon tag becomes tap-to-unlock. Missing my_result hides my
        // block and gives the card a 40dp bottom margin. Each adapter opens showBestButtonDialog
        // when a locked item is tapped.
        if (this.measureBean == null) {
            return;
        }
        initEmojiHelper();
        // userinfo must be present and its lock exactly "1"; any other value, including null,
        // counts as unlocked.
        boolean locked = this.measureBean.getUserinfo() != null && "1".equals(this.measureBean.getUserinfo().getLock());
        if (doDynamicEffect) {
            resultLayout.setVisibility(View.VISIBLE);
            bottomButtonLayout.setVisibility(View.VISIBLE);
            startAccostAnimation();
            if (StringUtils2.isNotEmpty(this.measureBean.getGuwen_static_img())) {
                RensaVioImageLoader.getInstance().displayImageWithPlaceholder(getContext(), this.measureBean.getGuwen_static_img(), guwenImage, 2131232656);
            } else {
                guwenImage.setImageResource(2131232656);
            }
            adjustScoreSuffix(this.measureBean, fenzhiSuffixImage, scoreText);
        }
        if (this.measureBean.getUser_result() != null) {
            if (locked) {
                RensaVioImageLoader.getInstance().displayBlurImage(getContext(), this.measureBean.getUser_result().getAvatar(), userAvatarBigView);
            } else {
                RensaVioImageLoader.getInstance().displayImage(getContext(), this.measureBean.getUser_result().getAvatar(), userAvatarBigView);
            }
            setLockableEmojiText(userNameText, this.measureBean.getUser_result().getNickname());
            setLockableEmojiText(userCharacterText, this.measureBean.getUser_result().getCharacter());
            setLockableEmojiText(userTitleText, this.measureBean.getUser_result().getTitle());
            setLockableEmojiText(userCharacterPrefixText, this.measureBean.getUser_result().getCharacter_prefix());
            indentNameLater(userTitleText, userCharacterPrefixText);
        }
        if (this.measureBean.getMy_result() != null) {
            myResultLayout.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layoutResultCard.getLayoutParams();
            layoutParams.bottomMargin = 0;
            layoutResultCard.setLayoutParams(layoutParams);
            RensaVioImageLoader.getInstance().displayImage(getContext(), this.measureBean.getMy_result().getAvatar(), myAvatarBigView);
            setLockableEmojiText(myNameText, this.measureBean.getMy_result().getNickname());
            setLockableEmojiText(myCharacterText, this.measureBean.getMy_result().getCharacter());
            setLockableEmojiText(myTitleText, this.measureBean.getMy_result().getTitle());
            setLockableEmojiText(myCharacterPrefixText, this.measureBean.getMy_result().getCharacter_prefix());
            indentNameLater(myTitleText, myCharacterPrefixText);
        } else {
            myResultLayout.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layoutResultCard.getLayoutParams();
            layoutParams.bottomMargin = DensityUtils.dp2px(ApplicationBase.instance, 40);
            layoutResultCard.setLayoutParams(layoutParams);
        }
        setLockableEmojiText(scoreText, this.measureBean.getResult_fenzhi());
        RensaVioImageLoader.getInstance().displayImageWithPlaceholder(getContext(), this.measureBean.getResult_title(), cardTitleImage, 2131237006);
        if (!fromCache) {
            UserServerDataDao.getInstance().save(StringUtils2.nullToEmpty(chatUserId), "fit_degree_result", gsonParser.toJson(this.measureBean));
        }
        FitDegreeResultScoreAdapter scoreAdapter = new FitDegreeResultScoreAdapter(2131493282, this.measureBean.getFen_list(), emojiHelper);
        // Locked score rows and info rows all lead to the same unlock dialog as the lock icons.
        scoreAdapter.setOnLockClickListener(view -> showBestButtonDialog());
        scoreRecycler.setAdapter(scoreAdapter);
        if (this.measureBean.getMy_result() != null
                && ListUtils.isNotEmpty(this.measureBean.getMy_result().getShow_list())) {
            FitDegreeResultInfoAdapter myInfoAdapter = new FitDegreeResultInfoAdapter(this.measureBean.getMy_result().getShow_list(), emojiHelper);
            myInfoAdapter.setOnLockClickListener(view -> showBestButtonDialog());
            myInfoRecycler.setAdapter(myInfoAdapter);
            myInfoRecycler.setVisibility(View.VISIBLE);
        } else {
            myInfoRecycler.setVisibility(View.GONE);
        }
        if (this.measureBean.getUser_result() != null
                && ListUtils.isNotEmpty(this.measureBean.getUser_result().getShow_list())) {
            FitDegreeResultInfoAdapter userInfoAdapter = new FitDegreeResultInfoAdapter(this.measureBean.getUser_result().getShow_list(), emojiHelper);
            userInfoAdapter.setOnLockClickListener(view -> showBestButtonDialog());
            userInfoRecycler.setAdapter(userInfoAdapter);
            userInfoRecycler.setVisibility(View.VISIBLE);
        } else {
            userInfoRecycler.setVisibility(View.GONE);
        }
        RensaVioImageLoader.getInstance().displayImage(getContext(), this.measureBean.getResult_fenzhi_suffix_img(), fenzhiSuffixImage);
        if (this.measureBean.getUserinfo() != null) {
            accostAnimView.setUserId(this.measureBean.getUserinfo().getUserid());
        }
        if ("best_index_card_result".equals(fitType)) {
            topUsersView.setVisibility(View.VISIBLE);
            if (this.measureBean.getMyinfo() != null) {
                RensaVioImageLoader.getInstance().displayImage(getContext(), this.measureBean.getMyinfo().getAvatar(), myAvatarView);
                setLockableEmojiText(myNameView, this.measureBean.getMyinfo().getNickname());
            }
            // Holds setLockableEmojiTextSized's result. When it is true that method has already
            // set the unlock listener on userNameView, so later code leaves the name views'
            // listeners alone.
            boolean nicknameLocked;
            if (this.measureBean.getUserinfo() != null) {
                if (locked) {
                    userBigLockIcon.setVisibility(View.VISIBLE);
                    userLockIcon.setVisibility(View.VISIBLE);
                } else {
                    userBigLockIcon.setVisibility(View.GONE);
                    userLockIcon.setVisibility(View.GONE);
                }
                if (locked) {
                    RensaVioImageLoader.getInstance().displayBlurImage(getContext(), this.measureBean.getUserinfo().getAvatar(), userAvatarView);
                } else {
                    RensaVioImageLoader.getInstance().displayImage(getContext(), this.measureBean.getUserinfo().getAvatar(), userAvatarView);
                }
                nicknameLocked = setLockableEmojiTextSized(userNameView, this.measureBean.getUserinfo().getNickname(), 13);
                // Posted so myNameView has been measured; the other user's name view then takes
                // the same height.
                myNameView.post(new Runnable() {
                    @Override
                    public void run() {
                        // 对方昵称高度与我的昵称保持一致
                        ViewGroup.LayoutParams layoutParams = userNameView.getLayoutParams();
                        layoutParams.height = myNameView.getMeasuredHeight();
                        userNameView.setLayoutParams(layoutParams);
                    }
                });
                // A nickname with the star-icon tag skips adjustNames, and only my own name is
                // shortened to 6 characters.
                if (!this.measureBean.getUserinfo().getNickname().contains("<img_xing_icon>")) {
                    adjustNames(myNameView.getText().toString(), userNameView.getText().toString(), myNameView, userNameView);
                } else if (this.measureBean.getMyinfo() != null) {
                    myNameView.setText(CommonUtils.ellipsize(this.measureBean.getMyinfo().getNickname(), 6));
                }
            } else {
                nicknameLocked = false;
            }
            if (this.measureBean.getMyinfo() != null && StringUtils2.isNotEmpty(this.measureBean.getMyinfo().getClick_tag())) {
                myAvatarView.setOnClickListener(view -> SchemeRouter.handle(this.measureBean.getMyinfo().getClick_tag(), getContext()));
                myNameView.setOnClickListener(view -> SchemeRouter.handle(this.measureBean.getMyinfo().getClick_tag(), getContext()));
                if (this.measureBean.getMy_result() != null) {
                    myAvatarBigView.setOnClickListener(view -> SchemeRouter.handle(this.measureBean.getMyinfo().getClick_tag(), getContext()));
                    myNameText.setOnClickListener(view -> SchemeRouter.handle(this.measureBean.getMyinfo().getClick_tag(), getContext()));
                }
            } else {
                myAvatarView.setOnClickListener(view -> {});
                myNameView.setOnClickListener(view -> {});
                myAvatarBigView.setOnClickListener(view -> {});
                myNameText.setOnClickListener(view -> {});
            }
            if (this.measureBean.getUserinfo() != null && StringUtils2.isNotEmpty(this.measureBean.getUserinfo().getClick_tag())) {
                userAvatarView.setOnClickListener(view -> SchemeRouter.handle(this.measureBean.getUserinfo().getClick_tag(), getContext()));
                if (!nicknameLocked) {
                    userNameView.setOnClickListener(view -> SchemeRouter.handle(this.measureBean.getUserinfo().getClick_tag(), getContext()));
                }
                if (this.measureBean.getUser_result() != null) {
                    if (!nicknameLocked) {
                        userNameText.setOnClickListener(view -> SchemeRouter.handle(this.measureBean.getUserinfo().getClick_tag(), getContext()));
                    }
                    userAvatarBigView.setOnClickListener(view -> SchemeRouter.handle(this.measureBean.getUserinfo().getClick_tag(), getContext()));
                }
            } else {
                // Without a click_tag, an unlocked result that has a best_button opens the unlock
                // dialog from the avatars and names; a locked one gets no-op listeners, and the
                // lock icons set below still open the dialog.
                FitDegreeMeasureBean measureBean = this.measureBean;
                if (measureBean != null && measureBean.getBest_button() != null && !locked) {
                    userAvatarView.setOnClickListener(view -> showBestButtonDialog());
                    userAvatarBigView.setOnClickListener(view -> showBestButtonDialog());
                    if (!nicknameLocked) {
                        userNameView.setOnClickListener(view -> showBestButtonDialog());
                        userNameText.setOnClickListener(view -> showBestButtonDialog());
                    }
                } else {
                    userAvatarView.setOnClickListener(view -> {});
                    userAvatarBigView.setOnClickListener(view -> {});
                    if (!nicknameLocked) {
                        userNameView.setOnClickListener(view -> {});
                        userNameText.setOnClickListener(view -> {});
                    }
                }
            }
            userBigLockIcon.setOnClickListener(view -> showBestButtonDialog());
            userLockIcon.setOnClickListener(view -> showBestButtonDialog());
            if (!TextUtils.isEmpty(this.measureBean.getGuwen_svga())) {
                guwenSvgaView.setVisibility(View.VISIBLE);
                SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(getContext(), this.measureBean.getGuwen_svga(), guwenSvgaView, null);
            }
        }
    }

    /**
     * 判断是否是契合卡样式
     */
    private boolean isCardStyle() {
        // Reads the field, not the bean, so showMeasureResult and onIndexSuccess must update
        // bestMatchStyle before anything calls this.
        return "3".equals(bestMatchStyle);
    }

    /**
     * 显示测算结果及动画
     */
    private void showMeasureAnimated() {
        // Enters stage 2 for a one-to-one result once the calculating titles have finished. It
        // uses the same pop-in animations as showResultAnimated and starts the accost animation
        // when the card finishes. measureBean must be non-null.
        pageState = 2;
        calculateTitleLayout.setVisibility(View.GONE);
        circleSvgaView.stopAnimation();
        circleSvgaView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        resultBackgroundImage.setVisibility(View.VISIBLE);
        bottomButtonLayout.setVisibility(View.VISIBLE);
        if (measureBean.getBottom_button() != null) {
            bottomButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            setButtonText(bottomButton, measureBean.getBottom_button().getText(), measureBean.getBottom_button().getExtend());
        } else {
            bottomButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            if (StringUtils2.isNotEmpty(measureBean.getTag_text())) {
                bottomButton.setText(measureBean.getTag_text());
            } else {
                bottomButton.setText("一键生成海报");
            }
        }
        fadeIn(resultHeaderLayout, 1000);
        fadeIn(resultBackgroundImage, 1000);

        AnimatorSet scoreSet = new AnimatorSet();
        scoreSet.playTogether(
                ObjectAnimator.ofFloat(scoreLayout, "scaleX", 0.5f, 1.04f, 0.98f, 1f),
                ObjectAnimator.ofFloat(scoreLayout, "scaleY", 0.5f, 1.04f, 0.98f, 1f),
                ObjectAnimator.ofFloat(scoreLayout, "alpha", 0f, 1f)
        );
        scoreSet.setDuration(500);
        scoreSet.start();

        AnimatorSet cardSet = new AnimatorSet();
        cardSet.playTogether(
                ObjectAnimator.ofFloat(layoutResultCard, "scaleX", 0.5f, 1.04f, 0.98f, 1f),
                ObjectAnimator.ofFloat(layoutResultCard, "scaleY", 0.5f, 1.04f, 0.98f, 1f),
                ObjectAnimator.ofFloat(layoutResultCard, "alpha", 0f, 1f)
        );
        cardSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startAccostAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        cardSet.setDuration(500);
        cardSet.start();

        AnimatorSet infoSet = new AnimatorSet();
        infoSet.playTogether(
                ObjectAnimator.ofFloat(myResultLayout, "scaleX", 0.5f, 1.04f, 0.98f, 1f),
                ObjectAnimator.ofFloat(myResultLayout, "scaleY", 0.5f, 1.04f, 0.98f, 1f),
                ObjectAnimator.ofFloat(myResultLayout, "alpha", 0f, 1f)
        );
        infoSet.setDuration(500);
        infoSet.start();

        AnimatorSet buttonSet = new AnimatorSet();
        buttonSet.playTogether(
                ObjectAnimator.ofFloat(bottomButtonLayout, "scaleX", 0.5f, 1.04f, 0.98f, 1f),
                ObjectAnimator.ofFloat(bottomButtonLayout, "alpha", 0f, 1f)
        );
        buttonSet.setDuration(500);
        buttonSet.start();

        // A score containing the white star tag is drawn as 25-size emoji text with 3dp and 4dp
        // margins and no count-up; a numeric score counts up from 0 with the margins reset to -1dp
        // and 0.
        if (StringUtils2.isNotEmpty(measureBean.getResult_fenzhi()) && measureBean.getResult_fenzhi().contains("<img_xing_white>")) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) scoreText.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(ApplicationBase.instance, 3);
            layoutParams.bottomMargin = DensityUtils.dp2px(ApplicationBase.instance, 4);
            scoreText.setLayoutParams(layoutParams);
            setEmojiTextSized(scoreText, measureBean.getResult_fenzhi(), 25);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) scoreText.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(ApplicationBase.instance, -1);
            layoutParams.bottomMargin = DensityUtils.dp2px(ApplicationBase.instance, 0);
            scoreText.setLayoutParams(layoutParams);
            float finalScore = 80;
            try {
                finalScore = Float.parseFloat(measureBean.getResult_fenzhi());
            } catch (Exception e) {
                Logger.error(e.getLocalizedMessage());
            }
            ValueAnimator scoreAnimator = ValueAnimator.ofFloat(0, finalScore);
            scoreAnimator.setDuration(800);
            DecimalFormat df = new DecimalFormat(".0");
            scoreAnimator.addUpdateListener(animation -> {
                String score = df.format((float) animation.getAnimatedValue());
                scoreText.setText(score);
            });
            scoreAnimator.start();
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        adjustScoreSuffix(measureBean, fenzhiSuffixImage, scoreText);
    }

    // 获得存储权限后保存待保存的海报
    private void savePendingBitmap() {
        // Called from onResume, so a poster kept while the permission screen was open is saved
        // after the user returns; without permission it stays pending.
        if (pendingBitmap != null && PermissionUtils.hasPermission(SdkConfig.AppContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            saveBitmapToAlbum(pendingBitmap);
            pendingBitmap = null;
        }
    }

    private void setLockableEmojiText(TextView textView, String content) {
        // Size 0 means the emoji size follows the text size, as in setEmojiTextSized.
        setLockableEmojiTextSized(textView, content, 0);
    }

    /**
     * 今日最佳匹配测算次数是否已达上限
     */
    private boolean reachedBestLimit() {
        // True only when doCount parses to a non-zero limit, the stored record's timestamp falls
        // on today's yyyy-MM-dd in the device time zone, and its count is at least the limit. For
        // example, with doCount "3", a stored count of 3 from today gives true, while a count of 2
        // or a record from yesterday gives false.
        if (StringUtils2.isEmpty(doCount)) {
            return false;
        }
        int limit = StringUtil2.parseInt(doCount);
        if (limit == 0) {
            return false;
        }
        String[] cache = getBestCacheDate();
        if (cache == null) {
            return false;
        }
        if (!DateUtils2.formatDate(StringUtil2.parseLong(cache[0]), "yyyy-MM-dd").equals(DateUtils2.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"))) {
            return false;
        }
        return StringUtil2.parseInt(cache[1]) >= limit;
    }

    /**
     * 设置表情，内容被锁定时点击弹出解锁弹窗
     *
     * @return 内容是否被锁定
     */
    private boolean setLockableEmojiTextSized(TextView textView, String content, int sizeDp) {
        // Sizes the emoji the same way as setEmojiTextSized. When content contains the star-icon
        // tag it makes the view open the unlock dialog and returns true; otherwise it clears any
        // earlier listener and returns false. While emojiHelper is null the view is left untouched
        // and false is returned.
        if (emojiHelper != null) {
            if (textView instanceof RensaVioEmojiTextView) {
                if (sizeDp == 0) {
                    float deltaSize = DensityUtils.sp2px(ApplicationBase.instance, 2.0F);
                    ((RensaVioEmojiTextView) textView).setEmojiSize((int) (textView.getTextSize() - deltaSize));
                } else {
                    ((RensaVioEmojiTextView) textView).setEmojiSize(DensityUtils.sp2px(ApplicationBase.instance, sizeDp));
                }
            }
            emojiHelper.showFaceSpans(content, textView, CategoryUtils.getCategories(content), null, null, true);
            if (StringUtils2.isNotEmpty(content) && content.contains("<img_xing_icon>")) {
                textView.setOnClickListener(view -> showBestButtonDialog());
                return true;
            }
            textView.setOnClickListener(null);
        }
        return false;
    }

    /**
     * Only runs when the result carries a best_button. The dialog cannot be cancelled by touching
     * outside or pressing back, so only its own buttons close it.
     */
    private void showBestButtonDialog() {
        FitDegreeMeasureBean measureBean = this.measureBean;
        if (measureBean != null && measureBean.getBest_button() != null) {
            DialogButtonHandler handler = new DialogButtonHandler();
            handler.showDialog(getContext(), 5, "", this.measureBean.getBest_button());
            Dialog dialog = handler.dialog;
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(false);
                handler.dialog.setCancelable(false);
            }
        }
    }

    /**
     * The button text goes through the emoji helper, with categories taken from the text and the
     * extend string together. When extend is non-empty, everything in the view's current text
     * after the first buttonText.length() characters gets a 14dp span in #ccffffff. Any exception,
     * for example from a null buttonText, is swallowed and the text stays as set.
     */
    private void setButtonText(TextView button, String buttonText, String buttonExtend) {
        try {
            if (emojiHelper != null) {
                emojiHelper.showFaceSpans(buttonText, button, CategoryUtils.getCategories(buttonText + buttonExtend), null, null, true);
            }
            if (StringUtils2.isNotEmpty(buttonExtend)) {
                SpannableStringBuilder builder = new SpannableStringBuilder(button.getText().toString());
                builder.setSpan(new TextStyleSpan(DensityUtils.dp2px(ApplicationBase.instance, 14), Color.parseColor("#ccffffff"), 0),
                        buttonText.length(), button.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                button.setText(builder);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Index 0 comes from the primary button and 1 from the secondary. The optional toast shows
     * before the tag is routed, and an index past the list's end is ignored.
     */
    private void onBestButtonClick(int index) {
        FitDegreeMeasureBean measureBean = this.measureBean;
        if (measureBean != null && measureBean.getBest_button_list() != null && this.measureBean.getBest_button_list().size() > index) {
            FitDegreeBestButton button = this.measureBean.getBest_button_list().get(index);
            if (button != null) {
                if (StringUtils2.isNotEmpty(button.getToast())) {
                    ToastUtils.showToast(button.getToast());
                }
                SchemeRouter.handle(button.getTag(), getContext());
            }
        }
    }

    private void adjustNames(String myText, String userText, TextView myView, TextView userView) {
        // Allows up to 5 characters divided by the view scale, truncated; for example, 5 at scale
        // 1.0 and 3 at scale 1.5.
        adjustNamesMargin(myText, userText, myView, userView, (int) (5.0F / ViewHelper.getInstance().getScale()), true);
    }

    /**
     * Two-digit result for single digits, as the yyyy-MM-dd birthday format needs: 7 gives "07"
     * and 12 gives "12".
     */
    private String padZero(int value) {
        String text = String.valueOf(value);
        return value < 10 ? "0" + value : text;
    }

    /**
     * 截断双方昵称，并在两者重叠时调整边距
     */
    private void adjustNamesMargin(String myText, String userText, TextView myView, TextView userView, int maxLength, boolean postLayout) {
        // Null names become "". When exactly one name is longer than maxLength and the other
        // shorter, the long one may use the spare characters: limit 2 * maxLength - shorter
        // length. For example, with maxLength 5, a 9-character user name and a 3-character own
        // name, the user name is cut to 7. In every other case, including one name exactly
        // maxLength, both are cut to maxLength.
        if (userView != null && myView != null) {
            if (StringUtils2.isEmpty(userText)) {
                userText = "";
            }
            if (StringUtils2.isEmpty(myText)) {
                myText = "";
            }
            int userLength = userText.length();
            int myLength = myText.length();
            if (userLength > maxLength && myLength < maxLength) {
                userView.setText(CommonUtils.ellipsize(userText, maxLength * 2 - myLength));
                myView.setText(myText);
            } else if (myLength > maxLength && userLength < maxLength) {
                myView.setText(CommonUtils.ellipsize(myText, maxLength * 2 - userLength));
                userView.setText(userText);
            } else {
                myView.setText(CommonUtils.ellipsize(myText, maxLength));
                userView.setText(CommonUtils.ellipsize(userText, maxLength));
            }
            // Posting waits for layout so the window positions read below are final. overlap is
            // the user name's right edge plus 8dp minus my name's left edge, and a positive value
            // adds margins to push them apart.
            if (postLayout) {
                userView.post(new Runnable() {
                    @Override
                    public void run() {
                        int[] userLocation = new int[2];
                        userView.getLocationInWindow(userLocation);
                        int userWidth = userView.getMeasuredWidth();
                        int[] myLocation = new int[2];
                        myView.getLocationInWindow(myLocation);
                        int center = ApplicationBase.screenWidth / 2;
                        int userX = userLocation[0];
                        int myX = myLocation[0];
                        if (!postLayout) {
                            if (userX == 0) {
                                userX = center - userWidth + DensityUtils.dp2px(ApplicationBase.instance, 15) / 2;
                            }
                            if (myX == 0) {
                                myX = myView.getMeasuredWidth() + center - DensityUtils.dp2px(ApplicationBase.instance, 15) / 2;
                            }
                        }
                        int userEnd = userX + userWidth;
                        int overlap = userEnd - myX + DensityUtils.dp2px(ApplicationBase.instance, 8);
                        // If my name starts right of centre, only the user name moves, by twice
                        // the overlap. If the user name ends left of centre, only my name moves.
                        // Otherwise each moves by the overlap once.
                        if (overlap > 0) {
                            if (myX > center) {
                                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) userView.getLayoutParams();
                                layoutParams.rightMargin = overlap * 2;
                                userView.setLayoutParams(layoutParams);
                            } else if (userEnd < center) {
                                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) myView.getLayoutParams();
                                layoutParams.leftMargin = overlap * 2;
                                myView.setLayoutParams(layoutParams);
                            } else {
                                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) userView.getLayoutParams();
                                layoutParams.rightMargin = overlap;
                                userView.setLayoutParams(layoutParams);
                                ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) myView.getLayoutParams();
                                layoutParams1.leftMargin = overlap;
                                myView.setLayoutParams(layoutParams1);
                            }
                        }
                    }
                });
            } else {
                // Immediate variant for views that may not be placed yet. A view still at x 0 gets
                // an estimated x from the screen centre using 15dp and 74dp offsets and the user
                // name's width, before the same overlap rules are applied.
                userView.measure(0, 0);
                myView.measure(0, 0);
                int[] userLocation = new int[2];
                userView.getLocationInWindow(userLocation);
                int userWidth = userView.getMeasuredWidth();
                int[] myLocation = new int[2];
                myView.getLocationInWindow(myLocation);
                int center = ApplicationBase.screenWidth / 2;
                int userX = userLocation[0];
                int myX = myLocation[0];
                if (userX == 0) {
                    userX = DensityUtils.dp2px(ApplicationBase.instance, 15) / 2 + center - DensityUtils.dp2px(ApplicationBase.instance, 74) / 2 - userWidth / 2;
                }
                if (myX == 0) {
                    myX = center - DensityUtils.dp2px(ApplicationBase.instance, 15) / 2 + DensityUtils.dp2px(ApplicationBase.instance, 74) / 2 - userWidth / 2;
                }
                int userEnd = userX + userWidth;
                int overlap = userEnd - myX + DensityUtils.dp2px(ApplicationBase.instance, 8);
                if (overlap > 0) {
                    if (myX > center) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) userView.getLayoutParams();
                        layoutParams.rightMargin = overlap * 2;
                        userView.setLayoutParams(layoutParams);
                    } else if (userEnd < center) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) myView.getLayoutParams();
                        layoutParams.leftMargin = overlap * 2;
                        myView.setLayoutParams(layoutParams);
                    } else {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) userView.getLayoutParams();
                        layoutParams.rightMargin = overlap;
                        userView.setLayoutParams(layoutParams);
                        ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) myView.getLayoutParams();
                        layoutParams1.leftMargin = overlap;
                        myView.setLayoutParams(layoutParams1);
                    }
                }
            }
        }
    }

    // 底部搭讪按钮及动画
    private void startAccostAnimation() {
        // Only acts for a valid target user id. The container and tip are shown on every call, but
        // the idle animation starts once: the Integer tag 1 marks it as started and later calls
        // return before starting it again.
        if (accostAnimView != null && CommonUtils.isValidUserId(accostAnimView.getUserId())) {
            if (accostContainer != null) {
                accostContainer.setVisibility(View.VISIBLE);
                if (accostTipView != null) {
                    accostTipView.setVisibility(View.VISIBLE);
                }
            }
            if (accostAnimView.getTag() != null) {
                return;
            }
            if (accostAnimView != null) {
                accostAnimView.startIdleAnim();
                accostAnimView.setTag(Integer.valueOf(1));
            }
        }
    }

    private void startPulseAnimation() {
        // Built once. Each axis scales 1 to 0.9 to 1 to 0.95 to 1 over 1000ms, and each child
        // animator repeats without end (-1 is INFINITE). Later calls only restart the same set.
        if (pulseAnimator == null) {
            pulseAnimator = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(primaryButton, "scaleX", 1.0F, 0.9F, 1.0F, 0.95F, 1.0F);
            scaleX.setRepeatCount(-1);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(primaryButton, "scaleY", 1.0F, 0.9F, 1.0F, 0.95F, 1.0F);
            scaleY.setRepeatCount(-1);
            pulseAnimator.play(scaleX).with(scaleY);
            pulseAnimator.setDuration(1000L);
        }
        pulseAnimator.start();
    }

    private void bindTopUsers() {
        // The current user always comes from the session. The other side comes from the local user
        // cache, so without a cached entry for chatUserId its avatar and name stay unset until a
        // response supplies them.
        RensaVioImageLoader.getInstance().displayImage(getContext(), ApplicationBase.getCurrentUser().getAvatar(), myAvatarView);
        myNameView.setText(ApplicationBase.getCurrentUser().getNickname());
        UserInfo bean = new UserCacheManager().getUserInfo(chatUserId);
        if (bean != null) {
            RensaVioImageLoader.getInstance().displayImage(getContext(), bean.getAvatar(), userAvatarView);
            userNameView.setText(bean.getNickname());
        }
        adjustNames(myNameView.getText().toString(), userNameView.getText().toString(), myNameView, userNameView);
    }

    private void startMeasure() {
        // The hour key comes from hourText's tag. A String tag is used as is. A null tag means no
        // hour has been chosen: the optional nohour toast shows and the picker opens instead of
        // measuring. Any other tag object counts as "-1". birthday is captured now, so a confirm
        // dialog sends the value from this moment.
        String birthday = birthdayDate;
        String hourKey;
        if (hourText.getTag() instanceof String) {
            hourKey = (String) hourText.getTag();
        } else {
            if (hourText.getTag() == null) {
                FitDegreeIndexBean indexBean = this.indexBean;
                if (indexBean != null && StringUtils2.isNotEmpty(indexBean.getNohour_toast())) {
                    ToastUtils.showToast(this.indexBean.getNohour_toast());
                }
                showHourPicker();
                return;
            }
            hourKey = "-1";
        }
        FitDegreeIndexBean indexBean = this.indexBean;
        if (indexBean != null && indexBean.getPop() != null) {
            FitDegreeConfirmDialog dialog = new FitDegreeConfirmDialog(getContext());
            dialog.setPopData(this.indexBean.getPop());
            dialog.setCallback(new FitDegreeConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm(String option, String params) {
                    if (presenter != null) {
                        requesting = true;
                        presenter.measure(chatUserId, birthday, hourKey, isLunarBirthday, fitType, bestMatchStyle, params, option);
                    }
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.show();
        } else if (indexBean != null && StringUtils2.isNotEmpty(indexBean.getButton_tag())) {
            String params = this.indexBean.getButton_tag().replace("obdario://hehun_user_lock?", "");
            if (presenter != null) {
                requesting = true;
                presenter.measure(chatUserId, birthday, hourKey, isLunarBirthday, fitType, bestMatchStyle, params, "");
            }
        } else {
            requesting = true;
            presenter.measure(chatUserId, birthday, hourKey, isLunarBirthday, fitType, bestMatchStyle, "", "");
        }
    }

    /**
     * 最佳匹配测算缓存，格式为：时间戳-当天次数
     */
    private String[] getBestCacheDate() {
        // The per-user preference holds "<timestamp>-<count>"; saveBestCache writes it. Null is
        // returned when it is missing or does not split into exactly two parts.
        String value = PreferenceManager2.getInstance()
                .getString("common_KEY_FIT_DEGREE_BEST_CACHE_DATE" + AppSession.getInstance().getUserId(), "");
        if (StringUtils2.isEmpty(value)) {
            return null;
        }
        String[] parts = value.split("-");
        if (parts.length != 2) {
            return null;
        }
        return parts;
    }

    // 依次展示测算中提示文案
    private void showCalculateTitles(List<MeasurementItemBean> titles) {
        // Consumes the list one title at a time. It inflates a row for the first title, fades it
        // in and slides its progress bar 264dp over show_time ms; when the slide ends, the first
        // title is removed and the method calls itself. This removes entries from the list held by
        // measureBean. A null or empty list goes straight to the final step.
        if (titles != null && titles.size() != 0) {
            MeasurementItemBean bean = titles.get(0);
            View itemView = View.inflate(getContext(), 2131494693, null);
            View progressView = itemView.findViewById(2131301977);
            TextView titleView = itemView.findViewById(2131301972);
            titleView.setText(bean.getTitle());
            calculateTitleLayout.addView(itemView);
            fadeIn(titleView, bean.getShow_time());
            ObjectAnimator progressAnimator = ObjectAnimator.ofFloat(progressView, "translationX",
                    0.0F, DensityUtils.dp2px(ApplicationBase.instance, 264));
            progressAnimator.setInterpolator(new AccelerateInterpolator());
            progressAnimator.setDuration(bean.getShow_time());
            progressAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Stops the chain once the fragment has no context, so no rows are inflated
                    // after it is detached.
                    if (getContext() == null) {
                        return;
                    }
                    titles.remove(0);
                    showCalculateTitles(titles);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }
            });
            progressAnimator.start();
            return;
        }
        // After the last title, best_index waits 500ms and shows the best-match row; every other
        // mode shows the one-to-one result.
        if ("best_index".equals(fitType)) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> showBestMatchResult(), 500L);
        } else {
            showMeasureAnimated();
        }
    }

    /**
     * 加载最佳匹配缓存
     *
     * @return 是否展示了缓存的测算结果
     */
    private boolean loadBestCache() {
        // Once today's limit is reached, the cached last best result is shown again through
        // showMeasureResult, which also requests a refresh, and true is returned. The cache is not
        // reused for an unlocked card-style result when the app config's huhun_cache is "0".
        // Otherwise the cached best index (or null, meaning the profile birthday) is bound, a
        // fresh index is requested, and false is returned.
        if (reachedBestLimit()) {
            String cache = AppCacheDao.getInstance().getValue("KEY_FIT_DEGREE_BEST_DO");
            if (StringUtils2.isNotEmpty(cache)) {
                FitDegreeMeasureBean bean = gsonParser.fromJson(cache, FitDegreeMeasureBean.class);
                if (bean != null && !("3".equals(bean.getBest_match_style()) && bean.getUserinfo() != null
                        && "0".equals(bean.getUserinfo().getLock()) && "0".equals(ApplicationBase.getAppConfig().getHuhun_cache()))) {
                    showMeasureResult(bean, true);
                    return true;
                }
            }
        }
        String indexCache = AppCacheDao.getInstance().getValue("KEY_FIT_DEGREE_BEST_INDEX");
        bindIndex(!TextUtils.isEmpty(indexCache) ? gsonParser.fromJson(indexCache, FitDegreeIndexBean.class) : null, true);
        presenter.requestIndex(chatUserId, fitType);
        return false;
    }

    // 截取海报并展示、保存
    private void capturePoster(ScrollView view) {
        // Does nothing when the activity is gone or closing. The poster is laid out at screen
        // width and measured with the screen height as an upper limit. The child heights are then
        // summed to get the full content height, and the view is drawn into a bitmap of that
        // height on white. For example, a 1080 by 3200 poster becomes a 1080 by 3200 ARGB bitmap
        // of about 13.8MB.
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int widthPixels = metrics.widthPixels;
            int heightPixels = metrics.heightPixels;
            view.layout(0, 0, widthPixels, heightPixels);
            view.measure(View.MeasureSpec.makeMeasureSpec(widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(heightPixels, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            int totalHeight = 0;
            for (int i = 0; i < view.getChildCount(); i++) {
                totalHeight += view.getChildAt(i).getHeight();
            }
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), totalHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            // Laying out again at the full height is what makes content below the first screen
            // appear in the capture.
            view.layout(0, 0, view.getWidth(), totalHeight);
            view.draw(canvas);
            dismissLoadingDialog();
            FitDegreeDialog dialog = new FitDegreeDialog(getContext());
            dialog.setBitmap(bitmap);
            dialog.show();
            // Without storage permission the bitmap waits in pendingBitmap while the permission
            // activity opens; onResume saves it after the user returns. With permission it is
            // saved now.
            if (!PermissionUtils.hasPermission(SdkConfig.AppContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                pendingBitmap = bitmap;
                ARouter.getInstance().build("/app/PermissionsActivity")
                        .withString("KEY_PERMISSION", "android.permission.WRITE_EXTERNAL_STORAGE")
                        .navigation(getContext());
                return;
            }
            pendingBitmap = null;
            saveBitmapToAlbum(bitmap);
        }
    }

    private void loadIndexCache() {
        // Cache key for the non-best index. An empty value binds null, which fills the birthday
        // from the profile.
        String cache = AppCacheDao.getInstance().getValue("KEY_FIT_DEGREE_INDEX_");
        bindIndex(!TextUtils.isEmpty(cache) ? gsonParser.fromJson(cache, FitDegreeIndexBean.class) : null, true);
    }

    private void showBestSingleResult(int top) {
        // top is a pixel offset handed to the centre view for the single-match layout.
        centerBestView.showSingle(top);
        AnimatorSet cardSet = new AnimatorSet();
        cardSet.playTogether(
                ObjectAnimator.ofFloat(centerBestView, "scaleX", 0.5f, 1.04f, 0.98f, 1f),
                ObjectAnimator.ofFloat(centerBestView, "scaleY", 0.5f, 1.04f, 0.98f, 1f),
                ObjectAnimator.ofFloat(centerBestView, "alpha", 0f, 1f)
        );
        cardSet.setDuration(500);
        cardSet.start();
    }

    private void loadResultCache() {
        // Shows the cached result at once, marked fromCache so it is not written back; the
        // requestResult call in initData then replaces it.
        String cache = UserServerDataDao.getInstance().get(chatUserId, "fit_degree_result");
        if (!TextUtils.isEmpty(cache)) {
            measureBean = gsonParser.fromJson(cache, FitDegreeMeasureBean.class);
            renderResult(true, true);
        }
    }

    private void updateBirthdayText() {
        // Lunar dates are shown as a year name plus Chinese month and day names, followed by
        // "(农历)"; solar dates are shown as the stored string plus "(公历)". A string that does not
        // parse, such as an empty one, leaves the old text.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = format.parse(birthdayDate);
            if (isLunarBirthday) {
                ChineseCalendar calendar = new ChineseCalendar(date);
                String year = LunarChineseUtils.getGanZhiYear(calendar.get(801));
                String month = calendar.getChinese(802);
                String day = calendar.getChinese(803);
                birthdayText.setText(year + "年" + month + day + "(农历)");
            } else {
                birthdayText.setText(birthdayDate + "(公历)");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes the result-stage visibility. topUsersView becomes INVISIBLE rather than GONE, so the
     * space above stays the same.
     */
    private void hideResultViews() {
        resultLayout.setVisibility(View.GONE);
        resultBackgroundImage.setVisibility(View.GONE);
        bestButtonLayout.setVisibility(View.GONE);
        topUsersView.setVisibility(View.INVISIBLE);
    }

    // 根据分值后缀图的高低调整分数和后缀图的边距
    private void adjustScoreSuffix(FitDegreeMeasureBean bean, View suffixView, View scoreView) {
        // "1" selects the tall suffix: 32.33dp high, 2.33dp top margin and -6dp left margin, with
        // the score at -4dp left and 0 right. Otherwise the suffix is 29dp high with a 4dp top
        // margin and 0 left, and the score gets 1dp left and -3dp right. Both branches set every
        // value, so switching results never leaves margins from the other layout.
        if (bean != null && suffixView != null && scoreView != null) {
            if ("1".equals(bean.getResult_fenzhi_suffix_img_high())) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) suffixView.getLayoutParams();
                layoutParams.height = DensityUtils.dp2pxFloat(ApplicationBase.instance, 32.33F);
                layoutParams.topMargin = DensityUtils.dp2pxFloat(ApplicationBase.instance, 2.33F);
                layoutParams.leftMargin = DensityUtils.dp2pxFloat(ApplicationBase.instance, -6.0F);
                suffixView.setLayoutParams(layoutParams);
                ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) scoreView.getLayoutParams();
                layoutParams1.leftMargin = DensityUtils.dp2pxFloat(ApplicationBase.instance, -4.0F);
                layoutParams1.rightMargin = 0;
                scoreView.setLayoutParams(layoutParams1);
            } else {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) suffixView.getLayoutParams();
                layoutParams.height = DensityUtils.dp2pxFloat(ApplicationBase.instance, 29.0F);
                layoutParams.topMargin = DensityUtils.dp2pxFloat(ApplicationBase.instance, 4.0F);
                layoutParams.leftMargin = 0;
                suffixView.setLayoutParams(layoutParams);
                ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) scoreView.getLayoutParams();
                layoutParams1.leftMargin = DensityUtils.dp2pxFloat(ApplicationBase.instance, 1.0F);
                layoutParams1.rightMargin = DensityUtils.dp2pxFloat(ApplicationBase.instance, -3.0F);
                scoreView.setLayoutParams(layoutParams1);
            }
        }
    }

    /**
     * Returns to the calculating look. With unlockCurrentUser it also sets is_locked to "0" for
     * each entry in originalMeasureBean's list whose user id matches the shown user, puts the list
     * back into measureBean, and rewrites the best-result cache only when an entry changed. That
     * path needs userinfo on the shown result.
     */
    private void resetToLoading(boolean unlockCurrentUser) {
        mascotImage.setTranslationY(DensityUtils.dp2px(ApplicationBase.instance, 100));
        loadingLayout.setVisibility(View.VISIBLE);
        circleSvgaView.setVisibility(View.VISIBLE);
        circleSvgaView.setImageResource(2131231450);
        avatarView.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        resultBackgroundImage.setVisibility(View.GONE);
        bestButtonLayout.setVisibility(View.GONE);
        topUsersView.setVisibility(View.INVISIBLE);
        String myAvatar = ApplicationBase.getCurrentUser().getAvatar();
        avatarView.setupLayout(myAvatar);
        if (!unlockCurrentUser) {
            return;
        }
        FitDegreeMeasureBean measureBean = this.measureBean;
        if (measureBean != null) {
            String userId = measureBean.getUserinfo().getUserid();
            boolean changed = false;
            FitDegreeMeasureBean originalMeasureBean = this.originalMeasureBean;
            if (originalMeasureBean != null && ListUtils.isNotEmpty(originalMeasureBean.getBest_match())) {
                for (FitDegreeMeasureBean.BestMatchBean bean : this.originalMeasureBean.getBest_match()) {
                    if (bean.getUserinfo() != null && TextUtils.equals(bean.getUserinfo().getUserid(), userId)
                            && !"0".equals(bean.getResult().getIs_locked())) {
                        bean.getResult().setIs_locked("0");
                        changed = true;
                    }
                }
            }
            this.measureBean = this.originalMeasureBean;
            if (changed) {
                AppCacheDao.getInstance().putValue("KEY_FIT_DEGREE_BEST_DO", gsonParser.toJson(this.measureBean));
            }
        }
    }

    private void sendAccostRequest(String giftId, String messageId) {
        // The success and error callbacks are empty, so the result of this request does not change
        // the button; the state was already set when the tap happened.
        new AccostResultAsyncTask(accostAnimView.getUserId(), giftId, messageId, accostComeFrom,
                new AsyncTaskCallback<AccostResult>() {
                    @Override
                    public void doAfterAscTaskSuccess(AccostResult result) {
                    }

                    @Override
                    public void doAfterAscTaskError(NetResult error) {
                    }
                }).start(new String[0]);
    }

    private void hideScrollTips() {
        // Called whenever the entry screen is left, so the hint never shows over the calculating
        // or result views.
        scrollHintArrow.clearAnimation();
        tipView.setVisibility(View.GONE);
    }

    /**
     * 首页数据展示
     *
     * @param fromCache 数据来自本地缓存时不再写入缓存
     */
    private void bindIndex(FitDegreeIndexBean indexBean, boolean fromCache) {
        // With a null index, the birthday falls back to the current user's profile. Otherwise the
        // birthday, hour, button texts, arrows and images are filled. The hour tag is replaced
        // only when the response has a key, so an earlier selection survives. Fresh data is cached
        // under the best-index key in best_index mode, and otherwise under the index key along
        // with the top users. Cached data without a birthday falls back to the profile.
        this.indexBean = indexBean;
        if (indexBean != null) {
            birthdayDate = indexBean.getMy_birthday();
            hourText.setText(indexBean.getMy_hour());
            if (!TextUtils.isEmpty(indexBean.getMy_hour_key())) {
                hourText.setTag(indexBean.getMy_hour_key());
            }
            buttonText.setText(this.indexBean.getButton_text());
            buttonSubText.setText(this.indexBean.getButton_text_sub());
            if (TextUtils.isEmpty(this.indexBean.getImage_title())) {
                indexTitleImage.setVisibility(View.GONE);
            } else {
                indexTitleImage.setVisibility(View.VISIBLE);
            }
            if (StringUtils2.isNotEmpty(this.indexBean.getGuwen_static_img())) {
                RensaVioImageLoader.getInstance().displayImageWithPlaceholder(getContext(), this.indexBean.getGuwen_static_img(), guwenImage, 2131232656);
            } else {
                guwenImage.setImageResource(2131232656);
            }
            if ("1".equals(indexBean.getBirthday_show_arrow())) {
                birthdayArrow.setVisibility(View.VISIBLE);
            } else {
                birthdayArrow.setVisibility(View.GONE);
            }
            if ("1".equals(indexBean.getHour_show_arrow())) {
                hourArrow.setVisibility(View.VISIBLE);
            } else {
                hourArrow.setVisibility(View.GONE);
            }
            if (this.indexBean != null && !TextUtils.isEmpty(this.indexBean.getGuwen_svga())) {
                SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(getContext(), this.indexBean.getGuwen_svga(), guwenSvgaView, null);
            }
            if (!fromCache) {
                if ("best_index".equals(fitType)) {
                    AppCacheDao.getInstance().putValue("KEY_FIT_DEGREE_BEST_INDEX", gsonParser.toJson(this.indexBean));
                } else {
                    if (indexBean.getMyinfo() != null && indexBean.getUserinfo() != null) {
                        RensaVioImageLoader.getInstance().displayImage(getContext(), indexBean.getMyinfo().getAvatar(), myAvatarView);
                        RensaVioImageLoader.getInstance().displayImage(getContext(), indexBean.getUserinfo().getAvatar(), userAvatarView);
                        myNameView.setText(indexBean.getMyinfo().getNickname());
                        userNameView.setText(indexBean.getUserinfo().getNickname());
                        adjustNames(myNameView.getText().toString(), userNameView.getText().toString(), myNameView, userNameView);
                    }
                    AppCacheDao.getInstance().putValue("KEY_FIT_DEGREE_INDEX_", gsonParser.toJson(this.indexBean));
                }
            } else {
                if (this.indexBean == null || TextUtils.isEmpty(this.indexBean.getMy_birthday())) {
                    birthdayDate = ApplicationBase.getCurrentUser().getBirthday();
                }
            }
            // The lunar flag must be set before updateBirthdayText, which formats according to it.
            isLunarBirthday = "1".equals(this.indexBean.getBirthday_is_chinese());
            updateBirthdayText();
            calculateTitleLayout.setVisibility(View.VISIBLE);
            birthdayInvalid = false;
            // Only verified users with an original birthday are checked. If that birthday's day is
            // larger than the lunar month length for its year and month, it cannot be read as a
            // lunar date, so the birthday row is locked. For example, day 30 in a month of 29 days
            // marks it invalid. When month equals the negated leap-month value, the larger of the
            // two month lengths is the limit.
            if ("1".equals(this.indexBean.getMy_real_verify())
                    && StringUtils2.isNotEmpty(this.indexBean.getMy_birthday_orignal())) {
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date date = format.parse(this.indexBean.getMy_birthday_orignal());
                    if (date != null) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH) + 1;
                        int day = calendar.get(Calendar.DATE);
                        int leapMonth = LunarChineseUtils.getLeapMonth(year);
                        int daysInMonth = ChineseCalendar.daysInChineseMonth(year, month);
                        // 原始生日的日期超过农历当月天数时，不能作为农历生日
                        if (day > (month == -leapMonth
                                ? Math.max(daysInMonth, ChineseCalendar.daysInChineseMonth(year, leapMonth))
                                : daysInMonth)) {
                            birthdayInvalid = true;
                        }
                        if (birthdayInvalid) {
                            birthdayArrow.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            birthdayDate = ApplicationBase.getCurrentUser().getBirthday();
            updateBirthdayText();
        }
        // Because of the short-circuit, tipScrollOffset is assigned only for cached binds. For
        // example, at density 3 with a 75px status bar it is 2121 + 75 = 2196px. The hint shows
        // when that reaches the full activity height and the "already shown" preference is not
        // set.
        if (fromCache && (tipScrollOffset = DensityUtils.dp2px(ApplicationBase.instance, 707) + StatusBarUtils.getStatusBarHeight()) >= ApplicationBase.activityFullHeight
                && !PreferenceManager2.getInstance().getBoolean("common_KEY_FIT_DEGREE_SHOW_TIPS", false)) {
            showScrollTips();
        }
        // Binding the index always leaves the best-match row hidden; showBestMatchResult shows it
        // again.
        bestMatchLayout.setVisibility(View.GONE);
    }

    private void initData() {
        // Sets up the accost view first, because the cache and result paths below call
        // startAccostAnimation, which needs a valid user id. Tapping one's own entry opens the
        // chat. Any other tap, in best_hehun mode with accost_change_status not "1", switches to
        // the sent state at once, then goes through onAccostClicked.
        accostAnimView.setCurPosition(0);
        accostAnimView.setAccostComeFrom(accostComeFrom);
        accostAnimView.setUserId(StringUtils2.nullToEmpty(chatUserId));
        accostAnimView.setOnAccostClickListener((view, info) -> {
            if (view.isSelf()) {
                Intent intent = new Intent(view.getContext(), NewChatActivity.class);
                intent.putExtra("userid", accostAnimView.getUserId());
                view.getContext().startActivity(intent);
            } else {
                if (TextUtils.equals("best_hehun", accostComeFrom) && !"1".equals(ApplicationBase.getAppConfig().getAccost_change_status())) {
                    accostAnimView.updateState(true);
                }
                onAccostClicked(info);
            }
        });
        if (StringUtils2.isNotEmpty(chatUserId)) {
            long accostTime = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))
                    .getUserLong(chatUserId);
            // The sent state holds while the last accost to chatUserId is within accost_expired,
            // 43,200,000 ms (12 hours) by default. For example, an accost 5 hours ago is
            // 18,000,000 ms, which is below the limit, so the state is sent.
            if (System.currentTimeMillis() - accostTime > PreferenceUtils.getLong("accost_expired", 43200000L)) {
                accostAnimView.updateState(false);
            } else {
                accostAnimView.updateState(true);
            }
        } else {
            accostAnimView.updateState(false);
        }
        // Every mode below calls the presenter, so this construction must already have reached
        // setPresenter.
        new FitDegreePresenterImpl(this);
        // index shows top users and cached index data and then fetches. result hides the entry
        // screen, shows the cached result and fetches it. best_index goes through loadBestCache.
        // quick_do either measures at once or replays the current measureBean through
        // onMeasureSuccess, which ignores a null one.
        if ("index".equals(fitType)) {
            bindTopUsers();
            loadIndexCache();
            presenter.requestIndex(chatUserId, fitType);
        } else if ("result".equals(fitType)) {
            bindTopUsers();
            infoLayout.setVisibility(View.GONE);
            startButtonLayout.setVisibility(View.GONE);
            indexTitleImage.setVisibility(View.INVISIBLE);
            calculateTitleLayout.setVisibility(View.GONE);
            circleSvgaView.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
            resultBackgroundImage.setVisibility(View.VISIBLE);
            bottomButtonLayout.setVisibility(View.GONE);
            loadResultCache();
            presenter.requestResult(chatUserId);
        } else if ("best_index".equals(fitType)) {
            boolean showedCache = loadBestCache();
            // bestMatchStyle may have just been set by showMeasureResult inside loadBestCache. The
            // card style skips the loading ring, and the two image resources differ by whether a
            // cached result is on screen.
            if (!"3".equals(bestMatchStyle)) {
                if (showedCache) {
                    circleSvgaView.setImageResource(2131231450);
                } else {
                    circleSvgaView.setImageResource(2131231449);
                }
                String myAvatar = ApplicationBase.getCurrentUser().getAvatar();
                avatarView.setVisibility(View.VISIBLE);
                avatarView.post(() -> avatarView.setupLayout(myAvatar));
                mascotImage.setTranslationY(DensityUtils.dp2px(ApplicationBase.instance, 100));
            }
        } else if ("quick_do".equals(fitType)) {
            if ("1".equals(quickMode)) {
                startQuickMeasure();
            } else {
                bindTopUsers();
                loadIndexCache();
                FitDegreeMeasureResult result = new FitDegreeMeasureResult();
                result.setData(this.measureBean);
                onMeasureSuccess(result);
                FitDegreeMeasureBean measureBean = this.measureBean;
                if (measureBean != null && !TextUtils.isEmpty(measureBean.getGuwen_svga())) {
                    SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(getContext(), this.measureBean.getGuwen_svga(), guwenSvgaView, null);
                }
            }
        }
    }

    private void initEmojiHelper() {
        // Created once, on first render, and kept until onDestroy stops and releases it.
        // startThread is called only here, so every text that needs emoji must wait for this.
        if (emojiHelper == null) {
            emojiHelper = new FaceGifHelper(getContext());
            emojiHelper.setAnimated(true);
            emojiHelper.setEnabled(true);
            emojiHelper.setEnabled(true);
            emojiHelper.startThread();
        }
    }

    private void parseArguments(Bundle bundle) {
        // A null bundle leaves every mode field null, including fitType, so "index" is applied
        // only when a bundle is present.
        if (bundle == null) {
            return;
        }
        chatUserId = bundle.getString("KEY_CHAT_USER_ID");
        fitType = bundle.getString("key_fit_degree_type");
        quickMode = bundle.getString("key_fit_degree_quick_mode");
        if (TextUtils.isEmpty(fitType)) {
            fitType = "index";
        }
        // Any type other than index, result or quick_do, including best-match types, marks accosts
        // as "best_hehun".
        if (!TextUtils.equals(fitType, "index") && !TextUtils.equals(fitType, "result") && !TextUtils.equals(fitType, "quick_do")) {
            accostComeFrom = "best_hehun";
        } else {
            accostComeFrom = "hehun";
        }
        if (TextUtils.isEmpty(chatUserId)) {
            "best_index".equals(fitType);
        }
        // The daily limit is read only in best_index mode, so doCount stays null elsewhere and
        // reachedBestLimit returns false.
        if ("best_index".equals(fitType)) {
            doCount = bundle.getString("key_fit_degree_do_count");
        }
    }

    // 滚动时显示的顶部背景
    private void initTopBackground() {
        // The background is scaled to the window width with its aspect kept, then the top
        // topBackgroundHeight pixels are cropped. For example, width 1080 with a 750 by 1624
        // source scales to 1080 by 2338, cropped to 1080 by (75 + 156). Failures, such as a scaled
        // image shorter than the crop, are caught and leave the view as in the layout.
        try {
            topBackgroundHeight = StatusBarUtils.getStatusBarHeight() + DensityUtils.dp2px(ApplicationBase.instance, 52);
            scrollThreshold = DensityUtils.dp2px(ApplicationBase.instance, 20);
            int width = CommonUtils.getWindowWidth();
            Bitmap source = BitmapFactory.decodeResource(getResources(), 2131232819);
            Bitmap cropped = Bitmap.createBitmap(Bitmap.createScaledBitmap(source, width,
                    (int) ((float) width / source.getWidth() * source.getHeight()), false), 0, 0, width, topBackgroundHeight);
            ViewGroup.LayoutParams layoutParams = topBackground.getLayoutParams();
            layoutParams.height = topBackgroundHeight;
            topBackground.setLayoutParams(layoutParams);
            topBackground.setImageBitmap(cropped);
            topBackground.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This listener only toggles the top background; showScrollTips may replace it with one
        // that does the same and more.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollThreshold > 0) {
                        if (scrollY > scrollThreshold) {
                            topBackground.setVisibility(View.VISIBLE);
                        } else {
                            topBackground.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    private void initView() {
        // Pads the top bar view for the status bar before any other layout work.
        BarHeightUtils.setBarHeight(mRootView.findViewById(2131303739));
        relAccostContainer = mRootView.findViewById(R.id.rel_accost_container);
        scrollView = mRootView.findViewById(2131303796);
        tipView = mRootView.findViewById(2131302804);
        scrollHintArrow = mRootView.findViewById(2131299386);
        topUsersView = mRootView.findViewById(2131304188);
        userAvatarView = mRootView.findViewById(R.id.from_avatar);
        userLockIcon = mRootView.findViewById(2131300561);
        myAvatarView = mRootView.findViewById(R.id.to_avatar);
        circleSvgaView = mRootView.findViewById(2131297674);
        // These SVGA views are told to intercept detach from the window, so their animations keep
        // their state while the scroll content moves.
        circleSvgaView.setInterceptDetachedFromWindow(true);
        avatarView = mRootView.findViewById(2131305695);
        guwenSvgaView = mRootView.findViewById(2131297682);
        guwenSvgaView.setInterceptDetachedFromWindow(true);
        myNameView = mRootView.findViewById(R.id.my_name);
        userNameView = mRootView.findViewById(R.id.user_name);
        calculateTitleLayout = mRootView.findViewById(2131301971);
        loadingLayout = mRootView.findViewById(2131301470);
        infoLayout = mRootView.findViewById(2131297477);
        resultLayout = mRootView.findViewById(R.id.result_layout);
        layoutResultCard = mRootView.findViewById(2131300671);
        scoreLayout = mRootView.findViewById(2131301122);
        bestButtonLayout = mRootView.findViewById(2131296609);
        bestMatchLayout = mRootView.findViewById(2131300888);
        leftBestView = mRootView.findViewById(2131296610);
        centerBestView = mRootView.findViewById(2131296611);
        rightBestView = mRootView.findViewById(2131296612);
        myResultLayout = mRootView.findViewById(2131302729);
        resultHeaderLayout = mRootView.findViewById(2131302493);
        bottomButtonLayout = mRootView.findViewById(R.id.bottom_button_layout);
        bottomButton = mRootView.findViewById(2131305186);
        topBackground = mRootView.findViewById(2131298691);
        indexTitleImage = mRootView.findViewById(2131304120);
        resultBackgroundImage = mRootView.findViewById(R.id.img_xin_bg);
        birthdayLayout = mRootView.findViewById(R.id.birthday_layout);
        posterContainer = mRootView.findViewById(2131301916);
        birthdayText = mRootView.findViewById(R.id.birthday_text);
        hourLayout = mRootView.findViewById(2131296636);
        scoreText = mRootView.findViewById(2131302495);
        hourText = mRootView.findViewById(R.id.hour_text);
        buttonText = mRootView.findViewById(2131301465);
        buttonSubText = mRootView.findViewById(R.id.button_text_sub_tv);
        birthdayArrow = mRootView.findViewById(2131296635);
        hourArrow = mRootView.findViewById(R.id.hour_arrow_iv);
        startButtonLayout = mRootView.findViewById(2131301466);
        resultTitleImage = mRootView.findViewById(2131301469);
        shengLueSvgaView = mRootView.findViewById(2131301310);
        shengLueSvgaView.setInterceptDetachedFromWindow(true);
        userAvatarBigView = mRootView.findViewById(2131302502);
        userBigLockIcon = mRootView.findViewById(2131302503);
        userNameText = mRootView.findViewById(2131302504);
        userCharacterText = mRootView.findViewById(2131302500);
        userTitleText = mRootView.findViewById(2131302499);
        myAvatarBigView = mRootView.findViewById(R.id.my_avatar);
        myNameText = mRootView.findViewById(2131302491);
        myTitleText = mRootView.findViewById(2131302487);
        myCharacterText = mRootView.findViewById(2131302488);
        cardTitleImage = mRootView.findViewById(2131302492);
        userCharacterPrefixText = mRootView.findViewById(2131302501);
        myCharacterPrefixText = mRootView.findViewById(2131302489);
        primaryButton = mRootView.findViewById(R.id.btn_best_save);
        secondaryButton = mRootView.findViewById(R.id.btn_best_go_chat);
        scoreRecycler = mRootView.findViewById(2131302496);
        myInfoRecycler = mRootView.findViewById(2131303078);
        userInfoRecycler = mRootView.findViewById(2131303079);
        fenzhiSuffixImage = mRootView.findViewById(2131302494);
        guwenImage = mRootView.findViewById(2131297681);
        mascotImage = mRootView.findViewById(2131298687);
        accostAnimView = mRootView.findViewById(R.id.accost_anim_view);
        accostAnimView.setType(ParticleAccostAnimView.fitDegreeType);
        accostAnimView.setRel_accost_container(relAccostContainer);
        accostContainer = mRootView.findViewById(2131296332);
        accostTipView = mRootView.findViewById(2131301874);
        // All click handling goes through onClick's switch on the view id; both the bottom layout
        // and its button map to the same case.
        startButtonLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        hourLayout.setOnClickListener(this);
        bottomButtonLayout.setOnClickListener(this);
        bottomButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        primaryButton.setOnClickListener(this);
        scoreRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        myInfoRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        userInfoRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        scoreRecycler.addItemDecoration(new FitDegreeRecyclerItemDecoration(getContext()));
        scoreText.setShadowLayer(DensityUtils.dp2px(ApplicationBase.instance, 6), 0.0F, 0.0F, Color.parseColor("#ffdd77"));
        accostTipView.setVisibility(View.GONE);
        topSpaceView = mRootView.findViewById(2131299440);
        bottomSpaceView = mRootView.findViewById(2131299117);
        initTopBackground();
        View birthdayTitleView = mRootView.findViewById(2131296641);
        View hourTitleView = mRootView.findViewById(2131296637);
        View userAvatarArea = mRootView.findViewById(2131300520);
        // Scales the entry-screen views by the device scale so they keep their proportions on
        // larger screens.
        ViewHelper.getInstance().scaleViews(accostAnimView, birthdayTitleView, birthdayText, birthdayArrow, hourTitleView, hourText,
                hourArrow, buttonText, buttonSubText, userAvatarArea, myAvatarBigView);
        float heightScale = ViewHelper.getInstance().getHeightScale();
        // Scaling applies only when the factor exceeds 1, so smaller screens keep the layout's
        // values. For example, a height scale of 1.2 raises the score block's minimum height from
        // 223dp to about 268dp.
        if (heightScale > 1.0F) {
            int minHeight = DensityUtils.dp2px(scoreLayout.getContext(), 223);
            scoreLayout.setMinimumHeight((int) (minHeight * heightScale));
        }
        float scale = ViewHelper.getInstance().getScale();
        if (scale > 1.0F) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topSpaceView.getLayoutParams();
            layoutParams.height = (int) (layoutParams.height * scale);
            layoutParams.topMargin = (int) (layoutParams.topMargin * scale);
            topSpaceView.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) bottomSpaceView.getLayoutParams();
            layoutParams1.height = (int) (layoutParams1.height * scale);
            layoutParams1.topMargin = (int) (layoutParams1.topMargin * scale);
            bottomSpaceView.setLayoutParams(layoutParams1);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) resultHeaderLayout.getLayoutParams();
            layoutParams2.topMargin = (int) (layoutParams2.topMargin * scale);
            resultHeaderLayout.setLayoutParams(layoutParams2);
        }
    }

    // 所有图片加载完成后生成海报
    private void checkPosterReady(ScrollView view, boolean[] tasks) {
        // Any unfinished flag ends the call. The callback that completes the set schedules the
        // capture 1000ms later; new Handler() uses the calling thread's Looper, so that thread
        // must have one.
        for (boolean done : tasks) {
            if (!done) {
                return;
            }
        }
        new Handler().postDelayed(() -> capturePoster(view), 1000L);
    }

    private void refreshAccostState() {
        // Same rule as in initData, but keyed by the accost view's current target, which may have
        // changed since then.
        long accostTime = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))
                .getUserLong(accostAnimView.getUserId());
        if (System.currentTimeMillis() - accostTime > PreferenceUtils.getLong("accost_expired", 43200000L)) {
            accostAnimView.updateState(false);
        } else {
            accostAnimView.updateState(true);
        }
    }

    // 记录当天最佳匹配测算次数并缓存结果
    private void saveBestCache() {
        // Writes "<now>-<count>". The count grows when the stored timestamp is from today and
        // restarts at 1 otherwise; for example, a stored count of 2 from today gives 3, and one
        // from yesterday gives 1. The current measureBean is also cached as the last best result
        // that loadBestCache can reuse.
        String[] cache = getBestCacheDate();
        long currentTimeMillis = System.currentTimeMillis();
        String value = currentTimeMillis + "-" + (cache != null
                && DateUtils2.formatDate(StringUtil2.parseLong(cache[0]), "yyyy-MM-dd").equals(DateUtils2.formatDate(currentTimeMillis, "yyyy-MM-dd"))
                ? 1 + StringUtil2.parseInt(cache[1]) : 1);
        PreferenceManager2.getInstance()
                .putString("common_KEY_FIT_DEGREE_BEST_CACHE_DATE" + AppSession.getInstance().getUserId(), value);
        AppCacheDao.getInstance().putValue("KEY_FIT_DEGREE_BEST_DO", gsonParser.toJson(measureBean));
    }

    public void generatePoster() {
        // Only the opened best result and the card result offer a poster. This runs from
        // EVENT_CODE_0202 and, like the bottom button, dismisses the loading dialog if building
        // fails.
        if ("best_result".equals(fitType) || "best_index_card_result".equals(fitType)) {
            try {
                fillPosterView();
            } catch (Exception ignored) {
                dismissLoadingDialog();
            }
        }
    }

    /**
     * A null error is ignored; code 619 opens the common dialog instead of the toast.
     */
    @Override
    public void onRequestError(NetResult error, boolean flag) {
        if (error != null) {
            if (error.getCode() == 619) {
                CommonUtils.showCommonDialog(getContext());
                return;
            }
            ToastUtils.showToast(error.getMessage());
        }
    }

    @Override
    public void setPresenter(FitDegreePresenter presenter) {
        this.presenter = presenter;
    }

    public void showLoadingDialog() {
        // Any earlier dialog is dismissed first, so only one loading dialog exists at a time.
        dismissLoadingDialog();
        loadingDialog = new CustomizecLoadingProgress(getActivity());
        loadingDialog.create();
        loadingDialog.showLoading();
    }

    @Override
    public void onMeasureError(NetResult error) {
        // Clearing the flag lets the start button send again after a failure. The error must not
        // be null here, since its code is read at once.
        requesting = false;
        if (error.getCode() == 619) {
            CommonUtils.showCommonDialog(getContext());
        } else {
            handleErrorAction(error);
        }
    }

    @Override
    public void onOpenBestError(NetResult error) {
        // A dialog payload in the error data takes priority over both the 619 code and the message
        // toast.
        if (error != null) {
            if (error.getData() instanceof FitDegreeOpenBestResult) {
                FitDegreeOpenBestResult result = (FitDegreeOpenBestResult) error.getData();
                if (result.getDialog() != null) {
                    new DialogButtonHandler().showDialog(getContext(), 5, "", result.getDialog());
                    return;
                }
            }
            if (error.getCode() == 619) {
                CommonUtils.showCommonDialog(getContext());
            } else if (StringUtils2.isNotEmpty(error.getMessage())) {
                ToastUtils.showToast(error.getMessage());
            }
        }
    }

    @Override
    public void onResultSuccess(FitDegreeMeasureResult result) {
        // Moves to stage 2 and replaces the top users with the response's data. renderResult with
        // fromCache false caches the result and shows it with its effects.
        if (result != null && result.getData() != null) {
            FitDegreeMeasureBean data = result.getData();
            measureBean = data;
            pageState = 2;
            if (data != null && data.getMyinfo() != null && measureBean.getUserinfo() != null) {
                RensaVioImageLoader.getInstance().displayImage(getContext(), measureBean.getMyinfo().getAvatar(), myAvatarView);
                RensaVioImageLoader.getInstance().displayImage(getContext(), measureBean.getUserinfo().getAvatar(), userAvatarView);
                myNameView.setText(measureBean.getMyinfo().getNickname());
                userNameView.setText(measureBean.getUserinfo().getNickname());
                adjustNames(myNameView.getText().toString(), userNameView.getText().toString(), myNameView, userNameView);
            }
            renderResult(false, true);
        }
    }

    public void startQuickMeasure() {
        // With confirm pop data, a dialog is shown and its confirm submits the returned params;
        // the dialog stays open until onSubmitMeasureSuccess dismisses it. Otherwise a query
        // string is submitted directly.
        bindTopUsers();
        pageState = 1;
        infoLayout.setVisibility(View.GONE);
        startButtonLayout.setVisibility(View.GONE);
        hideScrollTips();
        loadingLayout.setVisibility(View.GONE);
        indexTitleImage.setVisibility(View.INVISIBLE);
        FitDegreeConfirmBean quickConfirmBean = this.quickConfirmBean;
        if (quickConfirmBean != null && quickConfirmBean.getPop() != null && getActivity() != null) {
            quickConfirmDialog = new FitDegreeConfirmDialog(getActivity());
            quickConfirmDialog.setPopData(this.quickConfirmBean.getPop());
            quickConfirmDialog.setCallback(new FitDegreeConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm(String option, String params) {
                    if (presenter != null) {
                        presenter.submitMeasure(params, true, false, option, quickMode);
                    }
                }

                @Override
                public void onCancel() {
                }
            });
            quickConfirmDialog.show();
        } else if (presenter != null) {
            // For example, chatUserId "123", fitType "quick_do" and quickMode "1" give
            // "userid=123&type=quick_do&quick_mode=1".
            String params = "userid=" + chatUserId + "&type=" + fitType + "&quick_mode=" + quickMode;
            presenter.submitMeasure(params, true, true, "", quickMode);
        }
    }

    @Override
    public void onIndexSuccess(FitDegreeIndexResult result) {
        // Compares the server's best_result_data with what is shown and redraws only on a
        // difference. Three branches follow. A best result is showing in list style. A best result
        // is showing in card style. Or none is showing, where best_index adopts the server data
        // and other modes bind the index.
        if (result != null && result.getData() != null) {
            // The previous style is kept because switching away from the card style needs
            // resetToLoading before the list can be drawn.
            String oldStyle = bestMatchStyle;
            bestMatchStyle = result.getData().getBest_match_style();
            boolean isBestResult = "best_index_result".equals(fitType) || "best_index_card_result".equals(fitType);
            String empty = "";
            if (isBestResult && !"3".equals(bestMatchStyle)) {
                if (result.getData().getBest_result_data() != null
                        && !ListUtils.isEmpty(result.getData().getBest_result_data().getBest_match())) {
                    // The list-style signature is the JSON of best_match, the result title and the
                    // style, joined with "-". With nothing shown the left side is "", which never
                    // equals a string containing those separators, so the server data is adopted.
                    if (!(measureBean != null
                            ? gsonParser.toJson(measureBean.getBest_match()) + "-" + measureBean.getResult_title() + "-" + measureBean.getBest_match_style()
                            : empty)
                            .equals(gsonParser.toJson(result.getData().getBest_result_data().getBest_match()) + "-"
                                    + result.getData().getBest_result_data().getResult_title() + "-"
                                    + result.getData().getBest_result_data().getBest_match_style())) {
                        Logger.info(TAG, "最佳匹配度的结果数据与缓存数据不同，触发刷新");
                        AppCacheDao.getInstance()
                                .putValue("KEY_FIT_DEGREE_BEST_DO", gsonParser.toJson(result.getData().getBest_result_data()));
                        // Cache, measureBean and originalMeasureBean are all replaced, so a later
                        // resetToLoading restores this new list.
                        originalMeasureBean = measureBean = result.getData().getBest_result_data();
                        if ("3".equals(oldStyle)) {
                            resetToLoading(false);
                        }
                        showBestMatchResult();
                    }
                } else {
                    // The server has no list: the page returns to the entry screen as best_index.
                    // The cached best result is cleared only when huhun_cache is "0", and the
                    // index is then bound as fresh data.
                    infoLayout.setVisibility(View.VISIBLE);
                    startButtonLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    circleSvgaView.setImageResource(2131231449);
                    if ("best_index_card_result".equals(fitType)) {
                        hideResultViews();
                        showLoadingAvatar();
                    }
                    if ("0".equals(ApplicationBase.getAppConfig().getHuhun_cache())) {
                        AppCacheDao.getInstance().putValue("KEY_FIT_DEGREE_BEST_DO", "");
                    }
                    fitType = "best_index";
                    bindIndex(result.getData(), false);
                }
            } else if (isBestResult) {
                // Card style signature: the JSON of user_result, fen_list and best_button plus the
                // style. With no result data at all, the page returns to the entry screen as in
                // the list branch.
                if (result.getData().getBest_result_data() == null) {
                    infoLayout.setVisibility(View.VISIBLE);
                    startButtonLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    circleSvgaView.setImageResource(2131231449);
                    hideResultViews();
                    showLoadingAvatar();
                    if ("0".equals(ApplicationBase.getAppConfig().getHuhun_cache())) {
                        AppCacheDao.getInstance().putValue("KEY_FIT_DEGREE_BEST_DO", "");
                    }
                    fitType = "best_index";
                    bindIndex(result.getData(), false);
                } else if (!(measureBean != null
                        ? gsonParser.toJson(measureBean.getUser_result()) + gsonParser.toJson(measureBean.getFen_list())
                        + gsonParser.toJson(measureBean.getBest_button()) + measureBean.getBest_match_style()
                        : empty)
                        .equals(gsonParser.toJson(result.getData().getBest_result_data().getUser_result())
                                + gsonParser.toJson(result.getData().getBest_result_data().getFen_list())
                                + gsonParser.toJson(result.getData().getBest_result_data().getBest_button())
                                + result.getData().getBest_result_data().getBest_match_style())) {
                    Logger.info(TAG, "最佳匹配度的结果数据与缓存数据不同，触发刷新");
                    AppCacheDao.getInstance()
                            .putValue("KEY_FIT_DEGREE_BEST_DO", gsonParser.toJson(result.getData().getBest_result_data()));
                    originalMeasureBean = measureBean = result.getData().getBest_result_data();
                    showBestMatchResult();
                }
            } else {
                // In best_index mode, data with a match list, or any data in card style, counts
                // toward today's limit and is shown directly instead of the entry screen.
                if ("best_index".equals(fitType) && result.getData().getBest_result_data() != null
                        && ListUtils.isNotEmpty(result.getData().getBest_result_data().getBest_match())) {
                    originalMeasureBean = measureBean = result.getData().getBest_result_data();
                    saveBestCache();
                    showMeasureResult(measureBean, false);
                    return;
                }
                if ("best_index".equals(fitType) && result.getData().getBest_result_data() != null && "3".equals(bestMatchStyle)) {
                    originalMeasureBean = measureBean = result.getData().getBest_result_data();
                    saveBestCache();
                    showMeasureResult(measureBean, false);
                    return;
                }
                bindIndex(result.getData(), false);
            }
        }
    }

    protected void dismissLoadingDialog() {
        // Skipped while the activity is finishing. Dismiss failures are swallowed, and the field
        // is nulled only after a successful dismiss.
        if (getActivity() != null && getActivity().isFinishing()) {
            return;
        }
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception ignored) {
        }
    }

    public void openBestResult(String extendId) {
        // Public entry for EVENT_CODE_0203, which passes the result id it received.
        FitDegreePresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.openBestResult(extendId);
        }
    }

    @Override
    public void onMeasureSuccess(FitDegreeMeasureResult result) {
        // Stage 1. The result is stored, kept as originalMeasureBean in best_index mode, or else
        // its message body saved as the recent chat when create_message is "1". The entry screen
        // is hidden and the calculating animations start. The result details are rendered without
        // being shown, so they are ready when the titles finish.
        requesting = false;
        if (result != null && result.getData() != null && getContext() != null) {
            measureBean = result.getData();
            if ("best_index".equals(fitType)) {
                originalMeasureBean = result.getData();
            } else if ("1".equals(measureBean.getCreate_message())) {
                ChatModuleManager.getInstance().saveRecentOnly(chatUserId, StringUtils2.nullToEmpty(measureBean.getMessage_body()));
            }
            pageState = 1;
            infoLayout.setVisibility(View.GONE);
            startButtonLayout.setVisibility(View.GONE);
            hideScrollTips();
            loadingLayout.setVisibility(View.VISIBLE);
            indexTitleImage.setVisibility(View.INVISIBLE);
            String svgaName = "best_index".equals(fitType) ? "fit_degree_best_circle" : "fit_degree_heart";
            SvgaCacheManager.getInstance().loadSvga(getContext(), svgaName, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity entity) {
                    // The SVGA may finish loading after the stage has changed, so it is shown only
                    // while pageState is still 1.
                    if (pageState == 1) {
                        circleSvgaView.setVisibility(View.VISIBLE);
                        circleSvgaView.setVideoItem(entity);
                        circleSvgaView.stepToFrame(0, true);
                        circleSvgaView.setCallback(new SVGACallback() {
                            @Override
                            public void onRepeat() {
                                // The ring keeps looping until showBestMatchResult sets pageState
                                // to 3; at the next repeat it stops and shows a static image.
                                if (pageState == 3) {
                                    circleSvgaView.stopAnimation();
                                    circleSvgaView.setImageResource(2131231450);
                                }
                            }

                            @Override
                            public void onStep(int frame, double percentage) {
                            }

                            @Override
                            public void onFinished() {
                            }

                            @Override
                            public void onPause() {
                            }
                        });
                    }
                }

                @Override
                public void onError() {
                }
            });
            SvgaCacheManager.getInstance().loadSvga(getContext(), "fit_degree_shenglue", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity entity) {
                    if (pageState == 1) {
                        shengLueSvgaView.setVisibility(View.VISIBLE);
                        shengLueSvgaView.setVideoItem(entity);
                        shengLueSvgaView.stepToFrame(0, true);
                    }
                }

                @Override
                public void onError() {
                }
            });
            if ("best_index".equals(fitType)) {
                avatarView.setAvatars(measureBean.getRand_avatar_list());
            }
            // Starts the title chain that ends in showBestMatchResult or showMeasureAnimated.
            showCalculateTitles(measureBean.getCalculate_title_list());
            renderResult(false, false);
            RensaVioImageLoader.getInstance().displayImageWithPlaceholder(getContext(), measureBean.getImage_title_mid(), resultTitleImage, 2131237010);
            // best_index counts this measure toward today's limit and caches it. Other modes
            // broadcast hehun_info after stamping it with chatUserId.
            if ("best_index".equals(fitType)) {
                saveBestCache();
            } else if (measureBean.getHehun_info() != null) {
                measureBean.getHehun_info().setUserId(chatUserId);
                EventBus2.getInstance()
                        .sendEvent(new EventMessage<>("EVENT_CODE_0125", measureBean.getHehun_info()));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131296636: {
                // The hour picker opens only when hour_click is "1", but the hour toast shows
                // whenever it is non-empty, even without a picker.
                FitDegreeIndexBean indexBean = this.indexBean;
                if (indexBean == null) {
                    return;
                }
                if ("1".equals(indexBean.getHour_click())) {
                    showHourPicker();
                }
                if (!TextUtils.isEmpty(this.indexBean.getHour_toast_text())) {
                    ToastUtils.showToast(this.indexBean.getHour_toast_text());
                }
                break;
            }
            case R.id.birthday_layout: {
                // A birthday marked invalid, or birthday_click other than "1", opens no picker.
                // Verified users with an original birthday get the fixed-date picker.
                FitDegreeIndexBean indexBean = this.indexBean;
                if (indexBean == null) {
                    return;
                }
                if (!birthdayInvalid && "1".equals(indexBean.getBirthday_click())) {
                    if ("1".equals(this.indexBean.getMy_real_verify())
                            && StringUtils2.isNotEmpty(this.indexBean.getMy_birthday_orignal())) {
                        showRealBirthdayPicker();
                    } else {
                        showBirthdayPicker();
                    }
                }
                if (!TextUtils.isEmpty(this.indexBean.getBirthday_toast_text())) {
                    ToastUtils.showToast(this.indexBean.getBirthday_toast_text());
                }
                break;
            }
            case R.id.btn_best_go_chat: {
                // Both best buttons play a 300ms press animation and act only when it ends: the
                // secondary button maps to list index 1 and the primary to index 0.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                AnimatorSet set = new AnimatorSet();
                set.playTogether(ObjectAnimator.ofFloat(secondaryButton, "scaleX", 1.0F, 0.8F, 1.0F),
                        ObjectAnimator.ofFloat(secondaryButton, "scaleY", 1.0F, 0.8F, 1.0F));
                set.setDuration(300L);
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        onBestButtonClick(1);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                });
                set.start();
                break;
            }
            case R.id.btn_best_save: {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                AnimatorSet set = new AnimatorSet();
                set.playTogether(ObjectAnimator.ofFloat(primaryButton, "scaleX", 1.0F, 0.8F, 1.0F),
                        ObjectAnimator.ofFloat(primaryButton, "scaleY", 1.0F, 0.8F, 1.0F));
                set.setDuration(300L);
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        onBestButtonClick(0);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                });
                set.start();
                break;
            }
            case 2131301466: {
                // Ignored for fast repeats, while a measure request is in flight, or before any
                // index data exists.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (requesting) {
                    return;
                }
                if (this.indexBean == null) {
                    return;
                }
                AnimatorSet set = new AnimatorSet();
                set.playTogether(ObjectAnimator.ofFloat(startButtonLayout, "scaleX", 1.0F, 0.8F, 1.0F),
                        ObjectAnimator.ofFloat(startButtonLayout, "scaleY", 1.0F, 0.8F, 1.0F));
                set.setDuration(300L);
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // 未选择出生时间时，按次数提示选择时辰
                        if (hourText.getTag() instanceof String
                                && TextUtils.equals("-1", (String) hourText.getTag())
                                && indexBean != null) {
                            // Hour "-1" means no hour was chosen. The nohour popup shows while its
                            // stored count for this chat user is below nohour_dialog_num, counted
                            // separately for best_index, and only when the popup has at least two
                            // buttons. Cancel measures anyway and OK opens the picker. The count
                            // goes up before the dialog shows, so dismissing it still uses one
                            // showing.
                            UserCacheExtEntity entity = AppCacheDao.getInstance().getUserCacheExt(chatUserId);
                            if (entity == null) {
                                entity = new UserCacheExtEntity();
                            }
                            int showFitDegreeHour = entity.getShowFitDegreeHour();
                            if ("best_index".equals(fitType)) {
                                showFitDegreeHour = entity.getShowBestFitDegreeHour();
                            }
                            if (indexBean.getNohour_dialog_num() > showFitDegreeHour) {
                                FitDegreeIndexBean.NohourPopupBean nohourPopup = indexBean.getNohour_popup();
                                if (nohourPopup != null && nohourPopup.getButton() != null
                                        && nohourPopup.getButton().size() > 1) {
                                    CustomObdarioDialogs dialogs = new CustomObdarioDialogs(getActivity());
                                    dialogs.setTitle(indexBean.getNohour_popup().getTitle());
                                    dialogs.setSubTitle(indexBean.getNohour_popup().getTitle_sub());
                                    // The first label comes from popup button 1 and the second
                                    // from button 0, in that order.
                                    dialogs.setButtonText(indexBean.getNohour_popup().getButton().get(1).getText(),
                                            indexBean.getNohour_popup().getButton().get(0).getText(), null);
                                    dialogs.setDialogType(DialogEnum.DialogType.ok_cancel, (pick, shownDialog, extra1, extra2) -> {
                                        if (DialogEnum.DialogPick.cancel.equals(pick)) {
                                            startMeasure();
                                        } else if (DialogEnum.DialogPick.ok.equals(pick)) {
                                            showHourPicker();
                                        }
                                    });
                                    int shownCount = showFitDegreeHour + 1;
                                    if ("best_index".equals(fitType)) {
                                        entity.setShowBestFitDegreeHour(shownCount);
                                    } else {
                                        entity.setShowFitDegreeHour(shownCount);
                                    }
                                    AppCacheDao.getInstance().saveUserCacheExt(chatUserId, entity);
                                    dialogs.show();
                                    return;
                                }
                            }
                        }
                        startMeasure();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                });
                set.start();
                break;
            }
            case R.id.bottom_button_layout:
            case 2131305186: {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                AnimatorSet set = new AnimatorSet();
                set.playTogether(ObjectAnimator.ofFloat(bottomButtonLayout, "scaleX", 1.0F, 0.8F, 1.0F),
                        ObjectAnimator.ofFloat(bottomButtonLayout, "scaleY", 1.0F, 0.8F, 1.0F));
                set.setDuration(300L);
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Pop data opens a confirm dialog that submits its params. A bottom_button
                        // tag with the hehun_user_lock prefix submits the remaining query, and any
                        // other tag is routed. With neither, the poster is built, and an exception
                        // only dismisses the loading dialog.
                        if (getContext() != null && measureBean != null && measureBean.getPop() != null) {
                            FitDegreeConfirmDialog dialog = new FitDegreeConfirmDialog(getContext());
                            dialog.setPopData(measureBean.getPop());
                            dialog.setCallback(new FitDegreeConfirmDialog.ConfirmCallback() {
                                @Override
                                public void onConfirm(String option, String params) {
                                    if (presenter != null) {
                                        presenter.submitMeasure(params, false, false, option, quickMode);
                                    }
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            dialog.show();
                        } else if (measureBean != null && measureBean.getBottom_button() != null) {
                            String tag = measureBean.getBottom_button().getTag();
                            if (tag.startsWith("obdario://hehun_user_lock")) {
                                String params = tag.replace("obdario://hehun_user_lock?", "");
                                if (presenter != null) {
                                    presenter.submitMeasure(params, false, false, "", "");
                                }
                            } else {
                                SchemeRouter.handle(tag, getContext());
                            }
                        } else {
                            try {
                                fillPosterView();
                            } catch (Exception ignored) {
                                dismissLoadingDialog();
                            }
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                });
                set.start();
                break;
            }
            case tech.sud.gip.SudGIPWrapper.R.id.tv_right: {
                FitDegreeMeasureBean measureBean = this.measureBean;
                // Routes the result's right_title_tag when present; the tap does nothing when
                // there is no result or no tag.
                if (measureBean != null && StringUtils2.isNotEmpty(measureBean.getRight_title_tag())) {
                    SchemeRouter.handle(this.measureBean.getRight_title_tag(), getActivity());
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gsonParser = new GsonParser();
        // Arguments are parsed before onCreateView, because initView and initData depend on
        // fitType, chatUserId and the accost mode.
        parseArguments(getArguments());
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is built once and reused. A re-created view detaches it from its old
        // parent so the fragment can return it again; initView and initData run only the first
        // time.
        View rootView = this.mRootView;
        if (rootView == null) {
            this.mRootView = inflater.inflate(2131493921, container, false);
            initView();
            initData();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(this.mRootView);
            }
        }
        return this.mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached so late callbacks do not reach this fragment. A pending poster
        // is recycled, and the emoji helper's thread is stopped and released.
        if (presenter != null) {
            presenter.detach();
        }
        Bitmap bitmap = pendingBitmap;
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                pendingBitmap.recycle();
            }
            pendingBitmap = null;
        }
        if (emojiHelper != null) {
            emojiHelper.stop();
            emojiHelper.release();
            emojiHelper = null;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        // For the userverify string, each mode fetches again: result refetches the result,
        // best_result reopens bestExtendId, and index or quick_do refetch only when the result
        // layout is visible. EVENT_CODE_0202 and EVENT_CODE_0203 act only while the fragment is
        // visible.
        switch (event.getEventCode()) {
            case "nearby_EVENT_CODE_002":
                if (event.getData() instanceof String && "obdario://userverify".equals((String) event.getData())) {
                    if ("result".equals(fitType)) {
                        if (presenter != null) {
                            presenter.requestResult(chatUserId);
                        }
                    } else if ("best_result".equals(fitType)) {
                        if (presenter != null && StringUtils2.isNotEmpty(bestExtendId)) {
                            presenter.openBestResult(bestExtendId);
                        }
                    } else if ("index".equals(fitType) || "quick_do".equals(fitType)) {
                        if (resultLayout != null && resultLayout.getVisibility() == View.VISIBLE) {
                            if (presenter != null) {
                                presenter.requestResult(chatUserId);
                            }
                        }
                    }
                }
                break;
            case "me_EVENT_CODE_007":
                if (accostAnimView != null && TextUtils.equals(accostComeFrom, "hehun")) {
                    // Same expiry rule as initData, but keyed through the session user id and used
                    // only in "hehun" mode.
                    long accostTime = UserDao.getInstance(AppSession.getInstance().getUserId()).getUserLong(chatUserId);
                    if (System.currentTimeMillis() - accostTime > PreferenceUtils.getLong("accost_expired", 43200000L)) {
                        accostAnimView.updateState(false);
                    } else {
                        accostAnimView.updateState(true);
                    }
                }
                break;
            case "EVENT_CODE_0163":
                // Marks the accost as sent only when the config's accost_change_status is "1" and
                // the event names the accost view's current target.
                if (event.getData() instanceof String && "1".equals(ApplicationBase.getAppConfig().getAccost_change_status())
                        && accostAnimView != null && TextUtils.equals((String) event.getData(), accostAnimView.getUserId())) {
                    accostAnimView.updateState(true);
                }
                break;
            case "EVENT_CODE_0202":
                if (isVisible()) {
                    generatePoster();
                }
                break;
            case "EVENT_CODE_0203":
                if (event.getData() instanceof String && isVisible()) {
                    openBestResult((String) event.getData());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Saves a poster kept while the permission screen was open; nothing happens without it or
        // without permission.
        savePendingBitmap();
    }

    @Override
    public void onSubmitMeasureSuccess(FitDegreeMeasureResult result, boolean showMeasureAnimation) {
        // The quick confirm dialog from startQuickMeasure closes on success in both branches.
        FitDegreeConfirmDialog quickConfirmDialog = this.quickConfirmDialog;
        if (quickConfirmDialog != null) {
            quickConfirmDialog.dismiss();
        }
        // With the animation flag, the result goes through onMeasureSuccess's calculating stage.
        // Otherwise the result replaces measureBean, the score margins are set by the white-star
        // rule, and it renders straight to the result with effects and broadcasts hehun_info.
        if (showMeasureAnimation) {
            onMeasureSuccess(result);
            FitDegreeMeasureBean measureBean = this.measureBean;
            if (measureBean != null && !TextUtils.isEmpty(measureBean.getGuwen_svga())) {
                SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(getContext(), this.measureBean.getGuwen_svga(), guwenSvgaView, null);
            }
        } else if (result != null && result.getData() != null) {
            this.measureBean = result.getData();
            if (StringUtils2.isNotEmpty(this.measureBean.getResult_fenzhi())
                    && this.measureBean.getResult_fenzhi().contains("<img_xing_white>")) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) scoreText.getLayoutParams();
                layoutParams.topMargin = DensityUtils.dp2px(ApplicationBase.instance, 3);
                layoutParams.bottomMargin = DensityUtils.dp2px(ApplicationBase.instance, 4);
                scoreText.setLayoutParams(layoutParams);
                setEmojiTextSized(scoreText, this.measureBean.getResult_fenzhi(), 25);
            } else {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) scoreText.getLayoutParams();
                layoutParams.topMargin = DensityUtils.dp2px(ApplicationBase.instance, -1);
                layoutParams.bottomMargin = DensityUtils.dp2px(ApplicationBase.instance, 0);
                scoreText.setLayoutParams(layoutParams);
            }
            renderResult(false, true);
            if (this.measureBean.getHehun_info() != null) {
                this.measureBean.getHehun_info().setUserId(chatUserId);
                EventBus2.getInstance()
                        .sendEvent(new EventMessage<>("EVENT_CODE_0125", this.measureBean.getHehun_info()));
            }
        }
    }

    @Override
    public void onOpenBestSuccess(FitDegreeOpenBestResult result) {
        if (result != null && result.getData() != null) {
            // Only measureBean changes, so originalMeasureBean still holds the list. fitType
            // becomes "best_result" before renderResult so the top users and tap routing are
            // drawn. In card style with huhun_cache "0", the cached best result is cleared.
            measureBean = result.getData();
            avatarView.setVisibility(View.GONE);
            fitType = "best_result";
            renderResult(false, false);
            showResultAnimated(false);
            if ("3".equals(bestMatchStyle) && "0".equals(ApplicationBase.getAppConfig().getHuhun_cache())) {
                AppCacheDao.getInstance().putValue("KEY_FIT_DEGREE_BEST_DO", "");
            }
        }
    }

    @Override
    public void onLazyLoadInvisible() {
    }

    @Override
    public void onLazyLoadVisible() {
    }
}
