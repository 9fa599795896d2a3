/*
 * Shows one chat message as a bullet comment that slides across a live room from the right edge to
 * the left. setModel must run first. It fills the shared container (avatar, bold name, body,
 * wealth and noble icons, badge), or for barragetype 3 and 4 it inflates a separate broadcast
 * layout. It also stores the width that startAnimation later compares to pick a duration.
 * startAnimation runs a linear translation and, once the item's trailing edge has moved 30dp clear
 * of the right edge, sends a single liveDanmakuItemAdd broadcast carrying the int tag. Taps go to
 * onClick, which passes the message or a transmit link to the ResultCallback or to
 * ConfigResponseParser.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.kwad.sdk.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.WealthGrade;
import com.obdario.live.streaming.view.RecordView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

/**
 * 弹幕View容器
 */
public class DanmakuFrameLayout extends FrameLayout implements View.OnClickListener {

    private Context     context;
    private LayoutInflater inflater;
    /**
     * Shared layout used by barragetype 0, 1, 2 and 100; setModel hides it for types 3 and 4.
     */
    private RelativeLayout container;
    /**
     * Set only when setModel handles barragetype 3, which inflates a new layout and assigns it
     * here.
     */
    private RelativeLayout typeThreeLayout;
    /**
     * Set only when setModel handles barragetype 4; startAnimation reads it only in that branch.
     */
    private RelativeLayout typeFourLayout;
    private ImageView avatarView;
    private TextView nameView;
    private TextView contentView;                   //文本内容
    private ImageView badgeView;
    private ImageView wealthView;
    private ImageView nobleView;
    private DisplayImageOptions avatarOptions;
    /**
     * Width measured at the start of startAnimation; the shared-container frame listener adds 30dp
     * to it to decide when the item has made room.
     */
    private int itemWidth;
    /**
     * Guards the liveDanmakuItemAdd broadcast so it is sent once; it is set to true after sending
     * and not reset anywhere in this class.
     */
    private boolean broadcastSent = false;
    /**
     * Sent as the DANMAKU_TAG extra of the broadcast; -1 until setTag(int) is called.
     */
    private int tag = -1;
    private boolean canAddDanmakuItem = false;      //能否添加弹幕item


    /**
     * Receives code 100 (container tap) and code 123 (web link) from onClick; cleared when the
     * scroll animation ends.
     */
    private ResultCallback callback = null;
    /**
     * Holds the width setModel assigned to the visible layout: twice the screen width for types 1,
     * 2, 3, 4 and 100, WRAP_CONTENT otherwise. startAnimation compares it with the screen width to
     * choose a duration.
     */
    private int scrollSpeed;
    private ChatMessage message;
    /**
     * Maps a wealth property string to an icon URL in setModel.
     */
    private WealthGrade wealthGrade;

    public DanmakuFrameLayout(Context context) {
        this(context, null);
    }

    public DanmakuFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Paint(Paint.ANTI_ALIAS_FLAG);
        this.avatarOptions = null;
        this.broadcastSent = false;
        this.tag = -1;
        this.canAddDanmakuItem = false;

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(2131234660)
                .showImageOnLoading(2131234660)
                .showImageOnFail(2131234660)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        // Avatar options: images are drawn with corners rounded by a 90dp radius, in RGB_565,
        // cached in memory and on disc, with one placeholder drawable for empty URI, loading and
        // failure.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(DeviceUiUtils.dip2px(context, 90.0F)))
                .showImageForEmptyUri(2131234660)
                .showImageOnLoading(2131234660)
                .showImageOnFail(2131234660)
                .cacheInMemory(true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY);
        this.avatarOptions = builder.build();
        this.wealthGrade = new WealthGrade();
        // Must run after avatarOptions is built and before setModel, because setModel dereferences
        // the views assigned there.
        this.initViews();
    }

    /**
     * Picks the types drawn in the shared container: barragetype 0, 1, 2 or 100. Types 3 and 4 use
     * their own inflated layouts and are handled by the later branches of startAnimation.
     */
    private boolean isDanmaku() {
        return message != null && message.getUserExt() != null && "0".equals(this.message.getUserExt().barragetype)
                || "1".equals(this.message.getUserExt().barragetype) || "2".equals(this.message.getUserExt().barragetype)
                || "100".equals(this.message.getUserExt().barragetype);
    }

    private void initViews() {
        View view = inflater.inflate(2131493624, this, false);
        // The container is the click target for a tap on the whole item, which onClick turns into
        // callback code 100.
        this.container = view.findViewById(2131302265);
        container.setOnClickListener(this);
        this.avatarView = view.findViewById(R.id.avatar);
        this.badgeView = view.findViewById(2131298915);
        badgeView.setVisibility(View.GONE);
        this.nameView = view.findViewById(2131304936);
        this.wealthView = view.findViewById(2131299483);
        this.nobleView = view.findViewById(2131299130);
        this.contentView = view.findViewById(2131304883);
        // Shifts the text right by the extra width the 45dp avatar area gains when scaleView
        // enlarges the layout. At scale 1.2 and density 3, 45dp is 135px, so the margin grows by
        // 27px; at scale 1.0 nothing changes.
        RelativeLayout.LayoutParams spParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        spParams.leftMargin += DensityUtils.dp2px(contentView.getContext(), 45) * (ViewHelper.getInstance().getScale() - 1.0f);
        contentView.setLayoutParams(spParams);
        addView(view);
        // Scaling runs after addView so it applies to the inflated children as well.
        ViewHelper.getInstance().scaleView(this);
    }

    /**
     * Colours the first occurrence of anchorName and of userName in text with #feffae. The user
     * name also becomes clickable and opens that user's detail page when the message carries a
     * non-blank user id. Callers build text so that both names appear in it.
     */
    private void setSpannableText(ChatMessage message, String userName, String anchorName, TextView textView, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (!TextUtils.isEmpty(anchorName)) {
            builder.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#feffae")),
                    text.indexOf(anchorName),
                    text.indexOf(anchorName) + anchorName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(userName)) {
            int start = text.indexOf(userName);
            int end = text.indexOf(userName) + userName.length();
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#feffae")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(
                    new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (message.getUserExt() != null && !TextUtils.isEmpty(message.getUserExt().getUserid())) {
                                UserInfoDetailLauncher.startUserInfoDetail(widget.getContext(), message.getUserExt().getUserid());
                            }
                        }
                        // An empty updateDrawState keeps the ClickableSpan from applying the
                        // default link colour and underline, so the name keeps the colour span set
                        // above.
                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                        }
                    },
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(builder);
        // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the name would
        // not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    /**
     * Runs on every animation frame. It hides the shared container while the attached RecordView
     * has a recorder and shows it again for container types once there is none.
     */
    private void updateVisibility() {
        if (recordView != null && recordView.recorder != null) {
            container.setVisibility(View.GONE);
        } else if(isDanmaku()){
            container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Tap on the whole item: it is forwarded only with a callback and a sender id, as code 100
        // with the message as payload.
        if (id == 2131302265) {
            if (callback != null && message != null && callback != null && !StringUtil2.isBlank(message.getFromUserid())) {
                callback.callback(100, message, 0, 0);
            }
        } else if (id == 2131304883) {

            String url = (String) contentView.getTag();
            if(StringUtil2.isBlank(url)){
                return;
            }
            if (url.startsWith("webview://")) {
                String h5 = url.substring(url.indexOf("webview://")+"webview://".length(), url.length());
                if (h5.contains("http//")) {
                    h5 = h5.replace("http//", "http://");
                }
                if(callback != null && !StringUtil2.isBlank(h5)){
                    callback.callback(123, h5, null, null);
                }
            } else {
                ConfigResponseParser.handleTransmit(url, context);
            }

        } else if (id == R.id.info) {
            String info_url = (String) ((TextView)v).getTag();
            if(StringUtil2.isBlank(info_url)){
                return;
            }
            if (info_url.startsWith("webview://")) {
                String h5 = info_url.substring(info_url.indexOf("webview://")+"webview://".length(), info_url.length());
                if (h5.contains("http//")) {
                    h5 = h5.replace("http//", "http://");
                }
                if(callback != null && !StringUtil2.isBlank(h5)){
                    callback.callback(123, h5, null, null);
                }
            } else {
                ConfigResponseParser.handleTransmit(info_url, context);
            }
        }
    }

    /**
     * Becomes true during the animation once the item has moved far enough in from the right edge;
     * setCanAddDanmakuItem can also set it directly.
     */
    public boolean getCanAddDanmakuItem() {
        return canAddDanmakuItem;
    }

    /**
     * Starts the scroll that fits the current message type and returns the running set. It returns
     * null when the type is none of 0, 1, 2, 3, 4 or 100. setModel must have been called so that
     * the message, the width in scrollSpeed and, for types 3 and 4, their layouts exist.
     */
    public AnimatorSet startAnimation() {
        AnimatorSet animatorSet = null;

        if (isDanmaku()) {

            this.itemWidth = DeviceUiUtils.measureWidth(this.container);
            this.container.setVisibility(View.VISIBLE);
            animatorSet = new AnimatorSet();
            // The shared container travels from one screen width right of its position to one
            // screen width left of it, whatever its own width is.
            ValueAnimator translationX = ValueAnimator.ofFloat(ApplicationBase.screenWidth, -ApplicationBase.screenWidth);
            translationX.setTarget(this.container);
            translationX.setInterpolator(new LinearInterpolator());

            // setModel sets twice the screen width for types 1, 2 and 100, so those take 9000 ms;
            // type 0 leaves WRAP_CONTENT and takes 6000 ms.
            if (scrollSpeed == ApplicationBase.screenWidth * 2) {
                translationX.setDuration(9000);
            } else {
                translationX.setDuration(6000);
            }

            translationX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    updateVisibility();
                    Float translationX = (Float) animator.getAnimatedValue();
                    DanmakuFrameLayout.this.container.setTranslationX(translationX);
                    // xOffset is how far the item has moved left from its start. Example:
                    // screenWidth 1080, itemWidth 600, 30dp = 90px, so base is 690. That is passed
                    // once the translation drops below 390, meaning the trailing edge is 90px
                    // clear of the right edge.
                    float xOffset = ApplicationBase.screenWidth - translationX;
                    int base = DeviceUiUtils.dip2px(context, 30.0f) + DanmakuFrameLayout.this.itemWidth;
                    DanmakuFrameLayout.this.canAddDanmakuItem = xOffset > base;
                    // The broadcast goes out the first time room is made, not on every following
                    // frame.
                    if (DanmakuFrameLayout.this.canAddDanmakuItem && !DanmakuFrameLayout.this.broadcastSent) {
                        Intent broadcast = new Intent(BroadcastActions.liveDanmakuItemAdd);
                        broadcast.putExtra("DANMAKU_TAG", DanmakuFrameLayout.this.tag);
                        ApplicationBase.instance.sendBroadcast(broadcast);
                        DanmakuFrameLayout.this.broadcastSent = true;
                    }
                }
            });

            animatorSet.play(translationX);

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    // Dropping the callback after the scroll ends stops a finished item from
                    // forwarding taps.
                    callback = null;
                }
            });

            animatorSet.start();
        } else if (message.getUserExt().barragetype.equals("3")) {

            this.itemWidth = DeviceUiUtils.measureWidth(this.typeThreeLayout);
            this.typeThreeLayout.setVisibility(View.VISIBLE);
            animatorSet = new AnimatorSet();
            // Broadcast layouts stop once fully off the left edge: the end value is minus their
            // own measured width.
            ValueAnimator translationX = ValueAnimator.ofFloat(ApplicationBase.screenWidth, -1 * this.itemWidth);
            translationX.setTarget(this.typeThreeLayout);
            translationX.setInterpolator(new LinearInterpolator());

            // setModel sets twice the screen width for type 3, so this normally takes 9000 ms. If
            // neither value matches, ValueAnimator keeps its default duration.
            if (scrollSpeed == ApplicationBase.screenWidth) {
                translationX.setDuration(6000);
            } else if (scrollSpeed == ApplicationBase.screenWidth * 2) {
                translationX.setDuration(9000);

            }
            translationX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    updateVisibility();
                    Float translationX = (Float) animator.getAnimatedValue();
                    DanmakuFrameLayout.this.typeThreeLayout.setTranslationX(translationX);
                    float xOffset = ApplicationBase.screenWidth - translationX;
                    // Unlike the shared-container branch, this uses the layout's current laid-out
                    // width on each frame rather than the measured itemWidth.
                    int base = DeviceUiUtils.dip2px(context, 30.0f) + DanmakuFrameLayout.this.typeThreeLayout.getWidth();
                    canAddDanmakuItem = xOffset > base;

                    if (canAddDanmakuItem && !broadcastSent) {
                        Intent broadcast = new Intent(BroadcastActions.liveDanmakuItemAdd);
                        broadcast.putExtra("DANMAKU_TAG", tag);
                        ApplicationBase.instance.sendBroadcast(broadcast);
                        broadcastSent = true;
                    }
                }
            });

            animatorSet.play(translationX);

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    callback = null;
                }
            });

            // The set is started here, so the caller receives an already running animation it can
            // cancel.
            animatorSet.start();
        } else if (message.getUserExt().barragetype.equals("4")) {

            this.itemWidth = DeviceUiUtils.measureWidth(this.typeFourLayout);
            this.typeFourLayout.setVisibility(View.VISIBLE);
            animatorSet = new AnimatorSet();
            // Same travel as type 3: from the right screen edge to one item width past the left
            // edge.
            ValueAnimator translationX = ValueAnimator.ofFloat(ApplicationBase.screenWidth, -1 * this.itemWidth);
            translationX.setTarget(this.typeFourLayout);
            translationX.setInterpolator(new LinearInterpolator());

            if (scrollSpeed == ApplicationBase.screenWidth) {
                translationX.setDuration(6000);
            } else if (scrollSpeed == ApplicationBase.screenWidth * 2) {
                translationX.setDuration(9000);

            }
            translationX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    updateVisibility();
                    Float translationX = (Float) animator.getAnimatedValue();
                    DanmakuFrameLayout.this.typeFourLayout.setTranslationX(translationX);
                    float xOffset = ApplicationBase.screenWidth - translationX;
                    // Room is counted from the live width of the type-4 layout plus 30dp, as in
                    // the type-3 branch.
                    int base = DeviceUiUtils.dip2px(context, 30.0f) + DanmakuFrameLayout.this.typeFourLayout.getWidth();
                    canAddDanmakuItem = xOffset > base;

                    if (canAddDanmakuItem && !broadcastSent) {
                        Intent broadcast = new Intent(BroadcastActions.liveDanmakuItemAdd);
                        broadcast.putExtra("DANMAKU_TAG", tag);
                        ApplicationBase.instance.sendBroadcast(broadcast);
                        broadcastSent = true;
                    }
                }
            });

            animatorSet.play(translationX);

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    callback = null;
                }
            });

            animatorSet.start();
        }
        // Null when no branch matched, so callers must check before using the set.
        return animatorSet;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void setCanAddDanmakuItem(boolean canAddDanmakuItem) {
        this.canAddDanmakuItem = canAddDanmakuItem;
    }

    /**
     * Binds a message to this view and prepares the layout and width for startAnimation. It resets
     * the wealth and noble icons to hidden, so icons from an earlier message are cleared before
     * the properties loop shows any new ones. The message must carry user ext data, which is
     * dereferenced unconditionally.
     */
    public void setModel(ChatMessage message) {
        this.container.setVisibility(View.VISIBLE);
        this.message = message;
        this.wealthView.setVisibility(View.GONE);
        this.nobleView.setVisibility(View.GONE);
        String showName = message.getShowName();
        if (!StringUtil2.isBlank(showName)) {
            SpannableStringBuilder spanStr = new SpannableStringBuilder(showName);
            spanStr.setSpan(new StyleSpan(Typeface.BOLD), 0, showName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameView.setText(spanStr);
        }
        String body = message.getBody();
        if (!StringUtil2.isBlank(body)) {
            // Type 100 shows the body as plain text with a 1dp top margin; other types show it in
            // bold.
            if ("100".equals(message.getUserExt().barragetype)) {
                if (contentView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                    layoutParams.topMargin = DeviceUiUtils.dip2px(ApplicationBase.instance, 1.0f);
                    contentView.setLayoutParams(layoutParams);
                }
                contentView.setText(body);
            } else {
                SpannableStringBuilder spanStr = new SpannableStringBuilder(body);
                spanStr.setSpan(new StyleSpan(Typeface.BOLD), 0, body.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentView.setText(spanStr);
            }
        }
        contentView.setBackgroundResource(2131232019);

        // Each property string drives one badge. A string containing "wealth" is looked up for an
        // icon URL and hides the wealth view when the lookup is blank. A string containing
        // "nobleLevel" takes the part after the first underscore, so "nobleLevel_3" gives "3".
        // Later properties of the same kind overwrite earlier ones.
        ArrayList<String> propertys = message.getUserExt().propertys;
        if (propertys != null) {
            for (int i = 0; i < propertys.size(); i++) {
                String property = propertys.get(i);
                if (property.contains("wealth")) {
                    if (StringUtil2.isNotBlank(wealthGrade.getWealthUrl(property))) {
                        this.wealthView.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(property), wealthView, com.obdario.broadcast.ImageOptions2.iconOptions);
                    } else {
                        this.wealthView.setVisibility(View.GONE);
                    }
                } else if (property.contains("nobleLevel")) {
                    String[] split = property.split("_");
                    if (split != null && split.length > 1) {
                        String nobleLevel = split[1];
                        CommonUtils.displayImage4(getContext(),nobleView, nobleLevel);
                    }
                }else if (property.contains("vip")) {
                }else if (property.contains("gold")) {
                }

            }
        }

        // A blank avatar is passed as an empty string so the loader shows the empty-URI
        // placeholder from avatarOptions.
        ImageLoader.getInstance().displayImage(StringUtil2.isBlank(message.getUserExt().avatar) ? "" : message.getUserExt().avatar, avatarView, this.avatarOptions);


        // 1、飞屏：弹幕（transmit有数据点击弹幕直接跳转H5），barragetype=1，宽度为屏幕宽度的2倍，滚屏时长比其他消息长
        if ("1".equals(message.getUserExt().barragetype)) {
            // With a transmit link the body gets the clickable background and this view as
            // listener; without one the listener is removed so a reused view does not keep an old
            // link.
            if (!StringUtil2.isBlank(message.getUserExt().transmit)) {
                contentView.setTag(message.getUserExt().transmit);
                contentView.setBackgroundResource(2131230980);
                contentView.setOnClickListener(this);
            } else {
                contentView.setBackgroundResource(2131230981);
                contentView.setOnClickListener(null);
            }
            scrollSpeed = ApplicationBase.screenWidth * 2;
            container.getLayoutParams().width = scrollSpeed;
            // 2、弹幕，barragetype=2，宽度为屏幕宽度的2倍，滚屏时长比其他消息长
        } else if ("2".equals(message.getUserExt().barragetype)) {
            // Type 2 changes only the text colour and width; it sets no listener and no tag.
            contentView.setTextColor(context.getResources().getColor(2131100605));
            scrollSpeed = ApplicationBase.screenWidth * 2;
            container.getLayoutParams().width = scrollSpeed;
            // 3、广播样式1，贵族开通提示，barragetype=3，宽度为屏幕宽度的2倍，滚屏时长比其他消息长
        } else if ("3".equals(message.getUserExt().barragetype)) {
            // Type 3 hides the shared container and draws a separately inflated layout, added as a
            // new child on each call.
            container.setVisibility(View.GONE);

            // The last nobleLevel property wins. An empty level leaves getLevelIconRes returning 0
            // and the nobility name lookup receiving "".
            String level = "";
            ArrayList<String> propertys1 = message.getUserExt().propertys;
            if (propertys1 != null) {
                for (int i = 0; i < propertys1.size(); i++) {
                    String property = propertys1.get(i);
                    if (property.contains("nobleLevel")) {
                        String[] split = property.split("_");
                        if (split != null && split.length > 1) {
                            level = split[1];
                        }
                    }
                }
            }
            // Both names are null-safe here because setSpannableText searches the text for them.
            String userName = StringUtil2.nullToEmpty(message.getUserExt().usernick);
            String anchorName = StringUtil2.nullToEmpty(message.getUserExt().anchorName);


            View view = inflater.inflate(2131493625, this, false);
            ImageView avatarIv = view.findViewById(2131301663);
            this.typeThreeLayout = view.findViewById(2131302266);
            typeThreeLayout.setOnClickListener(this);
            // The level badge background comes from getLevelIconRes; level values outside 1 to 7
            // give 0.
            view.findViewById(2131302267).setBackgroundResource(getLevelIconRes(level));

            TextView contentTv = view.findViewById(R.id.info);
            this.addView(view);
            //头像
            CommonUtils.loadAvatarImage(getContext(), avatarIv, level);
            if (StringUtil2.isBlank(anchorName)) {
                setSpannableText(message, userName, "", contentTv, "恭喜 "+userName+" 成为贵族·"+EnterFrameLayout3.getNobilityName(level));
            } else {
                setSpannableText(message, userName, anchorName, contentTv, "恭喜 "+userName+" 在 "+anchorName+ "直播间 开通了贵族·"+EnterFrameLayout3.getNobilityName(level));
            }
            scrollSpeed = ApplicationBase.screenWidth * 2;
            typeThreeLayout.getLayoutParams().width = scrollSpeed;
            // 4、广播样式2， “XXX”正在推荐“XXX”上热门，barragetype=4，宽度为屏幕宽度的2倍，滚屏时长比其他消息长
        } else if ("4".equals(message.getUserExt().barragetype)) {
            container.setVisibility(View.GONE);
            String transmit = message.getUserExt().transmit;

            // The room id is the second &-separated part of transmit with "roomid=" removed. For
            // example "a&roomid=88" gives "88". With no "&" it stays empty and the message uses
            // the two-name wording.
            String roomid = "";
            if (transmit != null) {
                String[] transmitParts = transmit.split("&");
                if (transmitParts.length > 1) {
                    roomid = transmitParts[1].replace("roomid=", "");
                }
            }

            String level = "";
            ArrayList<String> propertys1 = message.getUserExt().propertys;
            if (propertys1 != null) {
                for (int i = 0; i < propertys1.size(); i++) {
                    String property = propertys1.get(i);
                    if (property.contains("nobleLevel")) {
                        String[] split = property.split("_");
                        if (split != null && split.length > 1) {
                            level = split[1];
                        }
                    }
                }
            }
            String userName = message.getUserExt().usernick;
            String to_userName = message.getUserExt().to_usernick;


            View view = inflater.inflate(2131493626, this, false);
            ImageView avatarIv = view.findViewById(2131301663);
            this.typeFourLayout = view.findViewById(2131302268);
            typeFourLayout.setOnClickListener(this);

            TextView contentTv = view.findViewById(R.id.info);
            // Only a non-blank transmit makes the text clickable; onClick reads the link back from
            // this tag through R.id.info.
            if (!StringUtil2.isBlank(message.getUserExt().transmit)) {
                contentTv.setTag(message.getUserExt().transmit);
                contentTv.setOnClickListener(this);
            }

            this.addView(view);
            //头像
            CommonUtils.loadAvatarImage(getContext(), avatarIv, level);
            // 昵称按HTML转义后再拼接，避免被当作标签解析
            if (roomid.equals(message.getRoomID())) {
                contentTv.setText(Html.fromHtml(EnterFrameLayout3.getNobilityName(level) + " <font color='#feffae'>" + TextUtils.htmlEncode(String.valueOf(userName)) + "</font>" + " 正在推荐本直播间上热门"));
            } else {
                contentTv.setText(Html.fromHtml(EnterFrameLayout3.getNobilityName(level) + " <font color='#feffae'>" + TextUtils.htmlEncode(String.valueOf(userName)) + "</font>" + " 正在推荐 <font color='#feffae'>" + TextUtils.htmlEncode(String.valueOf(to_userName)) + "</font> 上热门"));
            }
            // The width doubles as the duration key: startAnimation checks for twice the screen
            // width and picks 9000 ms.
            scrollSpeed = ApplicationBase.screenWidth * 2;
            typeFourLayout.getLayoutParams().width = scrollSpeed;

            // 6、全站公屏消息（transmit有数据点击直接跳转H5），barragetype=100，宽度为屏幕宽度的2倍，滚屏时长比其他消息长
        } else if ("100".equals(message.getUserExt().barragetype)) {
            // Like type 1, but with a different pair of backgrounds for the linked and unlinked
            // cases.
            if (!StringUtil2.isBlank(message.getUserExt().transmit)) {
                contentView.setTag(message.getUserExt().transmit);
                contentView.setBackgroundResource(2131231658);
                contentView.setOnClickListener(this);
            } else {
                contentView.setBackgroundResource(2131231659);
                contentView.setOnClickListener(null);
            }
            scrollSpeed = ApplicationBase.screenWidth * 2;
            container.getLayoutParams().width = scrollSpeed;
            // 0、正常显示
        } else {
            // Every other type, including 0, wraps its content. Because the value is not twice the
            // screen width, startAnimation uses 6000 ms for it.
            scrollSpeed = ViewGroup.LayoutParams.WRAP_CONTENT;
            container.getLayoutParams().width = scrollSpeed;
        }


        // The badge shows when the sender id has at least three underscore-separated parts and the
        // third is at most 4 characters. For example "a_b_123" gives "123", so the badge is
        // visible. Any other or blank id hides it.
        String fromUserid = message.getFromUserid();
        if (!StringUtil2.isBlank(fromUserid)) {
            String[] split = fromUserid.split("_");
            if (split.length > 2 && split[2].length() <= 4) {
                this.badgeView.setVisibility(View.VISIBLE);
            } else {
                this.badgeView.setVisibility(View.GONE);
            }
        } else {
            this.badgeView.setVisibility(View.GONE);
        }
    }

    /**
     * An int overload distinct from View.setTag(Object). It only sets the value sent in the
     * DANMAKU_TAG extra and does not touch the view's own tag.
     */
    public void setTag(int tag) {
        this.tag = tag;
    }


    /**
     * Maps noble level "1" to "7" to a drawable resource id. Any other non-null value, including
     * "", returns 0, and setting a 0 background resource clears the background.
     */
    public static int getLevelIconRes(String level) {
        int icon = 0;
        switch (level) {
            case "1":
                icon = 2131232012;
                break;
            case "2":
                icon = 2131232014;
                break;
            case "3":
                icon = 2131232008;
                break;
            case "4":
                icon = 2131232013;
                break;
            case "5":
                icon = 2131232009;
                break;
            case "6":
                icon = 2131232011;
                break;
            case "7":
                icon = 2131232010;
                break;
        }
        return icon;
    }

    /**
     * Read on every animation frame by updateVisibility; while it has a recorder the shared
     * container stays hidden.
     */
    private RecordView recordView;

    public void setmRecordView(RecordView recordView) {
        this.recordView = recordView;
    }

}
