/*
 * Finds or creates a plain data APN to match a carrier's wap-style APN, using the telephony
 * carriers content provider. addNetAPN reads the preferred APN through GetApnSelectNetType and
 * classifies its name with getCurrentApnInUse. It goes on only when the name is a wap name. It
 * then searches the carriers table for a net-style row with the same numeric and mnc, or inserts
 * one, and can make that row preferred through SetAPN. Every method works on the application
 * context's ContentResolver and logs exceptions instead of throwing them.
 */
package com.obdario.model.net;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.obdario.control.init.AppSetting;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtil;

/**
 * APN管理
 *
 */
public class ApnManager {

	/**
	 * APN_URI is the whole carriers table, used for the search and the insert; CURRENT_APN_URI is
	 * the single preferred-APN row, read by GetApnSelectNetType and written by SetAPN.
	 */
	public static final Uri APN_URI 			= Uri.parse("content://telephony/carriers"); 
	public static final Uri CURRENT_APN_URI 	= Uri.parse("content://telephony/carriers/preferapn");
	
	
	/**
	 * 添加apn列表
	 * @param: IsSelect 是否需要选择
	 */
	public static int addNetAPN(boolean IsSelect) {
		// Any exception inside this block ends with -1, so callers only ever see an APN id or -1.
		try {
			String[] ApnType = GetApnSelectNetType();
			if (ApnType == null) {
				return -1;
			}
			// Only a preferred APN classified as 2 continues; for example a preferred "cmwap" goes
			// on, while "cmnet" or an unknown name returns -1 at once.
			int ApnSelectType = getCurrentApnInUse(ApnType[0]);
			if(ApnSelectType != 2)
				return -1;

			String apnid = "";
			Cursor cr = null;
			// A failed query is only logged; cr stays null, the search is skipped and the insert
			// path runs.
			try {
				cr = AppSetting.ThisApplication.getContentResolver().query(APN_URI, null,
						"numeric=? and mnc=?",
						new String[]{ApnType[1],ApnType[2]}, null);
			} catch (Exception e) {
				AppLogs.PrintException(e);
			}

			// Takes the first row, among those sharing the preferred APN's numeric and mnc, whose
			// apn is one of the six net names, and keeps its _id text.
			if (cr != null && cr.moveToFirst()) {
				do {
					String apn = cr.getString(cr.getColumnIndex("apn"));
					if (apn.equals("cmnet") || apn.equals("3gnet")
							|| apn.equals("uninet") || apn.equals("#777")
							|| apn.equals("ctnet") || apn.equals("internet")) {
						apnid = cr.getString(cr.getColumnIndex("_id"));
						break;
					}
				} while (cr.moveToNext());
			}
			if (cr != null) {
				cr.close();
			}
					
			// apn存在，则直接设置apn
			if(!apnid.equals("")) {
				if(IsSelect){
					SetAPN(Integer.parseInt(apnid));
				}
				return Integer.parseInt(apnid);
			}

			String apnName = "";
			// Chooses the net counterpart of the wap name: cmwap gives cmnet, 3gwap gives 3gnet,
			// uniwap gives uninet and ctwap gives ctnet.
			if (ApnType[0].equals("cmwap")) {
				apnName = "cmnet";
			}else if(ApnType[0].equals("3gwap") || ApnType[0].equals("uniwap")) {										
				apnName = ApnType[0].equals("3gwap") ? "3gnet" : "uninet";
			}else if (ApnType[0].equals("ctwap")) {	
				apnName = "ctnet";
			}
			else{
				return -1;
			}
			ContentResolver resolver = AppSetting.ThisApplication.getContentResolver();
			ContentValues values = new ContentValues();
			values.put("name", apnName);
			values.put("apn", apnName); // 设置apn名称和apn
			values.put("mcc", "460");
			// numeric and mnc are copied from the preferred APN, so the next call finds this row
			// in the search above and does not insert again.
			values.put("mnc", ApnType[2]);
			values.put("numeric", ApnType[1]);
			cr = null;
			int resultApn = -1;
			// 得到id
			Uri newApn = resolver.insert(APN_URI, values);
			if (newApn != null) {
				// insert returns the new row's Uri; querying that Uri is how the generated _id is
				// read back.
				cr = resolver.query(newApn, null, null, null, null);
				int _column = cr.getColumnIndex("_id");
				cr.moveToFirst();
				resultApn = cr.getShort(_column);
			}
			if (cr != null)
				cr.close();
			if (IsSelect) {
				SetAPN(resultApn);
			}
			return resultApn;

		} catch (Exception e) {
			AppLogs.PrintException(e);
		}
		return -1;
	}
	
	/*
	 * 设置当前默认apn
	 */
	public static void SetAPN(int apn_id) {
		// Writes the given id as apn_id on the preferred-APN row; a failure is only logged and
		// gives the caller no signal.
		try {
			ContentResolver resolver = AppSetting.ThisApplication.getContentResolver();
			ContentValues values = new ContentValues();
			values.put("apn_id", apn_id);
			resolver.update(CURRENT_APN_URI, values, null, null);
		} catch (Exception e) {
			AppLogs.PrintException(e);
		}
	}
	
	/**
	 * 获取当前 APN的类型及信息：String[]
	 * 0：APN名称；1：numeric；2：MNC
	 * @return 当前使用的APN信息，无则为null
	 */
	public static String[] GetApnSelectNetType() {
		// The projection fixes the column order, so indexes 1, 2 and 3 are apn, numeric and mnc;
		// _id at index 0 is not returned. The result is null when the query fails or returns no
		// row.
		String[] testType;
		Cursor c = null;
		try {
			c = AppSetting.ThisApplication.getContentResolver().query(CURRENT_APN_URI, 
					new String[] {"_id","apn","numeric","mnc"}, null, null, null);
		} catch (Exception e2) {
			AppLogs.PrintException(e2);
		}
		if (c != null && c.moveToFirst()) {
			testType = new String[3];
			testType[0] = c.getString(1);
			testType[1] = c.getString(2);
			testType[2] = c.getString(3);
		}else{
			testType = null;
		}
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {}
		}
		return testType;
	}
	
	/**
	 * 获取当前 APN的类型，：:int
	 * 0：未选择；1：NET；2：WAP；3：其他；
	 * @return 当前使用的APN类型
	 */
	public static int getCurrentApnInUseToType() {
		// Returns 0 only when no preferred APN can be read; "3gnet" and "internet" give 3 here
		// even though getCurrentApnInUse classes them as 1, and any unlisted name also gives 3.
		int testType = 0;
		String[] ApnType = GetApnSelectNetType();
		if (ApnType != null) {
			String apn_name = ApnType[0];
			if (apn_name.equals("3gnet")   || apn_name.equals("internet")) {
				testType = 3;
			} else if(apn_name.equals("cmnet")  || apn_name.equals("uninet")
					  || apn_name.equals("#777") || apn_name.equals("ctnet")){
				testType = 1;
			} else if(apn_name.equals("cmwap") || apn_name.equals("ctwap") 
					  || apn_name.equals("3gwap")  || apn_name.equals("uniwap")){
				testType = 2;
			} else {
				testType = 3;
			}
		}
		return testType;
	}
	/**
	 * 获取 APN的类型 ：int
	 * 0：未知；1：NET；2：WAP；
	 * @return 指定APN名称的类型
	 */
	public static int getCurrentApnInUse(String apn_name) {
		// Matching uses case-sensitive equals, so for example "CMNET" gives 0, as do null and
		// empty names.
		if (StringUtil.StringEmpty(apn_name)) {
			return 0;
		}
		if (apn_name.equals("cmnet") || apn_name.equals("3gnet") 
				|| apn_name.equals("uninet")|| apn_name.equals("#777")
				|| apn_name.equals("ctnet") || apn_name.equals("internet")) {
			return 1;
		}else if (apn_name.equals("cmwap") || apn_name.equals("ctwap") 
				|| apn_name.equals("3gwap") || apn_name.equals("uniwap")) {
			return 2;
		}
		return 0;
	}
}
