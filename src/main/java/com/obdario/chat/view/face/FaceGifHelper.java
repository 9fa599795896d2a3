/*
 * Renders chat text into TextViews, turning face codes and <tag url> links into spans, and keeps
 * GIF faces moving with one background worker. The showFaceSpans family parses the text, builds an
 * AnimationDrawable for each face span from a decoded GIF, sets the styled text on the view and
 * registers a PendingFace under a tag key. The worker, started by startThread, repeatedly selects
 * the next frame of every registered face and invalidates its view. Registrations reach the worker
 * through cache, or through pendingAdd once cache is non-empty, and a notify on lock wakes a
 * worker that is waiting because nothing is registered. The int state field steers the worker: 0
 * ends it, -1 or 2 pause it, and other values let it animate.
 */
package com.obdario.chat.view.face;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.widget.TextView;

import base.thread.worker.TrackedPage;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.TagUrlModel;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.obdario.chat.view.CenteredImageSpan;
import com.obdario.chat.view.face.FaceUtil.FaceConfig;
import com.obdario.chat.view.gif.GifDecoder;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.LinkSpan;
import com.obdario.common.util.TextViewContextListener;
import com.obdario.common.util.TextViewContextListener.SizeTagHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The context is held only weakly, so once it has been collected the display methods do nothing
 * and return 0 where they return a value. Setter values are read at the next display call, and
 * faceSpacing is consumed and reset to 0 by each showFaceSpans call.
 */
public class FaceGifHelper {
    /**
     * Milliseconds between two frame steps of the worker, 240 by default. It is read afresh on
     * each pass, and each face advances exactly one frame per step whatever delays its GIF stores.
     */
    public int frameDelay;
    /**
     * Handed to the tag handlers and to LinkSpan; the drawables built in this class are sized by
     * DeviceUiUtils.pxToSp(context, 20) instead.
     */
    private int faceSize;
    /**
     * Doubles as the link colour given to parseTags and the spacing given to the tag handler;
     * showFaceSpans reads it once and resets it to 0, so a value set through setFaceSpacing,
     * setTagType, setColorRes or setHighlightColor applies to the next showFaceSpans call only.
     */
    private int faceSpacing;
    /**
     * 1 after setAutoScale(true), else 0; only forwarded to the tag handlers.
     */
    private int faceStyle;
    /**
     * Weak, so this reference alone does not keep the context from being collected; every method
     * that needs it returns early once get() yields null.
     */
    private WeakReference<Context> contextRef;
    /**
     * One displayed text with animated faces: the view to invalidate, the face spans to step and
     * the styled text holding their image spans, stored in cache under key.
     */
    public class PendingFace {
        String key;
        /**
         * While true, the worker skips this entry: no frame steps and no invalidate.
         */
        boolean done;
        /**
         * Filled during FaceUtil parsing; FaceUtil.applyFaceSpans is called only when it is above
         * zero.
         */
        int count;
        TextView view;
        /**
         * An entry is registered for animation only when this list is non-null and non-empty.
         */
        ArrayList<FaceSpanInfo> spans;
        /**
         * Built from the view after the plain source was set on it, then given one
         * CenteredImageSpan per face; this is what the view finally shows.
         */
        SpannableStringBuilder styledText;

        protected PendingFace() {
            key = "";
            done = false;
            count = 0;
            view = null;
            spans = null;
            styledText = null;
        }

    }

    /**
     * When false, the display methods parse only <tag> links through parseTags and fall back to
     * face parsing only when that returns null after an error.
     */
    private boolean enabled;
    /**
     * Forwarded to the tag handlers and LinkSpan; setLoopPlay and setClickable set it as well,
     * while the worker loop never reads it.
     */
    private boolean animated;
    private boolean bold;
    private boolean underline;
    /**
     * Thread running runAnimationLoop; the loop re-reads this field on each pass and ends once it
     * is null or not running.
     */
    TrackedPage worker;
    /**
     * Monitor the worker waits on while cache is empty; display calls and stopThread notify it.
     */
    Object lock;
    /**
     * Registered faces keyed by tag in insertion order; putting an existing tag replaces the
     * earlier entry.
     */
    LinkedHashMap<String, PendingFace> cache;
    ArrayList<Long> pendingRemoveKeys;
    /**
     * Registrations made while cache already holds entries; the worker merges them into cache with
     * putAll after a frame step, where a repeated tag overwrites the cached entry.
     */
    LinkedHashMap<String, PendingFace> pendingAdd;
    /**
     * 0 ends the worker, -1 and 2 make it poll once a second, and any other value lets it animate;
     * startThread and clearCaches set it to 1.
     */
    int state;

    /**
     * Starts enabled and animated with state 1, but no worker runs until startThread is called.
     */
    public FaceGifHelper(Context context) {
        this.worker = null;
        this.lock = new Object();
        this.cache = new LinkedHashMap<>(10);
        this.pendingRemoveKeys = new ArrayList<>(2);
        this.pendingAdd = new LinkedHashMap<>(5);
        this.frameDelay = 240;
        this.state = 1;
        this.enabled = true;
        this.animated = true;
        this.bold = false;
        this.underline = false;
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Converts the raw text with Html.fromHtml, using the given image getter and tag handler. Null
     * or empty input becomes an empty string, and each newline becomes <br/> because HTML parsing
     * folds plain line breaks into spaces.
     */
    private Spanned toSpanned(String source, Html.ImageGetter imageGetter, SizeTagHandler sizeTagHandler) {
        // Text that starts with a <tag element, after trimming, is wrapped in a body element
        // before parsing.
        if (!TextUtils.isEmpty(source) && source.trim().startsWith("<tag")) {
            source = "<body>" + source + "</body>";
        }

        source = StringUtils2.isEmpty(source) ? "" : source;
        source = source.replace("\n", "<br/>");
        return Html.fromHtml(source, imageGetter, sizeTagHandler);
    }

    // Worker loop: steps every registered GIF face to its next frame each frameDelay ms,
    // waiting on the lock while nothing is registered.
    private void runAnimationLoop() {
        // Each pass picks one branch by state: 0 exits, -1 or 2 sleeps a second, a non-empty cache
        // gets one frame step, and an empty cache parks the thread on lock.
        while (true) {
            // Read once per pass, so a worker stopped or swapped by another thread is seen at the
            // next pass.
            TrackedPage workNow = this.worker;
            if (workNow == null || !workNow.isRunning) {
                break;
            }
            try {
                if (this.state != 0) {
                    if (this.state != 2 && this.state != -1) {
                        if (this.cache != null && this.cache.size() > 0) {
                            // Taken before stepping, so the sleep below covers only what is left
                            // of frameDelay.
                            long timeNow = System.currentTimeMillis();

                            // Any exception while stepping, such as the map changing during
                            // iteration, abandons the rest of this pass but not the loop.
                            try {
                                for (Map.Entry<String, PendingFace> pair : this.cache.entrySet()) {
                                    if (!pair.getValue().done) {
                                        for (FaceSpanInfo faceSpanInfo : pair.getValue().spans) {
                                            // With a three-frame GIF the index goes 0, 1, 2; after
                                            // frame 2 is selected it becomes 3, equals the frame
                                            // count and wraps to 0.
                                            faceSpanInfo.animation.selectDrawable(faceSpanInfo.frameIndex++);
                                            if (faceSpanInfo.frameIndex == faceSpanInfo.animation.getNumberOfFrames()) {
                                                faceSpanInfo.frameIndex = 0;
                                            }

                                            // A clearCaches or pause request stops the step at
                                            // once, even partway through one text's faces.
                                            if (this.state == 2 || this.state == -1) {
                                                break;
                                            }
                                        }

                                        if (this.state == 2 || this.state == -1) {
                                            break;
                                        }

                                        // Invalidation is posted, so the view redraws on the UI
                                        // thread with the frames just selected.
                                        pair.getValue().view.postInvalidate();
                                    }
                                }
                            } catch (Exception ignored) {
                            }

                            // Queued additions and removals are applied only between steps, and
                            // are skipped while clearCaches runs with state -1.
                            if (this.state != -1) {
                                if (this.pendingAdd != null) {
                                    synchronized (this.pendingAdd) {
                                        if (this.pendingAdd.size() > 0 && this.cache != null) {
                                            this.cache.putAll(this.pendingAdd);
                                        }

                                        // Cleared while still holding the same monitor, so nothing
                                        // added after putAll and before the clear is lost.
                                        this.pendingAdd.clear();
                                    }
                                }

                                if (this.pendingRemoveKeys != null) {
                                    synchronized (this.pendingRemoveKeys) {
                                        if (this.pendingRemoveKeys.size() > 0) {
                                            for (Long key : this.pendingRemoveKeys) {
                                                if (this.cache != null) {
                                                    this.cache.remove(key);
                                                }
                                            }
                                        }

                                        this.pendingRemoveKeys.clear();
                                    }
                                }
                            }

                            // Example: with frameDelay 240 and a step taking 40 ms, the thread
                            // sleeps 200 ms; a step longer than 240 ms starts the next one at
                            // once.
                            timeNow += (long) this.frameDelay;
                            long end = System.currentTimeMillis();
                            long sleepTime = timeNow - end;
                            if (sleepTime > 0L) {
                                SystemClock.sleep(sleepTime);
                            }
                            continue;
                        }

                        if (this.lock != null) {
                            synchronized (this.lock) {
                                // The size is checked under lock, and a registrant must take lock
                                // to notify, so a face added between this check and the wait still
                                // wakes the thread.
                                if (this.cache == null || this.cache.size() <= 0) {
                                    this.lock.wait();
                                }
                            }
                        }
                        continue;
                    }

                    // Paused by state -1 or 2: the loop checks again every second without touching
                    // the faces.
                    SystemClock.sleep(1000L);
                    continue;
                }
            } catch (Exception e) {
                // Exceptions, including an interrupted wait, cost a 300 ms back-off and the loop
                // goes on.
                SystemClock.sleep(300L);
                continue;
            }
            // Reached only when state is 0.
            break;
        }

        // On exit all queued and registered faces are dropped.
        if (this.pendingAdd != null) {
            synchronized (this.pendingAdd) {
                this.pendingAdd.clear();
            }
        }

        if (this.pendingRemoveKeys != null) {
            synchronized (this.pendingRemoveKeys) {
                this.pendingRemoveKeys.clear();
            }
        }

        if (this.cache != null) {
            synchronized (this.cache) {
                this.cache.clear();
            }
        }
    }

    /**
     * Swaps every ImageSpan for an AlignedImageSpan holding the same drawable over the same range;
     * input that is not a SpannableStringBuilder is left as it is.
     */
    private void replaceImageSpans(Spanned source) {
        if (source instanceof SpannableStringBuilder) {
            int length = source.length();
            ImageSpan[] spans = source.getSpans(0, length, ImageSpan.class);
            if (spans != null) {
                int count = spans.length;

                for (int i = 0; i < count; ++i) {
                    ImageSpan span = spans[i];
                    // The range is read before the swap, since a removed span no longer has a
                    // start or end in the text.
                    int start = source.getSpanStart(span);
                    int end = source.getSpanEnd(span);
                    Drawable tmpDraw = span.getDrawable();
                    // The new span is attached with flag 34, Spanned.SPAN_EXCLUSIVE_INCLUSIVE,
                    // before the old span is removed.
                    AlignedImageSpan draw = new AlignedImageSpan(tmpDraw, 2);
                    ((SpannableStringBuilder) source).setSpan(draw, start, end, 34);
                    ((SpannableStringBuilder) source).removeSpan(span);
                }
            }
        }

    }

    /**
     * Decodes the GIF resource into a looping AnimationDrawable with a faceSize square bound, each
     * frame keeping its GIF delay. The worker never starts it and steps frames itself with
     * selectDrawable, so those delays do not set its pace.
     */
    public AnimationDrawable buildAnimation(int resId, int faceSize) {
        AnimationDrawable animation = new AnimationDrawable();
        GifDecoder dec = new GifDecoder();
        dec.setResource(resId);
        dec.decode();
        animation.addFrame(new BitmapDrawable(dec.getFirstFrame()),
            dec.getDelay(0));

        // Frame 0 comes from getFirstFrame and the rest, in order, from nextFrame, so a one-frame
        // GIF yields a single-frame drawable.
        for (int i = 1; i < dec.getFrameCount(); ++i) {
            animation.addFrame(new BitmapDrawable(dec.nextFrame()),
                dec.getDelay(i));
        }

        animation.setBounds(0, 0, faceSize, faceSize);
        animation.setOneShot(false);
        return animation;
    }

    /**
     * Tag parsing with link colour 0.
     */
    public SpannableStringBuilder parseFace(Context context, String str) {
        return this.parseTags(context, str, 0);
    }

    /**
     * Replaces each <tag url="...">text</tag> with its text and covers that text with a LinkSpan
     * for the url in the given colour. Returns an empty builder for empty input, the text
     * unchanged when no complete tag matches, and null when parsing throws.
     */
    public SpannableStringBuilder parseTags(Context context, String str, int color) {
        Logger.debugTagged("FaceGifHelper", "准备解析文字:" + str);
        if (StringUtils2.isEmpty(str)) {
            return new SpannableStringBuilder();
        } else if (str.contains("<tag") && str.contains("</tag>")) {
            Logger.debugTagged("FaceGifHelper", "真正准备解析文字:" + str);

            // Group 1 is the url and group 2 the link text; lazy quantifiers keep each match to
            // one tag, and flag 2 is Pattern.CASE_INSENSITIVE.
            String regex = "<tag url=\\\"(.*?)\\\".*?>(.*?)</tag>";
            int lastIndex = -1;
            Pattern pattern = Pattern.compile(regex, 2);
            // The matcher scans the original string while str is rewritten, so each match's
            // position is looked up again in the rewritten text.
            Matcher matcher = pattern.matcher(str);
            List<TagUrlModel> list = new ArrayList<>();
            try {
                StringBuilder builder = null;

                int index;
                while (matcher.find()) {
                    TagUrlModel model = new TagUrlModel("", "");
                    String strSub = matcher.group();
                    model.setHtml(strSub);
                    model.setUrl(matcher.group(1));
                    model.setContent(matcher.group(2));
                    list.add(model);
                    // Example: for a<tag url="u">hi</tag>b the tag is found at index 1, str
                    // becomes ahib, lastIndex becomes 3, builder ends as ahi and later gains b,
                    // and the span covers 1 to 3, the word hi.
                    index = str.indexOf(strSub);
                    model.setIndex(index);
                    builder = new StringBuilder();
                    builder.append(str.substring(0, index));
                    builder.append(matcher.group(2));
                    str = builder.toString() + str.substring(index + strSub.length());
                    strSub = matcher.group(2);
                    if (StringUtils2.isNotEmpty(strSub)) {
                        lastIndex = index + strSub.length();
                    }
                }

                // builder so far ends with the last link's text, so the rest of the rewritten
                // string after it is appended here.
                if (lastIndex > 0) {
                    if (builder != null) {
                        builder.append(str.substring(lastIndex));
                    }
                }

                if (builder != null) {
                    SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(builder);

                    for (TagUrlModel model1 : list) {
                        index = model1.getIndex();
                        LinkSpan span = new LinkSpan(context, model1.getUrl());
                        span.setAnimated(this.animated);
                        span.setFaceSize(this.faceSize);
                        span.setLinkColor(color);
                        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either
                        // edge stays outside the link.
                        spannableBuilder.setSpan(span, index, index + model1.getContent().length(), 33);
                    }

                    return spannableBuilder;
                }
            } catch (Exception e) {
                // Errors are reported instead of thrown; a null result makes showFaceSpans fall
                // back to face parsing.
                BuglyHelper.reportMessage("解析tag异常============>" + e.getLocalizedMessage());
                return null;
            }
            return new SpannableStringBuilder(str);
        } else {
            return new SpannableStringBuilder(str);
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void clearCaches() {
        // State -1 makes the worker stop animating and poll once a second. The state returns to 1
        // once the caches are cleared.
        this.state = -1;

        try {
            synchronized (this.cache) {
                this.cache.clear();
            }

            synchronized (this.pendingAdd) {
                this.pendingAdd.clear();
            }

            synchronized (this.pendingRemoveKeys) {
                this.pendingRemoveKeys.clear();
            }
        } catch (Exception ignored) {
        }

        // State is restored only if it is still -1, so a stop that set 0 in the meantime is kept.
        if (this.state == -1) {
            this.state = 1;
        }
    }


    public void setFaceSize(int faceSize) {
        this.faceSize = faceSize;
    }

    public void setFaceSpacing(int faceSpacing) {
        this.faceSpacing = faceSpacing;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public int showFace(TextView textView, String original) {
        // Uses the text itself as the cache key and passes no face configs.
        return this.showFaceSpans(original, textView, original, (FaceConfig) null, (FaceConfig) null, true);
    }

    public int showFaceText(String original, TextView textView) {
        return this.showFaceSpans(original, textView, original, (FaceConfig) null, (FaceConfig) null, true);
    }

    /**
     * Shows the text and returns 1 when it holds GIF faces, which are then registered for the
     * worker under tag; otherwise it sets the parsed text with links and returns 0. Returns 0 at
     * once when the context is gone.
     */
    public int showFaceSpans(String tag, TextView textView, String original, FaceConfig smallFaceConfig, FaceConfig bigFaceConfig, boolean isSupportContextListener) {
        int tmpfaceSpacing = this.faceSpacing;
        // faceSpacing is consumed here: the value is kept in tmpfaceSpacing for this call and the
        // field reset for the next one.
        this.faceSpacing = 0;
        Context context = this.contextRef.get();
        if (context == null) {
            return 0;
        } else {
            original = EmojiManager.getInstance().convertToEmoji(original);
            PendingFace pending = new PendingFace();
            Spanned source = null;
            if (!this.isEnabled()) {
                // With parsing disabled only tag links are parsed, coloured with the consumed
                // faceSpacing value.
                source = this.parseTags(context, original, tmpfaceSpacing);
            }

            if (source == null) {
                SizeTagHandler tagHandler = new SizeTagHandler(context);
                tagHandler.setFaceSize(this.faceSize);
                tagHandler.setFaceSpacing(tmpfaceSpacing);
                tagHandler.setAnimated(this.animated);
                tagHandler.setFaceStyle(this.faceStyle);
                tagHandler.setBold(this.bold);
                tagHandler.setUnderline(this.underline);
                // The tag handler is passed only when isSupportContextListener is true.
                source = FaceUtil.parseFaceText(original, smallFaceConfig, true, pending, isSupportContextListener ? tagHandler : null);
            }

            if (pending.count > 0) {
                FaceUtil.applyFaceSpans(source, pending);
            }

            if (pending.spans != null && pending.spans.size() > 0) {
                pending.key = tag;
                pending.view = textView;
                // buildLinkedText takes the view rather than the source, so the source is set on
                // the view first.
                textView.setText(source);
                pending.styledText = TextViewContextListener.buildLinkedText(context, textView);

                textView.setMovementMethod(LinkMovementMethod.getInstance());

                for (FaceSpanInfo info : pending.spans) {
                    // Each face gets its own decoded drawable, so faces sharing a GIF still step
                    // independently.
                    info.animation = this.buildAnimation(info.resId, DeviceUiUtils.pxToSp(context, 20.0F));
                    CenteredImageSpan faceImageSpan = new CenteredImageSpan(info.animation);
                    if (pending.styledText != null) {
                        pending.styledText.setSpan(faceImageSpan, info.start, info.end, 33);
                    }
                }

                textView.setText(pending.styledText);

                // The first registration goes straight into cache; later ones queue in pendingAdd
                // for the worker to merge after its next step. Either way a repeated tag replaces
                // the earlier entry.
                synchronized (this.cache) {
                    if (this.cache.size() <= 0) {
                        this.cache.put(tag, pending);
                    } else {
                        synchronized (this.pendingAdd) {
                            this.pendingAdd.put(tag, pending);
                        }
                    }
                }

                synchronized (this.lock) {
                    // Wakes a worker parked on lock because cache was empty.
                    this.lock.notify();
                }

                return 1;
            } else {
                textView.setText(source);
                TextViewContextListener.applyLinksToView(context, textView);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                return 0;
            }
        }
    }

    public int displayFaceInternal(String tag, TextView textView, String original, FaceConfig smallFaceConfig, FaceConfig bigFaceConfig, boolean isSupportContextListener) {
        return showFaceSpans(tag, textView, original, smallFaceConfig, bigFaceConfig, isSupportContextListener);
    }

    public int setText(String tag, TextView textView, String original, FaceConfig smallFaceConfig, FaceConfig bigFaceConfig, boolean isSupportContextListener) {
        return showFaceSpans(tag, textView, original, smallFaceConfig, bigFaceConfig, isSupportContextListener);
    }

    public int parseFaceText(String tag, TextView textView, String original, FaceConfig smallFaceConfig, FaceConfig bigFaceConfig, boolean isSupportContextListener) {
        return showFaceSpans(tag, textView, original, smallFaceConfig, bigFaceConfig, isSupportContextListener);
    }

    /**
     * Parses on a new thread and posts the result to the view; faces come from Html.fromHtml with
     * the given image getter and are realigned by replaceImageSpans, but nothing is registered for
     * animation.
     */
    public void showFaceAsync(TextView textView, String original, Html.ImageGetter imageGetter) {
        Context context = this.contextRef.get();
        if (context != null) {
            (new Thread(() -> {
                String original1 = EmojiManager.getInstance().convertToEmoji(original);
                Spanned source = null;
                if (!this.isEnabled()) {
                    source = this.parseFace(context, original1);
                }

                if (source == null) {
                    SizeTagHandler tagHandler = new SizeTagHandler(context);
                    tagHandler.setFaceSize(this.faceSize);
                    tagHandler.setAnimated(this.animated);
                    source = this.toSpanned(original1, imageGetter, tagHandler);
                }

                this.replaceImageSpans(source);
                Spanned finalSource = source;
                // The text is set through post, on the thread that runs the view's message queue.
                textView.post(() -> {
                    textView.setText(finalSource);
                    TextViewContextListener.applyLinksToView(context, textView);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());

                });
            })).start();
        }
    }

    /**
     * Parses faces with no config and no PendingFace, so nothing is animated; it returns 0 on
     * every path.
     */
    public int showFaceHtml(String tag, TextView textView, String original, FaceConfig smallFaceConfig, FaceConfig bigFaceConfig, boolean isSupportContextListener) {
        Context context = this.contextRef.get();
        if (context == null) {
            return 0;
        } else {
            SizeTagHandler tagHandler = new SizeTagHandler(context);
            tagHandler.setFaceSize(this.faceSize);
            tagHandler.setAnimated(this.animated);
            Spanned source = FaceUtil.parseFaceText(original, null, true, null, isSupportContextListener ? tagHandler : null);
            textView.setText(source);
            TextViewContextListener.applyLinksToView(context, textView);
            textView.setMovementMethod(LinkMovementMethod.getInstance());

            return 0;
        }
    }
    /**
     * Same flow as showFaceSpans, except that disabled parsing uses link colour 0, faceSpacing is
     * neither read nor reset, and the branch without faces sets no movement method.
     */
    public int showFaceSpansNoTags(String tag, TextView textView, String original, FaceConfig smallFaceConfig, FaceConfig bigFaceConfig, boolean isSupportContextListener) {
        Context context = this.contextRef.get();
        if (context == null) {
            return 0;
        } else {
            original = EmojiManager.getInstance().convertToEmoji(original);
            PendingFace pending = new PendingFace();
            Spanned source = null;
            if (!this.isEnabled()) {
                source = this.parseFace(context, original);
            }

            if (source == null) {
                SizeTagHandler tagHandler = new SizeTagHandler(context);
                tagHandler.setFaceSize(this.faceSize);
                tagHandler.setAnimated(this.animated);
                tagHandler.setFaceStyle(this.faceStyle);
                tagHandler.setBold(this.bold);
                tagHandler.setUnderline(this.underline);
                source = FaceUtil.parseFaceText(original, smallFaceConfig, true, pending, isSupportContextListener ? tagHandler : null);
            }

            if (pending.count > 0) {
                FaceUtil.applyFaceSpans(source, pending);
            }

            if (pending.spans != null && pending.spans.size() > 0) {
                pending.key = tag;
                pending.view = textView;
                textView.setText(source);

                pending.styledText = TextViewContextListener.buildLinkedText(context, textView);
                textView.setMovementMethod(LinkMovementMethod.getInstance());

                for (FaceSpanInfo info : pending.spans) {
                    info.animation = this.buildAnimation(info.resId, DeviceUiUtils.pxToSp(context, 20.0F));
                    CenteredImageSpan faceImageSpan = new CenteredImageSpan(info.animation);
                    if (pending.styledText != null) {
                        pending.styledText.setSpan(faceImageSpan, info.start, info.end, 33);
                    }
                }

                textView.setText(pending.styledText);

                synchronized (this.cache) {
                    if (this.cache.size() <= 0) {
                        this.cache.put(tag, pending);
                    } else {
                        synchronized (this.pendingAdd) {
                            this.pendingAdd.put(tag, pending);
                        }
                    }
                }

                synchronized (this.lock) {
                    this.lock.notify();
                }

                return 1;
            } else {
                textView.setText(source);
                TextViewContextListener.applyLinksToView(context, textView);
                return 0;
            }
        }
    }
    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    /**
     * Each call builds and starts a fresh worker; isRunning is set before start so the loop's
     * first check passes.
     */
    public void startThread() {
        this.worker = new TrackedPage() {
            @Override
            public void run() {
                runAnimationLoop();
            }
        };
        this.worker.isRunning = true;
        this.state = 1;
        this.worker.setPriority(2);
        this.worker.start();
    }

    /**
     * state 0 is set first, then lock is notified, so a worker waiting on an empty cache wakes,
     * sees state 0 and exits, dropping its maps.
     */
    public void stopThread() {
        this.state = 0;
        if (this.worker != null) {
            this.worker.stopRunning();
        }

        try {
            synchronized (this.lock) {
                this.lock.notify();
            }
        } catch (Exception ignored) {
        }

    }

    /* The names other screens call these by */
    public int setFaceText(String tag, TextView textView, String original, FaceConfig smallFaceConfig, FaceConfig bigFaceConfig, boolean isSupportContextListener) {
        // Both aliases here pass straight through to showFaceSpans.
        return showFaceSpans(tag, textView, original, smallFaceConfig, bigFaceConfig, isSupportContextListener);
    }

    public int setFaceGifText(String tag, TextView textView, String original, FaceConfig smallFaceConfig, FaceConfig bigFaceConfig, boolean isSupportContextListener) {
        return showFaceSpans(tag, textView, original, smallFaceConfig, bigFaceConfig, isSupportContextListener);
    }

    /** Whether the animated faces keep playing. */
    public void setLoopPlay(boolean loopPlay) {
        // Only sets animated, which the tag handlers and LinkSpan receive; the worker loop runs
        // the same either way.
        setAnimated(loopPlay);
    }

    public void start() {
        startThread();
    }

    public void stop() {
        stopThread();
    }

    public void clear() {
        clearCaches();
    }

    /** The screen is gone: the animation stops and the cached faces are dropped. */
    public void release() {
        // Stopping comes first, so the worker is told to end before the maps are emptied.
        stopThread();
        clearCaches();
    }

    /**
     * Replaces the weak reference only when none exists or it points to another context; later
     * display calls use the new one.
     */
    public void setContext(Context context) {
        if (this.contextRef == null) {
            this.contextRef = new WeakReference<>(context);
        } else if (this.contextRef.get() != context) {
            this.contextRef = new WeakReference<>(context);
        }

    }

    /**
     * One face in a text: its character range, its source text, its GIF resource, the drawable
     * built for it and the next frame the worker selects.
     */
    protected static class FaceSpanInfo {
        public int start;
        public int end;
        public String faceText;
        public int resId;
        AnimationDrawable animation;
        /**
         * The worker advances this after each selectDrawable and wraps it to 0 at the frame count.
         */
        protected byte frameIndex;

        protected FaceSpanInfo() {
            this.resId = 0;
            this.animation = null;
            this.frameIndex = 0;
        }
    }

    /* The names the dialogs and lists call (api helper). */
    public void startWorker() {
        startThread();
    }

    public void stopWorker() {
        stopThread();
    }

    public void releaseAll() {
        clearCaches();
    }

    /** The colour resource of the tag links of the next text (as setFaceSpacing). */
    public void setTagType(int colorRes) {
        setFaceSpacing(colorRes);
    }

    public void setColorRes(int colorRes) {
        setFaceSpacing(colorRes);
    }

    /** Faces scaled to the text: the face style handed to the tag handler. */
    public void setAutoScale(boolean autoScale) {
        // Read by showFaceSpans and showFaceSpansNoTags when they build the tag handler.
        this.faceStyle = autoScale ? 1 : 0;
    }

    public void showText(TextView textView, String text, Html.ImageGetter imageGetter) {
        // Same as showFaceAsync, with the arguments in that order.
        showFaceAsync(textView, text, imageGetter);
    }

    /** The colour resource of the highlighted tag links (as setColorRes). */
    public void setHighlightColor(int colorRes) {
        setColorRes(colorRes);
    }

    /** Whether the faces and links of the text react and animate (the same switch as setAnimated). */
    public void setClickable(boolean clickable) {
        setAnimated(clickable);
    }

    /** Whether faces and tags in the text are parsed (the same switch as setEnabled). */
    public void setParseEnabled(boolean parseEnabled) {
        setEnabled(parseEnabled);
    }
}
