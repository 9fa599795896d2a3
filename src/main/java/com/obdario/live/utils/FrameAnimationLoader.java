/*
 * Plays an animation-list XML resource frame by frame in an ImageView. A background thread reads
 * each item's image bytes and duration, then hands the list to the main thread, which runs
 * preRunnable and starts showFrame at index 0. Each showFrame call shows one frame, starts that
 * frame's delay timer and decodes the following frame on another thread. The timer and the decode
 * meet through the next frame's loaded flag, and endRunnable runs after the last frame's delay.
 * Putting another drawable on the view stops the chain.
 */
package com.obdario.live.utils;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class FrameAnimationLoader {

    /**
     * Returns at once. preRunnable runs on the main thread just before the first frame is shown,
     * and endRunnable runs after the last frame's duration.
     */
    public static void loadFrameAnimation(int id, final ImageView view,
                                          Runnable preRunnable,
                                          final Runnable endRunnable) {
        parseFrameResource(id, view, new FramesCallback() {
            @Override
            public void onFramesParsed(List<AnimationFrame> animationFrames) {
                if (preRunnable != null) {
                    preRunnable.run();
                }
                startFrames(animationFrames, view, endRunnable);
            }
        });
    }


    private static void parseFrameResource(int id, ImageView view, FramesCallback callback) {
        loadFramesAsync(id, view, callback);
    }

    private static void startFrames(final List<AnimationFrame> frames, final ImageView view, final Runnable endRunnable) {
        showFrame(frames, view, endRunnable, 0);
    }

    /**
     * Must run on the main thread, because it touches the view and new Handler() binds to the
     * current thread's looper. index must be a valid position, so an empty list fails at index 0.
     */
    private static void showFrame(final List<AnimationFrame> frames, final ImageView view, final Runnable endRunnable, final int index) {

        final AnimationFrame frame = frames.get(index);
        // Only the first frame is decoded here, synchronously; each later frame was decoded ahead
        // of time by the previous call's thread.
        if (index == 0) {
            frame.drawable = new BitmapDrawable(view.getContext().getResources(), BitmapFactory.decodeByteArray(frame.data, 0, frame.data.length));
        } else {
            AnimationFrame lastFrame = frames.get(index - 1);
            ((BitmapDrawable) lastFrame.drawable).getBitmap().recycle();
            lastFrame.drawable = null;
            lastFrame.loaded = false;
        }

        view.setImageDrawable(frame.drawable);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A different drawable means another caller took over the view, so this chain ends
                // without showing more frames or running endRunnable.
                if (view.getDrawable() !=  frame.drawable) {
                    return;
                }
                if (index + 1 < frames.size()) {
                    AnimationFrame nextFrame = frames.get(index + 1);
                    // If decoding already finished, the timer shows the next frame; otherwise it
                    // marks the delay as done and leaves the showing to the decode callback.
                    if (nextFrame.loaded) {
                        showFrame(frames, view, endRunnable, index + 1);
                    } else {
                        nextFrame.loaded = true;
                    }
                } else {
                    if (endRunnable != null) {
                        endRunnable.run();
                    }
                }
            }
        }, frame.duration);

        if (index + 1 < frames.size()) {
            // Decodes the next frame off the main thread while the current one is on screen, then
            // reports back on the main looper.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final AnimationFrame nextFrame = frames.get(index + 1);
                    nextFrame.drawable = new BitmapDrawable(view.getContext().getResources(), BitmapFactory.decodeByteArray(nextFrame.data, 0, nextFrame.data.length));
                    new Handler(view.getContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (nextFrame.loaded) {
                                showFrame(frames, view, endRunnable, index + 1);
                            } else {
                                nextFrame.loaded = true;
                            }
                        }
                    });
                }
            }).start();
        }
    }

    private static void loadFramesAsync(final int id, final ImageView view, final FramesCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<AnimationFrame> tempFrames = new ArrayList();
                Resources resources = null;
                XmlResourceParser xmlResourceParser;
                // A Resources tag on the view supplies the animation resources
                if (view.getTag() != null && view.getTag() instanceof Resources) {
                    resources = (Resources) view.getTag();
                    xmlResourceParser = ((Resources) view.getTag()).getXml(id);
                } else {
                    xmlResourceParser = view.getContext().getResources().getXml(id);
                }
                try {
                    for (int eventType = xmlResourceParser.getEventType(); eventType != XmlResourceParser.END_DOCUMENT; eventType = xmlResourceParser.next()) {
                        if (eventType == XmlResourceParser.START_TAG && xmlResourceParser.getName().equals("item")) {
                            byte[] data = null;
                            // Items with no duration attribute, or one that can't be read as an
                            // int, last 1000 ms.
                            int duration = 1000;
                            for (int i = 0; i < xmlResourceParser.getAttributeCount(); i++) {
                                if (xmlResourceParser.getAttributeName(i).equals("drawable")) {
                                    // Compiled resource XML gives references as '@' followed by
                                    // the decimal id, so the first character is dropped before
                                    // parsing.
                                    int resId = Integer.parseInt(xmlResourceParser.getAttributeValue(i).substring(1));
                                    if (resources != null) {
                                        data = StreamUtils.toByteArray(resources.openRawResource(resId));

                                    } else {
                                        data = StreamUtils.toByteArray(view.getContext().getResources().openRawResource(resId));
                                    }
                                } else if (xmlResourceParser.getAttributeName(i).equals("duration")) {
                                    duration = xmlResourceParser.getAttributeIntValue(i, 1000);
                                }
                            }
                            AnimationFrame frame = new AnimationFrame();
                            frame.data = data;
                            frame.duration = duration;
                            tempFrames.add(frame);
                        }
                    }
                } catch (IOException e) {
                } catch (XmlPullParserException e) {
                } finally {
                    xmlResourceParser.close();
                }

                // This post also runs after a parse error, so the callback receives whatever
                // frames were read before the error.
                Handler mainHandler = new Handler(view.getContext().getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFramesParsed(tempFrames);
                        }
                    }
                });
            }
        }).start();
    }

    public interface FramesCallback {
        void onFramesParsed(List<AnimationFrame> frames);
    }

    public static class AnimationFrame {
        byte[] data;
        int duration;
        // Set by whichever of decoding and the frame delay finishes first; the other one then shows the frame
        boolean loaded = false;
        Drawable drawable;
    }

}
