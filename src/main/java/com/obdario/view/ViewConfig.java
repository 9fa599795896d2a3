/*
 * Caches the display's pixel width, height and density from the application resources and turns
 * layout sizes into pixels for the current screen. initViewConfig fills the static fields, and
 * checkViewConfigInit calls it only while either dimension is still zero or less. Callers should
 * run one of them before the scaling methods, which read Density and screenHeight.
 * getScaleScreenSizeHeight adds an offset chosen by screen height and density before scaling, and
 * getWindowStateSize looks up the status bar height and caches it.
 */
package com.obdario.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.obdario.control.init.AppSetting;
import com.obdario.control.util.Size;

import java.lang.reflect.Field;

public class ViewConfig {

	/**
	 * Zero until initViewConfig runs; checkViewConfigInit treats a value of zero or less as not
	 * yet initialised.
	 */
	public static int screenWidth = 0, screenHeight = 0;
	/**
	 * These are shared instances, so code that changes their width, height or margins changes them
	 * for every other user.
	 */
	public static ViewGroup.LayoutParams g_publicFillLayoutParms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	public static ViewGroup.LayoutParams g_publicWraphLayoutParmes = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

	public static int screenStateHiehgt = 0;

	/**
	 * Defaults to 1, so before initialisation the scaling methods return sizes unchanged.
	 */
	public static float Density = 1f;

	public static void initViewConfig(Context context) {
		// 获取屏幕物理像素
		screenWidth = AppSetting.ThisApplication.getResources().getDisplayMetrics().widthPixels;
		screenHeight = AppSetting.ThisApplication.getResources().getDisplayMetrics().heightPixels;
		Density = AppSetting.ThisApplication.getResources().getDisplayMetrics().density;
	}

	public static void checkViewConfigInit(){
		if(screenWidth <= 0 || screenHeight <= 0)
			initViewConfig(AppSetting.ThisApplication);
	}

	public static float GetPaintScale(float TextSize){
		return Density * TextSize;
	}

	/**
	 * Adds 0.2 and then truncates rather than rounding to nearest: 10 at density 1.5 gives 15.2,
	 * so 15, and 3 at 1.5 gives 4.7, so 4.
	 */
	public static int GetScreenScaleSize(int Size){
		if(Density != 1.0f)
			return (int) ((Size * Density) + 0.2f);
		else
			return Size;
	}

	public static int GetScreenScaleSize(float Size){
		if(Density == 1.0f)
			return (int) Size;
		else {
			return (int) ((Density * Size) + 0.2f);
		}
	}

	public static void SetScreenScale(){
		Density = AppSetting.ThisApplication.getResources().getDisplayMetrics().density;
	}

	/**
	 * 获取按屏幕高度修正后的尺寸
	 */
	public static int getScaleScreenSizeHeight(int value) {
		int _scaleSize = 0;
		// Exact heights pick a fixed offset, which is added before density scaling; other heights
		// fall to the range tests in the default branch. For example, height 800 at density 1.5
		// with value 50 scales 66 into 99.
		switch (screenHeight) {
		case 240:
		case 320:
			// Only small screens with density below 1 subtract 24, and the result is clamped so it
			// is never negative.
			if(Density < 1) {
				value -= 24;
			}
			if(value < 0)
				value = 0;
			_scaleSize = GetScreenScaleSize(value);
			break;
		case 400:
		case 480:
			_scaleSize = GetScreenScaleSize(value);
			break;
		case 640:
		case 720:
			if(Density <= 1.5)
				_scaleSize = GetScreenScaleSize(value + 12);
			else
				_scaleSize = GetScreenScaleSize(value + 16);
			break;
		case 800:
			if(Density <= 1.5)
				_scaleSize = GetScreenScaleSize(value + 16);
			else
				_scaleSize = GetScreenScaleSize(value + 20);
			break;
		case 854:
			if(Density <= 1.5)
				_scaleSize = GetScreenScaleSize(value + 35);
			else
				_scaleSize = GetScreenScaleSize(value + 39);
			break;
		case 888:
			if(Density <= 1.5)
				_scaleSize = GetScreenScaleSize(value +42) ;
			else
				_scaleSize = GetScreenScaleSize(value + 46) ;
			break;
		case 960:
			// At density 1.5 or below, the extra height beyond 480 dp is added to the value, and
			// the sum is not multiplied by Density, unlike the other branches.
			if(Density <= 1.5)
				_scaleSize = CalculationDeviationHeight() + value;
			else
				_scaleSize = GetScreenScaleSize(value);
			break;
		case 1024:
			if(Density <= 1.5)
				_scaleSize = GetScreenScaleSize(value + 55);
			else
				_scaleSize = GetScreenScaleSize(value + 60);
			break;
		case 1232:
		case 1280:
			if(Density <= 1.5)
				_scaleSize = GetScreenScaleSize(value + 65) ;
			else
				_scaleSize = GetScreenScaleSize(value + 70) ;
			break;
		default:
			if(screenHeight<=480) {
					_scaleSize = GetScreenScaleSize(value);
			}
			else if(screenHeight>480&&screenHeight<=800){
				if(Density<=1.5)
					_scaleSize = GetScreenScaleSize(value+16);
				else
					_scaleSize = GetScreenScaleSize(value+20);
			}else if(screenHeight>800&&screenHeight<=888){
				if(Density<=1.5)
					_scaleSize = GetScreenScaleSize(value+38);
				else
					_scaleSize = GetScreenScaleSize(value+44);
			}else if(screenHeight>888&&screenHeight<=960){
				if(Density<=1.5)
					_scaleSize = GetScreenScaleSize(value+45);
				else
					_scaleSize = GetScreenScaleSize(value+50);
			}else if(screenHeight>960){
				if(Density<=1.5)
					_scaleSize = GetScreenScaleSize(value+65) ;
				else
					_scaleSize = GetScreenScaleSize(value + 70) ;
			}else
				_scaleSize = GetScreenScaleSize(value);
			break;
		
		}
		return _scaleSize;
	}
	
	public static int  CalculationDeviationHeight(){
		// Pixel height left above 480 dp, converted back to dp: 960 px at density 1.5 leaves 240
		// px, which gives 160, and at density 1 it gives 480.
		float defHeight = screenHeight - (Density * 480);
		if(defHeight <= 0f){
			return 0;
		}else{
			return (int) ((defHeight / Density) + 0.2f);
		}
	}

	public static Size GetScreenSize(){
		return new Size(AppSetting.ThisApplication.getResources().getDisplayMetrics().widthPixels, AppSetting.ThisApplication.getResources().getDisplayMetrics().heightPixels);
	}
	
	public static int getWindowStateSize() {
		// A positive cached value is reused; zero forces a fresh lookup.
		if(screenStateHiehgt > 0){
			return screenStateHiehgt;
		}
		int statusHeight = 0;
		try {
			// Reads the status_bar_height resource id from the platform's internal dimen class;
			// any exception along the way leaves the height at 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusHeight = AppSetting.ThisApplication.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			statusHeight = 0;
		}
		// Falls back to the intrinsic height of a system status-bar icon when no dimension was
		// found.
		if (statusHeight <= 0) {
			Drawable dra = AppSetting.ThisApplication.getResources().getDrawable(android.R.drawable.stat_sys_phone_call);
			statusHeight = dra.getIntrinsicHeight();
		}

		ViewConfig.screenStateHiehgt = statusHeight;
		return ViewConfig.screenStateHiehgt;
	}
}
