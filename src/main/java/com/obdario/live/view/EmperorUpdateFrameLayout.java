/*
 * Shows an entry banner with the caller's avatar and nickname plus a frame, background and front
 * image taken from a JSON config in shared preferences, then slides it across the screen. show
 * fills the views, and getEmperorConfBean parses that config once and caches it for later calls.
 * startAnimation makes the hidden root visible and runs a move-in, slow drift and move-out
 * sequence. Calling show before startAnimation puts the content in place before the banner
 * appears.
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
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.EmperorEntryBean;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.view.TextLinkHandler;
import com.obdario.control.init.ApplicationBase;

public class EmperorUpdateFrameLayout extends FrameLayout {
    private ImageView avatarView;
    private RensaVioSVGAImageView frameSvga;
    private RensaVioSVGAImageView bgSvga;
    private ImageView frontImage;
    private TextView nameText;

    private Context context;
    private LayoutInflater inflater;
    private RelativeLayout emperorRoot;
    private FaceGifHelper dialog;

    private AnimatorSet animatorSet;
    private EmperorEntryBean.RoomEmperorConfBean confBean; //当前调控配置
    /**
     * Set only once a non-empty config string has been read, so an empty preference is read again
     * on the next call.
     */
    private boolean confLoaded = false;

    public EmperorUpdateFrameLayout(Context context) {
        this(context, null);
    }

    public EmperorUpdateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews();
    }

    private void initDialog() {
        dialog = new FaceGifHelper(context);
        dialog.setFaceSize(R.dimen.face_size_small_38_38);
        dialog.setAnimated(false);
        dialog.setEnabled(true);
    }

    private void initViews() {
        View v = inflater.inflate(R.layout.emperor_update_layout, this, false);
        emperorRoot = v.findViewById(R.id.rl_emperor_root);
        // The root stays hidden until startAnimation makes it visible, so nothing shows right
        // after inflation.
        emperorRoot.setVisibility(View.GONE);
        bgSvga = v.findViewById(R.id.svga_entry_bg);
        frameSvga = v.findViewById(R.id.svga_entry_frame);
        bgSvga.setInterceptDetachedFromWindow(true);
        frameSvga.setInterceptDetachedFromWindow(true);
        avatarView = v.findViewById(R.id.avatar_iv);
        nameText = v.findViewById(R.id.name_tv);
        frontImage = v.findViewById(R.id.iv_emperor_fire);
        addView(v);
    }

    public void show(String logo, String nickname) {
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), logo, avatarView, 0);
        if (dialog == null) {
            initDialog();
        }
        // The face helper is created on the first show call and reused afterwards; the nickname
        // goes through it with a 13dp link handler, and a null nickname is passed as an empty
        // string.
        dialog.showFaceAsync(nameText, StringUtils2.nullToEmpty(nickname), new TextLinkHandler(nameText, DensityUtils.dp2px(context, 13)));

        // The getter runs the lazy parse and fills confBean, which the branches below read
        // directly; with no config only the avatar and name are updated.
        if (getEmperorConfBean() != null) {
            // A non-empty SVGA URL takes priority; otherwise any running SVGA is stopped first so
            // the still image replaces the animation in the same view.
            if (StringUtils2.isNotEmpty(confBean.getAvatar_frame_svga())) {
                SvgaCacheManager.getInstance().loadSvgaUrl(context, confBean.getAvatar_frame_svga(), frameSvga);
            } else {
                frameSvga.stopSvgaAnimation();
                RensaVioImageLoader.getInstance().displayWithPlaceholder(context, confBean.getAvatar_frame(), frameSvga, 0);
            }
            if (StringUtils2.isNotEmpty(confBean.getBg_svga())) {
                SvgaCacheManager.getInstance().loadSvgaUrl(context, confBean.getBg_svga(), bgSvga);
            } else {
                bgSvga.stopSvgaAnimation();
                RensaVioImageLoader.getInstance().displayWithPlaceholder(context, confBean.getBg_image(), bgSvga, 0);
            }
            RensaVioImageLoader.getInstance().displayWithPlaceholder(context, confBean.getFront_image(), frontImage, 0);
        }
    }

    public void setAudioRoom(boolean isAudioRoom) {
    }

    public void setmIndex(int index) {
    }

    public AnimatorSet startAnimation() {
        // Listeners are removed before cancel so the old set's end callback cannot clear the
        // animating flag after the new set has taken over.
        if (animatorSet != null) {
            //清除已存在的动画
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        emperorRoot.setVisibility(View.VISIBLE);

        // Measured after the root becomes VISIBLE; moving out to minus this width leaves the
        // banner fully past the left edge.
        int emperorWidth = DeviceUiUtils.measureWidth(emperorRoot);

        // Timeline: 350 ms from the right screen edge to x=100, then 3000 ms drifting from 98 to
        // 50, then 250 ms out to -width, about 3600 ms in total.
        ObjectAnimator moveIn = ObjectAnimator.ofFloat(emperorRoot,
                "x", ApplicationBase.screenWidth, 100);
        ObjectAnimator pause = ObjectAnimator.ofFloat(emperorRoot, "x", 98, 50);
        ObjectAnimator moveOut = ObjectAnimator.ofFloat(emperorRoot,
                "x", 50, -emperorWidth);

        moveIn.setDuration(350);
        pause.setDuration(3000);
        moveOut.setDuration(250);

        animatorSet.play(pause).after(moveIn);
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
     * Reads and parses the preference once. The flag is set before parsing, so a parse that yields
     * no bean still returns null on later calls without reading preferences again.
     */
    public EmperorEntryBean.RoomEmperorConfBean getEmperorConfBean() {
        if (!confLoaded) {
            String emperor_conf = PreferenceManager2.getInstance().getString("audio_KEY_AUDIO_ROOM_EMPEROR_ENTRY_CONF");
            if (StringUtils2.isNotEmpty(emperor_conf)) {
                confLoaded = true;
                GsonParser gsonParser = new GsonParser();
                EmperorEntryBean emperorEntryBean = gsonParser.parse(emperor_conf, EmperorEntryBean.class);
                if (emperorEntryBean != null) {
                    confBean = emperorEntryBean.getRoom_emperor_conf();
                }
            }
        }
        return confBean;
    }
}
