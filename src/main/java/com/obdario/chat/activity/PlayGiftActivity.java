/*
 * Shows a gift picture received through the launching intent. onCreate reads the "picurl" and
 * "type" extras, builds the image options and starts an asynchronous load. The load listener is
 * chosen by type: 1 and 2 each get their own listener, and any other value loads nothing. The
 * activity registers itself as the ChatGiftAnimation's listener and closes when that view reports
 * event 1 through onEvent.
 */
package com.obdario.chat.activity;

import android.os.Bundle;

import com.obdario.R;
import com.obdario.chat.view.ChatGiftAnimation;
import com.obdario.control.listener.ActionListener;
import com.obdario.control.tools.AppLogs;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 礼物播放页
 */
public class PlayGiftActivity extends BaseActivity implements ActionListener{
	private String picUrl="";
	ChatGiftAnimation giftAnimation = null;
	private int giftType=1;
	public DisplayImageOptions displayOptions = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_paly);
        
        giftAnimation = (ChatGiftAnimation) findViewById(R.id.gift_pic);
        // The view calls back into onEvent through this reference, which is how the animation can
        // close the activity.
        giftAnimation.listener = this;
        
        this.picUrl = getIntent().getStringExtra("picurl");
        AppLogs.log("devlog", "picurl:" + picUrl);
        
        // A missing "type" extra falls back to 1, so the first load listener is used.
        this.giftType = getIntent().getIntExtra("type", 1);
        
        if (displayOptions == null) {
        	// Loading and failure both show the default header drawable, and results are cached in
        	// memory and on disk.
        	displayOptions = new DisplayImageOptions.Builder()
     		.showImageOnLoading(R.drawable.ms_common_def_header)
     		.showImageOnFail(R.drawable.ms_common_def_header)
     		.cacheInMemory(true)
     		.cacheOnDisc(true)
     		.imageScaleType(ImageScaleType.EXACTLY)
     		.build();
        }
        
        if (giftType == 1) {
        	ImageLoader.getInstance().loadImage(picUrl, displayOptions, new GiftImageLoadListener(this));
		}else if (giftType == 2) {
			ImageLoader.getInstance().loadImage(picUrl, displayOptions, new GiftImageLoadFailListener(this));
		}
        
    }


	/**
	 * Only event flag 1 does anything, and it finishes the activity; every other flag is ignored.
	 */
	@Override
	public final void onEvent(int eventFlag, Object data) {
		switch (eventFlag) {		
		case 1:
			finish();
			break;
		default:
			break;
		}
	
	}
    
}
