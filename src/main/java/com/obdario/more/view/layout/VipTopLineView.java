/*
 * A header row for a VIP package, with an icon, a name, an HTML description and a buy button
 * showing the price. The button and the info area share one click listener. That listener passes
 * the vipInfo stored by setData to the host callback with the buyRequest code. setiLayoutCallback
 * must therefore be called before either view can be clicked, and vipInfo stays null until setData
 * receives a non-null value.
 */
package com.obdario.more.view.layout;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.more.entity.VipInfo;
import com.obdario.more.view.PrivilegeActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.Map;

public class VipTopLineView extends LinearLayout {

	private ImageView icon;
	
	private TextView nameText, descText;
	
	private RelativeLayout infoLayout;
	
	private Button buyButton;
	
	private VipInfo vipInfo;
	
	private MapCallback callback;
	
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.img_gift_bg)
			.showImageOnFail(R.drawable.img_gift_bg)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY).build();
	
	/**
	 * Sends the current vipInfo under the key "vipInfo" through the callback.
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.buy_vip_button || infoLayout.getId() == R.id.layout_top_info) {
				Map map = new HashMap<>();
				map.put("vipInfo", vipInfo);
				callback.onMapResult(PrivilegeActivity.buyRequest, map);
			}
		}
	};
	
	public VipTopLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public VipTopLineView(Context context) {
		super(context);
		initView();
	}
	
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.vip_list_item_top,null);
		LinearLayout.LayoutParams layoutParams  = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(layout, layoutParams);
		
		icon = (ImageView) layout.findViewById(R.id.img_icon);
		nameText = (TextView) layout.findViewById(R.id.tv_desc);
		descText = (TextView) layout.findViewById(R.id.tv_tip);
		infoLayout = (RelativeLayout) layout.findViewById(R.id.layout_top_info);
		
		buyButton = (Button) layout.findViewById(R.id.buy_vip_button);
		buyButton.setOnClickListener(clickListener);
		infoLayout.setOnClickListener(clickListener);
	}
	
	/**
	 * Ignores null, keeping the previous package and its display.
	 */
	public void setData(VipInfo vipInfo) {
		if (vipInfo != null) {
			this.vipInfo = vipInfo;
			ImageLoader.getInstance().displayImage(vipInfo.getIcon(), icon, imageOptions);
			nameText.setText(vipInfo.getName());
			descText.setText(Html.fromHtml(vipInfo.getDescription()));
			buyButton.setText(vipInfo.getPrice_text());
		}
	}
	
	/**
	 * The stored callback is the one the click listener reports purchases to.
	 */
	public void setiLayoutCallback(MapCallback iLayoutCallback) {
		this.callback = iLayoutCallback;
	}
}
