/*
 * Shows one advertisement image from the AdInfo passed in the "data" argument, and opens the ad's
 * URL through UrlOpener when the image is tapped.
 */
package com.obdario.find.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.obdario.R;
import com.obdario.nearby.entity.AdInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.obdario.common.router.UrlOpener;
import com.rensavio.android.sdk.utils.StringUtils;
import shared.common.image.config.DisplayOptions;

public class PictureFragment extends Fragment implements View.OnClickListener {
	
	public View rootView;
	public AdInfo adInfo;
	public ImageView adImageView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(this.getArguments() != null){
			// Without arguments adInfo stays null, so no image is loaded and taps do nothing.
			adInfo = (AdInfo)getArguments().getSerializable("data");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The root view is inflated only once. The image view lookup, click listener and image
		// load repeat on every view creation.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.fragment_rootview, container, false);
		}
		adImageView = (ImageView)rootView.findViewById(R.id.iv_live_hot_ad);
		adImageView.setOnClickListener(this);
		loadAdImage();
		return rootView;

	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onClick(View v) {
		if(adInfo == null){
			return;
		}
		if (v.getId() == R.id.iv_live_hot_ad) {
			// An empty URL makes the tap do nothing.
			if(!StringUtils.isEmpty(adInfo.getUrl())){
				openAdUrl(adInfo.getUrl());
			}
		}
	}
	
	private boolean openAdUrl(String url) {
		UrlOpener.open(url, getActivity());
		return true;
	}
	
	public void loadAdImage(){
		// Needs both the ad data from onCreate and the image view from onCreateView; if either is
		// missing, this returns without loading.
		if(adInfo == null || adImageView == null){
			return;
		}
		ImageLoader.getInstance().displayImage(adInfo.getAdpic(), adImageView, DisplayOptions.AD_OPTIONS);
	}

}
