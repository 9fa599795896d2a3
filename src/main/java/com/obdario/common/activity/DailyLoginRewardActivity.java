/*
 * Shows a full-screen daily login reward screen whose three images follow a day count passed in
 * the "daily" intent extra. onCreate reads the extra, empties the stored "daily" setting and lets
 * setLayoutBackground pick the starting images. onClick handles two buttons. The confirm button
 * switches to a later image set, plays a sound and closes the screen after 1500 ms. The cancel
 * button takes the first share entry from ShareUtils, hands it to shareFriendCircle2 and closes.
 * shareFriendCircle2 loads the entry's image into an off-screen view and passes that bitmap with
 * the entry's texts to ShareUtils.weixinShareByInvert4Item2.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obdario.R;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.YouMengTools;
import com.obdario.control.util.MyRingAudio;
import com.obdario.model.constant.UserConstant;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.obdario.more.util.ShareUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class DailyLoginRewardActivity extends Activity implements View.OnClickListener{
    /**
     * Day count as text; "1", "2" and "3" each have their own image set, and any larger number
     * shares the set of "3".
     */
    private String daily = "";
    private ImageView iv_daily_one;
    private ImageView iv_daily_two;
    private ImageView iv_daily_three;
    MyRingAudio audio = MyRingAudio.instance();
    Handler mHandler = new Handler();
    /**
     * Set on the first confirm tap and never reset, so later confirm taps are ignored while the
     * delayed finish is pending.
     */
    boolean isClick = false;
    // Strong reference to the off-screen share view; the image loader holds its view only weakly.
    private ImageView shareImageView;
    
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.customize_login_award_bg);
        // Stops any message audio still playing when the screen opens.
        audio.imMessagePlayStop();
        // getStringExtra returns null when the extra is absent; the equals checks in
        // setLayoutBackground and onClick need a value here.
        daily = getIntent().getStringExtra("daily");
        initView();
        // The stored "daily" value is emptied only after the extra has been read, and commit()
        // writes it synchronously.
        ApplicationBase.settings.edit().putString("daily", "").commit();
    }
    
    private void initView()
    {
        
        iv_daily_one = (ImageView) findViewById(R.id.iv_daily_one);
        iv_daily_two = (ImageView) findViewById(R.id.iv_daily_two);
        iv_daily_three = (ImageView) findViewById(R.id.iv_daily_three);
        setLayoutBackground(daily);
    }
    
    /**
     * Sets the starting images for the day count. "1" uses the _1 image in every slot, "2" moves
     * the first two slots on, and "3" or any larger number uses ms1_2, ms2_3 and ms3_2. Other
     * numbers such as "0" keep the backgrounds from the layout. Text that is not a number makes
     * Integer.parseInt throw NumberFormatException.
     */
    private void setLayoutBackground(String daily2) {
        if(daily2.equals("1"))
        {
            iv_daily_one.setBackgroundResource(R.drawable.ms1_1);
            iv_daily_two.setBackgroundResource(R.drawable.ms2_1);
            iv_daily_three.setBackgroundResource(R.drawable.ms3_1);
        }else if(daily2.equals("2"))
        {
            iv_daily_one.setBackgroundResource(R.drawable.ms1_2);
            iv_daily_two.setBackgroundResource(R.drawable.ms2_2);
            iv_daily_three.setBackgroundResource(R.drawable.ms3_1);
        }else if(daily2.equals("3"))
        {
            iv_daily_one.setBackgroundResource(R.drawable.ms1_2);
            iv_daily_two.setBackgroundResource(R.drawable.ms2_3);
            iv_daily_three.setBackgroundResource(R.drawable.ms3_2);
        }else if(Integer.parseInt(daily)>3)
        {
            iv_daily_one.setBackgroundResource(R.drawable.ms1_2);
            iv_daily_two.setBackgroundResource(R.drawable.ms2_3);
            iv_daily_three.setBackgroundResource(R.drawable.ms3_2);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Cancel path: reports event 66 and stops audio. When ShareUtils returns at least one
        // entry, it shares the first one; with an empty list the screen just closes.
        case R.id.control_customize_dialog_button_cancel_layout:
            YouMengTools.setUMeng(66);
            audio.imMessagePlayStop();
           
            List<ShareEntity> entities = ShareUtils.getShareInfo();
            ShareEntity body = new ShareEntity();
            if(entities.size()>0)
            {
                body = entities.get(0);
                shareFriendCircle2(body);
            }
            // finish() runs right after the image load starts, so the share itself happens later
            // in the loader callback.
            finish();
            break;
            
        case R.id.control_customize_dialog_button_ok_layout:
            // Runs once per screen. Each day count moves to its next image set: "1" changes ms1_1
            // to ms1_2, and "2" changes ms2_2 to ms2_3. "3" and larger keep the set they already
            // show.
            if(!isClick)
            {
                isClick = true;
                YouMengTools.setUMeng(65);
                audio.imMessagePlayStop();
                audio.imMessagePlay(35);
                if(daily.equals("1"))
                {
                    iv_daily_one.setBackgroundResource(R.drawable.ms1_2);
                    iv_daily_two.setBackgroundResource(R.drawable.ms2_1);
                    iv_daily_three.setBackgroundResource(R.drawable.ms3_1);
                }else if(daily.equals("2"))
                {
                    iv_daily_one.setBackgroundResource(R.drawable.ms1_2);
                    iv_daily_two.setBackgroundResource(R.drawable.ms2_3);
                    iv_daily_three.setBackgroundResource(R.drawable.ms3_1);
                }else if(daily.equals("3"))
                {
                    iv_daily_one.setBackgroundResource(R.drawable.ms1_2);
                    iv_daily_two.setBackgroundResource(R.drawable.ms2_3);
                    iv_daily_three.setBackgroundResource(R.drawable.ms3_2);
                }else if(Integer.parseInt(daily)>3)
                {
                    iv_daily_one.setBackgroundResource(R.drawable.ms1_2);
                    iv_daily_two.setBackgroundResource(R.drawable.ms2_3);
                    iv_daily_three.setBackgroundResource(R.drawable.ms3_2);
                }
                
                // The 1500 ms delay keeps the new images and sound 35 on screen before the
                // activity closes.
                mHandler.postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1500);
               
            }
            
            break;

        default:
            break;
        }
    }
    
    
    
    /**
     * Only delegates to Activity.finish(); both button paths and the delayed runnable end here.
     */
    @Override
    public void finish() {
        super.finish();
    }
    
    
    
    /**
     * Loads body's image URL into a new ImageView that is never added to the layout, then shares
     * once loading completes or fails. An empty title falls back to a fixed default text and an
     * empty body to "", each passed twice. An empty app id falls back to UserConstant.SHARE_APPID.
     */
    public void shareFriendCircle2(final ShareEntity body) {
        // ImageScaleType.NONE leaves the decoded bitmap unscaled, so its size does not depend on
        // the unmeasured off-screen view.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisk(true)// 设置下载的图片是否缓存在内存中和SD卡中
                        .imageScaleType(ImageScaleType.NONE).showImageOnLoading(R.drawable.obdario_icon).showImageForEmptyUri(R.drawable.obdario_icon) // 设置图片Uri为空或是错误的时候显示的图片
                        .showImageOnFail(R.drawable.obdario_icon)// 设置图片加载或解码过程中发生错误显示的图片

                        .build(); // 创建配置过得DisplayImageOption对象
        ImageView offscreenView = new ImageView(this);
        shareImageView = offscreenView;
        ImageLoader.getInstance().displayImage(body.getImgurl(), offscreenView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The bitmap is read from the view rather than from loadedImage, so the view's
                // drawable must be a BitmapDrawable. For an empty URI the view holds the
                // obdario_icon fallback.
                ShareUtils.weixinShareByInvert4Item2(DailyLoginRewardActivity.this, ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap(),
                                body.getUrl(), StringUtil.stringEmpty(body.getTitle())?"如此之快你敢试吗？":body.getTitle(), StringUtil.stringEmpty(body.getTitle())?"如此之快你敢试吗？":body.getTitle(), StringUtil.stringEmpty(body.getBody())?"":body.getBody(), 
                                StringUtil.stringEmpty(body.getBody())?"":body.getBody(), "", StringUtil.stringEmpty(body.getAppid())?UserConstant.SHARE_APPID:body.getAppid());
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // On failure the view already shows obdario_icon, set by showImageOnFail, so the
                // same share still goes out with that icon.
                ShareUtils.weixinShareByInvert4Item2(DailyLoginRewardActivity.this, ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap(),
                                body.getUrl(), StringUtil.stringEmpty(body.getTitle())?"如此之快你敢试吗？":body.getTitle(), StringUtil.stringEmpty(body.getTitle())?"如此之快你敢试吗？":body.getTitle(), StringUtil.stringEmpty(body.getBody())?"":body.getBody(), 
                                StringUtil.stringEmpty(body.getBody())?"":body.getBody(), "", StringUtil.stringEmpty(body.getAppid())?UserConstant.SHARE_APPID:body.getAppid());
            }

        });

    }
}
