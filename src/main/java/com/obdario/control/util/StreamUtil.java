/*
 * Reads whole streams into strings, converts strings or objects to Boolean, and formats seconds as
 * mm:ss text.
 */
package com.obdario.control.util;

import com.obdario.control.init.PlatformConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 常用工具类
 */
public class StreamUtil {

	public StreamUtil() {
		super();
	}

	/**
	 * 将工具类中字迹流转化为字符串
	 */
	public static String readStream(InputStream in) {
		return readStreamWithCharset(in, PlatformConfig.defaultCharset);
	}

	/**
	 * 通过指定的字符集将工具类中字迹流转化为字符串
	 */
	public static String readStreamWithCharset(InputStream in, String charset) {
		// Reads in 1024-byte chunks into memory, decodes all the bytes at once and leaves the
		// input stream open for its caller to close. Any read or charset failure ends in the null
		// below.
		if (in == null)
			return null;
		if (charset == null || charset.equals("")) {
			charset = PlatformConfig.defaultCharset;
		}
		ByteArrayOutputStream outStream = null;
		try {
			outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = -1;
			while ((len = in.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			return new String(outStream.toByteArray(), charset);
		} catch (Exception e) {
		} finally {
			if (null != outStream) {
				try {
					outStream.close();
				} catch (Exception e2) {

				}
			}
		}
		return null;
	}

	public static Boolean toBoolean(Object obj) {
		if (obj != null && !obj.toString().equals("")) {
			// True only when the text is all digits: "0" and "12" give true, "-1" and "true" give
			// false. StringParseUtil uses this as a digit check.
			return NumberCheckUtil.isDigits(obj.toString());
		} else {
			return false;
		}
	}

	public static Boolean stringToBoolean(String str) {
		if (str != null
				&& (str.equals("1") || str.equals("true"))) {
			return true;
		} else {
			return false;
		}
	}
	
	public static String formatDuration(long duration) {
		StringBuilder sb = new StringBuilder();
		// duration is in seconds: 125 gives 2 and 5, shown as "02:05". Minutes are not capped, so
		// 6000 gives "100:00".
		long minute = duration / 60;
		long second = duration % 60;
		String minuteText = "";
		if (minute >= 0 && minute < 10) {
			minuteText = "0" + minute;
		} else {
			minuteText = minute+"";
		}
		sb.append(minuteText);
		sb.append(":");
		
		String secondText = "";
		if (second >= 0 && second < 10) {
			secondText = "0" + second;
		} else {
			secondText = second +"";
		}
		
		sb.append(secondText);
		return sb.toString();
	}
}
