package com.obdario.dynamic.view;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.media.widget.videolist.VideoQuality;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.utils.KeyBoardChangeWatcher;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.obdario.R;
import com.obdario.dynamic.config.DynamicConfigManager;
import com.obdario.blog.presenter.DynamicPresenter;
import com.obdario.dynamic.presenter.GalleryView;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.StringUtil2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.adapter.VideoBinder;
import com.obdario.dynamic.adapter.VideoNewBinder;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.util.DynamicBubbleHelper;
import com.obdario.dynamic.util.VideoPreloader;
import com.obdario.dynamic.view.dialog.BubblePopup;
import com.obdario.view.BaseActivity;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

@EventBusEnabled
public class DynamicScrollActivity extends BaseActivity implements View.OnClickListener , KeyBoardChangeWatcher.OnKeyboardChangeListener, EmojiFragment.PanelActionListener, GalleryView {

    /**
     * This is static and shared by all instances, and it can be overwritten from blog config in
     * initData.
     */
    private static int pageSize = 10;

    private BubblePopup bubblePopup;

    private DynamicPresenter presenter;

    private LinearLayout actionLayout,actionLayout2;
    private LinearLayout bottomLayout2;
    private LinearLayout bottomLayout;

    private LinearLayout commentLayout2;
    private LinearLayout commentLayout;

    private ImageView bubbleIcon;

    private ImageView backIcon;

    private String showTopList;

    private VideoNewBinder.ViewHolder currentHolder = null;


    /**
     * A null blog shows no dialog. Only the ok pick deletes, and cancel does nothing.
     */
    private void showDeleteDialog(final BlogEntity blog) {
        if (blog == null) {
            return;
        }
        CustomObdarioDialogs newDialog = new CustomObdarioDialogs(this);
        newDialog.setTitle("温馨提示");
        newDialog.setPlainMessage("确定要删除此条动态吗");
        newDialog.setCancelable(true);
        newDialog.setButtonTexts("确定删除", "取消", null);
        newDialog.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dlg, Object tag, Object addData) {
                if (DialogEnum.DialogPick.ok.equals(pick)) {
                    deleteBlog(blog);
                }
            }
        });
        newDialog.show();
    }
    private RecyclerView recyclerView;

    private MultiTypeAdapter adapter  = new MultiTypeAdapter();

    /**
     * 动态列表实体
     */
    private List<BlogEntity> blogList = new ArrayList<>();

    /**
     * These are the entries filtered from the intent list before they are turned into pager items.
     */
    private List<BlogEntity> cachedBlogs = new ArrayList<>();
    private int currentFlatIndex = 0;
    /**
     * 当前位置
     */
    private int currentPosition = 0;
    /**
     * 用户id
     */
    private String userId = "";
    /**
     * 动态Id
     */
    private String targetBlogId = "";

    /**
     * 图片
     */
    private String targetVideoUrl = "";
    /**
     * 当前动态实体
     */
    private BlogEntity currentBlog = null;


    /**
     * 是否从用户详情跳转过来的，如果是则用内部的动态
     */
    private boolean fromComeOn = false;

    /**
     * This is the index of the clicked video in the video-only list. It stays 0 when the target is
     * first or absent.
     */
    private int foundIndex = 0;

    private void initData() {
        BlogEntity targetBlogEntity  = (BlogEntity) getIntent().getSerializableExtra("blogEntity");
        // Video-only mode ignores the list extras and builds everything from the single entity.
        if (isVideoOnlyMode()) {
            initFromEntity(targetBlogEntity);
            return;
        }
        //是否包含有图片
        if(getIntent().hasExtra("picture")){
            targetVideoUrl = getIntent().getStringExtra("picture");
            userId = getIntent().getStringExtra("userid");
            targetBlogId = getIntent().getStringExtra("blogId");


            // The cover icon is forced visible only when vertical big pictures are disallowed.
            // Otherwise a video gets a 53dp bottom margin, and only when the parent is a
            // ConstraintLayout.
            if(!DynamicConfigManager.getInstance().isBigPictureVerticalAllowed()){
                bubbleIcon.setVisibility(View.VISIBLE);
            }else {



                if(hasCurrentVideo() ){
                    if(bubbleIcon.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bubbleIcon.getLayoutParams();
                        layoutParams.bottomMargin = DensityUtils.dpToPx(this,53.0F);
                        bubbleIcon.setLayoutParams(layoutParams);
                    }
                }
            }
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, targetVideoUrl, bubbleIcon, R.drawable.image_placeholder_rounded);
            //从用户详情里面出来的
            if(getIntent().hasExtra("from") && "UserInfoDetailActivity".equals(getIntent().getStringExtra("from"))){
                fromComeOn=true;
                if(targetBlogEntity!=null){
                    currentBlog = targetBlogEntity;
                }
                if(!hasCurrentVideo()){
                    presenter.onBlogPublished(targetBlogId, userId, "init", showTopList, "");
                }
                if(hasCurrentVideo()){
                    blogList.clear();
                    blogList.add(currentBlog);

                }
                return;
            }


            actionLayout.post(new Runnable() {
                @Override
                public void run() {
                    // With an empty userId the visibility stays as the layout set it. The author's
                    // own blog keeps its space but hides the action.
                    if(!StringUtils2.isEmpty(userId)) {
                        if (userId.equals(ApplicationBase.getCurrentUserInfo().getUserid())) {
                            //发布人自己不显示
                            actionLayout.setVisibility(View.INVISIBLE);
                        }else {
                            actionLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

        List<BlogEntity> blogs = (ArrayList<BlogEntity>) getIntent().getSerializableExtra("blogList");
        cachedBlogs.clear();
        if(blogs!=null) {
            for (BlogEntity entity : blogs) {
                // Keep only entries that have a video url or at least one picture. Entries with
                // neither could not be shown in the pager.
                if(!StringUtils2.isEmpty(entity.getVideo_url()) || ( entity.getPictures()!=null&&entity.getPictures().size()>0))
                cachedBlogs.add(entity);
            }
        }
        currentPosition = getIntent().getIntExtra("positions", 0);
        int curretPage = getIntent().getIntExtra("curretPage", 0);
        // With nothing usable in the list, the pager is built from the passed entity alone.
        if(cachedBlogs.size()==0 && targetBlogEntity!=null) {
            currentBlog = targetBlogEntity;
            addBlogEntries(currentBlog, curretPage);
        }else {
            if(cachedBlogs== null || cachedBlogs.size() == 0) {
                return;
            }
            if(targetBlogEntity!=null && StringUtil2.isNotBlank(targetBlogEntity.getVideo_url())){
                if(isFollowing()){
                    blogList.add(targetBlogEntity);
                    if(cachedBlogs.size() > 1){
                        //只用关注的视频动态数据=>竖向视频全屏
                        List<BlogEntity> list = new ArrayList<>();
                        list.addAll(cachedBlogs);
                        cachedBlogs.clear();
                        for (int i=0; i<list.size();i++){
                            BlogEntity blogEntity = (BlogEntity) list.get(i);
                            if(StringUtil2.isNotBlank(blogEntity.getVideo_url())){
                                cachedBlogs.add(blogEntity);
                            }
                        }
                        //确定点击视频的position
                        for(int i=0; i<cachedBlogs.size();i++){
                            if (targetBlogEntity.getId().equals(cachedBlogs.get(i).getId())) {
                                foundIndex = i;
                                break;
                            }
                        }
                        //只滑动竖向大图的动态
                        if(foundIndex>0 &&  cachedBlogs.size() > foundIndex){
                            // subList is a view backed by the filtered list, not a copy, so
                            // swiping starts at the clicked video. If the target is not found,
                            // foundIndex keeps its old value; from 0 no trim happens.
                            cachedBlogs = cachedBlogs.subList(foundIndex,cachedBlogs.size());
                        }
                    }
                }

            }else {
                if(targetBlogEntity==null && cachedBlogs.size()>0 && currentPosition<cachedBlogs.size()){
                    targetBlogEntity = (BlogEntity)cachedBlogs.get(currentPosition);
                }
                if(targetBlogEntity==null){
                    targetBlogEntity = getCurrentBlog();
                }

                //只保留图片动态
                if(targetBlogEntity != null && !StringUtil2.isNotBlank(targetBlogEntity.getVideo_url()) && cachedBlogs.size()>1){
                    List<BlogEntity> list = new ArrayList<>();
                    list.addAll(cachedBlogs);
                    cachedBlogs.clear();
                    blogList.clear();
                    boolean hasVideoEntry = false;
                    for (int i=0; i<list.size();i++){
                        BlogEntity blogEntity = (BlogEntity) list.get(i);
                        if(StringUtil2.isBlank(blogEntity.getVideo_url())){
                            cachedBlogs.add(blogEntity);
                        }else {
                            hasVideoEntry = true;
                        }
                    }
                    //过滤掉视频动态后重新定位当前位置
                    if(hasVideoEntry){
                        for (int i=0; i<cachedBlogs.size();i++){
                            if (targetBlogEntity.getId().equals(cachedBlogs.get(i).getId())) {

                                currentPosition = i;
                                break;
                            }
                        }
                    }

                }
                //更换图片数据
                flattenPictures(curretPage, currentPosition);
            }
        }
        currentBlog = targetBlogEntity;

                if(currentBlog==null){
                    currentBlog = getCurrentBlog();
                }



        // A video target is shown on its own, and everything gathered above is replaced by this
        // single entry.
        if(hasCurrentVideo() ){
            blogList.clear();
            blogList.add(currentBlog);
        }
        if(hasCurrentVideo()  ){
            if(DynamicConfigManager.getInstance().getBlogConfig()!=null && StringUtil2.isNotBlank(DynamicConfigManager.getInstance().getBlogConfig().getVideo_preload_forward())) {
                // pageSize is static, so this value stays for later instances in the same process.
                // A non-numeric config value parses to 0.
                pageSize = StringUtil2.parseIntOrZero(DynamicConfigManager.getInstance().getBlogConfig().getVideo_preload_forward());
            }
        }else {
            loadCover(curretPage,currentBlog);
        }
                Logger.debug("position="+currentPosition+";curretPage="+curretPage+";item.size="+blogList.size()+";moveItem="+currentFlatIndex+";show_top_list="+showTopList);
    }

    private void loadCover(int curretPage,BlogEntity blogEntity){
        if(bubbleIcon==null || blogEntity==null){
            return;
        }
        String pictureUrl = targetVideoUrl;

        if(StringUtils2.isEmpty(pictureUrl)){
            List<BlogImageEntity> pictures = blogEntity.getPictures();
            if (pictures != null && !pictures.isEmpty()) {
                // 验证index范围，避免越界
                int safeIndex = (curretPage > 0 && curretPage < pictures.size()) ? curretPage : 0;
                BlogImageEntity imageEntity = pictures.get(safeIndex);
                if (imageEntity != null) {
                    // The thumbnail is preferred, and the large image is used only when the
                    // thumbnail is empty.
                    pictureUrl = imageEntity.getThumb();
                    if (StringUtils2.isEmpty(pictureUrl)) {
                        pictureUrl = imageEntity.getLarge();
                    }
                }
            }
        }
        if(StringUtils2.isEmpty(pictureUrl)){
            return;
        }

        // Only an empty targetVideoUrl is filled, so a url passed in the intent is never
        // overwritten by the derived cover.
        if(StringUtils2.isEmpty(targetVideoUrl)) {
            targetVideoUrl = pictureUrl;
        }
        bubbleIcon.setVisibility(View.VISIBLE);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, pictureUrl, bubbleIcon, R.drawable.image_placeholder_rounded);

    }

    private void initFromEntity(BlogEntity entity) {
        fromComeOn = true;
        if (entity != null) {
            currentBlog = entity;
        }

        userId = getIntent().getStringExtra("userid");
        // The intent extras win, and the entity fills only empty values.
        if (StringUtils2.isEmpty(userId)) {
            if (currentBlog != null) {
                userId = currentBlog.getUserid();
            }
        }

        targetBlogId = getIntent().getStringExtra("blogId");
        if (StringUtils2.isEmpty(targetBlogId)) {
            if (currentBlog != null) {
                targetBlogId = currentBlog.getId();
            }
        }

        targetVideoUrl = getIntent().getStringExtra("picture");
        int curretPage = getIntent().getIntExtra("curretPage", 0);

        if (StringUtils2.isEmpty(targetVideoUrl)) {
            targetVideoUrl = getPictureUrl(currentBlog, curretPage);
        }

        if (!DynamicConfigManager.getInstance().isBigPictureVerticalAllowed()) {
            bubbleIcon.setVisibility(View.VISIBLE);
        }

        if (StringUtils2.isNotEmpty(targetVideoUrl)) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, targetVideoUrl, bubbleIcon, R.drawable.image_placeholder_rounded);
        }

        if (currentBlog != null && blogList.isEmpty()) {
            if (hasVideo(currentBlog)) {
                blogList.add(currentBlog);
                currentFlatIndex = 0;
                currentPosition = 0;
            } else {
                addBlogEntries(currentBlog, curretPage);
                // If addBlogEntries added nothing, the entity itself is shown so the list is never
                // empty.
                if (blogList.isEmpty()) {
                    blogList.add(currentBlog);
                    currentFlatIndex = 0;
                    currentPosition = 0;
                } else {
                    // A flat index outside blogList is clamped to 0 before it is used as the
                    // position.
                    if (currentFlatIndex < 0 || currentFlatIndex >= blogList.size()) {
                        currentFlatIndex = 0;
                    }
                    currentPosition = currentFlatIndex;
                    currentBlog = blogList.get(currentPosition);
                }
            }
        }

        presenter.onBlogPublished(targetBlogId, userId, "init", showTopList, "1");
    }


    private void showBubble(int time,String text){
        BubblePopup.Builder builder = new BubblePopup.Builder(this);
        builder.setContent(text);
        builder.setAnimationStyle(R.style.CustomPopon);
        builder.setOutsideTouchable(false);
        builder.setTouchable(true);
        bubblePopup = builder.build();
        // The popup anchors to the video holder's bubbleAnchor only when vertical pictures are
        // allowed and the bottom sort applies. With no current holder, nothing is shown.
        if(DynamicConfigManager.getInstance().isBigPictureVerticalAllowed() && shouldShowVideoBottomSort()){
            if(bubblePopup.isShowing()){
                bubblePopup.dismiss();
            }
            VideoNewBinder.ViewHolder holder = currentHolder;
            if (holder != null) {
                bubblePopup.showAtAnchor(holder.bubbleAnchor, hasCurrentVideo());
            }
        }else {
            if(bubblePopup.isShowing()){
                bubblePopup.dismiss();

            }

            bubblePopup.showAtAnchor(actionLayout,hasCurrentVideo());
        }

        // The lambda reads bubblePopup when it runs, so it dismisses whichever popup is current
        // after `time` milliseconds.
        bottomLayout2.postDelayed(()-> bubblePopup.dismiss(),time);
    }

    private void bindClickListeners() {
        actionLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        actionLayout2.setOnClickListener(this);
        commentLayout2.setOnClickListener(this);
        findViewById(R.id.backLayout).setOnClickListener(this);
        findViewById(R.id.setting).setOnClickListener(this);
    }

    private void showAccostBubble(boolean isLoadMore){
        if(bubblePopup!=null && bubblePopup.isShowing()){
            return;
        }
        // The checks run cheapest first. Video blogs never show the accost bubble.
        if(currentBlog==null || currentBlog.getAccost_bubble()==null){
            return;
        }
        if(!shouldShowAccostBubble()) {
            return;
        }
        if (!DynamicBubbleHelper.getInstance().shouldShowBubble(currentBlog)) {
            return;
        }

        if(hasCurrentVideo()){
            return;
        }
        int time = 3000;
        if(currentBlog != null && currentBlog.getAccost_bubble() != null && StringUtil2.isNotBlank(currentBlog.getAccost_bubble().getTime())){
            // The default is 3000 ms, and a time of 0 or an unparsable value also falls back to
            // 3000.
            time = StringUtil2.parseIntOrZero(currentBlog.getAccost_bubble().getTime());
            if(time==0){
                time = 3000;
            }
        }

        String bubble_text = "";
        if(currentBlog != null && currentBlog.getAccost_bubble() != null && StringUtil2.isNotBlank(currentBlog.getAccost_bubble().getBubble_text())){
            bubble_text = currentBlog.getAccost_bubble().getBubble_text();
        }
        if(isLoadMore) {
            showBubble(time, bubble_text);
        }else {
            showBubble(time, bubble_text);
        }
    }
    private AliListPlayer player;
    private VideoPreloader playerHelper;
    private Surface playerSurface;
    private View playerView;
    private TextureView textureView;
    /**
     * 初始化阿里
     */
    private void initPlayer() {

        playerView = View.inflate(this, R.layout.layout_player_view, null);
        textureView = playerView.findViewById(R.id.video_textureview);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                // The surface may appear after the player exists, so it is attached here and
                // redraw repaints the last frame.
                playerSurface = new Surface(surfaceTexture);
                if (player != null) {
                    player.setSurface(playerSurface);
                    player.redraw();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
                if (player != null) {
                    player.redraw();
                }

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                if (player != null) {
                    // The player is detached before the texture goes away. Returning true lets the
                    // TextureView release the SurfaceTexture itself.
                    player.setSurface(null);
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });

        player = AliPlayerFactory.createAliListPlayer(this);
        PlayerConfig config = player.getConfig();
        config.mClearFrameWhenStop = true;  // 播放器stop的时候是否清除当前帧
        player.setConfig(config);

        player.setLoop(true);
        player.setAutoPlay(true);//设置是否自动播放。
        player.setVolume(1.0f);//设置音量值。
        CacheConfig cacheConfig = new CacheConfig();
        cacheConfig.mEnable = true;//开启缓存功能
        // The cache duration limit is in seconds and the size limit is in megabytes.
        cacheConfig.mMaxDurationS = 1000; //s视频最大时长
        cacheConfig.mDir = AppStorage.getInstance().getDatedIconDir(); // 设置缓存目录
        cacheConfig.mMaxSizeMB = 2048; //MB最大缓存体积
        player.setCacheConfig(cacheConfig);

        playerHelper = new VideoPreloader();

        player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                List<TrackInfo> trackInfos = player.getMediaInfo().getTrackInfos();
                int size = trackInfos.size();
                for (TrackInfo trackInfo : trackInfos) {
                    if (!trackInfo.getVodDefinition().equals(VideoQuality.PLAY.getValue())) {
                        continue;
                    }
                    // Only the track whose definition equals VideoQuality.PLAY sets the scale
                    // mode. A width/height ratio below 1 fills the view and crops; for example,
                    // 720x1280 gives 0.5625 and fills. A square or landscape video fits inside the
                    // view. A height of 0 makes the ratio infinite or NaN, which is never below 1,
                    // so it fits. If no track matches, the scale mode stays as it was.
                    boolean isVertical = (float) trackInfo.getVideoWidth() / trackInfo.getVideoHeight() < 1.0f;
                    if (isVertical) {
                        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                    } else {
                        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                    }
                    break;
                }
                // start is called explicitly once the scale mode is set.
                player.start();
                Logger.log("DynamicScrollActivity", "阿里播放器", "播放 mListPlayer.start()");
            }
        });
        player.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                Logger.debugTagged("DynamicScrollActivity", "onScollButtom onRenderingStart");
                // The cover is hidden only for video blogs, once the first frame renders, so the
                // cover stays until video is visible.
                if (!StringUtils2.isNotEmpty(currentBlog.getVideo_url())) {
                    return;
                }
                Logger.debugTagged("DynamicScrollActivity", "onScollButtom getVideo_url");
                // The holder is looked up by currentPosition. If it is not a VideoBinder holder,
                // currentHolder is used instead.
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(currentPosition);
                if (viewHolder instanceof VideoBinder.ViewHolder) {
                    VideoBinder.ViewHolder viewHolder1 = (VideoBinder.ViewHolder) viewHolder;
                    if (viewHolder1 != null) {
                        if (viewHolder1.imageView != null) {
                            viewHolder1.imageView.setVisibility(View.GONE);
                        }
                        if (viewHolder1.coverView != null) {
                            viewHolder1.coverView.setVisibility(View.GONE);
                        }
                        hideHintView();
                        Logger.log("DynamicScrollActivity", "阿里", "封面隐藏");
                    }
                }else {
                    Logger.debugTagged("DynamicScrollActivity", "onScollButtom 封面隐藏：start");
                    if (currentHolder != null) {
                        if (currentHolder.coverImage != null) {
                            // This is posted to the view's queue, and currentHolder is read again
                            // when it runs.
                            currentHolder.coverImage.post(() -> {
                                Logger.debugTagged("DynamicScrollActivity", "onScollButtom 封面隐藏：null");
                                currentHolder.coverImage.setVisibility(View.GONE);
                                if (currentHolder.playIcon != null) {
                                    currentHolder.playIcon.setVisibility(View.GONE);
                                }
                            });
                        }
                        hideHintView();
                        Logger.debugTagged("DynamicScrollActivity", "onScollButtom 封面隐藏：end");
                    }
                }



            }
        });

        player.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {

            @Override
            public void onLoadingBegin() {
            }

            @Override
            public void onLoadingProgress(int i, float v) {


            }

            @Override
            public void onLoadingEnd() {
                Logger.debugTagged("DynamicScrollActivity", "onScollButtom onLoadingEnd");
            }
        });
        player.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {

            }
        });
        player.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {


                // Cache results are only logged. Playback goes on either way.
                if (infoBean.getCode() == InfoCode.CacheSuccess) {
                    Logger.log("DynamicScrollActivity", "阿里播放器", "缓存成功");
                } else if (infoBean.getCode() == InfoCode.CacheError) {
                    Logger.log("DynamicScrollActivity", "阿里播放器", "缓存失败:" + infoBean.getExtraMsg());
                    if ("cache stopped by stop".equals(infoBean.getExtraMsg())) {
                        Logger.errorTagged("DynamicScrollActivity", "阿里播放器,缓存失败");
                    }
                }

            }
        });
        player.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int i) {
            }
        });
    }

    private boolean isAlive() {
        // This is true only while the activity is neither finishing nor destroyed.
        if ( !isFinishing() && !isDestroyed()) {
            return true;
        }else {
            return false;
        }
    }

}
