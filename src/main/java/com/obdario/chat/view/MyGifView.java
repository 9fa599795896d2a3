/*
 * Plays an animated GIF from a raw resource by decoding it into a Movie and redrawing itself frame
 * by frame. setResId decodes the stream, and onDraw picks the frame from elapsed uptime modulo the
 * movie's length. The invalidate call keeps the loop running for as long as a movie is set.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class MyGifView extends View{
    public Movie movie;
    public int resId = 0;
    public long startTime;//动画开始的时间
    public int previousResId=0;

    public int getResId() {
        return resId;
    }

    public MyGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (movie != null){
            long now = SystemClock.uptimeMillis();//获得当前系统时间
            if (startTime == 0){
                startTime = now;//获取第一帧开始时间
            }

            if(movie != null) {
                int duration = movie.duration();
                // 单帧图片的时长为0，此时停在第一帧
                int relTime = duration > 0 ? (int) ((now - startTime) % duration) : 0;//求出当前播放的进度,使它不停的循环从头跑
                movie.setTime(relTime);//加载时间进去
                movie.draw(canvas,0,0);//绘制当前帧
                invalidate();//更新界面
            }
        }
        super.onDraw(canvas);
    }

    public void setResId(int resId) {
        previousResId = this.resId;
        this.resId = resId;//传入资源id
        // Setting the same id again skips decoding. startTime is not reset here, so a newly
        // decoded movie keeps running on the old clock.
        if (previousResId!=resId) {
            InputStream is = getResources().openRawResource(this.resId);
            try {
                movie = Movie.decodeStream(is);//初始化movie对象
            } finally {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
