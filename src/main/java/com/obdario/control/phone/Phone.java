package com.obdario.control.phone;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.android.internal.telephony.ITelephony;
import com.obdario.chat.view.CallAudioVolume;
import com.obdario.control.init.AppSetting;
import com.obdario.control.init.Config;
import com.obdario.control.tools.AppLogs;
import com.dorrerel.http.MyCrpty;

import java.lang.reflect.Method;

/**
 * 电话基类
 */
public class Phone {
	public boolean m_iSPhoneCalling = false;
	
	/**
	 * These caches are filled on the first Get call and kept for the process lifetime. An empty
	 * string means the lookup ran and returned null, so it is not repeated.
	 */
	static String Imei;
	static String Imsi;
	static String appDeviceId;
	/**
	 * Reacts only to RINGING, switching the shared audio mode to in-call before the call is
	 * answered. Other call states are ignored.
	 */
	private class MyPhoneListener extends PhoneStateListener{

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch(state){
			
			case TelephonyManager.CALL_STATE_RINGING://响铃状态  
				CallAudioVolume.Instance().SetAudioMode(AudioManager.MODE_IN_CALL);
				break;
			default:
				break;
			}  
		}
	}
	
    TelephonyManager MainPhoneManagerHeler=null;
    
    public int getStart(){
    	if(MainPhoneManagerHeler!=null){
    		MainPhoneManagerHeler.getCallState();
    	}
    	return -1;
    }
     
    public void UnInitialItelephony(){
    	if(MainPhoneManagerHeler!=null){
    		try{
    			// Exceptions are swallowed so the fields below are always cleared.
    			MainPhoneManagerHeler.listen(null,PhoneStateListener.LISTEN_CALL_STATE);
    		}catch (Exception e) {
			}
    		MainPhoneManagerHeler=null;
    	}
    	iTelephony=null;
    }
    
    ITelephony iTelephony=null;
    
    /**
     * Registers a new listener on every call, even if the reflection step below fails. iTelephony
     * stays null on any failure, and callers must handle that.
     */
    public void InitialItelephony(){
		try {
			MainPhoneManagerHeler =(TelephonyManager)AppSetting.ThisApplication.getSystemService(Context.TELEPHONY_SERVICE);
			if(MainPhoneManagerHeler!=null){
				MainPhoneManagerHeler.listen(new MyPhoneListener(),PhoneStateListener.LISTEN_CALL_STATE);
				
				// getITelephony is hidden, so it is reached by reflection and made accessible
				// before invoking.
				Method getITelephonyMethod=TelephonyManager.class.getDeclaredMethod("getITelephony"); 
				getITelephonyMethod.setAccessible(true);
				iTelephony =(ITelephony)getITelephonyMethod.invoke(MainPhoneManagerHeler);

			}
		} catch (Exception e) {
			iTelephony=null;
			AppLogs.PrintException(e);
		}
    }
    
	/**
	 * Does nothing when context is null.
	 */
	public synchronized void answerRingingCall(Context context){
	    if(context != null){
	    	
			// The direct binder call is used only when g_version <= 8 and iTelephony exists. A
			// RemoteException falls through to the simulated headset path.
			if(Config.g_version<= 8 && iTelephony != null){
		        try {
					// answerRingingCall is gone from the platform's ITelephony since Android 10,
					// so it is called by name; a missing method falls through like a RemoteException.
					iTelephony.getClass().getMethod("answerRingingCall").invoke(iTelephony);
					return;
				} catch (Exception e) {
					AppLogs.PrintException(e);
				}
			}
	    	
	        //模拟按下手机的 HEADSETHOOK键
	        try {
	            AudioManager am=null;
	            boolean isInserted=false;
	            try{
	            	am =(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
	            }catch (Exception e) { 
				}
	            if(am!=null){
	            	// Read before the fake plug broadcast, so the last broadcast can restore the
	            	// real headset state.
	            	isInserted=am.isWiredHeadsetOn();
	            }
	             
				Intent localIntent1 = new Intent("android.intent.action.HEADSET_PLUG");
				localIntent1.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
				localIntent1.putExtra("state", 1);
				localIntent1.putExtra("microphone", 1);
				localIntent1.putExtra("name", "Headset");
				// Receivers must hold CALL_PRIVILEGED to get these ordered broadcasts.
				context.sendOrderedBroadcast(localIntent1, "android.permission.CALL_PRIVILEGED");
				
				Intent localIntent2 = new Intent("android.intent.action.MEDIA_BUTTON");
				// 79 is KeyEvent.KEYCODE_HEADSETHOOK. A DOWN and then an UP event make one full
				// press, sent while a headset appears plugged in.
				KeyEvent localKeyEvent1 = new KeyEvent(KeyEvent.ACTION_DOWN, 79);
				localIntent2.putExtra("android.intent.extra.KEY_EVENT", localKeyEvent1);
				context.sendOrderedBroadcast(localIntent2, "android.permission.CALL_PRIVILEGED");

				Intent localIntent3 = new Intent("android.intent.action.MEDIA_BUTTON");
				KeyEvent localKeyEvent2 = new KeyEvent(KeyEvent.ACTION_UP, 79);
				localIntent3.putExtra("android.intent.extra.KEY_EVENT", localKeyEvent2);
				context.sendOrderedBroadcast(localIntent3, "android.permission.CALL_PRIVILEGED");
				
				Intent localIntent4 = new Intent("android.intent.action.HEADSET_PLUG");
				localIntent4.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
				if(isInserted){
					localIntent4.putExtra("state", 1);
				}else{
					localIntent4.putExtra("state", 0);
				}
				localIntent4.putExtra("microphone", 1);
				localIntent4.putExtra("name", "Headset");
				context.sendOrderedBroadcast(localIntent4, "android.permission.CALL_PRIVILEGED");
				
	        } catch (Exception e) {  
	        	AppLogs.PrintException(e);  
	        }
	    }
	}
	
	 /**
	 * 结束通话
	 * @return 是否成功结束通话
	 */
	public boolean EndCall(){
		// Returns true only when iTelephony exists and endCall did not throw.
		boolean r=false;
		if(iTelephony != null){
			try {
				iTelephony.getClass().getMethod("endCall").invoke(iTelephony);//结束通话 (by name: gone from the platform's ITelephony since Android 10)
				r=true;
			} catch (Exception e) {
			}
		}
		return r; 
	}
	


	
	//----------------------------电话号码单开----------------------------------------------
	
	
	
	public static int getSimState(){
		// Queried on every call; nothing is cached.
		TelephonyManager mTelephonyManager = (TelephonyManager)
		AppSetting.ThisApplication.getSystemService(Context.TELEPHONY_SERVICE);   
		return mTelephonyManager.getSimState();
	}

	/**
	 * Every listed state except ABSENT counts as present, including UNKNOWN and the locked states.
	 * Any unlisted state returns false.
	 */
	public static boolean isSimExist(){
	    boolean bRet = false;
	    
		switch(getSimState()){
		
		case TelephonyManager.SIM_STATE_UNKNOWN:   
			//未知状态
			bRet=true;
			break;   
		case TelephonyManager.SIM_STATE_ABSENT:   
			//没插卡 
			break;   
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:   
			//锁定
			bRet=true;
			break;   
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:   
			//锁定
			bRet=true;
			break;   
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:   
			//锁定
			bRet=true;
			break;   
		case TelephonyManager.SIM_STATE_READY:
			//就绪
			bRet=true;
			break;   
		default:
			break;
		}  
		return bRet;
	}
	 

	
    public static String GetImei(){
    	String r=null;
    	
    	if(Imei!=null){
    		r=Imei;
    	}else{
			TelephonyManager tm = (TelephonyManager) AppSetting.ThisApplication.getSystemService(Context.TELEPHONY_SERVICE); 
			Imei = tm.getDeviceId();
			if(Imei==null)
				Imei="";
			r=Imei;
    	}
		
		return r;
    }
    
    
    public static String GetImsi(){
    	String r=null;
    	if(Imsi!=null){
    		r=Imsi;
    	}else{
			TelephonyManager tm = (TelephonyManager) AppSetting.ThisApplication.getSystemService(Context.TELEPHONY_SERVICE); 
			// The cached value is the SIM serial number from getSimSerialNumber.
			Imsi = tm.getSimSerialNumber();
			
			if(Imsi==null)
				Imsi="";
			r=Imsi;
    	}
		return r;
    }
    

    public static String DeviceId(){
    	String r=null;
    	if(appDeviceId!=null){
    		r=appDeviceId;
    	}else{
    		// Computed once and cached. The IMEI and Android ID are joined and hashed; for example
    		// "123" + "abc" is hashed as "123abc". With no IMEI, only the Android ID is hashed.
    		final String m_szAndroidID = Settings.Secure.getString(AppSetting.ThisApplication.getContentResolver(),Settings.Secure.ANDROID_ID);
    		String m_imei = GetImei();
			if(m_szAndroidID!=null){
				m_imei = m_imei + m_szAndroidID;
			}
			appDeviceId=MyCrpty.MD5(m_imei);
			r=appDeviceId;
    	}
		return r;
    }
    


}
