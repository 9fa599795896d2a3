/*
 * Builds and animates a relationship barrage banner that shows two users' avatars, a title and a
 * content line. setModel reads the relation data from a chat room member, shortens both nicknames
 * and fills the {nickname} and {to_nickname} placeholders. It picks styling by matching the
 * barrage type against a config list loaded at construction, and setTypeResource then loads SVGA
 * or still decorations. setMarginBottom and setModel are meant to run before startAnimation, which
 * applies the margin, measures the banner and plays a slide-in, hold and slide-out with an icon
 * sweeping across during the hold.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.AudioRoomEnterRoomConfigBean;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.RelationBarrageBean;
import com.obdario.live.entity.UserExt;

import java.util.List;

public class EnterFrameLayout4 extends FrameLayout {
    private ImageView avatarView;
    private ImageView toAvatarView;
    private ImageView nobilityIcon;
    private TextView titleText;
    private TextView contentText;
    private RensaVioSVGAImageView bgSvga;
    private RensaVioSVGAImageView frameSvga;
    private ImageView barrageIcon;

    private Context context;
    private LayoutInflater inflater;
    private RelativeLayout entryRoot;
    /**
     * Extra bottom offset in pixels; startAnimation adds 20dp to it, so the default 0 gives just
     * the 20dp.
     */
    private int marginBottom = 0;
    /**
     * Read once in initViews from the app-wide config; setModel matches each barrage type against
     * it.
     */
    private List<AudioRoomEnterRoomConfigBean> barrageTypeList;


    public EnterFrameLayout4(Context context) {
        this(context, null);
    }

    public EnterFrameLayout4(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews();
    }

    private void initViews() {
        View v = inflater.inflate(R.layout.family_entry_layout, this, false);
        entryRoot = v.findViewById(R.id.rl_emperor_root);
        // Hidden until startAnimation makes it visible.
        entryRoot.setVisibility(View.GONE);
        barrageIcon = v.findViewById(R.id.iv_barrage_icon);
        bgSvga = v.findViewById(R.id.svga_entry_bg);
        frameSvga = v.findViewById(R.id.svga_entry_frame);
        bgSvga.setInterceptDetachedFromWindow(true);
        frameSvga.setInterceptDetachedFromWindow(true);
        avatarView = v.findViewById(R.id.iv_soure_avatar);
        toAvatarView = v.findViewById(R.id.iv_target_avatar);
        titleText = v.findViewById(R.id.tv_barrage_title);
        contentText = v.findViewById(R.id.tv_barrage_content);
        nobilityIcon = v.findViewById(R.id.iv_nobility_icon);
        addView(v);

        barrageTypeList = ApplicationBase.getAfterBean().getRelation_barrage_type_list();
    }

    /**
     * A URL ending in .svga goes through the SVGA cache; any other URL stops the running SVGA and
     * loads as a still image into the same view. An empty URL leaves that view as it was. A null
     * type falls back to the two bundled drawables.
     */
    private void setTypeResource(AudioRoomEnterRoomConfigBean entryTypeBean) {
        if (entryTypeBean != null) {
            if (StringUtils2.isNotEmpty(entryTypeBean.getBarrage_avatar_frame())) {
                if (entryTypeBean.getBarrage_avatar_frame().endsWith(".svga")) {
                    SvgaCacheManager.getInstance().loadSvgaUrl(context, entryTypeBean.getBarrage_avatar_frame(), frameSvga);
                } else {
                    frameSvga.stopSvgaAnimation();
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(context, entryTypeBean.getBarrage_avatar_frame(), frameSvga, 0);
                }
            }
            if (StringUtils2.isNotEmpty(entryTypeBean.getBarrage_bg())) {
                if (entryTypeBean.getBarrage_bg().endsWith(".svga")) {
                    SvgaCacheManager.getInstance().loadSvgaUrl(context, entryTypeBean.getBarrage_bg(), bgSvga);
                } else {
                    bgSvga.stopSvgaAnimation();
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(context, entryTypeBean.getBarrage_bg(), bgSvga, 0);
                }
            }
        } else {
            frameSvga.stopSvgaAnimation();
            bgSvga.stopSvgaAnimation();
            RensaVioImageLoader.getInstance().displayResWithPlaceholder(context, R.drawable.gift_translation_bg, frameSvga, 0);
            RensaVioImageLoader.getInstance().displayResWithPlaceholder(context, R.drawable.gift_translation_bg_bg, bgSvga, 0);
        }
    }

    /**
     * Colours only the last occurrence of the highlight. Example: source "Tom hugs Tom" with
     * highlight "Tom" gives index 9, so the span covers 9 to 12, end exclusive. A null or empty
     * highlight, or one that is not found, leaves the text uncoloured; a null source is set as it
     * is.
     */
    public void setHighlightText(TextView textView, String srcString, String highlightString, int highlightColor) {
        if (srcString == null || highlightString == null || highlightString.isEmpty()) {
            textView.setText(srcString);
            return;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(srcString);
        int index = srcString.lastIndexOf(highlightString);
        if (index != -1) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(highlightColor), index, index + highlightString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableStringBuilder);
    }

    public void setAudioRoom(boolean isAudioRoom) {
    }

    public void setmIndex(int index) {
    }

    public AnimatorSet startAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        entryRoot.setVisibility(View.VISIBLE);

        // The cast requires the root's layout params to be RelativeLayout params.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) entryRoot.getLayoutParams();
        // Example: marginBottom 30 px at a density of 2 gives 30 + 40 = 70 px.
        params.bottomMargin = marginBottom + DeviceUiUtils.dip2px(context, 20);
        entryRoot.setLayoutParams(params);
        int emperorWidth = DeviceUiUtils.measureWidth(entryRoot);
        int barrageWidth = DeviceUiUtils.measureWidth(barrageIcon);

        ObjectAnimator moveIn = ObjectAnimator.ofFloat(entryRoot,
                "x", ApplicationBase.screenWidth, 100);
        ObjectAnimator pause = ObjectAnimator.ofFloat(entryRoot, "x", 98, 50);
        ObjectAnimator moveOut = ObjectAnimator.ofFloat(entryRoot,
                "x", 50, -emperorWidth);
        // During the hold the icon sweeps from just left of its start (x = -iconWidth) to x =
        // banner width.
        ObjectAnimator barrageMove = ObjectAnimator.ofFloat(barrageIcon,
                "x", -barrageWidth, emperorWidth);

        moveIn.setDuration(250);
        pause.setDuration(1500);
        moveOut.setDuration(250);
        barrageMove.setDuration(1500);

        // Order: 250 ms in, then the 1500 ms hold running together with the icon sweep, then 250
        // ms out, 2000 ms in total.
        animatorSet.play(pause).after(moveIn);
        animatorSet.play(barrageMove).with(pause) ;
        animatorSet.play(moveOut).after(pause);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
            }
        });
        animatorSet.start();
        return animatorSet;
    }


    private boolean animating;

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    /**
     * 设置关系弹幕的头像、标题、内容及样式
     */
    public void setModel(ChatRoomMember chatRoomMember) {
        // The nobility icon is loaded from the member's level even when no relation barrage is
        // present.
        if (chatRoomMember != null) {
            CommonUtils.loadAvatarImage(getContext(),nobilityIcon,chatRoomMember.getNobility_level());
        }
        if (chatRoomMember != null) {
            UserExt userExt = chatRoomMember.userExt;
            if (userExt != null && userExt.getRelation_barrage() != null) {
                RelationBarrageBean relationBarrage = chatRoomMember.userExt.getRelation_barrage();
                RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), relationBarrage.getAvatar(), avatarView, 0);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), relationBarrage.getTo_avatar(), toAvatarView, 0);
                String srcNickName = relationBarrage.getNickname();
                String toNickName = relationBarrage.getTo_nickname();
                // Names longer than 4 characters keep their first 4 plus "...", so "Alexander"
                // becomes "Alex..."; names of 4 or fewer stay unchanged.
                if (StringUtils2.nullToEmpty(srcNickName).length() > 4) {
                    srcNickName = srcNickName.substring(0, 4) + "...";
                }
                if (StringUtils2.nullToEmpty(toNickName).length() > 4) {
                    toNickName = toNickName.substring(0, 4) + "...";
                }

                String barrageTitle = relationBarrage.getTitle();
                // When the current user is the target, the target-side title replaces the default
                // one.
                if (CommonUtils.isCurrentUser(relationBarrage.getTo_userid())) {
                    barrageTitle = relationBarrage.getTo_user_title();
                }
                // Both placeholders are replaced with the shortened names; an empty title is shown
                // as it is.
                if (StringUtils2.isNotEmpty(barrageTitle)) {
                    if (barrageTitle.contains("{nickname}")) {
                        barrageTitle = barrageTitle.replace("{nickname}", srcNickName);
                    }
                    if (barrageTitle.contains("{to_nickname}")) {
                        barrageTitle = barrageTitle.replace("{to_nickname}", toNickName);
                    }
                }

                titleText.setText(barrageTitle);

                String content = relationBarrage.getContent();
                if (StringUtils2.isNotEmpty(content)) {
                    if (content.contains("{nickname}")) {
                        content = content.replace("{nickname}", srcNickName);
                    }
                    if (content.contains("{to_nickname}")) {
                        content = content.replace("{to_nickname}", toNickName);
                    }
                }
                contentText.setText(content);

                // Each list item whose type equals the barrage type is applied in turn, so with
                // duplicates the last match decides both the decorations and the colours below. A
                // null barrage type is compared as an empty string.
                AudioRoomEnterRoomConfigBean entryTypeBean = null;
                boolean typeResourced = false;
                if (ListUtils.isNotEmpty(barrageTypeList)) {
                    for (AudioRoomEnterRoomConfigBean item : barrageTypeList) {
                        if (StringUtils2.nullToEmpty(relationBarrage.getBarrage_type()).equals(item.getBarrage_type())) {
                            typeResourced = true;
                            entryTypeBean = item;
                            setTypeResource(entryTypeBean);
                        }
                    }
                }
                // The base colour is set first, then setHighlightText rewrites the title with the
                // replace text coloured. With no matching type the title keeps its plain text and
                // current colour.
                if (entryTypeBean != null) {
                    titleText.setTextColor(ColorUtils2.parseColor(entryTypeBean.getBarrage_text_color()));
                    setHighlightText(titleText, barrageTitle, relationBarrage.getReplace_text_content(), ColorUtils2.parseColor(entryTypeBean.getReplace_text_color()));
                }

                // No match, or an empty list, falls back to the bundled default drawables.
                if (!typeResourced) {
                    setTypeResource(null);
                }
            }
        }
    }

}
