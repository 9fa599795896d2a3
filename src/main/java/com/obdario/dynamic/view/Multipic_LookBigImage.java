/*
 * A full-screen pager activity that shows a list of album photos and changes its controls
 * according to the formIndex extra. Mode 0 lets the user toggle photos into a selection capped at
 * nine. Mode 1 shows a page-counter title and a per-image action menu. Mode 2 offers deletion of
 * the current photo through the activity result, and any other value puts a page counter on the
 * select button. onCreate runs readIntentExtras before initView and showPhotosIfAvailable because
 * both read the page, count, photo list and blog state set there. A registered broadcast receiver
 * turns double-tap broadcasts into a floating icon animation and a praise request.
 */
package com.obdario.dynamic.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioBottomDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs.DialogEventListener;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.accost.AccostCallback;
import com.obdario.accost.AccostSender;
import com.obdario.chat.utils.ShareToChatHelper;
import com.obdario.common.asynctask.AccostAsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.dynamic.adapter.MultiImagePagerAdapter;
import com.obdario.dynamic.asynctask.DynamicPraiseListTask;
import com.obdario.dynamic.bean.DynamicPraisesResult;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.live.entity.AccostInfo;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.more.view.photo.MyViewPager;
import com.obdario.more.view.photo.PhotoView;
import com.obdario.share2.ShareHelper;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * 多图大图浏览
 */
@Route(path = "/app/Multipic_LookBigImage")
public class Multipic_LookBigImage extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, DataCallback {

    /**
     * Source of every page; the pager, the menu button and onPageSelected all index
     * getAlbumInfos() by the current page position.
     */
    private UserPhotos userPhotos = null;//传值传过来的照片Bean
    private Button btnSelect;//选中按钮
    private ImageView ivBack;//右上角按钮
    private FrameLayout layBack;
    private LinearLayout llBack;
    private MyViewPager myViewPager;
    /**
     * Mode switch read from the "formIndex" extra, defaulting to 0; onCreate reads it once before
     * setContentView to choose window flags, and readIntentExtras reads it again.
     */
    private int formIndex = 0;//入口类型

    /**
     * Entry at currentPage, taken straight from the album list, so flag changes made through it
     * change the list item the pager shows.
     */
    private DragUserAlbumInfo dragUserAlbumInfo;//当滑动几张的时候 记录滑到第几张时实体
    /**
     * Running count of selected photos, seeded from the "chooseSize" extra and adjusted by one on
     * each toggle; it is not recounted from the flags.
     */
    private int iChooseSize = 0;//总共选中的张数
    /**
     * True only when the "chooseSize" extra was 0; in that case the choose action opens the
     * publish screen instead of just returning.
     */
    private boolean bOpView = false;//是true 是预览
    /**
     * Read from the extra key "curretPage", so callers must use that exact key; it is updated on
     * every page change.
     */
    private int currentPage = 0;//当前选中的页数
    /**
     * Cached size of the album list at launch; it feeds the "n/total" counters and gates
     * showPhotosIfAvailable.
     */
    private int pagecount = 0;//共有几个页面

    private MultiImagePagerAdapter mAdapter;

    private Button mChooseSizeBtn;
    private Button moreBtn;

    private BlogEntity blogEntity;//记录blog实体

    /**
     * Bound to the current page's photo by loadPhotoInfo; it is shown only when the blog belongs
     * to another user.
     */
    private AccostView   mAccostView;
    /**
     * Set by loadAccostInfo at startup and replaced by onDataLoaded when a type 111 message
     * carries an AccostInfo.
     */
    public  AccostInfo   accostInfo;
    /**
     * Set to true on the first double-tap broadcast and not reset anywhere in this class; while
     * true, praise errors show no toast.
     */
    public  boolean      praiseing = false;// 点赞时辅助作用
    /**
     * Both stay empty strings here and are passed as the second and third arguments of the accost
     * task on each page change.
     */
    private String       pageFrom  = "";
    private String       pageSource = "";

    /**
     * Listens only for the double-tap praise action registered in registerShareReceiver, and is
     * unregistered in onDestroy.
     */
    private BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogs.d("action = "+intent.getAction());
            if (intent.getAction().equals(BroadcastActions.doubleClickPraise)) {
                // Tap coordinates arrive as floats and are truncated to int, so 120.7 becomes 120
                // before the icon is positioned.
                int x = (int) intent.getFloatExtra("x", 0);
                int y = (int) intent.getFloatExtra("y", 0);
                praiseing = true;
                // The animation plays even without a blog, but the praise request is sent only
                // when blogEntity is present.
                showPraiseAnimation(x, y);
                if (blogEntity != null) {
                    praiseBlog(blogEntity.getId());
                }
            }
        }
    };

    /**
     * Maps a random int into the inclusive range: for min -36 and max 36 the span is 73, so the
     * remainder 0..72 shifted by -36 gives -36..36.
     */
    public static int randomInt(int min, int max) {
        Random random = new Random();
        return Math.abs(random.nextInt()) % (max - min + 1) + min;
    }

    /**
     * Receives events from the pager adapter: code 3 closes the activity, code 4 flips both bars'
     * visibility, and code 12 reads the image URL from the PhotoView's tag and opens the image
     * menu.
     */
    private ResultCallback pagerCallback = new ResultCallback() {

        @Override
        public void callback(int resultCode, Object result) {
            if(resultCode == 3){
                finish();
            }else if(resultCode == 4){
                setBarsVisible(!barsVisible);
            }else if(resultCode == 12){ // 显示当前图片的菜单
                PhotoView photoView = (PhotoView) result;
                String url = (String) photoView.getTag();
                showImageMenu(url);
            }
        }

        // The four-argument variant is not used by this screen and does nothing.
        @Override
        public void callback(int resultCode, Object result, Object param, Object ObjectView) {

        }
    };

    /**
     * 显示预览
     */
    private void initPagerAdapter() {
        // Each mode builds the adapter with a different constructor or pair of int arguments; all
        // variants share pagerCallback and the blog entity.
        if (formIndex == 2) {
            mAdapter = new MultiImagePagerAdapter(this, userPhotos.getAlbumInfos(), 0, 1, pagerCallback, blogEntity);
        } else if (formIndex == 1){
            mAdapter = new MultiImagePagerAdapter(this, userPhotos.getAlbumInfos(), 2, 3, pagerCallback, blogEntity);
        } else {
            mAdapter = new MultiImagePagerAdapter(this, userPhotos.getAlbumInfos(), 0, pagerCallback, blogEntity);
        }

        myViewPager.setAdapter(mAdapter);
        // The start page is set before the listener is attached, so onPageSelected does not fire
        // for it; loadPhotoInfo is called directly below instead.
        myViewPager.setCurrentItem(currentPage);
        myViewPager.addOnPageChangeListener(this);
        if(currentPage >= 0){
            loadPhotoInfo(currentPage);
        }
    }

    /**
     * Rebinds the accost view to the photo at position; nothing happens if the list is empty, the
     * position is past its end, or there is no blog, so the view keeps its previous data.
     */
    private void loadPhotoInfo(int position){
        if(userPhotos != null
                && CollectionUtils.isNotEmpty(userPhotos.getAlbumInfos())
                && userPhotos.getAlbumInfos().size() > position
                && blogEntity != null){
            mAccostView.bindData(userPhotos.getAlbumInfos(),
                    userPhotos.getAlbumInfos().get(position),blogEntity,position);
        }
    }
    /**
     * 刷新选中按钮状态
     */
    private void refreshSelectState(){
        if(null != btnSelect) {
            DragUserAlbumInfo userInfo = dragUserAlbumInfo;
            // A flag of 1 shows the chosen drawable; any other flag, or no current entry, shows
            // the unchosen one.
            btnSelect.setBackgroundDrawable(ResourceUtil.getDrawable2(userInfo != null && userInfo.flag == 1 ? R.drawable.ms_dynamic_photo_choice : R.drawable.ms_dynamic_photo_choice_n));
        }

        // The count is written to both the counter button and the formatted label, and only when
        // it is not negative.
        if(mChooseSizeBtn != null && iChooseSize >= 0){
            mChooseSizeBtn.setText(String.valueOf(iChooseSize));
        }

        if(backColorTV != null && iChooseSize >= 0){
            backColorTV.setText(ResourceUtil.getFormattedString(R.string.ms_choose_pic_num1,iChooseSize));
        }
    }

    /**
     * Only mode 1 shows the menu, so code 12 from the pager is ignored in the other modes.
     */
    private void showImageMenu(final String url){
        if(formIndex != 1){
            return;
        }
        final CustomObdarioBottomDialog dialog       = new CustomObdarioBottomDialog(this);

        List<ListDialogBinder.ListDialogBean> menuList = new ArrayList<>();
        // Menu ids 0 to 2 always appear; id 3, report, is added only for a blog owned by someone
        // other than the session user.
        ListDialogBinder.ListDialogBean       forwardBean      = new ListDialogBinder.ListDialogBean(0, "发送给友趣好友");
        ListDialogBinder.ListDialogBean       saveBean         = new ListDialogBinder.ListDialogBean(1, "下载保存");
        ListDialogBinder.ListDialogBean       shareBean        = new ListDialogBinder.ListDialogBean(2, "分享");
        menuList.add(forwardBean);
        menuList.add(saveBean);
        menuList.add(shareBean);

        if (blogEntity != null) {
            if (!AppSession.getInstance().getUserId().equals(blogEntity.getUserid())) {
                ListDialogBinder.ListDialogBean    reportBean = new ListDialogBinder.ListDialogBean(3, "举报");
                menuList.add(reportBean);
            }
        }

        dialog.setItems(menuList);

        dialog.setItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean listDialogBean) {
                int clickId = listDialogBean.getMenuId();
                switch (clickId) {
                    case 0:
                        ShareToChatHelper.shareToChat(Multipic_LookBigImage.this, url);
                        break;
                    case 1:
                        // Without write-storage permission the user is routed through ARouter to
                        // the permission screen with request code 9911, and nothing is saved on
                        // this tap.
                        if (!PermissionUtils.hasPermissions(Multipic_LookBigImage.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", "android.permission.WRITE_EXTERNAL_STORAGE").navigation(Multipic_LookBigImage.this, 9911);
                        } else {
                            if(!TextUtils.isEmpty(url)){
                                // Saving runs through ShareHelper with page tag "save_image" and a
                                // watermark of the current user's id; an empty URL skips the save.
                                ShareHelper    shareManager      = new ShareHelper();
                                shareManager.setActivity(Multipic_LookBigImage.this);
                                shareManager.setShareTitle(ApplicationBase.getUserInfo().getUserid());
                                shareManager.setPageTag("save_image");
                                shareManager.setImageUrl(url);
                                shareManager.addWatermark(ApplicationBase.getUserInfo().getUserid(),"");
                            }
                        }
                        break;
                    case 2:
                        mAccostView.shareClick(blogEntity,url);
                        break;
                    case 3:
                        AnalyticsEvents.trackEventById(23);
                        // The blog id is parsed to a long, giving 0 if unparsable; blogEntity is
                        // non-null here because item 3 is only added when a blog exists.
                        reportImage(Multipic_LookBigImage.this, StringUtil2.parseLongOrZero(blogEntity.getId()), url);
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Starts false and is toggled by pager code 4; mode 0 sets it true during initView.
     */
    private boolean barsVisible;
    private RelativeLayout rl_bottombar;
    private RelativeLayout rl_footerlayout;

    /**
     * Hides or shows the bottom and footer bars together and records the state so the next toggle
     * inverts it.
     */
    private void setBarsVisible(boolean visible) {
        if (visible == false) {
            barsVisible = false;
            if (rl_bottombar != null) {
                rl_bottombar.setVisibility(View.GONE);
            }
            if (rl_footerlayout != null) {
                rl_footerlayout.setVisibility(View.GONE);
            }
        } else {
            barsVisible = true;
            if (rl_bottombar != null) {
                rl_bottombar.setVisibility(View.VISIBLE);
            }
            if (rl_footerlayout != null) {
                rl_footerlayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("NewApi")
    private void initView() {
        mAccostView = findViewById(R.id.view_accost);

        // The accost view is shown only when the blog has a non-empty owner id that differs from
        // the logged-in user's id.
        if(blogEntity != null
                && !TextUtils.isEmpty(blogEntity.getUserid())
                && !blogEntity.getUserid().equals(ApplicationBase.getUserInfo().getUserid())){
            mAccostView.setVisibility(View.VISIBLE);
        }else{
            mAccostView.setVisibility(View.GONE);
        }

        layBack = (FrameLayout) findViewById(R.id.top_bar);
        // Tapping anywhere on the top bar container closes the screen.
        layBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setVisibility(View.VISIBLE);
        ivBack = (ImageView) findViewById(R.id.iv_right);
        ivBack.setOnClickListener(this);
        btnSelect = (Button) findViewById(R.id.btn_videocall_calling_cancel);

        tv_title.setText("照片查看");
        myViewPager = (MyViewPager) findViewById(R.id.scroll_backviewgroup_contentvp);
        rl_bottombar = (RelativeLayout) findViewById(R.id.rl_back_bar);
        moreBtn = (Button) findViewById(R.id.btn_back_more);
        rl_footerlayout = (RelativeLayout) findViewById(R.id.rl_footer_layout);
        mChooseSizeBtn = (Button) findViewById(R.id.btn_back_choose);
        backColorTV = (TextView) findViewById(R.id.tv_back_color);
        // Mode 1 hides the back controls and titles the screen with a 1-based counter; currentPage
        // 2 of 10 photos shows "3/10".
        if (formIndex == 1) {
            rl_bottombar.setBackgroundResource(0);
            ((ImageView) findViewById(R.id.btn_back)).setVisibility(View.GONE);
            llBack.setVisibility(View.GONE);
            tv_title.setText(currentPage + 1 + "/" + pagecount);
            tv_title.setTextColor(ResourceUtil.getColor2(R.color.white));
            moreBtn.setVisibility(View.VISIBLE);
            moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu button acts on the photo at currentPage and passes its network URL
                    // to showImageMenu.
                    DragUserAlbumInfo userAlbumInfo = userPhotos.getAlbumInfos().get(currentPage);
                    if (userAlbumInfo != null) {
                        showImageMenu(userAlbumInfo.m_imageNetWorkUrl);
                    }
                }
            });
        } else if (formIndex == 2) {
            // Mode 2 keeps a translucent status bar, sizes the top bar to it, hides the select
            // button and turns iv_right into a delete button handled in onClick.
            this.setRootViewFitsSystemWindows(false);
            BarHeightUtils.setTranslucent(this);
            View viewById = findViewById(R.id.top_bar_layout);
            BarHeightUtils.setBarHeight(viewById);
            btnSelect.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
            ivBack.setImageResource(R.drawable.ms_icon_dynamic_delete);
            findViewById(R.id.top_bar_layout).setBackgroundColor(ContextCompat.getColor(this, R.color.common_c_333333));
            rl_bottombar.setBackgroundColor(ContextCompat.getColor(this, R.color.common_c_333333));
            btnback = (ImageView) findViewById(R.id.btn_back);
            btnback.setImageResource(R.drawable.common_selector_return_icon_white);
            tv_title.setTextColor(ContextCompat.getColor(this, R.color.white));
            layBack.setBackgroundColor(ContextCompat.getColor(this, R.color.common_c_333333));
        } else if (formIndex == 0) {
            // Mode 0 makes the bars visible, draws the initial selection state, and lets both the
            // select button and its container toggle the current photo.
            setBarsVisible(true);
            refreshSelectState();
            View.OnClickListener selectListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dragUserAlbumInfo != null){
                        // A chosen photo is unchosen and stored with flag 2; otherwise it is
                        // chosen with flag 1. With nine already chosen, a tip is shown and nothing
                        // changes, so the count stays within 0..9.
                        if(dragUserAlbumInfo.flag == 1){
                            dragUserAlbumInfo.flag = 0;
                            iChooseSize--;
                            AlbumRepository.updateFlag(dragUserAlbumInfo.m_saveName,2);
                        }else{
                            if(iChooseSize >= 9){
                                DialogUtil.showTip(Multipic_LookBigImage.this, ResourceUtil.getString3(R.string.ms_choose_photo_hint_text),1);
                                return;
                            }
                            dragUserAlbumInfo.flag = 1;
                            iChooseSize++;
                            AlbumRepository.updateFlag(dragUserAlbumInfo.m_saveName,1);
                        }
                        refreshSelectState();

                    }
                }
            };
            llBack.setOnClickListener(selectListener);
            btnSelect.setOnClickListener(selectListener);
        } else {
            // Other modes put the 1-based page counter on the select button, for example "1/4" at
            // launch on the first of four photos.
            btnSelect.setText(currentPage + 1 + "/" + pagecount);
        }
    }

    public void loadAccostInfo() {
        accostInfo = CommonUtils.getAccostInfo();
    }

    private TextView       backColorTV;
    private ImageView btnback;
    private TextView       tv_title;

    public void readIntentExtras() {
        // Reads every launch extra; onCreate calls this after setContentView and before initView,
        // which depends on these values.
        Intent intent = getIntent();
        currentPage = intent.getIntExtra("curretPage", 0);
        formIndex = intent.getIntExtra("formIndex", 0);
        iChooseSize = intent.getIntExtra("chooseSize", 0);
        blogEntity = (BlogEntity) intent.getSerializableExtra("blogEntity");
        // A zero choose count marks preview mode.
        bOpView = iChooseSize == 0 ? true : false;
        userPhotos = (UserPhotos) intent.getSerializableExtra("userPhotos");
        if (userPhotos != null) {
            // The starting entry is taken only when the list is not empty; the extra page index is
            // used unchecked against the list size.
            pagecount = userPhotos.getAlbumInfos().size();
            if (userPhotos != null && pagecount > 0) {
                dragUserAlbumInfo = userPhotos.getAlbumInfos().get(currentPage);
            }
        }
    }


    /**
     * On KitKat and later, sticky immersive mode hides the status and navigation bars and lays the
     * content out behind them.
     */
    public void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Sends a praise request for the blog; on success the praise count string goes up by one, for
     * example "12" to "13" or an unparsable value to "1", and the blog is marked praised.
     */
    public void praiseBlog(String blogId) {
        DynamicPraiseListTask praiseListTask = new DynamicPraiseListTask(new AsyncTaskCallback<DynamicPraisesResult>() {

            @Override
            public void doAfterAscTaskSuccess(DynamicPraisesResult result) {
                if (result != null) {
                    // The count is updated before loadPhotoInfo so the rebound accost view shows
                    // the new number.
                    blogEntity.setPraises(
                            "" + (StringUtil2.parseIntOrZero(blogEntity.getPraises()) + 1));
                    loadPhotoInfo(currentPage);
                    blogEntity.setIs_praise("1");
                    // Other screens receive the updated blog through event "EVENT_CODE_0020", and
                    // the result tag is parsed as JSON for sendMessageIfFlagged.
                    EventBus2.getInstance().sendEvent(new EventMessage<BlogEntity>("EVENT_CODE_0020", blogEntity));
                    JSONObject resultobject = JsonUtils.parseJsonObject(result.getTag(), false);
                    CommonUtils.sendMessageIfFlagged(Multipic_LookBigImage.this, resultobject,
                            blogEntity, "1");
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (result != null) {
                    // A 404 error is dropped silently; other errors show a short toast 100dp away,
                    // unless a double-tap praise has already happened.
                    if (result.getCode() == 404) {
                        return;
                    }
                    if (!praiseing) {
                        ToastUtil.showToastAt(result.getMessage(),Toast.LENGTH_SHORT,DeviceUiUtils.dipToPx(ApplicationBase.instance,100));
                    }
                }
            }
        }, blogId);
        // The blog id goes in through the constructor, so the task runs with an empty argument
        // array.
        praiseListTask.execute(new String[0]);
    }

    public void registerShareReceiver() {
        IntentFilter shareMaskIntentFilter = new IntentFilter();
        shareMaskIntentFilter.addAction(BroadcastActions.doubleClickPraise);
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives for the
        // whole activity lifetime.
        registerReceiver(shareReceiver, shareMaskIntentFilter);
    }

    /**
     * Requires an entity with share data; it tags that share entity with the blog id, sets up the
     * static ShareHelper on BlogShareView with the owner, page tag and image URL, then starts
     * BlogShareView.
     */
    public void shareBlog(BlogEntity entity, String url) {
        if (entity != null && entity.getShare() != null) {
            ShareEntity shareEntity = entity.getShare();
            if (shareEntity != null) {
                shareEntity.setBlog_id(entity.getId());
            }
            BlogShareView.shareManager = new ShareHelper();
            BlogShareView.shareManager.setShareTitle(entity.getUserid());
            BlogShareView.shareManager.setPageTag(Multipic_LookBigImage.class.getName());
            BlogShareView.shareManager.setImageUrl(url);
            Intent intent = new Intent(this, BlogShareView.class);
            intent.putExtra("fromView", "blog");
            intent.putExtra("blogEntity", shareEntity);
            startActivity(intent);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                // Only mode 2 acts here: after confirmation the photo is not removed in this
                // class; its page index goes back as "current_num" with RESULT_OK and the screen
                // closes.
                if(formIndex == 2){
                    CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(this);
                    customObdarioDialogs.setTitle("提示");
                    customObdarioDialogs.setPlainMessage("确定删除这张照片吗？");
                    customObdarioDialogs.setCancelable(true);
                    customObdarioDialogs.setButtonTexts("确定", "取消", null);
                    customObdarioDialogs.setButtons(DialogType.ok_cancel, new DialogEventListener() {
                        @Override
                        public void EventActivated(DialogPick dialogPick, CustomObdarioDialogs Dialog, Object sender, Object attatch) {
                            if (DialogPick.ok.equals(dialogPick)) {
                                Intent intent = new Intent();
                                intent.putExtra("current_num", currentPage);
                                setResult(RESULT_OK,intent);
                                finish();
                            }
                        }
                    });
                    customObdarioDialogs.show();
                }
                break;
            case R.id.btn_back:
            case R.id.iv_icon_back://返回
                finish();
                break;
            case R.id.tv_back_color:
            case R.id.cb_backf_autosave://选择
                // In modes 0 and 2 the choose action may open the publish screen and then
                // broadcasts the outcome; every mode then finishes the activity.
                if(formIndex == 0 || formIndex == 2) {
                    if (bOpView) {
                        // In preview mode the publish screen gets a one-photo list with the
                        // current photo flagged 1 when it has a save name; otherwise userPhotos is
                        // passed on unchanged.
                        if (userPhotos == null) {
                            userPhotos = new UserPhotos();
                        }
                        ArrayList<DragUserAlbumInfo> list = new ArrayList<DragUserAlbumInfo>();
                        if(!StringUtil2.isBlank(dragUserAlbumInfo.m_saveName)){
                            DragUserAlbumInfo info = new DragUserAlbumInfo();
                            info.m_saveName = dragUserAlbumInfo.m_saveName;
                            info.flag = 1;
                            list.add(info);
                            userPhotos.setAlbumInfos(list);
                        }
                        Intent intent = new Intent(this, Dynamic_PublicActivity.class);
                        // NEW_TASK is set on the intent that starts the publish screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("userPhotos", userPhotos);
                        startActivity(intent);
                    }
                    if(formIndex == 2){
                        // Mode 2 broadcasts the chosen photo's path with event tag 1 only if the
                        // current photo is flagged; mode 0 always broadcasts completion with no
                        // extras.
                        if(dragUserAlbumInfo != null && dragUserAlbumInfo.flag == 1){
                            Intent intent = new Intent(BroadcastActions.dynamicPicChoose);
                            intent.putExtra("pic_path", dragUserAlbumInfo.m_saveName);
                            intent.putExtra("event_tag", 1);
                            ApplicationBase.instance.sendBroadcast(intent);
                        }
                    } else if(formIndex == 0) {
                        Intent intent = new Intent(BroadcastActions.dynamicMultiPicComplete);
                        ApplicationBase.instance.sendBroadcast(intent);
                    }
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // formIndex is read before setContentView because requestWindowFeature only works before
        // content is set, and mode 2 keeps the normal window.
        formIndex = getIntent().getIntExtra("formIndex", 0);
        if( formIndex != 2) {
            // The no-title feature is requested only on API levels above 23; the fullscreen flags
            // and immersive mode apply to every mode except 2.
            if (android.os.Build.VERSION.SDK_INT > 23) {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            hideSystemUi();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.ms_multipic_lookbigimage);
        readIntentExtras();//数据读取
        initView();//逻辑处理以及初始化view
        // The pager is built only when the intent held photos; otherwise the screen shows its bars
        // with an empty pager.
        showPhotosIfAvailable();
        loadAccostInfo();
        // The receiver is registered last, after the views it animates into exist.
        registerShareReceiver();
    }

    public void showPhotosIfAvailable() {
        if (userPhotos != null && pagecount > 0) {
            initPagerAdapter();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerShareReceiver in onCreate.
        unregisterReceiver(shareReceiver);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Moves the shared page state first, because the select toggle, menu button and delete
        // result all read currentPage and dragUserAlbumInfo.
        currentPage = position;
        dragUserAlbumInfo = userPhotos.getAlbumInfos().get(currentPage);
        // Mode 0 redraws the select icon from the new photo's flag, mode 1 updates the title
        // counter, and other modes update the button counter.
        if(formIndex == 0) {
            btnSelect.setBackgroundDrawable(ResourceUtil.getDrawable2(dragUserAlbumInfo != null && dragUserAlbumInfo.flag == 1?R.drawable.ms_dynamic_photo_choice:R.drawable.ms_dynamic_photo_choice_n));
        } else if (formIndex == 1){
            tv_title.setText(currentPage + 1 + "/" + pagecount);
        } else {
            btnSelect.setText(currentPage + 1 + "/" + pagecount);
        }

        if(blogEntity != null
                && !TextUtils.isEmpty(blogEntity.getUserid())
                && !blogEntity.getUserid().equals(ApplicationBase.getUserInfo().getUserid())) {
            // For another user's blog, each page change runs an accost task with the owner id,
            // page origin fields and scene "blog"; this activity is passed in as its DataCallback.
            AccostAsyncTask asynctask = new AccostAsyncTask(this);
            asynctask.execute(new String[] {blogEntity.getUserid(), pageFrom, pageSource,
                                            "blog"});
        }

        // Rebinds the accost view for the new page after the accost task has been started.
        loadPhotoInfo(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Draws a 50dp icon with its bottom centre at the tap; at 3x density the size is 150px, so a
     * tap at (540, 900) gives margins 465 and 750.
     */
    public void showPraiseAnimation(int x, int y) {
        ImageView img_icon = new ImageView(Multipic_LookBigImage.this);
        img_icon.setImageResource(R.drawable.ms_dynamic_icon_dianzan_released);
        int width = DeviceUiUtils.dipToPx(ApplicationBase.instance,50);
        int height = DeviceUiUtils.dipToPx(ApplicationBase.instance,50);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.leftMargin = x - width / 2;
        lp.topMargin = y - height;
        // One random tilt of up to 36 degrees either way is used by both phases, pivoting on the
        // icon's bottom centre.
        int angle = randomInt(-36,36);
        AnimationSet baseAnimationSet = new AnimationSet(true);
        RotateAnimation rotateAnimation1 = new RotateAnimation(angle,angle,ScaleAnimation.RELATIVE_TO_SELF,0.5f,ScaleAnimation.RELATIVE_TO_SELF, 1f);
        rotateAnimation1.setDuration(10);
        rotateAnimation1.setFillAfter(true);
        baseAnimationSet.addAnimation(rotateAnimation1);
        // Phase one shrinks the icon from 2.3x to 1.7x over 300ms and holds it there.
        ScaleAnimation scaleAnimation = new ScaleAnimation(2.3f,1.7f,2.3f,1.7f,ScaleAnimation.RELATIVE_TO_SELF,0.5f,ScaleAnimation.RELATIVE_TO_SELF, 1f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
        baseAnimationSet.addAnimation(scaleAnimation);
        baseAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                img_icon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Phase two waits 300ms, then over 400ms fades out, grows back to 2.3x and rises
                // two of its own heights, keeping the same tilt.
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.setStartOffset(300);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1,0);
                alphaAnimation.setDuration(400);
                ScaleAnimation scaleAnimationSet = new ScaleAnimation(1.7f,2.3f,1.7f,2.3f,ScaleAnimation.RELATIVE_TO_SELF,0.5f,ScaleAnimation.RELATIVE_TO_SELF, 1f);
                scaleAnimationSet.setDuration(400);
                TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,0,TranslateAnimation.RELATIVE_TO_SELF,0,TranslateAnimation.RELATIVE_TO_SELF,0,TranslateAnimation.RELATIVE_TO_SELF,-2f);
                translateAnimation.setDuration(400);
                RotateAnimation rotateAnimation = new RotateAnimation(angle,angle,ScaleAnimation.RELATIVE_TO_SELF,0.5f,ScaleAnimation.RELATIVE_TO_SELF, 1f);
                rotateAnimation.setDuration(10);
                rotateAnimation.setFillAfter(true);
                animationSet.addAnimation(rotateAnimation);
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(scaleAnimationSet);
                animationSet.addAnimation(translateAnimation);
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        img_icon.setVisibility(View.GONE);
                        // Removal is posted so the view leaves its parent after the animation
                        // callback returns rather than during it.
                        layBack.post(new Runnable() {
                            @Override
                            public void run() {
                                layBack.removeView(img_icon);
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                img_icon.startAnimation(animationSet);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The icon is added to the top-bar FrameLayout, so the margins are taken relative to that
        // container.
        layBack.addView(img_icon, lp);
        img_icon.startAnimation(baseAnimationSet);
    }

    /**
     * Opens the shared report dialog for the blog owner and blog id with scene "blog"; a null URL
     * is sent as an empty string.
     */
    public void reportImage(final Context context, final long blogId, final String url) {
        ReportParamsBean bean = new ReportParamsBean(this);
        bean.setUserid(blogEntity.getUserid());
        bean.setBlogId(blogId);
        bean.setReportScene("blog");
        bean.setImageUrl(StringUtil2.nullToEmpty(url));
        CommonUtils.showReportDialog(bean);
    }

    @Override
    public void onDataLoaded(int messageType, Map<String, Object> result) {
        switch (messageType) {
            case 111:
                Object obj = result.get("accostInfo");
                if(obj instanceof AccostInfo){
                    AccostInfo _accostInfo = (AccostInfo) obj;
                    accostInfo = _accostInfo;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends an accost for the blog owner with scene "blog" when an owner id exists; both success
     * and failure callbacks do nothing.
     */
    public void loadUserInfo() {
        if(blogEntity != null && blogEntity.getUserid() != null) {
            new AccostSender(this, blogEntity.getUserid(), "blog").accost(new com.obdario.accost.DataCallback() {
                @Override
                public void onFailed(int errno, String errmsg) {

                }

                @Override
                public void onSuccess(Object responseEntry) {

                }
            });
        }
    }
}
