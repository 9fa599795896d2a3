/*
 * Static helpers used across the app. They cover device and build identity strings, package
 * version lookup, conversion between px, dp and sp, screen size, colored text spans, reading a
 * stream or file into a string, keyboard and touch tweaks on views, and points on a circle. Most
 * helpers read ApplicationBase.ctx. That context must already be set when the class is first
 * loaded, because the static field r is computed from it during class initialization. Imei and
 * Imsi are cached after the first lookup, with null stored as an empty string, so each lookup runs
 * only once.
 */
package com.obdario.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.provider.Settings;
import com.rensavio.android.sdk.app.config.SdkConfig;

public class AppTool {
    /**
     * Caches filled lazily by GetImei and GetImsi. Once set they are never refreshed.
     */
    static String Imei, Imsi, appDeviceId;
    /**
     * Radius in pixels for getViewLocation, fixed at 60 dp using the density at class load. For
     * example, at density 2.0 it is (int)(60*2.0+0.5) = 120.
     */
    static int r = dip2px(ApplicationBase.ctx, 60);

    /**
     * Returns manufacturer:model. It falls back to the board name when the model is null or empty,
     * and removes every hyphen from the model, so a model "AB-12" gives "X:AB12" for maker X.
     */
    public static StringBuilder getSystemInfo(){
        StringBuilder sb = new StringBuilder();
        String manufString = Build.MANUFACTURER;
        sb.append(manufString);
        String model = Build.MODEL;
        if (model == null || "".equals(model))
            model = Build.BOARD;
        sb.append(":").append(model.replace("-", ""));
        return sb ;
    }

    /**
     * Any failure in the package lookup is swallowed and yields the empty string; getVersionCode
     * likewise yields 0.
     */
    public static String getVersionName(){
		String versionname = "";
		try {
			PackageManager pm = ApplicationBase.ctx.getPackageManager();        
	        PackageInfo pi = pm.getPackageInfo(ApplicationBase.ctx.getPackageName(), 0);    
	        versionname = pi.versionName;
		}
		catch (Exception e) {
		}
		return versionname;
	}
	
	public static int getVersionCode(){
		int code = 0;
		try {
			PackageManager pm = ApplicationBase.ctx.getPackageManager();        
	        PackageInfo pi = pm.getPackageInfo(ApplicationBase.ctx.getPackageName(), 0);    
	        code = pi.versionCode;
		}
		catch (Exception e) {
		}
		return code;
	}
    /** 
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp 
     */ 
    public static int px2sp(Context context, float pxValue) { 
        // scaledDensity includes the user's font-size setting. Adding 0.5 before truncating rounds
        // to nearest for positive values: 30 px at scaledDensity 1.5 gives (int)(20+0.5) = 20.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity; 
        return (int) (pxValue / fontScale + 0.5f); 
    } 
 
    /** 
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素) 
     */ 
    public static int sp2px(Context context, float spValue) { 
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity; 
        // Inverse of px2sp with the same rounding: 14 sp at scaledDensity 3.0 gives (int)(42+0.5)
        // = 42.
        return (int) (spValue * fontScale + 0.5f); 
    }
    
	/** 
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp 
	 */ 
	public static int px2dip(Context context, float pxValue) { 
	   // Uses density rather than scaledDensity, so the font-size setting has no effect here. For
	   // example, 45 px at density 1.5 gives (int)(30+0.5) = 30.
	   final float scale = context.getResources().getDisplayMetrics().density; 
	   return (int) (pxValue / scale + 0.5f); 
	} 
	
	
	/** 
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
	 */ 
	public static int dip2px(Context context, float dpValue) { 
	    final float scale = context.getResources().getDisplayMetrics().density; 
	    return (int) (dpValue * scale + 0.5f); 
	} 
	
	
	public static int dip2px2(Context context, float dipValue)
	{
	    // Gives the same conversion as dip2px, but derives the scale as densityDpi/160: 10 dp at
	    // 240 dpi gives (int)(10*1.5+0.5) = 15.
	    final float scale = context.getResources().getDisplayMetrics().densityDpi;
	    return (int) (dipValue * (scale / 160)+ 0.5f);  
	}

	 

	public static int px2dp2(Context context, float pxValue)
	{
	    final float scale = context.getResources().getDisplayMetrics().densityDpi;
	    // Multiplies by 160 before dividing by densityDpi: 15 px at 240 dpi gives (int)(10+0.5) =
	    // 10.
	    return (int) (pxValue * 160 /scale + 0.5f);  
	}
	public static String  getDevice(){
		TelephonyManager myTelephonyManager = (TelephonyManager) ApplicationBase.ctx.getSystemService(Context.TELEPHONY_SERVICE);
		// Unlike GetImei, this is not cached and returns whatever the telephony manager returns,
		// including null.
		return  myTelephonyManager.getDeviceId();
	}
    public static String GetImei() {
        if (Imei != null) {
            return Imei;
        } else {
            TelephonyManager tm = (TelephonyManager) ApplicationBase.ctx.getSystemService(Context.TELEPHONY_SERVICE);
            Imei = tm.getDeviceId();
            // A null id is stored as "". That way the cache check above succeeds on the next call,
            // and callers never receive null.
            Imei = Imei == null ? "" : Imei;
            return Imei;
        }
    }
	public static int  getScreenWidth() {
		WindowManager mWm = (WindowManager) ApplicationBase.ctx.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		// getScreenWidth and getScreenHeight each read fresh metrics of the default display on
		// every call; neither result is cached.
		mWm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	public static int  getScreenHeight() {
		WindowManager mWm = (WindowManager) ApplicationBase.ctx.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		mWm.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
    public static String GetImsi() {
        if (Imsi != null) {
            return Imsi;
        } else {
            TelephonyManager tm = (TelephonyManager) ApplicationBase.ctx.getSystemService(Context.TELEPHONY_SERVICE);
            // Caches the SIM serial number, not the subscriber id, under the name Imsi. As in
            // GetImei, null becomes "".
            Imsi = tm.getSimSerialNumber();
            Imsi = Imsi == null ? "" : Imsi;
            return Imsi;
        }
    }
	public static String getDeviceModel(){
		return Build.MODEL ;
	}


	public static String getProdect() {
		return Build.MANUFACTURER;
	}
	
	/**
	 * Returns "" when no MAC address is reported. Exceptions from the wifi service are logged, not
	 * thrown.
	 */
	public static String getWifiMac(){
		try {
			WifiManager wifi = (WifiManager) ApplicationBase.ctx
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			String macAddress = info.getMacAddress();
			if (macAddress != null) {
				return macAddress;
			}
		} catch (Exception E) {
            AppLogs.printException(E);
		}
		return "";
	}
    public static String getResourcesString(int ResId) {
        return ApplicationBase.ctx.getString(ResId);
    }
	/**
	 * Returns only the first run of digits, so "ab12cd345" gives "12". Input that
	 * StringUtil.stringEmpty rejects, or input with no digits, gives "".
	 */
	public static String  GetNumberFromString(String str){
		if(!StringUtil.stringEmpty(str)){
			Pattern pattern = Pattern.compile("\\d+");
		    Matcher matcher = pattern.matcher(str);
		    if (matcher.find()){
		    	return matcher.group(0);
		    }
		}
		return "";
	}
	/**
	 * 系统开启软键盘输入
	 * @param context
	 * @param v
	 * @param isShow
	 */
	public static void openKeyBordInput(final Context context ,final View v , final boolean isShow){
		try{
			// The show or hide runs 200 ms later on the view's message queue. The surrounding try
			// covers only the posting, so an exception inside run is not caught here.
			v.postDelayed(new Runnable() {		
				@Override
				public void run() {
					InputMethodManager inputMethodManager = 
						      (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					if(isShow){
						// This shows the keyboard for the view, and leaves one that is already
						// visible as it is.
						inputMethodManager.showSoftInput(v, 0);
					}else{
						inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),0);
					}
				}
			}, 200);
		}catch(Exception e){
            AppLogs.printException(e);
		}
	}
	
	public static Bitmap scaleBitmap(Bitmap bitmap, float scale){
        // 获得图片的宽高 
        int height = bitmap.getHeight(); 
        int width = bitmap.getWidth(); 
        Matrix matrix = new Matrix(); 
        // Scales both axes by the same factor with filtering enabled, so a 200x100 bitmap at scale
        // 0.5 becomes 100x50.
        matrix.postScale(scale, scale); 
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, width, height,matrix, true);	
        return bmp;
	}
	/**
	 * 获取指定Text内容的部分变色
	 * @param color
	 * @param start
	 * @param end
	 * @param text
	 * @return
	 */
    public static SpannableStringBuilder getColorString(int color,int start,int end,String text) {  
        SpannableStringBuilder style2 = new SpannableStringBuilder(text);  
        // Colors characters from start to end-1. With SPAN_EXCLUSIVE_INCLUSIVE, text inserted
        // later at the end boundary also takes the color. Indices outside the text make setSpan
        // throw.
        style2.setSpan(new ForegroundColorSpan(color), start, end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style2;
    }
    /**
     * 获取指定位置数字变色
     * @param color
     * @param text
     * @return
     */
    public static SpannableStringBuilder getColorString(int color,int[] number,String text){
    	SpannableStringBuilder style2 = new SpannableStringBuilder(text);  
    	try{
    		// Colors one character per listed index, so {0, 3} on "12345" colors "1" and "4". An
    		// out-of-range index throws and is logged, and spans set before it remain.
    		if(number != null && number.length > 0){
    			for(int i=0;i<number.length;i++){
    				int numbers = number[i];
	    			style2.setSpan(new ForegroundColorSpan(color), numbers, numbers+1,
		                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    			}
    		}
    	}catch(Exception e){
    		AppLogs.printException("zhaopei",e);
    	}
    	return style2;
    }
    /**
     * 获取指定位置数字变色
     * @param color
     * @param text
     * @return
     */
    public static SpannableStringBuilder getColorString2(int color,int[] number,String text){
    	SpannableStringBuilder style2 = new SpannableStringBuilder(text);  
    	try {
    	    AppLogs.printLog("zhaopei","起始位置:"+number[0]);
    	    AppLogs.printLog("zhaopei","结束位置:"+number[1]);
    		// Uses only the first two entries as start and exclusive end, so {2, 5} colors
    		// characters 2 to 4. Any further entries are ignored.
    		if(number  != null && number.length > 1){
                style2.setSpan(new ForegroundColorSpan(color), number[0], number[1],
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    		}
		} catch (Exception e) {
    		AppLogs.printException("zhaopei",e);
		}
    	return style2;
    }

    /**
     * Reads the whole stream into memory in 1 KB chunks and decodes it with Encod, which defaults
     * to utf-8 when null or empty. Any read or decode failure yields null. Only the buffer is
     * closed here; the input stream is left open for the caller.
     */
    public static String getFileDataString(InputStream stream, String Encod) {
        if (stream == null)
            return null;
        if (Encod == null || Encod.equals(""))
            Encod = "utf-8";
        ByteArrayOutputStream outStream = null;
        try {
            outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = stream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            return new String(outStream.toByteArray(), Encod);
        } catch (Exception E) {
            return null;
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (Exception E) {
                }
            }
        }
    }

    /**
     * Opens the file, delegates to the stream overload, and closes the file stream afterwards. A
     * missing or unreadable file yields null.
     */
    public static String getFileDataString(String srcFilePath, String Encod) {
        File DataFile = new File(srcFilePath);
        if (DataFile == null)
            return null;
        FileInputStream sqlStream = null;
        try {
            sqlStream = new FileInputStream(DataFile);
            return getFileDataString(sqlStream, Encod);
        } catch (Exception E) {
            return null;
        } finally {
            if (sqlStream != null) {
                try {
                    sqlStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static String getFileDataString(InputStream stream) {
        return getFileDataString(stream, "utf-8");
    }

    public static String getLocalMobileOper(String moblie, Boolean easy) {
        String oper = null;
        // Matches on the first three digits only. A number starting "133" gets the first carrier
        // label, "130" the second, and "134" the third. When easy is true the short label is
        // returned, otherwise the full one, and an unmatched prefix returns null. Both moblie and
        // easy must be non-null.
        if (moblie.startsWith("133") || moblie.startsWith("142")
                || moblie.startsWith("144") || moblie.startsWith("146")
                || moblie.startsWith("148") || moblie.startsWith("149")
                || moblie.startsWith("153") || moblie.startsWith("180")
                || moblie.startsWith("181") || moblie.startsWith("189")) {
            if (easy) {
                oper = "电信";
            } else {
                oper = "中国电信";
            }
        } else if (moblie.startsWith("130") || moblie.startsWith("131")
                || moblie.startsWith("132") || moblie.startsWith("141")
                || moblie.startsWith("143") || moblie.startsWith("145")
                || moblie.startsWith("155") || moblie.startsWith("156")
                || moblie.startsWith("185") || moblie.startsWith("186")) {
            if (easy) {
                oper = "联通";
            } else {
                oper = "中国联通";
            }
        } else if (moblie.startsWith("134") || moblie.startsWith("135")
                || moblie.startsWith("136") || moblie.startsWith("137")
                || moblie.startsWith("138") || moblie.startsWith("139")
                || moblie.startsWith("140") || moblie.startsWith("147")
                || moblie.startsWith("151") || moblie.startsWith("152")
                || moblie.startsWith("157") || moblie.startsWith("158")
                || moblie.startsWith("159") || moblie.startsWith("182")
                || moblie.startsWith("183") || moblie.startsWith("187")
                || moblie.startsWith("188") || moblie.startsWith("150")) {
            if (easy) {
                oper = "移动";
            } else {
                oper = "中国移动";
            }
        }
        return oper;
    }

    /**
     * 判断程序是否安装
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isAvilible(Context context, String packageName){
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if(packageInfos != null){
            // Copies every installed package name into a list and then tests membership, so the
            // cost grows with the number of installed packages. A null package list gives false.
            for(int i = 0; i < packageInfos.size(); i++){
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    /**
     * On API level 10 and below, the field simply gets no input type. On newer levels, each touch
     * clears the input type, lets the field handle the event, and then restores the type, so the
     * soft keyboard is not triggered. The listener consumes every touch.
     */
    public static void setEditViewNoInputCanShowCursor(Activity ThisActivity , final EditText m_centerText) {
        if (Build.VERSION.SDK_INT <= 10) {
            m_centerText.setInputType(InputType.TYPE_NULL);
        } else {
            m_centerText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int inType = m_centerText.getInputType(); // backup the input type
                    m_centerText.setInputType(InputType.TYPE_NULL); // disable soft input
                    m_centerText.onTouchEvent(event); // call native handler
                    m_centerText.setInputType(inType); // restore input type
                    return true; // consume touch event
                }
            });
        }

    }

    public static void addShortcut(Context context, int drawableResID) {
        PackageManager packageManager = context.getPackageManager();
        Intent myIntent = packageManager.getLaunchIntentForPackage(context
                .getPackageName());

        // Broadcasts a shortcut request with a fixed label, the given icon resource and the app's
        // own launch intent as its target.
        Intent addIntent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        Intent.ShortcutIconResource icon = Intent.ShortcutIconResource
                .fromContext(context, drawableResID);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "快捷方式");
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);
        context.sendBroadcast(addIntent);
    }

    public static CharSequence getCopryString(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Uses the older text-only clipboard API and returns the clipboard text as is, which may
        // be null.
        return clipboard.getText();
    }

    /**
     * Scans in order and stops at the first match. ResArray must be non-null, and an empty array
     * gives false.
     */
    public static boolean checkIntArrayContains(int[] ResArray , int tid) {
        boolean bres = false;
        for(int id : ResArray){
            if(id == tid){
                bres = true ;
                break;
            }
        }
        return bres ;
    }

    /**
     * Attaches the animation and makes the view visible. setAnimation does not start the animation
     * immediately. If loading fails, the error is logged and null is returned.
     */
    public static Animation AnimationSetting(Context context ,     View AnimationView , int AnimationResId){
        Animation animation = null;
        try {
            animation = AnimationUtils.loadAnimation(context, AnimationResId);
            AnimationView.setAnimation(animation);
            AnimationView.setVisibility(View.VISIBLE);
        } catch (Exception E) {
            AppLogs.printException(E);
        }
        return animation;
    }
    
    /**
     * @return 厂商-p:产品-m:型号
     */
    public static String GetSystemInfo() {
        StringBuilder sb = new StringBuilder();
        String manufString = Build.MANUFACTURER;
        String product = Build.PRODUCT;
        if (product == null || "".equals(product))
            product = Build.BOARD;
        // Product and model each fall back to the board name and have their hyphens removed; the
        // manufacturer is kept as is. For example, product "a-b" and model "c-d" give
        // "X-p:ab-m:cd" for maker X.
        sb.append(manufString).append("-p:").append(product.replace("-", ""));

        String model = Build.MODEL;
        if (model == null || "".equals(model))
            model = Build.BOARD;
        sb.append("-m:").append(model.replace("-", ""));

        return sb.toString();
    }
    /**
     * 根据角度得到坐标
     * @param x0      中心点座标
     * @param y0
     * @param angle   角度
     * @return  Float[] 0 :x  1:y
     */
    public static Float[] getViewLocation(Float x0 , Float y0 , int angle){
        // Returns a point on a circle of radius r around (x0, y0), with the angle in degrees. The
        // sine term is subtracted because screen y grows downward, so angle 90 gives roughly (x0,
        // y0 - r).
        Float[] location = {(float) (x0 + r * Math.cos(angle * 3.14 / 180)),
                (float) (y0 - r * Math.sin(angle * 3.14 / 180))};
        return location ;
    }

    /**
     * 设备的 ANDROID_ID，取不到时返回 ""
     */
    public static String getAndroidId() {
        // Reads through SdkConfig.AppContext rather than ApplicationBase.ctx, so it depends on
        // that context having been set.
        if (SdkConfig.AppContext == null) {
            return "";
        }
        String id = Settings.Secure.getString(SdkConfig.AppContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
