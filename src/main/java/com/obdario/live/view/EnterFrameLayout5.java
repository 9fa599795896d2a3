/*
 * Builds and animates a room entry banner: the member's avatar and nickname, plus a frame,
 * background, title image and join text taken from a JSON config in shared preferences. setModel
 * fills the member fields, then calls getEmperorEntryBean, which parses the config once. From that
 * bean it chooses SVGA or still decorations and the audio-room or live-room join text.
 * setAudioRoom should be called before setModel, and setMarginBottom before startAnimation, since
 * each value is read only there.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.EmperorEntryBean;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;

public class EnterFrameLayout5 extends FrameLayout {
    private ImageView avatarView;
    private RensaVioSVGAImageView frameSvga;
    private RensaVioSVGAImageView entrySvga;
    private TextView nameText;
    private TextView contentText;
    private ImageView titleImage;

    private Context context;
    private LayoutInflater inflater;
    private RelativeLayout entryRoot;
    /**
     * Extra bottom offset in pixels; startAnimation adds 20dp to it.
     */
    private int marginBottom = 0;
    /**
     * Set only once a non-empty config string has been seen, so an empty preference is read again
     * on the next call.
     */
    private boolean confLoaded = false;
    private EmperorEntryBean entryBean; //当前调控配置
    private boolean audioRoom = false; //是否音频直播
    private ImageView barrageIcon;


    public EnterFrameLayout5(Context context) {
        this(context, null);
    }

    public EnterFrameLayout5(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews();
    }

    private void initViews() {
        View v = inflater.inflate(R.layout.noble_entry_layout, this, false);
        entryRoot = v.findViewById(R.id.rl_emperor_root);
        // Hidden until startAnimation makes it visible.
        entryRoot.setVisibility(View.GONE);
        barrageIcon = v.findViewById(R.id.iv_barrage_icon);
        entrySvga = v.findViewById(R.id.svga_entry_bg);
        frameSvga = v.findViewById(R.id.svga_entry_frame);
        entrySvga.setInterceptDetachedFromWindow(true);
        frameSvga.setInterceptDetachedFromWindow(true);
        avatarView = v.findViewById(R.id.avatar_iv);
        titleImage = v.findViewById(R.id.iv_noble_ch);
        nameText = v.findViewById(R.id.tv_nickname);
        contentText = v.findViewById(R.id.content_tv);
        addView(v);
    }

    public void setmIndex(int index) {
    }

    public AnimatorSet startAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        entryRoot.setVisibility(View.VISIBLE);

        // The cast requires RelativeLayout params; for example marginBottom 30 px at a density of
        // 2 gives a 70 px bottom margin.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) entryRoot.getLayoutParams();
        params.bottomMargin = marginBottom + DeviceUiUtils.dip2px(context, 20);
        entryRoot.setLayoutParams(params);
        int emperorWidth = DeviceUiUtils.measureWidth(entryRoot);
        int barrageWidth = DeviceUiUtils.measureWidth(barrageIcon);

        ObjectAnimator moveIn = ObjectAnimator.ofFloat(entryRoot,
                "x", ApplicationBase.screenWidth, 100);
        ObjectAnimator pause = ObjectAnimator.ofFloat(entryRoot, "x", 98, 50);
        ObjectAnimator moveOut = ObjectAnimator.ofFloat(entryRoot,
                "x", 50, -emperorWidth);
        // The icon sweeps from x = -iconWidth to x = banner width, in step with the 1500 ms hold.
        ObjectAnimator barrageMove = ObjectAnimator.ofFloat(barrageIcon,
                "x", -barrageWidth, emperorWidth);

        moveIn.setDuration(250);
        pause.setDuration(1500);
        moveOut.setDuration(250);
        barrageMove.setDuration(1500);

        // Order: 250 ms in, then the hold and icon sweep together, then 250 ms out, 2000 ms in
        // total.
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

    /**
     * The flag is set before parsing, so a parse that yields null is returned as null on later
     * calls without reading preferences again.
     */
    public EmperorEntryBean getEmperorEntryBean() {
        if (!confLoaded) {
            String emperor_conf = PreferenceManager2.getInstance().getString("audio_KEY_AUDIO_ROOM_EMPEROR_ENTRY_CONF");
            if (StringUtils2.isNotEmpty(emperor_conf)) {
                confLoaded = true;
                GsonParser gsonParser = new GsonParser();
                entryBean = gsonParser.parse(emperor_conf, EmperorEntryBean.class);
            }
        }
        return entryBean;
    }


    public void setAudioRoom(boolean isAudioRoom) {
        this.audioRoom = isAudioRoom;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    /**
     * 设置头像、昵称及进场特效
     */
    public void setModel(ChatRoomMember chatRoomMember) {
        if (chatRoomMember != null) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), chatRoomMember.avatar, avatarView, 0);
            nameText.setText(chatRoomMember.nickname);
        }

        // The getter fills entryBean, which the lines below read directly; with no config only the
        // avatar and nickname change.
        if (getEmperorEntryBean() != null) {
            // A non-empty SVGA URL takes priority; otherwise the running SVGA is stopped and the
            // still image loads into the same view.
            if (StringUtils2.isNotEmpty(entryBean.getAvatar_frame_svga())) {
                SvgaCacheManager.getInstance().loadSvgaUrl(context, entryBean.getAvatar_frame_svga(), frameSvga);
            } else {
                frameSvga.stopSvgaAnimation();
                RensaVioImageLoader.getInstance().displayWithPlaceholder(context, entryBean.getAvatar_frame(), frameSvga, 0);
            }
            if (StringUtils2.isNotEmpty(entryBean.getEntry_svga())) {
                SvgaCacheManager.getInstance().loadSvgaUrl(context, entryBean.getEntry_svga(), entrySvga);
            } else {
                entrySvga.stopSvgaAnimation();
                RensaVioImageLoader.getInstance().displayWithPlaceholder(context, entryBean.getEntry_bg(), entrySvga, 0);
            }

            // The text is reset to a fixed one-character prefix before the join message is
            // appended, so repeated setModel calls do not pile up text.
            contentText.setText("\uff1a");
            // Which join message is used depends on the flag from setAudioRoom, which defaults to
            // false, giving the live-room text.
            if (audioRoom) {
                contentText.append(entryBean.getAudio_join_content());
            } else {
                contentText.append(entryBean.getLive_join_content());
            }

            RensaVioImageLoader.getInstance().displayWithPlaceholder(context, entryBean.getTitle_image(), titleImage, 0);
        }
    }
}
