/*
 * Shows a one-shot swipe guide animation on the live play screen and counts how often each user
 * has seen it, per live or audio room mode, against a limit from the AfterBean config.
 * showSlideGuide checks the limits, reveals the layout and loads the SVGA, and a successful load
 * shows the text through showGuideText. The first of page resume, page start, a slide while
 * visible or page hidden sets requested, so the count rises at most once per controller. hideGuide
 * sets dismissed, after which this controller never shows the guide again.
 */
package com.obdario.slideguide;

import android.view.View;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.activity.LivePlayActivity;
import com.opensource.svgaplayer.SVGACallback;

/**
 * 直播间滑动切换引导控制器.
 */
public class SlideGuideController {

    private final LivePlayActivity activity;
    private View guideView;
    private RensaVioSVGAImageView svgaView;
    private TextView guideText;

    private String roomId;
    private boolean audioRoom;
    /**
     * displayed means this view was counted; requested means a page or slide event has already
     * decided whether to count; visible means the text step completed; dismissed means hideGuide
     * ran.
     */
    private boolean displayed;
    private boolean requested;
    private boolean visible;
    private boolean dismissed;

    private static String lastRoomId;

    /**
     * Cache of both counts for lastRoomId, shared by all controllers; -1 only until the first
     * load.
     */
    private static int liveShownCount = -1;
    private static int audioShownCount = -1;

    public SlideGuideController(LivePlayActivity activity) {
        this.activity = activity;
    }

    public void onGuideFinished() {
        hideGuide();
    }

    /**
     * 引导可见时记录一次展示次数.
     */
    public void onSlideEvent() {
        // Counts only when the text step made the guide visible and no earlier event has already
        // decided.
        if (StringUtils2.isEmpty(roomId) || requested || !visible) {
            return;
        }
        requested = true;
        displayed = true;
        saveShownCount(audioRoom, roomId);
    }

    public void onPageResume() {
        tryShowGuide();
    }

    public void onPageStart() {
        tryShowGuide();
    }

    public void onPageHidden() {
        // Setting requested stops a later resume or start from counting this view.
        if (!requested) {
            requested = true;
        }
        hideGuide();
    }

    private boolean shouldSkipGuide() {
        // && binds tighter than ||, so the waiting check applies only in audio room mode.
        return activity.micConnecting
                || activity.pkActive
                || activity.isMarryPlay
                || activity.isAudioRoomMode && LiveAudioRoomController.getInstance().isWaitingBlocked();
    }

    public void showSlideGuide() {
        if (dismissed || activity.isFinishing()) {
            return;
        }
        int enterType = activity.getIntent().getIntExtra("enterType", 0);
        // A missing enterType extra reads as 0; any other value skips the guide.
        if (enterType != 0) {
            return;
        }

        AfterBean.RoomSlideGuideConf conf = ApplicationBase.getAfterBean().getRoom_slide_guide();
        if (conf == null) {
            return;
        }

        boolean audio = activity.isAudioRoomMode;
        this.audioRoom = audio;
        // Each mode has its own limit, animation and text; a limit of 0 or less, or no animation
        // URL, turns the guide off.
        int maxTimes = StringUtil2.parseIntOrZero(audio ? conf.getAudio_room_guide_times() : conf.getLive_guide_times());
        String svgaUrl = audio ? conf.getAudio_room_svga() : conf.getLive_svga();
        String text = audio ? conf.getAudio_room_guide_text() : conf.getLive_guide_text();
        if (maxTimes <= 0 || StringUtils2.isEmpty(svgaUrl)) {
            return;
        }

        String userId = AppSession.getInstance().getUserId();
        // Counts are keyed by the logged-in user's id, which is kept in roomId for the later page
        // and slide events.
        this.roomId = userId;
        if (StringUtils2.isEmpty(userId) || getShownCount(audio, userId) >= maxTimes) {
            return;
        }

        guideView = activity.findViewById(R.id.layout_slide_guide);
        svgaView = activity.findViewById(R.id.svga_slide_guide);
        if (guideView == null || svgaView == null) {
            return;
        }
        guideView.setVisibility(View.VISIBLE);

        svgaView.setInterceptDetachedFromWindow(true);
        svgaView.setClearsAfterStop(false);
        svgaView.setClearsAfterDetached(false);
        // Plays once, and its finish hides the guide through onGuideFinished.
        svgaView.setLoops(1);
        svgaView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                onGuideFinished();
            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {

            }
        });
        SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(activity, svgaUrl, svgaView, new SvgaCacheManager.SvgaLoadCallback() {
            @Override
            public void onError() {
                activity.runOnUiThread(() -> {
                    // A failed load hides the layout only if the text step has not already made
                    // the guide visible.
                    if (!visible) {
                        onGuideFinished();
                    }
                });
            }

            @Override
            public void onSuccess() {
                activity.runOnUiThread(() -> showGuideText(text, audio, userId));
            }
        });
    }

    private void showGuideText(String text, boolean audioRoom, String roomId) {
        if (dismissed || activity.isFinishing() || activity.isDestroyed()
                || svgaView == null || guideView == null) {
            return;
        }
        if (requested && !displayed) {
            hideGuide();
            return;
        }
        guideText = activity.findViewById(R.id.tv_slide_guide_text);
        if (guideText != null) {
            if (StringUtils2.isEmpty(text)) {
                guideText.setVisibility(View.GONE);
            } else {
                guideText.setText(text);
                guideText.setVisibility(View.VISIBLE);
            }
        }
        guideView.setVisibility(View.VISIBLE);
        visible = true;
    }

    private void tryShowGuide() {
        // Runs only after showSlideGuide stored a user id, and at most once per controller.
        if (StringUtils2.isEmpty(roomId) || requested) {
            return;
        }
        requested = true;
        // When the screen is busy with a mic link, a PK, marry play or a blocked audio room, the
        // guide is hidden and this view is not counted.
        if (shouldSkipGuide()) {
            hideGuide();
            return;
        }

        displayed = true;
        saveShownCount(audioRoom, roomId);
    }

    private static int getShownCount(boolean audioRoom, String roomId) {
        // Both modes' counts are reloaded from preferences only when the id changes; callers pass
        // an id they have already checked as non-empty.
        if (!roomId.equals(lastRoomId)) {
            lastRoomId = roomId;
            liveShownCount = PreferenceManager2.getInstance().getInt("key_room_slide_guide_live_" + roomId, 0);
            audioShownCount = PreferenceManager2.getInstance().getInt("key_room_slide_guide_audio_" + roomId, 0);
        }

        return audioRoom ? audioShownCount : liveShownCount;
    }

    private static void saveShownCount(boolean audioRoom, String roomId) {
        // Example: a stored live count of 2 for user u1 becomes 3, kept in the cache and written
        // under key_room_slide_guide_live_u1.
        int shownCount = getShownCount(audioRoom, roomId) + 1;

        if (audioRoom) {
            audioShownCount = shownCount;
        } else {
            liveShownCount = shownCount;
        }

        PreferenceManager2.getInstance().putInt((audioRoom ? "key_room_slide_guide_audio_" : "key_room_slide_guide_live_") + roomId, shownCount);
    }

    private void hideGuide() {
        // Setting dismissed first blocks any later showSlideGuide or showGuideText, and clearing
        // the callback keeps the animation's finish from calling back in.
        dismissed = true;
        if (svgaView != null) {
            svgaView.setCallback(null);
        }
        if (guideView != null) {
            guideView.setVisibility(View.GONE);
        }
        if (guideText != null) {
            guideText.setText("");
            guideText.setVisibility(View.GONE);
        }
    }
}
