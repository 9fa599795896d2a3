/*
 * Plays one Spine skeleton animation for a gift, once, through libgdx's application lifecycle.
 * create loads an atlas and skeleton, either the built-in pair for gift id "1865" or files from
 * that gift's download folder. It then builds the animation state and listeners and starts track
 * 0, named "animation", without looping. render advances the state by each frame's delta, poses
 * the skeleton and draws it. Track start and completion are passed to AnimFragment.AnimCallback.
 * The gift and callback must be set before create runs.
 */
package com.obdario.live.Fragment.libgdx;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.obdario.common.util.AppStorage;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.LiveGift;

public class GiftAnimApp implements ApplicationListener {

    private Skeleton skeleton;
    private SkeletonData skeletonData;
    private AnimationState animationState;
    private SkeletonRenderer skeletonRenderer;

    private AssetManager assetManager;
    private PolygonSpriteBatch batch;
    /**
     * Set only for downloaded gifts and disposed in dispose. The built-in atlas belongs to
     * assetManager instead.
     */
    private TextureAtlas downloadedAtlas;

    /**
     * Keeps render from touching the animation state until startAnimation has run.
     */
    private boolean started = false;

    private LiveGift gift;

    private AnimFragment.AnimCallback callback;

    /**
     * Only start and complete reach the callback; the other events are just logged.
     */
    private void registerAnimListeners() {
        animationState.addListener(
                new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void end(AnimationState.TrackEntry entry) {
                        super.end(entry);
                        AppLogs.e("Ryan_", "anim_end");
                    }

                    @Override
                    public void dispose(AnimationState.TrackEntry entry) {
                        super.dispose(entry);
                        AppLogs.e("Ryan_", "anim_dispose");
                    }

                    @Override
                    public void event(AnimationState.TrackEntry entry, Event event) {
                        super.event(entry, event);
                        AppLogs.e("Ryan_", "anim_event");
                    }

                    // For a non-looping track this fires when the animation reaches its end, which
                    // is reported as end().
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        super.complete(entry);
                        if (callback != null) {
                            callback.end();
                        }
                    }

                    @Override
                    public void interrupt(AnimationState.TrackEntry entry) {
                        super.interrupt(entry);
                        AppLogs.e("Ryan_", "anim_interrupt");
                    }

                    @Override
                    public void start(AnimationState.TrackEntry entry) {
                        super.start(entry);
                        if (callback != null) {
                            callback.start();
                        }
                    }
                }
        );
    }

    public void setCallback(AnimFragment.AnimCallback callback) {
        this.callback = callback;
    }

    @Override
    public void create() {
        // Any failure here is reported to the callback as an end. Because startAnimation is the
        // last step, a failure leaves started false, and render then only clears the screen.
        try {
            assetManager = new AssetManager();
            // The built-in atlas is loaded every time, even when the gift uses downloaded files.
            assetManager.load("kh/lipstick.atlas", TextureAtlas.class);
            assetManager.finishLoading();

            skeletonRenderer = new SkeletonRenderer();
            TextureAtlas atlas = null;
            if (gift != null) {
                // Downloaded files live under giftSrcGiftsPath; id 2001 gives
                // anim_gift_2001/texiaoliwu.atlas, with a matching .json read below.
                if ("1865".equals(gift.getId())) {
                    // 内置的口红
                    atlas = assetManager.get("kh/lipstick.atlas", TextureAtlas.class);
                } else {
                    // 下载的
                    atlas = downloadedAtlas = new TextureAtlas(Gdx.files.absolute(AppStorage.giftSrcGiftsPath + "anim_gift_" + gift.getId() + "/" + "texiaoliwu" + ".atlas"));
                }
            }


            SkeletonJson json = new SkeletonJson(atlas);
            // Skeleton units are scaled by screenWidth / 750, so a 1080-pixel-wide screen gives
            // 1.44.
            json.setScale(ApplicationBase.screenWidth / 750f);
            if (gift != null) {
                if ("1865".equals(gift.getId())) {
                    // 内置的口红
                    skeletonData = json.readSkeletonData(Gdx.files.internal("kh/lipstick.json"));
                } else {
                    // 下载的
                    skeletonData = json.readSkeletonData(Gdx.files.absolute(AppStorage.giftSrcGiftsPath + "anim_gift_" + gift.getId() + "/" + "texiaoliwu" + ".json"));
                }
            }
            AnimationStateData animation = new AnimationStateData(skeletonData);
            animationState = new AnimationState(animation);
            registerAnimListeners();

            skeleton = new Skeleton(skeletonData);
            batch = new PolygonSpriteBatch();
            // Puts the skeleton origin at the horizontal centre of the bottom edge.
            skeleton.setPosition(ApplicationBase.screenWidth / 2f, 0);
            startAnimation();
        } catch (Exception e) {
            if (callback != null) {
                callback.end();
            }
        }
    }

    public void setGift(LiveGift gift) {
        this.gift = gift;
    }

    @Override
    public void dispose() {
        // Each resource is null-checked, since create may have failed before making it.
        if (assetManager != null) {
            assetManager.dispose();
        }
        if (batch != null) {
            batch.dispose();
        }
        if (downloadedAtlas != null) {
            downloadedAtlas.dispose();
        }
    }


    public void startAnimation() {
        // Set before the track is queued, so the next render call starts advancing it.
        started = true;
        // Track 0 plays the animation named "animation" once, with loop false.
        animationState.setAnimation(0, "animation", false);
    }

    @Override
    public void render() {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (!started) {
            return;
        }

        float deltaTime = Gdx.graphics.getDeltaTime();
        // A frame gap over half a second is replaced by a fixed small step, so a stall does not
        // skip the animation forward.
        if (deltaTime > 1/2f) {
            animationState.update(0.016372766f);
        } else {
            animationState.update(deltaTime);
        }
        // The state is applied before the world transform is updated and drawn, so bones are posed
        // for this frame.
        animationState.apply(skeleton);
        // 骨骼掉自己的update
        skeleton.updateWorldTransform();
        batch.begin();
        skeletonRenderer.draw(batch, skeleton);
        batch.end();
    }

    /**
     * Pause, resize and resume do nothing, and playback depends only on render.
     */
    @Override
    public void pause() {

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void resume() {

    }

}
