/*
 * A single VIP-right row that shows an icon loaded from a URL and an HTML description. initView
 * inflates the row at full width and content height, and setData fills it, ignoring a null right.
 */
package com.obdario.more.view.layout;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.more.entity.VipRight;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class VipBelowLineView extends LinearLayout {

	private ImageView image;
	private TextView descText;
	/**
	 * Shows the gift background while loading and on failure, with memory and disk caching.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.img_gift_bg)
			.showImageOnFail(R.drawable.img_gift_bg)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY).build();
	
	
	public VipBelowLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public VipBelowLineView(Context context) {
		super(context);
		initView();
	}
	
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.vip_list_item_right,null);
		LinearLayout.LayoutParams layoutParams  = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(layout, layoutParams);
		
		image = (ImageView)layout.findViewById(R.id.img_icon);
		descText = (TextView) layout.findViewById(R.id.tv_money_enjoy);
	}
	
	public void setData(VipRight right) {
		if (right != null) {
			ImageLoader.getInstance().displayImage(right.getImg_url(), image, imageOptions);
			// The description is parsed as HTML, so tags in it become styled text.
			descText.setText(Html.fromHtml(right.getDescription()));
		}
	}
	
	/**
	 * Accepts a callback only so it matches the other row views; nothing is stored.
	 */
	public void setiLayoutCallback(MapCallback iLayoutCallback) {

	}

}
