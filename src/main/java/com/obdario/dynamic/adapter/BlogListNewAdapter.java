/*
 * Binds a multi-type RecyclerView list of blog posts: item type 1 shows a full post, type 2 a
 * divider layout and type 3 an empty-list invitation. A full bind goes through convert.
 * convertPayloads redraws only the area named by a String payload key: audio, counters, accost,
 * description or pin. Taps leave the adapter two ways: through the base adapter's item-child
 * listener, or through the ResultCallback with a numeric code, the entity and a position. Accost
 * views find their row through the BlogViewHolder stored as their view tag, and that holder keeps
 * the entity and layout position recorded when the row was last fully bound.
 */
package com.obdario.dynamic.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.android.sdk.app.config.SdkConfig;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.GenderIconHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.view.AccostAnimViewNew;
import com.obdario.common.view.particleAccostView.ParticleAccostAnimView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.circle.MultiImageView;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.dynamic.view.BlogAccostButton;
import com.obdario.dynamic.view.BlogDescTextView;
import com.obdario.dynamic.view.LikeAnimationView;
import com.obdario.dynamic.view.UserLivingStateView;
import com.obdario.dynamic.comment.PicSizeUtil;
import com.obdario.dynamic.config.DynamicConfigManager;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.live.entity.AccostInfo;
import com.obdario.nearby.entity.NewPeopleConfBean;
import com.obdario.view.custom.RoundAngleFrameLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.common.util.AppTool;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The adapter implements the three accost click interfaces itself, so every row's accost views
 * report back here. handleAccostAction then finds the row again through the view tag set during
 * binding.
 */
public class BlogListNewAdapter extends BaseMultiItemQuickAdapter<BlogEntity, BlogListNewAdapter.BlogViewHolder> implements View.OnClickListener, AccostAnimViewNew.AccostClickListener, ParticleAccostAnimView.AccostClickListener, BlogAccostButton.OnBlogAccostClickListener {

    public int selectedPosition ;
    public int maxWidth = 1280;
    /**
     * Shared overlay container handed to every row's accost views. It stays null until
     * setAccostContainer is called, so that call should come before rows are bound.
     */
    private RelativeLayout rel_accost_container;
    /**
     * List mode from the constructor. With 2, every post is treated as the user's own; with 4,
     * only posts whose user id is the current user's. These decide whether the delete icon can
     * appear and whether the accost button is offered.
     */
    private int listType;
    /**
     * Reset to null each time stopAllPlayback runs.
     */
    private BlogViewHolder playingHolder = null;
    /**
     * Holders walked by stopAllPlayback and showVideoPlayIcons. clearData empties the list and
     * releaseViewHolders replaces it with null.
     */
    private List<BlogViewHolder> viewHolders;
    /**
     * Identity-based set of picture entities whose first thumb URL has already been passed through
     * decodeThumbUrl. Identity is used so two equal but distinct entities are each decoded once. A
     * rebind of the same object does not decode an already decoded URL a second time.
     */
    private final Set<BlogImageEntity> decodedThumbs = Collections.newSetFromMap(new IdentityHashMap<BlogImageEntity, Boolean>());

    /**
     * Shows the default image while loading, for an empty URI and on failure. It is used only for
     * the video cover thumbIcon when the universal loader is active.
     */
    private DisplayImageOptions emptyImageOptions;
    private boolean useUniversalLoader = true;
    /**
     * True unless the server config returns exactly "0"; a null value also leaves it true. When
     * true, description overflow is measured on the long text view instead of the short one.
     */
    private boolean measureContent = true;
    public boolean autoPlayEnabled;
    /**
     * Read only by reportTabEvent and filled only through setFromTab, not from the constructor
     * argument of the same name.
     */
    private String fromTab;
    /**
     * Read once in the constructor, so badge rules that change later are not seen by this adapter
     * instance.
     */
    private NewPeopleConfBean newPeopleConfBean;
    /**
     * Receives codes 108, 109 and 110 together with the entity and a position or index; the
     * meaning of each code is left to the callback.
     */
    ResultCallback listener;

    /**
     * stopAllPlayback runs first, while the holder list is still filled; emptying the list first
     * would leave it nothing to walk.
     */
    public void clearData() {
        stopAllPlayback();
        if (ListUtils.isNotEmpty(viewHolders)) {
            viewHolders.clear();
        }
    }

    /**
     * Item types 1 to 3 must match what each BlogEntity returns from getItemType, or convert binds
     * nothing for that row.
     */
    public BlogListNewAdapter(@Nullable List<BlogEntity> data, ResultCallback listener, int listType, String fromTab) {
        super(data);
        addItemType(1, R.layout.bloglist_row_new);
        addItemType(2, R.layout.layout_blog_random_divider_line);
        addItemType(3, R.layout.layout_no_data_invite);
        // May be null; bindBlogHolder then skips the new-user badge check entirely.
        newPeopleConfBean = CommonUtils.getNewPeopleConf();

        this.listener = listener;
        this.listType = listType;
        DensityUtils.dp2px(SdkConfig.AppContext, 5);
        viewHolders = new ArrayList<>();
        DeviceUiUtils.dipToPx(ApplicationBase.instance, 50.0F);
        DeviceUiUtils.getStatusBarHeight();

        emptyImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.common_def_image_default)
                .showImageOnLoading(R.drawable.common_def_image_default)
                .showImageOnFail(R.drawable.common_def_image_default)
                .build();
        // The universal image loader is used only when fromTab is exactly "1". Any other value,
        // including null, uses RensaVioImageLoader for the video thumbnails.
        useUniversalLoader = "1".equals(fromTab);
        // getAfterBean must be available when the adapter is built, since its measure flag is read
        // here and never again.
        measureContent = !"0".equals(ApplicationBase.getAfterBean().getDynamic_content_measure());

    }

    /**
     * Gives the posted Runnables in convertPayloads a tag from the enclosing adapter.
     */
    static String getLogTag() {
        return BaseQuickAdapter.TAG;
    }

    /**
     * Makes an inner view forward taps to the adapter's item-child listener, as addOnClickListener
     * does for views found by id on the holder. It is used for footer views looked up inside the
     * chosen footer container. A null view is skipped, so a layout without that view binds without
     * error.
     */
    private void bindDownChildClick(BlogViewHolder holder, View down) {
        if (down == null) {
            return;
        }
        down.setClickable(true);
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no item-child listener is set at tap time, the tap is ignored.
                if (getOnItemChildClickListener() == null) {
                    return;
                }
                // Header rows shift layout positions, so the header count is subtracted to get the
                // data index. For example, layout position 3 with one header gives index 2. A
                // negative result means a header row or a holder that is no longer laid out
                // (layout position -1), and the tap is dropped.
                int position = holder.getLayoutPosition() - getHeaderLayoutCount();
                if (position < 0) {
                    return;
                }

                getOnItemChildClickListener().onItemChildClick(BlogListNewAdapter.this, v, position);
            }
        });
    }

    @Override
    protected void convert(@NotNull BlogViewHolder holder, BlogEntity item) {
        // Dispatches on the item types registered in the constructor; any other type leaves the
        // row untouched.
        switch (item.getItemType()) {
            case 1:
                bindBlogHolder(holder, item);
                break;
            case 2:
                // The divider layout is static, so its binder does nothing.
                bindPlaceholderHolder(holder, item);
                break;
            case 3:
                bindNoBlogHolder(holder, item);
                break;
        }
    }

    /**
     * 定义Tag，局部刷新
     *
     * @param holder  The holder.
     * @param item    the data item.
     * @param payload used to update views.
     */
    @Override
    protected void convertPayloads(@NonNull BlogViewHolder holder, BlogEntity item, @NonNull List<Object> payload) {
        // The base implementation runs first; each key below then updates only the views it names,
        // without a full rebind.
        super.convertPayloads(holder, item, payload);
        Logger.log(BaseQuickAdapter.TAG,"列表刷新调试","局部更新 convertPayloads");
        Logger.log(BaseQuickAdapter.TAG,"阿里播放器","局部更新 convertPayloads");
        // Each payload entry is cast straight to String, so every object posted as a payload must
        // be a String key. Keys with no case below are ignored. Several keys in one list are
        // applied in order.
        for (Object o : payload) {
            String key = (String) o;
            Logger.log(BaseQuickAdapter.TAG,"列表刷新调试","局部更新 key:" + key);
            switch (key) {
                //播放音频动画更新
                case "REFRESH_AUDIO_PLAY":
                    // Mirrors the audio block in bindBlogHolder. With the new voice UI, three SVGA
                    // animations replace the seek images and the play icon switches to the pause
                    // image. Otherwise the old frame animation replaces the play icon. The two
                    // blocks must stay in step, or a partial refresh shows a different state than
                    // a full bind.
                    ImageView audioPlay = holder.getView(R.id.iv_play);
                    ImageView audioAnim = holder.getView(R.id.iv_audio_anim);
                    ImageView iv_seek1 = holder.getView(R.id.iv_seek1);
                    ImageView iv_seek2 = holder.getView(R.id.iv_seek2);
                    ImageView iv_seek3 = holder.getView(R.id.iv_seek3);
                    RensaVioSVGAImageView svga_sound1 = holder.getView(R.id.svga_sound1);
                    RensaVioSVGAImageView svga_sound2 = holder.getView(R.id.svga_sound2);
                    RensaVioSVGAImageView svga_sound3 = holder.getView(R.id.svga_sound3);
                    ImageView ivPlay = holder.getView(R.id.ivPlay);
                    Logger.log(BaseQuickAdapter.TAG,"列表刷新调试","是否播放:"+item.isAudioPlay()+"，position:");
                    if (item.isAudioPlay()) {
                        if (DynamicConfigManager.getInstance().isNewVoiceShown()) {
                            svga_sound1.setVisibility(View.VISIBLE);
                            svga_sound2.setVisibility(View.VISIBLE);
                            svga_sound3.setVisibility(View.VISIBLE);
                            ivPlay.setImageResource(R.drawable.dynamic_pause);

                            // Each SVGA view loads its asset from the cache manager by a fixed
                            // name with a fallback, passing no completion callback.
                            SvgaCacheManager.getInstance().loadSvgaWithFallback(
                                    mContext,
                                    "voice_record",
                                    svga_sound1,
                                    null
                            );

                            SvgaCacheManager.getInstance().loadSvgaWithFallback(
                                    mContext,
                                    "record_neddle",
                                    svga_sound2,
                                    null
                            );

                            SvgaCacheManager.getInstance().loadSvgaWithFallback(
                                    mContext,
                                    "blog_voice",
                                    svga_sound3,
                                    null
                            );

                            // INVISIBLE rather than GONE keeps the seek images' space, so the row
                            // does not shift while the animations play.
                            iv_seek1.setVisibility(View.INVISIBLE);
                            iv_seek2.setVisibility(View.INVISIBLE);
                            iv_seek3.setVisibility(View.INVISIBLE);

                        }else {
                            audioPlay.setVisibility(View.GONE);
                            audioAnim.setVisibility(View.VISIBLE);
                            // A fresh looping AnimationDrawable is set as the background and
                            // started on each refresh into the playing state. The stopped branch
                            // clears the background again.
                            final AnimationDrawable animDraw = (AnimationDrawable) ApplicationBase.instance.getResources().getDrawable(R.drawable.audio_anim);
                            animDraw.setOneShot(false);
                            audioAnim.setBackgroundDrawable(animDraw);
                            animDraw.start();
                        }
                    } else {
                        if (DynamicConfigManager.getInstance().isNewVoiceShown()) {
                            iv_seek1.setVisibility(View.VISIBLE);
                            iv_seek2.setVisibility(View.VISIBLE);
                            iv_seek3.setVisibility(View.VISIBLE);
                            ivPlay.setImageResource(R.drawable.dynamic_play);
                            svga_sound1.setVisibility(View.GONE);
                            svga_sound2.setVisibility(View.GONE);
                            svga_sound3.setVisibility(View.GONE);
                        }else {
                            audioPlay.setVisibility(View.VISIBLE);
                            audioAnim.setBackgroundDrawable(null);
                            audioAnim.setVisibility(View.GONE);
                        }
                    }
                    break;
                //点赞、评论、转发数更新
                case "REFRESH_COMMENT_SHARE_LIKE_ACCOST":
                    //这个是底部的点赞，评论，转发文案更新
                    ViewGroup footerLayoutLike = findAccostContainer(holder);
                    if (footerLayoutLike == null) {
                        break;
                    }
                    TextView tv_comments = footerLayoutLike.findViewById(R.id.tv_comments);
                    TextView tv_praises = footerLayoutLike.findViewById(R.id.tv_praises);
                    TextView tv_share = footerLayoutLike.findViewById(R.id.tv_share);

                    ImageView iv_praise = footerLayoutLike.findViewById(R.id.iv_praise);
                    // A blank count or "0" shows a fixed word in place of a number. For example,
                    // comments "0" shows the word and "12" shows 12. Praises and shares below
                    // follow the same rule.
                    if (StringUtil2.isBlank(item.getComments()) || "0".equals(item.getComments())) {
                        tv_comments.setText("评论");
                    } else {
                        tv_comments.setText(item.getComments());
                    }
                    Logger.debugTagged(BaseQuickAdapter.TAG, "点赞数:" + item.getPraises());
                    if (StringUtil2.isBlank(item.getPraises()) || "0".equals(item.getPraises())) {
                        tv_praises.setText("赞");
                    } else {
                        tv_praises.setText(item.getPraises());
                    }
                    if (StringUtil2.isBlank(item.getShares()) || "0".equals(item.getShares())) {
                        tv_share.setText("转发");
                    } else {
                        tv_share.setText(item.getShares());
                    }

                    // Only is_praise "1" selects the highlighted icon and text color; every other
                    // value, null included, selects the normal pair.
                    if ("1".equals(item.getIs_praise())) {
                        iv_praise.setImageResource(R.drawable.dynamic_zan_icon_h);
                        tv_praises.setTextColor(Color.parseColor("#bb8aff"));
                    } else {
                        iv_praise.setImageResource(R.drawable.dynamic_zan_icon_n);
                        tv_praises.setTextColor(Color.parseColor("#838383"));
                    }
                    break;
                //打招呼状态更新
                case "REFRESH_ACCOST":
                    // The accost view id may hold either of two view classes, depending on the
                    // inflated layout, so the instanceof checks pick the matching update call.
                    // While the item's animation is running the state is left alone, so the
                    // refresh does not overwrite the animated view.
                    ImageView ivAccostLike = holder.getView(R.id.iv_accost_like);
                    if (holder.getView(R.id.addressbook_row_accost_toast_button) instanceof AccostAnimViewNew) {
                        AccostAnimViewNew addressbook_row_accost_toast_button = holder.getView(R.id.addressbook_row_accost_toast_button);
                        if (!item.isAnimationRunning()) {
                            item.setAnimationRunning(false);
                            // A post counts as accosted only when callTimes is non-zero and
                            // DynamicConfigManager still places it within its accost window. For
                            // example, callTimes 0 is not accosted, whatever the window.
                            boolean accostState = item.getCallTimes() != 0 && isCallTimesValid(item.getCallTimes());
                            ivAccostLike.setImageResource(accostState ? R.drawable.accost_like_icon_n : R.drawable.accost_like_icon_s);
                            addressbook_row_accost_toast_button.setAccosted(accostState);
                        }
                    } else if (holder.getView(R.id.addressbook_row_accost_toast_button) instanceof ParticleAccostAnimView) {
                        ParticleAccostAnimView addressbook_row_accost_toast_button = holder.getView(R.id.addressbook_row_accost_toast_button);
                        if (!item.isAnimationRunning()) {
                            item.setAnimationRunning(false);
                            boolean accostState = item.getCallTimes() != 0 && isCallTimesValid(item.getCallTimes());
                            ivAccostLike.setImageResource(accostState ? R.drawable.accost_like_icon_n : R.drawable.accost_like_icon_s);
                            addressbook_row_accost_toast_button.updateState(accostState);
                        }
                    }

                    // The greeting button is rebound only when its container is shown, the button
                    // exists and no animation is running. It gets the post's user id, post id and
                    // accosted flag, as in a full bind.
                    ViewGroup accostContainer = holder.getView(R.id.rv_accost_container);
                    BlogAccostButton grettings = accostContainer == null ? null
                            : (BlogAccostButton) accostContainer.findViewById(R.id.accost_button);
                    if (accostContainer != null
                            && accostContainer.getVisibility() == View.VISIBLE
                            && grettings != null
                            && !item.isAnimationRunning()) {
                        grettings.setAccostTarget(item);
                        grettings.bindTarget(
                                item.getUserid(),
                                item.getId(),
                                item.getCallTimes() != 0 && isCallTimesValid(item.getCallTimes()));
                    }
                    break;
                // Repeats the description measuring from bindBlogHolder. The expand flag is
                // captured into isExpand now, so the posted check uses the state at refresh time.
                case "REFRESH_DESC_EXPAND":

                    ImageView expand = holder.getView(R.id.civ_expand);
                    ImageView retract = holder.getView(R.id.civ_retract);
                    TextView shortDescView = holder.getView(R.id.dynamic_desc);
                    TextView longDescView = holder.getView(R.id.dynamic_desc_long);
                    // The line gap is applied before the text is set, so both views lay out with
                    // the spacing that matches whether the accost button shows.
                    boolean accostBtnVisible = isAccostVisible(item);
                    setDescLineGap(shortDescView, accostBtnVisible);
                    setDescLineGap(longDescView, accostBtnVisible);

                    if (!StringUtil2.isBlank(item.getDescription())) {
                        shortDescView.setText(item.getDescription());
                        longDescView.setText(item.getDescription());
                        shortDescView.setVisibility(View.VISIBLE);
                        longDescView.setVisibility(View.VISIBLE);

                        final String desc = item.getDescription();
                        final boolean isExpand = item.isDescTextExpand();

                        if (measureContent) {
                            // Line counts are valid only after layout, so the check is posted to
                            // the view's queue. The text comparison drops the result if the
                            // recycled view has since been given another description.
                            longDescView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (longDescView.getText().toString().equals(desc)) {
                                        final int lineCount = longDescView.getLineCount();//使用来获取textview的行数
                                        Logger.debugTagged(getLogTag(), "LINElineCount :" + lineCount);
                                        // More than five lines while collapsed shows both toggles
                                        // and caps the short view at five lines; otherwise 1000
                                        // lines acts as no cap and the toggles hide. For example,
                                        // 7 lines not expanded is capped at 5, and 7 lines
                                        // expanded gets 1000.
                                        if (lineCount > 5 && !isExpand) {//判断行数
                                            expand.setVisibility(View.VISIBLE);
                                            retract.setVisibility(View.VISIBLE);
                                            shortDescView.setMaxLines(5);
                                        } else {
                                            expand.setVisibility(View.GONE);
                                            retract.setVisibility(View.GONE);
                                            shortDescView.setMaxLines(1000);
                                        }
                                    }
                                }
                            });
                        } else {
                            // Without content measuring, the short view itself supplies the line
                            // count.
                            shortDescView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (shortDescView.getText().toString().equals(desc)) {
                                        final int lineCount = shortDescView.getLineCount();//使用来获取textview的行数
                                        Logger.debugTagged(getLogTag(), "LINElineCount :" + lineCount);
                                        if (lineCount > 5 && !isExpand) {//判断行数
                                            expand.setVisibility(View.VISIBLE);
                                            retract.setVisibility(View.VISIBLE);
                                            shortDescView.setMaxLines(5);
                                        } else {
                                            expand.setVisibility(View.GONE);
                                            retract.setVisibility(View.GONE);
                                            shortDescView.setMaxLines(1000);
                                        }
                                    }
                                }
                            });
                        }

                    } else {
                        // A blank description hides both text views and both toggles, so a
                        // recycled row keeps no text from an earlier post.
                        shortDescView.setVisibility(View.GONE);
                        longDescView.setVisibility(View.GONE);
                        expand.setVisibility(View.GONE);
                        retract.setVisibility(View.GONE);
                    }
                    break;
                case "REFRESH_SET_TOP":
                    ViewGroup headerLayout = (ViewGroup) holder.getView(R.id.tag_layout);
                    TextView headerTitle = (TextView) holder.getView(R.id.tag_title);
                    ImageView headerIcon = (ImageView) holder.getView(R.id.tag_icon);

                    // The pin header needs both is_top "1" and a non-empty top text; an icon is
                    // loaded only when top_icon is also set.
                    if ("1".equals(item.getIs_top()) && StringUtils2.isNotEmpty(item.getTop_text())) {
                        headerLayout.setVisibility(View.VISIBLE);
                        headerTitle.setText(item.getTop_text());
                        if (StringUtils2.isNotEmpty(item.getTop_icon())) {
                            headerIcon.setVisibility(View.VISIBLE);
                            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getTop_icon(), headerIcon, 0);
                        } else {
                            headerIcon.setVisibility(View.GONE);
                        }
                    } else {
                        headerLayout.setVisibility(View.GONE);
                    }
                    break;
            }
        }

    }

    /**
     * Full bind of a post row. The holder first records the entity and layout position that later
     * click handlers read. The footer container is then chosen once, and every footer lookup below
     * goes through it. Each view is then explicitly set or reset, because recycled rows otherwise
     * keep what the previous post left.
     */
    private void bindBlogHolder(final BlogViewHolder holder, final BlogEntity entity) {
        holder.entity = entity;
        holder.layoutPosition = holder.getLayoutPosition();

        MultiImageView multiImageView = (MultiImageView) holder.getView(R.id.dynamic_list_image);
        multiImageView.setBlog(true);
        RoundAngleFrameLayout fl_special_round_angle = holder.getView(R.id.fl_special_round_angle);
        ViewGroup fl_bottom_wraper = holder.getView(R.id.fl_bottom_wraper);
        ViewGroup rv_accost_container = holder.getView(R.id.rv_accost_container);
        // The accost footer is used only when the post qualifies and the layout has
        // rv_accost_container. A layout without that container always falls back to
        // fl_bottom_wraper.
        boolean accostBtnVisible = isAccostVisible(entity) && rv_accost_container != null;
        // With listType 2 every post counts as the user's own; with 4, only posts by the current
        // user do.
        boolean isMyBlogInList = listType == 2 || (listType == 4 && CommonUtils.isCurrentUser(entity.getUserid()));
        if (fl_bottom_wraper != null) {
            fl_bottom_wraper.setVisibility(accostBtnVisible ? View.GONE : View.VISIBLE);
        }
        if (rv_accost_container != null) {
            rv_accost_container.setVisibility(accostBtnVisible ? View.VISIBLE : View.GONE);
        }
        // Exactly one of the two containers is shown, and the counter, comment and action views
        // are all looked up inside it. footerLayout must therefore exist in the layout, and it
        // must contain dynamic_footer_layout.
        ViewGroup footerLayout = accostBtnVisible ? rv_accost_container : fl_bottom_wraper;
        RelativeLayout footerLayoutLike = (RelativeLayout) footerLayout.findViewById(R.id.dynamic_footer_layout);
        // The new-user badge starts hidden. Only the new-people check further down can show it
        // again, and the live-state check can hide it once more.
        fl_special_round_angle.setVisibility(View.GONE);
        final AvatarFrameLoadView avatarFrameLayout = holder.getView(R.id.avatar);
        holder.addOnClickListener(R.id.avatar);
        TextView tv_nickname = holder.getView(R.id.tv_nickname);
        holder.addOnClickListener(R.id.tv_nickname);
        TextView tv_desc = holder.getView(R.id.dynamic_desc);
        TextView tv_desc_long = holder.getView(R.id.dynamic_desc_long);
        ImageView iv_verified = holder.getView(R.id.iv_verified);
        ImageView ivVerifiedNew = holder.getView(R.id.iv_verified_new);
        ivVerifiedNew.setVisibility(View.GONE);
        ImageView iv_delete = holder.getView(R.id.iv_delete);
        holder.addOnClickListener(R.id.iv_delete);
        ImageView nobilityIcon = holder.getView(R.id.iv_nobility_icon);
        ImageView extraIcon = holder.getView(R.id.iv_extra_icon);
        LinearLayout ll_gender_age = holder.getView(R.id.ll_gender_age);
        ImageView iv_gender = holder.getView(R.id.iv_gender);
        TextView tv_age = holder.getView(R.id.tv_age);
        TextView dateView = holder.getView(R.id.tv_dateline);
        RelativeLayout sound_layout = holder.getView(R.id.sound_layout);
        ImageView audioAnim = holder.getView(R.id.iv_audio_anim);
        holder.addOnClickListener(R.id.sound_layout);
        ImageView praise_blog = holder.getView(R.id.iv_accost_like);
        holder.addOnClickListener(R.id.iv_accost_like);
        UserLivingStateView live_state = holder.getView(R.id.live_state);
        View rl_audio_wrapper = holder.getView(R.id.rl_audio_wrapper);
        holder.addOnClickListener(R.id.rl_audio_wrapper);
        TextView tv_soundtime1 = holder.getView(R.id.tv_soundtime1);

        // With the new voice UI, the audio wrapper gets a 4 dp bottom margin and -3 dp left and
        // top margins. The top margin becomes -2 dp when a description sits above it. These apply
        // only when the wrapper's params support margins.
        if (DynamicConfigManager.getInstance().isNewVoiceShown()) {
            ViewGroup.LayoutParams layoutParams = rl_audio_wrapper.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                int bottomMargin = DensityUtils.dp2px(mContext, 4);
                int topMargin = -DensityUtils.dp2px(mContext, 3);
                int leftMargin = -DensityUtils.dp2px(mContext, 3);
                if (StringUtil2.isNotBlank(entity.getDescription())) {
                    topMargin = -DensityUtils.dp2px(mContext, 2);
                }
                marginLayoutParams.setMargins(leftMargin, topMargin, 0, bottomMargin);
                rl_audio_wrapper.setLayoutParams(marginLayoutParams);
            }
        }

        // The particle accost view's layout params are cast to RelativeLayout.LayoutParams, so its
        // parent in the layout must be a RelativeLayout.
        ParticleAccostAnimView addressbook_row_accost_toast_button = holder.getView(R.id.addressbook_row_accost_toast_button);
        View vSpace = holder.getView(R.id.v_space);
        RelativeLayout.LayoutParams aavnLayoutParams = (RelativeLayout.LayoutParams) addressbook_row_accost_toast_button.getLayoutParams();
        aavnLayoutParams.topMargin = 0;
        addressbook_row_accost_toast_button.getRlRoot().setPadding(0, AppTool.dip2px(ApplicationBase.instance, -7), 0, 0);
        addressbook_row_accost_toast_button.setRel_accost_container(rel_accost_container);
        // The holder is stored as the view tag so handleAccostAction can find this row and its
        // entity. setCurPosition receives the adapter position as it is at bind time.
        addressbook_row_accost_toast_button.setTag(holder);
        addressbook_row_accost_toast_button.setUserId(entity.getUserid());
        addressbook_row_accost_toast_button.setAccostComeFrom("blog");
        addressbook_row_accost_toast_button.setOnAccostClickListener(this);
        addressbook_row_accost_toast_button.setCurPosition(holder.getAdapterPosition());
        BlogAccostButton accostGreeting = rv_accost_container == null ? null
                : (BlogAccostButton) rv_accost_container.findViewById(R.id.accost_button);
        // When the accost button does not apply it is hidden and unbound, so a recycled row keeps
        // no target from a previous post.
        if (accostGreeting != null) {
            if (accostBtnVisible) {
                accostGreeting.setAnimContainer(rel_accost_container);
                accostGreeting.setTag(holder);
                accostGreeting.setAccostTarget(entity);
                accostGreeting.setAccostComeFrom("blog");
                accostGreeting.setOnBlogAccostClickListener(this);
                accostGreeting.setVisibility(View.VISIBLE);
            } else {
                accostGreeting.setVisibility(View.GONE);
                accostGreeting.unbind();
            }
        }
        final FrameLayout fl_picVideo = holder.getView(R.id.fl_picVideo);
        ImageView iv_video_play = holder.getView(R.id.iv_video_play);
        ImageView icon_play = holder.getView(R.id.icon_play);
        icon_play.setVisibility(View.GONE);
        final ImageView iv_picture = holder.getView(R.id.iv_picture);
        final RensaVioSVGAImageView svg_sound1 = holder.getView(R.id.svga_sound1);
        final RensaVioSVGAImageView svg_sound2 = holder.getView(R.id.svga_sound2);
        final RensaVioSVGAImageView svg_sound3 = holder.getView(R.id.svga_sound3);
        final ImageView iv_seek1 = holder.getView(R.id.iv_seek1);
        final ImageView iv_seek2 = holder.getView(R.id.iv_seek2);
        final ImageView iv_seek3 = holder.getView(R.id.iv_seek3);
        svg_sound1.setInterceptDetachedFromWindow(true);
        svg_sound2.setInterceptDetachedFromWindow(true);
        svg_sound3.setInterceptDetachedFromWindow(true);
        // The needle animation plays once, and with clearsAfterStop off its last frame is not
        // cleared when it stops.
        svg_sound2.setLoops(1);
        svg_sound2.setClearsAfterStop(false);
        final ImageView ivPlay = holder.getView(R.id.ivPlay);
        final ImageView iv_play = holder.getView(R.id.iv_play);
        final TextView tv_soundtime = holder.getView(R.id.tv_soundtime);
        TextView comments = footerLayout.findViewById(R.id.tv_comments);
        final LikeAnimationView likeAnimationView = holder.getView(R.id.like_animation);
        TextView delete = holder.getView(R.id.tv_delete);
        delete.setVisibility(View.GONE);
        holder.addOnClickListener(R.id.tv_delete);
        TextView tv_reSend = holder.getView(R.id.tv_resend);

        TextView tv_praises = footerLayout.findViewById(R.id.tv_praises);
        ImageView iv_praise = footerLayout.findViewById(R.id.iv_praise);
        // The like animation view hangs on the praise icon's tag, and the praise icon on the
        // footer's tag. A handler that receives only the footer view can reach both through these
        // tags.
        iv_praise.setTag(likeAnimationView);
        footerLayoutLike.setTag(iv_praise);
        ImageView iv_comment = footerLayout.findViewById(R.id.iv_comment);
        TextView tv_share = footerLayout.findViewById(R.id.tv_share);

        ImageView iv_real_name = holder.getView(R.id.iv_real_name);
        ImageView iv_realNameNew = holder.getView(R.id.iv_real_name_new);
        iv_realNameNew.setVisibility(View.GONE);
        // 横幅通告
        RelativeLayout banner_layout = holder.getView(R.id.banner_layout);
        ImageView ivGender = holder.getView(R.id.iv_banner_gender);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvTimeBanner = holder.getView(R.id.id_banner_time);
        RelativeLayout rl_actions = footerLayout.findViewById(R.id.rl_actions);
        RelativeLayout dynamic_out_layout = holder.getView(R.id.dynamic_out_layout);
        ViewGroup tag_layout = holder.getView(R.id.tag_layout);
        TextView tag_title = holder.getView(R.id.tag_title);
        ImageView tag_icon = holder.getView(R.id.tag_icon);

        // 动态置顶
        if ("1".equals(entity.getIs_top()) && StringUtils2.isNotEmpty(entity.getTop_text())) {
            tag_layout.setVisibility(View.VISIBLE);
            tag_title.setText(entity.getTop_text());
            if (StringUtils2.isNotEmpty(entity.getTop_icon())) {
                tag_icon.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, entity.getTop_icon(), tag_icon, 0);
            } else {
                tag_icon.setVisibility(View.GONE);
            }
        } else {
            tag_layout.setVisibility(View.GONE);
        }
        holder.addOnClickListener(R.id.tag_layout);

        // The comment icon takes no tap, focus or click itself, so taps on it are handled by the
        // container around it.
        iv_comment.setEnabled(false);
        iv_comment.setFocusable(false);
        iv_comment.setClickable(false);
        ImageView exp = holder.getView(R.id.civ_expand);
        final ImageView retr = holder.getView(R.id.civ_retract);
        holder.addOnClickListener(R.id.civ_expand);
        // The like area and the action bar forward their taps to the item-child listener with the
        // row's data index.
        bindDownChildClick(holder, footerLayoutLike);
        bindDownChildClick(holder, rl_actions);
        final ImageView thumbIcon = holder.getView(R.id.thumbIcon);
        final RelativeLayout thumb_thumbIcon = holder.getView(R.id.thumb_thumbIcon);
        final ImageView play_thumbIcon = holder.getView(R.id.play_thumbIcon);

        View listBody = footerLayout.findViewById(R.id.rl_comment_container);
        // For a video post, taps on the comment area go straight to the callback with code 109 and
        // the string "showComment". The position passed is the one stored on the holder at bind
        // time. For other posts the tap goes through the item-child listener.
        if (StringUtil2.isNotBlank(entity.getVideo_url())) {
            listBody.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (StringUtil2.isNotBlank(entity.getVideo_url())) {
                        listener.callback(109, entity, holder.layoutPosition, "showComment");
                    }
                }
            });
        } else {
            bindDownChildClick(holder, listBody);
        }

        // 短视频添加
        holder.addOnClickListener(R.id.fl_picVideo);

        // Clears the reused avatar before the new image loads further down.
        avatarFrameLayout.getAvatarView().setImageBitmap(null);

        // Accost visuals start from the not-accosted state and are set to their final state near
        // the end of the bind.
        praise_blog.setImageResource(R.drawable.accost_like_icon_s);
        addressbook_row_accost_toast_button.updateState(false);

        boolean hasVideo = StringUtil2.isNotBlank(entity.getVideo_url());
        List<BlogImageEntity> pictures = entity.getPictures();

        if (hasVideo) {
            fl_picVideo.setVisibility(View.VISIBLE);
        } else {
            fl_picVideo.setVisibility(View.GONE);
        }

        // Verified real names show either the new icon or the old icon with a gender-based
        // background, depending on the app-wide new-icon flag.
        if ("1".equals(entity.getTruenameverify())) {
            if (ApplicationBase.newIconEnabled) {
                iv_realNameNew.setVisibility(View.VISIBLE);
                iv_real_name.setVisibility(View.GONE);
            } else {
                iv_real_name.setVisibility(View.VISIBLE);
                iv_real_name.setBackgroundResource(GenderIconHelper.getGenderBadgeRes(entity.getGender()));

            }
        } else {
            iv_real_name.setVisibility(View.GONE);
        }
        // 注册时间在配置天数内的新人显示标识
        if (newPeopleConfBean != null) {
            String blog_list = newPeopleConfBean.getBlog_list();
            String register_day = newPeopleConfBean.getRegister_day();
            if ("1".equals(blog_list)
                    && CommonUtils.isWithinDays(StringUtil2.parseLongOrZero(entity.getRegistertime()), StringUtil2.parseIntOrZero(register_day))) {
                fl_special_round_angle.setVisibility(View.VISIBLE);
            }
        }

        // Pictures drive both the image grid and, for video posts, the cover image.
        if (null != pictures && pictures.size() > 0) {
            multiImageView.setType(0);
            multiImageView.setPublicTime(entity.getPublictime());
            if (pictures.size() == 1) { // 如果只有一张图片
                // A single picture with a zero width or height is given a square size of screen
                // width minus 300 px, written back into the entity. For example, a screen 1080 px
                // wide gives 780 by 780. getPicture_size must be non-null here.
                if ("0".equals(entity.getPicture_size().getHeight())
                        || "0".equals(entity.getPicture_size().getWidth())) {
                    // 如果宽或者高为0 默认设置为宽高一样
                    int width = CommonUtils.getScreenWidth2() - 300;
                    entity.getPicture_size().setWidth(width + "");
                    entity.getPicture_size().setHeight(width + "");
                }
                if (hasVideo) {
                    StringUtil2.parseIntOrZero(entity.getPicture_size().getWidth());
                    StringUtil2.parseIntOrZero(entity.getPicture_size().getHeight());
                    // For a video post the first picture is the cover. Its thumb goes to
                    // iv_picture and its decoded thumb URL to thumbIcon, the view BlogViewHolder
                    // exposes as the cover. Which loader does this depends on useUniversalLoader.
                    BlogImageEntity image = pictures.get(0);
                    if (useUniversalLoader) {
                        ImageLoader.getInstance().displayImage(image.getThumb(), iv_picture);
                        ImageLoader.getInstance().displayImage(decodeThumbUrl(image.getThumb()), thumbIcon, emptyImageOptions);
                    } else {
                        RensaVioImageLoader.getInstance().displayDefault(mContext, image.getThumb(), iv_picture);
                        RensaVioImageLoader.getInstance().displayDefault(mContext, decodeThumbUrl(image.getThumb()), thumbIcon);
                    }

                    // The adjusted size is read back with Integer.parseInt, so PicSizeUtil must
                    // return numeric strings. The video container then takes exactly that width
                    // and height.
                    Pic_Size picSize = PicSizeUtil.adjustPicSize(entity.getPicture_size());
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fl_picVideo.getLayoutParams();
                    layoutParams.height = Integer.parseInt(picSize.getHeight());
                    layoutParams.width = Integer.parseInt(picSize.getWidth());
                    fl_picVideo.setLayoutParams(layoutParams);
                }
                multiImageView.setPicSize(entity.getPicture_size());
            } else {
                // With several pictures, only the first thumb is loaded into iv_picture, and the
                // grid gets no fixed picture size.
                String url = pictures.get(0).getThumb();
                ImageLoader.getInstance().displayImage(url, iv_picture);
                multiImageView.setPicSize(null);
            }

            // Video posts hide the grid. The play overlay shows only when the RensaVioImageLoader
            // path is in use.
            if (hasVideo) {
                multiImageView.setList(null);
                multiImageView.setVisibility(View.GONE);
                if (useUniversalLoader) {
                    icon_play.setVisibility(View.GONE);
                } else {
                    icon_play.setVisibility(View.VISIBLE);
                }
            } else {
                // The set's add returns false for an entity seen before, so the first picture's
                // thumb is rewritten by decodeThumbUrl only on its first bind, however many times
                // the row is rebound.
                if (decodedThumbs.add(pictures.get(0))) {
                    pictures.get(0).setThumb(decodeThumbUrl(pictures.get(0).getThumb()));
                }
                multiImageView.setList(pictures);
                multiImageView.setVisibility(View.VISIBLE);
                icon_play.setVisibility(View.GONE);
            }
            multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View voew, int position) {
                    if (listener != null) {
                        // Upload state 1 shows a toast and sends no callback. In every other
                        // state, video posts call back with 109 and picture posts with 108. These
                        // callbacks pass the tapped image index as the position, not the row
                        // position.
                        if (entity.getIsUploadSuccess() != 1) {
                            if (hasVideo) {
                                listener.callback(109, entity, position, 0);
                            } else {
                                listener.callback(108, entity, position, 0);
                            }
                        } else {
                            ToastUtil.showToast("上传中，请稍候");
                        }
                    }
                }
            });
        } else {
            multiImageView.setVisibility(View.GONE);
            icon_play.setVisibility(View.GONE);
        }

        if (isMyBlogInList) {
            // The delete icon stays hidden for state 1 and for posts by another user. The entity's
            // user id must be non-null here, since equals is called on it.
            if ((entity.getIsUploadSuccess() == 1)
                    || !entity.getUserid().equals(ApplicationBase.getCurrentLoginInfo().getUserid())) {
                iv_delete.setVisibility(View.GONE);
            } else {
                // Deletion is offered unless show_delete is "0", and show_top "1" enables it in
                // any case. For example, show_delete "0" with show_top "1" still shows the icon.
                boolean z = !"0".equals(entity.getShow_delete()); // 是否可以删除

                if ("1".equals(entity.getShow_top())) {
                    z = true;
                }

                if (z) {
                    iv_delete.setVisibility(View.VISIBLE);
                } else {
                    iv_delete.setVisibility(View.GONE);
                }
            }
        } else {
            iv_delete.setVisibility(View.GONE);
        }
        praise_blog.setVisibility(View.GONE);
        vSpace.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams vSpaceLayoutParams = vSpace.getLayoutParams();
        // vSpace reserves room on the right of the row. It is 15 dp beside the accost footer. In
        // own-post lists it is 38 dp times the helper's scale factor when the delete icon shows,
        // else 15 dp. Elsewhere it is 76 dp, with the particle accost button shown.
        if (accostBtnVisible) {
            addressbook_row_accost_toast_button.setVisibility(View.GONE);
            vSpaceLayoutParams.width = DensityUtils.dp2px(mContext, 15);
        } else if (isMyBlogInList) {
            addressbook_row_accost_toast_button.setVisibility(View.GONE);
            vSpaceLayoutParams.width = iv_delete.getVisibility() == View.VISIBLE
                    ? (int) (DensityUtils.dp2px(mContext, 38) * ViewHelper.getInstance().getScaleFactor())
                    : DensityUtils.dp2px(mContext, 15);
        } else {
            addressbook_row_accost_toast_button.setVisibility(View.VISIBLE);
            vSpaceLayoutParams.width = DensityUtils.dp2px(mContext, 76);
        }
        setDescLineGap(tv_desc, accostBtnVisible);
        setDescLineGap(tv_desc_long, accostBtnVisible);
        if (!StringUtil2.isBlank(entity.getDescription())) {
            tv_desc.setText(entity.getDescription());
            tv_desc_long.setText(entity.getDescription());
            dynamic_out_layout.setVisibility(View.VISIBLE);
            tv_desc.setVisibility(View.VISIBLE);
            tv_desc_long.setVisibility(View.VISIBLE);

            final String desc = entity.getDescription();

            if (measureContent) {
                // The short view is capped at five lines before the posted check, so the collapsed
                // form shows from the first frame; the long view gives the full line count.
                tv_desc.setMaxLines(5);
                tv_desc_long.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tv_desc_long.getText().toString().equals(desc)) {
                            final int lineCount = tv_desc_long.getLineCount();
                            Logger.debugTagged(getLogTag(), "LINElineCount :" + lineCount);
                            if (lineCount > 5 && !entity.isDescTextExpand()) {
                                exp.setVisibility(View.VISIBLE);
                                retr.setVisibility(View.VISIBLE);
                                tv_desc.setMaxLines(5);
                            } else {
                                exp.setVisibility(View.GONE);
                                retr.setVisibility(View.GONE);
                                tv_desc.setMaxLines(1000);
                            }
                        }
                    }
                });
            } else {
                // Here the short view is measured itself, so its cap is lifted before the posted
                // check reads its line count.
                tv_desc.setMaxLines(1000);
                tv_desc.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tv_desc.getText().toString().equals(desc)) {
                            final int lineCount = tv_desc.getLineCount();
                            Logger.debugTagged(BaseQuickAdapter.TAG, "LINElineCount :" + lineCount);
                            if (lineCount > 5 && !entity.isDescTextExpand()) {
                                exp.setVisibility(View.VISIBLE);
                                retr.setVisibility(View.VISIBLE);
                                tv_desc.setMaxLines(5);
                            } else {
                                exp.setVisibility(View.GONE);
                                retr.setVisibility(View.GONE);
                                tv_desc.setMaxLines(1000);
                            }
                        }
                    }
                });
            }

        } else {
            tv_desc.setVisibility(View.GONE);
            tv_desc_long.setVisibility(View.GONE);
            exp.setVisibility(View.GONE);
            retr.setVisibility(View.GONE);
            dynamic_out_layout.setVisibility(View.GONE);
        }
        // A null avatar URL becomes an empty string, so the loader receives a string either way.
        ImageLoader.getInstance().displayImage(StringUtil2.nullToEmpty(entity.getAvatar()), avatarFrameLayout.getAvatarView(), ImageOptions2.avatarOptions);

        Integer position = holder.getAdapterPosition();

        FrameLayout imageView = avatarFrameLayout;
        // The avatar frame is tagged with the adapter position captured at bind time.
        imageView.setTag(position);
        live_state.setLivingState(StringUtils2.safeString(entity.getLive_state()),
                entity.getLive_text(),
                entity.getLive_show_position());
        // Live states "1" and "2" clear the avatar frame by passing empty image strings. When the
        // live text is placed on the avatar (position "0"), the new-user badge shown above is
        // hidden again.
        if ("1".equals(entity.getLive_state()) || "2".equals(entity.getLive_state())) {
            // 直播状态为直播中时，头像框不展示
            AvatarFrameManager.getInstance().setAvatarFrame("", "", imageView
                    , "list_dynamic");
            // 直播状态文字展示位置:0-头像框，1-导航栏
            if ("0".equals(entity.getLive_show_position())) {
                fl_special_round_angle.setVisibility(View.GONE);
            }
        } else {
            // 直播状态为不是直播中时，头像框展示
            AvatarFrameManager.getInstance().setAvatarFrame(entity.getAvatar_frame_image(), entity.getAvatar_frame_image_anim()
                    , imageView, "list_dynamic");
        }

        // Captured for the resend tag below.
        int adapterPosition = holder.getAdapterPosition();
        // Same two-UI audio logic as the REFRESH_AUDIO_PLAY case, so full and partial binds agree.
        if (entity.isAudioPlay()) {
            if (DynamicConfigManager.getInstance().isNewVoiceShown()) {
                svg_sound1.setVisibility(View.VISIBLE);
                svg_sound2.setVisibility(View.VISIBLE);
                svg_sound3.setVisibility(View.VISIBLE);
                ivPlay.setImageResource(R.drawable.dynamic_pause);

                SvgaCacheManager.getInstance().loadSvgaWithFallback(
                        mContext,
                        "voice_record",
                        svg_sound1,
                        null
                );

                SvgaCacheManager.getInstance().loadSvgaWithFallback(
                        mContext,
                        "record_neddle",
                        svg_sound2,
                        null
                );

                SvgaCacheManager.getInstance().loadSvgaWithFallback(
                        mContext,
                        "blog_voice",
                        svg_sound3,
                        null
                );

                iv_seek1.setVisibility(View.INVISIBLE);
                iv_seek2.setVisibility(View.INVISIBLE);
                iv_seek3.setVisibility(View.INVISIBLE);

            }else {
                iv_play.setVisibility(View.GONE);
                audioAnim.setVisibility(View.VISIBLE);
                final AnimationDrawable animDraw = (AnimationDrawable) ApplicationBase.instance.getResources().getDrawable(R.drawable.audio_anim);
                animDraw.setOneShot(false);
                audioAnim.setBackgroundDrawable(animDraw);
                animDraw.start();
            }
        } else {
            if (DynamicConfigManager.getInstance().isNewVoiceShown()) {
                iv_seek1.setVisibility(View.VISIBLE);
                iv_seek2.setVisibility(View.VISIBLE);
                iv_seek3.setVisibility(View.VISIBLE);
                ivPlay.setImageResource(R.drawable.dynamic_play);
                svg_sound1.setVisibility(View.GONE);
                svg_sound2.setVisibility(View.GONE);
                svg_sound3.setVisibility(View.GONE);
            }else {
                iv_play.setVisibility(View.VISIBLE);
                audioAnim.setBackgroundDrawable(null);
                audioAnim.setVisibility(View.GONE);
            }
        }


        String nobilityLevel = entity.getNobility_level();
        // Nobility level blank or "0" falls back to the plain name color. Other levels pass
        // through CommonUtils for the icon and name color.
        if (!StringUtil2.isBlank(nobilityLevel) && !"0".equals(nobilityLevel)) {
            nobilityIcon.setVisibility(View.VISIBLE);
            CommonUtils.loadAvatarImage(mContext, nobilityIcon, nobilityLevel);
            CommonUtils.setNobilityNameColor("#000000", tv_nickname, nobilityLevel);
            nobilityIcon.setVisibility(View.GONE);
        } else {
            nobilityIcon.setVisibility(View.GONE);
            tv_nickname.setTextColor(Color.parseColor("#000000"));
        }


        // Counters follow the same blank-or-"0" rule as the REFRESH_COMMENT_SHARE_LIKE_ACCOST
        // refresh.
        if (!StringUtil2.isBlank(entity.getComments()) && !"0".equals(entity.getComments())) {
            comments.setText(entity.getComments());
        } else {
            comments.setText("评论");
        }

        if (StringUtil2.isBlank(entity.getPraises()) || "0".equals(entity.getPraises())) {
            tv_praises.setText("赞");
        } else {
            tv_praises.setText(entity.getPraises());
        }

        if (StringUtil2.isBlank(entity.getShares()) || "0".equals(entity.getShares())) {
            tv_share.setText("转发");
        } else {
            tv_share.setText(entity.getShares());
        }

        if ("1".equals(entity.getIs_praise())) {
            iv_praise.setImageResource(R.drawable.dynamic_zan_icon_h);
            tv_praises.setTextColor(Color.parseColor("#bb8aff"));
        } else {
            iv_praise.setImageResource(R.drawable.dynamic_zan_icon_n);
            tv_praises.setTextColor(Color.parseColor("#838383"));
        }

        int level_avatar = 0;

        // Avatar verification chooses between the new and old verified icons using the same
        // app-wide flag as the real-name icon.
        if ("1".equals(entity.getAvatar_verify())) {
            level_avatar = 1;
            if (ApplicationBase.newIconEnabled) {
                ivVerifiedNew.setVisibility(View.VISIBLE);
                iv_verified.setVisibility(View.GONE);
            } else {
                iv_verified.setVisibility(View.VISIBLE);
                ivVerifiedNew.setVisibility(View.GONE);
                iv_verified.setBackgroundResource(R.drawable.dynamic_vip_icon);
            }
        } else {
            iv_verified.setVisibility(View.GONE);
        }
        // This runs after the nobility color, so its red or gray color is the one that remains on
        // the nickname.
        if ("1".equals(entity.getIs_red_name())) { // 用户昵称 显示红名
            tv_nickname.setTextColor(Color.RED);
        } else {
            tv_nickname.setTextColor(Color.parseColor("#333333"));
        }

        if (!StringUtil2.isBlank(entity.getNickname())) {
            if (level_avatar == 4) {
                tv_nickname.setMaxEms(8);
            } else if (level_avatar > 4) {
                tv_nickname.setMaxEms(7);
            } else {
                tv_nickname.setMaxEms(10);
            }
            // The text shown combines remark and nickname, but is set only when the plain nickname
            // is non-blank; otherwise the view is emptied.
            tv_nickname.setText(entity.getRemarkAndNickname());
        } else {
            tv_nickname.setText("");
        }

        extraIcon.setVisibility(View.GONE);
        extraIcon.setImageBitmap(null);

        // An empty gender or "3" hides the gender and age badge. "1" and "2" each pick their own
        // background and icon.
        if (StringUtils2.isNotEmpty(entity.getGender()) && !entity.getGender().equals("3")) {
            ll_gender_age.setVisibility(View.VISIBLE);
            if (entity.getGender().equals("1")) {
                ll_gender_age.setBackgroundResource(R.drawable.dynamic_male_bg);
                iv_gender.setBackgroundResource(R.drawable.age_male);
            } else if (entity.getGender().equals("2")) {
                ll_gender_age.setBackgroundResource(R.drawable.dynamic_female_bg);
                iv_gender.setBackgroundResource(R.drawable.age_female);
            }
        } else {
            ll_gender_age.setVisibility(View.GONE);
        }

        if (!StringUtil2.isBlank(entity.getAge())) {
            tv_age.setText(entity.getAge());
        } else {
            tv_age.setText("");
        }

        if (!StringUtil2.isBlank(entity.getDateline())) {
            dateView.setVisibility(View.VISIBLE);
            // When a dateline exists, upload state 2 replaces it with a fixed failure text.
            if (2 == entity.getIsUploadSuccess()) {
                dateView.setText("上传失败");
            } else {
                dateView.setText(entity.getDateline());
            }
        } else {
            dateView.setVisibility(View.GONE);
        }
        if (!StringUtil2.isBlank(entity.getSoundtime())) {
            int minutes;
            String time = entity.getSoundtime();

            // The sound time is whole seconds and is parsed with Integer.parseInt, so it must be
            // numeric. For example, "42" gives 42'' and "75" gives 1'15''.
            minutes = Integer.parseInt(time) / 60;
            tv_soundtime.setVisibility(View.VISIBLE);
            tv_soundtime1.setVisibility(View.VISIBLE);

            if (minutes == 0) {
                tv_soundtime.setText(time + "''");
                tv_soundtime1.setText(time + "''");
            } else {
                tv_soundtime.setText(minutes + "'" + Integer.parseInt(time) % 60 + "''");
                tv_soundtime1.setText(minutes + "'" + Integer.parseInt(time) % 60 + "''");
            }
        } else {
            tv_soundtime.setVisibility(View.GONE);
            tv_soundtime1.setVisibility(View.GONE);
        }

        // A remote sound URL shows the new or old audio view by the voice-UI flag. Without one, a
        // local sound path also shows it when the upload state is not 0. With neither, both views
        // hide.
        if (StringUtil2.isNotBlank(entity.getSound())) {
            if (DynamicConfigManager.getInstance().isNewVoiceShown()) {
                rl_audio_wrapper.setVisibility(View.VISIBLE);
            }else {
                sound_layout.setVisibility(View.VISIBLE);
            }
        } else if (entity.getIsUploadSuccess() != 0 && StringUtil2.isNotBlank(entity.getSoundPath())) {
            sound_layout.setVisibility(View.VISIBLE);
            if (DynamicConfigManager.getInstance().isNewVoiceShown()) {
                sound_layout.setVisibility(View.GONE);
                rl_audio_wrapper.setVisibility(View.VISIBLE);
            }else {
                sound_layout.setVisibility(View.VISIBLE);
            }
        } else {
            sound_layout.setVisibility(View.GONE);
            rl_audio_wrapper.setVisibility(View.GONE);
        }

        // State 0 hides the resend label. State 1 shows a fixed label that does not take clicks.
        // Any other state makes it clickable and stores the adapter position under the tv_resend
        // id as a keyed tag.
        if (entity.getIsUploadSuccess() == 0) {
            tv_reSend.setVisibility(View.GONE);
        } else if (entity.getIsUploadSuccess() == 1) {// 上传中
            tv_reSend.setTextColor(mContext.getResources().getColor(com.kwad.sdk.R.color.black));
            tv_reSend.setText("上传中");
            tv_reSend.setClickable(false);
            tv_reSend.setVisibility(View.VISIBLE);

        } else {
            tv_reSend.setVisibility(View.VISIBLE);
            tv_reSend.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_reSend.setText("重发");
            tv_reSend.setClickable(true);
            tv_reSend.setTag(R.id.tv_resend, adapterPosition);
        }
        // Final accost state, computed the same way as in the refresh path, sets both the like
        // icon and the particle button.
        boolean showAccostAnim = entity.getCallTimes() != 0
                && isCallTimesValid(entity.getCallTimes());
        praise_blog.setImageResource(showAccostAnim ? R.drawable.accost_like_icon_n : R.drawable.accost_like_icon_s);
        addressbook_row_accost_toast_button.updateState(showAccostAnim);
        if (accostBtnVisible && accostGreeting != null) {
            accostGreeting.setAccostTarget(entity);
            accostGreeting.bindTarget(
                    entity.getUserid(),
                    entity.getId(),
                    showAccostAnim);
        }

        // Blog type "1" turns the row into a banner. The description moves into the banner name,
        // and the description views and image grid are hidden. The action bar becomes INVISIBLE,
        // keeping its space. Gender "2" uses the female styling; every other value uses the male
        // styling.
        if ("1".equals(entity.getBlog_type())) {
            banner_layout.setVisibility(View.VISIBLE);
            tvName.setText(entity.getDescription());
            dynamic_out_layout.setVisibility(View.GONE);
            tv_desc.setVisibility(View.GONE);
            tv_desc_long.setVisibility(View.GONE);
            rl_actions.setVisibility(View.INVISIBLE);
            tvTimeBanner.setText(entity.getPush_time());
            multiImageView.setVisibility(View.GONE);
            if ("1".equals(entity.getGender())) {
                ivGender.setImageResource(R.drawable.com_man_icon);
                banner_layout.setBackgroundResource(R.drawable.dynamic_male_banner_bg);
                tvTimeBanner.setTextColor(mContext.getResources().getColor(R.color.blog_banner_male_color));
            } else if ("2".equals(entity.getGender())) {
                ivGender.setImageResource(R.drawable.com_woman_icon);
                banner_layout.setBackgroundResource(R.drawable.dynamic_female_banner_bg);
                tvTimeBanner.setTextColor(mContext.getResources().getColor(R.color.blog_banner_female_color));
            } else {
                ivGender.setImageResource(R.drawable.com_man_icon);
                banner_layout.setBackgroundResource(R.drawable.dynamic_male_banner_bg);
                tvTimeBanner.setTextColor(mContext.getResources().getColor(R.color.blog_banner_male_color));
            }
        } else {
            banner_layout.setVisibility(View.GONE);
            rl_actions.setVisibility(View.VISIBLE);
        }
        ViewGroup content_tag_layout = holder.getView(R.id.content_tag_layout);
        ImageView content_tag_icon = holder.getView(R.id.content_tag_icon);
        TextView content_tag_title = holder.getView(R.id.content_tag_title);
        // The content tag shows only with non-empty tag text; its icon is optional.
        if (StringUtils2.isNotEmpty(entity.getTag_text())) {
            content_tag_layout.setVisibility(View.VISIBLE);
            if (StringUtils2.isNotEmpty(entity.getTag_icon())) {
                content_tag_icon.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, entity.getTag_icon(), content_tag_icon, 0);
            } else {
                content_tag_icon.setVisibility(View.GONE);
            }
            content_tag_title.setText(entity.getTag_text());
        } else {
            content_tag_layout.setVisibility(View.GONE);
        }
        View v_space_blank = holder.getView(R.id.v_space_blank);
        // The blank spacer's top padding is 9 dp by default. Beside the accost footer it is 0 dp
        // when a description exists, else 7 dp. setPadding is called only when the value differs,
        // so an unchanged rebind leaves the view alone.
        int spaceDp = DensityUtils.dp2px(mContext, 9);
        if (accostBtnVisible) {
            if (StringUtils2.isNotEmpty(entity.getDescription())) {
                spaceDp = DensityUtils.dp2px(mContext, 0);
            } else {
                spaceDp = DensityUtils.dp2px(mContext, 7);
            }
        }
        if (v_space_blank.getPaddingTop() != spaceDp) {
            v_space_blank.setPadding(v_space_blank.getPaddingLeft(), spaceDp, v_space_blank.getPaddingRight(), v_space_blank.getPaddingBottom());
        }
        RelativeLayout rl_bottom_layout = holder.getView(R.id.rl_bottom_layout);
        ViewGroup vg_inner_bottom_right = holder.getView(R.id.vg_inner_bottom_right);
        // These helper adjustments run last, after every visibility and width above has been set
        // for this post.
        ViewHelper.getInstance().adaptAccostSpace(vSpace, accostGreeting, rv_accost_container);
        ViewHelper.getInstance().adaptBottomLayout(rl_bottom_layout, vg_inner_bottom_right, footerLayout, addressbook_row_accost_toast_button, sound_layout, iv_delete);
        ViewGroup vg_isc_layout = holder.getView(R.id.vg_isc_layout);
        ViewHelper.getInstance().adaptInnerLayout(vg_isc_layout);
    }


    @Override
    public void onClick(View v) {
    }

    private void bindPlaceholderHolder(BlogViewHolder holder, BlogEntity item) {

    }

    /**
     * Binds the empty-list row and also records the entity and layout position on the holder.
     */
    private void bindNoBlogHolder(BlogViewHolder holder, BlogEntity entity) {
        holder.entity = entity;
        holder.layoutPosition = holder.getLayoutPosition();

        ImageView iv_icon = holder.getView(R.id.iv_icon);
        TextView tv_desc = holder.getView(R.id.tv_desc);
        TextView tv_desc2 = holder.getView(R.id.tv_desc2);
        // A resource id of 0 means none was supplied, so the default drawable is used.
        if (entity.getResId() != 0)
            iv_icon.setImageResource(entity.getResId());
        else
            iv_icon.setImageResource(R.drawable.no_blog);
        tv_desc.setText(StringUtils2.safeString(entity.getNoBlogDesc()));
        tv_desc2.setText(StringUtils2.safeString(entity.getNoBlogDesc2()));
        // Each of the two texts shows only when its own flag is "1"; the texts are set either way,
        // with null turned into a safe string.
        if ("1".equals(entity.getIs_show_invite_after())) {
            tv_desc2.setVisibility(View.VISIBLE);
        } else {
            tv_desc2.setVisibility(View.GONE);
        }
        if ("1".equals(entity.getIs_show_invite_before())) {
            tv_desc.setVisibility(View.VISIBLE);
        } else {
            tv_desc.setVisibility(View.GONE);
        }
        // The invite text and icon report taps through the item-child listener.
        holder.addOnClickListener(R.id.tv_desc2);
        holder.addOnClickListener(R.id.iv_icon);
    }

    private String decodeThumbUrl(String input) {
        if (input.contains("&")) {
            String[] split = input.split("&");
            input = URLDecoder.decode(split[1].substring(split[1].indexOf("=") + 1));
        }
        return input;
    }

    /**
     * After this, showVideoPlayIcons must not run, because it walks the list without a null check.
     */
    public void releaseViewHolders() {
        viewHolders = null;
    }

    public void onItemMoved(int pos) {
        if (!useUniversalLoader) {
        }
    }

    /**
     * This is the only place fromTab is set; the constructor's argument of the same name only
     * selects the image loader.
     */
    public void setFromTab(String fromTab) {
        this.fromTab = fromTab;
    }

    /**
     * Must be called before rows bind, since each bind hands this container to the row's accost
     * views.
     */
    public void setAccostContainer(RelativeLayout relContainer) {
        rel_accost_container = relContainer;
    }

    @Override
    public void onAccostClick(AccostAnimViewNew aavn, AccostInfo accost) {
        // An already accosted view opens the chat directly instead of sending a new accost.
        handleAccostClick(aavn, aavn != null && aavn.isAccosted(), accost);
    }

    @Override
    public void onParticleAccostClick(ParticleAccostAnimView aavn, AccostInfo accost) {
        // For the particle view, its isSelf flag takes the place of the accosted flag.
        handleAccostClick(aavn, aavn != null && aavn.isSelf(), accost);
    }

    @Override
    public void onBlogAccostClick(BlogAccostButton accostButton, AccostInfo accost, Object userInfo) {
        // The private-chat path is taken only when no accost info came with the click and the
        // button reports private chat.
        boolean privateChat = accost == null && accostButton != null && accostButton.isPrivateChat();
        handleAccostAction(accostButton, privateChat, accost, userInfo);
    }

    /**
     * Clicks from the two older accost views carry no user info, so the entity always comes from
     * the holder tag.
     */
    private void handleAccostClick(View sourceView, boolean userAccostAnim, AccostInfo accostItem) {
        handleAccostAction(sourceView, userAccostAnim, accostItem, null);
    }

    /**
     * Takes the entity from userInfo only when accost info is present and userInfo is a
     * BlogEntity. Otherwise it uses the entity of the holder stored as the source view's tag, and
     * with neither it stops. The chat path starts NewChatActivity for the post's user and reports
     * a tab event. The other path needs a listener and accost info, and it calls back with code
     * 110.
     */
    private void handleAccostAction(View sourceView, boolean userAccostAnim, AccostInfo accostItem, Object userInfo) {
        if (sourceView == null) {
            return;
        }
        BlogViewHolder holder = sourceView.getTag() instanceof BlogViewHolder ? (BlogViewHolder) sourceView.getTag() : null;
        BlogEntity blogEntity = accostItem == null || !(userInfo instanceof BlogEntity)
                ? null
                : (BlogEntity) userInfo;

        if (blogEntity == null && holder != null) {
            blogEntity = holder.entity;
        }
        if (blogEntity == null) {
            return;
        }
        if (userAccostAnim) {
            // 已打过招呼，直接进入私聊
            Intent intent = new Intent(sourceView.getContext(), NewChatActivity.class);
            intent.putExtra("userid", blogEntity.getUserid());
            sourceView.getContext().startActivity(intent);
            reportTabEvent();
        } else if (listener != null && accostItem != null) {
            // The holder's stored position is passed only when the holder still shows this same
            // entity instance; otherwise -1 tells the callback the row is unknown.
            int position = holder != null && holder.entity == blogEntity ? holder.layoutPosition : -1;
            listener.callback(110, blogEntity, position, accostItem);
        }
    }

    /**
     * 是否为自己的动态列表，或当前用户自己的动态
     */
    private boolean isExcludedEntity(BlogEntity item) {
        if (listType == 2) {
            return true;
        }
        return item != null && CommonUtils.isCurrentUser(item.getUserid());
    }

    /**
     * Values of fromTab other than the three below report no event.
     */
    private void reportTabEvent() {
        if ("tongcheng".equals(fromTab))
            AnalyticsEvents.onEvent(AnalyticsEvents.dttcSx);
        else if ("all".equals(fromTab))
            AnalyticsEvents.onEvent(AnalyticsEvents.dtqbSx);
        else if ("follow".equals(fromTab))
            AnalyticsEvents.onEvent(AnalyticsEvents.dtgzSx);
    }

    /**
     * The accost button appears only on posts not excluded above, and only while the config allows
     * the accost UI.
     */
    private boolean isAccostVisible(BlogEntity entity) {
        return !isExcludedEntity(entity) && DynamicConfigManager.getInstance().isUiAccostAllowed();
    }

    /**
     * Matches bindBlogHolder's footer choice, so partial refreshes update the same container that
     * the full bind filled.
     */
    private ViewGroup findAccostContainer(BlogViewHolder holder) {
        ViewGroup container = holder.getView(R.id.rv_accost_container);
        return container != null && container.getVisibility() == View.VISIBLE
                ? container
                : holder.getView(R.id.fl_bottom_wraper);
    }

    /**
     * Only BlogDescTextView supports the line-gap setting; other TextViews are left as they are.
     */
    private void setDescLineGap(TextView textView, boolean accostVisible) {

        if (textView instanceof BlogDescTextView) {
            ((BlogDescTextView) textView).setNewLineGap(accostVisible);
        }
    }

    /**
     * Finds its cover, container and play overlay once, at construction, for the BaseVideoHolder
     * getters. entity and layoutPosition are refreshed on each full bind and read later by click
     * handlers. The empty-list layout has none of these views, so its getters return whatever the
     * lookups found.
     */
    public static class BlogViewHolder extends BaseVideoHolder {
        public ImageView coverView;
        public BlogEntity entity;
        public int layoutPosition;
        private ViewGroup containerView;
        private ImageView playIcon;

        public BlogViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.thumbIcon);
            containerView = itemView.findViewById(R.id.fl_picVideo);
            playIcon = itemView.findViewById(R.id.icon_play);
        }

        @Override
        public ViewGroup getContainerView() {
            return containerView;
        }

        @Override
        public ImageView getCoverView() {
            return coverView;
        }

        @Override
        public ImageView getPlayIcon() {
            return playIcon;
        }

        @Override
        public BlogEntity getBlogEntity() {
            return entity;
        }
    }

    /**
     * For each holder with a video URL, when auto-play is allowed, the play icon is made visible
     * again. Each listed holder's entity must be set, since its video URL is read without a null
     * check.
     */
    public void stopAllPlayback() {
        if (ListUtils.isEmpty(viewHolders)) {
            return;
        }
        for (BlogViewHolder listHoder : viewHolders) {
            if (StringUtils2.isNotEmpty(listHoder.entity.getVideo_url())
                    && CommonUtils.isVideoAutoPlayAllowed()) {
                ((ImageView) listHoder.getView(R.id.iv_video_play)).setVisibility(View.VISIBLE);
                Logger.log(BaseQuickAdapter.TAG,"播放器","mViewHolderList stopPlayback()");
            }
        }
        playingHolder = null;
    }

    /**
     * Same icon pass as stopAllPlayback, without the empty-list guard and without resetting
     * playingHolder.
     */
    public void showVideoPlayIcons() {
        for (BlogViewHolder listHoder : viewHolders) {
            if (StringUtils2.isNotEmpty(listHoder.entity.getVideo_url())
                    && CommonUtils.isVideoAutoPlayAllowed()) {
                ((ImageView) listHoder.getView(R.id.iv_video_play)).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Delegates the time check to DynamicConfigManager. Callers also require a non-zero value
     * before treating a post as accosted.
     */
    public boolean isCallTimesValid(long callTimes) {
        return DynamicConfigManager.getInstance().isWithinAccostWindow(callTimes);
    }
}
