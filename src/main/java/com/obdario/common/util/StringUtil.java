/*
 * Static string helpers for an Android app: blank checks that also treat "null" and "NULL" as
 * empty, lenient number parsing that falls back to a default, resource lookup, keypad, zodiac and
 * phone-number conversions, and joining. setSpannableString strips <a href> tags from text and
 * marks each link's remaining text with URL, background and Clickable spans. Each Clickable
 * forwards its link to the shared clickFast callback. Every member is static, so no state is
 * shared beyond the constant tables and that callback.
 */
package com.obdario.common.util;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.obdario.common.interfaces.FastCallBack;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.SystemRegex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil extends com.obdario.control.util.StringUtil {

	/**
	 * 判断一个字符串是否是有效，返回true表示该字符串是"有效值"，其他情况返回false。
	 * 
	 * @param aData String
	 * @return boolean
	 */
	public static boolean stringNotEmpty(String aData) {
		// Trims before comparing, so " null " counts as empty, but mixed case such as "Null"
		// counts as a real value.
		return ((aData != null) && (!"".equals(aData.trim())) && (!"NULL"
				.equals(aData.trim())) && (!"null".equals(aData.trim())));
	}

	/**
	 * 判断一个字符串是否是有效，返回false表示该字符串是"有效值"，其他情况返回true。
	 * 
	 * @param aData String
	 * @return boolean
	 */
	public static boolean stringEmpty(String aData) {
		return ((aData == null) || ("".equals(aData.trim()))
				|| ("NULL".equals(aData.trim())) || ("null".equals(aData
				.trim())));
	}

	/**
	 * 带占位符的字符串格式化 返回资源id对应的字符串
	 */
	public static String GetResourcesString(int StringID, Object... obj) {
		// Formats the looked-up string; if the lookup fails it formats "" and the arguments are
		// ignored.
		return String.format(GetResourcesString(StringID), obj);
	}

	/**
	 * 返回资源id对应的字符串
	 */
	public static String GetResourcesString(int StringID) {
		// -1 acts as a "no resource" marker; a missing context or a missing resource also yields
		// "", never an exception.
		if (StringID == -1) {
			return "";
		}
		if (ApplicationBase.ctx != null) {
			try {
				return ApplicationBase.ctx.getResources().getString(StringID);
			} catch (Resources.NotFoundException e) {
			}
		}

		return "";
	}

	/**
	 * 把英文字母转化为键盘数字
	 */
	public static String getkeyBoardNumberByLetter(String letterString) {
		String result = "";
		// Maps letters onto a phone keypad and silently drops digits, spaces and anything else,
		// e.g. "Hi5" gives "44".
		char[] chars = letterString.toLowerCase().toCharArray();
		for (char c : chars) {
			if (c == 'a' || c == 'b' || c == 'c') {
				result += "2";
			} else if (c == 'd' || c == 'e' || c == 'f') {
				result += "3";
			} else if (c == 'g' || c == 'h' || c == 'i') {
				result += "4";
			} else if (c == 'j' || c == 'k' || c == 'l') {
				result += "5";
			} else if (c == 'm' || c == 'n' || c == 'o') {
				result += "6";
			} else if (c == 'p' || c == 'q' || c == 'r' || c == 's') {
				result += "7";
			} else if (c == 't' || c == 'u' || c == 'v') {
				result += "8";
			} else if (c == 'w' || c == 'x' || c == 'y' || c == 'z') {
				result += "9";
			}
		}
		return result;
	}

	public static boolean StringEmpty(String aData) {
		// Unlike stringEmpty, this neither trims nor treats "null" as empty, so "  " returns
		// false.
		return ((aData == null) || ("".equals(aData)));
	}

	/**
	 * String转成 Int
	 */
	public static Integer StringToInt(String str) {
		return StringToInt(str, -1);
	}

	/**
	 * String转Integer
	 * 
	 * @param str
	 * @param replace
	 *            ：if str==null或者出错 替换值
	 */
	public static Integer StringToInt(String str, Integer replace) {
		if (str != null) {
			str = str.trim();
			if (str.length() != 0) {
				// Parse failures still land on the fallback, including a digit string too large
				// for int, because the exception is caught.
				if (IsNumber(str, true)) {
					try {
						return Integer.parseInt(str);
					} catch (Exception ex) {
					}
				}
			}
		}
		return replace;
	}

	/**
	 * 判断所提供的字符串是否全部是数字或负数
	 * 
	 * @param numberString
	 *            :待判断的字符串
	 * @param CheckNegative
	 *            ：是否需要匹配"负号"检查
	 * @return 如果numberString代表一个数字，则返回为true
	 */
	public static Boolean IsNumber(Object numberString, boolean CheckNegative) {
		// A null or "" value is rejected here before the regex check runs.
		if ((numberString == null) || (numberString.toString().equals(""))) {
			return false;
		}
		return SystemRegex.checkStringIsAllNumber(numberString.toString(),
				CheckNegative);
	}

	/*
	 * 星座检查
	 */
	private static final int[] dayArr = new int[] { 20, 19, 21, 20, 21, 22, 23,
			23, 23, 24, 23, 22 };

	/**
	 * Has 13 entries so the last index, 12, wraps December's late days back to the first sign.
	 * dayArr holds, per month, the first day that belongs to the next sign.
	 */
	private static final String[] constellationArr = new String[] { "摩羯座",
			"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座",
			"天蝎座", "射手座", "摩羯座" };

	public static String getConstellation(String birthday) {
		// Expects a "year-month-day" string; a missing part or a non-numeric part throws.
		int month = Integer.valueOf(birthday.split("-")[1]);// 出生日期的月份
		int day = Integer.valueOf(birthday.split("-")[2]);// 出生日期的日
		// Example "1990-03-25": month 3, dayArr[2] is 21, and 25 >= 21 selects
		// constellationArr[3]. On 25 December, 25 >= 22 selects constellationArr[12].
		return day < dayArr[month - 1] ? constellationArr[month - 1]
				: constellationArr[month];// 判断哪个是座
	}

	public static String getChineseBirthday(String birthday) {
		int month = Integer.valueOf(birthday.split("-")[1]);// 出生日期的月份
		int day = Integer.valueOf(birthday.split("-")[2]);// 出生日期的日
		// Leading zeros vanish through the int conversion, so "1990-03-05" gives "3月5日".
		return month + "月" + day + "日";
	}

	/*
	 * 拼接字符串数组
	 */
	public static String arrayToString(String[] array) {
		String srt = "";
		// Comma-joins with no trailing comma; null or empty input gives "", and null elements
		// appear as "null".
		if (array != null && array.length != 0) {
			for (int i = 0; i < array.length; i++) {
				if (i == array.length - 1) {
					srt += array[i];
				} else {
					srt += array[i] + ",";
				}
			}
		}
		return srt;
	}

	/*
	 * 拼接字符串数组
	 */
	public static String arrayToString(ArrayList<String> array) {
		String srt = "";
		if (array != null && array.size() != 0) {
			for (int i = 0; i < array.size(); i++) {
				if (i == array.size() - 1) {
					srt += array.get(i);
				} else {
					srt += array.get(i) + ",";
				}
			}
		}
		return srt;
	}

	/*
	 * 格式化字符串数组
	 */
	public static ArrayList<String> FormatStringArray(String[] list) {
		// Returns null for null or empty input, whereas arrayToList returns an empty list for the
		// same input.
		if (list != null && list.length > 0) {
			ArrayList<String> listArray = new ArrayList<String>(list.length);
			for (String item : list) {
				listArray.add(item);
			}
			return listArray;
		} else {
			return null;
		}
	}

	/*
	 * 数组转列表
	 */
	public static ArrayList<String> arrayToList(String[] array) {
		ArrayList<String> list = new ArrayList<String>();
		if (array != null && array.length != 0) {
			for (String str : array) {
				list.add(str);
			}
		}
		return list;
	}

	public static long cover2Milesecond(String timeTxt) {
		// Expects "minutes:seconds"; "2:05" gives (2*60+5)*1000 = 125000. An unparseable part
		// counts as 0, but a string with no colon throws.
		String[] s1 = timeTxt.split(":");
		int minite = cInt(s1[0]);
		int second = cInt(s1[1]);
		return (minite * 60 + second) * 1000;
	}

	public static int cInt(String s) {
		int a = 0;
		// Blank or "null" input, and any parse failure, give 0, so 0 cannot be told apart from an
		// error.
		if (!stringEmpty(s)) {
			try {
				a = Integer.valueOf(s);
			} catch (Exception ex) {
			}
		}
		return a;
	}

	public static double cDouble(String s) {
		double a = 0;
		if (!stringEmpty(s)) {
			try {
				a = Double.valueOf(s);
			} catch (Exception ex) {
			}
		}
		return a;
	}

	public static long cLong(String s) {
		long a = 0L;
		if (!stringEmpty(s)) {
			try {
				a = Long.valueOf(s);
			} catch (Exception ex) {
			}
		}
		return a;
	}

	/**
	 * 判断传入字符串是否包含汉字
	 */
	public static boolean isChinese(String str) {
		// find() succeeds on any single character in the U+4E00–U+9FA5 range, not only on
		// all-Chinese text.
		String regEx = "[\\u4e00-\\u9fa5]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.find();
	}

	public static boolean isLetter(String str) {
		if (str != null) {
			// The whole string must be one or more ASCII letters, so "" and "abc1" both fail.
			return str.matches("[a-zA-Z]+");
		}
		return false;
	}

	/**
	 * 判断传入字符串是否是手机号码
	 */
	public static boolean isMobileNum(String mobiles) {
		// The alternatives cover every second digit 0–9 after a leading 1, so any 11-digit string
		// starting with 1 matches. A null argument throws.
		Pattern p = Pattern.compile("^(" + "(19[0-9])|" + "(17[0-9])|"
				+ "(16[0-9])|" + "(14[0-9])|" + "(10[0-9])|" + "11[0-9]|"
				+ "(12[0-9])|" + "(13[0-9])|" + "(15[0-9])|" + "(18[0-9])"
				+ ")\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * 字符串替换
	 */
	public static String replaceStr(String bufferStr, String oldStgr,
			String newStr) {

		// Returns "" rather than the original text when either the text or the search string is
		// blank or "null".
		if (stringEmpty(bufferStr) || stringEmpty(oldStgr)) {
			return "";
		}
		return bufferStr.replace(oldStgr, newStr);
	}

	public static String getSimplePhoneNumber(String phoneNumber) {

		if (phoneNumber == null) {

			phoneNumber = "";
		} else if (phoneNumber.startsWith("+86")) {

			phoneNumber = phoneNumber.substring(3, phoneNumber.length());
		} else if (phoneNumber.startsWith("0086")) {

			phoneNumber = phoneNumber.substring(4, phoneNumber.length());
		}
		return phoneNumber;
	}

	/**
	 * 将一个Long型的list转为以separator隔开的字符串
	 */
	public static String listToString(List<Long> list, char separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			sb.append(list.get(i) + "").append(separator);
		}
		// Drops the single trailing separator, e.g. [1, 2] with ',' gives "1,2"; an empty list
		// gives "". A null list throws.
		return (sb.toString() == null || sb.toString().equals("")) ? ""
				: (sb.toString().substring(0, sb.toString().length() - 1));
	}


	/**
	 * 字符串转Long
	 * @param obj 
	 */
	public static long StringToLong(String obj) {
		return StringToLong(obj, 0);
	}

	/**
	 * 字符串转Long
	 * @param obj 
	 * @param lej 替代数字
	 */
	public static long StringToLong(String obj, long lej) {
		long rej = lej;
		try {
			// No trimming here, so " 5" fails Long.valueOf and returns the fallback.
			if (obj != null && !"".equals(obj)) {
				rej = Long.valueOf(obj);
			}
		} catch (Exception e) {
		}
		return rej;
	}

	/**
	 * @param Str
	 *            int类型的string+1后转成string 如果是空，1是初始值
	 */
	public static String strToIntToStr(String Str) {
		return strToIntToStr(Str, 1);
	}

	public static String strToIntToStr(String Str, int nums) {
		if (StringEmpty(Str)) {
			// Empty input yields nums itself; non-numeric input is treated as 0, so "x" gives
			// String.valueOf(nums) too, and "7" gives "8".
			return String.valueOf(nums);
		}
		int intDate = 0;
		try {
			intDate = Integer.valueOf(Str);
		} catch (Exception e) {

		}
		return String.valueOf(intDate + nums);
	}

	/**
	 * @param Str
	 *            数字类型的string加nums后转成string 如果是空，返回nums
	 */
	public static String strToLongToStr(String Str, int nums) {
		if (StringEmpty(Str)) {
			return String.valueOf(nums);
		}
		// Parses as double, so "7" plus 2 gives "9.0", while empty input gives "2" with no decimal
		// part.
		double intDate = StringUtil.cDouble(Str);
		return String.valueOf(intDate + nums);
	}

	static FastCallBack clickFast = new FastCallBack() {
		@Override
		public void callback(int eventModel, Object ob) {

		}

		@Override
		public void callback(int eventModel, Object ob, Object ob2, Object ob3) {
			Map<String, String> parameterMap = new HashMap<String, String>();
			String[] cpde = ((String) ob).split("\\?");
			String hear = cpde[0];
			if (StringUtil.stringEmpty(hear) || !"ui://dial".equals(hear)) {
				return;
			}
			String parameter = cpde.length > 1 ? cpde[1] + "&" : "";
			if (StringUtil.stringEmpty(parameter)) {
				return;
			}
			String[] keyAndValues = parameter.split("&");
			for (String keyAndValue : keyAndValues) {
				if (StringUtil.stringEmpty(keyAndValue)) {
					continue;
				}
				String[] keyAndValueAray = keyAndValue.split("=");
				if (keyAndValueAray == null || keyAndValueAray.length <= 1) {
					continue;
				}
				String key = keyAndValueAray[0];
				String value = keyAndValueAray[1];
				if (StringUtil.stringEmpty(key) || StringUtil.stringEmpty(value)) {
					continue;
				}
				parameterMap.put(key, value);
			}
		}
	};

	/**
	 * Declared as an inner class, so creating one needs an enclosing StringUtil instance, which
	 * explains "new StringUtil().new Clickable". A click passes the link URL and text as ob and
	 * ob2 to the four-argument callback.
	 */
	class Clickable extends ClickableSpan implements View.OnClickListener {
		private final FastCallBack mListener;
		private final String linkUrls;
		private final String linkText;

		public Clickable(FastCallBack l, String linkUrls, String linkText) {
			mListener = l;
			this.linkUrls = linkUrls;
			this.linkText = linkText;
		}

		@Override
		public void onClick(View v) {
			mListener.callback(0, linkUrls, linkText, null);
		}
	}

	public static SpannableString setSpannableString(TextView tv, String spanned) {
		String info = spanned.toString();
		Pattern p = Pattern
				.compile("(<a\\s.*?href=\"([^\"]+)\"[^>]*>)(.*?)</a>");
		Matcher m = p.matcher(spanned.toString());
		List<Integer> indexs = new ArrayList<Integer>();
		List<String> linkUrls = new ArrayList<String>();
		List<String> linkText = new ArrayList<String>();
		int offSet = 0;
		// 截取URL
		while (m.find()) {
			linkUrls.add(m.group(2));
			linkText.add(m.group(3));
			// offSet accumulates the length of every removed tag before this link: opening tags in
			// full plus 4 for each "</a>". For `x<a href="u">ab</a>y`, the tag is 11 chars long
			// and group 3 starts at 12, so the link lands at index 1 of "xaby".
			offSet += m.end(1) - m.start(1);
			indexs.add(m.start(3) - offSet);
			offSet += 4;
		}
		// Must remove the same opening tags the matcher found, or the recorded indexes would not
		// line up with the cleaned text.
		info = info.replaceAll("<a\\s.*?href=\"([^\"]+)\"[^>]*>", "");
		info = info.replaceAll("</a>", "");
		SpannableString spannableString = new SpannableString(info);
		int i, k = 0;
		for (Integer integer : indexs) {
			i = integer;
			// 链接
			spannableString.setSpan(new URLSpan(linkUrls.get(k)),
					i, i + linkText.get(k).length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 底色
			spannableString.setSpan(
					new BackgroundColorSpan(0xFFFF0000),
					i, i + linkText.get(k).length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 下划线
			Clickable c = new StringUtil().new Clickable(clickFast, linkUrls.get(k), linkText.get(k));
			// Three spans cover the same range; k walks linkUrls and linkText in step with indexs.
			spannableString.setSpan(c, i, i + linkText.get(k).length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			k++;
		}
		return spannableString;
	}
}
