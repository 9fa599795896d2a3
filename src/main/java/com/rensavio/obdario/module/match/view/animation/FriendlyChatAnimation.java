/*
 * A layout that plays a heart "chat" animation built from numbered drawable frames, with an
 * optional line overlay and wing frames, or shows a still version of it. play() calls
 * setupAnimation, which rebuilds the chat and wing AnimationDrawables from scratch and installs
 * them on the three inflated ImageViews before starting them. The frame loaders look up resources
 * by generated names and quietly skip any frame that cannot be loaded. showStatic sets the wings
 * and line from fixed resources and fills the heart from a downloaded bitmap, falling back to a
 * bundled frame on failure.
 */
package com.rensavio.obdario.module.match.view.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadCallback;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.module.match.R;

public class FriendlyChatAnimation extends RelativeLayout {

    private View inflatedView;
    private Context context;
    /**
     * Rebuilt on every setupAnimation call; it stays empty when wings_type is not 1, 2 or 3.
     */
    private AnimationDrawable wingsFrames;

    private ImageView heartImage;
    private ImageView heartWings;
    private ImageView heartLine;
    /**
     * Receives frames through loadChatFrames, so it must be created in setupAnimation before any
     * loader runs.
     */
    private AnimationDrawable chatFrames;
    private Drawable lineDrawable;
    /**
     * Frames per second; each frame is shown for about 1000 / frameRate ms, which is 40 ms at 25.
     */
    private int frameRate = 25;

    public FriendlyChatAnimation(Context context) {
        this(context, null);
    }

    public FriendlyChatAnimation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FriendlyChatAnimation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Returns 0 when no drawable has that name. The resulting getDrawable(0) then throws, and the
     * loaders catch that.
     */
    private int getDrawableId(String str) {
        Logger.debugTagged("FriendlyChatAnimation", "name:" + str);
        // Uses the context field, so initViews must have run first; every constructor ensures
        // this.
        return getResources().getIdentifier(str, "drawable", context.getPackageName());
    }

    private void initViews(Context c) {
        this.context = c;
        // Passing true attaches the layout to this view, so the returned view is this layout and
        // the lookups below search its children.
        inflatedView = LayoutInflater.from(c).inflate(R.layout.match_view_animation_heart, this, true);
        heartImage = (ImageView) inflatedView.findViewById(R.id.imageHeart);
        heartLine = (ImageView) inflatedView.findViewById(R.id.imageHeartLine);
        heartWings = (ImageView) inflatedView.findViewById(R.id.imageHeartWings);

    }

    /**
     * type must not be null, because a switch on a null String throws NullPointerException. Values
     * "1" and any unknown type leave chatFrames empty and lineDrawable null, which clears the line
     * overlay.
     */
    private void setupAnimation(String type, int wings_type) {

        chatFrames = new AnimationDrawable();
        lineDrawable = null;
        wingsFrames = new AnimationDrawable();

        switch (type) {
            case "1":
                break;
            case "2":
                Logger.log("FriendlyChatAnimation", "动画", "TYPE_02 type=1，动画");
                // Adding the full sequence twice plays it two times in a row inside one one-shot
                // drawable.
                addChatFrames(21, 1);
                addChatFrames(21, 1);
                lineDrawable = getResources().getDrawable(R.drawable.match_chat_01_line);
                break;
            case "3":
                Logger.log("FriendlyChatAnimation", "动画=========", "TYPE_03 type=2，动画");
                addChatFrames(39, 2);
                addChatFrames(39, 2);
                lineDrawable = getResources().getDrawable(R.drawable.match_chat_02_line);
                break;
            case "4":
                Logger.log("FriendlyChatAnimation", "动画", "TYPE_04 type=3，动画");
                // Frames 0–34 are added first, then frames 14–34 twice. The result is one full
                // pass followed by two repeats of the tail, 77 frames in all.
                loadChatFrames(0, 35, 3);
                loadChatFrames(14, 35, 3);
                loadChatFrames(14, 35, 3);
                lineDrawable = getResources().getDrawable(R.drawable.match_chat_03_line);
                break;
            case "5":
                Logger.log("FriendlyChatAnimation", "动画", "TYPE_05 type=4，动画");
                loadChatFrames(0, 32, 4);
                loadChatFrames(11, 32, 4);
                loadChatFrames(11, 32, 4);
                lineDrawable = getResources().getDrawable(R.drawable.match_chat_04_line);
                break;
            case "6":
                Logger.log("FriendlyChatAnimation", "动画", "TYPE_06 type=5，动画");
                addChatFrames(69, 5);
                lineDrawable = getResources().getDrawable(R.drawable.match_chat_05_line);
                break;
            case "7":
                Logger.log("FriendlyChatAnimation", "动画", "TYPE_07 type=6，动画");
                addChatFrames(69, 6);
                lineDrawable = getResources().getDrawable(R.drawable.match_chat_06_line);
                break;
            case "8":
                Logger.log("FriendlyChatAnimation", "动画", "TYPE_08 type=7，动画");
                // Cases "8" and "9" build the same frames and line.
                addChatFrames(99, 7);
                lineDrawable = getResources().getDrawable(R.drawable.match_chat_07_line);
                break;
            case "9":
                Logger.log("FriendlyChatAnimation", "动画", "TYPE_09 type=7，动画");
                addChatFrames(99, 7);
                lineDrawable = getResources().getDrawable(R.drawable.match_chat_07_line);
                break;
            default:
                break;
        }

        switch (wings_type) {
            case 1:
                loadWingsFrames(0, 72, 1);
                break;
            case 2:
                loadWingsFrames(0, 72, 2);
                break;
            case 3:
                loadWingsFrames(0, 72, 3);
                break;
        }

        // One-shot drawables stop on their last frame rather than looping.
        chatFrames.setOneShot(true);
        wingsFrames.setOneShot(true);

        heartImage.setBackground(chatFrames);
        // A null lineDrawable removes any line left over from an earlier call.
        heartLine.setBackground(lineDrawable);
        heartWings.setBackground(wingsFrames);
    }

    private void addChatFrames(int total, int type) {
        loadChatFrames(0, total, type);
    }

    /**
     * Frames run from start inclusive to end exclusive. Each index is zero-padded to five digits:
     * i = 5 with type 3 gives "match_chat_03_00005", and i = 42 gives "match_chat_03_00042".
     */
    private void loadChatFrames(int start, int end, int type) {
        for (int i = start; i < end; i++) {
            String index = String.valueOf(i);
            int imgId;
            if (i >= 100) {
                imgId = getDrawableId("match_chat_0" + type + "_00" + index);
            } else if (i >= 10) {
                imgId = getDrawableId("match_chat_0" + type + "_000" + index);
            } else {
                imgId = getDrawableId("match_chat_0" + type + "_0000" + index);
            }

            try {
                Drawable drawable = getResources().getDrawable(imgId);
                if (drawable != null) {
                    // end / frameRate is the total length in seconds. Multiplying by 1000 and
                    // dividing by end gives the per-frame duration, so end cancels out. For end =
                    // 72: 72 / 25 = 2.88 s, then 2880 / 72 = 40 ms. Because the result is
                    // truncated to an int, a frame can come out one millisecond short.
                    float v = (float) end / frameRate;
                    int duration = (int) (v * 1000 / end);
                    chatFrames.addFrame(drawable, duration);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Follows the same naming, padding and duration rules as loadChatFrames, but with the
     * "match_chat_wings_0" prefix, and adds the frames to wingsFrames.
     */
    private void loadWingsFrames(int start, int end, int type) {
        for (int i = start; i < end; i++) {
            String index = String.valueOf(i);
            int imgId;
            if (i >= 100) {
                imgId = getDrawableId("match_chat_wings_0" + type + "_00" + index);
            } else if (i >= 10) {
                imgId = getDrawableId("match_chat_wings_0" + type + "_000" + index);
            } else {
                imgId = getDrawableId("match_chat_wings_0" + type + "_0000" + index);
            }

            try {

                Drawable drawable = getResources().getDrawable(imgId);
                if (drawable != null) {
                    float v = (float) end / frameRate;
                    int duration = (int) (v * 1000 / end);
                    wingsFrames.addFrame(drawable, duration);
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * 播放动画
     */
    public void play(String type, int wing_type) {
        // Builds new drawables on each call, so replaying starts from the first frame.
        setupAnimation(type, wing_type);

        // start() returns at once and the frames advance afterwards, so this log line runs when
        // playback begins.
        chatFrames.start();

        if (wingsFrames != null)
            wingsFrames.start();

        Logger.log("FriendlyChatAnimation", "动画=========", "播放完毕");

    }


    /**
     * Shows the end state with no frame animation. The wings use frame index 71, the last one
     * loadWingsFrames loads for 0..72, and the line follows the same type mapping as
     * setupAnimation. type must not be null.
     */
    public void showStatic(String url, String type, int wings) {
        switch (wings) {
            case 1:
                heartWings.setBackgroundResource(R.drawable.match_chat_wings_01_00071);
                break;
            case 2:
                heartWings.setBackgroundResource(R.drawable.match_chat_wings_02_00071);
                break;
            case 3:
                heartWings.setBackgroundResource(R.drawable.match_chat_wings_03_00071);
                break;
            default:
                heartWings.setBackground(null);
                break;
        }

        switch (type) {
            case "1":
                heartLine.setBackground(null);
                break;
            case "2":
                heartLine.setBackgroundResource(R.drawable.match_chat_01_line);
                break;
            case "3":
                heartLine.setBackgroundResource(R.drawable.match_chat_02_line);
                break;
            case "4":
                heartLine.setBackgroundResource(R.drawable.match_chat_03_line);
                break;
            case "5":
                heartLine.setBackgroundResource(R.drawable.match_chat_04_line);
                break;
            case "6":
                heartLine.setBackgroundResource(R.drawable.match_chat_05_line);
                break;
            case "7":
                heartLine.setBackgroundResource(R.drawable.match_chat_06_line);
                break;
            case "8":
            case "9":
                heartLine.setBackgroundResource(R.drawable.match_chat_07_line);
                break;
            default:
                heartLine.setBackground(null);
                break;
        }

        //显示图片
        Logger.debugTagged("FriendlyChatAnimation", "显示静态的图片：" + url);
        // The download completes later, so heartImage keeps its previous background until one of
        // these callbacks runs.
        RensaVioImageLoader.getInstance().downloadBitmap(url, new ImageLoadCallback<Bitmap>() {
            @Override
            public void onLoadingComplete(String imageUri, Bitmap loadedImage, View view) {
                Drawable drawable = new BitmapDrawable(getResources(), loadedImage);
                heartImage.setBackground(drawable);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
                Logger.debugTagged("FriendlyChatAnimation", "图片下载失败,imageUri:" + imageUri);
                // On failure the heart falls back to the first frame of chat set 01.
                Drawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.match_chat_01_00000));
                heartImage.setBackground(drawable);

            }
        });

    }
}
