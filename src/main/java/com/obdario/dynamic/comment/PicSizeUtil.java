/*
 * Maps a picture's stored width and height to display sizes for feed images and thumbnails,
 * returned as strings in a new Pic_Size. adjustPicSize picks one of three preset boxes by
 * orientation. computeThumbSize scales the longer side to 180dp, keeps the aspect ratio, and
 * narrows very long images.
 */
package com.obdario.dynamic.comment;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;
import com.obdario.dynamic.entity.Pic_Size;

public class PicSizeUtil {
    /**
     * 规范宽高
     */
    public static Pic_Size adjustPicSize(Pic_Size pic_size){
        int default_w_h = DensityUtils.dp2px(ApplicationBase.instance,152);//正方形
        int default_w_h_big = DensityUtils.dp2px(ApplicationBase.instance,203);
        int default_w = DensityUtils.dp2px(ApplicationBase.instance,203);//长方形
        int default_h = DensityUtils.dp2px(ApplicationBase.instance,130);//长方形
        Pic_Size mResult = null;
        // A null input or a non-positive side leaves mResult null, which falls through to the
        // 152dp square below.
        if(pic_size != null){
            int w = StringParseUtil.toInt(pic_size.getWidth());
            int h = StringParseUtil.toInt(pic_size.getHeight());
            if(w > 0 && h > 0 ){
                mResult = new Pic_Size();
                // Sides within 8dp of each other count as square. At density 3, 1000 by 1010 px
                // differ by 10, which is under 24, so the result is the 152dp square. Wider images
                // get 203 by 130dp, taller ones 152 by 203dp.
                if(Math.abs(h - w) < DensityUtils.dp2px(ApplicationBase.instance,8)){//正方形
                    w = default_w_h;
                    h = default_w_h;
                }else{
                    if(h <= w){//长方形
                        w = default_w;
                        h = default_h;
                    }else{//默认
                        w = default_w_h;
                        h = default_w_h_big;
                    }
                }
                mResult.setWidth(String.valueOf(w));
                mResult.setHeight(String.valueOf(h));
            }
        }
        if(mResult == null){
            mResult = new Pic_Size();
            int default_w_h1 = DeviceUiUtils.dipToPx(SdkConfig.AppContext, 152.0f);//正方形
            int default_w_h_big1 = DeviceUiUtils.dipToPx(SdkConfig.AppContext, 152.0f);
            mResult.setWidth(String.valueOf(default_w_h1));
            mResult.setHeight(String.valueOf(default_w_h_big1));
        }
        return mResult;
    }

    /**
     * 计算图片集合图片的大小
     */
    public static Pic_Size computeThumbSize(Pic_Size pic_size){
        // A null input returns a Pic_Size with no width or height set.
        Pic_Size mResult = new Pic_Size();
        if(pic_size != null){
            int w = StringParseUtil.toInt(pic_size.getWidth());
            int h = StringParseUtil.toInt(pic_size.getHeight());
            int thumbW;
            int thumbH;

            // Non-positive sides get a fixed 360 by 480, in pixels rather than dp.
            if(w <= 0|| h <= 0){
                thumbW=360;
                thumbH=480;
            }else {
                // The longer side becomes 180dp and the other side scales with integer division.
                // At density 2, 800 by 400 gives 360 by 180 px.
                if(w > h){
                    thumbW = DeviceUiUtils.dipToPx(SdkConfig.AppContext,180);
                    thumbH = thumbW*h/w;
                }else if(w < h){
                    thumbH = DeviceUiUtils.dipToPx(SdkConfig.AppContext,180);
                    thumbW = thumbH*w/h;
                }else{
                    thumbW = DeviceUiUtils.dipToPx(SdkConfig.AppContext,180);
                    thumbH = DeviceUiUtils.dipToPx(SdkConfig.AppContext,180);
                }
            }

            // 原图宽高比超过3倍时压缩较短的一边
            if(w*3 < h || h*3< w){
                // Ratios beyond 3:1 set the shorter side to 60dp whatever its scaled value was. At
                // density 2, 1000 by 200 scales to 360 by 72 and then the height becomes 120. With
                // w 0 and h 5 the test also holds, so the 360 by 480 fallback has its width
                // replaced.
                if(thumbW > thumbH){
                    thumbH= DeviceUiUtils.dipToPx(SdkConfig.AppContext,60);
                }else if(thumbH > thumbW){
                    thumbW= DeviceUiUtils.dipToPx(SdkConfig.AppContext,60);
                }
            }
            mResult.setWidth(String.valueOf(thumbW));
            mResult.setHeight(String.valueOf(thumbH));
        }
        return mResult;
    }

}
