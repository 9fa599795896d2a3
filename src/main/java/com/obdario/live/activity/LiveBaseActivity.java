/*
 * Lets a quick vertical swipe move from one live or audio room to the previous or next room in a
 * list. onCreate reads the entry direction and a JSON room list from the intent, or falls back to
 * LiveListHolder, then plays a transition that matches the direction. dispatchTouchEvent records
 * where and when a press starts, once strips the current room from the list, and checks a series
 * of blockers. On release it finishes this activity and opens the neighbouring room through one of
 * the open methods, each of which first calls onPrepareSwitch and stopCurrentRoom. Subclasses must
 * implement stopCurrentRoom and may override onPrepareSwitch.
 */
package com.obdario.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.OrientationUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.audioroom.activity.LiveAudioRoomEndActivity;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.AudioRoomListBean;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.live.cache.LiveListHolder;
import com.obdario.live.cache.LiveTypeManager;
import com.obdario.live.streaming.Fragment.ContentFragment;

import java.util.Iterator;
import java.util.List;

public abstract class LiveBaseActivity extends FragmentActivity {

    /**
     * When false, every touch passes straight through and no swipe switches rooms; changed only
     * through setTouchSwitchEnabled.
     */
    private boolean touchSwitchEnabled = true;
    /**
     * Direction of entry: 1 after moving to the previous room, 2 after moving to the next, 0
     * otherwise. It is read from the intent, written before each switch, and reset to 0 once the
     * animation is chosen.
     */
    protected int enterType;
    // 当前房间类型，private 为私有
    public String roomType = "";
    // 当前房间ID
    protected String roomId;
    // 为 true 时从房间列表中移除当前房间
    protected boolean roomListMode = false;
    /**
     * Video rooms to cycle through. The list is edited in place by the one-time removal of the
     * current room and by removeMarryLives.
     */
    protected List<LiveListEntity> liveList;
    public String liveListJson;
    private Gson gson;
    /**
     * Press and release time and raw Y of the last gesture; a release more than 1000 ms after the
     * press is never treated as a swipe.
     */
    private long touchDownTime;
    private long touchUpTime;
    private float touchDownY = 0;
    private float touchUpY = 0;
    /**
     * Only checked when it is a ContentFragment: if its speaker flag is on, that touch clears the
     * flag instead of switching rooms.
     */
    private Fragment currentFragment;
    /**
     * While true, a release never triggers a room switch.
     */
    public boolean locked = false;
    /** When true, RecentMsgTopManager shows no new-message popup over this room. */
    public boolean popupBlocked = false;
    /**
     * Keeps the current room from being searched for and removed from liveList more than once per
     * activity instance.
     */
    private boolean currentRoomRemoved = false;

    /**
     * Opens LivePlayActivity in audio-room mode for the room above, with enterType 1; the sale
     * flag is true only when the room type is "1".
     */
    private void openPreviousAudioRoom(AudioRoomListBean audioRoomListBean) {
        onPrepareSwitch();
        stopCurrentRoom();
        Intent intent = new Intent(this, LivePlayActivity.class);
        intent.putExtra("isAudioRoomMode", true);
        intent.putExtra("isSaleMode", "1".equals(audioRoomListBean.getRoom_type()));
        intent.putExtra("liveRoomId", audioRoomListBean.getRoomid());
        enterType = 1;
        intent.putExtra("enterType", 1);
        startActivity(intent);
    }

    /**
     * Mirrors openNextLive but passes enterType 1, so the new activity picks the "previous"
     * transition; the extras carry the stream URL, name, id, background, anchor id, model, pull
     * method and state.
     */
    private void openPreviousLive(LiveListEntity liveListEntity) {
        onPrepareSwitch();
        stopCurrentRoom();
        Intent intent = new Intent(this, LiveTypeManager.getInstance().getLivePlayClass());
        intent.putExtra("videoPath", liveListEntity.getPlayurl());
        intent.putExtra("roomName", liveListEntity.getRoomname());
        intent.putExtra("liveRoomId", liveListEntity.getRoomid());
        AppLogs.e("Milo","entity.roomid--"+liveListEntity.getRoomid());
        intent.putExtra("liveBgPic", liveListEntity.getBgpic());
        intent.putExtra("liveAnchorId", liveListEntity.getUserid());
        intent.putExtra("extCapture", false);
        intent.putExtra("orientation", false);
        intent.putExtra("live_model", liveListEntity.getLive_model());
        intent.putExtra("pull_method",liveListEntity.getPull_method());
        intent.putExtra("fettle",liveListEntity.getFettle());
        enterType = 1;
        intent.putExtra("enterType", 1);
        startActivity(intent);
    }

    /**
     * Same extras as openPreviousAudioRoom, but with enterType 2 for the "next" transition.
     */
    private void openNextAudioRoom(AudioRoomListBean audioRoomListBean) {
        onPrepareSwitch();
        stopCurrentRoom();
        Intent intent = new Intent(this, LivePlayActivity.class);
        intent.putExtra("isAudioRoomMode", true);
        intent.putExtra("isSaleMode", "1".equals(audioRoomListBean.getRoom_type()));
        intent.putExtra("liveRoomId", audioRoomListBean.getRoomid());
        enterType = 2;
        intent.putExtra("enterType", 2);
        startActivity(intent);
    }

    /**
     * Launches whichever play class LiveTypeManager returns; onPrepareSwitch and stopCurrentRoom
     * run first so this room's stream stops before the new activity starts.
     */
    private void openNextLive(LiveListEntity liveListEntity) {
        onPrepareSwitch();
        stopCurrentRoom();
        Intent intent = new Intent(this, LiveTypeManager.getInstance().getLivePlayClass());
        intent.putExtra("videoPath", liveListEntity.getPlayurl());
        intent.putExtra("roomName", liveListEntity.getRoomname());
        intent.putExtra("liveRoomId", liveListEntity.getRoomid());
        intent.putExtra("liveBgPic", liveListEntity.getBgpic());
        intent.putExtra("liveAnchorId", liveListEntity.getUserid());
        intent.putExtra("extCapture", false);
        intent.putExtra("orientation", false);
        intent.putExtra("live_model", liveListEntity.getLive_model());
        intent.putExtra("pull_method",liveListEntity.getPull_method());
        intent.putExtra("fettle",liveListEntity.getFettle());
        enterType = 2;
        intent.putExtra("enterType", 2);
        startActivity(intent);
    }

    /**
     * Drops every entry whose marry_live has a non-empty marry_id, so video swipes skip those
     * rooms; null entries are left in place.
     */
    private void removeMarryLives() {
        //移除带 marry_id 的直播
        if (liveList != null) {
            Iterator<LiveListEntity> iterator = liveList.iterator();
            LiveListEntity entity;
            while (iterator.hasNext()) {
                entity = iterator.next();
                if (entity == null) {
                    continue;
                }
                if (entity.getMarry_live() != null && StringUtils2.isNotEmpty(entity.getMarry_live().getMarry_id())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Called before each switch to stop this room's playback; each subclass supplies it.
     */
    protected abstract void stopCurrentRoom();

    /**
     * Picks the transition pair from enterType: 1 for previous, 2 for next, any other value for
     * the default pair. The reset to 0 makes a later call without a new direction use the default
     * pair.
     */
    private void applyEnterAnimation() {
        // 按进入方向选择转场动画
        if (1 == enterType) {
            overridePendingTransition(2130772122, 2130772125);
        } else if (2 == enterType) {
            overridePendingTransition(2130772121, 2130772127);
        } else {
            overridePendingTransition(2130772075, 2130772076);
        }
        enterType = 0;
    }

    public void setCurrentFragment(Fragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    /**
     * Every path ends in super.dispatchTouchEvent, so child views still get the event even when a
     * swipe switches rooms; any exception is logged and the event is still dispatched.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        try {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // Runs on every press, before any blocker is checked.
                onPrepareSwitch();
            }
            //从房间列表里移除当前房间
            if (liveList != null && liveList.size() > 0 && StringUtils2.isNotEmpty(roomId) && roomListMode && !currentRoomRemoved) {
                // Runs on the first event of any kind once roomId is set and roomListMode is on;
                // every entry with the current id is removed, and the flag then stops further
                // scans.
                Iterator<LiveListEntity> iterator = liveList.iterator();
                while (iterator.hasNext()) {
                    LiveListEntity liveListEntity = iterator.next();
                    if (liveListEntity != null && roomId.equals(liveListEntity.getRoomid())) {
                        iterator.remove();
                    }
                }
                currentRoomRemoved = true;
            }

            // In LivePlayActivity audio mode comes from its own flag; otherwise it is true only
            // for LiveAudioRoomEndActivity. Audio rooms use the controller's list, so the liveList
            // checks below apply only to video.
            boolean isAudioRoomMode = this instanceof LivePlayActivity ? ((LivePlayActivity) this).isAudioRoomMode : this instanceof LiveAudioRoomEndActivity;

            // Video switching needs a room id and more than one entry in liveList.
            if (!isAudioRoomMode && (liveList == null || liveList.size() <= 1 || roomId == null)) {
                return super.dispatchTouchEvent(motionEvent);
            }
            if (!touchSwitchEnabled) {
                return super.dispatchTouchEvent(motionEvent);
            }
            // Private rooms never switch by swipe.
            if (!StringUtil2.isBlank(roomType) && roomType.equals("private")) {
                return super.dispatchTouchEvent(motionEvent);
            }
            // Mic linking, PK and the marry-play state each block swiping in LivePlayActivity.
            if (this instanceof LivePlayActivity && (((LivePlayActivity) this).micConnecting || ((LivePlayActivity) this).pkActive || ((LivePlayActivity) this).isMarryPlay)) {
                return super.dispatchTouchEvent(motionEvent);
            }
            if (isAudioRoomMode && LiveAudioRoomController.getInstance().isWaitingBlocked()) {
                return super.dispatchTouchEvent(motionEvent);
            }

            // The press is stored only after all blockers pass, so a blocked press leaves the
            // earlier values in place.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                touchDownY = motionEvent.getRawY();
                touchDownTime = System.currentTimeMillis();
            }
            if (currentFragment != null && currentFragment instanceof ContentFragment) {
                if (((ContentFragment) currentFragment).isSpeakerOn2()) {
                    ((ContentFragment) currentFragment).setSpeakerOn2(false);
                    return super.dispatchTouchEvent(motionEvent);
                }
            }
            // 1 is MotionEvent.ACTION_UP; only the release decides whether to switch.
            if (1 == motionEvent.getAction()) {
                if (locked) {
                    return super.dispatchTouchEvent(motionEvent);
                } else {
                    touchUpY = motionEvent.getRawY();
                }
                touchUpTime = System.currentTimeMillis();
                if (touchUpTime - touchDownTime > 1000) { //手势间隔超过1秒，忽略为滑动屏幕
                    return super.dispatchTouchEvent(motionEvent);
                }
                if (isAudioRoomMode) {
                    // A downward drag of at least a tenth of the screen width goes to the previous
                    // room. With width 1080 the threshold is 108, so a press at Y 400 released at
                    // Y 520 (delta 120) switches, while a delta of 100 does nothing.
                    if (touchUpY - touchDownY >= ApplicationBase.screenWidth / 10) {
                        List<AudioRoomListBean> audioRoomListBeanList = LiveAudioRoomController.getInstance().getRoomList();
                        if (ListUtils.isNotEmpty(audioRoomListBeanList)) {
                            AudioRoomListBean audioRoomListBean;
                            for (int i = 0; i < audioRoomListBeanList.size(); i++) {
                                audioRoomListBean = audioRoomListBeanList.get(i);
                                if (roomId.equals(audioRoomListBean.getRoomid())) {
                                    // Steps back one place and wraps from index 0 to the last
                                    // index: in a list of 5, the room before index 0 is index 4.
                                    i--;
                                    if (i < 0) {
                                        i = audioRoomListBeanList.size() - 1;
                                    }
                                    if (i >= 0 && i < audioRoomListBeanList.size()) {
                                        this.finish();
                                        openPreviousAudioRoom(audioRoomListBeanList.get(i));
                                    }
                                    return super.dispatchTouchEvent(motionEvent);
                                }
                            }
                            // If the current room is not in the controller's list, the first room
                            // is opened instead.
                            audioRoomListBean = audioRoomListBeanList.get(0);
                            if (audioRoomListBean != null) {
                                this.finish();
                                openPreviousAudioRoom(audioRoomListBean);
                            }
                        }
                    } else if (touchUpY - touchDownY <= -ApplicationBase.screenWidth / 10) {
                        // An upward drag of at least the same threshold goes to the next audio
                        // room.
                        List<AudioRoomListBean> audioRoomListBeanList = LiveAudioRoomController.getInstance().getRoomList();
                        if (ListUtils.isNotEmpty(audioRoomListBeanList)) {
                            for (int i = 0; i < audioRoomListBeanList.size(); i++) {
                                AudioRoomListBean entity = audioRoomListBeanList.get(i);
                                if (roomId.equals(entity.getRoomid())) {
                                    // Steps forward one place, wrapping from the last index back
                                    // to 0.
                                    i++;
                                    if (i > audioRoomListBeanList.size() - 1) {
                                        i = 0;
                                    }

                                    this.finish();
                                    openNextAudioRoom(audioRoomListBeanList.get(i));
                                    return super.dispatchTouchEvent(motionEvent);
                                }
                            }
                            if (audioRoomListBeanList.size() > 0) {
                                this.finish();
                                openNextAudioRoom(audioRoomListBeanList.get(0));
                            }
                        }
                    }
                } else {
                    // Video branch. Marry rooms are removed before the lookup, so neighbour
                    // indexes refer to the filtered list.
                    if (touchUpY - touchDownY >= ApplicationBase.screenWidth / 10) {
                        removeMarryLives();
                        LiveListEntity entity;
                        for (int i = 0; i < liveList.size(); i++) {
                            entity = liveList.get(i);
                            if (entity != null && roomId.equals(entity.getRoomid())) {
                                // For example, with [A,B,C] and current A at index 0 the index
                                // wraps to 2 and C opens; with current C, B opens.
                                i--;
                                if (i < 0) {
                                    i = liveList.size() - 1;
                                }
                                if (i >= 0 && i < liveList.size()) {
                                    this.finish();
                                    openPreviousLive(liveList.get(i));
                                }
                                return super.dispatchTouchEvent(motionEvent);
                            }
                        }
                        // Reached when the current id is not in the list, including after the
                        // one-time removal above; the first entry is opened.
                        entity = liveList.get(0);
                        if (entity != null) {
                            this.finish();
                            openPreviousLive(entity);
                        }
                    } else if (touchUpY - touchDownY <= -ApplicationBase.screenWidth / 10) {
                        removeMarryLives();
                        LiveListEntity entity;
                        for (int i = 0; i < liveList.size(); i++) {
                            entity = liveList.get(i);
                            if (entity != null && roomId.equals(entity.getRoomid())) {
                                // Past the end the index wraps to 0: with [A,B,C] and current C, A
                                // opens.
                                i++;
                                if (i > liveList.size() - 1) {
                                    i = 0;
                                }

                                this.finish();
                                openNextLive(liveList.get(i));
                                return super.dispatchTouchEvent(motionEvent);
                            }
                        }
                        // Fallback when the current room was not found: the first entry is the
                        // next room.
                        if (liveList.size() > 0) {
                            this.finish();
                            openNextLive(liveList.get(0));
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLogs.e("LiveBaseActivity", "dispatchTouchEvent--" + e);
        }

        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Hook called on every press and before each switch; empty here so subclasses can release
     * state before leaving.
     */
    protected void onPrepareSwitch() {

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Applied before super.onCreate, so the orientation is settled before the activity is
        // created.
        OrientationUtil.fixOrientation(this);
        super.onCreate(savedInstanceState);

        //获取跳转方向
        enterType = getIntent().getIntExtra("enterType", 0);
				
		// The room list arrives as JSON under "liveListGson".
		gson = new Gson();
        liveListJson = getIntent().getStringExtra("liveListGson");
        // When LiveTypeManager's flag is on and it holds a non-empty value, that value replaces
        // the intent's JSON and is then cleared, so it is used only once.
        if (LiveTypeManager.getInstance().isFixLiveIntentBig() && StringUtils2.isNotEmpty(LiveTypeManager.getInstance().getRoomId())) {
            liveListJson = LiveTypeManager.getInstance().getRoomId();
            LiveTypeManager.getInstance().setRoomId("");
        }
        if (StringUtils2.isNotEmpty(liveListJson)) {
            // A successfully parsed list is also stored in LiveListHolder; if the JSON is missing
            // or parses to null, the holder's last stored list is used instead.
            liveList = gson.fromJson(liveListJson, new TypeToken<List<LiveListEntity>>() {
            }.getType());
            if (liveList != null) {
                LiveListHolder.getInstance().setLiveList(liveList);
            }
        }
        if (liveList == null) {
            liveList = LiveListHolder.getInstance().getLiveList();
        }
        // Must follow the enterType read so the transition matches the direction this activity was
        // entered from.
        applyEnterAnimation();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Orientation requests are ignored whenever OrientationUtil says this activity should skip
        // them.
        if(OrientationUtil.shouldSkipOrientation(this)) return;
        super.setRequestedOrientation(requestedOrientation);
    }

    public void setTouchSwitchEnabled(boolean touchSwitchEnabled) {
        this.touchSwitchEnabled = touchSwitchEnabled;
    }

    /**
     * Turns on the one-time removal of the current room from liveList in dispatchTouchEvent.
     */
    public void setRoomListMode(boolean roomListMode) {
        this.roomListMode = roomListMode;
    }
}
