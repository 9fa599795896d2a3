package com.obdario.control.phone;

import android.app.PendingIntent;
import android.content.Context;
import android.hardware.Camera;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;

import com.obdario.R;
import com.obdario.control.init.Config;
import com.obdario.control.util.Function;

public class SystemPlatform {
	/**
	 * 获取空用户名的名字
	 */
	public static String GetEmptyUserName(){
		return Function.GetResourcesString(R.string.phone_contact_name_isempty);
	}
	/**
	 * True only when the name equals the localized empty-name placeholder exactly.
	 */
	public static boolean CheckEmptyUserName(String ThisUserName){
		return GetEmptyUserName().equals(ThisUserName);
	}
	/**
	 * 获取支持平台的类型
	 * 
	 * @return 0：标准 1:2,2:2a,3:2s,4:小米其它型号,5:S3
	 */
	public static int getSupperPlatformType(){
		
		// Exact model names are checked first. The substring test below also matches "MI 2A" and
		// "MI 2S", so it must stay after them.
		if( Build.MODEL.equalsIgnoreCase("MI 2")){
			//小米2
			return 1;
		}
		
		if( Build.MODEL.equalsIgnoreCase("MI 2A")){
			//小米2A
			return 2;
		}
		
		if( Build.MODEL.equalsIgnoreCase("MI 2S")){
			//小米2S
			return 3;
		}
		
		// Upper-cased first, so any casing of a model containing "MI 2" returns 4.
		if( Build.MODEL.toUpperCase().indexOf("MI 2")>-1){
			//小米的其它型号，都按2的代码来
			return 4;
		}
		
		// Both the product and the model must match.
		if( Build.PRODUCT.equalsIgnoreCase("m0zn") 
		  && Build.MODEL.equalsIgnoreCase("GTI9300")){
			return 5;
			//S3
		}
		
		return 0;
	}
	//--------------------------------Phone 平台 --------------------------------------------
	static PhonePlatform AppContactHelper=null; 
	//联系人读取平台
	public static interface PhonePlatform{
		Uri getPhoneContactContentUri();
		
		void toneGeneratorPlayer(ToneGenerator toneGenerator,int ToneBeep);
		
		boolean  sendSmsMessage(String destinationAddress, String scAddress,String text,
				PendingIntent sentIntent, PendingIntent deliveryIntent);
	} 
	
	/**
	 * Caches the first successful instance. On failure the cache stays null, so the next call
	 * tries again.
	 */
	public static PhonePlatform GetPhonePlatformInstance(){
		PhonePlatform r=null;
		
		if(AppContactHelper!=null){
			r=AppContactHelper;
		}else{
			
			try {
				Class<?> MyPlatebase = null;
		    	 
		    	// The implementation class is loaded by name, so only the class chosen by
		    	// g_version is ever resolved.
		    	if(Config.g_version>=5){
		    		MyPlatebase=Class.forName("com.acp.phone.PhonePlatform_2x");
		        }else{
		        	MyPlatebase=Class.forName("com.acp.phone.PhonePlatform_1x");
		        }
		    	if(MyPlatebase!=null){
					AppContactHelper=(PhonePlatform)MyPlatebase.newInstance();
		    	}else{
		    		AppContactHelper=null;
		    	}
			} catch (Exception e) {
				AppContactHelper=null;
			}
			r=AppContactHelper;
		}
		return r;
	}
	
	 //--------------------------------Video 平台 ---------------------------------------------
	public static interface VideoPlatformChange{
		public boolean setFps(Camera mCamera,int ChangeFps);
		
		public Camera getFrontCamera();
	}
	
	/**
	 * A new instance on each call. Returns null when g_version is below 9 or loading fails.
	 */
	public static VideoPlatformChange  GetVideoPlatformChange(){
		VideoPlatformChange r=null;
		try {
			Class<?> MyPlatebase = null;
			if(Config.g_version>=9)
			{	
				MyPlatebase=Class.forName("com.acp.phone.VideoCamerParmes9");
			}
			if(MyPlatebase!=null){
				r=(VideoPlatformChange)MyPlatebase.newInstance();
			}	   
		} catch (Exception e) {
			r=null;
		}
		
		return r;
	}
    //--------------------------------App 平台 ---------------------------------------------
	public interface AppPlatformChange{
		void SetDatePicker(DatePicker Picker,int Year, int monthOfYear);
		
		void SetHardwareCancel_View(View v);
	}	
	/**
	 * Returns null when g_version is below 11 or loading fails. Nothing is cached.
	 */
	public static AppPlatformChange GetAppPlatformChange(){
		AppPlatformChange r=null;
		try {
			Class<?> MyPlatebase = null;
			if(Config.g_version>=11)
			{	
				MyPlatebase=Class.forName("com.acp.phone.AppPlatform_11");
			}
			if(MyPlatebase!=null){
				r=(AppPlatformChange)MyPlatebase.newInstance();
			}	   
		} catch (Exception e) {
			r=null;
		}
		return r;
	}
	
	//--------------------------------WebView 平台 ---------------------------------------------
	public static interface WebInit{
		void initWebView(WebView view,Context context);
		
		void initWebView_ToMain(WebView view,Context context);
	}
	/**
	 * Returns null when g_version is below 7 or loading fails. Nothing is cached.
	 */
	public static WebInit GetWebView(){
		WebInit r=null;
		try {
			Class<?> MyPlatebase = null;
			if(Config.g_version>=7)
			{	
				MyPlatebase=Class.forName("com.acp.phone.WebFrom_7");
			}
			if(MyPlatebase!=null){
				r=(WebInit)MyPlatebase.newInstance();
			}	   
		} catch (Exception e) {
			r=null;
		}
		
		return r;
	}
}
