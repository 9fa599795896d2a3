/*
 * Static helpers that turn Date values into display text and back, map gender labels and flag
 * values, and convert money amounts into counts of time or messages. Date text goes through
 * getSimpDataFormat, which lazily builds one SimpleDateFormat per pattern and caches it in a
 * static field, so every parse or format of the same pattern reuses a single instance. Relative
 * labels such as today or one week ago come from daysBetween, which counts calendar-day boundaries
 * rather than elapsed 24-hour spans. The money-to-count conversions build on getMoneyToTimer's
 * two-decimal rounding and scale amounts by ten. Most parsing helpers swallow failures and return
 * null, an empty string or zero instead of throwing.
 */
package com.obdario.common.util;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 各种通用函数库
 * 
 */
public class PublicFunction {
	/**
	 * Each field holds one formatter, built on first request by getSimpDataFormat and then handed
	 * to every later caller of that pattern.
	 */
	private static SimpleDateFormat SimpDataFullForamat = null;
	private static SimpleDateFormat SimpDataNickNameFormat = null;
	private static SimpleDateFormat SimpDataDateFormat = null;
	private static SimpleDateFormat SimpMonthDayFormat = null;

	/**
	 * Returns true when both dates are null, or when both fall on the same year, month and day in
	 * the default time zone, ignoring the time of day; exactly one null gives false.
	 */
	public static boolean checkTwoDateIsComp(Date date1, Date date2) {
		boolean m_bool = true;
		if (date1 == null && date2 == null) {
			return true;
		} else if ((date1 == null && date2 != null)
				|| (date1 != null && date2 == null)) {
			return false;
		} else {
			if (date1.getYear() != date2.getYear()
					|| date1.getMonth() != date2.getMonth()
					|| date1.getDate() != date2.getDate()) {
				return false;
			}
			return m_bool;
		}
	}

	/**
	 * Model 1, 2 and 3 select the short, date-only and month-day patterns; any other value falls
	 * back to the full yyyy-MM-dd HH:mm:ss pattern.
	 */
	private static SimpleDateFormat getSimpDataFormat(int model) {
		SimpleDateFormat returnData = SimpDataFullForamat;
		if (model == 1) {
			if (SimpDataNickNameFormat == null)
				SimpDataNickNameFormat = new SimpleDateFormat("yy/M/d H:m");
			returnData = SimpDataNickNameFormat;
		} else if (model == 2) {
			if (SimpDataDateFormat == null)
				SimpDataDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			returnData = SimpDataDateFormat;
		} else if (model == 3) {
			if (SimpMonthDayFormat == null)
				SimpMonthDayFormat = new SimpleDateFormat("MM月dd日");
			returnData = SimpMonthDayFormat;
		} else {
			if (SimpDataFullForamat == null)
				SimpDataFullForamat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
			returnData = SimpDataFullForamat;
		}
		return returnData;
	}

	/**
	 * 获得数据库的Datetime时间类型
	 */
	public static String getFormatDateTime() {
		return getDataBaseDateTime(new java.util.Date());
	}

	public static String getDataBaseDateTime(Date dt) {
		return dt == null ? "" : getSimpDataFormat(0).format(dt);
	}

	/**
	 * 获取系统当前时间 和格林尼治的毫秒数
	 */
	public static long getDateTimeStamp() {
		Date dt = new Date();
		return dt.getTime();
	}

	/**
	 * Parses only the full yyyy-MM-dd HH:mm:ss form; null input or a parse failure returns null,
	 * the latter after printing the stack trace.
	 */
	public static Date getDataBaseDataTime(String dbTime) {
		Date m_dat = null;
		try {
			if (dbTime != null)
				m_dat = getSimpDataFormat(0).parse(dbTime);
		} catch (ParseException e) {

			e.printStackTrace();
		}
		return m_dat;
	}

	/**
	 * UNIX时间转换成系统时间
	 */
	public static Date getDataUNIXString(String UNIXString) {
		Date date = null;
		try {
			// The text is read as milliseconds since the epoch, so "1000" is one second past it;
			// null or non-numeric text leaves the result null.
			date = new Date(Long.parseLong(UNIXString));
		} catch (Exception ex) {
		}
		return date;
	}

	/**
	 * 将系统的时间转换为DateTimeStamp格式字符串
	 */
	public static String getDataForString() {
		String returnData = null;
		try {
			returnData = getSimpDataFormat(2).format(new Date());
		} catch (Exception ex) {
		}
		return returnData;
	}

	/**
	 * 将DateTimeStamp格式字符串转换为系统时间
	 */
	public static Date getDataForStringDate(String DateString) {
		Date m_date = null;
		try {
			// Null or unparseable text gives null without any trace output.
			if (DateString != null)
				m_date = getSimpDataFormat(2).parse(DateString);
		} catch (ParseException ex) {
		}
		return m_date;
	}

	/**
	 * 将日期字符串规范为yyyy-MM-dd格式
	 * 
	 * @return
	 */
	public static String getDataTimeDay(String time) {

		String returnStr = null;
		// Null or empty input short-circuits to an empty string, while a parse failure leaves the
		// result null.
		if (time == null || (time != null && "".equals(time))) {
			returnStr = "";
		} else {
			Date d;
			try {
				// Parsing stops after the date, so a trailing time is dropped, and reformatting
				// zero-pads single-digit months and days.
				d = getSimpDataFormat(2).parse(time);
				returnStr = getSimpDataFormat(2).format(d);
			} catch (Exception m) {
				m.printStackTrace();
			}
		}

		return returnStr;
	}

	/**
	 * 将日期格式化成短日期
	 * 
	 * @param time
	 * @return
	 */
	public static String getDataTimeDay(Date time) {
		return time == null ? "" : getSimpDataFormat(2).format(time);
	}

	/**
	 * 得到以MM月dd日为格式的日期
	 * 
	 * @param time
	 * @return
	 */
	public static String getDataTimeChinaFormart(Date time) {
		return time == null ? "" : getSimpDataFormat(3).format(time);
	}

	/**
	 * 得到格式化之后的日期
	 * 
	 * @param dateTime
	 * @param WeekModel
	 * @return
	 */
	public static String formatTimeTip(String dateTime, boolean WeekModel) {
		// The string must be in the full yyyy-MM-dd HH:mm:ss form; anything else parses to null
		// and yields an empty string.
		return formatTimeTip(getDataBaseDataTime(dateTime), WeekModel);
	}

	/**
	 * 得到格式化的时间
	 * 
	 * @param data
	 * @return
	 */
	public static String formatTimeTip(Date data, boolean WeekModel) {
		if (data == null)
			return "";
		Date ComDate = new Date();
		String returnStr = "";
		String returnEnd;
		String FormatDate = "HH:mm";
		// days counts calendar days back from now, so a negative value means the date lies after
		// today.
		int days = daysBetween(data, ComDate);
		// Future dates only get special handling in week mode; otherwise they fall through to the
		// last branch and print as MM-dd HH:mm.
		if (days < 0 && WeekModel) {
			if (data.getTime() <= 0)
				return "一周前 ";
			FormatDate = "MM-dd HH:mm";
		} else if (days == 0) {
			returnStr = "今天  ";
		} else if (days == 1) {
			returnStr = "昨天 ";

		} else if (days == 2) {
			returnStr = "前天 ";
		} else {
			// Example: three days ago prints as MM-dd HH:mm, while seven or more days ago in week
			// mode returns the one-week label alone, with no time.
			if (WeekModel) {
				if (days >= 7) {
					return "一周前 ";
				} else {
					FormatDate = "MM-dd HH:mm";
				}
			} else {
				FormatDate = "MM-dd HH:mm";
			}
		}
		returnEnd = new SimpleDateFormat(FormatDate).format(data);
		return returnStr + returnEnd;

	}

	/**
	 * 聊天模块的格式化日期方式
	 * 
	 * @param data
	 * @return
	 */
	public static String formatTimeTipForChating(Date data, boolean isTitleTime) {
		if (data == null)
			return "";
		String returnStr = "";
		String returnEnd;
		if (isTitleTime) {
			// E appends the weekday name in the default locale.
			returnEnd = new SimpleDateFormat("yyyy年MM月dd日  E").format(data);
		} else {
			String FormatDate = "HH:mm";
			returnEnd = new SimpleDateFormat(FormatDate).format(data);
		}
		return returnStr + returnEnd;

	}

	/**
	 * 格式化通话时间
	 * 
	 * @param data
	 * @return
	 */
	public static String formatTimeDial(Date data, Date ComDate) {
		if (data == null)
			return "";
		String returnStr = "";
		String returnEnd;
		String FormatDate = "HH:mm";
		// The reference date comes from the caller; yesterday and the day before return only their
		// label with no time, and older or future dates show only MM-dd.
		int days = daysBetween(data, ComDate);
		if (days == 0) {
			returnStr = "";
		} else if (days == 1) {
			return "昨天 ";
		} else if (days == 2) {
			return "前天 ";
		} else {
			FormatDate = "MM-dd";
		}
		returnEnd = new SimpleDateFormat(FormatDate).format(data);
		return returnStr + returnEnd;

	}

	/**
	 * 此函数返回early到late之间相差的天数
	 * 
	 * @param early
	 * @param late
	 * @return
	 */
	public static final int daysBetween(Date early, Date late) {

		Calendar calst = Calendar.getInstance();
		Calendar caled = Calendar.getInstance();
		calst.setTime(early);
		caled.setTime(late);
		// 设置时间为0时

		calst.set(Calendar.HOUR_OF_DAY, 0);
		calst.set(Calendar.MINUTE, 0);
		calst.set(Calendar.SECOND, 0);
		caled.set(Calendar.HOUR_OF_DAY, 0);
		caled.set(Calendar.MINUTE, 0);
		caled.set(Calendar.SECOND, 0);
		// 得到两个日期相差的天数
		int days = ((int) (caled.getTime().getTime() / 1000) - (int) (calst
				.getTime().getTime() / 1000)) / 3600 / 24;

		return days;
	}

	/**
	 * Any other label, including null, maps to -1.
	 */
	public static int getUserSexType(String gender) {
		if ("女".equals(gender))
			return 0;
		else if ("男".equals(gender))
			return 1;
		return -1;
	}

	/**
	 * Codes are compared as strings, so only exactly "0" and "1" map to a label; anything else
	 * gives an empty string.
	 */
	public static String getUserSexTypeToString(String getderType) {

		if ("0".equals(getderType))
			return "女";
		else if ("1".equals(getderType))
			return "男";
		else {
			return "";
		}
	}

	/**
	 * 格式化时间差的显示
	 * 
	 * @param time
	 * @return
	 */
	public static String formatCompareDateTimeNickName(long time) {
		// Parts are not zero-padded: 3725 becomes "1:2:5".
		long hms[] = toHMS(time);

		return hms[0] + ":" + hms[1] + ":" + hms[2];

	}

	/**
	 * The arithmetic treats the argument as whole seconds: 3725 splits into 1 hour, 2 minutes and
	 * 5 seconds.
	 */
	public static long[] toHMS(long ms) {
		long hour = ms / 3600;
		long minute = ms % 3600 / 60;
		long second = ms % 3600 % 60;
		return new long[] { hour, minute, second };
	}

	/**
	 * 把null变为空字符串
	 * 
	 * @param str
	 * @return
	 */
	public static String formatString(String str) {
		return formatString(str, "");
	}

	/**
	 * 把null变为指定的字符串
	 * 
	 * @param str
	 * @return
	 */
	public static String formatString(String str, String Rep) {
		if (str != null)
			return str;
		else
			return Rep;
	}

	public static String getBoolData(Boolean data) {
		return data ? "1" : "0";
	}

	/**
	 * 将int型转换为boolean型
	 */
	public static Boolean getBoolData(int data) {
		// Only strictly positive values are true; zero and negatives are false.
		return (data > 0) ? true : false;
	}

	/**
	 * 将String型转换为boolean型
	 */
	public static Boolean getBoolData(String data) {
		// Matching is exact and case-sensitive, so "TRUE" or "yes" give false.
		return (data == null ? false
				: (data.equals("1") || data.equals("true")) ? true : false);
	}

	/**
	 * 将Object型转换为boolean型
	 */
	public static Boolean getBoolData(Object data) {
		// An Integer argument resolves to this overload and goes through its text, so Integer 2
		// gives false although the int overload gives true for 2.
		return (data == null) ? false : getBoolData(data.toString());
	}

	/**
	 * 将人民币数字转换为爱聊的聊币
	 * 
	 * @param strMoney
	 * @return
	 */
	public static String convertMoneytoRensavioNum(String strMoney) {
		// Example: "3.456" rounds to 3.46, and times ten truncates to 34.
		float mon = getMoneyToTimer(strMoney);
		return String.valueOf((int) (mon * 10));
	}

	/**
	 * 将人民币数字转换为时间数字
	 * 
	 * @param strMoney
	 * @return
	 */
	public static float getMoneyToTimer(String strMoney) {
		float returnFloat = 0;
		try {
			float moneyFloat = Float.valueOf(strMoney);
			// Rounds half up to two decimals, so "3.456" becomes 3.46; null or non-numeric text
			// leaves the result at 0.
			returnFloat = Math.round(moneyFloat * 100) / 100.0f;
			if (returnFloat == 0)
				returnFloat = 0;
		} catch (Exception ex) {
		}
		return returnFloat;
	}

	/**
	 * 将时间数字转换为人民币数字
	 * 
	 * @param TimerNumber
	 * @return
	 */
	public static String convertTimerToMoney(int TimerNumber) {
		// Zero or negative input returns "0" without formatting.
		if (TimerNumber <= 0) {
			return "0";
		} else {
			// Rounds up to whole 60-unit blocks, each worth 20 hundredths: 61 gives 2 blocks, 40,
			// printed as 0.4, and exactly 120 gives the same.
			int divTime = TimerNumber / 60;
			if ((TimerNumber % 60) > 0)
				divTime++;
			divTime = divTime * 20;
			// Locale.CHINA formatting adds grouping separators to large results.
			NumberFormat numberFormat = NumberFormat
					.getNumberInstance(Locale.CHINA);
			numberFormat.setMaximumFractionDigits(2);
			numberFormat.setMaximumFractionDigits(4);
			return numberFormat.format(divTime * 1.0 / 100);
		}
	}

	/**
	 * 将人民币数字转换为时间数字
	 * 
	 * @param strMoney
	 * @return
	 */
	public static String convertMoneytoTime(String strMoney, int showType) {
		String returnString = "";
		// Money is scaled by ten into the same units convertMoneytoRensavioNum counts; endTime
		// keeps that value with its fraction cut off.
		float sumTime = getMoneyToTimer(strMoney) * 10;
		String endTime = String.valueOf(sumTime);
		int index = endTime.indexOf('.');
		if (endTime != null && index != -1)
			endTime = endTime.substring(0, index);
		int senTimer = 0;
		int divTime = 0;
		int modeTime = 0;
		// Types 1 and 2 split the units directly into groups of sixty, other types first divide by
		// 1.5. For "7.5", 75 units give 1小时15分钟 for type 1 and 75条 for type 2, while 75 / 1.5 = 50
		// gives 50分钟 for type 3.
		if (showType == 1 || showType == 2) {
			divTime = (int) sumTime / 60;
			modeTime = (int) sumTime % 60;
		} else {
			senTimer = (int) (sumTime / 1.5);
			divTime = senTimer / 60;
			modeTime = senTimer % 60;
			if (divTime == 0)
				endTime = String.valueOf(modeTime);
		}
		// Only types 1, 2 and 3 produce text; any other type returns an empty string.
		if (showType == 1 || showType == 3) {
			if (divTime == 0) {
				returnString = endTime + "分钟";
			} else {
				if (modeTime > 0)
					returnString = divTime + "小时" + modeTime + "分钟";
				else
					returnString = divTime + "小时";
			}
		} else if (showType == 2) {
			if (divTime == 0) {
				returnString = endTime + "条";
			} else {
				// divTime * 60 + modeTime rebuilds the whole-unit count, so both branches show the
				// truncated total.
				returnString = (divTime * 60 + modeTime) + "条";
			}
		}
		return returnString;
	}
	
	/**
	 * 格式化通话时长
	 * 
	 * @param milliseconds
	 * @return
	 */

	public static String formatDialLength(long milliseconds) {

		String chatingLength = "";
		try {
			// Whole seconds; leftover milliseconds are dropped before any rounding.
			long lm = milliseconds/1000;
			int data = (int) lm / 3600;
			int minutes = (int) lm / 60;
			// The hour and minute branches give the same text, total minutes rounded up when
			// seconds remain: 61000 ms gives 2|分钟 and 3600000 ms gives 60|分钟.
			if (data > 0) {
				if (lm%60!=0){
					minutes += 1;
					chatingLength = String.valueOf(minutes) + "|分钟";
				}else{
					chatingLength = String.valueOf(minutes) + "|分钟";
				}
			} else if (minutes > 0) {
				if (lm%60!=0){
					minutes += 1;
					chatingLength = String.valueOf(minutes) + "|分钟";
				}else{
					chatingLength = String.valueOf(minutes) + "|分钟";
				}
			} else if (lm > 0) {
				chatingLength = lm + "|秒";
			} else {
				chatingLength = "未接通";
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
			
			chatingLength = "未接通";
		}

		return chatingLength;
	}

	public static String getSoundTime(long time) {
		long minute = time / 60;
		long second = time % 60;

		// Both parts are padded to two digits, so 65 gives 01:05; minutes of 100 or more print in
		// full, as 100:00 for 6000.
		return (minute >= 0 && minute < 10 ? "0" + minute : minute + "") + ":"
				+ (second >= 0 && second < 10 ? "0" + second : second + "");
	}

}
