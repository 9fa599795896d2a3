/*
 * Binds each Discover list entry (a DiscoverDataBean) to one row view: title, icon, a "new"
 * marker, spinning matching and dating indicators, badge counts, a sub view that shows airdrop and
 * red-packet icons or live and family info, and a red dot. onCreateViewHolder inflates the row,
 * ViewHolder caches its child views, and onBindViewHolder first resets a recycled row and then
 * applies type-specific state from a switch on the bean's type. Row, click-area and icon clicks
 * all end in one shared listener. That listener reads the bean from the clicked view's tag, may
 * add query flags to its link, and passes it to ConfigResponseParser.handleJump. All rows share
 * the last bound Context, one dot animator and the info beans used for badges and link flags.
 */
package com.obdario.discover.model.binder;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.manager.EventTracker;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.dating.view.VideoDatingDiscoverUserView;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.discover.model.bean.DiscoverRecommendRoomBean;
import com.obdario.discover.view.view.DiscoverSubView;
import com.obdario.dynamic.config.DynamicConfigManager;
import com.obdario.find.activity.FindActivityNew;
import com.obdario.marriage.bean.MarriageRedInfoBean;
import com.obdario.starwish.model.StarWishRedInfoBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * As a multitype ItemViewBinder, onCreateViewHolder runs once per new row and onBindViewHolder
 * runs each time a row is shown again. Every bind must therefore undo what an earlier item set on
 * the same views: visibility, animations, tags, listeners, margins and padding.
 */
public class DiscoverDataBeanBinder extends ItemViewBinder<DiscoverBean.DiscoverDataBean, DiscoverDataBeanBinder.ViewHolder> {
    /**
     * Info beans read during bind and click to pick badge counts and extra link flags. Each starts
     * as a new empty object. Of these four, only tipInfo can be reached from outside this class,
     * through getTipInfo.
     */
    private ConcernedDPInfoBean concernedInfo = new ConcernedDPInfoBean();
    private MarriageRedInfoBean marriageRedInfo = new MarriageRedInfoBean();
    private DiscoverTipInfo tipInfo = new DiscoverTipInfo();
    private StarWishRedInfoBean starWishRedInfo = new StarWishRedInfoBean();
    /**
     * Overwritten on every bind with the row's context. The click listener passes it to
     * handleJump. Its typed branches are skipped while it is still null, which happens only before
     * the first bind.
     */
    private Context context;
    /**
     * Created on the first startDotAnimation call and never replaced. Every row's dot TextView
     * listens to this same instance.
     */
    private ValueAnimator dotAnimator;
    /**
     * Frames for the dot animation. The animator yields steps 0 to 3, and step 3 is folded back to
     * index 0 by the modulo in the listener. One cycle therefore shows one, two, three and then
     * one dot again.
     */
    private String[] dotSuffixes = {". ", ".. ", "..."};
    /**
     * Picks the row background at the end of bind: true gives the wave drawable and false the
     * transparent rounded drawable.
     */
    private boolean highlighted = true;

    /**
     * One animator is created lazily and shared by every row this binder draws. ofInt(0, 3) over
     * 1500 ms yields values 0 to 3 in a loop. Each TextView gets one update listener, kept in its
     * tag until stopDotAnimation removes it, and start is then called again.
     */
    private void startDotAnimation(TextView dotText) {
        if (dotAnimator == null) {
            dotAnimator = ValueAnimator.ofInt(0, 3).setDuration(1500);
            dotAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        // The listener kept in the tag marks a TextView that is already subscribed. A second bind
        // of the same row then does not add a duplicate listener that would set the text twice per
        // frame.
        if (!(dotText.getTag() instanceof ValueAnimator.AnimatorUpdateListener)) {
            ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {

                    // ofInt makes getAnimatedValue return an Integer from 0 to 3 inclusive.
                    // Without the modulo, step 3 would index past the three-element array; 3 % 3 =
                    // 0 selects ". ".
                    int step = (int) valueAnimator.getAnimatedValue();
                    dotText.setText(dotSuffixes[step % dotSuffixes.length]);
                }
            };
            dotText.setTag(listener);
            dotAnimator.addUpdateListener(listener);
        }
        // start is called on every call, including when the animator is already running for other
        // rows.
        dotAnimator.start();
    }

    /**
     * Only the listener stored in the tag is detached. The shared animator is not stopped, so rows
     * still subscribed keep updating their dots.
     */
    private void stopDotAnimation(TextView dotText) {
        if (dotAnimator != null && dotText.getTag() instanceof ValueAnimator.AnimatorUpdateListener) {
            dotAnimator.removeUpdateListener((ValueAnimator.AnimatorUpdateListener) dotText.getTag());
        }
        // The tag is cleared even when no listener was found. A later startDotAnimation on this
        // view then always adds a fresh listener.
        dotText.setTag(null);
    }

    //推荐房间链接转换为对应列表标签
    private String resolveRoomTag(String type, String tag) {
        // Only live, audio_room and family items are rewritten. Any other type, or a null type,
        // returns the tag unchanged.
        if (!"live".equals(type) && !"audio_room".equals(type) && !"family".equals(type)) {
            return tag;
        }
        // The tag must be a recommend-room link. An empty tag or any other link is returned as
        // given.
        if (StringUtils2.isEmpty(tag) || !tag.startsWith("obdario://discover_recommend_room")) {
            return tag;
        }
        // The scene query parameter is mapped to a list tag by
        // DiscoverRecommendRoomBean.listTagOf. If that mapping is empty, the original link is
        // kept. For example, a recommend-room link whose scene maps to nothing returns the link
        // itself.
        String scene = ConfigResponseParser.getUrlParam(tag, "scene");
        String resolved = DiscoverRecommendRoomBean.listTagOf(scene);
        return StringUtils2.isEmpty(resolved) ? tag : resolved;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull DiscoverBean.DiscoverDataBean bean) {
        // Stored for the shared click listener, which has no row of its own to take a context
        // from.
        context = viewHolder.itemView.getContext();

        // A null or empty text is shown as an empty title, so a recycled row does not keep an
        // earlier item's title.
        viewHolder.tvTitle.setText(TextUtils.isEmpty(bean.getText()) ? "" : bean.getText());
        //new标签
        boolean isSpecialModSHow = false;
        // The new icon needs a non-empty icon_new, and the per-user preference must not be "1".
        // The click listener writes "1" to that key when any item with icon_new is tapped, so one
        // tap hides the new icon on every such row at the next bind. isSpecialModSHow then
        // suppresses the dating indicator and avatar list further down.
        if (StringUtils2.isNotEmpty(bean.getIcon_new()) &&!"1".equals(PreferenceManager2.getInstance().getString("common_KEY_DISCOVER_VIDEO_DATING_SHOW"+ AppSession.getInstance().getUserId(), ""))) {
            isSpecialModSHow = true;
            RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.iconNew.getContext(), bean.getIcon_new(),  viewHolder.iconNew, 0);
            viewHolder.iconNew.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iconNew.setVisibility(View.GONE);
        }
        // load_image_type "1" loads the icon with placeholder 0. Any other value goes through
        // bindIcon, which chooses a type-specific placeholder.
        if ("1".equals(bean.getLoad_image_type())) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.ivIcon.getContext(), bean.getIcon(), viewHolder.ivIcon,0);
        } else {
            bindIcon(viewHolder , bean);
        }
        // While matching, the icon and title are hidden. A rotating loader is shown instead, with
        // the text plus a "中" suffix and animated dots on tvDots. The else branch undoes each of
        // these so a recycled row returns to the plain layout.
        if (bean.isMatching()) {
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            //设置动画执行的时间
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(1500);
            //设置重复次数
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setFillAfter(true);
            viewHolder.ivLoading.startAnimation(rotateAnimation);
            viewHolder.llMatching.setVisibility(View.VISIBLE);
            viewHolder.tvMatching.setText(bean.getText()+"中");
            startDotAnimation(viewHolder.tvDots);
            viewHolder.ivIcon.setVisibility(View.GONE);
            viewHolder.tvTitle.setVisibility(View.GONE);
        } else {
            viewHolder.llMatching.setVisibility(View.GONE);
            // clearAnimation stops the rotation that an earlier matching bind started on this
            // view. stopDotAnimation detaches the shared animator so it no longer writes into this
            // recycled TextView.
            viewHolder.ivLoading.clearAnimation();
            viewHolder.tvDots.clearAnimation();
            stopDotAnimation(viewHolder.tvDots);
            viewHolder.ivIcon.setVisibility(View.VISIBLE);
            viewHolder.tvTitle.setVisibility(View.VISIBLE);

        }
        // The dating block needs type video_dating and show_dating "1", and applies only when the
        // new icon is not shown. It uses the same 1500 ms linear infinite spin as the matching
        // loader.
        if (!isSpecialModSHow && "video_dating".equals(bean.getType()) && "1".equals(bean.getShow_dating())) {
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            //设置动画执行的时间
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(1500);
            //设置重复次数
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setFillAfter(true);
            viewHolder.ivDatingCircle.startAnimation(rotateAnimation);
            viewHolder.llDating.setVisibility(View.VISIBLE);
            // An empty dating text hides both the text and the dot view. The show_dating_text_anim
            // check below still runs and can make the dot view visible again. For example, an
            // empty text with a null text_anim flag leaves the dots visible beside a hidden text.
            if (StringUtils2.isEmpty(bean.getShow_dating_text())) {
                viewHolder.tvDatingText.setVisibility(View.GONE);
                viewHolder.tvDatingAnim.setVisibility(View.GONE);
            } else {
                viewHolder.tvDatingText.setVisibility(View.VISIBLE);
                viewHolder.tvDatingAnim.setVisibility(View.VISIBLE);
                viewHolder.tvDatingText.setText(bean.getShow_dating_text());
            }

            // Only an explicit "0" hides the circle. Null or any other value shows it, and the
            // rotation started above runs in either case.
            if ("0".equals(bean.getShow_dating_circle_anim())) {
                viewHolder.ivDatingCircle.setVisibility(View.GONE);
            } else {
                viewHolder.ivDatingCircle.setVisibility(View.VISIBLE);
            }

            if ("0".equals(bean.getShow_dating_text_anim())) {
                viewHolder.tvDatingAnim.setVisibility(View.GONE);
            } else {
                viewHolder.tvDatingAnim.setVisibility(View.VISIBLE);
            }
            // The dot animation is attached whether or not tvDatingAnim ended up visible.
            startDotAnimation(viewHolder.tvDatingAnim);
        } else {
            viewHolder.llDating.setVisibility(View.GONE);
            viewHolder.ivDatingCircle.clearAnimation();
            viewHolder.tvDatingAnim.clearAnimation();
            stopDotAnimation(viewHolder.tvDatingAnim);
        }

        // The avatar strip uses the same video_dating and no-new-icon conditions as the dating
        // block, plus a non-empty avatar list. It does not depend on show_dating.
        if (!isSpecialModSHow && "video_dating".equals(bean.getType()) && com.rensavio.obdario.commonlibrary.utils.ListUtils.isNotEmpty(bean.getAvatar_list())) {
            viewHolder.userListView.setUserList(bean.getAvatar_list());
            viewHolder.userListView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.userListView.setVisibility(View.GONE);

        }

        //给气泡重置状态
        viewHolder.tvBadge.setVisibility(View.GONE);

        //重置顺风耳状态
        LinearLayout.LayoutParams subViewParams = (LinearLayout.LayoutParams) viewHolder.subView.getLayoutParams();
        // subViewParams is the sub view's live params object. The margin is reset to 0 here, some
        // cases below set it to -3 dp, and it is applied once after the switch.
        subViewParams.rightMargin = 0;
        //重置状态
        viewHolder.subView.hideAll();
        // Clearing both icon tags makes the shared listener return early on its instanceof check.
        // This covers an icon that kept a click listener from an earlier item but is not wired for
        // this one.
        viewHolder.subView.getRed_pack_icon().setTag(null);
        viewHolder.subView.getAir_icon().setTag(null);
        // The air icon's end margin is reset to minus 10.67 dp on every bind. The audio_room and
        // live cases may then change it to minus 8 dp, so no earlier value survives recycling.
        LinearLayout.LayoutParams airIconLayoutParams = (LinearLayout.LayoutParams) viewHolder.subView.getAir_icon().getLayoutParams();
        airIconLayoutParams.setMarginEnd(DensityUtils.dp2px(viewHolder.subView.getContext(), 10.67f) * -1);
        viewHolder.subView.getAir_icon().setLayoutParams(airIconLayoutParams);


        // isAirFlag and isPackFlag record that an icon click was wired; they later decide what the
        // click area forwards to. isLiveFlag shows the red dot. isShowAir and isShowPack record
        // what is visible, and they steer the live info, padding and margin choices.
        boolean isAirFlag= false;
        Boolean isShowAir = false;
        boolean isPackFlag= false;
        Boolean isShowPack = false;
        boolean isLiveFlag= false;
        // A null type is treated as empty, since a switch on a null String throws
        // NullPointerException.
        switch (bean.getType() == null ? "" : bean.getType()) {
            case "audio_room":
                // A per-user audio live notice read from preferences. Only a value longer than 3
                // characters counts as active.
                String notice_audio = PreferenceManager2.getInstance().getString("audio_SP_AUDIO_LIVE_NOTICE" + AppSession.getInstance().getUserId(), "");
                //空投
                isShowAir = "1".equals(bean.getShow_airdrop());
                // The airdrop icon needs show_airdrop "1", show_airdrop_icon "1" and a true result
                // from showAirIcon. Its click is only wired when airdrop_tag is non-empty.
                // isAirFlag records that the click is wired.
                if (!"1".equals(bean.getShow_airdrop_icon())) {
                    isShowAir = false;
                }
                if (isShowAir) {
                    isShowAir = viewHolder.subView.showAirIcon(bean.getAirdrop_colours_icon());
                }
                if (isShowAir && StringUtils2.isNotEmpty(bean.getAirdrop_tag())) {
                    isAirFlag = true;
                    viewHolder.subView.getAir_icon().setTag(bean);
                    viewHolder.subView.getAir_icon().setOnClickListener(itemClickListener);
                }
                //红包
                isShowPack = "1".equals(bean.getShow_redpacket());
                // The red packet needs show_redpacket "1", show_redpacket_icon "1" and a non-empty
                // icon URL. showRedPack is called either way, so a false result hides an
                // icon left over from a recycled row.
                if (!"1".equals(bean.getShow_redpacket_icon()) || StringUtils2.isEmpty(bean.getRed_packet_icon())) {
                    isShowPack = false;
                }
                viewHolder.subView.showRedPack(isShowPack,bean.getRed_packet_icon());
                if (isShowPack && StringUtils2.isNotEmpty(bean.getRed_packet_tag())) {
                    isPackFlag = true;
                    viewHolder.subView.getRed_pack_icon().setTag(bean);
                    viewHolder.subView.getRed_pack_icon().setOnClickListener(itemClickListener);
                }
                // An active notice (for example 4 or more characters) sets isLiveFlag for the red
                // dot and leaves the sub view alone. Otherwise live info is shown in the sub view,
                // but only when neither icon took its place.
                if (StringUtils2.isNotEmpty(notice_audio) && notice_audio.length() > 3){
                    isLiveFlag= true;
                } else {
                    if (!isShowAir && !isShowPack) {
                        viewHolder.subView.setFl_Live(bean);
                    }
                }
                //优化样式
                if (isShowAir && !isShowPack && isLiveFlag) {
                    LinearLayout.LayoutParams airIconParams = (LinearLayout.LayoutParams) viewHolder.subView.getAir_icon().getLayoutParams();
                    airIconParams.setMarginEnd(DensityUtils.dp2pxInt(viewHolder.subView.getContext(), 8) * -1);
                    viewHolder.subView.getAir_icon().setLayoutParams(airIconParams);
                }
                // The red packet's left padding is 2.67 dp when the air icon sits beside it and
                // 33.67 dp when it is alone. The top, right and bottom padding are read back and
                // kept.
                if (isShowPack) {
                    if (isShowAir) {
                        viewHolder.subView.getRed_pack_icon().setPadding(DensityUtils.dp2px(context, 2.67f), viewHolder.subView.getRed_pack_icon().getPaddingTop(), viewHolder.subView.getRed_pack_icon().getPaddingRight(), viewHolder.subView.getRed_pack_icon().getPaddingBottom());
                    } else {
                        viewHolder.subView.getRed_pack_icon().setPadding(DensityUtils.dp2px(context, 33.67f), viewHolder.subView.getRed_pack_icon().getPaddingTop(), viewHolder.subView.getRed_pack_icon().getPaddingRight(), viewHolder.subView.getRed_pack_icon().getPaddingBottom());
                    }
                }
                // With neither icon shown, the whole sub view is pulled 3 dp to the right by a
                // negative right margin. This margin is applied after the switch.
                if (!isShowAir && !isShowPack) {
                    subViewParams.rightMargin = -DeviceUiUtils.dipToPx(ApplicationBase.instance,3);
                }
                break;
            case "family":
                String showAirdropIcon = bean.getShow_airdrop_icon();
                String showRedpacketIcon = bean.getShow_redpacket_icon();
                // When neither icon flag is "1", the family square airdrop is tried first.
                // showLiveAirIcon is only called when show_family_airdrop_icon is "1". Family
                // info is shown if that flag is off or the call returns false.
                if (!"1".equals(showAirdropIcon) && !"1".equals(showRedpacketIcon)) {
                    if (!"1".equals(bean.getShow_family_airdrop_icon()) || !viewHolder.subView.showLiveAirIcon()) {
                        viewHolder.subView.setFamilyData(bean);
                    }
                } else {
                    //空投
                    isShowAir = "1".equals(bean.getShow_airdrop());
                    if (!"1".equals(bean.getShow_airdrop_icon())) {
                        isShowAir = false;
                    }
                    if (isShowAir) {
                        isShowAir = viewHolder.subView.showAirIcon(bean.getAirdrop_colours_icon());
                    }
                    if (isShowAir && StringUtils2.isNotEmpty(bean.getAirdrop_tag())) {
                        isAirFlag = true;
                        viewHolder.subView.getAir_icon().setTag(bean);
                        viewHolder.subView.getAir_icon().setOnClickListener(itemClickListener);
                    }
                    //红包
                    isShowPack = "1".equals(bean.getShow_redpacket());
                    if (!"1".equals(bean.getShow_redpacket_icon()) || StringUtils2.isEmpty(bean.getRed_packet_icon())) {
                        isShowPack = false;
                    }
                    viewHolder.subView.showRedPack(isShowPack,bean.getRed_packet_icon());
                    if (isShowPack && StringUtils2.isNotEmpty(bean.getRed_packet_tag())) {
                        isPackFlag = true;
                        viewHolder.subView.getRed_pack_icon().setTag(bean);
                        viewHolder.subView.getRed_pack_icon().setOnClickListener(itemClickListener);
                    }
                    // When neither icon ends up shown, family info fills the sub view. This case
                    // reads no notice preference and changes no margins, so isLiveFlag stays false
                    // and the margin stays 0.
                    if (!isShowAir && !isShowPack) {
                        viewHolder.subView.setFamilyData(bean);
                    }
                    if (isShowPack) {
                        if (isShowAir) {
                            viewHolder.subView.getRed_pack_icon().setPadding(DensityUtils.dp2px(context, 2.67f), viewHolder.subView.getRed_pack_icon().getPaddingTop(), viewHolder.subView.getRed_pack_icon().getPaddingRight(), viewHolder.subView.getRed_pack_icon().getPaddingBottom());
                        } else {
                            viewHolder.subView.getRed_pack_icon().setPadding(DensityUtils.dp2px(context, 33.67f), viewHolder.subView.getRed_pack_icon().getPaddingTop(), viewHolder.subView.getRed_pack_icon().getPaddingRight(), viewHolder.subView.getRed_pack_icon().getPaddingBottom());
                        }
                    }
                }
                break;
            case "marriage_type"://相亲角
                // Badge example: count 5 shows "5" on the single-digit drawable, 42 shows "42" on
                // the double drawable, and 150 shows "99+" on the dating drawable. A count of 0
                // hides the badge but still sets the single-digit background.
                int count = marriageRedInfo.getNewCount();
                if (count > 0) {
                    viewHolder.tvBadge.setVisibility(View.VISIBLE);
                    if (count > 99) {
                        viewHolder.tvBadge.setText("99+");
                    } else {
                        viewHolder.tvBadge.setText(String.valueOf(count));
                    }
                } else {
                    viewHolder.tvBadge.setVisibility(View.GONE);
                }
                if (count > 99) {
                    viewHolder.tvBadge.setBackgroundResource(com.luck.picture.lib.R.drawable.ms_red_point_dating);
                } else if (count < 10) {
                    viewHolder.tvBadge.setBackgroundResource(R.drawable.ms_red_point);
                } else {
                    viewHolder.tvBadge.setBackgroundResource(com.luck.picture.lib.R.drawable.ms_red_point_double);
                }
                break;
            case "chat_room":
                // Uses the tip text from tipInfo when it is non-empty. Otherwise it builds a
                // sentence with the count wrapped in a font tag; with nothing set, the count is 0.
                if (!TextUtils.isEmpty(tipInfo.getText())) {
                    viewHolder.subView.setTv_desc(tipInfo.getText());
                } else {
                    viewHolder.subView.setTv_desc("已有<font color='#fa614a'>" + tipInfo.getCount() + "</font>人在这里嗨~");
                }
                break;
            case "friend_blog":
                // The badge count is read only when DynamicConfigManager allows notifications for
                // "discover_item"; otherwise it stays 0 and the badge is hidden.
                int showCount = 0;
                if (concernedInfo != null) {
                    if(DynamicConfigManager.getInstance().shouldShowNotify("discover_item")){
                        showCount = concernedInfo.getNewCount();
                    }

                }
                // This badge shows the number as is, with no 99+ cap, so 150 appears as "150" on
                // the dating drawable.
                if (showCount > 0) {
                    viewHolder.tvBadge.setVisibility(View.VISIBLE);
                    viewHolder.tvBadge.setText(String.valueOf(showCount));
                } else {
                    viewHolder.tvBadge.setVisibility(View.GONE);
                }
                if (showCount > 99) {
                    viewHolder.tvBadge.setBackgroundResource(com.luck.picture.lib.R.drawable.ms_red_point_dating);
                } else if (showCount < 10) {
                    viewHolder.tvBadge.setBackgroundResource(R.drawable.ms_red_point);
                } else {
                    viewHolder.tvBadge.setBackgroundResource(com.luck.picture.lib.R.drawable.ms_red_point_double);
                }
                // friend_blog always gets the minus 3 dp margin. The same concernedInfo used for
                // the badge is passed to the sub view for its avatar display.
                subViewParams.rightMargin = -DeviceUiUtils.dipToPx(ApplicationBase.instance,3);
                viewHolder.subView.setFl_avatarData(concernedInfo);
                break;
            case "star_wish_home":
                // The star wish badge is shown here only when showLocation is "1", and on the
                // love_story row only when it is "2". At most one of the two rows carries it;
                // otherwise the badge stays hidden from the reset above.
                if("1".equals(starWishRedInfo.showLocation())){
                    int newCount = starWishRedInfo.getNewCount();
                    if (newCount > 0) {
                        viewHolder.tvBadge.setVisibility(View.VISIBLE);
                        if (newCount > 99) {
                            viewHolder.tvBadge.setText("99+");
                        } else {
                            viewHolder.tvBadge.setText(String.valueOf(newCount));
                        }
                    } else {
                        viewHolder.tvBadge.setVisibility(View.GONE);
                    }
                    if (newCount > 99) {
                        viewHolder.tvBadge.setBackgroundResource(com.luck.picture.lib.R.drawable.ms_red_point_dating);
                    } else if (newCount < 10) {
                        viewHolder.tvBadge.setBackgroundResource(R.drawable.ms_red_point);
                    } else {
                        viewHolder.tvBadge.setBackgroundResource(com.luck.picture.lib.R.drawable.ms_red_point_double);
                    }
                }
                break;
            case "love_story":
                if("2".equals(starWishRedInfo.showLocation())){
                    int newCount = starWishRedInfo.getNewCount();

                    if (newCount > 0) {
                        viewHolder.tvBadge.setVisibility(View.VISIBLE);
                        if (newCount > 99) {
                            viewHolder.tvBadge.setText("99+");
                        } else {
                            viewHolder.tvBadge.setText(String.valueOf(newCount));
                        }
                    } else {
                        viewHolder.tvBadge.setVisibility(View.GONE);
                    }
                    if (newCount > 99) {
                        viewHolder.tvBadge.setBackgroundResource(com.luck.picture.lib.R.drawable.ms_red_point_dating);
                    } else if (newCount < 10) {
                        viewHolder.tvBadge.setBackgroundResource(R.drawable.ms_red_point);
                    } else {
                        viewHolder.tvBadge.setBackgroundResource(com.luck.picture.lib.R.drawable.ms_red_point_double);
                    }

                }
                break;
            // Same airdrop, red-packet, live-info, margin and padding rules as audio_room, but the
            // notice is read from the live notice preference key.
            case "live":
                String notice = PreferenceManager2.getInstance().getString("common_key_live_notice_new_" + AppSession.getInstance().getUserId(), "");
                //空投
                isShowAir = "1".equals(bean.getShow_airdrop());
                if (!"1".equals(bean.getShow_airdrop_icon())) {
                    isShowAir = false;
                }
                if (isShowAir) {
                    isShowAir = viewHolder.subView.showAirIcon(bean.getAirdrop_colours_icon());
                }
                if (isShowAir && StringUtils2.isNotEmpty(bean.getAirdrop_tag())) {
                    isAirFlag = true;
                    viewHolder.subView.getAir_icon().setTag(bean);
                    viewHolder.subView.getAir_icon().setOnClickListener(itemClickListener);
                }
                //红包
                isShowPack = "1".equals(bean.getShow_redpacket());
                if (!"1".equals(bean.getShow_redpacket_icon()) || StringUtils2.isEmpty(bean.getRed_packet_icon())) {
                    isShowPack = false;
                }
                viewHolder.subView.showRedPack(isShowPack,bean.getRed_packet_icon());
                if (isShowPack && StringUtils2.isNotEmpty(bean.getRed_packet_tag())) {
                    isPackFlag = true;
                    viewHolder.subView.getRed_pack_icon().setTag(bean);
                    viewHolder.subView.getRed_pack_icon().setOnClickListener(itemClickListener);
                }

                if (StringUtils2.isNotEmpty(notice) && notice.length() > 3) {
                    isLiveFlag= true;
                } else {
                    if (!isShowAir && !isShowPack) {
                        viewHolder.subView.setFl_Live(bean);
                    }
                }


                if (isShowAir && !isShowPack && isLiveFlag) {
                    LinearLayout.LayoutParams airIconParams = (LinearLayout.LayoutParams) viewHolder.subView.getAir_icon().getLayoutParams();
                    airIconParams.setMarginEnd(DensityUtils.dp2pxInt(viewHolder.subView.getContext(), 8) * -1);
                    viewHolder.subView.getAir_icon().setLayoutParams(airIconParams);
                }
                if (isShowPack) {
                    if (isShowAir) {
                        viewHolder.subView.getRed_pack_icon().setPadding(DensityUtils.dp2px(context, 2.67f), viewHolder.subView.getRed_pack_icon().getPaddingTop(), viewHolder.subView.getRed_pack_icon().getPaddingRight(), viewHolder.subView.getRed_pack_icon().getPaddingBottom());
                    } else {
                        viewHolder.subView.getRed_pack_icon().setPadding(DensityUtils.dp2px(context, 33.67f), viewHolder.subView.getRed_pack_icon().getPaddingTop(), viewHolder.subView.getRed_pack_icon().getPaddingRight(), viewHolder.subView.getRed_pack_icon().getPaddingBottom());
                    }
                }
                if (!isShowAir && !isShowPack ) {
                    subViewParams.rightMargin = -DeviceUiUtils.dipToPx(ApplicationBase.instance,3);
                }
            break;
            case "private_live":
            // private_live has no icons. The notice only chooses between the red dot and live info
            // in the sub view, and the minus 3 dp margin is always applied.
            String notice_pri = PreferenceManager2.getInstance().getString("privatelive_SP_PRIVATE_LIVE_NOTICE" + AppSession.getInstance().getUserId(), "");

            if (StringUtils2.isNotEmpty(notice_pri) && notice_pri.length() > 3) {
                isLiveFlag= true;
            } else {
                viewHolder.subView.setFl_Live(bean);
                isLiveFlag= false;
            }
            subViewParams.rightMargin = -DeviceUiUtils.dipToPx(ApplicationBase.instance,3);
            break;
            case "chat":
                // The square airdrop icon is shown unless the flag is "0", so a null flag shows
                // it. Its result is not used and no click is wired for it here.
                if (!"0".equals(bean.getShow_square_airdrop_icon())) {
                    viewHolder.subView.showLiveAirIcon();
                }
                break;
        }
        // The params object was changed in place by the cases above. This call applies the final
        // right margin once.
        viewHolder.subView.setLayoutParams(subViewParams);
        //小红点
        if( isLiveFlag || ("new".equals(bean.getFlag()) && PreferenceUtils.getInt("red_point_" + bean.getType(), 0) <= 0)) {
           viewHolder.ivRedPoint.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivRedPoint.setVisibility(View.GONE);
        }

        // The row's id is ll_item, which routes this click to the first case of the shared
        // listener. The bean in the tag is what that case reads.
        viewHolder.llItem.setOnClickListener(itemClickListener);
        viewHolder.llItem.setTag(bean);
        // 根据 highlighted 标志设置背景
        if (highlighted) {
            viewHolder.llItem.setBackgroundResource(com.luck.picture.lib.R.drawable.gb_wave_1);
        } else {
            viewHolder.llItem.setBackgroundResource(com.luck.picture.lib.R.drawable.gb_transparent_corners_95);
        }

         // The click area forwards to the red packet when its click was wired, otherwise to the
         // air icon, otherwise to the row. When both icons are wired, the red packet wins. A new
         // listener replaces the previous one on each bind, so the choice always matches the
         // current item.
         if (isPackFlag) {
             viewHolder.clickArea.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     viewHolder.subView.getRed_pack_icon().performClick();
                 }
             });
        } else if (isAirFlag) {
             viewHolder.clickArea.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     viewHolder.subView.getAir_icon().performClick();
                 }
             });
        } else {
             viewHolder.clickArea.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     viewHolder.llItem.performClick();
                 }
             });
         }
        ViewHelper.getInstance().applyStyle(viewHolder.rootView.getContext(), viewHolder.rootView);

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
       // attachToRoot is false because RecyclerView attaches the row view itself.
       View view = inflater.inflate(com.luck.picture.lib.R.layout.mos_layout_item_discover, viewGroup, false);
       return new ViewHolder(view);
    }

    /**
     * Looks up each child view once when the row is created, so binds reuse the references. As a
     * non-static inner class, it keeps a reference to its binder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView iconNew;
        LinearLayout llContainer;
        TextView tvTitle;
        DiscoverSubView subView;
        ImageView ivIcon;
        ImageView ivLoading;
        TextView tvMatching;
        TextView tvDots;
        LinearLayout llItem;
        TextView tvBadge;
        ImageView ivRedPoint;
        LinearLayout llMatching;
        View clickArea;
        LinearLayout llDating;
        ImageView ivDatingCircle;
        TextView tvDatingText;
        TextView tvDatingAnim;
        VideoDatingDiscoverUserView userListView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView=itemView.findViewById(com.luck.picture.lib.R.id.rootView);
            iconNew = itemView.findViewById(com.luck.picture.lib.R.id.icon_new);
            llContainer=itemView.findViewById(com.luck.picture.lib.R.id.ll_container);
            tvTitle=itemView.findViewById(com.luck.picture.lib.R.id.tv_title);
            subView=itemView.findViewById(com.luck.picture.lib.R.id.subView);
            ivIcon =itemView.findViewById(R.id.iv_icon);
            ivLoading=itemView.findViewById(com.luck.picture.lib.R.id.iv_loading);
            tvMatching=itemView.findViewById(com.luck.picture.lib.R.id.tv_matching);
            tvDots=itemView.findViewById(com.luck.picture.lib.R.id.tv_dots);
            llItem=itemView.findViewById(com.luck.picture.lib.R.id.ll_item);
            tvBadge = itemView.findViewById(com.luck.picture.lib.R.id.tv_badge);
            ivRedPoint=itemView.findViewById(R.id.iv_red_point);
            llMatching=itemView.findViewById(com.luck.picture.lib.R.id.ll_matching);
            clickArea=itemView.findViewById(com.luck.picture.lib.R.id.click_area);
            llDating = itemView.findViewById(com.luck.picture.lib.R.id.ll_dating);
            ivDatingCircle = itemView.findViewById(com.luck.picture.lib.R.id.iv_dating_circle);
            tvDatingText = itemView.findViewById(com.luck.picture.lib.R.id.tv_dating_text);
            tvDatingAnim = itemView.findViewById(com.luck.picture.lib.R.id.tv_dating_anim);
            userListView = itemView.findViewById(com.luck.picture.lib.R.id.vd_user_list);
        }
    }

    /**
     * Loads the icon URL with a placeholder chosen by type. An empty type returns before any load,
     * so ivIcon keeps whatever it last showed.
     */
    private void bindIcon(@NonNull ViewHolder viewHolder, @NonNull DiscoverBean.DiscoverDataBean bean) {
        if (TextUtils.isEmpty(bean.getType())) {
            return;
        }
        switch (bean.getType()) {
            case "friend_blog":
                RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.ivIcon.getContext(), bean.getIcon(), viewHolder.ivIcon,com.luck.picture.lib.R.drawable.ms_dis_group_blog_icon);
                break;
            case "live":
                RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.ivIcon.getContext(), bean.getIcon(), viewHolder.ivIcon, com.luck.picture.lib.R.drawable.ms_dis_live_icon);
                break;
            case "family":
                RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.ivIcon.getContext(), bean.getIcon(), viewHolder.ivIcon, com.luck.picture.lib.R.drawable.ms_dis_group_icon);
                break;
            case "chat":
                RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.ivIcon.getContext(), bean.getIcon(), viewHolder.ivIcon, 2131232117);
                break;
            case "random_video_chat":
                RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.ivIcon.getContext(), bean.getIcon(), viewHolder.ivIcon, 2131232148);
                break;
            case "randomchat":
                RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.ivIcon.getContext(), bean.getIcon(), viewHolder.ivIcon, 2131232149);
                break;
            case "batch_accost":
                RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.ivIcon.getContext(), bean.getIcon(), viewHolder.ivIcon, 2131232118);
                break;
            case "spouse_index":
                RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.ivIcon.getContext(), bean.getIcon(), viewHolder.ivIcon, 2131232144);
                break;
            case "ranks":
                RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.ivIcon.getContext(), bean.getIcon(), viewHolder.ivIcon, 2131233555);
                break;
            case "batch_game":
                RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.ivIcon.getContext(), bean.getIcon(), viewHolder.ivIcon, 2131232124);
                break;
            case "audio_room":
                RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.ivIcon.getContext(), bean.getIcon(), viewHolder.ivIcon, com.luck.picture.lib.R.drawable.ms_dis_audio_live_icon);
                break;
            case "best_match":
                RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.ivIcon.getContext(), bean.getIcon(), viewHolder.ivIcon, com.luck.picture.lib.R.drawable.ms_dis_best_match);
                break;
            case "love_story":
                RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.ivIcon.getContext(), bean.getIcon(), viewHolder.ivIcon, com.luck.picture.lib.R.drawable.ms_dis_love_story_icon);
                break;
            case "star_wish_home":
                RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.ivIcon.getContext(), bean.getIcon(), viewHolder.ivIcon, com.luck.picture.lib.R.drawable.ms_star_wish_icon);
                break;
            case "private_live":
                RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.ivIcon.getContext(), bean.getIcon(), viewHolder.ivIcon, com.luck.picture.lib.R.drawable.ms_dis_private_icon);
                break;

            // Types without a listed placeholder use 0, the same value the load_image_type "1"
            // path passes.
            default:
                RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.ivIcon.getContext(), bean.getIcon(), viewHolder.ivIcon, 0);
                break;
        }
    }

    /**
     * Data for the chat_room row. With nothing set, text is null and count is 0, which selects the
     * count sentence with 0.
     */
    public static class DiscoverTipInfo{
        private int count;
        private String text;

        public String getText() {
            return text;
        }

        public int getCount() {
            return count;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * Returns the field itself, so changes made by the caller show up the next time the chat_room
     * row is bound.
     */
    public DiscoverTipInfo getTipInfo() {
        return tipInfo;
    }

    /**
     * One listener for all clickable views of all rows. It branches on the clicked view's id and
     * reads the bean that bind stored in that view's tag.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case com.luck.picture.lib.R.id.ll_item:
                    DiscoverBean.DiscoverDataBean dataBean = (DiscoverBean.DiscoverDataBean) v.getTag();
                    // A null tag or an empty type ends the click with no tracking and no jump.
                    if (dataBean == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(dataBean.getType())) {
                        return;
                    }
                    // The click is tracked through both analytics paths before any preference
                    // write or navigation.
                    AnalyticsEvents.trackEventWithCommonKey(AnalyticsEvents.discoverItemClick,dataBean.getText());
                    EventTracker.getInstance().trackEvent("discover_item_click", dataBean.getText());
                    // Tapping any item with icon_new sets the per-user flag that hides every new
                    // icon at the next bind.
                    if(StringUtils2.isNotEmpty(dataBean.getIcon_new())){
                        PreferenceManager2.getInstance().putString("common_KEY_DISCOVER_VIDEO_DATING_SHOW"+ AppSession.getInstance().getUserId(), "1");
                    }
                    // Marks this type as seen, which turns off its "new" red dot at the next bind.
                    PreferenceUtils.putInt("red_point_" + dataBean.getType(), 1);
                    // friend_blog can add two flags, notice first and then follow. For example, a
                    // tag with no "?" and both flags set becomes tag + "?go_notice=1&go_follow=1".
                    // When context is still null, this branch does not return and the plain jump
                    // at the end runs instead.
                    if ("friend_blog".equals(dataBean.getType())) {
                        if (context != null) {
                            AfterBean.DiscoverClickConfBean discover_click_conf = ApplicationBase.getAfterBean().getDiscover_click_conf();
                            boolean isGoFollow = false;
                            if (concernedInfo != null && concernedInfo.isShowRedDot() && discover_click_conf != null && "1".equals(discover_click_conf.getClick_blog_jump_follow())) {
                                isGoFollow = true;
                            }
                            boolean isGoNotice = false;
                            if (concernedInfo != null && concernedInfo.getNewCount()> 0 && discover_click_conf != null && "1".equals(discover_click_conf.getClick_blog_jump_notice())) {
                                if(DynamicConfigManager.getInstance().shouldShowNotify("discover_item")){
                                    isGoNotice = true;
                                }
                            }
                            String tag = dataBean.getTag();
                            if (StringUtils2.isNotEmpty(tag)) {
                                if (isGoNotice) {
                                    if (tag.contains("?")) {
                                        tag += "&go_notice=1";
                                    } else {
                                        tag += "?go_notice=1";
                                    }
                                }
                                if (isGoFollow) {
                                    if (tag.contains("?")) {
                                        tag += "&go_follow=1";
                                    } else {
                                        tag += "?go_follow=1";
                                    }
                                }

                                ConfigResponseParser.handleJump(tag, context);
                            }
                            return;
                        }

                    } else if ("live".equals(dataBean.getType())) {
                        if (context != null) {
                            AfterBean.DiscoverClickConfBean discover_click_conf = ApplicationBase.getAfterBean().getDiscover_click_conf();
                            String tag = dataBean.getTag();
                            String live_notice = PreferenceManager2.getInstance().getString("common_key_live_notice_new_" + AppSession.getInstance().getUserId(), "");
                            boolean isGoLive = false;
                            if (StringUtils2.isNotEmpty(live_notice) && live_notice.length() > 3) {
                                isGoLive = true;
                            }
                            if (StringUtils2.isNotEmpty(tag)) {
                                if (isGoLive && discover_click_conf != null && "1".equals(discover_click_conf.getClick_live_jump_follow())) {
                                    if (tag.contains("?")) {
                                        tag += "&go_follow=1";
                                    } else {
                                        tag += "?go_follow=1";
                                    }
                                }

                                ConfigResponseParser.handleJump(tag, context);
                            }
                            return;
                        }
                    } else if ("love_story".equals(dataBean.getType())) {
                        if (context != null) {
                            String tag = dataBean.getTag();
                            if (StringUtils2.isNotEmpty(tag)) {
                                if ("2".equals(starWishRedInfo.showLocation())) {
                                    if (starWishRedInfo.getNewCount() > 0) {
                                        if (tag.contains("?")) {
                                            tag += "&go_star_wish=1";
                                        } else {
                                            tag += "?go_star_wish=1";
                                        }
                                    }
                                }
                                ConfigResponseParser.handleJump(tag, context);
                            }
                            return;
                        }
                    } else if ("star_wish_home".equals(dataBean.getType())) {
                        if (context != null) {
                            String tag = dataBean.getTag();
                            if (StringUtils2.isNotEmpty(tag)) {
                                if ("1".equals(starWishRedInfo.showLocation())) {
                                    if (starWishRedInfo.getNewCount() > 0) {
                                        if (tag.contains("?")) {
                                            tag += "&go_notification=1";
                                        } else {
                                            tag += "?go_notification=1";
                                        }
                                    }
                                }
                                ConfigResponseParser.handleJump(tag, context);
                            }
                            return;
                        }
                    } else if ("audio_room".equals(dataBean.getType())) {
                        if (context != null) {
                            AfterBean.DiscoverClickConfBean discover_click_conf = ApplicationBase.getAfterBean().getDiscover_click_conf();
                            String tag = dataBean.getTag();
                            String live_notice = PreferenceManager2.getInstance().getString("audio_SP_AUDIO_LIVE_NOTICE" + AppSession.getInstance().getUserId(), "");
                            boolean isGoLive = false;
                            if (StringUtils2.isNotEmpty(live_notice) && live_notice.length() > 3) {
                                isGoLive = true;
                            }
                            if (StringUtils2.isNotEmpty(tag)) {
                                if (isGoLive && discover_click_conf != null && "1".equals(discover_click_conf.getClick_audio_room_jump_follow())) {
                                    if (tag.contains("?")) {
                                        tag += "&type=follow";
                                    } else {
                                        tag += "?type=follow";
                                    }
                                }

                                ConfigResponseParser.handleJump(tag, context);
                            }
                            return;
                        }
                    } else if ("private_live".equals(dataBean.getType())) {
                        if (context != null) {
                            AfterBean.DiscoverClickConfBean discover_click_conf = ApplicationBase.getAfterBean().getDiscover_click_conf();
                            String tag = dataBean.getTag();
                            String live_notice = PreferenceManager2.getInstance().getString("privatelive_SP_PRIVATE_LIVE_NOTICE" + AppSession.getInstance().getUserId(), "");
                            boolean isGoLive = false;
                            if (StringUtils2.isNotEmpty(live_notice) && live_notice.length() > 3) {
                                isGoLive = true;
                            }
                            if (StringUtils2.isNotEmpty(tag)) {
                                if (isGoLive && discover_click_conf != null && "1".equals(discover_click_conf.getClick_private_live_jump_follow())) {
                                    if (tag.contains("?")) {
                                        tag += "&type=follow";
                                    } else {
                                        tag += "?type=follow";
                                    }
                                }

                                ConfigResponseParser.handleJump(tag, context);
                            }
                            return;
                        }
                    }
                    // Types without their own branch, and typed branches skipped for a null
                    // context, jump to the bean's tag unchanged. An empty tag does nothing.
                    if (StringUtils2.isNotEmpty(dataBean.getTag())) {
                        ConfigResponseParser.handleJump(dataBean.getTag(), context);
                    }
                    break;

                case 2131302189: //红包图标
                    // This case and the click_area_left case require a bean in the tag. A tag
                    // cleared at bind makes them return early.
                    if (!(v.getTag() instanceof DiscoverBean.DiscoverDataBean)) {
                        return;
                    }
                    DiscoverBean.DiscoverDataBean bean = (DiscoverBean.DiscoverDataBean) v.getTag();
                    String red_packet_tag = bean.getRed_packet_tag();
                    String tag = bean.getTag();
                    String push_to_frag = bean.getPush_to_list();
                    if (StringUtils2.isEmpty(red_packet_tag)) {
                        return;
                    }
                    // With push_to_list "1", each of the three link kinds stores the resolved room
                    // tag in a static target and appends red_air_tag=1. Otherwise only
                    // red_air_tag=2 is appended. Links of any other kind are jumped to unchanged.
                    if ("1".equals(push_to_frag)) {
                        if (red_packet_tag.startsWith("obdario://audio_room_live")) {
                            LiveAudioRoomController.getInstance().roomName = resolveRoomTag(bean.getType(), tag) ;
                            // Appending example: a link containing "?" gets "&red_air_tag=1". A
                            // link without "?" gets "?&red_air_tag=1", with the ampersand kept
                            // right after the question mark.
                            if (red_packet_tag.contains("?")) {
                                red_packet_tag = red_packet_tag+"&red_air_tag=1";
                            } else {
                                red_packet_tag = red_packet_tag+"?&red_air_tag=1";
                            }
                        } else if (red_packet_tag.startsWith("obdario://live")) {
                            FindActivityNew.lastLiveTag = resolveRoomTag(bean.getType(), tag);

                            if (red_packet_tag.contains("?")) {
                                red_packet_tag = red_packet_tag+"&red_air_tag=1";
                            } else {
                                red_packet_tag = red_packet_tag+"?&red_air_tag=1";
                            }
                        } else if (red_packet_tag.startsWith("obdario://room")) {
                            ChatRoomChatActivity.pendingTargetId = resolveRoomTag(bean.getType(), tag);
                            if (red_packet_tag.contains("?")) {
                                red_packet_tag = red_packet_tag+"&red_air_tag=1";
                            } else {
                                red_packet_tag = red_packet_tag+"?&red_air_tag=1";
                            }
                        }
                    } else {
                        if (red_packet_tag.startsWith("obdario://audio_room_live")) {
                            if (red_packet_tag.contains("?")) {
                                red_packet_tag = red_packet_tag+"&red_air_tag=2";
                            } else {
                                red_packet_tag = red_packet_tag+"?&red_air_tag=2";
                            }
                        } else if (red_packet_tag.startsWith("obdario://live")) {
                            if (red_packet_tag.contains("?")) {
                                red_packet_tag = red_packet_tag+"&red_air_tag=2";
                            } else {
                                red_packet_tag = red_packet_tag+"?&red_air_tag=2";
                            }
                        } else if (red_packet_tag.startsWith("obdario://room")) {
                            if (red_packet_tag.contains("?")) {
                                red_packet_tag = red_packet_tag+"&red_air_tag=2";
                            } else {
                                red_packet_tag = red_packet_tag+"?&red_air_tag=2";
                            }
                        }
                    }
                    ConfigResponseParser.handleJump(red_packet_tag, context);
                    break;

                case com.luck.picture.lib.R.id.click_area_left:
                    if (!(v.getTag() instanceof DiscoverBean.DiscoverDataBean)) {
                        return;
                    }
                    // This case follows the airdrop link instead of the red-packet link and has
                    // the same push_to_list and prefix rules. Here the static target is set after
                    // the flag is appended rather than before.
                    DiscoverBean.DiscoverDataBean bean_l = (DiscoverBean.DiscoverDataBean) v.getTag();
                    String airdrop_tag = bean_l.getAirdrop_tag();
                    String tag_l = bean_l.getTag();
                    String push_to_frag_l = bean_l.getPush_to_list();
                    // An empty airdrop link ends the click with no jump, and the static targets
                    // are left untouched.
                    if (StringUtils2.isEmpty(airdrop_tag)) {
                        return;
                    }
                    if ("1".equals(push_to_frag_l)) {
                        if (airdrop_tag.startsWith("obdario://audio_room_live")) {
                            if (airdrop_tag.contains("?")) {
                                airdrop_tag = airdrop_tag+"&red_air_tag=1";
                            } else {
                                airdrop_tag = airdrop_tag+"?&red_air_tag=1";
                            }
                            LiveAudioRoomController.getInstance().roomName = resolveRoomTag(bean_l.getType(), tag_l) ;

                        } else if (airdrop_tag.startsWith("obdario://live")) {
                            if (airdrop_tag.contains("?")) {
                                airdrop_tag = airdrop_tag+"&red_air_tag=1";
                            } else {
                                airdrop_tag = airdrop_tag+"?&red_air_tag=1";
                            }

                            FindActivityNew.lastLiveTag = resolveRoomTag(bean_l.getType(), tag_l);
                        } else if (airdrop_tag.startsWith("obdario://room")) {
                            if (airdrop_tag.contains("?")) {
                                airdrop_tag = airdrop_tag+"&red_air_tag=1";
                            } else {
                                airdrop_tag = airdrop_tag+"?&red_air_tag=1";
                            }

                            ChatRoomChatActivity.pendingTargetId = resolveRoomTag(bean_l.getType(), tag_l);
                        }
                    } else {
                        if (airdrop_tag.startsWith("obdario://audio_room_live")) {
                            if (airdrop_tag.contains("?")) {
                                airdrop_tag = airdrop_tag+"&red_air_tag=2";
                            } else {
                                airdrop_tag = airdrop_tag+"?&red_air_tag=2";
                            }
                        } else if (airdrop_tag.startsWith("obdario://live")) {
                            if (airdrop_tag.contains("?")) {
                                airdrop_tag = airdrop_tag+"&red_air_tag=2";
                            } else {
                                airdrop_tag = airdrop_tag+"?&red_air_tag=2";
                            }
                        } else if (airdrop_tag.startsWith("obdario://room")) {
                            if (airdrop_tag.contains("?")) {
                                airdrop_tag = airdrop_tag+"&red_air_tag=2";
                            } else {
                                airdrop_tag = airdrop_tag+"?&red_air_tag=2";
                            }
                        }
                    }
                    // The context passed here is the last one bound, shared by all rows.
                    ConfigResponseParser.handleJump(airdrop_tag, context);
                    break;



            }
        }
    };
}
