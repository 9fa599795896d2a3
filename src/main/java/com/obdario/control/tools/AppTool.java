package com.obdario.control.tools;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.control.dialogs.CustomizeDialogs;
import com.obdario.control.dialogs.MyToast;
import com.obdario.control.init.AppSetting;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.Config;
import com.obdario.control.util.BitmapOperate;
import com.obdario.control.util.StringUtil;
import com.obdario.control.util.SystemEnum;
import com.obdario.model.net.ApnManager;
import com.obdario.model.net.NetState;

import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * App的工具
 */
public class AppTool {
	/**
	 * 获取我的包名称
	 */
	public static String getMyPackageName(){
		return ApplicationBase.ctx.getPackageName();
	}
	/**
	 * 获取系统信息
	 */
	public static StringBuilder getSystemInfo()
	{
		// Builds "MANUFACTURER:MODEL" with hyphens removed, for example "Acme" and "X-1" give
		// "Acme:X1". BOARD is used when MODEL is empty.
		StringBuilder sb = new StringBuilder();
		String manufString = Build.MANUFACTURER;

		sb.append(manufString);
		String model = Build.MODEL;
		if (model == null || "".equals(model))
			model = Build.BOARD;
		sb.append(":");
		sb.append(model.replace("-", ""));

		return sb;
	}

	/**
	 * 显示提示信息
	 */
	public static void showTip(final Context context,final String text){
		try{
			String s = text;
			// Null text is shown as "-". Toast failures are swallowed.
			if(text == null){
				s = "-";
			}
			MyToast ms=new MyToast(context, false);
			ms.SetShowText(s);
			ms.Show(1);
		}catch(Exception e){

		}
	}
	/**
	 * 获取应用程序版本名称(通过包名)
	 * 
	 * @return 当前应用的版本名称
	 */
	public static String getVersionName() {
		return getVersionName(false);
	}
	
	public static String getVersionName(boolean GetPlatormName) {
		return getVersionName( GetPlatormName,  false) ;
	}
	
	/**
	 * 获取版本名称
	 * @param GetPlatormName
	 * @param isHasV
	 * @return
	 */
	public static String getVersionName(boolean GetPlatormName,boolean isHasV) {
		// Returns "" when the package lookup fails, so the platform form can come out as
		// "android()".
		String versionname = "";
		try {
			// 获取packagemanager的实例
			PackageManager pm = AppSetting.ThisApplication.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(
					AppSetting.ThisApplication.getPackageName(), 0);
			versionname = pi.versionName;

		} catch (Exception e) {
		}
		// Gives "android(1.2)", or "android(V1.2)" when isHasV is set.
		if (GetPlatormName) {
			if(isHasV){
				versionname = "android(V" + versionname + ")";
			}else{
				versionname = "android(" + versionname + ")";
			}
		}
		return versionname;
	}
	/**
	 * 获取应用程序版本号
	 */
	public static int getVersionCode() {
		// Returns 0 when the package lookup fails.
		int code = 0;
		try {
			// 获取packagemanager的实例
			PackageManager pm = AppSetting.ThisApplication.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(
					AppSetting.ThisApplication.getPackageName(), 0);
			code = pi.versionCode;
		} catch (Exception e) {

		}
		return code;
	}
	/**
	 * 页面切换
	 * @param srcClass
	 * @param descClass
	 */
	
	public static void forwardTarget(Context srcClass, Class<?> descClass) {  
		forwardTarget(srcClass,descClass,-1); 
	}  
	
	public static void forwardTarget(Context srcClass, Class<?> descClass,int ActivityFlat) {  
		
        Intent intent = new Intent();  
        // A null source falls back to the application context.
        intent.setClass(srcClass==null?AppSetting.ThisApplication:srcClass, descClass);
        // Only positive values are applied, so -1 means no flags. setFlags replaces any flags
        // already on the intent.
        if(ActivityFlat>0){
        	intent.setFlags(ActivityFlat);	
        }
        if(srcClass==null){
        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        (srcClass==null?AppSetting.ThisApplication:srcClass).startActivity(intent);
        
    }
	
	public static void forwardTarget(Context srcClass, Class<?> descClass,Intent parmes) {  
		forwardTarget(srcClass,descClass,parmes,-1); 
	}
	
    public static void forwardTarget(Context srcClass, Class<?> descClass,Intent intent,int ActivityFlat) {  
          
        
        intent.setClass(srcClass==null?AppSetting.ThisApplication:srcClass, descClass);
        if(ActivityFlat>0){
        	intent.setFlags(ActivityFlat);	
        }
        if(srcClass==null){
        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        (srcClass==null?AppSetting.ThisApplication:srcClass).startActivity(intent);
    }  
    /**
     * 显示没有网络提示显示
     * @param context
     * @return
     */
    public static CustomizeDialogs ShowNetMissToSetting(final Activity context) {
    	return ShowNetMissToSetting(context,null,0);
    }
    
    /**
     * 显示没有网络提示显示
     * @param context
     * @param CallBackResult
     * @return
     */
    public static CustomizeDialogs ShowNetMissToSetting(final Activity context,final FastCallBack fastCallBack,final int CallBackResult) {
		final CustomizeDialogs dialog = new CustomizeDialogs(context);
		dialog.setIcon(SystemEnum.DialogsIco.Logo);
		dialog.setTitle(R.string.diao_title_string);
		dialog.setMessage("您手机当前的网络不可用,是否马上设置？"); 
		dialog.setupButtons(SystemEnum.DialogType.ok_cancel, new CustomizeDialogs.PickListener() {
			@Override
			public void onPick(SystemEnum.DialogPick pickType,CustomizeDialogs thisDialogs, Object Tag1,Object Tag2) {
				// OK opens wireless settings and then reports ok. Any other pick is reported as it
				// came.
				if(SystemEnum.DialogPick.ok.equals(pickType)){
					// 跳转到无线网络设置界面
					Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
					context.startActivityForResult(intent,0);
					if(fastCallBack!=null){
						fastCallBack.callback(CallBackResult,SystemEnum.DialogPick.ok);
					}
				}else{
					if(fastCallBack!=null){
						fastCallBack.callback(CallBackResult,pickType);
					}
				}
			}
		});
		// The cancel listener is attached only when there is a callback, and it reports cancel.
		if(fastCallBack!=null){
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					fastCallBack.callback(CallBackResult,SystemEnum.DialogPick.cancel);
				}
			});
		}
		dialog.setButtonText("设置", "取消", null);
		dialog.show();
		return dialog;
    }
    
    public static String getStringByIndex(String source,String indexStr){
    	String str="";

    	if(!StringUtil.StringEmpty(source)){
    		// Uses the first open tag and the first close tag. For "<a>xy</a>" with "a", start is
    		// 0 + 1 + 2 = 3 and the end is 5, giving "xy". Returns "" when either tag is missing
    		// or the close tag comes first.
    		int index=source.indexOf("<" + indexStr + ">");
    		int index1=source.indexOf("</" + indexStr + ">");
    		if(index>-1 && index1>-1){
    			if(index1>index){
    				str=source.substring(index+indexStr.length()+2, index1);
    			}
    		}

    	}
    	return str;
    }
    
    public static Animation AnimationSetting(Context context, View AnimationView, int AnimationResId)
    {
        Animation anim = null;
        
        try{
        	// Also makes the view visible. Returns null if loading or attaching fails.
        	anim = AnimationUtils.loadAnimation(context, AnimationResId);
	        AnimationView.setAnimation(anim);
	        AnimationView.setVisibility(View.VISIBLE);
        }catch(Exception e){
        	AppLogs.PrintException(e);
        	anim = null;
        }
        return anim;
    }
    

    
    /**
     * @Title: 
     * @Description: 判断文本是否完全匹配正则表达式  
     * @param expression 正则表达式
     * @param text 文本
     * @return boolean    
     */ 
    public static boolean matchingText(String expression, String text) { 
        //布尔型判断函数 
        boolean b = false; 
        //正则表达式判断函数 
        Pattern p = Pattern.compile(expression); 
        Matcher m = p.matcher(text); 
        // matches() requires the whole text to match, not just a part. An invalid expression
        // throws.
        b = m.matches(); 
    return b; 
    } 
    
    public static void setViewBGImag(View v ,int drawableId,Context act){
    	v.setBackgroundResource(drawableId);
    }
    
    public static void changeBallColor(View target ,int drawableId,int colorId,Context act){
    	Button view = (Button) target;
		view.setBackgroundResource(drawableId);
		view.setTextColor(act.getResources().getColor(colorId));
    }
    
    public static void changeButtonWordColor(View target ,int colorId,Context act){
    	TextView view = (TextView) target;
		view.setTextColor(act.getResources().getColor(colorId));
    }
    
    public static boolean IsCanSendSms(Context context) {
		return true;
    }
    
    public static void SystemPhoneCall(Context context, String phoenNumber_Out) {
		Intent callIntent = new Intent("android.intent.action.CALL");
		callIntent.setData(Uri.parse("tel:" + phoenNumber_Out));
		context.startActivity(callIntent);
	}
    
    public static void SystemPhoneSms(Context context, String PhoneList) {
    	// When g_version <= 4, commas between numbers become semicolons.
    	Uri smsToUri = Uri.parse("smsto://" + (Config.g_version <= 4 ? PhoneList.replace(",",";") : PhoneList));
    	Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO,smsToUri);
    	context.startActivity(mIntent);
	}
    
    /**
     * @Title: getMoneyToTimer
     * @Description: 将钱数四舍五入保留两位小数
     * @param @return 设定文件
     * @return float 返回类型
     */
    public static float getMoneyToTimer(String strMoney) {
    	float intMoney = 0;
		try {
			// Rounds to two decimals, for example "3.456" gives 345.6, which rounds to 346 and
			// yields 3.46. Unparsable or null input yields 0.
			float Money = Float.valueOf(strMoney);
			intMoney = (float) (Math.round(Money * 100)) / 100;
			if (intMoney==0) {
				intMoney=0;
			}
		} catch (Exception e) {

		}
		return intMoney;
    }
    
    /**
     * 功能描述：比较给定时间 和 当前时间 差几个小时！
     * @param 
     * @return  相差小时数
     */
    public static int compareTime(long begin) {
    	int diffDay = 0;
    	try {
    		Date date1 = new Date(begin);
    		if(date1 != null){
    			Date date2 = new Date(System.currentTimeMillis());
    			long diff = 0;
    			try {
    				diff = date2.getTime() - date1.getTime();
				} catch (Exception e) {
				}
    			// A future or equal time gives 0. Hours are truncated, so 90 minutes ago gives
    			// 5,400,000 / 3,600,000 = 1.
    			if (diff > 0) {
    				diffDay = (int) (diff / (3600 * 1000));
    			}
    		}
    		
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return diffDay;
    }
    
    /**
     * 
     * @Title: GetSystemInfo
     * @Description: 获取厂商、产品名和型号
     * @param @return 设定文件
     * @return StringBuilder 返回类型
     */
	public static StringBuilder GetSystemInfo() {
		// Builds "MANUFACTURER-p:PRODUCT-m:MODEL" with hyphens removed. PRODUCT and MODEL fall
		// back to BOARD when empty.
		StringBuilder sb = new StringBuilder();
		String manufString = Build.MANUFACTURER;

		sb.append(manufString);
		String a = Build.PRODUCT;
		if (a == null || "".equals(a))
			a = Build.BOARD;

		sb.append("-p:");
		sb.append(a.replace("-", ""));

		String b = Build.MODEL;
		if (b == null || "".equals(b))
			b = Build.BOARD;

		sb.append("-m:");
		sb.append(b.replace("-", ""));
		
		String c = Build.DISPLAY;
		if (c == null || "".equals(c))
			c = Build.ID;

		return sb;
	}
	
	/**
     * 
     * @Title: GetSystemNetString
     * @Description: 获取网络类型 2g/3g/wap
     * @param @return 设定文件
     * @return String 返回类型
     */
    public static String GetSystemNetString() {
    	String netType = "";
		// Network type 1 is reported as wifi. Otherwise the first APN type is used in lower case,
		// or "未知" when there is none.
		if (NetState.GetNetWorkType() == 1) {
			// wifi 网络
			netType = "wifi";
		} else {
			String NETDETAILS[]=ApnManager.GetApnSelectNetType();
			if(NETDETAILS!=null && NETDETAILS.length>0){
				netType= NETDETAILS[0].toLowerCase();
			}else{
				netType= "未知";
			}
		}
		return netType;
    }
    
    /**
	 * 
	 * @Title: GetPhoneNumberString
	 * @Description: 获取省份
	 * @param @param str 省份字符串
	 * @return String 返回类型
	 */
	public static String GetPhoneNumberString(String str) {
		String areaStr = "";
		if (!StringUtil.StringEmpty(str)) {
			int i = -1;
			// Checked in fixed order and the first match wins. Text naming none of these areas
			// returns "".
			if (str.indexOf("北京") > i) {
				areaStr = "北京";
			} else if (str.indexOf("上海") > i) {
				areaStr = "上海";
			} else if (str.indexOf("天津") > i) {
				areaStr = "天津";
			} else if (str.indexOf("重庆") > i) {
				areaStr = "重庆";
			} else if (str.indexOf("香港") > i) {
				areaStr = "香港";
			} else if (str.indexOf("澳门") > i) {
				areaStr = "澳门";
			} else if (str.indexOf("台湾") > i) {
				areaStr = "台湾";
			}
		}
		return areaStr;
	}
	
	/**
	 * 将字符串数组转换为列表
	 * @return
	 */
	public static ArrayList<String> FormatStringArray(String[] list){
		ArrayList<String> listArray=null;
		// Returns null, not an empty list, for null or empty input.
		if(list!=null && list.length>0){
			listArray=new ArrayList<String>(list.length);
			for(String item:list){
				listArray.add(item);
			}
		}
		return listArray;
	 }
	
	 /**
     * 获取当前视图的截图
     */
	 public static Bitmap GetandSaveCurrentImage(View decorview) {
		 Bitmap tempBit=null;
		 try {
			 if(decorview != null){
				 // The cached bitmap belongs to the view and goes away when the cache is disabled,
				 // so an immutable ARGB_8888 copy is returned. Null on any failure.
				 decorview.setDrawingCacheEnabled(true);
				 Bitmap Bmp = decorview.getDrawingCache();
				 if (!BitmapOperate.checkBitmapIsNULL(Bmp))
				 {
					 tempBit=Bmp.copy(Bitmap.Config.ARGB_8888, false);
				 }
				 decorview.setDrawingCacheEnabled(false);
			 }
		 } catch (Exception e) {
		 }
		 return tempBit;
	 }


	 /**
	  * 调式的时候用
	  */
	public static void DebugExpertFile(){
		// Runs only in debug mode, moving the database file out to a temp media path.
		if(AppSetting.ThisAppRunOnDebug){
			String DBName="public";
			
			String DBPath="/data/data/com.ailiaoicall/databases/"+DBName;
			MediaManager.MoveFile(DBPath, 
			MediaManager.CreateTempMediaPath(DBName));
		}
	}
	 
}
