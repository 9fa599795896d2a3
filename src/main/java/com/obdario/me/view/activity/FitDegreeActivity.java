/*
 * Runs a compatibility-measurement screen between the signed-in user and one other user, or
 * against a set of "best match" candidates, switching between an input form, an animated measuring
 * step and result pages. onCreate reads the intent into pageType, chatUserId and the optional
 * embedded data, binds every view, then initDatas picks a flow: it usually draws cached data at
 * once and asks the presenter for fresh data. Presenter callbacks such as showIndex,
 * showMeasureDetail, showQuickMeasure and showOpenBest replace measureBean, change pageType and
 * pageState, and redraw. Asynchronous SVGA parses and animation listeners check pageState before
 * touching views. Results and form data are cached in app storage and preferences. A poster is
 * built off-screen, captured once five images settle, and saved to the gallery after storage
 * permission.
 */
package com.obdario.me.view.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.db.dao.UserServerDataDao;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.app.config.SdkConfig;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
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
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.CategoryUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.accost.cache.UserDao;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.asynctask.AccostResultAsyncTask;
import com.obdario.common.entity.AccostResult;
import com.obdario.common.router.SchemeRouter;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.ViewTranslationUtils;
import com.obdario.common.util.qrcode.QrCodeUtil;
import com.obdario.common.util.statusbar.StatusBarUtils;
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
import com.obdario.picker.OnOptionsSelectListener;
import com.obdario.picker.OptionsPicker;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.custom.pickerview.TimePickerDialog2;
import com.obdario.view.custom.pickerview.TimePickerDialogCompact;
import com.obdario.view.custom.pickerview.utils.ChineseCalendar;
import com.obdario.view.custom.pickerview.utils.LunarChineseUtils;
import com.obdario.view.custom.pickerview.view.TimePickerView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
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
 * 贵缘度
 */
@EventBusEnabled
@SuppressLint("WrongConstant")
public class FitDegreeActivity extends BaseObdaRioActivity implements View.OnClickListener, FitDegreeView {

    //---------------------------页面状态-----------------------------
    /** 1：测算中，2：展示测算结果，3：最佳匹配结果，4：最佳匹配详情 */
    private int pageState;
    //---------------------------数据-----------------------------
    /** 聊天用户ID */
    private String chatUserId;
    /** 页面类型 */
    private String pageType;
    /** 快速测算模式 */
    private String quickMode;
    /** 贵缘度首页数据 */
    private FitDegreeIndexBean indexBean;
    /** 贵缘度结果信息 */
    private FitDegreeMeasureBean measureBean;
    /** 最原始的信息（即接口返回的） */
    private FitDegreeMeasureBean originalMeasureBean;
    /** 当天测算次数达到该值后使用缓存的最佳匹配结果 */
    private String bestDoCount;
    /** 弹窗数据 */
    private FitDegreeConfirmBean confirmBean;
    /** 快速测算的确认弹窗 */
    private FitDegreeConfirmDialog confirmDialog;
    /** 表情解析 */
    private FaceGifHelper faceHelper;
    /** 用于json解析 */
    private GsonParser jsonParser;
    /** 保存的截图 */
    private Bitmap pendingBitmap;
    /** 测算请求是否进行中 */
    private boolean requesting = false;
    /** 生日文案 */
    private String birthdayText = "";
    /** 不知道出生时辰的标识 */
    private final String noHourValue = "-1";
    /** 是否是农历生日 */
    private boolean isLunarBirthday = false;
    /** 是否是无效生日（超出农历当月天数） */
    private boolean birthdayInvalid = false;
    /** 点击最佳匹配的人时的扩展id */
    private String bestExtendId = "";
    /**
     * Assigned through setPresenter. initDatas builds FitDegreePresenterImpl with this view and
     * then calls presenter without a null check, so it expects setPresenter to have run inside
     * that construction.
     */
    private FitDegreePresenter presenter;
    /** 精灵球来源 */
    private String accostFrom;
    /** 精灵球动画开始时的滚动位置 */
    private int scrollOffset;
    /**
     * Set by onMeasureError to 1 when the failure asked for a pay dialog and to 0 otherwise, just
     * before the common dialog opens.
     */
    public int errorFlag = 0;
    //---------------------------数据-----------------------------

    //---------------------------控件-----------------------------
    /** 贵缘度首页 */
    private LinearLayout indexLayout;
    /** 首页测算按钮 */
    private LinearLayout progressLayout;
    /** 贵缘度进度页面上方的心 */
    private SVGAImageView leftSvgaView;
    /** 贵缘度进度页面的测算说明 */
    private LinearLayout measureTitleLayout;
    /** 贵缘度结果，可以滑动 */
    private ScrollView scrollView;
    /** 测算过程容器 */
    private LinearLayout resultContainer;
    /** 贵缘度结果 */
    private LinearLayout resultLayout;
    /** 贵缘度结果分值 */
    private LinearLayout scoreLayout;
    /** 贵缘度分值 */
    private LinearLayout fenzhiLayout;
    /** 贵缘度最佳测算按钮 */
    private LinearLayout bestButtonLayout;
    /** 贵缘度最佳匹配度人 */
    private LinearLayout bestMatchLayout;
    /** 精灵球布局 */
    private RelativeLayout accostLayout;
    /** 精灵球背景 */
    private View accostBackground;
    /** 精灵球动画容器 */
    private RelativeLayout relAccostContainer;
    /** 最佳匹配度-头像信息左 */
    private FitDegreeBestResultView bestMatchLeftView;
    /** 最佳匹配度-头像信息中 */
    private FitDegreeBestResultView bestMatchCenterView;
    /** 最佳匹配度-头像信息右 */
    private FitDegreeBestResultView bestMatchRightView;
    /** 贵缘度结果我的贵缘信息Layout */
    private LinearLayout myResultLayout;
    /** 贵缘度结果标题 */
    private LinearLayout titleLayout;
    /** 一键生成海报 */
    private LinearLayout bottomButtonLayout;
    /** 一键生成海报tv */
    private TextView bottomButtonText;
    /** 截图区域 */
    private FrameLayout posterContainer;
    /** 贵缘度测量界面显示的头像 */
    private FitDegreeAvatarView avatarView;
    /** 贵缘度结果分数 */
    private RecyclerView myScoreRecycler;
    /** 贵缘度我的其他信息 */
    private RecyclerView myInfoRecycler;
    /** 贵缘度他人其他信息 */
    private RecyclerView userInfoRecycler;
    /**
     * Its height and top margin are multiplied by the screen height scale in initViews when that
     * scale is above 1.
     */
    private View headerSpace;
    /**
     * Stretched together with headerSpace, so both spacers grow by the same factor on tall
     * screens.
     */
    private View bottomSpace;
    /** 精灵球 */
    private ParticleAccostAnimView accostView;
    /** 出生时辰 */
    private RelativeLayout hourLayout;
    /** 出生年月日 */
    private RelativeLayout birthdayLayout;
    /**
     * Plays the "fit_degree_shenglue" animation while a measurement is shown. showBestResult stops
     * it and hides it.
     */
    private SVGAImageView calculateSvgaView;
    /** 出生年月日 */
    private TextView dateText;
    /** 出生时辰 */
    private TextView hourText;
    /**
     * Shown only when the index data sets birthday_show_arrow to "1", and hidden again when
     * bindIndexData finds an out-of-range lunar birthday.
     */
    private ImageView birthdayArrow;
    /**
     * Shown only when the index data sets hour_show_arrow to "1".
     */
    private ImageView hourArrow;
    /** 中间的图 */
    private ImageView midImage;
    /**
     * Made visible by the result flows and hidden again by hideResultViews and resetBestState.
     */
    private ImageView resultImage;
    /** 左边的图像 */
    private CircleBorderImageView myAvatarView;
    /**
     * Text is shortened and its margin adjusted by alignNames so it does not collide with
     * userNameText.
     */
    private TextView myNameText;
    /** 右边的图像 */
    private CircleBorderImageView userAvatarView;
    /**
     * Filled from the cached user profile, the index data or the measure result, depending on
     * which arrived last.
     */
    private TextView userNameText;
    /** 按钮 */
    private TextView buttonText;
    /**
     * Second line of the start button, filled from button_text_sub of the index data.
     */
    private TextView buttonSubText;
    /** 首页标题图 */
    private ImageView titleImage;
    /** 贵缘度分值，他人结果描述，贵缘标签 */
    private TextView fenzhiText;
    /**
     * Nickname shown inside the other user's result card.
     */
    private TextView userResultName;
    private TextView userCharacterText;
    private TextView userTitleText;
    /** 我的结果名字，我的结果描述，我的标签 */
    private TextView myResultName, myTitleText, myCharacterText;
    /**
     * footerImage is pushed down by 100dp in the loading states and brought back to 0 by
     * showResultAnimated.
     */
    private ImageView resultTitleImage, footerImage;
    /** 他人和我的贵缘信息头像 */
    private CircleBorderImageView userResultAvatarView, myResultAvatarView;
    /**
     * Made VISIBLE for result, best_result and card result pages, and set INVISIBLE rather than
     * GONE when the loading layout is restored, so the header keeps its space.
     */
    private View headerView;
    /**
     * Height and margins are set by adjustSuffixLayout from the result_fenzhi_suffix_img_high
     * flag.
     */
    private ImageView fenzhiSuffixImage;
    /** 他人结果前缀 */
    private TextView userPrefixText;
    /** 我的结果前缀 */
    private TextView myPrefixText;
    /**开启按钮左侧展示文案*/
    private TextView buttonLeftText;
    /**开启按钮右侧展示文案*/
    private TextView buttonRightText;
    /** 咨询的SVG */
    private SVGAImageView guwenSvgaView;
    /**
     * Static image next to the advisor animation. It falls back to a bundled drawable when the
     * data gives no URL.
     */
    private ImageView guwenImage;
    /** 滑动查看提示 */
    private View scrollTipView;
    /** 滑动查看提示- 图标 */
    private ImageView tipImage;
    /** 滑动查看要滚动到的位置 */
    private int scrollTipOffset = 0;
    /** 他人头像上的皇冠 */
    private ImageView crownImage;
    /** 他人结果头像上的皇冠 */
    private ImageView resultCrownImage;
    /**
     * Shown only when the current data carries a right title. A click opens right_title_tag
     * through SchemeRouter.
     */
    private TextView rightTitleText;
    /**
     * Layout style for best-match results, taken from the index response or the cached result. The
     * value "3" selects the card layout, as isCardStyle checks.
     */
    private String bestMatchStyle;
    /**
     * Endless pulse on the left best button. It is built lazily by startButtonPulse and cancelled
     * with its listeners cleared at each showResultAnimated.
     */
    private AnimatorSet pulseAnimator;
    /** 滑动查看提示的动画 */
    private ObjectAnimator scrollTipAnimator;
    //---------------------------控件-----------------------------

    private void readIntentArgs() {
        // Reads the launch extras. The page type decides every later flow, and the other extras
        // are used only by the types that need them.
        chatUserId = getIntent().getStringExtra("KEY_CHAT_USER_ID");
        pageType = getIntent().getStringExtra("key_fit_degree_type");
        quickMode = getIntent().getStringExtra("key_fit_degree_quick_mode");

        // A missing type means the ordinary form page.
        if (TextUtils.isEmpty(pageType)) {
            pageType = "index";
        }

        // Any type other than "index", "result" or "quick_do" (for example "best_index") marks the
        // accost source as "best_hehun". This value travels to the accost view and to the accost
        // request and changes how its state is reset.
        if (!TextUtils.equals(pageType, "index")
                && !TextUtils.equals(pageType, "result")
                && !TextUtils.equals(pageType, "quick_do")) {

            accostFrom = "best_hehun";

        } else {

            accostFrom = "hehun";
        }

        // Only the best-match entry may start without a chat user. finish() just schedules the
        // close: this method and onCreate's later initViews and initDatas calls still run.
        if (TextUtils.isEmpty(chatUserId) && !"best_index".equals(pageType)) {
            this.finish();
        }

        // Threshold for isBestCacheToday: once today's measurement count reaches it, the cached
        // best result is reused.
        if ("best_index".equals(pageType)) {
            bestDoCount = getIntent().getStringExtra("key_fit_degree_do_count");
        }

        // Quick mode "1" carries JSON for a confirm popup. Any other mode carries a finished
        // measure result that initDatas replays through showMeasureDetail.
        if ("quick_do".equals(pageType)) {
            if ("1".equals(quickMode)) {

                String dialogData = getIntent().getStringExtra("key_fit_degree_dialog_data");
                // The local variable shadows the field, which is assigned only when parsing gives
                // a non-null bean. Without it showQuickDo skips the popup and requests directly.
                FitDegreeConfirmBean confirmBean = new GsonParser().parse(dialogData, FitDegreeConfirmBean.class);
                if (confirmBean != null) {
                    this.confirmBean = confirmBean;
                }

            } else {

                String data = getIntent().getStringExtra("key_fit_degree_data");
                // A missing or unparsable result closes the page, because that flow has nothing
                // else to show.
                FitDegreeMeasureBean measureBean = new GsonParser().parse(data, FitDegreeMeasureBean.class);
                if (measureBean != null) {
                    this.measureBean = measureBean;

                } else {
                    this.finish();
                }
            }
        }
    }

    /**
     * 缓存最佳匹配结果，并记录当天的测算次数，格式：时间戳-次数
     */
    private void saveBestCache() {
        // Keeps a per-account record "millis-count" of today's best-match measurements and stores
        // the current result. Example: a stored record from today "T-2" becomes "now-3". A record
        // from an earlier day, or none, becomes "now-1".
        String[] beseDate = readBestCacheDate();
        long current = System.currentTimeMillis();
        String newDate = current + "-";

        if (beseDate != null
                && DateUtils2.formatDate(StringUtil2.parseLong(beseDate[0]), "yyyy-MM-dd")
                        .equals(DateUtils2.formatDate(current, "yyyy-MM-dd"))) {

            newDate += (StringUtil2.parseInt(beseDate[1]) + 1);

        } else {

            newDate += "1";
        }

        // The key has the account id appended, so each signed-in account keeps its own daily
        // count.
        PreferenceManager2.getInstance().putString("common_KEY_FIT_DEGREE_BEST_CACHE_DATE" + AppSession.getInstance().getUserId(), newDate);

        // The whole current result is cached, so loadBestState can redraw it without a request
        // while isBestCacheToday holds.
        AppCacheDao.getInstance().saveJson("KEY_FIT_DEGREE_BEST_DO", jsonParser.toJsonString(measureBean));
    }


    /**
     * 保存截图到相册
     */
    private void saveScreenshot(Bitmap bitmap) {
        // An empty path from writeBitmapFile means failure, and only the toast differs between the
        // two outcomes.
        String imgUrl = writeBitmapFile(bitmap);
        if (!StringUtil2.isEmpty(imgUrl)) {
            BitmapUtils.insertToGallery(ApplicationBase.instance, imgUrl);
            ToastUtils.showToast("已保存至相册");
        } else {
            ToastUtils.showToast("保存失败");
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into a folder under the session's external
     * directory and returns its absolute path. It returns "" for a null bitmap or when opening or
     * writing the file throws.
     */
    private String writeBitmapFile(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        // mkdir creates just this one folder level, so the parent external directory must already
        // exist for the write to succeed.
        File appDirFile = new File(AppSession.getInstance().getExternalDir(), "obdario");
        if (!appDirFile.exists()) {
            appDirFile.mkdir();
        }
        // The name comes from the current millisecond, so saves made in separate milliseconds do
        // not overwrite each other.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDirFile, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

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
     * Builds the share poster off-screen, fills it from measureBean and waits for five image
     * downloads before checkAllImagesLoaded triggers the capture. The loading dialog opened here
     * is closed in captureScrollView, or by refreshPoster when this throws.
     */
    private void showPosterResult() {
        if (measureBean == null) {
            return;
        }

        if (posterContainer == null) {
            return;
        }

        showLoadingDialog();

        // Views from an earlier poster are removed first, so repeated taps do not stack posters in
        // the container.
        posterContainer.removeAllViews();
        // With a parent given, inflate attaches the layout and returns that parent, so the lookups
        // below search inside the new poster.
        View root = View.inflate(this, R.layout.activity_capture_mask, posterContainer);

        ScrollView scrollView = root.findViewById(R.id.parent_scroll);
        ImageView user_avatar_iv = root.findViewById(R.id.user_avatar);
        TextView user_name_tv = root.findViewById(R.id.user_name);
        ImageView my_avatar_iv = root.findViewById(R.id.my_avatar);
        TextView my_name_tv = root.findViewById(R.id.my_name);
        TextView user_result_character_tv = root.findViewById(R.id.user_result_character);
        TextView user_result_title_tv = root.findViewById(R.id.user_result_title);
        TextView my_result_character_tv = root.findViewById(R.id.my_result_character);
        TextView my_result_title_tv = root.findViewById(R.id.my_result_title);
        TextView fenzhi_tv = root.findViewById(R.id.fenzhi_tv);
        ImageView result_title_iv = root.findViewById(R.id.result_title);
        RecyclerView fenlist_xRecyclerView = root.findViewById(R.id.fenlist_xRecyclerView);
        ImageView user_result_avatar_iv = root.findViewById(R.id.user_result_avatar);
        ImageView my_result_avatar_iv = root.findViewById(R.id.my_result_avatar);
        TextView user_result_name_tv = root.findViewById(R.id.user_result_name);
        TextView my_result_name_tv = root.findViewById(R.id.my_result_name);
        TextView my_result_character_prefix = root.findViewById(R.id.my_result_character_prefix);
        TextView user_result_character_prefix = root.findViewById(R.id.user_result_character_prefix);
        ImageView fenzhi_suffix_img = root.findViewById(R.id.fenzhi_suffix_img);
        ImageView share_img = root.findViewById(R.id.share_img);
        ImageView share_qr = root.findViewById(R.id.share_qr);

        // Sized before the score text is set, so the suffix image and score sit correctly in the
        // capture.
        adjustSuffixLayout(measureBean, fenzhi_suffix_img, fenzhi_tv);

        user_name_tv.setText(measureBean.getUser_result().getNickname());
        user_result_name_tv.setText(measureBean.getUser_result().getNickname());
        // The poster variant passes poster_show_tag, which can force emoji-image rendering of the
        // character text.
        setCharacterText(user_result_character_tv, measureBean.getUser_result().getCharacter(), measureBean.getUser_result().getPoster_show_tag());
        user_result_title_tv.setText(measureBean.getUser_result().getTitle());

        my_result_name_tv.setText(measureBean.getMy_result().getNickname());
        setCharacterText(my_result_character_tv, measureBean.getMy_result().getCharacter(), measureBean.getMy_result().getPoster_show_tag());
        my_name_tv.setText(measureBean.getMy_result().getNickname());
        my_result_title_tv.setText(measureBean.getMy_result().getTitle());

        setEmojiText(fenzhi_tv, measureBean.getResult_fenzhi());
        // Same glow as the on-screen score set in initViews, so the captured poster matches the
        // live page.
        fenzhi_tv.setShadowLayer(DensityUtils.dp2px(this, 6), 0, 0, Color.parseColor("#ffdd77"));

        // Name budget per side is 4 divided by the height scale, truncated. Example: scale 1.0
        // gives 4, 0.8 gives 5 and 1.5 gives 2. This is tighter than the 5 used by alignNames.
        int multiple = (int) (4 / ViewHelper.getInstance().getHeightScale());

        // 为了自动对齐名字
        alignNamePair(my_name_tv.getText().toString(), user_name_tv.getText().toString(), my_name_tv, user_name_tv, multiple, true);
        setEmojiText(my_result_character_prefix, measureBean.getMy_result().getCharacter_prefix());
        setEmojiText(user_result_character_prefix, measureBean.getUser_result().getCharacter_prefix());
        // alignTextIndent indents the first line of the prefix view by the measured width of the
        // title view.
        alignTextIndent(my_result_title_tv, my_result_character_prefix);
        alignTextIndent(user_result_title_tv, user_result_character_prefix);

        // 全部的分值，两列
        fenlist_xRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        fenlist_xRecyclerView.addItemDecoration(new FitDegreeRecyclerItemDecoration(this));
        // The extra true argument selects the adapter's poster variant, with the base item layout.
        FitDegreeResultScoreAdapter scoreAdapter = new FitDegreeResultScoreAdapter(R.layout.fit_degree_score_base_item, measureBean.getFen_list(), faceHelper, true);

        fenlist_xRecyclerView.setAdapter(scoreAdapter);


        // The share URL is URL-decoded before encoding into a 47dp square QR bitmap. The
        // one-argument decode uses the platform default charset.
        Bitmap qrBitmap = QrCodeUtil.createQrBitmap(URLDecoder.decode(measureBean.getShare_url()), DensityUtils.dp2px(this, 47), DensityUtils.dp2px(this, 47));
        share_qr.setImageBitmap(qrBitmap);


        // 图片全部加载结束（成功或失败）后再截图
        final boolean[] isLoad = new boolean[5];

        // Each of the five callbacks sets its own slot and calls checkAllImagesLoaded, and only
        // the call that finds every slot set schedules the capture.
        RensaVioImageLoader.getInstance().downloadBitmap(measureBean.getResult_title(), new ImageLoadCallback<Bitmap>() {
            @Override
            public void onLoadingComplete(String imageUri, @NonNull Bitmap bitmap, View view) {

                result_title_iv.setImageBitmap(bitmap);

                isLoad[0] = true;

                checkAllImagesLoaded(scrollView, isLoad);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {

                isLoad[0] = true;

                checkAllImagesLoaded(scrollView, isLoad);
            }
        });

        // One download feeds both the header avatar and the result-card avatar of the other user.
        RensaVioImageLoader.getInstance().downloadBitmap(measureBean.getUser_result().getAvatar(), new ImageLoadCallback<Bitmap>() {
            @Override
            public void onLoadingComplete(String imageUri, @NonNull Bitmap bitmap, View view) {

                user_avatar_iv.setImageBitmap(bitmap);
                user_result_avatar_iv.setImageBitmap(bitmap);

                isLoad[1] = true;

                checkAllImagesLoaded(scrollView, isLoad);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {

                isLoad[1] = true;

                checkAllImagesLoaded(scrollView, isLoad);
            }
        });

        // Same pattern for the signed-in user's avatar, which appears twice on the poster.
        RensaVioImageLoader.getInstance().downloadBitmap(measureBean.getMy_result().getAvatar(), new ImageLoadCallback<Bitmap>() {
            @Override
            public void onLoadingComplete(String imageUri, @NonNull Bitmap bitmap, View view) {

                my_avatar_iv.setImageBitmap(bitmap);
                my_result_avatar_iv.setImageBitmap(bitmap);

                isLoad[2] = true;
                checkAllImagesLoaded(scrollView, isLoad);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {

                isLoad[2] = true;
                checkAllImagesLoaded(scrollView, isLoad);
            }
        });

        RensaVioImageLoader.getInstance().downloadBitmap(measureBean.getResult_fenzhi_suffix_img(), new ImageLoadCallback<Bitmap>() {
            @Override
            public void onLoadingComplete(String imageUri, @NonNull Bitmap bitmap, View view) {

                fenzhi_suffix_img.setImageBitmap(bitmap);

                isLoad[3] = true;
                checkAllImagesLoaded(scrollView, isLoad);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {

                isLoad[3] = true;
                checkAllImagesLoaded(scrollView, isLoad);
            }
        });

        RensaVioImageLoader.getInstance().downloadBitmap(measureBean.getShare_img(), new ImageLoadCallback<Bitmap>() {
            @Override
            public void onLoadingComplete(String imageUri, @NonNull Bitmap bitmap, View view) {

                share_img.setImageBitmap(bitmap);

                isLoad[4] = true;
                checkAllImagesLoaded(scrollView, isLoad);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {

                isLoad[4] = true;
                checkAllImagesLoaded(scrollView, isLoad);
            }
        });
    }

    /**
     * A null result is ignored. Code 619 opens the common dialog and records in errorFlag whether
     * a pay dialog was asked for. Any other code only toasts the server message.
     */
    @Override
    public void onMeasureError(NetResult result, boolean isShowPayDialog) {
        if (result != null) {
            if (result.getCode() == 619) {
                if (isShowPayDialog) {
                    errorFlag = 1;
                } else {
                    errorFlag = 0;
                }
                CommonUtils.showCommonDialog(this);
            } else {
                ToastUtils.showToast(result.getMessage());
            }
        }
    }

    @Override
    public void setPresenter(FitDegreePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Clears requesting first, so the start button works again after a failed request. The result
     * is read without a null check, so callers must pass one.
     */
    @Override
    public void onRequestError(NetResult result) {
        requesting = false;
        if (result.getCode() == 619) {
            CommonUtils.showCommonDialog(this);
        } else {
            handleErrorAction(result);
        }
    }

    @Override
    public void onOpenBestError(NetResult result) {
        if (result != null) {
            boolean showPayDialog = false;

            if (result.getData() instanceof FitDegreeOpenBestResult) {

                FitDegreeOpenBestResult openBestResult = (FitDegreeOpenBestResult) result.getData();
                if (openBestResult.getDialog() != null) {

                    new DialogButtonHandler().showDialog(FitDegreeActivity.this, 5, "", openBestResult.getDialog());

                    showPayDialog = true;
                }
            }

            if (!showPayDialog) {
                if (result.getCode() == 619) {
                    CommonUtils.showCommonDialog(FitDegreeActivity.this);
                } else if (StringUtils2.isNotEmpty(result.getMessage())) {
                    ToastUtils.showToast(result.getMessage());
                }
            }
        }
    }

    /**
     * 测算结果返回，展示双方信息和结果
     */
    @Override
    public void showMeasure(FitDegreeMeasureResult result) {
        // Plain result with no process animation, used for the "result" page. pageState becomes 2
        // and showResultView(false, true) both reveals the page and writes the cache.
        if (result != null && result.getData() != null) {
            measureBean = result.getData();

            pageState = 2;
            // Header avatars and names are replaced only when both info blocks are present.
            // Otherwise the values from loadMyInfo stay.
            if (measureBean != null && measureBean.getMyinfo() != null && measureBean.getUserinfo() != null) {
                RensaVioImageLoader.getInstance().loadImage(this, measureBean.getMyinfo().getAvatar(), myAvatarView);
                RensaVioImageLoader.getInstance().loadImage(this, measureBean.getUserinfo().getAvatar(), userAvatarView);
                myNameText.setText(measureBean.getMyinfo().getNickname());
                userNameText.setText(measureBean.getUserinfo().getNickname());

                alignNames(myNameText.getText().toString(), userNameText.getText().toString(), myNameText, userNameText);
            }
            showResultView(false, true);
        }

    }

    /**
     * Quick mode "1" path: every page section is hidden and pageState is 1 until the quick
     * measurement answers. With a popup the user confirms first, and cancelling closes the
     * activity. Without one the request goes out at once.
     */
    public void showQuickDo() {
        loadMyInfo();
        rightTitleText.setVisibility(View.GONE);
        pageState = 1;
        indexLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        hideScrollTip();
        resultContainer.setVisibility(View.GONE);
        titleImage.setVisibility(View.INVISIBLE);
        if (confirmBean != null && confirmBean.getPop() != null) {

            confirmDialog = new FitDegreeConfirmDialog(FitDegreeActivity.this);
            confirmDialog.setPopupData(confirmBean.getPop());
            confirmDialog.setCallback(new FitDegreeConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm(String tag, String fdParams) {

                    if (presenter != null) {
                        // The popup supplies both the request parameters and the tag, and the
                        // quick mode from the intent is passed through unchanged.
                        presenter.requestQuickMeasure(fdParams, true, false, tag, quickMode);
                    }
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });

            confirmDialog.show();

        } else {
            if (presenter != null) {
                // Example: chat user 42 gives "userid=42&type=quick_do&quick_mode=1". Values are
                // concatenated as they are, without encoding.
                String params = "userid=" + chatUserId + "&type=" + pageType + "&quick_mode=" + quickMode;
                presenter.requestQuickMeasure(params, true, true, "", quickMode);
            }
        }
    }

    @Override
    public void showIndex(FitDegreeIndexResult result) {
        if (result != null && result.getData() != null) {
            // The previous style is kept so a switch from card style to list style can be detected
            // below.
            String lastBestMatchStyle = bestMatchStyle;
            bestMatchStyle = result.getData().getBest_match_style();

            // These two page types are set by showMeasureResult, so this branch runs only for the
            // refresh that a cached best result asked for.
            boolean isBestIndex = "best_index_result".equals(pageType)
                    || "best_index_card_result".equals(pageType);
            boolean isBestStyleCard = "3".equals(bestMatchStyle);

            if (isBestIndex && !isBestStyleCard) {
                // No candidate list means there is no list result to show, so the page falls back
                // to the form.
                if (result.getData().getBest_result_data() == null || ListUtils.isEmpty(result.getData().getBest_result_data().getBest_match())) {
                    indexLayout.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.VISIBLE);
                    resultContainer.setVisibility(View.GONE);
                    leftSvgaView.setImageResource(R.mipmap.fit_degree_loading);

                    // A card result left its result views on screen, so they are hidden and the
                    // avatar loading state is shown.
                    if ("best_index_card_result".equals(pageType)) {
                        hideResultViews();
                        showAvatarLoading();
                    }

                    // When caching is turned off by the app config, the stored best result is
                    // cleared so loadBestState will not reuse it.
                    if ("0".equals(ApplicationBase.getAppConfig().getHuhun_cache())) {
                        AppCacheDao.getInstance().saveJson("KEY_FIT_DEGREE_BEST_DO", "");
                    }

                    // Back to "best_index", so the next start press sends a best-match measurement
                    // and the result path in showMeasureDetail applies.
                    pageType = "best_index";
                    bindIndexData(result.getData(), false);
                } else {
                    // With no current result the fingerprint stays "". The fresh fingerprint
                    // always contains two "-" separators, so it differs and the page refreshes.
                    String cacheString = "";
                    if (measureBean != null) {
                        // Fingerprint: candidate list JSON, title URL and style joined by "-", for
                        // example "[...]-url-1". Only these three fields decide whether the list
                        // result is redrawn.
                        CharSequence cache = jsonParser.toJsonString(measureBean.getBest_match()) + "-" + measureBean.getResult_title() + "-" + measureBean.getBest_match_style();
                        cacheString = cache.toString();
                    }

                    String jsonString = jsonParser.toJsonString(result.getData().getBest_result_data().getBest_match()) + "-"
                            + result.getData().getBest_result_data().getResult_title() + "-"
                            + result.getData().getBest_result_data().getBest_match_style();

                    if (!cacheString.equals(jsonString)) {
                        Logger.errorTagged(TAG, "最佳匹配度的结果数据与缓存数据不同，触发刷新");
                        AppCacheDao.getInstance().saveJson("KEY_FIT_DEGREE_BEST_DO", jsonParser.toJsonString(result.getData().getBest_result_data()));

                        measureBean = result.getData().getBest_result_data();
                        originalMeasureBean = result.getData().getBest_result_data();

                        // Leaving card style needs resetBestState(false) to restore the loading
                        // layout before the list result is drawn over it.
                        if ("3".equals(lastBestMatchStyle)) {
                            // 之前是卡片样式
                            resetBestState(false);
                        }

                        showBestResult();
                    }
                }
            } else if (isBestIndex) {
                // Card results do not use the candidate list, so only a missing result sends this
                // style back to the form.
                if (result.getData().getBest_result_data() == null) {
                    indexLayout.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.VISIBLE);
                    resultContainer.setVisibility(View.GONE);
                    leftSvgaView.setImageResource(R.mipmap.fit_degree_loading);
                    hideResultViews();
                    showAvatarLoading();

                    if ("0".equals(ApplicationBase.getAppConfig().getHuhun_cache())) {
                        AppCacheDao.getInstance().saveJson("KEY_FIT_DEGREE_BEST_DO", "");
                    }

                    pageType = "best_index";
                    bindIndexData(result.getData(), false);
                } else {
                    String cacheString = "";
                    if (measureBean != null) {
                        // The card fingerprint is the concatenated JSON of the user result, score
                        // list and best button, then the style, with no separator.
                        CharSequence cache = jsonParser.toJsonString(measureBean.getUser_result())
                                + jsonParser.toJsonString(measureBean.getFen_list())
                                + jsonParser.toJsonString(measureBean.getBest_button())
                                + measureBean.getBest_match_style();
                        cacheString = cache.toString();
                    }

                    String jsonString = jsonParser.toJsonString(result.getData().getBest_result_data().getUser_result())
                            + jsonParser.toJsonString(result.getData().getBest_result_data().getFen_list())
                            + jsonParser.toJsonString(result.getData().getBest_result_data().getBest_button())
                            + result.getData().getBest_result_data().getBest_match_style();

                    if (!cacheString.equals(jsonString)) {
                        Logger.errorTagged(TAG, "最佳匹配度的结果数据与缓存数据不同，触发刷新");
                        AppCacheDao.getInstance().saveJson("KEY_FIT_DEGREE_BEST_DO", jsonParser.toJsonString(result.getData().getBest_result_data()));

                        measureBean = result.getData().getBest_result_data();
                        originalMeasureBean = result.getData().getBest_result_data();

                        showBestResult();
                    }
                }
            } else {
                if ("best_index".equals(pageType)) {
                    // First response for a plain best-match page: a returned candidate list, or
                    // any result in card style, is shown directly and counted as one of today's
                    // measurements.
                    if (result.getData().getBest_result_data() != null && ListUtils.isNotEmpty(result.getData().getBest_result_data().getBest_match())) {

                        measureBean = result.getData().getBest_result_data();
                        originalMeasureBean = result.getData().getBest_result_data();

                        saveBestCache();
                        // refresh is false because this data is already fresh. showMeasureResult
                        // changes pageType, so later index responses go to the comparison branches
                        // above.
                        showMeasureResult(measureBean, false);
                        return;
                    }

                    if (result.getData().getBest_result_data() != null && isBestStyleCard) {

                        measureBean = result.getData().getBest_result_data();
                        originalMeasureBean = result.getData().getBest_result_data();

                        saveBestCache();
                        showMeasureResult(measureBean, false);

                        return;
                    }
                }

                // isFromCache false makes bindIndexData save this data as the new cached copy.
                bindIndexData(result.getData(), false);
            }
        }
    }

    /**
     * 初始化精灵球和页面数据
     */
    @Override
    protected void initDatas() {
        // Sets up the accost view: position, source and target user, then the click handler and
        // its starting state.
        accostView.setCurPosition(0);
        accostView.setAccostComeFrom(accostFrom);
        accostView.setUserId(StringUtils2.nullToEmpty(chatUserId));
        accostView.setOnAccostClickListener((view, accostInfo) -> {//精灵球点击方法
            // Tapping one's own ball opens a chat with the target user. Other taps may flip the
            // state, then go through the tips dialog.
            if (view.isSelf()) {

                Intent intent = new Intent(view.getContext(), NewChatActivity.class);
                intent.putExtra("userid", accostView.getUserId());
                view.getContext().startActivity(intent);

            } else {

                // For best-match sources, unless the config's accost_change_status is "1", the
                // state flips right away. With "1" it waits for EVENT_CODE_0163 in onMessageEvent.
                if (TextUtils.equals("best_hehun", accostFrom)
                        && !"1".equals(ApplicationBase.getAppConfig().getAccost_change_status())) {
                    accostView.updateState(true);
                }

                showAccostTips(accostInfo);
            }
        });
        // Last accost time for this chat user, read from the store of the account in the "userid"
        // preference. Older than accost_expired (default 12 h = 43,200,000 ms) means the ball is
        // reset to false, otherwise true.
        long userLong = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).getUserLong(chatUserId);
        if (System.currentTimeMillis() - userLong > PreferenceUtils.getLong("accost_expired", 12 * 60 * 60 * 1000L)) {
            accostView.updateState(false);
        } else {
            accostView.updateState(true);
        }
        // The presenter is used right below without a null check, so this construction has to hand
        // itself back through setPresenter.
        new FitDegreePresenterImpl(this);

        if ("index".equals(pageType)) {

            // The form page draws own info and the cached form at once, then requests fresh index
            // data that showIndex merges.
            loadMyInfo();
            loadIndexFromCache();
            presenter.requestIndex(chatUserId, pageType);

            rightTitleText.setVisibility(View.GONE);

        } else if ("result".equals(pageType)) {

            // The result page hides the form and measuring sections, draws the cached result if
            // one exists, then requests a fresh result.
            loadMyInfo();

            rightTitleText.setVisibility(View.VISIBLE);
            indexLayout.setVisibility(View.GONE);

            progressLayout.setVisibility(View.GONE);
            titleImage.setVisibility(View.INVISIBLE);
            measureTitleLayout.setVisibility(View.GONE);
            leftSvgaView.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
            resultImage.setVisibility(View.VISIBLE);
            bottomButtonLayout.setVisibility(View.GONE);

            loadResultFromCache();
            presenter.requestResult(chatUserId);

        } else if ("best_index".equals(pageType)) {

            // Returns true when today's cached best result was drawn. Otherwise it draws the
            // cached best form and requests fresh data.
            boolean isChanged = loadBestState();

            rightTitleText.setVisibility(View.GONE);

            // The list style shows the heart image over a drawn result and the loading image while
            // waiting, with the own avatar in the middle.
            if (!"3".equals(bestMatchStyle)) {

                if (isChanged) {
                    leftSvgaView.setImageResource(R.mipmap.fit_degree_heart);
                } else {
                    leftSvgaView.setImageResource(R.mipmap.fit_degree_loading);
                }

                final String avatar = ApplicationBase.getUserInfo().getAvatar();
                avatarView.setVisibility(View.VISIBLE);
                // Deferred with post instead of being set inside onCreate.
                avatarView.post(() -> avatarView.setAvatar(avatar));


                // Footer kept 100dp lower until showResultAnimated moves it back to 0.
                footerImage.setTranslationY(DensityUtils.dp2px(this, 100));

            }
        } else if ("quick_do".equals(pageType)) {

            if ("1".equals(quickMode)) {

                showQuickDo();

            } else {

                loadMyInfo();
                loadIndexFromCache();
                rightTitleText.setVisibility(View.GONE);

                // The result from the intent is wrapped and replayed through showMeasureDetail, so
                // it follows the same path as a live response. A null bean makes that call return
                // early.
                FitDegreeMeasureResult measureResult = new FitDegreeMeasureResult();
                measureResult.setData(measureBean);

                showMeasureDetail(measureResult);

                if (measureBean != null && !TextUtils.isEmpty(measureBean.getGuwen_svga())) {
                    SvgaCacheManager.getInstance().loadSvgaUrlToView(this, measureBean.getGuwen_svga(), guwenSvgaView, null);
                }
            }
        }
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        // Looks up every view, wires the click targets, sets up the three lists and scales some
        // spacing to the screen. initDatas depends on all these references.
        relAccostContainer = findViewById(R.id.rel_accost_container);
        scrollView = findViewById(R.id.scrollView);
        scrollTipView = findViewById(R.id.scroll_tip_rel);
        tipImage = findViewById(R.id.scroll_tip_iv);
        headerView = findViewById(R.id.header_view);
        userAvatarView = findViewById(R.id.user_avatar);
        crownImage = findViewById(R.id.crown_iv);
        myAvatarView = findViewById(R.id.my_avatar);
        leftSvgaView = findViewById(R.id.left_svga_heart);
        avatarView = findViewById(R.id.avatar_view);
        guwenSvgaView = findViewById(R.id.guwen_svga);
        rightTitleText = findViewById(R.id.tv_right);
        myNameText = findViewById(R.id.my_name);
        userNameText = findViewById(R.id.user_name);
        measureTitleLayout = findViewById(R.id.measure_title_lin);
        resultContainer = findViewById(R.id.result_container);
        indexLayout = findViewById(R.id.index_lin);
        resultLayout = findViewById(R.id.result_lin);
        scoreLayout = findViewById(R.id.score_lin);
        fenzhiLayout = findViewById(R.id.fenzhi_lin);
        bestButtonLayout = findViewById(R.id.best_button_lin);
        bestMatchLayout = findViewById(R.id.best_match_lin);
        bestMatchLeftView = findViewById(R.id.best_match_left_view);
        bestMatchCenterView = findViewById(R.id.best_match_center_view);
        bestMatchRightView = findViewById(R.id.best_match_right_view);
        myResultLayout = findViewById(R.id.my_result_lin);
        titleLayout = findViewById(R.id.title_lin);
        bottomButtonLayout = findViewById(R.id.button_lin);
        bottomButtonText = findViewById(R.id.button_text);
        titleImage = findViewById(R.id.title_img);
        resultImage = findViewById(R.id.result_img);
        birthdayLayout = findViewById(R.id.birthday_rel);
        posterContainer = findViewById(R.id.capture_root);
        dateText = findViewById(R.id.date_text);
        hourLayout = findViewById(R.id.hour_rel);
        fenzhiText = findViewById(R.id.fenzhi_tv);
        hourText = findViewById(R.id.hour_text);
        buttonText = findViewById(R.id.button_view);
        buttonSubText = findViewById(R.id.button_view_sub);
        birthdayArrow = findViewById(R.id.birthday_image);
        hourArrow = findViewById(R.id.hour_image);
        progressLayout = findViewById(R.id.progress_lin);
        midImage = findViewById(R.id.mid_img);
        calculateSvgaView = findViewById(R.id.svga_calculate);
        userResultAvatarView = findViewById(R.id.user_result_avatar);
        resultCrownImage = findViewById(R.id.result_crown_iv);
        userResultName = findViewById(R.id.user_result_name);
        userCharacterText = findViewById(R.id.user_result_character);
        userTitleText = findViewById(R.id.user_result_title);
        myResultAvatarView = findViewById(R.id.my_result_avatar);
        myResultName = findViewById(R.id.my_result_name);
        myTitleText = findViewById(R.id.my_result_title);
        myCharacterText = findViewById(R.id.my_result_character);
        resultTitleImage = findViewById(R.id.result_title);
        userPrefixText = findViewById(R.id.user_result_character_prefix);
        myPrefixText = findViewById(R.id.my_result_character_prefix);
        buttonLeftText = findViewById(R.id.button_view_left);
        buttonRightText = findViewById(R.id.button_view_right);
        myScoreRecycler = findViewById(R.id.fenlist_xRecyclerView);
        myInfoRecycler = findViewById(R.id.my_recyclerView);
        userInfoRecycler = findViewById(R.id.user_recyclerView);
        fenzhiSuffixImage = findViewById(R.id.fenzhi_suffix_img);
        guwenImage = findViewById(R.id.guwen_img);
        footerImage = findViewById(R.id.footer_img);
        bottomSpace = findViewById(R.id.bottom_space);
        headerSpace = findViewById(R.id.header_space);
        accostView = findViewById(R.id.accostView);// 精灵球
        // The accost view draws its particle animation into relAccostContainer, which
        // showScrollTip shifts during scrolling.
        accostView.setType(ParticleAccostAnimView.fitDegreeType);
        accostView.setRel_accost_container(relAccostContainer);
        accostLayout = findViewById(R.id.accost_rel);
        accostBackground = findViewById(R.id.bg_rel);

        progressLayout.setOnClickListener(this);
        findViewById(R.id.iv_left).setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        hourLayout.setOnClickListener(this);
        bottomButtonLayout.setOnClickListener(this);
        bottomButtonText.setOnClickListener(this);
        rightTitleText.setOnClickListener(this);

        buttonRightText.setOnClickListener(this);
        buttonLeftText.setOnClickListener(this);

        // Scores show in two columns, and both info lists are vertical.
        myScoreRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        myInfoRecycler.setLayoutManager(new LinearLayoutManager(this));
        userInfoRecycler.setLayoutManager(new LinearLayoutManager(this));
        myScoreRecycler.addItemDecoration(new FitDegreeRecyclerItemDecoration(this));

        fenzhiText.setShadowLayer(DensityUtils.dp2px(this, 6), 0, 0, Color.parseColor("#ffdd77"));

        accostBackground.setVisibility(View.GONE);

        View birthdayTitle = findViewById(R.id.birthday_title);
        View hourTitle = findViewById(R.id.hour_title);
        View guideLine = findViewById(R.id.guide_line);
        View ivLeft = findViewById(R.id.iv_left);

        // Applies the shared screen scaling to these views.
        ViewHelper.getInstance().adaptViews(rightTitleText, ivLeft, accostView, birthdayTitle, dateText, birthdayArrow, hourTitle, hourText, hourArrow, buttonText, buttonSubText, guideLine, myResultAvatarView);


        float fW = ViewHelper.getInstance().getWidthScale();
        // Only wider screens grow the score block: its minimum height is 223dp times the width
        // scale. Example: 223dp is 669px at density 3, and scale 1.2 gives 802px.
        if (fW > 1) {

            int defualt = DensityUtils.dp2px(this, 223);
            fenzhiLayout.setMinimumHeight((int) (defualt * fW));
        }

        float fH = ViewHelper.getInstance().getHeightScale();

        // Only taller screens are adjusted, and the values are only scaled up. Example: scale 1.25
        // turns a 40px spacer into 50px.
        if (fH > 1) {

            RelativeLayout.LayoutParams params;

            params = (RelativeLayout.LayoutParams) bottomSpace.getLayoutParams();
            params.height = (int) (params.height * fH);
            params.topMargin = (int) (params.topMargin * fH);
            bottomSpace.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) headerSpace.getLayoutParams();
            params.height = (int) (params.height * fH);
            params.topMargin = (int) (params.topMargin * fH);
            headerSpace.setLayoutParams(params);

            LinearLayout.LayoutParams lParams;
            lParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
            lParams.topMargin = (int) (lParams.topMargin * fH);
            titleLayout.setLayoutParams(lParams);
        }
    }

    /**
     * Opens a candidate's detail by extend id. Unlike the avatar click in bindBestMatch, it does
     * not record bestExtendId, so a verification event cannot reopen it.
     */
    public void sendBestExtend(String bestExtendId) {
        if (presenter != null) {
            presenter.openBest(bestExtendId);
        }
    }

    @Override
    public void showMeasureDetail(FitDegreeMeasureResult result) {
        // Response for a full measurement with the process animation. requesting is cleared first,
        // then the result is bound while hidden and revealed when playMeasureTitles finishes.
        requesting = false;
        if (result != null && result.getData() != null) {
            measureBean = result.getData();

            // 最佳匹配度测算时记下接口返回的原始数据
            if ("best_index".equals(pageType)) {
                originalMeasureBean = result.getData();
            } else {
                // On other pages, create_message "1" stores the returned text as the chat's recent
                // entry.
                if ("1".equals(measureBean.getCreate_message())) {
                    ChatModuleManager.getInstance().saveRecentOnly(chatUserId, StringUtils2.nullToEmpty(measureBean.getMessage_body()));
                }
            }

            pageState = 1;
            indexLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            hideScrollTip();
            resultContainer.setVisibility(View.VISIBLE);
            titleImage.setVisibility(View.INVISIBLE);

            String svga = "fit_degree_heart";
            if ("best_index".equals(pageType)) {
                svga = "fit_degree_best_circle";
            }

            // The parse completes later, so both callbacks check pageState: if the page has moved
            // past measuring, the animation is not started.
            SvgaCacheManager.getInstance().loadSvga(this, svga, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    if (pageState == 1) {
                        leftSvgaView.setVisibility(View.VISIBLE);
                        leftSvgaView.setVideoItem(videoItem);
                        leftSvgaView.stepToFrame(0, true);
                        leftSvgaView.setCallback(new SVGACallback() {
                            @Override
                            public void onStep(int frame, double percentage) {

                            }

                            @Override
                            public void onFinished() {

                            }

                            @Override
                            public void onRepeat() {
                                // Once the best result is shown (state 3), the next loop calls x()
                                // and swaps in the static heart image.
                                if (pageState == 3) {
                                    leftSvgaView.x();
                                    leftSvgaView.setImageResource(R.mipmap.fit_degree_heart);
                                }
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

            SvgaCacheManager.getInstance().loadSvga(this, "fit_degree_shenglue", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    if (pageState == 1) {

                        calculateSvgaView.setVisibility(View.VISIBLE);
                        calculateSvgaView.setVideoItem(videoItem);
                        calculateSvgaView.stepToFrame(0, true);

                    }
                }

                @Override
                public void onError() {

                }
            });

            if ("best_index".equals(pageType)) {
                // Best-match pages cycle through random candidate avatars during measuring.
                avatarView.setRandomAvatars(measureBean.getRand_avatar_list());
            }

            /*   测算说明标题文字  */
            playMeasureTitles(measureBean.getCalculate_title_list());

            // Binds the result views while they are hidden so the reveal animation has content.
            // isFromCache false also writes the result cache.
            showResultView(false, false);
            RensaVioImageLoader.getInstance().loadImageWithDefault(this, measureBean.getImage_title_mid(), midImage, R.mipmap.fit_degree_mid_circle);

            if ("best_index".equals(pageType)) {

                // Best-match measurements are counted for the daily threshold and cached. Other
                // measurements post EVENT_CODE_0125 with the result info tagged with the chat
                // user.
                saveBestCache();

            } else {
                if (measureBean.getHehun_info() != null) {
                    measureBean.getHehun_info().setUserId(chatUserId);
                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0125", measureBean.getHehun_info()));
                }
            }
        }
    }

    @Override
    public void showQuickMeasure(FitDegreeMeasureResult result, boolean showProcess) {
        // Closes the quick-mode popup, which stays open until a response arrives.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }

        if (showProcess) {
            // With showProcess the measurement goes through the full animated path. Otherwise the
            // result replaces the page in place below.
            showMeasureDetail(result);

            if (measureBean != null && !TextUtils.isEmpty(measureBean.getGuwen_svga())) {
                SvgaCacheManager.getInstance().loadSvgaUrlToView(this, measureBean.getGuwen_svga(), guwenSvgaView, null);
            }
        } else if (result != null && result.getData() != null) {
            measureBean = result.getData();

            // A score containing the white icon tag is drawn as a 25dp emoji image with extra
            // margins. A plain score gets tighter margins.
            if (StringUtils2.isNotEmpty(measureBean.getResult_fenzhi()) && measureBean.getResult_fenzhi().contains("<img_xing_white>")) {

                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) fenzhiText.getLayoutParams();
                marginLayoutParams.topMargin = DensityUtils.dp2px(ApplicationBase.instance, 3);
                marginLayoutParams.bottomMargin = DensityUtils.dp2px(ApplicationBase.instance, 4);
                fenzhiText.setLayoutParams(marginLayoutParams);

                setEmojiTextSized(fenzhiText, measureBean.getResult_fenzhi(), 25);

            } else {

                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) fenzhiText.getLayoutParams();
                marginLayoutParams.topMargin = DensityUtils.dp2px(ApplicationBase.instance, -1);
                marginLayoutParams.bottomMargin = DensityUtils.dp2px(ApplicationBase.instance, 0);
                fenzhiText.setLayoutParams(marginLayoutParams);
            }

            // Reveals the page with its bottom button and writes the cache. The score text is set
            // again there through setEmojiText.
            showResultView(false, true);

            if (measureBean.getHehun_info() != null) {
                measureBean.getHehun_info().setUserId(chatUserId);
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0125", measureBean.getHehun_info()));
            }
        }
    }

    @Override
    public void showOpenBest(FitDegreeOpenBestResult result) {
        if (result != null && result.getData() != null) {
            measureBean = result.getData();
            avatarView.setVisibility(View.GONE);
            pageType = "best_result";
            showResultView(false, false);
            showResultAnimated(false);

            // Card style with caching turned off clears the cached best result after opening.
            if ("3".equals(bestMatchStyle) && "0".equals(ApplicationBase.getAppConfig().getHuhun_cache())) {
                AppCacheDao.getInstance().saveJson("KEY_FIT_DEGREE_BEST_DO", "");
            }
        }
    }

    private void sendAccostGift(String accostText, Gift gift, UserInfo.MessageTips messageTips, String accostChatMessageBg) {
        // Hands the gift send to SendGiftIntentService with a count of "1" and the target from the
        // accost view.
        startService(new Intent(this, SendGiftIntentService.class)
                .putExtra("gift", gift)
                .putExtra("userId", accostView.getUserId())
                .putExtra("mBlog_id", "1")
                .putExtra("accostText", accostText)
                .putExtra("accostMessageTips", messageTips)
                .putExtra("accostChatMessageBg", accostChatMessageBg)
                .putExtra("gift_number", "1"));
    }

    private void sendAccost(AccostInfo accostInfo) {
        // Checks the coin balance stored in preferences against the gift price. Too few coins
        // opens recharge and resets the ball. Enough coins sends the gift and, for another user,
        // reports the accost.
        String gift_id = accostInfo.getGift_info().getId();
        String defaultTextIndex = accostInfo.getMsg_info().getId();

        int goldCoin = StringUtil2.parseInt(PreferenceUtils.getString("goldcoin", "0"));
        int costGoldCoin = StringUtil2.parseInt(accostInfo.getGift_info().getPrice());
        // Example: balance 30 and price 50 means recharge. An equal balance is enough.
        if (goldCoin < costGoldCoin * 1) {
            CommonUtils.showRechargeDialog(FitDegreeActivity.this, "");

            // Best-match sources always go back to the idle state. Others recompute it from the
            // last accost time.
            if (TextUtils.equals(accostFrom, "best_hehun")) {

                if(accostView != null){
                    accostView.updateState(false);
                }

            } else {
                refreshAccostState();
            }
            return;

        }

        sendAccostGift(accostInfo.getMsg_info().getContent(), accostInfo.getGift_info(), accostInfo.getMessage_tips(), accostInfo.getChat_message_bg());
        // Accosting oneself sends the gift but no accost report.
        if (!ApplicationBase.getUserInfo().getUserid().equals(accostView.getUserId())) {
            sendAccostRequest(gift_id, defaultTextIndex);
        }
    }

    /**
     * 根据上次搭讪时间刷新精灵球状态
     */
    private void refreshAccostState() {
        // Same expiry rule as initDatas, but for whatever user the accost view now targets, which
        // showResultView and showCardResult update.
        long userLong = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).getUserLong(accostView.getUserId());
        if (System.currentTimeMillis() - userLong > PreferenceUtils.getLong("accost_expired", 12 * 60 * 60 * 1000L)) {
            accostView.updateState(false);
        } else {
            accostView.updateState(true);
        }
    }

    private void sendAccostRequest(String giftId, String textId) {
        // Both callbacks are empty, so the outcome of the report does not change this page.
        new AccostResultAsyncTask(accostView.getUserId(), giftId, textId, accostFrom, new AsyncTaskCallback<AccostResult>() {
            @Override
            public void doAfterAscTaskSuccess(AccostResult result) {

            }

            @Override
            public void doAfterAscTaskError(NetResult result) {

            }
        }).executeTask(new String[0]);
    }

    private void alignTextIndent(TextView what, TextView who) {
        // Indents the first line of who by the natural width of what. measure(0, 0) uses
        // unspecified specs on both axes. When who is empty, setSpan(0, 1) throws and the catch
        // leaves who's visibility as it was.
        try {
            what.measure(0, 0);
            LeadingMarginSpan.Standard standard = new LeadingMarginSpan.Standard(what.getMeasuredWidth(), 0);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(who.getText());
            stringBuilder.setSpan(standard, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            who.setText(stringBuilder);
            who.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }
    }

    private void showAccostTips(AccostInfo accostInfo) {
        // Needs the other user's info for the dialog background. The tips dialog shows only once
        // per account. After confirming, later taps send at once.
        if (accostInfo != null && measureBean != null && measureBean.getUserinfo() != null) {
            if (!PreferenceUtils.getBoolean("popedAccostTips" + AppSession.getInstance().getUserId(), false)) {
                /*  弹出问候语弹框，传递问候语的信息，和性别  */
                ChatTipsFragmentDialog tipsDialog = new ChatTipsFragmentDialog();
                // Gender "1" picks one background and any other value picks the other.
                tipsDialog.setBackgroundRes(TextUtils.equals(measureBean.getUserinfo().getGender(), "1") ? R.mipmap.top_pop_girl : R.mipmap.top_pop_boy);
                tipsDialog.setMessage(accostInfo.getDialog().getContent());
                tipsDialog.setListener(new ChatTipsFragmentDialog.ChatTipsListener() {
                    @Override
                    public void onConfirm(String tips_body) {
                        // 点击确定就可以发送信息
                        tipsDialog.dismiss();
                        // The flag is stored only on confirm, so cancelling shows the dialog again
                        // next time.
                        PreferenceUtils.putBoolean("popedAccostTips" + AppSession.getInstance().getUserId(), true);
                        sendAccost(accostInfo);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                tipsDialog.show(getSupportFragmentManager().beginTransaction(), "ChatTipsFragmentDialog");
            } else {
                sendAccost(accostInfo);
            }
        }
    }

    private void setEmojiText(TextView textView, String text) {
        // Size 0 asks setEmojiTextSized to derive the emoji size from the text size.
        setEmojiTextSized(textView, text, 0);
    }

    private void setEmojiTextSized(TextView textView, String text, int emojiSize) {
        // Does nothing until initFaceHelper has run. Emoji size 0 means text size minus 2dp, for
        // example 48px text at density 3 gives 42px. Any other value is read as dp.
        if (faceHelper != null) {

            if (textView instanceof RensaVioEmojiTextView) {

                if (emojiSize == 0) {

                    float px = DensityUtils.dp2px(this, 2);
                    ((RensaVioEmojiTextView) textView).setEmojiSize((int) (textView.getTextSize() - px));

                } else {

                    int emojiSizeDp = DensityUtils.dp2px(this, emojiSize);
                    ((RensaVioEmojiTextView) textView).setEmojiSize(emojiSizeDp);
                }

            }

            faceHelper.showFaceSpans(text, textView, CategoryUtils.parseEmojiType(text), null, null, true);
        }
    }

    /**
     * 添加alpha值
     */
    private void fadeIn(View view, long duration) {
        // Starts from fully transparent, so any alpha the view had before is replaced.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        animator.setDuration(duration);
        animator.start();
    }

    private void showAvatarLoading() {
        // Loading state for best-match pages: spinner image, own avatar in the center and the
        // footer pushed 100dp down.
        leftSvgaView.setVisibility(View.VISIBLE);
        avatarView.setVisibility(View.VISIBLE);
        leftSvgaView.setImageResource(R.mipmap.fit_degree_loading);

        final String avatar = ApplicationBase.getUserInfo().getAvatar();
        avatarView.setVisibility(View.VISIBLE);
        avatarView.post(() -> avatarView.setAvatar(avatar));


        footerImage.setTranslationY(DensityUtils.dp2px(this, 100));
    }

    private void showResultAnimation() {
        // Reveals an ordinary result after the process animation: pageState 2, then the bottom
        // button and a pop-in of each block. The accost ball appears when the score block
        // finishes.
        pageState = 2;
        measureTitleLayout.setVisibility(View.GONE);
        leftSvgaView.x();
        leftSvgaView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        resultImage.setVisibility(View.VISIBLE);
        bottomButtonLayout.setVisibility(View.VISIBLE);

        // Button text priority: the server button text with its sub text, then tag_text, then a
        // built-in label.
        if (measureBean.getBottom_button() != null) {

            bottomButtonText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            setButtonText(bottomButtonText, measureBean.getBottom_button().getText(), measureBean.getBottom_button().getExtend());
        } else {
            bottomButtonText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            if (StringUtils2.isNotEmpty(measureBean.getTag_text())) {
                bottomButtonText.setText(measureBean.getTag_text());
            } else {
                bottomButtonText.setText("一键生成海报");
            }
        }

        fadeIn(titleLayout, 1000);
        fadeIn(resultImage, 1000);

        AnimatorSet animator3 = new AnimatorSet();

        // Pop-in keyframes 0.5, 1.04, 0.98, 1 over 500ms give a small overshoot and settle.
        ObjectAnimator animatorX3 = ObjectAnimator.ofFloat(fenzhiLayout, "scaleX", 0.5f, 1.04f, 0.98f, 1f);
        ObjectAnimator animatorY3 = ObjectAnimator.ofFloat(fenzhiLayout, "scaleY", 0.5f, 1.04f, 0.98f, 1f);
        ObjectAnimator alphaAni = ObjectAnimator.ofFloat(fenzhiLayout, "alpha", 0f, 1f);

        animator3.playTogether(animatorX3, animatorY3, alphaAni);
        animator3.setDuration(500);
        animator3.start();

        AnimatorSet animatorSet = new AnimatorSet();



        ObjectAnimator animatorX2 = ObjectAnimator.ofFloat(scoreLayout, "scaleX", 0.5f, 1.04f, 0.98f, 1f);
        ObjectAnimator animatorY2 = ObjectAnimator.ofFloat(scoreLayout, "scaleY", 0.5f, 1.04f, 0.98f, 1f);
        ObjectAnimator alphaAni2 = ObjectAnimator.ofFloat(scoreLayout, "alpha", 0f, 1f);

        animatorSet.playTogether(animatorX2, animatorY2, alphaAni2);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                showAccostView();
            }


            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        animatorSet.setDuration(500);
        animatorSet.start();

        AnimatorSet animatorSet3 = new AnimatorSet();
        ObjectAnimator animatorX4 = ObjectAnimator.ofFloat(myResultLayout, "scaleX", 0.5f, 1.04f, 0.98f, 1f);
        ObjectAnimator animatorY4 = ObjectAnimator.ofFloat(myResultLayout, "scaleY", 0.5f, 1.04f, 0.98f, 1f);
        ObjectAnimator alphaAni4 = ObjectAnimator.ofFloat(myResultLayout, "alpha", 0f, 1f);

        animatorSet3.playTogether(animatorX4, animatorY4, alphaAni4);
        animatorSet3.setDuration(500);
        animatorSet3.start();

        AnimatorSet animatorSet2 = new AnimatorSet();
        ObjectAnimator animatorX5 = ObjectAnimator.ofFloat(bottomButtonLayout, "scaleX", 0.5f, 1.04f, 0.98f, 1f);
        ObjectAnimator alphaAni5 = ObjectAnimator.ofFloat(bottomButtonLayout, "alpha", 0f, 1f);

        animatorSet2.playTogether(animatorX5, alphaAni5);
        animatorSet2.setDuration(500);
        animatorSet2.start();

        // An icon score is shown as an image with no count-up. A numeric score counts up from 0.
        if (StringUtils2.isNotEmpty(measureBean.getResult_fenzhi()) && measureBean.getResult_fenzhi().contains("<img_xing_white>")) {

            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) fenzhiText.getLayoutParams();
            marginLayoutParams.topMargin = DensityUtils.dp2px(ApplicationBase.instance, 3);
            marginLayoutParams.bottomMargin = DensityUtils.dp2px(ApplicationBase.instance, 4);
            fenzhiText.setLayoutParams(marginLayoutParams);

            setEmojiTextSized(fenzhiText, measureBean.getResult_fenzhi(), 25);

        } else {

            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) fenzhiText.getLayoutParams();
            marginLayoutParams.topMargin = DensityUtils.dp2px(ApplicationBase.instance, -1);
            marginLayoutParams.bottomMargin = DensityUtils.dp2px(ApplicationBase.instance, 0);
            fenzhiText.setLayoutParams(marginLayoutParams);

            // Falls back to 80 when the score is not a number, so the count-up still runs.
            float fenzhiData = 80;
            try {
                fenzhiData = Float.parseFloat(measureBean.getResult_fenzhi());
            } catch (Exception ex) {
                Logger.error(ex.getLocalizedMessage());
            }

            // Counts from 0 to the score over 800ms. With pattern ".0" a value of 85.3 shows
            // "85.3" and 0.5 shows ".5", since no integer digit is required.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, fenzhiData);
            valueAnimator.setDuration(800);

            // 保留一位小数
            DecimalFormat df = new DecimalFormat(".0");

            valueAnimator.addUpdateListener(animation -> {
                String v = df.format(animation.getAnimatedValue());
                fenzhiText.setText(v);
            });

            valueAnimator.start();
        }

        if (resultContainer != null) {
            resultContainer.setVisibility(View.GONE);
        }

        if (StringUtils2.isNotEmpty(measureBean.getRight_title())) {

            rightTitleText.setVisibility(View.VISIBLE);
            rightTitleText.setText(measureBean.getRight_title());

        } else {

            rightTitleText.setVisibility(View.GONE);
        }

        // Done last, after the score text has its final margins.
        adjustSuffixLayout(measureBean, fenzhiSuffixImage, fenzhiText);
    }

    private void showBestResult() {
        // Shows a best result with pageState 3. Card style switches to the card layout and its
        // detail animation. List style draws up to three candidate tiles around the title image.
        if (measureBean == null) {
            return;
        }

        pageState = 3;
        measureTitleLayout.setVisibility(View.GONE);
        calculateSvgaView.x();
        calculateSvgaView.setVisibility(View.GONE);
        avatarView.stopAnim();


        if ("3".equals(bestMatchStyle)) {
            // 卡片样式
            avatarView.setVisibility(View.GONE);
            pageType = "best_index_card_result";
            showCardResult(false, false);

            // true tells showResultAnimated not to save or send a chat message.
            showResultAnimated(true);

        } else {
            // 最佳匹配样式
            RensaVioImageLoader.getInstance().loadImageWithDefault(this, measureBean.getResult_title(), midImage, 0);
            bestMatchLayout.setVisibility(View.VISIBLE);

            if (ListUtils.isNotEmpty(measureBean.getBest_match())
                    && measureBean.getBest_match().size() >= 3) {

                // The first candidate goes in the center, the second on the left and the third on
                // the right. Any beyond three are not shown.
                bindBestMatch(measureBean.getBest_match().get(1), bestMatchLeftView, 0, true);
                bindBestMatch(measureBean.getBest_match().get(0), bestMatchCenterView, 1, true);
                bindBestMatch(measureBean.getBest_match().get(2), bestMatchRightView, 2, true);

                bestMatchLeftView.setVisibility(View.VISIBLE);
                bestMatchRightView.setVisibility(View.VISIBLE);

                // Side margin is the space left after tiles of 108, 117 and 108dp, divided by 4.
                // Example: 1080px at density 3 leaves 81px, giving 20px. Zero or less keeps the
                // layout margins.
                int margin = (CommonUtils.getScreenWidth() - DensityUtils.dp2px(this, 108) - DensityUtils.dp2px(this, 108) - DensityUtils.dp2px(this, 117)) / 4;

                if (margin > 0) {
                    ViewGroup.MarginLayoutParams lParams;
                    lParams = (ViewGroup.MarginLayoutParams) bestMatchLeftView.getLayoutParams();
                    lParams.leftMargin = margin;
                    lParams.rightMargin = margin;
                    bestMatchLeftView.setLayoutParams(lParams);

                    lParams = (ViewGroup.MarginLayoutParams) bestMatchRightView.getLayoutParams();
                    lParams.leftMargin = margin;
                    lParams.rightMargin = margin;
                    bestMatchRightView.setLayoutParams(lParams);
                }
            } else if (ListUtils.isNotEmpty(measureBean.getBest_match())
                    && measureBean.getBest_match().size() == 1) {

                bindBestMatch(measureBean.getBest_match().get(0), bestMatchCenterView, 1, false);
                showSingleBestMatch(DensityUtils.dp2px(ApplicationBase.instance, 155));

                bestMatchLeftView.setVisibility(View.GONE);
                bestMatchRightView.setVisibility(View.GONE);

                bestMatchLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        }
    }

    private void bindBestMatch(final FitDegreeMeasureBean.BestMatchBean data, FitDegreeBestResultView view, int index, boolean show) {
        // Binds one candidate tile and optionally pops it in. Tapping its avatar records the
        // extend id, which lets a verification event reopen the same detail, and opens it.
        view.bindData(data, index);
        if (show) {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animatorX4 = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1.04f, 0.98f, 1f);
            ObjectAnimator animatorY4 = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1.04f, 0.98f, 1f);
            ObjectAnimator alphaAni4 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);

            animatorSet.playTogether(animatorX4, animatorY4, alphaAni4);
            animatorSet.setDuration(500);
            animatorSet.start();
        }

        view.getIv_best_avatar().setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) return;

            if (presenter != null && data.getResult() != null) {
                bestExtendId = data.getResult().getBest_extend_id();
                presenter.openBest(data.getResult().getBest_extend_id());
            }
        });
    }

    private void showMeasureResult(FitDegreeMeasureBean measureBean, boolean refresh) {
        // Draws a best result without the process animation. With refresh, an index request
        // follows so showIndex can swap in newer data.
        pageType = "best_index_result";
        this.measureBean = measureBean;
        this.originalMeasureBean = measureBean;

        indexLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        hideScrollTip();
        titleImage.setVisibility(View.INVISIBLE);

        // The bean's own style wins: "3" forces the card path and its page type.
        if ("3".equals(measureBean.getBest_match_style())) {
            bestMatchStyle = "3";
            pageType = "best_index_card_result";
            showBestResult();

            if (refresh) {
                // Called without a null check. initDatas has already set presenter when
                // loadBestState reaches this.
                presenter.requestIndex(chatUserId, pageType);
            }
        } else {
            resultContainer.setVisibility(View.VISIBLE);
            avatarView.setRandomAvatars(this.measureBean.getRand_avatar_list());
            if(this.measureBean != null && !TextUtils.isEmpty(this.measureBean.getGuwen_svga())) {
                SvgaCacheManager.getInstance().loadSvgaUrlToView(this, this.measureBean.getGuwen_svga(), guwenSvgaView, null);
            }
            showResultView(false, false);
            showBestResult();

            if (refresh) {
                presenter.requestIndex(chatUserId, pageType);
            }
        }
    }

    /**
     * 展示最佳匹配详情的动画
     */
    private void showResultAnimated(boolean isRequestResult) {
        // Reveals a best-match detail or card result with pageState 4: the same pop-ins as
        // showResultAnimation plus the best buttons. The footer returns to its resting position.
        pageState = 4;
        measureTitleLayout.setVisibility(View.GONE);
        leftSvgaView.x();
        leftSvgaView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        resultImage.setVisibility(View.VISIBLE);

        bestButtonLayout.setVisibility(View.VISIBLE);

        if (resultContainer != null) {
            resultContainer.setVisibility(View.GONE);
        }

        if (StringUtils2.isNotEmpty(measureBean.getRight_title())) {

            rightTitleText.setVisibility(View.VISIBLE);
            rightTitleText.setText(measureBean.getRight_title());

        } else {

            rightTitleText.setVisibility(View.GONE);
        }

        fadeIn(titleLayout, 1000);
        fadeIn(resultImage, 1000);

        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator animatorX3 = ObjectAnimator.ofFloat(fenzhiLayout, "scaleX", 0.5f, 1.04f, 0.98f, 1f);
        ObjectAnimator animatorY3 = ObjectAnimator.ofFloat(fenzhiLayout, "scaleY", 0.5f, 1.04f, 0.98f, 1f);
        ObjectAnimator alpha3 = ObjectAnimator.ofFloat(fenzhiLayout, "alpha", 0f, 1f);

        animatorSet.playTogether(animatorX3, animatorY3, alpha3);
        animatorSet.setDuration(500);
        animatorSet.start();

        AnimatorSet animatorSet2 = new AnimatorSet();

        ObjectAnimator animatorX2 = ObjectAnimator.ofFloat(scoreLayout, "scaleX", 0.5f, 1.04f, 0.98f, 1f);
        ObjectAnimator animatorY2 = ObjectAnimator.ofFloat(scoreLayout, "scaleY", 0.5f, 1.04f, 0.98f, 1f);
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(scoreLayout, "alpha", 0f, 1f);

        animatorSet2.playTogether(animatorX2, animatorY2, alpha2);

        animatorSet2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                showAccostView();
            }


            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        animatorSet2.setDuration(500);
        animatorSet2.start();

        AnimatorSet animatorSet4 = new AnimatorSet();
        ObjectAnimator animatorX4 = ObjectAnimator.ofFloat(myResultLayout, "scaleX", 0.5f, 1.04f, 0.98f, 1f);
        ObjectAnimator animatorY4 = ObjectAnimator.ofFloat(myResultLayout, "scaleY", 0.5f, 1.04f, 0.98f, 1f);
        ObjectAnimator alpha4 = ObjectAnimator.ofFloat(myResultLayout, "alpha", 0f, 1f);

        animatorSet4.playTogether(animatorX4, animatorY4, alpha4);
        animatorSet4.setDuration(500);
        animatorSet4.start();

        AnimatorSet animatorSet3 = new AnimatorSet();
        ObjectAnimator animatorX5 = ObjectAnimator.ofFloat(bottomButtonLayout, "scaleX", 0.5f, 1.04f, 0.98f, 1f);
        ObjectAnimator alpha5 = ObjectAnimator.ofFloat(bottomButtonLayout, "alpha", 0f, 1f);

        animatorSet3.playTogether(animatorX5, alpha5);
        animatorSet3.setDuration(500);
        animatorSet3.start();

        float data = 80;
        try {
            data = Float.parseFloat(measureBean.getResult_fenzhi());
        } catch (Exception ex) {
            Logger.error(ex.getLocalizedMessage());
        }

        ValueAnimator fenzhiAnim = ValueAnimator.ofFloat(0f, data);
        fenzhiAnim.setDuration(800);

        // 保留一位小数
        DecimalFormat df = new DecimalFormat(".0");

        fenzhiAnim.addUpdateListener(animation -> {
            String v = df.format(animation.getAnimatedValue());
            fenzhiText.setText(v);
        });

        fenzhiAnim.start();
        footerImage.setTranslationY(0);

        // When a detail is opened, create_message "1" stores a recent chat entry for the
        // candidate, and send_msg "1" also sends the text. The local chatUserId is the candidate's
        // id, not the field.
        if (!isRequestResult && measureBean.getUserinfo() != null) {

            String chatUserId = measureBean.getUserinfo().getUserid();

            if ("1".equals(measureBean.getCreate_message())) {
                ChatModuleManager.getInstance().saveRecentOnly(chatUserId, StringUtils2.nullToEmpty(measureBean.getMessage_body()));

                if ("1".equals(measureBean.getSend_msg())) {
                    ChatModuleManager.getInstance().sendTextMessage(chatUserId, measureBean.getMsg_text(), measureBean.getMsgid());
                }
            }
        }

        // toast提示
        if(StringUtils2.isNotEmpty(measureBean.getBest_result_toast())) {
            ToastUtils.showToast(measureBean.getBest_result_toast());
        }

        // Any earlier pulse is stopped and dropped first, so a redraw does not leave it running on
        // a button that changed.
        if (pulseAnimator != null) {
            pulseAnimator.removeAllListeners();
            pulseAnimator.cancel();
            pulseAnimator = null;
        }

        if (ListUtils.isNotEmpty(measureBean.getBest_button_list())) {

            // One button: 264dp wide with the center background. It pulses only in card style.
            if (measureBean.getBest_button_list().size() == 1) {

                FitDegreeBestButton button = measureBean.getBest_button_list().get(0);

                ViewGroup.LayoutParams lParams = bestButtonLayout.getLayoutParams();
                lParams.width = DensityUtils.dp2px(this, 264);
                bestButtonLayout.setLayoutParams(lParams);

                buttonLeftText.setVisibility(View.VISIBLE);
                buttonLeftText.setBackgroundResource(R.mipmap.fit_degree_center_red_button);

                setButtonText(buttonLeftText, button.getText(), StringUtils2.nullToEmpty(button.getExtend()));

                buttonRightText.setVisibility(View.GONE);

                if (isCardStyle()) {
                    startButtonPulse();
                }

            } else if (measureBean.getBest_button_list().size() > 1) {

                FitDegreeBestButton button = measureBean.getBest_button_list().get(0);
                FitDegreeBestButton rightButton = measureBean.getBest_button_list().get(1);

                ViewGroup.LayoutParams lParams = bestButtonLayout.getLayoutParams();
                lParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                bestButtonLayout.setLayoutParams(lParams);

                buttonLeftText.setVisibility(View.VISIBLE);
                buttonLeftText.setBackgroundResource(R.mipmap.fit_degree_left_red_button);
                setButtonText(buttonLeftText, button.getText(), StringUtils2.nullToEmpty(button.getExtend()));

                buttonRightText.setVisibility(View.VISIBLE);
                buttonRightText.setBackgroundResource(R.mipmap.fit_degree_right_red_button);
                setButtonText(buttonRightText, rightButton.getText(), StringUtils2.nullToEmpty(rightButton.getExtend()));
            }
        }

        adjustSuffixLayout(measureBean, fenzhiSuffixImage, fenzhiText);

    }

    /**
     * 显示滑动查看更多
     */
    private void showScrollTip() {
        // Shows the "scroll for more" hint with an endless bounce of 17dp up and back every 666ms.
        // Tapping it, or scrolling near the target, hides it and stores a flag so it is not shown
        // again.
        scrollTipView.setVisibility(View.VISIBLE);

        int offset = -DensityUtils.dp2px(this, 17);
        ObjectAnimator animator = ObjectAnimator.ofFloat(tipImage, "translationY", 0F, offset, 0F);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(666);
        animator.setRepeatCount(ValueAnimator.INFINITE);

        // Replaces any running bounce, so repeated calls leave one animator.
        if (scrollTipAnimator != null) {
            scrollTipAnimator.cancel();
        }
        scrollTipAnimator = animator;
        animator.start();

        tipImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.scrollTo(0, scrollTipOffset);
                hideScrollTip();
                PreferenceManager2.getInstance().putBoolean("common_KEY_FIT_DEGREE_SHOW_TIPS", true);
            }
        });

        // Scroll listeners on views need API 23, so older devices get only the tap behavior.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // 滑动到提示位置附近后隐藏
                    if (scrollTipView.getVisibility() == View.VISIBLE
                            && scrollTipOffset - scrollY <= ApplicationBase.activityFullHeight) {
                        hideScrollTip();

                        PreferenceManager2.getInstance().putBoolean("common_KEY_FIT_DEGREE_SHOW_TIPS", true);
                    }

                    // 精灵球动画进行中时，让动画容器跟随滚动
                    if (!accostView.isChildAnimating()) {
                        // While idle, the current scroll is saved. During the ball animation its
                        // particles move by the opposite of the scroll since then, for example up
                        // 120px after 120px more scroll.
                        scrollOffset = scrollY;
                    } else {
                        int yOffset = scrollY - scrollOffset;
                        ViewTranslationUtils.setChildrenTranslationY(relAccostContainer, -yOffset);
                    }
                }
            });
        }
    }

    private void showBirthdayPicker() {

        String[] split;
        if (TextUtils.isEmpty(birthdayText)) {
            // No birthday, or one with fewer than three parts, opens at the default date shown
            // here.
            split = "1995-1-1".split("-");
        } else {
            // 如果不是标准的 yyyy-MM-dd 那么就当成1995-1-1
            split = birthdayText.split("-");
            if(split.length < 3) {
                split = "1995-1-1".split("-");
            }
        }

        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        int nowMonth = Calendar.getInstance().get(Calendar.MONTH);
        int nowDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        if (!ListUtils.isNotEmpty(split) || split.length < 3) {
            return;
        }

        // An empty part gives year 0, month 1 or day 0. The calendar is lenient, so day 0 becomes
        // the last day of the previous month. A non-numeric part throws out of this method.
        int year = StringUtil2.isEmpty(split[0]) ? 0 : Integer.parseInt(split[0]);
        int month = StringUtil2.isEmpty(split[1]) ? 1 : Integer.parseInt(split[1]);
        // Turns the 1-based month into the calendar's 0-based one, and clamps 0 to 0.
        month = month - 1 < 0 ? 0 : month - 1;
        int day = StringUtil2.isEmpty(split[2]) ? 0 : Integer.parseInt(split[2]);

        TimePickerDialog2.Builder builder = TimePickerDialog2.Builder.create(this, (date, view, isLunar) -> {
            try {

                isLunarBirthday = isLunar;
                // Date stores the year minus 1900 and a 0-based month, so both are converted back.
                int curYear = date.getYear() + 1900;
                int curMonth = date.getMonth() + 1;
                int curDay = date.getDate();

                birthdayText = curYear + "-" + padTwoDigits(curMonth) + "-" + padTwoDigits(curDay);

                updateBirthdayText();
            } catch (Exception e) {

                e.printStackTrace();
            }
        }, getWindow());
        builder.setCyclic(false);

        Calendar defaultCal = Calendar.getInstance();
        defaultCal.set(year, month, day);
        builder.setDate(defaultCal);

        Calendar minCal = Calendar.getInstance();
        // Earliest date is exactly 80 years before today and latest is 18 years before.
        minCal.set(nowYear - 80, nowMonth, nowDay);

        Calendar maxCal = Calendar.getInstance();
        maxCal.set(nowYear - 18, nowMonth, nowDay);

        builder.setRangeDate(minCal, maxCal);
        builder.setLunar(isLunarBirthday);
        TimePickerView timePicker = builder.build();
        timePicker.setOutsideCancelable(false);
        timePicker.show();
    }

    private void showMyBirthdayPicker() {
        // Picker for verified users that opens on the original birthday. The range is that one
        // date, so only the calendar type can change, and it is written back through
        // isLunarBirthday.
        String[] split;
        String birthdayOriginal = indexBean.getMy_birthday_orignal();
        if (TextUtils.isEmpty(birthdayOriginal)) {
            split = "1995-1-1".split("-");
        } else {
            // 如果不是标准的 yyyy-MM-dd 那么就当成1995-1-1
            split = birthdayOriginal.split("-");
            if(split.length < 3) {
                split = "1995-1-1".split("-");
            }
        }

        if (!ListUtils.isNotEmpty(split) || split.length < 3) {
            return;
        }

        int year = StringUtil2.isEmpty(split[0]) ? 0 : Integer.parseInt(split[0]);
        int month = StringUtil2.isEmpty(split[1]) ? 1 : Integer.parseInt(split[1]);
        month = month - 1 < 0 ? 0 : month - 1;
        int day = StringUtil2.isEmpty(split[2]) ? 0 : Integer.parseInt(split[2]);

        TimePickerDialogCompact.Builder builder = TimePickerDialogCompact.Builder.create(this, (date, view, isLunar) -> {
            try {

                isLunarBirthday = isLunar;
                int curYear = date.getYear() + 1900;
                int curMonth = date.getMonth() + 1;
                int curDay = date.getDate();

                birthdayText = curYear + "-" + padTwoDigits(curMonth) + "-" + padTwoDigits(curDay);

                updateBirthdayText();
            } catch (Exception e) {

                e.printStackTrace();
            }
        }, getWindow());
        builder.setCyclic(false);

        Calendar defaultCal = Calendar.getInstance();
        defaultCal.set(year, month, day);
        builder.setDate(defaultCal);

        // Minimum and maximum are the same Calendar object, which pins the picker to the default
        // date.
        builder.setRangeDate(defaultCal, defaultCal);
        builder.setLunar(isLunarBirthday);
        TimePickerView timePicker = builder.build();
        timePicker.setOutsideCancelable(false);
        timePicker.show();
    }

    private String padTwoDigits(int data) {

        String value = String.valueOf(data);
        if (data < 10) {
            value = "0" + data;
        }
        return value;
    }

    private void updateBirthdayText() {
        // Redraws the date label from birthdayText. A lunar flag shows the lunar year, month and
        // day built from ChineseCalendar fields 801 to 803. Otherwise the Gregorian text gets its
        // suffix.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        try {
            // Parsing is lenient, so "1995-13-01" becomes January 1996. A null or unparsable text
            // throws and leaves the label unchanged.
            Date birthdayDate = format.parse(birthdayText);
            if (isLunarBirthday) {

                ChineseCalendar chineseCalendar = new ChineseCalendar(birthdayDate);

                String getChinese = LunarChineseUtils.getChineseYear(chineseCalendar.get(801));
                String month = chineseCalendar.getChinese(802);
                String chineseDay = chineseCalendar.getChinese(803);

                dateText.setText(getChinese + "年" + month + chineseDay + "(农历)");

            } else {

                dateText.setText(birthdayText + "(公历)");
            }

        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    private void showHourPicker() {

        // Needs the hour list from index data. Picking writes the display value as the text and
        // its key as the tag, which submitIndexRequest sends.
        if (ListUtils.isEmpty(indexBean) || ListUtils.isEmpty(indexBean.getHour_list())) {
            return;
        }

        OptionsPicker.OptionsPickerBuilder builder = OptionsPicker.OptionsPickerBuilder.create(this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                hourText.setText(indexBean.getHour_list().get(options1).getVal());
                hourText.setTag(indexBean.getHour_list().get(options1).getKey());
            }
        }, getWindow());

        // Pre-selects the entry whose value matches the current text, or the first entry when none
        // matches.
        String currentHour = hourText.getText().toString();
        int selectedHour = 0;
        if (!TextUtils.isEmpty(currentHour)) {

            for (int kk = 0; kk < indexBean.getHour_list().size(); kk++) {

                if (currentHour.equals(indexBean.getHour_list().get(kk).getVal())) {

                    selectedHour = kk;
                    break;
                }
            }
        }

        builder.setCyclic(false);
        builder.setSelectOptions(selectedHour, 0, 0);
        OptionsPicker hourPicker = builder.build();
        hourPicker.setOutsideCancelable(false);
        hourPicker.setPicker(indexBean.getHour_list());
        hourPicker.show();
    }

    /**
     * 海报标记或含图片标签时按表情图片处理，否则按普通表情文本处理
     */
    private void setCharacterText(TextView textView, String name, String posterShowTag) {

        // Both branches render through the emoji helper. The first also sets the emoji size, so
        // icon tags or a poster flag get sized images.
        if ("1".equals(posterShowTag)
                || (StringUtils2.isNotEmpty(name) && (name.contains("<img_xing_icon>") || name.contains("<img_xing_white>")))) {

            setEmojiText(textView, name);

        } else if (faceHelper != null) {
            faceHelper.showFaceSpans(name, textView, CategoryUtils.parseEmojiType(name), null, null, true);
        }
    }

    /**
     * Binds the normal (non-card) result into the page. isFromCache false also saves it under the
     * chat user for the next "result" visit. isShowBottomButton also reveals the page, bottom
     * button, ball, advisor image and right title.
     */
    private void showResultView(boolean isFromCache, boolean isShowBottomButton) {
        if (measureBean == null) {
            return;
        }

        // Text binding below needs the emoji helper, so it is created here on first use.
        initFaceHelper();

        if (isShowBottomButton) {

            resultLayout.setVisibility(View.VISIBLE);
            bottomButtonLayout.setVisibility(View.VISIBLE);

            if (measureBean.getBottom_button() != null) {

                bottomButtonText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                setButtonText(bottomButtonText, measureBean.getBottom_button().getText(), measureBean.getBottom_button().getExtend());
            } else {
                bottomButtonText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (StringUtils2.isNotEmpty(measureBean.getTag_text())) {
                    bottomButtonText.setText(measureBean.getTag_text());
                } else {
                    bottomButtonText.setText("一键生成海报");
                }
            }

            showAccostView();

            if (StringUtils2.isNotEmpty(measureBean.getGuwen_static_img())) {
                RensaVioImageLoader.getInstance().loadImageWithDefault(this, measureBean.getGuwen_static_img(), guwenImage, R.mipmap.fit_degree_default_guwen);
            } else {
                guwenImage.setImageResource(R.mipmap.fit_degree_default_guwen);
            }

            if (StringUtils2.isNotEmpty(measureBean.getRight_title())) {

                rightTitleText.setVisibility(View.VISIBLE);
                rightTitleText.setText(measureBean.getRight_title());

            } else {

                rightTitleText.setVisibility(View.GONE);
            }

            adjustSuffixLayout(measureBean, fenzhiSuffixImage, fenzhiText);
        }

        // Crowns belong to locked card results, and the bottom margin is reset in case
        // showCardResult set it to 40dp.
        crownImage.setVisibility(View.GONE);
        resultCrownImage.setVisibility(View.GONE);
        myResultLayout.setVisibility(View.VISIBLE);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) scoreLayout.getLayoutParams();
        layoutParams.bottomMargin = 0;
        scoreLayout.setLayoutParams(layoutParams);

        if (measureBean.getUserinfo() != null) {
            // The accost ball now targets the user from this result.
            accostView.setUserId(measureBean.getUserinfo().getUserid());
        }

        if (measureBean.getUser_result() != null) {

            RensaVioImageLoader.getInstance().loadImage(this, measureBean.getUser_result().getAvatar(), userResultAvatarView);
            setEmojiText(userResultName, measureBean.getUser_result().getNickname());
            setEmojiText(userCharacterText, measureBean.getUser_result().getCharacter());
            setEmojiText(userTitleText, measureBean.getUser_result().getTitle());
            setEmojiText(userPrefixText, measureBean.getUser_result().getCharacter_prefix());

            alignTextIndent(userTitleText, userPrefixText);
        }

        if (measureBean.getMy_result() != null) {

            RensaVioImageLoader.getInstance().loadImage(this, measureBean.getMy_result().getAvatar(), myResultAvatarView);
            setEmojiText(myCharacterText, measureBean.getMy_result().getCharacter());
            setEmojiText(myResultName, measureBean.getMy_result().getNickname());
            setEmojiText(myTitleText, measureBean.getMy_result().getTitle());
            setEmojiText(myPrefixText, measureBean.getMy_result().getCharacter_prefix());

            alignTextIndent(myTitleText, myPrefixText);
        }

        setEmojiText(fenzhiText, measureBean.getResult_fenzhi());
        RensaVioImageLoader.getInstance().loadImageWithDefault(this, measureBean.getResult_title(), resultTitleImage, R.mipmap.fit_degree_circle);

        if (!isFromCache) {
            UserServerDataDao.getInstance().addOrUpdate(StringUtils2.nullToEmpty(chatUserId), "fit_degree_result", jsonParser.toJsonString(measureBean));
        }

        FitDegreeResultScoreAdapter scoreAdapter = new FitDegreeResultScoreAdapter(R.layout.fit_degree_score_item, measureBean.getFen_list(), faceHelper);

        myScoreRecycler.setAdapter(scoreAdapter);

        if (measureBean.getMy_result() != null && ListUtils.isNotEmpty(measureBean.getMy_result().getShow_list())) {

            FitDegreeResultInfoAdapter userAdapter = new FitDegreeResultInfoAdapter(measureBean.getMy_result().getShow_list(), faceHelper);

            myInfoRecycler.setAdapter(userAdapter);
            myInfoRecycler.setVisibility(View.VISIBLE);

        } else {

            myInfoRecycler.setVisibility(View.GONE);
        }

        if (measureBean.getUser_result() != null && ListUtils.isNotEmpty(measureBean.getUser_result().getShow_list())) {

            FitDegreeResultInfoAdapter userAdapter = new FitDegreeResultInfoAdapter(measureBean.getUser_result().getShow_list(), faceHelper);

            userInfoRecycler.setAdapter(userAdapter);
            userInfoRecycler.setVisibility(View.VISIBLE);

        } else {

            userInfoRecycler.setVisibility(View.GONE);
        }

        RensaVioImageLoader.getInstance().loadImage(this, measureBean.getResult_fenzhi_suffix_img(), fenzhiSuffixImage);

        // The header is filled only on these two pages. Both info blocks are read without null
        // checks there, so the result must contain them.
        if ("result".equals(pageType) || "best_result".equals(pageType)) {

            headerView.setVisibility(View.VISIBLE);

            RensaVioImageLoader.getInstance().loadImage(this, measureBean.getMyinfo().getAvatar(), myAvatarView);
            myNameText.setText(measureBean.getMyinfo().getNickname());
            RensaVioImageLoader.getInstance().loadImage(this, measureBean.getUserinfo().getAvatar(), userAvatarView);
            userNameText.setText(measureBean.getUserinfo().getNickname());

            alignNames(myNameText.getText().toString(), userNameText.getText().toString(), myNameText, userNameText);

            // On a detail page the avatars and names open each user's click tag. Without a tag,
            // empty listeners replace ones left by an earlier detail.
            if ("best_result".equals(pageType)) {

                if (measureBean.getMyinfo() != null && StringUtils2.isNotEmpty(measureBean.getMyinfo().getClick_tag())) {

                    myAvatarView.setOnClickListener(v -> SchemeRouter.open(measureBean.getMyinfo().getClick_tag(), FitDegreeActivity.this));
                    myNameText.setOnClickListener(v -> SchemeRouter.open(measureBean.getMyinfo().getClick_tag(), FitDegreeActivity.this));

                    if (measureBean.getMy_result() != null) {
                        myResultAvatarView.setOnClickListener(v -> SchemeRouter.open(measureBean.getMyinfo().getClick_tag(), FitDegreeActivity.this));

                        myResultName.setOnClickListener(v -> SchemeRouter.open(measureBean.getMyinfo().getClick_tag(), FitDegreeActivity.this));
                    }
                } else {
                    myAvatarView.setOnClickListener(v -> {
                    });

                    myNameText.setOnClickListener(v -> {
                    });

                    myResultAvatarView.setOnClickListener(v -> {
                    });

                    myResultName.setOnClickListener(v -> {
                    });
                }

                if (measureBean.getUserinfo() != null && StringUtils2.isNotEmpty(measureBean.getUserinfo().getClick_tag())) {

                    userAvatarView.setOnClickListener(v -> SchemeRouter.open(measureBean.getUserinfo().getClick_tag(), FitDegreeActivity.this));

                    userNameText.setOnClickListener(v -> SchemeRouter.open(measureBean.getUserinfo().getClick_tag(), FitDegreeActivity.this));

                    if (measureBean.getUser_result() != null) {

                        userResultAvatarView.setOnClickListener(v -> SchemeRouter.open(measureBean.getUserinfo().getClick_tag(), FitDegreeActivity.this));

                        userResultName.setOnClickListener(v -> SchemeRouter.open(measureBean.getUserinfo().getClick_tag(), FitDegreeActivity.this));
                    }
                } else {
                    userAvatarView.setOnClickListener(v -> {
                    });

                    userNameText.setOnClickListener(v -> {
                    });

                    userResultAvatarView.setOnClickListener(v -> {
                    });

                    userResultName.setOnClickListener(v -> {
                    });
                }
            }

            if (!TextUtils.isEmpty(measureBean.getGuwen_svga())) {
                guwenSvgaView.setVisibility(View.VISIBLE);
                SvgaCacheManager.getInstance().loadSvgaUrlToView(this, measureBean.getGuwen_svga(), guwenSvgaView, null);
            }
        }

    }

    /**
     * Card-style version of showResultView. A locked user gets blurred avatars and crowns,
     * icon-tag texts and locked list rows open the best-button dialog, and a missing own result
     * hides that block.
     */
    private void showCardResult(boolean isFromCache, boolean isShowBottomButton) {
        if (measureBean == null) {
            return;
        }

        initFaceHelper();

        // Lock "1" on the other user controls the blur, the crowns and whether taps may open the
        // unlock dialog.
        boolean isUserLock = measureBean.getUserinfo() != null
                && "1".equals(measureBean.getUserinfo().getLock());

        if (isShowBottomButton) {

            resultLayout.setVisibility(View.VISIBLE);
            bottomButtonLayout.setVisibility(View.VISIBLE);

            showAccostView();

            if (StringUtils2.isNotEmpty(measureBean.getGuwen_static_img())) {
                RensaVioImageLoader.getInstance().loadImageWithDefault(this, measureBean.getGuwen_static_img(), guwenImage, R.mipmap.fit_degree_default_guwen);
            } else {
                guwenImage.setImageResource(R.mipmap.fit_degree_default_guwen);
            }

            if (StringUtils2.isNotEmpty(measureBean.getRight_title())) {

                rightTitleText.setVisibility(View.VISIBLE);
                rightTitleText.setText(measureBean.getRight_title());

            } else {

                rightTitleText.setVisibility(View.GONE);
            }

            adjustSuffixLayout(measureBean, fenzhiSuffixImage, fenzhiText);
        }

        if (measureBean.getUser_result() != null) {

            if (isUserLock) {
                RensaVioImageLoader.getInstance().loadBlurImage(this, measureBean.getUser_result().getAvatar(), userResultAvatarView);
            } else {
                RensaVioImageLoader.getInstance().loadImage(this, measureBean.getUser_result().getAvatar(), userResultAvatarView);
            }

            bindText(userResultName, measureBean.getUser_result().getNickname());
            bindText(userCharacterText, measureBean.getUser_result().getCharacter());
            bindText(userTitleText, measureBean.getUser_result().getTitle());
            bindText(userPrefixText, measureBean.getUser_result().getCharacter_prefix());

            alignTextIndent(userTitleText, userPrefixText);
        }

        if (measureBean.getMy_result() != null) {

            myResultLayout.setVisibility(View.VISIBLE);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) scoreLayout.getLayoutParams();
            layoutParams.bottomMargin = 0;
            scoreLayout.setLayoutParams(layoutParams);

            RensaVioImageLoader.getInstance().loadImage(this, measureBean.getMy_result().getAvatar(), myResultAvatarView);
            bindText(myResultName, measureBean.getMy_result().getNickname());
            bindText(myCharacterText, measureBean.getMy_result().getCharacter());
            bindText(myTitleText, measureBean.getMy_result().getTitle());
            bindText(myPrefixText, measureBean.getMy_result().getCharacter_prefix());

            alignTextIndent(myTitleText, myPrefixText);

        } else {

            // Without an own result the score block gets a 40dp bottom margin so the layout does
            // not end abruptly.
            myResultLayout.setVisibility(View.GONE);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) scoreLayout.getLayoutParams();
            layoutParams.bottomMargin = DensityUtils.dp2px(ApplicationBase.instance, 40);
            scoreLayout.setLayoutParams(layoutParams);
        }

        bindText(fenzhiText, measureBean.getResult_fenzhi());
        RensaVioImageLoader.getInstance().loadImageWithDefault(this, measureBean.getResult_title(), resultTitleImage, R.mipmap.fit_degree_circle);

        if (!isFromCache) {
            UserServerDataDao.getInstance().addOrUpdate(StringUtils2.nullToEmpty(chatUserId), "fit_degree_result", jsonParser.toJsonString(measureBean));
        }

        FitDegreeResultScoreAdapter scoreAdapter = new FitDegreeResultScoreAdapter(R.layout.fit_degree_score_item, measureBean.getFen_list(), faceHelper);

        // Locked rows in every list open the same unlock dialog as the crowns.
        scoreAdapter.setOnLockClickListener(view1 -> showBestButtonDialog());

        myScoreRecycler.setAdapter(scoreAdapter);

        if (measureBean.getMy_result() != null && ListUtils.isNotEmpty(measureBean.getMy_result().getShow_list())) {

            FitDegreeResultInfoAdapter userAdapter = new FitDegreeResultInfoAdapter(measureBean.getMy_result().getShow_list(), faceHelper);

            userAdapter.setOnLockClickListener(view12 -> showBestButtonDialog());

            myInfoRecycler.setAdapter(userAdapter);
            myInfoRecycler.setVisibility(View.VISIBLE);

        } else {

            myInfoRecycler.setVisibility(View.GONE);
        }

        if (measureBean.getUser_result() != null && ListUtils.isNotEmpty(measureBean.getUser_result().getShow_list())) {

            FitDegreeResultInfoAdapter userAdapter = new FitDegreeResultInfoAdapter(measureBean.getUser_result().getShow_list(), faceHelper);
            userAdapter.setOnLockClickListener(view13 -> showBestButtonDialog());

            userInfoRecycler.setAdapter(userAdapter);
            userInfoRecycler.setVisibility(View.VISIBLE);

        } else {

            userInfoRecycler.setVisibility(View.GONE);
        }

        RensaVioImageLoader.getInstance().loadImage(this, measureBean.getResult_fenzhi_suffix_img(), fenzhiSuffixImage);

        if (measureBean.getUserinfo() != null) {
            accostView.setUserId(measureBean.getUserinfo().getUserid());
        }

        if ("best_index_card_result".equals(pageType)) {

            headerView.setVisibility(View.VISIBLE);

            if (measureBean.getMyinfo() != null) {
                RensaVioImageLoader.getInstance().loadImage(this, measureBean.getMyinfo().getAvatar(), myAvatarView);
                bindText(myNameText, measureBean.getMyinfo().getNickname());
            }

            boolean canDownImage = false;
            if (measureBean.getUserinfo() != null) {

                if (isUserLock) {
                    resultCrownImage.setVisibility(View.VISIBLE);
                    crownImage.setVisibility(View.VISIBLE);
                } else {
                    resultCrownImage.setVisibility(View.GONE);
                    crownImage.setVisibility(View.GONE);
                }

                if (isUserLock) {

                    RensaVioImageLoader.getInstance().loadBlurImage(this, measureBean.getUserinfo().getAvatar(), userAvatarView);

                } else {

                    RensaVioImageLoader.getInstance().loadImage(this, measureBean.getUserinfo().getAvatar(), userAvatarView);
                }

                // The name uses 13dp emoji images. The return value is true when the name holds
                // the icon tag and its tap already opens the dialog, so the name listeners below
                // are skipped.
                canDownImage = bindTextWithClick(userNameText, measureBean.getUserinfo().getNickname(), 13);

                // After layout, the other user's name takes the measured height of the own name so
                // both header labels line up.
                myNameText.post(new Runnable() {
                    @Override
                    public void run() {

                        ViewGroup.LayoutParams lParams = userNameText.getLayoutParams();
                        lParams.height = myNameText.getMeasuredHeight();
                        userNameText.setLayoutParams(lParams);
                    }
                });

                // The nickname is read without a null check. alignNames rewrites both texts from
                // plain strings, which would drop the icon image, so with the tag only the own
                // name is shortened to 6 characters.
                if (!measureBean.getUserinfo().getNickname().contains("<img_xing_icon>")) {

                    alignNames(myNameText.getText().toString(), userNameText.getText().toString(), myNameText, userNameText);

                } else {

                    if (measureBean.getMyinfo() != null) {
                        myNameText.setText(CommonUtils.ellipsize(measureBean.getMyinfo().getNickname(), 6));
                    }
                }
            }

            if (measureBean.getMyinfo() != null && StringUtils2.isNotEmpty(measureBean.getMyinfo().getClick_tag())) {
                myAvatarView.setOnClickListener(v -> SchemeRouter.open(measureBean.getMyinfo().getClick_tag(), FitDegreeActivity.this));
                myNameText.setOnClickListener(v -> SchemeRouter.open(measureBean.getMyinfo().getClick_tag(), FitDegreeActivity.this));

                if (measureBean.getMy_result() != null) {
                    myResultAvatarView.setOnClickListener(v -> SchemeRouter.open(measureBean.getMyinfo().getClick_tag(), FitDegreeActivity.this));

                    myResultName.setOnClickListener(v -> SchemeRouter.open(measureBean.getMyinfo().getClick_tag(), FitDegreeActivity.this));
                }
            } else {
                myAvatarView.setOnClickListener(v -> {
                });

                myNameText.setOnClickListener(v -> {
                });

                myResultAvatarView.setOnClickListener(v -> {
                });

                myResultName.setOnClickListener(v -> {
                });
            }

            // Tap priority for the other user: the server click tag, then the unlock dialog when
            // the user is not locked and a best button exists, then empty listeners.
            if (measureBean.getUserinfo() != null && StringUtils2.isNotEmpty(measureBean.getUserinfo().getClick_tag())) {
                userAvatarView.setOnClickListener(v -> SchemeRouter.open(measureBean.getUserinfo().getClick_tag(), FitDegreeActivity.this));
                if (!canDownImage) {
                    userNameText.setOnClickListener(v -> SchemeRouter.open(measureBean.getUserinfo().getClick_tag(), FitDegreeActivity.this));
                }

                if (measureBean.getUser_result() != null) {

                    if (!canDownImage) {
                        userResultName.setOnClickListener(v -> SchemeRouter.open(measureBean.getUserinfo().getClick_tag(), FitDegreeActivity.this));
                    }

                    userResultAvatarView.setOnClickListener(v -> SchemeRouter.open(measureBean.getUserinfo().getClick_tag(), FitDegreeActivity.this));
                }

            } else if (measureBean != null && measureBean.getBest_button() != null && !isUserLock) {

                userAvatarView.setOnClickListener(v -> showBestButtonDialog());
                userResultAvatarView.setOnClickListener(v -> showBestButtonDialog());

                if (!canDownImage) {
                    userNameText.setOnClickListener(v -> showBestButtonDialog());
                    userResultName.setOnClickListener(v -> showBestButtonDialog());
                }
            } else {

                userAvatarView.setOnClickListener(v -> {
                });

                userResultAvatarView.setOnClickListener(v -> {
                });

                if (!canDownImage) {
                    userNameText.setOnClickListener(v -> {
                    });

                    userResultName.setOnClickListener(v -> {
                    });
                }
            }

            // Crowns are visible only for locked users, and a tap opens the unlock dialog.
            resultCrownImage.setOnClickListener(v -> showBestButtonDialog());
            crownImage.setOnClickListener(v -> showBestButtonDialog());

            if (!TextUtils.isEmpty(measureBean.getGuwen_svga())) {
                guwenSvgaView.setVisibility(View.VISIBLE);
                SvgaCacheManager.getInstance().loadSvgaUrlToView(this, measureBean.getGuwen_svga(), guwenSvgaView, null);
            }
        }
    }

    /**
     * Two size sets for the score suffix image. Flag "1" uses 32.33dp height, 2.33dp top and -6dp
     * left, and pulls the score 4dp left. Otherwise the image is 29dp with a 4dp top, and the
     * score gets 1dp left and -3dp right.
     */
    private void adjustSuffixLayout(FitDegreeMeasureBean bean, View view, View fenzhiView) {
        if (bean == null || view == null || fenzhiView == null) {
            return;
        }

        if ("1".equals(bean.getResult_fenzhi_suffix_img_high())) {

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

            layoutParams.height = DensityUtils.dp2pxExact(ApplicationBase.instance, 32.33f);
            layoutParams.topMargin = DensityUtils.dp2pxExact(ApplicationBase.instance, 2.33f);
            layoutParams.leftMargin = DensityUtils.dp2pxExact(ApplicationBase.instance, -6f);
            view.setLayoutParams(layoutParams);

            ViewGroup.MarginLayoutParams fenzhiParams = (ViewGroup.MarginLayoutParams) fenzhiView.getLayoutParams();

            fenzhiParams.leftMargin = DensityUtils.dp2pxExact(ApplicationBase.instance, -4f);
            fenzhiParams.rightMargin = 0;
            fenzhiView.setLayoutParams(fenzhiParams);
        } else {

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

            layoutParams.height = DensityUtils.dp2pxExact(ApplicationBase.instance, 29f);
            layoutParams.topMargin = DensityUtils.dp2pxExact(ApplicationBase.instance, 4f);
            layoutParams.leftMargin = 0;
            view.setLayoutParams(layoutParams);

            ViewGroup.MarginLayoutParams fenzhiParams = (ViewGroup.MarginLayoutParams) fenzhiView.getLayoutParams();

            fenzhiParams.leftMargin = DensityUtils.dp2pxExact(ApplicationBase.instance, 1f);
            fenzhiParams.rightMargin = DensityUtils.dp2pxExact(ApplicationBase.instance, -3f);
            fenzhiView.setLayoutParams(fenzhiParams);
        }
    }

    private void bindText(TextView textView, String text) {

        // Size 0 derives the emoji size from the text size, and the click result is ignored.
        bindTextWithClick(textView, text, 0);
    }

    private boolean bindTextWithClick(TextView textView, String text, int sizeDp) {

        // Nothing is drawn, and false is returned, until initFaceHelper has run.
        if (faceHelper != null) {

            if (textView instanceof RensaVioEmojiTextView) {

                if (sizeDp == 0) {

                    float px = DensityUtils.dp2px(this, 2);
                    ((RensaVioEmojiTextView) textView).setEmojiSize((int) (textView.getTextSize() - px));

                } else {

                    int emojiSize = DensityUtils.dp2px(this, sizeDp);
                    ((RensaVioEmojiTextView) textView).setEmojiSize(emojiSize);
                }
            }

            faceHelper.showFaceSpans(text, textView, CategoryUtils.parseEmojiType(text), null, null, true);

            // Icon-tag text becomes a tap target for the unlock dialog. Other text has its
            // listener removed, so a tap set by an earlier bind does not remain.
            if (StringUtils2.isNotEmpty(text) && text.contains("<img_xing_icon>")) {
                textView.setOnClickListener(view -> showBestButtonDialog());
                return true;
            } else {
                textView.setOnClickListener(null);
            }
        }

        return false;
    }

    private void hideResultViews() {

        resultLayout.setVisibility(View.GONE);
        resultImage.setVisibility(View.GONE);
        bestButtonLayout.setVisibility(View.GONE);
        rightTitleText.setVisibility(View.GONE);
        headerView.setVisibility(View.INVISIBLE);
    }

    private void setButtonText(TextView textView, String normal, String buttonSub) {

        try {

            if (faceHelper != null) {
                faceHelper.showFaceSpans(normal + StringUtils2.nullToEmpty(buttonSub), textView, CategoryUtils.parseEmojiType(normal + buttonSub), null, null, true);
            }

            if (StringUtils2.isNotEmpty(buttonSub)) {
                SpannableStringBuilder spanTxt = new SpannableStringBuilder(textView.getText().toString());

                spanTxt.setSpan(new TextStyleSpan(DensityUtils.dp2px(this, 14), Color.parseColor("#ccffffff"), 0), normal.length(), textView.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spanTxt);
            }
        } catch (Exception ex) {
        }
    }

    private void alignNames(String myName, String username, TextView myNameText, TextView usernameText) {

        int multiple = (int) (5 / ViewHelper.getInstance().getHeightScale());
        alignNamePair(myName, username, myNameText, usernameText, multiple, true);
    }

    /**
     * 为了尽量居中，让名字头像分列左右，且字体相同
     */
    private void alignNamePair(String myName, String username, TextView myNameText, TextView usernameText, int TEXT_MAX_LENGTH_DIV_2, boolean isOnlyLayout) {
        if (usernameText == null || myNameText == null) {
            return;
        }

        if (StringUtils2.isEmpty(username)) {
            username = "";
        }

        if (StringUtils2.isEmpty(myName)) {
            myName = "";
        }

        // When one name is longer than the budget and the other shorter, the long one gets what
        // the short one leaves. Example: budget 5, own name of 3 and other name of 9 characters
        // give the other name 7. Otherwise each is cut to the budget.
        int usernameLen = username.length();
        int myNameLen = myName.length();

        if (usernameLen > TEXT_MAX_LENGTH_DIV_2 && myNameLen < TEXT_MAX_LENGTH_DIV_2) {
            usernameText.setText(CommonUtils.ellipsize(username, TEXT_MAX_LENGTH_DIV_2 * 2 - myNameLen));
            myNameText.setText(myName);

        } else if (myNameLen > TEXT_MAX_LENGTH_DIV_2 && usernameLen < TEXT_MAX_LENGTH_DIV_2) {

            myNameText.setText(CommonUtils.ellipsize(myName, TEXT_MAX_LENGTH_DIV_2 * 2 - usernameLen));
            usernameText.setText(username);

        } else {

            myNameText.setText(CommonUtils.ellipsize(myName, TEXT_MAX_LENGTH_DIV_2));
            usernameText.setText(CommonUtils.ellipsize(username, TEXT_MAX_LENGTH_DIV_2));
        }

        if (isOnlyLayout) {

            // 调整左右名字的间距，避免重叠
            usernameText.post(new Runnable() {
                @Override
                public void run() {

                    int[] right_location;

                    right_location = new int[2];
                    usernameText.getLocationInWindow(right_location);

                    int name2Width = usernameText.getMeasuredWidth();

                    int[] left_location = new int[2];
                    myNameText.getLocationInWindow(left_location);

                    int screenMiddle = ApplicationBase.screenWidth / 2;

                    int username2Left = right_location[0];
                    int myNameLeft = left_location[0];

                    if (!isOnlyLayout) {

                        if (username2Left == 0) {

                            username2Left = screenMiddle - name2Width + DensityUtils.dp2px(ApplicationBase.instance, 15) / 2;
                        }

                        if (myNameLeft == 0) {

                            myNameLeft = screenMiddle + myNameText.getMeasuredWidth() - DensityUtils.dp2px(ApplicationBase.instance, 15) / 2;
                        }
                    }


                    // Positive separation means the two names overlap or sit closer than 8dp.
                    // usernameText is treated as the left-hand label, so its right edge is compared
                    // with myNameText's left edge. Example at density 3: left 300px, width 200px,
                    // my name at 480px gives 300 + 200 - 480 + 24 = 44, so the views are pushed
                    // 44px further apart.
                    int separation = username2Left + name2Width - myNameLeft + DensityUtils.dp2px(FitDegreeActivity.this, 8);

                    if (separation > 0) {

                        // If both names lie on one side of the screen middle, only the view on the
                        // other side gets a margin, and it gets twice the separation. Otherwise
                        // the separation is split, as a right margin on usernameText and a left
                        // margin on myNameText.
                        if (myNameLeft > screenMiddle) {

                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) usernameText.getLayoutParams();
                            layoutParams.rightMargin = separation * 2;
                            usernameText.setLayoutParams(layoutParams);

                        } else if (username2Left + name2Width < screenMiddle) {

                            ViewGroup.MarginLayoutParams mlpParams = (ViewGroup.MarginLayoutParams) myNameText.getLayoutParams();
                            mlpParams.leftMargin = separation * 2;
                            myNameText.setLayoutParams(mlpParams);

                        } else {

                            ViewGroup.MarginLayoutParams mlpParams1 = (ViewGroup.MarginLayoutParams) usernameText.getLayoutParams();
                            mlpParams1.rightMargin = separation;
                            usernameText.setLayoutParams(mlpParams1);

                            ViewGroup.MarginLayoutParams mlpParams2 = (ViewGroup.MarginLayoutParams) myNameText.getLayoutParams();
                            mlpParams2.leftMargin = separation;
                            myNameText.setLayoutParams(mlpParams2);
                        }
                    }
                }
            });
        } else {

            // 调整左右名字的间距，避免重叠
            usernameText.measure(0, 0);
            myNameText.measure(0, 0);

            int[] right_location;

            right_location = new int[2];
            usernameText.getLocationInWindow(right_location);
            int name2Width = usernameText.getMeasuredWidth();

            int[] left_location = new int[2];
            myNameText.getLocationInWindow(left_location);
            int screenMiddle = ApplicationBase.screenWidth / 2;

            int username2Left = right_location[0];
            int myNameLeft = left_location[0];

            if (username2Left == 0) {
                // Before layout, window positions read as 0. In that case a position is estimated
                // from the screen middle, a 15dp gap and a 74dp slot. Both estimates use
                // usernameText's width.
                username2Left = DensityUtils.dp2px(ApplicationBase.instance, 15) / 2 + screenMiddle - DensityUtils.dp2px(ApplicationBase.instance, 74) / 2 - name2Width / 2;
            }

            if (myNameLeft == 0) {
                myNameLeft = screenMiddle - DensityUtils.dp2px(ApplicationBase.instance, 15) / 2 + DensityUtils.dp2px(ApplicationBase.instance, 74) / 2 - name2Width / 2;
            }

            // Example at density 3 with a 1080px screen and a 150px name: estimates 376 and 554
            // give 376 + 150 - 554 + 24 = -4, so no margin is changed.
            int separation = username2Left + name2Width - myNameLeft + DensityUtils.dp2px(this, 8);
            if (separation > 0) {

                if (myNameLeft > screenMiddle) {
                    ViewGroup.MarginLayoutParams mlpParams = (ViewGroup.MarginLayoutParams) usernameText.getLayoutParams();
                    mlpParams.rightMargin = separation * 2;
                    usernameText.setLayoutParams(mlpParams);
                } else if (username2Left + name2Width < screenMiddle) {
                    ViewGroup.MarginLayoutParams mlpParams = (ViewGroup.MarginLayoutParams) myNameText.getLayoutParams();
                    mlpParams.leftMargin = separation * 2;
                    myNameText.setLayoutParams(mlpParams);
                } else {
                    ViewGroup.MarginLayoutParams mlpParams1 = (ViewGroup.MarginLayoutParams) usernameText.getLayoutParams();
                    mlpParams1.rightMargin = separation;
                    usernameText.setLayoutParams(mlpParams1);

                    ViewGroup.MarginLayoutParams mlpParams2 = (ViewGroup.MarginLayoutParams) myNameText.getLayoutParams();
                    mlpParams2.leftMargin = separation;
                    myNameText.setLayoutParams(mlpParams2);
                }
            }
        }
    }

    /**
     * 是否是卡片样式
     */
    private boolean isCardStyle() {
        return "3".equals(bestMatchStyle);
    }

    /**
     * 显示精灵球
     */
    private void showAccostView() {
        // Needs a valid target user id. The layout and background are shown every time, but the
        // tag marks the first run so the entry animation plays once per activity.
        if (accostView != null && CommonUtils.isValidUserId(accostView.getUserId())) {
            if (accostLayout != null) {
                accostLayout.setVisibility(View.VISIBLE);
                if (accostBackground != null) {
                    accostBackground.setVisibility(View.VISIBLE);
                }
            }

            if (accostView.getTag() != null) {
                return;
            }

            if (accostView != null) {
                accostView.showAccostAnim();
                accostView.setTag(1);
            }

        }
    }

    private void saveScreenshotIfPermitted() {
        // Called from onResume. After returning from the permission screen, a granted permission
        // saves the pending capture. Otherwise it stays pending for the next resume.
        if (pendingBitmap != null && PermissionUtils.hasPermission(SdkConfig.AppContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            saveScreenshot(pendingBitmap);
            pendingBitmap = null;
        }
    }

    private void startButtonPulse() {
        // Built once and reused. The set's 1000ms duration applies to both child animators, which
        // repeat without end.
        if (pulseAnimator == null) {
            pulseAnimator = new AnimatorSet();

            ObjectAnimator animator1 = ObjectAnimator.ofFloat(buttonLeftText, "scaleX", 1.0f, 0.9f, 1.0f, 0.95f, 1.0f);
            animator1.setRepeatCount(ValueAnimator.INFINITE);

            ObjectAnimator animator2 = ObjectAnimator.ofFloat(buttonLeftText, "scaleY", 1.0f, 0.9f, 1.0f, 0.95f, 1.0f);
            animator2.setRepeatCount(ValueAnimator.INFINITE);

            pulseAnimator.play(animator1).with(animator2);
            pulseAnimator.setDuration(1000);
        }

        pulseAnimator.start();
    }

    private boolean isBestCacheToday() {

        if (StringUtils2.isEmpty(bestDoCount)) {
            return false;
        }

        int minCount = StringUtil2.parseInt(bestDoCount);
        if (minCount == 0) {
            return false;
        }

        String[] beseDate = readBestCacheDate();

        if (beseDate == null) {
            return false;
        }

        if (!DateUtils2.formatDate(StringUtil2.parseLong(beseDate[0]), "yyyy-MM-dd")
                .equals(DateUtils2.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"))) {
            return false;
        }

        return StringUtil2.parseInt(beseDate[1]) >= minCount;
    }

    private String[] readBestCacheDate() {
        // The stored record must split into exactly two parts, millis and count. Anything else
        // counts as no record.
        String date = PreferenceManager2.getInstance().getString("common_KEY_FIT_DEGREE_BEST_CACHE_DATE" + AppSession.getInstance().getUserId(), "");
        if (StringUtils2.isEmpty(date)) {
            return null;
        }

        String[] split = date.split("-");
        if (split.length != 2) {
            return null;
        }

        return split;
    }

    /**
     * 发起测算请求
     */
    private void submitIndexRequest() {
        // Sends the form measurement. The birthday is captured first, so a later pick cannot
        // change what the confirm callback sends.
        String hour;
        final String date = birthdayText;

        // A String tag is a picked hour key. No tag means no hour chosen yet: the hint toast shows
        // and the picker opens instead of sending. Any other tag type is sent as the unknown-hour
        // value.
        if (hourText.getTag() instanceof String) {
            hour = (String) hourText.getTag();
        } else if (hourText.getTag() == null) {

            if (indexBean != null && StringUtils2.isNotEmpty(indexBean.getNohour_toast())) {
                ToastUtils.showToast(indexBean.getNohour_toast());
            }
            showHourPicker();
            return;

        } else {
            hour = noHourValue;
        }

        // Three routes: a confirm popup supplying its own parameters and tag, the button tag with
        // its lock-scheme prefix removed, or a plain request. requesting is set just before each
        // send.
        if (indexBean != null && indexBean.getPop() != null) {

            FitDegreeConfirmDialog dialog = new FitDegreeConfirmDialog(FitDegreeActivity.this);
            dialog.setPopupData(indexBean.getPop());
            dialog.setCallback(new FitDegreeConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm(String tag, String fdParams) {

                    if (presenter != null) {
                        requesting = true;
                        presenter.requestMeasure(chatUserId, date, hour, isLunarBirthday, pageType, bestMatchStyle, fdParams, tag);
                    }
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {

                }
            });

            dialog.show();

        } else if (indexBean != null && StringUtils2.isNotEmpty(indexBean.getButton_tag())) {

            String tag = indexBean.getButton_tag().replace("obdario://hehun_user_lock?", "");

            if (presenter != null) {
                requesting = true;
                presenter.requestMeasure(chatUserId, date, hour, isLunarBirthday, pageType, bestMatchStyle, tag, "");
            }

        } else {

            requesting = true;
            // Called without a null check, unlike the two routes above.
            presenter.requestMeasure(chatUserId, date, hour, isLunarBirthday, pageType, bestMatchStyle, "", "");
        }
    }

    private void showBestButtonDialog() {
        // The dialog cannot be closed by an outside tap or the back key, so the user must pick a
        // button.
        if (measureBean != null && measureBean.getBest_button() != null) {
            DialogButtonHandler handler = new DialogButtonHandler();
            handler.showDialog(this, 5, "", measureBean.getBest_button());
            Dialog dialog = handler.dialog;
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(false);
                handler.dialog.setCancelable(false);
            }
        }
    }

    private void bindIndexData(FitDegreeIndexBean indexBean, boolean isFromCache) {
        // Fills the form from index data, or from the profile birthday when there is none. The
        // field takes the argument even when it is null, so later taps see no data.
        this.indexBean = indexBean;

        if (indexBean != null) {

            birthdayText = indexBean.getMy_birthday();
            hourText.setText(indexBean.getMy_hour());//出生时间
            // The tag is set only when a key exists. Otherwise any earlier tag stays, and a null
            // tag makes submit ask for an hour.
            if (!TextUtils.isEmpty(indexBean.getMy_hour_key())) {
                hourText.setTag(indexBean.getMy_hour_key());
            }

            buttonText.setText(this.indexBean.getButton_text());
            buttonSubText.setText(this.indexBean.getButton_text_sub());

            if (TextUtils.isEmpty(this.indexBean.getImage_title())) {
                titleImage.setVisibility(View.GONE);
            } else {
                titleImage.setVisibility(View.VISIBLE);

                RensaVioImageLoader.getInstance().loadImageWithDefault(this, this.indexBean.getImage_title(), titleImage, 0);
            }

            if (StringUtils2.isNotEmpty(this.indexBean.getGuwen_static_img())) {
                RensaVioImageLoader.getInstance().loadImageWithDefault(this, this.indexBean.getGuwen_static_img(), guwenImage, R.mipmap.fit_degree_default_guwen);
            } else {
                guwenImage.setImageResource(R.mipmap.fit_degree_default_guwen);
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
                SvgaCacheManager.getInstance().loadSvgaUrlToView(this, this.indexBean.getGuwen_svga(), guwenSvgaView, null);
            }

            // Fresh data is cached: best-match pages under their own key, other pages under one
            // shared key after their header is filled.
            if (!isFromCache) {
                if ("best_index".equals(pageType)) {

                    // 缓存最佳匹配度首页数据
                    AppCacheDao.getInstance().saveJson("KEY_FIT_DEGREE_BEST_INDEX", jsonParser.toJsonString(this.indexBean));

                } else {

                    if (indexBean.getMyinfo() != null && indexBean.getUserinfo() != null) {

                        RensaVioImageLoader.getInstance().loadImage(this, indexBean.getMyinfo().getAvatar(), myAvatarView);
                        RensaVioImageLoader.getInstance().loadImage(this, indexBean.getUserinfo().getAvatar(), userAvatarView);
                        myNameText.setText(indexBean.getMyinfo().getNickname());
                        userNameText.setText(indexBean.getUserinfo().getNickname());
                        alignNames(myNameText.getText().toString(), userNameText.getText().toString(), myNameText, userNameText);
                    }

                    AppCacheDao.getInstance().saveJson("KEY_FIT_DEGREE_INDEX_", jsonParser.toJsonString(this.indexBean));
                }
            } else {

                if (this.indexBean != null) {
                    // A cached copy with no birthday falls back to the profile birthday.
                    if (TextUtils.isEmpty(this.indexBean.getMy_birthday())) {
                        birthdayText = ApplicationBase.getUserInfo().getBirthday();
                    }
                }
            }

            isLunarBirthday = "1".equals(this.indexBean.getBirthday_is_chinese());
            updateBirthdayText();

            measureTitleLayout.setVisibility(View.VISIBLE);
            birthdayInvalid = false;

            // 实名认证时，校验生日是否超出农历当月的天数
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
                        int day = calendar.get(Calendar.DAY_OF_MONTH);

                        // When the month equals the negated leap-month value, the longer of the
                        // two month lengths is allowed. Example: day 30 in a 29-day month marks
                        // the birthday invalid, hides the arrow and blocks the pickers in onClick.
                        int leapMonth = LunarChineseUtils.getLeapMonth(year);
                        int maxMonthDay = ChineseCalendar.daysInChineseMonth(year, month);

                        if (day > (month == -leapMonth ? Math.max(maxMonthDay, ChineseCalendar.daysInChineseMonth(year, leapMonth)) : maxMonthDay)) {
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

            // 默认使用当前用户的生日
            birthdayText = ApplicationBase.getUserInfo().getBirthday();
            updateBirthdayText();
        }

        // Only after a cache load: the hint target is 740dp plus the status bar height. The hint
        // shows when that reaches the full activity height and the user has not dismissed it
        // before.
        if (isFromCache) {
            scrollTipOffset = DensityUtils.dp2px(this, 740) + getStatusBarHeight(this);

            if (scrollTipOffset >= ApplicationBase.activityFullHeight) {
                if (!PreferenceManager2.getInstance().getBoolean("common_KEY_FIT_DEGREE_SHOW_TIPS", false)) {
                    showScrollTip();
                }
            }
        }

        // The form is showing, so the candidate tiles are hidden.
        bestMatchLayout.setVisibility(View.GONE);
    }

    private void loadResultFromCache() {
        // Reads the copy saved by showResultView. Passing true keeps it from being written back,
        // and a failed parse returns early there.
        String data = UserServerDataDao.getInstance().getJsonData(chatUserId, "fit_degree_result");
        if (!TextUtils.isEmpty(data)) {
            measureBean = jsonParser.parse(data, FitDegreeMeasureBean.class);

            showResultView(true, true);
        }
    }

    private void loadIndexFromCache() {
        // One shared key, so the cached form may come from a different chat user until the fresh
        // response replaces it.
        String json_index = AppCacheDao.getInstance().getJsonByKey("KEY_FIT_DEGREE_INDEX_");

        FitDegreeIndexBean index = !TextUtils.isEmpty(json_index)
                ? jsonParser.parse(json_index, FitDegreeIndexBean.class) : null;

        bindIndexData(index, true);
    }

    private boolean loadBestState() {
        // Reuses today's cached best result once the threshold is reached. showMeasureResult(...,
        // true) then requests an index to refresh it.
        if (isBestCacheToday()) {
            String json_best_cache = AppCacheDao.getInstance().getJsonByKey("KEY_FIT_DEGREE_BEST_DO");
            if (StringUtils2.isNotEmpty(json_best_cache)) {
                FitDegreeMeasureBean _measureBean = jsonParser.parse(json_best_cache, FitDegreeMeasureBean.class);
                if (_measureBean != null) {
                    boolean isChanged = "3".equals(_measureBean.getBest_match_style())
                            && _measureBean.getUserinfo() != null
                            && "0".equals(_measureBean.getUserinfo().getLock())
                            && "0".equals(ApplicationBase.getAppConfig().getHuhun_cache());

                    // 已解锁的卡片结果在不使用缓存时不读取缓存
                    if (!isChanged) {
                        showMeasureResult(_measureBean, true);

                        return true;
                    }
                }
            }
        }

        // Fallback: draw the cached best form and request fresh index data, which showIndex
        // handles.
        String json_best_index = AppCacheDao.getInstance().getJsonByKey("KEY_FIT_DEGREE_BEST_INDEX");

        FitDegreeIndexBean index = !TextUtils.isEmpty(json_best_index)
                ? jsonParser.parse(json_best_index, FitDegreeIndexBean.class) : null;

        bindIndexData(index, true);

        presenter.requestIndex(chatUserId, pageType);

        return false;
    }

    private void resetBestState(boolean restoreOriginal) {

        footerImage.setTranslationY(DensityUtils.dp2px(this, 100));

        resultContainer.setVisibility(View.VISIBLE);

        leftSvgaView.setVisibility(View.VISIBLE);
        leftSvgaView.setImageResource(R.mipmap.fit_degree_heart);

        avatarView.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        resultImage.setVisibility(View.GONE);

        bestButtonLayout.setVisibility(View.GONE);
        rightTitleText.setVisibility(View.GONE);
        headerView.setVisibility(View.INVISIBLE);

        final String avatar = ApplicationBase.getUserInfo().getAvatar();
        avatarView.setAvatar(avatar);

        if (!restoreOriginal) {
            return;
        }

        if (measureBean == null) {
            return;
        }

        // The detail result must carry user info here. Its id selects the candidate to unlock.
        String userId = measureBean.getUserinfo().getUserid();
        boolean changed = false;

        if (originalMeasureBean != null && ListUtils.isNotEmpty(originalMeasureBean.getBest_match())) {

            for (FitDegreeMeasureBean.BestMatchBean bestMatch : originalMeasureBean.getBest_match()) {
                if (bestMatch.getUserinfo() != null) {
                    if (TextUtils.equals(bestMatch.getUserinfo().getUserid(), userId)) {
                        if (!"0".equals(bestMatch.getResult().getIs_locked())) {
                            bestMatch.getResult().setIs_locked("0");
                            changed = true;
                        }
                    }
                }
            }
        }

        // A null original leaves measureBean null, and showBestResult then returns early.
        measureBean = originalMeasureBean;

        if (changed) {
            AppCacheDao.getInstance().saveJson("KEY_FIT_DEGREE_BEST_DO", jsonParser.toJsonString(measureBean));
        }
    }

    private void loadMyInfo() {

        RensaVioImageLoader.getInstance().loadImage(this, ApplicationBase.getUserInfo().getAvatar(), myAvatarView);
        myNameText.setText(ApplicationBase.getUserInfo().getNickname());

        UserCacheManager cacheManager = new UserCacheManager();
        UserInfo userInfo = cacheManager.getUserInfo(chatUserId);
        if (userInfo != null) {

            RensaVioImageLoader.getInstance().loadImage(this, userInfo.getAvatar(), userAvatarView);
            userNameText.setText(userInfo.getNickname());
        }

        alignNames(myNameText.getText().toString(), userNameText.getText().toString(), myNameText, userNameText);
    }

    private void hideScrollTip() {
        // The bounce is cancelled before hiding, so it does not keep running on a gone view.
        if (scrollTipAnimator != null) {
            scrollTipAnimator.cancel();
            scrollTipAnimator = null;
        }
        tipImage.clearAnimation();
        scrollTipView.setVisibility(View.GONE);
    }

    private void initFaceHelper() {
        // Created once. It is enabled, animated and its thread started here, and cleared and
        // released in onDestroy.
        if (faceHelper == null) {
            faceHelper = new FaceGifHelper(this);
            faceHelper.setEnabled(true);
            faceHelper.setAnimated(true);
            faceHelper.setEnabled(true);
            faceHelper.startThread();
        }
    }

    /**
     * 测算流程中的文案
     */
    private void playMeasureTitles(List<MeasurementItemBean> titles) {
        if (titles == null || titles.size() == 0) {
            /* 展示结果的流程 */
            if ("best_index".equals(pageType)) {
                // Best pages wait 500ms before showing the candidates.
                new Handler().postDelayed(this::showBestResult, 500);
            } else {
                showResultAnimation();
            }

            return;
        }

        MeasurementItemBean itemBean = titles.get(0);

        View measure_title_item = View.inflate(this, R.layout.fit_degree_measure_title_item, null);
        View measure_title_line = measure_title_item.findViewById(R.id.line_view);
        TextView measure_title_text = measure_title_item.findViewById(R.id.info_text);
        measure_title_text.setText(itemBean.getTitle());
        measureTitleLayout.addView(measure_title_item);
        fadeIn(measure_title_text, itemBean.getShow_time());

        ObjectAnimator animator = ObjectAnimator.ofFloat(measure_title_line, "translationX", 0f, DensityUtils.dp2px(this, 264));
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(itemBean.getShow_time());

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The list is consumed, so the bean's own title list is empty after playback.
                titles.remove(0);
                playMeasureTitles(titles);
            }
        });

        animator.start();
    }

    private void onBestButtonClick(int buttonPosition) {
        // Positions beyond the list are ignored. The optional toast shows before the button's tag
        // opens.
        if (measureBean == null || measureBean.getBest_button_list() == null || measureBean.getBest_button_list().size() <= buttonPosition) {
            return;
        }

        FitDegreeBestButton button = measureBean.getBest_button_list().get(buttonPosition);
        if (button != null) {

            if (StringUtils2.isNotEmpty(button.getToast())) {
                ToastUtils.showToast(button.getToast());
            }

            SchemeRouter.open(button.getTag(), FitDegreeActivity.this);
        }
    }

    private void captureScrollView(ScrollView scrollView) {
        // Runs a second after the last image callback, so a closing activity is skipped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        int h = 0;
        Bitmap bitmap;
        // 获取屏幕长和高
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // Lays out at screen size with the width exact and the height capped, then adds up the
        // child heights to get the full content height.
        scrollView.layout(0, 0, width, height);
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        scrollView.layout(0, 0, scrollView.getMeasuredWidth(), scrollView.getMeasuredHeight());
        /* 获取ScrollView实际高度 */
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        // Laid out again at the full height before drawing, so content below the screen is
        // included on the white background.
        scrollView.layout(0, 0, scrollView.getWidth(), h);
        scrollView.draw(canvas);

        dismissLoadingDialog();

        FitDegreeDialog dialog = new FitDegreeDialog(FitDegreeActivity.this);
        dialog.setBitmap(bitmap);
        dialog.show();

        // Without storage permission the capture is kept and the permission screen opens. onResume
        // saves it once permission is granted.
        if (!PermissionUtils.hasPermission(SdkConfig.AppContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            pendingBitmap = bitmap;

            // 申请存储权限
            ARouter.getInstance()
                    .build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .navigation(FitDegreeActivity.this);

        } else {
            pendingBitmap = null;
            saveScreenshot(bitmap);
        }
    }

    private void handleBack() {
        // A list-style detail goes back to the candidate list with the original data restored.
        // Card style and every other page close.
        if ("best_result".equals(pageType)) {

            if ("3".equals(bestMatchStyle)) {
                // 卡片样式直接关闭
                finish();
                return;
            }

            pageType = "best_index";
            resetBestState(true);
            showBestResult();
        } else {
            finish();
        }
    }

    private void showSingleBestMatch(int width) {
        // Sets the single tile's width and pops it in, like the three-tile case.
        bestMatchCenterView.setSingleWidth(width);

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorX4 = ObjectAnimator.ofFloat(bestMatchCenterView, "scaleX", 0.5f, 1.04f, 0.98f, 1f);
        ObjectAnimator animatorY4 = ObjectAnimator.ofFloat(bestMatchCenterView, "scaleY", 0.5f, 1.04f, 0.98f, 1f);
        ObjectAnimator alphaAni4 = ObjectAnimator.ofFloat(bestMatchCenterView, "alpha", 0f, 1f);

        animatorSet.playTogether(animatorX4, animatorY4, alphaAni4);
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    private void checkAllImagesLoaded(ScrollView scrollView, boolean[] isLoad) {
        // Returns until every slot is set. The last callback schedules the capture one second
        // later, giving the views time to draw.
        for (boolean load : isLoad) {
            if (!load) {
                return;
            }
        }

        new Handler().postDelayed(() -> captureScrollView(scrollView), 1000);
    }

    // ==========================================================================
    // EVENT BUS
    // ==========================================================================

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        // Handles three events: a change of accost state for the current target, a completed user
        // verification that reloads the current page's data, and a new check of the accost expiry.
        super.onMessageEvent(eventMessage);

        switch (eventMessage.getCode()) {

            case "EVENT_CODE_0163":

                // Applies only when the config's accost_change_status is "1" and the event names
                // the user the ball targets.
                if (eventMessage.getData() instanceof String
                        && "1".equals(ApplicationBase.getAppConfig().getAccost_change_status())
                        && accostView != null
                        && TextUtils.equals((String) eventMessage.getData(), accostView.getUserId())) {
                    accostView.updateState(true);
                }

                break;
            case "nearby_EVENT_CODE_002":

                // After the user-verify scheme completes, the current data is reloaded: a result
                // page requests its result again, a detail reopens the recorded candidate, and the
                // form pages reload only when a result is on screen.
                if (eventMessage.getData() instanceof String && "obdario://userverify".equals(eventMessage.getData())) {

                    if ("result".equals(pageType)) {

                        if (presenter != null) {
                            presenter.requestResult(chatUserId);
                        }
                    } else if ("best_result".equals(pageType)) {

                        if (presenter != null && StringUtils2.isNotEmpty(bestExtendId)) {
                            presenter.openBest(bestExtendId);
                        }
                    } else if ("index".equals(pageType) || "quick_do".equals(pageType)) {

                        if (resultLayout != null && resultLayout.getVisibility() == View.VISIBLE) {
                            if (presenter != null) {
                                presenter.requestResult(chatUserId);
                            }
                        }
                    }

                }
                break;
            case "me_EVENT_CODE_007":

                // Only the ordinary source is rechecked, using the session account's store and the
                // same 12-hour default expiry.
                if (accostView != null && TextUtils.equals(accostFrom, "hehun")) {
                    long userLong = UserDao.getInstance(AppSession.getInstance().getUserId()).getUserLong(chatUserId);
                    if (System.currentTimeMillis() - userLong > PreferenceUtils.getLong("accost_expired", 12 * 60 * 60 * 1000L)) {
                        // 已过有效时间
                        accostView.updateState(false);
                    } else {

                        accostView.updateState(true);
                    }
                }

                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // jsonParser must exist before initDatas reads caches, and initViews must run before
        // initDatas, which touches views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fit_degree_activity_main);
        setRootViewFitsSystemWindows(false);

        StatusBarUtils.setTranslucent(this);

        BarHeightUtils.setBarHeight(findViewById(R.id.status_bar));
        BarHeightUtils.setBarHeight(findViewById(R.id.top_bar));

        jsonParser = new GsonParser();

        // 读取Intent参数
        readIntentArgs();
        initViews();
        initDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Retries a capture that waited for storage permission.
        saveScreenshotIfPermitted();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaches this view from the presenter.
        if (presenter != null) {
            presenter.detachView();
        }

        if (scrollTipAnimator != null) {
            scrollTipAnimator.cancel();
            scrollTipAnimator = null;
        }

        // The pending capture is recycled, since it was never saved.
        if (pendingBitmap != null) {
            if (!pendingBitmap.isRecycled()) {
                pendingBitmap.recycle();
            }
            pendingBitmap = null;
        }

        if (faceHelper != null) {
            faceHelper.clear();
            faceHelper.release();
            faceHelper = null;
        }
    }

    /**
     * 最佳匹配结果页生成海报
     */
    public void refreshPoster() {
        // Posters are made only on best result pages. Any error is logged and closes the loading
        // dialog.
        if ("best_result".equals(pageType) || "best_index_card_result".equals(pageType)) {
            try {
                showPosterResult();
            } catch (Exception ex) {
                Logger.error(ex.getLocalizedMessage());
                dismissLoadingDialog();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each tap handler animates a press and acts when the animation ends.
        switch (v.getId()) {
            case R.id.iv_left:// 返回按钮
                handleBack();
                break;
            case R.id.progress_lin: {// 首页-开始测算
                // The start press is ignored on a fast repeat, while a request is running, or
                // before index data has arrived.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                if (requesting) {
                    return;
                }

                if (indexBean == null) {
                    return;
                }

                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator animator = ObjectAnimator.ofFloat(progressLayout, "scaleX", 1, 0.8f, 1);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(progressLayout, "scaleY", 1, 0.8f, 1);

                animatorSet.playTogether(animator, animator2);
                animatorSet.setDuration(300);

                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // Unknown hour: while nohour_dialog_num is above this chat user's counter
                        // (kept apart for best pages), a prompt appears. Example: 2 prompts twice,
                        // then submits directly. The popup needs at least two buttons.
                        if (hourText.getTag() instanceof String && TextUtils.equals(noHourValue, (String) hourText.getTag())) {

                            if (indexBean != null) {

                                UserCacheExtEntity ext = AppCacheDao.getInstance().getUserCacheExt(chatUserId);
                                if (ext == null) {
                                    ext = new UserCacheExtEntity();
                                }

                                int noHourCount = ext.getShowFitDegreeHour();
                                if ("best_index".equals(pageType)) {
                                    noHourCount = ext.getShowBestFitDegreeHour();
                                }

                                boolean showDialog = indexBean.getNohour_dialog_num() > noHourCount;

                                if (showDialog) {

                                    FitDegreeIndexBean.NohourPopupBean dialogData = indexBean.getNohour_popup();
                                    if (dialogData != null
                                            && dialogData.getButton() != null
                                            && dialogData.getButton().size() > 1) {

                                        CustomObdarioDialogs customDialog = new CustomObdarioDialogs(FitDegreeActivity.this);
                                        customDialog.setTitle(indexBean.getNohour_popup().getTitle());
                                        customDialog.setTitleSub(indexBean.getNohour_popup().getTitle_sub());

                                        String cancelText = indexBean.getNohour_popup().getButton().get(1).getText();
                                        String OkText = indexBean.getNohour_popup().getButton().get(0).getText();
                                        customDialog.setButtonText(cancelText, OkText, null);
                                        customDialog.setDialogType(DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                                            @Override
                                            public void EventActivated(DialogPick dialogPick, CustomObdarioDialogs dialog, Object arg1, Object arg2) {

                                                // Cancel submits with the unknown hour, and OK opens
                                                // the hour picker.
                                                if (DialogPick.cancel.equals(dialogPick)) {

                                                    submitIndexRequest();

                                                } else if (DialogPick.ok.equals(dialogPick)) {

                                                    showHourPicker();
                                                }
                                            }
                                        });

                                        // The counter is raised and saved before the prompt shows,
                                        // so dismissing it still counts.
                                        ++noHourCount;

                                        if ("best_index".equals(pageType)) {
                                            ext.setShowBestFitDegreeHour(noHourCount);
                                        } else {
                                            ext.setShowFitDegreeHour(noHourCount);
                                        }

                                        AppCacheDao.getInstance().saveUserCacheExt(chatUserId, ext);

                                        customDialog.show();

                                        // 不需要继续向下执行
                                        return;
                                    }
                                }
                            }
                        }
                        submitIndexRequest();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                });
                animatorSet.start();

                break;
            }
            case R.id.birthday_rel:// 出生年月日
                if (indexBean == null) {
                    return;
                }

                // The picker opens only for a valid birthday with birthday_click "1". Verified
                // users with an original birthday get the pinned picker. The toast shows either
                // way.
                if (!birthdayInvalid && "1".equals(indexBean.getBirthday_click())) {

                    if ("1".equals(indexBean.getMy_real_verify())
                            && StringUtils2.isNotEmpty(indexBean.getMy_birthday_orignal())) {
                        showMyBirthdayPicker();
                    } else {
                        showBirthdayPicker();
                    }
                }

                if (!TextUtils.isEmpty(indexBean.getBirthday_toast_text())) {
                    ToastUtils.showToast(indexBean.getBirthday_toast_text());
                }
                break;
            case R.id.hour_rel:// 出生时间
                if (indexBean == null) {
                    return;
                }

                // The picker opens only when hour_click is "1". The toast shows either way.
                if ("1".equals(indexBean.getHour_click())) {
                    showHourPicker();
                }

                if (!TextUtils.isEmpty(indexBean.getHour_toast_text())) {
                    ToastUtils.showToast(indexBean.getHour_toast_text());
                }
                break;
            case R.id.button_lin:// 查看海报
            case R.id.button_text: {
                if (ClickUtils.isFastClick()) return;

                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator animator = ObjectAnimator.ofFloat(bottomButtonLayout, "scaleX", 1.f, 0.8f, 1);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(bottomButtonLayout, "scaleY", 1.f, 0.8f, 1);
                animatorSet.playTogether(animator, animator2);
                animatorSet.setDuration(300);

                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // Priority after the press: a confirm popup for a quick measurement, then
                        // the server bottom button, then the poster.
                        if (measureBean != null && measureBean.getPop() != null) {

                            FitDegreeConfirmDialog dialog = new FitDegreeConfirmDialog(FitDegreeActivity.this);
                            dialog.setPopupData(measureBean.getPop());
                            dialog.setCallback(new FitDegreeConfirmDialog.ConfirmCallback() {

                                @Override
                                public void onConfirm(String tag, String fdParams) {

                                    if (presenter != null) {
                                        presenter.requestQuickMeasure(fdParams, false, false, tag, quickMode);
                                    }
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            dialog.show();

                            return;
                        }

                        if (measureBean != null && measureBean.getBottom_button() != null) {
                            String bottomButtonTag = measureBean.getBottom_button().getTag();
                            // A lock-scheme tag is turned into quick-measure parameters by
                            // removing its prefix. Other tags open through SchemeRouter. The tag
                            // must be non-null.
                            if (bottomButtonTag.startsWith("obdario://hehun_user_lock")) {
                                bottomButtonTag = bottomButtonTag.replace("obdario://hehun_user_lock?", "");

                                if (presenter != null) {
                                    presenter.requestQuickMeasure(bottomButtonTag, false, false, "", "");
                                }

                            } else {

                                SchemeRouter.open(bottomButtonTag, FitDegreeActivity.this);
                            }
                            return;
                        }

                        // Exceptions from building the poster are discarded here.
                        try {
                            showPosterResult();
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                });
                animatorSet.start();
                break;
            }
            case R.id.button_view_right: {

                if (ClickUtils.isFastClick()) {
                    return;
                }

                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator animator = ObjectAnimator.ofFloat(buttonRightText, "scaleX", 1.f, 0.8f, 1);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(buttonRightText, "scaleY", 1.f, 0.8f, 1);
                animatorSet.playTogether(animator, animator2);
                animatorSet.setDuration(300);
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // The right button maps to the second best button.
                        onBestButtonClick(1);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                });

                animatorSet.start();

                break;
            }
            case R.id.button_view_left: {

                if (ClickUtils.isFastClick()) {
                    return;
                }

                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator animator = ObjectAnimator.ofFloat(buttonLeftText, "scaleX", 1.f, 0.8f, 1);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(buttonLeftText, "scaleY", 1.f, 0.8f, 1);
                animatorSet.playTogether(animator, animator2);
                animatorSet.setDuration(300);
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // The left button maps to the first best button, including the single
                        // centered button.
                        onBestButtonClick(0);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                });

                animatorSet.start();

                break;
            }

            case R.id.tv_right: {

                if (measureBean != null && StringUtils2.isNotEmpty(measureBean.getRight_title_tag())) {
                    SchemeRouter.open(measureBean.getRight_title_tag(), FitDegreeActivity.this);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back follows the same rule as the top-bar back arrow.
        handleBack();
    }

}
