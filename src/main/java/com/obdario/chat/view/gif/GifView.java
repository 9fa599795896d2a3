package com.obdario.chat.view.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that plays a GIF resource. With COVER_STOP_DECODER the first frame shows as soon as
 * it is decoded; the other types show the animation once all frames are read.
 */
public class GifView extends AppCompatImageView {

    public enum GifImageType {
        WAIT_FINISH,
        SYNC_DECODER,
        COVER_STOP_DECODER
    }

    private GifImageType imageType = GifImageType.SYNC_DECODER;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGifImageType(GifImageType type) {
        this.imageType = type == null ? GifImageType.SYNC_DECODER : type;
    }

    /** Plays the GIF resource; a resource that is no GIF is shown as it is. */
    public void setGifImage(int resId) {
        GifDecoder decoder = new GifDecoder();
        decoder.setResource(resId);
        if (decoder.decode() != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
            setImageResource(resId);
            return;
        }
        Bitmap first = decoder.getFirstFrame();
        if (imageType == GifImageType.COVER_STOP_DECODER) {
            setImageBitmap(first);
        }
        AnimationDrawable animation = new AnimationDrawable();
        animation.addFrame(new BitmapDrawable(getResources(), first), decoder.getDelay(0));
        for (int i = 1; i < decoder.getFrameCount(); i++) {
            animation.addFrame(new BitmapDrawable(getResources(), decoder.nextFrame()), decoder.getDelay(i));
        }
        animation.setOneShot(false);
        setImageDrawable(animation);
        animation.start();
    }
}
